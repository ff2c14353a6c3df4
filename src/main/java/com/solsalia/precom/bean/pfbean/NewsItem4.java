/*
 * Holds a single normalImage string; NavigationBar refers to it through its newsItem4 property.
 */
package com.solsalia.precom.bean.pfbean;

public class NewsItem4 {

    private String normalImage;

    public void setNormalImage(String normalImage) {
        this.normalImage = normalImage;
    }

    public String getNormalImage() {
        return normalImage;
    }

}
