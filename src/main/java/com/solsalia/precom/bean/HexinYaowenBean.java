/*
 * Carries one item's id, title and three integer type codes with plain accessors and no logic. The
 * codes are raw ints, so a field left unset reads as 0 and cannot be told apart from a real code
 * 0.
 */
package com.solsalia.precom.bean;

/**
 * A core key news item of the home page.
 */
public class HexinYaowenBean {

    private int id;
    private String title;
    private int newstype;
    private int showType;
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
