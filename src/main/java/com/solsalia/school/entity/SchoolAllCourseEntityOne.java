package com.solsalia.school.entity;

import java.util.List;

/**
 * Answer of courseList ("all" and choosing a course): msg ("1" ok, "0" error, "-1" already
 * chosen, "-2" adding failed) and one page of courses.
 */
public class SchoolAllCourseEntityOne {
    private String msg;
    /**
     * Nothing defaults this list; on an error answer it is null unless the server sends one.
     */
    private List<SchoolAllCourseEntity> list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<SchoolAllCourseEntity> getList() {
        return list;
    }

    public void setList(List<SchoolAllCourseEntity> list) {
        this.list = list;
    }
}
