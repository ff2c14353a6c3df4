/*
 * Shows a paged list of live events that supports pull-to-refresh and pull-up paging, and opens
 * the player for a tapped event. The first request goes out from lazyLoad once the view is built.
 * getDate loads page 1, replaces the list and adapter, and hides the skeleton placeholder. getPage
 * then appends later pages to that same list. A tap fetches the event's details in
 * getShortVideoById, which picks a stream or recording URL, labels it live or record, and launches
 * the video activity.
 */
package com.solsalia.precom.fragemnt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.VideoActivity2_zbtwByTx;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.adapter.VideoPlayerAdapter;
import com.solsalia.precom.bean.LiveVideoBean;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.entity.VideoItem;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.UIUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * The fields page, totalPage, list and listpage are shared by both loaders and all run on the main
 * thread. getDate resets them, getPage advances them, and the pull-up listener reads them to
 * decide whether to fetch more.
 */
public class VideoLiveFragment extends BaseFragment
        implements View.OnClickListener {
    private List<VideoItem> list;
    /**
     * Number of the last page requested. It starts at 1 after a refresh and only getPage moves it
     * forward.
     */
    private int page;
    /**
     * Holds the page size reported by the server, not a page count. The pull-up check compares it
     * with the size of the last page fetched.
     */
    private int totalPage;
    /**
     * Items from the most recent pull-up page. It is null after a refresh, which means no page
     * beyond the first has been fetched yet.
     */
    private List<VideoItem> listpage;
    private PullToRefreshListView livelist;
    private TextView nodate;
    private VideoPlayerAdapter adapter;
    private Context context;
    /**
     * Becomes true only once the views exist, so lazyLoad cannot reach views that are still null.
     */
    private boolean isPrepared;
    private Dialog progressDialog = null;
    private SkeletonScreen skeletonScreen;
    /**
     * Used only to hide the skeleton a short delay after the first page is shown.
     */
    MyHandler myHandler = new MyHandler(this);


    /**
     * Returns a new fragment with no arguments attached.
     */
    public static VideoLiveFragment newInstance(String info) {
        VideoLiveFragment fragment = new VideoLiveFragment();
        Bundle args = new Bundle();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so it is not attached to the container here.
        View view = inflater.inflate(R.layout.fragment_video_live, null);
        initView(view);
        isPrepared = true;
        // The request is asynchronous, so the skeleton bound below is already showing when the
        // response arrives.
        lazyLoad();
        skeletonScreen = Skeleton.bind(view.findViewById(R.id.live_fragment))
                .load(R.layout.activity_view_skeleton)
                .duration(1000)
                .color(R.color.shimmer_color)
                .angle(0)
                .show();
        return view;
    }

    private void initView(View view) {
        context = getActivity();
        livelist = (PullToRefreshListView) view.findViewById(R.id.live_fragment);
        nodate = (TextView) view.findViewById(R.id.live_tvNoData);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        livelist.setMode(PullToRefreshBase.Mode.BOTH);
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        livelist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing listpage makes the next pull-up fetch again instead of showing the
                // last-page toast.
                listpage = null;
                getDate();
                // Each branch runs FinishRefresh right after the request is sent, without waiting
                // for the response.
                new FinishRefresh(livelist).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (listpage == null) {
                    getPage();
                    new FinishRefresh(livelist).execute();
                } else if (listpage.size() >= totalPage) {
                    getPage();
                    new FinishRefresh(livelist).execute();
                } else {
                    UIUtil.toastShow(getActivity(), getActivity().getString(R.string.refresh_listview_footer_last_page));
                    new FinishRefresh(livelist).execute();
                }

            }
        });
    }

    /**
     * Loads page 1 and rebuilds the list from it. A new adapter and click listener are installed
     * each time, so a pull-down throws away any appended pages.
     */
    private void getDate() {
        RequestParams params = HttpUtil.getRequestParams();

        this.page = 1;
        String url = MyTools.getRequestURL(getString(R.string.getRoughLiveEventList));
        params.put("pagenow", page);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                VideoItem videoItem = JSON.parseObject(result, VideoItem.class);
                list = videoItem.getDatas();
                // totalPage is updated from every response, so later pull-up checks use the newest
                // page size.
                totalPage = videoItem.getPageSize();
                if (list.size() > 0) {
                    nodate.setVisibility(View.GONE);
                    livelist.setVisibility(View.VISIBLE);
                    adapter = new VideoPlayerAdapter(context, list, true);
                    livelist.setAdapter(adapter);
                    // Message 1 reaches MyHandler 50 ms later and hides the skeleton. On empty or
                    // failed responses the skeleton is hidden right away instead.
                    myHandler.sendEmptyMessageDelayed(1, 50);
                    progressDialog.dismiss();
                    livelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            VideoItem live = (VideoItem) parent.getAdapter().getItem(position);
                            MC.umengEvent(getActivity(), "livelist_clicked", "直播列表点击", "" + live.getId(), live.getName(), "", "", "",
                                    "", "", "");
                            getShortVideoById(live.getId());

                        }
                    });
                } else {
                    // An empty first page shows the no-data text and hides the list.
                    skeletonScreen.hide();
                    noData();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                skeletonScreen.hide();
                dataLoadErr();
            }
        });
    }

    /**
     * Requires getDate to have succeeded first, because it appends to list and notifies the
     * adapter that getDate created.
     */
    private void getPage() {
        livelist.setVisibility(View.VISIBLE);
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getRoughLiveEventList));
        // page is incremented before the request, so after a refresh (page 1) the first pull-up
        // asks for page 2. A failed request steps it back.
        params.put("pagenow", ++page);
        final int requestedPage = page;
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The rollback only happens if no later pull-up has moved page since this request.
                // Otherwise a late failure would undo a newer page number.
                if (page == requestedPage) {
                    page = requestedPage - 1;
                }
                Toast.makeText(context, R.string.tv_load_err, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                VideoItem videoItem = JSON.parseObject(result, VideoItem.class);
                listpage = videoItem.getDatas();
                totalPage = videoItem.getPageSize();
                // An empty page leaves list unchanged. Because listpage then has size 0, which is
                // below the page size, the next pull-up shows the last-page toast instead of
                // fetching.
                if (listpage.size() > 0) {
                    list.addAll(listpage);
                    adapter.notifyDataSetChanged();
                    // The listener is installed again with the same behaviour as the one set in
                    // getDate.
                    livelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            VideoItem live = (VideoItem) parent.getAdapter().getItem(position);
                            MC.umengEvent(getActivity(), "livelist_clicked", "直播列表点击", "" + live.getId(), live.getName(), "", "", "",
                                    "", "", "");
                            getShortVideoById(live.getId());
                        }
                    });
                }

            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void noData() {
        progressDialog.dismiss();
        nodate.setVisibility(View.VISIBLE);
        nodate.setText("暂时还没有直播");
        livelist.setVisibility(View.GONE);
    }

    /**
     * Like noData, but shows the load-error text. It is used for failures of the first page.
     */
    private void dataLoadErr() {
        progressDialog.dismiss();
        nodate.setVisibility(View.VISIBLE);
        nodate.setText(R.string.tv_load_err);
        livelist.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from BaseFragment. Both conditions must hold before the first page is
        // fetched.
        if (!isPrepared || !isVisible) {
            return;
        }
        getDate();

    }

    /**
     * Fetches one event's details, sending the stored user's id when someone is logged in. The
     * outcome is either a toast or a launch of the video activity.
     */
    private void getShortVideoById(String id) {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getResources().getString(R.string.getLiveEventById));
        Userinfo loginCustomer = getLoginCustomer(getActivity());
        params.put("id", id);
        if (loginCustomer != null) {
            params.put("userid", loginCustomer.getId());
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                // Responses that are blank, exactly "[]", or four characters or fewer are dropped
                // silently, and nothing is opened.
                if (!StringUtils.isNotBlank(result) || result.equals("[]") || result.length() <= 4)
                    return;

                LiveVideoBean li = JSON.parseObject(result, LiveVideoBean.class);
                FragmentActivity context = getActivity();
                // The fragment may have been detached while the request was running. In that case
                // nothing is launched.
                if (context == null)
                    return;
                path = li.getRtmpurl();
                coverImageUrl = li.getCapture();
                mid = li.getActid() + "";
                path = li.getRtmpurl();
                // An offline event uses its recording URL. An online event, or one with an
                // unrecognised state, keeps the rtmp URL.
                if (li.getState() != null) {
                    if (li.getState().equals("offline")) {
                        path = li.getRecordurl();
                    } else if (li.getState().equals("online")) {
                        path = li.getRtmpurl();
                    }
                }
                pathType = "live";//直播或录播
                // Only http or rtmp URLs are classified here; otherwise a toast is shown and the
                // player is not launched.
                if (path == null || !(path.startsWith("http") || path.startsWith("rtmp"))) {
                    Toast.makeText(getActivity(), "当前未开启直播", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // rtmp URLs and http URLs containing .flv count as live. Any other http URL,
                    // such as one ending in .mp4, counts as record.
                    if (path.startsWith("rtmp")) {
                        pathType = "live";
                    } else if (path.startsWith("http") && path.contains(".flv")) {
                        pathType = "live";
                    } else {
                        pathType = "record";

                    }
                    Log.d("ipAddress1", path.substring(7).split("/")[0]);
                }


                // Opens the player with the URL, type, cover, actid and event details gathered
                // above.
                VideoActivity2_zbtwByTx.intentTo1(context, path, pathType, "1", coverImageUrl, mid, li.getName(), li.getDescription(), "1", li.getStarttime(), li.getId() + "", "");
                MyApplication.close();
                // After launching the player, the static voiceNum is reset to -1 and a broadcast
                // is sent so receivers registered for this action can respond.
                Intent intent = new Intent("com.jrcl.listupdate");
                NewsTopAdapter.voiceNum = -1;
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Returns null when no "loginUser" string is stored or it is blank. Otherwise it parses the
     * stored JSON into a Userinfo.
     */
    public static Userinfo getLoginCustomer(Context context) {
        String user = SPUtils.get(context).getString("loginUser", "");
        Userinfo customer = null;
        if (!StringUtils.isNotBlank(user))
            return null;
        customer = JSON.parseObject(user, Userinfo.class);
        return customer;
    }


    private String object;
    /**
     * Working values that getShortVideoById fills in before launching the player. They are
     * overwritten on every tap.
     */
    private String path;
    String pathType;
    private String coverImageUrl;
    String mid = "";

    /**
     * Holds the fragment weakly, so pending delayed messages do not keep it alive. Every message
     * is handled the same way: it hides the skeleton if the fragment still exists.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<VideoLiveFragment> activityWeakReference;

        MyHandler(VideoLiveFragment activityReference) {
            activityWeakReference = new WeakReference<>(activityReference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference.get() != null)
                activityWeakReference.get().skeletonScreen.hide();
        }
    }
}
