/*
 * Gets the screen width by filling a fresh DisplayMetrics from the activity's default display, so
 * the result is in pixels.
 */
package com.solsalia.precom.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class BaseTools {

    /**
     * 屏幕宽度 in pixels.
     */
    public static int getWindowsWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
