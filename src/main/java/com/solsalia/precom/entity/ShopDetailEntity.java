/*
 * Serializable bean for one goods entry: name, description, head image, id and two int amounts,
 * excbp and surnum, each with a plain getter and setter.
 */
package com.solsalia.precom.entity;

import java.io.Serializable;

public class ShopDetailEntity implements Serializable{
	private String descript;
	private String goodsname;
	private String headimg;
	private int excbp;
	/**
	 * excbp and surnum are ints with no bounds check, so nothing here stops surnum from going
	 * below zero when a caller decrements it.
	 */
	private int surnum;
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGoodsname() {
		return goodsname;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public int getExcbp() {
		return excbp;
	}
	public void setExcbp(int excbp) {
		this.excbp = excbp;
	}
	public String getDescript() {
		return descript;
	}
	public void setDescript(String descript) {
		this.descript = descript;
	}
	public int getSurnum() {
		return surnum;
	}
	public void setSurnum(int surnum) {
		this.surnum = surnum;
	}
	

	
}
