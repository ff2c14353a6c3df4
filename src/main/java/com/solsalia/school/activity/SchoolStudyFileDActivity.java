/*
 * Shows the per-item progress list for one course in one year. onCreate builds the loading dialog
 * and title views, loads the logged-in user from shared preferences, and then reads the year and
 * the serialized course from the intent to fetch the item list with a GET request. A "1" reply
 * with entries fills the pull-to-refresh list and installs a click handler that fills and toggles
 * a time panel inside the clicked row. An empty list, a "0" reply or a network failure shows the
 * no-data text instead. The user has to be loaded before the request is built, because the request
 * sends its id.
 */
package com.solsalia.school.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.school.adapter.StudyFileKJDetailAdapter;
import com.solsalia.school.entity.SchoolUserCourseEntity;
import com.solsalia.school.entity.SchoolUserEntityOne;
import com.solsalia.school.entity.SchoolUserWareEntity;
import com.solsalia.school.entity.SchoolUserWareEntityOne;
import com.solsalia.school.entity.StudyFileKJDetail;
import com.solsalia.school.entity.StudyFileKJDetailOne;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class SchoolStudyFileDActivity extends BaseActivity implements View.OnClickListener {
	private Dialog progressDialog = null;
	private RelativeLayout btnBack;
	private TextView noDate;
	private TextView tv_text;
	private PullToRefreshListView list;
	private List<SchoolUserWareEntity> listView;
	private StudyFileKJDetailAdapter adapter;
	private String Peopleid;
	private SharedPreferences sharedPreferences;
	private Context context;
	/**
	 * One flag for the whole list, not one per row: each click flips it, so whether the clicked
	 * row's panel opens or closes depends on the previous click anywhere in the list.
	 */
	private boolean isOpen = false;
	/**
	 * Year taken from the intent extras and sent unchanged as the "year" request parameter.
	 */
	private String Ployear;
	private List<StudyFileKJDetail> listS;
	SchoolUserCourseEntity entity;
	private SchoolUserEntityOne userInfo;
	/**
	 * Set by getUser_2 from the stored login JSON, and still null if nothing is stored.
	 */
	private SchoolUserEntityOne.AppUser user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_school_study);

		// context must be assigned before initTitleBar, because the Dialog is built with it.
		this.context = this;
		initTitleBar();
		// Runs before getDate because the request built in UserCouserList reads user.getUserId().
		getUser_2();
		getDate();
	}

	private void initTitleBar() {
		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		// Cancelable, so Back can dismiss the spinner while a request is still pending.
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		btnBack = (RelativeLayout) findViewById(R.id.top_blck);
		btnBack.setOnClickListener(this);
		tv_text=(TextView) findViewById(R.id.tv_text);
		tv_text.setText("课程明细");

		noDate = (TextView) findViewById(R.id.school_tvNoData);

		list = (PullToRefreshListView) findViewById(R.id.school_list);
		// Only pull-from-start is enabled, and no refresh listener is attached here, so a pull
		// does not reload data.
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

	}

	/**
	 * Sends command "ware" with the user id, year, course id and ucId. The dialog shown here is
	 * dismissed either when a non-empty list arrives or through Nodate.
	 */
	private void UserCouserList(SchoolUserCourseEntity entitySS, String ployear) {
		progressDialog.show();
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getSchoolRequestURL(getString(R.string.courseList));
		params.put("userId", user.getUserId());
		params.put("command", "ware");
		params.put("year", ployear);
		params.put("courseId", entitySS.getId());
		params.put("ucId", entitySS.getUcId());
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is decoded with the platform default charset, unlike the gbk decoding
				// used elsewhere in this class.
				SchoolUserWareEntityOne userCourseOne = JSON.parseObject(
						new String(responseBody),
						SchoolUserWareEntityOne.class);
				String mag = userCourseOne.getMsg();
				// "1" is the success code and "0" the error code. Any other msg value changes
				// neither the list nor the dialog.
				if (mag.equals("1")) {
					listView = userCourseOne.getList();
					if (listView != null && listView.size() > 0) {
						progressDialog.dismiss();
						// Each successful response builds a new adapter over the fresh list
						// instead of updating the previous one.
						adapter = new StudyFileKJDetailAdapter(context,
								listView);
						list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								SchoolUserWareEntity itemsValue = (SchoolUserWareEntity) parent
										.getAdapter().getItem(position);
								RelativeLayout time=(RelativeLayout) view.findViewById(R.id.time);
								TextView kaishi=(TextView)view.findViewById(R.id.kaishi);
								TextView jiesu=(TextView)view.findViewById(R.id.jiesu);
								TextView zongji=(TextView)view.findViewById(R.id.zongji);
								// A blank getHour() counts as zero; a decimal value makes parseInt
								// throw inside the click handler.
								int xxs=StringUtils.isBlank(itemsValue.getHour()) ? 0 : Integer.parseInt(itemsValue.getHour());
								// The hour count is multiplied by 60 and passed to getStrTime_hms
								// as a string, so a value of "2" becomes "120".
								int fen=xxs*60;
								jiesu.setText("需要完成： " + DateTools.getStrTime_hms(String.valueOf(fen)));
								kaishi.setText("已完成： " + DateTools.getStrTime_hms(itemsValue.getPlaySumHour()));
								zongji.setText("完成进度： " + itemsValue.getPercent());

								// Toggles the panel of the clicked row only. The shared flag
								// decides which way it goes.
								if (!isOpen) {
									isOpen = true;
									time.setVisibility(View.VISIBLE);
								} else {
									isOpen = false;
									time.setVisibility(View.GONE);
								}
							}
						});

					} else {

						Nodate();

					}

				} else if (mag.equals("0")) {
					Nodate();
					T.showShort(context, "获取类型异常");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				T.showShort(context, "转码异常" + error);
				Nodate();
			}

		});

	}

	private void StudyFileRecordoldDetail(String cwareid, final TextView jiesu,
			final TextView kaishi, final TextView zongji) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getSchoolRequestURL(context
				.getString(R.string.app_StudyFileRecordoldDetail));
		params.put("cwareid", cwareid);
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					StudyFileKJDetailOne userCourseOne = JSON.parseObject(
							new String(responseBody, "gbk"),
							StudyFileKJDetailOne.class);
					String mag = userCourseOne.getMsg();
					if (mag.equals("1")) {
						listS = userCourseOne.getList();
						if (listS != null && listS.size() > 0) {
							StudyFileKJDetail deail = listS.get(0);
							jiesu.setText("结束时间： " + deail.getPcoendtime());
							kaishi.setText("开始时间： " + deail.getPcostarttime());
							zongji.setText("总计： " + deail.getTotalTime());

						}

					} else if (mag.equals("0")) {

						T.showShort(context, "获取类型异常");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					T.showShort(context, "转码异常" + e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				T.showShort(context, "转码异常" + error);
			}

		});

	}

	/**
	 * Expects extras containing "year" and a Serializable SchoolUserCourseEntity under "detail".
	 * The request fires immediately with them.
	 */
	private void getDate() {
		Bundle bundle = getIntent().getExtras();
		Ployear = bundle.getString("year");
		entity = (SchoolUserCourseEntity) getIntent().getSerializableExtra("detail");
		UserCouserList(entity, Ployear);
	}

	/**
	 * Dismisses the dialog and detaches the adapter so earlier rows disappear, then shows the
	 * no-data message.
	 */
	private void Nodate() {
		progressDialog.dismiss();
		list.setAdapter(null);

		noDate.setVisibility(View.VISIBLE);
		noDate.setText("暂无数据");
	}

	/**
	 * Parses the "schoolLoginUser" JSON. A blank or missing value leaves userInfo, user and
	 * Peopleid as they were.
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String loginString = sharedPreferences.getString(
				"schoolLoginUser", "");
		if (StringUtils.isNotBlank(loginString)) {
			userInfo = JSON.parseObject(loginString, SchoolUserEntityOne.class);
			user = userInfo.getList();
			Peopleid = user.getUserId();

		}

	}

	/**
	 * Re-reads the login on every resume so user reflects a login made on another screen. The
	 * course list is not fetched again here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		sharedPreferences = SPUtils.get(context);
		String loginString = sharedPreferences.getString(
				"schoolLoginUser", "");
		if (StringUtils.isNotBlank(loginString)) {
			getUser_2();

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The back area in the title bar closes this screen.
		case R.id.top_blck:
			finish();
			break;
		}
	}

}
