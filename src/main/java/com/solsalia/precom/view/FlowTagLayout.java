/*
 * A ViewGroup that makes one child per adapter item and flows the children into rows. setAdapter
 * swaps the data-set observer, and every change or invalidation rebuilds all children through
 * reloadData, which also wires each child's tap to the selection mode and then to onTagClick.
 * onMeasure and onLayout walk the visible children with the same row-break rule. checkLayoutParams
 * makes children carry MarginLayoutParams, which both passes cast to.
 */
package com.solsalia.precom.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.solsalia.precom.util.OnTagClickListener;

/**
 * 标签流: lays out the views of its adapter left to right, wrapping to a new row when a tag does
 * not fit, and reports tag taps. It reloads its tags whenever the adapter's data changes.
 */
public class FlowTagLayout extends ViewGroup {

    /** Tags are not selectable; taps are only reported. */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    /** One tag at a time is selected. */
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    /** Each tap toggles that tag's selection. */
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter mAdapter;
    /**
     * The observer registered on mAdapter, kept so it can be unregistered when the adapter is
     * replaced.
     */
    private DataSetObserver mObserver;
    /**
     * Read at tap time, so changing the mode affects existing tags at once.
     */
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    private OnTagClickListener mOnTagClickListener;
    /** Height all rows need, which may exceed the height given by the parent. */
    protected int mContentHeight;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every tag stays on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChildWithMargins subtracts this layout's padding and the child's margins from
            // the parent specs.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row breaks only when it already holds a tag, so a tag wider than the row gets a
            // row of its own. E.g. max 300, row 250, next tag 80: 330 > 300, so the row closes at
            // width 250.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                widest = Math.max(widest, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row is never closed inside the loop, so it is added here; with no visible
        // children both stay 0 and only the padding remains.
        widest = Math.max(widest, lineWidth);
        height += lineHeight;
        // Stored before resolveSize clamps the height to the parent's limit.
        mContentHeight = height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mContentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge in this view's own coordinates, because children are placed relative to
        // this view.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same row-break rule as onMeasure, checked here against the laid-out width.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Margins shift the child inside its slot, while x advances by the whole slot width,
            // margins included.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes addView convert them through
        // generateLayoutParams(LayoutParams), so the MarginLayoutParams casts in measure and
        // layout hold.
        return p instanceof MarginLayoutParams;
    }

    /** One of the FLOW_TAG_CHECKED_ constants. */
    public void setTagCheckedMode(int tagMode) {
        mTagCheckMode = tagMode;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // The old observer is dropped first, so the old adapter no longer triggers reloads here.
        if (mAdapter != null && mObserver != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadData();
                }

                @Override
                public void onInvalidated() {
                    reloadData();
                }
            };
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Runs even for a null adapter, which clears all tags.
        reloadData();
    }

    private void reloadData() {
        // Every reload discards all tag views and asks the adapter for new ones with a null
        // convert view, so no view is reused.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // position and tag are captured per iteration, so each listener reports its own tag.
            final int position = i;
            final View tag = mAdapter.getView(i, null, this);
            addView(tag, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
                        // Single mode selects the tapped tag and clears every other child.
                        for (int j = 0; j < getChildCount(); j++) {
                            getChildAt(j).setSelected(getChildAt(j) == tag);
                        }
                    } else if (mTagCheckMode == FLOW_TAG_CHECKED_MULTI) {
                        // Multi mode flips only the tapped tag.
                        tag.setSelected(!tag.isSelected());
                    }
                    // The listener is told in every mode, after any selection change.
                    onTagClick(tag, position);
                }
            });
        }
    }

    /** Reports a tap on the tag at position. */
    protected void onTagClick(View tag, int position) {
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onItemClick(this, tag, position);
        }
    }
}
