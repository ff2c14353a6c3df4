/*
 * Holds the same fields as AskDetailBean except userid, thirteen in all, as plain mutable values
 * with one getter and one setter each. It does not implement Serializable, so unlike AskDetailBean
 * it cannot be written with Java serialization. The two types are unrelated, so copying between
 * them means moving each field by hand and leaving userid behind.
 */
package com.solsalia.precom.activity.wb.bean;

public class UpdateBean {
    private String coverimage;
    private String status;
    private String posttime;
    private String headimg;
    /**
     * An int defaulting to 0, so a bean built without calling this setter reports 0.
     */
    private int isanttention;
    private int replycount;
    private int id;
    /**
     * Strings default to null and the setters accept null, so any text field may read back as
     * null.
     */
    private String content;
    private String title;
    private String username;
    private String leavemessage;
    private String typename;
    /**
     * praisecount and replycount are separate ints; changing one leaves the other as it was.
     */
    private int praisecount;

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

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
    public String getHeadimg() {
        return headimg;
    }

    public void setIsanttention(int isanttention) {
        this.isanttention = isanttention;
    }
    public int getIsanttention() {
        return isanttention;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }
    public int getReplycount() {
        return replycount;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    public String getUsername() {
        return username;
    }

    public void setLeavemessage(String leavemessage) {
        this.leavemessage = leavemessage;
    }
    public String getLeavemessage() {
        return leavemessage;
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
