/*
 * Shows a paged, pull-to-refresh list of published news for one channel, chosen by the "channelid"
 * extra, and opens a detail screen for a tapped item. onCreate reads the channel, loads the
 * logged-in user from shared preferences, builds the views and fetches page 1. Pulling down
 * repeats that first-page load, and pulling up appends the next page. Both requests hit the same
 * endpoint and differ only in the page number sent. page, newsList, listpage and totalPage are
 * shared between them, so a successful initNewsData must have set newsList and mAdapter before
 * initpage can append to them.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.NewsTopOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.UIUtil;
import com.muzhi.camerasdk.library.utils.T;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

// 发布订阅消息
public class ReleaseItemActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to 0 before every tap and passed as "IsNews" only to the photo screen.
	 */
	private int ISNEWS;
	private TextView tv_text;
	private SharedPreferences sharedPreferences;
	private Userinfo userinfo;
	private NewsTopAdapter mAdapter;
	private TextView tvNoData;
	private PullToRefreshListView listView;
	private Dialog progressDialog = null;
	private Context context;
	/**
	 * Current page number: reset to 1 by initNewsData and incremented before each initpage
	 * request.
	 */
	private int page;
	/**
	 * Items from the latest next-page response; pull-down sets it to null so the following pull-up
	 * requests a page without the last-page check.
	 */
	private List<NewsTop> listpage;
	/**
	 * Taken from the response's getPageSize() and compared with the size of listpage in the
	 * pull-up handler.
	 */
	private int totalPage;
	/**
	 * List given to mAdapter on first load; initpage appends later pages to it.
	 */
	private List<NewsTop> newsList;
	/**
	 * Picks the title (0, 1 or 2) and is sent with every request.
	 */
	private int channelid;
	private RelativeLayout black;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initDate runs before initView because the title depends on channelid, and getUser_2 runs
		// before initNewsData so the request can carry the user id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_item);
		setNeedBackGesture(true);
		context = ReleaseItemActivity.this;
		initDate();
		getUser_2();
		initView();
		initNewsData();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_release);
		// BOTH enables pull-down refresh and pull-up load-more, both handled in Refresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		tvNoData = (TextView) findViewById(R.id.subNews_tvNoData);
		tvNoData.setOnClickListener(this);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		black = (RelativeLayout) findViewById(R.id.top_blck);
		black.setOnClickListener(this);
		tv_text = (TextView) findViewById(R.id.tv_text);
		// Must run after listView has been found, since it registers the refresh listener on it.
		Refresh();
		// Any channelid other than 0, 1 or 2 leaves the title as the layout set it.
		if (channelid == 0) {
			tv_text.setText("本省发布");
		} else if (channelid == 1) {
			tv_text.setText("厅局发布");
		} else if (channelid == 2) {
			tv_text.setText("地市发布");
		}
	}

	private void initDate() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Requires the launching intent to carry an extras bundle; if the key is absent, getInt
		// returns 0, which selects the first channel.
		channelid = bundle.getInt("channelid");

	}

	// 获取账号数据
	private void getUser_2() {
		// The user is stored as JSON under "loginUser"; a blank value leaves userinfo as it was,
		// null on first start.
		sharedPreferences = SPUtils.get(context);
		String uesrStr = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(uesrStr)) {
			userinfo = JSON.parseObject(uesrStr, Userinfo.class);
		}
	}

	private void initNewsData() {
		// Resetting to 1 makes the next pull-up continue from page 2.
		page = 1;
		RequestParams params = HttpUtil.getRequestParams();
		String REQUESTURL = MyTools.getRequestURL(getString(R.string.getNewsPub));
		params.put("pagenow", page);
		// userid is sent only while a user is logged in.
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}
		params.put("channelid", channelid);
		HttpUtil.post(REQUESTURL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				// An empty body or a literal "[]" is treated the same as an empty result.
				if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
					NewsTopOne mData = JSON.parseObject(str, NewsTopOne.class);
					totalPage = mData.getPageSize();
					newsList = mData.getDatas();
					if (newsList.size() > 0) {
						listView.setVisibility(View.VISIBLE);
						tvNoData.setVisibility(View.GONE);
						progressDialog.dismiss();
						mAdapter = new NewsTopAdapter(context, newsList, userinfo, 1);
						listView.setAdapter(mAdapter);
						mAdapter.notifyDataSetInvalidated();
						listView.setOnItemClickListener(ItemClick);
					} else {
						noData();
					}
				} else {
					noData();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				noData();
				T.showShort(context, "网络错误");
			}
		});
	}

	AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is read from the clicked view's adapter by position, not from newsList.
			NewsTop newsTopDetail = (NewsTop) parent.getAdapter().getItem(position);
			TextView itemTitle = (TextView) view.findViewById(R.id.item_title);
			// Marks the item as clicked and greys its title immediately, without redrawing the
			// list.
			newsTopDetail.setIsclick(true);
			itemTitle.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
			ISNEWS = 0;
			// newstype 1 opens the photo screen, 3 the project screen, 4 the link screen, and any
			// other value NewsDetail; only the photo screen receives IsNews, and the others
			// receive isFromMain=false.
			if (newsTopDetail.getNewstype() == 1) {
				Intent intent = new Intent(context, PhtotActivity.class);
				intent.putExtra("news", newsTopDetail);
				intent.putExtra("id", newsTopDetail.getId());
				intent.putExtra("IsNews", ISNEWS);
				intent.putExtra("allowcomm", newsTopDetail.getAllowcomm());
				context.startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			} else if (newsTopDetail.getNewstype() == 3) {
				Intent intent = new Intent(context, NewsProjectActivity.class);
				intent.putExtra("isFromMain", false);
				intent.putExtra("news", newsTopDetail);
				intent.putExtra("id", newsTopDetail.getId());
				intent.putExtra("allowcomm", newsTopDetail.getAllowcomm());
				context.startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			} else if (newsTopDetail.getNewstype() == 4) {
				Intent intent = new Intent(context, NewsLinkActivity.class);
				intent.putExtra("isFromMain", false);
				intent.putExtra("news", newsTopDetail);
				intent.putExtra("id", newsTopDetail.getId());
				intent.putExtra("allowcomm", newsTopDetail.getAllowcomm());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			} else {
				Intent intent = new Intent(context, NewsDetail.class);
				intent.putExtra("isFromMain", false);
				intent.putExtra("news", newsTopDetail);
				intent.putExtra("id", newsTopDetail.getId());
				intent.putExtra("allowcomm", newsTopDetail.getAllowcomm());
				context.startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}

		}
	};

	private void initpage() {
		final RequestParams params = HttpUtil.getRequestParams();
		String REQUESTURL = MyTools.getRequestURL(getString(R.string.getNewsPub));
		// page is advanced before the request is sent, and onFailure does not move it back.
		page++;
		params.put("pagenow", page);
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
		}
		params.put("channelid", channelid);
		HttpUtil.post(REQUESTURL, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				// An empty or "[]" page changes nothing and shows nothing.
				if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
					NewsTopOne mData = JSON.parseObject(str, NewsTopOne.class);
					totalPage = mData.getPageSize();
					listpage = mData.getDatas();
					if (listpage.size() > 0) {
						// New items are appended to newsList, the list handed to mAdapter on first
						// load, and the adapter is then told to redraw.
						newsList.addAll(listpage);
						mAdapter.notifyDataSetChanged();
						listView.setOnItemClickListener(ItemClick);
					}
				}
			}

			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed next-page request hides the whole list and shows the load-error text,
				// even when earlier pages were shown.
				dataLoadErr();
				T.showShort(context, "网络错误");
			};
		});

	}

	private void Refresh() {
		// 下拉和上拉的事件
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing listpage lets the next pull-up request a page without the last-page
				// check.
				listpage = null;
				initNewsData();
				// FinishRefresh is started right away, not after the request answers.
				new FinishRefresh(listView).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (listpage == null) {
					initpage();
					new FinishRefresh(listView).execute();
				} else {
					// More is requested only while the last page held at least totalPage items;
					// with totalPage 10, a last page of 10 items asks for another, while one of 7
					// shows the last-page toast.
					if (listpage.size() >= totalPage) {
						initpage();
						new FinishRefresh(listView).execute();
					} else {
						UIUtil.toastShow(context, context.getString(R.string.refresh_listview_footer_last_page));
						new FinishRefresh(listView).execute();
					}
				}
			}
		});
	}

	/**
	 * Shared empty-result path: it dismisses the dialog and swaps the list for the no-data text.
	 */
	private void noData() {
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_no_data3);
		listView.setVisibility(View.GONE);
	}

	/**
	 * Same swap as noData, but it shows the load-error text.
	 */
	private void dataLoadErr() {
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_load_err);
		listView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_blck:
			finish();
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the login on every resume so later requests use the current user.
		getUser_2();
	}
}
