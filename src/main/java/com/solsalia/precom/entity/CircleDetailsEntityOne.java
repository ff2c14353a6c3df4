/*
 * Wraps a list of circle posts with a page size. The list is stored and returned as the same
 * reference, so it is null when unset.
 */
package com.solsalia.precom.entity;

import java.util.List;

/**
 * One page of a circle's posts.
 */
public class CircleDetailsEntityOne {

    private List<CircleListItemEntity> datas;
    private int pageSize;

    public List<CircleListItemEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<CircleListItemEntity> datas) {
        this.datas = datas;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
