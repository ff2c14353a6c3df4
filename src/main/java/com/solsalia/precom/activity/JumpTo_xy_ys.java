package com.solsalia.precom.activity;

import android.os.Bundle;
import android.view.View;

import com.solsalia.precom.R;

/**
 * 用户协议 / 隐私政策: the page at extra "Url" in the in-app browser, titled by the page itself.
 * The agreements are not shared, so the share button is hidden.
 */
public class JumpTo_xy_ys extends JumpTo1 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after JumpTo1 has wired the share button, so hiding it is what keeps the share
        // action out of reach on these pages.
        findViewById(R.id.top_img).setVisibility(View.GONE);
    }
}
