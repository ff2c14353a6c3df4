/*
 * Edits which columns of a single channel the user follows; the channel id comes from the intent
 * extra "id". initNewList POSTs the user id and channel id to getColumnById through OkHttpUtils.
 * It splits the returned SubscribeBean list on attention "1" and shows the subscribed and
 * unsubscribed groups through ColumnAdapter1. The subscribed column ids are joined into the public
 * static columnsString. On back with a stored login, onBackPressed rebuilds the id list from
 * columnsString and saveColumn posts it to saveColumns. A result of "0" writes the returned
 * columns and channels into the stored user, and the activity finishes when the reply or an error
 * arrives. The login flow matches the other activity: Login is opened with code 7, and result code
 * 7 restarts the fetch.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.ColumnAdapter;
import com.solsalia.precom.adapter.ColumnAdapter1;
import com.solsalia.precom.bean.ColumnEditResultBean;
import com.solsalia.precom.bean.SubscribeBean;
import com.solsalia.precom.entity.ColumnItem;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;

public class ColumnEditdingyueActivity extends BaseActivity {
    public static String TAG = "ColumnEditActivity";
    private List<ColumnItem> columnList = new ArrayList<ColumnItem>();
    private Context context;
    private ListView listView;
    private ColumnAdapter adapter;

    private File cacheDir;
    private TextView tv_text;
    private SharedPreferences sharedPreferences;
    private String citycode;
    private String cityName;
    private Userinfo customer;
    private String tempStr;
    private String columnStr;
    /**
     * Both lists are rebuilt as new lists in every response of initNewList.
     */
    List<SubscribeBean> SubscribeList = new ArrayList<>();
    List<SubscribeBean> UnSubscribeList = new ArrayList<>();

    /**
     * Static, so the value is shared by every instance and outlives this activity. Because the
     * field is public, code in other classes can read or change it.
     */
    public static String columnsString = "";
    public static String uncolumnsString = "";

    /**
     * getStringExtra returns null when the extra is missing, and string concatenation would then
     * send the text "null" as channelid.
     */
    public String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_edit);

        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        // The response appends to columnsString. Without this reset, ids left from an earlier
        // instance would be kept.
        columnsString = "";
        TabColor(MC.titleColor);
        context = this;
        cacheDir = getCacheDir();
        getUser_2();
        initView();
    }


    private void TabColor(int color) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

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
        win.setAttributes(winParams);
    }

    private void getUser_2() {
        sharedPreferences = SPUtils
                .get(context);
        String userInfo = sharedPreferences.getString("loginUser", "");
        // 判断是否已经有用户登录
        if (StringUtils.isNotBlank(userInfo)) {
            Userinfo userinfo = JSON.parseObject(userInfo,
                    Userinfo.class);
            this.customer = userinfo;
            // 如果登录了 获取这个用户个人的 频道信息 去网络
            initNewList(userinfo);
        } else {
            // 没有 跳转登录
            Intent intent = new Intent(context, Login.class);
            startActivityForResult(intent, 7);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
        citycode = sharedPreferences.getString("code", "");
        cityName = sharedPreferences.getString("cityname", "");
    }

    /**
     * 请求该频道下的栏目列表，按是否已订阅分组
     *
     * @param userinfo
     */
    private void initNewList(final Userinfo userinfo) {
        HttpUtil.getRequestParams();
        sharedPreferences = SPUtils.get(context);
        citycode = sharedPreferences.getString("code", "");
        String url = MyTools.getRequestURL(getString(R.string.getColumnById));

        // All parameters travel in the query string of the POST URL. The citycode value is the
        // fixed text in this string, not the code read above.
        String params1 = "userid=" + userinfo.getId() + "&channelid=" + id + "&citycode=0431";
        Log.e("url", "url" + url + "?" + params1);

        OkHttpUtils
                .post()
                .url(url + "?" + params1)
                .build()
                .connTimeOut(20000l)
                .readTimeOut(20000l)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(String response) {
                        SubscribeList = new ArrayList<>();
                        UnSubscribeList = new ArrayList<>();
                        String data = new String(response);
                        ArrayList<List<SubscribeBean>> list = new ArrayList<>();
                        List<SubscribeBean> subscribeBeans = JSONObject.parseArray(data, SubscribeBean.class);
                        for (int i = 0; i < subscribeBeans.size(); i++) {
                            // Only attention "1" counts as subscribed. Any other value puts the
                            // bean in the unsubscribed group.
                            if (subscribeBeans.get(i).getAttention().equals("1")) {
                                SubscribeList.add(subscribeBeans.get(i));
                            } else {
                                UnSubscribeList.add(subscribeBeans.get(i));
                            }
                        }
                        // 已订阅栏目的 id 以逗号拼接
                        for (int i = 0; i < SubscribeList.size(); i++) {
                            if (i == SubscribeList.size() - 1) {
                                columnsString = columnsString + SubscribeList.get(i).getColumnid();
                            } else {
                                columnsString = columnsString + SubscribeList.get(i).getColumnid() + ",";
                            }
                        }

                        // Index 0 holds the subscribed group and index 1 the unsubscribed one. The
                        // local adapter shadows the field, which stays null.
                        list.add(SubscribeList);
                        list.add(UnSubscribeList);
                        ColumnAdapter1 adapter = new ColumnAdapter1(context, list);

                        listView.setAdapter(adapter);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // On error only a message is shown and the list keeps no adapter.
                        ToastTools.showShort(ColumnEditdingyueActivity.this, "网络错误,请稍候再试");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();

                    }
                });
    }

    /**
     * The id parameter shadows the field of the same name. onBackPressed passes the field, so the
     * save targets the channel that was loaded.
     */
    private void saveColumn(String columnids, String id, String s, String s1) {

        HttpUtil.getRequestParams();
        sharedPreferences = SPUtils.get(context);
        citycode = sharedPreferences.getString("code", "");
        String url = MyTools.getRequestURL(getString(R.string.saveColumns));

        String params1 = "userid=" + customer.getId() + "&channelid=" + id + "&columnids=" + columnids;
        Log.e("url", "url" + url + "?" + params1);

        OkHttpUtils
                .post()
                .url(url + "?" + params1)
            .addHeader("ip", MainActivity.loginip)
                .build()
                .connTimeOut(20000l)
                .readTimeOut(20000l)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(String response) {
                        String data = new String(response);
                        // Blank bodies and "[]" skip parsing. Only a result of "0" updates the
                        // stored user.
                        if (StringUtils.isNotBlank(data) && !data.equals("[]")) {
                            ColumnEditResultBean bean = JSON.parseObject(data, ColumnEditResultBean.class);
                            if (bean.getResult().equals("0")) {
                                updateLoginInfo(bean.getColumns(),bean.getChannels());
                            }
                        }
                        // The activity closes on any successful HTTP reply, even an empty one. It
                        // also closes on a network error.
                        finish();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastTools.showShort(ColumnEditdingyueActivity.this, "网络错误,请稍候再试");
                        finish();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });

    }

    /**
     * The same logout-and-relogin step as in ColumnEditActivity: when MyTools reports a login, the
     * session is cleared and Login is opened with code 7.
     */
    private void isLogin() {
        // 退出的时候清除用户文件
        if (MyTools.isLogin(context)) {
            MyTools.logout(context, cacheDir);
            MyApplication.isEsc = true;
            Intent intent = new Intent(context, Login.class);
            startActivityForResult(intent, 7);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        } else {
            com.solsalia.precom.util.T.showShort(context, "您还没有登录喔");
        }
    }

    private void initView() {
        // The title comes from the "text" extra. When that extra is missing, the layout's own text
        // stays.
        Intent intent = getIntent();
        String s = intent.getStringExtra("text");
        tv_text = (TextView) findViewById(R.id.tv_text);
        if (s != null)
            tv_text.setText(s);
        listView = (ListView) findViewById(R.id.column_edit_list);
        listView.setDividerHeight(0);
        listView.setDivider(null);
    }

    /**
     * The new ids are set on customer and the whole object is serialized. It is written back only
     * when "loginUser" already exists.
     */
    private void updateLoginInfo(String columns ,String channels) {
        customer.setColumns(columns);
        customer.setChannels(channels);
        JSONObject object = JSON.parseObject(JSON.toJSONString(customer));
        if (SPUtils
                .contains(context, "loginUser")) {
            SPUtils
                    .remove(context, "loginUser");
            SPUtils
                    .put(context,
                            "loginUser",
                            object);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sharedPreferences = SPUtils
                .get(context);
        String userInfo = sharedPreferences.getString("loginUser", "");
        // 判断是否已经有用户登录
        if (StringUtils.isNotBlank(userInfo)) {
            Userinfo userinfo = JSON.parseObject(userInfo,
                    Userinfo.class);
            this.customer = userinfo;

        }
        citycode = sharedPreferences.getString("code", "");
        cityName = sharedPreferences.getString("cityname", "");


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only resultCode 7 is checked. The "data" extra is parsed as Userinfo and the column list
        // is reloaded.
        if (resultCode == 7) {
            if (data != null) {
                String info = data.getStringExtra("data");
                Userinfo userinfo = JSON.parseObject(info, Userinfo.class);
                this.customer = userinfo;
                // 如果登录了 获取这个用户个人的 频道信息 去网络
                initNewList(userinfo);
                com.solsalia.precom.util.T.showShort(this, "登录成功");
            }

        }
    }

    @Override
    public void onBackPressed() {
        sharedPreferences = SPUtils.get(context);
        String userInfo = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(userInfo)) {
            // Splitting and rejoining on commas rebuilds the same list. "3,7,9" becomes
            // ["3","7","9"] and then "3,7,9" again. An empty columnsString splits to one empty
            // element, giving "".
            String[] unSString = uncolumnsString.split(",");
            String[] SString = columnsString.split(",");
            String idd = "";
            // 拼接要保存的栏目 id
            for (int i = 0; i < SString.length; i++) {
                if (i == SString.length - 1) {
                    idd = idd + SString[i];
                } else {
                    idd = idd + SString[i] + ",";
                }
            }
            saveColumn(idd, id, "", "");

            Intent intent = new Intent(getApplicationContext(), TopNewsActivity.class);
            intent.putExtra("data", tempStr);
            intent.putExtra("column", columnStr);
            // Result code 10 is set here, before finish is called from saveColumn's callback.
            setResult(10, intent);
        } else {
            finish();
        }
        // Without a stored login this method finishes at once. With a login, closing waits for
        // the save response.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
