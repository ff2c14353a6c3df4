/*
 * Shows one channel's news feed in a pull-to-refresh list with an auto-playing banner as its
 * header, loads all of it through asynchronous HTTP posts, and opens the matching detail, photo,
 * link, topic or live screen when a row or banner page is tapped. Becoming visible posts
 * SET_NEWSLIST to the handler, which reads the stored login and city from shared preferences and
 * then requests the ad list (toplist), the banner items and page one of the feed. The current page
 * is kept in pageN: pulling down reloads page 1, and reaching the last row appends the next page.
 * Each feed response splices toplist ads whose showpage equals pageN, plus Welcome.listqt entries,
 * into newsList before it rebuilds or notifies the NewsTopAdapter. Ads are merged only if the
 * toplist response has already arrived when a feed or banner response is handled.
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
import com.solsalia.precom.activity.Welcome;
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
 * Implements View.OnClickListener so the search, paper and subscribe views taken from the host
 * activity's layout, and the SearchBar, send their taps to onClick.
 */
public class RecommendFragment1 extends Fragment implements View.OnClickListener {

    /**
     * Host activity stored in onAttach. It is already set when onCreate builds the first adapter,
     * and it is used afterwards as the adapter context and for the error messages.
     */
    Activity activity;
    String text;
    /**
     * 频道id
     */
    int channel_id;
    /**
     * Column ids from the fragment arguments. An empty string sends initNewsData to the all-news
     * endpoint; null or a non-empty value uses the channel-and-column endpoint.
     */
    private String columns_id;
    /**
     * Log tag used by onDestroy.
     */
    private static final String TAG = "NewsFragment";
    private PullToRefreshListView mListView;
    private int page = 0;
    /**
     * Ad entries from the ad-info request. Each one whose showpage equals pageN is marked isnews
     * "no" and inserted at its location, into the feed when area is non-zero or into the banner
     * when area is 0. The field stays null until the first non-empty response arrives.
     */
    List<NewsTop> toplist;
    /**
     * A new adapter is built on every first-page load. Paging only calls notifyDataSetChanged, so
     * appended rows appear only while newsList is still the list this adapter was built over.
     */
    NewsTopAdapter mAdapter;
    private NoDateAdapter noAapter;
    /**
     * Inner ListView of mListView. addView adds the banner header to it.
     */
    private ListView lv;
    private Dialog progressDialog = null;
    /**
     * 图片加载类
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    // 新闻列表
    private List<NewsTop> mAutoPlayInfoList;
    /**
     * Banner inside the list header. It is shown and started when banner items arrive, hidden on a
     * failure or an empty reply, and stopped in onPause, onDestroyView and onDestroy.
     */
    private AutoPlayingViewPager topLayout;
    // 获取当前页数
    private int pageNow;
    // 获取分页总页数
    private int totalPage;
    private TextView tv;
    SearchBar mSearchBar;
    /**
     * These views are looked up in the host activity, not in this fragment's layout. The
     * activity's layout must therefore contain st_search, citys, city_layout and subscribe_img, or
     * setting their listeners in onCreateView fails.
     */
    TextView etSearch;
    ImageView etSubscribe;
    RelativeLayout city_layout;
    ImageView tv_city;
    // 布局View
    private View topView;
    ImageView large_image;
    TextView item_title;
    /**
     * Loading and empty placeholder image. noDate shows it and hides the list, and a non-empty
     * first-page load hides it and shows the list.
     */
    ImageView detail_loading;
    /**
     * Set from getActivity() in onCreate. It is used for SPUtils, LiveUtil and the "网络异常" message.
     */
    private Context context;

    /**
     * Logged-in user, parsed from the loginUser preference by getUser. It is only assigned when
     * that preference is non-blank, so otherwise it keeps its previous value, or null. While it is
     * null, requests send an empty userid or leave userid out.
     */
    private Userinfo userinfo;

    /**
     * Set to 1 for ad entries (isnews "no") and 0 for normal news by the click handlers, just
     * before it goes into the photo screen's IsNews extra.
     */
    private int ISNEWS;

    private boolean isCode;

    private String[] nodate = {"暂时还没有新闻！"};

    private String isUp=" ";

      /*焦点新闻页单击时间*/
    private AutoPlayingViewPager.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager.OnPageItemClickListener() {
        @Override
        public void onPageItemClick(int position) {
            // position indexes mAutoPlayInfoList, the same list handed to topLayout.initialize.
            // Banner pages and list entries therefore line up, including ads spliced in by
            // initFocusNews.
            NewsTop newsInfo_topNews = mAutoPlayInfoList.get(position);
            // 判断是否是有效新闻，否则进入专题
            if (StringUtils.isNotBlank(newsInfo_topNews.getIsnews()) && newsInfo_topNews.getIsnews().equals("no")) {
                // Ad entry, routed by adtype: 1 opens the live screen, 0 opens the Url page, 2
                // opens the photo screen and 12 constructs LiveUtil. A value of 3, or any other
                // value, opens nothing.
                ISNEWS = 1;
                // In the banner only ad taps are logged; the list's item handler logs every tap.
                MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", newsInfo_topNews.getId() + "", newsInfo_topNews.getTitle(), "", newsInfo_topNews.getKeyword(), "", "", "", "");
                if (newsInfo_topNews.getAdtype() == 1) {
                    // getUser rereads the login from preferences first, so the live screen
                    // receives the current userinfo rather than a stale one.
                    getUser();
                    Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                    intent.putExtra("liveid", newsInfo_topNews.getInfoid());
                    intent.putExtra("user", userinfo);
                    getActivity().startActivity(intent);
                    // Every target is opened with the same slide-in-right / slide-out-left
                    // transition, applied right after startActivity.
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (newsInfo_topNews.getAdtype() == 0) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", newsInfo_topNews.getTitle());
                    intent.putExtra("Url", newsInfo_topNews.getUrl());
                    intent.putExtra("PicUrl", newsInfo_topNews.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (newsInfo_topNews.getAdtype() == 2) {
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", newsInfo_topNews);
                    intent.putExtra("id", newsInfo_topNews.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (newsInfo_topNews.getAdtype() == 3) {

                } else if (newsInfo_topNews.getAdtype() == 12) {
                    // For adtype 12 the only action is constructing LiveUtil with the context, the
                    // entry's infoid and userinfo.
                    LiveUtil liveUtil = new LiveUtil(context, newsInfo_topNews.getInfoid(), userinfo);
                }

            } else {
                // Normal news, routed by newstype: 1 opens the photo screen, 3
                // NewsProjectActivity, 4 NewsLinkActivity and any other value NewsDetail. Each
                // target receives the entry, its id and allowcomm.
                ISNEWS = 0;
                if (newsInfo_topNews.getNewstype() == 1) {
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", newsInfo_topNews);
                    intent.putExtra("id", newsInfo_topNews.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("allowcomm", newsInfo_topNews.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (newsInfo_topNews.getNewstype() == 3) {
                    Intent intent = new Intent(getActivity(), NewsProjectActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", newsInfo_topNews);
                    intent.putExtra("id", newsInfo_topNews.getId());
                    intent.putExtra("allowcomm", newsInfo_topNews.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (newsInfo_topNews.getNewstype() == 4) {
                    Intent intent = new Intent(getActivity(), NewsLinkActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", newsInfo_topNews);
                    intent.putExtra("id", newsInfo_topNews.getId());
                    intent.putExtra("allowcomm", newsInfo_topNews.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else {
                    Intent intent = new Intent(getActivity(), NewsDetail.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", newsInfo_topNews);
                    intent.putExtra("id", newsInfo_topNews.getId());
                    intent.putExtra("allowcomm", newsInfo_topNews.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            }
        }

    };

    /**
     * The only message code the handler acts on. setUserVisibleHint posts it to run the full
     * reload on the handler's thread.
     */
    public static final int SET_NEWSLIST = 0;

    /**
     * Offset for listqt inserts on next pages. The all-news first page sets it to the pinned
     * count, and the channel first page sets it to the row count minus 8, but not below 0.
     * initnewdatepage and initpage both read it.
     */
    int topnum=0;
    /**
     * Latest next-page batch. It is filtered and gets its ads before being appended to newsList.
     */
    List<NewsTop> listpage;
    /**
     * Empty unless initFocusNewsxqt has stored a reply in it. initNews appends the whole list to
     * the end of the feed.
     */
    List<NewsTop> listqt=new ArrayList<NewsTop>();
    /**
     * Current feed page. Every first-page load sets it to 1; the next-page methods increment it
     * before sending and decrement it on failure. It is also compared with each ad's showpage.
     */
    private int pageN;
    private int allowcomm;
    /**
     * A Handler built with no argument binds to the looper of the thread that creates the
     * fragment, so the worker thread in setUserVisibleHint can post to it and the views are
     * updated on that looper's thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SET_NEWSLIST:
                // Hides the placeholder first. If the feed comes back empty or fails, noDate shows
                // it again.
                detail_loading.setVisibility(View.GONE);
                // getUser must run first: it fills userinfo, citycode and sharedPreferences, which
                // the requests below and the refresh listeners read.
                getUser();
                // The three requests run at the same time. Ads are merged into the banner and the
                // feed only if the ad response arrives before theirs.
                initTopDate(citycode);
                initFocusNews(citycode);
                pageN = 1;
                initNews(pageN, citycode);

                // Only channel 1 shows the refresh notice.
                if (channel_id == 1) {
                    initNotify();
                }

                break;
          }
            super.handleMessage(msg);
        }
    };
    /*新闻item的单击事件*/
    AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is read through parent.getAdapter(), which the ListView wraps to account
            // for the header row. The position therefore needs no manual offset for the banner.
            NewsTop newsz = (NewsTop) parent.getAdapter().getItem(position);
            TextView item_title = (TextView) view.findViewById(R.id.item_title);
            // Marks the entry as clicked and greys the tapped row's title right away, without
            // waiting for the adapter to redraw.
            newsz.setIsclick(true);
            //文字变成灰色
            item_title.setTextColor(activity.getResources().getColor(R.color.ss_comment_time));
            // Every list tap is logged, whether it is news or an ad, before routing.
            MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", newsz.getId() + "", newsz.getTitle(), "", newsz.getKeyword(), "", "", "", "");
            // 判断是否是有效新闻，否则进入专题
            if (StringUtils.isNotBlank(newsz.getIsnews()) && newsz.getIsnews().equals("no")) {
                // Same routing as the banner listener: ads go by adtype and normal news by
                // newstype, with the same extras.
                ISNEWS = 1;
                if (newsz.getAdtype() == 1) {
                    getUser();
                    Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                    intent.putExtra("liveid", newsz.getInfoid());
                    intent.putExtra("user", userinfo);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (newsz.getAdtype() == 0) {
                    Intent intent = new Intent(getActivity(), JumpTo.class);
                    intent.putExtra("Title", newsz.getTitle());
                    intent.putExtra("Url", newsz.getUrl());
                    intent.putExtra("PicUrl", newsz.getTitleimg());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (newsz.getAdtype() == 2) {
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", newsz);
                    intent.putExtra("id", newsz.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (newsz.getAdtype() == 3) {

                } else if (newsz.getAdtype() == 12) {
                    // As in the banner, adtype 12 only constructs LiveUtil with the entry's infoid
                    // and userinfo.
                    LiveUtil liveUtil = new LiveUtil(context, newsz.getInfoid(), userinfo);
                }

            } else {
                ISNEWS = 0;
                if (newsz.getNewstype() == 1) {
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", newsz);
                    intent.putExtra("id", newsz.getId());
                    intent.putExtra("IsNews", ISNEWS);
                    intent.putExtra("allowcomm", newsz.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (newsz.getNewstype() == 3) {
                    Intent intent = new Intent(getActivity(), NewsProjectActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", newsz);
                    intent.putExtra("id", newsz.getId());
                    intent.putExtra("allowcomm", newsz.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (newsz.getNewstype() == 4) {
                    Intent intent = new Intent(getActivity(), NewsLinkActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", newsz);
                    intent.putExtra("id", newsz.getId());
                    intent.putExtra("allowcomm", newsz.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else {
                    Intent intent = new Intent(getActivity(), NewsDetail.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", newsz);
                    intent.putExtra("id", newsz.getId());
                    intent.putExtra("allowcomm", newsz.getAllowcomm());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            }
        }

    };


      @Override
      public void onCreate(Bundle savedInstanceState) {
          // Missing arguments give text "", channel 0 and columns "". Empty columns send
          // initNewsData down the all-news path.
          Bundle args = getArguments();
          text = args != null ? args.getString("text") : "";
          channel_id = args!=null?args.getInt("id",0):0;
          columns_id = args!=null?args.getString("columns"):"";
          // getActivity() is non-null here because onAttach runs before onCreate.
          context = getActivity();
          newsList = new ArrayList<NewsTop>();
          // userinfo is still null at this point because getUser has not run yet. The adapter is
          // rebuilt with the current user whenever a first-page response arrives.
          mAdapter = new NewsTopAdapter(activity, channel_id, newsList,userinfo);
          // The city list is requested once per fragment instance; a non-empty reply only fills
          // the city field.
          cityList();
          // initData only resets pageN to 1; no request is sent from onCreate besides the city
          // list.
          initData();
          super.onCreate(savedInstanceState);
      }

      @Override
      public void onAttach(Activity activity) {
          // The activity is kept for the adapter and the messages, because it is used before
          // getActivity() is read in onCreate.
          this.activity = activity;
          super.onAttach(activity);
      }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loading starts here, when the fragment becomes visible, rather than in onCreateView.
        if (isVisibleToUser) {
            // Both branches run the same full reload through the handler. When no rows exist yet,
            // a worker thread sleeps 2 ms and then posts the message, so the reload runs later on
            // the handler's thread instead of during this call.
            if (newsList != null && newsList.size() != 0) {
                handler.obtainMessage(SET_NEWSLIST).sendToTarget();
            } else {
                // 稍作延迟后再通知加载
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.obtainMessage(SET_NEWSLIST).sendToTarget();
                    }
                }).start();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

   /**
     * 初始化容器控件
     */
    private void addView() {
        // The header is inflated with a null parent and added to lv. addView runs from
        // onCreateView before any response sets an adapter, which older ListView versions require
        // for headers.
        topView= LayoutInflater.from(getActivity()).inflate(R.layout.top_lunbo_plain, null);
        topLayout = (AutoPlayingViewPager)topView.findViewById(R.id.banner);
        // The SearchBar gets this fragment as its subscribe and city listener, so those taps also
        // reach onClick.
        mSearchBar=new SearchBar(getActivity());
        mSearchBar.setEtSubscribeClickListener(this);
        mSearchBar.setCityClickListener(this);
        lv.addHeaderView(topView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.news_fragment, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
        // Only pull-from-start is enabled. The next page is loaded by the last-item-visible
        // listener, not by pulling up.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv = mListView.getRefreshableView();
        tv_city= (ImageView) getActivity().findViewById(R.id.citys);
        etSearch = (TextView) getActivity().findViewById(R.id.st_search);
        city_layout = (RelativeLayout) getActivity().findViewById(R.id.city_layout);
        etSubscribe=(ImageView)getActivity().findViewById(R.id.subscribe_img);

        etSearch.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        etSubscribe.setOnClickListener(this);
        detail_loading=(ImageView)view.findViewById(R.id.detail_loading);
        // notify_view and its text are used only by initNotify.
        notify_view=(RelativeLayout)view.findViewById(R.id.notify_view);
        notify_view_text=(TextView)view.findViewById(R.id.notify_view_text);
        addView();
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        // Refresh only registers listeners. No feed request is sent until the fragment becomes
        // visible or the user makes a gesture.
        Refresh();
        return view;
    }
      /**
       * 初始化下拉上拉刷新控件
       *
       */
      private void Refresh() {
          // 设置下拉刷新和上拉加载监听
          mListView
                  .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                      @Override
                      public void onPullDownToRefresh(
                              PullToRefreshBase<ListView> refreshView) {
                          // 更新
                          citycode = sharedPreferences.getString("code", "");
                             // Resets to page 1 and sends the ad, banner and feed requests again.
                             // The city code is reread from preferences, which replaces any value
                             // set by onActivityResult.
                             pageN = 1;
                             initTopDate(citycode);
                          initFocusNews(citycode);
                          // Without a logged-in user the channel feed is loaded; with one,
                          // initNewsData is called with the city code.
                          if(userinfo==null){
                              initNews(pageN, citycode);
                          }else{
                              // With an empty list, the all-news path's check 0 <= topnum + adnum
                              // holds, so the fresh first page is always added. The channel path
                              // replaces the list anyway.
                              newsList = new ArrayList<NewsTop>();
                              initNewsData(citycode);
                          }

                          // FinishRefresh is started on mListView as soon as the requests are
                          // sent, without waiting for their responses.
                          new FinishRefresh(mListView).execute();
                      }

                      // Never invoked while the mode is PULL_FROM_START only.
                      @Override
                      public void onPullUpToRefresh(
                              PullToRefreshBase<ListView> refreshView) {

                      }

                  });
          mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

              @Override
              public void onLastItemVisible() {
                  // The login is parsed into a local from preferences instead of using the field,
                  // so the endpoint choice follows the currently stored user.
                  String user = sharedPreferences.getString("loginUser", "");
                  Userinfo userinfo = null;
                  if (StringUtils.isNotBlank(user)) {
                      userinfo = JSON.parseObject(user, Userinfo.class);
                  }
                  // A user with non-empty columns pages through the channel-and-column endpoint
                  // (initpage). No login, or no columns, pages through the all-news endpoint
                  // (initnewdatepage). For example, columns "" gives initnewdatepage.
                  String column=userinfo!= null && userinfo.getColumns()!=null ? userinfo.getColumns():"";
                  if(column!=null&&!column.equals("")){
                      initpage(citycode);
                  }else{
                      initnewdatepage(citycode);
                  }
                  new FinishRefresh(mListView).execute();
              }

          });
      }


      /**
       * 初始化轮播图数据
       *
       */
      private void initTopDate(String citycode) {
          // Posts the channel id, plus the city code when it is not blank. The parsed array
          // replaces toplist only for a body that is neither blank nor "[]", so an empty reply
          // keeps the previous ads.
          String url = MyTools.getRequestURL(getString(R.string.getAdInfoN));
          RequestParams params = HttpUtil.getRequestParams();
          params.put("channelid", channel_id);
          if(citycode!=null&& StringUtils.isNotBlank(citycode)){
              params.put("citycode", citycode);
          }

          HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

              // Failures are ignored. toplist keeps its last value, and the loaders merge nothing
              // while it is null.
              @Override
              public void onFailure(int statusCode, Header[] headers,
                      byte[] responseBody, Throwable error) {

              }

              @Override
              public void onSuccess(int statusCode, Header[] headers,
                      byte[] responseBody) {
                  // new String(byte[]) decodes with the platform default charset; the same
                  // decoding is used for every response in this class.
                  String topNewsJson = new String(responseBody);
                  if (StringUtils.isNotBlank(topNewsJson)&& !topNewsJson.equals("[]")) {
                      toplist=JSON.parseArray(topNewsJson, NewsTop.class);
                  }
              }
          });

      }

    /**
     * 获取城市列表
     *
     */
    List<CityEntity> city;
    /**
     * Requests the city list with no parameters. A non-empty reply is parsed into city; a failure
     * or an empty reply leaves city as it was.
     */
    private void cityList() {
        String url = MyTools.getRequestURL(getString(R.string.cityList));
        HttpUtil.post(url,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String cityJson = new String(responseBody);
                if (StringUtils.isNotBlank(cityJson)&& !cityJson.equals("[]")) {
                    city= JSON.parseArray(cityJson, CityEntity.class);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    /**
     * Backing list of the feed adapter. First-page loads replace it, next-page loads append to it,
     * and ads and listqt entries are inserted into it.
     */
    List<NewsTop> newsList;

      /**
       * 初始化新闻列表数据
       *
       * @param pageNow
       */
      @SuppressWarnings("unchecked")
      private void initNews(int pageNow, final String citycode) {
          // Fetches one feed page by page number, channel, device id, userid ("" when logged out)
          // and an optional city. On success it replaces newsList, merges ads and listqt, and sets
          // a new adapter. It also calls initNewsData, which sends a second request of its own.
          RequestParams params = HttpUtil.getRequestParams();
          String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
          params.put("pagenow", pageNow);
          params.put("channels", channel_id);
          String deviceId = MyTools.getUniquePsuedoID();
          if(deviceId!=null && StringUtils.isNotBlank(deviceId)) {
              params.put("deviceId", deviceId);
          }
          if(userinfo!=null) {
              params.put("userid", userinfo.getId());
          }else{
              params.put("userid","");
          }
          if (citycode!=null && StringUtils.isNotBlank(citycode)) {
              params.put("citycode", citycode);
          }
          HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
              @Override
              public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                      Throwable arg3) {
                  noDate();
                 T.showShort(activity, "网络错误");
              }

              @Override
              public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                  String json = new String(arg2);
                  // A blank body or "[]" counts as no data and shows the placeholder.
                  if (StringUtils.isNotBlank(json) && !json.equals("[]")) {

                      NewsTopOne newsInfo = JSON.parseObject(json,
                              NewsTopOne.class);// 解析获取的json数据
                      totalPage = newsInfo.getPageSize(); // 获取总页数

                      newsList = new ArrayList<NewsTop>();
                      newsList = newsInfo.getDatas();// 储存新闻列表

                      newsInfo.getPageNow(); // 获取当前页数
                      // initNewsData's response arrives after this handler has finished. On the
                      // all-news path it extends the list built below; on the channel path it
                      // replaces that list.
                      initNewsData(citycode);
                      if (newsList.size() > 0) {
                          //统计置顶消息
                          int topNum = 0;
                          for (int i = 0; i < newsList.size(); i++) {
                              int istop=newsList.get(i).getIstop();
                              if (istop >0) {
                                  topNum++;
                              }
                          }
                          mListView.setVisibility(View.VISIBLE);
                          detail_loading.setVisibility(View.GONE);
                          // Ads whose showpage equals pageN and whose area is non-zero are
                          // inserted one by one in toplist order. A location smaller than the size
                          // is an index, and a larger or equal one appends. For example, with 5
                          // rows, location 2 goes in at index 2 and location 7 goes to the end. A
                          // later ad's location counts the ads already inserted.
                          if (toplist != null) {
                              for(NewsTop temp:toplist){
                                  // Matching uses the field pageN rather than the pageNow
                                  // argument; both callers have just set pageN to 1.
                                  if (newsList.size() > 0&&temp!=null &&temp.getShowpage()==pageN) {
                                      temp.setIsnews("no");
                                      if (temp.getArea() != 0) {
                                          if (newsList.size() <= temp.getLocation()) {
                                              newsList.add(temp);
                                          } else {
                                              newsList.add(temp.getLocation(), temp);
                                          }
                                      }
                                  }
                              }



                          }
                          // listqt is appended after the ads, at the very end of the page.
                          newsList.addAll(listqt);

                              // A fresh adapter over the new list replaces the old one, and the
                              // item listener is attached again.
                              mAdapter = new NewsTopAdapter(activity, channel_id, newsList,userinfo);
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

                  mListView.onRefreshComplete();
              }
          });
      }


    /**
     * Loads page 1 for the first display. The parameter carries the city code and is sent only on
     * the channel path. An empty columns_id uses the all-news endpoint, which extends the current
     * newsList. Any other value uses the channel-and-column endpoint, which replaces newsList, or
     * shows the placeholder without a request when channel_id is 0 or less.
     */
    private void initNewsData(String userid) {
        if(columns_id!=null&&columns_id.equals("")){
            pageN = 1;
            RequestParams params = HttpUtil.getRequestParams();
            String url = MyTools.getRequestURL(getString(R.string.getAllNews));
            params.put("pagenow",pageN);
            String deviceId = MyTools.getUniquePsuedoID();
            if(deviceId!=null && StringUtils.isNotBlank(deviceId)) {
                params.put("deviceId", deviceId);
            }
            if(userinfo!=null) {
                params.put("userid", userinfo.getId());
            }else{
                params.put("userid","");
            }
            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    noDate();
                    T.showShort(activity, "网络错误");
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                   // These locals shadow the field topnum. The total is copied to the field after
                   // counting, so the next-page methods can use it.
                   int  topnum=0;
                   int  adnum=0;
                    String json = new String(arg2);
                    if (StringUtils.isNotBlank(json) && !json.equals("[]")) {

                        NewsTopOne newsInfo = JSON.parseObject(json,
                                NewsTopOne.class);// 解析获取的json数据
                        totalPage = newsInfo.getPageSize(); // 获取总页数
                        // Counts entries with istop equal to 1 in the current newsList, which the
                        // insert positions below are based on, and the ads already spliced in.
                        for(int i=0;i<newsList.size();i++){
                            if(newsList.get(i).getIstop()==1){
                                topnum++;
                            }else if("no".equals(newsList.get(i).getIsnews())){
                                adnum++;
                            }
                        }
                        RecommendFragment1.this.topnum = topnum;
                        // The all-news page is only appended when newsList holds nothing but
                        // pinned items and ads.
                        if (newsList.size() <= topnum + adnum) {
                            // For example, 2 pinned rows and 1 ad in a 3-row list give 3 <= 3, so
                            // the page is added. With one more regular row, 4 <= 3 fails and the
                            // fetched page is not added.
                            newsList.addAll(newsInfo.getDatas());
                        }
                        newsInfo.getPageNow(); // 获取当前页数
                        if (newsList.size() > 0) {

                            mListView.setVisibility(View.VISIBLE);
                            detail_loading.setVisibility(View.GONE);
                            if (toplist != null) {
                                for (NewsTop temp : toplist) {
                                    // The contains check skips an ad object that initNews has
                                    // already spliced into this list, so it is not inserted twice.
                                    if (newsList.size() > 0 && temp != null && temp.getShowpage() == pageN && !newsList.contains(temp)) {
                                        temp.setIsnews("no");
                                        if (temp.getArea() != 0) {
                                            if (newsList.size() <= temp.getLocation()) {
                                                newsList.add(temp);
                                            } else {
                                                newsList.add(temp.getLocation(), temp);
                                            }
                                        }
                                    }
                                }
                            }
                            // listqt entries are spread every three rows after the pinned ones:
                            // with topnum 1 they go in at 3, 6, 9. An entry is only added while
                            // its position is within the current size.
                            for (int i = 0; i < Welcome.listqt.size(); i++) {
                                // The bound is checked against the size after the earlier inserts.
                                // For example, with 4 rows and topnum 0, index 2 is inserted (size
                                // 5), then index 5 is appended (size 6), and index 8 and every
                                // later one are skipped.
                                if (topnum + 2 + i * 3 <= newsList.size()) {
                                    newsList.add(topnum+2 + i * 3, Welcome.listqt.get(i));
                                }
                            }
                            // The adapter is rebuilt over the extended list so the new rows and
                            // spliced entries show.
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

            });
            // The return keeps the all-news path from falling through to the channel request
            // below.
            return;
        }
        pageN = 1;
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        params.put("pagenow", pageN);
        // The channel path needs a positive channel id. columns is sent as given, or as "" when
        // null. userid is sent only when a user is logged in, and citycode is taken from this
        // method's userid argument when it is not blank.
        if (channel_id > 0) {
            params.put("channels", channel_id);
            if (columns_id != null ) {
                params.put("columns", columns_id);
            }else{
                params.put("columns", "");
            }
            String deviceId = MyTools.getUniquePsuedoID();
            if(deviceId!=null && StringUtils.isNotBlank(deviceId)) {
                params.put("deviceId", deviceId);
            }
            if(userinfo!=null) {
                params.put("userid", userinfo.getId());
            }
            if (userid != null && StringUtils.isNotBlank(userid)) {
                params.put("citycode", userid);
            }
            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    noDate();
                    T.showShort(activity, "网络错误");
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String json = new String(arg2);
                    if (StringUtils.isNotBlank(json) && !json.equals("[]")) {

                        NewsTopOne newsInfo = JSON.parseObject(json,
                                NewsTopOne.class);// 解析获取的json数据
                        totalPage = newsInfo.getPageSize(); // 获取总页数

                        // Replaces newsList with the fetched page, so the rows from an earlier
                        // initNews response are dropped here.
                        newsList = newsInfo.getDatas();// 储存新闻列表

                        newsInfo.getPageNow(); // 获取当前页数

                        if (newsList.size() > 0) {

                            mListView.setVisibility(View.VISIBLE);
                            detail_loading.setVisibility(View.GONE);
                            if (toplist != null) {
                                for (NewsTop temp : toplist) {
                                    if (newsList.size() > 0 && temp != null && temp.getShowpage() == pageN) {
                                        temp.setIsnews("no");
                                        if (temp.getArea() != 0) {
                                            if (newsList.size() <= temp.getLocation()) {
                                                newsList.add(temp);
                                            } else {
                                                newsList.add(temp.getLocation(), temp);
                                            }
                                        }
                                    }
                                }
                            }

                            // Here topnum comes from the list size, eight rows before the end, and
                            // not from counting pinned rows. For example, 12 rows give topnum 4
                            // and inserts at 6, 9, 12 and 15 as far as listqt has entries; 5 rows
                            // give 0 and inserts at 2 and 5.
                            topnum = Math.max(newsList.size() -8, 0);
                            for (int i = 0; i < Welcome.listqt.size(); i++) {
                                if (topnum + 2 + i * 3 <= newsList.size()) {
                                    newsList.add(topnum + 2 + i * 3, Welcome.listqt.get(i));
                                }
                            }


                            // A new adapter is set, and the next-page methods later notify it
                            // after appending to this same list.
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
            });
        } else {
            noDate();
        }
    }

    /**
     * Appends the next all-news page when the last row becomes visible. It sends the channel id,
     * device id, userid ("" when logged out) and an optional city.
     */
    private void initnewdatepage(String citycode) {

        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getAllNews));
        // pageN is incremented before the request and stepped back if it fails.
        params.put("pagenow", ++pageN);
        // With no positive channel id, no request is sent and the placeholder replaces the list.
        if (channel_id > 0) {
            params.put("channelid", channel_id);
            String deviceId = MyTools.getUniquePsuedoID();
            if(deviceId!=null && StringUtils.isNotBlank(deviceId)) {
                params.put("deviceId", deviceId);
            }
            if(userinfo!=null) {
                params.put("userid", userinfo.getId());
            }else{
                params.put("userid","");
            }
            if (citycode != null && StringUtils.isNotBlank(citycode)) {
                params.put("citycode", citycode);
            }
            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    pageN--;
                    // On failure the placeholder is shown only if nothing is displayed yet; rows
                    // already loaded stay visible.
                    if (newsList == null || newsList.isEmpty()) {
                        noDate();
                    }
                    T.showShort(activity, "网络错误");
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String json = new String(arg2);
                    Log.e("新闻", "新闻");
                    if (StringUtils.isNotBlank(json) && !json.equals("[]")) {

                        NewsTopOne newsInfo = JSON.parseObject(json,
                                NewsTopOne.class);// 解析获取的json数据

                        listpage = newsInfo.getDatas();// 储存新闻列表
                        totalPage = newsInfo.getPageSize(); // 获取总页数
                        newsInfo.getPageNow(); // 获取当前页数
                        if (listpage.size() > 0) {
                        // Entries with istop > 0 are removed from later pages. The loop runs
                        // backwards so that each removal does not shift indexes still to be
                        // visited.
                        for (int i = listpage.size() - 1; i >= 0; i--) {
                            NewsTop info = listpage.get(i);
                            if (info.getIstop()>0) {listpage.remove(i);}
                        }
                            // Ads for this page (showpage equal to the incremented pageN) are
                            // placed by location within the new batch before it is appended.
                            // Location therefore counts from the first row of the page: for
                            // example, location 3 becomes the page's fourth row.
                            if (toplist != null) {
                                for (NewsTop temp : toplist) {
                                    if (listpage.size() > 0 && temp != null && temp.getShowpage() == pageN) {
                                        temp.setIsnews("no");
                                        if (temp.getArea() != 0) {
                                            if (listpage.size() <= temp.getLocation()) {
                                                listpage.add(temp);
                                            } else {
                                                listpage.add(temp.getLocation(), temp);
                                            }
                                        }
                                    }
                                }
                            }
                        newsList.addAll(listpage);
                        // listqt entries not already in the list are inserted at positions based on
                        // the topnum kept from the first load.
                        for (int i = 0; i < Welcome.listqt.size(); i++) {
                            // An entry already spliced in on an earlier load is skipped by the
                            // contains check, so each listqt entry is inserted at most once.
                            if (i * 3 < newsList.size() && !newsList.contains(Welcome.listqt.get(i))) {
                                newsList.add(topnum+2 + i * 3, Welcome.listqt.get(i));
                            }
                        }
                        // The adapter from the first load is only notified, not replaced; the
                        // appended rows show through it while it still holds this newsList.
                        if (newsList != null && newsList.size() > 0 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            mListView.setOnItemClickListener(ItemClick);
                        } else {
                            T.show(context, "网络异常", 0);
                            }
                        }
                    }


                }
            });
        } else {
            noDate();
        }
    }


   /**
    * Appends the next page from the channel-and-column endpoint, used when the stored user has
    * columns. It sends columns (or "") and follows the same filtering, ad placement, listqt and
    * failure steps as initnewdatepage.
    */
   private void initpage(String citycode) {

        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
        // pageN is incremented before sending; the failure handler steps it back so the same page
        // is requested on the next attempt.
        params.put("pagenow", ++pageN);
        if (channel_id > 0) {
            params.put("channels", channel_id);
            if (columns_id != null ) {
                params.put("columns", columns_id);
            }else{
                params.put("columns", "");
            }
            // 设备id
            String deviceId = MyTools.getUniquePsuedoID();
            if(deviceId!=null && StringUtils.isNotBlank(deviceId)) {
                params.put("deviceId", deviceId);
            }
            if(userinfo!=null) {
                params.put("userid", userinfo.getId());
            }else{
                params.put("userid","");
            }
            if (citycode != null && StringUtils.isNotBlank(citycode)) {
                params.put("citycode", citycode);
            }
            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    pageN--;
                    if (newsList == null || newsList.isEmpty()) {
                        noDate();
                    }
                    T.showShort(activity, "网络错误");
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String json = new String(arg2);
                    if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
                        NewsTopOne newsInfo = JSON.parseObject(json,
                                NewsTopOne.class);// 解析获取的json数据
                        listpage = newsInfo.getDatas();// 储存新闻列表
                        totalPage = newsInfo.getPageSize(); // 获取总页数
                        newsInfo.getPageNow(); // 获取当前页数
                        if (listpage.size() > 0) {
                            for (int i = listpage.size() - 1; i >= 0; i--) {
                                NewsTop info = listpage.get(i);
                                // Entries with istop > 0 are removed from this page, iterating
                                // backwards so the removals do not disturb the remaining indexes.
                                if (info.getIstop()>0) {listpage.remove(i);}
                            }
                            if (toplist != null) {
                                for (NewsTop temp : toplist) {
                                    // Ads whose showpage equals the new pageN are placed by
                                    // location within this page's batch, before it is appended to
                                    // newsList.
                                    if (listpage.size() > 0 && temp != null && temp.getShowpage() == pageN) {
                                        temp.setIsnews("no");
                                        if (temp.getArea() != 0) {
                                            if (listpage.size() <= temp.getLocation()) {
                                                listpage.add(temp);
                                            } else {
                                                listpage.add(temp.getLocation(), temp);
                                            }
                                        }
                                    }
                                }
                            }
                            // The filtered page goes onto the end of the list the adapter holds;
                            // the listqt inserts below use the topnum kept from the first load.
                            newsList.addAll(listpage);
                            for (int i = 0; i < Welcome.listqt.size(); i++) {
                                if (i * 3 < newsList.size() && !newsList.contains(Welcome.listqt.get(i))) {
                                    newsList.add(topnum+2 + i * 3, Welcome.listqt.get(i));
                                }
                            }
                            // Notifies the current adapter and reattaches the item listener.
                            if (newsList != null && newsList.size() > 0) {
                                mAdapter.notifyDataSetChanged();
                                mListView.setOnItemClickListener(ItemClick);
                            } else {
                                T.show(context, "网络异常", 0);
                            }
                        }
                    }


                }
            });
        } else {
            noDate();
        }
    }

      /**
       * Swaps the list for the placeholder image. The next non-empty first-page load swaps them
       * back.
       */
      private void noDate() {
          mListView.setVisibility(View.GONE);
          detail_loading.setVisibility(View.VISIBLE);
      }

    /**
     * Assigned only in getUser. The pull-down and last-item listeners read it, so getUser must run
     * before those gestures; the visibility handler and onResume call it.
     */
    private SharedPreferences sharedPreferences;
    /**
     * City code sent with requests. getUser and pull-down load it from the code preference, and
     * onActivityResult takes it from the paper screen's result.
     */
    String citycode;
    String code;
    String cityName;

    /**
     * Refreshes userinfo, citycode and cityName from preferences. A blank loginUser leaves
     * userinfo as it was, while the two city values are always overwritten, with "" when the
     * preference is absent.
     */
    private void getUser(){
        sharedPreferences=SPUtils.get(context);
        String user = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(user)) {
            userinfo = JSON.parseObject(user, Userinfo.class);
        }
        citycode = sharedPreferences.getString("code", "");
        cityName = sharedPreferences.getString("cityname", "");

    }
      private void initData() {

          // Starts paging at 1 before any request is made.
          pageN = 1;
      }

    String defuleCity = "长春";
    String defuleCode = "0431";

    /**
     * 初始化新闻轮播图数据
     *
     */
    private void initFocusNews(String citycode) {
        // Banner request by channel, optional userid and optional city. Only ads with area 0 go
        // into the banner; the feed loaders take the ones with non-zero area.
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getFocusNews));
        params.put("channelid", channel_id);
        if(userinfo!=null) {
            params.put("userid", userinfo.getId());
        }
        if (citycode != null && StringUtils.isNotBlank(citycode)) {
            params.put("citycode", citycode);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] loadingNative, byte[] arg2, Throwable arg3) {
                // On failure the banner is hidden, leaving only the list below the header.
                topLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int arg0, Header[] loadingNative, byte[] arg2) {
                String json = new String(arg2);
                if (StringUtils.isNotBlank(json) &&!json.equals("[]")) {
                    mAutoPlayInfoList = JSON.parseArray(json, NewsTop.class);
                    if (mAutoPlayInfoList!= null && mAutoPlayInfoList.size()> 0) {
                        if (toplist != null) {
                            for (NewsTop temp : toplist) {
                                // Same location rule as the feed: an ad goes in at its location,
                                // or is appended when the location is not below the list size.
                                // Because this is the list handed to topLayout, banner click
                                // positions include these ads.
                                if (mAutoPlayInfoList.size() > 0 && temp.getShowpage() == pageN) {
                                    temp.setIsnews("no");
                                    if (temp.getArea() == 0) {
                                        if (mAutoPlayInfoList.size() <= temp.getLocation()) {
                                            mAutoPlayInfoList.add(temp);
                                        } else {
                                            mAutoPlayInfoList.add(temp.getLocation(), temp);
                                        }
                                    }
                                }
                            }
                        }
                        // 添加图片显示  以及 文本
                        topLayout.setVisibility(View.VISIBLE);
                        // The banner is rebuilt from the full list on every successful load.
                        // Playback then restarts and the click listener is attached again.
                        topLayout.initialize(mAutoPlayInfoList).build();
                        topLayout.setOnPageItemClickListener(onPageItemClickListener);
                        topLayout.startPlaying();
                    }else{
                        topLayout.setVisibility(View.GONE);
                    }
                }else{
                    topLayout.setVisibility(View.GONE);
                }
            }
        });

    }
    /**
     * Posts a fixed userid to the getOtherNews endpoint. A non-empty reply becomes listqt, is
     * appended to the end of newsList, and a new adapter is set; a failure hides the banner.
     */
    private void initFocusNewsxqt() {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getFocusNews));

        params.put("userid", "6021");

        HttpUtil.post(MyTools.getRequestURL(getString(R.string.getOtherNews)), params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] loadingNative, byte[] arg2, Throwable arg3) {
                topLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int arg0, Header[] loadingNative, byte[] arg2) {
                String json = new String(arg2);
                if (StringUtils.isNotBlank(json) &&!json.equals("[]")) {
                    List<NewsTop> topnewslist = JSON.parseArray(json, NewsTop.class);
                    listqt=topnewslist;
                    newsList.addAll(listqt);
                    mAdapter = new NewsTopAdapter(activity,channel_id,newsList,userinfo);
                    mListView.setAdapter(mAdapter);
                    mListView.setOnItemClickListener(ItemClick);

                    mAdapter.notifyDataSetInvalidated();
                    mListView.setOnItemClickListener(ItemClick);
                }
            }
        });

    }

    // 发布时间
    TextView publish_time;
    // 图片类型标签
    TextView section_text;

    private RelativeLayout notify_view;
    private TextView notify_view_text;

    /**
     * Shows a notice after 1 s with a random count from 0 to 7 from nextInt(8), not taken from any
     * response, and hides it again 2 s later. Both Handlers bind to the looper of the calling
     * thread.
     */
    private void initNotify() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int num = new Random().nextInt(8);
                notify_view_text.setText("刷新"+num+"条新闻");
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

    private int NewsRandom() {
        Random r = new Random();
        int num=0;
        for(int i=0;i<8;i++){
            num=r.nextInt(8);
        }
              return ISNEWS;
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("onDestroyView", "channel_id = " + channel_id);
        // Drops the adapter, stops banner playback and calls HttpUtil.cancel when the view goes
        // away.
        mAdapter = null;
        topLayout.stopPlaying();
        HttpUtil.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback again and calls HttpUtil.cancel when the fragment itself is destroyed.
        topLayout.stopPlaying();
        HttpUtil.cancel();
        Log.d(TAG, "channel_id = " + channel_id);
    }

    @Override
    public void onResume() {
        // Playback resumes only when banner items exist. getUser rereads the login and city on
        // every resume, so a login made on another screen is used by later requests.
        if(mAutoPlayInfoList!=null&&!mAutoPlayInfoList.isEmpty()) {
            topLayout.startPlaying();
        }
        getUser();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops the banner while the fragment is not in the foreground; onResume starts it again.
        topLayout.stopPlaying();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. st_search opens the search screen; citys opens the paper screen
        // for a result with request code 12; subscribe_img calls jumpToChannel on the host, which
        // must be a TopNewsActivity for the cast to succeed.
        switch (v.getId()) {
            case R.id.st_search:
                MC.umengEvent(getActivity(), "news_search_clicked", "首页点击搜索按钮", "", "", "", "", "", "", "", "");
                Intent intent = new Intent(activity, SearchNewsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;

            case R.id.citys:
                MC.umengEvent(getActivity(), "paper_clicked", "电子报","","","","","","","","");
                Intent intent3 = new Intent(activity, PaperActivity.class);
                startActivityForResult(intent3,12);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;
            case R.id.subscribe_img:
                ((TopNewsActivity)getActivity()).jumpToChannel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 12 is handled, whatever the requestCode. The new citycode and cityName
        // are kept in fields, not in preferences, so they last until getUser or a pull-down reads
        // the code preference again.
        if (resultCode == 12) {
            citycode = data.getStringExtra("citycode");
            cityName= data.getStringExtra("cityname");

        }

    }

}
