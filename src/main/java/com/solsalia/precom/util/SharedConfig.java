package com.solsalia.precom.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives the launcher the app's preferences (the "First" start flag and the stored "loginUser"),
 * the same file SPUtils writes.
 */
public class SharedConfig {

    private final Context context;

    public SharedConfig(Context context) {
        this.context = context;
    }

    /**
     * Each call asks SPUtils again; this class keeps only the context.
     */
    public SharedPreferences GetConfig() {
        return SPUtils.get(context);
    }
}
