/*
 * Holds one post's fields behind plain getters and setters, with no logic or validation.
 * Implementing Serializable is what lets the whole object be put into an Intent as an extra. That
 * works here because every field is either an int or a String, and both serialize.
 */
package com.solsalia.precom.activity.clh.bean;

import java.io.Serializable;

/**
 * 彩练号文章: one self-media post of the recommended and author lists. newstype 1 is an article, 2 a
 * video (sourceurl, screenshot). isSub is "0" when the reader does not follow the author, else the
 * subscription id. Passed to NewsDetailClh as the "TjBean" extra.
 */
public class TjBean implements Serializable {

    /**
     * id is the post's own number, and userid is a separate int field. Both stay 0 when they are
     * never set.
     */
    private int id;
    private int userid;
    private String name;
    private String title;
    private String titleimg;
    private String content;
    /**
     * Any int is stored as it comes. Besides 1 and 2, a value of 0 means the type was never set.
     */
    private int newstype;
    /**
     * A String flag rather than a boolean, so callers compare it by its text.
     */
    private String allowcomm;
    private String sourceurl;
    /**
     * The video fields sourceurl and screenshot are only meaningful for newstype 2. Nothing here
     * clears them for an article.
     */
    private String screenshot;
    /**
     * posttime and edittime are kept as unparsed text and shown as received.
     */
    private String posttime;
    private String edittime;
    /**
     * A plain int counter that is 0 when unset.
     */
    private int clicks;
    private String cityname;
    /**
     * isSub is a String while iscollect below is an int, so each must be compared in its own type.
     */
    private String isSub;
    private int iscollect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNewstype() {
        return newstype;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public String getAllowcomm() {
        return allowcomm;
    }

    public void setAllowcomm(String allowcomm) {
        this.allowcomm = allowcomm;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getEdittime() {
        return edittime;
    }

    public void setEdittime(String edittime) {
        this.edittime = edittime;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getIsSub() {
        return isSub;
    }

    public void setIsSub(String isSub) {
        this.isSub = isSub;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }
}
