package com.solsalia.precom.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 滚动标题: a one-line title that scrolls left, once, until its end shows, then tells the
 * listener. A title that fits the view does not move and completes at once.
 */
public class MarqueeTextView extends TextView implements Runnable {

    public interface OnMarqueeCompleteListener {
        void onMarqueeComplete();
    }

    /** Time between two scroll steps, in ms. */
    private static final int STEP_DELAY = 20;

    /**
     * Pixels moved per step: one dp rounded down, but never below 1.
     */
    private final int mStep;
    private int currentScrollX;
    private boolean isStop = true;
    private OnMarqueeCompleteListener mListener;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine(true);
        setEllipsize(null);
        setHorizontallyScrolling(true);
        // At density 2.75 this gives 2 px per step. At 0.75 the cast gives 0, which the floor of 1
        // lifts so the title still moves.
        mStep = Math.max(1, (int) getResources().getDisplayMetrics().density);
    }

    public void setOnMarqueeCompleteListener(OnMarqueeCompleteListener listener) {
        mListener = listener;
    }

    /** Shows the title from its start and scrolls it. */
    public void startFor0() {
        currentScrollX = 0;
        scrollTo(0, 0);
        isStop = false;
        // Drops any pending step first, so a second call does not start a second step chain at
        // double speed.
        removeCallbacks(this);
        post(this);
    }

    /** Stops scrolling where the title is. */
    public void stopScroll() {
        isStop = true;
        removeCallbacks(this);
    }

    /** Stops scrolling and shows the title from its start again. */
    public void stopScroll0() {
        stopScroll();
        currentScrollX = 0;
        scrollTo(0, 0);
    }

    /** Width of the view (控件宽度). */
    public int getkjWidth() {
        return getWidth();
    }

    /** Width of the whole title as drawn. */
    public int getTextWidth() {
        return (int) getPaint().measureText(getText().toString());
    }

    @Override
    public void run() {
        if (isStop) {
            return;
        }
        if (getWidth() == 0) {
            // Not laid out yet.
            postDelayed(this, STEP_DELAY);
            return;
        }
        // Ends once the right end of the text is in view. A text narrower than the view gives a
        // negative target, so it completes at the first step without moving. The listener runs on
        // the UI thread, as steps are posted there.
        if (currentScrollX >= getTextWidth() - getkjWidth()) {
            isStop = true;
            if (mListener != null) {
                mListener.onMarqueeComplete();
            }
            return;
        }
        currentScrollX += mStep;
        scrollTo(currentScrollX, 0);
        postDelayed(this, STEP_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps a posted step from running on after the view has left the window.
        stopScroll();
        super.onDetachedFromWindow();
    }
}
