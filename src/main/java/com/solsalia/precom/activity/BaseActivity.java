/*
 * Lets any screen built on it close with a quick left-to-right swipe, handled the same as the back
 * key. Calling setNeedBackGesture(true) creates a gesture detector, and dispatchTouchEvent then
 * shows it every touch before the views receive it. A fling counts as a back swipe only if it is
 * long enough, mostly horizontal and fast enough. The limits are in dp and are turned into pixels
 * with the screen density.
 */
package com.solsalia.precom.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Base screen. With setNeedBackGesture(true) a quick swipe from left to right goes back, as the
 * back key would.
 */
public class BaseActivity extends AppCompatActivity {

    /** Minimum horizontal travel of a back swipe, in dp. */
    private static final int BACK_SWIPE_MIN_DP = 100;
    /** Minimum horizontal speed of a back swipe, in dp per second. */
    private static final int BACK_SWIPE_MIN_VELOCITY_DP = 200;

    /**
     * Created on the first call that turns the gesture on, then kept. Turning the gesture off only
     * stops touches from reaching it.
     */
    private GestureDetector backGestureDetector;
    private boolean needBackGesture = false;

    protected void setNeedBackGesture(boolean needBackGesture) {
        this.needBackGesture = needBackGesture;
        if (needBackGesture && backGestureDetector == null) {
            // Read once, when the detector is built. With density 2.0 a swipe must travel more
            // than 200 px at more than 400 px/s.
            final float density = getResources().getDisplayMetrics().density;
            backGestureDetector = new GestureDetector(this,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2,
                                               float velocityX, float velocityY) {
                            // The start event can be missing for a fling, and without it there is
                            // no distance to measure.
                            if (e1 == null || e2 == null) {
                                return false;
                            }
                            float dx = e2.getX() - e1.getX();
                            float dy = e2.getY() - e1.getY();
                            // dx must be positive, so only rightward swipes count. Example at
                            // density 2: dx 250, dy 100 gives 250 > 200 and 250 > 2·100, and
                            // velocityX 500 > 400, so the screen goes back. With dy 130 the swipe
                            // fails the mostly-horizontal test, because 250 < 260.
                            if (dx > BACK_SWIPE_MIN_DP * density
                                    && Math.abs(dx) > 2 * Math.abs(dy)
                                    && velocityX > BACK_SWIPE_MIN_VELOCITY_DP * density) {
                                onBackPressed();
                                return true;
                            }
                            return false;
                        }
                    });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (needBackGesture) {
            // The detector's result is ignored, so every touch still goes on to the views below,
            // even one that triggered the back swipe.
            backGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
