/*
 * Groups two lists, one of ZhuantiBean and one of RatedNews, behind getters and setters that store
 * and return the list references as given; both stay null until set.
 */
package com.solsalia.precom.bean;

import java.util.List;

public class YaowenZhuantiBean {

    private List<ZhuantiBean> topicNewsList;
    private List<RatedNews> ratedNewsList;

    public void setTopicNewsList(List<ZhuantiBean> topicNewsList) {
        this.topicNewsList = topicNewsList;
    }

    public List<ZhuantiBean> getTopicNewsList() {
        return topicNewsList;
    }

    public void setRatedNewsList(List<RatedNews> ratedNewsList) {
        this.ratedNewsList = ratedNewsList;
    }

    public List<RatedNews> getRatedNewsList() {
        return ratedNewsList;
    }

}
