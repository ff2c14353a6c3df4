/*
 * Shows a paged list of shop goods loaded by POST requests, together with a vertically scrolling
 * ticker of recent exchanges. onResume starts both loads: getNewExc rebuilds the ticker lines, and
 * getListDate fetches page 1 and installs a fresh adapter over listOne. Pull-to-refresh repeats
 * the page 1 load. Load-more calls getListDatePage, which advances page and appends rows into
 * listOne in place. initTitleBar must find the views before initListView wires listeners to them,
 * and tapping a row opens ShopDetailActivity with that row's id.
 */
package com.solsalia.precom.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.ShopItemAdapter;
import com.solsalia.precom.entity.NewExcEntity;
import com.solsalia.precom.entity.ShopItemEntity;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.CustomLoadMoreView;
import com.paradoxie.autoscrolltextview.VerticalTextview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ShopListActivity extends Activity implements View.OnClickListener{

    private FamiliarRecyclerView mFamiliarRecyclerView;
    private ShopItemAdapter adapter;
    RelativeLayout top_blck;
    TextView tv_text;
    private int TitleBarColor = R.color.main;
    private Context context;
    /**
     * Last page number requested from the goods list; getListDate sets it to 1, and
     * getListDatePage increments it before sending and may step it back on failure.
     */
    private int page;
    private Dialog progressDialog = null;
    private List<NewExcEntity> NewList;
    private NewExcEntity entity;
    /**
     * Ticker lines handed to the VerticalTextview; cleared and refilled on each non-empty
     * getNewExc response.
     */
    ArrayList<String> list;
    private VerticalTextview text;
    /**
     * Rows shown by the adapter and indexed by item clicks; null until a page 1 response carries
     * rows, and replaced wholesale by each later one.
     */
    private List<ShopItemEntity.ShopListEntity> listOne;

    // bound in ShopListActivity_ViewBinding
    LinearLayout llWdjf;
    LinearLayout llZjf;
    LinearLayout llDhjl;
    /**
     * Rows of the most recent load-more response, appended onto listOne when non-empty.
     */
    private List<ShopItemEntity.ShopListEntity> listPage;
    private TextView tv_jf;
    /**
     * Text from the launching intent's "jf" extra, shown in tv_jf.
     */
    private String jf ="";

    /**
     * Sets the layout before ButterKnife.bind, because the generated binding looks up ll_wdjf,
     * ll_zjf and ll_dhjl among the inflated views and fails if they are absent. No data is loaded
     * here; onResume loads it on every resume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        ButterKnife.bind(this);
        context = this;

        jf = getIntent().getStringExtra("jf");
        tv_jf = (TextView) findViewById(R.id.tv_jf);
        tv_jf.setText(jf);

        // initTitleBar must run first: it assigns rcvArticle, text and progressDialog, which
        // initListView and the loads in onResume dereference.
        initTitleBar();
        initListView();

        TabColor(MC.titleColor);
    }
    /**
     * Lets the layout run under the status bar with dark icons, and on KitKat and later makes the
     * bar translucent and tints it with the given color resource.
     */
    private void TabColor(int TitleBarColor) {
        //布局延伸到状态栏下，状态栏使用深色图标
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //4.4版本以上全透明状态栏实现(4.4以下SDK不存在此api)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(TitleBarColor);//通知栏所需颜色
        }
    }
    /**
     * Sets or clears the translucent-status bit in the window's attributes, then writes them back
     * with setAttributes so the window applies the change.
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
    private void initTitleBar(){
        top_blck = (RelativeLayout) findViewById(R.id.top_blck);
        top_bp = (RelativeLayout) findViewById(R.id.top_bp);
        tv_text = (TextView) findViewById(R.id.tv_text);
        text = (VerticalTextview) findViewById(R.id.text);
        rcvArticle = (FamiliarRefreshRecyclerView) findViewById(R.id.blind_item);
        top_blck.setOnClickListener(this);
        top_bp.setOnClickListener(this);


        //text
        list = new ArrayList<>();

        text.setText(15, 5, context.getResources().getColor(R.color.player_black));//设置属性

        text.setTextStillTime(3000);        //设置停留时长间隔

        text.setAnimTime(300);              //设置进入和退出的时间间隔

        text.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

        // One dialog is built here and reused: getListDate shows it before each page 1 request,
        // and both response paths dismiss it; because it is cancelable, the back key can close it
        // early.
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        // Transparent window background, so only the dialog's own layout is visible.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
    }
    private void initListView() {
        rcvArticle.setLoadMoreView(new CustomLoadMoreView(context));
        rcvArticle.setColorSchemeColors(
                getResources().getColor(R.color.main_pre),
                getResources().getColor(R.color.main),
                getResources().getColor(R.color.main_pre),
                getResources().getColor(R.color.main_pre));

        rcvArticle.setLoadMoreEnabled(true);

        mFamiliarRecyclerView = rcvArticle.getFamiliarRecyclerView();
        mFamiliarRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // position indexes listOne, the same list the adapter displays. Tapping the third row
        // (position 2) sends listOne.get(2).getId() to ShopDetailActivity as the "id" extra.
        rcvArticle.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                Log.i("wg", "onItemClick = "+parent+" _ "+view + " _ " + position);
                int id = listOne.get(position).getId();
                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });

        rcvArticle.setOnPullRefreshListener(new FamiliarRefreshRecyclerView.OnPullRefreshListener() {
            @Override
            public void onPullRefresh() {
                // Waits one second on the main thread, then starts the page 1 request.
                // pullRefreshComplete runs as soon as the request is sent, so the spinner stops
                // before the reply arrives and the list is replaced later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getListDate();
                        rcvArticle.pullRefreshComplete();
                        Log.i("wg", "加载完成啦...");
                    }
                }, 1000);
            }
        });

        rcvArticle.setOnLoadMoreListener(new FamiliarRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same one-second delay; loadMoreComplete likewise runs as soon as the next-page
                // request is sent, not when the rows arrive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getListDatePage();
                        rcvArticle.loadMoreComplete();
                    }
                }, 1000);
            }
        });
    }
    /**
     * Fetches recent exchanges as a JSON array and turns each entry into one line: the username,
     * then "兑换了", then the goods name. A failed request is ignored, and the ticker stays as it
     * was.
     */
    private void getNewExc(){
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.newExc));
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                NewList = JSON.parseArray(json,NewExcEntity.class);
                if (NewList!=null&&NewList.size()>0){
                    list.clear();
                    for (NewExcEntity entity : NewList) {
                        list.add(entity.getUsername()+"兑换了"+entity.getGoodsname());
                    }
                    text.setTextList(list);
                    // Scrolling needs two or more lines: three entries start auto scroll, while a
                    // single entry is shown still.
                    if (list.size()>1){
                        text.startAutoScroll();
                    }else {
                        text.stopAutoScroll();
                    }

                }else {
                    // A null or empty array hides the ticker.
                    text.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    private FamiliarRefreshRecyclerView rcvArticle;

    RelativeLayout top_bp;

    /**
     * Loads page 1. It resets page and shows the dialog. A reply with rows gets a new adapter
     * built over the returned list, which drops any pages appended earlier, so the next load-more
     * asks for page 2. A reply without rows keeps the current list on screen.
     */
    private void getListDate(){
        progressDialog.show();
        RequestParams params = HttpUtil.getRequestParams();
        page = 1;
        String url = MyTools.getRequestURL(getString(R.string.goodsList));
        params.put("pagenow", page);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                String json = new String(responseBody);
                ShopItemEntity list = JSON.parseObject(json, ShopItemEntity.class);
                if (list!=null){
                    List<ShopItemEntity.ShopListEntity> datas = list.getDatas();
                    if (datas!=null&&datas.size()>0&&!datas.equals("[]")) {
                        // listOne must be the same object that is given to the adapter, because
                        // getListDatePage appends into it and only notifies the adapter.
                        listOne = datas;
                        adapter = new ShopItemAdapter(context,listOne);
                        rcvArticle.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                System.out.println("网络异常");
            }
        });
    }
    /**
     * Loads the next page and appends it. requested captures the page number that was sent, so the
     * failure handler can tell whether page has moved since.
     */
    private void getListDatePage(){
        if (listOne == null) {
            getListDate();
            return;
        }
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.goodsList));
        // Example: after page 1 has loaded, page becomes 2 and pagenow=2 is sent.
        final int requested = ++page;
        params.put("pagenow", requested);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                ShopItemEntity list = JSON.parseObject(json, ShopItemEntity.class);
                if (list!=null){
                    listPage = list.getDatas();
                    if (listPage!=null&&listPage.size()>0&&!listPage.equals("[]")) {
                        // Appends to the list held by the current adapter, both set by a
                        // getListDate that found rows; until one has, page 1 is loaded instead.
                        listOne.addAll(listPage);
                        adapter.notifyDataSetChanged();
                    }else {
                        // A reply with no rows is taken as the end of the list: T.show is called
                        // with a last-page message and nothing is appended.
                        T.show(context,"已经最后一页了",0);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Steps page back only if nothing else changed it in the meantime. If page is
                // still 2, it returns to 1, so the next load-more retries page 2. If a refresh has
                // already reset it to 1, that value is kept.
                if (page == requested) {
                    page = requested - 1;
                }
                progressDialog.dismiss();
                System.out.println("网络异常");
            }
        });
    }

    /**
     * Handles the header. top_blck closes the screen. top_bp opens ExcListActivity for a logged-in
     * user; otherwise it starts Login with request code 7 and a slide-in transition.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_blck:
                finish();
                break;
            case R.id.top_bp:
                if (MyTools.isLogin(context)){
                    startActivity(new Intent(context,ExcListActivity.class));
                }else {
                    Intent intent= new Intent(context,Login.class);
                    startActivityForResult(intent,7);
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }
                break;
        }
    }
    /**
     * Reloads the ticker and page 1 on every resume, including returns from ShopDetailActivity or
     * Login, so the list restarts from page 1 each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getNewExc();
        getListDate();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ticker while the screen is hidden; onResume restarts it only if the fresh
        // ticker response has more than one line.
        text.stopAutoScroll();
    }

    /**
     * Target of the click listeners that ShopListActivity_ViewBinding installs on ll_wdjf, ll_zjf
     * and ll_dhjl. ll_zjf opens SignActivity, and ll_dhjl checks login exactly as top_bp does.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wdjf:
                break;
            case R.id.ll_zjf:
                startActivity(new Intent(context, SignActivity.class));
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                break;
            case R.id.ll_dhjl:
                if (MyTools.isLogin(context)){
                    startActivity(new Intent(context,ExcListActivity.class));
                }else {
                    Intent intent= new Intent(context,Login.class);
                    startActivityForResult(intent,7);
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }

                break;
        }
    }
}
