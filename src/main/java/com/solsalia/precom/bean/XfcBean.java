/*
 * Holds four private string properties, each reached only through a plain getter and setter pair
 * that stores and returns the value unchanged, with no validation.
 */
package com.solsalia.precom.bean;

public class XfcBean {

    private String susMarkImgThree;
    private String susMarkImgTwo;
    private String susLink;
    /**
     * Kept as a String rather than a boolean, so callers compare its text themselves; it stays
     * null until set.
     */
    private String isSuspensionMark;

    public void setSusMarkImgThree(String susMarkImgThree) {
        this.susMarkImgThree = susMarkImgThree;
    }

    public String getSusMarkImgThree() {
        return susMarkImgThree;
    }

    public void setSusMarkImgTwo(String susMarkImgTwo) {
        this.susMarkImgTwo = susMarkImgTwo;
    }

    public String getSusMarkImgTwo() {
        return susMarkImgTwo;
    }

    public void setSusLink(String susLink) {
        this.susLink = susLink;
    }

    public String getSusLink() {
        return susLink;
    }

    public void setIsSuspensionMark(String isSuspensionMark) {
        this.isSuspensionMark = isSuspensionMark;
    }

    public String getIsSuspensionMark() {
        return isSuspensionMark;
    }

}
