/*
 * Holds a topic's id, title, title image address and two integer type codes with plain accessors
 * and no logic. The image address is stored as given, and unset fields keep Java defaults, null or
 * 0.
 */
package com.solsalia.precom.bean;

/**
 * A topic of the key news block.
 */
public class ZhuantiBean {

    private int id;
    private String title;
    private String titleimg;
    private int newstype;
    private int showType;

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

    public int getNewstype() {
        return newstype;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
