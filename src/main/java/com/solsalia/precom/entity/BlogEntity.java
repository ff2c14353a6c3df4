/*
 * Holds a post's id, title, title image, body, author name, post time and attention count with
 * plain accessors. It is Serializable and has only String and int fields, so it can be passed
 * whole in an Intent or Bundle.
 */
package com.solsalia.precom.entity;

import java.io.Serializable;

/**
 * A user's blog post (tip-off).
 */
public class BlogEntity implements Serializable {

    private int id;
    private String title;
    private String titleimg;
    private String content;
    private String username;
    /**
     * The post time is text and is never parsed here.
     */
    private String posttime;
    /**
     * attnumber is a plain count and reads as 0 when unset.
     */
    private int attnumber;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public int getAttnumber() {
        return attnumber;
    }

    public void setAttnumber(int attnumber) {
        this.attnumber = attnumber;
    }
}
