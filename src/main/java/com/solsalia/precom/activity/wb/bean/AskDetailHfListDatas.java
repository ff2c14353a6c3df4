/*
 * Stores one record's text, counts and ids plus a nested AskDetailListReplys object, with setters
 * storing and getters returning values unchanged. Because this class is Serializable, serializing
 * it also serializes the object held in replys. That class must therefore stay Serializable, or
 * writing an instance with a non-null replys fails with NotSerializableException.
 */
package com.solsalia.precom.activity.wb.bean;

import java.io.Serializable;

public class AskDetailHfListDatas implements Serializable{
    /**
     * Null until setReplys is called; the getter hands back the same reference, so changes made
     * through it are seen by every holder of this object.
     */
    private AskDetailListReplys replys;
    private int commentid;
    private String content;
    private String username;
    private int replyid;
    private String headimg;
    private int praisecount;
    private String commenttime;
    /**
     * The int counts have no bounds check, so negative values pass through as given.
     */
    private int replycount;
    private int id;

    public void setCommentid(int commentid) {
        this.commentid = commentid;
    }
    public int getCommentid() {
        return commentid;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return content;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    public String getUsername() {
        return username;
    }

    public void setReplys(AskDetailListReplys replys) {
        this.replys = replys;
    }
    public AskDetailListReplys getReplys() {
        return replys;
    }

    public void setReplyid(int replyid) {
        this.replyid = replyid;
    }
    public int getReplyid() {
        return replyid;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
    public String getHeadimg() {
        return headimg;
    }

    public void setPraisecount(int praisecount) {
        this.praisecount = praisecount;
    }
    public int getPraisecount() {
        return praisecount;
    }

    public void setCommenttime(String commenttime) {
        this.commenttime = commenttime;
    }
    public String getCommenttime() {
        return commenttime;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }
    public int getReplycount() {
        return replycount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
