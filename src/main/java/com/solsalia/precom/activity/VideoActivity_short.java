/*
 * Plays one short video and shows its details, with share and collect actions. A caller builds the
 * launch intent with newIntent or intentTo1. onCreate reads the string extras, wires the views and
 * starts playback of mVideoPath. It also calls getShortVideoById, whose asynchronous response
 * later fills the title, date, introduction, collect state, mid and news1. The fields iscollect,
 * mid, title1 and news1 are shared between that response and the later Share, collect and
 * onDestroy calls, so what those calls use depends on whether the response has arrived yet.
 * Analytics events are sent when the video is viewed, played, ended, shared and collected.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.Settings;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Screen for one short video: the player on top, the title and introduction below, and a bottom
 * bar with collect and share buttons.
 */
public class VideoActivity_short extends Activity {
    private static final String TAG = "VideoActivity";
    private SuperPlayerView superVodPlayerView;
    /**
     * Stream address handed to the player. It comes from the videoPath extra, or from the intent
     * data when the action is ACTION_VIEW.
     */
    private String mVideoPath;
    /**
     * Set only for ACTION_SEND intents; below Ice Cream Sandwich its scheme decides whether
     * playback can go ahead.
     */
    private Uri    mVideoUri;
    private String mVideoType = "record";
    private Settings mSettings;
    private boolean mBackPressed;

    private TableLayout mHudView;
    private TextView mToastTextView;

    private LinearLayout mDrawerLayout;
    private ViewGroup    mRightDrawer;
    /**
     * Loading dialog that cannot be cancelled. collect shows it and the request's onAfter
     * dismisses it, so the user cannot close it while the collect request is running.
     */
    private Dialog progressDialog = null;
    private RelativeLayout btnBack;
    private  TextView tv_title1 ,tv_text,tv_date,tv_jianjie;
    private ImageView iv_share,iv_wytw_share;

    LinearLayout llZtl,ll_qt;

    Userinfo userinfo ;

    String fm = "";
    private LinearLayout newsDetail_rltWriteComm;
    private ImageView iv_wytw_sc;

    /**
     * All of these start empty. title1, jianjie, date, mid and iscollect are overwritten by the
     * detail response in getShortVideoById.
     */
    String videotype = "",mid="",title1 = "",jianjie = "",islive="",date="",id="",iscollect="";
    private RelativeLayout rl_title;

    /**
     * Detail record from the most recent usable getShortVideoById response. It stays null until
     * that response arrives, which is why each reader wraps its use in a try block.
     */
    private ShortVideoBean news1;

    /**
     * Packs the eleven strings as extras under fixed keys. onCreate reads videoPath, videoTitle,
     * mVideoType, fm, mid, islive, id and iscollect back by the same keys, so renaming a key here
     * requires the same change there.
     */
    public static Intent newIntent(Context context, String videoPath, String videoTitle, String mVideoType, String fm, String mid
            ,String title,String jianjie,String islive,String date,String id,String iscollect) {
        Intent intent = new Intent(context, VideoActivity_short.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoTitle", videoTitle);
        intent.putExtra("mVideoType", mVideoType);
        intent.putExtra("fm", fm);
        intent.putExtra("mid", mid);
        intent.putExtra("title", title);
        intent.putExtra("jianjie", jianjie);
        intent.putExtra("islive", islive);
        intent.putExtra("date", date);
        intent.putExtra("id", id);
        intent.putExtra("iscollect", iscollect);

        return intent;
    }

    /**
     * Convenience wrapper that starts this screen right away with the intent built by newIntent.
     */
    public static void intentTo1(Context context, String videoPath, String videoTitle,String mVideoType, String fm, String mid,String title,String jianjie,String islive,String date,String id,String iscollect) {
        context.startActivity(newIntent(context, videoPath, videoTitle, mVideoType, fm, mid, title, jianjie, islive, date, id, iscollect));
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_short);

        // Sets decor view flags so the layout extends under the status bar and requests dark
        // status bar icons.
        TabColor(MC.titleColor);
        llZtl= (LinearLayout) findViewById(R.id.ll_ztl);
        // Positions the status bar placeholder view using the toph value stored on Welcome;
        // onConfigurationChanged repeats this call when returning to portrait.
        Welcome.setStatusBarLocation(llZtl,Welcome.toph);

        mSettings = new Settings(this);
        // Builds the loading dialog with a transparent window background and fixed loading text;
        // it is only shown later by collect.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");


        // Cached at creation from shared preferences. The click handler and getShortVideoById read
        // the login again so that they see a login completed after this screen opened.
        userinfo = getLoginCustomer(VideoActivity_short.this);

        /**获取intent的数据交换*/
        mVideoPath = getIntent().getStringExtra("videoPath");
        String videoTitle = getIntent().getStringExtra("videoTitle");
        videotype = getIntent().getStringExtra("mVideoType");
        mid = getIntent().getStringExtra("mid");
        fm = getIntent().getStringExtra("fm");
        islive = getIntent().getStringExtra("islive");
        id = getIntent().getStringExtra("id");
        // iscollect from the intent sets the first collect icon below; the detail response later
        // replaces it with the server's value.
        iscollect = getIntent().getStringExtra("iscollect");

        newsDetail_rltWriteComm = (LinearLayout) findViewById(R.id.newsDetail_rltWriteComm);
        iv_wytw_sc = (ImageView) findViewById(R.id.iv_wytw_sc);
        newsDetail_rltWriteComm.setVisibility(View.VISIBLE);
        iv_wytw_share = (ImageView) findViewById(R.id.iv_wytw_share);
        iv_wytw_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share();
            }
        });

        // A missing videoTitle extra leaves mVideoType as record. Any title containing "live"
        // switches mVideoType to live.
        if (videoTitle != null && videoTitle.contains("live")) {
            mVideoType = "live";
        } else {
            mVideoType = "record";
        }

        btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(viewClick);
        iv_wytw_sc.setOnClickListener(viewClick);
        // The first icon reflects the caller's flag: "1" shows the collected drawable, and
        // anything else, including a missing extra, shows the uncollected one.
        if (iscollect != null && iscollect.equals("1")) {
            iv_wytw_sc.setImageDrawable(getResources().getDrawable(R.drawable.btn_notify_collected));
        } else {
            iv_wytw_sc.setImageDrawable(getResources().getDrawable(R.drawable.btn_notify_collect));
        }

        Intent intent = getIntent();
        String intentAction = intent.getAction();
        // A launch with no action uses the videoPath extra as is. ACTION_VIEW replaces it with the
        // intent's data string.
        if (!TextUtils.isEmpty(intentAction)) {
            if (intentAction.equals(Intent.ACTION_VIEW)) {
                mVideoPath = intent.getDataString();
            } else if (intentAction.equals(Intent.ACTION_SEND)) {
                mVideoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // Only devices below Ice Cream Sandwich check the shared URI's scheme. On later
                // versions mVideoPath keeps the extra's value and mVideoUri is not consulted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    String scheme = mVideoUri.getScheme();
                    if (TextUtils.isEmpty(scheme)) {
                        Log.e(TAG, "Null unknown ccheme\n");
                        finish();
                        return;
                    }
                    // An android.resource URI plays from its path. A content URI or any other
                    // scheme ends the screen, and the return stops onCreate before the player is
                    // set up.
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

        //初始化视频view
        superVodPlayerView = (SuperPlayerView) findViewById(R.id.superVodPlayerView);
        ll_qt = (LinearLayout) findViewById(R.id.ll_qt);

        mToastTextView   = (TextView) findViewById(R.id.toast_text_view);

        mHudView         = (TableLayout) findViewById(R.id.hud_view);

        //抽屉布局和视频信息布局
        mDrawerLayout = (LinearLayout) findViewById(R.id.drawer_layout);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        //视频信息布局右部界面
        mRightDrawer = (ViewGroup) findViewById(R.id.right_drawer);

        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_date = (TextView) findViewById(R.id.tv_date);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_jianjie =(TextView) findViewById(R.id.tv_jianjie);

        // At this point title1 and jianjie still hold their empty defaults, so these views stay
        // blank until the detail response fills them.
        tv_title1.setText(title1);
        tv_text.setText(title1);
        tv_jianjie.setText(jianjie);

        /**
         * 根据视频Id查看短视频的详情
         */
        getShortVideoById();


        /**
         * 友盟统计浏览某个短视频
         */
        Map map = new HashMap<>();
        // userid is the logged-in user's id as text, or an empty string when no login is stored.
        // mid here is still the intent's value, because the detail response has not arrived yet.
        Userinfo loginCustomer = VideoActivity_short.getLoginCustomer(this);
        String userid = "";
        if (loginCustomer != null) {
            userid = loginCustomer.getId() + "";
        }
        map.put("userid", userid);
        map.put("title", "main");
        map.put("time", System.currentTimeMillis() + "");
        map.put("ip", MC.myip);
        map.put("id", mid + "");
        MobclickAgent.onEvent(this, "video_clicked", map);


        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share();
            }
        });
        iv_share.setVisibility(View.INVISIBLE);

        // Playback starts with the path resolved above; the title shown by the player is left
        // empty.
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        superPlayerModel.url = mVideoPath;
        superPlayerModel.title = "";
        //加载视频
        superVodPlayerView.playWithModel(superPlayerModel);
    }


    /**
     * Applies the same system UI flags that onConfigurationChanged restores in portrait.
     */
    private void TabColor(int a) {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Turning the flag on ORs it in and turning it off masks it out, so all other window flags
        // stay as they were.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the title bar, the bottom bar and ll_qt, adds FLAG_FULLSCREEN so the
        // video fills the screen, and passes 0 to reposition the status bar placeholder.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ll_qt.setVisibility(View.GONE);
            rl_title.setVisibility(View.GONE);
            newsDetail_rltWriteComm.setVisibility(View.GONE);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            Welcome.setStatusBarLocation1(llZtl,0);
        } else {
            rl_title.setVisibility(View.VISIBLE);
            ll_qt.setVisibility(View.VISIBLE);
            newsDetail_rltWriteComm.setVisibility(View.VISIBLE);
            // Portrait reverses each landscape step: the views become visible again, the
            // placeholder uses Welcome.toph, the layout flags are set again and FLAG_FULLSCREEN is
            // cleared.
            Welcome.setStatusBarLocation(llZtl,Welcome.toph);

            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
        }
        super.onConfigurationChanged(newConfig);

        Log.e("TAG","onConfigurationChanged");
    }

    /**
     * Converts dp to pixels by rounding to the nearest pixel: at density 1.5, 3dp gives 4.5 + 0.5
     * = 5.0, which becomes 5.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onBackPressed() {
        mBackPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        //友盟
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //页面销毁时停止播放
        superVodPlayerView.release();
        // Stops playback when the screen goes away.
        superVodPlayerView.resetPlayer();

        // Sends the "ended" play event with news1's fields. If the detail response never arrived,
        // news1 is null, the call throws and the catch drops the event without interrupting
        // destruction.
        try {
            MaiDianUtil.maidian_mediaplay(this, "", news1.getId() + "",news1.getNAME(),news1.getSourceurl(), news1.getScreenshot(), news1.getPublishtime() + "", "ended", "0", "0");
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_player1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The ratio item is consumed without any action; the second item opens the same share
        // panel as the two share icons.
        if (id == R.id.action_toggle_ratio) {
            return true;
        } else if (id == R.id.action_toggle_ratio1) {
            Share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 分享结果回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
        //分享成功的回调
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(VideoActivity_short.this, "分享成功", Toast.LENGTH_LONG).show();
            // Maps the platform to an analytics label: the two chat targets become wechat and
            // moments, the two QQ targets become qq and qzone, SINA becomes weibo, and anything
            // else stays "other". For example, SHARE_MEDIA.QZONE gives "qzone".
            String shareType = "other";
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                shareType = "wechat";
            } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                shareType = "moments";
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                shareType = "qq";
            } else if (platform.equals(SHARE_MEDIA.QZONE)) {
                shareType = "qzone";
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                shareType = "weibo";
            }
            try{
                Log.e("分享埋点短视频","分享埋点短视频"+shareType);
                // Reads news1, so a share completed before the detail response arrives throws and
                // the catch skips the share event.
                MaiDianUtil.maidian_articleshare(VideoActivity_short.this, "", "短视频/短视频", "/", news1.getId()+"",shareType);
            }catch (Exception e){
            }
        }
        //分享失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(VideoActivity_short.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("失败","失败" + t.getMessage());
        }
        /**
         * 分享取消时调用
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(VideoActivity_short.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 打开分享面板分享当前短视频
     */
    private void Share() {
        MyTools.getStringBuffer();
        String urlUpdate = "";
        // When islive is "1", the link is the live page path with mid appended. Otherwise it is
        // the app's shareShortVideo request URL with videoid=mid. Either way mid is the detail
        // response's videoid once that response has arrived.
        if(islive.equals("1")){
            urlUpdate = "http://video.news-portal.example/cloud/h5/"+mid;
        }else{
            urlUpdate = MyTools.getRequestURL("/app/qklive/shareShortVideo?videoid="+mid);
        }
        String title = title1;
        if (urlUpdate != null) {
            urlUpdate.trim().length();
        }
        if (title == null || title.trim().length() == 0) {
            title = title1;
        }
        if (fm != null && fm.trim().length() != 0) {
            if (fm == null || !StringUtils.isNotBlank(fm)) {
                fm = "";
            }
        } else if (StringUtils.isNotBlank("")) {
            String[] split = "".split(",");
            if(split!=null&&split.length>0){
                MyTools.getAppendString("https://www.news-portal.example",split[0]);
            }
        }
        if (fm.indexOf("http")==-1) {
            MyTools.getRequestURL(fm);
        }

        // The share card is built from the link, title1 and fm. title1 stays empty until the
        // detail response supplies the video name.
        UMWeb web = ShareUmWeb.get(this,urlUpdate,title,fm);

        // Opens the share panel limited to five platforms; the result is reported to shareListener
        // above.
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA)
                .setCallback(shareListener)
                .open();
    }

    /**
     * Formats epoch milliseconds with the given pattern in the device's default time zone;
     * getShortVideoById uses it for the publish date.
     */
    public static String getDateToString(long milSecond,String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * 通过sharedpreferences获取本地loginuser
     * @param context
     * @return
     */
    public static Userinfo getLoginCustomer(Context context){
        Userinfo userinfo = null;
        // The stored login is a JSON string under "loginUser". A missing or blank value gives
        // null, which callers treat as not logged in.
        String string = SPUtils.get(context).getString("loginUser", "");
        if(StringUtils.isNotBlank(string)){
            userinfo = JSON.parseObject(string, Userinfo.class);
        }
        return userinfo;
    }

    View.OnClickListener viewClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i ==R.id.top_blck) {
                VideoActivity_short.this.finish();
            } else if (i == R.id.iv_wytw_sc) {
                // Without a stored login, a tap on collect opens the login screen (request code 7)
                // instead of sending anything.
                Userinfo loginCustomer = getLoginCustomer(VideoActivity_short.this);
                if (loginCustomer == null) {
                    Intent intent = new Intent(VideoActivity_short.this, Login1.class);
                    startActivityForResult(intent, 7);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else {
                    // The flag sent is the current state: "1" when the video is already collected
                    // and "0" otherwise. The response handler then flips the local state.
                    if (iscollect.equals("1")) {
                        collect(loginCustomer, "1");
                    }else {
                        collect(loginCustomer, "0");
                    }
                }
            }
        }
    };

    /**
     * Sends a collect request for the current video id and updates the icon from the reply;
     * progressDialog blocks the screen until onAfter.
     */
    private void collect(final Userinfo loginCustomer, String flag) {
        this.progressDialog.show();
        String urlUpdate = MyTools.getRequestURL(this.getString(R.string.collection_video));
        // The parameters go in the query string of the POST URL, for example
        // userid=5&id=12&iscollect=0, rather than in a form body.
        String str ="userid="+loginCustomer.getId()+"&id="+id+"&iscollect="+flag;
        Log.e("url","url"+urlUpdate+"?"+str);

        try {
            MaiDianUtil.maidian_articlefavorite(this, "", "短视频/短视频", "/", news1.getId() + "");
        } catch (Exception e) {
        }
        // Connect and read timeouts are each 20000 ms, that is 20 seconds.
        OkHttpUtils.post().
                url(urlUpdate + "?" + str).
                build().
                connTimeOut(20000L)
                .readTimeOut(20000L)
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(String response) {
                        String string = new String(response);
                        // Only a reply of exactly "0" changes anything: an iscollect of "0"
                        // becomes "1" with the collected icon, and any other value becomes "0"
                        // with the uncollected icon. Any other reply leaves both unchanged.
                        if (string.equals("0")) {
                            if (iscollect.equals("0")) {
                                iscollect="1";
                                iv_wytw_sc.setImageDrawable(getResources().getDrawable(R.drawable.btn_notify_collected));
                            } else {
                                iscollect="0";
                                iv_wytw_sc.setImageDrawable(getResources().getDrawable(R.drawable.btn_notify_collect));
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastTools.showShort(VideoActivity_short.this, "服务器通信失败,请稍候再试");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * 根据视频Id查看短视频的详情
     */
    private void getShortVideoById(){
        // Posts the video id, plus the user id when logged in, so the reply can carry this user's
        // collect state.
        RequestParams requestParams = HttpUtil.getRequestParams();
        String urlUpdate = MyTools.getRequestURL(this.getResources().getString(R.string.getShortVideoById));
        Userinfo userinfo = getLoginCustomer(this);
        requestParams.put("id",id);
        if(userinfo!=null){
            requestParams.put("userid",userinfo.getId());
        }
        HttpUtil.post(urlUpdate,requestParams,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int urlUpdate, Header[] requestParams, byte[] userinfo) {
                String equals = new String(userinfo);
                // Replies that are blank, equal to "[]" or at most four characters long are
                // ignored, so the views keep their current text and news1 stays as it was.
                if(StringUtils.isNotBlank(equals)&&!equals.equals("[]")&&equals.length()>4){
                    ShortVideoBean shortVideoBean = JSON.parseObject(equals, ShortVideoBean.class);
                    news1 = shortVideoBean;

                    if (shortVideoBean.getIscollect() == 0) {
                        iv_wytw_sc.setImageDrawable(getResources().getDrawable(R.drawable.btn_notify_collect));
                    } else if (shortVideoBean.getIscollect() == 1) {
                        iv_wytw_sc.setImageDrawable(getResources().getDrawable(R.drawable.btn_notify_collected));
                    }
                    // Overwrites the collect state taken from the intent with the server's value;
                    // an iscollect of 0 gives "0". Only 0 and 1 change the icon.
                    iscollect = shortVideoBean.getIscollect()+"";
                    title1 = shortVideoBean.getNAME();
                    date = shortVideoBean.getPublishtime();
                    jianjie = shortVideoBean.getIntroduction();
                    // Replaces the intent's mid with the record's videoid, which Share uses to
                    // build the link.
                    mid = shortVideoBean.getVideoid();

                    tv_title1.setText(title1);
                    tv_text.setText(title1);
                    // Accepts only a non-empty date other than the text "null", and parses it as
                    // epoch milliseconds: "86400000" is one day after the epoch and shows as
                    // 1970年01月02日 in a UTC default zone.
                    if(date!=null&&!date.equals("")&&!date.equals("null")){
                        tv_date.setText(getDateToString(Long.parseLong(date),"yyyy年MM月dd日"));
                    }else{
                        tv_date.setText("");
                    }
                    tv_jianjie.setText(jianjie);

                    // Sends the "play" event once details are known; the catch keeps an analytics
                    // failure from affecting the views that were already updated.
                    try{
                        MaiDianUtil.maidian_mediaplay(VideoActivity_short.this, "", shortVideoBean.getId() + "",shortVideoBean.getNAME(), shortVideoBean.getSourceurl(), shortVideoBean.getScreenshot(), shortVideoBean.getPublishtime() + "", "play", "0", "0");
                    }catch (Exception e){}

                }

            }

            @Override
            public void onFailure(int urlUpdate, Header[] requestParams, byte[] userinfo, Throwable throwable) {

            }
        });
    }

}
