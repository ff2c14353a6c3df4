/*
 * Serializable bean that gathers String fields, three int fields and a list of Ads into one
 * object, filled through setters and read through getters with no checks. It has its own startbg,
 * lstartbg and adlink fields, which each Ads element also has, so the top-level values and the
 * per-element values are separate and setting one never changes the other.
 */
package com.solsalia.precom.entity;

import java.io.Serializable;
import java.util.List;

public class AdvertEntity implements Serializable {
	private String startbg;
	private String lstartbg;
	private String adlink;
	private String advlink;
	private String svideo;
	private String lvideo;
	private String svideoimg;
	private String lvideoimg;
	/**
	 * time, id and flag are primitives, so an instance whose setters were never called reads back
	 * 0 for them, not null.
	 */
	private int time;
	private int id;
	private int flag;
	private List<Ads> ads;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStartbg() {
		return startbg;
	}

	public void setStartbg(String startbg) {
		this.startbg = startbg;
	}


	public String getAdlink() {
		return adlink;
	}

	public void setAdlink(String adlink) {
		this.adlink = adlink;
	}

	public String getLstartbg() {
		return lstartbg;
	}

	public void setLstartbg(String lstartbg) {
		this.lstartbg = lstartbg;
	}

	public String getSvideo() {
		return svideo;
	}

	public void setSvideo(String svideo) {
		this.svideo = svideo;
	}

	public String getLvideo() {
		return lvideo;
	}

	public void setLvideo(String lvideo) {
		this.lvideo = lvideo;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getSvideoimg() {
		return svideoimg;
	}

	public void setSvideoimg(String svideoimg) {
		this.svideoimg = svideoimg;
	}

	public String getLvideoimg() {
		return lvideoimg;
	}

	public void setLvideoimg(String lvideoimg) {
		this.lvideoimg = lvideoimg;
	}

	public String getAdvlink() {
		return advlink;
	}

	public void setAdvlink(String advlink) {
		this.advlink = advlink;
	}

    public List<Ads> getAds() {
        return ads;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getAds.
     */
    public void setAds(List<Ads> ads) {
        this.ads = ads;
    }

}
