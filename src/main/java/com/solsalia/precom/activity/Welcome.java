/*
 * Runs the splash screen and primes shared data for the rest of the app. onCreate sets the status
 * bar colour and stores its height in toph and the screen size in dm. It then fires independent
 * requests whose replies fill public static fields other screens read: news lists, the emergency
 * item, key news, columns, hot searches, skin and switch flags. Each field keeps its previous or
 * default value when its request fails. One second after every resume, getAds fetches the start ad
 * and shows a picture (flag 0), a cached or placeholder video (flag 1) or a timed slideshow (flag
 * 2), with CountDownView counting down. When the count ends, skip is tapped or the ad is missing,
 * redirectTo opens MainActivity. Tapping the ad opens MainActivity or JumpTo1 with its link and
 * finishes instead.
 */
package com.solsalia.precom.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.dmpt.bean.DmptBean;
import com.solsalia.precom.activity.dmpt.bean.DmptListBean;
import com.solsalia.precom.bean.Pfbean;
import com.solsalia.precom.activity.srarch.HotBeanResult;
import com.solsalia.precom.activity.srarch.SearchHotBean;
import com.solsalia.precom.bean.ShouyeYaowenBean;
import com.solsalia.precom.bean.XcResult;
import com.solsalia.precom.bean.YaowenZhuantiBean;
import com.solsalia.precom.bean.ZhuanlanBean;
import com.solsalia.precom.bean.pfbean.Hfbean;
import com.solsalia.precom.entity.Ads;
import com.solsalia.precom.entity.AdvertEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.PhoneUtil;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SharedConfig;
import com.solsalia.precom.view.CountDownView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class Welcome extends Activity implements View.OnClickListener, CountDownView.CountDownTimerListener{

    /**
     * Shows the picture ad, the slideshow frames and the video placeholder; tapping it opens the
     * shown ad's link.
     */
    private ImageView startAd;
    /**
     * The countdown. Its end calls onFinishCount, and tapping it skips straight to MainActivity.
     */
    private CountDownView time;
    /**
     * Set by the download thread to the directory it writes into.
     */
    private String mSavePath;
    private RelativeLayout rl_video;
    public static final String version_id="2";
    private Context context;
    private SharedPreferences shared;
    private boolean first;
    /**
     * Last parsed ad response. It stays null until getAds succeeds, and onClick, timer2, the
     * slideshow handler and the video error path all read it.
     */
    private AdvertEntity entity;
    /**
     * Screen metrics filled in onCreate and shared statically with other screens.
     */
    public static DisplayMetrics dm;
    /**
     * Set when an ad tap starts leaving the screen, so onFinishCount and runnableRef do not open
     * MainActivity a second time. It is reset to false when the tapped ad has no link, so the
     * countdown still leads on.
     */
    private boolean isOnClick;
    /**
     * An image view that is never added to the layout; the slideshow uses it as the Glide target
     * for the ads' long images.
     */
    public static ImageView ivS;
    /**
     * Delay in ms for into(); only NoDate sets it, to 1.
     */
    private int TIME;
    private Thread thread;
    
    /**
     * Filled by initFocusNewsxqt; until a usable reply arrives it stays empty or keeps the
     * previous list.
     */
    public static List<NewsTop> listqt = new ArrayList<>();
    /**
     * Filled by inittfxw; null means no emergency item is to be shown.
     */
    public static NewsTop newstf =null;
    public static YaowenZhuantiBean YwZtBean = new YaowenZhuantiBean();
    public static ShouyeYaowenBean shouyeYaowenBean = new ShouyeYaowenBean();

    //share
    private SharedPreferences sharedPreferences;

    /**
     * Plays the cached video for flag 1; initNetVideo makes it loop, muted.
     */
    VideoView videoNet;

    /**
     * Milliseconds between slides, computed by timer2 from the ad time and the number of ads.
     */
    int slideIntervalMs;
    /**
     * Slideshow timer, only created by timer2, so null for flags 0 and 1; every exit path cancels
     * it when present.
     */
    Timer timer;


    public static  List<DmptBean> dmptlist = new ArrayList<>();
    public static List<ZhuanlanBean> zhuanlanBean = new ArrayList<>();
    public static SearchHotBean searchHotBean = new SearchHotBean();
    public static List<HotBeanResult> hotBeanResultList = new ArrayList<>();
    // 状态栏高度
    public static int toph;
    DisplayImageOptions Adoptions;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Used by into() to post runnableRef on the main thread.
     */
    private Handler handler = new Handler();
    private String version_id_dq="";
    /**
     * Colour for the status bar, passed to TabColor at the start of onCreate.
     */
    private int welColor;

    /**
     * Index of the picture ad chosen for flag 0, kept so a tap opens that ad's link; it stays -1
     * until one is picked.
     */
    private int shownAdIndex = -1;

    {
        // An instance initializer, so the colour is set before onCreate reads it.
        welColor  = Color.parseColor("#ffffff");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window flags and the bar colour are set before the content view is attached.
        TabColor(welColor);

        setContentView(R.layout.welcome);

        sharedPreferences  = this.getSharedPreferences("version_id",Context.MODE_PRIVATE);
        version_id_dq =  sharedPreferences.getString("version","");

        // A fresh off-screen view on each creation, replacing the static one left by any earlier
        // instance.
        ivS = new ImageView(this);

        ButterKnife.bind(this);
        // The platform's own status bar height dimension is looked up by name; if it is absent the
        // id is 0 and toph stays 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        toph = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        context = this;
        // The app config read below for the "First" flag.
        shared = new SharedConfig(this).GetConfig();

        Adoptions = Options.getAdOptions();

        // Finds startAd, the countdown and the video views; everything later, including getAds
        // after resume, relies on them being set.
        initView();

        // Each request below runs on its own and writes only its own static fields, so replies can
        // arrive in any order.
        initFocusNewsxqt();

        getdmptList();

        inittfxw();

        getpf();

        getpf1();

        getxc();

        getCityList();

        initYaowen();

        initShouyeYaowen();

        initzhuanlan();

        getHotSearch();

    }

    // 状态栏占位：把占位视图的高度设为 top（横屏全屏时为 0）
    public static void setStatusBarLocation(View view, int top) {
        // A null placeholder is ignored, so callers may pass a view that their layout lacks.
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view without layout params gets full width and the given height.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, top));
        } else {
            lp.height = top;
            view.setLayoutParams(lp);
        }
        // Made visible even if the layout had hidden it.
        view.setVisibility(View.VISIBLE);
    }

    public static void setStatusBarLocation1(View view, int top) {
        // Stores the height but leaves the view gone, so it takes no space until a later
        // setVisibility(View.VISIBLE) shows it at that height.
        setStatusBarLocation(view, top);
        view.setVisibility(View.GONE);
    }

    private void initzhuanlan() {
        String url = MyTools.getRequestURL(getString(R.string.getSpecialColumnList));
        HttpUtil.post(url, HttpUtil.getRequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                // A blank or "[]" reply, or one that fails to parse, leaves the previous list in
                // place.
                if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
                    try {
                        zhuanlanBean = JSON.parseArray(json, ZhuanlanBean.class);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    // 热搜词：searchHotBean 与 hotBeanResultList 是同一份列表
    private void getHotSearch() {
        String url = MyTools.getRequestURL(getString(R.string.getHotSearch));
        HttpUtil.post(url, HttpUtil.getRequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Both fields are replaced together only when the reply has a result list, so
                    // they always refer to the same data.
                    SearchHotBean bean = JSON.parseObject(new String(responseBody), SearchHotBean.class);
                    if (bean != null && bean.getResult() != null) {
                        searchHotBean = bean;
                        hotBeanResultList = bean.getResult();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }


    // 设置状态栏颜色（顶部通知栏颜色）
    private void  TabColor(int color) {

        // Draws the layout under the status bar and asks for dark icons, which suits the white
        // colour passed from onCreate.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Without this flag the window does not paint the status bar background, and
            // setStatusBarColor has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                try {

                    // On Android N and above, a hidden DecorView colour field is set to 0 by
                    // reflection. Any failure is only logged, and the colour below is still
                    // applied.
                    @SuppressLint("PrivateApi") Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");

                    Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");

                    field.setAccessible(true);

                    field.setInt(window.getDecorView(), 0);

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }

            window .setStatusBarColor(color);

        }

    }

    private void getCityList() {


        RequestParams param = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getCityList));

        HttpUtil.post(url, param, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String json = new String(responseBody);
                if (StringUtils.isNotBlank(json)) {
                    json.equals("[]");
                }
            }
        });

    }

    /**
     * Plays the given path in a loop with no sound and no visible controls. The error listener
     * retries the cached copy while fewer than three errors have been counted; otherwise it shows
     * the placeholder image and downloads the video again.
     */
    private void initNetVideo(final String myurl) {

        //创建MediaController对象
        MediaController mediaController = new MediaController(this);
        //VideoView与MediaController建立关联
        videoNet.setMediaController(mediaController);

        videoNet.setVideoPath(myurl);

        // Replaces the first controller with a hidden one, so no playback controls appear.
        MediaController mediaController2 = new MediaController(this);
        mediaController2.setVisibility(View.GONE);
        videoNet.setMediaController(mediaController2);

        videoNet.start();

        videoNet.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion makes the video loop for as long as the screen stays.
                mp.start();

            }
        });
        videoNet.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Volume 0 on both channels keeps the splash silent.
                mp.setVolume(0,0);

            }
        });
        videoNet.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // Playback is stopped first, and the error is counted against the limit of three.
                videoNet.stopPlayback();
                errornum++;
                String sdcard = Environment.getExternalStorageDirectory() + "/";
                String mFile = sdcard + "cl/download/sp";
                //删除文件
                File played = new File(myurl);
                // Only a file under the download directory is deleted, so a path outside it is
                // never removed here.
                if (isInsideDir(new File(mFile), played)) {
                    deleteFile(played);
                }
                // The cached copy is named by ad id, e.g. id 12 gives ".../cl/download/sp/12.mp4",
                // the same name getAds checks.
                final String cachedVideoPath = mFile+ "/" +  entity.getId() + ".mp4";
                File file = new File(cachedVideoPath);
                // Long screens (see islongpic) download the long video, others the short one.
                final String videoUrl = islongpic() ? entity.getLvideo() : entity.getSvideo();

                // When the failing path was this cached file, it has just been deleted, so
                // exists() is false and the fallback below runs.
                if (file.exists() && errornum <3){
                    initNetVideo(cachedVideoPath);
                }else{
                    String img = "";
                    img = entity.getLvideoimg();

                    // Fallback: the countdown stays visible, the video area is hidden and the
                    // placeholder image is shown in its place.
                    time.setVisibility(View.VISIBLE);

                    rl_video.setVisibility(View.GONE);
                    startAd.setVisibility(View.VISIBLE);
                    // A value containing "http" anywhere is loaded as is; otherwise it is a server
                    // path and gets the base URL. Caching is off, so a new placeholder is always
                    // fetched.
                    if (img.indexOf("http") != -1) {
                        if (islongpic()) {
                            Glide.with(getApplicationContext()).load(img).
                                    skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(startAd);//不缓存当前的图片
                        } else {
                            Glide.with(getApplicationContext()).load(img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(startAd);
                        }
                    } else {
                        if (islongpic()) {
                            Glide.with(getApplicationContext()).load(MyTools.getRequestURL(img)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(startAd);
                        } else {
                            Glide.with(getApplicationContext()).load(MyTools.getRequestURL(img)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(startAd);

                        }
                    }

                    String  videoFileName = entity.getId() + ".mp4";
                    // Fetches the video again under the same name, so the next launch finds it in
                    // the cache.
                    new DownloadVideoThread(videoUrl,videoFileName).start();//启动视频下载线程
                }


                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
    }

    private void initFocusNewsxqt() {

        Userinfo userinfo = getLoginCustomer(this);
        RequestParams param = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getOtherNews));

        if (userinfo != null) {
            // Guests are sent an empty userid rather than no parameter.
            param.put("userid", "" + userinfo.getId());
        } else {
            param.put("userid", "");
        }

        HttpUtil.post(url, param, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String json = new String(responseBody);
                if (StringUtils.isNotBlank(json)
                        && !json.equals("[]")) {

                    try {
                        // Replaces the shared list only on a successful parse; on a parse error
                        // the old list stays.
                        listqt= JSON.parseArray(json, NewsTop.class);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        });
    }

    private void inittfxw() {

        Userinfo userinfo = getLoginCustomer(this);
        RequestParams param = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getEmergencyNew));

        if (userinfo != null) {
            param.put("userid", "" + userinfo.getId());
        } else {
            param.put("userid", "");
        }
        HttpUtil.post(url, param, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("tf","tf==============");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                String json = new String(responseBody);
                // Blank, "[]" or "{}" all mean there is no emergency item, and newstf becomes
                // null.
                if (StringUtils.isNotBlank(json) && !json.equals("[]") && !json.equals("{}")) {

                    try {
                        newstf= JSON.parseObject(json, NewsTop.class);
                        // If the parse returns null, this call throws, and the catch below sets
                        // newstf to null as well.
                        newstf.getUrl();
                    } catch (Exception e) {

                        newstf=null;
                    }
                } else {
                    newstf=null;
                }
            }
        });
    }

    private void initYaowen() {
        Userinfo userinfo = getLoginCustomer(this);
        RequestParams param = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getKeyNewsToPolitical));
        HttpUtil.post(url, param, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                Log.e("tf","tf==============");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                String json = new String(responseBody);
                if (StringUtils.isNotBlank(json) && !json.equals("[]") && !json.equals("{}")) {

                    try {
                        // On a parse error the previous or default bean is kept.
                        YwZtBean= JSON.parseObject(json, YaowenZhuantiBean.class);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    private void initShouyeYaowen() {
        RequestParams param = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getKeyNewsToHome));
        HttpUtil.post(url, param, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                String json = new String(responseBody);
                if (StringUtils.isNotBlank(json) && !json.equals("[]") && !json.equals("{}")) {

                    try {
                        // Like the other shared beans, it is only replaced by a non-empty reply
                        // that parses.
                        shouyeYaowenBean= JSON.parseObject(json, ShouyeYaowenBean.class);

                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Reads the login that the app keeps as JSON under "loginUser"; it returns null when nothing
     * is stored.
     */
    public static Userinfo getLoginCustomer(Context context){
        String loginUser = SPUtils.get(context).getString("loginUser", "");
        if(StringUtils.isNotBlank(loginUser)){
            return JSON.parseObject(loginUser,Userinfo.class);
        }else{
            return null;
        }
    }

    private void initView() {
        startAd = (ImageView) findViewById(R.id.startAd);

        time = (CountDownView) findViewById(R.id.countDownView);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        videoNet = (VideoView) findViewById(R.id.videoNet);
        startAd.setOnClickListener(this);

        time.setOnClickListener(this);
        time.setCountDownTimerListener(this);
        rl_video.setOnClickListener(this);

        // Read from the config with true as the default when the key is absent.
        first=shared.getBoolean("First", true);

    }

    private void into() {
        // runnableRef runs after TIME ms; NoDate sets TIME to 1, so the redirect follows almost at
        // once.
        handler.postDelayed(runnableRef, TIME);
    }

    private void getAd() {
        String url = MyTools.getRequestURL(getString(R.string.startAd));
        RequestParams param = HttpUtil.getRequestParams();

        HttpUtil.post(url, param, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                NoDate();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String json =new String(arg2);
                time.start(10);
            }
        });
    }
    /**
     * Fetches the start ad and shows it according to its flag: 0 picture, 1 video, 2 slideshow. A
     * failed request, an empty reply, an unparsable first reply or a picture ad without images all
     * end in NoDate and go straight on to MainActivity.
     */
    private void getAds() {
        // 新的启动页广告

        String url = MyTools.getRequestURL(getString(R.string.startAdss));
        RequestParams param = HttpUtil.getRequestParams();
        HttpUtil.post(url, param, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                NoDate();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String json =new String(arg2);

                // A blank or "[]" reply means there is no start ad.
                if (StringUtils.isNotBlank(json) && !json.equals("[]")){

                    try {
                       // A parse error leaves entity as it was; on the first fetch that is null,
                       // which leads to NoDate below.
                       entity=JSON.parseObject(json, AdvertEntity.class);
                    } catch (Exception e) {
                    }

                    if (entity != null) {

                        if(entity.getFlag()==0){
                            //图片

                            if(entity.getAds()==null||entity.getAds().size()==0){
                                NoDate();
                                return;
                            }

                            startAd.setVisibility(View.VISIBLE);
                            time.setVisibility(View.VISIBLE);

                            // nextInt(datasiz) picks any of the ads, from 0 to size-1. nextInt
                            // must get a positive bound, hence the branch.
                            int datasiz = 0;

                            if (entity.getAds().size() > 0) {
                                datasiz = entity.getAds().size();
                            }

                            Random random = new Random();

                            if (datasiz < 0) {
                                NoDate();
                                return;
                            }

                            // shownAdIndex is kept in a field because onClick reads the same index to
                            // find the ad link.
                            if (datasiz > 0) {
                                shownAdIndex = random.nextInt(datasiz);
                            } else {
                                shownAdIndex = random.nextInt(1);
                            }

                            // The short and long images come from the same chosen ad, whose index
                            // onClick reuses.
                            String img = entity.getAds().get(shownAdIndex).getStartbg();
                            String imglong = entity.getAds().get(shownAdIndex).getLstartbg();

                            // Clears Glide's memory cache before the new ad image is loaded.
                            Glide.get(Welcome.this).clearMemory();


                            // An ad without a short image counts as no ad, and the splash moves
                            // on.
                            if (img == null||!StringUtils.isNotBlank(img)){//no img
                                NoDate();
                                return;
                            }

                            int screenHeight = PhoneUtil.getScreenHeight(Welcome.this);

                            startAd.getLayoutParams().height = 1*screenHeight;
                            // The countdown runs for the time the server sends with the ad.
                            time.start(entity.getTime());

                            if (img.indexOf("http") != -1) {
                                if (islongpic()) {
                                    Glide.with(getApplicationContext()).load(imglong).into(startAd);
                                } else {
                                    Glide.with(getApplicationContext()).load(imglong).into(startAd);
                                }
                            } else {
                                if (islongpic()) {
                                    Glide.with(getApplicationContext()).load(MyTools.getRequestURL(imglong)).into(startAd);
                                } else {
                                    Glide.with(getApplicationContext()).load(MyTools.getRequestURL(imglong)).into(startAd);
                                }

                                // Server-path images are set to screen width with wrapped height,
                                // capped at twice the screen height.
                                DisplayMetrics dm2 = new DisplayMetrics();
                                Welcome.this.getWindowManager().getDefaultDisplay().getMetrics(dm2);
                                int showWidth = dm2.widthPixels;
                                int showHeight = dm2.heightPixels;
                                ViewGroup.LayoutParams params = startAd.getLayoutParams();
                                params.width = showWidth;
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                startAd.setLayoutParams(params);
                                startAd.setMaxWidth(showWidth);
                                startAd.setMaxHeight(2*showHeight);
                            }

                        }else if(entity.getFlag()==1){
                            //播放视频

                            time.setVisibility(View.VISIBLE);
                            rl_video.setVisibility(View.VISIBLE);
                            // The countdown starts before the cache check, so the screen advances
                            // on time whether the video or the placeholder is shown.
                            time.start(entity.getTime());

                            String sdcard = Environment.getExternalStorageDirectory() + "/";
                            String mFile = sdcard + "cl/download/sp";
                            String cachedVideoPath = mFile+ "/" +  entity.getId() + ".mp4";
                            File file = new File(cachedVideoPath);
                            String videoUrl = islongpic() ? entity.getLvideo() : entity.getSvideo();

                            // The video plays only from the local cache. Once this screen has
                            // counted three errors, the cached file is not played again.
                            if (file.exists()){
                                if(errornum<3) {
                                    initNetVideo(cachedVideoPath);
                                }

                            }else{
                                //先使用默认图片
                                String img = "";
                                // While the video is not cached yet, its placeholder image is
                                // shown in the ad view instead.
                                img = entity.getLvideoimg();

                                time.setVisibility(View.VISIBLE);
                                rl_video.setVisibility(View.GONE);
                                startAd.setVisibility(View.VISIBLE);
                                if (img.indexOf("http") != -1) {
                                    if (islongpic()) {
                                        Glide.with(getApplicationContext()).load(img).into(startAd);
                                    } else {
                                        Glide.with(getApplicationContext()).load(img).into(startAd);
                                    }
                                } else {
                                    if (islongpic()) {
                                        Glide.with(getApplicationContext()).load(MyTools.getRequestURL(img)).into(startAd);
                                    } else {
                                        Glide.with(getApplicationContext()).load(MyTools.getRequestURL(img)).into(startAd);
                                    }
                                }

                                String  videoFileName = entity.getId() + ".mp4";
                                // The download runs on its own thread and is used only on a later
                                // launch.
                                new DownloadVideoThread(videoUrl,videoFileName).start();//启动视频下载线程
                            }
                        }else if(entity.getFlag()==2){
                            //轮播图
                            if(entity.getAds()==null||entity.getAds().size()==0){
                                NoDate();
                                return;
                            }

                            startAd.setVisibility(View.VISIBLE);
                            time.setVisibility(View.VISIBLE);

                            // The slideshow opens on the first ad; timer2 starts at index 0 to
                            // match.
                            String img = entity.getAds().get(0).getStartbg();
                            String imglong = entity.getAds().get(0).getLstartbg();
                            for (int i=0;i<entity.getAds().size();i++){
                                Glide.with(getApplicationContext()).load(entity.getAds().get(i).getLstartbg()).into(ivS);
                            }

                            Glide.get(Welcome.this).clearMemory();

                            // Without a first image the splash moves on via NoDate, while the
                            // slideshow timer is still started.
                            if (img == null||!StringUtils.isNotBlank(img)){//no img
                                NoDate();
                                timer2();
                                return;
                            }

                            int screenHeight = PhoneUtil.getScreenHeight(Welcome.this);

                            startAd.getLayoutParams().height = 1*screenHeight;
                            time.start(entity.getTime());

                            if (img.indexOf("http") != -1) {
                                if (islongpic()) {
                                    Glide.with(getApplicationContext()).load(imglong).into(startAd);
                                } else {
                                    Glide.with(getApplicationContext()).load(imglong).into(startAd);
                                }
                            } else {
                                if (islongpic()) {
                                    Glide.with(getApplicationContext()).load(MyTools.getRequestURL(imglong)).into(startAd);
                                } else {
                                    Glide.with(getApplicationContext()).load(MyTools.getRequestURL(imglong)).into(startAd);
                                }

                                DisplayMetrics dm2 = new DisplayMetrics();
                                Welcome.this.getWindowManager().getDefaultDisplay().getMetrics(dm2);
                                int showWidth = dm2.widthPixels;
                                int showHeight = dm2.heightPixels;
                                ViewGroup.LayoutParams params = startAd.getLayoutParams();
                                params.width = showWidth;
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                startAd.setLayoutParams(params);
                                startAd.setMaxWidth(showWidth);
                                startAd.setMaxHeight(2*showHeight);
                            }

                            // Starts advancing the slides once the first frame is set.
                            timer2();

                        }
                    }else{
                        NoDate();
                    }
                }else{
                    NoDate();
                }
            }
        });

    }

    private void getdmptList() {
        String url = MyTools.getRequestURL(getString(R.string.getUserinfoList));
        Log.e("url", "url" + url + "?");

        // Requests list type 0 with 20 s connect and read timeouts.
        OkHttpUtils.post().url(url + "?type=" + "0")
                .build().connTimeOut(20000).readTimeOut(20000).execute(new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onResponse(String response) {

                String json = new String(response);
                try {

                    DmptListBean dmptListBean = JSON.parseObject(json,DmptListBean.class);
                    dmptlist = dmptListBean.getDatas();

                    // A reply without datas becomes an empty list, so readers never see null from
                    // a parsed reply; a parse error keeps the previous list.
                    if(dmptlist==null){
                        dmptlist=new ArrayList<DmptBean>();
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });

    }

    /**
     * Hides the ad and countdown and moves on to MainActivity almost at once, unless an ad tap has
     * already set isOnClick.
     */
    private void NoDate() {
        TIME = 1;
        time.setVisibility(View.GONE);
        startAd.setVisibility(View.GONE);
        into();
    }

    /**
     * The ad request is made 1 s after each resume, so returning to this screen fetches the ads
     * again; none is made once the screen is finishing (skip was tapped in that second).
     */
    @Override
    protected void onResume() {
        super.onResume();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                // The countdown is shown again before the ad request, since the splash may have
                // been left and resumed.
                time.setVisibility(View.VISIBLE);
                getAds();
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the ad does nothing when no ad was parsed or it has no list.
            case R.id.startAd:
                // 跳转到广告的落地页

                MyApplication.close();
                if(entity==null){
                    return;
                }
                if(entity.getAds()==null){
                    return;
                }
                if (entity.getFlag()==0) {

                    // Set before the link checks so the countdown cannot redirect meanwhile; it is
                    // cleared again when the ad has no link.
                    isOnClick = true;

                    if(entity.getAds().size()==0){
                        return;
                    }

                    if (entity.getAds().get(shownAdIndex).getAdlink() == null||!StringUtils.isNotBlank(entity.getAds().get(shownAdIndex).getAdlink())) {
                        isOnClick = false;
                        return;
                    }

                    // Any link containing "type" opens MainActivity with the link and type "1";
                    // others open in JumpTo1. For example, a link ending in "?type=3" goes to
                    // MainActivity.
                    if(entity.getAds().get(shownAdIndex).getAdlink().indexOf("type")!=-1){
                        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                        /**
                         * 此页面传递一个Url
                         */
                        intent.putExtra("Url", entity.getAds().get(shownAdIndex).getAdlink());
                        intent.putExtra("isFromMain", true);
                        intent.putExtra("type","1");
                        if (timer != null) {
                            timer.cancel();
                            /*关闭广告轮播*/
                        }

                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }else{
                        Intent intent = new Intent(getApplicationContext(), JumpTo1.class);
                        /**
                         * 此页面传递一个Url
                         */
                        intent.putExtra("Url", entity.getAds().get(shownAdIndex).getAdlink());
                        intent.putExtra("isFromMain", true);
                        if (timer != null) {
                            timer.cancel();
                            /*关闭广告轮播*/
                        }

                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    // Finishing keeps the splash out of the back stack after the ad page opens.
                    finish();
                    if (timer != null){
                        time.cancel();
                    }

                } else if(entity.getFlag()==1){

                    isOnClick = true;

                    // The video ad's link lives on the response itself, not on an item of the ads
                    // list.
                    if (entity.getAdvlink() == null||!StringUtils.isNotBlank(entity.getAdvlink())) {
                        isOnClick = false;
                        return;
                    }

                    if(entity.getAdvlink().indexOf("type")!=-1){
                        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                        /**
                         * 此页面传递一个Url
                         */
                        intent.putExtra("Url", entity.getAdvlink());
                        intent.putExtra("isFromMain", true);
                        intent.putExtra("type","1");
                        if (timer != null) {
                            timer.cancel();
                            /*关闭广告轮播*/
                        }

                        startActivity(intent);
                        // The video ad leaves with no exit animation for the splash.
                        overridePendingTransition(R.anim.slide_in_right, 0);
                    }else{
                        Intent intent = new Intent(getApplicationContext(), JumpTo1.class);
                        /**
                         * 此页面传递一个Url
                         */
                        intent.putExtra("Url", entity.getAdvlink());
                        intent.putExtra("isFromMain", true);
                        if (timer != null) {
                            timer.cancel();
                            /*关闭广告轮播*/
                        }

                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    finish();
                    if (timer != null) {
                        timer.cancel();
                        /*关闭广告轮播*/
                    }

                }else if (entity.getFlag()==2) {

                    isOnClick = true;
                    // A slideshow with no ads ignores the tap, with isOnClick left set.
                    if(entity.getAds().size()==0){
                        return;
                    }
                    // For the slideshow, the tapped ad is the one currently shown, whose index is
                    // slideAdIndex.
                    if (entity.getAds().get(slideAdIndex).getAdlink() == null||!StringUtils.isNotBlank(entity.getAds().get(slideAdIndex).getAdlink())) {
                        isOnClick = false;
                        return;
                    }

                    if(entity.getAds().get(slideAdIndex).getAdlink().indexOf("type")!=-1){
                        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                        /**
                         * 此页面传递一个Url
                         */
                        intent.putExtra("Url", entity.getAds().get(slideAdIndex).getAdlink());
                        intent.putExtra("isFromMain", true);
                        intent.putExtra("type","1");
                        if (timer != null) {
                            timer.cancel();
                            /*关闭广告轮播*/
                        }

                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }else{
                        Intent intent = new Intent(getApplicationContext(), JumpTo1.class);
                        /**
                         * 此页面传递一个Url
                         */
                        intent.putExtra("Url", entity.getAds().get(slideAdIndex).getAdlink());
                        intent.putExtra("isFromMain", true);
                        if (timer != null) {
                            timer.cancel();
                            /*关闭广告轮播*/
                        }

                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    finish();

                    if (timer != null) {
                        timer.cancel();
                        /*关闭广告轮播*/
                    }
                }

                break;

            case R.id.rl_video:

                // A tap on the video area follows the same link rules as a tapped video ad.
                MyApplication.close();
                if(entity==null){
                    return;
                }
                // 跳转到广告的落地页
                isOnClick = true;
                if (entity.getAdvlink() == null||!StringUtils.isNotBlank(entity.getAdvlink())) {
                    isOnClick = false;
                    return;
                }

                if(entity.getAdvlink().indexOf("type")!=-1){
                    Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                    /**
                     * 此页面传递一个Url
                     */
                    intent.putExtra("Url", entity.getAdvlink());
                    intent.putExtra("isFromMain", true);
                    intent.putExtra("type","1");
                    if (timer != null) {
                        timer.cancel();
                        /*关闭广告轮播*/
                    }

                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, 0);
                }else{
                    Intent intent = new Intent(getApplicationContext(), JumpTo1.class);
                    /**
                     * 此页面传递一个Url
                     */
                    intent.putExtra("Url", entity.getAdvlink());
                    intent.putExtra("isFromMain", true);
                    if (timer != null) {
                        timer.cancel();
                        /*关闭广告轮播*/
                    }

                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

                finish();
                if (timer != null) {
                    timer.cancel();
                    /*关闭广告轮播*/
                }
                break;

            case R.id.countDownView:
                // 跳过启动页广告
                redirectTo();
                if (time != null) {
                    time.cancel();
                }
                break;
        }
    }


    /**
     * Cancels the slideshow and finishes this screen so Back does not return to the splash. A
     * screen that is already finishing (skip or an ad was tapped) has left and opens nothing more.
     */
    private void redirectTo() {
        if (isFinishing()) return;

        if (timer != null) {
            timer.cancel();
            /*关闭广告轮播*/
        }

        // MainActivity opens without extras when the splash ends normally.
        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();

    }

    @Override
    public void onFinishCount() {
        // An ad tap is already leaving the screen, so the end of the count is ignored.
        if (isOnClick) return;
        redirectTo();
        // The countdown is cancelled after the redirect.
        time.cancel();
    }

    /**
     * Posted by into(); it is skipped once an ad tap has taken over.
     */
    private Runnable runnableRef = new Runnable() {
        @Override
        public void run() {
            if (isOnClick) return;
            redirectTo();
        }
    };

    /**
     * Video errors counted by this screen; three or more stop the cached file from being replayed.
     */
    int errornum = 0;
    /**
     * Returns the name between the last "/" and the last ".", e.g. "/a/b/c.mp4" gives "c"; a path
     * lacking either gives "".
     */
    public String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf("/") ;
        int end =pathandname.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return pathandname.substring(start+1, end);
        } else {
            return "";
        }
    }

    /**
     * Returns everything after the last "/", e.g. "/a/b/c.mp4" gives "c.mp4"; with no "/" it
     * returns null.
     */
    public String getFileNameWithSuffix(String pathandname) {
        int start =pathandname.lastIndexOf("/");
        if (start != -1 ) {
            return pathandname.substring(start + 1);
        } else {
            return null;
        }
    }
    /**
     * Compares canonical paths, which resolve ".." and links, with a separator appended, so
     * "/x/sp2/a" is not inside "/x/sp". An I/O error counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void deleteFile(File file) {
        if (file.exists()) { // 判断文件是否存在
            // The result of delete is not checked; a file that stays is just overwritten by the
            // next download.
            file.delete(); // 删除文件
        }
    }
    /** 标识是否取消下载 */
    private boolean cancelUpdate = false;

    int retryCount=0;

    /**
     * 下载文件的线程
     */
    private class DownloadVideoThread extends Thread {

        String fileName;
        String Path;

        public DownloadVideoThread(String path,String name) {
            this.fileName = name;
            this.Path = path;


        }
        @Override
        public void run() {
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdcard = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdcard + "cl/download/sp";
                    // The URL comes from the ad response; a malformed one ends the thread with a
                    // printed trace.
                    URL url = new URL(Path);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        // Creates the whole directory chain on first use.
                        file.mkdirs();
                    }


                    File videoFile = new File(mSavePath, fileName);
                    // A name that resolves outside the directory, e.g. "../x.mp4", is refused
                    // before anything is written.
                    if (!isInsideDir(file, videoFile)) {
                        is.close();
                        return;
                    }

                    // Writes over any earlier file of the same name.
                    FileOutputStream fos = new FileOutputStream(videoFile);
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // Reads in 1 KB chunks until the stream reports no more data.
                        int numread = is.read(buf);

                        if (numread <= 0) {
                            // 下载完成
                            break;
                        }
                        Log.e("写入文件","写入文件"+numread);
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                // On any error the thread ends and the trace is printed.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the platform and app version and also sends the version through HttpUtil.posthead. A
     * reply without "success" is parsed, and its update field sets hf: "no" gives 0, anything else
     * 1.
     */
    private void getpf() {
        String url = MyTools.getRequestURL(getString(R.string.update_pf));
        RequestParams param = HttpUtil.getRequestParams();
        param.put("os", "android");
        param.put("version", Welcome.this.getVersion());
        param.put("imei","");
        param.put("operator", "");
        param.put("brand","");
        HttpUtil.posthead(url, param, getVersion(),"",new
                AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String json = new String(responseBody);
                        if (StringUtils.isNotBlank(json)
                                && !json.equals("[]")) {
                            if(json.indexOf("success")==-1){


                                try {

                                    Pfbean p = JSON.parseObject(json, Pfbean.class);

                                    // 实例化SharedPreferences对象（参数1：存储文件名称，参数2：文件的访问权限）
                                    SharedPreferences sharedPreferences = getSharedPreferences(
                                            "pf", Context.MODE_PRIVATE);

                                    json = sharedPreferences.getString("json", "");

                                    // hf starts at 1, so it stays 1 when the reply fails or cannot
                                    // be parsed.
                                    if(p.getUpdate().equals("no")){
                                        hf = 0;
                                    }else{
                                        hf = 1;
                                    }

                                } catch (Exception e) {
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Reads the skin settings into SetImg.pfbean and MC. Skin "2" sets a fixed red main colour,
     * "3" takes the navigation bar colour from the reply, and pfnum is the skin number, or 0 when
     * it is empty.
     */
    private void getpf1() {
        String url = MyTools.getRequestURL(getString(R.string.update_pf_new));
        RequestParams param = HttpUtil.getRequestParams();
        param.put("os", "android");
        param.put("version", Welcome.this.getVersion());
        param.put("imei","");
        param.put("operator", "");
        param.put("brand","");
        HttpUtil.posthead(url, param, getVersion(),"",new
                AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String json = new String(responseBody);
                        if (StringUtils.isNotBlank(json)
                                && !json.equals("[]")) {
                            if(json.indexOf("success")==-1){

                                try {
                                    Hfbean p = JSON.parseObject(json, Hfbean.class);
                                    SetImg.pfbean=p;
                                    // 启动时样式
                                    if(SetImg.pfbean.getResponseObject().getNewSkin().equals("2")){
                                        MC.mainColor = Color.parseColor("#e5291d");
                                    }else if(SetImg.pfbean.getResponseObject().getNewSkin().equals("3")){
                                        try{
                                            // An unparsable colour keeps the previous main colour;
                                            // only this inner step is skipped.
                                            MC.mainColor= Color.parseColor( SetImg.pfbean.getResponseObject().getNavigationBar().getBackgroundColor());
                                        }catch(Exception e){
                                        }
                                    }

                                    if(p.getResponseObject().getNewSkin().equals("")){
                                        MC.pfnum=0;
                                    }else{
                                        // For example, skin "3" gives pfnum 3. A non-numeric skin
                                        // throws here, after the colour has already been set, and
                                        // the outer catch leaves pfnum as it was.
                                        MC.pfnum=Integer.parseInt(p.getResponseObject().getNewSkin());
                                    }

                                } catch (Exception e) {
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Falls back to "1.0.0" when the package's own info cannot be read.
     */
    private String getVersion() {
        PackageManager manager = this.getPackageManager();
        String code = "1.0.0";
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            code = info.versionName;
        } catch (Exception e) {
        }

        return code;
    }

    /**
     * A screen at least 1.99 times as tall as wide counts as long. For example, 1080x2160 gives
     * 2.0 and is long, while 1080x1920 gives about 1.78 and is not; in landscape the ratio is
     * below 1.
     */
    public boolean islongpic(){

        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float hswRatio = (float) screenHeight / (float) screenWidth; // 长宽比例值
        if(hswRatio>=1.99f ){
            return true;
        }else{
            return false;
        }
    }


    /**
     * Set by getpf: 0 when the server's update field is "no", otherwise 1.
     */
    public static int hf = 1;

    /**
     * Raised to 1 by getxc when the switch reply's result is "true"; nothing here sets it back to
     * 0.
     */
    public static int isxc = 0;

    private void getxc() {

        String url = MyTools.getRequestURL(getString(R.string.getXCSwitch));
        Log.e("url", "url" + url + "?" + "type=2");

        // Requests switch type 2 with 20 s connect and read timeouts.
        OkHttpUtils.post().url(url + "?" + "type=2")
                .build().connTimeOut(20000).readTimeOut(20000).execute(new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onResponse(String response) {

                String json = new String(response);

                try {
                    // An empty reply changes nothing.
                    if(json.equals("")){
                        return;
                    }else{
                        XcResult xcResult = JSON.parseObject(json,XcResult.class);
                        String r = xcResult.getResult();
                        if(r.equals("true")){
                            isxc = 1;
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("", "");
            }
        });

    }


    /**
     * Current slide. The timer thread writes it and the main-thread handler reads it.
     */
    private int slideAdIndex;

    /**
     * Starts the slideshow for flag 2. slideAdIndex resets to 0, matching the first ad already shown, and
     * each tick advances it by one. Once slideAdIndex reaches the last ad the timer keeps firing but
     * changes and posts nothing.
     */
    public void timer2(){

        slideAdIndex = 0;
        timer = new Timer();
        // Integer division of the ad time in ms by the ad count. For example, time 6 with 3 ads
        // gives 2000 ms, so the index moves to 1 at 2 s and to 2 at 4 s, then stays.
        slideIntervalMs = (entity.getTime()*1000) / entity.getAds().size();

        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                // At the last ad the tick returns early, so the index never passes the end of the
                // list.
                if (slideAdIndex >= entity.getAds().size() - 1) {
                    return;
                }
                slideAdIndex ++;
                Log.e("欢迎页线程"+entity.getAds().size(),"欢迎页线程"+slideAdIndex+"");
                if(slideAdIndex < entity.getAds().size()){
                    // Images are loaded on the main thread, so the timer only posts a message for
                    // the handler.
                    handleraaa.sendEmptyMessage(1);
                }
            }
        }, slideIntervalMs, slideIntervalMs);//每隔xxxms后执行


    }

    @Override
    public void onStartCount() {
    }


    /**
     * Created with the activity on the main thread, so handleMessage runs there and can update
     * startAd.
     */
    private Handler handleraaa = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled; it shows the ad at index slideAdIndex on startAd.
            switch (msg.what) {
                case 1:
                    // slideAdIndex is written by the timer thread, so it is re-checked here before
                    // indexing the list.
                    if (slideAdIndex < entity.getAds().size() ){
                        // The ad's long image replaces the current frame.
                        Glide.with(getApplicationContext()).load(entity.getAds().get(slideAdIndex).getLstartbg()).into(startAd);
                    }

                    break;
            }
        }
    };


    private String[] mImgs = new String[]{"http://e.hiphotos.baidu.com/image/pic/item/a1ec08fa513d2697e542494057fbb2fb4316d81e.jpg",
            "http://c.hiphotos.baidu.com/image/pic/item/30adcbef76094b36de8a2fe5a1cc7cd98d109d99.jpg",
            "http://h.hiphotos.baidu.com/image/pic/item/7c1ed21b0ef41bd5f2c2a9e953da81cb39db3d1d.jpg"};

}
