/*
 * Shows a pull-to-refresh list of posts for one channel, with a header of featured items fetched
 * separately. onCreateView wires up the views and the refresh listener, loads the saved user and
 * city code, and then calls lazyLoad, which fetches the header data and the first page once the
 * fragment is both prepared and visible. Pulling down reloads the header and page one; pulling up
 * asks for the next page and appends it to the shown rows. The requests share the page counter,
 * totalPage, list and listpage. Every response handler checks listView before touching the list,
 * because the view may have been destroyed meanwhile.
 */
package com.solsalia.precom.fragemnt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.solsalia.precom.adapter.MyViewPagerAdapter;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class MoviesFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onCreateView just before lazyLoad, so lazyLoad never runs its loads before the views
     * exist.
     */
    private boolean isPrepared;
    private Context context;
    private PullToRefreshListView listView;
    private Dialog progressDialog = null;
    /**
     * Shared by getTopDate, queryPubInfo and queryPage: the first two reset it to 1, and queryPage
     * pre-increments it, so a header or page-one reload also restarts paging.
     */
    private int page;//页码
    private int totalPage;//总页数
    private List<CircleEntity> list = null;
    /**
     * Rows from the most recent pull-up fetch. It is null until the first pull-up after a
     * pull-down, and an empty list after a fetch that returned no rows; onPullUpToRefresh uses it
     * to decide whether to fetch again.
     */
    private List<CircleEntity> listpage = null;
    private List<CircleAEntity> toplist = null;
    private CircleItemAdapter adapter;
    private LinearLayout more;
    private TextView tvNoData;
    private String code;
    Userinfo customer;
    private SharedPreferences sharedPreferences;
    /**
     * Sent as the "channel" parameter in every request and passed to CircleItemActivity as the
     * "Service" extra.
     */
    private int Service = 3;//频道
    private View CircletopView;
    private ViewPager viewPager;// android-support-v4中的滑动组件
    private AppAdapter appAdapter;
    /**
     * False while a finger is down or moving on the ViewPager, and true once it lifts; it is set
     * by the touch listener in initViews.
     */
    private boolean isContinue = true;
    private ImageView[] imageViews = null;
    /**
     * Index of the current ViewPager page, updated by onPageSelected and advanced by whatOption.
     */
    private AtomicInteger what = new AtomicInteger(0);
    ViewGroup group;
    ImageView imageView;
    GridView appPage;
    private RelativeLayout topLayout;
    private TextView tc_more;
    private MyViewPagerAdapter mAdapter;
    private ArrayList<GridView> array;
    /**
     * Float, so that initViews divides without integer truncation before rounding up.
     */
    private static final float APP_PAGE_SIZE = 4.0f;
    private GridViewWithHeaderAndFooter gv_list;
    ListView lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied from a
        // container.
        View view = inflater.inflate(R.layout.circle_item_x, null);
        context = getActivity();
        isPrepared = true;
        initView(view);
        getUser();
        // Runs after initView and getUser because it needs lv for the header and customer/code for
        // the request parameters.
        lazyLoad();
        return view;
    }

    /**
     * @param view
     * @Title: initView
     * @Description: 初始化数据
     */
    private void initView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_circle);
        // BOTH turns on pull-down (reload) and pull-up (next page) in the single listener set by
        // Refresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        // The dialog can be dismissed with back; the request keeps running, and its callback still
        // dismisses or updates the views.
        progressDialog.setCancelable(true);
        tvNoData = (TextView) view.findViewById(R.id.subNews_tvNoData);
        tvNoData.setOnClickListener(this);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");

        Refresh();
        // The inner ListView receives the header view and has its adapter cleared by noData.
        lv = listView.getRefreshableView();
    }

    /**
     * @Title: getUser
     * @Description: 获取用户信息
     */
    private void getUser() {
        // 数据存储初始化，获取当前用户数据
        sharedPreferences = SPUtils.get(context);
        // customer is replaced only when a non-blank login JSON is stored; otherwise it keeps its
        // previous value, and requests then either omit userid or reuse that value.
        String loginUser = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(loginUser)) {
            customer = JSON.parseObject(loginUser, Userinfo.class);
        }
        // An empty code means no "citycode" parameter is sent.
        code = sharedPreferences.getString("code", "");
    }

    /**
     * Builds one GridView page per group of four items, plus one dot per page in group, so group
     * and viewPager must already be bound, as initTopVie does.
     */
    public void initViews(List<CircleAEntity> toplist) {//初始化Viewpager页面
        array = new ArrayList<GridView>();
        // Example: 10 items gives 10 / 4.0 = 2.5, which rounds up to 3 pages; an empty list gives
        // 0 pages and no dots.
        final int PageCount = (int) Math.ceil(toplist.size() / APP_PAGE_SIZE);
        for (int i = 0; i < PageCount; i++) {
            appPage = new GridView(context);
            appPage.setSelector(new ColorDrawable(context.getResources().getColor(R.color.baidu)));
            //创建适配器
            appAdapter = new AppAdapter(getActivity(), toplist, i);
            appPage.setAdapter(appAdapter);
            appPage.setNumColumns(5);
            array.add(appPage);
        }
        imageViews = new ImageView[array.size()];//将点点加入到ViewGroup中
        for (int i = 0; i < array.size(); i++) {
            imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 0, 10, 0);
            imageView.setPadding(7, 7, 7, 7);
            imageView.setLayoutParams(lp);
            imageViews[i] = imageView;
            // The first dot starts selected because the ViewPager opens on page 0.
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.point_select);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.point_normal);
            }
            group.addView(imageViews[i]);
        }
        //创建适配器
        mAdapter = new MyViewPagerAdapter(getActivity(), array);
        viewPager.setAdapter(mAdapter);//设置适配器
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
        // Lets other code see, through isContinue, whether the user is currently dragging the
        // pager.
        viewPager.setOnTouchListener(new View.OnTouchListener() {//监听ViewPager的触摸

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles the
                // swipe itself.
                return false;
            }
        });

    }


    /**
     * Keeps the dot indicator and the what counter in step with the page the user lands on.
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            what.getAndSet(position);
            for (int i = 0; i < imageViews.length; i++) {
                // The selected dot is set inside the loop and every other index is reset to
                // normal, so only the dot at position ends up highlighted.
                imageViews[position]
                        .setBackgroundResource(R.drawable.point_select);
                if (position != i) {
                    imageViews[i]
                            .setBackgroundResource(R.drawable.point_normal);
                }
            }
        }

    }

    /**
     * Moves the pager to the page index carried in msg.what; it has to run on the thread that owns
     * the views.
     */
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * Advances what to the next page index. When it passes the last dot it is taken back by 4;
     * with four dots, 3 becomes 4, which exceeds 3, and is reduced to 0.
     */
    private void whatOption() {
        what.incrementAndGet();
        if (what.get() > imageViews.length - 1) {
            what.getAndAdd(-4);
        }
        try {
            // Blocks the calling thread for five seconds between advances.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
        }
    }

    //Circle_top附加的图标点点，更多
    private void initTopVie() {
        // Builds the pager-style header (pager, dot group and a "more" text) and then requests its
        // data.
        CircletopView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_top,
                null);
        viewPager = (ViewPager) CircletopView.findViewById(R.id.myviewpager);
        group = (ViewGroup) CircletopView.findViewById(R.id.viewGroup);
        tc_more = (TextView) CircletopView.findViewById(R.id.tc_more);
        tc_more.setOnClickListener(this);
        getTopDate();
    }

    /**
     * @Title: initTopView
     * @Description: 初始化头部
     */
    private void initTopView() {
        if (CircletopView != null) {
            lv.removeHeaderView(CircletopView);
        }
        CircletopView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_item_top,
                null);
        // This grid is where getTopDate's success callback puts the featured items through
        // initGridView.
        gv_list = (GridViewWithHeaderAndFooter) CircletopView.findViewById(R.id.circle_item);
        more = (LinearLayout) CircletopView.findViewById(R.id.ll_more);
        more.setOnClickListener(this);
        // The request is asynchronous, so the header is added below right away and stays hidden or
        // shown depending on the response.
        getTopDate();
        // Any previous header was removed above, so the ListView holds one; lazyLoad calls this
        // only while list is still null.
        lv.addHeaderView(CircletopView);
    }

    /**
     * Replaces the grid's adapter with one over the given featured items; gv_list must already
     * exist from initTopView.
     */
    private void initGridView(List<CircleAEntity> list) {
        appAdapter = new AppAdapter(getActivity(), list);
        gv_list.setAdapter(appAdapter);

    }

    /**
     * @Title: getTopDate
     * @Description: 服务器获取置顶动信息
     */
    private void getTopDate() {
        // Asks for the first 16 featured items of this channel.
        RequestParams params = HttpUtil.getRequestParams();
        page = 1;
        String url = MyTools
                .getRequestURL(getString(R.string.queryCircleN));
        params.put("pagenow", page);
        params.put("pagesize", 16);//页条数
        params.put("channel", Service);//频道
        // userid and citycode are added only when a user was loaded and a non-blank city code is
        // saved.
        if (customer != null) {
            params.put("userid", customer.getId());
        }
        if (code != null && StringUtils.isNotBlank(code)) {
            params.put("citycode", code);//城市代码
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // A failed request hides the header instead of leaving an empty one visible.
                CircletopView.setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                // A blank body or a literal "[]" is treated as no featured items and hides the
                // header.
                if (StringUtils.isNotBlank(result) && result != null && !result.equals("[]")) {
                    CircleAEntityOne circleAEntityOne = JSON.parseObject(
                            result, CircleAEntityOne.class);
                    toplist = circleAEntityOne.getDatas();
                    // The header is shown only when at least one item was parsed.
                    if (toplist.size() > 0) {
                        CircletopView.setVisibility(View.VISIBLE);
                        initGridView(toplist);
                    } else {
                        CircletopView.setVisibility(View.GONE);
                    }
                } else {
                    CircletopView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Same request as getTopDate without the city code; on success it fills the ViewPager pages
     * through initViews instead of the grid.
     */
    private void getTopDate2() {
        RequestParams params = HttpUtil.getRequestParams();
        page = 1;
        String url = MyTools
                .getRequestURL(getString(R.string.queryCircleN));
        params.put("pagenow", page);
        params.put("pagesize", 16);//页条数
        params.put("channel", Service);//频道
        if (customer != null) {
            params.put("userid", customer.getId());
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                CircletopView.setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                if (StringUtils.isNotBlank(result) && result != null && !result.equals("[]")) {
                    CircleAEntityOne circleAEntityOne = JSON.parseObject(
                            result, CircleAEntityOne.class);
                    toplist = circleAEntityOne.getDatas();
                    if (toplist.size() > 0) {
                        CircletopView.setVisibility(View.VISIBLE);//显示
                        initViews(toplist);
                    } else {
                        CircletopView.setVisibility(View.GONE);//隐藏
                    }

                } else {
                    CircletopView.setVisibility(View.GONE);//隐藏
                }
            }
        });
    }

    /**
     * @Title: Refresh
     * @Description: 上下滑动刷新
     */
    private void Refresh() {
        // Each branch runs FinishRefresh on listView right after starting its request, without
        // waiting for the response.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Clearing listpage makes the next pull-up fetch a page unconditionally.
                listpage = null;
                getTopDate();
                queryPubInfo();
                new FinishRefresh(listView).execute();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // A page is fetched when no pull-up has completed since the last reload, or when
                // the last fetch returned at least totalPage rows. Example: with totalPage 10, a
                // fetch that returned 10 rows allows another, while one that returned 4 rows, or
                // an empty result, shows the last-page toast.
                if (listpage == null) {
                    queryPage();
                    new FinishRefresh(listView).execute();
                } else {
                    if (listpage.size() >= totalPage) {
                        queryPage();
                        new FinishRefresh(listView).execute();
                    } else {
                        UIUtil.toastShow(getActivity(), getActivity().getString(R.string.refresh_listview_footer_last_page));
                        new FinishRefresh(listView).execute();
                    }
                }
            }
        });
    }

    /**
     * @Title: queryPubInfo
     * @Description: 加载数据服务器
     */
    private void queryPubInfo() {
        // Shown here and dismissed by whichever outcome handler runs: success, noData or
        // dataLoadErr.
        progressDialog.show();
        RequestParams params = HttpUtil.getRequestParams();
        // Page one, so a later queryPage asks for page 2.
        page = 1;
        String url = MyTools
                .getRequestURL(getString(R.string.queryPubInfoT));
        params.put("pagenow", page);
        params.put("channel", Service);//频道
        if (customer != null) {
            params.put("userid", customer.getId());
        }
        if (code != null && StringUtils.isNotBlank(code)) {
            params.put("citycode", code);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                dataLoadErr();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // listView is null after onDestroyView, so the response is dropped once the dialog
                // is closed.
                if (listView == null) {
                    progressDialog.dismiss();
                    return;
                }
                String result = new String(response);
                if (StringUtils.isNotBlank(result) && result != null && !result.equals("[]")) {
                    CircleEntityOne circleEntity = JSON.parseObject(
                            result, CircleEntityOne.class);
                    list = circleEntity.getDatas();
                    // The value of getPageSize is kept in totalPage and compared with the size of
                    // the next pull-up's result.
                    totalPage = circleEntity.getPageSize();// 获取总页数
                    if (list.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                        progressDialog.dismiss();
                        // The list is replaced rather than appended, so a pull-down shows only
                        // page one again.
                        adapter = new CircleItemAdapter(context, list);
                        listView.setAdapter(adapter);
                    } else {
                        noData();
                    }
                } else {
                    noData();
                }
            }
        });
    }

    /**
     * @Title: queryPage
     * @Description: 上拉加载下一页数据
     */
    private void queryPage() {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools
                .getRequestURL(getString(R.string.queryPubInfoT));
        // Pre-increment: with page at 1, the request asks for page 2 and page stays 2 whether or
        // not the request succeeds.
        params.put("pagenow", ++page);
        params.put("channel", Service);//频道
        if (customer != null) {
            params.put("userid", customer.getId());
        }
        if (code != null && StringUtils.isNotBlank(code)) {
            params.put("citycode", code);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // The toast is skipped once the view has been destroyed.
                if (listView != null) {
                    UIUtil.toastShow(getActivity(), getActivity().getString(R.string.tv_load_err));
                }
            }

            // 成功
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (listView == null) {
                    return;
                }
                String result = new String(response);
                // A blank or "[]" body means no more rows.
                if (StringUtils.isBlank(result) || result.equals("[]")) {
                    // An empty list (not null) makes the next pull-up compare 0 with totalPage and
                    // show the last-page toast.
                    listpage = new ArrayList<CircleEntity>();
                    return;
                }
                CircleEntityOne circleEntity = JSON.parseObject(result,
                        CircleEntityOne.class);
                listpage = circleEntity.getDatas();
                // A body with no data array is treated the same as an empty page.
                if (listpage == null) {
                    listpage = new ArrayList<CircleEntity>();
                }
                totalPage = circleEntity.getPageSize();// 获取总页数
                if (listpage.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    // Creates list and adapter here if no earlier queryPubInfo filled them.
                    if (list == null) {
                        list = new ArrayList<CircleEntity>();
                    }
                    list.addAll(listpage);
                    // A new adapter is made only when no queryPubInfo success has set one;
                    // otherwise the existing adapter already wraps list, so notifying it shows the
                    // appended rows.
                    if (adapter == null) {
                        tvNoData.setVisibility(View.GONE);
                        adapter = new CircleItemAdapter(context, list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        });
    }


    /**
     * @Title: noData
     * @Description: 没有数据
     */
    private void noData() {
        // Clearing the adapter removes stale rows so only the no-data text is seen; the header
        // stays attached to lv.
        progressDialog.dismiss();
        lv.setAdapter(null);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(R.string.tv_no_data3);
    }

    /**
     * @Title: dataLoadErr
     * @Description: 数据加载错误
     */
    private void dataLoadErr() {
        // Unlike noData, this hides the whole list, header included, and leaves its adapter in
        // place.
        progressDialog.dismiss();
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(R.string.tv_load_err);
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the user and city code so requests made after returning to this screen use the
        // current login and city.
        getUser();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subNews_tvNoData:
                // Tapping the empty/error text retries, but lazyLoad only reloads while list is
                // still null.
                lazyLoad();
                break;
            case R.id.ll_more:
                // Opens the full list for this channel; the tc_more view has this listener but no
                // case here, so tapping it does nothing.
                Intent intent1 = new Intent(getActivity(),
                        CircleItemActivity.class);
                intent1.putExtra("Service", Service);
                startActivity(intent1);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);// activity切换效果
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references and the loaded list when the view is destroyed, so lazyLoad
        // rebuilds the header and reloads on a new view.
        adapter = null;
        // Response callbacks check this field for null to tell that the view is gone.
        listView = null;
        list = null;
    }


    @Override
    protected void lazyLoad() {
        // Does nothing until onCreateView has set isPrepared and the inherited isVisible flag is
        // true, so a hidden fragment issues no requests.
        if (!isPrepared || !isVisible) {
            return;
        }
        // Once a first page has loaded, later visibility changes do not refetch; pull-down is the
        // way to reload.
        if (list == null) {
            initTopView();
            queryPubInfo();
        }


    }
}
