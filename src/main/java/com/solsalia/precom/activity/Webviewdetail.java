package com.solsalia.precom.activity;

import android.os.Bundle;

import com.solsalia.precom.util.MyTools;

/**
 * 用户协议 page of the phone binding screen, which starts it without extras.
 */
public class Webviewdetail extends JumpTo_xy_ys {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the Url extra already exists when JumpTo_xy_ys.onCreate
        // runs.
        getIntent().putExtra("Url", MyTools.getRequestURL("/app/user/userAgreement"));
        super.onCreate(savedInstanceState);
    }
}
