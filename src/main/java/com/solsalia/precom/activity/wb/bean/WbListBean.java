package com.solsalia.precom.activity.wb.bean;

import java.util.List;

/**
 * One page of the wb topic list (askall): pageNow is this page, pageSize the number of pages.
 */
public class WbListBean {
    private List<ListDatas> datas;
    private int pageNow;
    /**
     * Despite the name, this is the page count: pageNow 3 with pageSize 3 is the last page.
     */
    private int pageSize;

    public void setDatas(List<ListDatas> datas) {
        this.datas = datas;
    }
    public List<ListDatas> getDatas() {
        return datas;
    }

    public void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }
    public int getPageNow() {
        return pageNow;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    public int getPageSize() {
        return pageSize;
    }
}
