package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler;

import android.os.Handler;
import android.os.Message;

import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.GolfGame;

/**
 * Waits until no animation is running, then advances the board.
 */
public final class PauseCheckHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Polls itself every 100 ms, and ticks the board once nothing animates.
        if (GolfGame.animationController.isAnimating())
            GolfGame.pauseCheckHandler.sendEmptyMessageDelayed(0, 100);
        else
            GolfGame.board.tick();
    }
}
