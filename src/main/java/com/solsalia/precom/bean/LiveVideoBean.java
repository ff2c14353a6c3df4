/*
 * Mutable holder for one live-stream record, each field with a plain getter and setter. It holds
 * times, a state, several stream and page addresses, a capture image, a name and a description.
 * Every field but one int is a String, so times and flags are stored as text and any parsing is
 * left to callers.
 */
package com.solsalia.precom.bean;

/**
 * 视频直播的实体类
 */
public class LiveVideoBean {

	private String endtime;
	private String starttime;
	private String memberid;
	/**
	 * recordurl, state and disableRecord are stored exactly as given; nothing here checks that
	 * state holds a known word or that recordurl is non-empty.
	 */
	private String recordurl;
	private String state;
	private String disableRecord;
	private String iframeurl;
	private int id;
	private String description;
	private String name;
	private String hlsurl;
	private String capture;
	private String extradata;
	private String hdlurl;
	private String actid;
	private String  rtmpurl;

	/**
	 * The rtmpurl accessors come first and in get-then-set order, unlike the rest of the class;
	 * they are the same plain read and write.
	 */
	public String getRtmpurl() {
		return rtmpurl;
	}

	public void setRtmpurl(String rtmpurl) {
		this.rtmpurl = rtmpurl;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getEndtime() {
		return this.endtime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getStarttime() {
		return this.starttime;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getMemberid() {
		return this.memberid;
	}

	public void setRecordurl(String recordurl) {
		this.recordurl = recordurl;
	}

	public String getRecordurl() {
		return this.recordurl;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return this.state;
	}

	public void setDisableRecord(String disableRecord) {
		this.disableRecord = disableRecord;
	}

	public String getDisableRecord() {
		return this.disableRecord;
	}

	public void setIframeurl(String iframeurl) {
		this.iframeurl = iframeurl;
	}

	public String getIframeurl() {
		return this.iframeurl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setHlsurl(String hlsurl) {
		this.hlsurl = hlsurl;
	}

	public String getHlsurl() {
		return this.hlsurl;
	}

	public void setCapture(String capture) {
		this.capture = capture;
	}

	public String getCapture() {
		return this.capture;
	}

	public void setExtradata(String extradata) {
		this.extradata = extradata;
	}

	public String getExtradata() {
		return this.extradata;
	}

	public void setHdlurl(String hdlurl) {
		this.hdlurl = hdlurl;
	}

	public String getHdlurl() {
		return this.hdlurl;
	}

	public void setActid(String actid) {
		this.actid = actid;
	}

	public String getActid() {
		return this.actid;
	}

}
