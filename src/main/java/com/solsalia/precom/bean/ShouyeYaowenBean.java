/*
 * Groups one list of HexinYaowenBean and one of ShengneiYaowenBean, storing and returning the
 * given references without copying; each stays null until set.
 */
package com.solsalia.precom.bean;

import java.util.List;

public class ShouyeYaowenBean {

	private List<HexinYaowenBean> topRatedList;
	private List<ShengneiYaowenBean> topRatedProvinceList;

	public void setTopRatedProvinceList(
			List<ShengneiYaowenBean> topRatedProvinceList) {
		this.topRatedProvinceList = topRatedProvinceList;
	}

	public List<ShengneiYaowenBean> getTopRatedProvinceList() {
		return this.topRatedProvinceList;
	}

	public void setTopRatedList(List<HexinYaowenBean> topRatedList) {
		this.topRatedList = topRatedList;
	}

	public List<HexinYaowenBean> getTopRatedList() {
		return this.topRatedList;
	}

}
