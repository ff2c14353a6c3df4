/*
 * Plain stand-in (not rebuilt) for the Umeng share SDK (com.umeng.socialize): only what this app
 * calls. Sharing reports back through the listener; a third-party sign-in always fails.
 */
package com.umeng.socialize.media;

/**
 * A web link to share (the page address, with the title, text and thumbnail of its card).
 */
public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    @Override
    public boolean hasContent() {
        return url != null && url.trim().length() > 0;
    }
}
