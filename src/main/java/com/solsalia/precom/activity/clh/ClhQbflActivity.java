/*
 * Shows a screen of category tiles above a paged list of accounts fetched from the server, and
 * each list row has a follow or unfollow button. Tapping a tile starts ClhQbflListActivity with
 * the tile's label and category code, while the search bar and the all-categories link start their
 * own screens. getTjList loads the list into clhBeanlist, which the adapter reads directly, and
 * num tracks the last page asked for. onResume, pull-down and a login result each reset both to
 * page 1. Login state comes from getLoginCustomer, and any action that needs a user opens Login1
 * for a result when none is stored.
 */
package com.solsalia.precom.activity.clh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.activity.Login1;
import com.solsalia.precom.activity.clh.bean.ClhBean;
import com.solsalia.precom.activity.clh.bean.ClhListBean;
import com.solsalia.precom.activity.clh.bean.ClhResult;
import com.solsalia.precom.activity.wb.ScrollViewListView;
import com.solsalia.precom.activity.wb.tools.GlideCircleTransform;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;

public class ClhQbflActivity extends BaseActivity {

    /**
     * Only the back button is given this listener, and any other view id passed to it is ignored.
     */
    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_blck:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    private RelativeLayout btnBack;
    /**
     * The list sits inside the pull-to-refresh scroll view, and initView handles row taps by
     * indexing clhBeanlist with the row position.
     */
    ScrollViewListView elv;
    ClhListAdapter clhListAdapter;
    /**
     * Holds the rows currently shown. A reload replaces this reference with a new list instead of
     * clearing it, so a response still pending for the old list fills that old list and not this
     * one.
     */
    List<ClhBean> clhBeanlist = new ArrayList<>();
    private PullToRefreshScrollView sv_prs;
    /**
     * Holds the last page number requested, starting at 1. Pull-up increments it before asking for
     * a page, and pull-down, onResume and a login result set it back to 1.
     */
    int num = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clh_qbfl);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //设置状态栏的图标为黑色
        // Binding has to happen before the SetImg calls below, because they use the
        // ButterKnife-bound tile images. The list and refresh views are looked up separately in
        // initView.
        ButterKnife.bind(this);
        initView();
        // Each category tile image is passed to SetImg in turn. The list itself is not loaded here
        // but in onResume, which follows onCreate on first start.
        SetImg.setImage(ivMeishi);
        SetImg.setImage(ivYuer);
        SetImg.setImage(ivShenghuo);
        SetImg.setImage(ivYingshi);
        SetImg.setImage(ivYinyue);
        SetImg.setImage(ivDongman);
        SetImg.setImage(ivGaoxiao);
        SetImg.setImage(ivJiaoyu);
        SetImg.setImage(ivChongwu);
        SetImg.setImage(ivYouxi);
        SetImg.setImage(ivJiaju);
        SetImg.setImage(ivWenxue);
        SetImg.setImage(ivYishu);
        SetImg.setImage(ivSheying);
        SetImg.setImage(ivYangsheng);
        SetImg.setImage(ivSannong);
        SetImg.setImage(ivZhichang);
        SetImg.setImage(ivBaike);
        SetImg.setImage(ivZonghe);
        SetImg.setImage(ivXw);
        SetImg.setImage(ivYule);
        SetImg.setImage(ivTy);
        SetImg.setImage(ivCaijing);
        SetImg.setImage(ivJunshi);
        SetImg.setImage(ivRw);
        SetImg.setImage(ivKexue);
        SetImg.setImage(ivKeji);
        SetImg.setImage(ivShehui);
        SetImg.setImage(ivQiche);
        SetImg.setImage(ivFangchan);
        SetImg.setImage(ivLvyou);
        SetImg.setImage(ivQinggan);
        SetImg.setImage(ivShishang);
        SetImg.setImage(ivXingzuo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on the result code, not the request code, so any screen that returns
        // result 7 with a non-null Intent triggers the reload. The row tap and both follow buttons
        // start the login screen with request code 7.
        switch (resultCode){
            case 7:
                if (data != null) {
                    // Resets to page 1 with a fresh list, as onResume does, so rows fetched before
                    // login are dropped and the new request carries the logged-in user's id.
                    num = 1;
                    clhBeanlist = new ArrayList<>();
                    getTjList(1+"");
                    com.solsalia.precom.util.T.showShort(ClhQbflActivity.this,"  欢迎您登录彩练客户端");

                }
                break;
            default:
                break;
        }
    }

    /**
     * Wires the views that ButterKnife does not bind: the back button, the list adapter and the
     * refresh listener that drives paging.
     */
    private void initView() {
        btnBack = (RelativeLayout)findViewById(R.id.top_blck);
        elv = (ScrollViewListView)findViewById(R.id.elv);
        clhListAdapter = new ClhListAdapter();
        elv.setAdapter(clhListAdapter);
        sv_prs = (PullToRefreshScrollView) findViewById(R.id.sv_prs);
        // BOTH turns on pull-down for a reload and pull-up for the next page.
        sv_prs.setMode(PullToRefreshBase.Mode.BOTH);
        btnBack.setOnClickListener(viewClick);
        sv_prs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // For example, after pages 1 to 3 were loaded, num goes back to 1 and the new
                // empty list receives only page 1.
                num = 1;
                clhBeanlist = new ArrayList<>();
                getTjList(1+"");
                // FinishRefresh is started right after the request is queued and does not wait for
                // the response, because the request runs asynchronously.
                new FinishRefresh(sv_prs).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // For example, with num at 1 after a fresh load, the first pull-up asks for page 2
                // and appends it to the current list, and the next one asks for page 3.
                num = num+1;
                getTjList(num+"");
                new FinishRefresh(sv_prs).execute();
            }
        });
        elv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap while logged out opens the login screen for a result instead of the detail
                // page, and coming back with result 7 reloads the list.
                if (getLoginCustomer(ClhQbflActivity.this)==null){
                    Intent intent=new Intent(ClhQbflActivity.this, Login1.class);
                    startActivityForResult(intent, 7);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else {
                    Intent intent =new Intent(ClhQbflActivity.this, ClhDetailActivity.class);
                    // The id is put as a String extra under the key id, built by concatenating the
                    // row's id with an empty string.
                    intent.putExtra("id",clhBeanlist.get(position).getId()+"");
                    // Reports the tap through MC.umengEvent with the row's id and name as strings
                    // before the detail screen starts.
                    MC.umengEvent(ClhQbflActivity.this, "clh_list_click", "点击彩练号进入作者", clhBeanlist.get(position).getId()+"", clhBeanlist.get(position).getName()+"", "", "", "", "", "0", "");
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Runs on first start and every time the screen returns to the front, so the list is refetched
     * from page 1 each time. This is where the initial load happens.
     */
    @Override
    public void onResume() {
        super.onResume();
        num = 1;
        clhBeanlist = new ArrayList<>();
        getTjList(1+"");
        new FinishRefresh(sv_prs).execute();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Every tile opens the same list screen and differs only in two extras: flString is the title
     * text and fl is the category code as a String. The all-categories link sends code 0 with its
     * own label. Only the search bar opens ClhSearchActivity.
     */
    @OnClick({R.id.rl_sousuo,R.id.tv_clgd,R.id.ll_yule, R.id.ll_yinyue, R.id.ll_yishu, R.id.ll_zhichang, R.id.ll_xw, R.id.ll_ty, R.id.ll_sheying, R.id.ll_sannong, R.id.ll_yuer, R.id.ll_meishi, R.id.ll_shenghuo, R.id.ll_yingshi, R.id.ll_dongman, R.id.ll_gaoxiao, R.id.ll_jiaoyu, R.id.ll_chongwu, R.id.ll_youxi, R.id.ll_jiaju, R.id.ll_wenxue, R.id.ll_yangsheng, R.id.ll_baike, R.id.ll_zonghe, R.id.ll_caijing, R.id.ll_junshi, R.id.ll_rw, R.id.ll_kexue, R.id.ll_keji, R.id.ll_shehui, R.id.ll_qiche, R.id.ll_fangchan, R.id.ll_lvyou, R.id.ll_qinggan, R.id.ll_shishang, R.id.ll_xingzuo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_sousuo:
                startActivity(new Intent(ClhQbflActivity.this, ClhSearchActivity.class));//跳搜索页面
                break;
            case R.id.tv_clgd:
                // intentxw is a field that every case reuses. Each case builds a new Intent before
                // starting it, so no extras carry over between taps.
                intentxw = new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","全部分类");
                intentxw.putExtra("fl", "0");
                startActivity(intentxw);
                break;
            case R.id.ll_yule:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","娱乐");
                intentxw.putExtra("fl","2");
                startActivity(intentxw);
                break;
            case R.id.ll_yinyue:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","音乐");
                intentxw.putExtra("fl","20");
                startActivity(intentxw);
                break;
            case R.id.ll_yishu:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","艺术");
                intentxw.putExtra("fl","28");
                startActivity(intentxw);
                break;
            case R.id.ll_zhichang:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","职场");
                intentxw.putExtra("fl","32");
                startActivity(intentxw);
                break;
            case R.id.ll_xw:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","新闻");
                intentxw.putExtra("fl","1");
                startActivity(intentxw);
                break;
            case R.id.ll_ty:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","体育");
                intentxw.putExtra("fl","3");
                startActivity(intentxw);
                break;
            case R.id.ll_sheying:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","摄影");
                intentxw.putExtra("fl","29");
                startActivity(intentxw);
                break;
            case R.id.ll_sannong:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","三农");
                intentxw.putExtra("fl","31");
                startActivity(intentxw);
                break;
            case R.id.ll_yuer:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","育儿");
                intentxw.putExtra("fl","17");
                startActivity(intentxw);
                break;
            case R.id.ll_meishi:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","美食");
                intentxw.putExtra("fl","16");
                startActivity(intentxw);
                break;
            case R.id.ll_shenghuo:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","生活");
                intentxw.putExtra("fl","18");
                startActivity(intentxw);
                break;
            case R.id.ll_yingshi:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","影视");
                intentxw.putExtra("fl","19");
                startActivity(intentxw);
                break;
            case R.id.ll_dongman:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","动漫");
                intentxw.putExtra("fl","21");
                startActivity(intentxw);
                break;
            case R.id.ll_gaoxiao:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","搞笑");
                intentxw.putExtra("fl","22");
                startActivity(intentxw);
                break;
            case R.id.ll_jiaoyu:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","教育");
                intentxw.putExtra("fl","23");
                startActivity(intentxw);
                break;
            case R.id.ll_chongwu:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","宠物");
                intentxw.putExtra("fl","24");
                startActivity(intentxw);
                break;
            case R.id.ll_youxi:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","游戏");
                intentxw.putExtra("fl","25");
                startActivity(intentxw);
                break;
            case R.id.ll_jiaju:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","家居");
                intentxw.putExtra("fl","26");
                startActivity(intentxw);
                break;
            case R.id.ll_wenxue:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","文学");
                intentxw.putExtra("fl","27");
                startActivity(intentxw);
                break;
            case R.id.ll_yangsheng:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","养生");
                intentxw.putExtra("fl","30");
                startActivity(intentxw);
                break;
            case R.id.ll_baike:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","百科");
                intentxw.putExtra("fl","33");
                startActivity(intentxw);
                break;
            case R.id.ll_zonghe:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","综合");
                intentxw.putExtra("fl","34");
                startActivity(intentxw);
                break;
            case R.id.ll_caijing:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","财经");
                intentxw.putExtra("fl","4");
                startActivity(intentxw);
                break;
            case R.id.ll_junshi:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","军事");
                intentxw.putExtra("fl","5");
                startActivity(intentxw);
                break;
            case R.id.ll_rw:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","人文");
                intentxw.putExtra("fl","6");
                startActivity(intentxw);
                break;
            case R.id.ll_kexue:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","科学");
                intentxw.putExtra("fl","7");
                startActivity(intentxw);
                break;
            case R.id.ll_keji:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","科技");
                intentxw.putExtra("fl","8");
                startActivity(intentxw);
                break;
            case R.id.ll_shehui:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","社会");
                intentxw.putExtra("fl","9");
                startActivity(intentxw);
                break;
            case R.id.ll_qiche:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","汽车");
                intentxw.putExtra("fl","10");
                startActivity(intentxw);
                break;
            case R.id.ll_fangchan:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","房产");
                intentxw.putExtra("fl","11");
                startActivity(intentxw);
                break;
            case R.id.ll_lvyou:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","旅游");
                intentxw.putExtra("fl","12");
                startActivity(intentxw);
                break;
            case R.id.ll_qinggan:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","情感");
                intentxw.putExtra("fl","13");
                startActivity(intentxw);
                break;
            case R.id.ll_shishang:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","时尚");
                intentxw.putExtra("fl","14");
                startActivity(intentxw);
                break;
            case R.id.ll_xingzuo:
                intentxw =new Intent(ClhQbflActivity.this, ClhQbflListActivity.class);
                intentxw.putExtra("flString","星座");
                intentxw.putExtra("fl","15");
                startActivity(intentxw);
                break;
        }
    }

    /**
     * Holds the last Intent built in onViewClicked, and onViewClicked is the only code that reads
     * it.
     */
    Intent intentxw;
    /**
     * Posts one page request and appends the parsed rows to whichever list was current at call
     * time. Callers decide whether that list is a new one (a reload) or the existing one (the next
     * page).
     */
    private void getTjList(final  String pagenow) {
        // Captured here so that if clhBeanlist is swapped for a new list before the response
        // arrives, the late rows go into the replaced list, which the adapter no longer reads.
        final List<ClhBean> targetList = clhBeanlist;
        String url= MyTools.getRequestURL(this.getString(R.string.clh_getUserByField));
        Userinfo khUserinfo =  getLoginCustomer(ClhQbflActivity.this);
        // The parameters ride in the query string even though the call is a POST. With no user
        // logged in, userid is empty, and field is always sent with no value. For example, page 2
        // for user 15 gives pagenow=2&userid=15&field=.
        String params ="pagenow="+ pagenow+"&userid="+(khUserinfo!=null? khUserinfo.getId()+"":"")+"&field=";
        // Only the base URL and a trailing ? are logged, not the parameters.
        Log.e("url", "url" + url + "?" );
        OkHttpUtils
                .post()
                .url(url+"?"+params)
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
                        String arg = new String(response);
                        // The body is parsed as a ClhListBean, and its data list is what gets
                        // appended below.
                        ClhListBean clhListBean = JSON.parseObject(arg, ClhListBean.class);
                        // Rows are appended, never replaced, to the list that was current when the
                        // request was made, so a caller wanting page 1 alone must first swap
                        // clhBeanlist for a new empty list, as onResume, pull-down and the login
                        // result all do.
                        targetList.addAll(clhListBean.getDatas());
                        //更新适配器
                        clhListAdapter.chageData();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // On failure only a toast is shown, and the list and num are left as they
                        // are.
                        ToastTools.showShort(ClhQbflActivity.this, "服务器通信失败,请稍候再试");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();

                    }
                });
    }

    /**
     * Reads the outer clhBeanlist field on every call instead of keeping its own copy, so swapping
     * the field changes what the list shows at the next redraw.
     */
    class ClhListAdapter extends BaseAdapter {
        /**
         * The activity calls this as its only redraw entry point, after rows are added or a follow
         * state changes.
         */
        public void chageData() {
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return clhBeanlist.size();
        }

        /**
         * Rows are looked up through clhBeanlist by position everywhere in this activity, so
         * getItem and getItemId are not used for that.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated, and its child views cached in the tag, only when no
            // recycled view is passed in. Otherwise the cached holder is reused.
            ClhQbflActivity.ViewHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.clh_gd_adapter, null);
                holder = new ClhQbflActivity.ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_qianming = (TextView) convertView.findViewById(R.id.tv_qianming);
                holder.iv_isgz = (ImageView) convertView.findViewById(R.id.iv_isgz);
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);

                convertView.setTag(holder);
            } else {
                holder = (ClhQbflActivity.ViewHolder) convertView.getTag();
            }
            MyTools.getRequestURL(clhBeanlist.get(position).getHeadimg());
            // A head image path that contains http anywhere is loaded as given. Any other value is
            // first passed through MyTools.getRequestURL. Both are cropped to a circle and fall
            // back to img_clh_photo on error.
            if (clhBeanlist.get(position).getHeadimg().indexOf("http") != -1) {
                Glide.with(ClhQbflActivity.this).load(clhBeanlist.get(position).getHeadimg()).transform(new GlideCircleTransform(ClhQbflActivity.this))
                        .error(R.drawable.img_clh_photo).into(holder.iv_photo);
            } else{
                Glide.with(ClhQbflActivity.this).load(MyTools.getRequestURL(clhBeanlist.get(position).getHeadimg())).transform(new GlideCircleTransform(ClhQbflActivity.this))
                        .error(R.drawable.img_clh_photo).into(holder.iv_photo);
            }

            holder.tv_name.setText(clhBeanlist.get(position).getName());
            holder.tv_qianming.setText(clhBeanlist.get(position).getSignature());
            // An isSub of 0 means not followed and shows the plain follow button, and any other
            // value shows the selected one. This expects isSub to be non-null.
            if (clhBeanlist.get(position).getIsSub().equals("0")){
                holder.iv_isgz.setImageDrawable(getResources().getDrawable(R.drawable.btn_clh_gz));
            }else{
                holder.iv_isgz.setImageDrawable(getResources().getDrawable(R.drawable.btn_clh_gz_selected));
            }
            // A new listener is set on every bind, so a recycled row always acts on its current
            // position. When isSub is 0, the row's selfmediaid is sent to follow. Otherwise the
            // isSub value itself is sent as the id to cancel, because a successful follow stores
            // the server's result there.
            holder.iv_isgz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clhBeanlist.get(position).getIsSub().equals("0")){
                        getguanzhu(clhBeanlist.get(position).getSelfmediaid()+"",position);
                    }else{
                        getquguan(clhBeanlist.get(position).getIsSub(),position);
                    }
                }
            });
            SetImg.setImage(holder.iv_isgz);
            SetImg.setImage(holder.iv_photo);
            return convertView;
        }
    }

    /**
     * Caches the four child views of one inflated row, so getView does not search for them on each
     * bind.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_qianming;
        ImageView iv_isgz;
        ImageView iv_photo;

    }

    /**
     * ButterKnife fields for the category tiles. Each iv_ image is passed to SetImg in onCreate,
     * and the ll_ ids are the ones listed in onViewClicked.
     */
    @BindView(R.id.iv_zonghe)
    ImageView ivZonghe;
    @BindView(R.id.iv_xw)
    ImageView ivXw;
    @BindView(R.id.ll_xw)
    LinearLayout llXw;
    @BindView(R.id.iv_yule)
    ImageView ivYule;
    @BindView(R.id.ll_yule)
    LinearLayout llYule;
    @BindView(R.id.iv_ty)
    ImageView ivTy;
    @BindView(R.id.ll_ty)
    LinearLayout llTy;
    @BindView(R.id.iv_caijing)
    ImageView ivCaijing;
    @BindView(R.id.ll_caijing)
    LinearLayout llCaijing;
    @BindView(R.id.iv_junshi)
    ImageView ivJunshi;
    @BindView(R.id.ll_junshi)
    LinearLayout llJunshi;
    @BindView(R.id.iv_rw)
    ImageView ivRw;
    @BindView(R.id.ll_rw)
    LinearLayout llRw;
    @BindView(R.id.iv_kexue)
    ImageView ivKexue;
    @BindView(R.id.ll_kexue)
    LinearLayout llKexue;
    @BindView(R.id.iv_keji)
    ImageView ivKeji;
    @BindView(R.id.ll_keji)
    LinearLayout llKeji;
    @BindView(R.id.iv_shehui)
    ImageView ivShehui;
    @BindView(R.id.ll_shehui)
    LinearLayout llShehui;
    @BindView(R.id.iv_qiche)
    ImageView ivQiche;
    @BindView(R.id.ll_qiche)
    LinearLayout llQiche;
    @BindView(R.id.iv_fangchan)
    ImageView ivFangchan;
    @BindView(R.id.ll_fangchan)
    LinearLayout llFangchan;
    @BindView(R.id.iv_lvyou)
    ImageView ivLvyou;
    @BindView(R.id.ll_lvyou)
    LinearLayout llLvyou;
    @BindView(R.id.iv_qinggan)
    ImageView ivQinggan;
    @BindView(R.id.ll_qinggan)
    LinearLayout llQinggan;
    @BindView(R.id.iv_shishang)
    ImageView ivShishang;
    @BindView(R.id.ll_shishang)
    LinearLayout llShishang;
    @BindView(R.id.iv_xingzuo)
    ImageView ivXingzuo;
    @BindView(R.id.ll_xingzuo)
    LinearLayout llXingzuo;
    @BindView(R.id.iv_yuer)
    ImageView ivYuer;
    @BindView(R.id.ll_yuer)
    LinearLayout llYuer;
    @BindView(R.id.iv_meishi)
    ImageView ivMeishi;
    @BindView(R.id.ll_meishi)
    LinearLayout llMeishi;
    @BindView(R.id.iv_shenghuo)
    ImageView ivShenghuo;
    @BindView(R.id.ll_shenghuo)
    LinearLayout llShenghuo;
    @BindView(R.id.iv_yingshi)
    ImageView ivYingshi;
    @BindView(R.id.ll_yingshi)
    LinearLayout llYingshi;
    @BindView(R.id.iv_dongman)
    ImageView ivDongman;
    @BindView(R.id.ll_dongman)
    LinearLayout llDongman;
    @BindView(R.id.iv_gaoxiao)
    ImageView ivGaoxiao;
    @BindView(R.id.ll_gaoxiao)
    LinearLayout llGaoxiao;
    @BindView(R.id.iv_jiaoyu)
    ImageView ivJiaoyu;
    @BindView(R.id.ll_jiaoyu)
    LinearLayout llJiaoyu;
    @BindView(R.id.iv_chongwu)
    ImageView ivChongwu;
    @BindView(R.id.ll_chongwu)
    LinearLayout llChongwu;
    @BindView(R.id.iv_youxi)
    ImageView ivYouxi;
    @BindView(R.id.ll_youxi)
    LinearLayout llYouxi;
    @BindView(R.id.iv_jiaju)
    ImageView ivJiaju;
    @BindView(R.id.ll_jiaju)
    LinearLayout llJiaju;
    @BindView(R.id.iv_wenxue)
    ImageView ivWenxue;
    @BindView(R.id.ll_wenxue)
    LinearLayout llWenxue;
    @BindView(R.id.iv_yangsheng)
    ImageView ivYangsheng;
    @BindView(R.id.ll_yangsheng)
    LinearLayout llYangsheng;
    @BindView(R.id.iv_baike)
    ImageView ivBaike;
    @BindView(R.id.ll_baike)
    LinearLayout llBaike;
    @BindView(R.id.ll_zonghe)
    LinearLayout llZonghe;
    @BindView(R.id.iv_yishu)
    ImageView ivYishu;
    @BindView(R.id.ll_yishu)
    LinearLayout llYishu;
    @BindView(R.id.iv_zhichang)
    ImageView ivZhichang;
    @BindView(R.id.ll_zhichang)
    LinearLayout llZhichang;
    @BindView(R.id.iv_sannong)
    ImageView ivSannong;
    @BindView(R.id.ll_sannong)
    LinearLayout llSannong;
    @BindView(R.id.iv_sheying)
    ImageView ivSheying;
    @BindView(R.id.ll_sheying)
    LinearLayout llSheying;
    @BindView(R.id.iv_yinyue)
    ImageView ivYinyue;
    @BindView(R.id.ll_yinyue)
    LinearLayout llYinyue;
    /**
     * These are the search bar and the all-categories link, and onViewClicked also handles their
     * taps.
     */
    @BindView(R.id.rl_sousuo)
    RelativeLayout rlSousuo;
    @BindView(R.id.tv_clgd)
    TextView tvClgd;
    /**
     * Follows the given account for the logged-in user. On a non-empty result it stores that
     * result as the row's isSub, which turns the button selected and is later sent as the id for
     * unfollowing. With no stored user it opens the login screen for result code 7 and sends no
     * request.
     */
    private void getguanzhu(String selfmediaid, final int position) {
        String url = MyTools.getRequestURL(this.getString(R.string.clh_addSubscription));
        Userinfo khUserinfo = getLoginCustomer(this);
        if (khUserinfo == null) {
            Intent intent=new Intent(ClhQbflActivity.this, Login1.class);
            startActivityForResult(intent, 7);
            // This is the same slide transition used when a row tap needs a login.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);//打开页面动画
        }
        else {
            // For example, selfmediaid 42 for user 15 gives selfmediaid=42&userid=15 after the ?.
            String params = "selfmediaid=" + selfmediaid + "&userid=" + khUserinfo.getId();
            Log.e("url", "url" + url + "?" + params);
            OkHttpUtils
                    .post()
                    .url(url + "?" + params)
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
                            String result = new String(response);
                            // An empty body ends the callback before parsing, and only a non-empty
                            // result string counts as success.
                            if (result.equals("")) {
                                return;
                            }
                            ClhResult clhResult = JSON.parseObject(result, ClhResult.class);
                            if (!clhResult.getResult().equals("")) {

                                // position was captured when the button was bound, so the update
                                // goes to whatever row sits at that index of clhBeanlist when the
                                // response arrives.
                                clhBeanlist.get(position).setIsSub(clhResult.getResult());
                                clhListAdapter.chageData();
                                ToastTools.showShort(ClhQbflActivity.this, "关注成功");
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            // A failure only shows a toast, and the row keeps its current isSub.
                            ToastTools.showShort(ClhQbflActivity.this, "服务器通信失败,请稍候再试");
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }
                    });
        }
    }

    /**
     * Cancels a follow, sending as id the row's isSub value, which holds what getguanzhu stored.
     * Only a result of exactly 0 counts as success, after which isSub is reset to 0 and the button
     * shows as not followed. With no stored user it opens the login screen instead.
     */
    private void getquguan(String id, final int position) {
        String url = MyTools.getRequestURL(this.getString(R.string.clh_cancelSubscription));
        Userinfo khUserinfo = getLoginCustomer(this);
        if(khUserinfo==null){
            Intent intent=new Intent(ClhQbflActivity.this, Login1.class);
            startActivityForResult(intent, 7);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);//进入动画
        }
        else {

            String params = "id=" + id + "&userid=" + khUserinfo.getId();
            Log.e("url", "url" + url + "?" + params);
            OkHttpUtils
                    .post()
                    .url(url + "?" + params)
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
                            String arg = new String(response);
                            ClhResult clhResult = JSON.parseObject(arg, ClhResult.class);
                            // Any other result leaves the row unchanged and shows no message.
                            if (clhResult.getResult().equals("0")) {
                                clhBeanlist.get(position).setIsSub("0");
                                clhListAdapter.chageData();
                                ToastTools.showShort(ClhQbflActivity.this, "取消关注");
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            ToastTools.showShort(ClhQbflActivity.this, "服务器通信失败,请稍候再试");
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }
                    });
        }
    }

    /**
     * Reads the logged-in user as a JSON string stored under loginUser through SPUtils and parses
     * it into a Userinfo. A missing, empty or whitespace-only value returns null, which every
     * caller here treats as logged out. It parses on each call, so the activity keeps no cached
     * user.
     */
    public static Userinfo getLoginCustomer(Context context){
        String userJsonString = SPUtils.get(context).getString("loginUser", "");
        if (StringUtils.isNotBlank(userJsonString)) {
            Userinfo uf = JSON.parseObject(userJsonString, Userinfo.class);
            return uf;
        }
        return null;
    }

}
