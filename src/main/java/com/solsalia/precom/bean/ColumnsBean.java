/*
 * Plain holder for a column's numeric id, name and home order; the int fields read as 0 and the
 * name as null until they are set.
 */
package com.solsalia.precom.bean;

public class ColumnsBean {

	private int columnid;
	private String columnname;
	private int homeorder;

	public void setColumnid(int columnid) {
		this.columnid = columnid;
	}

	public int getColumnid() {
		return this.columnid;
	}

	public void setColumnname(String columnname) {
		this.columnname = columnname;
	}

	public String getColumnname() {
		return this.columnname;
	}

	public void setHomeorder(int homeorder) {
		this.homeorder = homeorder;
	}

	public int getHomeorder() {
		return this.homeorder;
	}

}
