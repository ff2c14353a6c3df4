/*
 * Posts text and pictures to a circle. The user id, token and circle id come from the intent
 * extras, and PickedPhotos manages the picture grid. submit() needs non-blank text, adds the
 * pictures to a multipart request and sends it to the addPubInfo address. The server replies with
 * a bare code string, and each code gets its own toast. For code 1202 the session is cleared and
 * Login is opened with request 7. onActivityResult then replaces userID and userSN, so the next
 * submit goes out under the new account while the typed text and pictures are kept.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.PickedPhotos;
import com.solsalia.precom.util.T;

import java.io.FileNotFoundException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 圈子交流: publishes a post (text and up to nine pictures) to the circle "CircleID" as the user
 * "userID" / "userSN" (addPubInfo; the pictures go as "conimg").
 */
public class CirclePubinfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The limit handed to PickedPhotos for the number of pictures that can be chosen.
     */
    private static final int MAX_IMAGES = 9;

    private Context context;
    private EditText content;
    private PickedPhotos photos;
    private Dialog progressDialog = null;
    private int userID;
    private String userSN;
    private int circleID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_pubinfo);
        setNeedBackGesture(true);
        context = this;
        Intent intent = getIntent();
        // If an extra is missing, the ids default to 0 and userSN is null. They are sent to the
        // server as they are.
        userID = intent.getIntExtra("userID", 0);
        userSN = intent.getStringExtra("userSN");
        circleID = intent.getIntExtra("CircleID", 0);

        content = (EditText) findViewById(R.id.et_context);
        ((TextView) findViewById(R.id.tv_text)).setText("发布交流");
        RelativeLayout submit = (RelativeLayout) findViewById(R.id.top_img);
        submit.setOnClickListener(this);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.top_blck);
        back.setOnClickListener(this);

        // The grid shows the chosen pictures. The activity passes its results on to PickedPhotos,
        // and the pictures are later added to the request.
        photos = new PickedPhotos(this, (GridView) findViewById(R.id.noScrollgridview), MAX_IMAGES);

        // Built once and reused for each submit. The back key can dismiss it, but a touch outside
        // cannot.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("正在提交...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login (7) answers with the signed-in user as JSON under "data".
        if (requestCode == 7 && data != null && data.getStringExtra("data") != null) {
            Userinfo user = JSON.parseObject(data.getStringExtra("data"), Userinfo.class);
            if (user != null) {
                userID = user.getId();
                userSN = user.getSn();
            }
        }
        // Every result goes to PickedPhotos, including the login result handled above, with no
        // check of the request code here.
        photos.onActivityResult(requestCode, data);
    }

    private void submit() {
        String con = content.getText().toString().trim();
        // Text that is only whitespace is refused. Pictures without text cannot be posted.
        if (StringUtils.isBlank(con)) {
            T.showShort(context, "您什么都还没说呢");
            return;
        }
        progressDialog.show();
        RequestParams params = HttpUtil.getRequestParams();
        params.put("userid", userID);
        params.put("sn", userSN);
        params.put("circleid", circleID);
        params.put("content", con);
        try {
            // If a picked file can no longer be read, the dialog is taken down and no request is
            // sent.
            photos.putInto(params, "conimg");
        } catch (FileNotFoundException e) {
            progressDialog.dismiss();
            T.showShort(context, "图片读取失败");
            return;
        }
        HttpUtil.post(MyTools.getRequestURL(getString(R.string.addPubInfo)), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                // The whole body is compared with the codes, so a reply with extra whitespace
                // falls through to "发布失败".
                String result = new String(responseBody);
                // "0" means success and closes the screen. Every other branch leaves the screen
                // open so the user can try again.
                if (result.equals("0")) {
                    T.showShort(context, "发布成功");
                    finish();
                } else if (result.equals("1202")) {
                    T.showShort(context, "帐号已在其他设备登录，请重新登录！");
                    // Clears the stored login and the cache and sets the app-wide exit flag, then
                    // asks for a fresh login. The answer arrives in onActivityResult under request
                    // 7.
                    MyTools.logout(context, getCacheDir());
                    MyApplication.isEsc = true;
                    startActivityForResult(new Intent(context, Login.class), 7);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (result.equals("1001")) {
                    T.showShort(context, "帐号不存在！");
                } else if (result.equals("1102")) {
                    T.showShort(context, "帐号已锁定！");
                } else if (result.equals("7001")) {
                    T.showShort(context, "圈子不存在！");
                } else if (result.equals("9999")) {
                    T.showShort(context, "抱歉，您输入的内容包含敏感词汇");
                } else {
                    T.showShort(context, "发布失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network or HTTP error only hides the dialog and shows a toast. The post stays
                // on screen for another try.
                progressDialog.dismiss();
                T.showShort(context, "请求失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_blck:
                finish();
                break;
            case R.id.top_img:
                submit();
                break;
            default:
                break;
        }
    }
}
