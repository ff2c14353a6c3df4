/*
 * Holds two image addresses and seven integer flags, key1 to key7. Each flag has its own field and
 * accessor pair rather than an array entry, so code that reads them by index must map each index
 * to its own getter, and an eighth entry needs a new field with its getter and setter.
 */
package com.solsalia.precom.bean;

/**
 * A special column entry of the home page; keyN is 1 when the Nth entry is shown.
 */
public class ZhuanlanBean {

    private String imgHref;
    private String azTridiagramImg;
    /**
     * A flag left unset reads as 0. This class maps no values itself and only stores them.
     */
    private int key1;
    private int key2;
    private int key3;
    private int key4;
    private int key5;
    private int key6;
    private int key7;

    public String getImgHref() {
        return imgHref;
    }

    public void setImgHref(String imgHref) {
        this.imgHref = imgHref;
    }

    public String getAzTridiagramImg() {
        return azTridiagramImg;
    }

    public void setAzTridiagramImg(String azTridiagramImg) {
        this.azTridiagramImg = azTridiagramImg;
    }

    public int getKey1() {
        return key1;
    }

    public void setKey1(int key1) {
        this.key1 = key1;
    }

    public int getKey2() {
        return key2;
    }

    public void setKey2(int key2) {
        this.key2 = key2;
    }

    public int getKey3() {
        return key3;
    }

    public void setKey3(int key3) {
        this.key3 = key3;
    }

    public int getKey4() {
        return key4;
    }

    public void setKey4(int key4) {
        this.key4 = key4;
    }

    public int getKey5() {
        return key5;
    }

    public void setKey5(int key5) {
        this.key5 = key5;
    }

    public int getKey6() {
        return key6;
    }

    public void setKey6(int key6) {
        this.key6 = key6;
    }

    public int getKey7() {
        return key7;
    }

    public void setKey7(int key7) {
        this.key7 = key7;
    }
}
