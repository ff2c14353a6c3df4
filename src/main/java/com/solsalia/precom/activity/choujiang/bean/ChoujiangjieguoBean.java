package com.solsalia.precom.activity.choujiang.bean;

/**
 * Answer of lottery: code 1 won the prize, 0 no prize, 2 and 3 no draw made; prize is the won one.
 */
public class ChoujiangjieguoBean {

    /**
     * A missing code parses as 0, the no-prize answer.
     */
    private int code;
    private ChoujianJieguoPrize prize;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ChoujianJieguoPrize getPrize() {
        return prize;
    }

    public void setPrize(ChoujianJieguoPrize prize) {
        this.prize = prize;
    }
}
