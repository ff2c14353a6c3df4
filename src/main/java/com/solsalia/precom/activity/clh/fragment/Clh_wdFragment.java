/*
 * Shows the signed-in user's followed authors in a pull-to-refresh list, with a three-column grid
 * of recommended authors above it that the user can tick and follow in one request. The followed
 * list lives in wdGuanzhuBeanList, is filled page by page by getGzList, and is drawn by
 * ClhListAdapter; num holds its page. The grid lives in clhBeanlist, is replaced wholesale by
 * getTjList, and is drawn by MyHomeRVAdapter; numpage holds its page. Login state comes from
 * getLoginCustomer, and login screens started with request code 7 lead back through
 * onActivityResult. Each onResume reloads the followed list from page 1.
 */
package com.solsalia.precom.activity.clh.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.solsalia.precom.activity.Login1;
import com.solsalia.precom.activity.clh.ClhDetailActivity;
import com.solsalia.precom.activity.clh.ClhQbflActivity;
import com.solsalia.precom.activity.clh.ClhQbflListActivity;
import com.solsalia.precom.activity.clh.bean.ClhBean;
import com.solsalia.precom.activity.clh.bean.ClhListBean;
import com.solsalia.precom.activity.clh.bean.ClhResult;
import com.solsalia.precom.activity.clh.bean.WdGuanzhuBean;
import com.solsalia.precom.activity.clh.bean.WdGuanzhuListBean;
import com.solsalia.precom.activity.wb.ScrollViewListView;
import com.solsalia.precom.activity.wb.tools.GlideCircleTransform;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.fragemnt.BaseFragment;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;

public class Clh_wdFragment extends  BaseFragment {

    ScrollViewListView elv;
    /**
     * The adapter reads wdGuanzhuBeanList live, so it keeps working after that field is
     * reassigned; chageData only has to be called once the new list is in place.
     */
    ClhListAdapter clhListAdapter;
    private PullToRefreshScrollView sv_prs;//下拉刷新
    private Dialog progressDialog = null;
    /**
     * Backing data for the followed list. It is replaced rather than cleared on refresh, because
     * getGzList compares list identity to drop stale replies.
     */
    List<WdGuanzhuBean> wdGuanzhuBeanList=new ArrayList<>();
    /**
     * Page number of the followed list. Pull-up increments it, while pull-down, onResume, login
     * and a successful follow set it back to 1.
     */
    int num=1;
    /**
     * Not read anywhere in this class; the login state that is used is held in userinfo.
     */
    Userinfo myuserinfo=null;
    @BindView(R.id.tv_hyz)
    TextView tvHyz;
    @BindView(R.id.rl_tjclh)
    RecyclerView rlTjclh;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    Unbinder unbinder;
    @BindView(R.id.iv_yjgz)
    ImageView ivYjgz;
    @BindView(R.id.iv_gdclh)
    ImageView ivGdclh;
    /**
     * Selfmediaid strings of the ticked grid entries. It is rebuilt from clhBeanlist on every
     * press of iv_yjgz.
     */
    List<String> yjgzlist=new ArrayList<>();
    protected boolean isVisible = false;//标志是否可见

    /**
     * Set once the view exists and cleared in onDestroyView. getGzList checks it so that a late
     * reply never touches views that have been unbound.
     */
    protected boolean mIsViewCreated = false;
    /**
     * Cached login state, read once in onCreateView and again after a login result. It decides
     * whether iv_yjgz opens the login screen or sends a follow request.
     */
    Userinfo userinfo;
    /**
     * Recommended authors shown in the grid. getTjList replaces this list on every reply, and each
     * entry's isSub ("1" ticked, "0" not) records the user's selection.
     */
    List<ClhBean> clhBeanlist=new ArrayList<>();
    /**
     * Page requested by getTjList. It moves forward after a batch of more than five and wraps back
     * to 1 otherwise.
     */
    int numpage=1;

    /**
     * The title argument is not stored; the returned fragment carries an empty arguments bundle.
     */
    public static Clh_wdFragment newInstance(String title) {
        Clh_wdFragment fragment = new Clh_wdFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public Clh_wdFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs first so the loading dialog exists before anything else is set up.
        View view = inflater.inflate(R.layout.activity_clh_list, null);
        initView(view);
        userinfo=Clh_wdFragment.getLoginCustomer(this.getActivity());
        elv = (ScrollViewListView) view.findViewById(R.id.elv);
        sv_prs = (PullToRefreshScrollView) view.findViewById(R.id.sv_prs);//下拉刷新
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        sv_prs.setMode(PullToRefreshBase.Mode.BOTH);
        clhListAdapter=new ClhListAdapter();
        elv.setAdapter(clhListAdapter);
        // ButterKnife fills the @BindView fields here, so rlTjclh, llNodata and the other bound
        // views can be used only after this line.
        unbinder = ButterKnife.bind(this, view);
        // 创建 GridLayoutManager 的实例
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        //设置布局管理器
        rlTjclh.setLayoutManager(manager);
        // This first adapter is bound to a still-empty clhBeanlist. getTjList installs a new one
        // once recommendations arrive.
        rlTjclh.setAdapter(new MyHomeRVAdapter(getActivity()));
        sv_prs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts from page 1 with a fresh list. The new list instance makes
                // any reply still in flight for the old list be discarded.
                num=1;
                wdGuanzhuBeanList=new ArrayList<>();
                clhListAdapter.chageData();
                getGzList(num+"");
                FinishRefresh finishRefresh =new FinishRefresh(sv_prs);
                finishRefresh.execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page, and its reply is appended to the current list.
                // For example, after pages 1 and 2 num becomes 3 and page 3's items follow the
                // earlier ones.
                num++;
                getGzList(num+"");
                FinishRefresh finishRefresh =new FinishRefresh(sv_prs);
                finishRefresh.execute();
            }
        });
        elv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The handlers below send this broadcast with NewsTopAdapter.voiceNum set to -1
                // before leaving the screen; onViewClicked does the same.
                Intent imageIntent = new Intent("com.jrcl.listupdate");
                //发送语音停止的广播
                MyApplication.close();
                NewsTopAdapter.voiceNum = -1;
                getActivity().sendBroadcast(imageIntent);
                // The list row position i indexes wdGuanzhuBeanList directly, because the
                // adapter's getItem returns null.
                MC.umengEvent(getActivity(), "clh_list_click", "点击彩练号进入作者", wdGuanzhuBeanList.get(i).getId() + "", ""+wdGuanzhuBeanList.get(i).getName(),"","","","","0","");
                Intent intent=new Intent(getActivity(),ClhDetailActivity.class);
                // The detail screen receives the author's userid, not the entry's id, under the
                // extra "id".
                intent.putExtra("id",""+wdGuanzhuBeanList.get(i).getUserid());
                startActivity(intent);
            }
        });
        // The empty-state view hides the list until someone is logged in. A later followed-list
        // reply or a login result can switch the two views again.
        if (userinfo==null){
            llNodata.setVisibility(View.VISIBLE);
            sv_prs.setVisibility(View.GONE);
        }else {
            llNodata.setVisibility(View.GONE);
            sv_prs.setVisibility(View.VISIBLE);
        }
        mIsViewCreated = true;
        // Recommendations load whether or not a user is logged in; the request then sends an empty
        // userid.
        getTjList("","");
        SetImg.setImage(ivYjgz);
        return  view;
    }
    @Override
    public void onPause() {
        // Clears the visibility flag that onResume set.
        if (isVisible() || isVisible) {
            isVisible = false;
        }
        super.onPause();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewCreated = false;
        unbinder.unbind();
    }
    @Override
    protected void lazyLoad() {
    }
    @Override
    public void onResume() {
        super.onResume();
        // onVisible runs only when the fragment is attached and not hidden, and only then is
        // isVisible set.
        if (isAdded()){
            if (isHidden()) {

            }else {
                onVisible();
                isVisible = true;
            }
        }
        // Every resume rebuilds the followed list from page 1. Returning from a detail or login
        // screen therefore shows fresh data, and the pull-up page counter in num is reset with
        // it.
        num=1;
        wdGuanzhuBeanList=new ArrayList<>();
        clhListAdapter.chageData();
        getGzList("1");
    }
    private void initView(View view){
        // Builds a cancelable loading dialog with a transparent window background and a fixed
        // loading message.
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
        // Result code 7 with non-null data is taken as a finished login. The followed list is
        // shown and reloaded from page 1. A reply is dropped if the list has been replaced in the
        // meantime, as onResume does right after this.
        if (resultCode==7&&data!=null){
            // The login state is read again from storage because the login screen has just changed
            // it.
            userinfo=Clh_wdFragment.getLoginCustomer(getActivity());
            llNodata.setVisibility(View.GONE);
            sv_prs.setVisibility(View.VISIBLE);
            num=1;
            getGzList("1");
        }
    }
    @OnClick({R.id.iv_gdclh, R.id.tv_hyz,R.id.iv_yjgz,R.id.tv_gengduo})
    public void onViewClicked(View view) {
        // Every bound click first sends the same stop broadcast as a list item click, whatever the
        // target.
        Intent imageIntent = new Intent("com.jrcl.listupdate");
        //发送语音停止的广播
        MyApplication.close();
        NewsTopAdapter.voiceNum = -1;
        getActivity().sendBroadcast(imageIntent);
        switch (view.getId()) {
            case R.id.iv_gdclh:
                startActivity(new Intent(getActivity(), ClhQbflActivity.class));
                break;
            case R.id.tv_hyz:
                // Because getTjList sends the current numpage, each press fetches the next
                // recommendation batch instead of repeating the same one.
                getTjList("","");
                break;
            case R.id.iv_yjgz:
                // Without a cached login the user is sent to Login with request code 7, and
                // onActivityResult picks up the result.
                if (userinfo==null){
                    Intent intent = new Intent(getActivity(), Login.class);
                    startActivityForResult(intent,7);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else{
                    yjgzlist=new ArrayList<>();
                    // Every fetched recommendation starts with isSub "1" (see getTjList), so all
                    // of them are collected unless the user has unticked some in the grid.
                    for (int i = 0; i < clhBeanlist.size(); i++) {
                        if (clhBeanlist.get(i).getIsSub().equals("1")){
                            yjgzlist.add(clhBeanlist.get(i).getSelfmediaid()+"");
                        }
                    }
                    String listgz="";
                    // Joins the ids with commas and no trailing comma; for example ids 12, 40 and
                    // 7 give "12,40,7".
                    for (int i = 0; i < yjgzlist.size(); i++) {
                        if (i==yjgzlist.size()-1){
                            listgz=listgz+yjgzlist.get(i);
                        }else {
                            listgz=listgz+yjgzlist.get(i)+",";
                        }
                    }
                    // When nothing is ticked, no request is sent.
                    if (yjgzlist.size()>0){
                        getguanzhu(listgz);
                    }
                }
                break;
            case R.id.tv_gengduo:
                Intent intent=new Intent(getActivity(), ClhQbflListActivity.class);
                // Opens the category list with the all-categories label and category code "0".
                intent.putExtra("flString","全部分类");
                intent.putExtra("fl","0");
                startActivity(intent);
                break;
        }
    }
    /**
     *获取我的关注列表
     */
    private void getGzList(String pagenow) {
        String  url = MyTools.getRequestURL(getString(R.string.clh_mySubscription));
        Userinfo CustomerInfo=Clh_wdFragment.getLoginCustomer(getActivity());
        // A logged-out user sends an empty userid rather than skipping the request.
        String   params = "pagenow=" + pagenow+"&userid="+(CustomerInfo!=null ?""+CustomerInfo.getId():"");
        // Captures the list this request belongs to. If pull-down, onResume or login replaces
        // wdGuanzhuBeanList before the reply arrives, the identities differ and the reply is
        // discarded instead of being added to the new list.
        final List<WdGuanzhuBean> target=wdGuanzhuBeanList;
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
                    public void onResponse(String s) {
                        if (!mIsViewCreated || target!=wdGuanzhuBeanList){
                            return;
                        }
                        String substring = new String(s);
                        // A four-character reply is dropped without parsing, leaving the list and
                        // its views as they were.
                        if (s.length()==4){
                            return;
                        }
                        WdGuanzhuListBean wdGuanzhuBeanlist = JSON.parseObject(substring, WdGuanzhuListBean.class);
                        // Items are appended, so successive pages build one continuous list.
                        wdGuanzhuBeanList.addAll(wdGuanzhuBeanlist.getDatas());
                        // The list or the empty-state view is chosen from the total count, not
                        // from this page alone. An empty later page therefore keeps the list on
                        // screen.
                        if( wdGuanzhuBeanList.size()>0){
                            sv_prs.setVisibility(View.VISIBLE);
                            llNodata.setVisibility(View.GONE);
                        }else {
                            sv_prs.setVisibility(View.GONE);
                            llNodata.setVisibility(View.VISIBLE);
                        }
                        clhListAdapter.chageData();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request only shows a toast; num has already moved forward for a
                        // pull-up, so the next pull-up skips to the page after.
                        ToastTools.showShort(getActivity(), "服务器通信失败,请稍候再试");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                });
    }
    /**
     * 获取用户信息
     */
    public static Userinfo getLoginCustomer(Context context) {
        // Login state is the JSON stored under "loginUser"; a blank or missing value means no one
        // is logged in and null is returned.
        SPUtils prefUtils = SPUtils.get(context);
        String json = prefUtils.getString("loginUser", "");
        if(StringUtils.isNotBlank(json)) {
            Userinfo customer = JSON.parseObject(json, Userinfo.class);
            return customer;
        }
        return null;
    }
    /**
     * 获取推荐列表
     */
    private void getTjList(String username,String field) {
        String  url = MyTools.getRequestURL(getString(R.string.clh_getUserByField));
        Userinfo CustomerInfo=Clh_wdFragment.getLoginCustomer(getActivity());
        String   params ="";
            // Null arguments become empty strings so the query never contains the text "null".
            if (field==null){
                field="";
            }
        if (username==null){
            username="";
        }
        params = "pagenow=" + numpage+"&userid="+(CustomerInfo!=null ?""+CustomerInfo.getId():"")+"&field=" + field + "&username=" + username;
        // Keeps the page this request asked for, since numpage may change before the reply
        // arrives. It also ends the retry below: if page 3 comes back empty, numpage returns to 1
        // and one new request goes out for page 1, and if page 1 is empty no further request is
        // made.
        final int pageAsked=numpage;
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
                    public void onResponse(String s) {
                         String substring = new String(s);
                        ClhListBean bean = JSON.parseObject(substring, ClhListBean.class);
                        // A new list replaces the old batch completely instead of adding to it.
                        clhBeanlist=new ArrayList<>();
                        clhBeanlist.addAll(bean.getDatas());
                        // Marks every recommended author as selected, so a single press of iv_yjgz
                        // follows the whole batch by default.
                        for (int i = 0; i < clhBeanlist.size(); i++) {
                            clhBeanlist.get(i).setIsSub("1");
                        }
                        // A new adapter makes the grid rebind against the freshly assigned
                        // clhBeanlist.
                        rlTjclh.setAdapter(new MyHomeRVAdapter(getActivity()));
                        // More than five results moves to the next page, so the next press of
                        // tv_hyz shows a new batch. Five or fewer wraps back to page 1. An empty
                        // batch from a later page asks again straight away from page 1, so the grid
                        // is refilled from the start.
                        if ( clhBeanlist.size()>5){
                            numpage++;
                    }else {
                            numpage=1;
                            if ( clhBeanlist.size()==0 && pageAsked!=1){
                                getTjList("","");
                            }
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
     * 添加关注
     */
    private void getguanzhu(String selfmediaid) {
        String  url = MyTools.getRequestURL(getString(R.string.clh_addSubscription));
        // The login state is read again from storage here rather than taken from the cached
        // userinfo.
        final Userinfo CustomerInfo=Clh_wdFragment.getLoginCustomer(getActivity());
        if (CustomerInfo!=null){
        String   params = "selfmediaid="+selfmediaid+"&userid="+CustomerInfo.getId();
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
                    public void onResponse(String s) {
                        String substring = new String(s);
                        // An empty reply ends handling without a toast or a reload.
                        if (substring.equals("")){
                            return;
                        }
                        ClhResult result = JSON.parseObject(substring, ClhResult.class);
                        // Any non-empty result string counts as success, and the followed list is
                        // reloaded from page 1 so the new follows can appear.
                        if (!result.getResult().equals("")){
                            ToastTools.showShort(getActivity(), "关注成功");
                            num=1;
                            getGzList("1");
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
        }else{
            // This branch uses Login1, while onViewClicked uses Login; both use request code 7, so
            // onActivityResult handles either the same way.
            Intent intent = new Intent(getActivity(), Login1.class);
            startActivityForResult(intent,7);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
    /**
     * Holds the row's views so that a recycled row skips the findViewById lookups.
     */
    class  ViewHolder {
        ImageView  iv_photo;
        TextView tv_time;
        TextView tv_qianming;
        TextView tv_name;
    }
    class ClhListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count is read from the field each time, so it follows a reassigned list after
            // chageData.
            return wdGuanzhuBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
        public void chageData() {
            this.notifyDataSetChanged();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // Only new rows inflate and look up views; recycled rows reuse the holder stored
                // as the view's tag.
                convertView = getLayoutInflater().inflate(R.layout.clh_wdgz_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
                viewHolder.tv_qianming=(TextView)convertView.findViewById(R.id.tv_qianming);
                viewHolder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
                viewHolder.iv_photo=(ImageView)convertView.findViewById(R.id.iv_photo);
                convertView.setTag(viewHolder);
            }
            viewHolder = (ViewHolder) convertView.getTag();
            // A head image path containing "http" is loaded as it is, and any other path is first
            // turned into a full address by MyTools.getRequestURL. A failed load shows
            // img_clh_photo.
            if (wdGuanzhuBeanList.get(position).getHeadimg().indexOf("http")!=-1){
                Glide.with(getActivity()).load(wdGuanzhuBeanList.get(position).getHeadimg())
                        .transform(new GlideCircleTransform(getActivity())).error(R.drawable.img_clh_photo).into(viewHolder.iv_photo);
            }else {
                Glide.with(getActivity()).load(MyTools.getRequestURL(wdGuanzhuBeanList.get(position).getHeadimg()))
                        .transform(new GlideCircleTransform(getActivity())).error(R.drawable.img_clh_photo).into(viewHolder.iv_photo);
            }
            viewHolder.tv_name.setText(wdGuanzhuBeanList.get(position).getName());
            viewHolder.tv_qianming.setText(wdGuanzhuBeanList.get(position).getSignature());
            // The post time is shown as relative text produced by DateTools.getTimeBefore.
            String   time = DateTools.getTimeBefore(wdGuanzhuBeanList.get(position).getPosttime());
            viewHolder.tv_time.setText(time);
            SetImg.setImage(viewHolder.iv_photo);
            return convertView;
        }
    }

    //自定义网格布局填充数据
    class  MyHomeRVAdapter extends RecyclerView.Adapter {

        private Context mContext;
        public MyHomeRVAdapter(Context mContext) {
            this.mContext = mContext;

        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.clh_grad_adapter, parent, false);
            MyHomeViewHolder viewHolder = new MyHomeViewHolder(itemView);
            return viewHolder;
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            MyHomeViewHolder myHomeHolder = ((MyHomeViewHolder)holder);
            // Reads clhBeanlist by position at bind time, so the grid reflects whichever list the
            // field held when this adapter was attached.
            myHomeHolder.tv_name.setText(clhBeanlist.get(position).getName());
            myHomeHolder.tv_js.setText(clhBeanlist.get(position).getSignature());
            // Blank head image paths load nothing; otherwise the same "http" rule as the followed
            // list decides whether MyTools.getRequestURL is applied.
            if (StringUtils.isNotBlank(clhBeanlist.get(position).getHeadimg())){
                if (clhBeanlist.get(position).getHeadimg().indexOf("http")!=-1){
                    Glide.with(getActivity()).load(clhBeanlist.get(position).getHeadimg())
                            .transform(new GlideCircleTransform(getActivity())).error(R.drawable.img_clh_photo).into(myHomeHolder.iv_pic);
                }else {
                    Glide.with(getActivity()).load(MyTools.getRequestURL(clhBeanlist.get(position).getHeadimg()))
                            .transform(new GlideCircleTransform(getActivity())).error(R.drawable.img_clh_photo).into(myHomeHolder.iv_pic);
                }
                SetImg.setImage(myHomeHolder.iv_pic);
            }
            ((MyHomeViewHolder) holder).ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a cell flips its checkbox and writes the new state into the entry's
                    // isSub, which iv_yjgz later reads to build the follow request.
                    if (((MyHomeViewHolder) holder).cb_xz.isChecked()){
                        ((MyHomeViewHolder) holder).cb_xz.setChecked(false);
                        clhBeanlist.get(position).setIsSub("0");
                    }else {
                        ((MyHomeViewHolder) holder).cb_xz.setChecked(true);
                        clhBeanlist.get(position).setIsSub("1");
                    }
                }
            });

            ((MyHomeViewHolder) holder).setData(position);
        }

        @Override
        public int getItemCount() {
            // The count follows the clhBeanlist field, which getTjList reassigns before it
            // installs a new adapter.
            return clhBeanlist.size();
        }

        /**
         * Caches the grid cell's views: picture, name, signature, click area and selection
         * checkbox.
         */
        public  class MyHomeViewHolder extends RecyclerView.ViewHolder {
            ImageView  iv_pic;
            TextView  tv_name;
            TextView  tv_js;
            LinearLayout ll_click;
            CheckBox cb_xz;
            public MyHomeViewHolder(View view) {
                super(view);
                iv_pic=(ImageView)view.findViewById(R.id.iv_pic);
                tv_name=(TextView)view.findViewById(R.id.tv_name);
                tv_js=(TextView)view.findViewById(R.id.tv_js);
                cb_xz=(CheckBox)view.findViewById(R.id.cb_xz);
                ll_click=(LinearLayout)view.findViewById(R.id.ll_click);
            }
            public void setData(int position) {

            }
        }
    }
}
