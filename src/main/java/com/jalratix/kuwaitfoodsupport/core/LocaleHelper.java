package com.jalratix.kuwaitfoodsupport.core;

import static com.jalratix.kuwaitfoodsupport.data.Constants.DEFAULT_LANG;
import static com.jalratix.kuwaitfoodsupport.data.Constants.LOCALE_SETTINGS_KEY;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the app's language under LOCALE_SETTINGS_KEY in the default preferences and wraps
 * contexts so their resources use it.
 */
public class LocaleHelper {

    public static Context onAttach(Context context, String lang) {
        // commit() because callers may kill the process right after a change.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LOCALE_SETTINGS_KEY, lang).commit();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }

    public static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LOCALE_SETTINGS_KEY, DEFAULT_LANG);
    }
}
