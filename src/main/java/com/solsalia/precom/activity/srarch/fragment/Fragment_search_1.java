/*
 * Shows news search results for the keyword held in SearchNewsFragmentActivity_hot.mytext, loading
 * pages from the getNewsByTitle endpoint into a pull-to-refresh list. onCreateView reads the saved
 * user and city code, requests page 1 through initNewsData, then wires the listeners that either
 * reload page 1 (pull down) or append later pages through Page (scrolling near the end).
 * initNewsData replaces newsList and builds a new adapter over it, while Page adds to that same
 * list and notifies the adapter, so Page relies on the first load having set mAdapter. Item clicks
 * choose a screen from the item's isnews, adtype, newstype and showType values. Some choices first
 * send further requests, which store video fields in shared members before they open a player.
 */
package com.solsalia.precom.activity.srarch.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.JumpTo;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.NewsProjectActivity_news;
import com.solsalia.precom.activity.NewsProjectActivity_news1;
import com.solsalia.precom.activity.NewsProjectActivity_news2;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.activity.srarch.SearchNewsFragmentActivity_hot;
import com.solsalia.precom.adapter.NewsTopAdapter3245;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.NewsTopOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class Fragment_search_1 extends Fragment {
    /**
     * Current result rows. The adapter is built over this exact list instance, so Page's addAll
     * shows up in the adapter without a new adapter.
     */
    List<NewsTop> newsList = new ArrayList<>();
    /**
     * Rows from the latest page response. A pull-down sets it to null and a successful Page call
     * assigns it again.
     */
    List<NewsTop> listpage = new ArrayList<>();
    /**
     * page is the last page number requested: initNewsData sets it to 1 and Page increments it
     * before each request, so the first Page call asks for page 2. totalPage keeps the pageSize
     * value of the latest response.
     */
    private int page, totalPage;
    private PullToRefreshListView listView;// 新闻列表
    NewsTopAdapter3245 mAdapter;
    RelativeLayout rl_nodata;
    String searchTxt = "";
    protected boolean isVisible = false;
    protected boolean mIsViewCreated = false;
    private Userinfo userinfo;//当前登录用户
    private SharedPreferences sharedPreferences;
    /**
     * City code read from preferences key "code" with an empty default. It is only sent as
     * citycode when it is not blank.
     */
    private String code;
    /**
     * Set to 1 for ad rows and 0 for news rows before navigation. It is passed to PhtotActivity as
     * the "IsNews" extra.
     */
    private int ISNEWS;
    /**
     * path, pathType and fm are shared by both video lookups. Each response overwrites them before
     * the player is opened.
     */
    private String path;
    String pathType;
    private String fm;
    /**
     * True while a Page request is in flight. It is cleared in both onSuccess and onFailure, so a
     * failed request does not block later paging.
     */
    private boolean isPaging = false;
    /**
     * Builds the fragment with the keyword stored under "txt" in its arguments. onCreateView takes
     * the keyword from SearchNewsFragmentActivity_hot.mytext.
     */
    public static Fragment_search_1 newInstance(String txt) {
        Fragment_search_1 newFragment = new Fragment_search_1();
        Bundle bundle = new Bundle();
        bundle.putString("txt", txt);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_search_list, null);
        // The keyword is captured once here. Pull-down refresh and every Page call reuse
        // searchTxt, while this first load reads the static field directly.
        searchTxt = SearchNewsFragmentActivity_hot.mytext;
        initView(view);
        // Must run before initNewsData so that userid and citycode are already set when the first
        // request is built.
        getUser();
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_circle_item);
        rl_nodata = (RelativeLayout) view.findViewById(R.id.rl_nodata);
        // Only pull-down is enabled, so the empty onPullUpToRefresh never fires. Later pages come
        // from the last-item and scroll listeners instead.
        listView.setMode(Mode.PULL_FROM_START);
        initNewsData(SearchNewsFragmentActivity_hot.mytext);// 加载数据
        Refresh();
        return view;
    }

    /**
     * Installs the three list listeners: pull-down reloads page 1, and both the last-item and
     * scroll callbacks may request the next page.
     */
    private void Refresh() {
        // 下拉刷新与滚动加载更多
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing listpage does not empty the list. initNewsData resets page to 1 and, on
                // a non-empty response, swaps in a fresh list and adapter.
                listpage = null;
                initNewsData(searchTxt);
                // FinishRefresh is started as soon as the request call returns, without waiting
                // for the response.
                new FinishRefresh(listView).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
        });

        // The last-item listener also calls Page, so reaching the end of the list can start a page
        // request from here or from onScroll; Page ignores calls while a request is in flight.
        listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            public void onLastItemVisible() {
                Page(searchTxt);
                new FinishRefresh(listView).execute();
            }
        });
        listView.setOnScrollListener(new OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Requests the next page once the last visible row is exactly the third from the
                // end. This check runs on every scroll callback; Page ignores repeated calls while
                // a page request is still in flight.
                if (view.getLastVisiblePosition() == view.getCount() - 3) {
                    Page(searchTxt);
                    new FinishRefresh(listView).execute();
                }
                // Second trigger: the last row is visible and its bottom edge is flush with the
                // list's bottom. For example, with 20 items, position 19 has to be fully scrolled
                // into view.
                if (totalItemCount > 0 && (view.getLastVisiblePosition() == totalItemCount - 1)) {
                    if(view.getBottom()==view.getChildAt(view.getChildCount()-1).getBottom()){
                        Page(searchTxt);
                        new FinishRefresh(listView).execute();
                    }
                }
                Log.e("11111111111", "1111111111");
            }
        });
    }
    /**
     * Chooses the destination for a clicked row. Rows whose isnews is "no" are ads and branch on
     * adtype; all other rows branch on newstype. Any adtype or newstype not matched by a branch
     * only marks the row as read and does nothing else.
     */
    AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            NewsTop newsforlistview = (NewsTop) parent.getAdapter().getItem(position);
            TextView title = (TextView) view.findViewById(R.id.item_title);

            // Marks the item object itself and greys the visible title row at once, before the new
            // screen opens.
            newsforlistview.setIsclick(true);
            title.setTextColor(getActivity().getResources().getColor(R.color.ss_comment_time));
            if (StringUtils.isNotBlank(newsforlistview.getIsnews())
                    && newsforlistview.getIsnews().equals("no")) {// 广告
                ISNEWS = 1;
                // A tracking failure is swallowed so the click still goes on to navigate.
                try {
                    MaiDianUtil.maidian_articleclick(getActivity(), "",
                            MaiDianUtil.clicktext + "/" + newsforlistview.getKeyword(),
                            "/", newsforlistview.getId() + "");
                } catch (Exception e) {
                }

                if (newsforlistview.getAdtype() == 1) {
                    // 广告--》直播
                    getUser();
                    Intent intent_link = new Intent(getActivity(), LiveNewsActivity.class);
                    // The ad route passes the live id as "liveid". The newstype 9 route in
                    // getNewsById passes a LiveEntity under "live" instead.
                    intent_link.putExtra("liveid",newsforlistview.getInfoid());
                    intent_link.putExtra("user", userinfo);
                    getActivity().startActivity(intent_link);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (newsforlistview.getAdtype() == 0) {
                    // 广告--》外链
                    Intent intent_link = new Intent(getActivity(), JumpTo.class);
                    intent_link.putExtra("Title", newsforlistview.getTitle());
                    intent_link.putExtra("Url", newsforlistview.getUrl());
                    intent_link.putExtra("PicUrl", newsforlistview.getTitleimg());
                    getActivity().startActivity(intent_link);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (newsforlistview.getAdtype() == 2) {
                    // 广告--》图集
                    Intent intent_link = new Intent(getActivity(), PhtotActivity.class);
                    intent_link.putExtra("news",newsforlistview);
                    intent_link.putExtra("id",newsforlistview.getId());
                    intent_link.putExtra("IsNews",ISNEWS);
                    getActivity().startActivity(intent_link);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (newsforlistview.getAdtype() == 3) {
                } else if (newsforlistview.getAdtype() == 5) {
                    // Short-video ads are looked up by the row's own id, then opened in
                    // VideoActivity_short.
                    getShortVideoById(newsforlistview.getId() + "");
                } else if (newsforlistview.getAdtype() == 12) {
                } else if (newsforlistview.getAdtype() == 8) {
                } else if (newsforlistview.getAdtype() == 9) {
                }
            } else {
                ISNEWS = 0;
                if (newsforlistview.getNewstype() == 1) {// 图集
                    Intent intent_phtot = new Intent(getActivity(),
                            PhtotActivity.class);
                    intent_phtot.putExtra("news", newsforlistview);
                    intent_phtot.putExtra("id", newsforlistview.getId());
                    intent_phtot.putExtra("IsNews", ISNEWS);
                    intent_phtot.putExtra("allowcomm", newsforlistview.getAllowcomm());
                    getActivity().startActivity(intent_phtot);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (newsforlistview.getNewstype() == 3) {// 专题
                    Intent intent_project = new Intent(getActivity(),
                            NewsProjectActivity.class);
                    intent_project.putExtra("isFromMain", false);
                    intent_project.putExtra("news", newsforlistview);
                    intent_project.putExtra("id", newsforlistview.getId());
                    intent_project.putExtra("allowcomm", newsforlistview.getAllowcomm());
                    getActivity().startActivity(intent_project);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (newsforlistview.getNewstype() == 4) {// 外链
                    Intent intent_link1 = new Intent(getActivity(),
                            NewsLinkActivity.class);
                    intent_link1.putExtra("isFromMain", false);
                    intent_link1.putExtra("news", newsforlistview);
                    intent_link1.putExtra("id", newsforlistview.getId());
                    intent_link1.putExtra("allowcomm", newsforlistview.getAllowcomm());
                    getActivity().startActivity(intent_link1);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (newsforlistview.getNewstype() == 5) {
                    getShortVideoById(newsforlistview.getId()+"");
                } else if (newsforlistview.getNewstype() == 7) {// 专题，按展示类型选择页面
                    // Topic rows pick a screen by showType: 1 opens NewsProjectActivity_news2, 2
                    // opens NewsProjectActivity_news1, and any other value opens
                    // NewsProjectActivity_news.
                    if (newsforlistview.getShowType() == 1) {
                        Intent intent_project1 = new Intent(getActivity(),
                                NewsProjectActivity_news2.class);
                        intent_project1.putExtra("isFromMain", false);
                        intent_project1.putExtra("news", newsforlistview);
                        intent_project1.putExtra("id", newsforlistview.getId());
                        intent_project1.putExtra("allowcomm", newsforlistview.getAllowcomm());
                        getActivity().startActivity(intent_project1);
                        getActivity().overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else if (newsforlistview.getShowType() == 2) {
                        Intent intent_project1 = new Intent(getActivity(),
                                NewsProjectActivity_news1.class);
                        intent_project1.putExtra("isFromMain", false);
                        intent_project1.putExtra("news", newsforlistview);
                        intent_project1.putExtra("id", newsforlistview.getId());
                        intent_project1.putExtra("allowcomm", newsforlistview.getAllowcomm());
                        getActivity().startActivity(intent_project1);
                        getActivity().overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else {
                        Intent intent_project1 = new Intent(getActivity(),
                                NewsProjectActivity_news.class);
                        intent_project1.putExtra("isFromMain", false);
                        intent_project1.putExtra("news", newsforlistview);
                        intent_project1.putExtra("id", newsforlistview.getId());
                        intent_project1.putExtra("allowcomm", newsforlistview.getAllowcomm());
                        getActivity().startActivity(intent_project1);
                        getActivity().overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    }
                }else if (newsforlistview.getNewstype() == 8) {
                    // Types 8, 9, 10 and 12 first fetch the full record by id. getNewsById then
                    // branches on this clicked row's newstype, not on the fetched record's type.
                    getNewsById(newsforlistview.getId(),newsforlistview);
                } else if (newsforlistview.getNewstype() == 9) {
                    getNewsById(newsforlistview.getId(),newsforlistview);
                } else if (newsforlistview.getNewstype() == 10) {
                    getNewsById(newsforlistview.getId(),newsforlistview);
                } else if (newsforlistview.getNewstype() == 12) {
                    getNewsById(newsforlistview.getId(),newsforlistview);
                }  else if (newsforlistview.getNewstype() ==55) {
                        /* 外链 */
                    Intent intent_link = new Intent(getActivity(),
                            JumpTo.class);
                    intent_link.putExtra("Title", newsforlistview.getTitle());
                    // For newstype 55 and 66 the link URL is carried in summary, while the ad link
                    // branch uses getUrl.
                    intent_link.putExtra("Url", newsforlistview.getSummary());
                    intent_link.putExtra("PicUrl", newsforlistview.getTitleimg());
                    getActivity().startActivity(intent_link);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (newsforlistview.getNewstype() ==66) {
                    /* 外链 */
                    Intent intent_link = new Intent(getActivity(),
                            JumpTo.class);
                    intent_link.putExtra("Title", newsforlistview.getTitle());
                    intent_link.putExtra("Url", newsforlistview.getSummary());
                    intent_link.putExtra("PicUrl", newsforlistview.getTitleimg());
                    getActivity().startActivity(intent_link);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else {// 新闻
                    // Fallback for any newstype not matched above. It opens NewsDetail without the
                    // slide transition that the other branches apply.
                    Intent intent_news = new Intent(getActivity(),
                            NewsDetail.class);
                    intent_news.putExtra("isFromMain", false);
                    intent_news.putExtra("news", newsforlistview);
                    intent_news.putExtra("id", newsforlistview.getId());
                    intent_news.putExtra("allowcomm", newsforlistview.getAllowcomm());
                    getActivity().startActivity(intent_news);
                }
            }

        }

    };

    @Override
    public void onPause() {
        // Clears the fragment's own visibility flag whenever the fragment pauses.
        if(isVisible()||isVisible){
            isVisible=false;
        }
        super.onPause();
    }

    // 销毁
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewCreated = false;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * Title and introduction of the last short video looked up. mid is its video id, or the event
     * id for live lookups.
     */
    String mid="";
    String title="";
    String jianjie="";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Loads page 1 for param. A blank param shows a toast and sends nothing. A blank or "[]" body
     * leaves the current list and visibility as they are. A non-empty result replaces the list and
     * adapter; an empty datas list hides the list and shows the no-data layout. The analytics
     * event records searchTxt even when param differs.
     */
    private void initNewsData(String param) {
        MC.umengEvent(getActivity(), "news_search_result", "新闻搜索记录", "", "", "", "", "",
                "", "", searchTxt);
        String url = null;
        RequestParams params = HttpUtil.getRequestParams();
        if (StringUtils.isNotBlank(param)) {// 搜索新闻
            url = MyTools
                    .getRequestURL(getString(R.string.getNewsByTitle));
            params.put("filtercond", param);
            // Resetting here means a refresh restarts paging, so the next Page call asks for page
            // 2.
            page = 1;
            params.put("pagenow", page);// 发送的页数
            if (userinfo != null) {
                params.put("userid", userinfo.getId());
            }
            if (code != null && StringUtils.isNotBlank(code)) {
                params.put("citycode", code);
            }
        } else {
            com.muzhi.camerasdk.library.utils.T.showShort(getActivity(), "搜索关键字不能为空");
            return;
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String datastr = new String(arg2);
                if (StringUtils.isNotBlank(datastr) && !datastr.equals("[]")) {
                    NewsTopOne topOne = JSON.parseObject(datastr, NewsTopOne.class);
                    // Replaces the list reference; the new adapter below wraps this list so that
                    // later appends reach it.
                    newsList = topOne.getDatas();
                    totalPage = topOne.getPageSize();

                    if(newsList != null && newsList.size() > 0){
                        listView.setVisibility(View.VISIBLE);
                        mAdapter = new NewsTopAdapter3245(getActivity(), newsList,userinfo);
                        listView.setAdapter(mAdapter);
                        // The click listener is set again on each load; it is the same ItemClick
                        // instance every time.
                        listView.setOnItemClickListener(ItemClick);
                        listView.setVisibility(View.VISIBLE);
                        rl_nodata.setVisibility(View.GONE);
                    }else {
                        listView.setVisibility(View.GONE);
                        rl_nodata.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                com.muzhi.camerasdk.library.utils.T.showShort(getActivity(), "网络错误");
            }
        });
    }

    /**
     * Requests page + 1 and appends its rows. Calls made while isPaging is true return at once,
     * which folds the many scroll-driven triggers into one request at a time.
     */
    private void Page(String param){
        RequestParams params = HttpUtil.getRequestParams();
        if (isPaging) {
            return;
        }
        // Set before the post so scroll callbacks arriving before the response return early.
        isPaging = true;
        String url = MyTools.getRequestURL(
                getString(R.string.getNewsByTitle));
        page++;
        params.put("pagenow", page);// 发送的页数
        params.put("filtercond", param);//关键字
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
        }
        if (code != null && StringUtils.isNotBlank(code)) {
            params.put("citycode", code);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                isPaging = false;
                String response = new String(responseBody);
                // A blank or "[]" body adds nothing; the flag has already been cleared above, so a
                // later scroll can try again.
                if (StringUtils.isNotBlank(response)
                        && !response.equals("[]")) {
                    NewsTopOne topOne = JSON.parseObject(response, NewsTopOne.class);
                    listpage = topOne.getDatas();
                    totalPage = topOne.getPageSize();

                    if (listpage != null && listpage.size() > 0) {
                        // Appends to the list instance that the adapter holds, then notifies the
                        // adapter so the new rows are drawn.
                        newsList.addAll(listpage);
                        mAdapter.notifyDataSetChanged();
                        listView.setOnItemClickListener(ItemClick);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable arg3) {
                isPaging = false;
                com.muzhi.camerasdk.library.utils.T.showShort(getActivity(), "网络错误");
            }
        });
    }

    private void initView(View view) {
    }
    /**
     * Parses the logged-in user from the JSON stored under "loginUser". It returns null when that
     * value is missing or blank.
     */
    public static Userinfo getLoginCustomer(Context context) {
        SharedPreferences sp = SPUtils.get(context);
        String response = sp.getString("loginUser", "");
        if (StringUtils.isNotBlank(response)) {
            return JSON.parseObject(response, Userinfo.class);
        }
        return null;
    }
    /**
     * Parses the user the same way as getLoginCustomer. A blank stored value leaves the previous
     * userinfo unchanged rather than clearing it. It also refreshes code, defaulting to an empty
     * string.
     */
    private void getUser() {
        sharedPreferences = SPUtils.get(getActivity());
        String response = sharedPreferences.getString("loginUser", "");
        if(StringUtils.isNotBlank(response)){
            userinfo = JSON.parseObject(response,Userinfo.class);
        }
        code = sharedPreferences.getString("code", "");//城市编码
    }

    //短视频点击跳转短视频界面
    private void getShortVideoById(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getActivity().getString(R.string.getShortVideoById));
        Userinfo customer = getLoginCustomer(getActivity());

        params.put("id", id);
        if (customer != null) {
            params.put("userid", customer.getId());
        }

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String json = new String(arg2);
                if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
                    if(json.length()>4){
                    ShortVideoBean bean = JSON.parseObject(json, ShortVideoBean.class);
                        FragmentActivity mcontext=getActivity();
                        fm=bean.getScreenshot();
                        mid=bean.getVideoid();
                        title=bean.getNAME();
                        jianjie=bean.getIntroduction();
                        path=bean.getSourceurl();
                        if(path!=null&&path.trim().length()!=0){
                            pathType="null";
                            // Picks the play type: an rtmp URL is "live", an http URL containing
                            // ".flv" is "live", and any other http URL, for example one ending in
                            // ".mp4", is "record".
                            if(path.startsWith("http")||path.startsWith("rtmp")){
                                if(path.startsWith("rtmp")){
                                    pathType="live";
                                }else if(path.startsWith("http")){
                                    if (path.contains(".flv")){
                                        pathType="live";
                                    }else {
                                        pathType="record";
                                    }
                                }else {
                                    pathType="record";
                                }
                                // Passes the URL, type, cover image, video id, name, introduction,
                                // publish time, record id and collect flag, each as a string.
                                VideoActivity_short.intentTo1(mcontext, path, pathType, "1",
                                        fm, mid, title,jianjie,"0",
                                        bean.getPublishtime(),bean.getId()+"", bean.getIscollect()+"");
                            }else {
                                Toast.makeText(getActivity(),"抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(getActivity(),"抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Full record from the latest getNewsById response. Its infoId selects the live event, stretch
     * detail or short video to open.
     */
    NewsTop detailNews;
    /**
     * Fetches the full record for newsid, then uses mynews's type to decide: 8 looks up a live
     * event, 9 opens LiveNewsActivity, 10 opens StretchDetailsActivity, and 12 looks up a short
     * video, each keyed by the record's infoId. Failures are ignored with no message.
     */
    private void getNewsById(int newsid,NewsTop mynews) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getActivity().getResources().getString(R.string.getNewsByID));

        params.put("newsid", newsid);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String json = new String(arg2);
                if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
                    detailNews = JSON.parseObject(json, NewsTop.class);
                    if (mynews.getNewstype() == 8) {
                        getShortVideoByIdzhibo(detailNews.getInfoId()+"");
                    }else if (mynews.getNewstype() == 9) {
                        if(detailNews.getInfoId()!=null){
                            LiveEntity liveEntity=new LiveEntity();
                            // Integer.parseInt needs infoId to be a decimal integer string; any
                            // other text throws NumberFormatException here.
                            liveEntity.setId(Integer.parseInt(detailNews.getInfoId()));
                            Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                            intent.putExtra("live", liveEntity);
                            intent.putExtra("user", userinfo);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }else if (mynews.getNewstype() == 10) {
                        if (detailNews.getInfoId() != null) {
                            Intent nesa = new Intent(getActivity(),StretchDetailsActivity.class);
                            nesa.putExtra("id",detailNews.getInfoId()+"");
                            startActivity(nesa);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else if (mynews.getNewstype() == 12) {
                        if(detailNews.getInfoId()!=null) {
                            getShortVideoById(detailNews.getInfoId() + "");
                        }
                    }

                }
            }
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }
        });

    }
    //直播点击跳转直播界面
    private void getShortVideoByIdzhibo(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getActivity().getResources().getString(R.string.getLiveEventById));
        Userinfo customer = getLoginCustomer(getActivity());
        params.put("id", id);
        if (customer != null) {
            params.put("userid", customer.getId());
        }

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String json = new String(arg2);
                if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
                    if(json.length()>4){

                    LiveVideoBean bean = JSON.parseObject(json, LiveVideoBean.class);
                        FragmentActivity mcontext=getActivity();
                        path = bean.getRtmpurl();
                        fm = bean.getCapture();
                        // The event's actid becomes the video id passed to the player as a string.
                        mid = "" + bean.getActid();
                        path = bean.getRtmpurl();
                        // The stream URL depends on state: "offline" uses recordurl, "online" uses
                        // rtmpurl, and a null or any other state keeps rtmpurl.
                        if (bean.getState() != null) {
                            if (bean.getState().equals("offline")) {
                                path = bean.getRecordurl();
                            } else if (bean.getState().equals("online")) {
                                path = bean.getRtmpurl();
                            }
                        }
                        // Defaults to "live". The checks below change it to "record" only for an
                        // http URL without ".flv".
                        pathType="live";
                        // A missing URL for the chosen state, or a URL that starts with neither
                        // http nor rtmp, shows "live not started".
                        if(path!=null&&(path.startsWith("http")||path.startsWith("rtmp"))){
                            if(path.startsWith("rtmp")){
                                pathType="live";
                            }else if(path.startsWith("http")){
                                if (path.contains(".flv")){
                                    pathType="live";
                                }else {
                                    pathType="record";
                                }
                            }else {
                                pathType="live";
                            }
                            // Passes the chosen URL and type, cover, event id, name, description,
                            // start time and record id. The collect flag is sent as an empty
                            // string.
                            VideoActivity2_zbtwByTx.intentTo1(mcontext, path, pathType, "1",
                                    fm, mid, bean.getName(),bean.getDescription(),"1",
                                    bean.getStarttime(),bean.getId()+"", "");
                        }else {
                            Toast.makeText(getActivity(),"当前未开启直播", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                Toast.makeText(getActivity(),"网络异常", Toast.LENGTH_LONG).show();
            }
        });
    }

}
