/*
 * Shows a pull-to-refresh list of videos matching the vedioName passed in the launching Intent,
 * fetched page by page from a server endpoint, and opens the player for a tapped entry. onCreate
 * wires the views and loading dialog, reads the stored login user, then getDate loads page one and
 * builds the adapter. Pull-down repeats that, and pull-up calls getPage, which appends to the same
 * list and adapter. page, totalPage, list and listpage are shared between these callbacks and tie
 * the paging together. A tap resolves the video's play address through getShortVideoById and hands
 * it to VideoActivity_short.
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

/**
 * 按视频名称查询的视频列表
 */

public class VideoListActivity_Ai extends Activity implements View.OnClickListener {
    private PullToRefreshListView livelist;
    private VideoPlayerAdapter adapter;
    /**
     * Items currently shown. getDate replaces it and hands it to a new adapter, while getPage
     * appends to it in place, so getPage needs a successful getDate first.
     */
    private List<VideoItem> list;
    private Context context;
    private Dialog progressDialog = null;
    private String object;
    /**
     * Number of the last page requested. getDate sets it to 1, and getPage increments it before
     * sending and may roll it back on failure.
     */
    private int page;
    private String path;
    private String fm;
    /**
     * Taken from the response's page size and compared with the size of the last loaded page to
     * decide whether pull-up should ask for more.
     */
    private int totalPage;
    /**
     * Items from the latest getPage response. Null means no further page has loaded since the last
     * pull-down, which lets the next pull-up fetch without the size check.
     */
    private List<VideoItem> listpage;
    private boolean isPrepared;
    private TextView nodate;
    /**
     * mid, title, jianjie, fm, path and pathType are overwritten by each successful
     * getShortVideoById and passed on to the player.
     */
    String mid = "";
    String title = "";
    String jianjie = "";
    String pathType;
    String vedioName = "";
    /**
     * Login user read once in onCreate. It is null when nobody is stored, and then list requests
     * omit userid.
     */
    Userinfo userinfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_list);
        // Sent unchanged as the vedioName filter on every list request, both first page and later
        // pages.
        vedioName=getIntent().getStringExtra("vedioName");
        initView();
        // initView must run before getDate because getDate shows progressDialog, and userinfo must
        // be set before it because getDate reads it to add userid.
        userinfo=getLoginCustomer(this);
        isPrepared=true;
        getDate();
    }
    /**
     * Reads the JSON saved under loginUser in SPUtils storage and parses it with fastjson; a
     * missing or blank value gives null rather than an empty Userinfo.
     */
    public static Userinfo getLoginCustomer(Context mContext) {
        String jsonCustomer = SPUtils.get(mContext).getString(
                "loginUser", "");
        if (StringUtils.isNotBlank(jsonCustomer)) {
            return JSON.parseObject(jsonCustomer, Userinfo.class);
        }
        return null;
    }
    private void initView() {
        context = this;
        livelist = (PullToRefreshListView) findViewById(R.id.video_fragment);
        nodate = (TextView) findViewById(R.id.live_tvNoData);
        // BOTH enables pull-down and pull-up, which map to onPullDownToRefresh and
        // onPullUpToRefresh below.
        livelist.setMode(PullToRefreshBase.Mode.BOTH);
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        livelist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing listpage before reloading page one lets the next pull-up request page
                // two without checking a stale page size.
                listpage = null;
                getDate();

                new FinishRefresh(livelist).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (listpage == null) {
                    getPage();
                    new FinishRefresh(livelist).execute();
                } else {
                    // Another page is requested only if the last one was full. With totalPage 10,
                    // a page of 10 items asks for the next, while a page of 7 just ends the
                    // refresh, and later pull-ups stay stopped until a pull-down.
                    if (listpage.size() >= totalPage) {

                        getPage();
                        new FinishRefresh(livelist).execute();

                    } else {
                        new FinishRefresh(livelist).execute();
                    }
                }

            }
        });


    }

    private void getDate() {
        // Dismissed in the success branch with data, or in noData or dataLoadErr.
        progressDialog.show();
        RequestParams params = HttpUtil.getRequestParams();
        // Resetting to 1 makes a later getPage ask for page 2 again, whatever paging happened
        // before.
        page = 1;
        String url = MyTools.getRequestURL(getString(R.string.getVideoListByText));
        params.put("pagenow", page);
        if(userinfo!=null){
            params.put("userid", userinfo.getId() + "");
        }
        params.put("vedioName",vedioName);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                // Decodes with the platform default charset; an empty body is treated as no
                // results.
                String result = new String(bytes);
                if (result.equals("")) {
                    noData();
                } else {
                    //将返回的json转换成对象；
                    VideoItem item = JSON.parseObject(result, VideoItem.class);
                    // list and the adapter are rebuilt from scratch, so a pull-down discards any
                    // pages appended earlier.
                    list = item.getDatas();
                    totalPage = item.getPageSize();
                    if (list.size() > 0) {
                        nodate.setVisibility(View.GONE);
                        livelist.setVisibility(View.VISIBLE);
                        adapter = new VideoPlayerAdapter(context, list, false);
                        livelist.setAdapter(adapter);
                        progressDialog.dismiss();
                        // The tapped item is looked up through the parent's adapter rather than by
                        // indexing list, so the position is read in the same space the list view
                        // reports.
                        livelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                VideoItem item = (VideoItem) parent.getAdapter()
                                        .getItem(position);
                                getShortVideoById(item.getId());
                            }
                        });
                    } else {
                        //没有查询到视频，显示无数据
                        noData();
                    }

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Any HTTP failure hides the list and shows the load-error text in place of the
                // results.
                dataLoadErr();

            }
        });
    }

    /**
     * Increments page before sending, so with page at 1 this asks for page 2. On failure page is
     * rolled back so the next call asks for the same page again.
     */
    private void getPage() {
        livelist.setVisibility(View.VISIBLE);
        RequestParams params = HttpUtil.getRequestParams();
        page = page + 1;
        // Captured so onFailure can tell whether page has moved since this request was sent.
        final int requestedPage = page;
        String url = MyTools.getRequestURL(getString(R.string.getVideoListByText));
        params.put("pagenow", page);
        if(userinfo!=null){
            params.put("userid", userinfo.getId() + "");
        }
        params.put("vedioName",vedioName);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Rolls back only if nothing else changed page meanwhile. If getDate reset it to 1
                // while page 3 was in flight, page stays 1 instead of becoming 2.
                if (page == requestedPage) {
                    page = requestedPage - 1;
                }
                Toast.makeText(context, R.string.tv_load_err, Toast.LENGTH_SHORT).show();//数据加载错误

            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);
                VideoItem item = JSON.parseObject(result, VideoItem.class);
                listpage = item.getDatas();
                totalPage = item.getPageSize();
                // An empty page appends nothing, and its size 0 stops further pull-ups while
                // totalPage is above zero.
                if (listpage.size() > 0) {
                    // Appending to the shared list and notifying lets the adapter built in getDate
                    // show the new rows without being replaced.
                    list.addAll(listpage);
                    adapter.notifyDataSetChanged();
                    // Registers the same tap handling as getDate.
                    livelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            VideoItem item = (VideoItem) parent.getAdapter()
                                    .getItem(position);
                            getShortVideoById(item.getId());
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

    @Override
    public void onClick(View v) {

    }

    /** 没有数据 */
    private void noData() {
        // Also dismisses the loading dialog, so an empty response from getDate ends in a complete
        // state.
        progressDialog.dismiss();
        nodate.setVisibility(View.VISIBLE);
        nodate.setText("暂时还没有视频");
        livelist.setVisibility(View.GONE);

    }
    /** 获取数据错误 */
    private void dataLoadErr() {

        // Mirrors noData but shows the load-error string, so a failed first load never leaves the
        // dialog up.
        progressDialog.dismiss();
        nodate.setVisibility(View.VISIBLE);
        nodate.setText(R.string.tv_load_err);
        livelist.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*根据视频Id查询视频地址并播放*/
    private void getShortVideoById(String vediodId) {
        // Posts the video id, plus userid when a login is stored at tap time. The player launches
        // only when the reply is non-blank, not an empty JSON array and longer than four
        // characters; shorter replies do nothing at all.
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools
                .getRequestURL(getResources().getString(R.string.getShortVideoById));
        // Reads the stored login afresh rather than using the userinfo field, so a login saved
        // after onCreate is included.
        Userinfo info = getLoginCustomer(VideoListActivity_Ai.this);
        params.put("id", vediodId);
        if (info != null) {
            params.put("userid", info.getId());
        }
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")
                        && result.length() > 4) {

                    ShortVideoBean item = JSON.parseObject(result, ShortVideoBean.class);
                    fm = item.getScreenshot();
                    mid = item.getVideoid();
                    title = item.getNAME();
                    jianjie = item.getIntroduction();
                    path = item.getSourceurl();
                    // A null or whitespace-only source URL shows the cannot-play toast.
                    if (path != null && path.trim().length() != 0) {
                        pathType = "null";
                        // Only rtmp and http prefixes are played, and https passes too since it
                        // starts with http. Any rtmp path is live, an http path containing .flv
                        // anywhere is live, and other http paths are record.
                        if (path.startsWith("http") || path.startsWith("rtmp")) {
                            //判断视频类型  直播或点播
                            if (path.startsWith("rtmp")) {
                                //表示是rtmp，属于直播
                                pathType = "live";
                            } else if (path.startsWith("http") && path.contains(".flv")) {
                                pathType = "live";
                            } else {
                                //表示是http://类型的，属于点播
                                pathType = "record";
                            }
                            // Logs the text after the first seven characters up to the next slash,
                            // which is the host for paths starting with http or rtmp followed by a
                            // colon and two slashes.
                            Log.d("ipAddress1",path.substring(7).split("/")[0]);

                            // Passes the fields just read plus publish time, id and iscollect
                            // converted to strings; the literal arguments are handed over as they
                            // stand.
                            VideoActivity_short.intentTo1(
                                    VideoListActivity_Ai.this,
                                    path,
                                    pathType, "1", fm, mid,
                                    title, jianjie, "0",item.getPublishtime(),item.getId()+"",item.getIscollect()+"");
                        } else {
                            Toast.makeText(VideoListActivity_Ai.this, "抱歉，该视频暂时无法播放",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(VideoListActivity_Ai.this, "抱歉，该视频暂时无法播放",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network failures use the same cannot-play message as unplayable sources.
                Toast.makeText(VideoListActivity_Ai.this, "抱歉，该视频暂时无法播放",
                        Toast.LENGTH_LONG).show();
            }
        });


    }
}
