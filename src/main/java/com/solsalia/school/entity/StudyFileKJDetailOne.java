package com.solsalia.school.entity;

import java.util.List;

/**
 * Answer of app_StudyFileRecordoldDetail: msg ("1" ok, "0" error) and the study records of a
 * courseware.
 */
public class StudyFileKJDetailOne {
    private String msg;
    /**
     * Nothing defaults this list; an answer without records leaves it null.
     */
    private List<StudyFileKJDetail> list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<StudyFileKJDetail> getList() {
        return list;
    }

    public void setList(List<StudyFileKJDetail> list) {
        this.list = list;
    }
}
