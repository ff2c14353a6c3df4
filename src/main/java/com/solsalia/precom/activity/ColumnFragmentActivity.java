/*
 * Shows one news list for a single column inside a ViewPager under a title bar. onCreate sets the
 * layout, binds views, puts the "text" extra in the title, builds the pager from the "id" and
 * "columns" extras, and then tints the status bar with MC.titleColor. onResume and onPause report
 * the page start and end to MobclickAgent, and tapping the top bar finishes the activity.
 */
package com.solsalia.precom.activity;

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
import com.solsalia.precom.activity.wb.FragAdapter;
import com.solsalia.precom.fragemnt.NewsByColumnFragment;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ColumnFragmentActivity extends FragmentActivity {
    private ViewPager pager;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.top_blck)
    RelativeLayout topBlck;
    //ViewPager适配器
    private FragAdapter mAdapter;
    String text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_fragmentmain);
        // Binding must follow setContentView so that tvText and topBlck resolve; initView writes
        // into tvText, so it must run after this call.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        text = intent.getStringExtra("text");

        initView();
        // The "id" extra arrives as a string; if it is missing or is not an integer,
        // Integer.parseInt throws and onCreate fails.
        initViewPage(Integer.parseInt(intent.getStringExtra("id")),intent.getStringExtra("columns"));
        TabColor(MC.titleColor);
    }

    /**
     * 顶部色调
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void TabColor(int tintResId) {
        // 设置Android状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The layout-fullscreen and light-status-bar flags above are set on every version, but the
        // translucent status bar and the tint are applied only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // 透明状态栏
            setTranslucentStatus(true);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);

            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(tintResId);
        }
    }

    /**
     * 透明设置
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is set or cleared; the other window flags keep their
        // values.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed flags reach the window only once the attributes are written back.
        win.setAttributes(winParams);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The pager is looked up by hand rather than bound, and it must be set before initViewPage
        // uses it.
        pager = (ViewPager) findViewById(R.id.mViewPager_video);
        tvText.setText(text);
    }

    private void initViewPage(int id, String  columns) {
        ArrayList<Fragment> alFragments = new ArrayList<Fragment>();

        //将列表fragment添加到ViewPager列表中
        Bundle list = new Bundle();
        // The fragment gets an empty "text", while the column id and the "columns" string pass
        // through unchanged from the intent.
        list.putString("text","");
        list.putInt("id",id);
        list.putString("columns",columns);
        NewsByColumnFragment frag_list = new NewsByColumnFragment();
        frag_list.setArguments(list);
        // The adapter holds just this one fragment, so page 0 is the only page.
        alFragments.add(frag_list);

        //实例化ViewPager适配器
        mAdapter = new FragAdapter(getSupportFragmentManager(), alFragments);
        pager.setAdapter(mAdapter);

        // 默认选中第0个
        pager.setCurrentItem(0);
        changeTextColor(0);
        pager.setOnPageChangeListener(new MyVPageChangeListener());
        //当前fragment左右两边缓存fragment个数
        pager.setOffscreenPageLimit(2);
    }

    private void changeTextColor(int id) {
    }

    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class MyVPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Scroll state changes are only logged, at error level.
         */
        public void onPageScrollStateChanged(int arg0) {
            Log.e("百分比a","百分比a"+arg0);
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int id) {
            Log.e("百分比b","百分比b"+id);
            changeTextColor(id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page label so that the analytics sessions pair up.
        MobclickAgent.onPageStart("直播主页"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("直播主页"); // 保证 onPageEnd 在onPause 之前调用,因为onPause 中会保存信息
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.top_blck)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.top_blck) {
            finish();
        }
    }
}
