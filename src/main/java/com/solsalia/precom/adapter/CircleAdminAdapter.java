/*
 * A list adapter that shows each AdminEntity as a row with the user's avatar, user name and a
 * membership status label. getView reuses inflated rows through a ViewHolder kept in the view's
 * tag and reads every value from the list on each bind. Nothing in it responds to taps, so it only
 * displays the list it was given.
 */
package com.solsalia.precom.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.entity.AdminEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.onCheckedChanged;
import com.solsalia.precom.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CircleAdminAdapter extends BaseAdapter {
	private List<AdminEntity> list;
	private Context context;
	private Userinfo userinfo;
	private Activity activity;
	
	LayoutInflater inflater = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private int ISFOCUK = 0;
	private int ISNOTFOCUK = 1;
	private onCheckedChanged listener;
	
	DisplayImageOptions listoptions;
	int follownum;

	/**
	 * Only the context and the list are taken here; the image options and the inflater come from
	 * them.
	 */
	public CircleAdminAdapter(Context context, List<AdminEntity> list) {
		this.context = context;
		this.list = list;
		listoptions = Options.getUserOptions();
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public AdminEntity getItem(int position) {
		// Returns AdminEntity instead of Object, so callers need no cast. It is null for an empty
		// or null list and otherwise calls list.get directly.
		return list == null || list.size() == 0 ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// The first bind of a row inflates circle_item_more and caches its views; recycled rows
		// take the holder from the tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.circle_item_more, null);
			mHolder.iv_circle=(CircleImageView)convertView.findViewById(R.id.iv_circle);
			mHolder.user_name=(TextView)convertView.findViewById(R.id.user_name);
			mHolder.tv_status=(TextView)convertView.findViewById(R.id.tv_status);//状态
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// 用户头像
		list.get(position).getHeadimg();
		String pic = list.get(position).getHeadimg();
		// This uses the same avatar rule as the comment list: a path containing "http" is used as
		// is, other paths are passed through MyTools.getRequestURL, and null or blank paths get
		// user_boy.
		if (pic != null && StringUtils.isNotBlank(pic)) {
			if (pic.indexOf("http") != -1) {
				imageLoader.displayImage(pic, mHolder.iv_circle, listoptions);
			} else {
				imageLoader.displayImage(MyTools.getRequestURL(pic),
						mHolder.iv_circle, listoptions);
			}
		} else {
			Drawable mydrawable = context.getResources().getDrawable(R.drawable.user_boy);
			mHolder.iv_circle.setImageDrawable(mydrawable);
		}

		String name =list.get(position).getUsername();
		mHolder.user_name.setText(name);
		// Status 1 shows member (成员), 0 shows under review (审核中) and 2 shows rejected (不通过). Any
		// other value leaves the label unchanged, so a recycled row keeps the text from its
		// previous bind.
		int status =list.get(position).getStatus();
		if(status==1){
			mHolder.tv_status.setText("成员");
		}else if(status==0){
			mHolder.tv_status.setText("审核中");
		}else if(status==2){
			mHolder.tv_status.setText("不通过");

		}

		list.get(position).getId();
		
		return convertView;
		
	}

	

	/**
	 * This holds the views found once per inflated row. btn_focus is declared but not looked up in
	 * getView.
	 */
	static class ViewHolder {
		CircleImageView iv_circle;
		Button btn_focus;
		TextView  tv_status,user_name;
	}

}
