package com.solsalia.school.entity;

import java.util.List;

/**
 * Answer of courseList ("ware") and app_UserWareList: msg ("1" ok, "0" error, "-1" failed to
 * record the click) and the coursewares.
 */
public class SchoolUserWareEntityOne {
    private String msg;
    /**
     * Nothing defaults this list, so an answer without coursewares leaves it null.
     */
    private List<SchoolUserWareEntity> list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<SchoolUserWareEntity> getList() {
        return list;
    }

    public void setList(List<SchoolUserWareEntity> list) {
        this.list = list;
    }
}
