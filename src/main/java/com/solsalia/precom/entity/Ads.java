/*
 * Mutable bean of three String fields with plain getters and setters; no value is checked or
 * copied, so each getter returns the last reference passed to its setter, or null if none was.
 */
package com.solsalia.precom.entity;

public class Ads {
    private String adlink;
    private String lstartbg;
    private String startbg;


    public void setLstartbg(String lstartbg) {
        this.lstartbg = lstartbg;
    }

    public String getLstartbg() {
        return lstartbg;
    }

    public void setAdlink(String adlink) {
        this.adlink = adlink;
    }

    public String getAdlink() {
        return adlink;
    }

    public void setStartbg(String startbg) {
        this.startbg = startbg;
    }

    public String getStartbg() {
        return startbg;
    }



}
