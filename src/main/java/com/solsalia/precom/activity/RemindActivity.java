/*
 * Shows the current user's reminder notices in a pull-down-refreshable list, opens a live screen
 * for some reminder types, and deletes a reminder after a long-press confirmation. onCreate builds
 * the views, loads the user from shared preferences, fetches the reminders, and then tints the
 * status bar. Each getRemind call replaces list and adapter and installs the tap and long-press
 * listeners on the inner ListView. delRemind removes the entity from that same list on success. A
 * "1202" reply to a delete logs the user out and opens the login screen.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.RemindAdapter;
import com.solsalia.precom.entity.RemindEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.MyDialog;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class RemindActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private RemindAdapter adapter;
	private PullToRefreshListView listView;
	private ListView lv;
	private RelativeLayout btnBack;
	private TextView tvTitle;
	private Dialog progressDialog = null;
	private Userinfo userinfo;
	private List<RemindEntity> list;
	private TextView tvNoData;
	/**
	 * Passed to MyTools.logout when the server reports that the account is not logged in.
	 */
	private File cacheDir;
	private int page;
	private int totalPage;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must come first because getRemind shows progressDialog and uses listView and
		// lv; getUser_2 comes before getRemind so the request carries the user id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind);
		setNeedBackGesture(true);
		context = this;
		cacheDir = getCacheDir();
		initView();
		getUser_2();
		getRemind();
		TabColor(MC.titleColor);
	}

	private void TabColor(int color) {
		View decor = this.getWindow().getDecorView();
		// LAYOUT_FULLSCREEN lets content draw behind the status bar, and LIGHT_STATUS_BAR asks for
		// dark status-bar icons.
		decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so tinting is skipped on older systems.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(color);
		}

	}

	/**
	 * Sets or clears only the translucent-status bit, leaving the other window flags unchanged.
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// Changed attributes take effect only once they are written back to the window.
		win.setAttributes(winParams);
	}

	private void initView() {
		btnBack = (RelativeLayout) findViewById(R.id.top_blck);
		btnBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_text);
		tvTitle.setText("消息提醒");
		listView = (PullToRefreshListView) findViewById(R.id.lv_circle_item);
		// PULL_FROM_START allows only pull-down, so the empty pull-up handler is never reached.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		tvNoData.setOnClickListener(this);
		Refresh();
		// lv is the inner ListView on which getRemind sets the tap and long-press listeners.
		lv = listView.getRefreshableView();
	}

	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String uesrStr = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(uesrStr)) {
			userinfo = JSON.parseObject(uesrStr, Userinfo.class);
		}
	}

	// 下拉刷新
	private void Refresh() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads the full list from scratch.
				getRemind();
				new FinishRefresh(listView).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

		});

	}

	private void getRemind() {
		// Shown on every load; it is dismissed on a non-empty result, in noData, or in
		// dataLoadErr.
		progressDialog.show();
		RequestParams params = HttpUtil.getRequestParams();
		page = 1;
		String REQUESTURL = MyTools.getRequestURL(getString(R.string.getRemind));
		if (userinfo != null) {
			// Without a logged-in user the request goes out with no userid.
			params.put("userid", userinfo.getId());
		}
		HttpUtil.post(REQUESTURL, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
					// Unlike the paged news endpoint, this reply is a plain JSON array of
					// reminders.
					list = JSON.parseArray(str, RemindEntity.class);
					if (list.size() > 0) {
						listView.setVisibility(View.VISIBLE);
						tvNoData.setVisibility(View.GONE);
						progressDialog.dismiss();
						adapter = new RemindAdapter(context, list);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								RemindEntity Remind = (RemindEntity) parent.getAdapter().getItem(position);
								int remindtype = Remind.getRemindtype();
								// remindtype 6 opens LiveNewsActivity with the current user, and
								// 12 opens YiLiveActivity; taps on any other type do nothing.
								if (remindtype == 6) {
									Intent intent = new Intent(context, LiveNewsActivity.class);
									intent.putExtra("liveid", Remind.getInfoid());
									intent.putExtra("user", userinfo);
									context.startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
								} else if (remindtype == 12) {
									Intent intent = new Intent(getApplicationContext(), YiLiveActivity.class);
									intent.putExtra("liveid", Remind.getInfoid());
									startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
								} 
							}
						});
						lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
								// Declared final so the dialog callback can pass it to delRemind.
								final RemindEntity Remind = (RemindEntity) parent.getAdapter().getItem(position);
								MyDialog.showAlertView(context, R.drawable.dialog_icon, "删除消息通知",
										"是否要删除?", "取消", new String[] { "确认" },
										new MyDialog.OnAlertViewClickListener() {

											@Override
											public void confirm(String result) {
												// "确认" is the only extra button, so this matches a
												// confirmed delete.
												if (result.equals("确认")) {
													delRemind(userinfo.getId(), Remind.getId(),userinfo.getSn(),
															Remind);
												}
											}

											@Override
											public void cancel() {

											}
										});
								// Returning true consumes the long press, so no tap event follows
								// it.
								return true;
							}
						});
					} else {
						noData();
					}
				} else {
					noData();
				}
			}

			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dataLoadErr();
			}
		});
	}

	private void delRemind(int userid, int remindid,String sn, final RemindEntity entity) {
		RequestParams params = HttpUtil.getRequestParams();
		String REQUESTURL = MyTools.getRequestURL(getString(R.string.delRemind));
		// A remindid of 0 or less is rejected with a toast and no request is sent.
		if (remindid > 0) {
			params.put("remindid", remindid);
			if (userinfo != null) {
				// sn and userid are read from the current userinfo field.
				params.put("sn", userinfo.getSn());
				params.put("userid", userinfo.getId());
				HttpUtil.post(REQUESTURL, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String str = new String(responseBody);
						if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
							// "1202" means not logged in, "0" means deleted, and "1" means the
							// delete failed; any other reply is ignored.
							if (str.equals("1202")) {
								T.showShort(context, "帐号未登录");
								isLogin();
							} else if (str.equals("0")) {
								// Removes the same entity object that was long-pressed, then asks
								// the adapter to redraw.
								list.remove(entity);
								adapter.notifyDataSetChanged();
								T.showShort(context, "删除成功");
							} else if (str.equals("1")) {
								T.showShort(context, "删除失败");
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						T.showShort(context, "网络异常");
					}
				});

			} else {
				T.showShort(context, "您还没有登录");
			}
		} else {
			T.showShort(context, "没有要删除的消息提醒");
		}

	}

	private void isLogin() {
		// Only when MyTools.isLogin reports a session does it log out, set MyApplication.isEsc and
		// open Login with request code 7; otherwise it shows a toast.
		if (MyTools.isLogin(context)) {
			MyTools.logout(context, cacheDir);
			MyApplication.isEsc = true;
			Intent intent = new Intent(context, Login.class);
			startActivityForResult(intent, 7);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			T.showShort(context, "您还没有登录喔");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads "loginUser" on resume; a blank value keeps the previous userinfo.
		sharedPreferences = SPUtils.get(context);
		String usr = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(usr)) {
			userinfo = JSON.parseObject(usr, Userinfo.class);
		}
	}

	/**
	 * Empty-result path: it dismisses the dialog and replaces the list with a no-notice message.
	 */
	private void noData() {
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText("暂无消息通知");
		listView.setVisibility(View.GONE);
	}

	/**
	 * Failure path of getRemind: it shows the load-error text in place of the list.
	 */
	private void dataLoadErr() {
		progressDialog.dismiss();
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setText(R.string.tv_load_err);
		listView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the back bar has a case; clicks on tvNoData reach here and are ignored.
		switch (v.getId()) {
		case R.id.top_blck:
			finish();
			break;
		}
	}

}
