/*
 * Serializable bean for one item that carries content text and conimg, ids for its user,
 * publisher, master and circle, counts, int flags and display strings. All accessors store or
 * return values unchanged and derive nothing.
 */
package com.solsalia.precom.entity;

import java.io.Serializable;

public class CircleEntity implements Serializable {
	
	private int channel;
	private int commnum;   //评论的数量
	private int id;        //id
	private int masterid;
	private int pubid;
	/**
	 * upvotenum and commnum are independent counters; setting isupvote does not change upvotenum,
	 * so code that toggles an upvote must update both.
	 */
	private int upvotenum;
	private int isv;
	/**
	 * userid and username are separate fields, and nothing keeps them consistent with each other.
	 */
	private int userid;
	private int isupvote;
	/**
	 * isrich, like isv and isupvote, is an int flag that reads 0 until set and has no range check.
	 */
	private int isrich;
	
	
	
	
	

	/**
	 * circlebg and circlename are held directly on each item rather than through a CircleAEntity,
	 * so each item keeps whatever was set on it.
	 */
	private String circlebg;   //圈子背景
	private String circlename;
	private String content;
	private String posttime;
	private String username;
	private String headimg;
	private String conimg;
	
	/**
	 * circleid is separate from id. Both are int and default to 0, so an unset circle id cannot be
	 * told apart from a real id of 0.
	 */
	private int circleid;       //圈子id
	
	public int getIsrich() {
		return isrich;
	}
	public void setIsrich(int isrich) {
		this.isrich = isrich;
	}
	public String getCirclebg() {
		return circlebg;
	}
	public void setCirclebg(String circlebg) {
		this.circlebg = circlebg;
	}
	public int getIsv() {
		return isv;
	}
	public void setIsv(int isv) {
		this.isv = isv;
	}
	public int getMasterid() {
		return masterid;
	}
	public void setMasterid(int masterid) {
		this.masterid = masterid;
	}
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public int getPubid() {
		return pubid;
	}
	public void setPubid(int pubid) {
		this.pubid = pubid;
	}
	public int getCommnum() {
		return commnum;
	}
	public void setCommnum(int commnum) {
		this.commnum = commnum;
	}
	
	public int getIsupvote() {
		return isupvote;
	}
	public void setIsupvote(int isupvote) {
		this.isupvote = isupvote;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getConimg() {
		return conimg;
	}
	public void setConimg(String conimg) {
		this.conimg = conimg;
	}
	public String getPosttime() {
		return posttime;
	}
	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}
	public int getUpvotenum() {
		return upvotenum;
	}
	public void setUpvotenum(int upvotenum) {
		this.upvotenum = upvotenum;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getCirclename() {
		return circlename;
	}
	public void setCirclename(String circlename) {
		this.circlename = circlename;
	}
	public int getCircleid() {
		return circleid;
	}
	public void setCircleid(int circleid) {
		this.circleid = circleid;
	}
	
	
}
