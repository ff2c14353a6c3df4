/*
 * Shows a paged, pull-to-refresh list of activities for the user's city, with a banner carousel as
 * the list header, and opens detail, search, voucher, raffle or web screens on taps. onCreate
 * fixes the order of calls. initView finds the list and builds the loading dialog, getUser_2 reads
 * the stored city code, and addView puts the banner into the list; only then do the requests
 * start, because their callbacks use mXBanner and the list views. getDate loads page 1 into a new
 * adapter and queryPage appends later pages to the same list, so both share page, totalPage, list
 * and listpage. Banner taps index huodongLunboList, which getLunbo fills.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.choujiang.ChoujiangMainActivity;
import com.solsalia.precom.activity.choujiang.bean.ChoujianXinxi;
import com.solsalia.precom.activity.ouyalingjuan.QiangjuanActivity1;
import com.solsalia.precom.adapter.AutoPlayingViewPager_huodong;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.adapter.StretchAdapter;
import com.solsalia.precom.bean.HuodongLunbo;
import com.solsalia.precom.entity.StretchEntity;
import com.solsalia.precom.entity.StretchOneEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.PhoneTools;
import com.solsalia.precom.tools.StatusBarUtil;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.UIUtil;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.entity.BaseBannerInfo;
import com.stx.xhb.xbanner.entity.LocalImageInfo;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class StretchActivity extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout btnBack;
    private PullToRefreshListView StretchList;
    private StretchAdapter adapter;
    private TextView title;
    private ListView lv;
    private TextView noDate;
    private RelativeLayout ll_nodate;
    private RelativeLayout subStretch_lltList;
    private RelativeLayout subStretch_lltList1;
    /**
     * Last page returned by queryPage. A pull-down refresh sets it to null, and the next pull-up
     * then requests a page without checking its size.
     */
    private List<StretchEntity> listpage;
    /**
     * Current page number. getDate and getLunbo reset it to 1, and queryPage raises it before its
     * request and lowers it again if that request fails.
     */
    private int page;
    /**
     * Holds the pageSize field of the latest list response; pull-up compares it with the size of
     * listpage.
     */
    private int totalPage;
    /**
     * City code from preferences, sent as citycode only when not blank and re-read in onResume.
     */
    private String code;
    private Context context;
    private SharedPreferences sharedPreferences;
    private Dialog progressDialog = null;
    private ImageView iv_search;
    private View topView;
    private AutoPlayingViewPager_huodong topLayout;

    LinearLayout llZtl;
    XBanner mXBanner;
    List<LocalImageInfo> data;
    /**
     * Banner records from getLunbo; the position passed to a banner click is used as an index into
     * this list.
     */
    List<HuodongLunbo> huodongLunboList=new ArrayList<>();
    /**
     * Image entries given to the banner, one appended per record parsed in getLunbo.
     */
    List<EntryBean> entryBeanList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stretch);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusColor(this, Color.parseColor("#ffffff"));
        // context must be set before initView, which builds the progress dialog with it.
        context =this;
        initView();
        getUser_2();
        getDate();
        addView();
        gethuodonglunbo();
        getLunbo();
    }

    private void addView() {
        //创建一个涂层的view
        topView = LayoutInflater.from(this).inflate(R.layout.top_lunbo_huodong, null);
        mXBanner=(XBanner) topView.findViewById(R.id.xb_b1);
        // Each banner model is an EntryBean built in getLunbo; Glide loads its URL centre-cropped
        // into the page's ImageView.
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                EntryBean entryBean= (EntryBean) model;
                Glide.with(StretchActivity.this).load(entryBean.getXBannerUrl()).centerCrop().into((ImageView) view);
            }
        });
        //图片监听
        mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {

                // Type 1 opens the voucher screen with the link and two extra fields, type 2
                // checks login and then raffle data for key_id, and type 3 opens the link in a web
                // screen. Any other type does nothing. Because each value is concatenated with "",
                // a null value arrives as the text "null".
                if (huodongLunboList.get(position).getCarousel_type()==1){
                    Intent intent = new Intent(StretchActivity.this, QiangjuanActivity1.class);
                    intent.putExtra("path1", "" +huodongLunboList.get(position).getLink_href());
                    intent.putExtra("bg", "" +huodongLunboList.get(position).getFields1());
                    intent.putExtra("username", "" +huodongLunboList.get(position).getFields2());
                    startActivity(intent);
                }else if (huodongLunboList.get(position).getCarousel_type()==2){
                    getCheckUser(huodongLunboList.get(position).getKey_id());
                }else if (huodongLunboList.get(position).getCarousel_type()==3){
                    Intent intent = new Intent(StretchActivity.this, JumpTo1.class);
                    intent.putExtra("Title", "");
                    intent.putExtra("Url", "" + huodongLunboList.get(position).getLink_href());
                    intent.putExtra("PicUrl", "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }

            }
        });
        // The header takes the first row of the refreshable list, so ItemClick positions count it;
        // that is why items are looked up through the parent's adapter.
        lv.addHeaderView(topView);
    }

    private void gethuodonglunbo() {
        RequestParams params = HttpUtil.getRequestParams();
        String getAdMPath = MyTools.getRequestURL(getString(R.string.getActivityType));

        params.put("ac_type","1");
        HttpUtil.post(getAdMPath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                // The banner is shown only when the body is exactly "1" and hidden for any other
                // body. A failed request leaves its visibility unchanged.
                if (result.equals("1")){
                    mXBanner.setVisibility(View.VISIBLE);
                }else {
                    mXBanner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    private void initView() {

        title = (TextView) findViewById(R.id.tv_text);

        noDate = (TextView) findViewById(R.id.subStretch_tvNoData);
        ll_nodate = (RelativeLayout) findViewById(R.id.ll_nodate);
        iv_search=(ImageView)findViewById(R.id.iv_search_bar);
        iv_search.setOnClickListener(this);
        //显示参与活动列表
        StretchList = (PullToRefreshListView) findViewById(R.id.lv_stretch);
        lv=StretchList.getRefreshableView();
        // BOTH turns on the pull-down handler (reload page 1) and the pull-up handler (next page)
        // set in Refresh.
        StretchList.setMode(PullToRefreshBase.Mode.BOTH);

        //我参与的活动背景
        subStretch_lltList = (RelativeLayout) findViewById(R.id.subStretch_lltList);
        subStretch_lltList1 = (RelativeLayout) findViewById(R.id.subStretch_lltList1);

        //进度条
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");

        title.setText("活动");

        btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(this);


        // The empty view doubles as a retry button: tapping it hides the view and reloads page 1.
        ll_nodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_nodate.setVisibility(View.GONE);
                getDate();
            }
        });

        // Registers the pull-down and pull-up handlers once the list view exists.
        Refresh();

    }

    private void getUser_2() {
        sharedPreferences = SPUtils.get(context);
        // getString defaults to "", so code is never null here; a blank code makes requests omit
        // citycode.
        code = sharedPreferences.getString("code", "");
    }

    /**
     * Page-1 rows held by the adapter. queryPage appends into this same object, so it has to stay
     * the instance the adapter was built with.
     */
    private List<StretchEntity> list;

    // 先获取当前用户的所属城市,然后在获取正在进行中的活动
    private void getDate() {
        progressDialog.show();
        RequestParams params = HttpUtil.getRequestParams();
        // Every call restarts paging at page 1, so a pull-down drops the pages appended earlier.
        page = 1;
        String getAdMPath = MyTools.getRequestURL(getString(R.string.list));

        params.put("pagenow", page);
        if (code != null && StringUtils.isNotBlank(code)) {
            params.put("citycode", code);
        }

        HttpUtil.post(getAdMPath, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // A blank body or a literal "[]" counts as no data; otherwise the body is parsed
                // as a StretchOneEntity that carries the rows and the pageSize value.
                if (StringUtils.isNotBlank(result) && !(result.equals("[]"))) {
                    StretchOneEntity stretch = JSON.parseObject(result, StretchOneEntity.class);
                    list = stretch.getDatas();
                    totalPage = stretch.getPageSize();
                    if (list != null && list.size() > 0) {
                        progressDialog.dismiss();
                        StretchList.setVisibility(View.VISIBLE);
                        subStretch_lltList.setVisibility(View.GONE);
                        // A fresh adapter is built on each reload, which replaces the rows rather
                        // than adding to them.
                        adapter = new StretchAdapter(list, context);
                        StretchList.setAdapter(adapter);
                        StretchList.setOnItemClickListener(ItemClick);
                        adapter.notifyDataSetChanged();
                    } else {
                        noDate();
                    }
                } else {
                    noDate();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 如果请求失败
                noDate();
            }

        });
    }

    AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
            // Going through the parent's adapter maps the tapped position past the header rows to
            // the right entity.
            StretchEntity item = (StretchEntity) parent.getAdapter().getItem(position);
            // Logs a Umeng event carrying the entity's id and title.
            MC.umengEvent(StretchActivity.this, "activity_list_clicked", "活动列表点击", item.getId() + "", item.getTitle(), "", "", "", "", "", "");
            Intent itent = new Intent(context, StretchDetailsActivity.class);
            itent.putExtra("stretch", item);
            // The detail screen receives the whole entity, plus "-1" as id.
            itent.putExtra("id", "-1");
            startActivity(itent);
            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            // The same close, voiceNum reset and "com.jrcl.listupdate" broadcast also run when the
            // search screen is opened.
            MyApplication.close();
            Intent intent1 = new Intent("com.jrcl.listupdate");
            NewsTopAdapter.voiceNum = -1;
            sendBroadcast(intent1);
        }
    };

    //点击加载下一页
    private void queryPage() {
        RequestParams params = HttpUtil.getRequestParams();
        String getAdMPath = MyTools.getRequestURL(getString(R.string.list));
        // The page number goes up before the request. For example, after page 1 it asks for page
        // 2, and if that request fails it drops back to 1 so the next pull-up asks for 2 again.
        page = page + 1;
        params.put("pagenow", page);

        if (code != null && StringUtils.isNotBlank(code)) {
            params.put("citycode", code);
        }

        HttpUtil.post(getAdMPath, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !(result.equals("[]"))) {
                    StretchOneEntity stretchone = JSON.parseObject(result, StretchOneEntity.class);
                    listpage = stretchone.getDatas();
                    totalPage = stretchone.getPageSize();
                    if (listpage != null && listpage.size() > 0) {
                        StretchList.setVisibility(View.VISIBLE);
                        // Appends the new rows to the list the adapter already shows. This needs a
                        // prior successful getDate to have created list and adapter.
                        list.addAll(listpage);
                        StretchList.setOnItemClickListener(ItemClick);
                        adapter.notifyDataSetChanged();

                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 如果请求失败
                page = page - 1;
            }

        });
    }

    /**
     * Builds the banner image list. Relative image paths go to the server root; absolute
     * URLs (those containing "http") are kept as they are.
     */
    private void getLunbo() {
        progressDialog.show();
        RequestParams params = HttpUtil.getRequestParams();
        page = 1;
        String getAdMPath = MyTools.getRequestURL(getString(R.string.getActCarouselList));

        if (code != null && StringUtils.isNotBlank(code)) {
            params.put("citycode", code);
        }

        HttpUtil.post(getAdMPath, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !(result.equals("[]"))) {
                    // Replaces the banner records with the parsed array; banner taps read from
                    // this list.
                    huodongLunboList = JSON.parseArray(result, HuodongLunbo.class);
                    data=new ArrayList<>();
                    for (int i = 0; i < huodongLunboList.size(); i++) {
                        String url = huodongLunboList.get(i).getCarousel_img_twice();
                            // Any URL without "http" in it is resolved through
                            // MyTools.getRequestURL.
                            if (url.indexOf("http") == -1) {
                                url = MyTools.getRequestURL(url);
                            }
                        EntryBean ent1=new EntryBean();
                        ent1.setImageUrl(url);
                        ent1.setTitle("");
                        entryBeanList.add(ent1);
                    }

                    mXBanner.setBannerData(entryBeanList);
                    mXBanner.setAutoPlayAble(data.size() > 1);
                    mXBanner.setIsClipChildrenMode(true);
                    mXBanner.setPageTransformer(Transformer.Scale);
                }

            }
                @Override
                public void onFailure ( int statusCode, Header[] headers, byte[] responseBody, Throwable error){
                }

            });
    }


    private void Refresh() {
        //下拉刷新 底部加载
        StretchList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                listpage = null;
                getDate();
                // FinishRefresh is started right after the request is sent, not from its callback.
                new FinishRefresh(StretchList).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (listpage == null) {
                    queryPage();
                    new FinishRefresh(StretchList).execute();
                } else {
                    // A page is requested only while the last page had at least totalPage rows.
                    // With totalPage 10, a last page of 10 rows asks for more, and one of 7 rows
                    // shows the last-page toast.
                    if (listpage.size() >= totalPage) {
                        queryPage();
                        new FinishRefresh(StretchList).execute();
                    } else {
                        UIUtil.toastShow(context, context.getString(R.string.refresh_listview_footer_last_page));
                        new FinishRefresh(StretchList).execute();
                    }
                }
            }
        });
    }


    /**
     * Closes the loading dialog and swaps the list for the tappable empty view.
     */
    private void noDate() {
        progressDialog.dismiss();
        StretchList.setVisibility(View.GONE);
        ll_nodate.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // Only the first key-down event of a back press finishes the screen; repeats from
                // a held key are ignored.
                if (event.getRepeatCount() == 0) {
                    finish();

                }
                break;

        }
        return false;
    }

    private long mExitTime;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_blck:
                finish();
                break;
            case R.id.iv_search_bar:
                Intent intent = new Intent(context, SearchStretchActivity.class);
                context.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                MyApplication.close();
                Intent intent1 = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum = -1;
                sendBroadcast(intent1);
                break;

        }

    }

    private void startMain(){
        Intent i = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings a running MainActivity instance forward instead of stacking a
        // new one.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a city code changed on another screen. It affects only the next request, not
        // the rows already shown.
        code = sharedPreferences.getString("code", "");
        // Paired with MobclickAgent.onPause so Umeng can time the session of this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    /**
     * Fetches the user's raffle list and opens the raffle screen only when an entry's id equals
     * act_id. act_id is not sent and is only used to filter the response.
     */
    private void getRaffleList(String uid,String deviceId,int act_id) {
        RequestParams params = HttpUtil.getRequestParams();
        String getAdMPath = MyTools.getRequestURL(getString(R.string.getRaffleList));
        params.put("userId", uid);
        params.put("deviceId", deviceId);
        HttpUtil.post(getAdMPath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // Bodies of six characters or fewer are treated as empty, along with blank bodies
                // and "[]".
                if (StringUtils.isNotBlank(result) && !(result.equals("[]")) && result.length()>6) {
                    // The results are handed to ChoujiangMainActivity through its static fields,
                    // not through the Intent.
                    ChoujiangMainActivity.list1 =JSON.parseArray(result,ChoujianXinxi.class);
                    if (ChoujiangMainActivity.list1!=null && ChoujiangMainActivity.list1.size()>0){
                        ChoujiangMainActivity.list=new ArrayList<>();
                        for (int i=0;i<ChoujiangMainActivity.list1.size();i++){
                            // Keeps only entries whose id equals act_id; with ids 3, 5, 5 and
                            // act_id 5, list ends up with two entries.
                            if (ChoujiangMainActivity.list1.get(i).getId()==act_id){
                                ChoujiangMainActivity.list.add(ChoujiangMainActivity.list1.get(i));
                            }
                        }
                        // The raffle screen starts only if at least one entry matched.
                        if (ChoujiangMainActivity.list!=null && ChoujiangMainActivity.list.size()>0){
                            Intent intent = new Intent(StretchActivity.this, ChoujiangMainActivity.class);
                            startActivity(intent);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    //获取当前用户信息
    private void getCheckUser( final int act_id) {
        sharedPreferences = SPUtils.get(context);
        String uc_info = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(uc_info)) {
            Userinfo userinfo = JSON.parseObject(uc_info, Userinfo.class);

            // The user id is turned into text and sent with the Android id as device id.
            getRaffleList(userinfo.getId()+"",getDeviceId_2(),act_id);

        } else {
            Intent intent = new Intent(context, Login.class);
            startActivityForResult(intent, 7);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
    /**
     * Returns the Android id from PhoneTools, or "" when that is null, so the request parameter is
     * never null.
     */
    public String getDeviceId_2() {
        String deviceId = PhoneTools.getAndroidId(this);
        if (deviceId != null){
            return deviceId;
        }else {
            return "";
        }
    }
    /**
     * Wraps one banner image URL in the shape XBanner expects; getLunbo always sets the title to
     * "".
     */
    class EntryBean implements BaseBannerInfo {
        private String imageUrl;
        private String title;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public String getXBannerUrl() {
            return imageUrl;
        }

        @Override
        public String getXBannerTitle() {
            return title;
        }
    }
}
