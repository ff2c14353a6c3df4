/*
 * Stand-in for the outside XBanner library (com.stx.xhb.xbanner), which no registry serves: a
 * small replacement holding only what this app calls.
 */
package com.stx.xhb.xbanner.entity;

/** One banner page's data. */
public interface BaseBannerInfo {

    /** What the page's image is loaded from (a URL, or a drawable resource id). */
    Object getXBannerUrl();

    String getXBannerTitle();
}
