/*
 * Builds an AlertDialog whose view is a vertical column of TextView rows, one per entry of items,
 * each showing icons[i] on its left when the icons array has that index. The dialog is created
 * before the rows are added, so each row's click handler can refer to it. A tap calls dismiss and
 * then reports the row's label to the listener.
 */
package com.solsalia.precom.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Photo source chooser (相册 / 拍照): one row per item, each with its icon on the left.
 */
public class PhoneDialog {

    public interface MyDialogItemOnClick {
        /** item: the label of the row tapped. */
        void itemSelect(String item);
    }

    public static void showPhotoDialog(Context context, String title, int[] icons, final String[] items,
                                       final MyDialogItemOnClick listener) {
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, used both as row padding and as the gap between icon and text.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(rows)
                .create();
        // The row count follows items; items must not be null.
        for (int i = 0; i < items.length; i++) {
            final String item = items[i];
            TextView row = new TextView(context);
            row.setText(item);
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setCompoundDrawablePadding(pad);
            // A null or shorter icons array leaves the extra rows without an icon instead of
            // failing.
            if (icons != null && i < icons.length) {
                row.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.itemSelect(item);
                }
            });
            rows.addView(row);
        }
        dialog.show();
    }
}
