/*
 * Lets a user set a new password once they have requested a verification code. init reads the user
 * id and sn from intent extras. The code button posts the user id. The confirm button validates
 * both password fields and the code, then posts them with a digest of the password. Both requests
 * reuse one RequestParams field, so keys added by an earlier post stay in it for later ones.
 * Server replies are plain strings compared against fixed codes to pick a toast, and the reply "0"
 * closes the activity with result code 8.
 */
package com.solsalia.precom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MD5;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.TimeButton;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 修改密码页面
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_logon;// 标题

	private EditText login_edit_phone;// 手机号
	private ImageView clear_phone_edit;// 清空输入手机号的按钮
	private ImageView lz_login_phone;

	private EditText login_edit_pwd;// 输入修改的密码
	private ImageView register_login_pwd;
	private EditText modify_edit_pwd;// 重复输入修改的密码
	private ImageView lz_login_pwd;

	private EditText register_edit_code;// 输入验证码编辑框
	private Button user_to_register;// 确认修改按钮
	private TimeButton getcode;// 获取验证码

	private ImageView lz_show_pwd;// 明文
	private ImageView lz_close_pwd;// 暗文
	private ImageView lz_show_pwdtwo;// 明文
	private ImageView lz_close_pwdtwo;// 暗文

	/**
	 * Read from the "userId" extra in init and sent as "userid" with both requests.
	 */
	private int userId;
	/**
	 * Read from the "sn" extra and added to the request in modify.
	 */
	private String sn;

	/**
	 * Used by onTouchEvent to hide the soft keyboard.
	 */
	private InputMethodManager inputManager;

	/**
	 * Set to this activity in onCreate, and used by the response callbacks to show toasts.
	 */
	private Context context;

	/**
	 * Shared by getCode and modify. put replaces a key's value, so repeated taps do not duplicate
	 * "userid", but "sn", "accpass" and "checkcode" remain set after a modify attempt.
	 */
	RequestParams params = HttpUtil.getRequestParams();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		setNeedBackGesture(true);
		context=this;
		// init must run after setContentView, because it looks up views in that layout.
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		Intent intent=getIntent();
		// The intent must carry extras, and a missing "userId" key yields 0.
		userId=intent.getExtras().getInt("userId");
		sn=intent.getStringExtra("sn");
		tv_logon = (TextView) findViewById(R.id.titleBar_tvTitle);
		tv_logon.setText("修改密码");
		inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		login_edit_pwd = (EditText) findViewById(R.id.modify_edit_pwd);
		login_edit_pwd.setOnClickListener(this);
		modify_edit_pwd = (EditText) findViewById(R.id.modify_edit_pwdtwo);
		modify_edit_pwd.setOnClickListener(this);

		register_edit_code = (EditText) findViewById(R.id.modify_edit_code);
		register_edit_code.setOnClickListener(this);
		user_to_register = (Button) findViewById(R.id.user_to_modify);
		user_to_register.setOnClickListener(this);
		getcode = (TimeButton) findViewById(R.id.btn_getcode);
		getcode.setOnClickListener(this);

		lz_show_pwd = (ImageView) findViewById(R.id.register_show_pwd);
		lz_show_pwd.setOnClickListener(this);
		lz_close_pwd = (ImageView) findViewById(R.id.register_close_pwd);
		lz_close_pwd.setOnClickListener(this);
		lz_show_pwdtwo = (ImageView) findViewById(R.id.modify_show_pwdtwo);
		lz_show_pwdtwo.setOnClickListener(this);
		lz_close_pwdtwo = (ImageView) findViewById(R.id.modify_close_pwdtwo);
		lz_close_pwdtwo.setOnClickListener(this);
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		String url = MyTools.getRequestURL(getString(R.string.getCode));
		params.put("userid", userId);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The toast appears 500 ms after a successful reply, and the body is decoded
				// inside the delayed task.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						String result = new String(responseBody);

						// "1006" shows the SMS-sent toast and "1016" the email-sent toast. Any
						// other body shows nothing.
						if (result.equals("1006")) {
							T.showShort(context,
									"发送短信验证码成功！");
						} else if (result.equals("1016")) {
							T.showShort(context,
									"发送邮件验证码成功！");
						}
					}
				}, 500);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
				T.showShort(getApplicationContext(), "请求失败");
			}
		});

	}

	/**
	 * 修改密码
	 */
	private void modify() {
		// Checks run in order: password, repeat, code, then match. The first failing check shows
		// its toast and returns before anything is posted. Example: "abc" and "abd" with a code
		// pass the blank checks and stop at the mismatch toast.
		String password = login_edit_pwd.getText().toString().trim();
		if (StringUtils.isBlank(password)) {
			T.showShort(getApplicationContext(), "请输入密码");
			return;
		}
		String passwordtwo = modify_edit_pwd.getText().toString().trim();
		if (StringUtils.isBlank(passwordtwo)) {
			T.showShort(getApplicationContext(), "请输入密码");
			return;
		}
		String code = register_edit_code.getText().toString().trim();
		if (StringUtils.isBlank(code)) {
			T.showShort(getApplicationContext(), "请输入验证码");
			return;
		}
		// Both values were trimmed, so " abc" and "abc " count as equal, and "abc" is what gets
		// hashed.
		if (!password.equals(passwordtwo)) {
			T.showShort(getApplicationContext(), "抱歉,两次输入的密码不一致");
			return;
		}
		String url = MyTools.getRequestURL(getString(R.string.updatePasword));
		params.put("userid", userId);
		params.put("sn", sn);
		// Only MD5.encrypt of the trimmed password goes into the request, not the typed text.
		params.put("accpass", MD5.encrypt(password));
		params.put("checkcode", code);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				// Replies 1001, 1008, 1009 and 1010 each map to a toast. An unlisted reply leaves
				// the screen unchanged with no feedback.
				if (result.equals("1001")) {
					T.showShort(context, "手机号输入有误！");

				} else if (result.equals("1008")) {
				T.showShort(context, "密码不能为空！");

				} else if (result.equals("1009")) {
					T.showShort(context, "短信验证码不能为空！");

				}else if (result.equals("1010")) {
					T.showShort(context, "短信验证码错误！");
				}else if (result.equals("0")) {
					// Result code 8 is set only on reply "0", just before the activity closes.
					setResult(8);
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
				T.showShort(context, "修改密码失败！");
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only for touches no child view consumed. On press, it hides the keyboard of the
		// focused view and then passes the event on for normal handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				inputManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.clear_phone_edit:
				login_edit_phone.setText("");
				break;
			case R.id.user_to_modify:
				modify();
				break;
			// Each icon pair controls one field, with exactly one icon of the pair visible.
			// Tapping the visible icon swaps the pair and switches the field between masked and
			// visible input.
			case R.id.register_show_pwd:// 切换为暗文
				lz_close_pwd.setVisibility(View.VISIBLE);
				lz_show_pwd.setVisibility(View.GONE);
				login_edit_pwd
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				break;
			case R.id.register_close_pwd:// 切换为明文
				lz_show_pwd.setVisibility(View.VISIBLE);
				lz_close_pwd.setVisibility(View.GONE);
				login_edit_pwd
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				break;
			case R.id.modify_show_pwdtwo:
				lz_close_pwdtwo.setVisibility(View.VISIBLE);
				lz_show_pwdtwo.setVisibility(View.GONE);
				modify_edit_pwd
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				break;
			case R.id.modify_close_pwdtwo:
				lz_show_pwdtwo.setVisibility(View.VISIBLE);
				lz_close_pwdtwo.setVisibility(View.GONE);
				modify_edit_pwd
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				break;
			case R.id.btn_getcode:
				getCode();
				break;
		}
	}
}
