/*
 * Runs the card-move animation as a self-reposting loop of at most three steps. Each message waits
 * while the animation controller is busy; otherwise it asks the board for the next move, records
 * the moved card in lastCards at the current step, and animates that card and every card above it
 * toward the destination pile. The first step costs 25 points. When the board has no move, or
 * three steps are done, the next message resets step to 0 and stops reposting.
 */
package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.animation.TranslateAnimation;

import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.GolfGame;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.controller.AnimationController;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Card;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.CardMove;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Pile;

import java.util.ArrayList;

/**
 * Moves cards to their destination piles, one step at a time.
 */
public final class CardAnimationHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Steps 0 to 2 may start moves; any step of 3 or more ends the loop by resetting step to 0
        // without posting another message.
        if (GolfGame.animationState.step < 3) {
            if (!GolfGame.animationController.isAnimating()) {
                CardMove move = GolfGame.board.nextAnimationMove();
                if (move == null) {
                    // Forcing step to 3 is enough, because it is then incremented to 4 below, so
                    // the next message takes the reset branch.
                    GolfGame.animationState.step = 3;
                } else {
                    Card card = move.getCard();
                    Pile destination = move.getDestination();
                    Pile pile = card.pile;
                    // Every card from start to the end of the pile moves with the chosen card.
                    int start = pile.indexOf(card);
                    ArrayList<Card> cards = new ArrayList<>();

                    if (GolfGame.animationState.step == 0) {
                        // Only the first step costs points
                        GolfGame.score.addScore(-25);
                    }

                    // lastCards holds one card per step, indexed 0 to 2.
                    GolfGame.animationState.lastCards[GolfGame.animationState.step] = card;

                    for (int i = start; i < pile.cards.size(); i++)
                        cards.add(pile.getCard(i));

                    for (int i = 0; i < cards.size(); i++) {
                        AnimationController controller = GolfGame.animationController;
                        Card moving = cards.get(i);
                        moving.view.bringToFront();
                        moving.prepareForMove();
                        // The i-th moving card is sent to the destination's slot i, keeping the
                        // group in order.
                        PointF target = destination.getCardPosition(i);
                        float dx = target.x - moving.view.getX();
                        float dy = target.y - moving.view.getY();
                        int distance = (int) Math.sqrt(dx * dx + dy * dy);
                        TranslateAnimation animation = new TranslateAnimation(0.0F, dx, 0.0F, dy);
                        // Longer distances take longer, a higher speed shortens the move
                        animation.setDuration(distance * 100 / Card.width / controller.speed);
                        // The listener is an inner class of the controller and gets the
                        // destination, slot index and card.
                        animation.setAnimationListener(controller.new CardMoveListener(destination, i, moving));
                        moving.view.startAnimation(animation);
                    }
                }
                GolfGame.animationState.step++;
            }
            // The message is reposted every 100 ms whether or not a move started, so a running
            // animation only delays the next step.
            GolfGame.animationState.handler.sendEmptyMessageDelayed(0, 100);
        } else {
            GolfGame.animationState.step = 0;
        }
    }

}
