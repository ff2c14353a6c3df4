/*
 * Holds one dmpt account as the list screen receives it: a numeric id plus username, head image
 * and signature strings. Each one has a get/set pair, so bean-based JSON mappers can read and
 * write it.
 */
package com.solsalia.precom.activity.dmpt.bean;

/**
 * A party media account of the dmpt platform.
 */
public class DmptBean {

    private int id;
    private String username;
    private String headimg;
    private String signature;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
