/*
 * Shows the "我的" tab. The header comes from the stored user, the red dot beside messages from a
 * server count, and the weather from a one-shot AMap fix followed by a live-weather query for that
 * city. onResume rebuilds the header first and then asks for the unread count, because the count
 * request needs the customer that getDate sets. Every tap goes through onViewClicked. Entries that
 * need an account use openForUser, which sends a guest to Login with request 7; a successful login
 * is redrawn in onActivityResult. Back has to be pressed twice within two seconds to close the
 * tab's activity.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.clh.ClhMainActivity;
import com.solsalia.precom.activity.mine.CollectionFragmentActivity;
import com.solsalia.precom.activity.msg.MsgActivity;
import com.solsalia.precom.activity.wb.WbFragmentActivity;
import com.solsalia.precom.activity.yqm.YqmFragmentActivity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.weatherUtil;
import com.solsalia.school.activity.SchoolLoginActivity;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 我的 (MainActivity TAB4): 登录头部(头像、昵称、积分、签到)、天气、消息、设置和各个功能入口
 */
public class UserActivity_new extends Activity implements WeatherSearch.OnWeatherSearchListener {

    @BindView(R.id.iv_tq)
    ImageView ivTq;
    @BindView(R.id.tv_tq)
    TextView tvTq;
    @BindView(R.id.ll_userlogin)
    LinearLayout llUserlogin;
    @BindView(R.id.iv_photo)
    ImageView ivphoto;
    @BindView(R.id.tv_qd)
    TextView tvQd;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.tv_xx)
    TextView tvXx;
    @BindView(R.id.tv_sz)
    TextView tvSz;
    @BindView(R.id.rl_jfsc)
    RelativeLayout rlJfsc;
    @BindView(R.id.rl_jfrw)
    RelativeLayout rlJfrw;
    @BindView(R.id.rl_wddy)
    RelativeLayout rlWddy;
    @BindView(R.id.rl_wdsc)
    RelativeLayout rlWdsc;
    @BindView(R.id.rl_wdls)
    RelativeLayout rlWdls;
    @BindView(R.id.rl_wdwb)
    RelativeLayout rlWdwb;
    @BindView(R.id.rl_xyrk)
    RelativeLayout rlXyrk;
    @BindView(R.id.rl_ktrk)
    RelativeLayout rlKtrk;
    @BindView(R.id.rl_yqm)
    RelativeLayout rlYqm;
    @BindView(R.id.rl_huodong)
    RelativeLayout rlHuodong;
    @BindView(R.id.rl_cailianhao)
    RelativeLayout rlCailianhao;
    /**
     * The unread dot. getRemindNum shows it, while a logged-out header and opening the messages
     * screen hide it.
     */
    @BindView(R.id.iv_dian)
    ImageView ivDian;
    @BindView(R.id.iv_sm)
    ImageView ivSm;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.ll_m1)
    LinearLayout llM1;
    @BindView(R.id.rl_m1)
    RelativeLayout rlM1;
    @BindView(R.id.ll_m3)
    LinearLayout llM3;
    @BindView(R.id.ll_m2)
    LinearLayout llM2;
    @BindView(R.id.iv_qdy)
    ImageView ivQdy;
    @BindView(R.id.rl_qdy)
    RelativeLayout rlQdy;
    @BindView(R.id.iv_jifen)
    ImageView ivJifen;
    @BindView(R.id.iv_xyx)
    ImageView ivXyx;
    @BindView(R.id.rl_xyx)
    RelativeLayout rlXyx;
    @BindView(R.id.rl_jb)
    RelativeLayout rlJb;
    @BindView(R.id.ll_ztl)
    LinearLayout llZtl;
    /**
     * Holds the located city name; tapping it, like tapping the weather, starts a new location
     * fix.
     */
    @BindView(R.id.tv_cs)
    TextView tvCs;
    @BindView(R.id.ll_m5)
    LinearLayout llM5;

    private Context context;
    /**
     * Set by getDate from the stored login, null for a guest. getRemindNum reads it, so getDate
     * has to run first.
     */
    private Userinfo customer;
    /**
     * Time of the last Back press that showed the exit hint. It starts at 0, so the first press
     * always just shows the hint.
     */
    private long mExitTime;
    /**
     * Created in onCreate with a one-shot option, reused by each refresh tap and released in
     * onDestroy.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_new);
        ButterKnife.bind(this);
        context = this;
        // Sets the full-screen layout flags and tints the status bar before the placeholder below
        // is sized, so the header is drawn under the bar.
        TabColor(MC.titleColor);
        // Welcome.toph is a static set when Welcome creates itself; if that has not happened in
        // this process, it is still 0 and the placeholder gets zero height.
        Welcome.setStatusBarLocation(llZtl, Welcome.toph);
        initLbs();
    }

    private void TabColor(int resId) {
        // Lets the content run under the status bar and asks for dark status icons on light
        // backgrounds.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Below KitKat only the flags above apply, and the bar keeps the system colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(resId);//通知栏所需颜色
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // The translucent bit is set or cleared alone with bit operations, so other window flags
        // are kept.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login, logout and profile edits all happen on other screens and end up in the stored
        // user, so the header is rebuilt from it every time the tab comes back.
        getDate();
        // Runs after getDate, which has just set or cleared customer; for a guest it returns
        // without a request.
        getRemindNum();
    }

    /******
     * 获取登录数据 并显示头部
     * ********/
    private void getDate() {
        customer = MC.getLoginCustomer(context);
        if (customer == null) {
            // 退出登录后恢复未登录的显示
            ivphoto.setImageDrawable(getResources().getDrawable(R.drawable.user_boy));
            tvName.setText("亲！你还没有登录喔~");
            // Hides the points row and the unread dot, which belong to the last signed-in user.
            llLogin.setVisibility(View.GONE);
            ivDian.setVisibility(View.GONE);
            return;
        }
        llLogin.setVisibility(View.VISIBLE);
        // The points shown here are also what the shop entry passes on as "jf".
        tvJifen.setText(String.valueOf(customer.getBpnum()));
        if (StringUtils.isNotBlank(customer.getUsername())) {
            tvName.setText(customer.getUsername());
        } else {
            tvName.setText("您还没有取名字喔~");
        }
        String head = customer.getHeadimg();
        if (StringUtils.isNotBlank(head)) {
            // 判断是否包含 http, 否则是服务器上的相对路径
            if (head.indexOf("http") != -1) {
                imageLoader.displayImage(head, ivphoto);
            } else {
                // A relative path is turned into a full URL by MyTools.getRequestURL, e.g.
                // "/upload/h.jpg" becomes the server base plus that path.
                imageLoader.displayImage(MyTools.getRequestURL(head), ivphoto);
            }
        } else {
            ivphoto.setImageDrawable(getResources().getDrawable(R.drawable.user_boy));
        }
    }

    /**
     * 获取提醒数量, 有未读消息时在消息旁显示红点
     */
    private void getRemindNum() {
        // A guest has no messages to count, so no request is sent and the dot stays hidden by
        // getDate.
        if (customer == null) {
            return;
        }
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getRemindNum));
        params.put("userid", customer.getId());
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The body is a bare number and is trimmed before parsing, e.g. "3\n" gives 3 and
                // shows the dot, while "0" hides it.
                int num = Integer.parseInt(new String(response).trim());
                ivDian.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Every bound click lands here. Entries that belong to the user send a guest to Login first
     * (request 7, answered with resultCode 7).
     */
    @OnClick({R.id.iv_tq, R.id.tv_tq, R.id.ll_userlogin, R.id.iv_photo, R.id.tv_qd, R.id.tv_xx, R.id.tv_sz,
            R.id.rl_jfsc, R.id.rl_jfrw, R.id.rl_wddy, R.id.rl_wdsc, R.id.rl_wdls, R.id.rl_wdwb, R.id.rl_xyrk,
            R.id.rl_ktrk, R.id.rl_yqm, R.id.rl_huodong, R.id.rl_cailianhao, R.id.iv_sm, R.id.iv_xyx, R.id.rl_jb,
            R.id.tv_cs})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_tq:
            case R.id.tv_tq:
            case R.id.tv_cs:
                // 重新定位 刷新天气
                locationClient.startLocation();
                break;
            case R.id.ll_userlogin:
            case R.id.iv_photo:
                // The login state is re-checked through MyTools.isLogin here rather than through
                // customer.
                if (MyTools.isLogin(context)) {
                    open(UserInfoActivity.class);
                } else {
                    toLogin();
                }
                break;
            case R.id.tv_qd:// 签到
            case R.id.rl_jfrw:// 积分任务
                open(SignActivity.class);
                break;
            case R.id.rl_jfsc:// 积分商城
                Intent intent = new Intent(context, ShopListActivity.class);
                // Passes the points exactly as displayed; for a guest that is whatever text the
                // view holds.
                intent.putExtra("jf", tvJifen.getText().toString());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.tv_xx:// 消息
                if (MyTools.isLogin(context)) {
                    // The dot is hidden before the messages screen opens; the next resume asks the
                    // server again and may show it once more.
                    ivDian.setVisibility(View.GONE);
                    open(MsgActivity.class);
                } else {
                    toLogin();
                }
                break;
            case R.id.tv_sz:// 设置
                open(Setting.class);
                break;
            case R.id.rl_wddy:// 我的订阅
                openForUser(ColumnIntoActivity.class);
                break;
            case R.id.rl_wdsc:// 我的收藏
                openForUser(CollectionFragmentActivity.class);
                break;
            case R.id.rl_wdwb:// 我的问吧
                openForUser(WbFragmentActivity.class);
                break;
            case R.id.rl_yqm:// 邀请码
                openForUser(YqmFragmentActivity.class);
                break;
            case R.id.rl_xyrk:// 学苑入口
                open(SchoolLoginActivity.class);
                break;
            case R.id.rl_huodong:// 活动
                open(StretchActivity.class);
                break;
            case R.id.rl_cailianhao:// 彩练号
                open(ClhMainActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the screen with the slide-in animation used across the app; open, openForUser and
     * toLogin all end here or at Login.
     */
    private void open(Class<?> cls) {
        startActivity(new Intent(context, cls));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Guests go to Login instead; after logging in they have to tap the entry again.
     */
    private void openForUser(Class<?> cls) {
        if (MyTools.isLogin(context)) {
            open(cls);
        } else {
            toLogin();
        }
    }

    private void toLogin() {
        // Request code 7, and the same value is expected back as the resultCode in
        // onActivityResult.
        startActivityForResult(new Intent(context, Login.class), 7);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login hands the user back as JSON under "data" and has already stored it; the header is
        // redrawn from the stored user.
        if (resultCode == 7 && data != null) {
            // Redraws the header from the stored user. onResume follows this callback and redraws
            // again, also fetching the unread count.
            getDate();
            if (customer != null) {
                // customer can still be null if nothing was stored, in which case no welcome is
                // shown.
                T.showShort(context, customer.getUsername() + "  欢迎您登录彩练客户端");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with mExitTime 0, a press at any time shows the hint and records the time;
            // a second press 1500 ms later is within 2000 ms and finishes.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The Menu key is consumed and does nothing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 定位一次 取得城市后查询实况天气
     */
    private void initLbs() {
        // Created once per activity. Each startLocation call on it yields one fix because of the
        // once-location option.
        locationClient = new AMapLocationClient(context);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // Error code 0 means the fix succeeded; on any other code the city and weather
                // shown before are kept.
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    tvCs.setText(amapLocation.getCity());
                    getWeather(amapLocation.getCity());
                }
            }
        });
        locationClient.startLocation();
    }

    private void getWeather(String cityName) {
        // Asks only for live weather, so results arrive in onWeatherLiveSearched.
        WeatherSearchQuery mquery = new WeatherSearchQuery(cityName, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        WeatherSearch mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn();
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        // 1000 是查询成功
        if (rCode == 1000 && weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
            LocalWeatherLive weatherlive = weatherLiveResult.getLiveResult();
            // weatherUtil.Getweather maps the weather description to a drawable resource id for
            // the icon.
            ivTq.setImageDrawable(getResources().getDrawable(weatherUtil.Getweather(weatherlive.getWeather())));
            tvTq.setText(weatherlive.getWeather() + " " + weatherlive.getTemperature() + "℃");
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult forecastResult, int rCode) {
        // only the live weather is shown
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created in onCreate, which is never null by this point.
        locationClient.onDestroy();
    }
}
