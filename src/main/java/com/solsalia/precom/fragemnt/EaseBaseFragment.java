package com.solsalia.precom.fragemnt;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the live-room fragment: once its activity is created (the fragment's views are in the
 * activity), initView() finds the views and setUpView() fills them.
 */
public abstract class EaseBaseFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before setUpView, which fills the views it finds. onActivityCreated
        // comes after onCreateView, so the view tree exists here.
        initView();
        setUpView();
    }

    protected abstract void initView();

    protected abstract void setUpView();
}
