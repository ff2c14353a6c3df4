/*
 * Mutable holder for one home-page carousel item. Its title, image, screenshot, source address and
 * creation time are strings; its news source, order, news reference, creator and type are ints.
 * Each field is declared next to its own accessors rather than grouped at the top, which does not
 * change behaviour; ints start at 0 and strings at null.
 */
package com.solsalia.precom.bean;

/**
 * 首页轮播图
 */
public class RhLbBean {

	private int news_source;

	public void setNews_source(int news_source) {
		this.news_source = news_source;
	}

	public int getNews_source() {
		return this.news_source;
	}

	/**
	 * Kept as text, so callers do any parsing into a date.
	 */
	private String create_time;

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time() {
		return this.create_time;
	}

	private String shuffling_img;

	public void setShuffling_img(String shuffling_img) {
		this.shuffling_img = shuffling_img;
	}

	public String getShuffling_img() {
		return this.shuffling_img;
	}

	private int news_order;

	public void setNews_order(int news_order) {
		this.news_order = news_order;
	}

	public int getNews_order() {
		return this.news_order;
	}

	private int id;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	private int create_user;

	public void setCreate_user(int create_user) {
		this.create_user = create_user;
	}

	public int getCreate_user() {
		return this.create_user;
	}

	private String title;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * news_id and id are separate ints set independently; nothing here keeps them in step.
	 */
	private int news_id;

	public void setNews_id(int news_id) {
		this.news_id = news_id;
	}

	public int getNews_id() {
		return this.news_id;
	}

	private String screenshot;

	public String getScreenshot() {
		return screenshot;
	}

	public void setScreenshot(String screenshot) {
		this.screenshot = screenshot;
	}

	private String sourceurl;

	public String getSourceurl() {
		return sourceurl;
	}

	public void setSourceurl(String sourceurl) {
		this.sourceurl = sourceurl;
	}

	private int newstype;

	public int getNewstype() {
		return newstype;
	}

	public void setNewstype(int newstype) {
		this.newstype = newstype;
	}

}
