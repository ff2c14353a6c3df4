/*
 * Holds one page of CircommEntity rows and the page size; both fields keep their defaults, null
 * and 0, until set.
 */
package com.solsalia.precom.entity;

import java.util.List;

/**
 * One page of comments on a circle post.
 */
public class CircommEntityOne {

    private List<CircommEntity> datas;
    private int pageSize;

    public List<CircommEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<CircommEntity> datas) {
        this.datas = datas;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
