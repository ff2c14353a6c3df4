/*
 * Holds one column entry for a list; the setters store values as given and the getters return them
 * unchanged.
 */
package com.solsalia.precom.bean;

/**栏目列表实体
 */
public class SubscribeBean {

	private String columnname;// 栏目名称
	private int columnid;// 栏目id
	/**
	 * Kept as a string rather than a boolean, so callers compare its text.
	 */
	private String attention;// 是否关注

	public void setColumnname(String columnname) {
		this.columnname = columnname;
	}

	public String getColumnname() {
		return this.columnname;
	}

	public void setColumnid(int columnid) {
		this.columnid = columnid;
	}

	public int getColumnid() {
		return this.columnid;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getAttention() {
		return this.attention;
	}

}
