/*
 * Opens the preferences file named golf, private to this app, where the game's save and flags are
 * stored.
 */
package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.d;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored preferences.
 */
public final class AppDataStore {
    public final SharedPreferences prefs;

    public AppDataStore(Context context) {
        prefs = context.getSharedPreferences("golf", Context.MODE_PRIVATE);
    }
}
