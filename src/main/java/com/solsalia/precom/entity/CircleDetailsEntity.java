/*
 * Holds one circle's head data: names, background image, description, contact strings, owner and
 * manager fields, channel and follow state, all with plain accessors and no logic. It is
 * Serializable with only String and int fields, so it can be passed whole between screens in an
 * Intent or Bundle. Unset strings are null and unset ints are 0.
 */
package com.solsalia.precom.entity;

import java.io.Serializable;

/**
 * The head data of one circle.
 */
public class CircleDetailsEntity implements Serializable {

    private int id;
    private String circlename;
    private String circlebg;
    private String descript;
    private String address;
    private String telphone;
    private String username;
    /**
     * The owner is kept twice, as the int masterid and the display string username, and nothing
     * here checks that they match.
     */
    private int masterid;
    /**
     * manusers is a single string, so any list of managers in it stays unsplit here.
     */
    private String manusers;
    private int channel;
    /**
     * follownum is a count, while isfollow and isv below are int flags rather than booleans, and
     * each reads as 0 when unset.
     */
    private int follownum;
    private int isfollow;
    private int isv;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCirclename() {
        return circlename;
    }

    public void setCirclename(String circlename) {
        this.circlename = circlename;
    }

    public String getCirclebg() {
        return circlebg;
    }

    public void setCirclebg(String circlebg) {
        this.circlebg = circlebg;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getMasterid() {
        return masterid;
    }

    public void setMasterid(int masterid) {
        this.masterid = masterid;
    }

    public String getManusers() {
        return manusers;
    }

    public void setManusers(String manusers) {
        this.manusers = manusers;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getFollownum() {
        return follownum;
    }

    public void setFollownum(int follownum) {
        this.follownum = follownum;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public int getIsv() {
        return isv;
    }

    public void setIsv(int isv) {
        this.isv = isv;
    }
}
