/*
 * Hosts a two-page ViewPager whose pages are a ClhFragment and a Clh_wdFragment, under two text
 * tabs that each have an underline image. Selecting a tab by tapping or swiping sets the pager
 * page. It highlights the chosen tab's text in the main title colour and turns the other black,
 * shows only that tab's underline, and logs a tab-switch event through MC.umengEvent. onCreate
 * binds views, tints the status bar, builds the pager, and then gives the first tab its starting
 * style. Page statistics go to MobclickAgent in onResume and onPause, and an outside listener can
 * be told of each selected page.
 */
package com.solsalia.precom.activity.clh;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsalia.precom.R;
import com.solsalia.precom.activity.LiveActivity;
import com.solsalia.precom.activity.clh.fragment.ClhFragment;
import com.solsalia.precom.activity.clh.fragment.Clh_wdFragment;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 彩练号
 */
public class ClhMainActivity extends FragmentActivity implements View.OnClickListener{



    /**
     * Bound by ButterKnife in onCreate; the other view fields below are found by hand in initView
     * instead.
     */
    @BindView(R.id.ll_ztl)
    LinearLayout llZtl;

    private ViewPager pager;

    private MyAdapter mAdapter;

    ImageView iv_line1, iv_line2;
    TextView tv_zb, tv_twzb;

    /**
     * Optional outside listener told of every page selection; null until setMyPageChangeListener
     * is called, and checked before each use.
     */
    private LiveActivity.MyPageChangeListener myPageChangeListener;

    private Clh_wdFragment picFragment;

    private ClhFragment itemFragment;

    // 页面列表
    private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();


    private long mExitTime;

    String[] titles = new String[]{"直播", "图文直播", "短视频"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clh_main);
        // Binding must follow setContentView, since ButterKnife looks the views up in the layout
        // just set.
        ButterKnife.bind(this);

        // MC.titleColor5 ends up in setStatusBarTintResource, so it has to be a colour resource
        // id, not a packed colour value.
        TabColor(MC.titleColor5);

        initView();

        // These run after initView because iv_line1, iv_line2, tv_zb and tv_twzb are null until it
        // finds them; the text colours give tab 0 the highlighted look to match the pager starting
        // on page 0.
        SetImg.setImageBackgroud(this, iv_line1);
        SetImg.setImageBackgroud(this, iv_line2);
        SetImg.setTextColor(this, tv_zb,
                getResources().getColor(R.color.main_title));
        SetImg.setTextColor(this, tv_twzb,
                getResources().getColor(R.color.black));

    }

    /**
     * Lets content lay out behind the status bar and asks for dark status icons, then on KitKat
     * and later makes the bar translucent and places a tint of the given colour resource behind
     * it.
     */
    @SuppressWarnings("deprecation")
    private void TabColor(int color){
        //设置状态栏颜色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Translucency and tinting need API 19, so earlier devices keep the default status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintResource(color);
        }
    }
    /**
     * 透明状态栏
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and leaves the window's other flags as
        // they were; the attributes must be written back with setAttributes for the change to
        // apply.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Finds the pager and tab views and wires the tab clicks. It fills pagerItemList before the
     * adapter is set, because the adapter reads the list size and entries directly.
     */
    private void initView() {


        pager = (ViewPager) findViewById(R.id.mViewPager_video);
        tv_zb = (TextView) findViewById(R.id.tv_zb);
        tv_twzb = (TextView) findViewById(R.id.tv_twzb);
        iv_line1 = (ImageView) findViewById(R.id.iv_line1);
        iv_line2 = (ImageView) findViewById(R.id.iv_line2);
        // Both tabs share MyOnClickListener, which picks the page from the clicked view's id.
        tv_zb.setOnClickListener(new MyOnClickListener(0));
        tv_twzb.setOnClickListener(new MyOnClickListener(1));

        itemFragment = ClhFragment.newInstance("1");
        picFragment = Clh_wdFragment.newInstance("2");

        // Insertion order sets page order: position 0 is itemFragment and position 1 is
        // picFragment, matching tab 0 and tab 1.
        pagerItemList.add(itemFragment);
        pagerItemList.add(picFragment);

        mAdapter = new MyAdapter(getSupportFragmentManager());
        pager.setAdapter(mAdapter);
        pager.setCurrentItem(0);
        // With a limit of three pages on each side and only two pages, neither fragment's view is
        // torn down when the user swipes between them.
        pager.setOffscreenPageLimit(3);
        // Keeps the tab highlight in step when the user swipes rather than taps.
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    /**
     * Back with no key repeat closes the activity at once. A held back key, where the repeat count
     * is above 0, and the menu key are both consumed with no action. Every other key goes to the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * FragmentPagerAdapter calls getItem only when no fragment for that position is already in the
     * FragmentManager, so each list entry is handed over once and then reused.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return pagerItemList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // An out-of-range position returns the first fragment instead of throwing; with two
            // entries, position 2 would yield itemFragment.
            return position < pagerItemList.size() ? pagerItemList.get(position) : pagerItemList.get(0);
        }
    }

    public interface MyPageChangeListener {
        void onPageSelected(int index);
    }

    /**
     * True when the last page is showing; with two pages that is index 1. Requires initView to
     * have set up the pager.
     */
    public boolean isEnd() {
        return pager.getCurrentItem() == pagerItemList.size() - 1;
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setMyPageChangeListener(LiveActivity.MyPageChangeListener myPageChangeListener) {
        this.myPageChangeListener = myPageChangeListener;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Index 0 and 1 restyle the tabs and log the event with that tab's own label. Index 2
         * turns both labels black and hides both underlines without logging.
         */
        @Override
        public void onPageSelected(int index) {
            if (index == 0) {
                iv_line1.setVisibility(View.VISIBLE);
                iv_line2.setVisibility(View.INVISIBLE);
                SetImg.setTextColor(ClhMainActivity.this, tv_zb,
                        getResources().getColor(R.color.main_title));
                SetImg.setTextColor(ClhMainActivity.this, tv_twzb,
                        getResources().getColor(R.color.black));

                MC.umengEvent(ClhMainActivity.this, "clh_tab_select", "彩练号标签切换", "",
                        "", "彩练号", "", "", "", "",
                        "");
            } else if (1 == index) {
                iv_line1.setVisibility(View.INVISIBLE);
                iv_line2.setVisibility(View.VISIBLE);
                SetImg.setTextColor(ClhMainActivity.this, tv_zb,
                        getResources().getColor(R.color.black));
                SetImg.setTextColor(ClhMainActivity.this, tv_twzb,
                        getResources().getColor(R.color.main_title));

                MC.umengEvent(ClhMainActivity.this, "clh_tab_select", "彩练号标签切换", "",
                        "", "我的关注", "", "", "", "",
                        "");
            } else if (2 == index) {
                tv_zb.setTextColor(getResources().getColor(
                        R.color.black));
                tv_twzb.setTextColor(getResources().getColor(R.color.black));
                iv_line1.setVisibility(View.INVISIBLE);
                iv_line2.setVisibility(View.INVISIBLE);

            }

            // The outside listener hears every index, including ones not styled above, only after
            // the local styling is done.
            if (null != myPageChangeListener)
                myPageChangeListener.onPageSelected(index);

        }

    }

    /**
     * Click handler for the two tab labels; the target page and styling come from the clicked
     * view's id, so a view with any other id does nothing.
     */
    public class MyOnClickListener implements View.OnClickListener {

        private int index = 0;


        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_zb:
                    // If this changes the page, the pager also calls onPageSelected, which applies
                    // the same styling there.
                    pager.setCurrentItem(0);
                    SetImg.setTextColor(ClhMainActivity.this, tv_zb,
                            getResources().getColor(R.color.main_title));
                    SetImg.setTextColor(ClhMainActivity.this, tv_twzb,
                            getResources().getColor(R.color.black));
                    iv_line1.setVisibility(View.VISIBLE);
                    iv_line2.setVisibility(View.INVISIBLE);

                    MC.umengEvent(ClhMainActivity.this, "clh_tab_select", "彩练号标签切换", "",
                            "", "彩练号", "", "", "", "",
                            "");

                    break;

                case R.id.tv_twzb:
                    pager.setCurrentItem(1);
                    tv_zb.setTextColor(getResources().getColor(
                            R.color.black));
                    SetImg.setTextColor(ClhMainActivity.this, tv_zb,
                            getResources().getColor(R.color.black));
                    SetImg.setTextColor(ClhMainActivity.this, tv_twzb,
                            getResources().getColor(R.color.main_title));
                    iv_line1.setVisibility(View.INVISIBLE);
                    iv_line2.setVisibility(View.VISIBLE);

                    MC.umengEvent(ClhMainActivity.this, "clh_tab_select", "彩练号标签切换", "",
                            "", "我的关注", "", "", "", "",
                            "");

                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    /**
     * 页面统计
     */
    @Override
    public void onResume() {
        // Pairs with the MobclickAgent.onPause call below so the analytics library can measure how
        // long this screen was shown.
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }
}
