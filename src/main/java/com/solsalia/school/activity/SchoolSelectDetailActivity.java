/*
 * Displays one course's details taken from the intent that opened the screen, alongside the
 * signed-in user's id read from shared preferences. onCreate has to call initTitleBar before
 * getDate, because initTitleBar (through initTopView) looks up the text views that getDate then
 * fills with the course name, description, teacher, score, department and type. A one-shot layout
 * listener decides whether the description's expand toggle is shown. The flag field records
 * whether the description is collapsed, and onClick flips it on each tap of that toggle.
 */
package com.solsalia.school.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.adapter.NoDateAdapter;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.school.adapter.StudyUserWareAdapter;
import com.solsalia.school.entity.SchoolAllCourseEntity;
import com.solsalia.school.entity.SchoolUserCourseEntity;
import com.solsalia.school.entity.SchoolUserCourseEntityOne;
import com.solsalia.school.entity.SchoolUserEntityOne;
import com.solsalia.school.entity.SchoolUserWareEntity;
import com.solsalia.school.entity.SchoolUserWareEntityOne;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class SchoolSelectDetailActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout btnBack;
	private TextView tv_text;
	private Dialog progressDialog = null;
	private Context context;
	private NoDateAdapter noAapter;
	private String[] nodate = { "暂无课件信息..." };
	private ListView lv;
	private PullToRefreshListView list;
	private TextView noDate;
	private StudyUserWareAdapter adapter;
	private TextView tv_study_name;
	private TextView tv_study_context;
	private TextView tv_out;
	/**
	 * True while the description is collapsed; it starts true, so the first tap on the toggle
	 * expands it.
	 */
	boolean flag = true;
	private List<SchoolUserWareEntity> userList;
	private String Courseid;
	private TextView tv_js_a;
	private TextView tv_tv_text_a;
	private TextView tv_class_a;
	private TextView tv_type_a;
	private List<SchoolUserCourseEntity> listView;
	private SharedPreferences sharedPreferences;// 获取用户信息缓存
	private SchoolUserEntityOne.AppUser user;
	private SchoolUserEntityOne userInfo;
	/**
	 * Signed-in user's id; it stays null when no login is cached in preferences.
	 */
	private String Peopleid;
	private String coursepoint;
	private boolean isSelect;
	private View TopView;
	/**
	 * Course passed serialized under the "school" extra; getDate reads every field it displays
	 * from this object.
	 */
	SchoolAllCourseEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_study_detail);
		context = this;
		// Must run before getDate, because it binds the text views that getDate writes to.
		initTitleBar();
		getUser_2();
		getDate();

	}

	private void initTitleBar() {
		progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
		btnBack = (RelativeLayout) findViewById(R.id.top_blck);
		btnBack.setOnClickListener(this);

		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_text.setText("课程详情");

		noDate = (TextView) findViewById(R.id.school_tvNoData);

		initTopView();

	}

	/**
	 * Parses the cached "schoolLoginUser" JSON into SchoolUserEntityOne and keeps the user id from
	 * its AppUser; a blank or missing entry leaves userInfo, user and Peopleid unchanged.
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);

		String result = sharedPreferences.getString("schoolLoginUser", "");
		if (StringUtils.isNotBlank(result)) {
			userInfo = JSON.parseObject(result, SchoolUserEntityOne.class);
			user = userInfo.getList();

			Peopleid = user.getUserId();
		}
	}

	/**
	 * getExtras() is used directly, so the intent must carry extras; "isSelelct" is read under
	 * that exact key, and getBoolean yields false when it is absent.
	 */
	private void getDate() {
		Courseid = getIntent().getExtras().getString("courseid");
		coursepoint = getIntent().getExtras().getString("coursepoint");
		isSelect = getIntent().getExtras().getBoolean("isSelelct");
		entity = (SchoolAllCourseEntity) getIntent().getSerializableExtra("school");
		// The label sits inside a font tag so that it takes the tag's colour while the value keeps
		// the view's own styling; Html.fromHtml turns the markup into a styled Spanned for
		// setText.
		Spanned titleDetail = Html.fromHtml("<font color='#222222'>课程名称: </font>" + entity.getName());
		tv_study_name.setText(titleDetail);
		Spanned textDetail = Html.fromHtml("<font color='#222222'>课程简介: </font>" + entity.getDes());
		tv_study_context.setText(textDetail);
		tv_js_a.setText(entity.getTeacher());
		// The score gets the 分 suffix, so a score of 2 shows as "2分".
		tv_class_a.setText(entity.getScore() + "分");
		tv_tv_text_a.setText(entity.getTeacherDept());
		tv_type_a.setText(entity.getLx());

	}

	/**
	 * Binds the detail views and registers the line-count check; it runs from initTitleBar, before
	 * any text has been set.
	 */
	private void initTopView() {
		tv_study_name = (TextView) findViewById(R.id.tv_study_name);
		tv_study_context = (TextView) findViewById(R.id.tv_study_context);
		tv_out = (TextView) findViewById(R.id.tv_out);
		tv_js_a = (TextView) findViewById(R.id.tv_js_a);
		tv_type_a = (TextView) findViewById(R.id.tv_type_a);
		tv_class_a = (TextView) findViewById(R.id.tv_class_a);
		tv_tv_text_a = (TextView) findViewById(R.id.tv_tv_text_a);
		tv_out.setOnClickListener(this);
		// show the expand toggle only when the description needs more than three lines
		tv_study_context.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Removing the listener on its first call makes the check run once. getLineCount
				// only means something after layout, and by then getDate has already set the
				// description during onCreate.
				tv_study_context.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int i = tv_study_context.getLineCount();
				if (i > 3) {
					tv_out.setVisibility(View.VISIBLE);
				} else {
					tv_out.setVisibility(View.GONE);
				}
			}
		});

	}

	private void CourseDetail() {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getSchoolRequestURL(getString(R.string.app_CourseDetail));
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					SchoolUserCourseEntityOne sbEntityOne = JSON.parseObject(new String(responseBody, "gbk"),
							SchoolUserCourseEntityOne.class);
					String msg = sbEntityOne.getMsg();
					if (msg.equals("1")) {
						listView = sbEntityOne.getList();
						if (listView == null || listView.size() <= 0) {
						} else {
							SchoolUserCourseEntity schoolUserCourseEntity = listView.get(0);
							Spanned text = Html.fromHtml(
									"<font color='#222222'>课程名称: </font>" + schoolUserCourseEntity.getName());
							tv_study_name.setText(text);
							Spanned textDetail = Html
									.fromHtml("<font color='#222222'>课程简介: </font>" + schoolUserCourseEntity.getScore());
							tv_study_context.setText(textDetail);
							tv_js_a.setText(schoolUserCourseEntity.getTeacher());
							tv_class_a.setText(coursepoint + "分");
							tv_tv_text_a.setText(schoolUserCourseEntity.getLx());
							tv_type_a.setText(schoolUserCourseEntity.getLx());

						}

					} else if (msg.equals("0")) {

						T.showShort(context, "获取类型异常");
					} else if (msg.equals("-1")) {
						T.showShort(context, "记录课程点击数失败");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					T.showShort(context, "转码异常" + e);

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				T.showShort(context, "转码异常" + error);
			}
		});

	}

	private void UserWareList() {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getSchoolRequestURL(getString(R.string.app_UserWareList));
		params.put("courseid", Courseid);
		params.put("peopleid", Peopleid);

		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					SchoolUserWareEntityOne sbEntityOne = JSON.parseObject(new String(responseBody, "gbk"),
							SchoolUserWareEntityOne.class);
					String msg = sbEntityOne.getMsg();
					if (msg.equals("1")) {
						userList = sbEntityOne.getList();
						if (userList == null || userList.size() <= 0) {
							noAapter = new NoDateAdapter(nodate, context);
							lv.setAdapter(noAapter);
						} else {
							adapter = new StudyUserWareAdapter(context, userList, isSelect);
							list.setAdapter(adapter);
						}

					} else if (msg.equals("0")) {

						T.showShort(context, "获取类型异常");
					} else if (msg.equals("-1")) {
						T.showShort(context, "记录课程点击数失败");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					T.showShort(context, "转码异常" + e);

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				T.showShort(context, "转码异常" + error);
			}
		});

	}

	/**
	 * top_blck closes the screen; tv_out switches the description between at most 20 lines and 3
	 * lines and updates the toggle's label to match.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_blck:
			finish();
			break;
		case R.id.tv_out:
			// flag true means collapsed, so this branch expands the text and relabels the toggle
			// to collapse; the else branch restores the 3-line limit.
			if (flag) {
				tv_study_context.setMaxLines(20);
				tv_out.setText("收起");
				flag = false;
			} else {
				tv_study_context.setMaxLines(3);
				tv_out.setText("展开");
				flag = true;
			}
			break;

		default:
			break;
		}

	}
}
