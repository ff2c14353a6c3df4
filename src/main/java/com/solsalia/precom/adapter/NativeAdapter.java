/*
 * Binds NewsTop records to news rows with a title, an optional thumbnail, a source, a relative
 * post time and a read count. Each row's reply icon opens a popup for marking the item as
 * disliked. One PopupWindow is inflated in the constructor and shared by all rows. popAction keeps
 * the row position, finds the tapped view's screen position and calls showPop, which rebinds the
 * popup's two buttons for that position. Choosing dislike posts the news id, plus the user id when
 * a user is present, and removes the row from the list at once without waiting for the reply.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.muzhi.camerasdk.library.utils.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class NativeAdapter extends BaseAdapter {
	private List<NewsTop> list;
	private Context context;
	private boolean isFromMain;
	private Userinfo user;
	private ImageView btn_pop_close;
	private LinearLayout ll_pop_dislike;
	private PopupWindow popupWindow;
	private boolean islike=false;
	// 显示图片
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	LayoutInflater inflater = null;
	DisplayImageOptions useroptions;
	DisplayImageOptions options;

	/**
	 * initPopWindow must run after inflater is assigned, because it inflates the popup layout
	 * through it.
	 */
	public NativeAdapter(List<NewsTop> list, Context context, Userinfo user) {
		this.list = list;
		this.context = context;
		this.isFromMain = isFromMain;
		this.user = user;

		useroptions = Options.getUserOptions();
		options = Options.getListOptions();

		inflater = LayoutInflater.from(context);
		initPopWindow();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public NewsTop getItem(int position) {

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

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_blog_list4, null);
						
			holder.ask_img= (ImageView) convertView
					.findViewById(R.id.right_image);
			holder.item_source = (TextView) convertView
					.findViewById(R.id.item_source);
			holder.ask_time = (TextView) convertView
					.findViewById(R.id.publish_time);
			holder.item_title = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.reply = (ImageView) convertView
					.findViewById(R.id.reply);
			holder.comment_count = (TextView) convertView
					.findViewById(R.id.comment_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();


		}
		NewsTop entity= list.get(position);
		// A clicked item's title uses the ss_comment_time color and other items use item_title.
		// The color is set on every bind so recycled rows do not carry over the wrong one.
		if(entity.isIsclick()){
			holder.item_title.setTextColor(context.getResources().getColor(
					R.color.ss_comment_time));
		}else{
			holder.item_title.setTextColor(context.getResources().getColor(
					R.color.item_title));
		}
		holder.comment_count.setText(entity.getClicks()
				+ "人阅读");
		// A new popAction is set on each bind, so the reply icon always carries the current row's
		// position.
		holder.reply.setOnClickListener(new popAction(position));
	
		String titleimg = list.get(position).getTitleimg();
		// titleimg may hold several comma-separated paths, and only the first is shown, so
		// "a.jpg,b.jpg" displays a.jpg. A null value gives an empty array, which is never indexed
		// because the check below skips that case.
		String[] titleImages = titleimg != null ? titleimg.split(",") : new String[0];
		holder.item_title.setText(list.get(position).getTitle()
				.toString().trim().toString());
		
		if (titleimg != null && !titleimg.equals("")) {
			holder.ask_img.setVisibility(View.VISIBLE);
			// A path without "http" is joined onto a fixed host through MyTools.getAppendString
			// before loading.
			if (titleimg.indexOf("http") != -1){
				imageLoader.displayImage(titleImages[0],holder.ask_img, options);
			}else{
				imageLoader.displayImage(MyTools.getAppendString(
						"https://www.newsportal.example", titleImages[0]),
						holder.ask_img, options);
			}
		} else {
			holder.ask_img.setVisibility(View.GONE);
		}
		// A null source shows a fallback label. A null posttime shows "unknow", and any other
		// value is formatted as a relative time by DateTools.getTimeBefore.
		if(list.get(position).getSource()!=null){
			holder.item_source.setText(list.get(position).getSource());
		}else{
			holder.item_source.setText("来客户端用户");
		}
		if (list.get(position).getPosttime()!=null) {
			holder.ask_time.setText(DateTools.getTimeBefore(list.get(position)
					.getPosttime()));
		} else {
			holder.ask_time.setText("unknow");
		}
		return convertView;
	}

	/**
	 * A transparent ColorDrawable is set as the background, which PopupWindow needs so that
	 * touches outside can dismiss it. Only the close and dislike views are kept, and their
	 * listeners are attached in showPop.
	 */
	private void initPopWindow() {
		View view = inflater.inflate(R.layout.list_item_pop, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);

		btn_pop_close = (ImageView) view.findViewById(R.id.btn_pop_close);
		ll_pop_dislike = (LinearLayout) view.findViewById(R.id.ll_pop_dislike);
	}
	
	/**
	 * Always sends newsid, and sends userid only when user is not null. A reply of 2006 shows one
	 * toast and 0 shows another; every other reply is ignored.
	 */
	private void dislike(final int newsId){
		
	
			 final RequestParams mParam = HttpUtil.getRequestParams();
			
			 mParam.put("newsid", newsId);	
		
			
		    String requestURL=MyTools.getRequestURL(context.getString(R.string.dislike));
			if(user!=null){
				 mParam.put("userid", user.getId());
		
			}
			HttpUtil.post(requestURL, mParam, new AsyncHttpResponseHandler() {
								
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					
					String content=new String(responseBody);
					if(StringUtils.isNotBlank(content)&&!content.equals("[]")){
					
						if(content.equals("2006")){
							T.showShort(context, "新闻不存在");
						}else if (!content.equals("1001") && content.equals("0")){
							T.showShort(context, "以后减少推荐类似内容");
				
						}
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {

					
					// The row has already been removed by the time this failure toast appears.
					T.showShort(context, "网络错误");
						
					
				}
			});
		
		}
	
	/**
	 * Shows the shared popup at the given screen coordinates, then turns on focus and outside
	 * touch. update is called so those settings apply to the window that is already showing. Both
	 * listeners are replaced on each call, so the popup acts on the latest position.
	 */
	public void showPop(View parent, int x, int y,final int position) {
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.isShowing();
		btn_pop_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		
		ll_pop_dislike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The id is read before the removal; removing first would send the next item's id.
				// The request runs in the background while the row is removed and the list
				// refreshed right away.
				dislike(list.get(position).getId());
				
				list.remove(position);
				notifyDataSetChanged();
				
				popupWindow.dismiss();
			}
		});

	
	}

	/**
	 * Holds the position bound in getView. getLocationOnScreen fills the array with the tapped
	 * view's top-left corner, and the popup is placed there.
	 */
	public class popAction implements View.OnClickListener {
		int position;

		public popAction(int position) {

			this.position = position;
		}

		@Override
		public void onClick(View v) {

			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			// 在点击位置显示弹窗
			showPop(v, x, y, position);

		}
	}

	/**
	 * Only six fields are looked up in getView: ask_img, item_source, ask_time, item_title, reply
	 * and comment_count.
	 */
	static class ViewHolder {

		TextView user_name;
		TextView user_time;
		TextView user_context;
		ImageView ask_img;
		TextView ask_zan;
		TextView ask_time;
		TextView ask_type;
		LinearLayout line;
		ImageView reply;
		TextView num;
		TextView comment_count;
		TextView item_source;
		
		LinearLayout bottom_comment;
		TextView item_title;

		ImageView item_image_1;
		ImageView item_image_2;
		ImageView item_image_0;
	}

}
