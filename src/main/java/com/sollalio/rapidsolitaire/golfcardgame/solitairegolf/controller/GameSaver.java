package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.controller;

import android.graphics.PointF;

import com.sollalio.rapidsolitaire.golfcardgame.golfgold.R;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.GolfGame;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Board;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Card;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Pile;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.ui.GameManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Deals, saves and goes on with the game.
 */
public final class GameSaver {
    public int mode;
    /** A new game is pending: the last one ended, or none was dealt. */
    public boolean newGame;
    public int setting;
    public final GameManager manager;

    public GameSaver(GameManager manager) {
        this.manager = manager;
    }

    /** Cards take their pile's places and faces; the stock lies face down. */
    public void refreshCards() {
        placeCards(false);
    }

    /**
     * Pile by pile and bottom first, so each card is brought in front of the one beneath it.
     */
    private void placeCards(boolean fly) {
        for (Pile pile : GolfGame.piles) {
            for (int i = 0; i < pile.cards.size(); i++) {
                Card card = pile.getCard(i);
                PointF place = pile.getCardPosition(i);
                card.setFaceUp(pile != GolfGame.board.getStockPile());
                card.view.bringToFront();
                if (fly)
                    AnimationController.animateCard(card, place.x, place.y);
                else
                    card.setPosition(place.x, place.y);
            }
        }
    }

    /** Deals a fresh game, each card flying from where it stands to its place. */
    public void restoreGame() {
        // A copy, since Arrays.asList writes through to the array; shuffling it in place would
        // reorder GolfGame.cards and break lookups by index.
        ArrayList<Card> deck = new ArrayList<>(Arrays.asList(GolfGame.cards));
        Collections.shuffle(deck);
        for (Pile pile : GolfGame.piles)
            pile.cards.clear();
        // With five per pile, cards 0 to 34 go round the seven piles, card 35 to the waste and the
        // other sixteen to the stock.
        int dealt = Board.TABLEAU * GolfGame.board.pileLimit;
        for (int i = 0; i < deck.size(); i++) {
            Pile pile = i < dealt ? GolfGame.piles[i % Board.TABLEAU]
                    : i == dealt ? GolfGame.board.getWastePile() : GolfGame.board.getStockPile();
            pile.addCard(deck.get(i));
        }
        // Only after every pile is filled, so each card's index in its pile is final.
        placeCards(true);
        newGame = false;
        GolfGame.items.list.clear();
        // Stopped before zeroing, as stopping a running timer would write its time back over the
        // zero.
        GolfGame.timer.stop();
        GolfGame.timer.elapsed = 0;
        GolfGame.score.reset();
        GolfGame.pauseWaitHandler.sendEmptyMessage(0);
    }

    /** After moves settle: seven empty piles win, no move left loses; otherwise the timer runs. */
    public void continueGame() {
        // Checked first, so a cleared board wins even while the stock could still play.
        boolean won = GolfGame.board.isCleared();
        if (won || !GolfGame.board.hasMovesLeft()) {
            newGame = true;
            GolfGame.timer.stop();
            manager.runOnUiThread(manager.new Toaster(manager,
                    manager.getString(won ? R.string.game_won : R.string.game_lost)));
        } else {
            GolfGame.timer.start();
        }
    }

    /** Stores what the load reads back. */
    public void save() {
        // Each pile as its card indices joined by commas, bottom first; an empty pile is stored as
        // an empty string and reads back empty.
        for (Pile pile : GolfGame.piles) {
            StringBuilder indices = new StringBuilder();
            for (Card card : pile.cards)
                indices.append(indices.length() > 0 ? "," : "").append(card.index);
            GolfGame.setPref(GolfGame.PILE_KEY_PREFIX + pile.key, indices.toString());
        }
        // The time as of the last stop; the screen stops the timer before saving.
        GolfGame.setPref(GolfGame.PREF_ELAPSED, GolfGame.timer.getElapsed());
        GolfGame.setPref(GolfGame.PREF_CARD_COUNT, GolfGame.items.list.size());
        GolfGame.setPref(GolfGame.PREF_NEW_GAME, newGame);
    }
}
