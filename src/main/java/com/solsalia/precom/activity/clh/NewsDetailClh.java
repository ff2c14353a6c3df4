/*
 * Shows one post's page in a com.tencent.smtt WebView and links it to native collect, comment,
 * share, read-aloud and image viewing. onCreate reads the extras, loads the saved login user and
 * builds the page URL from getDetailPath, which a subclass can replace. Collect and comment go
 * through btnClick, which sends a logged-out user to Login with code 7; onActivityResult then
 * reloads the user and calls the page's LoginResult(). The page calls back into JsInterface, which
 * posts UI work to the main thread. The back key walks the web history before leaving.
 */
package com.solsalia.precom.activity.clh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.activity.ImageShowActivity;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.MainActivity;
import com.solsalia.precom.activity.clh.bean.TjBean;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.IsEmojiTools;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.MyWebViewClient_clh;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 自媒体文章详情页: the article page of one self-media post in a web view, with the comment bar,
 * collect and share of the regular article screen (NewsDetail).
 * Extras: "id" (String, the post id), "isFromMain" (back opens MainActivity), "allowcomm" ("1"
 * hides the comment bar) and, from the lists, "TjBean" (title, cover and collect state).
 */
public class NewsDetailClh extends BaseActivity {

    /** The article text read aloud; the page hands it over through getWords. */
    public static String txt = "";

    /**
     * The post id from the "id" extra, put into the page, collect, comment and share requests.
     */
    String id = "";
    boolean isFromMain;
    TjBean tjBean;
    /**
     * The saved login user, or null; read in onCreate and read again after a login result of 7.
     */
    Userinfo customer;
    /**
     * Current collect state; only setCollected changes it, together with the icon.
     */
    boolean IScollect = false;
    private WebView webView;
    private EditText etInputComm;
    private ImageView iv_wytw_sc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_clh);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        isFromMain = intent.getBooleanExtra("isFromMain", false);
        tjBean = (TjBean) intent.getSerializableExtra("TjBean");
        // Read once here, so a login made elsewhere is only seen after a result of 7.
        customer = getLoginCustomer();

        RelativeLayout top_blck = (RelativeLayout) findViewById(R.id.top_blck);
        top_blck.setOnClickListener(btnClick);
        iv_wytw_sc = (ImageView) findViewById(R.id.iv_wytw_sc);
        iv_wytw_sc.setOnClickListener(btnClick);
        ImageView iv_wytw_share = (ImageView) findViewById(R.id.iv_wytw_share);
        iv_wytw_share.setOnClickListener(btnClick);
        Button btnSubmit = (Button) findViewById(R.id.newsDetail_btnSubmit);
        btnSubmit.setOnClickListener(btnClick);
        etInputComm = (EditText) findViewById(R.id.newsDetail_etInputComm);
        LinearLayout layouts = (LinearLayout) findViewById(R.id.newsDetail_rltWriteComm);
        // Only the exact string "1" hides the comment bar; a missing extra leaves it visible.
        layouts.setVisibility("1".equals(intent.getStringExtra("allowcomm")) ? View.GONE : View.VISIBLE);
        // Without a TjBean the icon starts as not collected, whatever the server holds.
        setCollected(tjBean != null && tjBean.getIscollect() == 1);

        webView = (WebView) findViewById(R.id.newsDetail_wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MyWebViewClient_clh(this));
        // Page scripts reach the JsInterface methods under the name "imagelistener".
        webView.addJavascriptInterface(new JsInterface(), "imagelistener");
        webView.loadUrl(getPageUrl());
    }

    /**
     * The server path of the article page; the party-media screen (NewsDetailDmpt) has its own.
     */
    protected String getDetailPath() {
        return "/app/ctNews/getNewsDetail";
    }

    private String getPageUrl() {
        // Example: id "15" and user 3 give MyTools.getRequestURL(getDetailPath()) followed by
        // ?newsid=15&userid=3; a logged-out user gets no userid part.
        String url = MyTools.getRequestURL(getDetailPath()) + "?newsid=" + id;
        if (customer != null) {
            url = url + "&userid=" + customer.getId();
        }
        return url;
    }

    private Userinfo getLoginCustomer() {
        // The login user is stored as JSON under "loginUser"; a blank or missing value means
        // logged out.
        String loginUser = SPUtils.get(this).getString("loginUser", "");
        if (StringUtils.isNotBlank(loginUser)) {
            return JSON.parseObject(loginUser, Userinfo.class);
        }
        return null;
    }

    private void setCollected(boolean collected) {
        IScollect = collected;
        iv_wytw_sc.setImageDrawable(getResources().getDrawable(
                collected ? R.drawable.btn_notify_collected : R.drawable.btn_notify_collect));
    }

    View.OnClickListener btnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Collect and comment both need a login; share and back do not.
            switch (v.getId()) {
                case R.id.top_blck:
                    back();
                    break;
                case R.id.iv_wytw_share:
                    Share(null);
                    break;
                case R.id.iv_wytw_sc:
                    if (customer == null) {
                        // Only the result code 7 is checked on return, not this request code.
                        startActivityForResult(new Intent(NewsDetailClh.this, Login.class), 7);
                    } else {
                        // A collected post calls the cancel endpoint and an uncollected one calls
                        // collect.
                        collect(IScollect ? R.string.channelCollect : R.string.collect);
                    }
                    break;
                case R.id.newsDetail_btnSubmit:
                    if (customer == null) {
                        startActivityForResult(new Intent(NewsDetailClh.this, Login.class), 7);
                    } else {
                        submit();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 收藏 (R.string.collect) or 取消收藏 (R.string.channelCollect); "0" is success.
     */
    private void collect(final int endpoint) {
        RequestParams params = HttpUtil.getRequestParams();
        params.put("newsid", id);
        params.put("userid", customer.getId());
        params.put("sn", customer.getSn());
        // Sends newsid, userid and sn as form parameters of the request.
        HttpUtil.post(MyTools.getRequestURL(getString(endpoint)), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                if (res.equals("0")) {
                    // The new state follows from which endpoint was called, so it changes only on
                    // a "0" reply; other replies leave the state as it was.
                    boolean collected = endpoint == R.string.collect;
                    setCollected(collected);
                    T.showShort(NewsDetailClh.this, collected ? "收藏成功" : "取消成功");
                } else if (res.equals("1202")) {
                    T.showShort(NewsDetailClh.this, "帐号未登录");
                } else if (res.equals("2006")) {
                    T.showShort(NewsDetailClh.this, "新闻不存在");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                T.showShort(NewsDetailClh.this, "网络错误");
            }
        });
    }

    /**
     * 评论: posts the comment, then lets the page reload its comment list.
     */
    private void submit() {
        final String content = etInputComm.getText().toString().trim();
        // Trimmed input that is empty never reaches the server.
        if (content.length() == 0) {
            T.showShort(this, "你确定不说点什么吗？");
            return;
        }
        // Checked after the empty test; content that IsEmojiTools flags is refused locally.
        if (IsEmojiTools.containsEmoji(content)) {
            T.showShort(this, "评论内容不能包含特殊字符");
            return;
        }
        RequestParams params = HttpUtil.getRequestParams();
        params.put("userid", customer.getId());
        params.put("sn", customer.getSn());
        params.put("newsid", id);
        params.put("content", content);
        HttpUtil.post(MyTools.getRequestURL(getString(R.string.addNewsComment)), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                if (res.equals("0")) {
                    etInputComm.setText("");
                    // After a successful post the page reloads its own comment list through its
                    // refreshPage() script; the native screen keeps no comment data.
                    webView.loadUrl("javascript:refreshPage()");
                    T.showShort(NewsDetailClh.this, "评论成功");
                } else if (res.equals("1202")) {
                    T.showShort(NewsDetailClh.this, "帐号未登录");
                } else if (res.equals("3001") || res.equals("3002")) {
                    T.showShort(NewsDetailClh.this, "新闻不存在");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                T.showShort(NewsDetailClh.this, "网络错误");
            }
        });
    }

    /**
     * Shares the article page: to the given platform, or through the share panel when it is null.
     * The title and cover come from the list's TjBean, else from the loaded page.
     */
    private void Share(SHARE_MEDIA platform) {
        // The list's TjBean title wins; otherwise the title of whatever page the WebView currently
        // shows.
        String title = tjBean != null ? tjBean.getTitle() : webView.getTitle();
        String img = "";
        // No cover without a TjBean or with a blank titleimg, so img stays empty.
        if (tjBean != null && StringUtils.isNotBlank(tjBean.getTitleimg())) {
            img = tjBean.getTitleimg().indexOf("http") != -1 ? tjBean.getTitleimg() : MyTools.getRequestURL(tjBean.getTitleimg());
        }
        // The shared link holds only the newsid, never the userid.
        UMWeb web = ShareUmWeb.get(this, MyTools.getRequestURL(getDetailPath()) + "?newsid=" + id, title, img);
        ShareAction action = new ShareAction(this).withMedia(web).setCallback(shareListener);
        if (platform != null) {
            action.setPlatform(platform).share();
        } else {
            // With no platform the panel offers exactly these five targets.
            action.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA).open();
        }
    }

    /**
     * Each outcome shows a long toast; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(NewsDetailClh.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsDetailClh.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewsDetailClh.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * The page's bridge ("imagelistener"), as MyWebViewClient_clh wires it.
     */
    class JsInterface {
        /**
         * Created on the main thread with this interface, so posted runnables run there, while the
         * JavascriptInterface methods themselves are called on the WebView's bridge thread.
         */
        private final Handler handler = new Handler();

        @JavascriptInterface
        public void getWords(String words) {
            // Stored in the static txt, so it outlives this screen and is overwritten by whichever
            // page calls last.
            NewsDetailClh.txt = words;
        }

        @JavascriptInterface
        public void speech() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // voiceNum is set to -1 before MyApplication plays the stored text.
                    NewsTopAdapter.voiceNum = -1;
                    MyApplication.playDetail(NewsDetailClh.txt);
                }
            });
        }

        @JavascriptInterface
        public void shareTo(final String platform) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // "fir" shares to WEIXIN_CIRCLE, "wx" to WEIXIN and "sina" to SINA, in any
                    // letter case; any other value does nothing.
                    if ("fir".equalsIgnoreCase(platform)) {
                        Share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else if ("wx".equalsIgnoreCase(platform)) {
                        Share(SHARE_MEDIA.WEIXIN);
                    } else if ("sina".equalsIgnoreCase(platform)) {
                        Share(SHARE_MEDIA.SINA);
                    }
                }
            });
        }

        @JavascriptInterface
        public void openImage(String image, String imageUrls) {
            ArrayList<String> lists = new ArrayList<>();
            // The URLs come as one comma-separated string; an empty string gives a list with one
            // empty entry.
            for (String str : imageUrls.split(",")) {
                lists.add(str);
            }
            Intent intent = new Intent(NewsDetailClh.this, ImageShowActivity.class);
            intent.putStringArrayListExtra("infos", lists);
            intent.putExtra("image", image);
            intent.putExtra("isNews", true);
            startActivity(intent);
        }

        /** A post of the page's related list: opened in this same screen. */
        @JavascriptInterface
        public void openNews(String newsid, String newstype, String allowcomm) {
            // Using getClass keeps a subclass such as NewsDetailDmpt opening another instance of
            // itself with its own detail path.
            Intent intent = new Intent(NewsDetailClh.this, NewsDetailClh.this.getClass());
            // No TjBean is passed, so the new screen starts uncollected and shares the page title.
            intent.putExtra("isFromMain", false);
            intent.putExtra("id", newsid);
            intent.putExtra("allowcomm", allowcomm);
            startActivity(intent);
        }
    }

    private void back() {
        if (isFromMain) {
            Intent intent = new Intent(this, MainActivity.class);
            // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
            // one; this screen finishes either way.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Links followed inside the page are undone one by one before the screen closes.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI first so that share callbacks are delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == 7) {
            customer = getLoginCustomer();
            // LoginResult() lets the page refresh itself for the now logged-in user; the current
            // URL is not reloaded, so its userid parameter stays as it was.
            webView.loadUrl("javascript:LoginResult()");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the WebView so it resumes and pauses along with the
        // screen.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }
}
