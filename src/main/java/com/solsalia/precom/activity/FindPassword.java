/*
 * Runs a password reset for an account identified by the phone or email field, in two stages.
 * Tapping the code button posts the account to the `getT` endpoint. The raw reply body becomes a
 * token for `forgotCheckCode`, which asks the server to send a verification code and toasts where
 * it went. The Next button then posts the account, the MD5 of the new password and the typed code
 * to `forgotPassCom`, and closes the screen only on reply "0". Back and Next go through
 * `viewClick`; the code button and the eye icons go through the activity's own `onClick`.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MD5;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.TimeButton;
import com.umeng.message.PushAgent;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 找回密码页面
 */
public class FindPassword extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btnBack;
    private TextView tvTitle;

    private Button btnNext;
    private ScrollView svInputEmail;
    private EditText etEmail;
    private ScrollView svInputPassword;
    private EditText etPassword;
    private EditText etRePassword;
    private EditText etCode;
    private Button btnSubmit;
    private Dialog progressDialog = null;
    private EditText register_edit_code;
    private EditText login_edit_pwd;
    private TimeButton getcode;
    private ImageView lz_show_pwd;
    private ImageView lz_close_pwd;
    /**
     * One instance is reused by every `forgotpwd` call, and each call puts the same three keys
     * into it again. The code requests instead build a fresh `RequestParams` each time.
     */
    RequestParams params = HttpUtil.getRequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password);
        setNeedBackGesture(true);
        
        // Reports the start of this screen to the Umeng push agent before any views are set up.
        PushAgent.getInstance(FindPassword.this).onAppStart();
        initTitleBar();
        initView();
        // Runs after the views are bound. `MC.titleColor` is passed on as a color resource id, not
        // as an ARGB value.
        TabColor(MC.titleColor);
    }
    private void TabColor(int color){
        // Light-status-bar makes the status icons dark on a pale tint. Layout-fullscreen lets the
        // content extend under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // `FLAG_TRANSLUCENT_STATUS` exists from KitKat (API 19), so the translucent bar and the
        // tint overlay are applied only there. On older devices only the visibility flags above
        // are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
        }
    }
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        // Read-modify-write of the window flags: `on` ORs in the translucent bit, `off` clears
        // just that bit with AND-NOT, and every other flag is preserved. The change applies only
        // when the attributes are passed back to `setAttributes`.
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    private void initTitleBar() {
        btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        // The back area uses `viewClick`, not the activity's `onClick`, so its handling lives in
        // that listener's switch.
        btnBack.setOnClickListener(viewClick);
        tvTitle = (TextView) findViewById(R.id.tv_text);
        tvTitle.setText("找回密码");
    }

    private void initView() {
        btnNext = ((Button)findViewById(R.id.findPassword_btnNext));
        btnNext.setOnClickListener(viewClick);

        svInputEmail = (ScrollView)findViewById(R.id.findPassword_svInputEmail);
        etEmail = (EditText)findViewById(R.id.findPassword_etEmail);

        svInputPassword = (ScrollView)findViewById(R.id.findPassword_svInputPassword);
        etPassword = (EditText)findViewById(R.id.findPassword_etPassword);
        etRePassword = (EditText)findViewById(R.id.findPassword_etRePassword);
        etCode = (EditText)findViewById(R.id.findPassword_etCode);
        btnSubmit = (Button)findViewById(R.id.findPassword_btnSubmit);
        // `forgotpwd` reads the new password and the code from these `register_` fields, not from
        // `etPassword` or `etCode`.
        login_edit_pwd = (EditText) findViewById(R.id.register_edit_pwd);
        btnSubmit.setOnClickListener(viewClick);
        register_edit_code = (EditText) findViewById(R.id.register_edit_code);
        register_edit_code.setOnClickListener(this);
        getcode = (TimeButton) findViewById(R.id.btn_getcode);
        getcode.setOnClickListener(this);

        lz_show_pwd = (ImageView) findViewById(R.id.register_show_pwd);
        lz_show_pwd.setOnClickListener(this);
        lz_close_pwd = (ImageView) findViewById(R.id.register_close_pwd);
        lz_close_pwd.setOnClickListener(this);

        // Built once and shared by both code requests. It is cancelable, so a back press can close
        // it while a request is still running.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView loadingmsgView = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        loadingmsgView.setText("卖力加载中");
    }

    /**
     * 按钮监控
     */
    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_blck://返回
                    finish();
                    break;
                case R.id.findPassword_btnNext://下一步
                    forgotpwd();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getcode:
                CheckCodeT();
                break;
            case R.id.register_show_pwd:
                lz_close_pwd.setVisibility(View.VISIBLE);
                lz_show_pwd.setVisibility(View.GONE);
                login_edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.register_close_pwd:
                lz_show_pwd.setVisibility(View.VISIBLE);
                lz_close_pwd.setVisibility(View.GONE);
                login_edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            default:
                break;
        }
    }

    /**
     * Checks for a blank account before any network call. On success the dialog stays up, and the
     * second request in `forgotCheckCode` dismisses it. On failure it is dismissed here.
     */
    private void CheckCodeT() {
        final String account = etEmail.getText().toString().trim();
        final RequestParams params = HttpUtil.getRequestParams();
        final String url = MyTools
                .getRequestURL(getString(R.string.getT));
        if (StringUtils.isBlank(account)) {
            T.showShort(getApplicationContext(), "请输入手机号");
            return;
        }
        params.put("mobile", account);
        progressDialog.show();
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            Intent intent = new Intent();
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The whole body, decoded with the platform default charset, is used as the token.
                // It is not trimmed, and the status code is not checked.
                String txr = new String(response);
                final String token = txr;


                forgotCheckCode(account,token);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                T.showShort(FindPassword.this, "验证码发送失败！");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends the account and the token from `getT`. Reply "1001" means no such account, "1006"
     * means the code went to the phone, and "1016" means it went to the email. Each of these
     * toasts and dismisses the dialog.
     */
    private void forgotCheckCode(String account,String token) {
        // Reads the account field again rather than using the `account` argument.
        final String account2 = etEmail.getText().toString().trim();
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools
                .getRequestURL(getString(R.string.forgotCheckCode));
        if (StringUtils.isBlank(account2)) {
            T.showShort(getApplicationContext(), "请输入手机号");
            return;
        }
        params.put("account", account2);
        params.put("token",token);
        progressDialog.show();
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            Intent intent = new Intent();
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String txr = new String(response);
                // Replies are compared as exact strings, so a value with surrounding whitespace
                // matches no branch.
                if (txr.equals("1001")) {
                    T.showShort(FindPassword.this, "帐号不存在！");
                    progressDialog.dismiss();
                } else if (txr.equals("1006")) {
                    T.showShort(FindPassword.this, "验证码已经发送你的手机！");
                    progressDialog.dismiss();
                } else if (txr.equals("1016")) {
                    T.showShort(FindPassword.this, "验证码已经发送你的邮箱！");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                T.showShort(FindPassword.this, "验证码发送失败！");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Validates the new password before the code, so when both are empty only the password prompt
     * appears. The account is sent as typed, with no blank check.
     */
    private void forgotpwd() //下一步的点击事件
    {

        String account = etEmail.getText().toString().trim();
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
        params.put("account", account);
        // Only the MD5 of the trimmed password is sent, never the plain text.
        params.put("accpass", MD5.encrypt(accpass));
        params.put("checkcode", code);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final byte[] response) {
                // The reply is evaluated 500 ms later, on a `Handler` created on the thread
                // running this callback.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String txt = new String(response);
                        if (txt.equals("1007")) {
                            T.showShort(FindPassword.this, "手机号或邮箱输入有误！");
                        } else if (txt.equals("1008")) {
                            T.showShort(FindPassword.this, "密码不能为空！");
                        } else if (txt.equals("1009")) {
                            T.showShort(FindPassword.this, "短信验证码不能为空！");
                        } else if (txt.equals("1010")) {
                            T.showShort(FindPassword.this, "短信验证码错误！");
                        } else if (txt.equals("1001")) {
                            T.showShort(FindPassword.this, "手机号码未注册");
                        } else if (txt.equals("0")) {
                            T.showShort(FindPassword.this, "密码找回成功，请妥善保管好您的密码！");
                            finish();
                        }
                    }
                }, 500);

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                // Shows a toast only; this flow never shows the progress dialog.
                T.showShort(FindPassword.this, "密码找回失败！");

            }

        });
    }
}
