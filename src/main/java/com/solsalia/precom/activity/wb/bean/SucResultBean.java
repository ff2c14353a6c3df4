package com.solsalia.precom.activity.wb.bean;

/**
 * Answer of the wb write requests (follow, unfollow, reply, update, delete): result "0" means
 * done.
 */
public class SucResultBean {
    /**
     * A string, so compare it with "0" by equals, not as a number.
     */
    private String result;

    public void setResult(String result) {
        this.result = result;
    }
    public String getResult() {
        return result;
    }
}
