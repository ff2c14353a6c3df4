/*
 * One page of YqmBean records as parsed by fastjson in YqmListActivity. datas holds the rows,
 * pageNow, pageSize and totalRow hold the paging counters, and success is a string flag.
 */
package com.solsalia.precom.activity.yqm;

import java.util.List;

public class YqmBeanList {

    private List<YqmBean> datas;
    private int pageNow;
    private int pageSize;
    private int totalRow;

    /**
     * Held as a String; YqmListActivity treats only the value "1" as success.
     */
    private String success;

    public void setDatas(List<YqmBean> datas) {
        this.datas = datas;
    }

    public List<YqmBean> getDatas() {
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

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
