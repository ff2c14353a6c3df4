/*
 * Holds one tab's normalImage and title strings behind plain getters and setters; TabBar refers to
 * it through its tabItem1 property.
 */
package com.solsalia.precom.bean.pfbean;

public class TabItem1 {

    private String normalImage;
    private String title;

    public void setNormalImage(String normalImage) {
        this.normalImage = normalImage;
    }

    public String getNormalImage() {
        return normalImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}
