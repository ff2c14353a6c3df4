/*
 * Keeps a row of TextView tabs inside a horizontal scroller in step with a ViewPager. setViewPager
 * moves the one page-change listener from any previous pager to the new one and rebuilds the tabs
 * from its adapter. While the user swipes, onPageScrolled stores the left page and the swipe
 * fraction, scrolls the strip, and triggers onDraw, which slides the indicator from the current
 * tab toward the next by that fraction. onPageSelected and the colour setters recolour the tabs
 * through updateTabStyles. Tabs are built only in setViewPager or setShouldExpand, so the pager's
 * adapter must be set before setViewPager.
 */
package com.solsalia.precom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 频道标签条: one tab per page of a ViewPager (titles from getPageTitle), scrolling sideways,
 * with a coloured indicator under the current tab that follows the pager while it is swiped.
 * A tap selects that page and is reported to the Onclickl listener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Told the position of a tapped tab. */
    public interface Onclickl {
        void onclicktabl(int position);
    }

    /**
     * Sole child of the scroller; the tab at child index i stands for pager page i.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private Onclickl onclickl;

    /**
     * Left page of the current swipe and how far, from 0 to 1, the swipe has moved toward the next
     * page; both are read by onDraw.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Page whose tab gets selectedTextColor; it changes only on onPageSelected or a rebuild, not
     * while a swipe is still moving.
     */
    private int selectedPosition;

    /**
     * ARGB colours: grey for unselected tabs, black for the selected one.
     */
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF000000;
    private int indicatorHeight;
    private int tabPadding;
    /**
     * When true, tabs get width 0 with weight 1, so they split the strip's width evenly.
     */
    private boolean shouldExpand;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Adds the same fraction of the current tab's width to the scroll, so the strip
                // moves smoothly during a swipe instead of jumping per page.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // fillViewport stretches the container to at least the scroller's width, which lets
        // weighted tabs fill the strip.
        setFillViewport(true);
        // Makes sure onDraw runs, since the indicator is painted there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // 2 dp and 12 dp in pixels; at density 3.0 these are 6 px and 36 px.
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        indicatorPaint.setColor(0xFFFF0000);
    }

    /** Builds the tabs from the pager's adapter (set the adapter first) and follows the pager. */
    public void setViewPager(ViewPager pager) {
        // Detaches from a previous pager so its swipes no longer move this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Rebuilding from scratch drops the old tabs together with their click listeners.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter yields no tabs, and getPageTitle is reached only when count
        // is above zero.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title shows as empty text.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap only asks the pager to change page; indicator and colours then
                    // follow through pageListener's callbacks.
                    pager.setCurrentItem(position);
                    if (onclickl != null) {
                        onclickl.onclicktabl(position);
                    }
                }
            });
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        // Resets indicator state to the pager's page with no swipe in progress, so the first draw
        // is right.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Keeps the current tab near the middle of the strip.
        int x = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        // Example: a tab with left 400 and width 100 in a 300 px strip, offset 0, gives x = 400 -
        // 100 = 300; a negative x near the first tabs is clamped to 0.
        scrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until tabs exist for the current page.
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Example: current tab spanning 0 to 100, next 100 to 260, offset 0.5 gives left 50 and
        // right 180.
        if (currentPositionOffset > 0f && next != null) {
            left = left + (next.getLeft() - left) * currentPositionOffset;
            right = right + (next.getRight() - right) * currentPositionOffset;
        }
        int height = getHeight();
        // Inset by tabPadding on both sides so the bar lines up with the text, and drawn over the
        // bottom indicatorHeight pixels.
        canvas.drawRect(left + tabPadding, height - indicatorHeight, right - tabPadding, height, indicatorPaint);
    }

    public void setOnclickL(Onclickl onclickl) {
        this.onclickl = onclickl;
    }

    /** Colour of the tabs not selected. */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    /** Colour of the selected tab. */
    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorPaint.setColor(getResources().getColor(resId));
        invalidate();
    }

    /** true: the tabs share the width equally instead of taking the width of their titles. */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Before a pager is set the flag is only stored and takes effect when setViewPager builds
        // the tabs.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }
}
