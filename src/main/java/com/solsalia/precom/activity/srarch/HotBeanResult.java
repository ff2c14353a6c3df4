/*
 * Holds one hot search word in its single text property.
 */
package com.solsalia.precom.activity.srarch;

/**
 * One hot search word.
 */
public class HotBeanResult {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
