/*
 * Holds one text value with an int isuser value, kept as plain properties with getters and setters
 * and no checks.
 */
package com.solsalia.precom.activity.ai;

public class Aibean {

    private int isuser;
    private String text;

    public int getIsuser() {
        return isuser;
    }

    public void setIsuser(int isuser) {
        this.isuser = isuser;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
