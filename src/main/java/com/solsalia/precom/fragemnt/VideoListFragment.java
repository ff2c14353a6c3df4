/*
 * Shows short videos in a pull-to-refresh list. The first page loads once the fragment is both
 * prepared and visible, and more pages are appended as the user scrolls near the end. getDate
 * resets the page counter to 1 and rebuilds the adapter. getPage advances the counter and appends
 * to the shared list, and the kzlist flag keeps it from starting a second request while one is
 * pending. Tapping a row calls getShortVideoById, which fetches that video's details, classifies
 * its source URL as live or recorded, and starts the player activity.
 */
package com.solsalia.precom.fragemnt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.adapter.VideoPlayerAdapter;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.entity.VideoItem;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class VideoListFragment extends BaseFragment implements View.OnClickListener {

    private PullToRefreshListView livelist;
    private TextView nodate;
    private Context context;
    private VideoPlayerAdapter adapter;
    private Dialog progressDialog = null;

    /**
     * Number of the last page requested: getDate sets it to 1, getPage pre-increments it, and a
     * failed getPage rolls it back.
     */
    private int page;
    private int totalPage;
    /**
     * Rows behind the adapter; getDate replaces the list, while getPage appends to it and then
     * notifies the adapter.
     */
    private List<VideoItem> list;
    private List<VideoItem> listpage;

    /**
     * Set only after the views are inflated, so lazyLoad cannot reach getDate while livelist or
     * progressDialog are still null.
     */
    private boolean isPrepared;
    private String object;
    private String screenshot;
    private String path;
    String mid = "";
    String title = "";
    String pathType;
    String jianjie = "";
    /**
     * Read once when the view is created; requests add a userid parameter only when this is
     * non-null.
     */
    Userinfo userinfo;
    /**
     * 1 while a getPage request is pending, otherwise 0; getPage returns at once while it is 1,
     * and both of its callbacks reset it.
     */
    int kzlist = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_list, null);
        // initView must run before lazyLoad, because getDate shows progressDialog and writes to
        // livelist, both created there.
        initView(root);
        userinfo = getLoginCustomer(getActivity());
        isPrepared = true;
        lazyLoad();
        return root;
    }

    /**
     * Returns null when no "loginUser" value is stored or it is blank; otherwise parses the stored
     * JSON as a Userinfo.
     */
    public static Userinfo getLoginCustomer(Context context) {
        String str = SPUtils.get(context).getString("loginUser", "");
        if (StringUtils.isNotBlank(str)) {
            Userinfo customer = JSON.parseObject(str, Userinfo.class);
            return customer;
        }
        return null;
    }

    private void initView(View root) {
        context = getActivity();
        livelist = (PullToRefreshListView) root.findViewById(R.id.video_fragment);
        nodate = (TextView) root.findViewById(R.id.live_tvNoData);
        // BOTH enables the pull-up gesture too, but its handler is empty; further pages come only
        // from the scroll listener below.
        livelist.setMode(PullToRefreshBase.Mode.BOTH);

        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");

        livelist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down discards the last appended page and reloads from page 1 with a new
                // adapter.
                listpage = null;
                getDate();
                new FinishRefresh(livelist).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        livelist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Requests the next page when the last visible row is third from the end, e.g. 20
                // rows with row 17 last visible. onScroll fires repeatedly, so kzlist stops the
                // repeat calls from each sending a request.
                if(view.getLastVisiblePosition() == view.getCount() - 3){
                    getPage();
                    new FinishRefresh(livelist).execute();
                }
                //判断是否滚动到底部
                if (totalItemCount > 0) {
                    if (view.getLastVisiblePosition() == totalItemCount - 1) {  //ListView中View的最后一项
                        // Compares the list's bottom with its last child's bottom, so this fires
                        // only when the last row is fully shown, not just partly visible.
                        if (view.getBottom() == view.getChildAt(view.getChildCount() - 1).getBottom()) {
                            // Reaching the true bottom issues a page request unless an earlier
                            // one is still pending.
                            getPage();  //已经到最底部
                            new FinishRefresh(livelist).execute();
                        }
                    }
                }
            }
        });
    }

    /**
     * Every branch of the response dismisses the dialog shown here: the non-empty success path
     * directly, the others through noData or dataLoadErr.
     */
    private void getDate() {
        progressDialog.show();
        RequestParams params = HttpUtil.getRequestParams();
        page = 1;
        String loginURL = MyTools.getRequestURL(getString(R.string.getVideoList));
        params.put("pagenow", page);
        if(userinfo!= null) params.put("userid",""+userinfo.getId());
        HttpUtil.post(loginURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                // An empty body is treated as "no videos", not as a load error.
                if (result.equals("")) {
                    noData();
                    return;
                } else {
                    VideoItem videoItem = JSON.parseObject(result, VideoItem.class);
                    list = videoItem.getDatas();
                    totalPage = videoItem.getPageSize();

                    if (list.size() > 0) {
                        nodate.setVisibility(View.GONE);
                        livelist.setVisibility(View.VISIBLE);
                        // A fresh adapter is built on every reload, and getPage later calls
                        // notifyDataSetChanged on this one.
                        adapter = new VideoPlayerAdapter(context, list,false);
                        livelist.setAdapter(adapter);
                        progressDialog.dismiss();
                        // Row clicks fetch the video details, then call MyApplication.close, set
                        // NewsTopAdapter.voiceNum to -1, send the "com.jrcl.listupdate" broadcast
                        // and log an analytics event.
                        livelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The item is read through adapterView.getAdapter(), so position i
                                // is resolved against the adapter the ListView actually uses,
                                // including any header wrapper.
                                VideoItem vi = (VideoItem) adapterView.getAdapter().getItem(i);
                                getShortVideoById(vi.getId());
                                MyApplication.close();
                                Intent intent = new Intent("com.jrcl.listupdate");
                                NewsTopAdapter.voiceNum = -1;
                                getActivity().sendBroadcast(intent);
                                MC.umengEvent(getActivity(), "news_video_clicked", "短视频列表点击", "" + vi.getId(), vi.getName(), "", "", "", "", "", "");

                            }
                        });

                    } else {
                         noData();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                 dataLoadErr();
            }
        });


    }

    private void getPage() {
        if (kzlist == 1) return;
        livelist.setVisibility(View.VISIBLE);
        RequestParams params = HttpUtil.getRequestParams();
        String loginURL = MyTools.getRequestURL(getString(R.string.getVideoList));
        // requestedPage records which page this call asked for. Example: page 3 becomes 4; if the
        // request fails while page is still 4, it goes back to 3 and the next scroll retries page
        // 4. If a pull-down reset page to 1 in the meantime, the rollback is skipped.
        params.put("pagenow", ++page);
        final int requestedPage = page;
        if(userinfo!= null) params.put("userid",""+userinfo.getId());
        kzlist = 1;
        HttpUtil.post(loginURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                kzlist = 0;
                String result = new String(bytes);
                VideoItem videoItem = JSON.parseObject(result, VideoItem.class);
                // kzlist is already cleared above, so a response that parses to null still allows
                // the next scroll to request again.
                if (videoItem == null) {
                    return;
                }
                listpage = videoItem.getDatas();
                totalPage = videoItem.getPageSize();
                // An empty page appends nothing but keeps the incremented counter, so the next
                // scroll asks for the page after it.
                if (listpage.size() > 0) {
                    list.addAll(listpage);
                    adapter.notifyDataSetChanged();
                    // Installs the same click behaviour as getDate, replacing the earlier
                    // listener.
                    livelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            VideoItem vi = (VideoItem) adapterView.getAdapter().getItem(i);
                            getShortVideoById(vi.getId());
                            MC.umengEvent(getActivity(), "news_video_clicked", "短视频列表点击", "" + vi.getId(), vi.getName(), "", "", "", "", "", "");
                            MyApplication.close();
                            Intent intent = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(intent);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                kzlist = 0;
                if (page == requestedPage) {
                    page = requestedPage - 1;
                }
                Toast.makeText(context, R.string.tv_load_err, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dismisses the dialog and shows the message view in place of the list; dataLoadErr does the
     * same with the error text.
     */
    private void noData() {
        progressDialog.dismiss();
        nodate.setVisibility(View.VISIBLE);
        nodate.setText("暂时还没有视频");
        livelist.setVisibility(View.GONE);
    }

    private void dataLoadErr() {
        progressDialog.dismiss();
        nodate.setVisibility(View.VISIBLE);
        nodate.setText(R.string.tv_load_err);
        livelist.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void lazyLoad() {
        // Loads only when the views exist and the fragment is visible; if the call arrives
        // earlier, nothing is fetched.
        if (!isPrepared || !isVisible) {
            return;
        }
        getDate();
    }

    /**
     * Reads the logged-in user again at call time rather than using the userinfo field.
     */
    private void getShortVideoById(String videoId) {
        final RequestParams params = HttpUtil.getRequestParams();
        String URL = MyTools.getRequestURL(getResources().getString(R.string.getShortVideoById));
        Userinfo userinfo = getLoginCustomer(getActivity());
        params.put("id", videoId);
        if(userinfo!= null) params.put("userid",userinfo.getId());
        HttpUtil.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                // Only non-blank bodies longer than 4 characters are parsed; "[]" and other short
                // replies are ignored silently, with no toast.
                if (StringUtils.isNotBlank(str) && !str.equals("[]") && str.length() > 4) {
                    ShortVideoBean shortVideoBean = JSON.parseObject(str, ShortVideoBean.class);
                    FragmentActivity activity = getActivity();
                    // If the fragment has been detached by the time the reply arrives, it returns
                    // before touching any fields or starting an activity.
                    if (activity == null) return;
                    screenshot = shortVideoBean.getScreenshot();
                    mid = shortVideoBean.getVideoid();
                    title = shortVideoBean.getNAME();
                    jianjie = shortVideoBean.getIntroduction();
                    path = shortVideoBean.getSourceurl();
                    if (path == null || path.trim().length() == 0) {
                        Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                    } else {
                        pathType = "null";
                        if (path.startsWith("http") || path.startsWith("rtmp")) {
                            if (path.startsWith("rtmp"))
                                pathType = "live";  //直播
                            else if (path.startsWith("http") && path.contains(".flv"))
                                pathType = "live";
                            else pathType = "record";  //录播
                            Log.d("ipAddress1", path.substring(7).split("/")[0]);
                            // Hands the URL, its type and the parsed detail fields to the player
                            // activity; publish time, id and collect flag are read straight from
                            // the bean.
                            VideoActivity_short.intentTo1(activity, path, pathType, "1",
                                    screenshot, mid, title, jianjie, "0", shortVideoBean.getPublishtime(),""+shortVideoBean.getId(),""+shortVideoBean.getIscollect());
                            MyApplication.close();
                            Intent intent = new Intent("com.jrcl.listupdate");
                            NewsTopAdapter.voiceNum = -1;
                            getActivity().sendBroadcast(intent);
                        } else {
                            Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed detail request shows the same "cannot play" toast as an unplayable URL.
                Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
            }
        });

    }

}
