/*
 * Holds a column's id, label word, display value and sort position with plain accessors and no
 * logic.
 */
package com.solsalia.precom.bean;

/**
 * A column shown as a picture entry on the home page.
 */
public class PicColumnBean {

    private int id;
    private String word;
    private String showValue;
    /**
     * The position is only stored; nothing here sorts by it, and an unset value reads as 0.
     */
    private int order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
