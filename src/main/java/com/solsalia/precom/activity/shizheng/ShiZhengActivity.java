/*
 * Shows a screen with up to two profile panels, each with a photo, a name, a position text and its
 * own list of news rows, all filled from one POST request sent in onCreate. The parsed response
 * array becomes shiZhengList: entry 0 drives ll1 and sllvL1, entry 1 drives ll2 and sllvL2, and
 * each entry's nested list becomes the backing list of one adapter. A tapped row passes its
 * newstype, id and showType to YwOnclick. YwOnclick either opens a detail activity directly or
 * first fetches the news record, which may lead to a further live or short video request before a
 * player opens.
 */
package com.solsalia.precom.activity.shizheng;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.NewsProjectActivity_news;
import com.solsalia.precom.activity.NewsProjectActivity_news1;
import com.solsalia.precom.activity.NewsProjectActivity_news2;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.StretchDetailsActivity;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.activity.shizheng.bean.ShiZhengBean;
import com.solsalia.precom.activity.shizheng.bean.ShiZhengListBean;
import com.solsalia.precom.activity.wb.ScrollViewListView;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * The network callbacks, the click listeners and the two inner adapters all share the parsed
 * response and the two row lists held here. The callbacks replace those lists by reassignment, so
 * the adapters and listeners always read the fields rather than keeping their own references.
 */
public class ShiZhengActivity extends AppCompatActivity {

    @BindView(R.id.top_blck)
    RelativeLayout topBlck;

    @BindView(R.id.iv_photo1)
    ImageView ivPhoto1;
    @BindView(R.id.iv_photo2)
    ImageView ivPhoto2;
    @BindView(R.id.tv_name1)
    TextView tvName1;
    @BindView(R.id.tv_txt1)
    TextView tvTxt1;
    @BindView(R.id.tv_gd1)
    TextView tvGd1;
    @BindView(R.id.tv_name2)
    TextView tvName2;
    @BindView(R.id.tv_txt2)
    TextView tvTxt2;
    @BindView(R.id.tv_gd2)
    TextView tvGd2;
    @BindView(R.id.sllv_l1)
    ScrollViewListView sllvL1;
    @BindView(R.id.sllv_l2)
    ScrollViewListView sllvL2;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.ll_2)
    LinearLayout ll2;

    /**
     * options is used for the two panel photos; options1 is used for the thumbnails in the list
     * rows.
     */
    DisplayImageOptions options;
    DisplayImageOptions options1;

    /**
     * Replaced as a whole on each successful getResult response. The tv_gd1 and tv_gd2 branches of
     * onClick read index 0 and 1 of it, guarded by size checks.
     */
    private List<ShiZhengBean> shiZhengList = new ArrayList<ShiZhengBean>();

    /**
     * Rows for the first list, reassigned from shiZhengList.get(0).getList(). WbListAdapter1 and
     * the first list's click listener both index this field by position, so they always see the
     * same list object.
     */
    private List<ShiZhengListBean> ShiZhengListBean1 = new ArrayList<ShiZhengListBean>();
    private List<ShiZhengListBean> ShiZhengListBean2 = new ArrayList<ShiZhengListBean>();

    WbListAdapter1 wbListAdapter1;
    WbListAdapter2 wbListAdapter2;


    //状态栏颜色
    private int welColor = Color.parseColor("#ffffff");
    private SharedPreferences sharedPreferences;
    /**
     * Filled by getUser_2 from the stored login JSON and left null when nothing is stored. It is
     * passed as the "user" extra to LiveNewsActivity.
     */
    private Userinfo userinfo;
    /**
     * Holds the last record parsed by getNewsById_yw; its own newstype, not the tapped row's,
     * picks the next step.
     */
    NewsTop detailNews;
    /**
     * pathType, path, fm, mid, title and jianjie are overwritten by whichever video callback runs
     * last and are passed straight to the player launch, so they carry no meaning between
     * requests.
     */
    String pathType;
    private String path;
    String mid = "";
    private String fm;
    String title = "";
    String jianjie = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paints the status bar with welColor and asks for dark status bar icons over content laid
        // out behind the bar; see TabColor.
        TabColor(welColor);

        setContentView(R.layout.activity_shizheng_dingzhi);

        // Must run after setContentView so every @BindView field resolves against the inflated
        // layout; all later view access depends on it.
        ButterKnife.bind(this);

        //用于加载图片
        options = Options.getUserOptions();
        options1 = Options.getListOptions();
        //new集合
        shiZhengList = new ArrayList<ShiZhengBean>();
        ShiZhengListBean1 = new ArrayList<ShiZhengListBean>();
        ShiZhengListBean2 = new ArrayList<ShiZhengListBean>();
        //new适配器
        wbListAdapter1 = new WbListAdapter1();
        wbListAdapter2 = new WbListAdapter2();
        // Both adapters are attached while their lists are still empty, so neither list shows rows
        // until getResult's callback swaps in data and calls notifyDataSetChanged.
        sllvL1.setAdapter(wbListAdapter1);
        sllvL2.setAdapter(wbListAdapter2);

        //添加监听
        sllvL1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes ShiZhengListBean1 directly; this matches the rows shown
                // because WbListAdapter1.getCount reports that same list's size.
                YwOnclick(ShiZhengListBean1.get(position).getNewstype(),ShiZhengListBean1.get(position).getId(),ShiZhengListBean1.get(position).getShowType());

            }
        });
        sllvL2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same lookup as the first listener, against the second panel's list.
                YwOnclick(ShiZhengListBean2.get(position).getNewstype(),ShiZhengListBean2.get(position).getId(),ShiZhengListBean2.get(position).getShowType());
            }
        });


        // Reads userinfo from preferences synchronously, before the first request is sent.
        getUser_2();

        //进去页面显示的接口
        getResult();
    }

    /**
     * 设置状态栏颜色
     *
     * @param color
     */
    private void TabColor(int color) {
        // Sets the light status bar flag and the layout fullscreen flag in one call, so the
        // content is drawn under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // 判断当前 Android 版本是否支持状态栏变色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 获得当前窗口对象
            Window window = this.getWindow();
            //绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Class decorViewClazz = null;
                try {
                    // On API 24 and above, reflection sets the decor view's semi-transparent
                    // status bar color to transparent. A missing class, a missing field or a
                    // denied access is only printed, and the method still goes on to
                    // setStatusBarColor.
                    decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                    Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(window.getDecorView(), Color.TRANSPARENT);  //改为透明
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
            // Runs only on API 21 and above, after FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has been
            // added; that flag is what lets the window paint this color.
            window.setStatusBarColor(color);
        }
    }


    public void onResume(){
        super.onResume();
        // The umeng analytics agent is told on resume and on pause so it can record the page
        // session. The two calls stay paired.
        MobclickAgent.onResume(this);
    }
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Reads the "loginUser" preference string. It returns null when the string is missing, empty
     * or only whitespace, and otherwise returns the string parsed by fastjson into a Userinfo.
     */
    public static Userinfo getLoginCustomer(Context c){
        Userinfo mCustomer_ = null;
        String customerJosn = SPUtils.get(c).getString("loginUser", "");
        if (StringUtils.isNotBlank(customerJosn)){
            mCustomer_ = JSON.parseObject(customerJosn,Userinfo.class);
        }
        return mCustomer_ ;
    }
    public  void onClick(View view){
        // top_blck closes the screen. tv_gd1 and tv_gd2 open NewsProjectActivity for panel entry 0
        // or 1, and only when shiZhengList has that entry. Taps made before the response arrives,
        // or on the second link when only one entry came back, therefore do nothing.
        switch (view.getId()){
            case R.id.top_blck:
                finish();
                break;

            case R.id.tv_gd1:
                if(shiZhengList.size()>0){
                    Intent live = new Intent(this, NewsProjectActivity.class);
                    live.putExtra("isFromMain", false);
                    live.putExtra("news", "");
                    live.putExtra("id",shiZhengList.get(0).getNewsid());
                    // newstype is sent as a String here, and "news" as an empty string. YwOnclick
                    // sends a new NewsTop for "news" instead.
                    live.putExtra("newstype",""+shiZhengList.get(0).getNewstype());
                    live.putExtra("allowcomm", "");
                    startActivity(live);
                    //设置切换动画，从右边进入，左边退出
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;

            case R.id.tv_gd2:
                if(shiZhengList.size()>1){
                    Intent live = new Intent(this, NewsProjectActivity.class);
                    live.putExtra("isFromMain", false);
                    live.putExtra("news", "");
                    live.putExtra("id",shiZhengList.get(1).getNewsid());
                    live.putExtra("newstype",""+shiZhengList.get(1).getNewstype());
                    live.putExtra("allowcomm", "");
                    startActivity(live);
                    //设置切换动画，从右边进入，左边退出
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
        }
    }

    /**
     * 请求结果
     */
    private void getResult() {
        // The endpoint path comes from a string resource and is made absolute by
        // MyTools.getRequestURL; the request carries only the default parameters from HttpUtil.
        String url = MyTools.getRequestURL(getString(R.string.getVIPNewsList));
        getLoginCustomer(this);
        RequestParams args = HttpUtil.getRequestParams();
        HttpUtil.post(url, args, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset.
                String re = new String(bytes);
                // A blank body or the literal "[]" leaves the earlier list, panels and rows
                // exactly as they were.
                if (StringUtils.isNotBlank(re) && !re.equals("[]")){
                    shiZhengList = JSON.parseArray(re, ShiZhengBean.class);
                    // Only one or two entries update the views. Any other count still replaces
                    // shiZhengList, which changes what tv_gd1 and tv_gd2 open, but it touches no
                    // view.
                    if(shiZhengList.size()==2){
                        ll1.setVisibility(View.VISIBLE);
                        ll2.setVisibility(View.VISIBLE);

                        //ListView数据
                        ShiZhengListBean1 =shiZhengList.get(0).getList();
                        ShiZhengListBean2 =shiZhengList.get(1).getList();
                        // Reassigning the fields and then notifying is enough, because both
                        // adapters read the fields on every getCount and getView call.
                        wbListAdapter1.notifyDataSetChanged();
                        wbListAdapter2.notifyDataSetChanged();
                        //图片
                        String imgurl1=shiZhengList.get(0).getImg();
                        String imgurl2=shiZhengList.get(1).getImg();
                        if(StringUtils.isNotBlank(imgurl1)){
                            // Both photos follow the branch chosen by imgurl1. If imgurl1 contains
                            // "http" anywhere, both URLs are used as given; otherwise both go
                            // through MyTools.getRequestURL. For example, an imgurl1 of
                            // "/upload/a.jpg" sends both photos through getRequestURL.
                            if (imgurl1.indexOf("http")!=-1){
                                ImageLoader im = ImageLoader.getInstance();
                                im.displayImage(imgurl1, ivPhoto1, options);
                                im.displayImage(imgurl2, ivPhoto2, options);
                            }else {
                                ImageLoader im = ImageLoader.getInstance();
                                im.displayImage(MyTools.getRequestURL(imgurl1), ivPhoto1, options);
                                im.displayImage(MyTools.getRequestURL(imgurl2), ivPhoto2, options);
                            }
                        }
                        // Concatenating with "" turns a null name or position into the text "null"
                        // instead of throwing.
                        tvName1.setText(""+shiZhengList.get(0).getName());
                        tvTxt1.setText(""+shiZhengList.get(0).getPosition());

                        tvName2.setText(""+shiZhengList.get(1).getName());
                        tvTxt2.setText(""+shiZhengList.get(1).getPosition());

                    }
                    if(shiZhengList.size()==1){
                        ll1.setVisibility(View.VISIBLE);
                        // GONE rather than INVISIBLE, so the second panel takes no space.
                        // ShiZhengListBean2 keeps whatever rows it held before.
                        ll2.setVisibility(View.GONE);
                        //ListView数据
                        ShiZhengListBean1 =shiZhengList.get(0).getList();
                        wbListAdapter1.notifyDataSetChanged();
                        //图片
                        String imgurl1=shiZhengList.get(0).getImg();
                        if(StringUtils.isNotBlank(imgurl1)){
                            if (imgurl1.indexOf("http")!=-1){
                                ImageLoader im = ImageLoader.getInstance();
                                im.displayImage(imgurl1, ivPhoto1, options);
                            }else {
                                ImageLoader im = ImageLoader.getInstance();
                                im.displayImage(MyTools.getRequestURL(imgurl1), ivPhoto1, options);
                            }
                        }
                        tvName1.setText(""+shiZhengList.get(0).getName());
                        tvTxt1.setText(""+shiZhengList.get(0).getPosition());
                    }

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure only a toast is shown; the lists and panels keep their earlier state.
                T.showShort(ShiZhengActivity.this, "网络超时，请稍候重试");
            }
        });
    }

    /**
     * 跳转判断
     */
    public void YwOnclick(int newstype,int newsid,int showType){
        //图片新闻
        if(newstype==1){
            // Routing by newstype works as follows. Type 1 opens PhtotActivity, 3 opens
            // NewsProjectActivity and 4 opens NewsLinkActivity. Type 7 opens one of three
            // NewsProjectActivity_news variants picked by showType. Types 8, 9, 10 and 12 go
            // through getNewsById_yw, and every other value opens NewsDetail. Each launch slides
            // in from the right.
            Intent videoNews0 = new Intent(this, PhtotActivity.class);
            videoNews0.putExtra("news", new NewsTop());
            videoNews0.putExtra("id", newsid);
            videoNews0.putExtra("IsNews",0);
            videoNews0.putExtra("allowcomm", "");
            startActivity(videoNews0);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }else if(newstype==3){
            Intent live = new Intent(this, NewsProjectActivity.class);
            live.putExtra("isFromMain", false);
            live.putExtra("news", new NewsTop());
            live.putExtra("id", newsid);
            live.putExtra("allowcomm", "");
            startActivity(live);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }else if(newstype==4){
            Intent intentLink = new Intent(this, NewsLinkActivity.class);
            intentLink.putExtra("isFromMain", false);
            intentLink.putExtra("id", newsid);
            intentLink.putExtra("allowcomm", "");
            startActivity(intentLink);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }else if(newstype==7){
            // showType 1 opens NewsProjectActivity_news2, 2 opens NewsProjectActivity_news1 and 0
            // opens NewsProjectActivity_news. Any other showType with newstype 7 opens nothing.
            if(showType==1){
                Intent vidle = new Intent(this, NewsProjectActivity_news2.class);
                vidle.putExtra("isFromMain", false);
                vidle.putExtra("id", newsid);
                vidle.putExtra("allowcomm", "");
                startActivity(vidle);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }else if(showType==2){
                Intent vidle = new Intent(this, NewsProjectActivity_news1.class);
                vidle.putExtra("isFromMain", false);
                vidle.putExtra("id", newsid);
                vidle.putExtra("allowcomm", "");
                startActivity(vidle);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }else if(showType==0){
                Intent vidle = new Intent(this, NewsProjectActivity_news.class);
                vidle.putExtra("isFromMain", false);
                vidle.putExtra("id", newsid);
                vidle.putExtra("allowcomm", "");
                startActivity(vidle);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        }
        else if(newstype==8){
            // These four types need the full news record first. The int id is sent as its decimal
            // string, for example 42 becomes "42".
            getNewsById_yw(""+newsid);
        }
        else if(newstype==9){
            getNewsById_yw(""+newsid);
        }
        else if(newstype==10){
            getNewsById_yw(""+newsid);
        }
        else if(newstype==12){
            getNewsById_yw(""+newsid);
        }
        else{
            // Reached for 0, 2, 5, 6, 11 and every other value not matched above.
            Intent videoNews0 = new Intent(this, NewsDetail.class);
            videoNews0.putExtra("isFromMain",false);
            videoNews0.putExtra("news",new NewsTop());
            videoNews0.putExtra("id",newsid);
            videoNews0.putExtra("allowcomm","");
            startActivity(videoNews0);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
    /**
     * 根据id获取新闻
     * @param newsIds
     */

    private void getNewsById_yw(String newsIds){
        // Posts the id as "newsid". On success the parsed NewsTop's own newstype picks the
        // follow-up: 8 fetches live event data, 9 opens LiveNewsActivity, 10 opens
        // StretchDetailsActivity and 12 fetches short video data. A failure is ignored without any
        // message.
        RequestParams args = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getResources().getString(R.string.getNewsByID));
        args.put("newsid", newsIds);
        HttpUtil.post(url,args, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String re = null;
                re = new String(responseBody);
                if (StringUtils.isNotBlank(re) && !re.equals("[]")){
                    detailNews = JSON.parseObject(re, NewsTop.class);
                    if(detailNews.getNewstype()==8){
                        getShortVideoByIdzhibo(""+detailNews.getInfoId());
                    }
                    //直播
                    else if(detailNews.getNewstype()==9){
                        if(detailNews.getInfoId()!=null){
                            LiveEntity live = new LiveEntity();
                            // infoId must be a decimal integer string here; any other text makes
                            // Integer.parseInt throw NumberFormatException inside the callback.
                            live.setId(Integer.parseInt(detailNews.getInfoId()));
                            Intent living = new Intent(ShiZhengActivity.this, LiveNewsActivity.class);
                            living.putExtra("live", live);
                            // userinfo is null when no login JSON was stored.
                            living.putExtra("user", userinfo);
                            startActivity(living);
                            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }

                    }
                    else if(detailNews.getNewstype()==10){
                        if(detailNews.getInfoId()!=null){
                            Intent datal = new Intent(ShiZhengActivity.this, StretchDetailsActivity.class);
                            // infoId is sent as a String id.
                            datal.putExtra("id", detailNews.getInfoId()+"");
                            startActivity(datal);
                            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }
                    }
                    else if(detailNews.getNewstype()==12){
                        if(detailNews.getInfoId()!=null){
                            getShortVideoById(""+detailNews.getInfoId());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /***
     * 直播
     * @param ids
     */
    private void getShortVideoByIdzhibo(String ids) {
        // Posts the event id, and adds "userid" only when a login user is stored.
        RequestParams args = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getResources().getString(R.string.getLiveEventById));
        Userinfo customer =getLoginCustomer(this);
        args.put("id", ids);
        if(customer!=null){
            args.put("userid", customer.getId());
        }
        HttpUtil.post(url,args, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String re = null;
                re = new String(responseBody);
                // Besides blank and "[]", any body of four characters or fewer is ignored, for
                // example "null" or "{}".
                if (StringUtils.isNotBlank(re) && !re.equals("[]") && re.length()>4){
                    LiveVideoBean video = JSON.parseObject(re, LiveVideoBean.class);
                    //直播视频添加缩略图
                    path=video.getRtmpurl();
                    // Before the state check, fm takes the capture image and mid the actid.
                    fm=video.getCapture();
                    mid=video.getActid()+"";
                    path=video.getRtmpurl();
                    // path starts as rtmpurl. A state of "offline" switches it to recordurl,
                    // "online" keeps rtmpurl, and a null or any other state also keeps rtmpurl.
                    if(video.getState()!=null){
                        if(video.getState().equals("offline")){
                            //录播视频
                            path=video.getRecordurl();
                        }else if(video.getState().equals("online")){
                            //直播视频
                            path=video.getRtmpurl();
                        }
                    }
                    pathType="live";
                    // Classification rules: an rtmp path is "live", an http path containing ".flv"
                    // is "live", and any other http path is "record". A missing path or one with neither
                    // prefix shows a toast here and opens no player.
                    if(path == null || !path.startsWith("http") && !path.startsWith("rtmp")){
                        Toast.makeText(ShiZhengActivity.this,"当前未开启直播",Toast.LENGTH_LONG).show();
                        return;
                    }else{
                        if(path.startsWith("rtmp")){
                            pathType = "live";
                        }else if(path.startsWith("http") && path.contains(".flv")){
                            pathType = "live";
                        }else{
                            pathType = "record";
                        }
                        Log.d("ipAddress1",path.substring(7).split("/")[0]);
                    }
                    // Passes the chosen path and type, fm as the cover, mid, and the event's name,
                    // description, start time and id. The other arguments are fixed values for
                    // this caller.
                    VideoActivity2_zbtwByTx.intentTo1(ShiZhengActivity.this, path, pathType,"1",fm,mid,
                            video.getName(),video.getDescription(),"1",video.getStarttime(),video.getId()+"","");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request shows a toast and opens no player.
                Toast.makeText(ShiZhengActivity.this,"网络异常",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 短视频
     * @param ids
     */
    private void getShortVideoById(String ids) {
        // Follows the same request shape as getShortVideoByIdzhibo, but for the short video
        // endpoint. The response fills fm, mid, title and jianjie as well as path before the
        // player opens.
        RequestParams args = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getResources().getString(R.string.getShortVideoById));
        Userinfo customer =getLoginCustomer(this);
        args.put("id", ids);
        if(customer!=null){
            args.put("userid", customer.getId());
        }
        HttpUtil.post(url,args, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String re = null;
                re = new String(responseBody);
                if (StringUtils.isNotBlank(re) && !re.equals("[]") && re.length()>4){
                    ShortVideoBean video = JSON.parseObject(re, ShortVideoBean.class);
                    fm=video.getScreenshot();
                    mid=video.getVideoid();
                    title=video.getNAME();
                    jianjie=video.getIntroduction();
                    path=video.getSourceurl();
                    // A null or whitespace-only sourceurl shows a toast and opens no player.
                    if(path == null || path.trim().length() == 0){
                        Toast.makeText(ShiZhengActivity.this,"抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
                    }else{
                        // The "null" text is overwritten by every branch that reaches the launch.
                        pathType="null";
                        if(!path.startsWith("http") && !path.startsWith("rtmp")){
                            Toast.makeText(ShiZhengActivity.this,"抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
                        }else{
                            if(path.startsWith("rtmp")){
                                pathType = "live";
                            }else if(path.startsWith("http") && path.contains(".flv")){
                                pathType = "live";
                            }else{
                                pathType = "record";
                            }
                            Log.d("ipAddress1",path.substring(7).split("/")[0]);
                            // Unlike the live launch, this one also passes the publish time and
                            // the collect flag from the response.
                            VideoActivity_short.intentTo1(ShiZhengActivity.this, path, pathType,"1",fm,mid,title,jianjie,"0",video.getPublishtime(),video.getId()+"",video.getIscollect()+"");
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request shows the same toast as an unplayable path.
                Toast.makeText(ShiZhengActivity.this,"抱歉，该视频暂时无法播放",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 获取用户
     */
    private void getUser_2(){
        // Keeps the preferences object in a field and parses the "loginUser" JSON into userinfo.
        // When nothing is stored, userinfo keeps its earlier value, which is null on a fresh
        // screen.
        sharedPreferences= SPUtils.get(ShiZhengActivity.this);
        String customerJosn = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(customerJosn)){
            userinfo = JSON.parseObject(customerJosn,Userinfo.class);
        }
    }

    /**
     * Caches a row's image and title views in the row's tag, so a recycled row skips findViewById.
     * Each adapter casts the tag to its own holder type.
     */
    class ViewHolder {
        ImageView iv_img1;
        TextView item_title;
    }
    class ViewHolder1 {
        ImageView iv_img1;
        TextView item_title;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 适配器1
     */
    class WbListAdapter1 extends BaseAdapter {

        public void chageData() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ShiZhengListBean1.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0, so the click listeners index the row
            // lists themselves rather than asking the adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A new row is inflated only when no recycled view is offered; otherwise the holder
            // stored in the tag is reused.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.activity_shizheng_adapter, null);
                vh = new ViewHolder();
                vh.iv_img1 = (ImageView) convertView.findViewById(R.id.iv_img1);
                vh.item_title = (TextView) convertView.findViewById(R.id.item_title);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // A titleimg containing "http" is loaded as given, and any other non-blank value is
            // resolved through MyTools.getRequestURL. A blank titleimg makes no display call for
            // that row.
            String imgurl=ShiZhengListBean1.get(position).getTitleimg();
            if(StringUtils.isNotBlank(imgurl)){
                if (imgurl.indexOf("http")!=-1){
                    ImageLoader.getInstance().displayImage(imgurl, vh.iv_img1, options1);
                }else {
                    ImageLoader.getInstance().displayImage(MyTools.getRequestURL(imgurl), vh.iv_img1, options1);
                }
            }
            // A null title shows as the text "null".
            vh.item_title.setText(""+ShiZhengListBean1.get(position).getTitle());
            return convertView;
        }
    }


    /**
     * 适配器2
     */
    class WbListAdapter2 extends BaseAdapter {

        public void chageData() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reads the field at call time, so the count follows each reassignment made in
            // getResult.
            return ShiZhengListBean2.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 vh = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.activity_shizheng_adapter, null);
                vh = new ViewHolder1();
                vh.iv_img1 = (ImageView) convertView.findViewById(R.id.iv_img1);
                vh.item_title = (TextView) convertView.findViewById(R.id.item_title);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder1) convertView.getTag();
            }

            // Uses the same thumbnail rules as WbListAdapter1, applied to the second panel's rows.
            String imgurl=ShiZhengListBean2.get(position).getTitleimg();
            if(StringUtils.isNotBlank(imgurl)){
                if (imgurl.indexOf("http")!=-1){
                    ImageLoader.getInstance().displayImage(imgurl, vh.iv_img1, options1);
                }else {
                    ImageLoader.getInstance().displayImage(MyTools.getRequestURL(imgurl), vh.iv_img1, options1);
                }
            }
            // Like the first adapter, a null title shows as the text "null".
            vh.item_title.setText(""+ShiZhengListBean2.get(position).getTitle());

            return convertView;
        }
    }
}
