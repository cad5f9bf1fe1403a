/*
 * Shows the splash layout and asks for an interstitial ad, using the ad unit ID from string
 * resources. Two seconds later it opens the main activity and finishes itself, so Back does not
 * return to the splash.
 */
package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sollalio.rapidsolitaire.golfcardgame.golfgold.R;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.d.AdHelper;

public class Splashactivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashactivity);

        AdHelper.showInterstitial(getResources().getString(R.string.inter_ad),this);
        // The delay is in milliseconds, and the Handler is tied to the looper of the main thread
        // that runs onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), Mainactivity.class);
                startActivity(intent);
                finish();
            }
        },2000);
    }
}
