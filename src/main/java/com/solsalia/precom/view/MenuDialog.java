/*
 * Builds a dialog whose whole body is made in code: a padded title TextView above a ListView
 * backed by an ArrayAdapter over menus. A tap on an entry calls dismiss first and then passes the
 * entry's position to the listener, so the listener runs with the dialog already dismissed.
 */
package com.solsalia.precom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 菜单对话框: a title over a list of entries (shown with toString()). Picking one closes the
 * dialog and reports its position to the listener.
 */
public class MenuDialog<T> extends Dialog {

    /**
     * cancelable: Back closes the dialog; canceledOnTouchOutside: a tap outside closes it.
     */
    public MenuDialog(Context context, String title, List<T> menus, boolean cancelable,
                      boolean canceledOnTouchOutside, final IMenuItemSelectListener listener) {
        super(context);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // 16 dp converted to pixels; at density 2.0 this gives 32 px of padding on each side of
        // the title.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setPadding(pad, pad, pad, pad);
        content.addView(titleView);
        ListView list = new ListView(context);
        // Rows use the platform's one-line list item layout, and the adapter's positions are the
        // indexes of menus.
        list.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, menus));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.menuSelectedItem(position);
            }
        });
        content.addView(list);
        setContentView(content);
    }
}
