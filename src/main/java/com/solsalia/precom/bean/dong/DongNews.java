/*
 * Holds a feed row's id, column, type code, date, image, title, keyword and top flag with plain
 * accessors and no logic. The same fields serve every kind of row the feed shows.
 */
package com.solsalia.precom.bean.dong;

/**
 * A row of the dong feed: a column news item, a flash news or a short video.
 */
public class DongNews {

    private int id;
    /**
     * columnId is a String here, while ColumnNewsList keeps its columnId as an int, so matching
     * the two needs a conversion.
     */
    private String columnId;
    private int newstype;
    /**
     * The date stays text and is never parsed here.
     */
    private String date;
    private String img;
    private String title;
    private String keyword;
    /**
     * The top flag is a raw int, which reads as 0 when unset.
     */
    private int istop;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public int getNewstype() {
        return newstype;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }
}
