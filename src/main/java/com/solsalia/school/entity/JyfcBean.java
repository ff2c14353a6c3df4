/*
 * Holds one showcase article as parsed from the server reply: its title, the organisation that
 * published it, the publishing time, and the address of the page that shows it.
 */
package com.solsalia.school.entity;

/**
 * One showcase article (教学风采): title, the publishing organisation, its date and the page
 * opened in SchoolJycfJumpTo.
 */
public class JyfcBean {
    private String title;
    private String orgName;
    /**
     * The time is kept as the text the server sends, so any formatting is done where it is shown.
     */
    private String createTime;
    /**
     * This is the page address handed to the screen that opens the article.
     */
    private String fengcaiUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFengcaiUrl() {
        return fengcaiUrl;
    }

    public void setFengcaiUrl(String fengcaiUrl) {
        this.fengcaiUrl = fengcaiUrl;
    }
}
