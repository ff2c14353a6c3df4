/*
 * Shows one topic's detail screen with three parts: a header filled from the askdetail request, a
 * paged list of posts that may carry a reply, and a two-level list built from fixed arrays.
 * onCreate binds the views and starts the first list page and the header request. It also wires
 * pull-to-refresh: pulling down resets num to 1 with a fresh list, and pulling up asks for the
 * next page. Each list response appends to AskDetailListDataslist, which WbListAdapter reads
 * directly. The header response sets askDetailBean and isgz, which the follow button and Share()
 * depend on. Actions that need a user first call getLoginCustomer, and they open Login for result
 * when it returns null.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.httputil.okhttp.callback.StringCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.wb.bean.AskDetailBean;
import com.solsalia.precom.activity.wb.bean.AskDetailListBean;
import com.solsalia.precom.activity.wb.bean.AskDetailListDatas;
import com.solsalia.precom.activity.wb.bean.SucResultBean;
import com.solsalia.precom.activity.wb.tools.GlideCircleTransform;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.IsEmojiTools;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Screen state is kept in plain fields shared by the view callbacks, the adapters and the network
 * callbacks. All of them touch those fields on the callbacks' threads with no locking.
 */
public class AskDetailActivity extends AppCompatActivity {
    /**
     * Set in initTitleBar rather than by ButterKnife. It is the back area that viewClick handles.
     */
    private RelativeLayout btnBack;
    /**
     * The cover image view. The header response loads getCoverimage through MyTools.getRequestURL
     * into it, with img_wenba_fy as the error image.
     */
    @BindView(R.id.iv_fy)
    ImageView ivFy;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    /**
     * An ImageView despite its name. It shows guanzhu or guanzhu2 to match isgz, and it is hidden
     * when the logged-in user is the topic's owner.
     */
    @BindView(R.id.tv_gz)
    ImageView tvGz;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_ch)
    TextView tvCh;
    @BindView(R.id.tv_name_title)
    TextView tvNameTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_jieshao)
    TextView tvJieshao;
    /**
     * A TextView used as a tap target. Tapping it opens SignPopupWindow for a logged-in user
     * instead of taking text in place.
     */
    @BindView(R.id.et_wytw)
    TextView etWytw;
    @BindView(R.id.iv_wytw_share)
    ImageView ivWytwShare;
    @BindView(R.id.iv_wytw_ok)
    ImageView ivWytwOk;

    /**
     * Filled from askDetailBean.getStatus: "1" and "2" map to two fixed labels, and any other
     * value maps to a third.
     */
    @BindView(R.id.tv_state)
    TextView tvState;
    /**
     * Pull-to-refresh container around the content. Its mode switches between BOTH and
     * PULL_FROM_START depending on whether the last page came back empty.
     */
    private PullToRefreshScrollView sv_prs;
    /**
     * Expandable list fed by MyExtendableListViewAdapter's fixed arrays. It is not tied to any
     * network data.
     */
    private ExpandableListView elv;
    private ListView lv_new;
    /**
     * Adapter for lv_new. It reads AskDetailListDataslist by field, so replacing that list object
     * is seen on the next chageData call.
     */
    WbListAdapter wbListAdapter;
    private TextView tvTitle;
    /**
     * Page number of the last requested list page, starting at 1. Pulling down sets it to 1, and
     * pulling up increments it before the request.
     */
    int num = 1;
    /**
     * Rows shown in lv_new, in arrival order across pages. Refreshes assign a new ArrayList
     * instead of clearing, and responses append to whichever list the field holds when they
     * arrive.
     */
    List<AskDetailListDatas> AskDetailListDataslist = new ArrayList<AskDetailListDatas>();
    /**
     * Built once in onCreate and shared by getwbgz, getunwbgz and tiwen. It is shown before each
     * of their requests.
     */
    private Dialog progressDialog = null;
    /**
     * Topic id taken from the launching intent. It is sent with the header, list, follow and
     * question requests, and passed on to AskDetailHfActivity.
     */
    private String topicid = "";
    /**
     * Null until the header response parses it. It is also passed whole as an extra when a list
     * row is opened.
     */
    AskDetailBean askDetailBean;
    /**
     * Read once in onCreate and used by the header callback to decide whether the follow icon
     * should be hidden. Other methods call getLoginCustomer again instead.
     */
    Userinfo userinfo;


    /**
     * Handles only the title bar's top_blck id, where it closes the screen. Any other id falls
     * through the switch and does nothing.
     */
    View.OnClickListener viewClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_blck:
                    finish();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_detail);
        // Must run right after setContentView, so the @BindView fields are set before the header
        // callback or onViewClicked use them.
        ButterKnife.bind(this);
        topicid = getIntent().getStringExtra("topicid");

        // A cancelable dialog with a transparent window background. Its R.layout.dialog content
        // supplies the id_tv_loadingmsg text view, whose message is set just below.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        elv = (ExpandableListView) findViewById(R.id.elv);
        lv_new = (ListView) findViewById(R.id.lv_new);
        wbListAdapter = new WbListAdapter();
        // The adapter is attached before any data arrives, so lv_new starts empty and fills when
        // getwbDetailList's response calls chageData.
        lv_new.setAdapter(wbListAdapter);
        elv.setGroupIndicator(null);
        // Just after setAdapter no group is expanded, so count equals the group count: four, from
        // groupString. The loop then expands groups 0 to 3. Because count is read once, children
        // added as groups open do not change how many times it runs.
        MyExtendableListViewAdapter myExtendableListViewAdapter = new MyExtendableListViewAdapter();
        elv.setAdapter(myExtendableListViewAdapter);
        int count = elv.getCount();
        for (int i = 0; i < count; i++) {
            elv.expandGroup(i);
        }
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // groups stay expanded
                return true;
            }
        });
        sv_prs = (PullToRefreshScrollView) findViewById(R.id.sv_prs);
        // BOTH allows pulling down to reload from page 1 and pulling up to load the next page.
        // getwbDetailList narrows it to PULL_FROM_START after an empty page.
        sv_prs.setMode(PullToRefreshBase.Mode.BOTH);
        sv_prs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull down starts over. num goes back to 1 and a new empty list replaces the
                // old one, so the page-1 response fills from scratch. The adapter still shows the
                // old rows until that response calls chageData.
                num = 1;
                AskDetailListDataslist = new ArrayList<AskDetailListDatas>();
                getwbDetailList("" + num);
                // Started right after the request is queued, not from the response callback. The
                // refresh indicator's end is therefore not tied to when the data arrives.
                new FinishRefresh(sv_prs).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advances the page before asking for it. For example, after pages 1 and 2 have
                // loaded, num becomes 3 and pagenow=3 is requested, and its rows are appended
                // after the existing ones.
                num = num + 1;
                getwbDetailList("" + num);
                new FinishRefresh(sv_prs).execute();
            }
        });
        lv_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Opening a post's thread needs a stored user. Without one, Login is started for
                // result with request code 7 and a right-to-left slide transition.
                if (getLoginCustomer(AskDetailActivity.this) == null) {
                    Intent it = new Intent(AskDetailActivity.this, Login.class);
                    startActivityForResult(it, 7);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Intent intent = new Intent(AskDetailActivity.this, AskDetailHfActivity.class);
                    intent.putExtra("topicid", "" + topicid);
                    // position indexes AskDetailListDataslist directly, because the adapter's
                    // getItem returns null. The list and the adapter's count must describe the
                    // same object at click time.
                    intent.putExtra("topreplyid", AskDetailListDataslist.get(position).getCommentid() + "");
                    intent.putExtra("tw", AskDetailListDataslist.get(position).getContent());
                    intent.putExtra("askbean", AskDetailListDataslist.get(position));
                    intent.putExtra("askDetailBean", askDetailBean);
                    // The reply text is passed as hf only when the post has a non-empty username1,
                    // which is the same test the adapter uses to show the reply block. Otherwise
                    // hf is an empty string.
                    if (AskDetailListDataslist.get(position).getUsername1() != null && !AskDetailListDataslist.get(position).getUsername1().equals("")) {
                        intent.putExtra("hf", AskDetailListDataslist.get(position).getContent1());
                    } else {
                        intent.putExtra("hf", "");
                    }
                    startActivity(intent);
                }
            }
        });
        // The first page is requested before the header. The two requests are independent and can
        // complete in either order.
        getwbDetailList("1");
        // A logged-out user sends an empty userid to the header request. The list request uses "0"
        // instead.
        userinfo = getLoginCustomer(AskDetailActivity.this);
        if (userinfo == null) {
            getwbdetail("", topicid);
        } else {
            getwbdetail(userinfo.getId() + "", topicid);
        }
        initTitleBar();
        TabColor(MC.titleColor);
    }

    private void initTitleBar() {
        btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(viewClick);
        tvTitle = (TextView) findViewById(R.id.tv_text);
        tvTitle.setText("问吧");

    }

    /**
     * Lays content under the status bar with light status bar icons. On API 19 and above it also
     * turns on the translucent status flag and tints the bar with the color resource ch.
     */
    private void TabColor(int ch) {
        Window window = getWindow();
        View decorView = window.getDecorView();
        //浅色状态栏，并让应用的主体内容占用系统状态栏的空间
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(ch);//通知栏所需颜色
        }


    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS without touching other window flags. For example,
     * with flags 0x1 and on true, OR adds the translucent bit and keeps 0x1. With on false, AND
     * with the inverted bit removes only that bit.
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
     * Handles three ButterKnife-bound taps: ask a question, share, and follow or unfollow. Asking
     * and following both require a stored user and open Login for result with code 7 otherwise.
     */
    @OnClick({R.id.et_wytw, R.id.iv_wytw_share, R.id.tv_gz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_wytw:
                if (getLoginCustomer(AskDetailActivity.this) == null) {
                    Intent it = new Intent(AskDetailActivity.this, Login.class);
                    startActivityForResult(it, 7);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    // Shown at the bottom of the ll_ada view. The keyboard is toggled right after
                    // so the popup's EditText can be typed into at once.
                    SignPopupWindow menuWindow = new SignPopupWindow(AskDetailActivity.this);
                    menuWindow.showAtLocation((View) findViewById(R.id.ll_ada), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0, 0);
                    }
                }
                break;
            case R.id.iv_wytw_share:
                Share();
                break;
            case R.id.tv_gz:
                if (getLoginCustomer(AskDetailActivity.this) == null) {
                    Intent it = new Intent(AskDetailActivity.this, Login.class);
                    startActivityForResult(it, 7);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    // isgz is -1 until the header response has set it. While it is -1 neither
                    // branch runs, so taps before the header loads send nothing. A value of 0
                    // sends getwbgz, and 1 sends getunwbgz, each with its own analytics event.
                    if (isgz == 0) {
                        getwbgz(topicid);
                        MC.umengEvent(this, "ask_follow_clicked", "关注问吧", topicid, "", "", "", "", "", "", "");
                    } else if (isgz != -1) {
                        MC.umengEvent(this, "ask_refollow_clicked", "取关问吧", topicid, "", "", "", "", "", "", "");
                        getunwbgz(topicid);
                    }
                }
                break;
        }
    }

    /**
     * Bottom popup holding an EditText and two buttons. A confirmed, non-empty text is sent
     * through tiwen as a top-level question with replyid "0" and an empty topreplyid.
     */
    class SignPopupWindow extends PopupWindow {

        private Button btn_cancle;
        private Button btn_define;
        private EditText et;
        private View mMenuView;

        public SignPopupWindow(Activity context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.sign_popwindow, null);
            btn_cancle = (Button) mMenuView.findViewById(R.id.sign_cancle);
            btn_define = (Button) mMenuView.findViewById(R.id.sign_define);
            et = (EditText) mMenuView.findViewById(R.id.sign_et);

            btn_cancle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
            btn_define.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only zero length is rejected here. Text made only of spaces still goes to
                    // tiwen, which separately refuses content with emoji.
                    if (et.getText().toString().length() != 0) {
                        // The analytics event carries the question text in its last argument, and
                        // it is logged before the request is sent.
                        MC.umengEvent(AskDetailActivity.this, "ask_questions_clicked", "问吧提问", topicid, "", "", "", "", "", "", et.getText().toString());
                        tiwen(topicid, et.getText().toString(), "0", "");
                        dismiss();
                    }
                }
            });
            setContentView(mMenuView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setAnimationStyle(R.style.AnimBottom);
            ColorDrawable dw = new ColorDrawable(0x80000000);
            setBackgroundDrawable(dw);
            // ADJUST_RESIZE lets the window shrink for the keyboard, so the popup's input area
            // stays above it.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // A touch-down above the pop_layout child's top edge counts as a tap outside and
            // dismisses the popup. For example, with pop_layout's top at 400 px, a touch at y 250
            // closes it, while one at y 450 does not.
            mMenuView.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    // Returning true consumes every touch on the popup root, including those that
                    // do not dismiss it.
                    return true;
                }
            });

        }
    }

    /**
     * Holds one list row's views. The first four fields are the post, and the fields ending in 1
     * are the reply shown inside ll_hf.
     */
    class ViewHolder {
        ImageView iv_photo;
        TextView label_group_normal;
        TextView tv_date;
        TextView tv_nr;
        LinearLayout ll_hf;
        ImageView iv_photo1;
        TextView label_group_normal1;
        TextView tv_date1;
        TextView tv_nr1;
    }

    /**
     * Shows one row per entry of AskDetailListDataslist. Each row has the poster's avatar, name,
     * time and text, plus an optional reply block.
     */
    class WbListAdapter extends BaseAdapter {
        public void chageData() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reads the field at call time, so a list swapped in by a refresh is counted once
            // chageData notifies the view.
            return AskDetailListDataslist.size();
        }

        /**
         * Returns null, and getItemId returns 0, so click handling looks rows up by position in
         * AskDetailListDataslist instead.
         */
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
            // A new row is inflated only when there is no view to recycle. Otherwise the holder
            // stored in the tag is reused, so every field below is set again on each bind.
            if (convertView == null) {

                convertView = getLayoutInflater().inflate(R.layout.ask_detail_list_adapter, null);
                holder = new ViewHolder();
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.label_group_normal = (TextView) convertView.findViewById(R.id.label_group_normal);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tv_nr1 = (TextView) convertView.findViewById(R.id.tv_nr1);
                holder.iv_photo1 = (ImageView) convertView.findViewById(R.id.iv_photo1);
                holder.label_group_normal1 = (TextView) convertView.findViewById(R.id.label_group_normal1);
                holder.tv_date1 = (TextView) convertView.findViewById(R.id.tv_date1);
                holder.tv_nr = (TextView) convertView.findViewById(R.id.tv_nr);
                holder.ll_hf = (LinearLayout) convertView.findViewById(R.id.ll_hf);
                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();

            }
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            // A head image containing "http" anywhere is loaded as given. Anything else, such as a
            // relative path, is first passed through MyTools.getRequestURL. A null head image
            // starts no load for this row.
            if (AskDetailListDataslist.get(position).
                    getHeadimg() != null) {

                if (AskDetailListDataslist.get(position).
                        getHeadimg().indexOf("http") != -1) {

                    Glide.with(AskDetailActivity.this)
                            .load(AskDetailListDataslist.get(position).getHeadimg())
                            .transform(new GlideCircleTransform(AskDetailActivity.this))
                            .error(R.drawable.wenba_img_photo3)
                            .into(holder.iv_photo);
                } else {

                    Glide.with(AskDetailActivity.this)
                            .load(MyTools.getRequestURL(AskDetailListDataslist.get(position).getHeadimg()))
                            .transform(new GlideCircleTransform(AskDetailActivity.this))
                            .error(R.drawable.wenba_img_photo3)
                            .into(holder.iv_photo);
                }
            }
            holder.label_group_normal.setText(AskDetailListDataslist.get(position).getUsername());
            holder.tv_date.setText(AskDetailListDataslist.get(position).getCommenttime());
            holder.tv_nr.setText(AskDetailListDataslist.get(position).getContent());
            // The reply block is shown only when username1 is non-null and non-empty. Otherwise it
            // is set to GONE, which also hides reply data left in a recycled row.
            if (AskDetailListDataslist.get(position).getUsername1() != null && !AskDetailListDataslist.get(position).getUsername1().equals("")) {
                holder.ll_hf.setVisibility(View.VISIBLE);
                holder.iv_photo1 = (ImageView) convertView.findViewById(R.id.iv_photo1);

                // A first load always goes through getRequestURL. When headimg1 is non-null, a
                // second load follows using the same http rule as above. Glide keeps only the
                // latest request for a target, so the second load replaces the first.
                Glide.with(AskDetailActivity.this)
                        .load(MyTools.getRequestURL(AskDetailListDataslist.get(position).getHeadimg1()))
                        .transform(new GlideCircleTransform(AskDetailActivity.this))
                        .error(R.drawable.wenba_img_photo3)
                        .into(holder.iv_photo1);
                if (AskDetailListDataslist.get(position).getHeadimg1() != null) {

                    if (AskDetailListDataslist.get(position).getHeadimg1().indexOf("http") != -1) {

                        Glide.with(AskDetailActivity.this)
                                .load(AskDetailListDataslist.get(position).getHeadimg1())
                                .transform(new GlideCircleTransform(AskDetailActivity.this))
                                .error(R.drawable.wenba_img_photo3)
                                .into(holder.iv_photo1);
                    } else {

                        Glide.with(AskDetailActivity.this)
                                .load(MyTools.getRequestURL(AskDetailListDataslist.get(position).getHeadimg1()))
                                .transform(new GlideCircleTransform(AskDetailActivity.this))
                                .error(R.drawable.wenba_img_photo3)
                                .into(holder.iv_photo1);
                    }
                }
                holder.label_group_normal1.setText(AskDetailListDataslist.get(position).getUsername1());
                holder.tv_date1.setText(AskDetailListDataslist.get(position).getCommenttime1());
                holder.tv_nr1.setText(AskDetailListDataslist.get(position).getContent1());
            } else {
                holder.ll_hf.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Serves a two-level list entirely from the fixed groupString and childString arrays. Group
     * and child rows open AskDetailHfActivity with their positions as the pid and cid extras.
     */
    class MyExtendableListViewAdapter extends BaseExpandableListAdapter {

        class GroupViewHolder {

            TextView tvTitle;
            TextView tv_nr;
            TextView tv_hf1;
        }

        class ChildViewHolder {

            TextView tvTitle;
            TextView tv_hf2;

        }

        /**
         * Four group labels. getGroupCount returns this length, so onCreate's expand loop covers
         * four groups.
         */
        public String[] groupString = {"射手", "辅助", "坦克", "法师"};
        /**
         * Children per group by index, with lengths 2, 3, 1 and 4. For example,
         * getChildrenCount(2) returns 1, and getChild(3, 0) returns the first entry of the last
         * row.
         */
        public String[][] childString = {
                {"孙尚香", "后羿"},
                {"孙膑", "蔡文姬", "鬼谷子"},
                {"张飞"},
                {"诸葛亮", "王昭君", "安琪拉", "干将"}
        };

        private Context mcontext;

        @Override

        public int getGroupCount() {

            return groupString.length;

        }


        public int getChildrenCount(int groupPosition) {

            return childString[groupPosition].length;

        }


        public Object getGroup(int groupPosition) {

            return groupString[groupPosition];

        }


        public Object getChild(int groupPosition, int childPosition) {

            return childString[groupPosition][childPosition];

        }


        /**
         * Group ids are group positions, and child ids are child positions within their own group,
         * so children in different groups can share an id.
         */
        public long getGroupId(int groupPosition) {

            return groupPosition;

        }


        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;

        }


        public boolean hasStableIds() {

            return true;

        }


        /**
         * Binds a group row to the fixed text, a toast on the title, and a tv_hf1 click that opens
         * AskDetailHfActivity with cid "-1".
         */
        public View getGroupView(final int pid, boolean isExpanded, View convertView, ViewGroup parent) {

            GroupViewHolder holder;

            if (convertView == null) {

                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.partent_item1, parent, false);

                holder = new GroupViewHolder();

                holder.tvTitle = (TextView) convertView.findViewById(R.id.label_group_normal);
                holder.tv_nr = (TextView) convertView.findViewById(R.id.tv_nr);
                holder.tv_hf1 = (TextView) convertView.findViewById(R.id.tv_hf1);

                convertView.setTag(holder);

            } else {

                holder = (GroupViewHolder) convertView.getTag();

            }
            // The same fixed text is set on every group row, whatever pid is.
            holder.tv_nr.setText("返回的视图对象始终依附于的视图组返回的视图对象始终依附于的视图组返回的视图对象始终依附于的视图组" +
                    "返回的视图对象始终依附于的视图组");
            // Listeners are reattached on each bind, so a recycled row's click uses the pid from
            // this call, not from the row's earlier position.
            holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(AskDetailActivity.this, "aaaaa", Toast.LENGTH_SHORT).show();
                }
            });
            holder.tv_hf1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AskDetailActivity.this, AskDetailHfActivity.class);
                    intent.putExtra("pid", pid + "");
                    intent.putExtra("cid", "-1");
                    startActivity(intent);
                }
            });
            holder.tvTitle.setText(groupString[pid]);

            return convertView;

        }


        /**
         * Binds a child row to childString[pid][cid]. Its tv_hf2 click sends both positions as
         * strings, for example pid "1" and cid "2".
         */
        public View getChildView(final int pid, final int cid, boolean isLastChild, View convertView, ViewGroup parent) {

            ChildViewHolder holder;

            if (convertView == null) {

                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.partent_item2, parent, false);

                holder = new ChildViewHolder();

                holder.tvTitle = (TextView) convertView.findViewById(R.id.expand_child);
                holder.tv_hf2 = (TextView) convertView.findViewById(R.id.tv_hf2);

                convertView.setTag(holder);

            } else {

                holder = (ChildViewHolder) convertView.getTag();

            }
            holder.tv_hf2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AskDetailActivity.this, AskDetailHfActivity.class);
                    intent.putExtra("pid", pid + "");
                    intent.putExtra("cid", cid + "");
                    startActivity(intent);
                }
            });
            holder.tvTitle.setText(childString[pid][cid]);

            return convertView;

        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

    }

    /**
     * Follow state: -1 before the header loads, then 0 or 1 from getIsanttention. After that,
     * successful follow or unfollow responses set it.
     */
    int isgz = -1;

    /**
     * Loads the topic header and fills the header views. The request is a POST with its parameters
     * joined raw into the URL, and both timeouts are 20000 ms. A logged-out user sends
     * "userid=&topicid=…".
     */
    private void getwbdetail(String userid, String topicid) {
        String requestURL = MyTools.getRequestURL(getString(R.string.askdetail));
        String params = "userid=" + userid + "&topicid=" + topicid;
        Log.e("url", "url" + requestURL + "?" + params);
        com.httputil.okhttp.OkHttpUtils.post()
                .url(requestURL + "?" + params)
                .build().connTimeOut(20000).readTimeOut(20000).execute(new StringCallback() {
                                                                           @Override
                                                                           public void onBefore(Request request) {
                                                                               super.onBefore(request);

                                                                           }

                                                                           @Override
                                                                           public void onResponse(String response2) {

                                                                               String resultt = new String(response2);
                                                                               // A screen that is already gone loads nothing. An
                                                                               // empty body is treated like a timeout, and none
                                                                               // of the header views are updated.
                                                                               if (isDestroyed()) {
                                                                                   return;
                                                                               }
                                                                               if (resultt.equals("")) {
                                                                                   T.showShort(AskDetailActivity.this, "网络超时，请稍候重试");
                                                                               } else {
                                                                                   // askDetailBean stays null until this parse, and
                                                                                   // Share() shares nothing before it.
                                                                                   askDetailBean = JSON.parseObject(resultt, AskDetailBean.class);
                                                                                   // The cover URL always goes through
                                                                                   // MyTools.getRequestURL, unlike the avatar, which
                                                                                   // checks for "http" first.
                                                                                   Glide.with(AskDetailActivity.this)
                                                                                           .load(MyTools.getRequestURL(askDetailBean.getCoverimage()))
                                                                                           .error(R.drawable.img_wenba_fy)
                                                                                           .into(ivFy);
                                                                                   if (askDetailBean.getHeadimg() != null) {

                                                                                       if (askDetailBean.getHeadimg().indexOf("http") != -1) {

                                                                                           Glide.with(AskDetailActivity.this)
                                                                                                   .load(askDetailBean.getHeadimg())
                                                                                                   .transform(new GlideCircleTransform(AskDetailActivity.this))
                                                                                                   .error(R.drawable.wenba_img_photo3)
                                                                                                   .into(ivPhoto);
                                                                                       } else {

                                                                                           Glide.with(AskDetailActivity.this)
                                                                                                   .load(MyTools.getRequestURL(askDetailBean.getHeadimg()))
                                                                                                   .transform(new GlideCircleTransform(AskDetailActivity.this))
                                                                                                   .error(R.drawable.wenba_img_photo3)
                                                                                                   .into(ivPhoto);
                                                                                       }
                                                                                   }
                                                                                   tvName.setText(askDetailBean.getUsername());
                                                                                   tvCh.setText(askDetailBean.getUsername());
                                                                                   // When the user is the owner, the follow icon is
                                                                                   // hidden. When no user is stored, its visibility is
                                                                                   // left as the layout set it.
                                                                                   if (userinfo != null) {
                                                                                       if (askDetailBean.getUserid().equals(userinfo.getId() + "")) {
                                                                                           tvGz.setVisibility(View.GONE);
                                                                                       } else {
                                                                                           tvGz.setVisibility(View.VISIBLE);
                                                                                       }
                                                                                   }

                                                                                   // Only exactly 0 counts as not followed. Any other
                                                                                   // value shows guanzhu2 and sets isgz to 1.
                                                                                   if (askDetailBean.getIsanttention() == 0) {

                                                                                       tvGz.setImageDrawable(getResources().getDrawable(R.drawable.guanzhu));
                                                                                       isgz = 0;
                                                                                   } else {
                                                                                       tvGz.setImageDrawable(getResources().getDrawable(R.drawable.guanzhu2));
                                                                                       isgz = 1;
                                                                                   }
                                                                                   tvNameTitle.setText(askDetailBean.getTitle());
                                                                                   tvDate.setText(DateTools.StringToString(askDetailBean.getPosttime()));
                                                                                   // The status string is compared with "1" and "2".
                                                                                   // Any other string, including an empty one, falls to
                                                                                   // the third label.
                                                                                   if (askDetailBean.getStatus().equals("1")) {
                                                                                       tvState.setText("进行中");
                                                                                   } else if (askDetailBean.getStatus().equals("2")) {
                                                                                       tvState.setText("已结束");
                                                                                   } else {
                                                                                       tvState.setText("提问征集中");
                                                                                   }

                                                                                   tvJieshao.setText(askDetailBean.getContent());
                                                                               }
                                                                           }

                                                                           @Override
                                                                           public void onError(Request request, Exception e) {
                                                                               T.showShort(AskDetailActivity.this, "网络超时，请稍候重试");
                                                                           }

                                                                           @Override
                                                                           public void onAfter() {
                                                                               super.onAfter();
                                                                           }
                                                                       }

        );
    }

    /**
     * Sends the askattenTopic request for the current user. It needs a stored user, since
     * getLoginCustomer's result is dereferenced without a null check. The onViewClicked branch
     * calling it has already checked for one.
     */
    private void getwbgz(String topicid) {
        progressDialog.show();
        String requestURL = MyTools.getRequestURL(getString(R.string.askattenTopic));
        String params = "topicid=" + topicid + "&userid=" + getLoginCustomer(AskDetailActivity.this).getId();
        Log.e("url", "url" + requestURL + "?" + params);
        com.httputil.okhttp.OkHttpUtils.post()
                .url(requestURL + "?" + params)
                .build().connTimeOut(20000).readTimeOut(20000).execute(new StringCallback() {
                                                                           @Override
                                                                           public void onBefore(Request request) {
                                                                               super.onBefore(request);

                                                                           }

                                                                           @Override
                                                                           public void onResponse(String response2) {
                                                                               String resultt = new String(response2);
                                                                               SucResultBean wbListBean = JSON.parseObject(resultt, SucResultBean.class);
                                                                               // The dialog is dismissed here and again in onAfter.
                                                                               // Dismissing an already hidden dialog has no effect.
                                                                               progressDialog.dismiss();
                                                                               if (resultt.equals("")) {
                                                                                   T.showShort(AskDetailActivity.this, "网络超时，请稍候重试");
                                                                               } else {
                                                                                   // Only a result of "0" changes the icon to guanzhu2
                                                                                   // and isgz to 1. Other results leave both as they
                                                                                   // were.
                                                                                   if (wbListBean.getResult().equals("0")) {
                                                                                       tvGz.setImageDrawable(getResources().getDrawable(R.drawable.guanzhu2));
                                                                                       isgz = 1;
                                                                                   }
                                                                               }
                                                                           }

                                                                           @Override
                                                                           public void onError(Request request, Exception e) {
                                                                               T.showShort(AskDetailActivity.this, "网络超时，请稍候重试");
                                                                           }

                                                                           @Override
                                                                           public void onAfter() {
                                                                               super.onAfter();
                                                                               // Also runs after onError, so the dialog shown at
                                                                               // the start is closed on both paths.
                                                                               progressDialog.dismiss();
                                                                           }
                                                                       }

        );
    }

    /**
     * Mirror of getwbgz using askunAttenTopic. A result of "0" sets the icon back to guanzhu and
     * isgz to 0.
     */
    private void getunwbgz(String topicid) {
        progressDialog.show();
        String requestURL = MyTools.getRequestURL(getString(R.string.askunAttenTopic));
        String params = "topicid=" + topicid + "&userid=" + getLoginCustomer(AskDetailActivity.this).getId();
        Log.e("url", "url" + requestURL + "?" + params);
        com.httputil.okhttp.OkHttpUtils.post()
                .url(requestURL + "?" + params)
                .build().connTimeOut(20000).readTimeOut(20000).execute(new StringCallback() {
                                                                           @Override
                                                                           public void onBefore(Request request) {
                                                                               super.onBefore(request);

                                                                           }

                                                                           @Override
                                                                           public void onResponse(String response2) {
                                                                               String resultt = new String(response2);
                                                                               SucResultBean wbListBean = JSON.parseObject(resultt, SucResultBean.class);
                                                                               progressDialog.dismiss();
                                                                               if (resultt.equals("")) {
                                                                                   T.showShort(AskDetailActivity.this, "网络超时，请稍候重试");
                                                                               } else {
                                                                                   if (wbListBean.getResult().equals("0")) {
                                                                                       tvGz.setImageDrawable(getResources().getDrawable(R.drawable.guanzhu));
                                                                                       isgz = 0;
                                                                                   }
                                                                               }
                                                                           }

                                                                           @Override
                                                                           public void onError(Request request, Exception e) {
                                                                               T.showShort(AskDetailActivity.this, "网络超时，请稍候重试");
                                                                           }

                                                                           @Override
                                                                           public void onAfter() {
                                                                               super.onAfter();
                                                                               progressDialog.dismiss();
                                                                           }
                                                                       }

        );
    }

    /**
     * Requests one page of posts for the topic. A logged-out user is sent as userid "0". The page
     * number arrives as a string, for example "3" from num.
     */
    private void getwbDetailList(String num) {
        String requestURL = MyTools.getRequestURL(getString(R.string.askdetaillist));
        Userinfo userinfo = getLoginCustomer(AskDetailActivity.this);
        String userid = "0";
        if (userinfo == null) {
            userid = "0";
        } else {
            userid = userinfo.getId() + "";
        }
        String params = "pagenow=" + num + "&topicid=" + topicid + "&userid=" + userid;
        Log.e("url", "url" + requestURL + "?" + params);
        com.httputil.okhttp.OkHttpUtils.post()
                .url(requestURL + "?" + params)
                .build().connTimeOut(20000).readTimeOut(20000).execute(new StringCallback() {
                                                                           @Override
                                                                           public void onBefore(Request request) {
                                                                               super.onBefore(request);

                                                                           }

                                                                           @Override
                                                                           public void onResponse(String response2) {

                                                                               String resultt = new String(response2);
                                                                               AskDetailListBean wbListBean = JSON.parseObject(resultt, AskDetailListBean.class);
                                                                               // An empty body or one without a list adds nothing.
                                                                               if (wbListBean == null || wbListBean.getDatas() == null) {
                                                                                   return;
                                                                               }
                                                                               // Rows are appended to whatever list the field holds
                                                                               // now. After a pull down that is the new empty list,
                                                                               // so page 1 starts it, and later pages extend it.
                                                                               AskDetailListDataslist.addAll(wbListBean.getDatas());
                                                                               // An empty page turns off pulling up until a
                                                                               // non-empty page arrives. For example, if page 4
                                                                               // returns zero rows, only pulling down stays
                                                                               // available, and num stays at 4.
                                                                               if (wbListBean.getDatas().size() == 0) {
                                                                                   sv_prs.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                                                               } else {
                                                                                   sv_prs.setMode(PullToRefreshBase.Mode.BOTH);
                                                                               }
                                                                               wbListAdapter.chageData();
                                                                           }

                                                                           @Override
                                                                           public void onError(Request request, Exception e) {
                                                                               ToastTools.showShort(AskDetailActivity.this, "服务器通信失败,请稍候再试");
                                                                           }

                                                                           @Override
                                                                           public void onAfter() {
                                                                               super.onAfter();
                                                                           }
                                                                       }

        );
    }

    /**
     * Posts a question or reply for the topic as form parameters through HttpUtil. replyid "0"
     * with an empty topreplyid is what SignPopupWindow sends. A stored user is required, because
     * userinfo is dereferenced without a check.
     */
    private void tiwen(String topicid, String content, String replyid, String topreplyid) {
        progressDialog.show();
        String requestURL = MyTools.getRequestURL(getString(R.string.askhuifu));
        Userinfo userinfo = getLoginCustomer(AskDetailActivity.this);
        String code = "";
        try {
            code = URLEncoder.encode(content, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String params = "askid=" + topicid + "&userid=" + userinfo.getId() + "&content=" + code + "&replyid=" + replyid + "&topreplyid=" + topreplyid;
        Log.e("url", "url" + requestURL + "?" + params);
        // Content with emoji is refused with a message and no request is sent.
        if (IsEmojiTools.containsEmoji(content)) {
            T.showShort(AskDetailActivity.this, "提问内容不能包含特殊字符");
        } else {
            RequestParams parmas = HttpUtil.getRequestParams();
            requestURL = MyTools.getRequestURL(getString(R.string.askhuifu));
            parmas.put("askid", topicid);
            parmas.put("userid", userinfo.getId());
            parmas.put("content", content);
            parmas.put("replyid", replyid);
            parmas.put("topreplyid", topreplyid);
            HttpUtil.post(requestURL, parmas, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    String resultt = new String(responseBody);
                    // An empty body only shows the timeout message. A non-empty one is parsed as
                    // SucResultBean, and the dialog is dismissed.
                    if (resultt.equals("")) {
                        T.showShort(AskDetailActivity.this, "网络超时，请稍候重试");
                    } else {
                        SucResultBean sucResultBean = JSON.parseObject(resultt, SucResultBean.class);
                        progressDialog.dismiss();
                        if (sucResultBean.getResult().equals("0")) {
                            // After a successful post the list restarts from page 1 in a new list
                            // object, so the new post appears when that page loads.
                            num = 1;
                            AskDetailListDataslist = new ArrayList<AskDetailListDatas>();
                            getwbDetailList("1");
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressDialog.dismiss();
                    T.showShort(AskDetailActivity.this, "网络超时，请稍候重试");
                }
            });
        }
    }

    /**
     * Reads the "loginUser" JSON from SPUtils and parses a new Userinfo on every call. A blank or
     * missing value returns null, and callers treat null as logged out.
     */
    public static Userinfo getLoginCustomer(Context context) {
        String json = SPUtils.get(context).getString("loginUser", "");
        if (StringUtils.isNotBlank(json)) {
            Userinfo customer = JSON.parseObject(json, Userinfo.class);
            return customer;
        } else {
            return null;
        }
    }

    /**
     * Opens the share panel for the loaded topic. The link is the askshare URL with the topic id
     * appended as topicid.
     */
    private void Share() {
        // Until the detail has loaded there is nothing to share.
        if (askDetailBean == null) {
            return;
        }
        StringBuffer urlString = MyTools.getStringBuffer();
        String title = askDetailBean.getContent();
        String url = askDetailBean.getTitle();
        String shareUrl = MyTools.getRequestURL(getString(R.string.askshare)) + "?topicid=" + askDetailBean.getId();
        String iconUrl = MyTools.getRequestURL(askDetailBean.getHeadimg());
        // ShareUmWeb.get receives the share link, the topic title (held in the variable named
        // url), and the raw head image value.
        UMWeb web = ShareUmWeb.get(AskDetailActivity.this, shareUrl,
                url,
                askDetailBean.getHeadimg());
        // Offers five share targets, and shareListener reports the outcome.
        new ShareAction(AskDetailActivity.this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setCallback(shareListener).open();

    }

    /**
     * Shows a long toast for success, failure and cancel. On failure the message includes the
     * throwable's text and is also logged. onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(AskDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(AskDetailActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("失败", "失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(AskDetailActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * MobclickAgent.onResume here and onPause below pair up around each visible period, so both
     * calls must stay in these lifecycle methods.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
