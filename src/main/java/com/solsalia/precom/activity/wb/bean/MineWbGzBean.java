package com.solsalia.precom.activity.wb.bean;

import java.util.List;

/**
 * One page of the wb topics I follow (askTopicByUserId); totalRow is the number of topics on all
 * pages.
 */
public class MineWbGzBean {
    private List<Datas_guanzhu> datas;
    /**
     * Counts followed topics on all pages, not the size of datas; 0 when the answer omits it.
     */
    private int totalRow;

    public void setDatas(List<Datas_guanzhu> datas) {
        this.datas = datas;
    }
    public List<Datas_guanzhu> getDatas() {
        return datas;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }
    public int getTotalRow() {
        return totalRow;
    }
}
