/*
 * Shows one of three lists of the logged-in user's circles (followed, created or managed), chosen
 * by which of the intent extras "focus", "set" or "Manage" is non-blank, checked in that order.
 * The stored login JSON is parsed into userinfo before any request, because every loader returns
 * without posting when userinfo is null. A first-page loader fetches page 1, builds a fresh
 * MyFocusAdapter over the returned list and wires the tap and long-press handlers. Pull-down
 * reruns that loader, and pull-up runs the matching page loader, which appends the next page to
 * the same list. All three modes share the page counter and the adapter. In the created and
 * managed modes a long press can delete a circle or give up the manager role, and the item is
 * removed locally once the server replies "0".
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.MyFocusAdapter;
import com.solsalia.precom.entity.MyFocusEntityOne;
import com.solsalia.precom.entity.MyfocusEntity;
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

public class CircleMoreActivity extends BaseActivity implements OnClickListener {

	/**
	 * This activity, kept so the anonymous HTTP, click and dialog handlers can build toasts,
	 * intents and dialogs.
	 */
	private Context context;

	private ListView lv;

	/**
	 * First-page item lists, one per mode. A first-page load replaces its list, the matching page
	 * loader grows it, and the delete handlers remove from listset and listManage.
	 */
	private List<MyfocusEntity> listset;
	private List<MyfocusEntity> listFocus;
	private List<MyfocusEntity> listManage;

	// 加载更多数据的集合
	private List<MyfocusEntity> listFocuspage;
	/**
	 * Items of the most recent extra page in each mode. A first-page load sets it back to null,
	 * and pull-up reads null as "no extra page yet"; otherwise its size decides whether another
	 * page is requested.
	 */
	private List<MyfocusEntity> listsetpage;
	private List<MyfocusEntity> listManagepage;

	/**
	 * Created anew by each first-page load and reused by the page loaders and delete handlers, so
	 * those calls rely on a successful first load having run before them.
	 */
	private MyFocusAdapter focusAdapter;

	private Dialog progressDialog = null;
	private TextView circle_tvNoData;
	/**
	 * Mode code passed to MyFocusAdapter: 0 for followed, 1 for created, 2 for managed. It is
	 * assigned just before the adapter is constructed.
	 */
	private int type = 0;
	private PullToRefreshListView list;
	private int page;

	/**
	 * Passed to MyTools.logout when a reply reports the account as not logged in.
	 */
	private File cacheDir;

	private TextView tv_text;

	private RelativeLayout top_img;
	private RelativeLayout black;
	
	private RelativeLayout top_blck;
	/**
	 * Mode selectors copied from the intent extras in getDate. getDate, pull-down and onResume act
	 * only on the first non-blank one, in the order FOCUS, SET, Manage.
	 */
	private String FOCUS;
	private String SET;

	private SharedPreferences sharedPreferences;
	private Userinfo userinfo;
	private String Manage;

	/**
	 * Each holds the getPageSize value of the latest response in its mode; pull-up compares the
	 * item count of the last extra page against it.
	 */
	private int FocustotalPage;
	private int settotalPage;
	private int ManagetotalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_more);
		context = this;
		setNeedBackGesture(true);
		cacheDir = getCacheDir();
		// getUser_2 must run before getDate, because the loaders getDate calls need userinfo and
		// return without sending anything when it is null. onResume runs right after onCreate, so
		// page 1 is requested a second time at start-up.
		initView();
		getUser_2();
		getDate();

	}

	/**
	 * Binds the views, prepares a cancellable progress dialog with a transparent window and
	 * registers the pull-to-refresh listener. lv, the inner ListView, is read last but before any
	 * pull or reply can arrive, so the loaders' click wiring can use it.
	 */
	private void initView() {
		list = (PullToRefreshListView) findViewById(R.id.lv_circle_item);

		// BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
		list.setMode(Mode.BOTH);

		circle_tvNoData = (TextView) findViewById(R.id.circle_tvNoData);
		tv_text = (TextView) findViewById(R.id.tv_text);

		top_img = (RelativeLayout) findViewById(R.id.top_img);
		top_img.setVisibility(View.GONE);
		
		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		
		// onClick has a case only for top_blck, so a tap on the no-data text falls to its default
		// branch and does nothing.
		circle_tvNoData.setOnClickListener(this);
		black=(RelativeLayout) findViewById(R.id.top_blck);
		black.setOnClickListener(this);
		
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		
		Refresh();
		
		lv = list.getRefreshableView();

	}

	/**
	 * Reads the three mode extras, starts the first-page load of the first non-blank one and sets
	 * the matching title. With no extra set, the no-data text replaces the list.
	 */
	private void getDate() {
		Intent intent = getIntent();
		FOCUS = intent.getStringExtra("focus");
		SET = intent.getStringExtra("set");
		Manage = intent.getStringExtra("Manage");
		if (StringUtils.isNotBlank(FOCUS)) {
			getFocus();
			tv_text.setText("我关注的圈子");
		} else if (StringUtils.isNotBlank(SET)) {
			getSet();
			tv_text.setText("我创建的圈子");
		} else if (StringUtils.isNotBlank(Manage)) {
			getManage();
			tv_text.setText("我管理的圈子");
		} else {
			noData();
		}
	}
    
    /**
     * Pull-down reloads page 1 of the current mode. Pull-up asks for the next page only while the
     * previous extra page was large enough. FinishRefresh is started as soon as the posting call
     * returns, not from a response handler.
     */
    private void Refresh(){
    	list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				if (StringUtils.isNotBlank(FOCUS)) {
					getFocus();
				} else if (StringUtils.isNotBlank(SET)) {
					getSet();
				} else if (StringUtils.isNotBlank(Manage)) {
					getManage();
				}
				new FinishRefresh(list).execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				
			   if (StringUtils.isNotBlank(FOCUS)) {
				   
				      // A null page list means no "more" page has loaded since the first page
				      // was last loaded, so the first pull-up always requests the next page.
				      if(listFocuspage==null){
				    	  getFocusPage();
				    	  new FinishRefresh(list).execute();
				      }else{
				    	  
				    	  // Another page is requested only when the last extra page had at least
				    	  // FocustotalPage items. Example with a page-size value of 10: page 2
				    	  // returns 10 items, 10 >= 10, so the next pull asks for page 3. Page 3
				    	  // returns 4 items, 4 < 10, so the next pull shows the last-page toast
				    	  // and sends nothing.
				    	  if (listFocuspage.size() >= FocustotalPage) {
				    		  getFocusPage();
				    		  new FinishRefresh(list).execute();
				    	  }else{
				    		  UIUtil.toastShow(context, context
									.getString(R.string.refresh_listview_footer_last_page));
				    		  new FinishRefresh(list).execute();
				    		 
				    	  }
				      }
					
				   
				} else if (StringUtils.isNotBlank(SET)) {
					if(listsetpage==null){
						getSetpage();
						new FinishRefresh(list).execute();
					} else {
         				// Same rule as the followed mode, using listsetpage against settotalPage.
         				if (listsetpage.size() >= settotalPage) {
         					getSetpage();
         					new FinishRefresh(list).execute();
         				} else {
         					UIUtil.toastShow(context, context
         							.getString(R.string.refresh_listview_footer_last_page));
         					new FinishRefresh(list).execute();
         				}
         			}
				   
				} else if (StringUtils.isNotBlank(Manage)) {
					
          			if(listManagepage==null){
          				getManagePage();
          				new FinishRefresh(list).execute();
          			} else {
          				// Same rule again, using listManagepage against ManagetotalPage.
          				if (listManagepage.size() >= ManagetotalPage) {
          					getManagePage();
          					new FinishRefresh(list).execute();
          				} else {
          					UIUtil.toastShow(context, context
          							.getString(R.string.refresh_listview_footer_last_page));
          					new FinishRefresh(list).execute();
          				}
          			}
				   
				}
			}
		});
    }

	/**
	 * Loads page 1 of followed circles. page and listFocuspage are reset before the userinfo
	 * check, so even when no request is sent, the next pull-up starts again from page 2. On
	 * success it replaces listFocus and builds a new adapter with type 0; an empty page shows the
	 * no-data text instead.
	 */
	private void getFocus() {

		page=1;
		listFocuspage=null;
		
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.myFollow));

		// pagenow counts from 1; the page loaders send page + 1.
		params.put("pagenow", page);
		if (userinfo != null) {
			params.put("sn", userinfo.getSn());
			params.put("userid", userinfo.getId());
		}
		else{
			// With no login nothing is posted and the list keeps whatever it showed before.
			return;
		}

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable error) {

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				// Decoded with the platform default charset.
				String entityString = new String(arg2);

				// A blank body or "[]" leaves the list and all counters as they were.
				if (StringUtils.isNotBlank(entityString)
						&& entityString != null && !entityString.equals("[]")) {
					// A body of exactly "1202" gets the not-logged-in toast, then isLogin, which
					// may open Login.
					if (entityString.equals("1202")) {
						T.showShort(context, "帐号未登录");
						isLogin();
					} else {
						// fastjson maps the reply onto MyFocusEntityOne: getDatas supplies the
						// items and getPageSize supplies the value that pull-up compares against.
						MyFocusEntityOne myfocusallentityone = com.alibaba.fastjson.JSON
								.parseObject(entityString,
										MyFocusEntityOne.class);
						
						listFocus=myfocusallentityone.getDatas();
						FocustotalPage = myfocusallentityone.getPageSize();
						
						if (listFocus.size() > 0) {
							type = 0;

							focusAdapter = new MyFocusAdapter(context,
									listFocus,type);
							list.setAdapter(focusAdapter);
							// Replaces any tap listener from an earlier load. In this mode every
							// item opens CircleDetailsActivity, with its id in the Bundle under
							// "circleid".
							lv.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									MyfocusEntity circle = (MyfocusEntity) arg0
											.getAdapter().getItem(arg2);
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
						} else {
							noData();
						}
					}

				}
			}
		});
	}

	/**
	 * Fetches the next page of created circles, appends it to listset and installs the same tap
	 * and long-press handlers getSet uses. It relies on getSet having already set focusAdapter and
	 * listset.
	 */
	private void getSetpage() {

		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.myCreate));

		// page is shared by all three modes. The first-page loaders reset it to 1, so the first
		// pull-up asks for page 2. It advances only when that page arrives.
		final int nextPage = page + 1;
		params.put("pagenow", nextPage);
		
		if (userinfo != null) {
			params.put("sn", userinfo.getSn());
			params.put("userid", userinfo.getId());
		}
		else{
			return;
		}

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable error) {

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				String entityString = new String(arg2);

				if (StringUtils.isNotBlank(entityString)
						&& entityString != null && !entityString.equals("[]")) {
						if (entityString.equals("1202")) {
							T.showShort(context, "帐号未登录");
							isLogin();
							return;
						}
						// page advances as soon as a non-"1202" reply is accepted, before the
						// items are checked, so a page with no items still counts as loaded.
						page = nextPage;
						MyFocusEntityOne myfocusallentityone = com.alibaba.fastjson.JSON
								.parseObject(entityString,
										MyFocusEntityOne.class);
						
						listsetpage=myfocusallentityone.getDatas();
						settotalPage = myfocusallentityone.getPageSize();

						// An empty extra page appends nothing, but its size of 0 is kept for the
						// next pull-up check.
						if (listsetpage.size() > 0) {
							
							listset.addAll(listsetpage);
							// Notifies after appending to listset, the list getSet passed to the
							// adapter's constructor.
							focusAdapter.notifyDataSetChanged();
							list.setAdapter(focusAdapter);
							lv.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									MyfocusEntity circle = (MyfocusEntity) arg0
											.getAdapter().getItem(arg2);
									// Only circles with status 1 open details; a tap on any other
									// status does nothing.
									if (circle.getStatus() == 1) {
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										intent.setClass(context,
												CircleDetailsActivity.class);
										bundle.putSerializable("circleid",
												circle.getCircleid());
										intent.putExtras(bundle);
										context.startActivity(intent);
									}
								}
							});
							lv.setOnItemLongClickListener(new OnItemLongClickListener() {

								@Override
								public boolean onItemLongClick(
										AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									final MyfocusEntity circle = (MyfocusEntity) arg0
											.getAdapter().getItem(arg2);

									// Status 0 and status 2 offer deletion through delCircle.
									// Status 1 shows a message whose confirm does nothing, and any
									// other status shows no dialog. Returning true consumes the
									// press in every case, so no item tap follows.
									int status = circle.getStatus();
									if (status == 2) {
										MyDialog.showAlertView(
												context,
												R.drawable.dialog_icon,
												"删除圈子",
												"是否要删除?",
												"取消",
												new String[] { "确认" },
												new MyDialog.OnAlertViewClickListener() {
													@Override
													public void confirm(
															String result) {
														// The result is compared to the single button label
														// given in the array just above.
														if (result
																.equals("确认")) {
															delCircle(
																	circle.getCircleid(),
																	circle);
														}
													}

													@Override
													public void cancel() {
													}
												});
									} else if (status == 0) {
										MyDialog.showAlertView(
												context,
												R.drawable.dialog_icon,
												"删除圈子",
												"是否要删除?",
												"取消",
												new String[] { "确认" },
												new MyDialog.OnAlertViewClickListener() {
													@Override
													public void confirm(
															String result) {
														if (result
																.equals("确认")) {
															delCircle(
																	circle.getCircleid(),
																	circle);
														}
													}

													@Override
													public void cancel() {
													}
												});
									} else if (status == 1) {

										StringBuffer sb = new StringBuffer();
										sb.append("请联系工作人员进行删除");
										sb.append("\n");
										sb.append("联系方式：0000-0000000");
										MyDialog.showAlertView(
												context,
												R.drawable.dialog_icon,
												"删除圈子",
												sb.toString(),
												"取消",
												new String[] { "确认" },
												new MyDialog.OnAlertViewClickListener() {
													@Override
													public void confirm(
															String result) {

													}

													@Override
													public void cancel() {
													}
												});
									}

									return true;
								}
							});

						}

				}
			}
		});
	}

	/**
	 * Fetches the next page of followed circles and appends it to listFocus. It relies on getFocus
	 * having built focusAdapter and listFocus. Only a non-empty page is appended and re-wires the
	 * tap handler, which opens details for any item.
	 */
	private void getFocusPage() {
		
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.myFollow));
          
		final int nextPage = page + 1;
		params.put("pagenow", nextPage);
		
		if (userinfo != null) {
			params.put("sn", userinfo.getSn());
			params.put("userid", userinfo.getId());
		}
		else{
			return;
		}

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable error) {

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				String entityString = new String(arg2);

				if (StringUtils.isNotBlank(entityString)
						&& entityString != null && !entityString.equals("[]")) {
					
						if (entityString.equals("1202")) {
							T.showShort(context, "帐号未登录");
							isLogin();
							return;
						}
						// Moved before the items are checked, as in getSetpage; a later pull-down
						// resets it to 1.
						page = nextPage;
						MyFocusEntityOne myfocusallentityone = com.alibaba.fastjson.JSON
								.parseObject(entityString,
										MyFocusEntityOne.class);
						
						listFocuspage=myfocusallentityone.getDatas();
						FocustotalPage = myfocusallentityone.getPageSize();

						if (listFocuspage.size() > 0) {

							listFocus.addAll(listFocuspage);
							focusAdapter.notifyDataSetChanged();
							list.setAdapter(focusAdapter);
							lv.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									MyfocusEntity circle = (MyfocusEntity) arg0
											.getAdapter().getItem(arg2);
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
						} 

				}
			}
		});
	}

	/**
	 * Fetches the next page of managed circles and appends it to listManage, which getManage built
	 * the adapter over. A long press here offers to give up the manager role through delManage
	 * instead of deleting the circle.
	 */
	private void getManagePage() {

		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.myManage));
		final int nextPage = page + 1;
		params.put("pagenow", nextPage);

		if (userinfo != null) {
			params.put("sn", userinfo.getSn());
			params.put("userid", userinfo.getId());
		}
		else{
			return;
		}

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable error) {

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				String entityString = new String(arg2);

				if (StringUtils.isNotBlank(entityString)
						&& entityString != null && !entityString.equals("[]")) {
						if (entityString.equals("1202")) {
							T.showShort(context, "帐号未登录");
							isLogin();
							return;
						}
						// Advances as in the other page loaders, even when the page holds no
						// items.
						page = nextPage;
						MyFocusEntityOne myfocusallentityone = com.alibaba.fastjson.JSON
								.parseObject(entityString,
										MyFocusEntityOne.class);
						
						listManagepage=myfocusallentityone.getDatas();
						ManagetotalPage = myfocusallentityone.getPageSize();

						if (listManagepage.size() > 0) {
							
							listManage.addAll(listManagepage);
							focusAdapter.notifyDataSetChanged();
							list.setAdapter(focusAdapter);
							lv.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									MyfocusEntity circle = (MyfocusEntity) arg0
											.getAdapter().getItem(arg2);
									if (circle.getStatus() == 1) {
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										intent.setClass(context,
												CircleDetailsActivity.class);
										bundle.putSerializable("circleid",
												circle.getCircleid());
										intent.putExtras(bundle);
										context.startActivity(intent);
									}
								}
							});
							// Every status gets the same confirmation dialog; confirming calls
							// delManage with the pressed item.
							lv.setOnItemLongClickListener(new OnItemLongClickListener() {

								@Override
								public boolean onItemLongClick(
										AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									final MyfocusEntity circle = (MyfocusEntity) arg0
											.getAdapter().getItem(arg2);

									MyDialog.showAlertView(
											context,
											R.drawable.dialog_icon,
											"取消管理",
											"是否要取消管理员身份?",
											"取消",
											new String[] { "确认" },
											new MyDialog.OnAlertViewClickListener() {
												@Override
												public void confirm(
														String result) {
													if (result.equals("确认")) {
														delManage(
																circle.getCircleid(),
																circle);
													}
												}

												@Override
												public void cancel() {
												}
											});

									return true;
								}
							});
						} 

				}
			}
		});
	}

	/**
	 * Loads page 1 of created circles with adapter type 1. A "1202" reply here only shows the
	 * toast without calling isLogin. An empty first page leaves the list as it was rather than
	 * showing the no-data text.
	 */
	private void getSet() {

		page=1;
		listsetpage=null;
		
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.myCreate));

		params.put("pagenow", page);
		
		if (userinfo != null) {
			params.put("sn", userinfo.getSn());
			params.put("userid", userinfo.getId());
		}
		else{
			return;
		}

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable error) {

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				String entityString = new String(arg2);

				if (StringUtils.isNotBlank(entityString)
						&& entityString != null && !entityString.equals("[]")) {
					if (entityString.equals("1202")) {
						T.showShort(context, "帐号未登录");
					} else {
						MyFocusEntityOne myfocusallentityone = com.alibaba.fastjson.JSON
								.parseObject(entityString,
										MyFocusEntityOne.class);
						
						listset=myfocusallentityone.getDatas();
						settotalPage = myfocusallentityone.getPageSize();

						if (listset.size() > 0) {
 
							// Set before the adapter is constructed, because the value is passed
							// to the constructor.
							type = 1;

							focusAdapter = new MyFocusAdapter(context, listset,type);
							list.setAdapter(focusAdapter);
							lv.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									MyfocusEntity circle = (MyfocusEntity) arg0
											.getAdapter().getItem(arg2);
									if (circle.getStatus() == 1) {
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										intent.setClass(context,
												CircleDetailsActivity.class);
										bundle.putSerializable("circleid",
												circle.getCircleid());
										intent.putExtras(bundle);
										context.startActivity(intent);
									}
								}
							});
							// Same status rules as in getSetpage: status 0 and 2 can be deleted,
							// status 1 gets an informational dialog.
							lv.setOnItemLongClickListener(new OnItemLongClickListener() {

								@Override
								public boolean onItemLongClick(
										AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									final MyfocusEntity circle = (MyfocusEntity) arg0
											.getAdapter().getItem(arg2);

									int status = circle.getStatus();
									if (status == 2) {
										MyDialog.showAlertView(
												context,
												R.drawable.dialog_icon,
												"删除圈子",
												"是否要删除?",
												"取消",
												new String[] { "确认" },
												new MyDialog.OnAlertViewClickListener() {
													@Override
													public void confirm(
															String result) {
														if (result
																.equals("确认")) {
															delCircle(
																	circle.getCircleid(),
																	circle);
														}
													}

													@Override
													public void cancel() {
													}
												});
									} else if (status == 0) {
										MyDialog.showAlertView(
												context,
												R.drawable.dialog_icon,
												"删除圈子",
												"是否要删除?",
												"取消",
												new String[] { "确认" },
												new MyDialog.OnAlertViewClickListener() {
													@Override
													public void confirm(
															String result) {
														if (result
																.equals("确认")) {
															delCircle(
																	circle.getCircleid(),
																	circle);
														}
													}

													@Override
													public void cancel() {
													}
												});
									} else if (status == 1) {

										StringBuffer sb = new StringBuffer();
										sb.append("请联系工作人员进行删除");
										sb.append("\n");
										sb.append("联系方式：0000-0000000");
										MyDialog.showAlertView(
												context,
												R.drawable.dialog_icon,
												"删除圈子",
												sb.toString(),
												"取消",
												new String[] { "确认" },
												new MyDialog.OnAlertViewClickListener() {
													@Override
													public void confirm(
															String result) {

													}

													@Override
													public void cancel() {
													}
												});
									}

									return true;
								}
							});

						} 
					}

				}
			}
			
		});
	}

	/**
	 * Asks the server to drop the user's manager role for circleid. An id of 0 or less gets a
	 * toast and nothing is posted; a missing login also gets a toast. Only a body of exactly "0"
	 * removes circle from listManage and refreshes the adapter, and any other reply leaves the
	 * screen unchanged.
	 */
	private void delManage(int circleid, final MyfocusEntity circle) {

		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.delManage));

		if (circleid > 0) {
			params.put("circleid", circleid);

			if (userinfo != null) {
				params.put("sn", userinfo.getSn());
				params.put("userid", userinfo.getId());
			} else {
				T.showShort(context, "您还没有登录");
				return;
			}

			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable error) {
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

					String entityString = new String(arg2);

					if (StringUtils.isNotBlank(entityString)
							&& entityString != null
							&& !entityString.equals("[]")) {
						if (entityString.equals("1202")) {
							T.showShort(context, "帐号未登录");
							isLogin();
						} else {
							if (entityString.equals("0")) {
								// Removes the entity taken from the adapter, so the row disappears
								// without reloading the page.
								listManage.remove(circle);
								focusAdapter.notifyDataSetChanged();
								T.showShort(context, "取消成功");

							}

						}
					}
				}
			});
		} else {
			T.showShort(context, "没有要删除的圈子");
		}

	}

	/**
	 * Deletes a created circle through the delCircle endpoint, with the same id, login and "1202"
	 * handling as delManage. A reply of "0" removes the circle from the visible list.
	 */
	private void delCircle(int circleid, final MyfocusEntity circle) {

		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.delCircle));

		if (circleid > 0) {
			params.put("circleid", circleid);

			if (userinfo != null) {
				params.put("sn", userinfo.getSn());
				params.put("userid", userinfo.getId());
			} else {
				T.showShort(context, "您还没有登录");
				return;
			}

			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable error) {
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

					String entityString = new String(arg2);

					if (StringUtils.isNotBlank(entityString)
							&& entityString != null
							&& !entityString.equals("[]")) {
						if (entityString.equals("1202")) {
							T.showShort(context, "帐号未登录");
							isLogin();
						} else {
							if (entityString.equals("0")) {

								// Only listset is touched; the callers here are the
								// created-circles long-press dialogs, whose adapter shows listset.
								listset.remove(circle);
								focusAdapter.notifyDataSetChanged();
								T.showShort(context, "删除成功");

							}

						}
					}
				}
			});
		} else {
			T.showShort(context, "没有要删除的圈子");
		}

	}

	/**
	 * Loads page 1 of managed circles with adapter type 2. A tap opens details only for status 1,
	 * and a long press on any item offers delManage. As in getSet, "1202" only shows a toast, and
	 * an empty first page leaves the list as it was.
	 */
	private void getManage() {

		page=1;
		listManagepage=null;
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.myManage));
		params.put("pagenow", page);
		if (userinfo != null) {
			params.put("sn", userinfo.getSn());
			params.put("userid", userinfo.getId());
		}
		else{
			return;
		}

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable error) {

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				String entityString = new String(arg2);

				if (StringUtils.isNotBlank(entityString)
						&& entityString != null && !entityString.equals("[]")) {
					if (entityString.equals("1202")) {
						T.showShort(context, "帐号未登录");
					} else {
						MyFocusEntityOne myfocusallentityone = com.alibaba.fastjson.JSON
								.parseObject(entityString,
										MyFocusEntityOne.class);

						listManage=myfocusallentityone.getDatas();
						ManagetotalPage = myfocusallentityone.getPageSize();

						if (listManage.size() > 0) {
							type = 2;

							focusAdapter = new MyFocusAdapter(context,
									listManage,type);
							list.setAdapter(focusAdapter);
							lv.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									MyfocusEntity circle = (MyfocusEntity) arg0
											.getAdapter().getItem(arg2);
									if (circle.getStatus() == 1) {
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										intent.setClass(context,
												CircleDetailsActivity.class);
										bundle.putSerializable("circleid",
												circle.getCircleid());
										intent.putExtras(bundle);
										context.startActivity(intent);
									}
								}
							});
							lv.setOnItemLongClickListener(new OnItemLongClickListener() {

								@Override
								public boolean onItemLongClick(
										AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									final MyfocusEntity circle = (MyfocusEntity) arg0
											.getAdapter().getItem(arg2);

									MyDialog.showAlertView(
											context,
											R.drawable.dialog_icon,
											"取消管理",
											"是否要取消管理员身份?",
											"取消",
											new String[] { "确认" },
											new MyDialog.OnAlertViewClickListener() {
												@Override
												public void confirm(
														String result) {
													if (result.equals("确认")) {
														delManage(
																circle.getCircleid(),
																circle);
													}
												}

												@Override
												public void cancel() {
												}
											});

									return true;
								}
							});
						} 

					}
				}
			}
		});
	}

	/**
	 * Parses the "loginUser" JSON from the preferences that SPUtils returns into userinfo. When
	 * that string is blank, Login is started for result with request code 7 and a slide
	 * transition. userinfo then stays null, so the loaders getDate triggers send nothing.
	 */
	private void getUser_2() {

		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");

		if (StringUtils.isNotBlank(loginUser)) {
			userinfo = com.alibaba.fastjson.JSON.parseObject(loginUser,
					Userinfo.class);
		} else {

			Intent intent = new Intent(context, Login.class);

			// The reload after returning from Login happens in onResume, which rereads the stored
			// login.
			startActivityForResult(intent, 7);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

		}
	}

	@Override
	public void onClick(View v) {
		// Only the top_blck bar has an action here: it closes the screen.
		switch (v.getId()) {
		case R.id.top_blck:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Replaces the list with the no-data text. getDate calls it when no mode extra is set, and
	 * getFocus calls it when page 1 is empty.
	 */
	private void noData() {
		progressDialog.dismiss();
		circle_tvNoData.setVisibility(View.VISIBLE);
		circle_tvNoData.setText(R.string.tv_no_data5);
		list.setVisibility(View.GONE);
	}

	/**
	 * Makes the same layout change as noData, but shows the load-error text.
	 */
	private void dataLoadErr() {
		progressDialog.dismiss();
		circle_tvNoData.setVisibility(View.VISIBLE);
		circle_tvNoData.setText(R.string.tv_load_err);
		list.setVisibility(View.GONE);
	}

	/**
	 * Called when a reply is "1202". If MyTools.isLogin still reports a login, the local login is
	 * cleared using cacheDir, MyApplication.isEsc is set and Login is opened with request code 7.
	 * Otherwise only a toast appears.
	 */
	private void isLogin() {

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

	/**
	 * Runs after onCreate and on every return to the screen, including from Login. Each time it
	 * reloads page 1 of the active mode, which resets page and the extra-page list. A blank stored
	 * login keeps the previous userinfo instead of clearing it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// userinfo is reread before the current page is reloaded, so the resume after login
		// sends the newly logged-in user.
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");

		if (StringUtils.isNotBlank(loginUser)) {
			userinfo = com.alibaba.fastjson.JSON.parseObject(loginUser,
					Userinfo.class);
		}
		// Same mode order as getDate; with no mode extra, nothing is reloaded.
		if (StringUtils.isNotBlank(FOCUS)) {
			getFocus();
		} else if (StringUtils.isNotBlank(SET)) {
			getSet();
		} else if (StringUtils.isNotBlank(Manage)) {
			getManage();
		}

	}

}
