/*
 * Mutable holder for the body part of a push message: five strings with plain getters and setters
 * and no checks, each null until set. The field names, underscores included, match the keys in the
 * sample above.
 */
package com.solsalia.precom.activity.push;

public class Body {

    /**
     * after_open : go_app
     * ticker : n杀--!
     * custom : {"paramsto":"","module":"DETAIL","param":"test","method":"open"}
     * title : n杀--!!!
     * text
     */

    private String after_open;
    private String ticker;
    /**
     * custom is stored as raw text, so any structure inside it has to be parsed separately by
     * whoever reads it.
     */
    private String custom;
    private String title;
    private String text;

    public String getAfter_open() {
        return after_open;
    }

    public void setAfter_open(String after_open) {
        this.after_open = after_open;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
