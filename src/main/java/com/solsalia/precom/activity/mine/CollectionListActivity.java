/*
 * Loads the logged-in user's entries page by page into a pull-to-refresh ListView, shows a no-data
 * panel when nothing comes back, and opens AskCreateActivity from two buttons. wblist is shared by
 * the network callback, the refresh listeners and the adapter. getwbList posts the user id and
 * page number, and onResponse parses the JSON into MineWbBean. It clears wblist for page 1 or
 * appends for later pages, then redraws the list. Pull-down resets to page 1 and pull-up asks for
 * the next page. Once the held rows reach the server's total, pull-up is switched off.
 */
package com.solsalia.precom.activity.mine;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.wb.AskCreateActivity;
import com.solsalia.precom.activity.wb.bean.MineWbBean;
import com.solsalia.precom.activity.wb.bean.WbDatas;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;

public class CollectionListActivity extends AppCompatActivity {


    /**
     * The back button and title are found by hand in initTitleBar, not bound by ButterKnife.
     */
    private RelativeLayout btnBack;
    private TextView tvTitle;

    @BindView(R.id.tv_wycj)
    TextView tvWycj;
    @BindView(R.id.tv_wdcj)
    TextView tvWdcj;
    @BindView(R.id.tv_wdgz)
    TextView tvWdgz;
    private PullToRefreshListView lv_cj;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.tv_nodate_create)
    TextView tvNodateCreate;

    WbListAdapter wbListAdapter;
    private int num = 1;
    /**
     * The adapter reads this list directly by position, so every change to it must be followed by
     * chageData.
     */
    List<WbDatas> wblist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_mine);
        ButterKnife.bind(this);
        lv_cj = (PullToRefreshListView) findViewById(R.id.lv_cj);
        // BOTH enables pull-down and pull-up; onResponse may later narrow this to pull-down only.
        lv_cj.setMode(PullToRefreshBase.Mode.BOTH);
        wbListAdapter = new WbListAdapter();
        // The adapter is set before any data arrives, so the list starts empty, with getCount at
        // 0.
        lv_cj.setAdapter(wbListAdapter);
        initTitleBar();
        TabColor(MC.titleColor);
        // Requests page "1" first; num tracks the last page requested.
        getwbList("1");
        lv_cj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Installs the pull listeners that drive later page loads.
        Refresh();
    }

    private void Refresh() {
        lv_cj.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Empties the list before reloading page 1, so the refreshed rows replace the
                // old ones and are not appended.
                wblist.clear();
                // Notifying right after clearing stops the list from drawing rows for entries that
                // are gone while page 1 loads.
                wbListAdapter.chageData();
                num = 1;
                getwbList("1");
                new FinishRefresh(lv_cj).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the next page, which onResponse appends to the rows already held.
                num++;
                // For example, once pages 1 and 2 were requested, num becomes 3 and page "3" is
                // asked for.
                getwbList(String.valueOf(num));
                new FinishRefresh(lv_cj).execute();
            }

        });
    }

    /**
     * Reacts only to the top_blck id and closes the screen for it.
     */
    View.OnClickListener viewClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.top_blck) {
                finish();
            }
        }
    };

    private void initTitleBar() {
        btnBack = findViewById(R.id.top_blck);
        btnBack.setOnClickListener(viewClick);
        tvTitle = findViewById(R.id.tv_text);
        tvTitle.setText("我的问吧");
    }

    /**
     * Same status-bar setup as DspFragmentActivity.TabColor: fullscreen layout with light status
     * icons, plus translucency and tint from KitKat on.
     */
    private void TabColor(int colorPrimary) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(colorPrimary);// 通知栏所需颜色
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit, then writes the attributes back so the
        // window applies them.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    private void getwbList(final String pageNow) {
        String requestURL = MyTools.getRequestURL(getString(R.string.askmylist));
        // A stored login is required, since getLoginCustomer returns null when none is saved. The
        // user id and page go in the query string even though the request is a POST.
        String param = "userid=" + getLoginCustomer(this).getId()
                + "&pagenow=" + pageNow;
        Log.e("url", "url" + requestURL + "?" + param);
        OkHttpUtils.post()
                .url(requestURL + "?" + param)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The body is parsed with fastjson, so its keys must match MineWbBean's
                        // fields.
                        MineWbBean mineWbBean = JSON.parseObject(new String(response), MineWbBean.class);
                        // A page-1 response replaces the held rows, and any other page appends to
                        // them.
                        if ("1".equals(pageNow)) {
                            wblist.clear();
                        }
                        wblist.addAll(mineWbBean.getDatas());
                        // For example, with a totalRow of 25 and 25 rows held after several pages,
                        // the mode drops to pull-from-start, so only pull-down stays enabled.
                        if (wblist.size() >= mineWbBean.getTotalRow()) {
                            lv_cj.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        wbListAdapter.chageData();

                        // The no-data panel follows the combined list, not the size of the last
                        // page.
                        if (wblist.size() == 0) {
                            llNodata.setVisibility(View.VISIBLE);
                        } else {
                            llNodata.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // On failure only a toast is shown, and wblist, num and the refresh mode
                        // stay as they were.
                        ToastTools.showShort(CollectionListActivity.this, "服务器通信失败,请稍候再试");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }

    @OnClick({R.id.tv_nodate_create, R.id.tv_wycj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both the empty-state button and tv_wycj fall through to the same launch, with
            // request code 1.
            case R.id.tv_nodate_create:
            case R.id.tv_wycj:
                Intent creat = new Intent(this, AskCreateActivity.class);
                startActivityForResult(creat, 1);
                break;
        }
    }

    public static Userinfo getLoginCustomer(Context context) {
        // Reads the "loginUser" string from the store returned by SPUtils. It returns null when
        // that string is missing or blank; otherwise it returns the string parsed as JSON into
        // Userinfo.
        String customerStr = SPUtils.get(context).getString(
                "loginUser", "");
        if (StringUtils.isNotBlank(customerStr)) {
            return JSON.parseObject(customerStr, Userinfo.class);
        }
        return null;
    }


    class WbListAdapter extends BaseAdapter {
        public WbListAdapter() {
            super();
        }

        /**
         * Makes the ListView reread getCount and redraw its rows from wblist.
         */
        public void chageData() {
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return wblist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated and its child lookups cached in a ViewHolder tag only when no
            // recycled view is offered. Recycled rows reuse the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.askmineactivity_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                viewHolder.tv_nr = (TextView) convertView.findViewById(R.id.tv_nr);
                viewHolder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
                viewHolder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_date.setText("" + wblist.get(position).getPosttime());
            // Status "1" shows "进行中", "2" shows "已结束", and any other value shows "提问征集中".
            if (wblist.get(position).getStatus().equals("1")) {
                viewHolder.tv_state.setText("进行中");
            } else if (wblist.get(position).getStatus().equals("2")) {
                viewHolder.tv_state.setText("已结束");
            } else {
                viewHolder.tv_state.setText("提问征集中");
            }
            viewHolder.tv_nr.setText("" + wblist.get(position).getContent());
            return convertView;
        }
    }


    /**
     * Holds one row's child views so recycled rows skip repeated findViewById calls.
     */
    class ViewHolder {
        TextView tv_date, tv_state, tv_nr;
        ImageView iv_edit, iv_del;
    }

}
