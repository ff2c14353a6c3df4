/*
 * Searches news by keyword and shows the results in a pull-to-refresh list, with the saved search
 * history shown as tags in place of the list. onCreate binds the views, reads the logged-in user
 * and city code from shared preferences, fills the search field from the "ai" extra and searches
 * at once. initNewsData starts a fresh search at page 1 and installs a new adapter over newsList.
 * Page then appends later pages to that same list, so it relies on an earlier successful
 * initNewsData. The history lives in the SerachUtils singleton and is mirrored in tagAdapter, and
 * every save or clear updates both.
 */
package com.solsalia.precom.activity;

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
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.NewsTopOne;
import com.solsalia.precom.entity.Userinfo;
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

public class SearchAiNewsActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	/**
	 * Last page number requested: set to 1 by initNewsData and raised by one before each Page
	 * request.
	 */
	private int page;
	private PullToRefreshListView listView;
	private RelativeLayout btnBack;
	private SharedPreferences sharedPreferences;
	private SearchEditText st_text;
	private Dialog progressDialog = null;
	/**
	 * Backing list of mAdapter; Page appends to it in place, so it must be the same instance the
	 * adapter was built with.
	 */
	List<NewsTop> newsList;
	/**
	 * Batch returned by the latest Page call; it is null after a fresh search, which lets the next
	 * pull-up load a page without checking sizes.
	 */
	List<NewsTop> listpage;
	NewsTopAdapter mAdapter;
	/**
	 * Holds the server's pageSize value from the latest response and is compared with listpage's
	 * size on pull-up.
	 */
	private int totalPage;
	private TextView tvNoData;
	private Userinfo userinfo;
	/**
	 * City code from shared preferences; it is sent as "citycode" only when not blank.
	 */
	private String code;
	private TextView btn_search;
	private TextView clear_history;
	private List<String> searchHistory;
	FlowTagLayout flowTagLayout;
	private TagAdapter tagAdapter;
	/**
	 * Set to 0 before each item click and sent as "IsNews" only with type 1 items.
	 */
	private int ISNEWS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_news);
		context = this;
		// initTitleBar must run first because it binds st_text, flowTagLayout and the dialog that
		// the calls below use.
		initTitleBar();
		getUser_2();
		initChildViews();
		setNeedBackGesture(true);

		// If the extra is blank, initNewsData only dismisses the dialog and reports the empty
		// keyword.
		String ai = getIntent().getStringExtra("ai");
		st_text.setText(ai);

		MC.umengEvent(SearchAiNewsActivity.this,
				"news_search_result", "新闻ai搜索记录", "", "", "", "", "", "",
				"", st_text.getText().toString());

		initNewsData();
	}

	/**
	 * Requests a light status bar and fullscreen layout. On KitKat and later it also makes the
	 * status bar translucent and tints it with the given colour resource.
	 */
	private void TabColor(int resourceId) {
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(resourceId);
		}
	}

	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Only the translucent-status bit is set or cleared; all other window flags keep their
		// values.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initTitleBar() {
		st_text = (SearchEditText) findViewById(R.id.st_search);
		btnBack = (RelativeLayout) findViewById(R.id.top_blck);
		clear_history = (TextView) findViewById(R.id.clear_history);
		clear_history.setOnClickListener(this);
		flowTagLayout = (FlowTagLayout) findViewById(R.id.flowTagLayout);
		btnBack.setOnClickListener(this);
		btn_search = (TextView) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.lv_circle_item);
		// BOTH enables pull-down, which reruns the search, and pull-up, which loads the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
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

		st_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the field brings back the history and hides the results. Typing new
				// text does not show the list again; only a search does.
				if (st_text.getText().toString().equals("")) {
					flowTagLayout.setVisibility(View.VISIBLE);
					clear_history.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
		});
		Refresh();

	}

	private void Refresh() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listpage = null;
				initNewsData();
				// FinishRefresh is started right after the request is sent, so ending the refresh
				// indicator does not wait for the HTTP response.
				new FinishRefresh(listView).execute();
			}

			public void onPullUpToRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				// Example with totalPage 10: a previous batch of 10 items triggers another page,
				// while a batch of 7 shows the last-page toast. After a fresh search, listpage is
				// null, so the first pull-up always loads a page.
				if (listpage == null) {
					Page();
					new FinishRefresh(listView).execute();
				} else if (listpage.size() >= totalPage) {
					Page();
					new FinishRefresh(listView).execute();
				} else {
					UIUtil.toastShow(
							context,
							context.getString(R.string.refresh_listview_footer_last_page));
					new FinishRefresh(listView).execute();
				}
			}
		});
	}

	private void getUser_2() {
		// A blank "loginUser" value leaves userinfo null, so no "userid" is sent; a missing "code"
		// reads as "".
		sharedPreferences = SPUtils.get(context);
		String userString = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userString)) {
			userinfo = com.alibaba.fastjson.JSON.parseObject(userString,
					Userinfo.class);
		}
		code = sharedPreferences.getString("code", "");
	}

	private void initNewsData() {
		// The dialog is shown before the keyword is checked, so the empty-keyword branch below
		// must dismiss it.
		progressDialog.show();
		RequestParams params = HttpUtil.getRequestParams();
		String filtercond = st_text.getText().toString().trim();// 过滤条件 关键字等
		if (StringUtils.isNotBlank(filtercond)) {
			params.put("filtercond", filtercond);
			// A new search restarts paging and clears the last batch, so a later pull-up starts
			// from page 2.
			page = 1;
			listpage = null;
			String newsApi = MyTools
					.getRequestURL(getString(R.string.getNewsByConds));
			params.put("pagenow", page);
			if (userinfo != null) {
				params.put("userid", userinfo.getId());
			}
			if (code != null && StringUtils.isNotBlank(code)) {
				params.put("citycode", code);
			}
			HttpUtil.post(newsApi, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					// The body is decoded with the platform default charset.
					String content = new String(arg2);
					// load the listView data
					if (StringUtils.isNotBlank(content)
							&& !content.equals("[]")) {
						NewsTopOne datas = JSON.parseObject(content,
								NewsTopOne.class);
						newsList = datas.getDatas();
						totalPage = datas.getPageSize();
						if (newsList.size() > 0) {
							progressDialog.dismiss();
							listView.setVisibility(View.VISIBLE);
							tvNoData.setVisibility(View.GONE);
							flowTagLayout.setVisibility(View.GONE);
							clear_history.setVisibility(View.GONE);
							// Each search builds a new adapter over a new newsList, which drops
							// the previous results. The adapter also serves as the scroll
							// listener.
							mAdapter = new NewsTopAdapter(context, newsList,
									userinfo);
							listView.setAdapter(mAdapter);
							listView.setOnScrollListener(mAdapter);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Routes by newstype: 1 opens PhtotActivity, 3 opens
									// NewsProjectActivity, 4 opens NewsLinkActivity, and any other
									// value opens NewsDetail. Each intent carries isFromMain
									// false, the item, its id and allowcomm.
									NewsTop news = (NewsTop) parent
											.getAdapter().getItem(position);
									ISNEWS = 0;
									if (news.getNewstype() == 1) {
										Intent intent = new Intent(context,
												PhtotActivity.class);
										intent.putExtra("isFromMain", false);
										intent.putExtra("news", news);
										intent.putExtra("id", news.getId());
										intent.putExtra("IsNews", ISNEWS);
										intent.putExtra("allowcomm",
												news.getAllowcomm());
										startActivity(intent);
										overridePendingTransition(
												R.anim.slide_in_right,
												R.anim.slide_out_left);
									} else if (news.getNewstype() == 3) {
										Intent intent = new Intent(context,
												NewsProjectActivity.class);
										intent.putExtra("isFromMain", false);
										intent.putExtra("news", news);
										intent.putExtra("id", news.getId());
										intent.putExtra("allowcomm",
												news.getAllowcomm());
										startActivity(intent);
										overridePendingTransition(
												R.anim.slide_in_right,
												R.anim.slide_out_left);
									} else if (news.getNewstype() == 4) {
										Intent intent = new Intent(context,
												NewsLinkActivity.class);
										intent.putExtra("isFromMain", false);
										intent.putExtra("news", news);
										intent.putExtra("id", news.getId());
										intent.putExtra("allowcomm",
												news.getAllowcomm());
										startActivity(intent);
										overridePendingTransition(
												R.anim.slide_in_right,
												R.anim.slide_out_left);
									} else {
										Intent intent = new Intent(context,
												NewsDetail.class);
										intent.putExtra("isFromMain", false);
										intent.putExtra("news", news);
										intent.putExtra("id", news.getId());
										intent.putExtra("allowcomm",
												news.getAllowcomm());
										startActivity(intent);
										overridePendingTransition(
												R.anim.slide_in_right,
												R.anim.slide_out_left);
									}

								}
							});
						} else {
							// An empty datas list falls back to the same no-data view as an empty
							// body.
							noData();
						}
					} else {
						noData();
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					// A failed request hides the list and shows the load-error text together with
					// the history.
					dataLoadErr();
					T.showShort(context, "网络错误");
				}
			});
		} else {
			progressDialog.dismiss();
			T.showShort(context, "搜索关键字不能为空");
		}
	}

	/**
	 * Loads the next page for the trimmed keyword and appends it to the current results. Nothing
	 * here checks for a blank keyword.
	 */
	private void Page() {

		String filtercond = st_text.getText().toString().trim();// 过滤条件 关键字等
		RequestParams params = HttpUtil.getRequestParams();
		String newsApi = MyTools.getRequestURL(getString(R.string.getNewsByConds));
		// The page number is raised before the request is sent, so it still advances when the
		// request fails. After a fresh search the first pull-up sends pagenow 2.
		params.put("pagenow", ++page);
		params.put("filtercond", filtercond);
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}
		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		}
		HttpUtil.post(newsApi, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String content = new String(arg2);

				if (StringUtils.isNotBlank(content) && !content.equals("[]")) {
					NewsTopOne datas = JSON
							.parseObject(content, NewsTopOne.class);
					// This batch replaces listpage, and its size decides whether the next pull-up
					// asks for more.
					listpage = datas.getDatas();
					totalPage = datas.getPageSize();
					if (listpage.size() > 0) {
						// Appending in place and notifying the adapter keeps the rows already
						// shown and their scroll position.
						newsList.addAll(listpage);
						mAdapter.notifyDataSetChanged();
						// This listener replaces the one set in initNewsData. Its type 1 and
						// default branches send no allowcomm extra.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								NewsTop news = (NewsTop) parent.getAdapter()
										.getItem(position);
								ISNEWS = 0;
								if (news.getNewstype() == 1) {
									Intent intent = new Intent(context,
											PhtotActivity.class);
									intent.putExtra("isFromMain", false);
									intent.putExtra("news", news);
									intent.putExtra("id", news.getId());
									intent.putExtra("IsNews", ISNEWS);
									startActivity(intent);
									overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);
								} else if (news.getNewstype() == 3) {
									Intent intent = new Intent(context,
											NewsProjectActivity.class);
									intent.putExtra("isFromMain", false);
									intent.putExtra("news", news);
									intent.putExtra("id", news.getId());
									intent.putExtra("allowcomm",
											news.getAllowcomm());
									startActivity(intent);
									overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);
								} else if (news.getNewstype() == 4) {
									Intent intent = new Intent(context,
											NewsLinkActivity.class);
									intent.putExtra("isFromMain", false);
									intent.putExtra("news", news);
									intent.putExtra("id", news.getId());
									intent.putExtra("allowcomm",
											news.getAllowcomm());
									startActivity(intent);
									overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);
								} else {
									Intent intent = new Intent(context,
											NewsDetail.class);
									intent.putExtra("isFromMain", false);
									intent.putExtra("news", news);
									intent.putExtra("id", news.getId());
									startActivity(intent);
									overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);
								}
							}
						});

					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  Throwable arg3) {
				// A failure on any later page hides the whole list, including pages already
				// loaded.
				dataLoadErr();
				T.showShort(context, "网络错误");

			}
		});

	}

	private void initChildViews() {

		// The history is read once, when the view is created; later saves also reach tagAdapter
		// through onlyAdd.
		searchHistory = SerachUtils.getInstance().getSearchList();// 获得所有的历史记录
		tagAdapter = new TagAdapter(this);
		flowTagLayout.setTagCheckedMode(0);
		flowTagLayout.setAdapter(tagAdapter);
		tagAdapter.onlyAddAll(searchHistory);
		flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
			@Override
			public void onItemClick(FlowTagLayout parent, View view, int position) {

				// A new view is built for the position to read the keyword stored in its tag.
				View addTag = parent.getAdapter().getView(position, null, null);
				String string = (String) addTag.getTag();// 拿到字符数据
				// Tapping a tag searches again without saving anything to the history.
				st_text.setText(string);
                MC.umengEvent(SearchAiNewsActivity.this, "news_search_result",
                        "新闻搜索记录", "", "", "", "", "", "", "",
                        st_text.getText().toString());
				initNewsData();

			}
		});

		st_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled and consumed; other actions return
				// false and keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					KeyBoardUtils.hideSoftInput(st_text);
					// This check does not trim, so input made only of spaces passes here and is
					// then rejected by initNewsData after trimming.
					if (st_text.getText().toString().equals("")) {
						Toast.makeText(SearchAiNewsActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
					} else {
						List<String> showDatas = SerachUtils.getInstance().getSearchList();
						boolean Tage = false;
						// Exact string match against every saved entry; a keyword already present
						// is not saved twice.
						for (int i = 0; i < showDatas.size(); i++) {
							String strItem = SerachUtils.getInstance().getSearchList().get(i);
							if (strItem.equals(st_text.getText().toString())) {
								Tage = true;
							}
						}
						if (!Tage) {
							SerachUtils.getInstance().saveSearch(st_text.getText().toString());
							tagAdapter.onlyAdd(st_text.getText().toString());
							tagAdapter.notifyDataSetChanged();
						}
						MC.umengEvent(SearchAiNewsActivity.this,
								"news_search_result", "新闻搜索记录", "", "", "", "",
								"", "", "", st_text.getText().toString());

						initNewsData();
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * The user is reloaded on each resume so that a later login applies to the next request. A
	 * blank value keeps the previous userinfo, and the city code is not reloaded.
	 */
	protected void onResume() {
		super.onResume();
		sharedPreferences = SPUtils.get(context);
		String userString = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userString)) {
			userinfo = com.alibaba.fastjson.JSON.parseObject(userString,
					Userinfo.class);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_blck:

			finish();
			break;
		case R.id.tvNoData:

			// Tapping the no-data or error text reruns the current search.
			initNewsData();
			break;
		case R.id.btn_search:
			if (!st_text.getText().toString().equals("")) {
				// With an empty history the keyword is saved without a duplicate check, and the
				// search starts before the tag is added. The other branch adds the tag first.
				if (SerachUtils.getInstance().getSearchList().size() == 0) {
					SerachUtils.getInstance().saveSearch(
							st_text.getText().toString());
					initNewsData();
					tagAdapter.onlyAdd(st_text.getText().toString());
					tagAdapter.notifyDataSetChanged();
				} else {

					List<String> showDatas = SerachUtils.getInstance()
							.getSearchList();
					boolean Tage = false;
					for (int i = 0; i < showDatas.size(); i++) {
						String strItem = SerachUtils.getInstance()
								.getSearchList().get(i);
						if (strItem.equals(st_text.getText().toString())) {
							Tage = true;
						}
					}
					if (!Tage) {
						SerachUtils.getInstance().saveSearch(
								st_text.getText().toString());
						tagAdapter.onlyAdd(st_text.getText().toString());
						tagAdapter.notifyDataSetChanged();
					}
					initNewsData();
				}

			}
			break;
		case R.id.clear_history:

			// Clears the saved history, the local copy and the tags together, so the three stay in
			// step.
			SerachUtils.getInstance().clear();
			searchHistory.clear();
			tagAdapter.clear();
			tagAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	// 加载数据为空 重新加载
	private void noData() {
		// Results are hidden and the history comes back, with tvNoData offering a retry on tap.
		progressDialog.dismiss();
		flowTagLayout.setVisibility(View.VISIBLE);
		clear_history.setVisibility(View.VISIBLE);
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_no_data2);
		listView.setVisibility(View.GONE);

	}

	// 加载数据异常
	private void dataLoadErr() {
		// Same layout as noData, but with the load-error message.
		progressDialog.dismiss();
		flowTagLayout.setVisibility(View.VISIBLE);
		clear_history.setVisibility(View.VISIBLE);
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_load_err);
		listView.setVisibility(View.GONE);

	}

}
