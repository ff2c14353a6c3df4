/*
 * Binds a list of NewsTop items to news feed rows, choosing for each row a text-only, right-hand
 * image, large feature image or three-image layout from the item's type and its comma-separated
 * image list. The adapter also acts as section indexer and header adapter for HeadListView. Rows
 * are grouped into sections wherever the post time changes, and onScroll passes the first visible
 * position to the list, which calls back into getHeaderState and configureHeader. Each row's menu
 * button opens one shared PopupWindow beside it. Its dislike entry posts the item to the server,
 * removes it from the caller's list and refreshes the rows.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.graphics.Color;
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

/**
 * Implements the scroll listener as well, so one object supplies rows, section data and scroll
 * handling from the same list.
 */
public class NewsTopAdapter2 extends BaseAdapter implements SectionIndexer,
		HeadListView.HeaderAdapter, AbsListView.OnScrollListener {

	Context context;
	LayoutInflater inflater = null;
	/**
	 * Held by reference, not copied, so rows removed through the dislike menu also disappear from
	 * the caller's list, and outside changes to it show on the next getCount or getView.
	 */
	List<NewsTop> newsList;
	/**
	 * Zero unless the four-argument constructor sets it; 1 hides both menu buttons, and only
	 * values of 0 or less allow the pinned favour mark.
	 */
	int type;
	private boolean selecte = false;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Userinfo user;
	List<String> imgUrlList = new ArrayList<String>();

	/** 用于页面分段落的标语 */
	private List<String> mSections;
	/** 用于页面分段落的标语所在集合第一次出现的位置 */
	private List<Integer> mPositions;
	/** 是否是城市频道 */
	public boolean isCityChannel = false;
	/**
	 * True while the list's first visible position is 0 in the city channel; getHeaderState then
	 * reports no header.
	 */
	public boolean isfirst = true;

	/**
	 * One popup is built per adapter and reused for every row; showPop rebinds its buttons to the
	 * row that opened it.
	 */
	private PopupWindow popupWindow;
	private ImageView btn_pop_close;
	private LinearLayout ll_pop_dislike;
	private int channel_id;

	/**
	 * @param context
	 * @param channel_id
	 *            频道id
	 * @param list
	 *            新闻列表
	 * @param user
	 *            用户信息
	 */
	public NewsTopAdapter2(Context context, int channel_id, List<NewsTop> list,
			Userinfo user) {
		// The popup is built at once, so inflater must be assigned before initPopWindow runs; all
		// three constructors keep that order.
		this.context = context;
		this.newsList = list;
		inflater = LayoutInflater.from(context);
		options = Options.getListOptions();
		this.user = user;
		this.channel_id = channel_id;
		initPopWindow();
	}

	public NewsTopAdapter2(Context context, List<NewsTop> list, Userinfo user) {
		this.context = context;
		this.newsList = list;
		inflater = LayoutInflater.from(context);
		options = Options.getListOptions();
		this.user = user;
		initPopWindow();
	}

	public NewsTopAdapter2(Context context, List<NewsTop> list, Userinfo user,
			int type) {
		this.context = context;
		this.newsList = list;
		inflater = LayoutInflater.from(context);
		options = Options.getListOptions();
		this.user = user;
		this.type = type;
		initPopWindow();
	}

	// 初始化悬浮头部
	private void initDateHead() {
		// 加载悬浮头部字段
		mSections = new ArrayList<String>();
		mPositions = new ArrayList<Integer>();
		// Rebuilds both lists from scratch. A section starts at index 0 and at every index whose
		// post time differs from the previous item's, so post times A, A, B, B, B, C give
		// positions 0, 2, 5. Each label is DateTools.getSection of that first item's post time.
		for (int i = 0; i < newsList.size(); i++) {
			if (i == 0) {
				mSections.add(DateTools.getSection(String.valueOf(newsList.get(
						i).getPosttime())));
				mPositions.add(i);
				continue;
			}
			if (i == newsList.size()) {
				continue;
			}
			if (!(newsList.get(i).getPosttime()).equals(newsList.get(i - 1)
					.getPosttime())) {
				mSections.add(DateTools.getSection(String.valueOf(newsList.get(
						i).getPosttime())));
				mPositions.add(i);
				continue;
			}

		}
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list view shows no rows instead of failing.
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public NewsTop getItem(int position) {
		if (newsList == null || newsList.size() == 0) {
			return null;
		}
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row position doubles as the id, so ids shift when an item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and their children looked up only once; recycled rows reuse the
		// ViewHolder kept in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			// ll listview条目的父容器
			holder.item_layout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			// ll 左侧布局 左上
			holder.info_layout = (LinearLayout) convertView
					.findViewById(R.id.info_layout);

			// comment 左侧布局 下面rl
			holder.comment_layout = (RelativeLayout) convertView
					.findViewById(R.id.comment_layout);
			holder.item_source = (TextView) convertView
					.findViewById(R.id.item_source);// 新闻来源
			holder.list_item_local = (TextView) convertView
					.findViewById(R.id.list_item_local);// 地区
			holder.comment_count = (TextView) convertView
					.findViewById(R.id.comment_count);// 评论
			holder.publish_time = (TextView) convertView
					.findViewById(R.id.publish_time);// 时间
			holder.item_abstract = (TextView) convertView
					.findViewById(R.id.item_abstract);// 摘要
			holder.alt_mark = (ImageView) convertView
					.findViewById(R.id.alt_mark);// 图标

			holder.item_title = (TextView) convertView
					.findViewById(R.id.item_title); // listview条目标题

			holder.item_image = (ImageView) convertView
					.findViewById(R.id.item_image);// 图片

			holder.right_image = (ImageView) convertView
					.findViewById(R.id.right_image);// 右边新闻图片（普通图片news）
			holder.item_image_layout = (LinearLayout) convertView
					.findViewById(R.id.item_image_layout);// 组图布局

			holder.item_image_0 = (ImageView) convertView
					.findViewById(R.id.item_image_0);// 组图图片
			holder.item_image_1 = (ImageView) convertView
					.findViewById(R.id.item_image_1);// 组图图片
			holder.item_image_2 = (ImageView) convertView
					.findViewById(R.id.item_image_2);// 组图图片
			holder.large_image = (ImageView) convertView
					.findViewById(R.id.large_image);// 显示专题图片
			holder.popicon = (ImageView) convertView
					.findViewById(R.id.popicon);// 弹出菜单按钮
			holder.comment_content = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.right_padding_view = convertView
					.findViewById(R.id.right_padding_view);

			holder.rb = (RatingBar) convertView.findViewById(R.id.rb);
			holder.rb_right = (RatingBar) convertView
					.findViewById(R.id.rb_right);
			holder.info_layout_right = (LinearLayout) convertView
					.findViewById(R.id.info_layout_right);
			holder.item_image_right = (ImageView) convertView
					.findViewById(R.id.item_image_right);// 右侧布局的标记图标
			holder.reply_right = (ImageView) convertView
					.findViewById(R.id.reply_right);// 右侧布局的弹出菜单按钮
			holder.item_source_right = (TextView) convertView
					.findViewById(R.id.item_source_right);
			holder.publish_time_right = (TextView) convertView
					.findViewById(R.id.publish_time_right);
			holder.comment_count_right = (TextView) convertView
					.findViewById(R.id.comment_count_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Clicked items take the comment-time colour and others the normal title colour; both
		// branches set it, so a recycled row never keeps the wrong colour.
		NewsTop item = newsList.get(position);
		//判断是否点击过了 设置文字颜色
		if (item.isIsclick()) {
			holder.item_title.setTextColor(context.getResources().getColor(
					R.color.ss_comment_time));
		} else {
			holder.item_title.setTextColor(context.getResources().getColor(
					R.color.item_title));
		}
		item.getIsnews();
		Log.e("第几条新闻", "第几条新闻" + position);
		int newstype = item.getNewstype();
		// Type 5 items show their name instead of their title, and later take their time from
		// getPublishtime rather than getPosttime.
		String title = "";
		// newstype为5时显示name
		if (newstype == 5) {
			title = item.getName();
		} else {
			title = item.getTitle().toString().trim();
		}
		int istop = item.getIstop();
		// The click count feeds getStar for the right-hand rating bar.
		int easterneggs = item.getClicks();
		holder.item_title.setText(title);//设置标题
		holder.publish_time_right.setVisibility(View.VISIBLE);//时间 默认显示

		if (StringUtils.isNotBlank(item.getKeyword())) {
			holder.item_source.setText(item.getKeyword().toString());
		} else {
			if (StringUtils.isNotBlank(item.getSource())) {
				// With no keyword, the label is the first source, split on whichever separator,
				// ASCII or full-width comma, gives more parts, ties going to the full-width one:
				// "A，B，C" gives 1 part on ',' and 3 on '，', so "A" is shown; "A,B" gives 2 against
				// 1 and keeps the ASCII split.
				String[] source = item.getSource().toString().split(",");
				String[] source1 = item.getSource().toString().split("，");
				if (source.length <= source1.length) {
					source = source1;
				}
				holder.item_source.setText(source[0]);
			} else {
				// Fallback label when the item has neither keyword nor source.
				holder.item_source.setText("示例资讯");
			}
		}
		// Rows are recycled, so every widget gets a default here: left block and right image
		// shown, comment, abstract, large image and right-hand mark hidden. The branches below
		// then override these per layout.
		holder.info_layout.setVisibility(View.VISIBLE);//默认左侧可见 右侧布局不可见
		holder.comment_count.setVisibility(View.GONE);
		holder.right_padding_view.setVisibility(View.VISIBLE);//右侧偏移区域可见

		holder.item_image_right.setVisibility(View.GONE);//右下角显示
		holder.large_image.setVisibility(View.GONE);
		holder.right_image.setVisibility(View.VISIBLE);
		holder.item_abstract.setVisibility(View.GONE);//摘要
		holder.comment_layout.setVisibility(View.GONE);
		// titleimg picks the layout below: blank means text only, one or two comma-separated
		// entries the right-hand image layout, three or more the three-image strip. "a.jpg,b.jpg"
		// splits into 2 parts and so takes the right-hand layout.
		String titleimg = item.getTitleimg();
		// Type 1 adapters hide both menu buttons, so no popup can be opened from their rows.
		if (type == 1) {
			holder.popicon.setVisibility(View.GONE);
			holder.reply_right.setVisibility(View.GONE);

		} else {
			holder.popicon.setVisibility(View.VISIBLE);
			holder.reply_right.setVisibility(View.VISIBLE);
		}

		 // Pinned items other than types 1 and 3 get the favour mark only when type is 0 or less;
		 // otherwise they fall through to the per-type icons.
		 if (istop > 0 && newstype != 1
		 && newstype != 3 && type <= 0) {//置顶 不是专题 不是组图
			holder.item_image.setVisibility(View.VISIBLE);
			holder.item_image.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.ic_mark_favor));
			holder.publish_time.setText(DateTools.getTimeBefore(item
					.getPosttime()));
		} else {
			// 组图
			if (newstype == 1) {
				holder.item_image.setVisibility(View.VISIBLE);
				holder.item_image.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.tujix));
				holder.publish_time.setText(DateTools.getTimeBefore(item
						.getPosttime()));
			} else if (newstype == 3) {
				// 专题
				holder.item_image.setVisibility(View.VISIBLE);
				// Type 3 swaps the right image for the full-width large image and hides the menu
				// button.
				holder.right_image.setVisibility(View.GONE);
				holder.large_image.setVisibility(View.VISIBLE);
				holder.popicon.setVisibility(View.GONE);

				holder.item_image.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.zhuanti));
				holder.publish_time.setText(DateTools
						.getTimeBefore(item.getPosttime()));
			} else if (newstype == 4) {
				// Type 4 sets the link icon but keeps it hidden in the left block.
				holder.item_image.setVisibility(View.GONE);
				holder.item_image.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.lianjie));
				holder.publish_time.setText(DateTools
						.getTimeBefore(item.getPosttime()));
			} else if (newstype == 5) {
				// Appending an empty string turns publishtime into its string form before
				// formatting.
				holder.publish_time.setText(DateTools
						.getTimeBefore(item.getPublishtime()+""));
			} else {
				holder.item_image.setVisibility(View.GONE);
				holder.publish_time.setText(DateTools.getTimeBefore(item
						.getPosttime()));
			}
		}

		// 判断为组图新闻 检查图片是否为3张
		if (titleimg == null || titleimg.equals("")
				|| 3 > titleimg.split(",").length) {
			// 判断简单图片新闻 右侧显示 标准显示 左侧只显示时间
			if (StringUtils.isNotBlank(titleimg)) {
				//右侧显示控件显示
				holder.info_layout_right.setVisibility(View.VISIBLE);
				//左侧内容控件不显示
				holder.info_layout.setVisibility(View.GONE);
				//左侧专题图片布局隐藏
				holder.large_image.setVisibility(View.GONE);
				//右侧图片显示
				holder.right_image.setVisibility(View.VISIBLE);
				// 左侧新闻组图片隐藏
				holder.item_image_layout.setVisibility(View.GONE);
				// 右侧标记图标隐藏
				holder.item_image_right.setVisibility(View.GONE);
				// 右侧item_source_right默认为来源
				if (StringUtils.isNotBlank(item.getKeyword())) {
					holder.item_source_right
							.setText(item.getKeyword().toString());
				} else {
					// 来源不为空时显示第一个来源
					if (StringUtils.isNotBlank(item.getSource())) {
						// Same separator choice as the left-hand source label.
						String[] source = item.getSource().toString()
								.split(",");
						String[] source1 = item.getSource().toString()
								.split("，");
						if (source.length <= source1.length) {
							source = source1;
						}
						holder.item_source_right.setText(source[0]);
					} else {
						holder.item_source_right.setText("示例资讯");
					}
				}

				// Also excludes type 4, so pinned link items show the link icon here instead of
				// the favour mark.
				if (istop > 0 && newstype != 1
						&& newstype != 3 && newstype != 4 && type <= 0) {
					holder.item_image_right.setVisibility(View.VISIBLE);
					holder.item_image_right.setImageDrawable(context
							.getResources().getDrawable(
									R.drawable.ic_mark_favor));
				} else {
					if (newstype == 1) {
						holder.item_image_right.setVisibility(View.VISIBLE);
						holder.item_image_right.setImageDrawable(context
								.getResources().getDrawable(R.drawable.tujix));
					}
					else if (newstype == 3) {
						// 专题
						holder.info_layout_right.setVisibility(View.GONE);
						// Type 3 undoes the right-hand layout and returns to the left block with
						// the large image, loading titleimg there as well as into the hidden right
						// image below.
						holder.item_image.setVisibility(View.VISIBLE);
						holder.item_image_right.setVisibility(View.GONE);
						holder.right_image.setVisibility(View.GONE);
						holder.large_image.setVisibility(View.VISIBLE);
						holder.info_layout.setVisibility(View.VISIBLE);
						holder.popicon.setVisibility(View.GONE);

						holder.item_image_right.setImageDrawable(context
								.getResources()
								.getDrawable(R.drawable.zhuanti));
						// A value containing "http" anywhere is used as is; anything else is
						// joined to the fixed site base with MyTools.getAppendString.
						if (titleimg.indexOf("http") != -1) {
							ImageLoader.getInstance().displayImage(titleimg,
									holder.large_image, options);
						} else {
							ImageLoader.getInstance().displayImage(
									MyTools.getAppendString(
											"https://www.sample-portal.example", titleimg),
									holder.large_image, options);
						}
					}
					else if (newstype == 4) {
						holder.item_image_right.setVisibility(View.VISIBLE);
						holder.item_image_right.setImageDrawable(context
								.getResources().getDrawable(R.drawable.lianjie));
					} else {
						holder.item_image_right.setVisibility(View.GONE);
					}
				}
				holder.comment_count_right.setVisibility(View.GONE);
				// getStar maps the click count to stars; a count of 250, for example, shows 3.
				holder.rb_right.setStar(getStar(easterneggs));
				holder.publish_time_right.setText(DateTools
						.getTimeBefore(item.getPosttime()));
				if (titleimg.indexOf("http") != -1) {
					ImageLoader.getInstance().displayImage(titleimg,
							holder.right_image, options);
				} else {
					ImageLoader.getInstance().displayImage(
							MyTools.getAppendString("https://www.sample-portal.example",
									titleimg), holder.right_image, options);
				}

			} else {
				// No image at all gives a text-only row in the left block; the placeholder set on
				// right_image is hidden with it.
				holder.info_layout_right.setVisibility(View.GONE);
				holder.info_layout.setVisibility(View.VISIBLE);
				holder.right_image.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.bg));
				holder.right_image.setVisibility(View.GONE);

			}
			// Every item with fewer than three images has the three-image strip hidden.
			holder.item_image_layout.setVisibility(View.GONE);
		} else {
			// 隐藏专题图片
			holder.large_image.setVisibility(View.GONE);
			// 隐藏图片新闻
			holder.right_image.setVisibility(View.GONE);
			// 隐藏右侧 显示左侧
			holder.info_layout_right.setVisibility(View.GONE);
			holder.info_layout.setVisibility(View.VISIBLE);
			holder.item_image_layout.setVisibility(View.VISIBLE);
			// Only the first three entries are shown. The "http" test runs once on the whole
			// string, so all three entries are handled alike.
			if ((titleimg.indexOf("http") != -1)) {
				String[] urls = titleimg.split(",");
				imageLoader.displayImage(urls[0], holder.item_image_0, options);
				imageLoader.displayImage(urls[1], holder.item_image_1, options);
				imageLoader.displayImage(urls[2], holder.item_image_2, options);
			} else {
				String[] urls = titleimg.split(",");
				imageLoader.displayImage(
						MyTools.getAppendString("https://www.sample-portal.example",
								urls[0]), holder.item_image_0, options);
				imageLoader.displayImage(
						MyTools.getAppendString("https://www.sample-portal.example",
								urls[1]), holder.item_image_1, options);
				imageLoader.displayImage(
						MyTools.getAppendString("https://www.sample-portal.example",
								urls[2]), holder.item_image_2, options);
			}
		}
		// New listeners on each bind carry this row's position, since a recycled view would
		// otherwise keep the position of an earlier item.
		holder.popicon.setOnClickListener(new popAction(position));
		holder.reply_right.setOnClickListener(new popAction(position));

		return convertView;
	}

	/**
	 * Keeps the row position from bind time and opens the shared popup at the clicked button's
	 * top-left screen coordinates.
	 */
	public class popAction implements View.OnClickListener {

		int position;

		public popAction(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {

			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			showPop(view, x, y, position);
		}
	}

	/**
	 * Caches one row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		LinearLayout item_layout;
		LinearLayout info_layout;
		RelativeLayout comment_layout;
		TextView item_source;
		TextView list_item_local;
		TextView comment_count;
		TextView publish_time;

		TextView item_abstract;
		TextView item_title;
		ImageView alt_mark, item_image, right_image;

		LinearLayout item_image_layout;
		ImageView large_image;

		ImageView item_image_0;
		ImageView item_image_1;
		ImageView item_image_2;

		LinearLayout layout_list_section;
		TextView section_day;
		TextView section_text;

		ImageView popicon;
		TextView comment_content;
		View right_padding_view;

		RatingBar rb;
		RatingBar rb_right;
		LinearLayout info_layout_right;
		ImageView item_image_right;

		ImageView reply_right;
		TextView item_source_right;
		TextView publish_time_right;
		TextView comment_count_right;
	}

	/**
	 * 不喜欢相关内容
	 *
	 * @param newsid
	 *            新闻id
	 */
	private void dislike(final int newsid) {
		// Sends newsid, plus userid when a user is known and deviceId when MyTools returns a
		// non-blank id, then reports the result in a toast.
		RequestParams requestParams = HttpUtil.getRequestParams();
		requestParams.put("newsid", newsid);
		String urlStr = MyTools.getRequestURL(context
				.getString(R.string.dislike));
		if (user != null) {
			requestParams.put("userid", user.getId());
		}
		String uniqueId = MyTools.getUniquePsuedoID();
		if (uniqueId != null && StringUtils.isNotBlank(uniqueId)) {
			requestParams.put("deviceId", uniqueId);
		}
		HttpUtil.post(urlStr, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// The body is read as plain text and compared with fixed codes: blank or "[]" is
				// ignored, 2006 shows a news-not-found toast, 0 shows a toast that similar content
				// will be recommended less, and 1001 or any other text shows nothing.
				String str = new String(response);
				if (!StringUtils.isNotBlank(str) || str.equals("[]")) {
					return;
				}

				if (str.equals("2006")) {
					T.showShort(context, "新闻不存在");
				} else if (str.equals("1001")) {
				} else if (str.equals("0")) {
					T.showShort(context, "以后减少推荐类似内容");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
								  Throwable e) {
				// Any failure shows a generic network-error toast; by then the item has already
				// been removed locally.
				T.showShort(context, "网络错误");
			}
		});
	}

	/**
	 * popopwindow
	 */
	private void initPopWindow() {
		// 获取自定义布局文件list_item_pop.xml的视图
		View popupWindow_view = inflater.inflate(R.layout.list_item_pop, null,
				false);
		// 创建PopupWindow实例,宽高自适应内容
		popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable lets the popup close on outside touches on older platform
		// releases; transparent keeps it invisible.
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		// Button references are kept so showPop can rebind their listeners for each row.
		btn_pop_close = (ImageView) popupWindow_view
				.findViewById(R.id.btn_pop_close);
		ll_pop_dislike = (LinearLayout) popupWindow_view
				.findViewById(R.id.ll_pop_dislike);

	}

	/**
	 * 显示
	 *
	 * @param parent
	 */
	public void showPop(View parent, int x, int y, final int postion) {
		// 在点击位置显示
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		// 使其聚焦
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
		popupWindow.isShowing();
		// 关闭按钮
		btn_pop_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

		// Rebound on each call so the dislike acts on the row that opened the popup. The id is
		// read before the item is removed, and notifyDataSetChanged makes the list redraw rows
		// whose positions shifted.
		ll_pop_dislike.setOnClickListener(new View.OnClickListener() {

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
	 * Makes onScroll pass firstVisibleItem minus one and lets getHeaderState hide the header while
	 * the top row is visible.
	 */
	public void setCityChannel(boolean isCityChannel) {
		this.isCityChannel = isCityChannel;
	}

	/**
	 * Maps an alt mark value to a drawable id: 1 gives the favour mark, any other value -1.
	 */
	public int getAltMarkResID(int altMark) {
		int ret = -1;
		if (altMark == 1) {
			ret = R.drawable.ic_mark_favor;
		}
		return ret;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {

		// Only a HeadListView can place the floating header; other lists are ignored.
		if (listView instanceof HeadListView) {
			Log.d("first", "first:" + listView.getFirstVisiblePosition());
			// In the city channel the position given to the header is one less than the first
			// visible row, so at row 0 it is -1 and getHeaderState answers 0.
			if (isCityChannel) {
				if (listView.getFirstVisiblePosition() == 0) {
					isfirst = true;
				} else {
					isfirst = false;
				}

				((HeadListView) listView).configureHeaderView(firstVisibleItem - 1);
			} else {
				((HeadListView) listView).configureHeaderView(firstVisibleItem);
			}
		}
	}

	@Override
	public int getHeaderState(int position) {
		// Returns 0 for no header, 2 when the row is the last of its section so the next header
		// can push this one away, and 1 otherwise. With sections starting at 0, 3 and 7, position
		// 2 lies in section 0 and the next section starts at 3, so it returns 2; position 4
		// returns 1.
		if (isCityChannel && isfirst) {
			return 0;
		}
		if (position < 0 || position >= getCount()) {
			return 0;
		}
		int nowSection = getSectionForPosition(position);
		// When the current section is the last, getPositionForSection gives -1 and the state stays
		// 1.
		int nextSectionPosition = getPositionForSection(nowSection + 1);

		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configureHeader(View header, int position, int headerState) {
		// Finds the label of the section containing position.
		int section = getSectionForPosition(position);
		String title = (String) getSections()[section];
	}

	@Override
	public Object[] getSections() {
		// mSections and mPositions are set only by initDateHead, which getSectionForPosition runs
		// on first use; getHeaderState and configureHeader go through it first.
		return mSections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections give -1, which getHeaderState reads as having no next section.
		if (section < 0 || section >= mPositions.size()) {
			return -1;
		}
		return mPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Positions outside the list give -1 before the section lists are touched.
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		// The section lists are built once, on the first call that finds mPositions null.
		if (mPositions == null) {
			initDateHead();
		}
		// binarySearch over the sorted start positions returns the index on an exact hit, or minus
		// the insertion point minus one otherwise; -index - 2 is then the section that began
		// before position. With starts 0, 3 and 7 and position 5, the search returns -3, and -(-3)
		// - 2 gives section 1.
		int index = Arrays.binarySearch(mPositions.toArray(), position);
		return index >= 0 ? index : -index - 2;
	}

	private int getStar(int clicks) {
		// Negative counts fall through every branch and give 0; 0 to 200 give 2 stars, 201 to 299
		// give 3, 300 to 499 give 4 and 500 or more give 5.
		if (clicks < 201 && clicks >= 0) {
			return 2;
		} else if (clicks < 300 && clicks >= 201) {
			return 3;
		} else if (clicks < 500 && clicks >= 300) {
			return 4;
		} else if (clicks >= 500) {
			return 5;
		}
		return 0;
	}
}
