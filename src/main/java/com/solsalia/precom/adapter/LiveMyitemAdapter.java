/*
 * Binds a list of LiveEntity items to rows of the live_item_n layout, showing a badge chosen by
 * checkstatus and a cover image, with no follow control. getView reuses rows through a ViewHolder,
 * loads the cover through ImageLoader, and hides the follow button on every row. The follow and
 * cancelFollow helpers post to the same endpoints as the focus list and update a button and label
 * directly from the reply. Each of them hands off to the other when the server reports the
 * opposite state.
 */
package com.solsalia.precom.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 直播列表适配器
 *
 */
public class LiveMyitemAdapter extends BaseAdapter {
    /**
     * Held as given; rows are read from it by position on each bind.
     */
    private List<LiveEntity> liveList;
    private Context context;
    private Activity activity;
    private Userinfo userinfo;
    LayoutInflater inflater = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions useroptions;
    DisplayImageOptions listoptions;
    private boolean ISFOCUS = false;

    /**
     * @param liveList 数据
     * @param context 当前资源
     * @param userinfo 用户
     * @param activity 当前activity
     */
    public LiveMyitemAdapter(List<LiveEntity> liveList, Context context, Activity activity, Userinfo userinfo) {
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
     * Row view cache stored in the row's tag; iv_type is not filled at inflation, and several
     * fields are never filled here.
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row is inflated only when there is none to reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.live_item_n, null);
            holder.tv_live_title = (TextView) convertView.findViewById(R.id.tv_live_title);
            holder.tv_live_focus = (TextView) convertView.findViewById(R.id.tv_live_focus);
            holder.live_item_cover = (ImageView) convertView.findViewById(R.id.live_item_cover);
            holder.btn_focus = (ImageView) convertView.findViewById(R.id.btn_focus);
            holder.tv_live_num = (TextView) convertView.findViewById(R.id.tv_live_num);
            holder.focus = (LinearLayout) convertView.findViewById(R.id.focus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_live_title.setText(liveList.get(position).getTitle());
        holder.tv_live_num.setText(liveList.get(position).getClicks() + "人已围观");
        // Looked up on every bind rather than at inflation, so reused rows whose holder was built
        // without it still get it.
        holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
        int checkstatus = liveList.get(position).getCheckstatus();
        long currentTime = System.currentTimeMillis();
        // checkstatus values 0, 1 and 2 each choose a badge; any other value leaves a reused row's
        // previous badge in place.
        if (checkstatus == 0) {
            holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.live_z));
        } else if (checkstatus == 1) {
            holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.live_s));
        } else if (checkstatus == 2) {
            holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.live_x));
        }

        final String livebg = liveList.get(position).getLivebg();
        // Read before any load so the check below compares against the path stored on this view's
        // previous bind.
        String iconUrl = (String) holder.live_item_cover.getTag();
        if (StringUtils.isNotBlank(livebg)) {
            // A path containing "http" is loaded as is with listoptions, a relative one gets the
            // host prefix, and a blank one shows the bundled bg drawable.
            if (livebg.indexOf("http") != -1) {
                ImageLoader.getInstance().displayImage(livebg, holder.live_item_cover, listoptions);
            } else {
                ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.news.example", livebg), holder.live_item_cover, listoptions);
            }
        } else {
            holder.live_item_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
        }


        // The tag holds the cover path last loaded into this view; a second load runs only when it
        // differs, and only for a non-blank path without "http", with the host prefix.
        if (StringUtils.isNotBlank(livebg) && livebg.indexOf("http") == -1
                && (iconUrl == null || !iconUrl.equals(livebg))) {
            ImageViewAware imageAware = new ImageViewAware(holder.live_item_cover, false);
            imageLoader.displayImage(MyTools.getAppendString("https://www.news.example", livebg), imageAware);
            holder.live_item_cover.setTag(livebg);
        }

        // Hidden on every row, so no follow control shows in this list.
        holder.btn_focus.setVisibility(View.GONE);

        return convertView;
    }

    // 关注直播
    private void follow(final Userinfo user, final ImageView btn, final int liveid, final TextView tv) {
        // Posts liveid, userid and sn to liveFollow; a blank body, "[]" or an unlisted reply code
        // does nothing.
        RequestParams param = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(context.getString(R.string.liveFollow));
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
                    } else if (result.equals("1205")) {//已经关注，不能再次关注
                        ISFOCUS = true;
                        // An already-followed reply is answered by sending a cancel for the same
                        // live, so the reply codes decide which of the two requests goes next.
                        cancelFollow(user, btn, liveid, tv);
                    } else if (result.equals("6003")) {//被关注直播不存在
                        T.showShort(context, "直播不存在");
                    } else if (result.equals("0")) {
                        ISFOCUS = true;
                        T.showShort(context, "关注成功");
                        // No tag check guards this update, so the button and label passed in are
                        // changed directly.
                        btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.follow_item_pre));
                        tv.setText("已关注");
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure only shows a toast.
                T.showShort(context, "网络异常");
            }
        });
    }

    //取消关注直播
    private void cancelFollow(final Userinfo user, final ImageView btn, final int liveid, final TextView tv) {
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
                        // A nothing-to-cancel reply is answered by sending a follow for the same
                        // live.
                        follow(user, btn, liveid, tv);
                    } else if (result.equals("0")) {
                        ISFOCUS = false;
                        T.showShort(context, "已取消");
                        // On success, restores the default look and the 关注 label.
                        btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.follow_item_default));
                        tv.setText("关注");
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
