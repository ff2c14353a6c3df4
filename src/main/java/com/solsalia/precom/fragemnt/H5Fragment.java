/*
 * Builds its WebView in onCreateView and loads the page in lazyLoad, which runs from onCreateView
 * and from BaseFragment's visibility callback. Only the first call that finds the view present and
 * the fragment visible proceeds, and onDestroyView releases the view so later calls return early.
 */
package com.solsalia.precom.fragemnt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.apache.commons.lang3.StringUtils;

/**
 * A channel whose page is a web page (channel 991): the server's page for the channel "id"
 * (getChannelH5, with the signed-in user's id), loaded once the tab is shown; links open in place.
 */
public class H5Fragment extends BaseFragment {

    private WebView webView;
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Returning true after loadUrl keeps every followed link inside this WebView instead of
        // handing it elsewhere.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Resetting loaded here lets a recreated view load the page again.
        loaded = false;
        // This call covers the case where the fragment became visible before its view existed,
        // when the earlier lazyLoad returned on the null webView.
        lazyLoad();
        return webView;
    }

    @Override
    protected void lazyLoad() {
        if (webView == null || !isVisible || loaded) {
            return;
        }
        loaded = true;
        StringBuilder url = new StringBuilder(MyTools.getRequestURL(getString(R.string.getChannelH5)));
        // Bundle.getInt gives 0 for a missing key; for example, an id of 5 and a stored user with
        // id 12 give "...?channelid=5&userid=12".
        url.append("?channelid=").append(getArguments() == null ? 0 : getArguments().getInt("id"));
        String user = SPUtils.get(getActivity()).getString("loginUser", "");
        if (StringUtils.isNotBlank(user)) {
            url.append("&userid=").append(JSON.parseObject(user, Userinfo.class).getId());
        }
        webView.loadUrl(url.toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.destroy();
        webView = null;
    }
}
