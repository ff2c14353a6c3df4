/*
 * Drives a news search screen: until a query runs it shows saved search history as tappable tags,
 * and running a query, from the keyboard search action or a tag tap, stores it in the static
 * mytext and rebuilds a three-page ViewPager of result fragments whose header labels and
 * underlines follow the selected page. ItemClick, a listener for result lists, routes a tapped
 * item to a detail, photo, topic, link, live or video screen by its isnews flag and its adtype or
 * newstype code. Some types need a server lookup first: getNewsById fetches the full record and
 * hands off to the live-event, live, stretch or short-video path. getShortVideoById and
 * getShortVideoByIdzhibo fetch playback data, classify the address as live or record and start a
 * player. The logged-in user is read from shared preferences at creation and on each resume and is
 * passed to the live screen and the video requests.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.activity.srarch.fragment.Fragment_search_1;
import com.solsalia.precom.activity.srarch.fragment.Fragment_search_2;
import com.solsalia.precom.activity.srarch.fragment.Fragment_search_3;
import com.solsalia.precom.activity.wb.FragAdapter;
import com.solsalia.precom.adapter.TagAdapter;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.KeyBoardUtils;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.OnTagClickListener;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SerachUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.view.FlowTagLayout;
import com.solsalia.precom.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Implements View.OnClickListener so that clear_history and btn_search, which initTitleBar
 * registers with this, are both handled in onClick.
 */
public class SearchNewsFragmentActivity_copy extends FragmentActivity implements View.OnClickListener {

    /**
     * Public and static, so code outside this instance can read the current query; initViewPage
     * writes it before it creates the three result fragments, and the value outlives the activity.
     */
    public static String mytext = "";
    /**
     * These bound views are filled by ButterKnife.bind in onCreate; the three labels and three
     * underline images form the tab header that changeTextColor keeps in step with the pager.
     */
    @BindView(R.id.tv_bt)
    TextView tvBt;
    @BindView(R.id.iv_line_1)
    ImageView ivLine1;
    @BindView(R.id.tv_zz)
    TextView tvZz;
    @BindView(R.id.iv_line_2)
    ImageView ivLine2;
    @BindView(R.id.tv_nr)
    TextView tvNr;
    @BindView(R.id.iv_line_3)
    ImageView ivLine3;
    /**
     * Holds the result pager; initViewPage shows it, while clearing the search field, noData and
     * dataLoadErr hide it again so the history tags are visible.
     */
    @BindView(R.id.rl_viewpaper)
    RelativeLayout rlViewpaper;
    private FragAdapter mAdapter;
    private ViewPager pager;
    /**
     * fm, path and pathType are shared by both video callbacks and are overwritten by each
     * response; pathType ends as "live" or "record" before a player starts, and "null" is only a
     * starting value in getShortVideoById.
     */
    private String fm;
    private String path;
    String pathType;
    private List<String> searchHistory;
    private TagAdapter tagAdapter;
    private Context context;
    private TextView tvNoData;
    private Userinfo userinfo;
    /**
     * Read from preferences under "code" by getUser_2, defaulting to an empty string when nothing
     * is stored.
     */
    private String code;
    private SharedPreferences sharedPreferences;
    private Dialog progressDialog = null;
    private TextView clear_history;
    FlowTagLayout flowTagLayout;
    private int totalPage;
    private int page;
    /**
     * Last record fetched by getNewsById; its infoId decides which follow-up request or screen is
     * used.
     */
    NewsTop detailNews;
    /**
     * Set to 1 for items whose isnews is "no" and to 0 otherwise, then forwarded as the "IsNews"
     * extra to PhtotActivity.
     */
    private int ISNEWS;
    private SearchEditText st_text;
    private TextView btn_search;
    /**
     * Casts the clicked adapter item to NewsTop, so any list using this listener must hold NewsTop
     * items and have an item_title view in each row.
     */
    AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            NewsTop dr = (NewsTop) parent.getAdapter().getItem(position);

            // The item is flagged as clicked and its title greyed at once, before any navigation
            // or network request.
            TextView tv = (TextView) view.findViewById(R.id.item_title);
            dr.setIsclick(true);
            tv.setTextColor(getResources().getColor(R.color.ss_comment_time));
            // Items whose isnews is exactly "no" are routed by adtype; a blank or any other isnews
            // value goes to the newstype branch. Example: isnews "no" with adtype 2 opens
            // PhtotActivity with IsNews 1, while a blank isnews with newstype 2 falls through to
            // the final else and opens NewsDetail.
            if (StringUtils.isNotBlank(dr.getIsnews()) && dr.getIsnews().equals("no")) {
                ISNEWS = 1;
                // Any exception from the click tracking call is swallowed, so tracking can never
                // stop the navigation that follows.
                try {
                    MaiDianUtil.maidian_articleclick(SearchNewsFragmentActivity_copy.this, "", MaiDianUtil.clicktext + "/" + dr.getKeyword(), "/", dr.getId() + "");
                } catch (Exception e) {

                }
                // adtype 1 opens the live screen by infoid; getUser_2 runs first so userinfo is
                // reloaded from preferences right before it is put in the intent.
                if (dr.getAdtype() == 1) {
                    getUser_2();
                    Intent LiveIntent = new Intent(SearchNewsFragmentActivity_copy.this, LiveNewsActivity.class);
                    LiveIntent.putExtra("liveid", dr.getInfoid());
                    LiveIntent.putExtra("user", userinfo);

                    startActivity(LiveIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (dr.getAdtype() == 0) {
                    //外部链接
                    Intent intenh = new Intent(SearchNewsFragmentActivity_copy.this, JumpTo.class);
                    intenh.putExtra("Title", dr.getTitle());
                    intenh.putExtra("Url", dr.getUrl());
                    intenh.putExtra("PicUrl", dr.getTitleimg());
                    startActivity(intenh);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (dr.getAdtype() == 2) {
                    //图片直播
                    Intent intent2 = new Intent(SearchNewsFragmentActivity_copy.this, PhtotActivity.class);
                    // adtype 2 passes the whole item plus its id and IsNews 1 to the photo screen.
                    intent2.putExtra("news", dr);
                    intent2.putExtra("id", dr.getId());
                    intent2.putExtra("IsNews", ISNEWS);
                    startActivity(intent2);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (dr.getAdtype() == 3) {
                    //报名
                } else if (dr.getAdtype() == 5) {
                    //短视频
                    getShortVideoById(dr.getId() + "");
                } else if (dr.getAdtype() == 12) {
                    //短视频
                } else if (dr.getAdtype() == 8) {
                    //直播事件
                } else if (dr.getAdtype() == 9) {
                    //直播事件
                } else if (dr.getAdtype() == 10) {
                    //拉伸
                } else {
                    //点击不跳转
                }
            } else {
                ISNEWS = 0;
                // newstype 1 opens the photo screen with IsNews 0; this and the other detail
                // branches also forward the item's allowcomm value.
                if (dr.getNewstype() == 1) {
                    Intent intent = new Intent(SearchNewsFragmentActivity_copy.this, PhtotActivity.class);
                    intent.putExtra("news", dr);
                    intent.putExtra("id", dr.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("allowcomm", dr.getAllowcomm());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (dr.getNewstype() == 3) {
                    //专题
                    Intent intent = new Intent(SearchNewsFragmentActivity_copy.this, NewsProjectActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", dr);
                    intent.putExtra("id", dr.getId());
                    intent.putExtra("allowcomm", dr.getAllowcomm());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (dr.getNewstype() == 4) {
                    //外链
                    Intent intent = new Intent(SearchNewsFragmentActivity_copy.this, NewsLinkActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", dr);
                    intent.putExtra("id", dr.getId());
                    intent.putExtra("allowcomm", dr.getAllowcomm());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (dr.getNewstype() == 5) {
                    //短视频
                    getShortVideoById(dr.getId() + "");
                } else if (dr.getNewstype() == 7) {
                    //专题
                    Intent intent = new Intent(SearchNewsFragmentActivity_copy.this, NewsProjectActivity_news.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", dr);
                    intent.putExtra("id", dr.getId());
                    intent.putExtra("allowcomm", dr.getAllowcomm());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (dr.getNewstype() == 8) {
                    // Types 8, 9, 10 and 12 carry only an id here; getNewsById fetches the full
                    // record and picks the target screen from this item's newstype when the
                    // response arrives.
                    getNewsById(dr.getId(), dr);
                } else if (dr.getNewstype() == 9) {
                    getNewsById(dr.getId(), dr);
                } else if (dr.getNewstype() == 10) {
                    getNewsById(dr.getId(), dr);
                } else if (dr.getNewstype() == 12) {
                    getNewsById(dr.getId(), dr);
                } else if (dr.getNewstype() == 55) {
                    //外链
                    Intent intenh = new Intent(SearchNewsFragmentActivity_copy.this, JumpTo.class);
                    intenh.putExtra("Title", dr.getTitle());
                    // For types 55 and 66 the link address is taken from summary, whereas the
                    // adtype 0 case uses url.
                    intenh.putExtra("Url", dr.getSummary());
                    intenh.putExtra("PicUrl", dr.getTitleimg());
                    startActivity(intenh);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (dr.getNewstype() == 66) {
                    //活动
                    Intent intenh = new Intent(SearchNewsFragmentActivity_copy.this, JumpTo.class);
                    intenh.putExtra("Title", dr.getTitle());
                    intenh.putExtra("Url", dr.getSummary());
                    intenh.putExtra("PicUrl", dr.getTitleimg());
                    startActivity(intenh);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    //头条 原生
                    Intent intent = new Intent(SearchNewsFragmentActivity_copy.this, NewsDetail.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", dr);
                    intent.putExtra("id", dr.getId());
                    intent.putExtra("allowcomm", dr.getAllowcomm());
                    // Any newstype not matched above opens NewsDetail; unlike the other branches,
                    // no slide transition is applied here.
                    startActivity(intent);
                }

            }
        }


    };
    /**
     * mid, title and jianjie are filled from the short-video response and handed to the player;
     * the live-event path overwrites mid as well.
     */
    String mid = "";
    String title = "";
    String jianjie = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_news_fragment);
        ButterKnife.bind(this);
        pager = (ViewPager) findViewById(R.id.mViewPager_video);
        // Order matters here: bind must run before anything touches the bound views, context must
        // be set before initTitleBar builds the dialog with it, initTitleBar must come before
        // initChildViews, which uses flowTagLayout and st_text, and before SetImg styles
        // btn_search.
        context = this;
        // Requests dark status-bar icons so they stay visible on a light status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        initTitleBar();
        getUser_2();
        initChildViews();
        SetImg.setTextColor(this, btn_search);

    }

    //这里修改状态栏
    private void TabColor(int a) {
        // Lays content out under the status bar and, on KitKat and later, makes the bar
        // translucent and tints it with the colour resource a.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(a);
            // 使用颜色资源
        }
    }

    /**
     * Sets or clears only the translucent-status bit with a mask, leaving every other window flag
     * as it was, then reapplies the attributes so the change takes effect.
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

    private void initTitleBar() {
        st_text = (SearchEditText) this.findViewById(R.id.st_search);
        clear_history = (TextView) this.findViewById(R.id.clear_history);
        clear_history.setOnClickListener(this);
        flowTagLayout = (FlowTagLayout) this.findViewById(R.id.flowTagLayout);
        btn_search = (TextView) this.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        tvNoData.setOnClickListener(this);
        // The loading dialog is built once here with the custom layout, can be cancelled by the
        // user and has a transparent background; noData and dataLoadErr dismiss it.
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");

        st_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field changes the layout: it brings back the history tags and
                // the clear label and hides the results, while typing text leaves the view alone
                // until a search runs.
                if (st_text.getText().toString().equals("")) {
                    flowTagLayout.setVisibility(View.VISIBLE);
                    clear_history.setVisibility(View.VISIBLE);
                    rlViewpaper.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Unlike onResume, a blank stored login leaves any earlier userinfo in place here; code falls
     * back to an empty string.
     */
    private void getUser_2() {
        sharedPreferences = SPUtils.get(context);
        String s = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(s)) {
            userinfo = JSON.parseObject(s, Userinfo.class);
        }
        code = sharedPreferences.getString("code", "");
    }

    /**
     * 流式布局
     */
    private void initChildViews() {

        // History is loaded once into the tag adapter; later searches append directly to
        // tagAdapter and to the SerachUtils store instead of reloading.
        searchHistory = SerachUtils.getInstance().getSearchList();
        tagAdapter = new TagAdapter(this);
        flowTagLayout.setTagCheckedMode(0);
        flowTagLayout.setAdapter(tagAdapter);
        tagAdapter.onlyAddAll(searchHistory);
        flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // The tag text is taken from a freshly built view for that position rather than
                // the clicked view, so it relies on the adapter storing the text as a String tag.
                Adapter adapter = parent.getAdapter();
                view = adapter.getView(position, null, null);
                String s = (String) view.getTag();
                // A tapped history tag fills the field and searches at once, without saving again
                // because it already comes from history.
                st_text.setText(s);
                MC.umengEvent(SearchNewsFragmentActivity_copy.this, "news_search_result", "新闻搜索记录", "", "", "", "", "", "", "", st_text.getText().toString());
                initViewPage(s);
            }
        });
        st_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 为键盘上的搜索键
                if (actionId == 3) {
                    // The keyboard is hidden first, whether or not the query turns out to be
                    // empty.
                    KeyBoardUtils.hideSoftInput(st_text);
                    if (st_text.getText().toString().equals("")) {
                        Toast.makeText(SearchNewsFragmentActivity_copy.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                    } else {
                        // The query is saved and shown as a new tag only when no stored entry
                        // equals it exactly, so "news" and "news " with a trailing space count as
                        // different entries.
                        boolean sa = false;
                        List<String> asv = SerachUtils.getInstance().getSearchList();
                        for (int i = 0; i < asv.size(); i++) {
                            if (SerachUtils.getInstance().getSearchList().get(i).equals(st_text.getText().toString())) {
                                sa = true;
                            }
                        }
                        if (sa == false) {
                            SerachUtils.getInstance().saveSearch(st_text.getText().toString());
                            tagAdapter.onlyAdd(st_text.getText().toString());
                            tagAdapter.notifyDataSetChanged();
                        }
                        MC.umengEvent(SearchNewsFragmentActivity_copy.this, "news_search_result", "新闻搜索记录", "", "", "", "", "", "", "", st_text.getText().toString());
                        initViewPage(st_text.getText().toString());
                    }
                    // Returning true consumes the search action; every other editor action returns
                    // false and gets the default handling.
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Each search builds a new FragAdapter with three new fragments, replacing the old adapter, so
     * results are rebuilt from scratch rather than refreshed; mytext is set before the fragments
     * exist.
     */
    private void initViewPage(String str) {
        rlViewpaper.setVisibility(View.VISIBLE);
        ArrayList<Fragment> frag = new ArrayList<>();
        frag.clear();
        mytext = str;
        Fragment_search_1 f1 = new Fragment_search_1();
        Fragment_search_2 f2 = new Fragment_search_2();
        Fragment_search_3 f3 = new Fragment_search_3();

        frag.add(f1);
        frag.add(f2);
        frag.add(f3);


        mAdapter = new FragAdapter(getSupportFragmentManager(), frag);
        pager.setAdapter(mAdapter);
        pager.setCurrentItem(0);
        // The header is coloured directly because setCurrentItem(0) runs before the page listener
        // is attached, so onPageSelected does not fire for this first page.
        changeTextColor(0);
        pager.setOnPageChangeListener(new MyVPageChangeListener());
        // A limit of 2 with three pages keeps all three fragments alive while the user switches
        // between them.
        pager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login is re-read on every resume so a login done on another screen takes effect
        // here; logging out clears the user.
        sharedPreferences = SPUtils.get(context);
        String s = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(s)) {
            userinfo = JSON.parseObject(s, Userinfo.class);
        } else {
            userinfo = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {

        // btn_search closes the screen rather than running a search; searches start from the
        // keyboard action or from a history tag.
        switch (v.getId()) {
            case R.id.btn_search:
            case R.id.top_blck:
                finish();
                break;
            // Clears the stored history first, then the local list and the tag adapter, and
            // redraws the now empty tag layout.
            case R.id.clear_history:
                SerachUtils.getInstance().clear();
                searchHistory.clear();
                tagAdapter.clear();
                tagAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Fallback layout for an empty result: dismisses the loading dialog, brings back the history
     * area, shows the no-data message and hides the results.
     */
    private void noData() {
        progressDialog.dismiss();
        flowTagLayout.setVisibility(View.VISIBLE);
        clear_history.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(R.string.tv_no_data2);
        rlViewpaper.setVisibility(View.GONE);

    }

    /**
     * Same layout change as noData, differing only in showing the load-error message.
     */
    private void dataLoadErr() {
        progressDialog.dismiss();
        flowTagLayout.setVisibility(View.VISIBLE);
        clear_history.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(R.string.tv_load_err);
        rlViewpaper.setVisibility(View.GONE);

    }

    /**
     * 短视频
     *
     */
    private void getShortVideoById(final String id) {

        // Posts the id, plus the user id when someone is logged in, to the short-video endpoint; a
        // usable reply fills the shared fields and opens VideoActivity_short.
        RequestParams requestParams = HttpUtil.getRequestParams();

        String url = MyTools.getRequestURL(getString(R.string.getShortVideoById));

        Userinfo user = getLoginCustomer(this);


        requestParams.put("id", id);
        if (user != null)
            requestParams.put("userid", user.getId());

        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                // Replies that are blank, exactly "[]", or four characters or shorter, for example
                // "null" or "{}", are ignored without any message.
                if (StringUtils.isNotBlank(result) && !result.equals("[]") && result.length() > 4) {
                    ShortVideoBean sv = JSON.parseObject(result, ShortVideoBean.class);
                    fm = sv.getScreenshot();
                    mid = sv.getVideoid();
                    title = sv.getNAME();
                    jianjie = sv.getIntroduction();
                    path = sv.getSourceurl();
                    // A missing source or one made only of whitespace shows the cannot-play toast
                    // instead of starting the player.
                    if (path == null || path.trim().length() == 0) {
                        Toast.makeText(SearchNewsFragmentActivity_copy.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                    } else {
                        pathType = "null";
                        // Address classification, case-sensitive on the prefix: an rtmp address is
                        // live, an http or https address containing ".flv" anywhere is live, and
                        // any other http address, such as one ending in ".mp4", is record; other
                        // schemes show the toast.
                        if (path.startsWith("http") || path.startsWith("rtmp")) {

                            if (path.startsWith("rtmp")) {
                                //rtmp直播流
                                pathType = "live";
                            } else if (path.startsWith("http") && path.contains(".flv")) {
                                //http中的flv地址
                                pathType = "live";
                            } else {
                                pathType = "record";
                            }

                            // Passes "0" in the slot where the live-event call passes "1", along
                            // with the publish time, id and collect flag from the reply.
                            VideoActivity_short.intentTo1(SearchNewsFragmentActivity_copy.this, path, pathType, "1", fm, mid, title, jianjie, "0", sv.getPublishtime(), sv.getId() + "", sv.getIscollect() + "");

                        } else {
                            Toast.makeText(SearchNewsFragmentActivity_copy.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // A failed request shows the same cannot-play toast as a missing address.
                Toast.makeText(SearchNewsFragmentActivity_copy.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getNewsById(final int id, final NewsTop mynews) {

        RequestParams requestParams = HttpUtil.getRequestParams();

        String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));

        requestParams.put("newsid", id);
        // Only the news id is sent; no loading dialog is shown and the failure handler does
        // nothing, so a failed lookup leaves the screen unchanged.
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {

                    detailNews = JSON.parseObject(result, NewsTop.class);
                    // The branch follows the clicked item's newstype, while the ids used come from
                    // the fetched record's infoId; type 8 fetches the live event again by that id.
                    if (mynews.getNewstype() == 8) {
                        getShortVideoByIdzhibo(detailNews.getInfoId() + "");
                    } else if (mynews.getNewstype() == 9) {

                        if (detailNews.getInfoId() != null) {
                            LiveEntity live = new LiveEntity();
                            // infoId is a string parsed to int here, and the live screen receives
                            // a LiveEntity with only its id set plus the current userinfo.
                            live.setId(Integer.parseInt(detailNews.getInfoId()));
                            Intent LiveIntent = new Intent(SearchNewsFragmentActivity_copy.this, LiveNewsActivity.class);
                            LiveIntent.putExtra("live", live);
                            LiveIntent.putExtra("user", userinfo);
                            startActivity(LiveIntent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                    } else if (mynews.getNewstype() == 10) {

                        if (detailNews.getInfoId() != null) {
                            //拉伸详情
                            Intent intent = new Intent(context, StretchDetailsActivity.class);
                            intent.putExtra("id", detailNews.getInfoId() + "");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else if (mynews.getNewstype() == 12) {

                        if (detailNews.getInfoId() != null) {
                            // Type 12 reuses the short-video path with infoId as the video id.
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
     * 直播事件
     *
     */
    private void getShortVideoByIdzhibo(final String id) {

        // Same request shape as getShortVideoById but against the live-event endpoint; on failure
        // it shows a network-error toast instead.
        RequestParams requestParams = HttpUtil.getRequestParams();

        String url = MyTools.getRequestURL(this.getResources().getString(R.string.getLiveEventById));

        Userinfo user = getLoginCustomer(this);

        requestParams.put("id", id);
        if (user != null)
            requestParams.put("userid", user.getId());

        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]") && result.length() > 4) {
                    LiveVideoBean sv = JSON.parseObject(result, LiveVideoBean.class);
                    path = sv.getRtmpurl();
                    fm = sv.getCapture();
                    mid = sv.getActid() + "";
                    path = sv.getRtmpurl();
                    // State picks the address: "offline" switches to the recording URL, while
                    // "online", a missing state or any other value keeps the rtmp URL set above.
                    if (sv.getState() != null) {
                        if (sv.getState().equals("offline")) {
                            path = sv.getRecordurl();
                        } else if (sv.getState().equals("online")) {
                            path = sv.getRtmpurl();
                        }
                    }
                    // Starts as live and is overwritten by the address checks that follow.
                    pathType = "live";

                    // A missing or non-http, non-rtmp address shows the not-live toast and the
                    // player is not started.
                    if (path == null || !path.startsWith("http") && !path.startsWith("rtmp")) {
                        Toast.makeText(SearchNewsFragmentActivity_copy.this, "当前未开启直播", Toast.LENGTH_LONG).show();
                        return;
                    } else if (path.startsWith("rtmp")) {
                        //rtmp直播流
                        pathType = "live";
                    } else if (path.startsWith("http") && path.contains(".flv")) {
                        //http中的flv地址
                        pathType = "live";
                    } else {
                        pathType = "record";
                    }
                    // This call runs for every parsed event with a usable address;
                    // the "1" argument marks a live event.
                    VideoActivity2_zbtwByTx.intentTo1(SearchNewsFragmentActivity_copy.this, path, pathType, "1", fm, mid, sv.getName(), sv.getDescription(), "1", sv.getStarttime(), sv.getId() + "", "");

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Toast.makeText(SearchNewsFragmentActivity_copy.this, "网络异常", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the stored login on every call, so it reflects preferences at request time rather
     * than the cached userinfo field; returns null when nothing is stored.
     */
    public static Userinfo getLoginCustomer(Context context) {
        SharedPreferences sharedPreferences = SPUtils.get(context);
        String s = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(s)) {
            Userinfo customer = JSON.parseObject(s, Userinfo.class);
            return customer;
        } else {
            return null;
        }
    }

    /**
     * Maps the three header labels to pages 0, 1 and 2; the page listener then recolours the
     * header to match.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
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
     * Keeps the header in step with swipes and with later programmatic page changes once
     * initViewPage has attached it.
     */
    private class MyVPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.e("百分比a", "百分比a" + state);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.e("百分比b", "百分比b" + position);
            changeTextColor(position);
        }
    }

    /**
     * Colours the label of page i with main_title, the other two black, and shows only that page's
     * underline; any i other than 0, 1 or 2 leaves the header unchanged. Example: i = 1 highlights
     * tvZz and shows ivLine2 only.
     */
    private void changeTextColor(int i) {
        switch (i) {
            case 0:
                SetImg.setTextColor(SearchNewsFragmentActivity_copy.this, tvBt, getResources().getColor(R.color.main_title));
                SetImg.setTextColor(SearchNewsFragmentActivity_copy.this, tvZz, getResources().getColor(R.color.black));
                SetImg.setTextColor(SearchNewsFragmentActivity_copy.this, tvNr, getResources().getColor(R.color.black));
                ivLine1.setVisibility(View.VISIBLE);
                ivLine2.setVisibility(View.INVISIBLE);
                ivLine3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                SetImg.setTextColor(SearchNewsFragmentActivity_copy.this, tvBt, getResources().getColor(R.color.black));
                SetImg.setTextColor(SearchNewsFragmentActivity_copy.this, tvZz, getResources().getColor(R.color.main_title));
                SetImg.setTextColor(SearchNewsFragmentActivity_copy.this, tvNr, getResources().getColor(R.color.black));
                ivLine1.setVisibility(View.INVISIBLE);
                ivLine2.setVisibility(View.VISIBLE);
                ivLine3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                SetImg.setTextColor(SearchNewsFragmentActivity_copy.this, tvBt, getResources().getColor(R.color.black));
                SetImg.setTextColor(SearchNewsFragmentActivity_copy.this, tvZz, getResources().getColor(R.color.black));
                SetImg.setTextColor(SearchNewsFragmentActivity_copy.this, tvNr, getResources().getColor(R.color.main_title));
                ivLine1.setVisibility(View.INVISIBLE);
                ivLine2.setVisibility(View.INVISIBLE);
                ivLine3.setVisibility(View.VISIBLE);
                break;
        }
    }
}
