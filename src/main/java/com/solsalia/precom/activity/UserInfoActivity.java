/*
 * Lets the logged-in user edit their nickname, sex and avatar, then posts the changes to the
 * server's updateUser endpoint. The starting values come from the "loginUser" JSON in
 * SharedPreferences, and a successful reply replaces that JSON. A new avatar takes this path: a
 * camera-permission check, a gallery-or-camera picker, the system crop activity, and then a Bitmap
 * in a field. submit() encodes that Bitmap as Base64 and sends it in a shared RequestParams
 * together with userid, sn, sex and username. Every result comes back through onActivityResult and
 * is told apart by request code: 100 for the gallery, 200 for the camera, 6 for the crop.
 */
package com.solsalia.precom.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.IsEmojiTools;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.CircleImageView;
import com.solsalia.precom.view.MyDialog;
import com.solsalia.precom.view.PhoneDialog;
import com.solsalia.precom.view.StatedLinearLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Implements View.OnClickListener, so the one onClick method handles the back, submit, avatar,
 * password and sex views by switching on their ids.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btnBack;
    private TextView tvTitle;
    private ImageView headImageView;
    private EditText userNameTextView;
    private TextView sexTextView;
    private TextView pwdTextView;
    private EditText phoneTextView;
    private TextView tv_logon;
    /**
     * Set from the stored login record in initDate and handed to FindPassword. It stays 0 if no
     * record was stored.
     */
    private int userId;
    /**
     * A non-cancelable "正在提交..." overlay. submit() shows it first, so every exit path, including
     * the early emoji return and each HTTP callback, must dismiss it.
     */
    private Dialog progressDialog=null;

    /**
     * The user's sn from the stored login record; it is passed to FindPassword together with
     * userId.
     */
    private String sn;
    private Button button;
    /**
     * Recreated on each submit() and used only to collect the JPEG bytes of the bitmap.
     */
    private ByteArrayOutputStream out;
    /**
     * The cropped avatar. It stays null until a crop result (request 6) is decoded, and submit()
     * sends "headimg" only while it is non-null.
     */
    private Bitmap bitmap;
    private Context context;
    private StatedLinearLayout statedLinearLayout;
    private AlertDialog dialog;
    /**
     * Read from the "um" preference in initDate. It defaults to "" when absent, so the equals
     * calls in onClick never see null.
     */
    String LoginFrom;

    // 拍照回传码
    private static final int CAMERA_REQUEST = 200;
    // 调用系统图库回传码
    private final static int PHOTO_REQUEST_GALLERY = 100;
    /**
     * Holds the last Uri returned by the gallery picker, including null when the picker gave none.
     */
    Uri uri;
    /**
     * Assigned inside startPhotoZoom as the crop's output target and read back when request code 6
     * returns. It must be set before that result arrives.
     */
    Uri uritempFile;
    private AlertDialog.Builder builder;
    /**
     * Keeps its leading slash because startPhotoZoom appends it directly to the storage path
     * string.
     */
    private final static String IMAGE_FILE_NAME = "/small.jpg";
    /**
     * Has no slash because it is used as a File child name. onActivityResult rebuilds the same
     * path as "/zhaopian1.jpg", so the two must stay in sync.
     */
    private static final String IMAGE_FILE_NAME1 ="zhaopian1.jpg" ;


    /**
     * The only type for which getOutputMediaFile creates a file; any other value returns null.
     */
    public final static int MEDIA_TYPE_IMAGE = 1;
    private Uri fileUri;//获取图片路径

    /**
     * Display options used by ImageLoader when it loads the avatar from its URL.
     */
    DisplayImageOptions options = Options.getUserOptions();

    /**
     * 0 means 先生 and 1 means 女士, as set by geiSex. A stored value such as 2 still shows 女士 and is
     * posted back unchanged unless the user picks again.
     */
    private int userSex;

    /**
     * Built once per activity instance and filled in by submit(), so keys added by one submit
     * remain in the object for the next one.
     */
    RequestParams params = HttpUtil.getRequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setNeedBackGesture(true);
        context = this;
        // init() must run before TabColor and SetImg because it assigns button and headImageView,
        // which SetImg then styles.
        initTitleBar();
        init();
        TabColor(MC.titleColor);
        SetImg.setbuttonColor(this, button);
        SetImg.setImage(headImageView);
    }
    private void TabColor(int color) {
        // LAYOUT_FULLSCREEN lets content draw under the status bar, and LIGHT_STATUS_BAR asks for
        // dark status icons. These flags are applied on every version; the tint below runs only on
        // KitKat and later.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//如果大于4.4
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
        }
    }
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears the translucent-status bit in a copy of the attributes. The change takes
        // effect only once setAttributes writes the copy back.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }



    private void initTitleBar() {
        btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_text);
        tvTitle.setText("用户信息");
    }

    private void init() {
        button= (Button) findViewById(R.id.btn_submit_user_info);
        button.setOnClickListener(this);

        headImageView = (CircleImageView) findViewById(R.id.user_info_head_image);
        headImageView.setOnClickListener(this);

        userNameTextView = (EditText) findViewById(R.id.user_info_name);
        sexTextView = (TextView) findViewById(R.id.user_sex);
        sexTextView.setOnClickListener(this);

        pwdTextView = (TextView) findViewById(R.id.user_info_pwd);
        pwdTextView.setOnClickListener(this);

        statedLinearLayout= (StatedLinearLayout) findViewById(R.id.user_info_password_relative_layout);

        // Uses the custom dialog layout on a transparent window background. It cannot be dismissed
        // by back or an outside touch, so only code can close it.
        progressDialog= new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("正在提交...");

        // Clears any compound drawables on the nickname field as soon as it gains focus.
        userNameTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    userNameTextView.setCompoundDrawables(null, null, null, null);
                }
            }
        });

        // Runs last because it fills the views found above from the stored login record.
        initDate();
    }

    private void ShowDialog() {
        // The picker's item strings are matched by text in itemSelect, so renaming "相册" or "拍照"
        // here requires the same change in the equals checks below.
        PhoneDialog.showPhotoDialog(context, "更改头像", new
                        int[]{R.drawable.conversation_options_secretfile, R.drawable.conversation_options_camera},
                new String[]{"相册", "拍照"},
                new PhoneDialog.MyDialogItemOnClick() {
                    @Override
                    public void itemSelect(String item) {
                        if (item.equals("相册")) {
                            Intent intent = new Intent();
                            //用于选择内部已有的照片
                            intent.setAction(Intent.ACTION_PICK);
                            intent.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            intent.setType("image/*");
                            /* 取得相片后返回本画面 */
                            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                        }

                        if (item.equals("拍照")) {

                            //用于拍摄照片
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Intent intent1 = new Intent(
                                        "android.media.action.IMAGE_CAPTURE");
                                // EXTRA_OUTPUT makes the camera write the full photo to
                                // zhaopian1.jpg at the root of external storage, passed as a
                                // FileProvider content Uri. onActivityResult reads the photo back
                                // from that same path.
                                intent1.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(UserInfoActivity.this,
                                        getFileProviderName(UserInfoActivity.this),new File(Environment.getExternalStorageDirectory(),  IMAGE_FILE_NAME1)));
                                startActivityForResult(intent1,CAMERA_REQUEST);
                            } else {
                                Intent intent1 = new Intent(
                                        "android.media.action.IMAGE_CAPTURE");
                                intent1.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(UserInfoActivity.this,
                                        getFileProviderName(UserInfoActivity.this), new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME1)));
                                startActivityForResult(intent1, CAMERA_REQUEST);
                            }

                        }
                    }
                });
    }
    /**
     * Appends ".fileprovider" to the package name; for example, com.solsalia.precom becomes
     * "com.solsalia.precom.fileprovider". FileProvider.getUriForFile accepts it only if it equals
     * a registered provider authority.
     */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    private Uri getOutputMediaFileUri(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(getOutputMediaFile(type));
        } else {

            return FileProvider.getUriForFile(UserInfoActivity.this,
                    getFileProviderName(UserInfoActivity.this),
                    new File(Environment.getExternalStorageDirectory(),
                            "myCameraApp"));

        }
    }
    // 使用随机UUID作为照片的名称
    private static File getOutputMediaFile(int type) {
        // Creates DCIM/myCameraApp when missing and returns null if mkdirs fails. The file name
        // comes from MyTools.getPhotoName with a random UUID, so repeated captures get different
        // names.
        File mediaStorageDir = null;
        try {
            mediaStorageDir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "myCameraApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        UUID uuid = UUID.randomUUID();
        String uuidz = uuid.toString();
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(MyTools.getPhotoName(mediaStorageDir.getPath(),
                    uuidz));
        } else {
            return null;
        }

        return mediaFile;

    }

    private void initDate() {

        SharedPreferences preferences=SPUtils.get(context);
        // An empty or blank string means no stored login, and then every view keeps its layout
        // default.
        String jsonStr =preferences.getString("loginUser", "");
        LoginFrom=preferences.getString("um", "");
        if(StringUtils.isNotBlank(jsonStr)){
            Userinfo entity = JSON.parseObject(jsonStr,Userinfo.class);
            if(entity.getRolename().equals("客户端用户")){
                statedLinearLayout.setVisibility(View.GONE);
            }else{
                statedLinearLayout.setVisibility(View.GONE);
            }

            if(entity!=null){
                String headimg = entity.getHeadimg();
                if (StringUtils.isNotBlank(headimg)) {
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    // Any value containing "http" anywhere is treated as a full URL. Anything
                    // else, for example "upload/a.jpg", is first passed through
                    // MyTools.getRequestURL.
                    if (headimg.indexOf("http") != -1)
                        imageLoader.displayImage(headimg, headImageView, options);
                    else
                        imageLoader.displayImage(MyTools.getRequestURL(headimg),
                                headImageView, options);
                } else {
                    headImageView.setImageDrawable(getResources().getDrawable(R.drawable.user_boy));
                }


                userNameTextView.setText(entity.getUsername());
                userNameTextView.setCompoundDrawables(null, null, null, null);
                userSex = entity.getSex();
                userId = entity.getId();
                sn = entity.getSn();

                // Each branch also clears the compound drawables, so the sex label shows no icon
                // once it has a value.
                if(userSex == 0){
                    sexTextView.setText("先生");
                    sexTextView.setCompoundDrawables(null, null, null, null);
                }else{
                    sexTextView.setText("女士");
                    sexTextView.setCompoundDrawables(null, null, null, null);
                }
            }
        }
    }



    private void submit() {
        progressDialog.show();
        // Trimmed, so a name of only spaces becomes empty and is left out of the request further
        // down.
        String name = userNameTextView.getText().toString().trim();//昵称
        //如果昵称中包含表情，提示用户的昵称中不支持表情
        if (IsEmojiTools.containsEmoji(name)){
            ToastTools.showShort(this, "昵称中不能使用特殊符号");
            progressDialog.dismiss();
            return;
        }

        // Read fresh from preferences rather than from the fields set in initDate, so userid and
        // sn reflect the currently stored record.
        Userinfo entity =getLoginCustomer(context);

        //头像：将 Bitmap 转换成 Base64 字符串，提交到服务器
        out = new ByteArrayOutputStream();
        if (bitmap != null) {
            // Quality 100 keeps the full JPEG size. For a 300×300 crop the bytes are then grown by
            // Base64 below.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            byte[] byteArrays=out.toByteArray();
            // Base64.DEFAULT wraps the output with line breaks. The encoded text is 4·ceil(n/3)
            // characters before those breaks, so 30000 bytes become 40000 characters.
            byte[] base64=Base64.encode(byteArrays,Base64.DEFAULT);
            String photoPath = new String(base64);
            if(StringUtils.isNotBlank(photoPath)){
                params.put("headimg", photoPath);
            }
        }


        String Url = MyTools.getRequestURL(getString(R.string.updateUser));
        params.put("userid", entity.getId());
        params.put("sn", entity.getSn());
        params.put("sex", userSex);


        if(StringUtils.isNotBlank(name)){
            params.put("username", name);
        }

        // Both callbacks close the progress dialog. Non-2xx replies go to onFailure, which
        // AsyncHttpResponseHandler also uses for network errors.
        HttpUtil.post(Url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String response = new String(responseBody);

                // An empty body or "[]" only closes the dialog. Any other unrecognised non-empty
                // body is treated as success.
                if (StringUtils.isNotBlank(response) && !response.equals("[]")) {

                    // Error codes are matched by exact string equality on the whole body. Any
                    // other non-blank body that is not "[]" is taken as the updated user record.
                    if (response.equals("1001")) {
                        // 帐号未注册
                        progressDialog.dismiss();
                        T.showShort(context,"帐号未注册");

                    } else if (response.equals("9999")) {
                        // 包含敏感词汇
                        progressDialog.dismiss();
                        T.showShort(context, "抱歉，您输入的内容包含敏感词汇");

                    } else if (response.equals("1013")) {
                        // 用户名已经被使用了
                        progressDialog.dismiss();
                        T.showShort(context, "用户名已经被使用了");

                    } else {
                        //修改成功
                        progressDialog.dismiss();
                        // The server reply is stored before finish(), so screens that read
                        // "loginUser" afterwards see the updated record.
                        updateLoginInfo(response);
                        T.showShort(context, "修改个人信息成功，请等待审核");
                        finish();
                    }
                } else {
                    progressDialog.dismiss();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                T.showShort(UserInfoActivity.this,"网络超时，请稍候重试");

            }
        });
    }

    /**
     * 更新登陆信息
     * @param response
     */
    private void updateLoginInfo(String response) {
        JSONObject jsonObject= JSON.parseObject(response);
        // The record is replaced only when a "loginUser" entry already exists, so a missing login
        // is not recreated from this reply.
        if(SPUtils.contains(context,"loginUser")){
            SPUtils.remove(context,"loginUser");
            SPUtils.put(context,"loginUser",jsonObject);
        }
    }


    /**
     * 返回当前登陆的用户信息
     * @param ctx
     * @return
     */
    public static Userinfo getLoginCustomer(Context ctx) {
        SharedPreferences preferences=SPUtils.get(ctx);
        // Returns null when nothing or only whitespace is stored; otherwise fastjson maps the JSON
        // onto Userinfo.
        String jsonStr = preferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(jsonStr)) {
            Userinfo customer = JSON.parseObject(jsonStr, Userinfo.class);
            return customer;
        }
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Picker and crop results are handled only on RESULT_OK, so a cancelled pick or crop
        // leaves bitmap and the avatar view unchanged.
        if (RESULT_OK == resultCode) {

            if (CAMERA_REQUEST == requestCode) {
//拍照
                String path= Environment.getExternalStorageDirectory()+"/zhaopian1.jpg";
                BitmapFactory.decodeFile(path);
//裁剪

                startPhotoZoom(getImageContentUri(UserInfoActivity.this, new File(Environment.getExternalStorageDirectory()+"/zhaopian1.jpg")),300);
            } else if (PHOTO_REQUEST_GALLERY == requestCode) {
//相册的图片
                Uri uri = data.getData();
                this.uri = uri;
                if (uri == null) {
                    T.showShort(context,"请选择系统相册的图片");
                } else {
//裁剪

                    startPhotoZoom(uri,300);
                }

            }
            // This check sits outside the camera/gallery else-if chain, and 6 matches the code
            // used in startPhotoZoom. If openInputStream throws, bitmap keeps its previous value
            // and that value is shown again.
            if (requestCode == 6 ) {
                try {
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                headImageView.setImageBitmap(bitmap);


            }

        }
        // Checked separately from RESULT_OK, for any request code: a returning activity that sets
        // result code 8 triggers the password-changed toast.
        if (resultCode == 8) {
            T.showShort(context,"密码修改成功");
        }

    }
    //转换file路径
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the MediaStore row whose DATA column equals the file's absolute path, because
        // the crop intent is given a media content Uri rather than a file path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // With no matching row, an existing file is inserted into MediaStore and the new row's
            // Uri is returned. A missing file gives null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
    //裁剪
    private void startPhotoZoom(Uri uri,int cu) {
        //裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The aspect extras of 1:1 and an outputX/outputY of cu produce a square. The calls here
        // pass 300, so the crop is 300×300 pixels.
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高

        intent.putExtra("outputX", cu);
        intent.putExtra("outputY", cu);
        intent.putExtra("output", uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + IMAGE_FILE_NAME));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, 6);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提交
            case R.id.btn_submit_user_info:
                // Asks for confirmation first; submit() runs only from the positive button.
                builder = new AlertDialog.Builder(UserInfoActivity.this)
                        .setIcon(R.drawable.logo_new1).setTitle("提示").setMessage("是否确认修改")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submit();//发送修改信息
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            //返回
            case R.id.top_blck:
                finish();
                break;

            case R.id.user_info_head_image:
                //调用相机拍照
                quanxian();

                break;
            case R.id.user_info_pwd:

                    if (LoginFrom.equals("0")&&LoginFrom.equals("1")&&LoginFrom.equals("2")) {
                        T.showShort(context, "第三方登录的不可以修改密码哦");
                    } else {
                        // Opens FindPassword with the userId and sn loaded by initDate; these stay
                        // 0 and null when no login record was stored.
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), FindPassword.class);
                        intent.putExtra("userId", userId);
                        intent.putExtra("sn", sn);
                        startActivity(intent);
                    }
                break;
            case R.id.user_sex:
                geiSex();
                break;
            default:
                break;
        }
    }

    private void geiSex() {

        // The chosen label is shown as returned. userSex changes only when the label equals one of
        // the two offered strings.
        MyDialog.ShowDialog(context,"请选择性别", new String[]{"先生","女士"}, new MyDialog.DialogItemClickListener() {
            @Override
            public void confirm(String data) {
                sexTextView.setText(data);
                if (data.equals("先生")) {
                    userSex=0;
                }
                if (data.equals("女士")) {
                    userSex=1;
                }
                sexTextView.setCompoundDrawables(null, null, null, null);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics calls are paired, resume here and pause in onPause, so each visible period
        // is recorded as one session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    private String[] permissions1= new String[]{Manifest.permission.CAMERA};
    public void quanxian(){
        // Below Android M, permissions are granted at install time, so the picker opens without a
        // runtime check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            //如果版本大于6.0,先判断有没有相机权限
            int result= ContextCompat.checkSelfPermission(UserInfoActivity.this,permissions1[0]);
            if(result!=PackageManager.PERMISSION_GRANTED){
                //如果没有相机权限，申请权限
                showDialogTipUserRequestPermission();
            }
            else{
                //如果已经有权限，直接选择头像
                ShowDialog();
            }
        }else{
            //如果小于6.0，直接选择头像
            ShowDialog();
        }
    }
    private void showDialogTipUserRequestPermission() {
        startRequestPermission();
    }
    //开始申请权限
    private void startRequestPermission() {
        // The request code 321 must match the check in onRequestPermissionsResult, or the grant is
        // never turned into opening the picker.
        ActivityCompat.requestPermissions(UserInfoActivity.this,permissions1,321);
    }

    //申请权限的结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(321==requestCode&& Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // An empty result array means the request was interrupted, so nothing is done.
            if(grantResults.length==0){
                return;
            }
            if(grantResults[0]!=PackageManager.PERMISSION_GRANTED){
                //如果用户点击了拒绝并选择不再弹出，提示前往设置
                boolean isShow = shouldShowRequestPermissionRationale(permissions[0]);
                if(!isShow){
                    showDialogTipUserGoToAppSettting();
                }
            }else{
                ShowDialog();
            }
        }
    }
    //适用于用户点击了禁用权限和不在弹出框的窗口
    private void showDialogTipUserGoToAppSettting() {
        // The dialog cannot be cancelled, so the user must either open settings or take the
        // negative button, which closes this activity.
        dialog=new AlertDialog.Builder(UserInfoActivity.this)
                .setTitle("权限不可用")
                .setMessage("请在-应用设置-权限-中，允许移动安全监管使用相关权限，否则无法正常使用示例资讯")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();

    }

    //前往应用设置页面
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" Uri built from this app's package name makes the settings screen open this
        // app's details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent,123);
    }
}
