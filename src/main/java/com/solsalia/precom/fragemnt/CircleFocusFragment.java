/*
 * Shows the signed-in user's circles in three sections (followed, created and managed), each
 * filled from its own server endpoint into a MyListView, or swaps them for a login prompt when no
 * user is stored. getUser reads a JSON user record from shared preferences into customer and
 * isLogin, which every request method reads; isNoLogin clears isLogin and switches the screen to
 * the logged-out panel. Data loads in lazyLoad the first time the fragment is both prepared and
 * visible, and again on every onResume. Long presses on created or managed circles confirm and
 * then post a delete or step-down request, and a success updates the local list. Header buttons
 * and "more" links open other activities.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.CircleDetailsActivity;
import com.solsalia.precom.activity.CircleItemActivity;
import com.solsalia.precom.activity.CircleMoreActivity;
import com.solsalia.precom.activity.CreatCircleActivity;
import com.solsalia.precom.activity.Login;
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

/**
 * Implements View.OnClickListener itself, so the single onClick switch serves every button and
 * "more" link that initView registers.
 */
public class CircleFocusFragment extends BaseFragment implements
		View.OnClickListener {
	private RelativeLayout my_focus, my_set, my_manage;
	private RelativeLayout black,ss;
	private Button btn_circle, btn_fouc;
	private PullToRefreshListView listView;
	private LinearLayout cicle_layout;
	private TextView tv_my_set, tv_my_manage, tv_my_focus;
	private TextView tvNoData;
	private TextView tv_my_set_s, tv_my_manage_s, tv_my_focus_s;
	/**
	 * Each loader resets page to 1 and sends it as pagenow, so only the first page is requested
	 * here. Each loader also sets type just before building its adapter (0 followed, 1 created, 2
	 * managed), so the field holds whichever section's response arrived last.
	 */
	private int type, page;
	private ImageView iv_my_set;
	private MyListView lv_focus,lv_set,lv_manage;
	private ScrollView Sview;
	private Context context;
	/**
	 * Overwritten by each loader in turn, so code that needs one section's adapter reads it from
	 * that section's list view instead.
	 */
	private MyFocusAdapter focusAdapter;
	/**
	 * Each stays null until its response is parsed; lazyLoad treats all three being null as "never
	 * loaded".
	 */
	private List<MyfocusEntity> listFocus, listset, listManage;
	private File cacheDir;
	/**
	 * Loading dialog with a transparent window and a fixed message, configured once in initView.
	 */
	private Dialog progressDialog = null;
	/**
	 * Set true by getUser or by a login result, and reset to false only in isNoLogin; onClick uses
	 * it to choose between the login screen and the circle list.
	 */
	private boolean isLogin = false;
	/**
	 * Sent as intent extras under keys with the same spelling, so CircleMoreActivity can tell
	 * which section's "more" link opened it.
	 */
	private String FOCUS = "focus", SET = "set", Manage = "manage";
	Userinfo customer;
	BadgeView badgeView;
	NoDateAdapter noAapter;
	/**
	 * Single-entry array given to NoDateAdapter, so an empty section shows one placeholder row
	 * instead of nothing.
	 */
	private String[] nodate = { "暂无数据" };
	private SharedPreferences sharedPreferences;
	/**
	 * Becomes true once onCreateView has built the views; until then lazyLoad returns early.
	 */
	private boolean isPrepared;
	/**
	 * initView must run before getUser, because getUser can call isNoLogin, which changes view
	 * visibility. isPrepared is set before both so that the closing lazyLoad call is not blocked
	 * by it.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against
		// container.
		View view = inflater.inflate(R.layout.circle_focus_layout, null);
		context = getActivity();
		// Kept for the MyTools.logout call in isNoLogin.
		cacheDir = getActivity().getCacheDir();
		isPrepared = true;
		initView(view);
		getUser();
		lazyLoad();
		return view;
	}
	/**
	 * Looks up every view, registers this fragment as their click listener, and builds the loading
	 * dialog once for reuse.
	 */
	private void initView(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_circle);
		btn_circle = (Button) view.findViewById(R.id.btn_circle);
		my_focus = (RelativeLayout) view.findViewById(R.id.my_focus);
		my_set = (RelativeLayout) view.findViewById(R.id.my_set);
		my_manage = (RelativeLayout) view.findViewById(R.id.my_manage);
		cicle_layout = (LinearLayout) view.findViewById(R.id.cicle_layout);
		tv_my_set_s = (TextView) view.findViewById(R.id.tv_my_set_s);
		tv_my_manage_s = (TextView) view.findViewById(R.id.tv_my_manage_s);
		tv_my_focus_s = (TextView) view.findViewById(R.id.tv_my_focus_s);
		tv_my_focus = (TextView) view.findViewById(R.id.tv_focus_more);
		tv_my_focus.setOnClickListener(this);
		tv_my_set = (TextView) view.findViewById(R.id.tv_set_more);
		tv_my_set.setOnClickListener(this);
		tv_my_manage = (TextView) view.findViewById(R.id.tv_manage_more);
		tv_my_manage.setOnClickListener(this);
		btn_fouc = (Button) view.findViewById(R.id.btn_fouc);
		btn_fouc.setOnClickListener(this);
		btn_circle.setOnClickListener(this);
		ss=(RelativeLayout) view.findViewById(R.id.ss);
		iv_my_set = (ImageView) view.findViewById(R.id.iv_my_set);
		iv_my_set.setOnClickListener(this);
		lv_focus = (MyListView) view.findViewById(R.id.lv_focus);
		lv_set = (MyListView) view.findViewById(R.id.lv_set);
		lv_manage = (MyListView) view.findViewById(R.id.lv_manage);
		Sview = (ScrollView) view.findViewById(R.id.view);
		btn_circle.setOnClickListener(this);
		progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		tvNoData = (TextView) view.findViewById(R.id.tv_NoData);
		tvNoData.setOnClickListener(this);
		// A transparent window background leaves only the dialog layout's own content visible.
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
	}
	
	/**
	 * Non-blank "loginUser" JSON is parsed into customer and marks the user logged in. A blank or
	 * missing value goes to isNoLogin. The non-blank path does not clear isLogin first, so it only
	 * ever turns it on.
	 */
	private void getUser() {
		sharedPreferences = SPUtils.get(getActivity());
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			customer = JSON.parseObject(loginUser, Userinfo.class);
			isLogin = true;
		}else{
			isNoLogin();
		}
	}
	/**
	 * Requests the followed circles. On success it either fills lv_focus with a MyFocusAdapter or
	 * shows the placeholder row.
	 */
	private void getFocus() {
		page = 1;
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.myFollow));
		params.put("pagenow", page);
		 // With no stored user, nothing is sent and the section keeps whatever it showed before.
		 if(customer!=null){
			 params.put("sn", customer.getSn());
			 params.put("userid", customer.getId());
			 HttpUtil.post(url, params, new AsyncHttpResponseHandler() {	
				 @Override
				 public void onSuccess(int statusCode, Header[] headers,
						 byte[] response) {
					 // Decodes the body with the platform default charset.
					 String result = new String(response);
					 // A blank body or "[]" is ignored, which leaves the section unchanged.
					 if (StringUtils.isNotBlank(result) && result != null
							 && !result.equals("[]")) {
						 // A body of exactly "1202" is handled as a rejected session: the screen
						 // switches to the logged-out view and nothing is parsed.
						 if (result.equals("1202")) {
							 isNoLogin();
						 } else {
							 MyFocusEntityOne entity = JSON.parseObject(result,
									 MyFocusEntityOne.class);
							 listFocus = entity.getDatas();
							 // A non-empty list hides the section's empty text and the login panel
							 // and shows the ss container.
							 if (listFocus.size() > 0) {
								 // The "more" link appears only from 8 items up. For example, 8
								 // items make it visible and 7 items hide it.
								 if (listFocus.size() >= 8) {
									 tv_my_focus.setVisibility(View.VISIBLE);
								 } else {
									 tv_my_focus.setVisibility(View.GONE);
								 }
								 type = 0;
								 tv_my_focus_s.setVisibility(View.GONE);
								 cicle_layout.setVisibility(View.GONE);
								 ss.setVisibility(View.VISIBLE);
								 focusAdapter = new MyFocusAdapter(context,
										 listFocus, type);
								 lv_focus.setAdapter(focusAdapter);
								 // Every item in the followed list opens its detail page, whatever
								 // its status, with circleid passed as a Serializable extra.
								 lv_focus
								 .setOnItemClickListener(new AdapterView.OnItemClickListener() {
									 @Override
									 public void onItemClick(
											 AdapterView<?> parent, View view,
											 int position, long id) {
										 MyfocusEntity circle = (MyfocusEntity) parent
												 .getAdapter().getItem(position);
										 Intent intent = new Intent();
										 Bundle bundle = new Bundle();
										 intent.setClass(context,
												 CircleDetailsActivity.class);
										 bundle.putSerializable("circleid",
												 circle.getCircleid());
										 intent.putExtras(bundle);
										 context.startActivity(intent);
									 }
								 });
							 }else {
								// An empty list still shows the section, with a single placeholder
								// row and the "more" link hidden.
								tv_my_focus_s.setVisibility(View.GONE);
								cicle_layout.setVisibility(View.GONE);
								tv_my_focus.setVisibility(View.GONE);
								ss.setVisibility(View.VISIBLE);
								noAapter = new NoDateAdapter(nodate, context);
								lv_focus.setAdapter(noAapter);
							}
						 }
					 }
				 }

				 // Request failures are ignored, and the section keeps its previous content.
				 @Override
				 public void onFailure(int statusCode, Header[] headers,
						 byte[] errorResponse, Throwable error) {
				 }
			 });
		 }
	}
	/**
	 * Requests the circles the user created. It follows the same flow as getFocus, but only
	 * status-1 items open on tap, and long presses offer deletion.
	 */
	private void getSet() {
		page = 1;
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.myCreate));
		params.put("pagenow", page);
		if(customer!=null){
			params.put("sn", customer.getSn());
			params.put("userid", customer.getId());
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] response) {
					String result = new String(response);
					if (StringUtils.isNotBlank(result) && result != null
							&& !result.equals("[]")) {
						if (result.equals("1202")) {
							isNoLogin();
						} else {
							MyFocusEntityOne entity = JSON.parseObject(result,
									MyFocusEntityOne.class);
							listset = entity.getDatas();					
							if (listset.size() > 0) {
								if (listset.size() >= 8) {
									tv_my_set.setVisibility(View.VISIBLE);
								} else {
									// INVISIBLE, unlike GONE in the other two sections, keeps the
									// link's space reserved in the layout.
									tv_my_set.setVisibility(View.INVISIBLE);
								}
								type = 1;
								tv_my_set_s.setVisibility(View.GONE);
								cicle_layout.setVisibility(View.GONE);
								ss.setVisibility(View.VISIBLE);
								focusAdapter = new MyFocusAdapter(context,
										listset, type);
								lv_set.setAdapter(focusAdapter);
								lv_set.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										MyfocusEntity circle=(MyfocusEntity) parent.getAdapter().getItem(position);
										// Only circles with status 1 open their detail page;
										// tapping any other status does nothing.
										if(circle.getStatus()==1){
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											intent.setClass(context, CircleDetailsActivity.class);
											bundle.putSerializable("circleid", circle.getCircleid());
											intent.putExtras(bundle);
											context.startActivity(intent);
										}
									}
								});	
								lv_set.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {	
									@Override
									public boolean onItemLongClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										final MyfocusEntity circle=(MyfocusEntity) parent.getAdapter().getItem(position);
										// Status 2 and status 0 get the same confirm dialog, which
										// leads to delCircle. Status 1 gets a contact message
										// whose confirm button does nothing. Any other status
										// shows no dialog.
										int status=circle.getStatus();
										if(status==2){
											MyDialog.showAlertView(context, R.drawable.dialog_icon, "删除圈子", "是否要删除?", "取消",new String[]{"确认"}, new MyDialog.OnAlertViewClickListener() {
												@Override
												public void confirm(String result) {
													// Matches the button label passed in the array one
													// argument earlier, so the two strings must stay
													// identical for deletion to run.
													if(result.equals("确认")){
														delCircle(circle.getCircleid(),circle);
													}
												}
												@Override
												public void cancel() {
												}
											});
										}else if(status==0){
											MyDialog.showAlertView(context, R.drawable.dialog_icon, "删除圈子", "是否要删除?", "取消",new String[]{"确认"}, new MyDialog.OnAlertViewClickListener() {
												@Override
												public void confirm(String result) {
													if(result.equals("确认")){
														delCircle(circle.getCircleid(),circle);
													}
												}
												@Override
												public void cancel() {
												}
											});
										}else if(status==1){
											// The status-1 message joins two lines with a newline
											// before it is shown.
											StringBuffer sb=new StringBuffer();
											sb.append("请联系工作人员进行删除");
											sb.append("\n");
											sb.append("联系方式：0000-0000000");
											MyDialog.showAlertView(context, R.drawable.dialog_icon, "删除圈子", sb.toString(), "取消",new String[]{"确认"}, new MyDialog.OnAlertViewClickListener() {
												@Override
												public void confirm(String result) {
												}
												@Override
												public void cancel() {
												}
											});
										}
										// Returning true consumes the long press, so a normal item
										// click is not delivered as well.
										return true;
									}
								});
							}else {
								tv_my_set_s.setVisibility(View.GONE);
								cicle_layout.setVisibility(View.GONE);
								tv_my_set.setVisibility(View.INVISIBLE);
								ss.setVisibility(View.VISIBLE);
								noAapter = new NoDateAdapter(nodate, context);
								lv_set.setAdapter(noAapter);
							}
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] errorResponse, Throwable error) {
				}
			});
		}
	}
	/**
	 * Posts a request to give up the manager role for one circle. Only a body of "0" removes the
	 * entity from listManage and refreshes lv_manage; any other non-"1202" body is ignored.
	 */
	private void delManage(int circleid, final MyfocusEntity circle) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.delManage));
		// A non-positive id is rejected locally with a toast, and no request is sent.
		if (circleid > 0) {
			params.put("circleid", circleid);
			if(customer!=null){
				params.put("sn", customer.getSn());
				params.put("userid", customer.getId());
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						String result = new String(response);
						if (StringUtils.isNotBlank(result) && result != null
								&& !result.equals("[]")) {
							if (result.equals("1202")) {
								T.showShort(getActivity(), "帐号未登录");
								isNoLogin();
							} else {
								// The entity is removed from listManage by equality, then the
								// adapter currently set on lv_manage is told to redraw.
								if (result.equals("0")) {
									listManage.remove(circle);
									((MyFocusAdapter) lv_manage.getAdapter()).notifyDataSetChanged();
									T.showShort(getActivity(), "取消成功");
								}
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable error) {
					}
				});
			}else {
				T.showShort(context, "您还没有登录");
			}
		} else {
			T.showShort(context, "没有要删除的圈子");
		}
	}
	/**
	 * Posts a delete for a created circle. It is reached only from the long-press dialog in
	 * getSet, after the user confirms.
	 */
	private void delCircle(int circleid, final MyfocusEntity circle) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.delCircle));
		if (circleid > 0) {
			params.put("circleid", circleid);
			if(customer!=null){
				params.put("sn", customer.getSn());
				params.put("userid", customer.getId());
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						String result = new String(response);
						if (StringUtils.isNotBlank(result) && result != null
								&& !result.equals("[]")) {
							if (result.equals("1202")) {
								T.showShort(getActivity(), "帐号未登录");
								isNoLogin();
							} else {
								// On a "0" body the entity is first dropped from listset locally,
								// then all three sections are re-requested, so the followed and
								// managed lists reload as well as the created one.
								if (result.equals("0")) {
									listset.remove(circle);
									((MyFocusAdapter) lv_set.getAdapter()).notifyDataSetChanged();
									getSet();
									getFocus();
									getManage();
									T.showShort(getActivity(), "删除成功");
								}
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable error) {
					}
				});
			}else {
				T.showShort(context, "您还没有登录");
			}
		} else {
			T.showShort(context, "没有要删除的圈子");
		}
	}
	/**
	 * Requests the circles the user manages. It mirrors getSet, but a long press offers stepping
	 * down as manager rather than deleting.
	 */
	private void getManage() {
		page = 1;
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.myManage));
		params.put("pagenow", page);
		if(customer!=null){
			params.put("sn", customer.getSn());
			params.put("userid", customer.getId());
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] response) {
					String result = new String(response);
					if (StringUtils.isNotBlank(result) && result != null
							&& !result.equals("[]")) {
						if (result.equals("1202")) {
							isNoLogin();
						} else {
							MyFocusEntityOne entity = JSON.parseObject(result,
									MyFocusEntityOne.class);
							listManage = entity.getDatas();
							if (listManage.size()>0) {
								if (listManage.size() >= 8) {
									tv_my_manage.setVisibility(View.VISIBLE);
								} else {
									tv_my_manage.setVisibility(View.GONE);
								}
								type = 2;
								tv_my_manage_s.setVisibility(View.GONE);
								cicle_layout.setVisibility(View.GONE);
								ss.setVisibility(View.VISIBLE);
								focusAdapter = new MyFocusAdapter(context,
										listManage, type);
								lv_manage.setAdapter(focusAdapter);	
								lv_manage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										MyfocusEntity circle=(MyfocusEntity) parent.getAdapter().getItem(position);
										// Same rule as the created list: only status 1 opens the
										// detail page.
										if(circle.getStatus()==1){
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											intent.setClass(context, CircleDetailsActivity.class);
											bundle.putSerializable("circleid", circle.getCircleid());
											intent.putExtras(bundle);
											context.startActivity(intent);
										}
									}
								});		
								// Every item, whatever its status, gets the step-down confirm
								// dialog, which leads to delManage.
								lv_manage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
									@Override
									public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
										final MyfocusEntity circle=(MyfocusEntity) parent.getAdapter().getItem(position);
										MyDialog.showAlertView(context, R.drawable.dialog_icon, "取消管理", "是否要取消管理员身份?", "取消", new String[]{"确认"}, new MyDialog.OnAlertViewClickListener() {
											@Override
											public void confirm(String result) {
												if(result.equals("确认")){
													delManage(circle.getCircleid(),circle);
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
								tv_my_manage_s.setVisibility(View.GONE);
								cicle_layout.setVisibility(View.GONE);
								tv_my_manage.setVisibility(View.GONE);
								ss.setVisibility(View.VISIBLE);
								noAapter = new NoDateAdapter(nodate, context);
								lv_manage.setAdapter(noAapter);
							}
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] errorResponse, Throwable error) {
				}
			});
		}
	}
	/**
	 * All transitions slide the new screen in from the right.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_circle:
			// A logged-out user is sent to Login with request code 7; onActivityResult handles the
			// return.
			if (!isLogin) {
				Intent intent1 = new Intent(getActivity(), Login.class);
				startActivityForResult(intent1, 7);
				getActivity().overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			} else {
				Intent intent = new Intent(getActivity(),
						CircleItemActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			}
			break;
		// Opens the create-circle screen with no login check here.
		case R.id.iv_my_set:
			Intent intent1 = new Intent(getActivity(), CreatCircleActivity.class);
			startActivity(intent1);
			getActivity().overridePendingTransition(
					R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		// Each "more" link opens CircleMoreActivity with one of the FOCUS, SET or Manage extras,
		// so that activity can pick which list to show.
		case R.id.tv_set_more:
			Intent intent3 = new Intent(getActivity(), CircleMoreActivity.class);
			intent3.putExtra("set", SET);
			startActivity(intent3);
			getActivity().overridePendingTransition(
					R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.tv_manage_more:
			Intent intent4 = new Intent(getActivity(), CircleMoreActivity.class);
			intent4.putExtra("Manage", Manage);
			startActivity(intent4);
			getActivity().overridePendingTransition(
					R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.tv_focus_more:
			Intent intent2 = new Intent(getActivity(), CircleMoreActivity.class);
			intent2.putExtra("focus", FOCUS);
			startActivity(intent2);
			getActivity().overridePendingTransition(
					R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		// btn_fouc and tvNoData also register this listener but have no case, so their clicks end
		// here with no effect.
		default:
			break;
		}
	}

	/**
	 * Re-reads the stored user on every resume, so a login or logout made while another screen was
	 * on top is picked up. If logged in, all three sections are then re-requested.
	 */
	public void onResume() {
		super.onResume();
		sharedPreferences = SPUtils.get(context);
		getUser();
		if(isLogin){
			getSet();
			getFocus();
			getManage();
		}else {
			isNoLogin();
		}
	}
	
	/**
	 * Checks only for result code 7 with non-null data, not the request code. It marks the user
	 * logged in and hides the login panel; the lists themselves are reloaded by onResume, which
	 * follows when this screen returns.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 7) {
			if (data != null) {
				isLogin = true;
				cicle_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the login panel with its prompt and button text, and hides btn_fouc and the ss section
	 * container. If MyTools still reports a login, it first logs out through MyTools.logout with
	 * cacheDir and sets MyApplication.isEsc. Both branches end in the same view state.
	 */
	private void isNoLogin() {
		isLogin=false;
		if (MyTools.isLogin(context)) {
			MyTools.logout(context, cacheDir);
			MyApplication.isEsc = true;
			cicle_layout.setVisibility(View.VISIBLE);
			btn_fouc.setVisibility(View.GONE);
			ss.setVisibility(View.GONE);
			tvNoData.setText("亲，您还没有登录喔！");
			btn_circle.setText("马上登录");
		} else {
			cicle_layout.setVisibility(View.VISIBLE);
			btn_fouc.setVisibility(View.GONE);
			ss.setVisibility(View.GONE);
			tvNoData.setText("亲，您还没有登录喔！");
			btn_circle.setText("马上登录");
		}
	}
	/**
	 * Runs only once the views exist and isVisible, inherited from BaseFragment, is true.
	 */
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
            return;
        }
		// Fetches only while all three lists are still null, so later visibility changes do not
		// refetch; repeat loads come from onResume. Each loader sends nothing when customer is
		// null.
		if(listFocus==null&&listManage==null&&listset==null){
			getFocus();
			getManage();
			getSet();
			// isLogin reflects the getUser call made in onCreateView or the latest onResume.
			if(isLogin){
				cicle_layout.setVisibility(View.GONE);
			}else {
				isNoLogin();
			}
		}
		
	}
}
