/*
 * Shows one channel's news feed as a pull-to-refresh list, with a header that holds an
 * auto-playing banner, a channel image and two horizontal strips of column icons. Each block is
 * filled by its own POST request, whose JSON is parsed with fastjson. When the page becomes
 * visible, a delayed handler message reloads the user, the ads, the banner and the first feed
 * page. Scrolling near the end appends more pages. Ads fetched per page are kept in topMap and
 * spliced into each page at index 5 and into the banner. Clicks on banner or list items are routed
 * to a detail screen chosen from isnews, adtype, newstype and showType; some types need further
 * requests before a screen can open.
 */
package com.solsalia.precom.fragemnt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.ColumnFragmentActivity;
import com.solsalia.precom.activity.JumpTo;
import com.solsalia.precom.activity.JumpTo1;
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
import com.solsalia.precom.activity.shizheng.ShiZhengActivity;
import com.solsalia.precom.adapter.AutoPlayingViewPager;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.adapter.NewsTopAdapter_sheying;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.PicColumnBean;
import com.solsalia.precom.bean.PicColumnListBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.bean.YqdtBean;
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
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.view.SearchBar;
import com.muzhi.camerasdk.library.utils.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * The fragment is its own click listener, but onClick only reacts to the view id st_search.
 */
public class NewsFragment_sheying extends Fragment implements OnClickListener {
    private static final String TAG = "NewsFragment";

    /**
     * Set to 1 while the page is visible and to 0 when it is hidden; the delayed SET_NEWSLIST
     * message only loads data if this is still 1 when it arrives.
     */
    int kz = 0;

    private AutoPlayingViewPager topLayout;
    private TextView tv;
    /**
     * Banner items from initFocusNews, with area-0 ads already inserted. The banner click listener
     * indexes this same list by page position.
     */
    private List<NewsTop> mAutoPlayInfoList;
    private PullToRefreshListView mListView;
    private ListView lv;
    private View topView;
    private SharedPreferences sharedPreferences;
    private Userinfo userinfo;
    private Context context;
    /**
     * The shared loader instance is used for the channel image in the header; the column strips
     * use Glide instead.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Message code posted by setUserVisibleHint and handled by handler to start a full reload.
     */
    public static final int SET_NEWSLIST = 0;
    Activity activity;
    private int allowcomm;
    private boolean isCode;
    /**
     * Cover image and stream path of the video being opened, overwritten by whichever video
     * response arrives last.
     */
    private String fm;
    private String path;

    /**
     * Routes a banner tap. Items whose isnews is "no" are ads and are routed by adtype. Other
     * items are routed by newstype. Unlike ItemClick, it adds no "text" extra, handles adtype 12
     * instead of 5, and has no newstype 5 branch, so such items fall through to NewsDetail.
     */
    private AutoPlayingViewPager.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager.OnPageItemClickListener() {
        @Override
        public void onPageItemClick(int position) {
            // The position matches the list index, because this is the list passed to
            // topLayout.initialize.
            final NewsTop n = mAutoPlayInfoList.get(position);
            MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击",
                    n.getId() + "", n.getTitle(), "", n.getKeyword(),
                    "", "", "", "");

            // clicktext is stored before the tracking call. Any exception from that call is
            // swallowed, so a failed tracking call still lets navigation go ahead.
            MaiDianUtil.clicktext = text;
            try {
                MaiDianUtil.maidian_articleclick(getActivity(), "", text + "/" + n.getKeyword(), "/", n.getId() + "");
            } catch (Exception e) {
            }
            // isNotBlank is checked first, so a null isnews never reaches equals and is treated as
            // a normal news item.
            if (StringUtils.isNotBlank(n.getIsnews()) && n.getIsnews().equals("no")) {
                // ISNEWS is a field, so it keeps the value from the last tap; it is sent as the
                // "IsNews" extra to the photo screen.
                ISNEWS = 1;
                if (n.getAdtype() == 1) {
                    // Reloads userinfo from preferences so the live screen gets the current login,
                    // not one cached at an earlier load.
                    getUser();
                    Intent intentLive = new Intent(getActivity(), LiveNewsActivity.class);
                    intentLive.putExtra("liveid", n.getInfoid());
                    intentLive.putExtra("user", userinfo);
                    getActivity().startActivity(intentLive);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (n.getAdtype() == 0) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", n.getTitle());
                    intent.putExtra("Url", n.getUrl());
                    intent.putExtra("PicUrl", n.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (n.getAdtype() == 2) {
                    Intent intent = new Intent(getActivity(),
                            PhtotActivity.class);
                    intent.putExtra("news", n);
                    intent.putExtra("id", n.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (n.getAdtype() == 12) {
                    // Only the constructor is called and the instance is discarded, so any effect
                    // of this ad type comes from the LiveUtil constructor itself.
                    LiveUtil liveUtil = new LiveUtil(context, n.getInfoid(), userinfo);
                }
            } else {
                ISNEWS = 0;
                // newstype chooses the screen: 1 photo, 3 project, 4 link, 7 split by showType,
                // 8/9/10/12 need a lookup by id first, 55/66 open a web page, and anything else
                // opens NewsDetail.
                if (n.getNewstype() == 1) {
                    Intent intent = new Intent(getActivity(),
                            PhtotActivity.class);
                    intent.putExtra("news", n);
                    intent.putExtra("id", n.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("allowcomm", n.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (n.getNewstype() == 3) {
                    Intent intent = new Intent(getActivity(),
                            NewsProjectActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", n);
                    intent.putExtra("id", n.getId());
                    intent.putExtra("allowcomm", n.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (n.getNewstype() == 4) {
                    Intent intent = new Intent(getActivity(),
                            NewsLinkActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", n);
                    intent.putExtra("id", n.getId());
                    intent.putExtra("allowcomm", n.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (n.getNewstype() == 7) {
                    // showType 1 and 2 pick two project layouts; any other value, including 0,
                    // uses the plain project screen.
                    if (n.getShowType() == 1) {
                        Intent intent = new Intent(getActivity(),
                                NewsProjectActivity_news2.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", n);
                        intent.putExtra("id", n.getId());
                        intent.putExtra("allowcomm", n.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (n.getShowType() == 2) {
                        Intent intent = new Intent(getActivity(),
                                NewsProjectActivity_news1.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", n);
                        intent.putExtra("id", n.getId());
                        intent.putExtra("allowcomm", n.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        Intent intent = new Intent(getActivity(),
                                NewsProjectActivity_news.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", n);
                        intent.putExtra("id", n.getId());
                        intent.putExtra("allowcomm", n.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                } else if (n.getNewstype() == 8) {
                    // These types carry only a news id here; getNewsById fetches the full record
                    // to get the infoId that the target screen needs.
                    getNewsById(n.getId(), n);
                } else if (n.getNewstype() == 9) {
                    getNewsById(n.getId(), n);
                } else if (n.getNewstype() == 10) {
                    getNewsById(n.getId(), n);
                } else if (n.getNewstype() == 12) {
                    getNewsById(n.getId(), n);
                } else if (n.getNewstype() == 55) {
                    Intent intent = new Intent(getActivity(),
                            JumpTo.class);
                    intent.putExtra("Title", n.getTitle());
                    // For newstype 55 and 66 the web address comes from the summary field, whereas
                    // ads use getUrl.
                    intent.putExtra("Url", n.getSummary());
                    intent.putExtra("PicUrl", n.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (n.getNewstype() == 66) {
                    Intent intent = new Intent(getActivity(),
                            JumpTo.class);
                    intent.putExtra("Title", n.getTitle());
                    intent.putExtra("Url", n.getSummary());
                    intent.putExtra("PicUrl", n.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    // Fallback for every newstype not matched above.
                    Intent intent = new Intent(getActivity(),
                            NewsDetail.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", n);
                    intent.putExtra("id", n.getId());
                    intent.putExtra("allowcomm", n.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        }


    };

    private ImageView iv_yqdt;
    private ImageView iv_pic1;
    /**
     * Last column-strip response from initlanmu; replaced on each successful parse.
     */
    PicColumnListBean picColumnListBean = new PicColumnListBean();
    RecyclerView news_rv1;
    RecyclerView news_rv2;
    /**
     * Backs MyHomeRVAdapter (showType "1"). initlanmu replaces it with a new list, and the adapter
     * reads the field on each call, so it always sees the current list.
     */
    List<PicColumnBean> rv1list1 = new ArrayList<>();
    /**
     * Backs MyHomeRVAdapter1 (showType "2"), replaced the same way as rv1list1.
     */
    List<PicColumnBean> rv1list2 = new ArrayList<>();


    /**
     * Channel id from the "id" argument; sent with every request and checked for 70 to show
     * iv_pic1.
     */
    int channel_id;
    /**
     * Column filter from the "columns" argument; sent as an empty string when null.
     */
    String columns_id;
    /**
     * City code read from preferences by getUser or set by onActivityResult; requests fall back to
     * defuleCode when it is null or blank.
     */
    String citycode;
    String cityName;
    String code;
    List<CityEntity> city;
    /**
     * The feed that is currently shown. initNewsData replaces it, and initpage appends each later
     * page to it.
     */
    List<NewsTop> newsList;
    NewsTopAdapter_sheying mAdapter;
    String text;
    private Dialog progressDialog = null;
    TextView etSearch;
    ImageView tv_city;
    /**
     * Page count from the last feed response.
     */
    private int totalPage;
    /**
     * Set to 1 while an initpage request is in flight and back to 0 when it finishes, so scroll
     * events cannot start overlapping page loads.
     */
    int kzlist = 0;

    NewsTop detailNews;
    /**
     * Ad per page number, built from showpage. If two ads share a page, the later one in the
     * response replaces the earlier, so each page gets at most one spliced ad.
     */
    Map<Integer, NewsTop> topMap = new HashMap<>();
    /**
     * Raw ad list from initTopDate. initFocusNews scans it for ads to insert into the banner.
     */
    List<NewsTop> toplist;
    /**
     * Most recently fetched extra page before it is appended; pull-down refresh clears it.
     */
    List<NewsTop> listpage;
    String pathType;
    /**
     * Number of the last requested feed page. initData, initNewsData and inityqdt set it to 1, and
     * initpage increments it before each request.
     */
    private int pageN;
    private int pageNow;
    SearchBar mSearchBar;
    TextView section_text;
    TextView item_title;
    TextView publish_time;
    ImageView large_image;
    ImageView detail_loading;
    RelativeLayout city_layout;

    private RelativeLayout notify_view;
    private TextView notify_view_text;
    DisplayImageOptions options;
    private int page;
    /**
     * Default city name and code, used when no city code is stored.
     */
    String defuleCity = "长春";
    String defuleCode = "0431";

    /**
     * Reads the arguments before calling super. Without arguments, text and columns become "" and
     * channel_id becomes 0; with arguments but no "text" or "columns" key, getString gives null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        options = Options.getListOptions2();

        Bundle args = getArguments();
        text = args != null ? args.getString("text") : "";
        channel_id = args != null ? args.getInt("id", 0) : 0;
        columns_id = args != null ? args.getString("columns") : "";
        // The host activity is available here because onAttach runs before onCreate.
        context = getActivity();
        initData();
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the attached activity for the feed adapter, the toasts and the search launch.
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;

        super.onAttach(activity);
    }

    /**
     * Has no explicit looper, so it is bound to the looper of the thread that constructs the
     * fragment. getUser runs first so that userinfo and citycode are set before the three
     * requests. The requests are independent, and ads are only spliced in if initTopDate's
     * response has already filled toplist and topMap.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_NEWSLIST:
                    // Skips the load when the page was hidden again during the 200 ms delay.
                    if (kz == 1) {
                        // detail_loading comes from onCreateView, so the view must exist by the
                        // time this message is handled.
                        detail_loading.setVisibility(View.GONE);
                        getUser();
                        initTopDate(citycode);
                        initFocusNews(citycode);
                        initNewsData(citycode);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Both branches post the same message, so every time the page becomes visible the feed is
     * reloaded from page 1 after 200 ms, whether or not it already holds items.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            kz = 1;
            if (newsList == null || newsList.size() == 0) {
                handler.sendEmptyMessageDelayed(SET_NEWSLIST, 200);
            } else {
                handler.sendEmptyMessageDelayed(SET_NEWSLIST, 200);
            }
        } else {
            kz = 0;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Builds the list header: banner, channel image, optional iv_pic1 and the two column strips.
     * It must run after lv is assigned in onCreateView. The banner starts hidden and initFocusNews
     * shows it once it has items.
     */
    private void addView() {
        topView = LayoutInflater.from(getActivity()).inflate(R.layout.top_lunbo_sheying, null);
        topLayout = (AutoPlayingViewPager) topView.findViewById(R.id.banner);
        iv_yqdt = topView.findViewById(R.id.iv_yqdt);
        news_rv1 = topView.findViewById(R.id.news_rv1);
        news_rv2 = topView.findViewById(R.id.news_rv2);
        iv_pic1 = topView.findViewById(R.id.iv_pic1);

        SetImg.setImage(iv_yqdt);
        topLayout.setVisibility(View.GONE);
        // Only channel 70 shows the extra picture row.
        if (channel_id == 70) {
            iv_pic1.setVisibility(View.VISIBLE);
        } else {
            iv_pic1.setVisibility(View.GONE);
        }
        // Each strip gets its own horizontal LinearLayoutManager, because a layout manager can
        // only be attached to one RecyclerView.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        news_rv1.setLayoutManager(layoutManager);
        myHomeRVAdapter = new MyHomeRVAdapter(context);
        news_rv1.setAdapter( myHomeRVAdapter );

        final LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        news_rv2.setLayoutManager(layoutManager1);
        myHomeRVAdapter1 = new MyHomeRVAdapter1(context);
        news_rv2.setAdapter( myHomeRVAdapter1 );
        SetImg.setImage(iv_pic1);

        // The header is added before any adapter is set on the list, which older ListView versions
        // require.
        lv.addHeaderView(topView);

    }

    MyHomeRVAdapter myHomeRVAdapter;
    MyHomeRVAdapter1 myHomeRVAdapter1;

    /**
     * Inflates the feed layout and also looks up the city icon, search box and city layout in the
     * host activity's layout, not in this fragment's view. After the header and listeners are set
     * up, the channel image and column requests start at once, whether or not the page is visible
     * yet.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = LayoutInflater.from(getActivity()).inflate(
                R.layout.news_fragment, null);
        mListView = (PullToRefreshListView) myView
                .findViewById(R.id.mListView);
        // Only pull-down is enabled; further pages are loaded from the scroll listener.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // lv is the plain ListView inside the pull-to-refresh wrapper; headers go on it, while the
        // adapter and listeners are set on the wrapper.
        lv = mListView.getRefreshableView();
        detail_loading = myView.findViewById(R.id.detail_loading);
        notify_view = (RelativeLayout) myView.findViewById(R.id.notify_view);
        notify_view_text = (TextView) myView
                .findViewById(R.id.notify_view_text);
        tv_city = getActivity().findViewById(R.id.citys);
        etSearch = (TextView) getActivity().findViewById(R.id.st_search);
        city_layout = getActivity().findViewById(R.id.city_layout);



        addView();
        mListView.setOnItemClickListener(ItemClick);

        // Builds a cancelable loading dialog with a transparent window background and a custom
        // message.
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");

        Refresh();
        inityqdt();
        initlanmu();
        return myView;
    }

    /**
     * Adapter for the showType "2" strip. It shows an image and a name for each entry in rv1list2,
     * and a tap opens the column's screen.
     */
    class MyHomeRVAdapter1 extends RecyclerView.Adapter{
        private Context mContext;

        public MyHomeRVAdapter1(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,  int viewType) {
            // The view is inflated with the parent and attachToRoot false, so it gets layout
            // params from the RecyclerView, and getLayoutParams below is not null.
            View view = LayoutInflater.from(mContext).inflate(R.layout.newstop_adapter_gridview_pic1, viewGroup, false);

            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
            float xdpi = dm.density;
            int screenWidth = dm.widthPixels;

            // three items share the row width, otherwise four
            if (rv1list2.size() == 3){
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = (screenWidth - 90) / 3;
            }else {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = (screenWidth - 90) / 4;
            }

            return new MyHomeViewHolder1( view );
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int posistion) {
            final MyHomeViewHolder1 myholder = (MyHomeViewHolder1) viewHolder;

            // A blank showValue loads no image. A value containing "http" anywhere is loaded as
            // is, and any other value is prefixed by MyTools.getRequestURL.
            if (StringUtils.isNotBlank(rv1list2.get(posistion).getShowValue())) {
                if (rv1list2.get(posistion).getShowValue().indexOf("http") != -1) {
                    Glide
                            .with(context)
                            .load(rv1list2.get(posistion).getShowValue())
                            .into(myholder.iv_pic);
                } else {
                    Glide
                            .with(context)
                            .load(MyTools.getRequestURL(rv1list2.get(posistion).getShowValue()))
                            .into(myholder.iv_pic);

                }
                SetImg.setImage(myholder.iv_pic);
            }

            // Only this strip sets the name label; MyHomeRVAdapter leaves tv_name untouched.
            myholder.tv_name.setText(rv1list2.get(posistion).getWord());

            myholder.iv_pic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Column 339 opens ShiZhengActivity and every other column opens
                    // ColumnFragmentActivity. Both get the channel id and column id as strings and
                    // an empty text.
                    if (rv1list2.get(posistion).getId() == 339){
                        Intent intent = new Intent(context, ShiZhengActivity.class);
                        intent.putExtra("id", "" + channel_id);
                        intent.putExtra("columns", "" + rv1list2.get(posistion).getId());
                        intent.putExtra("text", "");
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, ColumnFragmentActivity.class);
                        intent.putExtra("id", "" + channel_id);
                        intent.putExtra("columns", "" + rv1list2.get(posistion).getId());
                        intent.putExtra("text", "");
                        mContext.startActivity(intent);
                    }
                }
            });

            SetImg.setImage(myholder.iv_pic);
            myholder.setData(posistion);

        }

        @Override
        public int getItemCount() {
            // The count comes from rv1list2 as it is now, so replacing the list and then calling
            // notifyDataSetChanged is enough to redraw the strip.
            return rv1list2.size();
        }


        public class MyHomeViewHolder1 extends RecyclerView.ViewHolder{
            ImageView iv_pic;
            TextView tv_name;
            LinearLayout ll_click;

            public MyHomeViewHolder1(View view) {
                super( view );
                iv_pic = view.findViewById(R.id.iv_pic);
                tv_name = view.findViewById(R.id.tv_name);
                ll_click = view.findViewById(R.id.ll_click);


            }

            public void setData(int position) {
            }
        }

    }

    /**
     * Adapter for the showType "1" strip over rv1list1. It uses the same image loading, width rule
     * and click routing as MyHomeRVAdapter1, but sets no name label.
     */
    class MyHomeRVAdapter extends RecyclerView.Adapter {
        private Context mContext;

        public MyHomeRVAdapter(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.newstop_adapter_gridview_pic2, viewGroup, false);

            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
            float xdpi = dm.density;
            int screenWidth = dm.widthPixels;

            // three items share the row width, otherwise four
            if (rv1list1.size() == 3){
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = (screenWidth - 90) / 3;
            }else {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = (screenWidth - 90) / 4;
            }

            return new MyHomeViewHolder( view );
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int posistion) {
            final MyHomeViewHolder myholder = (MyHomeViewHolder) viewHolder;

            // showValue is handled as in MyHomeRVAdapter1: an absolute address is loaded directly,
            // a relative one is prefixed by MyTools.getRequestURL, and a blank one loads nothing.
            if (StringUtils.isNotBlank(rv1list1.get(posistion).getShowValue())) {
                if (rv1list1.get(posistion).getShowValue().indexOf("http") != -1) {
                    Glide
                            .with(context)
                            .load(rv1list1.get(posistion).getShowValue())
                            .into(myholder.iv_pic);
                } else {
                    Glide
                            .with(context)
                            .load(MyTools.getRequestURL(rv1list1.get(posistion).getShowValue()))
                            .into(myholder.iv_pic);

                }
                SetImg.setImage(myholder.iv_pic);
            }


            myholder.iv_pic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same routing as the other strip: column 339 goes to ShiZhengActivity and
                    // every other column to ColumnFragmentActivity.
                    if (rv1list1.get(posistion).getId() == 339){
                        Intent intent = new Intent(context, ShiZhengActivity.class);
                        intent.putExtra("id", "" + channel_id);
                        intent.putExtra("columns", "" + rv1list1.get(posistion).getId());
                        intent.putExtra("text", "");
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, ColumnFragmentActivity.class);
                        intent.putExtra("id", "" + channel_id);
                        intent.putExtra("columns", "" + rv1list1.get(posistion).getId());
                        intent.putExtra("text", "");
                        mContext.startActivity(intent);
                    }
                }
            });

            SetImg.setImage(myholder.iv_pic);
            myholder.setData(posistion);

        }

        @Override
        public int getItemCount() {
            return rv1list1.size();
        }


        public class MyHomeViewHolder extends RecyclerView.ViewHolder{
            ImageView iv_pic;
            TextView tv_name;
            LinearLayout ll_click;

            public MyHomeViewHolder(View view) {
                super( view );
                iv_pic = view.findViewById(R.id.iv_pic);
                tv_name = view.findViewById(R.id.tv_name);
                ll_click = view.findViewById(R.id.ll_click);


            }

            public void setData(int position) {
            }
        }

    }

    /**
     * Loads the ads for the channel and city. topMap is never cleared, so an ad stays mapped to
     * its page until a later response maps another ad to that same page. An empty body, "[]" or a
     * failed request leaves toplist and topMap unchanged.
     */
    private void initTopDate(String ccode) {
        String url = MyTools.getRequestURL(getString(R.string.getAdInfoN));

        RequestParams params = HttpUtil.getRequestParams();

        params.put("channelid", channel_id);
        // The null check comes before isNotBlank; a blank code sends defuleCode instead.
        if (ccode != null && StringUtils.isNotBlank(ccode)) {
            params.put("citycode", ccode);
        } else {
            params.put("citycode", defuleCode);
        }

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String str = new String(responseBody);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    toplist = JSON.parseArray(str, NewsTop.class);
                    // A null parse result stops here, before the loop would dereference it.
                    if (toplist == null) return;
                    // ads keyed by the page they should be shown on
                    for (NewsTop top : toplist) {
                        topMap.put(top.getShowpage(), top);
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
     * Loads the column icons. Both lists are replaced before the request, so a refresh never adds
     * icons twice. showType "1" fills the first strip, "2" fills the second, and any other value
     * hides both. An empty or missing result leaves visibility as it was.
     */
    private void initlanmu(){
        rv1list1 = new ArrayList<>();
        rv1list2 = new ArrayList<>();
        String url = MyTools.getRequestURL(getString(R.string.getMultiformColumns));

        RequestParams params = HttpUtil.getRequestParams();

        params.put("channelId", channel_id);

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String str = new String(responseBody);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    picColumnListBean = JSON.parseObject(str, PicColumnListBean.class);
                    if (picColumnListBean == null || picColumnListBean.getResult() == null || picColumnListBean.getResult().size() == 0) {
                    } else {
                        // showType is compared as a string, "1" or "2", not as a number.
                        if (picColumnListBean.getShowType().equals("1")) {
                            news_rv1.setVisibility(View.VISIBLE);
                            news_rv2.setVisibility(View.GONE);
                            rv1list1.addAll(picColumnListBean.getResult());
                            myHomeRVAdapter.notifyDataSetChanged();
                        } else if (picColumnListBean.getShowType().equals("2")) {
                            news_rv1.setVisibility(View.GONE);
                            news_rv2.setVisibility(View.VISIBLE);
                            rv1list2.addAll(picColumnListBean.getResult());
                            myHomeRVAdapter1.notifyDataSetChanged();


                            // After the notify, the second strip gets a new layout manager and a
                            // new adapter. The new adapter also reads rv1list2, so it shows the
                            // items just added.
                            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            news_rv2.setLayoutManager(layoutManager);
                            myHomeRVAdapter1 = new MyHomeRVAdapter1(context);
                            news_rv2.setAdapter( myHomeRVAdapter1 );
                        } else {
                            news_rv1.setVisibility(View.GONE);
                            news_rv2.setVisibility(View.GONE);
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
     * Wires the list: pull-down reloads every header block and page 1, and the scroll listener
     * loads further pages. Pull-down reads sharedPreferences, which is set by getUser; onResume
     * calls getUser before the user can pull.
     */
    private void Refresh() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing listpage and re-reading the city code makes the refresh use the city
                // chosen most recently.
                listpage = null;
                citycode = sharedPreferences.getString("code", "");
                initTopDate(citycode);
                initFocusNews(citycode);
                initNewsData(citycode);
                initlanmu();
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // preload the next page shortly before the end of the list
                if (view.getLastVisiblePosition() == view.getCount() - 5) {
                    initpage(citycode);
                    new FinishRefresh(mListView).execute();
                }

                // This check fires when the last row is fully on screen: its bottom lines up with
                // the list's bottom. It is skipped while another page request is still running.
                if (totalItemCount > 0 && kzlist == 0 && view.getLastVisiblePosition() == totalItemCount - 1
                        && view.getBottom() == view.getChildAt(view.getChildCount() - 1).getBottom()) {
                    kzlist = 0;
                    initpage(citycode);
                    new FinishRefresh(mListView).execute();
                }
            }
        });
    }


    /**
     * Loads page 1 of the feed for the channel, column, device, user and city. On success it
     * replaces newsList, splices that page's ad in and installs a new adapter, which starts the
     * list from the top again. An empty body, "[]", an empty page or a failed request hides the
     * list and shows the loading view.
     */
    private void initNewsData(String ccode) {
        // Resets paging so that the following initpage calls ask for page 2, 3 and so on.
        pageN = 1;
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        params.put("pagenow", pageN);
        params.put("channels", channel_id);
        if (columns_id != null) {
            params.put("columns", columns_id);
        } else {
            params.put("columns", "");
        }
        String deviceId = MyTools.getUniquePsuedoID();
        if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
            params.put("deviceId", deviceId);
        }
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
        }
        if (ccode != null && StringUtils.isNotBlank(ccode)) {
            params.put("citycode", ccode);
        } else {
            params.put("citycode", defuleCode);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String str = new String(responseBody);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    NewsTopOne newsTopOne = JSON.parseObject(str, NewsTopOne.class);
                    totalPage = newsTopOne.getPageSize();
                    newsList = newsTopOne.getDatas();
                    int pageNow = newsTopOne.getPageNow();
                    if (newsList.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        detail_loading.setVisibility(View.GONE);
                        // The ad is looked up by the page number the server reports, not by pageN.
                        NewsTop top = topMap.get(pageNow);
                        // insert this page's ad as the sixth item
                        if (newsList.size() >= 6 && top != null) {
                            // Marking the item as an ad makes ItemClick route it by adtype instead
                            // of newstype.
                            top.setIsnews("no");
                            newsList.add(5, top);
                        }

                        mAdapter = new NewsTopAdapter_sheying(activity,
                                channel_id, newsList, userinfo);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        mListView.setOnItemClickListener(ItemClick);
                    } else {
                        noDate();
                    }
                } else {
                    noDate();
                }
                // Ends the pull indicator on every success path, including empty data; the failure
                // path does not call it.
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                noDate();
                T.showShort(activity, "网络错误");
            }
        });
    }

    /**
     * Appends the next feed page. The request is dropped while another is in flight. pageN is
     * advanced before the request and is not rolled back, so after a failure or an empty reply the
     * next call asks for the page after it. newsList must already hold page 1 from initNewsData.
     */
    private void initpage(String ccode) {
        if (kzlist == 1) return;
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        params.put("pagenow", ++pageN);
        params.put("channels", channel_id);
        if (columns_id != null) {
            params.put("columns", columns_id);
        } else {
            params.put("columns", "");
        }

        String deviceId = MyTools.getUniquePsuedoID();
        if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
            params.put("deviceId", deviceId);
        }
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
        }
        if (ccode != null && StringUtils.isNotBlank(ccode)) {
            params.put("citycode", ccode);
        } else {
            params.put("citycode", defuleCode);
        }

        // The flag is set only after the parameters are built and is cleared in both callbacks, so
        // a finished request always reopens paging.
        kzlist = 1;

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                kzlist = 0;
                String str = new String(responseBody);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    NewsTopOne newsTopOne = JSON.parseObject(str, NewsTopOne.class);
                    listpage = newsTopOne.getDatas();
                    totalPage = newsTopOne.getPageSize();
                    int pageNow = newsTopOne.getPageNow();
                    // Ads are spliced in as in initNewsData: at index 5 of this page, and only
                    // when it has at least 6 items.
                    if (listpage.size() > 0) {
                        NewsTop top = topMap.get(pageNow);
                        if (listpage.size() >= 6 && top != null) {
                            top.setIsnews("no");
                            listpage.add(5, top);
                        }
                        // The new page is appended to the list shown, so earlier rows keep their
                        // positions.
                        newsList.addAll(listpage);
                        if (newsList != null && newsList.size() > 0) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            mListView.onRefreshComplete();
                            mListView.setOnItemClickListener(ItemClick);
                        } else {
                            T.show(context, "网络异常", Toast.LENGTH_SHORT);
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

    /**
     * Swaps the list for the loading view; used whenever the first page can't be shown.
     */
    private void noDate() {
        mListView.setVisibility(View.GONE);
        detail_loading.setVisibility(View.VISIBLE);
    }

    /**
     * Routes a tap on a feed row. It adds the "text" extra on most branches and sends adtype 5 and
     * newstype 5 to the short-video lookup. Otherwise the routing is the same as for banner taps.
     */
    AdapterView.OnItemClickListener ItemClick = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list has a header, so the parent's adapter counts header rows too. A header
            // added with addHeaderView(View) has no data and gives null here, which ends the
            // handler.
            NewsTop n = (NewsTop) parent.getAdapter().getItem(position);
            if (n == null) return;
            // Marks the item as clicked on the shared NewsTop object, which the feed adapter
            // renders.
            n.setIsclick(true);
            MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击",
                    n.getId() + "", n.getTitle(), "", n.getKeyword(),
                    "", "", "", "");

            MaiDianUtil.clicktext = text;
            try {
                MaiDianUtil.maidian_articleclick(getActivity(), "", text + "/" + n.getKeyword(), "/", n.getId() + "");
            } catch (Exception e) {
            }
            if (StringUtils.isNotBlank(n.getIsnews()) && n.getIsnews().equals("no")) {
                ISNEWS = 1;
                if (n.getAdtype() == 1) {
                    // Refreshes userinfo so the live screen receives the current login.
                    getUser();
                    Intent intentLive = new Intent(getActivity(), LiveNewsActivity.class);
                    intentLive.putExtra("liveid", n.getInfoid());
                    intentLive.putExtra("user", userinfo);
                    intentLive.putExtra("text", text);
                    getActivity().startActivity(intentLive);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (n.getAdtype() == 0) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", n.getTitle());
                    intent.putExtra("Url", n.getUrl());
                    intent.putExtra("PicUrl", n.getTitleimg());
                    intent.putExtra("text", text);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (n.getAdtype() == 2) {
                    Intent intent = new Intent(getActivity(),
                            PhtotActivity.class);
                    intent.putExtra("news", n);
                    intent.putExtra("id", n.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("text", text);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (n.getAdtype() == 5) {
                    // Ad type 5 opens the short-video player after fetching the video by this
                    // item's id.
                    getShortVideoById(n.getId() + "");
                }
            } else {
                ISNEWS = 0;
                if (n.getNewstype() == 1) {
                    Intent intent = new Intent(getActivity(),
                            PhtotActivity.class);
                    intent.putExtra("news", n);
                    intent.putExtra("id", n.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("allowcomm", n.getAllowcomm());
                    intent.putExtra("text", text);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (n.getNewstype() == 3) {
                    Intent intent = new Intent(getActivity(),
                            NewsProjectActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", n);
                    intent.putExtra("id", n.getId());
                    intent.putExtra("allowcomm", n.getAllowcomm());
                    intent.putExtra("text", text);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (n.getNewstype() == 4) {
                    Intent intent = new Intent(getActivity(),
                            NewsLinkActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", n);
                    intent.putExtra("id", n.getId());
                    intent.putExtra("allowcomm", n.getAllowcomm());
                    intent.putExtra("text", text);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (n.getNewstype() == 5) {
                    // For newstype 5 the item's own id is the video id, so no news lookup is
                    // needed first.
                    getShortVideoById(n.getId() + "");
                } else if (n.getNewstype() == 7) {
                    if (n.getShowType() == 1) {
                        Intent intent = new Intent(getActivity(),
                                NewsProjectActivity_news2.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", n);
                        intent.putExtra("id", n.getId());
                        intent.putExtra("allowcomm", n.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (n.getShowType() == 2) {
                        Intent intent = new Intent(getActivity(),
                                NewsProjectActivity_news1.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", n);
                        intent.putExtra("id", n.getId());
                        intent.putExtra("allowcomm", n.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        Intent intent = new Intent(getActivity(),
                                NewsProjectActivity_news.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", n);
                        intent.putExtra("id", n.getId());
                        intent.putExtra("allowcomm", n.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                } else if (n.getNewstype() == 8) {
                    getNewsById(n.getId(), n);
                } else if (n.getNewstype() == 9) {
                    getNewsById(n.getId(), n);
                } else if (n.getNewstype() == 10) {
                    getNewsById(n.getId(), n);
                } else if (n.getNewstype() == 12) {
                    getNewsById(n.getId(), n);
                } else if (n.getNewstype() == 55) {
                    Intent intent = new Intent(getActivity(),
                            JumpTo.class);
                    intent.putExtra("Title", n.getTitle());
                    intent.putExtra("Url", n.getSummary());
                    intent.putExtra("PicUrl", n.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (n.getNewstype() == 66) {
                    Intent intent = new Intent(getActivity(),
                            JumpTo.class);
                    intent.putExtra("Title", n.getTitle());
                    intent.putExtra("Url", n.getSummary());
                    intent.putExtra("PicUrl", n.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Intent intent = new Intent(getActivity(),
                            NewsDetail.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", n);
                    intent.putExtra("id", n.getId());
                    intent.putExtra("allowcomm", n.getAllowcomm());
                    intent.putExtra("text", text);
                    getActivity().startActivity(intent);
                }
            }
        }
    };

    /**
     * Reloads the login and city from preferences and keeps the preferences object for the
     * pull-down refresh. userinfo is only replaced when a stored login exists; a blank value
     * leaves the previous object in place. citycode and cityName become "" when nothing is stored.
     */
    private void getUser() {
        sharedPreferences = SPUtils.get(getActivity());

        String s = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(s)) {
            userinfo = JSON.parseObject(s, Userinfo.class);
        }

        citycode = sharedPreferences.getString("code", "");
        cityName = sharedPreferences.getString("cityname", "");
    }

    /**
     * Called from onCreate, so paging starts at page 1 before any load.
     */
    private void initData() {
        pageN = 1;

    }

    /**
     * Loads the banner items. Ads from toplist whose showpage equals pageN when the response
     * arrives, and whose area is 0, are marked as ads and inserted at their location. A failed
     * request, an empty body, "[]" or an empty list hides the banner.
     */
    private void initFocusNews(String ccode) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getFocusNews));

        params.put("channelid", channel_id);
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
        }
        if (ccode != null && StringUtils.isNotBlank(ccode)) {
            params.put("citycode", ccode);
        } else {
            params.put("citycode", defuleCode);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String str = new String(responseBody);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    mAutoPlayInfoList = JSON.parseArray(str, NewsTop.class);
                    if (mAutoPlayInfoList != null && mAutoPlayInfoList.size() > 0) {
                        if (toplist != null) {
                            for (NewsTop top : toplist) {
                                if (mAutoPlayInfoList.size() > 0 && top.getShowpage() == pageN) {
                                    top.setIsnews("no");
                                    if (top.getArea() == 0) {
                                        // Example: a banner of 3 items with an ad at location 1
                                        // becomes 4 items with the ad second. An ad at location 5
                                        // or beyond is appended at the end.
                                        if (mAutoPlayInfoList.size() <= top.getLocation()) {
                                            mAutoPlayInfoList.add(top);
                                        } else {

                                            mAutoPlayInfoList.add(top.getLocation(), top);
                                        }
                                    }
                                }
                            }
                        }
                        topLayout.setVisibility(View.VISIBLE);
                        topLayout.initialize(mAutoPlayInfoList).build();
                        topLayout.setOnPageItemClickListener(onPageItemClickListener);
                        // Stopping before starting restarts auto-play over the new items instead
                        // of leaving an earlier cycle running.
                        topLayout.stopPlaying();
                        topLayout.startPlaying();
                    } else {
                        topLayout.setVisibility(View.GONE);
                    }
                } else {
                    topLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                topLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the update notice one second after the call and hides it two seconds later; both posts
     * go to new handlers on the calling thread's looper.
     */
    private void initNotify() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The notice text comes from the ss_pattern_update format string, filled with the
                // fixed count 8.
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
     * Stops banner playback and cancels HttpUtil requests. mAdapter is cleared, so a late initpage
     * response skips its notify. topLayout is created in onCreateView, so this and the other
     * lifecycle methods below depend on it having run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("onDestroyView", "channel_id = " + channel_id);
        mAdapter = null;
        topLayout.stopPlaying();
        HttpUtil.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        topLayout.stopPlaying();
        HttpUtil.cancel();
        Log.d(TAG, "channel_id = " + channel_id);
    }

    /**
     * Restarts the banner only when it has items, then reloads the login and city before the page
     * is shown again.
     */
    @Override
    public void onResume() {
        if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty()
                && mAutoPlayInfoList.size() > 0) {
            topLayout.startPlaying();
        }
        getUser();
        super.onResume();
    }

    @Override
    public void onPause() {
        topLayout.stopPlaying();
        super.onPause();
    }

    /**
     * Opens the news search screen with a slide animation when the view id is st_search; other ids
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.st_search:
                startActivity(new Intent(activity, SearchNewsActivity.class));
                getActivity().overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            default:
                break;
        }

    }


    /**
     * 1 when the last tapped item was an ad and 0 otherwise; passed as the "IsNews" extra to the
     * photo screen.
     */
    private int ISNEWS;

    /**
     * Result code 12 carries the chosen city, and data is read without a null check for that code.
     * getUser, which runs on each visible load and in onResume, reads citycode from preferences
     * again and replaces this value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 12) {
            citycode = data.getStringExtra("citycode");
            cityName = data.getStringExtra("cityname");
        }
    }

    /**
     * Fetches the full news record for newstypes 8, 9, 10 and 12, stores it in detailNews and
     * dispatches on the tapped item's type: 8 looks up the live event, 9 opens the live screen, 10
     * opens the stretch details screen, and 12 looks up the short video. A failure, an empty body
     * or "[]" does nothing.
     */
    private void getNewsById(int id, final NewsTop mynews) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools
                .getRequestURL(context.getResources().getString(R.string.getNewsByID));
        params.put("newsid", id);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String string = new String(responseBody);
                if (StringUtils.isNotBlank(string) && !string.equals("[]")) {
                    detailNews = JSON.parseObject(string, NewsTop.class);
                    if (mynews.getNewstype() == 8) {
                        getShortVideoByIdzhibo(detailNews.getInfoId() + "");
                    } else if (mynews.getNewstype() == 9) {
                        if (detailNews.getInfoId() != null) {
                            LiveEntity live = new LiveEntity();
                            // parseInt throws NumberFormatException if infoId is not a decimal
                            // integer.
                            live.setId(Integer.parseInt(detailNews.getInfoId()));
                            Intent intentlive;
                            intentlive = new Intent(getActivity(), LiveNewsActivity.class);
                            intentlive.putExtra("live", live);
                            intentlive.putExtra("user", userinfo);
                            getActivity().startActivity(intentlive);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else if (mynews.getNewstype() == 10) {
                        if (detailNews.getInfoId() != null) {
                            Intent intentlive = new Intent(context, StretchDetailsActivity.class);
                            // The id is passed as a string extra; startActivity here is the
                            // fragment's own method.
                            intentlive.putExtra("id", detailNews.getInfoId() + "");
                            startActivity(intentlive);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else if (mynews.getNewstype() == 12) {
                        if (detailNews.getInfoId() != null) {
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
     * Fetches a live event and opens the live player. A reply of 4 characters or fewer is ignored,
     * as are an empty reply and "[]". A failed request shows a toast.
     */
    private void getShortVideoByIdzhibo(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getActivity().getResources().getString(R.string.getLiveEventById));
        // Reads the login straight from preferences, so it does not depend on the userinfo field
        // having been loaded.
        Userinfo userinfo = getLoginCustomer(getActivity());
        params.put("id", id);
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = new String(responseBody);
                if (StringUtils.isNotBlank(string) && !string.equals("[]") && string.length() > 4) {
                    LiveVideoBean shortVideo = JSON.parseObject(string, LiveVideoBean.class);

                    FragmentActivity context = getActivity();

                    path = shortVideo.getRtmpurl();
                    fm = shortVideo.getCapture();
                    mid = shortVideo.getActid() + "";
                    path = shortVideo.getRtmpurl();
                    // The stream path starts as rtmpurl. State "offline" switches it to recordurl,
                    // "online" keeps rtmpurl, and a null or other state keeps rtmpurl as well.
                    if (shortVideo.getState() != null) {
                        if (shortVideo.getState().equals("offline")) {
                            path = shortVideo.getRecordurl();
                        } else if (shortVideo.getState().equals("online")) {
                            path = shortVideo.getRtmpurl();
                        }
                    }
                    pathType = "live";
                    // pathType is "live" for rtmp URLs and for http URLs containing ".flv", and
                    // "record" for other http URLs. A missing URL, or one that starts with
                    // neither, only shows the toast and opens no player.
                    if (path != null && (path.startsWith("http") || path.startsWith("rtmp"))) {

                        if (path.startsWith("rtmp")) {
                            pathType = "live";
                        } else if (path.startsWith("http") && path.contains(".flv")) {
                            pathType = "live";
                        } else {
                            pathType = "record";
                        }
                        Log.d("ipAddress1", path.substring(7).split("/")[0]);
                    } else {
                        Toast.makeText(getActivity(), "当前未开启直播", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // context is the host activity read inside the callback; mid is the event's
                    // actid as a string.
                    VideoActivity2_zbtwByTx.intentTo1(context, path, pathType, "1", fm, mid, shortVideo.getName(),
                            shortVideo.getDescription(), "1", shortVideo.getStarttime() , shortVideo.getId() + "", "");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns the Userinfo parsed from the stored "loginUser" JSON, or null when none is stored.
     * It needs only a context, which is why it is static.
     */
    public static Userinfo getLoginCustomer(Context context) {
        final SharedPreferences sharedPreferences = SPUtils.get(context);

        String customerString = sharedPreferences.getString(
                "loginUser", "");
        if (StringUtils.isNotBlank(customerString)) {
            Userinfo Userinfo = JSON
                    .parseObject(customerString, Userinfo.class);
            return Userinfo;
        }
        return null;
    }

    /**
     * Video fields shared between the two video lookups; each successful response overwrites them
     * before the player is opened.
     */
    String mid = "";
    String title = "";
    String jianjie = "";

    /**
     * Fetches a short video and opens the short-video player. A reply of 4 characters or fewer is
     * ignored, as are an empty reply and "[]". A blank source URL, a URL that starts with neither
     * http nor rtmp, or a failed request shows a toast instead.
     */
    private void getShortVideoById(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getResources().getString(R.string.getShortVideoById));
        Userinfo userinfo = getLoginCustomer(getActivity());
        params.put("id", id);
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = new String(responseBody);
                if (StringUtils.isNotBlank(string) && !string.equals("[]") && string.length() > 4) {
                    ShortVideoBean shortVideo = JSON.parseObject(string, ShortVideoBean.class);

                    FragmentActivity context = getActivity();

                    fm = shortVideo.getScreenshot();
                    mid = shortVideo.getVideoid();
                    title = shortVideo.getNAME();
                    jianjie = shortVideo.getIntroduction();
                    path = shortVideo.getSourceurl();

                    // Blank paths are caught before startsWith is called, so the checks below
                    // never see a null path.
                    if (path == null || path.trim().length() == 0) {
                        Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Starts as the string "null" and is replaced by "live" or "record" whenever
                    // the path starts with http or rtmp, which is the only case in which the
                    // player opens.
                    pathType = "null";
                    if (path.startsWith("http") || path.startsWith("rtmp")) {

                        if (path.startsWith("rtmp")) {
                            pathType = "live";
                        } else if (path.startsWith("http") && path.contains(".flv")) {
                            pathType = "live";
                        } else {
                            pathType = "record";
                        }
                        Log.d("ipAddress1", path.substring(7).split("/")[0]);

                        // The collect flag is passed as a string built from getIscollect, and the
                        // publish time stands where the live lookup passes the start time.
                        VideoActivity_short.intentTo1(context, path, pathType, "1", fm, mid, title, jianjie, "0", shortVideo.getPublishtime(), shortVideo.getId() + "", "" + shortVideo.getIscollect());
                    } else {
                        Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the channel image. It is shown only when both image fields are non-empty, although
     * only the AzTridiagramImg one is displayed. This method also resets pageN to 1. An empty
     * body, "[]" or a failed request leaves the image as it was.
     */
    private void inityqdt() {

        pageN = 1;
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getChannelImgs));

        params.put("id", channel_id + "");

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String str = new String(responseBody);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    YqdtBean entity = JSON.parseObject(str, YqdtBean.class);

                    if (entity.getResult() == null || entity.getResult().getAzTridiagramImg() == null || entity.getResult().getAzDgraphImg() == null
                            || entity.getResult().getAzTridiagramImg().equals("") || entity.getResult().getAzDgraphImg().equals("")) {

                        iv_yqdt.setVisibility(View.GONE);
                    } else {
                        iv_yqdt.setVisibility(View.VISIBLE);

                        String iv_http = entity.getResult().getAzTridiagramImg();
                        // An address containing "http" is displayed as is; any other address is
                        // prefixed by MyTools.getRequestURL.
                        if (iv_http.indexOf("http") != -1) {
                            imageLoader.displayImage(iv_http, iv_yqdt, options);
                        } else {
                            imageLoader.displayImage(MyTools.getRequestURL(iv_http), iv_yqdt, options);
                        }

                        iv_yqdt.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // With no link the tap does nothing. With a link, it opens the
                                // link in JumpTo1, then calls MyApplication.close, resets
                                // NewsTopAdapter.voiceNum to -1 and sends the list-update
                                // broadcast.
                                if (entity.getResult().getImg_href() != null && !entity.getResult().getImg_href().equals("")) {
                                    Intent intent = new Intent(getActivity(), JumpTo1.class);
                                    intent.putExtra("Title", "");
                                    intent.putExtra("Url", entity.getResult().getImg_href());
                                    intent.putExtra("PicUrl", "");
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                                            R.anim.slide_out_left);
                                    MyApplication.close();
                                    Intent mIntent1 = new Intent("com.jrcl.listupdate");
                                    NewsTopAdapter.voiceNum = -1;
                                    getActivity().sendBroadcast(mIntent1);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

            }
        });
    }
}
