/*
 * Shows one channel's news in a pull-to-refresh list with paged loading, puts server-chosen ads
 * among the rows, and opens the screen that matches each clicked item's type. When the fragment
 * becomes visible it posts SET_NEWSLIST to the handler. The handler reads the login user and city
 * from shared preferences through getUser, then starts two parallel requests: initTopDate fills
 * topMap with ads keyed by page, and initNewsData loads page one and builds a new adapter.
 * Scrolling near the end calls initpage, which appends later pages to the same newsList, guarded
 * by the pageLoading and pageEnd flags. Clicks on rows or banner pages branch on adtype or
 * newstype, and some types first fetch details through getNewsById and then a video or live lookup
 * before an activity starts.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.solsalia.precom.activity.SearchNewsActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.adapter.AutoPlayingViewPager_3251;
import com.solsalia.precom.adapter.AutoPlayingViewPager_3251.OnPageItemClickListener;
import com.solsalia.precom.adapter.NewsTopAdapter3245;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.CityEntity;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.NewsTopOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.LiveUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.view.SearchBar;
import com.muzhi.camerasdk.library.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Fragment for one channel, chosen by the "id" argument and optionally narrowed by a "columns"
 * argument. As a click listener it handles only the st_search id.
 */
public class NewsByColumnFragment extends Fragment implements OnClickListener {

	Activity activity;
	private Dialog progressDialog = null;
	private View topView;
	private AutoPlayingViewPager_3251 topLayout;
	List<NewsTop> toplist;
	/**
	 * Ads from initTopDate, keyed by the page number (showpage) they belong on. A later ad with
	 * the same showpage replaces the earlier one. Entries are only ever added, so they stay across
	 * pull-down refreshes.
	 */
	Map<Integer,NewsTop> topMap = new HashMap<Integer,NewsTop>();
	private NewsTopAdapter3245  mAdapter;// 分页加载
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private ListView lv;

	private PullToRefreshListView mListView;

	public static final int SET_NEWSLIST = 0;

	private int page;
	/**
	 * Number of the page last requested. initNewsData resets it to 1, initpage increments it
	 * before sending, and initpage's failure handler decrements it again.
	 */
	private int pageN;
	/**
	 * True from the moment initpage sends a page request until that request's response arrives.
	 * While it is set, initpage returns at once, so repeated scroll callbacks do not stack page
	 * requests.
	 */
	private boolean pageLoading;
	/**
	 * Set once a page response comes back with no rows. initpage then stops requesting until
	 * initNewsData clears the flag on a fresh load.
	 */
	private boolean pageEnd;
	private int pageNow;
	private int totalPage;
	private Userinfo userinfo;
	/**
	 * Set to 1 while a click on an ad item is handled and to 0 for a news item. It is passed to
	 * PhtotActivity as the "IsNews" extra.
	 */
	private int ISNEWS;
	private int allowcomm ;
	private RelativeLayout notify_view;
	private TextView notify_view_text;
	private SharedPreferences sharedPreferences;
	List<NewsTop> newsList;
	List<CityEntity> city;
	RelativeLayout city_layout;
	NewsTop detailNews;

	ImageView large_image;
	TextView section_text, publish_time;
	String cityName, citycode;
	/**
	 * defuleCode is the city code sent with every list, ad and banner request whose own city code
	 * is null or blank.
	 */
	String defuleCity = "长春",defuleCode="0431";
	ImageView detail_loading;

	SearchBar mSearchBar;
	TextView etSearch,item_title;

	/**
	 * Taken from the "id" argument and 0 when that is absent. Any value of 0 or below makes
	 * initNewsData and initpage show the empty state without sending a request.
	 */
	int channel_id;
	String code;
	String text;

	private boolean isCode;

    String columns_id;
    private List<NewsTop> mAutoPlayInfoList;
	
	/**
	 * This handler is created together with the fragment, so it runs on that thread's looper. A
	 * SET_NEWSLIST message performs a full reload: it reads user and city, then requests ads and
	 * page one. Only channel 1 also shows the update notice.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SET_NEWSLIST) {
				// The loading image is hidden before the requests start. noDate shows it again if
				// the list turns out empty or the request fails.
				detail_loading.setVisibility(View.GONE);
				getUser();
				initTopDate(citycode);
				initNewsData(citycode);
				if (channel_id == 1) {
					initNotify();
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Missing arguments give empty text, channel 0 and empty columns. A bundle without
		// "columns" yields null, which is why the loaders check columns_id for null.
		final Bundle args = getArguments();
		if (args != null) {
			text = args.getString("text");
		}else{
			text = "";
		}
		
		if (args != null) {
			channel_id = args.getInt("id", 0);
		}else{
			channel_id = 0;
		}
		if (args != null) {
			columns_id = args.getString("columns");
		}else{
			columns_id = "";
		}
		
		// The fragment is already attached here, so getActivity() returns the host. getNewsById
		// later resolves its URL string through this context.
		context = getActivity();
		initData();
		
		super.onCreate(savedInstanceState);
	}
	private Context context;

	@Override
	public void onAttach(Activity activity) {
		// The stored activity is used for the adapter, the error toasts, the clicked-title colour
		// and the search intent.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Both branches trigger a full reload on every visible transition. The only difference is
		// that an empty list goes through a worker thread first.
		if (isVisibleToUser) {
			// fragment可见时加载数据
			if (newsList ==null||newsList.size() ==0) {
				// With no rows loaded yet, the message comes from a short-lived thread after a 2
				// ms sleep. handleMessage still runs on the handler's own thread, where the views
				// are touched.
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
			}else{
				handler.obtainMessage(SET_NEWSLIST).sendToTarget();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Adds the banner header to the list before any adapter is set. The header starts hidden, and
	 * the shown code never makes it visible again.
	 */
	private void addView() {
		topView = LayoutInflater.from(getActivity()).inflate(
				R.layout.top_lunbo, null);
		// 顶部轮播
		topLayout = (AutoPlayingViewPager_3251) topView.findViewById(R.id.banner);
		topLayout.setVisibility(View.GONE);
		
		lv.addHeaderView(topView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The city icon, search field and city layout are looked up in the host activity's layout,
		// not in this fragment's view. findViewById returns null for any of them the host does not
		// contain.
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_fragment, null);
		
		mListView = (PullToRefreshListView) v.findViewById(R.id.mListView);
		// Only pull-down refresh is enabled. Further pages come from the scroll listener installed
		// in Refresh rather than from pull-up.
		mListView.setMode(Mode.PULL_FROM_START);
		lv = mListView.getRefreshableView();
		detail_loading = (ImageView) v.findViewById(R.id.detail_loading);
		notify_view = (RelativeLayout) v.findViewById(R.id.notify_view);
		notify_view_text = (TextView) v
				.findViewById(R.id.notify_view_text);
		tv_city = (ImageView) getActivity().findViewById(R.id.citys);
		etSearch = (TextView) getActivity().findViewById(R.id.st_search);
		city_layout = (RelativeLayout) getActivity().findViewById(R.id.city_layout);

		addView();

		mListView.setOnItemClickListener(ItemClick);
		// The dialog is set up with a transparent window background and the loading message, and
		// it can be cancelled with back.
		progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		// Installs the refresh and scroll listeners. It must run after mListView is assigned
		// above.
		Refresh();
		
		return v;
	}
	/**
	 * 加载按页插入列表的广告数据
	 * @param code
	 */
	private void initTopDate(String code) {
		// Failure is silent and leaves topMap unchanged, so rows then load without ads.
		String url = MyTools.getRequestURL(getString(R.string.getAdInfoN));
		RequestParams rp = HttpUtil.getRequestParams();
		rp.put("channelid", channel_id);
		if (code != null && StringUtils.isNotBlank(code)) {
			rp.put("citycode", code);
		}else{
			rp.put("citycode", defuleCode);
		}

		HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String json = new String(arg2);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					// This request runs in parallel with initNewsData. A page gets its ad only if
					// this response has already filled topMap when that page's rows arrive.
					toplist = JSON.parseArray(json, NewsTop.class);
					if (toplist == null)
						return;
					
					for(NewsTop ob :toplist){
						// Example: ads with showpage 1 and 2 become topMap entries 1 and 2. A
						// second ad with showpage 1 would overwrite the first.
						topMap.put(ob.getShowpage(), ob);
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
	 * Wires the list's listeners. The pull-up and last-item callbacks are empty; paging is driven
	 * entirely by onScroll below.
	 */
	private void Refresh() {
		mListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						listpage = null;
						// Rereads the city from preferences, so it depends on getUser having
						// assigned sharedPreferences first. A city set only through
						// onActivityResult is replaced here.
						citycode = sharedPreferences.getString("code", "");
						// A pull-down repeats the initial load: ads, then page one through
						// initNewsData. That call resets pageN, pageLoading and pageEnd and builds
						// a new adapter.
						initTopDate(citycode);
						initNewsData(citycode);
						new FinishRefresh(mListView).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

				});

		mListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {// 监听到最后一个条目
					}
				});

		mListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Prefetches the next page when the third item from the end becomes the last
				// visible one. Example: with 20 rows, loading fires when position 17 is the last
				// visible. A matching callback while a page is loading, or after the last page,
				// is ignored.
				if (view.getLastVisiblePosition() == view.getCount() - 3) {
					// Prefetch trigger. The FinishRefresh task is started regardless of whether
					// initpage actually sent a request.
					initpage(citycode);
					new FinishRefresh(mListView).execute();
				}
				// 判断滚动到底部
				if (totalItemCount > 0) {
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (totalItemCount - 1)) {
						// Second trigger: the last visible position must be the final row and the
						// list's bottom must equal its last child's bottom. When both triggers
						// match in one callback for a positive channel, the second initpage
						// returns because the first has set pageLoading.
						if (view.getBottom() == view.getChildAt(
								view.getChildCount() - 1).getBottom()) {
							initpage(citycode);
							new FinishRefresh(mListView).execute();
						}
					}
				}
			}

		});
	}

	List<NewsTop> listpage;

	/**
	 * 初始化新闻列表
	 * @param code
	 */
	private void initNewsData(String code) {
		// Resets paging so a later scroll asks for page 2, even if a previous session had reached
		// the end.
		pageN = 1;
		pageLoading = false;
		pageEnd = false;
		RequestParams rp = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getNewsByColumn));
		rp.put("pagenow", pageN);
        // Request parameters: page number, channel, column (empty string when null), device id
        // when one is available, user id when logged in, and city code or the default.
        if (channel_id > 0) {
            rp.put("channels", channel_id);
            if(columns_id!=null){
                rp.put("columns", columns_id);
            }else{
                rp.put("columns", "");
            }
            String deviceId = MyTools.getUniquePsuedoID();
            if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
                rp.put("deviceId", deviceId);
            }
            if (userinfo != null) {
                rp.put("userid", userinfo.getId());
            }

            if (code != null && StringUtils.isNotBlank(code)) {
                rp.put("citycode", code);

            } else {
                rp.put("citycode", defuleCode);

            }
            HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String json = new String(arg2);
                    if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
                        // The response object carries the rows (datas), the page size (stored in
                        // totalPage) and the page number the server answered for.
                        NewsTopOne result = JSON.parseObject(json, NewsTopOne.class);
                        totalPage = result.getPageSize();
                        newsList = result.getDatas();
                        int pageNow = result.getPageNow();
                        if (newsList != null && newsList.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            detail_loading.setVisibility(View.GONE);
                            // The ad is looked up by the page number the server reports, not by
                            // pageN.
                            NewsTop t = topMap.get(pageNow);
                            if (newsList.size() >= 6 && t != null) {
                                t.setIsnews("no");
                                // Example: page 1 with 10 rows and an ad for page 1. The ad is
                                // inserted at index 5, so it becomes the sixth row, the former
                                // rows 5–9 move to 6–10, and the list holds 11 items. A page with
                                // 5 or fewer rows gets no ad.
                                newsList.add(5, t);
                            }
                            // Each full load replaces the adapter with one built on the new
                            // newsList. initpage later appends to that same list.
                            mAdapter = new NewsTopAdapter3245(activity, channel_id, newsList, userinfo);
                            mListView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            mListView.setOnItemClickListener(ItemClick);
                        } else {
                            // A page with no rows and an empty or "[]" body both end in the empty
                            // state.
                            noDate();
                        }
                    } else {
                        noDate();
                    }
                    // Ends the pull-down indicator on every successful response, including empty
                    // ones.
                    mListView.onRefreshComplete();
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    // On failure the list is hidden and a network error toast is shown.
                    noDate();
                    T.showShort(NewsByColumnFragment.this.activity, "网络错误");
                }
            });

        } else {
            noDate();
        }
    }

	/**
	 * 分页请求
	 * @param code
	 */
	private void initpage(String code) {
		// A page request is skipped while one is in flight or after an empty page. A fresh
		// initNewsData clears both flags.
		if (pageLoading || pageEnd) {
			return;
		}
		RequestParams rp = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getNewsByColumn));
		// Pre-incremented, so the first call after initNewsData requests page 2.
		rp.put("pagenow", ++pageN);
      if (channel_id > 0) {
          rp.put("channels", channel_id);
          if(columns_id!=null){
              rp.put("columns", columns_id);
          }else{
              rp.put("columns", "");
          }
          String deviceId = MyTools.getUniquePsuedoID();
          if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
              rp.put("deviceId", deviceId);
          }
          if (userinfo != null) {
              rp.put("userid", userinfo.getId());
          }
        if (code != null && StringUtils.isNotBlank(code)) {
			rp.put("citycode", code);
		}else{
            rp.put("citycode", defuleCode);
        }
			// The loading flag is set only for a request that is actually sent. The else branch
			// below never sets it.
			pageLoading = true;
			HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {
	
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String json = new String(arg2);
					pageLoading = false;
					// pageEnd is set before the body is inspected and cleared only for a non-empty
					// page. So a parsed page with no rows also stops paging.
					pageEnd = true;
					// An empty body or "[]" ends paging. The list and the spinner stay as
					// they were.
					if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
						NewsTopOne result = JSON.parseObject(json, NewsTopOne.class);
						listpage = result.getDatas();
						totalPage = result.getPageSize();
						int pageNow = result.getPageNow();
						
						if (listpage != null && listpage.size() > 0) {
							pageEnd = false;
							NewsTop t = topMap.get(pageNow);
							// Uses the same ad rule as initNewsData: the ad goes at index 5 of the
							// new page, before the page is appended. For page 2 with 10 rows, it
							// lands at list index 10 + 5 = 15 if page 1 held 10 rows.
							if (listpage.size() >= 6 && t !=null ) {
								t.setIsnews("no");
								listpage.add(5, t);
							}
							// Appends to newsList, the list the current adapter was built with.
							// The adapter is then told that its data changed.
							newsList.addAll(listpage);
							if (newsList != null && newsList.size() > 0) {
								if (mAdapter != null) {
									// mAdapter is null after onDestroyView, so no notification is
									// sent in that case.
									mAdapter.notifyDataSetChanged();
								}
								mListView.onRefreshComplete();
								mListView.setOnItemClickListener(ItemClick);
							}else{
								com.muzhi.camerasdk.library.utils.T.show(context, "网络异常", 0);
							}
						}
					}
				}
	
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					// A failed page load keeps the rows already loaded, and the same page is
					// asked for again on the next scroll.
					pageLoading = false;
					pageN--;
					if (newsList == null || newsList.isEmpty()) {
						noDate();
					}
					T.showShort(NewsByColumnFragment.this.activity, "网络错误");
	
				}
			});
        }else {
            // A channel of 0 or below shows the empty state instead of requesting.
            noDate();
        }
	}

	/**
	 * 没有数据
	 */
	private void noDate() {
		// detail_loading doubles as the empty-state image: it is shown whenever the list is
		// hidden.
		mListView.setVisibility(View.GONE);
		detail_loading.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles row clicks. Items marked "no" in isnews are ads inserted from topMap and are routed
	 * by adtype. All other items are routed by newstype.
	 */
	AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i,
				long l) {
			// 首先监听是否是插广告或者透明
			NewsTop t = (NewsTop) adapterView.getAdapter().getItem(i);
			// Marks the item as clicked and greys its title at once, before any navigation.
			TextView item_title = (TextView) view.findViewById(R.id.item_title);
			t.setIsclick(true);
			item_title.setTextColor(activity.getResources().getColor(R.color.ss_comment_time));
			// initNewsData and initpage set "no" on every ad they insert, which is how ads are
			// told apart from news.
			if (StringUtils.isNotBlank(t.getIsnews()) && "no".equals(t.getIsnews())) {
				// Click tracking is wrapped so that any exception it throws is swallowed and
				// navigation still happens.
				try {
					String Keyword = t.getKeyword();
					String url = MaiDianUtil.clicktext + "/" + Keyword;
					MaiDianUtil.maidian_articleclick(getActivity(), "", url, "/", t.getId()+"");
				} catch (Exception e) {
				}
				ISNEWS = 1;
				// Ad types: 1 opens the live screen with infoid and the freshly read user, 0 opens
				// the ad's url in JumpTo, 2 opens the photo screen, and 5 loads a short video. Any
				// other adtype does nothing beyond tracking.
				if (t.getAdtype() == 1) {
					getUser();
					Intent live_intent = new Intent(getActivity(),
							LiveNewsActivity.class);
					live_intent.putExtra("liveid", t.getInfoid());
					live_intent.putExtra("user", userinfo);
					getActivity().startActivity(live_intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (t.getAdtype() == 0) {
					// 跳转轮播至第三方的页面
					Intent intent = new Intent(getActivity(),
							JumpTo.class);
					intent.putExtra("Title", t.getTitle());
					intent.putExtra("Url", t.getUrl());
					intent.putExtra("PicUrl", t.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (t.getAdtype() == 2) {
					Intent intent_phtoto_one = new Intent(
							getActivity(), PhtotActivity.class);
					intent_phtoto_one.putExtra("news", t);
					intent_phtoto_one.putExtra("id", t.getId());
					intent_phtoto_one.putExtra("IsNews", ISNEWS);
					getActivity().startActivity(intent_phtoto_one);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (t.getAdtype() == 5) {
					// 点击小视频
					getShortVideoById(t.getId()+"");
				}
			}else{
				ISNEWS = 0;
				// News types: 1 photo, 3 project, 4 link, 5 short video, 66 and 55 JumpTo, 7
				// chosen by showType, and 8/9/10/12 through getNewsById. Every other type opens
				// NewsDetail.
				if (t.getNewstype() == 1) {
					Intent phto_intent = new Intent(getActivity(),
							PhtotActivity.class);
					phto_intent.putExtra("news", t);
					phto_intent.putExtra("id", t.getId());
					phto_intent.putExtra("IsNews", ISNEWS);
					phto_intent.putExtra("allowcomm", t.getAllowcomm());
					getActivity().startActivity(phto_intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (t.getNewstype() == 3) {
					Intent weinews_intent = new Intent(
							getActivity(), NewsProjectActivity.class);
					weinews_intent.putExtra("isFromMain", false);
					weinews_intent.putExtra("news", t);
					weinews_intent.putExtra("id", t.getId());
					weinews_intent.putExtra("allowcomm", t.getAllowcomm());
					getActivity().startActivity(weinews_intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}else if (t.getNewstype() == 4) {
					Intent wnews_intent = new Intent(
							getActivity(), NewsLinkActivity.class);
					wnews_intent.putExtra("isFromMain", false);
					wnews_intent.putExtra("news", t);
					wnews_intent.putExtra("id", t.getId());
					wnews_intent.putExtra("allowcomm", t.getAllowcomm());
					getActivity().startActivity(wnews_intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (t.getNewstype() == 5) {// 小视频
					getShortVideoById(t.getId()+"");

				} else if (t.getNewstype() == 66){
					Intent intent = new Intent(getActivity(), JumpTo.class);
					intent.putExtra("Title", t.getTitle());
					// For types 66 and 55 the page address is taken from the summary field, not
					// from url.
					intent.putExtra("Url", t.getSummary());
					intent.putExtra("PicUrl", t.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}else if (t.getNewstype() == 7) {
					// Type 7 picks its screen by showType: 1 opens NewsProjectActivity_news2, 2
					// opens NewsProjectActivity_news1, and anything else opens
					// NewsProjectActivity_news.
					if (t.getShowType() == 1) {
						Intent weinews_intent = new Intent(getActivity(), NewsProjectActivity_news2.class);
						weinews_intent.putExtra("isFromMain", false);
						weinews_intent.putExtra("news", t);
						weinews_intent.putExtra("id", t.getId());
						weinews_intent.putExtra("allowcomm", t.getAllowcomm());
						getActivity().startActivity(weinews_intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}else if (t.getShowType() == 2) {
						Intent weinews_intent = new Intent(getActivity(), NewsProjectActivity_news1.class);
						weinews_intent.putExtra("isFromMain", false);
						weinews_intent.putExtra("news", t);
						weinews_intent.putExtra("id", t.getId());
						weinews_intent.putExtra("allowcomm", t.getAllowcomm());
						getActivity().startActivity(weinews_intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else {
						Intent weinews_intent = new Intent(getActivity(), NewsProjectActivity_news.class);
						weinews_intent.putExtra("isFromMain", false);
						weinews_intent.putExtra("news", t);
						weinews_intent.putExtra("id", t.getId());
						weinews_intent.putExtra("allowcomm", t.getAllowcomm());
						getActivity().startActivity(weinews_intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

					}
				}else if (t.getNewstype() == 8) {
					// 短视频直播
					getNewsById(t.getId(),t);

				} else if (t.getNewstype() == 9) {
					// 直播
					getNewsById(t.getId(),t);

				} else if (t.getNewstype() == 10) {
					// 互动拉伸
					getNewsById(t.getId(), t);
				} else if (t.getNewstype() == 12) {
					// 短视频直播
					getNewsById(t.getId(),t);

				} else if (t.getNewstype() == 55) {
					// 跳转轮播至第三方的页面
					Intent intent = new Intent(getActivity(),
							JumpTo.class);
					intent.putExtra("Title", t.getTitle());
					intent.putExtra("Url", t.getSummary());
					intent.putExtra("PicUrl", t.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

				}else {
					// This default branch starts NewsDetail without the slide transition that the
					// other branches apply.
					Intent intent = new Intent(getActivity(), NewsDetail.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", t);
					intent.putExtra("id", t.getId());
					intent.putExtra("allowcomm", t.getAllowcomm());
					getActivity().startActivity(intent);
				}
			}
			}
	};

	private void getUser() {
		// Also assigns sharedPreferences, which the pull-down handler reads afterwards.
		sharedPreferences = SPUtils.get(getActivity());
		String ua = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(ua)) {
			// A blank "loginUser" leaves any userinfo from an earlier call in place rather than
			// clearing it.
			userinfo = JSON.parseObject(ua, Userinfo.class);
		}
		// City code and name are overwritten from preferences on each call, including the call
		// made by onResume.
		citycode = sharedPreferences.getString("code", "");
		cityName = sharedPreferences.getString("cityname", "");
	}

	/**
	 * 加载顶部轮播，并按位置插入当前页的广告
	 * @param code
	 */
	private void initFocusNews(String code) {
		// Loads the banner for positive channels and mixes in ads from toplist whose showpage
		// equals the current pageN and whose area is 0. Any failure or empty result hides the
		// banner.
		RequestParams rp = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getFocusNews));
		if (channel_id > 0) {
			rp.put("channelid", channel_id);
			if (userinfo != null) {
				rp.put("userid", userinfo.getId());
			}
			if (code != null && StringUtils.isNotBlank(code)) {
				rp.put("citycode", code);
			} else {
				rp.put("citycode", defuleCode);
			}
			HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String json = new String(arg2);
					if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
						mAutoPlayInfoList = JSON.parseArray(json, NewsTop.class);
						if (mAutoPlayInfoList != null && mAutoPlayInfoList.size() > 0) {
							if (toplist != null) {
								for (NewsTop t : toplist) {
									if (mAutoPlayInfoList.size() > 0 && t.getShowpage() == pageN) {
										t.setIsnews("no");
										if (t.getArea() == 0) {
											// Example: with 3 banner items, an ad with location 1
											// is inserted at index 1. An ad with location 5 (5 ≥
											// 3) is appended at the end, at index 3.
											if (mAutoPlayInfoList.size() <= t.getLocation()) {
												mAutoPlayInfoList.add(t);
											} else {
												mAutoPlayInfoList.add(t.getLocation(), t);
											}
										}
									}
								}
							}
							// The click listener and autoplay are attached only after the banner
							// has been built from the merged list.
							topLayout.initialize(mAutoPlayInfoList).build();
							topLayout.setOnPageItemClickListener(onPageItemClickListener);
							topLayout.startPlaying();
						} else {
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
	}

	/**
	 * Shared by both video loaders: each response overwrites cover, path, path type and ids before
	 * the player is launched.
	 */
	private String fm,path;
	String pathType;
	String mid = "",title = "",jianjie = "";
	private void getShortVideoById(String videoId) {
		// Looks up a short video by id and opens the short-video player. Every failure and every
		// unusable path shows the same "cannot play" toast.
		RequestParams rp = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getResources().getString(
				R.string.getShortVideoById));
		// The user is read fresh from preferences here, independent of the userinfo field.
		Userinfo c = getLoginCustomer(getActivity());
		rp.put("id", videoId);
		if (c != null) {
			rp.put("userid", c.getId());
		}
		HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String json = new String(arg2);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					// Bodies of 4 characters or fewer are ignored without any message.
					if (json.length() > 4) {
						ShortVideoBean v = JSON.parseObject(json, ShortVideoBean.class);
						final FragmentActivity context = getActivity();

						fm = v.getScreenshot();
						mid = v.getVideoid();
						title = v.getNAME();
						jianjie = v.getIntroduction();
						path = v.getSourceurl();
						if(path!=null && path.trim().length()!=0){
							pathType = "null";

							// Only paths starting with "http" or "rtmp" are played. rtmp, and http
							// containing ".flv", count as "live"; every other http path counts as
							// "record".
							if (path.startsWith("http")|| path.startsWith("rtmp")) {
								if (path.startsWith("rtmp")) {
									pathType = "live";
								} else if (path.startsWith("http")&& path.contains(".flv")) {
									pathType = "live";
								} else {
									pathType = "record";
								}
								String ipAddress1 = path.substring(7).split("/")[0];
								Log.d("ipAddress1", ipAddress1);

								VideoActivity_short.intentTo1(context,path,pathType,"1",fm,mid,title,jianjie,"0",v.getPublishtime(),v.getId()+"",v.getIscollect()+"");
							} else {
								Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
						}
						

					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
			}

		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("onDestroyView", "channel_id = "+channel_id);
		// Stops banner autoplay and calls HttpUtil.cancel when the view goes away. onDestroy
		// repeats both calls.
		mAdapter = null;
		topLayout.stopPlaying();
		HttpUtil.cancel();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		topLayout.stopPlaying();
		HttpUtil.cancel();
		Log.d("NewsFragment", "channel_id = "+channel_id);
	}

	@Override
	public void onResume() {
		// Autoplay resumes only when the banner has items, matching the only place playback starts
		// in initFocusNews.
		if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty() && mAutoPlayInfoList.size() > 0) {
			topLayout.startPlaying();
		}
		// Rereads user and city on each resume. Any city taken from onActivityResult is replaced
		// by the stored preference.
		getUser();
		super.onResume();
	}

	@Override
	public void onPause() {
		// Autoplay is stopped while the fragment is paused and restarted in onResume.
		topLayout.stopPlaying();
		super.onPause();
	}

	/**
	 * 城市列表
	 */
	ImageView tv_city;

	@Override
	public void onClick(View v) {
		// Only the search field's id is handled: it opens the search screen with the slide
		// transition. Every other id is ignored.
		switch (v.getId()) {
		case R.id.st_search:// 搜索
			startActivity(new Intent(activity, SearchNewsActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 12 carries a newly chosen city. The extras are read without a null check on
		// data.
		if (resultCode == 12) {
			citycode = data.getStringExtra("citycode");
			cityName = data.getStringExtra("cityname");
			
		}
	}

	//首页轮播图单项点击
	private OnPageItemClickListener onPageItemClickListener = new OnPageItemClickListener() {
		@Override
		public void onPageItemClick(int position) {
			// The position indexes mAutoPlayInfoList, the merged list the banner was built from in
			// initFocusNews.
			NewsTop t = mAutoPlayInfoList.get(position);
			if (StringUtils.isNotBlank(t.getIsnews()) && "no".equals(t.getIsnews())) {
				try {
					String Keyword = t.getKeyword();
					String url = MaiDianUtil.clicktext + "/" + Keyword;
					MaiDianUtil.maidian_articleclick(getActivity(), "", url, "/", t.getId() + "");
				} catch (Exception e) {
				}
				ISNEWS = 1;
				// Ad branches match the list's, except that adtype 3 does nothing, adtype 12
				// constructs a LiveUtil with the ad's infoid and does nothing else, and adtype 5
				// has no branch.
				if (t.getAdtype() == 1) {
					getUser();
					Intent live_intent = new Intent(getActivity(),
							LiveNewsActivity.class);
					live_intent.putExtra("liveid", t.getInfoid());
					live_intent.putExtra("user", userinfo);
					getActivity().startActivity(live_intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (t.getAdtype() == 0) {
					// 跳转轮播至第三方的页面
					Intent intent = new Intent(getActivity(),
							JumpTo.class);
					intent.putExtra("Title", t.getTitle());
					intent.putExtra("Url", t.getUrl());
					intent.putExtra("PicUrl", t.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (t.getAdtype() == 2) {
					Intent intent_phtoto_one = new Intent(
							getActivity(), PhtotActivity.class);
					intent_phtoto_one.putExtra("news", t);
					intent_phtoto_one.putExtra("id", t.getId());
					intent_phtoto_one.putExtra("IsNews", ISNEWS);
					getActivity().startActivity(intent_phtoto_one);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (t.getAdtype() == 3) {

				} else if (t.getAdtype() == 12) {
					// live_video2
					LiveUtil liveUtil = new LiveUtil(context,t.getInfoid(),userinfo);
				}
			}else{
					ISNEWS = 0;
					// Unlike the row handler, the banner has no branches for types 5, 55 and 66,
					// so those open NewsDetail. Type 13 does nothing.
					if (t.getNewstype() == 1) {
						Intent phto_intent = new Intent(getActivity(),
								PhtotActivity.class);
						phto_intent.putExtra("news", t);
						phto_intent.putExtra("id", t.getId());
						phto_intent.putExtra("IsNews", ISNEWS);
						phto_intent.putExtra("allowcomm", t.getAllowcomm());
						getActivity().startActivity(phto_intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					} else if (t.getNewstype() == 3) {
						Intent wnews_top_intent = new Intent(getActivity(),
								NewsProjectActivity.class);
						wnews_top_intent.putExtra("isFromMain", false);
						wnews_top_intent.putExtra("news", t);
						wnews_top_intent.putExtra("id", t.getId());
						wnews_top_intent.putExtra("allowcomm", t.getAllowcomm());
						getActivity().startActivity(wnews_top_intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					} else if (t.getNewstype() == 4) {
						Intent wnews_top_intent = new Intent(getActivity(), NewsLinkActivity.class);
						wnews_top_intent.putExtra("isFromMain", false);
						wnews_top_intent.putExtra("news", t);
						wnews_top_intent.putExtra("id", t.getId());
						wnews_top_intent.putExtra("allowcomm", t.getAllowcomm());
						getActivity().startActivity(wnews_top_intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}else if (t.getNewstype() == 7) {
						if (t.getShowType() == 1) {
							Intent weinews_intent = new Intent(getActivity(), NewsProjectActivity_news2.class);
							weinews_intent.putExtra("isFromMain", false);
							weinews_intent.putExtra("news", t);
							weinews_intent.putExtra("id", t.getId());
							weinews_intent.putExtra("allowcomm", t.getAllowcomm());
							getActivity().startActivity(weinews_intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}else if (t.getShowType() == 2) {
							Intent weinews_intent = new Intent(getActivity(), NewsProjectActivity_news1.class);
							weinews_intent.putExtra("isFromMain", false);
							weinews_intent.putExtra("news", t);
							weinews_intent.putExtra("id", t.getId());
							weinews_intent.putExtra("allowcomm", t.getAllowcomm());
							getActivity().startActivity(weinews_intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						} else {
							Intent weinews_intent = new Intent(getActivity(), NewsProjectActivity_news.class);
							weinews_intent.putExtra("isFromMain", false);
							weinews_intent.putExtra("news", t);
							weinews_intent.putExtra("id", t.getId());
							weinews_intent.putExtra("allowcomm", t.getAllowcomm());
							getActivity().startActivity(weinews_intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

						}
					}else if (t.getNewstype() == 8) {
						// 直播短视频
						getNewsById(t.getId(), t);

					} else if (t.getNewstype() == 9) {
						// 直播
						getNewsById(t.getId(), t);
					} else if (t.getNewstype() == 10) {
						// 互动拉伸
						getNewsById(t.getId(), t);
					} else if (t.getNewstype() == 12) {
						getNewsById(t.getId(), t);

					} else if (t.getNewstype() == 13) {

					} else {
						Intent intent = new Intent(getActivity(),
								NewsDetail.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", t);
						intent.putExtra("id", t.getId());
						intent.putExtra("allowcomm", t.getAllowcomm());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}
		}
	};

	/**
	 * Shows the update notice one second after the load starts and hides it two seconds later.
	 * handleMessage calls this only for channel 1.
	 */
	private void initNotify() {
		Handler hand = new Handler();
		hand.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Skips showing the notice if the fragment was detached during the one-second
				// delay.
				if (!isAdded()) return;
				// The notice is filled from the ss_pattern_update format with the fixed count 8.
				notify_view_text.setText(String.format(getString(R.string.ss_pattern_update), 8));
				notify_view.setVisibility(View.VISIBLE);
				Handler hand = new Handler();
				hand.postDelayed(new Runnable() {

					@Override
					public void run() {
						notify_view.setVisibility(View.GONE);
					}
				}, 2000);
			}
		}, 1000);
	}
	
private void initData() {
		
	    // Sets the first page number at creation. initNewsData sets it again before each full
	    // load.
	    pageN = 1;
	}
	private void getNewsById(int newsid,NewsTop mynews) {
		// Fetches the full record of a clicked item, then acts on the clicked item's newstype
		// using the record's infoId. Failure is silent.
		RequestParams rp = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(context.getResources().getString(
				R.string.getNewsByID));
		rp.put("newsid", newsid);
		HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String json = new String(arg2);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					
					// The parsed record is kept in detailNews, and each branch below reads its
					// infoId.
					detailNews = JSON.parseObject(json, NewsTop.class);
					
					// Type 8 looks up a live event. Types 9, 10 and 12 check infoId for null
					// before using it.
					if (mynews.getNewstype()==8) {// 点击短视频直播跳转
						getShortVideoByIdzhibo(detailNews.getInfoId()+"");

					} else if (mynews.getNewstype() == 9) {
						if(detailNews.getInfoId() != null){
							LiveEntity live = new LiveEntity();
							// infoId is a String here; it is parsed to an int for the live entity,
							// so a non-numeric id throws.
							live.setId(Integer.parseInt(detailNews.getInfoId()));
							Intent live_intent = new Intent(getActivity(), LiveNewsActivity.class);
							live_intent.putExtra("live", live);
							live_intent.putExtra("user", userinfo);
							getActivity().startActivity(live_intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					} else if (mynews.getNewstype() == 10) {
						// 互动拉伸跳转
						// 拉伸页面 StretchDetailsActivity
						if(detailNews.getInfoId() != null){
							Intent stretch_intent = new Intent(context,StretchDetailsActivity.class);
							// The stretch screen receives the id as a string.
							stretch_intent.putExtra("id", ""+detailNews.getInfoId());
							startActivity(stretch_intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					}else if (mynews.getNewstype() == 12) {
						// 短视频直播
						 if(detailNews.getInfoId() != null){
                        // Type 12 reuses the short-video lookup with the record's infoId.
                        getShortVideoById(detailNews.getInfoId()+"");
						 }

					}
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
			}

		});
	}
	private void getShortVideoByIdzhibo(String videoId) {
		// Looks up a live event by id and opens the live player with a stream or recording path.
		RequestParams rp = HttpUtil.getRequestParams();
		Userinfo c;
		String url = MyTools.getRequestURL(getActivity().getResources().getString(
				R.string.getLiveEventById));
		c = getLoginCustomer(getActivity());
		rp.put("id", videoId);
		if (c != null) {
			rp.put("userid", c.getId());
		}
		HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String json = new String(arg2);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					if (json.length() > 4) {
						LiveVideoBean v = JSON.parseObject(json, LiveVideoBean.class);
						// 直播视频播放
						FragmentActivity context = getActivity();

                    path = v.getRtmpurl();
                    fm = v.getCapture();
						mid = v.getActid()+"";
						path = v.getRtmpurl();
						// An "offline" state switches to the recording URL. "online", any other
						// state or a null state keeps the RTMP URL.
						if (v.getState()!=null){
							if (v.getState().equals("offline")) {
								path = v.getRecordurl();
							}else if(v.getState().equals("online")){
								path = v.getRtmpurl();
							}
						}
						// The path type starts as "live" and is recomputed below only for http or
						// rtmp paths.
						pathType = "live";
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
							String ipAddress1 = path.substring(7).split(
									"/")[0];
							Log.d("ipAddress1", ipAddress1);
							// Launches the live player with the event's name, description and
							// start time.
							VideoActivity2_zbtwByTx.intentTo1(context,path,pathType,"1",fm,mid,v.getName(),v.getDescription(),"1",v.getStarttime(),v.getId()+"","");
						} else {
							// A null path, or one not starting with http or rtmp, shows the "not
							// live" toast instead.
							Toast.makeText(getActivity(), "当前未开启直播",
									Toast.LENGTH_LONG).show();
						}

					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				// A failed request shows a network error toast.
				Toast.makeText(getActivity(), "网络异常",Toast.LENGTH_LONG).show();
			}

		});
	}
	public static Userinfo getLoginCustomer(Context context) {
		// Static version of getUser's login parsing: it returns null for a blank "loginUser" and
		// leaves the fragment's fields untouched.
		SharedPreferences sharedPreferences = SPUtils.get(context);
		String ua = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(ua)) {
			return JSON.parseObject(ua, Userinfo.class);
		}
		return null;

	}
}
