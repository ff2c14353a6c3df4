package com.solsalia.precom.activity.wb.bean;

import java.util.List;

/**
 * One page of my own wb topics (askmylist); totalRow is the number of topics on all pages.
 */
public class MineWbBean {
    private List<WbDatas> datas;
    /**
     * Counts topics on all pages, not the size of datas; 0 when the answer omits it.
     */
    private int totalRow;

    public void setDatas(List<WbDatas> datas) {
        this.datas = datas;
    }
    public List<WbDatas> getDatas() {
        return datas;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }
    public int getTotalRow() {
        return totalRow;
    }
}
