/*
 * Lists the training classes of the signed-in user. onCreate sets up the list with an empty
 * adapter, reads the user id saved at login, and asks the MyClass service for the classes, passing
 * the user id and command(). onSuccess fills the adapter, or shows a toast built from title() when
 * there is nothing to show. layoutId, command and title are the points a subclass overrides to
 * show a different list with the same rows. A tapped row is handed whole to
 * SchoolfbDetailActivity.
 */
package com.solsalia.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.school.adapter.SchoolfbAdapter;
import com.solsalia.school.entity.SchoolUserEntityOne;
import com.solsalia.school.entity.SchoolfbBean;
import com.solsalia.school.entity.SchoolfbListBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 分班信息: the training classes the signed-in user is placed in (MyClass, command "start");
 * tapping one opens SchoolfbDetailActivity with it as "shb".
 */
public class SchoolfbActivity extends Activity {
    // bound by SchoolfbActivity_ViewBinding
    ImageView ivBlack;
    ListView lvFb;

    private String userid = "";
    private SchoolfbAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from layoutId() so a subclass can supply its own. It must be set before
        // ButterKnife.bind, which looks up the views in it.
        setContentView(layoutId());
        // 布局延伸到状态栏下,状态栏使用深色图标
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ButterKnife.bind(this);
        // The adapter is attached before the request starts, because onSuccess only swaps data
        // into it.
        adapter = new SchoolfbAdapter(this, new ArrayList<SchoolfbBean>());
        lvFb.setAdapter(adapter);
        lvFb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SchoolfbActivity.this, SchoolfbDetailActivity.class);
                // The class goes into the Intent as an extra, so SchoolfbBean has to be something
                // an Intent can carry.
                intent.putExtra("shb", adapter.getItem(position));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // The user id is read before the request is built; if no login is saved, the request
        // carries an empty userId.
        getUser_2();
        getClassList();
    }

    protected int layoutId() {
        return R.layout.activity_school_fb;
    }

    protected String command() {
        return "start";
    }

    protected String title() {
        return "分班信息";
    }

    /**
     * Reads the login stored under "schoolLoginUser"; without one userid stays "".
     */
    private void getUser_2() {
        SharedPreferences sharedPreferences = SPUtils.get(this);
        String student = sharedPreferences.getString("schoolLoginUser", "");
        if (StringUtils.isNotBlank(student)) {
            SchoolUserEntityOne userInfo = JSON.parseObject(student, SchoolUserEntityOne.class);
            // The saved login is a JSON object whose list member holds the user; its userId is
            // what MyClass is asked about.
            userid = userInfo.getList().getUserId();
        }
    }

    private void getClassList() {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getSchoolRequestURL(getString(R.string.MyClass));
        params.put("userId", userid);
        params.put("command", command());
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                SchoolfbListBean bean = JSON.parseObject(new String(responseBody), SchoolfbListBean.class);
                String msg = bean.getMsg();
                // msg "1" means the call succeeded; the list may still be null or empty, and that
                // gets the 暂无 toast instead of touching the adapter. msg "0" gets the failure
                // toast, and any other msg value shows nothing.
                if ("1".equals(msg)) {
                    List<SchoolfbBean> list = bean.getList();
                    if (list != null && list.size() > 0) {
                        adapter.setData(list);
                    } else {
                        ToastTools.showShort(SchoolfbActivity.this, "暂无" + title());
                    }
                } else if ("0".equals(msg)) {
                    ToastTools.showShort(SchoolfbActivity.this, "获取" + title() + "失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport failures and error status codes both end here with one generic
                // message.
                ToastTools.showShort(SchoolfbActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng analytics agent is told when this page is shown and when it is hidden; each
        // onResume call is paired with the onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The back arrow, iv_black, closes the screen; the click is routed here from outside this
     * class.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_black:
                finish();
                break;
        }
    }
}
