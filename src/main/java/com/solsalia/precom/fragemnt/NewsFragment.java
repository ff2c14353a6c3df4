/*
 * Shows one channel's news feed in a pull-to-refresh list whose header holds an auto-playing
 * carousel, a channel image, a row of column shortcuts and a horizontal strip of block cards. When
 * the page becomes visible, a message posted 200 ms later reloads the user and city from
 * preferences and sends four independent requests: page ads, carousel items, the first list page
 * and the block strip. The column shortcuts and the channel image are requested as soon as the
 * view is created. Ads are kept in topMap and toplist and spliced into list pages and the
 * carousel, and scrolling near the end appends further pages while the kzlist flag blocks
 * overlapping loads. Taps on list rows, carousel pages and block cards are routed by ad type, news
 * type and show type to detail, photo, topic, link, live, stretch or video screens, some only
 * after a second lookup by id.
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
import com.solsalia.precom.adapter.AutoPlayingViewPager_3251;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.adapter.NewsTopAdapter3245;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.NewBlock;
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
 * The fragment is registered as its own click listener type, but onClick reacts only to the
 * st_search id; list, carousel and card taps go through the separate listeners declared below.
 */
public class NewsFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "NewsFragment";
    /**
     * Before each dispatch it is set to 1 for ad entries (isnews "no") and to 0 for ordinary news,
     * and it is passed to the photo screen as the "IsNews" extra. YwOnclick never sets it, so
     * block-card taps reuse whatever value the last list or carousel tap left.
     */
    private int ISNEWS;
    /**
     * initNewsData replaces this adapter on every first-page load. initpage only appends to
     * newsList and calls notifyDataSetChanged on it.
     */
    NewsTopAdapter3245 mAdapter;
    private PullToRefreshListView mListView;
    private ListView lv;
    private Dialog progressDialog = null;
    Activity activity;
    int channel_id;
    List<CityEntity> city;
    private View topView;
    /**
     * newsList holds the displayed rows, including any inserted ad and live rows. listpage holds
     * the page fetched last and is set to null on pull-down. toplist holds the raw ad list from
     * initTopDate, which initFocusNews scans to splice ads into the carousel.
     */
    List<NewsTop> newsList, listpage, toplist;
    /**
     * Carousel items after ads have been spliced in; the page click listener indexes it by the
     * clicked position, so it must match what the banner was built from.
     */
    private List<NewsTop> mAutoPlayInfoList; //轮播
    /**
     * Maps an ad's showpage to that ad so a list page can pick its ad by page number. Entries are
     * only ever put and never removed, so an ad from an earlier fetch remains until another ad
     * with the same showpage replaces it.
     */
    Map<Integer, NewsTop> topMap = new HashMap<Integer, NewsTop>();
    /**
     * what-code of the delayed message that triggers a full reload when the page is visible.
     */
    public static final int SET_NEWSLIST = 0;
    private Context context;
    private int pageNow;
    private int totalPage;
    private int page;
    /**
     * Page number for list requests: set to 1 by initData, initNewsData and inityqdt, and
     * pre-incremented by initpage before each next-page request.
     */
    private int pageN;
    private int allowcomm;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    String defuleCity = "长春";
    /**
     * City code sent when no stored code is available, in initTopDate, initFocusNews, initNewsData
     * and initpage.
     */
    String defuleCode = "0431";

    //用于判断是否可见
    int kz = 0;

    RelativeLayout city_layout;

    String text;
    ImageView tv_city; //城市图标
    TextView etSearch;
    ImageView large_image;
    ImageView detail_loading;
    TextView section_text;
    TextView item_title; //标题文字
    TextView publish_time;
    SearchBar mSearchBar;
    private RelativeLayout notify_view;
    private TextView notify_view_text;
    private TextView tv;

    /**
     * Assigned only in getUser; the pull-down handler reads it directly, so getUser must already
     * have run (onResume and the visibility handler both call it).
     */
    private SharedPreferences sharedPreferences;
    private Userinfo userinfo;
    /**
     * Overwritten from the "code" preference every time getUser runs.
     */
    String citycode;
    String cityName;
    private boolean isCode;
    DisplayImageOptions options;
    String code;
    /**
     * Column filter from the "columns" argument; list requests send an empty string in its place
     * when it is null.
     */
    String columns_id;

    private ImageView iv_yqdt;//疫情地图
    private RecyclerView news_rv1; //3位，4位
    private RecyclerView news_rv2;
    private RecyclerView news_rv3; //block
    private ImageView iv_pic1;
    /**
     * Last result of a lookup by news id, shared by getNewsById and getNewsById_yw and overwritten
     * by whichever response arrives last.
     */
    NewsTop detailNews;

    /**
     * Header carousel; it stays hidden until initFocusNews receives at least one item.
     */
    private AutoPlayingViewPager_3251 topLayout;

    /**
     * Routes a carousel tap the same way ItemClick routes a list tap, except that no "text" extra
     * is added and ad type 5 has no branch here.
     */
    private AutoPlayingViewPager_3251.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager_3251.OnPageItemClickListener() {
        @Override
        public void onPageItemClick(int position) {
            // The position counts any ads spliced in by initFocusNews, so it lines up with the
            // page the user saw.
            NewsTop tp = mAutoPlayInfoList.get(position);
            // 友盟统计
            MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", "" + tp.getId(), tp.getTitle(), "", tp.getKeyword(), "", "", "", "");
            // Records the click for reporting. The try block swallows any exception so a reporting
            // failure cannot stop the navigation that follows.
            MaiDianUtil.clicktext = text;
            try {
                MaiDianUtil.maidian_articleclick(getActivity(), "", "" + text + "/" + tp.getKeyword() + "", "/", "" + tp.getId());
            } catch (Exception e) {

            }
            // Entries with isnews "no" are ads; initTopDate's entries get this flag when they are
            // inserted into the list or the carousel, and they are dispatched on adtype instead of
            // newstype.
            if (StringUtils.isNotBlank(tp.getIsnews()) && tp.getIsnews().equals("no")) {
                ISNEWS = 1;
                // getUser runs first so the live screen receives the current login state.
                if (tp.getAdtype() == 1) {
                    getUser();
                    Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                    intent.putExtra("liveid", tp.getInfoid());
                    intent.putExtra("user", userinfo);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (tp.getAdtype() == 0) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", tp.getTitle());
                    intent.putExtra("Url", tp.getUrl());
                    intent.putExtra("PicUrl", tp.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (tp.getAdtype() == 2) {
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);//组图
                    intent.putExtra("news", tp);
                    intent.putExtra("id", tp.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (tp.getAdtype() == 3) {
                } else if (tp.getAdtype() == 12) { //直播
                    // Only the constructor call is made for ad type 12; the instance is not
                    // stored.
                    LiveUtil zautil = new LiveUtil(context, tp.getInfoid(), userinfo);
                }

            } else {
                ISNEWS = 0;
                // Types 1, 3, 4 and 7 open screens directly from the carousel item; 8, 9, 10 and
                // 12 first need the item's infoId; 55 and 66 open a web page; any other type opens
                // the plain detail screen.
                if (tp.getNewstype() == 1) {
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", tp);
                    intent.putExtra("id", tp.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("allowcomm", tp.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (tp.getNewstype() == 3) {
                    Intent intent = new Intent(getActivity(), NewsProjectActivity.class); // 专题均为非首页跳转，isFromMain为false
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", tp);
                    intent.putExtra("id", tp.getId());
                    intent.putExtra("allowcomm", tp.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (tp.getNewstype() == 4) {
                    Intent intent = new Intent(getActivity(), NewsLinkActivity.class); // 专题均为非首页跳转，isFromMain为false
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", tp);
                    intent.putExtra("id", tp.getId());
                    intent.putExtra("allowcomm", tp.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (tp.getNewstype() == 7) {
                    if (tp.getShowType() == 1) {
                        Intent intent = new Intent(getActivity(), NewsProjectActivity_news2.class); // 专题均为非首页跳转，isFromMain为false
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", tp);
                        intent.putExtra("id", tp.getId());
                        intent.putExtra("allowcomm", tp.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (tp.getShowType() == 2) {
                        Intent intent = new Intent(getActivity(), NewsProjectActivity_news1.class); // 专题均为非首页跳转，isFromMain为false
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", tp);
                        intent.putExtra("id", tp.getId());
                        intent.putExtra("allowcomm", tp.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        Intent intent = new Intent(getActivity(), NewsProjectActivity_news.class); // 专题均为非首页跳转，isFromMain为false
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", tp);
                        intent.putExtra("id", tp.getId());
                        intent.putExtra("allowcomm", tp.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                } else if (tp.getNewstype() == 8) {//直播
                    // Types 8, 9, 10 and 12 carry only the news id here; getNewsById fetches the
                    // full record to get the infoId that the live, stretch or video screen needs.
                    getNewsById(tp.getId(), tp);
                } else if (tp.getNewstype() == 9) {
                    getNewsById(tp.getId(), tp);
                } else if (tp.getNewstype() == 10) {//拉伸
                    getNewsById(tp.getId(), tp);
                } else if (tp.getNewstype() == 12) {
                    getNewsById(tp.getId(), tp);
                } else if (tp.getNewstype() == 55) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", tp.getTitle());
                    // For types 55 and 66 the summary field is used as the page URL.
                    intent.putExtra("Url", tp.getSummary());
                    intent.putExtra("PicUrl", tp.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (tp.getNewstype() == 66) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", tp.getTitle());
                    intent.putExtra("Url", tp.getSummary());
                    intent.putExtra("PicUrl", tp.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Intent intent = new Intent(getActivity(), NewsDetail.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", tp);
                    intent.putExtra("id", tp.getId());
                    intent.putExtra("allowcomm", tp.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        }
    };
    /**
     * Parsed response of initlanmu; its showType picks which column strip is shown.
     */
    PicColumnListBean picColumnListBean = new PicColumnListBean();
    /**
     * Backs MyHomeRVAdapter in news_rv1, filled when showType is "1".
     */
    List<PicColumnBean> rv1list1 = new ArrayList<PicColumnBean>();
    /**
     * Backs MyHomeRVAdapter1 in news_rv2, filled when showType is "2".
     */
    List<PicColumnBean> rv1list2 = new ArrayList<PicColumnBean>();
    /**
     * Backs MyHomeRVAdapter3 in news_rv3; getScrollNewsList replaces the whole list, and the
     * adapter reads this field on every call, so it sees the new list.
     */
    List<NewBlock> newBlockList = new ArrayList<NewBlock>();
    MyHomeRVAdapter myHomeRVAdapter;
    MyHomeRVAdapter1 myHomeRVAdapter1; //3,4位
    MyHomeRVAdapter3 myHomeRVAdapter3;

    //分页加载中标记，1 表示正在加载
    int kzlist = 0;

    // 可见时延迟加载数据
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The kz check drops a message that arrives after the page stopped being visible
            // during the 200 ms delay.
            if (msg.what == SET_NEWSLIST && kz == 1) {
                detail_loading.setVisibility(View.GONE);
                // getUser runs first so userinfo and citycode are current for the requests below.
                // The requests run concurrently, so ads from initTopDate reach the carousel and
                // the first page only if its response lands before theirs, or if earlier ads are
                // still in toplist and topMap.
                getUser();
                initTopDate(citycode);
                initFocusNews(citycode);
                initNewsData(citycode);
                getScrollNewsList();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reads the tab arguments before any view exists; onAttach has already run, so getActivity
     * returns the host here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        options = Options.getListOptions2();
        Bundle bundle = getArguments();
        // Without arguments, text defaults to "", channel_id to 0 and columns_id to "".
        text = bundle != null ? bundle.getString("text") : "";
        channel_id = bundle != null ? bundle.getInt("id", 0) : 0;
        columns_id = bundle != null ? bundle.getString("columns") : "";
        context = getActivity();
        initData();
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the host for building the list adapter, reading colors and showing toasts.
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * The pager calls this when the tab is shown or hidden; showing it schedules the reload
     * message 200 ms later.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            kz = 1;
            // Both branches post the same message, so the list reloads every time the tab becomes
            // visible, whether or not it already has rows.
            if (newsList == null || newsList.size() == 0) {
                // 网络加载数据
                handler.sendEmptyMessageDelayed(SET_NEWSLIST, 200);
            } else {
                handler.sendEmptyMessageDelayed(SET_NEWSLIST, 200);
            }
        } else {
            // Clearing kz makes handleMessage ignore a reload message that is still pending.
            kz = 0;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Builds the list header once per view. Its three strip adapters read the field lists on every
     * call, so the lists can later be filled or replaced without re-creating these adapters,
     * except news_rv2, which initlanmu re-creates.
     */
    private void addView() {
        topView = LayoutInflater.from(getActivity()).inflate(R.layout.top_lunbo1, null);

        topLayout = (AutoPlayingViewPager_3251) topView.findViewById(R.id.banner);
        iv_yqdt = (ImageView) topView.findViewById(R.id.iv_yqdt);
        news_rv1 = (RecyclerView) topView.findViewById(R.id.news_rv1);
        news_rv2 = (RecyclerView) topView.findViewById(R.id.news_rv2);
        iv_pic1 = (ImageView) topView.findViewById(R.id.iv_pic1);
        SetImg.setImage(iv_yqdt);
        topLayout.setVisibility(View.GONE);
        // The extra image is shown only on channel 70.
        if (channel_id == 70) {
            iv_pic1.setVisibility(View.VISIBLE);
        } else {
            iv_pic1.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        news_rv1.setLayoutManager(layoutManager2);
        myHomeRVAdapter = new MyHomeRVAdapter(context);
        news_rv1.setAdapter(myHomeRVAdapter);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(context);
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        news_rv2.setLayoutManager(layoutManager3);
        myHomeRVAdapter1 = new MyHomeRVAdapter1(context);
        news_rv2.setAdapter(myHomeRVAdapter1);

        news_rv3 = (RecyclerView) topView.findViewById(R.id.news_rv3);

        LinearLayoutManager layoutManager5 = new LinearLayoutManager(context);
        layoutManager5.setOrientation(LinearLayoutManager.HORIZONTAL);
        news_rv3.setLayoutManager(layoutManager5);
        myHomeRVAdapter3 = new MyHomeRVAdapter3(context);
        news_rv3.setAdapter(myHomeRVAdapter3);
        SetImg.setImage(iv_pic1);

        // The header is added before any adapter is set (initNewsData sets the adapter later);
        // older ListView versions reject addHeaderView once an adapter is set.
        lv.addHeaderView(topView);

    }

    /**
     * Routes a block-card tap using only its type, id and show type, so screens get an empty
     * NewsTop and an empty allowcomm. Types 4 and 7 get no "news" extra. Type 7 with a show type
     * other than 0, 1 or 2 does nothing. Types 8, 9, 10 and 12 resolve through getNewsById_yw.
     */
    public void YwOnclick(int type, int id, int showType) {
        if (type == 1) {
            Intent intent = new Intent(getActivity(), PhtotActivity.class);
            intent.putExtra("news", new NewsTop());
            intent.putExtra("id", id);
            intent.putExtra("IsNews", ISNEWS);
            intent.putExtra("allowcomm", "");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (type == 3) {
            Intent intent = new Intent(getActivity(), NewsProjectActivity.class); // 专题均为非首页跳转，isFromMain为false
            intent.putExtra("isFromMain", false);
            intent.putExtra("news", new NewsTop());
            intent.putExtra("id", id);
            intent.putExtra("allowcomm", "");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (type == 4) {
            Intent intent = new Intent(getActivity(), NewsLinkActivity.class); // 专题均为非首页跳转，isFromMain为false
            intent.putExtra("isFromMain", false);
            intent.putExtra("id", id);
            intent.putExtra("allowcomm", "");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (type == 7) {
            // Show type 1 opens NewsProjectActivity_news2, 2 opens NewsProjectActivity_news1 and 0
            // opens NewsProjectActivity_news.
            if (showType == 1) {
                Intent intent = new Intent(getActivity(), NewsProjectActivity_news2.class);
                intent.putExtra("isFromMain", false);
                intent.putExtra("id", id);
                intent.putExtra("allowcomm", "");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (showType == 2) {
                Intent intent = new Intent(getActivity(), NewsProjectActivity_news1.class);
                intent.putExtra("isFromMain", false);
                intent.putExtra("id", id);
                intent.putExtra("allowcomm", "");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (showType == 0) {
                Intent intent = new Intent(getActivity(), NewsProjectActivity_news.class);
                intent.putExtra("isFromMain", false);
                intent.putExtra("id", id);
                intent.putExtra("allowcomm", "");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else if (type == 8) {//直播
            // The id is sent as a string here, while getNewsById sends an int.
            getNewsById_yw(id + "");
        } else if (type == 9) {
            getNewsById_yw(id + "");
        } else if (type == 10) {//拉伸
            getNewsById_yw(id + "");
        } else if (type == 12) {
            getNewsById_yw(id + "");
        } else {
            Intent intent = new Intent(getActivity(), NewsDetail.class);
            intent.putExtra("isFromMain", false);
            intent.putExtra("news", new NewsTop());
            intent.putExtra("id", id);
            intent.putExtra("allowcomm", "");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    /**
     * Fetches a news record by id and dispatches on the fetched record's own newstype, unlike
     * getNewsById, which uses the tapped item's type. After opening a live or stretch screen it
     * also runs the close-and-broadcast steps that inityqdt uses.
     */
    private void getNewsById_yw(String id){

        RequestParams params = HttpUtil.getRequestParams();
        String apiUrl = context.getResources().getString(R.string.getNewsByID);
        apiUrl = MyTools.getRequestURL(apiUrl);
        params.put("newsid", id);
        HttpUtil.post(apiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    detailNews = JSON.parseObject(result, NewsTop.class);

                    // Type 8 goes to the replay lookup with the infoId as text.
                    if (detailNews.getNewstype() == 8) {
                        getShortVideoByIdzhibo(detailNews.getInfoId() + "");
                    } else if (detailNews.getNewstype() == 9) {
                        if (detailNews.getInfoId() != null) {
                            LiveEntity liveEntity = new LiveEntity();
                            // A non-numeric infoId makes parseInt throw NumberFormatException
                            // inside this callback, and no screen opens.
                            liveEntity.setId(Integer.parseInt(detailNews.getInfoId()));

                            Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                            intent.putExtra("live", liveEntity);
                            intent.putExtra("user", userinfo);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                            // After the screen starts, MyApplication.close() is called,
                            // NewsTopAdapter.voiceNum is reset to -1 and the "com.jrcl.listupdate"
                            // broadcast is sent; the same three steps follow the channel-image tap
                            // in inityqdt.
                            MyApplication.close();
                            Intent intent9 = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(intent9);
                        }

                    } else if (detailNews.getNewstype() == 10) {
                        if (detailNews.getInfoId() != null) {
                            Intent intent1 = new Intent(context, StretchDetailsActivity.class);
                            intent1.putExtra("id", detailNews.getInfoId() + "");
                            startActivity(intent1);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                            MyApplication.close();
                            Intent intent9 = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(intent9);
                        }
                    } else if (detailNews.getNewstype() == 12) {
                        if (detailNews.getInfoId() != null) {
                            getShortVideoById(detailNews.getInfoId() + "");
                        }
                    }


                }

            }


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * The list data itself waits for visibility, but the column strip and the channel image are
     * requested here as soon as the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
        mListView = (PullToRefreshListView) layout.findViewById(R.id.mListView);
        // Only pull-down refresh is enabled; further pages are loaded from the scroll listener
        // instead of a pull-up gesture.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv = mListView.getRefreshableView();
        detail_loading = (ImageView) layout.findViewById(R.id.detail_loading);

        notify_view = (RelativeLayout) layout.findViewById(R.id.notify_view);
        notify_view_text = (TextView) layout.findViewById(R.id.notify_view_text);
        //获取主界面上面的城市图标，搜索框
        tv_city = (ImageView) getActivity().findViewById(R.id.citys);
        // The city icon, search box and city bar belong to the host activity's layout, so these
        // lookups return null in a host without those ids.
        etSearch = (TextView) getActivity().findViewById(R.id.st_search);
        city_layout = (RelativeLayout) getActivity().findViewById(R.id.city_layout);
        // 在listView上填充自动轮播的View
        addView();

        mListView.setOnItemClickListener(ItemClick);
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        //上拉下拉事件
        Refresh();
        // addView must already have run: both callbacks write into header views it created.
        inityqdt();
        initlanmu();
        return layout;
    }

    /**
     * Fetches the channel's ad entries for the city. A blank or "[]" body and failures leave
     * toplist and topMap unchanged.
     */
    private void initTopDate(String cityCode) {
        String apiUrl = getString(R.string.getAdInfoN);
        apiUrl = MyTools.getRequestURL(apiUrl);
        RequestParams params = HttpUtil.getRequestParams();
        params.put("channelid", channel_id);
        // The null check comes first; isNotBlank alone would also reject null.
        if (cityCode != null && StringUtils.isNotBlank(cityCode)) {
            params.put("citycode", cityCode);
        } else {
            params.put("citycode", defuleCode);
        }

        HttpUtil.post(apiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    // Stored so initFocusNews can splice these ads into the carousel later.
                    toplist = JSON.parseArray(result, NewsTop.class);
                    if (toplist == null) {
                        return;
                    }
                    for (NewsTop news : toplist) {
                        // With two ads for the same showpage, e.g. both on page 2, the later one
                        // in the response wins in topMap, but both stay in toplist and can both
                        // reach the carousel.
                        topMap.put(news.getShowpage(), news);
                    }

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }


    /**
     * Requests the column shortcuts. showType "1" fills the news_rv1 strip, "2" fills news_rv2,
     * and anything else hides both.
     */
    private void initlanmu() {
        // Fresh lists on each call keep a repeated pull-down from appending the same columns twice
        // through addAll.
        rv1list1 = new ArrayList<PicColumnBean>();
        rv1list2 = new ArrayList<PicColumnBean>();
        String apiUrl = getString(R.string.getMultiformColumns);
        apiUrl = MyTools.getRequestURL(apiUrl);
        RequestParams params = HttpUtil.getRequestParams();
        params.put("channelId", channel_id);

        HttpUtil.post(apiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    picColumnListBean = JSON.parseObject(result, PicColumnListBean.class);
                    if (picColumnListBean == null || picColumnListBean.getResult() == null || picColumnListBean.getResult().size() == 0) {

                    } else {

                        // A null showType with a non-empty result throws NullPointerException
                        // here.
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
                            // Installing a new adapter discards the holders built so far, so
                            // MyHomeRVAdapter1 recomputes each cell's width from the now-filled
                            // rv1list2 (thirds for 3 items, quarters otherwise).
                            LinearLayoutManager layoutManager3 = new LinearLayoutManager(context);
                            layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
                            news_rv2.setLayoutManager(layoutManager3);
                            myHomeRVAdapter1 = new MyHomeRVAdapter1(context);
                            news_rv2.setAdapter(myHomeRVAdapter1);
                        } else {
                            news_rv1.setVisibility(View.GONE);
                            news_rv2.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    /**
     * Loads the block-card strip for the channel. Any success body longer than 6 characters
     * replaces newBlockList; otherwise the strip is hidden.
     */
    private void getScrollNewsList() {
        RequestParams params = HttpUtil.getRequestParams();
        String apiUrl = getString(R.string.getScrollNewsList);
        apiUrl = MyTools.getRequestURL(apiUrl);
        params.put("channelId", channel_id);
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
        }

        if (code != null && StringUtils.isNotBlank(code)) {
            params.put("citycode", code);
        }
        HttpUtil.post(apiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                // A body of 6 characters or fewer counts as empty, and the strip is hidden.
                if (StringUtils.isNotBlank(result) && !result.equals("[]") && result.length() > 6) {
                    newBlockList = JSON.parseArray(result, NewBlock.class);
                    news_rv3.setVisibility(View.VISIBLE);
                    myHomeRVAdapter3.notifyDataSetChanged();

                } else {
                    news_rv3.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                news_rv3.setVisibility(View.GONE);
            }
        });
    }

    // PullToRefreshListView 刷新函数
    private void Refresh() {
        // 只写了Start方向的刷新逻辑
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Resets paging state, re-reads the city from preferences, and reloads ads, carousel,
            // first page and columns; the block strip and the channel image are not reloaded here.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listpage = null;
                // sharedPreferences is null until getUser has run, which the visibility handler
                // and onResume both do.
                citycode = sharedPreferences.getString("code", "");
                initTopDate(citycode);
                initFocusNews(citycode);
                initNewsData(citycode);
                initlanmu();
                // initNewsData also calls onRefreshComplete when its response arrives.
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
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Prefetches the next page when the fifth-from-last row becomes the last visible
                // one. getCount includes the header, so with the header and 20 rows getCount is 21
                // and the trigger fires at position 16.
                int position = absListView.getLastVisiblePosition();
                // onScroll fires many times per gesture; the exact match limits calls, and kzlist
                // in initpage drops any repeat while a request is running.
                if (position == absListView.getCount() - 5) {
                    initpage(citycode);
                    new FinishRefresh(mListView).execute();
                }

                // 滑到底部时强制加载下一页
                if (totalItemCount > 0) {
                    int lastVisibleIndex = absListView.getLastVisiblePosition();
                    // This second trigger covers the user actually hitting the bottom. It applies
                    // only when the last child's bottom edge lines up with the list's bottom edge.
                    // initpage still ignores it while an earlier request is marked as loading.
                    if (lastVisibleIndex == totalItemCount - 1) {
                        int childCount = absListView.getChildCount();
                        if (absListView.getBottom() == absListView.getChildAt(childCount - 1).getBottom()) {
                            initpage(citycode);
                            new FinishRefresh(mListView).execute();
                        }
                    }
                }
            }
        });
    }

    // 加载
    private void initNewsData(String citycode) {
        // Resets paging so the next scroll-triggered initpage asks for page 2.
        pageN = 1;
        RequestParams params = HttpUtil.getRequestParams();
        String apiUrl = getString(R.string.getNewsByChannelAndColumnN);
        apiUrl = MyTools.getRequestURL(apiUrl);
        params.put("pagenow", pageN);
        params.put("channels", channel_id);
        // An absent column filter is sent as an empty string rather than left out.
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

        if (citycode != null && StringUtils.isNotBlank(citycode)) {
            params.put("citycode", citycode);
        } else {
            params.put("citycode", defuleCode);
        }
        HttpUtil.post(apiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    NewsTopOne one = JSON.parseObject(result, NewsTopOne.class);
                    totalPage = one.getPageSize();
                    newsList = one.getDatas();
                    // The server's page number, not pageN, selects the page's ad from topMap; this
                    // local shadows the unused field of the same name.
                    int pageNow = one.getPageNow();
                    if (newsList.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        detail_loading.setVisibility(View.GONE);
                        NewsTop top = topMap.get(pageNow);
                        // The page's ad becomes the sixth row, but only on pages with at least 6
                        // items. Example: 10 items plus an ad for page 1 gives 11 rows with the ad
                        // at index 5. The same ad object is flagged and inserted each time that
                        // page loads.
                        if (newsList.size() >= 6 && top != null) {
                            top.setIsnews("no");
                            newsList.add(5, top); //设置广告
                        }
                        //直播数据
                        if(one.getLiveDatas().length()>10){
                            NewsTop zhibaoBean= new NewsTop();
                            zhibaoBean.setNewstype(33);
                            zhibaoBean.setTitle("aaa");
                            zhibaoBean.setZhibaoBean(one.getLiveDatas());
                            // Inserted after the ad, so the ad moves down one. Example: 11 rows
                            // with the ad at index 5 become 12, with the live row at index 4 and
                            // the ad at index 6; a 3-row page puts the live row at index 3.
                            newsList.add(Math.min(4, newsList.size()),zhibaoBean);
                        }

                        // A new adapter is built on each first-page load, replacing the previous
                        // one, and the row click listener is set again.
                        mAdapter = new NewsTopAdapter3245(activity, channel_id, newsList, userinfo);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        mListView.setOnItemClickListener(ItemClick);
                    } else {
                        noDate();
                    }
                } else {
                    noDate();
                }
                // Ends the pull-down spinner whether or not rows arrived.
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed request hides the list, shows the placeholder image and displays a
                // network-error toast.
                noDate();
                T.showShort(activity, "网络错误");
            }
        });
    }

    /**
     * Appends the next page to newsList, with its ad spliced in the same way as the first page.
     * kzlist is 1 from the request until either callback, so scroll triggers during that time are
     * ignored.
     */
    private void initpage(String citycode) {
        if (kzlist == 1) {
            return;
        }

        RequestParams params = HttpUtil.getRequestParams();
        String apiUrl = getString(R.string.getNewsByChannelAndColumnN);
        apiUrl = MyTools.getRequestURL(apiUrl);
        // pageN is incremented before the request, so after a failure the next call asks for the
        // following page.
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

        if (citycode != null && StringUtils.isNotBlank(citycode)) {
            params.put("citycode", citycode);
        } else {
            params.put("citycode", defuleCode);
        }
        // Set only after the parameters are built, so an early return above never leaves the flag
        // raised.
        kzlist = 1;

        HttpUtil.post(apiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The flag is cleared at once, so an empty or "[]" body still allows the next
                // scroll trigger.
                kzlist = 0;
                String result = new String(bytes);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    NewsTopOne one = JSON.parseObject(result, NewsTopOne.class);
                    listpage = one.getDatas();
                    totalPage = one.getPageSize();
                    int pageNow = one.getPageNow();
                    if (listpage.size() > 0) {
                        NewsTop top = topMap.get(pageNow);
                        if (listpage.size() >= 6 && top != null) {
                            top.setIsnews("no");
                            listpage.add(5, top);
                        }
                        // Appends into the list the current adapter was built on; the adapter is
                        // only notified, not replaced.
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

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Clearing the flag on failure lets the next scroll trigger try again.
                kzlist = 0;
            }
        });

    }

    /**
     * Hides the list and shows the detail_loading image, which doubles as the empty-state
     * placeholder.
     */
    private void noDate() {
        mListView.setVisibility(View.GONE);
        detail_loading.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads login and city state from preferences. It also initializes sharedPreferences, which
     * the pull-down handler relies on.
     */
    private void getUser() {
        sharedPreferences = SPUtils.get(getActivity());
        String json = sharedPreferences.getString("loginUser", "");
        // An empty "loginUser" leaves any previously parsed userinfo in place.
        if (StringUtils.isNotBlank(json)) {
            userinfo = JSON.parseObject(json, Userinfo.class);
        }
        // Both values fall back to "" when absent, and request builders then send defuleCode in
        // place of an empty city code.
        citycode = sharedPreferences.getString("code", "");
        cityName = sharedPreferences.getString("cityname", "");
    }

    // 初始化页码
    private void initData() {
        pageN = 1;
    }

    // 初始化头条、新闻
    private void initFocusNews(String cityCode) {
        // 初始化 自动播放view，显示头条新闻
        RequestParams params = HttpUtil.getRequestParams();
        // Fetches carousel items, splices in ads from toplist, rebuilds the banner and restarts
        // auto-play. An empty list, a "[]" body or a failure hides the banner.
        String apiUrl = getString(R.string.getFocusNews);
        apiUrl = MyTools.getRequestURL(apiUrl);
        params.put("channelid", channel_id);
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
        }
        if (cityCode != null && StringUtils.isNotBlank(cityCode)) {
            params.put("citycode", cityCode);
        } else {
            params.put("citycode", defuleCode);
        }

        HttpUtil.post(apiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    // Replaces the list the page click listener indexes, so the banner is rebuilt
                    // from this same list below.
                    mAutoPlayInfoList = JSON.parseArray(result, NewsTop.class);
                    if (mAutoPlayInfoList == null || mAutoPlayInfoList.size() <= 0) {
                        topLayout.setVisibility(View.GONE);
                    } else {
                        if (toplist != null) {
                            for (NewsTop top : toplist) {
                                if (mAutoPlayInfoList.size() > 0) {
                                    // Only ads whose showpage equals pageN when the response
                                    // arrives, and whose area is 0, go into the carousel.
                                    if (top.getShowpage() == pageN) {
                                        top.setIsnews("no");
                                        if (top.getArea() == 0) {
                                            // A location past the end appends the ad. Example:
                                            // with 3 items, location 1 inserts at index 1 and
                                            // shifts the others right, while location 5 appends at
                                            // index 3.
                                            if (mAutoPlayInfoList.size() <= top.getLocation()) {
                                                mAutoPlayInfoList.add(top);
                                            } else {
                                                mAutoPlayInfoList.add(top.getLocation(), top);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        topLayout.setVisibility(View.VISIBLE);
                        // The banner is rebuilt from the list that now includes the ads, and the
                        // click listener is attached to it.
                        topLayout.initialize(mAutoPlayInfoList).build();
                        topLayout.setOnPageItemClickListener(onPageItemClickListener);
                        // Stop then start restarts auto-play from the newly built pages.
                        topLayout.stopPlaying();
                        topLayout.startPlaying();
                    }
                } else {
                    topLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                topLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 更新提示的数量 ：上次更新，刷新页面，提示多少条数据
     */
    final int numb = 8;
    /**
     * Shows the update banner 1 s after the call and hides it 2 s after that. The count shown is
     * always numb, i.e. 8.
     */
    private void initNotify() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getString runs when the delayed task fires, so it needs the fragment still
                // attached at that point.
                notify_view_text.setText(String.format(getString(R.string.ss_pattern_update), numb));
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
     * Stops the carousel and cancels outstanding requests through HttpUtil.cancel when the view
     * goes away; mAdapter is cleared because the list it fed is gone.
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
     * Restarts the carousel only when it has items, then reloads login and city so changes made on
     * other screens are picked up.
     */
    @Override
    public void onResume() {
        // The isEmpty and size checks test the same condition.
        if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty() && mAutoPlayInfoList.size() > 0)
            topLayout.startPlaying();
        getUser();
        super.onResume();
    }

    /**
     * Auto-play stops whenever the fragment is paused.
     */
    @Override
    public void onPause() {
        topLayout.stopPlaying();
        super.onPause();
    }

    /**
     * Only the search box id opens the search screen; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.st_search:
                startActivity(new Intent(activity, SearchNewsActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    /**
     * Result code 12 carries a chosen city, stored in the fields without a reload. onResume, which
     * follows, runs getUser and replaces both values with the stored preferences.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is read without a null check when the code is 12.
        if (resultCode == 12) {
            citycode = data.getStringExtra("citycode");
            cityName = data.getStringExtra("cityname");
        }
    }

    /**
     * Routes a list-row tap by ad type (for ads) or news type, and adds the channel label as the
     * "text" extra on most screens.
     */
    AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//新闻列表点击事件
            // The header added with addHeaderView has no data object, so tapping it yields null
            // and the method returns.
            NewsTop news = (NewsTop) parent.getAdapter().getItem(position);
            if (news == null)
                return;
            TextView tv_title = (TextView) view.findViewById(R.id.item_title);
            // The row is marked as clicked, and its title is tinted below to show it as read.
            news.setIsclick(true);
            MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", "" + news.getId(), news.getTitle(), "", news.getKeyword(), "", "", "", "");
            MaiDianUtil.clicktext = text;
            try {
                MaiDianUtil.maidian_articleclick(getActivity(), "", "" + text + "/" + news.getKeyword() + "", "/", "" + news.getId());
            } catch (Exception e) {

            }
            // The title color changes on the tapped view only; a recycled row shows whatever its
            // adapter binds next.
            tv_title.setTextColor(activity.getResources().getColor(R.color.ss_comment_time));
            // Ad types 0, 1, 2 and 5 open screens; 3, 8, 9, 10 and 12 have empty branches and do
            // nothing.
            if (StringUtils.isNotBlank(news.getIsnews()) && news.getIsnews().equals("no")) {
                ISNEWS = 1;
                if (news.getAdtype() == 1) {
                    getUser();
                    Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                    intent.putExtra("liveid", news.getInfoid());
                    intent.putExtra("user", userinfo);
                    intent.putExtra("text", text);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 0) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", news.getTitle());
                    intent.putExtra("Url", news.getUrl());
                    intent.putExtra("PicUrl", news.getTitleimg());
                    intent.putExtra("text", text);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 2) {
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);//组图
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("text", text);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 3) {
                } else if (news.getAdtype() == 5) {//点播视频
                    // Ad type 5 uses the ad's own id as the short-video id.
                    getShortVideoById(news.getId() + "");
                } else if (news.getAdtype() == 12) {

                } else if (news.getAdtype() == 8) {
                } else if (news.getAdtype() == 9) {
                } else if (news.getAdtype() == 10) {
                }
            } else {
                // Same routing as the carousel, plus type 5 for short videos.
                ISNEWS = 0;
                if (news.getNewstype() == 1) {
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    intent.putExtra("text", text);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 3) {
                    Intent intent = new Intent(getActivity(), NewsProjectActivity.class); // 专题均为非首页跳转，isFromMain为false
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    intent.putExtra("text", text);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 4) {
                    Intent intent = new Intent(getActivity(), NewsLinkActivity.class); // 专题均为非首页跳转，isFromMain为false
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    intent.putExtra("text", text);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 5) {//短视频
                    // Type 5 uses the news id directly as the video id, whereas type 12 first
                    // resolves an infoId through getNewsById.
                    getShortVideoById(news.getId() + "");
                } else if (news.getNewstype() == 7) {
                    if (news.getShowType() == 1) {
                        Intent intent = new Intent(getActivity(), NewsProjectActivity_news2.class); // 专题均为非首页跳转，isFromMain为false
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", news);
                        intent.putExtra("id", news.getId());
                        intent.putExtra("allowcomm", news.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (news.getShowType() == 2) {
                        Intent intent = new Intent(getActivity(), NewsProjectActivity_news1.class); // 专题均为非首页跳转，isFromMain为false
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", news);
                        intent.putExtra("id", news.getId());
                        intent.putExtra("allowcomm", news.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        Intent intent = new Intent(getActivity(), NewsProjectActivity_news.class); // 专题均为非首页跳转，isFromMain为false
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", news);
                        intent.putExtra("id", news.getId());
                        intent.putExtra("allowcomm", news.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                } else if (news.getNewstype() == 8) { //直播
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 9) {
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 10) { //拉伸
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 12) {
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 55) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", news.getTitle());
                    // For types 55 and 66 the summary field is used as the page URL, as in the
                    // carousel.
                    intent.putExtra("Url", news.getSummary());
                    intent.putExtra("PicUrl", news.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 66) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", news.getTitle());
                    intent.putExtra("Url", news.getSummary());
                    intent.putExtra("PicUrl", news.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    // The fallback detail screen starts without the slide transition the other
                    // branches apply.
                    Intent intent = new Intent(getActivity(), NewsDetail.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    intent.putExtra("text", text);
                    getActivity().startActivity(intent);
                }
            }
        }
    };

    /**
     * Video fields shared by both video lookups and overwritten by each response before a player
     * is started.
     */
    String mid = "";
    private String path;
    String pathType;
    private String coverImageUrl;

    /**
     * Fetches the full record by id but dispatches on the tapped item's type: 8 opens a replay, 9
     * a live screen, 10 a stretch screen and 12 a short video. Unlike getNewsById_yw, it does not
     * run the close-and-broadcast steps.
     */
    private void getNewsById(int newsId, NewsTop mynews) {
        RequestParams params = HttpUtil.getRequestParams();
        String apiUrl = context.getResources().getString(R.string.getNewsByID);
        apiUrl = MyTools.getRequestURL(apiUrl);
        params.put("newsid", newsId);
        HttpUtil.post(apiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    detailNews = JSON.parseObject(result, NewsTop.class);

                    // Type 8 passes the infoId without a null check; string concatenation turns a
                    // null infoId into the text "null".
                    if (mynews.getNewstype() == 8) {
                        getShortVideoByIdzhibo(detailNews.getInfoId() + "");
                    } else if (mynews.getNewstype() == 9) {
                        if (detailNews.getInfoId() != null) {
                            LiveEntity liveEntity = new LiveEntity();
                            liveEntity.setId(Integer.parseInt(detailNews.getInfoId()));

                            Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                            intent.putExtra("live", liveEntity);
                            intent.putExtra("user", userinfo);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                    } else if (mynews.getNewstype() == 10) {
                        if (detailNews.getInfoId() != null) {
                            Intent intent1 = new Intent(context, StretchDetailsActivity.class);
                            intent1.putExtra("id", detailNews.getInfoId() + "");
                            startActivity(intent1);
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
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    //查询回看
    private void getShortVideoByIdzhibo(String id) {

        // Fetches a live event by id, with the user id when a login is stored, picks the stream
        // URL by state, classifies it and opens the live player.
        RequestParams params = HttpUtil.getRequestParams();
        String apiUrl = getActivity().getResources().getString(R.string.getLiveEventById);
        apiUrl = MyTools.getRequestURL(apiUrl);
        Userinfo loginCustomer = getLoginCustomer(getActivity());
        params.put("id", id);
        if (loginCustomer != null) {
            params.put("userid", loginCustomer.getId());
        }

        HttpUtil.post(apiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                // A body of 4 characters or fewer counts as empty and nothing happens.
                if (StringUtils.isNotBlank(result) && !result.equals("[]") && result.length() > 4) {

                    LiveVideoBean video = JSON.parseObject(result, LiveVideoBean.class);
                    FragmentActivity activity = getActivity();
                    coverImageUrl = video.getCapture();
                    mid = video.getActid() + "";
                    path = video.getRtmpurl();

                    path = video.getRtmpurl();
                    // State "offline" takes the recording URL; "online", any other state and a
                    // null state keep the rtmp URL.
                    if (video.getState() != null) {
                        if (video.getState().equals("offline")) {
                            path = video.getRecordurl();
                        } else if (video.getState().equals("online")) {
                            path = video.getRtmpurl();
                        }

                    }
                    pathType = "live";
                    // Only rtmp or http(s) URLs are classified. rtmp and http .flv count as live
                    // streams, and any other http URL counts as on-demand ("record"). Other
                    // schemes, or no URL, show a toast and open no player.
                    if (path != null && (path.startsWith("http") || path.startsWith("rtmp"))) {
                        if (path.startsWith("rtmp")) {
                            pathType = "live";
                        } else if (path.startsWith("http") && path.contains(".flv")) {
                            pathType = "live";
                        } else {
                            pathType = "record";//点播
                        }
                        String ipAddress = path.substring(7).split("/")[0];
                        Log.d("ipAddress1", ipAddress);
                    } else {
                        Toast.makeText(getActivity(), "当前未开启直播", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // path and pathType come from the checks above, and the player gets the
                    // capture image, activity id, name, description, start time and event id.
                    VideoActivity2_zbtwByTx.intentTo1(activity, path, pathType, "1", coverImageUrl, mid, video.getName(), video.getDescription(), "1", video.getStarttime(), "" + video.getId(), "");
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the stored login for request parameters without touching the fragment's fields;
     * returns null when none is stored.
     */
    public static Userinfo getLoginCustomer(Context context) {
        String json = SPUtils.get(context).getString("loginUser", "");
        Userinfo customer = null;
        if (StringUtils.isNotBlank(json)) {
            customer = JSON.parseObject(json, Userinfo.class);
        }
        return customer;
    }

    //查询短视频
    String title = "";
    /**
     * Name and introduction of the last fetched short video, passed to the player.
     */
    String jianjie = "";

    /**
     * Fetches a short video by id, with the user id when a login is stored. A blank source URL, a
     * non-http/rtmp URL or a failed request shows the same can't-play toast; otherwise the
     * short-video player opens.
     */
    private void getShortVideoById(String id) {

        RequestParams params = HttpUtil.getRequestParams();
        String apiUrl = getResources().getString(R.string.getShortVideoById);
        apiUrl = MyTools.getRequestURL(apiUrl);
        Userinfo loginCustomer = getLoginCustomer(getActivity());
        params.put("id", id);
        if (loginCustomer != null) {
            params.put("userid", loginCustomer.getId());
        }

        HttpUtil.post(apiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                if (StringUtils.isNotBlank(result) && !result.equals("[]") && result.length() > 4) {
                    ShortVideoBean Video = JSON.parseObject(result, ShortVideoBean.class);
                    FragmentActivity activity = getActivity();
                    coverImageUrl = Video.getScreenshot();
                    mid = Video.getVideoid();
                    title = Video.getNAME();
                    jianjie = Video.getIntroduction();
                    path = Video.getSourceurl();

                    // A null, empty or whitespace-only URL stops here before any classification.
                    if (path == null || path.trim().length() == 0) {
                        Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The literal "null" remains only on the toast path, where the value is not
                    // used.
                    pathType = "null";
                    if (path.startsWith("http") || path.startsWith("rtmp")) {
                        if (path.startsWith("rtmp")) {
                            pathType = "live";
                        } else if (path.startsWith("http") && path.contains(".flv")) {
                            pathType = "live";
                        } else {
                            pathType = "record";//点播
                        }
                        String ipAddress = path.substring(7).split("/")[0];
                        Log.d("ipAddress1", ipAddress);
                        // The collect flag is passed as text, so a null value arrives as "null".
                        VideoActivity_short.intentTo1(activity, path, pathType, "1", coverImageUrl, mid, title, jianjie, "0", Video.getPublishtime(), Video.getId() + "", Video.getIscollect() + "");
                    } else {
                        // 不给播放地址就不让看了
                        Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                    }

                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Block cards for news_rv3, read from newBlockList. A tap routes through YwOnclick using the
     * card's type, id and show type.
     */
    class MyHomeRVAdapter3 extends RecyclerView.Adapter {
        private Context mContext;


        public MyHomeRVAdapter3(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.newstop_adapter_gridview_pic3, parent, false);
            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
            //屏幕密度
            float density = dm.density;

            //屏幕的宽
            int screenWidth = dm.widthPixels;
            //获取布局参数
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();

            // Two cards per screen width less 90 px. Example: a 1080 px screen gives (1080 - 90) /
            // 2 = 495 px per card.
            layoutParams.width = (screenWidth - 90) / 2;
            MyHomeViewHolder1 myHomeViewHolder = new MyHomeViewHolder1(rootView);
            return myHomeViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHomeViewHolder1 myHomeViewHolder = (MyHomeViewHolder1) holder;
            {
                // Cards with a blank title image keep whatever image their recycled view already
                // had.
                if (StringUtils.isNotBlank(newBlockList.get(position).getTitleimg())) {
                    String imgurl = "";
                    if (newBlockList.get(position).getNewstype() == 1) {
                        // Photo-set news (type 1) store several images comma-separated, and the
                        // first is used. Example: "a.jpg,b.jpg" gives "a.jpg".
                        String[] strings = newBlockList.get(position).getTitleimg().split(",");
                        if (strings != null && strings.length > 0) {
                            imgurl = strings[0];
                        }
                    } else {
                        imgurl = newBlockList.get(position).getTitleimg();
                    }

                    // "http" anywhere in the string counts as absolute; other paths are resolved
                    // through MyTools.getRequestURL.
                    if (imgurl.indexOf("http") != -1) {
                        Glide.with(context).load(imgurl).into(myHomeViewHolder.iv_pic);
                    } else {
                        imgurl = MyTools.getRequestURL(imgurl);
                        Glide.with(context).load(imgurl).into(myHomeViewHolder.iv_pic);
                    }

                    SetImg.setImage(myHomeViewHolder.iv_pic);
                }
                //标题
                myHomeViewHolder.tv_name.setText((newBlockList.get(position).getTitle()));
                myHomeViewHolder.tv_keywrod.setText((newBlockList.get(position).getKeyword()));
                // A missing or empty edit time leaves the time view unchanged.
                if (newBlockList.get(position).getEdittime() != null && !newBlockList.get(position).getEdittime().equals("")) {
                    String time = newBlockList.get(position).getEdittime();
                    myHomeViewHolder.tv_time.setText((DateTools.getTimeBefore(time)));
                }
                myHomeViewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the list at tap time with the position captured at bind time;
                        // notifyDataSetChanged rebinds every card, which refreshes these
                        // listeners.
                        YwOnclick(newBlockList.get(position).getNewstype(), newBlockList.get(position).getId(), newBlockList.get(position).getShowType());
                    }
                });

                SetImg.setImage(myHomeViewHolder.iv_pic);
                SetImg.setTextColor(getActivity(), myHomeViewHolder.tv_keywrod);

                // The alternate rounded background applies only when MC.pfnum is 1; otherwise the
                // background is left as it is.
                if (MC.pfnum == 1) {
                    myHomeViewHolder.rl_bk.setBackgroundResource(R.drawable.layoutbiankuang_tuoyuan_block_h);
                }


                myHomeViewHolder.setData(position);
            }
        }

        @Override
        public int getItemCount() {
            return newBlockList.size();
        }

        public class MyHomeViewHolder1 extends RecyclerView.ViewHolder {
            ImageView iv_pic;
            TextView tv_name, tv_keywrod, tv_time;
            LinearLayout ll_click;
            RelativeLayout rl_bk;

            public MyHomeViewHolder1(View itemView) {
                super(itemView);
                iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                ll_click = (LinearLayout) itemView.findViewById(R.id.ll_click);
                rl_bk = (RelativeLayout) itemView.findViewById(R.id.rl_bk);
                tv_keywrod = (TextView) itemView.findViewById(R.id.tv_keywrod);

            }

            public void setData(int position) {
            }
        }
    }


    /**
     * Column shortcuts for news_rv2 (showType "2"). Id 339 opens ShiZhengActivity and every other
     * id opens ColumnFragmentActivity, both with the channel and column ids as strings.
     */
    class MyHomeRVAdapter1 extends RecyclerView.Adapter {
        private Context mContext;


        public MyHomeRVAdapter1(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.newstop_adapter_gridview_pic1, parent, false);
            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
            //屏幕密度
            float density = dm.density;

            //屏幕的宽
            int screenWidth = dm.widthPixels;
            //获取布局参数
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();

            // Widths use rv1list2's size when the holder is created. On a 1080 px screen, 3 items
            // get (1080 - 90) / 3 = 330 px and any other count gets 990 / 4 = 247 px with integer
            // division.
            if (rv1list2.size() == 3) {
                layoutParams.width = (screenWidth - 90) / 3;
            } else {
                layoutParams.width = (screenWidth - 90) / 4;
            }
            MyHomeViewHolder1 myHomeViewHolder = new MyHomeViewHolder1(rootView);
            return myHomeViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHomeViewHolder1 myHomeViewHolder = (MyHomeViewHolder1) holder;
            {
                if (StringUtils.isNotBlank(rv1list2.get(position).getShowValue())) {
                    if (rv1list2.get(position).getShowValue().indexOf("http") != -1) {
                        Glide.with(context).load(rv1list2.get(position).getShowValue()).into(myHomeViewHolder.iv_pic);
                    } else {
                        String imgurl = rv1list2.get(position).getShowValue();
                        imgurl = MyTools.getRequestURL(imgurl);
                        Glide.with(context).load(imgurl).into(myHomeViewHolder.iv_pic);
                    }

                    SetImg.setImage(myHomeViewHolder.iv_pic);
                }
                //标题
                myHomeViewHolder.tv_name.setText((rv1list2.get(position).getWord()));
                myHomeViewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Column 339 gets its own screen; all other columns share the generic
                        // column screen.
                        if (rv1list2.get(position).getId() == 339) {
                            Intent intent = new Intent(context, ShiZhengActivity.class);
                            intent.putExtra("id", "" + channel_id);
                            intent.putExtra("columns", "" + rv1list2.get(position).getId());
                            intent.putExtra("text", "");
                            mContext.startActivity(intent);
                        } else {

                            Intent intent = new Intent(context, ColumnFragmentActivity.class);
                            intent.putExtra("id", "" + channel_id);
                            intent.putExtra("columns", "" + rv1list2.get(position).getId());
                            intent.putExtra("text", "");
                            mContext.startActivity(intent);

                        }
                    }
                });

                SetImg.setImage(myHomeViewHolder.iv_pic);
                myHomeViewHolder.setData(position);
            }
        }

        @Override
        public int getItemCount() {
            return rv1list2.size();
        }

        public class MyHomeViewHolder1 extends RecyclerView.ViewHolder {
            ImageView iv_pic;
            TextView tv_name;
            LinearLayout ll_click;

            public MyHomeViewHolder1(View itemView) {
                super(itemView);
                iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                ll_click = (LinearLayout) itemView.findViewById(R.id.ll_click);
            }

            public void setData(int position) {
            }
        }
    }


    /**
     * Column shortcuts for news_rv1 (showType "1"), with the same width rule and tap routing as
     * MyHomeRVAdapter1 but read from rv1list1.
     */
    class MyHomeRVAdapter extends RecyclerView.Adapter {
        private Context mContext;


        public MyHomeRVAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.newstop_adapter_gridview_pic2, parent, false);
            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
            //屏幕密度
            float density = dm.density;

            //屏幕的宽
            int screenWidth = dm.widthPixels;
            //获取布局参数
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();

            // Width depends on rv1list1's size when the holder is created. Holders are created
            // only once the list has items, after initlanmu fills it.
            if (rv1list1.size() == 3) {
                layoutParams.width = (screenWidth - 90) / 3;
            } else {
                layoutParams.width = (screenWidth - 90) / 4;
            }
            MyHomeViewHolder myHomeViewHolder = new MyHomeViewHolder(rootView);
            return myHomeViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHomeViewHolder myHomeViewHolder = (MyHomeViewHolder) holder;

            if (StringUtils.isNotBlank(rv1list1.get(position).getShowValue())) {
                if (rv1list1.get(position).getShowValue().indexOf("http") != -1) {
                    Glide.with(context).load(rv1list1.get(position).getShowValue()).into(myHomeViewHolder.iv_pic);
                } else {
                    String imgurl = rv1list1.get(position).getShowValue();
                    imgurl = MyTools.getRequestURL(imgurl);
                    Glide.with(context).load(imgurl).into(myHomeViewHolder.iv_pic);
                }

                SetImg.setImage(myHomeViewHolder.iv_pic);
            }
            myHomeViewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Column 339 opens ShiZhengActivity, and any other id opens
                    // ColumnFragmentActivity.
                    if (rv1list1.get(position).getId() == 339) {
                        Intent intent = new Intent(context, ShiZhengActivity.class);
                        intent.putExtra("id", "" + channel_id);
                        intent.putExtra("columns", "" + rv1list1.get(position).getId());
                        intent.putExtra("text", "");
                        mContext.startActivity(intent);
                    } else {

                        Intent intent = new Intent(context, ColumnFragmentActivity.class);
                        intent.putExtra("id", "" + channel_id);
                        intent.putExtra("columns", "" + rv1list1.get(position).getId());
                        intent.putExtra("text", "");
                        mContext.startActivity(intent);
                    }

                }
            });

            SetImg.setImage(myHomeViewHolder.iv_pic);

            myHomeViewHolder.setData(position);

        }

        @Override
        public int getItemCount() {
            return rv1list1.size();
        }

        public class MyHomeViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_pic;
            TextView tv_name;
            LinearLayout ll_click;

            public MyHomeViewHolder(View itemView) {
                super(itemView);
                iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                ll_click = (LinearLayout) itemView.findViewById(R.id.ll_click);
            }

            public void setData(int position) {
            }
        }
    }

    // 疫情地图
    private void inityqdt() {
        // Also resets the list's page counter to 1, as initNewsData does.
        pageN = 1;
        RequestParams params = HttpUtil.getRequestParams();
        String apiUrl = getString(R.string.getChannelImgs);
        apiUrl = MyTools.getRequestURL(apiUrl);
        params.put("id", channel_id + "");
        HttpUtil.post(apiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    final YqdtBean entity = JSON.parseObject(result, YqdtBean.class);
                    // Both image fields must be present and non-empty for the image to show,
                    // though only AzTridiagramImg is displayed.
                    if (entity.getResult() == null || entity.getResult().getAzTridiagramImg() == null || entity.getResult().getAzDgraphImg() == null || entity.getResult().getAzTridiagramImg().equals("") || entity.getResult().getAzDgraphImg().equals("")) {
                        iv_yqdt.setVisibility(View.GONE);
                    } else {
                        iv_yqdt.setVisibility(View.VISIBLE);
                        String imgurl = entity.getResult().getAzTridiagramImg();
                        if (imgurl.indexOf("http") != -1) {
                            // Uses the display options built in onCreate, so onCreate must have
                            // run before this response arrives.
                            ImageLoader.getInstance().displayImage(imgurl, iv_yqdt, options);
                        } else {
                            imgurl = MyTools.getRequestURL(imgurl);
                            ImageLoader.getInstance().displayImage(imgurl, iv_yqdt, options);
                        }
                        iv_yqdt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // With an empty link the tap does nothing; otherwise the link
                                // opens in JumpTo1, followed by the same close-and-broadcast steps
                                // used in getNewsById_yw.
                                if (entity.getResult().getImg_href() != null && !entity.getResult().getImg_href().equals("")) {
                                    Intent intent = new Intent(getActivity(), JumpTo1.class);
                                    intent.putExtra("Title", "");
                                    intent.putExtra("Url", entity.getResult().getImg_href());
                                    intent.putExtra("PicUrl", "");
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                                    MyApplication.close();
                                    Intent intent9 = new Intent("com.jrcl.listupdate");
                                    NewsTopAdapter.voiceNum = -1;
                                    getActivity().sendBroadcast(intent9);
                                }

                            }
                        });


                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });

    }
}
