/*
 * Holds one image string, normalImage, behind a plain getter and setter with no checks.
 */
package com.solsalia.precom.bean.pfbean;

public class ActivityItem {

    private String normalImage;

    public void setNormalImage(String normalImage) {
        this.normalImage = normalImage;
    }

    public String getNormalImage() {
        return normalImage;
    }

}
