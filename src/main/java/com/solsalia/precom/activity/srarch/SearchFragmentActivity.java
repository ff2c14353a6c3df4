/*
 * Shows a two-page tabbed screen: a header, two tab labels with an underline under each, and a
 * ViewPager holding two fragments. onCreate binds the views, builds the pager and colours the
 * status bar. After that, every tab change, whether by swipe or by tapping a label, goes through
 * onPageSelected to changeTextColor, which highlights the active label and shows only its
 * underline. Analytics sessions are opened and closed in onResume and onPause.
 */
package com.solsalia.precom.activity.srarch;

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

public class SearchFragmentActivity extends FragmentActivity {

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

    /**
     * Keeps the adapter that owns the two fragment pages for as long as the activity lives.
     */
    private FragAdapter mAdapter;


    /**
     * Unlike the annotated fields, the pager is found by hand in initView, so it is null until
     * that method runs.
     */
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yqm_paper);
        // Must run before initView, which writes to the bound tvText, and before any tab-colour
        // call that touches the bound labels and lines.
        ButterKnife.bind(this);
        initView();
        initViewPage();
        // MC.titleColor is passed to setStatusBarTintResource, so it has to be a colour resource
        // id, not a packed ARGB value.
        TabColor(MC.titleColor);
        SetImg.setImageBackgroud(this,ivLine1);
        SetImg.setImageBackgroud(this,ivLine2);
        // These two calls set the same colours that changeTextColor(0) set in initViewPage,
        // matching page 0.
        SetImg.setTextColor(this,tvYqhy,getResources().getColor(R.color.main_title));
        SetImg.setTextColor(this,tvSryqm,getResources().getColor(R.color.black));
    }

    private void TabColor(int color){
        // 全屏布局并使用深色状态栏字体，再为状态栏着色
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Translucency and tinting only run from KitKat onward; on older devices only the system
        // UI flags above are applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR adds the bit; for example, flags 0x10 with bit 0x04 gives 0x14.
            winParams.flags |= bits;
        } else {
            // AND with the inverted bit clears only that bit; for example, 0x14 with bit 0x04
            // gives 0x10.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView() {


        // The pager has to be assigned here before initViewPage calls setAdapter on it.
        pager = (ViewPager) findViewById(R.id.mViewPager_video);
        tvText.setText("我的邀请码");

    }

    private void initViewPage() {
        ArrayList<Fragment> list = new ArrayList<>();
        // The order of this list is the page order: index 0 matches the first tab label and index
        // 1 the second, which changeTextColor and onViewClicked rely on.
        list.add(Fragment_wdyqm.newInstance(" "));
        list.add(Fragment_sryqm.newInstance(" "));
        mAdapter = new FragAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(mAdapter);
        pager.setCurrentItem(0);
        // The listener is attached only after setCurrentItem(0), so the first page's styling is
        // applied here by hand.
        changeTextColor(0);
        pager.setOnPageChangeListener(new MyVPageChangeListener());
        // With only two pages, a limit of 2 keeps both fragments alive when switching.
        pager.setOffscreenPageLimit(2);
    }

    /**
     * Links swipes back to the tab styling. Only a page selection changes any state; the other two
     * callbacks log or do nothing.
     */
    private class MyVPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            Log.e("百分比a","百分比a"+arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            Log.e("百分比b","百分比b"+arg0);
            // This is the single place where a tab change, from a swipe or from a label tap,
            // updates the labels.
            changeTextColor(arg0);


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can time each visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.top_blck,  R.id.tv_yqhy, R.id.tv_sryqm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_blck:
                finish();
                break;
            case R.id.tv_yqhy:
                pager.setCurrentItem(0);


                break;
            case R.id.tv_sryqm:
                pager.setCurrentItem(1);
                break;
        }
    }

    private void changeTextColor(int position) {
        //选项卡切换响应
        switch (position) {
            case 0:
                SetImg.setTextColor(this,tvYqhy,getResources().getColor(R.color.main_title));
                SetImg.setTextColor(this,tvSryqm,getResources().getColor(R.color.black));
                ivLine1.setVisibility(View.VISIBLE);
                ivLine2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                SetImg.setTextColor(this,tvYqhy,getResources().getColor(R.color.black));
                SetImg.setTextColor(this,tvSryqm,getResources().getColor(R.color.main_title));
                ivLine1.setVisibility(View.INVISIBLE);
                ivLine2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
