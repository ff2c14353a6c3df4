/*
 * Pairs one detail record with the list of child entries that belong to it.
 */
package com.solsalia.precom.activity.zt.bean;

import java.util.List;

public class TopicNewsList{
	private List<ChildrenNewsList> childrenNewsList;
	private TopicNewsDetail topicNewsDetail;
	/**
	 * The list is stored by reference, not copied, so later changes the caller makes to it show
	 * through the getter.
	 */
	public void setChildrenNewsList(List<ChildrenNewsList> childrenNewsList){
		this.childrenNewsList=childrenNewsList;
	}
	public List<ChildrenNewsList> getChildrenNewsList(){
		return this.childrenNewsList;
	}
	public void setTopicNewsDetail(TopicNewsDetail topicNewsDetail){
		this.topicNewsDetail=topicNewsDetail;
	}
	public TopicNewsDetail getTopicNewsDetail(){
		return this.topicNewsDetail;
	}
}
