/*
 * Starts the app from its launcher intent under Robolectric, follows it through the splash screen
 * to the game screen, draws the game window into a PNG and prints the score, the timer and each
 * pile's cards. Both activities run on the main looper, so after each setup `idle` must advance
 * looper time for their delayed work to run before the next step reads state.
 */
package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sollalio.rapidsolitaire.golfcardgame.golfgold.R;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Card;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Pile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as its launcher does, follows it to the game screen, writes
 * target/screen.png and prints what the screen shows: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** The launcher's start: the splash screen, then after 2 s the game screen, settled. */
    static ActivityController<Mainactivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Splashactivity splash = Robolectric.buildActivity(Splashactivity.class, intent).setup().get();
        // Advances two seconds so the splash screen's delayed start of the next activity fires;
        // otherwise no started intent would be recorded yet.
        idle(2);
        // Robolectric records started intents instead of launching them, so the game activity is
        // built from this intent by hand below.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(Mainactivity.class.getName(), next.getComponent().getClassName());
        ActivityController<Mainactivity> game = Robolectric.buildActivity(Mainactivity.class, next).setup();
        // Lets work posted during the game screen's setup run so its views are filled before they
        // are read.
        idle(2);
        return game;
    }

    static void idle(int seconds) {
        // Runs every task scheduled on the paused main looper within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void start() throws Exception {
        Mainactivity game = launch().get();
        View screen = game.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a width or height of zero would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(((TextView) game.findViewById(R.id.scoreView)).getText() + "  " + game.timerView.getText());
        for (Pile pile : GolfGame.piles) {
            StringBuilder line = new StringBuilder(pile.key + ":");
            for (Card card : pile.cards)
                line.append(' ').append(card.view.getText().length() > 0 ? card.view.getText() : "[]");
            System.out.println(line);
        }
        System.out.println("screen written to target/screen.png");
    }
}
