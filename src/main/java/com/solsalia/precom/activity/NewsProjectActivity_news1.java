/*
 * Shows a topic page: a list header with a background image, title, collapsible summary and a
 * horizontal strip of sub-topic tabs, above the article rows of the selected tab. onCreate builds
 * the views, then initzt fetches the topic, fills the header and loads the first tab through
 * initztById. initztById replaces childrenNewsList_newslist1 and refreshes ZtAdapter; tapping a
 * tab stores its index in rclick and reloads. ItemClick opens a row in another activity, or
 * fetches details first and starts a player. Sharing opens a platform popup whose poster item
 * renders a QR code of the share URL into a poster that can be saved or shared.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.zt.bean.ChildrenNewsList_new;
import com.solsalia.precom.activity.zt.bean.TopicNames;
import com.solsalia.precom.activity.zt.bean.Ztbean;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.adapter.NoDateAdapter;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SystemBarTintManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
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
 * 新闻专题列表
 */
public class NewsProjectActivity_news1 extends Activity implements OnClickListener, OnGlobalLayoutListener {

    /**
     * Set to this activity in onCreate before getUser_2 and before any request; the adapters,
     * dp2px and the response handlers all read it.
     */
    private Context context;

    /**
     * Assigned only when the poster popup opens, and used there for the poster's title image.
     */
    DisplayImageOptions options;

    /**
     * Pull-to-refresh is switched off in initTitleBar, so this serves only as the container whose
     * inner ListView becomes listView1.
     */
    private PullToRefreshListView lv;
    /**
     * Index of the highlighted tab in the header strip. It starts at 0 to match initzt, which
     * loads the rows of the first tab.
     */
    public int rclick=0;

    /**
     * Carries topView as a header in front of ZtAdapter's rows, so click positions are offset from
     * list indexes (see ItemClick).
     */
    private ListView listView1;

    List<NewsTop> newsList;

    List<NewsTop> listpage;

    NewsTopAdapter mAdapter;

    PopupWindow mPopupWindow,mPopupWindow1;

    private SharedPreferences sharedPreferences;

    private Userinfo userinfo;

    /**
     * Display options for the header background image and for each row thumbnail.
     */
    DisplayImageOptions listoptions;

    private View topView;
    private RelativeLayout top_collect,top_img,top_blck;
    ImageView iv_collect;

    /**
     * News id from the "id" extra, 0 when the extra is absent. It is sent as newsid by initzt and
     * built into the share link and the poster's QR code.
     */
    private int id;

    private NewsTop news;

    private boolean IScollect = false;

    ZtAdapter ztAdapter;

    Ztbean ztbean;

    Typeface regular;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private ImageView iv_bg, iv_wytw_share;

    TextView tv_title, tv_context, tv_out;

    /**
     * True while the summary is collapsed to four lines; each tap on tv_out flips it.
     */
    boolean flag = true;

    private String fm;
    /**
     * 1 when MyTools reports Wi-Fi active at the time getDate runs, otherwise 0.
     */
    private int ISWIFI;
    /**
     * Set by ItemClick just before launching: 1 for rows whose isnews is "no", 0 otherwise. It is
     * passed on as the "IsNews" extra.
     */
    private int ISNEWS;

    private String[] nodate = {"小编正在努力编辑中..."};
    private NoDateAdapter noAapter;
    /**
     * Holds the most recent QR encoding task started by createEnglishQRCode.
     */
    AsyncTask asyncTask;
    /**
     * QR code produced by createEnglishQRCode. initPopupWindow1 draws it, so it must be set before
     * that popup opens.
     */
    Bitmap bitmap_ewm;

    /**
     * Taken from the "isFromMain" extra, default true. When true, leaving this screen brings
     * MainActivity to the front.
     */
    private boolean isFromMain;
    private int page;
    /**
     * Tab list for the header strip, replaced from the initzt response. MyHomeRVAdapter_zt reads
     * this field directly, so the adapter is notified after each replacement.
     */
    List<TopicNames> topicNames = new ArrayList<TopicNames>();

    private int totalPage;

    RecyclerView news_rv1_zt;

    LinearLayout ll_jqview;

    /**
     * Player mode chosen for each video response, "live" or "record", from the address's scheme
     * and extension.
     */
    String pathType;

    /**
     * Callback for every ShareAction started here. It only shows a toast for success, failure
     * (with the error message) or cancel, and logs failures.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(NewsProjectActivity_news1.this, "分享成功", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsProjectActivity_news1.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("失败", "失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewsProjectActivity_news1.this, "取消分享", Toast.LENGTH_LONG).show();

        }
    };

    MyHomeRVAdapter_zt myHomeRVAdapter_zt;
    /**
     * path, fm, mid, title and jianjie are overwritten by each video response and handed to the
     * player, so nothing carries over between taps.
     */
    private String path;
    String mid="";
    String title="";
    String jianjie="";
    /**
     * Last record returned by getNewsById. Its infoId, not the tapped row's, decides what the
     * newstype 8, 9, 10 and 12 branches open.
     */
    NewsTop detailNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_project);
        // Bundle.getInt returns 0 when the extra is missing; getDate reads the same value again.
        id=getIntent().getExtras().getInt("id");
        context = this;
        listoptions = Options.getListOptions();
        // Loads the saved login before any click can pass userinfo on.
        getUser_2();
        // The views must exist before initzt's response writes into them. This call also adds the
        // list header before the adapter is set, which older ListView versions require.
        initTitleBar();
        getDate();
        TabColor(MC.titleColor);
        // ZtAdapter is created after getDate has sent the request. initztById, reached from that
        // response, notifies it, so the response must arrive after this point.
        ztAdapter=new ZtAdapter();
        listView1.setAdapter(ztAdapter);
    }

    /**
     * Installed on listView1 only after a tab's rows arrive, so earlier taps do nothing. It copies
     * the tapped row into a NewsTop and picks a target from isnews/adtype or from newstype.
     */
    AdapterView.OnItemClickListener ItemClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final NewsTop news = new NewsTop();
            // Positions 0 and 1 are header views, topView among them, so position p maps to list
            // index p-2. For example, position 2 opens childrenNewsList_newslist1.get(0).
            if (position < 2) {
                return;
            }
            if (true) {
                // Id, title, title image, news type, show type, summary, the ad fields (isnews,
                // adtype, url, infoid) and allowcomm are copied from the row; the column, channel
                // and keyword the tracking calls read come from a fresh NewsTop.
                news.setId(childrenNewsList_newslist1.get(position - 2).getId());
                news.setTitle(childrenNewsList_newslist1.get(position - 2).getTitle());
                news.setTitleimg(childrenNewsList_newslist1.get(position - 2).getTitleimg());
                news.setNewstype(childrenNewsList_newslist1.get(position - 2).getNewstype());
                news.setShowType(childrenNewsList_newslist1.get(position - 2).getShowType());
                news.setSummary(childrenNewsList_newslist1.get(position - 2).getSummary());
                news.setIsnews(childrenNewsList_newslist1.get(position - 2).getIsnews());
                news.setAdtype(childrenNewsList_newslist1.get(position - 2).getAdtype());
                news.setUrl(childrenNewsList_newslist1.get(position - 2).getUrl());
                news.setInfoid(childrenNewsList_newslist1.get(position - 2).getInfoid());
                news.setAllowcomm(childrenNewsList_newslist1.get(position - 2).getAllowcomm());
                TextView tv_title = (TextView) view.findViewById(R.id.item_title);
                news.setIsclick(true);
                MC.umengEvent(NewsProjectActivity_news1.this, "news_clicked", "新闻列表点击", news.getId()+"",news.getTitle(), "",
                        news.getColumnid(), news.getChannelid()+"", "", "", "");
                // Any exception from the tracking call is swallowed so that the navigation below
                // still runs.
                try {
                    MaiDianUtil.maidian_articleclick(NewsProjectActivity_news1.this, "", MaiDianUtil.clicktext+"/"+news.getKeyword(), "/", news.getId()+"");
                }catch (Exception e){

                }
                // Rows whose isnews is "no" route by adtype: 1 opens LiveNewsActivity, 0 opens
                // JumpTo with the row URL, 2 opens PhtotActivity and 5 fetches a short video. 3,
                // 8, 9, 12, 55, 66 and any other value open nothing.
                if (StringUtils.isNotBlank(news.getIsnews()) && news.getIsnews().equals("no")) {
                    ISNEWS = 1;
                    if(news.getAdtype()==1){
                        // Re-reads the saved login so the live screen receives the current
                        // userinfo.
                        getUser_2();
                        Intent intent = new Intent(NewsProjectActivity_news1.this, LiveNewsActivity.class);
                        intent.putExtra("liveid", news.getInfoid());
                        intent.putExtra("user", userinfo);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }else if (news.getAdtype()==0) {
                        Intent intent = new Intent(NewsProjectActivity_news1.this,JumpTo.class);
                        intent.putExtra("Title", news.getTitle());
                        intent.putExtra("Url", news.getUrl());
                        intent.putExtra("PicUrl", news.getTitleimg());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }else if(news.getAdtype()==2){
                        Intent intent = new Intent(NewsProjectActivity_news1.this, PhtotActivity.class);
                        intent.putExtra("news", news);
                        intent.putExtra("id", news.getId());
                        intent.putExtra("IsNews", ISNEWS);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }else if(news.getAdtype()==3){
                    }else if (news.getAdtype() == 5) {
                        getShortVideoById(news.getId()  + "");
                    }
                    else if (news.getAdtype()==12||news.getAdtype()==8||news.getAdtype()==9) {

                    }else if(news.getAdtype()==55){

                    }else if(news.getAdtype()==66){

                    }
                } else {
                    // All other rows route by newstype. Values with no branch, such as 2 or 6,
                    // fall through to NewsDetail.
                    ISNEWS = 0;
                    if (news.getNewstype() == 1) {
                        Intent intent = new Intent(NewsProjectActivity_news1.this, PhtotActivity.class);
                        intent.putExtra("news", news);
                        intent.putExtra("id", news.getId());
                        intent.putExtra("IsNews", ISNEWS);
                        intent.putExtra("allowcomm", news.getAllowcomm());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if(news.getNewstype() == 3){
                        Intent intent = new Intent(NewsProjectActivity_news1.this, NewsProjectActivity.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", news);
                        intent.putExtra("id", news.getId());
                        intent.putExtra("allowcomm", news.getAllowcomm());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }else if(news.getNewstype() == 4){
                        Intent intent = new Intent(NewsProjectActivity_news1.this, NewsLinkActivity.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", news);
                        intent.putExtra("id", news.getId());
                        intent.putExtra("allowcomm", news.getAllowcomm());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (news.getNewstype() == 5) {
                        getShortVideoById(news.getId()  + "");
                    }else if(news.getNewstype() == 7){
                        // For newstype 7, showType picks the page: 1 opens
                        // NewsProjectActivity_news2, 2 opens a new instance of this activity for
                        // the nested topic, and anything else opens NewsProjectActivity_news.
                        if (news.getShowType() == 1) {
                            Intent intent = new Intent(NewsProjectActivity_news1.this, NewsProjectActivity_news2.class);
                            intent.putExtra("isFromMain", false);
                            intent.putExtra("news", news);
                            intent.putExtra("id", news.getId());
                            intent.putExtra("allowcomm", news.getAllowcomm());
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }else if(news.getShowType() == 2){
                            Intent intent = new Intent(NewsProjectActivity_news1.this, NewsProjectActivity_news1.class);
                            intent.putExtra("isFromMain", false);
                            intent.putExtra("news", news);
                            intent.putExtra("id", news.getId());
                            intent.putExtra("allowcomm", news.getAllowcomm());
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }else {
                            Intent intent = new Intent(NewsProjectActivity_news1.this, NewsProjectActivity_news.class);
                            intent.putExtra("isFromMain", false);
                            intent.putExtra("news", news);
                            intent.putExtra("id", news.getId());
                            intent.putExtra("allowcomm", news.getAllowcomm());
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }else if(news.getNewstype() == 8){
                        // Newstypes 8, 9, 10 and 12 need the detail record first; getNewsById
                        // chooses the target from it.
                        getNewsById(news.getId(),news);
                    }else if(news.getNewstype() == 9){
                        getNewsById(news.getId(),news);
                    }else if(news.getNewstype() == 10){
                        getNewsById(news.getId(),news);
                    }else if(news.getNewstype() == 12){
                        getNewsById(news.getId(),news);
                    }else if(news.getNewstype() == 55){
                        // For newstypes 55 and 66, the row's summary field is what JumpTo receives
                        // as "Url".
                        Intent intent = new Intent(NewsProjectActivity_news1.this,JumpTo.class);
                        intent.putExtra("Title", news.getTitle());
                        intent.putExtra("Url", news.getSummary());
                        intent.putExtra("PicUrl", news.getTitleimg());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }else if(news.getNewstype() == 66){
                        Intent intent = new Intent(NewsProjectActivity_news1.this,JumpTo.class);
                        intent.putExtra("Title", news.getTitle());
                        intent.putExtra("Url", news.getSummary());
                        intent.putExtra("PicUrl", news.getTitleimg());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        // Unlike every other launch in this listener, this one sets no slide
                        // transition.
                        Intent intent = new Intent(NewsProjectActivity_news1.this, NewsDetail.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("news", news);
                        intent.putExtra("id", news.getId());
                        intent.putExtra("allowcomm", news.getAllowcomm());
                        startActivity(intent);
                    }
                }
            }
        }
    };

    /**
     * Rows of the selected tab. initztById replaces the whole list rather than appending to it.
     * ZtAdapter and ItemClick both index into this field, so the adapter is notified after each
     * replacement.
     */
    List<ChildrenNewsList_new> childrenNewsList_newslist1=new ArrayList<>();
    /**
     * Lays the content under a light status bar. On KitKat and later it also makes the bar
     * translucent and tints it with the given resource id, which is MC.titleColor in onCreate.
     */
    private void TabColor(int color) {// 4.4版本及以上动态修改状态栏颜色
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
        }
    }

    /**
     * on ORs FLAG_TRANSLUCENT_STATUS into the window flags and off masks it out, leaving other
     * flags untouched. The attributes are written back so the change applies.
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
     * Parses the "loginUser" JSON from SPUtils preferences into userinfo. A blank value leaves
     * userinfo as it was, which is null until a login has been read. onResume repeats the same
     * read.
     */
    private void getUser_2() {
        sharedPreferences = SPUtils.get(context);
        String jsonObj = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(jsonObj)) {
            userinfo = JSON.parseObject(jsonObj, Userinfo.class);
        }
    }

    /**
     * Routes the title-bar buttons to onClick and takes listView1 from lv before initTopView,
     * which adds the header to it.
     */
    private void initTitleBar() {
        top_blck = (RelativeLayout) findViewById(R.id.top_blck);
        top_collect = (RelativeLayout) findViewById(R.id.top_collect);
        top_img = (RelativeLayout) findViewById(R.id.top_img);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        lv =  (PullToRefreshListView) findViewById(R.id.mListView);
        iv_wytw_share = (ImageView) findViewById(R.id.iv_wytw_share);
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
        top_blck.setOnClickListener(this);
        top_collect.setOnClickListener(this);
        top_img.setOnClickListener(this);
        iv_wytw_share.setOnClickListener(this);
        listView1 = lv.getRefreshableView();
        initTopView();
    }

    /**
     * Inflates the header and attaches the tab strip with a horizontal LinearLayoutManager; the
     * strip stays empty until initzt fills topicNames.
     */
    private void initTopView() {
        topView = LayoutInflater.from(context).inflate(
                R.layout.news_project_top_xin1, null);
        iv_bg = (ImageView) topView.findViewById(R.id.iv_news_bg);
        tv_title = (TextView) topView.findViewById(R.id.tv_title);
        news_rv1_zt = (RecyclerView)topView.findViewById(R.id.news_rv1_zt);
        LinearLayoutManager linearLayoutManager1 = new
                LinearLayoutManager(this);
        myHomeRVAdapter_zt = new MyHomeRVAdapter_zt(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        news_rv1_zt.setLayoutManager(linearLayoutManager1);
        news_rv1_zt.setAdapter(myHomeRVAdapter_zt);
        tv_title.setTypeface(regular);
        tv_context = (TextView) topView.findViewById(R.id.tv_context);
        tv_out = (TextView) topView.findViewById(R.id.tv_out);
        listView1.addHeaderView(topView);
        // onGlobalLayout checks the summary's line count once the header has been laid out, then
        // removes itself.
        tv_context.getViewTreeObserver().addOnGlobalLayoutListener(this);
        tv_out.setOnClickListener(this);
    }

    /**
     * Reads the intent extras and the Wi-Fi state, then starts the topic request; the header
     * content and the rows come only from its response.
     */
    private void getDate() {
        id=getIntent().getExtras().getInt("id");
        isFromMain = getIntent().getBooleanExtra("isFromMain", true);
        if (MyTools.isWiFiActive(context)) {
            ISWIFI = 1;
        } else {
            ISWIFI = 0;
        }
        initzt(id);
    }
    /**
     * Posts the news id to getNewTopicNewsList. A blank body or "[]" leaves the header as it was
     * inflated, and failures are ignored, so the screen then shows only the empty header.
     */
    private void initzt(int id){
        String url  = MyTools.getRequestURL(getString(R.string.getNewTopicNewsList));
        String deviceID = MyTools.getUniquePsuedoID();
        final RequestParams requestParams = HttpUtil.getRequestParams();
        requestParams.put("newsid",id);
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
                    ztbean = JSON.parseObject(json, Ztbean.class);
                    String titleimg = ztbean.getTopicInfo().getTitleimg();
                    String title = ztbean.getTopicInfo().getTitle();
                    String summary = ztbean.getTopicInfo().getSummary();
                    topicNames=ztbean.getTopicNames();
                    myHomeRVAdapter_zt.notifyDataSetChanged();
                    // A title image containing "http" anywhere is loaded as is, any other value is
                    // appended to the request base URL, and a blank one shows bg_lunbo.
                    if (titleimg != null && StringUtils.isNotBlank(titleimg)) {
                        if (titleimg.indexOf("http") != -1) {
                            imageLoader.displayImage(titleimg, iv_bg, listoptions);
                        } else {
                            imageLoader.displayImage(MyTools.getAppendString(MyTools.getRequestURL(""),titleimg), iv_bg, listoptions);
                        }
                    } else {
                        iv_bg.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_lunbo));
                    }
                    if (title != null && StringUtils.isNotBlank(title)) {
                        tv_title.setText(title);
                    } else {
                        tv_title.setText("暂无标题");
                    }
                    if (summary != null && StringUtils.isNotBlank(summary)) {
                        // The ten spaces indent the first line of the summary text.
                        String flower = "          ";
                        tv_context.setText(flower + summary);
                        // Same four-line rule as onGlobalLayout: more than four lines makes the
                        // expand toggle tv_out visible.
                        if (tv_context.getLineCount() > 4) {
                            tv_out.setVisibility(View.VISIBLE);
                        } else {
                            tv_out.setVisibility(View.GONE);
                        }
                    } else {
                        tv_context.setVisibility(View.GONE);
                    }
                    // Loads the first tab's rows, matching rclick's starting value of 0. With no
                    // tabs the list stays empty.
                    if(topicNames!=null&&topicNames.size()>0){
                        initztById(topicNames.get(0).getId());
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    /**
     * The back button returns to MainActivity when the screen was opened from there, then closes.
     * Both share icons pass -1 so that Share opens the platform popup. tv_out toggles the summary.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_blck:
                startMain();
                finish();
                break;
            case R.id.iv_wytw_share:
                Share(-1);
                break;
            case R.id.top_img:
                Share(-1);
                break;
            case R.id.tv_out:
                // flag true means the summary is collapsed, so it expands to 20 lines; otherwise
                // it collapses back to 4.
                if (flag) {
                    tv_context.setMaxLines(20);
                    tv_out.setText("收起");
                    flag = false;
                } else {
                    tv_context.setMaxLines(4);
                    tv_out.setText("展开");
                    flag = true;
                }
                break;
        }
    }

    /**
     * Runs once, because it unregisters itself first. It then shows tv_out only when the laid-out
     * summary exceeds four lines.
     */
    @Override
    public void onGlobalLayout() {
        tv_context.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (tv_context.getLineCount() > 4) {
            tv_out.setVisibility(View.VISIBLE);
        } else {
            tv_out.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until initzt has set ztbean with topic info. Types 0 to 4 share a web link to
     * WEIXIN_CIRCLE, WEIXIN, SINA, QQ and QZONE respectively. Any other value opens the platform
     * popup, whose items call back here with 0 to 4.
     */
    private void Share(int type) {
        if(ztbean==null||ztbean.getTopicInfo()==null){
            return;
        }
        ztbean.getTopicInfo().getSummary();
        String shareValue = ztbean.getTopicInfo().getTitle()+"";
        String shareImg = StringUtils.defaultString(ztbean.getTopicInfo().getTitleimg());
        // The link is the request base URL plus /app/news/shareNewsDetail?newsid= and id; id 12
        // gives base + "/app/news/shareNewsDetail?newsid=12". The image is kept as is when empty
        // or containing "http", otherwise it is resolved through MyTools.getRequestURL.
        UMWeb umWeb= ShareUmWeb.get(this, MyTools.getStringBuffer().append(MyTools.getRequestURL("")).append("/app/news/shareNewsDetail?newsid=").append(id).toString(),shareValue,shareImg.isEmpty()||shareImg.indexOf("http")!=-1?shareImg:MyTools.getRequestURL(shareImg));
         if (type == 0) {
            new ShareAction(this).withMedia( umWeb)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).share();
        } else if (type == 1) {
            new ShareAction(this)
                    .withMedia(umWeb)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener).share();
        } else if (type == 2) {
            new ShareAction(this)
                    .withMedia(umWeb)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(shareListener).share();
        } else if (type == 3) {
            new ShareAction(this)
                    .withMedia(umWeb)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(shareListener).share();
        } else if (type == 4) {
            new ShareAction(this)
                    .withMedia(umWeb)
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .setCallback(shareListener).share();
        } else {

            initPopupWindow();
        }
    }

    /**
     * The back key always goes through startMain and finish. Only the back key's down event is
     * reported as handled; other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startMain();
            finish();
        }

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Re-reads the saved login each time the screen comes back, so a login made in another screen
     * reaches later launches. It is paired with MobclickAgent.onPause in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        sharedPreferences = SPUtils.get(context);
        String jsonObj = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(jsonObj)) {
            userinfo = JSON.parseObject(jsonObj, Userinfo.class);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Acts only when opened from the main screen. REORDER_TO_FRONT brings an existing MainActivity
     * instance forward instead of stacking a new one.
     */
    private void startMain() {
        if (isFromMain) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    /**
     * Multiplies dp by the display density and truncates: 15 dp at density 1.5 gives 22.5,
     * returned as 22.
     */
    public int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    /**
     * Fetches the detail record for newsID, then branches on the tapped row's newstype (mynews)
     * using the response's infoId. 8 fetches the live event, 9 opens LiveNewsActivity, 10 opens
     * StretchDetailsActivity and 12 fetches a short video. A blank or "[]" body, or a failure,
     * opens nothing.
     */
    private void getNewsById(int newsID, final NewsTop mynews){
        final RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(context.getResources().getString(R.string.getNewsByID));
        requestParams.put("newsid", newsID);
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
                    detailNews = JSON.parseObject(json, NewsTop.class);
                    if (mynews.getNewstype() == 8) {
                        getShortVideoByIdzhibo(detailNews.getInfoId() + "");
                    }else if(mynews.getNewstype() == 9){
                        // The 9, 10 and 12 branches proceed only with a non-null infoId; 9 also
                        // parses it as an int for the LiveEntity.
                        if(detailNews.getInfoId()!=null) {
                            LiveEntity live = new LiveEntity();
                            live.setId(Integer.parseInt(detailNews.getInfoId()));
                            Intent intent = new Intent(NewsProjectActivity_news1.this, LiveNewsActivity.class);
                            intent.putExtra("live", live);
                            intent.putExtra("user", userinfo);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }else if(mynews.getNewstype() == 10){
                        if(detailNews.getInfoId() !=null){
                            Intent intent = new Intent(context, StretchDetailsActivity.class);
                            intent.putExtra("id", detailNews.getInfoId()+"");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }else if(mynews.getNewstype() == 12){
                        if(detailNews.getInfoId()!=null) {
                            getShortVideoById(detailNews.getInfoId() + "");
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
     * Fetches a live event by id, adding userid when someone is logged in, picks a stream address
     * and mode, and opens VideoActivity2_zbtwByTx. Bodies that are blank, "[]" or four characters
     * or shorter are ignored. A failure shows a network toast.
     */
    private void getShortVideoByIdzhibo(String id) {
        final RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getResources().getString(R.string.getLiveEventById));
        Userinfo user = NewsProjectActivity_news1.getLoginCustomer(this);
        requestParams.put("id", id);
        if(user!=null){
            requestParams.put("userid", user.getId());
        }
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                if (StringUtils.isNotBlank(json) && !json.equals("[]") && json.length() > 4) {
                    LiveVideoBean video = JSON.parseObject(json, LiveVideoBean.class);
                    path = video.getRtmpurl();
                    fm = video.getCapture();
                    mid = video.getActid() + "";
                    // The address starts as rtmpurl. State "offline" switches it to recordurl,
                    // while "online", null or any other state keeps rtmpurl.
                    path= video.getRtmpurl();
                    if (video.getState() != null) {
                        if (video.getState().equals("offline")) {
                            path= video.getRecordurl();
                        } else if (video.getState().equals("online")) {
                            path= video.getRtmpurl();
                        }
                    }
                    pathType = "live";

                    if(path!=null&&(path.startsWith("http")||path.startsWith("rtmp"))){

                        if(path.startsWith("rtmp")){
                            pathType="live";
                        }else if(path.startsWith("http")){
                            if(path.contains(".flv")){
                                pathType="live";
                            }else{
                                pathType="record";
                            }
                        }else{
                            pathType="record";
                        }
                        Log.d("ipAddress1",path.substring(7).split("/")[0]);

                    }else {
                        // No path, or one that is neither http nor rtmp: the toast, and no player.
                        Toast.makeText(NewsProjectActivity_news1.this, "当前未开启直播", Toast.LENGTH_LONG).show();
                        return;
                    }
                    VideoActivity2_zbtwByTx.intentTo1(NewsProjectActivity_news1.this, path, pathType, "1",fm, mid, video.getName(),video.getDescription(), "1",video.getStarttime(),video.getId()+"","");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(NewsProjectActivity_news1.this, "网络异常", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Static read of the saved login: the parsed Userinfo, or null when "loginUser" is blank. The
     * video fetchers use it to decide whether to send userid.
     */
    public static Userinfo getLoginCustomer(Context context) {
        SharedPreferences sp = SPUtils.get(context);
        String json = sp.getString("loginUser", "");
        if (StringUtils.isNotBlank(json)) {
            return JSON.parseObject(json, Userinfo.class);
        } else {
            return null;
        }
    }
    /**
     * Fetches a short video by id and opens VideoActivity_short. A blank source URL, or one that
     * is neither http nor rtmp, shows the cannot-play toast instead. Bodies that are blank, "[]"
     * or at most four characters are ignored.
     */
    private void getShortVideoById(String id) {
        final RequestParams requestParams = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getResources().getString(R.string.getShortVideoById));
        Userinfo user = NewsProjectActivity_news1.getLoginCustomer(this);
        requestParams.put("id", id);
        if(user!=null){
            requestParams.put("userid", user.getId());
        }
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                if (StringUtils.isNotBlank(json) && !json.equals("[]") && json.length() > 4) {
                    ShortVideoBean video = JSON.parseObject(json, ShortVideoBean.class);
                    fm = video.getScreenshot();
                    mid = video.getVideoid();
                    title = video.getNAME();
                    jianjie = video.getIntroduction();
                    path = video.getSourceurl();
                    if (path == null || "".equals(path)||path.trim().length()==0) {
                        Toast.makeText(NewsProjectActivity_news1.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                        return;
                    }else {
                        // This value is replaced by the http/rtmp rule just below before the
                        // player starts.
                        pathType = "null";
                    }

                    // Same mode rule as for the live event: rtmp, or http containing ".flv", is
                    // live, and other http addresses are record.
                    if(path.startsWith("http")||path.startsWith("rtmp")){

                        if(path.startsWith("rtmp")){
                            pathType="live";
                        }else if(path.startsWith("http")){
                            if(path.contains(".flv")){
                                pathType="live";
                            }else{
                                pathType="record";
                            }
                        }else{
                            pathType="record";
                        }
                        Log.d("ipAddress1",path.substring(7).split("/")[0]);
                        VideoActivity_short.intentTo1(NewsProjectActivity_news1.this, path, pathType, "1",fm, mid, title,jianjie, "0",video.getPublishtime(),video.getId()+"",video.getIscollect()+"");


                    }else {
                        Toast.makeText(NewsProjectActivity_news1.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                        return;
                    }

                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(NewsProjectActivity_news1.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rows of the selected tab, read straight from childrenNewsList_newslist1, so replacing that
     * list needs notifyDataSetChanged. Row views are recycled through ViewHolder tags.
     */
    class ZtAdapter extends BaseAdapter{
        int type;
        LayoutInflater inflater = null;
        protected ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options;

        public ZtAdapter() {
            inflater = LayoutInflater.from(NewsProjectActivity_news1.this);
        }

        @Override
        public int getCount() {
            // A null list counts as no rows.
            return childrenNewsList_newslist1 == null ? 0 : childrenNewsList_newslist1.size();
        }

        @Override
        public ChildrenNewsList_new getItem(int position) {
            if (childrenNewsList_newslist1 == null || childrenNewsList_newslist1.size() == 0) {
                return null;
            } else {
                return childrenNewsList_newslist1.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills a row from the entry at position: thumbnail, title, relative edit time and the
         * sub-topic bar. The bar's listener is set again on every bind so that it captures the
         * current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_zt, null);
                holder = new ViewHolder();
                holder.iv_photo= (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.tv_zttitle= (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_zzt= (TextView) convertView.findViewById(R.id.tv_zzt);
                holder.tv_date= (TextView) convertView.findViewById(R.id.tv_date);
                holder.rl_gd= (RelativeLayout) convertView.findViewById(R.id.rl_gd);
                holder.tv_ztname= (TextView) convertView.findViewById(R.id.tv_ztname);
                holder.tv_ztgd= (TextView) convertView.findViewById(R.id.tv_ztgd);
                holder.iv_type= (ImageView) convertView.findViewById(R.id.iv_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_ztname.setTypeface(regular);
            holder.tv_ztgd.setTypeface(regular);
            String titleimg = childrenNewsList_newslist1.get(position).getTitleimg();
            // Same image rule as the header: a value containing "http" loads as is, any other is
            // appended to the request base URL, and a blank one shows bg_lunbo.
            if (titleimg != null && StringUtils.isNotBlank(titleimg)) {
                if (titleimg.indexOf("http") != -1) {
                    imageLoader.displayImage(titleimg,holder.iv_photo, listoptions);
                } else {
                    imageLoader.displayImage(MyTools.getAppendString(MyTools.getRequestURL(""),titleimg), holder.iv_photo, listoptions);
                }
            } else {
                holder.iv_photo.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_lunbo));
            }
            holder.tv_zttitle.setText(childrenNewsList_newslist1.get(position).getTitle());
            // The sub-topic bar is shown only when isfirst is 1.
            if(childrenNewsList_newslist1.get(position).getIsfirst()==1){
                holder.rl_gd.setVisibility(View.VISIBLE);
            }else {
                holder.rl_gd.setVisibility(View.GONE);
            }
            holder.tv_date.setText(DateTools.getTimeBefore(childrenNewsList_newslist1.get(position).getEdittime()));
            holder.tv_ztname.setText(childrenNewsList_newslist1.get(position).getZztName());
            // Opens the entry's sub-topic, passing its zztId and zztName.
            holder.rl_gd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(NewsProjectActivity_news1.this,NewsProjectActivity_news_zzt.class);
                    intent.putExtra("id",childrenNewsList_newslist1.get(position).getZztId());
                    intent.putExtra("titleName",childrenNewsList_newslist1.get(position).getZztName());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });

            // Type badge by newstype: 1, 3 and unknown values hide it, 6 leaves it untouched, and
            // the other listed values set a drawable.
            switch (childrenNewsList_newslist1.get(position).getNewstype()) {
                case 1:
                    holder.iv_type.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
                    break;
                case 3:
                    holder.iv_type.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
                    break;
                case 5:
                    holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.lianjie));
                    break;
                case 6:
                    break;
                case 7:
                    holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
                    break;
                case 8:
                    holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_zb));
                    break;
                case 9:
                    holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_tw));
                    break;
                case 10:
                    holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_hd));
                    break;
                case 12:
                    holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_dsp));
                    break;
                default:
                    holder.iv_type.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }
        /**
         * Caches the row's views so that a recycled convertView skips findViewById.
         */
        class ViewHolder {
            ImageView iv_photo,iv_type;
            TextView tv_zttitle,tv_zzt;
            RelativeLayout rl_gd;
            TextView tv_ztgd;
            TextView tv_ztname;
            TextView tv_date;
        }
    }

    /**
     * String-list adapter that inflates a fresh tag_item_new view for each position and tags that
     * view with its string.
     */
    class TagAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<String> mDataList;

        public TagAdapter(Context context) {
            mContext = context;
            mDataList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item_new, null);
            TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            String name = mDataList.get(position);
            tv_tag.setText(name);
            view.setTag(name);
            return view;
        }

        public void onlyAddAll(List<String> datas) {
            mDataList.addAll(datas);
            notifyDataSetChanged();
        }

        /**
         * Inserts at index 0, so the newest string is shown first.
         */
        public void onlyAdd(String data) {
            mDataList.add(0, data);
            notifyDataSetChanged();
        }

        /**
         * Empties the list without notifying; clearAndAddAll notifies through onlyAddAll.
         */
        public void clear() {
            mDataList.clear();
        }

        public void clearAndAddAll(List<String> datas) {
            mDataList.clear();
            onlyAddAll(datas);
        }
    }
    /**
     * Tab strip in the header, backed by topicNames. Each item shows the image named by
     * showTypeName, and only the item at rclick also shows the highlight image iv_pic1.
     */
    class MyHomeRVAdapter_zt extends RecyclerView.Adapter {
        private Context mContext;

        public MyHomeRVAdapter_zt(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.newsproject_adapter_gridview_pic, parent, false);
            return new MyHomeViewHolder_zt(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            MyHomeViewHolder_zt myHomeViewHolder = (MyHomeViewHolder_zt) holder;

            // Addresses containing "http" load as is and others go through MyTools.getRequestURL;
            // load errors show bg. A blank name leaves whatever image the recycled view held.
            if (StringUtils.isNotBlank(topicNames.get(position).getShowTypeName())) {
                if (topicNames.get(position).getShowTypeName().indexOf("http") != -1) {
                    Glide.with(context)
                            .load(topicNames.get(position).getShowTypeName())
                            .error(R.drawable.bg)
                            .into(myHomeViewHolder.iv_pic);
                } else {
                    Glide.with(context)
                            .load(MyTools.getRequestURL(topicNames.get(position).getShowTypeName()))
                            .error(R.drawable.bg)
                            .into(myHomeViewHolder.iv_pic);
                }
                SetImg.setImage(myHomeViewHolder.iv_pic);
            }
            if(rclick==position){
                myHomeViewHolder.iv_pic1.setVisibility(View.VISIBLE);
            }else{
                myHomeViewHolder.iv_pic1.setVisibility(View.GONE);
            }
            SetImg.setImage(myHomeViewHolder.iv_pic1);
            // Tapping a tab stores its index, reloads that topic's rows, and notifies the whole
            // strip so the highlight moves to the new position.
            myHomeViewHolder.ll_click.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rclick=position;
                    initztById(topicNames.get(position).getId());
                    myHomeRVAdapter_zt.notifyDataSetChanged();
                }
            });
            myHomeViewHolder.setData(position);
        }

        @Override
        public int getItemCount() {
            // Null or empty topicNames gives no tabs.
            if (topicNames != null&&topicNames.size()>0) {
                return  topicNames.size();
            } else {
                return 0;
            }
        }

        public class MyHomeViewHolder_zt extends RecyclerView.ViewHolder {
            ImageView iv_pic,iv_pic1;
            LinearLayout ll_click;
            public MyHomeViewHolder_zt(View itemView) {
                super(itemView);
                iv_pic =  (ImageView) itemView.findViewById(R.id.iv_pic);
                iv_pic1 =  (ImageView) itemView.findViewById(R.id.iv_pic1);
                ll_click =  (LinearLayout) itemView.findViewById(R.id.ll_click);

            }

            public void setData(int position) {
            }
        }
    }



    /**
     * Shares a bitmap as an image, using the same bitmap as its thumbnail: type 0 goes to
     * WEIXIN_CIRCLE and 1 to WEIXIN; other types do nothing.
     */
    private void Share_hb(int type,Bitmap bitmap) {

        UMImage image = new UMImage(this, bitmap);//分享到微信朋友圈的图片
        UMImage thumb =  new UMImage(this, bitmap);
        image.setThumb(thumb);

        if (type == 0) {
            new ShareAction(this).withMedia(image)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).share();
        } else if (type == 1) {
            new ShareAction(this)
                    .withMedia(image)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener).share();
        }

    }

    /**
     * Builds the platform chooser and shows it at the bottom of the R.id.wv view. Its items call
     * Share with qq 3, kj 4, wx 1, pyq 0 and xl 2. The poster item encodes the share link as a QR
     * code. Tapping the background or tv_qx dismisses the chooser.
     */
    private void initPopupWindow(){

        View view = View.inflate(this, R.layout.popupwindow_share, null);
        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // These listeners read mPopupWindow when clicked, so they dismiss the window assigned
        // last, which is the one shown.
        view.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        //微信，好友
        LinearLayout ll_wx,ll_pyq,ll_qq,ll_kj,ll_xl,ll_hb;
        TextView tv_qx;

        ll_qq=(LinearLayout)view.findViewById(R.id.ll_qq);
        ll_kj=(LinearLayout)view.findViewById(R.id.ll_kj);
        ll_wx=(LinearLayout)view.findViewById(R.id.ll_wx);
        ll_pyq=(LinearLayout)view.findViewById(R.id.ll_pyq);
        ll_xl=(LinearLayout)view.findViewById(R.id.ll_xl);
        ll_hb=(LinearLayout)view.findViewById(R.id.ll_hb);
        tv_qx=(TextView)view.findViewById(R.id.tv_qx);

        ll_qq.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Share(3);

            }
        });
        ll_kj.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Share(4);

            }
        });
        ll_wx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Share(1);

            }
        });
        ll_pyq.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Share(0);

            }
        });
        ll_xl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Share(2);

            }
        });
        // The same link that Share builds for the web share.
        String url = MyTools.getStringBuffer().append(MyTools.getRequestURL("")).append("/app/news/shareNewsDetail?newsid=").append(id).toString();
        ll_hb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                createEnglishQRCode(url);
            }
        });

        tv_qx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();

            }
        });

        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(view);
        mPopupWindow.showAtLocation((View) findViewById(R.id.wv), Gravity.BOTTOM, 0, 0);


    }

    /**
     * Shows the poster popup: bitmap_ewm as the QR code plus the topic's title image and title
     * inside ll_jqview. Saving or sharing draws ll_jqview into a bitmap and then dismisses.
     * bitmap_ewm, ztbean, its topic info and its title image must all be non-null when this runs.
     */
    private void initPopupWindow1(){
        options = Options.getListOptions();
        View view = View.inflate(this, R.layout.popupwindow_share_hb_photo, null);
        mPopupWindow1 = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,true);
        view.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mPopupWindow1.dismiss();
            }
        });
        //微信，好友
        LinearLayout ll_wx,ll_pyq,ll_hb;

        ImageView iv_ewm;
        ImageView iv_photo;
        TextView tv_title;


        iv_ewm=(ImageView)view.findViewById(R.id.iv_ewm);
        // Kept in a field so the click handlers below capture exactly the poster area.
        ll_jqview=(LinearLayout)view.findViewById(R.id.ll_jqview);
        iv_photo=(ImageView)view.findViewById(R.id.iv_photo);
        tv_title=(TextView)view.findViewById(R.id.tv_title);


        ll_hb=(LinearLayout)view.findViewById(R.id.ll_hb_bd);
        ll_wx=(LinearLayout)view.findViewById(R.id.ll_hb_wx);
        ll_pyq=(LinearLayout)view.findViewById(R.id.ll_hb_pyq);

        StringBuffer sb =MyTools.getStringBuffer();
        // A title image containing "http" is used as is, otherwise it is resolved through
        // MyTools.getRequestURL.
        String url =ztbean.getTopicInfo().getTitleimg().indexOf("http")!=-1?ztbean.getTopicInfo().getTitleimg():MyTools.getRequestURL(ztbean.getTopicInfo().getTitleimg());
        iv_ewm.setImageDrawable(new BitmapDrawable(getResources(), bitmap_ewm));
        imageLoader.displayImage(url,iv_photo, options);
        if(ztbean!=null&&ztbean.getTopicInfo()!=null){
            tv_title.setText(ztbean.getTopicInfo().getTitle()+"");
        }

        ll_hb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The poster is captured at its current on-screen size, so it must already be laid
                // out when tapped.
                Bitmap cacheBitmap = convertViewToBitmap(ll_jqview, null);
                saveBitmap(cacheBitmap, id + "");
                mPopupWindow1.dismiss();
            }
        });
        ll_wx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Bitmap cacheBitmap = convertViewToBitmap(ll_jqview, null);
                NewsProjectActivity_news1.this.Share_hb(1,cacheBitmap);
                mPopupWindow1.dismiss();
            }
        });
        ll_pyq.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Bitmap cacheBitmap = convertViewToBitmap(ll_jqview, null);
                NewsProjectActivity_news1.this.Share_hb(0,cacheBitmap);
                mPopupWindow1.dismiss();
            }
        });

        mPopupWindow1 = new PopupWindow(this);
        mPopupWindow1.setWidth(LayoutParams.MATCH_PARENT);
        mPopupWindow1.setHeight(LayoutParams.MATCH_PARENT);
        mPopupWindow1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        mPopupWindow1.setFocusable(true);
        mPopupWindow1.setOutsideTouchable(true);
        mPopupWindow1.setContentView(view);
        mPopupWindow1.showAtLocation((View) findViewById(R.id.wv), Gravity.BOTTOM, 0, 0);


    }
    /**
     * Encodes str as a black QR code 150 dp wide in doInBackground. onPostExecute runs on the main
     * thread: on success it stores the code in bitmap_ewm, closes the chooser and opens the poster
     * popup; when encoding returns null it shows a toast.
     */
    private void createEnglishQRCode(final String str) {
        asyncTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return QRCodeEncoder.syncEncodeQRCode(str, BGAQRCodeUtil.dp2px(NewsProjectActivity_news1.this, 150), Color.parseColor("#000000"));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    bitmap_ewm = bitmap;
                    mPopupWindow.dismiss();
                    initPopupWindow1();
                } else {
                    Toast.makeText(NewsProjectActivity_news1.this, "生成二维码失败请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * 将布局转换成bitmap
     */
    private static Bitmap convertViewToBitmap(View view, Display display) {
        // 缓存View, 一种是通过为View设置缓存支持来实现，它可以通过调用View setDrawingCacheEnabled(boolean)
// 和getDrawingCache()方法创建View缓存。
// 另一种方法是通过给View.draw(Canvas)传递Canvas参数来实现，它允许你获取一个canvas，而不用考虑View的可见性。
// 这里就用第二种方法

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The bitmap takes the view's current width and height, and Bitmap.createBitmap rejects a
        // zero size, so the view must be laid out before this runs.
        Canvas canvas = new Canvas(bitmap);
        // 调用这个方法canvas就会执行绘图操作
        view.draw(canvas);
        return bitmap;
    }

    //将bitmap保存为jpg图片
    public void saveBitmap(Bitmap bmp, String name) {

        // Each save gets a new name from System.currentTimeMillis(), so saves made in different
        // milliseconds do not overwrite each other.
        String photoName="cl"+System.currentTimeMillis()+".jpg";
        try {
            // The folder is download/cl/hb/ under external storage; mkdirs also creates any
            // missing parent folders.
            String sdCardDir = Environment.getExternalStorageDirectory()+"/download/cl/hb/";
            File appDir = new File(sdCardDir);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }

            File file = new File(sdCardDir,photoName);
            FileOutputStream out = new FileOutputStream(file);
            // Written as JPEG at quality 100. The toast with the full path appears before flush
            // and close, and I/O errors are only printed.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            ToastTools.showShort(this,"图片保存到"+sdCardDir+photoName);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts topicid to getMoreNewTopicList. A non-empty answer replaces the row list, refreshes
     * ZtAdapter and installs ItemClick again. A blank body, "[]" or a failure keeps the previous
     * tab's rows on screen.
     */
    private void initztById(int id){
        String url  = MyTools.getRequestURL(getString(R.string.getMoreNewTopicList));
        String deviceID = MyTools.getUniquePsuedoID();
        final RequestParams requestParams = HttpUtil.getRequestParams();
        requestParams.put("topicid",id);
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
                    childrenNewsList_newslist1=JSON.parseArray(json, ChildrenNewsList_new.class);
                    ztAdapter.notifyDataSetChanged();
                    // Because the listener is set here, rows become clickable only once some tab
                    // has loaded.
                    listView1.setOnItemClickListener(ItemClick);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

}
