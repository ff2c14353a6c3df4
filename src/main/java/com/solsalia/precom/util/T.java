package com.solsalia.precom.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast shortcuts.
 */
public class T {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the number itself as the text (used for raw result codes).
     */
    public static void showShort(Context context, int message) {
        // String.valueOf is needed because the int overload of makeText would treat the number as
        // a string resource id.
        Toast.makeText(context, String.valueOf(message), Toast.LENGTH_SHORT).show();
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void show(Context context, CharSequence message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
