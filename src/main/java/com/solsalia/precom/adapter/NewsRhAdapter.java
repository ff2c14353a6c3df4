/*
 * Fills a ListView with news rows that all share one layout, showing one of three sections per row
 * according to newstype: an article, a video, or a horizontal strip of cities. getView reuses
 * recycled rows through a ViewHolder stored as the view tag. The strip row attaches a RecyclerView
 * adapter that reads the static RhFragment.cityList, and tapping a city opens MtjzDetailActivity
 * with that city's id and name. setupdate swaps the backing list and redraws it, and video dates
 * are reformatted through getDateToString.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.mtjz.MtjzDetailActivity;
import com.solsalia.precom.activity.wb.tools.GlideCircleTransform;
import com.solsalia.precom.bean.RhNews;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.fragemnt.RhFragment;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SetImg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NewsRhAdapter extends BaseAdapter {
	Context context;
	/**
	 * Holds the caller's list reference directly, so changes the caller makes to it appear here
	 * once the adapter is notified.
	 */
	List<RhNews> newsList;
	/**
	 * Set only by the four-argument constructor; it keeps its default of zero otherwise.
	 */
	int type;
	DisplayImageOptions options;
	LayoutInflater inflater = null;
	/**
	 * Assigned only when a MyAdapter is constructed, and that adapter's getView depends on it.
	 */
	LayoutInflater inflater1 = null;
	private Userinfo user;
	private boolean selecte = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	List<String> imgUrlList = new ArrayList<String>();
	private List<Integer> mPositions;
	private List<String> mSections;
	private PopupWindow popupWindow;
	/**
	 * Set only by the constructor that takes a channel id; it keeps its default of zero otherwise.
	 */
	private int channel_id;

	/**
	 * Replaces the list reference rather than copying it, then notifies so the ListView queries
	 * getCount and getView again.
	 */
	public void setupdate(List<RhNews> newList) {
		this.newsList = newList;
		notifyDataSetChanged();
	}

	/**
	 * Every constructor builds the inflater and the list image options; this one also keeps the
	 * user and the channel id.
	 */
	public NewsRhAdapter(Context context, int channel_id, List<RhNews> newsList, Userinfo user) {
		this.context = context;
		this.newsList = newsList;
		inflater = LayoutInflater.from(context);
		options = Options.getListOptions();
		this.user = user;
		this.channel_id = channel_id;
	}

	public NewsRhAdapter(Context context, List<RhNews> newsList) {
		this.context = context;
		this.newsList = newsList;
		inflater = LayoutInflater.from(context);
		options = Options.getListOptions();
	}

	public NewsRhAdapter(Context context, List<RhNews> newsList, Userinfo user, int type) {
		this.context = context;
		this.newsList = newsList;
		inflater = LayoutInflater.from(context);
		options = Options.getListOptions();
		this.user = user;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the ListView draws nothing instead of reaching
		// newsList.size().
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public RhNews getItem(int position) {
		// A null or empty list gives null, while an out-of-range position on a non-empty list
		// still throws from List.get.
		if (newsList == null || newsList.size() == 0) {
			return null;
		}
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever setupdate changes the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookups happen only for a fresh row; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_rh, null);
			holder = new ViewHolder();
			holder.title_layout = (RelativeLayout) convertView.findViewById(R.id.title_layout);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

			holder.news_rv1 = (RecyclerView) convertView.findViewById(R.id.news_rv1);

			holder.tv_lanmu = (TextView) convertView.findViewById(R.id.tv_lanmu);

			holder.horizontal_ScrollView = (LinearLayout) convertView.findViewById(R.id.horizontal_ScrollView);

			holder.rl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);

			holder.video_player_img = (ImageView) convertView.findViewById(R.id.video_player_img);

			holder.video_player_title = (TextView) convertView.findViewById(R.id.video_player_title);

			holder.video_player_time = (TextView) convertView.findViewById(R.id.video_player_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A newstype other than 1, 2 or 999 matches no branch, so the row keeps the section
		// visibility and content from its previous use.
		final RhNews news = newsList.get(position);
		// 1: article row, 2: video row, 999: horizontal city strip
		if (news.getNewstype() == 1) {
			// Each branch sets all three sections because a recycled convertView may last have
			// shown another row type.
			holder.horizontal_ScrollView.setVisibility(View.GONE);
			holder.rl_video.setVisibility(View.GONE);
			holder.title_layout.setVisibility(View.VISIBLE);
			String titleimg = news.getTitleimg();
			if (StringUtils.isNotBlank(titleimg)) {
				// Any titleimg containing "http" is used as is. Other values are treated as paths
				// and appended to the server root.
				if (titleimg.indexOf("http") != -1) {
					ImageLoader.getInstance().displayImage(titleimg, holder.iv_image, options);
				} else {
					ImageLoader.getInstance().displayImage(
							MyTools.getRequestURL(titleimg), holder.iv_image, options);
				}
			} else {
				// A null or blank titleimg gets the bg drawable, which replaces any image left
				// from a recycled row.
				holder.iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
			}

			holder.item_title.setText(news.getTitle());

			holder.tv_lanmu.setText("" + news.getName());

			holder.tv_date.setText(DateTools.getTimeBefore(news.getPosttime()));
		} else if (news.getNewstype() == 2) {

			holder.horizontal_ScrollView.setVisibility(View.GONE);
			holder.rl_video.setVisibility(View.VISIBLE);
			holder.title_layout.setVisibility(View.GONE);
			holder.video_player_img = (ImageView) convertView.findViewById(R.id.video_player_img);

			holder.video_player_title = (TextView) convertView.findViewById(R.id.video_player_title);

			holder.video_player_time = (TextView) convertView.findViewById(R.id.video_player_time);

			String screenshot = news.getScreenshot();

			holder.video_player_title.setText(news.getTitle());

			// When posttime is null or empty the time text is not set, so a recycled row keeps its
			// earlier text.
			if (news.getPosttime() != null && !news.getPosttime().equals("")) {
				// A posttime in the "yyyy-MM-dd HH:mm:ss" layout comes out as year, month and day
				// with Chinese unit characters; any other string is shown as it is.
				holder.video_player_time.setText(getDateToString(news.getPosttime(), "yyyy年MM月dd日"));
			}

			// Same rule as the article image: a screenshot containing "http" is loaded directly,
			// otherwise it is joined to the server root. screenshot must not be null here.
			if (screenshot.indexOf("http") != -1) {
				ImageLoader.getInstance().displayImage(screenshot, holder.video_player_img, options);
			} else {
				ImageLoader.getInstance().displayImage(
						MyTools.getRequestURL(screenshot), holder.video_player_img,
						options);
			}
		} else if (news.getNewstype() == 999) {
			holder.title_layout.setVisibility(View.GONE);
			holder.rl_video.setVisibility(View.GONE);
			holder.horizontal_ScrollView.setVisibility(View.VISIBLE);
			// A new horizontal layout manager and a new city adapter are attached every time a
			// strip row is bound.
			LinearLayoutManager manager = new LinearLayoutManager(context);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.news_rv1.setLayoutManager(manager);
			holder.news_rv1.setAdapter(new MyHomeRVAdapter(context));
		}

		// Both image views go through SetImg.setImage on every row, including the one hidden by
		// the current row type.
		SetImg.setImage(holder.iv_image);
		SetImg.setImage(holder.video_player_img);
		return convertView;
	}

	static class ViewHolder {
		TextView item_title;
		ImageView iv_image;
		RelativeLayout title_layout;
		LinearLayout horizontal_ScrollView;
		RecyclerView news_rv1;
		TextView tv_date;
		TextView tv_lanmu;
		RelativeLayout rl_video;
		ImageView video_player_img;
		TextView video_player_title;
		TextView video_player_time;
	}

	/**
	 * Parses milSecond as "yyyy-MM-dd HH:mm:ss" and reformats it with pattern. If the input does
	 * not match that layout, the trace is printed and the input is shown as it is.
	 */
	public static String getDateToString(String milSecond, String pattern) {

		// The input must match this layout exactly; a string without the time part fails to parse
		// and is returned unchanged.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = sdf1.parse(milSecond);
		} catch (ParseException e) {
			e.printStackTrace();
			return milSecond;
		}
		// The output pattern is applied in the default locale and time zone, which are the same
		// ones used for parsing.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String d1 = sdf.format(d);
		return d1;
	}

	/**
	 * Gives a fixed six items with null data, and each item's image shows a toast with the item's
	 * position when tapped.
	 */
	class MyAdapter extends BaseAdapter {

		public MyAdapter() {
			inflater1 = LayoutInflater.from(context);
		}

		public void setdate() {
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call and convertView is ignored, so rows are never
			// recycled.
			ViewHolder1 holder = new ViewHolder1();
			convertView = inflater1.inflate(R.layout.rh_adapter_rc, null);

			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);

			holder.iv_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(context, "点击了图片" + position, Toast.LENGTH_SHORT).show();
				}
			});

			return convertView;
		}

		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	class ViewHolder1 {
		ImageView iv_pic;
	}

	/**
	 * Binds the static RhFragment.cityList into the horizontal strip, so that list must be filled
	 * before a strip row is shown.
	 */
	class MyHomeRVAdapter extends RecyclerView.Adapter {
		private Context mContext;

		public MyHomeRVAdapter(Context context) {
			mContext = context;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.rh_adapter_rc, parent, false);

			return new MyHomeViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			final MyHomeViewHolder holder1 = (MyHomeViewHolder) holder;

			// The position indexes cityList directly, so the name and logo come from the same city
			// entry.
			holder1.tv_name.setText(RhFragment.cityList.get(position).getCity_name());

			// A blank logo skips loading, which leaves iv_pic with whatever image a recycled
			// holder last had.
			if (StringUtils.isNotBlank(RhFragment.cityList.get(position).getCity_logo())) {
				if (RhFragment.cityList.get(position).getCity_logo().indexOf("http") != -1) {
					// The logo is cropped to a circle by GlideCircleTransform, and img_clh_photo
					// is shown if the load fails; a relative logo path is first joined to the
					// server root.
					Glide.with(context).load(RhFragment.cityList.get(position).getCity_logo())
							.transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
							.error(R.drawable.img_clh_photo).into(holder1.iv_pic);
				} else {
					Glide.with(context).load(MyTools.getRequestURL(RhFragment.cityList.get(position).getCity_logo()))
							.transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
							.error(R.drawable.img_clh_photo).into(holder1.iv_pic);
				}
				SetImg.setImage(holder1.iv_pic);
			}

			// The listener is replaced on every bind and reads cityList only when tapped, so it
			// uses whatever entry is at that index at tap time.
			holder1.ll_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_mtjz = new Intent(mContext, MtjzDetailActivity.class);
					// The id and name are sent as strings through "" concatenation, so a null
					// value arrives as the text "null".
					intent_mtjz.putExtra("id", "" + RhFragment.cityList.get(position).getId());
					intent_mtjz.putExtra("name", "" + RhFragment.cityList.get(position).getCity_name());
					mContext.startActivity(intent_mtjz);
				}
			});
			holder1.setData(position);
		}

		@Override
		public int getItemCount() {
			// The strip has as many items as cityList holds and is re-read on each layout pass.
			return RhFragment.cityList.size();
		}

		public class MyHomeViewHolder extends RecyclerView.ViewHolder {

			ImageView iv_pic;
			TextView tv_name;
			LinearLayout ll_click;

			/**
			 * Views are looked up once per holder, and onBindViewHolder then reuses them.
			 */
			public MyHomeViewHolder(View view) {
				super(view);
				iv_pic = (ImageView) view.findViewById(R.id.iv_pic);

				tv_name = (TextView) view.findViewById(R.id.tv_name);

				ll_click = (LinearLayout) view.findViewById(R.id.ll_click);
			}

			public void setData(int position) {

			}
		}
	}
}
