package com.solsalia.precom.activity.wb.bean;

import java.util.List;

/**
 * One page of the questions of a topic (askdetaillist), each with its first answer.
 */
public class AskDetailListBean {
    /**
     * Stays null when the parsed answer has no datas field.
     */
    private List<AskDetailListDatas> datas;

    public void setDatas(List<AskDetailListDatas> datas) {
        this.datas = datas;
    }
    public List<AskDetailListDatas> getDatas() {
        return datas;
    }
}
