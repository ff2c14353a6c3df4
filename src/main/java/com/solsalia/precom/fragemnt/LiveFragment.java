/*
 * Shows the entries of one live session in a pull-to-refresh list, and lets a user whose id
 * appears in the session's liveuser field post text, remove entries and stop the session. Entries
 * arrive page by page in two orderings. A first-page load replaces desclist or asclist and
 * installs a new LiveDetailAdapter, and each pull-up appends the next page using the shared page
 * counter. The order flag picks which list the pull-up, delete and toggle paths act on. A Handler
 * timer polls page one every minute and only shows a badge when it sees an entry id that desclist
 * lacks.
 */
package com.solsalia.precom.fragemnt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.LivePubinfoActivity;
import com.solsalia.precom.activity.LiveVideoActivity;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.SelectPhotoActivity;
import com.solsalia.precom.adapter.LiveDetailAdapter;
import com.solsalia.precom.entity.LiveDetailEntity;
import com.solsalia.precom.entity.LiveDetailEntityOne;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.BadgeView;
import com.solsalia.precom.view.EaseChatExtendMenu;
import com.solsalia.precom.view.EaseChatInputMenu;
import com.solsalia.precom.view.MyDialog;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Implements ChatInputMenuListener so that text sent from inputMenu reaches sendText, and
 * OnClickListener for the rltTime order toggle.
 */
public class LiveFragment extends EaseBaseFragment implements
        EaseChatInputMenu.ChatInputMenuListener, View.OnClickListener {

    ImageView lv_live, ivTime;
    PullToRefreshScrollView scrollView;
    RelativeLayout rltTime, rltlive;
    View BottomView;
    private ListView listview;
    private LiveEntity live;
    private LiveDetailAdapter mAdapter;
    /**
     * asclist and desclist hold the lists handed to the adapter for each order. descpage and
     * ascpage hold only the last appended page, and Newlist holds the last polled page.
     */
    private List<LiveDetailEntity> asclist, desclist, descpage, ascpage, Newlist;
    /**
     * handler and runnable are created together by Timetorefresh.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Set to true once StopLive has been requested from the extend menu; only a successful
     * sendText sets it back to false.
     */
    private boolean isStop = false;
    private Dialog progressDialog = null;
    /**
     * Rebuilt by each getNewLiveDate reply as a chain of ids wrapped in n markers.
     */
    String id = "";
    /**
     * desc (0) and asc (1) are sent as the order parameter. order is false while the descending
     * list is in use, and true once an ascending first page has loaded.
     */
    private int desc = 0;
    private int asc = 1;
    private boolean order = false;
    private boolean inited;
    BadgeView buyNumView;
    private TextView tvTime;
    private SharedPreferences sharedPreferences;
    private String uid;
    private int liveid;
    private Context context;
    private File cacheDir;
    private int userid;
    private int totalPageDESC;
    private int totalPageASC;
    private String liveuser;
    private String userImg;
    private String userName;
    private Userinfo userinfo;
    protected EaseChatInputMenu inputMenu;

    /**
     * Reads the arguments and the stored user, requests the first descending page, then builds the
     * poll timer and schedules its first run after 60000 ms. The reply handler writes to listview,
     * mAdapter and buyNumView, so initView must have assigned listview and buyNumView by the time
     * the reply arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment_layout, null);
        cacheDir = getActivity().getCacheDir();
        context = getActivity();
        getDate();
        getLiveDateDesc(desc);
        order = false;
        // Timetorefresh must run before startTime, because it creates the handler that startTime
        // posts to.
        Timetorefresh(60000);
        startTime(60000);
        return view;
    }

    protected MyItemClickListener extendMenuItemClickListener;

    // set chat menu items
    protected int[] itemStrings = {R.string.attach_picture,
            R.string.attach_live, R.string.attach_stop, R.string.attach_contextimg};
    /**
     * The three arrays are read by the same index, so each must have at least itemStrings.length
     * entries. The ids 0 to 3 are the cases handled in MyItemClickListener.onClick.
     */
    protected int[] itemdrawables = {R.drawable.ease_chat_image_selector,
            R.drawable.ease_chat_takepic_selector, R.drawable.ease_chat_stop, R.drawable.ease_chat_imagecontext_selector};
    protected int[] itemIds = {0, 1, 2, 3};

    /**
     * Must run after inputMenu and extendMenuItemClickListener are assigned, as initView does,
     * because both are used in every registration.
     */
    protected void registerExtendMenuItem() {
        for (int i = 0; i < itemStrings.length; i++) {
            inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i],
                    itemIds[i], extendMenuItemClickListener);
        }
    }

    class MyItemClickListener implements
            EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            switch (itemId) {
                case 0:
                    // pick picture
                    selectPicFrom();
                    break;
                case 1:
                    // take video
                    SendVideo();
                    break;
                // The stop request is sent only on the first press. isStop is set right away,
                // before any reply, so later presses only show a notice until a successful
                // sendText clears it.
                case 2:

                    if (!isStop) {
                        StopLive();
                        isStop = true;
                    } else {
                        T.showShort(context, "直播已经停止了");
                    }
                    break;
                case 3:
                    SendContext();
                default:
                    break;
            }
        }

    }

    ;

    /**
     * All views except listview are found through the activity, so they must exist in the
     * activity's layout; listview is looked up inside this fragment's own view. The input menu is
     * shown and wired only when the stored user id occurs as a substring of liveuser. With no
     * stored user it is hidden, and otherwise it keeps its layout visibility.
     */
    @Override
    protected void initView() {
        rltlive = (RelativeLayout) getActivity().findViewById(R.id.rl_tlive);
        rltTime = (RelativeLayout) getActivity().findViewById(R.id.rltTime);
        scrollView = (PullToRefreshScrollView) getActivity().findViewById(R.id.sv);
        lv_live = (ImageView) getActivity().findViewById(R.id.lv_live);
        ivTime = (ImageView) getActivity().findViewById(R.id.ivTime);
        // BottomView is inflated without a parent, and is attached as the list footer once a page
        // comes back empty.
        BottomView= LayoutInflater.from(getActivity()).inflate(R.layout.bottom_item, null);//实例化一个底布局
        tvTime = (TextView) getActivity().findViewById(R.id.tvTime);
        rltTime.setOnClickListener(this);
        inputMenu = (EaseChatInputMenu) getActivity().findViewById(R.id.live_input);
        listview = (ListView) getView().findViewById(R.id.lv_live);
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("正在提交");
        // The badge sits on lv_live. getNewLiveDate shows it and the first-page loads hide it.
        buyNumView = new BadgeView(getActivity(), lv_live);
        buyNumView.setBadgePosition(2);
        buyNumView.setWidth(20);
        buyNumView.setHeight(20);
        extendMenuItemClickListener = new MyItemClickListener();
        registerExtendMenuItem();
        if (userid > 0) {
            uid = String.valueOf(userid);
            if (liveuser.indexOf(uid) != -1) {
                inputMenu.setVisibility(View.VISIBLE);
                inputMenu.init();
                inputMenu.setChatInputMenuListener(LiveFragment.this);
            }
        } else {
            inputMenu.setVisibility(View.GONE);
        }
        // Installs the pull listeners last, after every view they use has been assigned.
        Refresh();
    }

    /**
     * With no stored login JSON, userinfo stays null and userid stays 0, which initView and
     * OnCreateContextMenu treat as logged out. uid is not set here.
     */
    private void getUser() {
        sharedPreferences = SPUtils.get(context);
        String setUp_Json = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(setUp_Json)) {
            userinfo = JSON.parseObject(setUp_Json, Userinfo.class);
            userid = userinfo.getId();
        }
    }

    /**
     * Requires arguments that carry an int under liveid and a serializable LiveEntity under live.
     * The author name, head image and liveuser list are copied from that entity.
     */
    private void getDate() {
        Bundle bundle = getArguments();
        liveid = bundle.getInt("liveid");
        live = (LiveEntity) bundle.getSerializable("live");
        getUser();
        userName = live.getUsername();
        userImg = live.getHeadimg();
        liveuser = live.getLiveuser();
    }

    /**
     * Pull-down reloads page one in descending order and resets the toggle label; pull-up loads
     * the next page in the current order. onRefreshComplete is called as soon as the asynchronous
     * request is queued, so the indicator does not wait for the reply.
     */
    private void Refresh() {
        scrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
						// Clearing the page buffers marks that no further page has been fetched
						// since this reload.
						descpage = null;
						ascpage = null;
                        getLiveDateDesc(desc);
                        order = false;
                        tvTime.setText("正序");
                        ivTime.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.shunxu_d));
                        scrollView.onRefreshComplete();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        if(!order) {
                            // Every branch in this false path calls getLivePageDesc once. The
                            // descpage test does not change which request runs.
                            if (descpage == null) {
                                getLivePageDesc(desc);
                                scrollView.onRefreshComplete();
                            } else {
                                getLivePageDesc(desc);
                                scrollView.onRefreshComplete();
							}

						}else {
                            getLivePageAsc(asc);
                            scrollView.onRefreshComplete();
                        }
                    }
                });
    }
    /**
     * Shared page counter. The first-page loads reset it to 1 and each pull-up pre-increments it,
     * so after a reload the following pull-ups request pages 2, 3 and so on. It moves forward even
     * when a request fails or comes back empty.
     */
    private int page;

    /**
     * Creates the handler on the calling thread and hands it to MyTools.setHandler. The runnable
     * fetches once and then posts itself again, so after startTime it repeats every time ms until
     * removeTime.
     */
    public void Timetorefresh(final int time) {
        handler = new Handler();
        MyTools.setHandler(handler);
        runnable = new Runnable() {
            @Override
            public void run() {
                getNewLiveDate();
                handler.postDelayed(this, time);
            }
        };
    }

    public void startTime(int time) {
        handler.postDelayed(runnable, time);
    }

    /**
     * Removes the pending run. onDestroyView calls it so that polling stops with the view.
     */
    public void removeTime() {
        handler.removeCallbacks(runnable);
    }


    /**
     * A blank or [] reply is ignored. Three codes show a message, and 1202 also goes through
     * isLogin. Any other reply is parsed as LiveDetailEntityOne. A non-empty page is appended to
     * desclist, which getLiveDateDesc handed to the adapter, so that first-page load must have
     * succeeded first. An empty page attaches the end footer once.
     */
    private void getLivePageDesc(int desc) {
        RequestParams params = HttpUtil.getRequestParams();
        String URL = MyTools.getRequestURL(getString(R.string.teletextDetail));
        params.put("liveid", liveid);
        // Pre-increment: with page at 1 after a reload, this request asks for page 2.
        params.put("pagenow", ++page);
        params.put("order", desc);
        HttpUtil.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    if (result.equals("1202")) {
                        T.showShort(getActivity(), "帐号已在其他设备登录，请重新登录！");
						isLogin();
                    } else if (result.equals("1001")) {
                        T.showShort(getActivity(), "帐号不存在！");
                    } else if (result.equals("1102")) {
                        T.showShort(getActivity(), "帐号已锁定！");
                    } else {
                        LiveDetailEntityOne liveDetailOne = JSON.parseObject(result, LiveDetailEntityOne.class);
                        descpage = liveDetailOne.getDatas();
                        totalPageDESC = liveDetailOne.getPageSize();
                        if(descpage.size()>0){
                            desclist.addAll(descpage);
                            mAdapter.notifyDataSetChanged();
                            setListViewHeightBasedOnChildren(listview);
                            // Installs the long-click listener again after each change to the
                            // list.
                            OnCreateContextMenu();
                        }else {
                            // An empty page is treated as the end of the list. BottomView is
                            // added only while no footer is attached yet.
                            if (listview.getFooterViewsCount() == 0) {
                                listview.addFooterView(BottomView);
                            }
                        }

                    }

                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                T.showShort(getActivity(), "请求失败！");
            }
        });
    }
    /**
     * Adds up each row's measured height plus one divider between each pair of rows, and sets the
     * total as the list's layout height so that every row is laid out at once. Example: three rows
     * of 100 px with a 2 px divider give 300 + 2 × 2 = 304. When a footer is attached, getAdapter
     * returns the wrapping adapter, so the footer counts as a row.
     */
    public void setListViewHeightBasedOnChildren(ListView listView){
        //获取ListView对应的的adapter

        ListAdapter listadapter=listView.getAdapter();

        if(listadapter==null){
            return;

        }

        int totalHeight=0;

        for (int i = 0, len = listadapter.getCount(); i < len; i++) {
            //listadapter.getCount()返回数据项目数

            //计算子项的width和height

            View listItem=listadapter.getView(i, null, listView);

            // measure(0, 0) passes MeasureSpec UNSPECIFIED for both sides, so each row reports its
            // natural height instead of one limited by the list.
            listItem.measure(0, 0);

            //计算子项viewGroup宽和高

            totalHeight+=listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params=listView.getLayoutParams();

        params.height=totalHeight+(listView.getDividerHeight()*(listadapter.getCount()-1));

        listView.setLayoutParams(params);

    }
    /**
     * Ascending counterpart of getLivePageDesc. It appends to asclist, which only a successful
     * getLiveDateAsc creates, and it shares the same page counter.
     */
    private void getLivePageAsc(int asc) {
        RequestParams params = HttpUtil.getRequestParams();
        String URL = MyTools.getRequestURL(getString(R.string.teletextDetail));
        params.put("liveid", liveid);
        params.put("pagenow", ++page);
        params.put("order", asc);
        HttpUtil.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    if (result.equals("1202")) {
                        T.showShort(getActivity(), "帐号已在其他设备登录，请重新登录！");
						isLogin();
                    } else if (result.equals("1001")) {
                        T.showShort(getActivity(), "帐号不存在！");
                    } else if (result.equals("1102")) {
                        T.showShort(getActivity(), "帐号已锁定！");
                    } else {
                        LiveDetailEntityOne liveDetailOne = JSON.parseObject(result, LiveDetailEntityOne.class);
                        ascpage = liveDetailOne.getDatas();
                        totalPageASC = liveDetailOne.getPageSize();
                        if(ascpage.size()>0){
                            asclist.addAll(ascpage);
                            mAdapter.notifyDataSetChanged();
                            setListViewHeightBasedOnChildren(listview);
                            OnCreateContextMenu();
                        }else {
                            if (listview.getFooterViewsCount() == 0) {
                                listview.addFooterView(BottomView);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                T.showShort(getActivity(), "请求失败！");
            }
        });
    }

    /**
     * Polled by the timer and on pause/resume. It only checks for new items and never touches the
     * adapter, so the visible list is not replaced. It sends no "order" parameter, unlike the
     * other fetches, and it always requests page 1 without changing the shared page counter.
     */
    public void getNewLiveDate() {
        RequestParams params = HttpUtil.getRequestParams();
		// Uses a local page number, so the shared counter used by pull-up fetches is left as
		// it is.
		int page=1;
        String URL = MyTools.getRequestURL("/app/live/teletextDetail");
        params.put("liveid", liveid);
        params.put("pagenow", page);
        HttpUtil.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    if (result.equals("1202")) {
                        T.showShort(getActivity(), "帐号已在其他设备登录，请重新登录！");
						isLogin();
                    } else if (result.equals("1001")) {
                        T.showShort(getActivity(), "帐号不存在！");
                    } else if (result.equals("1102")) {
                        T.showShort(getActivity(), "帐号已锁定！");
                    } else {
                        LiveDetailEntityOne liveDetailOne = JSON.parseObject(
                                result, LiveDetailEntityOne.class);
                        // The polled page goes into Newlist only; desclist and the adapter are
                        // left unchanged.
                        Newlist = liveDetailOne.getDatas();
                        totalPageDESC = liveDetailOne.getPageSize();
                        if(Newlist!=null&&Newlist.size()>0){
                            // Each id is wrapped as n<id>n, so a match must cover the whole id.
                            // With desclist ids 3 and 12, id becomes n3n,n12n, and a polled id 1
                            // gives n1n, which is not contained, so the badge is shown. The check
                            // compares against desclist even while the ascending list is in use,
                            // and it is skipped while desclist is null or empty.
                            id="";
                            if(desclist!=null&&desclist.size()>0){
                                for (LiveDetailEntity e:desclist
                                        ) {
                                    id+="n"+e.getId()+"n"+",";
                                }

                                for (LiveDetailEntity d:Newlist
                                        ) {
                                    if(!id.contains("n"+d.getId()+"n"))
                                        buyNumView.show();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }
        });
    }

    /**
     * Loads page one in the given order, replaces desclist and the adapter with it, and hides the
     * badge. An empty page leaves the previous adapter in place. It does not set order itself:
     * each caller sets order to false right after calling it, without waiting for the reply.
     */
    public void getLiveDateDesc(int desc) {
        RequestParams params = HttpUtil.getRequestParams();
		// Resets the shared counter so that the next pull-up asks for page 2.
		page=1;
        String URL = MyTools.getRequestURL("/app/live/teletextDetail");
        params.put("liveid", liveid);
        params.put("pagenow", page);
        params.put("order", desc);
        HttpUtil.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    if (result.equals("1202")) {
                        T.showShort(getActivity(), "帐号已在其他设备登录，请重新登录！");
						isLogin();
                    } else if (result.equals("1001")) {
                        T.showShort(getActivity(), "帐号不存在！");
                    } else if (result.equals("1102")) {
                        T.showShort(getActivity(), "帐号已锁定！");
                    } else {
                        LiveDetailEntityOne liveDetailOne = JSON.parseObject(
                                result, LiveDetailEntityOne.class);
                        desclist = liveDetailOne.getDatas();
                        totalPageDESC = liveDetailOne.getPageSize();
                        if (desclist.size() > 0) {
                            buyNumView.hide();
                            mAdapter = new LiveDetailAdapter(desclist, context, userImg, userName,getActivity());
                            listview.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            setListViewHeightBasedOnChildren(listview);
                            OnCreateContextMenu();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }
        });
    }

    /**
     * Ascending counterpart of getLiveDateDesc. Here order becomes true only when a non-empty
     * first page arrives, so after a toggle to ascending, pull-up and delete keep acting on
     * desclist until that happens.
     */
    public void getLiveDateAsc(int asc) {
        RequestParams params = HttpUtil.getRequestParams();
		page=1;
        String URL = MyTools.getRequestURL("/app/live/teletextDetail");
        params.put("liveid", liveid);
        params.put("pagenow", page);
        params.put("order", asc);
        HttpUtil.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    if (result.equals("1202")) {
                        T.showShort(getActivity(), "帐号已在其他设备登录，请重新登录！");
						isLogin();
                    } else if (result.equals("1001")) {
                        T.showShort(getActivity(), "帐号不存在！");
                    } else if (result.equals("1102")) {
                        T.showShort(getActivity(), "帐号已锁定！");
                    } else {
                        LiveDetailEntityOne liveDetailOne = JSON.parseObject(result, LiveDetailEntityOne.class);
                        asclist = liveDetailOne.getDatas();
                        totalPageASC = liveDetailOne.getPageSize();
                        if (asclist.size() > 0) {
                            buyNumView.hide();
                            mAdapter = new LiveDetailAdapter(asclist, context, userImg, userName,getActivity());
                            listview.setAdapter(mAdapter);
                            order = true;
                            mAdapter.notifyDataSetChanged();
                            setListViewHeightBasedOnChildren(listview);
                            OnCreateContextMenu();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }
        });
    }

    /**
     * A long press opens a delete dialog only for a user whose isrep is 1 and whose uid occurs in
     * liveuser, and that branch returns true to consume the press. A logged-out user is sent to
     * Login with request code 7, and the press is not consumed.
     */
    private void OnCreateContextMenu() {
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                final LiveDetailEntity live = (LiveDetailEntity) (parent.getAdapter().getItem(position));
                if (userinfo != null) {
                    if (userinfo.getIsrep() == 1) {
                        if (liveuser.indexOf(uid) != -1) {
                            String[] name1 = {"删除"};
                            MyDialog.ShowDialog(context, "删除内容", name1, new com.solsalia.precom.view.MyDialog.DialogItemClickListener() {
                                @Override
                                public void confirm(String result) {
                                    if (result.equals("删除")) {
                                        DelectContext(live.getId(), live);
                                    }
                                }
                            });
                            return true;
                        }
                    }
                } else {
                    Intent intent = new Intent(getActivity(),
                            Login.class);
                    startActivityForResult(intent, 7);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
                return false;
            }
        });
    }

    /**
     * Sends the user id, sn, live id and entry id with the delete request. On reply 0 the
     * long-clicked entry is removed from the list that order selects, and the adapter is told to
     * redraw.
     */
    private void DelectContext(int detailid, final LiveDetailEntity live) {
        String URL = MyTools
                .getRequestURL(getString(R.string.deleTeletext));
        RequestParams params = HttpUtil.getRequestParams();
        params.put("userid", userinfo.getId());
        params.put("sn", userinfo.getSn());
        params.put("liveid", liveid);
        params.put("detailid", detailid);
        HttpUtil.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                T.showShort(context, "操作失败！");
            }

            @Override
            public void onSuccess(int statuCode, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
                if (result.equals("1202")) {
                    T.showShort(getActivity(), "帐号已在其他设备登录，请重新登录！");
					isLogin();
                } else if (result.equals("1001")) {
                    T.showShort(getActivity(), "帐号不存在！");
                } else if (result.equals("1102")) {
                    T.showShort(getActivity(), "帐号已锁定！");
                } else if (result.equals("1203")) {
                    T.showShort(getActivity(), "不是记者！");
                } else if (result.equals("0")) {
                    // order picks the list: desclist when it is false, asclist when it is true.
                    if (order == false) {
                        desclist.remove(live);
                        mAdapter.notifyDataSetChanged();
                        T.showShort(getActivity(), "删除成功！");
                    } else {
                        asclist.remove(live);
                        mAdapter.notifyDataSetChanged();
                        T.showShort(getActivity(), "删除成功！");
                    }

                } else if (result.equals("1")) {
                    T.showShort(getActivity(), "删除失败！");
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        removeTime();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        getNewLiveDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        getNewLiveDate();
        // Reloads the stored user on resume so that a login made in another screen is picked up.
        // userid and uid are updated as well.
        sharedPreferences = SPUtils.get(context);
        String setUp_Json = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(setUp_Json)) {
            userinfo = JSON.parseObject(setUp_Json, Userinfo.class);
            userid = userinfo.getId();
            uid = String.valueOf(userid);
        }
    }

    @Override
    protected void setUpView() {
    }

    /**
     * Request code for SelectPhotoActivity. The activity starts it, not this fragment, so the
     * result goes to the activity's onActivityResult.
     */
    private static final int TAKE_CAMERA_PICTURE = 1000;

    private void selectPicFrom() {
        Intent intent = new Intent(getActivity(), SelectPhotoActivity.class);
        intent.putExtra("live", live);
        intent.putExtra("user", userinfo);
        getActivity().startActivityForResult(intent, TAKE_CAMERA_PICTURE);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Opens the video screen with the live entity and the user as extras; no result is expected.
     */
    private void SendVideo() {
        Intent intent = new Intent(getActivity(),
                LiveVideoActivity.class);
        intent.putExtra("live", live);
        intent.putExtra("user", userinfo);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Same pattern as SendVideo, but it opens LivePubinfoActivity.
     */
    private void SendContext() {
        Intent intent = new Intent(getActivity(),
                LivePubinfoActivity.class);
        intent.putExtra("live", live);
        intent.putExtra("user", userinfo);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Sends the user id, sn and the live entity's own id. Each listed reply code dismisses
     * progressDialog, and 1202 also goes through isLogin.
     */
    private void StopLive() {
        RequestParams params = HttpUtil.getRequestParams();
        String URL = MyTools.getRequestURL(getString(R.string.stopLive));
        params.put("userid", userinfo.getId());
        params.put("sn", userinfo.getSn());
        params.put("liveid", live.getId());
        HttpUtil.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
                if (result.equals("1202")) {
                    progressDialog.dismiss();
                    T.showShort(context, "帐号已在其他设备登录，请重新登录！");
					isLogin();
                } else if (result.equals("1001")) {
                    progressDialog.dismiss();
                    T.showShort(context, "帐号不存在！");
                } else if (result.equals("1102")) {
                    progressDialog.dismiss();
                    T.showShort(context, "帐号已锁定！");
                } else if (result.equals("1203")) {
                    progressDialog.dismiss();
                    T.showShort(context, "抱歉，您不是记者");
                } else if (result.equals("0")) {
                    progressDialog.dismiss();
                    T.showShort(context, "操作成功");
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                T.showShort(getActivity(), "停止直播失败");
            }
        });
    }

    /**
     * When MyTools reports a login, the stored session is logged out using the cache directory,
     * MyApplication.isEsc is set, and Login is opened with request code 7. Otherwise only a notice
     * is shown.
     */
    private void isLogin(){
        if (MyTools.isLogin(getActivity())) {
            MyTools.logout(getActivity(), cacheDir);
            MyApplication.isEsc = true;
            startActivityForResult(new Intent(getActivity(), Login.class), 7);
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        } else {
            T.showShort(getActivity(), "您还没有登录喔");
        }
    }


    /**
     * Returning false leaves the touch unconsumed.
     */
    @Override
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Shows progressDialog and posts the text as contenttype 0; blank content is left out of the
     * request. Each listed reply code dismisses the dialog. On 0 the descending first page is
     * reloaded, the toggle is reset, and isStop is cleared so the stop item works again. A blank
     * or [] reply is reported as a send failure.
     */
    private void sendText(String content) {
        RequestParams params = HttpUtil.getRequestParams();
        progressDialog.show();
        String URL = MyTools.getRequestURL(getString(R.string.publishTeletext));
        params.put("userid", userinfo.getId());
        params.put("sn", userinfo.getSn());
        params.put("liveid", live.getId());
        params.put("contenttype", 0);
        if (StringUtils.isNotBlank(content)) {
            params.put("content", content);
        }
        HttpUtil.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    if (result.equals("1202")) {
                        progressDialog.dismiss();
                        T.showShort(context, "帐号已在其他设备登录，请重新登录！");
						isLogin();
                    } else if (result.equals("1001")) {
                        progressDialog.dismiss();
                        T.showShort(context, "帐号不存在！");
                    } else if (result.equals("1102")) {
                        progressDialog.dismiss();
                        T.showShort(context, "帐号已锁定！");
                    } else if (result.equals("1203")) {
                        progressDialog.dismiss();
                        T.showShort(context, "抱歉，您不是记者");
                    } else if (result.equals("6002")) {
                        progressDialog.dismiss();
                        T.showShort(context, "内容不存在！");
                    } else if (result.equals("6003")) {
                        progressDialog.dismiss();
                        T.showShort(context, "直播间不存在");
                    } else if (result.equals("0")) {
                        progressDialog.dismiss();
                        getLiveDateDesc(desc);
                        order = false;
                        tvTime.setText("正序");
                        ivTime.setImageDrawable(getActivity().getResources().getDrawable(
                                R.drawable.shunxu_d));
                        isStop = false;
                        T.showShort(context, "发送成功");
                    }
                } else {
                    progressDialog.dismiss();
                    T.showShort(context, "发送失败");
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                progressDialog.dismiss();
                T.showShort(context, "请求失败");
            }
        });
    }

    /**
     * Called by inputMenu when the user sends text; the content is passed on unchanged.
     */
    @Override
    public void onSendMessage(String content) {

        sendText(content);
    }

    /**
     * Only rltTime is registered here. From ascending, it reloads the descending list and sets
     * order to false at once. From descending, it requests the ascending list, and getLiveDateAsc
     * sets order to true when that page arrives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rltTime:
                if (order == true) {
                    getLiveDateDesc(desc);
                    tvTime.setText("正序");
                    ivTime.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.shunxu_d));
                    order = false;
                } else {
                    getLiveDateAsc(asc);
                    tvTime.setText("倒序");
                    ivTime.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.shunxu_p));
                }
                break;
        }
    }
}
