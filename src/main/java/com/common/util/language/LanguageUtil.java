package com.common.util.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a LanguageType code to resources.
 */
public class LanguageUtil {

    /**
     * Switches the resources of this context (the whole app for the application context).
     */
    @SuppressWarnings("deprecation")
    public static void changeAppLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(getLocale(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * A context for an activity's attachBaseContext whose resources use the language.
     */
    public static Context attachBaseContext(Context context, String language) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getLocale(language));
        return context.createConfigurationContext(config);
    }

    private static Locale getLocale(String language) {
        if (LanguageType.CHINESE.getLanguage().equals(language)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (LanguageType.CHINESE_HK.getLanguage().equals(language)) {
            return new Locale("zh", "HK");
        }
        // "en", "ja", "ru", "es" and "ar" are language codes already.
        return new Locale(language);
    }
}
