/*
 * Binds a list of LiveEntity items to rows of the live_item_n layout and lets the user follow or
 * unfollow each live from its row. getView fills a reused row through a ViewHolder, picks a badge
 * from the status code and the begin time, loads the cover through ImageLoader, and attaches a
 * click handler to the focus area. A click with a signed-in user flips the entry's isfollow,
 * redraws the list and posts to the follow or cancel endpoint. The asynchronous handlers then
 * update the button and label only if the button's tag still holds the same live id. Without a
 * user, the click opens Login for a result instead.
 */
package com.solsalia.precom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 直播列表适配器
 *
 */
public class LiveFocusitemAdapter extends BaseAdapter {
    /**
     * The same list object the caller passed in; the unfollow click removes entries from it
     * directly.
     */
    private List<LiveEntity> liveList;
    private Context context;
    private Activity activity;
    /**
     * Null means no signed-in user, and a click then opens Login instead of sending a request.
     */
    private Userinfo userinfo;
    LayoutInflater inflater = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions useroptions;
    /**
     * Display options used for the cover image.
     */
    DisplayImageOptions listoptions;
    /**
     * Shared by every row: getView resets it from each row's isfollow, and the follow callbacks
     * overwrite it when any request answers, so it holds the last value written, not one row's
     * state.
     */
    private boolean ISFOCUS = false;

    /**
     * @param liveList 数据
     * @param context 当前资源
     * @param userinfo 用户
     * @param activity 当前activity
     */
    public LiveFocusitemAdapter(List<LiveEntity> liveList, Context context, Activity activity, Userinfo userinfo) {
        this.liveList = liveList;
        this.context = context;
        this.activity = activity;
        this.userinfo = userinfo;
        useroptions = Options.getUserOptions();
        listoptions = Options.getListOptions();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return liveList == null ? 0 : liveList.size();
    }

    @Override
    public LiveEntity getItem(int position) {
        // Returns null for a null or empty list; otherwise List.get throws for a position outside
        // the list.
        if (liveList == null || liveList.size() == 0) {
            return null;
        } else {
            return liveList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    /**
     * Caches a row's child views in the row's tag so reused rows skip findViewById; only the
     * fields looked up at inflation are filled, and the rest stay null.
     */
    static class ViewHolder {
        TextView tv_live_title;
        TextView tv_live_status;
        TextView tv_live_dex;
        TextView tv_live_time;
        TextView tv_live_num;
        CircleImageView live_img;
        ImageView iv_type;
        ImageView live_item_cover;
        TextView tv_live_focus;
        ImageView btn_focus;
        LinearLayout focus;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row is inflated only when there is none to reuse; otherwise the holder comes back
        // from the tag set here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.live_item_n, null);
            holder.tv_live_title = (TextView) convertView.findViewById(R.id.tv_live_title);
            holder.tv_live_focus = (TextView) convertView.findViewById(R.id.tv_live_focus);
            holder.live_item_cover = (ImageView) convertView.findViewById(R.id.live_item_cover);
            holder.btn_focus = (ImageView) convertView.findViewById(R.id.btn_focus);
            holder.tv_live_num = (TextView) convertView.findViewById(R.id.tv_live_num);
            holder.focus = (LinearLayout) convertView.findViewById(R.id.focus);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_live_title.setText(liveList.get(position).getTitle());
        holder.tv_live_num.setText(liveList.get(position).getClicks() + "人已围观");

        int status = liveList.get(position).getStatus();

        long currentTime = System.currentTimeMillis();
        long long1 = DateTools.dataToLong(liveList.get(position).getBegintime());
        // Seconds until the begin time, treating dataToLong's result as milliseconds like
        // currentTimeMillis; a begin 90,000 ms from now gives 90, and a past begin gives zero or
        // less.
        long goTime = (long1 - currentTime) / 1000;
        // A begin time still ahead (goTime > 0) shows live_begin whatever the status; otherwise
        // status 0 shows live_star and 1 shows live_stop. Any other status with a past begin time
        // sets nothing, so a reused row keeps its previous badge.
        if (status == 0 && goTime <= 0) {
            holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.live_star));
        } else if (status == 1 && goTime <= 0) {
            holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.live_stop));
        } else if (goTime > 0) {
            holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.live_begin));
        }

        final String livebg = liveList.get(position).getLivebg();
        String iconUrl = (String) holder.live_item_cover.getTag();
        if (StringUtils.isNotBlank(livebg)) {
            // A path containing "http" anywhere is used as a full URL, any other path gets the
            // host prefix, and a blank path shows the bundled bg drawable.
            if (livebg.indexOf("http") != -1) {
                ImageLoader.getInstance().displayImage(livebg, holder.live_item_cover, listoptions);
            } else {
                ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.news.example", livebg), holder.live_item_cover, listoptions);
            }
        } else {
            holder.live_item_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
        }

        // Values of isfollow other than 0 and 1 leave ISFOCUS at whatever it held before, and that
        // value picks the button look.
        int followtype = liveList.get(position).getIsfollow();
        if (followtype == 0) {
            ISFOCUS = false;
        } else if (followtype == 1) {
            ISFOCUS = true;
        }

        if (ISFOCUS) {
            // Both branches tag the button with its live id and choose the background from
            // getIsfollow, which also decides the click action below.
            holder.btn_focus.setTag(liveList.get(position).getId());
            holder.btn_focus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.follow_item_pre));
        } else {
            holder.btn_focus.setTag(liveList.get(position).getId());
            holder.btn_focus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.follow_item_default));
        }


        //设置关注事件
        final int id = liveList.get(position).getId();
        final ViewHolder mHolder = holder;
        holder.focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch only acts when the clicked view has the focus id, which is the id of
                // the view this listener is set on.
                switch (v.getId()) {
                    case R.id.focus:
                        if (userinfo != null) {
                            // The list entry is changed before the request is sent, and
                            // notifyDataSetChanged redraws the row from it at once; a failed or
                            // rejected request does not change it back.
                            if (liveList.get(position).getIsfollow() == 0) {
                                liveList.get(position).setIsfollow(1);
                                follow(userinfo, mHolder.btn_focus, id, mHolder.tv_live_focus);
                                notifyDataSetChanged();
                            } else {
                                liveList.get(position).setIsfollow(0);
                                cancelFollow(userinfo, mHolder.btn_focus, id, mHolder.tv_live_focus);
                                // Unfollowing removes the entry before the server answers; the
                                // cancel handler still holds the old button and label, and updates
                                // them only if the button's tag still equals this live id.
                                liveList.remove(position);
                                notifyDataSetChanged();
                            }
                        } else {
                            Intent intent = new Intent(context, Login.class);
                            // Request code 7 lets the activity recognise the login result.
                            activity.startActivityForResult(intent, 7);
                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                        break;

                }
            }
        });
        return convertView;
    }

    // 关注直播
    private void follow(final Userinfo user, final ImageView btn, final int liveid, final TextView tv) {
        // Posts liveid, userid and sn to the liveFollow endpoint; the reply body is a plain code
        // string.
        RequestParams param = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(context.getString(R.string.liveFollow));
        param.put("liveid", liveid);
        param.put("userid", user.getId());
        param.put("sn", user.getSn());

        HttpUtil.post(url, param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset; a blank body, "[]" or any code not
                // listed below has no effect.
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    if (result.equals("1202")) {//用户未登录
                        T.showShort(context, "用户未登录");
                    } else if (result.equals("1205")) {//已经关注，不能再次关注
                        ISFOCUS = true;
                        // The server reports the live as already followed, so the row shows the
                        // followed look.
                        if (Integer.valueOf(liveid).equals(btn.getTag())) {
                            btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.follow_item_pre));
                            tv.setText("已关注");
                        }
                    } else if (result.equals("6003")) {//被关注直播不存在
                        T.showShort(context, "直播不存在");
                    } else if (result.equals("0")) {
                        ISFOCUS = true;
                        T.showShort(context, "关注成功");
                        // The tag check skips the update when the reused button now belongs to
                        // another live.
                        if (Integer.valueOf(liveid).equals(btn.getTag())) {
                            btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.follow_item_pre));
                            tv.setText("已关注");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure only shows a toast; the list entry keeps the isfollow value
                // set by the click.
                T.showShort(context, "网络异常");
            }
        });
    }

    //取消关注直播
    private void cancelFollow(final Userinfo user, final ImageView btn_focus, final int liveid, final TextView tv) {
        RequestParams param = HttpUtil.getRequestParams();
        // Same parameters as follow, sent to the cancelliveFollow endpoint.
        String url = MyTools.getRequestURL(context.getString(R.string.cancelliveFollow));
        param.put("liveid", liveid);
        param.put("userid", user.getId());
        param.put("sn", user.getSn());

        HttpUtil.post(url, param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    if (result.equals("1202")) {//用户未登录
                        T.showShort(context, "用户未登录");
                    } else if (result.equals("1206")) {//并未关注，不能取消
                        ISFOCUS = false;
                        // The server reports no follow to cancel, so the handler sends a follow
                        // instead.
                        follow(user, btn_focus, liveid, tv);
                    } else if (result.equals("0")) {
                        ISFOCUS = false;
                        T.showShort(context, "已取消");
                        // Uses the same reused-row guard as follow, and restores the default look
                        // and the 关注 label.
                        if (Integer.valueOf(liveid).equals(btn_focus.getTag())) {
                            btn_focus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.follow_item_default));
                            tv.setText("关注");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(context, "网络异常");
            }
        });
    }
}
