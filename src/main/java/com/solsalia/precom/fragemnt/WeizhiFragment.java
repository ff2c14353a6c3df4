/*
 * Shows one news channel as a pull-to-refresh list with an auto-playing banner header, filling
 * both from several POST requests whose callbacks write shared fields. When the fragment becomes
 * visible the handler fetches ad entries into toplist, banner items and page 1 of the news. Ad
 * entries are later spliced into the banner or the list by their showpage, area and location, and
 * Welcome.listqt entries are spliced in every third row. Pulling down reloads page 1, reaching the
 * last row loads the next page, and whether a login user is stored in preferences picks the
 * endpoint. The requests run in parallel, so each merge uses whatever toplist and newsList hold
 * when its response arrives.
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
import com.solsalia.precom.activity.PaperActivity;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.SearchNewsActivity;
import com.solsalia.precom.activity.TopNewsActivity;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.activity.Welcome;
import com.solsalia.precom.adapter.AutoPlayingViewPager;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.adapter.NoDateAdapter;
import com.solsalia.precom.bean.ShortVideoBean;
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
 * Needs a host activity whose layout holds the citys, st_search, city_layout and subscribe_img
 * views; for the subscribe button that host must also be a TopNewsActivity.
 */
public class WeizhiFragment extends Fragment implements View.OnClickListener {
	
	public static final int SET_NEWSLIST = 0;
	private static final String TAG = "NewsFragment";
	Activity activity; 
	private Context context;
	private PullToRefreshListView mListView;
	private ListView lv;

	TextView section_text;
	
	private int allowcomm;
	
	//topview
	private View topView;
	ImageView tv_city;
	TextView etSearch;
	ImageView etSubscribe;
	private TextView tv;
	SearchBar mSearchBar;
	private AutoPlayingViewPager topLayout;					//轮播图
	
	RelativeLayout city_layout;
	
	private SharedPreferences sharedPreferences;
	
	private int totalPage;
	private int page;
	/**
	 * Number of the last loaded list page, starting at 1. Paging requests send it, ad entries are
	 * matched to a page by comparing their showpage with it, and the Welcome.listqt page threshold
	 * is derived from it.
	 */
	private int pageN;
	private int pageNow;
	
	/**
	 * citycode is sent as the citycode parameter. getUser and pull-down reload it from the "code"
	 * preference, and onActivityResult can set it until the next getUser call.
	 */
	String text,citycode;
	String cityName;
	String code;
	private boolean isCode;
	/**
	 * Channel taken from the arguments' "id", 0 when absent. Paging and the logged-in reload send
	 * no request when it is not positive, and only channel 1 calls initNotify.
	 */
	int channel_id;
	private String columns_id;
	
	/**
	 * Parsed from the "loginUser" preference by getUser and null when none is stored. Null selects
	 * the getAllNews path in initNewsData and the paging method initnewdatepage, and sends an
	 * empty userid.
	 */
	private Userinfo userinfo;
	
	List<CityEntity> city;
		
	//新闻内容
	TextView item_title,publish_time;
	ImageView large_image,detail_loading;
	private String path;
	String pathType;

	/**
	 * Rows the list adapter shows. Page-1 loads replace it with the server's page and build a new
	 * adapter over it; paging appends to it and only notifies the adapter.
	 */
	List<NewsTop> newsList =   new ArrayList<NewsTop>();
	/**
	 * Latest next-page response, stripped of pinned rows and merged with its ad entries before it
	 * is appended to newsList.
	 */
	List<NewsTop> listpage = new ArrayList<NewsTop>();
	List<NewsTop> listqt = new ArrayList<NewsTop>();
	
	NewsTopAdapter mAdapter;
	private Dialog progressDialog = null;
	
	//广告轮播，新闻轮播
	private List<NewsTop> mAutoPlayInfoList;
	/**
	 * Ad entries from getAdInfoN. Each carries showpage (the page it belongs to), area (0 puts it
	 * in the banner, any other value in the list) and location (the index to insert at); every
	 * merge tags the entries it places with isnews "no".
	 */
	List<NewsTop> toplist = new ArrayList<NewsTop>();
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	String defuleCity = "长春";
	String defuleCode = "0431";
	
	private String[] nodate = {"暂时还没有新闻！"};
	
	private String isUp = " ";
	
	private NoDateAdapter noAapter;
	/**
	 * Opens the tapped banner page. It routes like ItemClick, ad entries by adtype and news by
	 * newstype, but has no type-5 branch and does not mark the item clicked, so a type-5 news
	 * falls through to NewsDetail and a type-5 ad opens nothing.
	 */
	private AutoPlayingViewPager.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager.OnPageItemClickListener() {
        @Override
        public void onPageItemClick(int position) {
        	NewsTop news = mAutoPlayInfoList.get(position);
        	if(StringUtils.isNotBlank(news.getIsnews())&&news.getIsnews().equals("no")){
				ISNEWS = 1;
				MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", news.getId()+"", news.getTitle(), "", news.getKeyword(), "", "", "", "");
    			if(news.getAdtype() == 1){
    				// Reloads the stored login first so the live screen receives the current user
    				// rather than the one read at the last refresh.
    				getUser();
					Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
					intent.putExtra("liveid", news.getInfoid());
					intent.putExtra("user", userinfo);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
    			}else if(news.getAdtype() == 0){
    				Intent intent = new Intent(getActivity(), JumpTo.class);
					intent.putExtra("Title",news.getTitle());
					intent.putExtra("Url", news.getUrl());
					intent.putExtra("PicUrl", news.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(news.getAdtype() == 2){
					//图文直播跳转
					Intent intent = new Intent(getActivity(), PhtotActivity.class);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("IsNews", ISNEWS);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(news.getAdtype() == 3){
					//类型3不处理
				}else if(news.getAdtype() == 12){
					//视频直播跳转
					new LiveUtil(context,news.getInfoid(),userinfo);
				}
    		}else{
    			ISNEWS = 0;
    			if(news.getNewstype() == 1){
				      //图文直播跳转
					  Intent intent = new Intent(getActivity(),PhtotActivity.class);
					  intent.putExtra("news", news);
					  intent.putExtra("id", news.getId());
					  intent.putExtra("IsNews", ISNEWS);
					  intent.putExtra("allowcomm", news.getAllowcomm());
					  getActivity().startActivity(intent);
					  getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(news.getNewstype() == 3){
			      //专题跳转
				  Intent intent = new Intent(getActivity(), NewsProjectActivity.class);
				  intent.putExtra("isFromMain", false);
				  intent.putExtra("news", news);
				  intent.putExtra("id", news.getId());
				  intent.putExtra("allowcomm", news.getAllowcomm());
				  getActivity().startActivity(intent);
				  getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}else if(news.getNewstype() == 4){
					//链接跳转
					Intent intent = new Intent(getActivity(),NewsLinkActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news",news);
					intent.putExtra("id",news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else{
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
     * Base offset for Welcome.listqt ads, which go at topnum + 2 and then every third index. It
     * holds the pinned-row count in the logged-out reload and newsList.size() - 8 in the logged-in
     * reload, and is reset to 0 before each page-1 load.
     */
    int topnum = 0;
    /**
     * 1 when the last tapped item was an ad entry, 0 when it was news; it is passed to
     * PhtotActivity as the IsNews extra.
     */
    private int ISNEWS;
    int flag = 0;
	//页面可见时加载数据
	Handler handler = new Handler(){
		// The handler is built with no Looper argument on the thread that creates the fragment,
		// the main thread, so message 0 posted from the sleep thread in setUserVisibleHint runs
		// this full page-1 reload where the views may be touched.
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				detail_loading.setVisibility(View.GONE);
				
				getUser();
				initTopDate(citycode);
				initFocusNews(citycode);
				// pageN is reset before initNews so the ad merges in its callback match entries
				// with showpage 1.
				pageN = 1;
				topnum = 0;
				initNews(pageN,citycode);
				
				if(channel_id==1){
					initNotify();
				}
				
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Missing arguments give an empty text, channel 0 and empty columns.
		Bundle b = getArguments();
		text = b != null ? b.getString("text") : "";
		channel_id = b != null ? b.getInt("id", 0) : 0;
		columns_id = b != null ? b.getString("columns") : "";
		// getActivity() and the activity field set in onAttach refer to the same host here,
		// because onAttach runs before onCreate.
		context = this.getActivity();
		newsList = new ArrayList<NewsTop>();
		// Placeholder adapter built before any data or login is known; the first successful page-1
		// load replaces it.
		mAdapter = new NewsTopAdapter(activity,channel_id,newsList,userinfo);
		topnum = 0;
		//首次加载城市列表
		cityList();
		initData();
		super.onCreate(savedInstanceState);
	}
	
	//绑定acitivty
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	// 首次加载实现监听
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Becoming visible always triggers a full page-1 reload. With rows already shown the
		// message goes out at once; otherwise a short-lived thread waits 2 ms and then posts it
		// through the handler.
		if (isVisibleToUser == true && newsList!=null&&newsList.size() != 0) {
			handler.obtainMessage(0).sendToTarget();
		}else if(isVisibleToUser == true){
			new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						Thread.sleep(2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.obtainMessage(0).sendToTarget();
				}
			}).start();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * 添加头部view和banner
	 */
	private void addView() {
		// 添加头部view
		topView = LayoutInflater.from(getActivity()).inflate(
				R.layout.top_lunbo_plain, null);
		topLayout = (AutoPlayingViewPager) topView.findViewById(R.id.banner);
		
		// 添加搜索bar
		mSearchBar = new SearchBar(getActivity());
		//设置点击监听
		mSearchBar.setEtSubscribeClickListener(this);
		mSearchBar.setCityClickListener(this);
		// Adding the banner as a list header shifts every adapter position by the header count;
		// ItemClick reads items through parent.getAdapter(), which accounts for that.
		lv.addHeaderView(topView);
	}
	
	//加入组合view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_fragment, null);
		mListView = (PullToRefreshListView) contentView.findViewById(R.id.mListView);
		// Only pull-down is enabled, so onPullUpToRefresh never fires; the next page is loaded by
		// the last-item listener instead.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv = mListView.getRefreshableView();
	
		// These views are looked up in the host activity's layout, not in contentView, so the host
		// must contain them or the listener calls below throw.
		tv_city = (ImageView) getActivity().findViewById(R.id.citys);
		etSearch = (TextView) getActivity().findViewById(R.id.st_search);
		city_layout = (RelativeLayout) getActivity().findViewById(R.id.city_layout);
		etSubscribe = (ImageView) getActivity().findViewById(R.id.subscribe_img);
		etSearch.setOnClickListener(this);
	    tv_city.setOnClickListener(this);
		etSubscribe.setOnClickListener(this);
		detail_loading = (ImageView) contentView.findViewById(R.id.detail_loading);
		notify_view = (RelativeLayout) contentView.findViewById(R.id.notify_view);
		notify_view_text = (TextView) contentView.findViewById(R.id.notify_view_text);
		//加入banner组合view
		addView();
		
		progressDialog = new Dialog(getActivity(),R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		
		Refresh();
			
		return contentView;
	}
	/**
	 * 下拉刷新上拉加载机制
	 */
	private void Refresh() {
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				
				// sharedPreferences is assigned only by getUser, so this listener relies on
				// getUser having run first; it runs in the visibility handler and in onResume.
				citycode = sharedPreferences.getString("code", "");
				pageN = 1;
				initTopDate(citycode);
				initFocusNews(citycode);
				
				// Logged-out users get initNews, which itself chains initNewsData; logged-in users
				// go straight to initNewsData, whose channel request replaces newsList.
				if(userinfo==null) 
					initNews(pageN,citycode);
				else
					initNewsData(citycode);
				
				// FinishRefresh starts at once rather than after the responses; the success
				// callbacks also call onRefreshComplete.
				new FinishRefresh(mListView).execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> arg0) {
							
			}

		});
		
		mListView
		.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				
				// The login is re-read from preferences instead of using userinfo, so a login made
				// since the last getUser already selects initpage.
				String user = sharedPreferences.getString("loginUser", "");
				Userinfo info = null;
				if(StringUtils.isNotBlank(user)){
					info = JSON.parseObject(user, Userinfo.class);
				}
				if(info!=null && info.getColumns()!=null){
					info.getColumns();
				}
				// Both paging calls increment pageN before sending, and step it back if the
				// request fails.
				if(info==null)
					initnewdatepage(citycode);
				else
					initpage(citycode);
				
				new FinishRefresh(mListView).execute();
			}

		});
		
	}
	
	/**
	 * 轮播图
	 */
	private void initTopDate(String code) {
		// The reply replaces toplist only when it is a non-empty JSON array; an empty reply or a
		// failure leaves the previous entries in place, and later merges keep using them.
		String url = MyTools.getRequestURL(getString(R.string.getAdInfoN));
		RequestParams params = HttpUtil.getRequestParams();
		
		params.put("channelid",channel_id);
		
		if(code!=null&&StringUtils.isNotBlank(code))
			params.put("citycode",code);
		
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String content = new String(responseBody);
				if (StringUtils.isNotBlank(content) && !content.equals("[]")) {
					toplist = JSON.parseArray(content,
							NewsTop.class);
	
				}				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}
	
	/*
	 * 获取城市列表
	 */
	private void cityList() {
		String url = MyTools.getRequestURL(getString(R.string.cityList));
		HttpUtil.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String content = new String(responseBody);
				if (StringUtils.isNotBlank(content) && !content.equals("[]")) {
					city = JSON.parseArray(content,CityEntity.class);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * 首次拿到数据
	 */
	private void initNews(int pageNow,final String code) {
		// Page-1 channel request; citycode is sent only when non-blank, and userid is empty when
		// logged out.
		RequestParams params = HttpUtil.getRequestParams();
		final String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
		params.put("pagenow", pageNow);
		params.put("channels", channel_id);
		
        String mac = MyTools.getUniquePsuedoID();
		
		if(mac!=null&&StringUtils.isNotBlank(mac))
			params.put("deviceId", mac);
		
		if(userinfo!=null){
			params.put("userid", userinfo.getId());
		}else{
			params.put("userid", "");
		}
		
		if(code!=null&&StringUtils.isNotBlank(code)){
			params.put("citycode",code);
		}
		
		HttpUtil.post(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				String content = new String(responseBody);
				
				if (StringUtils.isNotBlank(content) && !content.equals("[]")) {
					NewsTopOne topone = JSON.parseObject(content,
							NewsTopOne.class);
					
					totalPage = topone.getPageSize();
					// newsList is replaced with this page's rows; the paging callbacks later
					// append to this object and then notify mAdapter, which is built on it below.
					newsList = new ArrayList<NewsTop>();
					newsList = topone.getDatas();
					int page = topone.getPageNow();
					// Chains a second request whose callback works on newsList as it stands when
					// that response arrives: logged out it may add getAllNews rows, logged in it
					// replaces newsList again.
					initNewsData(code);
					if (newsList.size() > 0) {
						for (int i = 0; i < newsList.size(); i++) {
							newsList.get(i).getIstop();
						}
						mListView.setVisibility(View.VISIBLE);
						detail_loading.setVisibility(View.GONE);
						if(toplist!=null){
							for (NewsTop newsone : toplist) {
								if(newsList.size() > 0){
									if(newsone!=null&&newsone.getShowpage()==pageN){
										newsone.setIsnews("no");
										// Area-0 entries for this page belong to the banner and
										// are left to initFocusNews; the rest are inserted at
										// their location or appended when the location is at or
										// past the end. With 10 rows, location 3 goes to index 3
										// and location 15 is appended as the eleventh row.
										if(newsone.getArea()==0){
											//轮播图
										}else{
											if(newsList.size()<=newsone.getLocation())
												newsList.add(newsone);
											else
												newsList.add(newsone.getLocation(),newsone);
										}
									}
								}
								
							}
						}
						
						// A new adapter is built so the list shows the replaced newsList object.
						mAdapter = new NewsTopAdapter(activity,channel_id,newsList,userinfo);
						mListView.setAdapter(mAdapter);
						// 点击列表跳转的新闻详情ItemClick
						mListView.setOnItemClickListener(ItemClick);
						mAdapter.notifyDataSetInvalidated();
						mListView.setOnItemClickListener(ItemClick);

					}

				}
				// Runs for empty or "[]" replies too, so the pull-down indicator ends either way.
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
	 * 根据用户id和默认城市获取新闻列表
	 * 
	 * @param code
	 */
	private void initNewsData(final String code) {
		if(userinfo==null){
			pageN = 1;
			topnum = 0;
			RequestParams params = HttpUtil.getRequestParams();
			String url = MyTools.getRequestURL(getString(R.string.getAllNews));
			params.put("pagenow", pageN);
			
            String mac = MyTools.getUniquePsuedoID();
			
			if(mac!=null&&StringUtils.isNotBlank(mac))
				params.put("deviceId", mac);
			
			if(userinfo!=null)
				params.put("userid", userinfo.getId());
			else
				params.put("userid", "");
			
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String content = new String(responseBody);
					if (StringUtils.isNotBlank(content) && !content.equals("[]")) {
						NewsTopOne topone = JSON.parseObject(content,
								NewsTopOne.class);

						totalPage = topone.getPageSize();
						
						// Counts pinned rows (istop 1) now in newsList. getAllNews rows are added
						// only when newsList holds nothing but pinned rows: a channel page of 2
						// pinned rows gives num1 2 and passes the 2 <= 2 test, while a page of 10
						// rows with 3 pinned adds none, though the ads and placeholder below are
						// still inserted.
						int num1 = 0;	
						for (int i = 0; i < newsList.size(); i++) {
							if (newsList.get(i).getIstop() == 1) {
								num1 = num1 + 1;
							}
						}	
						topnum = num1;
						
						if(newsList.size()<=num1)
							newsList.addAll(topone.getDatas());
						
						int page = topone.getPageNow();
							
						if (newsList.size() > 0) {
							mListView.setVisibility(View.VISIBLE);
							detail_loading.setVisibility(View.GONE);
							
							if(toplist!=null){
								for (NewsTop newsone : toplist) {
									if(newsList.size() > 0){
										// The contains check skips ad entries that initNews
										// already placed, since both merges use the same toplist
										// objects.
										if(newsone!=null&&newsone.getShowpage()==pageN&&!newsList.contains(newsone)){
											newsone.setIsnews("no");
											if(newsone.getArea()==0){
												//轮播图
											}else{
												if(newsList.size()<=newsone.getLocation())
													newsList.add(newsone);
												else
													newsList.add(newsone.getLocation(),newsone);
											}
										}
									}
									
								}
							}
							//广告
							for (int k = 0; k < Welcome.listqt.size(); k++) {
								// Ad k goes at topnum + 2 + k * 3, and each earlier insert pushes
								// later rows down by one, so ads end up two news rows apart. With
								// topnum 2 and 10 rows: ad 0 lands at index 4, ad 1 at 7, ad 2 at
								// 10. An ad whose index equals the size is appended; ads beyond
								// the end are not placed by this load.
								NewsTop qtnews = Welcome.listqt.get(k);
								if (k * 3 < newsList.size()) {
									if (topnum + 2 + k * 3 < newsList.size()) {
										newsList.add(topnum + 2 + k * 3, qtnews);
									}
								}
								if (topnum + 2 + k * 3 == newsList.size()) {
									newsList.add(qtnews);
								}
							}
							
							if (Welcome.dmptlist.size() > 0) {
								NewsTop dm = new NewsTop();
								dm.setNewstype(66);
								dm.setTitle("aaa");
								// A single placeholder row with newstype 66 is put at index 4, or at
								// the end of a shorter list, whenever Welcome.dmptlist has entries.
								// The adapter decides how type 66 is drawn.
								newsList.add(Math.min(4, newsList.size()), dm);
							}
	
							// 实例化NewsTopAdapter
							mAdapter = new NewsTopAdapter(activity,channel_id,
									newsList,userinfo);
	
							mListView.setAdapter(mAdapter);
							//点击列表跳转的新闻详情
							mListView.setOnItemClickListener(ItemClick);
							mAdapter.notifyDataSetChanged();
							mListView.setOnItemClickListener(ItemClick);
	
						}
					}
					mListView.onRefreshComplete();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
				}

			});
		}else{
			// pageN is reset here, but topnum is recomputed below from the list size rather than
			// reset to 0.
			pageN = 1;
			RequestParams params = HttpUtil.getRequestParams();
			String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
			params.put("pagenow", pageN);
			
			if(channel_id>0){
				params.put("channels",channel_id);
				
				String mac = MyTools.getUniquePsuedoID();
				
				if(mac!=null&&StringUtils.isNotBlank(mac))
					params.put("deviceId", mac);
				
				if(userinfo!=null)
					params.put("userid", userinfo.getId());
				
				if(code!=null&&StringUtils.isNotBlank(code))
					params.put("citycode",code);
				
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String content = new String(responseBody);
						if (StringUtils.isNotBlank(content) && !content.equals("[]")) {
							NewsTopOne topone = JSON.parseObject(content,
									NewsTopOne.class);

							totalPage = topone.getPageSize();
							
							// newsList is replaced by this page, discarding what initNews built.
							newsList = topone.getDatas();
							int page = topone.getPageNow();
							
							if (newsList.size() > 0) {
								mListView.setVisibility(View.VISIBLE);
								detail_loading.setVisibility(View.GONE);
								
								if(toplist!=null){
									for (NewsTop newsone : toplist) {
										if(newsList.size()>0){
											if(newsone!=null&&newsone.getShowpage()==pageN){
												newsone.setIsnews("no");
												if(newsone.getArea()==0){
													//轮播图
												}else{
													if(newsList.size()<=newsone.getLocation())
														newsList.add(newsone);
													else
														newsList.add(newsone.getLocation(),newsone);
												}
											}
										}
										
									}
								}
								
								// Ads here start eight rows before the end: with 20 rows topnum is
								// 12 and the first ad lands at index 14. Lists shorter than 8 rows
								// give a negative topnum and get no Welcome.listqt ads.
								topnum = newsList.size()-8;
								if(topnum>=0){
									for (int k = 0; k < Welcome.listqt.size(); k++) {
										NewsTop qtnews = Welcome.listqt.get(k);
										if (k * 3 < newsList.size()) {
											if (topnum + 2 + k * 3 < newsList.size()) {
												newsList.add(topnum + 2 + k * 3, qtnews);
											}
										}
										if (topnum + 2 + k * 3 == newsList.size()) {
											newsList.add(qtnews);
										}
									}
								}
								
								if (Welcome.dmptlist.size() > 0) {
									NewsTop dm = new NewsTop();
									dm.setNewstype(66);
									dm.setTitle("aaa");
									newsList.add(Math.min(4, newsList.size()), dm);
								}			
								
		                        mAdapter = new NewsTopAdapter(activity,channel_id,newsList,userinfo);
								mListView.setAdapter(mAdapter);
								//点击列表跳转的新闻详情
								mListView.setOnItemClickListener(ItemClick);
			
							}
						}
						mListView.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}

				});
			}
		}
		
	}
	
	/**
	 * 加载下一页（未登录）
	 * 
	 * @param code
	 */
	private void initnewdatepage(final String code) {
		
		// Next page for logged-out users from getAllNews, sent with the parameter name channelid
		// rather than the channels used on the channel endpoint.
		RequestParams params = HttpUtil.getRequestParams();
		final String url = MyTools.getRequestURL(getString(R.string.getAllNews));
		params.put("pagenow", ++pageN);
		
		if(channel_id>0){
			params.put("channelid",channel_id);
			
			String mac = MyTools.getUniquePsuedoID();
			
			if(mac!=null&&StringUtils.isNotBlank(mac))
				params.put("deviceId", mac);
			
			if(userinfo!=null)
				params.put("userid", userinfo.getId());
			else
				params.put("userid", "");
			
			if(code!=null&&StringUtils.isNotBlank(code)){
				params.put("citycode",code);
			}
			
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String content = new String(responseBody);
					
					Log.e("新闻","新闻");
					
					if (StringUtils.isNotBlank(content) && !content.equals("[]")) {
						NewsTopOne topone = JSON.parseObject(content,
								NewsTopOne.class);

						listpage = topone.getDatas();
						totalPage = topone.getPageSize();
						
						int page = topone.getPageNow();
						
												
						if (listpage.size() > 0) {
							
							// Removes pinned rows walking backwards, so each removal only shifts
							// indices that were already checked.
							for(int i=listpage.size()-1;i>=0;i--){
								if(listpage.get(i).getIstop()>0)
									listpage.remove(i);
							}
							
							if(toplist!=null){
								for (NewsTop newsone : toplist) {
									if(listpage.size() > 0){
										if(newsone!=null&&newsone.getShowpage()==pageN){
											newsone.setIsnews("no");
											if(newsone.getArea()==0){
												//轮播图
											}else{
												// location counts within this page, because the
												// merge runs on listpage before it is appended to
												// newsList.
												if(listpage.size()<=newsone.getLocation())
													listpage.add(newsone);
												else
													listpage.add(newsone.getLocation(),newsone);
											}
										}
									}
									
								}
							}
							
							// Appending keeps the rows already shown in place; the ad indices
							// below are computed on the combined list.
							newsList.addAll(listpage);						
							
							for (int k = 0; k < Welcome.listqt.size(); k++) {
								if (newsList.contains(Welcome.listqt.get(k))) continue;
								// Each page only handles ads whose index is at least (pageN - 1) *
								// 4 and that are not in the list yet. On page 2 that means k from 4
								// upward, less any that page 1 already placed.
								if(k>=(pageN-1)*4){
									if (topnum + 2 + k * 3 < newsList.size()) {
										Log.e("索引aa", "索引aa"+(topnum + 2 + k * 3));
										newsList.add(topnum + 2 + k * 3, Welcome.listqt.get(k));
									}
								}
								// The append-at-end case is checked for every k, regardless of the
								// page threshold above.
								if (topnum + 2 + k * 3 == newsList.size()) {
									newsList.add(Welcome.listqt.get(k));
								}
							}						
							// The current adapter is only notified, not rebuilt, so the new rows
							// appear below the ones already shown.
							if (newsList != null&&newsList.size() > 0&&mAdapter != null) {
								mAdapter.notifyDataSetChanged();
								//加入列表跳转
								mListView.setOnItemClickListener(ItemClick);
	
							}

						}

					}
					
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// A success with an empty or "[]" body keeps the advanced page number.
					pageN--;
				}

				
	
			});

		
		}
		
	}
	
	/**
	 * 上拉加载更多
	 * 
	 * @param code
	 */
	private void initpage(final String code) {
		
		// Next page for logged-in users from the channel endpoint; the cleanup and merges match
		// initnewdatepage.
		RequestParams params = HttpUtil.getRequestParams();
		final String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
		params.put("pagenow", ++pageN);
		
		if(channel_id>0){
			params.put("channels",channel_id);
			
			String mac = MyTools.getUniquePsuedoID();
			
			if(mac!=null&&StringUtils.isNotBlank(mac))
				params.put("deviceId", mac);
			
			if(userinfo!=null)
				params.put("userid", userinfo.getId());
			else
				params.put("userid", "");
			
			if(code!=null&&StringUtils.isNotBlank(code)){
				params.put("citycode",code);
			}
			
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String content = new String(responseBody);
					
					if (StringUtils.isNotBlank(content) && !content.equals("[]")) {
						NewsTopOne topone = JSON.parseObject(content,
								NewsTopOne.class);

						listpage = topone.getDatas();
						totalPage = topone.getPageSize();
						
						int page = topone.getPageNow();
						
						
						if (listpage.size() > 0) {
							
							for(int i=listpage.size()-1;i>=0;i--){
								if(listpage.get(i).getIstop()>0)
									listpage.remove(i);
							}
							
							if(toplist!=null){
								for (NewsTop newsone : toplist) {
									if(listpage.size() > 0){
										if(newsone!=null&&newsone.getShowpage()==pageN){
											newsone.setIsnews("no");
											if(newsone.getArea()==0){
												//轮播图
											}else{
												if(listpage.size()<=newsone.getLocation())
													listpage.add(newsone);
												else
													listpage.add(newsone.getLocation(),newsone);
											}
										}
									}
									
								}
							}
							
							newsList.addAll(listpage);
														
							
							for (int k = 0; k < Welcome.listqt.size(); k++) {
								if (newsList.contains(Welcome.listqt.get(k))) continue;
								if(k>=(pageN-1)*4){
									// Compared with initnewdatepage, this adds a k * 3 < size test
									// before inserting an ad mid-list.
									if (k * 3 < newsList.size()) {
										if (topnum + 2 + k * 3 < newsList.size()) {
											Log.e("索引", "索引"+topnum+"2"+ k * 3);
											newsList.add(topnum + 2 + k * 3, Welcome.listqt.get(k));
										}
									}
								}
								if (topnum + 2 + k * 3 == newsList.size()) {
									newsList.add(Welcome.listqt.get(k));
								}
							}
							
							if (newsList != null&&newsList.size() > 0) {
								mAdapter.notifyDataSetChanged();
								//加入列表跳转
								mListView.setOnItemClickListener(ItemClick);
							}

						}

					}
					
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					pageN--;
				}					
	
			});

		}
		
	}
	

	/**
	 * Reloads the login user, city code and city name from preferences and is the only place
	 * sharedPreferences is assigned. A blank "loginUser" clears userinfo, which switches loading
	 * to the logged-out paths.
	 */
	@SuppressWarnings("deprecation")
	private void getUser(){
		sharedPreferences = SPUtils.get(context);
		String user = sharedPreferences.getString("loginUser", "");
		if(StringUtils.isNotBlank(user)){
			userinfo = JSON.parseObject(user, Userinfo.class);
		}else{
			userinfo = null;
		}
		
		citycode = sharedPreferences.getString("code", "");
		cityName = sharedPreferences.getString("cityname", "");
	}
	
	private void initData() {
		pageN = 1;
		topnum = 0;
	}
	/**
	 * 焦点图数据
	 */
	private void initFocusNews(String code) {
		// Banner request; only a non-empty reply shows the banner, while an empty or "[]" reply or
		// a failure hides it.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getFocusNews));
		
		params.put("channelid",channel_id);
		
		if(userinfo!=null)
			params.put("userid", userinfo.getId());
		
		if(code!=null&&StringUtils.isNotBlank(code)){
			params.put("citycode",code);
		}
		
		HttpUtil.post(url,params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String content = new String(responseBody);
				
				if (StringUtils.isNotBlank(content) && !content.equals("[]")) {
					// mAutoPlayInfoList is what the banner click listener indexes by page
					// position, so it must stay the list handed to topLayout.initialize below.
					mAutoPlayInfoList = JSON.parseArray(content,NewsTop.class);				
					if(mAutoPlayInfoList!=null&&mAutoPlayInfoList.size()>0){
						if(toplist!=null){
							for (NewsTop newsone : toplist) {
								if(mAutoPlayInfoList.size()>0){
									if(newsone.getShowpage()==pageN){
										newsone.setIsnews("no");
										// Area-0 entries for the current page go into the banner
										// at their location: with 3 banner items, location 1
										// becomes the second page and location 5 is appended as
										// the fourth.
										if(newsone.getArea()==0){
											if(mAutoPlayInfoList.size()<=newsone.getLocation())
												mAutoPlayInfoList.add(newsone);
											else
												mAutoPlayInfoList.add(newsone.getLocation(),newsone);
										}else{
											//其他图片广告
										}
									}
									
								}
								
							}
						}
						topLayout.setVisibility(View.VISIBLE);
						// The banner is built from the merged list, and autoplay starts only after
						// the click listener is attached.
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
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				topLayout.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 获取其他新闻并追加到列表
	 */
	private void initFocusNewsxqt() {
		// Posts to getOtherNews, appends the reply to newsList and rebuilds the adapter over the
		// combined list.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getFocusNews));
		
		String path = MyTools.getRequestURL(getString(R.string.getOtherNews));
		params.put("userid","6021");
		
		HttpUtil.post(path,params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String content = new String(responseBody);
				
				if (StringUtils.isNotBlank(content) && !content.equals("[]")) {
					listqt = JSON.parseArray(content,NewsTop.class);					
					newsList.addAll(listqt);
					mAdapter = new NewsTopAdapter(activity,channel_id,newsList,userinfo);
					
					mListView.setAdapter(mAdapter);
					//点击列表跳转的新闻详情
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
	
	/*
	 * 列表ItemClick，获取点击的对象
	 */
	AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {
		// Handles taps on list rows, routing each to a detail, live, link, topic or video screen.
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// position counts header rows; for those the wrapping adapter returns the null data
			// given with addHeaderView, so taps on the banner header stop here.
			NewsTop news = (NewsTop)parent.getAdapter().getItem(position);
			if(news == null)
				return;
			TextView item_title = (TextView) view.findViewById(R.id.item_title);
			// Marks the item clicked and recolors its title with ss_comment_time right away,
			// without waiting for the adapter to redraw the row.
			news.setIsclick(true);
			item_title.setTextColor(activity.getResources().getColor(R.color.ss_comment_time));
			MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", news.getId()+"", news.getTitle(), "", news.getKeyword(), "", "", "", "");
			// Rows tagged "no" are ad entries spliced in from toplist and route by adtype; news
			// rows route by newstype. A type with no branch, such as adtype 3, opens nothing.
			if(StringUtils.isNotBlank(news.getIsnews())&&news.getIsnews().equals("no")){
				ISNEWS = 1;
				if(news.getAdtype() == 1){
        			getUser();
					Intent intent1 = new Intent(getActivity(), LiveNewsActivity.class);
					intent1.putExtra("liveid", news.getInfoid());
					intent1.putExtra("user", userinfo);
					getActivity().startActivity(intent1);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(news.getAdtype() == 0){
					Intent intent = new Intent(getActivity(), JumpTo.class);
					intent.putExtra("Title",news.getTitle());
					intent.putExtra("Url", news.getUrl());
					intent.putExtra("PicUrl", news.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(news.getAdtype() == 2){
					//图文直播跳转
					Intent intent = new Intent(getActivity(), PhtotActivity.class);
					intent.putExtra("news", news);
					intent.putExtra("id", news.getId());
					intent.putExtra("IsNews", ISNEWS);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(news.getAdtype() == 3){
					//类型3不处理
				}else if(news.getAdtype() == 5){
					// Type 5 in either branch is a short video: its id is looked up first and the
					// player opens from getShortVideoById's callback.
					getShortVideoById(news.getId()+"");
				}else if(news.getAdtype() == 12){
					//视频直播跳转
					new LiveUtil(context,news.getInfoid(),userinfo);
				}
			}else{
				ISNEWS = 0;
				if(news.getNewstype() == 1){
			      //图文直播跳转
				  Intent intent = new Intent(getActivity(),PhtotActivity.class);
				  intent.putExtra("news", news);
				  intent.putExtra("id", news.getId());
				  intent.putExtra("IsNews", ISNEWS);
				  intent.putExtra("allowcomm", news.getAllowcomm());
				  getActivity().startActivity(intent);
				  getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(news.getNewstype() == 3){
			      //专题跳转
				  Intent intent = new Intent(getActivity(), NewsProjectActivity.class);
				  intent.putExtra("isFromMain", false);
				  intent.putExtra("news", news);
				  intent.putExtra("id", news.getId());
				  intent.putExtra("allowcomm", news.getAllowcomm());
				  getActivity().startActivity(intent);
				  getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}else if(news.getNewstype() == 4){
				      //链接跳转
					Intent intent = new Intent(getActivity(),NewsLinkActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news",news);
					intent.putExtra("id",news.getId());
					intent.putExtra("allowcomm", news.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(news.getNewstype() == 5){
					getShortVideoById(news.getId()+"");
				}else{
				  // Unlike the other targets, no slide transition is set for NewsDetail here.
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
	 * Parses the stored login the way getUser does but writes no fields; returns null when no
	 * login is stored.
	 */
	public static Userinfo getLoginCustomer(Context context){
		SharedPreferences preferences = SPUtils.get(context);
		String user = preferences.getString("loginUser", "");
		if(StringUtils.isNotBlank(user)){
			return JSON.parseObject(user, Userinfo.class);
		}else{
			return null;
		}
	}
	
	private String fm;
	String mid="";
	String title="";
    String jianjie="";
	//视频点击接口
	private void getShortVideoById(String infoid) {
		
		// Fetches one short video by id and opens VideoActivity_short with its details; the fm,
		// mid, title, jianjie and path fields are overwritten on each call.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getResources().getString(R.string.getShortVideoById));
		Userinfo user = getLoginCustomer(getActivity());
		params.put("id", infoid);
		if(user!=null){
			params.put("userid", user.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String content = new String(responseBody);
				// Replies of four characters or fewer are ignored without any message.
				if (StringUtils.isNotBlank(content) && !content.equals("[]") && content.length()>4) {
					ShortVideoBean item = JSON.parseObject(content, ShortVideoBean.class);
					FragmentActivity activity = getActivity();
					
					fm = item.getScreenshot();
					mid = item.getVideoid();
					title = item.getNAME();
					jianjie = item.getIntroduction();
					path = item.getSourceurl();
					
					if(path == null || path.trim().length() == 0){
						Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
					}else{
						pathType = "null";
						if(!path.startsWith("http") && !path.startsWith("rtmp")){
							Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
						}else{
							// The stream type comes from the URL: rtmp, or http containing .flv,
							// means live, and any other http or https URL means record, so an http
							// URL ending in .mp4 gives record.
							if(path.startsWith("rtmp")){
								pathType = "live";
							}else if(path.startsWith("http") && path.contains(".flv")){
								pathType = "live";
							}else{//其余http地址按点播处理
								pathType =  "record";
							}
							String ipAddress1 =path.substring(7).split("/")[0];
							Log.d("ipAddress1", ipAddress1);
							VideoActivity_short.intentTo1(activity, path, pathType, "1", fm, mid, title, jianjie, "0", item.getPublishtime(), ""+item.getId(), ""+item.getIscollect());
						}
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

	private int NewsRandom() {
		Random rand = new Random();
		for(int i=0;i<8;i++){
		}
		return ISNEWS;
	}

	/**
	 * Runs before onDestroy, which repeats the stopPlaying and HttpUtil.cancel calls.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("onDestroyView", "channel_id = "+channel_id);
		mAdapter = null;
		topLayout.stopPlaying();
		HttpUtil.cancel();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		topLayout.stopPlaying();
		HttpUtil.cancel();
		Log.d(TAG, "channel_id = "+channel_id);
	}

	@Override
	public void onResume() {
		// Autoplay restarts only once banner data has loaded; getUser then refreshes login and
		// city so the next request uses current preferences.
		if(mAutoPlayInfoList!=null&&!mAutoPlayInfoList.isEmpty()){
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.citys:
			MC.umengEvent(getActivity(), "paper_clicked", "电子报", "", "", "", "", "", "", "", "");
			Intent papers = new Intent(activity,PaperActivity.class);
			// Started from the fragment with request code 12 so the result is delivered to this
			// fragment's onActivityResult.
			this.startActivityForResult(papers, 12);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						
			break;
		case R.id.st_search:
			MC.umengEvent(getActivity(), "news_search_clicked", "首页点击搜索按钮", "", "", "", "", "", "", "", "");
			startActivity(new Intent(activity, SearchNewsActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		// The cast requires the host to be a TopNewsActivity; any other host throws
		// ClassCastException on this tap.
		case R.id.subscribe_img:
			((TopNewsActivity)getActivity()).jumpToChannel();
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode: result code 12 carries the chosen city, and
		// data must not be null for that case. The values last until the next getUser call, which
		// rereads them from preferences.
		switch (resultCode) {
		//点完确定城市后的回调
		case 12:
			citycode = data.getStringExtra("citycode");			
			cityName = data.getStringExtra("cityname");
			break;
		default:
			break;
		}
	}
	
	private RelativeLayout notify_view;
	private TextView notify_view_text;
	private void initNotify() {
	}
	
}
