/*
 * Runs the app's top-level news screen: a ViewPager of per-channel pages with a tab strip, plus a
 * horizontal strip of columns for the chosen channel, a scrolling hot-word line and a floating
 * image link. onCreate binds views, registers a receiver and starts several server requests; the
 * channel list itself arrives only through initNewList, which the "com.jrcl.dw1" broadcast or
 * result code 12 triggers. initFragment turns that list into pages and keeps pageChannelList
 * aligned with the pages by position. Page and tab selection read pageChannelList and call
 * initlanmu, which refills the shared columns list that MyHomeRVAdapter draws. The columnsStr
 * field, set from the logged-in user, decides which column ids each page receives.
 */
package com.solsalia.precom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.shizheng.ShiZhengActivity;
import com.solsalia.precom.activity.srarch.SearchNewsFragmentActivity_hot;
import com.solsalia.precom.activity.wb.fragment.AsksFragment;
import com.solsalia.precom.adapter.NewsFragmentPagerAdapter;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.bean.ColumnsBean;
import com.solsalia.precom.bean.Pfbean;
import com.solsalia.precom.bean.PicColumnListBean;
import com.solsalia.precom.bean.ShouyeYaowenBean;
import com.solsalia.precom.bean.XfcBean;
import com.solsalia.precom.bean.YaowenZhuantiBean;
import com.solsalia.precom.entity.ChannelItem;
import com.solsalia.precom.entity.ColumnItem;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.fragemnt.H5Fragment;
import com.solsalia.precom.fragemnt.NewsFragment;
import com.solsalia.precom.fragemnt.NewsFragmentDangmei;
import com.solsalia.precom.fragemnt.NewsFragmentLocationNews;
import com.solsalia.precom.fragemnt.NewsFragment_sheying;
import com.solsalia.precom.fragemnt.NewsFragment_yaowen;
import com.solsalia.precom.fragemnt.ReleaseNewsFragment;
import com.solsalia.precom.fragemnt.ShouyeFragment;
import com.solsalia.precom.fragemnt.VideoListFragment;
import com.solsalia.precom.tools.MaiDianUtil;
import com.solsalia.precom.tools.VerticalTextview_line1;
import com.solsalia.precom.util.BaseTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.ColumnHorizontalScrollView;
import com.solsalia.precom.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Implements View.OnClickListener only for the two search image views that initView registers with
 * this activity; every other click handler is its own anonymous listener.
 */
public class TopNewsActivity extends FragmentActivity implements View.OnClickListener{

    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private ViewPager mViewPager;
    /**
     * Written only by selectTab; nothing shown reads it back.
     */
    private int columnSelectIndex = 0;
    public ImageView shade_left;
    public ImageView shade_right;
    /**
     * Set once in onCreate from BaseTools.getWindowsWidth; selectTab uses half of it to centre a
     * tab.
     */
    private int mScreenWidth = 0;
    /**
     * A fifth of the screen width, so 1080 px gives 216 px per item (integer division).
     */
    private int mItemWidth = 0;
    /**
     * Pages in ViewPager order; cleared and refilled by each initFragment call, and kept the same
     * length as pageChannelList.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Request code passed by jumpToChannel; onActivityResult compares against the literal 1, which
     * equals this value.
     */
    public final static int CHANNELREQUEST = 1;
    /**
     * Result code the channel manager is expected to return; onActivityResult checks the literal
     * 10, equal to this value.
     */
    public final static int CHANNELRESULT = 10;
    private PagerSlidingTabStrip tabs;
    private ImageView iv_search,btn_search,iv_ar,subscribe_img,citys,logo_img;
    private LinearLayout search_container;
    private LinearLayout ll_sx;
    private RelativeLayout ll_nodate;
    private VerticalTextview_line1 tv_kx;
    private Context context;
    /**
     * Reads the outer columns list directly, so it must be recreated or notified whenever columns
     * is replaced; initlanmu recreates it.
     */
    MyHomeRVAdapter myHomeRVAdapter;
    public List<ChannelItem> userChannelList;
    /**
     * Time of the last accepted back press; 0 until the first one, so the first press is always
     * treated as the first of a pair.
     */
    private long mExitTime;
    private SharedPreferences sharedPreferences;
    private Userinfo userinfo;
    String loginUser;
    /**
     * Comma-separated column ids the user has chosen. Stays null until the first channel response;
     * getColumnId then adds no ids, so pages get an empty "columns" argument.
     */
    private String columnsStr = null;
    private ImageView top_more,top_head,top_refresh;
    private ProgressBar top_progress;
    /**
     * City code, refreshed from SharedPreferences in onResume. It is still null during onCreate,
     * because onResume runs afterwards.
     */
    String code;
    @BindView(R.id.rl_column)
    LinearLayout rl_column;
    @BindView(R.id.mRadioGroup_content)
    LinearLayout mRadioGroup_content;
    @BindView(R.id.iv_add)
    ImageView ivAddpd;
    @BindView(R.id.iv_shousuo)
    ImageView ivShousuo;
    @BindView(R.id.iv_dianzibao)
    ImageView ivDianzibao;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_shousuo)
    TextView tvShousuo;
    @BindView(R.id.ll_title_bg)
    LinearLayout llTitleBg;
    @BindView(R.id.newsRv1)
    RecyclerView newsRv1;

    @BindView(R.id.iv_xfc)
    ImageView ivXfc;
    @BindView(R.id.ll_zt)
    LinearLayout llZtl;

    @BindView(R.id.ll_lm)
    LinearLayout llLm;

    /**
     * Opens the floating image's link in JumpTo. Depends on xfcBean set by getSuspensionMark; the
     * image is made visible only after that succeeds with the flag "1", so a click normally finds
     * it set.
     */
    @OnClick(R.id.iv_xfc)
    public void onViewClicked() {
        Intent intent = new Intent(this,JumpTo.class);
        intent.putExtra("Title","");//去掉后台标题
        intent.putExtra("Url",xfcBean.getSusLink());
        intent.putExtra("PicUrl",xfcBean.getSusMarkImgThree());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_news);
        ButterKnife.bind(this);
        // Places the title area below the status bar using the height stored in Welcome.toph.
        Welcome.setStatusBarLocation(llZtl,Welcome.toph);


        mScreenWidth = BaseTools.getWindowsWidth(this);
        mItemWidth = mScreenWidth / 5;
        context = this;
        //广播接收
        mBroadcastReceiver checkboxCancelBroadCast = new mBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jrcl.dw1");
        intentFilter.addAction("com.jrcl.tzzy");
        registerReceiver(checkboxCancelBroadCast, intentFilter);
        initView();
        initSlidingMenu();
        // 获取悬浮窗配置
        getSuspensionMark();

        // Because code is still null here, the first getpf request goes out without a citycode
        // parameter.
        getpf();


        // The column strip starts with the empty columns list, so it shows no items until
        // initlanmu fills it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        newsRv1.setLayoutManager(linearLayoutManager);
        myHomeRVAdapter = new MyHomeRVAdapter(context);
        newsRv1.setAdapter(myHomeRVAdapter);

        // Loads the saved login into userinfo so chanelClick can add a userId to its requests.
        getUser_2();

        // The image and colour overrides below apply only once SetImg.pfbean has been loaded; each
        // integer selects which SetImg image goes onto that view.
        SetImg.setTab(tabs);
        if (SetImg.pfbean != null) {

            SetImg.setImageMain(TopNewsActivity.this,subscribe_img,0);
            SetImg.setImageMain(TopNewsActivity.this,iv_ar,1);
            SetImg.setImageMain(TopNewsActivity.this,logo_img,2);
            SetImg.setImageMain(TopNewsActivity.this,citys,3);
            SetImg.setImageMain(TopNewsActivity.this,btn_search,4);

            SetImg.setImageMain(TopNewsActivity.this,ivLogo,10);
            SetImg.setImageMain(TopNewsActivity.this,ivShousuo,11);
            SetImg.setImageMain(TopNewsActivity.this,ivDianzibao,12);
            SetImg.setImageMain(TopNewsActivity.this,ivAddpd,13);
            SetImg.settextsousuo(TopNewsActivity.this,tvShousuo);
            SetImg.settitleBg(search_container);
            SetImg.settitleBg(llTitleBg);
            SetImg.setbgsousuo(TopNewsActivity.this,rl_column);
            SetImg.setImage(ivXfc);
            SetImg.setImage(ivQianjuan);
        }
        // Shows or hides the ivQianjuan button according to the server flag; until the reply
        // comes, the view keeps its layout visibility.
        getYhq();

        // Each navigation handler in onCreate and initView starts its screen, then calls
        // MyApplication.close(), sets NewsTopAdapter.voiceNum to -1 and broadcasts
        // "com.jrcl.listupdate"; new handlers should keep the same sequence.
        ivAddpd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToChannel();
                MyApplication.close();
                Intent intent = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum=-1;
                sendBroadcast(intent);
            }
        });

        rl_column.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MC.umengEvent(TopNewsActivity.this, "news_search_clicked", "首页点击搜索按钮", "", "", "", "", "", "", "", "");
                Intent intent = new Intent(TopNewsActivity.this, SearchNewsFragmentActivity_hot.class);
                startActivity(intent);
                TopNewsActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                MyApplication.close();
                Intent intent1 = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum=-1;
                sendBroadcast(intent1);
            }
        });
        // Opened with request code 12; if that screen returns result code 12, onActivityResult
        // reloads the channel list.
        ivDianzibao.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MC.umengEvent(TopNewsActivity.this, "paper_clicked", "电子报", "", "", "", "", "", "", "", "");


                        Intent intent = new Intent(TopNewsActivity.this, PaperActivity.class);
                        startActivityForResult(intent, 12);
                        TopNewsActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        MyApplication.close();
                        Intent intent1 = new Intent("com.jrcl.listupdate");
                        NewsTopAdapter.voiceNum=-1;
                        sendBroadcast(intent1);
                    }
                }

        );



        // The cast below requires animation_qiangjuan to be an animation-list drawable, otherwise
        // a ClassCastException is thrown; start() then runs its frames.
        ivQianjuan.setImageResource(R.drawable.animation_qiangjuan);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivQianjuan.getDrawable();
        animationDrawable.start();
        ivQianjuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(TopNewsActivity.this, QiangjuanActivity.class);
                startActivityForResult(intent, 12);
                TopNewsActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                MyApplication.close();
                Intent intent1 = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum=-1;
                sendBroadcast(intent1);
            }
        });

    }
    /**
     * Looks up the views not bound by ButterKnife and starts the hot-word ticker. It ends by
     * hiding citys and logo_img, which only getpf's success handler makes visible again.
     */
    private void initView() {

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        iv_ar = (ImageView) findViewById(R.id.iv_ar);
        subscribe_img = (ImageView) findViewById(R.id.subscribe_img);

        search_container = (LinearLayout) findViewById(R.id.search_container);

        iv_search.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        rl_column=(LinearLayout)findViewById(R.id.rl_column) ;
        mViewPager=(ViewPager)findViewById(R.id.mViewPager);
        ll_nodate = (RelativeLayout) findViewById(R.id.ll_nodate);
        ll_sx = (LinearLayout) findViewById(R.id.ll_sx);
        // The retry area only hides the no-data layout and calls setChangelView; it does not
        // repeat a failed request.
        ll_sx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_nodate.setVisibility(View.GONE);
                setChangelView();
            }
        });
        tv_kx = (VerticalTextview_line1) findViewById(R.id.tv_kx);
        // Each hot word stays 5000 ms and the change animates over 300 ms.
        tv_kx.setTextStillTime(5000);
        tv_kx.setAnimTime(300);
        ArrayList<String> hotlist = new ArrayList<>();
        // Welcome.hotBeanResultList must be non-null here. The ticker's positions match the list's
        // indexes one to one, which the click handler below relies on.
        for (int i=0; i<Welcome.hotBeanResultList.size(); i++){
            hotlist.add(""+Welcome.hotBeanResultList.get(i).getText());
        }
        tv_kx.setTextList(hotlist);
        tv_kx.setText(8, 5, Color.parseColor("#898989"));
        tv_kx.startAutoScroll();
        tv_kx.setOnItemClickListener(new VerticalTextview_line1.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(TopNewsActivity.this, SearchNewsFragmentActivity_hot.class);
                // Uses the clicked position to index Welcome.hotBeanResultList directly, so the
                // search screen opens prefilled with that hot word.
                intent.putExtra("txt", ""+Welcome.hotBeanResultList.get(position).getText());
                context.startActivity(intent);
                TopNewsActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                MyApplication.close();
                Intent intent1 = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum=-1;
                sendBroadcast(intent1);
            }
        });
        setChangelView();
        citys = (ImageView) findViewById(R.id.citys);
        logo_img = (ImageView) findViewById(R.id.logo_img);
        citys.setVisibility(View.INVISIBLE);
        logo_img.setVisibility(View.INVISIBLE);
    }
    /**
     * Reads "code" from the launching intent's extras; getExtras() returns null when the intent
     * has no extras, so this needs at least one extra set.
     */
    private void getDate() {
        Bundle extras = getIntent().getExtras();
        code = extras.getString("code");
    }


    /**
     * Posts for the channel list with areaCode, plus citycode when SharedPreferences holds a
     * non-blank "code". On success it parses a ChannelItem array, sets columnsStr from the
     * logged-in user, or to "" when nobody is logged in, and builds the pages. If a login is saved
     * but parses to null, columnsStr keeps its previous value.
     */
    private void initNewList(String citycode) {
        String h5 = getString(R.string.getChannelsAndColumns);
        String url = MyTools.getRequestURL(h5);
        sharedPreferences= SPUtils.get(context);
        loginUser = sharedPreferences.getString("loginUser", "");
        String code = sharedPreferences.getString("code", "");
        RequestParams newsPar = HttpUtil.getRequestParams();
        if(code!=null && StringUtils.isNotBlank(code)){
            newsPar.put("citycode", code);
        }
        newsPar.put("areaCode", MC.areaCode);
        HttpUtil.post(url, newsPar, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // Decodes the body with the platform default charset.
                String res = new String(arg2);
                // The response must be a JSON array of ChannelItem. initFragment keeps, by position,
                // the channels that get a page, and the page and tab listeners read those.
                userChannelList= JSON.parseArray(res,ChannelItem.class);
                if (StringUtils.isNotBlank(loginUser)) {
                    Userinfo userinfo = JSON.parseObject(loginUser, Userinfo.class);
                    if(userinfo!=null) {
                        String users = userinfo.getChannels();
                        String cname = userinfo.getColumns();
                        columnsStr=cname;
                    }
                }else{
                    columnsStr ="";
                }
                initFragment(userChannelList);
            }

            // On failure the old pages stay and the no-data layout is shown over them.
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                T.showShort(getApplicationContext(), "网络连接异常");
                ll_nodate.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Floating image settings from getSuspensionMark; null until the first non-empty reply.
     */
    XfcBean xfcBean;

    /**
     * Fetches the floating image settings. Blank, "[]" or "{}" replies hide the image; otherwise
     * it is shown only when isSuspensionMark is "1". A URL containing "http" loads as is; any
     * other value, such as "upload/a.png", is first passed through MyTools.getRequestURL.
     */
    private void getSuspensionMark() {
        String h5 = getString(R.string.getSuspensionMark);

        String url = MyTools.getRequestURL(h5);
        RequestParams newsPar = HttpUtil.getRequestParams();

        HttpUtil.post(url, newsPar, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String res = new String(arg2);
                if (StringUtils.isNotBlank(res) && !res.equals("[]")&&!res.equals("{}")) {
                    xfcBean= JSON.parseObject(res, XfcBean.class);
                    if (xfcBean!=null&&!xfcBean.getIsSuspensionMark().equals("")
                            &&xfcBean.getIsSuspensionMark().equals("1")){
                        ivXfc.setVisibility(View.VISIBLE);
                        xfcBean.getSusMarkImgThree();
                        if (xfcBean.getSusMarkImgThree().indexOf("http")!=-1){
                            Glide.with(TopNewsActivity.this).
                                    load(xfcBean.getSusMarkImgThree()).into(ivXfc);
                        }
                        else{
                            Glide.with(TopNewsActivity.this).
                                load(MyTools.getRequestURL(xfcBean.getSusMarkImgThree())).into(ivXfc);
                        }
                    }else
                    {
                        ivXfc.setVisibility(View.GONE);
                    }
                }else
                {
                    ivXfc.setVisibility(View.GONE);
                }
            }

            // A failure here also shows the no-data layout, the same as a failed channel load.
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                T.showShort(getApplicationContext(), "获取用户列表失败");
                ll_nodate.setVisibility(View.VISIBLE);
            }
        });
    }

    public class mBroadcastReceiver extends BroadcastReceiver {
        /**
         * The action must be non-null, because equals is called on it; only the two actions
         * registered in onCreate reach this receiver.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            //接到广播进行操作
            if (intent.getAction().equals("com.jrcl.dw1")) {
                // Reloads the channel list, which rebuilds every page, then refreshes the home key
                // news and the floating image.
                initNewList(code);
                initShouyeYaowen();
                getSuspensionMark();
            } else if (intent.getAction().equals("com.jrcl.tzzy")) {
                // Index 2 is the third page in pageChannelList order, which can differ from the
                // third server channel when channels with no page come earlier.
                mViewPager.setCurrentItem(2);
            }

        }
    }

    /**
     * Rebuilds the pages from the current userChannelList; onActivityResult changes columnsStr
     * just before calling this, so each page gets new "columns" arguments.
     */
    private void getDate(String data, String column) {
        initFragment(userChannelList);
    }
    /**
     * Scrolls so the chosen tab's centre sits at the screen centre: left 600, width 200 on a 1080
     * px screen gives 600 + 100 - 540 = 160. It then marks only that child as selected.
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for ( int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            int i2 = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            mRadioGroup_content.getChildAt(j).setSelected(j == tab_postion);
        }
    }
    /**
     * Returns, in the channel's own order, the ids of its columns that also appear in columnsStr,
     * joined by commas; columns 5, 7, 9 with columnsStr "7, 5" give "5,7". Returns "" when
     * columnsStr is null or nothing matches. The channel's column list must be non-null.
     */
    public String getColumnId(ChannelItem channel) {
        List<ColumnItem> columns1=new ArrayList<>();
        columns1=channel.getColumns();
        String columnsIdStr="";
        for (int i=0;i<columns1.size();i++) {
            String id;
            // A null column id becomes "", which containsColumnId always rejects, so such columns
            // are skipped.
            if (columns1.get(i).getColumnid() == null) {
                id = "";
            } else {
                id = columns1.get(i).getColumnid() + "";
            }
            //判断用户已选定的频道中是否包含该频道
            if (columnsStr != null) {
                // Membership compares whole ids from columnsStr. The first match is stored without
                // a leading comma.
                if (containsColumnId(id) && !columnsIdStr.equals("")) {
                    //判断用户已选定的频道中的频道杍是否包含该分类
                    columnsIdStr = columnsIdStr + "," + id;
                } else if (containsColumnId(id) && columnsIdStr.equals("")) {
                    columnsIdStr = id;
                }
            }
        }
        return columnsIdStr;
    }

    /**
     * Matches whole trimmed entries, not substrings: with columnsStr "12,3" the id "1" gives false
     * and "3" gives true. The caller must ensure columnsStr is non-null.
     */
    private boolean containsColumnId(String id) {
        if (id.equals("")) {
            return false;
        }
        for (String s : columnsStr.split(",")) {
            if (s.trim().equals(id)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Chooses a fragment class by channel id and gives each page a Bundle with "text", "id" and
     * "columns". Ids 49, 990 and 1155 get no page, and unlisted ids get NewsFragment. Channels [1,
     * 49, 6] give pages [ShouyeFragment, ReleaseNewsFragment] and pageChannelList [1, 6], so page
     * 1 maps to channel 6.
     */
    public void initFragment(List<ChannelItem> userChannelList){
        String columnsIdStr="";
        fragments.clear();
        // A new list, not cleared in place, because NewsFragmentPagerAdapter receives it below.
        pageChannelList = new ArrayList<ChannelItem>();
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putString("text", userChannelList.get(i).getChannelname());
            data.putInt("id", userChannelList.get(i).getId());
            columnsIdStr=getColumnId(userChannelList.get(i));
            data.putString("columns", columnsIdStr);

            if (userChannelList.get(i).getId() == 1) {
                ShouyeFragment fragment2 = new ShouyeFragment();
                fragment2.setArguments(data);
                fragments.add(fragment2);
            }
            else if(userChannelList.get(i).getId()==6)
            {
                ReleaseNewsFragment fragment = new ReleaseNewsFragment();
                fragment.setArguments(data);
                fragments.add(fragment);
            }
            else if(userChannelList.get(i).getId()==1138)
            {
                NewsFragment_yaowen fragment = new NewsFragment_yaowen();
                fragment.setArguments(data);
                fragments.add(fragment);
            }
            else if(userChannelList.get(i).getId()==42)
            {
                AsksFragment fragment = new AsksFragment();
                fragment.setArguments(data);
                fragments.add(fragment);
            }
            else if(userChannelList.get(i).getId()==49)
            {
                // 该频道不添加页面
            }
            else if(userChannelList.get(i).getId()==888)
            {
                VideoListFragment fragment = new VideoListFragment();
                fragment.setArguments(data);
                fragments.add(fragment);
            }
            else if(userChannelList.get(i).getId()==777)
            {
                NewsFragmentLocationNews fragment = new NewsFragmentLocationNews();
                fragment.setArguments(data);
                fragments.add(fragment);
            }
            else if(userChannelList.get(i).getId()==886)
            {
                NewsFragmentDangmei fragment = new NewsFragmentDangmei();
                fragment.setArguments(data);
                fragments.add(fragment);
            }else if(userChannelList.get(i).getId()==990)
            {
                // 该频道不添加页面
            }
            else if(userChannelList.get(i).getId()==991)
            {
                H5Fragment h5Fragment = new H5Fragment();
                h5Fragment.setArguments(data);
                fragments.add(h5Fragment);
            }else if(userChannelList.get(i).getId()==1155)
            {
                // 该频道不添加页面
            } else if(userChannelList.get(i).getId()==71)
            {
                NewsFragment_sheying fragment = new NewsFragment_sheying();
                fragment.setArguments(data);
                fragments.add(fragment);
            }
            else {
                NewsFragment fragment2 = new NewsFragment();
                fragment2.setArguments(data);
                fragments.add(fragment2);
            }
            // True only when this iteration added a page, so a channel enters pageChannelList
            // exactly when it got a fragment, keeping both lists aligned by index.
            if (fragments.size() > pageChannelList.size()) {
                pageChannelList.add(userChannelList.get(i));
            }
        }
        // A new adapter on every rebuild, holding the current fragments and pageChannelList.
        NewsFragmentPagerAdapter mAdapetr=new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments,pageChannelList);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.addOnPageChangeListener(pageListener);
        tabs.setViewPager(mViewPager);
        // A tab click loads that channel's column strip and reports the click; position indexes
        // pageChannelList, which matches the tabs because both come from the same adapter.
        tabs.setOnclickL(new PagerSlidingTabStrip.Onclickl() {
            @Override
            public void onclicktabl(int position) {
               String cid=""+pageChannelList.get(position).getId();
               initlanmu(cid);
                chanelClick(cid);


            }
        });
        mViewPager.setCurrentItem(0);
    }
    protected void initSlidingMenu() {


    }

    private void setChangelView() {
    }

    /**
     * Shared page listener; onPageSelected is the only method with a body.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            // position is a page index, so it is resolved through pageChannelList, not
            // userChannelList, which may also hold channels with no page.
            String cid=""+pageChannelList.get(position).getId();
            // Stores the channel id the column strip's click handlers put into their intents.
            channelid=cid;
            // 频道选择
            MC.umengEvent(TopNewsActivity.this, "channel_clicked", "频道选择", "", "", "", "",
                    pageChannelList.get(position).getId() + "", pageChannelList.get(position).getChannelname(), "","");
            // Exceptions from this call are swallowed so that initlanmu below still runs.
            try {
                MaiDianUtil.maidian_columnclick(TopNewsActivity.this,"","新闻/"+pageChannelList.get(position).getChannelname(),"/");
            }catch (Exception e){

            }
           initlanmu(cid);
        }
    };

    /**
     * Last parsed column reply; replaced on every successful initlanmu reply that is not blank or
     * "[]".
     */
    PicColumnListBean picColumnListBean = new PicColumnListBean();
    /**
     * Items of the column strip, read by MyHomeRVAdapter; replaced, not edited in place, by
     * initlanmu.
     */
    List<ColumnsBean> columns = new ArrayList<>();
    /**
     * Channel of the selected page, set in onPageSelected; empty until a page is selected.
     */
    private String channelid = "";
    /**
     * Channels that have a page, in page order; rebuilt by initFragment alongside fragments.
     */
    private List<ChannelItem> pageChannelList = new ArrayList<ChannelItem>();


    /**
     * Fetches the columns for one channel. A reply with showType "0" and at least one result shows
     * llLm and rebuilds the strip from id, showValue and order. An empty result or any other
     * showType hides the strip. A failed request leaves the strip unchanged.
     */
    private void initlanmu(String channelid) {

        String s = getString(R.string.getMultiformColumns);
        String url = MyTools.getRequestURL(s);
        RequestParams newsPar = HttpUtil.getRequestParams();
        newsPar.put("channelId", channelid);
        HttpUtil.post(url, newsPar, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                if (StringUtils.isNotBlank(s) && !s.equals("[]")) {
                    picColumnListBean = JSON.parseObject(s, PicColumnListBean.class);
                    if (picColumnListBean == null || picColumnListBean.getResult() == null
                            || picColumnListBean.getResult().size() == 0) {
                        llLm.setVisibility(View.GONE);
                        return;
                    }
                    if (picColumnListBean.getShowType().equals("0")) {
                        llLm.setVisibility(View.VISIBLE);
                        columns = new ArrayList<>();
                        for (int i = 0; i < picColumnListBean.getResult().size(); i++) {
                            ColumnsBean columnsBean = new ColumnsBean();
                            columnsBean.setColumnid(picColumnListBean.getResult().get(i).getId());
                            columnsBean.setColumnname(picColumnListBean.getResult().get(i).getShowValue());
                            columnsBean.setHomeorder(picColumnListBean.getResult().get(i).getOrder());
                            columns.add(columnsBean);
                        }
                        // The adapter is rebuilt for the new columns, so the strip shows this
                        // channel's own.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        newsRv1.setLayoutManager(linearLayoutManager);
                        myHomeRVAdapter = new MyHomeRVAdapter(context);
                        newsRv1.setAdapter(myHomeRVAdapter);
                    } else {
                        llLm.setVisibility(View.GONE);
                    }
                } else {
                    llLm.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    /**
     * Draws one cell per entry in the outer columns list and opens the matching column screen on
     * click.
     */
    class MyHomeRVAdapter extends RecyclerView.Adapter {

        private Context mContext;

        public MyHomeRVAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Sets each cell's width from the screen width minus 90 px. Exactly three columns split it
         * three ways; any other count splits it four ways and the strip scrolls. On a 1080 px
         * screen that is 990 / 3 = 330 or 990 / 4 = 247 px.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.topnews_colum_gridview_text, parent, false);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            float density = metrics.density;
            int screenWidth = metrics.widthPixels;
            int detail = 0;
            if (columns.size() == 3) {
                int gapMaxPxFour = screenWidth - 30 * 1 * 3;
                detail = gapMaxPxFour / 3;
            } else {

                int gapMaxPxFour = screenWidth - 30 * 1 * 3;
                detail = gapMaxPxFour / 4;

            }
            // Works because inflating with a parent (attachToRoot false) gives the view layout
            // params to change.
            view.getLayoutParams().width = detail;

            return new MyHomeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final MyHomeViewHolder viewHolder = (MyHomeViewHolder) holder;
            viewHolder.tv_name.setText(columns.get(position).getColumnname());
            viewHolder.ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Column id 339 opens ShiZhengActivity and any other id opens
                    // ColumnFragmentActivity; both get the selected channelid, the column id and
                    // its name as strings.
                    if (columns.get(position).getColumnid() == 339) {
                        Intent intent = new Intent(context, ShiZhengActivity.class);
                        intent.putExtra("id", channelid);
                        intent.putExtra("columns", columns.get(position).getColumnid() + "");
                        intent.putExtra("text", columns.get(position).getColumnname() + "");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ColumnFragmentActivity.class);
                        intent.putExtra("id", channelid);
                        intent.putExtra("columns", columns.get(position).getColumnid() + "");
                        intent.putExtra("text", columns.get(position).getColumnname() + "");
                        mContext.startActivity(intent);
                    }
                }
            });

            viewHolder.setData(position);
        }

        @Override
        public int getItemCount() {
            return columns.size();
        }

        /**
         * Holds the name text and the clickable area of one cell, both looked up by id in the
         * inflated item layout.
         */
        public class MyHomeViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;
            RelativeLayout ll_click;

            public MyHomeViewHolder(View v) {
                super(v);
                this.tv_name = (TextView) v.findViewById(R.id.tv_name);

                this.ll_click = (RelativeLayout) v.findViewById(R.id.ll_click);
            }

            public void setData(final int position) {

            }
        }
    }

    /**
     * Back needs two presses within 2000 ms: the first shows a hint and records the time, the
     * second finishes and kills the process. Repeat events from a held key are ignored, and the
     * menu key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键退出应用
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            // Measured from mExitTime, so a second press 2500 ms after the first is treated as a
            // new first press.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {

                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();

            } else {
                this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_MENU){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads loginUser and code from SharedPreferences so that broadcast-triggered reloads and
     * onActivityResult see the latest login and city.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        sharedPreferences=SPUtils.get(context);
        loginUser = sharedPreferences.getString("loginUser", "");
        code = sharedPreferences.getString("code", "");


    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Handles the channel manager's return: with a saved login and result code 10, itemspos "-1"
     * means columns changed, so columnsStr comes from the "column" JSON and the pages are rebuilt.
     * Any other itemspos moves the pager: "2" selects page 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            sharedPreferences=SPUtils.get(context);
            String loginUser = sharedPreferences.getString("loginUser", "");
            if (StringUtils.isNotBlank(loginUser) ) {
                if (resultCode == 10) {
                    String itemspos = data.getStringExtra("itemspos");
                    if (itemspos.equals("-1")){
                        String datas = data.getStringExtra("data");
                        String column = data.getStringExtra("column");
                        // "column" must be JSON that parses to a Userinfo; a missing extra leads
                        // to an exception on getColumns().
                        columnsStr = JSON.parseObject(column, Userinfo.class).getColumns();
                        getDate(datas, column);
                    }else {

                        mViewPager.setCurrentItem(Integer.parseInt(itemspos)+1);
                    }
                }
            }
        }
        // Checked for any request code, so a result code of 12 from any screen reloads the
        // channels; data must be non-null here.
        if(resultCode ==12) {
            initNewList(data.getStringExtra("citycode"));
        }
    }


    /**
     * Returns true without adding items, so the options menu is empty.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;

    }

    /**
     * Both search images open SearchNewsActivity with the same event, while the search bar in
     * onCreate opens SearchNewsFragmentActivity_hot instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search: {
                //首页点击搜索按钮
                MC.umengEvent(TopNewsActivity.this, "news_search_clicked", "首页点击搜索按钮", "", "", "", "", "", "", "", "", "");
                Intent intent = new Intent(context, SearchNewsActivity.class);
                context.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            break;

            case R.id.iv_search:
                //首页点击搜索按钮
                MC.umengEvent(TopNewsActivity.this, "news_search_clicked", "首页点击搜索按钮", "", "", "", "", "", "", "", "", "");
                Intent intent = new Intent(context, SearchNewsActivity.class);
                context.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            default:
                break;
        }
    }

    /**
     * 跳转到栏目管理
     */
    public void jumpToChannel() {
        // Opens the channel manager with CHANNELREQUEST when a login is saved, otherwise the Login
        // screen with request code 7.
        sharedPreferences=SPUtils.get(context);
        String loginUser = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(loginUser)) {
            Intent dw = new Intent(getApplicationContext(), ColumnIntoActivity.class);
            startActivityForResult(dw, CHANNELREQUEST);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            Intent intent = new Intent(context, Login.class);
            startActivityForResult(intent, 7);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }


    /**
     * Stores the political key news reply in Welcome.YwZtBean; parse errors are swallowed, and
     * blank, "[]" and "{}" replies keep the previous value.
     */
    private void initYaowen() {

        RequestParams newsPar = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getKeyNewsToPolitical));

        HttpUtil.post(url, newsPar, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")&&!result.equals("{}")) {
                    try {
                        Welcome.YwZtBean = JSON.parseObject(result, YaowenZhuantiBean.class);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }
        });
    }

    /**
     * Reports a channel click, with userId only when getUser_2 found a saved login; the reply is
     * not used.
     */
    private void chanelClick(String cid) {
        RequestParams newsPar = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.addChannelClick));
        if(userinfo!=null){
            newsPar.put("userId", userinfo.getId());
        }

        newsPar.put("channelId", cid);
        HttpUtil.post(url, newsPar, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }
        });
    }

    /**
     * Parses the saved login into userinfo when one exists; otherwise userinfo stays as it was.
     */
    private void getUser_2() {
        sharedPreferences = SPUtils.get(TopNewsActivity.this);
        String loginUser = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(loginUser)) {
            userinfo = JSON.parseObject(loginUser, Userinfo.class);
        }
    }

    /**
     * Same flow as initYaowen, but fills Welcome.shouyeYaowenBean from the home key news endpoint.
     */
    private void initShouyeYaowen() {

        RequestParams newsPar = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getKeyNewsToHome));

        HttpUtil.post(url, newsPar, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);

                if (StringUtils.isNotBlank(result) && !result.equals("[]")&&!result.equals("{}")) {
                    try {
                        Welcome.shouyeYaowenBean = JSON.parseObject(result, ShouyeYaowenBean.class);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }
        });
    }

    /**
     * Bound by the ButterKnife.bind call in onCreate, together with the fields at the top of the
     * class.
     */
    @BindView(R.id.iv_qianjuan)
    ImageView ivQianjuan;
    /**
     * Shows ivQianjuan only when the reply is exactly "1"; any other body hides it, and a failed
     * request leaves it unchanged.
     */
    private void getYhq() {
        RequestParams newsPar = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getActivityType));

        HttpUtil.post(url, newsPar, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
                if (result.equals("1")){
                    ivQianjuan.setVisibility(View.VISIBLE);

                }else {
                    ivQianjuan.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }
        });
    }

    private void getSystemTime() {
        RequestParams newsPar = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getSystemTime));

        HttpUtil.post(url, newsPar, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }
        });
    }

    // 题头
    private void getpf() {
        // Sends os, app version, citycode when known, and blank imei, operator and brand fields.
        // posthead also receives the version. A reply that is not blank, not "[]" and does not
        // contain "success" is parsed as a Pfbean.
        String s = getString(R.string.update_pf);
        String url = MyTools.getRequestURL(s);
        RequestParams newsPar = HttpUtil.getRequestParams();
        newsPar.put("os", "android");
        newsPar.put("version", getVersion());
        if (code != null && StringUtils.isNotBlank(code)) {
            newsPar.put("citycode", code);
        }
        newsPar.put("imei", "");
        newsPar.put("operator", "");
        newsPar.put("brand", "");

        HttpUtil.posthead(url, newsPar, getVersion(), "", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
                if (!StringUtils.isBlank(result) && !result.equals("[]") && result.indexOf("success") == -1) {
                    Pfbean pfbean = JSON.parseObject(result, Pfbean.class);
                    SharedPreferences c = getSharedPreferences("pf", Context.MODE_PRIVATE);
                    String sp = c.getString("json", "");
                    // "no" just shows citys and logo_img; any other value first swaps in the
                    // alternate drawables and makes the tab indicator and selected text black.
                    if (pfbean.getUpdate().equals("no")) {
                        citys.setVisibility(View.VISIBLE);
                        logo_img.setVisibility(View.VISIBLE);
                    } else {
                        citys.setImageDrawable(getResources().getDrawable(R.drawable.btn_notify_readb));
                        logo_img.setImageDrawable(getResources().getDrawable(R.drawable.logob));
                        tabs.setIndicatorColorResource(R.color.black);
                        tabs.setSelectedTextColor(Color.BLACK);
                        citys.setVisibility(View.VISIBLE);
                        logo_img.setVisibility(View.VISIBLE);

                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

            }
        });
    }

    /**
     * Returns the installed versionName, or "1.0.0" when the package lookup throws.
     */
    private String getVersion() {
        PackageManager packageManager = this.getPackageManager();
        String version = "1.0.0";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
        }
        return version;
    }

}
