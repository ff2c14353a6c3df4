/*
 * Serializable bean with two roles. It holds one video's metadata, all as String fields plus a
 * list of VideoUserInfo, and it holds a page of results through datas, totalRow, pageNow and
 * pageSize, where datas contains further VideoItem objects. Both sets of fields exist on every
 * instance and are independent, so whichever set is not filled stays null or 0. Every accessor
 * only stores or returns a reference.
 */
package com.solsalia.precom.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoItem  implements Serializable{
	private String actid;
	private String capture;
	/**
	 * during, height and width are Strings, not numbers, so any arithmetic on them needs parsing
	 * by the caller.
	 */
	private String during;
	private String endtime;
	/**
	 * hdlurl, hlsurl, rtmpurl, sourceurl, recordurl and iframeurl are separate address fields, and
	 * none is derived from another.
	 */
	private String hdlurl;
	private String height;
	private String hlsurl;
	private String memberid;
	private String name;
	private String rtmpurl;
	private String screenshot;
	private String sourcecanplay;
	private String sourceurl;
	private String starttime;
	private String state;
	/**
	 * urlinfo is typed as ArrayList, not List, so its setter accepts only an ArrayList, and the
	 * getter returns the stored reference.
	 */
	private ArrayList<VideoUserInfo> urlinfo;
	private String videoid;
	private String width;
	private String recordurl;
	private String iframeurl;
	private String description;
	private String introduction;
	private String publishtime;
	/**
	 * id and videoid are two independent String fields; setting one never fills the other.
	 */
	private String id;
	/**
	 * iscollect, disableRecord and sourcecanplay are Strings rather than booleans, so any check on
	 * them has to compare text.
	 */
	private String iscollect;
	private String disableRecord;
	private String visitnum;
	


	public String getVisitnum() {
		return visitnum;
	}

	public void setVisitnum(String visitnum) {
		this.visitnum = visitnum;
	}

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRecordurl() {
		return recordurl;
	}

	public void setRecordurl(String recordurl) {
		this.recordurl = recordurl;
	}

	public String getIframeurl() {
		return iframeurl;
	}

	public void setIframeurl(String iframeurl) {
		this.iframeurl = iframeurl;
	}

	/**
	 * datas nests VideoItem inside VideoItem, so a page is itself a VideoItem whose list holds the
	 * entries.
	 */
	private List<VideoItem> datas;
	/**
	 * totalRow, pageNow and pageSize are stored as given; nothing here derives a page count from
	 * them or checks that pageNow stays in range, and all three read 0 until set.
	 */
	private int totalRow;
	private int pageNow;
	private int pageSize;
	
	/**
	 * Stores the caller's list reference, so later changes to that list are visible through
	 * getDatas.
	 */
	public void setDatas(List<VideoItem> datas) {
		this.datas = datas;
	}

	public void setPageNow(int pageNow) {
		this.pageNow = pageNow;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}

	public int getPageNow() {
		return pageNow;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalRow() {
		return totalRow;
	}

	public List<VideoItem> getDatas() {
		return datas;
	}

	public void setActid(String actid) {
		this.actid = actid;
	}

	public void setCapture(String capture) {
		this.capture = capture;
	}

	public void setDuring(String during) {
		this.during = during;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setHdlurl(String hdlurl) {
		this.hdlurl = hdlurl;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setHlsurl(String hlsurl) {
		this.hlsurl = hlsurl;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRtmpurl(String rtmpurl) {
		this.rtmpurl = rtmpurl;
	}

	public void setScreenshot(String screenshot) {
		this.screenshot = screenshot;
	}

	public void setSourcecanplay(String sourcecanplay) {
		this.sourcecanplay = sourcecanplay;
	}

	public void setSourceurl(String sourceurl) {
		this.sourceurl = sourceurl;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUrlinfo(ArrayList<VideoUserInfo> urlinfo) {
		this.urlinfo = urlinfo;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	

	public void setWidth(String width) {
		this.width = width;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getActid() {
		return actid;
	}

	public String getCapture() {
		return capture;
	}

	public String getDuring() {
		return during;
	}

	public String getHdlurl() {
		return hdlurl;
	}

	public String getHeight() {
		return height;
	}

	public String getHlsurl() {
		return hlsurl;
	}

	public String getMemberid() {
		return memberid;
	}

	public String getName() {
		return name;
	}

	public String getRtmpurl() {
		return rtmpurl;
	}

	public String getScreenshot() {
		return screenshot;
	}

	public String getSourcecanplay() {
		return sourcecanplay;
	}

	public String getSourceurl() {
		return sourceurl;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getState() {
		return state;
	}

	public ArrayList<VideoUserInfo> getUrlinfo() {
		return urlinfo;
	}

	public String getVideoid() {
		return videoid;
	}

	public String getWidth() {
		return width;
	}

	public String getDisableRecord() {
		return disableRecord;
	}

	public void setDisableRecord(String disableRecord) {
		this.disableRecord = disableRecord;
	}



	
	
}
