/*
 * Plays one video, live or recorded, in a SuperPlayerView above a pull-to-refresh list whose
 * header holds three tabs: picture-text posts, comments and details. onCreate reads the launch
 * extras and shows either a countdown to the start time or a warning about mobile data. It then
 * starts playback and loads the first page of posts and of comments; inittop has to run before
 * those loads because their replies update views it binds. pageflag is shared state: it decides
 * which adapter a reply may attach and what pull-down and pull-up fetch. midTime is shared by the
 * timer task, the handler and the network receiver. The static isgoon remembers that the user
 * chose to play on mobile data.
 */
package com.solsalia.precom.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.LiveCommentAdapter;
import com.solsalia.precom.adapter.LiveDetailAdapter_zbandpic;
import com.solsalia.precom.entity.LiveCommentEntity;
import com.solsalia.precom.entity.LiveCommentEntityOne;
import com.solsalia.precom.entity.LiveDetailEntity;
import com.solsalia.precom.entity.LiveDetailEntityOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.Settings;
import com.solsalia.precom.util.T;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Implements OnClickListener for the tab headers and the comment submit button; the back and
 * collect buttons use the separate viewClick listener.
 */
public class VideoActivity2_zbtwByTx extends Activity implements View.OnClickListener {
    private static final String TAG = "VideoActivity";

    /**
     * The ListView inside this control carries topView as its header, and each tab swaps in its
     * own adapter below that header.
     */
    private PullToRefreshListView scrollView;
    private SuperPlayerView superVodPlayerView;
    /**
     * Set in onCreate to "live" when the videoTitle extra contains "live", otherwise "record".
     */
    private String mVideoType = "record";
    private Dialog progressDialog = null;

    /**
     * Filled from the launch extras in onCreate; iscollect is "1" while the video is collected,
     * and collect() flips it between "1" and "0".
     */
    String fm = "";
    String videotype = "";
    String mid = "";
    String title1 = "";
    String jianjie = "";
    String islive = "";
    String date = "";
    String id = "";
    String iscollect = "";

    private TextView tv_title;
    private TextView tv_date;
    private ImageView iv_share, iv_wytw_sc;
    private TextView tv_djs, tv_djs2, tv_djs3, tv_goon;
    private ImageView iv_nopl, iv_notw, iv_nourl;
    private RelativeLayout rl_djs, rl_iswifi;

    private RelativeLayout btnBack;

    /**
     * 倒计时剩余秒数及拆分出的时、分、秒
     */
    long midTime = 0;
    long hh1 = 0;
    /**
     * midTime is changed by the timer task on a background thread, and the handler and netReceiver
     * read it; a positive value means the start time is still ahead.
     */
    long hh = 0;
    long mm = 0;
    long ss = 0;

    /**
     * 当前标签页 0：图文 1：评论 2：详情
     */
    private int pageflag = 1;

    /**
     * Static, so the choice to continue on mobile data outlives this screen and skips the warning
     * on later openings in the same process; the Wi-Fi branch of netReceiver resets it to 0 once
     * the countdown has ended.
     */
    public static int isgoon = 0;
    private boolean mBackPressed;
    // The start-time countdown, cancelled when the screen goes.
    private Timer timer;
    /**
     * Packs every argument into an extra under the key onCreate reads back; note that the time
     * argument goes under "date" and must be epoch milliseconds as text, because onCreate parses
     * it with Long.parseLong.
     */
    public static Intent newIntent(Context context, String videoPath, String videoTitle, String mVideoType, String fm, String mid, String title, String jianjie, String islive, String time, String id, String iscollect) {
        Intent intent = new Intent(context, VideoActivity2_zbtwByTx.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoTitle", videoTitle);
        intent.putExtra("mVideoType", mVideoType);
        intent.putExtra("fm", fm);
        intent.putExtra("mid", mid);
        intent.putExtra("title", title);
        intent.putExtra("jianjie", jianjie);
        intent.putExtra("islive", islive);
        intent.putExtra("date", time);
        intent.putExtra("id", id);
        intent.putExtra("iscollect", iscollect);
        return intent;
    }

    /**
     * Convenience launcher that starts the screen from any Context with the same extras as
     * newIntent.
     */
    public static void intentTo1(Context context, String videoPath, String videoTitle, String mVideoType, String fm, String mid, String title, String jianjie, String islive, String time, String id, String iscollect) {
        context.startActivity(newIntent(context, videoPath, videoTitle, mVideoType, fm, mid, title, jianjie, islive, time, id, iscollect));
    }

    /**
     * Handles only the back bar and the collect icon; tabs and the submit button go to the
     * activity's own onClick.
     */
    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_blck:
                    finish();
                    break;
                case R.id.iv_wytw_sc: // 点击收藏按钮
                    // As on submit, the login is re-read and a user who is not logged in is sent
                    // to Login.
                    userinfo = getLoginCustomer(VideoActivity2_zbtwByTx.this);
                    // No stored login means no collect request is sent; Login opens with request
                    // code 7, the same code the submit button and isLogin use.
                    if (userinfo == null) {
                        startActivityForResult(new Intent(VideoActivity2_zbtwByTx.this, Login.class), 7);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (iscollect.equals("1")) {
                        // The current state is sent as the request: "1" while collected asks the
                        // server to uncollect, and "0" asks it to collect.
                        collect(userinfo, "1");
                    } else {
                        collect(userinfo, "0");
                    }
                    break;
            }
        }
    };
    /**
     * Only reports the outcome of a share with a toast; onStart does nothing, and on error the
     * exception message is also logged.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(VideoActivity2_zbtwByTx.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable arg1) {
            Toast.makeText(VideoActivity2_zbtwByTx.this, "分享失败" + arg1.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("失败", "失败" + arg1.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(VideoActivity2_zbtwByTx.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };
    private RelativeLayout rl_xq;

    private RelativeLayout rl_title;
    private TextView tv_xq_bt;
    private TextView tv_xq_jianjie, tv_xq_dd, tv_xq_jz;
    LinearLayout llZtl;
    private RelativeLayout rl_plsr;

    private View topView;

    private LiveCommentAdapter mAdapterpl;
    private LiveDetailAdapter_zbandpic mAdapter;
    /**
     * list holds the comments that getDate loaded and that mAdapterpl shows, list1 backs the first
     * comment adapter and the details-tab adapter, and listpage holds the last page getDatePage
     * received.
     */
    private List<LiveCommentEntity> list = new ArrayList<LiveCommentEntity>();
    private List<LiveCommentEntity> list1 = new ArrayList<LiveCommentEntity>();
    private List<LiveCommentEntity> listpage = new ArrayList<LiveCommentEntity>();
    /**
     * Page counter for picture-text posts: getLiveDateDesc resets it to 1 and getLivePageDesc
     * pre-increments it, so the first pull-up asks for page 2.
     */
    int page = 1;
    /**
     * The same kind of counter for comments, reset by getDate and pre-incremented by getDatePage.
     */
    private int page1;
    private ListView lv;
    private RelativeLayout rltlive, rltcomment, rltlivedetails, rltTime;
    private TextView tvlive, tvcomment, commenttitle, livetitle, livedetailstitle, tvTime;

    LinearLayout ll_qt;

    LiveCommentAdapter mAdapterp2;
    private EditText et_reply;
    private Button btn_reply;
    private LinearLayout ll_reply, newsDetail_rltWriteComm;
    private RelativeLayout rlttop_img, rr_stop;
    private ExpandableTextView etv_new;
    private TextView tv_stop_type, tv_title_new;
    private TextView tv_title1;
    private TextView tv_date_new;
    private RelativeLayout rltblack;
    Typeface regular;
    Typeface regular1;

    /**
     * 图文数据
     */
    private List<LiveDetailEntity> desclist = new ArrayList<LiveDetailEntity>();

    /**
     * Runs on every connectivity broadcast and acts only on CONNECTIVITY_ACTION. With no active
     * network it changes nothing. On mobile data with midTime 30 the warning stays hidden behind
     * the countdown; with midTime 0 and isgoon 0 the warning appears. On Wi-Fi the warning is
     * always hidden, and isgoon is reset only when the countdown has ended.
     */
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobnetinfo = cm.getActiveNetworkInfo();
                if (mobnetinfo != null && mobnetinfo.isAvailable()) {
                    int netType = mobnetinfo.getType();
                    String typeName = mobnetinfo.getTypeName();
                    switch (netType) {
                        case ConnectivityManager.TYPE_MOBILE:
                            if (midTime > 0) {
                                rl_iswifi.setVisibility(View.GONE);
                            } else if (isgoon == 0) {
                                rl_iswifi.setVisibility(View.VISIBLE);
                            }
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            if (midTime > 0) {
                                rl_iswifi.setVisibility(View.GONE);
                            } else {
                                isgoon = 0;
                                rl_iswifi.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            }
        }
    };
    /**
     * Created in a field initializer while the activity is built on the main thread, so messages
     * posted by the timer thread are handled there and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler redraws the countdown from hh, mm and ss. At zero it hides the panel and,
            // off Wi-Fi without an earlier choice to continue, shows the data warning, as onCreate
            // does for a start time that has passed. The message contents are not used.
            super.handleMessage(msg);
            Bundle data = msg.getData();
            tv_djs.setText(hh + "");
            tv_djs2.setText(mm + "");
            tv_djs3.setText(ss + "");
            if (midTime <= 0) {
                rl_djs.setVisibility(View.GONE);
                if (!MyTools.isWiFiActive(VideoActivity2_zbtwByTx.this) && isgoon == 0) {
                    rl_iswifi.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    private TextView tv_jianjie;
    private TextView tv_text;

    /**
     * READ_PHONE_STATE must be granted before the continue button starts playback on mobile data.
     */
    private String[] permissions1 = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Becomes 1 once the permission is known to be granted; tv_goon plays only when it is 1.
     */
    private int issouquan = 0;
    private AlertDialog dialog;
    Userinfo userinfo;

    private TableLayout mHudView;
    private Settings mSettings;
    private Uri mVideoUri;
    private String mVideoPath;
    private TextView mToastTextView;
    private ViewGroup mRightDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_player_liveandpic_bytx);
        TabColor(MC.titleColor);
        llZtl = (LinearLayout) findViewById(R.id.ll_ztl);
        Welcome.setStatusBarLocation(llZtl, Welcome.toph);
        scrollView = (PullToRefreshListView) findViewById(R.id.live_max);
        // BOTH enables pull-down (reload page 1) and pull-up (next page); Refresh decides what
        // each one does.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        iv_nourl = (ImageView) findViewById(R.id.iv_nourl);

        page1 = 1;
        mSettings = new Settings(this);

        // 设置显示菊花
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The receiver is registered here and unregistered in onDestroy, so the two calls pair
        // once per instance.
        initReceiver();
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");

        // 获取userinfo
        userinfo = getLoginCustomer(this);

        // Get the real URL from the Intent.
        mVideoPath = getIntent().getStringExtra("videoPath");
        // videoTitle is used only to choose mVideoType; the player title is built later from the
        // path.
        String videoTitle = getIntent().getStringExtra("videoTitle");
        videotype = getIntent().getStringExtra("mVideoType");
        mid = getIntent().getStringExtra("mid");
        title1 = getIntent().getStringExtra("title");
        jianjie = getIntent().getStringExtra("jianjie");
        fm = getIntent().getStringExtra("fm");
        islive = getIntent().getStringExtra("islive");
        date = getIntent().getStringExtra("date");
        id = getIntent().getStringExtra("id");
        iscollect = getIntent().getStringExtra("iscollect");
        newsDetail_rltWriteComm = (LinearLayout) findViewById(R.id.newsDetail_rltWriteComm);

        iv_wytw_sc = (ImageView) findViewById(R.id.iv_wytw_sc);

        // 视频路径设置videoTitle
        if (videoTitle != null && videoTitle.contains("live")) {
            mVideoType = "live";
        } else {
            mVideoType = "record";
        }
        // 设置点击事件
        btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(viewClick);
        iv_wytw_sc.setOnClickListener(viewClick);

        Intent intent = getIntent();
        String intentAction = intent.getAction();
        // An ACTION_VIEW launch replaces the videoPath extra with the intent's data string. For
        // ACTION_SEND, the stream Uri is inspected only below ICS, where only android.resource
        // Uris are accepted and any other scheme closes the screen. On ICS and later, ACTION_SEND
        // keeps the path from the extra.
        if (!TextUtils.isEmpty(intentAction)) {
            if (intentAction.equals(Intent.ACTION_VIEW)) {
                mVideoPath = intent.getDataString();
            } else if (intentAction.equals(Intent.ACTION_SEND)) {
                mVideoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    String scheme = mVideoUri.getScheme();
                    if (TextUtils.isEmpty(scheme)) {
                        Log.e(TAG, "Null unknown ccheme\n");
                        finish();
                        return;
                    }
                    if (scheme.equals(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
                        mVideoPath = mVideoUri.getPath();
                    } else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                        Log.e(TAG, "Can not resolve content below Android-ICS\n");
                        finish();
                        return;
                    } else {
                        Log.e(TAG, "Unknown scheme " + scheme + "\n");
                        finish();
                        return;
                    }
                }
            }
        }

        ll_qt = (LinearLayout) findViewById(R.id.ll_qt);

        mToastTextView = (TextView) findViewById(R.id.toast_text_view);
        mHudView = (TableLayout) findViewById(R.id.hud_view);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        mRightDrawer = (ViewGroup) findViewById(R.id.right_drawer);
        tv_date = (TextView) findViewById(R.id.tv_date);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_djs = (TextView) findViewById(R.id.tv_djs);
        tv_djs2 = (TextView) findViewById(R.id.tv_djs2);
        tv_djs3 = (TextView) findViewById(R.id.tv_djs3);
        tv_goon = (TextView) findViewById(R.id.tv_goon);
        rl_djs = (RelativeLayout) findViewById(R.id.rl_djs);
        rl_iswifi = (RelativeLayout) findViewById(R.id.rl_iswifi);
        // 设置完视频之后的路径地址
        SuperPlayerModel model2 = new SuperPlayerModel();
        // With an empty path, the cover image fm is shown in iv_nourl over the player area; the
        // model is still built with the empty URL.
        if (mVideoPath.equals("")) {
            iv_nourl.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(fm).into(iv_nourl);
        } else {
            iv_nourl.setVisibility(View.GONE);
        }
        model2.url = mVideoPath; // 视频地址
        model2.title = "测试视频" + mVideoPath;
        // The empty listener makes the warning overlay clickable, so taps on it are consumed
        // instead of reaching the player underneath.
        rl_iswifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The permission request is asynchronous: if it is not yet granted, quanxian only opens
        // the system prompt and issouquan is still 0 here, so the user has to tap again after
        // granting before playback starts.
        tv_goon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quanxian();
                if (issouquan == 1) {
                    isgoon = 1;
                    superVodPlayerView.playWithModel(model2);
                    rl_iswifi.setVisibility(View.GONE);
                }
            }
        });


        // date is the start time in epoch milliseconds; integer division drops the part below one
        // second.
        long currentTimeMillis = System.currentTimeMillis();
        if (date != null && !date.equals("")) {
            // Example: a start 90,500 ms ahead gives remaining 90500 and midTime 90; the first
            // tick lowers it to 89, giving hh 0, mm 1 (89/60) and ss 29 (89%60). A start in the
            // past gives a negative midTime, so the first tick hides the countdown and cancels the
            // task.
            long remaining = Long.parseLong(date) - currentTimeMillis;
            midTime = remaining / 1000;
            timer = new Timer();
            // The task runs on the Timer's own thread, so it only updates the numbers and leaves
            // all view changes to handler.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    midTime--;
                    // 得到小时
                    hh = midTime / 60 / 60;
                    // 得到分钟
                    mm = midTime / 60 % 60;
                    // 得到秒
                    ss = midTime % 60;
                    // 通知界面更新剩余时间
                    handler.sendEmptyMessage(0);
                    // At zero the countdown stops.
                    if (midTime <= 0) {
                        cancel();
                    }
                }
            };
            // The first run happens immediately, so the display shows midTime−1 at once and then
            // counts down once per second to zero.
            timer.schedule(task, 0, 1000);

            String timeLong = DateTools.formatTime(remaining);
        }


        tv_djs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        /**
         * 增加视频点击事件
         */
        Map<String, String> params = new HashMap<String, String>();
        // The login is re-read here; without one, userid is sent as an empty string in the
        // analytics event "video_clicked".
        Userinfo loginUser = VideoActivity2_zbtwByTx.getLoginCustomer(VideoActivity2_zbtwByTx.this);
        String obj1 = "";
        if (loginUser != null) {
            obj1 = loginUser.getId() + "";
        }
        params.put("userid", obj1); // 当前用户
        params.put("title", "main");
        params.put("time", System.currentTimeMillis() + ""); // 当前时间戳
        params.put("ip", MC.myip); // 地址
        params.put("id", mid + ""); // 视频id
        MobclickAgent.onEvent(this, "video_clicked", params);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share();
            }
        });


        superVodPlayerView = (SuperPlayerView) findViewById(R.id.superVodPlayerView);
        // The player is reset before its first playWithModel call below.
        superVodPlayerView.resetPlayer();

        // Both adapters start on empty lists so a tab tapped before any reply still has an
        // adapter; the replies later replace them with new ones.
        mAdapterpl = new LiveCommentAdapter(list1, VideoActivity2_zbtwByTx.this);
        mAdapter = new LiveDetailAdapter_zbandpic(desclist, VideoActivity2_zbtwByTx.this, "", "");
        // inittop binds iv_notw, iv_nopl and the header, which the reply callbacks of the two
        // loads below use, so it must come first.
        inittop();
        // 查询直播前介绍
        getLiveDateDesc(id);
        /**
         * 获取评论的数据
         */
        getDate(id);
        // 下拉刷新控件
        Refresh();

        // On Wi-Fi playback starts at once. Off Wi-Fi it starts only if isgoon is already 1 from
        // an earlier choice; otherwise the warning is shown and tv_goon starts playback.
        boolean network = MyTools.isWiFiActive(this);
        if (network == false) {
            if (isgoon == 0) {
                rl_iswifi.setVisibility(View.VISIBLE);
            } else {
                // 设置完成之开始加载视屏
                superVodPlayerView.playWithModel(model2);
            }
        } else {
            rl_iswifi.setVisibility(View.GONE);
            // 设置完成之开始加载视屏
            superVodPlayerView.playWithModel(model2);
        }
        // A pending start time wins over the data warning: the countdown panel is shown and the
        // warning hidden, even when the Wi-Fi branch above has already started playback.
        if (midTime > 0) {
            rl_iswifi.setVisibility(View.GONE);
            rl_djs.setVisibility(View.VISIBLE);
        } else {
            rl_djs.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the list header with the tab bar, title, date and intro, and binds the comment
     * input views, which live in the activity layout rather than in the header.
     */
    private void inittop() {
        topView = LayoutInflater.from(this).inflate(R.layout.live_top_zbpic, null);

        rl_xq = (RelativeLayout) topView.findViewById(R.id.rl_xq);
        tv_xq_bt = (TextView) topView.findViewById(R.id.tv_xq_bt);
        tv_xq_jianjie = (TextView) topView.findViewById(R.id.tv_xq_jianjie);
        tv_xq_dd = (TextView) topView.findViewById(R.id.tv_xq_dd);
        tv_xq_jz = (TextView) topView.findViewById(R.id.tv_xq_jz);

        rl_plsr = (RelativeLayout) findViewById(R.id.rl_plsr);
        tv_xq_bt.setText(title1);
        tv_xq_jianjie.setText(jianjie);

        livetitle = (TextView) topView.findViewById(R.id.live);
        commenttitle = (TextView) topView.findViewById(R.id.comment);
        livedetailstitle = (TextView) topView.findViewById(R.id.livedetails);
        rr_stop = (RelativeLayout) topView.findViewById(R.id.rr_stop);
        tv_title1 = (TextView) topView.findViewById(R.id.tv_s);
        // 直播监听
        rltlive = (RelativeLayout) topView.findViewById(R.id.rl_tlive);
        rltlive.setOnClickListener(this);
        // 评论
        rltcomment = (RelativeLayout) topView.findViewById(R.id.rltcomment);
        rltcomment.setOnClickListener(this);

        // 直播详情

        rltlivedetails = (RelativeLayout) topView.findViewById(R.id.rltlivedetails);
        rltlivedetails.setOnClickListener(this);

        rltTime = (RelativeLayout) topView.findViewById(R.id.rltTime);
        rltTime.setOnClickListener(this);

        // 直播监听
        tvlive = (TextView) topView.findViewById(R.id.live);
        tv_stop_type = (TextView) topView.findViewById(R.id.tv_stop_type);
        // 评论
        tvcomment = (TextView) topView.findViewById(R.id.comment);
        tvTime = (TextView) topView.findViewById(R.id.tvTime);
        tv_title_new = (TextView) topView.findViewById(R.id.tv_title_new);
        tv_date_new = (TextView) topView.findViewById(R.id.tv_date_new);
        etv_new = (ExpandableTextView) topView.findViewById(R.id.etv_new);
        iv_nopl = (ImageView) topView.findViewById(R.id.iv_nopl);
        iv_notw = (ImageView) topView.findViewById(R.id.iv_notw);
        tv_title_new.setTypeface(regular1);
        tv_title_new.setText(title1);
        // Skips the date line for an empty value and for the texts "null" and "NULL"; otherwise it
        // is epoch milliseconds formatted with the year-month-day pattern given.
        if (!date.equals("") && !date.equals("null") && !date.equals("NULL")) {
            String dd = DateTools.getTimeBefore(date);
            tv_date_new.setText(getDateToString(Long.parseLong(date), "yyyy年MM月dd日"));
        }
        etv_new.setText(jianjie);


        lv = scrollView.getRefreshableView();
        // The header is added before any adapter is set, which older Android versions require, and
        // every later setAdapter keeps it above the rows.
        lv.addHeaderView(topView);
        rl_plsr.setVisibility(View.VISIBLE);
        et_reply = (EditText) findViewById(R.id.liveDetail_etInputComm);
        btn_reply = (Button) findViewById(R.id.liveDetail_btnSubmit);
        btn_reply.setOnClickListener(this);
    }

    /**
     * 沉浸式状态栏，浅色状态栏样式
     */
    private void TabColor(int lan) {
        // Lets content draw under the status bar and asks for dark status-bar icons; the colour
        // argument is not read.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Sets or clears the translucent status bar bit in the window flags, leaving the other flags
     * as they are.
     */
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
     * Landscape hides the tab area and title bar, sets the window fullscreen and collapses the
     * status-bar spacer to 0; portrait restores all three and the light status bar style.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ll_qt.setVisibility(View.GONE);
            rl_title.setVisibility(View.GONE);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            Welcome.setStatusBarLocation1(llZtl, 0);
        } else {
            rl_title.setVisibility(View.VISIBLE);
            ll_qt.setVisibility(View.VISIBLE);
            Welcome.setStatusBarLocation(llZtl, Welcome.toph);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
        }
        super.onConfigurationChanged(newConfig);
        Log.e("TAG", "onConfigurationChanged");
    }

    /**
     * Records that the screen was left with the back key before the normal finish.
     */
    @Override
    public void onBackPressed() {
        mBackPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * onResume and onPause pair the analytics session calls for this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * The timer is cancelled so that no more countdown messages are posted after the views are
     * gone. Setting netReceiver to null keeps a second pass through this code from unregistering
     * it again.
     */
    @Override
    protected void onDestroy() {
        superVodPlayerView.release();
        superVodPlayerView.resetPlayer();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_player1, menu);
        return true;
    }

    /**
     * The item id is read but not acted on; every selection goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * 友盟分享
     */
    private void Share() {

        // A live item ("1") shares an H5 page built from mid, and any other item shares the
        // short-video page built by MyTools.getRequestURL from mid.
        String urlStr = "";
        StringBuffer sb = MyTools.getStringBuffer();
        if (islive.equals("1")) {
            urlStr = "http://video.news-app.example/cloud/h5/" + mid;
        } else {
            urlStr = MyTools.getRequestURL("/app/qklive/shareShortVideo?videoid=" + mid);
        }

        String desc = title1;
        desc = (desc == null || desc.trim().length() == 0) ? title1 : desc;

        // When fm is blank no thumbnail is set from this branch; a non-blank fm is kept as is and
        // becomes the shared thumbnail.
        if (fm == null || fm.trim().length() == 0) {
            String host = "https://www.news-app.example";
            String imagesURL = "";
            if (StringUtils.isNotBlank(imagesURL)) {
                String[] images = imagesURL.split(",");
                if (images != null && images.length > 0) {
                    // 分享图片小于32K，否则点击不起效
                    String thumbnail = images[0];
                    MyTools.getAppendString(host, thumbnail);
                }
            }
        } else {
            String imagesURL = fm;
            if (StringUtils.isNotBlank(imagesURL)) {
                fm = imagesURL;
            } else {
                fm = "";
            }
        }
        UMWeb thumb = null;
        // ShareUmWeb builds the web media from the URL, title and thumbnail; the panel offers five
        // share targets and reports back through shareListener.
        thumb = ShareUmWeb.get(this, urlStr, desc, fm);
        new ShareAction(this).withMedia(thumb).setDisplayList(
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA).setCallback(shareListener).open();
    }

    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern in the device's default
     * locale and time zone; a new formatter is made on each call.
     */
    public static String getDateToString(long time, String format) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(d);
    }

    /**
     * Reads the JSON stored under "loginUser" and parses it with fastjson on each call, so callers
     * see the latest login; a blank value returns null.
     */
    public static Userinfo getLoginCustomer(Context context) {
        String loginUserStr = SPUtils.get(context).getString("loginUser", "");
        if (StringUtils.isNotBlank(loginUserStr)) {
            Userinfo user = JSON.parseObject(loginUserStr, Userinfo.class);
            return user;
        }
        return null;
    }

    /**
     * @param user 用户
     */
    private void collect(final Userinfo user, final String iscoll) {
        // The dialog is not cancelable and is dismissed only in onAfter, so the screen stays
        // blocked until the request ends either way.
        progressDialog.show();
        String urlStr = MyTools.getRequestURL(this.getString(R.string.collection_video));//收藏视频
        // Parameters go in the URL query string of the POST, with a 20-second connect timeout and
        // a 20-second read timeout.
        String params = "userid=" + user.getId() +
                "&id=" + id +
                "&iscollect=" + iscoll;

        Log.e("url", "url" + urlStr + "?" + params);
        OkHttpUtils.post()
                .url(urlStr + "?" + params)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(String response) {
                        // Only the reply "0" counts as success and flips iscollect and the icon;
                        // any other reply leaves both unchanged without a message.
                        if ((new String(response)).equals("0")) {
                            // iscoll is what was asked: "1" uncollects, anything else (the lists pass "") collects.
                            if (!iscoll.equals("1")) {
                                iscollect = "1";
                                iv_wytw_sc.setImageDrawable(getResources().getDrawable(R.drawable.btn_notify_collected));
                            } else {
                                iscollect = "0";
                                iv_wytw_sc.setImageDrawable(getResources().getDrawable(R.drawable.btn_notify_collect));
                            }

                        }
                    }

                    @Override
                    public void onError(Request request, Exception error) {
                        ToastTools.showShort(VideoActivity2_zbtwByTx.this, "服务器通信失败,请稍候再试");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Tabs share one ListView and only swap its adapter, so the header with the tab bar stays in
     * place; pageflag records the tab for Refresh and for the reply callbacks.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_tlive:  // 图文
                // The picture-text tab hides the comment input and shows the empty image when
                // desclist has no rows.
                pageflag = 0;
                lv.setVisibility(View.VISIBLE);
                rl_plsr.setVisibility(View.GONE);
                commenttitle.setTextColor(getResources().getColor(R.color.black));
                livedetailstitle.setTextColor(getResources().getColor(R.color.black));
                // mAdapter starts empty in onCreate and is rebuilt by each getLiveDateDesc reply.
                scrollView.setAdapter(mAdapter);
                if (desclist.size() == 0) {
                    iv_notw.setVisibility(View.VISIBLE);
                } else {
                    iv_notw.setVisibility(View.GONE);
                }
                iv_nopl.setVisibility(View.GONE);
                rltcomment.setBackgroundColor(getResources().getColor(R.color.zbfdj));
                rltlive.setBackgroundColor(getResources().getColor(R.color.zbdj));
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.rltcomment:  // 评论
                // The comments tab shows the input bar and judges emptiness by list, the list
                // getDate fills.
                pageflag = 1;
                lv.setVisibility(View.VISIBLE);
                rl_plsr.setVisibility(View.VISIBLE);
                rltcomment.setBackgroundColor(getResources().getColor(R.color.zbdj));
                rltlive.setBackgroundColor(getResources().getColor(R.color.zbfdj));
                livetitle.setTextColor(getResources().getColor(R.color.black));
                livedetailstitle.setTextColor(getResources().getColor(R.color.black));
                if (list.size() == 0) {
                    iv_nopl.setVisibility(View.VISIBLE);
                } else {
                    iv_nopl.setVisibility(View.GONE);
                }
                iv_notw.setVisibility(View.GONE);
                scrollView.setAdapter(mAdapterpl);
                mAdapterpl.notifyDataSetChanged();
                break;

            case R.id.rltlivedetails:  // 详情
                // With pageflag 2 neither pull direction loads anything, and a new adapter over
                // list1 is built on each tap.
                pageflag = 2;
                rl_xq.setVisibility(View.VISIBLE);
                rl_plsr.setVisibility(View.GONE);
                livetitle.setTextColor(getResources().getColor(R.color.black));
                commenttitle.setTextColor(getResources().getColor(R.color.black));
                livedetailstitle.setTextColor(getResources().getColor(R.color.main_title));
                mAdapterp2 = new LiveCommentAdapter(list1, VideoActivity2_zbtwByTx.this);
                scrollView.setAdapter(mAdapterp2);
                mAdapterp2.notifyDataSetChanged();
                break;


            case R.id.liveDetail_btnSubmit: // 点击评论
                // The login is re-read at submit time so a login made meanwhile is picked up.
                userinfo = getLoginCustomer(this);
                if (userinfo != null) {
                    addComment();
                } else {
                    Intent intent = new Intent(this, Login.class);
                    startActivityForResult(intent, 7);
                    this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
        }
    }

    /**
     * 下拉刷新
     */
    private void Refresh() {
        // Each pull starts its request and a FinishRefresh task separately, so the refresh
        // indicator ends regardless of when the reply arrives.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down reloads page 1 of the current tab; pull-up asks for the next page.
                // Only tabs 0 and 1 respond.
                if (pageflag == 0) { // 图文
                    getLiveDateDesc(id);
                    new FinishRefresh(scrollView).execute();
                } else if (pageflag == 1) { // 评论
                    getDate(id);
                    new FinishRefresh(scrollView).execute();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (pageflag == 0) { // 图文
                    getLivePageDesc(id);
                    new FinishRefresh(scrollView).execute();
                } else if (pageflag == 1) {
                    getDatePage(id);
                    new FinishRefresh(scrollView).execute();
                }
            }
        });
    }

    /**
     * Loads page 1 of the picture-text posts for the field id, not the argument.
     */
    public void getLiveDateDesc(String objectid) {
        RequestParams params = HttpUtil.getRequestParams();
        page = 1;
        String url = MyTools.getRequestURL(this.getString(R.string.getRelationLiveList));
        params.put("videoliveid", id);
        params.put("pagenow", page);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = (new String(responseBody));
                // A blank reply, "[]" or any of the three status codes is treated as no data and
                // leaves the list and adapter unchanged.
                if (StringUtils.isNotBlank(str) && !str.equals("[]") && !str.equals("1202") && !str.equals("1001") && !str.equals("1102")) {
                    LiveDetailEntityOne liveentityone = JSON.parseObject(str, LiveDetailEntityOne.class);
                    // desclist is replaced by the parsed list and a new adapter is built on it, so
                    // later appends in getLivePageDesc reach this adapter.
                    desclist = liveentityone.getDatas();
                    if (desclist.size() > 0) {
                        iv_notw.setVisibility(View.GONE);
                    } else if (pageflag == 0) {
                        iv_notw.setVisibility(View.VISIBLE);
                    }
                    mAdapter = new LiveDetailAdapter_zbandpic(desclist, VideoActivity2_zbtwByTx.this,"","");
                    // The new adapter is attached only while the picture-text tab is showing, so a
                    // late reply does not cover the comments tab.
                    if (pageflag == 0) {
                        scrollView.setAdapter(mAdapter);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    /**
     * @Description: 向服务器获取图文直播列表 分页
     */
    private void getLivePageDesc(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(this.getString(R.string.getRelationLiveList));
        params.put("videoliveid", id);
        // The counter is raised before sending: after page 1, the first pull-up requests 2, then
        // 3.
        params.put("pagenow", ++page);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = (new String(responseBody));
                if (StringUtils.isNotBlank(str) && !str.equals("[]") && !str.equals("1202") && !str.equals("1001") && !str.equals("1102")) {
                    LiveDetailEntityOne liveentityone = JSON.parseObject(str, LiveDetailEntityOne.class);
                    // An empty page means the end of the posts and shows a toast; a non-empty one
                    // is appended to desclist and shown through mAdapter.
                    if (liveentityone.getDatas().size() > 0) {
                        iv_notw.setVisibility(View.GONE);
                        // Appending relies on mAdapter and desclist being the same list set up by
                        // onCreate or getLiveDateDesc.
                        desclist.addAll(liveentityone.getDatas());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        T.showShort(VideoActivity2_zbtwByTx.this, "已经是最后一页");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                T.showShort(VideoActivity2_zbtwByTx.this, "请求失败！");
            }
        });
    }


    /**
     * @Description: 向服务器获取视频评论列表
     */
    private void getDate(String objectid) {
        // Page 1 of comments for the field id; userid is sent only when a login was present when
        // the screen was created or at the last submit.
        RequestParams params = HttpUtil.getRequestParams();
        page1 = 1;
        String url = MyTools.getRequestURL(this.getString(R.string.getVideoLiveCommList));
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
        }
        params.put("videoliveid", id);
        params.put("pagenow", 1);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = (new String(responseBody));
                if (StringUtils.isNotBlank(str) && !str.equals("[]") && !str.equals("1202") && !str.equals("1001") && !str.equals("1102")) {
                    LiveCommentEntityOne liveentityone = JSON.parseObject(str, LiveCommentEntityOne.class);
                    // list is replaced and a new adapter built over it; the adapter is attached,
                    // and the empty image updated, only while the comments tab is showing.
                    list = liveentityone.getDatas();
                    mAdapterpl = new LiveCommentAdapter(list, VideoActivity2_zbtwByTx.this);
                    if (pageflag == 1) {
                        scrollView.setAdapter(mAdapterpl);
                        mAdapterpl.notifyDataSetChanged();
                    }
                    if (pageflag == 1) {
                        if (list == null || list.size() == 0) {
                            iv_nopl.setVisibility(View.VISIBLE);
                        } else {
                            iv_nopl.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    /**
     * @Description: 向服务器获取视频评论列表 分页
     */
    private void getDatePage(final String objectid) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(this.getString(R.string.getVideoLiveCommList));
        // The next comments page also sends the login sn, and the counter is raised before the
        // request.
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
            params.put("sn", userinfo.getSn());
        }
        params.put("pagenow", ++page1);
        params.put("videoliveid", id);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = (new String(responseBody));
                if (StringUtils.isNotBlank(str) && !str.equals("[]") && !str.equals("1202") && !str.equals("1001") && !str.equals("1102")) {
                    LiveCommentEntityOne LiveCommentEntityone = JSON.parseObject(str, LiveCommentEntityOne.class);
                    // 图文直播评论
                    listpage = LiveCommentEntityone.getDatas();
                        // Appended rows reach the screen because mAdapterpl wraps list after
                        // getDate has rebuilt it.
                        list.addAll(listpage);
                        mAdapterpl.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * 向服务器添加一条评论
     */
    private void addComment() {
        // A blank or whitespace-only comment is rejected locally with a toast and no request is
        // sent.
        String content = et_reply.getText().toString();
        String url = MyTools.getRequestURL(this.getString(R.string.addVideoLiveComm));
        RequestParams params = HttpUtil.getRequestParams();
        if (StringUtils.isNotBlank(content)) {
            params.put("content", content);
            params.put("userid", userinfo.getId()); // userid
            params.put("sn", userinfo.getSn()); // 登录sn
            params.put("videoliveid", id); // videoliveid

            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String str = (new String(responseBody));
                    if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                        // Each listed status code shows its own toast, and "1202" also forces a
                        // fresh login through isLogin. Any reply not listed is ignored.
                        if (str.equals("1202")) {
                            T.showShort(VideoActivity2_zbtwByTx.this, "帐号已在其他设备登录，请重新登录！");
                            isLogin();
                        } else if (str.equals("1001")) {
                            T.showShort(VideoActivity2_zbtwByTx.this, "帐号不存在！");
                        } else if (str.equals("1102")) {
                            T.showShort(VideoActivity2_zbtwByTx.this, "帐号已锁定！");
                        } else if (str.equals("6002")) {
                            T.showShort(VideoActivity2_zbtwByTx.this, "内容不存在！");
                        } else if (str.equals("6003")) {
                            T.showShort(VideoActivity2_zbtwByTx.this, "直播间不存在");
                        } else if (str.equals("6005")) {
                            T.showShort(VideoActivity2_zbtwByTx.this, "已被禁言，可以联系客服");
                        } else if (str.equals("0")) {
                            // On success page 1 of the comments is reloaded, so the new comment
                            // appears through getDate rather than by inserting it locally.
                            getDate(id);
                            et_reply.setText("");
                            T.showShort(VideoActivity2_zbtwByTx.this, "评论成功");
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } else {
            T.showShort(this, "评论内容不能为空");
        }


    }

    /**
     * 请登录
     */
    private void isLogin() {
        // When a login is stored it is cleared via MyTools.logout, MyApplication.isEsc is set and
        // Login is opened with request code 7; otherwise only a toast is shown.
        if (MyTools.isLogin(VideoActivity2_zbtwByTx.this)) {
            MyTools.logout(this, this.getCacheDir());
            Intent intent = new Intent(this, Login.class);
            MyApplication.isEsc = true;
            startActivityForResult(intent, 7);
            this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            T.showShort(VideoActivity2_zbtwByTx.this, "您还没有登录喔");
        }
    }

    /**
     * Registers for Ethernet, connectivity and Wi-Fi broadcasts, but netReceiver acts only on
     * CONNECTIVITY_ACTION.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
//通过Ethernet接入广播
        filter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        filter.addAction("android.net.ethernet.STATE_CHANGE");
//通过无线接入广播
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.STATE_CHANGE");

        registerReceiver(netReceiver, filter);
    }

    /**
     * 检查读取手机状态权限
     */
    public void quanxian() {
        // Below API 23 the permission was granted at install, so issouquan is set at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Granted at runtime means issouquan is set at once; otherwise the system request
            // starts and the answer arrives in onRequestPermissionsResult.
            int state = ContextCompat.checkSelfPermission(this, permissions1[0]);
            if (state != PackageManager.PERMISSION_GRANTED) {
                showDialogTipUserRequestPermission();
            } else {
                issouquan = 1;
            }
        } else {
            issouquan = 1;
        }
    }

    /**
     * Goes straight to the system request, without a dialog of its own first.
     */
    private void showDialogTipUserRequestPermission() {
        startRequestPermission();
    }

    private void startRequestPermission() {
        // Request code 321 is the one onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, permissions1, 321);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 321) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // An empty result means the request was interrupted; nothing changes and the user
                // can tap continue again.
                if (grantResults.length == 0) {
                    return;
                }
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A denial with no rationale to show is treated as permanent and the settings
                    // dialog opens; a denial that can still be asked again closes the screen.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        showDialogTipUserGoToAppSettting();

                    } else {
                        finish();
                    }
                } else {
                    // Playback does not start here; the user has to tap continue again, which now
                    // finds issouquan 1.
                    issouquan = 1;
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it: one button opens the app settings and
     * the other closes the screen.
     */
    private void showDialogTipUserGoToAppSettting() {
        dialog = new AlertDialog.Builder(this)
                .setTitle("权限不可用")
                .setMessage("请在-应用设置-权限-中，允许使用相关权限，否则无法正常使用晨光资讯")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        goToAppSetting();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).setCancelable(false).show();
    }

    /**
     * Opens the system details page for this package so the permission can be switched on by hand.
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }
}
