/*
 * Bean for one live-room comment: the poster's id, name and head image, the text, the post time as
 * a String and an isrep int.
 */
package com.solsalia.precom.entity;

/**
 * A comment posted in a live room.
 */
public class LiveCommentEntity {

    private int id;
    private int userid;
    private String username;
    private String headimg;
    private String content;
    /**
     * posttime is a raw String, so ordering comments by time needs it parsed first.
     */
    private String posttime;
    /**
     * isrep is stored as given; nothing here restricts it to particular values, and it is 0 when
     * never set.
     */
    private int isrep;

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

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public int getIsrep() {
        return isrep;
    }

    public void setIsrep(int isrep) {
        this.isrep = isrep;
    }
}
