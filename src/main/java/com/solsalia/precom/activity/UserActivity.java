/*
 * Shows the user menu screen. It reads the stored login JSON from shared preferences to fill in
 * the name, the avatar and a row shown only to reporters. It sends each menu tap to its screen, or
 * to the login screen, and keeps a reminder badge in step with a count from the server. The login
 * and profile screens report back through onActivityResult with result codes 7 and 10, which
 * refresh the same views and the shared customer field. getRemindNum also reads that field to add
 * the user id to its request. Separately, a single location fix goes through mHandler to a live
 * weather search, and onWeatherLiveSearched fills in the weather, city and temperature views.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.ABoutActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.weatherUtil;
import com.solsalia.precom.view.BadgeView;
import com.solsalia.school.activity.SchoolLoginActivity;
import com.meelive.ingkee.sdk.plugin.InKeSdkPluginAPI;
import com.meelive.ingkee.sdk.plugin.entity.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Implements the weather listener so that getWeather can register this activity as the callback
 * for its asynchronous search.
 */
public class UserActivity extends Activity implements WeatherSearch.OnWeatherSearchListener {

	private Context context;
	private RelativeLayout lltUserHead, rltReport, rltMyComment, rltSearch,
			rltSchool, rltSetting,rltAbout, rltProblemBar, rltmyliveBar, rl_notice,
			rl_comment;
	private ImageView ivUserHead, msgs, setting,iv_weather;
	private TextView tvUserName, weather, city, degree;
	LinearLayout msgt;
	private SharedPreferences sharedPreferences;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView tvVersionName;
	private RelativeLayout rl_tipoff;
	/**
	 * Holds the time of the last back press. It starts at 0, so the first press always counts as
	 * more than 2000 ms ago and shows the exit hint.
	 */
	private long mExitTime;
	DisplayImageOptions options;
	BadgeView badgeView;
	/**
	 * Holds the last reminder count parsed from the server response.
	 */
	private int num;
	/**
	 * Holds the parsed login record. It is null until getDate, onResume or a login result fills
	 * it, and getRemindNum reads it to decide whether to send the user id.
	 */
	Userinfo customer;
	private String object;
	AMapLocation loc;
	/**
	 * Holds the "city-district" text built in mHandler. The weather callback shows it, while only
	 * the city part is sent to the weather query.
	 */
	String cityName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		context = this;
		// initView runs getDate, which may set customer, before getRemindNum posts. On first
		// launch the request therefore includes the stored user id when one exists.
		initView();
		// initLbs needs mHandler and the weather views, which are set up by field initialisers and
		// initView before this call.
		initLbs();
		getRemindNum();
	}

	private void initView() {
		lltUserHead = (RelativeLayout) findViewById(R.id.menuFragment_lltUserHead);
		lltUserHead.setOnClickListener(viewClick);
		rltReport = (RelativeLayout) findViewById(R.id.menuFragment_rltReport);
		rltReport.setOnClickListener(viewClick);
		rltMyComment = (RelativeLayout) findViewById(R.id.menuFragment_rltMyComment);
		rltMyComment.setOnClickListener(viewClick);
		rltSearch = (RelativeLayout) findViewById(R.id.menuFragment_rltSearch);
		rltSearch.setOnClickListener(viewClick);
		rltSchool = (RelativeLayout) findViewById(R.id.menuFragment_rltSchool);
		rltSchool.setOnClickListener(viewClick);
		rltSetting = (RelativeLayout) findViewById(R.id.menuFragment_rltSetting);
		rltSetting.setOnClickListener(viewClick);
		rltAbout = (RelativeLayout) findViewById(R.id.menuFragment_rltabout);
		rltAbout.setOnClickListener(viewClick);
		ivUserHead = (ImageView) findViewById(R.id.menuFragment_ivUserHead);
		tvUserName = (TextView) findViewById(R.id.menuFragment_tvUserName);
		weather = (TextView) findViewById(R.id.weather);
		city = (TextView) findViewById(R.id.city);
		degree = (TextView) findViewById(R.id.degree);
		rltProblemBar = (RelativeLayout) findViewById(R.id.menuFragment_rltProblemBar);
		rltProblemBar.setOnClickListener(viewClick);
		rltmyliveBar = (RelativeLayout) findViewById(R.id.menuFragment_rltMyliveBar);
		rl_tipoff = (RelativeLayout) findViewById(R.id.rl_tipoff);
		rl_tipoff.setOnClickListener(viewClick);
		setting = (ImageView) findViewById(R.id.setting);
		setting.setOnClickListener(viewClick);
		rl_comment=(RelativeLayout) findViewById(R.id.rl_comment);
		rl_comment.setOnClickListener(viewClick);
		rl_notice=(RelativeLayout) findViewById(R.id.rl_notice);
		rl_notice.setOnClickListener(viewClick);
		msgs=(ImageView) findViewById(R.id.msg);
		iv_weather=(ImageView) findViewById(R.id.imageView1);
		msgt = (LinearLayout)findViewById(R.id.msgs);
		// The badge attaches to the notice row and starts hidden until getRemindNum reports a
		// positive count.
		badgeView = new BadgeView(getApplicationContext(), rl_notice);
		badgeView.setBadgePosition(2);
		badgeView.setBadgeMargin(15);
		// 是否已经登录
		getDate();
		ClearLogin();
	}

	/******
	 * 获取登录数据
	 * ********/
	private void getDate() {
		sharedPreferences = SPUtils.get(context);
		// A missing key returns an empty string, and isNotBlank then skips all view updates,
		// leaving the layout defaults.
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			customer = JSON.parseObject(loginUser,Userinfo.class);
			if (customer != null) {
				// Only an isrep value of 1 shows the live row and attaches its click listener. Any
				// other value hides it, so that switch branch is reached only for those users.
				if (customer.getIsrep() == 1) {
					rltmyliveBar.setVisibility(View.VISIBLE);
					rltmyliveBar.setOnClickListener(viewClick);
				} else {
					rltmyliveBar.setVisibility(View.GONE);
				}

				String head = customer.getHeadimg();
				// A blank head image path falls back to the bundled boy avatar. Otherwise the path
				// is resolved through MyTools.getRequestURL before loading.
				if (StringUtils.isNotBlank(head)) {
					ImageLoader imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(MyTools.getRequestURL(head), ivUserHead);
				} else {
					ivUserHead.setImageDrawable(getResources().getDrawable(R.drawable.user_boy));
				}
				tvUserName.setText(customer.getUsername());
			}
		}

	}

	/******
	 * 退出登录后恢复未登录的显示
	 * ********/
	private void ClearLogin() {
		// When the static logout flag is set, the placeholder avatar and text are shown once and
		// the flag is cleared. Later calls then leave the view alone until it is set again.
		if (MyApplication.isEsc) {
			ivUserHead.setImageDrawable(getResources().getDrawable(R.drawable.user_boy));
			tvUserName.setText("亲！你还没有登录喔~");
			MyApplication.isEsc = false;
		}
	}

	/**
	 * One listener serves every menu row and is dispatched by view id. Rows that need a signed-in
	 * user open Login with request code 7 when MyTools.isLogin is false, and the login result
	 * returns through onActivityResult.
	 */
	View.OnClickListener viewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.menuFragment_lltUserHead:
				if (MyTools.isLogin(context)) {
					intent = new Intent(context, UserInfoActivity.class);
					// Request code 10 opens the profile editor. onActivityResult then looks for
					// result code 10 carrying a bitmap and a name.
					startActivityForResult(intent, 10);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					intent = new Intent(context, Login.class);
					startActivityForResult(intent, 7);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
			case R.id.menuFragment_rltReport:
				if (MyTools.isLogin(context)) {
					intent = new Intent(context, MyLiveNActivity.class);
					context.startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					intent = new Intent(context, Login.class);
					startActivityForResult(intent, 7);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
			case R.id.menuFragment_rltMyComment:
				if (MyTools.isLogin(context)) {
					intent = new Intent(context, MyComments.class);
					context.startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					intent = new Intent(context, Login.class);
					startActivityForResult(intent, 7);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
			case R.id.menuFragment_rltSearch:
				if (MyTools.isLogin(context)) {
					intent = new Intent(context, MyBlogList.class);
					context.startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					intent = new Intent(context, Login.class);
					startActivityForResult(intent, 7);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
			// The school entry skips the login check and always starts SchoolLoginActivity with
			// request code 7.
			case R.id.menuFragment_rltSchool:// 校园交流
				intent = new Intent(context, SchoolLoginActivity.class);
				startActivityForResult(intent, 7);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.menuFragment_rltSetting:
				if (MyTools.isLogin(context)) {
					intent = new Intent(context, MyCollectActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					intent = new Intent(context, Login.class);
					startActivityForResult(intent, 7);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
			case R.id.menuFragment_rltMyliveBar:
				if (MyTools.isLogin(context)) {
					intent = new Intent(context, MyLiveActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					intent = new Intent(context, Login.class);
					startActivityForResult(intent, 7);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
			case R.id.menuFragment_rltProblemBar:
				if (MyTools.isLogin(context)) {
					intent = new Intent(context, MyCircleActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					intent = new Intent(context, Login.class);
					startActivityForResult(intent, 7);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
			case R.id.menuFragment_rltabout://关于
				intent = new Intent(context, ABoutActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.rl_tipoff://爆料
				intent = new Intent(context, TipoffActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.setting://设置
				intent = new Intent(context, Setting.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.rl_notice://提醒
				if (MyTools.isLogin(context)) {
					// The badge is hidden as the user opens reminders. The next onResume
					// recomputes it through getRemindNum.
					badgeView.hide();
					intent = new Intent(context, RemindActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					intent = new Intent(context, Login.class);
					startActivityForResult(intent, 7);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
			case R.id.rl_comment:// 评论
				if (MyTools.isLogin(context)) {
					intent = new Intent(context, MyComments.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					intent = new Intent(context, Login.class);
					startActivityForResult(intent, 7);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// Runs every time the screen returns to the front. It refreshes the badge count and
		// applies a pending logout before reloading the stored user.
		getRemindNum();
		ClearLogin();
		sharedPreferences = SPUtils.get(context);
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (StringUtils.isNotBlank(loginUser)) {
			customer = JSON.parseObject(loginUser,Userinfo.class);
			if (customer.getIsrep() == 1) {
				rltmyliveBar.setVisibility(View.VISIBLE);
				rltmyliveBar.setOnClickListener(viewClick);
			} else {
				rltmyliveBar.setVisibility(View.GONE);
			}

			if(customer.getUsername()!=null&&StringUtils.isNotBlank(customer.getUsername())){
				tvUserName.setText(customer.getUsername());
			}else{
				tvUserName.setText("您还没有取名字喔~");
			}
			tvUserName.setText(customer.getUsername());
			if (customer.getHeadimg() != null) {
				// A head image value containing "http" anywhere is loaded as it is. Any other
				// value is passed through MyTools.getRequestURL first.
				if (customer.getHeadimg().indexOf("http") != -1) {//判断是否包含
					imageLoader.displayImage(customer.getHeadimg(), ivUserHead, options);
				} else {
					imageLoader.displayImage(MyTools.getRequestURL(customer.getHeadimg()),ivUserHead, options);
				}
			} else {
				ivUserHead.setImageDrawable(context.getResources().getDrawable(R.drawable.user_boy));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode, so any started screen that returns 7 with an
		// intent is treated as a login. The user JSON arrives in the "data" extra.
		if (resultCode == 7 && data != null) {
			object = data.getStringExtra("data");
			customer = JSON.parseObject(object, Userinfo.class);

			UserInfo ui = new UserInfo();
			if (customer != null) {
				// Flips the sex encoding for the live SDK. For example, getSex 0 gives ui.sex 1,
				// while getSex 1 or any other value gives 0.
				ui.sex = customer.getSex() == 0 ? 1 : 0;
				// Concatenating with "" turns the numeric id into the String field the SDK user
				// record takes.
				ui.uId = "" + customer.getId();
				ui.nickname = customer.getUsername();
				ui.portrait = MyTools.getRequestURL(customer.getHeadimg());
				// Signs the same user into the InKe plugin, so its live features run under this
				// account.
				InKeSdkPluginAPI.login(ui);
			}
			tvUserName.setText(customer.getUsername());
			if (customer.getIsrep() == 1) {
				rltmyliveBar.setVisibility(View.VISIBLE);
				rltmyliveBar.setOnClickListener(viewClick);
			} else {
				rltmyliveBar.setVisibility(View.GONE);
			}
			String img = customer.getHeadimg();
			// A blank or whitespace-only path uses the default avatar. Otherwise the same "http"
			// test as in onResume picks a direct or resolved URL.
			if (img != null && img.trim().length() > 0) {
				if (img.indexOf("http") != -1) {
					imageLoader.displayImage(img, ivUserHead, options);
				} else {
					imageLoader.displayImage(MyTools.getRequestURL(img), ivUserHead, options);
				}
			} else {
				ivUserHead.setImageDrawable(context.getResources().getDrawable(R.drawable.user_boy));
			}
			T.showShort(context, customer.getUsername() + "  欢迎您登录彩练客户端");
		}

		// Result code 10 carries the edited avatar as a parcelable Bitmap and the new name, which
		// are shown directly without reading preferences.
		if (resultCode == 10 && data != null) {
			Bitmap bitmap = data.getParcelableExtra("bitmap");
			String name = data.getExtras().getString("name");
			ivUserHead.setImageBitmap(bitmap);
			tvUserName.setText(name);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Exits only on a second back press within 2000 ms. For example, a press at t=10000
			// records the time, a press at 11500 gives 1500, which is not over 2000, so the
			// activity finishes, and a press at 12500 gives 2500, so it shows the hint again and
			// resets the time.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(UserActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 菜单键被消费，不做处理
		} else {
			return super.onKeyDown(keyCode, event);
		}

		// Returning true marks both back and menu as handled, so the platform's default back
		// action never runs here.
		return true;
	}

	/**
	 * 获取提醒数量
	 */
	private void getRemindNum() {
		RequestParams params = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getRemindNum));
		// Without a loaded customer the request still posts, just with no userid parameter.
		if (customer != null) {
			params.put("userid", customer.getId());
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// The response body must be plain decimal text such as "3". The parsed value then
				// decides the badge: 3 shows "3", while 0 or a negative value hides it.
				String result = new String(response);
				num = Integer.parseInt(result);
				if (num > 0) {
					badgeView.setText(String.valueOf(num));
					badgeView.show();
				} else {
					badgeView.hide();
				}
			}

			// On failure the badge keeps whatever state it already had.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	private void initLbs() {
		locationClient = new AMapLocationClient(context);
		locationOption = new AMapLocationClientOption();
		// Uses the high-accuracy location mode, as set on the client option below.
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				// Hands the fix to mHandler with what=1, so the weather lookup runs in
				// dispatchMessage. The latitude and longitude are also stored through MyTools for
				// other screens.
				Message msg = mHandler.obtainMessage();
				msg.obj = amapLocation;
				msg.what = 1;
				mHandler.sendMessage(msg);
				MyTools.setLatitude(amapLocation.getLatitude());
				MyTools.setLongitude(amapLocation.getLongitude());
			}
		});
		// Requests a single fix, so the listener is expected to fire once per startLocation call.
		locationOption.setOnceLocation(true);
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
		// An empty message with what=0 reaches the default branch of mHandler and changes nothing.
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * Declared below their first use, but instance fields are initialised when the object is
	 * built, before onCreate calls initLbs.
	 */
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	
	/**
	 * Overrides dispatchMessage, so the switch on msg.what runs directly for each message this
	 * handler dispatches.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			// 定位完成
			case 1:
				loc = (AMapLocation) msg.obj;
				// For example, a city "A" with district "B" gives "A-B" for display, while only
				// "A" is passed to getWeather.
				cityName = loc.getCity()+"-"+loc.getDistrict();
				String cName = loc.getCity();
				getWeather(cName);
				break;
			default:
				break;
			}
		}
	};
	
	private void getWeather(String cityName){
		// Asks only for live weather, which is why the forecast callback below has nothing to do.
		WeatherSearchQuery mquery = new WeatherSearchQuery(cityName,WeatherSearchQuery.WEATHER_TYPE_LIVE);
		WeatherSearch mweathersearch=new WeatherSearch(this);
		mweathersearch.setOnWeatherSearchListener(this);
		mweathersearch.setQuery(mquery);
		// Returns at once. The result is delivered later to onWeatherLiveSearched on this
		// activity.
		mweathersearch.searchWeatherAsyn(); 
	}
	
	@Override
	public void onWeatherForecastSearched(LocalWeatherForecastResult forecastResult,
			int rCode) {
		
	}

	@Override
	public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult,
			int rCode) {
		// Views update only when the code is 1000 and a live result is present. Any other outcome
		// leaves the previous weather text and icon in place.
		if (rCode == 1000) {
			if (weatherLiveResult != null&&weatherLiveResult.getLiveResult() != null) {
				LocalWeatherLive weatherlive = weatherLiveResult.getLiveResult();	
				// weatherUtil.Getweather turns the weather description text into a drawable
				// resource id for the icon.
				int Img = weatherUtil.Getweather(weatherlive.getWeather());
				iv_weather.setImageDrawable(context.getResources().getDrawable(Img));
				weather.setText(weatherlive.getWeather());
				city.setText(cityName);
				// The temperature string from the result is shown with "℃" appended.
				degree.setText(weatherlive.getTemperature()+"℃");
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location client created in initLbs during onCreate.
		locationClient.onDestroy();
	}
}
