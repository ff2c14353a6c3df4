/*
 * Plain mutable holder for one image string and two integer identifiers, each set and read
 * directly without validation.
 */
package com.solsalia.precom.bean;

public class TuijianlanmuBean {
	
	/**
	 * Stays null until setRe_img runs, while both ints default to zero.
	 */
	private String re_img; 
	private int id;
	private int channelid;

	public void setRe_img(String re_img) {
		this.re_img = re_img;
	}
 	public String getRe_img() {
		return re_img;
	}
	public void setId(int id) {
		this.id = id;
	}
 	public int getId() {
		return id;
	}
	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}
 	public int getChannelid() {
		return channelid;
	}

}
