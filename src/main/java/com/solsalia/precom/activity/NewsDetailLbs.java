/*
 * Shows one news article in an embedded web view and adds commenting, favoriting, sharing,
 * reporting and text-to-speech around it. onCreate runs a fixed order: Wi-Fi state and the stored
 * login user are read first, because initData folds both into the detail URL, and initView must
 * run before the comment bar can be hidden for ad news. getNewsById then refreshes the news object
 * and favorite icon in the background while the page loads. Page script calls back through
 * jsInterfaceNewsdetail to hand over the article text (kept in the static txt), start speech,
 * share, report or open related news. Server replies are short code strings or JSON, where "0"
 * means success.
 */
package com.solsalia.precom.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.clh.NewsDetailClh;
import com.solsalia.precom.activity.clh.bean.ClhResult;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.IsEmojiTools;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.MyWebViewClient;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.MyListView;
import com.solsalia.precom.view.SignToast;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class NewsDetailLbs extends Activity {

	/**
	 * When true, leaving this screen brings MainActivity to the front; it defaults to true when
	 * the intent has no "isFromMain" extra.
	 */
	private boolean isFromMain;
	private TextView tvTitle;
	private ImageView ivAddress;
	private RelativeLayout top_blck;
	private RelativeLayout top_collect;
	private RelativeLayout top_img;
	private Context context;
	public MyListView lvComments;
	private WebView webView;
	private String url;
	/**
	 * Holds the article text last sent by the page's getWords. It is static, so every instance
	 * shares it and the most recent page wins; play reads it when speech is requested.
	 */
	public static String txt = "";
	/**
	 * page is reset to 1 in initData. allowcomm comes from the intent, and 1 hides the comment
	 * bar.
	 */
	private int page, totalPage,allowcomm;
	private TextView tvNoData;
	private LinearLayout btnBack, lltShare, layouts;
	/**
	 * News id read from the intent's "id" extra; used in the detail URL and in getNewsById.
	 */
	int id;
	private Button btnSubmit, btnMore;
	private EditText etInputComm;
	Userinfo customer;
	ImageView iv_collect;
	private ImageView iv_wytw_sc, iv_wytw_share,iv_end;
	private Dialog mShareDialog;
	/**
	 * Mirrors the server's favorite state for this article. Clicks use it to choose between
	 * removing and adding. It changes only on a "0" reply or when a news object with iscollect 0
	 * or 1 is loaded.
	 */
	private boolean IScollect = false;
	private boolean isVideo = false;
	private int TitleBarColor = R.color.white;

	private SpeechSynthesizer mTts;// 语音合成对象
	private Toast mToast;// 提示
	private int mPercentForBuffering = 0;// 缓冲进度
	private int mPercentForPlaying = 0;// 播放进度
	/**
	 * "cloud" selects the cloud branch of setParam; any other value selects the local engine.
	 */
	private String mEngineType = "cloud";
	private String voicer = "aisjinger";
	/**
	 * isOne becomes true once speaking starts and goes back to false only on error-free
	 * completion. While it is true, isPlay decides whether the next play call pauses or resumes.
	 */
	private boolean isPlay = true, isOne = false;
	/**
	 * Either 1 or 0. It is set in onCreate before initData so the URL can carry it.
	 */
	private int ISWIFI;// 判断是否是wifi链接上网标记
	/**
	 * The intent value "1" marks ad news: areaCode is added to requests and the comment bar is
	 * hidden.
	 */
	private String isad="";
	private SharedPreferences sharedPreferences;
	NewsTop news;
	/**
	 * initView sends message 110 here, and the handler takes no action on it.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 110:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		// The intent must carry extras with an "id" int; getExtras() is dereferenced directly.
		id = getIntent().getExtras().getInt("id");
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		context = this;
		// 初始化语音合成对象
		mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
		// This must come before initData, which reads ISWIFI while building the URL.
		if (MyTools.isWiFiActive(context) == true) {
			ISWIFI = 1;
		} else {
			ISWIFI = 0;
		}
		TabColor(TitleBarColor);
		initTitleBar();
		// The user is loaded before initData so the URL can include the user id.
		getUser_2();
		// The favorite icon is looked up here because initData sets its drawable.
		iv_wytw_sc = (ImageView) findViewById(R.id.iv_wytw_sc);
		iv_wytw_sc.setOnClickListener(btnClick);
		initData();
		initView();
		// Runs in the background; its reply may replace the intent's news object after the page
		// has started loading.
		getNewsById(id);
		getContentThread();
		// layouts exists only after initView. For ad news this hides the comment bar whatever
		// allowcomm chose.
		if (isad!=null&&isad.equals("1")) {
			layouts.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Parses the "loginUser" JSON from preferences into customer. A blank value leaves customer as
	 * it was.
	 */
	private void getUser_2() {
		sharedPreferences=SPUtils.get(context);
		final String strJson = sharedPreferences.getString("loginUser","");
		if (StringUtils.isNotBlank(strJson)) {
			customer = JSON.parseObject(strJson, Userinfo.class);
		}
		Map<String, String> loginParams = new HashMap<String, String>();
		final int customerID;
		if (customer != null) {
			customerID = customer.getId();
		}
	}

	// 标题栏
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

	/**
	 * On API 19 and up this makes the status bar translucent and tints it with the given color
	 * resource; on older versions it does nothing.
	 */
	@TargetApi(19)
	private void TabColor(int TitleBarColor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(TitleBarColor);
		}
	}

	/**
	 * Sets or clears the translucent-status bit in a copy of the window attributes; the change
	 * takes effect only when they are written back.
	 */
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
		win.setAttributes(winParams);
	}

	/**
	 * Reads the intent extras and builds the detail URL. Example: on Wi-Fi, logged in as user 7,
	 * news 5, ad news gives base +
	 * "/app/news/getNewsDetail?newsid=5&userid=7&areaCode=…&iswifi=1&deviceId=…". Without Wi-Fi or
	 * login it gives "?newsid=5&deviceId=…", plus areaCode for ad news.
	 */
	private void initData() {
		Intent mIntent = this.getIntent();
		String deviceId = MyTools.getUniquePsuedoID();
		// The "news" extra must be present, because its iscollect is read further down.
		news=(NewsTop) getIntent().getSerializableExtra("news");
		isad=mIntent.getStringExtra("isad");
		page = 1;

		isFromMain = mIntent.getBooleanExtra("isFromMain", true);

		allowcomm = getIntent().getExtras().getInt("allowcomm");
		// 拼接URL
		StringBuffer buffer = MyTools.getStringBuffer();
		if (ISWIFI == 1&&customer!=null) {
			// This local id is the user id; this.id stays the news id.
			int id=customer.getId();
			if (isad!=null&&isad.equals("1")) {
				url = buffer.append(MyTools.getRequestURL(""))
						.append("/app/news/getNewsDetail?newsid=").append(this.id).append("&")
						.append("userid=").append(id).append("&").append("areaCode=")
						.append(MC.areaCode).append("&").append("iswifi=").append(ISWIFI).append("&deviceId=").append(deviceId)
						.toString();
			}else {
				url = buffer.append(MyTools.getRequestURL(""))
						.append("/app/news/getNewsDetail?newsid=").append(this.id).append("&")
						.append("userid=").append(id).append("&").append("iswifi=").append(ISWIFI).append("&deviceId=").append(deviceId)
						.toString();
			}

		} else {
			if (isad!=null&&isad.equals("1")) {
				url = buffer.append(MyTools.getRequestURL(""))
						.append("/app/news/getNewsDetail?newsid=").append(this.id).append("&")
						.append("areaCode=").append(MC.areaCode).append("&deviceId=").append(deviceId)
						.toString();
			}else {
				url = buffer.append(MyTools.getRequestURL(""))
						.append("/app/news/getNewsDetail?newsid=").append(this.id)
						.append("&deviceId=").append(deviceId)
						.toString();
			}

		}

		// Sets the initial favorite icon from the intent's news. Values other than 0 or 1 leave
		// the icon and IScollect unchanged.
		if (news.getIscollect() == 0) {
			IScollect = false;
			iv_wytw_sc.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_notify_collect));
		} else if (news.getIscollect() == 1) {
			IScollect = true;
			iv_wytw_sc.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_notify_collected));
		}

		// After 5 seconds this asks the server for a reading reward; sign sends nothing when no
		// user is loaded.
		new Handler().postDelayed(new Runnable() {
            public void run() {
            	sign("102","阅读新闻");
            }
        }, 5000);
	}

	/**
	 * Configures the web view, registers the script bridge and wires the bottom bar buttons.
	 */
	private void initView() {
		webView = (WebView) findViewById(R.id.newsDetail_wv);
		@SuppressWarnings("deprecation")
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(true);// 支持放大缩小操作
		settings.setBuiltInZoomControls(true);// 使用内置的控制
		settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
		settings.setSupportMultipleWindows(false);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);// 启用本地储存
		settings.setGeolocationEnabled(true);
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		// Caching is switched off, so each load fetches the page again.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		String ua = webView.getSettings().getUserAgentString();
		// Inserts "localnewsview " before every "Android" in the default user agent, because
		// String.replace replaces all occurrences.
		webView.getSettings().setUserAgentString(ua.replace("Android", "localnewsview Android"));
		webView.setLayerType(View.LAYER_TYPE_NONE, null);

		// 定义web视图显示
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyWebViewClient(context));
		// Page script reaches the bridge's annotated methods under the name "imagelistener".
		webView.addJavascriptInterface(new jsInterfaceNewsdetail(this),
				"imagelistener");
		webView.getSettings().setBlockNetworkImage(false);// 允许加载网络图片
		btnSubmit = (Button) findViewById(R.id.newsDetail_btnSubmit);
		btnSubmit.setOnClickListener(btnClick);
		iv_end= (ImageView)findViewById(R.id.iv_end);
		iv_end.setOnClickListener(btnClick);
		iv_wytw_share = (ImageView) findViewById(R.id.iv_wytw_share);
		iv_wytw_share.setOnClickListener(btnClick);
		etInputComm = (EditText) findViewById(R.id.newsDetail_etInputComm);
		layouts = (LinearLayout) findViewById(R.id.newsDetail_rltWriteComm);
		Message message = handler2.obtainMessage(110);
		handler2.sendMessage(message);
		// allowcomm 1 hides the comment input bar; any other value, including the default 0, shows
		// it.
		if (allowcomm == 1) {
			layouts.setVisibility(View.GONE);
		}else {
			layouts.setVisibility(View.VISIBLE);
		}

		// One Toast is reused by showTip, so a new tip replaces the text of the last one instead
		// of queuing another toast.
		mToast = Toast.makeText(NewsDetailLbs.this, "", Toast.LENGTH_SHORT);



	}

	/**
	 * A single listener shared by all buttons, which dispatches on the view id.
	 */
	View.OnClickListener btnClick = new View.OnClickListener() {
		public void onClick(View view) {
			Intent intent;
			switch (view.getId()) {

			// Back in the title bar: MainActivity is brought forward when this screen came from
			// it, then this screen closes.
			case R.id.top_blck:
				startMain();
				NewsDetailLbs.this.finish();
				break;
			// Sending a comment needs a login; otherwise the Login screen opens and the text stays
			// in the field.
			case R.id.newsDetail_btnSubmit:
				if (MyTools.isLogin(context) == true) {
					submit();
				} else {
					intent = new Intent(NewsDetailLbs.this, Login.class);
					startActivity(intent);
				}
				break;

			case R.id.top_collect:
				if (MyTools.isLogin(context) == true) {
					// The current favorite state picks the request: a favorited article is
					// removed, any other is added.
					if (IScollect) {
						channelcollect(customer);
					} else {
						collect(customer);
					}
				} else {
					intent = new Intent(NewsDetailLbs.this, Login.class);
					startActivity(intent);
				}
				break;
			case R.id.iv_wytw_sc:
				if (MyTools.isLogin(context) == true) {
					if (IScollect) {
						channelcollect(customer);
						// The tenth argument records the action: "0" here for removal, "1" below
						// for adding.
						MC.umengEvent(NewsDetailLbs.this, "newsdetail_collection_clicked", "新闻详情收藏",""+news.getId() ,""+news.getTitle(), "", "", "", "", "0", "");
					} else {
						MC.umengEvent(NewsDetailLbs.this, "newsdetail_collection_clicked", "新闻详情收藏",""+news.getId() ,""+news.getTitle(), "", "", "", "", "1", "");
						collect(customer);
					}
				} else {
					intent = new Intent(NewsDetailLbs.this, Login.class);
					startActivity(intent);
				}
				break;
			case R.id.iv_end:
				if (MyTools.isLogin(context) == true) {
					submit();
				} else {
					Intent intent2 = new Intent(NewsDetailLbs.this, Login.class);
					startActivity(intent2);
				}
				break;

			// -1 makes Share open the platform picker instead of sharing to one fixed platform.
			case R.id.iv_wytw_share:
				Share(-1);
				MC.umengEvent(NewsDetailLbs.this, "newsdetail_share_clicked", "新闻详情分享",""+news.getId() ,""+news.getTitle(), "", "", "", "", "0", "");
				break;
			case R.id.top_speech:
				MC.umengEvent(NewsDetailLbs.this, "newsdetail_sound_clicked", "新闻详情语音",""+news.getId() ,
						""+news.getTitle(), "", "", "", "", "", "");
				// Without a synthesizer the tip is shown and nothing plays.
				if (null == mTts) {
					showTip("创建对象失败");
					return;
				} else {
					// The reload runs asynchronously, so play uses the text already stored in txt.
					webView.reload();
					play(txt);
				}
				break;
			}
		}
	};

	


	

	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			if (code != ErrorCode.SUCCESS) {
				showTip("初始化失败,错误码：" + code);
			}
		}
	};
    /**
     * Shows a tip through the single toast created in initView.
     */
    private void showTip(final String str) {
        mToast.setText(str);
        mToast.show();
    }
	/**
	 * Toggles speech. The first call starts speaking content; later calls, until playback
	 * completes, alternate pause and resume. Example: tap 1 starts, tap 2 pauses (isPlay true to
	 * false), tap 3 resumes. Parameters are applied again on every call.
	 */
	private void play(String content) {
		MC.umengEvent(this, "news_sound", "新闻详情语音",""+news.getId() ,
				""+news.getTitle(), "", "", "", "", "", "");
		showTip("语音技术由科大讯飞提供");
		setParam();
		if (isOne == true) {
			if (isPlay == true) {
				isPlay = false;
				mTts.pauseSpeaking();
			} else {
				isPlay = true;
				mTts.resumeSpeaking();
			}
		} else {
			isOne = true;
			mTts.startSpeaking(content, mTtsListener);
		}
	}

	/**
	 * Reports progress through tips. Buffer and play percentages are kept separately so each tip
	 * shows both.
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
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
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
			// Only a completion with no error clears isOne, so the next play call starts from the
			// beginning; after an error, play keeps toggling pause and resume.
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
	 * Clears all earlier parameters first so values from a previous engine choice do not carry
	 * over. The cloud branch sets voice, speed, pitch and volume, and the local branch sets an
	 * empty voice name.
	 */
	private void setParam() {
		mTts.setParameter(SpeechConstant.PARAMS, null);
		if (mEngineType.equals("cloud")) {
			mTts.setParameter(SpeechConstant.ENGINE_TYPE,
					SpeechConstant.TYPE_CLOUD);
			mTts.setParameter(SpeechConstant.VOICE_NAME, voicer);
			mTts.setParameter(SpeechConstant.SPEED, "50");
			mTts.setParameter(SpeechConstant.PITCH, "50");
			mTts.setParameter(SpeechConstant.VOLUME, "50");
		} else {
			mTts.setParameter(SpeechConstant.ENGINE_TYPE,
					SpeechConstant.TYPE_LOCAL);
			mTts.setParameter(SpeechConstant.VOICE_NAME, "");
		}
		mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");
		mTts.setParameter(SpeechConstant.REQUEST_AUDIO_FOCUS, "true");

	}

	/**
	 * Pauses the web view, analytics and speech. isPlay is set to false so the next play call
	 * resumes.
	 */
	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
		MobclickAgent.onPause(this);
		isPlay = false;
		if (mTts != null) {
			mTts.pauseSpeaking();
		}
	}


	/**
	 * Loads an empty document before the detail URL, so the view starts blank.
	 */
	private void getContentThread() {
		webView.loadData("", "text/html", null);
		webView.loadUrl(url);
	}

	/**
	 * Adds the favorite by posting newsid, userid and sn; customer must be non-null. The reply is
	 * a plain code: "0" switches the icon and IScollect to favorited, listed error codes show a
	 * message, and any other reply is ignored.
	 */
	private void collect(Userinfo customer) {
		RequestParams params = HttpUtil.getRequestParams();
		String urlPath = MyTools.getRequestURL(getString(R.string.collect));
		params.put("newsid", news.getId());
		params.put("userid", customer.getId());
		params.put("sn", customer.getSn());
		HttpUtil.post(urlPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
				String result = new String(arg2);
				if (result.equals("1001")) {
					T.showShort(context, "帐号不存在");
				} else if (result.equals("1102")) {
					T.showShort(context, "帐号已锁定,请重新登录");
				} else if (result.equals("1202")) {
					T.showShort(context, "帐号未登录");
				} else if (result.equals("2006")) {
					T.showShort(context, "新闻不存在");
				} else if (result.equals("0")) {
					iv_wytw_sc.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.btn_notify_collected));
					IScollect = true;
					T.showShort(context, "收藏成功");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				T.showShort(context, "网络错误");
			}
		});
	}

	/**
	 * Reverse of collect, against the channelCollect path. Only "0" switches the icon back and
	 * clears IScollect.
	 */
	private void channelcollect(Userinfo customer) {
		RequestParams params = HttpUtil.getRequestParams();
		String urlPath = MyTools.getRequestURL(getString(R.string.channelCollect));
		params.put("newsid", news.getId());
		params.put("userid", customer.getId());
		params.put("sn", customer.getSn());
		HttpUtil.post(urlPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
				String result = new String(arg2);
				if (result.equals("1001")) {
					T.showShort(context, "帐号不存在");
				} else if (result.equals("1102")) {
					T.showShort(context, "帐号已锁定,请重新登录");
				} else if (result.equals("1202")) {
					T.showShort(context, "帐号未登录");
				} else if (result.equals("2006")) {
					T.showShort(context, "新闻不存在");
				} else if (result.equals("0")) {
					iv_wytw_sc.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.btn_notify_collect));
					IScollect = false;
					T.showShort(context, "取消成功");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				T.showShort(context, "网络错误");
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Reloads the stored user so a login made on the Login screen counts on return. A blank
		// value leaves the previous customer in place.
		sharedPreferences=SPUtils.get(context);
		String strJson = sharedPreferences.getString("loginUser","");
		if (StringUtils.isNotBlank(strJson)) {
			customer = JSON.parseObject(strJson, Userinfo.class);
		}
		webView.onResume();
	}

	/**
	 * Validates and posts a comment. Empty input or text containing emoji stops with a message.
	 * The user is read again from preferences, and with no stored login nothing is sent and no
	 * message appears.
	 */
	private void submit() {
		// 判断是否输入评论
		if (etInputComm.length() <= 0) {
			T.showShort(context, "你确定不说点什么吗？");
			return;
		}

		String content = etInputComm.getText().toString().trim();
		// 判断是否包含特殊字符
		if (IsEmojiTools.containsEmoji(content)==true) {
			T.showShort(context, "评论内容不能包含特殊字符");
			return;
		}

		MC.umengEvent(this, "newsdetail_comment_clicked", "新闻详情评论", ""+news.getId(), ""+news.getTitle(), "", "", "", "", "0", content);
		// 提交的参数
		RequestParams params = HttpUtil.getRequestParams();
		String urlPath = MyTools.getRequestURL(getString(R.string.addNewsComment));
		sharedPreferences=SPUtils.get(context);
		String strJson = sharedPreferences.getString("loginUser","");
		if (StringUtils.isNotBlank(strJson)) {
			customer = JSON.parseObject(strJson, Userinfo.class);
			if (customer!=null) {
				params.put("userid", customer.getId());
				params.put("sn", customer.getSn());
				// newsid comes from the news object, which getNewsById may have replaced.
				params.put("newsid", news.getId());
				params.put("content", content);
				HttpUtil.post(urlPath, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

						String result = new String(bytes);
						if (result.equals("1001")) {
							T.showShort(context, "帐号不存在");
						} else if (result.equals("1102")) {
							T.showShort(context, "帐号已锁定，请重新登录");
						} else if (result.equals("1202")) {
							T.showShort(context, "帐号未登录");
						} else if (result.equals("3001")) {
							T.showShort(context, "新闻不存在");
						} else if (result.equals("3002")) {
							T.showShort(context, "新闻不存在");
						} else if (result.equals("0")) {
							// On success the field is cleared and the page's refreshPage() script
							// runs after 500 ms, while the reward request and toast go out at
							// once.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									etInputComm.setText("");
									webView.loadUrl("javascript:refreshPage()");
								}
							}, 500);
							sign("104","评论新闻");
							T.showShort(context, "评论成功");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						T.showShort(context, "评论失败");
					}
				});
			}
		}


	}

	/**
	 * Asks the server for a reward of type bptype. Nothing is sent without a loaded user. A
	 * positive numeric reply shows SignToast with the label and amount; for example "5" shows
	 * massage with "5", while "0" shows nothing.
	 */
	private void sign(String bptype, final String massage) {
		RequestParams mparams = HttpUtil.getRequestParams();
		String signPath = MyTools.getRequestURL(getString(R.string.doBp));
		if (customer!=null) {
			mparams.put("userid", customer.getId());
			mparams.put("sn", customer.getSn());
			mparams.put("bptype", bptype);
			mparams.put("infoid", news.getId());
			HttpUtil.post(signPath, mparams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String result = new String(responseBody);
					int bonus=Integer.parseInt(result);
					if (bonus>0) {
						SignToast.showToast(context, massage, result);
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {

				}
			});
		}

	}

	/**
	 * Back calls startMain and finishes. On key-down it also blanks the web view and returns true
	 * so the system does not handle back again. Other keys return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startMain();
			NewsDetailLbs.this.finish();
		}

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			webView.loadData("", "text/html; charset=UTF-8", null);
			NewsDetailLbs.this.finish();
			return true;
		}
		return false;
	}
	/**
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a
	 * new one.
	 */
	private void startMain() {
		if (isFromMain) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops and releases the synthesizer when the screen is destroyed.
		if (null != mTts) {
			mTts.stopSpeaking();
			mTts.destroy();
		}
	}

	// 接入js，获得图片
	class jsInterfaceNewsdetail {
		/**
		 * Bridge state: news2 holds the article fetched by openNews, and customer is the user read
		 * once at construction, separate from the activity's customer and never refreshed
		 * afterwards.
		 */
		NewsTop news;
		NewsTop news2;
		private SharedPreferences sharedPreferences;
		private Context context;
		private String title = "";
		private String text = "";
		private String url = "http://portal.example/";
		private String imgUrl = "";
		private Dialog mShareDialog;
		Userinfo customer;


		public jsInterfaceNewsdetail(Context context) {
			// Only this constructor is used in this file; news stays null here.
			this.context = context;
			getUser();
		}

		public jsInterfaceNewsdetail(Context context, NewsTop news) {
			this.context = context;
			this.news = news;
			getUser();
		}

		/**
		 * 供JS调用，打开图片浏览
		 */
		@JavascriptInterface
		public void openImage(String path, String urlList) {
			// 接收传递过来的参数
			String[] img = urlList.split(",");
			// The comma-separated list becomes the gallery and path the starting image. An empty
			// urlList yields one empty entry, because "".split(",") returns [""].
			ArrayList<String> list = new ArrayList<String>();
			for (String str : img) {
				list.add(str);
			}
			Intent in = new Intent();
			in.putStringArrayListExtra("infos", list);
			in.putExtra("image", path);
			in.setClass(context, ImageShowActivity.class);
			in.putExtra("isNews", true);
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(in);
		}
		@JavascriptInterface
		public void getWords(String text) {
			Log.e("获取文本", "获取文本" + text);
			// The text is copied into this screen's static txt and the static txt of two other
			// detail screens, so whichever screen speaks next uses the newest page text.
			txt = text;
			NewsDetailN.txt = text;
			NewsDetailClh.txt = text;
		}
		@JavascriptInterface
		public void shareTo(String a) {
			// Case-insensitive: "fir" maps to the moments share (0), "wx" to chat (1) and "sina"
			// to weibo (2). Other values do nothing.
			if ("fir".equalsIgnoreCase(a)) {
				Share(0);
			}
			if ("wx".equalsIgnoreCase(a)) {
				Share(1);
			}
			if ("sina".equalsIgnoreCase(a)) {
				Share(2);
			}

		}
		@JavascriptInterface
		public void speech() {
			if (null == mTts) {
				showTip("创建对象失败");
				return;
			} else {
				// Reload and play touch views and the synthesizer, so they are posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webView.reload();
						play(txt);
					}
				});
			}

		}
		@JavascriptInterface
		public void report() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Unqualified, this resolves to the bridge's own initDialog_queren, whose
					// confirm button sends the report, not to the activity's method of the same
					// name.
					initDialog_queren();
				}
			});
		}



		@JavascriptInterface
		public void openNews(String newsid, String newstype,String allowcomm) {
			// All three arguments must be numeric strings; Integer.valueOf throws
			// NumberFormatException otherwise.
			int newstypes=Integer.valueOf(newstype);
			int id=Integer.valueOf(newsid);
			int allowcomm1=Integer.valueOf(allowcomm);
			int IsNews=0;
			initDate(id, newstypes,allowcomm1,IsNews);


		}

		/**
		 * Fetches the related article and opens a screen for it. A page type of 1 opens the photo
		 * screen whatever type is fetched. Otherwise the fetched type decides: 3 opens the project
		 * screen, 4 the link screen, and anything else a new NewsDetailLbs with isFromMain false.
		 * A blank or "[]" reply opens nothing.
		 */
		private void initDate(int id,int newstype,int allowcomm,int ISNEWS){
			RequestParams params = HttpUtil.getRequestParams();
			String countUrl = MyTools.getRequestURL(context.getResources().getString(
					R.string.getNewsByID));
			params.put("newsid", id);
			if (customer!=null) {
				params.put("userid", customer.getId());
			}
			HttpUtil.post(countUrl, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String result = new String(arg2);
					if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
						news2 = JSON.parseObject(result, NewsTop.class);
						MC.umengEvent(NewsDetailLbs.this, "newsdetail_recommend_clicked", "新闻详情推荐",""+news2.getId() ,
								""+news2.getTitle(), "", "", "", "", "", "");
						if (news2!=null) {
							if (newstype==1) {
								Intent intent = new Intent(context, PhtotActivity.class);
								intent.putExtra("news", news2);
								intent.putExtra("id", id);
								intent.putExtra("IsNews", ISNEWS);
								intent.putExtra("allowcomm", allowcomm);
								context.startActivity(intent);
							}else if (news2.getNewstype() == 3) {
								Intent mintent = new Intent(context, NewsProjectActivity.class);
								mintent.putExtra("isFromMain", false);
								mintent.putExtra("news", news2);
								mintent.putExtra("id", news2.getId());
								mintent.putExtra("allowcomm", news2.getAllowcomm());
								context.startActivity(mintent);
							} else if (news2.getNewstype() == 4) {
								Intent mintent = new Intent(context, NewsLinkActivity.class);
								mintent.putExtra("isFromMain", false);
								mintent.putExtra("news", news2);
								mintent.putExtra("id", news2.getId());
								mintent.putExtra("allowcomm", news2.getAllowcomm());
								context.startActivity(mintent);
							} else {
								Intent intent = new Intent(context, NewsDetailLbs.class);
								intent.putExtra("isFromMain", false);
								intent.putExtra("news", news2);
								intent.putExtra("id", id);
								intent.putExtra("allowcomm", allowcomm);
								context.startActivity(intent);
							}
						}
					}

				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {

				}
			});
		}


		/**
		 * Reads the stored user for the bridge; a blank value leaves customer null.
		 */
		private void getUser() {
			sharedPreferences=SPUtils.get(context);
			String strJson = sharedPreferences.getString("loginUser","");
			if (StringUtils.isNotBlank(strJson)) {
				customer = JSON.parseObject(strJson, Userinfo.class);
			}
		}
		@JavascriptInterface
		public void openCircleByID(String circleid) {
			if (circleid.equals(0)) {

			}
		}
		@JavascriptInterface
		public void openCricle(String circleid) {
		}




		/**
		 * Builds a centered report dialog. Confirm needs a login: it dismisses the dialog and
		 * sends the typed text to getjubao, and without a login it opens Login with the dialog
		 * still shown. Cancel only dismisses.
		 */
		private void initDialog_queren() {
			mShareDialog = new Dialog(context, R.style.dialog_bottom_full);
			mShareDialog.setCanceledOnTouchOutside(true);
			mShareDialog.setCancelable(true);
			Window window = mShareDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.detail_pingjia_animation);

			View view = View.inflate(context, R.layout.jubao_popwindow, null);
			Button btn_sign = (Button) view.findViewById(R.id.sign_define);
			final EditText sign_et=(EditText) view.findViewById(R.id.sign_et);
			// 监听
			btn_sign.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyTools.isLogin(context) == true) {
						mShareDialog.dismiss();
						getjubao(sign_et.getText().toString());
					}else {
						Intent intent = new Intent(NewsDetailLbs.this, Login.class);
						startActivity(intent);
					}
				}
			});
			Button btn_cancle = (Button) view.findViewById(R.id.sign_cancle);
			btn_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mShareDialog.dismiss();
				}
			});
			// ADJUST_NOTHING keeps the dialog where it is when the keyboard opens.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			window.setContentView(view);
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			mShareDialog.show();
		}

	}

	/**
	 * Sends a report with the ids and the text in the query string, the text encoded with
	 * Uri.encode. For example news 12, user 3 and "a b" give "newsid=12&userid=3&content=a%20b".
	 * The stored user must exist, since its id is read directly.
	 */
	private void getjubao(String content) {
		MC.umengEvent(this, "newsdetail_report_clicked", "新闻详情举报", ""+news.getId(), ""+news.getTitle(), "", "", "", "", "0", content);
		String urlPath = MyTools.getRequestURL(getString(R.string.news_report));
		Userinfo customer = getLoginCustomer(this);
		StringBuffer buffer = new StringBuffer();
		buffer.append("newsid=")
				.append(news.getId())
				.append("&")
				.append("userid=")
				.append(customer.getId())
				.append("&")
				.append("content=")
				.append(Uri.encode(content));
		String url = urlPath + "?" + buffer.toString();
		Log.e("url", "url" + url);
		// Connect and read timeouts are both 20 seconds.
		OkHttpUtils.post().url(url).build().connTimeOut(20000).readTimeOut(20000).execute(new StringCallback() {
		@Override
		public void onBefore(Request request) {
			super.onBefore(request);
		}
		@Override
		public void onResponse(String response) {
			String result = new String(response);
			// An empty response shows the timeout message. Otherwise the JSON result field is
			// checked, and only "0" shows a message.
			if (result.equals("")) {
				T.showShort(NewsDetailLbs.this, "网络超时，请稍候重试");
			} else {
				ClhResult getResult = JSON.parseObject(result,ClhResult.class);
				String login = getResult.getResult();
				if (login.equals("0")) {
					T.showShort(NewsDetailLbs.this, "举报成功");
				}
			}
		}
		@Override
		public void onError(Request request, Exception e) {
			T.showShort(NewsDetailLbs.this, "网络超时，请稍候重试");
		}
		@Override
		public void onAfter() {
			super.onAfter();
		}
	});


	}

	/**
	 * Share outcomes are shown as toasts; only success also requests the share reward.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(NewsDetailLbs.this, "分享成功", Toast.LENGTH_LONG).show();
			sign("103", "分享新闻");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(NewsDetailLbs.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("失败","失败"+t.getMessage());
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(NewsDetailLbs.this, "取消分享", Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Posts newsid to the shareNewsSet path and takes no action on any reply.
	 */
	private void shareNewsSet(int newsid, final int info) {
		String urlPath = MyTools.getRequestURL(context.getString(R.string.shareNewsSet));
		RequestParams params = HttpUtil.getRequestParams();
		params.put("newsid",newsid);
		HttpUtil.post(urlPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				switch (result) {
					case "0":
						break;
					default:
						break;
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  Throwable arg3) {
			}
		});

	}

	/**
	 * Shares the article's share-page link (base +
	 * "/app/news/shareNewsDetail?newsid=…&areaCode=…") with its title and title image. platform 0,
	 * 1 and 2 share straight to moments, chat or weibo; any other value, such as -1 from the share
	 * button, opens a picker with five platforms.
	 */
	private void Share(int platform) {
		StringBuffer buffer = MyTools.getStringBuffer();
		final String sharetxt = news.getContent();

			if (news.getContent() == null || news.getContent().equals("")) {
				String content = news.getTitle();
			}

		final String testString= news.getTitle();
		final String shareTitle=testString;
		final String newsimg=news.getTitleimg();
		String imgUrl = MyTools.getRequestURL(news.getTitleimg());
		String shareUrl = buffer.append(MyTools.getRequestURL("")).append("/app/news/shareNewsDetail?newsid=")
				.append(news.getId()).append("&areaCode=").append(MC.areaCode).toString();
		if (shareUrl != null && shareUrl.trim().length() > 0) {
		}
		if (shareTitle != null && shareTitle.trim().length() > 0) {
		}
		if (news.getTitleimg().indexOf("http") != -1) {
		}
		// The title image is passed unchanged; ShareUmWeb builds the web media from link, title
		// and image.
		UMWeb shareImg_Url = ShareUmWeb.get(this, shareUrl, shareTitle, news.getTitleimg());
		UMMin umMin = new UMMin(shareUrl);
		if (platform==0) {
			new ShareAction(this).withMedia(shareImg_Url)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(shareListener).share();
		}else if (platform==1) {
			new ShareAction(this).withMedia(shareImg_Url)
					.setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(shareListener).share();
		}else if (platform==2) {
			new ShareAction(this).withMedia(shareImg_Url)
					.setPlatform(SHARE_MEDIA.SINA)
					.setCallback(shareListener).share();
		}else {
			new ShareAction(this).withMedia(shareImg_Url)
					.setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA)
					.setCallback(shareListener).open();
		}

	}

	/**
	 * Builds the same report dialog layout on the activity's own dialog field; cancel dismisses
	 * it.
	 */
	private void initDialog_queren() {
		mShareDialog = new Dialog(context, R.style.dialog_bottom_full);
		mShareDialog.setCanceledOnTouchOutside(true);
		mShareDialog.setCancelable(true);
		Window window = mShareDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.detail_pingjia_animation);

		View view = View.inflate(context, R.layout.jubao_popwindow, null);
		Button btn_sign = (Button) view.findViewById(R.id.sign_define);
		final EditText sign_et=(EditText) view.findViewById(R.id.sign_et);
		// 监听
		btn_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		Button btn_cancle = (Button) view.findViewById(R.id.sign_cancle);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareDialog.dismiss();
			}
		});
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		window.setContentView(view);
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mShareDialog.show();
	}

	/**
	 * Returns the stored login user parsed from preferences, or null when none is stored.
	 */
	public static Userinfo getLoginCustomer(Context context) {
		Userinfo user = null;
		SharedPreferences  sharedPreferences=SPUtils.get(context);
		String strJson = sharedPreferences.getString("loginUser","");
		if (StringUtils.isNotBlank(strJson)) {
			user = JSON.parseObject(strJson, Userinfo.class);
		}
		return user;
	}
	/**
	 * Reloads the article by id, sending userid when logged in and areaCode for ad news. A
	 * non-empty reply other than "[]" replaces news and resets the favorite icon, so favoriting,
	 * sharing and reporting use the intent's copy until the reply arrives.
	 */
	private void getNewsById(int id) {
		RequestParams mparams = HttpUtil.getRequestParams();
		String countUrl = MyTools.getRequestURL(context.getResources().getString(
				R.string.getNewsByID));
		mparams.put("newsid", id);
		if (customer!=null) {
			mparams.put("userid", customer.getId());
		}
		if (isad!=null&&isad.equals("1")) {
			mparams.put("areaCode", MC.areaCode);
		}
		HttpUtil.post(countUrl, mparams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
					news = JSON.parseObject(result, NewsTop.class);
					if (news.getIscollect() == 0) {
						IScollect = false;
						iv_wytw_sc.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_notify_collect));
					} else if (news.getIscollect() == 1) {
						IScollect = true;
						iv_wytw_sc.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_notify_collected));
					}

				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}
		});
	}


}
