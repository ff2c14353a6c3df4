/*
 * Shows a coupon campaign screen. A poster image goes into the banner view, and a click on the
 * banner or on the mini-program button checks the logged-in user before opening a coupon page in a
 * WeChat mini program. The cached login user is read from shared preferences in onCreate and again
 * in every onResume, so a user who has just logged in is seen by the next click. With no user, a
 * click opens Login. A user whose registration time lies strictly inside the fixed window triggers
 * getSystemTime, which fetches the server time, logs an analytics event with it and then launches
 * the mini program.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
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

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.RoundImageView2;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class QiangjuanActivity extends BaseActivity {

    private TextView tvTitle;
    private RelativeLayout btnBack;
    ImageView yhjToxcx;
    RoundImageView2 yhjHb;

    private Userinfo userinfo;
    private String path1 = "pages/coupon/SHCouponDetail/SHCouponDetail?storeCode=181&id=9249";
    private String path2 = "pages/coupon/SHCouponDetail/SHCouponDetail?storeCode=181&id=9248";
    DisplayImageOptions options;
    /**
     * Incremented once each time the success callback in getSystemTime sends a launch request.
     */
    int aa = 0;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiangjuan);
        ButterKnife.bind(this);
        setNeedBackGesture(true);//设置需要滑动退出
        initTitleBar();
        // Runs after setContentView, so the window and decor view already exist when the status
        // bar flags are changed.
        TabColor(MC.titleColor);
        options = Options.getListOptions_ouya();
        // The poster path is resolved against the request base URL, and options controls how the
        // loader caches and displays it.
        ImageLoader.getInstance().displayImage(MyTools.getRequestURL("/uploadfile/mall/android.jpg"), yhjHb, options);
        getUser_2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading here picks up a user saved by the Login screen that onClick opens when nobody
        // is logged in.
        getUser_2();
    }

    /**
     * Asks for layout behind the status bar with dark status icons. On API 19 and above it also
     * makes the bar translucent and paints the tint manager's view with the given colour resource.
     */
    private void TabColor(int skinId) {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明
            setTranslucentStatus(true);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(skinId);
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The edited attributes take effect only once they are written back to the window.
        win.setAttributes(winParams);
    }

    private void initTitleBar() {
        btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title is cleared, so the bar shows just the back button.
        tvTitle = (TextView) findViewById(R.id.tv_text);
        tvTitle.setText("");
    }

    /**
     * Both bound views call this through the view binding's debouncing listeners. The two cases
     * run the same eligibility check; the banner also shows the user's registration time in a
     * toast first.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yhj_toxcx:
                if (userinfo != null) {
                    long regTime = DateTools.dataToLong(userinfo.getRegtime());
                    long tt_startTime = DateTools.dataToLong("2023-12-08 00:00:00");
                    long tt_endTime = DateTools.dataToLong("2023-12-17 23:59:59");
                    // only users registered within the campaign period may claim the coupon
                    if ((regTime - tt_startTime) > 0 && (regTime - tt_endTime < 0)) {
                        getSystemTime();
                    } else {
                        ToastTools.showShort(this, "您不是新用户，无法领取优惠券");
                    }
                } else {
                    // With no cached user, the user is sent to log in, and onResume reloads the
                    // user on return.
                    startActivity(new Intent(this, Login.class));
                }
                break;
            case R.id.yhj_hb:
                if (userinfo != null) {
                    String regtime = userinfo.getRegtime();
                    ToastTools.showShort(this, "注册时间" + regtime);
                    long regTime = DateTools.dataToLong(regtime);
                    long tt_startTime = DateTools.dataToLong("2023-12-08 00:00:00");
                    long tt_endTime = DateTools.dataToLong("2023-12-17 23:59:59");
                    if ((regTime - tt_startTime) > 0 && (regTime - tt_endTime < 0)) {
                        getSystemTime();
                    } else {
                        ToastTools.showShort(this, "您不是新用户，无法领取优惠券");
                    }
                } else {
                    startActivity(new Intent(this, Login.class));
                }

                break;
        }
    }

    /**
     * Posts to the server-time endpoint and does everything else in the success callback. On
     * success it records the analytics event, then sends the mini program launch request. On
     * failure nothing happens and no page opens.
     */
    private void getSystemTime() {
        String[] path = new String[]{"pages/coupon/detail/detail?source=couponDetail&storeCode=181&id=100031959&actionid=13832",
                "pages/coupon/detail/detail?source=couponDetail&storeCode=181&id=100031967&actionid=13833",
                "pages/coupon/detail/detail?source=couponDetail&storeCode=181&id=100031968&actionid=13834",
                "pages/coupon/detail/detail?source=couponDetail&storeCode=181&id=100031969&actionid=13836",
                "pages/coupon/detail/detail?source=couponDetail&storeCode=181&id=100031970&actionid=13835",
                "pages/coupon/detail/detail?source=couponDetail&storeCode=181&id=100031971&actionid=13838",
                "pages/coupon/detail/detail?source=couponDetail&storeCode=181&id=100031972&actionid=13837",
        };
        RequestParams params = HttpUtil.getRequestParams();
        HttpUtil.post(MyTools.getRequestURL(getString(R.string.getSystemTime)), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The raw response body is used as the time string without any parsing; the
                // conversion uses the platform default charset.
                String responseData = new String(bytes);
                Map<String, String> map = new HashMap();
                TimeBean time = new TimeBean();
                time.setUserid(userinfo.getId() + "");
                time.setAccount(userinfo.getMobile() + "");
                time.setTime(responseData + "");
                time.setFunction("示例卖场活动");
                // The bean is stored as one JSON string under the "context" key, because the event
                // map holds only string values.
                map.put("context", JSON.toJSONString(time));
                MobclickAgent.onEvent(QiangjuanActivity.this, "activity_coupon", map); // 自定义点击统计

                // open the coupon page in the WeChat mini program
                String miniProgramPath = path[2];
                IWXAPI api = WXAPIFactory.createWXAPI(QiangjuanActivity.this, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                req.path = miniProgramPath;
                // Type 0 is the SDK's release-version mini program.
                req.miniprogramType = 0;
                api.sendReq(req);
                aa++;
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Holds the analytics payload. Fastjson serializes it through its getters, so userid, account,
     * time and function become the JSON keys.
     */
    class TimeBean {
        private String userid;
        private String account;
        private String time;
        private String function;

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
    }

    /**
     * Parses the "loginUser" JSON string into userinfo. When the stored string is blank, userinfo
     * keeps whatever it held before.
     */
    private void getUser_2() {
        sharedPreferences = SPUtils.get(this);
        String userjasn = sharedPreferences.getString("loginUser", "");// 若空参数则为“”空
        if (StringUtils.isNotBlank(userjasn)) {
            userinfo = JSON.parseObject(userjasn, Userinfo.class);
        }
    }
}
