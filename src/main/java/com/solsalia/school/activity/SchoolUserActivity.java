/*
 * Builds a school user's home screen. It reads the saved login JSON from shared preferences and
 * shows the user's name. It then asks the server for the user's yearly required and earned totals
 * and turns them into two percentages for the NumberView widgets. Each image tile either opens
 * another screen directly or first fetches the user's class list into a public static list,
 * opening the next screen only if that list is non-empty. Every request is asynchronous, so its
 * callback writes fields, shows toasts and starts activities after onCreate has returned.
 */
package com.solsalia.school.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.MyDialog;
import com.solsalia.precom.view.NumberView;
import com.solsalia.school.entity.SchoolCommandEntityOne;
import com.solsalia.school.entity.SchoolUserEntityOne;
import com.solsalia.school.entity.SchoolfbBean;
import com.solsalia.school.entity.SchoolfbListBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Registers itself as the single click listener for all nine tiles and both header layouts, so
 * onClick dispatches purely on the view id.
 */
public class SchoolUserActivity extends Activity implements View.OnClickListener {

    private ImageView iv_study;
    private ImageView iv_class;
    private ImageView iv_qd;
    private ImageView iv_qj;
    private ImageView iv_fb;
    private ImageView iv_px;
    private ImageView iv_jyfc;
    private ImageView iv_progress;
    private ImageView iv_file;
    /**
     * The nested user record taken from userInfo; both stay null when no saved login JSON is
     * found.
     */
    private SchoolUserEntityOne.AppUser user;
    private SharedPreferences sharedPreferences;
    private SchoolUserEntityOne userInfo;
    /**
     * Holds the requirement record from the most recent response whose msg was "1".
     */
    private SchoolCommandEntityOne.AppTargetResult command;
    private TextView usNmae;
    private Context context;
    private RelativeLayout esc;
    private RelativeLayout back;
    /**
     * Set only when a saved login exists; the iv_qd and iv_qj requests send this field, so without
     * a saved login they send null.
     */
    String userid;
    /**
     * Receives the point-based percentage, while tv_text_two receives the time-based one.
     */
    private NumberView tv_text;
    private NumberView tv_text_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_user);
        // FLAG_TRANSLUCENT_STATUS exists from KitKat on, so older devices keep the default status
        // bar and get no tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.list_bg_normal);
        }
        context = this;
        // initView must run before getUser_2, because getUser_2 writes usNmae and its request
        // callback later drives tv_text and tv_text_two.
        initView();
        getUser_2();

    }
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only this one flag bit is set or cleared, and every other window flag keeps its value.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView() {
        usNmae = (TextView) findViewById(R.id.menuFragment_tvUserName);
        tv_text = (NumberView) findViewById(R.id.tv_text);
        tv_text_two = (NumberView) findViewById(R.id.tv_text_two);
        iv_study = (ImageView) this.findViewById(R.id.iv_study);
        iv_class = (ImageView) this.findViewById(R.id.iv_class);
        iv_px = (ImageView) this.findViewById(R.id.iv_px);
        iv_fb = (ImageView) this.findViewById(R.id.iv_fb);
        iv_qd = (ImageView) this.findViewById(R.id.iv_qd);
        iv_qj = (ImageView) this.findViewById(R.id.iv_qj);
        iv_progress = (ImageView) this.findViewById(R.id.iv_progress);
        iv_jyfc = (ImageView) this.findViewById(R.id.iv_jyfc);
        iv_file = (ImageView) this.findViewById(R.id.iv_file);
        esc = (RelativeLayout) findViewById(R.id.esc);
        back = (RelativeLayout) findViewById(R.id.back);
        esc.setOnClickListener(this);
        back.setOnClickListener(this);
        iv_study.setOnClickListener(this);
        iv_class.setOnClickListener(this);
        iv_progress.setOnClickListener(this);
        iv_file.setOnClickListener(this);
        iv_qd.setOnClickListener(this);
        iv_qj.setOnClickListener(this);
        iv_fb.setOnClickListener(this);
        iv_px.setOnClickListener(this);
        iv_jyfc.setOnClickListener(this);
    }

    private void getUser_2() {
        // The empty-string default, or any whitespace-only value, fails isNotBlank, so nothing is
        // shown or requested and userid stays null.
        sharedPreferences = SPUtils.get(context);
        String user_json = sharedPreferences.getString("schoolLoginUser", "");
        if (StringUtils.isNotBlank(user_json)) {
            // Expects the stored JSON to wrap the user record under the list property read by
            // getList.
            userInfo = JSON.parseObject(user_json, SchoolUserEntityOne.class);
            user = userInfo.getList();
            usNmae.setText(user.getName());
            CommandInfo(user.getUserId());
            userid = user.getUserId();

        }
    }

    /**
     * 获取学时要求，传入用户id
     */
    private void CommandInfo(final String uid) {
        // Sends a GET request with userId to the URL built from the demand string resource; the
        // response arrives later in onSuccess or onFailure.
        RequestParams params = HttpUtil.getRequestParams();
        final String url = MyTools.getSchoolRequestURL(getString(R.string.demand));
        params.put("userId", uid);
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the response with the platform default charset before fastjson parses
                // it.
                String response = new String(bytes);
                SchoolCommandEntityOne mChangePassword = JSON.parseObject(response, SchoolCommandEntityOne.class);
                String msn = mChangePassword.getMsg();
                String therefore, //年度要求学时
                        therefore2,
                therefore3,
                        //年度已获得学时,选修学时
                therefore4,
                therefore5,
                therefore6,
                therefore7,
                therefore8;
                double yiyao;//(年度要求学时栏中的学分+学时合计数)
                double yiyao2;//(年度要求学时栏中的学分+学时合计数)
                double yihuo;//(年度已获得学时/学时学分合计数)
                double yihuo2;//(年度已获得学时/学时学分合计数)
                float yihuojindu;//(年度已获得学时/学时学分合计数)
                float yihuojindu2;
                // A msg of "1" means data is present, "0" and "-1" produce different toasts, and
                // any other value is ignored silently.
                if (msn.equals("1")) {
                    command = mChangePassword.getList();
                    if (command != null) {
                        therefore = command.getTargetBiXiuStudyTime();
                        therefore2 = command.getTargetXuanXiuStudyTime();
                        therefore3 = command.getBiXiuStudyTime();
                        therefore4 = command.getXuanXiuStudyTime();
                        therefore5 = command.getBiXiuPoint();
                        therefore6 = command.getXuanXiuPoint();
                        therefore7 = command.getTargetBiXiuPoint();
                        therefore8 = command.getTargetXuanXiuPoint();
                        // Missing point values default to "0" and missing times to "00:00:00", so
                        // the parse calls below never see null; a non-numeric point string would
                        // still make Double.parseDouble throw NumberFormatException.
                        if (therefore5 == null) therefore5 = "0";
                        if (therefore6 == null) therefore6 = "0";
                        if (therefore == null) therefore = "00:00:00";
                        if (therefore2 == null) therefore2 = "00:00:00";
                        if (therefore3 == null) therefore3 = "00:00:00";
                        if (therefore4 == null) therefore4 = "00:00:00";
                        if (therefore8 == null) therefore8 = "0";
                        if (therefore7 == null) therefore7 = "0";
                        // Required total is the sum of the two target point values; for example,
                        // "20" and "10" give 30.
                        yiyao = Double.parseDouble(therefore7) + Double.parseDouble(therefore8);//(年度要求学时栏中的学分+学时合计数)
                        // The required and earned time totals come from DateTools.dataTimeSchool
                        // applied to each pair of time strings, giving a second ratio on a
                        // separate scale from the points.
                        yiyao2 = DateTools.dataTimeSchool(therefore, therefore2);
                        yihuo = Double.parseDouble(therefore5) + Double.parseDouble(therefore6);//(年度已获得学时/学时学分合计数)
                        yihuo2 = DateTools.dataTimeSchool(therefore3, therefore4);
                        // Math.round returns a long that is stored in a float. For example, earned
                        // 15 over required 30 gives 0.5 * 100 = 50. A zero requirement with zero
                        // earned gives NaN, which rounds to 0. A zero requirement with a positive
                        // earned value gives Infinity, which rounds to Long.MAX_VALUE and is then
                        // clamped to 100.
                        yihuojindu = Math.round(yihuo / yiyao * 100);//(年度已获得学时/学时学分合计数)
                        yihuojindu2 = Math.round(yihuo2 / yiyao2 * 100);
                        // Caps both bars at 100; for example, earned 45 against required 30 gives
                        // 150, which is shown as 100.
                        if (yihuojindu > 100) yihuojindu = 100.0f;
                        if (yihuojindu2 > 100) yihuojindu2 = 100.0f;
                        // Each widget is started with 0 as the start value, the clamped percentage
                        // as the end value, and 2000L as a third argument.
                        tv_text.start(0f, yihuojindu, 2000L);
                        tv_text_two.start(0f, yihuojindu2, 2000L);
                    }
                } else if (msn.equals("0")) {
                    T.showShort(context, "获取进度异常");
                } else if (msn.equals("-1")) {
                    T.showShort(context, "获取年度要求的学时学分失败");
                }
            }

            // On a network failure, neither widget is started and no message is shown.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_class:
                intent = new Intent(context, SchoolSelecltActivity.class);
                context.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.iv_fb:
                intent = new Intent(context, SchoolfbActivity.class);
                context.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.iv_file:
                intent = new Intent(context, SchoolStudyFileActivity.class);
                context.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            // The sign-in tile first has to load the class list, and SchoolQdActivity opens only
            // from the request callback.
            case R.id.iv_qd:
                UserCouserList(userid);
                break;
            // The leave tile goes through the same class-list request and opens SchoolQjActivity
            // from its callback.
            case R.id.iv_qj:
                UserCouserList1("1");
                break;
            case R.id.iv_study:
             
                intent = new Intent(context, SchoolStudyActivity.class);
                context.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.iv_px:
                intent = new Intent(context, SchoolpxActivity.class);
                context.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.iv_progress:
                intent = new Intent(context, SchoolCommandInfoActivity.class);
                context.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.iv_jyfc:
                intent = new Intent(context, SchoolJyfcActivity.class);
                context.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.esc:
                // Confirming only calls finish() on this activity when the chosen button text
                // equals the single "确定" option; cancel does nothing.
                MyDialog.showAlertView(context, R.drawable.dialog_icon, "退出登录", "是否退出登录", "取消", new String[]{"确定"}, new MyDialog.OnAlertViewClickListener() {
                    @Override
                    public void confirm(String str) {
                        if (str.equals("确定")) {
                            finish();
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            default:
                break;
        }

    }
    /**
     * Public static lists that each class-list callback replaces before it starts the next screen,
     * so they hold the latest response for the whole process.
     */
    public static List<SchoolfbBean> qdlist = new ArrayList<>();
    public static List<SchoolfbBean> qdlist1 = new ArrayList<>();

    /**
     * Sends a GET request with userId and command=start to the MyClass URL. Msg "1" with a
     * non-empty list opens SchoolQdActivity. A null or empty list, msg "0", or a network failure
     * each show the same toast, and any other msg value does nothing.
     */
    private void UserCouserList(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        final String url = MyTools.getSchoolRequestURL(getString(R.string.MyClass));
        params.put("userId", id);
        params.put("command", "start");
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String response = new String(bytes);
                SchoolfbListBean mChangePassword = JSON.parseObject(response, SchoolfbListBean.class);
                String msn = mChangePassword.getMsg();
                if (msn.equals("1")) {
                    qdlist = mChangePassword.getList();
                    if (qdlist != null && qdlist.size() > 0) {
                        Intent intent = new Intent(context, SchoolQdActivity.class);
                        context.startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else ToastTools.showShort(SchoolUserActivity.this, "未获取到您的分班信息");
                } else if (msn.equals("0")) {
                    ToastTools.showShort(SchoolUserActivity.this, "未获取到您的分班信息");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showShort(SchoolUserActivity.this, "未获取到您的分班信息");
            }
        });
    }

    /**
     * Works like UserCouserList, but always sends the userid field, stores the result in qdlist1,
     * and opens SchoolQjActivity.
     */
    private void UserCouserList1(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        final String url = MyTools.getSchoolRequestURL(getString(R.string.MyClass));
        params.put("userId", userid);
        params.put("command", "start");
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String response = new String(bytes);
                SchoolfbListBean mChangePassword = JSON.parseObject(response, SchoolfbListBean.class);
                String msn = mChangePassword.getMsg();
                if (msn.equals("1")) {
                    qdlist1 = mChangePassword.getList();
                    if (qdlist1 != null && qdlist1.size() > 0) {
                        // Unlike the other navigation paths, this start uses no slide transition,
                        // so the default activity animation applies.
                        Intent intent = new Intent(SchoolUserActivity.this, SchoolQjActivity.class);
                        startActivity(intent);
                    } else ToastTools.showShort(SchoolUserActivity.this, "未获取到您的分班信息");
                } else if (msn.equals("0")) {
                    ToastTools.showShort(SchoolUserActivity.this, "未获取到您的分班信息");
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showShort(SchoolUserActivity.this, "未获取到您的分班信息");
            }

        });
    }

}
