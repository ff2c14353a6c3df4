package com.solsalia.precom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * The "+" panel of the live input menu: a grid of icon buttons (picture, video, stop, rich text),
 * each reporting its item id when tapped.
 */
public class EaseChatExtendMenu extends GridLayout {

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    private static final int COLUMNS = 4;

    public EaseChatExtendMenu(Context context) {
        this(context, null);
    }

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Items fill rows of four in the order they are registered.
        setColumnCount(COLUMNS);
    }

    /** Adds one button: its label, icon, the id it reports and who is told. */
    public void registerMenuItem(int nameRes, int drawableRes, final int itemId,
                                 final EaseChatExtendMenuItemClickListener listener) {
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        TextView item = new TextView(getContext());
        item.setText(nameRes);
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button does nothing when tapped.
                if (listener != null) {
                    listener.onClick(itemId, v);
                }
            }
        });
        LayoutParams lp = new LayoutParams();
        // Each cell is a quarter of the screen width, not of this view; e.g. a 1080 px screen
        // gives 270 px items.
        lp.width = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        addView(item, lp);
    }
}
