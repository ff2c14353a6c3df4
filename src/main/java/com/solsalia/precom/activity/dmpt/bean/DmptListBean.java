/*
 * Wraps the account list under the key datas; getDatas stays null until something sets it.
 */
package com.solsalia.precom.activity.dmpt.bean;

import java.util.List;

/**
 * The list of party media accounts.
 */
public class DmptListBean {

    private List<DmptBean> datas;

    public List<DmptBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DmptBean> datas) {
        this.datas = datas;
    }
}
