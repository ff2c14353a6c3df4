/*
 * Holds one record's text, counts, ids and image strings as plain mutable state. Each setter
 * stores its argument unchanged and each getter returns the stored value. Nothing is validated,
 * derived or computed, so a String field stays null and an int field stays 0 until its setter is
 * called. The class implements Serializable without declaring serialVersionUID, so the runtime
 * derives a version from the class shape. Adding, removing or retyping a field therefore stops
 * instances written before the change from being read back.
 */
package com.solsalia.precom.activity.wb.bean;

import java.io.Serializable;

/**
 * Setters may be called in any order and any number of times; a later call simply overwrites the
 * earlier value.
 */
public class AskDetailBean implements Serializable {
    private String coverimage;
    private String status;
    private String posttime;
    private String headimg;
    /**
     * A plain int defaulting to 0, so an unset value and an explicit 0 look identical to callers.
     */
    private int isanttention;
    private int replycount;
    private int id;
    private String content;
    private String title;
    private String username;
    private String leavemessage;
    private String typename;
    private int praisecount;
    /**
     * Kept as a String while id is an int, so the two cannot be compared without converting one of
     * them.
     */
    private String userid;

    public void setCoverimage(String coverimage) {
        this.coverimage = coverimage;
    }
    public String getCoverimage() {
        return coverimage;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }
    public String getPosttime() {
        return posttime;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
    public String getHeadimg() {
        return headimg;
    }

    public void setIsanttention(int isanttention) {
        this.isanttention = isanttention;
    }
    public int getIsanttention() {
        return isanttention;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }
    public int getReplycount() {
        return replycount;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    public String getUsername() {
        return username;
    }

    public void setLeavemessage(String leavemessage) {
        this.leavemessage = leavemessage;
    }
    public String getLeavemessage() {
        return leavemessage;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
    public String getTypename() {
        return typename;
    }

    public void setPraisecount(int praisecount) {
        this.praisecount = praisecount;
    }
    public int getPraisecount() {
        return praisecount;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
