/*
 * Two-page screen built on a ViewPager with Fragment_wdyqm at index 0 and Fragment_sryqm at index
 * 1. Tapping tvYqhy or tvSryqm selects the matching page. Every page selection, from a swipe or a
 * tap, goes through the listener to changeTextColor, which swaps the visible underline. onCreate
 * must bind views first, then initView finds the pager that initViewPage fills.
 */
package com.solsalia.precom.activity.yqm;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solsalia.precom.R;
import com.solsalia.precom.activity.wb.FragAdapter;
import com.solsalia.precom.activity.srarch.fragment.Fragment_sryqm;
import com.solsalia.precom.activity.yqm.fragment.Fragment_wdyqm;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class YqmFragmentActivity extends FragmentActivity {


    private ViewPager pager;
    private FragAdapter mAdapter;
    @BindView(R.id.top_blck)
    RelativeLayout topBlck;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_yqhy)
    TextView tvYqhy;
    @BindView(R.id.iv_line1)
    ImageView ivLine1;
    @BindView(R.id.tv_sryqm)
    TextView tvSryqm;
    @BindView(R.id.iv_line2)
    ImageView ivLine2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choujiang_paper);
        // Binding has to come before initView and initViewPage, because both use the bound views
        // (tvText and the underline images).
        ButterKnife.bind(this);
        initView();
        initViewPage();
        // The value is passed to setStatusBarTintResource, so it is used as a color resource id
        // rather than a color value.
        TabColor(MC.titleColor);
        SetImg.setImageBackgroud(this, ivLine1);
        SetImg.setImageBackgroud(this, ivLine2);
        SetImg.setTextColor(this, tvYqhy, getResources().getColor(R.color.main_title));
        SetImg.setTextColor(this, tvSryqm, getResources().getColor(R.color.black));
    }

    private void TabColor(int color) {
        // Requests dark status bar icons and lets content lay out behind the status bar. This runs
        // on every version, while the tint below applies only from API 19.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
// 使用颜色资源
            mTintManager.setStatusBarTintResource(color);//通知栏所需颜色
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is set or cleared; every other window flag is kept as it
        // was.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView() {
        // 初始化控件
        pager = (ViewPager) findViewById(R.id.mViewPager_video);
        tvText.setText("");
    }

    /***** 初始化数据 ****/
    private void initViewPage() {
        List<Fragment> fragments = new ArrayList<>();    //设置数据源

        // The order of this list fixes the page indexes that onViewClicked and changeTextColor
        // rely on: 0 for Fragment_wdyqm and 1 for Fragment_sryqm.
        fragments.add(Fragment_wdyqm.newInstance(" "));
        fragments.add(Fragment_sryqm.newInstance(" "));


        mAdapter = new FragAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(mAdapter);
        pager.setCurrentItem(0);//设置默认显示第一个页面
        // The listener is attached only afterwards, so the first page's indicator state is set by
        // this direct call.
        changeTextColor(0);
        pager.setOnPageChangeListener(new MyVPageChangeListener()); //为ViewPage设置一个页面改变事件监听器
        // With only two pages, a limit of 2 keeps both fragments alive while switching.
        pager.setOffscreenPageLimit(2);
    }


    /****** 页面改变事件监听器 ******/
    private class MyVPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Called for swipes and also for setCurrentItem from tab taps, so the underline follows
         * both.
         */
        @Override
        public void onPageSelected(int arg0) {
            Log.e("百分比b", "百分比b" + arg0);
            changeTextColor(arg0);
        }


        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            Log.e("百分比a", "百分比a" + arg0);

        }
    }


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


    /**
     * The back bar closes the screen, and each tab label selects its own page.
     */
    @OnClick({R.id.top_blck, R.id.tv_sryqm, R.id.tv_yqhy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_blck:
                finish();
                break;
            case R.id.tv_sryqm:
                pager.setCurrentItem(1);
                break;
            case R.id.tv_yqhy:
                pager.setCurrentItem(0);
                break;
        }
    }

    /**
     * For page 0, tvSryqm turns black and only ivLine1 is shown. For page 1, tvYqhy turns black
     * and only ivLine2 is shown. Any other index changes nothing.
     */
    private void changeTextColor(int arg0) {
        switch (arg0) {
            case 0:
                SetImg.setTextColor(this, tvSryqm, getResources().getColor(R.color.black));
                ivLine1.setVisibility(View.VISIBLE);
                ivLine2.setVisibility(View.INVISIBLE);

                break;
            case 1:
                SetImg.setTextColor(this, tvYqhy, getResources().getColor(R.color.black));
                ivLine1.setVisibility(View.INVISIBLE);
                ivLine2.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }
    }
}
