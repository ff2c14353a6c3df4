/*
 * Describes one channel by its order, name and string channelid, together with the list of
 * ColumnsBean entries under it.
 */
package com.solsalia.precom.bean;

import java.util.List;

public class ShowChannelsAndColumnsBean {

	private int channelorder;
	private List<ColumnsBean> columns;
	private String channelname;
	/**
	 * Held as a String here, while ColumnsBean keeps its columnid as an int, so comparing ids
	 * across the two needs a conversion.
	 */
	private String channelid;

	public void setChannelorder(int channelorder) {
		this.channelorder = channelorder;
	}

	public int getChannelorder() {
		return this.channelorder;
	}

	public void setColumns(List<ColumnsBean> columns) {
		this.columns = columns;
	}

	public List<ColumnsBean> getColumns() {
		return this.columns;
	}

	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}

	public String getChannelname() {
		return this.channelname;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getChannelid() {
		return this.channelid;
	}

}
