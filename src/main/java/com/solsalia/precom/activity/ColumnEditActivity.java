/*
 * Lets a logged-in user review and change the columns they subscribe to across all channels. At
 * start the stored "loginUser" JSON is read through SPUtils. If it is present, initNewList sends
 * two chained POSTs to the same getChannelsAndColumns URL. The first returns every channel into
 * data, and the second, sent with the user's channels and columns, returns the user's
 * subscriptions into userData. initAdapter then merges the two lists into a ColumnAdapter. Without
 * a login, Login is opened with code 7, and a result code of 7 restarts the fetch. On back,
 * saveChannel posts the adapter's selection to /app/user/updateUser, and the same ids are returned
 * to the caller with result code 10.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.ColumnAdapter;
import com.solsalia.precom.entity.ChannelItem;
import com.solsalia.precom.entity.ColumnItem;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class ColumnEditActivity extends BaseActivity {
    public static String TAG = "ColumnEditActivity";
    /**
     * Every channel with its columns, from the first request. initAdapter removes the columns the
     * user already has and inserts an extra entry at index 0.
     */
    private List<ChannelItem> data;
    /**
     * Channels that hold only the user's subscribed columns, from the second request.
     */
    private List<ChannelItem> userData;
    /**
     * Subscribed columns gathered by initAdapter. The same list object becomes the columns of
     * data's first entry and is also handed to the adapter.
     */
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
    /**
     * tempStr and columnStr hold the selection read from the adapter in saveChannel. They keep
     * their earlier value, null at first, when no adapter has been set.
     */
    private String tempStr;
    private String columnStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_edit);

        TabColor(MC.titleColor);
        context = this;
        cacheDir = getCacheDir();
        // getUser_2 runs before initView. listView is only used in initAdapter, which is reached
        // from the asynchronous response handlers.
        getUser_2();
        initView();
    }


    private void TabColor(int color) {
        // The fullscreen-layout and light-status-bar flags are set on every API level.
        // Translucency and tinting are added only from KitKat on.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // 使用颜色资源
            tintManager.setStatusBarTintResource(color);
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets just the translucent-status bit and AND-NOT clears just that bit, so the
        // window's other flags are kept.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Reads the stored login and starts the channel fetch, or opens Login when nothing is stored.
     * The city code and name are read in both cases.
     */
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
            // Request code 7. onActivityResult tests only the result code, which must also be 7.
            startActivityForResult(intent, 7);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
        citycode = sharedPreferences.getString("code", "");
        cityName = sharedPreferences.getString("cityname", "");
    }

    /**
     * 获取频道之后去请求 请求用户自己订阅的频道列表
     *
     * @param userinfo
     */
    private void initNewList(final Userinfo userinfo) {
        RequestParams params = HttpUtil.getRequestParams();
        sharedPreferences = SPUtils.get(context);
        citycode = sharedPreferences.getString("code", "");
        String url = MyTools.getRequestURL(getString(R.string.getChannelsAndColumns));
        // An empty stored code leaves the citycode parameter out of the request.
        if (citycode != null && StringUtils.isNotBlank(citycode)) {
            params.put("citycode", citycode);
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            //post方法中：params：封装要传递的参数           当前的requestHandler进行回调
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset.
                String data_string = new String(bytes);
                // A body of exactly "1202" skips parsing and goes to isLogin, so data keeps its
                // earlier value.
                if (data_string.equals("1202")) {//已经在其他设备登录过了
                    T.showShort(context,
                            "帐号已在其他设备登录，请重新登录！");
                    isLogin();

                } else {
                    data = JSON.parseArray(data_string,
                            ChannelItem.class);
                    RequestParams params1 = HttpUtil.getRequestParams();
                    sharedPreferences = SPUtils.get(context);
                    citycode = sharedPreferences.getString("code", "");
                    String url1 = MyTools.getRequestURL(getString(R.string.getChannelsAndColumns));
                    String channels = userinfo.getChannels();
                    String columns = userinfo.getColumns();
                    // A missing columns value, or the literal text "null", is sent as an empty
                    // string. channels is sent as it is.
                    if (columns == null || columns.equals("null")) {
                        columns = "";
                    }
                    params1.put("channels", channels);
                    params1.put("columns", columns);
                    if (citycode != null && StringUtils.isNotBlank(citycode)) {
                        params1.put("citycode", citycode);
                    }


                    // The second request starts only after the first has succeeded and set data,
                    // because initAdapter needs both data and userData.
                    HttpUtil.post(url1, params1, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            String data_string = new String(bytes);

                            if (data_string.equals("1202")) {//已经在其他设备登录过了
                                T.showShort(context,
                                        "帐号已在其他设备登录，请重新登录！");
                                isLogin();

                            } else {
                                userData = JSON.parseArray(data_string,
                                        ChannelItem.class);
                                initAdapter();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            // A failure in either request only shows a message. No adapter is set,
                            // so saveChannel finds adapter null.
                            T.showShort(getApplicationContext(), "获取用户列表失败");
                        }
                    });
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(getApplicationContext(), "获取用户列表失败");
            }
        });
    }


    /**
     * If MyTools reports a login, the session is logged out using the cache directory,
     * MyApplication.isEsc is set and Login is reopened with code 7. Otherwise only a message is
     * shown.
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
            T.showShort(context, "您还没有登录喔");
        }
    }

    private void initView() {
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text.setText("频道编辑");
        listView = (ListView) findViewById(R.id.column_edit_list);
        listView.setDividerHeight(0);
        listView.setDivider(null);
    }

    /**
     * 合并用户已订阅的栏目与全部频道的栏目，并设置适配器
     */
    private void initAdapter() {

        // The merge only runs when the first channel has an id. With an empty or missing list from
        // the server the adapter is never set.
        if (data != null && !data.isEmpty() && data.get(0).getId() != null) {
            // First pass: each column of the user's channels is stamped with that channel's id,
            // marked selected and appended to columnList. The loop variable shadows the userData
            // field. A channel is skipped when its column list is empty or its first column has no
            // id.
            for (ChannelItem userData : userData) {
                if (userData.getColumns().size() != 0 && userData.getColumns().get(0).getColumnid() != null) {
                    for (int i = 0; i < userData.getColumns().size(); i++) {
                        ColumnItem tmp = userData.getColumns().get(i);
                        tmp.setChannelid(String.valueOf(userData.getId()));
                        tmp.setSelected(true);
                        columnList.add(tmp);
                    }
                }
            }

            // Second pass: every column in data is stamped with its channel id. A column whose id
            // already sits in columnList gives its channel id to the user's copy and is then
            // removed from the channel. For example, if the user has column 5 and channel A holds
            // 4, 5 and 6, A keeps 4 and 6 unselected and the column 5 in columnList carries A's
            // id.
            for (ChannelItem channelItem : data) {
                if (channelItem.getColumns().size() != 0 && channelItem.getColumns().get(0).getColumnid() != null) {
                    Iterator<ColumnItem> iterator = channelItem.getColumns().iterator();
                    while (iterator.hasNext()) {
                        ColumnItem columnItem = iterator.next();
                        columnItem.setChannelid(String.valueOf(channelItem.getId()));
                        for (ColumnItem columnItem2 : columnList) {
                            if (columnItem2.getColumnid().equals(columnItem.getColumnid())) {
                                columnItem2.setChannelid(String.valueOf(channelItem.getId()));
                                // Removing through the iterator keeps the while loop valid.
                                // Removing through the list itself would throw
                                // ConcurrentModificationException.
                                iterator.remove();
                                break;
                            }
                        }
                        // This also runs for a column just removed, but it only changes that
                        // detached object and not columnList's copy.
                        columnItem.setSelected(false);
                    }
                }
            }


            // A ChannelItem carrying only the subscribed columns goes to index 0, so those columns
            // come before every real channel in data.
            ChannelItem user = new ChannelItem();
            user.setColumns(columnList);
            data.add(0, user);
            adapter = new ColumnAdapter(context, data, columnList);
            listView.setAdapter(adapter);
        }

    }

    /***
     * 保存频道
     */
    private void saveChannel() {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL("/app/user/updateUser");
        if (adapter != null) {
            // The selection is read from the adapter at save time, so it reflects the user's
            // edits.
            tempStr = adapter.getChannelId();
            columnStr = adapter.getColumnId();
        }

        // customer must be set. onBackPressed calls this only when a stored login exists, and
        // onResume loads customer from that login.
        String sn = customer.getSn();

        params.put("userid", customer.getId());
        params.put("sn", sn);
        params.put("channels", tempStr);
        params.put("columns", columnStr);

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String data = new String(bytes);
                // Blank bodies and "[]" are ignored. "1001" leads to isLogin, and any other body
                // is treated as the updated user JSON.
                if (StringUtils.isNotBlank(data) && !data.equals("[]")) {

                    if (data.equals("1001")) {
                        isLogin();
                    } else {
                        updateLoginInfo(data);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }


        });
    }

    /**
     * The stored "loginUser" is replaced only when that key already exists. Otherwise nothing is
     * written.
     */
    private void updateLoginInfo(String data) {
        JSONObject object = JSON.parseObject(data);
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

    /**
     * customer is replaced only when a stored login exists. Otherwise it keeps its earlier value.
     */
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

        // Only resultCode is checked, so any child that returns 7 with an intent restarts the
        // fetch. The "data" extra is parsed as Userinfo JSON.
        if (resultCode == 7) {
            if (data != null) {
                String info = data.getStringExtra("data");
                Userinfo userinfo = JSON.parseObject(info, Userinfo.class);
                this.customer = userinfo;
                // 如果登录了 获取这个用户个人的 频道信息 去网络
                initNewList(userinfo);
                T.showShort(this, "登录成功");
            }

        }
    }

    @Override
    public void onBackPressed() {
        // saveChannel runs asynchronously, but tempStr and columnStr are set synchronously inside
        // it, so the result intent carries the current selection before any reply arrives.
        sharedPreferences = SPUtils.get(context);
        String userInfo = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(userInfo)) {
            saveChannel();
            // The TopNewsActivity component only labels the intent. setResult hands the extras and
            // code 10 back to whichever activity started this one.
            Intent intent = new Intent(getApplicationContext(), TopNewsActivity.class);
            intent.putExtra("data", tempStr);
            intent.putExtra("column", columnStr);
            setResult(10, intent);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
        // The slide-back animation is applied both with and without a stored login.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
