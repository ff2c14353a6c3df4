/*
 * Holds nine fields as plain mutable state, with one setter and one getter each and no validation.
 * Unlike the AskDetail classes it does not implement Serializable, so passing it to Java
 * serialization fails with NotSerializableException. Its fields match ListDatas one for one, yet
 * the two types are unrelated, so converting between them means copying each field.
 */
package com.solsalia.precom.activity.wb.bean;

public class Datas_guanzhu {
    private int id;
    private String coverimage;
    private String status;
    private String posttime;
    private String headimg;
    private String typename;
    /**
     * Accepts any int, including negatives; the default 0 cannot be told apart from an explicit 0.
     */
    private int praisecount;
    private String title;
    private String username;

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    public String getUsername() {
        return username;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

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

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
    public String getHeadimg() {
        return headimg;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }
    public String getPosttime() {
        return posttime;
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

}
