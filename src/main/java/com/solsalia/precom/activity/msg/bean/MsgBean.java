/*
 * Holds one message row as getMessageList returns it. Every field except the numeric id is a
 * string, codes included, so checks compare against text such as "0" rather than numbers.
 * sourcetype and sourceid together identify the item the message refers to.
 */
package com.solsalia.precom.activity.msg.bean;

/**
 * One message of getMessageList. sourcetype says what sourceid points at ("0" news, "1" photos,
 * "3" project, "4" link, "5" live, "6" short video, "7" stretch); isread is "0" while unread;
 * messagetype "1" is a notice.
 */
public class MsgBean {

    private int id;
    private String messagetitle;
    private String messagetype;
    private String sourcetype;
    /**
     * Id of the item named by sourcetype, kept as text.
     */
    private String sourceid;
    private String isread;
    /**
     * Kept unparsed, in the server's own format.
     */
    private String createtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessagetitle() {
        return messagetitle;
    }

    public void setMessagetitle(String messagetitle) {
        this.messagetitle = messagetitle;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public String getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(String sourcetype) {
        this.sourcetype = sourcetype;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
