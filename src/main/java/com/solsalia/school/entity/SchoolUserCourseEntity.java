package com.solsalia.school.entity;

import java.io.Serializable;

/**
 * One course of the user (courseList "self", app_CourseDetail); passed whole as the "detail"
 * extra. ucId is the user-course link the courseware requests name; score is the credit as text.
 */
public class SchoolUserCourseEntity implements Serializable {
    /**
     * Serializable without a serialVersionUID, so changing the fields breaks reading back an
     * instance written before.
     */
    private String id;
    /**
     * Distinct from id: courseware requests take ucId, so swapping the two asks for another
     * record.
     */
    private String ucId;
    private String name;
    private String teacher;
    /**
     * Text, e.g. "2.5"; parse before adding credits.
     */
    private String score; // 学分
    private String lx; // 课程类型
    private String passFlag; // 是否合格

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public String getPassFlag() {
        return passFlag;
    }

    public void setPassFlag(String passFlag) {
        this.passFlag = passFlag;
    }
}
