package com.solsalia.precom.fragemnt;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.JumpTo;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.NewsProjectActivity_news;
import com.solsalia.precom.activity.PaperActivity;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.SearchNewsActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.TopNewsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.activity.Welcome;
import com.solsalia.precom.activity.dmpt.bean.DmptListBean;
import com.solsalia.precom.adapter.AutoPlayingViewPager_yaowen;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.adapter.NoDateAdapter;
import com.solsalia.precom.bean.KxBean;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.CityEntity;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.NewsTopOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.tools.MarqueeTextView;
import com.solsalia.precom.tools.VerticalTextview;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.LiveUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.view.SearchBar;
import com.muzhi.camerasdk.library.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class YaowenFragment extends Fragment implements View.OnClickListener {
    /**
     * Message code for handler: a message with this what value hides the loading image, reloads
     * the user and city from preferences, and re-requests the pinned items, the banner, page 1 and
     * the flash headlines.
     */
    public static final int SET_NEWSLIST = 0;
    /**
     * Rows behind mAdapter. Page-1 loads replace this field with the reply's list and then build a
     * new adapter over it; next-page loads and the other-news reply add to it in place. Rows come
     * from several sources, so one position may hold a news item, a pinned item marked isnews
     * "no", an other-news item, the type-66 dmpt placeholder or the emergency item.
     */
    List<NewsTop> newsList = new ArrayList<NewsTop>();    //新闻列表
    /**
     * Latest next-page reply, filtered and merged with pinned items by initpage or initnewdatepage
     * before it is appended to newsList; it is replaced on every such reply.
     */
    List<NewsTop> listpage = new ArrayList<NewsTop>();    //页码列表
    /**
     * Other-news items from the last non-empty initFocusNewsxqt reply; the insertion loops in
     * initNewsData and initpage read Welcome.listqt, not this field.
     */
    List<NewsTop> listqt = new ArrayList<NewsTop>();
    private SharedPreferences sharedPreferences;
    private Dialog progressDialog = null;
    /**
     * Pinned items from initTopDate. Each carries showpage, area and location: items whose
     * showpage equals the current pageN are inserted at index location, into the news list when
     * area is non-zero and into the banner when area is zero. The list keeps its old contents when
     * a reply is empty or fails.
     */
    List<NewsTop> toplist = new ArrayList<NewsTop>();
    Activity activity;

    TextView etSearch;
    ImageView etSubscribe;
    ImageView tv_city;
    private TextView tv;
    RelativeLayout city_layout;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    String defuleCity = "长春";
    String defuleCode = "0431";
    private String[] nodate = {"暂时还没有新闻！"};
    private String isUp = " ";
    private PullToRefreshListView mListView;
    String text;
    private int pageNow;    //当前页
    /**
     * Page counter for list requests: set to 1 by initData, by every page-1 load and by the
     * handler, raised by one before each next-page request and lowered again when that request
     * fails.
     */
    private int pageN;
    private int page;
    int channel_id;
    /**
     * Overwritten from getPageSize() by every page-1 and next-page reply.
     */
    private int totalPage;    //页码数
    String cityName;
    String citycode;
    private Context context;
    private int allowcomm;
    /**
     * Logged-in user parsed from the "loginUser" preference by getUser, or null. It is still null
     * during the first onCreate and onCreateView, because getUser first runs from onResume; it
     * decides whether page 1 goes through initNews and whether a userid is sent.
     */
    private Userinfo userinfo;
    private RelativeLayout notify_view;
    private boolean isCode;
    /**
     * Row holding the flash headlines; initkx shows it only when a reply yields at least one
     * title.
     */
    private LinearLayout ll_kx;//快讯

    private VerticalTextview tv_kx;

    /**
     * Builds the list header from top_lunbo_yaowen: the banner pager, the marquee and the
     * flash-headline strip, plus a SearchBar whose subscribe and city clicks are routed to
     * onClick. It reads lv, so onCreateView calls it only after lv has been taken from mListView.
     */
    private void addView() {
        topView = LayoutInflater.from(getActivity()).inflate(R.layout.top_lunbo_yaowen, null);
        topLayout = (AutoPlayingViewPager_yaowen) topView.findViewById(R.id.banner);
        tv_scroll1 = (MarqueeTextView) topView.findViewById(R.id.tv_scroll1);

        mSearchBar = new SearchBar(getActivity());
        mSearchBar.setEtSubscribeClickListener(this);
        mSearchBar.setCityClickListener(this);

        // The completion listener below calls startFor0 again each time a pass ends, so the
        // marquee keeps looping for as long as the view lives.
        tv_scroll1.startFor0();
        tv_scroll1.setOnMarqueeCompleteListener(new MarqueeTextView.OnMarqueeCompleteListener() {
            @Override
            public void onMarqueeComplete() {
                Log.e("滚动结束", "滚动结束");
                tv_scroll1.startFor0();
            }
        });

        //快讯
        ll_kx = (LinearLayout) topView.findViewById(R.id.ll_kx);
        tv_kx = (VerticalTextview) topView.findViewById(R.id.tv_kx);
        tv_kx.setTextStillTime(5000);//设置停留时长间隔
        tv_kx.setAnimTime(300);//设置进入和退出的时间间隔

        // The header goes in before any reply sets an adapter on the list, since older Android
        // versions reject addHeaderView after setAdapter. With a header present the list wraps the
        // adapter, so getItem for a header position returns null, which ItemClick checks for.
        lv.addHeaderView(topView);
    }

    String code;
    private ListView lv;
    private AutoPlayingViewPager_yaowen topLayout;//播放头条的Pager
    NewsTopAdapter mAdapter;//数据适配器
    private View topView;//headerView
    TextView item_title;
    ImageView large_image;
    List<CityEntity> city;
    /**
     * Media address from the last video lookup; getShortVideoById and getShortVideoByIdzhibo set
     * it, together with pathType, fm, mid, title and jianjie, just before starting the player.
     */
    private String path;
    /**
     * One of "null", "live" or "record", chosen from the address scheme in the video lookups.
     */
    String pathType;
    private String fm;
    /**
     * Result of the last getNewsById lookup; its info id picks the follow-up screen or lookup.
     */
    NewsTop detailNews;
    MarqueeTextView tv_scroll1;
    ImageView detail_loading;
    SearchBar mSearchBar;

    /**
     * Reads the arguments, builds an empty first adapter, requests the city list, registers the
     * list-update receiver and resets paging before any view exists. userinfo is still null here,
     * so the first adapter gets no user.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle b = getArguments();
        // Without arguments text and columns_id become empty and channel_id 0; with channel_id 0
        // initNewsData, initpage and initnewdatepage send no request, so only initNews loads page
        // 1.
        text = b != null ? b.getString("text") : "";
        channel_id = b != null ? b.getInt("id", 0) : 0;
        columns_id = b != null ? b.getString("columns") : "";
        context = getActivity();
        this.newsList = new ArrayList<NewsTop>();
        // A page-1 reply with rows replaces this adapter with a new one built over its own list.
        mAdapter = new NewsTopAdapter(activity, channel_id, newsList, userinfo);
        topnum = 0;
        cityList();
        // This fragment and others send "com.jrcl.listupdate" just before leaving the list. The
        // receiver refreshes the adapter on that broadcast, for example to reset audio state after
        // voiceNum is set to -1. It is registered on the host activity and unregistered in
        // onDestroy.
        myReceiver = new UpdateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jrcl.listupdate");
        getActivity().registerReceiver(myReceiver, filter);
        initData();
        handlerxfc.sendEmptyMessage(1);
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the host activity for adapters, toasts and resources used later in callbacks. onAttach
     * runs before onCreate, so the field is already set when onCreate builds the first adapter.
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Inflates the list layout, wires the host's search, paper and subscribe views to onClick,
     * adds the header, builds the loading dialog and fires the first batch of loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout's params are not resolved against
        // container; the fragment machinery attaches the returned view.
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.news_fragment, null);
        mListView = (PullToRefreshListView) contentView.findViewById(R.id.mListView);
        // Only pull-down refresh is enabled, so onPullUpToRefresh in Refresh does not fire; the
        // next page is requested from the last-item-visible listener instead.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv = mListView.getRefreshableView();
        // These four views live in the host activity's layout, not in news_fragment, and are
        // looked up through getActivity(); a host without st_search, citys or subscribe_img makes
        // the setOnClickListener calls below throw NullPointerException.
        tv_city = (ImageView) this.getActivity().findViewById(R.id.citys);
        etSearch = (TextView) this.getActivity().findViewById(R.id.st_search);
        city_layout = (RelativeLayout) this.getActivity().findViewById(R.id.city_layout);
        etSubscribe = (ImageView) this.getActivity().findViewById(R.id.subscribe_img);
        etSearch.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        etSubscribe.setOnClickListener(this);
        // Loading image over the list; page-1 replies with rows hide it, as does the SET_NEWSLIST
        // message.
        detail_loading = (ImageView) contentView.findViewById(R.id.detail_loading);
        notify_view = (RelativeLayout) contentView.findViewById(R.id.notify_view);
        notify_view_text = (TextView) contentView.findViewById(R.id.notify_view_text);

        //加载头部的内容(轮播图)

        addView();
        // Cancelable loading dialog with a transparent window background and the loading message
        // set below.
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        // Refresh only registers listeners; the loads that follow are the same batch the pull-down
        // listener sends.
        Refresh();
        // These requests are fired together and their replies arrive in any order. The page-1
        // build merges toplist, Welcome.listqt, Welcome.dmptlist and Welcome.newstf as they stand
        // when its reply lands, so on a first launch pinned, dmpt or emergency rows can be absent
        // until a later refresh.
        initFocusNewsxqt();
        getdmptList();
        pageN = 1;
        inittfxw();
        initTopDate(citycode);
        initFocusNews(citycode);
        initkx();
        // On first creation getUser has not run yet, so userinfo is null and page 1 goes through
        // initNews, which itself calls initNewsData; citycode is likewise null, so no city code is
        // sent. A view recreated later uses the user and city read in the last onResume.
        if (userinfo == null) {
            initNews(pageN, citycode);
        } else {
            initNewsData(citycode);
        }
        return contentView;
    }

    /**
     * Registers the pull-down and last-item listeners. Both read sharedPreferences, which is
     * assigned only in getUser, so they rely on onResume having run before the user can pull or
     * scroll.
     */
    private void Refresh() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull-down rereads the city code from preferences, so a city saved since the
                // last load is used; userinfo is not reread here and keeps the value from the last
                // getUser.
                citycode = sharedPreferences.getString("code", "");
                initFocusNewsxqt();
                getdmptList();
                pageN = 1;
                inittfxw();
                initTopDate(citycode);
                initFocusNews(citycode);
                initkx();
                if (userinfo == null) {
                    initNews(pageN, citycode);
                } else {
                    initNewsData(citycode);
                }
                // FinishRefresh runs right after the requests are sent, without waiting for their
                // replies; initNews and initNewsData also call onRefreshComplete when a reply
                // succeeds.
                new FinishRefresh(mListView).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                String userStr = sharedPreferences.getString("loginUser", "");
                Userinfo user = null;
                if (StringUtils.isNotBlank(userStr))
                    user = JSON.parseObject(userStr, Userinfo.class);
                if (user != null && user.getColumns() != null) {
                    user.getColumns();
                }
                // Each time the last row becomes visible a new page request goes out; initpage
                // raises pageN before sending, so two triggers before a reply ask for two
                // consecutive pages, for example pages 2 and 3.
                initpage(citycode);
                new FinishRefresh(mListView).execute();
            }
        });
    }

    /**
     * Requests the channel's pinned items. A non-empty reply other than "[]" replaces toplist; an
     * empty reply or a failure keeps the previous list. Because it runs in parallel with the
     * banner and page-1 loads, only replies that land after it see the new items.
     */
    private void initTopDate(final String citycode) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools
                .getRequestURL(getString(R.string.getAdInfoN));
        params.put("channelid", channel_id);
        // Null and blank city codes both leave the citycode parameter out of the request.
        if (citycode != null && StringUtils.isNotBlank(citycode)) {
            params.put("citycode", citycode);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // new String(bytes) decodes with the platform default charset, which is UTF-8 on
                // Android.
                String str = new String(arg2);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    toplist = JSON.parseArray(str, NewsTop.class);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
            }
        });
    }

    /**
     * Fetches the city list into city; an empty or "[]" reply or a failure keeps the previous
     * value.
     */
    private void cityList() {
        String url = MyTools
                .getRequestURL(getString(R.string.cityList));
        HttpUtil.post(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    city = JSON.parseArray(str, CityEntity.class);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
            }
        });
    }

    /**
     * Loads page 1 for the logged-out path and shows it at once, merged with pinned items only,
     * then relies on initNewsData, called from its reply, to rebuild page 1 with the other-news,
     * dmpt and emergency rows as well.
     */
    private void initNews(int pageNow, final String citycode) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools
                .getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        params.put("pagenow", pageNow);
        params.put("channels", channel_id);
        // The device id is sent only when non-blank.
        String deviceId = MyTools.getUniquePsuedoID();
        if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
            params.put("deviceId", deviceId);
        }
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
        } else {
            // Logged-out requests send an empty userid here, while initNewsData leaves the
            // parameter out.
            params.put("userid", "");
        }
        if (citycode != null && StringUtils.isNotBlank(citycode)) {
            params.put("citycode", citycode);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    NewsTopOne newsTop = JSON.parseObject(str, NewsTopOne.class);
                    totalPage = newsTop.getPageSize();
                    newsList = new ArrayList<NewsTop>();
                    newsList = newsTop.getDatas();
                    int pageNow = newsTop.getPageNow();
                    // This starts a second page-1 request, and initNewsData sets pageN to 1 before
                    // the loop below compares showpage with it. When that request returns it
                    // replaces newsList and the adapter again, so the list built below shows until
                    // then; if channel_id is 0 initNewsData sends nothing and the list built below
                    // stays.
                    initNewsData(citycode);
                    if (newsList.size() > 0) {
                        boolean istop = false;
                        for (int i = 0; i < newsList.size(); i++) {
                            NewsTop new1 = newsList.get(i);
                            if (new1.getIstop() > 0) {
                                istop = true;
                            }
                        }
                        mListView.setVisibility(View.VISIBLE);
                        detail_loading.setVisibility(View.GONE);
                        //显示头条插入
                        if (toplist != null) {
                            // Pinned items whose showpage equals pageN and whose area is non-zero
                            // go into the list; area 0 items belong to the banner. They are
                            // inserted in toplist order, so earlier inserts shift later ones: with
                            // 10 rows, locations 3 and 5 land at 3 and 5 of the growing list, and
                            // location 12 is appended as row 12. Marking them isnews "no" sends
                            // their taps through the adtype branch of ItemClick.
                            for (NewsTop new2 : toplist) {
                                if (newsList.size() > 0 && new2 != null
                                        && new2.getShowpage() == pageN) {
                                    new2.setIsnews("no");
                                    if (new2.getArea() != 0) {
                                        if (newsList.size() > new2.getLocation()) {
                                            newsList.add(new2.getLocation(), new2);
                                        } else {
                                            newsList.add(new2);
                                        }
                                    }
                                }
                            }
                        }
                        // newsList now refers to the reply's list, so a new adapter is built over
                        // it instead of notifying the old one.
                        mAdapter = new NewsTopAdapter(activity, channel_id, newsList, userinfo);
                        mListView.setAdapter(mAdapter);
                        mListView.setOnItemClickListener(ItemClick);
                        mAdapter.notifyDataSetInvalidated();
                        mListView.setOnItemClickListener(ItemClick);
                    }
                }
                // Ends the pull indicator after any successful reply, even an empty one; the
                // failure path below leaves it to FinishRefresh.
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                // A failure shows a toast and leaves the current rows in place.
                T.showShort(activity, "网络错误");
            }
        });
    }

    private NoDateAdapter noAapter;
    /**
     * Base index for placing other-news rows: newsList size minus 8 after pinned items are merged
     * into page 1, computed in initNewsData and reused unchanged by next-page loads. initData and
     * the SET_NEWSLIST message reset it to 0.
     */
    int topnum = 0;
    int flag = 0;
    private String columns_id;

    /**
     * Builds page 1 in full: the reply's rows, then pinned items, then Welcome.listqt rows spaced
     * three apart near the end, then the dmpt placeholder, then the emergency item at the top, and
     * shows it through a new adapter. It resets pageN to 1 first, so a call while paging restarts
     * paging from page 1. Nothing is sent when channel_id is 0 or less.
     */
    private void initNewsData(final String citycode) {
        pageN = 1;
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools
                .getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        params.put("pagenow", pageN);
        if (channel_id > 0) {
            params.put("channels", channel_id);
            String deviceId = MyTools.getUniquePsuedoID();
            if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
                params.put("deviceId", deviceId);
            }
            // userid is left out entirely when logged out.
            if (userinfo != null) {
                params.put("userid", userinfo.getId());
            }
            if (citycode != null && StringUtils.isNotBlank(citycode)) {
                params.put("citycode", citycode);
            }
            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String str = new String(arg2);
                    // A blank or "[]" reply changes nothing, and the failure handler is empty, so
                    // in both cases the previous rows stay.
                    if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                        NewsTopOne newsTop = JSON.parseObject(str, NewsTopOne.class);
                        totalPage = newsTop.getPageSize();
                        newsList = newsTop.getDatas();
                        int pageNow = newsTop.getPageNow();
                        if (newsList.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            detail_loading.setVisibility(View.GONE);
                            //显示头条插入
                            if (toplist != null) {
                                // Same pinned-item merge as in initNews; pageN was set to 1 at the
                                // start of this method, so only items for page 1 are used.
                                for (NewsTop new2 : toplist) {
                                    if (newsList.size() > 0 && new2 != null
                                            && new2.getShowpage() == pageN) {
                                        new2.setIsnews("no");
                                        if (new2.getArea() != 0) {
                                            if (newsList.size() > new2.getLocation()) {
                                                newsList.add(new2.getLocation(), new2);
                                            } else {
                                                newsList.add(new2);
                                            }
                                        }
                                    }
                                }
                            }
                            //插入其他新闻
                            topnum = newsList.size() - 8;
                            // topnum was just set to the row count minus 8; other-news rows go to
                            // topnum + 2 + 3i on the growing list. Example with 20 rows: topnum is
                            // 12, item 0 goes to 14 (21 rows), item 1 to 17 (22), item 2 to 20
                            // (23); item 3 computes 23, equal to the size, so the second check
                            // appends it; item 4 computes 26 against 24 rows and is skipped. With
                            // fewer than 8 rows topnum is negative and nothing is inserted.
                            if (topnum >= 0) {
                                for (int i = 0; i < Welcome.listqt.size(); i++) {
                                    if (i * 3 < newsList.size() && topnum + 2 + i * 3 < newsList.size()) {
                                        newsList.add(topnum + 2 + i * 3, Welcome.listqt.get(i));
                                    }

                                    if (topnum + 2 + i * 3 == newsList.size()) {
                                        newsList.add(Welcome.listqt.get(i));
                                    }

                                }
                            }

                            //插入电文
                            if (Welcome.dmptlist.size() > 0) {
                                // The placeholder is inserted after the pinned and other-news
                                // rows, so its index 4 counts those rows too.
                                NewsTop news1 = new NewsTop();
                                news1.setNewstype(66);
                                news1.setTitle("aaa");
                                // The placeholder item of type 66 marks where the adapter shows
                                // the Welcome.dmptlist block, at 4 or at the end of a shorter
                                // list.
                                newsList.add(Math.min(4, newsList.size()), news1);
                            }

                            // The emergency item from inittfxw goes to row 0 only if its reply
                            // arrived before this one. It is inserted last, so none of the indexes
                            // used above are shifted by it.
                            if (pageN == 1) {
                                if (Welcome.newstf != null) {
                                    newsList.add(0, Welcome.newstf);
                                }
                            }
                            // A new adapter over the rebuilt list replaces the one initNews or an
                            // earlier load set.
                            mAdapter = new NewsTopAdapter(activity, channel_id, newsList, userinfo);
                            mListView.setAdapter(mAdapter);
                            mListView.setOnItemClickListener(ItemClick);
                        }
                    }
                    mListView.onRefreshComplete();
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                }
            });
        }
    }

    /**
     * Same next-page merge as initpage, but it posts to getAllNews with the channel sent as
     * channelid, and it notifies the adapter only when mAdapter is non-null.
     */
    private void initnewdatepage(final String citycode) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools
                .getRequestURL(getString(R.string.getAllNews));
        // pageN is incremented before the request is sent, and stepped back if the request fails.
        params.put("pagenow", ++pageN);
        if (channel_id > 0) {
            params.put("channelid", channel_id);
            String deviceId = MyTools.getUniquePsuedoID();
            if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
                params.put("deviceId", deviceId);
            }
            if (userinfo != null) {
                params.put("userid", userinfo.getId());
            } else {
                params.put("userid", "");
            }
            if (citycode != null && StringUtils.isNotBlank(citycode)) {
                params.put("citycode", citycode);
            }
            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String str = new String(arg2);

                    Log.e("新闻", "新闻");
                    if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                        NewsTopOne newsTop = JSON.parseObject(str, NewsTopOne.class);
                        listpage = newsTop.getDatas();
                        totalPage = newsTop.getPageSize();
                        int pageNow = newsTop.getPageNow();
                        if (listpage.size() > 0) {
                            // Removing from the end keeps the indexes of rows not yet checked
                            // valid.
                            for (int b = listpage.size() - 1; b >= 0; b--) {
                                if (listpage.get(b).getIstop() > 0) {
                                    listpage.remove(b);
                                }
                            }
                            //显示头条插入
                            if (toplist != null) {
                                for (NewsTop new2 : toplist) {
                                    if (listpage.size() > 0 && new2 != null
                                            && new2.getShowpage() == pageN) {
                                        new2.setIsnews("no");
                                        if (new2.getArea() != 0) {
                                            if (listpage.size() > new2.getLocation()) {
                                                listpage.add(new2.getLocation(), new2);
                                            } else {
                                                listpage.add(new2);
                                            }
                                        }
                                    }
                                }
                            }
                            //插入其他新闻
                            newsList.addAll(listpage);
                            for (int i = 0; i < Welcome.listqt.size(); i++) {
                                if (i >= (pageN - 1) * 4) {
                                    if (topnum + 2 + i * 3 < newsList.size()) {
                                        Log.e("索引aa", "索引aa" + (topnum + 2 + i * 3));
                                        newsList.add(topnum + 2 + i * 3, Welcome.listqt.get(i));
                                    }
                                }
                                if (topnum + 2 + i * 3 == newsList.size()) {
                                    newsList.add(Welcome.listqt.get(i));
                                }
                            }
                            if (newsList != null && newsList.size() > 0 && mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                                mListView.setOnItemClickListener(ItemClick);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    // A failure rolls the counter back and shows a network-error toast.
                    pageN--;
                    T.showShort(activity, "网络错误");
                }
            });
        }
    }

    /**
     * Requests the next page and appends it to newsList: rows with istop above 0 are dropped,
     * pinned items for this page are inserted at their location within the page, the page is
     * appended, and other-news rows for this page are spaced through the whole list. Nothing is
     * sent when channel_id is 0 or less.
     */
    private void initpage(final String citycode) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools
                .getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        // The page counter moves forward before the request goes out. A failed reply rolls it
        // back; an empty one does not, so that page number is never requested again until a
        // refresh resets pageN to 1.
        params.put("pagenow", ++pageN);
        if (channel_id > 0) {
            params.put("channels", channel_id);
            String deviceId = MyTools.getUniquePsuedoID();
            if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
                params.put("deviceId", deviceId);
            }
            if (userinfo != null) {
                params.put("userid", userinfo.getId());
            } else {
                params.put("userid", "");
            }
            if (citycode != null && StringUtils.isNotBlank(citycode)) {
                params.put("citycode", citycode);
            }
            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String str = new String(arg2);
                    if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                        NewsTopOne newsTop = JSON.parseObject(str, NewsTopOne.class);
                        listpage = newsTop.getDatas();
                        totalPage = newsTop.getPageSize();
                        int pageNow = newsTop.getPageNow();
                        if (listpage.size() > 0) {
                            //去除顶闻
                            for (int b = listpage.size() - 1; b >= 0; b--) {
                                if (listpage.get(b).getIstop() > 0) {
                                    listpage.remove(b);
                                }
                            }
                            //显示头条插入
                            if (toplist != null) {
                                // pageN has already been raised, so pinned items with showpage 2
                                // merge into the page-2 reply, and their location counts rows
                                // within this page, not within newsList.
                                for (NewsTop new2 : toplist) {
                                    if (listpage.size() > 0 && new2 != null
                                            && new2.getShowpage() == pageN) {
                                        new2.setIsnews("no");
                                        if (new2.getArea() != 0) {
                                            if (listpage.size() > new2.getLocation()) {
                                                listpage.add(new2.getLocation(), new2);
                                            } else {
                                                listpage.add(new2);
                                            }
                                        }
                                    }
                                }
                            }
                            //插入其他新闻
                            newsList.addAll(listpage);
                            for (int i = 0; i < Welcome.listqt.size(); i++) {
                                // Only other-news rows from index (pageN - 1) * 4 on are
                                // candidates, still placed at topnum + 2 + 3i in the whole list.
                                // On page 2 with topnum 12 and 40 rows, item 4 goes to index 26
                                // and item 5 to 29; items 0 to 3 are left to the page-1 build.
                                if (i >= (pageN - 1) * 4) {
                                    if (i * 3 < newsList.size() && topnum + 2 + i * 3 < newsList.size()) {
                                        Log.e("索引", "索引" + topnum + "2" + i * 3);
                                        newsList.add(topnum + 2 + i * 3, Welcome.listqt.get(i));
                                    }
                                }
                                // This append check sits outside the page filter, so any item
                                // whose computed index equals the current size is appended,
                                // whatever its i.
                                if (topnum + 2 + i * 3 == newsList.size()) {
                                    newsList.add(Welcome.listqt.get(i));
                                }
                            }
                            // Appends are shown by notifying the current adapter rather than
                            // setting a new one, so the list keeps its scroll position.
                            if (newsList != null && newsList.size() > 0) {
                                mAdapter.notifyDataSetChanged();
                                mListView.setOnItemClickListener(ItemClick);
                            }

                        }
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    // Rolling back here lets the next last-row trigger ask for the same page
                    // again.
                    pageN--;
                }
            });
        }
    }

    /**
     * Reads the login and city from preferences into userinfo, citycode and cityName; an empty
     * "loginUser" value clears userinfo. It is the only place sharedPreferences is assigned.
     */
    private void getUser() {
        sharedPreferences = SPUtils.get(context);
        String userstr = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(userstr)) {
            userinfo = JSON.parseObject(userstr, Userinfo.class);
        } else {
            userinfo = null;
        }
        citycode = sharedPreferences.getString("code", "");
        cityName = sharedPreferences.getString("cityname", "");
    }

    /**
     * Puts paging back at page 1 with no other-news offset; called once from onCreate before any
     * load.
     */
    private void initData() {
        pageN = 1;
        topnum = 0;
    }

    /**
     * Opens the screen for a tapped list row. getItem goes through the adapter the list wraps
     * around mAdapter, so positions that fall on the header give null and are ignored by the check
     * below. The row is marked clicked and its title greyed before any navigation starts.
     */
    AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position,
                                long id) {
            NewsTop news = (NewsTop) arg0.getAdapter().getItem(position);
            if (news == null) {
                return;
            }
            // Assumes the tapped row's layout has an item_title view; a row without one makes
            // setTextColor throw NullPointerException.
            TextView tv = (TextView) view.findViewById(R.id.item_title);
            news.setIsclick(true);
            tv.setTextColor(activity.getResources().getColor(R.color.ss_comment_time));
            MC.umengEvent(getActivity(), "news_clicked",
                    "新闻列表点击", "" + news.getId(), news.getTitle(), "",
                    news.getColumnid(), news.getChannelid() + "", "", "",
                    "");
            // Analytics and the article-click record run before navigation; any exception from
            // maidian_articleclick is swallowed so it does not block opening the item.
            MaiDianUtil.clicktext = text;
            try {
                MaiDianUtil.maidian_articleclick(getActivity(), "", text + "/" + news.getKeyword(), "/", "" + news.getId());
            } catch (Exception e) {

            }
            // Rows marked isnews "no" are pinned items from toplist and dispatch on adtype: 1
            // opens the live screen with the info id, 0 a web page through JumpTo with the item's
            // url, 2 the photo screen, 5 a short-video lookup; adtype 3 and any other value do
            // nothing. ISNEWS is 1 on this path and is passed to the photo screen.
            if (StringUtils.isNotBlank(news.getIsnews()) && news.getIsnews().equals("no")) {
                ISNEWS = 1;
                if (news.getAdtype() == 1) {
                    // Reloads the login from preferences so the live screen gets the current user
                    // rather than the one read at the last resume.
                    getUser();
                    //直播跳转
                    Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                    intent.putExtra("liveid", news.getInfoid());
                    intent.putExtra("user", userinfo);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);

                } else if (news.getAdtype() == 0) {
                    Intent oneintent = new Intent(getActivity(), JumpTo.class);
                    oneintent.putExtra("Title", news.getTitle());
                    oneintent.putExtra("Url", news.getUrl());
                    oneintent.putExtra("PicUrl", news.getTitleimg());
                    getActivity().startActivity(oneintent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 2) {
                    Intent oneintent = new Intent(getActivity(), PhtotActivity.class);
                    oneintent.putExtra("news", news);
                    oneintent.putExtra("id", news.getId());
                    oneintent.putExtra("IsNews", ISNEWS);
                    getActivity().startActivity(oneintent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (news.getAdtype() != 3) {
                    if (news.getAdtype() == 5) {
                        getShortVideoById("" + news.getId());
                    }
                }
            } else {
                // Regular rows dispatch on newstype: 1 photo, 3 and 7 the two project screens, 4
                // the link screen, 5 a short-video lookup, 8, 9, 10 and 12 a getNewsById lookup
                // first, 55 and 66 a web page whose URL is the summary, and anything else the
                // plain detail screen.
                ISNEWS = 0;
                if (news.getNewstype() == 1) {
                    Intent oneintent = new Intent(getActivity(), PhtotActivity.class);
                    oneintent.putExtra("news", news);
                    oneintent.putExtra("id", news.getId());
                    oneintent.putExtra("IsNews", ISNEWS);
                    oneintent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(oneintent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                    // Leave steps: MyApplication.close() runs, voiceNum becomes -1 and the
                    // list-update broadcast goes out. Every branch on this path repeats them after
                    // starting its screen; the lookup branches run them once their reply launches
                    // a screen, and the default branch skips them.
                    MyApplication.close();
                    Intent intent = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent);
                } else if (news.getNewstype() == 3) {
                    Intent oneintent = new Intent(getActivity(), NewsProjectActivity.class);
                    oneintent.putExtra("isFromMain", false);
                    oneintent.putExtra("news", news);
                    oneintent.putExtra("id", news.getId());
                    oneintent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(oneintent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                    MyApplication.close();
                    Intent intent = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent);
                } else if (news.getNewstype() == 4) {
                    Intent oneintent = new Intent(getActivity(), NewsLinkActivity.class);
                    oneintent.putExtra("isFromMain", false);
                    oneintent.putExtra("news", news);
                    oneintent.putExtra("id", news.getId());
                    oneintent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(oneintent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                    MyApplication.close();
                    Intent intent = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent);
                } else if (news.getNewstype() == 5) {
                    getShortVideoById("" + news.getId());
                } else if (news.getNewstype() == 7) {
                    Intent oneintent = new Intent(getActivity(), NewsProjectActivity_news.class);
                    oneintent.putExtra("isFromMain", false);
                    oneintent.putExtra("news", news);
                    oneintent.putExtra("id", news.getId());
                    oneintent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(oneintent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                    MyApplication.close();
                    Intent intent = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent);
                } else if (news.getNewstype() == 8) {
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 9) {
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 10) {
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 12) {
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 55) {
                    Intent oneintent = new Intent(getActivity(), JumpTo.class);
                    oneintent.putExtra("Title", news.getTitle());
                    oneintent.putExtra("Url", news.getSummary());
                    oneintent.putExtra("PicUrl", news.getTitleimg());
                    getActivity().startActivity(oneintent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                    MyApplication.close();
                    Intent intent = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent);
                } else if (news.getNewstype() == 66) {
                    Intent oneintent = new Intent(getActivity(), JumpTo.class);
                    oneintent.putExtra("Title", news.getTitle());
                    oneintent.putExtra("Url", news.getSummary());
                    oneintent.putExtra("PicUrl", news.getTitleimg());
                    getActivity().startActivity(oneintent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                    MyApplication.close();
                    Intent intent = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent);
                } else {
                    // The default branch opens the detail screen with no transition override and
                    // without the leave steps.
                    Intent oneintent = new Intent(getActivity(), NewsDetail.class);
                    oneintent.putExtra("isFromMain", false);
                    oneintent.putExtra("news", news);
                    oneintent.putExtra("id", news.getId());
                    oneintent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(oneintent);
                }
            }
        }
    };

    /**
     * Handles taps on banner pages. Unlike ItemClick, it logs analytics only for pinned items and
     * with the keyword, maps adtype 12 instead of 5, has no newstype 5, 55 or 66 branches, so
     * those open the plain detail screen, and runs the leave steps only through the getNewsById
     * lookups.
     */
    private AutoPlayingViewPager_yaowen.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager_yaowen.OnPageItemClickListener() {
        @Override
        public void onPageItemClick(int position) {
            // position indexes mAutoPlayInfoList, which includes the area-0 pinned items
            // initFocusNews inserted; the listener is set only after that list is filled.
            NewsTop news = mAutoPlayInfoList.get(position);
            if (StringUtils.isNotBlank(news.getIsnews()) && news.getIsnews().equals("no")) {
                ISNEWS = 1;
                MC.umengEvent(getActivity(), "news_clicked",
                        "新闻列表点击", "" + news.getId(), news.getTitle(), "",
                        news.getKeyword(), "", "", "",
                        "");
                MaiDianUtil.clicktext = text;
                try {
                    MaiDianUtil.maidian_articleclick(getActivity(), "", text + "/" + news.getKeyword(), "/", "" + news.getId());
                } catch (Exception e) {

                }
                if (news.getAdtype() == 1) {
                    getUser();
                    //直播跳转
                    Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                    intent.putExtra("liveid", news.getInfoid());
                    intent.putExtra("user", userinfo);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);

                } else if (news.getAdtype() == 0) {
                    Intent oneintent = new Intent(getActivity(), JumpTo.class);
                    oneintent.putExtra("Title", news.getTitle());
                    oneintent.putExtra("Url", news.getUrl());
                    oneintent.putExtra("PicUrl", news.getTitleimg());
                    getActivity().startActivity(oneintent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 2) {
                    Intent oneintent = new Intent(getActivity(), PhtotActivity.class);
                    oneintent.putExtra("news", news);
                    oneintent.putExtra("id", news.getId());
                    oneintent.putExtra("IsNews", ISNEWS);
                    getActivity().startActivity(oneintent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (news.getAdtype() != 3) {
                    // adtype 12 passes the context, info id and user to a new LiveUtil; adtype 3
                    // and other values do nothing.
                    if (news.getAdtype() == 12) {
                        LiveUtil liveUtil = new LiveUtil(context, news.getInfoid(), userinfo);
                    }
                }
            } else {
                ISNEWS = 0;
                if (news.getNewstype() == 1) {
                    Intent oneintent = new Intent(getActivity(), PhtotActivity.class);
                    oneintent.putExtra("news", news);
                    oneintent.putExtra("id", news.getId());
                    oneintent.putExtra("IsNews", ISNEWS);
                    oneintent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(oneintent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 3) {
                    Intent oneintent = new Intent(getActivity(), NewsProjectActivity.class);
                    oneintent.putExtra("isFromMain", false);
                    oneintent.putExtra("news", news);
                    oneintent.putExtra("id", news.getId());
                    oneintent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(oneintent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 4) {
                    Intent oneintent = new Intent(getActivity(), NewsLinkActivity.class);
                    oneintent.putExtra("isFromMain", false);
                    oneintent.putExtra("news", news);
                    oneintent.putExtra("id", news.getId());
                    oneintent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(oneintent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 7) {
                    Intent oneintent = new Intent(getActivity(), NewsProjectActivity_news.class);
                    oneintent.putExtra("isFromMain", false);
                    oneintent.putExtra("news", news);
                    oneintent.putExtra("id", news.getId());
                    oneintent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(oneintent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 8) {
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 9) {
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 10) {
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 12) {
                    getNewsById(news.getId(), news);
                } else {
                    Intent oneintent = new Intent(getActivity(), NewsDetail.class);
                    oneintent.putExtra("isFromMain", false);
                    oneintent.putExtra("news", news);
                    oneintent.putExtra("id", news.getId());
                    oneintent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(oneintent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        }
    };

    private int NewsRandom() {
        Random random = new Random();
        for (int i = 0; i < 8; i++) {
        }
        return ISNEWS;
    }

    /**
     * 是否以新闻形式展示内容
     */

    private int ISNEWS;//是否以新闻形式展示

    /**
     * Null until the first banner reply with pages; onResume restarts playback only when it holds
     * items.
     */
    private List<NewsTop> mAutoPlayInfoList;//头条的新闻列表
    private UpdateBroadcastReceiver myReceiver;

    /**
     * Drops the adapter, stops the banner and calls HttpUtil.cancel(). The receiver stays
     * registered until onDestroy, so it and onResume both check mAdapter for null before
     * notifying.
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
     * Unregisters the receiver on the same activity it was registered on in onCreate;
     * getActivity() still returns it here because onDetach comes after onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(myReceiver);
        topLayout.stopPlaying();
        HttpUtil.cancel();
        Log.d(TAG, "channel_id = " + channel_id);
    }

    /**
     * Restarts the banner when it has pages, then getUser reloads the login and city that the
     * pull-down, last-item and page loads read. Notifying the adapter redraws rows whose state
     * changed while another screen was open.
     */
    @Override
    public void onResume() {
        // 开始轮播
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
     * Stops the banner while the fragment is not resumed; onResume starts it again.
     */
    @Override
    public void onPause() {
        // 停止轮播
        topLayout.stopPlaying();
        super.onPause();
    }

    /**
     * Handles the host's search, subscribe and paper views. Each handled view starts its target
     * and then runs MyApplication.close(), sets voiceNum to -1 and sends the list-update
     * broadcast; other ids fall to the default case and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.st_search:
                //进入搜索页面,进行搜索工作
                MC.umengEvent(getActivity(), "news_search_clicked",
                        "首页点击搜索按钮", "", "", "", "", "", "", "", "");
                Intent intent = new Intent(activity, SearchNewsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                MyApplication.close();
                Intent intent0 = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum = -1;
                getActivity().sendBroadcast(intent0);
                break;
            case R.id.subscribe_img:
                //进入订阅页面
                TopNewsActivity topNewsActivity = (TopNewsActivity) getActivity();
                // The cast above requires the host to be TopNewsActivity; under any other activity
                // it throws ClassCastException.
                topNewsActivity.jumpToChannel();
                MyApplication.close();
                Intent intent2 = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum = -1;
                getActivity().sendBroadcast(intent2);
                break;
            case R.id.citys:
                //电子报
                MC.umengEvent(getActivity(), "paper_clicked",
                        "电子报", "", "", "", "", "", "", "", "");
                Intent intent1 = new Intent(activity, PaperActivity.class);
                // Started for a result; onActivityResult reads the city code and name back when
                // the result code is 12.
                startActivityForResult(intent1, 12);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                MyApplication.close();
                Intent intent3 = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum = -1;
                getActivity().sendBroadcast(intent3);
                break;
            default:
                break;
        }

    }

    /**
     * Result code 12 copies the returned city code and name into the fields, where the next load
     * that reads them picks them up.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 12) {
            citycode = data.getStringExtra("citycode");
            cityName = data.getStringExtra("cityname");
        }
    }

    /**
     * Inner class so it can reach mAdapter; it refreshes the rows on each list-update broadcast,
     * including the ones this fragment sends itself.
     */
    public class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // mAdapter is null between onDestroyView and onDestroy while the receiver is still
            // registered.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private final static String TAG = "NewsFragment";

    //拼接热点数据
    private void initFocusNewsxqt() {
        // Loads other-news items into listqt and appends them to whatever newsList holds when the
        // reply lands, then shows them through a new adapter. A page-1 reply arriving later
        // replaces newsList and these appended rows are gone; the page-1 build places
        // Welcome.listqt rows instead.
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools
                .getRequestURL(getString(R.string.getFocusNews));
        params.put("userid", "6021");
        String urlxqt = MyTools.getRequestURL(getString(R.string.getOtherNews));
        HttpUtil.post(urlxqt, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    listqt = JSON.parseArray(str, NewsTop.class);
                    newsList.addAll(listqt);

                    mAdapter = new NewsTopAdapter(activity, channel_id, newsList, userinfo);
                    mListView.setAdapter(mAdapter);
                    mListView.setOnItemClickListener(ItemClick);
                    mAdapter.notifyDataSetInvalidated();
                    mListView.setOnItemClickListener(ItemClick);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                // A failure of this request hides the banner as well; the next initFocusNews reply
                // with pages shows it again.
                topLayout.setVisibility(View.GONE);
            }
        });
    }

    //初始化热点新闻数据
    private void initFocusNews(final String citycode) {
        // Loads the banner pages into mAutoPlayInfoList, inserts area-0 pinned items whose
        // showpage equals pageN at their location (with 5 pages, location 2 goes to index 2 and
        // location 7 is appended), then restarts the pager over the new list. Pinned items appear
        // only if initTopDate's reply arrived first.
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools
                .getRequestURL(getString(R.string.getFocusNews));
        params.put("channelid", channel_id);
        if (userinfo != null)
            params.put("userid", userinfo.getId());
        if (citycode != null && StringUtils.isNotBlank(citycode)) {
            params.put("citycode", citycode);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    mAutoPlayInfoList = JSON.parseArray(str, NewsTop.class);
                    if (mAutoPlayInfoList != null
                            && mAutoPlayInfoList.size() > 0) {
                        //插入顶闻
                        if (toplist != null) {
                            for (NewsTop top : toplist) {
                                if (mAutoPlayInfoList.size() > 0 && top.getShowpage() == pageN) {
                                    top.setIsnews("no");
                                    if (top.getArea() == 0) {
                                        if (mAutoPlayInfoList.size() > top.getLocation()) {
                                            mAutoPlayInfoList.add(top.getLocation(), top);
                                        } else {
                                            mAutoPlayInfoList.add(top);
                                        }
                                    }
                                }
                            }
                        }
                        topLayout.setVisibility(View.VISIBLE);
                        // Playback stops before initialize rebuilds the pager and starts again
                        // after the click listener is attached, so the new cycle runs over the new
                        // list.
                        topLayout.stopPlaying();
                        topLayout.initialize(
                                mAutoPlayInfoList).build();
                        topLayout.setOnPageItemClickListener(onPageItemClickListener);
                        topLayout.startPlaying();
                    } else {
                        // The banner is hidden on an empty reply and on failure, and shown again
                        // by the next load that has data.
                        topLayout.setVisibility(View.GONE);
                    }
                } else {
                    topLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                topLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads the login from preferences without touching the fragment's fields and returns null
     * when nothing is stored; being static, it needs only a Context.
     */
    public static Userinfo getLoginCustomer(Context context) {
        SharedPreferences sharedPreferences = SPUtils.get(context);
        String users = sharedPreferences.getString("loginUser", "");
        Userinfo loginCustomer = null;
        if (StringUtils.isNotBlank(users)) {
            loginCustomer = JSON.parseObject(users, Userinfo.class);
        }
        return loginCustomer;
    }

    /**
     * Fetches a short video by id and opens the player. Replies that are blank, "[]" or four
     * characters or shorter do nothing; a missing or unsupported address shows a toast instead.
     * The chosen address and metadata are stored in fields before the launch.
     */
    private void getShortVideoById(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools
                .getRequestURL(getResources().getString(
                        R.string.getShortVideoById));
        Userinfo loginCustomer = getLoginCustomer(getActivity());
        params.put("id", id);
        if (loginCustomer != null) {
            params.put("userid", loginCustomer.getId());
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")
                        && str.length() > 4) {
                    ShortVideoBean short1 = JSON.parseObject(str,
                            ShortVideoBean.class);
                    FragmentActivity activity = getActivity();
                    fm = short1.getScreenshot();
                    mid = short1.getVideoid();
                    title = short1.getNAME();
                    jianjie = short1.getIntroduction();
                    path = short1.getSourceurl();
                    if (path != null && path.trim().length() != 0) {
                        pathType = "null";
                        if (path.startsWith("http")
                                || path.startsWith("rtmp")) {
                            if (path.startsWith("rtmp")) {
                                pathType = "live";
                            } else if (path.startsWith("http")
                                    && path.contains(".flv")) {
                                pathType = "live";
                            } else {
                                pathType = "record";
                            }
                            Log.d("ipAddress1", path.substring(7).split("/")[0]);
                        } else {
                            Toast toast = Toast.makeText(getActivity(),
                                    "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG);
                            toast.show();
                            return;
                        }
                        //此处跳转
                        VideoActivity_short.intentTo1(activity, path, pathType,
                                "1", fm, mid, title, jianjie, "0", short1.getPublishtime(), "" + short1.getId(),
                                "" + short1.getIscollect());
                        MyApplication.close();
                        Intent intent5 = new Intent("com.jrcl.listupdate");
                        NewsTopAdapter.voiceNum = -1;
                        getActivity().sendBroadcast(intent5);
                    } else {
                        Toast toast = Toast.makeText(getActivity(),
                                "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG);
                        toast.show();
                    }


                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                Toast toast = Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放",
                        Toast.LENGTH_LONG);
                toast.show();
            }
        });

    }

    /**
     * Fetches a live event by id and opens the live player. The address is the rtmp url, or the
     * record url when the state is "offline"; a null or other state keeps the rtmp url. pathType
     * starts as "live" and is then set by the same scheme rules as in getShortVideoById.
     */
    private void getShortVideoByIdzhibo(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools
                .getRequestURL(getActivity().getResources().getString(
                        R.string.getLiveEventById));
        Userinfo loginCustomer = getLoginCustomer(getActivity());
        params.put("id", id);
        if (loginCustomer != null) {
            params.put("userid", loginCustomer.getId());
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")
                        && str.length() > 4) {
                    LiveVideoBean short1 = JSON.parseObject(str,
                            LiveVideoBean.class);
                    FragmentActivity activity = getActivity();
                    fm = short1.getCapture();
                    mid = "" + short1.getActid();
                    path = short1.getRtmpurl();
                    if (short1.getState() != null) {
                        if (short1.getState().equals("offline")) {
                            path = short1.getRecordurl();
                            //暂无直播
                        } else if (short1.getState().equals("online")) {
                            path = short1.getRtmpurl();
                            //直播
                        }
                    }
                    pathType = "live";
                    // A missing path, or one that is neither http nor rtmp, shows the toast and
                    // the player is not opened.
                    if (path != null && (path.startsWith("http")
                            || path.startsWith("rtmp"))) {
                        if (path.startsWith("rtmp")) {
                            pathType = "live";
                        } else if (path.startsWith("http")
                                && path.contains(".flv")) {
                            pathType = "live";
                        } else {
                            pathType = "record";
                        }
                        Log.d("ipAddress1", path.substring(7).split("/")[0]);
                    } else {
                        Toast toast = Toast.makeText(getActivity(),
                                "当前未开启直播", Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                    // The player gets the event's name, description and start time; the leave
                    // steps follow the launch.
                    VideoActivity2_zbtwByTx.intentTo1(activity, path, pathType,
                            "1", fm, mid, short1.getName(), short1.getDescription(), "1", short1.getStarttime(), "" + short1.getId(),
                            "");
                    MyApplication.close();
                    Intent intent5 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent5);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                Toast toast = Toast.makeText(getActivity(), "网络异常",
                        Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    TextView publish_time;
    TextView section_text;
    private TextView notify_view_text;

    private void initNotify() {
    }

    /**
     * Looks up a news item by id and continues with its info id, chosen by the tapped item's
     * newstype: 8 fetches the live event, 9 opens the live news screen, 10 opens
     * StretchDetailsActivity, 12 fetches the short video. Types 9, 10 and 12 do nothing when the
     * info id is null, and a failed lookup does nothing.
     */
    private void getNewsById(int id, final NewsTop mynews) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools
                .getRequestURL(context.getResources().getString(
                        R.string.getNewsByID));
        params.put("newsid", id);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    detailNews = JSON.parseObject(str, NewsTop.class);
                    if (mynews.getNewstype() == 8) {
                        getShortVideoByIdzhibo("" + detailNews.getInfoId());
                        //直播
                    } else if (mynews.getNewstype() == 9) {
                        if (detailNews.getInfoId() != null) {
                            LiveEntity live = new LiveEntity();
                            // The info id must be a decimal integer string here, or
                            // Integer.parseInt throws NumberFormatException.
                            live.setId(Integer.parseInt(detailNews.getInfoId()));
                            Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                            intent.putExtra("live", live);
                            intent.putExtra("user", userinfo);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(
                                    R.anim.slide_in_right, R.anim.slide_out_left);
                            MyApplication.close();
                            Intent intent3 = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(intent3);
                        }
                    } else if (mynews.getNewstype() == 10) {
                        if (detailNews.getInfoId() != null) {
                            Intent intent = new Intent(context, StretchDetailsActivity.class);
                            intent.putExtra("id", detailNews.getInfoId() + "");
                            startActivity(intent);
                            getActivity().overridePendingTransition(
                                    R.anim.slide_in_right, R.anim.slide_out_left);
                            MyApplication.close();
                            Intent intent2 = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(intent2);
                        }
                    } else if (mynews.getNewstype() == 12) {
                        if (detailNews.getInfoId() != null) {
                            getShortVideoById("" + detailNews.getInfoId());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }
        });
    }


    /**
     * Loads the emergency item into the static Welcome.newstf, clearing it on a blank, "[]" or
     * "{}" reply and keeping it on failure. initNewsData puts it at row 0 of page 1 only if this
     * reply arrived first.
     */
    private void inittfxw() {
        Userinfo loginCustomer = getLoginCustomer(getActivity());
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools
                .getRequestURL(getString(R.string.getEmergencyNew));
        if (loginCustomer != null) {
            params.put("userid", loginCustomer.getId() + "");
        } else {
            params.put("userid", "");
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                if (StringUtils.isNotBlank(str) && !str.equals("[]") && !str.equals("{}")) {
                    Welcome.newstf = JSON.parseObject(str, NewsTop.class);
                } else {
                    Welcome.newstf = null;
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                Log.e("tf", "tf==============");
            }
        });
    }

    /**
     * On SET_NEWSLIST reloads the user, pinned items, banner, page 1 and flash headlines; page 1
     * goes through initNews here whatever the login, and initNews then calls initNewsData.
     * Other-news items, the dmpt list and the emergency item are not reloaded. Message 1009
     * restarts the flash-headline scrolling.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_NEWSLIST:
                    detail_loading.setVisibility(View.GONE);
                    getUser();
                    //初始化头条数据
                    initTopDate(citycode);
                    //初始化热点数据
                    initFocusNews(citycode);
                    // pageN goes back to 1 and topnum to 0 before initNews, so paging and
                    // other-news spacing start over.
                    pageN = 1;
                    topnum = 0;
                    initNews(pageN, citycode);
                    initkx();

                    if (channel_id == 1) {
                        initNotify();
                    }
                    break;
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
     * Video id, title and introduction from the last video lookup, passed to the player with path
     * and fm.
     */
    String mid = "";
    String title = "";
    String jianjie = "";

    private ArrayList<String> titleList = new ArrayList<>();

    /**
     * Loads flash headlines, puts their titles in the vertical strip and starts it scrolling.
     * Blank, "[]" and "{}" replies and failures leave the strip as it was.
     */
    private void initkx() {
        Userinfo loginCustomer = getLoginCustomer(getActivity());
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsFlashList));
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                if (StringUtils.isNotBlank(str) && !str.equals("[]") && !str.equals("{}")) {
                    kxBeanList = JSON.parseArray(str, KxBean.class);
                    titleList = new ArrayList<>();
                    for (int i = 0; i < kxBeanList.size(); i++) {
                        titleList.add(kxBeanList.get(i).getTitle());
                    }
                    tv_kx.setTextList(titleList);
                    tv_kx.setText(14, 5, Color.BLACK);
                    // A reply that parses to no items hides the row.
                    if (titleList.size() > 0) {
                        ll_kx.setVisibility(View.VISIBLE);
                    } else {
                        ll_kx.setVisibility(View.GONE);
                    }

                    // A tap opens the detail screen with an empty NewsTop and the flash item's id;
                    // kxBeanList and titleList are replaced together on each reply, so a title's
                    // position matches its item.
                    tv_kx.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {

                            Intent intent = new Intent(getActivity(), NewsDetail.class);
                            intent.putExtra("isFromMain", false);
                            intent.putExtra("news", new NewsTop());
                            intent.putExtra("id", kxBeanList.get(position).getId());
                            intent.putExtra("allowcomm", "");
                            getActivity().startActivity(intent);
                        }
                    });
                    tv_kx.startAutoScroll();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                Log.e("tf", "tf==============");
            }
        });
    }

    /**
     * Loads the dmpt list with OkHttp rather than HttpUtil, sending type=0 in the query string
     * with 20-second connect and read timeouts, and stores the result in the static
     * Welcome.dmptlist. initNewsData adds the type-66 placeholder only when that list is
     * non-empty.
     */
    private void getdmptList() {
        String url = MyTools
                .getRequestURL(getString(R.string.getUserinfoList));
        Log.e("url", "url" + url + "?");


        OkHttpUtils.post()
                .url(url + "?type=0")
                .build().connTimeOut(20 * 1000).readTimeOut(20 * 1000)
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(String response) {
                        String str = new String(response);
                        Welcome.dmptlist = JSON.parseObject(str, DmptListBean.class).getDatas();
                        // A reply without datas becomes an empty list, so initNewsData can read
                        // its size.
                        if (Welcome.dmptlist == null) {
                            Welcome.dmptlist = new ArrayList<>();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    // Errors are ignored and Welcome.dmptlist keeps its previous value.
                    @Override
                    public void onError(Request request, Exception e) {
                    }
                });
    }

    /**
     * Starts empty; only a flash-news reply fills it, and the click listener that reads it is set
     * in that same reply.
     */
    private List<KxBean> kxBeanList = new ArrayList<>();
    private Handler handlerxfc = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

}
