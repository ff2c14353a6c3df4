/*
 * Callback interface whose single method receives a FlowTagLayout_news and the selected positions
 * as a list of Integers.
 */
package com.solsalia.precom.util;

import com.solsalia.precom.view.FlowTagLayout_news;

import java.util.List;

/**
 * Tag选择监听事件
 */

public interface OnTagSelectListener_news {
    void onItemSelect(FlowTagLayout_news parent, List<Integer> selectedList);
}
