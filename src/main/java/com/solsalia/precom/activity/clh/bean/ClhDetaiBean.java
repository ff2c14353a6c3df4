/*
 * Plain data holder for a profile. Each private field is read and written only through its getter
 * and setter, with no checks, so whatever value is set passes through unchanged. Unset strings
 * stay null and unset ints stay 0.
 */
package com.solsalia.precom.activity.clh.bean;

/**
 * 彩练号作者资料: the profile of one self-media account. name is the media name, username its full
 * name; medialevel "1".."5" is its V level; isSub is "0" when the reader does not follow it, else
 * the subscription id.
 */
public class ClhDetaiBean {

    /**
     * id and selfmediaid are two separate numbers, and both are 0 when never set. Per the class
     * comment, the two serve different requests, so one cannot stand in for the other.
     */
    private int id;
    private int selfmediaid;
    private String name;
    private String username;
    private String headimg;
    private String signature;
    private String introduction;
    /**
     * A plain int count, so 0 means either no followers or a field that was never set.
     */
    private int subNum;
    /**
     * Province, city and address are three independent strings. Nothing here combines them or
     * checks them against one another.
     */
    private String proname;
    private String cityname;
    private String addr;
    /**
     * Kept as text, not a number: the "0" for not followed has to be compared as a string.
     */
    private String isSub;
    /**
     * Also a String, so a level must be parsed before it can be used as a number. It is null when
     * never set.
     */
    private String medialevel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSelfmediaid() {
        return selfmediaid;
    }

    public void setSelfmediaid(int selfmediaid) {
        this.selfmediaid = selfmediaid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getSubNum() {
        return subNum;
    }

    public void setSubNum(int subNum) {
        this.subNum = subNum;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getIsSub() {
        return isSub;
    }

    public void setIsSub(String isSub) {
        this.isSub = isSub;
    }

    public String getMedialevel() {
        return medialevel;
    }

    public void setMedialevel(String medialevel) {
        this.medialevel = medialevel;
    }
}
