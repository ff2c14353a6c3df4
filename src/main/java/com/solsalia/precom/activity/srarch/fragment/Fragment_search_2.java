/*
 * Shows a keyword's news search results in a pull-to-refresh list, loads further pages as the user
 * scrolls, and opens a matching screen when a row is tapped. onCreateView reads the keyword from
 * SearchNewsFragmentActivity_hot.mytext and loads the stored user and city code through getUser.
 * initNewsData then posts page 1 and builds the adapter over newsList. Page posts the next page
 * number and appends to that same newsList, so it relies on initNewsData having created mAdapter
 * first. Taps branch on isnews, adtype and newstype. Some branches fetch details or video data
 * first and open the player from the network callback, through the shared path, fm, mid and
 * pathType fields.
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.muzhi.camerasdk.library.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class Fragment_search_2 extends BaseFragment {
	private PullToRefreshListView listView;
	/**
	 * Overwritten with getPageSize() from every first-page and next-page response.
	 */
	private int totalPage;
	/**
	 * Current page number: initNewsData resets it to 1, and Page pre-increments before sending, so
	 * the first Page call requests 2, the next 3, and so on.
	 */
	private int page;
	/**
	 * Set to 1 for items whose isnews is "no" and 0 otherwise, then passed to PhtotActivity as the
	 * "IsNews" extra.
	 */
	private int ISNEWS;
	/**
	 * Screenshot or capture value from the most recent video response, passed to the player
	 * launcher.
	 */
	private String fm;
	String pathType;
	private String path;
	 /**
	  * Made visible only when a first-page response parses to a null or empty list.
	  */
	 RelativeLayout rl_nodata;
	protected boolean isVisible = false;
	protected boolean mIsViewCreated = false;
	/**
	 * List count at the last prefetch, or -1 when none has fired; it keeps the near-end prefetch
	 * to one call per list size.
	 */
	private int prefetchCount = -1;
	/**
	 * Left empty; loading starts in onCreateView.
	 */
	@Override
	protected void lazyLoad() {

	}

	/**
	 * Stores fmtitle in the arguments under "txt"; the shown code takes the keyword from the
	 * activity's static mytext, not from this argument.
	 */
	public static Fragment_search_2 newInstance(String fmtitle) {
		Fragment_search_2 fragFm = new Fragment_search_2();
		Bundle bundle = new Bundle();
		bundle.putString("txt", fmtitle);
		fragFm.setArguments(bundle);
		return fragFm;

	}

	/**
	 * Rows shown by the list: each first-page response replaces it and creates a new adapter, and
	 * later pages are appended to it.
	 */
	List<NewsTop> newsList = new ArrayList<NewsTop>();
	NewsTopAdapter3245 mAdapter;

	/**
	 * Rows from the most recent Page response; pull-down sets it to null.
	 */
	List<NewsTop> listpage = new ArrayList<NewsTop>();
	/**
	 * Keyword captured in onCreateView; refresh and paging both reuse it, so they keep querying
	 * the keyword the fragment opened with.
	 */
	String searchTxt = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news_search_list, null);
		searchTxt = SearchNewsFragmentActivity_hot.mytext;
		initView(v);
		// Runs before the first request so that userid and citycode can be added to it.
		getUser();
		listView = (PullToRefreshListView) v.findViewById(R.id.lv_circle_item);
		rl_nodata=(RelativeLayout) v.findViewById(R.id.rl_nodata);
		// Only pull-down is enabled; further pages come from the scroll and last-item listeners
		// rather than from a pull-up gesture.
		listView.setMode(Mode.PULL_FROM_START);
		initNewsData(SearchNewsFragmentActivity_hot.mytext);
		Refresh();
		return v;
	}

	/**
	 * 上拉下拉刷新
	 */
	private void Refresh() {

		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// Clearing prefetchCount lets the near-end prefetch fire again on the rebuilt
				// list, even if it has the same size as before.
				listpage = null;
				prefetchCount = -1;
				initNewsData(searchTxt);
				new FinishRefresh(listView).execute();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		// Requests the next page each time the library reports that the last item is visible.
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				Page(searchTxt);
				new FinishRefresh(listView).execute();

			}
		});
		
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// This prefetches before the end of the list. With 20 rows, it fires when the row
				// at position 17 becomes the last visible one. It fires again on every onScroll
				// callback while that stays true, but only once per list size.
				if(view.getLastVisiblePosition()==view.getCount()-3 && view.getCount()!=prefetchCount){
					prefetchCount = view.getCount();
					Page(searchTxt);
					new FinishRefresh(listView).execute();
				}
				
				// Also loads a page when the final row is on screen and its bottom equals the list
				// view's getBottom(). visibleItemCount is checked first so getChildAt is reached
				// only while rows are shown. This check has no prefetchCount guard.
				if (visibleItemCount > 0 && view.getLastVisiblePosition() == totalItemCount - 1 && view.getBottom() == view.getChildAt(view.getChildCount() - 1).getBottom()) {
					Page(searchTxt);
					new FinishRefresh(listView).execute();
				}

			}
		});

	}

	@Override
	public void onPause() {
		// Clears the local visibility flag whenever the fragment pauses.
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

	/**
	 * The analytics event logs searchTxt, not keyword. A blank keyword only shows a toast and
	 * sends nothing. Otherwise page 1 is posted with the keyword, plus userid and citycode when
	 * they are present. A blank or "[]" body leaves the current list and views untouched.
	 */
	private void initNewsData(String keyword) {
		MC.umengEvent(getActivity(), "news_search_result", "新闻搜索记录", "", "", "", "", "", "", "",
				searchTxt);
		RequestParams client = HttpUtil.getRequestParams();
		if (StringUtils.isNotBlank(keyword)) {
			client.put("filtercond", keyword);
			page = 1;
			String url = MyTools.getRequestURL(getString(R.string.getNewsByAuthor));

			client.put("pagenow", page);

			if (userinfo != null) {
				client.put("userid", userinfo.getId());
			}
			if (code != null && StringUtils.isNotBlank(code)) {
				client.put("citycode", code);
			}
			HttpUtil.post(url, client, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Decodes the body with the platform default charset.
					String json = new String(responseBody);
					if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
						NewsTopOne main = com.alibaba.fastjson.JSON
								.parseObject(json, NewsTopOne.class);
						// Replaces the list reference; later Page calls append to this new list
						// before notifying mAdapter.
						newsList = main.getDatas();
						totalPage = main.getPageSize();
						if (newsList != null && newsList.size() > 0) {
							listView.setVisibility(View.VISIBLE);
							mAdapter = new NewsTopAdapter3245(getActivity(), newsList,
									userinfo);
							// A fresh adapter is set on every first-page load, so a pull-down
							// starts the rows over instead of appending to them.
							listView.setAdapter(mAdapter);
							listView.setOnItemClickListener(ItemClick);
							listView.setVisibility(View.VISIBLE);
							rl_nodata.setVisibility(View.GONE);
						} else {
							listView.setVisibility(View.GONE);
							rl_nodata.setVisibility(View.VISIBLE);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// On failure the list and no-data views stay as they were; only a toast
					// appears.
					T.showShort(getActivity(), "网络错误");
				}
			});
		} else {
			T.showShort(getActivity(), "搜索关键字不能为空");
		}
	}

	/**
	 * Sends the same filters as initNewsData, but with the pre-incremented page. page stays
	 * advanced even when the response is empty, is "[]", or fails. Example: after a first load,
	 * two scroll triggers send pagenow 2 and 3.
	 */
	private void Page(String keyword) {
		RequestParams client = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getNewsByAuthor));
		client.put("pagenow", ++page);
		client.put("filtercond", keyword);
		if (userinfo != null) {
			client.put("userid", userinfo.getId());
		}
		if (code != null && StringUtils.isNotBlank(code)) {
			client.put("citycode", code);
		}
		HttpUtil.post(url, client, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json = new String(responseBody);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					NewsTopOne main = com.alibaba.fastjson.JSON.parseObject(
							json, NewsTopOne.class);
					listpage = main.getDatas();
					totalPage = main.getPageSize();
					if (listpage != null && listpage.size() > 0) {
						// Appends in arrival order, then notifyDataSetChanged redraws the list
						// from the shared newsList.
						newsList.addAll(listpage);
						mAdapter.notifyDataSetChanged();
						listView.setOnItemClickListener(ItemClick);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				T.showShort(getActivity(), "网络错误");
			}
		});

	}

	/**
	 * 搜索结果列表项的点击事件
	 */
	OnItemClickListener ItemClick = new OnItemClickListener()

	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Takes the row from the parent's adapter at the clicked position, not from newsList
			// directly.
			NewsTop mynews = (NewsTop) parent.getAdapter().getItem(position);
			final TextView title = (TextView) view.findViewById(R.id.item_title);
			// Marks the item as read and greys its title at once, before any navigation.
			mynews.setIsclick(true);
			title.setTextColor(getActivity().getResources().getColor(R.color.ss_comment_time));

			// Items with isnews "no" are routed by adtype; every other item, including a blank
			// isnews, is routed by newstype.
			if (StringUtils.isNotBlank(mynews.getIsnews()) && mynews.getIsnews().equals("no")) {
				ISNEWS = 1;
				{
					try {
						// Analytics errors are swallowed so that a tracking failure can't stop
						// navigation.
						MaiDianUtil.maidian_articleclick(getActivity(), "",
								MaiDianUtil.clicktext + "/" + mynews.getKeyword(), "/", mynews.getId() + "");
					} catch (Exception e) {
					}
					// adtype 1 reloads the stored user first, so the newest login is passed to
					// LiveNewsActivity along with infoid as "liveid".
					if (mynews.getAdtype() == 1) {
						// 广告的事件
						getUser();
						Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
						intent.putExtra("liveid", mynews.getInfoid());
						intent.putExtra("user", userinfo);
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else if (mynews.getAdtype() == 0) {
						// adtype 0 opens JumpTo with the item's url, title and title image.
						Intent intent = new Intent(getActivity(), JumpTo.class);
						intent.putExtra("Title", mynews.getTitle());
						intent.putExtra("Url", mynews.getUrl());
						intent.putExtra("PicUrl", mynews.getTitleimg());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else if (mynews.getAdtype() == 2) {
						Intent intent = new Intent(getActivity(), PhtotActivity.class);
						intent.putExtra("news", mynews);
						intent.putExtra("id", mynews.getId());
						intent.putExtra("IsNews", ISNEWS);
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else if (mynews.getAdtype() == 3) {
					} else if (mynews.getAdtype() == 5) {
						// adtype 5 fetches the short video and opens the player from the callback;
						// adtypes 3, 12, 8 and 9, and any other value, open nothing.
						getShortVideoById(mynews.getId() + "");
					} else if (mynews.getAdtype() == 12) {
				
					} else if (mynews.getAdtype() == 8) {

					} else if (mynews.getAdtype() == 9) {

					}
				}
			} else {
				ISNEWS = 0;
				{
					if (mynews.getNewstype() == 1) {
						// newstype 1 opens PhtotActivity and also passes allowcomm, which the
						// adtype 2 branch doesn't.
						Intent intent = new Intent(getActivity(), PhtotActivity.class);
						intent.putExtra("news", mynews);
						intent.putExtra("id", mynews.getId());
						intent.putExtra("IsNews", ISNEWS);
						intent.putExtra("allowcomm", mynews.getAllowcomm());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else if (mynews.getNewstype() == 3) {// 专题
						Intent intent = new Intent(getActivity(), NewsProjectActivity.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", mynews);
						intent.putExtra("id", mynews.getId());
						intent.putExtra("allowcomm", mynews.getAllowcomm());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else if (mynews.getNewstype() == 4) {// 链接
						Intent intent = new Intent(getActivity(), NewsLinkActivity.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", mynews);
						intent.putExtra("id", mynews.getId());
						intent.putExtra("allowcomm", mynews.getAllowcomm());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else if (mynews.getNewstype() == 5) {
						getShortVideoById(mynews.getId() + "");
					} else if (mynews.getNewstype() == 7) {

						// For newstype 7 the screen depends on showType: 1 opens
						// NewsProjectActivity_news2, 2 opens NewsProjectActivity_news1, and any
						// other value opens NewsProjectActivity_news.
						if (mynews.getShowType() == 1) {
							Intent intent = new Intent(getActivity(), NewsProjectActivity_news2.class);
							intent.putExtra("isFromMain", false);
							intent.putExtra("news", mynews);
							intent.putExtra("id", mynews.getId());
							intent.putExtra("allowcomm", mynews.getAllowcomm());
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

						} else if (mynews.getShowType() == 2) {
							Intent intent = new Intent(getActivity(), NewsProjectActivity_news1.class);
							intent.putExtra("isFromMain", false);
							intent.putExtra("news", mynews);
							intent.putExtra("id", mynews.getId());
							intent.putExtra("allowcomm", mynews.getAllowcomm());
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

						} else {
							Intent intent = new Intent(getActivity(), NewsProjectActivity_news.class);
							intent.putExtra("isFromMain", false);
							intent.putExtra("news", mynews);
							intent.putExtra("id", mynews.getId());
							intent.putExtra("allowcomm", mynews.getAllowcomm());
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}

					}

					else if (mynews.getNewstype() == 8) {
						// Newstypes 8, 9, 10 and 12 all fetch the news detail first; getNewsById
						// picks the screen from this item's newstype once the response arrives.
						getNewsById(mynews.getId(), mynews);
					} else if (mynews.getNewstype() == 9) {
						getNewsById(mynews.getId(), mynews);

					} else if (mynews.getNewstype() == 10) {
						getNewsById(mynews.getId(), mynews);

					} else if (mynews.getNewstype() == 12) {
						getNewsById(mynews.getId(), mynews);

					} else if (mynews.getNewstype() == 55) {
						// Newstypes 55 and 66 open JumpTo with the summary as the Url extra rather
						// than getUrl.
						Intent intent = new Intent(getActivity(), JumpTo.class);
						intent.putExtra("Title", mynews.getTitle());
						intent.putExtra("Url", mynews.getSummary());
						intent.putExtra("PicUrl", mynews.getTitleimg());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else if (mynews.getNewstype() == 66) {
						Intent intent = new Intent(getActivity(), JumpTo.class);
						intent.putExtra("Title", mynews.getTitle());
						intent.putExtra("Url", mynews.getSummary());
						intent.putExtra("PicUrl", mynews.getTitleimg());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}

					else {
						// Any newstype not matched above opens NewsDetail; this branch sets no
						// slide transition.
						Intent intent = new Intent(getActivity(), NewsDetail.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", mynews);
						intent.putExtra("id", mynews.getId());
						intent.putExtra("allowcomm", mynews.getAllowcomm());
						getActivity().startActivity(intent);
					}
				}

			}
		}
	};
	private SharedPreferences sharedPreferences;
	/**
	 * City code read from the "code" preference; it is sent as citycode only when non-blank.
	 */
	private String code;
	/**
	 * Parsed from the "loginUser" preference; getUser assigns it only when that preference is
	 * non-blank, so an earlier value stays when it becomes blank.
	 */
	private Userinfo userinfo;
	/**
	 * mid, title and jianjie hold values from the most recent video response and are passed to the
	 * player launchers.
	 */
	String mid = "";
	String title = "";
	String jianjie = "";

	/**
	 * Reads the preference on every call and returns null when "loginUser" is blank, without
	 * touching the userinfo field.
	 */
	public static Userinfo getLoginCustomer(Context context) {
		String json = SPUtils.get(context).getString("loginUser", "");
		Userinfo customer = null;
		if (StringUtils.isNotBlank(json)) {
			customer = JSON.parseObject(json, Userinfo.class);
		}
		return customer;
	}

	private void getUser() {
		sharedPreferences = SPUtils.get(getActivity());
		String userInfo = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userInfo)) {
			userinfo = JSON.parseObject(userInfo, Userinfo.class);
		}
		// An absent "code" preference yields the empty string, which the request builders then
		// skip.
		code = sharedPreferences.getString("code", "");
	}

	/**
	 * 播放短视频
	 * 
	 */
	private void getShortVideoById(final String id) {
		// Posts the video id, and userid when someone is logged in. The player opens only when the
		// body is non-blank, isn't "[]", is longer than 4 characters, and has a sourceurl starting
		// with http or rtmp. A blank or other-scheme url, or a failed request, shows the
		// unplayable-video toast.
		RequestParams client = HttpUtil.getRequestParams();
		String url2 = MyTools.getRequestURL(getActivity().getString(R.string.getShortVideoById));
		Userinfo customer = getLoginCustomer(getActivity());
		client.put("id", id);
		if (customer != null) {
			client.put("userid", customer.getId());
		}
		HttpUtil.post(url2, client, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				if (StringUtils.isNotBlank(json) && !json.equals("[]") && json.length() > 4) {
					ShortVideoBean mShortVideo = JSON.parseObject(json, ShortVideoBean.class);
					FragmentActivity mActivity = getActivity();
					fm = mShortVideo.getScreenshot();
					mid = mShortVideo.getVideoid();
					title = mShortVideo.getNAME();
					jianjie = mShortVideo.getIntroduction();
					path = mShortVideo.getSourceurl();
					if (path == null || path.trim().length() == 0) {
						Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
					} else {
						pathType = "null";
						// Classification example: a path starting with rtmp, or an http path
						// containing ".flv", becomes "live"; an http path without ".flv" becomes
						// "record". The initial "null" value is replaced before every player
						// launch.
						if (path.startsWith("http") || path.startsWith("rtmp")) {
							if (path.startsWith("rtmp")) {
								pathType = "live";
							} else if (path.startsWith("http") && path.contains(".flv")) {
								pathType = "live";
							} else {
								pathType = "record";
							}
							// Passes fixed "1" and "0" arguments, plus the publish time, id and
							// iscollect converted to strings.
							VideoActivity_short.intentTo1(mActivity, path, pathType, "1", fm, mid, title,
									jianjie, "0", mShortVideo.getPublishtime(), mShortVideo.getId() + "",
									mShortVideo.getIscollect() + "");
						} else {
							Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
						}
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
	 * Detail object from the most recent getNewsById response.
	 */
	NewsTop detailNews;

	/**
	 * 查询新闻详情并按新闻类型跳转(直播、视频等)
	 */
	private void getNewsById(int id, final NewsTop mynews) {
		// Posts newsid and, on success, branches on the tapped item's newstype rather than the
		// detail's. 8 loads the live event by infoId, 9 opens LiveNewsActivity, 10 opens
		// StretchDetailsActivity, and 12 plays a short video. For 9, 10 and 12 a null infoId opens
		// nothing.
		RequestParams client = HttpUtil.getRequestParams();
		String url2 = MyTools.getRequestURL(getActivity().getResources().getString(R.string.getNewsByID));
		client.put("newsid", id);
		HttpUtil.post(url2, client, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					detailNews = JSON.parseObject(json, NewsTop.class);
					if (mynews.getNewstype() == 8) {
						getShortVideoByIdzhibo(detailNews.getInfoId() + "");
					} else if (mynews.getNewstype() == 9) {
						if (detailNews.getInfoId() != null) {
							LiveEntity live = new LiveEntity();
							// infoId is a string here and must be numeric text; Integer.parseInt
							// throws NumberFormatException otherwise, and only null is checked
							// first.
							live.setId(Integer.parseInt(detailNews.getInfoId()));
							Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
							intent.putExtra("live", live);
							intent.putExtra("user", userinfo);
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					}else if (mynews.getNewstype() == 10) {
						if (detailNews.getInfoId() != null) {
							Intent intent=new Intent(getActivity(),StretchDetailsActivity.class);
							intent.putExtra("id",detailNews.getInfoId()+"");
							// Started through the fragment's own startActivity, unlike the other
							// branches, which go through getActivity().
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					}
				
					else if (mynews.getNewstype() == 12) {// 其他视频
						if (detailNews.getInfoId() != null) {
							getShortVideoById(detailNews.getInfoId() + "");
						}
					} 
				
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	/**
	 * 播放直播
	 * 
	 */
	private void getShortVideoByIdzhibo(String id) {
		// Loads a live event by id, adding userid when logged in. The body must pass the same
		// non-blank, non-"[]", longer-than-4 checks as the short-video loader. State "offline"
		// plays recordurl, while "online", any other state, or a null state keeps rtmpurl.
		RequestParams client = HttpUtil.getRequestParams();
		String url2 = MyTools.getRequestURL(getActivity().getResources().getString(R.string.getLiveEventById));
		Userinfo customer = getLoginCustomer(getActivity());
		client.put("id", id);
		if (customer != null) {
			client.put("userid", customer.getId());
		}
		HttpUtil.post(url2, client, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				if (StringUtils.isNotBlank(json) && !json.equals("[]") && json.length() > 4) {
					LiveVideoBean mShortVideo = JSON.parseObject(json, LiveVideoBean.class);
					FragmentActivity mActivity = getActivity();
					path = mShortVideo.getRtmpurl();
					fm = mShortVideo.getCapture();
					mid = mShortVideo.getActid() + "";
					path = mShortVideo.getRtmpurl();
					if (mShortVideo.getState() != null) {
						if (mShortVideo.getState().equals("offline")) {
							path = mShortVideo.getRecordurl();
						} else if (mShortVideo.getState().equals("online")) {
							path = mShortVideo.getRtmpurl();
						}
					}
					// "live" is the default. A missing path, or one that is neither http nor rtmp,
					// shows the toast and opens no player.
					pathType = "live";
					// A null url becomes the empty string, so startsWith can't throw; the empty
					// string then falls to the not-live toast.
					path = StringUtils.defaultString(path);
					if (path.startsWith("http") || path.startsWith("rtmp")) {

						if (path.startsWith("rtmp")) {
							pathType = "live";
						} else if (path.startsWith("http") && path.contains(".flv")) {
							pathType = "live";
						} else {
							pathType = "record";
						}

					} else {
						Toast.makeText(getActivity(), "当前未开启直播", Toast.LENGTH_LONG).show();
						return;
					}
					// Unlike the short-video launch, this passes "1" in the argument after the
					// description and an empty string as the last argument.
					VideoActivity2_zbtwByTx.intentTo1(mActivity, path, pathType, "1", fm, mid, mShortVideo.getName(),
							mShortVideo.getDescription(), "1", mShortVideo.getStarttime(), mShortVideo.getId() + "", "");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Network failure shows a generic error toast and opens no player.
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Does nothing; onCreateView looks up the views itself.
	 */
	private void initView(View view) {

	}

}
