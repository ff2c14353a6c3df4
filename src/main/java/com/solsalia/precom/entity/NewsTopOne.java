/*
 * Holds one page of NewsTop items with the page size and the current page number.
 */
package com.solsalia.precom.entity;

import java.util.List;

/**
 * One page of news items.
 */
public class NewsTopOne {

    private List<NewsTop> datas;
    private int pageSize;
    private int pageNow;
    /**
     * liveDatas is a String, not a list, so any live entries it carries reach callers as raw text
     * to parse.
     */
    private String liveDatas;

    public List<NewsTop> getDatas() {
        return datas;
    }

    public void setDatas(List<NewsTop> datas) {
        this.datas = datas;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNow() {
        return pageNow;
    }

    public void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }

    public String getLiveDatas() {
        return liveDatas;
    }

    public void setLiveDatas(String liveDatas) {
        this.liveDatas = liveDatas;
    }
}
