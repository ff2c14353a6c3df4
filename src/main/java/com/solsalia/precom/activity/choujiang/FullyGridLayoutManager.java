package com.solsalia.precom.activity.choujiang;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A GridLayoutManager that measures every row itself, so a RecyclerView placed inside a scroll
 * view (which measures it with an unspecified height) gets the full height of all its rows and
 * shows them all instead of scrolling on its own.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Reused for every child to avoid an allocation per item on each measure.
     */
    private final Rect decorInsets = new Rect();

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * With auto measure off, RecyclerView takes its size from onMeasure below.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    /**
     * Measures each item at its cell size across the grid (the available size shared out by span)
     * and adds up the tallest item of each row along it.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        boolean vertical = getOrientation() == VERTICAL;
        int spanCount = getSpanCount();
        SpanSizeLookup lookup = getSpanSizeLookup();
        // "Cross" is the axis across a row (width for a vertical grid), "main" the axis along
        // which rows stack.
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        // With an unspecified cross size, cells get no fixed size and each item measures itself.
        boolean crossKnown = View.MeasureSpec.getMode(crossSpec) != View.MeasureSpec.UNSPECIFIED;
        // Clamped to 0 so padding wider than the spec can't give a negative cell size.
        int crossAvail = Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPadding);

        int mainTotal = 0;
        int crossMax = 0;
        int rowMain = 0;
        int rowCross = 0;
        int row = -1;
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            // The span group index is the row number; on a new row, the tallest item of the
            // finished row is added to the total.
            int group = lookup.getSpanGroupIndex(i, spanCount);
            if (group != row) {
                mainTotal += rowMain;
                rowMain = 0;
                rowCross = 0;
                row = group;
            }
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            calculateItemDecorationsForChild(child, decorInsets);
            int hExtra = lp.leftMargin + lp.rightMargin + decorInsets.left + decorInsets.right;
            int vExtra = lp.topMargin + lp.bottomMargin + decorInsets.top + decorInsets.bottom;
            // Example: 1080 available over 3 spans gives 360 for a span size of 1 and 720 for 2.
            // Integer division drops the remainder, so 1000 over 3 gives 333.
            int cellSpec = crossKnown
                    ? View.MeasureSpec.makeMeasureSpec(crossAvail * lookup.getSpanSize(i) / spanCount, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int freeSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            if (vertical) {
                child.measure(ViewGroup.getChildMeasureSpec(cellSpec, hExtra, lp.width),
                        ViewGroup.getChildMeasureSpec(freeSpec, vExtra, lp.height));
                rowMain = Math.max(rowMain, child.getMeasuredHeight() + vExtra);
                // Sums the widths across the row; crossMax keeps the widest row for the case when
                // the cross spec isn't exact.
                rowCross += child.getMeasuredWidth() + hExtra;
            } else {
                child.measure(ViewGroup.getChildMeasureSpec(freeSpec, hExtra, lp.width),
                        ViewGroup.getChildMeasureSpec(cellSpec, vExtra, lp.height));
                rowMain = Math.max(rowMain, child.getMeasuredWidth() + hExtra);
                rowCross += child.getMeasuredHeight() + vExtra;
            }
            crossMax = Math.max(crossMax, rowCross);
            // Returned to the recycler so layout can reuse it.
            recycler.recycleView(child);
        }
        // The last row never meets a group change, so it is added here. With no items the size is
        // the padding alone.
        mainTotal += rowMain;

        int width = vertical ? crossMax + crossPadding : mainTotal + mainPadding;
        int height = vertical ? mainTotal + mainPadding : crossMax + crossPadding;
        // chooseSize takes the spec size for EXACTLY, caps the computed size for AT_MOST, and uses
        // the computed size, at least the minimum, for UNSPECIFIED.
        setMeasuredDimension(chooseSize(widthSpec, width, getMinimumWidth()),
                chooseSize(heightSpec, height, getMinimumHeight()));
    }
}
