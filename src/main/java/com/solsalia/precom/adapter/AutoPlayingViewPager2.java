/*
 * Shows a looping carousel of news items with dot indicators and a header that shows the current
 * item's title, tag icon and keyword. Callers first call initialize with resource ids or a NewsTop
 * list, then build to inflate the layout and attach the pager, then startPlaying, and later
 * stopPlaying. The adapter reports Integer.MAX_VALUE pages and maps each pager position onto the
 * list with a modulo, so the pager can keep moving forward. A single background thread increases
 * currentItem on a timer and posts to a Handler that moves the pager. The page listener writes the
 * selected position back into currentItem and refreshes the header and dots.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

/**
 * A FrameLayout that holds the inflated slideshow layout. Its item and view state is set up by
 * initialize and build, not by the constructors.
 */
public class AutoPlayingViewPager2 extends FrameLayout {
    private static final String TAG = "AutoPlayingViewPager";

    /**
     * Period of the auto-advance timer in seconds, since startPlaying passes it with
     * TimeUnit.SECONDS. The first advance comes one second after startPlaying.
     */
    private static final int TIME_INTERVAL = 30;
    private Context mContext;
    private ViewPager mViewPager;
    private List<View> dotViewsList;
    /**
     * The items this instance renders.
     */
    private List<NewsTop> mAutoPlayInfoList;
    /**
     * Each startPlaying call creates a new executor, and only stopPlaying shuts it down. Its
     * single thread runs SlideShowTask.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Item count copied from the list in initialize. The click callback reduces pager positions
     * modulo this value, so position 12 with 5 items reports 2.
     */
    private int IMAGE_COUNT;
    /**
     * Duration in milliseconds that FixedSpeedScroller uses for every page scroll, whatever
     * duration the pager asks for.
     */
    private int swapDuration = 1000;
    private LayoutInflater mInflate;
    // 默认图片资源ID
    private int[] defaultIds = {R.drawable.bg_lunbo, R.drawable.bg_lunbo, R.drawable.bg_lunbo, R.drawable.bg_lunbo, R.drawable.bg_lunbo};
    /**
     * 默认url地址
     */
    private String[] defaultUrl = {
            "http://g.hiphotos.baidu.com/imgad/pic/item/a8773912b31bb051be533b24317adab44aede043.jpg",
            "http://g.hiphotos.baidu.com/imgad/pic/item/c75c10385343fbf22c362d2fb77eca8065388fa0.jpg",
            "http://liaoning.sinaimg.cn/2014/1111/U10435P1195DT20141111220802.jpg",
            "http://photocdn.sohu.com/20151124/mp43786429_1448294862260_4.jpeg",
            "http://h.hiphotos.baidu.com/image/pic/item/faedab64034f78f0b00507c97e310a55b3191cf9.jpg"
    };

    private String[] defaultTitle = {
            "加载失败",
            "加载失败",
            "加载失败",
            "加载失败",
            "加载失败"
    };
    private AutoPlayingPagerAdapter adapter;

    /**
     * Display options handed to ImageLoader for every page image loaded from a URL.
     */
    DisplayImageOptions options = Options.getListOptions();
    /**
     * 标签名字
     **/
    TextView tv_titles, tv_date, tv_lanmu;
    ImageView iv_biaoqian;

    /**
     * Pager position the timer advances from. SlideShowTask writes it on the executor thread and
     * onPageSelected writes it on the main thread, so a user swipe moves the point the next
     * automatic step starts from.
     */
    private int currentItem = 0;

    /**
     * Every constructor ends here, so the dot list exists even before build runs.
     */
    public AutoPlayingViewPager2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initData();
    }

    /**
     * Receives taps on a page image. It must be set before any page is tapped, because onClick
     * calls it without a null check.
     */
    private OnPageItemClickListener2 onPageItemClickListener;

    public void setOnPageItemClickListener(OnPageItemClickListener2 onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
    }

    public AutoPlayingViewPager2(Context context) {
        this(context, null);
    }

    public AutoPlayingViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 获取默认图片地址的数据集
     */

    private List<NewsTop> getImageIdAutoPlayInfoList(int[] rcIds) {
        // Wraps each resource id in an AutoPlayInfo, one per id and in order. The adapter shows
        // these with setImageResource instead of loading a URL.
        List<NewsTop> autoPlayInfoList = new ArrayList<NewsTop>();
        for (int i = 0; i < rcIds.length; i++) {
            AutoPlayInfo autoPlayInfo = new AutoPlayInfo();
            autoPlayInfo.setImageId(rcIds[i]);
            autoPlayInfoList.add(autoPlayInfo);
        }
        return autoPlayInfoList;
    }

    /**
     * 获取默认的图片信息数据集
     */
    private List<AutoPlayInfo> getDefaultUrlAutoPlayInfoList() {
        List<AutoPlayInfo> autoPlayInfoList = new ArrayList<AutoPlayInfo>();
        for (int i = 0; i < defaultUrl.length; i++) {
            AutoPlayInfo autoPlayInfo = new AutoPlayInfo();
            autoPlayInfo.setImageUrl(defaultUrl[i]);
            autoPlayInfo.setAdLinks("http://m.baidu.com");
            autoPlayInfo.setTitle(defaultTitle[i]);
            autoPlayInfoList.add(autoPlayInfo);
        }
        return autoPlayInfoList;
    }

    /**
     * 数组定 初始化
     */
    public AutoPlayingViewPager2 initialize(int[] rcIds) {
        // A null or empty array falls back to the five placeholder ids in defaultIds. After this
        // the list always has at least one item, so IMAGE_COUNT ends up as the array length or 5.
        if (rcIds != null && rcIds.length != 0) {
            mAutoPlayInfoList = getImageIdAutoPlayInfoList(rcIds);
        } else {
            mAutoPlayInfoList = getImageIdAutoPlayInfoList(defaultIds);// 默认图片资源
        }
        if (mAutoPlayInfoList.size() > 0 && mAutoPlayInfoList != null) {
            IMAGE_COUNT = mAutoPlayInfoList.size();// 图片总张数
        } else {
            IMAGE_COUNT = 0;
        }
        return this;
    }

    public AutoPlayingViewPager2 initialize(List<NewsTop> autoPlayInfoList) {
        // A null or empty list is ignored and leaves any earlier list and IMAGE_COUNT unchanged. A
        // non-empty list is kept by reference, not copied.
        if (autoPlayInfoList != null && !autoPlayInfoList.isEmpty() && autoPlayInfoList.size() > 0) {
            mAutoPlayInfoList = autoPlayInfoList;
            IMAGE_COUNT = mAutoPlayInfoList.size();// 图片总张数
        }
        return this;
    }

    /**
     * 设置页面切换滚动时长
     */
    public AutoPlayingViewPager2 setSwapDuration(int duration) {
        // FixedSpeedScroller reads this at each scroll, so a change here also affects a pager that
        // is already built.
        swapDuration = duration;
        return this;
    }

    /**
     * startPlaying
     */
    public void startPlaying() {
        // A list with a single item gets an executor but no task, so it never advances on its own.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        if (mAutoPlayInfoList.size() > 1) {
            // The first run comes after 1 second, then one run every TIME_INTERVAL seconds,
            // measured between the starts of runs.
            scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, TIME_INTERVAL, TimeUnit.SECONDS);
        }
    }

    /**
     * stopPlaying
     */
    public void stopPlaying() {
        // shutdown stops any further runs. This also empties the ImageLoader singleton's memory
        // and disk caches, which affects every other user of that loader.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
    }

    private void initData() {
        dotViewsList = new ArrayList<View>();
    }

    public void build() {
        // With no items nothing is inflated, and mViewPager stays null.
        if (mAutoPlayInfoList == null || mAutoPlayInfoList.isEmpty()) {
            Log.d(TAG, "init image fail ");
            return;
        }
        mInflate = LayoutInflater.from(mContext);
        // attachToRoot is true, so the layout is added under this FrameLayout and the views below
        // are found through this view's findViewById.
        View view = mInflate.inflate(R.layout.view_layout_slideshow, this, true);
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        tv_titles = (TextView) findViewById(R.id.tv_titles);
        iv_biaoqian = (ImageView) findViewById(R.id.iv_biaoqian);
        tv_lanmu = (TextView) findViewById(R.id.tv_lanmu);
        tv_date = (TextView) findViewById(R.id.tv_date);
        // Dots are rebuilt from scratch, one ImageView per item in list order, so dot i matches
        // item i. They get no background until onPageSelected runs.
        dotLayout.removeAllViews();
        dotViewsList = new ArrayList<View>();
        for (int i = 0; i < mAutoPlayInfoList.size(); i++) {
            ImageView dotView = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            lp.leftMargin = 4;
            lp.rightMargin = 4;
            dotLayout.addView(dotView, lp);
            dotViewsList.add(dotView);
        }
        int newsType;
        // The header starts from the first item. Its tag icon is tujix for news type 1 and zhuanti
        // for type 3, and is left unset for other types. Its keyword is shown only when the source
        // is not blank and the keyword is not null.
        if (mAutoPlayInfoList.size() > 0) {
             mAutoPlayInfoList.get(0).getIstop();
             newsType = mAutoPlayInfoList.get(0).getNewstype();

            tv_titles.setText(mAutoPlayInfoList.get(0).getTitle());
            tv_titles.setText(mAutoPlayInfoList.get(0).getTitle());

            if (newsType == 1) {
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tujix));
            } else if (newsType == 3) {
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhuanti));
            }
            if (StringUtils.isNotBlank(mAutoPlayInfoList.get(0).getSource())) {

                String[] gssrc_zh = mAutoPlayInfoList.get(0).getSource().toString().split(",");
                String[] gssrc_ch = mAutoPlayInfoList.get(0).getSource().toString().split("，");
                int gs_zh = gssrc_zh.length;
                int gs_ch = gssrc_ch.length;
                if (mAutoPlayInfoList.get(0).getKeyword() != null) {
                    tv_lanmu.setText(mAutoPlayInfoList.get(0).getKeyword());
                }


            }
        }
        mViewPager = (ViewPager) findViewById(R.id.viewPagers);
        // This must run after mViewPager is assigned, because the scroller is built from the
        // pager's context.
        setViewPagerScrollSpeed();
        mViewPager.setFocusable(true);

        // ViewPager raises limits below 1 to its default of 1, so one page on each side is still
        // kept.
        mViewPager.setOffscreenPageLimit(0);
        AutoPlayingPagerAdapter adapter = new AutoPlayingPagerAdapter();
        mViewPager.setAdapter(adapter);
        AutoPlayingPageChangeListener autoPlayingPageChangeListener = new AutoPlayingPageChangeListener();
        // The listener is registered after setAdapter, so the header for item 0 comes from the
        // setup above until the first page change.
        mViewPager.setOnPageChangeListener(autoPlayingPageChangeListener);


    }



    /**
     * ViewPager的mScroller为private类型，这里通过反射将其替换为固定滚动时长的Scroller，
     * 以修改ViewPager的滚动速度
     */


    private void setViewPagerScrollSpeed() {
        // Any reflection failure is swallowed, which leaves the pager's own scroller and its own
        // scroll durations in place.
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    mViewPager.getContext());
            mScroller.set(mViewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Both startScroll overloads ignore any requested duration and use the outer swapDuration, so
     * swipes and timed changes animate for the same time.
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
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, swapDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, swapDuration);
        }
    }


    /**
     * Each position gets a newly inflated page, and destroyItem removes it, so no page view is
     * reused.
     */
    private class AutoPlayingPagerAdapter extends PagerAdapter {
        protected ImageLoader imageLoader = ImageLoader.getInstance();

        @Override
        public int getCount() {
            // The count is effectively endless, and positions map to items by modulo. Because the
            // pager starts at 0, it can only wrap when moving forward.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // An empty list would make the modulo below divide by zero, so a placeholder page with
            // an error title is returned instead.
            if (mAutoPlayInfoList.size() == 0) {
                View view = mInflate.inflate(R.layout.item_label_auto_play_viewpager, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.img_item_auto_play);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_item_label_title);
                ImageView tvType = (ImageView) view.findViewById(R.id.tv_item_label_type);
                tvTitle.setText("加载错误");
                container.addView(view);
                return view;
            }
            // For example, with 5 items, position 7 shows item 2.
            int newPosition = position % mAutoPlayInfoList.size();
            NewsTop info = mAutoPlayInfoList.get(newPosition);
            View view = mInflate.inflate(R.layout.item_label_auto_play_viewpager, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_item_auto_play);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_item_label_title);
            // An item made from a resource id shows that image. Otherwise only the first
            // comma-separated entry of getTitleimg is shown; an empty or missing first entry falls
            // back to the bg_lunbo placeholder.
            String titleimg = info.getTitleimg();
            String[] indexImg = titleimg == null ? new String[]{""} : titleimg.split(",");
            if (info instanceof AutoPlayInfo && ((AutoPlayInfo) info).getImageId() != 0) {
                imageView.setImageResource(((AutoPlayInfo) info).getImageId());
            } else if (!StringUtils.isNotEmpty(indexImg[0])) {
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_lunbo));
            } else {
                // A first entry that contains http and does not point at /getStreamImg.jsp is
                // loaded as given. Any other value is first combined with the fixed site prefix by
                // MyTools.getAppendString.
                if (!(indexImg[0].indexOf("http") != -1 && indexImg[0].indexOf("/getStreamImg.jsp") == -1)) {
                    String title = MyTools.getAppendString("https://www.newsportal.example", indexImg[0]);
                    imageLoader.displayImage(title, imageView, options);
                } else {
                    imageLoader.displayImage(indexImg[0], imageView, options);
                }
            }
            // Without a title, the title view also loses its background.
            if (StringUtils.isNotEmpty(info.getTitle())) {
                tvTitle.setText(info.getTitle());
            } else {
                tvTitle.setBackgroundDrawable(null);
            }
            if (info.getIsnews() != null && info.getIsnews().equals("no")) {


                if (info.getAdtype() != 1) {

                }


            } else if (info.getNewstype() != 2 && info.getNewstype() != 0 && info.getNewstype() != 1 && info.getNewstype() != 3) {

                info.getNewstype();
            }

            // position is final, so each page's listener reports its own slot, reduced by
            // IMAGE_COUNT to an item index.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onPageItemClickListener.onPageItemClick(position % IMAGE_COUNT);
                }
            });
            container.addView(view);
            SetImg.setImage(imageView);
            return view;
        }

    }

    /**
     * This runs on the executor thread, so it only raises the counter and leaves moving the pager
     * to the Handler. It locks on mViewPager, which build assigns.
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

    boolean isLR;

    private class AutoPlayingPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Keeping currentItem in step lets the timer continue from a page the user swiped to.
            // For example, after a swipe to 8, the next tick moves to 9.
            currentItem = position;
            // All header and dot updates below use the item index. For example, position 8 with 5
            // items is item 3.
            int newPosition = position % mAutoPlayInfoList.size();
            tv_titles.setText(mAutoPlayInfoList.get(newPosition).getTitle());
            mAutoPlayInfoList.get(newPosition).getIstop();
            int newsType = mAutoPlayInfoList.get(newPosition).getNewstype();
            tv_titles.setText(mAutoPlayInfoList.get(newPosition).getTitle());
            // Unlike build, any type other than 1 or 3 clears the tag icon, so the previous page's
            // icon does not stay.
            if (newsType == 1) {
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tujix));
            } else if (newsType == 3) {
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhuanti));
            } else {
                iv_biaoqian.setImageDrawable(null);
            }
            // The keyword is shown only when the source is not blank, and is cleared otherwise.
            if (StringUtils.isNotBlank(mAutoPlayInfoList.get(newPosition).getSource())) {

                String[] gssrc_zh = mAutoPlayInfoList.get(newPosition).getSource().toString().split(",");
                String[] gssrc_ch = mAutoPlayInfoList.get(newPosition).getSource().toString().split("，");
                int gs_zh = gssrc_zh.length;
                int gs_ch = gssrc_ch.length;
                tv_lanmu.setText(mAutoPlayInfoList.get(newPosition).getKeyword());

            } else {
                tv_lanmu.setText("");
            }



            // The selected dot gets point_h when MC.pfnum is 1 and point_x otherwise. Every other
            // dot gets point_n.
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (i == newPosition) {
                    if (MC.pfnum == 1) {
                        dotViewsList.get(newPosition).setBackgroundResource(R.drawable.point_h);
                    } else {
                        dotViewsList.get(newPosition).setBackgroundResource(R.drawable.point_x);
                    }
                } else {
                    dotViewsList.get(i).setBackgroundResource(R.drawable.point_n);
                }

            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * This Handler binds to the Looper of the thread that creates the view, normally the main
     * thread, so handleMessage may touch the pager. Its page change then triggers the listener's
     * header and dot updates.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Position 0 is skipped, because that is the page the pager already starts on.
            if (currentItem > 0) {
                mViewPager.setCurrentItem(currentItem);// 切换当前显示的图片
            }

        }

    };

    /**
     * Callback for taps on a page image. The position it receives is the item index in the list,
     * not the pager position.
     */
    public interface OnPageItemClickListener2 {
        void onPageItemClick(int position);

    }
}
