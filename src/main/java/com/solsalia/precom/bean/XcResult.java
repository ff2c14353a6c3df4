package com.solsalia.precom.bean;

/**
 * Answer of the XC switch check.
 */
public class XcResult {

    /**
     * Raw answer string, null until set. No values are checked here.
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
