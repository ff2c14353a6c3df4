/*
 * Shows news search results for the keyword held in SearchNewsFragmentActivity_hot.mytext as a
 * pull-to-refresh list, and opens the right screen when a row is tapped. onCreateView reads the
 * stored login user and city code, loads page 1 through initNewsData, then Refresh wires listeners
 * that reload on pull-down and append further pages through Page as the list nears its end. Both
 * loaders post to the same content-search endpoint and parse a NewsTopOne; the first page replaces
 * newsList and builds mAdapter, and later pages append to newsList and notify that adapter. Tapped
 * rows route by isnews/adtype or newstype, sometimes via a second request (getNewsById,
 * getShortVideoById, getShortVideoByIdzhibo) whose handler fills the shared video fields before
 * launching a player.
 */
package com.solsalia.precom.activity.srarch.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.solsalia.precom.activity.NewsProjectActivity_news;
import com.solsalia.precom.activity.NewsProjectActivity_news1;
import com.solsalia.precom.activity.NewsProjectActivity_news2;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.activity.srarch.SearchNewsFragmentActivity_hot;
import com.solsalia.precom.adapter.NewsTopAdapter3245;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.NewsTopOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.fragemnt.BaseFragment;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class Fragment_search_3 extends BaseFragment {
    /**
     * Set by the video handlers to "null", "live" or "record" from the stream URL's scheme, then
     * passed to the player activity.
     */
    String pathType;
    private SharedPreferences sharedPreferences;
    /**
     * Rows shown in the list; replaced wholesale by a first-page load and extended by Page.
     */
    List<NewsTop> newsList = new ArrayList<NewsTop>();
    /**
     * Most recent page received by Page; cleared to null on pull-down before page 1 is reloaded.
     */
    List<NewsTop> listpage = new ArrayList<NewsTop>();
    private PullToRefreshListView listView;

    /**
     * Last page number requested: initNewsData resets it to 1 and Page pre-increments it, so
     * successive scroll loads ask for 2, 3, 4 and so on.
     */
    private int page;
    /**
     * Assigned from the response's getPageSize() by both the first-page and the next-page loads.
     */
    private int totalPage;
    NewsTopAdapter3245 mAdapter;
    RelativeLayout rl_nodata;

    /**
     * City code read from preferences key "code" by getUser; sent as citycode only when not blank.
     */
    private String code;
    /**
     * Logged-in user parsed from preferences, or null when none is stored; its id goes out as
     * userid and the object is handed to LiveNewsActivity.
     */
    private Userinfo userinfo;
    /**
     * Keyword captured when the view is created; the refresh, paging and analytics calls all reuse
     * it.
     */
    String searchTxt = "";
    /**
     * Cleared in onPause.
     */
    protected boolean isVisible = false;
    protected boolean mIsViewCreated = false;

    /**
     * Stores the title under "txt" in the arguments; onCreateView takes its keyword from the
     * search activity's static mytext, not from these arguments.
     */
    public static Fragment_search_3 newInstance(String title) {
        Fragment_search_3 mf = new Fragment_search_3();
        Bundle bundle = new Bundle();
        bundle.putString("txt", title);
        mf.setArguments(bundle);
        return mf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent, so the returned view is attached by the fragment machinery
        // rather than here.
        View view = inflater.inflate(R.layout.fragment_news_search_list, null);
        // Keyword is copied once per view creation, so a new search needs a new view for searchTxt
        // to change.
        searchTxt = SearchNewsFragmentActivity_hot.mytext;
        initView(view);

        // Must run before initNewsData so the first request already carries userid and citycode.
        getUser();
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_circle_item);
        rl_nodata = (RelativeLayout) view.findViewById(R.id.rl_nodata);
        // Only pulling from the start is enabled; further pages come from the scroll and last-item
        // listeners, not from a pull-up gesture.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // First load uses mytext directly, the same value just copied into searchTxt.
        initNewsData(SearchNewsFragmentActivity_hot.mytext);
        Refresh();
        return view;
    }

    /**
     * Installs the pull-down, last-item and scroll listeners; all of them pass searchTxt as the
     * keyword.
     */
    private void Refresh() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Drops the last appended page, then reloads page 1, which resets page and
                // replaces the adapter and its list.
                listpage = null;
                initNewsData(searchTxt);
                // FinishRefresh is started straight away, without waiting for the HTTP response to
                // arrive.
                new FinishRefresh(listView).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Fires when the final row comes into view; Page ignores the call if a page request is
        // still in flight.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                Page(searchTxt);
                new FinishRefresh(listView).execute();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Preloads when the last visible row is third from the end, e.g. with 20 rows at
                // position 17; onScroll fires many times, and isPageLoading in Page stops repeat
                // requests while one is pending.
                if (view.getLastVisiblePosition() == view.getCount() - 3) {         //接近底部时预加载
                    Page(searchTxt);
                    new FinishRefresh(listView).execute();
                }
                // The totalItemCount > 0 test guarantees a child exists before getChildAt is
                // called; the bottom comparison means the last row is fully on screen.
                if (totalItemCount > 0 && view.getLastVisiblePosition() == totalItemCount - 1 && view.getBottom() == view.getChildAt(view.getChildCount() - 1).getBottom()) {
                    //表示滚动到底部
                    // 加载更多
                    Page(searchTxt);
                    new FinishRefresh(listView).execute();
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onPause() {
        // Clears the local flag whether it or the framework's isVisible() reported the fragment as
        // visible.
        if (isVisible() || isVisible) {
            isVisible = false;
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewCreated = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView(View view) {
    }

    private void initNewsData(String filtercond) {

        // The analytics event is sent before the blank check, using searchTxt rather than the
        // filtercond argument.
        MC.umengEvent(getActivity(), "news_search_result", "新闻搜索记录", "", "", "", "", "", "", "", searchTxt);
        RequestParams params = HttpUtil.getRequestParams();
        // A blank keyword shows a toast and sends no request, leaving page and the list as they
        // were.
        if (StringUtils.isNotBlank(filtercond)) {
            params.put("filtercond", filtercond);
            // Restarts paging so the next Page call asks for page 2.
            page = 1;
            String url = MyTools.getRequestURL(getString(R.string.getNewByContent));
            params.put("pagenow", page);
            if (userinfo != null) {
                params.put("userid", userinfo.getId());
            }
            // The null test comes first; StringUtils.isNotBlank would also treat null as blank.
            if (code != null && StringUtils.isNotBlank(code)) {
                params.put("citycode", code);
            }
            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // Response bytes are decoded with the platform default charset.
                    String json = new String(bytes);
                    // An empty body or a literal "[]" is ignored: the list keeps its previous rows
                    // and the no-data view is left unchanged.
                    if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
                        NewsTopOne news = JSON.parseObject(json, NewsTopOne.class);
                        // newsList now refers to the parsed list; Page later appends to it and
                        // notifies mAdapter.
                        newsList = news.getDatas();
                        totalPage = news.getPageSize();
                        if (newsList != null && newsList.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            // A fresh adapter is built on each first-page load, including after a
                            // pull-down refresh.
                            mAdapter = new NewsTopAdapter3245(getActivity(), newsList, userinfo);
                            listView.setAdapter(mAdapter);
                            // 点击事件
                            listView.setOnItemClickListener(ItemClick);
                            listView.setVisibility(View.VISIBLE);
                            rl_nodata.setVisibility(View.GONE);
                        } else {
                            // A response whose datas is null or empty hides the list and shows the
                            // rl_nodata placeholder.
                            listView.setVisibility(View.GONE);
                            rl_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // On failure only a toast is shown; page stays at 1 and the list keeps its
                    // prior content.
                    com.muzhi.camerasdk.library.utils.T.showShort(getActivity(), "网络错误");
                }
            });
        } else {
            com.muzhi.camerasdk.library.utils.T.showShort(getActivity(), "搜索关键字不能为空");
        }
    }

    /**
     * Marks the tapped row as read, then routes it: rows with isnews "no" go by adtype (0 web
     * page, 1 live, 2 photo, 5 short video) with ISNEWS 1, and all other rows go by newstype with
     * ISNEWS 0.
     */
    AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row is looked up through the parent's adapter at the reported position rather
            // than by indexing newsList directly.
            NewsTop news = (NewsTop) parent.getAdapter().getItem(position);
            TextView textView = (TextView) view.findViewById(R.id.item_title);
            // The item is flagged clicked and the visible title is recoloured at once, before
            // navigation starts.
            news.setIsclick(true);
            textView.setTextColor(getActivity().getResources().getColor(R.color.ss_comment_time));
            // A null, blank or any value other than "no" falls through to the newstype routing
            // below.
            if (StringUtils.isNotBlank(news.getIsnews()) && news.getIsnews().equals("no")) {
                ISNEWS = 1;
                // Any tracking exception is swallowed so that navigation still happens.
                try {
                    MaiDianUtil.maidian_articleclick(getActivity(), "", MaiDianUtil.clicktext + "/" + news.getKeyword(), "/", news.getId() + "");
                } catch (Exception e) {
                }
                if (news.getAdtype() == 1) {
                    // 直播       房间号    用户信息
                    getUser();
                    Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                    intent.putExtra("liveid", news.getInfoid());
                    intent.putExtra("user", userinfo);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 0) {
                    // Ad type 0 opens the item's url in the JumpTo screen with its title and
                    // image.
                    Intent view1 = new Intent(getActivity(), JumpTo.class);
                    view1.putExtra("Title", news.getTitle());
                    view1.putExtra("Url", news.getUrl());
                    view1.putExtra("PicUrl", news.getTitleimg());
                    getActivity().startActivity(view1);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 2) {
                    // 跳新闻详情
                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    // IsNews is 1 on this branch, telling PhtotActivity the row came from the
                    // isnews "no" path.
                    intent.putExtra("IsNews", ISNEWS);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getAdtype() == 5) {
                    // 短视频
                    getShortVideoById("" + news.getId());
                }
            } else {
                ISNEWS = 0;

                // Types 1, 3, 4 and 7 open local screens, 5 fetches a short video, 8, 9, 10 and 12
                // need a detail lookup first, 55 and 66 open a web page, and anything else opens
                // NewsDetail.
                if (news.getNewstype() == 1) {
                    // 图片集新闻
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
                } else if (news.getNewstype() == 5) {
                    // 短视频
                    getShortVideoById("" + news.getId());
                } else if (news.getNewstype() == 7) {
                    //7-专题
                    if (news.getShowType() == 1) {
                        Intent intent = new Intent(getActivity(), NewsProjectActivity_news2.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", news);
                        intent.putExtra("id", news.getId());
                        intent.putExtra("allowcomm", news.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (news.getShowType() == 2) {
                        Intent intent = new Intent(getActivity(), NewsProjectActivity_news1.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", news);
                        intent.putExtra("id", news.getId());
                        intent.putExtra("allowcomm", news.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        Intent intent = new Intent(getActivity(), NewsProjectActivity_news.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", news);
                        intent.putExtra("id", news.getId());
                        intent.putExtra("allowcomm", news.getAllowcomm());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                } else if (news.getNewstype() == 8) {
                    // Types 8, 9, 10 and 12 carry their target id only in the detail record, so
                    // getNewsById fetches it and then branches on the same type.
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 9) {
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 10) {
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 12) {
                    getNewsById(news.getId(), news);
                } else if (news.getNewstype() == 55) {
                    // Types 55 and 66 pass the summary field, not url, as the page address.
                    Intent view1 = new Intent(getActivity(), JumpTo.class);
                    view1.putExtra("Title", news.getTitle());
                    view1.putExtra("Url", news.getSummary());
                    view1.putExtra("PicUrl", news.getTitleimg());
                    getActivity().startActivity(view1);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (news.getNewstype() == 66) {
                    Intent view1 = new Intent(getActivity(), JumpTo.class);
                    view1.putExtra("Title", news.getTitle());
                    view1.putExtra("Url", news.getSummary());
                    view1.putExtra("PicUrl", news.getTitleimg());
                    getActivity().startActivity(view1);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    // Unlisted types open NewsDetail; unlike the other branches, no slide
                    // transition is applied.
                    Intent intent = new Intent(getActivity(), NewsDetail.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("news", news);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("allowcomm", news.getAllowcomm());
                    getActivity().startActivity(intent);
                }
            }
        }
    };
    /**
     * 1 for rows with isnews "no", 0 otherwise; passed to PhtotActivity as the IsNews extra.
     */
    private int ISNEWS;

    /**
     * Set while a next-page request is pending; both response callbacks clear it, so a later
     * scroll can trigger the next load.
     */
    private boolean isPageLoading = false;

    /**
     * Requests the page after the current one and appends it; page is advanced when the request is
     * built and stays advanced whatever the response.
     */
    private void Page(final String filtercond) {
        if (isPageLoading) {
            return;
        }
        isPageLoading = true;
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getNewByContent));
        params.put("pagenow", ++page);
        params.put("filtercond", filtercond);
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
        }
        if (code != null && StringUtils.isNotBlank(code)) {
            params.put("citycode", code);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                isPageLoading = false;
                String json = new String(bytes);
                // An empty body or "[]" appends nothing; the loading flag has already been cleared
                // above.
                if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
                    NewsTopOne news = JSON.parseObject(json, NewsTopOne.class);
                    listpage = news.getDatas();
                    totalPage = news.getPageSize();
                    if (listpage != null && listpage.size() > 0) {
                        // Appends to the list behind mAdapter, which a successful initNewsData
                        // must already have created.
                        newsList.addAll(listpage);
                        mAdapter.notifyDataSetChanged();
                        listView.setOnItemClickListener(ItemClick);
                    }
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                isPageLoading = false;
                com.muzhi.camerasdk.library.utils.T.showShort(getActivity(), "网络错误");
            }
        });
    }


    /**
     * Refreshes userinfo and code from preferences; a blank stored user leaves userinfo at its
     * previous value, and a missing code becomes an empty string.
     */
    private void getUser() {
        sharedPreferences = SPUtils.get(getActivity());
        String loginUserJson = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(loginUserJson)) {
            userinfo = JSON.parseObject(loginUserJson, Userinfo.class);
        }
        code = sharedPreferences.getString("code", "");
    }

    /**
     * Static variant of the user lookup for callers without a fragment instance; returns null when
     * no user JSON is stored.
     */
    public static Userinfo getLoginCustomer(Context mContext) {
        Userinfo user = null;
        String loginUserJson = SPUtils.get(mContext).getString("loginUser", "");
        if (StringUtils.isNotBlank(loginUserJson)) {
            user = JSON.parseObject(loginUserJson, Userinfo.class);
        }
        return user;
    }

    /**
     * Fetches a short video record and launches VideoActivity_short; the local userinfo here comes
     * fresh from preferences, not from the field.
     */
    private void getShortVideoById(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getActivity().getString(R.string.getShortVideoById));
        Userinfo userinfo = getLoginCustomer(getActivity());
        params.put("id", id);
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String josn = new String(bytes);
                // Bodies of four characters or fewer are treated like an empty result, and nothing
                // is shown.
                if (StringUtils.isNotBlank(josn) && !josn.equals("[]") && josn.length() > 4) {
                    ShortVideoBean news = JSON.parseObject(josn, ShortVideoBean.class);
                    // fm  mid title jianjie path
                    FragmentActivity activity = getActivity();
                    // The response can arrive after the fragment has left its activity; stopping
                    // here avoids launching with a null context.
                    if (activity == null) return;
                    fm = news.getScreenshot();
                    mid = news.getVideoid();
                    title = news.getNAME();
                    jianjie = news.getIntroduction();
                    path = news.getSourceurl();
                    // A missing or whitespace-only source URL gives the "cannot play" toast
                    // instead of a launch.
                    if (path == null || path.trim().length() == 0) {
                        Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                    } else {
                        pathType = "null";
                        // rtmp URLs and http URLs containing ".flv" play as "live"; other http
                        // URLs, e.g. one ending in ".mp4", play as "record"; any other scheme
                        // shows the toast.
                        if (path.startsWith("http") || path.startsWith("rtmp")) {
                            if (path.startsWith("rtmp")) {
                                pathType = "live";
                            } else if (path.startsWith("http") && path.contains(".flv")) {
                                pathType = "live";
                            } else {
                                pathType = "record";
                            }
                            VideoActivity_short.intentTo1(activity, path, pathType, "1", fm, mid, title, jianjie, "0",
                                    news.getPublishtime(), news.getId() + "", news.getIscollect() + "");
                        } else {
                            Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network failures show the same "cannot play" message as an unplayable URL.
                Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Detail record from the last getNewsById response; its infoId selects the live event, live
     * room, stretch page or video to open.
     */
    NewsTop detailNews;   // 新闻详情

    /**
     * Looks up the full news record, then dispatches on the tapped item's newstype: 8 live event,
     * 9 live room, 10 stretch detail, 12 short video. A failed request does nothing.
     */
    private void getNewsById(int id, final NewsTop top) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getActivity().getResources().getString(R.string.getNewsByID));
        params.put("newsid", id);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
                    detailNews = JSON.parseObject(json, NewsTop.class);
                    if (top.getNewstype() == 8) {
                        getShortVideoByIdzhibo("" + detailNews.getInfoId());
                    } else if (top.getNewstype() == 9) {
                        if (detailNews.getInfoId() != null) {
                            LiveEntity live = new LiveEntity();
                            // infoId must be numeric here; a non-numeric value makes
                            // Integer.parseInt throw NumberFormatException.
                            live.setId(Integer.parseInt(detailNews.getInfoId()));
                            Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                            intent.putExtra("live", live);
                            intent.putExtra("user", userinfo);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                    } else if (top.getNewstype() == 10) {
                        // 竖直拉伸
                        if (detailNews.getInfoId() != null) {
                            Intent intent = new Intent(getActivity(), StretchDetailsActivity.class);
                            intent.putExtra("id", detailNews.getInfoId() + "");
                            // Started through the fragment rather than the activity, unlike the
                            // other branches.
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else if (top.getNewstype() == 12) {
                        // 短视频
                        if (detailNews.getInfoId() != null) {
                            getShortVideoById("" + detailNews.getInfoId());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    private String fm;
    private String path;

    /**
     * Fetches a live event and launches VideoActivity2_zbtwByTx, choosing the recorded URL when
     * the event state is "offline" and the rtmp URL when it is "online" or unset.
     */
    private void getShortVideoByIdzhibo(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getActivity().getResources().getString(R.string.getLiveEventById));
        Userinfo userinfo = getLoginCustomer(getActivity());
        params.put("id", id);
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String josn = new String(bytes);
                if (StringUtils.isNotBlank(josn) && !josn.equals("[]") && josn.length() > 4) {
                    LiveVideoBean news = JSON.parseObject(josn, LiveVideoBean.class);
                    // fm  mid title jianjie path
                    FragmentActivity activity = getActivity();
                    if (activity == null) return;
                    // rtmpurl is the default, so any state other than "offline" keeps the live
                    // stream address.
                    path = news.getRtmpurl();
                    fm = news.getCapture();
                    mid = news.getActid() + "";
                    path = news.getRtmpurl();
                    if (news.getState() != null) {
                        if (news.getState().equals("offline")) {
                            path = news.getRecordurl();
                        } else if (news.getState().equals("online")) {
                            path = news.getRtmpurl();
                        }
                    }
                    // Defaults to "live"; the checks below downgrade to "record" only for http
                    // URLs without ".flv", e.g. an offline event whose record URL is an ".m3u8"
                    // over http.
                    pathType = "live";
                    if (path != null && (path.startsWith("http") || path.startsWith("rtmp"))) {
                        if (path.startsWith("rtmp")) {
                            pathType = "live";
                        } else if (path.startsWith("http") && path.contains(".flv")) {
                            pathType = "live";
                        } else {
                            pathType = "record";
                        }
                    } else {
                        // A null path or one with another scheme means there is no playable
                        // stream, so no player is started.
                        Toast.makeText(getActivity(), "当前未开启直播", Toast.LENGTH_LONG).show();
                        return;
                    }
                    VideoActivity2_zbtwByTx.intentTo1(activity, path, pathType, "1", fm, mid, news.getName(), news.getDescription(), "1", news.getStarttime(), news.getId() + "", "");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed lookup shows a network-error toast and opens nothing.
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Player fields filled by the response handlers; getShortVideoByIdzhibo sets mid but passes
     * its name and description directly instead of title and jianjie.
     */
    String mid = "";
    String title = "";
    String jianjie = "";
}
