/*
 * Shows a web page in the com.tencent.smtt WebView and adds the stored login user's id and sn to
 * its URL when a user is found. onCreate tints the status bar, configures the WebView and reads
 * the user from shared preferences with getUser_2. Only then does it build and load the URL, since
 * the query depends on that user. onResume and onPause pass the lifecycle on to the WebView and to
 * MobclickAgent page tracking.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;

public class SignActivity extends BaseActivity implements View.OnClickListener{

    private SharedPreferences sharedPreferences;
    private Context context;
    private int TitleBarColor = R.color.white;

    WebView webView;
    RelativeLayout top_blck;
    TextView tv_text;
    /**
     * Login user parsed from the "loginUser" preference; stays null when none is stored.
     */
    Userinfo customer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        TabColor(TitleBarColor);
        context = this;

        initTitleBar();
        getUser_2();
        getContentThread();
    }
    /**
     * Besides finding the header and the WebView, sets the title and configures the WebView.
     * JavaScript and DOM storage are turned on, zoom comes with built-in controls, and
     * LOAD_NO_CACHE sends each load to the network.
     */
    private void initTitleBar(){
        top_blck = (RelativeLayout) findViewById(R.id.top_blck);
        tv_text= (TextView) findViewById(R.id.tv_text);
        top_blck.setOnClickListener(this);
        webView= (WebView) findViewById(R.id.web);
        tv_text.setText("积分任务");
        //设置webView属性
        WebSettings webSettings = webView.getSettings();
        //支持JS
        webSettings.setJavaScriptEnabled(true);
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //页面小部件与webview适应
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //支持缩放
        webSettings.setSupportZoom(true);
        //启用内置缩放控件
        webSettings.setBuiltInZoomControls(true);
        //适应
        webSettings.setUseWideViewPort(true);
        //不支持多窗口
        webSettings.setSupportMultipleWindows(false);
        //启用应用缓存
        webSettings.setAppCacheEnabled(true);
        //启用dom
        webSettings.setDomStorageEnabled(true);
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        //设置缓存大小
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        //支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //不使用缓存，只从网络上取数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //修改UserAgent
        String userAgent = webView.getSettings().getUserAgentString();
        // String.replace changes every "Android" in the default user agent; for example, "Linux;
        // Android 10" becomes "Linux; localnewsview Android 10".
        String newUserAgent = userAgent.replace("Android", "localnewsview Android");
        webView.getSettings().setUserAgentString(newUserAgent);

        webView.setLayerType(View.LAYER_TYPE_NONE, null);

        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Same status bar handling as ShopListActivity: dark icons and a layout under the bar. On
     * KitKat and later, the bar is also made translucent and tinted with the white resource passed
     * from onCreate.
     */
    private void TabColor(int TitleBarColor) {
        //布局延伸到状态栏下，状态栏使用深色图标
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //4.4版本以上全透明状态栏实现(4.4以下SDK不存在此api)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(TitleBarColor);//通知栏所需颜色
        }
    }
    /**
     * Sets or clears the translucent-status flag in the window attributes and writes them back so
     * the window applies it.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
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
     * Reads the "loginUser" JSON from the preferences returned by SPUtils.get. A blank or missing
     * value leaves customer unchanged, so it stays null before any login and keeps its last value
     * otherwise.
     */
    private void getUser_2() {
        sharedPreferences = SPUtils.get(context);
        String result = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(result)) {
            customer = JSON.parseObject(result, Userinfo.class);
        }
    }
    private void getContentThread() {
        String str = MyTools.getRequestURL(getString(R.string.html));
        // The page signs in the logged-in user read in getUser_2, so it is told who that is.
        if (customer != null) {
            // For example, a user with id 12 and sn "ab" turns the base URL into base +
            // "?userid=12&sn=ab"; with no user, the bare URL is loaded.
            str = str + "?userid=" + customer.getId() + "&sn=" + customer.getSn();
        }
        // Loads an empty document first, which blanks the view before the real URL starts loading.
        webView.loadData("", "text/html", null);
        webView.loadUrl(str);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_blck:
                finish();
                break;
        }
    }
    /**
     * Resumes the WebView and starts page tracking under "积分规则", then getUser_2 rereads the stored
     * user into customer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        MobclickAgent.onPageStart("积分规则");
        MobclickAgent.onResume(this);
        getUser_2();
    }
    /**
     * Mirrors onResume: pauses the WebView and ends the same tracked page name, so each start is
     * paired with an end.
     */
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        MobclickAgent.onPageEnd("积分规则");
        MobclickAgent.onPause(this);
    }
}
