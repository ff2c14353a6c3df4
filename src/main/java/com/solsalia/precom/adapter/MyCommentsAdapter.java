/*
 * Feeds a ListView with CommentsEntity rows, each showing the comment text, its title and the post
 * time passed through DateTools.getTimeBefore. Row views are reused through a ViewHolder kept in
 * each row's tag. The adapter keeps the given list reference, so later changes to that list show
 * after notifyDataSetChanged.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.entity.CommentsEntity;
import com.solsalia.precom.util.DateTools;

import java.util.List;

/**
 * The user's own news comments: the comment text, the news it was posted on and when. getItem
 * returns the CommentsEntity, which the list's click handler opens.
 */
public class MyCommentsAdapter extends BaseAdapter {
    private List<CommentsEntity> list;
    private LayoutInflater inflater;

    public MyCommentsAdapter(Context context, List<CommentsEntity> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the row position, not an id taken from the comment.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row inflates the layout and looks up its three text views. A recycled row
        // gets them back from its tag, which skips the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_comments_item, parent, false);
            holder = new ViewHolder();
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_comm_content);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_comm_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_comm_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set again on each call, so a recycled row never shows data from its
        // previous comment.
        CommentsEntity comment = list.get(position);
        holder.tvContent.setText(comment.getContent());
        holder.tvTitle.setText(comment.getTitle());
        holder.tvTime.setText(DateTools.getTimeBefore(comment.getPosttime()));
        return convertView;
    }

    static class ViewHolder {
        TextView tvContent;
        TextView tvTitle;
        TextView tvTime;
    }
}
