package com.solsalia.precom.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in a preferences file of their own (the search histories of SerachUtils).
 */
public class SharedPreferencesUtil {

    /**
     * Every search history lives under this file name, so renaming it leaves the stored histories
     * behind.
     */
    private static final String FILE_NAME = "search_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void add(Context context, String key, String value) {
        // apply() writes to disk in the background, but a get right after already sees the new
        // value in memory.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * The stored text, or "" when the key is absent.
     */
    public static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void delete(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
