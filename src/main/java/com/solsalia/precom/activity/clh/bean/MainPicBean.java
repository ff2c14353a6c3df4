package com.solsalia.precom.activity.clh.bean;

/**
 * 彩练号轮播图: one banner of the self-media home. startbg is the banner image; newsid and newstype
 * (1 article, 2 video with sourceurl) name the post it opens.
 */
public class MainPicBean {

    /**
     * The post to open; newstype decides whether it opens as an article or as a video.
     */
    private int newsid;
    private int newstype;
    private String title;
    /**
     * Banner image path or URL.
     */
    private String startbg;
    /**
     * Only read when newstype is 2 (video).
     */
    private String sourceurl;
    /**
     * An int flag read as is; it is not converted to a boolean here.
     */
    private int iscollect;

    public int getNewsid() {
        return newsid;
    }

    public void setNewsid(int newsid) {
        this.newsid = newsid;
    }

    public int getNewstype() {
        return newstype;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartbg() {
        return startbg;
    }

    public void setStartbg(String startbg) {
        this.startbg = startbg;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }
}
