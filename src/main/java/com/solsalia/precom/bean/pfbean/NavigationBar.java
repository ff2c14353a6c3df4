/*
 * Holds a bar's contents as four numbered news items, one activity item and two strings,
 * backgroundColor and onlyNews, each behind a getter and setter. The five item types each carry
 * just a normalImage string, so reading an image takes two getters, as in
 * getNewsItem1().getNormalImage(), which throws NullPointerException if that item was never set.
 */
package com.solsalia.precom.bean.pfbean;

public class NavigationBar {

    private NewsItem2 newsItem2;
    private NewsItem3 newsItem3;
    private NewsItem4 newsItem4;
    private String backgroundColor;
    private ActivityItem activityItem;
    /**
     * onlyNews is a String, not a boolean, so any check on it compares text.
     */
    private String onlyNews;
    private NewsItem1 newsItem1;

    public void setNewsItem2(NewsItem2 newsItem2) {
        this.newsItem2 = newsItem2;
    }

    public NewsItem2 getNewsItem2() {
        return newsItem2;
    }

    public void setNewsItem3(NewsItem3 newsItem3) {
        this.newsItem3 = newsItem3;
    }

    public NewsItem3 getNewsItem3() {
        return newsItem3;
    }

    public void setNewsItem4(NewsItem4 newsItem4) {
        this.newsItem4 = newsItem4;
    }

    public NewsItem4 getNewsItem4() {
        return newsItem4;
    }

    public void setActivityItem(ActivityItem activityItem) {
        this.activityItem = activityItem;
    }

    public ActivityItem getActivityItem() {
        return activityItem;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setOnlyNews(String onlyNews) {
        this.onlyNews = onlyNews;
    }

    public String getOnlyNews() {
        return onlyNews;
    }

    public void setNewsItem1(NewsItem1 newsItem1) {
        this.newsItem1 = newsItem1;
    }

    public NewsItem1 getNewsItem1() {
        return newsItem1;
    }

}
