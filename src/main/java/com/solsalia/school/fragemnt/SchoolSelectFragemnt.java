/*
 * Shows one channel's course list as a pull-to-refresh page inside a ViewPager, lets the user tick
 * courses, and sends one selection request per ticked course when the host activity's button is
 * clicked. The channel id comes from the fragment arguments and the user id from a JSON login
 * record in shared preferences. Becoming visible posts SET_NEWSLIST to the handler, which loads
 * page 1 through getDate. Pulling down reloads page 1 and pulling up appends the next page through
 * getDatePage; both share page, Clist and adapter, and the adapter's check callback keeps the tick
 * count i shown in the activity's tv_cob.
 */
package com.solsalia.school.fragemnt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.onCheckedChanged;
import com.solsalia.school.activity.SchoolSelectDetailActivity;
import com.solsalia.school.adapter.SchoolStudyAdapter;
import com.solsalia.school.entity.SchoolAllCourseEntity;
import com.solsalia.school.entity.SchoolAllCourseEntityOne;
import com.solsalia.school.entity.SchoolUserEntityOne;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Implements OnClickListener only for the activity's btn_cobs button, which the fragment claims
 * for itself whenever it becomes the visible page.
 */
@SuppressLint("InflateParams")
public class SchoolSelectFragemnt extends Fragment implements OnClickListener {

	/**
	 * The raw page-1 response list; setUserVisibleHint tests it only to choose between posting the
	 * load message from a short-lived thread or directly.
	 */
	private List<SchoolAllCourseEntity> list;
	/**
	 * Page-1 rows whose isSelected is "0", followed by every later page appended unfiltered;
	 * onClick reads it by the same index n that it passes to adapter.isChecked.
	 */
	public List<SchoolAllCourseEntity> Clist;
	/**
	 * Holds only the most recently fetched extra page.
	 */
	public List<SchoolAllCourseEntity> Clistpage;
	SchoolStudyAdapter adapter;

	PullToRefreshListView Sview;

	/**
	 * The only message code the handler acts on.
	 */
	public static final int SET_NEWSLIST = 0;
	
	ViewPager mViewPager;
	
	String Courseid;
	// 选择修读学科
	RelativeLayout select_cob, btn_cobs;
	TextView tv_cob;
	ImageView detail_loading;
	/**
	 * The last page index requested: getDate resets it to 1 and getDatePage pre-increments it.
	 */
	int page;

	/**
	 * Number of ticked rows shown in tv_cob; only onCheck changes it.
	 */
	int i = 0;
	Integer key = 0;
	TextView item_title;
	CheckBox box;
	private static final String TAG = "NewsFragment";

	String text;
	String channel_id;

	private Context context;
	
	Activity activity;

	TextView publish_time, section_text;
	private Dialog progressDialog = null;

	private SharedPreferences sharedPreferences;
	private SchoolUserEntityOne.AppUser user;

	/**
	 * Null until getUser finds a stored login record; it is sent as userId or peopleid in every
	 * request.
	 */
	private String Peopleid;
	/**
	 * 用户数据实体 实例
	 */
	private SchoolUserEntityOne userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without arguments, text and channel_id become empty strings; a Bundle that lacks a key
		// yields null from getString instead.
		Bundle args = getArguments();
		text = args != null ? args.getString("text") : "";
		channel_id = args != null ? args.getString("id") : "";
		context = this.getActivity();
		initData();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// btn_cobs is null until onCreateView has run, so this only attaches the listener on later
		// visibility changes. The button is shared by all pages, so whichever page became visible
		// last handles its clicks.
		if (isVisibleToUser && btn_cobs != null) {
			btn_cobs.setOnClickListener(this);
		}
		if (isVisibleToUser) {
			// Both branches post SET_NEWSLIST. The empty-list branch sends it from a new thread
			// after a 2 ms sleep, and the handler, built with the default constructor, processes
			// it on the looper of the thread that created the fragment.
			if (list == null || list.size() == 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.obtainMessage(SET_NEWSLIST)
								.sendToTarget();
					}
				}).start();
			} else {
				handler.obtainMessage(SET_NEWSLIST)
						.sendToTarget();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root layout's own layout parameters are not applied.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.school_fragment, null);

		detail_loading = (ImageView) view.findViewById(R.id.detail_loading);

		Sview = (PullToRefreshListView) view.findViewById(R.id.scrollView);
		// These views belong to the host activity, not to this fragment, and are found through the
		// activity stored in onAttach, so every page of the pager updates the same views.
		select_cob = (RelativeLayout) activity.findViewById(R.id.select_cob);
		btn_cobs = (RelativeLayout) activity.findViewById(R.id.btn_cobs);
		tv_cob = (TextView) activity.findViewById(R.id.tv_cob);
		mViewPager = (ViewPager)activity.findViewById(R.id.school_mViewPager);
		// The activity's button serves the page on show (setUserVisibleHint).
		if (getUserVisibleHint()) {
			btn_cobs.setOnClickListener(this);
		}
		// BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page;
		// Refresh wires up both.
		Sview.setMode(Mode.BOTH);
		// Peopleid must be set before any request is built; onResume calls getUser again.
		getUser();
		progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		Refresh();
		return view;
	}
	/**
	 * 停止加载，暂无数据
	 */
	private void noDate() {
		// Dismisses the dialog and shows the empty-state image that handleMessage hides before
		// each page-1 load.
		progressDialog.dismiss();
		detail_loading.setVisibility(View.VISIBLE);
	}

	/**
	 * Adds 1 on check and subtracts 1 on uncheck without going below 0, then writes the count as
	 * "(n)". For example, ticking three rows and unticking one shows "(2)".
	 */
	onCheckedChanged onCheck = new onCheckedChanged() {

		@Override
		public void getChoiceData(int position, boolean isChecked) {
			if (isChecked) {
				i++;
				tv_cob.setText("(" + i + ")");
			} else {
				if (i > 0) {
					i--;
					tv_cob.setText("(" + i + ")");
				} else {
					tv_cob.setText("(" + 0 + ")");
				}
			}
		}

	};
	OnItemClickListener ItemClick = new OnItemClickListener() {

		@SuppressWarnings("unused")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item is cast to Serializable for the bundle, so SchoolAllCourseEntity must
			// implement Serializable or the cast throws ClassCastException. The extras keys must
			// match what SchoolSelectDetailActivity reads.
			SchoolAllCourseEntity course = (SchoolAllCourseEntity) parent
					.getAdapter().getItem(position);
			Intent intent = new Intent(context, SchoolSelectDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("school", (Serializable) course);
			intent.putExtra("courseid", course.getId());
			intent.putExtra("coursepoint", course.getScore());
			intent.putExtra("isSelelct", true);
			intent.putExtras(bundle);
			context.startActivity(intent);
			// Applying the transition right after startActivity makes it animate this launch.
			SchoolSelectFragemnt.this.getActivity().overridePendingTransition(
					R.anim.slide_in_right, R.anim.slide_out_left);
		}
	};

	/**
	 * Reads the JSON login record stored under schoolLoginUser. If that record is blank, userInfo,
	 * user and Peopleid keep their previous values, which are null on first use.
	 */
	private void getUser() {
		sharedPreferences = SPUtils.get(context);
		String uv = sharedPreferences.getString("schoolLoginUser",
				"");
		if (StringUtils.isNotBlank(uv)) {
			userInfo = JSON.parseObject(uv, SchoolUserEntityOne.class);
			user = userInfo.getList();
			Peopleid = user.getUserId();
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST: {
				// Hides the empty-state image before reloading page 1.
				detail_loading.setVisibility(View.GONE);
				getDate();
			}
			}

			super.handleMessage(msg);
		};
	};

	@SuppressLint("DefaultLocale")
	private void getDate() {
		// Resetting page here means a later pull-up continues from page 2.
		page = 1;
		RequestParams params = HttpUtil.getRequestParams();
		String URL = MyTools
				.getSchoolRequestURL(getString(R.string.courseList));
		params.put("userId", Peopleid);
		params.put("command", "all");
		// 8 rows per page, the same as getDatePage; unlike getDatePage, no year parameter is sent.
		params.put("pageSize", 8);
		params.put("pageIndex", page);
		params.put("courseTypeId2", channel_id);
		HttpUtil.get(URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decodes the body with the platform default charset, while SelecletSt decodes its
				// reply as GBK.
				String result = new String(responseBody);
				SchoolAllCourseEntityOne userStudyCenter = JSON.parseObject(
						result, SchoolAllCourseEntityOne.class);
				String msg = userStudyCenter.getMsg();
				// "1" means success and "0" shows an error toast; any other value leaves the list
				// as it is and shows nothing.
				if (msg.equals("1")) {
					list = userStudyCenter.getList();
					if (list != null && list.size() > 0) {
						// Each page-1 load builds a new Clist and adapter, replacing any appended
						// pages. For example, 8 returned rows with 3 already selected leave 5
						// rows.
						Clist = new ArrayList<SchoolAllCourseEntity>();
						for(SchoolAllCourseEntity entity:list){
							if(entity.getIsSelected().equals("0")){
								Clist.add(entity);
							}
						}
						adapter = new SchoolStudyAdapter(context,
								Clist, Peopleid);
						// The callback and click listener are set again because the adapter is new
						// on every load.
						adapter.setOnCheckedChanged(onCheck);
						Sview.setAdapter(adapter);
						Sview.setOnItemClickListener(ItemClick);
						adapter.notifyDataSetChanged();
					} else {
						// A missing or empty list counts as no data.
						noDate();
					}
				} else if (msg.equals("0")) {
					noDate();
					T.showShort(context, "获取类型异常");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				T.showShort(context, "转码异常" + error);
				noDate();
			}
		});
	}

	/**
	 * 分页
	 */
	private void getDatePage() {
		// Builds the same request as getDate, plus the current year and the next page index.
		RequestParams params = HttpUtil.getRequestParams();
		String URL = MyTools
				.getSchoolRequestURL(getString(R.string.courseList));
		params.put("userId", Peopleid);
		params.put("command", "all");
		params.put("year", DateTools.getCurrentYear());
		params.put("pageSize", 8);
		// Pre-increments page, so the first pull-up asks for page 2. Page still advances when the
		// request returns nothing; a failed request steps it back.
		params.put("pageIndex", ++page);
		params.put("courseTypeId2", channel_id);
		HttpUtil.get(URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				SchoolAllCourseEntityOne userStudyCenter = JSON.parseObject(
						result, SchoolAllCourseEntityOne.class);
				String msg = userStudyCenter.getMsg();
				if (msg.equals("1")) {
					Clistpage = userStudyCenter.getList();
					if (Clistpage != null && Clistpage.size() > 0 && Clist != null && adapter != null) {
						// Appends the whole page without the isSelected filter used for page 1.
						// Only runs once Clist and adapter exist from getDate.
						Clist.addAll(Clistpage);
						adapter.setOnCheckedChanged(onCheck);
						Sview.setOnItemClickListener(ItemClick);
						adapter.notifyDataSetChanged();

					} else {
						// This toast also appears when Clist or adapter does not exist yet, not
						// only when the page is empty.
						T.showShort(context, "已经是最后一页了");
					}
				} else if (msg.equals("0")) {
					// A "0" reply shows the empty-state image even when earlier pages are still
					// listed.
					noDate();
					T.showShort(context, "获取类型异常");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				T.showShort(context, "转码异常" + error);
				page--;
			}
		});
	}

	/**
	 * Each FinishRefresh is started as soon as the request is issued, not from its response
	 * handler.
	 */
	private void Refresh() {
		Sview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getDate();
				new FinishRefresh(Sview).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getDatePage();
				new FinishRefresh(Sview).execute();
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("onDestroyView", "channel_id = " + channel_id);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "channel_id = " + channel_id);
	}

	/**
	 * 初始化方法
	 */
	private void initData() {
	}

	/**
	 * 选课
	 */
	private void SelecletSt(String courseId) {
		// Sends courseid and peopleid to the same courseList URL that the list loads use, once for
		// each course passed in by onClick.
		RequestParams params = HttpUtil.getRequestParams();
		String URL = MyTools
				.getSchoolRequestURL(getString(R.string.courseList));
		params.put("courseid", courseId);
		params.put("peopleid", Peopleid);
		HttpUtil.get(URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The catch below handles only UnsupportedEncodingException from the GBK
					// decode; JSON or null errors are not caught.
					String result = new String(responseBody, "gbk");
					SchoolAllCourseEntityOne userStudyCenter = JSON.parseObject(
							result, SchoolAllCourseEntityOne.class);
					String msg = userStudyCenter.getMsg();
					// A "1" reply needs no feedback; "0", "-1" (duplicate selection) and "-2" (add
					// failed) each show their own toast, and any other value shows nothing.
					if (msg.equals("1")) {

					} else if (msg.equals("0")) {
						T.showShort(context, "获取类型异常");
					} else if (msg.equals("-1")) {
						T.showShort(context, "有重复选课记录");
					} else if (msg.equals("-2")) {
						T.showShort(context, "添加课程失败");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					T.showShort(context, "转码异常" + e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				T.showShort(context, "转码异常" + error);
				// A failed selection request also shows the empty-state image.
				noDate();
			}
		});
	}

	@Override
	public void onResume() {
		// Re-reading the login record on every resume picks up a user saved in the meantime before
		// the next request.
		getUser();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cobs:
			// The adapter null check ends the loop before Clist is read when nothing has loaded
			// yet, because getDate creates both together. Each ticked row sends its own request,
			// so three ticks mean three calls.
			for (int n = 0; adapter != null && n < Clist.size(); n++) {
				if (adapter.isChecked(n)) {
					SelecletSt(Clist.get(n).getId());
				}
			}
			break;
		default:
			break;
		}
	}
}
