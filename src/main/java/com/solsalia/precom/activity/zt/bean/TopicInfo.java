/*
 * Holds a topic's header data (image, id, title, edit time, type and summary) as a plain
 * getter/setter record with no validation.
 */
package com.solsalia.precom.activity.zt.bean;

public class TopicInfo{
	private String titleimg;
	/**
	 * The id is a long here, wider than the int ids in the sibling records.
	 */
	private long id;
	private String title;
	/**
	 * Kept as text as given; nothing here checks its format.
	 */
	private String edittime;
	private int newstype;
    private String  summary;
	public void setSummary(String summary){
		this.summary=summary;
	}
	public String getSummary(){
		return this.summary;
	}
	public void setTitleimg(String titleimg){
		this.titleimg=titleimg;
	}
	public String getTitleimg(){
		return this.titleimg;
	}
	public void setId(long id){
		this.id=id;
	}
	public long getId(){
		return this.id;
	}
	public void setTitle(String title){
		this.title=title;
	}
	public String getTitle(){
		return this.title;
	}
	public void setEdittime(String edittime){
		this.edittime=edittime;
	}
	public String getEdittime(){
		return this.edittime;
	}
	public void setNewstype(int newstype){
		this.newstype=newstype;
	}
	public int getNewstype(){
		return this.newstype;
	}
}
