/*
 * A TextView styled as a red rounded count badge. Given a target view, it puts itself and the
 * target into a new FrameLayout that takes the target's slot in its parent. Construction styles it
 * and leaves it GONE; attach builds the wrapper; applyPosition turns the corner and margin fields
 * into FrameLayout gravity and margins, and both setters rerun it so changes apply at once. show
 * and hide only toggle visibility.
 */
package com.solsalia.precom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标: a small red round badge with a count, pinned to a corner of a target view. The target is
 * wrapped in a FrameLayout in its parent, at the same place with the same layout params, so the
 * badge can sit on top of it. Hidden until show().
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * Top right is the default corner, and it is also used for any value that matches no constant.
     */
    private int badgePosition = POSITION_TOP_RIGHT;
    /**
     * Set in init to 5dp in pixels; e.g. at density 2 it is 10px.
     */
    private int badgeMargin;

    public BadgeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** target: the view the badge is pinned to. */
    public BadgeView(Context context, View target) {
        super(context);
        init();
        if (target != null) {
            attach(target);
        }
    }

    /**
     * Sizes are dp values times density, truncated to int; e.g. density 1.5 gives 7px horizontal
     * and 1px vertical padding.
     */
    private void init() {
        float density = getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(11);
        setGravity(Gravity.CENTER);
        int padH = (int) (5 * density);
        int padV = (int) (1 * density);
        setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(10 * density);
        setBackgroundDrawable(bg);
        badgeMargin = (int) (5 * density);
        setVisibility(View.GONE);
    }

    private void attach(View target) {
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // Index and layout params are read before removal, so the wrapper lands at the same
            // position with the same size rules.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            // The target must leave its old parent before the container can take it, since a view
            // has only one parent.
            group.removeView(target);
            group.addView(container, index, params);
        }
        // Without a ViewGroup parent the container is still built but not added anywhere. The
        // target fills it, and the badge is added after it, so the badge draws on top.
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
        // Gives the badge its FrameLayout params; before this call it has none.
        applyPosition();
    }

    /** One of the POSITION_ constants. */
    public void setBadgePosition(int position) {
        badgePosition = position;
        applyPosition();
    }

    /** Distance in px from the two edges of the chosen corner. */
    public void setBadgeMargin(int margin) {
        badgeMargin = margin;
        applyPosition();
    }

    /**
     * A fresh params object each time, with margins only on the two edges of the chosen corner;
     * e.g. bottom left with margin 10 gets left 10 and bottom 10, and centre gets no margins.
     */
    private void applyPosition() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(badgeMargin, badgeMargin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(badgeMargin, 0, 0, badgeMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, badgeMargin, badgeMargin);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, badgeMargin, badgeMargin, 0);
                break;
        }
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
