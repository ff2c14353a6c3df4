/*
 * Lists self-media accounts page by page from one server endpoint, either for a category passed in
 * the intent or, in the search subclass, for a typed name. onCreate wires the views and calls
 * initTop, which picks the mode and starts the first load through reload. Pull-down calls reload
 * and pull-up asks for the next page; each successful response appends to clhBeanlist, the list
 * the inner adapter reads. Row taps open ClhDetailActivity. The follow icon calls toggleFollow,
 * which either opens login (whose result 7 reloads the list) or posts a follow change and updates
 * that row in place.
 */
package com.solsalia.precom.activity.clh;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.activity.Login1;
import com.solsalia.precom.activity.clh.bean.ClhBean;
import com.solsalia.precom.activity.clh.bean.ClhListBean;
import com.solsalia.precom.activity.clh.bean.ClhResult;
import com.solsalia.precom.activity.wb.ScrollViewListView;
import com.solsalia.precom.activity.wb.tools.GlideCircleTransform;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SetImg;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 彩练号分类列表: the self-media accounts of one category ("fl", "0" for all, titled "flString"),
 * or (ClhSearchActivity) those whose name is searched; paged with pull-to-refresh, each row can be
 * followed or unfollowed and opens the author page.
 */
public class ClhQbflListActivity extends BaseActivity {

    ScrollViewListView elv;
    ClhListAdapter clhListAdapter;
    /**
     * Rows shown by the adapter; reload replaces it with a new list rather than clearing it, which
     * works because the adapter reads this field on every call.
     */
    List<ClhBean> clhBeanlist = new ArrayList<>();
    PullToRefreshScrollView sv_prs;
    /**
     * The last page requested; reload sets it to 1 and each pull-up raises it first, so the second
     * pull-up after a reload asks for page 3.
     */
    int num = 1;
    /** The category code and the searched name sent with each page request. */
    private String field = "";
    private String username = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clh_qbfl_list);
        // Asks for dark status bar icons, for a light background behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        findViewById(R.id.top_blck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        elv = (ScrollViewListView) findViewById(R.id.elv);
        clhListAdapter = new ClhListAdapter();
        elv.setAdapter(clhListAdapter);
        sv_prs = (PullToRefreshScrollView) findViewById(R.id.sv_prs);
        // BOTH enables pull-down, which restarts from page 1, and pull-up, which loads the next
        // page.
        sv_prs.setMode(PullToRefreshBase.Mode.BOTH);
        sv_prs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                reload();
                // FinishRefresh is started right after the request is sent, not when its response
                // arrives.
                new FinishRefresh(sv_prs).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number is raised before the request, whatever its outcome.
                num++;
                getTjList(num + "");
                new FinishRefresh(sv_prs).execute();
            }
        });
        elv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ClhQbflListActivity.this, ClhDetailActivity.class);
                // The id goes out as a String extra, built by appending an empty string.
                intent.putExtra("id", clhBeanlist.get(position).getId() + "");
                startActivity(intent);
            }
        });
        initTop();
    }

    /**
     * true for the search screen (ClhSearchActivity): accounts found by name instead of a category.
     */
    protected boolean isSearch() {
        return false;
    }

    /**
     * Category: shows its title and loads its first page. Search: shows the search bar; nothing is
     * listed until a name is searched.
     */
    private void initTop() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        final EditText et_search = (EditText) findViewById(R.id.et_search);
        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        // The category branch loads at once; the search branch only installs the search click
        // handler.
        if (!isSearch()) {
            et_search.setVisibility(View.GONE);
            tv_search.setVisibility(View.GONE);
            tv_title.setText(getIntent().getStringExtra("flString"));
            // The category code sent as field; "0" stands for all categories.
            field = getIntent().getStringExtra("fl");
            reload();
            return;
        }
        tv_title.setText("搜索");
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = et_search.getText().toString().trim();
                // Blank input, including spaces only because of the trim, shows a toast and keeps
                // the current list and name.
                if (keyword.length() == 0) {
                    ToastTools.showShort(ClhQbflListActivity.this, "请输入搜索内容");
                    return;
                }
                username = keyword;
                reload();
            }
        });
    }

    /**
     * Starts over from page 1 with an empty list.
     */
    private void reload() {
        num = 1;
        // Notifying right after swapping in the empty list blanks the rows before page 1 arrives.
        clhBeanlist = new ArrayList<>();
        clhListAdapter.notifyDataSetChanged();
        getTjList("1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7 with data: the login finished, so the rows are reloaded with the user's follow state.
        if (resultCode == 7 && data != null) {
            reload();
        }
    }

    /**
     * Requests one page and appends its rows to clhBeanlist. A logged-out user is sent as an empty
     * userid. For example, page 2 of category 3 with no search gives
     * "pagenow=2&userid=&field=3&username=". The name is percent-encoded by Uri.encode, so spaces
     * or Chinese text survive in the query string. The parameters travel in the URL of a POST with
     * 20-second connect and read timeouts.
     */
    private void getTjList(String pagenow) {
        String url = MyTools.getRequestURL(getString(R.string.clh_getUserByField));
        Userinfo userinfo = ClhQbflActivity.getLoginCustomer(this);
        String params = "pagenow=" + pagenow + "&userid=" + (userinfo != null ? userinfo.getId() + "" : "")
                + "&field=" + field + "&username=" + Uri.encode(username);
        OkHttpUtils.post().url(url + "?" + params).build()
                .connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        ClhListBean clhListBean = JSON.parseObject(response, ClhListBean.class);
                        // Appends rather than replaces, so pages accumulate in the order their
                        // responses arrive.
                        clhBeanlist.addAll(clhListBean.getDatas());
                        clhListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastTools.showShort(ClhQbflListActivity.this, "服务器通信失败,请稍候再试");
                    }
                });
    }

    /**
     * 关注 (selfmediaid) or 取消关注 (the row's isSub, its subscription id); without a login the
     * login screen opens instead.
     */
    private void toggleFollow(final int position) {
        // Without a saved user, login opens with request code 7, and onActivityResult reloads the
        // list on result 7.
        Userinfo userinfo = ClhQbflActivity.getLoginCustomer(this);
        if (userinfo == null) {
            startActivityForResult(new Intent(this, Login1.class), 7);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return;
        }
        final ClhBean bean = clhBeanlist.get(position);
        // An isSub of "0" means not followed; any other value is the subscription id that the
        // cancel call needs.
        final boolean follow = bean.getIsSub().equals("0");
        String url;
        if (follow) {
            // Example: a row with selfmediaid 12 and isSub "0" posts
            // addSubscription?selfmediaid=12&userid=5.
            url = MyTools.getRequestURL(getString(R.string.clh_addSubscription)) + "?selfmediaid=" + bean.getSelfmediaid();
        } else {
            url = MyTools.getRequestURL(getString(R.string.clh_cancelSubscription)) + "?id=" + bean.getIsSub();
        }
        OkHttpUtils.post().url(url + "&userid=" + userinfo.getId()).build()
                .connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // An empty reply changes nothing and shows no message.
                        if (response.equals("")) {
                            return;
                        }
                        String result = JSON.parseObject(response, ClhResult.class).getResult();
                        if (follow && !result.equals("")) {
                            // The returned result becomes the row's isSub, so a reply of "87" lets
                            // a later cancel send id=87.
                            bean.setIsSub(result);
                            ToastTools.showShort(ClhQbflListActivity.this, "关注成功");
                        } else if (!follow && result.equals("0")) {
                            bean.setIsSub("0");
                            ToastTools.showShort(ClhQbflListActivity.this, "取消关注");
                        }
                        // Redraws so the row's icon follows the updated isSub; other replies
                        // redraw with the state unchanged.
                        clhListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastTools.showShort(ClhQbflListActivity.this, "服务器通信失败,请稍候再试");
                    }
                });
    }

    /**
     * Reads clhBeanlist directly, so each change to that list needs notifyDataSetChanged.
     */
    class ClhListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return clhBeanlist.size();
        }

        @Override
        public Object getItem(int position) {
            return clhBeanlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.clh_gd_adapter, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_qianming = (TextView) convertView.findViewById(R.id.tv_qianming);
                holder.iv_isgz = (ImageView) convertView.findViewById(R.id.iv_isgz);
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ClhBean bean = clhBeanlist.get(position);
            // A path containing "http" is used as is; any other path is turned into a full URL by
            // MyTools.getRequestURL.
            String headimg = bean.getHeadimg().indexOf("http") != -1 ? bean.getHeadimg() : MyTools.getRequestURL(bean.getHeadimg());
            Glide.with(ClhQbflListActivity.this).load(headimg).transform(new GlideCircleTransform(ClhQbflListActivity.this))
                    .error(R.drawable.img_clh_photo).into(holder.iv_photo);
            holder.tv_name.setText(bean.getName());
            holder.tv_qianming.setText(bean.getSignature());
            // Icon btn_clh_gz for isSub "0" (not followed), btn_clh_gz_selected for any other
            // value.
            holder.iv_isgz.setImageDrawable(getResources().getDrawable(
                    bean.getIsSub().equals("0") ? R.drawable.btn_clh_gz : R.drawable.btn_clh_gz_selected));
            // The listener is set again on every bind because recycled row views would otherwise
            // keep the position of an earlier row.
            holder.iv_isgz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFollow(position);
                }
            });
            SetImg.setImage(holder.iv_isgz);
            SetImg.setImage(holder.iv_photo);
            return convertView;
        }
    }

    /**
     * Row views found once per inflated row and kept as its tag.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_qianming;
        ImageView iv_isgz;
        ImageView iv_photo;
    }
}
