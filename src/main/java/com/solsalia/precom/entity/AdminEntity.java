/*
 * Holds one request's id, the ids of the circle and the user, the user's display name, head image,
 * remark and an integer status, each with plain accessors. Nothing here checks that userid and
 * username belong together.
 */
package com.solsalia.precom.entity;

/**
 * A request to join or manage a circle, as the circle admin sees it.
 */
public class AdminEntity {

    private int id;
    private int circleid;
    private int userid;
    private String username;
    private String headimg;
    private String remark;
    /**
     * status is a raw int with no constants defined in this class, and an unset status reads as 0.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCircleid() {
        return circleid;
    }

    public void setCircleid(int circleid) {
        this.circleid = circleid;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
