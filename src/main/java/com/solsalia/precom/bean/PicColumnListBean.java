/*
 * Pairs a list of PicColumnBean results with a showType string; both are stored as given and start
 * as null.
 */
package com.solsalia.precom.bean;

import java.util.List;

public class PicColumnListBean {

	private List<PicColumnBean> result;
	private String showType;

	public void setResult(List<PicColumnBean> result) {
		this.result = result;
	}

	public List<PicColumnBean> getResult() {
		return this.result;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getShowType() {
		return this.showType;
	}

}
