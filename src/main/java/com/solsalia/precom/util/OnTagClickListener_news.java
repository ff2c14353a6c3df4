/*
 * Callback interface with one method that receives a FlowTagLayout_news, the tapped View and its
 * int position.
 */
package com.solsalia.precom.util;

import android.view.View;

import com.solsalia.precom.view.FlowTagLayout_news;

public interface OnTagClickListener_news {
    /**当前点击的Item的index*/
    void onItemClick(FlowTagLayout_news parent,View view,int position);
}
