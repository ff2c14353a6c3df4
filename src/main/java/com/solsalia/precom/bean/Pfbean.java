package com.solsalia.precom.bean;

/**
 * Answer of the skin update check: update is \"no\" when the skin is unchanged.
 */
public class Pfbean {

    /**
     * Null until set, and null is not "no", so an unset answer does not read as unchanged.
     */
    private String update;

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
}
