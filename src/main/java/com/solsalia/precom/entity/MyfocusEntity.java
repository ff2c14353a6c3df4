/*
 * Serializable bean that pairs a circle's id, name, background and description with follow and
 * publish counts, a userid, and status, followtype and isv ints. Every accessor stores or returns
 * its value unchanged.
 */
package com.solsalia.precom.entity;

import java.io.Serializable;

public class MyfocusEntity implements Serializable{
	private String circlebg;  //圈子背景
	private int circleid;      //圈子id
	private  String circlename;
	
	private String descript;
	/**
	 * follownum and pubnum are plain stored counts; nothing here recomputes or increments them.
	 */
	private int follownum;
	private String posttime;
	private int pubnum;
	/**
	 * status, isv and followtype are int codes with no range check here.
	 */
	private int status;
	private int userid;
	private int isv;
	private int followtype; 
	/**
	 * id is separate from circleid. Both default to 0, so an unset id reads the same as an id of
	 * 0.
	 */
	private int id;

	public int getIsv() {
		return isv;
	}

	public void setIsv(int isv) {
		this.isv = isv;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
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
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public int getFollownum() {
		return follownum;
	}
	public void setFollownum(int follownum) {
		this.follownum = follownum;
	}
	public String getCirclebg() {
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
	public int getPubnum() {
		return pubnum;
	}
	public void setPubnum(int pubnum) {
		this.pubnum = pubnum;
	}
	public int getCircleid() {
		return circleid;
	}
	public void setCircleid(int circleid) {
		this.circleid = circleid;
	}
	public int getFollowtype() {
		return followtype;
	}
	public void setFollowtype(int followtype) {
		this.followtype = followtype;
	}
	
	
}
