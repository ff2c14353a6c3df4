/*
 * Carries two parallel sets of the same fields, one with bare names and one whose names end in 1,
 * each as an independent mutable value with a plain getter and setter. No method links the two
 * sets, so setting commentid leaves commentid1 untouched and a caller has to fill both. The class
 * is Serializable with no declared serialVersionUID. Changing the field list therefore alters the
 * computed version and stops older serialized instances from loading.
 */
package com.solsalia.precom.activity.wb.bean;

import java.io.Serializable;

public class AskDetailListDatas implements Serializable{
    /**
     * The declaration order mixes the two sets, so a field added to one set has no twin unless it
     * is also added, with its accessors, to the other.
     */
    private int replyid1;
    private int commentid;
    private int commentid1;
    private String headimg;
    private String username1;
    private int replycount;
    /**
     * Time values are kept as raw Strings, so no format is checked and comparing two of them
     * compares text rather than moments.
     */
    private String commenttime1;
    private String content;
    private String headimg1;
    private String username;
    private int praisecount1;
    private int replyid;
    /**
     * Like the other counts this is an int defaulting to 0, so a count that was never set reads as
     * zero.
     */
    private int replycount1;
    private int praisecount;
    private String content1;
    private String commenttime;

    public void setReplyid1(int replyid1) {
        this.replyid1 = replyid1;
    }
    public int getReplyid1() {
        return replyid1;
    }

    public void setCommentid(int commentid) {
        this.commentid = commentid;
    }
    public int getCommentid() {
        return commentid;
    }

    public void setCommentid1(int commentid1) {
        this.commentid1 = commentid1;
    }
    public int getCommentid1() {
        return commentid1;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
    public String getHeadimg() {
        return headimg;
    }

    public void setUsername1(String username1) {
        this.username1 = username1;
    }
    public String getUsername1() {
        return username1;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }
    public int getReplycount() {
        return replycount;
    }

    public void setCommenttime1(String commenttime1) {
        this.commenttime1 = commenttime1;
    }
    public String getCommenttime1() {
        return commenttime1;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return content;
    }

    public void setHeadimg1(String headimg1) {
        this.headimg1 = headimg1;
    }
    public String getHeadimg1() {
        return headimg1;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    public String getUsername() {
        return username;
    }

    public void setPraisecount1(int praisecount1) {
        this.praisecount1 = praisecount1;
    }
    public int getPraisecount1() {
        return praisecount1;
    }

    public void setReplyid(int replyid) {
        this.replyid = replyid;
    }
    public int getReplyid() {
        return replyid;
    }

    public void setReplycount1(int replycount1) {
        this.replycount1 = replycount1;
    }
    public int getReplycount1() {
        return replycount1;
    }

    public void setPraisecount(int praisecount) {
        this.praisecount = praisecount;
    }
    public int getPraisecount() {
        return praisecount;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }
    public String getContent1() {
        return content1;
    }

    public void setCommenttime(String commenttime) {
        this.commenttime = commenttime;
    }
    public String getCommenttime() {
        return commenttime;
    }

}
