/*
 * Shows one news article opened from a push notification. onCreate reads the news id from the
 * intent and getNewsById posts it to the server. On success that callback builds the detail-page
 * URL, sets the collect icon and the comment bar, and loads the page into the WebView.
 * getContentThread shows a loading dialog and handler2 dismisses it when the page finishes. The
 * page calls back into Java through the jsInterfaceNewsdetail bridge to open images, share,
 * report, read text aloud, open other news and read the stored login user. The click handler
 * ignores every button except back until news has been set.
 */
package com.solsalia.precom.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.clh.bean.ClhResult;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.PhoneTools;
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
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * The logged-in user is kept as a Userinfo parsed from the "loginUser" JSON in shared preferences.
 * It is reloaded in onCreate, onResume and submit, so a login finished in another activity is
 * picked up when this one resumes.
 */
public class NewsPushActivity extends Activity {

	/**
	 * 新闻详情web
	 */
	private WebView webView;
	/**
	 * Assigned in initView as an anonymous subclass. getLoginUser asks it isServerPage() before
	 * handing the user JSON to the page.
	 */
	private MyWebViewClient webViewClient;
	private LinearLayout btnBack;
	private TextView tvTitle;
	/**
	 * Null until a non-blank "loginUser" preference is parsed. A later blank preference does not
	 * reset it to null.
	 */
	Userinfo customer;
	/**
	 * Stays null until getNewsById gets a usable response. Share, collect, submit and sign all
	 * dereference it, which is why the click handler returns early while it is null.
	 */
	NewsTop news;
	/**
	 * 详情数据的新闻id
	 */
	int id;
	/**
	 * The title bar's back, collect and share areas. All three route to btnClick.
	 */
	private RelativeLayout top_blck;
	private RelativeLayout top_collect;
	private RelativeLayout top_img;
	/**
	 * 加载框
	 */
	private Dialog progressDialog = null;
	private EditText etInputComm;
	private Button btnSubmit;
	ImageView iv_collect;
	/**
	 * Mirrors the server's iscollect value (0 or 1) after loading. Set to true by a "0" reply from
	 * collect and to false by a "0" reply from channelcollect; both collect buttons choose their
	 * request from it.
	 */
	private boolean IScollect = false;

	/**
	 * Built in the getNewsById callback and loaded by getContentThread. It is null before that
	 * callback runs.
	 */
	private String url;

	private Context context;
	private SharedPreferences sharedPreferences;
	private boolean isVideo = false;

	/**
	 * 评论列表
	 */
	public MyListView lvComments;
	private ImageView iv_wytw_sc;
	private Button btnMore;
	private ImageView ivAddress;
	private LinearLayout lltShare;
	private ImageView iv_wytw_share;
	private TextView tvNoData;

	/**
	 * 记录评论页码的变量
	 */
	private int page;
	/**
	 * 记录评论总页码的变量
	 */
	private int totalPage;
	private ImageView iv_end;
	/**
	 * 当前新闻是否允许评论
	 */
	private int allowcomm;

	/**
	 * The Android id, appended as deviceId to the detail-page URL.
	 */
	String deviceId;
	/**
	 * 1 when WiFi was active in onCreate, otherwise 0. It is evaluated only once, so a later
	 * network change does not alter the URL variant.
	 */
	private int ISWIFI;

	/**
	 * 判断页面是否从主页面进入
	 */
	private boolean isFromMain;
	/**
	 * The comment input bar. getNewsById hides it when the news has allowcomm == 1.
	 */
	LinearLayout layouts;
	/**
	 * A single Toast whose text is replaced on each showTip call. Fast buffering and playing
	 * updates therefore overwrite one toast instead of queuing many.
	 */
	private Toast mToast;
	/**
	 * The last buffering and playing percentages. Each progress callback updates one of them and
	 * shows both together in the same tip.
	 */
	private int mPercentForBuffering = 0;
	private int mPercentForPlaying = 0;
	// 语音合成对象
	private SpeechSynthesizer mTts;
	// 默认云端发音人
	private String voicer = "aisjinger";

	// 引擎类型
	private String mEngineType = "cloud";

	/**
	 * Static text for speech. The page's getWords call fills it, speech() passes it to play, and
	 * being static it is shared by every instance of this activity.
	 */
	public static String txt = "";
	/**
	 * 播放状态
	 */
	private boolean isPlay = true;
	/**
	 * 播放状态
	 */
	private boolean isOne = false;

	/**
	 * The order of steps matters. ISWIFI and customer must be set before initData, because
	 * getNewsById sends userid and its callback picks the URL variant. The callback also touches
	 * layouts and webView, which initView assigns afterwards, so it relies on the response
	 * arriving after onCreate returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		/**
		 * 声明SDK
		 */
		PushAgent.getInstance(this).onAppStart();
		context = this;
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		// Creates the speech synthesizer. mTtsInitListener reports any nonzero init code as a tip.
		mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
		/**
		 * 判断是否为WiFi网络
		 */
		if (MyTools.isWiFiActive(context)) {
			ISWIFI = 1;
		} else {
			ISWIFI = 0;
		}
		Log.e("推送打开的页面", "推送打开的页面");
		initTitleBar();
		getUser_2();
		// This bottom-bar collect icon is bound here rather than in initView. The collect and
		// channelcollect responses change its image.
		iv_wytw_sc = (ImageView) findViewById(R.id.iv_wytw_sc);
		iv_wytw_sc.setOnClickListener(btnClick);
		initData();
		initView();
		TabColor(MC.titleColor);
	}
	/**
	 * 设置沉浸式状态栏的颜色
	 * @param color
	 */
	private void TabColor(int color) {
		// Lays the content out under the status bar and asks for dark status-bar icons.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		// On KitKat and later, makes the status bar translucent and places a tint view behind it.
		// The color argument is passed as a resource id to setStatusBarTintResource.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// 透明状态栏layout_below
			setTranslucentStatus(true);
			// 创建状态栏管理实例
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// 激活状态栏管理
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(color);
		}
	}

	/**
	 * 设置沉浸式的状态栏
	 * @param on
	 */
	private void setTranslucentStatus(boolean on) {
		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// on ORs FLAG_TRANSLUCENT_STATUS into the window flags and off clears it with the
		// complement. The new attributes only take effect through setAttributes below.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		window.setAttributes(winParams);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode. The page's LoginResult() runs only when the
		// returning activity sets result code 7; the value passed back to the callback is ignored.
		switch (resultCode) {
		// 你的返回码
		case 7:
			webView.evaluateJavascript("javascript:LoginResult()",new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String value) {

				}
			});
			break;
		}
	}

	/**
	 * Loads customer from the stored login JSON. A blank preference leaves customer as it was,
	 * which is null on the first call.
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String strJson = sharedPreferences.getString("loginUser", "");
		boolean has_user = StringUtils.isNotBlank(strJson);
		if (has_user) {
			customer = JSON.parseObject(strJson, Userinfo.class);
		}
	}

	private void initTitleBar() {
		top_blck = (RelativeLayout) findViewById(R.id.top_blck);
		top_collect = (RelativeLayout) findViewById(R.id.top_collect);
		top_img = (RelativeLayout) findViewById(R.id.top_img);

		iv_collect = (ImageView) findViewById(R.id.iv_collect);

		top_blck.setOnClickListener(btnClick);
		top_collect.setOnClickListener(btnClick);
		top_img.setOnClickListener(btnClick);
	}

	private void initData() {
		// 默认为第一页
		page = 1;
		deviceId = PhoneTools.getAndroidId(this);
		// getExtras() must not be null here. A missing "id" extra reads as 0.
		id = getIntent().getExtras().getInt("id");
		// Defaults to true, so the back button reopens MainActivity unless the sender passed
		// false.
		isFromMain = getIntent().getBooleanExtra("isFromMain", true);
		getNewsById(id);
		// Awards the "read news" action (type 102) five seconds after opening. sign sends nothing
		// if news or customer is still null at that moment.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				sign("102", "阅读新闻");
			}
		}, 5000);
	}

	private void showTip(final String str) {
		mToast.setText(str);
		mToast.show();
	}

	/**
	 * The first call starts speaking content and sets isOne. Later calls toggle between pause and
	 * resume until onCompleted succeeds and clears isOne. Example: call 1 starts; call 2 sees
	 * isPlay true, so it pauses and sets isPlay false; call 3 resumes and sets isPlay true again.
	 */
	private void play(String content) {
		showTip("语音技术由科大讯飞提供");
		// 设置参数
		setParam();
		if (isOne) {
			if (isPlay) {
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
	 * Resets every synthesizer parameter and sets them again on each play call. mEngineType is
	 * always "cloud" in this class, so the cloud voice with speed, pitch and volume 50 is the
	 * branch used.
	 */
	private void setParam() {
		// 清空参数
		mTts.setParameter("params", null);
		// 根据合成引擎设置相应参数
		if (mEngineType.equals("cloud")) {
			mTts.setParameter("engine_type", "cloud");
			// 设置在线合成发音人
			mTts.setParameter("voice_name", voicer);
			// 设置合成语速
			mTts.setParameter("speed", "50");
			// 设置合成音调
			mTts.setParameter("pitch", "50");
			// 设置合成音量
			mTts.setParameter("volume", "50");
		} else {
			mTts.setParameter("engine_type", "local");
			// 设置本地合成发音人 voicer为空，默认通过语音+界面指定发音人。
			mTts.setParameter("voice_name", "");

		}

		// 设置播放器音频流类型
		mTts.setParameter("stream_type", "3");
		// 设置播放合成音频打断音乐播放
		mTts.setParameter("request_audio_focus", "true");
	}

	/*** 合成回调监听。*/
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

		// Buffering and playing progress share one format string. Each callback updates its own
		// percentage and shows both.
		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
			// 合成进度
			mPercentForBuffering = percent;
			showTip(String.format(getString(R.string.tts_toast_format), mPercentForBuffering, mPercentForPlaying));
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			// 播放进度
			mPercentForPlaying = percent;
			showTip(String.format(getString(R.string.tts_toast_format), mPercentForBuffering, mPercentForPlaying));
		}

		// Only a successful completion clears isOne, so the next speech() starts from the
		// beginning. After an error isOne stays true, and the next play call pauses or resumes
		// instead of restarting.
		@Override
		public void onCompleted(SpeechError error) {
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
	 * 合成监听。
	 */
	private InitListener mTtsInitListener = new InitListener() {
		// Code 0 means success; any other value is shown to the user together with the code.
		@Override
		public void onInit(int code) {
			if (code != 0) {
				showTip("初始化失败,错误码：" + code);
			}
		}
	};

	/**
	 * Also pauses speech and sets isPlay to false. The next play call then resumes the audio
	 * instead of pausing it again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
		MobclickAgent.onPageEnd("推送点开的新闻详情页");
		MobclickAgent.onPause(this);
		isPlay = false;
		if (mTts != null) {
			mTts.pauseSpeaking();
		}
	}

	/**
	 * @descript 请求服务器获取新闻内容
	 * @param newsid 提供要查询新闻的ID
	 */
	private void getNewsById(int newsid) {
		RequestParams params = HttpUtil.getRequestParams();

		String requestUrl = MyTools.getRequestURL(getString(R.string.getNewsByID));
		params.put("newsid", newsid);
		// userid is added only when a user was loaded; otherwise the request carries newsid alone.
		if (customer != null) {
			params.put("userid", customer.getId());
		}

		HttpUtil.post(requestUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] header, byte[] bytes) {
				String response = new String(bytes);
				Log.e("推送结果", "推送结果: " + response);
				// Accepts only a non-blank body that is not "[]" and is longer than 10 characters.
				// For example, a short body such as "2006" is skipped without any message, and
				// news stays null.
				if (StringUtils.isNotBlank(response) && !(response.equals("[]")) && (response.length() > 10)) {
					news = JSON.parseObject(response, NewsTop.class);
//					iswifi=1标识WiFi联网，否则是流量联网【模式】
					if (news != null) {

						StringBuffer sb = MyTools.getStringBuffer();
						// WiFi with a logged-in user gives
						// "<base>/app/news/getNewsDetail?newsid=<id>&userid=<uid>&iswifi=1&deviceId=<dev>".
						// Every other case gives "...?newsid=<id>&deviceId=<dev>". Both use the id
						// from the intent.
						if (ISWIFI == 1&&customer!=null) {
							int indexid = customer.getId();
							url = sb.append(MyTools.getRequestURL("")).append("/app/news/getNewsDetail?newsid=").append(id)
									.append("&").append("userid=").append(indexid).append("&").append("iswifi=")
									.append(ISWIFI) .append("&deviceId=").append(deviceId).toString();
						} else {
							url = sb.append(MyTools.getRequestURL("")).append("/app/news/getNewsDetail?newsid=").append(id)
									.append("&deviceId=").append(deviceId).toString();
						}
						// iscollect 0 shows the plain icon and 1 the red one. Any other value
						// leaves both the icon and IScollect unchanged.
						if (news.getIscollect() == 0) {
							IScollect = false;
							iv_collect.setBackgroundDrawable(context.getResources()
									.getDrawable(R.drawable.collect_pre));
						} else if (news.getIscollect() == 1) {
							IScollect = true;
							iv_collect.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.collect_red));
						}
						allowcomm = news.getAllowcomm();
						// allowcomm 1 hides the comment bar; every other value shows it.
						if (allowcomm == 1) {
							layouts.setVisibility(View.GONE);
						} else {
							layouts.setVisibility(View.VISIBLE);
						}
						// The page only starts loading once the metadata has arrived. If the
						// request fails or the body is rejected, the WebView stays empty.
						getContentThread();
					} else {
						T.showShort(context, "加载失败");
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
	 * 初始化view
	 */
	@SuppressLint("JavascriptInterface")
	private void initView() {

		// Configures the WebView, the loading dialog and the JS bridge. It runs after initData has
		// already sent the news request.
		webView = (WebView) findViewById(R.id.newsDetail_wv);
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		// The user can cancel the loading dialog with back; handler2 dismisses it otherwise.
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");

		WebSettings webSettings = webView.getSettings();
		// 设置webView是否开启js脚本
		webSettings.setJavaScriptEnabled(true);
		// 设置webView可以自动弹框
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置可以访问文件
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 设置支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		webSettings.setUseWideViewPort(true);

		// 不支持多窗口
		webSettings.setSupportMultipleWindows(false);
		webSettings.setAppCacheEnabled(true);//开启缓存

		// 开启DOM storage API 功能
		webSettings.setDomStorageEnabled(true);
		//开启地理定位
		webSettings.setGeolocationEnabled(true);
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		//插件按需加载
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

		//缓存模式：不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.getSettings().setBlockNetworkImage(false);
		// Inserts "localnewsview " before "Android" in the default user agent. For example,
		// "...(Linux; Android 10; ...)" becomes "...(Linux; localnewsview Android 10; ...)", and
		// every request from this view carries that marker.
		String ua = webView.getSettings().getUserAgentString();
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.getSettings().setUserAgentString(ua.replace("Android", "localnewsview Android"));
		webView.setLayerType(View.LAYER_TYPE_NONE, null);
		webView.setWebChromeClient(new WebChromeClient());
		webViewClient = new MyWebViewClient(context) {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// the loading dialog that getContentThread shows closes once the page is there
				handler2.sendEmptyMessage(110);
			}
		};
		webView.setWebViewClient(webViewClient);

		// Exposes the bridge to page scripts as window.imagelistener. Only methods annotated with
		// @JavascriptInterface can be called from the page.
		webView.addJavascriptInterface(new jsInterfaceNewsdetail(this), "imagelistener");

		btnSubmit = (Button) findViewById(R.id.newsDetail_btnSubmit);
		btnSubmit.setOnClickListener(btnClick);
		etInputComm = (EditText) findViewById(R.id.newsDetail_etInputComm);
		// The comment bar. The getNewsById callback reads this field to show or hide it.
		layouts = (LinearLayout) findViewById(R.id.newsDetail_rltWriteComm);

		iv_wytw_share = (ImageView) findViewById(R.id.iv_wytw_share);
		iv_wytw_share.setOnClickListener(btnClick);

		// handler2 dismisses the loading dialog for any message, so this message only makes sure
		// the dialog is closed once the loop processes it.
		Message message = handler2.obtainMessage(110);
		handler2.sendMessage(message);

	}


	/**
	 * Runs on the calling thread. It shows the dialog and loads an empty document to clear old
	 * content before loading url. onPageFinished then sends message 110 to close the dialog.
	 */
	private void getContentThread() {
		progressDialog.show();
		webView.loadData("", "text/html", null);
		webView.loadUrl(url);
	}

	/**
	 * Marks the news as collected for userinfo with newsid, userid and sn. The server answers with
	 * a plain-text code: "0" means success and sets the bottom icon and IScollect, the listed
	 * error codes show a message, and any other body is ignored.
	 */
	private void collect(Userinfo userinfo) {
		RequestParams params = HttpUtil.getRequestParams();
		String collect = MyTools.getRequestURL(getString(R.string.collect));

		params.put("newsid", news.getId());
		params.put("userid", userinfo.getId());
		params.put("sn", userinfo.getSn());

		HttpUtil.post(collect, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String str = new String(arg2);
				if (str.equals("1001")) {
					T.showShort(context, "帐号不存在");
				} else if (str.equals("1102")) {
					T.showShort(context, "帐号已锁定,请重新登录");
				} else if (str.equals("1202")) {
					T.showShort(context, "帐号未登录");
				} else if (str.equals("2006")) {
					T.showShort(context, "新闻不存在");
				} else if (str.equals("0")) {
					iv_wytw_sc.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.btn_notify_collected));
					IScollect = true;
					T.showShort(context, "收藏成功");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  Throwable arg3) {
				T.showShort(context, "网络错误");
			}
		});
	}
	/**
	 * The reverse of collect, posted to the channelCollect endpoint with the same parameters. A
	 * "0" reply restores the plain bottom icon and clears IScollect.
	 */
	private void channelcollect(Userinfo userinfo) {
		RequestParams params = HttpUtil.getRequestParams();
		String collect = MyTools.getRequestURL(getString(R.string.channelCollect));

		params.put("newsid", news.getId());
		params.put("userid", userinfo.getId());
		params.put("sn", userinfo.getSn());

		HttpUtil.post(collect, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String str = new String(arg2);
				if (str.equals("1001")) {
					T.showShort(context, "帐号不存在");
				} else if (str.equals("1102")) {
					T.showShort(context, "帐号已锁定,请重新登录");
				} else if (str.equals("1202")) {
					T.showShort(context, "帐号未登录");
				} else if (str.equals("2006")) {
					T.showShort(context, "新闻不存在");
				} else if (str.equals("0")) {
					iv_wytw_sc.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.btn_notify_collect));
					IScollect = false;
					T.showShort(context, "取消成功");

				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  Throwable arg3) {
				T.showShort(context, "网络错误");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the login so a login finished elsewhere, for example in Login, is used by later
		// requests from this screen.
		sharedPreferences = SPUtils.get(context);
		String strJson = sharedPreferences.getString("loginUser", "");
		boolean has_user = StringUtils.isNotBlank(strJson);
		if (has_user) {
			customer = JSON.parseObject(strJson, Userinfo.class);
		}
		webView.onResume();
		MobclickAgent.onPageStart("推送点开的新闻详情页");
		MobclickAgent.onResume(this);
	}

	/**
	 * 提交评论
	 */
	private void submit() {
		// Empty input stops here with a hint. The text actually sent is trimmed.
		if (etInputComm.length() <= 0) {
			T.showShort(context, "你确定不说点什么吗？");
			return;
		}
		((TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg)).setText("正在提交");
		progressDialog.show();
		final RequestParams params = HttpUtil.getRequestParams();
		String content = etInputComm.getText().toString().trim();

		final String url = MyTools
				.getRequestURL(getString(R.string.addNewsComment));
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		boolean has_user = StringUtils.isNotBlank(loginUser);
		// Requires a stored login. userid and sn from that login, the news id and the trimmed text
		// are posted to the addNewsComment endpoint.
		if (has_user) {

			customer = JSON.parseObject(loginUser, Userinfo.class);
			if (customer != null) {
				params.put("userid", customer.getId());
				params.put("sn", customer.getSn());
				params.put("newsid", news.getId());
				params.put("content", content);
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String str = new String(arg2);
						if (str.equals("1001")) {
							T.showShort(context, "帐号不存在");
						} else if (str.equals("1102")) {
							T.showShort(context, "帐号已锁定，请重新登录");
						} else if (str.equals("1202")) {
							T.showShort(context, "帐号未登录");
						} else if (str.equals("9999")) {
							T.showShort(context, "抱歉，您输入的内容包含敏感词汇");
						} else if (str.equals("3001")) {
							T.showShort(context, "新闻不存在");
						} else if (str.equals("3002")) {
							T.showShort(context, "新闻不存在");
						} else if (str.equals("0")) {
							// After 500 ms, clears the input and calls the page's refreshPage() so
							// the new comment appears. It also awards the comment action (type
							// 104).
							new Handler().postDelayed(new Runnable() {
								public void run() {
									etInputComm.setText("");
									webView.loadUrl("javascript:refreshPage()");
								}
							}, 500);
							progressDialog.dismiss();
							T.showShort(context, "评论成功");
							sign("104", "评论新闻");
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
										  byte[] arg2, Throwable arg3) {

						T.showShort(context, "评论失败");
					}
				});
			}
		}

	}

	/**
	 * 设置分享次数
	 *
	 * @param newsid
	 */
	private void shareNewsSet(int newsid) {
		// Posts only newsid to the shareNewsSet endpoint. Neither the success nor the failure
		// reply changes any state.
		String shareNewsSet = MyTools.getRequestURL(context.getString(R.string.shareNewsSet));
		RequestParams params = HttpUtil.getRequestParams();
		params.put("newsid", newsid);

		HttpUtil.post(shareNewsSet, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String str = new String(arg2);
				if (str.equals("0")) {

				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  Throwable arg3) {

			}
		});
	}

	/**
	 *
	 * @param type
	 * 类型
	 */
	private void sign(String type, final String massage) {
		// Reports a reward action of the given type for the current news. Nothing is sent unless
		// both customer and news are set.
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.doBp));
		if (customer != null && news != null) {
			params.put("userid", customer.getId());
			params.put("sn", customer.getSn());
			params.put("bptype", type);
			params.put("infoid", news.getId());

			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String str = new String(arg2);
					// The body must be a plain integer. A count above 0 is shown with the action
					// message through SignToast; 0 or a negative count shows nothing.
					int count = Integer.parseInt(str);

					if (count > 0) {
						SignToast.showToast(context, massage, str);
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
									  Throwable arg3) {

				}
			});
		}
	}

	/**
	 * A bridge between page scripts and the activity. It keeps its own context, customer, news and
	 * dialog fields, separate from the activity's; customer is read once in the constructor.
	 * report and speech switch to the UI thread with runOnUiThread before touching dialogs, the
	 * WebView or the synthesizer.
	 */
	class jsInterfaceNewsdetail {
		SharedPreferences sharedPreferences;
		Userinfo customer;
		NewsTop news2 ;
		NewsTop news;
		private Dialog mShareDialog;
		private Context context;
		/**
		 * Used by initView. Because the user is captured here, a login made later is not seen by
		 * initDate.
		 */
		public jsInterfaceNewsdetail(Context context) {
			this.context = context;
			getUser();
		}
		public jsInterfaceNewsdetail(Context context,NewsTop news) {
			this.context = context;
			this.news = news;
			getUser();
		}

		/**
		 * Splits imgs on commas and opens ImageShowActivity on the tapped image. For example, img
		 * "b.jpg" with imgs "a.jpg,b.jpg" sends the list [a.jpg, b.jpg] and the image "b.jpg".
		 * FLAG_ACTIVITY_NEW_TASK is set because the start goes through a context.
		 */
		@JavascriptInterface
		public void openImage(String img, String imgs) {
			String[] urls = imgs.split(",");

			ArrayList<String> infos = new ArrayList<String>();
			for (String url : urls) {
				infos.add(url);
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("infos", infos);
			intent.putExtra("image", img);
			intent.setClass(context, ImageShowActivity.class);
			intent.putExtra("isNews", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}


		@JavascriptInterface
		public void openCircleByID(String id) {
			if (id.equals(0)) {
			}
		}

		/**
		 * Stores the page's text in the static txt field so a later speech() call can read it
		 * aloud.
		 */
		@JavascriptInterface
		public void getWords(String words) {
			Log.e("获取文本", "获取文本" + words);
			txt = words;
		}

		/**
		 * Case-insensitive target: "fir" calls Share(0), "wx" calls Share(1) and "sina" calls
		 * Share(2). Any other value does nothing.
		 */
		@JavascriptInterface
		public void shareTo(String to) {
			if ("fir".equalsIgnoreCase(to)) {
				Share(0);
			}
			if ("wx".equalsIgnoreCase(to)) {
				Share(1);
			}
			if ("sina".equalsIgnoreCase(to)) {
				Share(2);
			}
		}

		@JavascriptInterface
		public void report() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initDialog_queren();
				}
			});
		}

		/**
		 * Tells the user when the synthesizer could not be created. Otherwise, on the UI thread,
		 * it reloads the page and passes the current txt to play, which either starts or toggles
		 * speech.
		 */
		@JavascriptInterface
		public void speech() {
			if (mTts == null) {
				showTip("创建对象失败");
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.reload();
					play(txt);
				}
			});
		}

		/**
		 * All three arguments arrive as strings and are parsed with Integer.valueOf. A non-numeric
		 * value throws NumberFormatException. ISNEWS is always passed as 0.
		 */
		@JavascriptInterface
		public void openNews(String newsid,String newsType,String allowcomm) {
			int type = Integer.valueOf(newsType);
			initDate(Integer.valueOf(newsid),type,Integer.valueOf(allowcomm),0);
		}

		/**
		 * Reads the preference fresh on each call. The stored JSON is returned only when a user is
		 * stored and the current page passes webViewClient.isServerPage(); otherwise an empty
		 * string is returned.
		 */
		@JavascriptInterface
		public String getLoginUser() {
			sharedPreferences = SPUtils.get(context);
			String loginUser = sharedPreferences.getString("loginUser", "");
			boolean has_user = StringUtils.isNotBlank(loginUser) && webViewClient.isServerPage();
			if (has_user) {
				return loginUser;
			}else {
				return "";
			}

		}
		/**
		 * Uses request code 7. onActivityResult reacts only when Login finishes with result code
		 * 7.
		 */
		@JavascriptInterface
		public void toLogin() {
			Intent intent = new Intent(NewsPushActivity.this, Login.class);
			startActivityForResult(intent, 7);
		}
		/**
		 * Returns an empty string instead of null when no Android id is available.
		 */
		@JavascriptInterface
		public String getDeviceId() {
			String id = PhoneTools.getAndroidId(NewsPushActivity.this);
			if(id == null){
				return "";
			}else {
				return id;
			}
		}
		/**
		 * Fetches the news, then chooses a screen. type 1 opens PhtotActivity with the id and
		 * allowcomm given by the page. Otherwise newstype 3 opens NewsProjectActivity, 4 opens
		 * NewsLinkActivity and any other value opens NewsDetail. Unlike getNewsById, any non-blank
		 * body other than "[]" is accepted, and a failed request does nothing.
		 */
		private void initDate(final int id, final int type, final int allowcomm, final int ISNEWS) {


			RequestParams params = HttpUtil.getRequestParams();

			String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
			params.put("newsid", id);
			if (customer != null) {
				params.put("userid", customer.getId());
			}

			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String response = new String(arg2);
					if (StringUtils.isNotBlank(response) && !(response.equals("[]"))) {

						news2 = JSON.parseObject(response, NewsTop.class);
						if (news2 != null) {
							if (type == 1) {
								Intent intent = new Intent(context, PhtotActivity.class);
								intent.putExtra("news", news2);
								intent.putExtra("id", id);
								intent.putExtra("IsNews", ISNEWS);
								intent.putExtra("allowcomm",allowcomm);
								context.startActivity(intent);
							} else {
								if (news2.getNewstype() == 3) {
									Intent intent = new Intent(context,
											NewsProjectActivity.class);
									intent.putExtra("isFromMain", false);
									intent.putExtra("news", news2);
									intent.putExtra("id", news2.getId());
									intent.putExtra("allowcomm", news2.getAllowcomm());
									context.startActivity(intent);
								} else if (news2.getNewstype() == 4) {
									Intent intent = new Intent(context, NewsLinkActivity.class);
									intent.putExtra("isFromMain", false);
									intent.putExtra("news", news2);
									intent.putExtra("id", news2.getId());
									intent.putExtra("allowcomm", news2.getAllowcomm());
									context.startActivity(intent);
								} else {
									Intent intent2 = new Intent(context,
											NewsDetail.class);
									intent2.putExtra("isFromMain", false);
									intent2.putExtra("news", news2);
									intent2.putExtra("id", id);
									intent2.putExtra("allowcomm", allowcomm);
									context.startActivity(intent2);
								}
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
		 * Fills the bridge's own customer field from the "loginUser" preference; a blank value
		 * leaves it null.
		 */
		private void getUser() {
			sharedPreferences = SPUtils.get(context);
			String strJson = sharedPreferences.getString("loginUser", "");
			boolean has_user = StringUtils.isNotBlank(strJson);
			if (has_user) {
				customer = JSON.parseObject(strJson, Userinfo.class);
			}
		}
		@JavascriptInterface
		public void openCricle(String id) {

		}

		private String title = "";
		private String text = "";
		private String url = "http://www.local-news.example/";
		private String imgUrl = "";

		/**
		 * This is the dialog that report() opens. Confirm sends the typed text through getjubao
		 * when logged in, or opens Login otherwise; only cancel or an outside touch closes it.
		 */
		private void initDialog_queren() {
			mShareDialog = new Dialog(context, R.style.dialog_bottom_full);
			mShareDialog.setCanceledOnTouchOutside(true);
			mShareDialog.setCancelable(true);
			Window window = mShareDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.detail_pingjia_animation); // 添加动画
			View view = View.inflate(context, R.layout.jubao_popwindow, null);
			Button define = (Button) view.findViewById(R.id.sign_define);
			final EditText sign_et = (EditText) view
					.findViewById(R.id.sign_et);
			define.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (MyTools.isLogin(context)) {
						getjubao(sign_et.getText().toString());
					} else {
						Intent intent = new Intent(NewsPushActivity.this, Login.class);
						startActivity(intent);
					}
					// 确定
				}
			});
			Button cancle = (Button) view.findViewById(R.id.sign_cancle);
			cancle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mShareDialog.dismiss();
					// 取消
				}
			});
			// The soft keyboard is told not to resize or pan the window, so the centered dialog
			// stays where it is.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			window.setContentView(view); // 设置显示的View
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			mShareDialog.show();
		}


	}


	/**
	 * Returns null when no user is stored. Otherwise it parses a fresh Userinfo on each call.
	 */
	public static Userinfo getLoginCustomer(Context context) {
		SharedPreferences sp = SPUtils.get(context);
		String strJson = sp.getString("loginUser", "");
		boolean has_user = StringUtils.isNotBlank(strJson);
		if (has_user) {
			Userinfo customer = JSON.parseObject(strJson, Userinfo.class);
			return customer;
		} else {
			return null;
		}
	}
	/**
	 * 点击事件
	 */
	View.OnClickListener btnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Until the news has loaded, only going back works: share, collect and comment need it.
			if (news == null && v.getId() != R.id.top_blck) return;
			switch (v.getId()) {
				// Goes back: reopens MainActivity if needed, then closes this screen.
				case R.id.top_blck:
					startMain();
					finish();
					break;
				// Sends un-collect or collect depending on IScollect when logged in; otherwise
				// opens Login. Only the bottom icon is updated by the replies.
				case R.id.top_collect:
					if (MyTools.isLogin(context)) {
						if (IScollect) {
							channelcollect(customer);
						} else {
							collect(customer);
						}
					} else {
						Intent intent = new Intent(NewsPushActivity.this, Login.class);
						startActivity(intent);
					}
					break;
				// -1 opens the share panel instead of sharing to one platform.
				case R.id.top_img:
					Share(-1);

					break;
				case R.id.newsDetail_btnSubmit:
					if (MyTools.isLogin(context)) {
						submit();
					} else {
						Intent intent = new Intent(NewsPushActivity.this, Login.class);
						startActivity(intent);
					}
					break;
				// Logs an analytics event before the request, with flag "0" when un-collecting and
				// "1" when collecting.
				case R.id.iv_wytw_sc:
					if (MyTools.isLogin(context)) {
						if (IScollect) {
							channelcollect(customer);
							MC.umengEvent(NewsPushActivity.this,"newsdetail_collection_clicked","新闻详情收藏",""+news.getId(),""+news.getTitle(),"","","","","0","");
						} else {
							MC.umengEvent(NewsPushActivity.this,"newsdetail_collection_clicked","新闻详情收藏",""+news.getId(),""+news.getTitle(),"","","","","1","");
							collect(customer);
						}
					} else {
						Intent intent = new Intent(NewsPushActivity.this, Login.class);
						startActivity(intent);
					}
					break;
				case R.id.iv_wytw_share:
					Share(-1);
					MC.umengEvent(NewsPushActivity.this,"newsdetail_share_clicked","新闻详情分享",""+news.getId(),""+news.getTitle(),"","","","","0","");
					break;

			}
		}
	};

	/**
	 * 按下后退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key runs startMain and finish for either key action. ACTION_DOWN additionally
		// clears the WebView and returns true to consume the event; other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startMain();
			finish();
		}

		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			webView.loadData("", "text/html; charset=UTF-8", null);
			finish();
			return true;
		}
		return false;
	}

	/**
	 * 判断页面是否从主页面进入：true:是,返回首页，false:不是
	 */
	private void startMain() {
		// Only a screen opened with isFromMain true returns to MainActivity. REORDER_TO_FRONT
		// brings an existing MainActivity forward instead of stacking a new one.
		if (isFromMain) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}

	/**
	 * 分享
	 */
	private void Share(int mType) {
		StringBuffer sb = MyTools.getStringBuffer();
		String content = news.getContent();
		String text = "";
		if (news.getContent() == null || news.getContent().equals("")){
			text = news.getTitle();
		}

		final String text2 = news.getTitle();
		final String thumb = MyTools.getRequestURL(news.getTitleimg());
		// The shared link is "<base>/app/news/shareNewsDetail?newsid=<id>". ShareUmWeb builds the
		// card from this link, the title and news.getTitleimg() as stored.
		final String url = sb.append(MyTools.getRequestURL("")).append("/app/news/shareNewsDetail?newsid=").append(news.getId()).toString();
		if (url != null && url.trim().length() > 0) {
		}
		if (text2 != null && text2.trim().length() > 0) {
		}
		if (news.getTitleimg().indexOf("http") != -1) {
			news.getTitleimg();
		}

		UMWeb  web = ShareUmWeb.get(NewsPushActivity.this,url,text2,news.getTitleimg());

		// 0 shares to WeChat Moments, 1 to WeChat and 2 to Sina Weibo directly. Any other value
		// opens a panel with QQ, Qzone, WeChat, Moments and Weibo.
		if (mType == 0) {
			new ShareAction(NewsPushActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.
					WEIXIN_CIRCLE).setCallback(shareListener).share();
		} else if (mType == 1) {
			new ShareAction(NewsPushActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.
					WEIXIN).setCallback(shareListener).share();
		} else if (mType == 2) {
			new ShareAction(NewsPushActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.
					SINA).setCallback(shareListener).share();
		} else {
			new ShareAction(NewsPushActivity.this).withMedia(web).setDisplayList(SHARE_MEDIA.
					QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA).setCallback(shareListener).open();
		}
	}

	/**
	 * Created during field initialization in the activity, so it runs on the main thread. Every
	 * message, whatever its code, dismisses the loading dialog.
	 */
	Handler handler2 = new Handler() {

		public void handleMessage(Message msg) {
			progressDialog.dismiss();
		};
	};

	private Dialog mShareDialog;

	/**
	 * A successful share shows a toast and awards the share action (type 103). Errors and cancels
	 * only show a toast.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

			Toast.makeText(NewsPushActivity.this, "分享成功", Toast.LENGTH_LONG).show();
			sign("103", "分享新闻");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(NewsPushActivity.this,"分享失败"+t.getMessage(),Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(NewsPushActivity.this,"取消分享",Toast.LENGTH_LONG).show();
		}

		/**
		 * @descrip 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}
	};

	/**
	 * The same report layout as the bridge's dialog, but here confirm has no action. The bridge's
	 * report() calls its own initDialog_queren, not this one.
	 */
	private void initDialog_queren() {
		mShareDialog = new Dialog(context, R.style.dialog_bottom_full);
		mShareDialog.setCanceledOnTouchOutside(true);
		mShareDialog.setCancelable(true);
		Window window = mShareDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.detail_pingjia_animation); // 添加动画
		View view = View.inflate(context, R.layout.jubao_popwindow, null);
		Button define = (Button) view.findViewById(R.id.sign_define);
		final EditText sign_et = (EditText) view
				.findViewById(R.id.sign_et);
		define.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// 确定
			}
		});
		Button cancle = (Button) view.findViewById(R.id.sign_cancle);
		cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mShareDialog.dismiss();
				// 取消
			}
		});
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		window.setContentView(view); // 设置显示的View
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mShareDialog.show();
	}

	/**
	 * Reads the logged-in user again and sends the report as query parameters. The text is escaped
	 * with Uri.encode, so "a b" is sent as "a%20b". Connect and read timeouts are 20 seconds each.
	 */
	private void getjubao(final String sign_et) {
		progressDialog.show();
		String url = MyTools
				.getRequestURL(getString(R.string.news_report));
		Userinfo userinfo = NewsPushActivity.getLoginCustomer(NewsPushActivity
				.this);
		String params = "newsid=" + news.getId() + "&userid="
				+ userinfo.getId() + "&content=" + Uri.encode(sign_et);
		Log.e("url", "url" + url + "?" + params);
		OkHttpUtils
				.post()
				.url(url + "?" + params)
				.build()
				.connTimeOut(20000L)
				.readTimeOut(20000L)
				.execute(new StringCallback() {

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);

					}

					@Override
					public void onError(Request arg0, Exception arg1) {

						T.showShort(NewsPushActivity.this,
								"网络超时，请稍候重试");
					}

					@Override
					public void onResponse(String response) {
						String str = new String(response);
						progressDialog.dismiss();
						// An empty reply is treated as a timeout. Otherwise the JSON's result
						// field must be "0" for the success toast; other results show nothing.
						if (str.equals("")) {
							T.showShort(NewsPushActivity.this,
									"网络超时，请稍候重试");
							return;
						}
						ClhResult clhresult = JSON.parseObject(str,
								ClhResult.class);
						String getResult = clhresult.getResult();

						if (getResult.equals("0")) {

							T.showShort(NewsPushActivity.this,
									"举报成功");

						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
						progressDialog.dismiss();
					}
				});
	}

}
