/*
 * Shows one channel's news list with pull-to-refresh and loads the next page when the last row
 * becomes visible. Loading starts when the fragment becomes visible: a message to the handler
 * reads the login user and city code from preferences, then requests pinned items into topMap and
 * the first page into newsList. When a page comes back, the pinned item for that page number is
 * inserted into it. Clicks on list rows and banner pages go to activities chosen by isnews, adtype
 * and newstype, and some types first need a second lookup by id. Because video and detail lookups
 * write shared fields, each response overwrites the values left by the previous one.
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
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.SearchNewsActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.adapter.AutoPlayingViewPager_shouye1;
import com.solsalia.precom.adapter.NewsTopAdapter;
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

public class NewsByColumnFragment1 extends Fragment implements View.OnClickListener {
	private static final String TAG = "NewsFragment";
	ImageView detail_loading;
	private PullToRefreshListView mListView;
	private ListView lv;
	public static final int SET_NEWSLIST = 0;
	String text;
	private int pageNow;
	private int totalPage;
	private int page;
	private Dialog progressDialog = null;
	int channel_id;
	NewsTopAdapter mAdapter;// 新闻adapter
	private AutoPlayingViewPager_shouye1 topLayout;
	private List<NewsTop> mAutoPlayInfoList;
	private View topView;
	private Userinfo userinfo;
	/**
	 * Page counter for list requests. initNewsData resets it to 1 and initpage increments it
	 * before each request, so the first scroll to the bottom after a refresh asks for page 2;
	 * initFocusNews also compares pinned items against it.
	 */
	private int pageN;
	private RelativeLayout notify_view;
	private TextView notify_view_text;
	List<NewsTop> toplist;
	/**
	 * Pinned items keyed by their showpage value. Two pinned items with the same showpage
	 * overwrite each other, so only the one stored last is used for that page. The map is never
	 * cleared, so entries survive refreshes until a newer entry with the same page replaces them.
	 */
	Map<Integer, NewsTop> topMap = new HashMap<>();// 置顶新闻
	private int allowcomm;
	/**
	 * Rows from the most recent next-page response; a pull-down sets it back to null before
	 * reloading.
	 */
	List<NewsTop> listpage;
	private SharedPreferences sharedPreferences;
	/**
	 * Backing list handed to the adapter. initpage appends to this same list, which is why
	 * notifyDataSetChanged alone shows new pages.
	 */
	List<NewsTop> newsList;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	ImageView large_image;
	TextView item_title;
	TextView publish_time;
	TextView section_text;
	SearchBar mSearchBar;
	private TextView tv;
	String code;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Missing arguments fall back to empty text, channel 0 and empty columns; channel 0 later
		// makes every list request show the empty state instead of querying.
		Bundle args = getArguments();
		text = args != null ? args.getString("text") : "";
		channel_id = args != null ? args.getInt("id", 0) : 0;
		columns_id = args != null ? args.getString("columns") : "";
		// Kept for the lookups in getNewsById and the banner's live branch, which use this context
		// rather than calling getActivity again.
		context = getActivity();
		initData();
		super.onCreate(savedInstanceState);
	}
	/**
	 * defuleCode is sent as citycode whenever the stored city code is null or blank.
	 */
	String defuleCity = "长春";
	String defuleCode = "0431";
	String cityName;
	RelativeLayout city_layout;
	List<CityEntity> city;
	private boolean isCode;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only the transition to visible triggers work. Both branches send message 0, so every
		// time the page becomes visible the handler reloads pinned items and the first page,
		// whether or not a list is already present.
		if (isVisibleToUser) {
			if (newsList == null || newsList.size() == 0) {
				// With no list yet, the message is sent from a short-lived background thread after
				// a 2 ms sleep; otherwise it is sent directly from the calling thread.
				new Thread( new Runnable(){
					public void run() {
						try {
							Thread.sleep(2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The handler was built with the no-argument constructor on the thread
						// that constructed the fragment, so this message is handled on that
						// thread's looper rather than on the sleeping thread.
						handler.obtainMessage(0).sendToTarget();
					}
				}).start();
			} else {
				handler.obtainMessage(0).sendToTarget();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	String citycode;
	String columns_id;
	ImageView tv_city;
	TextView etSearch;
	Activity activity;
	@Override
	public void onAttach(Activity activity) {
		// Stored for the adapter, resources and toasts; several callbacks use this reference
		// instead of getActivity.
		this.activity = activity;
		super.onAttach(activity);
	}

	private Context context;
	/**
	 * Builds the banner header. It must run after lv is assigned, and the banner stays hidden here
	 * until initFocusNews fills it.
	 */
	private void addView() {
		topView = LayoutInflater.from(getActivity()).inflate(
				R.layout.top_lunbo_shouye1, null);
		topLayout = (AutoPlayingViewPager_shouye1) topView
				.findViewById(R.id.banner);
		topLayout.setVisibility(View.GONE);
		// Adding a header shifts row positions, so click handling resolves items through the
		// parent's adapter rather than mAdapter.
		lv.addHeaderView(topView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_fragment, null);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.mListView);
		// Only pull-down refresh is enabled; bottom loading is driven by the last-item listener
		// registered in Refresh.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv = mListView.getRefreshableView();
		detail_loading = (ImageView) view.findViewById(R.id.detail_loading);
		// 更新信息提示
		notify_view =  (RelativeLayout) view.findViewById(R.id.notify_view);
		notify_view_text =  (TextView) view.findViewById(R.id.notify_view_text);
		// These views come from the host activity's layout, not this fragment's, so they resolve
		// only when the host contains these ids.
		tv_city = (ImageView) getActivity().findViewById(R.id.citys);
		etSearch = (TextView) getActivity().findViewById(R.id.st_search);
		city_layout = (RelativeLayout) getActivity().findViewById(R.id.city_layout);
		addView();
		mListView.setOnItemClickListener(ItemClick);//列表item点击事件
		// 创建一个Dialog
		progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		// Registers the pull-down and last-item listeners; list data itself is not requested here.
		Refresh();
		return view;
	}

	/**
	 * 新闻列表点击事件
	 */
	AdapterView.OnItemClickListener ItemClick =new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The parent's adapter includes the header views, so the position is resolved through
			// it and yields the clicked NewsTop.
			NewsTop item = (NewsTop) parent.getAdapter().getItem(position);
			TextView itemTitleView = (TextView) view.findViewById(R.id.item_title);
			// Marks the item clicked and greys its title at once so the row looks read without
			// waiting for the adapter to rebind.
			item.setIsclick(true);
			itemTitleView.setTextColor(activity.getResources().getColor(R.color.ss_comment_time));
			// Items with isnews "no" (pinned entries are set that way when inserted) are routed by
			// adtype: 1 live page, 0 JumpTo with the item URL, 2 photo gallery, 5 short-video
			// lookup; any other adtype opens nothing.
			if (StringUtils.isNotBlank(item.getIsnews()) && item.getIsnews().equals("no")) {
				try {
					// The click-tracking call is wrapped so any exception it throws is swallowed
					// and navigation still happens.
					MaiDianUtil.maidian_articleclick(getActivity(), "", MaiDianUtil.clicktext+"/"+item.getKeyword(), "/", item.getId()+"");
				}catch (Exception c){
				}
				// ISNEWS is 1 on this path and 0 on the regular path; it is passed as the IsNews
				// extra to the photo gallery.
				ISNEWS =1;
				if (item.getAdtype() == 1) {
					// Reloads userinfo from preferences so the live page receives the current
					// login.
					getUser();
					Intent ins = new Intent(getActivity(), LiveNewsActivity.class);
					ins.putExtra("liveid", item.getInfoid());
					ins.putExtra("user", userinfo);
					getActivity().startActivity(ins);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (item.getAdtype() == 0) {//跳转外链
					Intent intent5 = new Intent(getActivity(), JumpTo.class);
					intent5.putExtra("Title", item.getTitle());
					intent5.putExtra("Url", item.getUrl());
					intent5.putExtra("PicUrl", item.getTitleimg());
					getActivity().startActivity(intent5);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (item.getAdtype() == 2) {//跳转图集
					Intent internn = new Intent(getActivity(), PhtotActivity.class);
					internn.putExtra("news", item);
					internn.putExtra("id", item.getId());
					internn.putExtra("IsNews", ISNEWS);
					getActivity().startActivity(internn);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (item.getAdtype() == 3) {

				} else if (item.getAdtype() == 5) {//点播视频跳转
					getShortVideoById(item.getId() + "");
				}

			} else {
				// Regular rows are routed by newstype: 1 gallery, 3 and 7 project pages, 4 link
				// page, 5 short video, 55 and 66 JumpTo, anything else NewsDetail. Types 8, 9, 10
				// and 12 first need the detail record, for example type 9 fetches the news by id
				// and then opens the live page with its infoId.
				ISNEWS =0;
				if (item.getNewstype() == 1) {
					Intent internn = new Intent(getActivity(), PhtotActivity.class);
					internn.putExtra("news", item);
					internn.putExtra("id", item.getId());
					internn.putExtra("IsNews", ISNEWS);
					internn.putExtra("allowcomm", item.getAllowcomm());
					getActivity().startActivity(internn);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (item.getNewstype() == 3) {
					// 跳转专题
					Intent intent = new Intent(getActivity(), NewsProjectActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", item);
					intent.putExtra("id", item.getId());
					intent.putExtra("allowcomm", item.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (item.getNewstype() == 4) {// 跳转外链
					Intent intent = new Intent(getActivity(), NewsLinkActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", item);
					intent.putExtra("id", item.getId());
					intent.putExtra("allowcomm", item.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (item.getNewstype() == 5) {// 点播视频跳转
					getShortVideoById(item.getId() + "");
				}  else if (item.getNewstype() == 7) {

					Intent intent = new Intent(getActivity(), NewsProjectActivity_news.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", item);
					intent.putExtra("id", item.getId());
					intent.putExtra("allowcomm", item.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (item.getNewstype() == 8) {
					 getNewsById(item.getId(),item);
				} else if (item.getNewstype() == 9) {//跳转直播
					 getNewsById(item.getId(),item);
				}else if (item.getNewstype() == 10) {//跳转撕裂

					getNewsById(item.getId(),item);
				} else if (item.getNewstype() == 12) {

					getNewsById(item.getId(),item);
				}
				else if (item.getNewstype() == 55) {
					Intent intent5 = new Intent(getActivity(), JumpTo.class);
					intent5.putExtra("Title", item.getTitle());
					// For these two newstypes the URL passed to JumpTo is taken from the summary
					// field, not from getUrl.
					intent5.putExtra("Url", item.getSummary());
					intent5.putExtra("PicUrl", item.getTitleimg());
					getActivity().startActivity(intent5);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

				} else if (item.getNewstype() == 66) {
					Intent intent5 = new Intent(getActivity(), JumpTo.class);
					intent5.putExtra("Title", item.getTitle());
					intent5.putExtra("Url", item.getSummary());
					intent5.putExtra("PicUrl", item.getTitleimg());
					getActivity().startActivity(intent5);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

				} else {
					Intent intent = new Intent(getActivity(), NewsDetail.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", item);
					intent.putExtra("id", item.getId());
					intent.putExtra("allowcomm", item.getAllowcomm());
					getActivity().startActivity(intent);
				}
			}
		}
	};

	/**
	 * Requests pinned items for the channel and city and stores them in topMap by showpage.
	 */
	private void initTopDate(String citycode1) {//置顶
		String HttpUrl = MyTools.getRequestURL(getString(R.string.getAdInfoN));
		RequestParams requestParams = HttpUtil.getRequestParams();
		requestParams.put("channelid",channel_id);
		if (citycode1 != null && StringUtils.isNotBlank(citycode1)) {
			requestParams.put("citycode",citycode1);
		} else {
			requestParams.put("citycode",defuleCode);
		}
		HttpUtil.post(HttpUrl, requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The body is decoded with the platform default charset.
				String result = new String(arg2);
				// A blank body or "[]" leaves topMap as it was; a null parse result also returns
				// without changes.
				if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
					toplist = JSON.parseArray(result, NewsTop.class);
					if (toplist == null) {
						return;
					} else {
						for (NewsTop news : toplist) {

							topMap.put(news.getShowpage(), news);
						}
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
	 * 设置listview滑动监听事件
	 */
	private void Refresh() {
		// On pull-down the city code is read from preferences, so sharedPreferences must already
		// have been set by getUser, which the visibility handler does before the first load.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Clears the last fetched page before the first page is requested again.
				listpage =null;
				citycode = sharedPreferences.getString("code", "");
				initTopDate(citycode);//刷新置顶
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
						// Uses the city code currently held in the field, which onActivityResult
						// can change between refreshes.
						initpage( citycode);
						new FinishRefresh(mListView).execute();
					}
				});
	}

	/*
	 * 初始化新闻数据
	 */
	private void initNewsData(String citycode1) {
		// Resetting to 1 means the next bottom scroll continues from page 2 of the freshly loaded
		// list.
		pageN = 1;
		RequestParams requestParams = HttpUtil.getRequestParams();
		String HttpUrl = MyTools.getRequestURL(getString(R.string.getMoreWinterOlympicNews));
		requestParams.put("pagenow",pageN);
		// With channel_id 0 or negative, no request is sent and the empty state is shown.
		if (this.channel_id > 0) {
			requestParams.put("channels",channel_id);
			// A non-null columns argument is sent as columnid; otherwise an empty columns
			// parameter is sent instead.
			if (columns_id != null) {
				requestParams.put("columnid",columns_id);
			} else {
				requestParams.put("columns", "");// 普通新闻
			}
			// The device id is sent only when it is non-null and not blank.
			String uuid = MyTools.getUniquePsuedoID();
			// Here and below the null check and isNotBlank overlap, since isNotBlank is false for
			// null.
			if (uuid != null && StringUtils.isNotBlank(uuid)) {
				requestParams.put("deviceId",uuid);
			}
			// userid is sent only for a logged-in user read by getUser.
			if (userinfo != null) {
				requestParams.put("userid",userinfo.getId());
			}
			if (citycode1 != null && StringUtils.isNotBlank(citycode1)) {
				requestParams.put("citycode",citycode1);
			} else {
				requestParams.put("citycode",defuleCode);
			}
			HttpUtil.post(HttpUrl, requestParams, new AsyncHttpResponseHandler( ){
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String result = new String(arg2);
					if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
						NewsTopOne mn1 = JSON.parseObject(result,
								NewsTopOne.class);
						// The page count and page number come from the response, and the pinned
						// item is looked up by the page number the server returned, not by pageN.
						totalPage = mn1.getPageSize();
						newsList = mn1.getDatas();
						int pageNow = mn1.getPageNow();
						if (newsList.size() > 0) {
							mListView.setVisibility(View.VISIBLE);
							detail_loading.setVisibility(View.GONE);
							NewsTop top = topMap.get(pageNow);
							// 放置置顶消息
							if (newsList.size() >= 6 && top != null) {
								// Marking it "no" makes clicks route it by adtype. The same object
								// stays in topMap, so the flag sticks for later pages too.
								top.setIsnews("no");
								newsList.add(5, top);
							}
							// A new adapter is built on every full reload; initpage depends on
							// mAdapter wrapping this same newsList.
							mAdapter = new NewsTopAdapter(activity, channel_id,
									newsList, userinfo);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							mListView.setOnItemClickListener(ItemClick);//列表item点击事件
						} else {
							// An empty page shows the placeholder image and hides the list.
							noDate();
						}
					} else {
						noDate();
					}
					mListView.onRefreshComplete();
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
									  Throwable arg3) {

					noDate();
					T.showShort(activity, "网络错误");
				}

			});
		} else {
			noDate();
		}
	}

	/*
	 * 加载下一页新闻数据
	 */
	private void initpage(String citycode1) {
		RequestParams requestParams = HttpUtil.getRequestParams();
		String HttpUrl = MyTools.getRequestURL(getString(R.string.getMoreWinterOlympicNews));
		// Incremented before the request, so the page asked for is always one past the previous
		// request.
		pageN++;

		requestParams.put("pagenow",pageN);
		requestParams.put("pagenow", pageN);
		if (this.channel_id > 0) {
			requestParams.put("channels",channel_id);
			if (columns_id != null) {
				requestParams.put("columnid",columns_id);
			} else {
				requestParams.put("columns", "");
			}
			String uuid = MyTools.getUniquePsuedoID();
			if (uuid != null && StringUtils.isNotBlank(uuid)) {
				requestParams.put("deviceId",uuid);
			}
			if (userinfo != null) {
				requestParams.put("userid",userinfo.getId());
			}
			if (citycode1 != null && StringUtils.isNotBlank(citycode1)) {
				requestParams.put("citycode",citycode1);
			} else {
				requestParams.put("citycode",defuleCode);
			}
			HttpUtil.post(HttpUrl, requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String result = new String(arg2);
					if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
						NewsTopOne mn1 = JSON.parseObject(result,
								NewsTopOne.class);
						listpage = mn1.getDatas();
						totalPage = mn1.getPageSize();
						int pageNow = mn1.getPageNow();
						// Pages with no rows add nothing and leave the list unchanged.
						if (listpage.size() > 0) {
							NewsTop top = topMap.get(pageNow);
							// 放置置顶消息
							if (listpage.size() >= 6 && top != null) {
								top.setIsnews("no");
								listpage.add(5,top);
							}
							// Appends to the list the adapter already holds; this assumes a first
							// page was loaded into newsList.
							newsList.addAll(listpage);
							if (newsList != null && newsList.size() > 0) {
								if (mAdapter != null){
									mAdapter.notifyDataSetChanged();
								}
								mListView.onRefreshComplete();
								mListView
										.setOnItemClickListener(ItemClick);
							} else {
								T.show(context, "网络异常", Toast.LENGTH_SHORT);
							}
						}
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
									  Throwable arg3) {
					// On failure the placeholder is shown only if nothing has been loaded;
					// existing rows stay visible.
					if (newsList == null || newsList.isEmpty()) {
						noDate();
					}
					mListView.onRefreshComplete();
					T.showShort(activity, "网络错误");
				}

			});
		} else {
			noDate();
		}
	}

	/**
	 * Empty state: hides the list and shows the detail_loading image, which the handler hides
	 * again on the next load.
	 */
	private void noDate() {
		mListView.setVisibility(View.GONE);
		detail_loading.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取用户id
	 */
	private void getUser() {
		// Also assigns the sharedPreferences field that the pull-down listener reads.
		sharedPreferences = SPUtils.get(getActivity());
		String json = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(json)) {
			// userinfo is replaced only when stored login JSON is present; otherwise the previous
			// value is kept.
			userinfo = JSON.parseObject(json, Userinfo.class);
		}
		// A missing code yields "", which requests then replace with defuleCode.
		citycode = sharedPreferences.getString("code", "");
		cityName = sharedPreferences.getString("cityname", "");
	}

	private void initData() {
		this.pageN=1;
	}

	/**
	 * Loads banner items for the channel and city and merges in pinned items meant for the current
	 * page.
	 */
	private void initFocusNews(String city1) {
		RequestParams requestParams = HttpUtil.getRequestParams();
		String HttpUrl = MyTools.getRequestURL(getString(R.string.getFocusNews));
		if (this.channel_id > 0) {
			requestParams.put("channelid",channel_id);
			// 发送版块id、用户id
			if (userinfo != null) {
				requestParams.put("userid",userinfo.getId());
			}
			if (city1 != null && StringUtils.isNotBlank(city1)) {
				requestParams.put("citycode",city1);
			} else {
				requestParams.put("citycode",defuleCode);
			}
			HttpUtil.post(HttpUrl, requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String result = new String(arg2);
					if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
						mAutoPlayInfoList  = JSON.parseArray(result,NewsTop.class);
						if (mAutoPlayInfoList != null && mAutoPlayInfoList.size() > 0) {
							List<NewsTop> list = toplist;
							if (list != null) {
								for (NewsTop top : list) {//按置顶消息的位置插入轮播
									// Only pinned items whose showpage equals pageN and whose area
									// is 0 are placed in the banner.
									if (mAutoPlayInfoList.size() > 0 && top.getShowpage()==pageN){
										top.setIsnews("no");
										if(top.getArea() == 0) {
											// A location beyond the list appends at the end. For
											// example, with 3 banner items, location 5 appends at
											// index 3, while location 1 inserts at index 1 and
											// shifts the rest.
											if(mAutoPlayInfoList.size() <= top.getLocation()){
												mAutoPlayInfoList.add(top);
											}
											else {
												mAutoPlayInfoList.add(top.getLocation(),top);
											}
										}
									}
								}
							}
							// Banner clicks index into mAutoPlayInfoList by position, so the list
							// given here must stay in step with what the banner shows.
							topLayout.initialize(mAutoPlayInfoList).build();//说明：传入集合
							topLayout.setOnPageItemClickListener(onPageItemClickListener);
							topLayout.startPlaying();
						} else {
							// An empty parse, a blank or "[]" body, or a failed request keeps the
							// banner hidden.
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
	 * 轮播图点击事件
	 */
	private AutoPlayingViewPager_shouye1.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager_shouye1.OnPageItemClickListener() {

		@Override
		public void onPageItemClick(int position) {
			// Position indexes mAutoPlayInfoList, the same list passed to the banner.
			NewsTop info = mAutoPlayInfoList.get(position);
			// Routing matches the list's pinned-item branch but adds adtype 12, which constructs a
			// LiveUtil with the stored context, infoid and user.
			if (StringUtils.isNotBlank(info.getIsnews()) && info.getIsnews().equals("no")){
				try {
					MaiDianUtil.maidian_articleclick(getActivity(), "", MaiDianUtil.clicktext+"/"+info.getKeyword(), "/", info.getId()+"");
				}catch (Exception c){
				}
				ISNEWS =1;
				if (info.getAdtype() == 1) {

					getUser();
					Intent ins = new Intent(getActivity(),
							LiveNewsActivity.class);
					ins.putExtra("liveid", info.getInfoid());
					ins.putExtra("user", userinfo);
					getActivity().startActivity(ins);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);

				} else if (info.getAdtype() == 0) {//跳转外链
					Intent intent5 = new Intent(getActivity(), JumpTo.class);
					intent5.putExtra("Title", info.getTitle());
					intent5.putExtra("Url", info.getUrl());
					intent5.putExtra("PicUrl", info.getTitleimg());
					getActivity().startActivity(intent5);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (info.getAdtype() == 2) {//跳转图集
					Intent internn = new Intent(getActivity(),
							PhtotActivity.class);
					internn.putExtra("news", info);
					internn.putExtra("id", info.getId());
					internn.putExtra("IsNews", ISNEWS);
					getActivity().startActivity(internn);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (info.getAdtype() == 3) {


				} else if (info.getAdtype() == 12) {//跳转直播

					LiveUtil liveUtil = new LiveUtil(context,info.getInfoid(),userinfo);

				}

			}else {
				// Banner news handles only newstypes 1, 3 and 4 specially; every other type,
				// including the ones the list looks up by id, opens NewsDetail.
				ISNEWS =0;
				if (info.getNewstype() == 1) {//图集
					Intent intent2 = new Intent(getActivity(), PhtotActivity.class);
					intent2.putExtra("news", info);
					intent2.putExtra("id", info.getId());
					intent2.putExtra("IsNews", ISNEWS);
					intent2.putExtra("allowcomm", info.getAllowcomm());
					getActivity().startActivity(intent2);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);

				} else if (info.getNewstype() == 3) {
					Intent intent = new Intent(getActivity(),
							NewsProjectActivity.class);
					intent.putExtra("news", info);
					intent.putExtra("id", info.getId());
					intent.putExtra("isFromMain", false);
					intent.putExtra("allowcomm", info.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (info.getNewstype() == 4) {// 跳转外链
					Intent intent = new Intent(getActivity(),NewsLinkActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", info);
					intent.putExtra("id", info.getId());
					intent.putExtra("allowcomm", info.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Intent intent = new Intent(getActivity(),
							NewsDetail.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", info);
					intent.putExtra("id", info.getId());
					intent.putExtra("allowcomm", info.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}


		}
	};
	/*
	 * 收到消息 0 时加载置顶和新闻数据
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 0 drives each load. getUser runs first because it sets citycode and
			// sharedPreferences, which the requests and later pull-downs read.
			if (msg.what == 0) {
				detail_loading.setVisibility(View.GONE);
				getUser();
				initTopDate(citycode);//置顶新闻
				initNewsData(citycode);
				// Only channel 1 shows the update notice after loading.
				if(channel_id == 1) {
					initNotify();
				}
			}
			super.handleMessage(msg);
		}

		;
	};

	private void initNotify() {
		// One second after loading, the notice shows a fixed count of 8 in the ss_pattern_update
		// text, then hides two seconds later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// getString needs the fragment attached to its activity, so the notice is skipped
				// once it is detached.
				if (!isAdded()) return;
				int newsNumber = 8;
				notify_view_text.setText(String.format(getString(R.string.ss_pattern_update), newsNumber));
				notify_view.setVisibility(View.VISIBLE);
				//2s后消失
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
	public void onDestroyView() {
		super.onDestroyView();
		String TAG = "onDestroyView";
		Log.d(TAG,"channel_id = "+channel_id);
		// Dropping the adapter means a later initpage call only skips notifyDataSetChanged.
		mAdapter = null;
		topLayout.stopPlaying();
		HttpUtil.cancel();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		topLayout.stopPlaying();
		HttpUtil.cancel();
		String TAG = "NewsFragment";
		Log.d(TAG,"channel_id = "+channel_id);
	}

	public void onResume() {
		// The banner restarts only when it has items; getUser then refreshes the login and city
		// values on every resume.
		if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty()) {
			if(mAutoPlayInfoList.size()>0)
				topLayout.startPlaying();
		}
		getUser();
		super.onResume();
	}

	public void onPause() {
		topLayout.stopPlaying();
		super.onPause();
	}


	public void onClick(View v) {
		// Only the search view's id is handled; it opens the search page with the slide animation.
		switch (v.getId()) {
			case R.id.st_search://搜索页面
				Intent  intent = new Intent(activity, SearchNewsActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
				break;
		}
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 12 carries a new city; data must be non-null in that case. The code is used
		// by bottom loading until getUser or a pull-down reads preferences again.
		if (resultCode == 12) {
			citycode = data.getStringExtra("citycode");
			cityName = data.getStringExtra("cityname");
		}
	}


	/**
	 * fm, path, mid, title, pathType and jianjie are shared by both video lookups and overwritten
	 * by each response before launching playback.
	 */
	private String fm;
	private String path;
	String mid = "";
	String title = "";

	String pathType;

	String jianjie = "";
	private int ISNEWS;

	/**
	 * Looks up a short video by id and starts playback. The login is read straight from
	 * preferences through getLoginCustomer rather than from userinfo.
	 */
	private void getShortVideoById(String id) {
		RequestParams requestParams = HttpUtil.getRequestParams();
		String HttpUrl = MyTools.getRequestURL(getResources().getString(R.string.getShortVideoById));
		Userinfo user = getLoginCustomer(getActivity());
		requestParams.put("id", id);
		if (user != null) {
			requestParams.put("userid",user.getId());
		}
		HttpUtil.post(HttpUrl, requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				// Bodies that are blank, "[]" or 4 characters or fewer are ignored and nothing is
				// shown.
				if (StringUtils.isNotBlank(result)
						&& !result.equals("[]")
						&& result.length() > 4) {
					ShortVideoBean bean = JSON.parseObject(result,
							ShortVideoBean.class);
					FragmentActivity context = getActivity();
					fm = bean.getScreenshot();
					mid = bean.getVideoid();
					title = bean.getNAME();
					jianjie = bean.getIntroduction();

				path = bean.getSourceurl();
				// A missing or whitespace-only source URL shows the cannot-play toast.
				if (path != null && path.trim().length() != 0) {
					pathType = "null";
					if (path.startsWith("http")
							|| path.startsWith("rtmp")) {

						if (path.startsWith("rtmp")) {
							pathType = "live";
						} else if (path.startsWith("http")
								&& path.contains(".flv")) {
							pathType = "live";
						} else {
							pathType = "record";
						}
						String ipAddress1 = path.substring(7).split("/")[0];
						Log.d("ipAddress1",ipAddress1);

						VideoActivity_short.intentTo1(context, path, pathType, "1",
								fm, mid, title, jianjie, "0",bean.getPublishtime(),bean.getId()+"",bean.getIscollect()+"");

                    } else {
                        // A source that starts with neither http nor rtmp cannot be played here.
                        Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                }
                }
            }
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
            }
        });
    }
    NewsTop detailNews;
    //根据新闻id获取新闻详情
    private void getNewsById(int id,NewsTop mynews) {
        RequestParams requestParams = HttpUtil.getRequestParams();
        // Uses the context captured in onCreate.
        String HttpUrl = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
        requestParams.put("newsid",id);
        HttpUtil.post(HttpUrl, requestParams, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result)
                        && !result.equals("[]")) {
                    detailNews = JSON.parseObject(result,
                            NewsTop.class);
                    if(mynews.getNewstype() ==8){//直播
                     // Type 8 goes to the live-event lookup with the detail's infoId.
                     getShortVideoByIdzhibo(detailNews.getInfoId()  + "");
                    } else if (mynews.getNewstype() ==9){//直播
                     if(detailNews.getInfoId() != null) {
                         LiveEntity liveInfo = new LiveEntity();
                         // infoId must be a numeric string, because it is parsed as an int to
                         // build the LiveEntity passed to the live page.
                         liveInfo.setId(Integer.parseInt(detailNews.getInfoId()));
                         Intent ins = new Intent(getActivity(),
                                 LiveNewsActivity.class);
                         ins.putExtra("live", liveInfo);
                         ins.putExtra("user", userinfo);
                         getActivity().startActivity(ins);
                         getActivity().overridePendingTransition(
                                 R.anim.slide_in_right, R.anim.slide_out_left);
                     }
                    }else if(mynews.getNewstype() ==10) {//撕裂
                        if(detailNews.getInfoId() != null) {
                            Intent intent = new Intent(context,
                                    StretchDetailsActivity.class);
                            // Type 10 opens the stretch details page, passing infoId as a string
                            // id.
                            intent.putExtra("id", detailNews.getInfoId() + "");
                            startActivity(intent);
                            getActivity().overridePendingTransition(
                                    R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else if(mynews.getNewstype() ==12) {
                        if(detailNews.getInfoId() != null) {
                            // Type 12 reuses the short-video lookup with the detail's infoId.
                            getShortVideoById(detailNews.getInfoId()  + "");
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
     * Fetches a live event by id and picks which stream to play from its state.
     */
    private void getShortVideoByIdzhibo(String id) {
        RequestParams requestParams = HttpUtil.getRequestParams();
        String HttpUrl = MyTools.getRequestURL(getActivity().getResources().getString(R.string.getLiveEventById));

        Userinfo user = getLoginCustomer(getActivity());
        requestParams.put("id",id);
        if (user != null) {
            requestParams.put("userid",user.getId());
        }

        HttpUtil.post(HttpUrl, requestParams, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
                if (StringUtils.isNotBlank(result)
                        && !result.equals("[]")
                        && result.length() > 4) {
                    LiveVideoBean bean = JSON.parseObject(result,
                            LiveVideoBean.class);
                    FragmentActivity context = getActivity();
                    path = bean.getRtmpurl();



                    fm = bean.getCapture();
                    mid = bean.getActid()+"";
                    path = bean.getRtmpurl();
                    // "offline" plays the recording URL and "online" the rtmp URL; a null or other
                    // state keeps the rtmp URL set just above.
                    if(bean.getState() !=null) {
                        if(bean.getState().equals("offline")) {//录播
                            path = bean.getRecordurl();
                        } else if(bean.getState().equals("online")) {//直播

                            path = bean.getRtmpurl();
                        }

                    }

                    // Uses the same http/rtmp classification as the short-video lookup; a null
                    // path or any other scheme shows the not-live toast.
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
                        String ipAddress1 = path.substring(7).split("/")[0];
                        Log.d("ipAddress1",ipAddress1);
                        VideoActivity2_zbtwByTx.intentTo1(context, path, pathType, "1", fm, bean.getActid()+"", bean.getName(), bean.getDescription(),"1",bean.getStarttime(),bean.getId()+"","");
                    }else{
                        Toast.makeText(getActivity(), "当前未开启直播", Toast.LENGTH_LONG).show();
                    }


                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

                // Failures show a network toast.
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();

            }

        });
    }
	/**
	 * Returns the stored login as a Userinfo, or null when no login JSON is saved; unlike getUser
	 * it does not touch the fragment's fields.
	 */
	public static Userinfo getLoginCustomer(Context context) {
		String json = SPUtils.get(context).getString("loginUser", "");
		if (StringUtils.isNotBlank(json)) {
			return JSON.parseObject(json, Userinfo.class);
		}
		return null;
	}

}
