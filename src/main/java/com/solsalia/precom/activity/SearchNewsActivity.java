/*
 * Runs a keyword news search, keeps a history of distinct past keywords shown as tappable tags,
 * and opens the screen that matches each result's kind. A search can start from the keyboard
 * search action, the search button, a history tag, the no-data label or a pull-down, and each of
 * these calls initNewsData. That method posts the keyword, the optional user id and the city code,
 * then replaces the list adapter with page 1. A pull-up calls Page, which appends later pages to
 * the same newsList. Emptying the box, an empty response or a failure brings the tag flow back and
 * hides the list. Item clicks branch on isnews, adtype and newstype; some kinds first fetch the
 * full record or video data and open a player or detail screen from that response.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.adapter.TagAdapter;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.NewsTopOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.KeyBoardUtils;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.OnTagClickListener;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SerachUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.UIUtil;
import com.solsalia.precom.view.FlowTagLayout;
import com.solsalia.precom.view.SearchEditText;
import com.muzhi.camerasdk.library.utils.T;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 搜索关键字详细内容展示
 * 
 * 
 */
public class SearchNewsActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Set to 1 for ad items and 0 for news items just before a click opens PhtotActivity, which
	 * receives it as the "IsNews" extra.
	 */
	private int ISNEWS;// 判断新闻和广告
	private RelativeLayout btnBack;// 返回键
	private PullToRefreshListView listView;
	private SharedPreferences sharedPreferences;

	private Userinfo userinfo;

	NewsTopAdapter mAdapter;

	private Context context;
	private String fm;// 视频封面
	private List<String> searchHistory;// 搜索历史
	FlowTagLayout flowTagLayout; // 热词标签流
	private SearchEditText st_text;// 搜索框
	private TextView btn_search;// 搜索键
	/**
	 * Playback address taken from the latest video or live response; its prefix decides pathType
	 * before the player is opened.
	 */
	private String path;// 视频地址
	String pathType;// 类型

	/**
	 * One-based page of the current search; initNewsData resets it to 1 and Page pre-increments it
	 * before each request.
	 */
	private int page;// 当前页
	/**
	 * Filled from getPageSize of each response; the pull-up handler compares it with the size of
	 * the last appended page to decide whether to ask for more.
	 */
	private int totalPage;// 总页数
	/**
	 * Backing list of the current adapter; Page appends to this same list and then calls
	 * notifyDataSetChanged.
	 */
	List<NewsTop> newsList;
	/**
	 * Items of the most recently appended page, or null right after a fresh search or pull-down,
	 * meaning no extra page has been loaded yet.
	 */
	List<NewsTop> listpage;

	private TextView tvNoData;
	String mid = "";// 视频id
	String title = "";// 视频标题
	String jianjie = "";// 视频简介
	/**
	 * Full record fetched by getNewsById; its infoId, not the clicked item's id, selects the live
	 * event, video or detail page.
	 */
	NewsTop detailNews;
	private TextView clear_history;// 清空历史记录

	private TagAdapter tagAdapter;// 热词标签adapter

	private Dialog progressDialog = null;// 进度条
	/**
	 * City code from preferences; it defaults to empty, and then no citycode parameter is sent.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initTitleBar must run before initChildViews, because the latter uses st_text and
		// flowTagLayout found there; getUser_2 loads the user and city code before any search can
		// be sent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_news);
		context = this;
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		initTitleBar();
		getUser_2();
		initChildViews();
		// 设置手势滑动，不退出，可以滑动
		setNeedBackGesture(true);
	}

	/**
	 * Makes the layout draw under the status bar with dark status icons and, on KitKat or later,
	 * tints the bar with the given colour resource through SystemBarTintManager.
	 */
	private void TabColor(int color) {
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// 使用颜色资源
			tintManager.setStatusBarTintResource(color);
		}
	}

	/**
	 * Sets or clears only the translucent-status bit in the window flags, so the other flags stay
	 * as they are, then writes the params back to apply the change.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 标题栏
	 */
	private void initTitleBar() {
		// Finds the views, registers this activity as click handler, builds the loading dialog
		// that initNewsData shows, and attaches the refresh listeners. The dialog must exist
		// before any search runs.
		st_text = (SearchEditText) findViewById(R.id.st_search);

		btnBack = (RelativeLayout) findViewById(R.id.top_blck);

		clear_history = (TextView) findViewById(R.id.clear_history);
		clear_history.setOnClickListener(SearchNewsActivity.this);

		flowTagLayout = (FlowTagLayout) findViewById(R.id.flowTagLayout);
		btnBack.setOnClickListener(this);

		btn_search = (TextView) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(SearchNewsActivity.this);
		listView = (PullToRefreshListView) findViewById(R.id.lv_circle_item);
		// BOTH enables pull-down, which reruns the first-page search, and pull-up, which loads the
		// next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);// 上拉刷新，下拉刷新
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		tvNoData.setOnClickListener(this);

		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		/*
		 * 搜索框的监听事件
		 */
		st_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the empty case is handled: the history tags and clear button come back and
				// the result list is hidden. Typing text does not hide the tags again; a search
				// with results does that.
				if (st_text.getText().toString().equals("")) {
					flowTagLayout.setVisibility(View.VISIBLE);
					clear_history.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
		});
		Refresh();
	}

	/**
	 * Wires the pull-to-refresh callbacks. Each branch, including the no-more-data one, runs a
	 * FinishRefresh on the list view.
	 */
	private void Refresh() {
		// 设置下拉刷新和上拉刷新监听事件
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing listpage makes the next pull-up take the first branch again;
				// initNewsData also resets page to 1.
				listpage = null;
				initNewsData();
				new FinishRefresh(listView).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With totalPage 10, a last page of 10 items loads another page, while a last page
				// of 4 shows the last-page toast. A null listpage always requests the next page.
				if (listpage == null) {// 请求下一页数据
					Page();
					new FinishRefresh(listView).execute();
				} else if (listpage.size() >= totalPage) {
					// 上拉加载 “下一页”
					Page();
					new FinishRefresh(listView).execute();
				} else {// toast提示没有更多数据
					UIUtil.toastShow(context,
							context.getString(R.string.refresh_listview_footer_last_page));
					new FinishRefresh(listView).execute();
				}

			}
		});
	}

	/**
	 * Reads the logged-in user from the "loginUser" JSON and the city code. When the JSON is
	 * blank, userinfo keeps whatever value it already had.
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String json = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(json)) {
			userinfo = JSON.parseObject(json, Userinfo.class);
		}
		code = sharedPreferences.getString("code", "");
	}

	private void initNewsData() {
		// The dialog is shown before the keyword is checked, so the blank-keyword branch below
		// must dismiss it again.
		progressDialog.show();

		// The event is logged with the raw, untrimmed box text, even when the keyword then turns
		// out to be blank.
		MC.umengEvent(SearchNewsActivity.this, "news_search_result",
				"新闻搜索记录", "", "", "", "", "", "", "", st_text.getText().toString());

		RequestParams params = HttpUtil.getRequestParams();
		String str = st_text.getText().toString().trim();// 关键字
		if (StringUtils.isNotBlank(str)) {// 不为空
			params.put("filtercond", str);
			// A new search always restarts at page 1 and forgets the appended page, so pull-up
			// counting starts over.
			page = 1;
			listpage = null;

			String url = MyTools.getRequestURL(getString(R.string.getNewsByConds));
			params.put("pagenow", page);

			if (userinfo != null)
				params.put("userid", userinfo.getId());
			if (code != null && StringUtils.isNotBlank(code))
				params.put("citycode", code);
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				/**
				 * 请求成功回调
				 * 
				 * @paramstatusCode http请求状态码 200为请求成功页面存在
				 * @paramheaders请求头请求时一些必要参数信息，例如可做客户端缓存
				 */
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
					String str = new String(binaryData);
					// A blank body or a literal "[]" is treated like an empty result and leads to
					// noData.
					if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
						// binaryData,dataLG.d在这里参数为服务器文件的字节，需要使用new String将其转成字符串模式使用
						NewsTopOne myEntity = JSON.parseObject(str, NewsTopOne.class);
						newsList = myEntity.getDatas();
						totalPage = myEntity.getPageSize();// 总页数

						if (newsList.size() > 0) {
							progressDialog.dismiss();
							listView.setVisibility(View.VISIBLE);
							tvNoData.setVisibility(View.GONE);
							flowTagLayout.setVisibility(View.GONE);
							clear_history.setVisibility(View.GONE);
							// A new adapter replaces the old one on each first-page search, so
							// earlier pages disappear. The adapter also serves as the scroll
							// listener.
							mAdapter = new NewsTopAdapter(context, newsList,
									userinfo);
							listView.setAdapter(mAdapter);
							listView.setOnScrollListener(mAdapter);

							/**
							 * listview item 点击Listener
							 */
							listView.setOnItemClickListener(ItemClick);
						} else {
							noData();
						}
					} else {
						noData();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] binaryData, Throwable error) {
					// A network failure hides the list and shows the load-error text on tvNoData;
					// tapping that text retries through onClick.
					dataLoadErr();
					T.showShort(context, "网络错误");
				}

			});

		} else {
			// Reached when the trimmed keyword is empty, for example a box holding only spaces.
			progressDialog.dismiss();
			T.showShort(context, "搜索关键字不能为空");
		}

	}

	/**
	 * 上拉加载处理
	 */
	private void Page() {
		// Sends the next page for the keyword currently in the box, so editing the box without
		// searching changes what later pages are fetched for.
		String str = st_text.getText().toString().trim();// 关键字
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getNewsByConds));
		// Pre-increment: after a first search page is 1, so this sends 2 and stores 2.
		params.put("pagenow", ++page);
		params.put("filtercond", str);

		if (userinfo != null)
			params.put("userid", userinfo.getId());
		if (code != null && StringUtils.isNotBlank(code))
			params.put("citycode", code);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			/**
			 * 请求成功回调
			 * 
			 * @paramstatusCode http请求状态码 200为请求成功页面存在
			 * @paramheaders请求头请求时一些必要参数信息，例如可做客户端缓存
			 */
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				String str = new String(binaryData);

				if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
					// binaryData,dataLG.d在这里参数为服务器文件的字节，需要使用new String将其转成字符串模式使用
					NewsTopOne myEntity = JSON.parseObject(str, NewsTopOne.class);
					listpage = myEntity.getDatas();
					totalPage = myEntity.getPageSize();// 总页数
					// Only a non-empty page is appended. listpage still holds the new page even
					// when it is empty, and the pull-up check then reads that size.
					if (listpage.size() > 0) {
						newsList.addAll(listpage);
						mAdapter.notifyDataSetChanged();

						/**
						 * listview item 点击Listener
						 */
						listView.setOnItemClickListener(ItemClick);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {
				dataLoadErr();
				T.showShort(context, "网络错误");
			}

		});

	}

	/**
	 * 搜索内容的listView Item点击类
	 */
	AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {

		// Marks the item as clicked and greys its title right away. It then routes by isnews: "no"
		// goes to the adtype branches and anything else goes to the newstype branches.
		@Override
		public void onItemClick(AdapterView<?> adapterj, View view,
								int position, long id) {
			NewsTop newstem = (NewsTop) adapterj.getAdapter().getItem(position);
			TextView tv_title = (TextView) view.findViewById(R.id.item_title);
			newstem.setIsclick(true);
			tv_title.setTextColor(getResources().getColor(
					R.color.ss_comment_time));// 点击之后标题变颜色
			if (StringUtils.isNotBlank(newstem.getIsnews())
					&& newstem.getIsnews().equals("no")) {
				ISNEWS = 1;

				// Tracking errors are swallowed so that the navigation below still runs.
				try {
					MaiDianUtil
							.maidian_articleclick(SearchNewsActivity.this, "",
									MaiDianUtil.clicktext + "/"
											+ newstem.getKeyword(), "/",
									"" + newstem.getId());
				} catch (Exception e) {
				}
				// Reloads the stored user first so the live screen gets the current login state in
				// the "user" extra.
				if (newstem.getAdtype() == 1) {// 跳到直播
					getUser_2();
					Intent liveintent = new Intent(SearchNewsActivity.this,
							LiveNewsActivity.class);
					liveintent.putExtra("liveid", newstem.getInfoid());
					liveintent.putExtra("user", userinfo);
					startActivity(liveintent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (newstem.getAdtype() == 0) {// 跳到跳转页面
					Intent jumpintent = new Intent(SearchNewsActivity.this,
							JumpTo.class);
					jumpintent.putExtra("Title", newstem.getTitle());
					// Ads of type 0 open JumpTo with the item's url, while news types 55 and 66
					// pass the summary as the Url extra.
					jumpintent.putExtra("Url", newstem.getUrl());
					jumpintent.putExtra("PicUrl", newstem.getTitleimg());
					startActivity(jumpintent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

				} else if (newstem.getAdtype() == 2) {// 广告文章，跳文章详情
					Intent phtotActivity = new Intent(SearchNewsActivity.this,
							PhtotActivity.class);
					phtotActivity.putExtra("news", newstem);
					phtotActivity.putExtra("id", newstem.getId());
					phtotActivity.putExtra("IsNews", ISNEWS);
					startActivity(phtotActivity);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (newstem.getAdtype() == 3) {
				} else if (newstem.getAdtype() == 5) {
					getShortVideoById(newstem.getId() + "");
				}
			} else {
				// News items pass 0 as IsNews, and each screen here also receives the allowcomm
				// flag.
				ISNEWS = 0;
				if (newstem.getNewstype() == 1) {
					Intent phtotActivity = new Intent(SearchNewsActivity.this,
							PhtotActivity.class);
					phtotActivity.putExtra("news", newstem);
					phtotActivity.putExtra("id", newstem.getId());
					phtotActivity.putExtra("IsNews", ISNEWS);
					phtotActivity.putExtra("allowcomm", newstem.getAllowcomm());
					startActivity(phtotActivity);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (newstem.getNewstype() == 3) {// 专题
					Intent intent = new Intent(SearchNewsActivity.this,
							NewsProjectActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", newstem);
					intent.putExtra("id", newstem.getId());
					intent.putExtra("allowcomm", newstem.getAllowcomm());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (newstem.getNewstype() == 4) {// 链接
					Intent intent = new Intent(SearchNewsActivity.this,
							NewsLinkActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("news", newstem);
					intent.putExtra("id", newstem.getId());
					intent.putExtra("allowcomm", newstem.getAllowcomm());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (newstem.getNewstype() == 5) {// 短视频
					getShortVideoById(newstem.getId() + "");
				} else if (newstem.getNewstype() == 7) {
					// Type 7 picks one of three project screens by showType: 1, 2, or any other
					// value.
					if (newstem.getShowType() == 1) {
						Intent intent = new Intent(SearchNewsActivity.this,
								NewsProjectActivity_news2.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", newstem);
						intent.putExtra("id", newstem.getId());
						intent.putExtra("allowcomm", newstem.getAllowcomm());
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					} else if (newstem.getShowType() == 2) {
						Intent intent = new Intent(SearchNewsActivity.this,
								NewsProjectActivity_news1.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", newstem);
						intent.putExtra("id", newstem.getId());
						intent.putExtra("allowcomm", newstem.getAllowcomm());
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					} else {
						Intent intent = new Intent(SearchNewsActivity.this,
								NewsProjectActivity_news.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("news", newstem);
						intent.putExtra("id", newstem.getId());
						intent.putExtra("allowcomm", newstem.getAllowcomm());
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					}
				} else if (newstem.getNewstype() == 8) { // 直播卡片
					// 直播卡片
					getNewsById(newstem.getId(), newstem);

				} else if (newstem.getNewstype() == 9) { // 直播卡片
					// 直播卡片
					getNewsById(newstem.getId(), newstem);
				} else if (newstem.getNewstype() == 10) {
					// Types 8, 9, 10 and 12 cannot open directly; getNewsById first fetches the
					// full record and then branches again on this item's newstype.
					getNewsById(newstem.getId(), newstem);
				} else if (newstem.getNewstype() == 12) {
					getNewsById(newstem.getId(), newstem);
				} else if (newstem.getNewstype() == 55) {// 跳到跳转页面
					Intent jumpintent = new Intent(SearchNewsActivity.this,
							JumpTo.class);
					jumpintent.putExtra("Title", newstem.getTitle());
					// Here the target address comes from the summary field, not from getUrl.
					jumpintent.putExtra("Url", newstem.getSummary());
					jumpintent.putExtra("PicUrl", newstem.getTitleimg());
					startActivity(jumpintent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else if (newstem.getNewstype() == 66) {// 跳到跳转页面
					Intent jumpintent = new Intent(SearchNewsActivity.this,
							JumpTo.class);
					jumpintent.putExtra("Title", newstem.getTitle());
					jumpintent.putExtra("Url", newstem.getSummary());
					jumpintent.putExtra("PicUrl", newstem.getTitleimg());
					startActivity(jumpintent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else { // 去普通新闻详情
					// Any newstype not matched above opens the plain news detail, without the
					// slide transition used by the other branches.
					Intent newsDetail = new Intent(SearchNewsActivity.this,
							NewsDetail.class);
					newsDetail.putExtra("isFromMain", false);// 不是从主页过去的
					newsDetail.putExtra("news", newstem);
					newsDetail.putExtra("id", newstem.getId());
					newsDetail.putExtra("allowcomm", newstem.getAllowcomm());
					startActivity(newsDetail);

				}
			}

		}
	};

	@Override
	protected void onResume() {
		// Refreshes userinfo on every return to the screen, so a login made elsewhere is used by
		// later searches and clicks. A blank stored value leaves the old userinfo in place.
		super.onResume();
		sharedPreferences = SPUtils.get(context);
		String json = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(json)) {
			userinfo = JSON.parseObject(json, Userinfo.class);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 初始化全局所需的变量
	 */
	private void initChildViews() {
		// Fills the tag flow from the stored history and installs the tag-click and
		// keyboard-search handlers.
		searchHistory = SerachUtils.getInstance().getSearchList();
		tagAdapter = new TagAdapter(this);
		flowTagLayout.setTagCheckedMode(0);
		flowTagLayout.setAdapter(tagAdapter);
		tagAdapter.onlyAddAll(searchHistory);

		flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
			@Override
			public void onItemClick(FlowTagLayout parent, View view, int position) {
				// The keyword is read from the tag of a freshly built adapter view for that
				// position, not from the clicked view. Setting it into the box keeps the
				// afterTextChanged check false, so only initNewsData changes what is visible.
				String tagStr = (String) parent.getAdapter().getView(position, null,
						null).getTag();
				st_text.setText(tagStr);
				MC.umengEvent(SearchNewsActivity.this,
						"news_search_result", "新闻搜索记录", "", "", "", "", "", "", "",
						st_text.getText().toString());
				initNewsData();

			}
		});

		st_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Only the IME search action is handled; hiding the keyboard first keeps it off
				// the results.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					KeyBoardUtils.hideSoftInput(st_text);

					if (st_text.getText().toString().equals("")) {
						Toast.makeText(SearchNewsActivity.this, "请输入关键字",
								Toast.LENGTH_SHORT).show();
					} else {
						List<String> searchlist = SerachUtils.getInstance()
								.getSearchList();
						boolean ish = false;
						// Linear scan for an exact, case-sensitive match, so "News" and "news" are
						// both stored. A duplicate is neither saved again nor added as a tag.
						for (int i = 0; i < searchlist.size(); i++) {
							String listtext = SerachUtils.getInstance()
									.getSearchList().get(i);
							if (listtext.equals(st_text.getText().toString())) {
								ish = true;
							}
						}

						if (!ish) {
							SerachUtils.getInstance().saveSearch(
									st_text.getText().toString());
							tagAdapter
									.onlyAdd(st_text.getText().toString());
							tagAdapter.notifyDataSetChanged();
						}

						MC.umengEvent(SearchNewsActivity.this,
								"news_search_result", "新闻搜索记录", "", "", "", "", "",
								"", "", st_text.getText().toString());
						initNewsData();
					}
					// Returning true consumes the search action; other actions return false and
					// keep their default handling.
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles the back button, search button, clear-history label and the no-data label, which
		// were all registered in initTitleBar.
		switch (v.getId()) {
			case R.id.top_blck:
				finish();
				break;
			case R.id.btn_search:
				// The check uses the untrimmed text, so a box holding only spaces gets past it and
				// is saved to history; initNewsData then shows the empty-keyword toast.
				if (!st_text.getText().toString().equals("")) {

					// With an empty history the keyword is saved and searched at once, and the
					// return skips the search-tracking call made in the other branch.
					if (SerachUtils.getInstance().getSearchList().size() == 0) {
						SerachUtils.getInstance().saveSearch(
								st_text.getText().toString());
						initNewsData();
						tagAdapter.onlyAdd(st_text.getText().toString());
						tagAdapter.notifyDataSetChanged();
						return;
					} else {
						List<String> searchlist = SerachUtils.getInstance()
								.getSearchList();
						boolean ish = false;
						for (int i = 0; i < searchlist.size(); i++) {
							String listtext = SerachUtils.getInstance()
									.getSearchList().get(i);
							if (listtext.equals(st_text.getText().toString())) {
								ish = true;
							}
						}

						if (!ish) {
							SerachUtils.getInstance().saveSearch(
									st_text.getText().toString());
							tagAdapter
									.onlyAdd(st_text.getText().toString());
							tagAdapter.notifyDataSetChanged();
						}
					}

					try {
						MaiDianUtil.maidian_articlesearch(SearchNewsActivity.this,
								"", st_text.getText().toString());
					} catch (Exception e) {
					}
					initNewsData();
				}
				break;
			case R.id.clear_history:
				// Clears the persisted history, the local copy and the tag adapter, so all three
				// stay in step.
				SerachUtils.getInstance().clear();
				searchHistory.clear();
				tagAdapter.clear();
				tagAdapter.notifyDataSetChanged();
				break;
			// tvNoData doubles as a retry button after an empty result or a load error.
			case R.id.tvNoData:
				initNewsData();
				break;
			default:
				break;
		}
	}

	/**
	 * Hides the results and shows the history tags with the no-data text; it differs from
	 * dataLoadErr only in that message.
	 */
	private void noData() {// 没有数据
		progressDialog.dismiss();
		flowTagLayout.setVisibility(View.VISIBLE);
		clear_history.setVisibility(View.VISIBLE);
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_no_data2);
		listView.setVisibility(View.GONE);
	}

	private void dataLoadErr() {// 网络加载数据不成功
		progressDialog.dismiss();
		flowTagLayout.setVisibility(View.VISIBLE);
		clear_history.setVisibility(View.VISIBLE);
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_load_err);
		listView.setVisibility(View.GONE);
	}

	// 短视频根据id请求视频地址
	private void getShortVideoById(String id) {
		// Fetches a short video by id with the stored login and opens VideoActivity_short. A body
		// of 4 characters or fewer is ignored without a message.
		RequestParams params = HttpUtil.getRequestParams();
		String url;
		url = MyTools.getRequestURL(getString(R.string.getShortVideoById));
		Userinfo userinfo = getLoginCustomer(this);

		params.put("id", id);
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] binaryData) {
				String str = new String(binaryData);
				if (StringUtils.isNotBlank(str) && !str.equals("[]")
						&& str.length() > 4) {
					ShortVideoBean bean = JSON.parseObject(str,
							ShortVideoBean.class);
					fm = bean.getScreenshot();
					mid = bean.getVideoid();
					title = bean.getNAME();
					jianjie = bean.getIntroduction();
					path = bean.getSourceurl();
					// A null or whitespace-only source address shows the cannot-play toast instead
					// of opening the player.
					if (path != null && path.trim().length() != 0) {
						pathType = "null";
						if (!path.startsWith("http")
								&& !path.startsWith("rtmp")) {
							Toast.makeText(SearchNewsActivity.this,
									"抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
						} else {
							// Classification by prefix: an address starting with rtmp is live, an
							// http address containing ".flv" is live, and any other http address
							// is record. Any other prefix was already rejected above.
							if (path.startsWith("rtmp")) {
								pathType = "live";
							} else if (path.startsWith("http")
									&& path.contains(".flv")) {
								pathType = "live";
							} else {
								pathType = "record";
							}
							// The viewing data was stored in fields first, so the player receives
							// the cover, id, title, introduction, address and type from this
							// response.
							VideoActivity_short.intentTo1(SearchNewsActivity.this, path,
									pathType, "1", fm, mid, title, jianjie, "0",
									bean.getPublishtime(), "" + bean.getId(),
									"" + bean.getIscollect());

						}
					} else {
						Toast.makeText(SearchNewsActivity.this, "抱歉，该视频暂时无法播放",
								Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] binaryData, Throwable error) {
				Toast.makeText(SearchNewsActivity.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
			}
		});
	}

	// 根据新闻id获取详情后按类型跳转
	private void getNewsById(int newsid, final NewsTop mynews) {
		// Loads the full news record, then dispatches on the clicked item's newstype: 8 to the
		// live-event lookup, 9 to LiveNewsActivity, 10 to StretchDetailsActivity and 12 to the
		// short-video lookup. In each case it uses the record's infoId.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(context.getResources().getString(
				R.string.getNewsByID));

		params.put("newsid", newsid);

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] binaryData) {
				String str = new String(binaryData);
				if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
					detailNews = JSON.parseObject(str, NewsTop.class);

					if (mynews.getNewstype() == 8) {
						getShortVideoByIdzhibo(detailNews.getInfoId() + "");
					} else if (mynews.getNewstype() == 9) {
						// A null infoId skips navigation, so the click has no visible effect; the
						// same holds for types 10 and 12 below.
						if (detailNews.getInfoId() != null) {
							LiveEntity mylive = new LiveEntity();
							mylive.setId(Integer.parseInt(detailNews.getInfoId()));
							Intent liveintent = new Intent(SearchNewsActivity.this,
									LiveNewsActivity.class);
							liveintent.putExtra("live", mylive);
							liveintent.putExtra("user", userinfo);
							startActivity(liveintent);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						}
					} else if (mynews.getNewstype() == 10) {
						if (detailNews.getInfoId() != null) {
							Intent intent = new Intent(context,
									StretchDetailsActivity.class);
							intent.putExtra("id", "" + detailNews.getInfoId());
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						}
					} else if (mynews.getNewstype() == 12) {

						if (detailNews.getInfoId() != null)
							getShortVideoById(detailNews.getInfoId() + "");
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] binaryData, Throwable error) {
			}
		});

	}

	/**
	 * 查询直播信息
	 *
	 * @param id
	 */
	private void getShortVideoByIdzhibo(String id) {
		// Fetches a live event by id and chooses its playback address from the reported state
		// before opening VideoActivity2_zbtwByTx.
		RequestParams params = HttpUtil.getRequestParams();
		String url;
		url = MyTools.getRequestURL(getResources().getString(
				R.string.getLiveEventById));
		Userinfo userinfo = getLoginCustomer(SearchNewsActivity.this);

		params.put("id", id);

		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] binaryData) {
				String str = new String(binaryData);
				if (StringUtils.isNotBlank(str) && !str.equals("[]")
						&& str.length() > 4) {
					LiveVideoBean bean = JSON.parseObject(str,
							LiveVideoBean.class);
					path = bean.getRtmpurl();
					fm = bean.getCapture();
					mid = bean.getActid() + "";
					path = bean.getRtmpurl();

					// "offline" switches to the record address and "online" keeps the rtmp
					// address. A null or any other state leaves the rtmp address.
					if (bean.getState() != null) {
						if (bean.getState().equals("offline")) {// 判断直播状态，在线为rtmpurl，不在线为回看地址recordurl
							path = bean.getRecordurl();
						} else if (bean.getState().equals("online")) {
							path = bean.getRtmpurl();
						}
					}
					pathType = "live";
					// A null address or one starting with neither http nor rtmp shows the no-live
					// toast. Otherwise the same prefix rule used for short videos sets pathType.
					if (path == null || (!path.startsWith("http") && !path.startsWith("rtmp"))) {
						Toast.makeText(SearchNewsActivity.this, "当前未开启直播",
								Toast.LENGTH_LONG).show();
					} else {
						if (path.startsWith("rtmp")) {
							pathType = "live";
						} else if (path.startsWith("http")
								&& path.contains(".flv")) {
							pathType = "live";
						} else {
							pathType = "record";
						}

						// The player gets the title and description straight from the response,
						// while the cover and id were stored in the activity's fields above.
						VideoActivity2_zbtwByTx.intentTo1(SearchNewsActivity.this, path,
								pathType, "1", fm, mid, bean.getName(),
								bean.getDescription(), "1",
								bean.getStarttime(), "" + bean.getId(), "");

					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] binaryData, Throwable error) {
				Toast.makeText(SearchNewsActivity.this, "网络异常", Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/**
	 * 获取登陆用户
	 *
	 * @param context
	 * @return
	 */
	public static Userinfo getLoginCustomer(Context context) {
		// Static helper that parses the stored "loginUser" JSON. It returns null when the value is
		// blank, and the calls above use that null to leave out the userid parameter.
		android.content.SharedPreferences shareds = SPUtils.get(context);
		String js = shareds.getString("loginUser", "");
		if (StringUtils.isNotBlank(js))
			return JSON.parseObject(js, Userinfo.class);
		else
			return null;
	}

}
