/*
 * Shows one channel's news feed as a pull-to-refresh list with an auto-playing banner header,
 * mixes ad entries into both, and opens the matching screen when an entry is tapped. Becoming
 * visible posts SET_NEWSLIST to handler, which reloads the login from preferences and then
 * requests the ads (initTopDate into toplist), the banner items (initFocusNews) and page 1 of the
 * list (initNews, whose response chains into initNewsData). Ads with area 0 go into the banner;
 * other ads are spliced into a list page at their location when their showpage equals pageN at the
 * moment the response arrives. Scrolling to the last row appends further pages through
 * initnewdatepage or initpage, and every loader shares pageN, newsList and mAdapter.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.JumpTo;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.PaperActivity;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.SearchNewsActivity;
import com.solsalia.precom.activity.TopNewsActivity;
import com.solsalia.precom.adapter.AutoPlayingViewPager;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.adapter.NoDateAdapter;
import com.solsalia.precom.entity.CityEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.NewsTopOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.LiveUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.view.SearchBar;
import com.muzhi.camerasdk.library.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Also serves as the click listener for the host activity's search, paper and subscribe views,
 * which onCreateView wires up.
 */
public class RecommendFragment2 extends Fragment implements View.OnClickListener {

    private static final String TAG = "NewsFragment";
    private View topView;
    private PullToRefreshListView mListView;
    private ListView lv;
    private AutoPlayingViewPager topLayout;
    SearchBar mSearchBar;
    NewsTopAdapter mAdapter;
    /**
     * newsList backs the list adapter and is replaced or extended by each loader; toplist holds
     * the ads from initTopDate, later flagged with isnews "no" when merged.
     */
    List<NewsTop> newsList, toplist;
    List<CityEntity> city;
    private Dialog progressDialog = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    ImageView tv_city, etSubscribe,detail_loading;
    RelativeLayout city_layout;
    private RelativeLayout notify_view;
    String cityName;
    String citycode, text;
    /**
     * Comes from the "id" argument and is 0 when there is none; with 0, the column and paging
     * loaders show the empty state instead of sending a request.
     */
    int channel_id;
    /**
     * Is "" when there are no arguments, and null when the arguments lack "columns"; initNewsData
     * picks its endpoint on exactly this difference.
     */
    private String columns_id;
    private int allowcomm;
    String defuleCity = "长春", defuleCode = "0431";// 默认市县编码
    private int page;
    private List<NewsTop> mAutoPlayInfoList;
    
    private TextView notify_view_text;


    private String[] nodate = {"暂时还没有新闻！"};
    private NoDateAdapter noAapter;
    /**
     * listqt starts as an empty list, so initNews can append it on every load before
     * initFocusNewsxqt has filled it.
     */
    List<NewsTop> listpage, listqt = new ArrayList();
    private boolean isCode;
    String code;
    /**
     * Assigned only in getUser; the pull-down and last-item listeners read it, so they depend on
     * onResume or the load message having run first.
     */
    private SharedPreferences sharedPreferences;
    private Userinfo userinfo;// 用户登录信息
    /**
     * Overwritten with getPageSize from every list response.
     */
    private int totalPage;
    /**
     * The page number that loaders request and that ad showpage values are compared against; full
     * loads reset it to 1 and the paging loaders step it up.
     */
    private int pageN, pageNow;
    private String isUp = " ";
    /**
     * Opens the entry behind a tapped banner page, using the same routing as ItemClick but without
     * the read marking, and it logs the click only for ads.
     */
    private AutoPlayingViewPager.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager.OnPageItemClickListener() {

        @Override
        public void onPageItemClick(int position) {
            // position indexes mAutoPlayInfoList, which already includes any area-0 ads inserted
            // by initFocusNews.
            NewsTop news = mAutoPlayInfoList.get(position);

            // Only the merge loops set isnews to "no", so this branch catches ads and the else
            // branch catches ordinary news.
            if (StringUtils.isNotBlank((news.getIsnews())) && news.getIsnews().equals("no")) {
                // ISNEWS is passed on as the "IsNews" extra, 1 for ads and 0 for news.
                ISNEWS = 1;

                MC.umengEvent(getActivity(), "news_clicked",
                        "新闻列表点击", news.getId() + "", news.getTitle(), "",
                        news.getKeyword(), "",  "", "",
                        "");
                if (news.getAdtype() == 1) {
                    // Reloads the stored login so the "user" extra matches the current login
                    // rather than the one from the last load.
                    getUser();
                    Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                    intent.putExtra("liveid", news.getInfoid());
                    intent.putExtra("user", userinfo);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 0) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", news.getTitle());
                    intent.putExtra("Url", news.getUrl());
                    intent.putExtra("PicUrl", news.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 2) {
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 3) {
                } else if (news.getAdtype() == 12) {
                    // For ad type 12, constructing LiveUtil with the context, infoid and userinfo
                    // is the only action taken.
                    LiveUtil livetil = new LiveUtil(context, news.getInfoid(), userinfo);
                }
            } else {

                ISNEWS = 0;
            
                // News entries open by newstype: 1 opens the photo screen, 3 the project screen, 4
                // the link screen, and any other value the detail screen.
                if (news.getNewstype() == 1) {
                	Intent intent = new Intent(getActivity(), PhtotActivity.class);
                	  intent.putExtra("news", news);
                      intent.putExtra("id", news.getId());
                      intent.putExtra("IsNews", ISNEWS);
                      intent.putExtra("allowcomm", news.getAllowcomm());
                      getActivity().startActivity(intent);
                      getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if (news.getNewstype() == 3) {
					Intent intent = new Intent(getActivity(),
							NewsProjectActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
                } else if (news.getNewstype() == 4) {
                	Intent intent = new Intent(getActivity(),NewsLinkActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else {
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
    /**
     * The only message code handler reacts to; it triggers a full reload.
     */
    public static final int SET_NEWSLIST = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there and can touch views, which requires onCreateView to have run.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == SET_NEWSLIST) {
                // Hides the loading image first; noDate shows it again if the list turns out
                // empty.
                detail_loading.setVisibility(View.GONE);
                // getUser runs first because the requests below read userinfo and citycode.
                getUser();
                // All three requests are asynchronous, so the list and banner merges use toplist
                // only if the ad response has already arrived when their own response arrives.
                initTopDate(citycode);
                initFocusNews(citycode);
                // pageN is set to 1 after initFocusNews is sent, which is fine because its
                // showpage check reads pageN only in the response callback.
                pageN = 1;
                initNews(pageN, citycode);
                if (channel_id == 1) {
                    // Only channel 1 shows the refresh notice.
                    initNotify();
                }
            }

            super.handleMessage(msg);
        }
    };
    Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no arguments, text and columns_id become "" and channel_id 0.
        Bundle bundle = this.getArguments();// 获取从activity传过来的参数
        text = bundle != null ? bundle.getString("text") : "";
        channel_id = bundle != null ? bundle.getInt("id", 0) : 0;
        columns_id = bundle != null ? bundle.getString("columns") : "";
        // getActivity is non-null here because onAttach runs before onCreate.
        context = getActivity();
        newsList = new ArrayList<NewsTop>();
        // userinfo is still null at this point since getUser has not run; initNews and its
        // siblings build fresh adapters later with the loaded user.
        mAdapter = new NewsTopAdapter(activity, channel_id, newsList, userinfo);
        // Starts the city-list request at once; its result lands in city whenever it arrives.
        cityList();
        initData();

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {

        // Kept for the adapters and toasts, which are built in callbacks where getActivity could
        // be called later.
        this.activity = activity;

        super.onAttach(activity);
    }

    private Context context;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {

            // Both branches post SET_NEWSLIST, so every time the page becomes visible the whole
            // feed is reloaded; an empty list only adds a short wait on a background thread first.
            if (newsList == null || newsList.size() == 0) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // obtainMessage on handler sends the message to handler's own thread, so
                        // the reload runs there rather than on this worker thread.
                        handler.obtainMessage(SET_NEWSLIST).sendToTarget();
                    }
                }).start();

            } else {
                handler.obtainMessage(SET_NEWSLIST).sendToTarget();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    private void addView() {
        // The banner layout becomes a list header; a ListView header row returns null from
        // getItem, which ItemClick checks for.
        topView = LayoutInflater.from(getActivity()).inflate(R.layout.top_lunbo_plain, null);
        topLayout = (AutoPlayingViewPager) topView.findViewById(R.id.banner);
        mSearchBar = new SearchBar(getActivity());
        mSearchBar.setEtSubscribeClickListener(this);
        mSearchBar.setCityClickListener(this);
        // The header is added here, before any adapter is set in the response callbacks, which
        // older ListView versions require.
        lv.addHeaderView(topView);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list, the loading image and the notice bar come from this fragment's layout.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv = mListView.getRefreshableView();
        // These four views are looked up in the host activity, so the activity's content view must
        // already contain them.
        tv_city = (ImageView) getActivity().findViewById(R.id.citys);
        etSearch = (TextView) getActivity().findViewById(R.id.st_search);
        city_layout = (RelativeLayout) getActivity().findViewById(R.id.city_layout);
        etSubscribe = (ImageView) getActivity().findViewById(R.id.subscribe_img);
        // Each of these routes to onClick, which switches on the view id.
        etSearch.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        etSubscribe.setOnClickListener(this);
        detail_loading = (ImageView) view.findViewById(R.id.detail_loading);
        notify_view = (RelativeLayout) view.findViewById(R.id.notify_view);
        notify_view_text = (TextView) view.findViewById(R.id.notify_view_text);
        // Requires lv, which is read from mListView just above.
        addView();
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        // Registers the pull and scroll listeners once the list view exists.
        Refresh();
        return view;
    }

    private void Refresh() {// 刷新要显示的
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reads the city code from preferences again, so a city stored elsewhere takes
                // effect on the next pull.
                citycode = sharedPreferences.getString("code", "");
                // Page 1 again, so the ad merges and the next scroll both restart from the first
                // page.
                pageN = 1;
                initTopDate(citycode);
                initFocusNews(citycode);
                // Logged-out users reload through the channel endpoint. Logged-in users go to
                // initNewsData with citycode, on a fresh list.
                if (userinfo == null) {
                    initNews(pageN, citycode);
                } else {
                    newsList = new ArrayList<NewsTop>();
                    initNewsData(citycode);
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
                // Paging looks at the stored user's columns, not at columns_id: with no login or
                // blank columns, it pages the all-news endpoint; otherwise the channel-and-column
                // endpoint.
                String userStr = sharedPreferences.getString("loginUser", "");
                Userinfo user = null;
                if (StringUtils.isNotBlank(userStr)) {
                    user = JSON.parseObject(userStr, Userinfo.class);
                }
                String columns = "";
                if (user != null && user.getColumns() != null) {
                    columns = user.getColumns();
                }
                if (columns == null || columns.equals("")) {
                    initnewdatepage(citycode);
                } else {
                    initpage(citycode);
                }

                new FinishRefresh(mListView).execute();
            }

        });

    }

    private void initTopDate(final String citycode) {
        // Asks the ad endpoint for the channel's ads, and for the city's as well when citycode is
        // set.
        String url = MyTools.getRequestURL(getString(R.string.getAdInfoN));
        RequestParams params = HttpUtil.getRequestParams();
        params.put("channelid", channel_id);// 频道
        if (citycode != null && StringUtils.isNotBlank(citycode)) {
            params.put("citycode", citycode);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform's default charset.
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {

                    // toplist keeps its previous contents when the body is blank or "[]" or the
                    // request fails, so the ads from an earlier load stay in use.
                    toplist = JSON.parseArray(result, NewsTop.class);




                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    TextView etSearch;

    private void cityList() {// 获取城市列表
        String url = MyTools.getRequestURL(getString(R.string.cityList));
        HttpUtil.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    // city keeps its previous value on a blank body, "[]" or a failure.
                    city = JSON.parseArray(result, CityEntity.class);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    private void initNews(int pagenow, final String citycode) {// 获取新闻列表
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        // The channel endpoint gets userid "" when logged out, the device id only when MyTools
        // returns a non-blank one, and citycode only when set.
        params.put("pagenow", pagenow);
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
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    // The response object holds the page of items, a page size (stored as
                    // totalPage) and the page number.
                    NewsTopOne newsone = JSON.parseObject(result, NewsTopOne.class);
                    totalPage = newsone.getPageSize();
                    newsList = new ArrayList();
                    // This replaces the list that the pull-down path may have just emptied; the
                    // fresh ArrayList on the line above is discarded at once.
                    newsList = newsone.getDatas();
                    int pageNow = newsone.getPageNow();
                    // Sends a second request whose callback runs later and either appends to or
                    // replaces the newsList set here, depending on columns_id.
                    initNewsData(citycode);

                    if (newsList.size() > 0) {
                        for (int i = 0; i < newsList.size(); i++) {
                            int isTop = newsList.get(i).getIstop();
                        }
                        mListView.setVisibility(View.VISIBLE);
                        detail_loading.setVisibility(View.GONE);
                        // Ads for this page with a non-zero area are inserted at their location
                        // index, or appended when location is at or past the end. Example: with 10
                        // items, an ad at location 3 becomes index 3 and the old items 3 to 9 move
                        // to 4 to 10, while an ad at location 15 goes to index 10. Later inserts
                        // shift earlier ones: two ads at location 2 end up with the second at 2
                        // and the first at 3.
                        if (toplist != null) {

                            for (NewsTop newsTop : toplist) {
                            	if (newsList.size() > 0) {
                                    if (newsTop != null&&newsTop.getShowpage()==pageN) {
                                        newsTop.setIsnews("no");
                                        if(newsTop.getArea()!=0){
                                        if (newsList.size() <= newsTop.getLocation()) {
                                            newsList.add(newsTop);
                                        } else {
                                            newsList.add(newsTop.getLocation(), newsTop);
                                        }
                                    }
                                    }
                                }
                                
                            }
                        }
                        // Whatever initFocusNewsxqt stored in listqt is appended after the merged
                        // page on every load.
                        newsList.addAll(listqt);
                        // A new adapter is built over the new list each time, since newsList is a
                        // different object after the replacement above.
                        mAdapter = new NewsTopAdapter(activity, channel_id, newsList, userinfo);
                        mListView.setAdapter(mAdapter);
                        mListView.setOnItemClickListener(ItemClick);
                        mAdapter.notifyDataSetInvalidated();
                        mListView.setOnItemClickListener(ItemClick);

                    } else {
                        noDate();
                    }
                } else {
                    noDate();
                }
                // Ends the pull-to-refresh spinner for both the data and the empty outcomes.
                mListView.onRefreshComplete();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                noDate();
                T.showShort(activity, "网络错误");
            }
        });
    }

    /**
     * 通过用户选择的栏目名（view）去服务器取得改名对应的新闻
     *
     * @param citycode
     */
    private void initNewsData(String citycode) {

        // "" sends the request to the all-news endpoint, ignoring citycode; any other value,
        // including null, goes to the channel-and-column endpoint below.
        if (columns_id != null && columns_id.equals("")) {
                // Both branches restart at page 1, so the ad merge below and later paging use page
                // 1.
                pageN = 1;
                RequestParams params = HttpUtil.getRequestParams();
                String url = MyTools.getRequestURL(getString(R.string.getAllNews));
                params.put("pagenow", pageN);
                String deviceId = MyTools.getUniquePsuedoID();
                if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
                    params.put("deviceId", deviceId);
                }
                if (userinfo != null) {
                    params.put("userid", userinfo.getId());
                } else {
                    params.put("userid", "");
                }

                // This request carries no channel and no city.
                HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                            NewsTopOne newsone = JSON.parseObject(result, NewsTopOne.class);
                            totalPage = newsone.getPageSize();
                        	
                            // Counts the entries that are pinned (istop 1) or ads, to tell whether
                            // newsList holds any ordinary news yet. Example: 2 pinned items plus 1
                            // ad gives a count of 3 with size 3, so the page is appended; one more
                            // ordinary item makes the size 4 and nothing is appended.
                            int istopcount = 0;
                            for (int i = 0; i < newsList.size(); i++) {
                            	if( newsList.get(i).getIstop()==1 || "no".equals(newsList.get(i).getIsnews())){
                            		istopcount++;
                            	}
							}
                            // 当前集合中只有置顶新闻(和广告)时才追加
                            if (newsList.size() <= istopcount) {
                                newsList.addAll(newsone.getDatas());
                            }
                            int pageNow = newsone.getPageNow();
                            // With the pull-down path, newsList was emptied first, so 0 <= 0 holds
                            // and the fetched page always becomes the list here.
                            if (newsList.size() > 0) {

                                mListView.setVisibility(View.VISIBLE);
                                detail_loading.setVisibility(View.GONE);
                                if (toplist != null) {
                                    for (NewsTop newsTop : toplist) {
                                    	if (newsList.size() > 0) {
                                            // This uses the same showpage, area and location rules
                                            // as the merge in initNews; an ad already merged there
                                            // is not added again.
                                            if (newsTop != null&&newsTop.getShowpage()==pageN&&!newsList.contains(newsTop)) {
                                                newsTop.setIsnews("no");
                                                if(newsTop.getArea()!=0){
                                                if (newsList.size() <= newsTop.getLocation()) {
                                                    newsList.add(newsTop);
                                                } else {
                                                    newsList.add(newsTop.getLocation(), newsTop);
                                                }
                                            }
                                            }
                                        }
													
                                    }
                                }

                                // The adapter is rebuilt here too, because the pull-down path
                                // replaced newsList with a new object.
                                mAdapter = new NewsTopAdapter(activity, channel_id, newsList, userinfo);
                                mListView.setAdapter(mAdapter);
                                mListView.setOnItemClickListener(ItemClick);
                                mAdapter.notifyDataSetChanged();
                                mListView.setOnItemClickListener(ItemClick);

                            } else {
                                noDate();
                            }
                        } else {
                            noDate();
                        }
                        mListView.onRefreshComplete();
                    }


    				@Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        noDate();
                        T.showShort(activity, "网络错误");
                    }
                });
        } else {
                // This branch replaces newsList wholesale with the response page instead of
                // appending.
                pageN = 1;
                RequestParams params = HttpUtil.getRequestParams();
                String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
                params.put("pagenow", pageN);
                // Without a positive channel id no request is sent and the empty state is shown.
                if (channel_id > 0) {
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
                    // Unlike the other loaders, this request omits userid entirely when logged out
                    // instead of sending "".
                    if (userinfo != null) {
                        params.put("userid", userinfo.getId());
                    }
                    if (citycode != null && StringUtils.isNotBlank(citycode)) {
                        params.put("citycode", citycode);
                    }


                    HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String result = new String(responseBody);
                            if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                                NewsTopOne newsone = JSON.parseObject(result, NewsTopOne.class);
                                totalPage = newsone.getPageSize();
                                // Any list that initNews has already shown is dropped in favour of
                                // this response.
                                newsList = newsone.getDatas();
                                int pageNow = newsone.getPageNow();
                                if (newsList.size() > 0) {

                                    mListView.setVisibility(View.VISIBLE);
                                    detail_loading.setVisibility(View.GONE);
                                    if (toplist != null) {
                                        for (NewsTop newsTop : toplist) {
                                        	if (newsList.size() > 0) {
                                                if (newsTop != null&&newsTop.getShowpage()==pageN) {
                                                    newsTop.setIsnews("no");
                                                    if(newsTop.getArea()!=0){
                                                    if (newsList.size() <= newsTop.getLocation()) {
                                                        newsList.add(newsTop);
                                                    } else {
                                                        newsList.add(newsTop.getLocation(), newsTop);
                                                    }
                                                }
                                                }
                                            }
														
                                        }
                                    }

                                    mAdapter = new NewsTopAdapter(activity, channel_id, newsList, userinfo);
                                    mListView.setAdapter(mAdapter);
                                    mListView.setOnItemClickListener(ItemClick);
                                    mAdapter.notifyDataSetChanged();
                                    mListView.setOnItemClickListener(ItemClick);

                                } else {
                                    noDate();
                                }
                            } else {
                                noDate();
                            }
                            mListView.onRefreshComplete();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            noDate();
                            T.showShort(activity, "网络错误");

                        }
                    });
                } else {
                    // The branch for channel_id of 0 or less.
                    noDate();
                }
        }
    }

    private void initnewdatepage(String citycode) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getAllNews));
        // pageN advances when the request is sent, and steps back if it fails. An empty response
        // does not retry that page; the next scroll asks for the page after it.
        pageN++;
        params.put("pagenow", pageN);
        if (channel_id > 0) {
            // The all-news paging request sends the channel as "channelid", whereas the channel
            // endpoint requests use "channels".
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
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    Log.e("新闻", "新闻");
                    if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                        NewsTopOne newsone = JSON.parseObject(result, NewsTopOne.class);
                        listpage = newsone.getDatas();
                        totalPage = newsone.getPageSize();
                        int pageNow = newsone.getPageNow();
                        if (listpage.size() > 0) {
                            // Pinned items (istop above 0) are dropped from later pages; the loop
                            // walks backwards so a removal doesn't shift items still to be
                            // checked. Example: [pinned, pinned, plain] removes index 1 and then
                            // 0, leaving [plain], whereas a forward loop would skip the second
                            // pinned item.
                            for (int i = listpage.size() - 1; i >= 0; i--) {
                                if (listpage.get(i).getIstop() > 0) {
                                    listpage.remove(i);
                                }
                            }
                            // The same location rule as the first-page merge, applied to this page
                            // alone before it is appended, so location counts from the start of
                            // the new page.
                            if (toplist != null) {
                                for (NewsTop newsTop : toplist) {
                                	if (listpage.size() > 0) {
                                        if (newsTop != null&&newsTop.getShowpage()==pageN) {
                                            newsTop.setIsnews("no");

                                            if(newsTop.getArea()!=0){
                                            if (listpage.size() <= newsTop.getLocation()) {
                                                listpage.add(newsTop);
                                            } else {
                                                listpage.add(newsTop.getLocation(), newsTop);
                                            }
                                        }
                                        }
                                    }
														
                                }
                            }

                            // The page is appended to the same newsList object, so the new rows
                            // show only if mAdapter reads from that object.
                            newsList.addAll(listpage);
                            // mAdapter is null after onDestroyView, in which case a toast is shown
                            // instead of a refresh.
                            if (newsList != null && newsList.size() > 0 && mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                                mListView.setOnItemClickListener(ItemClick);
                            } else {
                                T.show(context, "网络异常", Toast.LENGTH_SHORT);
                            }
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Only the failure path blanks the screen, and only when nothing is shown yet,
                    // so a failed page keeps the rows already loaded.
                    pageN--;
                    if (newsList == null || newsList.isEmpty()) {
                        noDate();
                    }
                    T.showShort(activity, "网络错误");
                }
            });
        } else {
            noDate();
        }
    }

    private void initpage(String citycode) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        // Advances before the request and steps back on failure, matching initnewdatepage.
        pageN++;
        params.put("pagenow", pageN);
        if (channel_id > 0) {
            // Sends the channel and column the same way as initNewsData's column branch, with ""
            // for a null columns_id.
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
            } else {
                params.put("userid", "");
            }
            if (citycode != null && StringUtils.isNotBlank(citycode)) {
                params.put("citycode", citycode);
            }

            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                        NewsTopOne newsone = JSON.parseObject(result, NewsTopOne.class);
                        listpage = newsone.getDatas();
                        totalPage = newsone.getPageSize();
                        int pageNow = newsone.getPageNow();
                        if (listpage.size() > 0) {
                            // Same backward removal of pinned items as in initnewdatepage.
                            for (int i = listpage.size() - 1; i >= 0; i--) {
                                if (listpage.get(i).getIstop() > 0) {
                                    listpage.remove(i);
                                }
                            }
                            if (toplist != null) {
                                for (NewsTop newsTop : toplist) {
                                	if (listpage.size() > 0) {
                                        if (newsTop != null&&newsTop.getShowpage()==pageN) {
                                            newsTop.setIsnews("no");

                                            if(newsTop.getArea()!=0){
                                            if (listpage.size() <= newsTop.getLocation()) {
                                                listpage.add(newsTop);
                                            } else {
                                                listpage.add(newsTop.getLocation(), newsTop);
                                            }
                                        }
                                        }
                                    }
														
                                }
                            }

                            // Appended to the list currently held by mAdapter, which is then
                            // notified.
                            newsList.addAll(listpage);
                            if (newsList != null && newsList.size() > 0) {
                                mAdapter.notifyDataSetChanged();
                                mListView.setOnItemClickListener(ItemClick);
                            } else {
                                T.show(context, "网络异常", Toast.LENGTH_SHORT);
                            }

                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    pageN--;
                    if (newsList == null || newsList.isEmpty()) {
                        noDate();
                    }
                    T.showShort(activity, "网络错误");
                }
            });
        } else {
            noDate();
        }
    }

    /**
     * detail_loading doubles as the empty-state image: the list is hidden and the image shown
     * until a later load hides it.
     */
    private void noDate() {

        mListView.setVisibility(View.GONE);
        detail_loading.setVisibility(View.VISIBLE);

    }

    AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Goes through the ListView's own adapter so header rows are counted; they yield null,
            // which ends the click.
            NewsTop news = (NewsTop) parent.getAdapter().getItem(position);
            if (news == null) {
                return;
            }

            TextView title = (TextView) view.findViewById(R.id.item_title);
            // Marks the entry as read on the object itself and greys its title at once, without
            // waiting for the adapter to redraw.
            news.setIsclick(true);

            title.setTextColor(activity.getResources().getColor(R.color.ss_comment_time));

            MC.umengEvent(getActivity(), "news_clicked",
                    "新闻列表点击", news.getId() + "", news.getTitle(), "",
                    news.getKeyword(), "",  "", "",
                    "");

            // Ads and news are routed the same way as in the banner listener, except that the
            // click event is logged for every entry, not only for ads.
            if (StringUtils.isNotBlank((news.getIsnews())) && news.getIsnews().equals("no")) {
                ISNEWS = 1;
                // Ad types: 1 opens the live screen with a freshly loaded user, 0 opens JumpTo
                // with title, URL and picture, 2 opens the photo screen, 3 does nothing, and 12
                // constructs LiveUtil.
                if (news.getAdtype() == 1) {
                    getUser();
                    Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                    intent.putExtra("liveid", news.getInfoid());
                    intent.putExtra("user", userinfo);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 0) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", news.getTitle());
                    intent.putExtra("Url", news.getUrl());
                    intent.putExtra("PicUrl", news.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 2) {
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 3) {
                } else if (news.getAdtype() == 12) {
                    LiveUtil livetil = new LiveUtil(context, news.getInfoid(), userinfo);
                }
            }else {

                // News with newstype 1 opens the photo screen with IsNews 0; newstypes 3 and 4 and
                // the rest open the project, link and detail screens.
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

					Intent intent = new Intent(getActivity(),
							NewsProjectActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

				} else if (news.getNewstype() == 4) {
                	Intent intent = new Intent(getActivity(),NewsLinkActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				else {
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

    /**
     * userinfo is taken from the stored login, and cleared when none is stored.
     */
    private void getUser() {
        // Also keeps the preferences object in the field for the listeners that read it later.
        sharedPreferences = SPUtils.get(context);
        String userStr = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(userStr)) {
            userinfo = JSON.parseObject(userStr, Userinfo.class);
        } else {
            userinfo = null;
        }
        // Both values fall back to "" when nothing is stored; the loaders then send no citycode.
        citycode = sharedPreferences.getString("code", "");
        cityName = sharedPreferences.getString("cityname", "");
    }

    private void initData() {
        // Only sets the starting page; the first request comes from setUserVisibleHint.
        pageN = 1;
    }

    // 获取焦点新闻
    private void initFocusNews(String citycode) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getFocusNews));
        params.put("channelid", channel_id);// 频道
        if (userinfo != null) {
            params.put("userid", userinfo.getId());// 用户ID
        }
        if (citycode != null && StringUtils.isNotBlank(citycode)) {
            params.put("citycode", citycode);
        }

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);

                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    // The banner takes the focus-news array, with area-0 ads for the current page
                    // inserted at their location or appended past the end.
                    mAutoPlayInfoList = JSON.parseArray(result, NewsTop.class);
                    if (mAutoPlayInfoList != null && mAutoPlayInfoList.size() > 0) {
                        if (toplist != null) {
                            for (NewsTop newsTop : toplist) {
                            	if (mAutoPlayInfoList.size() > 0) {
                                    // There is no null check on an ad here, unlike the list
                                    // merges.
                                    if (newsTop.getShowpage() ==pageN) {
                                        newsTop.setIsnews("no");
                                        if(newsTop.getArea()==0){
                                        if (mAutoPlayInfoList.size() <= newsTop.getLocation()) {
                                            mAutoPlayInfoList.add(newsTop);
                                        } else {
                                            mAutoPlayInfoList.add(newsTop.getLocation(), newsTop);
                                        }
                                    }
                                    }
                                }
														
                            }
                        }
                        topLayout.setVisibility(View.VISIBLE);
                        // The banner is rebuilt from the list on every successful load, and its
                        // click listener indexes the same mAutoPlayInfoList.
                        topLayout.initialize(mAutoPlayInfoList).build();
                        topLayout.setOnPageItemClickListener(onPageItemClickListener);
                        // Autoplay is stopped in onPause and the destroy callbacks, and restarted
                        // in onResume only while the list has items.
                        topLayout.startPlaying();
                    } else {
                        // The banner is hidden for an empty result, a blank body or a failure, and
                        // shown again by the next load that has data.
                        topLayout.setVisibility(View.GONE);
                    }
                } else {
                    topLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                topLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initFocusNewsxqt() {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getFocusNews));// 获取新闻url
        params.put("userid", "6021");
        // The getFocusNews URL set above is replaced here, so the request goes to getOtherNews.
        url = (MyTools.getRequestURL(getString(R.string.getOtherNews)));
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    // The result goes both into listqt, which initNews appends on each later load,
                    // and straight into the current list.
                    listqt = JSON.parseArray(result, NewsTop.class);
                    newsList.addAll(listqt);
                    // A new adapter is built over the extended list, as in the other full loads.
                    mAdapter = new NewsTopAdapter(activity, channel_id, newsList, userinfo);
                    mListView.setAdapter(mAdapter);
                    mListView.setOnItemClickListener(ItemClick);
                    mAdapter.notifyDataSetInvalidated();
                    mListView.setOnItemClickListener(ItemClick);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request here also hides the banner.
                topLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initNotify() {
        // Shows the notice after 1 second and hides it 2 seconds after that; both Handlers bind to
        // the calling thread, the handler's thread when called from handleMessage.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The number shown comes from Random.nextInt(8), so 0 to 7, and not from the
                // loaded data.
                int num = new Random().nextInt(8);
                notify_view_text.setText("刷新" + num + "条新闻");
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
     * Set to 1 before routing an ad and to 0 before routing news.
     */
    private int ISNEWS;

    /**
     * Returns the last ISNEWS value set by a click handler.
     */
    private int NewsRandom() {
        Random random = new Random();
        for (int i = 0; i < 8; i++) {
        }
        return ISNEWS;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("onDestroyView", "channel_id = " + channel_id);
        // After this, initnewdatepage shows a toast instead of notifying, and the next full load
        // builds a new adapter.
        mAdapter = null;
        // Stops the banner with the view; onDestroy stops it again.
        topLayout.stopPlaying();
        // HttpUtil.cancel is called here and again in onDestroy.
        HttpUtil.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        topLayout.stopPlaying();
        HttpUtil.cancel();
        Log.d(TAG, "channel_id = " + channel_id);
    }


    @Override
    public void onResume() {
        // The banner resumes only when the focus list has items, since it was built from that
        // list.
        if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty()) {
            topLayout.startPlaying();
        }
        // Reloading the login here means a login or logout on another screen applies to the next
        // request this fragment sends.
        getUser();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops autoplay while the fragment is not in front.
        topLayout.stopPlaying();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Requires the host activity to be a TopNewsActivity; the cast fails for any other
            // host.
            case R.id.subscribe_img:
                ((TopNewsActivity) getActivity()).jumpToChannel();
                break;

            case R.id.citys:
                MC.umengEvent(getActivity(), "paper_clicked",
                        "电子报", "", "", "", "","", "",
                        "", "");
                Intent intent_city = new Intent(activity, PaperActivity.class);
                // Request code 12 is sent, and onActivityResult compares the result code, not the
                // request code, against 12.
                startActivityForResult(intent_city, 12);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.st_search:
                MC.umengEvent(getActivity(), "news_search_clicked",
                        "首页点击搜索按钮", "", "", "", "","", "",
                        "", "");
                Intent intent = new Intent(activity, SearchNewsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is read only when the result code is 12.
        if (resultCode == 12) {
            // These values stay only in the fields; getUser in onResume and the pull-down refresh
            // both read citycode from stored preferences again.
            citycode = data.getStringExtra("citycode");
            cityName = data.getStringExtra("cityname");
        }
    }
}
