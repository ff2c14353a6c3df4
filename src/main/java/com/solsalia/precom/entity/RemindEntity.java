/*
 * Bean for one notification: its id, an infoid, an int remindtype, a title, a username and the
 * post time.
 */
package com.solsalia.precom.entity;

/**
 * A notification for the user (circle reviews, join requests, live reminders).
 */
public class RemindEntity {

    private int id;
    private int infoid;
    /**
     * remindtype is stored as given and defaults to 0; this class does not decide what each value
     * means, so branching on it belongs to its readers.
     */
    private int remindtype;
    private String title;
    private String username;
    private String posttime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInfoid() {
        return infoid;
    }

    public void setInfoid(int infoid) {
        this.infoid = infoid;
    }

    public int getRemindtype() {
        return remindtype;
    }

    public void setRemindtype(int remindtype) {
        this.remindtype = remindtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }
}
