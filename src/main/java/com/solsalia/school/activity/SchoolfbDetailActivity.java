/*
 * Shows one training class's details. It reads a serialized SchoolfbBean from the launching
 * intent's "shb" extra and copies its fields into ten TextViews. ButterKnife binding fills the
 * view fields and wires the back image to onViewClicked, and the Umeng resume and pause calls
 * record page statistics for each visible session.
 */
package com.solsalia.school.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solsalia.precom.R;
import com.solsalia.school.entity.SchoolfbBean;
import com.umeng.analytics.MobclickAgent;

public class SchoolfbDetailActivity extends Activity {
    ImageView ivBlack;
    TextView tvBc;
    TextView tvKssj;
    TextView tvJssj;
    TextView tvPxlx;
    TextView tvPxdx;
    TextView tvPxbrs;
    TextView tvPxts;
    TextView tvPxdz;
    TextView tvPxnr;
    TextView tvPxlxrxx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_fbdetail);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LIGHT_STATUS_BAR asks
        // for dark status icons, which the platform honours from API 23 on.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);
        // Binding must follow setContentView so the views exist, and it must precede the setText
        // calls, because the view fields are null until they are bound.
        ButterKnife.bind(this);
        // The caller must put a SchoolfbBean under "shb"; if the extra is missing, shb is null and
        // the next line throws NullPointerException.
        SchoolfbBean shb = (SchoolfbBean) getIntent().getSerializableExtra("shb");
        String address = shb.getAddress();
        tvBc.setText(shb.getClassName());
        tvKssj.setText(shb.getStartTime());
        tvJssj.setText(shb.getEndTime());
        tvPxlx.setText(shb.getClassType());
        tvPxdx.setText(shb.getTrainObject());
        tvPxbrs.setText(shb.getTrainNum());
        tvPxts.setText(shb.getTrainDays());
        tvPxdz.setText(shb.getAddress());
        tvPxnr.setText(shb.getTrainBody());
        tvPxlxrxx.setText(shb.getConnectMan());
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called through the binding's debouncing listener; only iv_black is bound to it, and a click
     * on it closes the screen.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_black:
                finish();
                break;
        }
    }
}
