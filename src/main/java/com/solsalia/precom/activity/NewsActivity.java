/*
 * Shows one news channel as a pull-to-refresh list with an auto-playing banner as its header. Each
 * time the fragment becomes visible, the handler reads the saved user and city code, then starts
 * three POST requests: ad entries stored in topMap by page, focus items for the banner, and page 1
 * of the channel's news. A page with at least six items gets the ad for its page number inserted
 * at index 5, and ads whose showpage equals pageN are placed into the banner at their location.
 * Pulling down repeats the three requests, and reaching the last row appends the next page. Banner
 * taps and row taps route to screens by the same isnews, adtype and newstype checks.
 */
package com.solsalia.precom.activity;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.AutoPlayingViewPager;
import com.solsalia.precom.adapter.AutoPlayingViewPager.OnPageItemClickListener;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.entity.CityEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.NewsTopOne;
import com.solsalia.precom.entity.Userinfo;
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

public class NewsActivity extends Fragment implements OnClickListener {

	/**
	 * Message code posted to handler to start loading; handleMessage tests for the value 0.
	 */
	public static final int SET_NEWSLIST = 0;
	private static final String TAG = "NewsFragment";

	private View topView;

	private ImageView detail_loading;
	private RelativeLayout notify_view;
	private TextView notify_view_text;

	/**
	 * Backs the list adapter: replaced by each page-1 load and extended in place by initpage.
	 */
	List<NewsTop> newsList;
	String text;
	private TextView tv;
	private boolean isCode;
	String cityName;
	String columns_id;
	int channel_id;
	private int pageNow;
	private int totalPage;
	private int page;
	SearchBar mSearchBar;
	String code;
	private Dialog progressDialog = null;

	private PullToRefreshListView mListView;
	private ListView lv;

	private int ISNEWS;
	NewsTopAdapter mAdapter;
	TextView etSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// With no arguments, channel_id stays 0, so initNewsData and initpage only show the empty
		// state and initFocusNews sends nothing.
		Bundle bundle = getArguments();
		text = bundle != null ? bundle.getString("text") : "";
		channel_id = bundle != null ? bundle.getInt("id", 0) : 0;
		columns_id = bundle != null ? bundle.getString("columns") : "";
		context = getActivity();
		// Sets pageN to 1 before any page is requested.
		initData();
		super.onCreate(savedInstanceState);
	}

	protected Activity activity;

	/**
	 * Keeps the host activity for building the adapter, showing toasts and reading colours in
	 * ItemClick.
	 */
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Every time the fragment becomes visible, SET_NEWSLIST is posted, so all data is reloaded
		// on each show. When no news is loaded yet, the message is sent from a short-lived worker
		// thread after a 2 ms sleep. handleMessage still runs on the thread whose looper handler
		// was built with.
		if (isVisibleToUser) {
			if (newsList == null || newsList.size() == 0) {
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.obtainMessage(SET_NEWSLIST).sendToTarget();
					}
				}).start();
			} else {
				handler.obtainMessage(SET_NEWSLIST).sendToTarget();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * The banner is added as a list header here in onCreateView, before initNewsData sets any
	 * adapter.
	 */
	private void addView() {
		topView = LayoutInflater.from(getActivity()).inflate(R.layout.top_lunbo_plain, null);
		topLayout = (AutoPlayingViewPager) topView.findViewById(R.id.banner);
		lv.addHeaderView(topView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
		mListView = (PullToRefreshListView) v.findViewById(R.id.mListView);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv = mListView.getRefreshableView();
		detail_loading = (ImageView) v.findViewById(R.id.detail_loading);
		notify_view = (RelativeLayout) v.findViewById(R.id.notify_view);
		notify_view_text = (TextView) v.findViewById(R.id.notify_view_text);
		// These three views are looked up in the host activity's layout, not in news_fragment, so
		// that layout must contain them.
		tv_city = (ImageView) getActivity().findViewById(R.id.citys);
		etSearch = (TextView) getActivity().findViewById(R.id.st_search);
		city_layout = (RelativeLayout) getActivity().findViewById(R.id.city_layout);
		etSearch.setOnClickListener(this);
		addView();
		mListView.setOnItemClickListener(ItemClick);
		progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		// Pull and scroll listeners are wired last, after the list and its header exist.
		Refresh();
		return v;
	}

	/**
	 * Fetches ad entries for the channel and city and sends defuleCode when the city code is
	 * blank. Each entry is stored in topMap under its showpage, so a later entry with the same
	 * page replaces an earlier one. The map is never cleared, so entries from earlier loads stay
	 * until they are overwritten.
	 */
	private void initTopDate(String citycode) {
		String url = MyTools.getRequestURL(getString(R.string.getAdInfoN));
		RequestParams params = HttpUtil.getRequestParams();
		params.put("channelid", channel_id);
		if (citycode != null && StringUtils.isNotBlank(citycode)) {
			params.put("citycode", citycode);
		} else {
			params.put("citycode", defuleCode);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				// A blank body or an empty JSON array leaves toplist and topMap as they were.
				if (!StringUtils.isNotBlank(str) || str.equals("[]")) {
					return;
				}
				toplist = JSON.parseArray(str, NewsTop.class);
				if (toplist == null)
					return;
				for (NewsTop news : toplist) {
					topMap.put(news.getShowpage(), news);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	private void Refresh() {
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Dropping listpage and re-reading the city code from the preferences that getUser
				// loaded means a pull-down always uses the stored city.
				listpage = null;
				citycode = sharedPreferences.getString("code", "");
				initTopDate(citycode);
				initFocusNews(citycode);
				initNewsData(citycode);
				new FinishRefresh(mListView).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		mListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Uses the citycode field as it stands, which onActivityResult may have changed
				// since the last getUser.
				initpage(citycode);
				new FinishRefresh(mListView).execute();
			}
		});
	}

	private void initNewsData(String citycode) {
		// Resets paging so later initpage calls ask for page 2, 3 and so on. The reset happens
		// before any response arrives, so initFocusNews sees pageN as 1.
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
			if (userinfo != null) {
				params.put("userid", userinfo.getId());
			}
			if (citycode != null && StringUtils.isNotBlank(citycode)) {
				params.put("citycode", citycode);
			} else {
				params.put("citycode", defuleCode);
			}
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String str = new String(responseBody);
					// An empty result hides the list and ends the pull-down spinner.
					if (!StringUtils.isNotBlank(str) || str.equals("[]")) {
						noDate();
						mListView.onRefreshComplete();
						return;
					}
					NewsTopOne mNewsTopOne = JSON.parseObject(str, NewsTopOne.class);
					// The server's pageSize value is stored in totalPage.
					totalPage = mNewsTopOne.getPageSize();
					newsList = mNewsTopOne.getDatas();
					int page = mNewsTopOne.getPageNow();
					if (newsList.size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						detail_loading.setVisibility(View.GONE);
						// The ad is chosen by the page number in the response. Example: topMap
						// holds an ad for page 1 and page 1 returns 10 items, so the ad becomes
						// the sixth row and the list has 11. With only 5 items the ad is skipped.
						NewsTop news = topMap.get(page);
						if (newsList.size() >= 6) {
							if (news != null) {
								news.setIsnews("no");
								newsList.add(5, news);
							}
						}
						// A fresh adapter is built over newsList on each page-1 load. initpage
						// later appends to this same list object.
						mAdapter = new NewsTopAdapter(activity, channel_id, newsList, userinfo);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
						mListView.setOnItemClickListener(ItemClick);
					} else {
						noDate();
					}
					mListView.onRefreshComplete();

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// On failure the empty state is shown, but onRefreshComplete is not called
					// here.
					noDate();
					T.showShort(activity, "网络错误");
				}
			});
		} else {
			noDate();
		}
	}

	/**
	 * Number of the last page requested: 1 after a first-page load, increased by one for each
	 * load-more request.
	 */
	int pageN;
	/**
	 * Holds the most recently appended page. A pull-down sets it to null.
	 */
	List<NewsTop> listpage;

	private void initpage(String citycode) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
		// pageN is incremented before sending; a failed request steps it back so the same page
		// is requested again.
		params.put("pagenow", ++pageN);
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
			if (userinfo != null) {
				params.put("userid", userinfo.getId());
			}
			if (citycode != null && StringUtils.isNotBlank(citycode)) {
				params.put("citycode", citycode);
			} else {
				params.put("citycode", defuleCode);
			}
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String str = new String(responseBody);
					// An empty response returns with pageN already advanced. Example: a request
					// for page 2 comes back empty, so the next scroll asks for page 3.
					if (!StringUtils.isNotBlank(str) || str.equals("[]")) {
						return;
					}
					NewsTopOne mNewsTopOne = JSON.parseObject(str, NewsTopOne.class);
					listpage = mNewsTopOne.getDatas();
					totalPage = mNewsTopOne.getPageSize();
					int pageNow = mNewsTopOne.getPageNow();
					if (listpage.size() > 0) {
						// Uses the same rule as initNewsData: the ad for the returned page number
						// goes in at index 5, but only if the page has six or more items.
						NewsTop news = topMap.get(pageNow);
						if (listpage.size() >= 6) {
							if (news != null) {
								news.setIsnews("no");
								listpage.add(5, news);
							}
						}
						// Rows are appended to the list the adapter was built with, so
						// notifyDataSetChanged is enough to show them.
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

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					pageN--;
					T.showShort(activity, "网络错误");
				}
			});
		} else {
			noDate();
		}
	}

	/**
	 * Swaps the list for the detail_loading image. A page-1 load that returns items swaps them
	 * back.
	 */
	private void noDate() {
		mListView.setVisibility(View.GONE);
		detail_loading.setVisibility(View.VISIBLE);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// getUser runs first so that citycode and userinfo are set before the three requests
			// read them. Only channel 1 also gets the notify banner.
			if (msg.what == 0) {
				detail_loading.setVisibility(View.GONE);
				getUser();
				initTopDate(citycode);
				initFocusNews(citycode);
				initNewsData(citycode);
				if (channel_id == 1) {
					initNotify();
				}
			}
			super.handleMessage(msg);
		}
	};

	private SharedPreferences sharedPreferences;
	String citycode;

	/**
	 * userinfo is replaced only when a non-blank user is stored, so a blank entry leaves the
	 * previous userinfo in place. citycode is overwritten each time, including by onResume.
	 */
	private void getUser() {
		sharedPreferences = SPUtils.get(getActivity());
		String user = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(user)) {
			userinfo = JSON.parseObject(user, Userinfo.class);
		}
		citycode = sharedPreferences.getString("code", "");
		cityName = sharedPreferences.getString("cityname", "");
	}

	private Userinfo userinfo;
	Context context;
	ImageView large_image;
	TextView section_text, item_title, publish_time;
	private int allowcomm;

	private void initData() {
		pageN = 1;
	}

	/**
	 * Loads banner items for the channel and city. Ads in toplist with area 0 whose showpage
	 * equals pageN are then placed at their location index. Example: with 3 focus items, an ad
	 * with location 1 goes in at index 1, and one with location 5 is appended as the fourth. This
	 * uses whatever toplist holds when this response arrives.
	 */
	private void initFocusNews(String citycode) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getFocusNews));
		if (channel_id > 0) {
			params.put("channelid", channel_id);
			if (userinfo != null) {
				params.put("userid", userinfo.getId());
			}
			if (citycode != null && StringUtils.isNotBlank(citycode)) {
				params.put("citycode", citycode);
			} else {
				params.put("citycode", defuleCode);
			}
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String str = new String(responseBody);
					if (!StringUtils.isNotBlank(str) || str.equals("[]")) {
						// The banner is hidden when the response is empty, when it parses to no
						// items, and when the request fails.
						topLayout.setVisibility(View.GONE);
						return;
					}
					mAutoPlayInfoList = JSON.parseArray(str, NewsTop.class);
					if (mAutoPlayInfoList != null && mAutoPlayInfoList.size() > 0) {
						if (toplist != null) {
							for (NewsTop news : toplist) {
								if (mAutoPlayInfoList.size() > 0 && news.getShowpage() == pageN) {
									news.setIsnews("no");
									if (news.getArea() == 0) {
										if (mAutoPlayInfoList.size() <= news.getLocation()) {
											mAutoPlayInfoList.add(news);
										} else {
											mAutoPlayInfoList.add(news.getLocation(), news);
										}
									}
								}
							}
						}
						topLayout.setVisibility(View.VISIBLE);
						// The list is handed to the pager and built before the click listener is
						// set and autoplay starts.
						topLayout.initialize(mAutoPlayInfoList).build();
						topLayout.setOnPageItemClickListener(onPageItemClickListener);
						topLayout.startPlaying();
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
	}

	private OnPageItemClickListener onPageItemClickListener = new OnPageItemClickListener() {

		// The id is taken as an index into mAutoPlayInfoList, which includes any ads placed into
		// it.
		@Override
		public void onPageItemClick(int id) {

			NewsTop news = mAutoPlayInfoList.get(id);
			// Items flagged isnews "no" are routed by adtype and pass ISNEWS 1 to the photo
			// screen; adtype 3, or any adtype not listed, does nothing. All other items are routed
			// by newstype.
			if (StringUtils.isNotBlank(news.getIsnews()) && news.getIsnews().equals("no")) {
				ISNEWS = 1;
				if (news.getAdtype() == 1) {
					// Reloads the stored user so the live screen receives the current userinfo.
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
					new LiveUtil(context, news.getInfoid(), userinfo);
				}
			} else {
				// newstype 1, 3 and 4 each open their own screen; any other value falls through to
				// NewsDetail.
				ISNEWS = 0;
				if (news.getNewstype() == 1) {
					Intent mIntent = new Intent(getActivity(), PhtotActivity.class);
					mIntent.putExtra("news", news);
					mIntent.putExtra("id", news.getId());
					mIntent.putExtra("IsNews", ISNEWS);
					mIntent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(mIntent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (news.getNewstype() == 3) {
					Intent mIntent = new Intent(getActivity(), NewsProjectActivity.class);
					mIntent.putExtra("isFromMain", false);
					mIntent.putExtra("news", news);
					mIntent.putExtra("id", news.getId());
					mIntent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(mIntent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (news.getNewstype() == 4) {
					Intent mIntent = new Intent(getActivity(), NewsLinkActivity.class);
					mIntent.putExtra("isFromMain", false);
					mIntent.putExtra("news", news);
					mIntent.putExtra("id", news.getId());
					mIntent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(mIntent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Intent mIntent = new Intent(getActivity(), NewsDetail.class);
					mIntent.putExtra("isFromMain", false);
					mIntent.putExtra("news", news);
					mIntent.putExtra("id", news.getId());
					mIntent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(mIntent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		}
	};

	/**
	 * Shows notify_view one second after loading, with 8 formatted into ss_pattern_update, and
	 * hides it two seconds later.
	 */
	private void initNotify() {
		// 模拟消息通知
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				notify_view_text.setText(String.format(getString(R.string.ss_pattern_update), 8));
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
	 * Stops the banner's autoplay and calls HttpUtil.cancel when the view hierarchy is torn down.
	 * onDestroy repeats both calls.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("onDestroyView", "channel_id = " + channel_id);
		mAdapter = null;
		topLayout.stopPlaying();

		HttpUtil.cancel();
	}

	public void onDestroy() {
		super.onDestroy();
		topLayout.stopPlaying();
		HttpUtil.cancel();
		Log.d("NewsFragment", "channel_id = " + channel_id);
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private AutoPlayingViewPager topLayout;
	private List<NewsTop> mAutoPlayInfoList;

	ImageView tv_city;
	RelativeLayout city_layout;
	List<CityEntity> city;
	/**
	 * defuleCode is sent as the city code whenever the stored or returned code is blank.
	 * defuleCity is not read in this class.
	 */
	String defuleCity = "长春";
	String defuleCode = "0431";
	/**
	 * Maps a page number (showpage) to its ad. initTopDate fills it, and the list loaders read it
	 * by the page number in each response.
	 */
	Map<Integer, NewsTop> topMap = new HashMap<>();
	/**
	 * The last ad array parsed by initTopDate; initFocusNews reads it to place ads into the
	 * banner.
	 */
	List<NewsTop> toplist;

	@Override
	public void onResume() {
		// Autoplay restarts only once banner items have loaded. getUser then refreshes userinfo
		// and the city code.
		if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty() && mAutoPlayInfoList.size() > 0) {
			topLayout.startPlaying();
		}
		getUser();
		super.onResume();
	}

	public void onPause() {
		// Stops banner autoplay while the fragment is paused; onResume restarts it.
		topLayout.stopPlaying();
		super.onPause();
	}

	android.widget.AdapterView.OnItemClickListener ItemClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is read through the parent's adapter, so header rows are counted in
			// position.
			NewsTop news = (NewsTop) parent.getAdapter().getItem(position);
			TextView title = (TextView) view.findViewById(R.id.item_title);
			// Marks the item as clicked and greys the tapped row's title at once, then routes
			// exactly as the banner listener does.
			news.setIsclick(true);
			title.setTextColor(activity.getResources().getColor(R.color.ss_comment_time));
			if (StringUtils.isNotBlank(news.getIsnews()) && news.getIsnews().equals("no")) {
				ISNEWS = 1;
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
					new LiveUtil(context, news.getInfoid(), userinfo);
				}
			} else {
				ISNEWS = 0;
				if (news.getNewstype() == 1) {
					Intent mIntent = new Intent(getActivity(), PhtotActivity.class);
					mIntent.putExtra("news", news);
					mIntent.putExtra("id", news.getId());
					mIntent.putExtra("IsNews", ISNEWS);
					mIntent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(mIntent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (news.getNewstype() == 3) {
					Intent mIntent = new Intent(getActivity(), NewsProjectActivity.class);
					mIntent.putExtra("isFromMain", false);
					mIntent.putExtra("news", news);
					mIntent.putExtra("id", news.getId());
					mIntent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(mIntent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (news.getNewstype() == 4) {
					Intent mIntent = new Intent(getActivity(), NewsLinkActivity.class);
					mIntent.putExtra("isFromMain", false);
					mIntent.putExtra("news", news);
					mIntent.putExtra("id", news.getId());
					mIntent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(mIntent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Intent mIntent = new Intent(getActivity(), NewsDetail.class);
					mIntent.putExtra("isFromMain", false);
					mIntent.putExtra("news", news);
					mIntent.putExtra("id", news.getId());
					mIntent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(mIntent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Only the host activity's st_search view is registered with this listener.
		if (v.getId() == R.id.st_search) {
			Intent intent = new Intent(activity, SearchNewsActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 12 updates the city. The new city code is used by later requests until
		// getUser reads the stored one again.
		if (resultCode == 12) {
			citycode = data.getStringExtra("citycode");
			cityName = data.getStringExtra("cityname");
		}
	}

}
