/*
 * Shows the topics the logged-in user follows, in a pull-to-refresh list that loads pages from the
 * server, and lets a row be opened, edited or unfollowed. onCreateView builds the list and the
 * loading dialog, then getwbList fetches page 1. A pull-down resets num to 1 and a pull-up
 * advances it, and each response either replaces or extends wblist before the adapter is told to
 * redraw. The adapter reads wblist directly, so wblist, num and lv_cj are the state that every
 * callback shares. Unfollowing goes from a row's delete icon through showPopwindow to getunwbgz,
 * which reloads from page 1 on success.
 */
package com.solsalia.precom.activity.wb.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.wb.AskDetailActivity;
import com.solsalia.precom.activity.wb.AskUpdateActivity;
import com.solsalia.precom.activity.wb.bean.Datas_guanzhu;
import com.solsalia.precom.activity.wb.bean.MineWbGzBean;
import com.solsalia.precom.activity.wb.bean.SucResultBean;
import com.solsalia.precom.activity.wb.tools.GlideCircleTransform;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.mdroid.xutils.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;

/**
 * 说明 关注
 */
public class Fragment_wdgz extends Fragment {
    /**
     * Bundle key under which newInstance stores the string it is given.
     */
    private static final String TEXT_CHAT = "CHAT";
    private PullToRefreshListView lv_cj;
    /**
     * Last page number requested, starting at 1. A pull-up raises it before its request is sent
     * and onError lowers it again, so during a request it can be one ahead of what is loaded.
     */
    private int num = 1;
    Unbinder unbinder;
    WbListAdapter wbListAdapter;
    Userinfo userinfo;
    /**
     * Rows the adapter draws, in server order across all loaded pages. A response for page "1"
     * swaps in a fresh list and any later page appends to the current one.
     */
    List<Datas_guanzhu> wblist = new ArrayList<>();
    /**
     * Loading dialog shared by the delete and unfollow requests; both dismiss it in their response
     * and onAfter callbacks.
     */
    private Dialog progressDialog = null;
    /**
     * Set by Fragment_wdgz_ViewBinding and cleared on unbind, so it is null before
     * ButterKnife.bind runs and after onDestroyView.
     */
    LinearLayout llNodata;

    public static Fragment_wdgz newInstance(String chat) {
        Fragment_wdgz fragment = new Fragment_wdgz();
        Bundle bundle = new Bundle();
        bundle.putString(TEXT_CHAT, chat);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ask_mine_wygzfragment, container, false);
        // Null when no login is stored; getwbList dereferences it, so this screen requires a
        // logged-in user.
        userinfo = getLoginCustomer(getActivity());
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        lv_cj = (PullToRefreshListView) view.findViewById(R.id.lv_cj);
        // BOTH lets a pull-down reload page 1 and a pull-up fetch the next page; each response may
        // narrow this to PULL_FROM_START.
        lv_cj.setMode(PullToRefreshBase.Mode.BOTH);//上拉刷新
        wbListAdapter = new WbListAdapter();
        lv_cj.setAdapter(wbListAdapter);
        lv_cj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Fragment_wdgz.this.getActivity(), AskDetailActivity.class);
                // The list position is one higher than the row index because
                // PullToRefreshListView's refresh header takes position 0 of the wrapped ListView.
                // A tap on the first row arrives as position 1 and opens wblist.get(0).
                intent.putExtra("topicid", "" + wblist.get(position - 1).getId());
                startActivity(intent);
            }
        });
        // The request is asynchronous, so its response lands after the listener and ButterKnife
        // bindings below are in place.
        getwbList("1");
        Refresh();
        // Binding happens last, which is why llNodata is still null while the lines above run.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void Refresh() {
        lv_cj.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //数据在新的里面应该进行清空
                num = 1;
                // Paging starts again at page 1. The old rows stay on screen until the response
                // for "1" replaces them.
                getwbList("1");

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is advanced before the response; a failed request steps it back.
                num = num + 1;
                // Example: with num at 2 a pull-up requests page "3"; if that request fails,
                // onError brings num back to 2 so the next pull-up asks for page 3 again.
                getwbList("" + num);
            }
        });
    }

    /**
     * Requests one page of followed topics, where id is the page number as text, and merges it
     * into wblist. Both parameters go in the query string of a POST with 20-second connect and
     * read timeouts.
     */
    private void getwbList(String id) {
        String url = MyTools.getRequestURL(getString(R.string.askTopicByUserId));
        String param = "";
        // userinfo.getId() throws if getLoginCustomer found no stored login.
        param += "userid=" + userinfo.getId() + "&pagenow=" + id;
        Log.e("url", "url" + url + "?" + param);
        OkHttpUtils.post()
                .url(url + "?" + param)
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
                        String r = new String(response);
                        // A response under five characters counts as no data. The method returns
                        // before the list changes, and onAfter still ends the refresh animation.
                        if (r.length() < 5)
                            return;
                        // The parsed bean supplies the page rows through getDatas and the total
                        // row count through getTotalRow.
                        MineWbGzBean bean = JSON.parseObject(r, MineWbGzBean.class);
                        // The first page replaces the rows shown until it arrives.
                        if (id.equals("1")) {
                            wblist = new ArrayList<>();
                        }
                        wblist.addAll(bean.getDatas());
                        lv_cj.onRefreshComplete();
                        // Pull-up is offered only while rows remain. Example: totalRow 25 with
                        // pages of 10 keeps BOTH after pages 1 and 2 (20 rows) and switches to
                        // PULL_FROM_START after page 3 (25 rows).
                        if (wblist.size() >= bean.getTotalRow()) {
                            lv_cj.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//不上拉
                        } else {
                            lv_cj.setMode(PullToRefreshBase.Mode.BOTH);//上拉刷新
                        }
                        // getCount reads the wblist field on each call, so a list swapped in above
                        // is picked up by this notify.
                        wbListAdapter.chageData();
                        // The empty-state view is only updated while the views are bound; a late
                        // response after onDestroyView stops here.
                        if (llNodata == null) {
                            return;
                        }
                        // The empty view appears only when no row is loaded at all, not when one
                        // page comes back empty.
                        if (wblist.size() == 0) {
                            llNodata.setVisibility(View.VISIBLE);
                        } else {
                            llNodata.setVisibility(View.GONE);
                        }
                    }

                    /**
                     * 网络不通，断网，连接不上服务器
                     * @param e
                     */
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastTools.showShort(Fragment_wdgz.this.getActivity(), "服务器通信失败,请稍候再试");
                        // Undoes the increment made in onPullUpToRefresh. num never drops below 1,
                        // so a failed pull-down leaves it at 1.
                        if (num > 1) {
                            num--;
                        }
                        lv_cj.onRefreshComplete();
                    }

                    /**
                     * 不管网络通不通，这个方法都会调用
                     */
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Ends the refresh animation on every outcome, including the early return
                        // for short responses.
                        lv_cj.onRefreshComplete();
                    }


                });
    }

    /**
     * Deletes the topic with the given id and, when the server answers result "0", reloads the
     * list from page 1.
     */
    private void getwbdel(String id) {
        progressDialog.show();
        String url = MyTools.getRequestURL(getString(R.string.askdelTopicById));
        String param = "";
        Userinfo loginCustomer = getLoginCustomer(getActivity());
        param += "id=" + id;
        Log.e("url", "url" + url + "?" + param);
        OkHttpUtils.post()
                .url(url + "?" + param)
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
                        SucResultBean bean = JSON.parseObject(new String(response), SucResultBean.class);
                        progressDialog.dismiss();
                        // Only result "0" counts as success; any other value leaves the list and
                        // num unchanged.
                        if (bean.getResult().equals("0")) {
                            // wblist is not cleared here; page 1 replaces the rows when it
                            // arrives.
                            num = 1;
                            getwbList("" + num);
                        }
                    }

                    /**
                     * 网络不通，断网，连接不上服务器
                     * @param e
                     */
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastTools.showShort(Fragment_wdgz.this.getActivity(), "服务器通信失败,请稍候再试");
                        lv_cj.onRefreshComplete();
                    }

                    /**
                     * 不管网络通不通，这个方法都会调用
                     */
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        lv_cj.onRefreshComplete();
                        progressDialog.dismiss();
                    }


                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears llNodata; a response arriving after this point skips the empty view.
        unbinder.unbind();
    }

    /**
     * 获取当前登录的用户
     *
     * @return
     */
    public static Userinfo getLoginCustomer(Context context) {
        // Parses the JSON stored under "loginUser" in the SPUtils preferences; a missing or blank
        // value returns null without attempting a parse.
        String loginCustomer = SPUtils.get(context).getString("loginUser", "");
        Userinfo userinfo = null;
        if (StringUtils.isNotBlank(loginCustomer)) {
            userinfo = JSON.parseObject(loginCustomer, Userinfo.class);
        }
        return userinfo;
    }

    /**
     * 对话框
     *
     * @param id
     */
    private void showPopwindow(final String id) {
        // The popup is anchored to the first child of the activity's content frame.
        View parent = ((ViewGroup) getActivity()
                .findViewById(android.R.id.content)).getChildAt(0);
        View view = View.inflate(getActivity(), R.layout.camera_pop, null);
        Button btn_album = (Button) view
                .findViewById(R.id.btn_camera_pop_album);
        Button btn_cancel = (Button) view
                .findViewById(R.id.btn_camera_pop_cancel);
        // The shared camera_pop layout is reused, with its first button relabelled for this
        // action.
        btn_album.setText("取消关注");
        // The popup covers the full screen width and the screen height minus any navigation bar.
        // Example: 1920 px tall with a 144 px bar gives 1776 px.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = 0;
        if (hasNavBar(getActivity())) {
            heightPixels = getResources().getDisplayMetrics().heightPixels - getNavigationBarHeight(
                    getActivity());
        } else {
            heightPixels = getResources().getDisplayMetrics().heightPixels;
        }
        final PopupWindow pop = new PopupWindow(view, widthPixels, heightPixels);
        pop.setAnimationStyle(R.style.AnimBottom);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int vId = view.getId();
                switch (vId) {
                    case R.id.btn_camera_pop_album:
                        // 取消关注
                        pop.dismiss();
                        // The popup closes before the request starts; getunwbgz shows the loading
                        // dialog itself.
                        getunwbgz(id);

                        break;
                    case R.id.btn_camera_pop_cancel:
                        pop.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        btn_album.setOnClickListener(click);
        btn_cancel.setOnClickListener(click);

        // Placed at the bottom edge, horizontally centred.
        pop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * 获取是否存在NavigationBar
     *
     * @param context
     * @return
     */
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // The framework's config_showNavigationBar is looked up by name; getIdentifier returns 0
        // when no such resource exists, which selects the fallback.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            // A qemu.hw.mainkeys value of "1" forces false and "0" forces true; null or any other
            // value keeps the resource setting.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // Without the resource, a navigation bar is assumed whenever the device has no
            // permanent menu key.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Returns 0 when hasNavBar says there is no bar or the navigation_bar_height dimension is not
     * found, and otherwise that dimension in pixels.
     */
    public static int getNavigationBarHeight(Context activity) {
        int result = 0;
        if (hasNavBar(activity)) {
            Resources res = activity.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        LogUtils.e("虚拟键盘高度" + result);
        return result;
    }

    /**
     * Reads the qemu.hw.mainkeys system property through reflection on
     * android.os.SystemProperties.get, only on API 19 and above. Any failure is swallowed and
     * yields null, which hasNavBar treats as no override.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * Draws wblist rows by index. getItem returns null and getItemId returns 0, so the click
     * handlers look rows up in wblist by position instead.
     */
    class WbListAdapter extends BaseAdapter {
        public void chageData() {
            notifyDataSetChanged();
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
            // Recycled views reuse the ViewHolder stored in their tag, so the findViewById calls
            // run only for newly inflated rows.
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.askmineactivity_guanzhu_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                viewHolder.tv_nr = (TextView) convertView.findViewById(R.id.tv_nr);
                viewHolder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
                viewHolder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
                viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_date.setText("" + wblist.get(position).getPosttime());
            viewHolder.tv_name.setText("" + wblist.get(position).getUsername());
            // Status "1" and "2" each have a label of their own; every other value gets the third
            // label.
            if (wblist.get(position).getStatus().equals("1")) {
                viewHolder.tv_state.setText("进行中");
            } else if (wblist.get(position).getStatus().equals("2")) {
                viewHolder.tv_state.setText("已结束");
            } else {
                viewHolder.tv_state.setText("提问征集中");
            }
            // The listeners are set again on every bind so that a recycled row acts on its current
            // position and not on the one it was first built for.
            viewHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Fragment_wdgz.this.getActivity(), AskUpdateActivity.class);
                    intent.putExtra("topicid", "" + wblist.get(position).getId());
                    startActivity(intent);
                }
            });
            // Opens the confirmation popup, which unfollows this row's topic.
            viewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopwindow("" + wblist.get(position).getId());
                }
            });
            // A headimg containing "http" anywhere is loaded as given and cropped to a circle. Any
            // other value is treated as a server path, resolved with MyTools.getRequestURL and
            // loaded without the crop.
            if (wblist.get(position).getHeadimg().indexOf("http") != -1) {
                Glide
                        .with(Fragment_wdgz.this.getActivity())
                        .load(wblist.get(position).getHeadimg())
                        .transform(new GlideCircleTransform(Fragment_wdgz.this.getActivity()))
                        .error(R.drawable.wenba_img_photo3) // 加载失败显示
                        .into(viewHolder.iv_photo);
            } else {
                Glide
                        .with(Fragment_wdgz.this.getActivity())
                        .load(MyTools.getRequestURL(wblist.get(position).getHeadimg()))
                        .error(R.drawable.wenba_img_photo3) // 加载失败显示
                        .into(viewHolder.iv_photo);
            }
            viewHolder.tv_nr.setText("" + wblist.get(position).getTitle());

            return convertView;
        }
    }

    /**
     * Caches a row's child views in its tag so that rebinding skips the lookups.
     */
    class ViewHolder {
        TextView tv_date;
        TextView tv_state;
        TextView tv_nr;
        TextView tv_name;
        ImageView iv_photo;
        ImageView iv_edit;
        ImageView iv_del;
    }

    /**
     * Sends the unfollow request for the topic and the current user. On result "0" it empties
     * wblist and reloads page 1; any other result changes nothing.
     */
    private void getunwbgz(String id) {
        progressDialog.show();
        String url = MyTools.getRequestURL(getString(R.string.askunAttenTopic));
        String param = "";
        Userinfo loginCustomer = getLoginCustomer(getActivity());
        // loginCustomer is null when no login is stored, and this dereference would throw.
        param += "topicid=" + id + "&userid=" + loginCustomer.getId();
        Log.e("url", "url" + url + "?" + param);
        OkHttpUtils.post()
                .url(url + "?" + param)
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
                        SucResultBean bean = JSON.parseObject(new String(response), SucResultBean.class);
                        progressDialog.dismiss();

                        if (bean.getResult().equals("0")) {
                            // Unlike a pull-down, the old rows are dropped at once, and page 1
                            // fills the list again when it arrives.
                            wblist = new ArrayList<>();
                            num = 1;
                            getwbList("1");
                        }
                    }

                    /**
                     * 网络不通，断网，连接不上服务器
                     * @param e
                     */
                    @Override
                    public void onError(Request request, Exception e) {
                        // The list and num stay as they were; onAfter closes the loading dialog.
                        ToastTools.showShort(Fragment_wdgz.this.getActivity(), "服务器通信失败,请稍候再试");
                    }

                    /**
                     * 不管网络通不通，这个方法都会调用
                     */
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        progressDialog.dismiss();
                    }


                });
    }
}
