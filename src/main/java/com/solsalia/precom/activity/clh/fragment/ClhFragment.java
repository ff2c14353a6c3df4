/*
 * Shows a home screen with a horizontal banner strip above a recommended-article list, all inside
 * a pull-to-refresh scroll view, plus category tiles and a search bar. onCreateView wires the
 * views and sends two OkHttpUtils posts: getwbDetailList for the banners and getTjList for page 1
 * of recommendations. Their callbacks parse the JSON with fastjson into picBeanList and
 * tjBeanList, then tell RecyAdapter and ClhListAdapter to redraw. Both adapters read those fields
 * on every call, so swapping a list reference and then notifying is enough to change what is
 * shown. The list-item, tile, banner and author click handlers all first send the
 * "com.jrcl.listupdate" broadcast, call MyApplication.close() and set NewsTopAdapter.voiceNum to
 * -1 before opening their target.
 */
package com.solsalia.precom.activity.clh.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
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
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.clh.ClhDetailActivity;
import com.solsalia.precom.activity.clh.ClhQbflActivity;
import com.solsalia.precom.activity.clh.ClhQbflListActivity;
import com.solsalia.precom.activity.clh.ClhSearchActivity;
import com.solsalia.precom.activity.clh.NewsDetailClh;
import com.solsalia.precom.activity.clh.VideoActivity_clh;
import com.solsalia.precom.activity.clh.bean.ClhResult;
import com.solsalia.precom.activity.clh.bean.MainPicBean;
import com.solsalia.precom.activity.clh.bean.MainTjListBean;
import com.solsalia.precom.activity.clh.bean.TjBean;
import com.solsalia.precom.activity.wb.ScrollViewListView;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.fragemnt.BaseFragment;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.T;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;

public class ClhFragment extends BaseFragment implements View.OnClickListener {
    Unbinder unbinder;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_xw)
    LinearLayout llXw;
    @BindView(R.id.ll_cj)
    LinearLayout llCj;
    @BindView(R.id.ll_ty)
    LinearLayout llTy;
    @BindView(R.id.ll_sh)
    LinearLayout llSh;
    @BindView(R.id.ll_kj)
    LinearLayout llKj;
    @BindView(R.id.ll_rw)
    LinearLayout llRw;
    @BindView(R.id.ll_sn)
    LinearLayout llSn;
    @BindView(R.id.ll_bk)
    LinearLayout llBk;
    @BindView(R.id.ll_ys)
    LinearLayout llYs;
    @BindView(R.id.elv)
    ScrollViewListView elv;
    ClhListAdapter clhListAdapter;
    @BindView(R.id.ll_gd)
    LinearLayout llGd;
    @BindView(R.id.rl_sousuo)
    RelativeLayout rlSousuo;
    /**
     * Set once onCreateView has built the views; lazyLoad only proceeds past its guard when this
     * and isVisible are both true.
     */
    private boolean isPrepared;
    private LinearLayoutManager layoutManager;
    private RecyAdapter recyAdapter;
    /**
     * Banner items shown by RecyAdapter; getwbDetailList replaces the whole list on every
     * successful response rather than appending.
     */
    private List<MainPicBean> picBeanList = new ArrayList<>();


    @BindView(R.id.iv_xw)
    ImageView ivXw;
    @BindView(R.id.iv_cj)
    ImageView ivCj;

    @BindView(R.id.iv_bk)
    ImageView ivBk;
    @BindView(R.id.iv_kj)
    ImageView ivKj;
    @BindView(R.id.iv_rw)
    ImageView ivRw;
    @BindView(R.id.iv_sn)
    ImageView ivSn;


    @BindView(R.id.iv_yk)
    ImageView ivYk;
    @BindView(R.id.iv_gd)
    ImageView ivGd;
    private PullToRefreshScrollView sv_prs;
    private Dialog progressDialog = null;
    /**
     * Recommended items shown by ClhListAdapter and indexed directly by list positions in
     * onItemClick, getView, getguanzhu and getquguan. getTjList appends pages to it, so a reload
     * must swap in a new empty list before page 1 arrives.
     */
    List<TjBean> tjBeanList = new ArrayList<>();
    /**
     * Last page number requested from the recommendation endpoint; reset to 1 on pull-down and on
     * a login result, and incremented before each pull-up request.
     */
    int num = 1;
    /**
     * Reused for every category tile launch in onViewClicked; it holds no state that outlives a
     * single click.
     */
    Intent intentxw;
    Userinfo myuserinfo = null;
    @BindView(R.id.iv_sh)
    ImageView ivSh;
    @BindView(R.id.iv_ty)
    ImageView ivTy;

    /**
     * The argument bundle is created and attached empty; param1 is not put into it.
     */
    public static ClhFragment newInstance(String param1) {
        ClhFragment fragment = new ClhFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle saveInstanceState) {
        // Inflated with a null parent, so layout params from the fragment container are not
        // applied to the root view.
        View view = inflater.inflate(R.layout.fragment_clh_clh, null);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        // recyclerview and elv were already bound by ButterKnife above; these lookups assign the
        // same views again before the adapters are attached.
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        elv = (ScrollViewListView) view.findViewById(R.id.elv);
        recyAdapter = new RecyAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation turns the RecyclerView into a side-scrolling banner strip.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(recyAdapter);
        clhListAdapter = new ClhListAdapter();
        elv.setAdapter(clhListAdapter);
        // lazyLoad runs before sv_prs is looked up; its body only checks isPrepared and isVisible
        // and loads nothing, so the fetch calls at the end of this method are what fill the
        // screen.
        isPrepared = true;
        lazyLoad();
        sv_prs = (PullToRefreshScrollView) view.findViewById(R.id.sv_prs);
        // Mode.BOTH enables both callbacks below: pulling down reloads everything, pulling up
        // loads the next recommendation page.
        sv_prs.setMode(PullToRefreshBase.Mode.BOTH);
        sv_prs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resets paging and swaps in an empty list before requesting page 1, because
                // getTjList appends to tjBeanList. Without the swap, a refresh would duplicate the
                // items already shown.
                num = 1;
                tjBeanList = new ArrayList<>();
                getTjList("1");
                getwbDetailList();
                // The FinishRefresh task is started as soon as the requests are queued, not from
                // their callbacks, so ending the refresh does not wait for the responses.
                FinishRefresh task = new FinishRefresh(sv_prs);
                task.execute();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Example: after the first load num is 1, so the first pull-up asks for pagenow=2
                // and the next for 3. Each page is appended to the existing list.
                num++;
                getTjList(num + "");
                FinishRefresh task = new FinishRefresh(sv_prs);
                task.execute();
            }
        });
        elv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Common prelude shared by every click handler in this file; it runs before the
                // type check, so it fires even when the item type opens nothing.
                Intent intent = new Intent("com.jrcl.listupdate");
                MyApplication.close();
                NewsTopAdapter.voiceNum = -1;
                getActivity().sendBroadcast(intent);

                // Position i indexes tjBeanList directly, matching the order in which
                // ClhListAdapter renders rows. Type 1 opens the article screen with the whole
                // TjBean, and type 2 opens the video player. Any other type only runs the prelude
                // above.
                if (tjBeanList.get(i).getNewstype() == 1) {
                    Intent intent1 = new Intent(getActivity(), NewsDetailClh.class);
                    intent1.putExtra("isFromMain", false);
                    intent1.putExtra("TjBean", tjBeanList.get(i));
                    intent1.putExtra("id", tjBeanList.get(i).getId() + "");
                    intent1.putExtra("allowcomm", tjBeanList.get(i).getAllowcomm());
                    MC.umengEvent(getActivity(), "clh_news_clicked", "彩练号点击文章", tjBeanList.get(i).getId() + "", tjBeanList.get(i).getTitle() + "", "", "", "", "", "", "");
                    getActivity().startActivity(intent1);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (tjBeanList.get(i).getNewstype() == 2) {
                    // The player takes its source URL, screenshot, title, post time, id and city
                    // name from the item; the literal arguments in between are fixed values for
                    // this entry point.
                    VideoActivity_clh.intentTo1(getActivity(), tjBeanList.get(i).getSourceurl(),
                            "",
                            "1", tjBeanList.get(i).getScreenshot(),
                            "", tjBeanList.get(i).getTitle(), "", "0", tjBeanList.get(i).getPosttime(), tjBeanList.get(i).getId() + "", "", tjBeanList.get(i).getCityname());

                }


            }
        });
        // Initial load: the banners and page 1 of recommendations are requested in parallel, and
        // each callback refreshes only its own adapter.
        getwbDetailList();
        getTjList("1");
        SetImg.setImage(ivXw);
        SetImg.setImage(ivCj);
        SetImg.setImage(ivTy);
        SetImg.setImage(ivSh);
        SetImg.setImage(ivKj);
        SetImg.setImage(ivRw);
        SetImg.setImage(ivSn);
        SetImg.setImage(ivBk);
        SetImg.setImage(ivYk);
        SetImg.setImage(ivGd);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView(View view) {
        // Builds a cancelable loading dialog with a transparent window background and sets its
        // message text. The dialog is only built here, not shown.
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode; 7 is also the requestCode getguanzhu uses
        // when it opens Login. The list is replaced after the page-1 request is sent. The callback
        // reads the tjBeanList field when it runs, so the page is appended to whatever list the
        // field holds at that moment.
        if (resultCode == 7) {
            if (data != null) {
                getTjList("1");
                num = 1;
                tjBeanList = new ArrayList<>();
                T.showShort(getActivity(), "  欢迎您登录彩练客户端");
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void lazyLoad() {
        // Guard for lazy loading; nothing follows it, so both outcomes currently do the same
        // thing.
        if (!isPrepared || !isVisible) {
            return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; the bound view fields must not
        // be used after this.
        unbinder.unbind();
    }

    @OnClick({R.id.ll_xw, R.id.ll_cj, R.id.ll_ty, R.id.ll_sh, R.id.ll_kj, R.id.ll_rw, R.id.ll_sn, R.id.ll_bk, R.id.ll_ys, R.id.ll_gd, R.id.rl_sousuo})
    public void onViewClicked(View view) {
        // Same prelude as the list and banner click handlers, run for every bound id before the
        // switch picks a target.
        Intent intent = new Intent("com.jrcl.listupdate");
        MyApplication.close();
        NewsTopAdapter.voiceNum = -1;
        getActivity().sendBroadcast(intent);
        switch (view.getId()) {
            // Each category tile opens ClhQbflListActivity with a display label in "flString" and
            // a category code in "fl". Both are passed as strings, and the codes are fixed per
            // tile.
            case R.id.ll_xw:
                intentxw = new Intent(getActivity(), ClhQbflListActivity.class);
                intentxw.putExtra("flString", "新闻");
                intentxw.putExtra("fl", "1");
                startActivity(intentxw);
                break;
            case R.id.ll_cj:
                intentxw = new Intent(getActivity(), ClhQbflListActivity.class);
                intentxw.putExtra("flString", "三农");
                intentxw.putExtra("fl", "31");
                startActivity(intentxw);
                break;
            case R.id.ll_ty:
                intentxw = new Intent(getActivity(), ClhQbflListActivity.class);
                intentxw.putExtra("flString", "社会");
                intentxw.putExtra("fl", "9");
                startActivity(intentxw);
                break;
            case R.id.ll_sh:
                intentxw = new Intent(getActivity(), ClhQbflListActivity.class);
                intentxw.putExtra("flString", "人文");
                intentxw.putExtra("fl", "6");
                startActivity(intentxw);
                break;
            case R.id.ll_kj:

                intentxw = new Intent(getActivity(), ClhQbflListActivity.class);
                intentxw.putExtra("flString", "综合");
                intentxw.putExtra("fl", "34");
                startActivity(intentxw);
                break;
            case R.id.ll_rw:
                intentxw = new Intent(getActivity(), ClhQbflListActivity.class);
                intentxw.putExtra("flString", "生活");
                intentxw.putExtra("fl", "18");
                startActivity(intentxw);
                break;
            case R.id.ll_sn:
                intentxw = new Intent(getActivity(), ClhQbflListActivity.class);
                intentxw.putExtra("flString", "文学");
                intentxw.putExtra("fl", "27");
                startActivity(intentxw);
                break;
            case R.id.ll_bk:
                intentxw = new Intent(getActivity(), ClhQbflListActivity.class);
                intentxw.putExtra("flString", "旅游");
                intentxw.putExtra("fl", "12");
                startActivity(intentxw);
                break;
            case R.id.ll_ys:
                intentxw = new Intent(getActivity(), ClhQbflListActivity.class);
                intentxw.putExtra("flString", "美食");
                intentxw.putExtra("fl", "16");
                startActivity(intentxw);
                break;
            // Search and "more" open their own screens without extras.
            case R.id.rl_sousuo:
                MC.umengEvent(getActivity(), "clh_search_clicked", "彩练号首页搜索按钮", "", "", "", "", "", "", "", "", "");
                startActivity(new Intent(getActivity(), ClhSearchActivity.class));
                break;
            case R.id.ll_gd:
                MC.umengEvent(getActivity(), "clh_allfieldmore_clicked", "彩练号部分类页面点击更多", "", "", "", "", "", "", "", "", "");

                startActivity(new Intent(getActivity(), ClhQbflActivity.class));
                break;
        }
    }

    /**
     * 获取彩练号轮播图
     */
    private void getwbDetailList() {
        // Posts with no parameters and a 20-second connect and read timeout. The success callback
        // expects a JSON array, and a failure only shows a toast.
        String url = MyTools.getRequestURL(MyApplication.context.getString(R.string.clh_home_pic));
        Log.e("url", "url" + url + "?");
        OkHttpUtils
                .post()
                .url(url)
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
                        String str = new String(response);
                        // The parsed array replaces picBeanList before the adapter is told to
                        // redraw, so RecyAdapter shows exactly the latest response.
                        picBeanList = new ArrayList<>();
                        picBeanList = JSON.parseArray(str, MainPicBean.class);
                        recyAdapter.chageData();


                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastTools.showShort(getActivity(), "服务器通信失败,请稍候再试");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });

    }

    /**
     * 获取彩练号推荐列表
     */
    private void getTjList(String num1) {
        // The user id comes from the stored login and is sent as an empty string when nobody is
        // logged in. Example: page "2" with user id 15 gives the query "pagenow=2&userid=15".
        String url = MyTools.getRequestURL(MyApplication.context.getString(R.string.clh_getCtNewsListByChannle));
        Userinfo userinfo = getLoginCustomer(getActivity());
        String params = "pagenow=" + num1 + "&userid=" + (null == userinfo ? "" : userinfo.getId());

        Log.e("url", "url" + url + "?");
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
                        String str = new String(response);
                        // The response is an object whose datas field holds the page. Its items
                        // are added to the end of tjBeanList, which is how pull-up paging grows
                        // the list.
                        MainTjListBean mainTjListBean = JSON.parseObject(str, MainTjListBean.class);
                        tjBeanList.addAll(mainTjListBean.getDatas());
                        clhListAdapter.chageData();

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastTools.showShort(getActivity(), "服务器通信失败,请稍候再试");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });

    }

    /**
     * 关注彩练号
     */
    private void getguanzhu(String id, final int postion) {
        // With no stored login, Login is started for result 7 and no request is sent.
        // onActivityResult then reloads page 1 when Login returns result 7 with data.
        String url = MyTools.getRequestURL(getString(R.string.clh_addSubscription));
        Userinfo userinfo = getLoginCustomer(getActivity());
        if (userinfo == null) {
            //没有登录 需要重新登陆
            startActivityForResult(new Intent(getActivity(), Login.class), 7);
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        } else {
            String params = "selfmediaid=" + id + "&userid=" + userinfo.getId();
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
                            String str = new String(response);
                            ClhResult clhResult = JSON.parseObject(str, ClhResult.class);
                            // A non-empty result is stored as the item's isSub value. postion is
                            // looked up in tjBeanList when the response arrives, not when the
                            // request was made.
                            if (!clhResult.getResult().equals("")) {
                                tjBeanList.get(postion).setIsSub(clhResult.getResult());
                                clhListAdapter.chageData();
                                ToastTools.showShort(getActivity(), "关注成功");
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            ToastTools.showShort(getActivity(), "服务器通信失败,请稍候再试");
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }
                    });
        }


    }

    /**
     * 取消关注
     */
    private void getquguan(String id, final int postion) {
        String url = MyTools.getRequestURL(getString(R.string.clh_cancelSubscription));
        // getId() is called on the stored login directly, so a user must be logged in before this
        // is called.
        String params = "id=" + id + "&userid=" + getLoginCustomer(getActivity()).getId();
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
                        String str = new String(response);
                        ClhResult clhResult = JSON.parseObject(str, ClhResult.class);
                        // Only a result of "0" counts as success; the item's isSub is then set to
                        // "0" and the row redrawn, and any other result changes nothing.
                        if (clhResult.getResult().equals("0")) {
                            tjBeanList.get(postion).setIsSub("0");
                            clhListAdapter.chageData();
                            ToastTools.showShort(getActivity(), "取消关注");
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastTools.showShort(getActivity(), "服务器通信失败,请稍候再试");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });

    }

    /**
     * 获取已登录用户
     */
    public static Userinfo getLoginCustomer(Context context) {
        // The context argument is not used; the saved "loginUser" JSON is read through
        // MyApplication.context. Blank or missing data yields null, otherwise it is parsed into a
        // Userinfo.
        String user = SPUtils.get(MyApplication.context).getString("loginUser", "");
        if (StringUtils.isNotBlank(user)) {
            return JSON.parseObject(user, Userinfo.class);
        }
        return null;
    }

    /**
     * Banner adapter; it holds no data of its own and reads the fragment's picBeanList on every
     * call.
     */
    class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.ViewHolder> {
        private Context context;

        public RecyAdapter(Context context) {
            this.context = context;
        }

        public void chageData() {
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_horizontal, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // An image path containing "http" anywhere is loaded as-is; any other path goes
            // through MyTools.getRequestURL first, as the endpoint paths do. Failed loads show a
            // fixed placeholder drawable.
            if (picBeanList.get(position).getStartbg().indexOf("http") != -1) {
                Glide.with(getActivity())
                        .load(picBeanList.get(position).getStartbg())
                        .error(R.drawable.img_wenba_fy)
                        .into(holder.img);
            } else {
                Glide.with(getActivity())
                        .load(MyTools.getRequestURL(picBeanList.get(position).getStartbg()))
                        .error(R.drawable.img_wenba_fy)
                        .into(holder.img);
            }

            SetImg.setImage(holder.img);
            // A new listener is set on each bind so a recycled holder opens the banner for its
            // current position.
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("com.jrcl.listupdate");
                    MyApplication.close();
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent);
                    MC.umengEvent(getActivity(), "clh_banner", "彩练号轮播点击", picBeanList.get(position).getNewsid() + "", picBeanList.get(position).getTitle(), "", "", "", "", "", "");
                    if (picBeanList.get(position).getNewstype() == 1) {
                        Intent intent1 = new Intent(getActivity(), NewsDetailClh.class);

                        // The article screen expects a TjBean, so one is built from the banner's
                        // id, collect flag, title and image. The title fills both name and title,
                        // and allowcomm is sent empty.
                        TjBean bean = new TjBean();
                        bean.setId(picBeanList.get(position).getNewsid());
                        bean.setIscollect(picBeanList.get(position).getIscollect());
                        bean.setName(picBeanList.get(position).getTitle());
                        bean.setTitle(picBeanList.get(position).getTitle());
                        bean.setTitleimg(picBeanList.get(position).getStartbg());
                        intent1.putExtra("isFromMain", false);
                        intent1.putExtra("TjBean", bean);
                        intent1.putExtra("id", picBeanList.get(position).getNewsid() + "");
                        intent1.putExtra("allowcomm", "");

                        getActivity().startActivity(intent1);
                        getActivity().overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (picBeanList.get(position).getNewstype() == 2) {
                        // Banner videos pass only the source URL, title and news id; screenshot,
                        // post time and city name are sent empty.
                        VideoActivity_clh.intentTo1(getActivity(), picBeanList.get(position).getSourceurl(),
                                "",
                                "1", "",
                                "", picBeanList.get(position).getTitle(),
                                "", "0", "", picBeanList.get(position).getNewsid() + "",
                                "", "");
                    }


                }
            });
        }

        @Override
        public int getItemCount() {
            return picBeanList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;

            public ViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img);


            }
        }
    }


    /**
     * Recommended-list adapter backed by the fragment's tjBeanList. Rows are recycled through the
     * view tag, and each row shows either the news layout or the video layout.
     */
    class ClhListAdapter extends BaseAdapter {
        public ClhListAdapter() {

        }

        @Override
        public int getCount() {
            return tjBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int postion, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // First use of a row inflates the layout and caches every child view in a ViewHolder
            // tag. Later calls reuse the tag, so both layouts' views are always present and only
            // their visibility changes.
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.clh_main_adapter, null);
                holder = new ViewHolder();
                holder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
                holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
                holder.iv_isgz = (TextView) view.findViewById(R.id.iv_isgz);
                holder.iv_num = (ImageView) view.findViewById(R.id.iv_num);

                holder.ll_news = (LinearLayout) view.findViewById(R.id.ll_news);
                holder.rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);
                holder.video_player_img = (ImageView) view.findViewById(R.id.video_player_img);
                holder.video_player_title = (TextView) view.findViewById(R.id.video_player_title);
                holder.video_player_time = (TextView) view.findViewById(R.id.video_player_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Only type 2 uses the video layout; every other type, including unknown ones, falls
            // through to the news layout. onItemClick, by contrast, handles only types 1 and 2.
            if (tjBeanList.get(postion).getNewstype() == 2) {
                holder.ll_news.setVisibility(View.GONE);
                holder.rl_video.setVisibility(View.VISIBLE);


                // The same "http" test as the banners decides whether the screenshot path needs
                // MyTools.getRequestURL. Failures fall back to the bg drawable.
                if (tjBeanList.get(postion).getScreenshot().indexOf("http") != -1) {
                    Glide.with(getActivity())
                            .load(tjBeanList.get(postion).getScreenshot())
                            .error(R.drawable.bg)
                            .into(holder.video_player_img);
                } else {
                    Glide.with(getActivity())
                            .load(MyTools.getRequestURL(tjBeanList.get(postion).getScreenshot()))
                            .error(R.drawable.bg)
                            .into(holder.video_player_img);
                }
                holder.video_player_title.setText(tjBeanList.get(postion).getTitle());
                holder.video_player_time.setText(tjBeanList.get(postion).getPosttime());
            } else {
                holder.ll_news.setVisibility(View.VISIBLE);
                holder.rl_video.setVisibility(View.GONE);

                holder.tv_title.setText(tjBeanList.get(postion).getTitle());
                holder.tv_title2.setText(tjBeanList.get(postion).getName());
                // Clicks are numeric and turned into text by string concatenation, since setText
                // with a bare int would be read as a resource id.
                holder.tv_num.setText(tjBeanList.get(postion).getClicks() + "");

                if (tjBeanList.get(postion).getTitleimg().indexOf("http") != -1) {
                    Glide.with(getActivity())
                            .load(tjBeanList.get(postion).getTitleimg())
                            .error(R.drawable.bg)
                            .into(holder.iv_photo);
                } else {
                    Glide.with(getActivity())
                            .load(MyTools.getRequestURL(tjBeanList.get(postion).getTitleimg()))
                            .error(R.drawable.bg)
                            .into(holder.iv_photo);
                }
            }
            // Applied to all three image views on every bind, whichever layout is visible.
            SetImg.setImage(holder.iv_photo);
            SetImg.setImage(holder.iv_num);
            SetImg.setImage(holder.video_player_img);
            // Set on every bind, not only on inflation, so recycled rows use the current postion.
            // This view opens ClhDetailActivity with the item's userid; it does not call
            // getguanzhu or getquguan.
            holder.iv_isgz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent("com.jrcl.listupdate");
                    MyApplication.close();
                    NewsTopAdapter.voiceNum = -1;
                    getActivity().sendBroadcast(intent);

                    Intent intent1 = new Intent(getActivity(), ClhDetailActivity.class);
                    intent1.putExtra("id", tjBeanList.get(postion).getUserid() + "");
                    MC.umengEvent(getActivity(), "clh_recommendnews_toclh", "推荐热文进入彩练号", tjBeanList.get(postion).getUserid() + "", tjBeanList.get(postion).getName() + "", "", "", "", "", "", "");

                    startActivity(intent1);

                }
            });

            return view;
        }

        public void chageData() {
            notifyDataSetChanged();
        }

    }

    /**
     * Row holder for ClhListAdapter, separate from RecyAdapter's nested ViewHolder. It caches the
     * views of both the news layout and the video layout.
     */
    class ViewHolder {
        ImageView iv_photo, iv_num, video_player_img;
        TextView iv_isgz, tv_title, tv_title2, tv_num, video_player_title, video_player_time;
        LinearLayout ll_news;
        RelativeLayout rl_video;
    }

    @Override
    public void onClick(View v) {

    }
}
