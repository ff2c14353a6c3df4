/*
 * Pairs one say string with an int idx, kept as plain properties with getters and setters and no
 * checks.
 */
package com.solsalia.precom.activity.ai;

public class Sayinfo {

    private String say;
    private int idx;

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getIdx() {
        return idx;
    }

    public void setSay(String say) {
        this.say = say;
    }

    public String getSay() {
        return say;
    }

}
