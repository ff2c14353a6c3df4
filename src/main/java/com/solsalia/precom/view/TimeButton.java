/*
 * Makes the 获取验证码 button: a tap first runs the screen's own click listener, then disables the
 * button for a 60-second countdown shown in its text. The constructors register the button as its
 * own click handler. The overridden setOnClickListener keeps any other listener aside, so the
 * countdown always runs after it. The label is saved before the countdown, put back when it ends,
 * and the timer is cancelled when the view leaves the window.
 */
package com.solsalia.precom.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取验证码 button: a tap runs the screen's click listener (which requests the code) and then
 * disables the button for 60 seconds, counting down in its text, before it can be tapped again.
 */
public class TimeButton extends Button implements View.OnClickListener {

    private static final long LENGTH = 60 * 1000;

    /**
     * The screen's listener. It is held here rather than registered on the view, so it cannot
     * replace this button's own handler.
     */
    private OnClickListener mOnClickListener;
    private CountDownTimer mTimer;
    private CharSequence mText;

    public TimeButton(Context context) {
        super(context);
        // This calls the parent's method directly, because the overridden setOnClickListener would
        // store `this` in mOnClickListener instead of registering it.
        super.setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only a TimeButton, in practice this same button, is registered with the view; every
        // other listener is kept to run from onClick.
        if (l instanceof TimeButton) {
            super.setOnClickListener(l);
        } else {
            mOnClickListener = l;
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
        // The label is saved before the first tick overwrites it, so onFinish can restore it.
        mText = getText();
        // While disabled the button takes no taps, so a second countdown cannot start on top of
        // this one.
        setEnabled(false);
        mTimer = new CountDownTimer(LENGTH, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds the remaining time up to whole seconds: 59,990 ms gives
                // (59,990 + 999) / 1000 = 60, and 1 ms gives 1, never 0.
                setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText(mText);
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the timer here keeps ticks from setting text on a view that is no longer in a
        // window.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
