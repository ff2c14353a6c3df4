/*
 * Shows a horizontally swiping banner of news items inside a FrameLayout, with a row of dots, a
 * title, a tag icon and a keyword line for the current item. The caller supplies items through
 * initialize, then calls build, which inflates the layout, creates one dot per item and attaches
 * an adapter that reports Integer.MAX_VALUE pages and maps each position onto the list by modulo.
 * The page listener keeps currentItem, the dots and the text in step with the visible page.
 * startPlaying schedules a background task that bumps currentItem and posts to a Handler, which
 * moves the pager on the UI thread. stopPlaying ends the schedule and clears the image loader
 * caches.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.entity.AutoPlayInfo;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.util.MC;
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

public class AutoPlayingViewPager_huodong extends FrameLayout {
	TextView tv_titles, tv_lanmu,  tv_date;
	ImageView iv_biaoqian;
	private ViewPager mViewPager;
	private Context mContext;
	private List<View> dotViewsList;
	private LayoutInflater mInflate;
    private AutoPlayingPagerAdapter adapter;
    private OnPageItemClickListener onPageItemClickListener;
    /**
     * Item count used only to turn an adapter position back into a list index for the click
     * callback.
     */
    private int IMAGE_COUNT;
    /**
     * Seconds between automatic page advances.
     */
    private static final int TIME_INTERVAL = 30;
    private static final String TAG = "AutoPlayingViewPager";
    private List<NewsTop> mAutoPlayInfoList;
	DisplayImageOptions options = Options.getListOptions();
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Page scroll animation length in milliseconds; FixedSpeedScroller reads it at every scroll,
     * so a later setSwapDuration affects the next swipe.
     */
    private int swapDuration = 1000;

    private int[] defaultIds = { R.drawable.bg_lunbo, R.drawable.bg_lunbo, R.drawable.bg_lunbo, R.drawable.bg_lunbo, R.drawable.bg_lunbo };
    private String[] defaultUrl = { 
    			  "http://g.hiphotos.baidu.com/imgad/pic/item/a8773912b31bb051be533b24317adab44aede043.jpg",
    			  "http://g.hiphotos.baidu.com/imgad/pic/item/c75c10385343fbf22c362d2fb77eca8065388fa0.jpg",
    			  "http://liaoning.sinaimg.cn/2014/1111/U10435P1195DT20141111220802.jpg",
    			  "http://photocdn.sohu.com/20151124/mp43786429_1448294862260_4.jpeg",
                  "http://h.hiphotos.baidu.com/image/pic/item/faedab64034f78f0b00507c97e310a55b3191cf9.jpg" };
    
    private String[] defaultTitle = { "加载失败", "加载失败", "加载失败",
    		"加载失败", "加载失败" };

    /**
     * Shared between the slide task, the handler and the page listener; because onPageSelected
     * writes it too, the next automatic tick continues from a page the user swiped to.
     */
    private int currentItem = 0;
    /**
     * Runs on the executor thread, so it only bumps the counter and posts a message instead of
     * touching the ViewPager; it locks on mViewPager, so build must run before startPlaying.
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (mViewPager) {
                currentItem++;
                handler.obtainMessage().sendToTarget();
            }
        }
    }
    
    /**
     * Created with no Looper argument, so messages run on the thread that built this view; there
     * setCurrentItem is safe to call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips the move while the counter is still 0, the page already shown after build.
            if(currentItem > 0)
            	mViewPager.setCurrentItem(currentItem);
        }
    };
    /**
     * Must be set before a page is tapped, since each page's click handler calls it directly.
     */
    public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
		this.onPageItemClickListener = onPageItemClickListener;
	}
	/**
	 * Each constructor ends here; it only prepares the dot list, and the child views are created
	 * later in build.
	 */
	public AutoPlayingViewPager_huodong(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initData();
	}

	public AutoPlayingViewPager_huodong(Context context) {
		this(context, null);
	}
	boolean isLR = false;
    public AutoPlayingViewPager_huodong(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
    
    /**
     * Wraps each drawable id in an AutoPlayInfo, which the list accepts as a NewsTop;
     * instantiateItem later shows these ids directly instead of loading an image.
     */
    private List<NewsTop> getImageIdAutoPlayInfoList(int[] imageIds) {
        List<NewsTop> list = new ArrayList<>();
        for (int i = 0; i < imageIds.length; i++) {
            AutoPlayInfo autoPlayInfo = new AutoPlayInfo();
            autoPlayInfo.setImageId(imageIds[i]);
            list.add(autoPlayInfo);
        }
        return list;
    }

    private List<AutoPlayInfo> getDefaultUrlAutoPlayInfoList() {
        List<AutoPlayInfo> list = new ArrayList<>();
        for (int i = 0; i < defaultUrl.length; i++) {
            AutoPlayInfo autoPlayInfo = new AutoPlayInfo();
            autoPlayInfo.setImageUrl(defaultUrl[i]);
            autoPlayInfo.setAdLinks("http://m.baidu.com");
            autoPlayInfo.setTitle(defaultTitle[i]);
            list.add(autoPlayInfo);
        }
        return list;
    }
    
    /**
     * Stores the list only when it has at least one entry; a null or empty list keeps the previous
     * list and count.
     */
    public AutoPlayingViewPager_huodong initialize(List<NewsTop> imageUrls) {
        if (null != imageUrls && !imageUrls.isEmpty() && imageUrls.size() > 0) {
        	mAutoPlayInfoList = imageUrls;
            IMAGE_COUNT = imageUrls.size();
        }
        return this;
    }
    
    /**
     * A null or empty array falls back to the five placeholder drawables, so this overload always
     * leaves a non-empty list and a count of its size.
     */
    public AutoPlayingViewPager_huodong initialize(int[] imageIds) {
        if (imageIds == null || imageIds.length == 0)
        	mAutoPlayInfoList = getImageIdAutoPlayInfoList(defaultIds);
        else
            mAutoPlayInfoList = getImageIdAutoPlayInfoList(imageIds);
        if (mAutoPlayInfoList.size() > 0 && null != mAutoPlayInfoList)
            IMAGE_COUNT = mAutoPlayInfoList.size();
        else IMAGE_COUNT = 0;
        return this;
    }
	public AutoPlayingViewPager_huodong setSwapDuration(int swapDuration) {
        this.swapDuration = swapDuration;
        return this;
    }
	/**
	 * Requires a stored list; the first advance comes after 10 seconds and then every 30, and a
	 * single item is never scheduled, though the executor is still created.
	 */
	public void startPlaying() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        if(mAutoPlayInfoList.size()>1)
        	scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 10, TIME_INTERVAL, TimeUnit.SECONDS);
    }
	/**
	 * Does nothing when startPlaying was never called; otherwise it stops further ticks and
	 * empties both the memory and disk caches of the shared ImageLoader singleton, which affect
	 * all images it loads, not only this banner.
	 */
	public void stopPlaying() {
        if (null != scheduledExecutorService) {
            scheduledExecutorService.shutdown();
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
    }
	private void initData() {
		dotViewsList = new ArrayList<View>();	
	}

	/**
	 * Returns before inflating anything when no items were stored, leaving the view empty with no
	 * adapter.
	 */
	public void build() {
		if(null ==mAutoPlayInfoList || mAutoPlayInfoList.isEmpty()){
            Log.d(TAG, "init image fail ");
            return;
		}
        mInflate = LayoutInflater.from(mContext);
        mInflate.inflate(R.layout.view_layout_slideshow, this, true);
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        tv_titles = (TextView) findViewById(R.id.tv_titles);
        iv_biaoqian = (ImageView) findViewById(R.id.iv_biaoqian);
        tv_lanmu = (TextView) findViewById(R.id.tv_lanmu);
        tv_date = (TextView) findViewById(R.id.tv_date);
        // Clears the dot row and list first so the dots match the current item count, one dot for
        // each item.
        dotLayout.removeAllViews();
        dotViewsList = new ArrayList<>();
        for (int i = 0; i < mAutoPlayInfoList.size(); i++) {
            ImageView view = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, 7 on each side of every dot.
            params.leftMargin = 7;
            params.rightMargin = 7;
            dotLayout.addView(view, params);
            dotViewsList.add(view);
        }
        // The first dot gets a highlight drawable, one of two picked by pfnum; every other dot
        // gets the normal one.
        for (int i = 0; i < dotViewsList.size(); i++) {
        	if (i == 0) {
        		if (MC.pfnum == 1){
        			dotViewsList.get(0).setBackgroundResource(R.drawable.point_h);
        		}else {
        			dotViewsList.get(0).setBackgroundResource(R.drawable.point_x);
        		}
        		
        	} else {
        		dotViewsList.get(i).setBackgroundResource(R.drawable.point_n);
        	}
        }
        // 初始化文本
     		// 设置默认数据再页面
     		if (mAutoPlayInfoList.size() > 0) {
     			mAutoPlayInfoList.get(0).getIstop();
     			int type1 = mAutoPlayInfoList.get(0).getNewstype();
     			tv_titles.setText(mAutoPlayInfoList.get(0).getTitle());
     			tv_titles.setText(mAutoPlayInfoList.get(0).getTitle());
     			// Type 1 shows the tujix tag and type 3 the zhuanti tag.
     			if (type1 == 1) {
     				iv_biaoqian.setImageDrawable(mContext.getResources()
     						.getDrawable(R.drawable.tujix));
     			} else if (type1 == 3) {
     				iv_biaoqian.setImageDrawable(mContext.getResources()
     						.getDrawable(R.drawable.zhuanti));
     			}
     			if (StringUtils.isNotBlank((mAutoPlayInfoList.get(0).getSource()))) {
     				String[] array = mAutoPlayInfoList.get(0).getSource().toString().split(",");
     				String[] array1 = mAutoPlayInfoList.get(0).getSource().toString().split("，");
     				int count = array.length;
     				int count1 = array1.length;
     				if (mAutoPlayInfoList.get(0).getKeyword() != null) {
     					tv_lanmu.setText(mAutoPlayInfoList.get(0).getKeyword());
     				}
     			}
     		}
     		
        // The pager must be looked up before the scroller swap, which writes into this instance.
        mViewPager = (ViewPager) findViewById(R.id.viewPagers);
        setViewPagerScrollSpeed();
        mViewPager.setFocusable(true);
        // ViewPager raises limits below 1 to 1, so one page on each side stays built.
        mViewPager.setOffscreenPageLimit(0);
        AutoPlayingPagerAdapter adapter = new AutoPlayingPagerAdapter();
        mViewPager.setAdapter(adapter);
        AutoPlayingPageChangeListener change = new AutoPlayingPageChangeListener();
        mViewPager.setOnPageChangeListener(change);
    }
	private class AutoPlayingPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
			currentItem = arg0;
			// Maps the virtual position onto the list; with 5 items, position 12 gives index 2.
			int index = arg0 % mAutoPlayInfoList.size();
			tv_titles.setText(mAutoPlayInfoList.get(index).getTitle());
			mAutoPlayInfoList.get(index).getIstop();
			int type1 = mAutoPlayInfoList.get(index).getNewstype();
			tv_titles.setText(mAutoPlayInfoList.get(index).getTitle());
			if (type1 == 1) {
				iv_biaoqian.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.tujix));
			} else if (type1 == 3) {
				iv_biaoqian.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.zhuanti));
			} else {
				iv_biaoqian.setImageDrawable(null);
			}
			// The keyword line is filled only when the source is not blank and cleared otherwise.
			if (StringUtils.isNotBlank((mAutoPlayInfoList.get(index).getSource()))) {
				String[] array = mAutoPlayInfoList.get(index).getSource().toString().split(",");
				String[] array1 = mAutoPlayInfoList.get(index).getSource().toString().split("，");
				int count = array.length;
				int count1 = array1.length;
				tv_lanmu.setText(mAutoPlayInfoList.get(index).getKeyword());
			} else {
				tv_lanmu.setText("");
			}
			// Highlights only the dot at index and resets every other dot to the normal drawable.
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == index) {
					if (MC.pfnum == 1)
						dotViewsList.get(index).setBackgroundResource(R.drawable.point_h);
					else 
						dotViewsList.get(index).setBackgroundResource(R.drawable.point_x);
				} else {
					dotViewsList.get(i).setBackgroundResource(
							R.drawable.point_n);
				}
			}
		}
	}
	/**
	 * Reports Integer.MAX_VALUE pages so swiping forward never reaches an end; each position
	 * reuses list entry position modulo size, and the page view itself is the key object.
	 */
	private class AutoPlayingPagerAdapter extends PagerAdapter {
        protected ImageLoader imageLoader = ImageLoader.getInstance();
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are rebuilt by instantiateItem each time, so the view is simply detached.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // 如果没有数据就显示一个空的图片
            if (mAutoPlayInfoList.size() == 0) {
                View chlidView = mInflate.inflate(R.layout.item_label_auto_play_viewpager, null);
                ImageView imageView = (ImageView) chlidView.findViewById(R.id.img_item_auto_play);
                TextView tv_title = (TextView) chlidView.findViewById(R.id.tv_item_label_title);
                ImageView tv_type = (ImageView) chlidView.findViewById(R.id.tv_item_label_type);
                tv_title.setText("加载错误");
                container.addView(chlidView);
                return chlidView;
            }  
            int index = position % mAutoPlayInfoList.size();
            final NewsTop mAutoPlay = mAutoPlayInfoList.get(index);
            View chlidView = mInflate.inflate(R.layout.item_label_auto_play_viewpager, null);
            ImageView imageView = (ImageView) chlidView.findViewById(R.id.img_item_auto_play);
            TextView tv_title = (TextView) chlidView.findViewById(R.id.tv_item_label_title);
            // Only the first comma-separated entry of the title image list is shown; a blank first
            // entry falls back to the local placeholder drawable.
            // An item made from a resource id shows that image; one without a title image string
            // shows the placeholder.
            String[] mTitleimg = mAutoPlay.getTitleimg() == null ? new String[]{""} : mAutoPlay.getTitleimg().split(",");
            // A non-zero drawable id wins over any title image string.
            if (mAutoPlay instanceof AutoPlayInfo && ((AutoPlayInfo) mAutoPlay).getImageId() != 0) {
                imageView.setImageResource(((AutoPlayInfo) mAutoPlay).getImageId());
            } else if (!TextUtils.isEmpty(mTitleimg[0])) {
            	String headurl = mTitleimg[0];
    			// Values that contain http but not /getStreamImg.jsp are used as they are; any
    			// other value is prefixed with the server host before loading.
    			if (headurl.indexOf("http")!= -1 && headurl.indexOf("/getStreamImg.jsp") == -1) {
    			} else {
    				// relative image paths are resolved against the server host
    				headurl = MyTools.getAppendString("https://www.portal.example",
    						headurl);

    			}
    			imageLoader.displayImage(headurl, imageView, options);
            } else {
            	imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_lunbo));
            }
            // A missing title leaves the text empty and removes the caption background.
            if (!TextUtils.isEmpty(mAutoPlay.getTitle()))
                tv_title.setText(mAutoPlay.getTitle());
            else 
                tv_title.setBackgroundDrawable(null);
            if (mAutoPlay.getIsnews() != null  && mAutoPlay.getIsnews().equals("no")){
            	if (mAutoPlay.getAdtype() == 1) {
            	}
            } else {
            	if (mAutoPlay.getNewstype() == 2 || mAutoPlay.getNewstype() == 0 || mAutoPlay.getNewstype() == 1 || mAutoPlay.getNewstype() == 3) {
            	} else {
            		mAutoPlay.getNewstype();
            	}
            }
            
            imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the list index, not the virtual position; with 5 items, a tap on
					// position 7 reports 2.
					onPageItemClickListener.onPageItemClick(position % IMAGE_COUNT);
				}
            });
            container.addView(chlidView);
            SetImg.setImage(imageView);
            return chlidView;
        }

        @Override
        public int getCount() {
            // Positions start at 0, so the pager can only be swiped forward from the first page.
            return Integer.MAX_VALUE;
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
	 /**
	  * Replaces ViewPager's private mScroller through reflection so every page change uses
	  * swapDuration; if the field cannot be found or set, the exception is dropped and the default
	  * scroll speed stays.
	  */
	 private void setViewPagerScrollSpeed() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext());
            mScroller.set(mViewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }
	 public interface OnPageItemClickListener {
        void onPageItemClick(int postion);
    }
    /**
     * Inner, non-static class so that each scroll reads the enclosing view's current swapDuration.
     */
    class FixedSpeedScroller extends Scroller {

        public FixedSpeedScroller(Context context) {
            super(context);
        }
        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }
        public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        /**
         * Ignores the requested duration, so both manual and automatic page changes take
         * swapDuration milliseconds.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, swapDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // The four-argument form would otherwise use Scroller's default duration; routing it
            // here keeps the speed uniform.
            super.startScroll(startX, startY, dx, dy, swapDuration);
        }
    }
}
