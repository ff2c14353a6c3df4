/*
 * Wraps a list of NewSjDatas, storing and returning the caller's list reference as is.
 */
package com.solsalia.precom.bean;

import java.util.List;

public class NewsSj {

	private List<NewSjDatas> datas;
	public void setDatas(List<NewSjDatas> datas) {
		this.datas = datas;
	}
	public List<NewSjDatas> getDatas() {
		return this.datas;
	}

}
