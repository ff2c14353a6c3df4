/*
 * Serializable bean for one news list row, covering identity and title, display and ad settings,
 * counters, times, text, links and flags. CommentsEntity and NewsEntity extend it without adding
 * fields, so every property here also belongs to them, and NewsTopOne pages it as a List<NewsTop>.
 * No accessor checks or converts its value.
 */
package com.solsalia.precom.entity;

import java.io.Serializable;

/**
 * One news item of a list (article, photo set, topic, live, video, link or ad row).
 */
public class NewsTop implements Serializable {

    /**
     * id defaults to 0 when not set and nothing here rejects that value; the class declares no
     * serialVersionUID, so adding or removing fields changes the computed one and earlier
     * serialized copies no longer read back.
     */
    private int id;
    private String title;
    private String titleimg;
    /**
     * newstype, showType, adtype, admode, area, location and showpage are ints this class stores
     * without checking; none has a range enforced here, and each reads 0 when unset.
     */
    private int newstype;
    private int showType;
    private int allowcomm;
    private int iscollect;
    private int istop;
    private int adtype;
    private int admode;
    private int area;
    private int location;
    private int showpage;
    private int channelid;
    /**
     * columnid is a String while channelid just above is an int, so the two ids need different
     * handling when compared or joined.
     */
    private String columnid;
    /**
     * clicks and commnum are counters stored as given; nothing here increments them, so a shown
     * count changes only when a new value is set.
     */
    private int clicks;
    private int commnum;
    private String color;
    private String content;
    /**
     * edittime, posttime and publishtime are Strings kept verbatim, so sorting or comparing by
     * time needs them parsed first.
     */
    private String edittime;
    /**
     * infoId is a String and infoid an int; they differ only in case but are separate fields with
     * separate accessors, so setting one leaves the other unchanged.
     */
    private String infoId;
    private int infoid;
    /**
     * isVoice is read through getIsVoice rather than isIsVoice, so bean-based tools see a property
     * named isVoice; renaming the getter renames that property.
     */
    private boolean isVoice;
    private String isnews;
    /**
     * isclick uses isIsclick and setIsclick, giving a bean property named isclick; isnews, by
     * contrast, is a String, not a boolean.
     */
    private boolean isclick;
    private String keyword;
    private String label;
    private String name;
    /**
     * news_source keeps its underscore in the field and accessor names, so the bean property name
     * includes it.
     */
    private int news_source;
    private String posttime;
    private String publishtime;
    /**
     * screenshot, source, sourceurl, url and zhibaoBean are plain Strings; zhibaoBean is typed as
     * String, so whatever it holds arrives as text rather than a nested object.
     */
    private String screenshot;
    private String source;
    private String sourceurl;
    private String summary;
    private String url;
    private String zhibaoBean;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleimg() {
        return titleimg;
    }

    public void setTitleimg(String titleimg) {
        this.titleimg = titleimg;
    }

    public int getNewstype() {
        return newstype;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getAllowcomm() {
        return allowcomm;
    }

    public void setAllowcomm(int allowcomm) {
        this.allowcomm = allowcomm;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public int getAdmode() {
        return admode;
    }

    public void setAdmode(int admode) {
        this.admode = admode;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getShowpage() {
        return showpage;
    }

    public void setShowpage(int showpage) {
        this.showpage = showpage;
    }

    public int getChannelid() {
        return channelid;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public int getCommnum() {
        return commnum;
    }

    public void setCommnum(int commnum) {
        this.commnum = commnum;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEdittime() {
        return edittime;
    }

    public void setEdittime(String edittime) {
        this.edittime = edittime;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public int getInfoid() {
        return infoid;
    }

    public void setInfoid(int infoid) {
        this.infoid = infoid;
    }

    public boolean getIsVoice() {
        return isVoice;
    }

    public void setIsVoice(boolean isVoice) {
        this.isVoice = isVoice;
    }

    public String getIsnews() {
        return isnews;
    }

    public void setIsnews(String isnews) {
        this.isnews = isnews;
    }

    public boolean isIsclick() {
        return isclick;
    }

    public void setIsclick(boolean isclick) {
        this.isclick = isclick;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNews_source() {
        return news_source;
    }

    public void setNews_source(int news_source) {
        this.news_source = news_source;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getZhibaoBean() {
        return zhibaoBean;
    }

    public void setZhibaoBean(String zhibaoBean) {
        this.zhibaoBean = zhibaoBean;
    }
}
