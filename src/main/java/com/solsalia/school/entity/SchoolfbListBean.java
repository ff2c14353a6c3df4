package com.solsalia.school.entity;

import java.util.List;

/**
 * Answer of MyClass: msg ("1" ok, "0" error) and the training classes of the user.
 */
public class SchoolfbListBean {
    private String msg;
    /**
     * Nothing defaults this list; an answer without classes leaves it null.
     */
    private List<SchoolfbBean> list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<SchoolfbBean> getList() {
        return list;
    }

    public void setList(List<SchoolfbBean> list) {
        this.list = list;
    }
}
