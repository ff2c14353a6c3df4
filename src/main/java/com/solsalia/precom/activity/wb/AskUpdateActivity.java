/*
 * Lets a user edit an existing topic: onCreate loads its title, content, message and cover from
 * the server by the "topicid" extra, and the bottom button posts the edited fields back. Tapping
 * the cover opens a two-item picker. The gallery result (request 100) and the camera result
 * (request 200) are both sent to a crop activity (request 6). The crop's output file, held in
 * mCutUri, becomes the bitmap that submit compresses and Base64-encodes as "coverimage". A
 * successful save returns result code 1 to the caller and finishes, and a non-cancelable progress
 * dialog covers both network calls.
 */
package com.solsalia.precom.activity.wb;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.wb.bean.SucResultBean;
import com.solsalia.precom.activity.wb.bean.UpdateBean;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.PhoneDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 修改问吧问题：
 *      1.调用照相上传图片
 */
public class AskUpdateActivity extends AppCompatActivity {
    /**
     * Id of the topic being edited. It is read from the "topicid" extra in onCreate and used both
     * to load the topic and as the "id" parameter on submit; a missing extra leaves it null.
     */
    String topicid = "";

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_ht)
    EditText etHt;
    @BindView(R.id.et_nr)
    EditText etNr;
    @BindView(R.id.iv_fm)
    ImageView ivFm;
    @BindView(R.id.bt_tj)
    Button btTj;
    private RelativeLayout btnBack;
    private TextView tvTitle;
    /**
     * Handles the title bar's back area, which initTitleBar wires to R.id.top_blck; its only
     * action is to close the activity.
     */
    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_blck:
                    AskUpdateActivity.this.finish();
                    break;
            }
        }
    };

    private Dialog progressDialog = null;
    /**
     * Crop output location, set only by startPhotoZoom.
     */
    Uri uritempFile;
    DisplayImageOptions options = Options.getUserOptions();

    private static final String IMAGE_FILE_NAME1 = "zhaopian1.jpg";
    private static final String IMAGE_FILE_NAME2 = "small.jpg";
    /**
     * Cover image to upload. It is set from the decoded crop file in onActivityResult and read by
     * submit, where null means no cover is sent.
     */
    private Bitmap bitmap;
    private ByteArrayOutputStream out;
    /**
     * File URI the crop writes to. CutForCamera or CutForPhoto set it before the crop starts, and
     * it is read when request 6 returns.
     */
    Uri mCutUri;
    /**
     * Image chosen in the gallery (request 100), passed on as the crop input.
     */
    Uri uri;
    /**
     * One parameter set for the whole activity lifetime. submit fills it on each call, so keys
     * from an earlier call, such as coverimage, stay unless replaced.
     */
    RequestParams params = HttpUtil.getRequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_create);
        // Views must be bound before getwbinfo runs, because its response callback writes into
        // them.
        ButterKnife.bind(this);
        topicid = getIntent().getStringExtra("topicid");
        // Created before getwbinfo, which shows it at once. Back presses and outside touches
        // cannot dismiss it, so only the network callbacks close it.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);

        initTitleBar();
        TabColor(MC.titleColor);
        getwbinfo(topicid);
        SetImg.setbuttonColor(this,btTj);
    }


    private void initTitleBar() {
        btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(viewClick);
        tvTitle = (TextView) findViewById(R.id.tv_text);
        tvTitle.setText("");
    }

    /**
     * Draws a light status bar over a full-screen layout. From KitKat on, it also makes the bar
     * translucent and tints it with the given color resource through SystemBarTintManager.
     */
    private void TabColor(int titleColor){
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(titleColor);//通知栏背景颜色
        }
    }

    /**
     * Sets or clears the translucent status flag. The attributes are modified and then written
     * back with setAttributes, which is what applies the change to the window.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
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

    /**
     * bt_tj saves the form under the current topic id; iv_fm opens the cover source picker.
     */
    @OnClick({R.id.bt_tj,R.id.iv_fm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_tj:
                etTitle.getText().toString().equals("");
                submit(topicid);
                break;
            case R.id.iv_fm:
                ShowDialog();

                break;
        }
    }

    private void ShowDialog() {
        PhoneDialog.showPhotoDialog(AskUpdateActivity.this, "更改头像",
                new int[]{R.drawable.conversation_options_secretfile,
                        R.drawable.conversation_options_camera},
                new String[]{"相册", "拍照"},// 显示内容
                new PhoneDialog.MyDialogItemOnClick() {

                    // The choice is matched against the label strings passed above, so a label
                    // changed there must also be changed here. The gallery uses ACTION_PICK on
                    // external images and returns as request 100. The camera writes the full photo
                    // to zhaopian1.jpg in external storage through a FileProvider URI and returns
                    // as request 200.
                    @Override
                    public void itemSelect(String s) {
                        if (s.equals("相册")) {
                            Intent in = new Intent();
                            in.setAction(Intent.ACTION_PICK);
                            in.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*");
                            in.setType("image/*");
                            startActivityForResult(in, 100);
                        }
                        if (s.equals("拍照")) {

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                Intent in2 = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                in2.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                                        AskUpdateActivity.this, getFileProviderName(
                                                AskUpdateActivity.this),
                                        new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME1)));
                                startActivityForResult(in2, 200);
                            } else {
                                Intent in2 = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                in2.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                                        AskUpdateActivity.this, getFileProviderName(
                                                AskUpdateActivity.this),
                                        new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME1)));
                                startActivityForResult(in2, 200);
                            }

                        }

                    }
                });
    }
    /**
     * The returned authority must match the provider declared for the app; CutForCamera hard-codes
     * "com.solsalia.precom.fileprovider", so the two agree only while the package name is
     * com.solsalia.precom.
     */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * Camera and gallery results each start the crop as request 6, whose own later result loads
     * the cropped file; a call handling 100 or 200 never reaches the request 6 branch. resultCode
     * 8 is checked outside the RESULT_OK block and only shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            // The photo lies where the camera intent wrote it, so the crop is given the same
            // directory and file name.
            if (200 == requestCode) { // 拍照的返回
                Bitmap bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME1);
                Uri imageUri = getImageContentUri(this,
                        new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME1));
                String picSaveDir = Environment.getExternalStorageDirectory()+"";
                startActivityForResult(CutForCamera(picSaveDir, IMAGE_FILE_NAME1), 6);


            } else if (100 == requestCode) {// 相册的返回
                // Some gallery apps return no data URI. In that case the user is asked to pick
                // from the system gallery, and nothing is cropped.
                uri = data.getData();

                if (uri == null) {
                    T.showShort(AskUpdateActivity.this, "请选择系统相册的图片");
                    return;
                }

                startActivityForResult(CutForPhoto(uri), 6);

            }
            if (requestCode == 6) {
                // This value is replaced below by the file decoded from mCutUri, because the crop
                // intents ask for return-data false.
                bitmap = data.getParcelableExtra("data");
                Bitmap b = null;
                try {
                    InputStream    is = getContentResolver().openInputStream(mCutUri);
                    // The image shown and the bitmap uploaded by submit both come from mCutUri.
                    b = BitmapFactory.decodeStream(is);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // If the cropped file cannot be read, the bitmap is null and submit then sends no
                // "coverimage".
                bitmap = b;
                ivFm.setImageBitmap(b);

            }


        }

        if (resultCode == 8) {
            T.showShort(AskUpdateActivity.this, "密码修改成功");

        }


    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri, int k) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 33);
        // 33:16 matches the 660x320 output below exactly, since 660 = 33 × 20 and 320 = 16 × 20;
        // the result goes to small.jpg and returns as request 6, like the other crop paths.
        intent.putExtra("aspectY", 16);
        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 660);
        intent.putExtra("outputY", 320);
        // The crop result is written to small.jpg.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/"
                + AskUpdateActivity.IMAGE_FILE_NAME2);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 6);
    }

    // 拍照后裁剪
    private Intent CutForCamera(String filePath, String fName) {

        // Prepares a crop of the camera photo. cutcamera.png is deleted and recreated empty so the
        // crop app writes into a fresh file, and its file URI is stored in mCutUri for request 6.
        // Returns null if the file cannot be created.
        File mCutFile = null;
        try {
            // 用于保存裁剪后的文件
            mCutFile = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if (mCutFile.exists()) {
                mCutFile.delete();
            }
            mCutFile.createNewFile();

            // 启动剪切程序
            Intent intent = new Intent("com.android.camera.action.CROP");

            Uri uri = null;
            File pathFile = new File(filePath, fName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(this, "com.solsalia.precom.fileprovider", pathFile);

            } else {

                uri = Uri.fromFile(pathFile);

            }

            Uri uriout = Uri.fromFile(mCutFile);
            mCutUri = uriout;
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", 2);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 660);
            intent.putExtra("outputY", 320);
            intent.putExtra("scale", true);
            // With return-data false, the cropped image comes back only through the EXTRA_OUTPUT
            // file, not in the result intent.
            intent.putExtra("return-data", false);

            if (uri != null) {
                intent.setDataAndType(uri, "image/*");
            }
            if (uriout != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriout);// 保存剪切后的图片
            }
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intent;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 照相选图片后裁剪
    private Intent CutForPhoto(Uri uri) {

        // Uses the same crop settings and output file as CutForCamera, but passes the gallery URI
        // as input unchanged. Both paths overwrite the same cutcamera.png.
        File mCutFile = null;
        // 启动剪切程序
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // 用于保存调用裁剪后的文件
            mCutFile = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if (mCutFile.exists()) {
                mCutFile.delete();
            }
            mCutFile.createNewFile();
            Uri uriout = Uri.fromFile(mCutFile);
            mCutUri = uriout;
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", 2);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 660);
            intent.putExtra("outputY", 320);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            if (uri != null) {
                intent.setDataAndType(uri, "image/*");
            }
            if (uriout != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriout);// 保存剪切后的图片
            }
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intent;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Shows the progress dialog and adds the cover when a bitmap exists. It then adds the three
     * text fields, the logged-in user's id and the topic id, and posts them to the askupdateTopic
     * endpoint.
     */
    private void submit(String id) {
        progressDialog.show();
        Userinfo user = getLoginCustomer(AskUpdateActivity.this);
        out = new ByteArrayOutputStream();
        if (bitmap != null) {// bitmap就是封面图片
            // Quality 100 keeps the most detail. Base64.DEFAULT output breaks lines every 76
            // characters, so the coverimage value carries those line breaks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            byte[] imgUrl = Base64.encode(out.toByteArray(), Base64.DEFAULT);// 图片转换成字符串
            String str = new String(imgUrl);
            if (StringUtils.isNotBlank(str)) {
                params.put("coverimage", str);
            }
        }
        String url = MyTools.getRequestURL(getString(R.string.askupdateTopic));
        params.put("title", etTitle.getText().toString());
        params.put("content", etHt.getText().toString());
        params.put("leavemessage", etNr.getText().toString());
        params.put("userid",user.getId() );
        params.put("id",id);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            // Only result "0" counts as saved: the caller gets result code 1 and the activity
            // closes. Any other result just hides the dialog and leaves the form open for another
            // try.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = new String(responseBody);
                SucResultBean tib = JSON.parseObject(string, SucResultBean.class);
                progressDialog.dismiss();
                if(tib.getResult().equals("0")){
                    Intent intent = new Intent();
                    AskUpdateActivity.this.setResult(1,intent);
                    AskUpdateActivity.this.finish();

                }

            }

            // Hides the dialog and shows a network timeout toast; the form keeps its values.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                T.showShort(AskUpdateActivity.this, "网络超时，请稍候重试");

            }

        });

    }
    /**
     * Reads the logged-in user, stored as JSON under "loginUser" in preferences. Returns null when
     * nothing is stored or the value is blank.
     */
    public static Userinfo getLoginCustomer(Context context) {
        String userInfo = SPUtils.get(context)
                .getString("loginUser", "");
        Userinfo user = null;
        if (StringUtils.isNotBlank(userInfo)) {
            user = JSON.parseObject(userInfo, Userinfo.class);
        }

        return user;
    }

    /**
     * Loads the topic to prefill the form. The ids go in the query string of a POST with 20-second
     * connect and read timeouts, and the dialog is hidden in onAfter rather than in onResponse or
     * onError.
     */
    private void getwbinfo(String topicId) {
        progressDialog.show();
        String url = MyTools.getRequestURL(getString(R.string.askqueryTopicDetail));
        final Userinfo user = getLoginCustomer(AskUpdateActivity.this);
        // The userid is the id of the logged-in user fetched just above.
        String param = "topicid=" + topicId+"&userid=" + (user != null ? user.getId() : "");

        url += "?" + param;
        Log.e("url","url"+url);
        OkHttpUtils
                .post().url(url).build().connTimeOut(20000)
                .readTimeOut(20000).execute(new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();

            }

            @Override
            public void onError(Request request, Exception e) {
                ToastTools.showShort(AskUpdateActivity.this, "服务器通信失败,请稍候再试");
            }

            // Fills the three fields and loads the cover with Glide, using MyTools.getRequestURL
            // to turn the stored cover path into a full URL.
            @Override
            public void onResponse(String response) {
                String string = new String(response);
                UpdateBean bean = JSON.parseObject(string, UpdateBean.class);
                etTitle.setText(bean.getTitle());
                etHt.setText(bean.getContent());
                etNr.setText(bean.getLeavemessage());
                Glide.with(AskUpdateActivity.this).load(MyTools.getRequestURL(bean.getCoverimage())).into(
                        ivFm);
            }
        });

    }


    @Override
    public void onResume() {
        // Analytics session tracking; each onResume call here is paired with the onPause call
        // below.
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
