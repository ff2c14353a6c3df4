/*
 * Shows a news item, or an ad, as a swipeable photo gallery with a caption panel, a comment box
 * and top-bar actions. Every time the screen resumes, it reads the saved login user, fetches the
 * news record and then, depending on ISNEWS, the news images or the ad images; that fills
 * photolist and imgsUrl, whose indexes line up with the pager pages. The news record, photolist,
 * userinfo and IScollect are shared by the click, touch and page handlers, so most of them assume
 * the news request has already succeeded. Sharing either goes straight to one platform or opens a
 * chooser; the chooser can also build a poster with a QR code, which can be saved as a JPEG or
 * shared as an image. Point requests go out through sign five seconds after loading, after a
 * successful comment and after a successful share.
 */
package com.solsalia.precom.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.PhoAdapter;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.entity.photoEntity;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.KeyBoardUtils;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.BadgeView;
import com.solsalia.precom.view.SignToast;
import com.muzhi.camerasdk.view.CustomViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * One onClick handles the back, collect, comments and share buttons in the top bar as well as the
 * comment submit button; the popup items use their own anonymous listeners.
 */
public class PhtotActivity extends BaseActivity implements OnClickListener {

    /**
     * The pager gets no adapter until the image list arrives, so it stays empty if that request
     * fails.
     */
    private CustomViewPager view;
    private PhoAdapter mAdapter;
    private Context context;
    private TextView tv_title, tv_context;
    private LinearLayout comm;
    private EditText et_Comm;
    private Button btn_Submit;
    /**
     * Set only by getNewsDate or getAdDetail and null before either succeeds; Share returns early
     * while it is null or empty.
     */
    private List<photoEntity> photolist;
    private ScrollView ss;
    private SharedPreferences sharedPreferences;
    private Userinfo userinfo;
    /**
     * Assigned only in the getNewsById success callback; the page listener, submit, collect and
     * share paths dereference it directly.
     */
    private NewsTop news;
    /**
     * Read from the intent extra "id"; used as newsid for news requests and sent as adid by
     * getAdDetail.
     */
    private int newsid;
    /**
     * Chooses between collect (false) and channelcollect (true) when the collect button is tapped;
     * set from the server's iscollect flag and flipped when either request returns "0".
     */
    private boolean IScollect = false;
    private Dialog progressDialog = null;
    private RelativeLayout top_blck, top_img, top_collect, top_comm, comm_text;
    private ImageView iv_comm, iv_collect, iv_img;
    private TextView tv_title_x;
    /**
     * ISWIFI holds 1 or 0 from the Wi-Fi check in initData and is sent as the iswifi parameter
     * with the image request.
     */
    private int ISWIFI, hight;
    /**
     * A value of 0 sends getNewsById down the news-image path, with the comment box shown per
     * allowcomm; any other value takes the ad path.
     */
    private int ISNEWS;
    /**
     * Compared with "1" only after a null check; when it equals "1", areaCode is added to requests
     * and the comment input is hidden.
     */
    private String isad;
    /**
     * Comes from the news record; 0 shows the comment input, and any other value hides it and the
     * badge.
     */
    private int allowcomm;
    BadgeView badgeView;

    /**
     * Built from photolist in the same order, so pager page i shows the image of photolist entry
     * i; its size is the total shown in the page title.
     */
    private ArrayList<String> imgsUrl;
    /**
     * mPopupWindow holds the share chooser and mPopupWindow1 the poster; both are reassigned each
     * time their popup is built.
     */
    PopupWindow mPopupWindow, mPopupWindow1;

    /**
     * Written by the QR task in createEnglishQRCode before initPopupWindow1 runs, which shows it
     * on the poster.
     */
    Bitmap bitmap_ewm;

    /**
     * The poster area that the poster's save and share buttons capture into a bitmap.
     */
    LinearLayout ll_jqview;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle arg0) {
        // initTopView must run before initView, because the BadgeView made in initView attaches to
        // top_comm, which initTopView looks up. Data loading is not done here but in onResume, so
        // it also runs on the first start.
        super.onCreate(arg0);
        setContentView(R.layout.activity_phtot);
        context = this;

        initTopView();

        initView();

        TabColor(MC.titleColor2);

        // The collect and comment buttons are hidden from the start; their click cases in onClick
        // stay registered.
        top_collect.setVisibility(View.GONE);
        top_comm.setVisibility(View.GONE);


    }

    /**
     * On API 19 and above, makes the status bar translucent and paints a tint behind it with the
     * given colour resource; on older versions it does nothing.
     */
    @TargetApi(19)
    private void TabColor(int color) {
        // 4.4及以上版本开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // 自定义颜色
            tintManager.setStatusBarTintResource(color);
        }
    }

    /**
     * Sets or clears only the translucent-status bit, with OR or AND-NOT, and leaves every other
     * window flag as it was; the attributes must be set back on the window for the change to
     * apply.
     */
    @TargetApi(19)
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
     * Runs on every onResume, so returning from login or comments re-reads the user, refetches the
     * news and schedules another point request. It throws a NullPointerException if the intent
     * carries no extras.
     */
    private void initData() {

        newsid = getIntent().getExtras().getInt("id");

        if (MyTools.isWiFiActive(context)) {
            ISWIFI = 1;
        } else {
            ISWIFI = 0;
        }

        // The user must be loaded before getNewsById so that its id can go out as userid.
        getUser_2();

        getNewsById(newsid);


        // The handler posts to the main thread. After 5000 ms it calls sign, which sends nothing
        // if news has not loaded by then or no user is saved, so a slow news response means no
        // reading points. Each resume posts a new runnable.
        final Handler handler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {

                // 5秒后发送消息，获取积分
                sign("102", "阅读新闻");
            }
        };
        handler.postDelayed(run, 5000);
    }

    /**
     * Only delegates to the base class; no result is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Parses the "loginUser" JSON from preferences. A blank value leaves userinfo as it was, which
     * is null on the first call.
     */
    private void getUser_2() {
        sharedPreferences = SPUtils.get(context);
        String json = sharedPreferences.getString("loginUser", "");

        if (StringUtils.isNotBlank(json)) {
            userinfo = JSON.parseObject(json, Userinfo.class);
        }

    }

    /**
     * Looks up the top-bar buttons and routes their clicks to this activity's onClick.
     */
    private void initTopView() {

        top_blck = (RelativeLayout) findViewById(R.id.top_blck);
        top_img = (RelativeLayout) findViewById(R.id.top_img);
        top_collect = (RelativeLayout) findViewById(R.id.top_collect);
        top_comm = (RelativeLayout) findViewById(R.id.top_comm);

        iv_comm = (ImageView) findViewById(R.id.iv_comm);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_img = (ImageView) findViewById(R.id.iv_img);

        top_blck.setOnClickListener(this);
        top_collect.setOnClickListener(this);
        top_img.setOnClickListener(this);
        top_comm.setOnClickListener(this);

    }

    /**
     * Posts newsid, plus userid when logged in and areaCode when isad is "1". On success it fills
     * the badge, collect icon and comment controls, then chains into getNewsDate or getAdDetail.
     * That chaining guarantees news is set before the image callbacks read its title.
     */
    private void getNewsById(int newsid) {

        final RequestParams params_1 = HttpUtil.getRequestParams();
        String urlAction = getString(R.string.getNewsByID);
        String url = MyTools.getRequestURL(urlAction);

        params_1.put("newsid", newsid);

        if (userinfo != null) {
            params_1.put("userid", userinfo.getId());
        }

        if (isad != null && isad.equals("1")) {
            params_1.put("areaCode", MC.areaCode);
        }


        HttpUtil.post(url, params_1, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                String result = new String(arg2);

                // Bodies that are blank, exactly "[]" or six characters or fewer are ignored, so a
                // short reply such as a four-character code leaves the screen empty with no
                // message; transport failures are also silent.
                if (StringUtils.isNotBlank(result) && !result.equals("[]") && result.length() > 6) {
                    news = JSON.parseObject(result, NewsTop.class);

                    if (news != null) {
                        int commnum = news.getCommnum();

                        allowcomm = news.getAllowcomm();

                        // The badge shows the comment count; a count of 0 or less hides it.
                        if (commnum > 0) {
                            badgeView.setText(String.valueOf(commnum));
                            badgeView.show();
                        } else {
                            badgeView.hide();
                        }

                        tv_title_x.setVisibility(View.GONE);

                        // An iscollect of 0 shows the plain icon and 1 the red one; any other
                        // value leaves both the icon and IScollect unchanged.
                        if (news.getIscollect() == 0) {
                            IScollect = false;
                            iv_collect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_collect));
                        } else if (news.getIscollect() == 1) {
                            IScollect = true;
                            iv_collect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.collect_red));
                        }

                        // The page listener is attached only once news is set, because
                        // onPageSelected reads news.getTitle().
                        view.setOnPageChangeListener(titleListener);

                        // Example: ISNEWS 0 with allowcomm 0 shows the input and submit button on
                        // the comm_bg colour, while allowcomm 1 hides them and the badge and uses
                        // photo_bg.
                        if (ISNEWS == 0) {
                            if (allowcomm == 0) {
                                et_Comm.setVisibility(View.VISIBLE);
                                btn_Submit.setVisibility(View.VISIBLE);
                                comm.setBackground(context.getResources().getDrawable(R.color.comm_bg));
                            } else {
                                et_Comm.setVisibility(View.GONE);
                                btn_Submit.setVisibility(View.GONE);
                                badgeView.hide();
                                comm.setBackground(context.getResources().getDrawable(R.color.photo_bg));
                            }
                            getNewsDate();
                        } else {
                            et_Comm.setVisibility(View.GONE);
                            btn_Submit.setVisibility(View.GONE);
                            badgeView.hide();
                            comm.setBackground(context.getResources().getDrawable(R.color.photo_bg));

                            getAdDetail();
                        }

                        // This runs after the branch above, so an isad of "1" hides the input even
                        // when allowcomm is 0.
                        if (isad != null && isad.equals("1")) {
                            et_Comm.setVisibility(View.GONE);
                            btn_Submit.setVisibility(View.GONE);
                        }
                        // The caption's swipe handling starts only after a successful news load.
                        ss.setOnTouchListener(txteListener);

                    } else {
                        T.showShort(context, "加载失败");
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }
        });

    }

    /**
     * Looks up the gallery, caption and comment views and builds the reusable submit progress
     * dialog.
     */
    private void initView() {
        view = (CustomViewPager) findViewById(R.id.photoview);
        comm = (LinearLayout) findViewById(R.id.comm);
        ss = (ScrollView) findViewById(R.id.ss);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_x = (TextView) findViewById(R.id.tv_title_x);
        tv_context = (TextView) findViewById(R.id.tv_context);
        et_Comm = (EditText) findViewById(R.id.et_Comm);
        btn_Submit = (Button) findViewById(R.id.btn_Submit);
        comm_text = (RelativeLayout) findViewById(R.id.comm_text);

        // An alpha of 100 out of 255 leaves the caption background about 39% opaque.
        comm_text.getBackground().setAlpha(100);

        // top_comm must already be found by initTopView, since the badge attaches to it.
        badgeView = new BadgeView(this, top_comm);//要显示的按钮
        badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeView.setBadgeMargin(15);


        // The dialog is built once and reused by submit; setCancelable(true) lets the back key
        // close it.
        progressDialog = new Dialog(context,
                R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);

        btn_Submit.setOnClickListener(this);

        msg.setText("正在提交...");

    }

    /**
     * 滚动事件监听
     */
    OnPageChangeListener titleListener = new OnPageChangeListener() {

        // Builds the title as a red, enlarged page number over the total, then the news title. For
        // example, arg0 = 2 with 5 images gives "3/5  Title". The caption comes from the same
        // photolist index, and the panel is collapsed back to its fixed height.
        @Override
        public void onPageSelected(int arg0) {
            Spanned ppp = Html.fromHtml("<font color='#d33e3d'><big>" + (arg0 + 1) + "</big></font>"
                    + "<font color='#d33e3d'>/" + imgsUrl.size() + "</font>  " + news.getTitle().trim());

            tv_title.setText(ppp);
            tv_context.setText(photolist.get(arg0).getContent());

            MinWidth();

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

    /**
     * Y position of the last ACTION_DOWN, cut to a whole number before being stored.
     */
    private float y;

    /**
     * Despite its name, this changes height: the caption panel grows to wrap its full text.
     */
    private void MaxWidth() {
        RelativeLayout.LayoutParams seekParams = (RelativeLayout.LayoutParams) comm_text.getLayoutParams();
        seekParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        comm_text.setLayoutParams(seekParams);
    }

    /**
     * Collapses the caption panel to a fixed 350 pixels; this is a raw pixel value, not dp.
     */
    private void MinWidth() {
        RelativeLayout.LayoutParams seekParams = (RelativeLayout.LayoutParams) comm_text.getLayoutParams();
        seekParams.height = 350;
        comm_text.setLayoutParams(seekParams);
    }

    /**
     * Compares the release Y with the press Y. An upward swipe expands the caption, a downward
     * swipe collapses it and equal positions change nothing. Returning false lets the ScrollView
     * still scroll, and the scrollbar stays visible while the finger is down.
     */
    OnTouchListener txteListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {

            switch (arg1.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    ss.setScrollbarFadingEnabled(false);
                    // Example: press at 800 and release at 500 gives 800 > 500, so MaxWidth runs;
                    // press at 300 and release at 600 runs MinWidth.
                    y = (int) arg1.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    if (y > arg1.getY()) {
                        MaxWidth();
                    } else if (arg1.getY() > y) {
                        MinWidth();
                    }
                    ss.setScrollbarFadingEnabled(true);
                    break;
            }

            return false;
        }
    };

    /**
     * 获取图片
     */

    private void getNewsDate() {
        // Requests the news images with newsid, a device id and the Wi-Fi flag, plus areaCode for
        // ads marked isad "1".
        final RequestParams params_1 = HttpUtil.getRequestParams();
        String urlAction = getString(R.string.getNewsDetail);

        String url = MyTools.getRequestURL(urlAction);

        params_1.put("newsid", newsid);
        params_1.put("deviceId", MyTools.getUniquePsuedoID());
        params_1.put("iswifi", ISWIFI);

        if (isad != null && isad.equals("1")) {
            params_1.put("areaCode", MC.areaCode);
        }

        HttpUtil.post(url, params_1, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                String result = new String(arg2);

                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {

                    // The body is parsed as a JSON array of photoEntity, so a non-array reply
                    // throws while parsing.
                    photolist = JSON.parseArray(result, photoEntity.class);

                    if (photolist.size() > 0) {

                        // The URL list is rebuilt from scratch so that its order matches
                        // photolist.
                        imgsUrl = new ArrayList<String>();

                        for (int i = 0; i < photolist.size(); i++) {
                            imgsUrl.add(photolist.get(i).getImgpath());
                        }

                        if (imgsUrl != null && imgsUrl.size() != 0) {
                            mAdapter = new PhoAdapter(context, imgsUrl);
                            view.setAdapter(mAdapter);
                            // Setting the first item does not necessarily fire onPageSelected, so
                            // the title and caption for page 1 are filled in by hand below.
                            view.setCurrentItem(0);

                        }
                        // news is non-null here because this method is only called from the
                        // getNewsById success path after a null check.
                        String Title = news.getTitle().trim();
                        Spanned ppp = Html.fromHtml("<font color='#d33e3d'><big>1</big></font>"
                                + "<font color='#d33e3d'>/" + photolist.size() + "</font>" + "  " + Title.trim());

                        tv_title.setText(ppp);
                        tv_context.setText(photolist.get(0).getContent());
                        hight = tv_context.getLineHeight();
                    }

                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }
        });

    }

    /**
     * 获取广告详情
     */

    private void getAdDetail() {
        // Works like getNewsDate, but posts the id as adid to the ad-detail endpoint with no other
        // parameters; the response is handled the same way.
        final RequestParams params_1 = HttpUtil.getRequestParams();
        String urlAction = getString(R.string.getAdDetail);

        String url = MyTools.getRequestURL(urlAction);

        params_1.put("adid", newsid);

        HttpUtil.post(url, params_1, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                String result = new String(arg2);

                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {

                    // Parsing replaces photolist, so Share and the poster use the ad images when
                    // this path ran.
                    photolist = JSON.parseArray(result, photoEntity.class);

                    if (photolist.size() > 0) {

                        imgsUrl = new ArrayList<String>();

                        for (int i = 0; i < photolist.size(); i++) {
                            imgsUrl.add(photolist.get(i).getImgpath());
                        }

                        if (imgsUrl != null && imgsUrl.size() != 0) {
                            mAdapter = new PhoAdapter(context, imgsUrl);
                            view.setAdapter(mAdapter);
                            view.setCurrentItem(0);

                        }
                        // The ad path still titles the gallery with the news record fetched in
                        // getNewsById.
                        String Title = news.getTitle().trim();
                        Spanned ppp = Html.fromHtml("<font color='#d33e3d'><big>1</big></font>"
                                + "<font color='#d33e3d'>/" + photolist.size() + "</font>" + "  " + Title.trim());

                        tv_title.setText(ppp);
                        tv_context.setText(photolist.get(0).getContent());
                        hight = tv_context.getLineHeight();
                    }

                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }
        });

    }

    /**
     * 提交回复
     */

    private void submit() {
        // An empty input only shows a prompt and sends nothing. Otherwise the dialog is shown
        // first, and each branch that sends no request dismisses it again.
        if (et_Comm.length() <= 0) {
            T.showShort(context, "你确定不说点什么吗？");
        } else {
            TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
            msg.setText("正在提交");
            progressDialog.show();

            final RequestParams params_1 = HttpUtil.getRequestParams();

            if (userinfo != null) {

                params_1.put("userid", userinfo.getId());
                params_1.put("sn", userinfo.getSn());

                // news must already be loaded here, and an id of 0 or less is treated as a missing
                // news item.
                if (news.getId() > 0) {

                    params_1.put("newsid", news.getId());
                    params_1.put("content", et_Comm.getText().toString().trim());

                    String url = MyTools.getRequestURL(context
                            .getString(R.string.addNewsComment));

                    HttpUtil.post(url, params_1, new AsyncHttpResponseHandler() {


                        @Override
                        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                            String result = new String(arg2);

                            // The dialog is dismissed only when the body is non-blank and not
                            // "[]". The listed codes map to messages, and "0" counts as success.
                            // Any other non-empty body just closes the dialog.
                            if (StringUtils.isNotBlank(result)
                                    && !result.equals("[]")) {
                                progressDialog.dismiss();

                                if (result.equals("1202")) {
                                    T.showShort(context, "用户未登录");
                                } else if (result.equals("1001")) {
                                    T.showShort(context, "用户不存在");

                                } else if (result.equals("1102")) {
                                    T.showShort(context, "账号已锁定");

                                } else if (result.equals("3001")) {
                                    T.showShort(context, "新闻不存在");

                                } else if (result.equals("3002")) {
                                    T.showShort(context, "评论内容不存在");

                                } else if (result.equals("9999")) {
                                    T.showShort(context, "抱歉，您输入的内容包含敏感词汇");

                                } else if (result.equals("0")) {

                                    // On success the keyboard is closed and the input cleared
                                    // before a type "104" point request is sent.
                                    KeyBoardUtils.closeKeybord(comm, context);
                                    et_Comm.setText("");

                                    sign("104", "评论新闻");
                                    T.showShort(context, "回复成功！");

                                }

                            } else {
                                T.showShort(context, "请求操时！");
                            }
                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                              Throwable arg3) {
                            T.showShort(context, "请求操时！");
                        }


                    });

                } else {
                    progressDialog.dismiss();
                    T.showShort(context, "回复的新闻不存在！");
                }
            } else {
                progressDialog.dismiss();
                T.showShort(context, "亲！登录后才能回复喔！");
            }
        }

    }

    /**
     * Adds the news to the user's collection. userinfo and news must both be non-null, because
     * their fields are read without checks. Only a "0" reply turns the icon red and sets
     * IScollect; the known error codes show a message, and other bodies are ignored.
     */
    private void collect(Userinfo userinfo) {
        final RequestParams params_1 = HttpUtil.getRequestParams();
        String urlAction = getString(R.string.collect);

        String url = MyTools.getRequestURL(urlAction);

        params_1.put("newsid", news.getId());
        params_1.put("userid", userinfo.getId());
        params_1.put("sn", userinfo.getSn());

        HttpUtil.post(url, params_1, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                String result = new String(arg2);

                if (result.equals("1001")) {
                    T.showShort(context, "帐号不存在");
                } else if (result.equals("1102")) {
                    T.showShort(context, "帐号已锁定,请重新登录");
                } else if (result.equals("1202")) {
                    T.showShort(context, "帐号未登录");
                } else if (result.equals("2006")) {
                    T.showShort(context, "新闻不存在");
                } else if (result.equals("0")) {
                    iv_collect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.collect_red));
                    IScollect = true;
                    T.showShort(context, "收藏成功");
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                T.showShort(context, "网络错误");

            }
        });
    }

    /**
     * The reverse of collect, posting to the channelCollect endpoint. A "0" reply restores the
     * plain icon and clears IScollect, so the next tap collects again.
     */
    private void channelcollect(Userinfo userinfo) {

        final RequestParams params_1 = HttpUtil.getRequestParams();
        String urlAction = getString(R.string.channelCollect);

        String url = MyTools.getRequestURL(urlAction);

        params_1.put("newsid", news.getId());
        params_1.put("userid", userinfo.getId());
        params_1.put("sn", userinfo.getSn());

        HttpUtil.post(url, params_1, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                String result = new String(arg2);

                if (result.equals("1001")) {
                    T.showShort(context, "帐号不存在");
                } else if (result.equals("1102")) {
                    T.showShort(context, "帐号已锁定,请重新登录");
                } else if (result.equals("1202")) {
                    T.showShort(context, "帐号未登录");
                } else if (result.equals("2006")) {
                    T.showShort(context, "新闻不存在");
                } else if (result.equals("0")) {
                    iv_collect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_collect));
                    IScollect = false;
                    T.showShort(context, "取消成功");
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                T.showShort(context, "网络错误");

            }
        });
    }

    /**
     * 图片信息浏览
     */

    private void toImgsNewsComm() {
        // Sends newsid and userid; userinfo and news must both be non-null, because their ids are
        // read directly.
        final RequestParams params_1 = HttpUtil.getRequestParams();
        String urlAction = getString(R.string.toImgsNewsComm);

        String url = MyTools.getRequestURL(urlAction);

        params_1.put("newsid", news.getId());
        params_1.put("userid", userinfo.getId());

        HttpUtil.post(url, params_1, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                String result = new String(arg2);

                if (StringUtils.isNotBlank(result)) {
                    if (!result.equals("[]")) {

                    }

                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }
        });

    }

    @Override
    protected void onResume() {
        // Calling initData here instead of in onCreate means the data and the login state are
        // reloaded each time the screen returns to the foreground.
        super.onResume();

        initData();
    }

    /**
     * Requests points of the given type for the current news. Nothing is sent unless both a saved
     * user and the news are present. The body is read as an integer score: "5" shows the label
     * with 5, while "0" shows nothing.
     */
    private void sign(String bpType, final String Massage) {

        final RequestParams params_1 = HttpUtil.getRequestParams();
        String urlAction = getString(R.string.doBp);

        String url = MyTools.getRequestURL(urlAction);


        if (userinfo != null && news != null) {


            params_1.put("userid", userinfo.getId());

            params_1.put("sn", userinfo.getSn());

            params_1.put("bptype", bpType);
            params_1.put("infoid", news.getId());

            HttpUtil.post(url, params_1, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {


                    String result = new String(arg2);

                    int score = Integer.parseInt(result);

                    if (score > 0) {
                        SignToast.showToast(context,
                                Massage, result);
                    }

                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {


                }
            });

        }

    }

    /**
     * The collect action checks login with MyTools.isLogin and opens Login when it fails. The
     * comments action passes the news id as "id", so news must be loaded. The share icon calls
     * Share(-1), which falls through to the chooser.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.top_blck:
                finish();
                break;
            case R.id.top_collect:

                if (MyTools.isLogin(context)) {

                    if (IScollect) {
                        channelcollect(userinfo);
                    } else {
                        collect(userinfo);
                    }

                } else {
                    startActivity(new Intent(this, Login.class));
                }

                break;
            case R.id.top_comm:
                Intent intent = new Intent(this, NewsCommActivity.class);
                intent.putExtra("id", news.getId());

                startActivity(intent);
                break;

            case R.id.btn_Submit:

                submit();

                break;

            case R.id.top_img:

                Share(-1);

                break;
            default:
                break;
        }

    }

    /**
     * Back finishes the screen and is consumed on ACTION_DOWN; other keys return false without
     * calling the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }

        return false;
    }


    /**
     * Posts newsid to the shareNewsSet endpoint; neither callback changes the UI.
     */
    private void shareNewsSet(final int newsid) {

        String urlAction = context.getString(R.string.shareNewsSet);

        String url = MyTools.getRequestURL(urlAction);

        RequestParams params = HttpUtil.getRequestParams();

        params.put("newsid", newsid);

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                String result = new String(arg2);

                if (!result.equals("0")) {

                }
            }


            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }
        });
    }

    private boolean isFromMain;

    /**
     * When isFromMain is true, REORDER_TO_FRONT brings an existing MainActivity instance forward
     * instead of stacking a new one.
     */
    private void startMain() {
        if (isFromMain) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    /**
     * A successful share shows a message and sends a type "103" point request; errors are shown
     * and logged with the throwable's message, and cancels only show a message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(PhtotActivity.this, "分享成功", Toast.LENGTH_LONG).show();

            sign("103", "分享新闻");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PhtotActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();

            Log.e("失败", "失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PhtotActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Returns early without photos. Otherwise it builds the share link from the base request URL
     * plus "/app/news/shareNewsDetail?newsid=<id>". shareid 0 to 4 select WEIXIN_CIRCLE, WEIXIN,
     * SINA, QQ and QZONE; any other value opens the chooser, whose items call back here with those
     * ids.
     */
    private void Share(int shareid) {
        String picData;

        if (photolist == null || photolist.size() == 0) {
            return;
        }

        StringBuffer shareUrl;

        // Example: news id 42 gives the base URL followed by
        // "/app/news/shareNewsDetail?newsid=42".
        shareUrl = MyTools.getStringBuffer().append(MyTools.getRequestURL("")).append("/app/news/shareNewsDetail").append("?newsid=").append(news.getId());

        String downUrl_1 = shareUrl.toString();

        String content = photolist.get(0).getContent();

        String title = news.getTitle();

        String data2 = photolist.get(0).getImgpath();

        if (photolist != null && photolist.size() > 0) {
            // An image path that already contains "http" is used as is; any other path is expanded
            // into a full URL with getRequestURL.
            if (photolist.get(0).getImgpath().indexOf("http") != -1) {
                picData = photolist.get(0).getImgpath();
            } else {
                picData = MyTools.getRequestURL(photolist.get(0).getImgpath());
            }
        } else {
            picData = "";
        }

        int index = picData.indexOf("uploadfile/");

        StringBuilder sb = new StringBuilder(picData);

        sb.insert(index + 11, "com/");

        // The shared card carries the link, the news title and the first image as its thumbnail.
        UMWeb mWeb = ShareUmWeb.get(this, downUrl_1, title, picData);


        if (shareid == 0) {
            new ShareAction(this)
                    .withMedia(mWeb)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .share();
        } else if (shareid == 1) {
            new ShareAction(this)
                    .withMedia(mWeb)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener)
                    .share();
        } else if (shareid == 2) {
            new ShareAction(this)
                    .withMedia(mWeb)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(shareListener)
                    .share();
        } else if (shareid == 3) {
            new ShareAction(this)
                    .withMedia(mWeb)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(shareListener)
                    .share();
        } else if (shareid == 4) {
            new ShareAction(this)
                    .withMedia(mWeb)
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .setCallback(shareListener)
                    .share();
        } else {
            initPopupWindow();
        }
    }

    /**
     * Shares a captured poster as an image that is also its own thumbnail. 0 targets WEIXIN_CIRCLE
     * and 1 WEIXIN; other ids do nothing.
     */
    private void Share_hb(int shareid, Bitmap bitmap) {

        UMImage image = new UMImage(this, bitmap);

        image.setThumb(new UMImage(this, bitmap));


        if (shareid == 0) {
            new ShareAction(this)
                    .withMedia(image)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .share();
        } else if (shareid == 1) {
            new ShareAction(this)
                    .withMedia(image)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener)
                    .share();
        }

    }

    /**
     * Builds the share chooser. Five items call Share with a platform id, the poster item starts
     * QR generation for the share link, and cancel or a tap on the background dismisses it.
     */
    private void initPopupWindow() {
        View contentView = View.inflate(this, R.layout.popupwindow_share, null);
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        LinearLayout ll_qq = (LinearLayout) contentView.findViewById(R.id.ll_qq);
        LinearLayout ll_kj = (LinearLayout) contentView.findViewById(R.id.ll_kj);
        LinearLayout ll_wx = (LinearLayout) contentView.findViewById(R.id.ll_wx);
        LinearLayout ll_pyq = (LinearLayout) contentView.findViewById(R.id.ll_pyq);
        LinearLayout ll_xl = (LinearLayout) contentView.findViewById(R.id.ll_xl);
        LinearLayout ll_hb = (LinearLayout) contentView.findViewById(R.id.ll_hb);

        TextView tv_qx = (TextView) contentView.findViewById(R.id.tv_qx);

        ll_qq.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Share(3);
            }
        });

        ll_kj.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Share(4);
            }
        });

        ll_wx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Share(1);
            }
        });

        ll_pyq.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Share(0);
            }
        });

        ll_xl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Share(2);
            }
        });

        // The URL is built once, when the chooser opens, and captured as final for the poster
        // listener.
        StringBuffer shareUrl = MyTools.getStringBuffer().append(MyTools.getRequestURL("")).append("/app/news/shareNewsDetail").append("?newsid=").append(news.getId());

        final String url = shareUrl.toString();

        ll_hb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                createEnglishQRCode(url);
            }
        });

        tv_qx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // mPopupWindow is reassigned here, and the listeners above read the field when clicked, so
        // their dismiss calls act on this window.
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(contentView);

        // Shown at the bottom, anchored on the view with id wv, which must exist in this
        // activity's layout.
        mPopupWindow.showAtLocation((View) findViewById(R.id.wv),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * The shared ImageLoader instance that loads the poster photo.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    DisplayImageOptions options;

    Spannable span;


    /**
     * Builds the full-screen poster from bitmap_ewm, the first image and the news title, so it
     * needs the QR task and the image request to have finished. Its three actions capture
     * ll_jqview as a bitmap, then save it, share it to WEIXIN or share it to WEIXIN_CIRCLE.
     */
    private void initPopupWindow1() {

        options = Options.getListOptions();

        View contentView = View.inflate(this, R.layout.popupwindow_share_hb_photo, null);
        mPopupWindow1 = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        contentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow1.dismiss();
            }
        });


        ImageView iv_ewm = (ImageView) contentView.findViewById(R.id.iv_ewm);

        ll_jqview = (LinearLayout) contentView.findViewById(R.id.ll_jqview);

        ImageView iv_photo = (ImageView) contentView.findViewById(R.id.iv_photo);

        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);

        LinearLayout ll_hb_bd = (LinearLayout) contentView.findViewById(R.id.ll_hb_bd);
        LinearLayout ll_hb_wx = (LinearLayout) contentView.findViewById(R.id.ll_hb_wx);
        LinearLayout ll_hb_pyq = (LinearLayout) contentView.findViewById(R.id.ll_hb_pyq);


        String picData = "";

        // Uses the same URL rule as Share: an "http" path is kept and any other path goes through
        // getRequestURL.
        if (photolist != null && photolist.size() > 0) {
            if (photolist.get(0).getImgpath().indexOf("http") != -1) {
                picData = photolist.get(0).getImgpath();
            } else {
                picData = MyTools.getRequestURL(photolist.get(0).getImgpath());
            }
        }

        BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap_ewm);

        iv_ewm.setImageDrawable(bmpDraw);

        imageLoader.displayImage(picData, iv_photo, options);

        tv_title.setText(news.getTitle());

        ll_hb_bd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The capture happens at click time, so the poster must already be laid out; a
                // zero width or height would make createBitmap throw.
                Bitmap bitmap = convertViewToBitmap(ll_jqview, null);

                // The name passed here is not used for the file; saveBitmap names files by time.
                saveBitmap(bitmap, news.getId() + "");

                mPopupWindow1.dismiss();
            }
        });

        ll_hb_wx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bitmap bitmap = convertViewToBitmap(ll_jqview, null);

                Share_hb(1, bitmap);

                mPopupWindow1.dismiss();
            }
        });

        ll_hb_pyq.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bitmap bitmap = convertViewToBitmap(ll_jqview, null);

                Share_hb(0, bitmap);

                mPopupWindow1.dismiss();
            }
        });


        // As in the chooser, this reassignment means the listeners dismiss the window that is
        // actually shown.
        mPopupWindow1 = new PopupWindow(this);
        mPopupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow1.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow1.setFocusable(true);
        mPopupWindow1.setOutsideTouchable(true);
        mPopupWindow1.setContentView(contentView);
        mPopupWindow1.showAtLocation((View) findViewById(R.id.wv),
                Gravity.BOTTOM, 0, 0);
    }


    /**
     * Holds the most recent QR task.
     */
    AsyncTask asyncTask;

    /**
     * Encodes the URL into a black 150 dp QR code on a background thread. On the UI thread it
     * stores the bitmap, closes the chooser and opens the poster; a null result only shows a
     * message.
     */
    private void createEnglishQRCode(final String url) {
        asyncTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // dp2px scales 150 dp by screen density; for example, a 3x screen gives 450
                // pixels.
                return QRCodeEncoder.syncEncodeQRCode(url, BGAQRCodeUtil.dp2px(PhtotActivity.this, 150), Color.parseColor("#000000"));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap_ewm) {
                if (bitmap_ewm != null) {
                    PhtotActivity.this.bitmap_ewm = bitmap_ewm;
                    mPopupWindow.dismiss();
                    initPopupWindow1();
                } else {
                    Toast.makeText(PhtotActivity.this, "生成二维码失败请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap, which takes 4 bytes per
     * pixel; a 1080 by 1500 view needs 6,480,000 bytes.
     */
    private static Bitmap convertViewToBitmap(View view, Display display) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view
                .getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to download/cl/hb/ under external storage,
     * creating the folder if needed. The file name is "cl", then the current millisecond count,
     * then ".jpg", so repeated saves do not overwrite each other.
     */
    public void saveBitmap(Bitmap bm, String picName) {

        String filename1 = "cl" + System.currentTimeMillis() + ".jpg";

        try {
            String storage = Environment.getExternalStorageDirectory() + "/download/cl/hb/";
            File dirFile = new File(storage);

            if (!dirFile.exists()) {// 如果文件夹不存在，则创建新的文件夹
                dirFile.mkdirs();
            }

            File file = new File(dirFile, filename1);

            FileOutputStream fOut = null;

            fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

            // The message is shown before the stream is flushed and closed; I/O errors are only
            // printed.
            ToastTools.showShort(this, "图片保存到" + storage + filename1);

            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
