/*
 * Shows a list of BlogEntity posts as rows of the item_blog_list3 layout. Each row has a title, a
 * count from getAttnumber, a poster name, a relative post time and an optional thumbnail loaded
 * with Universal Image Loader. Views are looked up once per new row and kept in a ViewHolder
 * stored as the view's tag, so recycled rows skip the findViewById calls. A null list counts as
 * empty.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.entity.BlogEntity;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {

	private List<BlogEntity> list;

	private Context context;
	private boolean isFromMain;
	private boolean islike=false;

	public  QuestionAdapter(List<BlogEntity> list, Context context) {
		this.list = list;
		this.context = context;
		this.isFromMain = isFromMain;
		this.useroptions = Options.getUserOptions();
		this.options = Options.getListOptions();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Field initializers run before the constructor body, so this null is replaced by the inflater
	 * the constructor assigns.
	 */
	LayoutInflater inflater = null;
	DisplayImageOptions useroptions;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public BlogEntity getItem(int position) {
		// For a non-empty list an out-of-range position still reaches list.get and throws; null is
		// returned only for a null or empty list.
		if (list != null && list.size() != 0)
			return list.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {

		TextView ask_name;
		TextView ask_time;
		TextView ask_zan;
		TextView ask_type;


		TextView user_name;
		TextView user_time;
		TextView user_context;
		ImageView item_image_0,item_image_1,item_image_2;
		ImageView ask_img;
		LinearLayout reply;

		TextView item_title;
		LinearLayout line;
		LinearLayout bottom_comment;
		TextView num;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			// 根据所需要的布局文件生成视图
			convertView = inflater.inflate(
					R.layout.item_blog_list3, null);
			// 存储到Holder里面
			holder.ask_img = (ImageView) convertView
					.findViewById(R.id.right_image);
			holder.ask_name = (TextView) convertView
					.findViewById(R.id.item_source);
			holder.ask_time = (TextView) convertView
					.findViewById(R.id.publish_time);

			holder.item_title = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.num = (TextView) convertView
					.findViewById(R.id.num);

			// 需要有一个标签，就是说什么标签都可以，关键是方便取东西
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// getView indexes the list directly; getCount returns 0 for a null list, so no rows are
		// requested in that case.
		final BlogEntity data = list.get(position);

		final String c= String.valueOf(data.getAttnumber()).trim();
		holder.num.setText(c);
		String imgurl=data.getTitleimg();
		// The title must be non-null, since toString is called on it.
		holder.item_title.setText(data.getTitle().toString().trim().toString());

		// Only the first comma-separated part is used, e.g. "a.jpg,b.jpg" loads "a.jpg" through
		// MyTools.getRequestURL. The "http" test looks at the whole string, not just that first
		// part.
		if ((imgurl != null) && (!imgurl.equals(""))){
			String[] ima = imgurl.split(",");
			String img=ima[0];
			// Visibility is set in both branches because a recycled row may have been hidden by an
			// earlier item with no image.
			holder.ask_img.setVisibility(View.VISIBLE);
			if(imgurl.indexOf("http")!=-1){
				imageLoader.displayImage(img,holder.ask_img,options);
			}else {
				img = MyTools.getRequestURL(img);
				imageLoader.displayImage(img,holder.ask_img,options);
			}


		}else {
			holder.ask_img.setVisibility(View.GONE);
		}

		// A null username falls back to a fixed placeholder name, and a null post time to the text
		// "unknow".
		if(list.get(position).getUsername()!=null) {holder.ask_name.setText(list.get(position).getUsername());}
		else{ holder.ask_name.setText("来客户端用户");}

		if(list.get(position).getPosttime()!=null) {holder.ask_time.setText(DateTools.getTimeBefore(list.get(position).getPosttime()));}
		else{ holder.ask_time.setText("unknow");}


		return convertView;
	}
	

}
