/*
 * Holds one entry of a media listing: a name, access and download addresses, a logo, an int type
 * and an operating-system string. Each field sits beside its own getter and setter, none of which
 * checks or converts the value.
 */
package com.solsalia.precom.bean;

/**
 * 媒体矩阵
 */
public class RhmtjzBean {

	/**
	 * The field and accessor names spell afiliated with one f, unlike affiliated_logo and
	 * affiliated_type, so callers must use each spelling exactly as written.
	 */
	private String afiliated_name;

	public void setAfiliated_name(String afiliated_name) {
		this.afiliated_name = afiliated_name;
	}

	public String getAfiliated_name() {
		return this.afiliated_name;
	}

	private String access_url;

	public void setAccess_url(String access_url) {
		this.access_url = access_url;
	}

	public String getAccess_url() {
		return this.access_url;
	}

	private String download_url;

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public String getDownload_url() {
		return this.download_url;
	}

	private String affiliated_logo;

	public void setAffiliated_logo(String affiliated_logo) {
		this.affiliated_logo = affiliated_logo;
	}

	public String getAffiliated_logo() {
		return this.affiliated_logo;
	}

	private int affiliated_type;

	public void setAffiliated_type(int affiliated_type) {
		this.affiliated_type = affiliated_type;
	}

	public int getAffiliated_type() {
		return this.affiliated_type;
	}

	private String operate_system;

	public void setOperate_system(String operate_system) {
		this.operate_system = operate_system;
	}

	public String getOperate_system() {
		return this.operate_system;
	}

}
