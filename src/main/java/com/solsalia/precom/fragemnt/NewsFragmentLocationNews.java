/*
 * Shows a pull-to-refresh list of location news with an auto-playing banner as the list header,
 * and opens the matching detail screen when a row or banner page is tapped. Each time the fragment
 * becomes visible, the handler re-reads the user and city from preferences and sends three
 * independent requests: ad entries keyed by page, banner focus items, and the first news page.
 * Reaching the end of the list appends further pages. Ads parsed by initTopDate are shared through
 * topMap and toplist. The news callbacks insert them into pages and the banner callback merges
 * them into the banner, so whether an ad appears depends on the ad response having arrived before
 * the other two.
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
import com.solsalia.precom.activity.NewsDetailLbs;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.PhtotActivitylbs;
import com.solsalia.precom.activity.SearchNewsActivity;
import com.solsalia.precom.adapter.AutoPlayingViewPager_shouye1;
import com.solsalia.precom.adapter.NewsTopAdapter;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * The list view and banner header are rebuilt in onCreateView, while pageN, topMap and the parsed
 * lists belong to the fragment instance and survive a view rebuild.
 */
public class NewsFragmentLocationNews extends Fragment implements View.OnClickListener {

	private Context context;
	private View topView;
	private ListView lv;
	private PullToRefreshListView mListView;
	/**
	 * Taken from the "id" argument (0 when absent). It is sent as channelid for the ad and banner
	 * requests, and the value 1 also enables the update notice.
	 */
	int channel_id;
	String text;
	String columns_id;
	/**
	 * The only message the handler reacts to; receiving it triggers a full reload.
	 */
	public static final int SET_NEWSLIST = 0;
	/**
	 * pageN is the page number sent as "pagenow". It is reset to 1 by initData and initNewsData,
	 * raised by initpage, and compared with each ad's showpage when the banner is merged.
	 */
	private int totalPage, pageNow, pageN, page, allowcomm;
	private static final String TAG = "NewsFragment";
	NewsTopAdapter mAdapter;
	ImageView detail_loading;
	List<NewsTop> newsList;
	private RelativeLayout notify_view;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView notify_view_text;
	private TextView tv;
	/**
	 * Ads keyed by their showpage. A later ad with the same showpage replaces an earlier one, so a
	 * page gets at most one inserted ad. The map is never cleared, so entries from older responses
	 * stay unless they are overwritten.
	 */
	Map<Integer, NewsTop> topMap = new HashMap<Integer, NewsTop>();
	/**
	 * The most recent ad list from initTopDate. initFocusNews reads it to merge ads into the
	 * banner.
	 */
	List<NewsTop> toplist;
	private AutoPlayingViewPager_shouye1 topLayout;
	/**
	 * Banner items: the focus news plus the merged ads. Banner clicks index into it by page
	 * position.
	 */
	private List<NewsTop> mAutoPlayInfoList;
	/**
	 * citycode is refreshed from the "code" preference by getUser and on pull-down, and is also
	 * set by onActivityResult.
	 */
	String code, citycode, cityName;
	Activity activity;
	private boolean isCode;
	String defuleCity = "长春";
	/**
	 * Sent as citycode by initTopDate and initFocusNews whenever the stored code is null or blank.
	 */
	String defuleCode = "0431";
	private Dialog progressDialog = null;
	TextView section_text, item_title, publish_time;
	/**
	 * Set to 1 for ad entries (isnews "no") and to 0 otherwise, then passed to the photo screens
	 * as the "IsNews" extra.
	 */
	private int ISNEWS;
	/**
	 * The last page fetched by initpage. It is reset to null when the user pulls down.
	 */
	List<NewsTop> listpage;
	List<CityEntity> city;
	TextView etSearch;
	SearchBar mSearchBar;
	ImageView tv_city, large_image;
	RelativeLayout city_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Every argument falls back to a default when there is no bundle. Bundle.getString returns
		// null for a missing key, so text and columns_id can still be null even when a bundle
		// exists.
		Bundle args = getArguments();
		String temp = "";
		temp = args != null ? args.getString("text") : "";
		text = temp;
		int channel_id_temp = 0;
		channel_id_temp = args != null ? args.getInt("id", 0) : 0;
		channel_id = channel_id_temp;
		String columns_temp = "";
		columns_temp = args != null ? args.getString("columns") : "";
		columns_id = columns_temp;
		// onAttach runs before onCreate, so the host activity is already available here.
		context = getActivity();
		initData();

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the fragment becomes visible, everything is reloaded. When nothing has loaded
		// yet, the message is sent from a short-lived worker thread after a brief sleep. The
		// handler still processes it on its own looper, so the reload does not run on the worker
		// thread.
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
	 * Builds the banner header and keeps it hidden until initFocusNews has items to show.
	 * onCreateView calls this before any adapter is set, so the header is already present when
	 * initNewsData attaches one.
	 */
	private void addView() {
		topView = LayoutInflater.from(getActivity()).inflate(
				R.layout.top_lunbo_shouye1, null);
		topLayout = (AutoPlayingViewPager_shouye1) topView
				.findViewById(R.id.banner);
		topLayout.setVisibility(View.GONE);
		lv.addHeaderView(topView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View localView = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_fragment, null);
		mListView = (PullToRefreshListView) localView
				.findViewById(R.id.mListView);
		// Only pull-down refresh is enabled. Further pages are loaded by the last-item-visible
		// listener registered in Refresh.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv = mListView.getRefreshableView();
		detail_loading = (ImageView) localView.findViewById(R.id.detail_loading);
		notify_view = (RelativeLayout) localView.findViewById(R.id.notify_view);
		notify_view_text = (TextView) localView
				.findViewById(R.id.notify_view_text);
		// These three views are looked up in the host activity's layout, not in this fragment's
		// layout.
		tv_city = (ImageView) getActivity().findViewById(R.id.citys);
		etSearch = (TextView) getActivity().findViewById(R.id.st_search);
		city_layout = (RelativeLayout) getActivity().findViewById(R.id.city_layout);
		addView();
		mListView.setOnItemClickListener(ItemClick);

		progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");

		// Registers the refresh and paging listeners on the list that was just inflated.
		Refresh();

		return localView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("onDestroyView", "channel_id = " + channel_id);

		// Releases the adapter together with the view. The next reload creates a new one in
		// initNewsData.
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
		// Banner playback restarts only when items have already loaded. getUser then picks up any
		// change to the login or city since the fragment was paused.
		if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty()) {
			if (mAutoPlayInfoList.size() > 0) {
				topLayout.startPlaying();
			}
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
	 * Requests the ad entries for this channel and city. Each parsed entry goes into topMap under
	 * its showpage. For example, ads with showpage 1 and 2 give {1: a, 2: b}, so page 1 later
	 * receives a and page 2 receives b. A blank or "[]" body, or a failed request, leaves topMap
	 * as it was.
	 */
	private void initTopDate(String code) {
		String url = MyTools.getRequestURL(getString(R.string.getAdInfoN));
		RequestParams params = HttpUtil.getRequestParams();
		params.put("channelid", channel_id);
		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		} else {
			params.put("citycode", defuleCode);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String message = new String(arg2);
				if (StringUtils.isNotBlank(message) && !message.equals("[]")) {
					toplist = JSON.parseArray(message, NewsTop.class);
					if (toplist == null) {
						return;
					}
					for (NewsTop news : toplist) {
						topMap.put(news.getShowpage(), news);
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
	 * Pull-down clears listpage, re-reads the stored city code and repeats the same three requests
	 * the handler sends. FinishRefresh is started at once and does not wait for the responses.
	 */
	private void Refresh() {
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						listpage = null;
						citycode = sharedPreferences.getString("code", "");
						initTopDate(citycode);
						initFocusNews(citycode);
						initNewsData(citycode);
						new FinishRefresh(mListView).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});
		

		mListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Runs each time the last row becomes visible. It asks for the page after
						// pageN.
						initpage(citycode);
						new FinishRefresh(mListView).execute();
					}
				});
	}

	/**
	 * Loads page 1 and replaces newsList with the result. A new adapter is created each time, so
	 * rows appended by paging are discarded. The area comes from MC.areaCode rather than the code
	 * argument.
	 */
	private void initNewsData(String code) {
		pageN = 1;
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getLocationNews));
			params.put("pagenow", pageN);
		params.put("areaCode", MC.areaCode);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String message = new String(arg2);
				if (StringUtils.isNotBlank(message) && !message.equals("[]")) {
					NewsTopOne news = JSON.parseObject(message,
							NewsTopOne.class);
					// The response object carries the total page count, the current page number
					// and the items.
					totalPage = news.getPageSize();
					newsList = news.getDatas();
					int currentpage = news.getPageNow();
					if (newsList.size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						detail_loading.setVisibility(View.GONE);
						NewsTop top = topMap.get(currentpage);
						// An ad is inserted only into pages with at least six items, and it lands
						// at index 5, the sixth row. For example, page 1 with 10 items and topMap
						// {1: a} becomes 11 items, with a at index 5. A page with 5 items gets no
						// ad. The ad is marked "no" so the click handlers treat it as an ad.
						if (newsList.size() >= 6) {
							if (top != null) {
								top.setIsnews("no");
								newsList.add(5, top);
							}
						}
						mAdapter = new NewsTopAdapter(activity, channel_id,
								newsList, userinfo);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
						mListView.setOnItemClickListener(ItemClick);
					} else {
						noDate();
					}
				} else {
					noDate();
				}
				// The pull indicator is only completed on the success path. On failure the list is
				// hidden instead.
				mListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// On failure the list is hidden and the placeholder image is shown. The existing
				// adapter and data are kept.
				noDate();
				T.showShort(activity, "网络错误");
			}
		});
	}

	/**
	 * Dispatches banner taps. Ads (isnews "no") are routed by adtype: 1 opens a live screen with
	 * the current user, 0 opens JumpTo with title, URL and image, 2 opens the photo screen, 3 does
	 * nothing, and 12 hands off to LiveUtil. Other items are routed by newstype: 1 photo, 3
	 * project, 4 link, anything else the plain detail screen. Unlike the list handler, it adds no
	 * "isad" extra and uses the non-lbs photo and detail screens.
	 */
	private AutoPlayingViewPager_shouye1.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager_shouye1.OnPageItemClickListener() {
		@Override
		public void onPageItemClick(int position) {
			NewsTop news = mAutoPlayInfoList.get(position);
			MC.umengEvent(getActivity(),"news_clicked", "新闻列表点击", news.getId() +"", news.getTitle(), "", news.getKeyword(), "", "", "", "");
			if (StringUtils.isNotBlank(news.getIsnews())
					&& news.getIsnews().equals("no")) {
				ISNEWS = 1;

				if (news.getAdtype() == 1) {
					// Reloads userinfo from preferences first, so the live screen receives the
					// current login.
					getUser();
					Intent intent = new Intent(getActivity(),
							LiveNewsActivity.class);
					intent.putExtra("liveid", news.getInfoid());
					intent.putExtra("user", userinfo);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (news.getAdtype() == 0) {
					Intent intent = new Intent(getActivity(), JumpTo.class);
					intent.putExtra("Title", news.getTitle());
					intent.putExtra("Url", news.getUrl());
					intent.putExtra("PicUrl", news.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (news.getAdtype() == 2) {
					Intent intent = new Intent(getActivity(),
							PhtotActivity.class);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("IsNews", ISNEWS);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (news.getAdtype() == 3) {

				} else if (news.getAdtype() == 12) {
					new LiveUtil(context, news.getInfoid(), userinfo);
				}
			} else {
				ISNEWS = 0;
				if (news.getNewstype() == 1) {
					Intent intent = new Intent(getActivity(),
							PhtotActivity.class);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("IsNews", ISNEWS);
					intent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (news.getNewstype() == 3) {
					Intent intent = new Intent(getActivity(),
							NewsProjectActivity.class);
					;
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
					;
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Intent intent = new Intent(getActivity(), NewsDetail.class);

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
	 * The empty or error state: the list is hidden and the detail_loading image is shown in its
	 * place.
	 */
	private void noDate() {
		mListView.setVisibility(View.GONE);
		detail_loading.setVisibility(View.VISIBLE);
	}

	/**
	 * Requests the next page. pageN is incremented before sending, and stepped back if the
	 * request fails. The new items are appended to newsList, and the existing adapter is notified.
	 * The request assumes initNewsData has already created newsList and the adapter.
	 */
	private void initpage(String code) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getLocationNews));
		// The pre-increment makes pageN equal to the page being requested. A successful but empty
		// or "[]" response leaves pageN advanced.
		params.put("pagenow", ++pageN);
		params.put("areaCode", MC.areaCode);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String message = new String(arg2);
				if (StringUtils.isNotBlank(message) && !message.equals("[]")) {

					NewsTopOne news = JSON.parseObject(message,
							NewsTopOne.class);
					listpage = news.getDatas();
					totalPage = news.getPageSize();
					int currentpage = news.getPageNow();
					if (listpage.size() > 0) {
						// Applies the same page-ad rule as initNewsData to this page alone. For
						// example, page 2 with 8 items and topMap {2: b} gets b at index 5 of that
						// page, before the page is appended.
						NewsTop top = topMap.get(currentpage);
						if (listpage.size() >= 6) {
							if (top != null) {
								top.setIsnews("no");
								listpage.add(5, top);
							}
						}
						// The appended rows show through the adapter that initNewsData built
						// around this same list. No new adapter is created.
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
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				pageN--;
				T.showShort(activity, "网络错误");
			}
		});

	}

	private Userinfo userinfo;
	private SharedPreferences sharedPreferences;

	/**
	 * Re-reads the login and city from preferences. userinfo is only replaced when a non-blank
	 * login string is stored, so an empty value keeps the previous user object.
	 */
	private void getUser() {
		sharedPreferences = SPUtils.get(getActivity());
		String str = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(str)) {
			userinfo = JSON.parseObject(str, Userinfo.class);
		}
		citycode = sharedPreferences.getString("code", "");
		cityName = sharedPreferences.getString("cityname", "");
	}

	/**
	 * Handles taps on list rows. It uses the same adtype and newstype routing as the banner
	 * handler, but type 1 news opens PhtotActivitylbs, the default case opens NewsDetailLbs, and
	 * every launched screen gets "isad" "1".
	 */
	AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Header rows (the banner and the pull-to-refresh header) have no data object, so
			// getItem returns null for them and the tap is ignored.
			NewsTop news = (NewsTop) parent.getAdapter().getItem(position);
			if (news == null) {
				return;
			}
			TextView titleView = (TextView) view.findViewById(R.id.item_title);
			// Marks the item clicked and greys its title right away, so the row looks visited when
			// the user returns.
			news.setIsclick(true);
			MC.umengEvent(getActivity(),"news_clicked", "新闻列表点击", news.getId() +"", news.getTitle(), "", news.getKeyword(), "", "", "", "");
			titleView.setTextColor(activity.getResources().getColor(
					R.color.ss_comment_time));
			if (StringUtils.isNotBlank(news.getIsnews())
					&& news.getIsnews().equals("no")) {
				ISNEWS = 1;

				if (news.getAdtype() == 1) {
					getUser();
					Intent intent = new Intent(getActivity(),
							LiveNewsActivity.class);
					intent.putExtra("liveid", news.getInfoid());
					intent.putExtra("user", userinfo);
					intent.putExtra("isad", "1");
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (news.getAdtype() == 0) {
					Intent intent = new Intent(getActivity(), JumpTo.class);
					intent.putExtra("Title", news.getTitle());
					intent.putExtra("Url", news.getUrl());
					intent.putExtra("PicUrl", news.getTitleimg());
					intent.putExtra("isad", "1");
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (news.getAdtype() == 2) {
					Intent intent = new Intent(getActivity(),
							PhtotActivity.class);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("IsNews", ISNEWS);
					intent.putExtra("isad", "1");
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (news.getAdtype() == 3) {

				} else if (news.getAdtype() == 12) {
					new LiveUtil(context, news.getInfoid(), userinfo);
				}
			} else {
				ISNEWS = 0;
				if (news.getNewstype() == 1) {
					Intent intent = new Intent(getActivity(),
							PhtotActivitylbs.class);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("IsNews", ISNEWS);
					intent.putExtra("allowcomm", news.getAllowcomm());
					intent.putExtra("isad", "1");
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (news.getNewstype() == 3) {
					Intent intent = new Intent(getActivity(),
							NewsProjectActivity.class);
					;
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					intent.putExtra("isad", "1");
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (news.getNewstype() == 4) {
					Intent intent = new Intent(getActivity(),
							NewsLinkActivity.class);
					;
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					intent.putExtra("isad", "1");
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Intent intent = new Intent(getActivity(),
							NewsDetailLbs.class);

					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					intent.putExtra("isad", "1");
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		}

	};

	/**
	 * Runs in onCreate, so the first request made by initpage asks for page 2 even if initNewsData
	 * has not run yet.
	 */
	private void initData() {
		pageN = 1;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Requests are sent in the order ads, banner, page 1. Their responses can arrive in
			// any order, so ads are only inserted when topMap and toplist already hold them from
			// this load or an earlier one.
			case SET_NEWSLIST:
				detail_loading.setVisibility(View.GONE);
				getUser();
				initTopDate(citycode);
				initFocusNews(citycode);
				initNewsData(citycode);
				if (channel_id == 1) {
					initNotify();
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);

		}
	};

	/**
	 * Requests the banner items, adding userid when a user is logged in and falling back to the
	 * default city code. On success it merges ads, rebuilds the banner and starts playback. An
	 * empty body, an empty list or a failure hides the banner header.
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
		} else {
			params.put("citycode", defuleCode);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String message = new String(arg2);
				if (StringUtils.isNotBlank(message) && !message.equals("[]")) {
					mAutoPlayInfoList = JSON.parseArray(message, NewsTop.class);
					if (mAutoPlayInfoList != null
							&& mAutoPlayInfoList.size() > 0) {
						if (toplist != null) {
							for (NewsTop news : toplist) {
								if (mAutoPlayInfoList.size() > 0) {
									// pageN is read when the response arrives, after initNewsData
									// has reset it to 1, unless paging has raised it since. Only
									// ads for that page with area 0 join the banner.
									if (news.getShowpage() == pageN) {
										news.setIsnews("no");
										if (news.getArea() == 0) {
											// An ad's location is its banner index. With 3 banner
											// items, location 1 inserts at index 1 and gives 4
											// items, while location 5 is past the end and the ad
											// is appended at index 3.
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
						topLayout.setVisibility(View.VISIBLE);
						topLayout.initialize(mAutoPlayInfoList).build();
						topLayout
								.setOnPageItemClickListener(onPageItemClickListener);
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

	/**
	 * Channel 1 only: after 1 s it shows an update notice with a fixed count of 8, then hides it 2
	 * s later. The delayed runnables are not removed when the view is destroyed; the notice is
	 * skipped once the fragment has left its activity.
	 */
	private void initNotify() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isAdded()) return;
				int count = 8;
				notify_view_text.setText(String.format(
						getString(R.string.ss_pattern_update), count));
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

	@Override
	public void onClick(View v) {
		// Only the search view id opens the search screen. Any other id is ignored.
		switch (v.getId()) {
		case R.id.st_search:
			startActivity(new Intent(activity, SearchNewsActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 12 carries the chosen city code and name. These values are overwritten
		// from preferences the next time getUser runs, for example in onResume.
		if (resultCode == 12) {
			citycode = data.getStringExtra("citycode");
			cityName = data.getStringExtra("cityname");
		}
	}
}
