/*
 * Extends BlogEntity with four fields of its own: the ints commenttype, infoid and islock, and the
 * postip string. Each has an accessor that stores or returns the value unchanged.
 */
package com.solsalia.precom.entity;

import java.io.Serializable;

public class BolgCommentsEntity extends BlogEntity implements Serializable{
	private int commenttype;  //文章类型
	private int infoid;
	private int islock;
	private String postip;
	


	//评论文章的id
	public int getInfoid() {
		return infoid;
	}
	public void setInfoid(int infoid) {
		this.infoid = infoid;
	}
	public int getCommenttype() {
		return commenttype;
	}
	public void setCommenttype(int commenttype) {
		this.commenttype = commenttype;
	}
	public int getIslock() {
		return islock;
	}
	public void setIslock(int islock) {
		this.islock = islock;
	}
	public String getPostip() {
		return postip;
	}
	public void setPostip(String postip) {
		this.postip = postip;
	}


	
}
