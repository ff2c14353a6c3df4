/*
 * Shows the student's morning and afternoon sign-in status for one class and sends sign-in
 * requests. On creation it reads the logged-in user from shared preferences, picks the first class
 * in SchoolUserActivity.qdlist, and requests the sign list. The first record of that reply drives
 * qdxssw and qdxsxw. These paint the two circles and set swqdzt and xwqdzt. A tap on a circle
 * sends a Sign request only when its state field is 1 or 2. Choosing another class in the picker
 * replaces classIdString and reloads the list, so both circles are recalculated.
 */
package com.solsalia.school.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.school.entity.Qdqbbean;
import com.solsalia.school.entity.SchoolDqqkBean;
import com.solsalia.school.entity.SchoolUserEntityOne;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class SchoolQdActivity extends Activity {


    @BindView(R.id.iv_black)
    ImageView ivBlack;
    @BindView(R.id.rl_biao1)
    ImageView rlBiao1;
    @BindView(R.id.rl_zi1)
    TextView rlZi1;
    @BindView(R.id.rl_sj1)
    TextView rlSj1;
    @BindView(R.id.rl_yuan1)
    RelativeLayout rlYuan1;
    @BindView(R.id.rl_biao2)
    ImageView rlBiao2;
    @BindView(R.id.rl_zi2)
    TextView rlZi2;
    @BindView(R.id.rl_sj2)
    TextView rlSj2;
    @BindView(R.id.rl_yuan2)
    RelativeLayout rlYuan2;
    @BindView(R.id.select_year)
    TextView selectYear;
    private  String citycode ;
    private  String cityName ;
    private boolean isCode;
    private SharedPreferences sharedPreferences;
    /**
     * ID of the selected class, sent as classId in both SignList and Sign requests; onCreate and
     * the picker are the only places that set it.
     */
    String classIdString = "" ;
    /**
     * Replaced by each SignList reply; only its first record is ever displayed.
     */
    List<Qdqbbean> qdqklist = new ArrayList<>() ;
    Qdqbbean qdqbbean = new Qdqbbean() ;
    /**
     * Stays empty when no login is stored, and the requests then go out with an empty userId.
     */
    String userid = "" ;
    private SchoolUserEntityOne userInfo;
    private SchoolUserEntityOne.AppUser user;
    /**
     * Morning state. 1 means unsigned within 00:00–09:00, 2 means unsigned after that up to 12:00,
     * and 3 means unsigned outside the morning window. It starts at 0 and is left unchanged when
     * the record is already signed. onViewClicked submits only for 1 or 2.
     */
    private int swqdzt = 0 ;
    /**
     * Afternoon state, with the same codes as swqdzt but using the 12:00–14:00 and 12:00–18:00
     * windows.
     */
    private int xwqdzt=0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView=getWindow().getDecorView();
        //布局延伸到状态栏下,状态栏使用深色图标
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);
        setContentView(R.layout.activity_school_qd);
        // Runs before any request is sent, so userid is already filled when getQdqk reads it.
        getUser_2();
        // Binding must come before selectYear is touched on the next line.
        ButterKnife.bind(this);
        // SchoolUserActivity.qdlist must hold at least one class here; its first entry is the
        // default selection.
        selectYear.setText(SchoolUserActivity.qdlist.get(0).getClassName());
        classIdString = SchoolUserActivity.qdlist.get(0).getClassID() ;
        selectYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConstellationPicker();
            }
        });
        getQdqk("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng session calls are paired, so each onResume has a matching onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Returns true when nowTime lies in the closed range from startTime to endTime. Example:
     * 12:00:00 against 00:00:00–12:00:00 matches the end and returns true, while 12:00:01 returns
     * false.
     */
    public static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
        // Exact matches are checked first because Calendar.after and before are strict and would
        // exclude both ends.
        if (nowTime.getTime() == startTime.getTime()
                || nowTime.getTime() == endTime.getTime()) {
            return true;
        }

        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * rl_yuan1 submits a morning sign (type "0") and rl_yuan2 an afternoon sign (type "1"). A tap
     * does this only while the matching state is 1 or 2, so states 0 and 3 ignore it. The result
     * is only toasted, and the circles are not reloaded here.
     */
    @OnClick({ R.id.rl_yuan1, R.id.rl_yuan2})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.rl_yuan1:
                if (swqdzt==1||swqdzt==2){
                    getQdtj("","0");
                }
                break;
            case R.id.rl_yuan2:
                if (xwqdzt==1||xwqdzt==2){
                    getQdtj("","1");
                }
                break;
        }
    }


    /**
     * Requests SignList for userid and classIdString. On msg "1" with a non-empty list, the first
     * record paints both circles. An empty list or msg "0" shows a toast and closes the activity.
     * Any other msg leaves the screen unchanged. A network failure shows a toast but keeps the
     * activity open.
     */
    private void getQdqk(String s){
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getSchoolRequestURL(getString(R.string.ThSign));
        params.put("command", "SignList");
        params.put("userId", userid);
        params.put("classId", classIdString);
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                SchoolDqqkBean c = JSON.parseObject(response, SchoolDqqkBean.class);
                String msg = c.getMsg();
                if (msg.equals("1")){
                    qdqklist = c.getList() ;
                    if (qdqklist!=null&&qdqklist.size()>0){
                        qdxssw(qdqklist.get(0));
                        qdxsxw(qdqklist.get(0));
                    }else {
                        ToastTools.showShort(SchoolQdActivity.this,"未获取到您的签到信息");
                        finish();
                    }

                }else if (msg.equals("0")){
                    ToastTools.showShort(SchoolQdActivity.this,"获取签到信息失败");
                    finish();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showShort(SchoolQdActivity.this,"未获取到您的分班信息");
            }
        });
    }

    /**
     * Loads the login JSON saved under schoolLoginUser. If it is blank, userInfo, user and userid
     * keep their defaults.
     */
    private void getUser_2() {
        sharedPreferences = SPUtils.get(this);
        String student = sharedPreferences.getString("schoolLoginUser", "");
        if (StringUtils.isNotBlank(student)) {
            userInfo = JSON.parseObject(student, SchoolUserEntityOne.class);
            user = userInfo.getList();
            userid = user.getUserId() ;
        }
    }


    /**
     * Submits a Sign for the current user and class, with type choosing the session; the location
     * fields go out empty. The server's msg codes map to toasts: 1 success, 0 error, 2 timed out,
     * 3 already signed. Any other code shows nothing.
     */
    private void getQdtj(String gps,String type){
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getSchoolRequestURL(getString(R.string.ThSign));
        params.put("command", "Sign");
        params.put("userId", userid);
        params.put("classId", classIdString);
        params.put("jingdu", "");
        params.put("weidu", "");
        params.put("address", "");
        params.put("type", type);
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                SchoolDqqkBean c = JSON.parseObject(response, SchoolDqqkBean.class);
                String msg = c.getMsg();
                if (msg.equals("1")) {
                    ToastTools.showShort(SchoolQdActivity.this,"签到成功");
                }else if (msg.equals("0")) {
                    ToastTools.showShort(SchoolQdActivity.this,"签到异常");
                }else if (msg.equals("2")) {
                    ToastTools.showShort(SchoolQdActivity.this,"签到超时");
                }else if (msg.equals("3")) {
                    ToastTools.showShort(SchoolQdActivity.this,"已签到");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showShort(SchoolQdActivity.this,"网络异常，请稍后再试");
            }
        });
    }

    //上午签到: 0点到12点有效, 9点前为正常签到
    public void qdxssw(Qdqbbean qdqbbean){
        // Signed branch. Sign1Time is split on a space, and only the part after it is checked
        // against the windows. Example: a time part of 08:45:10 falls in both windows and gives
        // the green "已签到" look. A time of 10:20:00 falls only in the 0–12 window and gives the
        // yellow late look. A time after 12:00:00, or a value without a space, leaves the circle's
        // background and text as they were.
        if (qdqbbean.getIsSign1().equals("1")){
            rlBiao1.setVisibility(View.VISIBLE);
            rlSj1.setVisibility(View.VISIBLE);
            // Parsing only HH:mm:ss puts every value on the same base day, so only clock times are
            // compared.
            SimpleDateFormat sdft= new SimpleDateFormat("HH:mm:ss");
            String yxs = qdqbbean.getSign1Time();
            String [] yxsArr= yxs.split(" ");
            if (yxsArr.length>1) {
                String hm = yxsArr[1];
                boolean yxDate = false ;
                boolean swqd = false ;
                try {
                    // If parsing throws, both flags stay false and no style is applied.
                    yxDate = isEffectiveDate(sdft.parse(hm),sdft.parse("00:00:00"),sdft.parse("12:00:00"));
                    swqd = isEffectiveDate(sdft.parse(hm),sdft.parse("00:00:00"),sdft.parse("9:00:00"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (yxDate) {
                    if (swqd){
                        rlYuan1.setBackground(getResources().getDrawable(R.drawable.school_yuan__kxlv));
                        rlBiao1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sign_y));
                        rlZi1.setText("已签到");
                        rlZi1.setTextColor(getResources().getColor(R.color.black));
                        String[] sj = qdqbbean.getSign1Time().split(" ");
                        if (sj.length>1){
                            rlSj1.setText(sj[1]);
                        }
                    }else {
                        rlYuan1.setBackground(getResources().getDrawable(R.drawable.school_yuan__kxhuang));
                        rlBiao1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sign_n));
                        rlZi1.setText("迟到签到");
                        rlZi1.setTextColor(getResources().getColor(R.color.black));
                        String[] sj = qdqbbean.getSign1Time().split(" ");
                        if (sj.length>1){
                            rlSj1.setText(sj[1]);
                        }
                        rlSj1.setTextColor(getResources().getColor(R.color.black));
                    }
                }
            }
        }else {
            // Unsigned branch. The device's current clock time, not a server value, decides the
            // state.
            SimpleDateFormat sdft= new SimpleDateFormat("HH:mm:ss");
            Date d=new Date();
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // The full date-time is formatted and then split, so hm is the current HH:mm:ss part.
            String yxs = sdf.format(d) ;
            String [] yxsArr= yxs.split(" ");
            if (yxsArr.length>1) {
                String hm = yxsArr[1];
                boolean yxDate = false ;
                boolean swqd = false ;
                try {
                    yxDate = isEffectiveDate(sdft.parse(hm),sdft.parse("00:00:00"),sdft.parse("12:00:00"));
                    swqd = isEffectiveDate(sdft.parse(hm),sdft.parse("00:00:00"),sdft.parse("9:00:00"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Example: at 08:10:00 the state becomes 1, with a plain white-text circle showing
                // the current time. At 11:00:00 it becomes 2 with a yellow circle. At 15:00:00 it
                // becomes 3, with a grey "未签到" circle and the time hidden.
                if (yxDate) {
                    if (swqd){
                        swqdzt = 1 ;
                        rlYuan1.setBackground(getResources().getDrawable(R.drawable.school_yuan));
                        rlBiao1.setVisibility(View.GONE);
                        rlSj1.setVisibility(View.VISIBLE);
                        rlZi1.setText("签到");
                        rlZi1.setTextColor(getResources().getColor(R.color.white));
                        rlSj1.setTextColor(getResources().getColor(R.color.white));
                        rlSj1.setText(hm);
                    }else {
                        swqdzt = 2 ;
                        rlYuan1.setBackground(getResources().getDrawable(R.drawable.school_yuan_huang));
                        rlBiao1.setVisibility(View.GONE);
                        rlZi1.setText("签到");
                        rlZi1.setTextColor(getResources().getColor(R.color.white));
                        rlSj1.setTextColor(getResources().getColor(R.color.white));
                        rlSj1.setText(hm);
                        rlSj1.setVisibility(View.VISIBLE);
                    }
                }else {
                    swqdzt = 3  ;
                    rlYuan1.setBackground(getResources().getDrawable(R.drawable.school_yuan_hui));
                    rlBiao1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sign_y));
                    rlZi1.setText("未签到");
                    rlZi1.setTextColor(getResources().getColor(R.color.black));
                    // The time text is filled from Sign1Time, but the view is hidden just below,
                    // so it is not shown in this state.
                    String[] sj = qdqbbean.getSign1Time().split(" ");
                    if (sj.length>1){
                        rlSj1.setText(sj[1]);
                    }
                    rlBiao1.setVisibility(View.GONE);
                    rlSj1.setVisibility(View.GONE);
                }
            }
        }
    }

    //下午签到: 12点到18点有效, 14点前为正常签到
    public void qdxsxw(Qdqbbean qdqbbean){
        // Mirrors qdxssw for the afternoon, using the 12:00–18:00 and 12:00–14:00 windows. Because
        // the range is closed, a time of exactly 12:00:00 counts in both the morning and the
        // afternoon windows.
        if (qdqbbean.getIsSign2().equals("1")){
            rlBiao2.setVisibility(View.VISIBLE);
            rlSj2.setVisibility(View.VISIBLE);
            SimpleDateFormat sdft= new SimpleDateFormat("HH:mm:ss");
            // The window checks and the shown text read the afternoon's Sign2Time.
            String yxs = qdqbbean.getSign2Time();
            String [] yxsArr= yxs.split(" ");
            if (yxsArr.length>1){
                String hm = yxsArr[1];
                boolean yxDate = false ;
                boolean swqd = false ;
                try {
                    yxDate = isEffectiveDate(sdft.parse(hm),sdft.parse("12:00:00"),sdft.parse("18:00:00"));
                    swqd = isEffectiveDate(sdft.parse(hm),sdft.parse("12:00:00"),sdft.parse("14:00:00"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (yxDate) {
                    if (swqd){
                        rlYuan2.setBackground(getResources().getDrawable(R.drawable.school_yuan__kxlv));
                        rlBiao2.setImageDrawable(getResources().getDrawable(R.drawable.icon_sign_y));
                        rlZi2.setText("已签到");
                        rlZi2.setTextColor(getResources().getColor(R.color.black));
                        String[] sj = qdqbbean.getSign2Time().split(" ");
                        if (sj.length>1){
                            rlSj2.setText(sj[1]);
                        }
                    }else {
                        rlYuan2.setBackground(getResources().getDrawable(R.drawable.school_yuan__kxhuang));
                        rlBiao2.setImageDrawable(getResources().getDrawable(R.drawable.icon_sign_n));
                        rlZi2.setText("迟到签到");
                        rlZi2.setTextColor(getResources().getColor(R.color.black));
                        String[] sj = qdqbbean.getSign2Time().split(" ");
                        if (sj.length>1){
                            rlSj2.setText(sj[1]);
                        }
                        rlSj2.setTextColor(getResources().getColor(R.color.black));
                    }
                }
            }
        }else {
            // Example: at 13:30:00 xwqdzt becomes 1. At 16:00:00 it becomes 2. At 09:00:00 it
            // becomes 3, and the circle turns grey with its time hidden.
            SimpleDateFormat sdft= new SimpleDateFormat("HH:mm:ss");
            Date d=new Date();
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String yxs = sdf.format(d) ;
            String [] yxsArr= yxs.split(" ");
            if (yxsArr.length>1){
                String hm = yxsArr[1];
                boolean yxDate = false ;
                boolean swqd = false ;
                try {
                    yxDate = isEffectiveDate(sdft.parse(hm),sdft.parse("12:00:00"),sdft.parse("18:00:00"));
                    swqd = isEffectiveDate(sdft.parse(hm),sdft.parse("12:00:00"),sdft.parse("14:00:00"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (yxDate) {
                    if (swqd){
                        xwqdzt = 1 ;
                        rlYuan2.setBackground(getResources().getDrawable(R.drawable.school_yuan));
                        rlBiao2.setVisibility(View.GONE);
                        rlZi2.setText("签到");
                        rlZi2.setTextColor(getResources().getColor(R.color.white));
                        rlSj2.setTextColor(getResources().getColor(R.color.white));
                        rlSj2.setText(hm);
                        rlSj2.setVisibility(View.VISIBLE);
                    }else {
                        xwqdzt = 2 ;
                        rlYuan2.setBackground(getResources().getDrawable(R.drawable.school_yuan_huang));
                        rlBiao2.setVisibility(View.GONE);
                        rlZi2.setText("签到");
                        rlZi2.setTextColor(getResources().getColor(R.color.white));
                        rlSj2.setTextColor(getResources().getColor(R.color.white));
                        rlSj2.setText(hm);
                        rlSj2.setVisibility(View.VISIBLE);
                    }
                }else {
                    xwqdzt = 3 ;
                    rlYuan2.setBackground(getResources().getDrawable(R.drawable.school_yuan_hui));
                    rlBiao2.setImageDrawable(getResources().getDrawable(R.drawable.icon_sign_y));
                    rlZi2.setText("未签到");
                    rlZi2.setTextColor(getResources().getColor(R.color.black));
                    String[] sj = qdqbbean.getSign2Time().split(" ");
                    if (sj.length>1){
                        rlSj2.setText(sj[1]);
                    }
                    rlBiao2.setVisibility(View.GONE);
                    rlSj2.setVisibility(View.GONE);
                }
            }
        }
    }






    /**
     * Builds the wheel from class names in qdlist order, so a picked index points back at the same
     * qdlist entry.
     */
    public void onConstellationPicker() {
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < SchoolUserActivity.qdlist.size(); i++) {
            data.add(SchoolUserActivity.qdlist.get(i).getClassName());
        }
        SinglePicker picker = new SinglePicker<>(this, data);
        picker.setCanLoop(false);//不循环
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
        config.setColor(Color.BLUE);//线颜色
        config.setAlpha(120);//线透明度
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);
        picker.setSelectedIndex(7);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The index is valid for qdlist because the wheel data was built from it in order.
                // Reloading recalculates both circles for the new class.
                classIdString = SchoolUserActivity.qdlist.get(index).getClassID();
                selectYear.setText(item);
                getQdqk("");
            }
        });
        picker.show();
    }

}
