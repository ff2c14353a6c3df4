/*
 * Shows one tab of the collection screen as a pull-to-refresh news list, backed by list and
 * adapter, which load fills from myCollect page by page. Subclasses change only collectType, open
 * and cancelCollect, so the paging, the empty-state display and the delete-mode switching here
 * serve all three tabs. Delete mode belongs to each fragment and flips on every num-1 MessageBean
 * received over EventBus between onCreate and onDestroy. A tap reads it to choose between opening
 * and cancelling. The logged-in user is read once in onCreateView, and the requests use it.
 */
package com.solsalia.precom.activity.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.mine.bean.MessageBean;
import com.solsalia.precom.adapter.NewsAdapter;
import com.solsalia.precom.entity.NewsEntity;
import com.solsalia.precom.entity.NewsEntityOne;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏 - 新闻: the user's collected news from myCollect, paged (pull down reloads page 1, pull
 * up adds the next page); a tap opens the article by its newstype as MyCollectActivity does.
 * The delete button of CollectionFragmentActivity (a MessageBean with num 1) switches delete mode
 * on and off; in it a tap cancels that collection and drops the row.
 * Fragment_sc_video and Fragment_sc_clh are this list for the other collection types.
 */
public class Fragment_sc_news extends Fragment {
    /**
     * Bundle key under which withText stores the tab text.
     */
    private static final String TEXT_CHAT = "CHAT";

    private PullToRefreshListView lvSc;
    private TextView tvNodata;
    /**
     * Shared with the adapter, so rows change only by editing this list and then calling
     * notifyDataSetChanged.
     */
    private final List<NewsEntity> list = new ArrayList<>();
    private NewsAdapter adapter;
    /**
     * Last page that came back with data. It starts at 1 and moves only when a response carries
     * rows: a request for page 2 answered "[]" leaves it at 1.
     */
    private int page = 1;
    /** Page count answered by the server as pageSize. */
    private int pageCount;
    /**
     * Starts off, so the first press of the delete button turns it on.
     */
    private boolean deleteMode;
    /**
     * Parsed from the saved loginUser in onCreateView. It stays null when nothing is saved, and
     * load then shows the empty text without calling the server.
     */
    protected Userinfo userinfo;

    public static Fragment_sc_news newInstance(String text) {
        return withText(new Fragment_sc_news(), text);
    }

    /**
     * Attaches the tab text as an argument and returns the same typed instance for the subclasses'
     * factories; setArguments must run before the fragment is added.
     */
    static <F extends Fragment> F withText(F fragment, String text) {
        Bundle b = new Bundle();
        b.putString(TEXT_CHAT, text);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Collection type sent to myCollect, in the tab order of CollectionFragmentActivity: 0 news,
     * 1 videos, 2 clh articles.
     */
    protected int collectType() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment life, not only while visible, so hidden tabs also flip
        // delete mode on each press and stay in step with the visible one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sc_list, container, false);
        lvSc = (PullToRefreshListView) view.findViewById(R.id.lv_sc);
        tvNodata = (TextView) view.findViewById(R.id.tv_nodata);
        // BOTH enables pull down (reload page 1) and pull up (next page).
        lvSc.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new NewsAdapter(getActivity(), list, 1);
        lvSc.setAdapter(adapter);
        lvSc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // taken from the list's own adapter, which accounts for the header row
                NewsEntity entity = (NewsEntity) parent.getAdapter().getItem(position);
                // Positions outside the data rows can yield null; such taps do nothing.
                if (entity == null) {
                    return;
                }
                if (deleteMode) {
                    cancelCollect(entity);
                } else {
                    open(entity);
                }
            }
        });
        lvSc.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                load(1);
                new FinishRefresh(lvSc).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageCount comes from the last response: at page 2 of 3 this loads page 3, and at
                // page 3 of 3 it shows the last-page toast. Before any data has arrived pageCount
                // is 0, so a pull up only shows the toast.
                if (page < pageCount) {
                    load(page + 1);
                } else {
                    UIUtil.toastShow(getActivity(), getString(R.string.refresh_listview_footer_last_page));
                }
                new FinishRefresh(lvSc).execute();
            }
        });
        tvNodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error text retries from page 1.
                load(1);
            }
        });
        String user = SPUtils.get(getActivity()).getString("loginUser", "");
        // A blank or missing loginUser leaves userinfo null.
        if (StringUtils.isNotBlank(user)) {
            userinfo = JSON.parseObject(user, Userinfo.class);
        }
        load(1);
        return view;
    }

    /**
     * Posts pagenow, user id, sn and the tab's type to myCollect. The answer is the literal 1202,
     * blank, "[]", or a NewsEntityOne whose pageSize is the page count; page 1 replaces the rows
     * and later pages append.
     */
    private void load(final int pagenow) {
        if (userinfo == null) {
            showState(R.string.tv_no_data);
            return;
        }
        RequestParams params = HttpUtil.getRequestParams();
        params.put("pagenow", pagenow);
        params.put("userid", userinfo.getId());
        params.put("sn", userinfo.getSn());
        params.put("type", collectType());
        HttpUtil.post(MyTools.getRequestURL(getString(R.string.myCollect)), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The fragment may have been detached while the request ran, and getActivity and
                // getString would then be unusable, so the answer is dropped.
                if (!isAdded()) {
                    return;
                }
                String json = new String(responseBody);
                // "1202": the account is logged in on another device
                if (json.equals("1202")) {
                    T.showShort(getActivity(), "帐号已在其他设备登录，请重新登录！");
                    MyTools.logout(getActivity(), getActivity().getCacheDir());
                    startActivity(new Intent(getActivity(), Login.class));
                    return;
                }
                // Cleared even when the answer has no rows, so a reload that comes back empty
                // shows the empty text instead of old rows.
                if (pagenow == 1) {
                    list.clear();
                }
                if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
                    NewsEntityOne one = JSON.parseObject(json, NewsEntityOne.class);
                    // page and pageCount move only on a non-empty answer: a page 3 request
                    // answered "[]" keeps page at 2 and the rows as they were.
                    page = pagenow;
                    pageCount = one.getPageSize();
                    if (one.getDatas() != null) {
                        for (NewsEntity entity : one.getDatas()) {
                            // Rows from myCollect are collected by definition, so each gets
                            // iscollect 1 before the adapter sees it.
                            entity.setIscollect(1);
                        }
                        list.addAll(one.getDatas());
                    }
                }
                adapter.notifyDataSetChanged();
                // Always the no-data text here, because a successful answer with no rows means
                // nothing is collected.
                showState(R.string.tv_no_data);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isAdded()) {
                    // Only the empty-state text changes to the load error; rows already loaded
                    // stay visible, because showState hides the text while the list has rows.
                    showState(R.string.tv_load_err);
                }
            }
        });
    }

    /**
     * Shows the list, or the given text in its place while the list is empty.
     */
    private void showState(int emptyText) {
        boolean empty = list.isEmpty();
        tvNodata.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The text is set even while hidden, so the latest message is ready when the list becomes
        // empty.
        tvNodata.setText(emptyText);
        lvSc.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens a collected news item: newstype 1 photos, 3 project, 4 link, anything else the
     * article screen.
     */
    protected void open(NewsEntity entity) {
        Class<?> screen;
        if (entity.getNewstype() == 1) {
            screen = PhtotActivity.class;
        } else if (entity.getNewstype() == 3) {
            screen = NewsProjectActivity.class;
        } else if (entity.getNewstype() == 4) {
            screen = NewsLinkActivity.class;
        } else {
            screen = NewsDetail.class;
        }
        Intent intent = new Intent(getActivity(), screen);
        intent.putExtra("isFromMain", false);
        intent.putExtra("news", entity);
        intent.putExtra("id", entity.getId());
        intent.putExtra("allowcomm", entity.getAllowcomm());
        // Only the photo screen gets IsNews, and it is set to 0.
        if (entity.getNewstype() == 1) {
            intent.putExtra("IsNews", 0);
        }
        startActivity(intent);
        // Must follow startActivity to apply to that transition; the new screen slides in from the
        // right.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Cancels the collection of a news item through channelCollect ("0" is success).
     */
    protected void cancelCollect(final NewsEntity entity) {
        // Sends only newsid, user id and sn; the video tab overrides this method to use its own
        // endpoint.
        RequestParams params = HttpUtil.getRequestParams();
        params.put("newsid", entity.getId());
        params.put("userid", userinfo.getId());
        params.put("sn", userinfo.getSn());
        HttpUtil.post(MyTools.getRequestURL(getString(R.string.channelCollect)), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Any body other than exactly "0" counts as a failed cancel.
                collectCancelled(entity, new String(responseBody).equals("0"));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                collectCancelled(entity, false);
            }
        });
    }

    /**
     * Drops the row of a cancelled collection, or says the cancel failed.
     */
    protected void collectCancelled(NewsEntity entity, boolean ok) {
        // Both network paths may return after the fragment has left its activity; nothing is shown
        // then and the row stays.
        if (!isAdded()) {
            return;
        }
        if (ok) {
            // Removes the tapped entity and refreshes; if it was the last row, showState swaps in
            // the no-data text.
            list.remove(entity);
            adapter.notifyDataSetChanged();
            showState(R.string.tv_no_data);
            T.showShort(getActivity(), "取消成功");
        } else {
            T.showShort(getActivity(), "取消收藏失败");
        }
    }

    /**
     * The delete button: switches delete mode; only the tab on screen says so.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBean messageBean) {
        // Other num values are ignored by these tabs.
        if (messageBean.getNum() != 1) {
            return;
        }
        // Flips rather than sets, so the tabs stay in step only because every registered tab
        // receives every press.
        deleteMode = !deleteMode;
        // Every tab flips, but only the visible one shows a toast, so the user sees one message
        // per press.
        if (isAdded() && getUserVisibleHint()) {
            T.showShort(getActivity(), deleteMode ? "点击条目取消收藏" : "已退出删除");
        }
    }
}
