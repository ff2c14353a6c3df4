package com.solsalia.precom.activity.clh.bean;

import java.util.List;

/**
 * One page of the accounts the reader follows.
 */
public class WdGuanzhuListBean {

    /**
     * Stays null when the JSON has no datas key, so callers must check it before use.
     */
    private List<WdGuanzhuBean> datas;

    public List<WdGuanzhuBean> getDatas() {
        return datas;
    }

    public void setDatas(List<WdGuanzhuBean> datas) {
        this.datas = datas;
    }
}
