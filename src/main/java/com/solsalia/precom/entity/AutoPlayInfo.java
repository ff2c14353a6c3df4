package com.solsalia.precom.entity;

/**
 * A banner page that is not a news item: a local image id or a default image url with its link.
 */
public class AutoPlayInfo extends NewsTop {

    /**
     * imageId stays 0 until set. Together with imageUrl and adLinks, it sits beside every field
     * inherited from NewsTop.
     */
    private int imageId;
    private String imageUrl;
    /**
     * adLinks is a single String, stored as given.
     */
    private String adLinks;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAdLinks() {
        return adLinks;
    }

    public void setAdLinks(String adLinks) {
        this.adLinks = adLinks;
    }
}
