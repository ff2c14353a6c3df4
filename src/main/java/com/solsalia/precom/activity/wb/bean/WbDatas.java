/*
 * Plain data holder for one topic row. Each field is read and written only through its matching
 * getter and setter, with no checks, so a field that is never set keeps its default: 0 for id and
 * null for each string.
 */
package com.solsalia.precom.activity.wb.bean;

/**
 * One topic of my own wb topics (askmylist): status "1"/"2" and, when set, approvalstatus say how
 * far the review got.
 */
public class WbDatas {
    private int id;
    /**
     * Kept as the raw text it was given; nothing here parses it or checks its format.
     */
    private String posttime;
    private String status;
    private String approvalstatus;
    private String content;

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }
    public String getPosttime() {
        return posttime;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setApprovalstatus(String approvalstatus) {
        this.approvalstatus = approvalstatus;
    }
    public String getApprovalstatus() {
        return approvalstatus;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return content;
    }
}
