package com.solsalia.precom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 顶部搜索栏: city (电子报) button, search field and channel-subscribe button in one row. The
 * hosting screen handles the taps through the two listeners.
 */
public class SearchBar extends LinearLayout {

    private ImageView mCity;
    private TextView mSearch;
    private ImageView mSubscribe;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels around each button, which widens its tap area.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mCity = new ImageView(context);
        mCity.setImageResource(android.R.drawable.ic_menu_mylocation);
        mCity.setPadding(pad, pad, pad, pad);
        addView(mCity);
        mSearch = new TextView(context);
        mSearch.setHint("搜索");
        mSearch.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
        mSearch.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 gives the search field all the space left between the two buttons.
        addView(mSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSubscribe = new ImageView(context);
        mSubscribe.setImageResource(android.R.drawable.ic_menu_add);
        mSubscribe.setPadding(pad, pad, pad, pad);
        addView(mSubscribe);
    }

    /** Tap on the subscribe (频道订阅) button. */
    public void setEtSubscribeClickListener(OnClickListener listener) {
        // Replaces any listener set earlier.
        mSubscribe.setOnClickListener(listener);
    }

    /** Tap on the city (电子报) button. */
    public void setCityClickListener(OnClickListener listener) {
        // Replaces any listener set earlier.
        mCity.setOnClickListener(listener);
    }
}
