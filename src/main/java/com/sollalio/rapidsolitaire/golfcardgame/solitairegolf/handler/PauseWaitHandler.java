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
        // Polls every 100 ms through the sibling handler, which then calls continueGame.
        if (GolfGame.animationController.isAnimating())
            GolfGame.pauseCheckHandler.sendEmptyMessageDelayed(0, 100);
        else
            GolfGame.gameSaver.continueGame();
    }
}
