/*
 * Stores the same nine fields as Datas_guanzhu: an id, text and image strings, and one count. Each
 * field has a getter and a setter, and nothing is computed. It does not implement Serializable, so
 * it cannot go through Java object serialization. It shares no type with Datas_guanzhu, so moving
 * data between them is a field-by-field copy.
 */
package com.solsalia.precom.activity.wb.bean;

public class ListDatas {
    private int id;
    /**
     * The time is kept as a raw String; nothing here parses it or checks its format.
     */
    private String posttime;
    private String username;
    private String typename;
    private String title;
    private String status;
    private int praisecount;
    private String coverimage;
    private String headimg;

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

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
