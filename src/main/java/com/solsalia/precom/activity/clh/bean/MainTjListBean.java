/*
 * Wraps one list of TjBean in datas. The list is null until it is set.
 */
package com.solsalia.precom.activity.clh.bean;

import java.util.List;

/**
 * One page of self-media posts.
 */
public class MainTjListBean {

    private List<TjBean> datas;

    public List<TjBean> getDatas() {
        return datas;
    }

    public void setDatas(List<TjBean> datas) {
        this.datas = datas;
    }
}
