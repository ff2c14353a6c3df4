/*
 * Plain holder for one followed account, with getters and setters only and no validation.
 */
package com.solsalia.precom.activity.clh.bean;

/**
 * 我的关注: one followed self-media account. userid opens the author page; posttime is the time
 * of its latest post.
 */
public class WdGuanzhuBean {

    /**
     * id and userid are separate values. Per the class comment, userid, not id, is what opens the
     * author page.
     */
    private int id;
    private int userid;
    private String name;
    private String headimg;
    private String signature;
    /**
     * Kept as text. Nothing here parses it or compares it with other times.
     */
    private String posttime;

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

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }
}
