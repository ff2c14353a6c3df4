package com.solsalia.precom.activity.choujiang.bean;

/**
 * Answer of addWinsInfo (填写信息): code is the exchange code issued for the claimed prize.
 */
public class TxxxBean {

    /**
     * Stays null when the answer carries no code field, so check it before showing it.
     */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
