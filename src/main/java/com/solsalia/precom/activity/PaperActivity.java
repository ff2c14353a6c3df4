/*
 * Shows the e-paper page in a full-screen WebView, with a reload button, a back button that
 * returns to the Welcome screen, and a share button. onCreate builds the views, initWebView sets
 * up the WebView, its storage and the JavaScript bridge, and getContentThread starts loading and
 * installs the page callbacks. Each page finish stores the page's URL and title in ShareUrl and
 * ShareTitle, and Share later reads them. The bridge reads currentPageUrl, written in
 * onPageStarted, so that it only answers pages whose host matches the paper address. A login
 * started from the page is reported back to the page through onActivityResult.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalia.precom.R;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.PhoneTools;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.apache.commons.lang3.StringUtils;

public class PaperActivity extends Activity implements View.OnClickListener {

    private WebView wb;
    private boolean isFromMain;
    private ImageView iv_img;
    private RelativeLayout top_blck;
    private TextView tv_text;
    private long mExitTime;
    /**
     * Start address of the paper; its host is also the reference that isPaperPage compares page
     * hosts against.
     */
    private String Url = MyTools.getRequestURL("/pad/paper/layout");
    /**
     * Volatile because the JavaScript bridge methods read it off the UI thread, while
     * onPageStarted writes it on the UI thread.
     */
    private volatile String currentPageUrl;
    RelativeLayout relativeLayout;// 分享 按钮
    RelativeLayout backLayout;// 返回按钮

    private RelativeLayout top_img;
    private RelativeLayout top_img1;
    private int TitleBarColor = R.color.main;
    View view;
    private Dialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(view = View.inflate(this, R.layout.activity_paper, null));
        top_img1 = (RelativeLayout) findViewById(R.id.top_img1);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        initWebView();
        // initWebView must run first, since it finds wb and builds progressDialog, and
        // getContentThread uses both.
        getContentThread(Url);

        // 状态栏使用深色图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        top_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passing true clears the disk cache as well as memory, so the reload fetches the
                // layout again instead of serving the cached copy.
                wb.clearCache(true);
                wb.reload();
            }
        });
        SetImg.setImage(iv_img);
    }

    private void initWebView() {

        relativeLayout = (RelativeLayout) findViewById(R.id.top_img);
        relativeLayout.setOnClickListener(this);

        backLayout = (RelativeLayout) findViewById(R.id.top_back);
        backLayout.setOnClickListener(this);

        // One loading dialog is shared by all page loads: onPageStarted shows it and
        // onPageFinished dismisses it; being cancelable lets the user close it while a load hangs.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);   //透明
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("正在加载中");

        wb = (WebView) findViewById(R.id.jumpto_wv);
        WebSettings ws = wb.getSettings();
        ws.setJavaScriptEnabled(true);  //设置支持js
        ws.setJavaScriptCanOpenWindowsAutomatically(true);  //设置允许JS弹窗
        ws.setAllowFileAccess(true);  //设置可以访问文件
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //支持内容重新布局
        ws.setSupportZoom(true);  //支持缩放
        ws.setBuiltInZoomControls(true);  //启用内置缩放装置
        ws.setUseWideViewPort(true);
        ws.setSupportMultipleWindows(false);  //多窗口
        ws.setAppCacheEnabled(true);  //设置支持离线缓存

        ws.setDomStorageEnabled(true);
        ws.setGeolocationEnabled(true);  //启用地理定位
        ws.setAppCacheMaxSize(Long.MAX_VALUE);

        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
        wb.setLayerType(View.LAYER_TYPE_NONE, null);


        // 得到设置属性
        WebSettings settings = wb.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        // The database and app-cache storage both live under the app's private files directory, in
        // the "dzb" subfolder.
        String cacheDirPath = getFilesDir().getAbsolutePath()+"/dzb/";
        Log.e("aaa", "cacheDirPath="+cacheDirPath);
        //设置数据库缓存路径
        settings.setDatabasePath(cacheDirPath);
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);
        wb.setWebChromeClient(new WebChromeClient());
        // Pages reach this bridge as the JavaScript object "imagelistener"; only the methods
        // marked @JavascriptInterface are callable from script.
        wb.addJavascriptInterface(new jsInterfaceNewsdetail(PaperActivity.this), "imagelistener");

        // 改变 WebView 浏览器 user Agent
        String agent = wb.getSettings().getUserAgentString();
        // Inserts the token before "Android", so "... Android 10 ..." becomes "... localnewsview
        // Android 10 ...", which the page can use to detect the app.
        wb.getSettings().setUserAgentString(agent.replace("Android", "localnewsview Android"));

    }

    /**
     * 全透化
     *
     * @param on
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Setting or clearing only the translucent-status bit leaves all other window flags
            // unchanged.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

    }

    // 监听 顶部功能标题栏按钮
    View.OnClickListener OnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Routes top-bar clicks by view id; both back ids return to the Welcome screen and
            // then close this activity.
            switch (v.getId()) {

                case R.id.top_blck:
                    startMain(); //主页
                    finish();
                    break;

                case R.id.top_back:
                    startMain(); //主页
                    finish();
                    break;

                case R.id.top_img:
                    Share(); // 分享
                    break;


            }

        }
    };

    // 加载页面并设置页面回调
    private void getContentThread(String url) {

            wb.loadUrl(url);
            // The client is installed right after loadUrl in the same call, while still on the UI
            // thread.
            wb.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link opens in this same WebView and returning true stops the system
                    // from handing it to an outside browser, so currentPageUrl always tracks what
                    // this view shows.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    //WebView 加载完成后 查看网页Title
                    ShareUrl = wb.getUrl();
                    ShareTitle = wb.getTitle();
                    // Message 110 makes the handler fill in a fallback ShareUrl when the finished
                    // page gave none.
                    Message msg2 = handler.obtainMessage(110);
                    handler.sendMessage(msg2);
                    progressDialog.dismiss();

                }

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    // Written before the new page's scripts run, so the bridge host check applies
                    // to the page that is now loading.
                    currentPageUrl = url;
                    view.getSettings().setJavaScriptEnabled(true); // 允许js运行
                    progressDialog.show();
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

            });

    }

    @Override
    protected void onPause() {
        // Analytics session tracking is paired with the lifecycle: pause here and resume in
        // onResume.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (110 == msg.what) {
                // 判断是否存在
                if (ShareUrl == null || ShareUrl.trim().length() == 0) {
                    // Fallback share address, used when the WebView reports no URL or only
                    // whitespace.
                    ShareUrl = "http://epaper-share.example/pad/paper/layout";
                }
                if (ShareTitle != null && ShareTitle.trim().length() != 0) {
                    String title = ShareTitle;
                }

            }
        }

        ;
    };

    // 返回
    private void startMain() {
        // REORDER_TO_FRONT brings an existing Welcome instance forward instead of stacking a new
        // one, and the slide animation replaces the default transition.
        Intent mainIntent = new Intent(this, Welcome.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key always leaves the page for Welcome rather than stepping back through
        // WebView history; the event is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startMain();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onClick(View v) {
        // Listener for the top back and share buttons registered in initWebView.
        switch (v.getId()) {

            case R.id.top_back:
                startMain(); //主页
                finish();
                break;

            case R.id.top_img:
                Share(); // 分享
                break;


        }


    }

    private String ShareUrl;
    private String ShareTitle;

    private boolean isPaperPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        // Hosts are compared case-insensitively, so "HOST" matches "host"; a URL with no host,
        // such as a file or data URL, gives null and the result is false.
        String host = Uri.parse(pageUrl).getHost();
        String paperHost = Uri.parse(Url).getHost();
        return host != null && paperHost != null && host.equalsIgnoreCase(paperHost);
    }

    private void Share() {

        // 判断是否存在
        if (ShareUrl == null || ShareUrl.trim().length() == 0) {
            ShareUrl = "http://epaper-share.example/pad/paper/layout";
        }


        // A blank or missing page title falls back to a fixed app title.
        String title = (ShareTitle == null || ShareTitle.trim().length() == 0) ? "星河资讯" : ShareTitle;

        if (title.equals("北辰晨刊")) {
            String[] str_Url = ShareUrl.split("/");
            int i = str_Url.length;
            if (str_Url.length > 7) {
                String date = str_Url[6].substring(0, 4) + "-" + str_Url[6].substring(4, str_Url[6].length()) + "-" + str_Url[7];
                title += " " + date;
            }
        }

        StringBuffer content = MyTools.getStringBuffer();

        // The share card carries the resolved URL, title and a fixed description; the share sheet
        // offers only the five platforms listed.
        UMWeb web = new UMWeb(ShareUrl);
        web.setTitle(title);//标题
        web.setDescription("北辰晨刊电子版");//描述


        new ShareAction(PaperActivity.this).withMedia(web).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setCallback(shareListener).open();
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Share callbacks report each outcome to the user as a long toast, and failures
            // include the error message.
            Toast.makeText(PaperActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PaperActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("失败", "失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PaperActivity.this, "取消分享", Toast.LENGTH_LONG).show();

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked; the Login screen must return code 7 for the page's
        // LoginResult function to be called.
        if (resultCode == 7) {
            wb.evaluateJavascript("javascript:LoginResult()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }

    }

    /**
     * Bridge object exposed to page scripts; its methods run on a WebView background thread, not
     * the UI thread.
     */
    class jsInterfaceNewsdetail {

        Userinfo customer;
        NewsTop news;
        NewsTop news2;
        /**
         * 保存在数据库中的用户数据
         */
        private SharedPreferences sharedPreferences;
        private Context context;
        private String title = "";
        private String text = "";
        private String url = "http://localnews.example/";
        private String imgUrl = "";

        public jsInterfaceNewsdetail(Context context) {
            this.context = context;
        }

        public jsInterfaceNewsdetail(Context context, NewsTop news) {
            this.context = context;
            this.news = news;
        }


        @JavascriptInterface
        public String getLoginUser() {
            // Returns the stored login string only to pages on the paper host, and an empty string
            // for other hosts, when no user is stored, or when the value is blank.
            if (!isPaperPage(currentPageUrl)) {
                return "";
            }
            sharedPreferences = SPUtils.get(context);
            String loginUser = sharedPreferences.getString("loginUser", "");    //获取用户信息
            if (StringUtils.isNotBlank(loginUser)) {
                return loginUser;
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public void toLogin(){
            Intent intent = new Intent(PaperActivity.this, Login.class);
            // Request code 7 matches the code that onActivityResult checks for as a result code.
            startActivityForResult(intent, 7);
        }

        @JavascriptInterface
        public String getDeviceId(){
            // Same host check as getLoginUser; a null device id is turned into an empty string, so
            // the page always gets a string back.
            if (!isPaperPage(currentPageUrl)) {
                return "";
            }
            String deviceid = PhoneTools.getAndroidId(PaperActivity.this);
            if (deviceid == null){
                return "";
            }else {
                return deviceid;
            }
        }

    }
}
