/*
 * Main screen of the app: a TabActivity that hosts five child activities in a TabHost with a
 * custom bottom bar, and starts a batch of background requests. Most of these requests store their
 * parsed results in static fields of Welcome or MC rather than in this class. onCreate runs in a
 * fixed order: status bar styling, the view binding, routing for push launches through sa, the
 * floating audio bar, login and city loading, building the tabs, the version check and preloading
 * a WebView. Permission handling keeps the time of the last prompt in the "quanxian" preferences,
 * so the app asks again at most once every two days. The static views and fields are shared with
 * other classes through MyApplication, MyTools.tabHost and NewsTopAdapter.
 */
package com.solsalia.precom.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.dmpt.bean.DmptListBean;
import com.solsalia.precom.activity.dsp.DspFragmentActivity;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.NewSjDatas;
import com.solsalia.precom.bean.NewsSj;
import com.solsalia.precom.bean.Pfbean;
import com.solsalia.precom.bean.ShouyeYaowenBean;
import com.solsalia.precom.bean.UpdateBean;
import com.solsalia.precom.bean.YaowenZhuantiBean;
import com.solsalia.precom.bean.ZhuanlanBean;
import com.solsalia.precom.entity.CityEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.DownloadPfManager;
import com.solsalia.precom.tools.PhoneTools;
import com.solsalia.precom.tools.StatusBarUtil;
import com.solsalia.precom.tools.UpdateManager;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.BadgeView;
import com.solsalia.precom.view.SignToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Extends TabActivity because each tab's content is a whole Activity started from an Intent
 * through the local activity manager.
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements View.OnClickListener{

	/**
	 * Assigned in onCreate before getUser_2 runs, because getUser_2 passes it to SPUtils.get; it
	 * is also the context for the analytics and toast calls.
	 */
	private Context context;
	private AlertDialog dialog;
	private boolean isCode;
	private ProgressBar progress;
	private SharedPreferences sharedPreferences;
	private ImageView tab5;
	private TextView text;
	/**
	 * Static so that other classes can read whether the last update prompt was mandatory;
	 * initDialog_gengxin sets it to 1 for a forced update and to 0 otherwise.
	 */
	public static int forceUpdate = 1;
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		// A mainColor of -1 means no colour has been set yet, so white is used as the fallback
		// before the status bar is tinted.
		if (MC.mainColor==-1){
			MC.mainColor= Color.parseColor("#ffffff");
		}
		// Skin number 2 gets a translucent status bar; any other value tints the bar with the main
		// colour.
		if (MC.pfnum==2){
			StatusBarUtil.setTranslucentStatus(this);
		}else {
			StatusBarUtil.setStatusColor(this, MC.mainColor);
		}

		// ButterKnife.bind has to come after setContentView, because it looks up the @BindView
		// fields in the inflated layout; the SetImg calls further down need those fields.
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		Intent intent = getIntent();
		// A "type" extra means the activity was opened from a push notification.
		String oType = intent.getStringExtra("type");
		if(oType!=null){
			// The "id" extra must be a numeric string; if it is missing or not a number, parseInt
			// throws and onCreate stops here.
			int id = Integer.parseInt(intent.getStringExtra("id"));
			// sa may start another screen and finish this one, but the prefetch calls below still
			// run so that the shared Welcome data is filled either way.
			sa(id,oType);
			inittfxw();
			initYaowen();
			initShouyeYaowen();
			sendBroadcast(new Intent("com.jrcl.dw1"));
		}
		// One rotation animation with a linear interpolator, kept static so it spins evenly; SetZt
		// starts it on the title icon while audio is playing.
		rotateAnimation= AnimationUtils.loadAnimation(this, R.anim.xuanzhuan);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		// These views are static, so whichever MainActivity instance was created most recently
		// owns them; other classes can reach the floating bar through them.
		ll_xfc=findViewById(R.id.ll_xfc_main);
		iv_title = (ImageView) findViewById(R.id.iv_title);
		iv_play=(ImageView) findViewById(R.id.iv_play);
		iv_stop=(ImageView) findViewById(R.id.iv_stop);
		// Play toggles MyApplication.isplaying and either plays the content of the current
		// xfdetailBean or stops it; the icon and the rotation are only refreshed by SetZt.
		iv_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!MyApplication.isplaying){
					MyApplication.isplaying=true;
					MyApplication.play(MyApplication.xfdetailBean.getContent());
				}else {
					MyApplication.isplaying=false;
					MyApplication.stop();
				}
			} }); iv_stop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.close();
				Intent intent = new Intent("com.jrcl.listupdate");
				NewsTopAdapter.voiceNum=-1;
				sendBroadcast(intent); } });
		// With xfflag at 0, the first tap sets timenum to 0 and xfflag to 1 and reveals the play
		// and stop buttons without opening anything; any tap while xfflag is 1 opens
		// XfcDetailActivity.
		iv_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.xfflag==1){
					Intent intent = new Intent(MainActivity.this, XfcDetailActivity.class);
					MainActivity.this.startActivity(intent);
				}
				if (MyApplication.xfflag == 0) {
					MyApplication.timenum = 0;
					MyApplication.xfflag = 1;
				}
				if (MyApplication.xfflag==1){
					iv_play.setVisibility(View.VISIBLE);
					iv_stop.setVisibility(View.VISIBLE);
				}
			}
		});
		String sDir = Environment.getExternalStorageDirectory()+"/";
		// sp2 points at the "xy" preferences here; startRequestPermission and the permission
		// callbacks later point it at "quanxian", and the consent dialog writes through it.
		sp1 = getSharedPreferences("pf", Context.MODE_PRIVATE);
		String pfStr = sp1.getString("json","");

		sp2 = getSharedPreferences("xy", Context.MODE_PRIVATE);
		String xyStr = sp2.getString("json","");

		// context must be set here, before getUser_2 and the analytics call below use it.
		context = this;
		MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
		// Startup sequence: read the saved login (which may trigger the daily sign-in), fetch the
		// city list, upload any stored sj data, build the tabs, check for a new version, and make
		// sure an install id exists.
		getUser_2();
		cityList();
		uploadSj();
		initTabs();
		initTopDate();
		haveNewPub();
		setAppId();
		sendBroadcast(new Intent("com.jrcl.dw1"));

		// Preloads the page at Url into a WebView, with JavaScript, DOM storage and database and
		// app caches under files/dzb/.
		wb=(WebView) findViewById(R.id.jumpto_wv);
		WebSettings webSettings = wb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);  //将图片调整到适合webView的大小
		webSettings.setSupportMultipleWindows(false);
		webSettings.setAppCacheEnabled(true);//是否使用缓存
		webSettings.setDomStorageEnabled(true);//DOM Storage
		webSettings.setGeolocationEnabled(true);
		// Long.MAX_VALUE leaves the app cache size effectively unbounded.
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		wb.setLayerType(View.LAYER_TYPE_NONE, null);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// The database path and the app cache path share this directory inside the app's private
		// files folder.
		String cacheDirPath = getFilesDir().getAbsolutePath()+ "/dzb/";
		Log.e("aaa", "cacheDirPath=" + cacheDirPath);
		       /*设置数据库缓存路径*/
		webSettings.setDatabasePath(cacheDirPath);
		       /*设置Application Caches 缓存目录*/
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setAppCacheEnabled(true);
		wb.setWebChromeClient(new WebChromeClient());
		String ua = wb.getSettings().getUserAgentString();
		// Every "Android" in the default user agent becomes "localnewsview Android", so the server
		// can recognise requests from this app.
		wb.getSettings().setUserAgentString(ua.replace("Android", "localnewsview Android"));
		wb.loadUrl(Url);

		wb.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				//返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished (WebView view, String url)
			{
				super.onPageFinished(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				// JavaScript is switched on again at the start of every page load, in addition to
				// the setting above.
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});



		// The runnable only builds a message and hands it to handler; handler was created on the
		// main thread, so handleMessage runs there after context has been set above.
		new Thread(runnable).start();

		// pfbean is non-null only when a skin configuration is loaded; indexes 5 to 9 stand for
		// the five tabs in order, the same indexes onViewClicked uses.
		if (SetImg.pfbean!=null){
			SetImg.setImageMain(this,ivTab01,5);
			SetImg.setImageMain(this,ivTab02,6);
			SetImg.setImageMain(this,ivTab03,7);

			SetImg.setImageMain(this,ivTab04,8);
			SetImg.setImageMain(this,ivTab05,9);
			SetImg.settextMain(this,tvTab01,5);
			SetImg.settextMain(this,tvTab02,6);
			SetImg.settextMain(this,tvTab03,7);
			SetImg.settextMain(this,tvTab04,8);
			SetImg.settextMain(this,tvTab05,9);

			// The first tab's label is drawn in the selected style and the other four in the
			// normal style, to match the tab that opens first.
			textDafult(tvTab01);
			textPre(tvTab02);
			textPre(tvTab03);
			textPre(tvTab04);
			textPre(tvTab05);
			llT1.invalidate();
			SetImg.settabBg(llTabbg);
		}

	}

	private Context mContext=MainActivity.this;
	private int TitleBarColor = R.color.main1;



	/**
	 * 5.0及以上版本设置状态栏颜色
	 */
	private void TabColor(int statusColor) {
		//5.0以上用原生方法修改顶部状态栏颜色
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		// On Lollipop and later, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required before
		// setStatusBarColor has any effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// On Nougat and later, the DecorView field is reached through reflection and set to
			// transparent so that the system's semi-transparent overlay does not tint the chosen
			// colour; if reflection fails, the error is printed and the colour is still applied.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				try {
					Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
					Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
					field.setAccessible(true);
					field.setInt(window.getDecorView(), Color.TRANSPARENT);
				} catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
					e.printStackTrace();
				}
			}

			// statusColor is a colour value here, not a resource id; TabColor1 takes a resource id
			// instead.
			window.setStatusBarColor(statusColor);
		}
	}


	/**
	 * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit: OR adds it and AND with the complement
	 * removes it, so the window's other flags keep their values.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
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
	 * On KitKat and later, makes the status bar translucent and lets SystemBarTintManager paint a
	 * view behind it; statusColor is passed as a colour resource id.
	 */
	private void TabColor1(int statusColor){
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus1(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// 使用自定义的颜色
			tintManager.setStatusBarTintResource(statusColor);
		}
	}

	/**
	 * Same bit handling as setTranslucentStatus: only FLAG_TRANSLUCENT_STATUS changes.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus1(boolean on) {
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

	SharedPreferences sp1,sp2;
	private WebView wb;

	private static String intToIp(int i){
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	/**
	 * Static copy of the last value handler received, readable by other screens.
	 */
	public static String loginip = "";

	/**
	 * Stores the received value as loginip and MC.myip, then sends an "activity_clicked" analytics
	 * event. userid is empty when no one is logged in. For example, user 42 and value "0" give
	 * json "42,main,<millis>,0". currentTimeMillis is read twice, so "time" and the time inside
	 * "json" can differ by a millisecond.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String ip = msg.getData().getString("value");
			Log.e("ip", "请求结果:" + ip);
			loginip = ip;
			MC.myip=ip;
			Map<String, String> map = new HashMap<String, String>();
			String uid = "";
			if(userinfo!=null){
				uid=""+userinfo.getId();
			}
			map.put("userid", uid);
			map.put("title", "main");
			map.put("time", ""+System.currentTimeMillis());
			map.put("ip", MC.myip);
			map.put("json", uid+",main,"+System.currentTimeMillis()+","+MC.myip);
			MobclickAgent.onEvent(context,"activity_clicked",map);
		};
	};

	/**
	 * Runs on the worker thread started in onCreate; it always sends the value "0", and the event
	 * itself is sent from the main thread.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("value","0");
			msg.setData(b);
			handler.sendMessage(msg);
		}
	};

	/**
	 * For custom push messages the work is posted to the main looper, because both the click
	 * tracking and the Toast have to run on the UI thread.
	 */
	UmengMessageHandler messageHandler = new UmengMessageHandler() {
		@Override
		public void dealWithCustomMessage(final Context context, final UMessage msg) {
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
					Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
				}
			});
		}
	};


	/**
	 * Loads the background image display options into options for use with imageLoader.
	 */
	private void Upadte() {
		options = Options.getBgOptions();
	}

	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();




	/**
	 * Each time the screen comes back, the floating bar is redrawn, the login is read again (which
	 * can send the daily sign-in again) and haveNewPub is re-queried; getUser_2 must run before
	 * haveNewPub, because haveNewPub reads userinfo.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		SetZt();
		getUser_2();
		haveNewPub();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The last argument passed to SetImg is 1 for the selected look; TabPre passes 0 for the
	 * normal look. type is the 5 to 9 tab index.
	 */
	private void TabDafult(ImageView im,int id,int type) {
		SetImg.setImagetab(this,id,im,type,1);
	}

	private void TabPre(ImageView im,int id,int type) {
		SetImg.setImagetab(this,id,im,type,0);
	}

	/**
	 * Same 1 and 0 convention as TabDafult and TabPre, applied to the tab label.
	 */
	private void textDafult(TextView tv) {
		SetImg.settexttab(this,tv,1);
	}

	private void textPre(TextView tv) {
		SetImg.settexttab(this,tv,0);
	}

	/**
	 * Filled by cityList when the server returns a non-empty array; until then it is null.
	 */
	List<CityEntity> city;
	private String cityName;
	private String citycode;
	private String code;
	private void setTabIocnAndTextColor() {
	}
	@Override
	public void onClick(View view) {
		setTabIocnAndTextColor();
		switch (view.getId())
		{
		}
	}


	/**
	 * Sends the user id, or an empty userid when logged out, and parses a JSON array of NewsTop
	 * into Welcome.listqt; a blank body or "[]" leaves the previous list in place.
	 */
	private void initFocusNewsxqt() {
		Userinfo lg = getLoginCustomer(this);
		RequestParams rp = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getOtherNews));
		if (lg != null)
		{
			rp.put("userid", "" + lg.getId());
		} else
		{
			rp.put("userid", "");
		}
		HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String jsonStr = new String(responseBody);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]"))
				{
					List<NewsTop> ViewData = JSON.parseArray(  jsonStr,NewsTop.class);
					Welcome.listqt=ViewData;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error)
			{
			}
		});
	}
	/**
	 * OkHttp POST with type=0 in the query string and 20-second connect and read timeouts. A null
	 * datas value is replaced by an empty list, so readers of Welcome.dmptlist can iterate without
	 * a null check; errors are ignored.
	 */
	private void getdmptList() {
		String url = MyTools.getRequestURL(getString(R.string.getUserinfoList));
		Log.e("url","url"+url+"?");
		OkHttpUtils
				.post()
				.url(url+"?type=0")
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
					}

					@Override
					public void onError(Request request, Exception e) {
					}

					@Override
					public void onResponse(String response) {
						DmptListBean dmptListBean = com.alibaba.fastjson.JSON.parseObject(new String(response), DmptListBean.class);
						Welcome.dmptlist=dmptListBean.getDatas();
						if (Welcome.dmptlist==null){
							Welcome.dmptlist=new ArrayList<>();
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
					}
				});
	}
	/**
	 * Static install id; setAppId copies it here only when a stored value already exists.
	 */
	public static String appId = "";


	/**
	 * The logged-in user is stored as JSON under "loginUser"; a blank value returns null, and
	 * every caller in this class treats null as logged out.
	 */
	public static Userinfo getLoginCustomer(Context context)
	{
		SharedPreferences preferences = SPUtils.get(context);

		String customerJSON = preferences.getString("loginUser", "");

		if (StringUtils.isNotBlank(customerJSON))
		{
			return JSON.parseObject(customerJSON, Userinfo.class);
		} else
		{
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Only sends the request when userinfo is set, so it depends on getUser_2 having run first.
	 */
	private void haveNewPub() {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.haveNewPub));
		if (userinfo != null) {
			params.put("userid", userinfo.getId());
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String jsonStr = new String(responseBody);
					if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

				}
			});
		}

	}

	private Userinfo userinfo;
	String defuleCity="长春";
	String defuleCode="0431";
	/**
	 * Parses the stored login into userinfo; when a user is logged in, it sends sign-in type
	 * "101". The city code and name come from the same preferences and are empty strings when
	 * unset.
	 */
	private void getUser_2() {
		sharedPreferences = SPUtils.get(context);
		String  user = sharedPreferences.getString("loginUser","");
		// 判断用户是否已经登录
		if (org.apache.commons.lang3.StringUtils.isNotBlank(user))
		{
			userinfo =  JSON.parseObject(user,Userinfo.class);
		}
		if (userinfo!=null){
			sign("101","每天首次登录");
		}
		citycode = sharedPreferences.getString("code", "");
		cityName = sharedPreferences.getString("cityname", "");
	}
	/**
	 * Posts without parameters; a blank body or "[]" leaves city unchanged.
	 */
	private void cityList() {
		String url = MyTools.getRequestURL(getString(R.string.cityList));
		HttpUtil.post(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonStr = new String(responseBody);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]")) {
					List<CityEntity> list = JSON.parseArray(new String(responseBody), CityEntity.class);
					city = list;
				}
			}



			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}
	/**
	 * Sends userid, sn, bptype and infoid 0 only when a user is logged in. The response body is
	 * read as a plain integer, and only a value above 0 shows the SignToast with that number, so 0
	 * or a negative value shows nothing.
	 */
	private void sign(final String bpType, final String massage) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.doBp));
		Userinfo lg = userinfo;
		if (lg != null) {
			params.put("userid", lg.getId());
			params.put("sn", lg.getSn());
			params.put("bptype", bpType);
			params.put("infoid", 0);
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String str = new String(responseBody);
					if (Integer.parseInt(str) > 0) {
						SignToast.showToast(context, massage, str);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				}
			});
		}
	}

	/**
	 * On Marshmallow and later, the four permissions are checked by their index in permissions1;
	 * if all are granted, the "com.jrcl.dw" broadcast is sent and the version check runs. Before
	 * Marshmallow, permissions are granted at install time, so the same two steps run directly.
	 */
	public void quanxian() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int readStorage = ContextCompat.checkSelfPermission(this, permissions1[0]);
			int writeStorage = ContextCompat.checkSelfPermission(this, permissions1[1]);
			int networkState = ContextCompat.checkSelfPermission(this, permissions1[2]);
			int writeSettings = ContextCompat.checkSelfPermission(this, permissions1[3]);
			if (readStorage == PackageManager.PERMISSION_GRANTED && writeStorage == PackageManager.PERMISSION_GRANTED
					&& networkState == PackageManager.PERMISSION_GRANTED && writeSettings == PackageManager.PERMISSION_GRANTED) {
				sendBroadcast(new Intent("com.jrcl.dw"));
				initTopDate();
			} else {
				showDialogTipUserRequestPermission();
			}
		} else {
			sendBroadcast(new Intent("com.jrcl.dw"));
			initTopDate();
		}
	}

	private void showDialogTipUserRequestPermission() {
		startRequestPermission();
	}

	/**
	 * The "quanxian" preferences hold the time of the last prompt in milliseconds, as a string.
	 * The broadcast and the version check always run first, so the prompt never holds them up. An
	 * empty value shows the explanation dialog once; otherwise the system request is repeated only
	 * when more than 172800000 ms (2 × 24 × 3600 × 1000) have passed.
	 */
	private void startRequestPermission() {
		sp2 = getSharedPreferences("quanxian", Context.MODE_PRIVATE);
		String lastTime = sp2.getString("quanxian", "");
		sendBroadcast(new Intent("com.jrcl.dw"));
		initTopDate();
		if (lastTime.equals("")) {
			initDialog_xieyi();
		} else if (System.currentTimeMillis() - Long.parseLong(lastTime) > 172800000L) {
			// 距上次申请超过两天再次申请
			ActivityCompat.requestPermissions(this, permissions1, 321);
		}
	}

	/**
	 * 321 is the request code used by every requestPermissions call in this class.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 321) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// An empty result array means the request was interrupted; the app continues as if
				// it had been answered.
				if (grantResults.length == 0) {
					sendBroadcast(new Intent("com.jrcl.dw"));
					initTopDate();
				} else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
					shouldShowRequestPermissionRationale(permissions[1]);
					if (!showRationale) {
						sp2 = getSharedPreferences("quanxian", Context.MODE_PRIVATE);
						String lastTime = sp2.getString("quanxian", "");
						sendBroadcast(new Intent("com.jrcl.dw"));
						initTopDate();
						// The settings dialog appears if it has never been shown, or if it was
						// last shown more than two days ago; showDialogTipUserGoToAppSettting
						// records the time again.
						if (lastTime.equals("")) {
							showDialogTipUserGoToAppSettting();
						} else if (System.currentTimeMillis() - Long.parseLong(lastTime) > 172800000L) {
							showDialogTipUserGoToAppSettting();
						}
					}
				} else {
					sendBroadcast(new Intent("com.jrcl.dw"));
					initTopDate();
				}
			}
		} else if (requestCode == 123) {
			SharedPreferences.Editor editor = sp2.edit();
			editor.putString("quanxian", "" + System.currentTimeMillis());
			editor.commit();
			sendBroadcast(new Intent("com.jrcl.dw"));
			initTopDate();
		}
	}

	/**
	 * The current time is saved before the dialog appears, so the two-day limit counts from this
	 * display. The dialog cannot be dismissed with back: the positive button opens the app
	 * settings, and the negative one prefetches the news data and broadcasts "com.jrcl.dw1".
	 */
	private void showDialogTipUserGoToAppSettting() {
		sp2 = getSharedPreferences("quanxian", Context.MODE_PRIVATE);
		sp2.getString("quanxian", "");
		SharedPreferences.Editor editor = sp2.edit();
		editor.putString("quanxian", "" + System.currentTimeMillis());
		editor.commit();
		dialog = new AlertDialog.Builder(this)
				.setTitle("权限不可用")
				.setMessage("请在-应用设置-权限-中，允许使用相关权限，否则无法正常使用示例新闻")
				.setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						goToAppSetting();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						inittfxw();
						initYaowen();
						initShouyeYaowen();
						Intent intent = new Intent("com.jrcl.dw1");
						sendBroadcast(intent);
					}
				}).setCancelable(false).show();
	}

	/**
	 * APPLICATION_DETAILS_SETTINGS with a "package:" URI opens this app's own details page; 123 is
	 * the request code the result comes back with.
	 */
	private void goToAppSetting() {
		Intent intent = new Intent();
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.setData(Uri.fromParts("package", getPackageName(), null));
		startActivityForResult(intent, 123);
	}

	/**
	 * Version check. The Android id goes under the "imei" key (an empty string if it is null) and
	 * citycode is sent only when code is not blank. If getxinhao throws, brand becomes empty and
	 * operator also stays empty, because operator is assigned after brand.
	 */
	private void initTopDate() {
		String url = MyTools.getRequestURL(getString(R.string.update_version));
		RequestParams params = HttpUtil.getRequestParams();
		PhoneTools.getIMEI(this);
		String androidId = PhoneTools.getAndroidId(this);
		String operator = "";
		if (androidId == null) {
			androidId = "";
		}
		String brand;
		try {
			String op = PhoneTools.getOperator(this);
			brand = PhoneTools.getxinhao(this);
			operator = op;
		} catch (Exception e) {
			brand = "";
		}
		params.put("os", "android");
		params.put("version", getVersion());
		if (code != null && StringUtils.isNotBlank(code)) {
			params.put("citycode", code);
		}
		params.put("imei", androidId);
		params.put("operator", operator);
		params.put("brand", brand);
		HttpUtil.posthead(url, params, getVersion(), androidId, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonStr = new String(responseBody);
				// A non-empty body that does not contain "success" is treated as update data; a
				// body containing "success" means there is no update.
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]") && jsonStr.indexOf("success") == -1) {
					Log.e("下载地址", "下载地址" + jsonStr);
					UpdateBean bean = JSON.parseObject(jsonStr, UpdateBean.class);
					initDialog_gengxin(bean);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				T.showShort(MainActivity.this, "网络错误");
			}
		});
	}

	/**
	 * Centred update dialog with the close icon hidden. A forceupdate of "yes" hides the cancel
	 * button, so the only way out is the download button.
	 */
	private void initDialog_gengxin(final UpdateBean updateBean) {
		mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
		mShareDialog.setCanceledOnTouchOutside(true);
		mShareDialog.setCancelable(false);
		Window window = mShareDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.detail_pingjia_animation);
		View dialogView = View.inflate(this, R.layout.activity_main_gengxin_pop, null);
		Button btConfirm = (Button) dialogView.findViewById(R.id.bt_queren);
		Button btCancel = (Button) dialogView.findViewById(R.id.bt_quxiao);
		ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
		TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_msg);
		tvMsg.setText(updateBean.getMessage());
		ivClose.setVisibility(View.GONE);
		// 强制更新时隐藏取消按钮
		if (updateBean.getForceupdate().equals("yes")) {
			forceUpdate = 1;
			btCancel.setVisibility(View.GONE);
		} else {
			forceUpdate = 0;
			btCancel.setVisibility(View.VISIBLE);
		}
		btConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String downUrl;
				// A URL that contains "http" anywhere is used as it is; otherwise it is treated as
				// a server path and resolved with MyTools.getRequestURL, for example
				// "/apk/app.apk".
				if (updateBean.getUrl().indexOf("http") != -1) {
					downUrl = updateBean.getUrl();
				} else {
					downUrl = MyTools.getRequestURL(updateBean.getUrl());
				}
				// The confirm button opens the new apk's address in a browser, which downloads it.
				Uri uri = Uri.parse(downUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				mShareDialog.dismiss();
			}
		});
		btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareDialog.dismiss();
			}
		});
		ivClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareDialog.dismiss();
			}
		});
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		window.setContentView(dialogView);
		// WRAP_CONTENT in both directions sizes the dialog to its layout instead of the full
		// screen.
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mShareDialog.show();
	}

	/**
	 * Each call creates a new UpdateManager, so every download gets its own manager.
	 */
	protected void downLoadApk(String url, String name, int type) {
		new UpdateManager(name, this).downloadApk(url, name, type);
	}

	/**
	 * Same pattern with DownloadPfManager, which also receives the type string.
	 */
	protected void downLoadpf(String url, String name, String type) {
		new DownloadPfManager(name, this, type).downloadPf(url, name);
	}

	/**
	 * Returns the installed versionName, or "1121.0.0" if the package lookup throws.
	 */
	private String getVersion() {
		getPackageManager();
		String version = "1121.0.0";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * Sends the user id and parses a single NewsTop object into Welcome.newstf; a blank body, "[]"
	 * or "{}" sets it to null. Unlike the similar loaders, this one clears the previous item.
	 */
	private void inittfxw() {
		Userinfo lg = getLoginCustomer(this);
		RequestParams rp = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getEmergencyNew));
		if (lg != null) {
			rp.put("userid", "" + lg.getId());
		} else {
			rp.put("userid", "");
		}
		HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonStr = new String(responseBody);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]") && !jsonStr.equals("{}")) {
					Welcome.newstf = JSON.parseObject(jsonStr, NewsTop.class);
				} else {
					Welcome.newstf = null;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e("tf", "tf==============");
			}
		});
	}

	/**
	 * A body that fails to parse is swallowed, so Welcome.YwZtBean keeps its previous value.
	 */
	private void initYaowen() {
		getLoginCustomer(this);
		RequestParams rp = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getKeyNewsToPolitical));
		HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonStr = new String(responseBody);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]") && !jsonStr.equals("{}")) {
					try {
						Welcome.YwZtBean = JSON.parseObject(jsonStr, YaowenZhuantiBean.class);
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e("tf", "tf==============");
			}
		});
	}

	/**
	 * Same pattern as initYaowen, filling Welcome.shouyeYaowenBean.
	 */
	private void initShouyeYaowen() {
		RequestParams rp = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getKeyNewsToHome));
		HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonStr = new String(responseBody);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]") && !jsonStr.equals("{}")) {
					try {
						Welcome.shouyeYaowenBean = JSON.parseObject(jsonStr, ShouyeYaowenBean.class);
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * Parses a JSON array into Welcome.zhuanlanBean; a parse error leaves the old list in place.
	 */
	private void initzhuanlan() {
		RequestParams rp = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getSpecialColumnList));
		HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonStr = new String(responseBody);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]") && !jsonStr.equals("{}")) {
					try {
						Welcome.zhuanlanBean = JSON.parseArray(jsonStr, ZhuanlanBean.class);
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}


	public static View ll_xfc;
	public static ImageView iv_play;
	public static ImageView iv_stop;
	public static ImageView iv_title;
	public static Animation rotateAnimation;


	/**
	 * The five ll_tab containers are the click targets; each holds an icon and a label that
	 * onViewClicked switches between the selected and normal look.
	 */
	@BindView(R.id.iv_tab_01)
	ImageView ivTab01;
	@BindView(R.id.tv_tab_01)
	TextView tvTab01;
	@BindView(R.id.ll_tab01)
	LinearLayout llTab01;
	@BindView(R.id.iv_tab_02)
	ImageView ivTab02;
	@BindView(R.id.tv_tab_02)
	TextView tvTab02;
	@BindView(R.id.ll_tab02)
	LinearLayout llTab02;
	@BindView(R.id.iv_tab_03)
	ImageView ivTab03;
	@BindView(R.id.tv_tab_03)
	TextView tvTab03;
	@BindView(R.id.ll_tab03)
	LinearLayout llTab03;
	@BindView(R.id.iv_tab_04)
	ImageView ivTab04;
	@BindView(R.id.tv_tab_04)
	TextView tvTab04;
	@BindView(R.id.ll_tab04)
	LinearLayout llTab04;
	@BindView(R.id.iv_tab_05)
	ImageView ivTab05;
	@BindView(R.id.tv_tab_05)
	TextView tvTab05;
	@BindView(R.id.ll_tab05)
	LinearLayout llTab05;

	@BindView(R.id.ll_tabbg)
	LinearLayout llTabbg;
	@BindView(R.id.ll_t1)
	LinearLayout llT1;

	BadgeView badgeView, badgeView2;

	/**
	 * 初始化底部tab
	 */
	private void initTabs() {
		// The TabHost is stored in MyTools.tabHost so that other screens can switch tabs. Tags and
		// indicator texts differ: clicks switch by tag, so "TAB4" is the user screen and "TAB2" is
		// the video screen.
		setTabIocnAndTextColor();
		MyTools.tabHost = getTabHost();
		MyTools.tabHost.setup(this.getLocalActivityManager());
		MyTools.tabHost.setup(this.getLocalActivityManager());
		MyTools.tabHost.addTab(MyTools.tabHost
				.newTabSpec("TAB1")
				.setIndicator("TAB1")
				.setContent(new Intent(this, TopNewsActivity.class)));
		MyTools.tabHost.addTab(MyTools.tabHost.newTabSpec("TAB4").setIndicator("TAB2")
				.setContent(new Intent(this, UserActivity_new.class)));

		MyTools.tabHost.addTab(MyTools.tabHost.newTabSpec("TAB2").setIndicator("TAB3").setContent(new Intent(this, VideoPlayerActivity.class)));
		MyTools.tabHost.addTab(MyTools.tabHost.newTabSpec("TAB3").setIndicator("TAB4").setContent(new Intent(this, PaperActivity.class)));
		MyTools.tabHost.addTab(MyTools.tabHost.newTabSpec("TAB5").setIndicator("TAB5").setContent(new Intent(this, DspFragmentActivity.class)));

		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
			MyTools.tabHost.releasePointerCapture();
		}
	}
    /**
     * Page loaded into the WebView in onCreate.
     */
    private String Url="http://paper.example/pad/paper/layout";
	int cpage = 0;
	Pfbean updateBean1;


	/**
	 * Container to tag mapping: ll_tab01 goes to TAB1, ll_tab02 to TAB3, ll_tab03 to TAB2,
	 * ll_tab04 to TAB5 and ll_tab05 to TAB4. ll_tab02 selects ivTab04 and tvTab04, whose icons are
	 * the icon_tab02 drawables, and ll_tab03 selects ivTab02.
	 */
	@OnClick({R.id.ll_tab01, R.id.ll_tab02, R.id.ll_tab03, R.id.ll_tab04, R.id.ll_tab05})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_tab01:
				MyTools.tabHost.setCurrentTabByTag("TAB1");
				TabDafult(ivTab01, R.drawable.icon_tab01_selected, 5);
				TabPre(ivTab02, R.drawable.icon_tab04_r, 6);
				TabPre(ivTab03, R.drawable.icon_tab03, 7);
				TabPre(ivTab04, R.drawable.icon_tab02, 8);
				TabPre(ivTab05, R.drawable.icon_tab05, 9);
				textDafult(tvTab01);
				textPre(tvTab02);
				textPre(tvTab03);
				textPre(tvTab04);
				textPre(tvTab05);
				// Tapping tab 1 while it is already shown refreshes its data. From
				// firstclick=false and cnum=1: the first tap only sets firstclick; the second tap
				// raises cnum to 2, refetches and broadcasts "com.jrcl.dw1", then sets firstclick
				// back to false and cnum to 1. Any other tab clears firstclick.
				if (firstclick){
					cnum++;
					if (cnum<3){
						inittfxw();
						initYaowen();
						initShouyeYaowen();
						initzhuanlan();
						sendBroadcast(new Intent("com.jrcl.dw1"));
					}
				}
				firstclick=true;
				if (cnum>1){
					firstclick=false;
					cnum=1;
				}
				break;
			case R.id.ll_tab02:
				MyTools.tabHost.setCurrentTabByTag("TAB3");
				TabPre(ivTab01, R.drawable.icon_tab01, 5);
				TabPre(ivTab02, R.drawable.icon_tab04_r, 6);
				TabPre(ivTab03, R.drawable.icon_tab03, 7);
				TabDafult(ivTab04,R.drawable.icon_tab02_selected, 8);
				TabPre(ivTab05, R.drawable.icon_tab05, 9);
				textPre(tvTab01);
				textPre(tvTab02);
				textPre(tvTab03);
				textDafult(tvTab04);
				textPre(tvTab05);
				firstclick=false;
				break;
			case R.id.ll_tab03:
				MyTools.tabHost.setCurrentTabByTag("TAB2");
				TabPre(ivTab01, R.drawable.icon_tab01, 5);
				TabDafult(ivTab02, R.drawable.icon_tab04_selected, 6);
				TabPre(ivTab03, R.drawable.icon_tab03, 7);
				TabPre(ivTab04, R.drawable.icon_tab02, 8);
				TabPre(ivTab05, R.drawable.icon_tab05, 9);
				textPre(tvTab01);
				textDafult(tvTab02);
				textPre(tvTab03);
				textPre(tvTab04);
				textPre(tvTab05);
				firstclick=false;
				break;
			case R.id.ll_tab04:
				MyTools.tabHost.setCurrentTabByTag("TAB5");
				TabPre(ivTab01, R.drawable.icon_tab01, 5);
				TabPre(ivTab02, R.drawable.icon_tab04_r, 6);
				TabDafult(ivTab03, R.drawable.icon_tab03_selected, 7);
				TabPre(ivTab04, R.drawable.icon_tab02, 8);
				TabPre(ivTab05, R.drawable.icon_tab05, 9);

				textPre(tvTab01);
				textPre(tvTab02);
				textDafult(tvTab03);
				textPre(tvTab04);
				textPre(tvTab05);
				firstclick=false;
				break;
			case R.id.ll_tab05:
				MyTools.tabHost.setCurrentTabByTag("TAB4");
				TabPre(ivTab01, R.drawable.icon_tab01, 5);
				TabPre(ivTab02, R.drawable.icon_tab04_r, 6);
				TabPre(ivTab03, R.drawable.icon_tab03, 7);
				TabPre(ivTab04, R.drawable.icon_tab02, 8);
				TabDafult(ivTab05, R.drawable.icon_tab05_selected, 9);
				textPre(tvTab01);
				textPre(tvTab02);
				textPre(tvTab03);
				textPre(tvTab04);
				textDafult(tvTab05);
				firstclick=false;
				break;
		}
	}
	/**
	 * The order matters: quanxian reads the permissions by index 0 to 3, and the result callback
	 * checks permissions[0].
	 */
	private String[] permissions1 = new String[]{
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.WRITE_SETTINGS,
	};
	SharedPreferences sp_quanxian;
	/**
	 * ll_xfc, iv_play, iv_title and rotateAnimation are assigned in onCreate, which runs before
	 * onResume calls this. isclose equal to 1 hides the floating bar; while playing, the bar shows
	 * the stop icon and the title spins.
	 */
	public void SetZt(){
		if(MyApplication.isclose==1){
			ll_xfc.setVisibility(View.GONE);
		}
		else{
			ll_xfc.setVisibility(View.VISIBLE);
		}
		if(MyApplication.isplaying){
			iv_play.setImageResource(R.drawable.btn_voice_stop);
			iv_title.startAnimation(rotateAnimation);
		}
		else{
			iv_play.setImageResource(R.drawable.btn_voice_start);
			iv_title.clearAnimation();
		}
	}
	/**
	 * Tap counter used with firstclick to detect a repeated tap on tab 1.
	 */
	int cnum=1;
	private boolean firstclick=false;
	/**
	 * Every call applies a default Configuration to the resources before returning them, so
	 * settings such as the user's font scale are reset to their defaults.
	 */
	@Override
	public android.content.res.Resources getResources() {

		Resources res = super.getResources();
		Configuration config=new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
	}

	/**
	 * Returns the stored "sjdata" JSON, or an empty string when nothing is stored.
	 */
	public String getSj(){
		SharedPreferences sp = getSharedPreferences("sj", Context.MODE_PRIVATE);
		String sj = sp.getString("sjdata", "");
		return sj;
	}
	/**
	 * Clears the whole "sj" preferences file, not just "sjdata".
	 */
	public void delSj(){
		SharedPreferences sp = getSharedPreferences("sj", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * If no id is stored, a random UUID is saved for later launches; otherwise the stored id is
	 * copied into the static appId.
	 */
	public void setAppId(){
		String aid = getAppId();
		if(aid.equals("")){
			UUID appid1 = UUID.randomUUID();
			putAppId(""+appid1);
		}else{
			appId=aid;
		}
	}

	public String getAppId(){
		SharedPreferences sp = getSharedPreferences("appid", Context.MODE_PRIVATE);
		String appid = sp.getString("appid", "");
		return appid;
	}

	public void putAppId(String appid){
		SharedPreferences sp = getSharedPreferences("appid", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("appid", appid);
		editor.commit();
	}
	public static NewsSj newsSj = new NewsSj();
	public static List<NewSjDatas> newSjDatasList=new  ArrayList<NewSjDatas>();
	/**
	 * Re-serialises only the datas list of the stored NewsSj and posts it as "datas". Any success
	 * response deletes the stored copy so it is not sent again, while a failure keeps it for the
	 * next launch. An empty string skips the upload.
	 */
	private void uploadSj(){
		String sj = getSj();
		if(sj.length()>0){
			NewsSj newsSj1 = JSON.parseObject(sj, NewsSj.class);
			String listStr  = JSON.toJSONString(newsSj1.getDatas());
			RequestParams params = HttpUtil.getRequestParams();
			String url = MyTools.getRequestURL(getString(R.string.addUserLabel));
			params.put("datas", listStr);
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
				{
					String str = new String(responseBody);
					try{
						delSj();
					}catch(Exception e){}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									  Throwable error)
				{
				}
			});
		}


	}

	/**
	 * 推送进来跳转
	 */
	public void sa(int id,String type){
		// Routes push types: "0", "2" and "4" go to NewsPushActivity, "1" to PhtotActivity, "3" to
		// NewsProjectActivity, "5" and "12" to live screens, "8" to an asynchronous short-video
		// lookup and "10" to StretchDetailsActivity. FLAG_ACTIVITY_NEW_TASK is needed because the
		// application context starts these screens.
		if (type!=null&&type.equals("0")){//稿件
			Intent intent = new Intent(getApplicationContext(), NewsPushActivity.class);
			intent.putExtra("isFromMain", true);
			intent.putExtra("id", id);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}else if (type!=null&&type.equals("1")){//图片
			Intent intent = new Intent(getApplicationContext(), PhtotActivity.class);
			intent.putExtra("isFromMain", true);
			intent.putExtra("id", id);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}else if (type!=null&&type.equals("2")){
			Intent intent = new Intent(getApplicationContext(), NewsPushActivity.class);
			intent.putExtra("isFromMain", true);
			intent.putExtra("id", id);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}else if (type!=null&&type.equals("3")){//专题
			// This branch does not finish MainActivity, so the tabs stay underneath the project
			// screen.
			Intent intent = new Intent(getApplicationContext(), NewsProjectActivity.class);
			intent.putExtra("isFromMain", true);
			intent.putExtra("id", id);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}else if (type!=null&&type.equals("5")){//直播
			Intent intent2 = new Intent(getApplicationContext(), LiveNewsActivity.class);
			intent2.putExtra("isFromMain", true);
			intent2.putExtra("liveid", id);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			finish();
		}else if (type!=null&&type.equals("4")){
			Intent intent2 = new Intent(getApplicationContext(), NewsPushActivity.class);
			intent2.putExtra("isFromMain", true);
			intent2.putExtra("id", id);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			finish();
		}else if (type!=null&&type.equals("12")){
			// Unlike the other branches, this one sends no isFromMain extra and does not finish
			// MainActivity.
			Intent intent2 = new Intent(getApplicationContext(), YiLiveActivity.class);
			intent2.putExtra("liveid", id);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
		}else if (type!=null&&type.equals("8")){//短视频
			// The request runs asynchronously and MainActivity stays open; the player starts from
			// the response callback.
			getShortVideoById(""+id);
		} else if (type!=null&&type.equals("10")){
			// Here the id is sent as a String extra, while the other branches send an int.
			Intent intent2 = new Intent(getApplicationContext(), StretchDetailsActivity.class);
			intent2.putExtra("id",  ""+id);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			finish();
		}
		else{
			// Any other type starts a new MainActivity without a "type" extra, so the new instance
			// skips push routing.
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Filled by getShortVideoById before it opens the player.
	 */
	private String path, fm;
	String pathType;
	String mid="";

	/**
	 * Posts the id, plus the user id when logged in; bodies of four characters or fewer are
	 * ignored. With state "offline" the recording URL is played; with "online", another state or
	 * no state, the RTMP URL is used.
	 */
	private void getShortVideoById(String id) {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getResources().getString(R.string.getLiveEventById));
		Userinfo lg = getLoginCustomer(this);
		params.put("id", id);
		if (lg != null) {
			params.put("userid", lg.getId());

		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonStr = new String(responseBody);
				if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("[]") && jsonStr.length() > 4) {
					LiveVideoBean bean = JSON.parseObject(jsonStr, LiveVideoBean.class);
					path = bean.getRtmpurl();
					fm = bean.getCapture();
					mid = "" + bean.getActid();
					path = bean.getRtmpurl();
					if (bean.getState()!=null){
						if (bean.getState().equals("offline")){
							path = bean.getRecordurl();
						}else if (bean.getState().equals("online")){
							path = bean.getRtmpurl();
						}
					}
					pathType = "live";
					// A missing path, or one that starts with neither "http" nor "rtmp", shows a
					// toast that the live stream has not started and opens nothing.
					if (path == null || (!path.startsWith("http") && !path.startsWith("rtmp"))) {
						Toast.makeText(MainActivity.this, "当前未开启直播", Toast.LENGTH_LONG).show();
						return;
					}
					// Only http and rtmp URLs get here: rtmp or http .flv counts as live,
					// other http as a recording.
					if (path.startsWith("http") || path.startsWith("rtmp")) {
						if (path.startsWith("rtmp")) {
							pathType = "live";

						} else if (path.startsWith("http") && path.contains(".flv")) {
							pathType = "live";
						} else {
							pathType = "record";
						}
						String path1 = path.substring(7);
						String[] split = path1.split("/");
						String company = split[0];
						Log.d("ipAddress1", company);
					}
					// Opens the player with the chosen path and type, the cover, the activity id,
					// the name, the description, the start time and the event id.
					VideoActivity2_zbtwByTx.intentTo1(MainActivity.this, path, pathType, "1", fm, mid, bean.getName(), bean.getDescription(), "1", bean.getStarttime(), "" + bean.getId(), "");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {

			}
		});
	}

	/**
	 * Builds an explicit Intent for VideoActivity2_zbtwByTx that carries each argument under the
	 * extra of the same name; it does not start the activity.
	 */
	public static Intent newIntent(Context context, String videoPath, String videoTitle, String mVideoType, String fm,
								   String mid, String title, String jianjie, String islive, String date, String id, String iscollect) {
		Intent intent = new Intent(context, VideoActivity2_zbtwByTx.class);
		intent.putExtra("videoPath", videoPath);
		intent.putExtra("videoTitle", videoTitle);
		intent.putExtra("mVideoType", mVideoType);
		intent.putExtra("fm", fm);
		intent.putExtra("mid", mid);
		intent.putExtra("title", title);
		intent.putExtra("jianjie", jianjie);
		intent.putExtra("islive", islive);
		intent.putExtra("date", date);
		intent.putExtra("id", id);
		intent.putExtra("iscollect", iscollect);
		return intent;
	}

	/**
	 * Uses reflection to read the dark-mode flag from MiuiWindowManager$LayoutParams and calls the
	 * window's setExtraFlags. Passing the flag as both value and mask sets dark status bar text,
	 * and passing 0 with the mask clears it. It returns true only if every reflective step
	 * succeeds; where the class is missing it prints the error and returns false.
	 */
	private static boolean setMiuiUI(Activity act, boolean isDark) {
		boolean result = false;
		Window window = act.getWindow();
		Class<?> clazz = act.getWindow().getClass();
		try {
			int darkModeFlag = 0;
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getDeclaredMethod("setExtraFlags", int.class, int.class);
			extraFlagField.setAccessible(true);
			if (isDark) {
				extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
			} else {
				extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private Dialog mShareDialog,mShareDialog1;

	/**
	 * Bottom, full-width consent dialog that cannot be dismissed with back. It is only opened from
	 * startRequestPermission, after sp2 has been pointed at the "quanxian" preferences.
	 */
	private void initDialog_xieyi() {
		mShareDialog1 = new Dialog(this, R.style.dialog_bottom_full);
		mShareDialog1.setCanceledOnTouchOutside(true);
		mShareDialog1.setCancelable(false);
		Window window = mShareDialog1.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.detail_pingjia_animation);
		View dialogView = View.inflate(this, R.layout.activity_main_quanxian_pop, null);
		TextView login_btnLogin = (TextView) dialogView
				.findViewById(R.id.login_btnLogin1);
		login_btnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Saving the time when the request is made starts the two-day limit that
				// startRequestPermission and the result callback check.
				ActivityCompat.requestPermissions(MainActivity.this, permissions1, 321);
				SharedPreferences.Editor editor = sp2.edit();
				editor.putString("quanxian",""+System.currentTimeMillis());
				editor.commit();
				mShareDialog1.dismiss();
			}
		});
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		window.setContentView(dialogView);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mShareDialog1.show();

	}


}
