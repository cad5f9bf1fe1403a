package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.handler;

import android.os.Handler;
import android.os.Message;

import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.GolfGame;

/**
 * Waits until no animation is running, then continues the game.
 */
public final class PauseWaitHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Polls itself every 100 ms, then calls continueGame once nothing animates.
        if (GolfGame.animationController.isAnimating())
            GolfGame.pauseWaitHandler.sendEmptyMessageDelayed(0, 100);
        else
            GolfGame.gameSaver.continueGame();
    }
}
