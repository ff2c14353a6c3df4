/*
 * Holds one record's ids, text, image string, counts and time as mutable fields with plain getters
 * and setters. AskDetailHfListDatas keeps an instance of this class in its replys field. This
 * class has to remain Serializable for that outer object to serialize. It shares most field names
 * with the outer class but is a separate type.
 */
package com.solsalia.precom.activity.wb.bean;

import java.io.Serializable;

public class AskDetailListReplys implements Serializable {
    private int commentid;
    private String content;
    private String username;
    private int replyid;
    private String headimg;
    private int praisecount;
    /**
     * The time is kept as an unparsed String, whatever format the caller supplied.
     */
    private String commenttime;
    private int replycount;
    /**
     * Distinct from commentid and replyid; all three are independent ints that default to 0.
     */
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
