package com.solsalia.precom.entity;

import java.io.Serializable;

/**
 * Signed-in user as the server returns it after login; stored and passed between screens.
 */
public class Userinfo implements Serializable {

    private int id;
    private String sn;
    private String username;
    private String headimg;
    private String account;
    private String mobile;
    private int sex;
    private int isrep;
    private String regtime;
    private String rolename;
    private String invcode;
    private String channels;
    private String columns;
    private int bpnum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIsrep() {
        return isrep;
    }

    public void setIsrep(int isrep) {
        this.isrep = isrep;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getInvcode() {
        return invcode;
    }

    public void setInvcode(String invcode) {
        this.invcode = invcode;
    }

    public String getChannels() {
        return channels;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public String getColumns() {
        return columns;
    }

    public void setColumns(String columns) {
        this.columns = columns;
    }

    public int getBpnum() {
        return bpnum;
    }

    public void setBpnum(int bpnum) {
        this.bpnum = bpnum;
    }
}
