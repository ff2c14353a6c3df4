/*
 * Hosts a ViewPager with a single VideoListFragment page, tints the status bar with MC.titleColor,
 * and reports resume and pause to the Umeng analytics agent. onCreate runs in a fixed order: the
 * layout is inflated, initView looks up the pager, initViewPage fills it, and only then is the
 * status bar styled. The page listener logs selection and scroll-state changes and passes the
 * selected position to changeTextColor.
 */
package com.solsalia.precom.activity.dsp;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solsalia.precom.R;
import com.solsalia.precom.activity.wb.FragAdapter;
import com.solsalia.precom.fragemnt.VideoListFragment;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DspFragmentActivity extends FragmentActivity {

    private ViewPager pager;
    private FragAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsp_paper);
        // initView must run before initViewPage, because initViewPage calls methods on pager,
        // which stays null until this lookup.
        initView();
        initViewPage();
        TabColor(MC.titleColor);
    }

    private void TabColor(int colorPrimary) {
        // Layout-fullscreen lets the content draw under the status bar, and the light-status-bar
        // flag asks for dark status icons, which Android honours from API 23 on.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Below KitKat only the visibility flags above are set, with no translucency and no tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(colorPrimary);// 通知栏所需颜色
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is set or cleared, and every other window flag is kept.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Writing the attributes back with setAttributes is what makes the window apply the
        // changed flag.
        win.setAttributes(winParams);
    }

    private void initView() {
        pager = findViewById(R.id.mViewPager_video);
    }

    private void initViewPage() {
        List<Fragment> datas = new ArrayList<Fragment>();
        datas.add(new VideoListFragment());
        mAdapter = new FragAdapter(getSupportFragmentManager(), datas);
        pager.setAdapter(mAdapter);
        pager.setCurrentItem(0);
        changeTextColor(0);
        pager.setOnPageChangeListener(new MyVPageChangeListener());
        // Keeps up to two pages on each side of the current one alive when they scroll off screen.
        pager.setOffscreenPageLimit(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng's session tracking expects onResume and onPause to be reported in pairs from the
        // same activity, as done here and in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.top_blck:
                break;
        }
    }


    private class MyVPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Logs every selected position under the same tag before handing it to
            // changeTextColor.
            Log.e("百分比b", "百分比b" + position);
            changeTextColor(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.e("百分比a", "百分比a" + state);
        }
    }

    private void changeTextColor(int position) {

    }
}
