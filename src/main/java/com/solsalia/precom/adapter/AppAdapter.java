/*
 * Feeds an Android list or grid with CircleAEntity items, each row showing an image loaded from
 * the item's background URL and a badge controlled by its isv value. One constructor copies the
 * whole input list, the other copies only one page of APP_PAGE_SIZE items from it. getView then
 * inflates each row once and reuses its child views through a ViewHolder stored in the view's tag.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.entity.CircleAEntity;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AppAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private List<CircleAEntity> mList;
	private Context mContext;
	private PackageManager pm;
	DisplayImageOptions listoptions;
    LayoutInflater inflater=null;
	/**
	 * Number of items per page that the paging constructor copies.
	 */
	public static final int APP_PAGE_SIZE = 4;

	public AppAdapter(Context context, List<CircleAEntity> appList) {
		mContext = context;
		pm = mContext.getPackageManager();
		// The adapter builds its own list, so adding or removing items in appList afterwards does
		// not change what it shows; the items themselves are shared.
		mList = new ArrayList<CircleAEntity>();
		listoptions= Options.getListOptions();
		  inflater=LayoutInflater.from(context);
		for (int i = 0; i < appList.size(); i++) {
			CircleAEntity appInfo = null;
			appInfo = appList.get(i);
			mList.add(appInfo);
		}
	}

	// Keeps only the entries that belong to the given page
	public AppAdapter(Context context, List<CircleAEntity> appList, int page) {
		mContext = context;
		pm = mContext.getPackageManager();
		mList = new ArrayList<CircleAEntity>();
		listoptions= Options.getListOptions();
		  inflater=LayoutInflater.from(context);
		// For page 2 this gives count 8 and cEnd 12, so indices 8 to 11 are copied. If appList has
		// only 10 items, just 8 and 9 are copied, and a page past the end yields an empty adapter.
		// The page must be zero or more, since a negative start index would be passed to get.
		int count = page * APP_PAGE_SIZE;
		int cEnd = (page + 1) * APP_PAGE_SIZE;
		while (count < appList.size() && count < cEnd) {
			CircleAEntity appInfo = null;
			appInfo = appList.get(count);
			mList.add(appInfo);
			count++;
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public CircleAEntity getItem(int position) {
		// Returns null for an empty list; otherwise the position must be inside the list, or get
		// throws.
		if (mList == null || mList.size() == 0)
			return null;
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered, and its looked-up children
		// are cached in the tag so later calls skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.app_item, parent, false);
			holder.appicon = (ImageView) convertView
					.findViewById(R.id.ivAppIcon);
			holder.add_v = (ImageView) convertView.findViewById(R.id.add_v);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CircleAEntity appInfo = mList.get(position);
		String imageUrl=appInfo.getCirclebg();
		// A null or blank URL sets the fallback drawable explicitly, so a recycled row does not
		// keep the image of the item it showed before.
		if (imageUrl != null&&StringUtils.isNotBlank(imageUrl)) {

			this.imageLoader.displayImage(
					MyTools.getRequestURL(imageUrl), holder.appicon,
					listoptions);

		}else {
			holder.appicon.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.bg));
		}

		appInfo.getCirclename().toString();
		int is_v = appInfo.getIsv();
		// Only 0 and 1 change the badge; any other value leaves the visibility the recycled view
		// already had.
		switch (is_v) {
		case 0:
			holder.add_v.setVisibility(View.GONE);
			break;
		case 1:
			holder.add_v.setVisibility(View.VISIBLE);
			break;
		}
		holder.appicon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});

		return convertView;
	}

	static class ViewHolder {
		ImageView appicon;
		TextView appname;
		ImageView add_v;
	}

}
