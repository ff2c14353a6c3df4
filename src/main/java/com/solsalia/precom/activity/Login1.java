/*
 * Signs a user in either with a phone number and password or through a QQ, WeChat or Weibo
 * authorization, then hands the server's reply back to the calling screen. Password login checks
 * both fields, shows a loading dialog, posts the account with an MD5-hashed password, and maps the
 * server's numeric reply codes to messages. Third-party login records a source code in LoginFrom,
 * asks the share SDK for the platform profile, and getDate posts the uid, avatar, name and cached
 * city code. Both paths store the parsed JSON under loginUser, return it with result code 7 and
 * close. Registration and password recovery return through onActivityResult with codes 8 and 9 to
 * prefill the form.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MD5;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.PhoneUtil;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.UIUtil;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class Login1 extends BaseActivity {
	private RelativeLayout btnBack;// 返回键按钮
	private TextView tvTitle;// 标题
	private EditText etPhoneNum, etUserPwd;// 手机号码（用户名）、用户密码
	private Button btnLogin;// 登录
	private TextView btnRegister;// 注册
	private TextView tvForgetPwd;// 忘记密码
	private ProgressDialog dialog;// 对话框
	/**
	 * Built once in initView and reused by every Login call, so initView must run before any login
	 * attempt.
	 */
	private Dialog progressDialog = null;// 加载动画
	private Context context;
	private ImageView ivSinaLogin;
	private ImageView ivQQLogin;
	private String UID;//用户id
	/**
	 * Set by the click handler to "0" for QQ, "2" for WeChat and "1" for Weibo, and sent as
	 * logintype by getDate, so it must be set before the authorization starts.
	 */
	private String LoginFrom;//登录的来源
	private ImageView rtWeiXinLogin, rtQQLogin,rtWeiBoLogin;//微信登录，QQ登录，微博登录
	/**
	 * Loaded once in onCreate from the "code" preference; it is empty when nothing is cached, and
	 * getDate then omits it.
	 */
	private String citycode;
	private SharedPreferences sharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		//注册友盟推送消息messsge/推送消息统计 点击通知是否打开的统计
		PushAgent.getInstance(this).onAppStart();
		context = this;
		// 设置是否恢复手势操作
		setNeedBackGesture(true);
		initTitleBar();// 头部
		initView();// 初始化控件
		// Must run before any third-party login, because getDate reads citycode and does not
		// reload it.
		getUserCode();
		TabColor(MC.titleColor);
	}

	/**
	 * 设置顶部栏颜色
	 */
	private void TabColor(int paramInt) {
		// Lets the layout draw behind the status bar and asks for dark status bar icons; from
		// KitKat on, the bar is also made translucent and tinted with the given color resource.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		//判断版本号
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//沉浸式状态栏
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this); //提示器
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(paramInt);
		}
	}

	//设置状态栏是否透明
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets only the translucent-status bit, and AND with its complement clears only
			// that bit, so every other window flag is left unchanged.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// Changes to the params object take effect only once they are written back to the window.
		win.setAttributes(winParams);
	}
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		btnBack = (RelativeLayout) findViewById(R.id.top_blck);
		btnBack.setOnClickListener(viewClick);
		tvTitle = (TextView) findViewById(R.id.tv_text);
		tvTitle.setText("用户登录");
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		etPhoneNum = (EditText) findViewById(R.id.login_etPhoneNum);
		etUserPwd = (EditText) findViewById(R.id.login_etUserPwd);
		btnRegister = (TextView) findViewById(R.id.login_btnRegister);
		btnRegister.setOnClickListener(viewClick);
		btnLogin = (Button) findViewById(R.id.login_btnLogin);
		btnLogin.setOnClickListener(viewClick);
		tvForgetPwd = (TextView) findViewById(R.id.login_tvForgetPwd);
		tvForgetPwd.getPaint().setAntiAlias(true);
		tvForgetPwd.setOnClickListener(viewClick);
		ivSinaLogin = (ImageView) findViewById(R.id.login_ivSinaLogin);
		ivSinaLogin.setOnClickListener(viewClick);
		rtWeiXinLogin = (ImageView) findViewById(R.id.login_ivWeiXin);
		rtWeiXinLogin.setOnClickListener(viewClick);
		rtQQLogin = (ImageView) findViewById(R.id.login_ivQQ);
		rtQQLogin.setOnClickListener(viewClick);
		rtWeiBoLogin = (ImageView) findViewById(R.id.login_ivWeiBo);
		rtWeiBoLogin.setOnClickListener(viewClick);
        // The dialog is cancelable, so the back key can hide it while the request keeps running.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
       progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在登陆");
	}

	View.OnClickListener viewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_blck:// 返回键
				finish();
				break;
			case R.id.login_btnLogin:// 登录
				Login();
				break;
			case R.id.login_btnRegister:// 注册
				 Intent btnregisterIntent = new Intent(Login1.this, RegisterActivity.class);
				// Request code 8 is passed, but onActivityResult only looks at the result code the
				// register screen returns.
				startActivityForResult(btnregisterIntent, 8);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.login_tvForgetPwd:// 忘记密码
				Intent pwdintent = new Intent(Login1.this, FindPassword.class);
				startActivity(pwdintent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.login_ivSinaLogin://新浪登录
				break;
			case R.id.login_ivWeiBo://微博登录
				LoginFrom="1";
				// The source is stored under the "um" key as well as in the field; getDate sends
				// the field value.
				SPUtils.put(context, "um", LoginFrom);
				UMShareAPI.get(Login1.this).getPlatformInfo(Login1.this, SHARE_MEDIA.SINA, authListener);
				break;
			case R.id.login_ivWeiXin://微信登录
				LoginFrom="2";
				SPUtils.put(context, "um", LoginFrom);
				UMShareAPI.get(Login1.this).getPlatformInfo(Login1.this, SHARE_MEDIA.WEIXIN, authListener);
				break;
			case R.id.login_ivQQ://QQ登录
				LoginFrom="0";
				SPUtils.put(context, "um", LoginFrom);
				UMShareAPI.get(Login1.this).getPlatformInfo(Login1.this, SHARE_MEDIA.QQ, authListener);
				break;


			default:
				break;
			}
		}
	};
	/**
	 * 登录
	 */
	private void Login() {
		// The input is trimmed, so a value of only spaces counts as blank and is rejected.
		String btnLoginPhoneNum = etPhoneNum.getText().toString().trim();// 用户名
		// Device info is read up front and sent as debuginfo only when it is not blank.
		String debuginfo = PhoneUtil.getPhone(this).toString();
		if (StringUtils.isBlank(btnLoginPhoneNum)) {
			T.showShort(this.getApplicationContext(), "请输入手机号");
			return;
		}
		String btnLoginPwd = etUserPwd.getText().toString().trim();// 密码
		if (StringUtils.isBlank(btnLoginPwd)) {
			T.showShort(this.getApplicationContext(), "请输入密码");
			return;
		}
		progressDialog.show();
		RequestParams requestParams = HttpUtil.getRequestParams();
		String URL = MyTools.getRequestURL(getString(R.string.login));
		requestParams.put("account", btnLoginPhoneNum);
		// Only the MD5.encrypt result of the password is sent, never the typed text.
		requestParams.put("accpass", MD5.encrypt(btnLoginPwd));
		if (debuginfo != null && StringUtils.isNotBlank(debuginfo)) {
			requestParams.put("debuginfo", debuginfo);
		}
		// 发出异步请求
		HttpUtil.post(URL, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, final byte[] response) {
				// 延迟处理返回结果
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						String result = new String(response);
						// A body of exactly 1000, 1001 or 1002 is an error code; any other body is
						// parsed as the user's JSON. For example, "1002" shows the wrong-password
						// message and keeps this screen open.
						if (result.equals("1000")) {
							progressDialog.dismiss();
							T.showShort(context, "用户名或密码为空！");
						} else if (result.equals("1001")) {
							progressDialog.dismiss();
							T.showShort(context, "帐号未注册！");
						} else if (result.equals("1002")) {
							progressDialog.dismiss();
							T.showShort(context, "帐号或密码错误!");
						} else {
							JSONObject loginObj = JSON.parseObject(result);
							SPUtils.put(context, "loginUser", loginObj);
							Intent intent = new Intent();
							intent.putExtra("data",result);
							// Result code 7, with the raw JSON in the "data" extra, tells the
							// caller that login succeeded.
							setResult(7,intent);
							finish();
						}
						progressDialog.dismiss();
					}
				}, 500);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				// Reached on network errors or a non-success HTTP status; the dialog is closed so
				// the user can try again.
				progressDialog.dismiss();
				T.showShort(getApplicationContext(), "登录失败");
			}
		});
	}

	//接收上个activity传过来的参数，得到回调的数据，即用户手机号和密码
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the share SDK can deliver the result of the authorization screen it
		// launched to authListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// 注册成功返回
		if (resultCode == 8) {
			String phone = data.getStringExtra("phone");
			String password = data.getStringExtra("password");
			etPhoneNum.setText(phone);
			etUserPwd.setText(password);
			T.showShort(context, "注册成功！");
		}
		// 找回密码返回
		if (resultCode ==9){
			String phone = data.getStringExtra("phone");
			String password = data.getStringExtra("password");
			etPhoneNum.setText(phone);
			etUserPwd.setText(password);
			T.showShort(context, "密码找回成功，请妥善保管好您的新密码");
		}
	}

	//第三方登录授权
	UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			ToastTools.showShort(Login1.this, "开始");
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// A non-empty uid in the returned profile map counts as a successful authorization and
			// starts the upload through getUserInfo.
			String uids = data.get("uid");
			if (uids.length() > 0) {
				ToastTools.showShort(Login1.this, "授权成功");
				UID=uids;
				getUserInfo(platform,data);
			}else{
				ToastTools.showShort(Login1.this, "授权失败");
			}
		}
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			ToastTools.showShort(Login1.this, "拉取失败");
		}
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			ToastTools.showShort(Login1.this, "取消了");
		}
	};
	/**
	 *获取用户信息，来源是新浪微博、QQ或者微信
	 */
	private void  getUserInfo(SHARE_MEDIA type,Map<String,String> mMap){
		// All three platforms read the same uid, iconurl and name keys, so the branches make the
		// same call; any other platform is ignored.
		if (type == SHARE_MEDIA.SINA) {
			getDate(mMap.get("uid").toString(), mMap.get("iconurl").toString(), mMap.get("name").toString());
		} else if (type == SHARE_MEDIA.QQ) {
			getDate(mMap.get("uid").toString(), mMap.get("iconurl").toString(), mMap.get("name").toString());
		} else if (type == SHARE_MEDIA.WEIXIN) {
			getDate(mMap.get("uid").toString(), mMap.get("iconurl").toString(), mMap.get("name").toString());
		}
	}

	/**
	 * 获取缓存的地区码
	 */
	private void getUserCode(){
		// Falls back to an empty string when no code has been cached.
		sharedPreferences= SPUtils.get(context);
		citycode = sharedPreferences.getString("code", "");
	}
	/**
	 *上传第三方登录信息
	 */
	private void  getDate(String openid,String headimg,String username){
		RequestParams params = HttpUtil.getRequestParams();


		String deviceInfo = PhoneUtil.getPhone(this).toString();
		String URL = MyTools.getRequestURL(getString(R.string.thirdLoginUpDate));
		// The server tells the platforms apart only by this logintype value.
		params.put("logintype",LoginFrom);
		params.put("openid",openid);
		params.put("username",username);
		params.put("headimg",headimg);
		if (deviceInfo != null && StringUtils.isNotBlank(deviceInfo)) {
			params.put("debuginfo", deviceInfo);
		}
		if (citycode != null && StringUtils.isNotBlank(citycode)) {
			params.put("citycode", citycode);
		}
		// Unlike Login, this request shows no loading dialog and handles the reply at once, with
		// no delay.
		HttpUtil.post(URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				String result = new String(responseBody);
				// Only 5001 and 5002 are treated as rejections; any other body is stored and
				// returned with code 7, the same as a password login.
				if (result.equals("5001")) {
					T.showShort(context, "登录类型错误");

				}else if (result.equals("5002")){
					T.showShort(context, "openid为空");
				}
				else {
					JSONObject  loginObj=JSON.parseObject(result);
					SPUtils.put(context, "loginUser", loginObj);
					Intent intent = new Intent();
					intent.putExtra("data",result);
					setResult(7,intent);
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				UIUtil.toastShow(Login1.this, "登录失败");

			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the share SDK's state so an authorization in progress can survive the activity
		// being recreated.
		UMShareAPI.get(this).onSaveInstanceState(outState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the share SDK drop what it holds for this activity once it is destroyed.
		UMShareAPI.get(this).release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity with REORDER_TO_FRONT, which brings an instance already running
		// to the top instead of stacking a new one, and then closes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startMain();
			finish();
		}
		return false;
	}

	private void startMain() {
		Intent i = new Intent(Login1.this, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}
}
