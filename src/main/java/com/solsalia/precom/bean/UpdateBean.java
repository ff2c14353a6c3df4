/*
 * Holds update data as five strings: a message, the os field, a latest version, an address and a
 * force-update flag. Because the version and the flag are text, callers must compare versions and
 * read the flag themselves.
 */
package com.solsalia.precom.bean;

public class UpdateBean {

	private String message;
	private String os;
	private String latestversion;
	private String url;
	private String forceupdate;

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getOs() {
		return this.os;
	}

	public void setLatestversion(String latestversion) {
		this.latestversion = latestversion;
	}

	public String getLatestversion() {
		return this.latestversion;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void setForceupdate(String forceupdate) {
		this.forceupdate = forceupdate;
	}

	public String getForceupdate() {
		return this.forceupdate;
	}

}
