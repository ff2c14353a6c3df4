package com.solsalia.school.entity;

import java.util.List;

/**
 * Answer of ClassFengcai: msg ("1" ok, "0" error) and the showcase articles.
 */
public class JyfcListBean {
    private String msg;
    /**
     * Nothing defaults this list, so it is null whenever the answer carries none.
     */
    private List<JyfcBean> list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<JyfcBean> getList() {
        return list;
    }

    public void setList(List<JyfcBean> list) {
        this.list = list;
    }
}
