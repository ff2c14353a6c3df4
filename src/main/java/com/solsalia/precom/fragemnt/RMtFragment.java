/*
 * Shows one channel's news feed as a pull-to-refresh list with an auto-playing banner header, and
 * opens the matching screen when a row or banner page is tapped. When the fragment becomes
 * visible, the handler runs SET_NEWSLIST. That step reloads user and city from preferences,
 * requests ads and banner items, and loads page one. A pull-down does the same and also refetches
 * the resource posts, the dmpt list and the emergency item, which live in static fields of
 * Welcome. initNewsData merges these into page one. Reaching the last row makes initpage append
 * the next page, with pageN and topnum carrying the paging state between these calls.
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
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.JumpTo;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.NewsProjectActivity_news;
import com.solsalia.precom.activity.PaperActivity;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.SearchNewsActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.TopNewsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.activity.Welcome;
import com.solsalia.precom.activity.dmpt.bean.DmptListBean;
import com.solsalia.precom.adapter.AutoPlayingViewPager;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.adapter.NoDateAdapter;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.CityEntity;
import com.solsalia.precom.entity.LiveEntity;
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

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class RMtFragment extends Fragment implements View.OnClickListener {
	/**
	 * Channel id from the "id" argument, 0 when there are no arguments; it goes with every list,
	 * ad and banner request, and the list requests in initNewsData, initpage and initnewdatepage
	 * are not sent when it is not positive.
	 */
	int channel_id;
	/**
	 * Base index for splicing resource posts: initNewsData sets it to the first page's row count
	 * minus 8, and the paging methods reuse it unchanged, so posts on later pages are still placed
	 * at topnum+2+i*3 counted from the start of the whole list.
	 */
	int topnum = 0;
	int flag = 0;
	private String columns_id;
	Activity activity;
	private PullToRefreshListView mListView;
	/**
	 * Banner items from initFocusNews plus the area-0 ads merged into them; the banner click
	 * listener indexes this list by page position, so it must match the list the banner was built
	 * from.
	 */
	private List<NewsTop> mAutoPlayInfoList;
	private AutoPlayingViewPager topLayout;
	private String path;
	String pathType;
	private String fm;
	String mid = "";
	String title = "";
	String jianjie = "";
	public static final int SET_NEWSLIST = 0;
	private Context context;
	private boolean isCode;
	ImageView detail_loading;
	private String isUp = " ";
	List<CityEntity> city;
	NewsTopAdapter  mAdapter;
	/**
	 * The rows shown by the list. A page-one load replaces this reference, while later pages are
	 * appended to it in place and only notify the existing adapter.
	 */
	List<NewsTop> newsList=new ArrayList<NewsTop>();
	/**
	 * Holds the latest page fetched by initpage or initnewdatepage, after pinned rows are dropped
	 * and ads merged, before it is appended to newsList.
	 */
	List<NewsTop> listpage = new ArrayList<NewsTop>();
	List<NewsTop> listqt = new ArrayList<NewsTop>();
	private int page;
	private Dialog progressDialog = null;
	private View topView;

	RelativeLayout city_layout;
	TextView etSearch;
	TextView section_text, item_title, publish_time;
	ImageView etSubscribe;
	ImageView tv_city;
	ImageView large_image;
	private RelativeLayout notify_view;
	private TextView notify_view_text;
	private TextView tv;
	/**
	 * Ads from initTopDate. An ad is merged only on the page equal to its showpage; area 0 places
	 * it in the banner, any other area in the list. An empty or failed response keeps the previous
	 * ads.
	 */
	List<NewsTop> toplist = new ArrayList<NewsTop>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Assigned only in getUser, so the refresh and paging listeners that read it depend on
	 * onResume or the SET_NEWSLIST handler having run first.
	 */
	private SharedPreferences sharedPreferences;
	SearchBar mSearchBar;
	String cityName, citycode;
	String defuleCity = "长春";
	String defuleCode = "0431";
	private ListView lv;
	String text;
	String code;
	private NoDateAdapter noAapter;
	private Userinfo userinfo;

	NewsTop detailNews;
	/**
	 * 1 while handling an ad (isnews is "no"), 0 for an ordinary news item; passed to the photo
	 * viewer as "IsNews".
	 */
	private int ISNEWS;
	private int allowcomm;
	/**
	 * Reset to 1 by a pull-down, by SET_NEWSLIST and by initNewsData, and incremented before each
	 * next-page request; ads are matched against it through their showpage.
	 */
	private int pageN;// 内容列表页数

	private int totalPage;// 页数
	private int pageNow;

	private String[] nodate = { "暂时还没有新闻！" };

	private static final String TAG = "NewsFragment";

	/**
	 * Reads the text, channel and columns arguments, builds an empty adapter and starts the city
	 * list request. The news list itself is not requested here; the request happens when the
	 * fragment becomes visible.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		text = args != null ? args.getString("text") : "";
		channel_id = args != null ? args.getInt("id", 0) : 0;
		columns_id = args != null ? args.getString("columns") : "";
		context = getActivity();
		newsList = new ArrayList<NewsTop>();
		
		// activity was set in onAttach, which the fragment lifecycle runs before onCreate;
		// userinfo is still null here because getUser has not run yet.
		mAdapter = new NewsTopAdapter(activity,channel_id,newsList,userinfo);
		topnum=0;
		cityList();
		initData();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	/**
	 * Starts a page-one load each time the fragment becomes visible. With rows already present the
	 * message is posted at once; otherwise a short-lived background thread posts it after a 2 ms
	 * sleep. handleMessage still runs on the thread the handler was created on, not the background
	 * thread. Either way SET_NEWSLIST reloads page one, so the list is refetched on every visit.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {

			if (newsList != null && newsList.size() != 0) {
				handler.obtainMessage(SET_NEWSLIST).sendToTarget();
			} else {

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
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Inflates the banner header and adds it to the list. It runs from onCreateView, before any
	 * adapter is set, which ListView on older platform versions requires for header views. The
	 * SearchBar gets this fragment as listener for its subscribe and city controls.
	 */
	private void addView() {
		topView = LayoutInflater.from(getActivity()).inflate(
				R.layout.top_lunbo_plain, null);
		topLayout = (AutoPlayingViewPager) topView.findViewById(R.id.banner);
		mSearchBar = new SearchBar(getActivity());
		mSearchBar.setEtSubscribeClickListener(this);
		mSearchBar.setCityClickListener(this);

		lv.addHeaderView(topView);
	}

	/**
	 * Builds the list and takes the search, city and subscribe controls from the host activity's
	 * layout rather than from this fragment's view. It also prepares a loading dialog. No adapter
	 * is set here; the first one is set when a page-one response arrives.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_fragment, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv = mListView.getRefreshableView();

		// These ids must exist in the host activity's layout, or the lookups and listener calls
		// below fail. setOnClickListener replaces any earlier listener, so when several of these
		// fragments share one host, the one that created its view last handles the clicks.
		tv_city = (ImageView) getActivity().findViewById(R.id.citys);
		etSearch = (TextView) getActivity().findViewById(R.id.st_search);

		city_layout = (RelativeLayout) getActivity().findViewById(
				R.id.city_layout);
		etSubscribe = (ImageView) getActivity().findViewById(R.id.subscribe_img);

		etSearch.setOnClickListener(this);

		tv_city.setOnClickListener(this);

		etSubscribe.setOnClickListener(this);

		detail_loading = (ImageView) view.findViewById(R.id.detail_loading);

		notify_view = (RelativeLayout) view.findViewById(R.id.notify_view);
		notify_view_text = (TextView) view.findViewById(R.id.notify_view_text);

		addView();

		progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");

		// Registers the pull-down and last-row listeners; it must run after mListView and
		// sharedPreferences-dependent code paths are reachable, that is after the list view is
		// found above.
		Refresh();
		return view;
	}

	
	/**
	 * Wires the two ways the list reloads: pulling down refetches everything from page one, and
	 * reaching the last visible row fetches the next page through initpage. The mode is
	 * PULL_FROM_START, so the pull-up callback stays empty and paging depends only on the last-row
	 * listener.
	 */
	private void Refresh() {
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Reads the city code from preferences on each pull, so a city saved on
						// another screen is used without waiting for onResume.
						citycode = sharedPreferences.getString("code", "");
						// These requests all run at the same time, so when initNewsData's response
						// arrives it merges whatever Welcome.listqt, Welcome.dmptlist and
						// Welcome.newstf hold then, which may still be the values from the
						// previous load.
						initFocusNewsxqt1();// 资源贴
						getdmptList();
						// pageN goes back to 1 before the ad and list requests, so ads with
						// showpage 1 are matched against the new first page.
						pageN = 1;
						inittfxw();
						initTopDate(citycode);
						initFocusNews(citycode);
						// With no user, the page is loaded through initNews, which itself calls
						// initNewsData when it succeeds. With a user, initNewsData is called
						// directly with citycode.
						if(userinfo==null){
							initNews(pageN,citycode);
						}else{
							initNewsData(citycode);
						}
						
						new FinishRefresh(mListView).execute();
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});

		mListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						String ur = sharedPreferences
								.getString("loginUser", "");
						Userinfo user = null;
						if (StringUtils.isNotBlank(ur)) {
							user = JSON.parseObject(ur, Userinfo.class);
						}

						if (user != null && user.getColumns() != null) {
							user.getColumns();
						}
						// Each call advances pageN by one before sending, whether or not the
						// previous page has arrived.
						initpage(citycode);
						new FinishRefresh(mListView).execute();
					}
				});

	}

	
	/**
	 * Requests the channel's ads, filtered by city when a code is given, and stores them in
	 * toplist. Nothing is redrawn here; the ads take effect the next time initNews, initNewsData,
	 * a paging call or initFocusNews merges toplist.
	 */
	private void initTopDate(String code) {
		String url = MyTools
				.getRequestURL(getString(R.string.getAdInfoN));
		RequestParams params = HttpUtil.getRequestParams();
		params.put("channelid", channel_id);
		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String rs = new String(responseBody);
				// A blank body or a literal "[]" leaves toplist holding the previous ads.
				if (StringUtils.isNotBlank(rs) && !rs.equals("[]")) {
					toplist = JSON.parseArray(rs, NewsTop.class);

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}

		});
	}

	/**
	 * Loads the city list into city; an empty or failed response leaves the previous value.
	 */
	private void cityList() {
		String url = MyTools.getRequestURL(getString(R.string.cityList));

		HttpUtil.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String rs = new String(responseBody);
				if (StringUtils.isNotBlank(rs) && !rs.equals("[]")) {
					city = JSON.parseArray(rs, CityEntity.class);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}

		});
	}

	//获得一个栏目下分页新闻
	private void initNews(final int page,final String code) {
		// 新闻数据
		RequestParams params = HttpUtil.getRequestParams();
		// Loads one page of the channel with the device id, the user id (an empty string when
		// logged out) and an optional city code. On a non-empty response it shows that page with
		// ads merged right away and also calls initNewsData. If initNewsData's own response has
		// rows, it replaces both newsList and the adapter with the fully merged first page.
		String url = MyTools
				.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
		params.put("pagenow", page);
		params.put("channels", channel_id);

		// The device id is sent only when it is not blank.
		String deviceId = MyTools.getUniquePsuedoID();
		if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
			params.put("deviceId", deviceId);
		}
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		} else {
			params.put("userid", "");
		}

		if (code != null && StringUtils.isNotBlank(code)) {
			
			params.put("citycode", code);
		}
		
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String rs = new String(responseBody);
				if (StringUtils.isNotBlank(rs) && !rs.equals("[]")) {
					NewsTopOne news = JSON.parseObject(rs, NewsTopOne.class);
					totalPage = news.getPageSize();
					newsList = new ArrayList<NewsTop>();
					newsList = news.getDatas();
					pageNow = news.getPageNow();
					
					// Fires a second request for page one; the adapter built below is what the
					// user sees until that response arrives.
					initNewsData(code);
					if (newsList.size() > 0) {
						for (int i = 0; i < newsList.size(); i++) {
							int istop = newsList.get(i).getIstop();
						}
						mListView.setVisibility(View.VISIBLE);
						detail_loading.setVisibility(View.GONE);
						// Merges each ad whose showpage equals pageN. The ad is marked isnews "no"
						// so the click handlers treat it as an ad. A non-zero area puts it into
						// the list at its location index, or at the end when location is at or
						// past the size. Example: with 10 rows, an ad at location 3 becomes row 3,
						// and one at location 12 is appended as row 10. Area-0 ads are only marked
						// here.
						if(toplist!=null){
							for (NewsTop ad : toplist) {	
							if(newsList.size() > 0 && ad!=null&& ad.getShowpage()==pageN){
								ad.setIsnews("no");
								if(ad.getArea()!=0){
									if(newsList.size()<=ad.getLocation()){
										newsList.add(ad);
									}else{
										newsList.add(ad.getLocation(),ad);
									}
								}
								
							}
						  }
						}
						mAdapter = new NewsTopAdapter(activity,channel_id,newsList,userinfo);
						mListView.setAdapter(mAdapter);
						mListView.setOnItemClickListener(ItemClick);
						mAdapter.notifyDataSetInvalidated();
						mListView.setOnItemClickListener(ItemClick);//点击事件


					}

				}
				// Ends the pull-down indicator on every success, including an empty response; the
				// failure branch only shows a toast and does not call onRefreshComplete.
				mListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				T.showShort(activity, "网络错误");
			}

		});

	}

	/**
	 * Builds the full first page in order: server rows, ads, resource posts, a dmpt placeholder,
	 * then the emergency item. It then installs a new adapter over the result. Nothing is
	 * requested when channel_id is not positive. An empty response, or one without rows, leaves
	 * the current list on screen.
	 */
	private void initNewsData(String code) {
		
		// pageN is forced back to 1 so the ad merge and the emergency check below treat this as
		// the first page, and later paging continues from page 2.
		pageN = 1;
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
		params.put("pagenow", pageN);
		if (channel_id > 0) {

			params.put("channels", channel_id);

			String deviceId = MyTools.getUniquePsuedoID();
			if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
				params.put("deviceId", deviceId);
			}
			// Unlike initNews, no userid parameter at all is sent when logged out.
			if (userinfo != null) {
				
				params.put("userid", userinfo.getId());
			}

			if (code != null && StringUtils.isNotBlank(code)) {
				params.put("citycode", code);
			}
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String rs = new String(responseBody);
					if (StringUtils.isNotBlank(rs) && !rs.equals("[]")) {
						NewsTopOne news = JSON
								.parseObject(rs, NewsTopOne.class);
						totalPage = news.getPageSize();
						newsList = news.getDatas();
						pageNow = news.getPageNow();
						// With no rows nothing below runs, so ads, resource posts, the placeholder
						// and the emergency item only appear alongside at least one news row.
						if (newsList.size() > 0) {
							mListView.setVisibility(View.VISIBLE);
							detail_loading.setVisibility(View.GONE);

							// Same ad merge as in initNews: only ads for the current page with a
							// non-zero area go into the list, at their location or at the end.
							if(toplist!=null){
								for (NewsTop ad : toplist) {	
								if(newsList.size() > 0 && ad!=null&& ad.getShowpage()==pageN){
									ad.setIsnews("no");
									if(ad.getArea()!=0){
										if(newsList.size()<=ad.getLocation()){
											newsList.add(ad);
										}else{
											newsList.add(ad.getLocation(),ad);
										}
									}
									
								}
							  }
							}
						
							
							//资源帖
							topnum=newsList.size()-8;
							// topnum is the row count after ads minus 8, and with fewer than 8
							// rows no resource posts are inserted. Post i goes to index
							// topnum+2+i*3 while that index is inside the list, or is appended
							// when it equals the size. Example: 12 rows give topnum 4, so posts
							// land at 6, 9 and 12, and the fourth is appended at 15. A fifth would
							// need index 18 with only 16 rows and is skipped.
							if(topnum>=0){//新闻少于8条不显示
							
							for(int i=0;i<Welcome.listqt.size();i++){
									if(i*3<newsList.size() && i*3<newsList.size()){
										if(topnum+2+i*3<newsList.size()){
											newsList.add(topnum+2+i*3, Welcome.listqt.get(i));
										}
									} 
									if(topnum+2+i*3==newsList.size() ){
										newsList.add( Welcome.listqt.get(i));
										}
								}
							}
							  
            	            // A placeholder item of newstype 66 is inserted at index 4 whenever
            	            // the dmpt list is not empty. If the list has fewer than 4 items at
            	            // this point, the placeholder is appended instead.
            	            if(Welcome.dmptlist.size()>0){
            	            	NewsTop newstop=new NewsTop();
            	            	newstop.setNewstype(66);
            	            	newstop.setTitle("aaa");
            	            	newsList.add(Math.min(4, newsList.size()),newstop);
						     }
							   
            	            // pageN was set to 1 at the start of this method, so a non-null
            	            // Welcome.newstf is placed at row 0, above the placeholder and
            	            // everything merged before it.
            	            if(pageN==1){
            	            	if(Welcome.newstf==null){
            	            		
            	            	}else{
									newsList.add(0, Welcome.newstf);
								}
							} 
							
							mAdapter= new NewsTopAdapter(activity, channel_id,
									newsList, userinfo);
							mListView.setAdapter(mAdapter);
							mListView.setOnItemClickListener(ItemClick);// 点击事件

						}
					}
					// Ends the pull-down indicator whether or not the response had rows; the
					// failure branch leaves it running.
					mListView.onRefreshComplete();
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {

				}
			});

		}
	}

	
	/**
	 * Loads the next page from the getAllNews endpoint and appends it to newsList. It takes the
	 * same steps as initpage: pinned rows (istop above 0) are dropped, ads are merged, resource
	 * posts are continued, and the existing adapter is notified instead of being rebuilt.
	 */
	private void initnewdatepage(String code) {

		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getAllNews));
		// pageN advances before the request is built, so the next call asks for the following page
		// even if this one fails or, when channel_id is not positive, is never sent.
		pageN = pageN + 1;

		params.put("pagenow", pageN);

		if (channel_id > 0) {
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

			if (code != null && StringUtils.isNotBlank(code)) {
				params.put("citycode", code);
			}
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String rs = new String(responseBody);
					Log.e("新闻",  "新闻");
					if (StringUtils.isNotBlank(rs) && !rs.equals("[]")) {
						NewsTopOne news = JSON
								.parseObject(rs, NewsTopOne.class);

					
						listpage = news.getDatas();
						
						totalPage = news.getPageSize();

						pageNow = news.getPageNow();

						if (listpage.size() > 0) {
					
							
							// Walks backwards so that removing a pinned row does not shift the
							// rows still to be checked.
							for (int i = listpage.size() - 1; i >= 0; i--) {
									if (listpage.get(i).getIstop() > 0) {
										listpage.remove(i);						
						
								}					
							}
							
							// Ads are matched against the new pageN and merged into this page
							// alone, before it joins newsList, so an ad's location counts from
							// this page's first row.
							if(toplist!=null){
								for (NewsTop ad : toplist) {	
								if(listpage.size() > 0 && ad!=null&& ad.getShowpage()==pageN){
									ad.setIsnews("no");
									if(ad.getArea()!=0){
										if(listpage.size()<=ad.getLocation()){
											listpage.add(ad);
										}else{
											listpage.add(ad.getLocation(),ad);
										}
									}
									
								}
							  }
							}   	
							newsList.addAll(listpage);
								// Resource posts continue as in initpage: inserts start at post
								// (pageN-1)*4, each at topnum+2+i*3 in the whole list.
								for(int i=0;i<Welcome.listqt.size();i++){
									if(i>=(pageN-1)*4){
										if(topnum+2+i*3<newsList.size())//防止溢出奔溃
										{
											Log.e("索引aa",  "索引aa"+ (topnum+2+i*3));

											newsList.add(topnum+2+i*3, Welcome.listqt.get(i));
										}
										}
									if(topnum+2+i*3==newsList.size()){
										newsList.add( Welcome.listqt.get(i));
									}
									}
							
								// Notifies the existing adapter instead of setting a new one; this
								// is skipped when mAdapter is null, as it is after onDestroyView.
								if (newsList != null && newsList.size() > 0 && mAdapter!= null) {
								mAdapter.notifyDataSetChanged();
								mListView.setOnItemClickListener(ItemClick);// 点击事件
							}
						}

					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					T.showShort(activity, "网络错误");
				}
			});

		}
	}

	/**
	 * Loads the next page of the channel when the last row becomes visible and appends it to
	 * newsList. Pinned rows are dropped from it, ads for the new page are merged into it, resource
	 * posts are continued at topnum+2+i*3, and the current adapter is notified.
	 */
	private void initpage(String code) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools
				.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
		// Incremented before sending, so pageN already names the requested page when the ad merge
		// below compares showpage with it.
		pageN = pageN + 1;

		params.put("pagenow", pageN);

		if (channel_id > 0) {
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

			if (code != null && StringUtils.isNotBlank(code)) {
				params.put("citycode", code);
			}
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String rs = new String(responseBody);					
					if (StringUtils.isNotBlank(rs) && !rs.equals("[]")) {
						NewsTopOne news = JSON
								.parseObject(rs, NewsTopOne.class);							
						listpage = news.getDatas();
						totalPage = news.getPageSize();
						pageNow = news.getPageNow();		
						if (listpage.size() > 0) {					
							for (int i = listpage.size() - 1; i >= 0; i--) {
									if (listpage.get(i).getIstop() > 0) {
										listpage.remove(i);									
								}					
							}							
							if(toplist!=null){
								for (NewsTop ad : toplist) {	
								if(listpage.size() > 0 && ad!=null&& ad.getShowpage()==pageN){
									ad.setIsnews("no");
									if(ad.getArea()!=0){
										if(listpage.size()<=ad.getLocation()){
											listpage.add(ad);
										}else{
											listpage.add(ad.getLocation(),ad);
										}
									}
									
								}
							  }
							}   							
							//资源贴
							newsList.addAll(listpage);
							
							// Inserts are limited to posts from index (pageN-1)*4 on: posts 4
							// onward on page 2, 8 onward on page 3. Each goes at topnum+2+i*3
							// counted over the whole list, using the topnum set by page one. The
							// append check after the insert applies to every post, whatever its
							// index.
							for(int i=0;i<Welcome.listqt.size();i++){
								if(i>=(pageN-1)*4){
									if(i*3<newsList.size() )//防止溢出奔溃
									{
										if(topnum+2+i*3<newsList.size()){
											Log.e("索引",  "索引"+ topnum+"2"+i*3);
											newsList.add(topnum+2+i*3, Welcome.listqt.get(i));
										}
										
									}
									}
								if(topnum+2+i*3==newsList.size()){
									newsList.add( Welcome.listqt.get(i));
									}
								}
							
								// mAdapter is expected to exist here from an earlier page-one
								// load.
								if (newsList != null && newsList.size() > 0) {							
								mAdapter.notifyDataSetChanged();
								mListView.setOnItemClickListener(ItemClick);//点击事件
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
	}

	/**
	 * Loads the logged-in user, the city code and the city name from preferences into fields, and
	 * assigns sharedPreferences. It runs on each resume, before each SET_NEWSLIST load and before
	 * opening a live page, so later requests use the latest login and city. When no user is
	 * stored, userinfo keeps its previous value instead of being cleared.
	 */
	private void getUser() {
		sharedPreferences = SPUtils.get(context);
		String user = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(user)) {
			userinfo = JSON.parseObject(user, Userinfo.class);
		}
		citycode = sharedPreferences.getString("code", "");
		
		cityName = sharedPreferences.getString("cityname", "");
	}

	/**
	 * Resets paging to page 1 and clears the resource-post base.
	 */
	private void initData() {
		pageN = 1;
		topnum=0;

	}
		
	//标题栏焦点图
	private void initFocusNews(String code) {
		// Requests the banner items for the channel and city and merges the current page's area-0
		// ads into them at their location. It then rebuilds the banner header and starts
		// auto-play.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getFocusNews));
		params.put("channelid", channel_id);

		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}
		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String rs = new String(responseBody);
				if (StringUtils.isNotBlank(rs) && !rs.equals("[]")) {
					mAutoPlayInfoList = JSON.parseArray(rs, NewsTop.class);
					if (mAutoPlayInfoList != null
							&& mAutoPlayInfoList.size() > 0) {
						if(toplist!=null){
						for (NewsTop ad : toplist) {	
						// Only area-0 ads are inserted here. Example: with 3 banner items, an ad
						// at location 1 becomes the second page, and one at location 5 is appended
						// as the fourth.
						if(mAutoPlayInfoList.size() > 0 && ad.getShowpage()==pageN){
							ad.setIsnews("no");
							if(ad.getArea()==0){
								if(mAutoPlayInfoList.size()<=ad.getLocation()){
									mAutoPlayInfoList.add(ad);
								}else{
									mAutoPlayInfoList.add(ad.getLocation(),ad);
								}
							}
							
						}
					  }
					}	
				
						// If the response is empty or the call fails, the banner is hidden; a
						// later success shows it again.
						topLayout.setVisibility(View.VISIBLE);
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
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				topLayout.setVisibility(View.GONE);
			}

		});
	}

	
	
	//资源贴
	private void initFocusNewsxqt() {
		// Fetches resource posts with a fixed userid and appends them to the end of newsList under
		// a new adapter; a failure hides the banner.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getFocusNews));
		params.put("userid", "6021");

		
		String url1 = MyTools.getRequestURL(getString(R.string.getOtherNews));
		
		HttpUtil.post(url1, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String rs = new String(responseBody);
				if (StringUtils.isNotBlank(rs) && !rs.equals("[]")) {
					listqt = JSON.parseArray(rs, NewsTop.class);
					newsList.addAll(listqt);
					mAdapter = new NewsTopAdapter(activity,channel_id,newsList,userinfo);
					mListView.setAdapter(mAdapter);
					mListView.setOnItemClickListener(ItemClick);
					mAdapter.notifyDataSetInvalidated();
					mListView.setOnItemClickListener(ItemClick);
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
	 * Fetches a live event by id and opens the live player on it. The stream URL depends on the
	 * event state: "offline" uses the recording URL, while "online" or any other state uses the
	 * rtmp URL. A response of four characters or fewer, such as "[]" or "{}", opens nothing.
	 */
	private void getShortVideoByIdzhibo(String eventId) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getActivity().getResources()
				.getString(R.string.getLiveEventById));
		Userinfo user = getLoginCustomer(getActivity());
		params.put("id", eventId);
		if (user != null) {
			params.put("userid", user.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String rs = new String(responseBody);
				if (StringUtils.isNotBlank(rs) && !rs.equals("[]")
						&& rs.length() > 4) {
					LiveVideoBean video = JSON.parseObject(rs,
							LiveVideoBean.class);
					FragmentActivity activity = getActivity();
					path = video.getRtmpurl();
					fm = video.getCapture();
					mid = video.getActid() + "";
					path = video.getRtmpurl();

					if (video.getState() != null) {
						if (video.getState().equals("offline")) {

							path = video.getRecordurl();
						} else if (video.getState().equals("online")) {
							path = video.getRtmpurl();
						}
					}

					pathType = "live";
					if (path != null && (path.startsWith("http") || path.startsWith("rtmp"))) {
						if (path.startsWith("rtmp")) {
							pathType = "live";
						} else if (path.startsWith("http")) {

							if (path.contains(".flv")) {

								pathType = "live";
							} else {

								pathType = "record";
							}

						}
						String ipAddress = path.substring(7).split("/")[0];
						Log.d("ipAddress1", ipAddress);
					} else {
						// A missing path, or one that is neither http nor rtmp, opens no player.
						Toast.makeText(getActivity(), "当前未开启直播", Toast.LENGTH_LONG)
								.show();
						return;
					}

					// If the event state is neither "offline" nor "online", path keeps the rtmp
					// URL.
					VideoActivity2_zbtwByTx.intentTo1(activity, path,
							pathType, "1", fm, mid,
							video.getName(), video.getDescription(), "1",
							video.getStarttime(), video.getId() + "", "");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
			}

		});
	}

	/**
	 * Parses the stored login user from preferences and returns null when none is stored. It is
	 * static and reads preferences afresh each time, independent of the userinfo field.
	 */
	public static Userinfo getLoginCustomer(Context context) {
		SharedPreferences sharedPreferences = SPUtils.get(context);
		String user = sharedPreferences.getString("loginUser", "");
		Userinfo info = null;
		if (StringUtils.isNotBlank(user)) {
			info = JSON.parseObject(user, Userinfo.class);
			return info;
		}
		return info;
	}

	/**
	 * Fetches a short video by id and opens the short-video player with its source URL,
	 * screenshot, title and introduction. The player type follows the same rules as for live
	 * events. A blank URL, a URL starting with neither http nor rtmp, or a failed request shows a
	 * toast instead.
	 */
	private void getShortVideoById(String videoId) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getResources().getString(
				R.string.getShortVideoById));
		Userinfo user = getLoginCustomer(getActivity());
		params.put("id", videoId);
		if (user != null) {
			params.put("userid", user.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String rs = new String(responseBody);

				if (StringUtils.isNotBlank(rs) && !rs.equals("[]")
						&& rs.length() > 4) {
					ShortVideoBean video = JSON.parseObject(rs,
							ShortVideoBean.class);
					FragmentActivity activity = getActivity();

					fm = video.getScreenshot();
					mid = video.getVideoid();
					title = video.getNAME();
					jianjie = video.getIntroduction();
					path = video.getSourceurl();

					if (path != null && path.trim().length() != 0) {
						// Inside the prefix check this is always replaced by "live" or "record",
						// so "null" never reaches the player.
						pathType = "null";
						if (path.startsWith("http") || path.startsWith("rtmp")) {
							if (path.startsWith("rtmp")) {
								pathType = "live";
							} else if (path.startsWith("http")) {

								if (path.contains(".flv")) {

									pathType = "live";
								} else {

									pathType = "record";
								}

							}
							String ipAddress = path.substring(7).split("/")[0];
							Log.d("ipAddress1", ipAddress);

							VideoActivity_short.intentTo1(activity, path,
									pathType, "1", fm, mid, title,
									jianjie, "0", video.getPublishtime(),
									video.getId() + "", video.getIscollect()
											+ "");

						} else {
							Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放",
									Toast.LENGTH_LONG).show();
						}

					} else {

						Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放",
								Toast.LENGTH_LONG).show();

					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放",
						Toast.LENGTH_LONG).show();
			}

		});
	}

	/**
	 * Returns ISNEWS as last set by a click handler.
	 */
	private int NewsRandom() {
		Random random = new Random();
		for (int i = 0; i < 8; i++) {
			
		}
		return ISNEWS;

	}

	/**
	 * Stops banner auto-play and calls HttpUtil.cancel for pending requests; mAdapter is cleared
	 * and only rebuilt by the next page-one load.
	 */
	@Override
	public void onDestroyView() {

		super.onDestroyView();
		Log.d("onDestroyView", "channel_id = " + channel_id);
		mAdapter = null;
		topLayout.stopPlaying();
		HttpUtil.cancel();
	}

	/**
	 * Stops the banner and cancels requests again when the fragment itself is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		topLayout.stopPlaying();
		HttpUtil.cancel();
		Log.d(TAG, "channel_id = " + channel_id);
	}

	/**
	 * Restarts the banner only when it has items. It then reloads user and city from preferences,
	 * so a login or city change made on another screen is used by the next request.
	 */
	@Override
	public void onResume() {

		if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty()) {
			topLayout.startPlaying();
		}

		getUser();
		
		super.onResume();
	}

	/**
	 * Stops banner auto-play while the fragment is paused; onResume restarts it.
	 */
	@Override
	public void onPause() {
		topLayout.stopPlaying();
		super.onPause();
	}

	/**
	 * Handles a tap on a banner page. Items marked isnews "no" are ads, routed by adtype: 1 live
	 * page, 0 web page with the ad's URL, 2 photo viewer, 12 LiveUtil, 3 and other values nothing.
	 * Other items are news, routed by newstype: 1 photos, 3 and 7 project pages, 4 link page, 8,
	 * 9, 10 and 12 through getNewsById, and anything else the article page.
	 */
	private AutoPlayingViewPager.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager.OnPageItemClickListener() {
		@Override
		public void onPageItemClick(int pos) {
			// pos indexes mAutoPlayInfoList directly, the same list the banner was built from,
			// merged ads included.
			NewsTop news = mAutoPlayInfoList.get(pos);
			if(StringUtils.isNotBlank(news.getIsnews()) && news.getIsnews().equals("no")){
				ISNEWS = 1;
				MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", news.getId()+"", news.getTitle(), "", news.getKeyword(), "", "", "", "");
				//直播新闻
				if(news.getAdtype()==1){
					// getUser runs first so the live page receives the current login rather than
					// the one loaded at the last resume.
					getUser();
					Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
					intent.putExtra("liveid", news.getInfoid());
					intent.putExtra("user", userinfo);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(news.getAdtype()==0){//h5广告
					 Intent   intent = new Intent(getActivity(), com.solsalia.precom.activity.JumpTo.class);
					 intent.putExtra("Title", news.getTitle());
					 intent.putExtra("Url", news.getUrl());
					 intent.putExtra("PicUrl", news.getTitleimg());		
					 getActivity().startActivity(intent);
					 getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(news.getAdtype()==2){//图片广告
					Intent intent=new Intent(getActivity(),PhtotActivity.class);
					intent.putExtra("news",news);
					intent.putExtra("id", news.getId());
					intent.putExtra("IsNews", ISNEWS);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(news.getAdtype()==3){//新闻广告
					
				}else if(news.getAdtype()==12){
					new LiveUtil(context,news.getInfoid(),userinfo);
				}
				
			}else{
				ISNEWS = 0;
				if (news.getNewstype() == 1) {
					// 图片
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
					// 专题
					Intent intent = new Intent(getActivity(),
							NewsProjectActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);

				} else if (news.getNewstype() == 4) {
					// 链接
					Intent intent = new Intent(getActivity(),
							NewsLinkActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);

				} else if (news.getNewstype() == 7) {
					Intent intent = new Intent(getActivity(),
							NewsProjectActivity_news.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (news.getNewstype() == 8) {
					// Types 8, 9, 10 and 12 need the full news record and its infoId before the
					// target screen can be chosen.
					getNewsById(news.getId(), news);

				} else if (news.getNewstype() == 9) {
					// 直播新闻
					getNewsById(news.getId(), news);

				}  else if (news.getNewstype() == 10) {
					getNewsById(news.getId(), news);

				} else  if (news.getNewstype() == 12) {
					getNewsById(news.getId(), news);

				} else {
					Intent intent = new Intent(getActivity(),
							NewsDetail.class);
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
	 * Performs the page-one load posted by setUserVisibleHint: user and city from preferences,
	 * then ads, the banner and the list. Unlike a pull-down, it does not refetch the resource
	 * posts, dmpt list or emergency item, so the merge uses whatever Welcome already holds.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SET_NEWSLIST:

				detail_loading.setVisibility(View.GONE);
				getUser();
				initTopDate(citycode);

				initFocusNews(citycode);// 焦点图
				
				// Paging restarts at page 1 with no resource-post base; initNewsData sets topnum
				// again from the new first page.
				pageN = 1;
				topnum=0;
				initNews(pageN,citycode);
				
				// Only channel 1 calls initNotify.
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

	private void initNotify() {
	}

	/**
	 * Handles a tap on a list row. It marks the row clicked, greys its title and logs the click
	 * event, then routes it. Ads go by adtype, where 5 opens a short video by the ad's own id and
	 * 3, 8, 9 and 12 do nothing. News goes by newstype: 5 opens a short video, 55 and 66 open a
	 * web page, and 8, 9, 10 and 12 go through getNewsById.
	 */
	AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// position counts the list's header rows, so the item comes from the parent's adapter,
			// which accounts for headers, rather than from newsList by index.
			final NewsTop item = (NewsTop) parent.getAdapter().getItem(
					position);

			TextView titleView = (TextView) view.findViewById(R.id.item_title);
			item.setIsclick(true);//标示被点击过
			titleView.setTextColor(activity.getResources().getColor(
					R.color.ss_comment_time));
			MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", item.getId()+"", item.getTitle(), "", item.getColumnid(), item.getChannelid()+"", "", "", "");
			
			// Every ad merged from toplist was marked "no" by the merge loops, so all of them take
			// this branch.
			if(StringUtils.isNotBlank(item.getIsnews()) && item.getIsnews().equals("no")){
				ISNEWS = 1;
				if(item.getAdtype()==1){
					getUser();
					Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
					intent.putExtra("liveid", item.getInfoid());
					intent.putExtra("user", userinfo);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(item.getAdtype()==0){//h5广告
					 Intent   intent = new Intent(getActivity(), com.solsalia.precom.activity.JumpTo.class);
					 intent.putExtra("Title", item.getTitle());
					 intent.putExtra("Url", item.getUrl());
					 intent.putExtra("PicUrl", item.getTitleimg());		
					 getActivity().startActivity(intent);
					 getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(item.getAdtype()==2){//图片广告
					Intent intent=new Intent(getActivity(),PhtotActivity.class);
					intent.putExtra("news",item);
					intent.putExtra("id", item.getId());
					intent.putExtra("IsNews", ISNEWS);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(item.getAdtype()==3){//新闻广告
				}else if(item.getAdtype()==5){
					
					getShortVideoById(""+item.getId());
				
				}else if(item.getAdtype()==12){
				}else if(item.getAdtype()==8){
				
				}else if(item.getAdtype()==9){
				
			
				}
			}else{
				ISNEWS = 0;
				if (item.getNewstype() == 1) {
					// 图片
					Intent intent = new Intent(getActivity(),
							PhtotActivity.class);
					intent.putExtra("news", item);
					intent.putExtra("id", item.getId());
					intent.putExtra("IsNews", ISNEWS);
					intent.putExtra("allowcomm", item.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (item.getNewstype() == 3) {
					// 专题
					Intent intent = new Intent(getActivity(),
							NewsProjectActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", item);
					intent.putExtra("id", item.getId());
					intent.putExtra("allowcomm", item.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);

				} else if (item.getNewstype() == 4) {
					// 链接
					Intent intent = new Intent(getActivity(),
							NewsLinkActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", item);
					intent.putExtra("id", item.getId());
					intent.putExtra("allowcomm", item.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);

				} else if (item.getNewstype() == 5) {
					getShortVideoById(item.getId()+"");

				} else if (item.getNewstype() == 7) {
					Intent intent = new Intent(getActivity(),
							NewsProjectActivity_news.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", item);
					intent.putExtra("id", item.getId());
					intent.putExtra("allowcomm", item.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (item.getNewstype() == 8) {
					getNewsById(item.getId(), item);

				} else if (item.getNewstype() == 9) {
					// 直播新闻
					getNewsById(item.getId(), item);

				} else if (item.getNewstype() == 10) {
					getNewsById(item.getId(), item);

				} else if (item.getNewstype() == 12) {
					getNewsById(item.getId(), item);

				}else if (item.getNewstype() == 55){

					Intent   intent = new Intent(getActivity(), com.solsalia.precom.activity.JumpTo.class);
					 intent.putExtra("Title", item.getTitle());
					 // These rows carry their web address in summary rather than url.
					 intent.putExtra("Url", item.getSummary());
					 intent.putExtra("PicUrl", item.getTitleimg());		
					 getActivity().startActivity(intent);
					 getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					
				}else if (item.getNewstype() == 66){

					Intent   intent = new Intent(getActivity(), com.solsalia.precom.activity.JumpTo.class);
					 intent.putExtra("Title", item.getTitle());
					 intent.putExtra("Url", item.getSummary());
					 intent.putExtra("PicUrl", item.getTitleimg());		
					 getActivity().startActivity(intent);
					 getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					
				} else {
					// Unlike the other branches, the article page opens without the slide
					// animation.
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
	 * Handles the host activity's controls wired in onCreateView. Search opens the search screen,
	 * subscribe asks the host to switch to channel management, and the city icon opens the paper
	 * screen expecting a result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.st_search:
			MC.umengEvent(getActivity(), "news_search_clicked", "首页点击搜索按钮", "", "", "", "", "", "", "", "");
			Intent inten = new Intent(activity, SearchNewsActivity.class);
			startActivity(inten);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		// The host is cast to TopNewsActivity, so this control only works when that activity hosts
		// the fragment.
		case R.id.subscribe_img:
			 ((TopNewsActivity)getActivity()).jumpToChannel();
			break;
		case R.id.citys:
			MC.umengEvent(getActivity(), "paper_clicked", "电子报", "", "", "", "", "", "", "", "");
			Intent intentCity = new Intent(activity, PaperActivity.class);
			// Request code 12; onActivityResult compares the result code, not the request code,
			// with the same number.
			startActivityForResult(intentCity, 12);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;

		}

	}

	/**
	 * Takes the chosen city when the result code is 12, whatever the request code. The values are
	 * kept only in fields, and getUser, which runs again on resume, reloads citycode and cityName
	 * from preferences.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 12) {
			String selCode = data.getStringExtra("citycode");
			String selName = data.getStringExtra("cityname");
			citycode = selCode;
			cityName = selName;
		}
	}
	
	//资源贴
		private void initFocusNewsxqt1() {
			// Fetches resource posts for the current user (an empty userid when logged out) into
			// the static Welcome.listqt, which initNewsData and the paging methods splice into the
			// list. An empty or failed response keeps the previous posts.
			Userinfo user=getLoginCustomer(getActivity());
			RequestParams params = HttpUtil.getRequestParams();
			String url = MyTools.getRequestURL(getString(R.string.getOtherNews));			
			if (user != null) {
				params.put("userid",""+user.getId());
			}else{
				params.put("userid","");
			}	
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String rs = new String(responseBody);
					if (StringUtils.isNotBlank(rs) && !rs.equals("[]")) {
						Welcome.listqt = JSON.parseArray(rs, NewsTop.class);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
				}

			});
		}

		/**
		 * Fetches the dmpt list with OkHttp, using type=0 in the query and 20 s connect and read
		 * timeouts, into the static Welcome.dmptlist. initNewsData reads that list to decide
		 * whether to insert the newstype 66 placeholder. An error leaves the old list in place.
		 */
		private void getdmptList(){		
			String url = MyTools.getRequestURL(getString(R.string.getUserinfoList));
			Log.e("url",  "url"+url+"?");
			OkHttpUtils
			.post()
			.url(url+"?type=0")
			.build()
			.connTimeOut(20000)
			.readTimeOut(20000)
			.execute(new StringCallback() {
				@Override
				public void onBefore( Request request) {
					super.onBefore(request);
					
				}

				@Override
				public void onResponse(String response) {
					
					String rs = new String(response);				
					// A response without datas stores an empty list, so the size check in
					// initNewsData never sees null from this call.
					Welcome.dmptlist = JSON.parseObject(rs,DmptListBean.class).getDatas();
					if(Welcome.dmptlist==null){
						Welcome.dmptlist  = new ArrayList<>();
					}
					
				}

				@Override
				public void onAfter() {
					super.onAfter();
					
				}

				@Override
				public void onError( Request call,  Exception e) {
					
					
				}
			});
					
		}
		
		
		/**
		 * Fetches the full news record by id into detailNews and opens a screen using its infoId:
		 * 8 the live-event player, 9 the live page, 10 the details screen, 12 the short-video
		 * player. For 9, 10 and 12, nothing opens when infoId is null; a failed request is
		 * ignored.
		 */
		private void getNewsById(int mid, final NewsTop mynews) {
			RequestParams params = HttpUtil.getRequestParams();
			String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
			params.put("newsid", mid);		
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String rs = new String(responseBody);
					if (StringUtils.isNotBlank(rs) && !rs.equals("[]")) {
					
						detailNews = JSON.parseObject(rs, NewsTop.class);
						// The branch follows the tapped row's newstype, not the fetched record's.
						if (mynews.getNewstype()==8) {							
							getShortVideoByIdzhibo(detailNews.getInfoId()+"");
						}else if(mynews.getNewstype()==9){
							if(detailNews.getInfoId()!=null){
								LiveEntity entity = new LiveEntity();
								// infoId is a string, so it must hold a decimal number; for
								// example "42" becomes live id 42, and anything else throws
								// NumberFormatException.
								entity.setId(Integer.parseInt(detailNews.getInfoId()));
								Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
								intent.putExtra("live", entity);
								intent.putExtra("user", userinfo);
								getActivity().startActivity(intent);
								getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							}
						}
						else if(mynews.getNewstype()==10){
							if(detailNews.getInfoId()!=null){
								Intent activity = new Intent(context, StretchDetailsActivity.class);
	    	            		activity.putExtra("id",detailNews.getInfoId()+"");
	    	            		startActivity(activity);
	    	            		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							}
						}
						else if(mynews.getNewstype()==12){
							if(detailNews.getInfoId()!=null){
								getShortVideoById(""+detailNews.getInfoId());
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
		 * Fetches the current emergency news item into the static Welcome.newstf, which
		 * initNewsData puts at row 0 of the first page.
		 */
		private void inittfxw() {
			Userinfo user=getLoginCustomer(getActivity());
			RequestParams params = HttpUtil.getRequestParams();
			String url = MyTools.getRequestURL(getString(R.string.getEmergencyNew));
			if (user != null) {
				params.put("userid",""+user.getId());
			}else{
				params.put("userid","");
			}	
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String rs = new String(responseBody);
					// Blank, "[]" or "{}" responses clear Welcome.newstf, so no emergency row is
					// shown; a failure only logs and keeps the previous item.
					if (StringUtils.isNotBlank(rs) && !rs.equals("[]") && !rs.equals("{}")) {
						Welcome.newstf = JSON.parseObject(rs,NewsTop.class);
						
					}else{
						Welcome.newstf =null;
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Log.e("tf",  "tf"+"==============");
				}

			});
		}
	
}
