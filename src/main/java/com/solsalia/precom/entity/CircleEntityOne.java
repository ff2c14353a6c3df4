/*
 * Holds one page of CircleEntity rows with its page size; datas stays null and pageSize 0 until
 * their setters are called.
 */
package com.solsalia.precom.entity;

import java.util.List;

/**
 * One page of circles.
 */
public class CircleEntityOne {

    private List<CircleEntity> datas;
    private int pageSize;

    public List<CircleEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<CircleEntity> datas) {
        this.datas = datas;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
