package com.solsalia.school.entity;

import java.util.List;

/**
 * Answer of ThSign: for "SignList" msg ("1" ok, "0" error) and the day's sign-in records; for
 * "Sign" msg alone ("1" signed, "0" error, "2" too late, "3" already signed).
 */
public class SchoolDqqkBean {
    private String msg;
    /**
     * Only "SignList" answers fill this; after a "Sign" call it stays null.
     */
    private List<Qdqbbean> list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Qdqbbean> getList() {
        return list;
    }

    public void setList(List<Qdqbbean> list) {
        this.list = list;
    }
}
