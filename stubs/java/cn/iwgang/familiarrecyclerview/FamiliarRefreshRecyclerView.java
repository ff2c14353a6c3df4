/*
 * Stand-in for the outside FamiliarRecyclerView library (cn.iwgang.familiarrecyclerview), which
 * no registry serves: a small replacement holding only what this app calls.
 */
package cn.iwgang.familiarrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A FamiliarRecyclerView inside a SwipeRefreshLayout: pulling down calls onPullRefresh until
 * pullRefreshComplete(); scrolling to the last row (load more enabled) shows the load-more view
 * as the footer and calls onLoadMore until loadMoreComplete().
 */
public class FamiliarRefreshRecyclerView extends SwipeRefreshLayout {

    public interface OnPullRefreshListener {
        void onPullRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final FamiliarRecyclerView mRecyclerView;
    private View mLoadMoreView;
    private boolean mLoadMoreEnabled;
    private boolean mLoadingMore;
    private OnLoadMoreListener mOnLoadMoreListener;

    public FamiliarRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public FamiliarRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new FamiliarRecyclerView(context);
        addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // The last row is the footer; scrolling down to the row before it asks for more.
                if (dy > 0 && adapter != null && adapter.getItemCount() > 1
                        && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    startLoadMore();
                }
            }
        });
    }

    public FamiliarRecyclerView getFamiliarRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnItemClickListener(FamiliarRecyclerView.OnItemClickListener listener) {
        mRecyclerView.setOnItemClickListener(listener);
    }

    public void setOnPullRefreshListener(final OnPullRefreshListener listener) {
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onPullRefresh();
            }
        });
    }

    /** Ends the pull refresh: the spinner goes away. */
    public void pullRefreshComplete() {
        setRefreshing(false);
    }

    /** The view shown as the last row while more is loading. */
    public void setLoadMoreView(View loadMoreView) {
        mLoadMoreView = loadMoreView;
        mRecyclerView.getFooterContainer().removeAllViews();
        mLoadMoreView.setVisibility(GONE);
        mRecyclerView.getFooterContainer().addView(mLoadMoreView);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    private void startLoadMore() {
        if (!mLoadMoreEnabled || mLoadingMore || isRefreshing() || mOnLoadMoreListener == null) {
            return;
        }
        mLoadingMore = true;
        if (mLoadMoreView != null) {
            mLoadMoreView.setVisibility(VISIBLE);
        }
        mOnLoadMoreListener.onLoadMore();
    }

    /** Ends the load-more: the load-more view hides and the next scroll to the end loads again. */
    public void loadMoreComplete() {
        mLoadingMore = false;
        if (mLoadMoreView != null) {
            mLoadMoreView.setVisibility(GONE);
        }
    }
}
