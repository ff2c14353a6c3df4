/*
 * Holds one page of LiveEntity rooms with the page size and a totalRow count.
 */
package com.solsalia.precom.entity;

import java.util.List;

/**
 * One page of live rooms.
 */
public class LiveEntityOne {

    private List<LiveEntity> datas;
    private int pageSize;
    /**
     * totalRow defaults to 0 when absent, which callers cannot tell apart from an empty result.
     */
    private int totalRow;

    public List<LiveEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<LiveEntity> datas) {
        this.datas = datas;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }
}
