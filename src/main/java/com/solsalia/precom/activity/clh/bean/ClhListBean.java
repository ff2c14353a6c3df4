/*
 * Wraps one list of ClhBean in datas. The list is null until it is set.
 */
package com.solsalia.precom.activity.clh.bean;

import java.util.List;

/**
 * One page of self-media accounts.
 */
public class ClhListBean {

    private List<ClhBean> datas;

    public List<ClhBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ClhBean> datas) {
        this.datas = datas;
    }
}
