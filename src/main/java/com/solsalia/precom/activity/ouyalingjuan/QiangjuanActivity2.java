/*
 * Shows a fixed promotion page; a tap on its image records an analytics event and opens a WeChat
 * mini program coupon page. Unlike QiangjuanActivity1, it reads nothing from the Intent: the
 * layout supplies the image, the page comes from path2 and the mini program user name is a
 * constant. The stored login user is read in onCreate and again in onResume, so each tap reports
 * the current id and mobile.
 */
package com.solsalia.precom.activity.ouyalingjuan;

import android.annotation.SuppressLint;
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
import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.PhoneTools;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class QiangjuanActivity2 extends BaseActivity {
    private RelativeLayout btnBack;
    private TextView tvTitle;
    private Userinfo userinfo;
    private ImageView iv_hdxq2;
    private SharedPreferences sharedPreferences;
    DisplayImageOptions options;
    private String path1 = "pages/coupon/SHCouponDetail/SHCouponDetail?storeCode=181&id=9249";
    /**
     * The page path sent on each tap, a coupon detail page with a store code and an id in its
     * query.
     */
    private String path2 = "pages/coupon/SHCouponDetail/SHCouponDetail?storeCode=181&id=9248";
    int aa = 0;

    /**
     * Event payload that fastjson turns into JSON through the getters and sends as the "context"
     * value.
     */
    class TimeBean {
        private String account;
        private String time;
        private String function;
        private String type;
        private String deviceId;
        private String userid;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getFunction() {
            return function;
        }

        public void setFunction(String function) {
            this.function = function;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiangjuan2);
        iv_hdxq2 = (ImageView) findViewById(R.id.iv_hdxq2);
        setNeedBackGesture(true);
        initTitleBar();
        TabColor(MC.titleColor);
        options = Options.getListOptions_ouya();


        // Each tap logs one event and sends one launch request, so repeated taps repeat both.
        iv_hdxq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getSystemTime();
            }
        });
        getUser_2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a login made while this screen was hidden; a blank stored value keeps the
        // earlier user.
        getUser_2();
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void TabColor(int color) {


        // Draws under the status bar with dark icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Before KitKat only the flags above apply; from KitKat on, the bar is made translucent
        // and tinted with the color resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
        }
    }

    /**
     * Toggles FLAG_TRANSLUCENT_STATUS with a bit mask so the other window flags keep their values,
     * then writes the attributes back.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * The back area closes the screen, and the title text is cleared.
     */
    private void initTitleBar() {
        btnBack = findViewById(R.id.top_blck);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle = findViewById(R.id.tv_text);
        tvTitle.setText("");
    }

    /**
     * Builds the analytics payload, logs it as "activity_coupon", then launches the mini program
     * at path2.
     */
    private void getSystemTime() {
        String userid = "";
        String account = "";
        // A missing user leaves both fields empty; a user with a null mobile reports the text
        // "null" after concatenation.
        if (userinfo != null) {
            userid = userinfo.getId() + "";
            account = userinfo.getMobile();
        }
        Map<String, String> map = new HashMap<String, String>();
        TimeBean timeBean = new TimeBean();
        timeBean.setUserid("" + userid);
        timeBean.setAccount("" + account);
        // Time is sent empty, and the type and function are constants.
        timeBean.setTime("");
        timeBean.setType("50");
        timeBean.setFunction("示例商场活动");
        timeBean.setDeviceId(getDeviceId_2());

        map.put("context", JSON.toJSONString(timeBean));
        MobclickAgent.onEvent(this, "activity_coupon", map);
        String tt = path2;
        // A new API handle is made with the app id on every tap, and the request asks for the
        // release build of the mini program.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINIPROGRAM_ID"; // 填小程序原始id
        req.path = tt;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    private void getUser_2() {
        sharedPreferences = SPUtils.get(this);
        // The login user is stored as JSON under "loginUser" and is parsed only when the value is
        // non-blank.
        String res = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(res)) {
            userinfo = JSON.parseObject(res, Userinfo.class);
        }
    }

    /**
     * Never returns null: a null Android id becomes an empty string.
     */
    public String getDeviceId_2() {
        String deviceId = PhoneTools.getAndroidId(this);
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }
}
