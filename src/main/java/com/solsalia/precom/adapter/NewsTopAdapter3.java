/*
 * Adapts a list of news items to rows of a list with date-based section headers, and offers each
 * row a small popup for marking the item as disliked. getView picks one of several row layouts per
 * item from its news type, pinned flag and the comma-separated title image string, loading images
 * through the shared ImageLoader. The SectionIndexer methods and getHeaderState share two parallel
 * lists, built lazily from the items' post times, which HeadListView reads through onScroll to
 * place its pinned header. One PopupWindow per adapter is reused by every row; a row's click
 * listener positions it on screen, and its dislike button posts to the server and removes the item
 * locally.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.view.HeadListView;
import com.solsalia.precom.view.RatingBar;
import com.muzhi.camerasdk.library.utils.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class NewsTopAdapter3 extends BaseAdapter implements SectionIndexer, HeadListView.HeaderAdapter, OnScrollListener{
	 /**
	  * Close and dislike controls inside the shared popup; showPop rebinds their listeners on
	  * every show so they act on the latest row.
	  */
	 private ImageView btn_pop_close; 
	 private LinearLayout ll_pop_dislike;
	 private PopupWindow popupWindow;
	 /**
	  * Parallel lists: mSections[i] is the header label of section i, and mPositions[i] is the
	  * list index where that section starts, kept in ascending order.
	  */
	 private List<String> mSections;
	 private List<Integer> mPositions;
	/**
	 * Only when this flag is true does onScroll track isfirst and shift the header position by
	 * one.
	 */
	public void setCityChannel(boolean isCityChannel){
		this.isCityChannel = isCityChannel;
	}
	/**
	 * isfirst is true while the first visible row is row 0 in the city channel, and makes
	 * getHeaderState return 0.
	 */
	public boolean isCityChannel = false,isfirst = true;
	LayoutInflater inflater = null;
	Context context;
	/**
	 * A type of 1 hides the popup and reply icons on every row, and any type above 0 suppresses
	 * the pinned badge.
	 */
	int type;
	List<NewsTop> newsList;
	private boolean selecte = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	List<String> imgUrlList = new ArrayList<String>();
	DisplayImageOptions options;
	private Userinfo user;
	/**
	 * Set only by the first constructor; the others leave it at 0.
	 */
	private int channel_id;// 频道id
	/**
	 * Each constructor sets the inflater before calling initPopWindow, which inflates the popup
	 * layout through it.
	 */
	public NewsTopAdapter3(Context context,int channel_id, List<NewsTop> newsList,
			Userinfo user) {
		super();
		this.context = context;
		this.newsList = newsList;
		this.inflater = LayoutInflater.from(context);
		this.options = Options.getListOptions();
		this.user = user;
		this.channel_id = channel_id;
		initPopWindow();

	}
	public NewsTopAdapter3(Context context,List<NewsTop> newsList,
			Userinfo user) {
		super();
		this.context = context;
		this.newsList = newsList;
		this.inflater = LayoutInflater.from(context);
		this.options = Options.getListOptions();
		this.user = user;
		initPopWindow();

	}
	public NewsTopAdapter3(Context context, List<NewsTop> newsList,
			Userinfo user,int type) {
		super();
		this.context = context;
		this.newsList = newsList;
		this.inflater = LayoutInflater.from(context);
		this.options = Options.getListOptions();
		this.user = user;
		this.type = type;
		initPopWindow();

	}
	/**
	 * Starts a new section wherever an item's post time differs by equals from the one before it.
	 * For example, post times A, A, B, B, C give mPositions [0, 2, 4] and one label per start,
	 * each made by DateTools.getSection from the time's string form.
	 */
	private void initDateHead(){
		mSections = new ArrayList<String>();
		mPositions = new ArrayList<Integer>();
		for(int i = 0; i < newsList.size(); i++){
			if (i == 0) {
				mSections.add(DateTools.getSection(String.valueOf(newsList.get(i).getPosttime())));
				mPositions.add(i);
				continue;
			}
			if (i == newsList.size())
				break;
			if (!newsList.get(i).getPosttime().equals((newsList.get(i - 1).getPosttime()))) {
				mSections.add(DateTools.getSection(String.valueOf(newsList.get(i).getPosttime())));
				mPositions.add(i);
				continue;
			}
		}
	}
	@Override
	public int getCount() {
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public NewsTop getItem(int position) {
		if (newsList == null || newsList.size() == 0)
			return null;
		return newsList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every visibility and text below is set again on each bind rather
		// than relying on the inflated defaults.
		ViewHolder holder;
		View v = convertView;
		if (convertView == null) {
			v = inflater.inflate(R.layout.list_item , null);
			holder = new ViewHolder();
			holder.item_layout = (LinearLayout) v.findViewById(R.id.item_layout);
			holder.info_layout = (LinearLayout) v.findViewById(R.id.info_layout);
			holder.comment_layout = (RelativeLayout) v
					.findViewById(R.id.comment_layout);
			holder.item_source = (TextView) v.findViewById(R.id.item_source);
			holder.list_item_local = (TextView) v.findViewById(R.id.list_item_local);
			holder.comment_count = (TextView) v
					.findViewById(R.id.comment_count);
			holder.publish_time = (TextView) v
					.findViewById(R.id.publish_time);
			holder.item_abstract = (TextView) v
					.findViewById(R.id.item_abstract);
			holder.alt_mark = (ImageView) v.findViewById(R.id.alt_mark);
			holder.item_title = (TextView) v.findViewById(R.id.item_title);
			holder.item_image = (ImageView) v.findViewById(R.id.item_image);
			holder.right_image = (ImageView) v.findViewById(R.id.right_image);
			holder.item_image_layout = (LinearLayout) v
					.findViewById(R.id.item_image_layout);
			holder.rl_news = (RelativeLayout) v.findViewById(R.id.rl_news);
			holder.item_image_0 = (ImageView) v.findViewById(R.id.item_image_0);
			holder.item_image_1 = (ImageView) v.findViewById(R.id.item_image_1);
			holder.item_image_2 = (ImageView) v.findViewById(R.id.item_image_2);
			holder.large_image = (ImageView) v.findViewById(R.id.large_image);
			holder.popicon = (ImageView) v.findViewById(R.id.popicon);
			holder.comment_content = (TextView) v.findViewById(R.id.comment_content);
			holder.right_padding_view = v.findViewById(R.id.right_padding_view);
			holder.rb = (RatingBar) v.findViewById(R.id.rb);
			holder.rb_right = (RatingBar) v.findViewById(R.id.rb_right);
			holder.info_layout_right = (LinearLayout) v.findViewById(R.id.info_layout_right);
			holder.ll_dsp = (LinearLayout) v.findViewById(R.id.ll_dsp);//直播佈局
			holder.item_image_right = (ImageView) v.findViewById(R.id.item_image_right);
			holder.reply_right = (ImageView) v.findViewById(R.id.reply_right);
			holder.item_source_right = (TextView) v.findViewById(R.id.item_source_right);
			holder.publish_time_right = (TextView) v.findViewById(R.id.publish_time_right);
			holder.comment_count_right = (TextView) v.findViewById(R.id.comment_count_right);
			
			//直播标题
			holder.tv_live_title = (TextView) v.findViewById(R.id.tv_live_title);
			holder.live_item_cover = (ImageView) v.findViewById(R.id.live_item_cover);
			
			holder.focus = (LinearLayout) v.findViewById(R.id.focus);
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		NewsTop news = newsList.get(position);
		// Items already opened are drawn in the dimmer comment-time colour.
		if(news.isIsclick()){
			holder.item_title.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
		}else{
			holder.item_title.setTextColor(context.getResources().getColor(R.color.item_title));
		}
		news.getIsnews();
		int newstype = news.getNewstype();
		String name = "";
		// Live items (type 5) are titled by their name; all others use the trimmed title.
		if(newstype==5){
			name = news.getName();
	    }else{
			name = news.getTitle().toString().trim();
		}
		int istop = news.getIstop();
		int clicks = news.getClicks();
		holder.publish_time_right.setVisibility(View.VISIBLE);
		holder.item_title.setText(name);
		// Keyword wins over source. A source is split on both the ASCII comma and the full-width
		// comma, and the first piece of whichever split yields more parts is shown: "X，Y" splits
		// into 1 ASCII part and 2 full-width parts, so "X" is shown. With neither field set, a
		// fixed default label is used.
		if(news.getKeyword()!=null && StringUtils.isNotBlank(news.getKeyword())){
			holder.item_source.setText(news.getKeyword().toString());
		}else if (news.getSource()!=null&&StringUtils.isNotBlank(news.getSource())) {
			String[] a = news.getSource().toString().split(",");
			String[] b = news.getSource().toString().split("，");
			String[] a1 = a.length>b.length?a:b;
			holder.item_source.setText(a1[0]);
		}else {
			holder.item_source.setText("晨光资讯");
		}
		holder.info_layout.setVisibility(View.VISIBLE);
		holder.comment_count.setVisibility(View.GONE);
		holder.right_padding_view.setVisibility(View.VISIBLE);
		
		holder.item_image_right.setVisibility(View.GONE);
		holder.large_image.setVisibility(View.GONE);
		holder.right_image.setVisibility(View.VISIBLE);
		holder.item_abstract.setVisibility(View.GONE);
		holder.comment_layout.setVisibility(View.GONE);	
		String titleimg = news.getTitleimg();
		
		// Popup and reply icons depend on the adapter type; later branches may hide popicon again
		// for topic rows.
		if (this.type == 1) {
			holder.popicon.setVisibility(View.GONE);
			holder.reply_right.setVisibility(View.GONE);
		} else {
			holder.popicon.setVisibility(View.VISIBLE);
			holder.reply_right.setVisibility(View.VISIBLE);
		}
		
		//左侧角标：置顶、图集、专题、链接、直播
		if(istop>0 && newstype !=1 && newstype !=3 && this.type<=0 ){
			
			holder.item_image.setVisibility(View.VISIBLE);
			
			holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mark_favor));
			holder.publish_time.setText(DateTools.getTimeBefore(news.getPosttime()));
			holder.ll_dsp.setVisibility(View.GONE);
		}else if (newstype == 1) {
			holder.ll_dsp.setVisibility(View.GONE);
			holder.item_image.setVisibility(View.VISIBLE);

			holder.item_image.setImageDrawable(context.getResources().getDrawable(
					R.drawable.tujix));
			holder.publish_time.setText(DateTools.getTimeBefore(news.getPosttime()));
		} else if (newstype == 3) {
			holder.ll_dsp.setVisibility(View.GONE);
			holder.item_image.setVisibility(View.VISIBLE);
			holder.right_image.setVisibility(View.GONE);
			holder.large_image.setVisibility(View.VISIBLE);
			holder.popicon.setVisibility(View.GONE);
			holder.item_image.setImageDrawable(context.getResources().getDrawable(
					R.drawable.zhuanti));
			holder.publish_time.setText(DateTools.getTimeBefore(news.getPosttime()));
		}else if (newstype == 4) {
			holder.ll_dsp.setVisibility(View.GONE);
			holder.item_image.setVisibility(View.GONE);
			holder.item_image.setImageDrawable(context.getResources().getDrawable(
					R.drawable.lianjie));
			holder.publish_time.setText(DateTools.getTimeBefore(news.getPosttime()));
		}
		else  if(newstype==5){
			 holder.ll_dsp.setVisibility(View.VISIBLE);
			 holder.tv_live_title.setText(news.getName());
 		     String screenshot = news.getScreenshot();
			 if (StringUtils.isNotBlank(screenshot)) {
							
				          //直播封面
				     if (screenshot.indexOf("http") != -1) {
								ImageLoader.getInstance().displayImage(screenshot, holder.live_item_cover, options);
					 } else {
								ImageLoader.getInstance().displayImage(MyTools.getAppendString("https://www.portal-host.example", screenshot), holder.live_item_cover, options);
				    } 

			 }else{ 	 					
						holder.live_item_cover.setImageDrawable(context.getResources().getDrawable(
								R.drawable.bg));
			}
		}
		else{
		
			holder.item_image.setVisibility(View.GONE);
			holder.publish_time.setText(DateTools.getTimeBefore(news.getPosttime()));
		}
		// Three or more comma-separated images select the three-image row; only the first three
		// are loaded. The "http" test checks the whole string, so one absolute URL makes all three
		// be used unprefixed: "a.jpg,b.jpg,c.jpg,d.jpg" loads the prefixed a, b and c.
		if (titleimg != null && !titleimg.equals("")
				&& titleimg.split(",").length >= 3) {	
			holder.large_image.setVisibility(View.GONE);
			
			holder.right_image.setVisibility(View.GONE);
			
			holder.info_layout_right.setVisibility(View.GONE);//右侧信息区域隐藏
			holder.info_layout.setVisibility(View.VISIBLE);
			holder.item_image_layout.setVisibility(View.VISIBLE);
			
			if (titleimg.indexOf("http") != -1) {
				String[] urlarr = titleimg.split(",");
				imageLoader.displayImage(urlarr[0], holder.item_image_0,
						options);
				imageLoader.displayImage(urlarr[1], holder.item_image_1,
						options);
				imageLoader.displayImage(urlarr[2], holder.item_image_2,
						options);
			} else {
				String[] urlarr = titleimg.split(",");
				imageLoader.displayImage(MyTools.getAppendString("https://www.portal-host.example",urlarr[0]),
						holder.item_image_0, options);
				imageLoader.displayImage( MyTools.getAppendString("https://www.portal-host.example",urlarr[1]),
						holder.item_image_1, options);
				imageLoader.displayImage( MyTools.getAppendString("https://www.portal-host.example",urlarr[2]),
						holder.item_image_2, options);
			}
		} else {

			// Exactly one or two image parts select the right-image row with its own source,
			// badge, rating and time fields, shown in place of the left info area.
			if (StringUtils.isNotBlank(titleimg)) {
			
				holder.info_layout_right.setVisibility(View.VISIBLE);
				holder.info_layout.setVisibility(View.GONE);
				
				holder.large_image.setVisibility(View.GONE);
				holder.right_image.setVisibility(View.VISIBLE);
				
				holder.item_image_layout.setVisibility(View.GONE);
				
				///右侧标记
				holder.item_image_right.setVisibility(View.GONE);	
				
				// Same keyword-then-source choice as above, written to the right-side source view.
				if(news.getKeyword()!=null && StringUtils.isNotBlank(news.getKeyword())){
					holder.item_source_right.setText(news.getKeyword().toString());
				}else if (news.getSource()!=null&&StringUtils.isNotBlank(news.getSource())) {
					String[] a = news.getSource().toString().split(",");
					String[] b = news.getSource().toString().split("，");
					String[] a1 = a.length>b.length?a:b;
					holder.item_source_right.setText(a1[0]);
				}else {
					holder.item_source_right.setText("晨光资讯");
				}
				
				// Unlike the left-side badge, link items (type 4) are excluded here so they reach
				// their own link badge below.
				if( istop>0&&newstype !=1&&newstype !=3&&newstype !=4 && this.type<=0){/// 置顶
					holder.item_image_right.setVisibility(View.VISIBLE);
					holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mark_favor));
				}else if (newstype == 1) { //图集
					holder.item_image_right.setVisibility(View.VISIBLE);
					holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.tujix));
				}else if(newstype == 3){ /// 专题
					holder.info_layout_right.setVisibility(View.GONE);
					holder.item_image.setVisibility(View.VISIBLE);
					holder.item_image_right.setVisibility(View.GONE);
					holder.right_image.setVisibility(View.GONE);
					holder.large_image.setVisibility(View.VISIBLE);
					holder.info_layout.setVisibility(View.VISIBLE);
					holder.popicon.setVisibility(View.GONE);
					
					
					
					holder.item_image_right.setImageDrawable(context.getResources().getDrawable(
							R.drawable.zhuanti));
					
					if (titleimg.indexOf("http") != -1) {
						ImageLoader.getInstance().displayImage(titleimg, holder.large_image, options);
					} else {
						ImageLoader.getInstance().displayImage( MyTools.getAppendString("https://www.portal-host.example",titleimg),
							 holder.large_image, options);
					}
				}else if(newstype == 4){//链接
					holder.item_image_right.setVisibility(View.VISIBLE);
					holder.item_image_right.setImageDrawable(context.getResources().getDrawable(R.drawable.lianjie));
				}else if(newstype == 5){//直播：不改动右侧标记
					
				}
				else{
					holder.item_image_right.setVisibility(View.GONE);
				}
				holder.comment_count_right.setVisibility(View.GONE);
					// The star rating comes from the click count through getStar.
					holder.rb_right.setStar(getStar(clicks));
					holder.publish_time_right.setText(DateTools.getTimeBefore(news.getPosttime()));
					
					
				if (titleimg.indexOf("http") != -1) {
					ImageLoader.getInstance().displayImage(titleimg, holder.right_image, options);
				} else {
					ImageLoader.getInstance().displayImage( MyTools.getAppendString("https://www.portal-host.example",titleimg),
							 holder.right_image, options);
				}
			} else {
				// Without any title image the row shows only the left info area and no picture.
				holder.info_layout_right.setVisibility(View.GONE);
				holder.info_layout.setVisibility(View.VISIBLE);
				holder.right_image.setImageDrawable(context.getResources().getDrawable(
						R.drawable.bg));
				holder.right_image.setVisibility(View.GONE);
			}

			holder.item_image_layout.setVisibility(View.GONE);
		}
		
		// Applied last so it overrides any earlier ll_dsp visibility: live items show only the
		// live layout, all others only the news layout.
		if(newstype==5){
			holder.ll_dsp.setVisibility(View.VISIBLE);
			holder.rl_news.setVisibility(View.GONE);
		}else{
			holder.ll_dsp.setVisibility(View.GONE);
			holder.rl_news.setVisibility(View.VISIBLE);
		}
		
		// New listeners capture this bind's position, so a recycled row never acts on a stale
		// index.
		holder.popicon.setOnClickListener(new popAction(position));
		holder.reply_right.setOnClickListener(new popAction(position));
		
		
		return v;
	}
	/**
	 * Builds the single popup shared by all rows, sized to its content, with a transparent
	 * background and the menu animation.
	 */
	private void initPopWindow(){
		View contentView = inflater.inflate(R.layout.list_item_pop, null);
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        //设置背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		
        btn_pop_close=(ImageView) contentView.findViewById(R.id.btn_pop_close);
        ll_pop_dislike=(LinearLayout) contentView.findViewById(R.id.ll_pop_dislike);
	}
	/**
	 * Posts the dislike with the news id, plus the user id when a user is set and the device id
	 * when it is not blank.
	 */
	private void dislike(int newsid) {
		RequestParams rpa = HttpUtil.getRequestParams();	
		rpa.put("newsid", newsid);
		String url = MyTools.getRequestURL(context.getString(R.string.dislike));
		if (user != null) {	
			rpa.put("userid", user.getId());
		}
		String deviceId = MyTools.getUniquePsuedoID();
		if(deviceId != null && StringUtils.isNotBlank(deviceId)){
			rpa.put("deviceId", deviceId);
		}
		HttpUtil.post(url, rpa, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				T.showShort(context, "网络错误");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A blank body or "[]" is ignored; "2006" and "0" each show a short message, and
				// "1001" shows nothing.
				String items = new String(responseBody);
				if (StringUtils.isNotBlank(items) && !items.equals("[]")) {
					if (items.equals("2006")) {
						T.showShort(context, "新闻不存在");
					} else if (items.equals("1001")) {
						// 1001：不提示
					} else if (items.equals("0")) {
						T.showShort(context, "以后减少推荐类似内容");
					}
				}
			}
		});
	}
	
	/**
	 * 显示弹出层
	 * 
	 */
	public void showPop(View view,int x, int y,final int postion) {
		//在按钮所在的屏幕位置显示弹出框，x,y是在手机屏幕的位置
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY  , x , y);
        //设置popupWindow可获得焦点
	    popupWindow.setFocusable(true);
	    // 点击popupWindow外面其它地方消失
        popupWindow.setOutsideTouchable(true);
        //刷新状态
        popupWindow.update();
        popupWindow.isShowing();
			//点击取消按钮popupWindow消失
		btn_pop_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// The item is removed and the list refreshed right away, without waiting for the server
		// reply; the position is the one captured when the row was bound.
		ll_pop_dislike.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dislike(newsList.get(postion).getId());
				newsList.remove(postion);
				notifyDataSetChanged();
				popupWindow.dismiss();
			}
		});
		
	}
	/**
	 * Row click listener that turns the clicked view's on-screen location into the popup anchor
	 * for its row.
	 */
	public class popAction implements OnClickListener{
		int position;
		
		public popAction(int i) {
			position = i;
		} 
		@Override
		public void onClick(View view) {
			//取按钮在手机屏幕上的位置
			int[] location = new int[2];
			// getLocationOnScreen fills the array with the view's x and y in screen pixels,
			// matching showPop's absolute placement.
			view.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			showPop(view,x,y,position);
		}
	}
	 
	/**
	 * Caches a row's child views in the row's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewHolder {
		 LinearLayout item_layout;
		LinearLayout info_layout,info_layout_right,ll_dsp;
		RelativeLayout comment_layout,rl_news;
		TextView item_source, comment_count, publish_time, item_abstract,
				item_title,tv_live_time,tv_live_title,comment_count_right,
				item_source_right,comment_content,publish_time_right,list_item_local; 
		ImageView alt_mark, large_image, item_image, item_image_0,
				item_image_1, item_image_2,right_image,item_image_right,reply_right,popicon,live_item_cover;
		RatingBar rb,rb_right;
		LinearLayout item_image_layout;// 三图封面
		LinearLayout focus;
		LinearLayout layout_list_section;
		TextView section_text;
		TextView section_day;
		View right_padding_view;
	}
	
	
	/**
	 * Maps a click count to a rating: 0 to 200 gives 2, 201 to 299 gives 3, 300 to 499 gives 4,
	 * 500 and above gives 5, and a negative count gives 0. For example, 250 clicks give 3 stars.
	 */
	private int getStar(int clicks) {
		if(clicks <201&&clicks>=0){
			return 2;
		}else if(clicks<300&&clicks>=201){
			return 3;
		}else if(clicks<500&&clicks>=300){
			return 4;
		}else if(clicks>=500){
			return 5;
		}
		return 0;
	}
	
	/**
	 * Returns the pinned mark for type 1 and -1 for any other type.
	 */
	public int getAltMarkResID(int newstype) {
		if (newstype == 1) {
			return R.drawable.ic_mark_favor;
		}
		return -1;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only HeadListView has a header to configure. In the city channel the position passed is
		// one less than the first visible item, so row 0 maps to -1, which getHeaderState answers
		// with 0.
		if (view instanceof HeadListView) {
			Log.d("first", "first:" + view.getFirstVisiblePosition());
			
			if (isCityChannel) {
				if(view.getFirstVisiblePosition()==0){
					isfirst = true;
				}else{
					isfirst = false;
				}
				((HeadListView)view).configureHeaderView(firstVisibleItem-1);
			}else{
				((HeadListView)view).configureHeaderView(firstVisibleItem);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public int getHeaderState(int position) {
		// Returns 0 for the top of the city channel and for positions outside the list, 2 when the
		// position is the last row of its section, and 1 otherwise. With mPositions [0, 3, 7],
		// position 2 is in section 0, the next section starts at 3, and 2 equals 3 - 1, so the
		// result is 2.
		if(isCityChannel){
			if(isfirst){
				return 0;
			}
		}
		
		if (position < 0 || position >= getCount()) {
			return 0;
		}
		int section = getSectionForPosition(position);
		int nextSecPosition = getPositionForSection(section + 1);
		if (nextSecPosition != -1
				&& position == nextSecPosition - 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configureHeader(View header, int position, int alpha) {
		int section = getSectionForPosition(position);
		String title = (String) getSections()[section];
	}

	@Override
	public Object[] getSections() {
		// These read the parallel lists directly, so they rely on getSectionForPosition having
		// built them first.
		return mSections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mPositions.size())
			return -1;
		return mPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount())
			return -1;
		// The section lists are built lazily on the first call with a valid position.
		if (mPositions == null)
			initDateHead();
		// A match returns its own section; otherwise binarySearch returns -(insertion point) - 1,
		// and -index - 2 gives the section just before the insertion point. With mPositions [0, 3,
		// 7], position 5 yields -3, so the section is 1, which starts at 3.
		int index = Arrays.binarySearch(mPositions.toArray(), position);
		return index >= 0 ? index : -index - 2;
	}
	
}
