package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.d;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app's locale to a context.
 */
public final class LocaleHelper {
    public static Locale locale;

    /**
     * Updates the context's own resources too, since a caller may ignore the returned context.
     */
    public static Context applyLocale(Context context) {
        Resources resources = context.getResources();
        // A copy, so the resources' configuration changes only through updateConfiguration below.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // The returned context carries the same locale.
        return context.createConfigurationContext(config);
    }
}
