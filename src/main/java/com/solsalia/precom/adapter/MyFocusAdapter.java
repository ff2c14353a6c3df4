/*
 * Binds MyfocusEntity records to rows showing a circle image, a name, a verified mark, a second
 * status or follower line, and a numeric badge. The type given to the constructor picks the second
 * line for every row. Type 0 shows the follower count, while types 1 and 2 map status 0, 1 and 2
 * to pending, approved and rejected wording. Type 1 labels approval as admin and type 2 labels it
 * as member. Each row gets one BadgeView when it is first inflated, and that badge is reused when
 * the row is recycled.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.entity.MyfocusEntity;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.view.BadgeView;
import com.solsalia.precom.view.CircleImageView;
import com.solsalia.precom.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MyFocusAdapter extends BaseAdapter {
	/**
	 * Points at the badge of the row being bound. getView sets it from the new view or the holder
	 * before using it, so it is only meaningful during a bind.
	 */
	BadgeView badgeView;
	LayoutInflater inflater = null;

	private List<MyfocusEntity> list;
	private Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions listoptions;
	private int type;

	public MyFocusAdapter(Context context, List<MyfocusEntity> list, int type) {

		this.context = context;
		this.list = list;
		this.type=type;
		// Circle images are shown with the user-image display options.
		listoptions = Options.getUserOptions();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public MyfocusEntity getItem(int position) {

		if (list == null || list.size() == 0) {
			return null;
		} else {
			return list.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;
		// The BadgeView is created here and attached to layout_circle once per inflated row.
		// Storing it in the holder lets a recycled row reuse the same badge.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_circle_item, null);

			mHolder.iv_circle = (CircleImageView) convertView
					.findViewById(R.id.iv_circle);
			mHolder.cirle_user_name = (TextView) convertView
					.findViewById(R.id.cirle_user_name);

			mHolder.tv_circle_time = (TextView) convertView
					.findViewById(R.id.tv_circle_time);
			mHolder.layout_circle = (RelativeLayout) convertView
					.findViewById(R.id.layout_circle);
			mHolder.add_v = (ImageView) convertView.findViewById(R.id.add_v);

			badgeView = new BadgeView(context, mHolder.layout_circle);
			badgeView.setBadgePosition(2);
			badgeView.setTextSize(10);
			badgeView.setBadgeMargin(15);
			mHolder.badgeView = badgeView;

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
			badgeView = mHolder.badgeView;
		}

		int pubnum = list.get(position).getPubnum();

		int isv=list.get(position).getIsv();
		// An isv value other than 0 or 1 leaves the verified mark's visibility from the recycled
		// row.
		if(isv==0){
			mHolder.add_v.setVisibility(View.GONE);
		}else if(isv==1){
			mHolder.add_v.setVisibility(View.VISIBLE);
		}
		// The null check is also covered by isNotBlank, which is false for null. A set image path
		// goes through MyTools.getRequestURL, and a blank one falls back to the bg drawable.
		if (list.get(position).getCirclebg()!= null
				&& StringUtils.isNotBlank(list.get(position).getCirclebg())) {
			imageLoader.displayImage(
					MyTools.getRequestURL(list.get(position).getCirclebg()),
					mHolder.iv_circle, listoptions);
		} else {
			mHolder.iv_circle.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.bg));

		}
		mHolder.cirle_user_name.setText(list.get(position)
				.getCirclename());
		
		// type is fixed for the whole adapter. A type outside 0 to 2, or a status outside 0 to 2,
		// leaves the text and color from the recycled row.
		if(type==0){
			mHolder.tv_circle_time.setTextColor(context.getResources().getColor(R.color.circlename));
			mHolder.tv_circle_time.setText("关注人数"+list.get(position).getFollownum()+"人");
		}else if (type==1){
			
			// For type 1, an approved status reads as admin. The pending and rejected wording and
			// colors are the same as for type 2.
			if (list.get(position).getStatus() == 1) {
				/**
				 * 1: 通过
				 */
				mHolder.tv_circle_time.setTextColor(context.getResources().getColor(R.color.circlename));
				mHolder.tv_circle_time.setText("管理员");

			} else if (list.get(position).getStatus() == 0) {

				/**
				 * 0： 未审核
				 */
				mHolder.tv_circle_time.setTextColor(context.getResources().getColor(R.color.user_name));
				mHolder.tv_circle_time.setText("审核中");

			} else if (list.get(position).getStatus() == 2) {

				/**
				 * 2: 不通过
				 */
				mHolder.tv_circle_time.setTextColor(context.getResources().getColor(R.color.main_red_light));
				mHolder.tv_circle_time.setText("审核不通过");

			}
		}else if(type==2){
			if (list.get(position).getStatus() == 1) {
				/**
				 * 1: 通过
				 */
				mHolder.tv_circle_time.setTextColor(context.getResources().getColor(R.color.circlename));
				mHolder.tv_circle_time.setText("成员");

			} else if (list.get(position).getStatus() == 0) {

				/**
				 * 0： 未审核
				 */
				mHolder.tv_circle_time.setTextColor(context.getResources().getColor(R.color.user_name));
				mHolder.tv_circle_time.setText("审核中");

			} else if (list.get(position).getStatus() == 2) {

				/**
				 * 2: 不通过
				 */
				mHolder.tv_circle_time.setTextColor(context.getResources().getColor(R.color.main_red_light));
				mHolder.tv_circle_time.setText("审核不通过");

			}
		}

		// A pubnum above zero is shown as badge text, so 3 shows "3". Zero or a negative value
		// hides the badge through both setVisibility and hide().
		if (pubnum > 0) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText(String.valueOf(pubnum));
			badgeView.show();
		} else {
			badgeView.setVisibility(View.GONE);
			badgeView.hide();
		}

		return convertView;
	}

	/**
	 * Holds the view lookups and the row's own BadgeView between binds.
	 */
	static class ViewHolder {
		BadgeView badgeView;
		ImageView add_v;
		CircleImageView iv_circle;
		TextView cirle_user_name;
		RelativeLayout layout_circle;
		TextView tv_circle_time;

		TextView tv_context;
		ImageView iv_type;
		TextView btn_focus;
		MyGridView gv_img;
	}
}
