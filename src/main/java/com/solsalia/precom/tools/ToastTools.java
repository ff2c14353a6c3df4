/*
 * Shows message for the short toast duration, passing context and message straight to
 * Toast.makeText.
 */
package com.solsalia.precom.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastTools {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
