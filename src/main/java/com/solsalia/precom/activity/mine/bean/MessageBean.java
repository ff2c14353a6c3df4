package com.solsalia.precom.activity.mine.bean;

/**
 * EventBus message from 我的收藏 (CollectionFragmentActivity) to its list tabs; num 1 is the
 * delete button, which switches the tabs' delete mode on and off.
 */
public class MessageBean {

    /**
     * Only 1 is acted on; the list tabs ignore any other value.
     */
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
