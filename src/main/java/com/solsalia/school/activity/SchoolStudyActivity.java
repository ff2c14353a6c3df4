/*
 * Lists the courses the signed-in user is studying in the current year and lets each one open a
 * detail screen. initTitleBar sets up the progress dialog and the pull-to-refresh list first,
 * because getUser_2 then reads the cached login and immediately requests the list through
 * UserCouserList, which uses both. The user id is kept in Peopleid and reused by every pull-down
 * refresh; onResume rereads it without refetching. Each response is parsed into
 * SchoolUserCourseEntityOne, and its msg code decides between binding a StudyAdapter and showing
 * the empty-state text through Nodate.
 */
package com.solsalia.school.activity;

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
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.school.adapter.StudyAdapter;
import com.solsalia.school.entity.SchoolUserCourseEntity;
import com.solsalia.school.entity.SchoolUserCourseEntityOne;
import com.solsalia.school.entity.SchoolUserEntityOne;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class SchoolStudyActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btnBack;
    private TextView tv_text;
    private Dialog progressDialog = null;
    private Context context;
    private TextView noDate;
    private PullToRefreshListView list;
    private StudyAdapter adapter;
    private List<SchoolUserCourseEntity> listView;
    private SharedPreferences sharedPreferences;// 获取用户信息缓存
    private SchoolUserEntityOne.AppUser user;
    private SchoolUserEntityOne userInfo;
    /**
     * Logged-in user's id, null until a cached login is found; it is sent as the userId parameter
     * and handed to the adapter.
     */
    private String Peopleid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_study);
        context = this;
        initTitleBar();
        getUser_2();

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
        tv_text.setText("在学课程");
        noDate = (TextView) findViewById(R.id.school_tvNoData);
        list = (PullToRefreshListView) findViewById(R.id.school_list);
        // Only pulling from the top triggers a refresh, so of the two callbacks in Refresh only
        // onPullDownToRefresh is reached.
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        Refresh();
    }

    /**
     * Shows the loading dialog, then asks for this user's own courses ("command" self) in the
     * current year. The "1" and "0" replies and a failed request each dismiss the dialog, either
     * directly or through Nodate.
     */
    private void UserCouserList(String userId) {
        progressDialog.show();
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getSchoolRequestURL(getString(R.string.courseList));
        params.put("userId", userId);
        params.put("command", "self");
        params.put("year", DateTools.getCurrentYear());
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset before fastjson parses it.
                SchoolUserCourseEntityOne sbEntityOne = JSON.parseObject(new String(responseBody), SchoolUserCourseEntityOne.class);
                String msg = sbEntityOne.getMsg();
                // "1" means success; a null or empty list is still treated as having no data.
                if (msg.equals("1")) {
                    listView = sbEntityOne.getList();
                    if (listView == null || listView.size() <= 0) {
                        Nodate();
                    } else {
                        progressDialog.dismiss();
                        // Hides any empty-state text left over from an earlier empty load.
                        noDate.setVisibility(View.GONE);
                        adapter = new StudyAdapter(context, listView, Peopleid);
                        list.setAdapter(adapter);
                        list.setOnItemClickListener(OnItem);
                    }

                } else if (msg.equals("0")) {
                    Nodate();
                    T.showShort(context, "获取类型异常");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                T.showShort(context, "转码异常" + error);
                Nodate();
            }
        });

    }

    /**
     * Opens the detail screen for the tapped course. The item is read through the parent's
     * adapter, and its ucId, its score and the whole serialized entity are passed as the
     * "courseid", "coursepoint" and "detail" extras.
     */
    AdapterView.OnItemClickListener OnItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            SchoolUserCourseEntity userCourse = (SchoolUserCourseEntity) parent.getAdapter().getItem(position);
            Intent courseIntent = new Intent(context, SchoolStudyDetailActivity.class);
            courseIntent.putExtra("courseid", userCourse.getUcId());
            courseIntent.putExtra("coursepoint", userCourse.getScore());
            bundle.putSerializable("detail", userCourse);
            courseIntent.putExtras(bundle);
            context.startActivity(courseIntent);
            // Applies the slide animation to the transition that was just started.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    };

    /**
     * A pull-down reruns UserCouserList with the current Peopleid, so an id refreshed in onResume
     * is used here.
     */
    private void Refresh() {
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                UserCouserList(Peopleid);
                // Runs alongside the request, not from its response callback.
                new FinishRefresh(list).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /**
     * Clears the adapter so rows from an earlier load don't stay visible beneath the "暂无数据" text.
     */
    private void Nodate() {
        progressDialog.dismiss();
        list.setAdapter(null);
        noDate.setVisibility(View.VISIBLE);
        noDate.setText("暂无数据");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_blck:
                finish();
                break;
            default:
                break;
        }

    }

    private void getUser_2() {
        sharedPreferences = SPUtils.get(context);

        String result = sharedPreferences.getString("schoolLoginUser", "");
        if (StringUtils.isNotBlank(result)) {
            userInfo = JSON.parseObject(result, SchoolUserEntityOne.class);
            user = userInfo.getList();

            Peopleid = user.getUserId();
            UserCouserList(Peopleid);
        }
    }

    /**
     * Rereads the cached user id each time the screen returns, without reloading the list, so the
     * next pull-down uses the new id; on first launch this repeats the parse that getUser_2
     * already did.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sharedPreferences = SPUtils.get(context);

        String result = sharedPreferences.getString("schoolLoginUser", "");
        if (StringUtils.isNotBlank(result)) {
            userInfo = JSON.parseObject(result, SchoolUserEntityOne.class);
            user = userInfo.getList();
            Peopleid = user.getUserId();
        }
    }

}
