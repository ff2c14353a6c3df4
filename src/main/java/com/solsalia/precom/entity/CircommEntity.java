/*
 * Serializable bean that joins a circle name with text content, author id, name and head image, a
 * pubid, counts, lock and upvote flags, and the upvoting users as one string. Every getter and
 * setter passes values through untouched.
 */
package com.solsalia.precom.entity;

import java.io.Serializable;

public class CircommEntity implements Serializable{
	private String circlename;   //圈子名
	private int commnum;         //评论数量
	/**
	 * islock and isupvote are int flags with no range check, and they read 0 until set.
	 */
	private int islock;
	private int isupvote;
	private String content;
	private int id;
	/**
	 * pubid is a separate int from id and userid, and nothing here ties them together.
	 */
	private int pubid;
	private String username;
	private String upvoteuser;       //点赞的用户
	
	private String posttime;
	private String headimg;
	/**
	 * upvotenum is not derived from upvoteuser, so the count and the string must be kept in step
	 * by whoever sets them.
	 */
	private int upvotenum;
	private int userid;
	
	public String getCirclename() {
		return circlename;
	}
	public void setCirclename(String circlename) {
		this.circlename = circlename;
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
	public String getUpvoteuser() {
		return upvoteuser;
	}
	public void setUpvoteuser(String upvoteuser) {
		this.upvoteuser = upvoteuser;
	}
	public String getPosttime() {
		return posttime;
	}
	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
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
	public int getIslock() {
		return islock;
	}
	public void setIslock(int islock) {
		this.islock = islock;
	}
	public int getPubid() {
		return pubid;
	}
	public void setPubid(int pubid) {
		this.pubid = pubid;
	}
	
 

}
