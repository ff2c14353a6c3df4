/*
 * Shows the comments of one live in a pull-to-refresh list fed by the commList URL, one page per
 * request. The list field is shared with the adapter: page 1 replaces its contents, later pages
 * are appended, and notifyDataSetChanged redraws the list. page records the last page that loaded.
 * After each reply, pulling up is switched off once page reaches the page count from the server,
 * and the no-data panel follows whether the list is empty. Replies that arrive after the view is
 * gone are ignored, and a failure only ends the refresh and shows a toast.
 */
package com.solsalia.precom.activity.xt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.LiveCommentAdapter;
import com.solsalia.precom.entity.LiveCommentEntity;
import com.solsalia.precom.entity.LiveCommentEntityOne;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.T;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 图文直播 - 评论 tab: the comments of one picture-text live (argument "liveid"), page by page;
 * pull down reloads from page 1, pull up loads the next page. The no-data panel shows while there
 * is no comment.
 */
public class Fragment_picpl extends Fragment {
    private static final String LIVE_ID = "liveid";

    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    private PullToRefreshListView lvPl;
    private LiveCommentAdapter adapter;
    /**
     * This is the same instance the adapter was given, so it must be changed in place, by clear
     * and addAll, and never reassigned; otherwise the adapter would go on showing the old list.
     */
    private List<LiveCommentEntity> list = new ArrayList<>();
    private int liveid;
    /**
     * The last page that loaded. It is set only in onSuccess, so after a failed pull-up the next
     * pull-up asks for the same page again.
     */
    private int page = 1;
    Unbinder unbinder;

    public static Fragment_picpl newInstance(int liveid) {
        Fragment_picpl fragment = new Fragment_picpl();
        Bundle b = new Bundle();
        b.putInt(LIVE_ID, liveid);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picpl, container, false);
        liveid = getArguments().getInt(LIVE_ID);
        lvPl = (PullToRefreshListView) view.findViewById(R.id.lv_pl);
        // BOTH allows pulling down and pulling up until the first reply narrows the mode.
        lvPl.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new LiveCommentAdapter(list, getActivity());
        lvPl.setAdapter(adapter);
        lvPl.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getComments(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page after the last one loaded: after pages 1 and 2, it asks for
                // page 3.
                getComments(page + 1);
            }
        });
        unbinder = ButterKnife.bind(this, view);
        getComments(1);
        return view;
    }

    /**
     * pagenow is final so the response handler can compare it with 1 and later store it in page.
     */
    private void getComments(final int pagenow) {
        RequestParams params = HttpUtil.getRequestParams();
        params.put("liveid", liveid);
        params.put("pagenow", pagenow);
        HttpUtil.post(MyTools.getRequestURL(getString(R.string.commList)), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (getView() == null) {
                    return;
                }
                String json = new String(responseBody);
                // The list is cleared only when page 1 arrives, so during a pull-down the old rows
                // stay visible until the new ones are in.
                if (pagenow == 1) {
                    list.clear();
                }
                // With no usable body, the page count falls back to the requested page, which
                // turns pulling up off. For example, an empty reply to page 4 gives a totalPage of
                // 4 and a page of 4.
                int totalPage = pagenow;
                // An empty body or "[]" is a page without comments.
                if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
                    LiveCommentEntityOne one = JSON.parseObject(json, LiveCommentEntityOne.class);
                    if (one.getDatas() != null) {
                        list.addAll(one.getDatas());
                    }
                    // The comparison below treats pageSize as the last page number. With a
                    // pageSize of 3, pulling up stays on after page 2 and is switched off after
                    // page 3.
                    totalPage = one.getPageSize();
                }
                page = pagenow;
                adapter.notifyDataSetChanged();
                // This ends the spinner of whichever direction was pulled before the mode is
                // changed.
                lvPl.onRefreshComplete();
                // Pull-up stays on only while there are more pages than loaded.
                lvPl.setMode(page >= totalPage ? PullToRefreshBase.Mode.PULL_FROM_START
                        : PullToRefreshBase.Mode.BOTH);
                llNodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getView() == null) {
                    return;
                }
                // Only the indicator stops; page and list stay as they were, so the rows already
                // shown remain.
                lvPl.onRefreshComplete();
                T.showShort(getActivity(), "网络错误");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
