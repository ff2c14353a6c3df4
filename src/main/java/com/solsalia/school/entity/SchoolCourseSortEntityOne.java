package com.solsalia.school.entity;

import java.util.List;

/**
 * Answer of types: msg ("1" ok, "0" error) and the course categories.
 */
public class SchoolCourseSortEntityOne {
    private String msg;
    /**
     * Nothing defaults this list, so an answer without categories leaves it null.
     */
    private List<SchoolCourseSortEntity> list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<SchoolCourseSortEntity> getList() {
        return list;
    }

    public void setList(List<SchoolCourseSortEntity> list) {
        this.list = list;
    }
}
