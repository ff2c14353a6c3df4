/*
 * One news item as a flat record of strings and ints, with a setter and getter for each field and
 * no logic. Missing string fields read as null and missing int fields read as 0, so a reader can't
 * tell an absent number from a real zero. Times stay as unparsed text, and any formatting or
 * comparison of them happens elsewhere. The int fields istop, isimp, showType and newstype look
 * like codes, but nothing here defines or limits their values.
 */
package com.solsalia.precom.activity.shizheng.bean;

public class ShiZhengListBean {

    /**
     * posttime and edittime are plain strings, and no date format is enforced or checked.
     */
    private String posttime;
    private String summary;
    private String titleimg;
    private String source;
    private String label;
    private String title;
    private String content;
    /**
     * These counters and flags use primitive int, so an unset value is 0 rather than null.
     */
    private int istop;
    private int clicks;
    private int showType;
    private int id;
    private String edittime;
    private int commnum;
    private String keyword;
    /**
     * labelswitch is text rather than a boolean, so its accepted values are set by whoever
     * produces the data.
     */
    private String labelswitch;
    private int isimp;
    private int newstype;

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitleimg(String titleimg) {
        this.titleimg = titleimg;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEdittime(String edittime) {
        this.edittime = edittime;
    }

    public void setCommnum(int commnum) {
        this.commnum = commnum;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLabelswitch(String labelswitch) {
        this.labelswitch = labelswitch;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitleimg() {
        return titleimg;
    }

    public String getSource() {
        return source;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getIstop() {
        return istop;
    }

    public int getClicks() {
        return clicks;
    }

    public int getShowType() {
        return showType;
    }

    public int getId() {
        return id;
    }

    public String getEdittime() {
        return edittime;
    }

    public int getCommnum() {
        return commnum;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLabelswitch() {
        return labelswitch;
    }

    public int getIsimp() {
        return isimp;
    }

    public void setIsimp(int isimp) {
        this.isimp = isimp;
    }

    public int getNewstype() {
        return newstype;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }
}
