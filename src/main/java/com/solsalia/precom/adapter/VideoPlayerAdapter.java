/*
 * Binds a list of VideoItem entries to rows inflated from item_video_player, either as a
 * live-stream list or as a short-video list, chosen by the isLive flag set at construction.
 * getCount and getItem guard against a null list. getView reuses row views through a ViewHolder
 * kept in the view tag, so views are looked up by id only when a row is first inflated. Each bind
 * fills the title, image, summary and date from the fields the mode selects, loads the image with
 * Glide behind a placeholder, and then passes the ImageView to SetImg.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.VideoItem;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SetImg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 此Adapter用于短视频和视频直播的适配器
 */
public class VideoPlayerAdapter extends BaseAdapter {
	private Context context;
	private List<VideoItem> list;

	/**
	 * Read on every getView call to choose which VideoItem getters fill the row; it cannot change
	 * after construction.
	 */
	private boolean isLive; // 是否是视频直播界面true表示是

	public VideoPlayerAdapter(Context context, List<VideoItem> list,
			boolean isLive) {
		super();
		this.context = context;
		this.list = list;
		this.isLive = isLive;
	}

	/**
	 * 毫秒时间戳按指定格式转为日期字符串
	 */
	public static String getDateToString(long ms, String reg) {
		Date date = new Date(ms);// ms是long型
		// SimpleDateFormat with only a pattern uses the default locale, and Date formats in the
		// default time zone. With "yyyy年MM月dd日" the result is a four-digit year, then a two-digit
		// month and a two-digit day, each followed by its character.
		SimpleDateFormat sdf = new SimpleDateFormat(reg);
		return sdf.format(date);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public VideoItem getItem(int position) {
		// A null or empty list yields null rather than an exception; otherwise the position goes
		// straight to the list.
		if (list == null || list.size() == 0) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are found once and stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_video_player, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.video_player_img);
			holder.textView = (TextView) convertView
					.findViewById(R.id.video_player_title);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.video_player_time);
			holder.video_player_jianjie = (TextView) convertView
					.findViewById(R.id.video_player_jianjie);
			holder.iv_hf = (ImageView) convertView.findViewById(R.id.iv_hf);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VideoItem item = getItem(position);
		if (isLive) {
			holder.textView.setText(item.getName());
			// A capture string that contains "http" anywhere is loaded as the full image address.
			// Anything else, such as "/img/a.jpg", is first joined to a fixed site prefix by
			// MyTools.getAppendString.
			if (item.getCapture().indexOf("http") != -1) {
				Glide.with(context).load(item.getCapture())
						.placeholder(R.drawable.image_holder_listpage)
						.into(holder.imageView);
			} else {
				Glide.with(context)
						.load(MyTools.getAppendString(
								"https://www.news-portal.example",
								item.getCapture()))
						.placeholder(R.drawable.image_holder_listpage)
						.into(holder.imageView);
			}
			holder.video_player_jianjie.setText(item.getDescription());
			if (item.getStarttime() != null) {
				holder.timeView.setText(getDateToString(
						Long.parseLong(item.getStarttime()), "yyyy年MM月dd日"));
			}
			// 是否是回放地址
			if (item.getState() != null && item.getState().equals("offline")) {
				if (item.getRecordurl() != null) {
					if (item.getRecordurl().equals("")) {
						holder.iv_hf.setVisibility(View.GONE);
					} else {
						holder.iv_hf.setVisibility(View.VISIBLE);
					}
				} else {
					holder.iv_hf.setVisibility(View.GONE);
				}
			} else {
				holder.iv_hf.setVisibility(View.GONE);
			}

		} else {
			holder.textView.setText(item.getName());
			String screenshot = item.getScreenshot();
			if (screenshot.indexOf("http") != -1) {
				Glide.with(context).load(screenshot)
						.placeholder(R.drawable.image_holder_listpage)
						.into(holder.imageView);
			} else {
				Glide.with(context)
						.load(MyTools.getAppendString(
								"https://www.news-portal.example", screenshot))
						.placeholder(R.drawable.image_holder_listpage)
						.into(holder.imageView);
			}
			holder.video_player_jianjie.setText(item.getIntroduction());
			if (item.getPublishtime() != null) {
				holder.timeView.setText(getDateToString(
						Long.parseLong(item.getPublishtime()), "yyyy年MM月dd日"));
			}
		}

		// Each bind replaces the previous listener with a new one; each tap toggles the summary
		// between two lines and up to 100 lines.
		holder.video_player_jianjie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (holder.video_player_jianjie.getMaxLines() == 2) {
					holder.video_player_jianjie.setMaxLines(100);
				} else {
					holder.video_player_jianjie.setMaxLines(2);
				}
			}
		});

		SetImg.setImage(holder.imageView);
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		ImageView iv_hf;
		TextView textView;
		TextView timeView;
		TextView video_player_jianjie;
	}

}
