/*
 * Runs the launch splash screen. On create it styles the status bar, binds the views and sends a
 * batch of background requests. Each request's parsed result goes into a public static field (news
 * lists, skin settings, switches) for other screens to read. On each resume, after a one-second
 * delay, it fetches a startup advert and switches on its flag: a random image (1), a timed
 * slideshow (2), or a muted looping cached video that falls back to a cover image plus a download
 * (3). Whichever is shown, the countdown view is started. The countdown ending, a tap on the
 * countdown, or an empty or failed advert (through NoDate) opens MainActivity and finishes.
 * Tapping the advert opens its link instead, and isOnClick then holds back the automatic redirect.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.dmpt.bean.DmptBean;
import com.solsalia.precom.activity.dmpt.bean.DmptListBean;
import com.solsalia.precom.bean.Pfbean;
import com.solsalia.precom.bean.ShouyeYaowenBean;
import com.solsalia.precom.bean.XcResult;
import com.solsalia.precom.bean.YaowenZhuantiBean;
import com.solsalia.precom.bean.pfbean.Hfbean;
import com.solsalia.precom.entity.Ads;
import com.solsalia.precom.entity.AdvertEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.PhoneUtil;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SharedConfig;
import com.solsalia.precom.view.CountDownView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 闪屏
 *
 */
public class Welcome_new extends Activity implements View.OnClickListener, CountDownView.CountDownTimerListener {
	private ImageView startAd;
	private SharedPreferences shared;
	public static final String version_id = "2";
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Handler handler = new Handler();
	private SharedPreferences sharedPreferences;
	private String version_id_dq = "";
	private boolean first;
	/**
	 * Delay in milliseconds that into() passes to postDelayed. Only NoDate assigns it, setting it
	 * to 1, so a missing advert leads to a redirect almost at once.
	 */
	private int TIME;
	/**
	 * The request callbacks replace these static caches whole. An empty body, a "[]" answer, a
	 * parse error or a network failure leaves the previous value in place.
	 */
	public static List<NewsTop> listqt = new ArrayList<>();
	/**
	 * Set to null when the response is blank, "[]", "{}" or unparseable. A network failure leaves
	 * the last value.
	 */
	public static NewsTop newstf = null;
	public static YaowenZhuantiBean YwZtBean = new YaowenZhuantiBean();
	public static ShouyeYaowenBean shouyeYaowenBean = new ShouyeYaowenBean();
	public static List<DmptBean> dmptlist = new ArrayList<>();
    private CountDownView time;

	private Context context;
	/**
	 * Set when an advert tap starts navigation. runnableRef and onFinishCount return early while
	 * it is true, so the timed redirect does not open MainActivity a second time. It is reset to
	 * false when the tapped advert has a blank link.
	 */
	private boolean isOnClick;
	private Thread thread;
	/**
	 * getpf sets this to 0 when the server's update field is "no" and to 1 for any other value. It
	 * stays 1 if the request fails or the response is skipped.
	 */
	public static int hf = 1;
	/**
	 * getxc sets this to 1 only when the response's result equals "true". No code here sets it
	 * back to 0.
	 */
	public static int isxc = 0;
	/**
	 * Filled in onCreate from the default display. It is static so other classes can read the
	 * screen size without a context.
	 */
	public static DisplayMetrics dm;
	private RelativeLayout rl_video;
	VideoView videoNet;
	private String mSavePath;
	private AdvertEntity entity;
	DisplayImageOptions Adoptions;
	/**
	 * Never added to the layout. The flag-2 branch loads every slide image into it, so Glide
	 * fetches each one before the slideshow reaches it.
	 */
	public static ImageView ivS;
	/**
	 * Created only by timer2 for slideshow adverts and null for the other flags, which is why
	 * every cancel is guarded by a null check.
	 */
	Timer timer;
	int aaa = 0;

	/**
	 * The order below matters: shared must be assigned before initView reads the "First" flag from
	 * it. The requests after initView run concurrently, and each callback writes only its own
	 * static field, so their completion order does not matter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// welColor is declared further down, but instance initializers run during construction, so
		// it already holds white here.
		TabColor(welColor);
		setContentView(R.layout.welcome);
		sharedPreferences = getSharedPreferences("version_id", Context.MODE_PRIVATE);
		version_id_dq = sharedPreferences.getString("version", "");
		// Created before any advert request so the flag-2 branch of getAds always has a target to
		// preload into.
		ivS = new ImageView(this);
		ButterKnife.bind(this);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		context = this;
		shared = new SharedConfig(this).GetConfig();
		Adoptions = Options.getAdOptions();
		initView();
		initFocusNewsxqt();
		getdmptList();
		inittfxw();
		getpf();
		getpf1();
		getxc();
		getCityList();
		initYaowen();
		initShouyeYaowen();
	}

	private int welColor = Color.parseColor("#ffffff");

	/**
	 * Lays the content out under the status bar and asks for dark status-bar icons. On Lollipop
	 * and later it paints the bar with the given color. On Nougat and later it first uses
	 * reflection to set the decor view's semi-transparent status-bar color to transparent.
	 */
	private void TabColor(int color) {
		View decorView = getWindow().getDecorView();
		int options = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		decorView.setSystemUiVisibility(options);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			
			Window window = getWindow();
			//添加Flag把状态栏设为可绘制模式
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Class decorViewClazz = null;
				try {
					// This reflects on a hidden framework class and field, which may be absent on
					// a given device build. Each failure is only printed, and the status-bar color
					// below is still applied.
					decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
					Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
					field.setAccessible(true);
					field.setInt(window.getDecorView(),Color.TRANSPARENT);  //改为透明
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			}
			window.setStatusBarColor(color);
		}
	}

	/**
	 * Counts playback errors across retries of the cached video. Both the error listener and the
	 * flag-3 branch of getAds play the file only while this is below 3.
	 */
	int errornum = 0;

	private void getCityList() {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getCityList));
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String sb = new String(arg2);
				if (StringUtils.isNotBlank(sb)) {
					if (sb.equals("[]")) {

					} else {

					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}

		});
	}

	/**
	 * Plays the local video file at myurl, muted and looping, without visible playback controls.
	 * On a playback error it deletes that file, then either replays the cached file or shows the
	 * cover image and downloads the video again.
	 */
	private void initNetVideo(final String myurl) {
		MediaController mediaController = new MediaController(this);
		videoNet.setMediaController(mediaController);
		videoNet.setVideoPath(myurl);
		// The second controller replaces the first and is hidden, so no playback controls appear
		// over the advert.
		MediaController mediaController1 = new MediaController(this);
		mediaController1.setVisibility(View.GONE);
		videoNet.setMediaController(mediaController1);
		videoNet.start();
		videoNet.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Restarting on completion makes the advert loop until the countdown ends or the
				// user taps it.
				mp.start();
			}
		});
		videoNet.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Zero volume on both the left and right channels keeps the advert silent.
				mp.setVolume(0, 0);
			}
		});
		videoNet.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				videoNet.stopPlayback();
				errornum++;
				deleteFile(new File(myurl));
				String dirfilePath = Environment.getExternalStorageDirectory() + "/";
				String sdpath = dirfilePath + "cl/download/sp";
				String videoname = entity.getId() + ".mp4";
				File videofile = new File(sdpath + "/" + videoname);
				// Screens with a height-to-width ratio of at least 1.99 get the long video, others
				// the short one.
				String videoUrl = islongpic() ? entity.getLvideo() : entity.getSvideo();
				if (videofile.exists() && errornum < 3) {
					initNetVideo(sdpath + "/" + videoname);
				} else {
					// Fallback path: show the video's cover image and hide the video area. Glide
					// is told to skip both its memory and disk caches for this image.
					String LstartbgString = entity.getLvideoimg();
					time.setVisibility(View.VISIBLE);
					rl_video.setVisibility(View.GONE);
					startAd.setVisibility(View.VISIBLE);
					// A value containing "http" is loaded as a full URL. Any other value is
					// treated as a path and joined to the fixed site prefix through
					// MyTools.getAppendString.
					if (LstartbgString.indexOf("http") != -1) {
						if (islongpic()) {
							Glide.with(getApplicationContext()).load(LstartbgString).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(startAd);
						} else {
							Glide.with(getApplicationContext()).load(LstartbgString).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(startAd);;
						}
					} else {
						if (islongpic()) {
							Glide.with(getApplicationContext()).load(MyTools.getAppendString("https://www.newsportal.example", LstartbgString)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(startAd);
						} else {
							Glide.with(getApplicationContext()).load(MyTools.getAppendString("https://www.newsportal.example", LstartbgString)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(startAd);
						}
					}
					// The download writes to the same cl/download/sp/<id>.mp4 path that getAds
					// checks, so a later launch can play the video from disk.
					DownloadVideoThread downlaod = new DownloadVideoThread(videoUrl, videoname);
					downlaod.start();
				}
				// Returning true marks the error as handled. VideoView then does not call the
				// completion listener, which would otherwise call start() on the failed player.
				return true;
			}

		});
	}

	/**
	 * Posted by into() after TIME milliseconds. It does nothing if an advert tap has already
	 * started navigation.
	 */
	private Runnable runnableRef = new Runnable() {

		@Override
		public void run() {
			if (isOnClick) {
				return;
			}
			redirectTo();
		}
	};

	/**
	 * Posts the logged-in user's id, or an empty string when nobody is logged in. It parses the
	 * reply as a JSON array of NewsTop into listqt.
	 */
	private void initFocusNewsxqt() {
		Userinfo userinfo = getLoginCustomer(this);
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getOtherNews));
		if (userinfo != null) {
			params.put("userid", userinfo.getId() + "");
		} else {
			params.put("userid", "");
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String sb = new String(arg2);
				if (StringUtils.isNotBlank(sb)) {
					if (sb.equals("[]")) {
					} else {
						try {
							listqt = JSON.parseArray(sb, NewsTop.class);
						} catch (Exception e) {

						}
					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}

		});
	}

	/**
	 * Fetches a single NewsTop object into newstf, sending the same userid parameter as
	 * initFocusNewsxqt.
	 */
	private void inittfxw() {
		Userinfo userinfo = getLoginCustomer(this);
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getEmergencyNew));
		if (userinfo != null) {
			params.put("userid", userinfo.getId() + "");
		} else {
			params.put("userid", "");
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String sb = new String(arg2);
				if (StringUtils.isNotBlank(sb)) {
					if (sb.equals("[]") || sb.equals("{}")) {
						newstf = null;
					} else {
						try {
							newstf = JSON.parseObject(sb, NewsTop.class);
							String urLisrc = newstf.getUrl();
						} catch (Exception e) {
							newstf = null;
						}
					}
				} else {
					newstf = null;
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Log.e("tf", "tf==============");
			}

		});
	}


	/**
	 * Replaces YwZtBean only when the body is non-blank, not "[]" or "{}", and parses. Otherwise
	 * the bean from an earlier parse, or the default empty instance, stays in place.
	 */
	private void initYaowen() {
		Userinfo userinfo = getLoginCustomer(this);
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getKeyNewsToPolitical));
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String sb = new String(arg2);
				if (StringUtils.isNotBlank(sb)) {
					if (sb.equals("[]") || sb.equals("{}")) {
					} else {
						try {
							YwZtBean  = JSON.parseObject(sb, YaowenZhuantiBean.class);
						} catch (Exception e) {
						}
					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Log.e("tf", "tf==============");
			}

		});
	}
	/**
	 * Same rule as initYaowen, but for shouyeYaowenBean. It sends no user id.
	 */
	private void initShouyeYaowen() {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getKeyNewsToHome));
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String sb = new String(arg2);
				if (StringUtils.isNotBlank(sb)) {
					if (sb.equals("[]") || sb.equals("{}")) {
					} else {
						try {
							shouyeYaowenBean  = JSON.parseObject(sb, ShouyeYaowenBean.class);
						} catch (Exception e) {
						}
					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

			}

		});
	}

	/**
	 * Reads the JSON stored under "loginUser" in the SPUtils preferences. A blank value gives
	 * null. A parse exception from fastjson is not caught here and reaches the caller.
	 */
	public static Userinfo getLoginCustomer(Context context) {
		SharedPreferences shared = SPUtils.get(context);
		String userJson = shared.getString("loginUser", "");
		if (StringUtils.isNotBlank(userJson)) {
			return JSON.parseObject(userJson, Userinfo.class);
		} else {
			return null;
		}
	}

	/**
	 * Needs shared to be set already. This activity becomes both the click listener for all three
	 * views and the countdown listener.
	 */
	private void initView() {
		startAd = (ImageView) findViewById(R.id.startAd);
		time = (CountDownView) findViewById(R.id.countDownView);
		rl_video = (RelativeLayout) findViewById(R.id.rl_video);
		startAd.setOnClickListener(this);
		time.setOnClickListener(this);
		time.setCountDownTimerListener(this);
		rl_video.setOnClickListener(this);
		first = shared.getBoolean("First", true);
	}

	/**
	 * Schedules runnableRef on the main-thread handler. NoDate is the only caller and sets TIME to
	 * 1 first.
	 */
	private void into() {
		handler.postDelayed(runnableRef, TIME);
	}

	private void getAd() {
		String url = MyTools.getRequestURL(getString(R.string.startAd));
		HttpUtil.post(url, HttpUtil.getRequestParams(), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				NoDate();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String sb = new String(arg2);
				time.start(10);
			}
		});
	}

    /**
     * Called from onResume one second after each resume. The response is parsed into entity, which
     * onClick later reads. Flag 1 shows one random image, flag 2 a timed slideshow and flag 3 a
     * cached video. A blank body, "[]", "{}", a null entity, a null or empty ads list, a blank
     * start image or a network failure each end in NoDate.
     */
    private void getAds() {
		String url = MyTools.getRequestURL(getString(R.string.getStartAd));
		HttpUtil.post(url, HttpUtil.getRequestParams(), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				NoDate();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				String sb = new String(arg2);
					if (StringUtils.isNotBlank(sb)) {
						if (sb.equals("[]") || sb.equals("{}")) {
							NoDate();
						} else {
							try {
								// On a parse error, entity keeps its previous value. That is null
								// on the first resume, or the advert from an earlier resume.
								entity = JSON.parseObject(sb, AdvertEntity.class);
							} catch (Exception e) {
							}
							if (entity != null) {
								if (entity.getFlag() ==  1) {
									if (entity.getAds() == null) {
										NoDate();
									} else if(entity.getAds().size()==0){
										NoDate();
									} else {
										startAd.setVisibility(View.VISIBLE);
										time.setVisibility(View.VISIBLE);
										int next = 0;
										if (entity.getAds().size() > 0) {
											next = entity.getAds().size() - 1;
										}
										if (next < 0) {
											NoDate();
										} else {
											Random random = new Random();
											if (next > 0) {
												// nextInt(next + 1) covers every index up to size-1.
												// For example, three ads give an index of 0, 1 or 2.
												// With one ad, nextInt(1) always gives 0.
												shownAdIndex = random.nextInt(next + 1);
											} else {
												shownAdIndex = random.nextInt(1);
											}
											// startbg is only checked for blankness and for
											// containing "http". The image actually loaded is the
											// Lstartbg value of the same advert.
											String startbgString = entity.getAds().get(shownAdIndex).getStartbg();
											String LstartbgString = entity.getAds().get(shownAdIndex).getLstartbg();
											Glide.get(Welcome_new.this).clearMemory();
											if (startbgString == null|| !StringUtils.isNotBlank(startbgString)) {
												NoDate();
											} else {
												int screenHeight = PhoneUtil.getScreenHeight(Welcome_new.this);
												// Sized to the full screen height before the
												// countdown starts. The server's time value is
												// passed to CountDownView.start, and timer2 treats
												// it as seconds.
												startAd.getLayoutParams().height = screenHeight*1;
												time.start(entity.getTime());
												if (startbgString.indexOf("http") != -1) {
													if (islongpic()) {
														Glide.with(getApplicationContext()).load(LstartbgString).into(startAd);
													} else {
														Glide.with(getApplicationContext()).load(LstartbgString).into(startAd);
													}
												} else {
													if (islongpic()) {
														Glide.with(getApplicationContext()).load(MyTools.getAppendString("https://www.newsportal.example", LstartbgString)).into(startAd);
													} else {
														Glide.with(getApplicationContext()).load(MyTools.getAppendString("https://www.newsportal.example", LstartbgString)).into(startAd);
													}
													// Only relative image paths reach this resizing. It
													// sets the full screen width, lets the height follow
													// the image, and caps the height at twice the screen
													// height.
													DisplayMetrics dm = new DisplayMetrics();
													getWindowManager().getDefaultDisplay().getMetrics(dm);
													int winWidth = dm.widthPixels;
													int winHeight = dm.heightPixels;

													ViewGroup.LayoutParams viewpagerlayout = startAd.getLayoutParams();
													viewpagerlayout.width = winWidth;
													viewpagerlayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
													startAd.setLayoutParams(viewpagerlayout);
													startAd.setMaxWidth(winWidth);
													startAd.setMaxHeight(winHeight*2);
												}
											}
										}
									}
								} else if (entity.getFlag() == 3) {
									// Video advert: the video area and countdown are shown, and
									// playback comes from cl/download/sp/<id>.mp4 on external
									// storage.
									time.setVisibility(View.VISIBLE);
									rl_video.setVisibility(View.VISIBLE);
									time.start(entity.getTime());
									String dirfilePath = Environment.getExternalStorageDirectory() + "/";
									String sdpath = dirfilePath + "cl/download/sp";
									String videoname = entity.getId() + ".mp4";
									File videofile = new File(sdpath + "/" + videoname);
									String videoUrl = islongpic() ? entity.getLvideo() : entity.getSvideo();
									// When the cached file exists but errornum has reached 3,
									// nothing is played and only the countdown runs.
									if (videofile.exists()) {
										if (errornum < 3) {
											initNetVideo(sdpath + "/" + videoname);
										}
									} else {
										String LstartbgString = entity.getLvideoimg();
										time.setVisibility(View.VISIBLE);
										rl_video.setVisibility(View.GONE);
										startAd.setVisibility(View.VISIBLE);
										if (LstartbgString.indexOf("http") != -1) {
											if (islongpic()) {
												Glide.with(getApplicationContext()).load(LstartbgString).into(startAd);
											} else {
												Glide.with(getApplicationContext()).load(LstartbgString).into(startAd);
											}
										} else {
											if (islongpic()) {
												Glide.with(getApplicationContext()).load(MyTools.getAppendString("https://www.newsportal.example", LstartbgString)).into(startAd);
											} else {
												Glide.with(getApplicationContext()).load(MyTools.getAppendString("https://www.newsportal.example", LstartbgString)).into(startAd);
											}
										}
										// Saves under the advert id, so the existence check above
										// finds the file on a later launch.
										DownloadVideoThread downlaod = new DownloadVideoThread(videoUrl, entity.getId() + ".mp4");
										downlaod.start();
									}
								} else if (entity.getFlag() ==  2) {
									// Slideshow advert: slide 0 is shown at once, and timer2
									// advances slideAdIndex while handleraaa loads each following
									// slide.
									if (entity.getAds() == null) {
										NoDate();
									} else if (entity.getAds().size()==0){
										NoDate();
									} else {
										startAd.setVisibility(View.VISIBLE);
										time.setVisibility(View.VISIBLE);
										String startbgString = entity.getAds().get(0).getStartbg();
										String LstartbgString = entity.getAds().get(0).getLstartbg();
										for (int i = 0; i < entity.getAds().size(); i++) {
											Glide.with(getApplicationContext()).load(entity.getAds().get(i).getLstartbg()).into(ivS);
										}
										Glide.get(Welcome_new.this).clearMemory();
										if (startbgString == null|| !StringUtils.isNotBlank(startbgString)) {
											NoDate();
										} else {
											int screenHeight = PhoneUtil.getScreenHeight(Welcome_new.this);
											startAd.getLayoutParams().height = screenHeight*1;
											time.start(entity.getTime());
											if (startbgString.indexOf("http") != -1) {
												if (islongpic()) {
													Glide.with(getApplicationContext()).load(LstartbgString).into(startAd);
												} else {
													Glide.with(getApplicationContext()).load(LstartbgString).into(startAd);
												}
											} else {
												if (islongpic()) {
													Glide.with(getApplicationContext()).load(MyTools.getAppendString("https://www.newsportal.example", LstartbgString)).into(startAd);
												} else {
													Glide.with(getApplicationContext()).load(MyTools.getAppendString("https://www.newsportal.example", LstartbgString)).into(startAd);
												}
												DisplayMetrics dm = new DisplayMetrics();
												getWindowManager().getDefaultDisplay().getMetrics(dm);
												int winWidth = dm.widthPixels;
												int winHeight = dm.heightPixels;

												ViewGroup.LayoutParams viewpagerlayout = startAd.getLayoutParams();
												viewpagerlayout.width = winWidth;
												viewpagerlayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
												startAd.setLayoutParams(viewpagerlayout);
												startAd.setMaxWidth(winWidth);
												startAd.setMaxHeight(winHeight*2);
											}
										}
										// Started only after slide 0 has been set up, so its first
										// tick shows slide 1.
										timer2();
									}
								}
							} else {
								NoDate();
							}
					}
				} else {
					NoDate();
				}
			}
		});
	}


	/**
	 * Posts with type=0 in the query string and 20-second connect and read timeouts. A null datas
	 * list becomes an empty list. A parse error or network error leaves dmptlist as it was.
	 */
	private void getdmptList() {

		String url = MyTools.getRequestURL(getString(R.string.getUserinfoList));
		Log.e("url", "url" + url + "?");
		OkHttpUtils.post().url(url + "?type=" + 0).build().connTimeOut(20000).readTimeOut(20000).execute(new com.httputil.okhttp.callback.StringCallback() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onResponse(String response) {
				String sb = new String(response);
				try {
					dmptlist = JSON.parseObject(sb, DmptListBean.class).getDatas();
					if (dmptlist == null){
						dmptlist = new ArrayList<>();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onError(Request request, Exception e) {

			}

		});
	}

	/**
	 * Hides the countdown and advert, then schedules the redirect with TIME set to 1 ms.
	 * runnableRef still skips it if an advert tap already set isOnClick.
	 */
	private void NoDate() {
		TIME = 1;
		time.setVisibility(View.GONE);
		startAd.setVisibility(View.GONE);
		into();
	}

	/**
	 * Every resume posts a new delayed advert request, so returning to this screen fetches and
	 * shows the advert again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				time.setVisibility(View.VISIBLE);
				getAds();
			}
		}, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The advert index chosen at random for flag 1, read when the image advert is tapped.
	 */
	private int shownAdIndex = -1;

	/**
	 * A tap on the image or video advert opens its link. A link containing the substring "type"
	 * opens MainActivity with Url, isFromMain and type "1". Any other link opens JumpTo1 with Url
	 * and isFromMain. This screen then finishes. A tap on the countdown skips straight to
	 * MainActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startAd:
			MyApplication.close();
			if (entity == null){
				return;
			}
				if(entity.getFlag()==1) {
					if (entity.getAds() == null){
						return;
					}
					isOnClick = true;
					if (entity.getAds().size() == 0){
						return;
					}
					// shownAdIndex is only set by the flag-1 branch of getAds. If startAd is clicked
					// before that branch has run, it is still -1 and get(shownAdIndex) throws.
					if (entity.getAds().get(shownAdIndex).getAdlink()!= null && StringUtils.isNotBlank(entity.getAds().get(shownAdIndex).getAdlink())) {
					} else {
						isOnClick = false;
						return;
					}
					if (entity.getAds().get(shownAdIndex).getAdlink().indexOf("type") != -1) {
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						intent.putExtra("Url", entity.getAds().get(shownAdIndex).getAdlink());
						intent.putExtra("isFromMain", true);
						intent.putExtra("type", "1");
						if (timer != null){
							timer.cancel();
						}
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else {

						Intent intent = new Intent(getApplicationContext(), JumpTo1.class);
						intent.putExtra("Url", entity.getAds().get(shownAdIndex).getAdlink());
						intent.putExtra("isFromMain", true);
						if (timer != null){
							timer.cancel();
						}
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
					finish();
					if (timer != null) {
						time.cancel();
					}
				}else if(entity.getFlag()==3) {
					// 视频 点击


					isOnClick = true;
					if (entity.getAdvlink() == null || !StringUtils.isNotBlank(entity.getAdvlink())) {
						isOnClick = false;
						return;
					}
					// The flag-3 advert keeps its link on the entity itself rather than on an
					// entry of the ads list.
					if (entity.getAdvlink().indexOf("type") != -1) {
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						intent.putExtra("Url", entity.getAdvlink());
						intent.putExtra("isFromMain", true);
						intent.putExtra("type", "1");
						if (timer != null) {
							timer.cancel();
						}
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, 0);
					} else {

						Intent intent = new Intent(getApplicationContext(), JumpTo1.class);
						intent.putExtra("Url", entity.getAdvlink());
						intent.putExtra("isFromMain", true);
						if (timer != null) {
							timer.cancel();
						}
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
					finish();
					if (timer != null) {
						timer.cancel();
					}
				} else if(entity.getFlag()==2) {
					// For slideshows the link comes from slideAdIndex, the slide on screen at the
					// moment of the tap.
					isOnClick = true;
					if (entity.getAds() == null){
						return;
					}
					if (entity.getAds().size() == 0){
						return;
					}
					if (entity.getAds().get(slideAdIndex).getAdlink()!= null && StringUtils.isNotBlank(entity.getAds().get(slideAdIndex).getAdlink())) {
					} else {
						isOnClick = false;
						return;
					}
					if (entity.getAds().get(slideAdIndex).getAdlink().indexOf("type") != -1) {
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						intent.putExtra("Url", entity.getAds().get(slideAdIndex).getAdlink());
						intent.putExtra("isFromMain", true);
						intent.putExtra("type", "1");
						if (timer != null){
							timer.cancel();
						}
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else {

						Intent intent = new Intent(getApplicationContext(), JumpTo1.class);
						intent.putExtra("Url", entity.getAds().get(slideAdIndex).getAdlink());
						intent.putExtra("isFromMain", true);
						if (timer != null){
							timer.cancel();
						}
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
					finish();
					if (timer != null) {
						timer.cancel();
					}
				}
			break;
		// The video area's tap follows the same link rules as a flag-3 tap on startAd.
		case R.id.rl_video:
			MyApplication.close();
			// 视频 点击
			if (entity == null){
				return;
			}
			isOnClick = true;
			if (entity.getAdvlink() == null || !StringUtils.isNotBlank(entity.getAdvlink())) {
				isOnClick = false;
				return;
			}
			if (entity.getAdvlink().indexOf("type") != -1) {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				intent.putExtra("Url", entity.getAdvlink());
				intent.putExtra("isFromMain", true);
				intent.putExtra("type", "1");
				if (timer != null) {
					timer.cancel();
				}
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, 0);
			} else {

				Intent intent = new Intent(getApplicationContext(), JumpTo1.class);
				intent.putExtra("Url", entity.getAdvlink());
				intent.putExtra("isFromMain", true);
				if (timer != null) {
					timer.cancel();
				}
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			finish();
			if (timer != null) {
				timer.cancel();
			}
			break;
		case R.id.countDownView:
			redirectTo();
			if (time != null) {
				time.cancel();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Cancels the slideshow timer if there is one, opens MainActivity without extras, and finishes
	 * this screen.
	 */
	private void redirectTo() {
		if (timer != null){
			timer.cancel();
		}
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		finish();
	}

	@Override
	public void onStartCount() {
	}

	/**
	 * The countdown's finish callback, registered in initView. It is skipped if an advert tap is
	 * already navigating.
	 */
	@Override
	public void onFinishCount() {
		if (isOnClick)
			return;
		redirectTo();
		time.cancel();
	}

	private String[] mImgs = new String[] {
			"http://e.hiphotos.baidu.com/image/pic/item/a1ec08fa513d2697e542494057fbb2fb4316d81e.jpg",
			"http://c.hiphotos.baidu.com/image/pic/item/30adcbef76094b36de8a2fe5a1cc7cd98d109d99.jpg",
			"http://h.hiphotos.baidu.com/image/pic/item/7c1ed21b0ef41bd5f2c2a9e953da81cb39db3d1d.jpg" };

	/**
	 * Compares height to width in the current orientation. For example, 1080x2160 gives 2.0 and
	 * returns true, and 1080x1920 gives about 1.78 and returns false. Landscape ratios fall below
	 * 1, so they always return false.
	 */
	public boolean islongpic() {

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels; // 获取屏幕的宽度
		int screenHeight = dm.heightPixels; // 获取屏幕的高度

		float dd = (float) dm.heightPixels / dm.widthPixels;
		boolean isChang = false;
		if (dd >= 1.99f) {
			isChang = true;
		}
		return isChang;
	}

	/**
	 * Returns the text between the last "/" and the last ".". For example, "sp/12.mp4" gives "12".
	 * A path missing either character gives an empty string. If the last "." comes before the last
	 * "/", substring throws StringIndexOutOfBoundsException.
	 */
	public String getFileName(String pathandname) {

		int start = pathandname.lastIndexOf("/");
		int end = pathandname.lastIndexOf(".");
		if (start != -1 && end != -1) {
			return pathandname.substring(start + 1, end);
		} else {
			return "";
		}
	}

	/**
	 * Returns everything after the last "/", so "sp/12.mp4" gives "12.mp4". It returns null when
	 * there is no "/".
	 */
	public String getFileNameWithSuffix(String pathandname) {

		int start = pathandname.lastIndexOf("/");

		if (start != -1) {
			return pathandname.substring(start + 1);
		} else {
			return null;
		}

	}

	/**
	 * The boolean result of delete is not checked.
	 */
	private void deleteFile(File file) {
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Downloads a video on a background thread. It runs only when external storage is mounted,
	 * creates cl/download/sp when missing, and streams the response into the named file in 1 KB
	 * chunks. Malformed URLs and I/O errors are printed and end the thread.
	 */
	private class DownloadVideoThread extends Thread {
		String fileName;
		String Path;
	
		public DownloadVideoThread(String path, String name) {
			fileName = name;
			Path = path;
		}

		@Override
		public void run() {
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			
					String dirfilePath = Environment.getExternalStorageDirectory() + "/";
					// Writes the outer activity's mSavePath from this background thread.
					mSavePath = dirfilePath + "cl/download/sp";
					URL url = new URL(Path);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdirs();
					}
					File videoFile = new File(mSavePath, fileName);
					FileOutputStream fos = new FileOutputStream(videoFile);
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						// read returns -1 at end of stream. A return of 0 is also treated as the
						// end.
						if (numread <= 0) {
							break;
						} else {
							Log.e("写入文件", "写入文件" + numread);
						}
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The download loop checks this after each chunk and stops writing once it is true.
	 */
	private boolean cancelUpdate = false;

	/**
	 * Posts os "android", the app version and empty imei, operator and brand values, and also
	 * passes the version to HttpUtil.posthead. A reply of "[]" or one containing "success" is
	 * ignored. Any exception, such as a null update field, leaves hf unchanged.
	 */
	private void getpf() {
		String url = MyTools.getRequestURL(getString(R.string.update_pf));
		RequestParams params = HttpUtil.getRequestParams();
		params.put("os", "android");
		params.put("version", getVersion());
		params.put("imei", "");
		params.put("operator", "");
		params.put("brand", "");
		HttpUtil.posthead(url, params,getVersion(), "",new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String sb = new String(arg2);
				if (StringUtils.isNotBlank(sb)) {
					if (sb.equals("[]") || sb.indexOf("success") != -1) {
					} else {
						try {
							Pfbean pfbean = JSON.parseObject(sb, Pfbean.class);
							getSharedPreferences("pf", Context.MODE_PRIVATE).getString("json", "");
							if (pfbean.getUpdate().equals("no")){
								hf = 0;
							}else{
								hf = 1;
							}

						} catch (Exception e) {}
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				
			}
		});
	}

	/**
	 * Stores the parsed Hfbean in SetImg.pfbean and derives the skin from newSkin. "2" sets a
	 * fixed red main color, and "3" uses the navigation bar color, keeping the previous color if
	 * it will not parse. MC.pfnum becomes newSkin as an int, or 0 when it is empty. For a
	 * non-numeric newSkin such as "x", parseInt throws, and the outer catch leaves pfnum
	 * unchanged, while SetImg.pfbean has already been replaced.
	 */
	private void getpf1() {
		String url = MyTools.getRequestURL(getString(R.string.update_pf_new));
		RequestParams params = HttpUtil.getRequestParams();
		params.put("os", "android");
		params.put("version", getVersion());
		params.put("imei", "");
		params.put("operator", "");
		params.put("brand", "");
		HttpUtil.posthead(url, params,getVersion(), "",new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String sb = new String(arg2);
				if (StringUtils.isNotBlank(sb)) {
					if (sb.equals("[]") || sb.indexOf("success") != -1) {
					} else {
						try {
							Hfbean hfbean = JSON.parseObject(sb, Hfbean.class);
							SetImg.pfbean = hfbean;
							if (SetImg.pfbean.getResponseObject().getNewSkin().equals("2")){
								MC.mainColor = Color.parseColor("#e5291d");
							}else if (SetImg.pfbean.getResponseObject().getNewSkin().equals("3")){
								try {
									MC.mainColor = Color.parseColor(SetImg.pfbean.getResponseObject().getNavigationBar().getBackgroundColor());
								} catch (Exception e) {
								}
							}
							if (hfbean.getResponseObject().getNewSkin().equals("")){
								MC.pfnum = 0;
							}else{
								MC.pfnum = Integer.parseInt(hfbean.getResponseObject().getNewSkin());
							}

						} catch (Exception e) {}
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				
			}
		});
	}

	/**
	 * Returns the installed versionName, or "1.0.0" if the package lookup throws.
	 */
	private String getVersion() {
		PackageManager pm = getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			return "1.0.0";
		}
		return info.versionName;
	}

	/**
	 * Index of the slide currently on screen for flag 2, reset to 0 by timer2.
	 */
	private int slideAdIndex = 0;
	int cycleIntervalMillis;

	/**
	 * Posts with type=2 in the query string. isxc becomes 1 only for a result of "true". An empty
	 * body, a parse error or a network error leaves it unchanged.
	 */
	private void getxc() {
		String url = MyTools.getRequestURL(getString(R.string.getXCSwitch));
		Log.e("url", "url" + url + "?type=" + 2);
				OkHttpUtils.post().url(url + "?type=" + 2).build().connTimeOut(20000).readTimeOut(20000).execute(new StringCallback() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
					}

					@Override
					public void onResponse(String response) {
						String sb = new String(response);
						if (!sb.equals("")) {
							try {
								if (JSON.parseObject(sb, XcResult.class).getResult().equals("true")) {
									isxc = 1;
								}
							} catch (Exception e) {
							}
						}

					}
					@Override
					public void onError(Request request, Exception e) {
						Log.e("","");
					}

					@Override
					public void onAfter() {
						super.onAfter();
					}

				});
	}
	/**
	 * The server's time is spread evenly over the slides, and the first tick waits one full
	 * interval. For example, 6 s and 3 ads give 6 * 1000 / 3 = 2000 ms, so slide 1 shows at 2 s
	 * and slide 2 at 4 s. Integer division rounds down, so 5 s and 3 ads give 1666 ms. A time of 0
	 * gives 0 ms, which Timer.schedule rejects with IllegalArgumentException.
	 */
	public void timer2() {
		slideAdIndex = 0;
		timer = new Timer();
		cycleIntervalMillis = entity.getTime() * 1000 / entity.getAds().size();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// slideAdIndex is changed on the timer thread and read on the main thread in
				// handleraaa and onClick. It stops at the last index, so readers never see
				// a value past the end of the list.
				if (slideAdIndex >= entity.getAds().size() - 1) {
					return;
				}
				slideAdIndex++;
				Log.e("欢迎页线程" + entity.getAds().size(), "欢迎页线程" + slideAdIndex);
				if (slideAdIndex < entity.getAds().size()) {
					handleraaa.sendEmptyMessage(1);
				}

			}
		}, cycleIntervalMillis, cycleIntervalMillis);
	}

	/**
	 * Built during construction on the main thread without a Looper argument, so it handles
	 * messages on the main looper and may touch startAd there.
	 */
	private Handler handleraaa = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// This re-checks the bound on the main thread because slideAdIndex may have moved on
				// since the timer posted the message.
				if (slideAdIndex < entity.getAds().size()) {
					Glide.with(getApplicationContext()).load(entity.getAds().get(slideAdIndex).getLstartbg())
							.into(startAd);
				}
			}
		};
	};
}
