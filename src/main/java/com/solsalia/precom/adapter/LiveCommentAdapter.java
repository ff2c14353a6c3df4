/*
 * Renders a list of LiveCommentEntity comments as rows inflated from R.layout.live_detail_item,
 * and reuses rows through a ViewHolder kept in the view tag. Each bind alternates the row
 * background by position and shows a badge when getIsrep is 1. It then loads the avatar through
 * the shared ImageLoader, or falls back to a default drawable, and sets the name, the text and a
 * relative time from DateTools.getTimeBefore. A null list yields zero rows.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.entity.LiveCommentEntity;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LiveCommentAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions useroptions;
    private List<LiveCommentEntity> list;
    private Context context;


    public LiveCommentAdapter(List<LiveCommentEntity> list, Context context) {
        this.list = list;
        this.context = context;
        // The user options from Options are applied to every avatar load in getView.
        useroptions = Options.getUserOptions();
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public LiveCommentEntity getItem(int position) {
        // Returns null for a null or empty list; on a non-empty list, an out-of-range position
        // still throws from List.get.
        if ((list != null) && (list.size() != 0))
            return list.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Static, so it keeps no reference to the adapter; it caches the child views of one row.
     */
    static class ViewHolder {
        LinearLayout liveItem;
        ImageView live_img;
        ImageView live_user_img;
        ImageView live_large_image;
        TextView live_content;
        TextView live_name;
        TextView live_time;
        ImageView chatting_content_iv;
        ImageView chatting_status_btn;
        RelativeLayout bubble;
        TextureView textureview;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.live_detail_item, null);
            holder.live_user_img = (ImageView) convertView.findViewById(R.id.live_user_img);
            holder.live_name = (TextView) convertView.findViewById(R.id.live_name);
            holder.live_time = (TextView) convertView.findViewById(R.id.live_time_s);
            holder.live_img = (ImageView) convertView.findViewById(R.id.live_img);
            holder.live_content = (TextView) convertView.findViewById(R.id.live_content);
            holder.live_large_image = (ImageView) convertView.findViewById(R.id.live_large_image);
            holder.chatting_content_iv = (ImageView) convertView.findViewById(R.id.chatting_content_iv);
            holder.chatting_status_btn = (ImageView) convertView.findViewById(R.id.chatting_status_btn);
            holder.bubble = (RelativeLayout) convertView.findViewById(R.id.bubble);
            holder.liveItem = (LinearLayout) convertView.findViewById(R.id.ll_liveItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Even positions get white and odd positions a light grey, so rows 0, 2 and 4 are white
        // and rows 1 and 3 are grey.
        if (position % 2 == 0) {
            holder.liveItem.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.liveItem.setBackgroundColor(Color.parseColor("#fafafa"));
        }
        if (list.get(position).getIsrep() == 1) {
            //记者head
            holder.live_img.setVisibility(View.VISIBLE);
            holder.live_img.setImageDrawable(context.getResources().getDrawable(R.drawable.journalist));
        } else {
            holder.live_img.setVisibility(View.GONE);
        }
        String content = list.get(position).getContent();
        // The large image and bubble are hidden and the content shown on every bind, which resets
        // whatever a recycled row carried.
        holder.live_large_image.setVisibility(View.GONE);
        holder.bubble.setVisibility(View.GONE);
        holder.live_content.setVisibility(View.VISIBLE);
        holder.live_name.setText(list.get(position).getUsername());
        // The avatar URL is stored as the view tag and read back at once, so img equals the
        // current headimg and the equality check below passes for any non-blank URL.
        holder.live_user_img.setTag(list.get(position).getHeadimg());
        String img = (String) holder.live_user_img.getTag();
        if ((list.get(position).getHeadimg() != null) && (StringUtils.isNotBlank(list.get(position).getHeadimg()))) {
            if (img != null && img.equals(list.get(position).getHeadimg())) {
                // A URL containing "http" anywhere is loaded as is; any other value is first
                // passed through MyTools.getRequestURL.
                if (list.get(position).getHeadimg().indexOf("http") != -1) {
                    imageLoader.displayImage(list.get(position).getHeadimg(), holder.live_user_img, useroptions);
                } else {
                    imageLoader.displayImage(MyTools.getRequestURL(list.get(position).getHeadimg()), holder.live_user_img, useroptions);
                }
            }
        } else {
            // A null or blank headimg shows the built-in user_boy drawable instead of loading
            // anything.
            holder.live_user_img.setImageDrawable(context.getResources().getDrawable(R.drawable.user_boy));
        }
        holder.live_content.setText(content);
        // DateTools.getTimeBefore turns the post time into text relative to now.
        holder.live_time.setText(DateTools.getTimeBefore(list.get(position).getPosttime()));
        return convertView;
    }

}
