/*
 * Binds a phone number to the account whose id arrives as the "userid" intent extra. Tapping the
 * code button runs CheckCodeT, which posts the phone number and passes the reply body as a token
 * to getCode, which then asks the server to send an SMS code. Tapping submit runs register, which
 * checks the fields locally and posts the binding; a "0" reply returns the phone and password to
 * the caller and closes the screen. All requests share one progress dialog and its message view,
 * and getCode and register also fill the same params field.
 */
package com.solsalia.precom.activity;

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
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.TimeButton;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class BindingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btnBack;
    private Context context;
    private InputMethodManager inputManager;
    private EditText login_edit_pwd;
    private ImageView clear_phone_edit;
    private Button user_to_register;
    private EditText login_edit_phone, register_edit_yqm,
            register_edit_code;
    private TimeButton getcode;
    private ImageView lz_show_pwd, lz_close_pwd;

    private SharedPreferences sharedPreferences;
    /**
     * One RequestParams instance shared by getCode and register, so keys put by one (mobile,
     * userid, token) are still present when the other posts, unless overwritten by a put with the
     * same key.
     */
    RequestParams params = HttpUtil.getRequestParams();
    /**
     * Built once in init and reused by every request; the msg TextView below lives inside its
     * layout, so setText changes the dialog's visible text.
     */
    private Dialog progressDialog = null;
    TextView msg;
    /**
     * Read from shared preferences in init under the key "code", defaulting to an empty string, so
     * it is not null after init.
     */
    private String lsbcode;

    private TextView tvTitle;
    /**
     * Replaced in onCreate by the intent extra; getStringExtra returns null when the caller sent
     * no "userid", and that value is then posted as-is.
     */
    String userid = "";
    private TextView tv_tiaokuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);
        setNeedBackGesture(true);
        context = this;
        Intent i = getIntent();
        userid = i.getStringExtra("userid");
        // init must run before anything below because it looks up the views and builds the dialog
        // that the click handlers use.
        init();
        tv_tiaokuan = (TextView) findViewById(R.id.tv_tiaokuan);
        tv_tiaokuan.setOnClickListener(this);
        // Tints the status bar with the shared title colour from MC.
        TabColor(MC.titleColor);
    }

    private void TabColor(int tabbgColor) {
        View v = getWindow().getDecorView();
        // The light status bar flag asks for dark status icons, and the fullscreen layout flag
        // lets the content draw under the status bar.
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Translucency and tinting are only applied from KitKat on; on older versions only the
        // visibility flags above are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置状态栏全透明
            setTranslucentStatus(true);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // 设置背景
            tintManager.setStatusBarTintResource(tabbgColor);
        }
    }

    /**
     * Sets or clears only the translucent-status bit and leaves other window flags untouched; the
     * attributes must be written back with setAttributes to take effect.
     */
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

    private void init() {
        btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_text);
        tvTitle.setText("绑定");

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        // Cancelable, so back dismisses the dialog while a request is still running; the response
        // handler still runs afterwards.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);

        login_edit_phone = (EditText) findViewById(R.id.register_edit_phone);
        login_edit_phone.setOnClickListener(this);
        login_edit_pwd = (EditText) findViewById(R.id.register_edit_pwd);
        login_edit_pwd.setOnClickListener(this);

        register_edit_code = (EditText) findViewById(R.id.register_edit_code);
        register_edit_code.setOnClickListener(this);

        user_to_register = (Button) findViewById(R.id.user_to_login);
        user_to_register.setOnClickListener(this);

        clear_phone_edit = (ImageView) findViewById(R.id.clear_phone_edit);
        clear_phone_edit.setOnClickListener(this);

        register_edit_yqm = (EditText) findViewById(R.id.register_edit_yqm);
        getcode = (TimeButton) findViewById(R.id.btn_getcode);
        getcode.setOnClickListener(this);

        lz_show_pwd = (ImageView) findViewById(R.id.register_show_pwd);
        lz_show_pwd.setOnClickListener(this);
        lz_close_pwd = (ImageView) findViewById(R.id.register_close_pwd);
        lz_close_pwd.setOnClickListener(this);

        login_edit_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        login_edit_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        register_edit_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        sharedPreferences = SPUtils.get(context);
        // Stored in lsbcode and later sent as "citycode" by register.
        lsbcode = sharedPreferences.getString("code", "");


    }


    /**
     * First step of requesting an SMS code; the phone number is checked before the dialog is
     * shown, so a blank number shows a toast without any network call.
     */
    private void CheckCodeT() {
        final String account = login_edit_phone.getText().toString().trim();
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getT));

        if (StringUtils.isBlank(account)) {
            T.showShort(getApplicationContext(), "请输入手机号");
            return;
        }
        requestParams.put("mobile", account);
        progressDialog.show();
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
            Intent intent = new Intent();

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] response) {
                // The whole reply body, decoded with the platform default charset, becomes the
                // token for the second request; it is not checked here.
                String str = new String(response);
                getCode(account, str);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // Only the failure path dismisses the dialog here; on success it stays open until
                // getCode's reply is handled.
                progressDialog.dismiss();
                T.showShort(BindingActivity.this, "验证码发送失败！");
            }
        });
    }

    /**
     * Second request of the code flow; the dialog is already open from CheckCodeT, so show only
     * updates its text.
     */
    private void getCode(final String account, final String token) {
        msg.setText("正在获取验证码...");
        progressDialog.show();
        String url = MyTools.getRequestURL(getString(R.string.getCheckCode));
        params.put("mobile", account);
        params.put("userid", userid);
        params.put("token", token);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, final byte[] response) {
                // The reply is handled after a 500 ms delay. Only the three listed bodies dismiss
                // the dialog and show a toast; any other body leaves the dialog open with the
                // loading text.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String str = new String(response);
                        if (str.equals("1003")) {
                            msg.setText("手机号输入有误！");
                            progressDialog.dismiss();
                            T.showShort(context, "手机号输入有误！");

                        } else if (str.equals("1004")) {
                            msg.setText("手机号码已被注册！");
                            progressDialog.dismiss();
                            T.showShort(context, "手机号码已被注册！");
                        } else if (str.equals("1006")) {
                            msg.setText("短信验证码发送");
                            progressDialog.dismiss();
                            T.showShort(context, "短信验证码发送成功！");
                        }
                    }
                }, 500);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable failed) {
                msg.setText("验证码发送失败");
                progressDialog.dismiss();
                T.showShort(getApplicationContext(), "验证码发送失败");
            }
        });
    }


    /**
     * 绑定
     */

    private void register(String userid) {
        // Checks run in field order (phone, password, length, code) and each stops at the first
        // problem with a toast, before the dialog opens or any parameter is added.
        final String phone = login_edit_phone.getText().toString().trim();
        if (StringUtils.isBlank(phone)) {
            T.showShort(getApplicationContext(), "请输入手机号");
            return;
        }
        final String password = login_edit_pwd.getText().toString().trim();
        if (StringUtils.isBlank(password)) {
            T.showShort(getApplicationContext(), "请输入密码");
            return;
        }
        // Counts characters after trim, so "abc12" (5) is refused while "abc123" (6) passes.
        if (password.length() < 6) {
            T.showShort(getApplicationContext(), "密码不能小于6位");
            return;
        }
        String code = register_edit_code.getText().toString().trim();
        if (StringUtils.isBlank(code)) {
            T.showShort(getApplicationContext(), "请输入验证码");
            return;
        }
        // Empty branch; citycode is added only through the else.
        if (lsbcode == null || StringUtils.isBlank(code)) {
        } else {
            params.put("citycode", lsbcode);
        }
        // URL and parameters are built after the dialog is shown; the password is sent only as its
        // MD5 value from the MD5 helper.
        progressDialog.show();
        String url = MyTools.getRequestURL(getString(R.string.binding));
        params.put("userid", userid);
        params.put("mobile", phone);
        params.put("accpass", MD5.encrypt(password));
        params.put("checkcode", code);
        // The invitation code is not trimmed; a non-empty value such as "ab1x" is sent as "AB1X",
        // and an empty field is still sent as an empty "invcode".
        String yqm = register_edit_yqm.getText().toString();
        if (yqm.length() > 0) {
            yqm = yqm.toUpperCase();
        }
        params.put("invcode", yqm);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, final byte[] response) {
                // Same 500 ms delayed handling as getCode; each listed error body dismisses the
                // dialog and shows its message.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String str = new String(response);
                        msg.setText("加载中！");
                        if (str.equals("1001")) {
                            msg.setText("手机号已注册！");
                            progressDialog.dismiss();
                            T.showShort(context, "手机号未注册！");
                        } else if (str.equals("1008")) {
                            msg.setText("密码不能为空！");
                            progressDialog.dismiss();
                            T.showShort(context, "密码不能为空！");
                        } else if (str.equals("1009")) {
                            msg.setText("短信验证码不能为空！");
                            progressDialog.dismiss();
                            T.showShort(context, "短信验证码不能为空！");
                        } else if (str.equals("1010")) {
                            msg.setText("短信验证码错误！");
                            progressDialog.dismiss();
                            T.showShort(context, "短信验证码错误！");
                        } else if (str.equals("0")) {
                            msg.setText("绑定成功！");
                            Intent i = new Intent();
                            i.putExtra("phone", phone);
                            i.putExtra("password", password);
                            setResult(123, i);
                            finish();
                        } else if (str.equals("1014")) {
                            msg.setText("邀请码不存在！");
                            progressDialog.dismiss();
                            T.showShort(context, "邀请码不存在！");
                        }
                    }
                }, 500);

            }

            // Network or HTTP error path; the dialog closes and a toast is shown, and params keeps
            // the values already put.
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                msg.setText("注册失败！");
                T.showShort(context, "注册失败！");
                progressDialog.dismiss();
            }
        });

    }


    /**
     * Touches not consumed by a child view reach the activity; on ACTION_DOWN the soft keyboard of
     * the focused view is hidden. Both null checks are needed because there may be no focused view
     * or it may have no window token. The event is still passed on to super.
     */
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

    /**
     * Single dispatch for every view registered in onCreate and init, keyed by resource id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_getcode:
                CheckCodeT();
                break;
            case R.id.clear_phone_edit:
                login_edit_phone.setText("");
                break;
            case R.id.top_blck:
                this.finish();
                break;
            case R.id.user_to_login:
                register(userid);
                break;
            // Tapping register_show_pwd switches the field to masked password input and swaps
            // which of the two icons is visible; register_close_pwd does the reverse with
            // visible-password input.
            case R.id.register_show_pwd:
                lz_show_pwd.setVisibility(View.GONE);
                lz_close_pwd.setVisibility(View.VISIBLE);
                login_edit_pwd
                        .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.register_close_pwd:
                lz_show_pwd.setVisibility(View.VISIBLE);
                lz_close_pwd.setVisibility(View.GONE);
                login_edit_pwd
                        .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            // Opens the terms page; this screen stays on the back stack.
            case R.id.tv_tiaokuan:
                startActivity(new Intent(this, Webviewdetail.class));
                break;
        }
    }

    /**
     * Starts and ends the analytics session in step with this activity's resume and pause.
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
