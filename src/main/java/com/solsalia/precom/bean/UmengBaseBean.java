/*
 * Holds every event attribute as a String, ids, time and follow included, so nothing here parses
 * or checks a number, date or flag. A field left unset stays null. The getters and setters are
 * plain, so the object can be filled field by field in any order.
 */
package com.solsalia.precom.bean;

/**
 * One analytics event as sent to the statistics server.
 */
public class UmengBaseBean {

    private String id;
    private String ip;
    private String userid;
    /**
     * function is an ordinary string field naming the event's function, with no behaviour
     * attached.
     */
    private String function;
    /**
     * time is text, and its format is whatever the code filling the bean writes.
     */
    private String time;
    private String title;
    private String tabname;
    private String column;
    private String channelid;
    private String channelname;
    /**
     * follow is a string rather than a boolean, so callers compare its text.
     */
    private String follow;
    /**
     * context here is a plain string field, unrelated to android.content.Context.
     */
    private String context;
    private String buttonname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTabname() {
        return tabname;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getButtonname() {
        return buttonname;
    }

    public void setButtonname(String buttonname) {
        this.buttonname = buttonname;
    }
}
