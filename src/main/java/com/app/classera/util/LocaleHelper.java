/*
 * Stores the chosen language code in its own private preferences file and applies it by setting
 * the default Locale and updating the resource configuration of the given context and of its
 * application context. setLocale writes and then applies, while applySavedLocale applies only a
 * language that was stored before, so the device language stays otherwise.
 */
package com.app.classera.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app language chosen in the settings screen ("en" or "ar"). It is stored, applied at once,
 * and applied again at every start by AppController.
 */
public class LocaleHelper {

    private static final String STORE = "LocaleHelper";
    private static final String SELECTED_LANGUAGE = "language";

    /**
     * The stored language, or the device language when none was chosen.
     */
    public static String getLanguage(Context context) {
        return prefs(context).getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static void setLocale(Context context, String language) {
        prefs(context).edit().putString(SELECTED_LANGUAGE, language).commit();
        apply(context, language);
    }

    static void applySavedLocale(Context context) {
        // Unlike getLanguage, the default here is "", so a language never chosen leaves the locale
        // untouched.
        String language = prefs(context).getString(SELECTED_LANGUAGE, "");
        if (!language.isEmpty()) {
            apply(context, language);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private static void apply(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        // Both Resources objects are updated, so strings looked up through either context come in
        // the new language.
        if (context.getApplicationContext() != null) {
            update(context.getApplicationContext().getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void update(Resources resources, Locale locale) {
        // The current configuration is copied so that fields other than locale and layout
        // direction keep their values.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Layout direction follows the locale, so "ar" turns layouts right-to-left.
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
