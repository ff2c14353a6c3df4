/*
 * Mutable holder for one carousel entry, with a getter and setter per field and no checks on any
 * value. It holds image strings, a link, a type, a sort value, a key and three generic string
 * fields.
 */
package com.solsalia.precom.bean;

/**
 * 活动滚播图
 */
public class HuodongLunbo {

	/**
	 * Stays 0 until setCarousel_type is called, as do the other int fields carousel_sort and
	 * key_id.
	 */
	private int carousel_type;

	/**
	 * fields1 to fields3 are untyped strings that this class never reads or interprets; their
	 * meaning rests with whatever code fills them.
	 */
	private String fields1;
	private String fields2;

	private String carousel_img_triple;
	private int carousel_sort;
	private String carousel_img_twice;
	private String link_href;
	private int key_id;
	private String fields3;

	public void setFields3(String fields3) {
		this.fields3 = fields3;
	}

	public String getFields3() {
		return this.fields3;
	}

	public void setFields1(String fields1) {
		this.fields1 = fields1;
	}

	public String getFields1() {
		return this.fields1;
	}

	public void setCarousel_type(int carousel_type) {
		this.carousel_type = carousel_type;
	}

	public int getCarousel_type() {
		return this.carousel_type;
	}

	public void setFields2(String fields2) {
		this.fields2 = fields2;
	}

	public String getFields2() {
		return this.fields2;
	}

	public void setKey_id(int key_id) {
		this.key_id = key_id;
	}

	public int getKey_id() {
		return this.key_id;
	}

	public void setCarousel_img_triple(String carousel_img_triple) {
		this.carousel_img_triple = carousel_img_triple;
	}

	public String getCarousel_img_triple() {
		return this.carousel_img_triple;
	}

	public void setCarousel_sort(int carousel_sort) {
		this.carousel_sort = carousel_sort;
	}

	public int getCarousel_sort() {
		return this.carousel_sort;
	}

	public void setCarousel_img_twice(String carousel_img_twice) {
		this.carousel_img_twice = carousel_img_twice;
	}

	public String getCarousel_img_twice() {
		return this.carousel_img_twice;
	}

	public void setLink_href(String link_href) {
		this.link_href = link_href;
	}

	public String getLink_href() {
		return this.link_href;
	}
}
