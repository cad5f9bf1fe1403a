/*
 * Application subclass that sets the device's default locale on the base context before any
 * component starts and applies it again after each configuration change. In onCreate it builds one
 * AppDataStore, which other code reaches through a static field.
 */
package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.d.LocaleHelper;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.d.AppDataStore;

import java.util.Locale;

public class MainApplication extends Application {

    /**
     * Null until onCreate runs, so code that runs before the application is created cannot use it.
     */
    public static AppDataStore dataStore;

    @Override
    public void onCreate() {
        super.onCreate();
        dataStore = new AppDataStore(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        LocaleHelper.locale = Locale.getDefault();
        super.attachBaseContext(LocaleHelper.applyLocale(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.applyLocale(this);
    }
}
