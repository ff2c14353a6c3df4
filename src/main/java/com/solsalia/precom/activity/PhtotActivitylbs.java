/*
 * Shows a swipeable set of photos, either a news gallery or an ad, with a caption panel, a comment
 * box, a collect toggle and a share action. onCreate finds the views; the first onResume runs
 * initData, which reads the intent extras and chooses between getNewsById for news and getAdDetail
 * for ads. On success, getNewsById sets the comment and collect controls and then calls
 * getNewsDate. Both photo loaders fill photolist and imgsUrl in the same order, and titleListener
 * and Share later read those lists by page index. The user saved in shared preferences is kept in
 * userinfo, and commenting, collecting and the sign point requests all depend on it.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.PhoAdapter;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.entity.photoEntity;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.KeyBoardUtils;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.BadgeView;
import com.solsalia.precom.view.SignToast;
import com.muzhi.camerasdk.view.CustomViewPager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/***
 * 该类是三级页，详情页
 * 该页面主要展示新闻详情
 */
public class PhtotActivitylbs extends BaseActivity implements View.OnClickListener {
    /**
     * Pager that shows the images; it has no adapter until getNewsDate or getAdDetail receives a
     * non-empty photo list.
     */
    private CustomViewPager view;
    private ImageView iv_comm, iv_collect, iv_img;
    private RelativeLayout top_blck, top_img, top_collect,
            top_comm, comm_text;
    private LinearLayout comm;
    private TextView tv_title, tv_context, tv_size, tv_title_x;
    private Context context;
    /**
     * Image paths copied from photolist in the same order, so pager page i shows photolist entry
     * i. titleListener uses its size as the page total.
     */
    private ArrayList<String> imgsUrl;
    /**
     * Parsed photo entries; the caption for each page comes from getContent of the entry at the
     * same index.
     */
    private List<photoEntity> photolist;
    /**
     * Starts as the "news" intent extra and is replaced by the parsed reply in getNewsById.
     * Titles, comment ids, collect ids and share ids are all read from it.
     */
    private NewsTop news;
    /**
     * ISNEWS 0 means a news item and any other value means an ad. ISWIFI is 1 on Wi-Fi and 0
     * otherwise, and is sent as iswifi. allowcomm 0 shows the comment input. hight holds the
     * caption's line height.
     */
    private int newsid, hight, ISNEWS, ISWIFI, allowcomm;
    private EditText et_Comm;
    private Button btn_Submit;
    private ScrollView ss;
    /**
     * Matches the collect state reported by the server or set by the last collect call, and
     * decides whether a tap on top_collect collects or cancels.
     */
    private boolean isFromMain, IScollect = false;
    /**
     * Set on the first onResume so initData and its network requests run once per activity
     * instance.
     */
    private boolean dataLoaded = false;
    /**
     * When this equals "1", detail requests add MC.areaCode and the comment input stays hidden.
     */
    private String isad;
    private SharedPreferences sharedPreferences;
    private Userinfo userinfo;
    private PhoAdapter mAdapter;
    /**
     * One progress dialog reused by submit; its message view is looked up again each time it is
     * shown.
     */
    private Dialog progressDialog = null;
    BadgeView badgeView;
    Spannable span;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phtot);
        context = this;
        // initTopView has to run before initView, because initView attaches the BadgeView to
        // top_comm, which only exists after initTopView has found it.
        initTopView();
        initView();
        TabColor(MC.titleColor2);
        // The collect and comment buttons start hidden, before any data is loaded.
        top_collect.setVisibility(View.GONE);
        top_comm.setVisibility(View.GONE);

    }

    /**
     * Tints the status bar only on API 19 and above, where the translucent status flag exists; on
     * older versions the window is left unchanged.
     */
    private void TabColor(int titleColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(titleColor);
        }
    }

    /**
     * Adds or removes FLAG_TRANSLUCENT_STATUS with bit operations so the other window flags are
     * kept. The attributes must be written back with setAttributes before the change takes effect.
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
     * Reads the launch extras, works out the network type and starts the detail request that
     * matches ISNEWS. Called only from the first onResume.
     */
    private void initData() {
        news = (NewsTop) getIntent().getSerializableExtra("news");
        newsid = getIntent().getExtras().getInt("id");
        ISNEWS = getIntent().getExtras().getInt("IsNews");
        // If the caller omits isFromMain it defaults to true, so startMain will bring MainActivity
        // forward on exit.
        isFromMain = getIntent().getBooleanExtra("isFromMain", true);
        isad = getIntent().getExtras().getString("isad");
        if (MyTools.isWiFiActive(context)) {
            ISWIFI = 1;// wifi
        } else {
            ISWIFI = 0; // 移动网络
        }
        // 如果是新闻则调用新闻内容，否则调用广告详情
        if (ISNEWS == 0) {
            // In the news branch, the comment and collect layout waits until the getNewsById reply
            // arrives.
            getNewsById(newsid);
        } else {
            // An ad has no detail request before its photos load, so commenting is hidden and the
            // page listener is registered here, before getAdDetail runs.
            top_collect.setVisibility(View.GONE);
            top_comm.setVisibility(View.GONE);
            et_Comm.setVisibility(View.GONE);
            btn_Submit.setVisibility(View.GONE);
            badgeView.hide();
            comm.setBackground(context.getResources().getDrawable(R.color.photo_bg));
            view.setOnPageChangeListener(titleListener);
            getAdDetail();
            ss.setOnTouchListener(txteListener);
        }
        // The user is loaded after the detail request has been sent, so that request goes out
        // without a userid.
        getUser_2();
        // Five seconds after loading, asks for reading points with type 102. By then getUser_2 has
        // run, but if no user is stored, sign posts nothing.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                sign("102", "阅读新闻");
            }
        }, 5 * 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Restores the logged-in user from the JSON saved under "loginUser". A blank value leaves
     * userinfo unchanged rather than clearing it.
     */
    private void getUser_2() {
        sharedPreferences = SPUtils.get(context);
        String userStr = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(userStr)) {
            userinfo = JSON.parseObject(userStr, Userinfo.class);
        }
    }

    /**
     * Finds the top bar buttons and routes their clicks to onClick.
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

    // 调用新闻详情
    private void getNewsById(int newsid) {
        // 获取请求参数
        RequestParams requestParams = HttpUtil.getRequestParams();
        // API地址
        String url = MyTools.getRequestURL(getString(R.string.getNewsByID));
        // 设置请求参数
        requestParams.put("newsid", newsid);
        // The user id is optional here; with no stored user, the detail request is sent
        // anonymously.
        if (userinfo != null) {
            requestParams.put("userid", userinfo.getId());
        }
        // areaCode is added only for entries opened with isad "1"; getNewsDate applies the same
        // rule.
        if (null != isad && isad.equals("1")) {
            requestParams.put("areaCode", MC.areaCode);
        }
        // 执行请求
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
            // A failed detail request leaves the screen empty and shows no message.
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // The body is decoded with the platform default charset. A blank reply or "[]"
                // counts as no data and changes nothing on screen.
                String resultStr = new String(arg2);
                if (StringUtils.isNotBlank(resultStr)
                        && !resultStr.equals("[]")) {
                    news = JSON.parseObject(resultStr, NewsTop.class);
                    // 如果解析数据成功 则刷新界面
                    if (null != news) {
                        // The badge on the comment button shows the comment count when it is above
                        // zero, for example "12", and is hidden at zero.
                        int commnum = news.getCommnum();
                        allowcomm = news.getAllowcomm();
                        if (commnum > 0) {
                            badgeView.setText(commnum + "");
                            badgeView.show();
                        } else {
                            badgeView.hide();
                        }
                        tv_title_x.setVisibility(View.GONE);
                        // Iscollect 0 shows the plain icon and 1 shows the red icon; any other
                        // value keeps the current icon and IScollect.
                        if (news.getIscollect() == 0) {
                            IScollect = false;
                            iv_collect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_collect));
                        } else if (news.getIscollect() == 1) {
                            IScollect = true;
                            iv_collect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.collect_red));
                        }
                        view.setOnPageChangeListener(titleListener);
                        // ISNEWS is checked again. 0 loads the news photo set through getNewsDate;
                        // any other value hides commenting and loads ad photos instead.
                        if (ISNEWS == 0) {
                            // allowcomm 0 shows the input and Submit on the comment background;
                            // any other value hides them along with the badge.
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

                        // Entries opened with isad "1" never show the comment input, even when
                        // allowcomm allows it.
                        if (null != isad && isad.equals("1")) {
                            et_Comm.setVisibility(View.GONE);
                            btn_Submit.setVisibility(View.GONE);
                        }
                        // The caption's touch listener is attached only after a successful reply,
                        // so the panel cannot be expanded or collapsed before data arrives.
                        ss.setOnTouchListener(txteListener);
                    } else {
                        T.showShort(context, "加载失败");
                    }
                }
            }
        });
    }

    /**
     * Finds the body views, sets up the comment badge and builds the progress dialog that submit
     * shows.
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
        // Drawable alpha runs from 0 to 255, so 100 makes the caption background about 39 percent
        // opaque.
        comm_text.getBackground().setAlpha(100);
        // The badge is drawn on top_comm at position 2 with a margin of 15, so top_comm must
        // already be set.
        badgeView = new BadgeView(PhtotActivitylbs.this, top_comm);
        badgeView.setBadgePosition(2);
        badgeView.setBadgeMargin(15);
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        btn_Submit.setOnClickListener(this);
        msg.setText("正在提交...");

    }

    /**
     * Lets comm_text grow to its full content height. txteListener calls it on an upward swipe.
     */
    private void MaxWidth() {
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) comm_text.getLayoutParams(); // 取控件comm_text当前的布局参数
        linearParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;// 控件的高设成自适应
        comm_text.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件comm_text
    }

    /**
     * Caps comm_text at 350 pixels, because layout params are in pixels. It runs on every page
     * change and on a downward swipe.
     */
    private void MinWidth() {
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) comm_text.getLayoutParams(); // 取控件comm_text当前的布局参数
        linearParams.height = 350;// 控件的高强制设成350
        comm_text.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件comm_text
    }

    // 调用图片集合新闻详情
    private void getNewsDate() {
        // 获取请求参数
        RequestParams requestParams = HttpUtil.getRequestParams();
        // API地址
        String url = MyTools.getRequestURL(getString(R.string.getNewsDetail));
        // 设置请求参数
        requestParams.put("newsid", newsid);
        // Besides newsid, the photo request sends a device id and the Wi-Fi flag found in
        // initData.
        requestParams.put("deviceId", MyTools.getUniquePsuedoID());
        requestParams.put("iswifi", ISWIFI);
        if (null != isad && isad.equals("1")) {
            requestParams.put("areaCode", MC.areaCode);
        }
        // 执行请求
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] bytes) {
                String resultStr = new String(bytes);
                if (StringUtils.isNotBlank(resultStr)
                        && !resultStr.equals("[]")) {
                    // The reply is a JSON array of photo entries. An empty array leaves the pager
                    // without an adapter.
                    photolist = JSON.parseArray(resultStr, photoEntity.class);
                    if (photolist.size() > 0) {
                        imgsUrl = new ArrayList<String>();
                        // Always 0, so a newly loaded set opens on its first photo.
                        int currentPhoto = 0;
                        for (int i = 0; i < photolist.size(); i++) {
                            imgsUrl.add(photolist.get(i).getImgpath());
                        }
                        if (imgsUrl != null && imgsUrl.size() != 0) {
                            mAdapter = new PhoAdapter(context, imgsUrl);
                            view.setAdapter(mAdapter);
                            view.setCurrentItem(currentPhoto);
                        }
                        // Reads news, so the news object has to be set before this reply arrives;
                        // on this path getNewsById has already parsed it.
                        String title = news.getTitle().trim();
                        // The caption starts with a counter and then the title. With 5 photos and
                        // the title "Flood", it reads "1/5  Flood", with the counter in the given
                        // font color and the 1 enlarged.
                        Spanned wordtoSpan = Html.fromHtml(
                                "<font color='#d33e3d'><big>1</big></font><font color='#d33e3d'>/"
                                        + photolist.size()
                                        + "</font>  " + title.trim()
                        );
                        tv_title.setText(wordtoSpan);
                        tv_context.setText(photolist.get(0).getContent());
                        // Saves one caption line height in hight after the first caption is set.
                        hight = tv_context.getLineHeight();
                    }
                }
            }
        });
    }

    // 调用广告详情
    private void getAdDetail() {
        // 获取请求参数
        RequestParams requestParams = HttpUtil.getRequestParams();
        // API地址
        String url = MyTools.getRequestURL(getString(R.string.getAdDetail));
        // 设置请求参数
        requestParams.put("adid", newsid);
        // 执行请求
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] bytes) {
                String resultStr = new String(bytes);
                if (StringUtils.isNotBlank(resultStr)
                        && !resultStr.equals("[]")) {
                    photolist = JSON.parseArray(resultStr, photoEntity.class);
                    if (photolist.size() > 0) {
                        imgsUrl = new ArrayList<String>();
                        int currentPhoto = 0;
                        for (int i = 0; i < photolist.size(); i++) {
                            imgsUrl.add(photolist.get(i).getImgpath());
                        }
                        if (imgsUrl != null && imgsUrl.size() != 0) {
                            mAdapter = new PhoAdapter(context, imgsUrl);
                            view.setAdapter(mAdapter);
                            view.setCurrentItem(currentPhoto);
                        }
                        // Same "1/N  title" caption as getNewsDate, but news here still comes from
                        // the intent extra, because getNewsById does not run for ads.
                        String title = news.getTitle().trim();
                        Spanned wordtoSpan = Html.fromHtml(
                                "<font color='#d33e3d'><big>1</big></font><font color='#d33e3d'>/"
                                        + photolist.size() + "</font>  "
                                        + title.trim());
                        tv_title.setText(wordtoSpan);
                        tv_context.setText(photolist.get(0).getContent());
                        hight = tv_context.getLineHeight();
                    }
                }
            }
        });
    }

    /**
     * Sends the typed comment for the current news. It checks in order for a non-empty input, a
     * stored user and a positive news id, and stops with a toast at the first check that fails.
     */
    private void submit() {
        if (et_Comm.length() > 0) {
            TextView msg = (TextView) progressDialog
                    .findViewById(R.id.id_tv_loadingmsg);
            msg.setText("正在提交");
            // The dialog is shown before the user and news checks, so each branch below, including
            // both network callbacks, dismisses it.
            progressDialog.show();
            // 获取请求参数
            RequestParams requestParams = HttpUtil.getRequestParams();
            if (null != userinfo) {
                requestParams.put("userid", userinfo.getId());
                requestParams.put("sn", userinfo.getSn());
                if (news.getId() > 0) {
                    requestParams.put("newsid", news.getId());
                    // The comment is trimmed before it is sent; the length check above counts the
                    // untrimmed text.
                    requestParams.put("content", et_Comm.getText().toString().trim());
                    // 地址
                    String url = MyTools.getRequestURL(context.getString(R.string.addNewsComment));
                    // 提交
                    HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                            progressDialog.dismiss();
                            T.showShort(context, "请求操时！");
                        }

                        @Override
                        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                            // A non-blank reply is a status code that selects a toast. Only "0"
                            // counts as success, and an unknown code closes the dialog with no
                            // message.
                            String resultStr = new String(arg2);
                            if (StringUtils.isNotBlank(resultStr) && !resultStr.equals("[]")) {
                                progressDialog.dismiss();
                                if (resultStr.equals("1202")) {
                                    T.showShort(PhtotActivitylbs.this.context, "用户未登录");
                                } else if (resultStr.equals("1001")) {
                                    T.showShort(PhtotActivitylbs.this.context, "用户不存在");
                                } else if (resultStr.equals("1102")) {
                                    T.showShort(PhtotActivitylbs.this.context, "账号已锁定");
                                } else if (resultStr.equals("3001")) {
                                    T.showShort(PhtotActivitylbs.this.context, "新闻不存在");
                                } else if (resultStr.equals("3002")) {
                                    T.showShort(PhtotActivitylbs.this.context, "评论内容不存在");
                                } else if (resultStr.equals("9999")) {
                                    T.showShort(PhtotActivitylbs.this.context, "抱歉，您输入的内容包含敏感词汇");
                                } else if (resultStr.equals("0")) {
                                    // 关闭软键盘
                                    KeyBoardUtils.closeKeybord(comm, PhtotActivitylbs.this.context);
                                    et_Comm.setText("");
                                    sign("104", "评论新闻");
                                    T.showShort(PhtotActivitylbs.this.context, "回复成功！");

                                }
                            } else {
                                progressDialog.dismiss();
                                T.showShort(PhtotActivitylbs.this.context, "请求操时！");
                            }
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

        } else {
            T.showShort(context, "你确定不说点什么吗？");
        }

    }

    /**
     * Marks the current news as collected for the given user. onClick calls it only after
     * MyTools.isLogin succeeds and passes the userinfo field.
     */
    private void collect(Userinfo userinfo) {
        // 获取请求参数
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.collect));
        requestParams.put("newsid", news.getId());
        requestParams.put("userid", userinfo.getId());
        requestParams.put("sn", userinfo.getSn());
        // 执行请求
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                T.showShort(context, "网络错误");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String resultStr = new String(arg2);
                // Each known error code shows its toast. "0" turns the icon red and sets
                // IScollect, so the next tap cancels. Any other reply changes nothing.
                if (resultStr.equals("1001")) {
                    T.showShort(context, "帐号不存在");
                } else if (resultStr.equals("1102")) {
                    T.showShort(context, "帐号已锁定,请重新登录");
                } else if (resultStr.equals("1202")) {
                    T.showShort(context, "帐号未登录");
                } else if (resultStr.equals("2006")) {
                    T.showShort(context, "新闻不存在");
                } else if (resultStr.equals("0")) {
                    iv_collect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.collect_red));
                    IScollect = true;
                    T.showShort(context, "收藏成功");
                }
            }
        });
    }
    /**
     * Reverse of collect: posts to the cancel endpoint, and on "0" restores the plain icon and
     * clears IScollect.
     */
    private void channelcollect(Userinfo userinfo){
        // 获取请求参数
        RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.channelCollect));
        requestParams.put("newsid", news.getId());
        requestParams.put("userid", userinfo.getId());
        requestParams.put("sn", userinfo.getSn());
        // 执行请求
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                T.showShort(context, "网络错误");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String resultStr = new String(arg2);
                if (resultStr.equals("1001")) {
                    T.showShort(context, "帐号不存在");
                } else if (resultStr.equals("1102")) {
                    T.showShort(context, "帐号已锁定,请重新登录");
                } else if (resultStr.equals("1202")) {
                    T.showShort(context, "帐号未登录");
                } else if (resultStr.equals("2006")) {
                    T.showShort(context, "新闻不存在");
                } else if (resultStr.equals("0")) {
                    iv_collect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_collect));
                    IScollect = false;
                    T.showShort(context, "取消成功");
                }
            }
        });
    }

    private void toImgsNewsComm() {
        // 获取请求参数
        RequestParams requestParams = HttpUtil.getRequestParams();
        // API地址
        String url = MyTools.getRequestURL(getString(R.string.toImgsNewsComm));
        // 设置请求参数
        requestParams.put("newsid", news.getId());
        requestParams.put("userid", userinfo.getId());
        // 执行方法
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String resultStr = new String(arg2);
                if (StringUtils.isNotBlank(resultStr)
                        && !resultStr.equals("[]")) {

                }
            }
        });
    }

    /**
     * Keeps the caption in step with the pager and is registered once the photo data is expected.
     */
    ViewPager.OnPageChangeListener titleListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // position is zero-based, so the third of five pages reads "3/5  title". The total is
            // imgsUrl.size(), which matches photolist.size().
            Spanned wordtoSpan = Html
                    .fromHtml("<font color='#d33e3d'><big>"
                            + (position + 1)
                            + "</big></font><font color='#d33e3d'>/"
                            + imgsUrl.size()
                            + "</font>  "
                            + news.getTitle().trim() + "");
            tv_title.setText(wordtoSpan);
            // Uses the same index in photolist, which works because imgsUrl was built from it in
            // order.
            tv_context.setText(photolist.get(position).getContent());
            // Each page change collapses the caption back to its capped height.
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
     * Expands or collapses the caption according to the vertical direction of one touch, from down
     * to up.
     */
    View.OnTouchListener txteListener = new View.OnTouchListener() {
        // The y value from ACTION_DOWN, kept until the matching ACTION_UP.
        private float y;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The scrollbar stays visible while the finger is down and may fade again
                    // after release.
                    ss.setScrollbarFadingEnabled(false);
                    y = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // 上滑
                    if (y > event.getY()) {
                        MaxWidth();
                    } else if (event.getY() > y) {
                        MinWidth();
                    }
                    ss.setScrollbarFadingEnabled(true);
                // ACTION_UP falls through here, and this case only breaks.
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the ScrollView still scrolls as
            // usual.
            return false;
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // initData runs only on the first resume; later resumes just reload the logged-in user.
        if (!dataLoaded) {
            dataLoaded = true;
            // Data loads from the first onResume, after onCreate has found every view that
            // initData and the callbacks use.
            initData();
        } else {
            // Later resumes reload only the user, so logging in on another screen enables
            // commenting and collecting here without reloading the photos.
            getUser_2();
        }

    }

    //积分
    /**
     * @param bptype    积分类型，103 为分享新闻
     * @param massageTo 积分提示文字
     */
    private void sign(String bptype, final String massageTo) {
        // Requests points only when a user is stored. It reads news.getId(), so news must be set.
        // Callers pass 102 after five seconds of reading, 104 after a comment and 103 after a
        // share.
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.doBp));
        if (null != userinfo) {
            params.put("userid", userinfo.getId());
            params.put("sn", userinfo.getSn());
            params.put("bptype", bptype);
            params.put("infoid", news.getId());
            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String InString = new String(arg2);
                    // The reply text is parsed as an int; a reply that is not a number is ignored.
                    int IntInString;
                    try {
                        IntInString = Integer.parseInt(InString);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // A positive number is shown as the points earned, next to massageTo; zero or
                    // a negative number shows nothing.
                    if (IntInString > 0) {
                        SignToast.showToast(context, massageTo, InString);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Submit sends the comment typed in et_Comm.
            case R.id.btn_Submit:
                submit();
                break;
            case R.id.top_blck:
                // The top back button works like the hardware back key: it brings MainActivity
                // forward when isFromMain is set, then closes this screen.
                startMain();
                finish();
                break;
            case R.id.top_collect:
                // Login is checked with MyTools.isLogin. If it fails, the login screen opens
                // instead of a collect request.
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
                // Opens the comment list for this news, passing its id as "id".
                Intent commintent = new Intent(this, NewsCommActivity.class);
                commintent.putExtra("id", news.getId());
                startActivity(commintent);
                break;
            case R.id.top_img:
                Share();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, the first block brings MainActivity forward when needed and finishes.
        // The second block returns true on ACTION_DOWN so the key counts as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startMain();
            finish();
        }

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        // Any other key returns false, so it is reported as not handled.
        return false;
    }


    /**
     * Shows the share outcome. Only a successful share requests type 103 points.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(PhtotActivitylbs.this, "分享成功", Toast.LENGTH_LONG).show();

            // 积分
            sign("103", "分享新闻");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The error text from the share library is shown in the toast and also logged.
            Toast.makeText(PhtotActivitylbs.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("失败", "失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PhtotActivitylbs.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    /***
     * 新闻分享
     */
    private void shareNewsSet(int newsId) {
        // Posts the news id to the share endpoint. The reply does not change the screen.
        String url = MyTools.getRequestURL(context.getString(R.string.shareNewsSet));
        RequestParams requestParams = HttpUtil.getRequestParams();
        requestParams.put("newsid", newsId);
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String resultStr = new String(arg2);
                if (resultStr.equals("0")) {

                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

            }
        });

    }


    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity in the task to the front
     * instead of stacking a new one.
     */
    private void startMain() {
        // 如果从面板页打开 则自动发出intent
        if (isFromMain) {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
        }
    }


    /**
     * Opens the share panel for the current news, but only when at least one photo has loaded;
     * otherwise the tap does nothing.
     */
    private void Share() {
        String content = "";
        if (photolist != null && photolist.size() != 0) {
            // The shared link joins the base request URL, the share detail path, the news id and
            // MC.areaCode.
            String targetUrl = MyTools.getStringBuffer().append(MyTools.getRequestURL(""))
                    .append("/app/news/shareNewsDetail?newsid=").append(news.getId()).append("&areaCode=").append(MC.areaCode).toString();
            content = photolist.get(0).getContent();
            String title = news.getTitle();

            String imgUrl = photolist.get(0).getImgpath();
            if (imgUrl != null && StringUtils.isNotBlank(imgUrl)) {
                if (imgUrl != null && StringUtils.isNotBlank(imgUrl)) {
                    imgUrl = MyTools.getAppendString(MyTools.getRequestURL(""), imgUrl);
                }
            }
            // The share count request goes out before the panel opens, so it is sent even if the
            // user later cancels.
            shareNewsSet(news.getId());
            if (photolist.get(0).getImgpath().indexOf("http") != -1) {
                imgUrl = photolist.get(0).getImgpath();
            }
            // The share card uses the news title and the first photo's stored path as the image.
            UMWeb umWrb = ShareUmWeb.get(this, targetUrl, title, photolist.get(0).getImgpath());
            // Offers five share targets and sends the result to shareListener.
            new ShareAction(this).withMedia(umWrb).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                    .setCallback(shareListener).open();
        }

    }

}
