/*
 * Wraps a list of circle entries with a page size. The list is stored and returned as the same
 * reference, so it is null when unset.
 */
package com.solsalia.precom.entity;

import java.util.List;

/**
 * One page of recommended circles.
 */
public class CircleAEntityOne {

    private List<CircleAEntity> datas;
    private int pageSize;

    public List<CircleAEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<CircleAEntity> datas) {
        this.datas = datas;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
