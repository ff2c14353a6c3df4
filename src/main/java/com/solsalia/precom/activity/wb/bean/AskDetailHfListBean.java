package com.solsalia.precom.activity.wb.bean;

import java.util.List;

/**
 * One page of the reply thread of a question (askdetailhflist).
 */
public class AskDetailHfListBean {
    /**
     * Stays null when the parsed answer has no datas field.
     */
    private List<AskDetailHfListDatas> datas;

    public void setDatas(List<AskDetailHfListDatas> datas) {
        this.datas = datas;
    }
    public List<AskDetailHfListDatas> getDatas() {
        return datas;
    }
}
