/*
 * Stand-in for the outside CameraSDK library (com.muzhi.camerasdk), which no registry serves: a
 * small replacement holding only what this app calls.
 */
package com.muzhi.camerasdk.library.utils;

import android.content.Context;
import android.widget.Toast;

/** Toast shortcuts. */
public class T {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void show(Context context, CharSequence message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
