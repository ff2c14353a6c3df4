/*
 * Carries one page of RhNews results with its paging data: total row count, page size, current
 * page number, a haveNext flag and a success string.
 */
package com.solsalia.precom.bean;

import java.util.List;

/**
 * 分页新闻列表数据
 */
public class RhNewsBean {

	private int totalRow;
	private String success;
	/**
	 * The setter keeps the given list reference and the getter returns it, so the list is shared
	 * rather than copied.
	 */
	private List<RhNews> datas;
	private int pageSize;
	private boolean haveNext;
	private int pageNow;

	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}

	public int getTotalRow() {
		return this.totalRow;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getSuccess() {
		return this.success;
	}

	public void setDatas(List<RhNews> datas) {
		this.datas = datas;
	}

	public List<RhNews> getDatas() {
		return this.datas;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public void setHaveNext(boolean haveNext) {
		this.haveNext = haveNext;
	}

	public boolean getHaveNext() {
		return this.haveNext;
	}

	public void setPageNow(int pageNow) {
		this.pageNow = pageNow;
	}

	public int getPageNow() {
		return this.pageNow;
	}

}
