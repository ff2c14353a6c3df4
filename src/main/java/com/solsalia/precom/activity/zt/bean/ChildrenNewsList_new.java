/*
 * Holds one list entry as a plain mutable record of sixteen private fields, each reached only
 * through its own getter and setter, with no checks, conversions or derived values.
 */
package com.solsalia.precom.activity.zt.bean;

public class ChildrenNewsList_new{
	/**
	 * Until a setter runs, the int fields read 0 and the String fields read null, so a 0 from a
	 * getter cannot be told apart from a value that was never set.
	 */
	private String titleimg;
	private int id;
	private String title;
	/**
	 * The edit time is kept as text exactly as given and is never parsed here.
	 */
	private String edittime;
	private int newstype;
    /**
     * isfirst is an int flag, while isnews below is a String, so the two must be compared in
     * different ways.
     */
    private int isfirst;
    private int gdid;
    private String zztName;
    private int zztId;
    private int showType;
    private String summary;
    private String isnews;
    private int adtype;
    private String url;
    private int infoid;
    private int allowcomm;
	/**
	 * Each setter stores its argument as given, null included, and replaces any earlier value.
	 */
	public void setTitleimg(String titleimg){
		this.titleimg=titleimg;
	}
	public String getTitleimg(){
		return this.titleimg;
	}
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
	public int getIsfirst(){
		return this.isfirst;
	}
	public void setIsfirst(int isfirst){
		this.isfirst=isfirst;
	}
	public int getGdid(){
		return this.gdid;
	}
	public void setGdid(int gdid){
		this.gdid=gdid;
	}
	public String getZztName(){
		return this.zztName;
	}
	public void setZztName(String zztName){
		this.zztName=zztName;
	}
	public int getZztId(){
		return this.zztId;
	}
	public void setZztId(int zztId){
		this.zztId=zztId;
	}
	public int getShowType(){
		return this.showType;
	}
	public void setShowType(int showType){
		this.showType=showType;
	}
	public String getSummary(){
		return this.summary;
	}
	public void setSummary(String summary){
		this.summary=summary;
	}
	public String getIsnews(){
		return this.isnews;
	}
	public void setIsnews(String isnews){
		this.isnews=isnews;
	}
	public int getAdtype(){
		return this.adtype;
	}
	public void setAdtype(int adtype){
		this.adtype=adtype;
	}
	public String getUrl(){
		return this.url;
	}
	public void setUrl(String url){
		this.url=url;
	}
	public int getInfoid(){
		return this.infoid;
	}
	public void setInfoid(int infoid){
		this.infoid=infoid;
	}
	public int getAllowcomm(){
		return this.allowcomm;
	}
	public void setAllowcomm(int allowcomm){
		this.allowcomm=allowcomm;
	}
}
