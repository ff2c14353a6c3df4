/*
 * Bean for one live timeline post: the poster's id and name, the content, an int contenttype, a
 * face image and the post time.
 */
package com.solsalia.precom.entity;

/**
 * One post of a live room timeline (text, picture or video).
 */
public class LiveDetailEntity {

    private int id;
    private int userid;
    private String username;
    private String content;
    /**
     * contenttype is an int stored as given and defaulting to 0; this class does not interpret it,
     * so choosing how the content is shown rests with the code that reads it.
     */
    private int contenttype;
    /**
     * faceimg and content are independent Strings; either may be null when the data leaves it out.
     */
    private String faceimg;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContenttype() {
        return contenttype;
    }

    public void setContenttype(int contenttype) {
        this.contenttype = contenttype;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }
}
