/*
 * Lists the stored user's live sessions from the myTeletextList endpoint in a list that refreshes
 * in both directions. getDate loads page 1 into list and builds a LiveitemAdapter over it, and
 * getPage fetches the next page into listpage and appends it to list. Taps are routed by live
 * type: type 0 opens LiveNewsActivity, and type 1 hands a UserInfo built from the stored user to
 * the live SDK, creating a live when the user owns the item and joining it otherwise. onResume
 * re-reads the user and reloads page 1 each time the screen comes to the foreground, including
 * right after onCreate.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.LiveitemAdapter;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.LiveEntityOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.UIUtil;
import com.meelive.ingkee.sdk.plugin.InKeSdkPluginAPI;
import com.meelive.ingkee.sdk.plugin.entity.UserInfo;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 我的直播列表
 *
 */
public class MyLiveActivity extends BaseActivity  implements View.OnClickListener{
	/**
	 * Built by getDate over list; getPage relies on it, since it appends to list and notifies this
	 * adapter.
	 */
	private LiveitemAdapter adapter;
	/**
	 * list is the adapter's backing data; listpage holds only the latest extra page and is null
	 * until the first pull-up or after a pull-down.
	 */
	private List<LiveEntity> list,listpage;//直播数据
	private Context context;
	private Userinfo userinfo;
	private TextView nodate;
	private PullToRefreshListView livelist;
	private SharedPreferences sharedPreferences;
	private Dialog progressDialog = null;
	/**
	 * page is the last requested page, reset to 1 by getDate; totalPage is the response pageSize
	 * used in the pull-up test.
	 */
	private int page, totalPage;//分页
	/**
	 * Raw user JSON received through onActivityResult.
	 */
	private String object;
	private TextView tv_Create;//发布新直播

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_live);
		setNeedBackGesture(true);
		context = this;
		getUser_2();
		initView();
		getDate();
	}

	private void initView() {
		livelist = (PullToRefreshListView) findViewById(R.id.live_fragment);
		nodate = (TextView) findViewById(R.id.live_tvNoData);
		tv_Create = (TextView) findViewById(R.id.right_text);
		tv_Create.setOnClickListener(this);

		// BOTH enables the pull-down and pull-up callbacks registered below.
		livelist.setMode(PullToRefreshBase.Mode.BOTH);

		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		// 设置控件监听
		livelist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing listpage makes the next pull-up load another page without consulting
				// totalPage.
				listpage = null;
				getDate();
				new FinishRefresh(livelist).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Another page is fetched when none was appended yet or the last one had at least
				// totalPage items; otherwise the last-page toast is shown.
				if (listpage == null) {
					getPage();
					new FinishRefresh(livelist).execute();
				} else if (listpage.size() >= totalPage) {
					getPage();
					new FinishRefresh(livelist).execute();
				} else {
					UIUtil.toastShow(context,context.getString(R.string.refresh_listview_footer_last_page));
					new FinishRefresh(livelist).execute();
				}

			}
		});
	}

	/**
	 * 得到用户信息
	 *
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String user = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(user)) {
			userinfo = JSON.parseObject(user, Userinfo.class);
		}
	}

	/**
	 * 得到数据
	 *
	 */
	private void getDate() {
		// Without a stored user, no request is sent and the no-data text replaces the list.
		if (userinfo == null) {
			noData();
			return;
		}
		progressDialog.show();
		RequestParams params = HttpUtil.getRequestParams();
		page = 1;
		String requestURL = MyTools.getRequestURL(MyLiveActivity.this
				.getString(R.string.myTeletextList));

		params.put("pagenow", page);
		params.put("userid", userinfo.getId());
		params.put("sn", userinfo.getSn());
		HttpUtil.post(requestURL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Unlike the blog list, no special response body is checked; the text goes
				// straight to JSON parsing.
				String object = new String(responseBody);
				LiveEntityOne News = JSON.parseObject(object,
						LiveEntityOne.class);

				list = News.getDatas();
				totalPage = News.getPageSize();
				// The adapter is replaced only when page 1 has items; otherwise noData runs.
				if(list.size()>0){
					nodate.setVisibility(View.GONE);
					livelist.setVisibility(View.VISIBLE);

					adapter = new LiveitemAdapter(list, context,
							MyLiveActivity.this, userinfo);

					livelist.setAdapter(adapter);// 设置适配器
					progressDialog.dismiss();

					livelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							LiveEntity live = (LiveEntity) parent.getAdapter()
									.getItem(position);
							// Items whose livetype is neither 0 nor 1 do nothing on tap.
							if (live.getLivetype() == 0) {// 图文直播
								Intent intent = new Intent(context,
										LiveNewsActivity.class);
								intent.putExtra("live", live);
								intent.putExtra("user", userinfo);
								context.startActivity(intent);
								overridePendingTransition(R.anim.slide_in_right,
										R.anim.slide_out_left);
							} else if (live.getLivetype() == 1) { //映客直播
								UserInfo ui = new UserInfo();
								if (userinfo != null) {
									// Sex is inverted for the SDK: a stored 0 becomes 1 and any
									// other value becomes 0.
									ui.sex = userinfo.getSex() ==  0 ? 1 : 0;
									ui.uId = userinfo.getId() +"";
									ui.nickname = userinfo.getUsername();
									// The head image path is turned into a full address with the
									// same helper used for the API paths.
									ui.portrait = MyTools.getRequestURL(userinfo.getHeadimg());

									if (userinfo.getId() == live.getUserid()) {//判断是否为本人（主播）
										InKeSdkPluginAPI.createLive(context, ui);
									} else {//其它用户参加直播，记得传用户信息和直播id
										InKeSdkPluginAPI.start(context, ui, live.getYkliveid());
									}

								} else {
									// With no signed-in user, the SDK is started with a null user
									// and only the live id.
									InKeSdkPluginAPI.start(context, null, live.getYkliveid());
								}
							}
						}
					});
				}else{
					noData();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dataLoadErr();
			}
		});
	}

	/**
	 * 上拉加载
	 */
	private void getPage() {
		livelist.setVisibility(View.VISIBLE);
		RequestParams params = HttpUtil.getRequestParams();
		String requestURL = MyTools.getRequestURL(MyLiveActivity.this
				.getString(R.string.myTeletextList));
		// Pre-increment: after getDate sets page to 1, the first pull-up requests page 2.
		params.put("pagenow", ++page);
		params.put("userid", userinfo.getId());
		params.put("sn", userinfo.getSn());
		HttpUtil.post(requestURL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed extra page hides the whole list behind the load-error text.
				dataLoadErr();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String object = new String(responseBody);
				LiveEntityOne News = JSON.parseObject(object,
						LiveEntityOne.class);

				listpage = News.getDatas();
				totalPage = News.getPageSize();

				if(listpage.size()>0){
					// Appending to list, the adapter's backing data, and notifying shows the new
					// rows below the existing ones.
					list.addAll(listpage);
					adapter.notifyDataSetChanged();
					// Registers the same tap routing as getDate.
					livelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							LiveEntity live = (LiveEntity) parent.getAdapter()
									.getItem(position);
							if (live.getLivetype() == 0) {//图文直播
								Intent intent = new Intent(context,
										LiveNewsActivity.class);
								intent.putExtra("live", live);
								intent.putExtra("user", userinfo);
								context.startActivity(intent);
								overridePendingTransition(R.anim.slide_in_right,
										R.anim.slide_out_left);
							} else if (live.getLivetype() == 1) {//映客直播
								UserInfo ui = new UserInfo();
								if (userinfo != null) {
									ui.sex = userinfo.getSex() ==  0 ? 1 : 0;
									ui.uId = userinfo.getId() +"";
									ui.nickname = userinfo.getUsername();
									ui.portrait = MyTools.getRequestURL(userinfo.getHeadimg());

									if (userinfo.getId() == live.getUserid()) {//判断是否本人（主播）
										InKeSdkPluginAPI.createLive(context, ui);
									} else {//其它用户参加直播，记得传用户信息和直播id
										InKeSdkPluginAPI.start(context, ui, live.getYkliveid());
									}

								} else {
									InKeSdkPluginAPI.start(context, null, live.getYkliveid());
								}
							}
						}
					});
				}
			}
		});

	}

	/**
	 * 暂无数据
	 */
	private void noData() {
		progressDialog.dismiss();
		nodate.setVisibility(View.VISIBLE);
		// Immediately replaced by the tv_no_data resource on the next line, so only the resource
		// text is displayed.
		nodate.setText("您还没有创建直播哦！");
		nodate.setText(R.string.tv_no_data);
		livelist.setVisibility(View.GONE);
	}

	/**
	 * 数据加载失败
	 */
	private void dataLoadErr() {
		progressDialog.dismiss();
		nodate.setVisibility(View.VISIBLE);
		nodate.setText(R.string.tv_load_err);
		livelist.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 7 with data updates userinfo from the "data" JSON extra and shows its
		// name; nothing is written to preferences, so the following onResume's getUser_2 replaces
		// it whenever a stored user exists.
		if (resultCode == 7 && data != null) {
			object = data.getStringExtra("data");
			userinfo = JSON.parseObject(object, Userinfo.class);
			T.showShort(context, "登录成功" + userinfo.getUsername());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because onCreate also calls getDate, the first display sends two page-1 requests, and
		// every later resume refetches page 1.
		getUser_2();
		getDate();
	}

	@Override
	public void onClick(View v) {//直播创建页面
		// Only right_text is handled; it opens LiveCreateActivity.
		switch (v.getId()) {
			case R.id.right_text://直播创建页面
				Intent intent=new Intent(context,LiveCreateActivity.class);
				context.startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;

			default:
				break;
		}
	}
}
