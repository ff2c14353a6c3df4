/*
 * Serializable bean that pairs an int adid, which reads 0 until set, with imgpath and content
 * strings; each getter and setter passes values through unchanged.
 */
package com.solsalia.precom.entity;

import java.io.Serializable;

public class photoEntity implements Serializable{
	private int adid;
	private String imgpath;
	private String content;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getAdid() {
		return adid;
	}
	public void setAdid(int adid) {
		this.adid = adid;
	}
	public String getImgpath() {
		return imgpath;
	}
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}
	
}
