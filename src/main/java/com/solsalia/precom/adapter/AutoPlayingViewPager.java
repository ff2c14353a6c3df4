/*
 * A FrameLayout carousel that shows NewsTop entries in an endless ViewPager, with a dot per entry,
 * a title, a type badge and a column label. Callers first hand over data with one of the
 * initialize overloads, then call build to inflate the layout and wire the pager, then
 * startPlaying to advance it on a timer; stopPlaying shuts that timer down. A single-thread
 * scheduler increments the shared currentItem and posts to a Handler, which moves the pager on the
 * thread that built the view. onPageSelected writes the shown position back into currentItem and
 * refreshes the labels and dots, and page taps are reported as indexes into the list.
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

/**
 * 轮播图控件
 */
public class AutoPlayingViewPager extends FrameLayout {

    private static final String TAG = "AutoPlayingViewPager";

    /**
     * 自动轮播的时间间隔（秒）
     */
    private static final int TIME_INTERVAL = 30;

    /**
     * Context上下文对象
     */
    private Context mContext;

    /**
     * Display settings passed to ImageLoader for every network image a page loads.
     */
    DisplayImageOptions options = Options.getListOptions();

    /**
     * Labels outside the pager, filled by build for the first entry and by onPageSelected
     * afterwards; they stay null until build has run.
     */
    TextView tv_titles;
    ImageView iv_biaoqian;
    TextView tv_lanmu;
    TextView tv_date;
    boolean isLR = false;

    /**
     * 存储所有轮播数据的集合
     */
    private List<NewsTop> mAutoPlayInfoList;
    private AutoPlayingPagerAdapter adapter;
    private ViewPager mViewPager;
    /**
     * One dot per entry in list order, so a dot's index equals the entry index computed in
     * onPageSelected.
     */
    private List<View> dotViewsList;
    /**
     * 定义时间线程池
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * 指定轮播图的数量
     */
    private int IMAGE_COUNT;
    /**
     * 单参数的构造函数
     *
     * @param context 上下文对象
     */
    public AutoPlayingViewPager(Context context) {
        this(context, null);
    }

    /**
     * 两个参数的构造函数
     *
     * @param context 上下文对象
     * @param attrs
     */
    public AutoPlayingViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置一个监听器
     */
    private OnPageItemClickListener onPageItemClickListener;

    /**
     * 设置点击监听事件
     *
     * @param onPageItemClickListener
     */
    public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
    }

    /**
     * 调用的构造函数。
     *
     * @param context  上下文对象
     * @param attrs
     * @param defStyle
     */
    public AutoPlayingViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Kept for inflating layouts, creating dot views and reading drawables.
        mContext = context;
        // 初始化数据
        initData();
    }

    /**
     * Milliseconds each page change animates over. FixedSpeedScroller reads it on every scroll, so
     * a later setSwapDuration still takes effect after build.
     */
    private int swapDuration = 1000;
    /**
     * 本地图片
     */
    private int[] defaultIds = new int[]{
            R.drawable.bg_lunbo,
            R.drawable.bg_lunbo,
            R.drawable.bg_lunbo,
            R.drawable.bg_lunbo,
            R.drawable.bg_lunbo
    };
    private String[] defaultUrl=new String[]{
            "http://g.hiphotos.baidu.com/imgad/pic/item/a8773912b31bb051be533b24317adab44aede043.jpg",
            "http://g.hiphotos.baidu.com/imgad/pic/item/c75c10385343fbf22c362d2fb77eca8065388fa0.jpg",
            "http://liaoning.sinaimg.cn/2014/1111/U10435P1195DT20141111220802.jpg",
            "http://photocdn.sohu.com/20151124/mp43786429_1448294862260_4.jpeg",
            "http://h.hiphotos.baidu.com/image/pic/item/faedab64034f78f0b00507c97e310a55b3191cf9.jpg"
    };
    private String[] defaultTitle=new String[]{
            "加载失败","加载失败","加载失败","加载失败","加载失败"
    };

    /**
     * 主页面中的图片集
     *
     * @param imageIds ids of image
     * @return 返回图片浏览的list集合
     */
    private List<NewsTop> getImageIdAutoPlayInfoList(int[] imageIds) {
        // Each entry is an AutoPlayInfo holding only a drawable resource id, stored as a NewsTop;
        // instantiateItem shows that resource instead of loading a URL.
        List<NewsTop> aplist = new ArrayList<>();
        AutoPlayInfo info = null;

        for (int i = 0; i < imageIds.length; i++) {
            info = new AutoPlayInfo();
            info.setImageId(imageIds[i]);
            aplist.add(info);
        }
        return aplist;
    }

    private List<AutoPlayInfo> getDefaultUrlAutoPlayInfoList(){
        List<AutoPlayInfo> aplist = new ArrayList<AutoPlayInfo>();
        AutoPlayInfo info = null;
        for (int i = 0; i < defaultUrl.length; i++) {
            info = new AutoPlayInfo();
            info.setImageUrl(defaultUrl[i]);
            info.setAdLinks("http://m.baidu.com");
            info.setTitle(defaultTitle[i]);
            aplist.add(info);
        }
        return aplist;
    }

    /**
     * 为 AutoPlayingViewPager对象传递参数，完成初始化功能
     *
     * @param imageIds 图片资源id
     * @return 返回 AutoPlayingViewPager 对象，方便流式编程
     */
    public AutoPlayingViewPager initialize(int[] imageIds) {
        // 为图片赋值
        if (imageIds == null || imageIds.length == 0) {
            // With no ids given, five copies of the local slideshow background are used, so the
            // carousel still has five pages.
            mAutoPlayInfoList = getImageIdAutoPlayInfoList(defaultIds);
        } else {
            mAutoPlayInfoList = getImageIdAutoPlayInfoList(imageIds);;
        }

        // 判断图片是否已经装载，并且装载的图片数是否大于0
        if (mAutoPlayInfoList != null && mAutoPlayInfoList.size() > 0) {
            // IMAGE_COUNT is the divisor that turns a page position into the index reported on
            // tap, so it must match the list size.
            IMAGE_COUNT = mAutoPlayInfoList.size();// 设置图片的数量
        } else {
            IMAGE_COUNT = 0;
        }
        return this;
    }

    /**
     * 为 AutoPlayingViewPager对象传递参数，完成初始化功能
     *
     * @param mAutoPlayInfoList 轮播信息集合
     * @return 返回 AutoPlayingViewPager 对象，方便流式编程
     */
    public AutoPlayingViewPager initialize(List<NewsTop> mAutoPlayInfoList) {
        // 为图片赋值
        if (null != mAutoPlayInfoList && !mAutoPlayInfoList.isEmpty() && mAutoPlayInfoList.size() > 0) {
            // A null or empty list leaves the previous list and IMAGE_COUNT as they were, so
            // slides already given stay in place.
            this.mAutoPlayInfoList = mAutoPlayInfoList;
            IMAGE_COUNT = this.mAutoPlayInfoList.size();// 设置图片的数量
        }
        return this;
    }

    /**
     * 设置切换图片的过度时间
     *
     * @param duration
     */
    public AutoPlayingViewPager setSwapDuration(int duration) {
        // The value is handed to every startScroll the pager makes once build has installed
        // FixedSpeedScroller.
        this.swapDuration = duration;
        return this;
    }

    /**
     * 每隔规定时间开始切换图片
     */
    public void startPlaying() {
        // 定义线程池
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 每隔 TIME_INTERVAL 时间发送一次图片轮播
        if (mAutoPlayInfoList != null && mAutoPlayInfoList.size() > 1) {
            // First switch after 1 second, then every TIME_INTERVAL seconds; with a single entry
            // nothing is scheduled, but the executor still exists so stopPlaying can shut it down.
            // A view not yet given its list by initialize schedules nothing either.
            scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, TIME_INTERVAL,
                    TimeUnit.SECONDS);
        }
    }


    /**
     * 停止切换图片
     */
    public void stopPlaying() {
        if (scheduledExecutorService != null) {
            // After shutdown no further slide task runs; a later startPlaying creates a new
            // executor.
            scheduledExecutorService.shutdown();
            // Stopping also empties ImageLoader's memory and disk caches, so images shown
            // afterwards are loaded again.
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
    }


    /**
     * 数据初始化设置
     */
    private void initData() {
        // Gives dotViewsList an empty list from construction on, so it is not null before build
        // replaces it.
        dotViewsList = new ArrayList<>();
    }

    private LayoutInflater mInflate;

    /**
     * 执行构建控件
     */
    public void build() {

        // 如果图片域未空或者大小为0，则输出异常信息
        if (mAutoPlayInfoList == null || mAutoPlayInfoList.isEmpty()) {
            // With no entries, build returns before anything is inflated, so the pager, labels and
            // dots stay null; startPlaying then schedules nothing, because it requires more than
            // one entry.
            Log.d(TAG, "init image fail ");
            return;
        } else {

            mInflate = LayoutInflater.from(mContext);
            // attachToRoot true adds the slideshow layout as a child of this FrameLayout, so the
            // findViewById calls below search inside it.
            mInflate.inflate(R.layout.view_layout_slideshow, this, true);
            LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
            tv_titles = (TextView) findViewById(R.id.tv_titles);
            iv_biaoqian = (ImageView) findViewById(R.id.iv_biaoqian);
            tv_lanmu=(TextView) findViewById(R.id.tv_lanmu);
            tv_date =(TextView) findViewById(R.id.tv_date);
            // Empties the dot container before one dot per entry is added.
            dotLayout.removeAllViews();
            LinearLayout.LayoutParams lp;
            // 在dotLayout里新建小圆点ImageVie
            dotViewsList = new ArrayList<>();
            for (int i = 0; i < mAutoPlayInfoList.size(); i++) {
                ImageView view = new ImageView(mContext);
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins set on LayoutParams are raw pixels, not dp.
                lp.leftMargin = 4;
                lp.rightMargin =4;
                dotLayout.addView(view, lp);
                dotViewsList.add(view);
            }
            //显示第一条数据
            if (mAutoPlayInfoList.size()>0) {
                mAutoPlayInfoList.get(0).getIstop();
                int newstype =   mAutoPlayInfoList.get(0).getNewstype();
                tv_titles.setText(mAutoPlayInfoList.get(0).getTitle());
                tv_titles.setText(mAutoPlayInfoList.get(0).getTitle());
                // Badge for the first entry: type 1 and type 3 get their own drawables, and any
                // other type leaves the badge as inflated.
                if (newstype == 1) {
                    iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tujix));
                } else if (newstype == 3) {
                    iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhuanti));
                }

                // The column label is set from the keyword only when the entry's source is
                // non-blank and its keyword is non-null.
                if (StringUtils.isNotBlank(mAutoPlayInfoList.get(0).getSource())) {
                    String[] day_time = mAutoPlayInfoList.get(0).getSource().toString().split(",");
                    String[] day_time2 = mAutoPlayInfoList.get(0).getSource().toString().split("，");
                    int tnlenth = day_time.length;
                    int tnlenth2 = day_time2.length;
                    if (mAutoPlayInfoList.get(0).getKeyword() != null) {
                        tv_lanmu.setText(mAutoPlayInfoList.get(0).getKeyword());
                    }
                }
            }

            // setViewPagerScrollSpeed must follow this lookup, since it swaps the scroller inside
            // this pager instance.
            mViewPager = (ViewPager) findViewById(R.id.viewPagers);
            // 设置adapter中ViewPager 的切换速度
            setViewPagerScrollSpeed();
            // 设置控件可聚焦
            mViewPager.setFocusable(true);
            // 设置预加载的页面数量
            mViewPager.setOffscreenPageLimit(0);
            // 设置ViewPager中的适配器
            AutoPlayingPagerAdapter adapter = new AutoPlayingPagerAdapter();
            mViewPager.setAdapter(adapter);
            // 为ViewPager添加页面改变监听器
            AutoPlayingPageChangeListener listener = new AutoPlayingPageChangeListener();
            // This listener keeps the labels, the dots and currentItem in step with the page
            // shown.
            mViewPager.setOnPageChangeListener(listener);
        }
    }

    /**
     * ViewPager中的图片适配器
     */
    private class AutoPlayingPagerAdapter extends PagerAdapter {
        /** ImageLoader对象 ，用于处理网络图片的请求 */
        protected ImageLoader imageLoader = ImageLoader.getInstance();

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's root view is its own key, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A dropped page is removed from the container; instantiateItem inflates a fresh view
            // the next time that position is shown.
            container.removeView((View) object);
        }


        @Override
        public int getCount() {
            // The count is effectively endless, and positions map to entries by position modulo
            // list size, so the pager can keep advancing. For example, with 5 entries position 7
            // shows entry 2.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            //设置AutoPlayInfo的实体类对象
            if (mAutoPlayInfoList.size() == 0) {
                // With no entries, the page shows a fixed error title and hides its badge.
                View imageView = mInflate.inflate(R.layout.item_label_auto_play_viewpager, null);
                ImageView mTopNews_image = (ImageView) imageView.findViewById(R.id.img_item_auto_play);
                TextView mTopNews_title = (TextView) imageView.findViewById(R.id.tv_item_label_title);
                ImageView mTopNews_type = (ImageView) imageView.findViewById(R.id.tv_item_label_type);
                mTopNews_title.setText("加载错误");
                mTopNews_type.setVisibility(View.GONE);
                container.addView(imageView);
                return imageView;
            } else {
                // Same mapping as in onPageSelected: position 11 with 4 entries gives entry 3.
                final int pos = position % mAutoPlayInfoList.size();
                final NewsTop currentInfo = mAutoPlayInfoList.get(pos);

                //根据设定好的布局，设置好布局中每个组件中的数据
                View imageView = mInflate.inflate(R.layout.item_label_auto_play_viewpager, null);
                final ImageView mTopNews_image = (ImageView) imageView.findViewById(R.id.img_item_auto_play);
                final TextView mTopNews_title = (TextView) imageView.findViewById(R.id.tv_item_label_title);
                final ImageView mTopNews_type = (ImageView) imageView.findViewById(R.id.tv_item_label_type);

                // An entry made from a resource id shows that image. Otherwise only the first URL
                // of the comma-separated field is shown, e.g. "a.jpg,b.jpg" gives "a.jpg"; an
                // empty or missing first part falls back to the local placeholder.
                String titleimg = currentInfo.getTitleimg();
                String[] urlArray = titleimg == null ? new String[]{""} : titleimg.split(",");
                if (currentInfo instanceof AutoPlayInfo && ((AutoPlayInfo) currentInfo).getImageId() != 0) {
                    mTopNews_image.setImageResource(((AutoPlayInfo) currentInfo).getImageId());
                } else if (TextUtils.isEmpty(urlArray[0])) {
                    mTopNews_image.setImageDrawable(mContext.getResources()
                            .getDrawable(R.drawable.bg_lunbo));
                } else {
                    // A URL that contains "http" and does not point at the stream-image page is
                    // loaded as is. Anything else is treated as a relative path and appended to
                    // the site's base address.
                    if (urlArray[0].indexOf("http") != -1 && urlArray[0].indexOf("/getStreamImg.jsp") == -1) {
                        imageLoader.displayImage(urlArray[0], mTopNews_image,options);
                    } else {
                        imageLoader.displayImage(MyTools.getAppendString("https://www.newsportal.example", urlArray[0]), mTopNews_image, options);
                    }
                }

                // An empty title leaves the text unset and removes the title view's background
                // drawable.
                if (!TextUtils.isEmpty(currentInfo.getTitle())) {
                    mTopNews_title.setText(currentInfo.getTitle());
                } else {
                    mTopNews_title.setBackgroundDrawable(null);
                }

                //判定是否为广告,进行相应的处理
                if (currentInfo.getIsnews() != null && currentInfo.getIsnews().equals("no")) {
                    // In every adtype branch the badge view is set to GONE. Adtypes 1 and 12 set
                    // one drawable on it, adtypes 0, 2 and 3 another.
                    switch (currentInfo.getAdtype()) {
                        case 1:
                        case 12:
                            mTopNews_type.setVisibility(View.GONE);
                            mTopNews_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_type_z));
                            break;
                        case 2:
                        case 3:
                        case 0:
                            mTopNews_type.setVisibility(View.GONE);
                            mTopNews_type.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.iv_type_tuiguang));
                            break;
                        default:
                            mTopNews_type.setVisibility(View.GONE);
                            break;
                    }
                } else {//新闻,按新闻类型进行相应的处理
                    // Each newstype from 0 to 4 hides the badge, and 1 and 3 also set a drawable;
                    // a type outside 0 to 4 leaves the badge's visibility as inflated.
                    if (currentInfo.getNewstype() == 2)
                        mTopNews_type.setVisibility(View.GONE);
                    if (currentInfo.getNewstype() == 0)
                        mTopNews_type.setVisibility(View.GONE);
                    else if (currentInfo.getNewstype() == 1) {
                        mTopNews_type.setVisibility(View.GONE);
                        mTopNews_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_type_tuji));
                    } else if (currentInfo.getNewstype() == 3) {
                        mTopNews_type.setVisibility(View.GONE);
                        mTopNews_type.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.iv_type_zhuanti));
                    } else if (currentInfo.getNewstype() == 4) {
                        mTopNews_type.setVisibility(View.GONE);
                    }
                }


                /*
                 * 监听图片点击
                 */
                mTopNews_image.setOnClickListener(new View.OnClickListener() {
                    // Reports the entry index, e.g. position 12 with IMAGE_COUNT 5 gives 2.
                    // setOnPageItemClickListener must have been called before the first tap,
                    // because the field is used without a null check.
                    @Override
                    public void onClick(View view) {
                        // 使用接口传递数值
                        onPageItemClickListener.onPageItemClick(position % IMAGE_COUNT);
                    }
                });

                SetImg.setImage(mTopNews_image);

                // The page is added to the container before it is returned, as PagerAdapter
                // requires of instantiateItem.
                container.addView(imageView);
                return imageView;
            }

        }


    }

    /**
     * 当前轮播页位置
     */
    private int currentItem = 0;

    /**
     * 控制自动轮播的任务
     */
    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            // Runs on the scheduler thread. It only advances the counter and posts a message,
            // leaving the pager change to the handler on the view's thread.
            synchronized (mViewPager) {
                currentItem++;
                handler.obtainMessage().sendToTarget();
            }

        }
    }

    /**
     * 视图切换的改变监听类
     */
    private class AutoPlayingPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            // Writing the shown position back lets the timer continue from where a swipe left off:
            // after swiping to 8, the next tick goes to 9.
            currentItem = position;
            // Maps the endless position to an entry, e.g. 8 with 5 entries gives 3.
            int pos = position % mAutoPlayInfoList.size();

            tv_titles.setText(mAutoPlayInfoList.get(pos).getTitle());
            mAutoPlayInfoList.get(pos).getIstop();


            int newstype =  mAutoPlayInfoList.get(pos).getNewstype();
            tv_titles.setText(mAutoPlayInfoList.get(pos).getTitle());
            // Types other than 1 and 3 clear the badge.
            if (newstype == 1) {
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tujix));
            } else if (newstype == 3) {
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhuanti));
            } else {
                iv_biaoqian.setImageDrawable(null);
            }
            // A blank source clears the column label, so the previous entry's keyword does not
            // remain.
            if (StringUtils.isNotBlank(mAutoPlayInfoList.get(pos).getSource())) {
                String[] day_time = mAutoPlayInfoList.get(pos).getSource().toString().split(",");
                String[] day_time2 = mAutoPlayInfoList.get(pos).getSource().toString().split("，");
                int tnlenth = day_time.length;
                int tnlenth2 = day_time2.length;
                tv_lanmu.setText(mAutoPlayInfoList.get(pos).getKeyword());
            } else {
                tv_lanmu.setText("");
            }

            // Only the selected entry's dot is highlighted, with point_h when MC.pfnum is 1 and
            // point_x otherwise; every other dot gets point_n.
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (i == pos) {
                    if (MC.pfnum == 1) {
                        dotViewsList.get(pos).setBackgroundResource(R.drawable.point_h);
                    } else {
                        dotViewsList.get(pos).setBackgroundResource(R.drawable.point_x);
                    }
                } else {
                    dotViewsList.get(i).setBackgroundResource(R.drawable.point_n);
                }
            }
        }

    }

    /**
     * 使用线程进行执行，控制ViewPager的变化
     */
    private Handler handler = new Handler() {
        // A Handler made without a Looper uses the looper of the thread that created this view,
        // normally the main thread, where the pager may be changed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // currentItem starts at 0, so the pager moves only once the timer or a page selection
            // has set a positive index.
            if (currentItem > 0) {
                mViewPager.setCurrentItem(currentItem);
            }
        }
    };

    /**
     * 设置ViewPager的滑动动画
     */
    private void setViewPagerScrollSpeed() {
        // Replaces ViewPager's private mScroller through reflection so each page change animates
        // for swapDuration ms. If the field is missing or cannot be set, the exception is ignored
        // and the default scroller stays.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext());
            mScroller.set(mViewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * As an inner class it reads its view's swapDuration at each scroll, not once at creation.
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


        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, swapDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, swapDuration);
        }
    }

    /**
     * 获取用户点击图片的回调接口
     */
    public interface OnPageItemClickListener {
        /**
         * 图片被点击监听事件
         *
         * @param position
         */
        public void onPageItemClick(int position);
    }

}
