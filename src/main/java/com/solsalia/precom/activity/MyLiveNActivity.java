/*
 * Loads the logged-in user's created live entries from a server page by page and shows them in a
 * pull-to-refresh list, with a header button that opens LiveCreateActivity. onCreate reads the
 * user from shared preferences, builds the views and requests page 1, and onResume requests page 1
 * again on every return to the screen. getDate starts a fresh list and adapter, and getPage
 * appends later pages to that same list, so getPage depends on state left by a successful getDate.
 * Tapping an approved entry opens LiveNewsActivity or the InKe SDK, depending on its live type.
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
import com.solsalia.precom.adapter.LiveMyitemAdapter;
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
 * 创建直播
 */
public class MyLiveNActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	/**
	 * Current page number: getDate resets it to 1, getPage pre-increments it, and a failed getPage
	 * rolls it back. For example, after page 1 a pull-up sends pagenow=2, and if that fails page
	 * drops back to 1, so the next pull-up asks for 2 again.
	 */
	private int page;
	/**
	 * Overwritten with the response's pageSize on every successful load, then compared against
	 * listpage's size on pull-up.
	 */
	private int totalPage;
	private PullToRefreshListView livelist;
	/**
	 * Holds page 1 and every page appended after it, and is the same list object the adapter
	 * displays.
	 */
	private List<LiveEntity> list;
	private LiveMyitemAdapter adapter;
	private Dialog progressDialog = null;

	/**
	 * Most recent page fetched by getPage; null until the first pull-up and again after each
	 * pull-down.
	 */
	private List<LiveEntity> listpage;
	private TextView nodate;
	private SharedPreferences sharedPreferences;
	private Userinfo userinfo;
	private String object;
	private TextView tv_Create;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_live);
		setNeedBackGesture(true);	
		context=this;
		getUser_2();
		initView();
		getDate();
	}

	private void initView() {
		livelist = (PullToRefreshListView) findViewById(R.id.live_fragment);
		nodate=(TextView) findViewById(R.id.live_tvNoData);
		tv_Create=(TextView) findViewById(R.id.right_text);
		tv_Create.setOnClickListener(this);
		// BOTH enables pull-down and pull-up, which map to the two callbacks of the listener set
		// below.
		livelist.setMode(PullToRefreshBase.Mode.BOTH);
		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");

		livelist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing listpage makes the next pull-up take the null branch and call getPage
				// without the size check.
				listpage=null;	
				getDate();
				FinishRefresh finishRefresh=new FinishRefresh(livelist);
				finishRefresh.execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Chooses whether to fetch more. With totalPage 10, a last page of 10 entries
				// calls getPage, while a page of 4 shows the last-page toast instead. Every branch
				// finishes by running FinishRefresh on the list.
				if(listpage==null)
				{
					getPage();
					FinishRefresh finishRefresh=new FinishRefresh(livelist);
					finishRefresh.execute();
				}
				else if(listpage.size()>=totalPage)
				{
					getPage();
					FinishRefresh finishRefresh=new FinishRefresh(livelist);
					finishRefresh.execute();
				}
				else
				{
					UIUtil.toastShow(context,context.getString(R.string.refresh_listview_footer_last_page));
					FinishRefresh finishRefresh=new FinishRefresh(livelist);
					finishRefresh.execute();
				}				
			}
		});

	}

	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		// A missing or blank stored login leaves userinfo unchanged, which is null on first start.
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			userinfo = JSON.parseObject(loginUser, Userinfo.class);
		}
	}
	
	private void getDate() {
		progressDialog.show();
		RequestParams params = HttpUtil.getRequestParams();

		// Resetting to 1 restarts paging, so the next getPage asks for page 2.
		page=1;
		String url=MyTools.getRequestURL(MyLiveNActivity.this.getString(R.string.myCreateLive));

		params.put("pagenow", page);
		params.put("userid", userinfo.getId());
		params.put("sn", userinfo.getSn());
	
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Bytes are decoded with the platform default charset.
				String result = new String(responseBody);
				LiveEntityOne entity = JSON.parseObject(result, LiveEntityOne.class);

				list = entity.getDatas();
				totalPage = entity.getPageSize();
				
				if (list.size() > 0) {
					nodate.setVisibility(View.GONE);
					livelist.setVisibility(View.VISIBLE);

					// A new adapter on each full load discards any pages appended earlier.
					adapter = new LiveMyitemAdapter(list, context, MyLiveNActivity.this,userinfo);

					livelist.setAdapter(adapter);
					// The dialog is dismissed here for a non-empty result, in noData for an empty
					// one, and in dataLoadErr on failure.
					progressDialog.dismiss();

					// The listener is registered again on every load and reads the tapped entry
					// through the list's own adapter, so the position maps to the right entry.
					livelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							LiveEntity live = (LiveEntity) parent
									.getAdapter().getItem(position);
							//checkstatus=1表示已经审核通过
							if (live.getCheckstatus()==1) {
								// Type 0 opens LiveNewsActivity with the entry and user as extras,
								// and type 1 goes to the InKe SDK.
								if (live.getLivetype() ==0 ) {
									Intent intent = new Intent(MyLiveNActivity.this.context,
											LiveNewsActivity.class);
									intent.putExtra("live", live);
									intent.putExtra("user", userinfo);
									MyLiveNActivity.this.context.startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right,
											R.anim.slide_out_left);

								} else if (live.getLivetype() ==1) {
									UserInfo ui = new UserInfo();
									if (userinfo != null) {
										// Maps sex inversely: any nonzero value becomes 0 and zero
										// becomes 1, so getSex() 2 gives ui.sex 0.
										if (userinfo.getSex() != 0) {
											ui.sex = 0;
										} else {
											ui.sex = 1;
										}
										ui.uId = ""+userinfo.getId();
										ui.nickname = userinfo.getUsername();
										ui.portrait = MyTools.getRequestURL(userinfo.getHeadimg());
										// The owner of the entry creates the live, and anyone else
										// joins it by its ykliveid.
										if (userinfo.getId()==live.getUserid()) {
											InKeSdkPluginAPI.createLive(MyLiveNActivity.this.context, ui);
											
										}else{
											InKeSdkPluginAPI.start(MyLiveNActivity.this.context, ui,
													live.getYkliveid());
										}									
									} else {
										// Without a user the SDK is started with null user info.
										InKeSdkPluginAPI.start(MyLiveNActivity.this.context, null,
												live.getYkliveid());
									}
								}
							}							
						}
					});
				} else {
					noData();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dataLoadErr();
			}
		});

	}

	private void getPage() {
		// Shows the list again in case noData or dataLoadErr hid it.
		livelist.setVisibility(View.VISIBLE);

		RequestParams params = HttpUtil.getRequestParams();
		String url=MyTools.getRequestURL(MyLiveNActivity.this.getString(R.string.myCreateLive));

		// Pre-increment sends the next page number and keeps it in page.
		params.put("pagenow", ++page);
		params.put("userid", userinfo.getId());
		params.put("sn", userinfo.getSn());

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Rollback lets the same page be requested again on the next pull-up.
				page--;
				UIUtil.toastShow(context, context.getString(R.string.tv_load_err));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				LiveEntityOne entity = JSON.parseObject(result, LiveEntityOne.class);

				listpage = entity.getDatas();
				totalPage = entity.getPageSize();
				
				if (listpage.size() > 0) {

					// Appends into the list the adapter already holds, and notifyDataSetChanged
					// then redraws it in place.
					list.addAll(listpage);

					adapter.notifyDataSetChanged();
					// Installs the same click behaviour as getDate.
					livelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							LiveEntity live = (LiveEntity) parent
									.getAdapter().getItem(position);
							//checkstatus=1表示已经审核通过
							if (live.getCheckstatus()==1) {
								if (live.getLivetype() ==0 ) {
									Intent intent = new Intent(MyLiveNActivity.this.context,
											LiveNewsActivity.class);
									intent.putExtra("live", live);
									intent.putExtra("user", userinfo);
									MyLiveNActivity.this.context.startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right,
											R.anim.slide_out_left);

								} else if (live.getLivetype() ==1) {
									UserInfo ui = new UserInfo();
									if (userinfo != null) {
										if (userinfo.getSex() != 0) {
											ui.sex = 0;
										} else {
											ui.sex = 1;
										}
										ui.uId = ""+userinfo.getId();
										ui.nickname = userinfo.getUsername();
										ui.portrait = MyTools.getRequestURL(userinfo.getHeadimg());
										if (userinfo.getId()==live.getUserid()) {
											InKeSdkPluginAPI.createLive(MyLiveNActivity.this.context, ui);
											
										}else{
											InKeSdkPluginAPI.start(MyLiveNActivity.this.context, ui,
													live.getYkliveid());
										}									
									} else {
										InKeSdkPluginAPI.start(MyLiveNActivity.this.context, null,
												live.getYkliveid());
									}
								}
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Shows the empty-state message in place of the list and closes the loading dialog.
	 */
	private void noData() {
		progressDialog.dismiss();
		nodate.setVisibility(View.VISIBLE);
		nodate.setText("您还没有创建直播哦！");
		nodate.setText(R.string.tv_no_data);
		livelist.setVisibility(View.GONE);
	}
	
	/**
	 * Same layout switch as noData, with the load-error text.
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
		// Only resultCode 7 with data is handled, and requestCode is ignored. The user is replaced
		// from the JSON extra and used by the next getDate.
		if(resultCode==7&&data!=null)
		{
			object = data.getStringExtra("data");
			userinfo = JSON.parseObject(object, Userinfo.class);
			T.showShort(context, "登录成功"+userinfo.getUsername());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 each time the screen comes back, for example after LiveCreateActivity
		// closes, so the list reflects any new entry.
		getDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text:
			Intent intent=new Intent(context,LiveCreateActivity.class);
			// Started with startActivity rather than for a result, so LiveCreateActivity sends
			// nothing back to onActivityResult.
			context.startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}
}
