/*
 * Shows a paging banner of news items inside a FrameLayout and advances it on a timer. Each page
 * shows an image, a title and a type badge. A caller passes items to one of the initialize
 * overloads. It then calls build, which inflates the layout, fills the header text views and
 * attaches the pager adapter, and then startPlaying to schedule page advances. The scheduled task
 * runs on a background executor and only posts a message; the handler moves the ViewPager forward
 * one page. The page-change listener maps the ever-growing page index back to a list index and
 * refreshes the header views.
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
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.entity.AutoPlayInfo;
import com.solsalia.precom.entity.NewsTop;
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
 * 自动轮播View
 */
public class AutoPlayingViewPager_3251 extends FrameLayout {

    private static final String TAG = "AutoPlayingViewPager";

    private static final int TIME_INTERVAL=15;

    private LayoutInflater mInflate;

    private ViewPager mViewPager;

    private AutoPlayingPagerAdapter adapter;

    /**
     * Display options passed to ImageLoader for every cover image loaded by the adapter.
     */
    DisplayImageOptions options = Options.getListOptionsBig();

    private OnPageItemClickListener onPageItemClickListener;

    private List<NewsTop> mAutoPlayInfoList;
    private Context mContext;

    /**
     * Read by FixedSpeedScroller on each scroll, so a change through setSwapDuration applies to
     * the next slide even after build.
     */
    private int swapDuration = 1000;      //滑动动画时长(毫秒)

    /**
     * Fallback local images that initialize(int[]) uses when given a null or empty array, giving
     * five pages.
     */
    private int[] defaultIds={R.drawable.bg_lunbo,R.drawable.bg_lunbo,R.drawable.bg_lunbo,R.drawable.bg_lunbo,R.drawable.bg_lunbo};
    private String[] defaultUrl={"http://g.hiphotos.baidu.com/imgad/pic/item/a8773912b31bb051be533b24317adab44aede043.jpg",
            "http://g.hiphotos.baidu.com/imgad/pic/item/c75c10385343fbf22c362d2fb77eca8065388fa0.jpg",
            "http://liaoning.sinaimg.cn/2014/1111/U10435P1195DT20141111220802.jpg",
            "http://photocdn.sohu.com/20151124/mp43786429_1448294862260_4.jpeg",
            "http://h.hiphotos.baidu.com/image/pic/item/faedab64034f78f0b00507c97e310a55b3191cf9.jpg"};
    /**
     * Titles paired by index with defaultUrl, so this array must be at least as long as
     * defaultUrl.
     */
    private String[] defaultTitle={"加载失败","加载失败","加载失败","加载失败","加载失败"};

    /**
     * Replaced on every startPlaying call; stopPlaying shuts down only the executor held here.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * The one- and two-argument constructors both chain to this one with null attributes and a
     * zero default style.
     */
    public AutoPlayingViewPager_3251(Context context, AttributeSet attributeSet, int defStyle){
        super(context, attributeSet, defStyle);
        mContext = context;
        initData();
    }

    /**
     * 动态设置class=AutoPlayingViewPager_3251item的点击事件监听器
     * @param listener
     */
    public void setOnPageItemClickListener(OnPageItemClickListener listener){
        // Must be set before the user taps a page image, because the adapter's click handler calls
        // this listener directly.
        this.onPageItemClickListener = listener;
    }

    public AutoPlayingViewPager_3251(Context context){
        this(context, null);
    }

    public AutoPlayingViewPager_3251(Context context, AttributeSet attributeSet){
        this(context, attributeSet, 0);
    }

    /**
     * item布局可点击的item的接口
     */
    public interface OnPageItemClickListener{
        public void onPageItemClick(int position);
    }

    /**
     * 参数为本地资源文件数组
     * @param idArray
     * @return
     */
    private List<NewsTop> getImageIdAutoPlayInfoList(int[] idArray){
        // Each entry carries only a local drawable id. The adapter shows that id when the entry's
        // first title-image entry is empty.
        List<NewsTop> list = new ArrayList<NewsTop>();
        for(int i=0; i<idArray.length; i++){
            AutoPlayInfo autoPlayInfo = new AutoPlayInfo();
            autoPlayInfo.setImageId(idArray[i]);
            // 只是使用本地图片，填写图片url地址置空
            list.add(autoPlayInfo);
        }
        return list;
    }
    private List<AutoPlayInfo> getDefaultUrlAutoPlayInfoList(){
        // Builds one entry per defaultUrl element, each with a remote image URL, a fixed link and
        // the title at the same index.
        List<AutoPlayInfo> list = new ArrayList<AutoPlayInfo>();
        for(int i=0; i<defaultUrl.length; i++){
            AutoPlayInfo autoPlayInfo = new AutoPlayInfo();
            autoPlayInfo.setImageUrl(defaultUrl[i]);
            autoPlayInfo.setAdLinks("http://m.baidu.com");
            autoPlayInfo.setTitle(defaultTitle[i]);
            list.add(autoPlayInfo);
        }
        return list;
    }

    /**
     * 初始化ViewPager 图片ID传入
     * @return
     */
    public AutoPlayingViewPager_3251 initialize(int[] imagesIds){
        // A null or zero-length array falls back to defaultIds, so this overload always leaves a
        // non-empty list.
        if (imagesIds == null ||imagesIds.length==0){
            //如果数组为空或者没传，则使用默认数据
            mAutoPlayInfoList = getImageIdAutoPlayInfoList(defaultIds);
        }else{
            mAutoPlayInfoList = getImageIdAutoPlayInfoList(imagesIds);
        }
        if(mAutoPlayInfoList.size() > 0 && mAutoPlayInfoList != null){
            // IMAGE_COUNT mirrors the list size and is the modulus used when reporting clicked
            // positions.
            IMAGE_COUNT = mAutoPlayInfoList.size();
            return this;
        }else{
            IMAGE_COUNT = 0;
            return this;
        }

    }

    /**
     * 初始化ViewPager 图片AutoPlayInfo传入
     * @return
     */
    public AutoPlayingViewPager_3251 initialize(List<NewsTop> list){
        // A null or empty list keeps the current items and IMAGE_COUNT, so calling this with
        // nothing leaves earlier data showing.
        if (list==null || list.isEmpty() || list.size()<=0){
            //列表为空时保留原有数据
        }else{
            mAutoPlayInfoList = new ArrayList<>();
            // The caller's list is stored directly, replacing the new ArrayList from the line
            // above. The list is held per instance, so each view keeps its own data.
            mAutoPlayInfoList = list;
            IMAGE_COUNT = list.size();
        }
        return this;
    }

    /**
     * 设置滑动一次的时间
     * @param duration
     * @return
     */
    public AutoPlayingViewPager_3251 setSwapDuration(int duration){
        this.swapDuration = duration;
        return this;
    }

    /**
     * 开始自动轮播
     */
    public void startPlaying(){
        // A new single-thread scheduler is made on every call, even when too few items exist for
        // anything to be scheduled.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        if (mAutoPlayInfoList != null && mAutoPlayInfoList.size()>1){
            // A single item never auto-scrolls. With more items the first advance comes 10 seconds
            // after start and then every 10 seconds. Before initialize has set this view's list,
            // nothing is scheduled.
            scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 10, 10, TimeUnit.SECONDS);
        }

    }



    /**
     * 结束自动轮播
     */
    public void stopPlaying(){
        if (scheduledExecutorService!=null){
            // Shutdown stops further ticks. The ImageLoader memory and disk caches are cleared
            // with it, so later images are fetched again.
            scheduledExecutorService.shutdown();
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
    }

    /**
     * 建立viewPager
     */
    public void build(){

        // Needs a prior initialize call; with no items nothing is inflated and the pager stays
        // without an adapter.
        if (mAutoPlayInfoList == null || mAutoPlayInfoList.isEmpty()){
            Log.d(TAG,"init image fail ");
            return;
        }
        // The inflater is created only once, which also keeps the layout from being inflated into
        // this view a second time when build is repeated.
        if (mInflate == null){
            mInflate = LayoutInflater.from(mContext);
            mInflate.inflate(R.layout.view_layout_slideshow3251,this,true);
        }
        tv_titles=(TextView) findViewById(R.id.tv_titles);
        iv_biaoqian=(ImageView) findViewById(R.id.iv_biaoqian);
        tv_lanmu=(TextView) findViewById(R.id.tv_lanmu);
        tv_date=(TextView) findViewById(R.id.tv_date);
        tv_dpage=(TextView) findViewById(R.id.tv_dpage);
        tv_zpage=(TextView) findViewById(R.id.tv_zpage);
        WindowManager wm = (WindowManager)MyApplication.context.getSystemService(Context.WINDOW_SERVICE);

        int width  = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();


        // Splits the screen width less 150 pixels evenly per item; for example a 1080-pixel
        // display with 5 items gives 186.
        viewWidth=(width-150)/mAutoPlayInfoList.size();
        int dwidth=width/7;
        SetImg.setTextColor(getContext(), tv_dpage);

        for(int i=0;i<mAutoPlayInfoList.size();i++){
        }
        // The total-page counter shows the list size, while tv_dpage below starts at "1" for the
        // first item.
        tv_zpage.setText(mAutoPlayInfoList.size()+"");
        if(mAutoPlayInfoList.size()>0){
            mAutoPlayInfoList.get(0).getIstop();
            int flag=mAutoPlayInfoList.get(0).getNewstype();
            tv_titles.setText(mAutoPlayInfoList.get(0).getTitle());
            tv_dpage.setText("1");
            tv_titles.setText(mAutoPlayInfoList.get(0).getTitle());

            // Badge drawables exist only for newstype 1 and 3; any other value leaves the badge as
            // the layout defines it here, unlike onPageSelected, which clears it.
            if (flag == 1) {
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tujix));
            } else if (flag == 3) {
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhuanti));
            }
            if(StringUtils.isNotBlank(mAutoPlayInfoList.get(0).getSource())){
                String [] arrayended=mAutoPlayInfoList.get(0).getSource().toString().split(",");
                String [] arrayended2=mAutoPlayInfoList.get(0).getSource().toString().split("，");
                int b=arrayended.length;
                int b2=arrayended2.length;
                // The keyword fills the column label only when the source text is non-blank and
                // the keyword is non-null.
                if(mAutoPlayInfoList.get(0).getKeyword()!=null){
                    tv_lanmu.setText(mAutoPlayInfoList.get(0).getKeyword());
                }
            }
        }

        mViewPager = (ViewPager) findViewById(R.id.viewPagers);
        // Must run after mViewPager is found and before paging starts, so every later slide uses
        // the fixed-duration scroller.
        setViewPagerScrollSpeed();
        mViewPager.setFocusable(true);
        // ViewPager treats limits below 1 as 1, so one page on each side is still kept alive.
        mViewPager.setOffscreenPageLimit(0);
        AutoPlayingPagerAdapter adapter = new AutoPlayingPagerAdapter();
        mViewPager.setAdapter(adapter);
        AutoPlayingPageChangeListener listener = new AutoPlayingPageChangeListener();
        // Attaching the listener after the adapter means the header text for page 0 comes from the
        // code above, not from onPageSelected.
        mViewPager.setOnPageChangeListener(listener);

    }

    /**
     * 设置viewPager滑动时间
     */
    private void setViewPagerScrollSpeed() {
        try {
            Field mScroller = null;
            // Replaces ViewPager's private scroller field with FixedSpeedScroller. If the field is
            // missing or not writable, the exception is swallowed and the default scroll speed
            // stays.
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
     * Page index the auto-advance moves from. onPageSelected overwrites it, so a manual swipe is
     * continued from, not undone.
     */
    private int currentItem = 0;
    /**
     * Created without a Looper argument, so messages run on the thread that built this view, and
     * the ViewPager is changed there rather than on the executor thread.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick moves one page forward. Because the adapter reports Integer.MAX_VALUE
            // pages, the index keeps growing instead of wrapping back to 0.
            currentItem ++;
            if(currentItem>0){
                mViewPager.setCurrentItem(currentItem);
            }
        }

    };

    /**
     * Last selected list index, that is the page position modulo the item count.
     */
    int p = 0;
    int dqwidth = 0;
    int dflag = 0;

    /**
     * 要播放的图片张数
     */
    private  int IMAGE_COUNT;

    /**
     * 初始化
     */
    private void initData() {
    }

    private class SlideShowTask implements Runnable{

        @Override
        public void run() {
            // Only posts an empty message; mViewPager must already exist, so build has to run
            // before the first tick fires 10 seconds after startPlaying.
            synchronized (mViewPager) {
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    private class AutoPlayingPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state){}

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            currentItem = position;
            int count = mAutoPlayInfoList.size();
            // Maps the unbounded page position to a list index; with 5 items, position 7 gives
            // index 2 and the counter shows "3".
            p = position % count;
            tv_titles.setText(mAutoPlayInfoList.get(p).getTitle());
            mAutoPlayInfoList.get(p).getIstop();
            int flag=mAutoPlayInfoList.get(p).getNewstype();
            tv_titles.setText(mAutoPlayInfoList.get(p).getTitle());
            tv_dpage.setText((p + 1)+"");
            // Unlike build, a newstype other than 1 or 3 clears the badge, so a badge from the
            // previous page never lingers.
            if (flag == 1) {
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tujix));
            } else if (flag == 3) {
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhuanti));
            } else {
                iv_biaoqian.setImageDrawable(null);
            }
            // The column label shows the keyword only when the source is non-blank, and is emptied
            // otherwise.
            if(StringUtils.isNotBlank(mAutoPlayInfoList.get(p).getSource())){

                String [] arrayended=mAutoPlayInfoList.get(p).getSource().toString().split(",");
                String [] arrayended2=mAutoPlayInfoList.get(p).getSource().toString().split("，");
                int b=arrayended.length;
                int b2=arrayended2.length;

                tv_lanmu.setText(mAutoPlayInfoList.get(p).getKeyword());
            } else {
                tv_lanmu.setText("");
            }
        }
    }

    private class AutoPlayingPagerAdapter extends PagerAdapter{

        protected ImageLoader imageLoader = ImageLoader.getInstance();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            if(mAutoPlayInfoList.size()!=0){
                // Same modulo mapping as onPageSelected, so the page at position 12 of a 5-item
                // list shows item 2.
                final int index = position%mAutoPlayInfoList.size();
                final NewsTop autoPlayInfo = mAutoPlayInfoList.get(index);
                // Uses the inflater created in build, so the adapter only works after build has
                // run.
                View mView = mInflate.inflate(R.layout.item_label_auto_play_viewpager3251, null);
                ImageView imgItem = (ImageView) mView.findViewById(R.id.img_item_auto_play);
                TextView tvTitle = (TextView) mView.findViewById(R.id.tv_item_label_title);
                ImageView tvType = (ImageView) mView.findViewById(R.id.tv_item_label_type);

                // Only the first comma-separated entry of getTitleimg is used as the cover image.
                // A missing or empty first entry shows the entry's local image id, else the bundled
                // bg_lunbo drawable.
                String titleimg = autoPlayInfo.getTitleimg();
                String arrayoftitle[] = titleimg == null ? new String[]{""} : titleimg.split(",");

                if(!TextUtils.isEmpty(arrayoftitle[0])){
                    // A value containing "http" and not "/getStreamImg.jsp" is loaded as is.
                    // Anything else, including stream-image paths, is resolved on the server with
                    // getRequestURL first.
                    if(arrayoftitle[0].indexOf("http")!=-1&&arrayoftitle[0].indexOf("/getStreamImg.jsp")==-1){
                        imageLoader.displayImage(arrayoftitle[0], imgItem, options);
                    }else{
                        imageLoader.displayImage(MyTools.getRequestURL(arrayoftitle[0]), imgItem, options);
                    }
                }else if(autoPlayInfo instanceof AutoPlayInfo && ((AutoPlayInfo) autoPlayInfo).getImageId() != 0){
                    imgItem.setImageResource(((AutoPlayInfo) autoPlayInfo).getImageId());
                }else{
                    imgItem.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_lunbo));
                }
                // An empty title leaves the text unset and removes the title background instead.
                if(!TextUtils.isEmpty(autoPlayInfo.getTitle())){
                    tvTitle.setText(autoPlayInfo.getTitle());
                }else{
                    tvTitle.setBackgroundDrawable(null);
                }

                // Entries whose isnews is "no" are badged by ad type, the rest by newstype. Each
                // matching branch ends with the badge GONE, while a newstype outside 0 to 4 keeps
                // the layout's visibility.
                if (autoPlayInfo.getIsnews() != null && autoPlayInfo.getIsnews().equals("no")) {
                    int adflag = autoPlayInfo.getAdtype();
                    if (adflag == 1 || adflag == 12) {
                        tvType.setVisibility(View.GONE);
                        tvType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_type_z));
                    } else if (adflag == 2 || adflag == 0 || adflag==3) {//都是推广
                        tvType.setVisibility(View.GONE);
                        tvType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_type_tuiguang));
                    } else {
                        tvType.setVisibility(View.GONE);
                    }
                } else if (autoPlayInfo.getNewstype() == 2) {
                    tvType.setVisibility(View.GONE);
                } else if (autoPlayInfo.getNewstype() == 0) {
                    tvType.setVisibility(View.GONE);
                } else if (autoPlayInfo.getNewstype() == 1) {
                    tvType.setVisibility(View.GONE);
                    tvType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_type_tuji));
                } else if (autoPlayInfo.getNewstype() == 3) {
                    tvType.setVisibility(View.GONE);
                    tvType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_type_zhuanti));
                } else if (autoPlayInfo.getNewstype() == 4) {
                    tvType.setVisibility(View.GONE);
                }

                //设置每项的点击效果
                imgItem.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //把当前的点击的position返回给方法，外部调用的时候处理
                        onPageItemClickListener.onPageItemClick(position%IMAGE_COUNT);
                    }
                });
                SetImg.setImage(imgItem);
                container.addView(mView);
                return mView;
            }else{
                // With an empty list, a placeholder page titled with the load-error text is shown,
                // with no image set and no badge.
                View mView = mInflate.inflate(R.layout.item_label_auto_play_viewpager3251, null);
                ImageView imgItem = (ImageView) mView.findViewById(R.id.img_item_auto_play);
                TextView tvTitle = (TextView) mView.findViewById(R.id.tv_item_label_title);
                ImageView tvType = (ImageView) mView.findViewById(R.id.tv_item_label_type);
                tvTitle.setText("加载错误");
                tvType.setVisibility(View.GONE);
                container.addView(mView);
                return mView;
            }
        }

        @Override
        public int getCount() {
            // A near-endless page count lets the banner scroll forward indefinitely; the item
            // shown is always the position modulo the list size.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough, and destroyItem removes that same view.
            return arg0 == arg1;
        }
    }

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
            // Ignores the duration ViewPager asks for and always slides for swapDuration
            // milliseconds, 1000 by default.
            super.startScroll(startX, startY, dx, dy, swapDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // ViewPager may call either overload, so both are routed to the fixed duration.
            super.startScroll(startX, startY, dx, dy, swapDuration);
        }
    }
    /**
     * Shows the current page number, 1-based, updated in build and onPageSelected.
     */
    private TextView tv_dpage;
    /**
     * Shows the total number of items.
     */
    private TextView tv_zpage;
    TextView tv_titles ;
    ImageView iv_biaoqian;
    TextView tv_lanmu ;
    TextView tv_date;
    /**
     * Per-item width computed in build from the display width.
     */
    int viewWidth;
}
