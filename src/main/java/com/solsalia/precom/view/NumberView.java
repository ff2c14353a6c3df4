package com.solsalia.precom.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 进度数字: a text that counts up (or down) from one number to another over a given time,
 * showing whole numbers.
 */
public class NumberView extends TextView {

    private ValueAnimator animator;

    public NumberView(Context context) {
        super(context);
    }

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Counts from from to to in duration milliseconds. */
    public void start(float from, float to, long duration) {
        if (animator != null) {
            // The old animation is cancelled so that two animators never write the text at once.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each value is rounded to a whole number; for example, 12.5 shows as 13. The last
                // frame shows to rounded.
                setText(String.valueOf(Math.round((Float) animation.getAnimatedValue())));
            }
        });
        animator.start();
    }
}
