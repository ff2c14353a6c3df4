/*
 * Serializable bean for one activity, holding its id, title, title image, begin, end and system
 * times, and a click count.
 */
package com.solsalia.precom.entity;

import java.io.Serializable;

/**
 * An activity (event) of the user's city.
 */
public class StretchEntity implements Serializable {

    private int id;
    private String title;
    private String titleimg;
    /**
     * begintime, endtime and systime are all raw Strings, so any comparison among them needs them
     * parsed first.
     */
    private String begintime;
    private String endtime;
    private String systime;
    /**
     * clicknum defaults to 0 and nothing here increments it.
     */
    private int clicknum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleimg() {
        return titleimg;
    }

    public void setTitleimg(String titleimg) {
        this.titleimg = titleimg;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public int getClicknum() {
        return clicknum;
    }

    public void setClicknum(int clicknum) {
        this.clicknum = clicknum;
    }
}
