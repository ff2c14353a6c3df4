/*
 * Shows one news channel as a pull-to-refresh list with a header holding a banner, a scrolling
 * headline row, four column shortcuts and a horizontal short-video strip. When the fragment
 * becomes visible, a delayed handler message reads the login and city from shared preferences and
 * posts one request. Its JSON response (NewsDong) is split into fields that several parts read
 * directly: dnewslist for the list adapter, kxlist and titleList for the headline row, ddsplist
 * for the video strip, and mAutoPlayInfoList for the banner. Taps either open a screen at once or
 * first fetch the full record with getNewsById, which opens a screen based on the record's
 * newstype. Video entries need a further fetch that picks a playback path and type before the
 * player starts. The views are created in onCreateView, so they must exist before the handler or
 * any response callback runs.
 */
package com.solsalia.precom.activity.dah;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.ColumnFragmentActivity1;
import com.solsalia.precom.activity.JumpTo;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.NewsProjectActivity_news;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.SearchNewsActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.adapter.AutoPlayingViewPager_qita;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.bean.dong.DongNews;
import com.solsalia.precom.bean.dong.NewsDong;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.MaiDianUtil;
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
import com.solsalia.precom.view.HeadListView;
import com.solsalia.precom.view.SearchBar;
import com.muzhi.camerasdk.library.utils.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * A ViewPager-style page fragment; as an OnClickListener it reacts only to the host activity's
 * search view id, opening the search screen.
 */
public class NewsFragment_dah extends Fragment implements OnClickListener {

    /**
     * Set from getActivity() in onCreate and used for resource lookups, Glide and the adapters'
     * layout inflation.
     */
    private Context context;

    /**
     * Stored in onAttach, which runs before onCreate, so it is already set when initNewsData
     * builds an adapter or shows a failure toast.
     */
    Activity activity;

    /**
     * Channel label from the "text" argument; it is sent to the analytics calls as the path prefix
     * and passed as the "text" extra on the detail intents built by getNewsById.
     */
    String text;

    /**
     * Channel id from the "id" argument, 0 when no arguments were given; sent as "channelid" by
     * the top and focus requests and written to the destroy logs.
     */
    int channel_id;

    String columns_id;

    /**
     * Built in onCreateView as a cancelable dialog with a transparent window background and a
     * loading message.
     */
    private Dialog progressDialog = null;

    /**
     * The message code the handler treats as "reload the page"; setUserVisibleHint sends it with a
     * 200 delay each time the page becomes visible.
     */
    public static final int SET_NEWSLIST = 0;

    /**
     * Filled by initTopDate, keyed by each entry's showpage; when two entries share a showpage,
     * the later one in the response replaces the earlier.
     */
    Map<Integer, NewsTop> topMap = new HashMap<Integer, NewsTop>();

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Fallback values used when no city code is stored; of the two, only defuleCode is sent, as
     * "citycode", by initTopDate and initFocusNews.
     */
    String defuleCity = "长春";

    String defuleCode = "0431";

    /**
     * Read from preference key "code" by getUser and on pull-down, or set from an activity result
     * with result code 12; an empty string when nothing was stored.
     */
    String citycode;

    String cityName;

    private SharedPreferences sharedPreferences;

    /**
     * Top entries parsed by initTopDate; initFocusNews merges those whose showpage equals pageN
     * into the banner list. It stays null until a non-empty response arrives.
     */
    List<NewsTop> toplist;

    // 自定义用的listview
    private PullToRefreshListView mListView;

    /**
     * Header inflated in addView and added to the inner ListView, so the list's click positions
     * include header rows before the first news row.
     */
    private View topView;

    // 刷新后加载的listview
    private ListView lv;

    private LinearLayout ll_kx;
    private VerticalTextview tv_kx;
    private ImageView cl1, cl2, cl3, cl4;
    ImageView tv_city;
    TextView etSearch;
    RelativeLayout city_layout;
    /**
     * Rows of the main list; initNewsData replaces the reference with a new list on every load,
     * and NewsTopAdapterD reads this field on each call instead of holding its own copy.
     */
    private List<DongNews> dnewslist = new ArrayList<>();
    /**
     * Short videos shown by MyHomeRVAdapter_zt, which also reads this field directly for its count
     * and bindings.
     */
    private List<DongNews> ddsplist = new ArrayList<>();
    /**
     * Headline items, kept at the same indexes as titleList so that the scroller's click position
     * maps straight to an item id.
     */
    private List<DongNews> kxlist = new ArrayList<>();
    private List<DongNews> lblist = new ArrayList<>();
    private RecyclerView news_rv1_zt;

    // 自定义的listview适配器（为了与刷新后适配器区分）
    NewsTopAdapterD mAdapter;

    /**
     * Cleared on pull-down refresh.
     */
    List<NewsTop> listpage;

    /**
     * Placeholder image: noDate makes it visible and the handler hides it again on the next load.
     */
    ImageView detail_loading;

    /**
     * Visibility flag: 1 while the page is shown, 0 otherwise. The handler checks it so that a
     * reload queued 200 before the page was hidden does nothing.
     */
    int kz = 0;

    // SearchBar
    SearchBar mSearchBar;

    private TextView notify_view_text;

    private RelativeLayout notify_view;

    /**
     * Banner inside the header; hidden by addView and made visible only once at least one focus
     * item has been built.
     */
    private AutoPlayingViewPager_qita topLayout;

    /**
     * Logged-in user parsed from preference key "loginUser"; getUser only assigns it when that
     * string is non-blank, so a previous value stays when the stored user is blank.
     */
    private Userinfo userinfo;

    /**
     * Banner items; onPageItemClick indexes this list by page position, so it must match the list
     * the banner was last initialized with.
     */
    private List<NewsTop> mAutoPlayInfoList;

    private ImageView iv_xian;

    private ImageView iv_kx;

    /**
     * 1 for banner items marked isnews "no", 0 for regular news; passed as the "IsNews" extra to
     * the photo screen, including by getNewsById, which reads the field when its response arrives
     * rather than when it was called.
     */
    private int ISNEWS;

    /**
     * Page counter, reset to 1 by initData and initNewsData; initFocusNews merges only top entries
     * whose showpage equals it.
     */
    private int pageN;

    /**
     * Playback source chosen by the two video fetches; pathType holds its kind ("live", "record"
     * or, for short videos before classification, "null").
     */
    private String path;

    String pathType;

    /**
     * Cover image passed to the player, taken from the live capture or the short-video screenshot.
     */
    private String fm;

    /**
     * Ids and texts passed to the player along with path; mid comes from the live actid or the
     * short-video videoid.
     */
    String mid = "";

    String title = "";

    String jianjie = "";

    /**
	 * 点击topLayout触发事件
	 */
    private AutoPlayingViewPager_qita.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager_qita.OnPageItemClickListener() {

        // Banner tap handler. Items marked isnews "no" (initFocusNews sets this on merged top
        // entries) are routed by adtype; all other banner items are routed by newstype, the same
        // way as a fetched record in getNewsById.
        @Override
        public void onPageItemClick(int position) {
            // The position is the banner page index, so it must stay below mAutoPlayInfoList's
            // size.
            NewsTop news = mAutoPlayInfoList.get(position);
            // The analytics event is sent before navigation for every tap, whatever the item type.
            MC.umengEvent(getActivity(), "news_clicked",
                    "新闻列表点击", news.getId() + "", news.getTitle(), "",
                    news.getKeyword(), "", "", "", "");

            MaiDianUtil.clicktext = text;
            // Any exception from the tracking call is swallowed so that it cannot stop the
            // navigation below.
            try {
                MaiDianUtil.maidian_articleclick(getActivity(), "", text + "/" + news.getKeyword(), "/", news.getId() + "");
            } catch (Exception e) {
            }
            if (StringUtils.isNotBlank(news.getIsnews()) && news.getIsnews().equals("no")) {
                //排除非新闻
                ISNEWS = 1;
                if (news.getAdtype() == 1) {//直播
                    // Reloads userinfo from preferences so the live screen receives the current
                    // login instead of a value cached before the user signed in.
                    getUser();
                    Intent intent = new Intent(getActivity(),
                            LiveNewsActivity.class);
                    intent.putExtra("liveid", news.getInfoid());
                    intent.putExtra("user", userinfo);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 0) {//外链
                    // adtype 0 opens the in-app browser with the item's url; newstype 55 and 66
                    // further down use summary as the Url instead.
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", news.getTitle());
                    intent.putExtra("Url", news.getUrl());
                    intent.putExtra("PicUrl", news.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 2) {//图集
                    Intent intent = new Intent(getActivity(),
                            PhtotActivity.class);
                    intent.putExtra("news", news);
                    intent.putExtra("id",news.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);

                } else if (news.getAdtype() == 3) {//专题

                } else if (news.getAdtype() == 12) {//视频

                    LiveUtil liveUtil = new LiveUtil(context, news.getInfoid(), userinfo);

                }

            } else {
                // Regular banner items: types 1, 3, 4 and 7 open their screens directly, 8, 9, 10
                // and 12 first fetch the full record because the target screens need its infoId,
                // 55 and 66 open the browser, and every other type opens the article detail.
                ISNEWS = 0;

                if (news.getNewstype() == 1) {
                    Intent intent1 = new Intent(getActivity(),
                            PhtotActivity.class);
                    intent1.putExtra("news", news);
                    intent1.putExtra("id", news.getId());
                    intent1.putExtra("IsNews", ISNEWS);
                    intent1.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(intent1);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 3) {
                    Intent intent = new Intent(getActivity(),
                            NewsProjectActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 4) {
                    Intent intent = new Intent(getActivity(),
                            NewsLinkActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 7) {
                    Intent intent = new Intent(getActivity(),
                            NewsProjectActivity_news.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 8) {
                    // Fetching by id lets getNewsById choose the screen from the full record, for
                    // example a live event for 8 or a short video for 12.
                    getNewsById(news.getId());
                } else if (news.getNewstype() == 9) {
                    getNewsById(news.getId());
                } else if (news.getNewstype() == 10) {
                    getNewsById(news.getId());
                } else if (news.getNewstype() == 12) {
                    getNewsById(news.getId());
                } else if (news.getNewstype() == 55) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", news.getTitle());
                    intent.putExtra("Url", news.getSummary());
                    intent.putExtra("PicUrl", news.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 66) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", news.getTitle());
                    intent.putExtra("Url", news.getSummary());
                    intent.putExtra("PicUrl", news.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Intent intent = new Intent(getActivity(),
                            NewsDetail.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        }
    };
    /**
     * Headline texts for the vertical scroller, rebuilt with kxlist on each load so both lists
     * have the same length and order.
     */
    private ArrayList<String> titleList = new ArrayList<>();

    /**
     * 初始化数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments may be absent; then the label and column default to "" and the channel id to
        // 0.
        Bundle bundle = getArguments();
        this.text = bundle != null ? bundle.getString("text") : "";
        this.channel_id = bundle != null ? bundle.getInt("id", 0) : 0;
        this.columns_id = bundle != null ? bundle.getString("columns") : "";
        // getActivity() is already valid here because onAttach runs before onCreate.
        this.context = getActivity();

        // initData only resets the page counter; no data is loaded until the page becomes visible.
        initData();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Each time the page becomes visible a full reload is queued 200 later. Example: shown, then
     * swiped away within 200, kz is back to 0 when the message arrives and nothing loads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            kz = 1;//fragment可见
            handler.sendEmptyMessageDelayed(SET_NEWSLIST, 200);
        } else {
            kz = 0;
        }
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Bound to the thread that creates the fragment, so the reload and its view updates run there;
     * it reacts only to SET_NEWSLIST and only while kz is 1.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SET_NEWSLIST) {
                if (kz == 1) {
                    // The placeholder is hidden before the request so that a successful load shows
                    // only the list, while a failure brings it back through noDate.
                    detail_loading.setVisibility(View.GONE);
                    // Refreshes userinfo and citycode from preferences just before the reload so
                    // that a login or city change made on another screen is used.
                    getUser();
                    initNewsData(citycode);

                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Builds the list header. It needs lv, so it must run after onCreateView has taken the inner
     * ListView, and it adds the header before initNewsData sets any adapter, which older ListView
     * versions require.
     */
    private void addView() {
        topView = LayoutInflater.from(getActivity()).inflate(R.layout.top_lunbo_dah, null);
        topLayout = (AutoPlayingViewPager_qita) topView.findViewById(R.id.banner);
        // Kept hidden until initNewsData or initFocusNews has at least one banner item.
        topLayout.setVisibility(View.GONE);
        iv_kx = (ImageView) topView.findViewById(R.id.iv_kx);
        cl1 = (ImageView) topView.findViewById(R.id.cl1);
        cl2 = (ImageView) topView.findViewById(R.id.cl2);
        cl3 = (ImageView) topView.findViewById(R.id.cl3);
        cl4 = (ImageView) topView.findViewById(R.id.cl4);
        news_rv1_zt = (RecyclerView) topView.findViewById(R.id.news_rv1_zt);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        news_rv1_zt.setLayoutManager(linearLayoutManager);
        // The first adapter sees an empty ddsplist and shows no items; initNewsData sets a new
        // adapter after filling the list.
        news_rv1_zt.setAdapter(new MyHomeRVAdapter_zt(context));
        SetImg.setImage(iv_kx);
        ll_kx = (LinearLayout) topView.findViewById(R.id.ll_kx);
        tv_kx = (VerticalTextview) topView.findViewById(R.id.tv_kx);
        iv_xian = (ImageView) topView.findViewById(R.id.iv_xian);
        // Each headline stays for 5000 and the switch animation lasts 300, in the units
        // VerticalTextview uses.
        tv_kx.setTextStillTime(5000);
        tv_kx.setAnimTime(300);
        // The four shortcuts open the column list with id "49" and columns 208 to 211, the same
        // column ids that initNewsData groups the rows by and that each row's "more" link passes.
        cl1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        getActivity(),
                        ColumnFragmentActivity1.class);
                intent.putExtra("id", "49");
                intent.putExtra("columns", "208");
                intent.putExtra("text", "");
                getActivity().startActivity(intent);
            }
        });
        cl2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        getActivity(),
                        ColumnFragmentActivity1.class);
                intent.putExtra("id", "49");
                intent.putExtra("columns", "209");
                intent.putExtra("text", "");
                getActivity().startActivity(intent);
            }
        });
        cl3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        getActivity(),
                        ColumnFragmentActivity1.class);
                intent.putExtra("id", "49");
                intent.putExtra("columns", "210");
                intent.putExtra("text", "");
                getActivity().startActivity(intent);
            }
        });
        cl4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        getActivity(),
                        ColumnFragmentActivity1.class);
                intent.putExtra("id", "49");
                intent.putExtra("columns", "211");
                intent.putExtra("text", "");
                getActivity().startActivity(intent);
            }
        });
        SetImg.setImage(cl1);
        SetImg.setImage(cl2);
        SetImg.setImage(cl3);
        SetImg.setImage(cl4);
        SetImg.setImage(iv_kx);
        // Header is added to the inner ListView, so the PullToRefresh wrapper's own rows and this
        // header both come before the first news row.
        lv.addHeaderView(topView);
    }


    /**
     * 初始化布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied
        // against the container.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.news_fragment, null);
        mListView = (PullToRefreshListView) view
                .findViewById(R.id.mListView);
        // Only pull-down refresh is enabled; the pull-up callback below is empty and reaching the
        // bottom loads no further page.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The inner ListView is where the header goes and where item clicks come from.
        lv = mListView.getRefreshableView();
        detail_loading = (ImageView) view.findViewById(R.id.detail_loading);
        notify_view = (RelativeLayout) view.findViewById(R.id.notify_view);
        notify_view_text = (TextView) view.findViewById(R.id.notify_view_text);
        // These three views are looked up in the host activity's layout, not in this fragment's
        // view, so they are null if the activity lacks those ids.
        tv_city = (ImageView) getActivity().findViewById(R.id.citys);
        etSearch = (TextView) getActivity().findViewById(R.id.st_search);
        city_layout = (RelativeLayout) getActivity().findViewById(R.id.city_layout);
        addView();
        // Set again after each adapter is created in initNewsData.
        mListView.setOnItemClickListener(ItemClick);

        // A cancelable loading dialog with a transparent window background and a fixed loading
        // message.
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        // 这里添加下拉刷新的事件
        Refresh();
        return view;
    }

    /**
     * 初始化topData
     */
    private void initTopDate(String code) {
        // Fetches top entries for this channel and city. A failure is ignored; on success the
        // parsed list replaces toplist and every entry is added to topMap by its showpage.
        String url = MyTools.getRequestURL(getString(R.string.getAdInfoN));
        RequestParams p = HttpUtil.getRequestParams();
        p.put("channelid", channel_id);
        // A null or blank city code falls back to the default code, so the request always carries
        // a citycode.
        if (code != null && StringUtils.isNotBlank(code)) {
            p.put("citycode", code);
        } else {
            p.put("citycode", defuleCode);
        }

        HttpUtil.post(url, p, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  final byte[] json) {
                // The body is decoded with the platform's default charset; a blank body or "[]"
                // leaves toplist and topMap unchanged.
                String jsonString = new String(json);
                if (StringUtils.isNotBlank(jsonString)
                        && !jsonString.equals("[]")) {
                    toplist = JSON.parseArray(jsonString, NewsTop.class);
                    if (toplist == null) {
                        return;
                    }
                    for (NewsTop news : toplist) {
                        topMap.put(news.getShowpage(), news);
                    }
                }
            }

        });
    }

    /**
     * 刷新事件
     */
    private void Refresh() {
        // Pull-down re-reads the stored city code with the preferences handle that getUser saved
        // and runs the same full reload as the visibility handler.
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        listpage = null;
                        citycode = sharedPreferences.getString("code", "");
                        initNewsData(citycode);
                        // FinishRefresh is started right after the request is sent; the success
                        // callback of initNewsData also calls onRefreshComplete when the response
                        // arrives.
                        new FinishRefresh(mListView)
                                .execute();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }
                });

        // 这个是到底部的事件
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last row runs only FinishRefresh; no next page is requested.
                new FinishRefresh(mListView)
                        .execute();
            }
        });
    }

    /**
     * 初始化新闻数据
     */
    private void initNewsData(final String code) {
        // Replaces the row list with an empty one and notifies the current adapter, which reads
        // the field, so the old rows disappear while the request is pending.
        dnewslist = new ArrayList<>();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        pageN = 1;
        RequestParams p = HttpUtil.getRequestParams();
        // The request carries only the common parameters that HttpUtil.getRequestParams supplies.
        String url = MyTools.getRequestURL(getString(R.string.getWinterOlympicNews));

        HttpUtil.post(url, p, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // A blank body or "[]" goes to noDate; a body that parses to null updates nothing,
                // yet onRefreshComplete still runs at the end.
                String jsonString = new String(bytes);
                if (StringUtils.isNotBlank(jsonString)
                        && !jsonString.equals("[]")) {
                    final NewsDong dong = JSON.parseObject(jsonString, NewsDong.class);
                    // One list per column so that the final row order is always 208, 209, 210,
                    // 211, whatever order the server lists the columns in; columns with any other
                    // id are dropped.
                    List<DongNews> dlist1 = new ArrayList<DongNews>();
                    List<DongNews> dlist2 = new ArrayList<DongNews>();
                    List<DongNews> dlist3 = new ArrayList<DongNews>();
                    List<DongNews> dlist4 = new ArrayList<DongNews>();
                    if (dong != null) {
                        for (int i1 = 0; i1 < dong.getColumnNewsList().size(); i1++) {
                            if (dong.getColumnNewsList().get(i1).getColumnId() == 208) {
                                for (int k = 0; k < dong.getColumnNewsList().get(i1).getDatas().size(); k++) {
                                    DongNews dn = new DongNews();
                                    dn.setId(dong.getColumnNewsList().get(i1).getDatas().get(k).getId());
                                    // Column ids are stored as strings, which is why the adapter
                                    // compares them with equals("208") and so on.
                                    dn.setColumnId(dong.getColumnNewsList().get(i1).getDatas().get(k).getColumnid() + "");
                                    dn.setNewstype(dong.getColumnNewsList().get(i1).getDatas().get(k).getNewstype());
                                    dn.setDate(dong.getColumnNewsList().get(i1).getDatas().get(k).getPosttime());
                                    dn.setImg(dong.getColumnNewsList().get(i1).getDatas().get(k).getTitleimg());
                                    dn.setTitle(dong.getColumnNewsList().get(i1).getDatas().get(k).getTitle());
                                    dn.setKeyword(dong.getColumnNewsList().get(i1).getDatas().get(k).getKeyword());
                                    // Only the first item of each column is marked istop 1, which
                                    // makes the adapter show the column strip above it. Example:
                                    // column 208 with three items gives rows marked 1, 0, 0.
                                    if (k == 0) {
                                        dn.setIstop(1);
                                    } else {
                                        dn.setIstop(0);
                                    }
                                    dlist1.add(dn);
                                }
                            }
                            if (dong.getColumnNewsList().get(i1).getColumnId() == 209) {
                                for (int k = 0; k < dong.getColumnNewsList().get(i1).getDatas().size(); k++) {
                                    DongNews dn = new DongNews();
                                    dn.setId(dong.getColumnNewsList().get(i1).getDatas().get(k).getId());
                                    dn.setColumnId(dong.getColumnNewsList().get(i1).getDatas().get(k).getColumnid() + "");
                                    dn.setNewstype(dong.getColumnNewsList().get(i1).getDatas().get(k).getNewstype());
                                    dn.setDate(dong.getColumnNewsList().get(i1).getDatas().get(k).getPosttime());
                                    dn.setImg(dong.getColumnNewsList().get(i1).getDatas().get(k).getTitleimg());
                                    dn.setTitle(dong.getColumnNewsList().get(i1).getDatas().get(k).getTitle());
                                    dn.setKeyword(dong.getColumnNewsList().get(i1).getDatas().get(k).getKeyword());
                                    if (k == 0) {
                                        dn.setIstop(1);
                                    } else {
                                        dn.setIstop(0);
                                    }
                                    dlist2.add(dn);
                                }
                            }

                            if (dong.getColumnNewsList().get(i1).getColumnId() == 210) {
                                for (int k = 0; k < dong.getColumnNewsList().get(i1).getDatas().size(); k++) {
                                    DongNews dn = new DongNews();
                                    dn.setId(dong.getColumnNewsList().get(i1).getDatas().get(k).getId());
                                    dn.setColumnId(dong.getColumnNewsList().get(i1).getDatas().get(k).getColumnid() + "");
                                    dn.setNewstype(dong.getColumnNewsList().get(i1).getDatas().get(k).getNewstype());
                                    dn.setDate(dong.getColumnNewsList().get(i1).getDatas().get(k).getPosttime());
                                    dn.setImg(dong.getColumnNewsList().get(i1).getDatas().get(k).getTitleimg());
                                    dn.setTitle(dong.getColumnNewsList().get(i1).getDatas().get(k).getTitle());
                                    dn.setKeyword(dong.getColumnNewsList().get(i1).getDatas().get(k).getKeyword());
                                    if (k == 0) {
                                        dn.setIstop(1);
                                    } else {
                                        dn.setIstop(0);
                                    }
                                    dlist3.add(dn);
                                }
                            }

                            if (dong.getColumnNewsList().get(i1).getColumnId() == 211) {
                                for (int k = 0; k < dong.getColumnNewsList().get(i1).getDatas().size(); k++) {
                                    DongNews dn = new DongNews();
                                    dn.setId(dong.getColumnNewsList().get(i1).getDatas().get(k).getId());
                                    dn.setColumnId(dong.getColumnNewsList().get(i1).getDatas().get(k).getColumnid() + "");
                                    dn.setNewstype(dong.getColumnNewsList().get(i1).getDatas().get(k).getNewstype());
                                    dn.setDate(dong.getColumnNewsList().get(i1).getDatas().get(k).getPosttime());
                                    dn.setImg(dong.getColumnNewsList().get(i1).getDatas().get(k).getTitleimg());
                                    dn.setTitle(dong.getColumnNewsList().get(i1).getDatas().get(k).getTitle());
                                    dn.setKeyword(dong.getColumnNewsList().get(i1).getDatas().get(k).getKeyword());
                                    if (k == 0) {
                                        dn.setIstop(1);
                                    } else {
                                        dn.setIstop(0);
                                    }
                                    dlist4.add(dn);
                                }
                            }
                        }
                        // Concatenated in fixed column order, so the list reads 208's items, then
                        // 209's, then 210's, then 211's.
                        dnewslist.addAll(dlist1);
                        dnewslist.addAll(dlist2);
                        dnewslist.addAll(dlist3);
                        dnewslist.addAll(dlist4);
                        // A fresh adapter per load; it gets no list argument because it reads
                        // dnewslist directly.
                        mAdapter = new NewsTopAdapterD(activity, userinfo);
                        // Undoes the GONE set by noDate on an earlier failed or empty load.
                        mListView.setVisibility(View.VISIBLE);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        mListView.setOnItemClickListener(ItemClick);


                        // titleList and kxlist are rebuilt together, item by item, so position pos
                        // in the scroller always belongs to kxlist.get(pos).
                        titleList = new ArrayList<>();
                        kxlist = new ArrayList<>();
                        for (int k = 0; k < dong.getFlashNews().size(); k++) {
                            DongNews dn = new DongNews();
                            dn.setId(dong.getFlashNews().get(k).getId());
                            dn.setTitle(dong.getFlashNews().get(k).getTitle());
                            titleList.add(dong.getFlashNews().get(k).getTitle());
                            kxlist.add(dn);
                        }
                        //添加快讯
                        if (kxlist.size()==0){
                            // With no headlines the divider image is hidden.
                            iv_xian.setVisibility(View.GONE);
                        }
                        tv_kx.setTextList(titleList);
                        tv_kx.setText(14, 5, Color.BLACK);//设置属性
                        // The headline row is shown only when at least one title exists.
                        if (titleList.size() > 0) {
                            ll_kx.setVisibility(View.VISIBLE);
                        } else {
                            ll_kx.setVisibility(View.GONE);
                        }
                        tv_kx.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                            @Override
                            public void onItemClick(int pos) {
                                // A headline tap fetches the full record and lets getNewsById pick
                                // the screen.
                                getNewsById(kxlist.get(pos).getId());
                            }
                        });
                        tv_kx.startAutoScroll();

                        //添加短视频
                        ddsplist = new ArrayList<>();
                        // Short videos are stored as DongNews: the name becomes the title and the
                        // screenshot the image.
                        for (int k = 0; k < dong.getShortVideo().size(); k++) {
                            DongNews dn = new DongNews();
                            dn.setId(dong.getShortVideo().get(k).getId());
                            dn.setTitle(dong.getShortVideo().get(k).getName());
                            dn.setImg(dong.getShortVideo().get(k).getScreenshot());
                            ddsplist.add(dn);
                        }
                        // A new layout manager and adapter make the strip re-read the just-rebuilt
                        // ddsplist.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        news_rv1_zt.setLayoutManager(linearLayoutManager);
                        news_rv1_zt.setAdapter(new MyHomeRVAdapter_zt(context));


                        //添加轮播图
                        mAutoPlayInfoList = new ArrayList<>();
                        // Focus items are copied into NewsTop without isnews or adtype, so banner
                        // taps on them take the newstype branch of onPageItemClick.
                        for (int k = 0; k < dong.getFocuscel().size(); k++) {
                            NewsTop mInfo = new NewsTop();
                            mInfo.setId(dong.getFocuscel().get(k).getId());
                            mInfo.setAllowcomm(dong.getFocuscel().get(k).getAllowcomm());
                            mInfo.setIscollect(dong.getFocuscel().get(k).getIscollect());
                            mInfo.setIstop(dong.getFocuscel().get(k).getIstop());
                            mInfo.setNewstype(dong.getFocuscel().get(k).getNewstype());
                            mInfo.setKeyword(dong.getFocuscel().get(k).getKeyword());
                            mInfo.setTitle(dong.getFocuscel().get(k).getTitle());
                            mInfo.setTitleimg(dong.getFocuscel().get(k).getTitleimg());
                            mAutoPlayInfoList.add(mInfo);
                        }
                        // With no focus items the banner keeps whatever visibility it had; on a
                        // first load that is the GONE set in addView.
                        if (mAutoPlayInfoList.size() > 0) {
                            topLayout.setVisibility(View.VISIBLE);
                            topLayout.initialize(mAutoPlayInfoList).build();
                            topLayout
                                    .setOnPageItemClickListener(onPageItemClickListener);
                            topLayout.stopPlaying();
                            topLayout.startPlaying();
                        }
                    }
                } else {
                    // A blank or "[]" body hides the list and shows the placeholder.
                    noDate();
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure also hides the list, then shows a short error toast.
                noDate();
                T.showShort(activity,"网络错误");
            }
        });
    }

    /**
     * Called for an empty response or a failed request; it swaps the list for the placeholder
     * image, which the handler hides again on the next visible load.
     */
    private void noDate() {
        // After this the list stays hidden until a later successful load makes it visible again.
        mListView.setVisibility(View.GONE);
        detail_loading.setVisibility(View.VISIBLE);
    }

    /**
     * 获取用户信息
     */
    private void getUser() {
        // Keeps the preferences handle in a field because the pull-down listener reads the city
        // code through it.
        sharedPreferences = SPUtils.get(getActivity());
        String user = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(user)) {
            userinfo = JSON.parseObject(user, Userinfo.class);
        }
        // City code and name default to "" when nothing is stored; the requests treat a blank code
        // as the default city.
        citycode = sharedPreferences.getString("code", "");
        cityName = sharedPreferences.getString("cityname", "");
    }

    /**
     * 加载第一页的新闻
     */
    private void initData() {
        // Only resets the page counter that initFocusNews compares against.
        pageN = 1;
    }

    private void initFocusNews(String code) {
        // Fetches banner items for the channel, the user when logged in, and the city, then merges
        // top entries into them. An entry with showpage equal to pageN and area 0 is marked isnews
        // "no" and inserted at its location, or appended when location is at least the list size.
        // Example: 3 focus items, location 1 gives index 1 and a list of 4; location 5 appends at
        // index 3.
        RequestParams p = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getFocusNews));
        p.put("channelid", channel_id);
        if (userinfo != null) {
            p.put("userid", userinfo.getId());
        }
        if (code != null && StringUtils.isNotBlank(code)) {
            p.put("citycode", code);
        } else {
            p.put("citycode", defuleCode);
        }
        HttpUtil.post(url, p, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                // A failure, a blank or "[]" body, or an empty parsed list hides the banner.
                topLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  final byte[] json) {
                String jsonString = new String(json);
                if (StringUtils.isNotBlank(jsonString)
                        && !jsonString.equals("[]")) {
                    mAutoPlayInfoList = JSON.parseArray(jsonString,
                            NewsTop.class);
                    if (mAutoPlayInfoList != null
                            && mAutoPlayInfoList.size() > 0) {
                        if (toplist != null) {
                            for (NewsTop news : toplist) {
                                if (mAutoPlayInfoList.size() > 0) {
                                    if (news.getShowpage() == pageN) {
                                        // Marking the entry makes onPageItemClick route it by
                                        // adtype instead of newstype.
                                        news.setIsnews("no");
                                        if (news.getArea() == 0) {
                                            if (mAutoPlayInfoList.size() <= news
                                                    .getLocation()) {
                                                mAutoPlayInfoList.add(news);
                                            } else {
                                                mAutoPlayInfoList.add(
                                                        news.getLocation(),
                                                        news);
                                            }

                                        }
                                    }
                                }
                            }
                        }

                        // The banner is rebuilt from the merged list, and the click listener is
                        // bound again so taps index this list.
                        topLayout.setVisibility(View.VISIBLE);
                        topLayout.initialize(mAutoPlayInfoList).build();
                        topLayout
                                .setOnPageItemClickListener(onPageItemClickListener);
                        topLayout.stopPlaying();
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
     * Shows the update notice 1000 after the call, formatted with the number 8, and hides it again
     * 2000 later.
     */
    private void initNotify() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                notify_view_text.setText(String.format(
                        getString(R.string.ss_pattern_update), 8));
                notify_view.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notify_view.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 1000);
    }

    /**
     * 新闻列表点击事件
     */
    AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {
        // List row tap. getItem on the list's wrapping adapter returns null for header rows, so
        // taps on the header return early; other rows fetch the full record by id.
        public void onItemClick(android.widget.AdapterView<?> parent, View view,
                                int position, long id) {
            DongNews news = (DongNews)
                    parent.getAdapter().getItem(position);
            if (news == null) {
                return;
            }
            // Graying the tapped title marks it as read on this row view only; nothing in the data
            // records it.
            TextView textView = (TextView) view.findViewById(R.id.item_title);

            MC.umengEvent(getActivity(), "news_clicked",
                    "新闻列表点击", news.getId() + "", news.getTitle(), "",
                    news.getKeyword(), "", "", "", "");
            MaiDianUtil.clicktext = text;
            // As in the banner handler, a tracking failure is swallowed so that the tap still
            // navigates.
            try {
                MaiDianUtil.maidian_articleclick(getActivity(), "", text + "/" + news.getKeyword(), "/", news.getId() + "");
            } catch (Exception e) {
            }

            textView.setTextColor(activity.getResources().getColor(R.color.ss_comment_time));
            // Regular news, so the photo screen opened by getNewsById receives IsNews 0.
            ISNEWS = 0;
            getNewsById(news.getId());
        }
    };

    /**
     * 新闻列表适配器
     */
    class NewsTopAdapterD extends BaseAdapter implements SectionIndexer,
            HeadListView.HeaderAdapter, AbsListView.OnScrollListener {
        Context context;
        LayoutInflater inflater = null;
        DisplayImageOptions options;
        protected ImageLoader imageLoader = ImageLoader.getInstance();
        /**
         * Index of the row whose article is being read aloud, set by this adapter's getNewsById
         * after playback starts; -1 until then.
         */
        public int voiceNum = -1;
        private PopupWindow popupWindow;
        private ImageView btn_pop_close;
        private LinearLayout ll_pop_dislike;
        private Userinfo user;
        int type;
        /**
         * Section titles and the sorted first row position of each section, used by the section
         * lookups for the pinned header.
         */
        private List<String> mSections;
        private List<Integer> mPositions;
        /**
         * Together these shift the pinned header by one row on a city channel and hide it while
         * the list is at its top.
         */
        public boolean isCityChannel = false;
        public boolean isfirst = true;

        /**
         * 初始化适配器
         */
        public NewsTopAdapterD(Context context, int typeId,
                               List<NewsTop> newsList, Userinfo user) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.options = Options.getListOptions();
            this.user = user;
            initPopWindow();
        }

        /**
         * Form used by initNewsData; the rows come from the fragment's dnewslist, not from an
         * argument.
         */
        public NewsTopAdapterD(Context context, Userinfo user) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.options = Options.getListOptions();
            this.user = user;
            initPopWindow();
        }

        /**
         * Same as the two-argument form but also stores a type value.
         */
        public NewsTopAdapterD(Context context, Userinfo user, int type) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.options = Options.getListOptions();
            this.user = user;
            this.type = type;
            initPopWindow();
        }

        /**
         * Count follows the fragment's current dnewslist, so replacing that list and calling
         * notifyDataSetChanged is enough to show new rows.
         */
        @Override
        public int getCount() {
            return dnewslist == null ? 0 : dnewslist.size();
        }

        @Override
        public DongNews getItem(int position) {
            // Returns null for an empty list; for a non-empty list the position must be in range
            // or get throws.
            if (dnewslist == null || dnewslist.size() == 0) {
                return null;
            } else {
                return dnewslist.get(position);
            }
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Binds one news row, reusing views through ViewHolder. Most visibilities are set
         * explicitly on every bind because a recycled view still carries the previous row's state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_item_dah, null);
                holder = new ViewHolder();
                holder.iv_lm = (ImageView) convertView.findViewById(R.id.iv_lm);
                holder.tv_gengduo = (TextView) convertView.findViewById(R.id.tv_gengduo);
                holder.ll_tiao = (LinearLayout) convertView.findViewById(R.id.ll_tiao);
                holder.item_title_qt = (TextView) convertView
                        .findViewById(R.id.item_title_qt);
                holder.item_title = (TextView) convertView
                        .findViewById(R.id.item_title);
                holder.right_image = (ImageView) convertView
                        .findViewById(R.id.right_image);
                holder.item_image_layout = (LinearLayout) convertView
                        .findViewById(R.id.item_image_layout);
                holder.item_image_0 = (ImageView) convertView
                        .findViewById(R.id.item_image_0);
                holder.item_image_1 = (ImageView) convertView
                        .findViewById(R.id.item_image_1);
                holder.item_image_2 = (ImageView) convertView
                        .findViewById(R.id.item_image_2);
                holder.big_image = (ImageView) convertView
                        .findViewById(R.id.big_image);
                holder.item_image_right = (ImageView) convertView
                        .findViewById(R.id.item_image_right);
                holder.item_source_right = (TextView) convertView
                        .findViewById(R.id.item_source_right);
                holder.publish_time_right = (TextView) convertView
                        .findViewById(R.id.publish_time_right);
                holder.article_top_layout = (RelativeLayout) convertView
                        .findViewById(R.id.article_top_layout);
                holder.reply_right = (ImageView) convertView
                        .findViewById(R.id.reply_right);
                holder.ll_lmtp = (LinearLayout) convertView.findViewById(R.id.ll_lmtp);
                holder.item_image_right1 = (ImageView) convertView.findViewById(R.id.item_image_right1);
                holder.item_source_right1 = (TextView) convertView.findViewById(R.id.item_source_right1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final DongNews news = dnewslist.get(position);
            // The column strip appears only on the first row of each column; its title image is
            // picked from the four known column ids.
            if (news.getIstop() == 1) {
                holder.ll_tiao.setVisibility(View.VISIBLE);
                if (news.getColumnId().equals("208")) {
                    holder.iv_lm.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.img_title_jqbx));
                } else if (news.getColumnId().equals("209")) {
                    holder.iv_lm.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.img_title_bxjy));
                } else if (news.getColumnId().equals("210")) {
                    holder.iv_lm.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.img_title_btxd));
                } else if (news.getColumnId().equals("211")) {
                    holder.iv_lm.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.img_title_jbda));
                }
            } else {
                holder.ll_tiao.setVisibility(View.GONE);
            }
            String newsTitle = null;
            int temp = news.getNewstype();
            // Titles of newstype 5 are shown as given; all others are trimmed, which needs a
            // non-null title.
            if (temp == 5) {
                newsTitle = news.getTitle();
            } else {
                newsTitle = news.getTitle().toString().trim();
            }
            holder.item_title.setText(newsTitle);
            holder.item_title_qt.setText(newsTitle);
            // Defaults for every row before the type branch: time and right image shown, link
            // icon, big image and upper title hidden.
            holder.publish_time_right.setVisibility(View.VISIBLE);
            holder.item_image_right.setVisibility(View.GONE);
            holder.big_image.setVisibility(View.GONE);
            holder.right_image.setVisibility(View.VISIBLE);
            holder.item_title_qt.setVisibility(View.GONE);
            String newsimgurl = news.getImg();


            // Layout by newstype: 1 shows three images with a photo marker, 3 a big image with a
            // topic marker, 4 a link icon, 8, 9 and 10 different right-side icons, and 0, 12 and
            // all other types the plain title-and-thumbnail layout.
            if (temp == 0) {
                holder.big_image.setVisibility(View.GONE);
                holder.item_title_qt.setVisibility(View.GONE);
                holder.item_image_layout.setVisibility(View.GONE);
                holder.article_top_layout.setVisibility(View.VISIBLE);

                holder.ll_lmtp.setVisibility(View.GONE);

            } else if (temp == 1) {
                holder.big_image.setVisibility(View.GONE);
                holder.item_title_qt.setVisibility(View.VISIBLE);
                holder.item_image_layout.setVisibility(View.VISIBLE);
                holder.article_top_layout.setVisibility(View.GONE);

                holder.ll_lmtp.setVisibility(View.VISIBLE);
                holder.item_image_right1.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.tujix));
            } else if (temp == 3) {

                holder.big_image.setVisibility(View.VISIBLE);
                holder.item_title_qt.setVisibility(View.VISIBLE);
                holder.item_image_layout.setVisibility(View.GONE);
                holder.article_top_layout.setVisibility(View.GONE);

                holder.ll_lmtp.setVisibility(View.VISIBLE);
                holder.item_image_right1.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.zhuanti));
            } else if (temp == 4) {
                holder.big_image.setVisibility(View.GONE);
                holder.item_title_qt.setVisibility(View.GONE);
                holder.item_image_layout.setVisibility(View.GONE);
                holder.article_top_layout.setVisibility(View.VISIBLE);
                holder.item_image_right.setVisibility(View.VISIBLE);

                holder.ll_lmtp.setVisibility(View.GONE);
                holder.item_image_right.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.lianjie));
            } else if (temp == 8) {
                holder.big_image.setVisibility(View.GONE);
                holder.item_title_qt.setVisibility(View.GONE);
                holder.item_image_layout.setVisibility(View.GONE);
                holder.article_top_layout.setVisibility(View.VISIBLE);
                holder.item_image_right.setVisibility(View.VISIBLE);

                holder.item_image_right.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_list_zb));
            } else if (temp == 9) {
                holder.big_image.setVisibility(View.GONE);
                holder.item_title_qt.setVisibility(View.GONE);
                holder.item_image_layout.setVisibility(View.GONE);
                holder.article_top_layout.setVisibility(View.VISIBLE);
                holder.item_image_right.setVisibility(View.VISIBLE);

                holder.ll_lmtp.setVisibility(View.GONE);
                holder.item_image_right.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_list_tw));
            } else if (temp == 10) {
                holder.big_image.setVisibility(View.GONE);
                holder.item_title_qt.setVisibility(View.GONE);
                holder.item_image_layout.setVisibility(View.GONE);
                holder.article_top_layout.setVisibility(View.VISIBLE);
                holder.item_image_right.setVisibility(View.VISIBLE);

                holder.ll_lmtp.setVisibility(View.GONE);
                holder.item_image_right.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_list_hd));
            } else if (temp == 12) {
                holder.big_image.setVisibility(View.GONE);
                holder.item_title_qt.setVisibility(View.GONE);
                holder.item_image_layout.setVisibility(View.GONE);

                holder.ll_lmtp.setVisibility(View.GONE);
                holder.article_top_layout.setVisibility(View.VISIBLE);
            } else {
                holder.ll_lmtp.setVisibility(View.GONE);
                holder.big_image.setVisibility(View.GONE);
                holder.item_title_qt.setVisibility(View.GONE);
                holder.item_image_layout.setVisibility(View.GONE);
                holder.article_top_layout.setVisibility(View.VISIBLE);
            }
            // For newstype 1 the image field is a comma-separated list that needs at least three
            // entries. If the whole string contains "http" each entry is used as is; otherwise
            // each one is prefixed with the media host. Example: "a.jpg,b.jpg,c.jpg" gives three
            // prefixed URLs.
            if (temp == 1) {
                if (newsimgurl.indexOf("http") != -1) {
                    String[] imgs = newsimgurl.split(",");
                    imageLoader.displayImage(imgs[0],
                            holder.item_image_0, options);
                    imageLoader.displayImage(imgs[1],
                            holder.item_image_1, options);
                    imageLoader.displayImage(imgs[2],
                            holder.item_image_2, options);
                } else {
                    String[] imgs = newsimgurl.split(",");

                    imageLoader.displayImage(
                            MyTools.getAppendString(
                                    "https://www.media.example", imgs[0]),
                            holder.item_image_0, options);
                    imageLoader.displayImage(
                            MyTools.getAppendString(
                                    "https://www.media.example", imgs[1]),
                            holder.item_image_1, options);
                    imageLoader.displayImage(
                            MyTools.getAppendString(
                                    "https://www.media.example", imgs[2]),
                            holder.item_image_2, options);
                }
            } else if (temp == 3) {
                // A topic row shows its single image in the big image view, with the same "http"
                // rule as above.
                if (newsimgurl.indexOf("http") != -1) {
                    imageLoader.displayImage(newsimgurl,
                            holder.big_image, options);
                } else {

                    imageLoader.displayImage(
                            MyTools.getAppendString(
                                    "https://www.media.example",
                                    newsimgurl), holder.big_image, options);
                }
            }


            // A non-blank keyword is shown whole as the source text; a blank one leads to the
            // fixed fallback label.
            if (StringUtils.isNotBlank(news.getKeyword())) {
                holder.item_source_right.setText(news.getKeyword().toString());

            } else {
                if (StringUtils.isNotBlank(news.getKeyword())) {
                    String[] kaifakeyword = news.getKeyword().toString().split(",");
                    String[] daodakeyword = news.getKeyword().toString().split("，");
                    if (kaifakeyword.length <= daodakeyword.length) {
                        holder.item_source_right.setText(daodakeyword[0]);
                    } else {
                        holder.item_source_right.setText(kaifakeyword[0]);
                    }
                } else {
                    holder.item_source_right.setText("晨光资讯");
                }

            }

            // The time is shown relative to now by DateTools when the row has a date.
            if (news.getDate() != null) {
                holder.publish_time_right.setText(DateTools.getTimeBefore(news
                        .getDate()));
            }
            // The thumbnail is loaded for every row, even when its view is hidden, so the image
            // field must be non-null.
            if (newsimgurl.indexOf("http") != -1) {
                imageLoader.displayImage(newsimgurl,
                        holder.right_image, options);
            } else {
                imageLoader.displayImage(MyTools.getAppendString(
                        "https://www.media.example", newsimgurl),
                        holder.right_image, options);
            }
            // "More" opens the column list for this row's column, using the same id "49" as the
            // header shortcuts.
            holder.tv_gengduo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(
                            getActivity(),
                            ColumnFragmentActivity1.class);
                    intent.putExtra("id", "49");
                    intent.putExtra("columns", news.getColumnId());
                    intent.putExtra("text", "");
                    getActivity().startActivity(intent);

                }
            });
            // A new listener per bind captures this row's position for the pop-up's dislike
            // action.
            holder.reply_right.setOnClickListener(new popAction(position));
            SetImg.setImage(holder.iv_lm);
            SetImg.setImage(holder.right_image);
            SetImg.setImage(holder.big_image);
            SetImg.setImage(holder.item_image_0);
            SetImg.setImage(holder.item_image_1);
            SetImg.setImage(holder.item_image_2);
            SetImg.setImage(holder.item_image_right);
            SetImg.setImage(holder.item_image_right1);
            return convertView;
        }

        class ViewHolder {

            LinearLayout item_image_layout;
            ImageView item_image_right1;
            TextView item_source_right1;

            TextView item_title_qt, item_title,item_source_right,
                    publish_time_right;
            ImageView iv_lm, right_image, big_image, item_image_0, item_image_1,
                    item_image_2, item_image_right, reply_right;
            RelativeLayout article_top_layout;
            LinearLayout ll_tiao;
            TextView tv_gengduo;
            LinearLayout ll_lmtp;
        }

        /**
         * Converts dp to pixels with the display density, truncating toward zero. Example: 10 dp
         * at density 1.5 gives 15.
         */
        public int dp2px(float dipValue) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                    context.getResources().getDisplayMetrics());
        }

        /**
         * 实例化popwindow
         */
        private void initPopWindow() {
            // One pop-up per adapter, reused for every row; its close and dislike views are
            // rebound each time it is shown.
            View popView = inflater.inflate(R.layout.list_item_pop, null);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null transparent background is set on the pop-up window.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
            btn_pop_close = (ImageView) popView.findViewById(R.id.btn_pop_close);
            ll_pop_dislike = (LinearLayout) popView.findViewById(R.id.ll_pop_dislike);


        }

        /***
         * 点击不喜欢后的触发的事件,根据实际的提交给自己的服务器处理
         *
         * @param NewsId
         */
        private void dislike(int NewsId) {
            // Reports a dislike with the news id, the user id when logged in and a device id when
            // available. The reply is a code string: "2006" and "0" each show a toast, "1001" and
            // any other reply show nothing, and a failure shows a network error toast.
            RequestParams paras = HttpUtil.getRequestParams();
            paras.put("newsid", NewsId);
            String url = MyTools.getRequestURL(context
                    .getString(R.string.dislike));
            if (user != null) {
                paras.put("userid", user.getId());
            }
            String oaid = MyTools.getUniquePsuedoID();
            if (oaid != null && StringUtils.isNotBlank(oaid)) {
                paras.put("deviceId", oaid);
            }

            HttpUtil.post(url, paras, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    T.showShort(context, "网络错误");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      final byte[] json) {

                    String jsonString = new String(json);
                    if (StringUtils.isNotBlank(jsonString)
                            && !jsonString.equals("[]")) {
                        if (jsonString.equals("2006")) {
                            T.showShort(context, "新闻不存在");
                        } else if (jsonString.equals("1001")) {

                        } else if (jsonString.equals("0")) {
                            T.showShort(context, "以后减少推荐类似内容");

                        }

                    }
                }
            });
        }

        /***
         * 显示弹窗
         *
         * @param parent
         * @param x
         * @param y
         */
        public void showPop(View parent, int x, int y, final int postion) {

            // Shown at the button's screen coordinates; focusable and outside-touchable are set
            // after showing, so update() is needed for them to take effect on the open window.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
            // 使其聚集
            popupWindow.setFocusable(true);
            // 设置允许在外点击消失

            popupWindow.setOutsideTouchable(true);

            // 刷新状态

            popupWindow.update();

            boolean isShowing = popupWindow.isShowing();

            // Listeners are rebound on each show so that the dislike action removes the row for
            // which this pop-up was opened.
            btn_pop_close.setOnClickListener(new OnClickListener() {

                // 点击关闭按钮的时候，隐藏窗口

                public void onClick(View paramView) {
                    popupWindow.dismiss();
                }
            });
            ll_pop_dislike.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row is removed by the position captured at bind time and the list
                    // refreshed; the removal is local to dnewslist and the next reload rebuilds
                    // the rows.
                    dnewslist.remove(postion);
                    notifyDataSetChanged();
                    popupWindow.dismiss();
                }
            });

        }

        /**
         * popWindow触发事件
         */
        public class popAction implements OnClickListener {
            int position;

            public popAction(int pos) {
                this.position = pos;
            }

            @Override
            public void onClick(View v) {
                // Screen coordinates of the tapped button, used as the pop-up's top-left corner.
                int[] arrayOfInt = new int[2];
                v.getLocationOnScreen(arrayOfInt);
                int x = arrayOfInt[0];
                int y = arrayOfInt[1];
                showPop(v, x, y, position);
            }

        }


        /**
         * Turns on the one-row shift and the top-of-list check used by onScroll and
         * getHeaderState.
         */
        public void setCityChannel(boolean iscity) {
            this.isCityChannel = iscity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Only HeadListView draws a pinned header. On a city channel the first visible
            // position is reduced by one so the header row is not counted, and isfirst records
            // whether the list is at its top.
            if (view instanceof HeadListView) {
                Log.d("first", "first:" + view.getFirstVisiblePosition());
                if (this.isCityChannel) {
                    if (view.getFirstVisiblePosition() == 0) {
                        isfirst = true;
                    } else {
                        isfirst = false;
                    }
                    ((HeadListView) view)
                            .configureHeaderView(firstVisibleItem - 1);
                } else {
                    ((HeadListView) view).configureHeaderView(firstVisibleItem);
                }
            }
        }

        /*
         * getHederState和getSectionForPosition配合决定最上端section的绘制
         */
        @Override
        public int getHeaderState(int position) {
            // Returns 0 to hide the pinned header, 1 to show it and 2 when the position is the
            // last row of its section. Example: section starts [0, 4], position 3 is in section 0,
            // the next section starts at 4, and 3 == 4 - 1 gives 2.
            if (this.isCityChannel && isfirst) {
                return 0;
            }
            // 规定取head的条件：1.索引后对应list的position是1的时候且为一项的时候，取该项的position，
            // 同时防止前方越界取值为0的head（-1越界）。2.取所在section的值
            if (position >= 0
                    && position < getCount()) {
                int realPosition = position;
                int section = getSectionForPosition(realPosition);
                int positionForSection = getPositionForSection(section + 1);
                if (positionForSection != -1
                        && position == positionForSection - 1) {
                    return 2;
                }
                return 1;//0是不显示 1是显示
            }
            return 0;
        }

        @Override
        public void configureHeader(View header, int position, int alpha) {
            // Looks up the title of the section that holds the given position.
            int section = getSectionForPosition(position);
            String title = (String) getSections()[section];
        }

        @Override
        public Object[] getSections() {
            return mSections.toArray();
        }

        /**
         * Out-of-range sections give -1, which getHeaderState treats as "no next section".
         */
        @Override
        public int getPositionForSection(int section) {
            if (section < 0 || section >= mPositions.size()) {
                return -1;
            }
            return mPositions.get(section);
        }

        @Override
        public int getSectionForPosition(int position) {
            // Binary search over the sorted section starts: a hit gives that section, and a miss
            // gives the section whose start comes just before the position. Example: starts [0, 4,
            // 9] and position 6 give a search result of -3, and -(-3) - 2 = 1.
            if (position < 0 || position >= getCount()) {
                return -1;
            }
            int index = Arrays.binarySearch(mPositions.toArray(), position);
            return index >= 0 ? index : -index - 2;
        }

        @SuppressWarnings("unchecked")
        private void getNewsById(String id, final int pos) {
            RequestParams params = HttpUtil.getRequestParams();

            String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
            params.put("newsid", id);
            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                }

                @Override
                public void onSuccess(int arg0, Header[] headers,
                                      final byte[] responseBody) {
                    String jsonString = new String(responseBody);
                    if (StringUtils.isNotBlank(jsonString)
                            && !jsonString.equals("[]")) {
                        NewsTop news = JSON.parseObject(jsonString,
                                NewsTop.class);
                        MyApplication.xfdetailBean = news;
                        if ((MyApplication.xfdetailBean.getContent() == null ? false
                                : true)
                                && (MyApplication.xfdetailBean.getContent().length() <= 0 ? false
                                : true)) {
                            MyApplication
                                    .play(MyApplication.xfdetailBean.getContent());
                            voiceNum = pos;
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }


        /**
         * Overlay permission check: API 23 and later ask Settings.canDrawOverlays, and older
         * versions query AppOpsManager by reflection.
         */
        boolean hasPermission() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return Settings.canDrawOverlays(context);
            } else {
                return hasPermissionBelowMarshmallow(context);
            }

        }

        boolean hasPermissionOnActivityResult(Context context) {
            // API 26 is checked by trying to add an overlay view; the other levels use the same
            // checks as hasPermission.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                return hasPermissionForO(context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return Settings.canDrawOverlays(context);
            } else {
                return hasPermissionBelowMarshmallow(context);
            }
        }

        boolean hasPermissionBelowMarshmallow(Context context) {
            // checkOp is called by reflection; any exception, including a missing method, counts
            // as no permission.
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
                Integer result = (Integer) method.invoke(appOpsManager, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName());
                return result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
            }
            return false;
        }

        private boolean hasPermissionForO(Context context) {
            // Adds a zero-size, non-focusable, non-touchable transparent view of the overlay
            // window type and removes it again; success means the permission is granted, and any
            // exception or a missing WindowManager gives false.
            try {
                WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (mgr == null) {
                    return false;
                }
                View viewToAdd = new View(context);
                android.view.WindowManager.LayoutParams params;
                int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                params = new WindowManager.LayoutParams(0, 0, type,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
                viewToAdd.setLayoutParams(params);
                mgr.addView(viewToAdd, params);
                mgr.removeView(viewToAdd);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        private int getStar(int commentNum) {
            // Buckets a comment count into stars: 0 to 200 give 2, 201 to 299 give 3, 301 to 499
            // give 4, and 500 or more give 5. Example: 250 gives 3; negative counts give 0.
            if (commentNum < 201 && commentNum >= 0) {
                return 2;
            } else if (commentNum < 300 && commentNum >= 201) {
                return 3;
            } else if (commentNum < 500 && commentNum >= 301) {
                return 4;
            } else if (commentNum >= 500) {
                return 5;
            }
            return 0;
        }

        public int getAltMarkResID(int mark) {
            // Only mark 1 maps to the favor drawable; every other mark gives -1.
            int resID = -1;
            if (mark == 1) {
                resID = R.drawable.ic_mark_favor;
            }
            return resID;

        }
    }

    @Override
    public void onDestroyView() {
        // The view can be destroyed while the fragment itself stays alive in a pager, so the
        // banner is stopped and HttpUtil.cancel is called here as well as in onDestroy.
        super.onDestroyView();
        Log.d("onDestroyView", "channel_id = " + channel_id);
        // Dropping the adapter lets the next load create a fresh one instead of notifying one tied
        // to the destroyed view.
        mAdapter = null;
        topLayout.stopPlaying();
        HttpUtil.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        topLayout.stopPlaying();
        HttpUtil.cancel();
        Log.d("NewsFragment", "channel_id = " + channel_id);
    }

    @Override
    public void onResume() {
        // The banner resumes only when it has items; onPause stops it, so it does not keep cycling
        // while the page is not shown.
        if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty()
                && mAutoPlayInfoList.size() > 0)
            topLayout.startPlaying();

        // Refreshes login and city each time the page resumes, for example after returning from a
        // login or city screen.
        getUser();
        super.onResume();

    }

    @Override
    public void onPause() {
        topLayout.stopPlaying();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.st_search:
                Intent intent1 = new Intent(activity, SearchNewsActivity.class);
                startActivity(intent1);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 android.content.Intent data) {
        // Result code 12 carries the chosen city, so data must be non-null in that case; the new
        // code is used by the next reload, not right away.
        if (resultCode == 12) {
            citycode = data.getStringExtra("citycode");
            cityName = data.getStringExtra("cityname");
        }
    }

    /**
     * Fetches the full record by id into detailNews and opens a screen by its newstype: 1 photo, 3
     * and 7 project pages, 4 link page, 5 and 12 short video, 8 live event, 9 live page, 10
     * stretch details, 55 and 66 browser with summary as the URL, and every other type the article
     * detail. A failure or a blank body does nothing.
     */
    private void getNewsById(int id) {
        RequestParams params = HttpUtil.getRequestParams();

        String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
        params.put("newsid", id);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  final byte[] json) {
                String jsonString = new String(json);
                if (StringUtils.isNotBlank(jsonString)
                        && !jsonString.equals("[]")) {
                    // The body must parse to an object; the newstype checks below read it without
                    // a null check.
                    detailNews = JSON.parseObject(jsonString, NewsTop.class);
                    if (detailNews.getNewstype() == 1) {
                        Intent intent1 = new Intent(getActivity(),
                                PhtotActivity.class);
                        intent1.putExtra("news", detailNews);
                        intent1.putExtra("id", detailNews.getId());
                        intent1.putExtra("IsNews", ISNEWS);
                        intent1.putExtra("allowcomm", detailNews.getAllowcomm());
                        intent1.putExtra("text", text);
                        getActivity().startActivity(intent1);
                        getActivity().overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (detailNews.getNewstype() == 3) {
                        Intent intent = new Intent(getActivity(),
                                NewsProjectActivity.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", detailNews);
                        intent.putExtra("id", detailNews.getId());
                        intent.putExtra("allowcomm", detailNews.getAllowcomm());
                        intent.putExtra("text", text);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (detailNews.getNewstype() == 4) {
                        Intent intent = new Intent(getActivity(),
                                NewsLinkActivity.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", detailNews);
                        intent.putExtra("id", detailNews.getId());
                        intent.putExtra("allowcomm", detailNews.getAllowcomm());
                        intent.putExtra("text", text);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (detailNews.getNewstype() == 5) {
                        // Type 5 looks up the short video by the record's own id, while type 12
                        // further down uses its infoId.
                        getShortVideoById(detailNews.getId() + "");
                    } else if (detailNews.getNewstype() == 7) {
                        Intent intent = new Intent(getActivity(),
                                NewsProjectActivity_news.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", detailNews);
                        intent.putExtra("id", detailNews.getId());
                        intent.putExtra("allowcomm", detailNews.getAllowcomm());
                        intent.putExtra("text", text);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(

                                R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (detailNews.getNewstype() == 8) {
                        getShortVideoByIdzhibo(detailNews.getInfoId() + "");
                    } else if (detailNews.getNewstype() == 9) {
                        if (detailNews.getInfoId() != null) {

                            LiveEntity liveEntity = new LiveEntity();
                            // The live page needs a numeric infoId; a non-numeric value makes
                            // parseInt throw.
                            liveEntity.setId(Integer.parseInt(detailNews.getInfoId()));
                            Intent intent1 = new Intent(getActivity(),
                                    LiveNewsActivity.class);
                            intent1.putExtra("live", liveEntity);
                            intent1.putExtra("user", userinfo);
                            getActivity().startActivity(intent1);
                            getActivity().overridePendingTransition(
                                    R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else if (detailNews.getNewstype() == 10) {
                        if (detailNews.getInfoId() != null) {

                            Intent intent = new Intent(context,
                                    StretchDetailsActivity.class);
                            intent.putExtra("id", detailNews.getInfoId() + "");
                            // Launched through the fragment's startActivity, whereas the other
                            // branches go through getActivity().
                            startActivity(intent);
                            getActivity().overridePendingTransition(
                                    R.anim.slide_in_right, R.anim.slide_out_left);

                        }
                    } else if (detailNews.getNewstype() == 12) {
                        if (detailNews.getInfoId() != null) {
                            getShortVideoById(detailNews.getInfoId() + "");
                        }

                    } else if (detailNews.getNewstype() == 55) {
                        Intent intent = new Intent(getActivity(), JumpTo.class);
                        intent.putExtra("Title", detailNews.getTitle());
                        intent.putExtra("Url", detailNews.getSummary());
                        intent.putExtra("PicUrl", detailNews.getTitleimg());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (detailNews.getNewstype() == 66) {
                        Intent intent = new Intent(getActivity(), JumpTo.class);
                        intent.putExtra("Title", detailNews.getTitle());
                        intent.putExtra("Url", detailNews.getSummary());
                        intent.putExtra("PicUrl", detailNews.getTitleimg());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        Intent intent = new Intent(getActivity(),
                                NewsDetail.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", detailNews);
                        intent.putExtra("id", detailNews.getId());
                        intent.putExtra("allowcomm", detailNews.getAllowcomm());
                        intent.putExtra("text", text);
                        getActivity().startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * Last record fetched by getNewsById, overwritten by every response.
     */
    NewsTop detailNews;

    /**
     * Fetches a live event by id, with the user id when logged in, and starts the live player.
     * Failures show a network toast, and replies of four characters or fewer are ignored.
     */
    private void getShortVideoByIdzhibo(String string) {
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getActivity().getResources().getString(R.string.getLiveEventById));
        Userinfo user = getLoginCustomer(getActivity());
        requestParams.put("id", string);
        if (user != null) {
            requestParams.put("userid", user.getId());
        }
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String jsonString = new String(arg2);
                if (StringUtils.isNotBlank(jsonString)
                        && !jsonString.equals("[]")
                        && jsonString.length() > 4) {
                    final LiveVideoBean short1 = JSON.parseObject(jsonString,
                            LiveVideoBean.class);
                    Activity me = getActivity();
                    fm = short1.getCapture();
                    mid = short1.getActid() + "";
                    path = short1.getRtmpurl();

                    // The stream URL is the default; state "offline" switches to the recording
                    // URL, while "online", another state or null keep the stream URL.
                    path = short1.getRtmpurl();
                    String state = short1.getState();
                    if (state != null) {
                        if (state.equals("offline")) {
                            path = short1.getRecordurl();
                        } else if (state.equals("online")) {
                            path = short1.getRtmpurl();
                        }
                    }
                    // Kind of source: rtmp is live, http with ".flv" is live, other http is a
                    // recording; any other value, including null, shows a "not live" toast and
                    // stops.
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
                        String ipAddress1 = path.substring(7).split("/")[0];
                        Log.d("ipAddress1", ipAddress1);
                    } else {
                        Toast.makeText(me, "当前未开启直播", Toast.LENGTH_LONG).show();
                        return;
                    }

                    //腾讯视频播放
                    VideoActivity2_zbtwByTx.intentTo1
                            (me, path,
                                    pathType, "1", fm, mid,
                                    short1.getName(), short1.getDescription(),
                                    "1", short1.getStarttime(),
                                    "" + short1.getId(), "");


                }


            }
        });
    }


    /**
     * Adapter for the short-video strip; it reads the fragment's ddsplist on every call, so a new
     * adapter or a notify is enough to show a rebuilt list.
     */
    class MyHomeRVAdapter_zt extends RecyclerView.Adapter {

        private Context mContext;

        public MyHomeRVAdapter_zt(final Context mContext) {
            this.mContext = mContext;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Inflated with the parent but not attached, so the item's layout parameters apply
            // inside the RecyclerView.
            final View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.dah_adapter_gridview_pic, parent, false);
            return new MyHomeViewHolder_zt(inflate);
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final MyHomeViewHolder_zt myHomeViewHolder = (MyHomeViewHolder_zt) viewHolder;
            if (ddsplist != null) {
                if (ddsplist != null && ddsplist.size() > 0) {
                    // An image containing "http" is loaded as is; otherwise it goes through
                    // MyTools.getRequestURL. Glide shows the bg drawable when loading fails.
                    if (StringUtils.isNotBlank(ddsplist.get(position).getImg())) {

                        if (ddsplist.get(position).getImg().indexOf("http") != -1) {
                            Glide.with(context).load(ddsplist.get(position).getImg())
                                    .error(R.drawable.bg).into(myHomeViewHolder.iv_pic);
                        } else {
                            String requestURL = MyTools.getRequestURL(ddsplist.get(position).getImg());

                            Glide.with(context).load(requestURL)
                                    .error(R.drawable.bg).into(myHomeViewHolder.iv_pic);
                        }
                        SetImg.setImage(myHomeViewHolder.iv_pic);
                    }
                    myHomeViewHolder.tv_title.setText(ddsplist.get(position).getTitle());
                }

            }
            // A tap fetches and plays the short video at the position captured when this holder
            // was bound.
            myHomeViewHolder.ll_click.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 跳转短视频
                    getShortVideoById(ddsplist.get(position).getId() + "");
                }
            });
            myHomeViewHolder.setData(position);


        }

        /**
         * Zero for a null or empty list, otherwise the list size.
         */
        @Override
        public int getItemCount() {
            if (ddsplist != null && ddsplist.size() > 0) {
                return ddsplist.size();
            } else {
                return 0;
            }

        }

        public class MyHomeViewHolder_zt extends RecyclerView.ViewHolder {
            ImageView iv_pic;
            RelativeLayout ll_click;
            TextView tv_title;

            public MyHomeViewHolder_zt(final View itemView) {
                super(itemView);
                iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
                ll_click = (RelativeLayout) itemView.findViewById(R.id.ll_click);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            }

            public void setData(int position) {
            }
        }

    }

    /**
     * Reads the stored login afresh; returns null when no user string is stored.
     */
    public static Userinfo getLoginCustomer(Context context) {
        SharedPreferences sharedPreferences = SPUtils.get(context);
        String user = sharedPreferences.getString("loginUser", "");
        Userinfo customer = null;
        if (StringUtils.isNotBlank(user)) {
            customer = JSON.parseObject(user, Userinfo.class);
        }
        return customer;
    }

    private void getShortVideoById(String id) {
        // Fetches a short video by id, with the user id when logged in, and starts the short-video
        // player. Failures show a "cannot play" toast, and replies of four characters or fewer are
        // ignored.
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getResources().getString(R.string.getShortVideoById));
        Userinfo loginUser = getLoginCustomer(getActivity());
        requestParams.put("id", id);
        if (loginUser != null) {
            requestParams.put("userid", loginUser.getId());
        }
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

                Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String jsonString = new String(arg2);
                if (StringUtils.isNotBlank(jsonString)
                        && !jsonString.equals("[]")
                        && jsonString.length() > 4) {
                    final ShortVideoBean short1 = JSON.parseObject(jsonString,
                            ShortVideoBean.class);
                    Activity me = getActivity();
                    // Cover, video id, title, introduction and source URL are kept in fragment
                    // fields and passed to the player.
                    fm = short1.getScreenshot();
                    mid = short1.getVideoid();
                    title = short1.getNAME();
                    jianjie = short1.getIntroduction();
                    path = short1.getSourceurl();

                    // A null or blank source URL, or one that is neither http nor rtmp, shows the
                    // "cannot play" toast instead of opening the player.
                    if (path != null && path.trim().length() != 0
                            ) {

                        pathType = "null";
                        if (path.startsWith("http") || path.startsWith("rtmp")) {

                            // Same rule as for live events: rtmp or http with ".flv" is live,
                            // other http is a recording.
                            if (path.startsWith("rtmp")) {
                                pathType = "live";
                            } else if (path.startsWith("http")) {
                                if (path.contains(".flv")) {
                                    pathType = "live";
                                } else {
                                    pathType = "record";
                                }
                            }
                            // Logs the host part after the seven-character scheme prefix, as in
                            // the live-event fetch.
                            String ipAddress1 = path.substring(7).split("/")[0];
                            Log.d("ipAddress1", ipAddress1);

                            //腾讯播放
                            VideoActivity_short.intentTo1(me, path, pathType, "1", fm, mid, title, jianjie,
                                    "0", short1.getPublishtime(), "" + short1.getId(), "" + short1.getIscollect());

                        } else {
                            Toast.makeText(me, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(me, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                    }


                }
            }
        });

    }
}
