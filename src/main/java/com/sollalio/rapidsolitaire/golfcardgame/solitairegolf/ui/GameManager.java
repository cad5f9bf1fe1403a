/*
 * Builds the nine piles and 52 cards into the board view and creates the game's shared objects in
 * GolfGame. It then loads the game after each resume, once the board is laid out, and saves it on
 * pause if a load has happened. A tapped card goes through onClick, which checks the rules,
 * scores, moves the card to the waste and queues a check. The new game and hint methods queue
 * their handlers' runs, each guarding against a second run while one is queued.
 */
package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollalio.rapidsolitaire.golfcardgame.golfgold.R;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.GolfGame;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.controller.AnimationController;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.controller.GameSaver;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler.GameLoadHandler;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler.PauseCheckHandler;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler.PauseWaitHandler;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler.TimerLabelHandler;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Board;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Card;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Pile;

/**
 * The game screen: creates the game's objects, loads the game when it shows and saves it when it
 * is left.
 */
public class GameManager extends Activity implements View.OnClickListener {
    /** Points for a card played from one of the seven piles. */
    private static final int CARD_POINTS = 10;

    public boolean paused;
    /**
     * Gates saving in onPause and play in onClick, so a game that was never loaded is neither
     * saved nor played.
     */
    public boolean loaded;
    public FrameLayout boardView;
    public View hintView;
    public TextView timerView;
    private TextView scoreView;
    private GameLoadHandler loadHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        boardView = findViewById(R.id.boardView);
        hintView = findViewById(R.id.hintView);
        timerView = findViewById(R.id.timerView);
        scoreView = findViewById(R.id.scoreView);

        // The seven piles come first, then the stock at index TABLEAU and the waste at TABLEAU +
        // 1, the order Board's getters rely on.
        GolfGame.piles = new Pile[Board.TABLEAU + 2];
        for (int i = 0; i < GolfGame.piles.length; i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.pile);
            boardView.addView(view);
            // The key follows PILE_KEY_PREFIX in the save's preference names, giving pile_0 to
            // pile_6, pile_stock and pile_waste; only the seven are fanned.
            GolfGame.piles[i] = new Pile(i < Board.TABLEAU ? Integer.toString(i)
                    : i == Board.TABLEAU ? "stock" : "waste", view, i < Board.TABLEAU);
        }
        // Card views are added after the pile views, so they draw above them.
        GolfGame.cards = new Card[52];
        for (int i = 0; i < GolfGame.cards.length; i++) {
            TextView view = new TextView(this);
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            // The tag is the card's index, which onClick uses to find the Card behind a tapped
            // view.
            view.setTag(i);
            view.setOnClickListener(this);
            boardView.addView(view);
            GolfGame.cards[i] = new Card(i, view);
        }
        // Kept when the screen is recreated, so that a shown hint marker shows again.
        if (GolfGame.board == null)
            GolfGame.board = new Board();
        // These are made anew for each screen, so score, moves and timer from an earlier screen
        // are not kept here.
        GolfGame.score = new GolfGame.Score();
        GolfGame.items = new GolfGame.Items();
        GolfGame.timer = new GolfGame.Timer();
        GolfGame.timer.handler = new TimerLabelHandler(this);
        GolfGame.gameSaver = new GameSaver(this);
        GolfGame.animationController = new AnimationController(this);
        GolfGame.animationState = new GolfGame.AnimationState();
        GolfGame.moveLoopHandler = new GolfGame.MoveLoop();
        GolfGame.pauseCheckHandler = new PauseCheckHandler();
        GolfGame.pauseWaitHandler = new PauseWaitHandler();
        loadHandler = new GameLoadHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // The load sizes the cards by the board, so it waits for the layout.
        boardView.post(new Runnable() {
            @Override
            public void run() {
                loadHandler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // The timer stops first, so elapsed holds the seconds up to now before save stores it.
        GolfGame.timer.stop();
        if (loaded)
            GolfGame.gameSaver.save();
    }

    public void refreshUi() {
        // Score calls this on each change; it also restarts the timer label's loop.
        scoreView.setText(getString(R.string.score, GolfGame.score.value));
        GolfGame.timer.show();
    }

    public void onDealFinished() {
        GolfGame.gameSaver.restoreGame();
    }

    public void onNewGame(View view) {
        // A second tap while a deal is queued does nothing, so one deal cannot start over another.
        if (!GolfGame.animationController.dealHandler.hasMessages(0))
            GolfGame.animationController.dealHandler.sendEmptyMessage(0);
    }

    public void onHint(View view) {
        // Ignored while a hint step is queued; the marker sits on the waste, where each hinted
        // card lands.
        if (!GolfGame.animationState.handler.hasMessages(0)) {
            GolfGame.board.hintVisible = true;
            hintView.setVisibility(View.VISIBLE);
            hintView.setX(GolfGame.board.getWastePile().view.getX());
            hintView.setY(GolfGame.board.getWastePile().view.getY());
            GolfGame.animationState.handler.sendEmptyMessage(0);
        }
    }

    /** A tap on a card plays it onto the waste, if the rules let it. */
    @Override
    public void onClick(View view) {
        Card card = GolfGame.cards[(Integer) view.getTag()];
        Board board = GolfGame.board;
        // Taps are ignored before the load, while any card flies, after the game has ended, and
        // for cards the rules forbid, including waste cards and cards under a top card.
        if (!loaded || GolfGame.animationController.isAnimating() || GolfGame.gameSaver.newGame
                || !board.canPlay(card))
            return;
        // Stock cards score nothing; a card from one of the seven piles adds 10.
        if (card.pile != board.getStockPile())
            GolfGame.score.addScore(CARD_POINTS);
        GolfGame.moveCards(card, board.getWastePile());
        GolfGame.pauseCheckHandler.sendEmptyMessage(0);
    }

    /**
     * Shows a message as a toast.
     */
    public class Toaster implements Runnable {
        /**
         * Held so the toast uses this screen's context when continueGame posts it to the UI
         * thread.
         */
        private final GameManager manager;
        private final String message;

        public Toaster(GameManager manager, String message) {
            this.manager = manager;
            this.message = message;
        }

        @Override
        public void run() {
            Toast.makeText(manager, message, Toast.LENGTH_SHORT).show();
        }
    }
}
