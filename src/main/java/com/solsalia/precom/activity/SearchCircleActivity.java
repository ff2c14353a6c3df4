/*
 * Runs a keyword search screen with two modes chosen from a drop-down: circles (type 1) and their
 * content (type 2). Tapping the search button reads the mode from the label text. It then posts
 * page 1 of the matching query with the keyword and an optional user id and city code read from
 * shared preferences, and installs a fresh adapter over the results. Pull-up posts the next page
 * and appends it to that mode's list, while pull-down clears the paging markers and repeats the
 * page-1 query. Each mode keeps its own page counter, accumulated list, last fetched page and
 * server page size, and paging needs a successful page-1 search in that mode first.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.CircleItemAdapter;
import com.solsalia.precom.adapter.CircleMoreAdapter;
import com.solsalia.precom.adapter.SearchAdapter;
import com.solsalia.precom.entity.CircleAEntity;
import com.solsalia.precom.entity.CircleAEntityOne;
import com.solsalia.precom.entity.CircleEntity;
import com.solsalia.precom.entity.CircleEntityOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.UIUtil;
import com.solsalia.precom.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 圈子搜索
 */
public class SearchCircleActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private RelativeLayout btnBack;
	private RelativeLayout subKinds_rltGetKind;
	private PullToRefreshListView listView;
	private TextView tvNoData;
	private TextView tvTime;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	private View vFilter;
	private List<String> itemList;
	private SearchAdapter adapter;
	private boolean isOpenPop = false;
	/**
	 * Labels offered in the drop-down; getType compares the label text against these same two
	 * literals, so the first maps to type 1 and the second to type 2.
	 */
	private String[] time = { "圈子", "内容" };
	private TextView tvTitle;
	private ImageButton btn_search;// 搜索按钮
	private SearchEditText st_text;
	// 圈子更多专用
	private List<CircleAEntity> listpage;
	/**
	 * Accumulated circle results bound to mAdapter; a page-1 search replaces it and Page appends
	 * to it.
	 */
	private List<CircleAEntity> toplist;
	/**
	 * Current circle page, reset to 1 by initNewsData and incremented before each Page request.
	 */
	private int page;
	CircleMoreAdapter mAdapter;
	private int type;// 记录搜索的类型1是圈子，2是内容
	// 圈子首页专用
	private List<CircleEntity> list;
	/**
	 * Last page returned by queryPage, with the same null and empty-list meanings as listpage.
	 */
	private List<CircleEntity> listpages;
	private int spage;
	private CircleItemAdapter sadapter;
	private Dialog progressDialog = null;
	/**
	 * Holds the server's page size for circle results, not a page count; pull-up compares the last
	 * page's item count with it to decide whether more pages remain.
	 */
	private int totalPage;
	/**
	 * Page size for content results, used by pull-up the same way as totalPage.
	 */
	private int stotalPage;
	private Userinfo user;
	private SharedPreferences sharedPreferences;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_circle);
		context = this;
		initTitleBar();
		initData();
		getUser_2();
		this.setNeedBackGesture(true);
	}

	private void initTitleBar() {
		st_text = (SearchEditText) this.findViewById(R.id.subKinds_etKeyWord);
		btnBack = (RelativeLayout) this.findViewById(R.id.top_blck);
		btnBack.setOnClickListener(this);
		subKinds_rltGetKind = (RelativeLayout) this
				.findViewById(R.id.subKinds_rltGetKind);
		subKinds_rltGetKind.setOnClickListener(this);
		tvTitle = (TextView) this.findViewById(R.id.tv_text);
		btn_search = (ImageButton) this.findViewById(R.id.subKinds_ibtnSearch);
		btn_search.setOnClickListener(this);
		listView = (PullToRefreshListView) this.findViewById(R.id.subKinds_lvShop);
		// Mode BOTH enables the pull-down reload and the pull-up paging handled in Refresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		tvNoData = (TextView) this.findViewById(R.id.subKinds_tvNoData);
		tvTime = (TextView) this.findViewById(R.id.subKinds_tvGetKind);
		inflater = LayoutInflater.from(context);
		// The popup content is inflated once and reused every time the window is shown.
		vFilter = inflater.inflate(R.layout.popup_window_kind, null);
		tvNoData.setOnClickListener(this);
		// 创造进度条
		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		Refresh();
		tvTitle.setText("圈子搜索");
	}

	private void initData() {
		itemList = new ArrayList<String>();
		for (int i = 0; i < time.length; i++) {
			itemList.add(time[i]);
		}
	}

	/**
	 * If the label matches neither option, type keeps its previous value; while type is still 0
	 * the search button sends nothing.
	 */
	private void getType() {
		String cn = tvTime.getText().toString().trim();
		if (cn.equals("圈子")) {
			type = 1;
		} else if (cn.equals("内容")) {
			type = 2;
		}
	}

	private void Refresh() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// Clearing both last-page markers makes the next pull-up in either mode fetch again
			// regardless of the old count. FinishRefresh is started as soon as the request is
			// sent, not when its reply arrives.
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listpage = null;
				listpages = null;
				if (type == 1) {
					initNewsData();// 执行网络任务
				} else if (type == 2) {
					queryPubInfo();// 执行网络任务
				}
				new FinishRefresh(listView).execute();
			}

			// A further page is requested while the last one came back full. Example: with a page
			// size of 10, a last page of 10 items triggers another request, while a last page of
			// 4, or an empty reply stored as an empty list, shows the last-page toast.
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (type == 1) {
					if (listpage == null) {
						Page();
						new FinishRefresh(listView).execute();
					} else if(listpage.size()>=totalPage){
						Page();// 实现分页
						new FinishRefresh(listView).execute();
					}else {
						UIUtil.toastShow(context,
								context.getString(R.string.refresh_listview_footer_last_page));
						new FinishRefresh(listView).execute();
					}
				} else if (type == 2) {
					if (listpages == null) {
						queryPage();// 执行网络任务
						new FinishRefresh(listView).execute();
					} else if(listpages.size()>=stotalPage){
						queryPage();// 执行网络任务
						new FinishRefresh(listView).execute();
					} else {
						UIUtil.toastShow(context,
								context.getString(R.string.refresh_listview_footer_last_page));
						new FinishRefresh(listView).execute();
					}
				}

			}
		});
	}

	/**
	 * isOpenPop tracks whether the popup is showing; the dismiss listener set in popWindow resets
	 * it when the window closes by an outside touch, so the next tap opens it again instead of
	 * dismissing a closed window.
	 */
	public void changPopState(View v) {
		isOpenPop = !isOpenPop;
		if (isOpenPop) {
			popWindow(v);
		} else {
			closePopWindow(popupWindow);
		}
	}

	/**
	 * 关闭PopWindow
	 */
	private void closePopWindow(PopupWindow popupWindow) {

		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	private void popWindow(View parent) {

		// The window is created before initPopView runs, so the adapter built there receives a
		// non-null window reference even on the first show.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(vFilter, getResources()
					.getDimensionPixelSize(R.dimen.pop_width),
					LayoutParams.WRAP_CONTENT);
		}
		initPopView(vFilter);
		// A background drawable is set so that the outside-touchable setting can dismiss the
		// window.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent, 0, getResources()
				.getDimensionPixelSize(R.dimen.pop_yoff));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				isOpenPop = false;
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

	}

	private void initPopView(View v) {
		ListView lvList = (ListView) v.findViewById(R.id.popWindowKind_lvList);
		// A new adapter is built on each show with the shared label list, the tvTime label that
		// getType later reads, and the popup window.
		adapter = new SearchAdapter(context, itemList, tvTime, popupWindow); 
		lvList.setAdapter(adapter);
	}

	// 获取个人信息
	private void getUser_2() {
		// A blank or missing loginUser entry leaves user unchanged, so it stays null when nobody
		// has logged in; code defaults to an empty string and is sent only when not blank.
		sharedPreferences = SPUtils.get(context);
		String newuser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(newuser)) {
			user = JSON.parseObject(newuser, Userinfo.class);
		}
		code = sharedPreferences.getString("code", "");
	}

	/**
	 * The dialog is shown before the keyword check, so the blank-keyword branch must dismiss it. A
	 * non-empty reply replaces toplist and mAdapter, which Page later appends to and notifies. A
	 * blank or "[]" reply, or an empty data list, goes to noData.
	 */
	private void initNewsData() {
		progressDialog.show();
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.queryCircle));
		String et_search = st_text.getText().toString().trim();
		if (StringUtils.isNotBlank(et_search)) {
			params.put("filtercond", et_search);
			// The page resets to 1 on each fresh search, so the first later pull-up asks for page
			// 2.
			page = 1;
			params.put("pagenow", page);
			if (user != null) {
				params.put("userid", user.getId());
			}
			if (code != null && StringUtils.isNotBlank(code)) {
				params.put("citycode", code);
			}
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				public void onSuccess(int statusCode, Header[] headers,
						byte[] response) {
					String result = new String(response);
					if (StringUtils.isNotBlank(result) && result != null
							&& !result.equals("[]")) {
						CircleAEntityOne entity = JSON.parseObject(result,
								CircleAEntityOne.class);
						toplist = entity.getDatas();
						totalPage = entity.getPageSize();
						if (toplist.size() > 0) {
							listView.setVisibility(View.VISIBLE);
							tvNoData.setVisibility(View.GONE);
							progressDialog.dismiss();
							mAdapter = new CircleMoreAdapter(context, toplist,
									user,SearchCircleActivity.this);
							listView.setAdapter(mAdapter);
							// Each row opens CircleDetailsActivity with that row's circle id under
							// the circleid key.
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									CircleAEntity circle = (CircleAEntity) parent
											.getAdapter().getItem(position);
									Intent i = new Intent();
									Bundle data = new Bundle();
									i.setClass(context, CircleDetailsActivity.class);
									data.putSerializable("circleid", circle.getId());
									i.putExtras(data);
									context.startActivity(i);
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
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					dataLoadErr();
					T.showShort(context, "网络错误");
				}
			});
		} else {
			progressDialog.dismiss();
			T.showShort(context, "搜索关键字不能为空");
		}
	}

	// 实现分页加载
	private void Page() {
		String et_search = st_text.getText().toString().trim();
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.queryCircle));
		params.put("pagenow", ++page);
		params.put("filtercond", et_search);
		if (user != null) {
			params.put("userid", user.getId());
		}
		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String result = new String(response);
				if (StringUtils.isBlank(result) || result.equals("[]")) {
					// An empty list rather than null makes the next pull-up take the count branch,
					// where a size of 0 is compared with totalPage.
					listpage = new ArrayList<CircleAEntity>();
					return;
				}
				CircleAEntityOne entity = JSON.parseObject(result, CircleAEntityOne.class);
				listpage = entity.getDatas();
				totalPage = entity.getPageSize();
				if (listpage.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					toplist.addAll(listpage);
					mAdapter.notifyDataSetChanged();
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							CircleAEntity circle = (CircleAEntity) parent
									.getAdapter().getItem(position);
							Intent i = new Intent();
							Bundle data = new Bundle();
							i.setClass(context, CircleDetailsActivity.class);
							data.putSerializable("circleid", circle.getId());
							i.putExtras(data);
							context.startActivity(i);
						}
					});
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				dataLoadErr();
				T.showShort(context, "网络错误");
			}
		});
	}

	// 查询圈子信息中的资讯信息
	private void queryPubInfo() {
		String et_search = st_text.getText().toString().trim();
		progressDialog.show();
		RequestParams params = HttpUtil.getRequestParams();
		spage = 1;
		String url = MyTools.getRequestURL(getString(R.string.queryPubInfo));
		params.put("pagenow", spage);
		if (StringUtils.isNotBlank(et_search)) {
			params.put("filtercond", et_search);
			if (code != null && StringUtils.isNotBlank(code)) {
				params.put("citycode", code);
			}
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] response) {
					String result = new String(response);
					if (StringUtils.isNotBlank(result) && result != null
							&& !result.equals("[]")) {
						CircleEntityOne entity = JSON.parseObject(result,
								CircleEntityOne.class);
						list = entity.getDatas();
						stotalPage = entity.getPageSize();
						if (list.size() > 0) {
							listView.setVisibility(View.VISIBLE);
							tvNoData.setVisibility(View.GONE);
							progressDialog.dismiss();
							sadapter = new CircleItemAdapter(context, list);
							listView.setAdapter(sadapter);
							// Clearing the item listener stops a handler left over from a circle
							// search from casting content rows to CircleAEntity.
							listView.setOnItemClickListener(null);
						} else {
							noData();
						}
					} else {
						noData();
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					dataLoadErr();
				}
			});
		} else {
			progressDialog.dismiss();
			T.showShort(context, "搜索关键字不能为空");
		}
	}

	// 查询圈信息的分页加载内容
	private void queryPage() {
		String et_search = st_text.getText().toString().trim();
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.queryPubInfo));
		params.put("pagenow", ++spage);
		if (StringUtils.isNotBlank(et_search)) {
			params.put("filtercond", et_search);
			if (code != null && StringUtils.isNotBlank(code)) {
				params.put("citycode", code);
			}
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					dataLoadErr();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] response) {
					String result = new String(response);
					if (StringUtils.isBlank(result) || result.equals("[]")) {
						listpages = new ArrayList<CircleEntity>();
						return;
					}
					CircleEntityOne entity = JSON.parseObject(result,
							CircleEntityOne.class);
					listpages = entity.getDatas();
					stotalPage = entity.getPageSize();
					if (listpages.size() > 0) {
						listView.setVisibility(View.VISIBLE);
						list.addAll(listpages);
						sadapter.notifyDataSetChanged();

					}
				}
			});
		} else {
			progressDialog.dismiss();
			T.showShort(context, "搜索关键字不能为空");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading preferences on each resume picks up a login or city change made on another
		// screen before the next request.
		getUser_2();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_blck:
			finish();
			break;
		case R.id.subKinds_rltGetKind:
			changPopState(v);
			break;
		case R.id.subKinds_ibtnSearch:
			// The previous type is kept so that a blank keyword, which the query methods reject
			// with a toast, does not switch the mode that pull-to-refresh uses.
			int lastType = type;
			getType();
			if (type == 1) {
				initNewsData();
			} else if (type == 2) {
				queryPubInfo();
			}
			if (StringUtils.isBlank(st_text.getText().toString().trim())) {
				type = lastType;
			} else {
				// After a search with a keyword, both last-page markers are cleared so pull-up
				// paging starts over for the new results.
				listpage = null;
				listpages = null;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the list and shows the empty-result message; dataLoadErr does the same with the
	 * load-error message when a request fails.
	 */
	private void noData() {
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_no_data2);
		listView.setVisibility(View.GONE);
	}

	private void dataLoadErr() {
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_load_err);
		listView.setVisibility(View.GONE);
	}

}
