/*
 * Shows a paging carousel of NewsTop items, with one progress bar per item that fills over time
 * and moves to the next page when full. Callers pass a list through one of the initialize
 * overloads, then call build to inflate the layout, create the bars and attach the adapter, then
 * startPlaying to begin ticking; stopPlaying ends it. A background scheduler posts a tick to a
 * main-looper handler, which widens the current bar; once the bar reaches viewWidth, a second
 * handler moves the ViewPager on. The page-change listener then rewrites the header text and icon,
 * resets the fill and shows only the selected bar. The adapter reports an effectively endless page
 * count and maps each position onto the list by remainder.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.entity.AutoPlayInfo;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SetImg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Playback state is shared by the two handlers and the page listener: currentItem is the raw pager
 * position, p is that position folded onto the list, dqwidth is the filled width of the current
 * bar in pixels, and dflag records that this bar has already triggered an advance.
 */
public class AutoPlayingViewPager_dangmei extends FrameLayout {
	private static final String TAG = "AutoPlayingViewPager";

	private static final int TIME_INTERVAL = 15;

	private LayoutInflater mInflate;
	/**
	 * Display options shared by every image the adapter loads.
	 */
	DisplayImageOptions options = Options.getListOptions();

	// 轮播图片的数量
	private int IMAGE_COUNT;

	// 动画滑动的时间
	private int swapDuration = 1000;

	// 显示轮播的业务
	private ViewPager mViewPager;

	// 显示轮播图标(集合)
	private List<View> dotViewsList;

	// 显示轮播图标(集合)
	private List<RelativeLayout> dotViewsList1;

	// 显示轮播图标(集合)
	private List<ImageView> dotViewsList2;

	/**
	 * Fallback drawables used by initialize(int[]) when it gets null or an empty array; their five
	 * entries give five slides.
	 */
	private int[] defaultIds;
	private String[] defaultUrl;
	private String[] defaultTitle;

	// 全局变量：用于记录当前Viewpager显示的图片角标
	private int currentItem = 0;
	private Context mContext;
	/**
	 * Created anew by each startPlaying call and shut down by stopPlaying; its single thread runs
	 * SlideShowTask.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	private AutoPlayingPagerAdapter adapter;

	// 轮播图的资源
	private List<NewsTop> mAutoPlayInfoList;

	/**
	 * Receives the list index of a tapped slide; it must be set before any slide is clicked,
	 * because the click handler calls it without a null check.
	 */
	private OnPageItemClickListener onPageItemClickListener;

	/**
	 * Header views bound in build; both build and onPageSelected write the selected item's title,
	 * keyword and type icon into them.
	 */
	TextView tv_titles, tv_lanmu, tv_date;
	ImageView iv_biaoqian;

	public void setOnPageItemClickListener(
			OnPageItemClickListener onPageItemClickListener) {
		this.onPageItemClickListener = onPageItemClickListener;
	}

	public AutoPlayingViewPager_dangmei(final Context context) {
		this(context, null);
	}

	public AutoPlayingViewPager_dangmei(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Only stores the context, fills the fallback arrays and creates empty bar lists; no child
	 * views exist until build runs.
	 */
	public AutoPlayingViewPager_dangmei(final Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;

		defaultIds = new int[] { R.drawable.bg_lunbo,
				R.drawable.bg_lunbo, R.drawable.bg_lunbo,
				R.drawable.bg_lunbo, R.drawable.bg_lunbo };

		defaultUrl = new String[] {
				"http://g.hiphotos.baidu.com/imgad/pic/item/a8773912b31bb051be533b24317adab44aede043.jpg",
				"http://g.hiphotos.baidu.com/imgad/pic/item/c75c10385343fbf22c362d2fb77eca8065388fa0.jpg",
				"http://liaoning.sinaimg.cn/2014/1111/U10435P1195DT20141111220802.jpg",
				"http://photocdn.sohu.com/20151124/mp43786429_1448294862260_4.jpeg",
				"http://h.hiphotos.baidu.com/image/pic/item/faedab64034f78f0b00507c97e310a55b3191cf9.jpg", };

		defaultTitle = new String[] { "加载失败", "加载失败", "加载失败", "加载失败", "加载失败" };

		initData();

	}

	/** 根据传入一个固定数组的图片id来初始化操作 */
	private List<NewsTop> getImageIdAutoPlayInfoList(int[] defaultIds) {
		// Each resource id is wrapped in an AutoPlayInfo that goes straight into a NewsTop list,
		// so AutoPlayInfo must be a NewsTop subtype.
		List<NewsTop> defaultList = new ArrayList<NewsTop>();
		for (int i = 0; i < defaultIds.length; i++) {
			AutoPlayInfo info = new AutoPlayInfo();
			info.setImageId(defaultIds[i]);
			defaultList.add(info);
		}
		return defaultList;
	}

	/** 根据传入一个固定数组的图片链接来初始化操作 */
	private List<AutoPlayInfo> getDefaultUrlAutoPlayInfoList() {
		List<AutoPlayInfo> defaultList = new ArrayList<AutoPlayInfo>();
		for (int i = 0; i < defaultUrl.length; i++) {
			AutoPlayInfo info = new AutoPlayInfo();
			info.setImageUrl(defaultUrl[i]);
			info.setAdLinks("http://m.baidu.com");
			info.setTitle(defaultTitle[i]);
			defaultList.add(info);
		}
		return defaultList;
	}

	/**
	 * 根据资源id中初始化，默认的轮播图
	 * @param resIds
	 * @return
	 */
	public AutoPlayingViewPager_dangmei initialize(int[] resIds) {
		// Null or empty input falls back to defaultIds, so after this call the list holds at least
		// one item and IMAGE_COUNT equals its size, which is 5 for the defaults.
		if (resIds != null && resIds.length != 0) {
			mAutoPlayInfoList = getImageIdAutoPlayInfoList(resIds);
		} else {
			mAutoPlayInfoList = getImageIdAutoPlayInfoList(defaultIds);
		}

		if (mAutoPlayInfoList != null && mAutoPlayInfoList.size() > 0) {
			IMAGE_COUNT = mAutoPlayInfoList.size();
		} else {
			IMAGE_COUNT = 0;
		}

		return this;
	}
	/**
	 * 根据服务器获取的数据
	 * @param autoPlayInfolist
	 * @return
	 */
	public AutoPlayingViewPager_dangmei initialize(List<NewsTop> autoPlayInfolist) {
		// A null or empty list is ignored and the earlier list and count are kept; if this is the
		// first call, mAutoPlayInfoList stays null and build logs and returns.
		if (autoPlayInfolist != null && !autoPlayInfolist.isEmpty()
				&& autoPlayInfolist.size() > 0) {
			mAutoPlayInfoList = autoPlayInfolist;
			IMAGE_COUNT = autoPlayInfolist.size();
		}
		return this;
	}

	/**
	 * 设置滑动时延时
	 * @param time
	 * @return
	 */
	public AutoPlayingViewPager_dangmei setSwapDuration(int time) {
		// Returns this so calls chain, e.g. initialize(list).setSwapDuration(500).build().
		this.swapDuration = time;
		return this;
	}

	/**
	 * 开始播放
	 */
	public void startPlaying() {
		// An initialize call must come first, since the list size is read here. With a single item
		// no tick is scheduled, so its bar never fills and the page never moves; the first tick
		// comes after 10 ms.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		if (mAutoPlayInfoList.size() > 1) {
			// 每隔200毫秒执行滑动图片的任务
			scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 10, 200, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * 结束播放
	 */
	public void stopPlaying() {
		// Does nothing if startPlaying never ran. Shutting down stops future ticks but leaves bars
		// and page as they are, and both caches of the shared ImageLoader instance are emptied for
		// every user of it.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
			// 轮播关闭时清理图片缓存
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
	}

	/**
	 * Empty lists let handler1's size check return early for ticks that arrive before build has
	 * created the bars.
	 */
	private void initData() {
		dotViewsList = new ArrayList<View>();
		dotViewsList1 = new ArrayList<RelativeLayout>();
		dotViewsList2 = new ArrayList<>();

	}

	/**
	 * Width in pixels of each progress bar, set in build; handler1 clamps the fill to this value.
	 */
	int viewWidth;
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the view. It gets
	 * one message each time a bar fills: it moves the pager to currentItem, which fires
	 * onPageSelected, and clears dqwidth and dflag so the next bar starts empty and can trigger
	 * its own advance.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (currentItem > 0) {
				dqwidth = 0;
				mViewPager.setCurrentItem(currentItem);
				Log.e("当前" + p, "当前" + dqwidth);
				dflag=0;
			}
		}
	};
	int p = 0;
	/**
	 * Divisor of viewWidth that gives the pixels added per tick: with viewWidth 186 each tick adds
	 * 186/50 = 3 pixels, so a bar fills after 62 ticks, about 12.4 seconds at 200 ms each.
	 */
	int shuaxinnum = 50;
	int dqwidth = 0;
	int dflag = 0;

	/**
	 * Must run after an initialize call and before startPlaying, because the ticks read the bar
	 * views and viewWidth created here.
	 */
	public void build() {
		if (mAutoPlayInfoList == null || mAutoPlayInfoList.isEmpty()) {
			Log.d(TAG, "init image fail ");
			return;
		}

		mInflate = LayoutInflater.from(mContext);
		mInflate.inflate(R.layout.view_layout_slideshow, this, true);

		RelativeLayout rl_dian = (RelativeLayout) findViewById(R.id.rl_dian);
		LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.dotLayout);
		LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.dotLayout1);
		tv_titles = (TextView) findViewById(R.id.tv_titles);
		iv_biaoqian = (ImageView) findViewById(R.id.iv_biaoqian);
		tv_lanmu = (TextView) findViewById(R.id.tv_lanmu);
		tv_date = (TextView) findViewById(R.id.tv_date);

		WindowManager windowManager = (WindowManager) MyApplication.context
				.getSystemService(Context.WINDOW_SERVICE);
		int dwidth = windowManager.getDefaultDisplay().getWidth();
		int dheight = windowManager.getDefaultDisplay().getHeight();
		linearLayout1.removeAllViews();

		// Screen width minus 150 pixels is shared out across the bars by integer division, e.g. a
		// 1080-pixel screen with 5 items gives (1080-150)/5 = 186 pixels per bar.
		viewWidth = (dwidth-50-100) / mAutoPlayInfoList.size();

		int viewheight = dwidth / 7;
		dotViewsList = new ArrayList<View>();
		dotViewsList1 = new ArrayList<RelativeLayout>();
		dotViewsList2 = new ArrayList<>();
		// 创建并添加轮播的小圆点，默认第一个为选中状态
		for (int i = 0; i < mAutoPlayInfoList.size(); i++) {
			// Per item, imageView1 is the static track in dotLayout, and rl_dian1 is a same-sized
			// container in dotLayout1 that holds imageView2, the fill bar, which starts at width
			// 0.
			ImageView imageView1 = new ImageView(mContext);
			RelativeLayout rl_dian1 = new RelativeLayout(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					viewWidth, 5);
			params.leftMargin = 4;
			params.rightMargin = 4;
			imageView1.setBackground(MyApplication.context.getResources()
					.getDrawable(R.drawable.layoutbiankuang_tuoyuan_lunbo1));
			rl_dian1.setBackground(MyApplication.context.getResources()
					.getDrawable(R.drawable.layoutbiankuang_tuoyuan_lunbo1));
			linearLayout1.addView(imageView1, params);
			linearLayout2.addView(rl_dian1, params);

			ImageView imageView2 = new ImageView(mContext);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					0, 5);
			// MC.pfnum equal to 1 selects the alternate fill drawable.
			if (MC.pfnum == 1) {
				imageView2.setBackground(mContext
						.getResources()
						.getDrawable(
								R.drawable.layoutbiankuang_tuoyuan_lunbo_hei));
			} else {
				imageView2.setBackground(mContext
						.getResources()
						.getDrawable(
								R.drawable.layoutbiankuang_tuoyuan_lunbo));
			}
			// Only the first container starts visible, matching the first page shown.
			if (i == 0) {// 默认选中第一张图片
				rl_dian1.setVisibility(View.VISIBLE);
			} else {
				rl_dian1.setVisibility(View.INVISIBLE);
			}
			dotViewsList.add(imageView1);
			rl_dian1.addView(imageView2, params2);

			dotViewsList1.add(rl_dian1);
			dotViewsList2.add(imageView2);
		}

		// Fills the header for item 0 in the way onPageSelected does for later pages, except that
		// the type icon is left as it is for types other than 1 and 3.
		if (mAutoPlayInfoList.size() > 0) {
			mAutoPlayInfoList.get(0).getIstop();
			int newsType = mAutoPlayInfoList.get(0).getNewstype();
			tv_titles.setText(mAutoPlayInfoList.get(0).getTitle());
			tv_titles.setText(mAutoPlayInfoList.get(0).getTitle());
			if (newsType == 1) {
				iv_biaoqian.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.tujix));
			} else if (newsType == 3) {
				iv_biaoqian.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.zhuanti));
			}

			if (StringUtils.isNotBlank(mAutoPlayInfoList.get(0).getSource())) {
				String[] split = mAutoPlayInfoList.get(0).getSource().toString()
						.split(",");
				String[] split1 = mAutoPlayInfoList.get(0).getSource().toString()
						.split("，");
				int length = split.length;
				int length1 = split1.length;

				// The keyword is shown only when the source text is non-blank and the keyword is
				// non-null.
				if (mAutoPlayInfoList.get(0).getKeyword()!=null){
					tv_lanmu.setText(mAutoPlayInfoList.get(0).getKeyword());
				}
			}

		}

		mViewPager = (ViewPager) findViewById(R.id.viewPagers);
		// Runs after mViewPager is found, because the replacement scroller is built from the
		// pager's context.
		setViewPagerScrollSpeed();
		mViewPager.setFocusable(true);
		mViewPager.setOffscreenPageLimit(0);
		AutoPlayingPagerAdapter adapter = new AutoPlayingPagerAdapter();
		mViewPager.setAdapter(adapter);

		// 设置一个监听器，当ViewPager中的页面改变时调用
		AutoPlayingPageChangeListener mPageChangeListener = new AutoPlayingPageChangeListener();

		// Registered after the bars and header views exist, since the listener writes to them on
		// every page change.
		mViewPager.setOnPageChangeListener(mPageChangeListener);
	}
	private void setViewPagerScrollSpeed() {

		try {

			// Swaps the pager's private mScroller by reflection so that every page scroll,
			// including the ones handler starts, lasts swapDuration milliseconds.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);

			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mViewPager.getContext());
			field.set(mViewPager, scroller);

		} catch (NoSuchFieldException e) {
			// 反射失败时保持默认滚动速度
		} catch (IllegalArgumentException e) {

		} catch (IllegalAccessException e) {

		}

	}

	/**
	 * Ignores the duration ViewPager passes in and uses swapDuration as it stands when each scroll
	 * starts, so later setSwapDuration calls still take effect.
	 */
	class FixedSpeedScroller extends Scroller {

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator,
				boolean flywheel) {
			super(context, interpolator, flywheel);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			super.startScroll(startX, startY, dx, dy, swapDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, swapDuration);
		}
	}
	/**
	 * Bound to the main looper, so each tick changes views on the UI thread, even though the ticks
	 * come from the executor thread.
	 */
	private Handler handler1 = new Handler(Looper.getMainLooper()) {
		int qp = 0;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d("TAG", "handleMessage: timer");
			// Each 200 ms tick grows the current bar by viewWidth/shuaxinnum pixels, at least 1, so
			// with viewWidth 18 and shuaxinnum 50 the bar still fills and the page advances.
			dqwidth+=Math.max(1, viewWidth/shuaxinnum);
			if (dotViewsList2 == null || dotViewsList2.size() == 0) {
				return;
			}

			// p selects the bar of the current page; the cast holds because the RelativeLayout
			// container converts the LinearLayout params it got at addView into its own type.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dotViewsList2.get(p).getLayoutParams();
			// Once the bar is full, dflag stops further advances until handler clears it, so ticks
			// that arrive before the page switch only hold the bar at full width.
			if (dqwidth >= viewWidth) {
				if(dflag==0) {
					currentItem++;
					handler.obtainMessage().sendToTarget();// 通过Handler切换图片
				}

				// Clamping keeps the bar from growing past its track while the page switch is
				// pending.
				dqwidth = viewWidth;
				dflag = 1;// 滚动到最大宽度的标志 防止切换太慢 未滚一个小组件会执行多次  只需执行一次

			}
			params.height = 5;
			params.width = dqwidth;
			dotViewsList2.get(p).setLayoutParams(params);
		}
	};
	boolean isLR = false;
	int s=1;

	/**
	 * 轮播计时任务
	 *
	 */
	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			synchronized (mViewPager) {
				handler1.obtainMessage().sendToTarget();// 通过Handler更新进度条
			}
		}


	}

	/**
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 * UI线程
	 *
	 */
	private class AutoPlayingPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		/**
		 * 当页面正在滚动的时候系统会自动调用该方法
		 * @param arg0  ViewPager当前停留的页面position
		 * @param arg1  ViewPager当前停留的页面的百分比
		 * @param arg2  当前像素的偏移量
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}


		/**
		 * 当页面被选中的时候系统会自动调用该方法
		 * @param position 你当前选中的页面索引
		 */
		@Override
		public void onPageSelected(int position) {
			// The position grows as the pager moves forward; the remainder folds it onto the list,
			// e.g. position 7 with 5 items gives p 2.
			currentItem = position;
			int size = mAutoPlayInfoList.size();
			p = (position) % size;
			tv_titles.setText(mAutoPlayInfoList.get(p).getTitle());
			mAutoPlayInfoList.get(p).getIstop();
			int newsType = mAutoPlayInfoList.get(p).getNewstype();
			tv_titles.setText(mAutoPlayInfoList.get(p).getTitle());
			if (newsType == 1) {
				iv_biaoqian.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.tujix));
			} else if (newsType == 3) {
				iv_biaoqian.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.zhuanti));
			} else {
				// Other types clear the icon so that it does not carry over from the previous
				// slide.
				iv_biaoqian.setImageDrawable(null);
			}

			if (StringUtils.isNotBlank(mAutoPlayInfoList.get(p).getSource())) {
				String[] split = mAutoPlayInfoList.get(p).getSource().toString()
						.split(",");
				String[] split1 = mAutoPlayInfoList.get(p).getSource().toString()
						.split("，");
				int length = split.length;
				int length1 = split1.length;

					// Runs only when the source text is non-blank; otherwise the keyword line is
					// emptied below.
					tv_lanmu.setText(mAutoPlayInfoList.get(p).getKeyword());

			} else {
				tv_lanmu.setText("");
			}





			// Restarts the fill from zero for the newly selected bar.
			dqwidth=0;

			// Makes only the selected bar container visible and paints every other track with
			// color jdt2.
			for (int i = 0; i < dotViewsList1.size(); i++) {
				if (i == p) {
					if (MC.pfnum == 1) {
						dotViewsList1.get(p).setVisibility(View.VISIBLE);
					} else {
						dotViewsList1.get(p).setVisibility(View.VISIBLE);
					}
				} else {
					dotViewsList1.get(i).setVisibility(View.INVISIBLE);
					dotViewsList.get(i).setBackgroundColor(MyApplication.context.getResources().getColor(R.color.jdt2));
				}
			}

		}
	}

	/**
	 * 填充ViewPager的页面适配器
	 *
	 */
	private class AutoPlayingPagerAdapter extends PagerAdapter {

		protected ImageLoader imageLoader = ImageLoader.getInstance();

		@Override
		public int getCount() {
			// A near-endless count lets the pager keep advancing; instantiateItem and the click
			// handler map each position back onto the list by remainder.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page view is its own key object, as instantiateItem returns the view itself.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes a page's view once the pager drops it from the range it keeps.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup arg0, final int position) {

			// An empty list gets a page with error text and no badge, so the pager still has a
			// view to show.
			if (mAutoPlayInfoList.size() == 0) {
				View v = mInflate.inflate(R.layout.item_label_auto_play_viewpager, null);
				ImageView img_item_auto_play = (ImageView) v.findViewById(R.id.img_item_auto_play);
				TextView tv_item_label_title = (TextView) v.findViewById(R.id.tv_item_label_title);
				ImageView tv_item_label_type = (ImageView) v.findViewById(R.id.tv_item_label_type);
				tv_item_label_title.setText("加载错误");
				tv_item_label_type.setVisibility(View.GONE);

				arg0.addView(v);
				return v;
			}
			// Position 12 with 5 items shows item 2.
			NewsTop autoPlayInfo = mAutoPlayInfoList.get(position % mAutoPlayInfoList.size());
			View v = mInflate.inflate(R.layout.item_label_auto_play_viewpager, null);
			ImageView img_item_auto_play = (ImageView) v.findViewById(R.id.img_item_auto_play);
			TextView tv_item_label_title = (TextView) v.findViewById(R.id.tv_item_label_title);
			ImageView tv_item_label_type = (ImageView) v.findViewById(R.id.tv_item_label_type);

			// Only the first comma-separated entry of titleimg is shown; a null titleimg shows
			// the default image.
			String[] titleimglist = (autoPlayInfo.getTitleimg() == null ? ""
					: autoPlayInfo.getTitleimg()).split(",");

			// An empty first entry shows the default slide image instead.
			if (!TextUtils.isEmpty(titleimglist[0])) {
				if (titleimglist[0].indexOf("http") != -1
						&& titleimglist[0].indexOf("/getStreamImg.jsp") == -1) {// 判断是否是网络图片
					imageLoader.displayImage(titleimglist[0], img_item_auto_play, options);
				} else {// 相对路径，拼接服务器地址
					imageLoader.displayImage(
							MyTools.getAppendString(
									"https://www.news-portal.example",
									titleimglist[0]), img_item_auto_play, options);
				}
			} else {
				img_item_auto_play.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.bg_lunbo));
			}

			// 判断是否有文字
			if (!TextUtils.isEmpty(autoPlayInfo.getTitle())) {
				tv_item_label_title.setText(autoPlayInfo.getTitle());
			} else {
				// An empty title also loses its background, so no blank strip is drawn.
				tv_item_label_title.setBackgroundDrawable(null);
			}

			// Every adtype case and every listed newstype hides the badge, so the drawables set in
			// some branches stay hidden; other newstype values keep the visibility from the
			// layout.
			if (autoPlayInfo.getIsnews() != null
					&& autoPlayInfo.getIsnews().equals("no")) {// 广告
				int adType = autoPlayInfo.getAdtype();
				switch (adType) {
					case 0:
						tv_item_label_type.setVisibility(View.GONE);
						tv_item_label_type.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.iv_type_tuiguang));
						break;
					case 1:
						tv_item_label_type.setVisibility(View.GONE);
						tv_item_label_type.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.iv_type_z));
						break;
					case 2:
						tv_item_label_type.setVisibility(View.GONE);
						tv_item_label_type.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.iv_type_tuiguang));
						break;
					case 3:
						tv_item_label_type.setVisibility(View.GONE);
						tv_item_label_type.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.iv_type_tuiguang));
						break;
					case 12:
						tv_item_label_type.setVisibility(View.GONE);

						tv_item_label_type.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.iv_type_z));
						break;
					default:
						tv_item_label_type.setVisibility(View.GONE);
						break;
				}
			} else {// 新闻
				if (autoPlayInfo.getNewstype() == 2) {
					tv_item_label_type.setVisibility(View.GONE);
				} else if (autoPlayInfo.getNewstype() == 0) {
					tv_item_label_type.setVisibility(View.GONE);
				} else if (autoPlayInfo.getNewstype() == 1) {// 图集
					tv_item_label_type.setVisibility(View.GONE);
					tv_item_label_type.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.iv_type_tuji));
				} else if (autoPlayInfo.getNewstype() == 3) {// 专题
					tv_item_label_type.setVisibility(View.GONE);
					tv_item_label_type.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.iv_type_zhuanti));
				} else if (autoPlayInfo.getNewstype() == 4) {
					tv_item_label_type.setVisibility(View.GONE);
				}
			}

			// 文章图像点击事件处理
			img_item_auto_play.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the list index, e.g. position 12 with IMAGE_COUNT 5 gives index 2.
					onPageItemClickListener.onPageItemClick(position % IMAGE_COUNT);
				}
			});
			SetImg.setImage(img_item_auto_play);

			arg0.addView(v);
			return v;
		}
	}

	/**
	 * 轮播图片点击回调
	 *
	 */
	public interface OnPageItemClickListener {
		/**
		 * pageIndex runs from 0 to IMAGE_COUNT minus 1 and indexes the list given to initialize.
		 */
		public void onPageItemClick(int pageIndex);
	}
}
