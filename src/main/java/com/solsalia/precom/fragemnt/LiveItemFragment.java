/*
 * Shows a paged list of live broadcasts from the teletextList endpoint, where pulling down reloads
 * page one and pulling up appends the next page. getDate resets the page to 1, replaces the list
 * and adapter, and sets up item clicks. getPage appends into that same list, so it only shows rows
 * after getDate has succeeded. The login user and city code come from shared preferences or a
 * login result, and each is sent with requests when present. Clicking a row stops voice playback,
 * stores the row's details in static fields and opens a screen chosen by the row's live type.
 */
package com.solsalia.precom.fragemnt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.YiLiveActivity;
import com.solsalia.precom.adapter.LiveitemAdapter;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.LiveEntityOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.UIUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class LiveItemFragment extends BaseFragment implements
		View.OnClickListener {

	private PullToRefreshListView livelist;// 直播列表
	/**
	 * Last page number requested: getDate sets it to 1, and getPage increments it before sending.
	 */
	private int page;
	/**
	 * Holds the server's pageSize, not a page count; the pull-up handler compares it with the size
	 * of the last fetched page.
	 */
	private int totalPage;
	private LiveitemAdapter adapter;
	private Context context;
	/**
	 * The adapter's rows; getPage adds to this same instance, so notifyDataSetChanged shows the
	 * new rows.
	 */
	private List<LiveEntity> list;
	/**
	 * Rows from the last getPage response; null means nothing has been appended since the last
	 * reload, so the next pull-up fetches without the size check.
	 */
	private List<LiveEntity> listpage;
	private Dialog progressDialog = null;
	private SharedPreferences sharedPreferences;
	private Userinfo userinfo;
	private TextView tv_live_size;
	private TextView tv_live_apply;
	String code;
	/**
	 * Set from the clicked row before a detail screen opens, and they keep the values of the last
	 * clicked row.
	 */
	public static int liveid;
	public static String livebg;
	public static String livetitle;
	public static String liveuserName;
	private TextView nodate;
	/**
	 * Becomes true once the views exist; lazyLoad refuses to load before that.
	 */
	private boolean isPrepared;
	private String object;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_item_fragment, null);
		initView(view);
		// Set before lazyLoad, so an already visible fragment loads at once.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	// 初始化控件
	private void initView(View view) {
		context = getActivity();
		livelist = (PullToRefreshListView) view.findViewById(R.id.live_fragment);
		nodate = (TextView) view.findViewById(R.id.live_tvNoData);
		tv_live_size = (TextView) view.findViewById(R.id.tv_live_size);
		tv_live_apply = (TextView) view.findViewById(R.id.tv_live_apply);
		tv_live_apply.setOnClickListener(this);
		nodate.setOnClickListener(this);
		livelist.setMode(PullToRefreshBase.Mode.BOTH);
		progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		// The dialog can be dismissed while a request is still running; the response still updates
		// the views.
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");

		livelist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Clearing this makes the first pull-up after a reload request page 2 without
				// checking sizes.
				listpage = null;
				getDate();
				// Started right after the request is sent, without waiting for the response.
				new FinishRefresh(livelist).execute();
			}

			// 上拉加载
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Example: with pageSize 10, a last page of 10 rows lets the next page load, but a
				// last page of 4 rows shows the last-page toast.
				if (listpage == null) {
					getPage();
					new FinishRefresh(livelist).execute();
				} else if (listpage.size() >= totalPage) {
					getPage();
					new FinishRefresh(livelist).execute();
				} else {
					UIUtil.toastShow(getActivity(),
							getActivity().getString(
									R.string.refresh_listview_footer_last_page));
					new FinishRefresh(livelist).execute();					 
				}
			}
		});
	}

	// 获取用户信息
	private void getUser() {
		// Leaves userinfo unchanged when the stored user string is blank; code becomes "" when
		// absent.
		sharedPreferences = SPUtils.get(context);
		String user = sharedPreferences.getString("loginUser", "");

		if (StringUtils.isNotBlank(user)) {
			userinfo = JSON.parseObject(user, Userinfo.class);
		}
		code = sharedPreferences.getString("code", "");

	}

	// 获取直播列表
	private void getDate() {
		progressDialog.show();
		RequestParams params = HttpUtil.getRequestParams();
		page = 1;

		String url = MyTools.getRequestURL(getString(R.string.teletextList));

		params.put("pagenow", page);
		if (userinfo != null)
			params.put("userid", userinfo.getId());
		// The default is "", so isNotBlank is what keeps empty or whitespace codes out of the
		// request.
		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		}
		
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					// Decoded with the platform default charset.
					String res = new String(response);
					LiveEntityOne s = JSON.parseObject(res, LiveEntityOne.class);
					list = s.getDatas();

					tv_live_size.setText("共计直播:" + s.getTotalRow() + "个");
					totalPage = s.getPageSize();
					if (list.size() > 0) {
						nodate.setVisibility(View.GONE);
						livelist.setVisibility(View.VISIBLE);
						// Each reload builds a new adapter over the new list, discarding appended
						// pages.
						adapter = new LiveitemAdapter(list, context,
								getActivity(), userinfo);
						livelist.setAdapter(adapter);
						// noData also dismisses the dialog, so it closes on both success branches.
						progressDialog.dismiss();
						livelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> listView,
									View view, int position, long id) {

								// The row is read through the list view's own adapter, so position
								// is resolved by the adapter that laid out the rows.
								LiveEntity live = (LiveEntity) listView
										.getAdapter().getItem(position);

								// umeng 直播/图文直播列表点击
								MC.umengEvent(getActivity(),
										"live_imagetext_clicked", "图文直播列表点击",
										live.getId() + "", live.getTitle(), "",
										"", "", "", "", "");
								// 停止正在播放的语音并通知列表刷新
								MyApplication.close();
								Intent voiceIntent = new Intent(
										"com.jrcl.listupdate");
								// Reset before sending, so it already holds -1 when receivers
								// handle the broadcast.
								NewsTopAdapter.voiceNum = -1;
								getActivity().sendBroadcast(voiceIntent);

								liveid = live.getId();
								livebg = live.getLivebg();
								liveuserName = live.getUsername();
								livetitle = live.getTitle();

								// Re-reads preferences so the extras carry the latest login.
								getUser();

								// Type 0 passes the full entity, the user and contorder as a
								// string; type 1 passes only the id; any other type opens nothing.
								if (live.getLivetype() == 0) {
									Intent intent = new Intent(getActivity(),
											LiveNewsActivity.class);
									intent.putExtra("live", live);
									intent.putExtra("user", userinfo);
									intent.putExtra("contorder", ""
											+ live.getContorder());
									getActivity().startActivity(intent);
									getActivity()
											.overridePendingTransition(
													R.anim.slide_in_right,
													R.anim.slide_out_left);
								} else if (live.getLivetype() == 1) {
									Intent intent = new Intent(getActivity(),
											YiLiveActivity.class);
									intent.putExtra("liveid", live.getId());
									getActivity().startActivity(intent);
									getActivity()
											.overridePendingTransition(
													R.anim.slide_in_right,
													R.anim.slide_out_left);

								}

							}
						});

					} else {
						noData();
					}
				 
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] arg2,
					Throwable error) {
				dataLoadErr();
			};

		});

	}

	// 上拉加载获取下一页数据
	private void getPage() {
		livelist.setVisibility(View.VISIBLE);
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.teletextList));
		// Pre-increment: right after getDate, the first pull-up requests page 2.
		params.put("pagenow", ++page);
		if (userinfo != null)
			params.put("userid", userinfo.getId());
		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		}

		// Unlike getDate, no progress dialog is shown for later pages.
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
				UIUtil.toastShow(getActivity(),
						getActivity().getString(R.string.tv_load_err));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				String res = new String(bytes);
				LiveEntityOne s = JSON.parseObject(res, LiveEntityOne.class);
				listpage = s.getDatas();
				totalPage = s.getPageSize();
				// Without an adapter, no first page was shown, so fetched rows are not appended,
				// though listpage still keeps them.
				if (listpage.size() > 0 && adapter != null) {
					list.addAll(listpage);
					adapter.notifyDataSetChanged();
					// The first page's click listener reads rows through the adapter, so it
					// opens the appended rows too.
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 7 with data is handled; the request code is not checked.
		if (resultCode == 7 && data != null) {
			object = data.getStringExtra("data");
			userinfo = JSON.parseObject(object, Userinfo.class);
			T.showShort(getActivity(), "登录成功" + userinfo.getUsername());
		}
	}

	// 该栏目暂时没有直播
	private void noData() {
		// Hides the list; the message view it shows retries the load when tapped (see onClick).
		progressDialog.dismiss();
		nodate.setVisibility(View.VISIBLE);
		nodate.setText("暂时还没有直播");
		livelist.setVisibility(View.GONE);
	}

	// 加载数据失败，页面提示失败
	private void dataLoadErr() {
		progressDialog.dismiss();
		nodate.setVisibility(View.VISIBLE);
		// Same layout as noData, but with the load-error text.
		nodate.setText(R.string.tv_load_err);
		livelist.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		// Re-read on each resume so a login or city change made elsewhere applies to the next
		// request; a blank stored user does not clear userinfo.
		super.onResume();

		// 获取登录用户信息
		sharedPreferences = SPUtils.get(context);
		String user = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(user)) {
			userinfo = JSON.parseObject(user, Userinfo.class);
		}
		code = sharedPreferences.getString("code", "");
	}

	private static final String APP_ID = "YOUR_APP_ID";
	private String ikID = "";

	@Override
	protected void lazyLoad() {
		// Loads only when the views exist and isVisible is set, so getDate never touches views
		// before initView.
		if (!isPrepared || !isVisible) {
			return;
		}
		getDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the no-data or error text reloads page one.
		case R.id.live_tvNoData:
			getDate();
			break;
		// tv_live_apply also reaches this method but matches no case.
		default:
			break;
		}
	}

}
