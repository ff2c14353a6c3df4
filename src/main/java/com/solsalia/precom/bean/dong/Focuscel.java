/*
 * Holds a banner item's id, title, title image address, type code, keyword and three integer flags
 * with plain accessors and no logic. Unset strings are null and unset ints are 0.
 */
package com.solsalia.precom.bean.dong;

/**
 * A banner news item of the dong feed.
 */
public class Focuscel {

    private int id;
    private String title;
    private String titleimg;
    private int newstype;
    /**
     * allowcomm, iscollect and istop are ints rather than booleans. This class gives them no
     * meaning beyond storing them, so callers decide which values count as on.
     */
    private int allowcomm;
    private int iscollect;
    private int istop;
    private String keyword;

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

    public int getAllowcomm() {
        return allowcomm;
    }

    public void setAllowcomm(int allowcomm) {
        this.allowcomm = allowcomm;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
