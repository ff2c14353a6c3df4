/*
 * Plain stand-in (not rebuilt) for Umeng statistics (com.umeng:common, com.umeng.analytics): only
 * what this app calls. The served SDK cannot load on a JVM (its classes have no stack map frames,
 * so they fail verification); events are written to the log instead of being sent.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Starts the Umeng services for the app (the app key and channel are in its manifest).
 */
public class UMConfigure {

    private static final String TAG = "UMConfigure";

    public static final int DEVICE_TYPE_PHONE = 1;

    /** pushSecret: the push service's secret, null when push is not used. */
    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + context.getPackageName() + " device type " + deviceType
                + (pushSecret == null ? " without push secret" : ""));
    }
}
