/*
 * Holds one page of CommentsEntity rows, which carry every NewsTop field, plus the page size;
 * datas is null until set.
 */
package com.solsalia.precom.entity;

import java.util.List;

/**
 * One page of the user's comments.
 */
public class CommentsEntityOne {

    private List<CommentsEntity> datas;
    private int pageSize;

    public List<CommentsEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<CommentsEntity> datas) {
        this.datas = datas;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
