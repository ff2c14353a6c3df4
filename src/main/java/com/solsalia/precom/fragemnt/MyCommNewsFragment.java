/*
 * Shows the stored user's news comments in a pull-to-refresh list that loads in pages and opens
 * each item's news or photo screen when tapped. onCreateView sets up the views and reads the
 * stored user, then lazyLoad fetches page 1 once the fragment is both prepared and visible.
 * Pulling down calls getMyNewsComment, which resets paging and builds a new adapter over listNews.
 * Pulling up calls initNewsPage, which appends the next page to that same listNews. Both requests
 * share page, totalPage and list, and both treat a raw "1202" response as a forced re-login.
 */
package com.solsalia.precom.fragemnt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.adapter.MyCommentsAdapter;
import com.solsalia.precom.entity.CommentsEntity;
import com.solsalia.precom.entity.CommentsEntityOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.Common;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.UIUtil;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class MyCommNewsFragment extends BaseFragment {
    private Handler mHandler;
    private Dialog progressDialog = null;
    private Context context;

    private PullToRefreshListView lvNews;
    private MyCommentsAdapter adapter;
    private File cacheDir;
    private List<CommentsEntity> listNews;
    private int page;
    /**
     * Always set to 0 before use and only sent to the photo screen as the "IsNews" extra.
     */
    private int ISNEWS;
    /**
     * Holds the server's pageSize value, not a page count; pull-up compares it with the size of
     * the last fetched page.
     */
    private int totalPage;

    private TextView tvNoData;
    /**
     * Set once the views exist, so lazyLoad cannot start a request before lvNews and
     * progressDialog are built.
     */
    private boolean isPrepared;
    Userinfo customer;
    /**
     * Holds the latest page fetched by pull-up; it is null after a refresh, which lets the next
     * pull-up skip the last-page check.
     */
    List<CommentsEntity> list ;
    private SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_comm_news_fragment, null);
        initView(rootView);
        isPrepared = true;
        context = getActivity();
        // cacheDir is kept for MyTools.logout when the server forces a re-login.
        cacheDir = context.getCacheDir();

        // Must run before lazyLoad, because both requests read customer.getId() and
        // customer.getSn().
        getUser();
        lazyLoad();
        return rootView;
    }

    private void initView(View rootView) {
        lvNews = (PullToRefreshListView) rootView.findViewById(R.id.subNews_lvNews);
        tvNoData = (TextView)rootView.findViewById(R.id.subNews_tvNoData);
        tvNoData.setOnClickListener(viewClick);
        lvNews.setMode(PullToRefreshBase.Mode.BOTH);
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");

        lvNews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = Common.getTimeString();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getMyNewsComment();
                new FinishRefresh(lvNews).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example with a page size of 10: a last page of 10 items means more may exist, so
                // the next page is loaded, while 7 items shows the last-page toast. A null list
                // means no page has been appended since the last refresh.
                if(list == null){
                    initNewsPage();
                    new FinishRefresh(lvNews).execute();
                }else if(list.size() >= totalPage){
                    initNewsPage();
                    new FinishRefresh(lvNews).execute();
                }else{
                    // An empty appended page also ends up here unless totalPage is 0, because 0 >=
                    // totalPage is then false.
                    UIUtil.toastShow(getActivity(),getActivity().getString(R.string.refresh_listview_footer_last_page));
                    new FinishRefresh(lvNews).execute();
                }
            }
        });
    }
    private void getUser() {
        sharedPreferences = SPUtils.get(context);
        String user = sharedPreferences.getString("loginUser", "");
        // customer stays null when no login string is stored, and both request methods need it to
        // be set.
        if (StringUtils.isNotBlank(user)) {
            customer = JSON.parseObject(user, Userinfo.class);
        }
    }
    /**
     * Reloads page 1 and replaces what is shown: listNews and a new adapter take the place of any
     * pages appended earlier.
     */
    private void getMyNewsComment(){
        progressDialog.show();
        page = 1;
        // page and list are reset so that the next pull-up asks for page 2.
        list = null;
        RequestParams params =  HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.myNewsComment));
        params.put("userid", customer.getId());
        params.put("sn",customer.getSn());
        params.put("pagenow", page);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                // The whole body must be exactly "1202"; the toast tells the user the account was
                // signed in on another device and must log in again.
                if(json.equals("1202")){
                    T.showShort(context, "帐号已在其他设备登录，请重新登录！");
                    isLogin();
                } else {
                    CommentsEntityOne entity = JSON.parseObject(json, CommentsEntityOne.class);
                    listNews = entity.getDatas();
                    totalPage = entity.getPageSize();
                    // An empty first page switches to the no-data text instead of the list.
                    if(listNews.size()>0){
                        adapter = new MyCommentsAdapter(getActivity(), listNews);
                        lvNews.setAdapter(adapter);
                        lvNews.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                        progressDialog.dismiss();
                        // The listener is set again on each success, and the same body is repeated
                        // in initNewsPage.
                        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                CommentsEntity bean = (CommentsEntity) adapterView.getAdapter().getItem(i);
                                ISNEWS = 0;
                                // newstype 1 opens the photo screen; any other value opens
                                // NewsDetail with isFromMain set to false.
                                if(bean.getNewstype() == 1) {
                                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                                    intent.putExtra("news", bean);
                                    intent.putExtra("id", bean.getInfoid());
                                    intent.putExtra("IsNews",ISNEWS);
                                    intent.putExtra("allowcomm",bean.getAllowcomm());
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }else{
                                    Intent intent = new Intent(getActivity(), NewsDetail.class);
                                    intent.putExtra("isFromMain", false);
                                    intent.putExtra("news", bean);
                                    intent.putExtra("id", bean.getInfoid());
                                    intent.putExtra("allowcomm",bean.getAllowcomm());
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                            }
                        });
                    } else{
                        noData();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Hides the list and shows the error text; tapping that text retries through
                // viewClick.
                dataLoadErr();
            }
        });
    }
    //在加载更多中 执行http请求
    private void initNewsPage() {
        lvNews.setVisibility(View.VISIBLE);
        RequestParams params =  HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.myNewsComment));
        // page is advanced before sending and stepped back if the request fails, so the
        // next pull-up asks for the same page again.
        final int requestedPage = ++page;
        params.put("pagenow", requestedPage);
        params.put("userid", customer.getId());
        params.put("sn",customer.getSn());
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                if(json.equals("1202")){
                    T.showShort(context, "帐号已在其他设备登录，请重新登录！");
                    isLogin();
                } else {
                    CommentsEntityOne entity = JSON.parseObject(json, CommentsEntityOne.class);
                    // list is replaced by this page, which drives the next pull-up's last-page
                    // check.
                    list = entity.getDatas();
                    totalPage = entity.getPageSize();
                    if(list.size()>0){
                        // The adapter wraps listNews, so adding to it and then calling
                        // notifyDataSetChanged is enough to show the new rows.
                        listNews.addAll(list);
                        adapter.notifyDataSetChanged();
                        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                CommentsEntity bean = (CommentsEntity) adapterView.getAdapter().getItem(i);
                                ISNEWS = 0;
                                if(bean.getNewstype() == 1) {
                                    Intent intent = new Intent(getActivity(), PhtotActivity.class);
                                    intent.putExtra("news", bean);
                                    intent.putExtra("id", bean.getInfoid());
                                    intent.putExtra("IsNews",ISNEWS);
                                    intent.putExtra("allowcomm",bean.getAllowcomm());
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }else{
                                    Intent intent = new Intent(getActivity(), NewsDetail.class);
                                    intent.putExtra("isFromMain", false);
                                    intent.putExtra("news", bean);
                                    intent.putExtra("id", bean.getInfoid());
                                    intent.putExtra("allowcomm",bean.getAllowcomm());
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                            }
                        });
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The step back happens only if no pull-down has reset page since this request.
                // For example, if page 3 was requested and a refresh then set page to 1, a late
                // failure leaves page at 1.
                if (page == requestedPage) {
                    page--;
                }
                // Unlike a failed first load, the list stays visible and only a short toast is
                // shown.
                T.showShort(getActivity(),"请求失败");
            }
        });
    }
    /**
     * Shows the no-data text in place of the list and closes the loading dialog that
     * getMyNewsComment opened.
     */
    private void noData(){
        //无数据
        progressDialog.dismiss();
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(R.string.tv_no_data);
        lvNews.setVisibility(View.GONE);
    }
    //    加载失败要执行的代码
    private void dataLoadErr(){
        //失败
        progressDialog.dismiss();
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(R.string.tv_load_err);
        lvNews.setVisibility(View.GONE);
    }
    /**
     * When the session is logged in, this logs it out, sets MyApplication.isEsc and opens Login
     * with request code 7. Otherwise it only shows a "not logged in yet" toast.
     */
    private void isLogin() {
        if (MyTools.isLogin(context)) {
            MyTools.logout(context, cacheDir);
            MyApplication.isEsc = true;
            Intent intent = new Intent(context,Login.class);
            startActivityForResult(intent, 7);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }else{
            T.showShort(context, "您还没有登录喔");
        }
    }
    @Override
    protected void lazyLoad() {
        // isVisible comes from BaseFragment, so the method can be called again when visibility
        // changes; the check on isPrepared stops early calls.
        if (!isPrepared || !isVisible) {
            return;
        }else{
            // Loads only the first time; coming back to a fragment that already has data does not
            // fetch again.
            if(listNews == null){
                getMyNewsComment();
            }
        }
    }

    /**
     * Registered on tvNoData, so tapping the no-data or error text reloads page 1.
     */
    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.subNews_tvNoData)
                getMyNewsComment();
        }
    };
}
