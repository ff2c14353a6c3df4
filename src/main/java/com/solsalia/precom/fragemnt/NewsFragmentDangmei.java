/*
 * Shows one channel's news feed as a pull-to-refresh list with an auto-playing banner header, and
 * routes taps on either to the matching detail, web, photo, live or video screen. Becoming visible
 * posts SET_NEWSLIST to the handler, which refreshes the user and city, then sends three
 * concurrent POST requests for ad slots, banner items and the first news page. Ads land in topMap
 * keyed by page number and are spliced into each page and into the banner, so an ad appears only
 * if its response arrives before the page or banner that needs it. Scrolling near the end appends
 * later pages, with kzlist keeping one such request in flight. Several item types first fetch a
 * full record and then a live or video record before a player opens.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.solsalia.precom.activity.NewsProjectActivity_news;
import com.solsalia.precom.activity.NewsProjectActivity_news1;
import com.solsalia.precom.activity.NewsProjectActivity_news2;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.SearchNewsActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.adapter.AutoPlayingViewPager_3251;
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
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.view.SearchBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Lifecycle order matters here: onAttach stores the activity, onCreate reads the arguments,
 * onCreateView builds the list and header, and setUserVisibleHint or a pull-down starts the
 * network loads.
 */
public class NewsFragmentDangmei extends Fragment implements View.OnClickListener {
	private static final String TAG = "NewsFragment";
	private Context context;
	private Dialog progressDialog = null;
	private View topView;
	private AutoPlayingViewPager_3251 topLayout;
	/**
	 * Ad entries from the last non-empty ad response; initFocusNews also reads them to merge ads
	 * into the banner.
	 */
	List<NewsTop> toplist; 															// 匹配广告位置
	/**
	 * Items of the most recently appended page; a pull-down sets it to null before reloading.
	 */
	List<NewsTop> listpage;
	/**
	 * Set to a new list by each first-page load; later pages are appended to it in place.
	 */
	List<NewsTop> newsList; 														// 每页新闻数据
	/** 轮播图数据 **/
	private List<NewsTop> mAutoPlayInfoList;
	/**
	 * One ad per page number (showpage). A later entry with the same showpage replaces an earlier
	 * one, and the map is never cleared, so ads from earlier responses stay until they are
	 * replaced.
	 */
	Map<Integer, NewsTop> topMap = new HashMap<Integer, NewsTop>();
	String citycode; 																// 城市id
	String cityName; 																// 城市名称
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private SharedPreferences sharedPreferences;
	private Userinfo userinfo;
	String defuleCity = "长春";
	/**
	 * Used as the citycode parameter by every request whenever the stored city code is null or
	 * blank.
	 */
	String defuleCode = "0431";
	private PullToRefreshListView mListView;
	/**
	 * The only message code the handler reacts to; it triggers a full reload.
	 */
	public static final int SET_NEWSLIST = 0;
	private RelativeLayout notify_view;
	private TextView notify_view_text;
	private ListView lv;
	private boolean isCode;
	private TextView tv;
	private int totalPage;
	private int pageNow;
	private int page;
	private String path;
	String pathType;
	private String fm;
	
	List<CityEntity> city;
	int channel_id;
	String code;
	String text;
	NewsTopAdapter3245 mAdapter;
	SearchBar mSearchBar;
	/**
	 * Page counter for list requests: initNewsData resets it to 1, and initpage pre-increments it
	 * before each request, so the first scroll load asks for page 2. initFocusNews compares ad
	 * showpage values with it.
	 */
	private int pageN;
	RelativeLayout city_layout;
	String columns_id;
	ImageView tv_city;
	TextView etSearch;
	TextView item_title;
	TextView publish_time;
	TextView section_text;
	ImageView large_image;
	/**
	 * Set to 1 for ad or live items and 0 for news just before routing; the photo screen receives
	 * it as the "IsNews" extra.
	 */
	private int ISNEWS;
	Activity activity;
	private int allowcomm;
	/**
	 * Routes banner taps; unlike list taps, ad types 5, 8, 9 and 10 are not handled here, and news
	 * type 3 opens the plain topic screen rather than NewsProjectActivity.
	 */
	private AutoPlayingViewPager_3251.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager_3251.OnPageItemClickListener() {
		@Override
		public void onPageItemClick(int position) {
			NewsTop param = mAutoPlayInfoList.get(position);
			MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", "" + param.getId(), param.getTitle(), "", param.getKeyword(), "", "", "", "");
			// Analytics failures are swallowed so that a tap still navigates.
			try {
				MaiDianUtil.maidian_articleclick(getActivity(), "", text+"/"+param.getKeyword(), "/", param.getId()+"");
			} catch (Exception e) {
			}
			// Items marked "no" are ads, either marked by this class when spliced in or sent that
			// way by the server; they branch on adtype, and every other item branches on newstype.
			if (StringUtils.isNotBlank(param.getIsnews()) && param.getIsnews().equals("no")) {//直播 广告
				ISNEWS=1;
				if(param.getAdtype()==1){//文字直播
					// Reloads userinfo from preferences so the live screen gets the current login.
					getUser();
					Intent intent=new Intent(getActivity(),LiveNewsActivity.class);
					intent.putExtra("liveid", param.getInfoid());
					intent.putExtra("user", userinfo);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(param.getAdtype()==0){//广告
					Intent intent=new Intent(getActivity(),JumpTo.class);
					intent.putExtra("Title", param.getTitle());
					intent.putExtra("Url", param.getUrl());
					intent.putExtra("PicUrl", param.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(param.getAdtype()==2){//图集
					Intent intent=new Intent(getActivity(),PhtotActivity.class);
					intent.putExtra("news", param);
					intent.putExtra("id", param.getId());
					intent.putExtra("IsNews", ISNEWS);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(param.getAdtype()==3){//专题
					
				}else if(param.getAdtype()==12){//直播(直播)
					new LiveUtil(context,param.getInfoid(),userinfo);
				}
			}else{//新闻
				ISNEWS=0;
				if (param.getNewstype() == 1) {// 图集
					Intent intent = new Intent(getActivity(),PhtotActivity.class);
					intent.putExtra("news", param);
					intent.putExtra("id", param.getId());
					intent.putExtra("IsNews", ISNEWS);
					intent.putExtra("allowcomm", param.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (param.getNewstype() == 3) {// 专题
					Intent intent = new Intent(getActivity(), NewsProjectActivity_news.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", param);
					intent.putExtra("id", param.getId());
					intent.putExtra("allowcomm", param.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (param.getNewstype() == 4) {// H5链接
					Intent intent = new Intent(getActivity(), NewsLinkActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", param);
					intent.putExtra("id", param.getId());
					intent.putExtra("allowcomm", param.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if(param.getNewstype() == 7) {//专题
					if (param.getShowType() == 1) {
						Intent intent = new Intent(getActivity(), NewsProjectActivity_news2.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", param);
						intent.putExtra("id", param.getId());
						intent.putExtra("allowcomm", param.getAllowcomm());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else if (param.getShowType() == 2) {
						Intent intent = new Intent(getActivity(), NewsProjectActivity_news1.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", param);
						intent.putExtra("id", param.getId());
						intent.putExtra("allowcomm", param.getAllowcomm());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else {
						Intent intent = new Intent(getActivity(), NewsProjectActivity_news.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", param);
						intent.putExtra("id", param.getId());
						intent.putExtra("allowcomm", param.getAllowcomm());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				} else if(param.getNewstype() == 8) {//长直播 文字
				    // Types 8, 9, 10 and 12 need the full record before a screen can open;
				    // getNewsById branches again on this item's newstype.
				    getNewsById(param.getId(),param);
				}else if(param.getNewstype() == 9) {//直播
					getNewsById(param.getId(),param);
				}else if(param.getNewstype()==10){//快拍
					getNewsById(param.getId(),param);
				}else if(param.getNewstype()==12){//短直播（直播）
					getNewsById(param.getId(),param);
				} else {// 新闻
					Intent intent = new Intent(getActivity(), NewsDetail.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", param);
					intent.putExtra("id", param.getId());
					intent.putExtra("allowcomm", param.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		}

	};
	
	/**
	 * Arguments are read before the first load: "text" prefixes the analytics path, "id" selects
	 * the channel and "columns" filters it. A missing "columns" key still yields null, which the
	 * request builders turn into an empty string.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		Bundle arguments = getArguments();
		text = arguments!=null ? arguments.getString("text") : "";
		channel_id = arguments!=null ? arguments.getInt("id", 0) : 0;
		columns_id = arguments!=null ? arguments.getString("columns") : "";
		// onAttach has already run at this point, so getActivity is non-null here.
		this.context = this.getActivity();
		initData();
		super.onCreate(bundle);
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept for building the adapter and showing toasts from network callbacks.
		this.activity = activity;
		super.onAttach(activity);
	}
	
	/**
	 * Every time the page becomes visible, a SET_NEWSLIST message is posted and everything
	 * reloads, even when data is already shown. With no data yet it is sent from a background
	 * thread after a 2 ms sleep; the handler is bound to the looper of the thread that created the
	 * fragment, so the reload runs there and not on the sleeping thread.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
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
	 * The header holds the banner, which stays hidden until initFocusNews has items. It is added
	 * here, before initNewsData ever calls setAdapter, because older ListView versions only accept
	 * headers before an adapter is set.
	 */
	private void addView() {
		topView = LayoutInflater.from(getActivity()).inflate(R.layout.top_lunbo1, null);
		topLayout = (AutoPlayingViewPager_3251) topView.findViewById(R.id.banner);
			topLayout.setVisibility(View.GONE);
		lv.addHeaderView(topView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
		// Only pull-down is enabled; loading more pages is driven by the scroll listener instead.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv = mListView.getRefreshableView();
		detail_loading = (ImageView) view.findViewById(R.id.detail_loading);
		notify_view = (RelativeLayout) view.findViewById(R.id.notify_view);
		notify_view_text = (TextView) view.findViewById(R.id.notify_view_text);
		
		// These three views come from the host activity's layout, not from this fragment's view,
		// so they are null if the host lacks those ids.
		tv_city = (ImageView) getActivity().findViewById(R.id.citys);
		etSearch = (TextView) getActivity().findViewById(R.id.st_search);
		city_layout = (RelativeLayout) getActivity().findViewById(R.id.city_layout);
		
		addView();
		// Set again after every adapter change in the load callbacks.
		mListView.setOnItemClickListener(ItemClick);
		progressDialog = new Dialog(getActivity(),R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		// Installs the refresh and scroll listeners; the data itself is loaded when the page
		// becomes visible.
		Refresh();
		return view;
	}

	/**
	 * Posts the channel and city code and indexes the returned ads by page. A blank or "[]" body
	 * and any failure leave toplist and topMap unchanged.
	 */
	private void initTopDate(String code) {
		String getNewsListTopUrl = MyTools.getRequestURL(getString(R.string.getAdInfoN));
		RequestParams requestParams = HttpUtil.getRequestParams();
		requestParams.put("channelid", channel_id);
		if (code != null && StringUtils.isNotBlank(code)) {
			requestParams.put("citycode", code);
		} else {
			requestParams.put("citycode", defuleCode);
		}
		HttpUtil.post(getNewsListTopUrl, requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						if (StringUtils.isNotBlank(result)
								&& !result.equals("[]")) {
							toplist = JSON
									.parseArray(result, NewsTop.class);
							if (toplist == null) {
								return;
							}
							for (NewsTop newsTop : toplist) {
								// Example: two ads with showpage 2 leave only the later one in
								// topMap, and only it can be spliced into page 2.
								topMap.put(newsTop.getShowpage(), newsTop);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
				});
	}

	/**
	 * Pull-down reloads from page 1; scrolling near the end loads the next page.
	 */
	private void Refresh() {
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			// 下拉
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				listpage = null;
				// sharedPreferences is assigned only in getUser, which onResume and the handler
				// call, so a pull-down depends on one of them having run first.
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

		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Prefetches when the third-from-last row becomes the last visible one. The count
				// includes header rows: with 22 rows the load starts once row 19 is last visible.
				// onScroll keeps firing while this holds, so kzlist in initpage drops the repeats.
				if (view.getLastVisiblePosition() == view.getCount() - 3) {
					initpage(citycode);
					new FinishRefresh(mListView).execute();
				}
				if ((totalItemCount > 0) && (view.getLastVisiblePosition() == totalItemCount - 1)) {
					// The last child is the bottom visible row; matching bottoms mean the list is
					// scrolled fully to its end.
					View v = view.getChildAt(view.getChildCount() - 1);
					if (view.getBottom() == v.getBottom()) {
						// The in-flight flag still applies here, so a pending request is not
						// repeated.
						initpage(citycode);
						new FinishRefresh(mListView).execute();
					}
				}
			}
		});
	}

	/**
	 * 第一次加载
	 */
	private void initNewsData(String code) {
		// Resetting to 1 makes the next initpage ask for page 2.
		pageN = 1;
		String getProjectNews = MyTools.getRequestURL(getString(R.string.getProjectNewsList));
		RequestParams requestParams = HttpUtil.getRequestParams();
		
		requestParams.put("pagenow", pageN);
		requestParams.put("channels", channel_id);
		// The server always receives a columns field, empty when no column argument was given.
		if(columns_id!=null){
			requestParams.put("columns", columns_id);
		}else{
			requestParams.put("columns", "");
		}
		// The device id is sent only when it is non-blank; userid only when a login is stored.
		String uniquePsuedoID = MyTools.getUniquePsuedoID();
		if (uniquePsuedoID != null && StringUtils.isNotBlank(uniquePsuedoID)) {
			requestParams.put("deviceId", uniquePsuedoID);
		}
		if(userinfo != null){
			requestParams.put("userid", userinfo.getId());
		}
		if (code != null && StringUtils.isNotBlank(code)) {
			requestParams.put("citycode", code);
		} else {
			requestParams.put("citycode", defuleCode);
		}
		HttpUtil.post(getProjectNews, requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						if (StringUtils.isNotBlank(result)&& !result.equals("[]")) {
							NewsTopOne topOne = JSON.parseObject(result, NewsTopOne.class); 
							totalPage = topOne.getPageSize();
							// Each first-page load replaces the list and builds a new adapter, so
							// rows from earlier pages are dropped.
							newsList = topOne.getDatas();
							int pageNow = topOne.getPageNow();
							if(newsList.size() > 0){
								mListView.setVisibility(View.VISIBLE);
								detail_loading.setVisibility(View.GONE);
								// The ad is looked up by the page number the server reports. It is
								// inserted at index 5, the sixth row, only if the page has at
								// least six items: a page of 10 becomes 11 rows with the old sixth
								// item moved to seventh, while a page of 5 gets no ad.
								NewsTop newsTop = topMap.get(pageNow);
								if(newsList.size()>=6 && newsTop!=null){
									// Marks the spliced ad so click routing treats it as an ad.
									newsTop.setIsnews("no");
									newsList.add(5,newsTop);//设置第六条数据为广告位
								}
								mAdapter = new NewsTopAdapter3245(activity, channel_id, newsList, userinfo);
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								mListView.setOnItemClickListener(ItemClick);
							} else {
								// An empty page or a blank or "[]" body swaps the list for the
								// placeholder image.
								noDate();
							}
						} else {
							noDate();
						}
						// Ends the pull-down indicator after any successful response; the failure
						// path does not call this.
						mListView.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						noDate();
						com.muzhi.camerasdk.library.utils.T.showShort(activity,"网络错误");
					}
				});
	}

	/**
	 * 1 while a next-page request is in flight, 0 otherwise; both callbacks reset it.
	 */
	int kzlist = 0;

	/**
	 * Loads the next page and appends it to newsList. pageN advances before each request whatever
	 * the outcome, so the next trigger asks for the page after it. No check against totalPage is
	 * made; a blank or "[]" body leaves the list unchanged.
	 */
	private void initpage(String code) {
		if (kzlist == 1) {
			return;
		}
		String getProjectNews = MyTools.getRequestURL(getString(R.string.getProjectNewsList));
		RequestParams requestParams = HttpUtil.getRequestParams();
		requestParams.put("pagenow", ++pageN);
		requestParams.put("channels", channel_id);
		if(columns_id!=null){
			requestParams.put("columns", columns_id);
		}else{
			requestParams.put("columns", "");
		}
		String uniquePsuedoID = MyTools.getUniquePsuedoID();
		if (uniquePsuedoID != null && StringUtils.isNotBlank(uniquePsuedoID)) {
			requestParams.put("deviceId", uniquePsuedoID);
		}
		//用户id
		if(userinfo != null){
			requestParams.put("userid", userinfo.getId());
		}
		if (code != null && StringUtils.isNotBlank(code)) {
			requestParams.put("citycode", code);
		} else {
			requestParams.put("citycode", defuleCode);
		}
		// Set only after all parameters are built and just before posting, so no earlier return
		// can leave the flag stuck at 1.
		kzlist = 1;
		HttpUtil.post(getProjectNews, requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						kzlist = 0;
						String result = new String(responseBody);
						if (StringUtils.isNotBlank(result)&& !result.equals("[]")) {
							NewsTopOne topOne = JSON.parseObject(result, NewsTopOne.class);
							listpage = topOne.getDatas();
							totalPage = topOne.getPageSize();
							int pageNow = topOne.getPageNow();
							if(listpage.size()>0){
								NewsTop newsTop = topMap.get(pageNow);
								// The same sixth-row rule as the first page, using the server's
								// page number for this response.
								if(listpage.size()>=6 && newsTop!=null){
									newsTop.setIsnews("no");
									listpage.add(5,newsTop);
								}
								// Relies on newsList having been set by a successful first-page
								// load.
								newsList.addAll(listpage);
								if (newsList != null && newsList.size() > 0) {
									if (mAdapter != null) {
										// The appended items are not handed to the adapter here;
										// only notifyDataSetChanged is called, and it is skipped
										// once onDestroyView has cleared mAdapter.
										mAdapter.notifyDataSetChanged();
									}
									mListView.onRefreshComplete();
									mListView.setOnItemClickListener(ItemClick);
								} else {
									com.muzhi.camerasdk.library.utils.T.show(context,
											"网络异常", Toast.LENGTH_SHORT);
								}
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						kzlist = 0;
						com.muzhi.camerasdk.library.utils.T.showShort(activity,
								"网络错误");
					}
				});
	}

	/**
	 * Hides the list and shows the placeholder image in its place.
	 */
	private void noDate() {
		mListView.setVisibility(View.GONE);
		detail_loading.setVisibility(View.VISIBLE);
	}
	
	//获取用户信息
	private void getUser(){
		// The only place sharedPreferences is assigned. A blank "loginUser" leaves userinfo at its
		// previous value, and the city code and name are overwritten on every call.
		sharedPreferences = SPUtils.get(getActivity());
		String userinfoStr = sharedPreferences.getString("loginUser", "");
		if(StringUtils.isNotBlank(userinfoStr)){
			userinfo = JSON.parseObject(userinfoStr,Userinfo.class);
		}
		citycode=sharedPreferences.getString("code", "");
		cityName=sharedPreferences.getString("cityname", "");
	}
	
	/**
	 * 获取初始化数据
	 */
	private void initData() {
		// The same reset initNewsData does, so page numbering starts at 1 before any request.
		pageN = 1;
	}

	/**
	 * 轮播图
	 */
	private void initFocusNews(String code) {
		RequestParams requestParams = HttpUtil.getRequestParams();
		String getNotice = MyTools
				.getRequestURL(getString(R.string.getFocusNews));
		requestParams.put("channelid", channel_id);
		if(userinfo != null){
			requestParams.put("userid", userinfo.getId());
		}
		if (code != null && StringUtils.isNotBlank(code)) {
			requestParams.put("citycode", code);
		} else {
			requestParams.put("citycode", defuleCode);
		}
		HttpUtil.post(getNotice, requestParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						if (StringUtils.isNotBlank(result)
								&& !result.equals("[]")) {
							mAutoPlayInfoList = JSON.parseArray(result,
									NewsTop.class);
							if (mAutoPlayInfoList == null
									|| mAutoPlayInfoList.size() <= 0) {
								topLayout.setVisibility(View.GONE);
								return;
							}
							// pageN is read when the response arrives; initNewsData, called right
							// after this request is sent, has set it to 1 by then unless more
							// pages were loaded meanwhile. An ad goes in at its location index, or
							// at the end when that index is not below the size: with 3 items,
							// location 1 inserts at index 1 and location 5 appends at index 3.
							if(toplist!=null){
								for (NewsTop newsTop : toplist) {
									if(mAutoPlayInfoList.size()>0){
										if(newsTop.getShowpage() == pageN){
											// These are the same objects held in topMap, so the
											// mark also applies where the ad is spliced into a
											// list page.
											newsTop.setIsnews("no");
											if(newsTop.getArea()==0){
											    if(mAutoPlayInfoList.size() <= newsTop.getLocation()){
											    	mAutoPlayInfoList.add(newsTop);
											    }else{
											    	mAutoPlayInfoList.add(newsTop.getLocation(), newsTop);
											    }
											}
										}
									}	
								}
							}
							topLayout.setVisibility(View.VISIBLE);
							topLayout.initialize(mAutoPlayInfoList).build();
							topLayout.setOnPageItemClickListener(onPageItemClickListener);
							topLayout.stopPlaying();
							topLayout.startPlaying();
						} else {
							topLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						topLayout.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Shown only on channel 1: after 1 s a bar shows the update pattern formatted with the fixed
	 * value 8, and it hides 2 s later.
	 */
	private void initNotify() {
		// 显示更新消息
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// getString throws once the fragment is detached, so the delayed task stops early
				// in that case.
				if (!isAdded()) return;
				notify_view_text.setText(String.format(
						getString(R.string.ss_pattern_update), 8));
				notify_view.setVisibility(View.VISIBLE);
				// 自动隐藏
				new Handler().postDelayed(new Runnable() {
					public void run() {
						notify_view.setVisibility(View.GONE);
					}
				}, 2000);
			}
		}, 1000);
	}

	/**
	 * Clearing mAdapter makes a late next-page response skip notifyDataSetChanged.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("onDestroyView", "channel_id = " + channel_id);
		mAdapter = null;
		topLayout.stopPlaying();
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
		// Restarts banner play only when banner items have been loaded, then refreshes the user
		// and city before the fragment resumes.
		if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty() && mAutoPlayInfoList.size()>0) {
			topLayout.startPlaying();
		}
		getUser();
		super.onResume();
	}

	@Override
	public void onPause() {
		topLayout.stopPlaying();
		super.onPause();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// getUser runs first so citycode and userinfo are current before the three requests
			// read them. The requests are sent without waiting for each other.
			case SET_NEWSLIST:
				detail_loading.setVisibility(View.GONE);
				getUser();//获取用户信息
				initTopDate(citycode);//获取广告信息
				initFocusNews(citycode);//获取轮播图
				initNewsData(citycode);//获取新闻信息信息
				if(channel_id==1){
					initNotify();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.st_search:
			startActivity(new Intent(activity, SearchNewsActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			break;
		}
	}

	// 选择城市的回退
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 12 carries a city choice, and data is used without a null check. The
		// new city is stored but no reload is started here.
		if (resultCode == 12) {
			citycode = data.getStringExtra("citycode");
			cityName = data.getStringExtra("cityname");
		}
	}
	
	/**
	 * Placeholder image shown when there is no list data and hidden once a page loads.
	 */
	ImageView detail_loading;
	/**
	 * Routes list taps; the position is resolved through the list's own adapter, so header rows
	 * are counted correctly.
	 */
	AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {
		@Override
				public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long l) {
			final NewsTop param = (NewsTop) adapterView.getAdapter().getItem(position);
			
			final TextView textView = (TextView)view.findViewById(R.id.item_title);
			// The item is marked as clicked and its title greyed at once, without a reload.
			param.setIsclick(true);
			textView.setTextColor(activity.getResources().getColor(R.color.ss_comment_time));
			MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", "" + param.getId(), param.getTitle(), "", param.getColumnid(), "" + param.getChannelid(), "", "", "");
			try {
				MaiDianUtil.maidian_articleclick(getActivity(), "", text+"/"+param.getKeyword(), "/", param.getId()+"");
			} catch (Exception e) {
			}
			// Among ads, types 0, 1, 2 and 5 navigate; types 3, 8, 9, 10 and 12 do nothing on tap.
			if (StringUtils.isNotBlank(param.getIsnews()) && param.getIsnews().equals("no")) {//广告 直播
				ISNEWS=1;
				if(param.getAdtype()==1){//直播
					getUser();
					Intent intent=new Intent(getActivity(),LiveNewsActivity.class);
					intent.putExtra("liveid", param.getInfoid());
					intent.putExtra("user", userinfo);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(param.getAdtype()==0){//广告
					Intent intent=new Intent(getActivity(),JumpTo.class);
					intent.putExtra("Title", param.getTitle());
					intent.putExtra("Url", param.getUrl());
					intent.putExtra("PicUrl", param.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(param.getAdtype()==2){//图集
					Intent intent=new Intent(getActivity(),PhtotActivity.class);
					intent.putExtra("news", param);
					intent.putExtra("id", param.getId());
					intent.putExtra("IsNews", ISNEWS);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(param.getAdtype()==3){//专题
									
				}else if(param.getAdtype()==5){//短视频(点播)
					getShortVideoById(param.getId()+"");
				}else if(param.getAdtype()==12){//直播(直播)
				}else if(param.getAdtype()==8){//长直播
				}else if(param.getAdtype()==9){//短直播(直播)
				}else if(param.getAdtype()==10){//快拍（点播）
				}
			}else{
				ISNEWS=0;
				// News routing differs from the banner: type 3 opens NewsProjectActivity, type 5
				// plays a short video, types 55 and 66 open a web page, and the default opens
				// NewsDetail with no slide animation.
				if (param.getNewstype() == 1) {// 图集
					Intent intent = new Intent(getActivity(),
							PhtotActivity.class);
					intent.putExtra("news", param);
					intent.putExtra("id", param.getId());
					intent.putExtra("IsNews", ISNEWS);
					intent.putExtra("allowcomm", param.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (param.getNewstype() == 3) {// 专题
					Intent intent = new Intent(getActivity(),
							NewsProjectActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", param);
					intent.putExtra("id", param.getId());
					intent.putExtra("allowcomm", param.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (param.getNewstype() == 4) {// H5链接
					Intent intent = new Intent(getActivity(),
							NewsLinkActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", param);
					intent.putExtra("id", param.getId());
					intent.putExtra("allowcomm", param.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (param.getNewstype() == 5) {// 短视频
					getShortVideoById(param.getId() + "");
				} else if(param.getNewstype() == 7) {//专题
					if (param.getShowType() == 1) {
						Intent intent = new Intent(getActivity(),
								NewsProjectActivity_news2.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", param);
						intent.putExtra("id", param.getId());
						intent.putExtra("allowcomm", param.getAllowcomm());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					} else if (param.getShowType() == 2) {
						Intent intent = new Intent(getActivity(),
								NewsProjectActivity_news1.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", param);
						intent.putExtra("id", param.getId());
						intent.putExtra("allowcomm", param.getAllowcomm());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					} else {
						Intent intent = new Intent(getActivity(),
								NewsProjectActivity_news.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", param);
						intent.putExtra("id", param.getId());
						intent.putExtra("allowcomm", param.getAllowcomm());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					}
				} else if(param.getNewstype() == 8) {//长直播 文字
					getNewsById(param.getId(),param);
				}else if(param.getNewstype() == 9) {//直播
					getNewsById(param.getId(),param);
				}else if(param.getNewstype()==10){//快拍
					getNewsById(param.getId(),param);
				}else if(param.getNewstype()==12){//短直播（直播）
					getNewsById(param.getId(),param);
				}else if(param.getNewstype()==55){//投票
					Intent intent=new Intent(getActivity(),JumpTo.class);
					intent.putExtra("Title", param.getTitle());
					intent.putExtra("Url", param.getSummary());
					intent.putExtra("PicUrl", param.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(param.getNewstype()==66){//投票
					Intent intent=new Intent(getActivity(),JumpTo.class);
					intent.putExtra("Title", param.getTitle());
					intent.putExtra("Url", param.getSummary());
					intent.putExtra("PicUrl", param.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else {// 新闻
					Intent intent = new Intent(getActivity(),
							NewsDetail.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", param);
					intent.putExtra("id", param.getId());
					intent.putExtra("allowcomm", param.getAllowcomm());
					getActivity().startActivity(intent);
				}
			}
		  }
		};
	
	/**
	 * Video metadata shared with the player launchers; each video response overwrites it.
	 */
	String mid = "";
	String title = "";
	String jianjie = "";
	
	NewsTop detailNews;
	/**
	 * Fetches the full record by id, then branches on the tapped item's newstype, not the fetched
	 * record's, and uses the record's infoId. Type 8 goes to the live-event lookup, 9 to the
	 * text-live screen, 10 to the detail screen, and 12 to the short-video lookup. A failure does
	 * nothing visible.
	 */
	private void getNewsById(int id, final NewsTop param) {
		String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
		RequestParams params = HttpUtil.getRequestParams();
		params.put("newsid", id);
		HttpUtil.post(url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int code, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						if (StringUtils.isNotBlank(result)
								&& !result.equals("[]")) {
							detailNews=JSON.parseObject(result, NewsTop.class);
							if(param.getNewstype()==8){//长直播
								getShortVideoByIdzhibo(detailNews.getInfoId()+"");
							}else if(param.getNewstype()==9){//短直播
								 if(detailNews.getInfoId()!=null){
									 LiveEntity live=new LiveEntity();
									 // The info id must be numeric; a non-numeric value makes
									 // parseInt throw before the screen opens.
									 live.setId(Integer.parseInt(detailNews.getInfoId()));
									 Intent intent = new Intent(getActivity(),LiveNewsActivity.class);
									 intent.putExtra("live", live);
									 intent.putExtra("user",userinfo);
									 getActivity().startActivity(intent);
									 getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
								 }
							}else if(param.getNewstype()==10){//快拍
								if(detailNews.getInfoId()!=null){
									Intent intent=new Intent(context, StretchDetailsActivity.class);
									intent.putExtra("id", detailNews.getInfoId()+"");
									NewsFragmentDangmei.this.startActivity(intent);
									getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
								}
							}else if(param.getNewstype()==12){//短直播
								if(detailNews.getInfoId()!=null){
									getShortVideoById(detailNews.getInfoId()+"");
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
					}
				});
	}
	
	/**
	 * Looks up a live event and launches the live player. Bodies of four characters or fewer are
	 * ignored as well as blank or "[]".
	 */
	private void getShortVideoByIdzhibo(String id) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL( getActivity().getResources().getString(R.string.getLiveEventById));
		Userinfo userinfo = getLoginCustomer(getActivity());
		params.put("id", id);
		if(userinfo != null){
			params.put("userid", userinfo.getId());
		}
		HttpUtil.post(url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int code, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						if (StringUtils.isNotBlank(result)
								&& !result.equals("[]") && result.length() > 4) {
							LiveVideoBean newsByID = JSON.parseObject(result,
									LiveVideoBean.class);
							FragmentActivity activity = getActivity();
							path = newsByID.getRtmpurl();
							fm = newsByID.getCapture();
							mid = newsByID.getActid() + "";
							path = newsByID.getRtmpurl();
							// The stream address defaults to the rtmp url; state "offline"
							// switches to the recording url, and "online" keeps the rtmp url.
							if (newsByID.getState() != null) {
								if (newsByID.getState().equals("offline")) {
									path = newsByID.getRecordurl();
								} else if (newsByID.getState().equals("online")) {
									path = newsByID.getRtmpurl();
								}
							}
							pathType = "live";
							// An address that is neither http nor rtmp only shows a notice, and
							// the player is not launched.
							if (path == null || (!path.startsWith("http") && !path.startsWith("rtmp"))) {
								Toast.makeText(getActivity(),"当前未开启直播",Toast.LENGTH_LONG).show();
								return;
							} else {
								if (path.startsWith("rtmp")) {
									pathType = "live";
								} else if (path.startsWith("http") &&
										path.contains(".flv")) {
									pathType = "live";
								} else {
									pathType = "record";
								}
								String substring = path.substring(7);
								String ipAddress = substring.split("/")[0];
								Log.d("ipAddress1", ipAddress);
							}
							VideoActivity2_zbtwByTx.intentTo1(activity,
									path, pathType, "1", fm, mid,
									newsByID.getName(),
									newsByID.getDescription(), "1",
									newsByID.getStarttime(),
									newsByID.getId() + "", "");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Returns the stored login parsed from preferences, or null when nothing is stored.
	 */
	public static Userinfo getLoginCustomer(Context context) {
		SharedPreferences sharedPreferences = SPUtils.get(context);
		String userInfoStr = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userInfoStr)) {
			return JSON.parseObject(userInfoStr, Userinfo.class);
		} else {
			return null;
		}
	}

	/**
	 * Looks up a short video and launches its player, with the same body checks as the live
	 * lookup. A blank source address or one that is neither http nor rtmp shows the same notice as
	 * a network failure.
	 */
	private void getShortVideoById(String id) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getResources().getString(R.string.getShortVideoById));
		Userinfo userinfo = getLoginCustomer(getActivity());
		params.put("id", id);
		if(userinfo != null){
			params.put("userid", userinfo.getId());
		}
		HttpUtil.post(url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int code, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						if (StringUtils.isNotBlank(result)
								&& !result.equals("[]") && result.length() > 4) {
							ShortVideoBean newsByID = JSON.parseObject(result,
									ShortVideoBean.class);
							FragmentActivity activity = getActivity();
							fm = newsByID.getScreenshot();
							mid = newsByID.getVideoid();
							title = newsByID.getNAME();
							jianjie = newsByID.getIntroduction();
							path = newsByID.getSourceurl();
							if (path == null || path.trim().length() == 0) {
								Toast.makeText(getActivity(),"抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
								return;
							}
							// Every path that reaches the launch below overwrites this placeholder
							// with "live" or "record".
							pathType = "null";
							if (path.startsWith("http") || path.startsWith("rtmp")) {
								if (path.startsWith("rtmp")) {
									pathType = "live";
								} else if (path.startsWith("http")
										&& path.contains(".flv")) {
									pathType = "live";
								} else {
									pathType = "record";
								}
								String substring = path.substring(7);
								String ipAddress = substring.split("/")[0];
								Log.d("ipAddress1", ipAddress);
							} else {
								Toast.makeText(getActivity(),"抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
								return;
							}
							// The collected flag is passed as text, so the player receives it as a
							// string.
							VideoActivity_short.intentTo1(activity,
									path, pathType, "1", fm, mid,
									title, jianjie, "0",
									newsByID.getPublishtime(),
									newsByID.getId() + "", "" + newsByID.getIscollect());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getActivity(),"抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
					}
				});
	}
	
}
