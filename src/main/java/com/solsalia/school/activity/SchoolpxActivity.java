package com.solsalia.school.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solsalia.precom.R;

/**
 * 培训计划: every training class of the plan (MyClass, command "all"), not only the user's own;
 * the list, its rows and their detail are those of SchoolfbActivity.
 */
public class SchoolpxActivity extends SchoolfbActivity {
    // bound by SchoolpxActivity_ViewBinding, beside the fields of SchoolfbActivity
    TextView tvBlck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate inflates layoutId() and binds views, so tvBlck is usable only
        // after it.
        super.onCreate(savedInstanceState);
        tvBlck.setText(title());
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_school_px;
    }

    @Override
    protected String command() {
        // "all" asks MyClass for every class of the plan; the parent sends "start".
        return "all";
    }

    @Override
    protected String title() {
        return "培训计划";
    }
}
