/*
 * Serializable record of eight String fields, each with a getter and setter. The fields are also
 * public, so code can read or change them directly without the accessors; both routes reach the
 * same field.
 */
package com.solsalia.school.entity;

import java.io.Serializable;

public class SchoolStudyFileDetail implements Serializable {

	/**
	 * No field is initialised, so each reads null until it is set.
	 */
	public String courseid;
	public String coursename;
	public String coursepoint;
	public String coursecheck;
	/**
	 * pcototaltime is text like the rest, so any time arithmetic must parse it first.
	 */
	public String pcototaltime;
	public String pcoflag;
	public String pcoyear;
	public String pcoid;


	public String getPcoid() {
		return pcoid;
	}

	public void setPcoid(String pcoid) {
		this.pcoid = pcoid;
	}

	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public String getCoursepoint() {
		return coursepoint;
	}

	public void setCoursepoint(String coursepoint) {
		this.coursepoint = coursepoint;
	}

	public String getCoursecheck() {
		return coursecheck;
	}

	public void setCoursecheck(String coursecheck) {
		this.coursecheck = coursecheck;
	}

	public String getPcototaltime() {
		return pcototaltime;
	}

	public void setPcototaltime(String pcototaltime) {
		this.pcototaltime = pcototaltime;
	}

	public String getPcoflag() {
		return pcoflag;
	}

	public void setPcoflag(String pcoflag) {
		this.pcoflag = pcoflag;
	}

	public String getPcoyear() {
		return pcoyear;
	}

	public void setPcoyear(String pcoyear) {
		this.pcoyear = pcoyear;
	}
}
