/*
 * Shows a looping image carousel with one progress bar per item, built on a ViewPager inside a
 * FrameLayout. Callers pass data through one of the initialize overloads and then call build,
 * which inflates the layout, lays out the bars and attaches the adapter and page listener. Then
 * startPlaying runs a 200 ms timer on a background executor. Each tick is posted to the
 * main-looper handler1, which widens the current bar; when the bar is full, handler moves the
 * pager to the next page. The adapter reports Integer.MAX_VALUE pages and maps each position to an
 * item by modulo, and the page listener keeps currentItem, p and dqwidth in step with the shown
 * page, whether the timer or a swipe reached it.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.graphics.Color;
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
 * 提供一套自动滚动轮播组件初始化参数
 * <p>{@link AutoPlayingViewPager_shouye1.build()}</p>
 */
public class AutoPlayingViewPager_shouye1 extends FrameLayout {
    //ViewPager滚动速度值（更改这个值可以改变滚动速度）,时间单位为（毫秒）
    private int swapDuration = 1000;
    private static final String TAG = "AutoPlayingViewPager";
    //多张背景图片
    private List<NewsTop> mAutoPlayInfoList;
    private static final int TIME_INTERVAL = 15;
    /**
     * Null until the first build; build inflates the slideshow layout only while it is null, so a
     * second build reuses the views already added to this FrameLayout.
     */
    private LayoutInflater mInflate;
    /**
     * Replaced by a fresh executor on every startPlaying call; stopPlaying shuts down only the one
     * held at that moment.
     */
    private ScheduledExecutorService scheduledExecutorService;
    //点击接口
    private OnPageItemClickListener onPageItemClickListener;
    //图片圆点指示器容器对象
    private List<View> dotViewsList;
    /**
     * Per-item containers for the fill bars; onPageSelected keeps only the one at index p visible,
     * so only the current item's progress shows.
     */
    private List<RelativeLayout> dotViewsList1;
    /**
     * Per-item fill bars, 5 px high, whose width is set from dqwidth on each tick; the bar at
     * index p is the one that grows.
     */
    private List<ImageView> dotViewsList2;
    //轮播切换适配器
    private AutoPlayingPagerAdapter adapter;
    private Context mContext;
    // 轮播图片数量
    private int IMAGE_COUNT;
    /**
     * Assigned in build; SlideShowTask locks on it, so it must be set before the first tick.
     */
    private ViewPager mViewPager;

    /**
     * Used by initialize(int[]) when it gets a null or empty array, giving five items that all
     * show the same drawable.
     */
    private int[] defaultIds = new int[]{R.drawable.bg_lunbo, R.drawable.bg_lunbo, R.drawable.bg_lunbo, R.drawable.bg_lunbo, R.drawable.bg_lunbo};
    private String[] defaultUrl = new String[]{"http://g.hiphotos.baidu.com/imgad/pic/item/a8773912b31bb051be533b24317adab44aede043.jpg", "http://g.hiphotos.baidu.com/imgad/pic/item/c75c10385343fbf22c362d2fb77eca8065388fa0.jpg",
            "http://liaoning.sinaimg.cn/2014/1111/U10435P1195DT20141111220802.jpg",
    "http://photocdn.sohu.com/20151124/mp43786429_1448294862260_4.jpeg","http://h.hiphotos.baidu.com/image/pic/item/faedab64034f78f0b00507c97e310a55b3191cf9.jpg"};
    private String[] defaultTitle = new String[]{"加载失败", "加载失败", "加载失败","加载失败","加载失败"};
    /**
     * Performs the page advance that handler1 requests once a bar is full. p still holds the item
     * being left, so its fill bar is reset to zero width before setCurrentItem, which runs
     * onPageSelected and moves p to the new item. Clearing dflag lets the next full bar trigger
     * another advance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (currentItem > 0) {
                dqwidth = 0;
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) dotViewsList2
                        .get(p).getLayoutParams();
                linearParams.height = 5;
                linearParams.width = dqwidth;
                dotViewsList2.get(p).setLayoutParams(linearParams);
                mViewPager.setCurrentItem(currentItem);
                Log.e("当前" + p, "当前" + dqwidth);
                dflag = 0;
            }
        }
    };
    // 当前图片的索引号
    private int currentItem = 0;
    /**
     * Index of the shown item within mAutoPlayInfoList, that is, the pager position modulo the
     * list size; for example, position 7 with 5 items gives 2.
     */
    int p = 0;
    /**
     * Full width in px of one progress bar, computed in build; reaching it counts as a complete
     * fill.
     */
    int viewWidth;
    /**
     * Divisor for the per-tick step: a bar gains viewWidth/shuaxinnum px per tick.
     */
    int shuaxinnum = 50;
    /**
     * Current fill width in px of the bar at p; reset to 0 whenever a page is selected or
     * advanced.
     */
    int dqwidth = 0;
    /**
     * 0 while the current bar is filling, 1 after a full bar has requested an advance that handler
     * has not yet run; it keeps later ticks from raising currentItem again.
     */
    int dflag = 0;
    /**
     * Runs each timer tick on the main thread, since SlideShowTask runs on the executor thread and
     * layout params of views must be changed on the UI thread.
     */
    private Handler handler1 = new Handler(Looper.getMainLooper()) {

        int qp = 0;
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            Log.d("TAG", "handleMessage: timer");
            // Each 200 ms tick grows the bar by viewWidth/shuaxinnum, e.g. 186/50 = 3 px, so a
            // segment fills in about 62 ticks, roughly 12.4 s. The step is at least 1 px, so a
            // viewWidth under 50 still fills and the page still advances.
            dqwidth += Math.max(1, viewWidth / shuaxinnum);
            // Before build fills the bar lists there is nothing to draw, so the tick ends after
            // raising dqwidth.
            if (dotViewsList2 == null || dotViewsList2.size() == 0) return;
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) dotViewsList2
                    .get(p).getLayoutParams();
            // 进度条走满后切换到下一页
            if (dqwidth >= viewWidth) {
                // Only the first tick that reaches full width advances the page; dflag stays 1
                // until handler has switched pages.
                if (dflag == 0) {
                    currentItem++;
                    handler.obtainMessage().sendToTarget();
                }
                // Clamps the bar to its track. For example, with width 186 and step 3, the 62nd
                // tick lands exactly on 186, but with width 187 the 63rd tick would reach 189 and
                // is cut back to 187.
                dqwidth = viewWidth;
                dflag = 1;
            }
            linearParams.height = 5;
            linearParams.width = dqwidth;
            dotViewsList2.get(p).setLayoutParams(linearParams);
        }
    };

    /**
     * Must be set before any page is tapped, because the adapter's click handler calls the
     * listener without a null check.
     */
    public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
    }

    /**
     * 构造函数
     *
     * @param context 上下文对象 {@link Context}
     */
    public AutoPlayingViewPager_shouye1(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文对象 {@link Context}
     * @param attrs   属性集 {@link AttributeSet}
     */
    public AutoPlayingViewPager_shouye1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context  上下文对象 {@link Context}
     * @param attrs    属性集 {@link AttributeSet}
     * @param defStyle 样式文件 {@link int}
     */
    public AutoPlayingViewPager_shouye1(Context context, AttributeSet attrs, int defStyle) {
        // Only the empty bar lists are prepared here; views, adapter and timer wait for
        // initialize, build and startPlaying.
        super(context, attrs, defStyle);
        mContext = context;
        initData();
    }

    /**
     * 轮播图适配器，页数无限大以实现循环轮播
     */
    private class AutoPlayingPagerAdapter extends PagerAdapter {
        /**
         * Shared ImageLoader instance used for every URL image in the pages.
         */
        protected ImageLoader imageLoader = ImageLoader.getInstance();
        @Override
        public int getCount() {
            // Effectively endless, so the user and the timer can keep moving forward;
            // instantiateItem folds each position back into the list by modulo.
            return Integer.MAX_VALUE;
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by their own root view, since instantiateItem returns the view it
            // added.
            return arg0 == arg1;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page view is inflated anew in instantiateItem, so a destroyed one is simply
            // removed from the container.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The list is kept by reference, so it can be emptied after build; this placeholder
            // page keeps the modulo below from dividing by zero.
            if (mAutoPlayInfoList.size() == 0) {
                View view = mInflate.inflate(R.layout.item_label_auto_play_viewpager, null);
                ImageView iv = (ImageView) view.findViewById(R.id.img_item_auto_play);
                TextView tv_label_title = (TextView) view.findViewById(R.id.tv_item_label_title);
                ImageView tv_label_type = (ImageView) view.findViewById(R.id.tv_item_label_type);
                tv_label_title.setText("加载错误");
                tv_label_type.setVisibility(GONE);
                container.addView(view);
                return view;
            }
            // For example, with 5 items, position 12 shows item 2.
            int newsize = position % mAutoPlayInfoList.size();//使用余数进行条目选择
            //获取要显示的条目
            final NewsTop info = mAutoPlayInfoList.get(newsize);
            View view = mInflate.inflate(R.layout.item_label_auto_play_viewpager, null);
            ImageView iv = (ImageView) view.findViewById(R.id.img_item_auto_play);
            TextView tv_label_title = (TextView) view.findViewById(R.id.tv_item_label_title);
            ImageView tv_label_type = (ImageView) view.findViewById(R.id.tv_item_label_type);
            // Only the first comma-separated entry of titleimg is shown. Relative paths, and those
            // pointing at getStreamImg.jsp, get the host prefixed; other absolute URLs are loaded
            // as they are.
            // An item made from a resource id shows that image; one without a title image string
            // shows the placeholder.
            String titleimgs[]=info.getTitleimg() == null ? new String[]{""} : info.getTitleimg().split(",");
            if (info instanceof AutoPlayInfo && ((AutoPlayInfo) info).getImageId() != 0) {
                iv.setImageResource(((AutoPlayInfo) info).getImageId());
            } else if (!TextUtils.isEmpty(titleimgs[0])) {
                if (titleimgs[0].indexOf("http") == -1||titleimgs[0].indexOf("/getStreamImg.jsp") !=-1) {
                    imageLoader.displayImage(MyTools.getAppendString("https://news.example", titleimgs[0]), iv, options);
                } else {
                    imageLoader.displayImage(titleimgs[0], iv, options);
                }
            } else {
                iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_lunbo));
            }

            // An empty title leaves the text as it is and removes the title view's background.
            if (!TextUtils.isEmpty(info.getTitle())) {
                tv_label_title.setText(info.getTitle());
            } else {
                tv_label_title.setBackgroundDrawable(null);
            }
            // Every branch of this chain leaves the type tag GONE; adtype and newstype pick only
            // which drawable it holds.
            if (info.getIsnews()!=null&&info.getIsnews().equals("no")) {
                int adtype = info.getAdtype();
                if (adtype == 1||adtype==12) {
                    tv_label_type.setVisibility(GONE);
                    tv_label_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_type_z));
                } else if (adtype == 0||adtype==3||adtype==2) {
                    tv_label_type.setVisibility(GONE);
                    tv_label_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_type_tuiguang));
                } else {
                    tv_label_type.setVisibility(GONE);
                }
            } else if (info.getNewstype() == 2) {
                tv_label_type.setVisibility(GONE);
            } else if (info.getNewstype() == 0) {
                tv_label_type.setVisibility(GONE);
            } else if (info.getNewstype() == 1) {
                tv_label_type.setVisibility(GONE);
                tv_label_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_type_tuji));
            } else if (info.getNewstype() == 3) {
                tv_label_type.setVisibility(GONE);
                tv_label_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_type_zhuanti));
            } else if (info.getNewstype() == 4) {
                tv_label_type.setVisibility(GONE);
            }
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position % IMAGE_COUNT gives the item index, matching the display modulo
                    // while IMAGE_COUNT equals the list size.
                    onPageItemClickListener.onPageItemClick(position % IMAGE_COUNT);
                }
            });
            SetImg.setImage(iv);
            container.addView(view);
            return view;
        }

    }


    /**
     * 轮播切换监听器，其主要实现的是图片轮播 小圆点改变的效果
     *
     * @see ViewPager.OnPageChangeListener
     */
    private class AutoPlayingPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int arg0) {
            // Keeping currentItem in step with swipes makes the next timed advance go one past the
            // page the user chose.
            currentItem = arg0;
            int newSize = mAutoPlayInfoList.size();
            // A list emptied after build would make this modulo throw ArithmeticException.
            p = arg0 % newSize;

            tv_titles.setText(mAutoPlayInfoList.get(p).getTitle());
            mAutoPlayInfoList.get(p).getIstop();
            int newstype = mAutoPlayInfoList.get(p).getNewstype();
            tv_titles.setText(mAutoPlayInfoList.get(p).getTitle());
            // A null color keeps the previous one. A value longer than 2 chars, such as "#ff0000",
            // is parsed, and Color.parseColor throws IllegalArgumentException on a malformed one;
            // shorter values fall back to white.
            if (mAutoPlayInfoList.get(p).getColor()!=null){
                if (mAutoPlayInfoList.get(p).getColor().length()>2) {
                    tv_titles.setTextColor(Color.parseColor(mAutoPlayInfoList.get(p).getColor()));
                }else {
                    tv_titles.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            // Other newstypes clear the tag, so a tag never carries over from the previous page.
            if (newstype==1){
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tujix));
            }else if (newstype==3){
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhuanti));
            }else{
                iv_biaoqian.setImageDrawable(null);
            }

            //我的设置的是标题栏目或者来源
            if (StringUtils.isNotBlank(mAutoPlayInfoList.get(p).getSource())) {
                String[] strSplit=mAutoPlayInfoList.get(p).getSource().toString().split(",");
                String[] strSplitdouhang=mAutoPlayInfoList.get(p).getSource().toString().split("，");
                int slen=strSplit.length;
                int sdoulen=strSplitdouhang.length;
                tv_lanmu.setText(mAutoPlayInfoList.get(p).getKeyword());
            } else {
                tv_lanmu.setText("");
            }
            //更改了dqwith
            dqwidth = 0;


            //此处为pager进度指示的
            for (int i = 0; i < dotViewsList1.size(); i++) {
                if (i == p) {
                    if (MC.pfnum==1) {
                        dotViewsList1.get(p).setVisibility(View.VISIBLE);
                    }else {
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
     * Builds image-only items: each AutoPlayInfo gets just a resource id and no title, so the
     * adapter shows that drawable.
     */
    private List<NewsTop> getImageIdAutoPlayInfoList(int[] idPics) {
        List<NewsTop> list = new ArrayList<NewsTop>();
        for (int i = 0; i < idPics.length; i++) {
            AutoPlayInfo entry = new AutoPlayInfo();
            entry.setImageId(idPics[i]);
            list.add(entry);
        }
        return list;
    }
    private List<AutoPlayInfo> getDefaultUrlAutoPlayInfoList() {
        List<AutoPlayInfo> list = new ArrayList<>();
        for (int i = 0; i < defaultUrl.length; i++) {
            AutoPlayInfo entry = new AutoPlayInfo();
            entry.setImageUrl(defaultUrl[i]);
            entry.setAdLinks("http://m.baidu.com");
            entry.setTitle(defaultTitle[i]);
            list.add(entry);
        }
        return list;
    }

    /**
     * 用于初始化图片资源
     *
     * @param idPics 资源图片的地址 {@linkplain int[] 图片资源文件夹}
     * @return {@linkplain AutoPlayingViewPager_shouye1 自动轮播}
     */
    public AutoPlayingViewPager_shouye1 initialize(int[] idPics) {
        // A null or empty array falls back to defaultIds, so after this call the list has at least
        // one item.
        if(idPics==null||idPics.length==0){
            mAutoPlayInfoList = getImageIdAutoPlayInfoList(defaultIds);
        }else{
            mAutoPlayInfoList = getImageIdAutoPlayInfoList(idPics);
        }

        if (mAutoPlayInfoList.size() > 0 && mAutoPlayInfoList != null) {
            IMAGE_COUNT = mAutoPlayInfoList.size();
        } else {
            IMAGE_COUNT = 0;
        }

        return this;
    }

    /**
     * 用于初始化图片资源
     */
    public AutoPlayingViewPager_shouye1 initialize(List<NewsTop> idPics) {
        // A null or empty list is ignored and the earlier data is kept. The list is stored by
        // reference, per instance, so each view keeps its own data.
        if (idPics != null && !idPics.isEmpty() && idPics.size() > 0) {
            mAutoPlayInfoList=new ArrayList<NewsTop>();
            mAutoPlayInfoList = idPics;

            IMAGE_COUNT = idPics.size();
        }
        return this;
    }

    /**
     * 设置切换速度，时间单位为（毫秒）
     */
    public AutoPlayingViewPager_shouye1 setSwapDuration(int swapDuration) {
        // Read by FixedSpeedScroller at the start of every scroll, so a change takes effect on the
        // next page move, even after build.
        this.swapDuration = swapDuration;
        return this;
    }

    /**
     * 开始自动轮播
     */
    public void startPlaying() {
        // A new executor is made on every call, so stopPlaying must come before a restart. Before
        // initialize has set this view's list, nothing is scheduled.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        if (mAutoPlayInfoList != null && mAutoPlayInfoList.size() > 1) {
            // First tick after 10 ms, then one every 200 ms; with a single item nothing is
            // scheduled, since there is no page to advance to.
            scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 10, 200, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 停止自动轮播
     */
    public void stopPlaying() {
        // shutdown stops further runs of the periodic tick. The cache clearing acts on the shared
        // ImageLoader, dropping memory and disk images for every user of it, not just this
        // carousel.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Empty lists let handler1's size check pass harmlessly before build; build replaces them
        // with fresh ones.
        dotViewsList = new ArrayList<>();
        dotViewsList1 = new ArrayList<>();
        dotViewsList2 = new ArrayList<>();
    }
    /**
     * 设置参数构造自动轮播控件,注意调用此函数前需要初始化图片资源
     *
     *
     *一定要调用这个方法，否者没有数据显示
     */
    public void build() {
        // Nothing is built without data, so initialize must be called first.
        if (mAutoPlayInfoList == null || mAutoPlayInfoList.isEmpty()) {
            Log.d(TAG, "init image fail ");
            return;
        }
        if (mInflate == null) {
            mInflate = LayoutInflater.from(mContext);
            mInflate.inflate(R.layout.view_layout_slideshow, this, true);//只在这个地方加载了布局
        }
        RelativeLayout rl_dian = (RelativeLayout) findViewById(R.id.rl_dian);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dotLayout);
        LinearLayout linearLayoutJdt = (LinearLayout) findViewById(R.id.dotLayout1);
        tv_titles = (TextView) findViewById(R.id.tv_titles);
        iv_biaoqian = (ImageView) findViewById(R.id.iv_biaoqian);
        tv_lanmu = (TextView) findViewById(R.id.tv_lanmu);
        tv_date = (TextView) findViewById(R.id.tv_date);
        WindowManager wm1 = (WindowManager) MyApplication.context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm1.getDefaultDisplay().getWidth();
        int height=wm1.getDefaultDisplay().getHeight();
        // Old bars are removed, so calling build again with new data does not stack a second set.
        linearLayout.removeAllViews();
        linearLayoutJdt.removeAllViews();
        // For example, a 1080 px wide screen and 5 items give (1080 - 150) / 5 = 186 px per bar.
        viewWidth =(width - 150)/mAutoPlayInfoList.size();
        int dc = width / 7;
        // Fresh lists drop references to the removed views; all three stay index-aligned with
        // mAutoPlayInfoList.
        dotViewsList = new ArrayList<>();
        dotViewsList1 = new ArrayList<>();
        dotViewsList2 = new ArrayList<>();
        for (int i = 0; i < mAutoPlayInfoList.size(); i++) {
            ImageView view = new ImageView(mContext);
            RelativeLayout rllineview = new RelativeLayout(mContext);
            // The same params, viewWidth by 5 px with 4 px side margins, size both the background
            // segment and the container, so the two rows line up.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewWidth,5 );
            params.leftMargin =4;
            params.rightMargin = 4;
            view.setBackground(MyApplication.context.getResources().getDrawable(R.drawable.layoutbiankuang_tuoyuan_lunbo1));
            rllineview.setBackground(MyApplication.context.getResources().getDrawable(R.drawable.layoutbiankuang_tuoyuan_lunbo1));
            linearLayout.addView(view, params);
            linearLayoutJdt.addView(rllineview, params);
            ImageView imgjd = new ImageView(mContext);
            // Each fill bar starts at zero width; handler1 widens the one at index p.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, 5);
            if (MC.pfnum==1) {
                imgjd.setBackground(mContext.getResources().getDrawable(R.drawable.layoutbiankuang_tuoyuan_lunbo_hei));
            }else {
                imgjd.setBackground(mContext.getResources().getDrawable(R.drawable.layoutbiankuang_tuoyuan_lunbo));
            }
            // Only the first container starts visible, matching the pager's initial page 0.
            if (i==0){
                rllineview.setVisibility(View.VISIBLE);
            }else {
                rllineview.setVisibility(View.INVISIBLE);
            }
            dotViewsList.add(view);
            rllineview.addView(imgjd, params1);
            dotViewsList1.add(rllineview);
            dotViewsList2.add(imgjd);
        }
        // Fills the title row for item 0 here, because the page listener is attached only after
        // the adapter.
        if (mAutoPlayInfoList.size() > 0) {
            mAutoPlayInfoList.get(0).getIstop();
            int newstype = mAutoPlayInfoList.get(0).getNewstype();
            tv_titles.setText(mAutoPlayInfoList.get(0).getTitle());
            tv_titles.setText(mAutoPlayInfoList.get(0).getTitle());
            if (mAutoPlayInfoList.get(0).getColor()!=null){
                if (mAutoPlayInfoList.get(0).getColor().length()>2) {
                    tv_titles.setTextColor(Color.parseColor(mAutoPlayInfoList.get(0).getColor()));
                }else {
                    tv_titles.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            // Unlike onPageSelected, other types leave the tag image untouched.
            if (newstype==1){
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tujix));
            }else if (newstype==3){
                iv_biaoqian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhuanti));
            }
            if (StringUtils.isNotBlank(mAutoPlayInfoList.get(0).getSource())) {
                String[] strSplit=mAutoPlayInfoList.get(0).getSource().toString().split(",");
                String[] strSplitdouhang=mAutoPlayInfoList.get(0).getSource().toString().split("，");
                int slen=strSplit.length;
                int sdoulen=strSplitdouhang.length;
                if (mAutoPlayInfoList.get(0).getKeyword()!=null){
                    tv_lanmu.setText(mAutoPlayInfoList.get(0).getKeyword());
                }
            }
        }
        // The scroll speed is swapped in before the adapter is set.
        mViewPager = (ViewPager) findViewById(R.id.viewPagers);
        setViewPagerScrollSpeed();
        mViewPager.setFocusable(true);
        // ViewPager raises a limit below 1 to 1, so one page on each side stays instantiated.
        mViewPager.setOffscreenPageLimit(0);
        // A new adapter and listener are made on each build, after the lists above, so pages and
        // ticks see the current data.
        AutoPlayingPagerAdapter adapter = new AutoPlayingPagerAdapter();
        mViewPager.setAdapter(adapter);
        AutoPlayingPageChangeListener pageChangeListener = new AutoPlayingPageChangeListener();
        mViewPager.setOnPageChangeListener(pageChangeListener);
    }



    /**
     * Header views looked up in build and updated by onPageSelected; null until build runs.
     */
    TextView tv_titles,tv_lanmu,tv_date;
    ImageView iv_biaoqian;
    /**
     * 设置ViewPager的滚动速度
     */
    private void setViewPagerScrollSpeed() {
        // Replaces the support ViewPager's private mScroller by reflection so page moves use
        // FixedSpeedScroller. If the field is missing or not writable, the exception is swallowed
        // and the default scroll speed stays.
        try {
            Field mScroller = android.support.v4.view.ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext());
            mScroller.set(mViewPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
    }

    /**
     * 控制ViewPager切换速度的实现类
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
         * Both overloads ignore the duration ViewPager asks for and use swapDuration, 1000 ms by
         * default, so every page move takes the same time, whether the timer or a released swipe
         * starts it.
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
     * 定时刷新进度条
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            // Runs on the executor thread and only posts a message, so all view work happens in
            // handler1. Locking on mViewPager needs build to have run first; an exception here
            // would end the periodic schedule.
            synchronized (mViewPager) {
                handler1.obtainMessage().sendToTarget();
            }
        }
    }
    /**
     * Receives the tapped item's index in mAutoPlayInfoList, from 0 to IMAGE_COUNT - 1.
     */
    public interface OnPageItemClickListener {
        public void onPageItemClick(int pos);
    }
    /**
     * Display options for every URL image load in the adapter.
     */
    DisplayImageOptions options = Options.getListOptions();
    int s=1;
    boolean isLR=false;
}
