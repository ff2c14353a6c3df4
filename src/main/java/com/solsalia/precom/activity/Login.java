/*
 * Shows the login screen and returns the logged-in user to the activity that started it. Phone
 * login posts the account and a transformed password, then reads the reply. Third-party login
 * first gets platform data through UMShareAPI into authListener, then posts it via getDate. Both
 * paths store the parsed reply under "loginUser" with SPUtils, return it as the "data" extra with
 * result code 7, and finish. LoginFrom is set on click before authorization and read later by
 * getDate, citycode is loaded in onCreate for that request, and jg carries the third-party reply
 * until BindingActivity returns.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.IsEmojiTools;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MD5;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.PhoneUtil;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.UIUtil;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Description:登陆页面
 */
public class Login extends BaseActivity {
    private EditText etPhoneNum;
    private EditText etUserPwd;
    private TextView btnRegister;
    private Button btnLogin;
    private RelativeLayout btnBack;
    private TextView tvTitle;
    private ProgressDialog dialog;
    private TextView tvForgetPwd;
    private ImageView ivSinaLogin;
    private ImageView ivQQLogin;
    private ImageView rtWeiXinLogin;
    private ImageView rtQQLogin;
    private ImageView rtWeiBoLogin;
    private TextView tv_tiaokuan;
    private TextView tv_tiaokuan1;
    private CheckBox checkBox;
    /**
     * Built once in initView and reused for every phone login: shown before the request is posted
     * and dismissed on every outcome.
     */
    private Dialog progressDialog = null;
    /**
     * Loaded from the preferences key "code" by getUserCode, defaulting to "", and sent with
     * third-party logins only when not blank.
     */
    private String citycode;
    private Context context;
/**
 * Holds "0" for QQ, "1" for Weibo or "2" for WeChat. It is set in the click handler before
 * authorization starts and sent as "logintype" by getDate when the callback arrives, so it must be
 * assigned first.
 */
private String LoginFrom;//第三方登录类型
    /**
     * Assigned in authListener.onComplete from the platform's non-empty "uid".
     */
    private String UID;
    private SharedPreferences sharedPreferences;
    /**
     * initView must run before TabColor and the SetImg calls because they use the view fields it
     * assigns. getUserCode runs here so citycode is ready before any third-party callback can
     * reach getDate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        PushAgent.getInstance(this).onAppStart();
        context = this;
        setNeedBackGesture(true);
        initTitleBar();
        initView();
        getUserCode();
        TabColor(MC.titleColor);
        SetImg.setImage(rtWeiXinLogin);
        SetImg.setImage(rtQQLogin);
        SetImg.setImage(rtWeiBoLogin);
        SetImg.setbuttonColor(this,btnLogin);
        SetImg.setTextColor(this,tv_tiaokuan);
        SetImg.setTextColor(this,tv_tiaokuan1);
    }

    /**
     * Lays the content out under the status bar with the light-status-bar flag. On KitKat and
     * later it makes the bar translucent and tints it with the resource passed in as tab.
     */
    private void TabColor(int tab) {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            // 创建 管理器
            SystemBarTintManager manager = new SystemBarTintManager(this);

            //激活状态栏
            manager.setStatusBarTintEnabled(true);
            // 设置颜色
            manager.setStatusBarTintResource(tab);
        }
    }

    /**
     * Only the FLAG_TRANSLUCENT_STATUS bit is set or cleared; all other window flags keep their
     * values.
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
        // Changes to the attributes object take effect only when it is passed back to the window.
        win.setAttributes(winParams);
    }
    /**
     * The back area reuses viewClick, whose top_blck case finishes the activity.
     */
    private void initTitleBar() {
        btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(viewClick);
        tvTitle = (TextView) findViewById(R.id.tv_text);
        tvTitle.setText("用户登录");
    }

    /**
     * Every clickable view shares viewClick, which dispatches on the view id, so each new
     * clickable view also needs a matching case there.
     */
    private void initView() {
        etPhoneNum = (EditText) findViewById(R.id.login_etPhoneNum);
        etUserPwd = (EditText) findViewById(R.id.login_etUserPwd);
        btnRegister = (TextView) findViewById(R.id.login_btnRegister);
        btnRegister.setOnClickListener(viewClick);
        btnLogin = (Button) findViewById(R.id.login_btnLogin);
        btnLogin.setOnClickListener(viewClick);
        tv_tiaokuan = (TextView) findViewById(R.id.tv_tiaokuan);
        tv_tiaokuan.setOnClickListener(viewClick);
        tv_tiaokuan1 = (TextView) findViewById(R.id.tv_tiaokuan1);
        tv_tiaokuan1.setOnClickListener(viewClick);
        tvForgetPwd = (TextView) findViewById(R.id.login_tvForgetPwd);
        TextPaint paint = tvForgetPwd.getPaint();
        paint.setAntiAlias(true);// 抗锯齿
        tvForgetPwd.setOnClickListener(viewClick);
        ivSinaLogin = (ImageView) findViewById(R.id.login_ivSinaLogin);
        ivSinaLogin.setOnClickListener(viewClick);
        rtWeiXinLogin = (ImageView) findViewById(R.id.login_ivWeiXin);
        rtWeiXinLogin.setOnClickListener(viewClick);
        rtQQLogin = (ImageView) findViewById(R.id.login_ivQQ);
        rtQQLogin.setOnClickListener(viewClick);
        rtWeiBoLogin = (ImageView) findViewById(R.id.login_ivWeiBo);
        rtWeiBoLogin.setOnClickListener(viewClick);
        // The loading dialog can be cancelled by the user and has a transparent window background,
        // so only the layout from R.layout.dialog is drawn.
        progressDialog = new Dialog(Login.this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        checkBox=(CheckBox)findViewById(R.id.checkBox);
        msg.setText("正在登陆");
    }
    /**
     * The third-party cases and Login() all check checkBox first; nothing is posted or authorized
     * while the agreement box is unchecked.
     */
    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_blck:
                    Login.this.finish();
                    break;
                case R.id.login_btnRegister:
                        Intent intent = new Intent(Login.this,
                                RegisterActivity.class);
                        // The request code 8 is not checked on return; onActivityResult acts on
                        // result code 8 instead.
                        startActivityForResult(intent, 8);
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);

                    break;
                case R.id.tv_tiaokuan1:
                    // Both agreement links open JumpTo_xy_ys and pass a full URL built from a
                    // server path in the "Url" extra.
                    String url3 = MyTools.getRequestURL("/app/user/userPersonal");
                    Intent intent3 = new Intent(Login.this, JumpTo_xy_ys.class);
                    intent3.putExtra("Url", url3);
                    startActivity(intent3);
                    break;
                case R.id.tv_tiaokuan:
                    MC.umengEvent(Login.this, "login_agreement_clicked", "注册协议", "", "", "", "", "", "", "", "");

                    String url = MyTools.getRequestURL("/app/user/userAgreement");
                    Intent intent2 = new Intent(Login.this, JumpTo_xy_ys.class);
                    intent2.putExtra("Url", url);
                    startActivity(intent2);

                    break;
                case R.id.login_btnLogin:
                    Login();

                    break;
                case R.id.login_tvForgetPwd:
                    Intent forgetIntent = new Intent(Login.this,
                            FindPassword.class);
                    startActivity(forgetIntent);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    break;
                case R.id.login_ivQQ:
                    MC.umengEvent(Login.this, "login_otherlogin_clicked", "等三方登录", "", "", "", "", "", "", "", "");

                    // Returning here leaves onClick at once, so an unchecked box means
                    // authorization never starts.
                    if (!checkBox.isChecked()) {
                        T.showShort(getApplicationContext(), "请认真阅读用户协议并确认");
                        return;
                    } else {
                        LoginFrom = "0";
                        // The type is kept both in the field, which getDate reads, and under the
                        // "um" key through SPUtils.
                        SPUtils.put(context, "um", LoginFrom);
                        // The platform's result arrives asynchronously in authListener.onComplete,
                        // which is also fed from onActivityResult.
                        UMShareAPI.get(Login.this).getPlatformInfo(Login.this, SHARE_MEDIA.QQ, authListener);
                    }
                    break;
                case R.id.login_ivWeiBo:
                    MC.umengEvent(Login.this, "login_otherlogin_clicked", "等三方登录", "", "", "", "", "", "", "", "");
                    if (!checkBox.isChecked()) {
                        T.showShort(getApplicationContext(), "请认真阅读用户协议并确认");
                        return;
                    } else {
                        LoginFrom = "1";
                        SPUtils.put(context, "um", LoginFrom);
                        UMShareAPI.get(Login.this).getPlatformInfo(Login.this, SHARE_MEDIA.SINA, authListener);
                    }

                    break;
                case R.id.login_ivWeiXin:
                    MC.umengEvent(Login.this, "login_otherlogin_clicked", "等三方登录", "", "", "", "", "", "", "", "");
                    if (!checkBox.isChecked()) {
                        T.showShort(getApplicationContext(), "请认真阅读用户协议并确认");
                        return;
                    } else {
                        LoginFrom = "2";
                        SPUtils.put(context, "um", LoginFrom);
                        UMShareAPI.get(Login.this).getPlatformInfo(Login.this, SHARE_MEDIA.WEIXIN, authListener);
                    }
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Checks run in order: agreement box, blank phone number, then blank password. Each failure
     * returns before the dialog is shown or any request is sent.
     */
    private void Login() {
        MC.umengEvent(Login.this, "login_phonelogin_clicked", "手机号登录", "", "", "", "", "", "", "", "");
        String phoneNum = etPhoneNum.getText().toString().trim();
        // debuginfo is read before the checks, even when the method then returns early.
        String debuginfo = PhoneUtil.getPhone(Login.this).toString();
        if (!checkBox.isChecked()) {
            T.showShort(getApplicationContext(), "请认真阅读用户协议并确认");
            return;
        } else {
            if (StringUtils.isBlank(phoneNum)) {
                T.showShort(getApplicationContext(), "请输入手机号");
                return;
            }
            String pwd = etUserPwd.getText().toString().trim();
            if(StringUtils.isBlank(pwd)){
                T.showShort(getApplicationContext(), "请输入密码");
                return;
            }
            progressDialog.show();
            RequestParams params = HttpUtil.getRequestParams();
            String getSendPhoneCodeUrl = MyTools.getRequestURL(getString(R.string.login));
            params.put("account", phoneNum);
            // The password is sent as the value MD5.encrypt returns, not as typed.
            params.put("accpass", MD5.encrypt(pwd));
            // The key is left out entirely when debuginfo is blank, so the server never receives
            // an empty value.
            if(debuginfo!=null&& StringUtils.isNotBlank(debuginfo)){
            params.put("debuginfo",debuginfo);
            }
            HttpUtil.post(getSendPhoneCodeUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int arg0, Header[] headers, final byte[] responseBody) {
                    // The reply is handled 500 ms later, through a Handler bound to the looper of
                    // the thread calling onSuccess.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            String strUserInfo = new String(responseBody);

                            // The body is first compared as plain text. For example, a body of
                            // exactly "1002" dismisses the dialog, reports a wrong account or
                            // password and keeps the screen open. Any other body is treated as the
                            // user's JSON record.
                            if (strUserInfo.equals("1000")) {
                                progressDialog.dismiss();
                                T.showShort(context, "用户名或密码为空！");
                            } else if (strUserInfo.equals("1001")) {
                                progressDialog.dismiss();
                                T.showShort(context, "帐号未注册！");
                            } else if (strUserInfo.equals("1002")) {
                                progressDialog.dismiss();
                                T.showShort(context, "帐号或密码错误!");
                            } else {
                                // This is the same completion step getDate and onActivityResult
                                // use: store the parsed object as "loginUser", return the raw
                                // string in "data" with result code 7, and finish.
                                Intent data = new Intent();
                                JSONObject loginData = JSON.parseObject(strUserInfo);
                                SPUtils.put(context, "loginUser", loginData);
                                data.putExtra("data", strUserInfo);
                                setResult(7, data);
                                Login.this.finish();
                            }
                            // Runs after every branch, so the dialog is closed even on the success
                            // path.
                            progressDialog.dismiss();

                        }

                    }, 500);
                }

                @Override
                public void onFailure(int arg0, Header[] headers, byte[] responseBody, Throwable error) {
                    // Network or HTTP errors only close the dialog; the typed fields stay, so the
                    // user can retry.
                    progressDialog.dismiss();
                    T.showShort(getApplicationContext(), "登录失败");
                }
            });
        }
    }
    /**
     * UMShareAPI receives every result first, so third-party authorization replies reach
     * authListener. The branches that follow test resultCode, not requestCode. For example, a
     * child returning result code 9 with "phone" and "password" extras refills both fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        String phone;
        String password;
        if (resultCode == 8) {
            phone = data.getStringExtra("phone");
            password = data.getStringExtra("password");
            etPhoneNum.setText(phone);
            etUserPwd.setText(password);
            T.showShort(context, "注册成功！");
        }
        if (resultCode == 9) {
            phone = data.getStringExtra("phone");
            password = data.getStringExtra("password");
            etPhoneNum.setText(phone);
            etUserPwd.setText(password);
            T.showShort(context, "密码找回成功，请妥善保管好您的新密码");
        }
        if (resultCode == 123) {
            Intent indent = new Intent();
            // jg holds the reply that getDate stored just before it started BindingActivity with
            // request code 123.
            JSONObject loginData = JSON.parseObject(jg);
            SPUtils.put(context, "loginUser", loginData);
            indent.putExtra("data", jg);
            setResult(7, indent);
            Login.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
    //第三方授权的回调
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // A non-empty "uid" records UID and goes on to getUserInfo; an empty one only reports that
        // authorization failed.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String UId = data.get("uid");
            if (UId.length() > 0) {
                ToastTools.showShort(Login.this, "授权成功");
                UID = UId;
                getUserInfo(platform, data);
            } else {
                ToastTools.showShort(Login.this, "授权失败");
            }
        }

        // Authorization errors and cancellations do nothing, so the screen just stays as it was.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };
    /**
     * All three platforms read the same "uid", "iconurl" and "name" keys and hand them to getDate.
     * For any other platform nothing is posted.
     */
    private void getUserInfo(SHARE_MEDIA platform, Map<String, String> data) {


        if (platform == SHARE_MEDIA.SINA) {
            String openid = data.get("uid").toString();
            String headimgurl = data.get("iconurl").toString();
            String nickname = data.get("name").toString();
            getDate(openid, headimgurl, nickname);

        } else if (platform == SHARE_MEDIA.QQ) {

            String openid = data.get("uid").toString();
            String headimgurl = data.get("iconurl").toString();
            String nickname = data.get("name").toString();
            getDate(openid, headimgurl, nickname);
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            String openid = data.get("uid").toString();
            String headimgurl = data.get("iconurl").toString();
            String nickname = data.get("name").toString();
            getDate(openid, headimgurl, nickname);
        }
    }

    /**
     * Reads the stored city code once; an absent key leaves citycode as "", which getDate then
     * omits.
     */
    private void getUserCode() {
        sharedPreferences = SPUtils.get(context);
        citycode = sharedPreferences.getString("code", "");
    }
    /**
     * Starts empty and is overwritten by each non-error third-party reply in getDate.
     */
    String jg="";
    /**
     * Posts the third-party identity with the login type taken from LoginFrom. Optional fields are
     * added only when they are not blank.
     */
    private void getDate(String openid, String headimgurl, String nickname) {
        RequestParams params = HttpUtil.getRequestParams();
        String debuginfo = PhoneUtil.getPhone(Login.this).toString();
        // For example, a nickname containing an emoji becomes the fixed prefix followed by ten
        // random letters and digits, so the server never receives the emoji.
        if(IsEmojiTools.containsEmoji(nickname)){//用户昵称包含表情 随机生成
            nickname="示例用户"+ RandomStringUtils.randomAlphanumeric(10);
        }
        String getUploadReviewCommentUrl = MyTools.getRequestURL(getString(R.string.thirdLoginUpDate));
        params.put("logintype", LoginFrom);
        params.put("openid", openid);
        params.put("username", nickname);
        params.put("headimg", headimgurl);
        if(debuginfo!=null&&StringUtils.isNotBlank(debuginfo)){
            params.put("debuginfo", debuginfo);
        }
        if(citycode!=null&&StringUtils.isNotBlank(citycode)){
            params.put("citycode",citycode);
        }
        HttpUtil.post(getUploadReviewCommentUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strInfo = new String(responseBody);
                // The plain bodies "5001" and "5002" are error codes. They only produce a message
                // and leave the activity open.
                if (strInfo.equals("5001")) {
                    T.showShort(context, "登录类型错误");
                } else if (strInfo.equals("5002")) {
                    T.showShort(context, "openid为空");
                } else {
                    Log.e("返回结果", "返回结果" + strInfo);
                    Userinfo userinfo = JSON
                            .parseObject(strInfo, Userinfo.class);

                    // Saved before the branch so the BindingActivity path can later finish with
                    // this same reply.
                    jg=strInfo;
                    // A non-null, non-empty account completes login at once. Otherwise the user is
                    // sent to BindingActivity with the record's id, and request code 123 ties its
                    // return to the jg branch in onActivityResult.
                    if (userinfo.getAccount() != null
                            && !userinfo.getAccount().equals("")) {
                        Intent data = new Intent();
                        data.putExtra("data", strInfo);
                        setResult(7, data);
                        JSONObject loginData = JSON.parseObject(strInfo);
                        SPUtils.put(context, "loginUser", loginData);
                        Login.this.finish();
                    } else {
                        Intent bindIntent = new Intent(Login.this, BindingActivity.class);
                        bindIntent.putExtra("userid", userinfo.getId() + "");
                        startActivityForResult(bindIntent, 123);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request only reports the failure; nothing is stored and no result is
                // set.
                UIUtil.toastShow(Login.this,"登录失败");

            }

        });
    }

    /**
     * UMShareAPI saves its own state alongside the activity's, for when the activity is recreated
     * during an authorization.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * UMShareAPI's per-activity resources are released when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get( this ).release();
    }

    /**
     * Back simply finishes without setting a result. The method returns false for every key and
     * never calls the superclass method.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * REORDER_TO_FRONT brings an existing MainActivity in the task to the front instead of
     * stacking a new copy.
     */
    private void startMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
