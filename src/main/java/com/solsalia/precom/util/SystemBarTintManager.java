package com.solsalia.precom.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the status bar of an activity whose window has FLAG_TRANSLUCENT_STATUS: a view of the
 * status bar's height is laid over the top of the decor view and given the tint.
 */
public class SystemBarTintManager {

    private final View statusBarTintView;
    private final boolean statusBarAvailable;

    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        // The flag is read once here, so setting it on the window later never lets the tint show.
        statusBarAvailable = (win.getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;

        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // Starts hidden until setStatusBarTintEnabled(true).
        statusBarTintView.setVisibility(View.GONE);
        // The decor view is a FrameLayout, so the TOP gravity of these params pins the view to the
        // top edge.
        decorViewGroup.addView(statusBarTintView);
    }

    private static int getStatusBarHeight(Resources res) {
        // Reads the platform's own dimension; when it is absent the height is 0 and the tint takes
        // no space.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Shows or hides the tint; it only shows when the status bar is translucent.
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled && statusBarAvailable ? View.VISIBLE : View.GONE);
    }

    /**
     * res is a colour or drawable resource.
     */
    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }
}
