package com.solsalia.precom.util;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web client of a circle post's rich text: once the page is loaded, every picture in it opens
 * the picture viewer through the "imagelistener" bridge (jsInterface.openImage) with the list of
 * all the post's pictures.
 */
public class MyCircleWebViewClient extends WebViewClient {

    /**
     * context is the hosting screen; the bridge itself is added by the screen.
     */
    public MyCircleWebViewClient(Context context) {
        super();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
        view.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName('img');"
                + "var imgurl = '';"
                + "for (var i = 0; i < objs.length; i++) {"
                + "  imgurl += objs[i].src + ',';"
                + "  objs[i].onclick = function() { window.imagelistener.openImage(this.src, imgurl); };"
                + "}"
                + "})()");
    }
}
