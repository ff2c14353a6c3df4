package com.solsalia.precom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that shows its pressed state: it dims while pressed, so a tappable row gives
 * feedback without a selector background.
 */
public class StatedRelativeLayout extends RelativeLayout {

    private static final float PRESSED_ALPHA = 0.6f;

    public StatedRelativeLayout(Context context) {
        super(context);
    }

    public StatedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every drawable-state change, so the dimming follows press, release and cancel.
        // setAlpha also dims all children.
        setAlpha(isPressed() ? PRESSED_ALPHA : 1f);
    }
}
