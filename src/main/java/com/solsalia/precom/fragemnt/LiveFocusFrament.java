/*
 * Shows the signed-in user's followed live broadcasts in a pull-to-refresh list and opens the
 * chosen one. onCreateView builds the views and the loading dialog, then getUser reads the stored
 * login and either starts the lazy first load or shows the not-logged-in panel. myFollow fetches
 * page one and builds a fresh adapter, and getPage appends later pages to the same list. The page,
 * list, listpage, totalPage and userinfo fields are shared by these calls and by the refresh
 * callbacks. The server reply "1202" sends the user back to the Login screen, and every return
 * from it with request code 7 reruns getUser.
 */
package com.solsalia.precom.fragemnt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.LiveNewsActivity;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.YiLiveActivity;
import com.solsalia.precom.adapter.LiveFocusitemAdapter;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.LiveEntityOne;
import com.solsalia.precom.entity.Userinfo;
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

/**
 * 关注的直播列表
 */
public class LiveFocusFrament extends BaseFragment implements View.OnClickListener {
    /**
     * Set from getActivity() in onCreateView; used for preferences, toasts, the dialog and the
     * adapter.
     */
    private Context context;
    private LiveFocusitemAdapter adapter;
    RelativeLayout live_focus, live_layout;
    TextView tvNoData;
    PullToRefreshListView listView;
    private Dialog progressDialog = null;
    /**
     * Holds every item shown so far: myFollow replaces it with page one and getPage appends each
     * further page to it.
     */
    private List<LiveEntity> list;
    /**
     * Holds only the most recently fetched page. A pull-down resets it to null, which makes the
     * next pull-up fetch without the last-page check.
     */
    private List<LiveEntity> listpage;
    /**
     * Current page number: myFollow resets it to 1 and getPage pre-increments it before each
     * request.
     */
    private int page;
    /**
     * Holds entity.getPageSize() from the latest reply. It is compared with the size of the last
     * fetched page to decide whether another page may exist.
     */
    private int totalPage;
    private Userinfo userinfo;
    private SharedPreferences sharedPreferences;
    RelativeLayout cicle_layout_nologin;
    private TextView tv_NoData_nologin;
    private Button btn_login;
    /**
     * Passed to MyTools.logout when the server reports the account is signed in elsewhere.
     */
    private File cacheDir;
    /**
     * Set to true once the views exist; lazyLoad does nothing until then.
     */
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent ViewGroup, so the layout is not attached to container here.
        View view = inflater.inflate(R.layout.live_focus_layout, null);
        context = getActivity();
        cacheDir = getActivity().getCacheDir();

        // Must be set before getUser, because getUser may call lazyLoad, which checks this flag.
        isPrepared = true;
        // initView must run before getUser: the myFollow and noLogin paths it triggers both use
        // progressDialog, which is created in initView.
        initView(view);
        getUser();
        return view;
    }

    /**
     * 读取登录用户，已登录则加载数据
     */
    private void getUser() {
        // A non-blank "loginUser" JSON string is treated as logged in; it is parsed into userinfo
        // before loading, so the request can send the id and sn.
        sharedPreferences = SPUtils.get(context);
        String usersJson = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(usersJson)) {
            userinfo = JSON.parseObject(usersJson, Userinfo.class);
            lazyLoad();
        } else {
            // With no stored user, only the login panel is shown and no request is made.
            noLogin();
        }
    }

    /**
     * Refreshes userinfo from preferences without touching the UI. It leaves the old value in
     * place when nothing is stored.
     */
    private void readUser() {
        String usersJson = SPUtils.get(context).getString("loginUser", "");
        if (StringUtils.isNotBlank(usersJson)) {
            userinfo = JSON.parseObject(usersJson, Userinfo.class);
        }
    }

    /**
     * 刷新
     */
    private void Refresh() {
        // Installs both pull handlers. Each one starts FinishRefresh right after sending its
        // request, so the refresh indicator is ended by that task and not by the network reply.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Clearing listpage makes the next pull-up skip the last-page check, because
                // myFollow restarts at page one.
                listpage = null;
                myFollow();
                new FinishRefresh(listView).execute();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // No page beyond the first has been fetched yet, so another one is requested
                // unconditionally.
                if (listpage == null) {
                    getPage();
                    new FinishRefresh(listView).execute();
                } else {
                    // Example: with a page size of 10, a last page of 10 items triggers another
                    // fetch. A last page of 4, or of 0, shows the "last page" toast instead.
                    if (listpage.size() >= totalPage) {
                        getPage();
                        new FinishRefresh(listView).execute();
                    } else {
                        UIUtil.toastShow(context, context.getString(R.string.refresh_listview_footer_last_page));
                        new FinishRefresh(listView).execute();
                    }
                }

            }

        });
    }

    /**
     * 加载我的关注信息
     */
    @SuppressWarnings("deprecation")
    private void myFollow() {
        // The dialog is shown before the userinfo check, so the else branch at the end must
        // dismiss it.
        progressDialog.show();
        RequestParams params = HttpUtil.getRequestParams();
        // Each call starts over at page one, and getPage continues from here.
        page = 1;
        String url = getString(R.string.myFollows);
        url = MyTools.getRequestURL(url);
        params.put("pagenow", page);
        if (userinfo != null) {
            // The user id and sn are sent with every request; without a userinfo no request is
            // sent at all.
            params.put("userid", userinfo.getId());
            params.put("sn", userinfo.getSn());
            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    // Network or HTTP failure replaces the list with the error text.
                    dataLoadErr();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    final String result = new String(responseBody);
                    // The plain body "1202" is handled before any JSON parsing. It is shown as a
                    // sign-in on another device and leads to isLogin, which logs out and opens
                    // Login.
                    if (result.equals("1202")) {
                        progressDialog.dismiss();
                        T.showShort(context, "帐号已在其他设备登录，请重新登录！");
                        isLogin();
                    } else {
                        LiveEntityOne entity = JSON.parseObject(result,
                                LiveEntityOne.class);
                        list = entity.getDatas();
                        totalPage = entity.getPageSize();
                        // A non-empty first page swaps in a new adapter over list. Later pages
                        // only append to list and notify this adapter.
                        if (list.size() > 0) {
                            progressDialog.dismiss();
                            cicle_layout_nologin.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            adapter = new LiveFocusitemAdapter(list, context, getActivity(),userinfo);
                            listView.setAdapter(adapter);
                            // The click handler reads the item from the adapter at the clicked
                            // position, so it stays correct after getPage appends more rows.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    final LiveEntity live = (LiveEntity) parent.getAdapter().getItem(position);
                                    // The login state is checked again at click time, and userinfo
                                    // is reread, so the activity receives the current stored user.
                                    if (MyTools.isLogin(getActivity())) {
                                        readUser();
                                        // Livetype 0 opens LiveNewsActivity with the whole entity
                                        // and user. Livetype 1 opens YiLiveActivity with only the
                                        // id. Any other type does nothing.
                                        if (live.getLivetype() == 0) {
                                            Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                                            intent.putExtra("live", live);
                                            intent.putExtra("user", userinfo);
                                            // 打开Activity
                                            getActivity().startActivity(intent);
                                            getActivity().overridePendingTransition(
                                                    R.anim.slide_in_right,
                                                    R.anim.slide_out_left);
                                        } else if (live.getLivetype() == 1) {
                                            Intent intent = new Intent(getActivity(), YiLiveActivity.class);
                                            intent.putExtra("liveid", live.getId());
                                            // 打开Activity
                                            getActivity().startActivity(intent);
                                            getActivity().overridePendingTransition(
                                                    R.anim.slide_in_right,
                                                    R.anim.slide_out_left);
                                        }
                                    } else {
                                        // Request code 7 routes the Login result to
                                        // onActivityResult, which reloads via getUser.
                                        Intent intent = new Intent(getActivity(),
                                                Login.class);
                                        startActivityForResult(intent, 7);
                                        getActivity().overridePendingTransition(
                                                R.anim.slide_in_right,
                                                R.anim.slide_out_left);
                                    }
                                }

                            });
                        } else {
                            // An empty first page shows the no-data text and hides the list.
                            noData();
                        }
                    }
                }
            });
        } else {
            // No user is available, so the dialog shown above is closed without a request.
            progressDialog.dismiss();
        }
    }

    /**
     * 加载下一页数据
     */
    private void getPage() {
        // Unlike myFollow, no loading dialog is shown for later pages; the pull-up indicator is
        // the only feedback.
        listView.setVisibility(View.VISIBLE);
        RequestParams params = HttpUtil.getRequestParams();
        String url = getString(R.string.myFollows);
        url = MyTools.getRequestURL(url);
        // The pre-increment makes the first call after myFollow request page 2. page is advanced
        // even if the request fails or returns nothing.
        params.put("pagenow", ++page);
        params.put("userid", userinfo.getId());
        params.put("sn", userinfo.getSn());
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                dataLoadErr();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                final String result = new String(responseBody);
                // The "1202" reply returns early so that the body is not parsed as JSON. No dialog
                // is open here, so none is dismissed.
                if (result.equals("1202")) {
                    T.showShort(context, "帐号已在其他设备登录，请重新登录！");
                    isLogin();
                    return;
                }
                LiveEntityOne entity = JSON
                        .parseObject(result, LiveEntityOne.class);
                // listpage is updated even when empty, so the next pull-up compares 0 with the
                // page size and shows the last-page toast.
                listpage = entity.getDatas();
                totalPage = entity.getPageSize();
                if (listpage.size() > 0) {
                    // New items are added to the same list object and the existing adapter is
                    // notified; no new adapter is created.
                    list.addAll(listpage);
                    adapter.notifyDataSetChanged();
                    // Replaces the handler set by myFollow with one that behaves the same way.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            final LiveEntity live = (LiveEntity) parent.getAdapter().getItem(position);
                            if (MyTools.isLogin(getActivity())) {
                                readUser();
                                if (live.getLivetype() == 0) {
                                    Intent intent = new Intent(getActivity(), LiveNewsActivity.class);
                                    intent.putExtra("live", live);
                                    intent.putExtra("user", userinfo);
                                    // 打开Activity
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(
                                            R.anim.slide_in_right,
                                            R.anim.slide_out_left);
                                } else if (live.getLivetype() == 1) {
                                    Intent intent = new Intent(getActivity(), YiLiveActivity.class);
                                    intent.putExtra("liveid", live.getId());
                                    // 打开Activity
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(
                                            R.anim.slide_in_right,
                                            R.anim.slide_out_left);
                                }
                            } else {
                                Intent intent = new Intent(getActivity(),
                                        Login.class);
                                startActivityForResult(intent, 7);
                                getActivity().overridePendingTransition(
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_left);
                            }
                        }

                    });
                }
            }
        });
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        // Finds the views the state methods toggle: the list, the no-data text and the
        // not-logged-in panel.
        live_focus = (RelativeLayout) view.findViewById(R.id.live_focus);
        live_layout = (RelativeLayout) view.findViewById(R.id.live_layout);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        listView = (PullToRefreshListView) view
                .findViewById(R.id.lv_focus_item);
        btn_login = (Button) view
                .findViewById(R.id.btn_login);
        // The fragment itself handles the login button; see onClick.
        btn_login.setOnClickListener(this);

        // 未登录状态
        cicle_layout_nologin = (RelativeLayout) view
                .findViewById(R.id.cicle_layout_nologin);
        // BOTH enables pull-down (reload from page one) and pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        // The loading dialog is cancelable, so the user can close it while a request is still
        // running.
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        // The refresh listener is attached here, after listView has been looked up.
        Refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens Login with request code 7 so that onActivityResult reloads the list after the
            // user returns.
            case R.id.btn_login:
                Intent intent = new Intent(getActivity(), Login.class);
                // 打开Activity
                startActivityForResult(intent, 7);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;
        }
    }

    /**
     * 无数据加载
     */
    private void noData() {
        // Each state method dismisses the dialog first, so it closes whichever request path ends
        // here.
        progressDialog.dismiss();
        cicle_layout_nologin.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(R.string.tv_no_data);
        listView.setVisibility(View.GONE);
    }

    /**
     * 数据加载错误
     */
    private void dataLoadErr() {
        // Uses the same layout as noData and differs only in the message resource.
        progressDialog.dismiss();
        cicle_layout_nologin.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(R.string.tv_load_err);
        listView.setVisibility(View.GONE);
    }

    /**
     * 没有登录，加载错误
     */
    private void noLogin() {
        // The not-logged-in panel replaces both the list and the message text. The error text is
        // set but stays hidden.
        progressDialog.dismiss();
        cicle_layout_nologin.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
        tvNoData.setText(R.string.tv_load_err);
        listView.setVisibility(View.GONE);
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        // Loads only after the views exist (isPrepared) and while the inherited isVisible flag is
        // true. A call in any other state returns without loading.
        if (!isPrepared || !isVisible) {
            return;
        }
        myFollow();
    }

    /**
     * 检验是否已经登录
     */
    private void isLogin() {
        // Logs out only if the app still treats the user as logged in, clearing stored state with
        // cacheDir. Setting MyApplication.isEsc and opening Login with code 7 follow.
        if (MyTools.isLogin(context)) {
            MyTools.logout(context, cacheDir);
            MyApplication.isEsc = true;
            Intent intent = new Intent(context, Login.class);
            startActivityForResult(intent, 7);
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        } else {
            // If already logged out, only a toast is shown and no screen is opened.
            T.showShort(context, "您还没有登录喔");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the stored user on each resume but does not reload the list. If preferences are
        // now blank, the previous userinfo stays.
        sharedPreferences = SPUtils.get(context);
        String usersJson = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(usersJson)) {
            userinfo = JSON.parseObject(usersJson, Userinfo.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with code 7 reruns getUser, whatever the resultCode. It reloads the list if a
        // login is now stored, or shows the login panel otherwise.
        if (requestCode == 7) {
            getUser();
        }
    }
}
