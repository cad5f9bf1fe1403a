package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.controller;

import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.GolfGame;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler.CardDealHandler;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Card;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Pile;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.ui.GameManager;

/**
 * Flies cards across the board; a card counts as moving until its animation has ended.
 */
public final class AnimationController {
    public final GameManager manager;
    /** A move of one card width takes 100 / speed ms. */
    public final int speed = 2;
    public final CardDealHandler dealHandler;

    public AnimationController(GameManager manager) {
        this.manager = manager;
        dealHandler = new CardDealHandler(manager);
    }

    /**
     * A card whose animation was cleared has none and counts as standing still.
     */
    public boolean isAnimating() {
        for (Card card : GolfGame.cards) {
            Animation animation = card.view.getAnimation();
            if (animation != null && !animation.hasEnded())
                return true;
        }
        return false;
    }

    /** Stops every card's move with no listener told, as the load places the cards anew. */
    public void initialize() {
        for (Card card : GolfGame.cards) {
            // Clearing an animation can still end it through its listener, which would set the
            // card at the old target.
            if (card.view.getAnimation() != null)
                card.view.getAnimation().setAnimationListener(null);
            card.view.clearAnimation();
        }
    }

    /** Flies the card from where it stands to (x, y), and leaves it there. */
    public static void animateCard(Card card, float x, float y) {
        AnimationController controller = GolfGame.animationController;
        // Clears a flight under way, so dx and dy are measured from where the card stands.
        card.prepareForMove();
        float dx = x - card.view.getX();
        float dy = y - card.view.getY();
        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        // The offsets are relative to the view's own x and y; the view itself moves only when the
        // Mover runs at the end.
        TranslateAnimation animation = new TranslateAnimation(0.0F, dx, 0.0F, dy);
        // For example 300 px with cards 100 px wide takes 300 * 100 / 100 / 2 = 150 ms; Card.width
        // must be set, as a zero width throws.
        animation.setDuration(distance * 100 / Card.width / controller.speed);
        animation.setAnimationListener(controller.new Mover(card, x, y));
        card.view.startAnimation(animation);
    }

    /** Leaves the card at (x, y) when its animation ends. */
    class Mover implements Animation.AnimationListener {
        final Card card;
        final float x;
        final float y;

        Mover(Card card, float x, float y) {
            this.card = card;
            this.x = x;
            this.y = y;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            card.setPosition(x, y);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * A hint's move: the card lands at the destination, then flies back to its own place in its
     * pile, so no pile changes.
     */
    public class CardMoveListener extends Mover {
        public CardMoveListener(Pile destination, int index, Card card) {
            super(card, destination.getCardPosition(index).x, destination.getCardPosition(index).y);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            super.onAnimationEnd(animation);
            // The card's pile was never changed, so this is where it stood before the hint.
            PointF place = card.pile.getCardPosition(card.pile.indexOf(card));
            animateCard(card, place.x, place.y);
        }
    }
}
