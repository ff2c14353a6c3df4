/*
 * Shows one server page inside an in-app WebView. The path passed in the "Url" extra is turned by
 * MyTools.getSchoolRequestURL into newUrl, which is loaded in onCreate. Any link the page follows
 * is replaced by a reload of newUrl, so browsing never leaves that address. onPause swaps in a
 * blank page and sets paused, and onResume reloads newUrl only when that flag is set, so the first
 * resume after onCreate does not load the page twice.
 */
package com.solsalia.school.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solsalia.precom.R;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SystemBarTintManager;

//web浏览器app内部显示网页
public class SchoolJycfJumpTo extends Activity {

    ImageView ivBlack;
    private WebView wb;
    private String Url;
    String newUrl = "";
    private boolean paused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_jyfc_web);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Url = intent.getStringExtra("Url");
        // newUrl is computed once here and reused by the link override and by onResume.
        newUrl = MyTools.getSchoolRequestURL(Url);
        wb = (WebView) findViewById(R.id.jumpto_wv);
        WebSettings webSettings = wb.getSettings();
        //设置是否允许WebView使用File协议
        webSettings.setAllowFileAccess(true);
        //设置页面自适应
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
        webSettings.setSupportMultipleWindows(false);
        //设置网络缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //设置启用或禁用缓存访问方式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存
        webSettings.setJavaScriptEnabled(true);
        // The stock user agent is read first so the marker can be placed before every "Android" in
        // it. For example, "(Linux; Android 9)" becomes "(Linux; localnewsview Android 9)".
        String ua = wb.getSettings().getUserAgentString();
        wb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wb.getSettings().setUserAgentString(ua.replace("Android", "localnewsview Android"));
        wb.setLayerType(View.LAYER_TYPE_NONE, null);
        // Of the three layer-type calls, this last one decides the result: software rendering.
        wb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The initial scale is given in percent, so 1 asks for the smallest zoom the WebView
        // allows.
        wb.setInitialScale(1);
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link, whatever its target, loads newUrl instead, and returning true tells
                // the WebView that the navigation has been handled here.
                view.loadUrl(newUrl);
                return true;
            }
        });
        wb.loadUrl(newUrl);

    }


    //根据App页面布局设置对应的系统状态栏颜色
    private void TabColor(int color) {
        // Below KitKat nothing changes. From KitKat on, the status bar is made translucent and
        // tinted with the given color resource.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);//通知栏所需颜色
        }
    }

    // 设置状态栏透明
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is set or cleared, so other window flags stay intact
            // until setAttributes applies the change.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onPause() {
        // Loading about:blank unloads the page while the activity is hidden, and paused tells
        // onResume to load newUrl again.
        wb.loadUrl("about:blank");
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            wb.loadUrl(newUrl);
        }
    }

    /**
     * Closes this screen and returns to the previous activity.
     */
    public void onViewClicked() {
        finish();
    }
}
