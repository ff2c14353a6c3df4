/*
 * Shows one channel's news as a pull-to-refresh list with an auto-playing banner above it. Three
 * HTTP calls fill them, and each call falls back to a default city code when none is stored.
 * initTopDate stores ad entries in topMap, keyed by the page they belong to. initFocusNews builds
 * the banner and merges in ads whose page equals pageN, while initNewsData and initpage load list
 * pages and put that page's ad into the sixth row. Taps on banner pages and list rows are routed
 * by the isnews marker, adtype and newstype to detail, link, photo, topic, live or video screens;
 * some routes first need a lookup by id. Login state and city code are read again from shared
 * preferences on view creation, on resume and on each pull-down.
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
import com.solsalia.precom.adapter.AutoPlayingViewPager_yaowen;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.adapter.NewsTopAdapter_Yaowen;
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
import com.solsalia.precom.util.MyApplication;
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

public class NewsFragment_yaowen extends Fragment implements View.OnClickListener {

	private static final String TAG = "NewsFragment";

	private TextView tv;

	private Dialog progressDialog = null;

	ImageView tv_city,large_image;
	RelativeLayout city_layout;
	private RelativeLayout notify_view;
	private ListView lv;

	private AutoPlayingViewPager_yaowen topLayout;

	private View topView;
	SearchBar mSearchBar;
	TextView etSearch;
	TextView item_title;
	TextView publish_time;
	NewsTopAdapter_Yaowen mAdapter;
	/**
	 * newsList holds the rows the current adapter was built with, and initpage appends later pages
	 * to it. toplist is the last ad response. listpage is the last page fetched by initpage and is
	 * set to null on pull-down.
	 */
	List<NewsTop> newsList ,toplist,listpage;
	List<CityEntity> city;
	/**
	 * Rebuilt on each initFocusNews success, including any merged ad entries. The banner click
	 * listener indexes this list by page position, so it must be the same list that was passed to
	 * topLayout.initialize.
	 */
	private List<NewsTop> mAutoPlayInfoList;
	/**
	 * Keyed by each ad's showpage, so a later ad with the same showpage replaces an earlier one.
	 * Entries are never removed, so after a refresh, ads from older responses remain until a new
	 * ad for the same page overwrites them.
	 */
	Map<Integer, NewsTop> topMap = new HashMap<Integer, NewsTop>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	String defuleCity = "长春";
	/**
	 * Sent as citycode by every request whenever the stored code is null or blank, which includes
	 * a first run where preferences hold no "code".
	 */
	String defuleCode = "0431";
	String code;

	/**
	 * Taken from the "id" argument, defaulting to 0. It is sent as channelid to the ad and focus
	 * requests and as channels to the list requests.
	 */
	int channel_id;
	/**
	 * ISNEWS is set to 1 before routing an inserted ad entry and to 0 before routing regular news,
	 * then passed to PhtotActivity as "IsNews". YwOnclick passes whatever value the last tap left.
	 */
	private int allowcomm, ISNEWS;

	private SharedPreferences sharedPreferences;

	private Userinfo userinfo;
	/**
	 * Gate for the handler below: a SET_NEWSLIST message reloads only while kz equals 1.
	 */
	int kz = 0;
	int topnum = 0;
	private TextView notify_view_text;
	ImageView detail_loading;
	/**
	 * fm and path are filled by the two video lookups just before a player is launched. Both
	 * lookups write these shared fields, so whichever response arrives last determines them.
	 */
	private String fm, path;
	String pathType;
	/**
	 * Banner tap handler. position indexes mAutoPlayInfoList, which may include ad entries merged
	 * in by initFocusNews, so those open through the adtype branch.
	 */
	private AutoPlayingViewPager_yaowen.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager_yaowen.OnPageItemClickListener() {
		@Override
		public void onPageItemClick(int position) {
		    NewsTop  entity = mAutoPlayInfoList.get(position);
			// Logs the click with the item's id, title and keyword before any navigation, so every
			// tap is recorded even when no screen opens.
			MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", entity.getId()+"", entity.getTitle(),"",entity.getKeyword(),"","","","");
           // Stores this channel's text argument in the static clicktext field before the tracking
           // call below, which also receives text joined with the keyword.
           MaiDianUtil.clicktext=text;
			// Any exception from the tracking call is caught and dropped, so a tracking failure
			// never blocks navigation.
			try {
				MaiDianUtil.maidian_articleclick(getActivity(),
						"", text+"/"+entity.getKeyword(), "/", entity.getId()+"");
			}catch(Exception ex) {

			}
			// isnews equal to "no" is set by this fragment on entries taken from the ad responses.
			// Those entries are routed by adtype and all others by newstype. The isNotBlank check
			// keeps a null isnews on the regular-news path.
			if(StringUtils.isNotBlank(entity.getIsnews())&&(entity.getIsnews()).equals("no")){
				ISNEWS = 1;
				// getUser runs first so the live screen receives the currently stored login, not
				// one cached earlier.
				if(entity.getAdtype()==1){
					getUser();

					Intent intents = new Intent(getActivity(),LiveNewsActivity.class);
					intents.putExtra("liveid", entity.getInfoid	());
					intents.putExtra("user",  userinfo);
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(entity.getAdtype()==0){
					// adtype 0 opens JumpTo with the ad's own url and title image.
					Intent intents = new Intent(getActivity(),JumpTo.class);
					intents.putExtra("Title",  entity.getTitle());
					intents.putExtra("Url", entity.getUrl());
					intents.putExtra("PicUrl", entity.getTitleimg());
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(entity.getAdtype()==2){
					Intent intents = new Intent(getActivity(),PhtotActivity.class);
					intents.putExtra("news", entity);
					intents.putExtra("id", entity.getId());
					intents.putExtra("IsNews", ISNEWS);
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(entity.getAdtype()==3){

				}else if(entity.getAdtype()==12){
					// adtype 12 gives the info id and current userinfo to LiveUtil and starts no
					// activity here.
					new LiveUtil(context, entity.getInfoid(), userinfo);
				}
			}else{
				// Regular news: the Intent target depends on newstype, and unknown types fall
				// through to NewsDetail.
				ISNEWS = 0;
				//圖片新聞
				if (entity.getNewstype() == 1) {
					Intent intents = new Intent(getActivity(),PhtotActivity.class);
					intents.putExtra("news", entity);
					intents.putExtra("id", entity.getId());
					intents.putExtra("IsNews", ISNEWS);
					intents.putExtra("allowcomm", entity.getAllowcomm());
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				else if (entity.getNewstype() == 3) {
					Intent intents = new Intent(getActivity(),NewsProjectActivity.class);
					intents.putExtra("isFromMain", false);
					intents.putExtra("news", entity);
					intents.putExtra("id", entity.getId());
					intents.putExtra("allowcomm", entity.getAllowcomm());
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				//直链新闻
				else if (entity.getNewstype() == 4) {
					Intent intents = new Intent(getActivity(),NewsLinkActivity.class);
					intents.putExtra("isFromMain", false);
					intents.putExtra("news", entity);
					intents.putExtra("id", entity.getId());
					intents.putExtra("allowcomm", entity.getAllowcomm());
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				//专题新闻
				else if (entity.getNewstype() == 7) {
					Intent intents = new Intent(getActivity(),NewsProjectActivity_news.class);
					intents.putExtra("isFromMain", false);
					intents.putExtra("news", entity);
					intents.putExtra("id", entity.getId());
					intents.putExtra("allowcomm", entity.getAllowcomm());
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				else if (entity.getNewstype() == 8) {
					// Types 8, 9, 10 and 12 need the record's infoId, which comes from a
					// getNewsById request, so these branches only start the request and navigation
					// happens in its callback.
					getNewsById(entity.getId(),entity);

				}else if (entity.getNewstype() == 9) {//视频：单个直播间
					getNewsById(entity.getId(),entity);
				}else if (entity.getNewstype() == 10) {//视频：个人拉伸
					getNewsById(entity.getId(),entity);
				}
				else if (entity.getNewstype() == 12) {
					getNewsById(entity.getId(),entity);
				}
				else if (entity.getNewstype() == 55) {
					// Types 55 and 66 carry their target address in summary rather than url, so
					// summary is passed as "Url".
					Intent intents = new Intent(getActivity(),JumpTo.class);
					intents.putExtra("Title",  entity.getTitle());
					intents.putExtra("Url", entity.getSummary());
					intents.putExtra("PicUrl", entity.getTitleimg());
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				else if (entity.getNewstype() == 66) {
					Intent intents = new Intent(getActivity(),JumpTo.class);
					intents.putExtra("Title",  entity.getTitle());
					intents.putExtra("Url", entity.getSummary());
					intents.putExtra("PicUrl", entity.getTitleimg());
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				//其他
				else {
					// Fallback for any other newstype, including 0 and 2.
					Intent intents = new Intent(getActivity(),NewsDetail.class);
					intents.putExtra("isFromMain", false);
					intents.putExtra("news", entity);
					intents.putExtra("id", entity.getId());
					intents.putExtra("allowcomm", entity.getAllowcomm());
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}

		}
	};
	// 数据就绪消息：重新加载广告、焦点图和新闻列表
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only acts for SET_NEWSLIST while kz is 1. getUser runs before the three loads so
			// they use the freshly read citycode and userinfo.
			if (msg.what == SET_NEWSLIST && kz == 1) {
				detail_loading.setVisibility(View.GONE);
				getUser();
				initTopDate(citycode);
				initFocusNews(citycode);
				initNewsData(citycode);
			}
			super.handleMessage(msg);
		}
	};
	private PullToRefreshListView mListView;

	TextView section_text;
	String columns_id;
	/**
	 * pageN is the last list page requested. initData and initNewsData reset it to 1, initpage
	 * increments it before sending, and a failed initpage rolls it back. initFocusNews also
	 * compares ad showpage against it.
	 */
	private int pageNow,pageN ;//下拉刷新传递的页数
	private int page;
	
	/**
	 * citycode is an empty string when preferences hold no "code", in which case every request
	 * sends defuleCode instead.
	 */
	String citycode, cityName;
	Activity activity;
	/**
	 * The only message code the handler checks.
	 */
	public static final int SET_NEWSLIST = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without arguments, text becomes "", channel_id 0 and columns_id "". A missing "columns"
		// key inside existing arguments gives null, which the list requests send as "".
		Bundle args = getArguments();
	    text = args != null ? args.getString("text") : "";
		channel_id = args != null ? args.getInt("id", 0) : 0;
		columns_id = args != null ? args.getString("columns") : "";
		// onAttach has already run, so getActivity returns the host here. The request URL builders
		// and some Intents use this context.
		context = getActivity();
		// Sets pageN to 1 before any request is made.
		initData();
		super.onCreate(savedInstanceState);
	}
	/**
	 * Channel label from the arguments. It builds the tracking path and is passed as the "text"
	 * extra by the list tap handler.
	 */
	String text;
	@Override
	public void onAttach(Activity activity) {
		// Kept for the adapter, colour lookup and toasts in callbacks.
		this.activity = activity;

		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
    //轮播布局
	private void addView() {
		// The banner stays hidden until initFocusNews gets at least one entry. Adding it as a list
		// header makes it scroll with the news rows.
		topView = LayoutInflater.from(getActivity()).inflate(R.layout.top_lunbo_yaowen, null);
		topLayout = (AutoPlayingViewPager_yaowen) topView.findViewById(R.id.banner);
        topLayout.setVisibility(View.GONE);
		// Called from onCreateView before any setAdapter; on older Android versions a header must
		// be added before the adapter is set.
		lv.addHeaderView(topView);

	}

	/**
	 * Routes from just a type and an id, so each screen gets an empty NewsTop and an empty
	 * allowcomm. Types 8, 9, 10 and 12 go to getNewsById_yw, which then branches on the fetched
	 * record's own newstype rather than on this type.
	 */
	public void YwOnclick(int type ,int id ){
		//图片新闻
		if (type == 1) {
			Intent intents = new Intent(getActivity(),PhtotActivity.class);
			intents.putExtra("news", new NewsTop());
			intents.putExtra("id", id);
			intents.putExtra("IsNews", ISNEWS);
			intents.putExtra("allowcomm", "");
			getActivity().startActivity(intents);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		else if (type == 3) {
			Intent intents = new Intent(getActivity(),NewsProjectActivity.class);
			intents.putExtra("isFromMain", false);
			intents.putExtra("news", new NewsTop());
			intents.putExtra("id", id);
			intents.putExtra("allowcomm", "");
			getActivity().startActivity(intents);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		//直链新闻
		else if (type == 4) {
			Intent intents = new Intent(getActivity(),NewsLinkActivity.class);
			intents.putExtra("isFromMain", false);
			intents.putExtra("id", id);
			intents.putExtra("allowcomm", "");
			getActivity().startActivity(intents);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		//专题新闻
		else if (type == 7) {
			Intent intents = new Intent(getActivity(),NewsProjectActivity_news.class);
			intents.putExtra("isFromMain", false);
			intents.putExtra("id", id);
			intents.putExtra("allowcomm","");
			getActivity().startActivity(intents);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		else if (type == 8) {
			// The int id is converted to a String because getNewsById_yw takes the id as text.
			getNewsById_yw(""+id);

		}
		else if (type == 9) {//视频：单个直播间
			getNewsById_yw(""+id);
		}
		else if (type == 10) {//视频：个人拉伸

			getNewsById_yw(""+id);
		}
		else if (type == 12) {
			getNewsById_yw(""+id);
		}
		//其他
		else {
			Intent intents = new Intent(getActivity(),NewsDetail.class);
			intents.putExtra("isFromMain", false);
			intents.putExtra("news", new NewsTop());
			intents.putExtra("id", id);
			intents.putExtra("allowcomm", "");
			getActivity().startActivity(intents);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

	}
	//轮播视频id
	private void  getNewsById_yw(final String id){
		// Fetches one news record by id and dispatches on its newstype: 8 goes to the live event
		// lookup, 9 to the live page, 10 to stretch details and 12 to the short video lookup. Any
		// other type, a blank or "[]" body, or a failed request leads to no navigation.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(context.getResources().getString(
				R.string.getNewsByID));
		params.put("newsid",id);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  Throwable arg3) {
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				// A "[]" body means no record matched the id.
				if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
					NewsTop NewsInfos;
					NewsInfos = JSON.parseObject(result, NewsTop.class);
					// Stored in detailNews, which getNewsById also writes, so the most recent
					// lookup wins.
					detailNews = NewsInfos;
					if (detailNews.getNewstype() == 8) {

						getShortVideoByIdzhibo(""+detailNews.getInfoId());

					}else if (detailNews.getNewstype() == 9) {//视频：单个直播间
						if(detailNews.getInfoId() != null) {
							LiveEntity live = new LiveEntity();
							// infoId must hold a decimal integer here, because Integer.parseInt
							// throws on anything else.
							live.setId(Integer.parseInt(detailNews.getInfoId()));
							Intent intent = new Intent(getActivity(),
									LiveNewsActivity.class);
							intent.putExtra("live", live);
							intent.putExtra("user", userinfo);
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							// After the live page starts, this path also calls
							// MyApplication.close, sets the static NewsTopAdapter.voiceNum to -1
							// and broadcasts com.jrcl.listupdate. The tap-driven getNewsById does
							// none of these.
							MyApplication.close();
							Intent intent2 = new Intent("com.jrcl.listupdate");
							NewsTopAdapter.voiceNum = -1;
							getActivity().sendBroadcast(intent2);
						}
					}else if (detailNews.getNewstype() == 10) {//视频：个人拉伸
						if(detailNews.getInfoId() != null) {
							Intent intent = new Intent(context, StretchDetailsActivity.class);
							intent.putExtra("id", ""+detailNews.getInfoId());
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							// Same follow-up steps as the live branch, run after the stretch
							// details screen starts.
							MyApplication.close();
							Intent intent2 = new Intent("com.jrcl.listupdate");
							NewsTopAdapter.voiceNum = -1;
							getActivity().sendBroadcast(intent2);
						}
					}
					else if (detailNews.getNewstype() == 12) {
						if(detailNews.getInfoId() != null) {
							// Type 12 continues with a second request, so the player opens only
							// after both requests succeed.
							getShortVideoById(""+detailNews.getInfoId());
						}
					}
				}
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent; the returned root becomes the fragment's view.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment,
			 null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);



		// Only pull-down refresh is enabled. Further pages load through the last-item-visible
		// listener set in Refresh.
		mListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);

		// The inner ListView gets the banner header, while adapter and click wiring go through
		// mListView.
		lv = mListView.getRefreshableView();
		detail_loading = (ImageView) view.findViewById(R.id.detail_loading);
		notify_view = (RelativeLayout) view.findViewById((R.id.notify_view));
		notify_view_text = (TextView) view.findViewById(R.id.notify_view_text);
		// These three views are looked up in the host activity's layout, not in this fragment's
		// view, so they are null if the activity does not contain them.
		tv_city = (ImageView) getActivity().findViewById(R.id.citys);
		etSearch= (TextView) getActivity().findViewById(R.id.st_search);
		city_layout  = (RelativeLayout) getActivity().findViewById(R.id.city_layout);

		addView();
		mListView.setOnItemClickListener(ItemClick);
		// The progress dialog is built and styled once per view creation.
		progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");

		// Listeners are installed before the first loads so a pull or a scroll during loading is
		// handled.
		Refresh();
		// Must run before the loads: it sets userinfo and citycode, and it assigns
		// sharedPreferences, which the pull-down handler reads.
		getUser();
		// The three requests run concurrently and may finish in any order. initNewsData and
		// initFocusNews read topMap and toplist as they stand when their own response arrives, so
		// an ad appears only if initTopDate answered first.
		initTopDate(citycode);
		initFocusNews(citycode);
		initNewsData(citycode);

		return view;
	}
   private boolean isCode;
	/**
	 * Posts channelid and citycode, then parses the JSON array into toplist and indexes each entry
	 * by showpage in topMap. For example, ads with showpage 1 and 2 give {1: a, 2: b}, and page 1
	 * of the list later receives a. A blank or "[]" body leaves both untouched, and a failure is
	 * ignored.
	 */
	private void initTopDate(String code) {

		String  url = MyTools.getRequestURL(getString(R.string.getAdInfoN));
		RequestParams params = HttpUtil.getRequestParams();
		params.put("channelid", channel_id);

		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		}else {
			params.put("citycode",  defuleCode);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				String json = new String(bytes);
				if (StringUtils.isNotBlank(json)&&!json.equals("[]")) {

					toplist = JSON.parseArray(json, NewsTop.class);
					// parseArray can return null, in which case topMap keeps its current entries.
					if (toplist == null) {
						return;
					}
					for (NewsTop news : toplist) {
						topMap.put(news.getShowpage(), news);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}
   //刷新
	private void Refresh() {
		// Pull-down reloads everything from page 1.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Dropping listpage means the next load-more starts with a fresh page.
				listpage = null;

				// Reads the code again through the field that getUser assigned. initNewsData then
				// resets pageN to 1, so the next load-more requests page 2.
				citycode=sharedPreferences.getString("code", "");
				initTopDate(citycode);
				initFocusNews(citycode);
				initNewsData(citycode);
				new FinishRefresh(mListView).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		// 加载更多
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
					// Each time the last row becomes visible, the page after pageN is requested.
					// For example, after the first load pageN is 1, so this asks for page 2.
					initpage(citycode);
					new FinishRefresh(mListView).execute();
			}
		});
	}
	//新闻列表================
	private void initNewsData(String code) {
		// The first page always starts paging again, whatever load-more did before.
		pageN=1;
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
		params.put("pagenow", pageN);
		params.put("channels", channel_id);
		// A null columns argument is sent as an empty string, so the parameter is always present.
		if (columns_id != null) {
			params.put("columns", columns_id);
		} else {
			params.put("columns", "");
		}
		// 上传id
		String deviceId = MyTools.getUniquePsuedoID();
		// Device id and user id are added only when available, so an anonymous request has
		// neither.
		if (deviceId != null && StringUtils.isNotBlank(deviceId)) {
			params.put("deviceId", deviceId);
		}
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}
			//上传城市code
		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		}else {
			params.put("citycode",  defuleCode);
		}

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				String json = new String(bytes);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					// The response is one object holding pageSize, pageNow and the datas rows. The
					// list and page number come from it; pageSize is kept in totalPage.
					NewsTopOne allone = JSON.parseObject(json, NewsTopOne.class);
					totalPage = allone.getPageSize();
					newsList   =allone.getDatas();
					// The server's page number, not pageN, selects which ad from topMap is
					// inserted.
					int pageNow = allone.getPageNow();
					if (newsList.size() > 0) {
					  mListView.setVisibility(View.VISIBLE);
						detail_loading.setVisibility(View.GONE);
						NewsTop topNews = topMap.get(pageNow);
						// The ad is inserted at index 5 only when the page has at least six rows.
						// For example, 10 rows with an ad for page 1 become 11 rows with the ad
						// sixth; 5 rows get no ad. Marking it "no" sends taps on it through the
						// adtype branch.
						if (newsList.size() >=6 &&  topNews != null) {
							topNews.setIsnews("no");
							newsList.add(5, topNews);
						}
						// A new adapter replaces any earlier one, so rows appended by earlier
						// load-more calls are dropped.
						mAdapter = new NewsTopAdapter_Yaowen(activity, channel_id, newsList, userinfo);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
						// The tap handler is set again together with the new adapter.
						mListView.setOnItemClickListener(ItemClick);
					} else {
						// Both an empty datas list and a blank or "[]" body show the placeholder
						// instead of the list.
						noDate();
					}
				}else {
					noDate();
				}
				mListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				// A failed request also hides the list and shows the placeholder, and shows a
				// short toast.
				noDate();
				T.showShort(activity,"网络错误");
			}
		});
	}

	//加载更多数据=====================
	private  int totalPage;
	/**
	 * Sends the same parameters as initNewsData except pagenow, which is pageN incremented first.
	 * For example, pageN 1 sends 2 and leaves pageN at 2.
	 */
	private void initpage(String code) {
		RequestParams params = HttpUtil.getRequestParams();
		String  url = MyTools.getRequestURL(getString(R.string.getNewsByChannelAndColumnN));
		params.put("pagenow", ++pageN);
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
		// 判断对象是否为空
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}

		//上传城市code
		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		}else {
			params.put("citycode",  defuleCode);
		}

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
					NewsTopOne add = JSON.parseObject(result, NewsTopOne.class);
					// listpage is kept in a field so pull-down can set it to null.
					listpage = add.getDatas();
					totalPage=add.getPageSize();
					int pageNow = add.getPageNow();
					if ( listpage.size() > 0) {
						NewsTop topNews = topMap.get(pageNow);
						// The same sixth-row ad rule as the first page, using the server's page
						// number for this page.
						if (listpage.size() >=6&& topNews != null) {
							topNews.setIsnews("no");
							listpage.add(5, topNews);
						}
						//加载筛选数据
						newsList.addAll(listpage);
						// The new rows are appended to the list the current adapter was built
						// with, then the adapter is notified. mAdapter is null after
						// onDestroyView, so notification is skipped then.
						if (newsList != null && newsList.size() > 0) {
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
							mListView.onRefreshComplete();
							mListView.setOnItemClickListener(ItemClick);
						} else {
							T.show(context, "网络异常", Toast.LENGTH_SHORT);
						}

					}

				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  Throwable arg3) {
				// Rolls back the increment, so the next load-more asks for the same page again.
				// For example, pageN 2 becomes 1 and the next call requests 2.
				pageN--;
				T.showShort(activity,"网络错误");
			}
		});
	}

	/**
	 * Hides the list and shows the detail_loading image, so it is used for both empty and failed
	 * loads.
	 */
	private void noDate() {
		mListView.setVisibility(View.GONE);
     detail_loading.setVisibility(View.VISIBLE);


	}
	

	/**
	 * Assigns the sharedPreferences field, which the pull-down handler needs. userinfo is only
	 * replaced when "loginUser" is non-blank, so a blank value keeps the previous user. citycode
	 * and cityName become "" when absent.
	 */
	private void getUser() {
		sharedPreferences = SPUtils.get(getActivity());
		String json = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(json)) {
			userinfo = JSON.parseObject(json, Userinfo.class);
		}
		citycode = sharedPreferences.getString("code", "");
		cityName = sharedPreferences.getString("cityname", "");
	}

	/**
	 * Called from onCreate so paging starts at page 1.
	 */
	private void initData() {
		pageN = 1;
	}

	   //列表点击
	NewsTop detailNews;
	/**
	 * Row tap handler. Unlike the banner handler, it marks the row read, adds the "text" extra to
	 * most screens, and also handles adtype 5 and newstype 5 through getShortVideoById. adtype 3,
	 * 8, 9 and 12 open nothing here.
	 */
	AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)

		{
			// parent's adapter accounts for the list header, so position is passed as received.
			NewsTop  entity = (NewsTop) parent.getAdapter().getItem(position);
			TextView item_title = (TextView) view.findViewById(R.id.item_title);
			// The read flag is stored on the entity, and the title colour changes on the visible
			// row straight away.
			entity.setIsclick(true);
			MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", entity.getId()+"", entity.getTitle(),"",entity.getKeyword(),"","","","");

			MaiDianUtil.clicktext=text;
			try {
				MaiDianUtil.maidian_articleclick(getActivity(),
						"", text+"/"+entity.getKeyword(), "/", entity.getId()+"");
			}catch(Exception ex) {

			}
			// activity, not getActivity, supplies the colour, so this relies on the onAttach
			// reference.
			item_title.setTextColor(activity.getResources().getColor(R.color.ss_comment_time));
			if(StringUtils.isNotBlank(entity.getIsnews())&&(entity.getIsnews()).equals("no")){
				ISNEWS = 1;
				if(entity.getAdtype()==1){
					getUser();

					Intent intents = new Intent(getActivity(),LiveNewsActivity.class);
					intents.putExtra("liveid", entity.getInfoid	());
					intents.putExtra("user",  userinfo);
					intents.putExtra("text", text);
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(entity.getAdtype()==0){
					Intent intents = new Intent(getActivity(),JumpTo.class);
					intents.putExtra("Title",  entity.getTitle());
					intents.putExtra("Url", entity.getUrl());
					intents.putExtra("PicUrl", entity.getTitleimg());
					intents.putExtra("text", text);
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(entity.getAdtype()==2){
					Intent intents = new Intent(getActivity(),PhtotActivity.class);
					intents.putExtra("news", entity);
					intents.putExtra("id", entity.getId());
					intents.putExtra("IsNews", ISNEWS);
					intents.putExtra("text", text);
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if(entity.getAdtype()==3){

				}else if(entity.getAdtype()==5){
					// An ad with adtype 5 is looked up by its own id, not by infoId.
					getShortVideoById(""+entity.getId());
				}else if(entity.getAdtype()==12||entity.getAdtype()==8||entity.getAdtype()==9){
				}
			}else{
				ISNEWS = 0;
				//圖片新聞
				if (entity.getNewstype() == 1) {
					Intent intents = new Intent(getActivity(),PhtotActivity.class);
					intents.putExtra("news", entity);
					intents.putExtra("id", entity.getId());
					intents.putExtra("IsNews", ISNEWS);
					intents.putExtra("allowcomm", entity.getAllowcomm());
					intents.putExtra("text", text);
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}//专题新闻
				else if (entity.getNewstype() == 3) {
					Intent intents = new Intent(getActivity(),NewsProjectActivity.class);
					intents.putExtra("isFromMain", false);
					intents.putExtra("news", entity);
					intents.putExtra("id", entity.getId());
					intents.putExtra("allowcomm", entity.getAllowcomm());
					intents.putExtra("text", text);
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				//直链新闻
				else if (entity.getNewstype() == 4) {
					Intent intents = new Intent(getActivity(),NewsLinkActivity.class);
					intents.putExtra("isFromMain", false);
					intents.putExtra("news", entity);
					intents.putExtra("id", entity.getId());
					intents.putExtra("allowcomm", entity.getAllowcomm());
					intents.putExtra("text", text);
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				//视频新闻
				else if (entity.getNewstype() == 5) {
					// A newstype 5 row opens the short video player via a lookup by the row's id.
					getShortVideoById(""+entity.getId());
				}
				//专题新闻
				else if (entity.getNewstype() == 7) {
					Intent intents = new Intent(getActivity(),NewsProjectActivity_news.class);
					intents.putExtra("isFromMain", false);
					intents.putExtra("news", entity);
					intents.putExtra("id", entity.getId());
					intents.putExtra("allowcomm", entity.getAllowcomm());
					intents.putExtra("text", text);
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				else if (entity.getNewstype() == 8) {
					// As in the banner handler, types 8, 9, 10 and 12 wait for getNewsById before
					// opening anything.
					getNewsById(entity.getId(),entity);
				}else if (entity.getNewstype() == 9) {//视频：单个直播间
					getNewsById(entity.getId(),entity);
				}else if (entity.getNewstype() == 10) {//视频：个人拉伸
					getNewsById(entity.getId(),entity);
				}
				else if (entity.getNewstype() == 12) {
					getNewsById(entity.getId(),entity);
				}
				else if (entity.getNewstype() == 55) {
					// Types 55 and 66 take the address from summary, as in the banner handler.
					Intent intents = new Intent(getActivity(),JumpTo.class);
					intents.putExtra("Title",  entity.getTitle());
					intents.putExtra("Url", entity.getSummary());
					intents.putExtra("PicUrl", entity.getTitleimg());
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				else if (entity.getNewstype() == 66) {
					Intent intents = new Intent(getActivity(),JumpTo.class);
					intents.putExtra("Title",  entity.getTitle());
					intents.putExtra("Url", entity.getSummary());
					intents.putExtra("PicUrl", entity.getTitleimg());
					getActivity().startActivity(intents);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				//其他
				else {
					// Fallback to NewsDetail; this branch sets no transition animation.
					Intent intents = new Intent(getActivity(),NewsDetail.class);
					intents.putExtra("isFromMain", false);
					intents.putExtra("news", entity);
					intents.putExtra("id", entity.getId());
					intents.putExtra("allowcomm", entity.getAllowcomm());
					intents.putExtra("text", text);
					getActivity().startActivity(intents);
				}
			}
		}
	};
	// 焦点图片==================
	private void initFocusNews(String citycode) {

		// Posts channelid, the optional userid and citycode, and parses the response as a JSON
		// array of NewsTop.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getFocusNews));
		params.put("channelid", channel_id);
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}
		if (citycode != null && StringUtils.isNotBlank(citycode)) {
			params.put("citycode", citycode);
		}else {
			params.put("citycode",  defuleCode);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				String json = new String(bytes);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					mAutoPlayInfoList = JSON.parseArray(json, NewsTop.class);

					// A null or empty result hides the banner.
					if ((null == mAutoPlayInfoList)|| mAutoPlayInfoList.size() <= 0) {
						topLayout.setVisibility(View.GONE);
					} else {
						//将广告添加到焦点图中
						if (toplist != null) {

							// Only ads whose showpage equals pageN and whose area is 0 join the
							// banner. Each is inserted at its location index, or appended when
							// location is at or past the end. For example, with 3 banner items,
							// location 1 becomes the second page, while location 5 is appended as
							// the fourth.
							for (NewsTop news : toplist) {
								if (mAutoPlayInfoList.size()>0&&news.getShowpage() == pageN) {
									// Marking merged ads "no" routes banner taps on them through
									// the adtype branch.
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
						// The listener is set after build, and playback is stopped before being
						// started so a reload restarts it.
						topLayout.initialize(mAutoPlayInfoList).build();
						topLayout.setOnPageItemClickListener(onPageItemClickListener);
						topLayout.stopPlaying();
						topLayout.startPlaying();
					}
				} else {
					// A blank or "[]" response hides the banner, just as a failed request does.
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
	 * After a 1 second delay it fills the notice text from the ss_pattern_update format and shows
	 * it, then hides it 2 seconds later.
	 */
	private void initNotify() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				notify_view_text.setText(String.format(
						getString(R.string.ss_pattern_update), 8));
				notify_view.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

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
		Log.d("onDestroyView", "channel_id = " + channel_id);
		// Clearing mAdapter makes a late initpage success skip its notify call.
		mAdapter = null;
		topLayout.stopPlaying();
		HttpUtil.cancel();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Banner playback is stopped again here as well as in onDestroyView and onPause.
		topLayout.stopPlaying();
		HttpUtil.cancel();
		Log.d(TAG, "channel_id = " + channel_id);
	}

	@Override
	public void onResume() {
		// Playback resumes only when the banner has entries; isEmpty and size > 0 test the same
		// thing.
		if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty()
				&& mAutoPlayInfoList.size() > 0) {
			topLayout.startPlaying();
		}
		// Reads login and city again from preferences each time the fragment resumes.
		getUser();
		super.onResume();
	}

	@Override
	public void onPause() {
		// Auto-play stops while the fragment is paused and restarts in onResume.
		topLayout.stopPlaying();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Only the view with id st_search opens search.
		if (v.getId() == R.id.st_search) {
			startActivity(new Intent(activity, SearchNewsActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 12 carries the chosen city, and data must be non-null then. These values only
		// update fields; the following onResume calls getUser, which reassigns citycode and
		// cityName from preferences.
		if (resultCode == 12) {
			citycode=data.getStringExtra("citycode");


			cityName = data.getStringExtra("cityname");

		}
	}


	

	/**
	 * Set in onCreate from getActivity.
	 */
	private Context context;
	
	
	/**
	 * Fetches the record by id, but branches on the tapped item's newstype, mynews, while using
	 * infoId from the fetched record. Unlike getNewsById_yw, it does not close anything or
	 * broadcast after launching. Failure is ignored.
	 */
	private void getNewsById(int id , final  NewsTop mynews){
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(context.getResources().getString(
				R.string.getNewsByID));
		params.put("newsid",id);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
					NewsTop NewsInfos;
					NewsInfos = JSON.parseObject(result, NewsTop.class);
					detailNews = NewsInfos;
					if (mynews.getNewstype() == 8) {

						getShortVideoByIdzhibo(""+detailNews.getInfoId());

					}else if (mynews.getNewstype() == 9) {//视频：单个直播间
						// The live and stretch branches need a non-null infoId; for type 9 it must
						// also parse as an integer.
						if(detailNews.getInfoId() != null) {
							LiveEntity live = new LiveEntity();
							live.setId(Integer.parseInt(detailNews.getInfoId()));
							Intent intent = new Intent(getActivity(),
									LiveNewsActivity.class);
							intent.putExtra("live", live);
							intent.putExtra("user", userinfo);
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					}else if (mynews.getNewstype() == 10) {//视频：个人拉伸
						if(detailNews.getInfoId() != null) {
							Intent intent = new Intent(context, StretchDetailsActivity.class);
							intent.putExtra("id", ""+detailNews.getInfoId());
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					}
					else if (mynews.getNewstype() == 12) {
						if(detailNews.getInfoId() != null) {
							// Type 12 needs a second lookup before the player can open.
							getShortVideoById("" + detailNews.getInfoId());
						}
					}
				}
			}
		});

	}

	String mid="";
	/**
	 * Loads a live event by id and opens the live player. The playback address depends on the
	 * event state, and its scheme decides whether the player treats it as live or as a recording.
	 */
	private void getShortVideoByIdzhibo(String id) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getActivity().getResources().getString(
				R.string.getLiveEventById));
		// The login is parsed fresh from preferences here rather than taken from the userinfo
		// field.
		Userinfo user = getLoginCustomer(getActivity());
		params.put("id", id);
		if (user != null) {
			params.put("userid", user.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				String json = new String(bytes);
				// Bodies of four characters or fewer are treated as empty, as is "[]".
				if (StringUtils.isNotBlank(json)&&!json.equals("[]")&& json.length() > 4) {
					LiveVideoBean liveA = JSON.parseObject(json,
							LiveVideoBean.class);
					FragmentActivity context = getActivity();
					fm = liveA.getCapture();
					// mid is built from the event's actid, not its id.
					mid = ""+liveA.getActid();
					path = liveA.getRtmpurl();

					path= liveA.getRtmpurl();
					// state "offline" switches to the record address and "online" keeps the stream
					// address. Any other or null state keeps the rtmpurl set just above.
					if (liveA.getState() != null) {
						if (liveA.getState().equals("offline")) {
							path = liveA.getRecordurl();  //  回放地址
						} else if (liveA.getState().equals("online")) {
							path= liveA.getRtmpurl();  //直播文件地址
						}
					}
					pathType = "live";
					// rtmp addresses and http addresses containing ".flv" count as live, and other
					// http addresses as record. For example, an http address ending in .mp4
					// becomes record.
					if(path != null && (path.startsWith("http")||(path.startsWith("rtmp")))) {
						if(path.startsWith("rtmp")){
							pathType = "live";
						}else{
							if (path.startsWith("http")) {
								if (path.contains(".flv")) {
									pathType = "live";
								} else {
									pathType = "record";
								}
							}
						}

						Log.d("ipAddress1",path.substring(7).split("/")[0]);
					}else {
						// A null address, or one starting with neither http nor rtmp, shows a
						// toast and opens nothing.
						Toast.makeText(getActivity(), "当前未开启直播", Toast.LENGTH_LONG).show();
						return;
					}
					// Launches the live player from the values collected above; the event's own id
					// goes in the last-but-one position.
					VideoActivity2_zbtwByTx.intentTo1(context, path, pathType,
							"1", fm, mid, liveA.getName(),
							liveA.getDescription(), "1",liveA.getStarttime(), ""+liveA.getId(),"");

				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  Throwable arg3) {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
			}
		});

	}

	//==========
	public static Userinfo getLoginCustomer(Context context) {
		// Returns the user parsed from the "loginUser" JSON in preferences, or null when that
		// value is blank.
		SharedPreferences sharedPreferences = SPUtils.get(context);
		String loginUserStr = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUserStr)) {
			return JSON.parseObject(loginUserStr, Userinfo.class);
		}
		return null;
	}
	/**
	 * Loads one short video by id and opens the short video player. The address rules match the
	 * live lookup, but a blank address is rejected first.
	 */
	private void getShortVideoById(String id) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getResources().getString(
				R.string.getShortVideoById));
		Userinfo user = getLoginCustomer(getActivity());
		params.put("id", id);
		if (user != null) {
			params.put("userid", user.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				String json = new String(bytes);//bytes转为String类型的json数据
				if (StringUtils.isNotBlank(json)&&!json.equals("[]")&& json.length() > 4) {
					ShortVideoBean vbean = JSON.parseObject(json,
							ShortVideoBean.class);
					FragmentActivity context = getActivity();
					fm = vbean.getScreenshot();
					// These fields hold the screenshot, video id, name and introduction that are
					// passed to the player below.
					mid = vbean.getVideoid();
					title=vbean.getNAME();
					jianjie=vbean.getIntroduction();
					path = vbean.getSourceurl();
					// A null or whitespace-only source address shows the cannot-play toast and
					// stops.
					if(path!=null&&path.trim().length()!=0) {
						// The placeholder "null" string is replaced for every address that passes
						// the scheme check below; other addresses return first.
						pathType = "null";
						if (path.startsWith("http") || (path.startsWith("rtmp"))) {
							if (path.startsWith("rtmp")) {
								pathType = "live";
							} else {
								if (path.startsWith("http")) {
									if (path.contains(".flv")) {
										pathType = "live";
									} else {
										pathType = "record";
									}
								}
							}
							Log.d("ipAddress1", path.substring(7).split("/")[0]);
						} else {
							// An address with neither scheme shows the same toast as a blank one.
							Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
							return;
						}
					}else{
						Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
						return;
					}
					// The player also receives the publish time, the video's id and its collect
					// flag as strings.
					VideoActivity_short.intentTo1(context, path, pathType, "1",
							fm, mid, title,jianjie, "0",
							vbean.getPublishtime(), ""+vbean.getId(),""+vbean.getIscollect());
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  Throwable arg3) {
				// A failed request shows the same cannot-play toast.
				Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
			}
		});

	}
	/**
	 * Shared with getShortVideoById, which overwrites both on every successful lookup.
	 */
	String title="",jianjie="";

}
