/*
 * Holds one page of NewsEntity items, each a NewsTop with no added fields, and the page size;
 * datas is null until set.
 */
package com.solsalia.precom.entity;

import java.util.List;

/**
 * One page of collected news.
 */
public class NewsEntityOne {

    private List<NewsEntity> datas;
    private int pageSize;

    public List<NewsEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<NewsEntity> datas) {
        this.datas = datas;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
