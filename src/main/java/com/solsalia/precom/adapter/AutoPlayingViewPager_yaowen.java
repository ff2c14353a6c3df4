/*
 * Shows a banner of news items in a ViewPager that advances on its own, with one progress bar per
 * item filling up beneath it. Callers pass a list to initialize, then call build to inflate the
 * layout, create the bar views and attach the adapter, then call startPlaying. A background
 * executor ticks every 200 ms and posts to handler1 on the main thread, which widens the current
 * bar; when the bar is full, handler resets it and moves the pager one page on. onPageSelected
 * keeps the shared fields currentItem, p and dqwidth in step with the page shown, whether it moved
 * by timer or by swipe.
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

/***
 * 自动轮播的ViewPager
 */
public class AutoPlayingViewPager_yaowen extends FrameLayout {

    private static final String TAG = "AutoPlayingViewPager";
    private static final int TIME_INTERVAL = 15;
    private ViewPager mViewPager;

    private Context mContext;
    private AutoPlayingPagerAdapter adapter;
    /**
     * Created anew by each startPlaying call; stopPlaying shuts down whichever executor this field
     * holds last.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * tv_titles, iv_biaoqian and tv_lanmu are looked up in build and rewritten from
     * onPageSelected, so they are null until build has run.
     */
    TextView tv_titles;
    ImageView iv_biaoqian;
    TextView tv_lanmu;
    TextView tv_date;
    /**
     * The items shown by this instance of the view.
     */
    private List<NewsTop> mAutoPlayInfoList;
    /**
     * Set by initialize to the list size and used as the divisor for the position reported to the
     * click listener; it stays 0 until initialize stores a non-empty list.
     */
    private int IMAGE_COUNT;
    /**
     * Null until the first build; build uses it as a flag so the slideshow layout is inflated into
     * this view only once.
     */
    private LayoutInflater mInflate;
    private OnPageItemClickListener onPageItemClickListener;

    /**
     * The three dot lists run in parallel, one entry per item at the same index: dotViewsList
     * holds the track views, dotViewsList1 the containers of which only the current one is
     * visible, and dotViewsList2 the fill bar inside each container whose width grows with the
     * timer.
     */
    private List<View> dotViewsList;

    private List<RelativeLayout> dotViewsList1;
    private List<ImageView> dotViewsList2;

    // 两次轮播切换时间（毫秒）
    private int swapDuration = 1000;

    /**
     * Placeholder images used by initialize(int[]) when it gets a null or empty array; the five
     * identical ids give five identical pages.
     */
    private int[] defaultIds = {R.drawable.bg_lunbo, R.drawable.bg_lunbo, R.drawable.bg_lunbo
            , R.drawable.bg_lunbo, R.drawable.bg_lunbo};

    /**
     * Paired by index with defaultTitle in getDefaultUrlAutoPlayInfoList, so defaultTitle needs at
     * least as many entries as this array.
     */
    private String[] defaultUrl = {
            "http://g.hiphotos.baidu.com/imgad/pic/item/a8773912b31bb051be533b24317adab44aede043.jpg",
            "http://g.hiphotos.baidu.com/imgad/pic/item/c75c10385343fbf22c362d2fb77eca8065388fa0.jpg",
            "http://liaoning.sinaimg.cn/2014/1111/U10435P1195DT20141111220802.jpg",
            "http://photocdn.sohu.com/20151124/mp43786429_1448294862260_4.jpeg",
            "http://h.hiphotos.baidu.com/image/pic/item/faedab64034f78f0b00507c97e310a55b3191cf9.jpg",};
    private String[] defaultTitle = {"加载失败", "加载失败", "加载失败", "加载失败", "加载失败",};
    /**
     * Shared display options for every image the adapter loads through ImageLoader.
     */
    DisplayImageOptions options = Options.getListOptions();


    /**
     * 图片轮播条目点击监听
     */
    public interface OnPageItemClickListener {
        void onPageItemClick(int position);
    }

    /**
     * The adapter calls this listener directly on each image tap, so it has to be set before the
     * first tap; the position passed is the list index of the tapped item.
     */
    public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
    }


    public AutoPlayingViewPager_yaowen(Context context) {
        this(context, null);
    }

    public AutoPlayingViewPager_yaowen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the empty dot lists are created here; no child views exist until build() is called.
     */
    public AutoPlayingViewPager_yaowen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
    }

    private void initData() {
        dotViewsList = new ArrayList<View>();
        dotViewsList1 = new ArrayList<RelativeLayout>();
        dotViewsList2 = new ArrayList<ImageView>();
    }

    /**
     * Adapter position, not list index: the timer only adds to it, and onPageSelected sets it to
     * the page actually selected; p holds the matching list index.
     */
    private int currentItem = 0; //当前图片的索引号
    //切换当前显示的图片
    private Handler handler = new Handler() {
        // Runs each time handler1 finds the current bar full. It resets that bar to zero width
        // while p still names the old item, then moves the pager; the move fires onPageSelected,
        // which changes p, so the reset has to come first. Clearing dflag lets handler1 request
        // the next advance. handler1 increments currentItem just before sending, so starting from
        // 0 the guard passes.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (currentItem > 0) {
                RelativeLayout.LayoutParams params1;
                dqwidth = 0;
                params1 = (RelativeLayout.LayoutParams) dotViewsList2.get(p).getLayoutParams();
                params1.height = 5;
                params1.width = dqwidth;
                dotViewsList2.get(p).setLayoutParams(params1);
                mViewPager.setCurrentItem(currentItem);
                Log.e("当前" + p, "当前" + dqwidth);
                dflag = 0;
            }
        };
    };

    /**
     * p is the list index of the page shown and picks which fill bar handler1 grows; shuaxinnum is
     * the number of steps a bar takes to fill; dqwidth is the current bar width in pixels; dflag
     * is 1 once the bar is full and the advance has been requested, so one fill causes one page
     * change.
     */
    int p = 0;
    int shuaxinnum = 50;
    int dqwidth = 0;
    int dflag = 0;
    //执行轮播图切换任务
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            // Runs on the executor thread, so it touches no views and only posts a message for
            // handler1 to handle on the main looper.
            synchronized (mViewPager) {
                handler1.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * Pixel width of one indicator segment, computed in build from the screen width and the item
     * count; a bar counts as full when its width reaches this value.
     */
    int viewWidth;
    /**
     * Handles each 200 ms tick on the main thread. Each tick adds viewWidth / shuaxinnum pixels,
     * at least 1, to dqwidth and applies it to bar p at a height of 5. Example: a 1080 px screen
     * and 5 items give viewWidth (1080 - 150) / 5 = 186 and a step of 3, so the bar is full on
     * tick 62, about 12.4 s. The width is then clamped to viewWidth and later ticks keep it there
     * until handler clears dflag.
     */
    private Handler handler1 = new Handler(Looper.getMainLooper()) {
        int qp = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("TAG", "handleMessage: timer");
            dqwidth = dqwidth + Math.max(1, viewWidth / shuaxinnum);
            // Until build has created the bars this list is empty and the tick draws nothing.
            if (dotViewsList2 == null || dotViewsList2.size() == 0) {
                return;
            }
            // The cast works because RelativeLayout converts the LinearLayout params given in
            // build into its own params type when the bar is added to the container.
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) dotViewsList2.get(p).getLayoutParams();
            if (dqwidth >= viewWidth) {
                if (dflag == 0) {
                    currentItem = currentItem + 1;
                    handler.obtainMessage().sendToTarget();
                }
                dqwidth = viewWidth;
                dflag = 1;
            }
            params1.height = 5;
            params1.width = dqwidth;
            dotViewsList2.get(p).setLayoutParams(params1);
        }
    };


    boolean isLR = false;
    int s = 1;
    /**
     * Swaps the ViewPager's private mScroller field for a FixedSpeedScroller through reflection so
     * page changes take swapDuration. If the field cannot be found or set, the exception is
     * swallowed and the pager keeps its own scroller. mViewPager must already be assigned.
     */
    private void setViewPagerScrollSpeed() {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(mViewPager.getContext());
            mField.set(mViewPager, mScroller);
        } catch (NoSuchFieldException | IllegalArgumentException
                | IllegalAccessException e) {
        }
    }

    /**
     * 自定义Scroller调整ViewPager切换速度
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
         * Both overloads drop the requested duration and use swapDuration, read at the start of
         * each scroll, so setSwapDuration takes effect even after build.
         */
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
     * 适配ViewPager，无限轮播
     */

    private class AutoPlayingPagerAdapter extends PagerAdapter {

        protected ImageLoader imageLoader = ImageLoader.getInstance();

        public AutoPlayingPagerAdapter() {

        }


        @Override
        public int getCount() {
            // The count is effectively endless; instantiateItem maps each position onto the list
            // with a modulo, so moving forward loops through the items.
            return Integer.MAX_VALUE;

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the inflated page view itself as the key, so identity is the
            // test.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // The key is that same view, so removing it undoes the addView done in
            // instantiateItem.
            view.removeView((View) object);
        }


        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Non-empty list: a page position maps onto list index position % size, e.g. position
            // 7 with 5 items shows item 2.
            if (mAutoPlayInfoList.size() != 0){
            int newIndexof = position% mAutoPlayInfoList.size();
            NewsTop newsTop= mAutoPlayInfoList.get(newIndexof);
            View layout = mInflate.inflate(
                    R.layout.item_label_auto_play_viewpager, null);

            ImageView imageView = (ImageView) layout
                    .findViewById(R.id.img_item_auto_play);
            TextView textView = (TextView) layout
                    .findViewById(R.id.tv_item_label_title);
            ImageView typeView = (ImageView) layout
                    .findViewById(R.id.tv_item_label_type);

                // Only the first comma-separated entry of titleimg is used.
                // An item made from a resource id shows that image; one without a title image string
                // shows the placeholder.
                String[] split = newsTop.getTitleimg() == null ? new String[]{""} : newsTop.getTitleimg().split(",");
                if (newsTop instanceof AutoPlayInfo && ((AutoPlayInfo) newsTop).getImageId() != 0) {
                    imageView.setImageResource(((AutoPlayInfo) newsTop).getImageId());
                } else if (!TextUtils.isEmpty(split[0])) {
                    // Entries without "http", or ones naming /getStreamImg.jsp, are joined to a
                    // fixed base address through MyTools.getAppendString; other entries are loaded
                    // as full URLs.
                    if (split[0].indexOf("http") == -1 || split[0].indexOf("/getStreamImg.jsp") != -1) {
                        imageLoader.displayImage(MyTools.getAppendString("https://www.newsapp.example", split[0]), imageView, options);
                    } else {
                        imageLoader.displayImage(split[0], imageView, options);
                    }
                } else {
                    imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_lunbo));
                }
            if (!TextUtils.isEmpty(newsTop.getTitle())) {
                textView.setText(newsTop.getTitle());
            } else {
                textView.setBackgroundDrawable(null);
            }

            // Every branch in this block hides the type badge, so the drawables set in some
            // branches are not shown while it stays GONE; for items that are not ads, a newstype
            // outside 0 to 4 leaves the badge as the layout inflated it.
            if (newsTop.getIsnews() != null && newsTop.getIsnews().equals("no")) {
                int adtype = newsTop.getAdtype();
                switch (adtype) {
                    case 0:
                    case 3:
                    case 2:
                        typeView.setVisibility(View.GONE);
                        typeView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_type_tuiguang));
                        break;
                    case 1:
                    case 12:
                        typeView.setVisibility(View.GONE);
                        typeView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_type_z));
                        break;
                    default:
                        typeView.setVisibility(View.GONE);
                        break;

                }
            } else {
                if (newsTop.getNewstype() == 2) {
                    typeView.setVisibility(View.GONE);
                } else if (newsTop.getNewstype() == 0) {
                    typeView.setVisibility(View.GONE);
                } else if (newsTop.getNewstype() == 1) {
                    typeView.setVisibility(View.GONE);
                    typeView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_type_tuji));
                }else if (newsTop.getNewstype() == 3) {
                    typeView.setVisibility(View.GONE);
                    typeView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_type_zhuanti));
                }else if (newsTop.getNewstype() == 4) {
                    typeView.setVisibility(View.GONE);
                }
            }

            // The reported position is position % IMAGE_COUNT, which equals newIndexof while
            // IMAGE_COUNT matches the list size.
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    onPageItemClickListener.onPageItemClick(position %
                            IMAGE_COUNT);
                }

            });
            SetImg.setImage(imageView);
            // The page is added to the container here and returned as its key.
            view.addView(layout);

            return layout;
        }else {

                // Empty list: a page with a fixed error title and a hidden badge is shown instead.
                // build refuses an empty list, so this runs only if the list passed to initialize
                // is emptied afterwards, since the adapter reads that same list object.
                View layout = mInflate.inflate(
                        R.layout.item_label_auto_play_viewpager, null);

                ImageView imageView = (ImageView) layout
                        .findViewById(R.id.img_item_auto_play);
                TextView textView = (TextView) layout
                        .findViewById(R.id.tv_item_label_title);
                ImageView typeView = (ImageView) layout
                        .findViewById(R.id.tv_item_label_type);
                textView.setText("加载错误");
                         typeView.setVisibility(View.GONE);
                view.addView(layout);

                return layout;


        }

        }
    }


    /**
     * 左右轮播图片的选中第一个图片点样式的变化
     */
    private class AutoPlayingPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Syncing currentItem here means that after a manual swipe the timer's next target is
            // the page after the one now shown.
            currentItem = arg0;

            int ImageSize = mAutoPlayInfoList.size();
            // p becomes the list index for this page, so the header and the fill bar follow it; a
            // 5-item list at position 12 gives p = 2. The list must not be empty here.
            p = arg0 % ImageSize;
            tv_titles.setText(mAutoPlayInfoList.get(p).getTitle());
            mAutoPlayInfoList.get(p).getIstop();
            int newstype = mAutoPlayInfoList.get(p).getNewstype();
            tv_titles.setText(mAutoPlayInfoList.get(p).getTitle());
                // Only newstype 1 and 3 get a label image; any other type clears it so a previous
                // page's label does not stay.
                if (newstype == 1) { //标配图集
                    iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tujix));
                } else if (newstype == 3) { //新闻专题
                    iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhuanti));
                } else {
                    iv_biaoqian.setImageDrawable(null);
                }

            // The keyword is shown only when the source is not blank; otherwise the column text is
            // cleared.
            if (StringUtils.isNotBlank(mAutoPlayInfoList.get(p).getSource())){
                String[] splits = mAutoPlayInfoList.get(p).getSource().toString().split(",");
                String[] splits1 = mAutoPlayInfoList.get(p).getSource().toString().split("，");
                int length = splits.length;
                int length1 = splits1.length;
                tv_lanmu.setText(mAutoPlayInfoList.get(p).getKeyword());
            } else {
                tv_lanmu.setText("");
            }
            // Restarts the fill for the newly shown page; this also covers swipes, where handler
            // did not reset anything.
            dqwidth = 0;
            // Only the container at p stays visible; every other one is hidden and its track
            // recolored.
            for (int i = 0; i < dotViewsList1.size(); i++) {
                if (i == p) {
                    if (MC.pfnum == 1){
                        dotViewsList1.get(p).setVisibility(View.VISIBLE);
                    }else{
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
     * Wraps each resource id in an AutoPlayInfo with no title or URL; instantiateItem shows these
     * through its image-id branch.
     */
    private List<NewsTop> getImageIdAutoPlayInfoList(int[] ids) {
        List<NewsTop> infolist = new ArrayList<NewsTop>();
        for (int i = 0; i < ids.length; i++) {
            AutoPlayInfo autoPlayInfo = new AutoPlayInfo();
            autoPlayInfo.setImageId(ids[i]);
            infolist.add(autoPlayInfo);
        }
        return infolist;
    }

    /**
     * Builds one item per defaultUrl entry with the title at the same index and a fixed link.
     */
    private List<AutoPlayInfo> getDefaultUrlAutoPlayInfoList() {
        List<AutoPlayInfo> infolist = new ArrayList<AutoPlayInfo>();
        for (int i = 0; i < defaultUrl.length; i++) {
            AutoPlayInfo autoPlayInfo = new AutoPlayInfo();
            autoPlayInfo.setImageUrl(defaultUrl[i]);
            autoPlayInfo.setAdLinks("http://m.baidu.com");
            autoPlayInfo.setTitle(defaultTitle[i]);

            infolist.add(autoPlayInfo);
        }
        return infolist;
    }

    /***
     * 通过图片资源id初始化数据
     */
    public AutoPlayingViewPager_yaowen initialize(int[] ids) {
        // Null or empty input falls back to the five defaultIds placeholders, so after this call
        // the list always has at least one item.
        if (ids != null && ids.length != 0) {
            mAutoPlayInfoList = getImageIdAutoPlayInfoList(ids);
        } else {
            mAutoPlayInfoList = getImageIdAutoPlayInfoList(defaultIds);
        }
        if (mAutoPlayInfoList.size() > 0 && mAutoPlayInfoList != null) {
            IMAGE_COUNT = mAutoPlayInfoList.size();
        } else {
            IMAGE_COUNT = 0;
        }
        return this;
    }

    /***
     * 初始化数据
     *
     * @param list 外部传进来的数据
     */
    public AutoPlayingViewPager_yaowen initialize(List<NewsTop> list) {
        // A null or empty list leaves the previous list and IMAGE_COUNT unchanged. A valid list is
        // stored by reference, not copied, so later changes by the caller show up in the pager.
        if (list != null && !list.isEmpty() && list.size() > 0) {
            mAutoPlayInfoList = new ArrayList<NewsTop>();
            mAutoPlayInfoList = list;
            IMAGE_COUNT = mAutoPlayInfoList.size();

        }
        return this;
    }

    /**
     * 设置切换时间
     */
    public AutoPlayingViewPager_yaowen setSwapDuration(int duration) {
        // Read by FixedSpeedScroller at each scroll start, so it can be changed before or after
        // build.
        this.swapDuration = duration;
        return this;
    }


    /**
     * Before initialize() has set this view's list, or with a single item, the timer is not
     * started, so nothing rotates. Each call creates a new executor, so call
     * stopPlaying() before calling this again.
     */
    public void startPlaying() {
        scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();
        if (mAutoPlayInfoList != null && mAutoPlayInfoList.size() > 1) {
            // Starts after 10 ms and then ticks every 200 ms; each tick becomes one handler1 step,
            // so how long a page stays depends on shuaxinnum and viewWidth.
            scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(),
                    10, 200, TimeUnit.MILLISECONDS);

        }
    }

    public void stopPlaying() {
        if (scheduledExecutorService != null) {
            // Shutting down stops further ticks; a tick already queued for handler1 may still run.
            // Both caches cleared belong to the ImageLoader singleton, so every view using it
            // loses its cached images too.
            scheduledExecutorService.shutdown();
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
    }




    public void build() {
        // Without items there is nothing to size the bars by, and viewWidth below divides by the
        // item count.
        if (mAutoPlayInfoList == null || mAutoPlayInfoList.isEmpty()) {
            Log.d(TAG, "init image fail ");
            return;
        }

        // Inflating into this view only on the first build keeps repeat calls from stacking
        // layouts; the removeAllViews calls below likewise stop bars from piling up.
        if (mInflate == null) {
            mInflate = LayoutInflater.from(mContext);
            mInflate.inflate(R.layout.view_layout_slideshow, this, true);
        }
        RelativeLayout layout_dian = (RelativeLayout) findViewById(R.id.rl_dian);
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        LinearLayout dotLayout1 = (LinearLayout) findViewById(R.id.dotLayout1);
        tv_titles = (TextView) findViewById(R.id.tv_titles);
        iv_biaoqian = (ImageView) findViewById(R.id.iv_biaoqian);
        tv_lanmu = (TextView) findViewById(R.id.tv_lanmu);
        tv_date = (TextView) findViewById(R.id.tv_date);
        WindowManager windowManager = (WindowManager) MyApplication.context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        dotLayout.removeAllViews();
        dotLayout1.removeAllViews();
            // Each bar segment gets an equal share of the screen width minus 150 px; 1080 px and 4
            // items give 232 px.
            viewWidth = (screenWidth-150) / mAutoPlayInfoList.size();
            int layout_dianwidth = screenWidth / 7;

            dotViewsList = new ArrayList<View>();
            dotViewsList1 = new ArrayList<RelativeLayout>();
            dotViewsList2 = new ArrayList<ImageView>();

            // For each item: a track view in dotLayout and a container in dotLayout1, both
            // viewWidth by 5 px with 4 px side margins, and inside the container a fill bar that
            // starts at width 0. The fill style depends on MC.pfnum.
            for (int i = 0; i < mAutoPlayInfoList.size(); i++) {
                ImageView view = new ImageView(mContext);
                RelativeLayout view1 = new RelativeLayout(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewWidth, 5);
                layoutParams.leftMargin = 4;
                layoutParams.rightMargin = 4;
                view.setBackground(MyApplication.context.getResources().getDrawable(R.drawable.layoutbiankuang_tuoyuan_lunbo1));
              view1.setBackground(MyApplication.context.getResources().getDrawable(R.drawable.layoutbiankuang_tuoyuan_lunbo1));

                dotLayout.addView(view, layoutParams);

                dotLayout1.addView(view1, layoutParams);

                ImageView view2 = new ImageView(mContext);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, 5);
                if (MC.pfnum == 1){
                    view2.setBackground(mContext.getResources().getDrawable(R.drawable.layoutbiankuang_tuoyuan_lunbo_hei));
                }else {
                    view2.setBackground(mContext.getResources().getDrawable(R.drawable.layoutbiankuang_tuoyuan_lunbo));
                }


                // Only the first item's container starts visible, matching page 0.
                if (i == 0) {
                    view1.setVisibility(View.VISIBLE);
                } else {
                    view1.setVisibility(View.INVISIBLE);
                }
                dotViewsList.add(view);
                view1.addView(view2, layoutParams1);

                dotViewsList1.add(view1);

                dotViewsList2.add(view2);
            }

            // onPageSelected is not called for the first page, so the header is filled here for
            // item 0. Unlike onPageSelected, the label is left alone for other types and the
            // keyword is written only when it is not null.
            if (mAutoPlayInfoList.size() > 0) {
                mAutoPlayInfoList.get(0).getIstop();
                int newstype = mAutoPlayInfoList.get(0).getNewstype();
                tv_titles.setText(mAutoPlayInfoList.get(0).getTitle());
                tv_titles.setText(mAutoPlayInfoList.get(0).getTitle());

              if (newstype == 1) { //标配图集
                    iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tujix));
                } else if (newstype == 3) { //新闻专题
                    iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhuanti));
                }
                if (StringUtils.isNotBlank(mAutoPlayInfoList.get(0).getSource())){
                    String[] splits = mAutoPlayInfoList.get(0).getSource().toString().split(",");
                    String[] splits1 = mAutoPlayInfoList.get(0).getSource().toString().split("，");
                    int length = splits.length;
                    int length1 = splits1.length;
                    if (mAutoPlayInfoList.get(0).getKeyword() != null){
                        tv_lanmu.setText(mAutoPlayInfoList.get(0).getKeyword() );
                    }

                }

            }


        mViewPager = (ViewPager) findViewById(R.id.viewPagers);
        // Must follow the findViewById above, since it reads mViewPager.
        setViewPagerScrollSpeed();
        mViewPager.setFocusable(true);
        // ViewPager treats limits below 1 as 1, so one page on each side is still kept.
        mViewPager.setOffscreenPageLimit(0);
        adapter = new AutoPlayingPagerAdapter();
        mViewPager.setAdapter(adapter);
        // Set after the adapter, so it reports every later page change, whether driven by the
        // timer or by a swipe.
        mViewPager.setOnPageChangeListener(new AutoPlayingPageChangeListener());
    }


}
