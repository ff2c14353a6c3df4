/*
 * Binds a list of news entities to the rows of a HeadListView and keeps a pinned date header in
 * step with scrolling. Date sections are computed once in the constructor from runs of equal post
 * times. The SectionIndexer methods and getHeaderState answer from those two lists, and onScroll
 * hands the first visible row to the list so it can ask for the header state. getView reuses
 * inflated rows through ViewHolder and picks a layout for each item: rows whose isnews is "no"
 * take the ad path and all others the news path, each switching view visibility and loading images
 * by URL. One popup window is shared by every row and shown at whichever icon was tapped.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.entity.NewsEntity;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.view.HeadListView;
import com.solsalia.precom.view.RatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NewsAdapter extends BaseAdapter implements SectionIndexer,HeadListView.HeaderAdapter,AbsListView.OnScrollListener{
	Context context;
	List<NewsEntity> newsList;
	LayoutInflater inflater = null;
	DisplayImageOptions options;
	private boolean selecte = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	List<String> imgUrlList = new ArrayList<>();
	/**
	 * When true, onScroll tracks whether the first row is on screen and shifts the header position
	 * back by one. It is set through setCityChannel.
	 */
	public boolean isCityChannel = false;
	/**
	 * Read by getHeaderState to keep the header hidden. Only onScroll updates it, and only on the
	 * city channel.
	 */
	public boolean isfirst = true;
	/**
	 * Zero when built with the two-argument constructor. A value of 1 hides the popup and reply
	 * icons on news rows, and only values of zero or less allow the favourite mark on top items.
	 */
	private int type;
	public NewsAdapter(Context context,List<NewsEntity> newsList){
		this.context = context;
		this.newsList = newsList;
		inflater = LayoutInflater.from(context);
		options = Options.getListOptions();
		// inflater must be assigned first, because initPopWindow inflates the popup layout with
		// it.
		initPopWindow();
		// Sections are built from newsList as it stands now; nothing in the adapter rebuilds them
		// when the list changes later.
		initDateHead();
	}
	public NewsAdapter(Context context,List<NewsEntity> newsList,int type){
		this.context = context;
		this.newsList = newsList;
		inflater = LayoutInflater.from(context);
		options = Options.getListOptions();
		this.type = type;
		initPopWindow();
		initDateHead();
	}
	
	/**
	 * Walks the list once, starting a section at index 0 and at each index whose post time is not
	 * equal to the one before. mPositions therefore stays ascending, which the binary search in
	 * getSectionForPosition relies on. For post times A, A, B, B, C the starts are 0, 2 and 4. The
	 * comparison uses the raw post times, so two different values that getSection maps to the same
	 * label still open separate sections.
	 */
	private void initDateHead() {
		mSections = new ArrayList<String>();
		mPositions = new ArrayList<Integer>();
		for (int i = 0; newsList != null && i < newsList.size(); i++) {
			if (i == 0) {
				mSections.add(DateTools.getSection(newsList.get(i).getPosttime()+""));
				mPositions.add(i);
				continue;
			} else if (i != newsList.size()
					&& !newsList.get(i).getPosttime()
							.equals(newsList.get(i - 1).getPosttime())) {
				mSections.add(DateTools.getSection(newsList.get(i).getPosttime()+""));
				mPositions.add(i);
			}
		}
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return newsList == null ? 0 : newsList.size();
	}
	/**
	 * The row position doubles as its id, so an item's id changes when it moves.
	 */
	public long getItemId(int position) {  
	    return position;  
	}
	@Override
	public NewsEntity getItem(int position) {
		// Returns null only for a null or empty list; an out-of-range position on a non-empty list
		// still reaches get and throws.
		if(newsList == null || newsList.size() == 0){
			return null;
		}
		return newsList.get(position);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled: a new row is inflated and its child views are looked up once, then
		// the holder rides on the view's tag for later reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			viewHolder.info_layout = (LinearLayout) convertView.findViewById(R.id.info_layout);
			viewHolder.comment_layout = (RelativeLayout) convertView.findViewById(R.id.comment_layout);
			viewHolder.item_source = (TextView) convertView.findViewById(R.id.item_source);
			viewHolder.list_item_local = (TextView) convertView.findViewById(R.id.list_item_local);
			viewHolder.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
			viewHolder.item_abstract = (TextView) convertView.findViewById(R.id.item_abstract);
			viewHolder.alt_mark = (ImageView) convertView.findViewById(R.id.alt_mark);	
			viewHolder.item_title = (TextView) convertView.findViewById(R.id.item_title);
			viewHolder.item_image = (ImageView)convertView.findViewById(R.id.item_image);
			viewHolder.right_image = (ImageView)convertView.findViewById(R.id.right_image);
			viewHolder.item_image_layout = (LinearLayout)convertView.findViewById(R.id.item_image_layout);
			viewHolder.item_image_0 = (ImageView)convertView.findViewById(R.id.item_image_0);
			viewHolder.item_image_1 = (ImageView)convertView.findViewById(R.id.item_image_1);
			viewHolder.item_image_2 = (ImageView)convertView.findViewById(R.id.item_image_2);
			viewHolder.large_image = (ImageView)convertView.findViewById(R.id.large_image);
			viewHolder.popicon = (ImageView)convertView.findViewById(R.id.popicon);
			viewHolder.comment_content = (TextView)convertView.findViewById(R.id.comment_content);
			viewHolder.right_padding_view = convertView.findViewById(R.id.right_padding_view);
			viewHolder.rb = (RatingBar)convertView.findViewById(R.id.rb);
			viewHolder.rb_right = (RatingBar)convertView.findViewById(R.id.rb_right);
			viewHolder.info_layout_right = (LinearLayout)convertView.findViewById(R.id.info_layout_right);
			viewHolder.item_image_right = (ImageView) convertView.findViewById(R.id.item_image_right);
			viewHolder.reply_right = (ImageView) convertView.findViewById(R.id.reply_right);
			viewHolder.item_source_right = (TextView) convertView.findViewById(R.id.item_source_right);
			viewHolder.comment_count_right = (TextView) convertView.findViewById(R.id.comment_count_right);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// The branches below reset visibility on the views they use because a recycled row keeps
		// whatever state the previous item left behind.
		final NewsTop top = newsList.get(position);
		// Items flagged as clicked get the ss_comment_time colour instead of the normal title
		// colour.
		if (top.isIsclick()) {
			viewHolder.item_title.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
		}else{
			viewHolder.item_title.setTextColor(context.getResources().getColor(R.color.item_title));
		}
		String isnews = top.getIsnews();
		// An isnews of exactly "no" selects the ad layout; a blank, null or any other value falls
		// to the news layout.
		if(StringUtils.isNotBlank(isnews) && isnews.equals("no")){
			viewHolder.popicon.setVisibility(View.GONE);
			viewHolder.right_padding_view.setVisibility(View.VISIBLE);
			viewHolder.large_image.setVisibility(View.VISIBLE);
			viewHolder.info_layout_right.setVisibility(View.GONE);
			viewHolder.right_image.setVisibility(View.GONE);
			viewHolder.item_abstract.setVisibility(View.GONE);
			viewHolder.item_image_layout.setVisibility(View.GONE);
			viewHolder.comment_layout.setVisibility(View.GONE);
			viewHolder.info_layout.setVisibility(View.VISIBLE);
			viewHolder.item_image.setVisibility(View.VISIBLE);
			String title = top.getTitle().toString().trim();
			viewHolder.item_title.setText(title.toString());
			viewHolder.comment_count.setVisibility(View.GONE);
			int istop = top.getIstop();
			int adtype = top.getAdtype();
			int admode = top.getAdmode();
			String titleimg = top.getTitleimg();
			int clicks = top.getClicks();
			// A positive istop leaves the small badge visible without setting a drawable here.
			// Otherwise adtype 1 gets the zhibo badge, 0, 2 and 3 get the tuiguang badge, and
			// anything else hides it.
			if(istop>0){

			}else{
				if(adtype == 1){//直播类型的广告
			    	viewHolder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.zhibo));
			    }else if(adtype == 0 || adtype == 3 || adtype == 2){
			    	viewHolder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.tuiguang));
			    }else{
			    	viewHolder.item_image.setVisibility(View.GONE);
			    }
			}
	        
	        if(StringUtils.isNotBlank(top.getSource())){
	        	viewHolder.item_source.setText(top.getSource().toString());
	        }else{
	        	viewHolder.item_source.setText("示例资讯");
	        }
	        // Image placement: a positive istop or adtype 1 uses the large image, and a negative
	        // istop with adtype below 4 defers to admode. Anything else, such as istop 0 with
	        // adtype 2, also ends in the large image. A titleimg containing "http" anywhere is
	        // loaded as given; otherwise it is passed with the site base to
	        // MyTools.getAppendString.
	        if(istop>0 || adtype == 1){
		    	if(titleimg.indexOf("http")!=-1){
		    		imageLoader.displayImage(titleimg, viewHolder.large_image,options);
		    	}else{
		    		imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", titleimg), viewHolder.large_image,options);
		    	}
		    }else if(adtype != 1 && istop<0 && adtype<4){
		    	// In this branch admode 0 shows one large image, 1 the right-hand layout and 2
		    	// three small images; other admode values load no image.
		    	if(admode == 0){
		    		if(titleimg.indexOf("http")!=-1){
		    			imageLoader.displayImage(titleimg, viewHolder.large_image,options);
		    		}else{
		    			imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", titleimg), viewHolder.large_image,options);
		    		}
		    	}else if(admode == 1){
					// admode 1 swaps the left info block for the right-hand one, which has a
					// thumbnail and its own source, badge and star rating.
					viewHolder.info_layout_right.setVisibility(View.VISIBLE);
					viewHolder.info_layout.setVisibility(View.GONE);
					viewHolder.large_image.setVisibility(View.GONE);
					viewHolder.right_image.setVisibility(View.VISIBLE);
					viewHolder.item_image_layout.setVisibility(View.GONE);
					viewHolder.item_image_right.setVisibility(View.VISIBLE);
					if(adtype == 2){
			        	viewHolder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.tuiguang));
			        }else{
			        	viewHolder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.tuiguang));
			        }
			        if(StringUtils.isNotBlank(top.getSource())){
			        	viewHolder.item_source_right.setText(top.getSource().toString());
			        }else{
			        	viewHolder.item_source_right.setText("示例资讯");
			        }
			        viewHolder.comment_count_right.setVisibility(View.GONE);
			        // The star count comes from the click count through getStar.
			        viewHolder.rb_right.setStar(getStar(top.getClicks()));
		    		if(titleimg.indexOf("http")!=-1){
		    			ImageLoader.getInstance().displayImage(titleimg, viewHolder.right_image,options);
		    	    }else{
		    	    	ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.newsportal.example", titleimg), viewHolder.right_image,options);
		    	    }
		    	}else if(admode == 2){
		    		viewHolder.large_image.setVisibility(View.GONE);
			    	viewHolder.right_image.setVisibility(View.GONE);
			    	viewHolder.info_layout_right.setVisibility(View.GONE);
			    	viewHolder.info_layout.setVisibility(View.VISIBLE);
			    	viewHolder.item_image_layout.setVisibility(View.VISIBLE);
			    	// titleimg is split on commas and its first three entries fill the three
			    	// thumbnails, so it needs at least three entries. The http test looks at the
			    	// whole string, so all three are either used as given or all get the base.
			    	if(titleimg.indexOf("http")!=-1){
			    		String[] imgs = titleimg.split(",");
				    	imageLoader.displayImage(imgs[0], viewHolder.item_image_0,options);
				    	imageLoader.displayImage(imgs[1], viewHolder.item_image_1,options);
				    	imageLoader.displayImage(imgs[2], viewHolder.item_image_2,options);
		    	    }else{
		    	    	String[] imgs = titleimg.split(",");
		    	    	imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", imgs[0]), viewHolder.item_image_0,options);
		    	    	imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", imgs[1]), viewHolder.item_image_1,options);
		    	    	imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", imgs[2]), viewHolder.item_image_2,options);
		    	    }
		    	}
		    }else{
		    	if(titleimg.indexOf("http")!=-1){
		    		imageLoader.displayImage(titleimg, viewHolder.large_image,options);
		    	}else{
		    		imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", titleimg), viewHolder.large_image,options);
		    	}
		    }
		}else{
			// News rows start from a default of the info block plus the right thumbnail; the
			// newstype badge and the shape of titleimg then adjust it.
			String title = top.getTitle().toString().trim();
			int istop = top.getIstop();
			int newstype = top.getNewstype();
			int clicks = top.getClicks();
			viewHolder.item_title.setText(title);
			if (StringUtils.isNotBlank(top.getSource())) {
				viewHolder.item_source.setText(top.getSource().toString());
			} else {
				viewHolder.item_source.setText("示例资讯");
			}
			viewHolder.info_layout.setVisibility(View.VISIBLE);
			viewHolder.rb.setStar(getStar(clicks));
			viewHolder.comment_count.setVisibility(View.GONE);
			viewHolder.right_padding_view.setVisibility(View.VISIBLE);
			viewHolder.item_image_right.setVisibility(View.GONE);
			viewHolder.large_image.setVisibility(View.GONE);
			viewHolder.right_image.setVisibility(View.VISIBLE);
			viewHolder.item_abstract.setVisibility(View.GONE);
			viewHolder.comment_layout.setVisibility(View.GONE);
			String titleimg = top.getTitleimg();

			// type 1 hides both popup triggers; their listeners are still attached further down.
			if (type == 1) {
				viewHolder.popicon.setVisibility(View.GONE);
				viewHolder.reply_right.setVisibility(View.GONE);
			}else{
				viewHolder.popicon.setVisibility(View.VISIBLE);
				viewHolder.reply_right.setVisibility(View.VISIBLE);
			}

			// Badge order: a top item outside newstype 1 and 3 gets the favourite mark only when
			// type is zero or less. Newstype 1 gets tujix, newstype 3 gets zhuanti and switches to
			// the large image, and 4 or anything else hides the badge.
			if((istop>0 && newstype!=1 && newstype!=3 && type<=0)){
				viewHolder.item_image.setVisibility(View.VISIBLE);
				viewHolder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mark_favor));
			}else if(newstype==1){
				viewHolder.item_image.setVisibility(View.VISIBLE);
				viewHolder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
			}
			else if(newstype==3){
				viewHolder.item_image.setVisibility(View.VISIBLE);
				viewHolder.right_image.setVisibility(View.GONE);
				viewHolder.large_image.setVisibility(View.VISIBLE);
				viewHolder.popicon.setVisibility(View.GONE);
				viewHolder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.zhuanti));
			}
			else if(newstype == 4){
				viewHolder.item_image.setVisibility(View.GONE);
				viewHolder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.lianjie));
			}
			else{
				viewHolder.item_image.setVisibility(View.GONE);
			}


			// Three or more comma-separated entries select the three-thumbnail grid, which uses
			// the first three; for example "a.jpg,b.jpg,c.jpg,d.jpg" shows a, b and c. A non-blank
			// value with fewer entries goes to the single-thumbnail branch as one URL, and a null
			// or blank value leaves a text-only row.
			if(titleimg != null && !titleimg.equals("") && 3 <= titleimg.split(",").length){
				viewHolder.large_image.setVisibility(View.GONE);
		    	viewHolder.right_image.setVisibility(View.GONE);
		    	viewHolder.info_layout_right.setVisibility(View.GONE);
		    	viewHolder.info_layout.setVisibility(View.VISIBLE);
		    	viewHolder.item_image_layout.setVisibility(View.VISIBLE);
		    	if(titleimg.indexOf("http")!=-1){
		    		String[] imgs = titleimg.split(",");
			    	imageLoader.displayImage(imgs[0], viewHolder.item_image_0,options);
			    	imageLoader.displayImage(imgs[1], viewHolder.item_image_1,options);
			    	imageLoader.displayImage(imgs[2], viewHolder.item_image_2,options);
	    	    }else{
	    	    	String[] imgs = titleimg.split(",");
	    	    	imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", imgs[0]), viewHolder.item_image_0,options);
	    	    	imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", imgs[1]), viewHolder.item_image_1,options);
	    	    	imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", imgs[2]), viewHolder.item_image_2,options);
	    	    }
			}else if(StringUtils.isNotBlank(titleimg)){
				// Single image: the right-hand info block replaces the left one and repeats the
				// source, badge and stars there.
				viewHolder.info_layout_right.setVisibility(View.VISIBLE);
				viewHolder.info_layout.setVisibility(View.GONE);
				viewHolder.large_image.setVisibility(View.GONE);
				viewHolder.right_image.setVisibility(View.VISIBLE);
				viewHolder.item_image_layout.setVisibility(View.GONE);
				viewHolder.item_image_right.setVisibility(View.GONE);
				if(StringUtils.isNotBlank(top.getSource())){
					viewHolder.item_source_right.setText(top.getSource().toString());
				}else{
					viewHolder.item_source_right.setText("示例资讯");
				}
				// Same badge rules as above, except that a top item of newstype 4 is excluded from
				// the favourite mark and newstype 4 shows the lianjie badge here.
				if((istop>0 && newstype!=1 && newstype!=3 && newstype!=4 && type<=0)){
					viewHolder.item_image_right.setVisibility(View.VISIBLE);
					viewHolder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mark_favor));
				}else if(newstype==1){
					viewHolder.item_image_right.setVisibility(View.VISIBLE);
					viewHolder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
				}
				else if(newstype==3){
					// Newstype 3 returns to the left info block and shows the item's image large
					// instead of as a thumbnail.
					viewHolder.info_layout_right.setVisibility(View.GONE);
					viewHolder.item_image.setVisibility(View.VISIBLE);
					viewHolder.item_image_right.setVisibility(View.GONE);
					viewHolder.right_image.setVisibility(View.GONE);
					viewHolder.large_image.setVisibility(View.VISIBLE);
					viewHolder.info_layout.setVisibility(View.VISIBLE);
					viewHolder.popicon.setVisibility(View.GONE);
					viewHolder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.zhuanti));
					if(titleimg.indexOf("http")!=-1){
						ImageLoader.getInstance().displayImage(titleimg, viewHolder.large_image,options);
					}else{
						ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.newsportal.example", titleimg), viewHolder.large_image,options);
					}
				}else if(newstype == 4){
					viewHolder.item_image_right.setVisibility(View.VISIBLE);
					viewHolder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.lianjie));
				}else{
					viewHolder.item_image_right.setVisibility(View.GONE);
				}
				viewHolder.comment_count_right.setVisibility(View.GONE);
				viewHolder.rb_right.setStar(getStar(top.getClicks()));
				if(titleimg.indexOf("http")!=-1){
					ImageLoader.getInstance().displayImage(titleimg, viewHolder.right_image,options);
		    	}else{
		    		ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.newsportal.example", titleimg), viewHolder.right_image,options);
		    	}
			}else{
				// Text-only row; the bg drawable replaces any image a recycled row still held in
				// right_image before it is hidden.
				viewHolder.info_layout_right.setVisibility(View.GONE);
				viewHolder.info_layout.setVisibility(View.VISIBLE);
				viewHolder.right_image.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
				viewHolder.right_image.setVisibility(View.GONE);
		    	viewHolder.item_image_layout.setVisibility(View.GONE);

			}
			// A new listener on each bind captures this row's position for the popup.
			viewHolder.popicon.setOnClickListener(new popAction(position));
			viewHolder.reply_right.setOnClickListener(new popAction(position));
		}

		// County rows show the first comma-separated label as their source in both info blocks.
		// When the label is null or empty, they show "县域" in the left block only. getKeyword must
		// not return null here.
		if(top.getKeyword().equals("县域")){
			if(top.getLabel()!=null && !top.getLabel().equals("")){
				String[] strs = top.getLabel().toString().split(",");
				viewHolder.item_source.setText(strs[0]);
				viewHolder.item_source_right.setText(strs[0]);
			}else{
				viewHolder.item_source.setText("县域");
			}

		}
		return convertView;
	}
	/**
	 * Holds the child views found at inflation, so recycled rows skip the lookups.
	 */
	static class ViewHolder{
		TextView item_source;
		TextView list_item_local;
		TextView comment_count;
		TextView item_abstract;
		TextView section_day;
		TextView section_text;
		ImageView alt_mark;
		TextView item_title;
		ImageView item_image;
		ImageView right_image;
		LinearLayout item_image_layout;
		ImageView item_image_0;
		ImageView item_image_1;
		ImageView item_image_2;
		ImageView large_image;
		ImageView popicon;
		LinearLayout item_layout;
		LinearLayout info_layout;
		LinearLayout layout_list_section;
		LinearLayout info_layout_right;
		RelativeLayout comment_layout;
		TextView comment_content;
		View right_padding_view;
		RatingBar rb;
		RatingBar rb_right;
		ImageView item_image_right;
		TextView item_source_right;
		TextView comment_count_right;
		ImageView reply_right;
	 }


	/**
	 * One popup serves every row; each show repositions the same window.
	 */
	private PopupWindow popupWindow;
	private ImageView btn_pop_close;
	private void initPopWindow() {
		View item_pop = inflater.inflate(R.layout.list_item_pop, null);
		// Sized to its content; the zero ColorDrawable gives it a transparent background.
		popupWindow = new PopupWindow(item_pop,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		btn_pop_close = (ImageView) item_pop.findViewById(R.id.btn_pop_close);
	}


	/**
	 * Shows the popup with its top-left corner at the given screen coordinates; NO_GRAVITY makes x
	 * and y offsets from the top-left of the window.
	 */
	public void showPop(final View parent, int x, int y,final int position) {
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		// Focus and outside touch are set after showing, and update applies them to the window
		// already on screen.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.isShowing();
		// The close listener is set again on every show and only dismisses the shared window.
		btn_pop_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});


	}

	/**
	 * Click handler for a row's popup triggers; each instance keeps the row position it was bound
	 * with.
	 */
	public class popAction implements View.OnClickListener{

		int position;
		public popAction(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// getLocationOnScreen fills the array with the view's absolute x and y, which become
			// the popup's top-left corner.
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int x = location[0]; // get x pos
			int y = location[1]; // get y pos
			showPop(v, x, y,position);
		}
	}


	/**
	 * Scroll state changes need no handling; header updates happen in onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}


	/**
	 * Both lists are filled together in initDateHead, so index i in one matches index i in the
	 * other.
	 */
	private List<String> mSections;    //日期分组标题
	private List<Integer> mPositions; //各分组首条在listview中的位置

	/**
	 * 获取分组首条在listview中的位置
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		// Returns -1 for indices outside the list, which getHeaderState reads as there being no
		// next section.
		if (sectionIndex < 0 || sectionIndex >= mPositions.size())
			return -1;
		return mPositions.get(sectionIndex);
	}

	/**
	 * 根据ListView的当前位置获取所属分组
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount())
			return -1;
		// Binary search over the ascending section starts: an exact hit is a section start. A miss
		// returns minus the insertion point minus one, so -index-2 is the section just before the
		// insertion point. With starts 0, 2, 4 and position 3, the search returns -3 and the
		// result is section 1.
		int index = Arrays.binarySearch(mPositions.toArray(), position);
		return index < 0 ? -index - 2 : index;
	}

	@Override
	public Object[] getSections() {
		// Section labels in order; their indices match those returned by getSectionForPosition.
		return mSections.toArray();
	}
	@Override
	public int getHeaderState(int position) {
		// On the city channel the header stays hidden while the first row is visible; otherwise
		// out-of-range positions also hide it.
		if(isCityChannel && isfirst){
			return 0;
		}else{
			if (position < 0 || position >= getCount()){
				return 0;
			}
		}
		// 0: hidden, 1: visible, 2: pushed up
		int state = 0;
		// State 2 marks the last row of a section, where the next header pushes this one up; every
		// other row gets 1. With starts 0, 2, 4, position 1 gives 2, and position 4, in the last
		// section, gives 1.
		int section = getSectionForPosition(position);
		int nextSectionPosition = getPositionForSection(section + 1);
		if (nextSectionPosition !=  -1 && position == nextSectionPosition - 1){
			state = 2;
		}else{
			state = 1;
		}
		return state;
	}
	@Override
	public void configureHeader(View header, int position, int alpha) {
		// Looks up the label of the section holding this position in the array from getSections.
		int section = getSectionForPosition(position);
		String title = (String) getSections()[section];
	}

	/**
	 * Only position 1 has a mark resource; every other position gets -1.
	 */
	public int getAltMarkResID(int position) {
		if (position == 1) {
			return R.drawable.ic_mark_favor;
		}
		return -1;
	}
	/**
	 * Setter for isCityChannel, which changes how onScroll and getHeaderState treat the top of the
	 * list.
	 */
	public void setCityChannel(boolean isCityChannel){
		this.isCityChannel=isCityChannel;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Only a HeadListView gets header updates; other list types are ignored.
		if (view instanceof HeadListView) {
			Log.d("first","first:"+view.getFirstVisiblePosition());
			// On the city channel, isfirst records whether row 0 is the first visible row, and the
			// header is configured for the row one before firstVisibleItem.
			if(isCityChannel){
				if(view.getFirstVisiblePosition()==0){
					isfirst=true;
				}else{
					isfirst=false;
				}
				((HeadListView) view).configureHeaderView(firstVisibleItem - 1);
			}else{
				((HeadListView) view).configureHeaderView(firstVisibleItem);
			}
		}
	}

	/**
	 * Maps clicks to a star count: 0 to 200 give 2, 201 to 299 give 3, 301 to 499 give 4, 500 and
	 * above give 5, and negative counts give 0.
	 */
	private int getStar(int clicks){
		if(clicks<201&&clicks>=0){
			return 2;
		}
		if(clicks<300&&clicks>=201){
			return 3;
		}
		if(clicks<500&&clicks>=301){
			return 4;
		}
		if(clicks>=500){
			return 5;
		}
		return 0;
	}
}
