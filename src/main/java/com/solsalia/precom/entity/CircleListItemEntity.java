/*
 * Plain bean for one circle post, holding the poster's id, name and head image, the post text and
 * image, its post time and two upvote ints, each read and written through a paired getter and
 * setter.
 */
package com.solsalia.precom.entity;

/**
 * A post inside a circle.
 */
public class CircleListItemEntity {

    private int id;
    private int userid;
    private String username;
    private String headimg;
    private String content;
    private String conimg;
    /**
     * posttime is kept as a raw String, so any sorting or comparing by time must parse it first.
     */
    private String posttime;
    /**
     * upvotenum and isupvote are ints that read 0 when never set, so an unset value shows as zero
     * rather than failing.
     */
    private int upvotenum;
    private int isupvote;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConimg() {
        return conimg;
    }

    public void setConimg(String conimg) {
        this.conimg = conimg;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public int getUpvotenum() {
        return upvotenum;
    }

    public void setUpvotenum(int upvotenum) {
        this.upvotenum = upvotenum;
    }

    public int getIsupvote() {
        return isupvote;
    }

    public void setIsupvote(int isupvote) {
        this.isupvote = isupvote;
    }
}
