/*
 * Gathers a tip-off and posts it through HttpUtil as the signed-in user. The stored login is
 * re-read into userinfo on every resume, and submit checks it before anything else. Submit then
 * trims and requires both text fields, shows the progress dialog, and builds the request from the
 * user fields, the texts, the optional address and the photos held by PickedPhotos. The server
 * answers with a bare code string, and each known code maps to its own message. "0" closes the
 * screen, and "1202" drops the session and reopens Login. The place picked in LbsActivity comes
 * back through onActivityResult and stays in address until submit.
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
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;

import java.io.FileNotFoundException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 发布爆料: a tip-off with title, text, up to nine pictures ("titleimg") and, picked from the
 * nearby places (LbsActivity), an address; posted to addBlog as the signed-in user. Without a
 * login the submit opens Login first.
 */
public class TipoffActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Upper limit handed to PickedPhotos, which enforces it in the picture grid.
     */
    private static final int MAX_IMAGES = 9;
    /**
     * Request code for Login. Its answer is not read in onActivityResult; the new login is picked
     * up by onResume, which runs after the Login screen closes.
     */
    private static final int LOGIN = 7;
    /**
     * Compared against the resultCode, not the requestCode, in onActivityResult, so LbsActivity
     * has to finish with resultCode 11 for the place to be taken.
     */
    private static final int PICK_PLACE = 11;

    private Context context;
    private EditText etTitle, etContent;
    private TextView tvLocation;
    private PickedPhotos photos;
    /**
     * Null until a place is picked; submit sends it only when not blank, so a tip-off without a
     * place has no "address" field at all.
     */
    private String address;
    /**
     * Null for a guest. It is refreshed on each resume and cleared on a 1202 answer, so no later
     * submit reuses the rejected account.
     */
    private Userinfo userinfo;
    private Dialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tipoff);
        setNeedBackGesture(true);
        context = this;

        ((TextView) findViewById(R.id.tv_text)).setText("我要爆料");
        ((TextView) findViewById(R.id.tv_fabu)).setText("发布");
        RelativeLayout submit = (RelativeLayout) findViewById(R.id.top_img);
        submit.setOnClickListener(this);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.top_blck);
        back.setOnClickListener(this);
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_context);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvLocation.setOnClickListener(this);

        // PickedPhotos owns the grid and the chosen pictures, and gets the first look at every
        // activity result.
        photos = new PickedPhotos(this, (GridView) findViewById(R.id.noScrollgridview), MAX_IMAGES);

        // Built once and reused for every submit. Back can cancel it, but a touch outside cannot;
        // every path after show() dismisses it.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("正在提交...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login made meanwhile (here or elsewhere) is used by the next submit.
        String user = SPUtils.get(context).getString("loginUser", "");
        userinfo = StringUtils.isNotBlank(user) ? JSON.parseObject(user, Userinfo.class) : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent, such as a cancelled picker, changes neither the photos nor
        // the place.
        if (data == null) {
            return;
        }
        // PickedPhotos returns true for the results it consumes; only the rest reach the place
        // check.
        if (photos.onActivityResult(requestCode, data)) {
            return;
        }
        if (resultCode == PICK_PLACE) {
            address = data.getStringExtra("address");
            tvLocation.setText(address);
        }
    }

    private void submit() {
        if (userinfo == null) {
            T.showShort(context, "您还没有登录喔");
            startActivityForResult(new Intent(context, Login.class), LOGIN);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return;
        }
        // Both texts are trimmed, so a field of only spaces counts as empty and is refused by the
        // checks below.
        String title = etTitle.getText().toString().trim();
        String con = etContent.getText().toString().trim();
        if (StringUtils.isBlank(title)) {
            T.showShort(context, "爆料标题不能为空");
            return;
        }
        if (StringUtils.isBlank(con)) {
            T.showShort(context, "爆料内容不能为空");
            return;
        }
        // Shown before the request is built, so the picture-read failure below has to dismiss it
        // itself.
        progressDialog.show();
        RequestParams params = HttpUtil.getRequestParams();
        params.put("userid", userinfo.getId());
        params.put("sn", userinfo.getSn());
        params.put("title", title);
        params.put("content", con);
        if (StringUtils.isNotBlank(address)) {
            params.put("address", address);
        }
        try {
            // Adds every picked picture under the one key "titleimg". If a file cannot be opened,
            // the dialog is closed and nothing is posted, leaving the form as typed for another
            // try.
            photos.putInto(params, "titleimg");
        } catch (FileNotFoundException e) {
            progressDialog.dismiss();
            T.showShort(context, "图片读取失败");
            return;
        }
        HttpUtil.post(MyTools.getRequestURL(getString(R.string.addBlog)), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                // Compared as an exact string, so a code with surrounding whitespace, e.g. "0\n",
                // falls through to the generic failure message.
                String result = new String(responseBody);
                if (result.equals("0")) {
                    T.showShort(context, "爆料已提交");
                    finish();
                } else if (result.equals("1202")) {
                    T.showShort(context, "帐号已在其他设备登录，请重新登录！");
                    // Clears the stored login and marks the app state before Login opens. onResume
                    // then reads the new login, or null, when the user returns.
                    MyTools.logout(context, getCacheDir());
                    MyApplication.isEsc = true;
                    userinfo = null;
                    startActivityForResult(new Intent(context, Login.class), LOGIN);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (result.equals("1001")) {
                    T.showShort(context, "帐号不存在！");
                } else if (result.equals("1102")) {
                    T.showShort(context, "帐号已锁定！");
                } else if (result.equals("9999")) {
                    T.showShort(context, "抱歉，您输入的内容包含敏感词汇");
                } else {
                    T.showShort(context, "发布失败");
                }
            }

            // A transport failure only closes the dialog and shows a message; the typed title,
            // text, pictures and place stay for a retry.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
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
            case R.id.tv_location:
                // Waits for LbsActivity's answer, which onActivityResult accepts only with
                // resultCode PICK_PLACE.
                startActivityForResult(new Intent(context, LbsActivity.class), PICK_PLACE);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            default:
                break;
        }
    }
}
