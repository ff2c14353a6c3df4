/*
 * Resets a password for a phone number that arrives in the launching Intent's "phone" extra rather
 * than being typed. The user enters a new password and a verification code. Submitting posts the
 * phone, the MD5 of the password and the code to `forgotPassCom`, and numeric reply strings select
 * a toast, with "0" closing the screen. Eye icons toggle password masking, focus changes swap
 * field icons, and touching empty space hides the keyboard.
 */
package com.solsalia.precom.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotPaswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself so toasts inside the delayed callbacks have a context.
     */
    private Context context;
    private InputMethodManager inputManager;
    private EditText login_edit_pwd;
    private EditText register_edit_code;
    private EditText login_edit_phone;
    private ImageView clear_phone_edit;
    private Button user_to_register;
    private ImageView register_login_pwd;
    private ImageView lz_login_phone;
    private ImageView lz_login_pwd;
    private ImageView lz_show_pwd;
    private ImageView lz_close_pwd;
    private TimeButton getcode;
    private RelativeLayout btnBack;
    private TextView tvTitle;

    /**
     * One instance is reused for every submit, so each press puts the same keys into it again.
     */
    RequestParams params = HttpUtil.getRequestParams();
    /**
     * Set once from the launch extras in `init` and sent as the account on every submit.
     */
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pasword);
        setNeedBackGesture(true);

        context = ForgotPaswordActivity.this;
        init();
    }

    private void init() {
        btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_text);
        tvTitle.setText("密码找回");

        // Kept for `onTouchEvent`, which hides the keyboard.
        inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

        login_edit_pwd = (EditText) findViewById(R.id.forgot_edit_pwd);
        login_edit_pwd.setOnClickListener(this);
        register_edit_code = (EditText) findViewById(R.id.forgot_edit_code);
        register_edit_code.setOnClickListener(this);

        user_to_register = (Button) findViewById(R.id.user_to_forgot);
        user_to_register.setOnClickListener(this);

        lz_login_pwd = (ImageView) findViewById(R.id.lz_forgot_pwd);
        lz_show_pwd = (ImageView) findViewById(R.id.forgot_show_pwd);
        lz_show_pwd.setOnClickListener(this);
        lz_close_pwd = (ImageView) findViewById(R.id.forgot_close_pwd);
        lz_close_pwd.setOnClickListener(this);

        register_login_pwd = (ImageView) findViewById(R.id.forgot_login_pwd);
        login_edit_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    lz_login_pwd.setImageResource(R.drawable.lz_pwd);
                } else {
                    lz_login_pwd.setImageResource(R.drawable.lz_pwd);
                }
            }
        });
        // Focus on the code field switches `register_login_pwd` to the `close_pwd` drawable, and
        // losing focus switches it back to `show_pwd`.
        register_edit_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    register_login_pwd.setImageResource(R.drawable.close_pwd);
                } else {
                    register_login_pwd.setImageResource(R.drawable.show_pwd);
                }
            }

        });


        // The screen must be started with extras: without any, `bundle` is null and `getString`
        // throws. If extras exist but lack "phone", `phone` is null and goes out as the account.
        Bundle bundle = getIntent().getExtras();
        phone = bundle.getString("phone");

    }

    private void getCode() {
        String phone = login_edit_phone.getText().toString().trim();

        if (StringUtils.isBlank(phone)) {
            T.showShort(getApplicationContext(), "手机号输入有误");
            return;
        }

        String url = MyTools.getRequestURL(getString(R.string.forgotCheckCode));
        params.put("mobile", phone);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final byte[] response) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String str = new String(response);
                        if (str.equals("1003")) {
                            T.showShort(context, "手机号输入有误！");

                        } else if (str.equals("1004")) {
                            T.showShort(context, "手机号码已被注册！");
                        } else if (str.equals("1006")) {
                            T.showShort(context, "短信验证码发送成功！");
                        }
                    }
                }, 500);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                T.showShort(getApplicationContext(), "请求失败");
            }
        });
    }

    /**
     * Returns false for null or empty input. `matches` requires the whole string to be 11 digits:
     * a 1, then 3, 5 or 8, then nine more. So "13800000000" passes, "12800000000" fails on its
     * second digit, and the 10-digit "1380000000" fails on length.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        Pattern p = Pattern.compile("[1][358]\\d{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Validates the password before the code, so when both are empty only the password prompt
     * shows. The phone is not re-checked here.
     */
    private void forgotpwd() //重置密码
    {

        String accpass = login_edit_pwd.getText().toString().trim();
        if (StringUtils.isBlank(accpass)) {
            T.showShort(getApplicationContext(), "请输入新密码");
            return;
        }
        String code = register_edit_code.getText().toString().trim();
        if (StringUtils.isBlank(code)) {
            T.showShort(getApplicationContext(), "请输入验证码");
            return;
        }

        String url = MyTools
                .getRequestURL(getString(R.string.forgotPassCom));
        params.put("account", phone);
        // Only the MD5 of the trimmed password leaves the device.
        params.put("accpass", MD5.encrypt(accpass));
        params.put("checkcode", code);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final byte[] response) {
                // The reply is handled 500 ms later, on a `Handler` created on the callback's
                // thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String txt = new String(response);
                        if (txt.equals("1007")) {
                            T.showShort(context, "手机号或邮箱输入有误！");
                        } else if (txt.equals("1008")) {
                            T.showShort(context, "密码不能为空！");
                        } else if (txt.equals("1009")) {
                            T.showShort(context, "短信验证码不能为空！");
                        } else if (txt.equals("1010")) {
                            T.showShort(context, "短信验证码错误！");
                        } else if (txt.equals("1001")) {
                            T.showShort(context, "手机号码未注册");
                        } else if (txt.equals("0")) {
                            T.showShort(context, "密码找回成功，请妥善保管好您的密码！");
                            finish();
                        }
                    }
                }, 500);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                T.showShort(context, "密码找回失败！");
            }

        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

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
    public void onClick(View v) {
        // Routes back, submit and the two eye icons. Like the other reset screen, "show" masks the
        // field and "close" reveals it, and the two icons swap visibility.
        switch (v.getId()) {
            case R.id.top_blck:
                finish();
                break;
            case R.id.user_to_forgot:
                forgotpwd();
                break;
            case R.id.forgot_show_pwd:
                lz_close_pwd.setVisibility(View.VISIBLE);
                lz_show_pwd.setVisibility(View.GONE);
                login_edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.forgot_close_pwd:
                lz_show_pwd.setVisibility(View.VISIBLE);
                lz_close_pwd.setVisibility(View.GONE);
                login_edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            default:
                break;
        }
    }

}
