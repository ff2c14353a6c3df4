/*
 * Runs the topic-creation form. onCreate wires the views, the progress dialog and the tinted
 * status bar, and taps on back, the cover and submit all go through one listener. Choosing a cover
 * opens the album or the camera through startActivityForResult. onActivityResult decodes the
 * result, scales it down to the cover width and keeps it in bitmap. submit checks login and title,
 * then posts the fields and the optional cover, with a progress dialog held until the server
 * answers.
 */
package com.solsalia.precom.activity.wb;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.wb.bean.SucResultBean;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.PhoneDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.http.Header;

/**
 * 创建问吧话题：标题、话题、内容和一张封面图（相册或拍照）。
 * Same form (layout activity_ask_create) and helpers as AskUpdateActivity, which edits a topic;
 * here the fields start empty and the topic is sent to askcreateTopic. Closes with result 1 once
 * the server answers "0".
 */
public class AskCreateActivity extends AppCompatActivity {

    /**
     * Request codes that tell onActivityResult which picker returned.
     */
    private static final int REQUEST_ALBUM = 100;
    private static final int REQUEST_CAMERA = 200;
    /** The cover is scaled down to at most this width before upload. */
    private static final int COVER_WIDTH = 660;
    /**
     * Fixed name in the external storage root, so each camera shot overwrites the previous one and
     * onActivityResult reads it back from the same path.
     */
    private static final String IMAGE_FILE_NAME = "zhaopian1.jpg";

    EditText etTitle;
    EditText etHt;
    EditText etNr;
    ImageView ivFm;
    Button btTj;
    /**
     * Shown from the request until either callback runs; it cannot be cancelled, so the form is
     * blocked meanwhile.
     */
    private Dialog progressDialog = null;
    /** The chosen cover; stays null when none was picked, and then no "coverimage" is sent. */
    private Bitmap bitmap;

    /**
     * One listener for back, cover and submit, chosen by view id; any other id does nothing.
     */
    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_blck:
                    AskCreateActivity.this.finish();
                    break;
                case R.id.iv_fm:
                    ShowDialog();
                    break;
                case R.id.bt_tj:
                    submit();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_create);
        // These lookups must follow setContentView, or findViewById would return null.
        etTitle = (EditText) findViewById(R.id.et_title);
        etHt = (EditText) findViewById(R.id.et_ht);
        etNr = (EditText) findViewById(R.id.et_nr);
        ivFm = (ImageView) findViewById(R.id.iv_fm);
        btTj = (Button) findViewById(R.id.bt_tj);
        ivFm.setOnClickListener(viewClick);
        btTj.setOnClickListener(viewClick);

        // Built once here and reused for every submit.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(viewClick);
        TextView tvTitle = (TextView) findViewById(R.id.tv_text);
        tvTitle.setText("创建话题");
        // MC.titleColor is passed on as the colour resource for the status-bar tint.
        TabColor(MC.titleColor);
        SetImg.setbuttonColor(this, btTj);
    }

    private void TabColor(int titleColor) {
        // LIGHT_STATUS_BAR asks for dark status-bar icons and LAYOUT_FULLSCREEN lets the layout
        // draw under the bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The translucent flag and the tint apply only from KitKat; older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(titleColor);//通知栏背景颜色
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // are.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void ShowDialog() {
        PhoneDialog.showPhotoDialog(AskCreateActivity.this, "选择封面",
                new int[]{R.drawable.conversation_options_secretfile,
                        R.drawable.conversation_options_camera},
                new String[]{"相册", "拍照"},
                new PhoneDialog.MyDialogItemOnClick() {

                    @Override
                    public void itemSelect(String s) {
                        // Items are matched by their label text, so these strings must equal the
                        // labels passed to the dialog above.
                        if (s.equals("相册")) {
                            Intent in = new Intent(Intent.ACTION_PICK);
                            in.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(in, REQUEST_ALBUM);
                        }
                        if (s.equals("拍照")) {
                            // Same file and provider as AskUpdateActivity's camera step.
                            Intent in2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // From Android 7 a file URI in an intent throws, so the camera gets a
                            // FileProvider content URI; the write grant below lets it write there.
                            in2.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                                    AskCreateActivity.this,
                                    AskUpdateActivity.getFileProviderName(AskCreateActivity.this),
                                    cameraFile()));
                            in2.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            startActivityForResult(in2, REQUEST_CAMERA);
                        }
                    }
                });
    }

    private File cameraFile() {
        return new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns without touching the current cover.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bitmap picked = null;
        if (requestCode == REQUEST_ALBUM) {
            // A picker may return no data or no URI; the user is then told to use the system
            // album.
            Uri uri = data == null ? null : data.getData();
            if (uri == null) {
                T.showShort(this, "请选择系统相册的图片");
                return;
            }
            try {
                InputStream is = getContentResolver().openInputStream(uri);
                picked = BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                // When the file is missing, picked stays null and the failure toast below fires.
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // Reads the file the camera wrote through EXTRA_OUTPUT; the returned intent is not
            // used.
            picked = BitmapFactory.decodeFile(cameraFile().getAbsolutePath());
        } else {
            return;
        }
        if (picked == null) {
            T.showShort(this, "图片读取失败");
            return;
        }
        // Only wider images are scaled, keeping the aspect ratio by multiplying before dividing:
        // 1320x990 becomes 660x495. Narrower images are kept as they are.
        if (picked.getWidth() > COVER_WIDTH) {
            int h = picked.getHeight() * COVER_WIDTH / picked.getWidth();
            picked = Bitmap.createScaledBitmap(picked, COVER_WIDTH, h, true);
        }
        // Replaces any earlier cover, so the last pick wins.
        bitmap = picked;
        ivFm.setImageBitmap(bitmap);
    }

    /**
     * Sends the topic as the same fields AskUpdateActivity sends for an edit (title, content,
     * leavemessage, userid and the cover as a Base64 JPEG), without an id.
     */
    private void submit() {
        // Login is checked at submit time, not on open; a logged-out user is sent to Login and the
        // form keeps what was typed.
        Userinfo user = AskUpdateActivity.getLoginCustomer(this);
        if (user == null) {
            startActivity(new Intent(this, Login.class));
            return;
        }
        String title = etTitle.getText().toString().trim();
        // Only the title is required; topic and content may be empty and are sent untrimmed.
        if (title.equals("")) {
            T.showShort(this, "请输入标题");
            return;
        }
        RequestParams params = HttpUtil.getRequestParams();
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 100 keeps full JPEG quality; the width limit from onActivityResult is what
            // bounds the upload size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // Base64.DEFAULT wraps the output in lines of 76 characters, and those line breaks are
            // part of the value sent.
            params.put("coverimage", new String(Base64.encode(out.toByteArray(), Base64.DEFAULT)));
        }
        params.put("title", title);
        params.put("content", etHt.getText().toString());
        params.put("leavemessage", etNr.getText().toString());
        params.put("userid", user.getId());
        // Shown only after validation has passed, so the early returns never leave it open.
        progressDialog.show();
        String url = MyTools.getRequestURL(getString(R.string.askcreateTopic));
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                // The body is parsed as JSON with a result field; only the string "0" counts as
                // success.
                SucResultBean bean = JSON.parseObject(new String(responseBody), SucResultBean.class);
                if (bean != null && "0".equals(bean.getResult())) {
                    T.showShort(AskCreateActivity.this, "提交成功");
                    // Result code 1 with an empty intent tells the caller that a topic was
                    // created.
                    AskCreateActivity.this.setResult(1, new Intent());
                    AskCreateActivity.this.finish();
                } else {
                    T.showShort(AskCreateActivity.this, "提交失败，请稍候重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                // Shown for every transport failure or error status, not only for timeouts.
                T.showShort(AskCreateActivity.this, "网络超时，请稍候重试");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the call in onPause so the analytics library can track the time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
