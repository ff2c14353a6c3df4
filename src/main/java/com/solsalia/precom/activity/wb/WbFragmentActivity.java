/*
 * Shows the user's own topics in a two-page ViewPager, with Fragment_wdgz on page 0 and
 * Fragment_wdcj on page 1, each with a tab TextView. Tapping a tab moves the pager. Every page
 * change recolors the tabs through changeTextColor, so the selected tab uses main_title and the
 * other one black. A third text opens AskCreateActivity for a result with request code 1, and the
 * back area closes the activity.
 */
package com.solsalia.precom.activity.wb;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solsalia.precom.R;
import com.solsalia.precom.activity.wb.fragment.Fragment_wdcj;
import com.solsalia.precom.activity.wb.fragment.Fragment_wdgz;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WbFragmentActivity extends FragmentActivity {

    private ViewPager pager;
    private FragAdapter mAdapter;
    @BindView(R.id.top_blck)
    RelativeLayout topBlck;
    @BindView(R.id.tv_wdgz)
    TextView tvWdgz;
    @BindView(R.id.tv_wdcj)
    TextView tvWdcj;
    @BindView(R.id.tv_wycj)
    TextView tvWycj;
    @BindView(R.id.tv_text)
    TextView tvText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_paper_mine);
        // Binding must come before initView, which writes the title into the bound tvText.
        ButterKnife.bind(this);
        initView();
        initViewPage();
        TabColor(MC.titleColor);
        SetImg.setTextColor(this,tvWdgz,getResources().getColor(R.color.main_title));
        SetImg.setTextColor(this,tvWdcj,getResources().getColor(R.color.black));
    }

    /**
     * Draws a light status bar over a full-screen layout. From KitKat on, it also makes the bar
     * translucent and tints it with the given color resource.
     */
    private void TabColor(int titleColor){
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(titleColor);//通知栏背景颜色
        }
    }

    /**
     * Writes the changed flags back with setAttributes, which is what applies them to the window.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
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
    private void initView() {
        // The pager is looked up directly rather than bound, so it is available only after this
        // call.
        pager = (ViewPager) findViewById(R.id.mViewPager_video);
        tvText.setText("我的问吧");
    }

    private void initViewPage() {
        // The order of adds fixes the page indices used by onViewClicked and changeTextColor: 0
        // for tvWdgz and 1 for tvWdcj.
        List<Fragment> mFragments = new ArrayList<Fragment>();

        mFragments.add(Fragment_wdgz.newInstance(" "));
        mFragments.add(Fragment_wdcj.newInstance(" "));

        mAdapter = new FragAdapter(getSupportFragmentManager(), mFragments);

        pager.setAdapter(mAdapter);
        pager.setCurrentItem(0);
        changeTextColor(0);
        pager.setOnPageChangeListener(new MyVPageChangeListener());
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        pager.setOffscreenPageLimit(2);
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

    private class MyVPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            Log.e("百分比a", "百分比a" + arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Runs for swipes and for setCurrentItem calls from tab taps, so the tab colors follow the
         * page either way.
         */
        @Override
        public void onPageSelected(int arg0) {
            Log.e("百分比b", "百分比b" + arg0);
            changeTextColor(arg0);
        }
    }
    @OnClick({R.id.top_blck, R.id.tv_wdgz, R.id.tv_wdcj, R.id.tv_wycj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_blck:
                this.finish();
                break;
            case R.id.tv_wdgz:
                pager.setCurrentItem(0);
                break;
            case R.id.tv_wdcj:
                pager.setCurrentItem(1);
                break;
            case R.id.tv_wycj:
                Intent intent = new Intent(this,AskCreateActivity.class);
                startActivityForResult(intent,1);
                break;
        }
    }
    /**
     * Positions other than 0 and 1 leave both tab colors unchanged.
     */
    private void changeTextColor(int position) {
        switch (position) {
            case 0:
                SetImg.setTextColor(this,tvWdgz,getResources().getColor(R.color.main_title));
                SetImg.setTextColor(this,tvWdcj,getResources().getColor(R.color.black));
                break;
            case 1:
                SetImg.setTextColor(this,tvWdgz,getResources().getColor(R.color.black));
                SetImg.setTextColor(this,tvWdcj,getResources().getColor(R.color.main_title));
                break;
            default:
                break;
        }
    }
}
