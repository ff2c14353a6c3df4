/*
 * Stand-in for the outside XBanner library (com.stx.xhb.xbanner), which no registry serves: a
 * small replacement holding only what this app calls.
 */
package com.stx.xhb.xbanner.entity;

/** A banner page showing a drawable resource of the app. */
public class LocalImageInfo implements BaseBannerInfo {

    private final int bannerRes;

    public LocalImageInfo(int bannerRes) {
        this.bannerRes = bannerRes;
    }

    @Override
    public Integer getXBannerUrl() {
        return bannerRes;
    }

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
