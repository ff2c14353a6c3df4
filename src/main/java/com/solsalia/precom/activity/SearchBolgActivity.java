/*
 * Searches blog posts on the server by a keyword and shows the matches in a pull-to-refresh list.
 * A new search, started by the search button, by tapping the empty-state text or by pulling down,
 * posts the trimmed keyword with page 1 and builds a fresh QuestionAdapter over the returned list.
 * Pulling up posts the next page number and appends its rows to that same list. The fields page,
 * newsList, listpage, totalPage and mAdapter carry paging state between the two requests. The
 * logged-in user, read from shared preferences, adds a userid to every request when present.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.QuestionAdapter;
import com.solsalia.precom.entity.BlogEntity;
import com.solsalia.precom.entity.NewsEntityTwo;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.UIUtil;
import com.solsalia.precom.view.SearchEditText;
import com.muzhi.camerasdk.library.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class SearchBolgActivity extends BaseActivity implements View.OnClickListener{
    private TextView btn_search;
    private RelativeLayout btnBack;
    private TextView tvTitle;
    private Context context;
    /**
     * Page number last requested: set to 1 by each new search and raised by one before each
     * page-up request.
     */
    private int page;
    /**
     * Rows shown by the list; the adapter is built on this exact list object, and later pages are
     * appended to it.
     */
    List<BlogEntity> newsList;
    /**
     * Rows of the most recent page-up response, or null right after a new search. The pull-up
     * handler compares its size with totalPage.
     */
    List<BlogEntity> listpage;
    /**
     * Holds the server's pageSize value from the latest response, not a count of pages.
     */
    private int totalPage;
    private Dialog progressDialog = null;
    private PullToRefreshListView listView;
    private SearchEditText st_text;
    private SharedPreferences sharedPreferences;
    private Userinfo userinfo;
    private TextView tvNoData;
    QuestionAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_news);
        context = this;
        initTitleBar();
        getUser_2();
        setNeedBackGesture(true);
    }
    private void initTitleBar() {
        st_text=(SearchEditText)findViewById(R.id.st_search);
        btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_text);
        btn_search = (TextView) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        listView=(PullToRefreshListView)findViewById(R.id.lv_circle_item);
        // BOTH enables pull-down, which starts a new search, and pull-up, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        tvNoData=(TextView)findViewById(R.id.tvNoData);
        tvNoData.setOnClickListener(this);
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        Refresh();
        tvTitle.setText("爆料搜索");
    }
    private void Refresh(){
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing listpage makes the next pull-up load a page instead of stopping.
                listpage=null;
                initNewsData();
                new FinishRefresh(listView).execute();
            }
            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No page has been loaded since the last search, so the next one is requested.
                if(listpage==null){
                    Page();
                    new FinishRefresh(listView).execute();
                }
                else if (listpage.size()>=totalPage) {
                    Page();
                    new FinishRefresh(listView).execute();
                }else {
                    UIUtil.toastShow(context,context.getString(R.string.refresh_listview_footer_last_page));
                    new FinishRefresh(listView).execute();
                }
            }
        });
    }
    /**
     * Reads the stored login JSON; a blank value leaves userinfo null, and requests are then sent
     * without a userid.
     */
    private void getUser_2() {
        sharedPreferences = SPUtils.get(context);
        String user = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(user)) {
            userinfo = JSON.parseObject(user, Userinfo.class);
        }
    }
    /**
     * Starts a new search from the current text. The progress dialog is shown first and is closed
     * on every path: on a non-empty result, in noData, in dataLoadErr, or in the blank-keyword
     * branch.
     */
    private void initNewsData() {
        progressDialog.show();
        RequestParams params = HttpUtil.getRequestParams();
        String cond= st_text.getText().toString().trim();
        if (StringUtils.isNotBlank(cond)){
            params.put("filtercond", cond);
            // A new search always restarts at page 1 and drops any previous page-up result.
            page = 1;
            listpage = null;
            String AdaptUrl = MyTools.getRequestURL(getString(R.string.queryBlog));
            params.put("pagenow", page);

            if (userinfo != null) {
                params.put("userid", userinfo.getId());
            }
            HttpUtil.post(AdaptUrl, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            String responseStr = new String(responseBody);
                            // A blank body or a literal empty JSON array is treated as no results,
                            // without parsing.
                            if (StringUtils.isNotBlank(responseStr) && !responseStr.equals("[]")) {
                                NewsEntityTwo result = JSON
                                        .parseObject(responseStr,
                                                NewsEntityTwo.class);
                                newsList = result.getDatas();
                                // This value drives the pull-up check in Refresh.
                                totalPage = result.getPageSize();
                                if (newsList.size() > 0) {
                                    progressDialog.dismiss();
                                    listView.setVisibility(View.VISIBLE);
                                    tvNoData.setVisibility(View.GONE);
                                    // A new adapter replaces the old one, so results from an
                                    // earlier keyword are discarded rather than merged.
                                    mAdapter=new QuestionAdapter(newsList, context);
                                    listView.setAdapter(mAdapter);
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            // The tapped row's entity is read here; nothing
                                            // further is done with it.
                                            BlogEntity blog=(BlogEntity) parent.getAdapter().getItem(position);
                                        }
                                    });

                                } else {
                                    noData();
                                }
                            }else{
                                noData();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            dataLoadErr();
                            T.showShort(context, "网络错误");
                        }
                    });
        } else {
            // A blank keyword sends no request; the list and empty-state views keep whatever they
            // showed before.
            progressDialog.dismiss();
            T.showShort(context, "搜索关键字不能为空");
        }
    }
    //翻页
    private void Page(){
        // Loads the next page for the current text and appends it to the shown list. The keyword
        // is read again at this point, so text edited since the search is sent with the next page
        // number. This path does not show the progress dialog.
        String cond= st_text.getText().toString().trim();
        RequestParams params = HttpUtil.getRequestParams();
        String AdaptUrl = MyTools.getRequestURL(getString(R.string.queryBlog));
        // The page number is raised before the request is sent, so consecutive pulls ask for 2, 3,
        // 4 and so on.
        page = page + 1;
        params.put("pagenow", page);
        params.put("filtercond", cond);
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
        }
        HttpUtil.post(AdaptUrl, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String responseStr = new String(responseBody);
                        // On a blank or empty-array body, listpage keeps its previous value and
                        // the list is left unchanged.
                        if (StringUtils.isNotBlank(responseStr) && !responseStr.equals("[]")) {
                            NewsEntityTwo result = JSON
                                    .parseObject(responseStr,
                                            NewsEntityTwo.class);
                            listpage = result.getDatas();
                            totalPage = result.getPageSize();
                            // Appending requires a previous successful search; otherwise newsList
                            // or mAdapter is still null and the page is ignored.
                            if (listpage.size() > 0 && newsList != null && mAdapter != null) {
                                progressDialog.dismiss();
                                // The appended rows reach the adapter through notifyDataSetChanged
                                // only because newsList is the same list object that was handed to
                                // the QuestionAdapter in initNewsData. Rows are not appended while
                                // no search has succeeded yet.
                                newsList.addAll(listpage);
                                mAdapter.notifyDataSetChanged();
                                // Replaces the row-click listener with one that does nothing.
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                    }
                                });

                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        dataLoadErr();
                        T.showShort(context, "网络错误");
                    }
                });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The login is read again on every resume, so a login or logout elsewhere affects the
        // userid sent by later requests. A blank stored value keeps the previous userinfo.
        sharedPreferences = SPUtils.get(context);
        String user = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(user)) {
            userinfo = JSON.parseObject(user, Userinfo.class);
        }
        // Page-level analytics tracking; it is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("爆料搜索");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                initNewsData();
                break;
            case R.id.top_blck:
                finish();
                break;
            // Tapping the no-data or error text retries the search with the current keyword.
            case R.id.tvNoData:
                initNewsData();
                break;

            default:
                break;
        }
    }
    /**
     * Hides the list and shows the no-results text. It is used both for an empty body and for an
     * empty datas list.
     */
    private void noData(){
        progressDialog.dismiss();
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(R.string.tv_no_data2);
        listView.setVisibility(View.GONE);
    }
    /**
     * Same view switch as noData, but with the load-error text. It is used by both request failure
     * handlers.
     */
    private void dataLoadErr(){
        progressDialog.dismiss();
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(R.string.tv_load_err);
        listView.setVisibility(View.GONE);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("爆料搜索");
        MobclickAgent.onPause(this);
    }
}
