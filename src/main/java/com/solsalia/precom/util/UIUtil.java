package com.solsalia.precom.util;

import android.content.Context;
import android.widget.Toast;

public class UIUtil {

    /**
     * A short toast with the given text.
     */
    public static void toastShow(Context context, String text) {
        // Like any Toast, this must be called on a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
