/*
 * Mutable holder for one news entry in a paged list. It holds title, name, screenshot, source
 * address, post time and title image strings, plus media, news, user and type ints. Accessors are
 * plain reads and writes with no checks.
 */
package com.solsalia.precom.bean;

public class RhNews {
	private String title;
	/**
	 * Set to 0 explicitly, the same value an int field gets by default, so the initializer changes
	 * nothing.
	 */
	private int   newstype=0;
	private int mediaid;
	private int newsid;
	private String screenshot;
	private String name;
	private int userid;
	/**
	 * type and newstype are two separate int fields; setting one leaves the other unchanged.
	 */
	private int type;
	private String sourceurl;
	private String posttime;
	private String titleimg;
	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getPosttime() {
		return this.posttime;
	}
	public void setTitleimg(String titleimg) {
		this.titleimg = titleimg;
	}

	public String getTitleimg() {
		return this.titleimg;
	}

	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}

	public int getNewsid() {
		return this.newsid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setMediaid(int mediaid) {
		this.mediaid = mediaid;
	}

	public int getMediaid() {
		return this.mediaid;
	}


	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getUserid() {
		return this.userid;
	}

	public int getNewstype() {
		return newstype;
	}

	public void setNewstype(int newstype) {
		this.newstype = newstype;
	}

	public String getSourceurl() {
		return sourceurl;
	}

	public void setSourceurl(String sourceurl) {
		this.sourceurl = sourceurl;
	}


	public String getScreenshot() {
		return screenshot;
	}

	public void setScreenshot(String screenshot) {
		this.screenshot = screenshot;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
