package com.solsalia.precom.activity.clh.bean;

/**
 * 彩练号操作结果. result is "0" when an unfollow or a report went through; a follow answers the new
 * subscription id there, or "" when it failed.
 */
public class ClhResult {

    /**
     * Kept as a string because a follow answers an id here and a failed follow answers an empty
     * string.
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
