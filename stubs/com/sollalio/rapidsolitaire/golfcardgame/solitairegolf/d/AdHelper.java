/*
 * A plain stand-in for the ad service, which is not rebuilt here: it shows no ad and only logs the
 * request, so the splash screen runs on.
 */
package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.d;

import android.app.Activity;
import android.util.Log;

public final class AdHelper {
    public static void showInterstitial(String adUnit, Activity activity) {
        Log.i("AdHelper", "no ad service: " + adUnit + " not shown");
    }
}
