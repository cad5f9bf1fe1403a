package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model;

import android.view.View;
import android.widget.FrameLayout;

import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.GolfGame;

/**
 * The rules of Golf over GolfGame.piles: the seven face-up piles, then the stock and the waste.
 */
public final class Board {
    /**
     * So piles[7] is the stock and piles[8] the waste.
     */
    public static final int TABLEAU = 7;

    /** Cards dealt to each of the seven piles. */
    public final int defaultPileLimit = 5;
    public int pileLimit = defaultPileLimit;
    public boolean hintVisible;

    /** Places the piles, the seven in a row at the top, the stock and the waste at the bottom. */
    public void initialize() {
        View board = GolfGame.gameSaver.manager.boardView;
        // Seven cards and eight gaps take 8 widths: with cards 100 px wide, the gap is 12 and the
        // row ends at 12 + 7 * 112 = 796 px.
        int gap = Card.width / 8;
        for (int i = 0; i < GolfGame.piles.length; i++) {
            View view = GolfGame.piles[i].view;
            view.setLayoutParams(new FrameLayout.LayoutParams(Card.width, Card.height));
            // The stock takes the first column and the waste the second.
            view.setX(gap + (i % TABLEAU) * (Card.width + gap));
            // Needs the board laid out, as it reads its height.
            view.setY(i < TABLEAU ? gap : board.getHeight() - Card.height - gap);
        }
    }

    public Pile getStockPile() {
        return GolfGame.piles[TABLEAU];
    }

    public Pile getWastePile() {
        return GolfGame.piles[TABLEAU + 1];
    }

    /**
     * Whether the card may go onto the waste: the stock's top card, or the top card of one of the
     * seven piles that is one rank above or below the waste's top card.
     */
    public boolean canPlay(Card card) {
        // Null stands for an empty pile; only a pile's top card plays, and never the waste's own.
        if (card == null || card != card.pile.top() || card.pile == getWastePile())
            return false;
        Card waste = getWastePile().top();
        // Ranks do not wrap: king and ace differ by 12. With an empty waste only the stock can
        // play.
        return card.pile == getStockPile() || (waste != null && Math.abs(card.rank - waste.rank) == 1);
    }

    public boolean isCleared() {
        for (int i = 0; i < TABLEAU; i++) {
            if (!GolfGame.piles[i].cards.isEmpty())
                return false;
        }
        return true;
    }

    public boolean hasMovesLeft() {
        // Up to and including the stock.
        for (int i = 0; i <= TABLEAU; i++) {
            if (canPlay(GolfGame.piles[i].top()))
                return true;
        }
        return false;
    }

    /** The move loop's next move: once the seven piles are clear, the stock's top card. */
    public CardMove nextMove() {
        Card card = getStockPile().top();
        // Null while any of the seven piles holds a card or the stock is empty.
        return isCleared() && card != null ? new CardMove(card, getWastePile()) : null;
    }

    /** The next hint: a move the player could make, not yet shown in this hint run. */
    public CardMove nextAnimationMove() {
        // Seven piles first, then the stock, so the stock's card is shown last.
        for (int i = 0; i <= TABLEAU; i++) {
            Card card = GolfGame.piles[i].top();
            if (canPlay(card) && !shown(card))
                return new CardMove(card, getWastePile());
        }
        return null;
    }

    private boolean shown(Card card) {
        for (int i = 0; i < GolfGame.animationState.step; i++) {
            if (GolfGame.animationState.lastCards[i] == card)
                return true;
        }
        return false;
    }

    /** After a player's move has settled. */
    public void tick() {
        hintVisible = false;
        GolfGame.gameSaver.manager.hintView.setVisibility(View.GONE);
        if (nextMove() != null)
            GolfGame.moveLoopHandler.start();
        else
            GolfGame.gameSaver.continueGame();
    }
}
