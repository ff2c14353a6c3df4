package com.solsalia.precom.activity.zt.bean;

/**
 * One sub-topic (column) of a special topic: its id, name, and showTypeName, which the topic
 * screens show as the column's label or load as its picture when it is an image path.
 */
public class TopicNames{
	private int id;
	private String name;
	/**
	 * No flag says whether this is a label or an image path; callers must check the value itself.
	 */
	private String showTypeName;
	public void setId(int id){
		this.id=id;
	}
	public int getId(){
		return this.id;
	}
	public void setName(String name){
		this.name=name;
	}
	public String getName(){
		return this.name;
	}
	public void setShowTypeName(String showTypeName){
		this.showTypeName=showTypeName;
	}
	public String getShowTypeName(){
		return this.showTypeName;
	}
}
