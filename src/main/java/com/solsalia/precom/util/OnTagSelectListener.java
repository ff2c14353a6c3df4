/*
 * Callback interface whose single method receives a FlowTagLayout and the selected positions as a
 * list of Integers.
 */
package com.solsalia.precom.util;

import com.solsalia.precom.view.FlowTagLayout;

import java.util.List;

/**
 * 选择监听事件
 */

public interface OnTagSelectListener{
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
