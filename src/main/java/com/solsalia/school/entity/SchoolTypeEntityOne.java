package com.solsalia.school.entity;

import java.util.List;

/**
 * Answer of app_getDeptSort and app_getDept: msg ("1" ok, "0" error) and the entries.
 */
public class SchoolTypeEntityOne {
    private String msg;
    /**
     * The same holder serves both requests, so which fields are filled depends on the call made.
     */
    private List<SchoolTypeEntity> list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<SchoolTypeEntity> getList() {
        return list;
    }

    public void setList(List<SchoolTypeEntity> list) {
        this.list = list;
    }
}
