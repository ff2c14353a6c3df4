/*
 * Plain getter/setter record describing one news group, with a long news id and an int id.
 */
package com.solsalia.precom.activity.zt.bean;

public class TopicNewsDetail{
	private long newsid;
	private String name;
	/**
	 * The topic ids are held as one string; nothing here splits or checks it.
	 */
	private String topicIds;
	private int sortNum;
	private int id;
	public void setNewsid(long newsid){
		this.newsid=newsid;
	}
	public long getNewsid(){
		return this.newsid;
	}
	public void setName(String name){
		this.name=name;
	}
	public String getName(){
		return this.name;
	}
	public void setTopicIds(String topicIds){
		this.topicIds=topicIds;
	}
	public String getTopicIds(){
		return this.topicIds;
	}
	public void setSortNum(int sortNum){
		this.sortNum=sortNum;
	}
	public int getSortNum(){
		return this.sortNum;
	}
	public void setId(int id){
		this.id=id;
	}
	public int getId(){
		return this.id;
	}
}
