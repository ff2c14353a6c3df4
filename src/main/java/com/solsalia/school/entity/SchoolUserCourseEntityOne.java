package com.solsalia.school.entity;

import java.util.List;

/**
 * Answer of courseList ("self") and app_CourseDetail: msg ("1" ok, "0" error, "-1" failed to
 * record the click) and the courses.
 */
public class SchoolUserCourseEntityOne {
    private String msg;
    /**
     * Nothing defaults this list; with "0" or "-1" it may be null.
     */
    private List<SchoolUserCourseEntity> list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<SchoolUserCourseEntity> getList() {
        return list;
    }

    public void setList(List<SchoolUserCourseEntity> list) {
        this.list = list;
    }
}
