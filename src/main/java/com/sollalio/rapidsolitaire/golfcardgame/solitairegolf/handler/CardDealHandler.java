/*
 * Deals the cards in two phases driven by delayed messages to the controller's dealHandler. Phase
 * 2 gives every card a start position just outside the board, walking the edges right, bottom,
 * left, top, and passes each card with its position to AnimationController.animateCard. Phase 3
 * runs once those animations end: it calls manager.onDealFinished and sets phase back to 2 for the
 * next deal. While anything animates or the manager is paused, the handler only reposts itself.
 */
package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;

import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.GolfGame;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.controller.AnimationController;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Card;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.ui.GameManager;

import java.util.Random;

/**
 * Handles card dealing.
 */
public final class CardDealHandler extends Handler {
    /**
     * Delay in milliseconds before the next check, used both after phase 2 and while blocked.
     */
    private static final int WAIT_BETWEEN_MOVES = 100;

    /**
     * Supplies the paused flag and the onDealFinished callback.
     */
    GameManager manager;

    // Keep track of phases in the deal.
    int phase = 2;

    public CardDealHandler(GameManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Neither phase advances while cards move or the game is paused; the else branch just
        // retries.
        if (!GolfGame.animationController.isAnimating() && !manager.paused) {
            if (phase == 2) {
                AnimationController controller = GolfGame.animationController;
                int edge = 0;
                int offset = 0;
                Random random = new Random();
                PointF[] positions = new PointF[GolfGame.cards.length];
                // Spread the cards along the board edges: right, bottom, left, top
                for (int i = 0; i < GolfGame.cards.length; i++) {
                    // Edge 0 (default) is the right edge: with board height 1000 and Card.height
                    // 150, y runs 0, 150, ... 900 for seven cards, then offset 1050 reaches 1000
                    // and the walk turns to the bottom edge.
                    switch (edge) {
                        case 1:
                            positions[i] = new PointF(offset,
                                    controller.manager.boardView.getHeight() + Card.height);
                            offset += Card.width;
                            if (offset >= controller.manager.boardView.getWidth()) {
                                edge = 2;
                                // Each new edge starts at a random offset below one card size, so
                                // its cards are not lined up with the edge before.
                                offset = random.nextInt(Card.width);
                            }
                            break;
                        case 2:
                            positions[i] = new PointF(-Card.width, offset);
                            offset += Card.height;
                            if (offset >= controller.manager.boardView.getHeight()) {
                                edge = 3;
                                offset = random.nextInt(Card.height);
                            }
                            break;
                        case 3:
                            positions[i] = new PointF(offset, -Card.height);
                            offset += Card.width;
                            if (offset >= controller.manager.boardView.getWidth()) {
                                edge = 0;
                                offset = random.nextInt(Card.width);
                            }
                            break;
                        default:
                            positions[i] = new PointF(controller.manager.boardView.getWidth(), offset);
                            offset += Card.height;
                            if (offset >= controller.manager.boardView.getHeight()) {
                                edge = 1;
                                offset = random.nextInt(Card.height);
                            }
                            break;
                    }
                }
                // Positions are all computed first, then each card is animated toward its own
                // entry.
                for (int i = 0; i < GolfGame.cards.length; i++) {
                    AnimationController.animateCard(GolfGame.cards[i], positions[i].x, positions[i].y);
                }
                // The next message, once nothing animates, finishes the deal.
                phase = 3;
                GolfGame.animationController.dealHandler.sendEmptyMessageDelayed(0, WAIT_BETWEEN_MOVES);
            } else {
                // Back to 2 so the handler can deal again.
                phase = 2;
                manager.onDealFinished();
            }
        } else {
            GolfGame.animationController.dealHandler.sendEmptyMessageDelayed(0, WAIT_BETWEEN_MOVES);
        }
    }
}
