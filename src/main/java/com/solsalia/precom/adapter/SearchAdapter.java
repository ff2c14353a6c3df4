package com.solsalia.precom.adapter;

import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the circle search type popup ("圈子" / "内容"). Picking a row shows it on the type label,
 * which the search reads, and closes the popup: the same rows as the live room's order popup.
 */
public class SearchAdapter extends TimeAdapter {

    /**
     * The row layout and click handling come from TimeAdapter. Here tvTime is the search type
     * label, not an order label.
     */
    public SearchAdapter(Context context, List<String> list, TextView tvTime, PopupWindow popupWindow) {
        super(context, list, tvTime, popupWindow);
    }
}
