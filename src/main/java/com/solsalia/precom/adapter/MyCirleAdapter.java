/*
 * Shows a list of circle entries as rows with 来自 plus the circle name, a relative post time from
 * DateTools.getTimeBefore, and the content text, reusing inflated myreply_item views through a
 * ViewHolder.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.entity.CircleEntity;
import com.solsalia.precom.util.DateTools;

import java.util.List;

@SuppressWarnings("unused")
public class MyCirleAdapter extends BaseAdapter {
	Context context;
	List<CircleEntity> list;
	LayoutInflater inflater = null;

	public MyCirleAdapter(Context context, List<CircleEntity> list) {

		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public CircleEntity getItem(int position) {

		// Null for a null or empty list; otherwise list.get, which throws for a position out of
		// range.
		return (list == null || list.size() == 0) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// A new row is inflated and its views cached in the tag; a recycled row reuses the cached
		// views.
		if (convertView == null) {
			mHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.myreply_item, null);
			mHolder.reply_name = (TextView) convertView
					.findViewById(R.id.reply_name);
			mHolder.reply_Date = (TextView) convertView
					.findViewById(R.id.reply_Date);
			mHolder.reply_comment = (TextView) convertView
					.findViewById(R.id.reply_comment);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.reply_name.setText("来自" + list.get(position).getCirclename());
		// Post time is shown relative to now rather than as a date.
		mHolder.reply_Date.setText(DateTools.getTimeBefore(list.get(position)
				.getPosttime()));
		mHolder.reply_comment.setText(list.get(position).getContent());
		return convertView;
	}

	static class ViewHolder {
		TextView reply_name;
		TextView reply_question;
		TextView reply_comment;
		TextView reply_Date;
	}

}
