/*
 * Stand-in for the outside PullToRefresh library (com.handmark.pulltorefresh.library), which no
 * registry serves: a small replacement holding only what this app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical wrapper around a scrolling view (getRefreshableView()). Pulling down at the top
 * (or up at the bottom, in Mode.BOTH) past a threshold and letting go shows the indicator and
 * calls the refresh listener; onRefreshComplete() hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        /** No pull refreshes. */
        DISABLED,
        /** Only pulling down at the top. */
        PULL_FROM_START,
        /** Pulling down at the top and pulling up at the bottom. */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        /** A pull down at the top was released: reload from the start. */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** A pull up at the bottom was released: load more. */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mTouchSlop;
    private final int mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mPulling;
    private boolean mPullFromStart;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        mHeader = new LoadingLayout(context, "下拉刷新");
        mFooter = new LoadingLayout(context, "上拉加载更多");
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addLoadingLayouts(mHeader, mFooter);
    }

    /** Makes the wrapped scrolling view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the indicators: by default above and below the wrapped view. */
    protected void addLoadingLayouts(View header, View footer) {
        super.addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Children declared inside this view in a layout go into the wrapped view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Sets the "last updated" line on both indicators. */
    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeader.setLastUpdatedLabel(label);
                mFooter.setLastUpdatedLabel(label);
            }
        };
    }

    /** Refreshes as a released pull down would: shows the top indicator and calls onPullDownToRefresh. */
    public void setRefreshing() {
        if (mMode != Mode.DISABLED) {
            startRefresh(true);
        }
    }

    /** Loads more as a released pull up would (Mode.BOTH only): calls onPullUpToRefresh. */
    public void setRefreshingFromEnd() {
        if (mMode == Mode.BOTH) {
            startRefresh(false);
        }
    }

    /** Ends the running refresh: the indicators go back to idle and pulls work again. */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.reset();
        mFooter.reset();
    }

    private void startRefresh(boolean fromStart) {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        (fromStart ? mHeader : mFooter).refreshing();
        if (mOnRefreshListener != null) {
            if (fromStart) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
                    mPulling = true;
                    mPullFromStart = true;
                } else if (dy < -mTouchSlop && mMode == Mode.BOTH
                        && !mRefreshableView.canScrollVertically(1)) {
                    mPulling = true;
                    mPullFromStart = false;
                }
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return super.onTouchEvent(ev);
        }
        float distance = (ev.getY() - mDownY) * (mPullFromStart ? 1 : -1);
        LoadingLayout indicator = mPullFromStart ? mHeader : mFooter;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Here the indicator is only shown or hidden. The library instead scrolls the view
                // along with the finger to reveal it.
                indicator.pulling(distance > mThreshold);
                break;
            case MotionEvent.ACTION_UP:
                mPulling = false;
                if (distance > mThreshold) {
                    startRefresh(mPullFromStart);
                } else {
                    indicator.reset();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                indicator.reset();
                break;
            default:
                break;
        }
        return true;
    }
}
