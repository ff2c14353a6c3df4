package com.solsalia.school.entity;

/**
 * Answer of ThLeave: msg "1" when the leave request is stored, "0" when it is not.
 */
public class QjresaltBean {
    /**
     * Text, so compare with "1", not the number 1.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
