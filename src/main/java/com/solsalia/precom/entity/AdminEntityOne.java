/*
 * Wraps a list of admin requests with a page size. The list is stored and returned as the same
 * reference, so it is null when unset.
 */
package com.solsalia.precom.entity;

import java.util.List;

/**
 * One page of circle admin requests.
 */
public class AdminEntityOne {

    private List<AdminEntity> datas;
    private int pageSize;

    public List<AdminEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<AdminEntity> datas) {
        this.datas = datas;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
