/*
 * Shows a circle's member list to its moderator, loaded page by page from the server, and lets the
 * moderator approve or reject pending applicants and remove members. onCreate reads the user id,
 * circle id and serial number from the starting intent, then getadmin fetches page 1 and builds
 * the adapter over Adminlist; pull-down repeats that, while pull-up calls queryPage, which appends
 * later pages to the same list. Review and delete requests post back to the server and then update
 * either the tapped row's status text or Adminlist itself. Server replies are either plain status
 * strings such as 1202, 7001, 7007, 0 and 1, or a JSON page object.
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
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.CircleAdminAdapter;
import com.solsalia.precom.entity.AdminEntity;
import com.solsalia.precom.entity.AdminEntityOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.UIUtil;
import com.solsalia.precom.view.MyDialog;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class CircleAdminActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private PullToRefreshListView list;// 显示成员列表
	private int userinfoID;
	private int detailsID;
	private String userSN;// 用户序列号
	private Dialog progressDialog = null;
	private List<AdminEntity> Adminlist;
	/**
	 * totalPage holds getPageSize from the latest response, and the pull-up handler compares it
	 * with the size of the last fetched page; page is the last page number shown, reset to 1 by
	 * getadmin.
	 */
	private int totalPage, page;
	private TextView circle_tvNoData, tv_text;
	/**
	 * Members from the last queryPage response; it is null before any pull-up and after a
	 * pull-down.
	 */
	private List<AdminEntity> listpage;
	private File cacheDir;
	private CircleAdminAdapter adapter;
	private int PASS = 1;// 通过
	private int NO_GO = 2;// 不通过
	private RelativeLayout top_img, black;
	private SharedPreferences sharedPreferences;
	private Userinfo userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_admin);
		context = this;
		setNeedBackGesture(true);
		cacheDir = this.getCacheDir();
		// initView must run before getadmin, which shows progressDialog and fills list, both
		// created there; getDate must also come first so the request carries the ids.
		initView();
		getDate();
		getadmin();
	}

	private void initView() {
		list = (PullToRefreshListView) findViewById(R.id.lv_circle_item);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		circle_tvNoData = (TextView) findViewById(R.id.circle_tvNoData);
		tv_text = (TextView) findViewById(R.id.tv_text);
		top_img = (RelativeLayout) findViewById(R.id.top_img);
		top_img.setVisibility(View.GONE);

		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		circle_tvNoData.setOnClickListener(this);
		black = (RelativeLayout) findViewById(R.id.top_blck);
		black.setOnClickListener(this);

		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		TextView id_tv_loadingmsg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		id_tv_loadingmsg.setText("卖力加载中");

		tv_text.setText("成员列表");

		Refresh();
	}

	/**
	 * 获取前一个Activity传过来的数据
	 */
	private void getDate() {
		Intent intent = this.getIntent();
		// Throws if the intent has no extras bundle; a missing userID or CircleID reads as 0, and
		// a missing userSN as null.
		userinfoID = intent.getExtras().getInt("userID");
		detailsID = intent.getExtras().getInt("CircleID");
		userSN = intent.getStringExtra("userSN");
	}

	/**
	 * 对列表进行上拉下滑更新处理
	 */
	private void Refresh() {
		// 设置下拉也上拉刷新
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Clearing listpage makes the next pull-up request a page without comparing sizes.
				listpage = null;
				getadmin();
				new FinishRefresh(list).execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (listpage == null) {
					queryPage();
					new FinishRefresh(list).execute();

				} else {
					// Example: with totalPage 10, a fetched page of 10 members allows another
					// request on the next pull-up, while a page of 3 shows the last-page message
					// instead.
					if (listpage.size() >= totalPage) {
						queryPage();
						new FinishRefresh(list).execute();
					} else {
						UIUtil.toastShow(
								context,
								context.getString(R.string.refresh_listview_footer_last_page));
						new FinishRefresh(list).execute();
					}
				}
			}
		});
	}

	/**
	 * 获取成员列表
	 */
	private void getadmin() {
		progressDialog.show();
		// Restarting at 1 means the next queryPage asks for page 2.
		page = 1;
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools
				.getRequestURL(getString(R.string.masterQueryMan));
		params.put("userid", userinfoID);
		params.put("circleid", detailsID);
		params.put("sn", userSN);
		params.put("pagenow", page);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] json) {
				String res = new String(json);
				// Blank or empty-array replies go to noData; 1202 only closes the progress dialog
				// and leaves the list as it was.
				if (StringUtils.isNotBlank(res) && res != null
						&& !res.equals("[]")) {
					if (res.equals("1202")) {
						progressDialog.dismiss();
					} else if (res.equals("7001")) {
						progressDialog.dismiss();
						T.showShort(context, "圈子不存在");// 圈子不存在会在这里触发
					} else {
						final AdminEntityOne entity = JSON.parseObject(res,
								AdminEntityOne.class);
						// Each page-1 load hands Adminlist to a new adapter; later pages and
						// deletions change Adminlist and then notify this adapter.
						Adminlist = entity.getDatas();
						totalPage = entity.getPageSize();
						if (Adminlist.size() > 0) {
							list.setVisibility(View.VISIBLE);
							circle_tvNoData.setVisibility(View.GONE);
							progressDialog.dismiss();
							adapter = new CircleAdminAdapter(context,
									Adminlist);
							list.setAdapter(adapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// tv is the tapped row's status view, captured so masterCheck
									// can change its text after the server answers.
									final AdminEntity admin = (AdminEntity) parent
											.getAdapter().getItem(position);
									final TextView tv = (TextView) view
											.findViewById(R.id.tv_status);

									// Status 0 marks a pending application, shown with its remark,
									// or 暂无信息 when blank, plus approve and reject choices; a
									// status above 0 offers deletion; a negative status does
									// nothing.
									if (admin.getStatus() == 0) {
										String remark = admin.getRemark();
										if (remark == null
												|| StringUtils.isBlank(remark)) {
											remark = "暂无信息";
										}
										StringBuffer sb = new StringBuffer();
										sb.append(remark);
										MyDialog.showAlertView(
												context,
												R.drawable.dialog_icon,
												"成员申请信息",
												sb.toString(),
												"不通过",
												new String[] { "通过" },
												new MyDialog.OnAlertViewClickListener() {
													@Override
													public void confirm(
															String result) {
														// Only the 通过 result approves, while the cancel
														// callback below rejects with NO_GO.
														if (result
																.equals("通过")) {
															masterCheck(
																	admin.getCircleid(),
																	userinfoID,
																	userSN,
																	admin.getUserid(),
																	PASS, tv);
														}
													}

													@Override
													public void cancel() {
														masterCheck(
																admin.getCircleid(),
																userinfoID,
																userSN,
																admin.getUserid(),
																NO_GO, tv);
													}
												});
									} else if (admin.getStatus() > 0) {
										MyDialog.ShowDialog(context, "删除成员",
												new String[] { "删除" },
												new MyDialog.DialogItemClickListener() {

													@Override
													public void confirm(
															String result) {
														if (result
																.equals("删除")) {
															// The member's user id is sent as manageid, and the
															// entity itself is passed along so it can be removed
															// from Adminlist on success.
															delManageByMaster(
																	admin.getCircleid(),
																	userinfoID,
																	userSN,
																	admin.getUserid(),
																	admin);
														}
													}

												});
									}
								}
							});

						} else {
							noData();// 无数据处理
						}
					}
				} else {
					noData();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {
				// A failed page-1 request hides the list and shows the error text, which can be
				// tapped to retry.
				dataLoadErr();// 数据加载失败处理
			}
		});
	}

	/**
	 * 审核成员申请
	 * 
	 * @param circleid
	 * @param userid
	 * @param sn
	 * @param checkuserid
	 * @param status
	 * @param tv
	 */
	private void masterCheck(int circleid, int userid, String sn,
			int checkuserid, final int status, final TextView tv) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools
				.getRequestURL(getString(R.string.masterCheck));
		params.put("userid", userid);
		params.put("circleid", circleid);
		params.put("sn", sn);
		params.put("checkuserid", checkuserid);
		params.put("status", status);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {
				T.showShort(context, "操作失败");
			}

			@Override
			public void onSuccess(int i, Header[] headers, byte[] json) {
				String res = new String(json);
				// Only the listed replies give feedback; any other reply is ignored.
				if (res.equals("1202")) {
					T.showShort(context, "帐号未登录");
					isLogin();// 未登录时
				} else if (res.equals("7007")) {
					T.showShort(context, "不是当前圈子版主");
				} else if (res.equals("1")) {
					T.showShort(context, "操作有误");
				} else if (res.equals("0")) {
					T.showShort(context, "操作成功");
					// status is final so this callback can pick the row text: PASS shows 成员 and
					// NO_GO shows 不通过.
					if (status == PASS) {
						tv.setText("成员");
					} else if (status == NO_GO) {
						tv.setText("不通过");
					}
				}
			}
		});
	}

	/**
	 * 删除成员
	 * 
	 * @param circleid
	 * @param userid
	 * @param sn
	 * @param manageid
	 * @param admin
	 */
	private void delManageByMaster(int circleid, int userid, String sn,
			int manageid, final AdminEntity admin) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools
				.getRequestURL(getString(R.string.delManageByMaster));
		params.put("userid", userid);
		params.put("circleid", circleid);
		params.put("sn", sn);
		params.put("manageid", manageid);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {
				T.showShort(context, "操作失败");
			}

			@Override
			public void onSuccess(int i, Header[] headers, byte[] json) {
				String res = new String(json);
				if (res.equals("1202")) {
					T.showShort(context, "帐号未登录");
					isLogin();// 未登录时
				} else if (res.equals("7007")) {
					T.showShort(context, "不是当前圈子版主");
				} else if (res.equals("0")) {
					T.showShort(context, "操作成功");
					// Removes the entry passed in by the click handler and redraws the list.
					Adminlist.remove(admin);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 查询下一页
	 */
	private void queryPage() {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools
				.getRequestURL(getString(R.string.masterQueryMan));
		params.put("userid", userinfoID);
		params.put("circleid", detailsID);
		params.put("sn", userSN);
		// Asks for the page after the last one loaded; page advances once that page returns
		// members.
		params.put("pagenow", page + 1);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {
				// A failed next-page request hides the whole list, including pages already shown.
				dataLoadErr();
			}

			@Override
			public void onSuccess(int i, Header[] headers, byte[] json) {
				String res = new String(json);
				// Only a JSON object body is parsed; status codes and arrays are ignored.
				if (StringUtils.isBlank(res) || !res.trim().startsWith("{")) {
					return;
				}
				AdminEntityOne byj = JSON
						.parseObject(res, AdminEntityOne.class);
				if (byj == null || byj.getDatas() == null) {
					return;
				}
				listpage = byj.getDatas();
				totalPage = byj.getPageSize();
				// An empty page still replaces listpage, so the next pull-up sees size 0 and shows
				// the last-page message unless totalPage is 0 or less.
				if (listpage.size() > 0) {
					list.setVisibility(View.VISIBLE);
					// Adminlist is set by getadmin, so this append depends on page 1 having
					// loaded.
					Adminlist.addAll(listpage);
					adapter.notifyDataSetChanged();
					page++;
				}
			}
		});
	}

	/**
	 * 无数据
	 */
	private void noData() {
		// noData and dataLoadErr share circle_tvNoData, and tapping it calls getadmin to reload
		// page 1.
		progressDialog.dismiss();
		circle_tvNoData.setVisibility(View.VISIBLE);// 显示无数据提示
		circle_tvNoData.setText(R.string.tv_no_data5);
		list.setVisibility(View.GONE);
	}

	/**
	 * 加载出错
	 */
	private void dataLoadErr() {
		progressDialog.dismiss();
		circle_tvNoData.setVisibility(View.VISIBLE);// 显示加载出错提示
		circle_tvNoData.setText(R.string.tv_load_err);
		list.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_blck:
			this.finish();
			break;
		case R.id.circle_tvNoData:
			getadmin();
			break;

		default:
			break;
		}
	}

	/**
	 * 判断是否登陆
	 */
	private void isLogin() {
		// Reached on reply 1202: if MyTools still reports a login, the local session is cleared
		// using cacheDir, MyApplication.isEsc is set and Login opens with request code 7;
		// otherwise only a message is shown.
		if (MyTools.isLogin(context)) {
			MyTools.logout(context, cacheDir);
			MyApplication.isEsc = true;
			Intent intent = new Intent(context, Login.class);
			startActivityForResult(intent, 7);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} else {
			T.showShort(context, "您还没有登录喔");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so a login saved by another screen is seen here; a blank
		// loginUser leaves userinfo unchanged.
		sharedPreferences = SPUtils.get(context);
		String str = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(str)) {
			userinfo = JSON.parseObject(str, Userinfo.class);
		}
	}
}
