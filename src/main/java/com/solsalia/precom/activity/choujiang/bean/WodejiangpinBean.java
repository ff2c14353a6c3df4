package com.solsalia.precom.activity.choujiang.bean;

import java.util.List;

/**
 * One page of myWinsList: the prizes the user has won.
 */
public class WodejiangpinBean {

    /**
     * Null rather than empty when the page has no datas field; check it before iterating or
     * adding.
     */
    private List<WodejiangpingDatasBean> datas;

    public List<WodejiangpingDatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<WodejiangpingDatasBean> datas) {
        this.datas = datas;
    }
}
