/*
 * Plain stand-in (not rebuilt) for the Umeng share SDK (com.umeng.socialize): only what this app
 * calls. Sharing reports back through the listener; a third-party sign-in always fails.
 */
package com.umeng.socialize.media;

/**
 * A WeChat mini-program card; url is the page opened where the mini program is not available.
 */
public class UMMin extends BaseMediaObject {

    private final String url;

    public UMMin(String url) {
        this.url = url;
    }

    @Override
    public boolean hasContent() {
        return url != null && url.trim().length() > 0;
    }
}
