/*
 * Shows a full-screen promotion image; a tap on it records an analytics event and opens a WeChat
 * mini program page. The launching Intent supplies the image address, the page path and the mini
 * program user name. onCreate loads the image, wires the back button and the status bar, and reads
 * the stored login user. onResume reads that user again, so each tap reports the latest id and
 * mobile. getSystemTime builds the event payload from the user before it sends the launch request.
 */
package com.solsalia.precom.activity.ouyalingjuan;

import android.annotation.SuppressLint;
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
import com.bumptech.glide.Glide;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.PhoneTools;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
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

public class QiangjuanActivity1 extends BaseActivity {
    private RelativeLayout btnBack;
    private TextView tvTitle;
    private Userinfo userinfo;
    private ImageView iv_hdxq1;
    private SharedPreferences sharedPreferences;
    DisplayImageOptions options;

    /**
     * onCreate overwrites this with the "path1" extra, so the default holds only until then; a
     * missing extra leaves it null.
     */
    private String path1 = "pages/coupon/SHCouponDetail/SHCouponDetail?storeCode=181&id=9249";
    private String path2 = "pages/coupon/SHCouponDetail/SHCouponDetail?storeCode=181&id=9248";
    private String bg = "";
    private String username = "";
    int aa = 0;

    /**
     * Payload for the analytics event; fastjson serializes it through its getters into the single
     * "context" value.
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

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiangjuan1);
        iv_hdxq1 = (ImageView) findViewById(R.id.iv_hdxq1);
        setNeedBackGesture(true);
        initTitleBar();
        TabColor(MC.titleColor);

        Intent intent = getIntent();
        path1 = intent.getStringExtra("path1");
        bg = intent.getStringExtra("bg");
        username = intent.getStringExtra("username");
        String bt = "";
        // Any address that contains "http" anywhere is loaded as it is; anything else, such as a
        // relative image path, goes through MyTools.getRequestURL first. The "bg" extra must be
        // present, because indexOf is called on it directly.
        if (bg.indexOf("http") != -1) {
            bt = bg;
        } else {
            bt = MyTools.getRequestURL(bg);
        }
        // centerCrop scales the image to fill the view and trims whatever overflows.
        Glide.with(this).load(bt).centerCrop().into(iv_hdxq1);
        options = Options.getListOptions_ouya();


        iv_hdxq1.setOnClickListener(new View.OnClickListener() {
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
        // Reads the login user again each time the screen returns, so a login made on another
        // screen is used by the next tap. A blank stored value leaves the previous userinfo in
        // place.
        getUser_2();
    }


    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void TabColor(int color) {


        // Lays out content under the status bar and asks for dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, the status bar becomes translucent and SystemBarTintManager
            // paints it with the given color resource.
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
        }
    }

    /**
     * Sets or clears only the translucent status bit, leaving the other window flags as they were,
     * and writes the attributes back so the change takes effect.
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
     * Logs the tap as an "activity_coupon" event and then opens the mini program page held in
     * path1.
     */
    private void getSystemTime() {
        String userid = "";
        String account = "";
        // Without a stored user, id and account stay empty; with one, a null mobile becomes the
        // text "null" through the concatenation below.
        if (userinfo != null) {
            userid = userinfo.getId() + "";
            account = userinfo.getMobile();
        }
        Map<String, String> map = new HashMap<String, String>();
        TimeBean timeBean = new TimeBean();
        timeBean.setUserid("" + userid);
        timeBean.setAccount("" + account);
        // Time is sent empty and the type and function are fixed, so events differ only by user
        // and device.
        timeBean.setTime("");
        timeBean.setType("50");
        timeBean.setFunction("示例商场活动");
        timeBean.setDeviceId(getDeviceId_2());

        map.put("context", JSON.toJSONString(timeBean));
        MobclickAgent.onEvent(this, "activity_coupon", map);

        String tt = path1;
        // A new API handle is made with the app id on every tap; userName comes from the
        // "username" extra read in onCreate.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username; // 填小程序原始id
        req.path = tt;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    private void getUser_2() {
        // The logged-in user is kept as JSON under "loginUser" in these preferences and is parsed
        // only when the value is non-blank.
        sharedPreferences = SPUtils.get(this);
        String res = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(res)) {
            userinfo = JSON.parseObject(res, Userinfo.class);
        }
    }

    /**
     * Returns the Android id, or an empty string when PhoneTools gives null, so the payload holds
     * no null here.
     */
    public String getDeviceId_2() {
        String deviceId = PhoneTools.getAndroidId(this);
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }
}
