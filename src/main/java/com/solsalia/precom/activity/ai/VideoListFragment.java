/*
 * Shows a pull-to-refresh list of videos fetched page by page from the server, and on a tap
 * fetches that video's details and opens a player. getDate loads page one and builds a new
 * adapter. getPage requests the next page and appends it to the same list before notifying the
 * adapter, so it needs a successful getDate first. The pull handlers choose between the two using
 * the shared page counter, listpage and adapter. A row tap calls getShortVideoById, which sorts
 * the source URL into live or record before starting VideoActivity_short.
 */
package com.solsalia.precom.activity.ai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.solsalia.precom.adapter.VideoPlayerAdapter;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.entity.VideoItem;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class VideoListFragment extends Activity implements View.OnClickListener{
    private PullToRefreshListView livelist;
    private VideoPlayerAdapter adapter;
    // 内容总页数
    private int totalPage;
    private boolean isPrepared;
    // 用于存放每页获取到的内容
    private List<VideoItem> list;
    /**
     * Items from the latest getPage response. Null until a later page arrives, and reset to null
     * by pull-down so that pull-up knows no later page is loaded yet.
     */
    private List<VideoItem> listpage;
    /**
     * These and the fields below are filled from the last tapped video's details and passed on to
     * the player.
     */
    private String object, fm;
    private Context context;
    private TextView nodate;
    private Dialog progressDialog = null;

    /**
     * Logged-in user read at creation; when null, list requests are sent without a userid.
     */
    Userinfo userinfo;
    String pathType;
    private String path;
    String mid = "";
    String title = "";
    String jianjie = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_list);

        initView();
        // No request runs until the first pull, so userinfo is already set by the time getDate or
        // getPage reads it.
        userinfo = VideoListFragment.getLoginCustomer(this);
        isPrepared = true;
    }
    /**
     * Reads the JSON stored under "loginUser" in preferences and parses it into a Userinfo;
     * returns null when nothing or only whitespace is stored.
     */
    public static Userinfo getLoginCustomer(Context context){
        String user = SPUtils.get(context).getString("loginUser","");
        Userinfo c = null;
        if(StringUtils.isNotBlank(user)){
            c = JSON.parseObject(user,Userinfo.class);
        }
        return c;
    }

    // 初始化视图
    private void initView() {
        context = this;
        livelist = (PullToRefreshListView) findViewById(R.id.video_fragment);
        nodate = (TextView) findViewById(R.id.live_tvNoData);
        // BOTH enables the pull-down handler and the pull-up handler.
        livelist.setMode(PullToRefreshBase.Mode.BOTH);
        // 加载dialog
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        // 刷新视频信息
        livelist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新监听
                listpage = null;
                // Reloads from page one. FinishRefresh starts at once and does not wait for the
                // response.
                getDate();
                // 结束刷新动画
                FinishRefresh task = new FinishRefresh(livelist);
                task.execute();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载监听
                if (listpage == null) {
                    if (adapter == null) {
                        getDate();
                    } else {
                        getPage();
                    }
                    FinishRefresh task = new FinishRefresh(livelist);
                    task.execute();
                } else {
                    // A later page is requested only when the last page held at least totalPage
                    // items. For example, with totalPage 10, a page of 10 items leads to another
                    // request, while a page of 7 only ends the refresh animation.
                    if (listpage.size() >= totalPage) {
                        getPage();
                        FinishRefresh task = new FinishRefresh(livelist);
                        task.execute();
                    } else {
                        FinishRefresh task = new FinishRefresh(livelist);
                        task.execute();
                    }
                }
            }
        });
    }

    // 网络请求获取视频列表页数据
    private void getDate() {
        progressDialog.show();
        RequestParams params = HttpUtil.getRequestParams();
        // Resets the counter so that the next getPage asks for page 2.
        page = 1;
        String url = MyTools.getRequestURL(getString(R.string.getVideoList));
        params.put("pagenow", page);
        if(userinfo!=null){
            params.put("userid",""+userinfo.getId());
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // An empty body counts as no data. Any other body is parsed, and its data list
                // replaces list.
                if (result.equals("")) {
                    noData();
                } else {
                    VideoItem items = JSON.parseObject(result, VideoItem.class);
                    list = items.getDatas();
                    totalPage = items.getPageSize();
                    if (list.size() > 0) {
                        nodate.setVisibility(View.GONE);
                        livelist.setVisibility(View.VISIBLE);
                        // Each full reload replaces the adapter, so rows appended earlier are
                        // dropped.
                        adapter = new VideoPlayerAdapter(context, list,false);
                        livelist.setAdapter(adapter);
                        // The progress dialog shown at the start is dismissed only here, in noData
                        // or in dataLoadErr.
                        progressDialog.dismiss();
                        // livelist条目点击监听
                        livelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> par, View v, int index, long arg3) {
                                VideoItem item = (VideoItem) par.getAdapter().getItem(index);
                                getShortVideoById(item.getId());
                            }
                        });
                    } else {
                        noData();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dataLoadErr();
            }
        });
    }

    /**
     * Last page number requested. getDate sets it to 1 and getPage pre-increments it.
     */
    private int page;

    // 上拉加载请求内容
    private void getPage() {
        livelist.setVisibility(View.VISIBLE);
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.getVideoList));
        // The page number advances before the request; a failed load steps it back.
        params.put("pagenow", ++page);
        // Keeps the number sent in this request so that onFailure can tell whether page has
        // changed since.
        final int requestedPage = page;
        if(userinfo!=null){
            params.put("userid",""+userinfo.getId());
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                VideoItem item = JSON.parseObject(result, VideoItem.class);
                // A response that parses to null leaves listpage, totalPage and the list
                // unchanged.
                if (item == null) {
                    return;
                }
                // listpage is replaced even when the page is empty. If totalPage is above zero,
                // pull-up then stops requesting more until a pull-down clears listpage.
                listpage = item.getDatas();
                totalPage = item.getPageSize();
                if (listpage.size() > 0) {
                    list.addAll(listpage);
                    adapter.notifyDataSetChanged();
                    // Registers the same tap behaviour again.
                    livelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> par, View v, int index, long arg3) {
                            VideoItem item = (VideoItem) par.getAdapter().getItem(index);
                            getShortVideoById(item.getId());
                        }
                    });
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Steps back only if nothing moved page meanwhile. For example, if a request for
                // page 3 fails while page is still 3, page becomes 2 and page 3 is retried next.
                // If getDate has reset page to 1, it stays 1.
                if (page == requestedPage) {
                    page = requestedPage - 1;
                }
                Toast.makeText(VideoListFragment.this, R.string.tv_load_err, Toast.LENGTH_SHORT).show();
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
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts the tapped id, plus userid when logged in, and opens the player only if the response
     * holds a playable source URL.
     */
    private void getShortVideoById(String id) {
        RequestParams requestParams = HttpUtil.getRequestParams();
        String getShortVideoById = MyTools.getRequestURL(getResources().getString(R.string.getShortVideoById));
        // Reads the stored user again on every tap instead of using the field.
        Userinfo userinfo = VideoListFragment.getLoginCustomer(this);
        requestParams.put("id", id);
        if (userinfo != null) {
            requestParams.put("userid", userinfo.getId());
        }
        HttpUtil.post(getShortVideoById, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                // Skips bodies that are blank, equal to "[]" or four characters or shorter,
                // without any message.
                if (StringUtils.isNotBlank(result) && !result.equals("[]") && result.length() > 4) {
                    ShortVideoBean shortVideoBean = JSON.parseObject(result, ShortVideoBean.class);
                    fm = shortVideoBean.getScreenshot();
                    mid = shortVideoBean.getVideoid();
                    title = shortVideoBean.getNAME();
                    jianjie = shortVideoBean.getIntroduction();
                    path = shortVideoBean.getSourceurl();
                    // Empty or whitespace-only source URLs get the can't-play toast.
                    if (path == null || path.trim().length() == 0) {
                        Toast.makeText(VideoListFragment.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                    } else {
                        pathType = "null";
                        if (!path.startsWith("http") && !path.startsWith("rtmp")) {
                            Toast.makeText(VideoListFragment.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                        } else {
                            if (path.startsWith("rtmp")) {
                                pathType = "live";
                            } else if (path.startsWith("http") && path.contains(".flv")) {
                                pathType = "live";
                            } else {
                                pathType = "record";
                            }
                            String ipAddress = path.substring(7).split("/")[0];
                            Log.d("ipAddress1", ipAddress);
                            // Passes the source, its type and the fetched metadata to the player,
                            // along with the video's numeric id and its collect flag converted to
                            // strings.
                            VideoActivity_short.intentTo1(VideoListFragment.this, path, pathType, "1", fm, mid, title, jianjie, "0", shortVideoBean.getPublishtime(), ""+shortVideoBean.getId(), ""+shortVideoBean.getIscollect());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed detail request shows the same can't-play toast as an unplayable source.
                Toast.makeText(VideoListFragment.this, "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
            }
        });
    }
}
