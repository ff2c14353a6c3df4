/*
 * Carries a status, an origin, an originalWord, a sessionid and a list of Sayinfo entries as plain
 * mutable properties, with no parsing or validation of their values.
 */
package com.solsalia.precom.activity.ai;

import java.util.List;

public class Aibeannew {

    private String status;
    /**
     * The setter stores the caller's list object itself, so later changes to that list show
     * through getSayinfo; it stays null until set.
     */
    private List<Sayinfo> sayinfo;
    private String origin;
    private String originalWord;
    private String sessionid;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setSayinfo(List<Sayinfo> sayinfo) {
        this.sayinfo = sayinfo;
    }

    public List<Sayinfo> getSayinfo() {
        return sayinfo;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOriginalWord(String originalWord) {
        this.originalWord = originalWord;
    }

    public String getOriginalWord() {
        return originalWord;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getSessionid() {
        return sessionid;
    }
}
