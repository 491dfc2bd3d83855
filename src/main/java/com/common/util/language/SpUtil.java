package com.common.util.language;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored language setting ("language": a LanguageType code).
 */
public class SpUtil {
    private static final String FILE_NAME = "language_setting";
    private final SharedPreferences sp;

    private SpUtil(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the file of the given context's app each time, so it never holds on to an old one.
     */
    public static SpUtil getInstance(Context context) {
        return new SpUtil(context);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
