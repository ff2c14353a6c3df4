package com.solsalia.precom.util;

import android.view.View;

import com.solsalia.precom.view.FlowTagLayout;

/**
 * 点击事件
 */

public interface OnTagClickListener {
    /*当前点击的item的索引index*/
    void onItemClick(FlowTagLayout parent, View view, int position);
}
