/*
 * Holds five string properties, two prefixed ios, two prefixed az and one plain, each with a
 * getter and setter that store and return the value unchanged.
 */
package com.solsalia.precom.bean;

public class YqdtBeanResult {

    /**
     * The underscore carries into the accessor names getImg_href and setImg_href, unlike the
     * camel-case accessors of the other four fields.
     */
    private String img_href;
    private String iosDgraphImg;
    private String azDgraphImg;
    private String iosTridiagramImg;
    private String azTridiagramImg;

    public void setAzDgraphImg(String azDgraphImg) {
        this.azDgraphImg = azDgraphImg;
    }

    public String getAzDgraphImg() {
        return azDgraphImg;
    }

    public void setAzTridiagramImg(String azTridiagramImg) {
        this.azTridiagramImg = azTridiagramImg;
    }

    public String getAzTridiagramImg() {
        return azTridiagramImg;
    }

    public void setImg_href(String img_href) {
        this.img_href = img_href;
    }

    public String getImg_href() {
        return img_href;
    }

    public void setIosTridiagramImg(String iosTridiagramImg) {
        this.iosTridiagramImg = iosTridiagramImg;
    }

    public String getIosTridiagramImg() {
        return iosTridiagramImg;
    }

    public void setIosDgraphImg(String iosDgraphImg) {
        this.iosDgraphImg = iosDgraphImg;
    }

    public String getIosDgraphImg() {
        return iosDgraphImg;
    }

}
