/*
 * Shows one channel's news feed as a pull-to-refresh list, with an auto-playing banner in the list
 * header. Once the fragment becomes visible, a delayed handler message reloads the user and city
 * from preferences and starts three independent requests: ad slots keyed by page, banner items,
 * and page 1 of the list. Scrolling near the end requests later pages, and each response can
 * splice one ad into position 5 of its page. Taps on rows or banner pages are routed by ad type or
 * news type to photo, web, live, video or detail screens, some only after a further lookup
 * request. Callbacks share pageN, the kzlist in-flight flag, topMap, toplist and newsList.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.SearchNewsActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.adapter.AutoPlayingViewPager_qita;
import com.solsalia.precom.adapter.AutoPlayingViewPager_qita.OnPageItemClickListener;
import com.solsalia.precom.adapter.NewsTopAdapter_qita;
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
 * Arguments supply the channel id, the column string and the channel name. The host activity must
 * contain the views with ids citys, st_search and city_layout, because onCreateView looks them up
 * there.
 */
public class NewsFragment_kangyi extends Fragment implements OnClickListener {
	private static final String TAG = "NewsFragment";
	public static final int SET_NEWSLIST = 0;
	private ListView lv;
	private View topView;
	private AutoPlayingViewPager_qita topLayout;
	RelativeLayout city_layout;
	SearchBar mSearchBar;
	TextView etSearch;
	/**
	 * Banner items from the focus-news request, with any page-1 area-0 ads merged in;
	 * onPageItemClick indexes into this list by pager position.
	 */
	private List<NewsTop> mAutoPlayInfoList;
	NewsTopAdapter_qita mAdapter;
	private PullToRefreshListView mListView;
	/**
	 * Built and captioned in onCreateView, but no code here shows or dismisses it.
	 */
	private Dialog progressDialog = null;
	// 当前 页码
	private int pageNow;
	private int page;
	// 总页数
	private int totalPage;

	private RelativeLayout notify_view;
	private TextView notify_view_text;
	TextView item_title, publish_time, section_text;
	private Context context;
	private SharedPreferences sharedPreferences;
	private Userinfo userinfo;
	int channel_id;
	String columns_id;
	// 频道名
	String text;
	private String path;
	String pathType;
	// 当前列表内容
	List<NewsTop> newsList;
	// 当前列表内容
	List<NewsTop> listpage;
	/**
	 * Set to 1 before opening an ad item and 0 before a news item; it is passed as the IsNews
	 * extra to the photo screen.
	 */
	private int ISNEWS;
	private String fm;
	private TextView tv;
	/**
	 * Page number of the last list request: initNewsData resets it to 1, and initpage raises it by
	 * one per request and lowers it again on failure.
	 */
	private int pageN;
	private int allowcomm;
	String code;
	String cityName;
	// 当前城市编码
	String citycode;

	/**
	 * Holds the record from the latest getNewsById response; it is overwritten by each new lookup.
	 */
	NewsTop detailNews;
	/**
	 * Raw ad list from initTopDate. initFocusNews reads it again to merge ads into the banner.
	 */
	List<NewsTop> toplist;
	/**
	 * Maps a page number to the ad shown on that page. Because put replaces, when two ads share a
	 * showpage the later one in the response wins.
	 */
	Map<Integer, NewsTop> topMap = new HashMap<Integer, NewsTop>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Activity activity;
	List<CityEntity> city;
	/**
	 * Fallback city name and area code. Requests send the code whenever the stored city code is
	 * null or blank.
	 */
	String defuleCity="长春";
	String defuleCode="0431";
ImageView tv_city,large_image,detail_loading;
	/**
	 * Reads the fragment arguments before anything else uses them, with "", 0 and "" as defaults
	 * when no bundle was passed. It also captures the attached activity as context and resets
	 * pageN to 1.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle data = getArguments();// 获得从activity中传递过来的值
		text = (data != null) ? data.getString("text") : "";
		channel_id = (data != null) ? data.getInt("id", 0) : 0;
		columns_id = (data != null) ? data.getString("columns") : "";
		// 获得fragment的传递参数
		context = getActivity();
		initData();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	/**
	 * The fragment is driven by visibility rather than by onResume. kz records visibility, and
	 * each time the fragment becomes visible a what=0 message is posted 200 ms later, whatever the
	 * list holds. The handler rechecks kz, so a message that arrives after the fragment is hidden
	 * again does nothing.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (!isVisibleToUser) {
			kz = 0;
		} else {
			kz = 1;		
			if (newsList == null ||newsList.size()==0) {
				handler.sendEmptyMessageDelayed(0, 200);
			}else{
		    handler.sendEmptyMessageDelayed(0, 200);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * The banner header starts hidden and stays that way until initFocusNews receives at least one
	 * item. Because of the header, list positions are shifted by one against newsList indices.
	 */
	private void addView() {
		topView = LayoutInflater.from(getActivity()).inflate(
				R.layout.top_lunbo_kangyi, null); 
		topLayout = (AutoPlayingViewPager_qita) this.topView
				.findViewById(R.id.banner);
		topLayout.setVisibility(View.GONE);
		lv.addHeaderView(this.topView);
	}

	/**
	 * Only pull-from-start is enabled, so paging is driven by the scroll listener that Refresh
	 * installs and not by pull-up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_fragment, null); 
		mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
		mListView.setMode(Mode.PULL_FROM_START);
		lv = mListView.getRefreshableView(); 
		detail_loading = (ImageView) view.findViewById(R.id.detail_loading);
		notify_view = (RelativeLayout) view.findViewById(R.id.notify_view); 
		notify_view_text = (TextView) view
				.findViewById(R.id.notify_view_text);
		// These three views belong to the host activity's layout, not to news_fragment, so they
		// resolve only while that activity shows them.
		tv_city=(ImageView) getActivity().findViewById(R.id.citys);
		etSearch=(TextView) getActivity().findViewById(R.id.st_search);
		city_layout=(RelativeLayout) getActivity().findViewById(R.id.city_layout);
		addView();
		this.mListView.setOnItemClickListener(ItemClick);
		progressDialog = new Dialog(this.getActivity(), R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		// Installs the refresh and scroll listeners. No data is requested here; the first load
		// waits for the visibility handler.
		Refresh();
		return view;
	}

/**
 * Runs when the view hierarchy is torn down, while the fragment instance may survive.
 */
@Override
public void onDestroyView() {
	super.onDestroyView();
	Log.d("onDestroyView", "channel_id = " + channel_id);
	// Nulling the adapter makes a later paging success skip notifyDataSetChanged, because initpage
	// checks mAdapter for null first.
	mAdapter = null;
	topLayout.stopPlaying();
	HttpUtil.cancel();
}
	/**
	 * Fetches the ads for this channel and city and files each under its showpage in topMap. The
	 * map is never cleared here, so entries from earlier responses stay unless a new ad has the
	 * same page. Failures are ignored, so list pages then simply get no ad.
	 */
	private void initTopDate(String code) {
		String url = MyTools.getRequestURL(getString(R.string.getAdInfoN));

		RequestParams params = HttpUtil.getRequestParams();
		params.put("channelid", channel_id);
		// Falls back to defuleCode when the city code is null or blank.
		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		} else {
			params.put("citycode", defuleCode);
		}

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] headers, final byte[] arg1) {
				String jsonStr = new String(arg1);
				// Both a blank body and an empty JSON array leave toplist and topMap exactly as
				// they were.
				if (StringUtils.isNotBlank(jsonStr)&&!jsonStr.equals("[]")) {
					toplist = JSON.parseArray(jsonStr, NewsTop.class);
					if (toplist == null)
						return;
					for (NewsTop topn : toplist) {
						topMap.put(topn.getShowpage(), topn);
					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] headers, byte[] rsp,
					Throwable arg3) {

			}
		});
	}

	/**
	 * The pull-down handler reads sharedPreferences, which is only assigned by getUser. getUser
	 * has already run in onResume by the time a user can pull.
	 */
	private void Refresh() {
		mListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Drops the previous page buffer. The handler then re-reads the saved city
						// and restarts all three requests from page 1.
						listpage = null;
						citycode = sharedPreferences.getString("code", "");
                      
						initTopDate(citycode);

						initFocusNews(citycode);
						initNewsData(citycode);
						// Completes the pull indicator by a separate path, because initNewsData's
						// failure branch never calls onRefreshComplete.
						new FinishRefresh(mListView).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
		mListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener(){

			@Override
			public void onLastItemVisible() {
			}});
		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				// First trigger: the last visible position sits exactly five below the item count,
				// which includes the header row. For example, with 21 rows a load starts when row
				// 16 is the last one shown. Since the test is an equality, fast scrolls can pass
				// over it and leave the bottom-edge check below to catch up.
				if(arg0.getLastVisiblePosition() == arg0.getCount()- 5)
				 {
					initpage(citycode);
					new FinishRefresh(mListView).execute();
				 }
					// A second trigger fires when the last row's bottom edge equals the list's
					// bottom. The kzlist flag in initpage also holds this path off while a request
					// is pending.
					if (arg3 > 0) {
						if (arg0.getLastVisiblePosition() == arg3 - 1) {
	                     // 最后item可视时
						 int bottomEdge = arg0.getBottom();
						  // listview最后item底边缘的y坐标
						   int bottomChildBottom=arg0.getChildAt(arg0.getChildCount() - 1).getBottom();
						  // Fires only when the last child's bottom is flush with the list's
						  // bottom, meaning the list is scrolled fully to its end.
						  if(bottomEdge==bottomChildBottom){   
							initpage(citycode);
							new FinishRefresh(mListView).execute();
						}
					}
				}
			}
			
		});

	}
 
	/**
	 * 1 while an initpage request is in flight, so repeated scroll triggers send no duplicate page
	 * requests; both callbacks reset it to 0.
	 */
	int kzlist=0;
	/**
	 * Visibility gate for the handler: 1 when the user can see the fragment, 0 otherwise.
	 */
	int kz=0;
	/**
	 * Loads page 1 and replaces the whole list with a new adapter. The pageN reset runs
	 * synchronously, so paging after a refresh continues from page 2.
	 */
	private void initNewsData(String code) {
		pageN = 1;
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
		params.put("pagenow", pageN);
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

		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		} else {
			params.put("citycode", defuleCode);
		}
		

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] headers, final byte[] arg1) {
				String jsonStr = new String(arg1);
				// A blank body or an empty array hides the list and shows the placeholder through
				// noDate.
				if (StringUtils.isNotBlank(jsonStr)&&!jsonStr.equals("[]")) {

					NewsTopOne or = JSON.parseObject(jsonStr, NewsTopOne.class);
					// Stored from the response's page-size field; the paging code only records it
					// again.
					totalPage = or.getPageSize();

					newsList = or.getDatas();
					int showpage = or.getPageNow();
					if (newsList.size() > 0) { 

						mListView.setVisibility(View.VISIBLE);
						detail_loading.setVisibility(View.GONE);
						// Looks up the ad filed under the page number the server reports, not
						// under pageN. On a first load that should be page 1.
						NewsTop adInfo = topMap.get(showpage);
						// An ad is inserted only when the page has at least six items, so it
						// becomes the sixth row. For example, 10 items become 11 with the ad at
						// index 5, and a page of 5 items gets no ad. Setting isnews to "no" makes
						// the click handlers route the row by ad type.
						if (newsList.size() >= 6) {
							if (adInfo != null) {
								adInfo.setIsnews("no");
								newsList.add(5, adInfo);
							}
						}
						// The adapter is built over newsList, and initpage later appends to that
						// same list object and only asks the adapter to refresh.
						mAdapter = new NewsTopAdapter_qita(activity,channel_id,
								newsList,userinfo);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
						mListView.setOnItemClickListener(ItemClick);
					} else {
						noDate();
					}
				} else {
					noDate();
				}
				// Runs on both the data and the no-data paths, so the pull-to-refresh header
				// always closes after a successful response.
				mListView.onRefreshComplete(); 
			}

			@Override
			public void onFailure(int arg0, Header[] headers, byte[] rsp,
					Throwable arg3) {
				// A network failure shows the placeholder, replacing any list already on screen,
				// and toasts a network error.
				noDate();
				T.showShort(activity, "网络错误");
			}
		});
	}

	/**
	 * Appends the next page to newsList. pageN is pre-incremented before the request, so an empty
	 * response still moves past that page number; a failed one steps back.
	 */
	private void initpage(String code) {
		// While kzlist is 1 a call does nothing, and pageN is not touched.
		if(kzlist==1){
		 
		}else{
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));

		// Captured so that the failure callback can tell whether pageN has moved since this
		// request was sent.
		final int requestedPage = ++pageN;
		params.put("pagenow", requestedPage);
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
		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		} else {
			params.put("citycode", defuleCode);
		}
	// Set only after the parameters are built and just before posting, so only a request that is
	// actually sent blocks the next one.
	kzlist=1;
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] headers, final byte[] arg1) {
				// Cleared first so that even an empty or unparsable-looking body frees the next
				// page load.
				kzlist=0;
				String jsonStr = new String(arg1);
				if (StringUtils.isNotBlank(jsonStr)&&!jsonStr.equals("[]")) {
					NewsTopOne or = JSON.parseObject(jsonStr, NewsTopOne.class);
					listpage = or.getDatas();
					//总页数
					totalPage = or.getPageSize();
					int showpage = or.getPageNow();
					if (listpage.size() > 0) {  
						NewsTop adInfo = topMap.get(showpage);
						if (listpage.size() >= 6) {
							if (adInfo != null) {
								adInfo.setIsnews("no");
								listpage.add(5, adInfo);
							}
						}  
						// Appends after the optional ad insert. For example, a 10-item page 4
						// becomes 11 rows added to the end. With an empty page nothing is added,
						// yet pageN still stays advanced.
						newsList.addAll(listpage);
						if (newsList != null && newsList.size() > 0) { 
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
							mListView.onRefreshComplete();
							mListView.setOnItemClickListener(ItemClick);
 						}else {
							T.show(context, "网络异常", Toast.LENGTH_SHORT);
						}
					} 
				}		
			}

			@Override
			public void onFailure(int arg0, Header[] headers, byte[] rsp,
					Throwable arg3) {
				kzlist=0;
				// Steps back only if nothing has moved pageN since. A refresh that reset it to 1
				// is therefore not undone. For example, if a page-3 request fails while pageN is
				// still 3, pageN drops to 2 and the next trigger asks for page 3 again.
				if (pageN == requestedPage) {
					pageN--;
				}
			}
		});
		}
	}

	/**
	 * Swaps the list for the loading or empty image. The handler hides that image again on its
	 * next visible reload.
	 */
	private void noDate() { 
		mListView.setVisibility(View.GONE);
		detail_loading.setVisibility(View.VISIBLE);
	}

	/**
	 * Routes a list tap. Ads, meaning isnews "no", go by adtype; everything else goes by newstype.
	 * Every route also logs an analytics event and tags the click with the channel name.
	 */
	OnItemClickListener ItemClick= new OnItemClickListener() {
	 
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Reads the item through the view's own adapter, so the clicked position is mapped
			// with the header row taken into account.
			NewsTop news = (NewsTop) arg0.getAdapter().getItem(arg2);
			TextView mytt = (TextView) arg1.findViewById(R.id.item_title);
			// Marks the item as clicked and greys its title immediately, so the row already looks
			// read before the next screen opens.
			news.setIsclick(true); 
			MC.umengEvent(getActivity(), "news_clicked",
					"新闻列表点击", news.getId()+"", news.getTitle(), "", news.getKeyword(), "", "", "", "");
			MaiDianUtil.clicktext=text;
			// Analytics failures are swallowed, so navigation still happens when tracking throws.
			try {
				MaiDianUtil.maidian_articleclick(getActivity(), "", text+"/"+news.getKeyword(), "/", news.getId()+"");
			} catch (Exception e) {
			} 
			mytt.setTextColor(activity.getResources().getColor(R.color.ss_comment_time));
			// The equality test is case-sensitive; any other isnews value, including null, takes
			// the news branch.
			if (StringUtils.isNotBlank(news.getIsnews())
					&& news.getIsnews().equals("no")) {
				ISNEWS = 1;
				if (news.getAdtype() == 1) {
					// Reloads the user from preferences so that the live screen gets the latest
					// login.
					getUser();
					Intent intent = new Intent(getActivity(),
							LiveNewsActivity.class);
					intent.putExtra("liveid", news.getInfoid());
					intent.putExtra("user", userinfo);
					intent.putExtra("text", text);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (news.getAdtype() == 0) {
					Intent intent = new Intent(getActivity(),
							JumpTo.class);
					intent.putExtra("Title", news.getTitle());
					intent.putExtra("Url", news.getUrl());
					intent.putExtra("PicUrl", news.getTitleimg());
					intent.putExtra("text", text);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (news.getAdtype() == 2) {
					Intent intent = new Intent(getActivity(),
							PhtotActivity.class);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("IsNews", ISNEWS);
					intent.putExtra("text", text);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left); 
				} else if (news.getAdtype() == 5) {
					// Short-video ads are opened only after a lookup request, using the item's own
					// id.
					getShortVideoById("" + news.getId());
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
					intent.putExtra("text", text);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left); 
				} else if (news.getNewstype() == 3) {
					Intent intent = new Intent(getActivity(),
							NewsProjectActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					intent.putExtra("text", text);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (news.getNewstype() == 4) {
					Intent intent = new Intent(getActivity(),
							NewsLinkActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					intent.putExtra("text", text);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (news.getNewstype() == 5) {
					getShortVideoById("" + news.getId());
				} else if (news.getNewstype() == 7) {
					Intent intent = new Intent(getActivity(),
							NewsProjectActivity_news.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					intent.putExtra("text", text);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (news.getNewstype() == 8) {
					// Types 8, 9, 10 and 12 need the full record first; getNewsById then branches
					// again on this item's newstype.
					getNewsById(news.getId(), news);
				} else if (news.getNewstype() == 9) {
					getNewsById(news.getId(), news);
				} else if (news.getNewstype() == 10) {
					getNewsById(news.getId(), news);
				} else if (news.getNewstype() == 12) {
					getNewsById(news.getId(), news);
				} else if (news.getNewstype() == 55) {
					// Types 55 and 66 open the web screen with the summary field used as the URL,
					// unlike web ads, which use getUrl.
					Intent intent = new Intent(getActivity(),
							JumpTo.class);
					intent.putExtra("Title", news.getTitle());
					intent.putExtra("Url", news.getSummary());
					intent.putExtra("PicUrl", news.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (news.getNewstype() == 66) {
					Intent intent = new Intent(getActivity(),
							JumpTo.class);
					intent.putExtra("Title", news.getTitle());
					intent.putExtra("Url", news.getSummary());
					intent.putExtra("PicUrl", news.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					// Any unlisted newstype opens the plain detail screen, and this route alone
					// uses no slide animation.
					Intent intent = new Intent(getActivity(),
							NewsDetail.class);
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
	 * Assigns the sharedPreferences field that the pull handler depends on. userinfo is replaced
	 * only when a login string exists, so after logout the previous user object stays. citycode
	 * and cityName fall back to "" when they are absent.
	 */
	private void getUser() {
		sharedPreferences = SPUtils
				.get(this.getActivity());
		String userstr = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userstr)) {
			userinfo = JSON.parseObject(userstr, Userinfo.class);
		}
		citycode = sharedPreferences.getString("code", "");
		cityName = sharedPreferences.getString("cityname", "");
	}

	/**
	 * Only resets the page counter; the actual loading is started by the handler.
	 */
	private void initData() {
		pageN = 1;
	}

	/**
	 * 请求轮播数据
	 */
	private void initFocusNews(String code) {
		// Fetches banner items for the channel, user and city. Any result with at least one item
		// shows and restarts the pager, while an empty or failed result hides it.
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
			public void onSuccess(int arg0, Header[] headers, final byte[] arg1) {
				String jsonStr = new String(arg1);
				if (StringUtils.isNotBlank(jsonStr)&&!jsonStr.equals("[]")) {
					mAutoPlayInfoList = JSON.parseArray(jsonStr, NewsTop.class);
					if (mAutoPlayInfoList != null
							&& mAutoPlayInfoList.size() > 0) {

						// toplist comes from the separate initTopDate request, so the ads merged
						// are whatever list is present when this response arrives, and none if
						// that request has not answered yet.
						if (toplist != null) {
							for (NewsTop newsTop : toplist) {
								if (mAutoPlayInfoList.size() > 0) {
									// Only ads filed for the current pageN and with area 0 are
									// merged into the banner.
									if (newsTop.getShowpage() == pageN) {
										newsTop.setIsnews("no");
										if (newsTop.getArea() == 0) {
											
											// A location past the end appends the ad. With 3
											// banner items, location 5 lands at index 3, while
											// location 1 inserts at index 1 and shifts the rest.
											// Each merge grows the list, so later locations count
											// the ads already inserted.
											if(mAutoPlayInfoList.size()<=newsTop
													.getLocation()){
												mAutoPlayInfoList.add(newsTop);
											}else{
											mAutoPlayInfoList.add(
													newsTop.getLocation(),
													newsTop);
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
						// Stopping before starting restarts autoplay cleanly after initialize has
						// rebuilt the pages.
						topLayout.stopPlaying();
						topLayout.startPlaying();

					} else {
						topLayout.setVisibility(View.GONE);
					}
				} else {
					topLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] rsp,
					Throwable arg3) {
				topLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Shows the update banner with the number 8 formatted in after 1 s, then hides it 2 s later;
	 * each Handler is created on the calling thread's looper.
	 */
	private void initNotify() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				notify_view_text
						.setText(String.format(
								getString(R.string.ss_pattern_update), 8));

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
	 * 首页轮播点击事件
	 */
	private OnPageItemClickListener onPageItemClickListener = new OnPageItemClickListener() {
		// Mirrors the list click routing, but no route adds the channel name extra. Adtype 3 does
		// nothing, adtype 12 hands off to LiveUtil, and newstype 5 has no short-video branch, so
		// it falls to the detail screen.
		@Override
		public void onPageItemClick(int position) {
			NewsTop news = mAutoPlayInfoList.get(position);

			MC.umengEvent(getActivity(), "news_clicked",
					"新闻列表点击", news.getId()+"", news.getTitle(), "", news.getKeyword(), "", "", "", "");
			MaiDianUtil.clicktext=text;
			try {
				MaiDianUtil.maidian_articleclick(getActivity(), "", text+"/"+news.getKeyword(), "/", news.getId()+"");
			} catch (Exception e) {
			} 
			// position is the pager's index into mAutoPlayInfoList, which includes the merged ads.
			if (StringUtils.isNotBlank(news.getIsnews())
					&& news.getIsnews().equals("no")) {
				ISNEWS = 1;
				if (news.getAdtype() == 1) {
					getUser();
					Intent intent = new Intent(getActivity(),
							LiveNewsActivity.class);
					intent.putExtra("liveid", news.getInfoid());
					intent.putExtra("user", userinfo);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (news.getAdtype() == 0) {
					Intent intent = new Intent(getActivity(),
							JumpTo.class);
					intent.putExtra("Title", news.getTitle());
					intent.putExtra("Url", news.getUrl());
					intent.putExtra("PicUrl", news.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (news.getAdtype() == 2) {
					Intent intent = new Intent(getActivity(),
							PhtotActivity.class);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("IsNews", ISNEWS);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left); 
				} else if (news.getAdtype() == 3) {

				} else if (news.getAdtype() == 12) {
					 // The LiveUtil instance is created only for its constructor; no reference is
					 // kept.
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
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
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
					Intent intent = new Intent(getActivity(),
							NewsLinkActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left); 
				} else if (news.getNewstype() == 7) {
					Intent intent = new Intent(getActivity(),
							NewsProjectActivity_news.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (news.getNewstype() == 8) {
					getNewsById(news.getId(), news);
				} else if (news.getNewstype() == 9) {
					getNewsById(news.getId(), news);
				} else if (news.getNewstype() == 10) {
					getNewsById(news.getId(), news);
				}
				else if (news.getNewstype() == 12) {
					getNewsById(news.getId(), news);
				} else if (news.getNewstype() == 55) {
					Intent intent = new Intent(getActivity(),
							JumpTo.class);
					intent.putExtra("Title", news.getTitle());
					intent.putExtra("Url", news.getSummary());
					intent.putExtra("PicUrl", news.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (news.getNewstype() == 66) {
					Intent intent = new Intent(getActivity(),
							JumpTo.class);
					intent.putExtra("Title", news.getTitle());
					intent.putExtra("Url", news.getSummary());
					intent.putExtra("PicUrl", news.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					Intent intent = new Intent(getActivity(),
							NewsDetail.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
		}
	};

	/**
	 * Stops autoplay and cancels HTTP work through the shared HttpUtil; topLayout was created in
	 * onCreateView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		topLayout.stopPlaying();
		HttpUtil.cancel();
		Log.d(TAG, "channel_id = " + channel_id);
	}

	/**
	 * Autoplay resumes only once banner data exists. getUser then refreshes the login and city
	 * before the next load.
	 */
	@Override
	public void onResume() {
		if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty()
				&& mAutoPlayInfoList.size() > 0) {
			topLayout.startPlaying();
		}
		getUser();
		super.onResume();
	}

	/**
	 * Pauses the carousel whenever the host pauses, so it does not run off screen.
	 */
	@Override
	public void onPause() {
		topLayout.stopPlaying();
		super.onPause();
	}

	/**
	 * Created on the main thread, so the requests and view changes it starts run there. Only
	 * what=0 is acted on, and only while kz is 1.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Refreshes the user and city before the three requests, so all of them use the
			// current citycode.
			if(msg.what==0&&kz==1){
				detail_loading.setVisibility(View.GONE);
			    getUser();
		         initTopDate(citycode);
			    initFocusNews(citycode);
			    initNewsData(citycode);
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Handles taps on the search field only; other ids fall through with no effect.
	 */
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){ 
		case R.id.st_search: 
			Intent intent=new Intent(activity,SearchNewsActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		       }
	}
	/**
	 * Only result code 12 changes state, storing the chosen city code and name; data must be
	 * non-null in that case.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 12) {
			citycode = data.getStringExtra("citycode");
			cityName = data.getStringExtra("cityname");
		}
	}



	/**
	 * Fetches the full news record and branches on the clicked item's newstype, not on the fetched
	 * one. Types 9, 10 and 12 proceed only when the record has an infoId. A failure is silent.
	 */
	private void getNewsById(int newsId, final NewsTop mynews) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
		params.put("newsid", newsId);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] headers, final byte[] arg1) {
				String resultjson = new String(arg1);
				if (StringUtils.isNotBlank(resultjson)&&!resultjson.equals("[]")) {

					// detailNews is a field, so two quick lookups can replace each other's record
					// before the branch reads it.
					detailNews = JSON.parseObject(resultjson, NewsTop.class);
				 if (mynews.getNewstype() == 8) { 
						getShortVideoByIdzhibo("" + detailNews.getInfoId());
				 } else if (mynews.getNewstype() == 9) { 
						 if (detailNews.getInfoId() != null) {
							 LiveEntity lr = new LiveEntity();
							 // The live screen receives only an id; a non-numeric infoId makes
							 // Integer.parseInt throw.
							 lr.setId(Integer.parseInt(detailNews.getInfoId()));
							 Intent intent = new Intent(
									getActivity(),
									LiveNewsActivity.class);
							intent.putExtra("live", lr);
							intent.putExtra("user", userinfo);
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						}
				 } else if (mynews.getNewstype() == 10) {
						if (detailNews.getInfoId() != null) {
							Intent intent = new Intent(context,
									StretchDetailsActivity.class);
							intent.putExtra("id", detailNews.getInfoId() + "");
							startActivity(intent); 
							getActivity().overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						}
					} else if (mynews.getNewstype() == 12) {
						if (detailNews.getInfoId() != null) {
							getShortVideoById(detailNews.getInfoId() + "");
						}
					}
				}
			} 
			@Override
			public void onFailure(int arg0, Header[] headers, byte[] rsp,
					Throwable arg3) { 
			} 
		});
	}

	String mid = "", title = "", jianjie = "";
	/**
	 * Looks up a live event and opens the live player. The chosen URL decides the stream type, and
	 * a missing or non-http/rtmp URL shows a no-live-stream toast instead.
	 */
	private void getShortVideoByIdzhibo(String id) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getActivity().getResources()
				.getString(R.string.getLiveEventById));
		Userinfo userinfo = getLoginCustomer(getActivity());
		params.put("id", id);
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] headers, final byte[] arg1) {
				String resultjson = new String(arg1);
				if (StringUtils.isNotBlank(resultjson)&&!resultjson.equals("[]")) {
					// Bodies of four characters or fewer, such as a JSON null, are skipped without
					// any message.
					if(resultjson.length()>4){
					LiveVideoBean lr = JSON.parseObject(
							resultjson, LiveVideoBean.class);
					Activity act = getActivity();
					fm = lr.getCapture();	
					mid = lr.getActid() + "";
					path = lr.getRtmpurl();
					// rtmpurl is the default. An offline event switches to its recording URL; any
					// other or null state keeps rtmpurl.
					if (lr.getState() != null) {
						if (lr.getState().equals("offline")) { 
							path = lr.getRecordurl();
						} else if (lr.getState().equals("online")) {
							path = lr.getRtmpurl();
						}
					}
					pathType = "live";
					// rtmp URLs and http URLs containing ".flv" are treated as live, and other
					// http URLs as recordings. For example, a URL ending in /x.flv is live, while
					// /x.mp4 is a recording.
					if (path != null && (path.startsWith("http") || path.startsWith("rtmp"))) {
						if (path.startsWith("rtmp")) {
							pathType = "live";
						} else {
							if (path.startsWith("http") && path.contains(".flv")) {
								pathType = "live";
							} else {
								pathType = "record";
							}
						}

						String f = path.substring(7).split("/")[0];
						Log.d("ipAddress1", f);
					} else { 
						Toast.makeText(
								getActivity(),
								"当前未开启直播", Toast.LENGTH_LONG).show(); 
						return;
					}

					VideoActivity2_zbtwByTx.intentTo1(
							act, path, pathType, "1", fm,
							mid, lr.getName(), lr.getDescription(), "1", lr
									.getStarttime(), lr.getId() + "","");	
					}
					}
			} 
			@Override
			public void onFailure(int arg0, Header[] headers, byte[] rsp,
					Throwable arg3) {
				Toast.makeText(getActivity(), "网络异常",
						Toast.LENGTH_LONG).show();
			} 
		});
	}

/**
 * Parses the stored login JSON on every call and returns null when the string is blank or absent;
 * it is static, so any context can use it.
 */
public static Userinfo getLoginCustomer(Context context) {


		SharedPreferences sharedPreferences = SPUtils
				.get(context);
		String userstr = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userstr)) {
			Userinfo userinfo = JSON.parseObject(userstr, Userinfo.class);
			return userinfo;
		}
	
		return null;
	}

	/**
	 * Looks up a short video by id and opens the short-video player, or shows a cannot-play toast
	 * when the response has no usable http or rtmp source.
	 */
	private void getShortVideoById(String id) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getResources().getString(R.string.getShortVideoById));
		Userinfo userinfo = getLoginCustomer(getActivity());
		params.put("id", id);
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] headers, final byte[] arg1) {
				String resultjson = new String(arg1);
				if (StringUtils.isNotBlank(resultjson)&&!resultjson.equals("[]")) {
					if(resultjson.length()>4){
					ShortVideoBean bean = JSON.parseObject(
							resultjson, ShortVideoBean.class);
 
					Activity act = getActivity();

					 fm = bean.getScreenshot();
					mid = bean.getVideoid();
					title = bean.getNAME();
					jianjie = bean.getIntroduction();
					path = bean.getSourceurl();
					// A null or whitespace-only source URL stops here with the cannot-play toast.
					if (path == null || path.trim().length() == 0) {
						Toast.makeText(getActivity(),
								"抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
						return;
					}
					 
					// The string "null" is overwritten below on every path that reaches the
					// player, so the player never receives it.
					pathType = "null";
					if (path.startsWith("http") || path.startsWith("rtmp")) {
						if (path.startsWith("rtmp")) {
							pathType = "live";
						} else {
							if (path.startsWith("http") && path.contains(".flv")) {
								pathType = "live";
							} else {
								pathType = "record";
							}
						}

						// Only logged: the text after a seven-character scheme prefix, up to the
						// first slash.
						String f = path.substring(7).split("/")[0];
						Log.d("ipAddress1", f);
					} else {
								Toast.makeText(getActivity(),
								"抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
								return;
					}

				// Passes the collected fields, the video id and the collected flag as strings; "0"
				// is the value this call gives for the ninth argument, where the live call passes
				// "1".
				VideoActivity_short.intentTo1(
					    act, path, pathType, "1", fm,
						mid, title, jianjie, "0", bean.getPublishtime(),
						bean.getId() + "", bean.getIscollect()+"");
					}
				}
			} 
			@Override
			public void onFailure(int arg0, Header[] headers, byte[] rsp,
					Throwable arg3) { 
				Toast.makeText(getActivity(),
						"抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
			} 
		});
	}

}
