/*
 * Draws one extra view, the pinned header, over a ListView's rows and keeps it in step with
 * scrolling. The header is measured and laid out by hand in onMeasure and onLayout.
 * configureHeaderView then asks the adapter for the state of the first visible position,
 * unwrapping a HeaderViewListAdapter first when the list has header or footer rows. From that
 * state it places, fills and fades the header. dispatchDraw paints the header after the rows, so
 * it sits on top, but only when a header view is set and the adapter implements HeaderAdapter.
 */
package com.solsalia.precom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section header stays pinned at the top while its section scrolls, and is pushed
 * up (fading) by the next section's header. The adapter says, per position, how the header shows.
 */
public class HeadListView extends ListView {

    /** Implemented by the list's adapter. */
    public interface HeaderAdapter {
        /**
         * State values returned by getHeaderState and matched in configureHeaderView; any other
         * value leaves the header's position and visibility as they were.
         */
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /** 0 hidden, 1 shown, 2 pushed up by the next section (last row of a section). */
        int getHeaderState(int position);

        /** Fills the header for the section of position; alpha 0..255. */
        void configureHeader(View header, int position, int alpha);
    }

    /**
     * Never added as a child; it is measured, laid out and drawn by this class itself, and null
     * means nothing is pinned.
     */
    private View mHeaderView;
    /**
     * Set only by configureHeaderView and read by dispatchDraw to decide whether the header is
     * painted.
     */
    private boolean mHeaderViewVisible;
    /**
     * Measured size cached in onMeasure and reused for every later layout of the header.
     */
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public HeadListView(Context context) {
        super(context);
    }

    public HeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The view drawn as the pinned header. */
    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        // Runs onMeasure and onLayout again so the new header is measured, placed and configured.
        requestLayout();
    }

    /**
     * Returns null when there is no adapter or it does not implement HeaderAdapter, which turns
     * configureHeaderView into a no-op.
     */
    private HeaderAdapter getHeaderAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Measured with the list's own specs, so the header can be as wide as the list.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // Re-syncs the header after every layout, for example after a data change, not only
            // while scrolling.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Called from the adapter's onScroll with the first visible position. */
    public void configureHeaderView(int position) {
        HeaderAdapter adapter = getHeaderAdapter();
        if (mHeaderView == null || adapter == null) {
            return;
        }
        switch (adapter.getHeaderState(position)) {
            case HeaderAdapter.PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;
            case HeaderAdapter.PINNED_HEADER_VISIBLE:
                adapter.configureHeader(mHeaderView, position, 255);
                // Moves the header back to the top only when an earlier push-up left it shifted,
                // so a plain scroll does not relayout it.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
                // In this state the first visible row is the last of its section, and how far its
                // bottom sits above the header's height decides the shift.
                View firstView = getChildAt(0);
                if (firstView == null) {
                    // With no rows laid out yet, visibility and position keep their previous
                    // values.
                    break;
                }
                int bottom = firstView.getBottom();
                int headerHeight = mHeaderView.getHeight();
                int y = 0;
                int alpha = 255;
                // Example: header 60 px high, first row bottom at 45 px gives y = -15 and alpha =
                // 255 * 45 / 60 = 191; at bottom 0 the header is fully above the top with alpha 0.
                if (bottom < headerHeight) {
                    y = bottom - headerHeight;
                    alpha = 255 * (headerHeight + y) / headerHeight;
                }
                adapter.configureHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            default:
                break;
        }
        // Redraws so dispatchDraw uses the new state and position.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // Drawn after the rows so it covers them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
