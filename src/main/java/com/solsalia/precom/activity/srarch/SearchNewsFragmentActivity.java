/*
 * Shows search results for the text passed in the "hot" intent extra as three swipeable fragment
 * pages under three tab titles, and sends a tapped result to the matching detail, link, photo,
 * live or video screen. onCreate stores the search text in the static mytext and builds the pager.
 * Tab taps and swipes both end in changeTextColor. A tapped item picks its screen from its type
 * codes. Some types first fetch more data over HTTP, and their callbacks fill the shared fields
 * path, pathType, fm, mid, title and jianjie before starting a player. The logged-in user is read
 * as JSON from shared preferences under "loginUser".
 */
package com.solsalia.precom.activity.srarch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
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
import com.solsalia.precom.activity.srarch.fragment.Fragment_search_1;
import com.solsalia.precom.activity.srarch.fragment.Fragment_search_2;
import com.solsalia.precom.activity.srarch.fragment.Fragment_search_3;
import com.solsalia.precom.activity.wb.FragAdapter;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SystemBarTintManager;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class SearchNewsFragmentActivity extends FragmentActivity  {

    private Context context;
    /**
     * Static, so the search text is reachable through the class without an instance. Each
     * initViewPage call overwrites it, so the most recently created activity's text wins.
     */
    public static String mytext = "";
    /**
     * Set in ItemClick to 1 for items whose isnews is "no" and to 0 for all others, then passed to
     * PhtotActivity as the "IsNews" extra.
     */
    private int ISNEWS ;//判断是不是新浪的点击内容
    /**
     * Filled only by getUser_2 from the "code" preference, and holds an empty string when that
     * preference is absent.
     */
    private String code;//判断是否获取过验证码的标识
    //使用viewpager实现的滚动
    private ViewPager pager;
    /**
     * Holds the three search fragments in the order tab 0, 1, 2. The indexes used in onViewClicked
     * and changeTextColor rely on that order.
     */
    private FragAdapter mAdapter;
    private int page=0;
    private TextView tvNoData;
    /**
     * Built in initTitleBar. noData and dataLoadErr dismiss it, so initTitleBar must run before
     * either of them.
     */
    private Dialog progressDialog = null;
    private int totalPage = 0;
    RelativeLayout rlViewpaper;
    TextView tvBt;
    TextView tvZz;
    TextView tvNr;
    ImageView ivLine1;
    ImageView ivLine2;
    ImageView ivLine3;
    ImageView ivBlack;
    private SharedPreferences sharedPreferences;
    private Userinfo userinfo;
    /**
     * Overwritten by every video lookup response and read right away in the same callback to
     * choose pathType and launch the player.
     */
    private  String path ;//跳转传递的路径
    private String fm;//跳转传递的图标

    /**
     * Takes the value "null", "live" or "record", as chosen in the video callbacks, and is handed
     * to the player launchers as their second argument.
     */
    String pathType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_news_fragment);
        // Binding runs before initViewPage and the styling calls, which use the view fields and
        // the @OnClick handler below.
        ButterKnife.bind(this);
        pager = (ViewPager) findViewById(R.id.mViewPager_video);
        String hot = getIntent().getStringExtra("hot");
        // context must be set before initTitleBar, because the progress dialog is built with it.
        // pager must be found before initViewPage gives it an adapter.
        context = this;
        // The light status bar flag makes the system draw dark status bar icons over a light
        // background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        initTitleBar();
        initViewPage(hot);

        // Applies the tab-0 styling up front: the first title in main_title colour and the other
        // two in black, matching the page that initViewPage selects.
        SetImg.setImageBackgroud(this, ivLine1);
        SetImg.setImageBackgroud(this, ivLine2);
        SetImg.setImageBackgroud(this, ivLine3);
        SetImg.setTextColor(this, tvBt, getResources().getColor(R.color.main_title));
        SetImg.setTextColor(this, tvZz, getResources().getColor(R.color.black));
        SetImg.setTextColor(this, tvNr, getResources().getColor(R.color.black));



    }


    /**
     * Lays content out behind the status bar. On KitKat and later it also makes the bar
     * translucent and tints it with the given colour resource; below KitKat only the visibility
     * flags change.
     */
    private void  TabColor(int color){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置黑色

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);//通知栏所需颜色
        }
    }

    /**
     * Sets or clears only the translucent-status bit and leaves the other window flags as they
     * are. The changed params must be written back with setAttributes to take effect.
     */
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

    /*
     * 顶部标题栏及tab初始化
     */
    private void initTitleBar() {
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        // The dialog is cancelable, so back dismisses it. Its transparent window background lets
        // only the inflated layout show.
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
    }

    /*
     * viewpage初始化
     */
    private void initViewPage(String hot) {
        rlViewpaper.setVisibility(View.VISIBLE);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.clear();
        mytext = hot ;
        Fragment_search_1  fragment1= new Fragment_search_1 ();
        Fragment_search_2  fragment2= new Fragment_search_2 ();
        Fragment_search_3  fragment3= new Fragment_search_3 ();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        mAdapter = new FragAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(mAdapter);
        // Selecting page 0 before the listener is attached fires no page callback, so
        // changeTextColor(0) is called directly to style the first tab.
        pager.setCurrentItem(0);//初始值是0
        changeTextColor(0);//调用修改字体颜色设置红色值
        pager.setOnPageChangeListener(new MyVPageChangeListener());
        // With three pages, a limit of 2 keeps every page alive on both sides of the current one,
        // so swiping never recreates a fragment.
        pager.setOffscreenPageLimit(2);

    }
    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the login on every resume, so a sign-in done on another screen shows up here. A
        // blank value leaves any earlier userinfo in place rather than clearing it.
        sharedPreferences = SPUtils.get(context);
        String userString = sharedPreferences.getString("loginUser", "");//保存登录用户的信息
        if (StringUtils.isNotBlank(userString)) {
            userinfo = JSON.parseObject(userString, Userinfo.class);
        }


    }

    public void onPause() {
        super.onPause();

    }


    // 展示无数据信息
    private void noData() {
        // Replaces the pager area with the no-data message. dataLoadErr does the same with the
        // load-error message.
        progressDialog.dismiss();
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(R.string.tv_no_data2);
        rlViewpaper.setVisibility(View.GONE);
    }

    // 数据加载失败
    private void dataLoadErr() {
        progressDialog.dismiss();
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(R.string.tv_load_err);
        rlViewpaper.setVisibility(View.GONE);
    }


    /**
     * Does the same login read as onResume and also loads the "code" flag. ItemClick calls it just
     * before opening a live screen, so the "user" extra carries the current login.
     */
    private void getUser_2() {
        sharedPreferences = SPUtils.get(context);
        String loginUser = sharedPreferences.getString("loginUser", "");//保存登录用户的信息
        if (StringUtils.isNotBlank(loginUser)) {
            userinfo = JSON.parseObject(loginUser, Userinfo.class);
        }
        code = sharedPreferences.getString("code", "");
    }

    //根据id查询小视频
    private void getShortVideoById(String id) {
        // Posts the id, plus the user id when someone is logged in, to the short video endpoint.
        // On success with a usable path the player opens; otherwise a toast is shown.
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getShortVideoById));

        Userinfo user1 = getLoginCustomer(SearchNewsFragmentActivity.this);
        params.put("id", id);
        if (user1 != null) {
            params.put("userid", user1.getId());
        }

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String json = new String(responseBody);
                // Bodies that are blank, equal to "[]", or four characters or fewer (for example
                // "null") are dropped without any message.
                if (StringUtils.isNotBlank(json) && !json.equals("[]") && json.length() > 4) {
                    ShortVideoBean video = JSON.parseObject(json, ShortVideoBean.class);
                    // These values go into activity fields shared with the live lookup, so each
                    // response replaces whatever the previous one stored.
                    fm = video.getScreenshot();
                    mid = video.getVideoid();
                    title = video.getNAME();
                    jianjie = video.getIntroduction();
                    path = video.getSourceurl();
                    if (path == null || path.trim().length() == 0) {
                        Toast.makeText(SearchNewsFragmentActivity.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                    } else {
                        // Path rules: an "rtmp" prefix gives live; an "http" prefix with ".flv"
                        // anywhere in it gives live; any other "http" path gives record; any other
                        // prefix shows the toast and launches nothing. For example, a path
                        // starting "http" and ending ".mp4" becomes "record".
                        pathType = "null";
                        if (path.startsWith("http") || path.startsWith("rtmp")) {
                            if (path.startsWith("rtmp")) {
                                pathType = "live";
                            } else if (path.startsWith("http")) {
                                if (path.contains(".flv")) {
                                    pathType = "live";
                                } else {
                                    pathType = "record";
                                }
                            }
                            // Ids and the collect flag become strings by appending an empty
                            // string. The ninth argument is "0" here, where the live launcher
                            // passes "1".
                            VideoActivity_short.intentTo1(SearchNewsFragmentActivity.this, path, pathType, "1", fm, mid, title, jianjie, "0", video.getPublishtime(), video.getId() + "", video.getIscollect() + "");
                        } else {
                            Toast.makeText(SearchNewsFragmentActivity.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Any HTTP failure shows the same toast as an unplayable path.
                Toast.makeText(SearchNewsFragmentActivity.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
            }
        });

    }

    //根据ID查出新闻
    NewsTop detailNews;

    /**
     * Fetches the full news for id, then branches on the type of the tapped item mynews, not of
     * the fetched one. Types 8, 9, 10 and 12 lead on to another screen or request; any other type
     * does nothing, and a failed request produces no message.
     */
    private void getNewsById(int id, NewsTop mynews) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
        params.put("newsid", id);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                // Unlike the video lookups, there is no length check here: any non-blank body
                // other than "[]" is parsed.
                if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
                    detailNews = JSON.parseObject(json, NewsTop.class);
                    if (mynews.getNewstype() == 8) {
                        // Type 8 passes infoId straight to the live event lookup. Types 9, 10 and
                        // 12 first require a non-null infoId and do nothing when it is null.
                        getShortVideoByIdzhibo(detailNews.getInfoId() + "");
                    } else if (mynews.getNewstype() == 9) {
                        if (detailNews.getInfoId() == null) {

                        } else {
                            //跳转新闻界面直播
                            LiveEntity live = new LiveEntity();
                            // infoId must hold an int, because parseInt throws on any other text.
                            // Only the id is set on the LiveEntity.
                            live.setId(Integer.parseInt(detailNews.getInfoId()));
                            Intent intent = new Intent(SearchNewsFragmentActivity.this, LiveNewsActivity.class);
                            intent.putExtra("live", live);
                            intent.putExtra("user", userinfo);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else if (mynews.getNewstype() == 10) {
                        if (detailNews.getInfoId() == null) {

                        } else {
                            //跳转详情界面
                            Intent intent = new Intent(context, StretchDetailsActivity.class);
                            intent.putExtra("id", detailNews.getInfoId() + "");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else if (mynews.getNewstype() == 12) {
                        if (detailNews.getInfoId() == null) {

                        } else {
                            // Type 12 reuses the short video lookup, passing infoId instead of the
                            // news id.
                            getShortVideoById(detailNews.getInfoId() + "");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });

    }

    //根据id查询直播视频
    private void getShortVideoByIdzhibo(String id) {
        // Sends the same request shape as getShortVideoById, but to the live event endpoint. Which
        // URL gets played depends on the event state.
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(this.getResources().getString(R.string.getLiveEventById));
        Userinfo user1 = getLoginCustomer(SearchNewsFragmentActivity.this);
        params.put("id", id);
        if (user1 != null) {
            params.put("userid", user1.getId());
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String json = new String(responseBody);
                if (StringUtils.isNotBlank(json) && !json.equals("[]") && json.length() > 4) {
                    LiveVideoBean video = JSON.parseObject(json, LiveVideoBean.class);
                    path = video.getRtmpurl();
                    fm = video.getCapture();
                    mid = video.getActid() + "";
                    path = video.getRtmpurl();
                    // URL choice: state "offline" switches to recordurl; "online", any other
                    // state, or a null state keeps rtmpurl. For example, "offline" with a
                    // recordurl starting "http" and no ".flv" ends with pathType "record".
                    if (video.getState() != null) {
                        if (video.getState().equals("offline")) {
                            path = video.getRecordurl();
                        } else if (video.getState().equals("online")) {
                            path = video.getRtmpurl();
                        }
                    }
                    // The default "live" is replaced whenever the path is valid, because the
                    // branch below covers both accepted prefixes.
                    pathType = "live";
                    if (path != null && (path.startsWith("http") || path.startsWith("rtmp"))) {
                        if (path.startsWith("rtmp")) {
                            pathType = "live";
                        } else if (path.startsWith("http")) {
                            if (path.contains(".flv")) {
                                pathType = "live";
                            } else {
                                pathType = "record";
                            }
                        }
                    } else {
                        // When the URL is missing or neither http nor rtmp, the toast is shown and
                        // the player is not launched.
                        Toast.makeText(SearchNewsFragmentActivity.this, "当前未开启直播", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Name and description come straight from the bean, so the fields title and
                    // jianjie keep whatever the last short video lookup stored.
                    VideoActivity2_zbtwByTx.intentTo1(SearchNewsFragmentActivity.this, path, pathType, "1", fm, mid, video.getName(), video.getDescription(), "1", video.getStarttime(), video.getId() + "", "");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // This failure toast differs from the short video one, even though both run on
                // HTTP failure.
                Toast.makeText(SearchNewsFragmentActivity.this, "网络异常", Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Marks the tapped item as clicked and greys its title before routing. Items whose isnews is
     * "no" are routed by adtype, all others by newstype. The parent adapter's items must be
     * NewsTop, or the cast fails.
     */
    AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NewsTop news = (NewsTop) parent.getAdapter().getItem(position);
            TextView itemTitle = (TextView) view.findViewById(R.id.item_title);
            news.setIsclick(true);
            itemTitle.setTextColor(SearchNewsFragmentActivity.this.getResources().getColor(
                    R.color.ss_comment_time));


            // For these items: adtype 1 opens live news with infoid and a freshly read user; 0
            // opens JumpTo with url; 2 opens the photo screen; 5 runs the video lookup with the
            // item id; 3, 8, 9, 10, 12 and any other value do nothing.
            if (StringUtils.isNotBlank(news.getIsnews()) && news.getIsnews().equals("no")) {   //新浪
                ISNEWS = 1;   //判断是不是点击的新浪的内容
                // The tracking call is wrapped so that any exception it throws is swallowed and
                // does not stop navigation.
                try {
                    MaiDianUtil.maidian_articleclick(SearchNewsFragmentActivity.this, "", MaiDianUtil.clicktext + "/" + news.getKeyword(), "/", news.getId() + "");
                }
                catch (Exception e){

                }
                if (news.getAdtype() == 1) {
                    getUser_2();
                    Intent intent = new Intent(SearchNewsFragmentActivity.this,
                            LiveNewsActivity.class);
                    intent.putExtra("liveid", news.getInfoid());
                    intent.putExtra("user", userinfo);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (news.getAdtype() == 0) {
                    Intent intent = new Intent(SearchNewsFragmentActivity.this, JumpTo.class);
                    intent.putExtra("Title", news.getTitle());
                    intent.putExtra("Url", news.getUrl());
                    intent.putExtra("PicUrl", news.getTitleimg());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (news.getAdtype() == 2) {  //每日一图
                    Intent intent = new Intent(SearchNewsFragmentActivity.this, PhtotActivity.class);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (news.getAdtype() == 3) {  //每日评论

                } else if (news.getAdtype() == 5) {  //视频类新闻
                    getShortVideoById(news.getId() + "");
                } else if (news.getAdtype() == 12) {  //直播2

                } else if (news.getAdtype() == 8) {  //直播

                } else if (news.getAdtype() == 9) {  //新闻界面直播

                } else if (news.getAdtype() == 10) {  //S整合类

                }

            } else {
                // For all other items, newstype picks the screen. Most branches pass the item, its
                // id and allowcomm, and use the same slide animation.
                ISNEWS = 0;
                if (news.getNewstype() == 1) {  //每日一图
                    Intent intent = new Intent(SearchNewsFragmentActivity.this, PhtotActivity.class);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (news.getNewstype() == 3) {  //视频新闻
                    Intent intent = new Intent(SearchNewsFragmentActivity.this, NewsProjectActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (news.getNewstype() == 4) {  //链接新闻
                    Intent intent = new Intent(SearchNewsFragmentActivity.this, NewsLinkActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (news.getNewstype() == 5) {  //视频类新闻
                    getShortVideoById(news.getId() + "");
                } else if (news.getNewstype() == 7) {  //图集类新闻
                    // showType 1 opens NewsProjectActivity_news2, showType 2 opens
                    // NewsProjectActivity_news1, and any other value opens
                    // NewsProjectActivity_news.
                    if (news.getShowType() == 1) {
                        Intent intent = new Intent(SearchNewsFragmentActivity.this, NewsProjectActivity_news2.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", news);
                        intent.putExtra("id", news.getId());
                        intent.putExtra("allowcomm", news.getAllowcomm());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else if (news.getShowType() == 2) {
                        Intent intent = new Intent(SearchNewsFragmentActivity.this, NewsProjectActivity_news1.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", news);
                        intent.putExtra("id", news.getId());
                        intent.putExtra("allowcomm", news.getAllowcomm());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else {
                        Intent intent = new Intent(SearchNewsFragmentActivity.this, NewsProjectActivity_news.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", news);
                        intent.putExtra("id", news.getId());
                        intent.putExtra("allowcomm", news.getAllowcomm());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    }
                } else if (news.getNewstype() == 8) {  //直播
                    // Types 8, 9, 10 and 12 need a second request. The tapped item itself is
                    // passed, so getNewsById branches on this newstype.
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 9) {  //新闻界面直播
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 10) {  //S整合类
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 12) {  //新浪直播
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 55) {//第三方链接新闻
                    // For types 55 and 66 the link is taken from summary, not from url as in the
                    // adtype 0 branch.
                    Intent intent = new Intent(SearchNewsFragmentActivity.this, com.solsalia.precom.activity.JumpTo.class);
                    intent.putExtra("Title", news.getTitle());
                    intent.putExtra("Url", news.getSummary());
                    intent.putExtra("PicUrl", news.getTitleimg());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (news.getNewstype() == 66) {  //互动新闻
                    Intent intent = new Intent(SearchNewsFragmentActivity.this, com.solsalia.precom.activity.JumpTo.class);
                    intent.putExtra("Title", news.getTitle());
                    intent.putExtra("Url", news.getSummary());
                    intent.putExtra("PicUrl", news.getTitleimg());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else {  //新闻类
                    // Any newstype not listed above, such as 0 or 2, opens NewsDetail. Unlike the
                    // other branches, no transition animation is overridden here.
                    Intent intent = new Intent(SearchNewsFragmentActivity.this, NewsDetail.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    startActivity(intent);
                }
            }
        }
    };
    /**
     * mid, title and jianjie are filled by the video lookup callbacks and passed on to the player
     * launchers.
     */
    String mid = "";
    String title = "";
    String jianjie = "";
    /**
     * Being static, it can be called with any Context. It returns a freshly parsed user on each
     * call, or null when "loginUser" is blank or missing.
     */
    public static Userinfo getLoginCustomer(Context context) {
        SharedPreferences sp = SPUtils.get(context);
        String customer = sp.getString("loginUser", "");
        if (StringUtils.isNotBlank(customer)) {
            Userinfo loginUser = JSON.parseObject(customer, Userinfo.class);
            return loginUser;
        } else {
            return null;
        }
    }

    public void onClick() {

    }

    /**
     * Back finishes the activity, and the three titles select pages 0, 1 and 2. A real page change
     * then reaches changeTextColor through onPageSelected; selecting the page already shown leaves
     * the styling unchanged.
     */
    @OnClick({R.id.iv_black, R.id.tv_bt, R.id.tv_zz, R.id.tv_nr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_black:
                finish();
                break;
            case R.id.tv_bt:
                pager.setCurrentItem(0);
                break;
            case R.id.tv_zz:
                pager.setCurrentItem(1);
                break;
            case R.id.tv_nr:
                pager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Colours the selected tab's title with main_title and the other two black, and shows only the
     * selected tab's underline. Positions outside 0 to 2 change nothing.
     */
    private void changeTextColor(int position) {
        switch (position) {
            case 0:
                SetImg.setTextColor(this, tvBt, getResources().getColor(R.color.main_title));
                SetImg.setTextColor(this, tvZz, getResources().getColor(R.color.black));
                SetImg.setTextColor(this, tvNr, getResources().getColor(R.color.black));
                SetImg.setImageBackgroud(this, ivLine1);
                SetImg.setImageBackgroud(this, ivLine2);
                SetImg.setImageBackgroud(this, ivLine3);
                ivLine1.setVisibility(View.VISIBLE);
                ivLine2.setVisibility(View.INVISIBLE);
                ivLine3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                SetImg.setTextColor(this, tvBt, getResources().getColor(R.color.black));
                SetImg.setTextColor(this, tvZz, getResources().getColor(R.color.main_title));
                SetImg.setTextColor(this, tvNr, getResources().getColor(R.color.black));
                SetImg.setImageBackgroud(this, ivLine1);
                SetImg.setImageBackgroud(this, ivLine2);
                SetImg.setImageBackgroud(this, ivLine3);
                ivLine1.setVisibility(View.INVISIBLE);
                ivLine2.setVisibility(View.VISIBLE);
                ivLine3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                SetImg.setTextColor(this, tvBt, getResources().getColor(R.color.black));
                SetImg.setTextColor(this, tvZz, getResources().getColor(R.color.black));
                SetImg.setTextColor(this, tvNr, getResources().getColor(R.color.main_title));
                SetImg.setImageBackgroud(this, ivLine1);
                SetImg.setImageBackgroud(this, ivLine2);
                SetImg.setImageBackgroud(this, ivLine3);
                ivLine1.setVisibility(View.INVISIBLE);
                ivLine2.setVisibility(View.INVISIBLE);
                ivLine3.setVisibility(View.VISIBLE);
                break;
        }
    }


        /**
         * Only onPageSelected affects the UI. The scroll-state callback just logs, and
         * onPageScrolled is empty.
         */
        private class MyVPageChangeListener implements ViewPager.OnPageChangeListener {
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("百分比a","百分比a"+state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("百分比b","百分比b"+position);
                // Keeps the tab styling in step with swipes as well as with tab taps.
                changeTextColor(position);
            }
        }
}
