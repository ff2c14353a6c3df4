/*
 * Serializable bean that groups a circle's name, description, background and head image with a
 * master id and name, counts and int flags. Every field has a plain getter and setter that stores
 * or returns the value unchanged, with no validation.
 */
package com.solsalia.precom.entity;

import java.io.Serializable;

public class CircleAEntity implements Serializable{
	private String circlebg;
	private String circlename;
	private String descript;
	private int follownum;
	private String headimg;
	private int id;
	/**
	 * isfollow and isv are ints, not booleans, so unset instances read 0, and this class puts no
	 * limit on other values.
	 */
	private int isfollow;
	/**
	 * posttime is held as text, and nothing here parses or checks its format.
	 */
	private String posttime;
	private int masterid;
	private String mastername;
    private int isv;
	
	/**
	 * pubnum and follownum are plain stored counts that nothing here recomputes, increments or
	 * keeps in step with anything else.
	 */
	private int pubnum;

	public int getIsv() {
		return isv;
	}

	public void setIsv(int isv) {
		this.isv = isv;
	}

	public int getPubnum() {
		return pubnum;
	}
	public void setPubnum(int pubnum) {
		this.pubnum = pubnum;
	}
	public int getIsfollow() {
		return isfollow;
	}
	public void setIsfollow(int isfollow) {
		this.isfollow = isfollow;
	}
	public String getMastername() {
		return mastername;
	}
	public void setMastername(String mastername) {
		this.mastername = mastername;
	}
	public int getMasterid() {
		return masterid;
	}
	public void setMasterid(int masterid) {
		this.masterid = masterid;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getPosttime() {
		return posttime;
	}
	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}
	public String getDescript() {
		return descript;
	}
	public void setDescript(String descript) {
		this.descript = descript;
	}
	public int getFollownum() {
		return follownum;
	}
	public void setFollownum(int follownum) {
		this.follownum = follownum;
	}
	public String getCirclebg() {  //背景
		return circlebg;
	}
	public void setCirclebg(String circlebg) {
		this.circlebg = circlebg;
	}
	public String getCirclename() {
		return circlename;
	}
	public void setCirclename(String circlename) {
		this.circlename = circlename;
	}
	
	
}
