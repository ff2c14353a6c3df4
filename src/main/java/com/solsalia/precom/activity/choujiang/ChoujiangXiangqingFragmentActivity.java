/*
 * Shows the draw's detail screen as a two-page pager: rules at page 0 and the user's prizes at
 * page 1. It opens on the page given by the "fragmentpage" extra, or 0 if that is absent. The two
 * header labels and their underline images act as tabs: changeTextColor highlights the current
 * page's label and shows its underline, both at start and whenever the pager settles on a page.
 * onViewClicked lets the labels switch pages and the back area close the screen. The status bar is
 * tinted with MC.titleColor, and session time is reported to Umeng analytics on resume and pause.
 */
package com.solsalia.precom.activity.choujiang;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solsalia.precom.R;
import com.solsalia.precom.activity.choujiang.fragment.Fragment_choujiangguize;
import com.solsalia.precom.activity.choujiang.fragment.Fragment_wodejiangpin;
import com.solsalia.precom.activity.wb.FragAdapter;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.SetImg;
import com.solsalia.precom.util.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChoujiangXiangqingFragmentActivity extends FragmentActivity {
    ImageView ivLine1;
    TextView tvYqhy;
    ImageView ivLine2;
    TextView tvSryqm;
    RelativeLayout topBlck;
    TextView tvText;
    private ViewPager pager;
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_choujiang_paper);
        // Fills the view fields; it must run before initView, which writes to tvYqhy and tvSryqm.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        int fragmentPage = intent.getIntExtra("fragmentpage",0);
        initView();
        initViewPage(fragmentPage);
        TabColor(MC.titleColor);
    }
    /**
     * Lays content out under a light-style status bar, then on KitKat and later makes the bar
     * translucent and paints the given colour resource behind it.
     */
    private void TabColor(int color){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);

        }
    }
    /**
     * Sets or clears only the translucent-status bit, leaving the other window flags unchanged.
     */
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
    private void initView(){
        pager=(ViewPager) findViewById(R.id.mViewPager_video);
        // The layout is shared with the invite-code tabs; these are the draw's two tabs.
        tvYqhy.setText("活动规则");
        tvSryqm.setText("我的奖品");
    }
    private FragAdapter mAdapter;
    // 初始化viewpage
    private void initViewPage(int page) {

            ArrayList<Fragment> listFrag  = new ArrayList<>();
            // This order fixes the page numbers that the "fragmentpage" extra, onViewClicked and
            // changeTextColor rely on: 0 is the rules, 1 the prizes.
            listFrag.add(Fragment_choujiangguize.newInstance(" "));
            listFrag.add(Fragment_wodejiangpin.newInstance(" "));
            mAdapter = new FragAdapter(getSupportFragmentManager(), listFrag);
            pager.setAdapter(mAdapter);
            pager.setCurrentItem(page);
            // The page listener is not attached yet, so the starting tab is highlighted here
            // directly.
            changeTextColor(page);
            pager.setOnPageChangeListener(new MyVPageChangeListener());
            // With only two pages, a limit of 2 keeps both fragments alive while off screen.
            pager.setOffscreenPageLimit(2);

    }


    // fragment滑动监听
    private class MyVPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            Log.e("百分比b","百分比b"+position);
            changeTextColor(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.e("百分比a","百分比a"+state);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so Umeng can time each visit.
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 点击事件
     */
    public void onViewClicked(View view) {
        // Handles the back area and the two tab labels; a label click that changes the page fires
        // onPageSelected, which recolours the tabs.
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
    /**
     * Positions other than 0 and 1 leave both tabs as they are.
     */
    private void changeTextColor(int position){
        switch (position){
            case 0:
                SetImg.setTextColor(this, tvYqhy, getResources().getColor(R.color.main_title));
                SetImg.setTextColor(this, tvSryqm, getResources().getColor(R.color.black));
                ivLine1.setVisibility(View.VISIBLE);
                ivLine2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                SetImg.setTextColor(this, tvYqhy, getResources().getColor(R.color.black));
                SetImg.setTextColor(this, tvSryqm, getResources().getColor(R.color.main_title));
                ivLine1.setVisibility(View.INVISIBLE);
                ivLine2.setVisibility(View.VISIBLE);
                break;

        }

    }
}
