/*
 * Holds one page of LiveDetailEntity posts with the page size; until set, datas is null and
 * pageSize is 0.
 */
package com.solsalia.precom.entity;

import java.util.List;

/**
 * One page of live room posts.
 */
public class LiveDetailEntityOne {

    private List<LiveDetailEntity> datas;
    private int pageSize;

    public List<LiveDetailEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<LiveDetailEntity> datas) {
        this.datas = datas;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
