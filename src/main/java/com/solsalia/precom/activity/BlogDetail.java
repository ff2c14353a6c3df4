/*
 * Shows one forum post in an embedded WebView and lets a logged-in user add a comment to it.
 * onCreate reads the stored login user, builds the detail page URL from the intent's post id
 * (adding the user id when logged in), wires the title bar, configures the WebView and then loads
 * that URL. initView queues message 110 to handler2, which builds the share object from the
 * intent's blog entity; the share button and onActivityResult both use that object. A successful
 * comment clears the input and asks the page script to refresh. Back, by key or title bar, may
 * bring the main screen forward before finishing.
 */
package com.solsalia.precom.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.BlogEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.MyWebViewClient;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.UMShare;
import com.solsalia.precom.util.jsInterface;
import com.solsalia.precom.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.message.PushAgent;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 论坛详情界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class BlogDetail extends BaseActivity {
    private Context context;
    /**
     * Entity from the intent extra "blog"; its title, content, title image and id feed the share
     * object and the comment request, while the page URL uses the separate "id" extra.
     */
    BlogEntity blog;
    private Button btnVote;
    private WebView webView;
    private Button btnSubmit;
    private int id;
    private int page;
    private int totalPage;
    private RelativeLayout top_blck;//返回
    private RelativeLayout top_collect, top_img, top_speech;
    private SharedPreferences sharedPreferences;
    Userinfo customer;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Read with a default of true, so a caller that omits the extra still gets the main screen
     * brought forward on back.
     */
    private boolean isFromMain;
    DisplayImageOptions useroptions;
    public MyListView lvComments;
    private TextView tvTitle, tvNoData, tvBlogTitle, tvTime, tvUserName;
    private LinearLayout btnBack;
    private ImageView ivAddress;
    private boolean IScollect = false;
    private Button btnMore;
    private LinearLayout lltShare;
    private EditText etInputComm;
    ImageView iv_collect;
    private TextView ask_type, ask_zan;
    private Dialog progressDialog = null;
    private boolean isVideo = false;
    private String tempImgUrl;
/**
 * Assigned only in handler2's 110 branch; showShare and result both depend on that message having
 * been handled first.
 */
private UMShare umengShare;
/**
 * Built once in initData and loaded by getDataContent; the comment request uses its own local url.
 */
private String url;
    /**
     * Shared by the back area, share area, collect area and submit button; collect clicks fall to
     * the default branch and do nothing.
     */
    View.OnClickListener btnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_blck:
                    startMain();
                    finish();
                    break;
                case R.id.blogDetail_btnSubmit:
                    // When not logged in, the Login screen opens and the typed comment stays in
                    // the input box.
                    if (MyTools.isLogin(context)) {
                        addBlogComment();
                    } else {
                        Intent intent = new Intent(BlogDetail.this, Login.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.top_img:
                	umengShare.showShare();
                	break;
                default:
                    break;
            }
        }
    };

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result so the share component can complete its callback flow.
		umengShare.result(requestCode, resultCode, data);
	}
    
	/**
	 * Created with no looper argument in a field initializer, so it is bound to the UI thread that
	 * builds the activity.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (110 == msg.what) {
				StringBuffer join=MyTools.getStringBuffer();
				
				// The share link carries only the post id, unlike the detail URL from initData,
				// which may also carry the user id.
				String url=join.append("http://www.newsportal.example").append("/app/blog/shareBlogDetail?").append("blogid=").append(id).toString();
				String snap=blog.getContent().toString().trim();
				String title=blog.getTitle().toString().trim();
				String head=blog.getTitleimg();
				
				// The title image is a comma-separated list. For "a.jpg,b.jpg,c.jpg" (three or
				// more parts, no "http") the first entry goes through getRequestURL. With "http"
				// present, three or more parts give the first entry as is, fewer give the whole
				// string as is. Null and empty values are passed unchanged. Anything else, such as
				// "a.jpg" or "a.jpg,b.jpg", goes through getRequestURL whole.
				if (head!=null&&!head.equals("")&&3<=head.split(",").length&&head.indexOf("http")==-1) {
					String[] heatimg=blog.getTitleimg().split(",");
					
					umengShare=new UMShare(BlogDetail.this,snap,title ,url, MyTools.getRequestURL(heatimg[0]),0);
					umengShare.initQQ(BlogDetail.this);
				}else if (head==null) {
					umengShare=new UMShare(BlogDetail.this,snap,title ,url, head,0);
					umengShare.initQQ(BlogDetail.this);
				}else if (head.indexOf("http")!=-1) {
					if (3<=head.split(",").length) {
						String[] heatimg=blog.getTitleimg().split(",");
						umengShare=new UMShare(BlogDetail.this,snap,title ,url, heatimg[0],0);
						umengShare.initQQ(BlogDetail.this);
					}else {
						umengShare=new UMShare(BlogDetail.this,snap,title ,url, head,0);
						umengShare.initQQ(BlogDetail.this);
					}
				}else if (head.equals("")) {
					umengShare=new UMShare(BlogDetail.this,snap,title ,url, head,0);
					umengShare.initQQ(BlogDetail.this);
				}else {
					umengShare=new UMShare(BlogDetail.this,snap,title ,url, MyTools.getRequestURL(head),0);
					umengShare.initQQ(BlogDetail.this);
				}
				
			} else if (120 == msg.what) {
				dataLoadErr();
			}
			// Runs for every message, including what values other than 110 and 120.
			progressDialog.dismiss();
		}
	};
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blog_detail);
        context = this;
        setNeedBackGesture(true);
        PushAgent.getInstance(this).onAppStart();
        // Must run before initData, because the detail URL includes the user id only when customer
        // is already set.
        getUser_2();
        initData();
        initTitleBar();
        // Must precede getDataContent, since webView and progressDialog are assigned here.
        initView();
        getDataContent();
    }


    /**
     * Parses the JSON stored under "loginUser"; a blank value leaves customer null, which selects
     * the anonymous URL.
     */
    private void getUser_2() {
        sharedPreferences = SPUtils.get(context);
        String loginUser_2 = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(loginUser_2)) {
            customer = JSON.parseObject(loginUser_2, Userinfo.class);
        }
    }

    private void initData() {
        isFromMain = getIntent().getBooleanExtra("isFromMain", true);
        page = 1;
        blog = (BlogEntity) getIntent().getSerializableExtra("blog");
        // Bundle.getInt yields 0 when the "id" key is absent.
        id = getIntent().getExtras().getInt("id");
        StringBuffer join = MyTools.getStringBuffer();
        if (customer != null) {
            int userid = customer.getId();
            // For id 42 and user id 7 this appends "blogid=42&userid=7" to the request URL for the
            // detail path.
            url = join.append(MyTools.getRequestURL("/app/blog/getBlogDetail?")).append("blogid=").append(id).append("&").append("userid=").append(userid).toString();
        } else {
            url = join.append(MyTools.getRequestURL("/app/blog/getBlogDetail?")).append("blogid=").append(id).toString();
        }

    }

    /**
     * 返回、图片、收藏、语音
     */
    private void initTitleBar() {
        top_blck = (RelativeLayout) findViewById(R.id.top_blck);

        top_collect = (RelativeLayout) findViewById(R.id.top_collect);
        top_img = (RelativeLayout) findViewById(R.id.top_img);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        top_speech = (RelativeLayout) findViewById(R.id.top_speech);
        top_speech.setVisibility(View.GONE);
        // Hides only the collect icon; the collect container stays visible and clickable.
        iv_collect.setVisibility(View.GONE);
        // 返回
        top_blck.setOnClickListener(btnClick);
        // 收藏
        top_collect.setOnClickListener(btnClick);
        // 分享
        top_img.setOnClickListener(btnClick);

    }

    private void initView() {
        useroptions = Options.getUserOptions();
        // Built here, before handler2 handles message 110, which dismisses it.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        webView = (WebView) findViewById(R.id.blogDetail_wv);
        WebSettings webSetting = webView.getSettings();
        // JavaScript is needed both for the "imagelistener" bridge and for the refreshPage call
        // made after a comment succeeds.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Every load fetches from the network even though the app cache is enabled.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MyWebViewClient(context));
        // Exposes the jsInterface object to page script under the name "imagelistener".
        webView.addJavascriptInterface(new jsInterface(this), "imagelistener");

        btnSubmit = (Button) findViewById(R.id.blogDetail_btnSubmit);
        btnSubmit.setOnClickListener(btnClick);

        etInputComm = (EditText) findViewById(R.id.blogDetail_etInputComm);
        // sendMessage only queues the message, so the share object is built after onCreate returns
        // and the page load has started.
        Message m = handler2.obtainMessage(110);
        handler2.sendMessage(m);
    }

    @Override
    protected void onPause() {
        if (isVideo) {
            webView.loadUrl("about:black");
        }
        super.onPause();
    }

    class getContentThread implements Runnable {
        @Override
        public void run() {
            // Loading empty data first clears any previous page before the URL loads.
            webView.loadData("", "text/html", null);
            webView.loadUrl(url);
            progressDialog.dismiss();
        }
    }

    private void getDataContent() {
        // Clears the current content so nothing old shows while the URL loads.
        webView.loadData("", "text/html", null);
        webView.loadUrl(url);
        progressDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the login so a user who just signed in through the Login screen has customer
        // set for later submits.
        sharedPreferences = SPUtils.get(context);
        String loginUser_2 = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(loginUser_2)) {
            customer = JSON.parseObject(loginUser_2, Userinfo.class);

        }
        // Resumes the WebView's own processing alongside the activity.
        webView.onResume();
    }

    /**
     * 增加一条评论
     */
    private void addBlogComment() {
        // Counts raw characters, so text of only spaces passes here and is sent trimmed to an
        // empty string.
        if (etInputComm.length() <= 0) {
            T.showShort(context, "你确定不说点什么吗？");
        } else {
            TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
            msg.setText("正在提交");
            progressDialog.show();
            RequestParams params = HttpUtil.getRequestParams();
            String tcontext = etInputComm.getText().toString().trim();
            String url = MyTools.getRequestURL(getString(R.string.addBlogComment));

            sharedPreferences = SPUtils.get(context);
            String loginUser = sharedPreferences.getString("loginUser", "");
            // Login is re-read at submit time; a blank value or a null parse sends no request.
            if (StringUtils.isNotBlank(loginUser)) {
                customer = JSON.parseObject(loginUser, Userinfo.class);
                if (customer != null) {
                    params.put("userid", customer.getId());
                    params.put("sn", customer.getSn());
                    params.put("blogid", blog.getId());
                    params.put("content", tcontext);
                    HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            // The body is decoded with the platform charset and compared with the
                            // server's plain result codes.
                            String result = new String(response);
                            progressDialog.dismiss();
                            if (result.equals("1001")) {// 账号不存在
                                T.showShort(context, "帐号不存在");
                            } else if (result.equals("1102")) {// 账号已锁定
                                T.showShort(context, "帐号已锁定");
                            } else if (result.equals("1202")) {// 账号未登陆
                                T.showShort(context, "帐号未登录");
                            } else if (result.equals("3001")) {// 鲜料不存在
                                T.showShort(context, "鲜料不存在");
                            } else if (result.equals("3002")) {// 评论内容不能为空
                                T.showShort(context, "评论内容不能为空");
                            } else if (result.equals("0")) {
                                // After 500 ms the input is cleared and the page's refreshPage
                                // function is called so the new comment appears.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        etInputComm.setText("");
                                        webView.loadUrl("javascript:refreshPage()");
                                    }
                                }, 500);
                                progressDialog.dismiss();
                                T.showShort(context, "评论成功");
                            }
                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                            // Reached on network errors or non-success status codes; the comment
                            // text stays in the box for another try.
                            progressDialog.dismiss();
                            T.showShort(context, "评论失败");
                        }
                    });
                }
            }
        }
    }

    /**
     * Replaces the comment list and more button with the load-error text; only message 120 leads
     * here.
     */
    private void dataLoadErr() {
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(R.string.tv_load_err);
        lvComments.setVisibility(View.GONE);
        btnMore.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() is called directly, so the default back handling is not needed for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startMain();
            finish();
        }
        return false;
    }

    /**
     * REORDER_TO_FRONT brings an existing MainActivity forward rather than stacking a new one;
     * when not opened from main, nothing starts and finish simply returns to the previous screen.
     */
    private void startMain() {
        if (isFromMain) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }
}
