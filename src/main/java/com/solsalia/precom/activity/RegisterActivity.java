/*
 * Drives phone-number sign-up: the user enters a phone, password, SMS code and an optional
 * invitation code, and the screen talks to the server through HttpUtil posts. Requesting a code
 * takes two chained calls: CheckCodeT posts the phone to fetch a token, and its success hands the
 * raw response body to getCode, which posts phone and token to trigger the SMS. register validates
 * the fields locally, then posts the form; on the success body it returns the phone and password
 * to the caller through setResult and closes the screen. getCode and register both write into the
 * one params field, and one progress dialog with its msg label, built in init, serves every
 * request.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MD5;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.TimeButton;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private Button user_to_register;
	private RelativeLayout btnBack;
	private TextView tvTitle;
	private EditText login_edit_phone, register_edit_code,login_edit_pwd,register_edit_yqm;
	private ImageView clear_phone_edit, lz_close_pwd,lz_show_pwd;
	private TimeButton getcode;
	/**
	 * Shared by getCode and register and never cleared here, so a register post also carries the
	 * mobile and token keys left by an earlier code request.
	 */
	RequestParams params = HttpUtil.getRequestParams();
	private TextView tv_tiaokuan,tv_tiaokuan1;
	private CheckBox checkBox;

	private Dialog progressDialog = null;// 加载框
	private InputMethodManager inputManager;// 转换键盘
	TextView msg;

	private SharedPreferences sharedPreferences;
	/**
	 * City code read from preferences in init; it is an empty string when the "code" key is
	 * absent.
	 */
	private String lsbcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setNeedBackGesture(true);
		context = this;
		init();
		tv_tiaokuan = (TextView) findViewById(R.id.tv_tiaokuan);
		tv_tiaokuan1 = (TextView) findViewById(R.id.tv_tiaokuan1);
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		
		tv_tiaokuan.setOnClickListener(this);
		tv_tiaokuan1.setOnClickListener(this);
		
		TabColor(MC.titleColor);
		// user_to_register is only assigned inside init, so this styling depends on init having
		// run first.
		SetImg.setbuttonColor(this, user_to_register);
		SetImg.setTextColor(this, tv_tiaokuan);
		SetImg.setTextColor(this, tv_tiaokuan1);
	}
	
	/**
	 * Lays content out under the status bar with dark icons, and on API 19 and above makes the bar
	 * translucent and paints a tint view in the given color resource so the title color shows
	 * behind it.
	 */
	private void TabColor(int titleColor) {
		 //布局延伸到状态栏下，状态栏使用深色图标
		 getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(titleColor);
		}
	}
	
	/**
	 * Sets or clears only the translucent-status bit, leaving every other window flag as it was,
	 * then reapplies the attributes because editing the copy alone does not change the window.
	 */
	@TargetApi(19) private void setTranslucentStatus(boolean on) {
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
	 * Binds views and click listeners, builds the progress dialog and reads lsbcode; it must run
	 * after setContentView because every lookup is by id in the inflated layout.
	 */
	private void init() {
		btnBack = (RelativeLayout) findViewById(R.id.top_blck);
		btnBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_text);
		tvTitle.setText("注册");
		
		
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		// The dialog can be cancelled with back, which hides it but does not stop a request
		// already posted; msg is its label and each request rewrites it.
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);

		login_edit_phone = (EditText) findViewById(R.id.register_edit_phone);
		login_edit_phone.setOnClickListener(this);
		
		login_edit_pwd = (EditText) findViewById(R.id.register_edit_pwd);
		login_edit_pwd.setOnClickListener(this);
		
		register_edit_code = (EditText) findViewById(R.id.register_edit_code);
		register_edit_code.setOnClickListener(this);
		
		register_edit_yqm = (EditText) findViewById(R.id.register_edit_yqm);
		
		// The register button has the id user_to_login, which is the case onClick routes to
		// register.
		user_to_register = (Button) findViewById(R.id.user_to_login);
		user_to_register.setOnClickListener(this);
		
		clear_phone_edit = (ImageView) findViewById(R.id.clear_phone_edit);
		clear_phone_edit.setOnClickListener(this);
		
		getcode = (TimeButton) findViewById(R.id.btn_getcode);
		getcode.setOnClickListener(this);
		
		lz_show_pwd= (ImageView) findViewById(R.id.register_show_pwd);
		lz_show_pwd.setOnClickListener(this);
		
		lz_close_pwd= (ImageView) findViewById(R.id.register_close_pwd);
		lz_close_pwd.setOnClickListener(this);
		
		login_edit_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});;
		
		login_edit_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});;
		
		register_edit_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});;
		
		
		sharedPreferences = SPUtils.get(context);
		lsbcode = sharedPreferences.getString("code", "");
	}

	/**
	 * A blank phone stops here with a toast, before any dialog or network call. On success the
	 * dialog stays up and the whole response body is passed to getCode as the token; only a
	 * failure dismisses it.
	 */
	private void CheckCodeT() {
		final String account = login_edit_phone.getText().toString().trim();
		RequestParams params1 = HttpUtil.getRequestParams();
		String url = MyTools.getRequestURL(getString(R.string.getT));
		if (StringUtils.isBlank(account)) {
			T.showShort(getApplicationContext(), "请输入手机号");
			return;
		}
		params1.put("mobile", account);
		progressDialog.show();
		HttpUtil.post(url, params1, new AsyncHttpResponseHandler() {
		    Intent intent = new Intent();
			@Override
			public void onSuccess(int i, Header[] headers, byte[] arg2) {
				String t = new String(arg2);
				getCode(account,t);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				progressDialog.dismiss();
				T.showShort(RegisterActivity.this, "验证码发送失败！");
			}
		});

	}

	/**
	 * Posts mobile and token, then on success waits 500 ms before reading the body, so the result
	 * appears after a short pause. The body is compared with fixed result strings, and each
	 * matched one dismisses the dialog and shows its toast.
	 */
	private void getCode(final String mobile,String t) {
		msg.setText("正在获取验证码...");
		progressDialog.show();
		String url = MyTools.getRequestURL(getString(R.string.getCheckCode));
		params.put("mobile", mobile);
		params.put("token", t);

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, final byte[] arg2) {
				// The Handler binds to the looper of the thread running this callback, and the
				// delayed Runnable runs back on that same thread.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						String codeValue = new String(arg2);
						if (codeValue.equals("1003")) {
							msg.setText("手机号输入有误！");
							progressDialog.dismiss();
							T.showShort(context, "手机号输入有误！");
						} else if (codeValue.equals("1004")) {
							msg.setText("手机号码已被注册！");
							progressDialog.dismiss();
							T.showShort(context, "手机号码已被注册！");
						} else if (codeValue.equals("1006")) {
							msg.setText("短信验证码发送");
							progressDialog.dismiss();
							T.showShort(context, "短信验证码发送成功！");
						}
						
					}
				}, 500);
			}
		
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				msg.setText("验证码发送失败");
				progressDialog.dismiss();
				T.showShort(getApplicationContext(), "验证码发送失败");
			}
		});

	}

	/**
	 * Checks run in this order and each failure returns before the dialog or any request:
	 * agreement box ticked, phone non-blank, password non-blank and at least 6 characters after
	 * trimming, code non-blank. For example "  abc12  " trims to "abc12", length 5, and is
	 * rejected.
	 */
	private void register() {
		final String phone = login_edit_phone.getText().toString().trim();
		if(!checkBox.isChecked()){
			T.showShort(getApplicationContext(),
					"请认真阅读用户协议并确认");
			return;
		}
		if (StringUtils.isBlank(phone)) {
			T.showShort(getApplicationContext(),
					"请输入手机号");
			return;
		}
		final String password = login_edit_pwd.getText().toString().trim();
		if (StringUtils.isBlank(password)) {
			T.showShort(getApplicationContext(),
					"请输入密码");
			return;
		}
		if(password.length()<6){
			T.showShort(getApplicationContext(), "密码不能小于6位");
			return;
		}
		String code = register_edit_code.getText().toString().trim();
		if (StringUtils.isBlank(code)) {
			T.showShort(getApplicationContext(), "请输入验证码");
			return;
		} 
		MC.umengEvent(this, "login_register_clicked", "注册", "", "", "", "", "", "", "", "");
		// The code has already been checked as non-blank, so citycode is sent whenever lsbcode is
		// non-null, even when it is empty.
		if(lsbcode!=null&&StringUtils.isNotBlank(code)) {
			params.put("citycode", lsbcode);
		}
		progressDialog.show();
		String loginUrl = MyTools.getRequestURL(getString(R.string.register));
		// registertype is always 0, and the password goes out as its MD5.encrypt result, never as
		// typed.
		params.put("registertype", 0);
		params.put("account", phone);
		params.put("accpass", MD5.encrypt(password));
		params.put("checkcode", code);
		String yqm=register_edit_yqm.getText().toString();
		String des = "";
		// The invitation code is not trimmed; non-empty input is upper-cased, so "ab12" is sent as
		// "AB12", and empty input still sends an empty invcode.
		if(yqm.length()>0){
			des=yqm.toUpperCase();
		}
		params.put("invcode",des);
		HttpUtil.post(loginUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, final byte[] arg2) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					String codeValue = new String(arg2);
					msg.setText("加载中！");
					if (codeValue.equals("1001")) {
						msg.setText("手机号已注册！");
						progressDialog.dismiss();
						T.showShort(context, "手机号未注册！");
					} else if ((codeValue.equals("1008"))) {
						msg.setText("密码不能为空！");
						progressDialog.dismiss();
						T.showShort(context, "密码不能为空！");
					} else if ((codeValue.equals("1009"))) {
						msg.setText("短信验证码不能为空！");
						progressDialog.dismiss();
						T.showShort(context, "短信验证码不能为空！");
					}else if ((codeValue.equals("1010"))) {
						msg.setText("短信验证码错误！");
						progressDialog.dismiss();
						T.showShort(context, "短信验证码错误！");
					} else if ((codeValue.equals("1011"))) {
						// On this branch the dialog is not dismissed; result code 8 carries the
						// phone and the trimmed plain password back to the caller, and finish
						// closes the screen.
						msg.setText("注册成功！");
						Intent loginIntent = new Intent();
						loginIntent.putExtra("phone", phone);
						loginIntent.putExtra("password",password);
						RegisterActivity.this.setResult(8, loginIntent);
						finish();
					} else if ((codeValue.equals("1014"))) {
						msg.setText("邀请码不存在！");
						progressDialog.dismiss();
						T.showShort(context, "邀请码不存在！");
					}

				}
			}, 500);
			
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Covers transport or HTTP errors only; a success reply whose body matches none of
				// the codes above is handled in onSuccess instead.
				msg.setText("注册失败！");
				T.showShort(context, "注册失败！");
				progressDialog.dismiss();
			}
		});

	}

	// 当点击除输入框外的其他地方时，隐藏键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			// Both checks are needed because with no focused view, or a view not yet attached,
			// there is no window token to hide the keyboard from.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		// Dispatches every click registered in init and onCreate by view id; ids not listed fall
		// to default and do nothing.
		switch (v.getId()) {
		case R.id.clear_phone_edit:
			login_edit_phone.setText("");
			break;
		case R.id.btn_getcode:
			CheckCodeT();
			break;
		case R.id.user_to_login:
			register();
			break;
		case R.id.top_blck:
			finish();
			break;
		// The two eye icons swap visibility each time, so only one is tappable at once, and the
		// password field switches between the masked and the visible-password input variations.
		case R.id.register_show_pwd:
			lz_show_pwd.setVisibility(View.GONE);
			lz_close_pwd.setVisibility(View.VISIBLE);
			login_edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		case R.id.register_close_pwd:
			lz_show_pwd.setVisibility(View.VISIBLE);
			lz_close_pwd.setVisibility(View.GONE);
			login_edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			break;
		// Both links open JumpTo_xy_ys with the full page URL in the "Url" extra; only the
		// agreement tap also logs an analytics event.
		case R.id.tv_tiaokuan:
			MC.umengEvent(this, "login_agreement_clicked", "注册协议", "", "", "", "", "", "", "", "");
			StringBuffer sb = MyTools.getStringBuffer();
			sb.append(MyTools.getRequestURL("/app/user/userAgreement"));
			String Url = sb.toString();
			Intent intent = new Intent(this, JumpTo_xy_ys.class);
			intent.putExtra("Url", Url);
			startActivity(intent);
			break;
		case R.id.tv_tiaokuan1:
			StringBuffer sb1 = MyTools.getStringBuffer();
			sb1.append(MyTools.getRequestURL("/app/user/userPersonal"));
			String Url1 = sb1.toString();
			Intent intent1 = new Intent(this, JumpTo_xy_ys.class);
			intent1.putExtra("Url", Url1);
			startActivity(intent1);
			break;
		default:
			break;
		}

	}
	
	/**
	 * MobclickAgent.onResume and onPause are paired here so the analytics session matches the time
	 * the screen is in the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
