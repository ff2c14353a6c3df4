/*
 * Shows one reply thread of a question-and-answer topic. A header shows the quoted reply taken
 * from the launching Intent, plus a second quoted reply when the "hf" extra is non-empty. Below it
 * is a paged list of follow-up replies loaded from the server. getwbDetailList fetches a page by
 * topreplyid and appends it to AskDetailListDataslist, which WbListAdapter reads on every call.
 * Pull-down and a successful post both reset the page counter and replace the list before
 * reloading page 1, while pull-up raises the counter and appends. Every reply button first checks
 * the stored login through getLoginCustomer, then either opens the login screen or shows
 * SignPopupWindow, whose confirm button passes the typed text to huida.
 */
package com.solsalia.precom.activity.wb;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.wb.bean.AskDetailBean;
import com.solsalia.precom.activity.wb.bean.AskDetailHfListBean;
import com.solsalia.precom.activity.wb.bean.AskDetailHfListDatas;
import com.solsalia.precom.activity.wb.bean.AskDetailListDatas;
import com.solsalia.precom.activity.wb.bean.SucResultBean;
import com.solsalia.precom.activity.wb.tools.GlideCircleTransform;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.IsEmojiTools;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

//问吧-回复详情
public class AskDetailHfActivity extends AppCompatActivity {
    private RelativeLayout btnBack;
    private TextView tvTitle;
    private ListView elv;
    /**
     * Reply quoted in the header, read from the "askbean" extra in onCreate; tv_m_hf2 also takes
     * its getCommentid1 value as the reply target.
     */
    private AskDetailListDatas askDetailListDatas;
    private AskDetailBean askDetailBean;
    AskDetailBean entity;
    private PullToRefreshScrollView sv_prs;
    /**
     * Last page number requested; pull-down and a successful reply set it back to 1, and pull-up
     * adds 1 before asking for the next page.
     */
    int num = 1;
    WbListAdapter wbListAdapter;
    /**
     * Rows shown by WbListAdapter. The field is reassigned rather than cleared on reset; this
     * works because the adapter reads the field anew in getCount and getView instead of keeping
     * its own reference.
     */
    List<AskDetailHfListDatas> AskDetailListDataslist = new ArrayList<>();
    /**
     * Filled from the Intent extras of the same names in onCreate; topreplyid keys every list
     * request and every reply post, and hf only decides whether the second quoted reply is shown.
     */
    String topreplyid = "", topicid = "", hf = "";
    @BindView(R.id.ll_hfhd)
    LinearLayout llHfhd;
    /**
     * Login snapshot taken once in onCreate and used only for the userid of list requests; the
     * reply buttons and huida re-read the stored login each time instead.
     */
    Userinfo userinfo;
    /**
     * Built once in onCreate; shown by huida and dismissed in both of its HTTP callbacks.
     */
    private Dialog progressDialog = null;
    @BindView(R.id.iv_m_photo1)
    ImageView ivMPhoto1;
    @BindView(R.id.tv_m_name1)
    TextView tvMName1;
    @BindView(R.id.tv_m_date1)
    TextView tvMDate1;
    @BindView(R.id.tv_m_nr1)
    TextView tvMNr1;
    @BindView(R.id.tv_m_hf1)
    TextView tvMHf1;
    @BindView(R.id.iv_m_photo2)
    ImageView ivMPhoto2;
    @BindView(R.id.tv_m_name2)
    TextView tvMName2;
    @BindView(R.id.tv_m_date2)
    TextView tvMDate2;
    @BindView(R.id.tv_m_nr2)
    TextView tvMNr2;
    @BindView(R.id.tv_m_hf2)
    TextView tvMHf2;
    @BindView(R.id.ll_hd)
    LinearLayout llHd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_detail_hf);
        // ButterKnife.bind must run after setContentView so the bound header views exist before
        // their texts are set below, and so the @OnClick handler gets attached.
        ButterKnife.bind(this);
        userinfo = getLoginCustomer(this);
        // Loading dialog with a transparent window background and a custom message; it is
        // cancelable, so the back key can close it while a post is in flight.
        progressDialog = new Dialog(AskDetailHfActivity.this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        // The "askbean" extra is dereferenced right away, so the screen needs it present; "hf" is
        // compared with "" below and so must also be non-null.
        Intent i = getIntent();
        topicid = i.getStringExtra("topicid");
        topreplyid = i.getStringExtra("topreplyid");
        hf = i.getStringExtra("hf");
        askDetailBean = (AskDetailBean) i.getSerializableExtra("askDetailBean");
        askDetailListDatas = (AskDetailListDatas) i.getSerializableExtra("askbean");
        // Prefixing "" turns a null field into the text "null" instead of passing null to setText.
        tvMName1.setText("" + askDetailListDatas.getUsername());
        tvMDate1.setText("" + askDetailListDatas.getCommenttime());
        tvMNr1.setText("" + askDetailListDatas.getContent());
        // A value containing "http" anywhere is loaded as a full URL, and any other value goes
        // through MyTools.getRequestURL first. Both are cropped by GlideCircleTransform and fall
        // back to wenba_img_photo3 on a load error. A null value loads nothing.
        if (askDetailListDatas.getHeadimg() != null) {
            if (askDetailListDatas.getHeadimg().indexOf("http") != -1) {
                Glide.with(this).load(askDetailListDatas.getHeadimg()).transform(new GlideCircleTransform(this)).error(R.drawable.wenba_img_photo3).into(ivMPhoto1);
            } else {
                Glide.with(this).load(MyTools.getRequestURL(askDetailListDatas.getHeadimg())).transform(new GlideCircleTransform(this)).error(R.drawable.wenba_img_photo3).into(ivMPhoto1);
            }
        }
        // An empty "hf" extra hides the second quoted reply block and its text; otherwise its
        // name, time, content and avatar come from the "1"-suffixed fields of the same askbean.
        if (hf.equals("")) {
            llHd.setVisibility(View.GONE);
            tvMNr2.setVisibility(View.GONE);
        } else {
            llHd.setVisibility(View.VISIBLE);
            tvMNr2.setVisibility(View.VISIBLE);
            tvMName2.setText("" + askDetailListDatas.getUsername1());
            tvMDate2.setText("" + askDetailListDatas.getCommenttime1());
            tvMNr2.setText("" + askDetailListDatas.getContent1());
            if (askDetailListDatas.getHeadimg1() != null) {
                if (askDetailListDatas.getHeadimg1().indexOf("http") != -1) {
                    Glide.with(this).load(askDetailListDatas.getHeadimg1()).transform(new GlideCircleTransform(this)).error(R.drawable.wenba_img_photo3).into(ivMPhoto2);
                } else {
                    Glide.with(this).load(MyTools.getRequestURL(askDetailListDatas.getHeadimg1())).transform(new GlideCircleTransform(this)).error(R.drawable.wenba_img_photo3).into(ivMPhoto2);
                }
            }
        }
        // The adapter starts on the empty list; rows appear once the first page response calls
        // chageData.
        elv = (ListView) findViewById(R.id.elv);
        wbListAdapter = new WbListAdapter();
        elv.setAdapter(wbListAdapter);


        sv_prs = (PullToRefreshScrollView) findViewById(R.id.sv_prs);
        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
        sv_prs.setMode(PullToRefreshBase.Mode.BOTH);
        sv_prs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Page counter and list are reset before the request so the response appends into
                // a fresh list. Example: after pages 1 to 3 were loaded, num goes from 3 back to 1
                // and only page 1 is shown again.
                num = 1;
                AskDetailListDataslist = new ArrayList<>();
                getwbDetailList("1", topreplyid);
                new FinishRefresh(sv_prs).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the page after the last one: with num at 2, the request carries
                // pagenow=3 and its rows are appended after the existing ones.
                num = num + 1;
                getwbDetailList("" + num, topreplyid);
                new FinishRefresh(sv_prs).execute();
            }
        });
        // Initial load of page 1, matching num's starting value.
        getwbDetailList("1", topreplyid);
        initTitleBar();
        TabColor(MC.titleColor);
    }

    /**
     * Wires the back area to viewClick and clears the title text.
     */
    private void initTitleBar() {
        this.btnBack = (RelativeLayout) this.findViewById(R.id.top_blck);
        btnBack.setOnClickListener(viewClick);
        this.tvTitle = (TextView) findViewById(R.id.tv_text);
        tvTitle.setText("");
    }

    /**
     * Shared click listener; only the back area top_blck is handled, and it closes the screen.
     */
    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.top_blck) {
                finish();
            }
        }
    };

    // 沉浸式状态栏
    private void TabColor(int color) {
        // The layout-fullscreen and light-status-bar flags are set unconditionally. Only on API 19
        // and above is the status bar also made translucent and tinted with the given colour
        // resource, MC.titleColor from onCreate.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
        }
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS in the window attributes: OR adds the bit, AND with
     * its complement removes it, and setAttributes applies the change. It is only called with true
     * here.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * The three header reply buttons share one flow. Without a stored login, Login is started for
     * result with request code 7 and a slide animation. Otherwise the reply popup opens at the
     * bottom of ll_ada and the soft keyboard is toggled. The cases differ only in the reply id
     * passed to SignPopupWindow.
     */
    @OnClick({R.id.ll_hfhd, R.id.tv_m_hf1, R.id.tv_m_hf2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_hfhd:
                if (getLoginCustomer(this) == null) {
                    Intent intent = new Intent(this, Login.class);
                    startActivityForResult(intent, 7);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else {
                    // Replying to the header reply itself: both replyid and topreplyid are the
                    // thread's topreplyid.
                    SignPopupWindow signPopupWindow = new SignPopupWindow(this, topicid, "" + topreplyid, "" + topreplyid);
                    signPopupWindow.showAtLocation((View) findViewById(R.id.ll_ada), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                            0, 0);
                    // toggleSoftInput flips the keyboard state, so the keyboard comes up here only
                    // when it was hidden before the tap.
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0, 0);
                    }
                }
                break;
            case R.id.tv_m_hf1:
                if (getLoginCustomer(this) == null) {
                    Intent intent = new Intent(this, Login.class);
                    startActivityForResult(intent, 7);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else {
                    SignPopupWindow signPopupWindow = new SignPopupWindow(this, topicid, "" + topreplyid, "" + topreplyid);
                    signPopupWindow.showAtLocation((View) findViewById(R.id.ll_ada), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                            0, 0);
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0, 0);
                    }
                }
                break;
            case R.id.tv_m_hf2:
                if (getLoginCustomer(this) == null) {
                    Intent intent = new Intent(this, Login.class);
                    startActivityForResult(intent, 7);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else {
                    // Replying to the second quoted reply targets its commentid1 while staying
                    // under the same topreplyid.
                    SignPopupWindow signPopupWindow = new SignPopupWindow(this, topicid, "" + askDetailListDatas.getCommentid1(), "" + topreplyid);
                    signPopupWindow.showAtLocation((View) findViewById(R.id.ll_ada), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                            0, 0);
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0, 0);
                    }
                }
                break;
        }
    }

    /**
     * Adapts AskDetailListDataslist to rows that each show a reply and, below it, the reply it
     * carries in getReplys(). getItem returns null and getItemId 0 for every position; rows are
     * read straight from the list by position instead.
     */
    class WbListAdapter extends BaseAdapter {

        /**
         * Called after a page is appended so the ListView re-reads getCount and rebinds its rows.
         */
        public void chageData() {

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return AskDetailListDataslist.size();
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
            ViewHolder holder;
            // Inflates a row only when there is no recycled view, and caches its child views in a
            // ViewHolder stored as the tag, so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.ask_detailhf_list_adapter, null);
                holder = new ViewHolder();
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo1);
                holder.label_group_normal = (TextView) convertView.findViewById(R.id.label_group_normal);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tv_nr = (TextView) convertView.findViewById(R.id.tv_nr);
                holder.tv_hf = (TextView) convertView.findViewById(R.id.tv_hf);

                // The holder's iv_photo1 field holds the view with id iv_photo, and iv_photo holds
                // iv_photo1. Below, the row's own avatar is loaded into holder.iv_photo1 and the
                // nested reply's avatar into holder.iv_photo.
                holder.iv_photo1 = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.label_group_normal1 = (TextView) convertView.findViewById(R.id.label_group_normal1);
                holder.tv_date1 = (TextView) convertView.findViewById(R.id.tv_date1);
                holder.tv_nr1 = (TextView) convertView.findViewById(R.id.tv_nr1);
                holder.tv_hf1 = (TextView) convertView.findViewById(R.id.tv_hf1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Same avatar rule as the header: a value containing "http" loads as is, and others go
            // through MyTools.getRequestURL before the circle crop and error fallback.
            if (AskDetailListDataslist.get(position).getHeadimg() != null) {
                if (AskDetailListDataslist.get(position).getHeadimg().indexOf("http") != -1) {
                    Glide.with(AskDetailHfActivity.this).load(AskDetailListDataslist.get(position).getHeadimg()).transform(new GlideCircleTransform(AskDetailHfActivity.this)).error(R.drawable.wenba_img_photo3).into(holder.iv_photo1);
                } else {
                    Glide.with(AskDetailHfActivity.this).load(MyTools.getRequestURL(AskDetailListDataslist.get(position).getHeadimg())).transform(new GlideCircleTransform(AskDetailHfActivity.this)).error(R.drawable.wenba_img_photo3).into(holder.iv_photo1);
                }
            }

            holder.label_group_normal.setText(AskDetailListDataslist.get(position).getUsername());
            holder.tv_date.setText(AskDetailListDataslist.get(position).getCommenttime());
            holder.tv_nr.setText(AskDetailListDataslist.get(position).getContent());

            // A new listener is set on each bind so the captured position matches the row this
            // recycled view now shows.
            holder.tv_hf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getLoginCustomer(AskDetailHfActivity.this) == null) {
                        startActivityForResult(new Intent(AskDetailHfActivity.this, Login.class), 7);
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                        return;
                    }
                    // Replying to a row targets that row's id; topreplyid stays the thread's id,
                    // so the new reply is posted under this same thread.
                    SignPopupWindow signPopupWindow = new SignPopupWindow(AskDetailHfActivity.this, topicid, "" + AskDetailListDataslist.get(position).getId(), "" + topreplyid);
                    signPopupWindow.showAtLocation((View) findViewById(R.id.ll_ada), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                            0, 0);
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0, 0);
                    }
                }
            });

            // getReplys() is dereferenced without a null check, so each row's data must carry a
            // nested reply object.
            if (AskDetailListDataslist.get(position).getReplys().getHeadimg() != null) {
                if (AskDetailListDataslist.get(position).getReplys().getHeadimg().indexOf("http") != -1) {
                    Glide.with(AskDetailHfActivity.this).load(AskDetailListDataslist.get(position).getReplys().getHeadimg()).transform(new GlideCircleTransform(AskDetailHfActivity.this)).error(R.drawable.wenba_img_photo3).into(holder.iv_photo);
                } else {
                    Glide.with(AskDetailHfActivity.this).load(MyTools.getRequestURL(AskDetailListDataslist.get(position).getReplys().getHeadimg())).transform(new GlideCircleTransform(AskDetailHfActivity.this)).error(R.drawable.wenba_img_photo3).into(holder.iv_photo);
                }
            }

            holder.label_group_normal1.setText(AskDetailListDataslist.get(position).getReplys().getUsername());
            holder.tv_date1.setText(AskDetailListDataslist.get(position).getReplys().getCommenttime());
            holder.tv_nr1.setText(AskDetailListDataslist.get(position).getReplys().getContent());
            holder.tv_hf1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getLoginCustomer(AskDetailHfActivity.this) == null) {
                        startActivityForResult(new Intent(AskDetailHfActivity.this, Login.class), 7);
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                        return;
                    }
                    // Replying to the nested reply targets getReplys().getId() under the same
                    // topreplyid.
                    SignPopupWindow signPopupWindow = new SignPopupWindow(AskDetailHfActivity.this, topicid, "" + AskDetailListDataslist.get(position).getReplys().getId(), "" + topreplyid);
                    signPopupWindow.showAtLocation((View) findViewById(R.id.ll_ada), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                            0, 0);
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0, 0);
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches one row's views. The text fields without a suffix show the row's reply and the
         * "1"-suffixed ones show its nested reply; for the two images it is the other way round.
         */
        class ViewHolder {
            ImageView iv_photo;
            TextView tv_date;
            TextView label_group_normal;
            TextView tv_nr;
            TextView tv_hf;
            ImageView iv_photo1;
            TextView tv_date1;
            TextView label_group_normal1;
            TextView tv_nr1;
            TextView tv_hf1;
        }
    }

    /**
     * Requests one page of replies for a thread and appends it. The parameters go in the query
     * string of a POST with 20-second connect and read timeouts. Example: num "2", topreplyid "15"
     * and a stored user with id 9 give "pagenow=2&topreplyid=15&userid=9". The num parameter
     * shadows the field, which is not changed here.
     */
    private void getwbDetailList(String num, String topreplyid) {
        String urlPath = MyTools.getRequestURL(getString(R.string.askdetailhflist));
        String params = "";
        String param1 = "pagenow=" + num;
        String param2 = "topreplyid=" + topreplyid;
        // Without a login snapshot, the userid parameter is sent with an empty value, as
        // "userid=".
        String param3 = "userid=" + ((userinfo != null) ? ("" + userinfo.getId()) : "");
        params = param1 + "&" + param2 + "&" + param3;
        Log.e("url", "url" + urlPath + "?" + params);
        OkHttpUtils
                .post()
                .url(urlPath + "?" + params)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(String s) {
                        final String response = new String(s);
                        // An empty body is treated as a timeout: a toast is shown and the list is
                        // left as it is.
                        if (response.equals("")) {
                            T.showShort(AskDetailHfActivity.this, "网络超时，请稍候重试");
                            return;
                        }
                        // Each response's datas are appended to whatever list the field points to
                        // when the response arrives, which is why resets replace the list before
                        // asking for page 1.
                        AskDetailHfListBean mg = com.alibaba.fastjson.JSON.parseObject(response, AskDetailHfListBean.class);
                        AskDetailListDataslist.addAll(mg.getDatas());
                        wbListAdapter.chageData();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // On a network failure only a toast is shown and num keeps any increment a
                        // pull-up already made.
                        ToastTools.showShort(AskDetailHfActivity.this, "服务器通信失败,请稍候再试");
                    }

                    @Override
                    public void onAfter() {
                        // 结束之后
                        super.onAfter();
                    }
                });
    }

    /**
     * Reads the "loginUser" JSON string from SPUtils's store and parses it into a Userinfo. A
     * missing, empty or whitespace-only value gives null, which every reply button treats as not
     * logged in.
     */
    public static Userinfo getLoginCustomer(Context context) {
        Userinfo customer = null;
        String json = SPUtils.get(context).getString("loginUser", "");
        if (StringUtils.isNotBlank(json)) {
            customer = JSON.parseObject(json, Userinfo.class);
        }
        return customer;
    }

    /**
     * Bottom sheet with a text field and cancel and confirm buttons for writing a reply. The three
     * ids fixed at construction (the topic, the reply being answered and the thread's top reply)
     * are captured by the confirm listener and handed to huida unchanged.
     */
    class SignPopupWindow extends PopupWindow {
        private EditText et;
        private Button btn_cancle, btn_define;
        private View mMenuView;

        /**
         * A new popup is built for every reply tap, so the text field always starts empty.
         */
        public SignPopupWindow(final Activity context, final String askid, final String replyid, final String topreplyid) {
            super(context);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The inflated root is both the popup content and the target of the outside-tap
            // listener below.
            mMenuView = inflater.inflate(R.layout.sign_popwindow, null);
            btn_cancle = (Button) mMenuView.findViewById(R.id.sign_cancle);
            btn_define = (Button) mMenuView.findViewById(R.id.sign_define);
            et = (EditText) mMenuView.findViewById(R.id.sign_et);
            et.setHint("开始回复吧");
            btn_cancle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
            btn_define.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Empty input only shows a toast and keeps the popup open. Any other text,
                    // even only spaces, is passed to huida and reported as an analytics event
                    // before the popup closes.
                    if (et.getText().toString().equals("")) {
                        ToastTools.showShort(AskDetailHfActivity.this, "请输入回复内容");
                    } else {
                        huida(askid, et.getText().toString(), replyid, topreplyid);
                        MC.umengEvent(AskDetailHfActivity.this, "ask_reply_clicked", "问吧回复", topicid, "", "", "", "", "", "", et.getText().toString());
                        dismiss();
                    }
                }
            });

            this.setContentView(mMenuView);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable so the EditText can take keyboard input; SOFT_INPUT_ADJUST_RESIZE has the
            // window resize when the keyboard opens.
            this.setFocusable(true);
            this.setAnimationStyle(R.style.AnimBottom);
            // Semi-transparent black background drawn behind the popup content.
            ColorDrawable dw = new ColorDrawable(0x80000000);
            this.setBackgroundDrawable(dw);
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Treats the area above pop_layout as outside: a press whose y is above pop_layout's
            // top dismisses the popup. Example: with pop_layout starting at 900 px, a press at y
            // 400 closes it, while one at y 950 does not. Returning true consumes every touch that
            // reaches the root.
            mMenuView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Posts a reply. A query string with the content GBK-encoded is built and logged, but the
     * request actually sent is a separate form body from HttpUtil.getRequestParams with the raw
     * content. Text containing emoji is refused with a toast before any request.
     */
    private void huida(String askid, String content, String replyid, final String topreplyid) {
        // The loading dialog is shown first; the success and failure callbacks dismiss it.
        progressDialog.show();
        String urlPath = MyTools.getRequestURL(getString(R.string.askhuifu));
        String params = "";
        Userinfo userinfo = getLoginCustomer(this);
        String param1 = "askid=" + askid;
        // This string is used only for the log line below; the posted userid comes from the stored
        // login.
        String param2 = "userid=" + "605";
        String param3 = "content=";
        String param4 = "replyid=" + replyid;
        String param5 = "topreplyid=" + topreplyid;
        // An UnsupportedEncodingException is only printed, and the logged string then carries an
        // empty content value.
        try {
            param3 += URLEncoder.encode(content, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params = param1 + "&" + param2 + "&" + param3 + "&" + param4 + "&" + param5;
        Log.e("url", "url" + urlPath + "?" + params);
        if (IsEmojiTools.containsEmoji(content)) {
            T.showShort(this, "提问内容不能包含特殊字符");
        } else {
            RequestParams requestParams = HttpUtil.getRequestParams();
            String url = MyTools.getRequestURL(getString(R.string.askhuifu));
            requestParams.put("askid", askid);
            // userinfo comes from the stored login and must be non-null. All reply entry points
            // are reached with a stored login; every reply button checks it first.
            requestParams.put("userid", userinfo.getId());
            requestParams.put("content", content);
            requestParams.put("replyid", replyid);
            requestParams.put("topreplyid", topreplyid);
            // On success the body is read as text in the platform default charset; an empty body
            // counts as a timeout.
            HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    String response = new String(bytes);
                    progressDialog.dismiss();
                    if (response.equals("")) {
                        T.showShort(AskDetailHfActivity.this, "网络超时，请稍候重试");
                        return;
                    }
                    SucResultBean ljs = com.alibaba.fastjson.JSON.parseObject(response, SucResultBean.class);
                    // Result "0" is taken as success: the page counter and list are reset and page
                    // 1 is reloaded so the new reply shows up. Any other result leaves the list
                    // unchanged and shows no message.
                    if (ljs.getResult().equals("0")) {
                        num = 1;
                        AskDetailListDataslist = new ArrayList<>();
                        getwbDetailList("1", topreplyid);
                    }
                }

                // Any failure, not only a timeout, closes the dialog and shows the timeout
                // message.
                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    progressDialog.dismiss();
                    T.showShort(AskDetailHfActivity.this, "网络超时，请稍候重试");
                }
            });
        }
    }

    /**
     * Reports this screen's resume to the Umeng analytics agent; it is paired with the pause
     * report in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Reports the pause that ends the analytics period started in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
