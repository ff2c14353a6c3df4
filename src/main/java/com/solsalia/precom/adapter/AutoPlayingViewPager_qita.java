/*
 * Draws an endlessly paging image carousel with one progress bar per item; a bar fills over time
 * and then advances the page. Callers run initialize (resource ids or a NewsTop list), optionally
 * setSwapDuration, then build to inflate the layout, create the bars and attach the adapter, and
 * then startPlaying; stopPlaying ends the timer. A single-thread scheduler posts a tick every 200
 * ms to handler1 on the main looper, which widens the current bar. When the bar is full, handler1
 * increments currentItem and messages handler, which scrolls the ViewPager. onPageSelected then
 * maps the page to item index p, refreshes the header texts and bars, and resets the fill, so p,
 * currentItem, dqwidth and dflag are shared by all three.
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
 * 自动播放控件。
 */
public class AutoPlayingViewPager_qita extends FrameLayout {

    private static final String TAG = "AutoPlayingViewPager";

    /**
     * Header badge for the shown item: one picture for newstype 1, another for newstype 3.
     */
    ImageView iv_biaoqian;
    /**
     * Null until build finds it; the scroll task locks on this object before posting a tick.
     */
    private ViewPager mViewPager;
    DisplayImageOptions options = Options.getListOptions();
    /**
     * Items to show, replaced by either initialize; after the list overload it is the caller's own
     * list object, so later changes the caller makes to that list are seen here.
     */
    private List<NewsTop> mAutoPlayInfoList;
    /**
     * Bar tracks, bar containers and fill bars, each indexed like mAutoPlayInfoList and recreated
     * by every build.
     */
    private List<View> dotViewsList;
    private List<RelativeLayout> dotViewsList1;
    private List<ImageView> dotViewsList2;
    private AutoPlayingPagerAdapter adapter;
    private LayoutInflater mInflate;
    /**
     * Item count used to turn an adapter position into an item index for clicks; the initialize
     * overloads that change the list also set this to its size.
     */
    private int IMAGE_COUNT = 0;
    private final static int TIME_INTERVAL = 15;
    private ScheduledExecutorService scheduledExecutorService;
    private Context mContext;
    private OnPageItemClickListener onPageItemClickListener;
    TextView tv_titles;// 文章标题
    TextView tv_lanmu;// 文章栏目名
    TextView tv_date;// 文章更新时间
    /**
     * Pixel width of each progress bar, and the fill width at which the page advances.
     */
    int viewWidth;

    public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
    }

    public AutoPlayingViewPager_qita(Context context) {
        this(context, null);
    }

    public AutoPlayingViewPager_qita(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoPlayingViewPager_qita(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initData();
    }

    /**
     * Five placeholder images used when initialize gets a null or empty id array.
     */
    private int[] defaultIds = new int[]{
            R.drawable.bg_lunbo, R.drawable.bg_lunbo, R.drawable.bg_lunbo, R.drawable.bg_lunbo, R.drawable.bg_lunbo
    };
    private String[] defaultUrl = new String[]{
            "http://g.hiphotos.baidu.com/imgad/pic/item/a8773912b31bb051be533b24317adab44aede043.jpg",
            "http://g.hiphotos.baidu.com/imgad/pic/item/c75c10385343fbf22c362d2fb77eca8065388fa0.jpg",
            "http://liaoning.sinaimg.cn/2014/1111/U10435P1195DT20141111220802.jpg",
            "http://photocdn.sohu.com/20151124/mp43786429_1448294862260_4.jpeg",
            "http://h.hiphotos.baidu.com/image/pic/item/faedab64034f78f0b00507c97e310a55b3191cf9.jpg"
    };
    private String[] defaultTitle = new String[]{
            "加载失败", "加载失败", "加载失败", "加载失败", "加载失败"
    };

    // viewpager切换动画时长
    private int swapDuration = 1000;

    // 把传过来的图片id转换成列表项
    private List<NewsTop> getImageIdAutoPlayInfoList(int[] array) {
        // Wraps each resource id in an AutoPlayInfo, which must be a NewsTop since it is stored as
        // one; the adapter later shows it with setImageResource.
        List<NewsTop> infoList = new ArrayList<NewsTop>();

        for (int i = 0; i < array.length; i++) {
            AutoPlayInfo item = new AutoPlayInfo();
            item.setImageId(array[i]);
            infoList.add(item);
        }
        return infoList;
    }

    /**
     * Pairs defaultUrl[i] with defaultTitle[i] by index, so both arrays must have the same length
     * (five each).
     */
    private List<AutoPlayInfo> getDefaultUrlAutoPlayInfoList() {
        List<AutoPlayInfo> infoList = new ArrayList<AutoPlayInfo>();
        for (int i = 0; i < defaultUrl.length; i++) {
            AutoPlayInfo item = new AutoPlayInfo();
            item.setImageUrl(defaultUrl[i]);
            item.setAdLinks("http://m.baidu.com");
            item.setTitle(defaultTitle[i]);
            infoList.add(item);
        }
        return infoList;
    }

    /**
     * 用图片id初始化自动滚动播放的图片，为空时使用默认图片
     *
     * @param array
     */
    public AutoPlayingViewPager_qita initialize(int[] array) {
        // With no ids the five default images are used, so the list is never empty after this
        // branch.
        if (array == null || array.length == 0) {
            mAutoPlayInfoList = getImageIdAutoPlayInfoList(defaultIds);
        } else {
            mAutoPlayInfoList = getImageIdAutoPlayInfoList(array);
        }
        // The list was just assigned and has at least one entry, so IMAGE_COUNT becomes the array
        // length, or 5 for the defaults.
        if (mAutoPlayInfoList.size() > 0 && mAutoPlayInfoList != null) {
            IMAGE_COUNT = mAutoPlayInfoList.size();

        } else {
            IMAGE_COUNT = 0;
        }
        return this;
    }
    /**
     * 设置自动滚动播放的图片 和文字
     *
     * @param array
     */
    public AutoPlayingViewPager_qita initialize(List<NewsTop> array) {
        // A null or empty list changes nothing: the previous items and IMAGE_COUNT stay in place.
        if (array != null && !array.isEmpty() && array.size() > 0) {
            mAutoPlayInfoList = new ArrayList<NewsTop>();
            mAutoPlayInfoList = array;
            IMAGE_COUNT = array.size();
        }
        return this;
    }



    /**
     * 设置viewPager切换动画的时长
     *
     * @param millionSeconds
     */
    public AutoPlayingViewPager_qita setSwapDuration(int millionSeconds) {
        // Milliseconds; FixedSpeedScroller reads this field at each scroll start, so a change also
        // applies after build.
        swapDuration = millionSeconds;
        return this;
    }

    public void startPlaying() {

        // Each call makes a new executor and keeps only the latest one in the field, which is the
        // one stopPlaying shuts down.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        if (mAutoPlayInfoList != null && mAutoPlayInfoList.size() > 1) {
            // First tick after 10 ms, then one every 200 ms; with zero or one item nothing is
            // scheduled, so the bars stay still.
            scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 10,
                    200, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlaying() {
        if (scheduledExecutorService != null) {
            // Stops further ticks, then empties the shared ImageLoader memory and disk caches,
            // which affects every user of that singleton.
            scheduledExecutorService.shutdown();
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }

    }

    private void initData() {
        // Empty lists before build, so handler1's size check skips its work until bars exist.
        dotViewsList = new ArrayList<View>();
        dotViewsList1 = new ArrayList<RelativeLayout>();
        dotViewsList2 = new ArrayList<ImageView>();

    }

    public void build() {
        // Without items no layout is inflated and no adapter is set.
        if (mAutoPlayInfoList == null || mAutoPlayInfoList.isEmpty()) {
            Log.d(TAG, "init image fail ");
            return;
        }

        // The slideshow layout is inflated into this view only once; a second build reuses it and
        // just refreshes the views below.
        if (mInflate == null) {
            mInflate = LayoutInflater.from(mContext);
            mInflate.inflate(R.layout.view_layout_slideshow, this, true);
        }
        RelativeLayout rl_dian = (RelativeLayout) findViewById(R.id.rl_dian);
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        LinearLayout dotLayout1 = (LinearLayout) findViewById(R.id.dotLayout1);
        tv_titles = (TextView) findViewById(R.id.tv_titles);
        iv_biaoqian = (ImageView) findViewById(R.id.iv_biaoqian);
        tv_lanmu = (TextView) findViewById(R.id.tv_lanmu);
        tv_date = (TextView) findViewById(R.id.tv_date);
        // Bar widths come from the full display width, not from this view's own width.
        WindowManager wm = (WindowManager) MyApplication.context
                .getSystemService(Context.WINDOW_SERVICE);
        // 屏幕宽度
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // Removes the bars of an earlier build so that repeated calls don't stack them.
        dotLayout.removeAllViews();
        dotLayout1.removeAllViews();

        // Example: a 1080 px display with 5 items gives (1080 - 150) / 5 = 186 px per bar.
        viewWidth = (width - 150) / mAutoPlayInfoList.size();
        int nwidth = width / 7;
        dotViewsList = new ArrayList<View>();
        dotViewsList1 = new ArrayList<RelativeLayout>();
        dotViewsList2 = new ArrayList<ImageView>();
        //根据获取到的轮播图数量，动态的添加底部的小圆点,一个设置了背景，一个没有,然后放在一个布局里面去，背景一个设置为进度条的透明色，一个为上面的背景色，再来使用定时器添加动画
        for (int i = 0; i < mAutoPlayInfoList.size(); i++) {
            ImageView dotView = new ImageView(mContext);
            RelativeLayout dotView1 = new RelativeLayout(mContext);
            // One params object, 5 px tall with 4 px side margins, sizes both the track and its
            // container.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewWidth,// 宽度
                    5);// 高度
            params.leftMargin = 4;// 左边距
            params.rightMargin = 4;// 右边距
            dotView.setBackground(MyApplication.context.getResources().getDrawable(R.drawable.layoutbiankuang_tuoyuan_lunbo1));
            dotView1.setBackground(MyApplication.context.getResources().getDrawable(R.drawable.layoutbiankuang_tuoyuan_lunbo1));

            dotLayout.addView(dotView, params);
            dotLayout1.addView(dotView1, params);

            ImageView dotView2 = new ImageView(mContext);
            // Fill bars start 0 px wide; RelativeLayout converts these LinearLayout params to its
            // own type when adding, which is why handler1 can cast them to
            // RelativeLayout.LayoutParams.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, 5);// 高度
            // MC.pfnum equal to 1 picks the alternate fill drawable.
            if (MC.pfnum == 1) {
                dotView2.setBackground(mContext.getResources().getDrawable(R.drawable.layoutbiankuang_tuoyuan_lunbo_hei));
            } else {
                dotView2.setBackground(mContext.getResources().getDrawable(R.drawable.layoutbiankuang_tuoyuan_lunbo));
            }
            // Only the first item's bar container is visible at first; onPageSelected and handler1
            // show the others later.
            if (i == 0) {
                dotView1.setVisibility(View.VISIBLE);
            } else {
                dotView1.setVisibility(View.INVISIBLE);
            }
            dotViewsList.add(dotView);
            dotView1.addView(dotView2, params1);
            dotViewsList1.add(dotView1);
            dotViewsList2.add(dotView2);
        }
        // Fills the header from item 0; unlike onPageSelected, no badge is cleared here for other
        // newstype values.
        if (mAutoPlayInfoList.size() > 0) {
            mAutoPlayInfoList.get(0).getIstop();
            int newstype = mAutoPlayInfoList.get(0).getNewstype();
            tv_titles.setText(mAutoPlayInfoList.get(0).getTitle());
            tv_titles.setText(mAutoPlayInfoList.get(0).getTitle());
            if (newstype == 1) {
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tujix));
            } else if (newstype == 3) {
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhuanti));
            }
            // The column text is set only when the source is not blank and a keyword exists;
            // otherwise the text already in the layout stays.
            if (StringUtils.isNotBlank(mAutoPlayInfoList.get(0).getSource())) {
                String[] split = mAutoPlayInfoList.get(0).getSource().toString().split(",");
                String[] split1 = mAutoPlayInfoList.get(0).getSource().toString().split("，");
                int length = split.length;
                int length1 = split1.length;
                if (mAutoPlayInfoList.get(0).getKeyword() != null) {
                    tv_lanmu.setText(mAutoPlayInfoList.get(0).getKeyword());

                }
            }
        }


        mViewPager = (ViewPager) findViewById(R.id.viewPagers);
        // Must follow the findViewById above, because it replaces the scroller of mViewPager.
        setViewPagerScrollSpeed();
        mViewPager.setFocusable(true);
        // ViewPager treats a limit below 1 as 1, so neighbouring pages are still kept.
        mViewPager.setOffscreenPageLimit(0);

        adapter = new AutoPlayingPagerAdapter();
        // The adapter inflates pages with mInflate, which is set earlier in build.
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new AutoPlayingPageChangeListener());

    }

    private void setViewPagerScrollSpeed() {

        try {
            Field mScroller;
            // Swaps ViewPager's private scroller by reflection; if the field can't be found or
            // set, the exception is swallowed and the default scroll speed stays.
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
     * 自定义速度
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

        /**
         * The requested duration is ignored, so every page scroll, swipe or timer driven, lasts
         * swapDuration.
         */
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
     * 轮播图片的监听器
     */
    private class AutoPlayingPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        @Override
        public void onPageSelected(int pos) {
            currentItem = pos;
            int size = mAutoPlayInfoList.size();

            // Page positions run past the item count; for example, position 7 with 5 items gives
            // item 2.
            p = pos % mAutoPlayInfoList.size();
            tv_titles.setText(mAutoPlayInfoList.get(p).getTitle());
            mAutoPlayInfoList.get(p).getIstop();
            int newstype = mAutoPlayInfoList.get(p).getNewstype();
            tv_titles.setText(mAutoPlayInfoList.get(p).getTitle());
            if (newstype == 1) {
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tujix));
            } else if (newstype == 3) {
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhuanti));
            } else {
                // Types other than 1 and 3 clear the badge left by an earlier item.
                iv_biaoqian.setImageDrawable(null);
            }
            // With a blank source the column text is emptied; otherwise it shows the keyword.
            if (StringUtils.isNotBlank(mAutoPlayInfoList.get(p).getSource())) {
                String[] split = mAutoPlayInfoList.get(p).getSource().toString().split(",");
                String[] split1 = mAutoPlayInfoList.get(p).getSource().toString().split("，");
                int length = split.length;
                int length1 = split1.length;
                tv_lanmu.setText(mAutoPlayInfoList.get(p).getKeyword());

            } else {
                tv_lanmu.setText("");
            }
            // Restarts the fill for the new item, even if the old bar was only partly filled.
            dqwidth = 0;
            // Shows only the current item's container and paints every other track with the jdt2
            // color.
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
     * 图片滚动任务
     */
    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            // Runs on the executor thread and only posts an empty message, so all view changes
            // happen on the main looper in handler1.
            synchronized (mViewPager) {
                handler1.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * Absolute ViewPager position; handler1 increments it and onPageSelected overwrites it.
     */
    private int currentItem = 0; // 当前图片的索引号

    // 更换当前ViewPager的图片
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Moves to the position handler1 has just incremented, then clears dflag so the next
            // full bar can advance again.
            if (currentItem > 0) {
                dqwidth = 0;
                mViewPager.setCurrentItem(currentItem);
                Log.e("当前" + p, "当前" + dqwidth);
                dflag = 0;
            }

        }
    };
    /**
     * Item index of the shown page, that is, the current page position modulo the item count.
     */
    int p = 0;
    /**
     * Rough number of ticks to fill one bar.
     */
    int shuaxinnum = 50;
    /**
     * Current fill width of the active bar in pixels.
     */
    int dqwidth = 0;
    /**
     * Set to 1 after an advance is requested and cleared by handler; while it is 1, full-bar ticks
     * don't request another advance.
     */
    int dflag = 0;
    /**
     * Bound to the main looper, so the executor's ticks can change views.
     */
    private Handler handler1 = new Handler(Looper.getMainLooper()) {

        int qp = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("TAG", "handleMessage: timer");
            // Example: viewWidth 186 adds 186 / 50 = 3 px per tick, so the bar fills after 62
            // ticks, about 12.4 s; the minimum of 1 keeps bars narrower than 50 px moving.
            dqwidth = dqwidth + Math.max(1, viewWidth / shuaxinnum);
            // Skips ticks before build has created the bars or when p is outside the bar list.
            if (dotViewsList2 != null && dotViewsList2.size() != 0 && p < dotViewsList2.size()) {
                dotViewsList1.get(p).setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) dotViewsList2.get(p).getLayoutParams();//取进度条当前的布局参数
                // On a full bar one advance is requested and the fill restarts at 0;
                // onPageSelected later moves p to the next bar.
                if (dqwidth >= viewWidth) {
                    if (dflag == 0) {
                        currentItem++;
                        dqwidth = 0;
                        handler.obtainMessage().sendToTarget();
                    }
                    dqwidth = 0;
                    dflag = 1;
                    linearParams.height = 5;
                    linearParams.width = 0;
                    dotViewsList2.get(p).setLayoutParams(linearParams);//使设置好的布局参数应用到控件
                }
                //每次向右递增，直至结束
                linearParams.height = 5;
                // After a reset dqwidth is 0 here, so the bar is drawn empty; otherwise it grows
                // by one step.
                linearParams.width = dqwidth;
                dotViewsList2.get(p).setLayoutParams(linearParams);//使设置好的布局参数应用到控件
            }
        }
    };

    boolean isLR = false;
    int s = 1;

    /**
     * 填充ViewPager的页面适配器
     *
     */
    private class AutoPlayingPagerAdapter extends PagerAdapter {
        protected ImageLoader imageLoader = ImageLoader.getInstance();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // An effectively endless page count lets paging continue forward; each position is
            // mapped back to an item with the modulo below.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by their own root view, which instantiateItem returns.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            //轮播图
            if (mAutoPlayInfoList.size() != 0) {
                // Example: position 13 with 5 items shows item 3.
                final int i = position % mAutoPlayInfoList.size();
                final NewsTop autoPlayInfo = mAutoPlayInfoList.get(i);
                View view = mInflate.inflate(R.layout.item_label_auto_play_viewpager, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.img_item_auto_play);
                TextView tv_item_label_title = (TextView) view
                        .findViewById(R.id.tv_item_label_title);
                final ImageView tv_item_label_type = (ImageView) view.findViewById(R.id.tv_item_label_type);
               // Only the first comma-separated entry of the title image string is shown.
               // An item made from a resource id shows that image; one without a title image string
               // shows the placeholder.
               String[] imgurl = autoPlayInfo.getTitleimg() == null ? new String[]{""} : autoPlayInfo.getTitleimg().split(",");
                if (autoPlayInfo instanceof AutoPlayInfo && ((AutoPlayInfo) autoPlayInfo).getImageId() != 0) {
                    imageView.setImageResource(((AutoPlayInfo) autoPlayInfo).getImageId());
                } else if (!TextUtils.isEmpty(imgurl[0])) {
                    // A string holding "http" but not "/getStreamImg.jsp" is loaded as it is; any
                    // other string is joined to the site prefix first.
                    if (imgurl[0].indexOf("http") != -1 && imgurl[0].indexOf("/getStreamImg.jsp") == -1) {
                        // 已是完整地址，直接加载
                        imageLoader.displayImage(imgurl[0], imageView,
                                options);
                    } else {
                        // 补上站点前缀再加载
                        imageLoader.displayImage(
                                MyTools.getAppendString("https://www.news-portal.example",
                                        imgurl[0]), imageView, options);

                    }
                }else{
                    imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_lunbo));
                }

                // A page without a title keeps an empty title view with its background removed.
                if (!TextUtils.isEmpty(autoPlayInfo.getTitle())) {
                    tv_item_label_title.setText(autoPlayInfo.getTitle());
                } else {
                    tv_item_label_title.setBackgroundDrawable(null);
                }
                // Each branch below leaves the type label GONE; some branches also set a drawable
                // on that hidden view.
                if (autoPlayInfo.getIsnews() != null && autoPlayInfo.getIsnews().equals("no")) {
                    int adtype = autoPlayInfo.getAdtype();
                    switch (adtype) {
                        case 1:
                        case 12:
                            tv_item_label_type.setVisibility(View.GONE);
                            tv_item_label_type.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.iv_type_z));

                            break;
                        case 0:
                        case 3:
                        case 2:
                            tv_item_label_type.setVisibility(View.GONE);
                            tv_item_label_type.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.iv_type_tuiguang));
                            break;
                        default:
                            tv_item_label_type.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    if (autoPlayInfo.getNewstype() == 2) {
                        tv_item_label_type.setVisibility(View.GONE);
                    } else if (autoPlayInfo.getNewstype() == 0) {
                        tv_item_label_type.setVisibility(View.GONE);
                    } else if (autoPlayInfo.getNewstype() == 1) {
                        tv_item_label_type.setVisibility(View.GONE);
                        tv_item_label_type.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.iv_type_tuji));
                    } else if (autoPlayInfo.getNewstype() == 3) {
                        tv_item_label_type.setVisibility(View.GONE);
                        tv_item_label_type.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.iv_type_zhuanti));
                    } else if (autoPlayInfo.getNewstype() == 4) {
                        tv_item_label_type.setVisibility(View.GONE);
                    }

                }

                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reports the item index, not the page position; for example, position 12
                        // with 5 items reports 2.
                        onPageItemClickListener.onPageItemClick(position %
                                IMAGE_COUNT);
                    }
                });
                SetImg.setImage(imageView);
                // The inflated root is both added to the container and returned as the page key,
                // matching isViewFromObject and destroyItem.
                container.addView(view);
                return view;
            } else {
                // Shown when the item list has become empty, for example after the caller empties
                // the list it passed in.
                View view = mInflate.inflate(R.layout.item_label_auto_play_viewpager, null);
                final ImageView imageView = (ImageView) view.findViewById(R.id.img_item_auto_play);
                TextView tv_item_label_title = (TextView) view
                        .findViewById(R.id.tv_item_label_title);
                final ImageView tv_item_label_type = (ImageView) view.findViewById(R.id.tv_item_label_type);
                tv_item_label_title.setText("加载错误");
                tv_item_label_type.setVisibility(View.GONE);
                container.addView(view);
                return view;
            }
        }
    }

    /**
     * Gets the item index of a tapped image, in the range 0 to IMAGE_COUNT - 1.
     */
    public interface OnPageItemClickListener {
        public void onPageItemClick(int position);
    }
}
