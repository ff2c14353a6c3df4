/*
 * An in-app web page with a back button and a share button. onCreate reads the extras, sets up the
 * title bar and WebView, then loads "Url". Links open in the same WebView, so the back button and
 * back key first step through the page history. Once there is no history left they close the
 * screen, and if "isFromMain" is set they open MainActivity first. Sharing builds a web card from
 * the title, address and picture and offers five platforms, and the result is shown as a toast.
 * The WebView is paused, resumed and destroyed along with the activity.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalia.precom.R;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.SystemBarTintManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.apache.commons.lang3.StringUtils;

/**
 * web浏览器 app内部显示网页 (启动页广告、首页专栏/轮播图的链接)
 * Extras: "Url" the page, "Title" / "PicUrl" the share data, "isFromMain" true when the splash
 * opened it (the splash finishes itself, so closing this page opens MainActivity).
 */
public class JumpTo1 extends Activity implements View.OnClickListener {

    private WebView wb;
    private RelativeLayout top_blck;// 返回
    private RelativeLayout top_img;// 分享
    private TextView tv_text;
    private String Url;
    private String Title;
    private String PicUrl;
    /**
     * Read in onCreate. startMain checks it, so it decides whether closing the page opens
     * MainActivity.
     */
    private boolean isFromMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jumpto1);
        // Colors the status bar before the layout is filled.
        TabColor(MC.titleColor);

        Intent intent = getIntent();
        Url = intent.getStringExtra("Url");
        Title = intent.getStringExtra("Title");
        PicUrl = intent.getStringExtra("PicUrl");
        // Only the splash passes it; the feeds open this page from inside MainActivity.
        isFromMain = intent.getBooleanExtra("isFromMain", false);

        initTitleBar();
        initWebView();
        wb.loadUrl(Url);
    }

    private void initTitleBar() {
        top_blck = (RelativeLayout) findViewById(R.id.top_blck);
        top_img = (RelativeLayout) findViewById(R.id.top_img);
        tv_text = (TextView) findViewById(R.id.tv_text);
        top_blck.setOnClickListener(this);
        top_img.setOnClickListener(this);
        // If Title is blank the layout's default text stays until the page reports its own title.
        if (StringUtils.isNotBlank(Title)) {
            tv_text.setText(Title);
        }
    }

    private void initWebView() {
        wb = (WebView) findViewById(R.id.jumpto_wv);
        WebSettings webSettings = wb.getSettings();
        // JavaScript, DOM storage and geolocation are turned on for the loaded pages.
        // LOAD_NO_CACHE fetches from the network each time.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 在UA中加入应用标识
        String ua = webSettings.getUserAgentString();
        // Every "Android" in the default user agent gets the app tag in front, so pages can tell
        // they run inside the app.
        webSettings.setUserAgentString(ua.replace("Android", "localnewsview Android"));
        wb.setLayerType(View.LAYER_TYPE_NONE, null);

        wb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Without a title from the caller the bar shows the page's own title.
                if (!StringUtils.isNotBlank(Title) && title != null) {
                    tv_text.setText(title);
                }
            }
        });
        // Links open inside this page, so the back key can walk the history.
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here keeps every navigation inside this
                // WebView and its history.
                view.loadUrl(url);
                return true;
            }
        });
    }

    // 设置状态栏颜色
    private void TabColor(int color) {
        // Asks for dark status-bar icons so they show on the colored bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // On KitKat and later the status bar turns translucent and a tint view is placed under it.
        // The color argument is a color resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);// 通知栏所需颜色
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves the other window flags as
            // they were.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_blck:
                goBack();
                break;
            case R.id.top_img:
                Share();
                break;
        }
    }

    /**
     * 网页能后退则后退，否则关闭页面
     */
    private void goBack() {
        // Steps back one page while the WebView has history, and only when none is left does the
        // screen close.
        if (wb.canGoBack()) {
            wb.goBack();
        } else {
            // MainActivity is started before finish, so when the splash opened this page the user
            // does not fall out of the app.
            startMain();
            finish();
        }
    }

    // 从启动页进入时 关闭后进入主页
    private void startMain() {
        if (isFromMain) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here and never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 分享
    private void Share() {
        // The title falls back from the caller's Title, to the page's current title, to the
        // address itself. Example: no Title and a blank page title make the share text the Url.
        String title = StringUtils.isNotBlank(Title) ? Title : wb.getTitle();
        if (!StringUtils.isNotBlank(title)) {
            title = Url;
        }
        // A missing picture address is passed as an empty string.
        UMWeb web = ShareUmWeb.get(this, Url, title, PicUrl == null ? "" : PicUrl);
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setCallback(shareListener).open();
    }

    /**
     * Only shows the outcome. The error toast adds the exception's message to the failure text.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(JumpTo1.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(JumpTo1.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(JumpTo1.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Pauses and resumes the WebView with the activity, so page scripts and media do not run
        // in the background.
        wb.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wb.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity finishes tearing down.
        wb.destroy();
        super.onDestroy();
    }
}
