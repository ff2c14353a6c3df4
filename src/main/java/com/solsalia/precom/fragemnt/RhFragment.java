/*
 * Shows a pull-to-refresh news list topped by an auto-playing banner, each filled from its own
 * server request. onCreateView wires up the list and the banner header, registers the listeners,
 * and starts the banner request and the first page request. List responses append to listrh, which
 * NewsRhAdapter displays, and advance page1. Scrolling near the bottom fetches the next page,
 * while pulling down reloads the banner and restarts paging with a new list. Taps on banner pages
 * and list rows open article, link or video screens chosen by source and type codes, and the
 * lifecycle callbacks start and stop banner autoplay.
 */
package com.solsalia.precom.fragemnt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.solsalia.precom.activity.clh.NewsDetailClh;
import com.solsalia.precom.activity.clh.VideoActivity_clh;
import com.solsalia.precom.adapter.AutoPlayingViewPager_qita;
import com.solsalia.precom.adapter.NewsRhAdapter;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.bean.RhCityBean;
import com.solsalia.precom.bean.RhLbBean;
import com.solsalia.precom.bean.RhNews;
import com.solsalia.precom.bean.RhNewsBean;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.view.SearchBar;
import com.muzhi.camerasdk.library.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class RhFragment extends Fragment {
	private List<NewsTop> mAutoPlayInfoList;
	private AutoPlayingViewPager_qita topLayout;
	private View topView;
	private Dialog progressDialog = null;
	Activity activity;
	private PullToRefreshListView mListView;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Userinfo userinfo;
	String citycode;
	/**
	 * Set to 1 for items whose isnews is "no" and to 0 otherwise, then passed to PhtotActivity as
	 * "IsNews".
	 */
	private int ISNEWS;

	public static List<RhCityBean> cityList = new ArrayList<RhCityBean>();
	@SuppressWarnings("unused")
	private static final String TAG = "NewsFragment";
	public static final int SET_NEWSLIST = 0;
	private SharedPreferences sharedPreferences;
	private Context context;
	private String fm;
	NewsTopAdapter mAdapter;
	SearchBar mSearchBar;
	TextView etSearch;
	ImageView etSubscribe;
	/**
	 * 轮播图点击事件
	 */
	private AutoPlayingViewPager_qita.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager_qita.OnPageItemClickListener() {
		/**
		 * this method will be invoked when an item in the banner is
		 * clicked
		 *
		 * @param pos
		 *            position
		 */
		@Override
		public void onPageItemClick(int pos) {
			// pos indexes mAutoPlayInfoList, which is rebuilt on each banner load. Source 1 opens
			// NewsDetail with the whole bean. Other sources route by newstype: 1 opens the article
			// page, 2 plays the video from sourceurl, and any other type does nothing.
			final NewsTop bean = mAutoPlayInfoList.get(pos);
			if (bean.getNews_source()==1){
				// The tracking path is the fragment's "text" argument plus the item keyword. Any
				// exception from tracking is swallowed here, so navigation still happens.
				MaiDianUtil.clicktext = text;
				try {
					MaiDianUtil.maidian_articleclick(getActivity(), "",
							text + "/" + bean.getKeyword(), "/", bean.getId() + "");
				} catch (Exception e) {
				}
				Intent intent = new Intent(getActivity(),
						NewsDetail.class);
				intent.putExtra("isFromMain", false);

				intent.putExtra("news", bean);
				intent.putExtra("id", bean.getId());
				intent.putExtra("allowcomm", "");
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}else {
				if (bean.getNewstype()==1){

					Intent intent = new Intent(getActivity(), NewsDetailClh.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("id", bean.getId()+"");

					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if (bean.getNewstype()==2){
					VideoActivity_clh.intentTo1(getActivity(), bean.getSourceurl(), "", "1", "", "",
							bean.getTitle(), "", "0", "", bean.getId()+"", "", "");
				}

			}
		}

	};

	/**
	 * Backs the list adapter and grows by one server page per successful response. A pull-down
	 * swaps in a new instance.
	 */
	List<RhNews> listrh=new ArrayList<>();
	/**
	 * Works as an in-flight flag for getclhList: 1 while a list request is pending, 0 once it
	 * succeeds or fails.
	 */
	int kzlist=0;
	/**
	 * Holds the next page number to request. It starts at 1 and is incremented after every
	 * successful list response.
	 */
	private int page1 = 1;
	String mid = "";
	String title = "";
	String jianjie = "";
	private ListView lv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments are optional. A missing bundle gives an empty text prefix and channel id
		// 0.
		Bundle bundle =getArguments();//从activity传过来的Bundle
		text= bundle!=null ? bundle.getString("text"):"";
		channel_id= (bundle!=null ? bundle.getInt("id",0):0);

		context = getActivity();
		initData();
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onAttach(Activity activity) {
		this.activity=activity;
		super.onAttach(activity);
	}
/**
 * Must run after lv is assigned. The banner becomes a list header, so it scrolls with the rows and
 * shifts item positions.
 */
private void addView(){
	topView = LayoutInflater.from(getActivity()).inflate(
			R.layout.top_lunbo2, null);
	topLayout = (AutoPlayingViewPager_qita) topView.findViewById(R.id.banner);
	mSearchBar=new SearchBar(getActivity());
	lv.addHeaderView(topView);
	RhLbBean bean=new RhLbBean();
}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);

		mListView = (PullToRefreshListView)layoutView. findViewById(R.id.mListView);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv = mListView.getRefreshableView();
		// These four views are looked up in the host activity's layout, not in layoutView, so each
		// is null if the activity layout lacks that id.
		tv_city=(ImageView)getActivity(). findViewById(R.id.citys);
		etSearch=(TextView)getActivity(). findViewById(R.id.st_search);
		city_layout=(RelativeLayout)getActivity(). findViewById(R.id.city_layout);
		etSubscribe=(ImageView)getActivity(). findViewById(R.id.subscribe_img);
		detail_loading=(ImageView)layoutView. findViewById(R.id.detail_loading);
		// Must follow the assignment of lv, because addView adds the banner as a header of lv.
		addView();
		progressDialog = new Dialog(getActivity(),R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");

		// Listeners are registered before the first requests are sent.
		Refresh();
		initFocusNews();
		getclhList();
		// getclhList's response handler calls setupdate on this adapter, and that handler runs
		// later than this assignment.
		newsRhAdapter= new NewsRhAdapter(getActivity(), listrh);
		mListView.setAdapter(newsRhAdapter);
		return layoutView;
	}
	NewsRhAdapter newsRhAdapter;
	private void Refresh() {
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// sharedPreferences is loaded in getUser, called from onResume, so it is set
				// before the user can pull.
				citycode = sharedPreferences.getString("code", "");
				page1 = 1;//当前页数

				initFocusNews();//刷新顶部banner图
				// A fresh list replaces the old one and page1 was reset to 1, so the first
				// response refills from page 1. The adapter is handed the new list at once, so
				// no old rows stay on screen to be tapped.
				listrh=new ArrayList<>();
				newsRhAdapter.setupdate(listrh);
				getclhList();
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
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads the next page when the third-to-last row becomes the last visible one.
				// Example: with 20 rows, a last visible position of 17 fires it. Repeated scroll
				// events are absorbed by the kzlist guard in getclhList.
				if (view.getLastVisiblePosition() == view.getCount() - 3) {//如果接近底部
					getclhList();//加载更多
					new FinishRefresh(mListView).execute();
				}
				// Second trigger: the last row is fully visible and its bottom edge meets the
				// list's bottom edge. The kzlist guard applies here too.
				if(totalItemCount>0){//判断当前是否滑道了最底部
					if(view.getLastVisiblePosition() == totalItemCount-1){
						if(view.getBottom()==view.getChildAt(view.getChildCount()-1).getBottom()){
							getclhList();//加载更多
							new FinishRefresh(mListView).execute();
						}
					}
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Adapter rows begin at list position 2, so position - 2 indexes listrh. Example:
				// position 5 opens listrh.get(3). Positions below 2 do nothing.
				if (position >2) {
					// Type 1 opens the article page with newsid, and type 2 plays the video from
					// sourceurl. Other types are ignored.
					if (listrh.get(position - 2).getNewstype()==1) {
						Intent intent = new Intent(getActivity(), NewsDetailClh.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("id", listrh.get(position - 2).getNewsid()+"");

						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}else if (listrh.get(position - 2).getNewstype()==2){
						VideoActivity_clh.intentTo1(getActivity(), listrh.get(position - 2).getSourceurl(), "", "1", "", "",
								listrh.get(position - 2).getTitle(), "", "0", "", listrh.get(position - 2).getNewsid()+"", "", "");

					}
				}else if (position ==2) {
					// At position 2 the intent is built first but is started only for type 1. Type
					// 999 deliberately opens nothing.
					Intent intent = new Intent(getActivity(), NewsDetailClh.class);
					intent.putExtra("isFromMain", false);
					if (listrh.get(position - 2).getNewstype()==999){

					}else if (listrh.get(position - 2).getNewstype()==1){
						intent.putExtra("id", listrh.get(position - 2).getNewsid()+"");

						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}else if (listrh.get(position - 2).getNewstype()==2){
						VideoActivity_clh.intentTo1(getActivity(), listrh.get(position - 2).getSourceurl(), "", "1", "", "",
								listrh.get(position - 2).getTitle(), "", "0", "", listrh.get(position - 2).getNewsid()+"", "", "");

					}
				}
			}
		});
	}


	/**
	 * Requests page page1 of the list and appends the result. The call returns at once while a
	 * request is in flight, so overlapping scroll triggers send a single request.
	 */
	private void getclhList(){
		if(kzlist==1)return;
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.RhgetCtNewsList));
		params.put("pagenow", page1);
		// The guard is raised before posting, and both callbacks lower it again.
		kzlist=1;
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, final byte[] bytes) {
				kzlist=0;

				final String result = new String((bytes));
				if (StringUtils.isNotBlank(result)) {
					// A "[]" or blank body adds no rows, but page1 still advances below.
					if (result.equals("[]")) {
					} else {
						// The body is an object whose datas list is appended to the existing rows,
						// then the adapter is handed the updated list.
						RhNewsBean bean = com.alibaba.fastjson.JSON.parseObject(result,
								RhNewsBean.class);
						List<RhNews> list= bean.getDatas();
						listrh.addAll(list);
						newsRhAdapter.setupdate(listrh);
					}

				}
				// Example: a request for page 1 that succeeds leaves page1 at 2, so the next
				// scroll asks for page 2.
				page1++;
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				// Failure leaves page1 unchanged, so the next trigger retries the same page.
				kzlist=0;
				T.showShort(activity, "网络错误");
			}
		});
	}

	/**
	 * 获得用户信息
	 */
	private void getUser() {
		// Both sharedPreferences and citycode are set here. The pull-down listener depends on this
		// having run.
		sharedPreferences = SPUtils.get(context);
		String spString = sharedPreferences.getString("loginUser", "");
		// userinfo keeps its previous value when no user is stored.
		if (StringUtils.isNotBlank(spString)) {
			userinfo = com.alibaba.fastjson.JSON.parseObject(spString,
					Userinfo.class);
		}
		citycode = sharedPreferences.getString("code", "");
	}

	/**
	 * Resets paging so the first list request asks for page 1.
	 */
	private void initData() {
		page1 = 1;
	}

	/**
	 * 获得轮播图最新数据
	 */
	private void initFocusNews() {
		// Fetches banner items as a JSON array and rebuilds mAutoPlayInfoList from them. Every
		// failure or empty path hides the banner.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getShufflingNewsList));
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, final byte[] arg2) {
						final String result = new String((arg2));
						if (StringUtils.isNotBlank(result)) {
							if (result.equals("[]")) {
								topLayout.setVisibility(View.GONE);
							} else {
								List<RhLbBean> list = new ArrayList<RhLbBean>();
								list = com.alibaba.fastjson.JSON.parseArray(result,
										RhLbBean.class);
								mAutoPlayInfoList = new ArrayList<>();
								for (int i = 0; i < list.size(); i++) {
									NewsTop bean = new NewsTop();
									// Videos from source 2 use their screenshot as the image and
									// keep sourceurl for playback. All other items use
									// shuffling_img.
									if (list.get(i).getNews_source()==2&&list.get(i).getNewstype()==2) {
										bean.setTitleimg((list.get(i).getScreenshot()));
										bean.setSourceurl((list.get(i).getSourceurl()));
									}else {
										bean.setTitleimg((list.get(i).getShuffling_img()));
									}
									bean.setTitle(list.get(i).getTitle());
									bean.setAdtype(0);
									bean.setNewstype(list.get(i).getNewstype());//0普通文章，1图集，3专题
									bean.setNews_source(list.get(i).getNews_source());
									// The banner click handler later uses this as the article id.
									bean.setId(list.get(i).getNews_id());
									bean.setIstop(0);
									mAutoPlayInfoList.add(bean);
								}
								// Also covers a body that is neither blank nor "[]" but parses to
								// no items. The banner is then hidden.
								if (mAutoPlayInfoList!=null&&mAutoPlayInfoList.size()>0) {
									topLayout.setVisibility(View.VISIBLE);
									topLayout.initialize(mAutoPlayInfoList)
											.build();

									topLayout
											.setOnPageItemClickListener(onPageItemClickListener);
									// Autoplay is stopped and restarted after the pages are
									// rebuilt, so it runs over the new items.
									topLayout.stopPlaying();
									topLayout.startPlaying();
								}else {
									topLayout.setVisibility(View.GONE);
								}
							}
						} else {
							topLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						topLayout.setVisibility(View.GONE);
					}
				});
	}
	RelativeLayout city_layout;

	/**
	 * @return 得到登陆用户
	 */
	public static Userinfo getLoginCustomer(Context context) {
		SharedPreferences sharedPreferences = SPUtils.get(context);
		String spString = sharedPreferences.getString("loginUser", "");
		Userinfo userinfo = null;
		if (StringUtils.isNotBlank(spString)) {
			userinfo = com.alibaba.fastjson.JSON.parseObject(spString,
					Userinfo.class);
			return userinfo;
		}
		return null;
	}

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
		// Autoplay resumes only when the banner has items. getUser refreshes the stored user and
		// city code on every resume.
		if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty())
			topLayout.startPlaying();
		getUser();
		super.onResume();
	}

	/*
	 * 暂停时停止轮播
	 */
	@Override
	public void onPause() {
		// Autoplay stops whenever the fragment is paused and restarts in onResume.
		topLayout.stopPlaying();
		super.onPause();
	}

	int channel_id;
	String text;
	ImageView detail_loading,tv_city;

	String pathType;
	private String path;
	/**
	 * 栏目列表点击事件
	 */
	AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
		                        long id) {
			NewsTop bean = (NewsTop) parent.getAdapter().getItem(
					position);
			TextView textView = (TextView) view.findViewById(R.id.item_title);
			// The flag is stored on the bean, so the greyed state can be kept when the row is
			// redrawn.
			bean.setIsclick(true);
			textView.setTextColor(activity.getResources().getColor(
					R.color.ss_comment_time));

			MC.umengEvent(getActivity(), "news_clicked", "新闻列表点击", "" + bean.getId(), bean.getTitle(), "",
					bean.getColumnid(), "" + bean.getChannelid(), "", "", "");
			MaiDianUtil.clicktext = text;
			try {
				MaiDianUtil.maidian_articleclick(getActivity(), "",
						text + "/" + bean.getKeyword(), "/", bean.getId() + "");
			} catch (Exception e) {
			}

			// Non-news items: adtype 1 opens a live page with the current user, 0 opens an
			// external link, and 2 opens the photo view.
			if (StringUtils.isNotBlank(bean.getIsnews())&&bean.getIsnews().equals("no")) {
				ISNEWS=1;
				if (bean.getAdtype() == 1) {
					// Reloads the stored user so the live page receives the current login.
					getUser();
					Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
					intent.putExtra("liveid", bean.getInfoid());
					intent.putExtra("user",userinfo);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if (bean.getAdtype() == 0) {
					Intent intent = new Intent(getActivity(), JumpTo.class);
					intent.putExtra("Title", bean.getTitle());
					intent.putExtra("Url", bean.getUrl());
					intent.putExtra("PicUrl", bean.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if (bean.getAdtype() == 2) {
					Intent intent = new Intent(getActivity(), PhtotActivity.class);
					intent.putExtra("news", bean);
					intent.putExtra("id", bean.getId());
					intent.putExtra("IsNews", ISNEWS);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if (bean.getAdtype() == 3||bean.getAdtype() == 12||bean.getAdtype() == 8||bean.getAdtype() == 9) {
				}
			} else {
				ISNEWS=0;
				// News items: type 1 opens the photo view, 3 and 7 open topic pages, 4 opens a
				// link page, and 66 opens an external URL. Type 5 does nothing, and any other type
				// falls through to the plain article view.
				if (bean.getNewstype() == 1) {
					Intent intent = new Intent(getActivity(), PhtotActivity.class);
					intent.putExtra("news", bean);
					intent.putExtra("id", bean.getId());
					intent.putExtra("IsNews", ISNEWS);
					intent.putExtra("allowcomm", bean.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (bean.getNewstype() == 3) {
					//  专题
					Intent intent = new Intent(getActivity(), NewsProjectActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", bean);
					intent.putExtra("id", bean.getId());
					intent.putExtra("allowcomm", bean.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (bean.getNewstype() == 4) {
					Intent intent = new Intent(getActivity(), NewsLinkActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", bean);
					intent.putExtra("id", bean.getId());
					intent.putExtra("allowcomm", bean.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (bean.getNewstype() == 5) {
				}
				else if (bean.getNewstype() == 7) {
					Intent intent = new Intent(getActivity(), NewsProjectActivity_news.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", bean);
					intent.putExtra("id", bean.getId());
					intent.putExtra("allowcomm", bean.getAllowcomm());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else if (bean.getNewstype() == 66) {
					// 外部链接
					Intent intent = new Intent(getActivity(), JumpTo.class);
					intent.putExtra("Title", bean.getTitle());
					// For type 66 the summary field holds the target URL.
					intent.putExtra("Url", bean.getSummary());
					intent.putExtra("PicUrl", bean.getTitleimg());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					// This default path starts the article without the slide animation the other
					// branches use.
					Intent intent = new Intent(getActivity(), NewsDetail.class);
					intent.putExtra("isFromMain", false);

					intent.putExtra("news", bean);
					intent.putExtra("id", bean.getId());
					intent.putExtra("allowcomm", bean.getAllowcomm());
					getActivity().startActivity(intent);
				}
			}

		}

	};


}
