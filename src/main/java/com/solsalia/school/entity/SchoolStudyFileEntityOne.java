package com.solsalia.school.entity;

/**
 * Answer of LearningProgress: msg ("1" ok, "0" error) and the year's study record.
 */
public class SchoolStudyFileEntityOne {
    private String msg;
    /**
     * One record, not a collection, despite the key list; null when the server sends none.
     */
    private SchoolStudyFileEntity list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public SchoolStudyFileEntity getList() {
        return list;
    }

    public void setList(SchoolStudyFileEntity list) {
        this.list = list;
    }
}
