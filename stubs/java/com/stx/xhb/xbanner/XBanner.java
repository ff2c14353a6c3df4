/*
 * Stand-in for the outside XBanner library (com.stx.xhb.xbanner), which no registry serves: a
 * small replacement holding only what this app calls.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * An image banner: one ViewPager page per data entry, each an ImageView that the app fills
 * through its XBannerAdapter. With auto play on, it moves to the next page every 3 s (after the
 * last comes the first).
 */
public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager mPager;
    private final List<BaseBannerInfo> mData = new ArrayList<BaseBannerInfo>();
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private boolean mAutoPlayAble;

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mData.size());
            }
            scheduleAutoPlay();
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    /**
     * In this stub the attributes reach only FrameLayout: XBanner's own XML attributes, such as
     * its auto-play settings, are ignored, unlike the library, which reads them. The stub also
     * draws no page indicator, while the library shows one.
     */
    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView page = new ImageView(getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final BaseBannerInfo model = mData.get(position);
                if (mAdapter != null) {
                    mAdapter.loadBanner(XBanner.this, model, page, position);
                }
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(XBanner.this, model, page, position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    /** Sets who loads each page's image. */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Shows one page per entry, starting at the first. */
    public void setBannerData(List<? extends BaseBannerInfo> data) {
        mData.clear();
        mData.addAll(data);
        mPager.getAdapter().notifyDataSetChanged();
        mPager.setCurrentItem(0, false);
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        scheduleAutoPlay();
    }

    /** Clip-children mode: the current page is narrower and its neighbours show at the sides. */
    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        int margin = clipChildrenMode ? (int) (30 * getResources().getDisplayMetrics().density) : 0;
        LayoutParams params = (LayoutParams) mPager.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        mPager.setLayoutParams(params);
        mPager.setPageMargin(margin / 3);
        mPager.setOffscreenPageLimit(clipChildrenMode ? 2 : 1);
        setClipChildren(!clipChildrenMode);
        mPager.setClipChildren(!clipChildrenMode);
    }

    public void setPageTransformer(Transformer transformer) {
        mPager.setPageTransformer(true, transformer.create());
    }

    private void scheduleAutoPlay() {
        removeCallbacks(mAutoPlay);
        if (mAutoPlayAble) {
            postDelayed(mAutoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }
}
