/*
 * Shows one course's details and its list of coursewares for the logged-in school user. onCreate
 * reads the course entity from the launching Intent and builds the title bar. It also builds a
 * pull-to-refresh list whose header shows the course fields, restores the user saved as JSON in
 * SharedPreferences, and requests the courseware list from the server. The reply fills the list
 * through StudyUserWareAdapter, or through a one-row placeholder adapter when it is empty, and the
 * summed lesson time goes into the header. A toggle under the intro switches it between 3 and 20
 * lines and is shown only when the intro wraps past three lines.
 */
package com.solsalia.school.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.solsalia.precom.adapter.NoDateAdapter;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.school.adapter.StudyUserWareAdapter;
import com.solsalia.school.entity.SchoolUserCourseEntity;
import com.solsalia.school.entity.SchoolUserCourseEntityOne;
import com.solsalia.school.entity.SchoolUserEntityOne;
import com.solsalia.school.entity.SchoolUserWareEntity;
import com.solsalia.school.entity.SchoolUserWareEntityOne;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class SchoolStudyDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private View TopView;
    private Dialog progressDialog = null;
    private ListView lv;
    private PullToRefreshListView list;
    private StudyUserWareAdapter adapter;
    private List<SchoolUserWareEntity> userList;
    private NoDateAdapter noAapter;
    private String coursepoint;
    private TextView tv_study_name;
    private TextView tv_study_context;
    private TextView tv_out;
    private TextView tv_js_a;
    private TextView tv_type_a;
    private TextView tv_class_a;
    private TextView tv_course_a;
    private TextView tv_isok_a;
    private TextView tv_tv_text_a;
    /**
     * Course passed in the "detail" extra; initTopView and both requests dereference it, so the
     * activity cannot start without that extra.
     */
    SchoolUserCourseEntity entity;
    private SchoolUserEntityOne userInfo;
    /**
     * Stays null when no login JSON is stored, and UserWareList then sends no request.
     */
    private SchoolUserEntityOne.AppUser user;
    private SharedPreferences sharedPreferences;
    private String Peopleid;
    String name;//课程
    String Coursebodys;//课程简介
    String Courseteacher;//讲师
    String Coursecheck;
    String Coursesortname;//类型
    /**
     * Never assigned in this class, so the adapter always receives false.
     */
    private boolean isSelect;
    private List<SchoolUserCourseEntity> listView;

    private TextView noDate;

    private TextView tv_text;
    private RelativeLayout btnBack;
    private String Courseid;
    /**
     * Single row shown by NoDateAdapter when the server returns no coursewares.
     */
    private String[] nodate = { "暂无课件信息..." };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_study_detail_o);
        context = this;
        // getDate must run first, because initTitleBar calls initTopView, which reads entity.
        getDate();
        initTitleBar();
        // getUser_2 must precede UserWareList, which needs user to build its request parameters.
        getUser_2();
        // 请求网络数据
        UserWareList();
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
        list = (PullToRefreshListView) findViewById(R.id.school_list);
        // Only pulling down from the top of the list is enabled.
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The header and the placeholder adapter attach to this inner ListView, and initTopView
        // uses lv, so it is called after this assignment.
        lv = list.getRefreshableView();
        initTopView();
    }

    private void getUser_2() {
        //用户信息
        sharedPreferences = SPUtils.get(context);
        String str = sharedPreferences.getString("schoolLoginUser", "");
        // A blank or absent value leaves userInfo, user and Peopleid null.
        if (StringUtils.isNotBlank(str)) {
            userInfo = JSON.parseObject(str, SchoolUserEntityOne.class);
            user = userInfo.getList();
            Peopleid = user.getUserId();
        }
    }


    /**
     * 读取 Intent 传入的课程信息
     */
    private void getDate() {
        Courseid = getIntent().getExtras().getString("courseid");
        coursepoint = getIntent().getExtras().getString("coursepoint");
        entity = (SchoolUserCourseEntity) getIntent().getSerializableExtra("detail");
    }

    /**
     * ListView 头部布局
     */
    private void initTopView() {
        TopView = LayoutInflater.from(context).inflate(R.layout.school_study_top, null);
        tv_study_name = (TextView) TopView.findViewById(R.id.tv_study_name);
        tv_study_context = (TextView) TopView.findViewById(R.id.tv_study_context);
        tv_out = (TextView) TopView.findViewById(R.id.tv_out);
        tv_out.setOnClickListener(this);
        tv_js_a = (TextView) TopView.findViewById(R.id.tv_js_a);
        tv_type_a = (TextView) TopView.findViewById(R.id.tv_type_a);
        tv_class_a = (TextView) TopView.findViewById(R.id.tv_class_a);
        tv_course_a = (TextView) TopView.findViewById(R.id.tv_course_a);
        tv_tv_text_a = (TextView) TopView.findViewById(R.id.tv_tv_text_a);
        tv_isok_a = (TextView) TopView.findViewById(R.id.tv_isok_as);
        // The line count is known only after layout, so it is read in a one-shot layout listener;
        // by then the intro text set further down in this method has been laid out.
        tv_study_context.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 判断 结构完成之后一定要移除改监听，否则会被多次调用
                tv_study_context.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 获取 当前 textview 的行数
                int lineCount = tv_study_context.getLineCount();
                // For example, an intro wrapping to 5 lines shows the toggle, while one of exactly
                // 3 lines hides it.
                if (lineCount > 3) {
                    tv_out.setVisibility(View.VISIBLE);
                } else {
                    tv_out.setVisibility(View.GONE);
                }
            }
        });
        // The header is added before any adapter is set, which ListView requires on Android
        // versions before API 19.
        lv.addHeaderView(TopView);

        name = entity.getName();//课程
        Coursebodys = entity.getName();//课程简介
        Courseteacher = entity.getTeacher();//讲师

        // A null or empty teacher is replaced by the placeholder.
        if (Courseteacher == null || Courseteacher.equals("")){
            Courseteacher = "未知";
        }
        // Html.fromHtml colours only the label; the course value is appended after it and is
        // parsed as HTML too, so markup inside the name would be interpreted.
        Spanned source = Html.fromHtml("<font color='#222222'>课程名称: </font>"+name);
        tv_study_name.setText(source);
        Spanned source_body = Html.fromHtml("<font color='#222222'>课程简介: </font>"+Coursebodys);
        tv_study_context.setText(source_body);
        tv_js_a.setText(Courseteacher);
        // String concatenation means a null score shows as "null分".
        tv_class_a.setText(entity.getScore() + "分");//学分
        tv_isok_a.setText(entity.getPassFlag());//是否合格
        tv_type_a.setText(entity.getLx());//课程类型

    }

    /**
     * 获取网络数据
     */
    private void CourseDetail() {
        // Sends the same "ware" query as UserWareList but keyed by ucId alone, without courseId; a
        // "1" reply is accepted with no further action, while "0" and "-1" show toasts.
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getSchoolRequestURL(getString(R.string.courseList));
        params.put("userId", user.getUserId());
        params.put("command", "ware");
        params.put("year", DateTools.getCurrentYear());
        params.put("ucId", entity.getUcId());

        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // new String(byte[]) decodes with the platform default charset.
                String responseString = new String(response);
                SchoolUserCourseEntityOne One = JSON.parseObject(responseString, SchoolUserCourseEntityOne.class);
                String msg = One.getMsg();
                if (msg.equals("1")) {
                } else if (msg.equals("0")) {
                    T.showShort(context, "获取类型异常");
                } else if (msg.equals("-1")) {
                    T.showShort(context, "记录课程点击数失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                T.showShort(context, "转码异常" + error);
            }
        });
    }

    /**
     * 获取网络数据
     */
    private void UserWareList() {
        // Without a stored login there is no userId to send, so the list keeps no adapter and
        // stays empty.
        if (user == null) {
            return;
        }
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getSchoolRequestURL(getString(R.string.courseList));
        params.put("userId", user.getUserId());
        params.put("command", "ware");
        params.put("year", DateTools.getCurrentYear());
        // courseId comes from the entity's id, not from the "courseid" extra stored in Courseid.
        params.put("courseId", entity.getId());
        params.put("ucId", entity.getUcId());
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String responseString = new String(response);
                SchoolUserWareEntityOne One = JSON.parseObject(responseString, SchoolUserWareEntityOne.class);
                String msg = One.getMsg();
                // Only "1" fills the list; "0" and "-1" show toasts, and any other value is
                // ignored without feedback.
                if (msg.equals("1")) {
                    userList = One.getList();
                    if (userList != null && userList.size() > 0) {
                        int mTime = 0; //计算总时间
                        int mPalyTime = 0; //总播放时间
                        for (int i = 0; i < userList.size(); i++) {
                            // A non-blank getHour() must be a parseable integer string, otherwise
                            // Integer.parseInt throws inside the callback.
                            String time = userList.get(i).getHour();
                            String palyTime = userList.get(i).getPlaySumHour();
                            // Each hour value is multiplied by 60 before summing, while play time
                            // is summed as given.
                            time = StringUtils.isBlank(time) == true ? "0" : String.valueOf(Integer.parseInt(time) * 60);
                            palyTime = StringUtils.isBlank(palyTime) == true ? "0" : palyTime;
                            mTime += Integer.parseInt(time);
                            // Example: two wares with hours "2" and "" and play times "30" and
                            // "45" give mTime = 120 + 0 = 120 and mPalyTime = 30 + 45 = 75.
                            mPalyTime += Integer.parseInt(palyTime);
                        }
                        String mMTime = String.valueOf(mTime);
                        String mMPlurTime = String.valueOf(mPalyTime);
                        // The total is passed to DateTools as a decimal string, not an int.
                        tv_course_a.setText(DateTools.getStrTime_hms(mMTime));
                        // The adapter receives both totals plus the course fields read in
                        // initTopView; Coursecheck and Coursesortname are passed exactly as they
                        // are held in the fields.
                        adapter = new StudyUserWareAdapter(context, userList, entity.getUcId(), isSelect, name, Coursebodys, Courseteacher, Coursecheck, Coursesortname, mMTime, mMPlurTime);
                        // A non-empty list installs its adapter on the PullToRefreshListView
                        // wrapper, while the empty case below sets its adapter on the inner
                        // ListView directly.
                        list.setAdapter(adapter);
                    } else {
                        noAapter = new NoDateAdapter(nodate, context);
                        lv.setAdapter(noAapter);
                    }
                } else if (msg.equals("0")) {
                    T.showShort(context, "获取类型异常");
                } else if (msg.equals("-1")) {
                    T.showShort(context, "记录课程点击数失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The toast appends the throwable's string form to the message.
                T.showShort(context, "转码异常" + error);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * true means the next tap on tv_out expands the intro; each tap flips it.
     */
    boolean flag = true;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_blck:
                finish();
                break;
            case R.id.tv_out:
                if (flag) {
                    // Expanded the intro is capped at 20 lines and collapsed at 3, the same
                    // threshold the layout listener uses to decide whether the toggle is visible.
                    tv_study_context.setMaxLines(20);
                    tv_out.setText("收起");
                    flag = false;
                } else {
                    // The label flips back to "展开" so it always names the action the next tap will
                    // perform.
                    tv_study_context.setMaxLines(3);
                    tv_out.setText("展开");
                    flag = true;
                }
                break;
        }
    }
}
