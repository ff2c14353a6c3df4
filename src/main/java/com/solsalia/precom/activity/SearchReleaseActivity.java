/*
 * Runs a keyword search over published news, with a saved search history and a paged
 * pull-to-refresh result list. A search starts from the search button, the keyboard's search
 * action, a history tag or the no-data label, and each goes through initNewsData, which resets to
 * page one and builds a new adapter. Pulling up calls Page, which appends the next page to the
 * same newsList and adapter, so Page depends on a first page having been loaded. The logged-in
 * user, read from shared preferences in onCreate and again in onResume, only adds a userid to each
 * request. Clearing the search box swaps the list back out for the history tags.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.adapter.TagAdapter;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.NewsTopOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.KeyBoardUtils;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.OnTagClickListener;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SerachUtils;
import com.solsalia.precom.util.UIUtil;
import com.solsalia.precom.view.FlowTagLayout;
import com.solsalia.precom.view.SearchEditText;
import com.muzhi.camerasdk.library.utils.T;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 搜索新闻
 */ 
public class SearchReleaseActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout btnBack;
	private TextView btn_search;
	FlowTagLayout flowTagLayout;
	private TagAdapter tagAdapter;
	private List<String> searchHistory;
	private TextView clear_history;
	/**
	 * newsList holds every row shown and is the adapter's backing list; listpage is only the
	 * latest extra page, and null means no extra page has been fetched since the last first-page
	 * load.
	 */
	List<NewsTop> newsList,listpage;
	private SearchEditText st_text = null;
	private Context context;
	NewsTopAdapter mAdapter;
	private PullToRefreshListView listView;
	private TextView tvNoData;
	private Dialog progressDialog = null;
	private SharedPreferences sharedPreferences;
	private Userinfo userinfo;
	/**
	 * page is the page number last requested, reset to 1 by initNewsData and increased by Page;
	 * totalPage is copied from the response's page size and is compared with listpage's size.
	 */
	private int page,totalPage;
	/**
	 * Always set to 0 before a photo item is opened, and sent to that screen as IsNews.
	 */
	private int ISNEWS;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_news);
		context = this;
		initTitleBar();
		initChildViews();
		getUser_2();
		setNeedBackGesture(true);
	}

	/** 初始化标题栏 */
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
		// BOTH enables pull-down (reload page one) and pull-up (next page), handled in Refresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		tvNoData = (TextView)findViewById(R.id.tvNoData);
		tvNoData.setOnClickListener(this);
		// 进度条
		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView tv = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		tv.setText("卖力加载中");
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
				// Empty text brings back the history tags and hides the results; non-empty text
				// changes nothing here, so a search still needs an explicit action.
				String str = st_text.getText().toString();
				if (str.equals("")) {
					flowTagLayout.setVisibility(View.VISIBLE);
					clear_history.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
		});
		Refresh();

	}
	
	private void Refresh(){
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Clearing listpage lets the next pull-up fetch a page without the size check.
				listpage =null;
				initNewsData();
				// The refresh indicator is ended here, right after the request is sent, and not in
				// the response handler.
				new FinishRefresh(listView)
						.execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {				
				if(listpage == null){
					Page();
					new FinishRefresh(listView)
					.execute();
				}else{
					// A new page is fetched only when the previous extra page came back at least
					// page-size long; for example, with a page size of 10, a last page of 10 rows
					// loads another page, while 4 rows shows the last-page toast.
					if(listpage.size()>=totalPage){
						Page();
						new FinishRefresh(listView)
						.execute();
					}else{
						UIUtil.toastShow(context, context.getString(R.string.refresh_listview_footer_last_page));
						new FinishRefresh(listView)
						.execute();
					}
				}

			}
		});
	}

	/**
	 * 获取个人用户信息
	 */
	private void getUser_2() {
		// Same read as onResume; a blank or missing loginUser leaves userinfo as it was, null on
		// first launch.
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser))
			userinfo = JSON.parseObject(loginUser, Userinfo.class);
	}
	/**
	 * 按搜索关键词加载第一页
	 */   
	private void initNewsData() {
		progressDialog.show();
		RequestParams params = HttpUtil.getRequestParams();
		// The keyword is trimmed here, so whitespace-only text is rejected as blank even if the
		// caller saved it to history.
		String str = st_text.getText().toString().trim();
		if (StringUtils.isNotBlank(str)) {
			params.put("filtercond", str);
		} else {
			progressDialog.dismiss();
			T.showShort(context, "搜索关键字不能为空");
			return;
		}
		// Set only after the keyword check passes, so an empty search leaves the paging position
		// unchanged.
		page = 1;
		String url = MyTools.getRequestURL(getString(R.string.getNewsPub));
		params.put("pagenow", page);
		if(userinfo!=null){
			params.put("userid", userinfo.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				// A blank body or the literal "[]" is treated as no results rather than parsed.
				if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
					NewsTopOne newsTopOne = JSON.parseObject(str,
							NewsTopOne.class);
					newsList = newsTopOne.getDatas();
					totalPage = newsTopOne.getPageSize();
					if (newsList.size() > 0) {
						progressDialog.dismiss();
						listView.setVisibility(View.VISIBLE);
						tvNoData.setVisibility(View.GONE);
						flowTagLayout.setVisibility(View.GONE);
						clear_history.setVisibility(View.GONE);
						// A new adapter replaces any earlier one, so a fresh search drops all
						// previously appended pages.
						mAdapter = new NewsTopAdapter(context, newsList,userinfo,1);
						listView.setAdapter(mAdapter);
						listView.setOnScrollListener(mAdapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

							@Override
							public void onItemClick(
									AdapterView<?> parent, View view,
									int position, long id) {
								NewsTop newsTop =   (NewsTop) parent.getAdapter().getItem(position);
								ISNEWS=0;
								// Type 1 opens the photo screen with IsNews, type 3 the project
								// screen, and every other type the detail screen; the last two
								// also get isFromMain set to false.
								if (newsTop.getNewstype()==1) {
									Intent intent = new Intent(context,
											PhtotActivity.class);

									intent.putExtra("news", newsTop);
									intent.putExtra("id", newsTop.getId());
									intent.putExtra("IsNews", ISNEWS);
									intent.putExtra("allowcomm", newsTop.getAllowcomm());
									startActivity(intent);
									overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);
								} else if(newsTop.getNewstype()== 3){
									Intent intent = new Intent(context,
										       NewsProjectActivity.class);
									     intent.putExtra("isFromMain",
										       false);
									     intent.putExtra("news", newsTop);
									     intent.putExtra("id", newsTop.getId());
									     intent.putExtra("allowcomm", newsTop.getAllowcomm());
									     startActivity(intent);

										 overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);
								}else {
									Intent intent = new Intent(context,
											NewsDetail.class);
									intent.putExtra("isFromMain",
											false);
									intent.putExtra("news", newsTop);
									intent.putExtra("id", newsTop.getId());
									intent.putExtra("allowcomm", newsTop.getAllowcomm());
									startActivity(intent);
									overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);
								}
								
							}
						});
					} else {
						noData();
					}
				} else {
					noData();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {		
				// A failed request hides the list and shows the load-error text, which can be
				// clicked to retry.
				dataLoadErr();
				T.showShort(context, "网络错误");
			}
		});
	}
	
	/**
	 * Loads the next page for the current box text and appends it; it shows no progress dialog and
	 * expects initNewsData to have set newsList and mAdapter.
	 */
	private void Page(){
		RequestParams params = HttpUtil.getRequestParams();
		String str = st_text.getText().toString().trim();
		String url = MyTools.getRequestURL(getString(R.string.getNewsPub));
		// page is increased before the request is sent, so it stays increased whatever the
		// response is.
		params.put("pagenow", ++page);
		params.put("filtercond", str);
		if(userinfo!=null){
			params.put("userid", userinfo.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {		
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
					NewsTopOne newsTopOne = JSON.parseObject(str,
							NewsTopOne.class);
					listpage = newsTopOne.getDatas();
					totalPage = newsTopOne.getPageSize();
					// An empty extra page still replaces listpage, so the next pull-up compares
					// against a size of zero and shows the last-page toast.
					if(listpage.size()>0){
					newsList.addAll(listpage);
					mAdapter.notifyDataSetChanged();
					// The click handler is attached again after each extra page. Like the
					// first-page handler, this one passes allowcomm to the photo, project and
					// detail screens.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

						@Override
						public void onItemClick(
								AdapterView<?> parent, View view,
								int position, long id) {
							NewsTop newsTop =   (NewsTop) parent.getAdapter().getItem(position);
							ISNEWS=0;
							if (newsTop.getNewstype()==1) {
								Intent intent = new Intent(context,
										PhtotActivity.class);

								intent.putExtra("news", newsTop);
								intent.putExtra("id", newsTop.getId());
								intent.putExtra("IsNews", ISNEWS);
								intent.putExtra("allowcomm", newsTop.getAllowcomm());
								startActivity(intent);
								overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
							} else if(newsTop.getNewstype()== 3){
								Intent intent = new Intent(context,
									       NewsProjectActivity.class);
								     intent.putExtra("isFromMain",
									       false);
								     intent.putExtra("news", newsTop);
								     intent.putExtra("id", newsTop.getId());
								     intent.putExtra("allowcomm", newsTop.getAllowcomm());
								     startActivity(intent);

									 overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
							}else {
										Intent intent = new Intent(context,
												NewsDetail.class);
										intent.putExtra("isFromMain",
												false);
										intent.putExtra("news", newsTop);
										intent.putExtra("id", newsTop.getId());
										intent.putExtra("allowcomm", newsTop.getAllowcomm());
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
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				dataLoadErr();
				T.showShort(context, "网络错误");
			}

		});
	}


	/**
	 * Fills the history tags from the stored search list and wires the two ways a search starts
	 * without the button: tapping a tag or the keyboard's search key.
	 */
	private void initChildViews() {
		searchHistory = SerachUtils.getInstance().getSearchList();
		tagAdapter = new TagAdapter(this);
		flowTagLayout.setTagCheckedMode(0);
		flowTagLayout.setAdapter(tagAdapter);
		tagAdapter.onlyAddAll(searchHistory);
		flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
			public void onItemClick(FlowTagLayout parent, View view, int position) {
			// The keyword is read from the tag of a view built fresh by the adapter for that
			// position.
			String text = (String) parent.getAdapter().getView(position, null, null).getTag();
				// Setting the text and then searching does not save the keyword to history again.
				st_text.setText(text);
				initNewsData();
			}
		});

		st_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					KeyBoardUtils.hideSoftInput(st_text);
					// This check is on the untrimmed text, so whitespace-only input is saved and
					// added as a tag, then rejected by initNewsData.
					if (st_text.getText().toString().equals("")) {
						Toast.makeText(SearchReleaseActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
					} else {
						SerachUtils.getInstance().saveSearch(
								st_text.getText().toString());
						initNewsData();
						tagAdapter.onlyAdd(st_text.getText().toString());
						tagAdapter.notifyDataSetChanged();
					}
					flag = true;
				}
				// Returning true only for the search action leaves other editor actions to the
				// default handling.
				return flag;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the login each time the screen returns means a user who logged in elsewhere
		// has their id in the next request.
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser))
			userinfo = JSON.parseObject(loginUser, Userinfo.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_blck:
			finish();
			break;
		case R.id.btn_search:
			// Unlike the keyboard path there is no empty check here; the keyword is saved and
			// tagged even when initNewsData rejects it as blank.
			SerachUtils.getInstance().saveSearch(st_text.getText().toString());
			initNewsData();
			String text = st_text.getText().toString();
			tagAdapter.onlyAdd(text);
			tagAdapter.notifyDataSetChanged();
			break;
		case R.id.clear_history:
			// Clears the stored history, the cached list and the tag adapter, so the tags stay
			// empty after the screen is rebuilt.
			SerachUtils.getInstance().clear();
			searchHistory.clear();
			tagAdapter.clear();
			tagAdapter.notifyDataSetChanged();
			break;
		case R.id.tvNoData:
			// The no-data and error label works as a retry with the current box text.
			initNewsData();
			break;
		}
	}
	/**
	 * Shown when a first-page search returns nothing; it hides the list but leaves the history
	 * tags as they were.
	 */
	private void noData() {
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_no_data2);
		listView.setVisibility(View.GONE);
	}

	/**
	 * Same layout change as noData with the load-error text; also used when an extra page fails,
	 * which hides the rows already loaded.
	 */
	private void dataLoadErr() {
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_load_err);
		listView.setVisibility(View.GONE);
	}

}
