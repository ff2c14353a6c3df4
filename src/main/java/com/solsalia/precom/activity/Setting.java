/*
 * Runs the settings screen. One click listener dispatches on view id to clear the cache, check for
 * an update, log out, delete the account, or open the agreement and privacy pages. Cache sizing
 * and deletion run through TaskUtil off the UI thread and report back to two Handlers by message
 * code, which update the size label or show a toast. An update check first passes the
 * storage-permission gate in quanxian, sends a "com.jrcl.dw" broadcast, then posts to the update
 * endpoint and may show a download dialog. The "quanxian" preferences hold a millisecond timestamp
 * that limits the go-to-settings prompt to once per 48 hours.
 */
package com.solsalia.precom.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.ABoutActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.bean.UpdateBean;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.PhoneTools;
import com.solsalia.precom.tools.UpdateManager;
import com.solsalia.precom.util.Common;
import com.solsalia.precom.util.FileUtil;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.TaskUtil;
import com.solsalia.precom.util.UIUtil;
import com.solsalia.precom.view.StatedRelativeLayout;

import java.io.File;
import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 设置
 */
public class Setting extends BaseActivity {
    private RelativeLayout btnBack;
    private TextView tvTitle;
    private StatedRelativeLayout rltClear, rltCheckNew, rltEsc;
    private StatedRelativeLayout setting_gyfm,setting_zx,setting_yhxy,setting_yszc;
    private TextView tvSize ;
    /**
     * Holds the folder size in bytes from FileUtil.getFolderSize, then is overwritten with
     * megabytes. It is written on the worker thread; the UI only sees the formatted copy sent
     * through handler1.
     */
    private double size;
    /**
     * Set in onCreate and passed to MyTools.logout by both the exit and the account-deletion
     * paths, so it must be assigned before any click can arrive.
     */
    private File cacheDir;
    private TextView tvVersion;
    private Context context;
    /**
     * Built once in initView and reused for every clear; handler dismisses it, so it must exist
     * before delCache runs.
     */
    private Dialog progressDialog = null;
    private Dialog mShareDialog;

    /**
     * Static, so every instance shares it: 1 means a forced update, 0 an optional one.
     * initDialog_gengxin sets it before the confirm button passes it to the download.
     */
    public static int forceUpdate=1;
    /**
     * Receives the formatted megabyte string from getSizeThread under code 110 and appends "M", so
     * "12.35" is shown as "12.35M". Other codes are ignored.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(110 == msg.what){
                    tvSize.setText(msg.obj+"M");
            }
        }

    };
    /**
     * Receives the outcome of delCacheThread: 110 when delAllFile returned true, 120 otherwise.
     * Both codes fall through to re-measuring and dismissing the progress dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(110 == msg.what){
                UIUtil.toastShow(Setting.this, "清空完成");
            }else if (120 == msg.what) {
                UIUtil.toastShow(Setting.this, "没有需要清理的缓存");
            }
            // Re-measures so the label matches the folder after deletion. If the folder is now
            // missing, getSizeThread sends nothing and the old size stays on screen.
            getSize();
            progressDialog.dismiss();
        }

    };

    /**
     * Shared by the back button and every settings row, which initTitleBar and initView register.
     */
    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_blck:
                    finish();
                    break;
                case R.id.setting_rltClear:
                    // Empties this download folder under external storage before the background
                    // clear. deleteFile removes only the files, so the folder tree itself stays.
                    String fileDir = Environment.getExternalStorageDirectory() + "/";
                    String path = fileDir + "cl/download/sp";
                    deleteFile(new File(path));
                    delCache();
                    break;
                case R.id.setting_rltCheckNew:
                    MC.umengEvent(Setting.this, "mine_update_clicked","设置点击检查版本", "", "", "", "", "", "", "0", "" );
                    // quanxian decides whether the check runs now or goes through the permission
                    // path; both paths end in initTopDate.
                    quanxian();

                    break;
                case R.id.esc:
                    MC.umengEvent(Setting.this, "mine_exit_clicked","设置点击退出账号", "", "", "", "", "", "", "0", "" );
                    // Only a logged-in user gets the confirmation dialog; otherwise a short toast
                    // is shown and nothing else changes.
                    if(MyTools.isLogin(context)) {
                        builder = new AlertDialog.Builder(Setting.this).setIcon(R.drawable.logo_new1)
                                .setTitle("提示").setMessage("确定要退出登录么？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clears the login through MyTools with the app cache dir,
                                        // sets the application-wide isEsc flag, then closes this
                                        // screen before the toast.
                                        MyTools.logout(context,cacheDir);
                                        MyApplication.isEsc = true;
                                        finish();
                                        T.showShort(context, "操作成功");
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }else{
                        T.showShort(context, "您还没有登录噢");
                    }
                    break;
                case R.id.setting_gyfm:
                    MC.umengEvent(Setting.this, "mine_about_clicked","设置点击关于云帆", "", "", "", "", "", "", "0", "" );
                    Intent intent = new Intent(context, ABoutActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                    break;
                case R.id.setting_zx:
                    if(MyTools.isLogin(context)) {
                        // Confirmation only: the confirm button calls getShortVideoById, and
                        // logout happens later in its HTTP callback, not here.
                        builder = new AlertDialog.Builder(Setting.this).setIcon(R.drawable.logo_new1)
                                .setTitle("提示").setMessage("确定要注销账户么？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getShortVideoById();


                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }else{
                        T.showShort(context, "您还没有登录");
                    }

                    break;
                case R.id.setting_yhxy:
                    // The full agreement address comes from MyTools.getRequestURL, is appended to
                    // the buffer MyTools supplies, and is handed to JumpTo_xy_ys as the "Url"
                    // extra.
                    StringBuffer sb = MyTools.getStringBuffer();
                    sb.append(MyTools.getRequestURL("/app/user/userAgreement"));
                    String Url=sb.toString();
                    Intent intent2 = new Intent(Setting.this, JumpTo_xy_ys.class);
                    intent2.putExtra("Url", Url);
                    startActivity(intent2);
                    break;
                case R.id.setting_yszc:
                    // Same flow as the agreement row, with the privacy path.
                    StringBuffer sb1 = MyTools.getStringBuffer();
                    sb1.append(MyTools.getRequestURL("/app/user/userPersonal"));
                    String Url1=sb1.toString();
                    Intent intent3 = new Intent(Setting.this, JumpTo_xy_ys.class);
                    intent3.putExtra("Url", Url1);
                    startActivity(intent3);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        setNeedBackGesture(true);
        // cacheDir and context are assigned before the views are wired, because the click handlers
        // read both.
        cacheDir = getCacheDir();
        context = this;
        initTitleBar();
        // initView must run before getSize: handler1 writes to tvSize, and the progress dialog
        // must exist before any clear.
        initView();
        getSize();


    }

    /**
     * Asks for dark status-bar text over a full-screen layout. On KitKat and later it also makes
     * the status bar translucent and tints it with the given color resource.
     */
    private void TabColor(int barColor) {
        View decorView = this.getWindow().getDecorView();
        //设置状态栏字体颜色
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(barColor);
        }
    }

    /**
     * Sets or clears only the translucent-status bit: on ORs it into the window flags, off ANDs
     * with its complement. Every other window flag is kept.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = this.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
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
        btnBack.setOnClickListener(viewClick);
        tvTitle = (TextView) findViewById(R.id.tv_text);
        tvTitle.setText("设置");
    }

    private void initView() {
        rltClear = (StatedRelativeLayout) findViewById(R.id.setting_rltClear);
        rltClear.setOnClickListener(viewClick);
        rltCheckNew = (StatedRelativeLayout) findViewById(R.id.setting_rltCheckNew);
        rltCheckNew.setOnClickListener(viewClick);
        rltEsc = (StatedRelativeLayout) findViewById(R.id.esc);
        rltEsc.setOnClickListener(viewClick);
        setting_gyfm = (StatedRelativeLayout) findViewById(R.id.setting_gyfm);
        setting_gyfm.setOnClickListener(viewClick);
        setting_zx = (StatedRelativeLayout) findViewById(R.id.setting_zx);
        setting_zx.setOnClickListener(viewClick);
        setting_yhxy = (StatedRelativeLayout) findViewById(R.id.setting_yhxy);
        setting_yhxy.setOnClickListener(viewClick);
        setting_yszc = (StatedRelativeLayout) findViewById(R.id.setting_yszc);
        setting_yszc.setOnClickListener(viewClick);

        tvSize = (TextView) findViewById(R.id.setting_tvSize);
        tvVersion = (TextView) findViewById(R.id.setting_tvVersion);
        tvVersion.setText(getResources().getString(R.string.app_name) + " v" + Common.getLocalVersionName(this) + "版");

        // Cancelable, so the user can close it while deletion goes on; handler still calls dismiss
        // when the worker finishes.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("正在清空缓存...");
    }

    private void getSize() {
        // Sizing reads the disk, so it runs on TaskUtil's worker. The result reaches the label
        // only through handler1.
        TaskUtil.submit(new getSizeThread());
    }

    private void delCache() {
        // Shown before the task is submitted, so handler's dismiss always comes after show.
        progressDialog.show();
        //清空缓存
        TaskUtil.submit(new delCacheThread());
    }

    class getSizeThread implements Runnable {
        @Override
        public void run() {
            // Both the sizing and the clear use this fixed external path, so the figure shown is
            // the size of the folder that gets emptied.
            String sdCardStatus = "/mnt/sdcard/Tyhz/local/";
            File sdcardPath = new File(sdCardStatus);
            // A missing path or a plain file ends the task silently: no message is sent and the
            // label keeps its previous text.
            if (!sdcardPath.exists()) return;
            if (!sdcardPath.isDirectory()) return;

            try {
                size = FileUtil.getFolderSize(sdcardPath);
                if (size >= 0) {
                    // Size is a double, so the division is not truncated: 5,767,168 bytes / 1024 /
                    // 1024 gives 5.5, formatted below as "5.50".
                    size = size / 1024 / 1024;
                    // The "0.00" pattern always gives two decimals, so 3 becomes "3.00".
                    String t2 = new java.text.DecimalFormat("0.00").format(size).toString();
                    Message msg1 = handler1.obtainMessage(110,t2);
                    handler1.sendMessage(msg1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class delCacheThread implements Runnable {
        @Override
        public void run() {
            // Its boolean alone picks the message: true leads to the "cleared" toast, false to the
            // "nothing to clear" toast.
            boolean res = FileUtil.delAllFile("/mnt/sdcard/Tyhz/local/");
            if(res) {
                Message msg = handler.obtainMessage(110);
                handler.sendMessage(msg);
            }else if(! res) {
                Message msg2 = handler.obtainMessage(120);
                handler.sendMessage(msg2);
            }
        }
    }

    private void showTip(final String tip){
        // Posts the toast to the UI thread so the HTTP response callback can call it.
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                T.showShort(context, tip);
            }
        });
    }
    private void initTopDate() {
        // The endpoint path comes from a string resource, resolved through MyTools.getRequestURL.
        String url = MyTools.getRequestURL(getString(R.string.update_version));
        RequestParams requestParams = HttpUtil.getRequestParams();
        requestParams.put("os", "android");
        // This variable holds the PhoneTools.getIMEI result. It goes to posthead after the
        // installed version name from getVersion().
        String version = PhoneTools.getIMEI(this);
        // The "version" form field is sent as this fixed literal, not as the installed version.
        requestParams.put("version", "2.0.2");
        HttpUtil.posthead(url, requestParams,getVersion(), version, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
                // The body is decoded with the platform default charset.
                String data = new String(arg2);
                // A blank body or a literal "[]" ends the check with no feedback.
                if (StringUtils.isNotBlank(data) && !data.equals("[]")) {
                    // Any body that contains "success" anywhere counts as already current; every
                    // other body is parsed as an UpdateBean and shown in the update dialog.
                    if (data.indexOf("success") != -1) {
                        showTip("已经是最新版本！");
                    } else {
                        final UpdateBean updateBean = JSON.parseObject(data, UpdateBean.class);
                        initDialog_gengxin(updateBean);
                    }
                }
            }

            // A network failure gives the user no feedback.
            @Override
            public void onFailure(int arg0, Header[] headers, byte[] arg2, Throwable arg3) {
            }
        });
    }
    private void initDialog_gengxin(final UpdateBean updateBean) {
        // A new dialog is built on each check, replacing the mShareDialog reference the buttons
        // close.
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(false);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置为居中
        window.setWindowAnimations(R.style.detail_pingjia_animation); // 添加动画

        View view = View.inflate(this, R.layout.activity_main_gengxin_pop, null);
        Button bt_queren = (Button) view.findViewById(R.id.bt_queren);
        Button bt_quxiao = (Button) view.findViewById(R.id.bt_quxiao);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(updateBean.getMessage());
        // The close icon is hidden, so its listener below fires only if the layout is changed to
        // show it.
        iv_close.setVisibility(View.GONE);
        // Only the exact string "yes" forces the update and hides the cancel button; any other
        // value allows cancelling.
        if (updateBean.getForceupdate().equals("yes")) {
            //强制更新
            forceUpdate=1;
            bt_quxiao.setVisibility(View.GONE);
        } else {
            //非强制更新
            forceUpdate=0;
            bt_quxiao.setVisibility(View.VISIBLE);
        }
        bt_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server-supplied path is resolved through getRequestURL. The file name is
                // "cl" followed by the current milliseconds, so each confirm writes a new APK file
                // name.
                String url = MyTools.getRequestURL(updateBean.getUrl());
                String appName = "cl" + System.currentTimeMillis() + ".apk";
                // Passes the static flag set when this dialog was built.
                downLoadApk(url,appName,forceUpdate);
                mShareDialog.dismiss();
            }
        });
        bt_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }
    /**
     * Creates a fresh UpdateManager for each download and hands over the same name as both
     * constructor argument and target file name.
     */
    protected void downLoadApk(String apkUrl,String appName,int forceUpdate) {
        UpdateManager updateManager = new UpdateManager(appName,this);
        updateManager.downloadApk(apkUrl,appName,forceUpdate);
    }
    // 获取应用版本号
    private String getVersion() {
        // Falls back to "1.0.0" if the package lookup throws; the exception is swallowed.
        PackageManager manager = getPackageManager();
        String version = "1.0.0";
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
        }
        return version;
    }
    /**
     * Recursive. Each plain file is deleted, while directories, including the starting one, are
     * left in place. A path that does not exist is skipped.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        } else if (file.exists()) {
            file.delete();
        }
    }
    /**
     * Posts the account-cancel request. The stored user's id is sent under both "userId" and
     * "userid"; with no stored user, the request goes out without them.
     */
    private void getShortVideoById() {
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getResources().getString(R.string.cancelUser));
        Userinfo user = getLoginCustomer(this);
        if (user != null) {
            requestParams.put("userId", user.getId());
            requestParams.put("userid", user.getId());
        }
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String data = new String(arg2);

                if (StringUtils.isNotBlank(data) && !data.equals("[]")) {
                    // Only a body that is exactly "0" counts as success. It then runs the same
                    // logout sequence as the exit row; any other body leaves the user logged in,
                    // without a message.
                    if (data.equals("0")) {
                        MyTools.logout(context,cacheDir);
                        MyApplication.isEsc = true;
                        finish();
                        T.showShort(context, "注销成功");
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }
        });
    }
    /**
     * Reads the "loginUser" JSON from the SPUtils preferences and parses it with fastjson. A blank
     * or missing entry returns null.
     */
    public static Userinfo getLoginCustomer(Context context) {
        SharedPreferences sp = SPUtils.get(context);
        String json = sp.getString("loginUser", "");
        if (StringUtils.isNotBlank(json)) {
            return JSON.parseObject(json, Userinfo.class);
        }
        return null;
    }
    SharedPreferences sp1;
    SharedPreferences sp2;
    SharedPreferences sp_quanxian;
    /**
     * Holds the go-to-settings prompt built in showDialogTipUserGoToAppSettting.
     */
    private AlertDialog dialog;
    /**
     * Shared by the exit and account-cancel confirmations; each click replaces it.
     */
    private AlertDialog.Builder builder;
    //读写的权限申请
    private String[] permissions1 = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

    };

    /**
     * Below Android M, storage permissions are granted at install time, so the check runs at once.
     * From M on, both read and write must be granted for the direct path. Otherwise
     * startRequestPermission takes over, which also broadcasts and runs the check.
     */
    public  void quanxian(){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasReadPhonestatePermission = ContextCompat.checkSelfPermission(this, permissions1[0]);
                int writepermission = ContextCompat.checkSelfPermission(this, permissions1[1]);
                if (hasReadPhonestatePermission == PackageManager.PERMISSION_GRANTED
                        && writepermission == PackageManager.PERMISSION_GRANTED) {
                    // This broadcast is sent right before every initTopDate call in the file.
                    Intent intent2 = new Intent("com.jrcl.dw");
                    sendBroadcast(intent2);

                    initTopDate();
                } else {
                    showDialogTipUserRequestPermission();
                }
            }else{
                Intent intent2 = new Intent("com.jrcl.dw");
                sendBroadcast(intent2);

                initTopDate();
            }
    }

    private void showDialogTipUserRequestPermission() {
        startRequestPermission();

    }

    /**
     * 321 is the runtime-permission request code matched in onRequestPermissionsResult. 123 is
     * passed to startActivityForResult when the app-details settings screen is opened.
     */
    private final static int REQUEST_READ_PHONE_STATE = 321;
    private final static int REQUEST_SYSTEM_PHONE_STATE = 123;

    /**
     * 读取权限记录后直接检查更新
     */
    private void startRequestPermission() {
        // Leaves sp2 assigned, which the 123 branch of onRequestPermissionsResult needs before it
        // calls sp2.edit().
        sp2 = getSharedPreferences("quanxian", MODE_PRIVATE);
        String quanxian = sp2.getString("quanxian", "");
        Intent intent21 = new Intent("com.jrcl.dw");
        sendBroadcast(intent21);
        initTopDate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // An empty result array, as when the request was interrupted, still goes on to the
                // update check.
                if (grantResults.length == 0) {
                    Intent intent2 = new Intent("com.jrcl.dw");
                    sendBroadcast(intent2);
                    initTopDate();
                } else {
                    // Only the first result decides granted versus denied; the rationale check
                    // below reads permissions[1], so the request must have named at least two
                    // permissions.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                        boolean showRequestPermission = shouldShowRequestPermissionRationale(
                                permissions[0]);
                        boolean showRequestPermission1 = shouldShowRequestPermissionRationale(
                                permissions[1]);

                        // If no rationale is offered after a denial, the check still runs. The
                        // settings prompt follows only if no timestamp is stored or the last one
                        // is over 48 hours old.
                        if (!showRequestPermission) {
                            sp2 = getSharedPreferences("quanxian", MODE_PRIVATE);
                            String quanxian = sp2.getString("quanxian", "");

                            Intent intent2 = new Intent("com.jrcl.dw");
                            sendBroadcast(intent2);
                            initTopDate();
                            if (quanxian.equals("")) {
                                showDialogTipUserGoToAppSettting();
                            } else {
                                // The stored value is milliseconds written as a decimal string by
                                // the prompt or by the settings-return branch.
                                long longquanxian = Long.parseLong(quanxian);
                                long longjiantu = System.currentTimeMillis() - longquanxian;
                                // 1000*60*60*48 = 172,800,000 ms, or 48 hours, which fits in an
                                // int. A prompt stored 10 hours ago gives about 36,000,000 ms, so
                                // no new prompt appears.
                                if (longjiantu > 1000 * 60 * 60 * 48) {
                                    showDialogTipUserGoToAppSettting();
                                }
                            }
                        }

                    } else {
                        Intent intent2 = new Intent("com.jrcl.dw");
                        sendBroadcast(intent2);
                        initTopDate();
                    }

                }
            }
        } else if (requestCode == REQUEST_SYSTEM_PHONE_STATE) {

            // Records the return time so the 48-hour window starts again. This needs sp2 assigned
            // by an earlier call.
            SharedPreferences.Editor edit = sp2.edit();
            long currentTimeMillis = System.currentTimeMillis();
            edit.putString("quanxian", currentTimeMillis + "");
            edit.commit();
            Intent intent2 = new Intent("com.jrcl.dw");
            sendBroadcast(intent2);
            initTopDate();
        }
    }
    /**
     * 显示提示用户至应用设置进行授权
     */
    private void showDialogTipUserGoToAppSettting() {

        // The timestamp is saved before the dialog appears, so the 48-hour window counts from when
        // the prompt is shown, whatever the user then picks.
        sp2 = getSharedPreferences("quanxian", MODE_PRIVATE);
        String quanxian = sp2.getString("quanxian", "");
        SharedPreferences.Editor edit = sp2.edit();
        long currentTimeMillis = System.currentTimeMillis();
        edit.putString("quanxian", currentTimeMillis + "");
        edit.commit();
        // Not cancelable, so the user must pick a button: the positive button opens app settings,
        // and the negative one sends the "com.jrcl.dw1" broadcast.
        dialog = new AlertDialog.Builder(this)
                .setTitle("权限不可用")
                .setMessage("请在-应用设置-权限-中，允许使用相关权限，否则无法正常使用云帆资讯")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent1 = new Intent("com.jrcl.dw1");
                        sendBroadcast(intent1);
                    }
                }).setCancelable(false).show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI with this app's package name makes the settings screen open this app's
        // details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_SYSTEM_PHONE_STATE);
    }
}
