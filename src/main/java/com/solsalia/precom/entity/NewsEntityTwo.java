/*
 * Holds one page of BlogEntity rows and the page size; the list is null and the size 0 until their
 * setters run.
 */
package com.solsalia.precom.entity;

import java.util.List;

/**
 * One page of blog posts.
 */
public class NewsEntityTwo {

    private List<BlogEntity> datas;
    private int pageSize;

    public List<BlogEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<BlogEntity> datas) {
        this.datas = datas;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
