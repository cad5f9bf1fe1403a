/*
 * Plays queued moves as a self-reposting message loop. In stage 1 each message waits for
 * animations before asking for a move; when no move comes, it switches to stage 2 at once, where
 * moves come from board.nextMove() and are applied with GolfGame.moveCards, each one shortening
 * the delay. When the board runs out, finished is set; the loop waits for animations to end, then
 * resets and calls gameSaver.continueGame().
 */
package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler;

import android.os.Handler;
import android.os.Message;

import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.GolfGame;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Card;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.CardMove;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Pile;

import java.util.ArrayList;

/**
 * Handles the move loop.
 */
public final class MoveLoopHandler extends Handler {

    /**
     * Milliseconds between messages; reset() sets it to 300 and each applied move lowers it by 5
     * through GolfGame.clampDelay with 50.
     */
    private int delay;
    /**
     * 1 waits for animations before each message; 2 makes moves without waiting.
     */
    private int stage = 1;
    /**
     * Once true, messages only wait for animations to end before ending the loop.
     */
    private boolean finished = false;

    @Override
    public final void handleMessage(Message msg) {
        CardMove move;
        ArrayList<Card> foundation;

        super.handleMessage(msg);

        // Only stage 1 blocks on running animations; in stage 2 moves are made while cards still
        // animate.
        if (GolfGame.animationController.isAnimating() && stage == 1) {
            GolfGame.moveLoopHandler.handler.sendEmptyMessageDelayed(0, delay);
        } else {
            if (finished) {
                if (GolfGame.animationController.isAnimating()) {
                    GolfGame.moveLoopHandler.handler.sendEmptyMessageDelayed(0, delay);
                } else {
                    GolfGame.moveLoopHandler.reset();
                    GolfGame.gameSaver.continueGame();
                }
            } else {
                // The loop only moves while GolfGame.moveLoopHandler is running; reset() stops it.
                if (GolfGame.moveLoopHandler.running) {
                    // In stage 1 move is always null here, so this branch only moves from stage 1
                    // to stage 2.
                    move = (stage == 1) ? null : GolfGame.board.nextMove();
                    if (move != null) {
                        if (stage == 1) {
                            foundation = new ArrayList<>();
                            Pile prev = move.getCard().pile;
                            for (int i = prev.indexOf(move.getCard()); i < prev.cards.size(); i++) {
                                foundation.add(move.getCard().pile.getCard(i));
                            }
                            GolfGame.moveCards(foundation, move.getDestination());
                        } else {
                            GolfGame.moveCards(move.getCard(), move.getDestination());
                        }

                        // E.g. 300, then 295, 290 after successive moves.
                        delay = GolfGame.clampDelay(delay - 5, 50);

                        // Wait a bit before looking for the next move.
                        GolfGame.moveLoopHandler.handler.sendEmptyMessageDelayed(0, delay);
                    } else if (stage == 1) {
                        stage = 2;
                        // A zero delay makes stage 2 start on the next message.
                        GolfGame.moveLoopHandler.handler.sendEmptyMessageDelayed(0, 0);
                    } else {
                        finished = true;
                        // A 300 ms pause before the finish check.
                        GolfGame.moveLoopHandler.handler.sendEmptyMessageDelayed(0, 300);
                    }
                }
            }
        }
    }

    /**
     * Restores the start values so the next run begins in stage 1 with a 300 ms delay.
     */
    public final void reset() {
        delay = 300;
        stage = 1;
        finished = false;
    }
}
