/*
 * Shows one channel's news as a pull-to-refresh list with an auto-playing carousel on top, and
 * routes each tap to a detail, web, photo, live or video screen. onCreate reads the login user and
 * city code from SharedPreferences, then fires three independent POSTs: ad placements
 * (initTopDate), carousel items (initFocusNews) and the first list page (initNewsData). Scrolling
 * to the last row fetches more pages through initpage. The ad response fills toplist and topMap,
 * and the carousel and list responses read them to splice ads in, so ads appear only if the ad
 * response came back first. Carousel and list taps follow one pattern: items flagged isnews "no"
 * are dispatched by adtype, all others by newstype, and some types fetch details over the network
 * before a screen opens.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.activity.JumpTo;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.NewsProjectActivity_news;
import com.solsalia.precom.activity.NewsProjectActivity_news1;
import com.solsalia.precom.activity.NewsProjectActivity_news2;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.SearchNewsActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.adapter.AutoPlayingViewPager_3251;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.CityEntity;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.NewsTopOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.LiveUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.view.SearchBar;
import com.muzhi.camerasdk.library.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * The lifecycle drives the carousel. It starts in onResume only once items exist, and it stops in
 * onPause and again in onDestroy, where HttpUtil.cancel is also called.
 */
public class ZtActivity extends Activity implements View.OnClickListener {

    /**
     * Sent as channelid to the ad and carousel requests and as channels by initpage, and passed to
     * NewsTopAdapter. initNewsData sends the literal "886" rather than reading this field, so
     * changing the value here does not change the first-page request. Only the value 1 enables the
     * initNotify banner.
     */
    int channel_id = 886;

    SearchBar mSearchBar;
    /**
     * Used only as the tag of the channel log line in onDestroy.
     */
    private static final String TAG = "NewsFragment";
    RelativeLayout top_blck;
    private PullToRefreshListView mListView;
    private RelativeLayout notify_view;
    private TextView notify_view_text;
    private SharedPreferences sharedPreferences;
    private AutoPlayingViewPager_3251 topLayout;
    private View topView;
    /**
     * Carousel items in display order, with any spliced ads included. onPageItemClick indexes it
     * directly by page position, so it must stay the same list that was handed to
     * topLayout.initialize.
     */
    private List<NewsTop> mAutoPlayInfoList;
    private ListView lv;
    /**
     * Rows backing mAdapter. initNewsData replaces it with page 1, and initpage appends later
     * pages to this same list so the existing adapter shows them after notifyDataSetChanged.
     */
    List<NewsTop> newsList;

    /**
     * Most recent extra page returned by initpage. A pull-down resets it to null before reloading.
     */
    List<NewsTop> listpage;
    private Dialog progressDialog = null;
    /**
     * Full record from the last getNewsById response. Its infoId selects the live, stretch or
     * video target.
     */
    NewsTop detailNews;

    /**
     * Stream or file address chosen by the last video lookup. fm holds that video's cover.
     */
    private String path ;
    /**
     * One ad per list page, keyed by the ad's showpage. A later ad with the same showpage replaces
     * the earlier one. The list loaders look up the response's pageNow here and insert the ad they
     * find.
     */
    Map<Integer,NewsTop> topMap = new HashMap<Integer,NewsTop>();

    private String fm;
    String citycode;
    String code;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public static final int SET_NEWSLIST = 0;
    /**
     * Set to 1 when the tapped item is an ad and to 0 for ordinary news. PhtotActivity receives it
     * as the IsNews extra.
     */
    private int ISNEWS;

    private int pageNow;
    /**
     * Last list page requested. initNewsData resets it to 1 and initpage pre-increments it, so
     * after the first load the next scroll asks for page 2. initFocusNews compares each ad's
     * showpage against it.
     */
    private int pageN;
    /**
     * Taken from the response's getPageSize on every list load. It is only stored here.
     */
    private int totalPage;
    private TextView tv;
    private int page;
    NewsTopAdapter mAdapter;

    private  boolean isCode;
    private int allowcomm;

    private Userinfo userinfo;
    TextView item_title;
    String cityName;
    TextView publish_time;
    ImageView large_image;
    String pathType;
    private Context context;
    TextView section_text;
    String text;

    /**
     * Ad placements from initTopDate. initFocusNews merges the entries that have area 0 and a
     * matching showpage into the carousel.
     */
    List<NewsTop> toplist;
    /**
     * Sent as the columns parameter. When it is null, an empty string is sent instead.
     */
    String columns_id;

    /**
     * Fallback city. defuleCode is sent as citycode whenever the stored or passed code is null or
     * blank.
     */
    String defuleCity = "长春";
    String defuleCode = "0431";

    private AutoPlayingViewPager_3251.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager_3251.OnPageItemClickListener() {

        @Override
        public void onPageItemClick(int position) {
            // The position is an index into mAutoPlayInfoList, the same list the banner was built
            // from, ads included.
            NewsTop news = mAutoPlayInfoList.get(position);

            MC.umengEvent(ZtActivity.this, "news_clicked",
                    "新闻列表点击", news.getId() + "", news.getTitle(), "",
                    news.getKeyword(), "", "", "", "");
            // Any exception from the MaiDianUtil call is swallowed so the navigation below still
            // runs.
            try {
                MaiDianUtil.maidian_articleclick(ZtActivity.this, "", text + "/"
                        + news.getKeyword(), "/", news.getId() + "");
            }catch (Exception e){}

            // Both loaders set isnews to "no" on the ads they splice into the carousel and the
            // list, so those entries route by adtype while ordinary news routes by newstype.
            if (StringUtils.isNotBlank(news.getIsnews())&& news.getIsnews().equals("no")) {

                ISNEWS = 1;
                // The user is reloaded from SharedPreferences first, so LiveNewsActivity receives
                // the current login even if it changed since onResume.
                if(news.getAdtype() == 1){
                    getUser_2();
                    Intent intent = new Intent(ZtActivity.this, LiveNewsActivity.class);
                    intent.putExtra("liveid", news.getInfoid());
                    intent.putExtra("user",userinfo);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else if(news.getAdtype() == 0){
                    // Web ads open JumpTo with the ad's url, title and title image.
                    Intent intent = new Intent(ZtActivity.this, JumpTo.class);
                    intent.putExtra("Title", news.getTitle());
                    intent.putExtra("Url", news.getUrl());
                    intent.putExtra("PicUrl", news.getTitleimg());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else if (news.getAdtype() == 2){
                    // Photo ads open PhtotActivity with the whole NewsTop plus IsNews = 1.
                    Intent intent = new Intent(ZtActivity.this, PhtotActivity.class);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else if (news.getAdtype() == 3){
                }else if(news.getAdtype() == 12){
                    // A LiveUtil is constructed with the ad's infoid and the current user. No
                    // reference to it is kept.
                    new LiveUtil(context, news.getInfoid(), userinfo);
                }
            } else {
                ISNEWS = 0;
                // Photo news (newstype 1) also passes allowcomm, which the photo ads above do not.
                if (news.getNewstype() == 1) {
                    Intent intent = new Intent(ZtActivity.this,
                            PhtotActivity.class);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    startActivity(intent);
                    ZtActivity.this.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (news.getNewstype() == 3) {
                    // From the carousel, newstype 3 opens NewsProjectActivity_news. The list click
                    // sends the same type to NewsProjectActivity.
                    Intent detailIntent = new Intent(ZtActivity.this,
                            NewsProjectActivity_news.class);
                    detailIntent.putExtra("isFromMain", false);
                    detailIntent.putExtra("news", news);
                    detailIntent.putExtra("id", news.getId());
                    detailIntent.putExtra("allowcomm", news.getAllowcomm());
                    startActivity(detailIntent);
                    ZtActivity.this.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (news.getNewstype() == 4) {
                    Intent detailIntent = new Intent(ZtActivity.this,
                            NewsLinkActivity.class);
                    detailIntent.putExtra("isFromMain", false);
                    detailIntent.putExtra("news", news);
                    detailIntent.putExtra("id", news.getId());
                    detailIntent.putExtra("allowcomm", news.getAllowcomm());
                    startActivity(detailIntent);
                    ZtActivity.this.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (news.getNewstype() == 7) {
                    // Newstype 7 picks its screen by showType: 1 opens NewsProjectActivity_news2,
                    // 2 opens NewsProjectActivity_news1, and any other value opens
                    // NewsProjectActivity_news.
                    if (news.getShowType() ==1){
                        Intent detailIntent = new Intent(ZtActivity.this,
                                NewsProjectActivity_news2.class);
                        detailIntent.putExtra("isFromMain", false);
                        detailIntent.putExtra("news", news);
                        detailIntent.putExtra("id", news.getId());
                        detailIntent.putExtra("allowcomm", news.getAllowcomm());
                        startActivity(detailIntent);
                        ZtActivity.this.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else if (news.getShowType() ==2){
                        Intent detailIntent = new Intent(ZtActivity.this,
                                NewsProjectActivity_news1.class);
                        detailIntent.putExtra("isFromMain", false);
                        detailIntent.putExtra("news", news);
                        detailIntent.putExtra("id", news.getId());
                        detailIntent.putExtra("allowcomm", news.getAllowcomm());
                        startActivity(detailIntent);
                        ZtActivity.this.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else {
                        Intent detailIntent = new Intent(ZtActivity.this,
                                NewsProjectActivity_news.class);
                        detailIntent.putExtra("isFromMain", false);
                        detailIntent.putExtra("news", news);
                        detailIntent.putExtra("id", news.getId());
                        detailIntent.putExtra("allowcomm", news.getAllowcomm());
                        startActivity(detailIntent);
                        ZtActivity.this.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    }
                }else if (news.getNewstype() == 8) {//直播
                    // Types 8, 9, 10 and 12 need a second request. getNewsById fetches the full
                    // record and opens a screen based on its infoId.
                    getNewsById(news.getId(),news);
                }else if (news.getNewstype() == 9) {//长直播
                    getNewsById(news.getId(),news);
                }else if (news.getNewstype() == 10) {//伸缩图
                    getNewsById(news.getId(),news);
                }else if (news.getNewstype() == 12) {
                    getNewsById(news.getId(),news);
                } else {
                    // Any newstype not matched above falls through to the plain article screen.
                    Intent detailIntent = new Intent(ZtActivity.this,
                            NewsDetail.class);
                    detailIntent.putExtra("isFromMain", false);
                    detailIntent.putExtra("news", news);
                    detailIntent.putExtra("id", news.getId());
                    detailIntent.putExtra("allowcomm", news.getAllowcomm());
                    startActivity(detailIntent);
                    ZtActivity.this.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            }

        }
    };

    /**
     * Lays content out under the status bar with the light-status-bar flag set, then paints the
     * bar with color on API 21 and above. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set before
     * setStatusBarColor takes effect.
     */
    private void TabColor(int color) {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){//android 版本不低于21
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // On API 24 and above, reflection sets the decor view's semi-transparent status bar
            // tint to transparent. Each of the three reflection exceptions is only printed, so if
            // that class or field is absent, setStatusBarColor below still runs.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                try {
                    Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                    Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(window.getDecorView(), Color.TRANSPARENT);  //改为透明
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }

            }
            window.setStatusBarColor(color);
        }

    }


    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // SET_NEWSLIST hides the placeholder image, reloads the user and city code, and
            // re-runs the same three loaders as onCreate.
            switch (msg.what){
                case SET_NEWSLIST:
                        detail_loading.setVisibility(View.GONE);
                        getUser_2();
                        initTopDate(citycode);
                        initFocusNews(citycode);
                        initNewsData(citycode);
                    if(channel_id == 1){
                        initNotify();
                    }

                    break;
            }

            super.handleMessage(msg);
        };
    };
    ImageView detail_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate wires the views, adds the carousel header, prepares the loading dialog and
        // starts the first loads.
        super.onCreate(savedInstanceState);
        context = this;
        // The status bar is set to white, which together with the light-status-bar flag in
        // TabColor gives dark icons.
        TabColor(Color.parseColor("#ffffff"));
        setContentView(R.layout.news_activity_zt);
        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
        // Only pull-from-start is enabled. Loading further pages is driven by OnLastItemVisible in
        // Refresh, not by pulling up.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The inner ListView, where the carousel header is attached.
        lv = mListView.getRefreshableView();
        detail_loading = (ImageView) findViewById(R.id.detail_loading);
        notify_view = (RelativeLayout) findViewById(R.id.notify_view);
        notify_view_text = (TextView) findViewById(R.id.notify_view_text);
        top_blck = (RelativeLayout) findViewById(R.id.top_blck);
        top_blck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top bar closes the screen.
                finish();
            }
        });
        // The header is added here, before any adapter exists. The adapter is only set later in
        // initNewsData's response, and older ListView versions require addHeaderView to come
        // before setAdapter.
        addView();
        mListView.setOnItemClickListener(ItemClick);
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        // This must run before the loaders and before Refresh. It assigns sharedPreferences,
        // userinfo and citycode, and the pull-down listener dereferences sharedPreferences.
        getUser_2();
        // The three requests are independent, and their responses may arrive in any order. The ad
        // splices work only if initTopDate's response lands before the other two.
        initTopDate(citycode);
        initFocusNews(citycode);
        initNewsData(citycode);
        if(channel_id == 1){
            initNotify();
        }
        // Installs the pull-down and last-row listeners once. Each pull-down reloads all three
        // sources.
        Refresh();
    }


    @SuppressWarnings("deprecation")
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * 添加轮播图
     */
    private void addView() {
        // The header is inflated from top_lunbo1 with no parent. The banner inside stays hidden
        // until initFocusNews has items for it.
        topView = LayoutInflater.from(ZtActivity.this).inflate(
                R.layout.top_lunbo1, null);
        topLayout = (AutoPlayingViewPager_3251) topView.findViewById(R.id.banner);

        topLayout.setVisibility(View.GONE);
        lv.addHeaderView(topView);
    }

    private void initTopDate(String citycode){
        // Fetches the ad placements for this channel and city.
        String url = MyTools.getRequestURL(getString(R.string.getAdInfoN));
        RequestParams params = HttpUtil.getRequestParams();
        params.put("channelid", channel_id);
        if(citycode != null && StringUtils.isNotBlank(citycode)){
            params.put("citycode", citycode);
        }else{
            params.put("citycode", defuleCode);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] response) {
                // A non-blank body other than "[]" is parsed as a JSON array. An empty body, "[]"
                // or a failure leaves toplist and topMap as they were.
                String data = new String(response);
                if(StringUtils.isNotBlank(data) && !data.equals("[]")){
                    toplist= JSON.parseArray(data,NewsTop.class);
                    if(toplist == null){
                        return;
                    }
                    for (NewsTop news : toplist) {

                        // Indexes each ad by the list page it belongs on. For example, an ad with
                        // showpage 2 is later inserted into page 2's rows.
                        topMap.put(news.getShowpage(),news);
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }
        });
    }

    /***
     * 刷新及加载更多
     */
    private void Refresh() {
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // On a pull-down, citycode is reread from SharedPreferences, so a city
                        // code set by onActivityResult is overwritten by the stored one. Then all
                        // three sources reload.
                        listpage = null;
                        citycode = sharedPreferences.getString("code", "");
                        initTopDate(citycode);
                        initFocusNews(citycode);
                        initNewsData(citycode);
                        new FinishRefresh(mListView).execute();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                    }
                });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Each time the last row becomes visible, initpage asks for the next page with the
                // current citycode field.
                initpage(citycode);
                new FinishRefresh(mListView).execute();
            }
        });
    }

    private void initNewsData(String code) {
        // The page counter resets to 1, so a pull-down always starts paging over from the first
        // page.
        pageN = 1;
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getProjectNewsList));
        params.put("pagenow", pageN);
        params.put("channels", "886");
        if(columns_id != null){
            params.put("columns",columns_id);
        }else{
            params.put("columns","");
        }

        // The device id is sent only when it is non-blank.
        String deviceId = MyTools.getUniquePsuedoID();
        if(deviceId != null && StringUtils.isNotBlank(deviceId)){
            params.put("deviceId", deviceId);
        }

        // userid is sent only when a login was found in SharedPreferences.
        if(userinfo != null){
            params.put("userid", userinfo.getId());
        }
        // A null or blank code falls back to defuleCode.
        if(code != null && StringUtils.isNotBlank(code)){
            params.put("citycode", code);
        }else{
            params.put("citycode", defuleCode);
        }

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] header, byte[] response) {
                String data = new String(response);
                // Bodies of 6 characters or fewer are treated as empty, as are blank bodies and
                // "[]". All of these go to noDate.
                if (StringUtils.isNotBlank(data) && !data.equals("[]") && data.length()>6) {
                    NewsTopOne newsTop = JSON.parseObject(data,
                            NewsTopOne.class);
                    totalPage = newsTop.getPageSize();
                    newsList = newsTop.getDatas();
                    int showpage = newsTop.getPageNow();
                    if(newsList.size() > 0){
                        mListView.setVisibility(View.VISIBLE);
                        detail_loading.setVisibility(View.GONE);
                        // Ad splice example: page 1 returns 10 rows and topMap holds an ad for
                        // page 1. The ad becomes row index 5, the sixth row, and the list grows to
                        // 11. With 5 or fewer rows, no ad is added.
                        NewsTop news = topMap.get(showpage);
                        if(newsList.size() >= 6){
                            if(news != null){
                                news.setIsnews("no");
                                newsList.add(5,news);
                            }
                        }
                        // A new adapter is built on every page-1 load, so a pull-down replaces the
                        // rows instead of appending to them.
                        mAdapter = new NewsTopAdapter(ZtActivity.this,channel_id, newsList,userinfo);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        mListView.setOnItemClickListener(ItemClick);
                    }else{

                        noDate();
                    }
                }else{

                    noDate();
                }

                // Ends the pull-to-refresh indicator after every successful response, including
                // the empty ones handled above.
                mListView.onRefreshComplete();
            }

            public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
                // A failed request hides the list and shows the placeholder image.
                noDate();
                T.showShort(ZtActivity.this,"网络错误");

            }
        });



    }

    /**
     * Loads the next page and appends it to the rows already shown.
     */
    private void initpage(String code) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getProjectNewsList));
        // pageN is incremented before sending. After page 1 has loaded, the first call sends
        // pagenow=2 and the next sends 3.
        params.put("pagenow", ++pageN);
        params.put("channels", channel_id);

        if(columns_id != null){
            params.put("columns",columns_id);
        }else{
            params.put("columns","");
        }

        String deviceId = MyTools.getUniquePsuedoID();
        if(deviceId != null && StringUtils.isNotBlank(deviceId)){
            params.put("deviceId", deviceId);
        }
        if(userinfo != null){
            params.put("userid", userinfo.getId());
        }
        if(code != null && StringUtils.isNotBlank(code)){
            params.put("citycode", code);
        }else{
            params.put("citycode", defuleCode);
        }

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] response) {

                String data = new String(response);

                // Only blank bodies and "[]" are skipped here. There is no length check as in
                // initNewsData.
                if (StringUtils.isNotBlank(data) && !data.equals("[]")) {
                    NewsTopOne newsTop = JSON.parseObject(data,
                            NewsTopOne.class);
                    listpage = newsTop.getDatas();
                    totalPage = newsTop.getPageSize();
                    int showpage = newsTop.getPageNow();
                    // An empty page changes nothing, neither rows nor refresh state.
                    if(listpage.size() > 0){
                        NewsTop news = topMap.get(showpage);
                        // Ads are spliced in by the same rule as page 1: at index 5, and only when
                        // the page has at least 6 rows.
                        if(listpage.size() >= 6){
                            if(news != null){
                                news.setIsnews("no");
                                listpage.add(5,news);
                            }
                        }
                        // The new rows are appended to the list the adapter already holds, so
                        // notifyDataSetChanged is enough and no new adapter is needed.
                        newsList.addAll(listpage);
                        if (newsList != null && newsList.size() > 0) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            mListView.onRefreshComplete();
                            mListView.setOnItemClickListener(ItemClick);
                        } else {
                            T.show(context, "网络异常", 0);
                        }
                    }

                }
            }

            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                // The placeholder is shown only when nothing has loaded yet, so rows that are
                // already visible stay on screen after a failed page.
                if (newsList == null || newsList.isEmpty()) {
                    noDate();
                }
                T.showShort(ZtActivity.this,"网络错误");

            }
        });
    }

    private void noDate() {
        // Swaps the list out for the detail_loading image, which serves as the empty and error
        // view.
        mListView.setVisibility(View.GONE);
        detail_loading.setVisibility(View.VISIBLE);
    }

    private void getUser_2() {
        // Refreshes sharedPreferences, userinfo, citycode and cityName from storage. When
        // loginUser is blank, userinfo keeps whatever value it had before.
        sharedPreferences = SPUtils.get(ZtActivity.this);
        String userinfoStr = sharedPreferences.getString("loginUser", "");
        if(StringUtils.isNotBlank(userinfoStr)){
            userinfo = JSON.parseObject(userinfoStr, Userinfo.class);
        }
        citycode = sharedPreferences.getString("code", "");
        cityName = sharedPreferences.getString("cityname", "");
    }


    private void initData() {
        pageN = 1;
    }

    List<CityEntity> city;

    private void initFocusNews(String code) {
        RequestParams params = HttpUtil.getRequestParams();
        // Fetches the carousel items for this channel and city, then merges matching ads from
        // toplist before building the banner.
        String url = MyTools.getRequestURL(getString(R.string.getFocusNews));
        params.put("channelid", channel_id);

        if(userinfo != null){
            params.put("userid", userinfo.getId());
        }
        if(code != null && StringUtils.isNotBlank(code)){
            params.put("citycode", code);
        }else{
            params.put("citycode", defuleCode);
        }

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] response) {

                String data = new String(response);

                if (StringUtils.isNotBlank(data) && !data.equals("[]")) {

                    mAutoPlayInfoList = JSON.parseArray(data,
                            NewsTop.class);

                    // A parsed list that is null or empty hides the banner. A blank body, "[]" and
                    // a failure hide it too.
                    if (mAutoPlayInfoList == null || mAutoPlayInfoList.size() <= 0) {
                        topLayout.setVisibility(View.GONE);
                        return;
                    }

                    // Only ads already received by initTopDate can be merged. By this point pageN
                    // has been reset to 1 by initNewsData, which is called synchronously in the
                    // same pass, unless the user has paged further.
                    if (toplist != null){
                            for (NewsTop newsTop : toplist) {
                                if (mAutoPlayInfoList.size() > 0 && newsTop.getShowpage() == pageN) {
                                    newsTop.setIsnews("no");
                                    // Only ads with area 0 go into the carousel.
                                    if(newsTop.getArea() == 0){
                                        // For example, with 3 carousel items an ad at location 5
                                        // is appended as the fourth item, while an ad at location
                                        // 1 is inserted at index 1 and shifts the rest right.
                                        if (mAutoPlayInfoList.size() <= newsTop.getLocation()){
                                            mAutoPlayInfoList.add(newsTop);
                                        }else{
                                            mAutoPlayInfoList.add(newsTop.getLocation(), newsTop);
                                        }
                                    }
                                }
                            }
                    }
                    topLayout.setVisibility(View.VISIBLE);
                    topLayout.initialize(mAutoPlayInfoList).build();
                    topLayout.setOnPageItemClickListener(onPageItemClickListener);
                    // Stopping before starting restarts playback on the newly built pages rather
                    // than layering a second run.
                    topLayout.stopPlaying();
                    topLayout.startPlaying();

                } else {
                    topLayout.setVisibility(View.GONE);
                }
            }

            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                topLayout.setVisibility(View.GONE);
            }
        });
    }

    /***
     * 提示更新
     */
    private void initNotify() {
        // Shows the update banner 1000 ms after the call and hides it 2000 ms later, so it is
        // visible from 1 s to 3 s. It is only called when channel_id is 1.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The ss_pattern_update format is filled with the number 8.
                notify_view_text.setText(String.format(
                        getString(R.string.ss_pattern_update), 8));
                notify_view.setVisibility(View.VISIBLE);
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notify_view.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 1000);
    }

    AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            // The parent's adapter wraps NewsTopAdapter together with the carousel header, so the
            // position counts the header and getItem resolves to the tapped row's NewsTop.
            NewsTop news = (NewsTop) parent.getAdapter().getItem(position);
            TextView item_title = (TextView) view.findViewById(R.id.item_title);
            // Marks the item as clicked and greys its title right away, without rebinding the row.
            news.setIsclick(true);
            item_title.setTextColor(getResources().getColor(R.color.ss_comment_time));

            // The column id and channel id are passed here, where the carousel handler passes only
            // the keyword.
            MC.umengEvent(ZtActivity.this, "news_clicked",
                    "新闻列表点击", news.getId() + "", news.getTitle(), "",
                    news.getColumnid(), news.getChannelid() + "", "", "", "");

            try {
                // As in the carousel handler, any exception from this call is ignored so the
                // navigation below still runs.
                MaiDianUtil.maidian_articleclick(ZtActivity.this, "", text + "/"
                        + news.getKeyword(), "/", news.getId() + "");
            }catch (Exception e){}

            // Ads spliced into the list carry isnews "no" and route by adtype. The list handles
            // adtype 5 (short video), which the carousel handler does not.
            if (StringUtils.isNotBlank(news.getIsnews())&& news.getIsnews().equals("no")) {

                ISNEWS = 1;
              if(news.getAdtype() == 1){
                  // The user is reloaded so the live screen gets the current login.
                  getUser_2();

                  Intent intent = new Intent(ZtActivity.this, LiveNewsActivity.class);
                  intent.putExtra("liveid", news.getInfoid());
                  intent.putExtra("user",userinfo);
                  startActivity(intent);
                  overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else if(news.getAdtype() == 0){
                  Intent intent = new Intent(ZtActivity.this, JumpTo.class);
                  intent.putExtra("Title", news.getTitle());
                  intent.putExtra("Url", news.getUrl());
                  intent.putExtra("PicUrl", news.getTitleimg());
                  startActivity(intent);
                  overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
              }else if (news.getAdtype() == 2){
                     Intent intent = new Intent(ZtActivity.this, PhtotActivity.class);
                     intent.putExtra("news", news);
                     intent.putExtra("id", news.getId());
                     intent.putExtra("IsNews", ISNEWS);
                     startActivity(intent);
                     overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
              }else if (news.getAdtype() == 3){
              }else if(news.getAdtype() == 5){
                  // Short-video ads look up the video by the ad's own id.
                  getShortVideoById(news.getId()+"");
              }else if(news.getAdtype() == 12){

              }else if(news.getAdtype() == 8){

              }else if(news.getAdtype() == 9){

              }
            } else {
                ISNEWS = 0;
                // The remaining items are ordinary news routed by newstype. ISNEWS = 0 reaches
                // only PhtotActivity.
                if (news.getNewstype() == 1) {
                    Intent intent = new Intent(ZtActivity.this,
                            PhtotActivity.class);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    startActivity(intent);
                    ZtActivity.this.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (news.getNewstype() == 3) {
                    // In the list, newstype 3 opens NewsProjectActivity. The carousel sends the
                    // same type to NewsProjectActivity_news.
                    Intent detailIntent = new Intent(ZtActivity.this,
                            NewsProjectActivity.class);
                    detailIntent.putExtra("isFromMain", false);
                    detailIntent.putExtra("news", news);
                    detailIntent.putExtra("id", news.getId());
                    detailIntent.putExtra("allowcomm", news.getAllowcomm());
                    startActivity(detailIntent);
                    ZtActivity.this.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (news.getNewstype() == 4) {
                    Intent detailIntent = new Intent(ZtActivity.this,
                            NewsLinkActivity.class);
                    detailIntent.putExtra("isFromMain", false);
                    detailIntent.putExtra("news", news);
                    detailIntent.putExtra("id", news.getId());
                    detailIntent.putExtra("allowcomm", news.getAllowcomm());
                    startActivity(detailIntent);
                    ZtActivity.this.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }else if (news.getNewstype() == 5) {
                    // Short-video news is resolved by its id through getShortVideoById before the
                    // player opens.
                    getShortVideoById(news.getId()+"");
                } else if (news.getNewstype() == 7) {
                    // The showType mapping matches the carousel: 1 opens
                    // NewsProjectActivity_news2, 2 opens NewsProjectActivity_news1, and anything
                    // else opens NewsProjectActivity_news.
                    if (news.getShowType() == 1){
                        Intent detailIntent = new Intent(ZtActivity.this,
                                NewsProjectActivity_news2.class);
                        detailIntent.putExtra("isFromMain", false);
                        detailIntent.putExtra("news", news);
                        detailIntent.putExtra("id", news.getId());
                        detailIntent.putExtra("allowcomm", news.getAllowcomm());
                        startActivity(detailIntent);
                        ZtActivity.this.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else if (news.getShowType() == 2){
                        Intent detailIntent = new Intent(ZtActivity.this,
                                NewsProjectActivity_news1.class);
                        detailIntent.putExtra("isFromMain", false);
                        detailIntent.putExtra("news", news);
                        detailIntent.putExtra("id", news.getId());
                        detailIntent.putExtra("allowcomm", news.getAllowcomm());
                        startActivity(detailIntent);
                        ZtActivity.this.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else {
                        Intent detailIntent = new Intent(ZtActivity.this,
                                NewsProjectActivity_news.class);
                        detailIntent.putExtra("isFromMain", false);
                        detailIntent.putExtra("news", news);
                        detailIntent.putExtra("id", news.getId());
                        detailIntent.putExtra("allowcomm", news.getAllowcomm());
                        startActivity(detailIntent);
                        ZtActivity.this.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    }
                }else if (news.getNewstype() == 8) {//直播
                    // For these four types, getNewsById picks the destination from the full
                    // record's infoId.
                    getNewsById(news.getId(),news);
                }else if (news.getNewstype() == 9) {//长直播
                    getNewsById(news.getId(),news);
                }else if (news.getNewstype() == 10) {//伸缩图
                    getNewsById(news.getId(),news);
                }else if (news.getNewstype() == 12) {
                    getNewsById(news.getId(),news);
                }else if (news.getNewstype() == 55) {
                    // Newstypes 55 and 66 open JumpTo using the item's summary as the URL, whereas
                    // web ads use getUrl.
                    Intent detailIntent = new Intent(ZtActivity.this,JumpTo.class);
                    detailIntent.putExtra("Title", news.getTitle());
                    detailIntent.putExtra("Url", news.getSummary());
                    detailIntent.putExtra("PicUrl", news.getTitleimg());
                    startActivity(detailIntent);
                    ZtActivity.this.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }else if (news.getNewstype() == 66) {
                    Intent detailIntent = new Intent(ZtActivity.this,JumpTo.class);
                    detailIntent.putExtra("Title", news.getTitle());
                    detailIntent.putExtra("Url", news.getSummary());
                    detailIntent.putExtra("PicUrl", news.getTitleimg());
                    startActivity(detailIntent);
                    ZtActivity.this.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else {
                    // Unmatched newstypes open NewsDetail with the whole item.
                    Intent detailIntent = new Intent(ZtActivity.this,
                            NewsDetail.class);
                    detailIntent.putExtra("isFromMain", false);
                    detailIntent.putExtra("news", news);
                    detailIntent.putExtra("id", news.getId());
                    detailIntent.putExtra("allowcomm", news.getAllowcomm());
                    startActivity(detailIntent);
                }
            }
        }
    };

    @Override
    public void onResume() {
        // The carousel resumes only when it has items. The size check repeats the isEmpty test.
        if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty()
                && mAutoPlayInfoList.size() > 0) {

            topLayout.startPlaying();
        }
        // Re-reads the login and city so that later requests use any change made in other screens.
        getUser_2();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pauses carousel auto-play while the screen is not visible.
        topLayout.stopPlaying();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Auto-play is stopped after super.onDestroy, and then HttpUtil.cancel is called.
        topLayout.stopPlaying();
        HttpUtil.cancel();
        Log.d(TAG, "channel_id = " + channel_id);
    }

    @Override
    public void onClick(View v) {
        // Only st_search is handled. It opens SearchNewsActivity with the slide animation.
        switch (v.getId()) {
            case R.id.st_search:
                Intent intent = new Intent(ZtActivity.this,SearchNewsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 12 carries a chosen city. It is stored only in these fields and triggers no
        // reload. The next initpage uses it, but a pull-down replaces it with the stored code.
        if (resultCode == 12) {
            citycode = data.getStringExtra("citycode");
            cityName = data.getStringExtra("cityname");

        }
    }

    /**
     * Fetches the full news record by id, then branches on the tapped item's newstype, not on the
     * fetched record's. A failed request does nothing.
     */
    private void getNewsById(int id,final NewsTop news){
        // POST请求的形式
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
        params.put("newsid", id);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String data = new String(responseBody);
                if (StringUtils.isNotBlank(data) && !data.equals("[]")) {
                    detailNews = JSON.parseObject(data, NewsTop.class);
                    if(news.getNewstype() == 8){
                        // Newstype 8 looks up a live event by the record's infoId.
                        getShortVideoByIdzhibo(detailNews.getInfoId() + "");
                    }else if(news.getNewstype() == 9){
                        if(detailNews.getInfoId() != null){
                            LiveEntity liveEntity = new LiveEntity();
                            // infoId must be a decimal integer string here, because
                            // Integer.parseInt throws NumberFormatException on anything else.
                            liveEntity.setId(Integer.parseInt(detailNews.getInfoId()));
                            Intent intent = new Intent(ZtActivity.this, LiveNewsActivity.class);
                            intent.putExtra("live",liveEntity);
                            intent.putExtra("user",userinfo);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }else if(news.getNewstype() == 10){
                        if(detailNews.getInfoId() != null){
                            // Newstype 10 opens StretchDetailsActivity with infoId as a string id.
                            Intent intent = new Intent(context,StretchDetailsActivity.class);
                            intent.putExtra("id",""+detailNews.getInfoId());
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }else if(news.getNewstype() == 12){
                        if(detailNews.getInfoId() != null){
                            // Newstype 12 resolves infoId as a short video.
                            getShortVideoById(detailNews.getInfoId() + "");
                        }
                    }
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

            }
        });
    }


    /**
     * 获取新闻首页视频流地址，跳转播放
     * @param id 详情id
     */
    private void getShortVideoByIdzhibo(String id){

        // Looks up a live event by id, picks its stream address by state and opens the live
        // player. userid is sent only when someone is logged in.
        RequestParams params = HttpUtil.getRequestParams();

            String url = MyTools.getRequestURL(getResources().getString(R.string.getLiveEventById));
            Userinfo info = getLoginCustomer(this);
            params.put("id", id);
            if (info != null){
                params.put("userid",  info.getId());
            }
            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] response) {
                    String data = new String(response);

                    // Bodies of 4 characters or fewer are ignored, as are blank bodies and "[]".
                    if(StringUtils.isNotBlank(data) && !data.equals("[]") && data.length()>4){
                        LiveVideoBean liveVideoBean = JSON.parseObject(data, LiveVideoBean.class);
                        Activity activity = ZtActivity.this;
                        // 视频流地址
                        path = liveVideoBean.getRtmpurl();
                        fm = liveVideoBean.getCapture();
                        // mid holds the event's actid as text, and fm holds its capture image as
                        // the cover.
                        mid = liveVideoBean.getActid() + "";
                        path = liveVideoBean.getRtmpurl();
                        // The default is rtmpurl. A state of "offline" switches to recordurl,
                        // while "online", any other state or a null state keep rtmpurl.
                        if(liveVideoBean.getState() != null){
                            if(liveVideoBean.getState().equals("offline")){
                                path = liveVideoBean.getRecordurl();
                            }else if (liveVideoBean.getState().equals("online")){
                                path = liveVideoBean.getRtmpurl();
                            }
                        }

                        pathType = "live";

                        // When the stream address is missing or has neither prefix, a toast is
                        // shown and the player is not started.
                        if (path == null || (!path.startsWith("http") && !path.startsWith("rtmp"))){
                            Toast.makeText(ZtActivity.this,"当前未开启直播",Toast.LENGTH_LONG).show();
                        } else {
                            if (path.startsWith("rtmp")){
                                pathType = "live";
                            }else if(path.startsWith("http") && path.contains(".flv")){
                                pathType = "live";
                            }else {
                                pathType = "record";
                            }
                            String ipAddress = path.substring(7).split("/")[0];
                            Log.d("ipAddress1",ipAddress);
                            // Passes the address, its type, the cover, the actid, the event's
                            // name, description, start time and id to the live player.
                            VideoActivity2_zbtwByTx.intentTo1(activity, path, pathType, "1",
                                    fm, mid, liveVideoBean.getName(), liveVideoBean.getDescription(), "1", liveVideoBean.getStarttime(), liveVideoBean.getId() + "","");
                        }
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] arg1,
                                      byte[] arg2, Throwable arg3) {
                    // A failed lookup shows a toast and opens nothing.
                    Toast.makeText(ZtActivity.this,"网络异常",Toast.LENGTH_LONG).show();
                }

            });
    }


    /**
     * 获取登陆账号，如果没登录，则为空
     */
    public static Userinfo getLoginCustomer(Context c) {
        // Reads the stored login JSON fresh on every call. It returns null when loginUser is
        // blank, and otherwise the parsed Userinfo.
        SharedPreferences sp = SPUtils.get(c);
        String userStr = sp.getString("loginUser", "");
        if (!StringUtils.isNotBlank(userStr)) {
            return null;
        }
        return JSON.parseObject(userStr, Userinfo.class);
    }

    /**
     * Metadata of the last short video opened: its video id, name and introduction.
     */
    String mid = "";
    String title = "";
    String jianjie = "";

    private void getShortVideoById(String id){

        // Looks up a short video by id and opens the short-video player when its source URL is
        // usable. userid is sent only when someone is logged in.
        RequestParams params = HttpUtil.getRequestParams();


            String url = MyTools.getRequestURL(getResources().getString(R.string.getShortVideoById));
            Userinfo info = getLoginCustomer(this);


            params.put("id", id);
            if (info != null){

                params.put("userid",  info.getId());
            }


            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
                // 当建立连接成功时
                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] response) {

                    // Bodies of 4 characters or fewer, blank bodies and "[]" are ignored.
                    String data = new String(response);
                    if (StringUtils.isNotBlank(data) && !data.equals("[]") && data.length()>4) {
                        // 转换到bean中

                        ShortVideoBean shortVideoBean = JSON.parseObject(data, ShortVideoBean.class);

                        Activity activity = ZtActivity.this;
                        // 视频流地址
                        path = shortVideoBean.getSourceurl();
                        // 视频封面
                        fm = shortVideoBean.getScreenshot();
                        mid = shortVideoBean.getVideoid();
                        title = shortVideoBean.getNAME();
                        jianjie = shortVideoBean.getIntroduction();

                        // A null or whitespace-only source URL shows a toast and stops before any
                        // classification.
                        if (path == null || path.trim().length() == 0) {
                            Toast.makeText(ZtActivity.this,"抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
                            return;
                        }
                        pathType = "null";
                        // Addresses that start with neither "http" nor "rtmp" get the same toast,
                        // and the player is not opened.
                        if (!path.startsWith("http") && !path.startsWith("rtmp")){
                            Toast.makeText(ZtActivity.this,"抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
                        } else {
                            // Same rule as the live lookup: rtmp or an http .flv address counts as
                            // live, and any other http address counts as record.
                            if (path.startsWith("rtmp")){
                                pathType = "live";
                            }else if(path.startsWith("http") && path.contains(".flv")){
                                pathType = "live";
                            }else {
                                pathType = "record";
                            }
                                String ipAddress = path.substring(7).split("/")[0];
                                Log.d("ipAddress1",ipAddress);
                                // Passes the address, its type, cover, video id, name,
                                // introduction, publish time, record id and iscollect (converted
                                // to text) to VideoActivity_short.
                                VideoActivity_short.intentTo1(activity,path,pathType,"1",fm,mid,title,jianjie,"0", shortVideoBean.getPublishtime(), shortVideoBean.getId() + "",shortVideoBean.getIscollect() + "");
                        }
                    }
                }

                // 当建立连接失败的时候
                @Override
                public void onFailure(int arg0, Header[] arg1,
                                      byte[] arg2, Throwable arg3) {
                    // A failed lookup shows the same "cannot play" toast as the empty-address
                    // case.
                    Toast.makeText(ZtActivity.this,"抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
                }

            });

    }
}
