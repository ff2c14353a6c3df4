/*
 * Shows the signed-in user's own topics in a pull-to-refresh list, loading them page by page from
 * the server and rendering each one with its review or progress state. A page number field is
 * shared by pull-down, which resets to page 1 and clears the list, and pull-up, which asks for the
 * next page. Each response is appended to the same list the adapter reads. Rows open detail or
 * edit screens, and the delete icon opens a bottom popup whose confirm button posts a delete and
 * then reloads from page 1. Static helpers read the stored login user and size the popup around
 * the navigation bar.
 */
package com.solsalia.precom.activity.wb.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.wb.AskCreateActivity;
import com.solsalia.precom.activity.wb.AskDetailActivity;
import com.solsalia.precom.activity.wb.AskUpdateActivity;
import com.solsalia.precom.activity.wb.bean.MineWbBean;
import com.solsalia.precom.activity.wb.bean.SucResultBean;
import com.solsalia.precom.activity.wb.bean.WbDatas;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.mdroid.xutils.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;

public class Fragment_wdcj extends Fragment{
	private PullToRefreshListView lv_cj;
	private static final String TEXT_CHAT = "CHAT";
	/**
	 * Current page number, starting at 1; pull-up raises it, pull-down and a successful delete
	 * reset it, and a failed load steps it back.
	 */
	private int num=1;
	TextView tv_nodate_create;
	@BindView(R.id.ll_nodata)
	LinearLayout llNodata;
	WbListAdapter wbListAdapter;
	/**
	 * Backing list for the adapter; every page response is appended to it, so it must be replaced
	 * before page 1 is reloaded or rows would repeat.
	 */
	List<WbDatas> wblist=new ArrayList<>();
	Userinfo userinfo;
	/**
	 * Built once per view; getwbdel shows it, and both onResponse and onAfter dismiss it.
	 */
	private Dialog progressDialog = null;
	Unbinder unbinder;

	public static Fragment_wdcj newInstance(String text) {
		Fragment_wdcj card = new Fragment_wdcj();
		Bundle b = new Bundle();
		b.putString(TEXT_CHAT, text);
		card.setArguments(b);
		return card;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_ask_mine_wycjfragment, container, false);
		// getwbList reads this user's id, so a stored login user is needed before any page can
		// load.
		userinfo = Fragment_wdcj.getLoginCustomer(getActivity());

		progressDialog = new Dialog(getActivity(),R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		lv_cj= (PullToRefreshListView) view.findViewById(R.id.lv_cj);
		tv_nodate_create= (TextView) view.findViewById(R.id.tv_nodate_create);
		// BOTH allows pull-down refresh and pull-up paging; onResponse narrows this once every row
		// is loaded.
		lv_cj.setMode(PullToRefreshBase.Mode.BOTH);
		wbListAdapter=new WbListAdapter();
		lv_cj.setAdapter(wbListAdapter);
		lv_cj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),AskDetailActivity.class);
				// The position counts the header row the pull-to-refresh list adds, so one is
				// subtracted to index wblist.
				intent.putExtra("topicid","" + wblist.get(position - 1).getId());
				startActivity(intent);
			}
		});
		tv_nodate_create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in=new Intent(getActivity(), AskCreateActivity.class);
				// Request code 1 reaches onActivityResult, which only passes it on to super.
				startActivityForResult(in,1);
			}
		});
		// Loads the first page straight away; num already starts at 1.
		getwbList("1");
		Refresh();
		// Binding fills llNodata, and the unbind in onDestroyView clears it again.
		unbinder = ButterKnife.bind(this,view);
		return view;
	}
@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 	     刷新下拉上啦
	 */
	private void Refresh (){
		// Pull-down swaps in an empty list and restarts at page 1; pull-up requests the next page
		// and appends it to the rows already shown.
		lv_cj.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				wblist = new ArrayList<>();
				num=1;
				getwbList("1");
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				num=num+1;
				getwbList(""+num);
			}
		});
	}
	private void getwbList(String num) {
		String url = MyTools.getRequestURL(getString(R.string.askmylist));
		// The user id and page number travel in the query string even though the request is a
		// POST.
		String params="userid="+userinfo.getId()+"&pagenow="+num;
		Log.e("url","url"+url+"?"+params);
		OkHttpUtils
				.post()
				.url(url+"?"+params)
				.build()
				.connTimeOut(20000L)
				.readTimeOut(20000L)
				.execute(new StringCallback()
				{
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
					}

					@Override
					public void onResponse(String ret) {
						MineWbBean msg = JSON.parseObject(new String(ret), MineWbBean.class);
						// Appends rather than replaces; callers that want a fresh list must swap
						// in a new list first.
						wblist.addAll(msg.getDatas());
						lv_cj.onRefreshComplete();
						// Once the loaded count reaches the server's total, pull-up is turned off;
						// e.g. totalRow 25 with 25 rows held gives 25 >= 25, leaving only
						// pull-down.
						if (wblist.size() >= msg.getTotalRow()) {
							lv_cj.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							lv_cj.setMode(PullToRefreshBase.Mode.BOTH);
						}
						wbListAdapter.chageData();
						// llNodata is null before binding and after unbind, and then only the list
						// itself is refreshed.
						if (llNodata == null) {
							return;
						}
						if (wblist.size() == 0) {
							llNodata.setVisibility(View.VISIBLE);
						} else {
							llNodata.setVisibility(View.GONE);
						}
					}
					@Override
					public void onError(Request request, Exception e) {
						ToastTools.showShort(getActivity(),"服务器通信失败,请稍候再试");
						// Undoes the pull-up increment so the same page is requested again next
						// time; the counter never goes below page 1.
						if (Fragment_wdcj.this.num > 1) {
							Fragment_wdcj.this.num--;
						}
						lv_cj.onRefreshComplete();
					}
					@Override
					public void onAfter() {
						super.onAfter();
						// Stops the refresh indicator on the success path as well as the failure
						// path.
						lv_cj.onRefreshComplete();
					}
				});
	}
	/**
	 * Posts a delete for one topic id while the progress dialog shows; a result of "0" counts as
	 * success and reloads the list from page 1, while other results leave the list as it was.
	 */
	private void getwbdel(String id) {
		progressDialog.show();
		String url = MyTools.getRequestURL(getString(R.string.askdelTopicById));
		Userinfo userinfo = getLoginCustomer(getActivity());
		String params="id="+id;
		Log.e("url","url"+url+"?"+params);
		OkHttpUtils
				.post()
				.url(url+"?"+params)
				.build()
				.connTimeOut(20000L)
				.readTimeOut(20000L)
				.execute(new StringCallback() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
					}
					@Override
					public void onResponse(String ret) {
						SucResultBean msg = JSON.parseObject(new String(ret), SucResultBean.class);
						progressDialog.dismiss();
						if (msg.getResult().equals("0")){
							num=1;
							wblist = new ArrayList<>();
							getwbList(""+num);
						}
					}
					@Override
					public void onError(Request request, Exception e) {
						ToastTools.showShort(getActivity(), "服务器通信失败,请稍候再试");
						lv_cj.onRefreshComplete();
					}
					@Override
					public void onAfter() {
						super.onAfter();
						lv_cj.onRefreshComplete();
						progressDialog.dismiss();
					}
				});
	}
	/**
	 * Holds a row's child views so that a recycled row can skip the findViewById calls.
	 */
	class ViewHolder {
		TextView tv_date;
		TextView tv_state;
		TextView tv_nr;
		ImageView iv_edit,iv_del;
	}
	class WbListAdapter extends BaseAdapter {
		public void chageData() {
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return wblist.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder HTvh;
			// Rows with a null or empty approval status are treated as approved ("1").
			String state = "1";
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.askmineactivity_adapter, null);
				// 配置对象
				HTvh = new ViewHolder();
				HTvh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				HTvh.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
				HTvh.tv_nr = (TextView) convertView.findViewById(R.id.tv_nr);
				HTvh.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
				HTvh.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
				// 提醒convertView设置Holder对象
				convertView.setTag(HTvh);
			} else {
				HTvh = (ViewHolder) convertView.getTag();
			}
			HTvh.tv_date.setText("" + wblist.get(position).getPosttime());
			if (wblist.get(position).getApprovalstatus()!=null&&!wblist.get(position).getApprovalstatus().equals("")){
				state=wblist.get(position).getApprovalstatus();
			}
			// Approval "0" and "2" show fixed labels; approved rows take their label from status,
			// with "1" and "2" mapped and any other status shown as still collecting questions.
			if (state.equals("0")){
				HTvh.tv_state.setText("待审核");
			}else if (state.equals("1")){
				if (wblist.get(position).getStatus().equals("1")) {
					HTvh.tv_state.setText("进行中");
				} else if (wblist.get(position).getStatus().equals("2")) {
					HTvh.tv_state.setText("已结束");
				} else {
					HTvh.tv_state.setText("提问征集中");
				}
			}else if (state.equals("2")){
				HTvh.tv_state.setText("未通过");
			}
			// Listeners are set on every bind because a recycled row may now be showing a
			// different position.
			HTvh.iv_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), AskUpdateActivity.class);
					intent.putExtra("topicid", "" + wblist.get(position).getId());
					startActivity(intent);
				}
			});
			HTvh.iv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showPopwindow(""+wblist.get(position).getId());
				}
			});
			HTvh.tv_nr.setText("" + wblist.get(position).getContent());
			return convertView;
		}
	}
@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears llNodata, which onResponse checks before touching the empty-state layout.
		unbinder.unbind();
	}

/**
 * Returns the user parsed from the stored "loginUser" JSON, or null when nothing non-blank is
 * stored.
 */
static public Userinfo getLoginCustomer(Context context) {
	SPUtils sp= SPUtils.get(context);

	Userinfo loginCustomer=null ;

	String loginCustomerJson=sp.getString("loginUser","");
	if(StringUtils.isNotBlank(loginCustomerJson)){
		loginCustomer= JSON.parseObject(loginCustomerJson,Userinfo.class);

	}
	return loginCustomer;

}
	private void showPopwindow(final String id) {

		// The first child of the content frame serves as the anchor for the popup.
		final View decorView = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);

		final PopupWindow popWindow;
		final View popupView = View.inflate(getActivity(), R.layout.camera_pop, null);

		Button chooseCameraBtn = (Button) popupView.findViewById(R.id.btn_camera_pop_album);
		Button cancelBtn = (Button) popupView.findViewById(R.id.btn_camera_pop_cancel);
		// 长宽根据手机的尺寸设置popupwindow
		int w = getResources().getDisplayMetrics().widthPixels;
		int h;
		// The popup height leaves out the navigation bar when one is shown; e.g. a 1920 px screen
		// with a 144 px bar gives a 1776 px popup.
		if (hasNavBar(getActivity())) {
			h = getResources().getDisplayMetrics().heightPixels - getNavigationBarHeight(getActivity());
		} else {
			h = getResources().getDisplayMetrics().heightPixels;
		}
		popWindow = new PopupWindow(popupView, w, h);


		popWindow.setAnimationStyle(R.style.AnimBottom);

		// One listener serves both buttons: confirm dismisses the popup and then deletes the
		// topic, while cancel only dismisses.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_camera_pop_album:
						popWindow.dismiss();
						getwbdel(id);
						break;
					case R.id.btn_camera_pop_cancel:
						popWindow.dismiss();
						break;
					default:
						break;
				}
			}
		};

		chooseCameraBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);

		popWindow.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * Returns 0 when hasNavBar is false or the framework dimension is not found; otherwise returns
	 * that dimension in pixels.
	 */
	public static int getNavigationBarHeight(Context context) {
		int result = 0;
		if (hasNavBar(context)) {
			Resources res = context.getResources();
			int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = res.getDimensionPixelSize(resourceId);
			}
		}
		LogUtils.e("虚拟键盘高度"+result);
		return result;
	}
	/**
	 * Starts from the framework's config_showNavigationBar flag and lets the qemu.hw.mainkeys
	 * property override it, with "1" forcing no bar and "0" forcing one; if the flag is missing it
	 * assumes a bar whenever there is no hardware menu key.
	 */
	public static boolean hasNavBar(Context context) {
		Resources res = context.getResources();
		int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (resourceId != 0) {
			boolean hasNav = res.getBoolean(resourceId);
			// check override flag
			String sNavBarOverride = getNavBarOverride();
			if ("1".equals(sNavBarOverride)) {
				hasNav = false;
			} else if ("0".equals(sNavBarOverride)) {
				hasNav = true;
			}
			return hasNav;
		} else { // fallback
			return !ViewConfiguration.get(context).hasPermanentMenuKey();
		}
	}
	/**
	 * Reads the property by reflection on the hidden SystemProperties class; returns null below
	 * KitKat or if any step throws.
	 */
	private static String getNavBarOverride() {
		String sNavBarOverride = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				Class c = Class.forName("android.os.SystemProperties");
				Method m = c.getDeclaredMethod("get", String.class);
				m.setAccessible(true);
				sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable e) {
			}
		}
		return sNavBarOverride;
	}
}
