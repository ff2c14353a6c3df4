/*
 * Plain stand-in (not rebuilt) for the Umeng share SDK (com.umeng.socialize): only what this app
 * calls. Sharing reports back through the listener; a third-party sign-in always fails.
 */
package com.umeng.socialize.media;

/**
 * What a share sends: its title, text and thumbnail.
 */
public abstract class BaseMediaObject {

    private String title;
    private String description;
    private UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** Whether there is something to send: a share of an empty link or image fails. */
    public abstract boolean hasContent();
}
