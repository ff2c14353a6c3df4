/*
 * Shows one author's profile and a paged list of that author's articles and videos, lets the user
 * follow or unfollow the author, and offers sharing for articles. On creation two independent
 * server requests start: one fills the profile header and sets the follow state, the other loads
 * page 1 of the post list into tjBeanList. Pull-down reloads page 1 and pull-up asks for the next
 * page. Both requests share the page counter num, and the list adapter reads tjBeanList directly.
 * Following needs the profile loaded first, because both the follow and the unfollow request take
 * their ids from entity.
 */
package com.solsalia.precom.activity.clh;

import android.app.Dialog;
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
import com.solsalia.precom.activity.Login1;
import com.solsalia.precom.activity.clh.bean.ClhDetaiBean;
import com.solsalia.precom.activity.clh.bean.ClhResult;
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
import com.solsalia.precom.util.SetImg;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;

/*
* 自媒体作者详情页
* */
public class ClhDetailActivity extends BaseActivity {


    @BindView(R.id.iv_black)
    ImageView ivBlack;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_qianming)
    TextView tvQianming;
    @BindView(R.id.tv_jj)
    TextView tvJj;
    @BindView(R.id.tv_qb)
    TextView tvQb;
    @BindView(R.id.iv_isgz)
    ImageView ivIsgz;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.rl_qb)
    RelativeLayout rlQb;
    @BindView(R.id.ll_jj)
    LinearLayout llJj;


    ScrollViewListView elv;
    //自媒体
    ClhListAdapter clhListAdapter;
    /**
     * Profile returned by getJianjie; null until that response arrives. Its isSub value is
     * overwritten after a successful follow, so it also holds the id the unfollow request sends.
     */
    ClhDetaiBean entity;
    @BindView(R.id.iv_num)
    ImageView ivNum;
    @BindView(R.id.tv_qc)
    TextView tvQc;
    @BindView(R.id.tv_szd)
    TextView tvSzd;
    @BindView(R.id.tv_js)
    TextView tvJs;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.ll_nodate)
    RelativeLayout llNodate;
    @BindView(R.id.iv_v)
    ImageView ivV;
    @BindView(R.id.iv_zw)
    ImageView ivZw;
    /**
     * Backing list for ClhListAdapter and the item click handler. Pages are appended to it, and a
     * pull-down swaps in a new empty list. The adapter reads this field on every call, so swapping
     * the instance needs no adapter rebinding.
     */
    List<TjBean> tjBeanList = new ArrayList<>();
    /**
     * Number of the last page requested. It starts at 1 to match the page that onCreate loads.
     */
    int num = 1;
    /**
     * Author id taken from the launching intent's "id" extra and sent with both the profile
     * request and the list requests.
     */
    String id = "";
    /**
     * Modal loading dialog shared by the follow and unfollow requests, which show it and then
     * dismiss it in onAfter.
     */
    private Dialog progressDialog = null;
    /**
     * Follow state as "0" or "1". It is set from the profile's isSub, then flipped by the follow
     * and unfollow responses, and it decides which request a tap on iv_isgz sends.
     */
    String isgz = "0";
    /**
     * Looked up with findViewById in onCreate rather than bound by ButterKnife. It shows the
     * author's city, or an unknown marker when the profile has no city.
     */
    TextView tv_addr;
    private PullToRefreshScrollView sv_prs;

    /**
     * Bind the views first and build the dialog before anything can use them. The profile request
     * and the page-1 list request are then sent without waiting on each other, so either one may
     * finish first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_clh_wdclh);
        ButterKnife.bind(this);
        // The light status bar flag makes the system draw dark status bar icons over this light
        // layout.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        tv_addr = (TextView)findViewById(R.id.tv_addr);

        // The author id must be read before initView runs, because the refresh listeners built
        // there send it with later page requests.
        id = getIntent().getStringExtra("id");
        // The dialog is created with the cancelable flag, so the user can dismiss the loading
        // indicator with back even while a follow request is still running.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中");
        initView();
        getJianjie(id);
        getTjList("1", id);
        SetImg.setImage(ivV);
        SetImg.setImage(ivPhoto);
        SetImg.setImage(ivIsgz);
        SetImg.setImage(ivZw);
        SetImg.setImage(ivNum);
    }

    /**
     * Wires the list to its adapter and sets up pull-to-refresh in both directions. It also routes
     * item taps by post type.
     */
    private void initView() {
        elv = (ScrollViewListView) findViewById(R.id.elv);
        clhListAdapter = new ClhListAdapter();
        elv.setAdapter(clhListAdapter);
        sv_prs = (PullToRefreshScrollView)findViewById(R.id.sv_prs);
        // Mode BOTH turns on both the pull-down and the pull-up callbacks below.
        sv_prs.setMode(PullToRefreshBase.Mode.BOTH);
        sv_prs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reset the counter and start a fresh list before requesting page 1, so the
                // reloaded first page is not appended after the pages already shown.
                num = 1;
                tjBeanList = new ArrayList<>();
                getTjList("1", id);
                // The refresh indicator is finished without waiting on the request, which only
                // completes later in its callbacks.
                new FinishRefresh(sv_prs).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number goes up before the request is sent. If that page fails, onError
                // steps num back so the next pull-up asks for the same page again.
                num++;
                getTjList(num + "", id);
                new FinishRefresh(sv_prs).execute();
            }
        });

        elv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes tjBeanList directly. Type 1 opens the article screen with
                // the bean and its id, and type 2 starts the video screen with the post's source
                // url, screenshot, title, time, id and city. Taps on rows of any other type do
                // nothing.
                if (tjBeanList.get(position).getNewstype() == 1) {
                    Intent intent = new Intent(ClhDetailActivity.this, NewsDetailClh.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("TjBean", tjBeanList.get(position));
                    intent.putExtra("id", tjBeanList.get(position).getId() + "");
                    intent.putExtra("allowcomm", tjBeanList.get(position).getAllowcomm());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (tjBeanList.get(position).getNewstype() == 2) {
                    VideoActivity_clh.intentTo1(ClhDetailActivity.this, tjBeanList.get(position).getSourceurl(), "", "1", tjBeanList.get(position).getScreenshot(), "", tjBeanList.get(position).getTitle(), "", "0", tjBeanList.get(position).getPosttime(), tjBeanList.get(position).getId() + "", "",tjBeanList.get(position).getCityname());
                }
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

    /**
     * Back arrow, the two tab labels and the follow button share this handler. The tab cases show
     * the intro layout llJj or the post list rlQb and recolor the two labels.
     */
    @OnClick({R.id.iv_black, R.id.tv_jj, R.id.tv_qb, R.id.iv_isgz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_black:
                finish();

                break;
            case R.id.tv_jj: //点击简介
                tvQb.setTextColor(getResources().getColor(R.color.black));
                SetImg.setTextColor(this, tvJj);
                rlQb.setVisibility(View.GONE);
                llJj.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_qb: //点击全部
                tvQb.setTextColor(getResources().getColor(R.color.main_title));
                tvJj.setTextColor(getResources().getColor(R.color.black));
                rlQb.setVisibility(View.VISIBLE);
                llJj.setVisibility(View.GONE);
                break;
            case R.id.iv_isgz:
                // isgz "0" sends a follow for the author's selfmediaid. Otherwise the unfollow
                // sends entity's isSub, which after a follow in this screen holds the id returned
                // by that follow. Each case also logs an analytics event with the author's id and
                // name.
                if (isgz.equals("0")) {
                    getguanzhu(entity.getSelfmediaid() + "");
                    MC.umengEvent(ClhDetailActivity.this, "clh_detail_follow", "作者页面关注", entity.getId() + "", entity.getName() + "", "", "", "", "", "1", "");
                } else {
                    getquguan(entity.getIsSub());
                    MC.umengEvent(ClhDetailActivity.this, "clh_detail_refollow", "作者页面取关", entity.getId() + "", entity.getName() + "", "", "", "", "", "0", "");
                }
                break;
        }
    }


    /**
     * Requests page s of the author's posts and appends the results to tjBeanList. The user id is
     * sent only when someone is logged in; otherwise it is sent empty.
     */
    private void getTjList(String s, String id) {
        String url = MyTools.getRequestURL(getString(R.string.clh_getPubNewsByUserid));
        Userinfo customer = getLoginCustomer(this);
        String params = "pagenow=" + s + "&id=" + id + "&userid=" + (customer != null ? customer.getId() + "" : "");
        // Captures the requested page so onError can check whether num still points at it.
        final String page = s;
        Log.e("url", "url" + url + "?");
        OkHttpUtils.post().url(url + "?" + params).build()
                .connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);

                    }

                    @Override
                    public void onResponse(String response) {
                        MainTjListBean tjListBean = JSON.parseObject(new String(response), MainTjListBean.class);
                        // Results are appended, never replaced. Replacing happens only through the
                        // list swap that a pull-down performs before it calls this method.
                        tjBeanList.addAll(tjListBean.getDatas());

                        // The empty-state image shows only when no page has yielded any rows at
                        // all. A later page that returns nothing leaves earlier rows on screen.
                        if (tjBeanList.size() > 0) {
                            ivZw.setVisibility(View.GONE);
                        } else {
                            ivZw.setVisibility(View.VISIBLE);
                        }
                        clhListAdapter.chageData();

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Steps back only when num still equals the failed page. Example: a
                        // pull-up sets num to 3 and page "3" fails, so num becomes 2 and the next
                        // pull-up requests 3 again. If num has moved to 4 before page "3" fails,
                        // nothing changes. Page 1 is never stepped back.
                        if (num > 1 && (num + "").equals(page)) {
                            num = num - 1;
                        }
                        ToastTools.showShort(ClhDetailActivity.this, "服务器通信失败,请稍候再试");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();

                    }


                });
    }

    /**
     * Loads the author profile and fills the header, the intro tab, the follow button and the
     * level badge. A null parse result or a failed request shows the no-data layout instead of the
     * details.
     */
    private void getJianjie(String id) {
        String url = MyTools.getRequestURL(getString(R.string.clh_getUserInfo));
        Userinfo customer = getLoginCustomer(this);
        String params = "id=" + id + "&userid=" + (customer != null ? customer.getId() + "" : "");
        Log.e("url", "url" + url + "?");
        OkHttpUtils.post().url(url + "?" + params).build()
                .connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);

                    }

                    @Override
                    public void onResponse(String response) {
                        String aa = new String(response);
                        // fastjson returns null for an empty or null body, which leads into the
                        // no-data branch below.
                        entity = JSON.parseObject(aa, ClhDetaiBean.class);
                        if (entity != null) {
                            llDetail.setVisibility(View.VISIBLE);
                            llNodate.setVisibility(View.GONE);
                            // Image paths that contain "http" are loaded as given. Any other path
                            // is first passed through MyTools.getRequestURL. Either way the image
                            // is cropped to a circle and falls back to the default author photo on
                            // error.
                            if (entity.getHeadimg().indexOf("http") != -1) {
                                Glide.with(ClhDetailActivity.this)
                                        .load(entity.getHeadimg())
                                        .transform(new GlideCircleTransform(ClhDetailActivity.this))
                                        .error(R.drawable.img_clh_photo)
                                        .into(ivPhoto);
                            } else {
                                Glide.with(ClhDetailActivity.this)
                                        .load(MyTools.getRequestURL(entity.getHeadimg()))
                                        .transform(new GlideCircleTransform(ClhDetailActivity.this))
                                        .error(R.drawable.img_clh_photo)
                                        .into(ivPhoto);
                            }

                            tvName.setText(entity.getName());//媒体名称
                            tvQianming.setText(entity.getSignature());//签名
                            tvNum.setText(entity.getSubNum() + "");//订阅数量
                            tvQc.setText(entity.getUsername());//全称
                            // Province, city and address are joined with no separator.
                            tvSzd.setText(entity.getProname() + entity.getCityname() + entity.getAddr());//所在地
                            tvJs.setText(entity.getIntroduction());//简介

                            // Only the city name is shown here. A null or empty city gives the
                            // unknown label.
                            if (entity.getCityname() != null && !entity.getCityname().equals("")) {
                                tv_addr.setText("IP属地：" + entity.getCityname());
                            } else {
                                tv_addr.setText("IP属地：未知");
                            }

                            // Exactly "0" means not followed. Any other value, such as a
                            // subscription id, counts as followed.
                            if (entity.getIsSub().equals("0")) {
                                isgz = "0";
                                ivIsgz.setImageDrawable(getResources().getDrawable(R.drawable.btn_clh_gz));
                            } else {
                                isgz = "1";
                                ivIsgz.setImageDrawable(getResources().getDrawable(R.drawable.btn_clh_gz_selected));
                            }
                            // Levels "1" to "5" pick the matching badge. Any other value leaves
                            // ivV showing whatever image it already had.
                            if (entity.getMedialevel().equals("1")) {
                                ivV.setImageDrawable(getResources().getDrawable(R.drawable.v1));
                            } else if (entity.getMedialevel().equals("2")) {
                                ivV.setImageDrawable(getResources().getDrawable(R.drawable.v2));
                            } else if (entity.getMedialevel().equals("3")) {
                                ivV.setImageDrawable(getResources().getDrawable(R.drawable.v3));
                            } else if (entity.getMedialevel().equals("4")) {
                                ivV.setImageDrawable(getResources().getDrawable(R.drawable.v4));
                            } else if (entity.getMedialevel().equals("5")) {
                                ivV.setImageDrawable(getResources().getDrawable(R.drawable.v5));
                            }
                        } else {
                            llDetail.setVisibility(View.GONE);
                            llNodate.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // On a failed request the details are hidden and the no-data layout is
                        // shown, the same as when the body parses to null.
                        ToastTools.showShort(ClhDetailActivity.this, "服务器通信失败,请稍候再试");
                        llDetail.setVisibility(View.GONE);
                        llNodate.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();

                    }


                });
    }


    /**
     * Reads the logged-in user from the stored "loginUser" JSON. Returns null when that value is
     * missing, empty or only whitespace. The other requests treat null as logged out.
     */
    public static Userinfo getLoginCustomer(Context context) {
        String customerJson = SPUtils.get(context).getString("loginUser", "");
        Userinfo tuser;
        if (StringUtils.isNotBlank(customerJson)) {
            tuser = JSON.parseObject(customerJson, Userinfo.class);
        } else {
            tuser = null;
        }
        return tuser;
    }

    /**
     * Follows the author. Without a logged-in user it opens the login screen with request code 7
     * instead. On success it stores the returned result in entity as isSub, so a later unfollow
     * can send it.
     */
    private void getguanzhu(String selfid) {
        progressDialog.show();
        String url = MyTools.getRequestURL(getString(R.string.clh_addSubscription));
        Userinfo customer = getLoginCustomer(this);
        if (customer == null) {
            Intent intent = new Intent(this, Login1.class);
            startActivityForResult(intent, 7);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            // The user id comes from the stored login, so the follow is recorded for whoever is
            // logged in on this device.
            String params = "selfmediaid=" + selfid + "&userid=" + customer.getId();
            Log.e("url", "url" + url + "?" + params);
            OkHttpUtils.post().url(url + "?" + params).build()
                    .connTimeOut(20000).readTimeOut(20000)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);

                        }

                        @Override
                        public void onResponse(String response) {
                            String aa = new String(response);
                            // An empty body means nothing is changed. The dialog is still
                            // dismissed, because onAfter runs separately.
                            if (aa.equals("")) {
                                return;
                            }
                            ClhResult clhResult = JSON.parseObject(aa, ClhResult.class);
                            // Any non-empty result counts as success, and its value becomes the id
                            // that getquguan later sends.
                            if (!clhResult.getResult().equals("")) {
                                isgz = "1";
                                entity.setIsSub(clhResult.getResult());
                                ivIsgz.setImageDrawable(getResources().getDrawable(R.drawable.btn_clh_gz_selected));
                                ToastTools.showShort(ClhDetailActivity.this, "关注成功");
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            ToastTools.showShort(ClhDetailActivity.this, "服务器通信失败,请稍候再试");

                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            // Dismissing in onAfter closes the dialog after success and after
                            // error alike.
                            progressDialog.dismiss();
                        }


                    });
        }
    }

    /**
     * Unfollows using the id given, which is entity's isSub. Without a logged-in user it opens the
     * login screen with request code 7. Only a result of exactly "0" switches the button back to
     * the follow state.
     */
    private void getquguan(String id) {
        progressDialog.show();
        String url = MyTools.getRequestURL(getString(R.string.clh_cancelSubscription));
        Userinfo customer = getLoginCustomer(this);
        if (customer == null) {
            Intent intent = new Intent(this, Login1.class);
            startActivityForResult(intent, 7);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            String params = "id=" + id + "&userid=" + customer.getId();
            Log.e("url", "url" + url + "?" + params);
            OkHttpUtils.post().url(url + "?" + params).build()
                    .connTimeOut(20000).readTimeOut(20000)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);

                        }

                        @Override
                        public void onResponse(String response) {
                            String aa = new String(response);
                            ClhResult clhResult = JSON.parseObject(aa, ClhResult.class);
                            // A result other than "0" leaves isgz and the button unchanged, and no
                            // toast is shown.
                            if (clhResult.getResult().equals("0")) {
                                isgz = "0";
                                ivIsgz.setImageDrawable(getResources().getDrawable(R.drawable.btn_clh_gz));
                                ToastTools.showShort(ClhDetailActivity.this, "取消关注");
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            ToastTools.showShort(ClhDetailActivity.this, "服务器通信失败,请稍候再试");

                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }


                    });
        }
    }

    //自媒体文章
    class ClhListAdapter extends BaseAdapter {
        /**
         * The count comes from the current tjBeanList, so it follows the list swap that a
         * pull-down performs.
         */
        @Override
        public int getCount() {
            return tjBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Called after each page is appended, so the list redraws with the new rows.
         */
        public void chageData() {
            notifyDataSetChanged();
        }

        /**
         * Inflates a row once and caches its views in a ViewHolder tag for reuse. Each row then
         * shows either the video block or the article block, depending on the post type.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.clh_detail_adapter, null);
                holder = new ViewHolder();
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
                holder.tv_fx = (TextView) convertView.findViewById(R.id.tv_fx);
                holder.ll_news = (LinearLayout) convertView.findViewById(R.id.ll_news);
                holder.rl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);
                holder.video_player_img = (ImageView) convertView.findViewById(R.id.video_player_img);
                holder.video_player_title = (TextView) convertView.findViewById(R.id.video_player_title);
                holder.video_player_time = (TextView) convertView.findViewById(R.id.video_player_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Type 2 shows the screenshot, title and post time. Type 1 shows the title, a relative
            // edit time, the cover image and a share button.
            if (tjBeanList.get(position).getNewstype() == 2) {//视频
                holder.ll_news.setVisibility(View.GONE);
                holder.rl_video.setVisibility(View.VISIBLE);
                // Same rule as the profile photo: a path containing "http" loads as given, and any
                // other path goes through MyTools.getRequestURL. Failed loads show the bg
                // drawable.
                if (tjBeanList.get(position).getScreenshot().indexOf("http") != -1) {
                    Glide.with(ClhDetailActivity.this)
                            .load(tjBeanList.get(position).getScreenshot())
                            .error(R.drawable.bg)
                            .into(holder.video_player_img);
                } else {
                    Glide.with(ClhDetailActivity.this)
                            .load(MyTools.getRequestURL(tjBeanList.get(position).getScreenshot()))
                            .error(R.drawable.bg)
                            .into(holder.video_player_img);
                }

                holder.video_player_title.setText(tjBeanList.get(position).getTitle());
                holder.video_player_time.setText(tjBeanList.get(position).getPosttime());
            } else if (tjBeanList.get(position).getNewstype() == 1) {//文章
                holder.ll_news.setVisibility(View.VISIBLE);
                holder.rl_video.setVisibility(View.GONE);
                holder.tv_title.setText(tjBeanList.get(position).getTitle());
                // DateTools.getTimeBefore turns the edit time into the text shown under the title.
                holder.tv_title2.setText(DateTools.getTimeBefore(tjBeanList.get(position).getEdittime()));
                if (tjBeanList.get(position).getTitleimg().indexOf("http") != -1) {
                    Glide.with(ClhDetailActivity.this)
                            .load(tjBeanList.get(position).getTitleimg())
                            .error(R.drawable.img_clh_photo)
                            .into(holder.iv_photo);
                } else {
                    Glide.with(ClhDetailActivity.this)
                            .load(MyTools.getRequestURL(tjBeanList.get(position).getTitleimg()))
                            .error(R.drawable.img_clh_photo)
                            .into(holder.iv_photo);
                }
                // The listener is replaced on every bind, so a recycled row shares the post at its
                // current position and not the one it showed before.
                holder.tv_fx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MC.umengEvent(ClhDetailActivity.this, "clh_detail_share", "作者页面点击文章分享", tjBeanList.get(position).getUserid()+"",tjBeanList.get(position).getTitle()+"","","","","","0","");
                        Share(tjBeanList.get(position));
                    }
                });
            }
            // Both image views pass through SetImg.setImage on every bind, whichever block is
            // visible.
            SetImg.setImage(holder.iv_photo);
            SetImg.setImage(holder.video_player_img);
            return convertView;
        }
    }

    /**
     * Caches one row's views so they are looked up once per inflated row, not on every bind.
     */
    class ViewHolder {
        ImageView iv_photo,video_player_img;
        TextView tv_title,video_player_title,video_player_time,tv_title2,tv_fx;
        LinearLayout ll_news;
        RelativeLayout rl_video;

    }


    /**
     * Shows a toast with the outcome of the share panel. On error it also logs the throwable's
     * message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ClhDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ClhDetailActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("失败","失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ClhDetailActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Shares an article as a web link. The link is the news detail path with newsid set to the
     * post's id, the title is the post title, and the image is the post's raw titleimg value. The
     * panel offers five platforms and reports back through shareListener.
     */
    private void Share(TjBean vo){
        String imgurl;
        StringBuffer url = MyTools.getStringBuffer();
        String summary = vo.getContent();
        String title = vo.getTitle();

        if(vo.getTitleimg()!=null){
            if (vo.getTitleimg().indexOf("http") != -1) {
                imgurl = vo.getTitleimg();
            } else {
                imgurl = MyTools.getRequestURL(vo.getTitleimg());
            }
        }
        // For example, a post with id 42 gives the resolved detail path followed by "?newsid=42".
        url.append(MyTools.getRequestURL("/app/ctNews/getNewsDetail"));
        url.append("?newsid=");
        url.append(vo.getId());
        String values = url.toString();
        if (values != null) {
            values.trim().length();
        }
        if (title != null) {
            title.trim().length();
        }
        UMWeb web = ShareUmWeb.get(ClhDetailActivity.this, values, title, vo.getTitleimg());
        new ShareAction(ClhDetailActivity.this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA)
                .setCallback(shareListener)
                .open();
    }





}
