/*
 * Mutable holder for one short video. It holds an int and a string identifier, a screenshot,
 * title, publish time, duration, two addresses, an introduction, width and height, and a collected
 * flag kept as an int. Accessors are plain reads and writes with no validation or conversion.
 */
package com.solsalia.precom.bean;

/**
 * 轻短视频
 */
public class ShortVideoBean {
    private int id;//视频ID
    private String screenshot;//视频截图
    /**
     * The upper-case field pairs with getNAME and setNAME, so any code reading the title must use
     * those exact method names.
     */
    private String NAME;//视频标题
    private int height;//高
    /**
     * publishtime and during are both strings, so turning either into a number is left to callers.
     */
    private String publishtime;//发布时间
    private String during;//时长
    private String sourceurl;//轻短视频地址
    private String sourcecanplay;//轻短视频播放地址
    private String videoid;//视频ID
    private int width;//宽
    private String introduction;//文章摘要
    /**
     * Stored as an int rather than a boolean, so callers compare it against numbers; this class
     * gives no value a meaning.
     */
    private int iscollect;//是否被收藏

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getNAME() {

        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getDuring() {
        return during;
    }

    public void setDuring(String during) {
        this.during = during;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public String getSourcecanplay() {
        return sourcecanplay;
    }

    public void setSourcecanplay(String sourcecanplay) {
        this.sourcecanplay = sourcecanplay;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }
}
