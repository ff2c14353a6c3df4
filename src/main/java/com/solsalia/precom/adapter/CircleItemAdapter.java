/*
 * Binds a list of CircleEntity posts to rows of R.layout.circle_item_wx. Each row shows the
 * circle's name and background image, the poster's name, text, upvote and comment counts, a badge
 * when isv is 1, and either a grid or a single post image. Tapping the text area opens
 * CircleOneDetailActivity for the post, tapping the circle image area opens CircleDetailsActivity
 * for its circle, and tapping a single image opens ImageShowActivity. The adapter only reads the
 * list: it sends no requests and changes no entity.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.activity.CircleDetailsActivity;
import com.solsalia.precom.activity.CircleOneDetailActivity;
import com.solsalia.precom.activity.ImageShowActivity;
import com.solsalia.precom.entity.CircleEntity;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CircleItemAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 图片adapter
	 */
	private ImageAdapter Adapter;
	/**
	 * 获取视图属性作用
	 */
	LayoutInflater inflater = null;
	/**
	 * 数据存放器
	 */
	private List<CircleEntity> list;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * listoptions is set from Options.getUserOptions, but getView loads every image with
	 * useroptions.
	 */
	DisplayImageOptions listoptions, useroptions;

	public CircleItemAdapter(Context context, List<CircleEntity> list) {
		this.context = context;
		this.list = list;
		listoptions = Options.getUserOptions();
		useroptions = Options.getListOptions();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return list == null ? 0 : list.size();
	}

	@Override
	public CircleEntity getItem(int position) {
		// Null for a null or empty list; a bad position on a non-empty list still throws from
		// List.get.
		return list == null || list.size() == 0 ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;
		// Only a newly inflated row looks up its views; a recycled one takes the ViewHolder from
		// its tag and must have every view reset below.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.circle_item_wx, null);

			mHolder.tv_time_type = (TextView) convertView
					.findViewById(R.id.tv_time_type);
			mHolder.cirle_user_name = (TextView) convertView
					.findViewById(R.id.cirle_user_name);
			mHolder.iv_circle = (ImageView) convertView
					.findViewById(R.id.iv_circle);
			mHolder.tv_focus_num = (ImageView) convertView
					.findViewById(R.id.tv_focus_num);
			mHolder.tv_comm_num = (ImageView) convertView
					.findViewById(R.id.tv_comm_num);
			mHolder.btn_focus = (TextView) convertView
					.findViewById(R.id.btn_focus);
			mHolder.btn_comm = (TextView) convertView
					.findViewById(R.id.btn_comm);
			mHolder.gv_layout = (RelativeLayout) convertView
					.findViewById(R.id.gv_layout);
			mHolder.tv_circle_context = (TextView) convertView
					.findViewById(R.id.tv_circle_context);
			mHolder.gv_img = (MyGridView) convertView
					.findViewById(R.id.gv_img);
			mHolder.iv_one = (ImageView) convertView.findViewById(R.id.iv_one);
			mHolder.layout_c = (LinearLayout) convertView.findViewById(R.id.layout_c);
			mHolder.add_v = (ImageView) convertView.findViewById(R.id.add_v);
			mHolder.flayout = (FrameLayout) convertView.findViewById(R.id.flayout);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Both image views start hidden on every bind, so a recycled row never shows the previous
		// post's images; the branches below turn on the one needed.
		mHolder.gv_img.setVisibility(View.GONE);
		mHolder.iv_one.setVisibility(View.GONE);
		// 圈子内容
		String Content = list.get(position).getContent();
		// 是否蓝v
		int isV = list.get(position).getIsv();
		// Values other than 0 and 1 leave the badge as the recycled row had it.
		if(isV == 0) {
			mHolder.add_v.setVisibility(View.GONE);
		}else if (isV == 1){
			mHolder.add_v.setVisibility(View.VISIBLE);
		}
		// 圈子名字
		mHolder.cirle_user_name.setText(list.get(position).getCirclename());
		// 圈子内容
		mHolder.tv_circle_context.setText(Content);
		// 用户名
		mHolder.tv_time_type.setText(list.get(position).getUsername());
		// 点赞人数
		mHolder.btn_focus.setText(String.valueOf(list.get(position)
				.getUpvotenum()));
		// 评论人数
		int commNum = list.get(position).getCommnum();
		// 圈子图片
		String pic = list.get(position).getCirclebg();
		// 内容图片
		String img = list.get(position).getConimg();
		// 设置评论
		mHolder.btn_comm.setText(String.valueOf(commNum));
		// The circle background loads as is when its path contains "http", goes through
		// MyTools.getRequestURL otherwise, and falls back to the bg drawable when null or blank.
		if (pic != null && StringUtils.isNotBlank(pic)) {
			if (pic.indexOf("http") != -1) {
				imageLoader.displayImage(pic, mHolder.iv_circle,
						useroptions);
			} else {
				imageLoader.displayImage(MyTools.getRequestURL(pic), mHolder.iv_circle,
						useroptions);
			}
		}else{
			mHolder.iv_circle.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));	
		}
		if (img != null && StringUtils.isNotBlank(img)) {
			String[] heatimg = img.split(",");
			// For example, "a.jpg,b.jpg,c.jpg" splits into three and fills the grid through a new
			// ImageAdapter, while a single path uses iv_one.
			if (heatimg.length > 1) {
				mHolder.gv_img.setVisibility(View.VISIBLE);
				mHolder.iv_one.setVisibility(View.GONE);
				Adapter = new ImageAdapter(context, heatimg);
				mHolder.gv_img.setAdapter(Adapter);
			} else {
				mHolder.gv_img.setVisibility(View.GONE);
				mHolder.iv_one.setVisibility(View.VISIBLE);
				final ArrayList<String> imgsUrl = new ArrayList<String>();
				// Strips the nine-character "/smallimg" prefix, so "/smallimg/p.jpg" becomes
				// "/p.jpg" for both display and viewer. Other paths go to the viewer unchanged,
				// even when a relative one was expanded for display.
				if (img.startsWith("/smallimg")) {
					imgsUrl.add(img.substring(9));
					imageLoader.displayImage(MyTools.getRequestURL(img.substring(9)),
							mHolder.iv_one, useroptions);
				} else {
					if (img.indexOf("http") != -1) {
						imageLoader.displayImage(img, mHolder.iv_one,
								useroptions);
					} else {
						imageLoader.displayImage(MyTools.getRequestURL(img), mHolder.iv_one,
								useroptions);
					}
					imgsUrl.add(img);
				}
				mHolder.iv_one.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						final Intent intent = new Intent();
						intent.putStringArrayListExtra("infos", imgsUrl);
						// The viewer starts at index 0, since imgsUrl holds only one image.
						intent.putExtra("position", 0);
						intent.putExtra("isNews", false);
						intent.setClass(context, ImageShowActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		} else {
			mHolder.gv_img.setVisibility(View.GONE);
			mHolder.iv_one.setVisibility(View.GONE);
		}
		// The post is read at tap time from this position. The "Service" extra comes from each
		// post's own channel rather than from a value fixed for the adapter.
		mHolder.layout_c.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CircleOneDetailActivity.class);
				intent.putExtra("pubid", list.get(position).getId());
				intent.putExtra("Service", list.get(position).getChannel());
				context.startActivity(intent);
			}
		});
		// circleid travels in a Bundle merged into the intent with putExtras.
		mHolder.flayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(context, CircleDetailsActivity.class);
				bundle.putInt("circleid", list.get(position).getCircleid());
				intent.putExtras(bundle);
				context.startActivity(intent);
				
			}
		});
		return convertView;
	}

	/**
	 * Holds the looked-up child views in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv_circle_context, tv_time_type;
		TextView cirle_user_name;
		RelativeLayout gv_layout;
		LinearLayout liveItem;
		MyGridView gv_img;
		public LinearLayout item_image_layout;
		ImageView iv_circle, tv_focus_num, tv_comm_num, add_v;
		TextView btn_focus, btn_comm;
		LinearLayout layout_c;
		FrameLayout flayout;
		ImageView iv_one;
	}
}
