/*
 * Shows the signed-in user's circles in three sections: the ones they follow, the ones they
 * created and the ones they manage. It lets the user open a circle, delete one they created, or
 * step down as its manager. The login comes from the "loginUser" JSON in shared preferences.
 * getUser_2 reads it at creation, and onResume reads it again before firing getSet, getFocus and
 * getManage. Each response handler parses a MyFocusEntityOne, stores its datas in the matching
 * list field, shows that section and binds a MyFocusAdapter, or binds a NoDateAdapter when the
 * page is empty. A reply of exactly "1202" routes to isNoLogin during loading or to isLogin during
 * deletion, and a deletion updates the list only when the reply is exactly "0".
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.MyFocusAdapter;
import com.solsalia.precom.adapter.NoDateAdapter;
import com.solsalia.precom.entity.MyFocusEntityOne;
import com.solsalia.precom.entity.MyfocusEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.BadgeView;
import com.solsalia.precom.view.MyDialog;
import com.solsalia.precom.view.MyListView;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class MyCircleActivity extends BaseActivity implements
		View.OnClickListener{
	/**
	 * Prompt panel shown by isNoLogin when there is no login; hidden by any section that loads a
	 * non-empty page and by a returning login.
	 */
	private LinearLayout cicle_layout;
	/**
	 * Set true by getUser_2 when a saved user exists and by onActivityResult on result code 7;
	 * cleared only by isNoLogin. btn_circle reads it to choose between the Login screen and
	 * CircleItemActivity.
	 */
	private boolean isLogin=false;
	private ScrollView Sview;
	private TextView tv_my_set_s,tv_my_manage_s,tv_my_focus_s;
	private TextView tv_my_focus,tv_my_set,tv_my_manage;
	private RelativeLayout my_focus,my_set,my_manage;
	/**
	 * Of these, listFocus, listset and listManage are assigned only inside the response handlers;
	 * delCircle and delManage remove entries from listset and listManage and then notify the
	 * adapter bound to that section.
	 */
	private List<MyfocusEntity> listFocus,listFocuspage,listset,listsetpage,listManage,listManagepage;
	private Context context;
	private Dialog progressDialog = null;
	private ListView lv;
	/**
	 * page is reset to 1 before every request, so only the first page is asked for here. type is
	 * set to 0, 1 or 2 by whichever handler ran last and is passed to MyFocusAdapter.
	 */
	private int page,type;
	private PullToRefreshListView listView;
	private Button btn_circle,btn_fouc;
	/**
	 * SET, FOCUS and Manage are sent to CircleMoreActivity as extras, each under a key equal to
	 * its own value, such as "set" to "set".
	 */
	private String SET = "set";
	private String FOCUS = "focus";
	private String Manage = "manage";
	private File cacheDir;
	private PullToRefreshListView list;
	private int settotalPage;
	private SharedPreferences sharedPreferences;
	/**
	 * Parsed from the "loginUser" preference; while it is null, getFocus, getSet and getManage
	 * send nothing, and the delete methods only show a toast.
	 */
	Userinfo customer;
	private int ManagetotalPage;
	private int FocustotalPage;
	BadgeView badgeView;
	private String TYPE;
	private RelativeLayout black;
	private ImageView iv_my_set;
	private RelativeLayout top_img;
	private TextView tv_text,tv_fabu;
	private MyFocusAdapter focusAdapter;
	private MyListView lv_focus,lv_set,lv_manage;
	private TextView circle_tvNoData,tvNoData;
	private boolean isPrepared;
	NoDateAdapter noAapter;
	/**
	 * Single placeholder row ("no data") handed to NoDateAdapter when a section's page comes back
	 * empty.
	 */
	private String[] nodate={"暂无数据"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_circle_more);
		this.context = this;
		setNeedBackGesture(true);
		cacheDir = getCacheDir();
		// initView must run before getUser_2, because getUser_2 may call isNoLogin, which changes
		// cicle_layout, Sview, tvNoData and btn_circle.
		initView();
		getUser_2();
		getDate();
	}
	private void initView() {
		black = (RelativeLayout) findViewById(R.id.top_blck);
		black.setOnClickListener(this);
		tv_fabu = (TextView) findViewById(R.id.tv_fabu);
		tv_fabu.setText("创建");
		tv_text = (TextView) findViewById(R.id.tv_text);
		top_img = (RelativeLayout)findViewById(R.id.top_img);
		top_img.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.lv_circle);
		btn_circle = (Button) findViewById(R.id.btn_circle);
		my_focus = (RelativeLayout) findViewById(R.id.my_focus);
		my_set = (RelativeLayout) findViewById(R.id.my_set);
		my_manage = (RelativeLayout) findViewById(R.id.my_manage);
		cicle_layout = (LinearLayout) findViewById(R.id.cicle_layout);
		tv_my_set_s = (TextView) findViewById(R.id.tv_my_set_s);
		tv_my_manage_s = (TextView) findViewById(R.id.tv_my_manage_s);
		tv_my_focus_s = (TextView) findViewById(R.id.tv_my_focus_s);
		tv_my_focus = (TextView) findViewById(R.id.tv_focus_more);
		tv_my_focus.setOnClickListener(this);
		tv_my_set = (TextView) findViewById(R.id.tv_set_more);
		tv_my_set.setOnClickListener(this);
		tv_my_manage = (TextView) findViewById(R.id.tv_manage_more);
		tv_my_manage.setOnClickListener(this);
		btn_fouc = (Button) findViewById(R.id.btn_fouc);
		btn_fouc.setOnClickListener(this);
		btn_circle.setOnClickListener(this);
		iv_my_set = (ImageView) findViewById(R.id.iv_my_set);
		iv_my_set.setOnClickListener(this);
		lv_focus = (MyListView) findViewById(R.id.lv_focus);
		lv_set = (MyListView) findViewById(R.id.lv_set);
		lv_manage = (MyListView) findViewById(R.id.lv_manage);
		Sview = (ScrollView) findViewById(R.id.view);
		btn_circle.setOnClickListener(this);
		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		tvNoData = (TextView) findViewById(R.id.tv_NoData);
		tvNoData.setOnClickListener(this);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
	}
	/**
	 * 设置标题
	 */
	private void getDate(){
		tv_text.setText("我的圈子");
	}

	/**
	 * 获取我关注的圈子
	 */
	private void getFocus(){
		// Always requests page 1; further pages are reached through the "more" link and
		// CircleMoreActivity.
		page = 1;
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.myFollow));
		params.put("pagenow", page);

		// With no saved user, no request is sent and the followed section keeps whatever it last
		// showed.
		if (customer!=null) {
			params.put("sn", customer.getSn());
			params.put("userid", customer.getId());
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String result = new String(responseBody);
					// isNotBlank already rules out null; blank bodies and "[]" are ignored,
					// leaving the section unchanged.
					if (StringUtils.isNotBlank(result)&&result!=null&&!result.equals("[]")) {
						// The exact reply "1202" is handled as a lost login, which switches the
						// screen to the login prompt.
						if (result.equals("1202")){
                            isNoLogin();
						}else {
							MyFocusEntityOne entity = JSON.parseObject(result,MyFocusEntityOne.class);
							listFocus = entity.getDatas();
							if (listFocus.size()>0) {
								// A page of 8 or more entries shows the "more" link; for example,
								// 8 entries show it and 7 hide it.
								if (listFocus.size()>=8) {
									tv_my_focus.setVisibility(View.VISIBLE);
								}else {
									tv_my_focus.setVisibility(View.GONE);
								}
								type = 0;
								tv_my_focus_s.setVisibility(View.GONE);
								// Hiding the prompt panel and showing the scroll view here lets
								// one non-empty section reveal the page even while the others are
								// still loading.
								cicle_layout.setVisibility(View.GONE);
								my_focus.setVisibility(View.VISIBLE);
								my_set.setVisibility(View.VISIBLE);
								Sview.setVisibility(View.VISIBLE);
								focusAdapter = new MyFocusAdapter(context, listFocus,type);
								lv_focus.setAdapter(focusAdapter);
								lv_focus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										// The tapped row's entity comes from the adapter, and its
										// circleid is passed to CircleDetailsActivity as a
										// serializable extra under "circleid".
										MyfocusEntity circle = (MyfocusEntity) parent.getAdapter().getItem(position);
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										intent.setClass(context, CircleDetailsActivity.class);
										bundle.putSerializable("circleid", circle.getCircleid());
										intent.putExtras(bundle);
										context.startActivity(intent);
									}
								});
							}else {
								// An empty datas list shows the placeholder row and the
								// empty-section text, and hides the "more" link.
								noAapter = new NoDateAdapter(nodate, context);
								lv_focus.setAdapter(noAapter);
								tv_my_focus_s.setVisibility(View.VISIBLE);
								tv_my_focus.setVisibility(View.GONE);
							}
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				}
			});
		}
	}

	/**
	 * 获取我创建的圈子
	 */
	private void getSet(){
		// Same request shape as getFocus, but for the circles the user created, posted to the
		// myCreate URL.
		page = 1;
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.myCreate));
		params.put("pagenow", page);

		if (customer!=null) {
			params.put("sn", customer.getSn());
			params.put("userid", customer.getId());
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String result = new String(responseBody);
					if (StringUtils.isNotBlank(result)&&result!=null&&!result.equals("[]")) {
						if (result.equals("1202")){
                            isNoLogin();
						}else {
							MyFocusEntityOne entity = JSON.parseObject(result,MyFocusEntityOne.class);
							listset = entity.getDatas();
							if (listset.size()>0) {
								// 8 or more entries show the "more" link; unlike the other
								// sections it is hidden with INVISIBLE, so it keeps its layout
								// space.
								if (listset.size()>=8) {
									tv_my_set.setVisibility(View.VISIBLE);
								}else {
									tv_my_set.setVisibility(View.INVISIBLE);
								}
								type = 1;
								tv_my_set_s.setVisibility(View.GONE);
								cicle_layout.setVisibility(View.GONE);
								my_set.setVisibility(View.VISIBLE);
								Sview.setVisibility(View.VISIBLE);
								focusAdapter = new MyFocusAdapter(context, listset,type);
								lv_set.setAdapter(focusAdapter);
								lv_set.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										MyfocusEntity circle = (MyfocusEntity) parent.getAdapter().getItem(position);
										// Only circles with status 1 open their details on a tap;
										// rows with other statuses ignore taps.
										if (circle.getStatus() == 1) {
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											intent.setClass(context, CircleDetailsActivity.class);
											bundle.putSerializable("circleid", circle.getCircleid());
											intent.putExtras(bundle);
											context.startActivity(intent);
										}
									}
								});
								// The long-press action depends on status: 2 and 0 offer deletion
								// through delCircle, 1 shows a contact message with no action, and
								// any other status shows nothing.
								lv_set.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

									@Override
									public boolean onItemLongClick(AdapterView<?> parent,
																   View view, int position, long id) {
										final MyfocusEntity circle =(MyfocusEntity) parent.getAdapter().getItem(position);
										int status = circle.getStatus();
										if (status == 2) {
											MyDialog.showAlertView(context, R.drawable.dialog_icon, "删除圈子", "是否要删除?", "取消", new String[]{ "确认"}, new MyDialog.OnAlertViewClickListener() {
												@Override
												public void confirm(String result) {
													// confirm receives the label of the pressed button,
													// and only "确认" goes on to the delete request.
													if (result.equals("确认")){
														delCircle(circle.getCircleid(),circle);
													}
												}

												@Override
												public void cancel() {

												}
											});
										}else if (status == 0) {
											MyDialog.showAlertView(context, R.drawable.dialog_icon, "删除圈子", "是否要删除?", "取消", new String[]{ "确认"}, new MyDialog.OnAlertViewClickListener() {
												@Override
												public void confirm(String result) {
													if (result.equals("确认")){
														delCircle(circle.getCircleid(), circle);
													}
												}

												@Override
												public void cancel() {

												}
											});
										}else if(status == 1){
											// For status 1 the dialog only shows text; both of its
											// callbacks do nothing.
											StringBuffer sb = new StringBuffer();
											sb.append("请联系工作人员进行删除");
											sb.append("\n");
											sb.append("联系方式：0000-0000000");
											MyDialog.showAlertView(context, R.drawable.dialog_icon, "删除圈子", sb.toString(), "取消", new String[]{ "确认"}, new MyDialog.OnAlertViewClickListener() {
												@Override
												public void confirm(String result) {

												}

												@Override
												public void cancel() {

												}
											});
										}
										// Returning true consumes the long press, so the list does
										// not also treat it as a tap.
										return true;
									}
								});
							}else {
								noAapter = new NoDateAdapter(nodate, context);
								lv_set.setAdapter(noAapter);
								tv_my_set_s.setVisibility(View.VISIBLE);
								tv_my_set.setVisibility(View.INVISIBLE);
							}
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				}
			});
		}
	}


	/**
	 * 取消管理的圈子
	 * @param circleid
	 */
	private void delManage(int circleid,final MyfocusEntity circle){
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.delManage));
		// A circleid of 0 or below sends no request and only shows a toast.
		if (circleid>0) {
			params.put("circleid",circleid);
			if (customer!=null) {
				params.put("sn", customer.getSn());
				params.put("userid", customer.getId());
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result =new String(responseBody);
						if (StringUtils.isNotBlank(result)&&result!=null&&!result.equals("[]")) {
							// Here "1202" shows a toast and goes through isLogin, which opens the
							// Login screen instead of showing the prompt panel.
							if (result.equals("1202")){
								T.showShort(context, "帐号未登录");
								isLogin();
							}else if(result.equals("0")){
								// Removes the entity from listManage and then notifies the bound
								// adapter, so the row disappears without reloading.
								listManage.remove(circle);
								((MyFocusAdapter) lv_manage.getAdapter()).notifyDataSetChanged();
								T.showShort(context, "取消成功");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

					}
				});
			}else {
				T.showShort(context, "您还没有登录");
			}
		}else {
			T.showShort(context, "没有要删除的圈子");
		}
	}


	/**
	 * 删除自己创建的圈子
	 * @param circleid
	 */
	private void delCircle(int circleid,final MyfocusEntity circle){
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.delCircle));
		// Same checks as delManage: a positive circleid first, then a saved user, each failing
		// with its own toast.
		if (circleid>0) {
			params.put("circleid",circleid);
			if (customer!=null) {
				params.put("sn", customer.getSn());
				params.put("userid", customer.getId());
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						if (StringUtils.isNotBlank(result)&&result!=null&&!result.equals("[]")) {
							if (result.equals("1202")){
								T.showShort(context, "帐号未登录");
								// On a lost login during deletion, isLogin logs out and reopens
								// the Login screen for request code 7.
								isLogin();
							}else if(result.equals("0")){
								// Same as in delManage: success is the exact reply "0".
								listset.remove(circle);
								((MyFocusAdapter) lv_set.getAdapter()).notifyDataSetChanged();
								T.showShort(context, "删除成功");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

					}
				});
			}else {
				T.showShort(context, "您还没有登录");
			}
		}else {
			T.showShort(context, "没有要删除的圈子");
		}
	}

	/**
	 * 我管理的圈子
	 */
	private void getManage(){
		// Loads the circles the user manages, using the same request and parsing flow as getFocus.
		page = 1;
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.myManage));
		params.put("pagenow", page);

		if (customer != null) {
			params.put("sn", customer.getSn());
			params.put("userid", customer.getId());
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String result = new String(responseBody);
					if (StringUtils.isNotBlank(result)&&result!=null&&!result.equals("[]")) {
						if (result.equals("1202")){
                            isNoLogin();
						}else {
							MyFocusEntityOne entity = JSON.parseObject(result,MyFocusEntityOne.class);
							listManage = entity.getDatas();
							if (listManage.size()>0) {
								if (listManage.size()>=8) {
									tv_my_manage.setVisibility(View.VISIBLE);
								}else {
									tv_my_manage.setVisibility(View.GONE);
								}
								// type 2 is passed to MyFocusAdapter so it can render
								// managed-circle rows differently from the other sections.
								type = 2;
								tv_my_manage_s.setVisibility(View.GONE);
								cicle_layout.setVisibility(View.GONE);
								my_manage.setVisibility(View.VISIBLE);
								// Also makes the created-circles section visible when managed
								// circles arrive.
								my_set.setVisibility(View.VISIBLE);
								Sview.setVisibility(View.VISIBLE);
								focusAdapter = new MyFocusAdapter(context, listManage,type);
								lv_manage.setAdapter(focusAdapter);
								lv_manage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										MyfocusEntity circle = (MyfocusEntity) parent.getAdapter().getItem(position);
										// As in the created section, only status 1 opens the
										// details screen.
										if (circle.getStatus() == 1) {
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											intent.setClass(context, CircleDetailsActivity.class);
											bundle.putSerializable("circleid", circle.getCircleid());
											intent.putExtras(bundle);
											context.startActivity(intent);
										}
									}
								});
								lv_manage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

									@Override
									public boolean onItemLongClick(AdapterView<?> parent,
																   View view, int position, long id) {
										final MyfocusEntity circle = (MyfocusEntity) parent.getAdapter().getItem(position);
										// Every managed circle offers stepping down on a long
										// press, whatever its status; confirming calls delManage.
										MyDialog.showAlertView(context, R.drawable.dialog_icon, "取消管理", "是否要取消管理员身份?", "取消", new String[]{ "确认"}, new MyDialog.OnAlertViewClickListener() {
											@Override
											public void confirm(String result) {
												if (result.equals("确认")){
													delManage(circle.getCircleid(), circle);
												}
											}

											@Override
											public void cancel() {

											}
										});
										return true;
									}
								});
							}else {
								noAapter = new NoDateAdapter(nodate, context);
								lv_manage.setAdapter(noAapter);
								tv_my_manage_s.setVisibility(View.VISIBLE);
								tv_my_manage.setVisibility(View.GONE);
							}
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; the create, "more" and login targets all open with the same
		// slide-in animation.
		switch (v.getId()) {
			case R.id.top_blck:
				finish();
				break;
			case R.id.top_img:
				Intent intent = new Intent(context, CreatCircleActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			// The settings icon opens the same create screen as top_img.
			case R.id.iv_my_set:
				intent = new Intent(context, CreatCircleActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			// Each "more" link tells CircleMoreActivity which section to list by the extra key it
			// sets: "set", "Manage" or "focus".
			case R.id.tv_set_more:
				intent = new Intent(context, CircleMoreActivity.class);
				intent.putExtra("set", SET);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.tv_manage_more:
				intent = new Intent(context, CircleMoreActivity.class);
				intent.putExtra("Manage", Manage);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.tv_focus_more:
				intent = new Intent(context, CircleMoreActivity.class);
				intent.putExtra("focus", FOCUS);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			// Without a login, this opens Login for result with request code 7; onActivityResult
			// then checks for result code 7.
			case R.id.btn_circle:
				if (!isLogin) {
					intent = new Intent(context, Login.class);
					startActivityForResult(intent, 7);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					intent = new Intent(context, CircleItemActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Preferences are read again on every resume so that a login made on another screen is
		// picked up; a blank value leaves any earlier customer in place.
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			customer = JSON.parseObject(loginUser, Userinfo.class);
		}
		// The three requests run independently, and their responses may arrive in any order.
		getSet();
		getFocus();
		getManage();
		// The lists are assigned only inside the response handlers, so this check sees the results
		// of earlier responses, not of the three requests just sent.
		if (listFocus == null && listset == null && listManage == null){
			  if (isLogin){
				  cicle_layout.setVisibility(View.GONE);
			  }else {
                  isNoLogin();
			  }
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Tests resultCode rather than requestCode, and needs non-null data; the reload itself
		// happens in onResume, which runs when this screen returns to the front.
		if (resultCode == 7 && data != null) {
			isLogin = true;
			cicle_layout.setVisibility(View.GONE);
		}
	}
	/**
	 * Used by the delete handlers on "1202": if MyTools still reports a login, it logs out, sets
	 * MyApplication.isEsc and opens Login for result 7; otherwise it only shows a toast.
	 */
	private void isLogin(){
		if (MyTools.isLogin(context)){
			MyTools.logout(context, cacheDir);
			MyApplication.isEsc = true;
			Intent intent = new Intent(context, Login.class);
			startActivityForResult(intent, 7);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}else {
			T.showShort(context, "您还没有登录喔");
		}
	}
	/**
	 * Both branches show the same prompt panel and relabel btn_circle; only the logged-in branch
	 * first logs out and sets MyApplication.isEsc.
	 */
	private void isNoLogin(){
		isLogin = false;
		if (MyTools.isLogin(context)){
			MyTools.logout(context, cacheDir);
			MyApplication.isEsc = true;
			cicle_layout.setVisibility(View.VISIBLE);
			btn_fouc.setVisibility(View.GONE);
			Sview.setVisibility(View.GONE);
			tvNoData.setText("亲，您还没有登录喔！");
			btn_circle.setText("马上登录");
		}else {
			cicle_layout.setVisibility(View.VISIBLE);
			btn_fouc.setVisibility(View.GONE);
			Sview.setVisibility(View.GONE);
			tvNoData.setText("亲，您还没有登录喔！");
			btn_circle.setText("马上登录");
		}
	}
	/**
	 * Sets customer and isLogin from the saved "loginUser" JSON; a blank value switches the screen
	 * to the login prompt right away.
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			customer = JSON.parseObject(loginUser, Userinfo.class);
			isLogin = true;
		} else {
             isNoLogin();
		}
	}
}
