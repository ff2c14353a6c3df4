package com.solsalia.precom.activity.yqm;

/**
 * One row of my invite records (getDownListByInv): a date and how many people accepted my invite
 * code on it.
 */
public class YqmBean {
    private String date;
    /**
     * The count for that single date; 0 when the answer omits it.
     */
    private int nums;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public int getNums() {
        return nums;
    }
}
