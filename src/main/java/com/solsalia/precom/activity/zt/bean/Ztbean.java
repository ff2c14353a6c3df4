/*
 * Top-level holder that combines a list of topic names, a list of news groups and one topic
 * header.
 */
package com.solsalia.precom.activity.zt.bean;

import java.util.List;

public class Ztbean {
    private List<TopicNames> topicNames;
    private List<TopicNewsList> topicNewsList;
    private TopicInfo topicInfo;
    public void setTopicNames(List<TopicNames> topicNames){
        this.topicNames=topicNames;
    }
    public List<TopicNames> getTopicNames(){
        return this.topicNames;
    }
    /**
     * Lists are kept by reference without copying, and every getter returns null until its setter
     * runs.
     */
    public void setTopicNewsList(List<TopicNewsList> topicNewsList){
        this.topicNewsList=topicNewsList;
    }
    public List<TopicNewsList> getTopicNewsList(){
        return this.topicNewsList;
    }
    public void setTopicInfo(TopicInfo topicInfo){
        this.topicInfo=topicInfo;
    }
    public TopicInfo getTopicInfo(){
        return this.topicInfo;
    }
}
