/*
 * Rebuilds the game when a load message arrives. It reads the stored mode, new-game and setting
 * values into gameSaver, loads card images and layouts, and reinitializes the animation
 * controller, move loop and board before restoring cards. With a saved game it calls restoreGame
 * and clears the save flag; otherwise a new game parks every card at the board's top-right, and a
 * resumed game rebuilds score, items, timer and pile contents from preferences. Any exception
 * shows a toast and falls back to restoreGame, and only then is the hint view placed and
 * manager.loaded set.
 */
package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.sollalio.rapidsolitaire.golfcardgame.golfgold.R;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.GolfGame;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Card;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Pile;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.ui.GameManager;

/**
 * Loads the stored game state and lays out the cards.
 */
public final class GameLoadHandler extends Handler {

    GameManager manager;

    public GameLoadHandler(GameManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        boolean hasSave;
        String message;

        super.handleMessage(msg);

        // Read the stored preferences
        hasSave = GolfGame.getPref(GolfGame.PREF_HAS_SAVE, GolfGame.DEFAULT_HAS_SAVE);
        GolfGame.gameSaver.mode = GolfGame.getPref(GolfGame.PREF_MODE, 0);
        GolfGame.gameSaver.newGame = GolfGame.getPref(GolfGame.PREF_NEW_GAME, GolfGame.DEFAULT_NEW_GAME);
        GolfGame.gameSaver.setting = GolfGame.getPref(GolfGame.PREF_SETTING, GolfGame.DEFAULT_SETTING);

        Card.loadImages();
        Card.loadLayouts();

        // Also reset related components
        GolfGame.animationController.initialize();
        GolfGame.moveLoopHandler.reset();
        GolfGame.board.initialize();
        // Read after board.initialize(), with board.defaultPileLimit passed as the default.
        GolfGame.board.pileLimit = GolfGame.getPref(GolfGame.PREF_PILE_LIMIT, GolfGame.board.defaultPileLimit);

        GolfGame.gameSaver.manager.refreshUi();

        try {
            // A stored save flag sends the load to restoreGame; only without it are the new-game
            // and resume paths used.
            if (!hasSave) {
                if (GolfGame.gameSaver.newGame) {
                    GolfGame.gameSaver.refreshCards();

                    for (int i = 0; i < GolfGame.cards.length; i++) {
                        // Every card is placed at x equal to the board width, y 0.
                        GolfGame.cards[i].setPosition(GolfGame.gameSaver.manager.boardView.getWidth(), 0);
                    }
                } else {
                    // Initialize cards at the stock position
                    for (int i = 0; i < GolfGame.cards.length; i++) {
                        // Cards start stacked on the stock pile's view coordinates before being
                        // assigned to piles.
                        GolfGame.cards[i].setPosition(GolfGame.board.getStockPile().view.getX(), GolfGame.board.getStockPile().view.getY());
                        GolfGame.cards[i].show();
                    }

                    // Reset the score
                    GolfGame.score.reset();

                    // Restore the items
                    GolfGame.items.list.clear();
                    // With the default -1 the loop adds nothing; otherwise items named "0", "1",
                    // ... up to count - 1 are created.
                    int count = GolfGame.getPref(GolfGame.PREF_CARD_COUNT, -1);
                    for (int i = 0; i < count; i++)
                        GolfGame.items.list.add(GolfGame.items.new Item(Integer.toString(i)));

                    // Restore the elapsed time
                    GolfGame.timer.elapsed = GolfGame.getPref(GolfGame.PREF_ELAPSED, 0L);

                    // Cards belong to no pile
                    Card.resetPositions();

                    // Restore the cards of each pile
                    Pile pile;
                    // Each pile is emptied first so cards are not added twice.
                    for (int i = 0; i < GolfGame.piles.length; i++) {
                        pile = GolfGame.piles[i];
                        pile.cards.clear();

                        // Stored values are indices into GolfGame.cards, read under
                        // PILE_KEY_PREFIX plus the pile key.
                        for (Integer index : GolfGame.getPileIndices(GolfGame.PILE_KEY_PREFIX + pile.key)) {
                            pile.addCard(GolfGame.cards[index]);
                            // Bringing each card to front in stored order draws later cards above
                            // earlier ones.
                            GolfGame.cards[index].view.bringToFront();
                        }
                    }

                    GolfGame.gameSaver.refreshCards();

                    // The move loop starts only when it isn't already running and the board still
                    // has a move.
                    if (!GolfGame.moveLoopHandler.running && GolfGame.board.hasMovesLeft()) {
                        GolfGame.moveLoopHandler.start();
                    }
                }
            } else {
                GolfGame.gameSaver.restoreGame();
                // Clearing the flag makes the next load take the non-save path unless a save sets
                // it again.
                GolfGame.setPref(GolfGame.PREF_HAS_SAVE, false);
            }
        } catch (Exception e) {
            // The failure text is used as the log tag, with the exception text as the message.
            message = GolfGame.gameSaver.manager.getString(R.string.loading_data_failed);
            Log.e(message, e.toString());
            GameManager saverManager = GolfGame.gameSaver.manager;
            message = GolfGame.gameSaver.manager.getString(R.string.game_load_error);

            // The toast is posted through runOnUiThread.
            saverManager.runOnUiThread(saverManager.new Toaster(saverManager, message));

            // Whichever path failed, the load falls back to restoreGame.
            GolfGame.gameSaver.restoreGame();
        }
        // Show the hint view if it was visible
        if (GolfGame.board.hintVisible) {
            manager.hintView.setVisibility(View.VISIBLE);
            manager.hintView.setX(GolfGame.board.getWastePile().view.getX());
            manager.hintView.setY(GolfGame.board.getWastePile().view.getY());
        }

        // Set last, after the try and the catch, so it marks the end of every path.
        manager.loaded = true;
    }
}
