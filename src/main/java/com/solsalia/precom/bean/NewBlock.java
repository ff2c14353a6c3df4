/*
 * Mutable holder for one entry in a news list under a column. It holds author, title, keyword,
 * image and edit-time strings, plus numeric column, channel, type, display and sort values. Each
 * field has a plain getter and setter with no checks; ints default to 0 and strings to null until
 * set.
 */
package com.solsalia.precom.bean;

//频道下栏目新闻列表
public class NewBlock {
	private String author;
	private int columnid;
	private int id;
	private String title;
	private String keyword;
	private int channelid;
	/**
	 * newstype and showType are bare ints; this class gives no meaning to any particular value.
	 */
	private int newstype;
	private int showType;
	private int sort;
	/**
	 * Kept as a string, so any date parsing or formatting happens outside this class.
	 */
	private String edittime;
	private String titleimg;

	public void setTitleimg(String titleimg) {
		this.titleimg = titleimg;
	}

	public String getTitleimg() {
		return titleimg;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return this.author;
	}

	public void setColumnid(int columnid) {
		this.columnid = columnid;
	}

	public int getColumnid() {
		return this.columnid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return this.keyword;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public int getChannelid() {
		return this.channelid;
	}

	public void setNewstype(int newstype) {
		this.newstype = newstype;
	}

	public int getNewstype() {
		return this.newstype;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public int getShowType() {
		return this.showType;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getSort() {
		return this.sort;
	}

	public String getEdittime() {
		return edittime;
	}

	public void setEdittime(String edittime) {
		this.edittime = edittime;
	}

}
