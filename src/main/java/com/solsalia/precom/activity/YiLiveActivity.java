/*
 * Looks up a live by id and passes it to the Inke plugin. It reads the saved login user from
 * preferences and shows a loading dialog. It then posts liveid, plus userid when someone is signed
 * in, to LiveById and parses the reply as a LiveEntity. An empty body, "[]" or a live without a
 * ykliveid gives a notice; otherwise openLive picks the anchor, viewer or guest entry. The
 * activity finishes after every reply, success or failure.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meelive.ingkee.sdk.plugin.InKeSdkPluginAPI;
import com.meelive.ingkee.sdk.plugin.entity.UserInfo;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 映客直播: loads the live with the "liveid" extra (LiveById) and hands it to the Inke host, whose
 * own screens show it. The anchor of the live opens its broadcaster side; anyone else joins by
 * the live's Inke id, as the signed-in user or as a guest. The screen closes after the hand-off.
 */
public class YiLiveActivity extends BaseActivity {

    /**
     * Stays null when no "loginUser" is saved; null means the request carries no userid and
     * openLive takes the guest path.
     */
    private Userinfo userinfo;
    private Dialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        // Back dismisses only the dialog: nothing cancels the request, so its reply still arrives
        // and finishes the activity.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("正在进入直播间");
        String user = SPUtils.get(this).getString("loginUser", "");
        if (StringUtils.isNotBlank(user)) {
            userinfo = JSON.parseObject(user, Userinfo.class);
        }
        // The id is 0 when the extra is absent, and it is still posted.
        getById(getIntent().getIntExtra("liveid", 0));
    }

    // 获取直播详情
    private void getById(int liveid) {
        progressDialog.show();
        RequestParams params = HttpUtil.getRequestParams();
        params.put("liveid", liveid);
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
        }
        HttpUtil.post(MyTools.getRequestURL(getString(R.string.LiveById)), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                String content = new String(responseBody);
                LiveEntity live = null;
                // An empty JSON array counts as no live, the same as a blank body.
                if (StringUtils.isNotBlank(content) && !content.equals("[]")) {
                    live = JSON.parseObject(content, LiveEntity.class);
                }
                progressDialog.dismiss();
                if (live == null || StringUtils.isBlank(live.getYkliveid())) {
                    T.showShort(YiLiveActivity.this, "直播间不存在");
                } else {
                    openLive(live);
                }
                // Called in every branch, including after openLive, so this screen does not remain
                // behind the live.
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any failed request ends the same way as a missing live: dismiss, notice, finish.
                progressDialog.dismiss();
                T.showShort(YiLiveActivity.this, "请求失败");
                finish();
            }
        });
    }

    /**
     * A guest gets a null user and joins by the Inke id. A signed-in user is sent as a filled
     * UserInfo, and the live's own anchor goes to createLive, which takes no live id.
     */
    private void openLive(LiveEntity live) {
        if (userinfo == null) {
            InKeSdkPluginAPI.start(this, null, live.getYkliveid());
            return;
        }
        UserInfo ui = new UserInfo();
        // The host's sex is the inverse of the app's: app 0 is host 1.
        ui.sex = userinfo.getSex() == 0 ? 1 : 0;
        // The numeric id becomes text; for example, id 42 gives "42".
        ui.uId = userinfo.getId() + "";
        ui.nickname = userinfo.getUsername();
        // The stored head-image path is turned into a full request URL.
        ui.portrait = MyTools.getRequestURL(userinfo.getHeadimg());
        if (userinfo.getId() == live.getUserid()) {//主播本人
            InKeSdkPluginAPI.createLive(this, ui);
        } else {
            InKeSdkPluginAPI.start(this, ui, live.getYkliveid());
        }
    }
}
