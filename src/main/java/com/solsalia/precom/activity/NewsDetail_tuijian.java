/*
 * Displays one news article in a Tencent X5 WebView and lets the reader collect it, comment on it,
 * share it, report it and have it read aloud. onCreate must run its steps in order: the "id"
 * extra, Wi-Fi state and cached login all feed initData, which builds the detail URL, and
 * getContentThread then loads that URL while a skeleton placeholder covers the page. Collect,
 * comment, points and report actions post form data to the server and read short plain-text codes
 * back, such as "0" for success. The page's JavaScript calls into the inner bridge registered as
 * "imagelistener" to open image galleries, share, report, start speech and open related news,
 * which is routed to a screen by its type. A floating voice-player strip keeps its state in static
 * fields of MyApplication, and a repeating one-second task hides its buttons once
 * MyApplication.timenum reaches 6.
 */
package com.solsalia.precom.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.clh.NewsDetailClh;
import com.solsalia.precom.activity.clh.bean.ClhResult;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.IsEmojiTools;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.tools.PhoneTools;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.MyWebViewClient;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.MyListView;
import com.solsalia.precom.view.SignToast;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Needs the "id" and "news" extras; "isFromMain", "allowcomm" and "isad" are optional and fall
 * back to true, 0 and null.
 */
public class NewsDetail_tuijian extends Activity {
	private WebView webView;
	private MyWebViewClient webViewClient;
	private LinearLayout lltShare;
	private String url;
	private TextView tvTitle;
	private LinearLayout btnBack;
	private ImageView ivAddress;
	private Button btnSubmit;
	private Button btnMore;
	public ImageView iv_title;
	private ImageView iv_end;
	private EditText etInputComm;
	public MyListView lvComments;
	private TextView tvNoData;
	private int page, totalPage;
	ImageView iv_collect;
	private Toast mToast;
	/**
	 * True when the current news is in the user's collection; the collect button chooses between
	 * channelcollect and collect from it, and it is set from the intent news, from getNewsById and
	 * from a "0" server reply.
	 */
	private boolean IScollect = false;
	private boolean isVideo = false;
	private RelativeLayout top_img;
	private RelativeLayout top_collect;
	private RelativeLayout top_blck;
	private int TitleBarColor = R.color.white;
	private SharedPreferences sharedPreferences;
	private Context context;
	NewsTop news;
	/**
	 * Read in initData with a default of true when the extra is absent; startMain only brings
	 * MainActivity forward when it is true.
	 */
	private boolean isFromMain;
	/**
	 * A value of 1 hides the comment bar; getNewsById may later override this with the server's
	 * allowcomm.
	 */
	private int allowcomm;
	private SkeletonScreen skeletonScreen;
	private ImageView iv_wytw_sc,iv_wytw_share;
	private LinearLayout layouts;
	/**
	 * 1 on Wi-Fi, else 0; set in onCreate before initData, because the detail URL only carries
	 * userid and iswifi when this is 1 and a user is cached.
	 */
	private int ISWIFI;

	// 缓冲进度
	private int mPercentForBuffering = 0;
	// 播放进度
	private int mPercentForPlaying = 0;
	// 引擎类型
	private String mEngineType = "cloud";
	// 默认云端发音人
	private String voicer = "aisjinger";
	private boolean isPlay = true;
	private boolean isOne = false;
	private Dialog mShareDialog;
	/**
	 * Article id taken from the "id" extra in onCreate; initData builds the URL from it, so it has
	 * to be read first.
	 */
	int id;

	/**
	 * Static and reloaded in each onCreate; SetZt and mHandler start it on iv_title to spin the
	 * player icon while audio plays.
	 */
	public static Animation rotateAnimation;
	public ImageView iv_play;
	public ImageView iv_stop;

	/**
	 * 语音合成初始化监听
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// Any non-zero init code is reported through showTip with the code appended.
			if (code != 0) {
				showTip("初始化失败,错误码：" + code);
			}
		}
	};

	/**
	 * 语音合成回调监听
	 */
	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			showTip("开始播放");
		}

		@Override
		public void onSpeakPaused() {
			showTip("暂停播放");
		}

		@Override
		public void onSpeakResumed() {
			showTip("继续播放");
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
			// Both percentages are kept in fields, so every progress message shows both values,
			// e.g. 60% buffered and 20% played.
			mPercentForBuffering = percent;
			showTip(String.format(getString(R.string.tts_toast_format),
					mPercentForBuffering, mPercentForPlaying));
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			mPercentForPlaying = percent;
			showTip(String.format(getString(R.string.tts_toast_format),
					mPercentForBuffering, mPercentForPlaying));
		}

		@Override
		public void onCompleted(SpeechError error) {
			// A null error means playback ended normally, so isOne is reset before the "finished"
			// tip is set.
			if (error == null) {
				isOne = false;
				showTip("播放完成");
			} else if (error != null) {
				showTip(error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * Binds the floating player strip; it must run after setContentView, and the global flags it
	 * toggles are the same ones SetZt and mHandler read.
	 */
	public void initxfc() {
		ll_xfc = findViewById(R.id.ll_xfc_main);
		iv_title = (ImageView) findViewById(R.id.iv_title);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		iv_stop = (ImageView) findViewById(R.id.iv_stop);
		iv_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles global playback: when idle it sets the flag and reads the content of
				// MyApplication.xfdetailBean aloud, otherwise it clears the flag and stops.
				if (!MyApplication.isplaying) {
					MyApplication.isplaying = true;
					MyApplication.playDetail(MyApplication.xfdetailBean.getContent());
				}  else {
					MyApplication.isplaying = false;
					MyApplication.stop();
				}
			}
		});
		iv_stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing resets the icon, stops the spin, hides the strip and sets isclose to 1,
				// so SetZt keeps the strip hidden on later resumes.
				MyApplication.close();
				iv_play.setImageResource(R.drawable.btn_voice_start);
				iv_title.clearAnimation();
				ll_xfc.setVisibility(View.GONE);
				MyApplication.isclose = 1;
				// voiceNum is set to -1 before the "com.jrcl.listupdate" broadcast, so receivers
				// see no item marked as playing.
				Intent in = new Intent("com.jrcl.listupdate");
				NewsTopAdapter.voiceNum = -1 ;
				sendBroadcast(in);
			}
		});

		iv_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When xfflag is 0, the first check is skipped, timenum is reset to 0 and xfflag
				// becomes 1, so that tap only reveals the play and stop buttons; when xfflag is
				// already 1 the tap opens XfcDetailActivity and re-shows the buttons.
				if(MyApplication.xfflag==1){

					Intent intent = new Intent(NewsDetail_tuijian.this, XfcDetailActivity.class);
					startActivity(intent);
				}

				if(MyApplication.xfflag==0){
					MyApplication.timenum=0;
					MyApplication.xfflag=1;
				}
				if(MyApplication.xfflag==1){
					NewsDetail_tuijian.this.iv_play.setVisibility(View.VISIBLE);
					NewsDetail_tuijian.this.iv_stop.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 24 and above, sets DecorView's semi-transparent status bar colour field to
		// transparent by reflection; any exception, such as the field being absent on a device, is
		// ignored and the default colour stays.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				Class decorViewClazz = Class
						.forName("com.android.internal.policy.DecorView");
				Field field = decorViewClazz
						.getDeclaredField("mSemiTransparentStatusBarColor");
				field.setAccessible(true);
				field.setInt(getWindow().getDecorView(),
						Color.TRANSPARENT);  //改为透明
			} catch (Exception e) {}
		}

		MyApplication.isnewsclick =0 ;
		// A linear interpolator keeps the rotation speed constant, with no easing at the start or
		// end of each turn.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.xuanzhuan);

		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		setContentView(R.layout.news_detail);
		// getExtras() plus getInt: without extras this throws, and a missing "id" yields 0.
		id = getIntent().getExtras().getInt("id");
		initxfc();
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		View decorView = getWindow().getDecorView();
		// Draws the layout under the status bar and asks for dark status bar icons over the light
		// title bar.
		int visibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		decorView.setSystemUiVisibility(visibility);
		// 友盟推送
		PushAgent.getInstance(this).onAppStart();
		context = this;
		if (MyTools.isWiFiActive(this)) {
			ISWIFI = 1;
		} else {
			ISWIFI = 0;
		}
		// Order matters here: getUser_2 fills customer and iv_wytw_sc is bound before initData,
		// which reads customer and sets that view's drawable.
		initTitleBar();
		getUser_2();// 获取用户
		iv_wytw_sc = (ImageView) findViewById(R.id.iv_wytw_sc);
		iv_wytw_sc.setOnClickListener(btnClick);
		initData();
		initView();
		// Refreshes the collect state and comment bar from the server's copy of the article,
		// replacing the intent copy.
		getNewsById(id);

		getContentThread();
		// Ad-originated articles ("isad" equal to "1") never show the comment bar, whatever
		// allowcomm says.
		if (isad!=null&&isad.equals("1")){
			layouts.setVisibility(View.GONE);
		}
		// The skeleton is assigned before onCreate returns, so the hide message that
		// getContentThread scheduled 500 ms earlier finds it set when it is delivered on the main
		// thread.
		skeletonScreen = Skeleton.bind(findViewById(R.id.newsDetail_wv))
				.load(R.layout.activity_view_skeleton_detail)
				.duration(1000)
				.color(R.color.shimmer_color)
				.angle(0)
				.show();

		// Starts the once-per-second check; onDestroy removes it.
		dsqHandler.postDelayed(hideControlsTask,1000);
	}

	/**
	 * Holds the activity weakly, so a pending delayed message does not keep a finished screen in
	 * memory; every message, whatever its what value, hides the skeleton.
	 */
	public static class MyHandler extends Handler {
		// 持有Activity的弱引用，GC时可被回收

		private final WeakReference<NewsDetail_tuijian> activityWeakReference;

		MyHandler(NewsDetail_tuijian activity) {
			activityWeakReference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activityWeakReference.get() != null) {
				// 隐藏骨架屏
				activityWeakReference.get().skeletonScreen.hide();
			}
		}

	}

	/**
	 * Has no handling for any message; the 110 message that initView sends is received and
	 * dropped.
	 */
	Handler handler2 = new Handler() {

		@Override
		public void handleMessage(
				Message msg) {
		}
	};
	/**
	 * Created during field initialisation, so the weak reference points at this instance before
	 * onCreate runs.
	 */
	MyHandler myHandler = new MyHandler(this);
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded first so the share SDK can finish callbacks from the other app; a result code
		// of 7 then tells the page, through its LoginResult function, that a login came back.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (resultCode == 7) {
			webView.evaluateJavascript("javascript:LoginResult()", new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String value) {
				}
			});
		}
	}

	Userinfo customer;

	/**
	 * Loads the cached "loginUser" JSON into customer; when nothing is cached, customer keeps its
	 * previous value, which is null on first launch.
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String userJson = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userJson)) {
			customer = JSON.parseObject(userJson, Userinfo.class);
		}
		Map<String, Object> parms = new HashMap<String, Object>();
		if (customer != null) {
			int userId = customer.getId();
		}
	}

	/**
	 * Collect and image buttons are made INVISIBLE rather than GONE, so they still take their
	 * layout space.
	 */
	private void initTitleBar() {
		top_blck = (RelativeLayout) findViewById(R.id.top_blck);
		top_collect = (RelativeLayout) findViewById(R.id.top_collect);
		top_img = (RelativeLayout) findViewById(R.id.top_img);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		top_blck.setOnClickListener(btnClick);
		top_collect.setOnClickListener(btnClick);
		top_img.setOnClickListener(btnClick);
		top_collect.setVisibility(View.INVISIBLE);
		top_img.setVisibility(View.INVISIBLE);
	}

	/*
	 * 设置透明导航栏
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private void TabColor(int color) {
		// From KitKat on, makes the status bar translucent and paints a tint view behind it with
		// the given colour resource.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(color);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit and leaves the other window flags as they
		// were.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/*
	 * 设置状态栏透明
	 */
	private void setStatusBarTransparent() {
		// On Lollipop and later the translucent flag is cleared and the bar is drawn transparent
		// by the window; KitKat can only use the translucent flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			// 清除透明状态栏
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// 需要设置这个后setStatusBarColor才能起作用
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Builds the detail URL in four forms: with Wi-Fi and a cached user it adds userid and iswifi,
	 * ad articles add areaCode, and every form has newsid and deviceId. For example, on Wi-Fi with
	 * user 42 and news 7 that is not an ad, it yields base +
	 * "/app/news/getNewsDetail?newsid=7&userid=42&iswifi=1&deviceId=...".
	 */
	private void initData() {
		Intent intent = getIntent();
		String deviceId = PhoneTools.getAndroidId(this);
		news = (NewsTop) getIntent().getSerializableExtra("news");
		isad = intent.getStringExtra("isad");
		page = 1;
		isFromMain = intent.getBooleanExtra("isFromMain", true);
		allowcomm = getIntent().getExtras().getInt("allowcomm");

		StringBuffer buffer2 = MyTools.getStringBuffer();
		if (ISWIFI == 1 && customer != null) {
			int userId = customer.getId();
			if (isad!=null&&isad.equals("1")){
				url = buffer2.append(MyTools.getRequestURL("")).append("/app/news/getNewsDetail?").append("newsid=").append(id).append("&")
						.append("userid=").append(userId).append("&").append("areaCode=").append(MC.areaCode).append("&").append("iswifi=")
						.append(ISWIFI).append("&").append("deviceId=").append(deviceId).toString();
			}else {

				url = buffer2.append(MyTools.getRequestURL("")).append("/app/news/getNewsDetail?").append("newsid=").append(id).append("&")
						.append("userid=").append(userId).append("&").append("iswifi=").append(ISWIFI).append("&").append("deviceId=").append(deviceId).toString();
			}
		} else {
			if (isad!=null&&isad.equals("1")){
				url = buffer2.append(MyTools.getRequestURL("")).append("/app/news/getNewsDetail?").append("newsid=").append(id).append("&")
						.append("areaCode=").append(MC.areaCode).append("&")
						.append("deviceId=").append(deviceId).toString();
			}else {
				url = buffer2.append(MyTools.getRequestURL("")).append("/app/news/getNewsDetail?").append("newsid=").append(id).append("&")
						.append("deviceId=").append(deviceId).toString();
			}
		}
		// The "news" extra has to be present, since its iscollect value picks the icon; values
		// other than 0 or 1 leave the layout's default drawable and IScollect false.
		if(news.getIscollect()==0){
			this.IScollect=false;
			iv_wytw_sc.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_notify_collect));
		}else if(news.getIscollect()==1){
			this.IScollect=true;
			iv_wytw_sc.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_notify_collected));
		}

		// After 5 seconds, asks sign to award reading points with type "102"; sign sends nothing
		// when no user is cached.
		new Handler().postDelayed(new Runnable() {


			@Override
			public void run() {
				sign("102", "阅读新闻");
			}
		}, 5000);
	}

	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	private void initView() {
		webView = (WebView) findViewById(R.id.newsDetail_wv);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setSupportMultipleWindows(false);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		String customUserAgent = webView.getSettings().getUserAgentString();
		// Inserts "localnewsview " before each "Android", e.g. "(Linux; Android 10; ...)" becomes
		// "(Linux; localnewsview Android 10; ...)".
		String newUserAgent = customUserAgent.replace("Android","localnewsview Android");
		webView.getSettings().setUserAgentString(newUserAgent); //设置webView新的userAgentString

		webView.setLayerType(View.LAYER_TYPE_NONE, null);
		webView.setWebChromeClient(new WebChromeClient());
		webViewClient = new MyWebViewClient(context);
		webView.setWebViewClient(webViewClient);
		// 添加js接口，供页面调用
		webView.addJavascriptInterface(new jsInterfaceNewsdetail(this), "imagelistener");
		webView.getSettings().setBlockNetworkImage(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(-1);
		}
		btnSubmit = (Button) findViewById(R.id.newsDetail_btnSubmit);
		btnSubmit.setOnClickListener(btnClick);
		iv_end = (ImageView) findViewById(R.id.iv_end);
		iv_end.setOnClickListener(btnClick);
		iv_wytw_share = (ImageView) findViewById(R.id.iv_wytw_share);
		iv_wytw_share.setOnClickListener(btnClick);

		etInputComm = (EditText) findViewById(R.id.newsDetail_etInputComm);
		layouts = (LinearLayout) findViewById(R.id.newsDetail_rltWriteComm);
		Message msg2 = handler2.obtainMessage(110);
		handler2.sendMessage(msg2);
		// allowcomm from the intent decides the first visibility of the comment bar; getNewsById
		// and the isad check in onCreate can still change it.
		if (allowcomm==1){
			layouts.setVisibility(View.GONE);
		}else {
			layouts.setVisibility(View.VISIBLE);
		}

		// The single toast that showTip reuses; it exists only after initView has run.
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

	}

	/**
	 * Blanks the WebView before loading url, then hides the skeleton after a fixed 500 ms whether
	 * or not the page has finished loading.
	 */
	private void getContentThread() {
		webView.loadData("", "text/html", null);
		webView.loadUrl(url);
		myHandler.sendEmptyMessageDelayed(1, 500);
	}


	/**
	 * OnClickListener
	 */
	View.OnClickListener btnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// 顶部工具栏
				case R.id.top_blck:
					// The back button in the title bar goes to MainActivity only when opened from
					// it, and closes this screen in both cases.
					startMain();
					finish();
					break;
				// The speech entry only records an analytics event here; reading aloud is started
				// from the page through the bridge's speech().
				case R.id.top_speech:
					MC.umengEvent(NewsDetail_tuijian.this, "newsdetail_sound_clicked", "新闻详情语音", "" + news.getId(), "" + news.getTitle(),
							"", "", "", "", "", "");

				break;
				// A cached login is required; otherwise the login screen opens and no request is
				// sent.
				case R.id.top_collect:
					if (MyTools.isLogin(context)) {
						if (IScollect) {
							channelcollect(customer);
						} else {
							collect(customer);
						}

					} else {
						Intent intent = new Intent(NewsDetail_tuijian.this, Login.class);
						startActivity(intent);
					}
					break;
				case R.id.iv_wytw_sc:
					if (MyTools.isLogin(context)) {

						if (IScollect) {
							channelcollect(customer);
							// The event's ninth value records the action that was requested, "0"
							// for un-collect and "1" for collect, before the server has replied.
							MC.umengEvent(NewsDetail_tuijian.this, "newsdetail_collection_clicked", "新闻详情收藏", "" + news.getId(), "" + news.getTitle(),
									"", "", "", "", "0", "");
						} else {
							MC.umengEvent(NewsDetail_tuijian.this, "newsdetail_collection_clicked", "新闻详情收藏", "" + news.getId(), "" + news.getTitle(),
									"", "", "", "", "1", "");
							collect(customer);
						}
					} else {
						Intent intent = new Intent(NewsDetail_tuijian.this, Login.class);
						startActivity(intent);
					}
					break;
				case R.id.iv_wytw_share:
					// -1 matches none of Share's fixed platforms, so the share panel opens
					// instead.
					Share(-1);
					MC.umengEvent(NewsDetail_tuijian.this, "newsdetail_share_clicked", "新闻详情分享", "" + news.getId(), "" + news.getTitle(),
							"", "", "", "", "0", "");
					break;

				case R.id.iv_end:

					if(MyTools.isLogin(context)){
						// The end icon and the submit button both send the comment, and both
						// require a login first.
						submit();
					}else{
						Intent intent = new Intent(NewsDetail_tuijian.this, Login.class);
						startActivity(intent);

					}
					break;
				case R.id.newsDetail_btnSubmit:

					if(MyTools.isLogin(context)){
						submit();
					}else{
						Intent intent = new Intent(NewsDetail_tuijian.this, Login.class);
						startActivity(intent);

					}
					break;
				default:
					break;
			}
		}
	};

	// 每秒检查一次，超时后隐藏播放控件
	final Handler dsqHandler = new Handler();

	/**
	 * Reschedules itself before checking, so it keeps running every second until onDestroy removes
	 * it; once timenum is 6 or more, it hides play and stop, but only after initxfc has bound
	 * ll_xfc.
	 */
	Runnable hideControlsTask  = new Runnable() {

		@Override
		public void run() {
			dsqHandler.postDelayed(this,1000);
			if(MyApplication.timenum>=6){
				if(ll_xfc!=null){
					iv_play.setVisibility(View.GONE);
					iv_stop.setVisibility(View.GONE);
				}
			}
		}
	};





	/**
	 * Writes the text into the reusable toast created in initView.
	 */
	private void showTip(final String str) {
		mToast.setText(str);

	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
		// 友盟的方法
		MobclickAgent.onPause(this);
		// isPlay is set false on every pause.
		isPlay = false;
	}


	/*
	 * 个人中心收藏
	 */
	private void collect(Userinfo user) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.collect));
		params.put("newsid", news.getId());
		params.put("userid", user.getId());
		params.put("sn", user.getSn());
		// Tracking runs inside its own try, so a failure there cannot stop the collect request.
		try {
			MaiDianUtil.maidian_articlefavorite(context, "", MaiDianUtil.clicktext + "/" + news.getKeyword(), "/", news.getId() + "");
		} catch (Exception e) {
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String body = new String(responseBody);
				if (body.equals("1001")) {
					T.showShort(context, "帐号不存在");
				} else if (body.equals("1102")) {
					T.showShort(context, "帐号已锁定,请重新登录");
				} else if (body.equals("1202")) {
					T.showShort(context, "帐号未登录");
				} else if (body.equals("2006")) {
					T.showShort(context, "新闻不存在");
				} else if (body.equals("0")) {
					iv_wytw_sc.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_notify_collected));
					IScollect=true;
					T.showShort(context, "收藏成功");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				T.showShort(context, "网络错误");
			}
		});
	}

	/*
	 * 频道收藏
	 */
	private void channelcollect(Userinfo user) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.channelCollect));
		params.put("newsid", news.getId());
		params.put("userid", user.getId());
		params.put("sn", user.getSn());
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String body = new String(responseBody);
				if (body.equals("1001")) {
					T.showShort(context, "帐号不存在");
				} else if (body.equals("1102")) {
					T.showShort(context, "帐号已锁定,请重新登录");
				} else if (body.equals("1202")) {
					T.showShort(context, "帐号未登录");
				} else if (body.equals("2006")) {
					T.showShort(context, "新闻不存在");
				} else if (body.equals("0")) {
					iv_wytw_sc.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_notify_collect));
					IScollect=false;
					T.showShort(context, "取消成功");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				T.showShort(context, "网络错误");
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// customer is reloaded from the cache on each resume, so a login finished in the Login
		// screen is used by later collect and comment actions.
		MobclickAgent.onResume(this);// 友盟的方法

		sharedPreferences = SPUtils.get(context);
		String userJson = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(userJson)) {
			customer = JSON.parseObject(userJson, Userinfo.class);
		}
		webView.onResume();
		// Brings the floating player back in line with global playback state, which another screen
		// may have changed.
		SetZt();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the repeating task is needed, or dsqHandler would keep posting it and keep this
		// activity reachable after destroy.
		dsqHandler.removeCallbacks(hideControlsTask);
		try {
			MaiDianUtil.maidian_articlereturn(context, "", MaiDianUtil.clicktext + "/" + news.getKeyword(), "/", news.getId() + "");
		} catch (Exception e) {
		}

	}

	/*
	 * 评论
	 */
	private void submit() {
		if (etInputComm.length() <= 0) {
			T.showShort(context, "你确定不说点什么吗？");
			return;
		}
		String content = etInputComm.getText().toString().trim();
		if (IsEmojiTools.containsEmoji(content) == true) {
			T.showShort(context, "评论内容不能包含特殊字符");
			return;
		}
		MC.umengEvent(NewsDetail_tuijian.this, "newsdetail_comment_clicked", "新闻详情评论", "" + news.getId(), "" + news.getTitle(),
				"", "", "", "", "0", content);
		try {
			MaiDianUtil.maidian_articlecomment(NewsDetail_tuijian.this, "", MaiDianUtil.clicktext + "/" + news.getKeyword(), "/", news.getId() + "");
		} catch (Exception e) {
		}

		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.addNewsComment));

		sharedPreferences = SPUtils.get(context);
		String userJson = sharedPreferences.getString("loginUser", "");

		// With no cached user the request is not sent and no message is shown.
		if (StringUtils.isNotBlank(userJson)) {
			customer = JSON.parseObject(userJson, Userinfo.class);
			if (customer != null) {
				params.put("userid", customer.getId());
				params.put("sn", customer.getSn());
				params.put("newsid", news.getId());
				params.put("content", content);
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String body = new String(responseBody);
						if (body.equals("1001")) {
							T.showShort(context, "帐号不存在");
						} else if (body.equals("1102")) {
							T.showShort(context, "帐号已锁定，请重新登录");
						} else if (body.equals("1202")) {
							T.showShort(context, "帐号未登录");
						} else if (body.equals("3001")) {
							// Both "3001" and "3002" are reported as a missing article.
							T.showShort(context, "新闻不存在");
						} else if (body.equals("3002")) {
							T.showShort(context, "新闻不存在");
						} else if (body.equals("0")) {
							// After half a second, clears the input and calls the page's
							// refreshPage so the new comment appears; "104" awards comment points.
							new Handler().postDelayed(new Runnable() { // 延迟清空输入框并刷新页面
										@Override
										public void run() {

											etInputComm.setText("");
											webView.loadUrl("javascript:refreshPage()");
										}
									}, 500); // 延时0.5秒

							sign("104", "评论新闻");
							T.showShort(context, "评论成功");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						T.showShort(context, "评论失败");
					}
				});
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; with no history the screen finishes, and the block
		// below then blanks the WebView and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();// 返回上一页面
				return true;
			} else {
				NewsDetail_tuijian.this.finish();
			}
		}
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			webView.loadData("", "text/html; charset=UTF-8", null);
			finish();
			return true;
		} else {
			// Keys other than back are left to the system.
			return false; // 默认返回 false
		}
	}

	private void startMain() {
		if (isFromMain) {
			Intent intent = new Intent(NewsDetail_tuijian.this, MainActivity.class);
			// REORDER_TO_FRONT brings an existing MainActivity forward rather than stacking a new
			// instance.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}

	private void shareNewsSet(int newsId, int type) {
		// Reports the news id to the share-count endpoint; neither reply nor failure changes any
		// state.
		String url = MyTools.getRequestURL(context.getString(R.string.shareNewsSet));
		RequestParams params = HttpUtil.getRequestParams();
		params.put("newsid", newsId);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						if (result.equals("0")) {
						} else {
						}
					}
				}
		);
	}

	/**
	 * Only onResult awards share points ("103") and sends share tracking; errors and cancels just
	 * show a toast.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(NewsDetail_tuijian.this, "分享成功", Toast.LENGTH_LONG).show();
			sign("103", "分享新闻");

			String sharesource;
			// Maps the platform to the tracking source name, e.g. WEIXIN_CIRCLE gives "moments"
			// and any unlisted platform gives "other".
			if (platform.equals(SHARE_MEDIA.WEIXIN)) {
				sharesource = "wechat";
			} else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
				sharesource = "moments";
			} else if (platform.equals(SHARE_MEDIA.QQ)) {
				sharesource = "qq";
			} else if (platform.equals(SHARE_MEDIA.QZONE)) {
				sharesource = "qzone";
			} else if (platform.equals(SHARE_MEDIA.SINA)) {
				sharesource = "weibo";
			} else {
				sharesource = "other";
			}
			try {
				Log.e("分享埋点","分享埋点"+sharesource);
				MaiDianUtil.maidian_articleshare(NewsDetail_tuijian.this, "", MaiDianUtil.clicktext + "/" + news.getKeyword(), "/", news.getId() + "",
						sharesource);
			} catch (Exception e) {
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(NewsDetail_tuijian.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(NewsDetail_tuijian.this, "取消分享", Toast.LENGTH_LONG).show();
		}
	};

	/*
	 * 分享
	 */
	private void Share(int isint) {

		String shareText;

		StringBuffer buffer = MyTools.getStringBuffer();

		if (news.getContent() == null || news.getContent().equals("")) {
			shareText = news.getTitle();
		} else {
			shareText = news.getTitle();
		}
		// 描述
		String describeText = news.getTitle();
		String iconUrl = MyTools.getRequestURL(news.getTitleimg());
		// The shared link is the server's share page for this id, e.g. base +
		// "/app/news/shareNewsDetail?newsid=7".
		String shareUrl = buffer.append(MyTools.getRequestURL("")).append("/app/news/shareNewsDetail?").append("newsid=")
				.append(news.getId()).toString();

		if ((shareUrl != null) && (shareUrl.trim().length() <= 0)) {
		}
		if ((describeText != null) && (describeText.trim().length() <= 0)) {
		}

		// titleimg must be non-null because indexOf is called on it.
		if (news.getTitleimg().indexOf("http") == -1) {
		} else {
			iconUrl = news.getTitleimg();
		}
		// The card gets the share URL, the title as its description, and the raw titleimg value.
		UMWeb web = ShareUmWeb.get(NewsDetail_tuijian.this, shareUrl, describeText, news.getTitleimg());
		if (isint == 0) {
			new ShareAction(NewsDetail_tuijian.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share(); // 朋友圈

		} else if (isint == 1) {
			new ShareAction(NewsDetail_tuijian.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share(); // 微信

		} else if (isint == 2) {
			new ShareAction(NewsDetail_tuijian.this).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share(); // 微博

		} else {

			new ShareAction(NewsDetail_tuijian.this).withMedia(web)
					.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
					.setCallback(shareListener).open();
		}
	}

	/**
	 * Builds the same centred report dialog as the bridge's version, but its confirm button takes
	 * no action; the page's report() uses the bridge's dialog.
	 */
	private void initDialog_queren() {
		mShareDialog = new Dialog(context, R.style.dialog_bottom_full);
		mShareDialog.setCanceledOnTouchOutside(true);
		mShareDialog.setCancelable(true);
		Window win = mShareDialog.getWindow();
		win.setGravity(Gravity.CENTER);
		win.setWindowAnimations(R.style.detail_pingjia_animation);
		View view = View.inflate(context, R.layout.jubao_popwindow, null);
		Button sign_define = (Button) view.findViewById(R.id.sign_define);
		final EditText sign_et = (EditText) view.findViewById(R.id.sign_et);
		sign_define.setOnClickListener(new View.OnClickListener() { // 确定的点击事件
			@Override
			public void onClick(View view) {
			}
		});
		Button sign_cancle = (Button) view.findViewById(R.id.sign_cancle); // 取消的点击事件
		sign_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareDialog.dismiss();
			}
		});
		win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		win.setContentView(view);
		win.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mShareDialog.show();

	}

	/**
	 * Sends a report: the text is URI-encoded into the query string, and the request allows 20
	 * seconds each to connect and to read. A logged-in user is required, because user.getId() is
	 * called.
	 */
	private void getjubao(String content) {
		MC.umengEvent(NewsDetail_tuijian.this, "newsdetail_report_clicked", "新闻详情举报", "" + news.getId(), "" + news.getTitle(),
				"", "", "", "", "0", content);
		String url = MyTools.getRequestURL(getString(R.string.news_report));
		Userinfo user = NewsDetail_tuijian.getLoginCustomer(NewsDetail_tuijian.this);
		String param = "newsid=" + news.getId() + "&userid=" + user.getId() + "&content=" + Uri.encode(content);
		OkHttpUtils.post()

				.url(url + "?" + param).build().connTimeOut(20000).readTimeOut(20000).execute(new StringCallback() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);

					}

					@Override
					public void onError(Request request, Exception e) {
						T.showShort(NewsDetail_tuijian.this, "网络超时，请稍候重试");

					}

					@Override
					public void onResponse(String body) {
						String result = new String(body);
						// An empty reply is shown as a timeout; replies shorter than 5 characters
						// are ignored; otherwise the JSON "result" field "0" means success.
						if (result.equals("")) {
							T.showShort(NewsDetail_tuijian.this, "网络超时，请稍候重试");
							return;
						} else {
							if (result.length() < 5) {
								return;
							}
							ClhResult r = JSON.parseObject(result, ClhResult.class);
							if (r.getResult().equals("0")) {
								T.showShort(NewsDetail_tuijian.this, "举报成功");

							}
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();

					}
				});
	}
	/**
	 * Fetches the server's copy of the article, sending userid only when logged in and areaCode
	 * only for ad articles.
	 */
	private void getNewsById(final int newsId) {

		RequestParams requestParams = HttpUtil.getRequestParams();
		String requestUrl = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));

		requestParams.put("newsid", newsId);

		if (customer != null) {
			requestParams.put("userid", customer.getId());
		}
		if (isad!=null&&isad.equals("1")){
			requestParams.put("areaCode", MC.areaCode);
		}

		HttpUtil.post(requestUrl, requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				// A reply is used only if it is non-blank, is not "[]" and is longer than 6
				// characters; it then replaces the news field, so later collect, share and
				// tracking calls use the server's values.
				if (StringUtils.isNotBlank(result) && !result.equals("[]")&&result.length()>6) {
					news = JSON.parseObject(result, NewsTop.class);
					if(news.getIscollect()==0){
						IScollect=false;
						iv_wytw_sc.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_notify_collect));
					}else if(news.getIscollect()==1){
						IScollect=true;
						iv_wytw_sc.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_notify_collected));
					}
					if(news.getAllowcomm()==1){
						layouts.setVisibility(View.GONE);
					}else {
						layouts.setVisibility(View.VISIBLE);
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {}
		});
	}
	/**
	 * Returns the cached user, or null when nothing is stored under "loginUser".
	 */
	public static Userinfo getLoginCustomer(Context context) {
		SharedPreferences sharedPreferences = SPUtils.get(context);
		String userJson = sharedPreferences.getString("loginUser", "");
		Userinfo customer = null;
		if (StringUtils.isNotBlank(userJson)) {
			customer = JSON.parseObject(userJson, Userinfo.class);
		}
		return customer;
	}
	/**
	 * Inner, non-static class, so its methods can call this activity's Share, getjubao, webView
	 * and mHandler; report and speech move to the UI thread with runOnUiThread before touching
	 * views.
	 */
	class jsInterfaceNewsdetail {

		private Context context;
		/**
		 * Loaded once in the constructor, so a login made later does not reach initDate's userid.
		 */
		Userinfo customer;
		private SharedPreferences sharedPreferences;
		private String title = "";
		private String text = "";
		private String url = "http://local-news.example/";
		private String imgUrl = "";
		private Dialog mShareDialog;
		NewsTop news2;
		NewsTop news;

		public jsInterfaceNewsdetail(Context context) {
			this.context = context;
			getUser();
		}

		public jsInterfaceNewsdetail(Context context, NewsTop news) {
			this.context = context;
			this.news = news;
			getUser();

		}

		// 查看图集
		@JavascriptInterface
		public void openImage(String img, String data) {

			// data is a comma-separated image list, e.g. "a.jpg,b.jpg" gives ["a.jpg","b.jpg"],
			// and img is the image that was tapped.
			String[] split = data.split(",");

			List<String> list = new ArrayList<String>();

			for (String string : split) {
				list.add(string);
			}

			Intent intent = new Intent();
			intent.putStringArrayListExtra("infos", (ArrayList<String>) list);
			intent.putExtra("image", img);
			intent.setClass(context, ImageShowActivity.class);
			intent.putExtra("isNews", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

		//获取文章内容
		@JavascriptInterface
		public void getWords(String body) {
			// The article text is copied into the static txt of this class, NewsDetailN and
			// NewsDetailClh, so whichever screen starts playback next reads the latest text.
			txt = body;
			NewsDetailN.txt = body ;
			NewsDetailClh.txt = body ;
		}

		// 分享
		@JavascriptInterface
		public void shareTo(String shareTo) {
			// Codes are matched without case: "fir" shares to Moments, "wx" to WeChat, "sina" to
			// Weibo; other codes do nothing.
			if ("fir".equalsIgnoreCase(shareTo)) {
				Share(0);
			}
			if ("wx".equalsIgnoreCase(shareTo)) {
				Share(1);
			}
			if ("sina".equalsIgnoreCase(shareTo)) {
				Share(2);
			}

		}

		// 举报
		@JavascriptInterface
		public void report() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initDialog_queren();
				}
			});
		}

		// 语音
		@JavascriptInterface
		public void speech() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.reload();
				}
			});

			// voiceNum and isnewsclick are set, then message 1 makes mHandler set xfdetailBean to
			// this article and read txt aloud on the main thread.
			NewsTopAdapter.voiceNum = -1 ;
			MyApplication.isnewsclick = 1;
			mHandler.sendEmptyMessage(1);

		}

		// 打开相关推荐
		@JavascriptInterface
		public void openNews(String newsid,String type,String allowcomm) {
			// All three arguments must be decimal strings; Integer.valueOf throws
			// NumberFormatException otherwise. Related news always opens with ISNEWS 0.
			int  local = Integer.valueOf(type);
			int newsid1 = Integer.valueOf(newsid);
			int allowcomm1 = Integer.valueOf(allowcomm);
			initDate(newsid1, local,allowcomm1, 0);

		}

		@JavascriptInterface
		public String getLoginUser() {
			sharedPreferences = SPUtils.get(context);
			String userJson = sharedPreferences.getString("loginUser", "");
			// The stored login JSON goes back to the page only when webViewClient reports a server
			// page; otherwise the result is "".
			if (StringUtils.isNotBlank(userJson) && webViewClient.isServerPage()) {
				return userJson;
			}
			return "";

		}

		@JavascriptInterface
		public void toLogin() {

			//跳转到登录页面，登录后回调结果
			Intent intent = new Intent(NewsDetail_tuijian.this, Login.class);
			// Request code 7; onActivityResult reacts to result code 7 by calling the page's
			// LoginResult.
			startActivityForResult(intent, 7);
		}

		@JavascriptInterface
		public void openCircleByID(String i) {
			if (i.equals(0)) {

			}
		}

		@JavascriptInterface
		public String getDeviceId() {
			String deviceId = PhoneTools.getAndroidId(NewsDetail_tuijian.this);
			// null becomes "", so the page always gets a string.
			if (deviceId == null) {
				deviceId = "";
			}
			return deviceId;
		}

		/**
		 * Loads a related article and opens it: local 1 goes to PhtotActivity, newstype 3 to
		 * NewsProjectActivity and 4 to NewsLinkActivity. Type 7 is split by showType, 1 to _news2,
		 * 2 to _news1, any other to _news. Every other type opens a new NewsDetail_tuijian.
		 */
		private void initDate(int id, final int local, final int allowcomm,final int ISNEWS) {

			RequestParams requestParams = HttpUtil.getRequestParams();
			String requestUrl = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
			requestParams.put("newsid", id);
			if (customer != null) {
				requestParams.put("userid", customer.getId());
			}

			HttpUtil.post(requestUrl, requestParams, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String result = new String(responseBody);
					if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
						news2 = JSON.parseObject(result, NewsTop.class);
						// The analytics event reads news2 before the null check below, so a reply
						// that parses to null throws here.
						MC.umengEvent(NewsDetail_tuijian.this, "newsdetail_recommend_clicked", "新闻详情推荐", "" + news2.getId(), "" + news2.getTitle(),
								"", "", "", "", "", "");
						if (news2 != null) {
							if (local == 1) {
								Intent intent = new Intent(context,PhtotActivity.class);
								intent.putExtra("news", news2);
								// The photo and plain-detail routes pass the caller's id and
								// allowcomm; types 3, 4 and 7 use the values from the server's
								// news2 instead.
								intent.putExtra("id", id);
								intent.putExtra("IsNews", ISNEWS);
								intent.putExtra("allowcomm", allowcomm);
								context.startActivity(intent);
							} else {
								// 如果是项目和友情链接
								if (news2.getNewstype() ==3) {
									Intent intent = new Intent(context,
											NewsProjectActivity.class);
									intent.putExtra("isFromMain", false);
									intent.putExtra("news", news2);
									intent.putExtra("id", news2.getId());
									intent.putExtra("allowcomm", news2.getAllowcomm());
									context.startActivity(intent);
								} else if (news2.getNewstype() ==4) {
									Intent intent = new Intent(context,
											NewsLinkActivity.class);
									intent.putExtra("isFromMain", false);
									intent.putExtra("news", news2);
									intent.putExtra("id", news2.getId());
									intent.putExtra("allowcomm", news2.getAllowcomm());
									context.startActivity(intent);
								} else if (news2.getNewstype() == 7) {
									if(news2.getShowType()==1){
										Intent intent = new Intent(context,NewsProjectActivity_news2.class);
										intent.putExtra("isFromMain", false);
										intent.putExtra("news", news2);
										intent.putExtra("id", news2.getId());
										intent.putExtra("allowcomm", news2.getAllowcomm());
										context.startActivity(intent);

										// Only the type-7 routes override the transition, sliding
										// the new screen in from the right.
										overridePendingTransition(
												R.anim.slide_in_right,
												R.anim.slide_out_left);
									}else if(news2.getShowType()==2){
										Intent intent = new Intent(context,NewsProjectActivity_news1.class);
										intent.putExtra("isFromMain", false);
										intent.putExtra("news", news2);
										intent.putExtra("id", news2.getId());
										intent.putExtra("allowcomm", news2.getAllowcomm());
										context.startActivity(intent);

										overridePendingTransition(
												R.anim.slide_in_right,
												R.anim.slide_out_left);
									}else{
										Intent intent = new Intent(context,NewsProjectActivity_news.class);
										intent.putExtra("isFromMain", false);
										intent.putExtra("news", news2);
										intent.putExtra("id", news2.getId());
										intent.putExtra("allowcomm", news2.getAllowcomm());
										context.startActivity(intent);

										overridePendingTransition(
												R.anim.slide_in_right,
												R.anim.slide_out_left);
									}
								} else {
									Intent intent = new Intent(context, NewsDetail_tuijian.class);
									intent.putExtra("isFromMain", false);
									intent.putExtra("news", news2);
									intent.putExtra("id", id);
									intent.putExtra("allowcomm", allowcomm);
									context.startActivity(intent);
								}
							}
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {}
			});
		}

		/**
		 * 获取本地缓存的用户对象
		 */
		private void getUser() {
			// Same cache read as getUser_2, but it fills this bridge's own customer field.
			sharedPreferences = SPUtils.get(context);
			String userJson = sharedPreferences.getString("loginUser", "");
			if (StringUtils.isNotBlank(userJson)) {
				customer = JSON.parseObject(userJson, Userinfo.class);
			}
		}

		@JavascriptInterface
		public void openCricle(String id) {

		}
		/**
		 * The report dialog opened by the page: confirm needs a login, dismisses and sends the
		 * typed text through getjubao; without a login it opens Login and leaves the dialog up.
		 */
		private void initDialog_queren() {
			mShareDialog = new Dialog(context, R.style.dialog_bottom_full);
			mShareDialog.setCanceledOnTouchOutside(true);
			mShareDialog.setCancelable(true);
			Window win = mShareDialog.getWindow();
			win.setGravity(Gravity.CENTER);
			win.setWindowAnimations(R.style.detail_pingjia_animation);
			View view = View.inflate(context, R.layout.jubao_popwindow, null);
			Button sign_define = (Button) view.findViewById(R.id.sign_define);
			final EditText sign_et = (EditText) view.findViewById(R.id.sign_et);
			sign_define.setOnClickListener(new View.OnClickListener() { // 确定的点击事件
				@Override
				public void onClick(View view) {
					if(MyTools.isLogin(context)){
						mShareDialog.dismiss();
						getjubao(sign_et.getText().toString());
					}else{

						Intent intent = new Intent(NewsDetail_tuijian.this, Login.class);
						startActivity(intent);

					}
				}
			});
			Button sign_cancle = (Button) view.findViewById(R.id.sign_cancle); // 取消的点击事件
			sign_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mShareDialog.dismiss();
				}
			});
			// ADJUST_NOTHING keeps the window from resizing when the keyboard opens for the report
			// text.
			win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			win.setContentView(view);
			// WRAP_CONTENT with centre gravity shows the dialog as a centred box rather than a
			// full-width sheet.
			win.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			mShareDialog.show();

		}

	}

	/**
	 * Awards points for an action type ("102" read, "103" share, "104" comment) when a user is
	 * cached; a positive numeric reply is shown by SignToast with the message and that number.
	 */
	private void sign(String bptype, final String massage) {

		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.doBp));

		if (customer != null) {
			params.put("userid", customer.getId());
			params.put("sn", customer.getSn());
			params.put("bptype", bptype);
			params.put("infoid", news.getId());
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {


				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String body = new String(responseBody);
					if (Integer.parseInt(body) > 0) {
						SignToast.showToast(context, massage, body);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				}
			});
		}
	}
	//JavaScript调用Android代码
	public class ForJs {
		/**
		 * Shows a toast; nothing in initView registers ForJs with the WebView.
		 */
		@android.webkit.JavascriptInterface
		public void openNews() {
			ToastTools.showShort(NewsDetail_tuijian.this, "这个是android里的方法");

		}


	}

	public static int timenum = 0;
	/**
	 * Article text set by the bridge's getWords and read aloud by mHandler message 1; static, so a
	 * newer detail screen overwrites it.
	 */
	public static String txt = "";
	/**
	 * Syncs the strip with global state: isclose 1 hides it, isplaying shows the stop icon and
	 * spins the title, and timenum above 6 hides the controls.
	 */
	public void SetZt() {

		if (MyApplication.isclose == 1) {
			ll_xfc.setVisibility(View.GONE);
			mHandler.sendEmptyMessage(2);
		} else {
			ll_xfc.setVisibility(View.VISIBLE);
		}

		if (MyApplication.isplaying) {

			iv_play.setImageResource(R.drawable.btn_voice_stop);
			iv_title.startAnimation(rotateAnimation);
		} else {

			iv_play.setImageResource(R.drawable.btn_voice_start);
			iv_title.clearAnimation();
		}
		if(MyApplication.timenum>6){
			iv_play.setVisibility(View.GONE);
			iv_stop.setVisibility(View.GONE);
		}

	}

	/**
	 * Created on the main thread, so handleMessage runs there even when the bridge's speech()
	 * sends from another thread; what 1 starts playback of txt and shows the strip, what 2 hides
	 * it.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				// xfdetailBean is what initxfc's play button reads aloud later, so it must point
				// at this article before playback starts.
				MyApplication.xfdetailBean = news ;
				MyApplication.playDetail(txt);
				ll_xfc.setVisibility(View.VISIBLE);

				iv_title.startAnimation(rotateAnimation);
				iv_play.setImageResource(R.drawable.btn_voice_stop);
				iv_play.setVisibility(View.VISIBLE);
				iv_stop.setVisibility(View.VISIBLE);
			} else if (msg.what == 2) {

				ll_xfc.setVisibility(View.GONE);
			}
		}
	};

	public View ll_xfc;
	/**
	 * Overwritten in initData by the "isad" extra, which may be null, so every check tests null
	 * before comparing with "1".
	 */
	private String isad="";
}
