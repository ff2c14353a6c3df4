/*
 * Stand-in for the outside PullToRefresh library (com.handmark.pulltorefresh.library), which no
 * registry serves: a small replacement holding only what this app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One refresh indicator (above or below the content): a spinner, the state text and an optional
 * "last updated" line. Hidden while idle.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ProgressBar mProgress;
    private final TextView mText;
    private final TextView mSubText;
    private final String mPullLabel;

    LoadingLayout(Context context, String pullLabel) {
        super(context);
        mPullLabel = pullLabel;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        mText = new TextView(context);
        mSubText = new TextView(context);
        mSubText.setVisibility(GONE);
        texts.addView(mText);
        texts.addView(mSubText);
        addView(texts);
        reset();
    }

    /** Back to idle: hidden, showing the pull hint for the next gesture. */
    void reset() {
        mText.setText(mPullLabel);
        mProgress.setVisibility(GONE);
        setVisibility(GONE);
    }

    /** While a finger pulls: visible, telling whether letting go now refreshes. */
    void pulling(boolean farEnough) {
        mText.setText(farEnough ? "松开刷新" : mPullLabel);
        setVisibility(VISIBLE);
    }

    void refreshing() {
        mText.setText("正在加载...");
        mProgress.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubText.setText(label);
        mSubText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }
}
