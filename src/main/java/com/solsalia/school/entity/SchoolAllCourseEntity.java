/*
 * Holds one course of the catalogue as the server lists it. It is Serializable so the whole object
 * can travel as an Intent extra. Every field, credit included, is kept as text.
 */
package com.solsalia.school.entity;

import java.io.Serializable;

/**
 * A course of the catalogue (courseList "all"); passed whole as the "school" extra.
 * isSelected is "0" while the user has not chosen it.
 */
public class SchoolAllCourseEntity implements Serializable {
    /**
     * The server's course id, used to name the course in later requests.
     */
    private String id;
    private String name;
    private String des; // 课程简介
    private String teacher;
    private String teacherDept; // 讲师单位
    /**
     * The credit is text, so a view can show it with a unit appended, e.g. "3" as "3分"; arithmetic
     * needs parsing first.
     */
    private String score; // 学分
    private String lx; // 课程类型
    /**
     * "0" marks a course the user has not chosen yet; this class holds no other value for it.
     */
    private String isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTeacherDept() {
        return teacherDept;
    }

    public void setTeacherDept(String teacherDept) {
        this.teacherDept = teacherDept;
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

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
