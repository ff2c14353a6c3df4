/*
 * Shows the signed-in user's collected news items in a pull-to-refresh list, loaded one page at a
 * time from a server endpoint. The user is parsed from the "loginUser" preference into customer,
 * and each request sends that user's id and sn together with a page number. getBlogList resets
 * page to 1 and builds a new adapter, while getPage advances page and appends to listBlog, so
 * getBlogList must succeed before getPage has a list and adapter to extend. A "1202" reply sends
 * the user through isLogin, and an empty or failed load replaces the list with a tappable message
 * that reloads page 1.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.NewsAdapter;
import com.solsalia.precom.entity.NewsEntity;
import com.solsalia.precom.entity.NewsEntityOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.Common;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.UIUtil;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

//我的收藏
public class MyCollectActivity extends BaseActivity {
	private Context contex;
	private SharedPreferences sharedPreferences;
	private RelativeLayout top_img, btnBack;
	private TextView tvNoData, tvTitle;

	/**
	 * list holds only the latest page received by getPage and is null after a pull-down; listBlog
	 * backs mAdapter and grows as pages are appended.
	 */
	private List<NewsEntity> list, listBlog;
	private PullToRefreshListView lvBlog;
	private Dialog progressDialog = null;// 进度条
	/**
	 * page is the last page number requested; totalPage takes the reply's pageSize value and is
	 * compared with the size of the latest page on pull-up; ISNEWS is set to 0 before it is sent.
	 */
	private int page, totalPage, ISNEWS;
	/**
	 * Passed to MyTools.logout when isLogin clears the session.
	 */
	private File cacheDir;
	private Handler mHandler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_blog_list);
		setNeedBackGesture(true);
		contex = this;
		cacheDir = getCacheDir();
		PushAgent.getInstance(this).onAppStart();
		// The stored user must be loaded first, because getBlogList takes the logged-out path when
		// customer is null.
		getUser_2();
		initTitleBar();
		// initView creates progressDialog, tvNoData and lvBlog, which getBlogList uses, so it has
		// to run before the first load.
		initView();
		getBlogList();
		TabColor(MC.titleColor);
	}

	protected void onResume() {
		super.onResume();
		// The stored user is read again on every resume, so a login finished in the Login screen
		// is used by the next request; a blank value leaves customer as it was, and the list
		// itself is not reloaded here.
		sharedPreferences = SPUtils.get(contex);
		// 登录的客户对象
		String resultCustomer = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(resultCustomer)) {
			customer = JSON.parseObject(resultCustomer, Userinfo.class);
		}
	};

	@SuppressWarnings("deprecation")
	private void TabColor(int color) {
		int Build_version = android.os.Build.VERSION.SDK_INT;
		// Dark status-bar icons and layout behind the status bar are requested on every version;
		// the tint below is applied only from API 19.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		if (Build_version >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// color is used as a resource id; onCreate passes MC.titleColor.
			tintManager.setStatusBarTintResource(color);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent-status bit and leaves the other window flags as
			// they are.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initView() {
		lvBlog = (PullToRefreshListView) findViewById(R.id.myBlogList_lvBlog);
		tvNoData = (TextView) findViewById(R.id.myBlogList_tvNoData);
		tvNoData.setOnClickListener(viewClick);

		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");

		lvBlog.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = Common.getTimeString();
				// 更新下拉刷新单个属性
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// With list cleared, the next pull-up goes straight to getPage, and getBlogList
				// resets page to 1 and rebuilds the adapter from the first page.
				list = null;
				getBlogList();
				// FinishRefresh is started right away in every branch of both handlers, not from
				// the response callbacks.
				new FinishRefresh(lvBlog).execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// list is the last page getPage received. If it had at least totalPage items,
				// another page is fetched; for example, with totalPage 10, a 10-item page asks for
				// page+1, but a 7-item page shows the last-page toast. A null list always fetches.
				if (list == null) {
					getPage();
					new FinishRefresh(lvBlog).execute();
				} else if (list.size() >= totalPage) {
					getPage();
					new FinishRefresh(lvBlog).execute();
				} else {
					UIUtil.toastShow(contex,
							contex.getString(R.string.refresh_listview_footer_last_page));
					new FinishRefresh(lvBlog).execute();
				}
			}
		});
	}

	private View.OnClickListener viewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_blck:
				finish();
				break;
			// Tapping the empty or error message reloads the first page.
			case R.id.myBlogList_tvNoData:
				getBlogList();
				break;
			default:
				break;
			}
		}
	};

	private void initTitleBar() {
		btnBack = (RelativeLayout) findViewById(R.id.top_blck);
		top_img = (RelativeLayout) findViewById(R.id.top_img);
		top_img.setVisibility(View.GONE);

		btnBack.setOnClickListener(viewClick);

		tvTitle = (TextView) findViewById(R.id.tv_text);
		tvTitle.setText("我的收藏");
	}

	Userinfo customer;

	/**
	 * Same parsing as onResume; onCreate calls this before the first load.
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(contex);
		// 登录的客户对象
		String resultCustomer = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(resultCustomer)) {
			customer = JSON.parseObject(resultCustomer, Userinfo.class);
		}
	}

	private void getBlogList() {
		// page is reset before the login check, so after any call the next getPage asks for page
		// 2.
		page = 1;
		// No request is made without a stored user: isLogin either logs out and opens Login or
		// shows a toast, and noData shows the empty message.
		if (customer == null) {
			isLogin();
			noData();
			return;
		}
		// The dialog is dismissed by noData, by dataLoadErr, or after the adapter is set.
		progressDialog.show();
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.myCollect));
		params.put("pagenow", page);
		params.put("userid", customer.getId());
		params.put("sn", customer.getSn());
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is decoded with the platform default charset. A blank reply or "[]"
				// leads to noData. A reply of exactly "1202" shows a toast and goes to isLogin.
				String json = new String(responseBody);
				if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					if (json.equals("1202")) {
						T.showShort(contex, "帐号已在其他设备登录，请重新登录！");
						MyCollectActivity.this.isLogin();
					} else {
						NewsEntityOne One = JSON.parseObject(json,
								NewsEntityOne.class);
						listBlog = One.getDatas();
						// A parsed reply with zero items also ends in noData.
						totalPage = One.getPageSize();
						if (listBlog.size() > 0) {
							tvNoData.setVisibility(View.GONE);
							lvBlog.setVisibility(View.VISIBLE);
							for (NewsEntity entity : listBlog) {
								// Each item gets iscollect 1 before it reaches the adapter;
								// getPage does the same for appended pages.
								entity.setIscollect(1);
							}
							// A new adapter replaces any earlier one, so a pull-down drops the
							// appended pages; getPage later appends into this same listBlog.
							mAdapter = new NewsAdapter(contex, listBlog, 1);
							lvBlog.setAdapter(mAdapter);
							progressDialog.dismiss();
							lvBlog.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									NewsEntity entity = (NewsEntity) parent.getAdapter().getItem(position);
									ISNEWS = 0;

									// The screen to open is chosen by newstype: 1 opens
									// PhtotActivity, the only screen that also gets IsNews; 3
									// opens NewsProjectActivity; 4 opens NewsLinkActivity; any
									// other value opens NewsDetail. Each one receives the entity,
									// its id, allowcomm and isFromMain false.
									if (entity.getNewstype() == 1) {
										Intent intent = new Intent(contex,PhtotActivity.class);
										intent.putExtra("isFromMain",false);
										intent.putExtra("news", entity);
										intent.putExtra("id",entity.getId());
										intent.putExtra("IsNews", ISNEWS);
										intent.putExtra("allowcomm",entity.getAllowcomm());
										startActivity(intent);
										overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
									} else if (entity.getNewstype() == 3) {
										Intent intent = new Intent(contex,NewsProjectActivity.class);
										intent.putExtra("isFromMain",false);
										intent.putExtra("news", entity);
										intent.putExtra("id",entity.getId());
										intent.putExtra("allowcomm",entity.getAllowcomm());
										contex.startActivity(intent);
										overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
									} else if (entity.getNewstype() == 4) {
										Intent intent = new Intent(contex,NewsLinkActivity.class);
										intent.putExtra("isFromMain",false);
										intent.putExtra("news", entity);
										intent.putExtra("id",entity.getId());
										intent.putExtra("allowcomm",entity.getAllowcomm());
										startActivity(intent);
										overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
									} else {
										Intent intent = new Intent(contex,NewsDetail.class);
										intent.putExtra("isFromMain",false);
										intent.putExtra("news", entity);
										intent.putExtra("id",entity.getId());
										intent.putExtra("allowcomm",entity.getAllowcomm());
										startActivity(intent);
										overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
									}
								}
							});
						} else {
							noData();
						}
					}
				} else {
					noData();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Any HTTP failure shows the load-error text and hides the list.
				dataLoadErr();
			}
		});
	}

	private void getPage() {
		lvBlog.setVisibility(View.VISIBLE);
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.myCollect));
		// Pre-increment: after getBlogList page is 1, so the first pull-up asks for page 2. page
		// goes up even if this request fails or returns nothing.
		params.put("pagenow", ++page);
		params.put("userid", customer.getId());
		params.put("sn", customer.getSn());
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json = new String(responseBody);
				// Here "1202" is checked before the blank test. A blank reply or "[]" changes
				// nothing, so list stays as the previous page.
				if (json.equals("1202")) {
					T.showShort(contex, "帐号已在其他设备登录，请重新登录！");
					MyCollectActivity.this.isLogin();
				} else if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
					NewsEntityOne One = JSON.parseObject(json,
							NewsEntityOne.class);
					list = One.getDatas();
					totalPage = One.getPageSize();
					if (list.size() > 0) {
						for (NewsEntity entity : list) {
							entity.setIscollect(1);
						}
						// Appending to the adapter's own list and notifying keeps the earlier rows
						// and adds the new ones after them.
						listBlog.addAll(list);
						mAdapter.notifyDataSetChanged();
						// Puts back a click listener with the same newstype routing as in
						// getBlogList.
						lvBlog.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								NewsEntity entity = (NewsEntity) parent
										.getAdapter().getItem(position);
								ISNEWS = 0;
								if (entity.getNewstype() == 1) {
									Intent intent = new Intent(contex,PhtotActivity.class);
									intent.putExtra("isFromMain",false);
									intent.putExtra("news", entity);
									intent.putExtra("id", entity.getId());
									intent.putExtra("IsNews", ISNEWS);
									intent.putExtra("allowcomm",entity.getAllowcomm());
									startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
								} else if (entity.getNewstype() == 3) {
									Intent intent = new Intent(contex,NewsProjectActivity.class);
									intent.putExtra("isFromMain",false);
									intent.putExtra("news", entity);
									intent.putExtra("id", entity.getId());
									intent.putExtra("allowcomm",entity.getAllowcomm());
									contex.startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
								} else if (entity.getNewstype() == 4) {
									Intent intent = new Intent(contex,NewsLinkActivity.class);
									intent.putExtra("isFromMain",false);
									intent.putExtra("news", entity);
									intent.putExtra("id", entity.getId());
									intent.putExtra("allowcomm",entity.getAllowcomm());
									startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
								} else {
									Intent intent = new Intent(contex,NewsDetail.class);
									intent.putExtra("isFromMain",
											false);
									intent.putExtra("news", entity);
									intent.putExtra("id", entity.getId());
									intent.putExtra("allowcomm",
											entity.getAllowcomm());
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
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A failed page load hides the whole list, including pages already shown.
				dataLoadErr();
			}
		});
	}

	private void noData() {
		// noData handles the logged-out case, a blank or "[]" reply, and a first page with zero
		// items.
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_no_data);
		lvBlog.setVisibility(View.GONE);
	}

	private void dataLoadErr() {
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_load_err);
		lvBlog.setVisibility(View.GONE);
	}

	private NewsAdapter mAdapter;// 收藏列表的adapter

	/**
	 * When MyTools.isLogin reports a session, it is cleared with logout, MyApplication.isEsc is
	 * set, and Login is opened for result with request code 7. Otherwise the method only shows a
	 * "not logged in" toast.
	 */
	private void isLogin() {
		if (MyTools.isLogin(contex)) {
			MyTools.logout(contex, cacheDir);
			MyApplication.isEsc = true;
			Intent intent = new Intent(contex, Login.class);
			startActivityForResult(intent, 7);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			T.showShort(contex, "您还没有登录喔");
		}
	}
}
