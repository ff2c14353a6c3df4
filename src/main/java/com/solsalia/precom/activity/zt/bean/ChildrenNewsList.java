/*
 * Holds one article record in private fields exposed through getter and setter pairs, which store
 * and return values unchanged with no validation or derived state.
 */
package com.solsalia.precom.activity.zt.bean;

/**
 * One article inside a sub-topic of a special topic, as the server sends it; the topic screens
 * copy it into ChildrenNewsList_new together with its sub-topic.
 */
public class ChildrenNewsList{
	/**
	 * Int fields start at 0 and String fields at null until their setters run, so a value never
	 * supplied looks the same as an explicit 0.
	 */
	private int id;
	private String title;
	private String titleimg;
	private String edittime;
	private int newstype;
	private int showType;
	private String summary;
	/**
	 * Stored as a String rather than a boolean or int, so callers compare its text and must allow
	 * for null.
	 */
	private String isnews;
	private int adtype;
	private String url;
	private int infoid;
	private int allowcomm;
	public void setId(int id){
		this.id=id;
	}
	public int getId(){
		return this.id;
	}
	public void setTitle(String title){
		this.title=title;
	}
	public String getTitle(){
		return this.title;
	}
	public void setTitleimg(String titleimg){
		this.titleimg=titleimg;
	}
	public String getTitleimg(){
		return this.titleimg;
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
	public void setShowType(int showType){
		this.showType=showType;
	}
	public int getShowType(){
		return this.showType;
	}
	public void setSummary(String summary){
		this.summary=summary;
	}
	public String getSummary(){
		return this.summary;
	}
	/**
	 * Keeps the reference as given, so null and empty strings are both accepted.
	 */
	public void setIsnews(String isnews){
		this.isnews=isnews;
	}
	public String getIsnews(){
		return this.isnews;
	}
	public void setAdtype(int adtype){
		this.adtype=adtype;
	}
	public int getAdtype(){
		return this.adtype;
	}
	/**
	 * No format check is made, so relative or empty values pass through unchanged.
	 */
	public void setUrl(String url){
		this.url=url;
	}
	public String getUrl(){
		return this.url;
	}
	public void setInfoid(int infoid){
		this.infoid=infoid;
	}
	public int getInfoid(){
		return this.infoid;
	}
	public void setAllowcomm(int allowcomm){
		this.allowcomm=allowcomm;
	}
	public int getAllowcomm(){
		return this.allowcomm;
	}
}
