/*
 * Collects a leave request from a school user (a training class, a start time, a number of class
 * hours and a reason) and sends it to the server. Each of three pickers writes its choice into a
 * visible TextView and into a field (pxbxzNum, kssjString, xsString), and onViewClicked routes
 * taps from the bound views either to those pickers or to submission. Submission checks each
 * choice in turn, then UserCouserList builds the request from those fields. It also uses the user
 * id that getUser_2 read in onCreate and the class id taken from SchoolUserActivity.qdlist1 at the
 * picked index. That index only matches the right class while qdlist1 keeps the order it had when
 * the class picker was built.
 */
package com.solsalia.school.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.DateTimePicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.school.entity.QjresaltBean;
import com.solsalia.school.entity.SchoolUserEntityOne;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class SchoolQjActivity extends Activity {


    /**
     * Filled in by ButterKnife.bind in onCreate through SchoolQjActivity_ViewBinding; these fields
     * are null before that call and after unbind.
     */
    ImageView ivBlack;
    TextView tvPxbxz;
    TextView tvKssj;
    TextView tvKsxz;
    EditText etNr;
    TextView tvTj;
    /**
     * Index into SchoolUserActivity.qdlist1 of the chosen class; -1 means no class has been
     * picked, and the submit check refuses to go on.
     */
    int pxbxzNum = -1;
    /**
     * An empty string means "not chosen yet"; the submit checks compare against "" with equals.
     * userid stays "" when no login is stored.
     */
    String kssjString = "", xsString = "", lyString = "", userid = "";
    private SharedPreferences sharedPreferences;
    /**
     * Parsed from the stored login JSON by getUser_2; both stay null when nothing is stored.
     */
    private SchoolUserEntityOne.AppUser user;
    private SchoolUserEntityOne userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //布局延伸到状态栏，状态栏使用浅色模式
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);


        setContentView(R.layout.activity_school_qj);
        // Must follow setContentView so the views exist; binding also attaches the click listeners
        // that lead to onViewClicked.
        ButterKnife.bind(this);

        // Reads the user id here, before any tap can reach the submit path.
        getUser_2();


        // Puts every choice back to its "not chosen" value, so a new screen demands fresh picks
        // before submitting.
        pxbxzNum = -1;
        kssjString = "";
        xsString = "";
        lyString = "";


    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call, so the analytics library counts screen time between the
        // two.
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Shows a year-month-day-hour-minute picker whose hours run from 9:00 to 20:30. On confirm it
     * joins the picked strings with "-", a space and ":", then writes the result to tvKssj and to
     * kssjString. kssjString is the value sent as QJStartTime.
     */
    public void onYearMonthDayTimePicker() {
        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setActionButtonTop(true);
        picker.setDateRangeStart(2010, 1, 1);
        picker.setDateRangeEnd(2030, 12, 31);
        picker.setSelectedItem(2018, 6, 16, 16, 43);
        picker.setTimeRangeStart(9, 0);
        //开始范围小时
        picker.setTimeRangeEnd(20, 30);
        //结束范围小时
        picker.setCanLinkage(false);
        picker.setTitleText("请选择");
        picker.setWeightEnable(true);


        picker.setWheelModeEnable(true);
        LineConfig config = new LineConfig();
        config.setColor(Color.BLUE);//线颜色
        config.setAlpha(120);//线透明度
        config.setVisible(true);
        picker.setLineConfig(config);


        picker.setLabel("年", "月", "日", ":", null);


        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The label and the field get the same text; the field, not the label, is what the
                // submit check and the request read.
                tvKssj.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                kssjString = year + "-" + month + "-" + day + " " + hour + ":" + minute;
            }
        });
        picker.show();
    }

    /**
     * Offers hour counts 1, 2, 4 and 8. Picking "4" stores "4学时" in tvKsxz and xsString, and that
     * text is what goes out as QJTime.
     */
    public void onOptionPicker() {
        final ArrayList<String> options1Items = new ArrayList<>();

        options1Items.add("1");
        options1Items.add("2");
        options1Items.add("4");
        options1Items.add("8");


        //选项选择器
        SinglePicker picker = new SinglePicker<>(this, options1Items);
        picker.setCanLoop(false);//不禁用循环
        picker.setLineVisible(true);
        picker.setTextSize(18);
        picker.setSelectedIndex(0);
        picker.setWheelModeEnable(false);
        picker.setLabel("学时");

        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(0xFF0000FF);
        picker.setUnSelectedTextColor(0xFF0000FF);


        // Turning the wheel records nothing; only the confirm callback below sets a value.
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {


            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {

                tvKsxz.setText(item + "学时");

                xsString = item + "学时";

            }
        });
        picker.show();
    }

    /**
     * Builds a class-name picker from qdlist1 with the same styling as the other single pickers,
     * but its pick callback stores nothing, so a choice here changes no field.
     */
    public void onOptionPicker1() {
        final ArrayList<String> options1Items = new ArrayList<>();

        for (int i = 0; i < SchoolUserActivity.qdlist1.size(); i++) {
            options1Items.add(SchoolUserActivity.qdlist1.get(i).getClassName());
        }


        final SinglePicker picker = new SinglePicker<>(this, options1Items);
        picker.setCanLoop(false);//不禁用循环
        picker.setLineVisible(true);
        picker.setTextSize(18);
        picker.setSelectedIndex(0);
        picker.setWheelModeEnable(false);
        picker.setLabel("");

        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(0xFF0000FF);
        picker.setUnSelectedTextColor(0xFF0000FF);


        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {


            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {


            }
        });
        picker.show();


    }


    /**
     * Lists class names in qdlist1 order so that the picked index points at the same entry that
     * UserCouserList later reads. The index goes into pxbxzNum and the name into tvPxbxz.
     */
    public void onConstellationPicker() {

        final ArrayList<String> options1Items = new ArrayList<>();
        for (int i = 0; i < SchoolUserActivity.qdlist1.size(); i++) {
            options1Items.add(SchoolUserActivity.qdlist1.get(i).getClassName());
        }

        final SinglePicker<String> picker = new SinglePicker<>(this, options1Items);
        picker.setCanLoop(false);
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleText("请选择");
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(0xFF33B5E5);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(0xFF33B5E5);
        picker.setSubmitTextSize(13);
        picker.setSelectedTextColor(0xFF33B5E5);
        picker.setUnSelectedTextColor(0xFF33B5E5);
        picker.setWheelModeEnable(false);
        LineConfig config = new LineConfig();
        config.setColor(0xFF0000FF);//线颜色
        config.setAlpha(120);//线透明度
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);
        picker.setSelectedIndex(7);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {

                pxbxzNum = index;
                tvPxbxz.setText(item);

            }
        });
        picker.show();

    }


    /**
     * Receives taps from the five views wired in SchoolQjActivity_ViewBinding; any other id falls
     * through the switch and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_black:
                finish();
                break;
            case R.id.tv_pxbxz:

                onConstellationPicker();

                break;
            case R.id.tv_kssj:
                onYearMonthDayTimePicker();

                break;
            case R.id.tv_ksxz:
                onOptionPicker();

                break;
            case R.id.tv_tj:

                // The checks run in form order and stop at the first gap, so only one toast shows.
                // For example, with a class picked but no start time, only the start-time toast
                // appears.
                if (pxbxzNum == -1) {
                    ToastTools.showShort(SchoolQjActivity.this, "请选择所在培训班");
                    return;
                }
                if (kssjString.equals("")) {
                    ToastTools.showShort(SchoolQjActivity.this, "请选择开始时间");
                    return;
                }
                if (xsString.equals("")) {
                    ToastTools.showShort(SchoolQjActivity.this, "请选择请假学时");
                    return;
                }

                if (etNr.getText().toString().equals("")) {
                    ToastTools.showShort(SchoolQjActivity.this, "请输入请假事由");
                    return;
                }


                UserCouserList("");

                break;
        }
    }


    /**
     * Sends the leave request as a GET to the ThLeave endpoint with every form value, and QJSH is
     * always "0". A reply whose msg is "1" shows success and closes the screen. A msg of "0" shows
     * failure and keeps the form. Any other msg does nothing, and a transport failure shows a
     * network toast.
     */
    private void UserCouserList(String str) {

        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getSchoolRequestURL(getString(R.string.ThLeave));

        params.put("userId", userid);
        params.put("command", "Leave");
        params.put("QJTime", xsString);
        params.put("QJLY", etNr.getText().toString());
        params.put("QJStartTime", kssjString);

        params.put("QJSH", "0");
        // pxbxzNum is at least 0 here, because onViewClicked returns earlier while it is still -1.
        params.put("classId", SchoolUserActivity.qdlist1.get(pxbxzNum).getClassID());

        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {

                        // The body is decoded with the platform default charset, then fastjson
                        // maps it onto QjresaltBean.
                        String str = new String(responseBody);
                        QjresaltBean userResultEntity = JSON.parseObject(str, QjresaltBean.class);
                        String msg = userResultEntity.getMsg();
                        if (msg.equals("1")) {
                            ToastTools.showShort(SchoolQjActivity.this, "提交成功");
                            finish();
                        } else if (msg.equals("0")) {
                            ToastTools.showShort(SchoolQjActivity.this, "提交失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        ToastTools.showShort(SchoolQjActivity.this, "网络异常，请稍后再试");

                    }
                }

        );

    }


    /**
     * Loads the logged-in user from the JSON stored under "schoolLoginUser". A blank or missing
     * value leaves userid as "", and the leave request then goes out with an empty userId.
     */
    private void getUser_2() {
        sharedPreferences = SPUtils.get(this);
        String strLoginConfig = sharedPreferences.getString("schoolLoginUser", "");
        if (StringUtils.isNotBlank(strLoginConfig)) {
            userInfo = JSON.parseObject(strLoginConfig, SchoolUserEntityOne.class);
            user = userInfo.getList();
            userid = user.getUserId();

        }
    }

}
