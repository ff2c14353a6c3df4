/*
 * Holds one news entry as fourteen private properties, mostly int codes and strings, each exposed
 * through a plain getter and setter that stores and returns the value without checks. Unset ints
 * read as 0, the boolean as false and strings as null.
 */
package com.solsalia.precom.bean.dong;

public class Datas {

    private int id;
    private int columnid;
    /**
     * The boolean getter is named getIsVoice rather than isIsVoice, so its accessor uses the get
     * prefix like the others.
     */
    private boolean isVoice;
    /**
     * istop, allowcomm and iscollect are ints, not booleans; the values they may take are set by
     * whoever fills the object.
     */
    private int istop;
    private int newstype;
    private String titleimg;
    private String title;
    private int showType;
    private String source;
    private int allowcomm;
    private int iscollect;
    private String color;
    private String keyword;
    /**
     * posttime is kept as raw text and is never parsed here, so any date format passes through as
     * given.
     */
    private String posttime;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setTitleimg(String titleimg) {
        this.titleimg = titleimg;
    }

    public String getTitleimg() {
        return titleimg;
    }

    public void setIsVoice(boolean isVoice) {
        this.isVoice = isVoice;
    }

    public boolean getIsVoice() {
        return isVoice;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setColumnid(int columnid) {
        this.columnid = columnid;
    }

    public int getColumnid() {
        return columnid;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public int getIstop() {
        return istop;
    }

    public void setAllowcomm(int allowcomm) {
        this.allowcomm = allowcomm;
    }

    public int getAllowcomm() {
        return allowcomm;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public int getNewstype() {
        return newstype;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

}
