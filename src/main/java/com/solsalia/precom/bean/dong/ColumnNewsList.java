package com.solsalia.precom.bean.dong;

import java.util.List;

/**
 * The news of one column in the dong feed.
 */
public class ColumnNewsList {

    /**
     * columnId is an int here but a String in DongNews, so matching the two needs a conversion.
     */
    private int columnId;
    /**
     * datas is null until set; an absent list is not replaced by an empty one.
     */
    private List<Datas> datas;

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public List<Datas> getDatas() {
        return datas;
    }

    public void setDatas(List<Datas> datas) {
        this.datas = datas;
    }
}
