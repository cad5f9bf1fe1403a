package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf;

import android.content.SharedPreferences;
import android.graphics.PointF;

import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.controller.AnimationController;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.controller.GameSaver;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler.CardAnimationHandler;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler.MoveLoopHandler;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler.PauseCheckHandler;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler.PauseWaitHandler;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler.TimerLabelHandler;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Board;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Card;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Pile;

import java.util.ArrayList;

/**
 * The game's shared state, which the game screen creates and every handler reads.
 */
public final class GolfGame {
    /** Named for the save, but true means the next load deals a fresh game instead. */
    public static final String PREF_HAS_SAVE = "hasSave";
    public static final String PREF_MODE = "mode";
    public static final String PREF_NEW_GAME = "newGame";
    public static final String PREF_SETTING = "setting";
    public static final String PREF_PILE_LIMIT = "pileLimit";
    public static final String PREF_CARD_COUNT = "cardCount";
    public static final String PREF_ELAPSED = "elapsed";
    /**
     * Followed by a pile's key, so the seven piles, the stock and the waste are stored under
     * pile_0 to pile_6, pile_stock and pile_waste.
     */
    public static final String PILE_KEY_PREFIX = "pile_";
    /** With no stored flag, the first load deals a fresh game. */
    public static final boolean DEFAULT_HAS_SAVE = true;
    /** With nothing stored, no game has been dealt. */
    public static final boolean DEFAULT_NEW_GAME = true;
    public static final int DEFAULT_SETTING = 0;

    /**
     * Indexed by card index; each card view's tag holds that index.
     */
    public static Card[] cards;
    /** The seven face-up piles, then the stock and the waste. */
    public static Pile[] piles;
    public static Board board;
    public static Score score;
    public static Timer timer;
    public static Items items;
    public static GameSaver gameSaver;
    public static AnimationController animationController;
    public static AnimationState animationState;
    public static MoveLoop moveLoopHandler;
    public static PauseCheckHandler pauseCheckHandler;
    public static PauseWaitHandler pauseWaitHandler;

    /**
     * Returns the default when nothing is stored under the key; a key stored with another type
     * throws.
     */
    public static boolean getPref(String key, boolean value) {
        return MainApplication.dataStore.prefs.getBoolean(key, value);
    }

    public static int getPref(String key, int value) {
        return MainApplication.dataStore.prefs.getInt(key, value);
    }

    public static long getPref(String key, long value) {
        return MainApplication.dataStore.prefs.getLong(key, value);
    }

    /**
     * Each setter opens its own editor and applies at once, so several setters are several
     * separate writes.
     */
    private static SharedPreferences.Editor edit() {
        return MainApplication.dataStore.prefs.edit();
    }

    public static void setPref(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    public static void setPref(String key, int value) {
        edit().putInt(key, value).apply();
    }

    public static void setPref(String key, long value) {
        edit().putLong(key, value).apply();
    }

    public static void setPref(String key, String value) {
        edit().putString(key, value).apply();
    }

    /**
     * The stored card indices of a pile, bottom card first; a value that is not a list of card
     * numbers throws.
     */
    public static ArrayList<Integer> getPileIndices(String key) {
        ArrayList<Integer> indices = new ArrayList<>();
        String value = MainApplication.dataStore.prefs.getString(key, "");
        if (!value.isEmpty()) {
            // For example "3,17,40" reads as [3, 17, 40]; an absent or empty value gives an empty
            // list.
            for (String index : value.split(","))
                indices.add(Integer.parseInt(index));
        }
        return indices;
    }

    /**
     * Moves a card onto a pile, face up unless the pile is the stock; then it flies to its place.
     */
    public static void moveCards(Card card, Pile destination) {
        // Removing first keeps the card in one pile only; the card must already belong to a pile.
        card.pile.cards.remove(card);
        destination.addCard(card);
        card.setFaceUp(destination != board.getStockPile());
        // Drawn above the cards it lands on.
        card.view.bringToFront();
        // Named by its position, so the first move's item is "0".
        items.list.add(items.new Item(Integer.toString(items.list.size())));
        // Read after the add, so this is the place of the new top card.
        PointF place = destination.getCardPosition(destination.indexOf(card));
        AnimationController.animateCard(card, place.x, place.y);
    }

    public static void moveCards(ArrayList<Card> cards, Pile destination) {
        for (Card card : cards)
            moveCards(card, destination);
    }

    /**
     * For example a value of 30 with a floor of 50 gives 50.
     */
    public static int clampDelay(int value, int floor) {
        return Math.max(value, floor);
    }

    /**
     * A hint run: its step, and the card shown at each step.
     */
    public static final class AnimationState {
        public int step;
        /**
         * Board's hint check reads only the first step slots.
         */
        public final Card[] lastCards = new Card[3];
        public final CardAnimationHandler handler = new CardAnimationHandler();
    }

    /**
     * The game's clock, in whole seconds.
     */
    public static final class Timer {
        public boolean running;
        /**
         * Current only while stopped; while running, time is counted from startMillis.
         */
        public long elapsed;
        public long startMillis;
        public TimerLabelHandler handler;

        /**
         * While running this is the time at the last start, not the time now.
         */
        public long getElapsed() {
            return elapsed;
        }

        /** Runs on from the elapsed time. */
        public void start() {
            if (!running) {
                // Backdating by the elapsed time lets stop count on: with 5 s elapsed, startMillis
                // is now minus 5000.
                startMillis = System.currentTimeMillis() - elapsed * 1000;
                running = true;
            }
            show();
        }

        public void stop() {
            if (running)
                elapsed = (System.currentTimeMillis() - startMillis) / 1000;
            running = false;
            show();
        }

        /** Restarts the label's loop, which goes on only while the timer runs. */
        public void show() {
            // Dropping the pending message keeps a single loop; without it each call would add one
            // more.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * The loop of automatic moves.
     */
    public static final class MoveLoop {
        public final MoveLoopHandler handler = new MoveLoopHandler();
        public boolean running;

        public void start() {
            // Set before the first message so the handler sees the loop as running.
            running = true;
            handler.sendEmptyMessage(0);
        }

        public void reset() {
            running = false;
            handler.removeMessages(0);
            handler.reset();
        }
    }

    public static final class Score {
        public int value;

        /**
         * The score may go below zero; each change redraws the score and time labels.
         */
        public void addScore(int points) {
            value += points;
            gameSaver.manager.refreshUi();
        }

        public void reset() {
            value = 0;
            gameSaver.manager.refreshUi();
        }
    }

    /**
     * One item for each move made in this game.
     */
    public static final class Items {
        /**
         * Its size is the move count the save stores, and names the next item.
         */
        public final ArrayList<Item> list = new ArrayList<>();

        public final class Item {
            public final String name;

            public Item(String name) {
                this.name = name;
            }
        }
    }
}
