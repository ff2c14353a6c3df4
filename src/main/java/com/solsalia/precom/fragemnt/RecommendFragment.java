/*
 * Shows one news channel as a pull-to-refresh list whose header holds an auto-playing banner and a
 * vertically scrolling flash-news ticker. onCreateView and each pull-down fire a batch of
 * independent asynchronous POSTs: positioned ads into toplist, banner items, extra items into
 * Welcome.listqt, a list into Welcome.dmptlist, a lead item into Welcome.newstf, ticker titles,
 * and the first news page. The news callbacks splice those shared results into newsList when they
 * build the adapter. Nothing orders the requests, so a result only appears if its request finished
 * before the news response. Reaching the last row loads the next page through initpage, which
 * appends to newsList and notifies the adapter. Taps on rows or banner pages are routed by isnews
 * with adtype, or by newstype, to detail, link, photo, live and video screens, some only after a
 * further lookup request.
 */
package com.solsalia.precom.fragemnt;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import com.solsalia.precom.adapter.AutoPlayingViewPager_shouye1;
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

/**
 * The fragment is its own OnClickListener for the search, paper and subscribe views it looks up in
 * the host activity; onClick tells them apart by view id.
 */
public class RecommendFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity saved in onAttach, which runs before onCreate, so it is already set when
     * onCreate builds the first adapter; callbacks also use it as the context for adapters and
     * messages.
     */
    Activity activity;
    /**
     * text comes from the "text" argument and prefixes the path passed to MaiDianUtil on clicks;
     * pathType is filled by the two video loaders just before the player is opened.
     */
    String text, code, pathType;
    /**
     * Channel id from the "id" argument, 0 when there are no arguments; initNewsData, initpage and
     * initnewdatepage stop before sending anything when it is not positive.
     */
    int channel_id;
    ImageView etSubscribe;
    RelativeLayout city_layout;
    /**
     * pageN is the page currently shown. It is 1 after initData, initNewsData, a pull-down and
     * handler message 0, is incremented before each next-page request, and is decremented again
     * only when initpage fails. ISNEWS is set to 1 for ad items and 0 for regular items just
     * before a tap is routed, and goes out as the "IsNews" extra to the photo screen.
     */
    private int ISNEWS, page, pageNow, totalPage, allowcomm, pageN;
    public static final int SET_NEWSLIST = 0;
    private ListView lv;
    private LinearLayout ll_kx;
    private VerticalTextview tv_kx;
    private RelativeLayout notify_view;
    private TextView tv, notify_view_text;
    private AutoPlayingViewPager_shouye1 topLayout;
    private SharedPreferences sharedPreferences;
    private String[] nodate = new String[]{"暂时还没有新闻！"};
    private NoDateAdapter noAapter;
    private String isUp = " ";
    private PullToRefreshListView mListView;
    private View topView;
    TextView etSearch, item_title, publish_time, section_text;

    ImageView tv_city, detail_loading, large_image;

    private String path;
    private String fm;
    private String columns_id;
    private boolean isCode;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    SearchBar mSearchBar;
    NewsTopAdapter mAdapter;
    NewsTop detailNews;
    /**
     * Rows shown in the list. The first-page loaders replace it with the response's list and build
     * a new NewsTopAdapter around it; the page loaders append to this same object and only call
     * notifyDataSetChanged on the existing adapter.
     */
    List<NewsTop> newsList = new ArrayList<NewsTop>();
    /**
     * Holds the latest next page while pinned rows are dropped and ads are merged, before it is
     * appended to newsList.
     */
    List<NewsTop> listpage = new ArrayList<NewsTop>();
    /**
     * Filled only by initFocusNewsxqt, which appends its contents to newsList.
     */
    List<NewsTop> listqt = new ArrayList<NewsTop>();
    private Dialog progressDialog = null;

    /**
     * Positioned ad items from initTopDate. Each carries showpage, area and location: items whose
     * showpage equals pageN are merged into the banner when area is 0 and into the list otherwise,
     * at index location. The previous value is kept when a later response is empty.
     */
    List<NewsTop> toplist = new ArrayList<NewsTop>();

    /**
     * Set from the "code" and "cityname" preferences by getUser and the pull-down, or from the
     * PaperActivity result. The field is still null during the first onCreateView, because getUser
     * first runs in onResume, so the first batch of requests goes out without a citycode.
     */
    String citycode, cityName;
    String defuleCity = "长春";
    String defuleCode = "0431";
    /**
     * Logged-in user parsed from the "loginUser" preference by getUser, null when that preference
     * is blank. It is first set in onResume, so a first onCreateView always takes the initNews
     * path; a view rebuilt after a resume can take the initNewsData path instead.
     */
    private Userinfo userinfo;
    List<CityEntity> city;
    private Context context;
    /**
     * Receiver for "com.jrcl.listupdate"; it is registered on the host activity in onCreate and
     * unregistered in onDestroy, so the two calls must stay paired.
     */
    private UpdateBroadcastReceiver rec;

    /**
     * Reads the arguments, builds an initial adapter over an empty newsList, starts the city list
     * request and registers the list-update receiver. userinfo is still null here because getUser
     * has not run yet, so this first adapter gets no login; the first-page loaders replace it
     * later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        text = bundle != null ? bundle.getString("text") : "";
        channel_id = bundle != null ? bundle.getInt("id", 0) : 0;
        columns_id = bundle != null ? bundle.getString("columns") : "";
        context = getActivity();
        newsList = new ArrayList<NewsTop>();
        mAdapter = new NewsTopAdapter(activity, channel_id, newsList, userinfo);
        topnum = 0;
        // cityList is asynchronous; its result lands in the city field whenever the response
        // arrives.
        cityList();

        rec = new UpdateBroadcastReceiver();
        IntentFilter ift = new IntentFilter();
        ift.addAction("com.jrcl.listupdate");
        // The receiver is registered with the activity rather than with the fragment, which is why
        // onDestroy must unregister it through getActivity() while the fragment is still attached.
        getActivity().registerReceiver(rec, ift);
        initData();
        handlerxfc.sendEmptyMessage(1);
        super.onCreate(savedInstanceState);
    }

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
     * Builds the list header from top_lunbo_recommend with the banner and ticker, and adds it to
     * the list. It runs from onCreateView before any adapter is set on lv; on older Android
     * versions a header can only be added before setAdapter, and every adapter here is set later
     * from a callback.
     */
    private void addView() {
        topView = LayoutInflater.from(getActivity()).inflate(R.layout.top_lunbo_recommend, null);
        topLayout = (AutoPlayingViewPager_shouye1) topView.findViewById(R.id.banner);
        mSearchBar = new SearchBar(getActivity());
        mSearchBar.setEtSubscribeClickListener(this);
        mSearchBar.setCityClickListener(this);
        ll_kx = (LinearLayout) topView.findViewById(R.id.ll_kx);
        tv_kx = (VerticalTextview) topView.findViewById(R.id.tv_kx);
        tv_kx.setTextStillTime(5000);
        tv_kx.setAnimTime(300);
        // This header offsets list positions, which is why ItemClick reads rows through
        // parent.getAdapter() rather than from newsList.
        lv.addHeaderView(topView);
    }

    /**
     * Inflates the list, wires the host activity's search, paper and subscribe views, builds the
     * header and the loading dialog, then starts the same request batch a pull-down does. The host
     * layout must contain st_search, citys, city_layout and subscribe_img, otherwise the lookups
     * return null and the setOnClickListener calls fail.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
        // Only pulling from the top refreshes; further pages come from the last-row listener
        // installed in Refresh, not from pull-up.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv = mListView.getRefreshableView();
        // These views live in the host activity's layout, outside this fragment's own view.
        // setOnClickListener replaces any earlier listener, so when several of these fragments
        // share one activity, the one whose view was created last receives the clicks.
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
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        tv.setText("卖力加载中");

        Refresh();
        // Sending order does not fix response order: initFocusNewsxqt1, getdmptList, inittfxw and
        // initTopDate fill the shared lists that the news callbacks read, and their results are
        // merged only if they answer before the news request.
        initFocusNewsxqt1();
        getdmptList();
        pageN = 1;
        inittfxw();
        initTopDate(citycode);
        // 初始化头部图文轮播控件
        initFocusNews(citycode);
        initkx();
        // On a first creation userinfo is still null here, so initNews runs; once its response
        // arrives, initNews itself starts initNewsData.
        if (userinfo == null) {
            // 没有登录，直接取新闻
            initNews(pageN, citycode);
        } else {
            // 登录情况下获取新闻
            initNewsData(citycode);
        }
        return view;
    }

    /**
     * Installs the pull-down handler, which re-runs the whole load batch, and the last-row
     * handler, which loads the next page.
     */
    private void Refresh() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // citycode is read again from preferences on every pull, so a city taken from the
                // PaperActivity result is replaced here by the stored value. sharedPreferences is
                // assigned only by getUser, which onResume has already called by the time a user
                // can pull.
                citycode = sharedPreferences.getString("code", "");
                initFocusNewsxqt1();
                getdmptList();
                // Paging restarts at page 1, so toplist ads with showpage 1 and the listqt offsets
                // apply again.
                pageN = 1;
                inittfxw();
                initTopDate(citycode);

                initFocusNews(citycode);
                initkx();
                if (userinfo == null) {
                    // 没有登录，直接取新闻
                    initNews(pageN, citycode);
                } else {
                    // 登录情况下获取新闻
                    initNewsData(citycode);
                }
                // FinishRefresh is started right after the requests are sent, without waiting for
                // them; the news callbacks also call onRefreshComplete when they succeed.
                new FinishRefresh(mListView).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });

        // Fires when the last row becomes visible. The login parsed here is not passed on; paging
        // uses the userinfo and citycode fields as they stand.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                String customer = sharedPreferences.getString("loginUser", "");
                Userinfo user = null;
                if (StringUtils.isNotBlank(customer)) {
                    user = JSON.parseObject(customer, Userinfo.class);
                }
                if (user != null && user.getColumns() != null) {
                    user.getColumns();
                }
                // initpage increments pageN before sending, so each firing asks for the next page;
                // a failed request rolls pageN back, so the same page is asked for the next time
                // the listener fires.
                initpage(citycode);
                new FinishRefresh(mListView).execute();
            }
        });
    }

    /**
     * Loads positioned ads for this channel and adds citycode only when it is non-blank. A body
     * that is blank or exactly "[]" leaves the previous toplist in place, and failures are
     * ignored, so ads from an earlier response stay in use for the next merge.
     */
    private void initTopDate(String administrative) {
        String url = MyTools.getRequestURL(getString(R.string.getAdInfoN));
        RequestParams params = HttpUtil.getRequestParams();
        params.put("channelid", channel_id);

        if (administrative != null && StringUtils.isNotBlank(administrative)) {
            params.put("citycode", administrative);

        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String(byte[]) decodes with the platform default charset; every callback in
                // this class turns its body into text the same way.
                String dateStr = new String(responseBody);
                if (StringUtils.isNotBlank(dateStr) && !dateStr.equals("[]")) {
                    toplist = JSON.parseArray(dateStr, NewsTop.class);
                }
            }

        });
    }

    /**
     * Loads the city list into city; a blank or "[]" body and any failure leave the previous
     * value.
     */
    private void cityList() {
        String url = MyTools.getRequestURL(getString(R.string.cityList));
        HttpUtil.post(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String dateStr = new String(responseBody);
                if (StringUtils.isNotBlank(dateStr) && !dateStr.equals("[]")) {
                    city = JSON.parseArray(dateStr, CityEntity.class);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }
        });
    }

    /**
     * 获得一个新闻列表
     *
     * @param pageNow
     */
    private void initNews(int pageNow, final String code) {

        // Posts page pageNow for this channel with deviceId when one is available, userid (empty
        // when logged out) and citycode when non-blank. On success it replaces newsList with the
        // page, merges this page's list ads from toplist and installs a new adapter. It also
        // starts initNewsData, which sends a second page-1 request whose callback rebuilds
        // newsList and the adapter with the extra inserts, so the adapter finally shown comes from
        // whichever response arrives last.
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        params.put("pagenow", pageNow);
        params.put("channels", this.channel_id);
        String deviceId = MyTools.getUniquePsuedoID();
        if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
            params.put("deviceId", deviceId);
        }
        if (userinfo != null) {// 登陆情况
            params.put("userid", userinfo.getId());
        } else {
            params.put("userid", "");
        }

        if (code != null && StringUtils.isNotBlank(code)) {
            params.put("citycode", code);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                T.showShort(activity, "网络错误");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String dateStr = new String(responseBody);
                if (StringUtils.isNotBlank(dateStr) && !dateStr.equals("[]")) {
                    NewsTopOne newsTopOne = JSON.parseObject(dateStr, NewsTopOne.class);
                    totalPage = newsTopOne.getPageSize();
                    newsList = new ArrayList<NewsTop>();
                    newsList = newsTopOne.getDatas();

                    newsTopOne.getPageNow();
                    // initNewsData returns at once and its request completes later. For a
                    // channel_id of 0 it sends nothing, leaving this callback's list as the
                    // result.
                    initNewsData(code);

                    if (newsList.size() > 0) {
                        for (int i = 0; i < newsList.size(); i++) {
                            newsList.get(i).getIstop();
                        }
                        mListView.setVisibility(View.VISIBLE);
                        detail_loading.setVisibility(View.GONE);
                        // List ad merge: each toplist item whose showpage equals pageN is flagged
                        // isnews "no", so ItemClick routes it as an ad. Area 0 items are left for
                        // the banner; the others go to index location, or to the end when location
                        // is not below the size. Example: with 10 rows, an ad at location 3 lands
                        // at index 3 and old rows 3 to 9 move down by one, while an ad at location
                        // 15 is appended at index 10. Items go in toplist order, so a later ad's
                        // location counts the earlier inserts.
                        if (toplist != null) {
                            for (NewsTop topbean : toplist) {
                                if (newsList.size() > 0) {
                                    if (topbean != null) {
                                        if (topbean.getShowpage() == pageN) {
                                            topbean.setIsnews("no");
                                            if (topbean.getArea() == 0) {
                                            } else {
                                                if (newsList.size() <= topbean.getLocation()) {
                                                    newsList.add(topbean);
                                                } else {
                                                    newsList.add(topbean.getLocation(), topbean);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        mAdapter = new NewsTopAdapter(activity, channel_id, newsList, userinfo);
                        mListView.setAdapter(mAdapter);
                        mListView.setOnItemClickListener(ItemClick);
                        mAdapter.notifyDataSetInvalidated();
                        mListView.setOnItemClickListener(ItemClick);
                    }

                }
                // Runs on every success, including a blank or "[]" body, so the pull indicator
                // stops even when no rows change.
                mListView.onRefreshComplete();
            }

        });
    }

    /**
     * Loads page 1 for a positive channel_id and rebuilds the list with every insert: page ads
     * from toplist, Welcome.listqt items spread from topnum, a newstype 66 row when
     * Welcome.dmptlist is non-empty, and Welcome.newstf at the top. pageN is reset to 1 first, so
     * only ads with showpage 1 are merged.
     */
    private void initNewsData(String administrative) {
        // 获取新闻列表
        pageN = 1;
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        params.put("pagenow", pageN);
        if (this.channel_id > 0) {
            params.put("channels", this.channel_id);
        } else {
            // Without a channel no request is sent, and this method does not complete the refresh
            // indicator.
            return;
        }
        String deviceId = MyTools.getUniquePsuedoID();
        if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
            params.put("deviceId", deviceId);
        }
        if (userinfo != null) {// 登陆情况
            params.put("userid", userinfo.getId());
        }
        if (administrative != null && StringUtils.isNotBlank(administrative)) {
            params.put("citycode", administrative);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
                String dateStr = new String(responseBody);
                if (StringUtils.isNotBlank(dateStr) && !dateStr.equals("[]")) {
                    NewsTopOne newsTopOne = JSON.parseObject(dateStr, NewsTopOne.class);
                    totalPage = newsTopOne.getPageSize();
                    newsList = newsTopOne.getDatas();// 获取返回的新闻列表
                    newsTopOne.getPageNow();
                    if (newsList.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        detail_loading.setVisibility(View.GONE);
                        if (toplist != null) {
                            for (NewsTop topbean : toplist) {
                                if (newsList.size() > 0 && topbean != null) {
                                    if (topbean.getShowpage() == pageN) {
                                        topbean.setIsnews("no");
                                        if (topbean != null) {
                                            if (topbean.getArea() == 0) {
                                            } else {
                                                if (newsList.size() <= topbean.getLocation()) {
                                                    newsList.add(topbean);
                                                } else {
                                                    newsList.add(topbean.getLocation(), topbean);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // topnum is the base index for the Welcome.listqt inserts: eight rows
                        // before the end of the first page after its ads. It stays set for the
                        // page loaders. A list shorter than 8 rows gives a negative value and gets
                        // no listqt inserts.
                        topnum = newsList.size() - 8;
                        if (topnum >= 0) {
                            // Item i of Welcome.listqt goes to index topnum + 2 + 3i of the
                            // growing list, or is appended when that index equals the size.
                            // Example: 20 rows give topnum 12; with 3 items they land at 14, 17
                            // and 20 while the list grows to 21, 22 and 23, so each inserted item
                            // is followed by two regular rows. Once an index passes the size,
                            // every later item is skipped.
                            for (int i = 0; i < Welcome.listqt.size(); i++) {
                                if (i * 3 < newsList.size()) {
                                    if ((topnum + 2 + i * 3) < newsList.size()) {
                                        newsList.add(topnum + 2 + i * 3, Welcome.listqt.get(i));
                                    }
                                }
                                if ((topnum + 2 + i * 3) == newsList.size()) {
                                    newsList.add(Welcome.listqt.get(i));
                                }
                            }
                        }
                        // 大频听
                        if (Welcome.dmptlist.size()>0) {
                        	// A placeholder with only newstype 66 and a title goes in at index 4,
                        	// or at the end of a shorter list, e.g. at index 3 for a 3-row list.
                        	// Tapping it takes the newstype 66 branch of ItemClick. getdmptList
                        	// never stores null in Welcome.dmptlist, so the size check above can
                        	// run.
                        	NewsTop newsTop = new NewsTop();
                        	newsTop.setNewstype(66);
                        	newsTop.setTitle("aaa");
                    		newsList.add(Math.min(4, newsList.size()), newsTop);
						}
                        // 最新一条新闻
                        if (pageN == 1 && Welcome.newstf != null) {
                            // Inserted last, so it always ends up at index 0 and moves every
                            // earlier insert, the listqt and type-66 rows included, down by one.
                            newsList.add(0, Welcome.newstf);
                        }

                        // A new adapter is built because newsList now refers to the response's
                        // list rather than the one the previous adapter was constructed with.
                        mAdapter = new NewsTopAdapter(activity, channel_id, newsList, userinfo);
                        mListView.setAdapter(mAdapter);
                        mListView.setOnItemClickListener(ItemClick);
                    }
                }
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * Next-page loader against the getAllNews endpoint with a "channelid" key. It shares its merge
     * steps with initpage, but a failure does not roll pageN back.
     */
    private void initnewdatepage(String administrative) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getAllNews));
        // Pre-increment: with page 1 shown this asks for page 2, and pageN already holds 2 while
        // that page's ads are matched below.
        params.put("pagenow", ++pageN);
        if (this.channel_id > 0) {
            params.put("channelid", this.channel_id);
        } else {
            return;
        }
        String deviceId = MyTools.getUniquePsuedoID();
        if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
            params.put("deviceId", deviceId);
        }
        if (userinfo != null) {// 登陆情况
            params.put("userid", userinfo.getId());
        } else {
            params.put("userid", "");
        }
        if (administrative != null && StringUtils.isNotBlank(administrative)) {
            params.put("citycode", administrative);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                T.showShort(activity, "网络错误");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String dateStr = new String(responseBody);

                Log.e("新闻", "新闻");
                if (StringUtils.isNotBlank(dateStr) && !dateStr.equals("[]")) {
                    NewsTopOne newsTopOne = JSON.parseObject(dateStr, NewsTopOne.class);
                    listpage = newsTopOne.getDatas();
                    totalPage = newsTopOne.getPageSize();
                    newsTopOne.getPageNow();
                    if (listpage.size() > 0) {
                        // Rows with istop above 0 are dropped from every later page. The loop
                        // walks backwards so that removing a row does not shift the indexes still
                        // to be checked.
                        for (int i = listpage.size() - 1; i >= 0; i--) {
                            if (listpage.get(i).getIstop() > 0) {
                                listpage.remove(i);
                            }
                        }

                        if (toplist != null) {
                            for (NewsTop topbean : toplist) {
                                if (listpage.size() > 0 && topbean != null) {
                                    if (topbean.getShowpage() == pageN) {
                                        topbean.setIsnews("no");
                                        if (topbean != null) {
                                            if (topbean.getArea() == 0) {
                                            } else {
                                                if (listpage.size() <= topbean.getLocation()) {
                                                    listpage.add(topbean);
                                                } else {
                                                    listpage.add(topbean.getLocation(), topbean);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        newsList.addAll(listpage);
                        // Later pages only place listqt items from index (pageN - 1) * 4 on, e.g.
                        // from item 4 on page 2 and from item 8 on page 3, at the same topnum + 2
                        // + 3i positions counted in the whole grown list; the append-at-size
                        // branch applies to every item.
                        for (int i = 0; i < Welcome.listqt.size(); i++) {
                            if (i >= (pageN - 1) * 4) {
                                if (topnum + 2 + i * 3 < newsList.size()) {
                                    Log.e("索引aa", "索引aa" + (topnum + 2 + i * 3));
                                    newsList.add(topnum + 2 + i * 3, Welcome.listqt.get(i));
                                }
                            }
                            if ((topnum + 2 + i * 3) == newsList.size()) {
                                newsList.add(Welcome.listqt.get(i));
                            }
                        }
                        // notifyDataSetChanged suffices because the rows were appended to the same
                        // newsList object the current adapter was constructed with; mAdapter is
                        // null after onDestroyView, which skips the update.
                        if (newsList != null && newsList.size() > 0 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            mListView.setOnItemClickListener(ItemClick);
                        }
                    }
                }
            }

        });
    }

    /**
     * Loads the next page for a positive channel_id from the same endpoint, with the same keys as
     * the first page. It strips pinned rows, merges that page's ads, appends the page to newsList
     * and spreads further Welcome.listqt items. pageN advances even when the channel check stops
     * the request.
     */
    private void initpage(String administrative) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        params.put("pagenow", ++pageN);
        if (this.channel_id > 0) {
            params.put("channels", this.channel_id);
        } else {
            return;
        }
        String deviceId = MyTools.getUniquePsuedoID();
        if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
            params.put("deviceId", deviceId);
        }
        if (userinfo != null) {// 登陆情况
            params.put("userid", userinfo.getId());
        } else {
            params.put("userid", "");
        }
        if (administrative != null && StringUtils.isNotBlank(administrative)) {
            params.put("citycode", administrative);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // Rolling back keeps pageN at the last page actually shown, so the next last-row
                // event asks for the same page again.
                pageN--;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String dateStr = new String(responseBody);
                if (StringUtils.isNotBlank(dateStr) && !dateStr.equals("[]")) {
                    NewsTopOne newsTopOne = JSON.parseObject(dateStr, NewsTopOne.class);
                    listpage = newsTopOne.getDatas();
                    totalPage = newsTopOne.getPageSize();
                    newsTopOne.getPageNow();
                    if (listpage.size() > 0) {
                        // Same pinned-row filter as initnewdatepage, walked from the end for the
                        // same reason.
                        for (int i = listpage.size() - 1; i >= 0; i--) {
                            if (listpage.get(i).getIstop() > 0) {
                                listpage.remove(i);
                            }
                        }

                        if (toplist != null) {
                            for (NewsTop topbean : toplist) {
                                if (listpage.size() > 0 && topbean != null) {
                                    if (topbean.getShowpage() == pageN) {
                                        topbean.setIsnews("no");
                                        if (topbean != null) {
                                            if (topbean.getArea() == 0) {
                                            } else {
                                                if (listpage.size() <= topbean.getLocation()) {
                                                    listpage.add(topbean);
                                                } else {
                                                    listpage.add(topbean.getLocation(), topbean);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        newsList.addAll(listpage);
                        // Besides the page offset, this loop also requires 3i to be below the list
                        // size. Example on page 2 with topnum 12 and 40 rows after appending:
                        // items 4 to 9 land at 26, 29, 32, 35, 38 and 41 while the list grows from
                        // 40 to 46.
                        for (int i = 0; i < Welcome.listqt.size(); i++) {
                            if (i >= (pageN - 1) * 4) {
                                if (i * 3 < newsList.size()) {
                                    if ((topnum + 2 + i * 3) < newsList.size()) {
                                        Log.e("索引", "索引" + (topnum + 2 + i * 3));
                                        newsList.add(topnum + 2 + i * 3, Welcome.listqt.get(i));
                                    }
                                }
                            }
                            if ((topnum + 2 + i * 3) == newsList.size()) {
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

        });
    }

    /**
     * 获得登陆的用户
     */
    private void getUser() {
        // Reloads userinfo, citycode and cityName from the preferences and keeps the preferences
        // object for the refresh listeners. It is called from onResume, from handler message 0,
        // and just before a live screen opens, so that intent carries the current login.
        sharedPreferences = SPUtils.get(context);
        String customer = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(customer)) {
            userinfo = JSON.parseObject(customer, Userinfo.class);
        } else {
            userinfo = null;
        }
        // 定位城市
        citycode = sharedPreferences.getString("code", "");
        cityName = sharedPreferences.getString("cityname", "");

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Puts paging back to page 1 with no listqt offset; it runs in onCreate before any request
        // exists.
        pageN = 1;
        topnum = 0;
    }

    /**
     * Handles taps on list rows. The row comes from parent.getAdapter(), which on a ListView with
     * headers is the wrapping adapter, so it maps the raw position past the header rows and
     * positions need no manual offset.
     */
    AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NewsTop myNews = (NewsTop) parent.getAdapter().getItem(position);
            TextView tv = (TextView) view.findViewById(R.id.item_title);
            // 将点击的是设置为true
            myNews.setIsclick(true);
            // 并且设置标题的颜色
            tv.setTextColor(activity.getResources().getColor(R.color.ss_comment_time));
            MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", "" + myNews.getId(), myNews.getTitle(),
                    "", myNews.getColumnid(), "" + myNews.getChannelid(), "", "", "");
            // MaiDianUtil.clicktext is a shared static set before each tracked tap. Any exception
            // from the tracking call is caught and dropped, so routing still happens.
            MaiDianUtil.clicktext = text;
            try {
                MaiDianUtil.maidian_articleclick(getActivity(), "", text + "/" + myNews.getKeyword(), "/",
                        "" + myNews.getId());
            } catch (Exception e) {
            }
            // Ad rows are those flagged isnews "no", either by the server or by the ad merge; they
            // are routed by adtype, and adtype 3 or any value not handled opens nothing. All other
            // rows are routed by newstype.
            if (StringUtils.isNotBlank(myNews.getIsnews()) && myNews.getIsnews().equals("no")) {
                // 广告
                ISNEWS = 1;
                if (myNews.getAdtype() == 1) {// 跳转到直播新闻详情页
                    // getUser is called first so the "user" extra reflects the current login
                    // rather than the one read at the last resume.
                    getUser();
                    Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                    intent.putExtra("liveid", myNews.getInfoid());
                    intent.putExtra("user", userinfo);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (myNews.getAdtype() == 0) {// 跳转到广告页面
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", myNews.getTitle());
                    intent.putExtra("Url", myNews.getUrl());
                    intent.putExtra("PicUrl", myNews.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (myNews.getAdtype() == 2) {// 跳转到图新闻详情页
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", myNews);
                    // 新闻ID
                    intent.putExtra("id", myNews.getId());
                    // IsNews:0表示新闻，1表示广告新闻
                    intent.putExtra("IsNews", ISNEWS);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (myNews.getAdtype() == 3) {

                } else if (myNews.getAdtype() == 5) {
                    //短视频id
                    getShortVideoById("" + myNews.getId());
                } else if (myNews.getAdtype() != 12 && myNews.getAdtype() != 8 && myNews.getAdtype() != 9) {
                    myNews.getAdtype();
                }
            } else {
                // 一般新闻
                ISNEWS = 0;
                if (myNews.getNewstype() == 1) {
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", myNews);
                    intent.putExtra("id", myNews.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("allowcomm", myNews.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    // MyApplication.close() is called, then NewsTopAdapter.voiceNum is set to -1
                    // before the "com.jrcl.listupdate" broadcast, so each registered receiver,
                    // this fragment's included, redraws its adapter with the reset value. The same
                    // three steps follow most launches below; the final NewsDetail branch skips
                    // them.
                    MyApplication.close();
                    Intent intent5 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent5);
                } else if (myNews.getNewstype() == 3) {
                    Intent intent = new Intent(getActivity(), NewsProjectActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", myNews);
                    intent.putExtra("id", myNews.getId());
                    intent.putExtra("allowcomm", myNews.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    MyApplication.close();
                    Intent intent5 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent5);
                } else if (myNews.getNewstype() == 4) {
                    Intent intent = new Intent(getActivity(), NewsLinkActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", myNews);
                    intent.putExtra("id", myNews.getId());
                    intent.putExtra("allowcomm", myNews.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    MyApplication.close();
                    Intent intent5 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent5);
                } else if (myNews.getNewstype() == 5) {
                    //短视频id
                   getShortVideoById(myNews.getId() + "");
                } else if (myNews.getNewstype() == 7) {
                    Intent intent = new Intent(getActivity(), NewsProjectActivity_news.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", myNews);
                    intent.putExtra("id", myNews.getId());
                    intent.putExtra("allowcomm", myNews.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    MyApplication.close();
                    Intent intent5 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent5);
                } else if (myNews.getNewstype() == 8) {
                    //直播id
                    getNewsById(myNews.getId(), myNews);
                } else if (myNews.getNewstype() == 9) {
                    //直播新闻
                    getNewsById(myNews.getId(), myNews);
                } else if (myNews.getNewstype() == 10) {
                    // Types 8, 9, 10 and 12 need the full record first: getNewsById loads it by id
                    // and then routes on the tapped row's newstype, using the returned infoId.
                    getNewsById(myNews.getId(), myNews);
                } else if (myNews.getNewstype() == 12) {
                    getNewsById(myNews.getId(), myNews);
                } else if (myNews.getNewstype() == 55) {
                    // Types 55 and 66 open JumpTo with the summary field as the URL, while ad rows
                    // pass getUrl.
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", myNews.getTitle());
                    intent.putExtra("Url", myNews.getSummary());
                    intent.putExtra("PicUrl", myNews.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    MyApplication.close();
                    Intent intent4 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent4);
                } else if (myNews.getNewstype() == 66) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", myNews.getTitle());
                    intent.putExtra("Url", myNews.getSummary());
                    intent.putExtra("PicUrl", myNews.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    MyApplication.close();
                    Intent intent4 = new Intent("com.jrcl.listupdate");
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent4);
                } else {
                    // Any other newstype, 0 included, opens NewsDetail with no transition
                    // animation and no list-update broadcast.
                    Intent intent = new Intent(getActivity(), NewsDetail.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", myNews);
                    intent.putExtra("id", myNews.getId());
                    intent.putExtra("allowcomm", myNews.getAllowcomm());
                    getActivity().startActivity(intent);
                }
            }
        }
    };

    /**
     * Handles taps on banner pages; pos indexes mAutoPlayInfoList directly. Routing follows
     * ItemClick with a few differences: only ad pages are tracked, adtype 12 hands the item to
     * LiveUtil, there is no adtype 5 case, and newstype 5, 55 and 66 fall through to NewsDetail.
     * The launches made directly here send no list-update broadcast.
     */
    private AutoPlayingViewPager_shouye1.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager_shouye1.OnPageItemClickListener() {
        @Override
        public void onPageItemClick(int pos) {
            NewsTop news = mAutoPlayInfoList.get(pos);
            if (StringUtils.isNotBlank(news.getIsnews()) && news.getIsnews().equals("no")) {
                ISNEWS = 1;
                MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", "" + news.getId(), news.getTitle(), "",
                        news.getKeyword(), "", "", "", "");
                MaiDianUtil.clicktext = text;
                try {
                    MaiDianUtil.maidian_articleclick(getActivity(), "", text + "/" + news.getKeyword(), "/",
                            "" + news.getId());
                } catch (Exception e) {

                }
                if (news.getAdtype() == 1) {// 跳转到直播新闻详情页
                    getUser();
                    Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                    intent.putExtra("liveid", news.getInfoid());
                    intent.putExtra("user", userinfo);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 0) {// 跳转到广告页面
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", news.getTitle());
                    intent.putExtra("Url", news.getUrl());
                    intent.putExtra("PicUrl", news.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 2) {// 跳转到图新闻详情页
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", news);
                    // 新闻ID
                    intent.putExtra("id", news.getId());
                    // IsNews:0表示新闻，1表示广告新闻
                    intent.putExtra("IsNews", ISNEWS);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 3) {

                } else if (news.getAdtype() == 12) {
                    // 调用直播公共方法
                    new LiveUtil(context, news.getInfoid(), userinfo);
                }
            } else {
                ISNEWS = 0;
                if (news.getNewstype() == 1) {
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 3) {
                    Intent intent = new Intent(getActivity(), NewsProjectActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 4) {
                    Intent intent = new Intent(getActivity(), NewsLinkActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 7) {
                    Intent intent = new Intent(getActivity(), NewsProjectActivity_news.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 8) {
                    //直播id

                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 9) {
                    //直播新闻

                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 10) {
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 12) {
                    getNewsById(news.getId(), news);
                } else {
                    Intent intent = new Intent(getActivity(), NewsDetail.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        }

    };

    private ArrayList<String> titleList = new ArrayList<String>();
    /**
     * Base index for spreading Welcome.listqt into the list. initNewsData sets it from the first
     * page and the page loaders reuse it unchanged; initData and handler message 0 reset it to 0.
     */
    int topnum = 0;
    int flag = 0;

    /**
     * Null until the first banner response; onResume checks it before restarting playback.
     */
    private List<NewsTop> mAutoPlayInfoList;// 存放新闻列表的相关信息，包括标题，图片地址等

    /**
     * Clears the adapter so that the receiver and the page callbacks skip their updates while no
     * view exists, stops the banner and calls HttpUtil.cancel().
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
     * Unregisters the receiver registered in onCreate; getActivity() is still attached during
     * onDestroy, which runs before onDetach.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(rec);
        topLayout.stopPlaying();
        HttpUtil.cancel();
        Log.d(TAG, "channel_id = " + channel_id);
    }

    private static final String TAG = "NewsFragment";

    /**
     * Restarts the banner only when it has items, and reloads login and city so the next requests
     * and taps use them. It also redraws the rows so that state set elsewhere, such as click
     * flags, shows.
     */
    @Override
    public void onResume() {
        if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty()) {
            topLayout.startPlaying();
        }
        // 获取登陆信息
        getUser();

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    // 页面暂停时，让头条图文轮播停止
    @Override
    public void onPause() {
        topLayout.stopPlaying();
        super.onPause();
    }

    /**
     * Flash-news items from initkx. The ticker titles in titleList are built from it in the same
     * order, so a ticker position is an index into this list.
     */
    private List<KxBean> kxBeanList = new ArrayList<KxBean>();

    /**
     * The paper view is started for a result with request code 12. The subscribe view casts the
     * host to TopNewsActivity, so this fragment must be hosted by that activity for that click to
     * work.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.st_search:
                MC.umengEvent(getActivity(), "news_search_clicked", "首页点击搜索按钮", "", "", "", "", "", "", "", "");
                Intent search = new Intent(activity, SearchNewsActivity.class);
                startActivity(search);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                MyApplication.close();
                Intent intent3 = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum = -1;
                getActivity().sendBroadcast(intent3);
                break;
            case R.id.citys:
                MC.umengEvent(getActivity(), "paper_clicked", "电子报", "", "", "", "", "", "", "", "");
                startActivityForResult(new Intent(activity, PaperActivity.class), 12);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                MyApplication.close();
                Intent intent4 = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum = -1;
                getActivity().sendBroadcast(intent4);
                break;
            case R.id.subscribe_img:
                ((TopNewsActivity) getActivity()).jumpToChannel();
                MyApplication.close();
                Intent intent5 = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum = -1;
                getActivity().sendBroadcast(intent5);
                break;
            default:
                break;
        }

    }

    /**
     * Checks the result code, not the request code, against 12; PaperActivity's reply must then
     * carry data, whose citycode and cityname replace the fields. Nothing is reloaded here, and
     * the next pull-down reads citycode from preferences again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 12) {
            citycode = data.getStringExtra("citycode");
            cityName = data.getStringExtra("cityname");
        }
    }

    /**
     * Receives "com.jrcl.listupdate", which is sent after most launches in this fragment, and
     * redraws the current adapter if the view still exists.
     */
    public class UpdateBroadcastReceiver extends BroadcastReceiver {

        public UpdateBroadcastReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Loads extra items into the static Welcome.listqt, sending the saved user's id or an empty
     * userid. A blank or "[]" body and any failure keep the previous list. The list is shared
     * through Welcome, so every reader sees the latest response.
     */
    private void initFocusNewsxqt1() {


        Userinfo user = getLoginCustomer(getActivity());
        RequestParams params = HttpUtil.getRequestParams();

        String url = MyTools.getRequestURL(getString(R.string.getOtherNews));
        if (user != null) {
            params.put("userid", "" + user.getId());
        } else {
            params.put("userid", "");
        }

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String dateStr = new String(responseBody);
                if (StringUtils.isNotBlank(dateStr) && !dateStr.equals("[]")) {
                    Welcome.listqt = JSON.parseArray(dateStr, NewsTop.class);
                }
            }
        });
    }

    /**
     * Loads banner items for this channel and city, merges area 0 ads whose showpage equals pageN
     * at their location, and rebuilds the banner. A blank or "[]" body, an empty list or a failure
     * hides the banner.
     */
    private void initFocusNews(String code) {
        RequestParams params = HttpUtil.getRequestParams();

        String url = MyTools.getRequestURL(getString(R.string.getFocusNews));
        params.put("channelid", channel_id);
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
        }
        if (code != null && StringUtils.isNotBlank(code)) {
            params.put("citycode", code);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                topLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String dateStr = new String(responseBody);
                if (StringUtils.isNotBlank(dateStr) && !dateStr.equals("[]")) {
                    mAutoPlayInfoList = JSON.parseArray(dateStr, NewsTop.class);
                    if (mAutoPlayInfoList != null && mAutoPlayInfoList.size() > 0) {
                        if (toplist != null) {
                            for (NewsTop topbean : toplist) {
                                if (mAutoPlayInfoList.size() > 0) {
                                    // pageN is read when the response arrives, so if a next-page
                                    // load has advanced it in the meantime, page-1 ads no longer
                                    // match here.
                                    if (topbean.getShowpage() == pageN) {
                                        topbean.setIsnews("no");
                                        if (topbean.getArea() == 0) {
                                            if (mAutoPlayInfoList.size() <= topbean.getLocation()) {
                                                mAutoPlayInfoList.add(topbean);
                                            } else {
                                                mAutoPlayInfoList.add(topbean.getLocation(), topbean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        topLayout.setVisibility(View.VISIBLE);
                        // Playback is stopped before the banner is rebuilt with the new list, and
                        // is restarted only after the click listener is set.
                        topLayout.stopPlaying();
                        topLayout.initialize(mAutoPlayInfoList).build();
                        topLayout.setOnPageItemClickListener(onPageItemClickListener);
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
     * Fetches the same extra items as initFocusNewsxqt1, but with a fixed userid. It appends them
     * to newsList and installs a new adapter; a failure hides the banner.
     */
    private void initFocusNewsxqt() {


        RequestParams params = HttpUtil.getRequestParams();

        String url = MyTools.getRequestURL(getString(R.string.getFocusNews));
        params.put("userid", "6021");

        HttpUtil.post(MyTools.getRequestURL(getString(R.string.getOtherNews)), params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                topLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String dateStr = new String(responseBody);
                if (StringUtils.isNotBlank(dateStr) && !dateStr.equals("[]")) {
                    listqt = JSON.parseArray(dateStr, NewsTop.class);

                    newsList.addAll(listqt);
                    mAdapter = new NewsTopAdapter(activity, channel_id, newsList, userinfo);
                    mListView.setAdapter(mAdapter);
                    mListView.setOnItemClickListener(ItemClick);

                    mAdapter.notifyDataSetInvalidated();

                    mListView.setOnItemClickListener(ItemClick);
                }
            }

        });
    }


    /**
     * Looks up a live event by id and opens the live player. The stream URL is rtmpurl, replaced
     * by recordurl when state is "offline"; a null or any other state keeps rtmpurl. Bodies of 4
     * characters or fewer are ignored, as are blank or "[]" bodies, and failures only show a
     * toast.
     */
    private void getShortVideoByIdzhibo(final String id) {
        RequestParams params = HttpUtil.getRequestParams();
        String endpoint = getActivity().getResources().getString(R.string.getLiveEventById);
        String url = MyTools.getRequestURL(endpoint);
        Userinfo user = getLoginCustomer(getActivity());
        params.put("id", id);
        if (user != null) {
            params.put("userid", user.getId());
        }

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String dateStr = new String(responseBody);
                if (StringUtils.isNotBlank(dateStr) && !dateStr.equals("[]")) {

                    if (dateStr.length() > 4) {
                        LiveVideoBean liveVideoBean = JSON.parseObject(dateStr, LiveVideoBean.class);

                        FragmentActivity activity = getActivity();
                        path = liveVideoBean.getRtmpurl();
                        fm = liveVideoBean.getCapture();
                        mid = liveVideoBean.getActid() + "";
                        path = liveVideoBean.getRtmpurl();
                        if (liveVideoBean.getState() != null) {
                            if (liveVideoBean.getState().equals("offline")) {
                                path = liveVideoBean.getRecordurl();
                            } else if (liveVideoBean.getState().equals("online")) {
                                path = liveVideoBean.getRtmpurl();
                            }
                        }
                        pathType = "live";
                        // Stream type rule: rtmp is live, http with ".flv" is live, any other http
                        // is record. With any other scheme, or no URL, only a toast is shown and
                        // the player is not opened.
                        if (path != null && (path.startsWith("http") || path.startsWith("rtmp"))) {

                            // Example: an "offline" event whose recordurl is an http address
                            // ending in ".mp4" gives "record", while an online event with an rtmp
                            // address gives "live".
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
                            Toast.makeText(getActivity(), "当前未开启直播", Toast.LENGTH_LONG).show();
                            return;
                        }
                        String territory = "1";
                        String guildid = liveVideoBean.getName();
                        String guilddesp = liveVideoBean.getDescription();
                        String guildcover = "1";
                        String publishTime = liveVideoBean.getStarttime();
                        VideoActivity2_zbtwByTx.intentTo1(activity, path, pathType, territory, fm, mid,
                                guildid, guilddesp, guildcover, publishTime, "" + liveVideoBean.getId(), "");
                        MyApplication.close();
                        Intent intent = new Intent("com.jrcl.listupdate");
                        NewsTopAdapter.voiceNum = -1;
                        getActivity().sendBroadcast(intent);
                    }
                }
            }
        });
    }

    /**
     * Returns the user parsed from the "loginUser" preference, or null when that preference is
     * blank. Unlike getUser it changes no field, so the video and extra-item loaders can read the
     * login without touching userinfo.
     */
    public static Userinfo getLoginCustomer(Context context) {
        SharedPreferences sharedPreferences = SPUtils.get(context);
        String customer = sharedPreferences.getString("loginUser", "");
        Userinfo userinfo = null;
        if (StringUtils.isNotBlank(customer)) {
            userinfo = JSON.parseObject(customer, Userinfo.class);
        }
        return userinfo;
    }

    /**
     * mid, title and jianjie hold the last loaded video's id, name and introduction; each new
     * lookup overwrites them before the player opens.
     */
    String mid = "";
    String title = "";
    String jianjie = "";

    /**
     * Looks up a short video by id and opens the short-video player. Unlike the live lookup, it
     * rejects a null or whitespace-only sourceurl with a toast. It passes on the screenshot, video
     * id, name, introduction, publish time, record id and collect flag.
     */
    private void getShortVideoById(final String id) {
        RequestParams params = HttpUtil.getRequestParams();
        String endpoint = getResources().getString(R.string.getShortVideoById);
        String url = MyTools.getRequestURL(endpoint);
        Userinfo user = getLoginCustomer(getActivity());
        params.put("id", id);
        if (user != null) {
            params.put("userid", user.getId());
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String dateStr = new String(responseBody);
                if (StringUtils.isNotBlank(dateStr) && !dateStr.equals("[]")) {

                    if (dateStr.length() > 4) {
                        ShortVideoBean shortVideoBean = JSON.parseObject(dateStr, ShortVideoBean.class);
                        FragmentActivity activity = getActivity();
                        fm = shortVideoBean.getScreenshot();
                        mid = shortVideoBean.getVideoid();
                        title = shortVideoBean.getNAME();
                        jianjie = shortVideoBean.getIntroduction();
                        path = shortVideoBean.getSourceurl();
                        if (path != null && path.trim().length() != 0) {
                            // pathType starts as the string "null" and is replaced below in every
                            // case that reaches the player, since only http and rtmp URLs pass the
                            // next check.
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
                                String ipAddress1 = path.substring(7).split("/")[0];
                                Log.d("ipAddress1", ipAddress1);
                            } else {
                                Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else {
                            Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                            return;
                        }

                        String publishTime = shortVideoBean.getPublishtime();
                        VideoActivity_short.intentTo1(activity, path, pathType, "1", fm, mid, title, jianjie,
                                "0", publishTime, "" + shortVideoBean.getId(), "" + shortVideoBean.getIscollect());
                        MyApplication.close();
                        Intent intent = new Intent("com.jrcl.listupdate");
                        NewsTopAdapter.voiceNum = -1;
                        getActivity().sendBroadcast(intent);
                    }
                }
            }
        });
    }

    private int NewsRandom() {
        Random rnd = new Random();
        for (int i = 0; i < 8; i++) {
        }
        return ISNEWS;
    }

    // 大频听
    private void getdmptList() {

        // Requests the list kept in Welcome.dmptlist through OkHttpUtils, with type=0 in the query
        // string and 20000 for both the connect and the read timeout. A null datas field becomes
        // an empty list so that the size check in initNewsData can run; errors are ignored and
        // keep the previous list.
        String endpoint = getString(R.string.getUserinfoList);
        String url = MyTools.getRequestURL(endpoint);
        Log.e("url", "url" + url + "?");
        OkHttpUtils.post().url(url + "?type=" + 0)
                .build().connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String res) {
                        DmptListBean dmptListBean = JSON.parseObject(new String(res), DmptListBean.class);
                        Welcome.dmptlist = dmptListBean.getDatas();
                        if (Welcome.dmptlist == null) {
                            Welcome.dmptlist = new ArrayList<>();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }

    /**
     * Loads the full record for a tapped row and routes on that row's newstype, using the returned
     * infoId: 8 looks up a live event, 9 opens LiveNewsActivity, 10 opens StretchDetailsActivity
     * and 12 looks up a short video. Failures and blank or "[]" bodies do nothing, so the tap has
     * no visible effect.
     */
    private void getNewsById(int newsId, final NewsTop mynews) {
        RequestParams params = HttpUtil.getRequestParams();
        // Uses the context saved in onCreate, which is the host activity.
        String endpoint = context.getResources().getString(R.string.getNewsByID);
        String url = MyTools.getRequestURL(endpoint);
        params.put("newsid", newsId);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String dateStr = new String(responseBody);
                if (StringUtils.isNotBlank(dateStr) && !dateStr.equals("[]")) {
                    detailNews = JSON.parseObject(dateStr, NewsTop.class);
                    if (mynews.getNewstype() == 8) {
                        // 直播新闻
                        getShortVideoByIdzhibo(detailNews.getInfoId() + "");
                    } else if (mynews.getNewstype() == 9) {
                        // 直播新闻
                        if (detailNews.getInfoId() != null) {
                            LiveEntity liveNews = new LiveEntity();
                            // infoId must be a decimal integer string here, otherwise
                            // Integer.parseInt throws NumberFormatException.
                            liveNews.setId(Integer.parseInt(detailNews.getInfoId()));
                            Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                            intent.putExtra("live", liveNews);
                            intent.putExtra("user", userinfo);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            MyApplication.close();
                            Intent intent3 = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(intent3);

                        }
                    } else if (mynews.getNewstype() == 10) {
                        if (detailNews.getInfoId() != null) {

                            Intent i = new Intent(context, StretchDetailsActivity.class);
                            i.putExtra("id", "" + detailNews.getInfoId());
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            MyApplication.close();
                            Intent intent2 = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(intent2);
                        }
                    } else if (mynews.getNewstype() == 12) {
                        if (detailNews.getInfoId() != null) {
                            getShortVideoById(detailNews.getInfoId() + "");
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the lead item that page 1 places at index 0 into the static Welcome.newstf. A blank
     * body, "[]" or "{}" clears it to null so no old item stays pinned; a failure keeps the
     * previous value.
     */
    private void inittfxw() {
        Userinfo user = getLoginCustomer(getActivity());
        RequestParams params = HttpUtil.getRequestParams();

        String url = MyTools.getRequestURL(getString(R.string.getEmergencyNew));
        if (user != null) {
            params.put("userid", "" + user.getId());
        } else {
            params.put("userid", "");
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                Log.e("tf", "tf==============");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String dateStr = new String(responseBody);
                if (StringUtils.isNotBlank(dateStr) && !dateStr.equals("[]") && !dateStr.equals("{}")) {
                    Welcome.newstf = JSON.parseObject(dateStr, NewsTop.class);
                } else {
                    Welcome.newstf = null;
                }
            }
        });
    }

    /**
     * Message 0 reloads the page-1 content: it hides the loading image, refreshes login and city,
     * resets paging and requests ads, banner, first page and ticker. Message 1009 restarts the
     * ticker scroll.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    detail_loading.setVisibility(View.GONE);
                    getUser();
                    initTopDate(citycode);
                    initFocusNews(citycode);
                    pageN = 1;
                    // topnum stays 0 until the initNewsData call started by initNews computes it
                    // again.
                    topnum = 0;
                    initNews(pageN, citycode);
                    initkx();
                    // Only channel 1 calls initNotify.
                    if (channel_id == 1) {
                        initNotify();
                    }
                    break;
                case 1009:
                    tv_kx.startAutoScroll();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private Handler handlerxfc = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }

    };

    // 快讯
    private void initkx() {
        // Loads flash-news items and feeds their titles to the ticker. Only the common request
        // parameters are sent; the login read here is not added. A blank, "[]" or "{}" body, or a
        // failure, leaves the ticker unchanged.
        Userinfo user = getLoginCustomer(getActivity());
        RequestParams params = HttpUtil.getRequestParams();

        String url = MyTools.getRequestURL(getString(R.string.getNewsFlashList));
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                Log.e("tf", "tf==============");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String dateStr = new String(responseBody);
                if (StringUtils.isNotBlank(dateStr) && !dateStr.equals("[]") && !dateStr.equals("{}")) {
                    kxBeanList = JSON.parseArray(dateStr, KxBean.class);
                    // titleList is rebuilt in kxBeanList order, so ticker position i is kxBeanList
                    // item i; the click listener reads kxBeanList when the tap happens.
                    titleList = new ArrayList<>();
                    for (int i = 0; i < kxBeanList.size(); i++) {
                        titleList.add(kxBeanList.get(i).getTitle());
                    }
                    tv_kx.setTextList(titleList);
                    tv_kx.setText(14, 5, 0xff000000);
                    // The ticker row is hidden when the response parsed to no titles.
                    if (titleList.size() > 0) {
                        ll_kx.setVisibility(View.VISIBLE);
                    } else {
                        ll_kx.setVisibility(View.GONE);
                    }

                    tv_kx.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent(getActivity(), NewsDetail.class);
                            intent.putExtra("isFromMain", false);
                            // An empty NewsTop is sent along with the flash item's id and an empty
                            // allowcomm.
                            intent.putExtra("news", new NewsTop());
                            intent.putExtra("id", kxBeanList.get(position).getId());
                            intent.putExtra("allowcomm", "");
                            getActivity().startActivity(intent);
                        }
                    });
                    tv_kx.startAutoScroll();
                }
            }
        });
    }

    private void initNotify() {
    }

}
