/*
 * Groups four lists, of Focuscel, ColumnNewsList, FlashNews and ShortVideo items, each behind a
 * getter and setter that store and return the list reference as given, so changes made through a
 * returned list show up in this object.
 */
package com.solsalia.precom.bean.dong;

import java.util.List;

public class NewsDong {

    private List<Focuscel> focuscel;
    private List<ColumnNewsList> columnNewsList;
    private List<FlashNews> flashNews;
    private List<ShortVideo> shortVideo;
    /**
     * Every list is null until its setter runs.
     */
    public void setFocuscel(List<Focuscel> focuscel) {
        this.focuscel = focuscel;
    }

    public List<Focuscel> getFocuscel() {
        return focuscel;
    }

    public void setColumnNewsList(List<ColumnNewsList> columnNewsList) {
        this.columnNewsList = columnNewsList;
    }

    public List<ColumnNewsList> getColumnNewsList() {
        return columnNewsList;
    }

    public void setFlashNews(List<FlashNews> flashNews) {
        this.flashNews = flashNews;
    }

    public List<FlashNews> getFlashNews() {
        return flashNews;
    }

    public void setShortVideo(List<ShortVideo> shortVideo) {
        this.shortVideo = shortVideo;
    }

    public List<ShortVideo> getShortVideo() {
        return shortVideo;
    }

}
