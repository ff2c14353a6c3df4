/*
 * Builds the home news feed. A header above a pull-to-refresh list holds an auto-playing banner, a
 * horizontal two-card row, two pairs of scrolling headline rows, up to four image tiles and a
 * vertical flash ticker, each filled from its own POST request or from static Welcome data. Taps
 * open a detail screen chosen by the record's newstype, showType or adtype. The list loads as a
 * chain of pages 1, 2 and 3; initNewsData2 then interleaves shared Welcome records and inserts
 * marker rows, and the scroll listener appends later pages through initpage, one request at a
 * time. The requests run in parallel and share fields such as newsList, pageN, topnum, toplist and
 * the Welcome statics, so each response works with whatever the others have stored by then. Many
 * navigations end by broadcasting "com.jrcl.listupdate", which this fragment's own receiver turns
 * into a list redraw.
 */
package com.solsalia.precom.fragemnt;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.JumpTo;
import com.solsalia.precom.activity.JumpTo1;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.NewsProjectActivity_news;
import com.solsalia.precom.activity.NewsProjectActivity_news1;
import com.solsalia.precom.activity.NewsProjectActivity_news2;
import com.solsalia.precom.activity.PaperActivity;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.SearchNewsActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.TopNewsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.activity.Welcome;
import com.solsalia.precom.activity.dmpt.bean.DmptListBean;
import com.solsalia.precom.adapter.AutoPlayingViewPager_3251;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.adapter.NewsTopAdapter3245;
import com.solsalia.precom.adapter.NoDateAdapter;
import com.solsalia.precom.bean.HexinYaowenBean;
import com.solsalia.precom.bean.KxBean;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.NewBlock;
import com.solsalia.precom.bean.ShengneiYaowenBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.CityEntity;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.NewsTopOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.tools.MarqueeTextView6;
import com.solsalia.precom.tools.MarqueeTextView7;
import com.solsalia.precom.tools.MarqueeTextView8;
import com.solsalia.precom.tools.MarqueeTextView9;
import com.solsalia.precom.tools.VerticalTextview;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.LiveUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.view.SearchBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * The host activity's content view must contain the citys, st_search, city_layout and
 * subscribe_img views, because onCreateView looks them up there. The subscribe button also casts
 * the host to TopNewsActivity.
 */
public class ShouyeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "NewsFragment";
    /**
     * Rows behind the list adapter. initNewsData replaces it with page 1, and initNewsData1 and
     * initNewsData2 append pages 2 and 3. initNewsData2 then inserts extra rows and hands this
     * same list object to a new NewsTopAdapter3245. initpage appends later pages to it, which is
     * why notifyDataSetChanged alone is enough to show them.
     */
    List<NewsTop> newsList = new ArrayList<>();
    /**
     * Holds the page most recently fetched by initpage or initnewdatepage until it is appended to
     * newsList.
     */
    List<NewsTop> listpage = new ArrayList<>();
    /**
     * Instance copy that only initFocusNewsxqt fills. The interleaving in initNewsData2 and
     * initnewdatepage reads the static Welcome.listqt instead.
     */
    List<NewsTop> listqt = new ArrayList<>();
    /**
     * Message code that handler treats as a full reload of user, banner, top data, page 1 and
     * ticker.
     */
    public static final int SET_NEWSLIST = 0;
    /**
     * Set by getUser, by pull-to-refresh and by onActivityResult, and null until one of them runs.
     * Requests given a null or blank city leave the citycode parameter out entirely rather than
     * sending an empty one.
     */
    String citycode;
    String cityName;
    List<CityEntity> city;
    String code;
    private SharedPreferences sharedPreferences;
    private Dialog progressDialog = null;
    private AnimatorSet animatorSet;
    private Userinfo userinfo;
    private int totalPage;
    private int pageNow;
    private String path;
    /**
     * Records from initTopDate, merged by location. Entries with area 0 go into the banner in
     * initFocusNews and the rest into list pages in initnewdatepage, each only when its showpage
     * equals pageN at that moment.
     */
    List<NewsTop> toplist = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    String defuleCity = "长春";
    String defuleCode = "0431";
    private PullToRefreshListView mListView;
    /**
     * Header view inflated by addView and added to lv. It holds the banner, the card row, the
     * marquee rows, the tiles and the ticker, so every header field below is only valid after
     * addView has run.
     */
    private View topView;
    private AutoPlayingViewPager_3251 topLayout;
    private TextView tv;
    Activity activity;
    String text;
    /**
     * Set to 1 for taps on records whose isnews is "no" and to 0 otherwise, then passed to
     * PhtotActivity as the IsNews extra. YwOnclick reuses whatever value the last banner or list
     * tap left behind, 0 before any tap.
     */
    private int ISNEWS;
    private NoDateAdapter noAapter;
    private String[] nodate = { "暂时还没有新闻！" };
    private String isUp = " ";
    /**
     * The ListView inside mListView. addView attaches the header to it, so onCreateView must
     * assign it before calling addView.
     */
    private ListView lv;
    /**
     * First built in onCreate on the initial empty list, then rebuilt by initNewsData2 and
     * initFocusNewsxqt on the current newsList, and set to null in onDestroyView. The receiver and
     * onResume check for null before notifying.
     */
    NewsTopAdapter3245 mAdapter;
    MyHomeRVAdapter3 myHomeRVAdapter3;
    RecyclerView news_rv3;
    private Context context;
    /**
     * Comes from the "id" argument and is 0 when absent. The list chain and the page loaders only
     * send requests when it is above 0, and the notify step in handler only runs when it is
     * exactly 1.
     */
    int channel_id;
    private int allowcomm;
    private int page;
    private String columns_id;
    private RelativeLayout notify_view;
    /**
     * Last list page requested. initNewsData sets 1, initNewsData1 sets 2 and initNewsData2 sets
     * 3, and initpage and initnewdatepage pre-increment it, so the first scroll load after a full
     * chain asks for page 4.
     */
    private int pageN;
    private TextView notify_view_text;
    DisplayImageOptions options;
    String pathType;
    private String fm;
    private boolean isCode;
    private long mExitTime;
    RelativeLayout city_layout;
    SearchBar mSearchBar;
    TextView etSearch;
    TextView item_title;
    TextView publish_time;
    TextView section_text;
    ImageView etSubscribe;
    ImageView large_image;

    private LinearLayout ll_hxyw1;
    private LinearLayout ll_hxyw2;
    private ImageView iv_hxyw1;
    private ImageView iv_hxyw2;
    private ImageView iv_hxyw3;
    private ImageView iv_hxyw4;
    MarqueeTextView6 tv_scroll1;
    MarqueeTextView7 tv_scroll2;
    MarqueeTextView8 tv_scroll3;
    MarqueeTextView9 tv_scroll4;
    private ImageView iv_pic1;
    private ImageView iv_pic2;
    private ImageView iv_pic3;
    private ImageView iv_pic4;
    private TextView tv_name1;
    private TextView tv_name2;
    private LinearLayout ll_kx;
    private ImageView iv_kx;
    private VerticalTextview tv_kx;
    private ImageView iv_xian;
    private ImageView iv_xian1;
    private LinearLayout ll_snyw1;
    private LinearLayout ll_snyw2;

    ImageView tv_city;

    /**
     * Record most recently fetched by getNewsById or getNewsById_yw; its infoId decides which
     * live, stretch or video screen opens.
     */
    NewsTop detailNews;
    ImageView detail_loading;
    /**
     * After initNewsData2 this refers to the very same list object as newsList, not a copy, so
     * later inserts show through both names.
     */
    List<NewsTop> pulist = new ArrayList<>();
    /**
     * Opens the banner entry at the tapped index. Entries whose isnews is "no" are dispatched by
     * adtype; initFocusNews sets that mark on records merged from toplist. All other entries are
     * dispatched by newstype and, for newstype 7, by showType.
     */
    private AutoPlayingViewPager_3251.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager_3251.OnPageItemClickListener() {
        @Override
        public void onPageItemClick(int index) {
            // The index comes from the banner view and is read from mAutoPlayInfoList, the same
            // list handed to topLayout.initialize, so the two stay in step as long as the list is
            // only replaced together with a re-initialize.
            NewsTop info = mAutoPlayInfoList.get(index);
            if (StringUtils.isNotBlank(info.getIsnews()) && info.getIsnews().equals("no")) {
                ISNEWS = 1;
                // Analytics are recorded before navigating. The empty catch around the MaiDianUtil
                // call means a tracking exception cannot stop the navigation below.
                MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", "" + info.getId(), info.getTitle(), "", info.getKeyword(), "", "", "", "");
                MaiDianUtil.clicktext = text;
                try {
                    MaiDianUtil.maidian_articleclick(getActivity(), "", text + "/" + info.getKeyword(), "/", "" + info.getId());
                } catch (Exception e) {
                }
                if (info.getAdtype() == 1) {
                    // getUser reloads userinfo from preferences first, so the live screen receives
                    // the current login, or whatever userinfo already held if the stored login is
                    // blank.
                    getUser();
                    Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                    intent.putExtra("liveid", info.getInfoid());
                    intent.putExtra("user", userinfo);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (info.getAdtype() == 0) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", info.getTitle());
                    intent.putExtra("Url", info.getUrl());
                    intent.putExtra("PicUrl", info.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (info.getAdtype() == 2) {
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", info);
                    intent.putExtra("id", info.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (info.getAdtype() == 3) {

                } else if (info.getAdtype() == 12) {//短视频
                    // Only hands the record's infoid and the current userinfo to LiveUtil, with no
                    // transition animation here.
                    new LiveUtil(context, info.getInfoid(), userinfo);
                } else if (info.getAdtype() == 13) {//兼容之前的点赞
                } else if (info.getAdtype() == 8) {//视频直播
                } else if (info.getAdtype() == 9) {//图文直播
                } else if (info.getAdtype() == 5) {//视频

                }
            } else {
                // Regular records: ISNEWS is cleared before any branch reads it, so the photo
                // screen receives 0 here.
                ISNEWS = 0;
                if (info.getNewstype() == 1) {//图集新闻
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", info);
                    intent.putExtra("id", info.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("allowcomm", info.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);

                } else if (info.getNewstype() == 3) {//专题新闻
                    Intent intent = new Intent(getActivity(), NewsProjectActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", info);
                    intent.putExtra("id", info.getId());
                    intent.putExtra("allowcomm", info.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (info.getNewstype() == 4) {//外链新闻
                    Intent intent = new Intent(getActivity(), NewsLinkActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", info);
                    intent.putExtra("id", info.getId());
                    intent.putExtra("allowcomm", info.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (info.getNewstype() == 7) {//网上问政
                    // Newstype 7 picks one of three project screens by showType: 1 and 2 each have
                    // their own activity, and any other value falls back to
                    // NewsProjectActivity_news.
                    if (info.getShowType() == 1) {
                        //采访式
                        Intent intent = new Intent(getActivity(), NewsProjectActivity_news2.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", info);
                        intent.putExtra("id", info.getId());
                        intent.putExtra("allowcomm", info.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else if (info.getShowType() == 2) {
                        Intent intent = new Intent(getActivity(), NewsProjectActivity_news1.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", info);
                        intent.putExtra("id", info.getId());
                        intent.putExtra("allowcomm", info.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else {
                        Intent intent = new Intent(getActivity(), NewsProjectActivity_news.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", info);
                        intent.putExtra("id", info.getId());
                        intent.putExtra("allowcomm", info.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    }
                } else if (info.getNewstype() == 8) {//视频直播
                    // Newstypes 8, 9, 10 and 12 need a second request. getNewsById fetches the
                    // full record and opens a screen chosen by this banner entry's newstype and
                    // the fetched infoId.
                    getNewsById(info.getId(), info);
                } else if (info.getNewstype() == 9) {//图文直播
                    getNewsById(info.getId(), info);
                } else if (info.getNewstype() == 10) {//视频拉伸
                    getNewsById(info.getId(), info);
                } else if (info.getNewstype() == 12) {//短视频
                    getNewsById(info.getId(), info);
                } else if (info.getNewstype() == 13) {//兼容之前的点赞
                } else {//普通新闻
                    // Any newstype not matched above, including unknown ones, opens the plain
                    // NewsDetail screen with the full record and its allowcomm.
                    Intent intent = new Intent(getActivity(), NewsDetail.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", info);
                    intent.putExtra("id", info.getId());
                    intent.putExtra("allowcomm", info.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            }
        }
    };
    /**
     * Message handler for reloads and the ticker. The no-argument Handler binds to the looper of
     * the thread that creates the fragment, so these cases run on that thread and may touch views.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                // Full reload. The loading image is hidden and getUser refreshes userinfo and
                // citycode before the banner and top data are requested with that city. pageN and
                // topnum return to 1 and 0 before initNews, so later page numbers and insert
                // offsets start over.
                case SET_NEWSLIST:
                    detail_loading.setVisibility(View.GONE);
                    getUser();
                    initTopDate(citycode);
                    initFocusNews(citycode);
                    pageN = 1;
                    topnum = 0;
                    initNews(pageN, citycode);
                    initkx();
                    //顶部公告
                    if (channel_id == 1) {
                        initNotify();
                    }

                    break;
                // Posted 200 ms after the fragment is marked visible, to refresh the two-card row.
                case 5:
                    getScrollNewsList();
                    break;
                // Restarts the flash ticker's automatic scrolling.
                case 1009:
                    tv_kx.startAutoScroll();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Data for the horizontal card row. addView resets it to empty, and getScrollNewsList replaces
     * it only when the server returns exactly two blocks.
     */
    List<NewBlock> newBlockList = new ArrayList<>();
    /**
     * mid, title and jianjie are filled from the last video lookup and passed on to the player
     * screens.
     */
    String mid = "";
    String title = "";
    String jianjie = "";

    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private UpdateBroadcastReceiver updateBroadcastReceiver;

    // 消息不做处理
    private Handler handlerxfc = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Reads the arguments, builds a first adapter and starts the requests that need no views.
     * onAttach has already run, so activity is set for the first NewsTopAdapter3245, but userinfo
     * is still null because getUser has not run. getScrollNewsList's response touches news_rv3 and
     * myHomeRVAdapter3, which only exist once onCreateView has called addView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Missing arguments fall back to empty text, channel 0 and empty columns; with channel 0
        // none of the list requests are sent.
        text = bundle != null ? bundle.getString("text") : "";
        channel_id = bundle != null ? bundle.getInt("id", 0) : 0;
        columns_id = bundle != null ? bundle.getString("columns") : "";
        context = getActivity();

        newsList = new ArrayList<NewsTop>();
        mAdapter = new NewsTopAdapter3245(activity, channel_id, newsList, userinfo);
        topnum = 0;
        cityList();
        //注册广播
        updateBroadcastReceiver = new UpdateBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jrcl.listupdate");
        // The receiver is registered on the host activity in onCreate, so getActivity must already
        // be non-null here; onDestroy unregisters it.
        getActivity().registerReceiver(updateBroadcastReceiver, intentFilter);
        // initData puts pageN and topnum back to 1 and 0 before any list request starts.
        initData();
        getScrollNewsList();
        handlerxfc.sendEmptyMessage(1);
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the host in activity. This runs before onCreate, which is why the adapter built there
     * can already use it. It overrides the Activity form of onAttach.
     */
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Only the visible case does anything: message 5 reloads the card row 200 ms later. Hiding the
     * fragment posts nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            handler.sendEmptyMessageDelayed(5, 200);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Inflates the header and wires each part from data already held in static Welcome fields,
     * then attaches the header to lv. It must run after lv is set in onCreateView. Adding the
     * header before initNewsData2 sets the adapter also matters on Android versions before KitKat,
     * where addHeaderView was only allowed before setAdapter.
     */
    private void addView() {
        // The card data is reset each time the header is rebuilt, so a recreated view starts with
        // an empty card row until getScrollNewsList answers.
        newBlockList = new ArrayList<>();
        // Display options shared by the four tiles.
        options = Options.getListOptionsZl();
        topView = LayoutInflater.from(getActivity()).inflate(R.layout.top_lunbo_shouye, null);
        topLayout = (AutoPlayingViewPager_3251) topView.findViewById(R.id.banner);
        news_rv3 = (RecyclerView) topView.findViewById(R.id.news_rv3);
        tv_scroll1 = (MarqueeTextView6) topView.findViewById(R.id.tv_scroll1);
        tv_scroll2 = (MarqueeTextView7) topView.findViewById(R.id.tv_scroll2);
        tv_scroll3 = (MarqueeTextView8) topView.findViewById(R.id.tv_scroll3);
        tv_scroll4 = (MarqueeTextView9) topView.findViewById(R.id.tv_scroll4);
        ll_hxyw1 = (LinearLayout) topView.findViewById(R.id.ll_hxyw1);
        ll_hxyw2 = (LinearLayout) topView.findViewById(R.id.ll_hxyw2);
        ll_snyw1 = (LinearLayout) topView.findViewById(R.id.ll_snyw1);
        ll_snyw2 = (LinearLayout) topView.findViewById(R.id.ll_snyw2);
        iv_hxyw1 = (ImageView) topView.findViewById(R.id.iv_hxyw1);
        iv_hxyw2 = (ImageView) topView.findViewById(R.id.iv_hxyw2);
        iv_hxyw3 = (ImageView) topView.findViewById(R.id.iv_hxyw3);
        iv_hxyw4 = (ImageView) topView.findViewById(R.id.iv_hxyw4);
        iv_kx = (ImageView) topView.findViewById(R.id.iv_kx);
        iv_pic1 = (ImageView) topView.findViewById(R.id.iv_pic1);
        iv_pic2 = (ImageView) topView.findViewById(R.id.iv_pic2);
        iv_pic3 = (ImageView) topView.findViewById(R.id.iv_pic3);
        iv_pic4 = (ImageView) topView.findViewById(R.id.iv_pic4);
        tv_name1 = (TextView) topView.findViewById(R.id.tv_name1);
        tv_name2 = (TextView) topView.findViewById(R.id.tv_name2);
        ll_kx = (LinearLayout) topView.findViewById(R.id.ll_kx);
        tv_kx = (VerticalTextview) topView.findViewById(R.id.tv_kx);
        iv_xian = (ImageView) topView.findViewById(R.id.iv_xian);
        iv_xian1 = (ImageView) topView.findViewById(R.id.iv_xian1);
        mSearchBar = new SearchBar(getActivity());
        mSearchBar.setEtSubscribeClickListener(this);
        mSearchBar.setCityClickListener(this);
        SetImg.setImage(iv_hxyw1);
        SetImg.setImage(iv_hxyw2);
        SetImg.setImage(iv_hxyw3);
        SetImg.setImage(iv_hxyw4);
        SetImg.setImage(iv_kx);
        SetImg.setImage(iv_pic1);
        SetImg.setImage(iv_pic2);
        SetImg.setImage(iv_pic3);
        SetImg.setImage(iv_pic4);

        // Fresh lists for each header build. hxnum and hxshow restart at 0, but snnum1, snnum2,
        // snshow1 and snshow2 keep their previous values and seed tv_scroll3 and tv_scroll4 below,
        // so after a rebuild those two rows resume where they were.
        hexinYaowenBeanList1 = new ArrayList<>();
        hexinYaowenBeanList2 = new ArrayList<>();
        shengneiYaowenBeanList1 = new ArrayList<>();
        shengneiYaowenBeanList2 = new ArrayList<>();
        hxnum1 = 0;
        hxnum2 = 0;
        hxshow1 = 0;
        hxshow2 = 0;

        // A horizontal linear manager lets the card row scroll sideways inside the vertical list
        // header.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context);
        //设置横向显示样式
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        news_rv3.setLayoutManager(gridLayoutManager);

        myHomeRVAdapter3 = new MyHomeRVAdapter3(context);
        news_rv3.setAdapter(myHomeRVAdapter3);

        // Splits Welcome.shouyeYaowenBean's getTopRatedList by type: type 1 entries feed
        // tv_scroll1 and type 2 entries feed tv_scroll2, keeping server order. Entries of any
        // other type are ignored.
        if (Welcome.shouyeYaowenBean.getTopRatedList() != null) {
            for (int i = 0; i < Welcome.shouyeYaowenBean.getTopRatedList().size(); i++) {
                if (Welcome.shouyeYaowenBean.getTopRatedList().get(i).getType() == 1) {
                    hexinYaowenBeanList1.add(Welcome.shouyeYaowenBean.getTopRatedList().get(i));
                } else if (Welcome.shouyeYaowenBean.getTopRatedList().get(i).getType() == 2) {
                    hexinYaowenBeanList2.add(Welcome.shouyeYaowenBean.getTopRatedList().get(i));
                }
            }
        }

        // The same split for getTopRatedProvinceList, by types 3 and 4. tv_name1 and tv_name2 are
        // overwritten on every matching entry, so they end up showing the swsz of the last type-3
        // and the last type-4 entry. A null swsz blanks the label.
        if (Welcome.shouyeYaowenBean.getTopRatedProvinceList() != null) {
            for (int i = 0; i < Welcome.shouyeYaowenBean.getTopRatedProvinceList().size(); i++) {
                if (Welcome.shouyeYaowenBean.getTopRatedProvinceList().get(i).getType() == 3) {
                    shengneiYaowenBeanList1.add(Welcome.shouyeYaowenBean.getTopRatedProvinceList().get(i));
                    if (Welcome.shouyeYaowenBean.getTopRatedProvinceList().get(i).getSwsz() == null) {
                        tv_name1.setText("");
                    } else {
                        tv_name1.setText("" + Welcome.shouyeYaowenBean.getTopRatedProvinceList().get(i).getSwsz());
                    }
                } else if (Welcome.shouyeYaowenBean.getTopRatedProvinceList().get(i).getType() == 4) {
                    shengneiYaowenBeanList2.add(Welcome.shouyeYaowenBean.getTopRatedProvinceList().get(i));
                    if (Welcome.shouyeYaowenBean.getTopRatedProvinceList().get(i).getSwsz() == null) {
                        tv_name2.setText("");
                    } else {
                        tv_name2.setText("" + Welcome.shouyeYaowenBean.getTopRatedProvinceList().get(i).getSwsz());
                    }
                }
            }
        }

        // Entries 0 to 3 of Welcome.zhuanlanBean drive tiles iv_pic1 to iv_pic4, and all four
        // indexes are read once the list is non-empty. Each tile is shown only when its own flag
        // equals 1, getKey1 on entry 0, getKey2 on entry 1 and so on; otherwise the tile is
        // hidden.
        if ((Welcome.zhuanlanBean != null) && (Welcome.zhuanlanBean.size() > 0)) {

            if (Welcome.zhuanlanBean.get(0).getKey1() == 1) {
                iv_pic1.setVisibility(View.VISIBLE);
                String headImage = Welcome.zhuanlanBean.get(0).getAzTridiagramImg();

                // Relative image paths are resolved with getRequestURL. Any path containing "http"
                // is used as is.
                if (headImage.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(headImage, iv_pic1, options);
                } else {
                    ImageLoader.getInstance().displayImage(
                            MyTools.getRequestURL(headImage), iv_pic1, options);
                }

                // The list and its link are checked again at tap time because Welcome.zhuanlanBean
                // is static and may have been replaced. A null or empty ImgHref makes the tap do
                // nothing. After opening JumpTo1 the tap calls MyApplication.close, sets
                // NewsTopAdapter.voiceNum to -1 and broadcasts "com.jrcl.listupdate", which
                // UpdateBroadcastReceiver turns into a list redraw.
                iv_pic1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (Welcome.zhuanlanBean != null && (Welcome.zhuanlanBean.size() > 0) && Welcome.zhuanlanBean.get(0).getImgHref() != null && !Welcome.zhuanlanBean.get(0).getImgHref().equals("")) {
                            Intent intent = new Intent(getActivity(), JumpTo1.class);
                            intent.putExtra("Title", "");
                            intent.putExtra("Url", Welcome.zhuanlanBean.get(0).getImgHref());
                            intent.putExtra("PicUrl", "");
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,
                                    R.anim.slide_out_left);

                            MyApplication.close();
                            Intent intent1 = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(intent1);

                        }
                    }
                });

            } else {
                iv_pic1.setVisibility(View.GONE);
            }

            if (Welcome.zhuanlanBean.get(1).getKey2() == 1) {
                iv_pic2.setVisibility(View.VISIBLE);
                String headImage = Welcome.zhuanlanBean.get(1).getAzTridiagramImg();
                // The second tile resolves its image the same way as the first, using entry 1.
                if (headImage.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(headImage, iv_pic2, options);
                } else {
                    ImageLoader.getInstance().displayImage(
                            MyTools.getRequestURL(headImage), iv_pic2, options);
                }

                // Reads entry 1 at tap time, with the same link check and the same close, reset
                // and broadcast sequence as the first tile.
                iv_pic2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (Welcome.zhuanlanBean != null && (Welcome.zhuanlanBean.size() > 0) && Welcome.zhuanlanBean.get(1).getImgHref() != null && !Welcome.zhuanlanBean.get(1).getImgHref().equals("")) {
                            Intent intent = new Intent(getActivity(), JumpTo1.class);
                            intent.putExtra("Title", "");
                            intent.putExtra("Url", Welcome.zhuanlanBean.get(1).getImgHref());
                            intent.putExtra("PicUrl", "");
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,
                                    R.anim.slide_out_left);
                            MyApplication.close();
                            Intent intent1 = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(intent1);

                        }
                    }
                });

            } else {
                iv_pic2.setVisibility(View.GONE);
            }

            if (Welcome.zhuanlanBean.get(2).getKey3() == 1) {
                iv_pic3.setVisibility(View.VISIBLE);
                String headImage = Welcome.zhuanlanBean.get(2).getAzTridiagramImg();
                // The third tile, from entry 2, follows the same image rule.
                if (headImage.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(headImage, iv_pic3, options);
                } else {
                    ImageLoader.getInstance().displayImage(
                            MyTools.getRequestURL(headImage), iv_pic3, options);
                }

                // Reads entry 2 at tap time, otherwise identical to the first tile.
                iv_pic3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (Welcome.zhuanlanBean != null && (Welcome.zhuanlanBean.size() > 0) && Welcome.zhuanlanBean.get(2).getImgHref() != null && !Welcome.zhuanlanBean.get(2).getImgHref().equals("")) {
                            Intent intent = new Intent(getActivity(), JumpTo1.class);
                            intent.putExtra("Title", "");
                            intent.putExtra("Url", Welcome.zhuanlanBean.get(2).getImgHref());
                            intent.putExtra("PicUrl", "");
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,
                                    R.anim.slide_out_left);
                            MyApplication.close();
                            Intent intent1 = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(intent1);

                        }
                    }
                });

            } else {
                iv_pic3.setVisibility(View.GONE);
            }

            if (Welcome.zhuanlanBean.get(3).getKey4() == 1) {
                iv_pic4.setVisibility(View.VISIBLE);
                String headImage = Welcome.zhuanlanBean.get(3).getAzTridiagramImg();
                // The fourth tile, from entry 3, follows the same image rule.
                if (headImage.indexOf("http") != -1) {
                    ImageLoader.getInstance().displayImage(headImage, iv_pic4, options);
                } else {
                    ImageLoader.getInstance().displayImage(
                            MyTools.getRequestURL(headImage), iv_pic4, options);
                }

                // Reads entry 3 at tap time, otherwise identical to the first tile.
                iv_pic4.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (Welcome.zhuanlanBean != null && (Welcome.zhuanlanBean.size() > 0) && Welcome.zhuanlanBean.get(3).getImgHref() != null && !Welcome.zhuanlanBean.get(3).getImgHref().equals("")) {
                            Intent intent = new Intent(getActivity(), JumpTo1.class);
                            intent.putExtra("Title", "");
                            intent.putExtra("Url", Welcome.zhuanlanBean.get(3).getImgHref());
                            intent.putExtra("PicUrl", "");
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,
                                    R.anim.slide_out_left);
                            MyApplication.close();
                            Intent intent1 = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(intent1);

                        }
                    }
                });

            } else {
                iv_pic4.setVisibility(View.GONE);
            }

        }

        //滚动新闻
        if (hexinYaowenBeanList1.size() > 0 && hexinYaowenBeanList2.size() > 0) {
            // tv_scroll1 and tv_scroll2 appear only when both type lists have entries. If either
            // list is empty both containers are hidden, because the two rows advance as a pair.
            ll_hxyw1.setVisibility(View.VISIBLE);
            ll_hxyw2.setVisibility(View.VISIBLE);
            tv_scroll1.setVisibility(View.VISIBLE);
            tv_scroll2.setVisibility(View.VISIBLE);

            HexinYaowenBean hexinYaowenBean = new HexinYaowenBean();
            hexinYaowenBean.setTitle("33333333333333333333333333333333333333");
            // Both rows open on entry 0, matching hxshow1 and hxshow2, which were reset to 0
            // above.
            tv_scroll1.setText(hexinYaowenBeanList1.get(0).getTitle());
            tv_scroll2.setText(hexinYaowenBeanList2.get(0).getTitle());
            tv_scroll1.startFor0();
            tv_scroll2.startFor0();
            // When tv_scroll1 finishes a pass, it moves hxnum1 to its next entry, stops, and posts
            // message 6 after 2 s. handlergundong only swaps the text once tv_scroll2 has also
            // reported with message 7, so the first row waits for the second.
            tv_scroll1.setOnMarqueeCompleteListener(new MarqueeTextView6.OnMarqueeCompleteListener() {

                @Override
                public void onMarqueeComplete() {
                    int kjwidth = tv_scroll1.getkjWidth();
                    int textwidth = tv_scroll1.getTextWidth();
                    Log.e("滚动结束a" + kjwidth, "滚动结束a" + textwidth);

                    // hxnum1 wraps to 0 after the last entry: with three entries it runs 0, 1, 2,
                    // 0.
                    if ((hexinYaowenBeanList1.size() - 1) == hxnum1) {
                        hxnum1 = 0;
                    } else {
                        hxnum1++;
                    }
                    if (tv_scroll1.getkjWidth() >= tv_scroll1.getTextWidth()) {
                        tv_scroll1.stopScroll();
                        handlergundong.sendEmptyMessageDelayed(6, 2000);
                    } else {
                        tv_scroll1.stopScroll();
                        handlergundong.sendEmptyMessageDelayed(6, 2000);
                    }

                }
            });
            // tv_scroll2 mirrors tv_scroll1 with hxnum2 and message 7.
            tv_scroll2.setOnMarqueeCompleteListener(new MarqueeTextView7.OnMarqueeCompleteListener() {

                @Override
                public void onMarqueeComplete() {
                    int kjwidth = tv_scroll2.getkjWidth();
                    int textwidth = tv_scroll2.getTextWidth();

                    if ((hexinYaowenBeanList2.size() - 1) == hxnum2) {
                        hxnum2 = 0;
                    } else {
                        hxnum2++;
                    }
                    if (tv_scroll2.getkjWidth() >= tv_scroll2.getTextWidth()) {
                        tv_scroll2.stopScroll();
                        handlergundong.sendEmptyMessageDelayed(7, 2000);
                    } else {
                        tv_scroll2.stopScroll();
                        handlergundong.sendEmptyMessageDelayed(7, 2000);
                    }

                }
            });
            tv_scroll1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the index of the title currently shown.
                    YwOnclick(hexinYaowenBeanList1.get(hxshow1).getNewstype(),
                            hexinYaowenBeanList1.get(hxshow1).getId(), hexinYaowenBeanList1.get(hxshow1).getShowType());

                }
            });

            tv_scroll2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    YwOnclick(hexinYaowenBeanList2.get(hxshow2).getNewstype(),
                            hexinYaowenBeanList2.get(hxshow2).getId(), hexinYaowenBeanList2.get(hxshow2).getShowType());

                }
            });
        } else {
            ll_hxyw1.setVisibility(View.GONE);
            ll_hxyw2.setVisibility(View.GONE);
        }

        // tv_scroll3 and tv_scroll4 follow the same paired scheme with messages 9 and 10, but they
        // start from snnum1 and snnum2 rather than 0. They copy those indexes into snshow1 and
        // snshow2 so taps open the entry that is actually on screen.
        if (shengneiYaowenBeanList1.size() > 0 && shengneiYaowenBeanList2.size() > 0) {

            ll_snyw1.setVisibility(View.VISIBLE);
            ll_snyw2.setVisibility(View.VISIBLE);
            iv_xian1.setVisibility(View.VISIBLE);
            tv_scroll3.setVisibility(View.VISIBLE);
            tv_scroll4.setVisibility(View.VISIBLE);
            ll_snyw1.setVisibility(View.VISIBLE);
            ll_snyw2.setVisibility(View.VISIBLE);
            tv_scroll3.setText(shengneiYaowenBeanList1.get(snnum1).getTitle());
            tv_scroll4.setText(shengneiYaowenBeanList2.get(snnum2).getTitle());
            snshow1 = snnum1;
            snshow2 = snnum2;
            tv_scroll3.startFor0();
            tv_scroll3.setOnMarqueeCompleteListener(new MarqueeTextView8.OnMarqueeCompleteListener() {

                @Override
                public void onMarqueeComplete() {

                    int kjwidth = tv_scroll3.getkjWidth();
                    int textwidth = tv_scroll3.getTextWidth();
                    // snnum1 wraps to 0 after its last entry, the same way hxnum1 does.
                    if ((shengneiYaowenBeanList1.size() - 1) == snnum1) {
                        snnum1 = 0;
                    } else {
                        snnum1++;
                    }

                    if (tv_scroll3.getkjWidth() >= tv_scroll3.getTextWidth()) {
                        tv_scroll3.stopScroll();
                        handlergundong.sendEmptyMessageDelayed(9, 2000);
                    } else {
                        tv_scroll3.stopScroll();
                        handlergundong.sendEmptyMessageDelayed(9, 2000);

                    }
                }
            });

            tv_scroll4.startFor0();
            tv_scroll4.setOnMarqueeCompleteListener(new MarqueeTextView9.OnMarqueeCompleteListener() {

                @Override
                public void onMarqueeComplete() {
                    int kjwidth = tv_scroll4.getkjWidth();
                    int textwidth = tv_scroll4.getTextWidth();
                    // snnum2 wraps the same way; tv_scroll4 then reports with message 10.
                    if ((shengneiYaowenBeanList2.size() - 1) == snnum2) {
                        snnum2 = 0;
                    } else {
                        snnum2++;
                    }

                    if (tv_scroll4.getkjWidth() >= tv_scroll4.getTextWidth()) {
                        tv_scroll4.stopScroll();
                        handlergundong.sendEmptyMessageDelayed(10, 2000);
                    } else {
                        tv_scroll4.stopScroll();
                        handlergundong.sendEmptyMessageDelayed(10, 2000);

                    }
                }
            });
            // Taps go through YwOnclick with snshow1, which handlergundong only updates when the
            // text changes, so a tap during the 2 s pause still opens the title being shown.
            tv_scroll3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    YwOnclick(shengneiYaowenBeanList1.get(snshow1).getNewstype(),
                            shengneiYaowenBeanList1.get(snshow1).getId(), shengneiYaowenBeanList1.get(snshow1).getShowType());

                }
            });

            tv_scroll4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    YwOnclick(shengneiYaowenBeanList2.get(snshow2).getNewstype(),
                            shengneiYaowenBeanList2.get(snshow2).getId(), shengneiYaowenBeanList2.get(snshow2).getShowType());

                }
            });

        } else {
            // Hidden together with the divider iv_xian1 when either of the two lists is empty.
            ll_snyw1.setVisibility(View.GONE);
            ll_snyw2.setVisibility(View.GONE);
            iv_xian1.setVisibility(View.GONE);
        }

        //快讯
        tv_kx.setTextStillTime(5000);//设置停留时长间隔
        tv_kx.setAnimTime(300);//设置进入和退出的时间间隔

        lv.addHeaderView(topView);
    }

    /**
     * Opens a record known only by newstype, id and showtype; the marquee rows, the cards and the
     * ticker carry no full NewsTop. The screens get an empty NewsTop and an empty allowcomm, so
     * the id is the only record data passed. Newstypes 8, 9, 10 and 12 go through getNewsById_yw,
     * which fetches the record and branches on its own newstype. For newstype 7, a showtype other
     * than 0, 1 or 2 opens nothing.
     */
    public void YwOnclick(int newstype, int id, int showtype) {
        if (newstype == 1) {
            Intent intent = new Intent(getActivity(), PhtotActivity.class);
            intent.putExtra("news", new NewsTop());
            intent.putExtra("id", id);
            intent.putExtra("IsNews", ISNEWS);
            intent.putExtra("allowcomm", "");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        } else if (newstype == 3) {
            Intent intent = new Intent(getActivity(), NewsProjectActivity.class);
            intent.putExtra("isFromMain", false);
            intent.putExtra("news", new NewsTop());
            intent.putExtra("id", id);
            intent.putExtra("allowcomm", "");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        } else if (newstype == 4) {
            // The link screen receives no "news" extra at all here, only the id and an empty
            // allowcomm.
            Intent intent = new Intent(getActivity(), NewsLinkActivity.class);
            intent.putExtra("isFromMain", false);
            intent.putExtra("id", id);
            intent.putExtra("allowcomm", "");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        } else if (newstype == 7) {
            if (showtype == 1) {
                Intent intent = new Intent(getActivity(), NewsProjectActivity_news2.class);
                intent.putExtra("isFromMain", false);
                intent.putExtra("id", id);
                intent.putExtra("allowcomm", "");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            } else if (showtype == 2) {
                Intent intent = new Intent(getActivity(), NewsProjectActivity_news1.class);
                intent.putExtra("isFromMain", false);
                intent.putExtra("id", id);
                intent.putExtra("allowcomm", "");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            } else if (showtype == 0) {
                Intent intent = new Intent(getActivity(), NewsProjectActivity_news.class);
                intent.putExtra("isFromMain", false);
                intent.putExtra("id", id);
                intent.putExtra("allowcomm", "");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        } else if (newstype == 8) {
            getNewsById_yw("" + id);
        } else if (newstype == 9) {
            getNewsById_yw("" + id);
        } else if (newstype == 10) {
            getNewsById_yw("" + id);
        } else if (newstype == 12) {
            getNewsById_yw("" + id);
        } else {
            // Any other newstype falls back to NewsDetail, looked up by id.
            Intent intent = new Intent(getActivity(), NewsDetail.class);
            intent.putExtra("isFromMain", false);
            intent.putExtra("news", new NewsTop());
            intent.putExtra("id", id);
            intent.putExtra("allowcomm", "");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }

    /**
     * Inflates the list layout and finds the search, paper and subscribe controls in the host
     * activity's own view tree. addView builds the header before any request starts, then all
     * header and list loads begin. On first creation citycode is usually still null, so
     * initTopDate and initFocusNews omit the city, while the list chain uses the stored "code"
     * value.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
        // Only pulling from the top refreshes. Further pages come from the scroll listener set in
        // Refresh, not from pull-up.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        lv = mListView.getRefreshableView();//如果是添加listView，则是此方法
        tv_city = (ImageView) getActivity().findViewById(R.id.citys);
        etSearch = (TextView) getActivity().findViewById(R.id.st_search);
        city_layout = (RelativeLayout) getActivity().findViewById(R.id.city_layout);
        etSubscribe = (ImageView) getActivity().findViewById(R.id.subscribe_img);
        etSearch.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        etSubscribe.setOnClickListener(this);
        detail_loading = (ImageView) view.findViewById(R.id.detail_loading);
        notify_view = (RelativeLayout) view.findViewById(R.id.notify_view);
        notify_view_text = (TextView) view.findViewById(R.id.notify_view_text);
        addView();

        // A cancelable loading dialog with a transparent window background is prepared here.
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");

        // The listeners are wired before any data arrives. The requests below run in parallel, so
        // initNewsData2 uses whatever Welcome.listqt and Welcome.dmptlist hold when its page-3
        // answer comes in.
        Refresh();
        initFocusNewsxqt1();
        getdmptList();
        pageN = 1;
        initTopDate(citycode);
        initFocusNews(citycode);
        initkx();
        // The list chain takes its city from the stored "code" preference rather than the citycode
        // field.
        code = SPUtils.get(context).getString("code", "");
        if (userinfo == null) {
            initNewsData(code);
        } else {
            initNewsData(code);
        }

        return view;
    }

    private void Refresh() {

        // A pull repeats the loads that onCreateView starts. It reads the sharedPreferences field,
        // which only getUser assigns, so getUser (run from onResume) must have happened before the
        // first pull.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh rereads the stored city code before re-requesting, for the list
                // too.
                citycode = sharedPreferences.getString("code", "");
                code = citycode;
                initFocusNewsxqt1();
                getdmptList();
                pageN = 1;
                initTopDate(citycode);
                initFocusNews(citycode);
                initkx();

                if (userinfo == null) {
                    initNewsData(code);
                } else {
                    initNewsData(code);
                }

                new FinishRefresh(mListView).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            //firstVisibleItem表示滑动时，第一个可见项在adapter的下标位置,
            // visibleItemCount就是当前能看见的列表项个数（小半个也算）
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                Log.e("滑动时" + firstVisibleItem, visibleItemCount + "滑动时" + view.getCheckedItemPosition() + totalItemCount);
                //最后一个可见的index
                int lastVisiblePosition = view.getLastVisiblePosition();

                // Prefetch trigger. It fires when the last visible index is exactly five before
                // the list's count, which includes header and footer rows: with 50 counted items
                // it fires when index 45 is the last one visible. onScroll runs many times while
                // scrolling, and initpage's kzlist flag keeps repeated hits from starting a second
                // request.
                if (lastVisiblePosition == view.getCount() - 5) {


                    String loginUser = sharedPreferences.getString("loginUser", "");
                    Userinfo user = null;
                    if (StringUtils.isNotBlank(loginUser)) {
                        user = JSON.parseObject(loginUser, Userinfo.class);
                    }
                    if (user != null && user.getColumns() != null) {
                        String userColumn = user.getColumns();
                    }
                    initpage(citycode);

                    new FinishRefresh(mListView).execute();
                }

                // Bottom trigger. It fires when the last item is visible and its bottom edge lines
                // up with the list's bottom. totalItemCount > 0 is tested first, so getChildAt has
                // a child to read.
                if (totalItemCount > 0 && view.getLastVisiblePosition() == totalItemCount - 1 && //判断滚到最底部
                        view.getBottom() == view.getChildAt(view.getChildCount() - 1).getBottom()) {

                    // initpage still ignores this while the prefetch path's request has not
                    // answered yet.
                    String loginUser = sharedPreferences.getString("loginUser", "");
                    Userinfo user = null;
                    if (StringUtils.isNotBlank(loginUser)) {
                        user = JSON.parseObject(loginUser, Userinfo.class);
                    }
                    if (user != null && user.getColumns() != null) {
                        String userColumn = user.getColumns();

                    }
                    initpage(citycode);

                    new FinishRefresh(mListView).execute();

                }

            }

        });
    }

    /**
     * Fetches toplist for channel_id, adding citycode when given. Only a non-blank answer other
     * than "[]" replaces the list, and failures keep the previous one. The merge itself happens
     * later, in initFocusNews and initnewdatepage.
     */
    private void initTopDate(String city) {
        // 轮播条的数据及event设置
        String url = MyTools.getRequestURL(getString(R.string.getAdInfoN));
        RequestParams params = HttpUtil.getRequestParams();
        params.put("channelid", channel_id);
        if (city != null && StringUtils.isNotBlank(city)) {
            params.put("citycode", city);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                   byte[] responseBody, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    toplist = JSON.parseArray(result, NewsTop.class);
                }
            }
        });

    }

    /**
     * Fills city with the city list. A failure or an empty answer leaves it as it was, null at
     * first.
     */
    private void cityList() {
        String url = MyTools.getRequestURL(getString(R.string.cityList));
        HttpUtil.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                   byte[] responseBody, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    city = JSON.parseArray(result, CityEntity.class);
                }
            }
        });

    }

    /**
     * Requests one list page. On a non-empty answer it replaces newsList and starts initNewsData,
     * which begins again at page 1 and replaces newsList once more, so the rows fetched here are
     * superseded by that chain. Unlike the chain, it sends userid "" when logged out and does not
     * check channel_id.
     */
    private void initNews(int pageNum, String citycode) {
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        requestParams.put("pagenow", pageNum);
        requestParams.put("channels", channel_id);
        String psuedoID = MyTools.getUniquePsuedoID();
        if (psuedoID != null && StringUtils.isNotBlank(psuedoID)) {
            requestParams.put("deviceId", psuedoID);
        }
        if (this.userinfo != null) {
            requestParams.put("userid", userinfo.getId());

        } else {
            requestParams.put("userid", "");
        }

        if (citycode != null && StringUtils.isNotBlank(citycode)) {
            requestParams.put("citycode", citycode);
        }

        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // An answer that is blank or exactly "[]" counts as no data; most responses in
                // this class use the same test. new String decodes with the platform default
                // charset, UTF-8 on Android.
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    NewsTopOne topOne = JSON.parseObject(result, NewsTopOne.class);
                    totalPage = topOne.getPageSize();
                    newsList = new ArrayList<>();
                    newsList = topOne.getDatas();
                    topOne.getPageNow();
                    initNewsData(citycode);
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                com.muzhi.camerasdk.library.utils.T.showShort(activity, "网络错误");
            }

        });
    }

    //普通新闻先加载
    private void initNewsData(String citycode) {
        // First link of a three-request chain: page 1 here, page 2 in initNewsData1 and page 3 in
        // initNewsData2. Each link starts only from the previous one's non-empty success, so a
        // blank or "[]" page, or a failure, ends the chain before the adapter is rebuilt. Nothing
        // is sent when channel_id is 0 or less.
        lbzjnum = 0;
        pageN = 1;
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        requestParams.put("pagenow", pageN);

        if (channel_id > 0) {
            requestParams.put("channels", channel_id);
            String psuedoID = MyTools.getUniquePsuedoID();
            if (psuedoID != null && StringUtils.isNotBlank(psuedoID)) {
                requestParams.put("deviceId", psuedoID);
            }
            if (this.userinfo != null) {
                requestParams.put("userid", userinfo.getId());
            }
            if (citycode != null && StringUtils.isNotBlank(citycode)) {
                requestParams.put("citycode", citycode);
            }
            HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                        NewsTopOne topOne = JSON.parseObject(result, NewsTopOne.class);
                        totalPage = topOne.getPageSize();
                        // Page 1 replaces the list outright, dropping rows from an earlier load or
                        // refresh.
                        newsList = topOne.getDatas();
                        initNewsData1(citycode);
                    }
                    mListView.onRefreshComplete();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Only this first link shows a toast on failure; the later links fail
                    // silently.
                    com.muzhi.camerasdk.library.utils.T.showShort(activity, "网络错误");
                }

            });
        }

    }

    //普通新闻先加载
    private void initNewsData1(String citycode) {
        // Second link: asks for page 2 and appends it to newsList before calling initNewsData2.
        // lbzjnum is zeroed again here, and initNewsData2 counts its inserted rows up from that
        // zero.
        lbzjnum = 0;
        pageN = 2;
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        requestParams.put("pagenow", pageN);

        if (channel_id > 0) {
            requestParams.put("channels", channel_id);
            String psuedoID = MyTools.getUniquePsuedoID();
            if (psuedoID != null && StringUtils.isNotBlank(psuedoID)) {
                requestParams.put("deviceId", psuedoID);
            }
            if (this.userinfo != null) {
                requestParams.put("userid", userinfo.getId());
            }
            if (citycode != null && StringUtils.isNotBlank(citycode)) {
                requestParams.put("citycode", citycode);
            }
            HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                        NewsTopOne topOne = JSON.parseObject(result, NewsTopOne.class);
                        totalPage = topOne.getPageSize();
                        newsList.addAll(topOne.getDatas());
                        initNewsData2(citycode);
                    }
                    mListView.onRefreshComplete();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }

            });
        }

    }

    //普通新闻先加载
    private void initNewsData2(String citycode) {
        // Last link: fetches page 3, then arranges the list and hands it to a new adapter. Rows
        // are inserted in a fixed order and each insert shifts every row after it, so reordering
        // these blocks changes where everything lands.
        pageN = 3;
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        requestParams.put("pagenow", pageN);

        if (channel_id > 0) {
            requestParams.put("channels", channel_id);
            String psuedoID = MyTools.getUniquePsuedoID();
            if (psuedoID != null && StringUtils.isNotBlank(psuedoID)) {
                requestParams.put("deviceId", psuedoID);
            }
            if (this.userinfo != null) {
                requestParams.put("userid", userinfo.getId());
            }
            if (citycode != null && StringUtils.isNotBlank(citycode)) {
                requestParams.put("citycode", citycode);
            }
            HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                        NewsTopOne topOne = JSON.parseObject(result, NewsTopOne.class);
                        totalPage = topOne.getPageSize();
                        newsList.addAll(topOne.getDatas());
                        topOne.getPageNow();

                        pulist = new ArrayList<NewsTop>();
                        pulist = newsList;

                        if (newsList.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            detail_loading.setVisibility(View.GONE);

                            // topnum is how many rows exceed 24. Three pages of 10 rows give 30
                            // rows, so topnum is 6; exactly 24 rows give 0. Below 24 it is
                            // negative, and the interleaving and the type-79 block are skipped.
                            topnum = newsList.size() - 24;
                            if (topnum >= 0) {
                                // 插入位置相对 topnum 的偏移
                                int topnum1;
                                // topnum1 offsets the first interleaved item: 4 when topnum is 0,
                                // 2 otherwise.
                                if (topnum == 0) {
                                    topnum1 = 4;
                                } else {
                                    topnum1 = 2;
                                }
                                // Interleaves Welcome.listqt. Item i goes to topnum + 3i +
                                // topnum1, computed on the list as it grows, so consecutive items
                                // end up three apart with two original rows between them: with
                                // topnum 6 they land at 8, 11, 14 and so on. An index equal to the
                                // size appends; an index beyond it drops the item.
                                for (int i = 0; i < Welcome.listqt.size(); i++) {
                                    if (i * 3 < newsList.size()
                                            && topnum + i * 3 + topnum1 < newsList.size()) {
                                        newsList.add(topnum + i * 3 + topnum1, Welcome.listqt.get(i));
                                    }
                                    if (topnum + i * 3 + topnum1 == newsList.size()) {
                                        newsList.add(Welcome.listqt.get(i));
                                    }
                                }

                                // When entry 6's key7 is 1 and listqt is not empty, a type-79 row
                                // carrying entry 6's image goes to topnum + topnum1, just before
                                // the first interleaved item. lbzjnum counts every row added this
                                // way, and initnewdatepage adds it to its start offset.
                                if ((Welcome.zhuanlanBean != null) && (Welcome.zhuanlanBean.size() > 0) && Welcome.zhuanlanBean.get(6).getKey7() == 1 && Welcome.listqt.size() > 0) {
                                    NewsTop newsTop = new NewsTop();
                                    newsTop.setNewstype(79);
                                    String headImage6 = Welcome.zhuanlanBean.get(6).getAzTridiagramImg();
                                    newsTop.setTitleimg(headImage6);
                                    newsTop.setTitle("aaa");
                                    newsList.add(topnum + topnum1, newsTop);
                                    lbzjnum++;
                                }

                            }

                            //大家都在问
                            if (Welcome.dmptlist.size() > 0) {
                                NewsTop newsTop = new NewsTop();
                                newsTop.setNewstype(66);
                                newsTop.setTitle("aaa");
                                newsList.add(Math.min(4, newsList.size()), newsTop);
                                lbzjnum++;
                            }
                            //滚动新闻
                            if (Welcome.YwZtBean != null && Welcome.YwZtBean.getTopicNewsList() != null && Welcome.YwZtBean.getTopicNewsList().size() > 0) {
                                NewsTop newsTop = new NewsTop();
                                newsTop.setNewstype(26);
                                newsTop.setTitle("aaa");
                                if (topnum > 0) {
                                    newsList.add(topnum, newsTop);
                                    lbzjnum++;
                                } else {
                                    newsList.add(2, newsTop);
                                    lbzjnum++;
                                }
                            }

                            // minwz only matters when topnum is not positive. In that case the
                            // type-78 row goes to 3 when a type-26 row was placed at 2, so it
                            // lands right after it; otherwise it goes to 2.
                            NewsTop lbtop = new NewsTop();
                            int minwz = 2;

                            if (topnum > 0) {
                                minwz = 1;
                            } else {
                                if ((Welcome.YwZtBean != null && Welcome.YwZtBean.getTopicNewsList() != null && Welcome.YwZtBean.getTopicNewsList().size() != 0)) {
                                    minwz = 3;
                                }
                            }


                            // Entries 5 and 4 add type-78 and type-77 rows carrying their images.
                            // With topnum 6, both flags on and a type-26 row at 6: the 78 row goes
                            // to 7, then the 77 row to 6, leaving 77, 26 and 78 at indexes 6, 7
                            // and 8.
                            if ((Welcome.zhuanlanBean != null) && (Welcome.zhuanlanBean.size() > 0)) {
                                if (Welcome.zhuanlanBean.get(5).getKey6() == 1) {
                                    lbtop = new NewsTop();
                                    lbtop.setNewstype(78);
                                    lbtop.setTitle("aaa");
                                    String headImage6 = Welcome.zhuanlanBean.get(5).getAzTridiagramImg();
                                    lbtop.setTitleimg(headImage6);

                                    if (topnum > 0) {
                                        newsList.add(topnum + 1, lbtop);
                                        lbzjnum++;
                                    } else {
                                        newsList.add(minwz, lbtop);
                                        lbzjnum++;
                                    }
                                }

                                if (Welcome.zhuanlanBean.get(4).getKey5() == 1) {
                                    lbtop = new NewsTop();
                                    lbtop.setNewstype(77);
                                    lbtop.setTitle("aaa");
                                    String headImage6 = Welcome.zhuanlanBean.get(4).getAzTridiagramImg();
                                    lbtop.setTitleimg(headImage6);


                                    if (topnum > 0) {
                                        newsList.add(topnum, lbtop);
                                        lbzjnum++;
                                    } else {
                                        newsList.add(2, lbtop);
                                        lbzjnum++;
                                    }

                                }
                            }


                            // A new adapter is needed here: the one from onCreate holds the list
                            // created there, which newsList no longer refers to since page 1
                            // replaced it, so notifying that adapter would not show these rows.
                            mAdapter = new NewsTopAdapter3245(activity, channel_id, newsList, userinfo);

                            mListView.setAdapter(mAdapter);

                            mListView.setOnItemClickListener(ItemClick);

                        }

                    }
                    // Ends the pull animation even when the page-3 answer is empty.
                    mListView.onRefreshComplete();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }

            });
        }

    }

    //普通新闻先加载
    private void initnewdatepage(String citycode) {
        // Alternate next-page loader against getAllNews, sending "channelid" rather than
        // "channels". It pre-increments pageN, drops pinned rows, merges this page's toplist
        // entries, appends the rest and inserts further Welcome.listqt items.
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getAllNews));
        requestParams.put("pagenow", ++pageN);
        if (channel_id > 0) {
            requestParams.put("channelid", channel_id);
            String psuedoID = MyTools.getUniquePsuedoID();
            if (psuedoID != null && StringUtils.isNotBlank(psuedoID)) {
                requestParams.put("deviceId", psuedoID);
            }
            if (this.userinfo != null) {
                requestParams.put("userid", userinfo.getId());
            } else {
                requestParams.put("userid", "");
            }
            if (citycode != null && StringUtils.isNotBlank(citycode)) {
                requestParams.put("citycode", citycode);
            }
            HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    String result = new String(responseBody);
                    Log.e("新闻", "新闻");
                    if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                        NewsTopOne topOne = JSON.parseObject(result, NewsTopOne.class);
                        listpage = topOne.getDatas();
                        totalPage = topOne.getPageSize();
                        topOne.getPageNow();
                        if (listpage.size() > 0) {
                            // 去掉置顶新闻
                            for (int i = listpage.size() - 1; i >= 0; i--) {
                                if (listpage.get(i).getIstop() > 0) {
                                    listpage.remove(i);
                                }
                            }
                            // toplist entries whose showpage equals the new pageN and whose area
                            // is non-zero are marked isnews "no" and placed at their location, or
                            // appended when the location is at or past the page size. The "no"
                            // mark makes ItemClick dispatch them by adtype.
                            if (toplist != null) {
                                for (NewsTop toptop : toplist) {
                                    if (listpage.size() > 0 && toptop != null && toptop.getShowpage() == pageN) {
                                        toptop.setIsnews("no");
                                        if (toptop.getArea() != 0) {
                                            if (listpage.size() <= toptop.getLocation()) {
                                                listpage.add(toptop);
                                            } else {
                                                listpage.add(toptop.getLocation(), toptop);
                                            }
                                        }
                                    }
                                }
                            }
                            newsList.addAll(listpage);
                            int topnum1;
                            if (topnum == 0) {
                                topnum1 = 4;
                            } else {
                                topnum1 = 2;
                            }
                            // Only listqt items from index (pageN - 1) * 4 onward are considered:
                            // from 4 on for page 2, from 12 on for page 4.
                            for (int i = 0; i < Welcome.listqt.size(); i++) {
                                if (i >= (pageN - 1) * 4) {
                                    int start = topnum + topnum1 + lbzjnum;
                                    if (start + i * 3 < newsList.size()) {
                                        Log.e("索引aa", "索引aa" + (topnum + topnum1 + lbzjnum + i * 3));
                                        newsList.add(topnum + topnum1 + i * 3, Welcome.listqt.get(i));
                                    }
                                }
                                if (topnum + topnum1 + i * 3 == newsList.size()) {
                                    newsList.add(Welcome.listqt.get(i));
                                }
                            }
                            // The adapter is only notified when one exists.
                            if (newsList != null && newsList.size() > 0 && mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                                mListView.setOnItemClickListener(ItemClick);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    com.muzhi.camerasdk.library.utils.T.showShort(activity, "网络错误");
                }
            });
        }
    }

    //加载下一页
    private void initpage(String citycode) {
        // Next-page loader used by the scroll listener. Rows are appended as they arrive, with no
        // toplist merge and no interleaving. pageN is pre-incremented by every call that gets past
        // the guard, including ones whose answer turns out empty, so an empty page is not asked
        // for again.
        if (kzlist == 1) {
            return;
        }
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        requestParams.put("pagenow", ++pageN);
        if (channel_id > 0) {
            requestParams.put("channels", channel_id);
            String psuedoID = MyTools.getUniquePsuedoID();
            if (psuedoID != null && StringUtils.isNotBlank(psuedoID)) {
                requestParams.put("deviceId", psuedoID);
            }
            if (this.userinfo != null) {
                requestParams.put("userid", userinfo.getId());
            } else {
                requestParams.put("userid", "");
            }
            if (citycode != null && StringUtils.isNotBlank(citycode)) {
                requestParams.put("citycode", citycode);
            }
            // kzlist is raised just before sending and lowered in both callbacks, so at most one
            // of these loads is in flight. With channel_id 0 or less it is never raised, but pageN
            // has already moved on.
            kzlist = 1;
            HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    kzlist = 0;
                    String result = new String(responseBody);
                    if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                        NewsTopOne topOne = JSON.parseObject(result, NewsTopOne.class);
                        listpage = topOne.getDatas();
                        totalPage = topOne.getPageSize();
                        topOne.getPageNow();

                        if (listpage.size() > 0) {
                            int listzjwz = topnum;
                            newsList.addAll(listpage);

                            // Appending to newsList is enough here, because it is the same list
                            // object the adapter from initNewsData2 holds.
                            if (newsList != null && newsList.size() > 0) {
                                mAdapter.notifyDataSetChanged();
                                mListView.setOnItemClickListener(ItemClick);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    kzlist = 0;
                }
            });
        }

    }

    /**
     * Reloads sharedPreferences, userinfo, citycode and cityName. A blank stored login leaves
     * userinfo as it was instead of clearing it, and a missing code or name becomes an empty
     * string.
     */
    private void getUser() {
        sharedPreferences = SPUtils.get(context);
        String user = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(user)) {
            userinfo = JSON.parseObject(user, Userinfo.class);
        }
        citycode = sharedPreferences.getString("code", "");
        cityName = sharedPreferences.getString("cityname", "");
    }

    private void initData() {
        pageN = 1;
        topnum = 0;
    }

    /**
     * Banner records in display order. Each initFocusNews answer replaces them, and
     * onPageItemClickListener indexes into them.
     */
    private List<NewsTop> mAutoPlayInfoList;

    /**
     * Loads the banner. toplist entries with area 0 whose showpage equals pageN when the answer
     * arrives are marked isnews "no" and inserted at their location, or appended when the location
     * is at or past the size. The list chain moves pageN asynchronously, so which entries match
     * depends on how far it has got by then. A failure, a blank answer or an empty list hides the
     * banner.
     */
    private void initFocusNews(String citycode) {
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getFocusNews));
        requestParams.put("channelid", channel_id);
        if (this.userinfo != null) {
            requestParams.put("userid", userinfo.getId());
        }
        if (citycode != null && StringUtils.isNotBlank(citycode)) {
            requestParams.put("citycode", citycode);
        }
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                   byte[] responseBody, Throwable error) {
                topLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    mAutoPlayInfoList = JSON.parseArray(result, NewsTop.class);
                    if (mAutoPlayInfoList != null
                            && mAutoPlayInfoList.size() > 0) {
                        if (toplist != null) {
                            for (NewsTop toptop : toplist) {
                                if (mAutoPlayInfoList.size() > 0 && toptop.getShowpage() == pageN) {
                                    toptop.setIsnews("no");
                                    if (toptop.getArea() == 0) {
                                        if (mAutoPlayInfoList.size() <= toptop.getLocation()) {
                                            mAutoPlayInfoList.add(toptop);
                                        } else {
                                            mAutoPlayInfoList.add(toptop.getLocation(), toptop);
                                        }
                                    }
                                }
                            }
                        }
                        topLayout.setVisibility(View.VISIBLE);
                        // The running banner is stopped before it is re-initialized, so a refresh
                        // does not leave the old playback going.
                        topLayout.stopPlaying();
                        topLayout.initialize(mAutoPlayInfoList).build();
                        topLayout
                                .setOnPageItemClickListener(onPageItemClickListener);
                        topLayout.startPlaying();
                    } else {
                        topLayout.setVisibility(View.GONE);
                    }
                } else {
                    topLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Posts to getOtherNews with a fixed userid, appends the answer to newsList and rebuilds the
     * adapter on that list. A failure hides the banner.
     */
    private void initFocusNewsxqt() {
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getFocusNews));
        String userid = "6021";
        requestParams.put("userid", userid);
        String urlqt = MyTools.getRequestURL(getString(R.string.getOtherNews));
        HttpUtil.post(urlqt, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                   byte[] responseBody, Throwable error) {
                topLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    listqt = JSON.parseArray(result, NewsTop.class);
                    newsList.addAll(listqt);

                    mAdapter = new NewsTopAdapter3245(activity,
                            channel_id, newsList, userinfo);

                    mListView.setAdapter(mAdapter);

                    mListView.setOnItemClickListener(ItemClick);
                    mAdapter.notifyDataSetInvalidated();
                    mListView.setOnItemClickListener(ItemClick);
                }

            }
        });
    }

    /**
     * 获取新闻滚动列表
     */
    private void getScrollNewsList() {
        // Loads the card row's blocks for channel_id, taking the city from code rather than
        // citycode. An answer of six characters or fewer counts as empty and hides the row. A list
        // of any size other than 2 leaves both the row and newBlockList untouched. The row and its
        // adapter come from addView.
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getScrollNewsList));
        requestParams.put("channelId", channel_id);
        if (this.userinfo != null) {
            requestParams.put("userid", userinfo.getId());
        }

        if (code != null && StringUtils.isNotBlank(code)) {
            requestParams.put("citycode", code);
        }
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]") && result.length() > 6) {
                    List<NewBlock> list = new ArrayList<>();
                    list = JSON.parseArray(result, NewBlock.class);
                    if (list.size() == 2) {
                        newBlockList = JSON.parseArray(result, NewBlock.class);
                        news_rv3.setVisibility(View.VISIBLE);
                        myHomeRVAdapter3.notifyDataSetChanged();
                    }
                } else {
                    news_rv3.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                news_rv3.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Fetches a live event by id and opens the live player. The address is rtmpurl by default and
     * recordurl when the state is "offline". A blank answer, or one of four characters or fewer,
     * opens nothing.
     */
    private void getShortVideoByIdzhibo(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getActivity().getResources().getString(R.string.getLiveEventById));
        final Userinfo user = getLoginCustomer(getActivity());
        params.put("id", id);
        if (user != null) {
            params.put("userid", user.getId());
        }

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                   byte[] responseBody, Throwable error) {
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")
                        && result.length() > 4) {
                    LiveVideoBean video = JSON.parseObject(result,
                            LiveVideoBean.class);
                    FragmentActivity context = getActivity();
                    path = video.getRtmpurl();
                    fm = video.getCapture();
                    mid = "" + video.getActid();
                    path = video.getRtmpurl();
                    if (video.getState() != null) {
                        if (video.getState().equals("offline")) {
                            path = video.getRecordurl();
                        } else if (video.getState().equals("online")) {
                            path = video.getRtmpurl();
                        }
                    }
                    pathType = "live";
                    // rtmp and http URLs containing ".flv" play as "live", and other http URLs as
                    // "record". A missing path or one without either prefix shows a toast and the
                    // player is not opened.
                    if (path != null && (path.startsWith("http") || path.startsWith("rtmp"))) {
                        if (path.startsWith("rtmp")) {
                            pathType = "live";
                        } else if (path.startsWith("http")) {
                            if (path.contains(".flv")) {
                                pathType = "live";
                            } else {
                                pathType = "record";
                            }
                        } else {

                        }
                        String a = path.substring(7);

                        Log.d("ipAddress1", a.split("/")[0]);
                    } else {
                        Toast.makeText(getActivity(), "当前未开启直播", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                    // The player gets the chosen address and type, the capture image, the activity
                    // id, the name, the description, the start time and the event id. The close,
                    // reset and broadcast sequence then follows.
                    VideoActivity2_zbtwByTx.intentTo1(context, path, pathType, "1",
                            fm, mid, video.getName(), video.getDescription(),
                            "1", video.getStarttime(), ""
                                    + video.getId(), "");


                    MyApplication.close();

                    Intent intent1 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent1);
                }
            }
        });
    }

    /**
     * Static lookup of the stored login that returns null when none is saved. It reads preferences
     * on every call and does not touch the userinfo field.
     */
    public static Userinfo getLoginCustomer(Context context) {
        Userinfo userinfo = null;
        SharedPreferences instance = SPUtils.get(context);
        String user = instance.getString("loginUser", "");
        if (StringUtils.isNotBlank(user)) {
            userinfo = JSON.parseObject(user, Userinfo.class);
        }
        return userinfo;
    }

    /**
     * 根据新闻id获取短视频地址
     *
     * @param id
     */
    private void getShortVideoById(String id) {
        // Fetches a short-video record by id and opens VideoActivity_short. A sourceurl that is
        // blank, whitespace only, or starts with neither http nor rtmp shows a toast and opens
        // nothing, and so does a failed request. An answer of four characters or fewer ends
        // silently.
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getResources().getString(R.string.getShortVideoById));
        final Userinfo user = getLoginCustomer(getActivity());
        params.put("id", id);
        if (user != null) {
            params.put("userid", user.getId());
        }

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")
                        && result.length() > 4) {
                    ShortVideoBean video = JSON.parseObject(result,
                            ShortVideoBean.class);
                    FragmentActivity context = getActivity();
                    fm = video.getScreenshot();
                    mid = video.getVideoid();

                    title = video.getNAME();
                    jianjie = video.getIntroduction();
                    path = video.getSourceurl();
                    if (path == null || path.trim().length() == 0) {
                        Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                    // pathType starts as "null" and, once the prefix check passes, becomes "live"
                    // for rtmp or for http with ".flv", and "record" for any other http address.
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
                        } else {

                        }
                        String a = path.substring(7);

                        Log.d("ipAddress1", a.split("/")[0]);
                    } else {
                        Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                    VideoActivity_short.intentTo1(context, path, pathType, "1",
                            fm, mid, title, jianjie,
                            "0", video.getPublishtime(), "" + video.getId(), "" + video.getIscollect());


                    MyApplication.close();

                    Intent intent1 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent1);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    private int NewsRandom() {
        new Random();
        for (int i = 0; i < 8; i++) {
        }
        return ISNEWS;
    }

    /**
     * Handles list taps. It marks the row as clicked and greys its title, records analytics, then
     * dispatches: rows whose isnews is "no" by adtype, and all others by newstype.
     */
    AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Positions include the header rows. A header added with addHeaderView(View) has null
            // data, so getItem returns null for it, and the early return handles that tap.
            NewsTop item = (NewsTop) parent.getAdapter().getItem(position);
            if (item == null) {
                return;
            }
            TextView item_title = (TextView) view.findViewById(R.id.item_title);

            // isclick is set on the record object inside newsList, so it survives later redraws of
            // the list.
            item.setIsclick(true);
            item_title.setTextColor(activity.getResources()
                    .getColor(R.color.ss_comment_time));
            MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", "" + item.getId(), item.getTitle(), "", item.getColumnid(), "" + item.getChannelid(), "", "", "");
            MaiDianUtil.clicktext = text;
            try {
                MaiDianUtil.maidian_articleclick(getActivity(), "", text + "/" + item.getKeyword(), "/", "" + item.getId());
            } catch (Exception e) {
            }
            if (StringUtils.isNotBlank(item.getIsnews()) && item.getIsnews().equals("no")) {
                ISNEWS = 1;
                // Rows marked isnews "no", such as the toplist entries merged in initnewdatepage,
                // are dispatched by adtype.
                if (item.getAdtype() == 1) {
                    getUser();
                    Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                    intent.putExtra("liveid", item.getInfoid());
                    intent.putExtra("user", userinfo);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (item.getAdtype() == 0) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", item.getTitle());
                    intent.putExtra("Url", item.getUrl());
                    intent.putExtra("PicUrl", item.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (item.getAdtype() == 2) {
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", item);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (item.getAdtype() == 3) {

                } else if (item.getAdtype() == 5) {//视频
                    // adtype 5 looks up the short video by the row's own id.
                    getShortVideoById("" + item.getId());
                } else if (item.getAdtype() == 12) {//短视频
                } else if (item.getAdtype() == 13) {//兼容之前的点赞
                } else if (item.getAdtype() == 8) {//视频直播
                } else if (item.getAdtype() == 9) {//图文直播
                }
            } else {
                ISNEWS = 0;
                if (item.getNewstype() == 1) {//图集新闻
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", item);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("allowcomm", item.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);

                    MyApplication.close();
                    Intent intent1 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent1);

                } else if (item.getNewstype() == 3) {//专题新闻
                    Intent intent = new Intent(getActivity(), NewsProjectActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", item);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("allowcomm", item.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    MyApplication.close();
                    Intent intent1 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent1);
                } else if (item.getNewstype() == 4) {//外链新闻
                    Intent intent = new Intent(getActivity(), NewsLinkActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", item);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("allowcomm", item.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    MyApplication.close();
                    Intent intent1 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent1);
                } else if (item.getNewstype() == 5) {//视频
                    // newstype 5 also goes straight to the short-video lookup, by the row's own
                    // id.
                    getShortVideoById("" + item.getId());
                } else if (item.getNewstype() == 7) {//网上问政
                    if (item.getShowType() == 1) {
                        //采访式
                        Intent intent = new Intent(getActivity(), NewsProjectActivity_news2.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", item);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("allowcomm", item.getAllowcomm());
                        getActivity().startActivity(intent);
                    } else if (item.getShowType() == 2) {
                        Intent intent = new Intent(getActivity(), NewsProjectActivity_news1.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", item);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("allowcomm", item.getAllowcomm());
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), NewsProjectActivity_news.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", item);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("allowcomm", item.getAllowcomm());
                        getActivity().startActivity(intent);
                    }
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    MyApplication.close();
                    Intent intent1 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent1);
                } else if (item.getNewstype() == 8) {//视频直播
                    getNewsById(item.getId(), item);//先获取新闻 再获取新闻下的视频

                } else if (item.getNewstype() == 9) {//图文直播
                    getNewsById(item.getId(), item);
                } else if (item.getNewstype() == 10) {//视频拉伸
                    getNewsById(item.getId(), item);
                } else if (item.getNewstype() == 12) {//短视频
                    getNewsById(item.getId(), item);
                } else if (item.getNewstype() == 13) {//兼容之前的点赞
                } else if (item.getNewstype() == 55) {//新闻banner
                    // Types 55 and 66 open JumpTo using the row's summary as the Url and its
                    // titleimg as the picture.
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", item.getTitle());
                    intent.putExtra("Url", item.getSummary());
                    intent.putExtra("PicUrl", item.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    MyApplication.close();
                    Intent intent1 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;

                    getActivity().sendBroadcast(intent1);
                } else if (item.getNewstype() == 66) {//新闻banner
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", item.getTitle());
                    intent.putExtra("Url", item.getSummary());
                    intent.putExtra("PicUrl", item.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);

                    MyApplication.close();
                    Intent intent1 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent1);
                } else if (item.getNewstype() == 77) {
                    // Types 77, 78 and 79 read Welcome.zhuanlanBean entries 4, 5 and 6, the same
                    // entries whose images initNewsData2 put on those rows.
                    Intent intent = new Intent(getActivity(), JumpTo1.class);
                    intent.putExtra("Title", "");
                    intent.putExtra("Url", Welcome.zhuanlanBean.get(4).getImgHref());
                    intent.putExtra("PicUrl", "");
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);

                    MyApplication.close();
                    Intent intent1 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent1);
                } else if (item.getNewstype() == 78) {
                    Intent intent = new Intent(getActivity(), JumpTo1.class);
                    intent.putExtra("Title", "");
                    intent.putExtra("Url", Welcome.zhuanlanBean.get(5).getImgHref());
                    intent.putExtra("PicUrl", "");
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);

                    MyApplication.close();
                    Intent intent1 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent1);
                } else if (item.getNewstype() == 79) {
                    Intent intent = new Intent(getActivity(), JumpTo1.class);
                    intent.putExtra("Title", "");
                    intent.putExtra("Url", Welcome.zhuanlanBean.get(6).getImgHref());
                    intent.putExtra("PicUrl", "");
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);

                    MyApplication.close();
                    Intent intent1 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent1);
                } else {//普通新闻
                    // The default branch opens NewsDetail without a transition animation and
                    // without the broadcast.
                    Intent intent = new Intent(getActivity(), NewsDetail.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", item);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("allowcomm", item.getAllowcomm());
                    getActivity().startActivity(intent);
                }

            }
        }
    };
    /**
     * Ticker records. Positions reported by tv_kx's item clicks index into this list, so it has to
     * stay aligned with titleList.
     */
    private List<KxBean> kxBeanList = new ArrayList<>();


    /**
     * Drops the adapter, stops the banner and calls HttpUtil.cancel. The receiver stays registered
     * until onDestroy, which is why it checks mAdapter for null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("onDestroyView", "channel_id = " + channel_id);
        mAdapter = null;
        topLayout.stopPlaying();
        HttpUtil.cancel();
    }

    /**
     * Unregisters the receiver registered in onCreate, stops the banner again and calls
     * HttpUtil.cancel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateBroadcastReceiver != null) {
            getActivity().unregisterReceiver(updateBroadcastReceiver);
        }
        topLayout.stopPlaying();
        HttpUtil.cancel();
        Log.d(TAG, "channel_id = " + channel_id);
    }

    /**
     * Restarts the banner only when it has entries, refreshes login and city through getUser, and
     * redraws the list.
     */
    @Override
    public void onResume() {
        if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty()) {
            topLayout.startPlaying();
        }
        getUser();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Pairs with onResume, so the banner does not keep playing while the fragment is paused.
     */
    @Override
    public void onPause() {
        topLayout.stopPlaying();
        super.onPause();
    }

    //点击某按钮时执行的方法
    @Override
    public void onClick(View v) {
        //通过switch获取当前被点击按钮的id
        switch (v.getId()) {
            // The three ids belong to the host activity's views, which onCreateView registered
            // this listener on.
            case R.id.st_search:
                MC.umengEvent(getActivity(), "news_search_clicked", "首页点击搜索按钮", "", "", "", "", "", "", "", "");
                startActivity(new Intent(activity, SearchNewsActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                MyApplication.close();
                Intent intent1 = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum = -1;
                getActivity().sendBroadcast(intent1);
                break;

            // Requires the host to be a TopNewsActivity; the cast fails for any other host.
            case R.id.subscribe_img:
                ((TopNewsActivity) getActivity()).jumpToChannel();
                MyApplication.close();
                Intent intent2 = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum = -1;
                getActivity().sendBroadcast(intent2);
                break;

            // Opens PaperActivity with request code 12. onActivityResult below tests the result
            // code for 12, not the request code.
            case R.id.citys:
                MC.umengEvent(getActivity(), "paper_clicked", "电子报", "", "", "", "", "", "", "", "");
                startActivityForResult(new Intent(activity, PaperActivity.class), 12);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                MyApplication.close();

                Intent intent = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum = -1;
                getActivity().sendBroadcast(intent);
                break;

        }
    }

    /**
     * Activity回调通知
     */
    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent i) {
        // Only the fields change here and no reload starts. getUser (run from onResume) and
        // pull-to-refresh both reload citycode from preferences.
        if (resultcode == 12) {
            String code = i.getStringExtra("citycode");
            String city = i.getStringExtra("cityname");
            citycode = code;
            cityName = city;
        }
    }

    private void initNotify() {
    }

    //接收广播，收到广播后刷新列表
    public class UpdateBroadcastReceiver extends BroadcastReceiver {

        /**
         * An inner class, so it can reach mAdapter. It fires for every "com.jrcl.listupdate"
         * broadcast while registered, including the ones this fragment sends itself.
         */
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Refreshes the static Welcome.listqt that initNewsData2 and initnewdatepage interleave. A
     * blank, "[]" or failed answer keeps the previous list, and userid is sent as "" when logged
     * out.
     */
    private void initFocusNewsxqt1() {
        Userinfo user = getLoginCustomer(getActivity());
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getOtherNews));
        if (user != null) {
            requestParams.put("userid", "" + user.getId());
        } else {
            requestParams.put("userid", "");
        }
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    Welcome.listqt = JSON.parseArray(result, NewsTop.class);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Loads Welcome.dmptlist with OkHttp, with type=0 in the query string and 20 s connect and
     * read timeouts. A null datas field becomes an empty list, so the size check in initNewsData2
     * works; an error leaves the previous value.
     */
    private void getdmptList() {
        String url = MyTools.getRequestURL(getString(R.string.getUserinfoList));
        Log.e("url", "url" + url + "?");
        OkHttpUtils.post()
                .url(url + "?type=0")
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String s) {
                        Welcome.dmptlist = JSON.parseObject(new String(s), DmptListBean.class).getDatas();
                        if (Welcome.dmptlist == null) {
                            Welcome.dmptlist = new ArrayList<>();
                        }
                    }
                });
    }

    /**
     * Marquee indexes. hxnum1, hxnum2, snnum1 and snnum2 point at the entry each row shows next
     * and advance when a pass ends. hxshow1, hxshow2, snshow1 and snshow2 point at the entry on
     * screen and are copied from them only when handlergundong swaps the text.
     */
    int hxnum1 = 0;
    int hxnum2 = 0;
    int snnum1 = 0;
    int snnum2 = 0;
    int hxshow1 = 0;
    int hxshow2 = 0;
    int snshow1 = 0;
    int snshow2 = 0;
    /**
     * 1 while initpage's request is in flight, 0 otherwise.
     */
    int kzlist = 0;
    /**
     * Rows beyond 24 after the first three pages, set in initNewsData2 and reset to 0 by the full
     * reloads. It is the base of the insert offsets in initNewsData2 and initnewdatepage.
     */
    int topnum = 0;
    /**
     * Number of rows initNewsData2 inserted, beyond the interleaved listqt items; initnewdatepage
     * adds it to its start bound.
     */
    int lbzjnum = 0;
    int flag = 0;

    /**
     * Second step for newstypes 8, 9, 10 and 12 from the banner or the list. It fetches the full
     * record and branches on the tapped item's newstype, using the fetched infoId. Type 8
     * continues to getShortVideoByIdzhibo and 12 to getShortVideoById, while 9 and 10 open their
     * screens directly, only when infoId is present. Failures are silent.
     */
    private void getNewsById(int id, NewsTop item) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
        params.put("newsid", id);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                   byte[] responseBody, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    detailNews = JSON.parseObject(result, NewsTop.class);

                    if (item.getNewstype() == 8) {//视频直播

                        getShortVideoByIdzhibo("" + detailNews.getInfoId());
                    } else if (item.getNewstype() == 9) {//图文直播
                        if (detailNews.getInfoId() != null) {
                            LiveEntity live = new LiveEntity();
                            // infoId is a string here and has to parse as an int for LiveEntity.
                            live.setId(Integer.parseInt(detailNews.getInfoId()));
                            Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                            intent.putExtra("live", live);
                            intent.putExtra("user", userinfo);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,
                                    R.anim.slide_out_left);
                            MyApplication.close();
                            Intent intent1 = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(intent1);
                        }
                    } else if (item.getNewstype() == 10) {
                        if (detailNews.getInfoId() != null) {
                            Intent intent = new Intent(context, StretchDetailsActivity.class);
                            intent.putExtra("id", "" + detailNews.getInfoId());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,
                                    R.anim.slide_out_left);
                            MyApplication.close();
                            Intent intent1 = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(intent1);
                        }
                    } else if (item.getNewstype() == 12) {//短视频
                        if (detailNews.getInfoId() != null) {
                            getShortVideoById("" + detailNews.getInfoId());
                        }
                    }

                }
            }
        });
    }

    /**
     * The same second step for YwOnclick, which has no NewsTop, so this branch uses the fetched
     * record's own newstype.
     */
    private void getNewsById_yw(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
        params.put("newsid", id);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                   byte[] responseBody, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    detailNews = JSON.parseObject(result, NewsTop.class);

                    if (detailNews.getNewstype() == 8) {//视频直播

                        getShortVideoByIdzhibo("" + detailNews.getInfoId());
                    } else if (detailNews.getNewstype() == 9) {//图文直播
                        if (detailNews.getInfoId() != null) {
                            LiveEntity live = new LiveEntity();
                            live.setId(Integer.parseInt(detailNews.getInfoId()));
                            Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                            intent.putExtra("live", live);
                            intent.putExtra("user", userinfo);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,
                                    R.anim.slide_out_left);
                            MyApplication.close();
                            Intent intent1 = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(intent1);
                        }
                    } else if (detailNews.getNewstype() == 10) {
                        if (detailNews.getInfoId() != null) {
                            Intent intent = new Intent(context, StretchDetailsActivity.class);
                            intent.putExtra("id", "" + detailNews.getInfoId());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,
                                    R.anim.slide_out_left);
                            MyApplication.close();
                            Intent intent1 = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(intent1);
                        }
                    } else if (detailNews.getNewstype() == 12) {//短视频
                        if (detailNews.getInfoId() != null) {
                            getShortVideoById("" + detailNews.getInfoId());
                        }
                    }

                }
            }
        });
    }

    /**
     * Sets Welcome.newstf from getEmergencyNew. A blank, "[]" or "{}" answer clears it to null,
     * while a failure leaves it unchanged and only logs.
     */
    private void inittfxw() {
        Userinfo user = getLoginCustomer(getActivity());
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getEmergencyNew));
        if (user != null) {
            requestParams.put("userid", "" + user.getId());
        } else {
            requestParams.put("userid", "");
        }
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]") && !result.equals("{}")) {
                    Welcome.newstf = JSON.parseObject(result, NewsTop.class);
                } else {
                    Welcome.newstf = null;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("tf", "tf==============");
            }
        });
    }

    /**
     * Per-row entry lists filled by addView: list 1 and 2 of each kind feed the first and second
     * row of that pair.
     */
    List<HexinYaowenBean> hexinYaowenBeanList1 = new ArrayList<>();
    List<HexinYaowenBean> hexinYaowenBeanList2 = new ArrayList<>();
    List<ShengneiYaowenBean> shengneiYaowenBeanList1 = new ArrayList<>();
    List<ShengneiYaowenBean> shengneiYaowenBeanList2 = new ArrayList<>();

    /**
     * Handshake flags. hxywkz1 and hxywkz2 mark that tv_scroll1 and tv_scroll2 finished a pass,
     * and hxywkz3 and hxywkz4 do the same for tv_scroll3 and tv_scroll4. Both flags of a pair must
     * be 1 before that pair's text changes.
     */
    int hxywkz1 = 0;
    int hxywkz2 = 0;
    int hxywkz3 = 0;
    int hxywkz4 = 0;
    /**
     * Drives the paired marquee rotation. Case 6 or 7 raises one flag, and whichever arrives
     * second clears both, resets both rows, shows their next titles, records them as shown and
     * posts 8 five seconds later to scroll again. Cases 9, 10 and 11 do the same for the other
     * pair. Example: row 1 ends at t and row 2 at t+1 s; message 7 at t+3 s swaps both titles, and
     * scrolling restarts at t+8 s.
     */
    private Handler handlergundong = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 6:
                    hxywkz1 = 1;
                    if (hxywkz1 == 1 && hxywkz2 == 1) {
                        hxywkz1 = 0;
                        hxywkz2 = 0;
                        tv_scroll1.stopScroll0();
                        tv_scroll2.stopScroll0();
                        tv_scroll1.setText(hexinYaowenBeanList1.get(hxnum1).getTitle());
                        tv_scroll2.setText(hexinYaowenBeanList2.get(hxnum2).getTitle());
                        hxshow1 = hxnum1;
                        hxshow2 = hxnum2;
                        handlergundong.sendEmptyMessageDelayed(8, 5000);
                    }
                    break;
                case 7:
                    hxywkz2 = 1;
                    if (hxywkz1 == 1 && hxywkz2 == 1) {
                        hxywkz1 = 0;
                        hxywkz2 = 0;
                        tv_scroll1.stopScroll0();
                        tv_scroll2.stopScroll0();
                        tv_scroll1.setText(hexinYaowenBeanList1.get(hxnum1).getTitle());
                        tv_scroll2.setText(hexinYaowenBeanList2.get(hxnum2).getTitle());
                        hxshow1 = hxnum1;
                        hxshow2 = hxnum2;
                        handlergundong.sendEmptyMessageDelayed(8, 5000);
                    }
                    break;
                case 8:
                    tv_scroll1.startFor0();
                    tv_scroll2.startFor0();

                    break;
                case 9:
                    hxywkz3 = 1;
                    if (hxywkz3 == 1 && hxywkz4 == 1) {
                        hxywkz3 = 0;
                        hxywkz4 = 0;
                        tv_scroll3.stopScroll0();
                        tv_scroll4.stopScroll0();
                        tv_scroll3.setText(shengneiYaowenBeanList1.get(snnum1).getTitle());
                        tv_scroll4.setText(shengneiYaowenBeanList2.get(snnum2).getTitle());
                        snshow1 = snnum1;
                        snshow2 = snnum2;
                        handlergundong.sendEmptyMessageDelayed(11, 5000);
                    }
                    break;
                case 10:
                    hxywkz4 = 1;
                    if (hxywkz3 == 1 && hxywkz4 == 1) {
                        hxywkz3 = 0;
                        hxywkz4 = 0;
                        tv_scroll3.stopScroll0();
                        tv_scroll4.stopScroll0();
                        tv_scroll3.setText(shengneiYaowenBeanList1.get(snnum1).getTitle());
                        tv_scroll4.setText(shengneiYaowenBeanList2.get(snnum2).getTitle());
                        snshow1 = snnum1;
                        snshow2 = snnum2;
                        handlergundong.sendEmptyMessageDelayed(11, 5000);
                    }
                    break;
                case 11:
                    tv_scroll3.startFor0();
                    tv_scroll4.startFor0();

                    break;
                // Cases 1 to 4 set one row's text from its current index and start scrolling the
                // other row of the same pair.
                case 1:
                    tv_scroll1.setText(hexinYaowenBeanList1.get(hxnum1).getTitle());
                    tv_scroll2.startFor0();
                    break;
                case 2:
                    tv_scroll2.setText(hexinYaowenBeanList2.get(hxnum2).getTitle());
                    tv_scroll1.startFor0();
                    break;
                case 3:
                    tv_scroll3.setText(shengneiYaowenBeanList1.get(snnum1).getTitle());
                    tv_scroll4.startFor0();
                    break;
                case 4:
                    tv_scroll4.setText(shengneiYaowenBeanList2.get(snnum2).getTitle());
                    tv_scroll3.startFor0();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Adapter for the horizontal card row. It reads the fragment's newBlockList directly, so
     * getItemCount follows whatever list getScrollNewsList last kept.
     */
    class MyHomeRVAdapter3 extends RecyclerView.Adapter {
        private Context mContext;

        public MyHomeRVAdapter3(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.newstop_adapter_gridview_pic3, parent, false);
            DisplayMetrics metric = getActivity().getResources().getDisplayMetrics();
            // 屏幕密度（0.75 / 1.0 / 1.5）
            float density = metric.density;
            // 屏幕宽度（像素）
            int width = metric.widthPixels;
            // Each card is half of the screen width after subtracting 90 px. On a 1080 px wide
            // screen that gives (1080 - 90) / 2 = 495 px, so two cards take 990 px.
            int imWidth = (width - 30 * 3) / 2;
            view.getLayoutParams().width = imWidth;
            return new MyHomeViewHolder1(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHomeViewHolder1 holder1 = (MyHomeViewHolder1) holder;
            // The image is loaded only when titleimg is not blank. An address containing "http" is
            // used as is, and any other is resolved with getRequestURL.
            if (StringUtils.isNotBlank(newBlockList.get(position).getTitleimg())) {

                if (newBlockList.get(position).getTitleimg().indexOf("http") != -1) {
                    Glide.with(context)
                            .load(newBlockList.get(position).getTitleimg())
                            .into(holder1.iv_pic);
                } else {
                    Glide.with(context)
                            .load(MyTools.getRequestURL(newBlockList.get(position).getTitleimg()))
                            .into(holder1.iv_pic);
                }
                SetImg.setImage(holder1.iv_pic);
            }

            holder1.tv_name.setText(newBlockList.get(position).getTitle());
            holder1.tv_keywrod.setText(newBlockList.get(position).getKeyword());
            if (newBlockList.get(position).getEdittime() != null && !newBlockList.get(position).getEdittime().equals("")) {
                String edittime = newBlockList.get(position).getEdittime();
                holder1.tv_time.setText(DateTools.getTimeBefore(edittime));
            }

            // The tap listener captures the bind-time position and opens the block through
            // YwOnclick.
            holder1.iv_pic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    YwOnclick(newBlockList.get(position).getNewstype(),
                            newBlockList.get(position).getId(), newBlockList.get(position).getShowType());

                }
            });
            SetImg.setImage(holder1.iv_pic);
            SetImg.setTextColor(getActivity(), holder1.tv_keywrod);
            // The alternate background is only applied when MC.pfnum is 1.
            if (MC.pfnum == 1) {
                holder1.rl_bk.setBackgroundResource(R.drawable.layoutbiankuang_tuoyuan_block_h);
            }
            holder1.setData(position);
        }


        @Override
        public int getItemCount() {
            // Follows newBlockList, which is either empty or holds exactly the two blocks kept by
            // getScrollNewsList.
            return newBlockList.size();
        }

        // 自定义ViewHolder继承RecyclerView.ViewHolder
        public class MyHomeViewHolder1 extends RecyclerView.ViewHolder {

            ImageView iv_pic;
            TextView tv_name;
            TextView tv_time;
            LinearLayout ll_click;
            RelativeLayout rl_bk;
            TextView tv_keywrod;

            public MyHomeViewHolder1(View itemView) {
                super(itemView);
                iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                ll_click = (LinearLayout) itemView.findViewById(R.id.ll_click);
                rl_bk = (RelativeLayout) itemView.findViewById(R.id.rl_bk);
                tv_keywrod = (TextView) itemView.findViewById(R.id.tv_keywrod);

            }

            public void setData(final int position) {


            }

        }
    }

    /**
     * Loads the flash ticker. A blank, "[]" or "{}" answer leaves the ticker unchanged. Otherwise
     * titleList is rebuilt in kxBeanList order, so a clicked position maps to the same record, and
     * the ticker row and its divider are shown only when there is at least one title.
     */
    private void initkx() {
        Userinfo user = getLoginCustomer(getActivity());
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsFlashList));
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]") && !result.equals("{}")) {
                    kxBeanList = JSON.parseArray(result, KxBean.class);
                    titleList = new ArrayList<>();
                    for (int i = 0; i < kxBeanList.size(); i++) {
                        titleList.add(kxBeanList.get(i).getTitle());
                    }
                    tv_kx.setTextList(titleList);
                    tv_kx.setText(14, 5, Color.BLACK);
                    if (titleList.size() > 0) {
                        ll_kx.setVisibility(View.VISIBLE);
                        iv_xian.setVisibility(View.VISIBLE);
                    } else {
                        ll_kx.setVisibility(View.GONE);
                        iv_xian.setVisibility(View.GONE);
                    }
                    tv_kx.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // A ticker tap opens NewsDetail by the record's id, with an empty
                            // NewsTop and an empty allowcomm.
                            Intent intent = new Intent(getActivity(), NewsDetail.class);
                            intent.putExtra("isFromMain", false);
                            intent.putExtra("news", new NewsTop());
                            intent.putExtra("id", kxBeanList.get(position).getId());
                            intent.putExtra("allowcomm", "");
                            getActivity().startActivity(intent);
                        }
                    });
                    // Scrolling starts only after the new title list is set; handler's case 1009
                    // can restart it later.
                    tv_kx.startAutoScroll();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("tf", "tf==============");
            }

        });

    }

    /**
     * Titles shown by tv_kx, rebuilt on each non-empty initkx answer.
     */
    private ArrayList<String> titleList = new ArrayList<>();

}
