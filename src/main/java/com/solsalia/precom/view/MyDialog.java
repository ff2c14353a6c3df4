package com.solsalia.precom.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用对话框: an alert with a cancel button and up to two more buttons, and a list of choices.
 * Each answer is handed back to the caller's listener as the text of the button or item picked.
 */
public class MyDialog {

    /** Answers of showAlertView: the text of the button tapped, or cancel(). */
    public interface OnAlertViewClickListener {
        void confirm(String result);

        void cancel();
    }

    /** Answer of ShowDialog: the text of the item tapped. */
    public interface DialogItemClickListener {
        void confirm(String result);
    }

    /**
     * Shows title and message with the cancel button and one button per entry of others (the
     * first two are used; null means cancel only). Back or a tap outside counts as cancel.
     */
    public static void showAlertView(Context context, int iconRes, String title, String message,
                                     String cancelText, final String[] others,
                                     final OnAlertViewClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setIcon(iconRes)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A button tap dismisses the dialog rather than cancelling it, so cancel()
                        // is reported once, either here or from onCancel.
                        listener.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // This is reached by Back or a tap outside the dialog.
                        listener.cancel();
                    }
                });
        // Only others[0] (positive) and others[1] (neutral) get buttons. Any later entries are
        // ignored.
        if (others != null && others.length > 0) {
            builder.setPositiveButton(others[0], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The answer is the button text. Two entries with the same text cannot be told
                    // apart.
                    listener.confirm(others[0]);
                }
            });
        }
        if (others != null && others.length > 1) {
            builder.setNeutralButton(others[1], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.confirm(others[1]);
                }
            });
        }
        // show() needs a context that can show windows, such as an Activity.
        builder.show();
    }

    /** Shows the items as a list under the title; a tap closes it and reports that item. */
    public static void ShowDialog(Context context, String title, final String[] items,
                                  final DialogItemClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes items, so items must be non-null. A tap dismisses the
                        // dialog before this runs.
                        listener.confirm(items[which]);
                    }
                })
                .show();
    }
}
