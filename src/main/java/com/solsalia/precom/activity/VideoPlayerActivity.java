/*
 * Hosts two swipeable fragment pages, the live page and the text-and-picture live page, under two
 * text tabs with underline images. Tab clicks move the ViewPager, and page changes, whether from a
 * click or a swipe, restyle the tabs, log a Umeng event through MC and are forwarded to an
 * optional listener. onCreate also colours and offsets the status bar. Back must be pressed twice
 * within two seconds to leave, and that kills the process.
 */
package com.solsalia.precom.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.solsalia.precom.R;
import com.solsalia.precom.fragemnt.LiveItemFragment;
import com.solsalia.precom.fragemnt.VideoListFragment;
import com.solsalia.precom.fragemnt.VideoLiveFragment;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class VideoPlayerActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Tab captions; only the first two have matching tab views in this screen.
     */
    String[] titles = {"直播", "图文直播", "短视频"};

    private VideoListFragment fpcousFragment;
    // 第一项 直播
    private VideoLiveFragment itemFragment;
    // 第二项 图文直播
    private LiveItemFragment picFragment;

    /**
     * Serves pagerItemList to the ViewPager, so the list must be filled before the adapter is set.
     */
    private MyAdapter mAdapter;
    private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;
    private LiveActivity.MyPageChangeListener myPageChangeListener;
    private ViewPager pager;
    TextView tv_zb, tv_twzb;
    ImageView iv_line1, iv_line2;
    LinearLayout llZtl;

    /**
     * Sets decor flags so content lays out behind the status bar with dark status icons. On API 19
     * and above it also makes the status bar translucent and tints it with resId through
     * SystemBarTintManager.
     */
    private void TabColor(int resId) {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

                ) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(resId);//通知栏所需颜色

        }

    }

    /**
     * Toggles only FLAG_TRANSLUCENT_STATUS, using OR to set it and AND-NOT to clear it, so other
     * window flags are kept. setAttributes is needed to apply the changed copy; the flag exists
     * from API 19, the only level TabColor calls this at.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        ButterKnife.bind(this);
        TabColor(MC.titleColor);
        initView();
        // Must follow initView, which looks up llZtl, the spacer that the status bar's height is
        // applied to.
        Welcome.setStatusBarLocation(llZtl, Welcome.toph);
        // Matches the initial tab state to page 0: the first tab gets the title colour and the
        // second is black.
        SetImg.setImageBackgroud(this, iv_line1);
        SetImg.setImageBackgroud(this, iv_line2);
        SetImg.setTextColor(this, tv_zb, this.getResources().getColor(R.color.main_title));
        SetImg.setTextColor(this, tv_twzb, this.getResources().getColor(R.color.black));

    }

    /**
     * 初始化 每个界面
     */
    private void initView() {
        // Pager, status-bar spacer, tab captions and underline images; the later setup in onCreate
        // uses all of them.
        pager = (ViewPager) findViewById(R.id.mViewPager_video);
        llZtl = (LinearLayout) findViewById(R.id.ll_ztl);
        tv_zb = (TextView) findViewById(R.id.tv_zb);
        tv_twzb = (TextView) findViewById(R.id.tv_twzb);
        iv_line1 = (ImageView) findViewById(R.id.iv_line1);
        iv_line2 = (ImageView) findViewById(R.id.iv_line2);

        // Each listener chooses the page from the clicked view's id, not from the index passed in.
        tv_zb.setOnClickListener(new MyOnClickListener(0));
        tv_twzb.setOnClickListener(new MyOnClickListener(1));
        itemFragment = new VideoLiveFragment();
        fpcousFragment = new VideoListFragment();
        picFragment = new LiveItemFragment();

        // Only these two fragments become pages, in this order: index 0 is the live page and index
        // 1 the picture page.
        pagerItemList.add(itemFragment);
        pagerItemList.add(picFragment);
        mAdapter = new MyAdapter(getSupportFragmentManager());
        pager.setAdapter(mAdapter);
        pager.setCurrentItem(0);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate the fragments.
        pager.setOffscreenPageLimit(2);
        // Swipes reach tab styling only through this listener; a tab click styles the tabs
        // directly and again here when the page changes.
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 标签选中
     *
     * @param item
     */
    private void tabChecked(RelativeLayout item, RelativeLayout item2, RelativeLayout item3) {
        item.setBackgroundResource(0);
        item2.setBackgroundResource(R.drawable.live_bg_item_live);
        item3.setBackgroundResource(0);
    }

    /**
     * 标签取消选中
     *
     * @param item
     */
    private void tabUncheck(RelativeLayout item, RelativeLayout item2, RelativeLayout item3) {
        // Puts the video highlight on the first layout and clears the other two.
        item.setBackgroundResource(R.drawable.live_bg_item_video);
        item2.setBackgroundResource(0);
        item3.setBackgroundResource(0);
    }

    /**
     * Puts the picture highlight on the third layout and clears the first two.
     */
    private void picChecked(RelativeLayout item, RelativeLayout item2, RelativeLayout item3) {
        item.setBackgroundResource(0);
        item2.setBackgroundResource(0);
        item3.setBackgroundResource(R.drawable.live_bg_item_pic);
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Moves the pager and sets the caption colours and underline to the tapped tab at
            // once, without waiting for the page-change callback.
            switch (v.getId()) {
                case R.id.tv_zb:
                    pager.setCurrentItem(0);
                    SetImg.setTextColor(VideoPlayerActivity.this, tv_zb, VideoPlayerActivity.this.getResources().getColor(R.color.main_title));
                    SetImg.setTextColor(VideoPlayerActivity.this, tv_twzb, VideoPlayerActivity.this.getResources().getColor(R.color.black));
                    iv_line1.setVisibility(View.VISIBLE);
                    iv_line2.setVisibility(View.INVISIBLE);
                    break;
                case R.id.tv_twzb:
                    pager.setCurrentItem(1);
                    SetImg.setTextColor(VideoPlayerActivity.this, tv_zb, VideoPlayerActivity.this.getResources().getColor(R.color.black));
                    SetImg.setTextColor(VideoPlayerActivity.this, tv_twzb, VideoPlayerActivity.this.getResources().getColor(R.color.main_title));
                    iv_line2.setVisibility(View.VISIBLE);
                    iv_line1.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Falls back to page 0 for an out-of-range index; for example, index 5 with two pages returns
     * the first fragment.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return pagerItemList.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            if (arg0 < pagerItemList.size()) {
                return pagerItemList.get(arg0);
            }
            return pagerItemList.get(0);
        }
    }

    /**
     * First back press shows a hint and records the time; a second within 2000 ms finishes and
     * kills the process. For example, presses at 10,000 and 11,500 ms exit, while a second press
     * at 12,500 ms only shows the hint again. Held-key repeats go to the default handling, and the
     * menu key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (event.getRepeatCount() == 0) {
                    if (System.currentTimeMillis() - mExitTime > 2000) {
                        Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                        mExitTime = System.currentTimeMillis();
                    } else {
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_MENU: {
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断当前 直播界面是否在最后一个 子界面
     *
     * @return true 末尾
     */
    public boolean isEnd() {
        return pager.getCurrentItem() == pagerItemList.size() - 1;
    }

    public interface MyPageChangeListener {
        public void onPageSelected(int paramInt);
    }

    /**
     * Stores an optional callback that onPageSelected forwards each new page index to; null turns
     * forwarding off.
     */
    public void setMyPageChangeListener(LiveActivity.MyPageChangeListener myPageChangeListener) {
        this.myPageChangeListener = myPageChangeListener;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Logs the selected index as the last Umeng argument and restyles the tabs for pages 0 and
         * 1. Index 2 clears both highlights, but the adapter serves only two pages. The index is
         * then passed on to the registered listener, if any.
         */
        @Override
        public void onPageSelected(int arg0) {

            int index = arg0;
            if (index == 0) {
                MC.umengEvent(VideoPlayerActivity.this, "live_select", "视频点击上方切换标签或滑动记录", "", "", "", "", "", "", "", "0");
                SetImg.setTextColor(VideoPlayerActivity.this, tv_zb, VideoPlayerActivity.this.getResources().getColor(R.color.main_title));
                SetImg.setTextColor(VideoPlayerActivity.this, tv_twzb, VideoPlayerActivity.this.getResources().getColor(R.color.black));
                iv_line1.setVisibility(View.VISIBLE);
                iv_line2.setVisibility(View.INVISIBLE);
            } else if (1 == index) {
                MC.umengEvent(VideoPlayerActivity.this, "live_select", "视频点击上方切换标签或滑动记录", "", "", "", "", "", "", "", "1");
                SetImg.setTextColor(VideoPlayerActivity.this, tv_zb, VideoPlayerActivity.this.getResources().getColor(R.color.black));
                SetImg.setTextColor(VideoPlayerActivity.this, tv_twzb, VideoPlayerActivity.this.getResources().getColor(R.color.main_title));
                iv_line1.setVisibility(View.INVISIBLE);
                iv_line2.setVisibility(View.VISIBLE);
            } else if (2 == index) {
                tv_zb.setTextColor(VideoPlayerActivity.this.getResources().getColor(R.color.black));
                tv_twzb.setTextColor(VideoPlayerActivity.this.getResources().getColor(R.color.black));
                iv_line1.setVisibility(View.INVISIBLE);
                iv_line2.setVisibility(View.INVISIBLE);
            }

            if (myPageChangeListener != null) {
                myPageChangeListener.onPageSelected(index);
            }
        }
    }

    /**
     * No view registers this activity as its click listener in the shown code, so this handler has
     * nothing to act on.
     */
    @Override
    public void onClick(View v) {
        v.getId();

    }

    /**
     * MobclickAgent.onResume and onPause are paired so the analytics session follows the
     * activity's foreground time.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
