/*
 * Logs a user into the school service and opens SchoolUserActivity when it succeeds. onCreate
 * loads the layout and hooks the back area; initView then builds the loading dialog, finds the
 * form views and registers this activity as click listener for the login button and for the type
 * and unit rows, which it hides. Tapping login runs getGzList, which checks both fields, posts
 * them as URL-encoded query parameters and, on msg 1, stores the raw reply under schoolLoginUser,
 * where screens such as SchoolJyfcActivity read it. The selection menus share state: onClick sets
 * type, the dialog calls back menuSelectedItem, which reads typeList or nameList and, for a type
 * pick, fetches unit names into nameMenus.
 */
package com.solsalia.school.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.IMenuItemSelectListener;
import com.solsalia.precom.view.MenuDialog;
import com.solsalia.school.entity.SchoolTypeEntity;
import com.solsalia.school.entity.SchoolTypeEntityOne;
import com.solsalia.school.entity.SchoolUserEntityOne;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class SchoolLoginActivity extends BaseActivity implements View.OnClickListener, IMenuItemSelectListener {


    private Context context;
    private Dialog progressDialog = null;
    TextView login_tepy, login_name;
    RelativeLayout rl_type, rl_name;
    EditText login_Username, login_Pwd;
    Button login_btnLogin;
    /**
     * typeList backs menus and nameList backs nameMenus; menuSelectedItem indexes them with the
     * dialog position, so each list must stay in the same order as the strings shown.
     */
    private List<SchoolTypeEntity> typeList, nameList;
    private MenuDialog<String> mMenuDialog;
    /**
     * Type names are appended here by getDeptSort without clearing, so the list grows with each
     * successful call.
     */
    private ArrayList<String> menus = new ArrayList<String>();
    private String deptID, typeId, typeNmae;
    /**
     * 0 while choosing a type, 1 while choosing a unit; set in onClick before the dialog opens and
     * read in menuSelectedItem.
     */
    private int type;
    /**
     * Rebuilt by getDeptName on each successful non-empty reply; null before that.
     */
    private ArrayList<String> nameMenus;


    RelativeLayout btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_login);
        context = SchoolLoginActivity.this;
        initTitleBar();
        initView();
        TabColor(MC.titleColor);
    }


    private void TabColor(final int TitleBar) {

        // Dark status-bar icons with the layout drawn under the status bar; the tint below is
        // added only from KitKat on.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The translucent status flag and SystemBarTintManager need API 19, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(TitleBar);// 通知栏所需颜色
        }
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS with a bit mask so the other window flags keep their
     * values.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {


        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed attributes take effect only when written back to the window.
        win.setAttributes(winParams);
    }

    private void initTitleBar() {
        btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(this);
    }

    private void initView() {
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");

        login_tepy = (TextView) findViewById(R.id.login_tepy);
        login_name = (TextView) findViewById(R.id.login_name);
        rl_type = (RelativeLayout) findViewById(R.id.rl_type);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        login_Username = (EditText) findViewById(R.id.login_Username);
        login_Pwd = (EditText) findViewById(R.id.login_Pwd);
        login_btnLogin = (Button) findViewById(R.id.login_btnLogin);
        login_btnLogin.setOnClickListener(this);
        rl_type.setOnClickListener(this);
        rl_name.setOnClickListener(this);

        // The type and unit rows start hidden, so the form shows only user name and password.
        rl_type.setVisibility(View.GONE);
        rl_name.setVisibility(View.GONE);
    }

    /**
     * Builds a new MenuDialog each time with this activity as IMenuItemSelectListener, so the
     * chosen position comes back through menuSelectedItem; the previous reference is just dropped.
     */
    private void showMenuDialog(ArrayList<String> menus, String title) {


        if (mMenuDialog != null) {
            mMenuDialog = null;
        }
        mMenuDialog = new MenuDialog<String>(context, title, menus, true,
                false, this);
        mMenuDialog.show();

    }

    /**
     * Dismisses only a dialog that is currently showing, then clears the reference.
     */
    private void dismissMenuDialog() {
        if (mMenuDialog != null && mMenuDialog.isShowing()) {
            mMenuDialog.dismiss();
            mMenuDialog = null;
        }
    }

    /**
     * Posts to the app_getDeptSort endpoint and appends each returned dsortname to menus in list
     * order, so a menu position maps back to the same index in typeList.
     */
    private void getDeptSort() {   //获取部门类型
        String getKeJianUrl = MyTools.getSchoolRequestURL(getString(R.string.app_getDeptSort));
        RequestParams params = HttpUtil.getRequestParams();
        HttpUtil.post(getKeJianUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    // The reply is decoded as GBK; an unsupported charset lands in the catch
                    // below.
                    String responseJson = new String(responseBody, "gbk");
                    SchoolTypeEntityOne classListBean = JSON.parseObject(responseJson, SchoolTypeEntityOne.class);
                    String msg = classListBean.getMsg();
                    if (msg.equals("1")) {
                        typeList = classListBean.getList();
                        // Menu items are added only for a non-null, non-empty list.
                        if (typeList != null && typeList.size() > 0 && !typeList.equals("[]")) {
                            for (int i = 0; i < typeList.size(); i++) {
                                menus.add(typeList.get(i).getDsortname());
                            }
                        }
                    } else if (msg.equals("0")) {
                        T.showShort(context, "获取类型异常");
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    T.showShort(context, "转码异常" + e);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable e) {

            }
        });
    }

    /**
     * Fetches the units of the chosen type, sent as dsortid, and rebuilds nameMenus from each
     * deptname so menu positions line up with nameList.
     */
    private void getDeptName(String id) {   //获取部门名称
        RequestParams params = HttpUtil.getRequestParams();
        String getKeJianUrl = MyTools.getSchoolRequestURL(getString(R.string.app_getDept));
        params.put("dsortid", id);
        HttpUtil.get(getKeJianUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String responseJson = new String(responseBody, "gbk");
                    SchoolTypeEntityOne classListBean = JSON.parseObject(responseJson, SchoolTypeEntityOne.class);
                    String msg = classListBean.getMsg();
                    if (msg.equals("1")) {
                        nameList = classListBean.getList();
                        if (nameList != null && nameList.size() > 0 && !nameList.equals("[]")) {
                            nameMenus = new ArrayList<>();
                            for (int i = 0; i < nameList.size(); i++) {
                                nameMenus.add(nameList.get(i).getDeptname());
                            }
                        }
                    } else if (msg.equals("0")) {
                        T.showShort(context, "获取单位名称失败");
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    T.showShort(context, "转码异常" + e);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable e) {

            }
        });
    }


    /**
     * GET-based login: shows the loading dialog, checks user name and then password, sends both as
     * request params and handles the msg codes the same way getGzList does.
     */
    private void send() {
        progressDialog.show();
        RequestParams params = HttpUtil.getRequestParams();
        // Request parameters use GBK content encoding.
        params.setContentEncoding("gbk");

        String getKeJianUrl = MyTools.getSchoolRequestURL(getString(R.string.schoolLogin));
        String username = login_Username.getText().toString();
        String pwd = login_Pwd.getText().toString();

        // Blank or whitespace-only input stops before any request; the user name is checked first,
        // so when both are blank only its message appears.
        if (username == null || StringUtils.isBlank(username)) {
            T.showShort(context, "请输入用户名");
            return;
        } else {
            params.put("username", username);
        }

        if (pwd == null || StringUtils.isBlank(pwd)) {
            T.showShort(context, "请输入密码");
            return;
        } else {
            params.put("password", pwd);
        }
        HttpUtil.get(getKeJianUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                String responseJson = new String(responseBody);
                SchoolUserEntityOne res = JSON.parseObject(responseJson, SchoolUserEntityOne.class);
                String msg = res.getMsg();
                // msg codes: 1 success, -1 wrong user name or password, -2 empty user name, -3
                // empty password, 0 other error; any other value falls through with no action.
                if (msg.equals("1")) {
                    SchoolUserEntityOne.AppUser user = res.getList();
                    // The whole reply is parsed again as a JSONObject and stored, so getUser_2 in
                    // SchoolJyfcActivity can later rebuild a SchoolUserEntityOne from it.
                    JSONObject userInfo = JSON.parseObject(responseJson);
                    SPUtils.put(context, "schoolLoginUser", userInfo);
                    Intent intent = new Intent(SchoolLoginActivity.this, SchoolUserActivity.class);
                    // The AppUser goes to SchoolUserActivity as the data extra.
                    intent.putExtra("data", user);
                    startActivity(intent);
                    T.showShort(context, "登录成功");
                    // finish removes the login screen, so Back from SchoolUserActivity does not
                    // come back here.
                    finish();
                    progressDialog.dismiss();
                } else if (msg.equals("-1")) {   //错误问题
                    progressDialog.dismiss();
                    T.showShort(context, "用户名或者密码错误");
                } else if (msg.equals("-2")) {    //姓名为空
                    progressDialog.dismiss();
                    T.showShort(context, "用户名为空");
                } else if (msg.equals("-3")) {    //密码为空
                    progressDialog.dismiss();
                    T.showShort(context, "密码为空");
                } else if (msg.equals("0")) {   //其他错误
                    progressDialog.dismiss();
                    T.showShort(context, "异常错误");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable e) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Login path used by the button: checks both fields, URL-encodes them as UTF-8 and appends
     * them to the URL as a query string on a POST with 20-second connect and read timeouts.
     */
    private void getGzList() {

        String getKeJianUrl = MyTools.getSchoolRequestURL(getString(R.string.schoolLogin));
        String username = login_Username.getText().toString();
        String pwd = login_Pwd.getText().toString();

        if (username == null || StringUtils.isBlank(username)) {
            T.showShort(context, "请输入用户名");
            return;
        }

        if (pwd == null || StringUtils.isBlank(pwd)) {
            T.showShort(context, "请输入密码");
            return;
        }
        String data;
        try {
            // For example, user name "a b" and password "x&y" give password=x%26y&username=a+b, so
            // spaces and ampersands cannot break the query.
            data = "password=" + URLEncoder.encode(pwd, "UTF-8") + "&username=" + URLEncoder.encode(username, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        // The log line holds only the base URL followed by a question mark.
        Log.e("url", "url" + getKeJianUrl + "?");
        OkHttpUtils
                .post()
                .url(getKeJianUrl + "?" + data)
                .build()
                .connTimeOut(20000) //设置连接时长
                .readTimeOut(20000) //设置读取时长
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(String response) {

                        String responseJson = new String(response);
                        SchoolUserEntityOne res = JSON.parseObject(responseJson, SchoolUserEntityOne.class);
                        String msg = res.getMsg();
                        if (msg.equals("1")) { //登录成功
                            SchoolUserEntityOne.AppUser user = res.getList();
                            JSONObject userInfo = JSON.parseObject(responseJson);
                            SPUtils.put(context, "schoolLoginUser", userInfo);
                            Intent intent = new Intent(SchoolLoginActivity.this, SchoolUserActivity.class);
                            intent.putExtra("data", user);
                            startActivity(intent);
                            T.showShort(context, "登录成功");
                            MC.umengEventSchool(SchoolLoginActivity.this, "lesson_login", "领导学苑登录", username, "", "", "", "", "", "", "", "");
                            finish();
                            progressDialog.dismiss();
                        } else if (msg.equals("-1")) {   //错误问题
                            progressDialog.dismiss();
                            T.showShort(context, "用户名或者密码错误");
                        } else if (msg.equals("-2")) {    //姓名为空
                            progressDialog.dismiss();
                            T.showShort(context, "用户名为空");
                        } else if (msg.equals("-3")) {    //密码为空
                            progressDialog.dismiss();
                            T.showShort(context, "密码为空");
                        } else if (msg.equals("0")) {   //其他错误
                            progressDialog.dismiss();
                            T.showShort(context, "异常错误");
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastTools.showShort(SchoolLoginActivity.this, "服务器通信失败,请稍候再试");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }

    /**
     * Dispatches by view id for the back area, the type row, the unit row and the login button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_blck:    // 返回
                finish();
                break;
            case R.id.rl_type:    // 类型
                type = 0;
                showMenuDialog(menus, "类型选择");
                break;
            case R.id.rl_name:    // 部门
                // A type has to be picked first: typeId is set only in menuSelectedItem, and
                // nameMenus only after getDeptName succeeds.
                if (typeId == null && StringUtils.isBlank(typeId)) {
                    T.showShort(context, "请先选择类型");
                    return;
                }
                type = 1;
                showMenuDialog(nameMenus, "单位名称");
                break;
            case R.id.login_btnLogin:   // 登录
                getGzList();
                break;

        }
    }

    /**
     * Maps the dialog position back to the list chosen by type. A type pick stores its name and
     * id, shows the name and starts getDeptName; a unit pick stores deptID and shows the unit
     * name. For example, picking the third type gives position 2, so typeList.get(2) supplies the
     * dsortid for the unit request.
     */
    @Override
    public void menuSelectedItem(int position) {
        if (type == 0) {
            typeNmae = typeList.get(position).getDsortname();
            typeId = typeList.get(position).getDsortid();
            login_tepy.setText(typeList.get(position).getDsortname());
            getDeptName(typeId);

        } else if (type == 1) {
            deptID = nameList.get(position).getDeptid();
            login_name.setText(nameList.get(position).getDeptname());

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key is consumed so it does nothing here; every other key gets the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
