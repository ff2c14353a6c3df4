/*
 * Bean holding three Strings, tilte, titleimg and url, for sharing a news item.
 */
package com.solsalia.precom.entity;

/**
 * Share data (title, image, link) of a news item.
 */
public class ShareEntity {

    /**
     * The accessors are getTilte and setTilte, so bean-based mapping sees a property named tilte.
     */
    private String tilte;
    private String titleimg;
    private String url;

    public String getTilte() {
        return tilte;
    }

    public void setTilte(String tilte) {
        this.tilte = tilte;
    }

    public String getTitleimg() {
        return titleimg;
    }

    public void setTitleimg(String titleimg) {
        this.titleimg = titleimg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
