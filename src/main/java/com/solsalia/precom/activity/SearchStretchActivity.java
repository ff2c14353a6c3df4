/*
 * Searches listings by keyword, pages through the results, and keeps past keywords as history
 * tags. A search from the button or the keyboard's search key first saves the keyword to the
 * SerachUtils history and adds it as a tag, then calls getDate. getDate posts page 1 and replaces
 * the list. Tapping a tag puts its keyword in the box and calls getDate without saving it again.
 * Pulling down reloads page 1, and pulling up calls getPage, which appends the next page to the
 * same list. The fields page, totalPage, list and listpage carry the paging state between these
 * calls, while the history tags and the result list take turns on screen.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.StretchAdapter;
import com.solsalia.precom.adapter.TagAdapter;
import com.solsalia.precom.entity.StretchEntity;
import com.solsalia.precom.entity.StretchOneEntity;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.KeyBoardUtils;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.OnTagClickListener;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SerachUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.UIUtil;
import com.solsalia.precom.view.FlowTagLayout;
import com.solsalia.precom.view.SearchEditText;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 搜索活动: the activities of the user's city whose names match the keyword (the activity list
 * endpoint with "filtercond"), paged; the keywords searched are kept as history tags.
 */
public class SearchStretchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The activity itself, kept so the anonymous listeners and HTTP callbacks can reach it where
     * this would mean the listener.
     */
    private Context context;
    private SearchEditText st_text;
    private TextView clear_history;
    private FlowTagLayout flowTagLayout;
    private PullToRefreshListView listView;
    private TextView tvNoData;
    /**
     * Shown only by getDate and dismissed in both of its callbacks; getPage runs without it.
     */
    private Dialog progressDialog = null;
    private TagAdapter tagAdapter;
    /**
     * The history as read from SerachUtils at start; the clear-history tap empties it together
     * with the stored history and the tags.
     */
    private List<String> searchHistory;
    private StretchAdapter adapter;
    /**
     * The rows on screen. getDate replaces it with page 1, and getPage appends later pages to it
     * before notifying the adapter built on it.
     */
    private List<StretchEntity> list;
    /**
     * The last page getPage fetched. getDate resets it to null, which the pull-up check reads as
     * "more pages may follow".
     */
    private List<StretchEntity> listpage;
    /**
     * The 1-based page number that getParams sends as pagenow.
     */
    private int page;
    /**
     * Taken from getPageSize, so it holds the page length and not a page count; the pull-up check
     * compares the last page's size with it.
     */
    private int totalPage;
    /**
     * The city code stored under "code"; "" when none is stored, in which case getParams sends no
     * city.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_news);
        context = this;
        code = SPUtils.get(context).getString("code", "");
        // initTitleBar must run before initChildViews, because initChildViews uses st_text and
        // flowTagLayout, which are only looked up in initTitleBar.
        initTitleBar();
        initChildViews();
        setNeedBackGesture(true);
    }

    private void initTitleBar() {
        st_text = (SearchEditText) findViewById(R.id.st_search);
        clear_history = (TextView) findViewById(R.id.clear_history);
        clear_history.setOnClickListener(this);
        flowTagLayout = (FlowTagLayout) findViewById(R.id.flowTagLayout);
        RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(this);
        TextView btn_search = (TextView) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.lv_circle_item);
        // BOTH enables pull-down (reload page 1) and pull-up (next page), which Refresh wires to
        // getDate and getPage.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(itemClick);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        tvNoData.setOnClickListener(this);
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        // Back closes the dialog but does not stop the request, and the later dismiss in the
        // callback then does nothing.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");

        // An emptied search box shows the history again.
        st_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only a fully empty box restores the history; whitespace-only text leaves the
                // result list showing.
                if (st_text.getText().toString().equals("")) {
                    flowTagLayout.setVisibility(View.VISIBLE);
                    clear_history.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Registers the pull listeners only after listView has been looked up above.
        Refresh();
    }

    private void initChildViews() {
        searchHistory = SerachUtils.getInstance().getStretchList();
        tagAdapter = new TagAdapter(this);
        flowTagLayout.setTagCheckedMode(0);
        flowTagLayout.setAdapter(tagAdapter);
        tagAdapter.onlyAddAll(searchHistory);
        flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // The keyword is read from the tag of a tag view freshly built for that position,
                // not from searchHistory.
                String item = (String) parent.getAdapter().getView(position, null, null).getTag();
                st_text.setText(item);
                // A tag search neither hides the keyboard nor adds to the history, since the
                // keyword is already there.
                getDate();
            }
        });
        st_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false, so the framework still handles them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtils.hideSoftInput(st_text);
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /** Searches the keyword typed and keeps it in the history. */
    private void search() {
        String s = st_text.getText().toString().trim();
        if (StringUtils.isBlank(s)) {
            T.showShort(context, "请输入关键字");
            return;
        }
        // The keyword is stored and shown as a tag before the request is made, so a search with no
        // results is remembered too.
        SerachUtils.getInstance().saveStretch(s);
        tagAdapter.onlyAdd(s);
        tagAdapter.notifyDataSetChanged();
        getDate();
    }

    /**
     * Reads the page field, so callers set page first; for example, page 2 with keyword "x" posts
     * pagenow=2 and filtercond=x, plus citycode when one is stored.
     */
    private RequestParams getParams(String s) {
        RequestParams params = HttpUtil.getRequestParams();
        params.put("pagenow", page);
        params.put("filtercond", s);
        if (StringUtils.isNotBlank(code)) {
            params.put("citycode", code);
        }
        return params;
    }

    // 第一页
    private void getDate() {
        String s = st_text.getText().toString().trim();
        if (StringUtils.isBlank(s)) {
            T.showShort(context, "搜索关键字不能为空");
            return;
        }
        progressDialog.show();
        // Resetting page and listpage before the request starts paging over for the new keyword,
        // and lets the next pull-up load page 2.
        page = 1;
        listpage = null;
        String url = MyTools.getRequestURL(getString(R.string.list));
        HttpUtil.post(url, getParams(s), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                String result = new String(responseBody);
                // A blank body or "[]" gives one = null, which falls to the no-data text below.
                StretchOneEntity one = StringUtils.isNotBlank(result) && !result.equals("[]")
                        ? JSON.parseObject(result, StretchOneEntity.class) : null;
                if (one != null && one.getDatas() != null && one.getDatas().size() > 0) {
                    list = one.getDatas();
                    totalPage = one.getPageSize();
                    tvNoData.setVisibility(View.GONE);
                    flowTagLayout.setVisibility(View.GONE);
                    clear_history.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // A new adapter is built for every first page, so rows from an earlier keyword
                    // are dropped.
                    adapter = new StretchAdapter(list, context);
                    listView.setAdapter(adapter);
                } else {
                    // The history tags keep whatever visibility they had, and only the list is
                    // hidden behind the message.
                    showNoData(R.string.tv_no_data2);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                showNoData(R.string.tv_load_err);
            }
        });
    }

    // 下一页
    private void getPage() {
        // page is advanced before the request so getParams asks for the next page.
        page++;
        String url = MyTools.getRequestURL(getString(R.string.list));
        HttpUtil.post(url, getParams(st_text.getText().toString().trim()), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    StretchOneEntity one = JSON.parseObject(result, StretchOneEntity.class);
                    listpage = one.getDatas();
                    totalPage = one.getPageSize();
                    // An empty page leaves list as it was, but listpage becomes empty, so the
                    // pull-up check (0 >= totalPage is false for a positive page size) stops
                    // further loads.
                    if (listpage != null && listpage.size() > 0) {
                        list.addAll(listpage);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Undoing the increment makes the next pull-up ask for the same page again.
                page--;
            }
        });
    }

    // 下拉刷新 上拉加载 (a page shorter than the page size was the last one)
    private void Refresh() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listpage = null;
                getDate();
                // The request and the FinishRefresh task start together; the refresh does not wait
                // for the response.
                new FinishRefresh(listView).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, with a page size of 10: after a search listpage is null, so page 2
                // loads; if it brings 10 rows, 10 >= 10 and page 3 loads; if that brings 4 rows,
                // the next pull shows the last-page toast. With no search yet, list is null and
                // the toast shows.
                if (list != null && (listpage == null || listpage.size() >= totalPage)) {
                    getPage();
                } else {
                    UIUtil.toastShow(context, context.getString(R.string.refresh_listview_footer_last_page));
                }
                new FinishRefresh(listView).execute();
            }
        });
    }

    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            StretchEntity item = (StretchEntity) parent.getAdapter().getItem(position);
            Intent intent = new Intent(context, StretchDetailsActivity.class);
            // Passing StretchEntity as an extra compiles only because it is Serializable or
            // Parcelable.
            intent.putExtra("stretch", item);
            intent.putExtra("id", "-1");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    private void showNoData(int text) {
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(text);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The stored history, the local copy and the tag views are all cleared, so none of
            // them brings the old keywords back.
            case R.id.clear_history:
                SerachUtils.getInstance().clearStretch();
                searchHistory.clear();
                tagAdapter.clear();
                tagAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_search:
                search();
                break;
            // Tapping the no-data or error message retries the first-page search with the current
            // text.
            case R.id.tvNoData:
                getDate();
                break;
            case R.id.top_blck:
                finish();
                break;
        }
    }
}
