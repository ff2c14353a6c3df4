/*
 * Shows three fragment pages in a ViewPager, each with a text tab and an underline image, under
 * the title "我的收藏". ButterKnife fills the annotated fields in onCreate before anything uses them.
 * initView then finds the pager and sets the title, and initViewPage creates the fragments in tab
 * order. Tapping a tab moves the pager, and each page change, whether from a swipe or a tap, calls
 * changeTextColor to highlight that tab and show only its underline. The delete icon instead posts
 * a MessageBean with num 1 on the default EventBus.
 */
package com.solsalia.precom.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solsalia.precom.R;
import com.solsalia.precom.activity.mine.bean.MessageBean;
import com.solsalia.precom.activity.mine.fragment.Fragment_sc_clh;
import com.solsalia.precom.activity.mine.fragment.Fragment_sc_news;
import com.solsalia.precom.activity.mine.fragment.Fragment_sc_video;
import com.solsalia.precom.activity.wb.FragAdapter;
import com.solsalia.precom.util.SetImg;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的收藏
 */
public class CollectionFragmentActivity extends FragmentActivity {

    /**
     * These fields are filled by ButterKnife.bind, so they are null before bind and after unbind,
     * and they cannot be private.
     */
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.tv_xw)
    TextView tvXw;
    @BindView(R.id.tv_sp)
    TextView tvSp;
    @BindView(R.id.tv_clh)
    TextView tvClh;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.iv_line1)
    ImageView ivLine1;
    @BindView(R.id.iv_line2)
    ImageView ivLine2;
    @BindView(R.id.iv_line3)
    ImageView ivLine3;
    @BindView(R.id.top_blck)
    RelativeLayout topBlck;
    private ViewPager pager;
    private FragAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_mine);
        // bind must follow setContentView because it searches the inflated layout, and it must
        // precede initView, which writes to tvText.
        ButterKnife.bind(this);
        initView();
        // The binding class only looks up topBlck and sets no click on it, so this listener alone
        // makes it close the screen.
        topBlck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViewPage();
        SetImg.setImageBackgroud(this, ivLine1);//底部滚动条
        SetImg.setImageBackgroud(this, ivLine2);//底部滚动条
        SetImg.setImageBackgroud(this, ivLine3);//底部滚动条
        // These colours match what changeTextColor(0) already applied in initViewPage, so tab 0
        // starts highlighted.
        SetImg.setTextColor(this, tvXw, getResources().getColor(R.color.main_title));
        SetImg.setTextColor(this, tvSp, getResources().getColor(R.color.black));
        SetImg.setTextColor(this, tvClh, getResources().getColor(R.color.black));
    }

    private void initView() {
        pager = (ViewPager) findViewById(R.id.mViewPager_video);
        tvText.setText("我的收藏");
    }

    private void initViewPage() {
        List<Fragment> datas = new ArrayList<Fragment>();
        // The order of adds fixes page indexes 0, 1 and 2, which onViewClicked and changeTextColor
        // both rely on.
        datas.add(Fragment_sc_news.newInstance(" "));
        datas.add(Fragment_sc_video.newInstance(" "));
        datas.add(Fragment_sc_clh.newInstance(" "));
        mAdapter = new FragAdapter(getSupportFragmentManager(), datas);
        pager.setAdapter(mAdapter);
        pager.setCurrentItem(0);
        // The page listener is attached only after this, so the first tab's styling comes from
        // this direct call.
        changeTextColor(0);


        pager.setOnPageChangeListener(new MyVPageChangeListener());
        // With three pages and a limit of 2, any page's two neighbours lie within two positions,
        // so all three fragments stay alive.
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

    @OnClick({R.id.iv_del, R.id.tv_xw, R.id.tv_sp, R.id.tv_clh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_del:
                MessageBean messageBean = new MessageBean();
                // num 1 is the only value this screen posts; whatever handles it subscribes
                // elsewhere on the default bus.
                messageBean.setNum(1);
                EventBus.getDefault().post(messageBean);

                break;
            case R.id.tv_xw:
                // Each tab maps to the page index it was added at in initViewPage: 0, 1 and 2.
                pager.setCurrentItem(0);
                break;
            case R.id.tv_sp:
                pager.setCurrentItem(1);
                break;
            case R.id.tv_clh:
                pager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Each case colours the chosen tab main_title and the other two black, and shows only its own
     * underline. A position outside 0–2 changes nothing.
     */
    private void changeTextColor(int position) {
        switch (position) {
            case 0:
                SetImg.setTextColor(this, tvXw, getResources().getColor(R.color.main_title));
                SetImg.setTextColor(this, tvSp, getResources().getColor(R.color.black));
                SetImg.setTextColor(this, tvClh, getResources().getColor(R.color.black));
                ivLine1.setVisibility(View.VISIBLE);
                ivLine2.setVisibility(View.INVISIBLE);
                ivLine3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                SetImg.setTextColor(this, tvXw, getResources().getColor(R.color.black));
                SetImg.setTextColor(this, tvSp, getResources().getColor(R.color.main_title));
                SetImg.setTextColor(this, tvClh, getResources().getColor(R.color.black));
                ivLine1.setVisibility(View.INVISIBLE);
                ivLine2.setVisibility(View.VISIBLE);
                ivLine3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                SetImg.setTextColor(this, tvXw, getResources().getColor(R.color.black));
                SetImg.setTextColor(this, tvSp, getResources().getColor(R.color.black));
                SetImg.setTextColor(this, tvClh, getResources().getColor(R.color.main_title));
                ivLine1.setVisibility(View.INVISIBLE);
                ivLine2.setVisibility(View.INVISIBLE);
                ivLine3.setVisibility(View.VISIBLE);
                break;
        }
    }

    private class MyVPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // onPageSelected fires for swipes and for the setCurrentItem calls made by the tabs,
            // so both routes restyle the tabs here.
            changeTextColor(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
