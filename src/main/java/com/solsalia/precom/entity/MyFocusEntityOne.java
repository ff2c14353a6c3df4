package com.solsalia.precom.entity;

import java.util.List;

/**
 * One page of the user's circles (followed, set up or managed).
 */
public class MyFocusEntityOne {

    /**
     * datas stays null until set; a page with no circles may come as null, not an empty list.
     */
    private List<MyfocusEntity> datas;
    private int pageSize;

    public List<MyfocusEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<MyfocusEntity> datas) {
        this.datas = datas;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
