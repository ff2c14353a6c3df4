/*
 * Shows one news article in a WebView loaded from a detail URL built from intent extras, login
 * state and Wi-Fi state, while side requests fetch the article record (which drives the collect
 * icon and the comment bar) and its topic id. A JavaScript bridge registered as "imagelistener"
 * lets the page open images and related news, start login, share, open the report dialog and start
 * speech playback. Bottom and title-bar buttons share one click listener that posts comments,
 * toggles collection and opens a share popup, which can also build a QR-code poster bitmap to save
 * or share. Floating voice controls mirror playback state kept in MyApplication static fields. On
 * destroy, reading time and a completion rate are appended to a JSON list in the "sj" preferences.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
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
import com.solsalia.precom.bean.IsZhuantiBean;
import com.solsalia.precom.bean.NewSjDatas;
import com.solsalia.precom.bean.NewsSj;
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
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Launch precondition: the intent must carry extras, because onCreate and initData call
 * getExtras().getInt for "id" and "allowcomm" with no null check; "news", "isad", "welcomeType"
 * and "isFromMain" are optional.
 */
public class NewsDetail extends Activity {
	/**
	 * Title-bar collect toggle. initTitleBar hides it with INVISIBLE, but it stays wired to
	 * btnClick and follows the same IScollect rule as iv_wytw_sc.
	 */
	private RelativeLayout top_collect;

	/**
	 * Script-callable helper whose only method shows a fixed toast through ToastTools.
	 */
	public class ForJs {
		@JavascriptInterface
		public void openNews() {
			ToastTools.showShort(NewsDetail.this, "这个是android里的方法");
		}
	}

	/**
	 * Bridge object that page script calls by the name "imagelistener" (see initView). Calls
	 * arrive from script rather than from a view event, so the methods that build dialogs or
	 * reload the page wrap that work in runOnUiThread.
	 */
	class jsInterfaceNewsdetail {
		private Context context;
		/**
		 * Read once by getUser when the bridge is built, so a login made later is not seen here;
		 * initDate adds "userid" only while this is non-null.
		 */
		Userinfo customer;
		/**
		 * Report dialog owned by this bridge; it is separate from the activity's own mShareDialog
		 * field.
		 */
		private Dialog mShareDialog;
		NewsTop news;
		/**
		 * Record fetched by initDate; it is overwritten on every related-news tap.
		 */
		NewsTop news2;
		private SharedPreferences sharedPreferences;
		private String title = "";
		private String text = "";
		private String url = "http://share-site.example/";
		private String imgUrl = "";

		/**
		 * Constructor used by initView; news stays null here.
		 */
		public jsInterfaceNewsdetail(Context context) {
			this.context = context;
			getUser();
		}

		public jsInterfaceNewsdetail(Context context, NewsTop news) {
			this.context = context;
			this.news = news;
			getUser();
		}

		/**
		 * imageUrls is a comma-separated list, e.g. "a.jpg,b.jpg" becomes ["a.jpg","b.jpg"]. An
		 * empty string still yields one empty entry, because split returns a one-element array.
		 * The tapped image and the list go to ImageShowActivity with isNews=true.
		 */
		@JavascriptInterface
		public void openImage(String image, String imageUrls) {
			String[] urls = imageUrls.split(",");
			ArrayList<String> lists = new ArrayList<>();
			for (String str : urls) {
				lists.add(str);
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("infos", lists);
			intent.putExtra("image", image);
			intent.setClass(this.context, ImageShowActivity.class);
			intent.putExtra("isNews", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(intent);
		}

		/**
		 * Stores the page text in the static txt of all three detail screens, so whichever screen
		 * starts speech reads the latest text. NewsDetail's mHandler plays it, and onDestroy
		 * divides by its length to get the completion rate.
		 */
		@JavascriptInterface
		public void getWords(String txt) {
			NewsDetail.txt = txt;
			NewsDetailN.txt = txt;
			NewsDetailClh.txt = txt;
		}

		@JavascriptInterface
		public void openCircleByID(String areaid) {
			if (areaid.equals(0)) {
			}
		}

		@JavascriptInterface
		public void openCricle(String areaname) {
		}

		/**
		 * Maps page codes to Share indexes, ignoring case: "fir"→0 (WeChat moments), "wx"→1
		 * (WeChat), "sina"→2. Any other code does nothing. The three checks are independent ifs,
		 * but only one can match a given string.
		 */
		@JavascriptInterface
		public void shareTo(String platform) {
			if ("fir".equalsIgnoreCase(platform)) {
				NewsDetail.this.Share(0);
			}
			if ("wx".equalsIgnoreCase(platform)) {
				NewsDetail.this.Share(1);
			}
			if ("sina".equalsIgnoreCase(platform)) {
				NewsDetail.this.Share(2);
			}
		}

		/**
		 * Dialog creation touches views, so it is posted to the UI thread.
		 */
		@JavascriptInterface
		public void report() {
			NewsDetail.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initDialog_queren();
				}
			});
		}

		/**
		 * Reloads the page on the UI thread, clears the list's playing index (-1) and marks
		 * isnewsclick=1. It then sends what=1 to mHandler, which plays the current NewsDetail.txt
		 * and shows the floating voice controls.
		 */
		@JavascriptInterface
		public void speech() {
			NewsDetail.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					NewsDetail.this.webView.reload();
				}
			});
			NewsTopAdapter.voiceNum = -1;
			MyApplication.isnewsclick = 1;
			NewsDetail.this.mHandler.sendEmptyMessage(1);
		}

		/**
		 * All three arguments must be decimal integer strings; anything else makes Integer.valueOf
		 * throw NumberFormatException inside the script call. ISNEWS is always passed as 0 from
		 * here.
		 */
		@JavascriptInterface
		public void openNews(String newsid, String NewsType, String allowCommShowType) {
			int newsType = Integer.valueOf(NewsType).intValue();
			initDate(Integer.valueOf(newsid).intValue(), newsType, Integer.valueOf(allowCommShowType).intValue(), 0);
		}

		/**
		 * Returns the stored login JSON only when the preference is non-blank and
		 * webViewClient.isServerPage() is true; otherwise it returns "".
		 */
		@JavascriptInterface
		public String getLoginUser() {
			this.sharedPreferences = SPUtils.get(this.context);
			String loginUser = this.sharedPreferences.getString("loginUser", "");
			if (StringUtils.isNotBlank(loginUser) && NewsDetail.this.webViewClient.isServerPage()) {
				return loginUser;
			}
			return "";
		}

		/**
		 * Request code 7. onActivityResult reacts to a result code of 7, not to this request code,
		 * when it calls the page's LoginResult().
		 */
		@JavascriptInterface
		public void toLogin() {
			Intent intent = new Intent(NewsDetail.this, Login.class);
			NewsDetail.this.startActivityForResult(intent, 7);
		}

		/**
		 * Never returns null to script; a missing Android id becomes "".
		 */
		@JavascriptInterface
		public String getDeviceId() {
			String deviceId = PhoneTools.getAndroidId(NewsDetail.this);
			if (deviceId == null) {
				return "";
			}
			return deviceId;
		}

		/**
		 * Fetches the record for newsid, then routes on it. A newsType argument of 1 opens
		 * PhtotActivity. Otherwise the fetched newstype decides: 3 opens NewsProjectActivity, 4
		 * opens NewsLinkActivity, and anything else opens NewsDetail_tuijian. Types 3 and 4 take
		 * id and allowcomm from the record; the other two take them from the arguments. Example:
		 * openNews("12","0","1") with a record of newstype 4 opens NewsLinkActivity using the
		 * record's own allowcomm.
		 */
		private void initDate(final int newsid, final int newsType, final int allowcomm, final int ISNEWS) {
			RequestParams params = HttpUtil.getRequestParams();
			String url = MyTools.getRequestURL(this.context.getResources().getString(R.string.getNewsByID));
			params.put("newsid", newsid);
			if (this.customer != null) {
				params.put("userid", this.customer.getId());
			}
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String result = new String(responseBody);
					// A blank body or "[]" means no record, so nothing opens.
					if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
						jsInterfaceNewsdetail.this.news2 = JSON.parseObject(result, NewsTop.class);
						MC.umengEvent(NewsDetail.this, "newsdetail_recommend_clicked", "新闻详情推荐", "" + jsInterfaceNewsdetail.this.news2.getId(), "" + jsInterfaceNewsdetail.this.news2.getTitle(), "", "", "", "", "", "");
						if (jsInterfaceNewsdetail.this.news2 != null) {
							if (newsType != 1) {
								if (jsInterfaceNewsdetail.this.news2.getNewstype() == 3) {
									Intent intent = new Intent(jsInterfaceNewsdetail.this.context, NewsProjectActivity.class);
									intent.putExtra("isFromMain", false);
									intent.putExtra("news", jsInterfaceNewsdetail.this.news2);
									intent.putExtra("id", jsInterfaceNewsdetail.this.news2.getId());
									intent.putExtra("allowcomm", jsInterfaceNewsdetail.this.news2.getAllowcomm());
									jsInterfaceNewsdetail.this.context.startActivity(intent);
								} else if (jsInterfaceNewsdetail.this.news2.getNewstype() == 4) {
									Intent intent2 = new Intent(jsInterfaceNewsdetail.this.context, NewsLinkActivity.class);
									intent2.putExtra("isFromMain", false);
									intent2.putExtra("news", jsInterfaceNewsdetail.this.news2);
									intent2.putExtra("id", jsInterfaceNewsdetail.this.news2.getId());
									intent2.putExtra("allowcomm", jsInterfaceNewsdetail.this.news2.getAllowcomm());
									jsInterfaceNewsdetail.this.context.startActivity(intent2);
								} else {
									Intent intent3 = new Intent(jsInterfaceNewsdetail.this.context, NewsDetail_tuijian.class);
									intent3.putExtra("isFromMain", false);
									intent3.putExtra("news", jsInterfaceNewsdetail.this.news2);
									intent3.putExtra("id", newsid);
									intent3.putExtra("allowcomm", allowcomm);
									jsInterfaceNewsdetail.this.context.startActivity(intent3);
								}
							} else {
								Intent intent4 = new Intent(jsInterfaceNewsdetail.this.context, PhtotActivity.class);
								intent4.putExtra("news", jsInterfaceNewsdetail.this.news2);
								intent4.putExtra("id", newsid);
								intent4.putExtra("IsNews", ISNEWS);
								intent4.putExtra("allowcomm", allowcomm);
								jsInterfaceNewsdetail.this.context.startActivity(intent4);
							}
						}
					}
				}

				// Failures are dropped, so a failed lookup leaves the tap with no visible effect.
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				}
			});
		}

		/**
		 * Parses the "loginUser" preference into customer; a blank value leaves customer as it
		 * was, which is null on first use.
		 */
		private void getUser() {
			this.sharedPreferences = SPUtils.get(this.context);
			String loginUser = this.sharedPreferences.getString("loginUser", "");
			if (StringUtils.isNotBlank(loginUser)) {
				this.customer = JSON.parseObject(loginUser, Userinfo.class);
			}
		}

		/**
		 * Confirm requires login. When logged in, it dismisses the dialog and passes the typed
		 * text to the activity's getjubao. When logged out, it opens Login and leaves the dialog
		 * on screen.
		 */
		private void initDialog_queren() {
			this.mShareDialog = new Dialog(this.context, R.style.dialog_bottom_full);
			this.mShareDialog.setCanceledOnTouchOutside(true);
			this.mShareDialog.setCancelable(true);
			Window window = this.mShareDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.detail_pingjia_animation);
			View view = View.inflate(this.context, R.layout.jubao_popwindow, null);
			Button buttonSure = (Button) view.findViewById(R.id.sign_define);
			final EditText sign_et = (EditText) view.findViewById(R.id.sign_et);
			buttonSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (MyTools.isLogin(jsInterfaceNewsdetail.this.context)) {
						jsInterfaceNewsdetail.this.mShareDialog.dismiss();
						NewsDetail.this.getjubao(sign_et.getText().toString());
						return;
					}
					Intent intent5 = new Intent(NewsDetail.this, Login.class);
					NewsDetail.this.startActivity(intent5);
				}
			});
			((Button) view.findViewById(R.id.sign_cancle)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jsInterfaceNewsdetail.this.mShareDialog.dismiss();
				}
			});
			// ADJUST_NOTHING keeps the centred dialog from being resized or moved when the
			// keyboard opens for sign_et.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			window.setContentView(view);
			window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			this.mShareDialog.show();
		}
	}

	/**
	 * Static so the bridge and the other detail screens can write it. It starts as "" and is
	 * replaced whenever the page calls getWords.
	 */
	public static String txt = "";
	PopupWindow mPopupWindow;
	PopupWindow mPopupWindow1;
	private ImageView ivAddress;
	private LinearLayout btnBack;
	private Button btnMore;
	private Button btnSubmit;
	private EditText etInputComm;
	private LinearLayout lltShare;
	public MyListView lvComments;
	private TextView tvTitle;
	private WebView webView;
	private MyWebViewClient webViewClient;
	ImageView iv_collect;
	private LinearLayout layouts;
	private ImageView iv_wytw_sc;
	private ImageView iv_wytw_share;
	private String url;
	Userinfo customer;
	NewsTop news;
	NewSjDatas newSjDatas;
	private Dialog mShareDialog;
	private int page;
	private int totalPage;
	private Context context;
	private int allowcomm;
	private Toast mToast;
	private boolean isFromMain;
	private RelativeLayout top_blck;
	private boolean IScollect = false;
	private ImageView iv_end;
	/**
	 * Set once in onCreate: 1 when Wi-Fi is active, otherwise 0. initData sends userid and iswifi
	 * in the URL only when this is 1.
	 */
	private int ISWIFI;
	public ImageView iv_title;
	public ImageView iv_play;
	public ImageView iv_stop;
	private TextView tvNoData;
	private boolean isVideo = false;
	LinearLayout ll_jqview;
	private int TitleBarColor = R.color.white;
	/**
	 * Static, and reloaded on every onCreate; SetZt and mHandler start it on iv_title while speech
	 * plays.
	 */
	public static Animation rotateAnimation;
	public View ll_xfc;
	/**
	 * Each TTS progress callback reports only one of the two percentages, so both are kept here to
	 * format the combined message.
	 */
	private int mPercentForBuffering = 0;
	private int mPercentForPlaying = 0;

	private String mEngineType = "cloud";

	private String voicer = "aisjinger";
	private boolean isPlay = true;
	public static int timenum = 0;
	private boolean isOne = false;
	private RelativeLayout top_img;
	/**
	 * Intent extra "isad". Only the exact value "1" changes anything: areaCode is added to the
	 * requests and the comment bar is hidden.
	 */
	private String isad = "";
	/**
	 * Taken in onCreate; onDestroy subtracts it from the current time to get the reading duration.
	 */
	private long start_time = 0;
	int id;
	private SharedPreferences sharedPreferences;

	/**
	 * Holds the activity through a WeakReference, so a delayed message does not keep a finished
	 * activity alive.
	 */
	MyHandler myHandler = new MyHandler(this);
	private SkeletonScreen skeletonScreen;

	/**
	 * Code 0 means success; any other code is shown through showTip.
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			if (code != 0) {
				NewsDetail.this.showTip("初始化失败,错误码：" + code);
			}
		}
	};

	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			NewsDetail.this.showTip("开始播放");
		}

		@Override
		public void onSpeakPaused() {
			NewsDetail.this.showTip("暂停播放");
		}

		@Override
		public void onSpeakResumed() {
			NewsDetail.this.showTip("继续播放");
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
			NewsDetail.this.mPercentForBuffering = percent;
			NewsDetail.this.showTip(String.format(NewsDetail.this.getString(R.string.tts_toast_format),
					NewsDetail.this.mPercentForBuffering, NewsDetail.this.mPercentForPlaying));
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			NewsDetail.this.mPercentForPlaying = percent;
			NewsDetail.this.showTip(String.format(NewsDetail.this.getString(R.string.tts_toast_format),
					NewsDetail.this.mPercentForBuffering, NewsDetail.this.mPercentForPlaying));
		}

		// A null error means playback ended normally, so isOne is cleared; otherwise the SDK's
		// plain description is shown.
		@Override
		public void onCompleted(SpeechError error) {
			if (error == null) {
				NewsDetail.this.isOne = false;
				NewsDetail.this.showTip("播放完成");
			} else if (error != null) {
				NewsDetail.this.showTip(error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * Any message hides the skeleton; getContentThread sends one 500 ms after the page load
	 * starts.
	 */
	public static class MyHandler extends Handler {
		private final WeakReference<NewsDetail> activityWeakReference;

		MyHandler(NewsDetail activity) {
			this.activityWeakReference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// get() is checked first so a collected activity is skipped instead of dereferenced.
			if (this.activityWeakReference.get() != null) {
				this.activityWeakReference.get().skeletonScreen.hide();
			}
		}
	}
	/**
	 * Step order matters. The layout is set before any findViewById. id is read before initData
	 * builds the URL from it. context, ISWIFI and customer are set before initData, which reads
	 * them. iv_wytw_sc is bound before initData sets its icon. initView creates webView and
	 * layouts before getContentThread loads the page.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// From API 24, reflection sets the decor view's semi-transparent status-bar colour to
		// transparent. Any failure, such as the hidden field being absent, is swallowed, and the
		// bar keeps the system tint.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
				Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
				field.setAccessible(true);
				field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);//改为透明
			} catch (Exception e) {
			}
		}
		newSjDatas = new NewSjDatas();
		start_time = System.currentTimeMillis();
		// Reset to 0 here; the bridge's speech() sets it to 1.
		MyApplication.isnewsclick = 0;
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.xuanzhuan);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		setContentView(R.layout.news_detail);
		 // Throws if the intent has no extras; a missing "id" key yields 0.
		 id = this.getIntent().getExtras().getInt("id");
		initxfc();

		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// Lays content out under the status bar and asks for dark status-bar icons; the light-bar
		// flag only has an effect from API 23.
		this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		PushAgent.getInstance(this).onAppStart();
		this.context = this;
		if (MyTools.isWiFiActive(this)) {
			this.ISWIFI = 1;
		} else {
			this.ISWIFI = 0;
		}
		initTitleBar();
		getUser_2();
		this.iv_wytw_sc = (ImageView) findViewById(R.id.iv_wytw_sc);
		this.iv_wytw_sc.setOnClickListener(btnClick);
		initData();
		initView();
		//根据id去获取新闻对象
		getNewsById(id);

		//根据ID查询新闻右边对应的其它新闻类型或者专题类型
		getTopicNewsIdByChildren(id);

		getContentThread();
		// isad "1" hides the comment bar after initView set it from allowcomm. A later getNewsById
		// response can show it again when the record's allowcomm is not 1.
		String str = this.isad;
		if (str != null && str.equals("1")) {
			this.layouts.setVisibility(View.GONE);
		}
		// Shimmer placeholder over the WebView; myHandler hides it about 500 ms after loading
		// starts.
		skeletonScreen = Skeleton.bind(findViewById(R.id.newsDetail_wv))
				.load(R.layout.activity_view_skeleton_detail)
				.duration(1000)
				.color(R.color.shimmer_color)
				.angle(0)
				.show();

		// Starts the once-per-second check that hides the voice buttons; onDestroy removes it.
		dsqHandler.postDelayed(countdownTask, 1000);

	}

	/**
	 * Binds the floating voice widget. Play toggles MyApplication.isplaying: it plays
	 * xfdetailBean's content when idle and stops when playing. The close button shuts playback and
	 * marks isclose=1, so SetZt keeps the widget hidden on later resumes.
	 */
	public void initxfc() {
		ll_xfc = findViewById(R.id.ll_xfc_main);
		iv_title = (ImageView) findViewById(R.id.iv_title);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		iv_stop = (ImageView) findViewById(R.id.iv_stop);
		iv_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!MyApplication.isplaying) {
					MyApplication.isplaying = true;
					MyApplication.playDetail(MyApplication.xfdetailBean.getContent());
					return;
				}
				MyApplication.isplaying = false;
				MyApplication.stop();
			}
		});
		iv_stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyApplication.close();
				NewsDetail.this.iv_play.setImageResource(R.drawable.btn_voice_start);
				NewsDetail.this.iv_title.clearAnimation();
				NewsDetail.this.ll_xfc.setVisibility(View.GONE);
				MyApplication.isclose = 1;
				// Broadcasts "com.jrcl.listupdate" after voiceNum is reset to -1, so receivers of
				// that action can refresh their playing state.
				Intent intent = new Intent("com.jrcl.listupdate");
				NewsTopAdapter.voiceNum = -1;
				NewsDetail.this.sendBroadcast(intent);
			}
		});
		// The checks run in sequence on the same flag. With xfflag 0, the first check is false,
		// the flag becomes 1, and the third check then shows play and stop. A second tap, with the
		// flag now 1, opens XfcDetailActivity.
		iv_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MyApplication.xfflag == 1) {
					Intent intent = new Intent(NewsDetail.this, XfcDetailActivity.class);
					NewsDetail.this.startActivity(intent);
				}
				if (MyApplication.xfflag == 0) {
					MyApplication.timenum = 0;
					MyApplication.xfflag = 1;
				}
				if (MyApplication.xfflag == 1) {
					NewsDetail.this.iv_play.setVisibility(View.VISIBLE);
					NewsDetail.this.iv_stop.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Loads customer from the "loginUser" preference; it must run before initData, which picks the
	 * URL form from customer.
	 */
	private void getUser_2() {
		this.sharedPreferences = SPUtils.get(this.context);
		String loginUser = this.sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			this.customer = JSON.parseObject(loginUser, Userinfo.class);
		}
		new HashMap<>();
		Userinfo userinfo = this.customer;
		if (userinfo != null) {
			userinfo.getId();
		}
	}

	/**
	 * Collect and image buttons are hidden with INVISIBLE, which keeps their space in the title
	 * bar while they still have click listeners.
	 */
	private void initTitleBar() {
		this.top_blck = (RelativeLayout) findViewById(R.id.top_blck);
		this.top_collect = (RelativeLayout) findViewById(R.id.top_collect);
		this.top_img = (RelativeLayout) findViewById(R.id.top_img);
		this.iv_collect = (ImageView) findViewById(R.id.iv_collect);
		this.top_blck.setOnClickListener(this.btnClick);
		this.top_collect.setOnClickListener(this.btnClick);
		this.top_img.setOnClickListener(this.btnClick);
		this.top_collect.setVisibility(View.INVISIBLE);
		this.top_img.setVisibility(View.INVISIBLE);
	}

	/**
	 * From KitKat, makes the status bar translucent and tints it with the given colour resource
	 * through SystemBarTintManager.
	 */
	private void TabColor(int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(color);
		}
	}

	/**
	 * Sets or clears only FLAG_TRANSLUCENT_STATUS, using OR and AND-NOT, so the other window flags
	 * are kept.
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		if (on) {
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		} else {
			winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		win.setAttributes(winParams);
	}

	/**
	 * From Lollipop, the window draws its own transparent status-bar background. On KitKat it
	 * falls back to the translucent flag, and earlier versions are left unchanged.
	 */
	private void setStatusBarTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Builds the detail URL in four forms. Logged out or not on Wi-Fi: newsid and deviceId. Logged
	 * in on Wi-Fi: userid and iswifi are added. Each form adds areaCode when isad is "1". Example:
	 * id 12, mobile data, isad absent gives base +
	 * "/app/news/getNewsDetail?newsid=12&deviceId=<androidId>".
	 */
	private void initData() {
		Intent intent = getIntent();
		MyTools.getUniquePsuedoID();
		String deviceId = PhoneTools.getAndroidId(this);
		if (deviceId == null) {
			deviceId = "";
		}
		// May be null when the caller passes no "news" extra; getNewsById replaces it once the
		// server responds.
		this.news = (NewsTop) getIntent().getSerializableExtra("news");
		this.isad = intent.getStringExtra("isad");
		 welcomeType = intent.getStringExtra("welcomeType");
		this.page = 1;
		this.isFromMain = intent.getBooleanExtra("isFromMain", true);
		// 1 hides the comment bar; any other value, including the default 0, shows it.
		this.allowcomm = getIntent().getExtras().getInt("allowcomm");

		StringBuffer str = MyTools.getStringBuffer();
		if (this.ISWIFI != 1 || this.customer == null) {
			if (this.isad == null || !this.isad.equals("1")) {
				str.append(MyTools.getRequestURL("")).append("/app/news/getNewsDetail?newsid=").append(this.id).append("&").append("deviceId=").append(deviceId);
				this.url = str.toString();
			} else {
				str.append(MyTools.getRequestURL("")).append("/app/news/getNewsDetail?newsid=").append(this.id).append("&").append("areaCode=").append(MC.areaCode).append("&").append("deviceId=").append(deviceId);
				this.url = str.toString();
			}
		} else {
			int userId = this.customer.getId();
			if (this.isad == null || !this.isad.equals("1")) {
				str.append(MyTools.getRequestURL("")).append("/app/news/getNewsDetail?newsid=").append(this.id).append("&").append("userid=").append(userId).append("&").append("iswifi=").append(this.ISWIFI).append("&deviceId=").append(deviceId);
				this.url = str.toString();
			} else {
				str.append(MyTools.getRequestURL("")).append("/app/news/getNewsDetail?newsid=").append(this.id).append("&").append("userid=").append(userId).append("&").append("areaCode=").append(MC.areaCode).append("&").append("iswifi=").append(this.ISWIFI).append("&deviceId=").append(deviceId);
				this.url = str.toString();
			}
		}
		// Only iscollect 0 or 1 set the icon and IScollect; other values keep the layout's default
		// icon and IScollect stays false.
		if (this.news != null) {
			if (this.news.getIscollect() == 0) {
				this.IScollect = false;
				this.iv_wytw_sc.setImageDrawable(this.context.getResources().getDrawable(R.drawable.btn_notify_collect));
			} else if (this.news.getIscollect() == 1) {
				this.IScollect = true;
				this.iv_wytw_sc.setImageDrawable(this.context.getResources().getDrawable(R.drawable.btn_notify_collected));
			}
		}
		// After 5 seconds, posts sign type "102" for reading; sign only sends it when customer is
		// non-null.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				NewsDetail.this.sign("102", "阅读新闻");
			}
		}, 5000);
	}

	/**
	 * Configures the WebView, registers the script bridge and binds the comment bar. It also
	 * creates mToast, which showTip needs.
	 */
	private void initView() {
		this.webView = (WebView) findViewById(R.id.newsDetail_wv);
		WebSettings webSettings = this.webView.getSettings();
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
		// Page content is always fetched from the network rather than the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		String userAgent = this.webView.getSettings().getUserAgentString();
		// String.replace changes every "Android" in the agent, e.g. "(Linux; Android 10; …)"
		// becomes "(Linux; localnewsview Android 10; …)".
		this.webView.getSettings().setUserAgentString(userAgent.replace("Android", "localnewsview Android"));
		this.webView.setLayerType(View.LAYER_TYPE_NONE, null);
		this.webView.setWebChromeClient(new WebChromeClient());
		this.webViewClient = new MyWebViewClient(this.context);
		this.webView.setWebViewClient(this.webViewClient);
		// Page script calls the bridge as window.imagelistener.<method>.
		this.webView.addJavascriptInterface(new jsInterfaceNewsdetail(this), "imagelistener");
		this.webView.getSettings().setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.webView.getSettings().setMixedContentMode(-1);
		}
		this.btnSubmit = (Button) findViewById(R.id.newsDetail_btnSubmit);
		this.btnSubmit.setOnClickListener(this.btnClick);
		this.iv_end = (ImageView) findViewById(R.id.iv_end);
		this.iv_end.setOnClickListener(this.btnClick);
		this.iv_wytw_share = (ImageView) findViewById(R.id.iv_wytw_share);
		this.iv_wytw_share.setOnClickListener(this.btnClick);
		this.etInputComm = (EditText) findViewById(R.id.newsDetail_etInputComm);
		this.layouts = (LinearLayout) findViewById(R.id.newsDetail_rltWriteComm);
		Message msg2 = this.handler2.obtainMessage(110);
		this.handler2.sendMessage(msg2);
		// allowcomm 1 hides the comment bar; onCreate and getNewsById may change it afterwards.
		if (this.allowcomm == 1) {
			this.layouts.setVisibility(View.GONE);
		} else {
			this.layouts.setVisibility(View.VISIBLE);
		}
		this.mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	}

	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Loads empty HTML first so any earlier page is cleared, then the detail URL. The skeleton is
	 * hidden after a fixed 500 ms, whether or not the page has finished loading.
	 */
	private void getContentThread() {
		this.webView.loadData("", "text/html", null);
		this.webView.loadUrl(this.url);
		myHandler.sendEmptyMessageDelayed(1, 500);


	}

	/**
	 * Only replaces the text of the single toast from initView, so it must not run before
	 * initView.
	 */
	private void showTip(String str) {
		this.mToast.setText(str);
	}

	/**
	 * Shared listener for the bottom bar and the title bar, dispatched by view id. The send button
	 * and iv_end both submit a comment, or open Login when logged out. The collect buttons use
	 * IScollect: true calls channelcollect to remove, false calls collect to add. Share(-1) opens
	 * the share popup.
	 */
	View.OnClickListener btnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.newsDetail_btnSubmit:
					if (MyTools.isLogin(NewsDetail.this.context)) {
						NewsDetail.this.submit();
						return;
					}
					Intent intent = new Intent(NewsDetail.this, Login.class);
					NewsDetail.this.startActivity(intent);
					return;
				case R.id.iv_end:
					if (MyTools.isLogin(NewsDetail.this.context)) {
						NewsDetail.this.submit();
						return;
					}
					Intent intent2 = new Intent(NewsDetail.this, Login.class);
					NewsDetail.this.startActivity(intent2);
					return;
				case R.id.iv_wytw_share:
					NewsDetail.this.Share(-1);
					// Reads news directly; while news is still null (no "news" extra and no server
					// reply yet), this line throws.
					MC.umengEvent(NewsDetail.this, "newsdetail_share_clicked", "新闻详情分享", "" + NewsDetail.this.news.getId(), "" + NewsDetail.this.news.getTitle(), "", "", "", "", "0", "");
					return;
				case R.id.iv_wytw_sc:
					if (MyTools.isLogin(NewsDetail.this.context)) {
						if (NewsDetail.this.IScollect) {
							NewsDetail.this.channelcollect(NewsDetail.this.customer);
							MC.umengEvent(NewsDetail.this, "newsdetail_collection_clicked", "新闻详情收藏", "" + NewsDetail.this.news.getId(), "" + NewsDetail.this.news.getTitle(), "", "", "", "", "0", "");
							return;
						}
						MC.umengEvent(NewsDetail.this, "newsdetail_collection_clicked", "新闻详情收藏", "" + NewsDetail.this.news.getId(), "" + NewsDetail.this.news.getTitle(), "", "", "", "", "1", "");
						NewsDetail.this.collect(NewsDetail.this.customer);
						return;
					}
					Intent intent3 = new Intent(NewsDetail.this, Login.class);
					NewsDetail.this.startActivity(intent3);
					return;
				case R.id.top_blck:
					// With welcomeType "1" the activity is not finished here; startMain only
					// starts MainActivity when isFromMain is true, so with isFromMain false the
					// tap does nothing.
					if (NewsDetail.this.welcomeType != null && NewsDetail.this.welcomeType.equals("1")) {
						NewsDetail.this.startMain();
						return;
					}
					NewsDetail.this.finish();
					return;

				case R.id.top_collect:
					if (MyTools.isLogin(NewsDetail.this.context)) {
						if (NewsDetail.this.IScollect) {
							NewsDetail.this.channelcollect(NewsDetail.this.customer);
							return;
						}
						NewsDetail.this.collect(NewsDetail.this.customer);
						return;
					}
					Intent intent4 = new Intent(NewsDetail.this, Login.class);
					NewsDetail.this.startActivity(intent4);
					return;
				case R.id.top_speech:
					MC.umengEvent(NewsDetail.this, "newsdetail_sound_clicked", "新闻详情语音", "" + NewsDetail.this.news.getId(), "" + NewsDetail.this.news.getTitle(), "", "", "", "", "", "");
					return;
				default:
					return;
			}
		}
	};
	/**
	 * On success it toasts, posts sign "103", and maps the platform to a tracking label
	 * (WEIXIN→"wechat", WEIXIN_CIRCLE→"moments", QQ→"qq", QZONE→"qzone", SINA→"weibo", anything
	 * else "other"). Exceptions from the share counter or tracking are swallowed so they cannot
	 * break the callback.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(NewsDetail.this, "分享成功", Toast.LENGTH_LONG).show();
			NewsDetail.this.sign("103", "分享新闻");
			String clickmes = "other";
			if (platform.equals(SHARE_MEDIA.WEIXIN)) {
				clickmes = "wechat";
			} else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
				clickmes = "moments";
			} else if (platform.equals(SHARE_MEDIA.QQ)) {
				clickmes = "qq";
			} else if (platform.equals(SHARE_MEDIA.QZONE)) {
				clickmes = "qzone";
			} else if (platform.equals(SHARE_MEDIA.SINA)) {
				clickmes = "weibo";
			}
			try {
				Log.e("分享埋点", "分享埋点" + clickmes);
				NewsDetail.this.shareNewsSet(NewsDetail.this.news.getId(), 0);
				MaiDianUtil.maidian_articleshare(NewsDetail.this, "", MaiDianUtil.clicktext + "/" + NewsDetail.this.news.getKeyword(), "/", NewsDetail.this.news.getId() + "", clickmes);
			} catch (Exception e) {
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(NewsDetail.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(NewsDetail.this, "取消分享", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		this.webView.onPause();
		MobclickAgent.onPause(this);
		// isPlay is only cleared here; no shown code sets it back to true.
		this.isPlay = false;
	}

	/**
	 * Posts newsid, userid and sn; the reply is a plain code string. "0" means collected, so the
	 * icon switches and IScollect becomes true. 1001, 1102, 1202 and 2006 show their messages. Any
	 * other body shows nothing, and a network failure shows a generic error. user must be
	 * non-null.
	 */
	private void collect(Userinfo user) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.collect));
		params.put("newsid", this.news.getId());
		params.put("userid", user.getId());
		params.put("sn", user.getSn());
		try {
			// Tracking is wrapped so any exception from it does not stop the collect request.
			MaiDianUtil.maidian_articlefavorite(this.context, "", MaiDianUtil.clicktext + "/" + this.news.getKeyword(), "/", this.news.getId() + "");
		} catch (Exception e) {
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String res = new String(responseBody);
				if (res.equals("1001")) {
					T.showShort(NewsDetail.this.context, "帐号不存在");
				} else if (res.equals("1102")) {
					T.showShort(NewsDetail.this.context, "帐号已锁定,请重新登录");
				} else if (res.equals("1202")) {
					T.showShort(NewsDetail.this.context, "帐号未登录");
				} else if (res.equals("2006")) {
					T.showShort(NewsDetail.this.context, "新闻不存在");
				} else if (res.equals("0")) {
					NewsDetail.this.iv_wytw_sc.setImageDrawable(NewsDetail.this.context.getResources().getDrawable(R.drawable.btn_notify_collected));
					NewsDetail.this.IScollect = true;
					T.showShort(NewsDetail.this.context, "收藏成功");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				T.showShort(NewsDetail.this.context, "网络错误");
			}
		});
	}

	/**
	 * Mirror of collect against the channelCollect endpoint: reply "0" restores the empty icon and
	 * sets IScollect false; the same error codes show the same messages.
	 */
	private void channelcollect(Userinfo user) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.channelCollect));
		params.put("newsid", this.news.getId());
		params.put("userid", user.getId());
		params.put("sn", user.getSn());
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String res = new String(responseBody);
				if (res.equals("1001")) {
					T.showShort(NewsDetail.this.context, "帐号不存在");
				} else if (res.equals("1102")) {
					T.showShort(NewsDetail.this.context, "帐号已锁定,请重新登录");
				} else if (res.equals("1202")) {
					T.showShort(NewsDetail.this.context, "帐号未登录");
				} else if (res.equals("2006")) {
					T.showShort(NewsDetail.this.context, "新闻不存在");
				} else if (res.equals("0")) {
					NewsDetail.this.iv_wytw_sc.setImageDrawable(NewsDetail.this.context.getResources().getDrawable(R.drawable.btn_notify_collect));
					NewsDetail.this.IScollect = false;
					T.showShort(NewsDetail.this.context, "取消成功");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				T.showShort(NewsDetail.this.context, "网络错误");
			}
		});
	}

	/**
	 * Re-reads the login on every resume so a login done in another screen is used by later
	 * requests. A blank preference leaves the previous customer in place. SetZt then resyncs the
	 * voice widget.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		this.sharedPreferences = SPUtils.get(this.context);
		String loginUser = this.sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			this.customer = JSON.parseObject(loginUser, Userinfo.class);
		}
		this.webView.onResume();
		SetZt();
	}

	/**
	 * Records reading statistics. The duration is split into whole seconds; the rate is seconds×4
	 * divided by txt's length, times 100. Example: 30 s with 600 characters gives 30×4/600×100 =
	 * 20, stored as "20". The rate is capped at 100 and the time at 300 s. With empty txt, 0 s
	 * gives NaN, which casts to 0, and longer times give Infinity, which casts to
	 * Integer.MAX_VALUE and is capped to 100.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops countdownTask, which would otherwise keep reposting itself every second.
		dsqHandler.removeCallbacks(countdownTask);
		String uid = "";
		Userinfo loginCustomer = getLoginCustomer(this);
		if (loginCustomer != null) {
			uid = loginCustomer.getId() + "";
		}
		int cnt = (int) (System.currentTimeMillis() - this.start_time);
		int jft = cnt / 1000;
		DecimalFormat df = new DecimalFormat("0");
		int c1000 = (int) (jft * 4.0f / txt.length() * 100.0f);
		String sjt = getSj();
		if (c1000 > 100) {
			c1000 = 100;
		}
		if (jft > 300) {
			jft = 300;
		}

		// An existing stored list is parsed and the new entry appended; with nothing stored, a new
		// one-entry list is built from the newSjDatas field. Either way the whole list is written
		// back through putSj.
		if (sjt.length() > 0) {
			NewsSj userList = JSON.parseObject(sjt, NewsSj.class);
			NewSjDatas newSjDatas2 = new NewSjDatas();
			newSjDatas2.setNewsid(id + "");
			newSjDatas2.setUserid(uid);
			newSjDatas2.setDeviceCode(MainActivity.appId);
			newSjDatas2.setReadingTime(jft + "");
			newSjDatas2.setReadingIntegrityRate(df.format(c1000));
			userList.getDatas().add(newSjDatas2);
			putSj(JSON.toJSONString(userList));
		} else {
			NewsSj userList2 = new NewsSj();
			List<NewSjDatas> newSjDatas1 = new ArrayList<>();
			this.newSjDatas.setNewsid(id + "");
			this.newSjDatas.setUserid(uid);
			this.newSjDatas.setDeviceCode(MainActivity.appId);
			this.newSjDatas.setReadingTime(jft + "");
			this.newSjDatas.setReadingIntegrityRate(df.format(c1000));
			newSjDatas1.add(this.newSjDatas);
			userList2.setDatas(newSjDatas1);
			putSj(JSON.toJSONString(userList2));
		}
		// Wrapped because news may still be null or tracking may throw; the statistics above are
		// already saved.
		try {
			MaiDianUtil.maidian_articlereturn(this.context, "", MaiDianUtil.clicktext + "/" + this.news.getKeyword(), "/", this.news.getId() + "");
		} catch (Exception e) {
		}
	}

	/**
	 * Validates and posts a comment. The emptiness check is on the untrimmed text, so input of
	 * only spaces passes it and sends an empty content. Text with emoji is rejected. The login is
	 * re-read from preferences, and nothing is sent when it is blank.
	 */
	private void submit() {
		if (this.etInputComm.length() <= 0) {
			T.showShort(this.context, "你确定不说点什么吗？");
			return;
		}
		String content = this.etInputComm.getText().toString().trim();
		if (IsEmojiTools.containsEmoji(content)) {
			T.showShort(this.context, "评论内容不能包含特殊字符");
			return;
		}
		MC.umengEvent(this, "newsdetail_comment_clicked", "新闻详情评论", "" + this.news.getId(), "" + this.news.getTitle(), "", "", "", "", "0", content);
		try {
			MaiDianUtil.maidian_articlecomment(this, "", MaiDianUtil.clicktext + "/" + this.news.getKeyword(), "/", this.news.getId() + "");
		} catch (Exception e) {
		}
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.addNewsComment));
		this.sharedPreferences = SPUtils.get(this.context);
		String loginUser = this.sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			this.customer = JSON.parseObject(loginUser, Userinfo.class);
			if (this.customer != null) {
				params.put("userid", this.customer.getId());
				params.put("sn", this.customer.getSn());
				params.put("newsid", this.news.getId());
				params.put("content", content);
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String res = new String(responseBody);
						if (res.equals("1001")) {
							T.showShort(NewsDetail.this.context, "帐号不存在");
						} else if (res.equals("1102")) {
							T.showShort(NewsDetail.this.context, "帐号已锁定，请重新登录");
						} else if (res.equals("1202")) {
							T.showShort(NewsDetail.this.context, "帐号未登录");
						} else if (res.equals("3001")) {
							T.showShort(NewsDetail.this.context, "新闻不存在");
						} else if (res.equals("3002")) {
							T.showShort(NewsDetail.this.context, "新闻不存在");
						} else if (res.equals("0")) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									NewsDetail.this.etInputComm.setText("");
									NewsDetail.this.webView.loadUrl("javascript:refreshPage()");
								}
							}, 500);
							NewsDetail.this.sign("104", "评论新闻");
							T.showShort(NewsDetail.this.context, "评论成功");
						}
					}

					// A failed request shows the same text as a comment held for review.
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						T.showShort(NewsDetail.this.context, "评论成功,等待审核");
					}
				});
			}
		}
	}

	/**
	 * Posts a point event of the given type for this article; it only sends when customer is set.
	 * Callers use "102" after 5 s of reading, "103" after a share and "104" after a comment. A
	 * positive numeric reply shows SignToast with massage and that value; a non-numeric body makes
	 * parseInt throw inside the callback.
	 */
	private void sign(String type, final String massage) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.doBp));
		if (this.customer != null) {
			params.put("userid", this.customer.getId());
			params.put("sn", this.customer.getSn());
			params.put("bptype", type);
			params.put("infoid", this.id);
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] result) {
					String res = new String(result);
					if (Integer.parseInt(res) > 0) {
						SignToast.showToast(NewsDetail.this.context, massage, res);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				}
			});
		}
	}

	/**
	 * Back first walks the WebView history. Without history it calls startMain or finish, then
	 * falls through: for a back key-down it also blanks the page and calls finish. So welcomeType
	 * "1" both starts MainActivity (when isFromMain) and closes this screen. Other keys return
	 * false to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.webView.canGoBack()) {
				this.webView.goBack();
				return true;
			} else if (welcomeType != null && welcomeType.equals("1")) {
				startMain();
			} else {
				finish();

			}
		}
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		this.webView.loadData("", "text/html; charset=UTF-8", null);
		finish();
		return true;
	}

	/**
	 * Set in initData from the intent extra; only the value "1" changes back handling.
	 */
	String welcomeType = "";

	/**
	 * REORDER_TO_FRONT brings an existing MainActivity forward rather than stacking a new one.
	 * isFromMain defaults to true when the extra is missing.
	 */
	private void startMain() {
		if (this.isFromMain) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}

	/**
	 * Reports one share of newsid to the shareNewsSet endpoint; the reply is not acted on.
	 */
	private void shareNewsSet(int newsid, int attitude) {
		String url = MyTools.getRequestURL(this.context.getString(R.string.shareNewsSet));
		RequestParams params = HttpUtil.getRequestParams();
		params.put("newsid", newsid);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (new String(responseBody).equals("0")) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * id selects the target: 0 WeChat moments, 1 WeChat, 2 Sina, 3 QQ, 4 Qzone; any other value,
	 * such as -1 from the share button, opens the share popup. The shared link is base +
	 * "/app/news/shareNewsDetail?newsid=<id>" and the summary is the title.
	 */
	private void Share(int id) {
		UMWeb web;
		StringBuffer str = MyTools.getStringBuffer();
		this.news.getContent();
		String content = this.news.getContent();
		String title = "";
		if (content == null || this.news.getContent().equals("")) {
			this.news.getTitle();
		}
		this.news.getTitle();
		String summary = this.news.getTitle();
		String url = str.append(MyTools.getRequestURL("")).append("/app/news/shareNewsDetail?newsid=").append(this.news.getId()).toString();
		if (url != null) {
			url.trim().length();
		}
		if (summary != null) {
			summary.trim().length();
		}
		// A titleimg containing "http" is used as is; otherwise it is resolved with getRequestURL,
		// e.g. "/upload/a.jpg" becomes getRequestURL("/upload/a.jpg"). Without a titleimg the
		// empty title string is passed as the image.
		if (this.news.getTitleimg() != null && this.news.getTitleimg().length() > 0) {
			if (this.news.getTitleimg().indexOf("http") != -1) {
				web = ShareUmWeb.get(this, url, summary, this.news.getTitleimg());
			} else {
				web = ShareUmWeb.get(this, url, summary, MyTools.getRequestURL(this.news.getTitleimg()));
			}
		} else {
			web = ShareUmWeb.get(this, url, summary, title);
		}
		if (id == 0) {
			new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(this.shareListener).share();
		} else if (id == 1) {
			new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(this.shareListener).share();
		} else if (id == 2) {
			new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(this.shareListener).share();
		} else if (id == 3) {
			new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(this.shareListener).share();
		} else if (id == 4) {
			new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.QZONE).setCallback(this.shareListener).share();
		} else {
			initPopupWindow();
		}
	}

	/**
	 * Shares a bitmap as both image and thumbnail; only id 0 (moments) and 1 (WeChat) send
	 * anything, other values do nothing.
	 */
	private void Share_hb(int id, Bitmap bm) {
		UMImage image;
		image = new UMImage(this, bm);
		UMImage thumb = new UMImage(this, bm);
		image.setThumb(thumb);
		if (id == 0) {
			new ShareAction(this).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(this.shareListener).share();
		} else if (id == 1) {
			new ShareAction(this).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(this.shareListener).share();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the share SDK so it can finish flows returned from platform
		// apps.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (resultCode == 7) {
			this.webView.evaluateJavascript("javascript:LoginResult()", new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String s) {
				}
			});
		}
	}

	/**
	 * Builds the same report layout as the bridge's dialog, but its confirm listener is empty, so
	 * only cancel or a tap outside closes it.
	 */
	private void initDialog_queren() {
		this.mShareDialog = new Dialog(this.context, R.style.dialog_bottom_full);
		this.mShareDialog.setCanceledOnTouchOutside(true);
		this.mShareDialog.setCancelable(true);
		Window window = this.mShareDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.detail_pingjia_animation);
		View view = View.inflate(this.context, R.layout.jubao_popwindow, null);
		Button buttonSure = (Button) view.findViewById(R.id.sign_define);
		final EditText sign_et = (EditText) view.findViewById(R.id.sign_et);
		buttonSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		((Button) view.findViewById(R.id.sign_cancle)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsDetail.this.mShareDialog.dismiss();
			}
		});
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		window.setContentView(view);
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.mShareDialog.show();
	}

	/**
	 * Sends newsid, userid and the text as a query string on a POST, with 20 s connect and read
	 * timeouts. Uri.encode percent-encodes the text, e.g. "a b" becomes "a%20b". getLoginCustomer
	 * must return a user; the caller checks login first. An empty reply shows the timeout message;
	 * a reply of 5+ characters whose result is "0" shows success; anything else shows nothing.
	 */
	private void getjubao(String message) {
		MC.umengEvent(this, "newsdetail_report_clicked", "新闻详情举报", "" + this.news.getId(), "" + this.news.getTitle(), "", "", "", "", "0", message);
		String jubaoUrl = MyTools.getRequestURL(getString(R.string.news_report));
		Userinfo userinfo = getLoginCustomer(this);
		StringBuilder sb = new StringBuilder();
		sb.append("newsid=");
		sb.append(this.news.getId());
		sb.append("&");
		sb.append("userid=");
		sb.append(userinfo.getId());
		sb.append("&");
		sb.append("content=");
		sb.append(Uri.encode(message));
		OkHttpUtils.post().url(jubaoUrl + "?" + sb.toString()).build().connTimeOut(20000).readTimeOut(20000).execute(new StringCallback() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onResponse(String response) {
				String res = new String(response);
				if (res.equals("")) {
					T.showShort(NewsDetail.this, "网络超时，请稍候重试");
				} else if (res.length() >= 5 && JSON.parseObject(res, ClhResult.class).getResult().equals("0")) {
					T.showShort(NewsDetail.this, "举报成功");
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				T.showShort(NewsDetail.this, "网络超时，请稍候重试");
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}
		});
	}

	/**
	 * Replaces news with the server record, which sharing, collecting, reporting and tracking all
	 * read. It also refreshes the collect icon and the comment bar from that record. Bodies of 6
	 * characters or fewer, blank bodies and "[]" are treated as no record, and failures are
	 * ignored.
	 */
	private void getNewsById(int newsId) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(this.context.getResources().getString(R.string.getNewsByID));
		params.put("newsid", newsId);
		if (this.customer != null) {
			params.put("userid", this.customer.getId());
		}
		String str = this.isad;
		// The same "1" check as initData: only then is areaCode sent.
		if (str != null && str.equals("1")) {
			params.put("areaCode", MC.areaCode);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				if (StringUtils.isNotBlank(result) && !result.equals("[]") && result.length() > 6) {
					NewsDetail.this.news = JSON.parseObject(result, NewsTop.class);
					if (NewsDetail.this.news.getIscollect() == 0) {
						NewsDetail.this.IScollect = false;
						NewsDetail.this.iv_wytw_sc.setImageDrawable(NewsDetail.this.context.getResources().getDrawable(R.drawable.btn_notify_collect));
					} else if (NewsDetail.this.news.getIscollect() == 1) {
						NewsDetail.this.IScollect = true;
						NewsDetail.this.iv_wytw_sc.setImageDrawable(NewsDetail.this.context.getResources().getDrawable(R.drawable.btn_notify_collected));
					}
					if (NewsDetail.this.news.getAllowcomm() == 1) {
						NewsDetail.this.layouts.setVisibility(View.GONE);
					} else {
						NewsDetail.this.layouts.setVisibility(View.VISIBLE);
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	String ztId = "";
	String newstype = "";

	/**
	 * Stores the topic id and its newstype in ztId and newstype when the reply's result is
	 * non-empty; short or empty replies leave both as "".
	 */
	private void getTopicNewsIdByChildren(int newsId) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(this.context.getResources().getString(R.string.getTopicNewsIdByChildren));
		params.put("newsid", newsId);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				if (StringUtils.isNotBlank(result) && !result.equals("[]") && result.length() > 6) {
					IsZhuantiBean isZhuantiBean = JSON.parseObject(result, IsZhuantiBean.class);
					if (isZhuantiBean != null) {
						if (!isZhuantiBean.getResult().equals("") && isZhuantiBean.getResult().length() > 0) {
							ztId = isZhuantiBean.getResult();
							newstype = isZhuantiBean.getNewstype();
						}
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * Returns null when no login is stored; a new object is parsed on every call.
	 */
	public static Userinfo getLoginCustomer(Context context) {
		String loginUser = SPUtils.get(context).getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			return JSON.parseObject(loginUser, Userinfo.class);
		}
		return null;
	}

	/**
	 * what 1 hands the current news to MyApplication and plays txt, shows the widget with the
	 * spinning title and the stop icon. what 2 hides the widget. Other values are ignored.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				MyApplication.xfdetailBean = NewsDetail.this.news;
				MyApplication.playDetail(NewsDetail.txt);
				NewsDetail.this.ll_xfc.setVisibility(View.VISIBLE);
				NewsDetail.this.iv_title.startAnimation(NewsDetail.rotateAnimation);
				NewsDetail.this.iv_play.setImageResource(R.drawable.btn_voice_stop);
				NewsDetail.this.iv_play.setVisibility(View.VISIBLE);
				NewsDetail.this.iv_stop.setVisibility(View.VISIBLE);
			} else if (msg.what == 2) {
				NewsDetail.this.ll_xfc.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Brings the widget in line with the app-wide flags after returning. isclose 1 hides it;
	 * otherwise it is shown. isplaying picks the icon and the spin. timenum above 6 hides play and
	 * stop.
	 */
	public void SetZt() {
		if (MyApplication.isclose == 1) {
			this.ll_xfc.setVisibility(View.GONE);
			this.mHandler.sendEmptyMessage(2);
		} else {
			this.ll_xfc.setVisibility(View.VISIBLE);
		}
		if (MyApplication.isplaying) {
			this.iv_play.setImageResource(R.drawable.btn_voice_stop);
			this.iv_title.startAnimation(rotateAnimation);
		} else {
			this.iv_play.setImageResource(R.drawable.btn_voice_start);
			this.iv_title.clearAnimation();
		}
		if (MyApplication.timenum > 6) {
			this.iv_play.setVisibility(View.GONE);
			this.iv_stop.setVisibility(View.GONE);
		}
	}
	final Handler dsqHandler = new Handler();
	Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			// Reposts before doing its work, so the one-second cycle keeps running until onDestroy
			// removes it. It hides the buttons from timenum 6, one below SetZt's threshold, so at
			// exactly 6 this task hides them within a second.
			dsqHandler.postDelayed(this, 1000);
			int i = MyApplication.timenum;
			if (i >= 6 && ll_xfc != null) {
				iv_play.setVisibility(View.GONE);
				iv_stop.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Builds the share sheet. Each row calls Share with its platform index, and the poster row
	 * encodes the share URL as a QR code. The view is set on the second PopupWindow created below,
	 * which replaces the first one assigned to mPopupWindow.
	 */
	private void initPopupWindow() {
		View popupWindow_view = View.inflate(this, R.layout.popupwindow_share, null);
		mPopupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				mPopupWindow.dismiss();
			}
		});

		LinearLayout ll_qq = popupWindow_view.findViewById(R.id.ll_qq);
		LinearLayout ll_kj = popupWindow_view.findViewById(R.id.ll_kj);
		LinearLayout ll_wx = popupWindow_view.findViewById(R.id.ll_wx);
		LinearLayout ll_pyq = popupWindow_view.findViewById(R.id.ll_pyq);
		LinearLayout ll_xl = popupWindow_view.findViewById(R.id.ll_xl);
		LinearLayout ll_hb = popupWindow_view.findViewById(R.id.ll_hb);
		TextView tv_qx = popupWindow_view.findViewById(R.id.tv_qx);

		ll_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				NewsDetail.this.Share(3);
			}
		});
		ll_kj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				NewsDetail.this.Share(4);
			}
		});
		ll_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				NewsDetail.this.Share(1);
			}
		});
		ll_pyq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				NewsDetail.this.Share(0);
			}
		});
		ll_xl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				NewsDetail.this.Share(2);
			}
		});
		StringBuffer str = MyTools.getStringBuffer();
		String url = str.append(MyTools.getRequestURL("")).append("/app/news/shareNewsDetail?newsid=").append(NewsDetail.this.news.getId()).toString();
		ll_hb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				NewsDetail.this.createEnglishQRCode(url);
			}
		});
		tv_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow = new PopupWindow(NewsDetail.this);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent background is set together with focusable and outside-touchable so taps
		// outside the sheet dismiss it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		mPopupWindow.setContentView(popupWindow_view);
		// Anchored to the view with id wv; showAtLocation needs that view attached to the window.
		mPopupWindow.showAtLocation((View) findViewById(R.id.wv), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Builds the full-screen poster. It shows bitmap_ewm, which must already be set by
	 * createEnglishQRCode, the title image loaded with Glide, and the title text. Each action
	 * renders ll_jqview to a bitmap, then saves it or shares it to WeChat or moments, and closes
	 * the popup.
	 */
	private void initPopupWindow1() {
		View popupWindow_view = View.inflate(this, R.layout.popupwindow_share_hb, null);
		mPopupWindow1 = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				mPopupWindow1.dismiss();
			}
		});

		ImageView iv_ewm = popupWindow_view.findViewById(R.id.iv_ewm);
		ll_jqview = popupWindow_view.findViewById(R.id.ll_jqview);
		ImageView iv_photo = popupWindow_view.findViewById(R.id.iv_photo);
		TextView tv_title = popupWindow_view.findViewById(R.id.tv_title);
		LinearLayout ll_hb_bd = popupWindow_view.findViewById(R.id.ll_hb_bd);
		LinearLayout ll_hb_wx = popupWindow_view.findViewById(R.id.ll_hb_wx);
		LinearLayout ll_hb_pyq = popupWindow_view.findViewById(R.id.ll_hb_pyq);

		String imageUrl = "";
		// Same rule as Share: a URL containing "http" is used as is, any other path is resolved
		// with getRequestURL, and a missing image leaves "" for Glide.
		if (NewsDetail.this.news.getTitleimg() != null && NewsDetail.this.news.getTitleimg().length() > 0) {
			if (NewsDetail.this.news.getTitleimg().indexOf("http") != -1) {
				imageUrl = NewsDetail.this.news.getTitleimg();
			} else {
				imageUrl = MyTools.getRequestURL(NewsDetail.this.news.getTitleimg());
			}
		}

		iv_ewm.setImageDrawable(new BitmapDrawable(getResources(), bitmap_ewm));

		Glide.with(this)
				.load(imageUrl)
				.into(iv_photo);

		tv_title.setText(news.getTitle());

		ll_hb_bd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// ll_jqview is rendered at its current size, so it must be laid out; the popup is
				// already showing when these buttons can be tapped.
				Bitmap bitmap = convertViewToBitmap(ll_jqview, null);
				saveBitmap(bitmap, NewsDetail.this.news.getId() + "");
				mPopupWindow1.dismiss();
			}
		});
		ll_hb_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Bitmap bitmap = convertViewToBitmap(ll_jqview, null);
				Share_hb(1, bitmap);
				mPopupWindow1.dismiss();
			}
		});
		ll_hb_pyq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Bitmap bitmap = convertViewToBitmap(ll_jqview, null);
				Share_hb(0, bitmap);
				mPopupWindow1.dismiss();
			}
		});

		mPopupWindow1 = new PopupWindow(NewsDetail.this);
		mPopupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow1.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mPopupWindow1.setFocusable(true);
		mPopupWindow1.setOutsideTouchable(true);
		mPopupWindow1.setContentView(popupWindow_view);

		// 设置好参数之后再show
		mPopupWindow1.showAtLocation((View) this.findViewById(R.id.wv), Gravity.BOTTOM, 0, 0);

	}

	AsyncTask asyncTask;

	//生成二维码
	private void createEnglishQRCode(String url) {
		// Encodes a 150 dp black QR code off the main thread. onPostExecute runs on the main
		// thread, so it can store the bitmap, close the share sheet and open the poster. A null
		// result only shows a failure toast. It relies on mPopupWindow being set, which holds
		// because only the share sheet calls this.
		asyncTask = new AsyncTask<Void, Void, Bitmap>() {
			// 主要是完成耗时操作
			@Override
			protected Bitmap doInBackground(Void... params) {
				return QRCodeEncoder.syncEncodeQRCode(url, BGAQRCodeUtil.dp2px(NewsDetail.this, 150), Color.parseColor("#000000"));
			}

			// 这个是运行在主线程中的 ， 可以更新UI
			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					bitmap_ewm = bitmap;
					mPopupWindow.dismiss();
					initPopupWindow1();
				} else {
					Toast.makeText(NewsDetail.this, "生成二维码失败请稍后再试", Toast.LENGTH_SHORT).show();
				}

			}
		}.execute();
	}

	Bitmap bitmap_ewm;

	/**
	 * 将View转换为Bitmap
	 */
	private static Bitmap convertViewToBitmap(View view, Display display) {

		// Bitmap.createBitmap throws IllegalArgumentException when the view's width or height is
		// 0, i.e. before layout; the display argument is not read.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		return bitmap;
	}

	/**
	 * Writes a quality-100 JPEG named "cl" plus the current millisecond time into download/cl/hb
	 * under external storage, creating the folders first. The path toast appears before the stream
	 * is flushed and closed. File or IO errors are only printed, so the user sees no failure
	 * message.
	 */
	public void saveBitmap(Bitmap bm, String picName) {
		String imagnameString = "cl" + System.currentTimeMillis() + ".jpg";

		try {
			String path = Environment.getExternalStorageDirectory() + "/download/cl/hb/";
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			File f = new File(path, imagnameString);
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			ToastTools.showShort(this, "图片保存到" + path + imagnameString);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the stored reading-statistics JSON, or "" when none is stored; onDestroy takes "" to
	 * mean a new list is needed.
	 */
	public String getSj() {
		SharedPreferences sp = getSharedPreferences("sj", MODE_PRIVATE);
		return sp.getString("sjdata", "");
	}

	public void putSj(String data) {
		SharedPreferences sp = getSharedPreferences("sj", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("sjdata", data);
		// commit writes synchronously before returning, so the data is stored by the time
		// onDestroy continues.
		editor.commit();
	}

}
