/*
 * Wraps one page's messages under the key datas; getDatas is null until set.
 */
package com.solsalia.precom.activity.msg.bean;

import java.util.List;

/**
 * One page of getMessageList.
 */
public class MsgListBean {

    private List<MsgBean> datas;

    public List<MsgBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MsgBean> datas) {
        this.datas = datas;
    }
}
