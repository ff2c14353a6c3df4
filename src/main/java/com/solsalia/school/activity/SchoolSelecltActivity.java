/*
 * Shows a tabbed course-selection screen with one SchoolSelectFragemnt per course category, each
 * given that category's name and id. The fragments sit in a ViewPager whose tabs are drawn by
 * PagerSlidingTabStrip. onCreate builds the category list in code and hands it to initFragment.
 * CourseSort instead fetches categories from the server and then calls the same method, or shows
 * the empty state through nodate. The back area finishes the activity, and on KitKat and later the
 * status bar is tinted.
 */
package com.solsalia.school.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.ChannelItem;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.PagerSlidingTabStrip;
import com.solsalia.school.adapter.SchoolFragmentPagerAdapter;
import com.solsalia.school.entity.SchoolCourseSortEntity;
import com.solsalia.school.entity.SchoolCourseSortEntityOne;
import com.solsalia.school.fragemnt.SchoolSelectFragemnt;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SchoolSelecltActivity extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout btnBack;
    private TextView tv_text;
    private PagerSlidingTabStrip tabs;
    private ImageView detail_loading;
    private ViewPager mViewPager;
    private Context context;
    private Dialog progressDialog = null;
    /**
     * Rebuilt by each initFragment call; the pager adapter is handed this same list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Set by setList or by a successful CourseSort; onCreate fills a local list with the same
     * name, not this field.
     */
    private List<SchoolCourseSortEntity> list;
    private List<Integer> csyear = new ArrayList<Integer>();


    public List<SchoolCourseSortEntity> getList() {
        return list;
    }

    public void setList(List<SchoolCourseSortEntity> list) {
        this.list = list;
    }

    private List<ChannelItem> userChannelList;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_seleclt);
        // Makes the status bar translucent and tints it with the main colour; below KitKat the
        // default bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main);
        }
        // context must be set before initView, which uses it to build the loading dialog.
        context = this;
        initView();
        // The categories are fixed in code as ten name and id pairs. The order they are added
        // becomes the tab order, and each id reaches its fragment as the "id" argument.
        List<SchoolCourseSortEntity> list=new ArrayList<>();
        SchoolCourseSortEntity entity=new SchoolCourseSortEntity();
        entity.setId("354132BD-D109-4617-ADB5-EB385647A1ED");
        entity.setName("必修课");
        SchoolCourseSortEntity entity1=new SchoolCourseSortEntity();
        entity1.setId("2375BADD-A6DC-4551-AD43-03D9BCA4BD61");
        entity1.setName("政治理论");
        SchoolCourseSortEntity entity2=new SchoolCourseSortEntity();
        entity2.setId("EFDE4FA8-8FDA-4105-AE3E-08911A705EAA");
        entity2.setName("党史党建");
        SchoolCourseSortEntity entity3=new SchoolCourseSortEntity();
        entity3.setId("5100C0DA-86F2-4D82-8E74-173E581CE9F9");
        entity3.setName("经济金融");
        SchoolCourseSortEntity entity4=new SchoolCourseSortEntity();
        entity4.setId("A82CDF98-AD4D-4FDF-B1B1-19124179A294");
        entity4.setName("公共管理");
        SchoolCourseSortEntity entity5=new SchoolCourseSortEntity();
        entity5.setId("CAFF83FA-05C9-4088-9E9F-2ECD4BE8774C");
        entity5.setName("法律法规");
        SchoolCourseSortEntity entity6=new SchoolCourseSortEntity();
        entity6.setId("68B27F19-84A5-4C8B-9F78-3F09BBA5DB12");
        entity6.setName("能力提升");
        SchoolCourseSortEntity entity7=new SchoolCourseSortEntity();
        entity7.setId("E7DE711B-CFC5-4D19-90B6-908CE8EAE25C");
        entity7.setName("人文素养");
        SchoolCourseSortEntity entity8=new SchoolCourseSortEntity();
        entity8.setId("418ECEA3-9B0F-4E1A-8484-CCCC113CC0C0");
        entity8.setName("高端讲坛");
        SchoolCourseSortEntity entity9=new SchoolCourseSortEntity();
        entity9.setId("9E2DC920-4EEE-4BEB-9BCA-E12CD505955C");
        entity9.setName("优秀中青年干部培训班");
        list.add(entity);
        list.add(entity1);
        list.add(entity2);
        list.add(entity3);
        list.add(entity4);
        list.add(entity5);
        list.add(entity6);
        list.add(entity7);
        list.add(entity8);
        list.add(entity9);
        // This local list, not the list field, is what the pager shows.
        initFragment(list, csyear);
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS with a bit mask, leaving the window's other flags as
     * they were. The flag needs API 19, which onCreate checks before calling.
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

    /**
     * Looks up the screen's views and prepares a cancelable loading dialog with a transparent
     * background; the dialog is only built here, not shown.
     */
    private void initView() {
        btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(this);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.school_tabs);
        detail_loading = (ImageView) findViewById(R.id.detail_loading);
        mViewPager = (ViewPager) findViewById(R.id.school_mViewPager);
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        tv_text.setText("选择课程");
        tabs.setTextColor(getResources().getColor(R.color.black));
    }
    /**
     * Fetches categories from the types endpoint. With msg "1" and a non-empty list it hides the
     * loading image and rebuilds the tabs. An empty list, a msg of "0" or a failed request switch
     * to the empty state through nodate, and any other msg changes nothing.
     */
    private void CourseSort() {
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getSchoolRequestURL(getString(R.string.types));
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // 解析封装SchoolCourseSortEntityOne数据
                        String str = new String(responseBody);
                        SchoolCourseSortEntityOne userResultEntity = JSON.parseObject(str, SchoolCourseSortEntityOne.class);
                        String msg = userResultEntity.getMsg();
                        if (msg.equals("1")) {
                            list = userResultEntity.getList();
                            if (list != null && list.size() > 0) {
                                detail_loading.setVisibility(View.GONE);
                                initFragment(list, csyear);
                            } else {
                                nodate();
                            }
                            return;
                        } else if (msg.equals("0")) {
                            nodate();
                            T.showShort(context, "获取类型异常");
                            return;
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        T.showShort(context, "转码异常" + error);
                        nodate();
                    }

                }

        );
    }

    /**
     * Empty state: the tabs and pager are hidden and the detail_loading image is shown in their
     * place.
     */
    private void nodate() {
        tabs.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        detail_loading.setVisibility(View.VISIBLE);
    }

    /**
     * Makes one fragment per category, with "text" set to the name and "id" to the id, so the
     * first tab of the built-in list gets 必修课. Old fragments are dropped and the adapter is
     * detached first, so a second call replaces the pages instead of appending to them. The
     * adapter receives fragments and categories in matching order, and the tab strip is attached
     * last so that it reads the new adapter.
     */
    private void initFragment(List<SchoolCourseSortEntity> list, List<Integer> csyear) {
        List<SchoolCourseSortEntity> userChannels = new ArrayList<SchoolCourseSortEntity>();
        if (fragments.size() > 0 & fragments != null) {
            fragments.clear();
            mViewPager.setAdapter(null);
        }
        for (SchoolCourseSortEntity channelItemEntity : list) {
            userChannels.add(channelItemEntity);
        }
        int count = userChannels.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putString("text", userChannels.get(i).getName());
            data.putString("id", userChannels.get(i).getId());

            SchoolSelectFragemnt newfragment = new SchoolSelectFragemnt();
            newfragment.setArguments(data);
            fragments.add(newfragment);

        }
        SchoolFragmentPagerAdapter mAdapetr = new SchoolFragmentPagerAdapter(getSupportFragmentManager(), fragments,userChannels);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(mAdapetr);
        tabs.setViewPager(mViewPager);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the tab strip's drawable state each time the screen comes back to the
        // foreground.
        tabs.refreshDrawableState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back area registers this activity as its listener (in initView), so this is the
        // one id to handle.
        if (v.getId() == R.id.top_blck) {
            finish();
        }
    }
}
