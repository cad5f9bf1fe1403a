/*
 * Updates the elapsed game time and its label. While the timer runs and the game is not new, each
 * message recomputes elapsed seconds from startMillis and posts another message one second later;
 * every message redraws the label.
 */
package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler;

import android.os.Handler;
import android.os.Message;

import com.sollalio.rapidsolitaire.golfcardgame.golfgold.R;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.GolfGame;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.ui.GameManager;

import java.util.Locale;

/**
 * Handles updating of the timer, as well as the timer display.
 */
public final class TimerLabelHandler extends Handler {
    private GameManager manager;

    public TimerLabelHandler(GameManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        long elapsed;

        if (GolfGame.timer.running && !GolfGame.gameSaver.newGame) {
            // Integer division drops partial seconds, e.g. 3725400 ms gives 3725 s.
            GolfGame.timer.elapsed = (System.currentTimeMillis() - GolfGame.timer.startMillis) / 1000;
            // Once the timer stops, no message is posted, so the tick chain ends after a final
            // redraw.
            GolfGame.timer.handler.sendEmptyMessageDelayed(0, 1000);
        }

        elapsed = GolfGame.timer.getElapsed();
        // E.g. 3725 s shows as 01:02:05; hours past 99 widen the field.
        manager.timerView.setText(String.format(
                Locale.getDefault(),
                "%s: %02d:%02d:%02d",
                manager.getString(R.string.game_time),
                elapsed / 3600,
                (elapsed % 3600) / 60,
                elapsed % 60
        ));
    }
}
