/*
 * Keeps one entry's start time, end time, identifiers, name and total time as strings, with
 * getters and setters that pass values through unchanged.
 */
package com.solsalia.school.entity;

import java.io.Serializable;

public class StudyFileKJDetail implements Serializable{
	/**
	 * The fields are public, so other code can read or write them without the accessors; both
	 * routes reach the same storage.
	 */
	public String pcostarttime;
	public String pcoendtime;
	public String pcoid;
	public String cwareid;
	public String cwname;
	public String totalTime;
	
	public String getPcostarttime() {
		return pcostarttime;
	}
	public void setPcostarttime(String pcostarttime) {
		this.pcostarttime = pcostarttime;
	}
	public String getPcoendtime() {
		return pcoendtime;
	}
	public void setPcoendtime(String pcoendtime) {
		this.pcoendtime = pcoendtime;
	}
	public String getPcoid() {
		return pcoid;
	}
	public void setPcoid(String pcoid) {
		this.pcoid = pcoid;
	}
	public String getCwareid() {
		return cwareid;
	}
	public void setCwareid(String cwareid) {
		this.cwareid = cwareid;
	}
	public String getCwname() {
		return cwname;
	}
	public void setCwname(String cwname) {
		this.cwname = cwname;
	}
	public String getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}
}
