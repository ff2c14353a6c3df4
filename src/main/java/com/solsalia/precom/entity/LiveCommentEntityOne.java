/*
 * Holds one page of LiveCommentEntity rows with the page size; an unset page reads as a null list
 * and a size of 0.
 */
package com.solsalia.precom.entity;

import java.util.List;

/**
 * One page of live room comments.
 */
public class LiveCommentEntityOne {

    private List<LiveCommentEntity> datas;
    private int pageSize;

    public List<LiveCommentEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<LiveCommentEntity> datas) {
        this.datas = datas;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
