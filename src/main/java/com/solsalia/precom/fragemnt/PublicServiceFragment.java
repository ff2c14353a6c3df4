/*
 * Shows the circles and the posts of circle channel 1 and loads each by POST. onCreateView builds
 * the pull-to-refresh list with the circle grid as its header and sets the pull handlers, then
 * calls lazyLoad, which fetches only once the view is built, the tab is visible and no posts are
 * held yet. The fields list, page and totalPage are shared by the queryPubInfo callbacks and the
 * pull-up handler: page 1 replaces the posts and later pages are appended. getUser reads the saved
 * login and city code, and channelParams attaches them to every request. The empty-state text also
 * works as a retry button.
 */
package com.solsalia.precom.fragemnt;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.CircleItemActivity;
import com.solsalia.precom.adapter.AppAdapter;
import com.solsalia.precom.adapter.CircleItemAdapter;
import com.solsalia.precom.entity.CircleAEntity;
import com.solsalia.precom.entity.CircleAEntityOne;
import com.solsalia.precom.entity.CircleEntity;
import com.solsalia.precom.entity.CircleEntityOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.UIUtil;
import com.solsalia.precom.view.GridViewWithHeaderAndFooter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 公共服务 tab of the circles home (circle channel 1): the channel's circles on top (queryCircleN,
 * first 16; "more" opens CircleItemActivity) and its posts below (queryPubInfoT), pull down to
 * reload, pull up for the next page. Loads when first shown.
 */
public class PublicServiceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sent as the "channel" parameter of both requests and passed as the "Service" extra when
     * "more" opens CircleItemActivity.
     */
    private static final int SERVICE = 1;//频道

    /**
     * Set true only after the views exist and false again in onDestroyView; lazyLoad will not
     * fetch without it, because the response callbacks write into these views.
     */
    private boolean isPrepared;
    private PullToRefreshListView listView;
    private TextView tvNoData;
    private View topView;
    private GridViewWithHeaderAndFooter gvCircles;
    private Dialog progressDialog = null;
    private CircleItemAdapter adapter;
    /**
     * Stays null until a non-empty first page arrives, and lazyLoad and the pull-up handler treat
     * null as "nothing loaded". page is the last page merged in, and totalPage is the count the
     * server reported with it.
     */
    private List<CircleEntity> list;
    private int page, totalPage;
    /**
     * customer is null when nobody is logged in, and code is empty when no city is saved.
     * channelParams leaves out the matching parameter in either case.
     */
    private Userinfo customer;
    private String code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_item_x, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_circle);
        // BOTH enables pulling down to reload page 1 and pulling up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        tvNoData = (TextView) view.findViewById(R.id.subNews_tvNoData);
        tvNoData.setOnClickListener(this);

        topView = inflater.inflate(R.layout.circle_item_top, null);
        gvCircles = (GridViewWithHeaderAndFooter) topView.findViewById(R.id.circle_item);
        LinearLayout more = (LinearLayout) topView.findViewById(R.id.ll_more);
        more.setOnClickListener(this);
        // Added as a list header so the circle grid scrolls with the posts. getTopDate hides it
        // when there are no circles.
        listView.getRefreshableView().addHeaderView(topView);

        // Shown only for page-1 loads and dismissed in both callbacks of queryPubInfo. It is
        // cancellable, so the user can close it while a request is still running.
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull down reloads the circles and the first page of posts. FinishRefresh is
                // started at once and does not wait for either response.
                getTopDate();
                queryPubInfo(1);
                new FinishRefresh(listView).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Fetches only while more pages remain. For example, after page 2 of 3 this
                // requests page 3, and after page 3 of 3 it shows the last-page toast. With no
                // list yet, the toast is shown too.
                if (list != null && page < totalPage) {
                    queryPubInfo(page + 1);
                } else {
                    UIUtil.toastShow(getActivity(), getString(R.string.refresh_listview_footer_last_page));
                }
                new FinishRefresh(listView).execute();
            }
        });
        // Read before lazyLoad so the first requests already carry userid and citycode.
        getUser();
        isPrepared = true;
        // Covers the case where the tab is already visible when its view is created.
        lazyLoad();
        return view;
    }

    private void getUser() {
        // "loginUser" holds the user as JSON, and a blank value leaves customer null, as a
        // logged-out user.
        String loginUser = SPUtils.get(getActivity()).getString("loginUser", "");
        customer = StringUtils.isNotBlank(loginUser) ? JSON.parseObject(loginUser, Userinfo.class) : null;
        code = SPUtils.get(getActivity()).getString("code", "");
    }

    private RequestParams channelParams(int pagenow) {
        // Holds the parameters both requests share. userid is added only when logged in and
        // citycode only when non-blank. Page size is left to each caller.
        RequestParams params = HttpUtil.getRequestParams();
        params.put("pagenow", pagenow);
        params.put("channel", SERVICE);
        if (customer != null) {
            params.put("userid", customer.getId());
        }
        if (StringUtils.isNotBlank(code)) {
            params.put("citycode", code);//城市代码
        }
        return params;
    }

    // 频道下的圈子
    private void getTopDate() {
        RequestParams params = channelParams(1);
        // Asks for one page of 16 circles. "more" opens the full list in CircleItemActivity.
        params.put("pagesize", 16);
        HttpUtil.post(MyTools.getRequestURL(getString(R.string.queryCircleN)), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                List<CircleAEntity> circles = null;
                // A blank body or the literal "[]" counts as no circles and is never parsed.
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    circles = JSON.parseObject(result, CircleAEntityOne.class).getDatas();
                }
                // The header shows only with at least one circle. An empty answer or a failed
                // request hides it.
                if (circles != null && circles.size() > 0) {
                    topView.setVisibility(View.VISIBLE);
                    gvCircles.setAdapter(new AppAdapter(getActivity(), circles));
                } else {
                    topView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                topView.setVisibility(View.GONE);
            }
        });
    }

    // 频道下的动态, one page (from 1); page 1 replaces the list, later pages are appended.
    private void queryPubInfo(final int pagenow) {
        // Only page 1 blocks with the dialog, because later pages already show the pull-up
        // indicator.
        if (pagenow == 1) {
            progressDialog.show();
        }
        HttpUtil.post(MyTools.getRequestURL(getString(R.string.queryPubInfoT)), channelParams(pagenow), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Dismissed before anything else so that no outcome below leaves it on screen.
                progressDialog.dismiss();
                String result = new String(response);
                CircleEntityOne one = null;
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    one = JSON.parseObject(result, CircleEntityOne.class);
                }
                // An empty answer clears everything on page 1 and shows the no-data text. On a
                // later page nothing changes and page is not advanced, so the next pull up asks
                // for the same page again.
                if (one == null || one.getDatas() == null || one.getDatas().isEmpty()) {
                    if (pagenow == 1) {
                        list = null;
                        listView.getRefreshableView().setAdapter(null);
                        tvNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText(R.string.tv_no_data3);
                    }
                    return;
                }
                // A later page has nothing to append to when list is null, as it is after
                // onDestroyView or after an empty page 1, so the response is dropped.
                if (pagenow != 1 && list == null) {
                    return;
                }
                page = pagenow;
                // The pull-up handler compares page against this value.
                totalPage = one.getPageSize();// 总页数
                tvNoData.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                if (pagenow == 1) {
                    list = one.getDatas();
                    adapter = new CircleItemAdapter(getActivity(), list);
                    // Page 1 builds a new adapter over the new list. The empty case above clears
                    // the adapter of the inner ListView instead.
                    listView.setAdapter(adapter);
                } else {
                    // Appends to the list that was handed to the adapter on page 1, then tells the
                    // adapter to redraw.
                    list.addAll(one.getDatas());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                progressDialog.dismiss();
                // Only a failed page 1 shows the load error and hides the list. A failed later
                // page leaves the posts already shown in place.
                if (pagenow == 1) {
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(R.string.tv_load_err);
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the login and city code so that later requests reflect changes made on other
        // screens. This does not reload anything.
        getUser();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subNews_tvNoData:
                // Tapping the no-data or error text retries both requests.
                getTopDate();
                queryPubInfo(1);
                break;
            case R.id.ll_more:
                Intent intent = new Intent(getActivity(), CircleItemActivity.class);
                intent.putExtra("Service", SERVICE);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing list as well lets the next created view load again through lazyLoad.
        isPrepared = false;
        list = null;
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from the base class. A non-null list means the data is already loaded,
        // so returning to the tab does not fetch again.
        if (!isPrepared || !isVisible || list != null) {
            return;
        }
        getTopDate();
        queryPubInfo(1);
    }
}
