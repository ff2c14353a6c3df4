/*
 * Holds one page of StretchEntity activities with the page size; datas is null and pageSize 0
 * until set.
 */
package com.solsalia.precom.entity;

import java.util.List;

/**
 * One page of activities.
 */
public class StretchOneEntity {

    private List<StretchEntity> datas;
    private int pageSize;

    public List<StretchEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<StretchEntity> datas) {
        this.datas = datas;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
