/*
 * Serializable record of sixteen public String fields, each with a getter and setter. They are
 * four Target* values, four matching unprefixed ones, PassFlag, four plo* fields and three pn*
 * fields. Every value is text and nothing is derived, so comparing a value with its Target*
 * counterpart means parsing both sides.
 */
package com.solsalia.school.entity;

import java.io.Serializable;

public class SchoolStudyFileEntity implements Serializable {

	    /**
	     * These eight names match the fields of SchoolDelectOneEntity.delect, but here all eight
	     * are String while four of those are int. Copying between the two classes therefore needs
	     * conversion, e.g. String.valueOf(3) gives "3".
	     */
	    public String TargetBiXiuPoint;
		public String TargetBiXiuStudyTime;
		public String TargetXuanXiuPoint;
		public String TargetXuanXiuStudyTime;
		public String BiXiuPoint;
		public String BiXiuStudyTime;
		public String XuanXiuStudyTime;
		public String XuanXiuPoint;
		/**
		 * PassFlag is a string, so any check of it is a text comparison.
		 */
		public String PassFlag;
		public String ployear;
		public String plomark;
		public String plopoint;
		public String ploflag;
		public String pnbody;
		public String pnmark;
		public String pntime;
	public String getTargetBiXiuPoint() {
		return TargetBiXiuPoint;
	}
	/**
	 * Setters of the capitalised fields assign without this. because the lower-case parameter name
	 * differs from the field, e.g. targetBiXiuPoint and TargetBiXiuPoint. The plo* and pn* setters
	 * share the field's exact name and so need this.
	 */
	public void setTargetBiXiuPoint(String targetBiXiuPoint) {
		TargetBiXiuPoint = targetBiXiuPoint;
	}
	public String getTargetBiXiuStudyTime() {
		return TargetBiXiuStudyTime;
	}
	public void setTargetBiXiuStudyTime(String targetBiXiuStudyTime) {
		TargetBiXiuStudyTime = targetBiXiuStudyTime;
	}
	public String getTargetXuanXiuPoint() {
		return TargetXuanXiuPoint;
	}
	public void setTargetXuanXiuPoint(String targetXuanXiuPoint) {
		TargetXuanXiuPoint = targetXuanXiuPoint;
	}
	public String getTargetXuanXiuStudyTime() {
		return TargetXuanXiuStudyTime;
	}
	public void setTargetXuanXiuStudyTime(String targetXuanXiuStudyTime) {
		TargetXuanXiuStudyTime = targetXuanXiuStudyTime;
	}
	public String getBiXiuPoint() {
		return BiXiuPoint;
	}
	public void setBiXiuPoint(String biXiuPoint) {
		BiXiuPoint = biXiuPoint;
	}
	public String getBiXiuStudyTime() {
		return BiXiuStudyTime;
	}
	public void setBiXiuStudyTime(String biXiuStudyTime) {
		BiXiuStudyTime = biXiuStudyTime;
	}
	public String getXuanXiuStudyTime() {
		return XuanXiuStudyTime;
	}
	public void setXuanXiuStudyTime(String xuanXiuStudyTime) {
		XuanXiuStudyTime = xuanXiuStudyTime;
	}
	public String getXuanXiuPoint() {
		return XuanXiuPoint;
	}
	public void setXuanXiuPoint(String xuanXiuPoint) {
		XuanXiuPoint = xuanXiuPoint;
	}
	public String getPassFlag() {
		return PassFlag;
	}
	public void setPassFlag(String passFlag) {
		PassFlag = passFlag;
	}

	public String getPloyear() {
		return ployear;
	}

	public void setPloyear(String ployear) {
		this.ployear = ployear;
	}

	public String getPlomark() {
		return plomark;
	}

	public void setPlomark(String plomark) {
		this.plomark = plomark;
	}

	public String getPlopoint() {
		return plopoint;
	}

	public void setPlopoint(String plopoint) {
		this.plopoint = plopoint;
	}

	public String getPloflag() {
		return ploflag;
	}

	public void setPloflag(String ploflag) {
		this.ploflag = ploflag;
	}

	public String getPnbody() {
		return pnbody;
	}

	public void setPnbody(String pnbody) {
		this.pnbody = pnbody;
	}

	public String getPnmark() {
		return pnmark;
	}

	public void setPnmark(String pnmark) {
		this.pnmark = pnmark;
	}

	public String getPntime() {
		return pntime;
	}

	public void setPntime(String pntime) {
		this.pntime = pntime;
	}
}
