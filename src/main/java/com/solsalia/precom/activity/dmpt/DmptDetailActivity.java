/*
 * Shows one author's page: a header with the name, signature and avatar taken from the launching
 * Intent, and under it a pull-to-refresh list of that author's news, fetched from the server one
 * page at a time. onCreate reads the extras, wires the list and refresh listener in initView, then
 * requests page 1. Each successful response appends its items to tjBeanList and tells the adapter
 * to redraw. Pull-down resets the page counter and the list before fetching again, and pull-up
 * asks for the next page. Tapping a row opens the news detail screen, and a row's share button
 * opens a share panel for that news link.
 */
package com.solsalia.precom.activity.dmpt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.activity.clh.bean.MainTjListBean;
import com.solsalia.precom.activity.clh.bean.TjBean;
import com.solsalia.precom.activity.wb.ScrollViewListView;
import com.solsalia.precom.activity.wb.tools.GlideCircleTransform;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;

public class DmptDetailActivity extends BaseActivity {

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_qianming)
    TextView tvQianming;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.elv)
    ScrollViewListView elv;
    /**
     * Reads tjBeanList through the outer field on every call, so replacing or appending to that
     * list and then calling chageData is enough to refresh the rows.
     */
    ClhListAdapter clhListAdapter;
    @BindView(R.id.iv_black)
    ImageView ivBlack;
    @BindView(R.id.ll_nodate)
    RelativeLayout llNodate;
    private PullToRefreshScrollView sv_prs;

    /**
     * Shared by the adapter, the row click listener and the share button. Pull-down replaces it
     * and each successful response appends to it, so a row position is also an index into it.
     */
    List<TjBean> tjBeanList = new ArrayList<TjBean>();

    /**
     * Page number of the most recent request. It starts at 1, matching the literal "1" that
     * onCreate requests.
     */
    int num = 1;
    /**
     * These are overwritten by getStringExtra, which returns null for a missing extra. headimg
     * must be present, or the indexOf check in onCreate throws NullPointerException.
     */
    String id = "";
    String username = "";
    String signature = "";
    String headimg = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmpt_detail);
        ButterKnife.bind(this);
        // Replaces the decor view's UI flags with the light-status-bar flag, so status bar icons
        // are drawn dark over a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Intent intent1 = getIntent();
        id = intent1.getStringExtra("id");
        username = intent1.getStringExtra("username");
        signature = intent1.getStringExtra("signature");
        headimg = intent1.getStringExtra("headimg");
        initView();
        tvName.setText(username);
        tvQianming.setText(signature);
        // An avatar string that contains "http" anywhere is loaded as it is. Any other value, such
        // as a relative path, is first passed through MyTools.getRequestURL. On a load failure the
        // dmpt_photo drawable is shown.
        if (headimg.indexOf("http") != -1) {
            Glide.with(this).load(headimg).
                    transform(new GlideCircleTransform(this)).error(R.drawable.dmpt_photo).into(ivPhoto);
        } else {
            Glide.with(this).load(MyTools.getRequestURL(headimg)).
                    transform(new GlideCircleTransform(this)).error(R.drawable.dmpt_photo).into(ivPhoto);
        }
        // First page load. num is already 1, so a later pull-up asks for page 2.
        getTjList("1", id);
    }

    private void initView() {
        elv = (ScrollViewListView) findViewById(R.id.elv);
        clhListAdapter = new ClhListAdapter();
        elv.setAdapter(clhListAdapter);
        sv_prs = (PullToRefreshScrollView) findViewById(R.id.sv_prs);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page) on the same scroll
        // view.
        sv_prs.setMode(PullToRefreshBase.Mode.BOTH);
        sv_prs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                num = 1;
                // The field gets a fresh list rather than being cleared. The adapter reads the
                // field on each call, so it picks up the new list, and the page-1 response appends
                // into it.
                tjBeanList = new ArrayList<TjBean>();
                getTjList(num + "", id);
                new FinishRefresh(sv_prs).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up increments num before the request. If that page fails, onError steps num
                // back so the next pull asks for the same page again.
                num = num + 1;
                getTjList(num + "", id);
                new FinishRefresh(sv_prs).execute();
            }
        });
        elv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes tjBeanList directly, because the adapter's getItem returns
                // null. Putting the whole TjBean as an extra requires it to be Serializable or
                // Parcelable.
                Intent intent = new Intent(DmptDetailActivity.this, NewsDetailDmpt.class);
                intent.putExtra("isFromMain", false);
                intent.putExtra("TjBean", tjBeanList.get(position));
                intent.putExtra("id", tjBeanList.get(position).getId() + "");
                intent.putExtra("allowcomm", tjBeanList.get(position).getAllowcomm());
                startActivity(intent);
                DmptDetailActivity.this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @OnClick(R.id.iv_black)
    public void onViewClicked(View view) {
        // This local id shadows the author id field. Only the back button is bound, so any click
        // here closes the screen.
        int id = view.getId();
        if (id == R.id.iv_black) {
            finish();
        }
    }

    /**
     * Sends pageNow and groupid as a query string on a POST. On success, items are appended
     * whatever page was asked for, so a reload depends on the list having been reset first.
     */
    private void getTjList(String pageNow, String groupid) {
        String url = MyTools.getRequestURL(getString(R.string.getPubNewsByUserid));
        Userinfo userinfo = getLoginCustomer(this);
        String userid = "";
        if (userinfo != null) {
            userid = userinfo.getId() + "";
        }
        String data = "pagenow=" + pageNow + "&id=" + groupid;
        // The requested page is kept so that onError can tell whether this failed request is still
        // the latest one.
        final String page = pageNow;
        Log.e("url", "url" + url + "?");
        OkHttpUtils
                .post()
                .url(url + "?" + data)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Parses the body into MainTjListBean and appends its datas list to the
                        // end of tjBeanList.
                        MainTjListBean tjBeen = JSON.parseObject(new String(response).toString(), MainTjListBean.class);
                        tjBeanList.addAll(tjBeen.getDatas());
                        clhListAdapter.chageData();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Steps back only when the failed page is still the current one and is
                        // above 1. Example: num is 3 and page "3" fails, so num becomes 2 and the
                        // next pull-up asks for 3 again. A failed page 1 leaves num at 1.
                        if (num > 1 && (num + "").equals(page)) {
                            num = num - 1;
                        }
                        ToastTools.showShort(DmptDetailActivity.this, "服务器通信失败,请稍候再试");
                    }
                });
    }

    /**
     * Returns the logged-in user parsed from the JSON stored under "loginUser" through SPUtils. It
     * returns null when that value is missing or blank.
     */
    public static Userinfo getLoginCustomer(Context ctx) {
        String user_json = SPUtils.get(ctx).getString("loginUser", "");
        if (StringUtils.isNotBlank(user_json)) {
            Userinfo user = JSON.parseObject(user_json, Userinfo.class);
            return user;
        } else {
            return null;
        }
    }
    /**
     * Caches one row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView iv_photo;
        TextView tv_title;
        TextView tv_title2;
        TextView tv_fx;
    }

    class ClhListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tjBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }


        public void chageData() {
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Inflates and tags only when there is no recycled view. Otherwise it reuses the
            // holder stored in the tag.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.clh_detail_adapter, null);
                holder = new ViewHolder();
                holder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
                holder.tv_fx = (TextView) view.findViewById(R.id.tv_fx);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_title.setText(tjBeanList.get(position).getTitle());
            // The subtitle shows edittime after it passes through DateTools.getTimeBefore.
            holder.tv_title2.setText(DateTools.getTimeBefore(tjBeanList.get(position).getEdittime()));
            // Uses the same "http" rule as the avatar, falling back to the img_clh_photo drawable.
            if (tjBeanList.get(position).getTitleimg().indexOf("http") != -1) {
                Glide.with(DmptDetailActivity.this).load(tjBeanList.get(position).getTitleimg())
                        .error(R.drawable.img_clh_photo).into(holder.iv_photo);
            } else {
                Glide.with(DmptDetailActivity.this).load(MyTools.getRequestURL(tjBeanList.get(position).getTitleimg()))
                        .error(R.drawable.img_clh_photo).into(holder.iv_photo);
            }
            // The listener is attached again on every bind because a recycled row now shows a
            // different position, and position is captured as a final value.
            holder.tv_fx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records an analytics event with the article's user id and title before the
                    // share panel opens.
                    MC.umengEvent(DmptDetailActivity.this, "clh_detail_share", "作者页面点击文章分享", tjBeanList.get(position).getUserid() + "",
                            tjBeanList.get(position).getTitle() + "", "", "", "", "", "0", "");
                    Share(tjBeanList.get(position));
                }
            });
            return view;
        }
    }

    /**
     * Builds the share link from the news id. For example, id 42 gives
     * getRequestURL("/app/ctDMedia/getNewsDetail") followed by "?newsid=42". The article title is
     * used as the share title.
     */
    private void Share(TjBean tjBean) {
        StringBuffer url = MyTools.getStringBuffer();
        String title = "";
        String content = "";
        String cover = "";
        title = tjBean.getTitle();
        content = tjBean.getTitle();
        title = tjBean.getTitle();
        cover = tjBean.getTitleimg();
        if (tjBean.getTitleimg().indexOf("http") != -1) {
            cover = tjBean.getTitleimg();
        } else {
            cover = MyTools.getRequestURL(tjBean.getTitleimg());
        }
        url.append(MyTools.getRequestURL("/app/ctDMedia/getNewsDetail"));
        url.append("?newsid=");
        url.append(tjBean.getId());
        String req = url.toString();
        // The URL always has the server prefix, so this branch always runs. content is never used
        // afterwards.
        if (req != null && req.trim().length() != 0) {
            content = req;
        }
        // The share card is built from the link, the title and the raw titleimg value.
        UMWeb web = ShareUmWeb.get(this, req, title, tjBean.getTitleimg());

        // Offers five targets: QQ, QZone, WeChat, WeChat Moments and Sina. Each outcome is
        // reported to shareListener.
        new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setCallback(shareListener).open();
    }

    /**
     * Shows a long toast for success, failure and cancel, and does nothing on start.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(DmptDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable's message is appended to the failure toast.
            Toast.makeText(DmptDetailActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DmptDetailActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };
}
