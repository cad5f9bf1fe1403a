package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollalio.rapidsolitaire.golfcardgame.golfgold.R;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.GolfGame;

/**
 * One of the 52 cards: index 0 to 51 runs through the ranks of spades, hearts, clubs, diamonds.
 */
public final class Card {
    /**
     * Indexed by rank minus one.
     */
    private static final String[] RANKS = "A 2 3 4 5 6 7 8 9 10 J Q K".split(" ");
    private static final String SUITS = "\u2660\u2665\u2663\u2666";

    public static int width;
    public static int height;

    public final int index;
    /** 1 (ace) to 13 (king). */
    public final int rank;
    public Pile pile;
    public final TextView view;
    private boolean faceUp;

    public Card(int index, TextView view) {
        this.index = index;
        // For example index 25 is rank 13 of the second suit.
        this.rank = index % 13 + 1;
        this.view = view;
    }

    /** Each card's face colour: hearts and diamonds red, the others black. */
    public static void loadImages() {
        for (Card card : GolfGame.cards) {
            // Suits 1 and 3 are hearts and diamonds.
            card.view.setTextColor(card.index / 13 % 2 == 1 ? Color.RED : Color.BLACK);
            // Reapplies the side the card already shows.
            card.setFaceUp(card.faceUp);
        }
    }

    /** The card size from the board's, so that the piles fit it either way up. */
    public static void loadLayouts() {
        View board = GolfGame.gameSaver.manager.boardView;
        // For an 800 by 1000 px board, width is min(100, 200) = 100 and height 150.
        width = Math.min(board.getWidth() / 8, board.getHeight() / 5);
        height = width * 3 / 2;
        for (Card card : GolfGame.cards) {
            card.view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            // Text a third of the card width.
            card.view.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 3f);
        }
    }

    /** No card belongs to a pile. */
    public static void resetPositions() {
        for (Card card : GolfGame.cards)
            card.pile = null;
    }

    /** Ends a move in progress, so that the card stands where that move took it. */
    public void prepareForMove() {
        view.clearAnimation();
    }

    public void setPosition(float x, float y) {
        view.setX(x);
        view.setY(y);
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void setFaceUp(boolean faceUp) {
        this.faceUp = faceUp;
        // A face-down card shows no text; face up, index 30 shows "5" and the clubs sign.
        view.setText(faceUp ? RANKS[rank - 1] + SUITS.charAt(index / 13) : "");
        view.setBackgroundResource(faceUp ? R.drawable.card_face : R.drawable.card_back);
    }
}
