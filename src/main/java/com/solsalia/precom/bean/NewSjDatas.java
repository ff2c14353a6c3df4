/*
 * Holds per-read values as strings, each with a getter and setter: a news id, a user id, a reading
 * time, a reading integrity rate and a device code.
 */
package com.solsalia.precom.bean;

public class NewSjDatas {
	private String readingTime;
	private String userid;
    private String newsid;

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}

	public void setReadingTime(String readingTime) {
		this.readingTime = readingTime;
	}

	public String getReadingTime() {
		return readingTime;
	}

	public void setReadingIntegrityRate(String readingIntegrityRate) {
		this.readingIntegrityRate = readingIntegrityRate;
	}

	public String getReadingIntegrityRate() {
		return readingIntegrityRate;
	}
	/**
	 * Declared after the accessors that use it, which Java allows; the position has no effect on
	 * behaviour.
	 */
	private String readingIntegrityRate;
	private String deviceCode;


	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
}
