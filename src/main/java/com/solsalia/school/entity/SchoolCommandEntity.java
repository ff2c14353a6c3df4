/*
 * Serializable holder for fourteen String values, each with its own getter and setter: six
 * lblYear* values, six matching lblDone* values, Donetime and plflag. All figures are kept as
 * text, so adding or comparing them needs parsing first. No total is ever computed from its parts.
 */
package com.solsalia.school.entity;

import java.io.Serializable;

/**
 * Being Serializable lets an instance travel whole inside an Intent or Bundle extra.
 */
public class SchoolCommandEntity implements Serializable {
	private String lblYearPoint;//应修学分
	private String lblYearHour;//应修学时
	private String lblYearPointXx  ;   //应修学分(选修)
	private String lblYearHourXx  ;   //应修学时(选修)
	private String lblYearPointBx  ;   //应修学分(必修)
	private String lblYearHourBx  ;   //应修学时(必修)
    /**
     * The lblDone* fields mirror the lblYear* ones one for one, as an overall, an Xx and a Bx
     * value for both point and hour. Setting an Xx or Bx value never updates the overall one, so
     * callers must set each field.
     */
    private String lblDonePoint ;//已修学分
	private String lblDoneHour; //已修学时
	private String lblDonePointXx;          //已修学分(选修)
	private String lblDoneHourXx;          //已修学时(选修)
	private String lblDonePointBx;          //已修学分(必修)
	private String lblDoneHourBx;          //已修学时(必修)
	private String Donetime;        //最新完成时间
    private String plflag;
	//getter && setter
	public String getPlflag() {
		return plflag;
	}

	public void setPlflag(String plflag) {
		this.plflag = plflag;
	}

	public String getLblYearPoint() {
		return lblYearPoint;
	}
	public void setLblYearPoint(String lblYearPoint) {
		this.lblYearPoint = lblYearPoint;
	}
	public String getLblYearHour() {
		return lblYearHour;
	}
	public void setLblYearHour(String lblYearHour) {
		this.lblYearHour = lblYearHour;
	}

	public String getLblYearPointXx() {
		return lblYearPointXx;
	}
		public void setLblYearPointXx(String lblYearPointXx) {

		this.lblYearPointXx = lblYearPointXx;
	}
	public String getLblYearHourXx() {
		return lblYearHourXx;
	}
	public void setLblYearHourXx(String lblYearHourXx) {
		this.lblYearHourXx = lblYearHourXx;
	}
	public String getLblYearPointBx() {
		return lblYearPointBx;
	}
	public void setLblYearPointBx(String lblYearPointBx) {
		this.lblYearPointBx = lblYearPointBx;
	}
	public String getLblYearHourBx() {
		return lblYearHourBx;
	}
	public void setLblYearHourBx(String lblYearHourBx) {
		this.lblYearHourBx = lblYearHourBx;
	}
	public String getLblDonePoint() {
		return lblDonePoint;
	}
	public void setLblDonePoint(String lblDonePoint) {
		this.lblDonePoint = lblDonePoint;
	}
	public String getLblDoneHour() {
		return lblDoneHour;
	}
	public void setLblDoneHour(String lblDoneHour) {
		this.lblDoneHour = lblDoneHour;
	}
	public String getLblDonePointXx() {
		return lblDonePointXx;
	}
	public void setLblDonePointXx(String lblDonePointXx) {

		this.lblDonePointXx = lblDonePointXx;
	}
	public String getLblDoneHourXx() {
		return lblDoneHourXx;
	}
	public void setLblDoneHourXx(String lblDoneHourXx) {
		this.lblDoneHourXx = lblDoneHourXx;
	}
	public String getLblDonePointBx() {
		return lblDonePointBx;
	}
	public void setLblDonePointBx(String lblDonePointBx) {
		this.lblDonePointBx = lblDonePointBx;
	}
	public String getLblDoneHourBx() {
		return lblDoneHourBx;
	}
	public void setLblDoneHourBx(String lblDoneHourBx) {
		this.lblDoneHourBx = lblDoneHourBx;
	}
	public String getDonetime() {
		return Donetime;
	}
	/**
	 * The parameter is lower-case donetime while the field is Donetime, so the bare assignment
	 * reaches the field. If the two names matched, the value would be assigned to the parameter
	 * itself and the field would stay unchanged.
	 */
	public void setDonetime(String donetime) {
		Donetime = donetime;
	}
	        
}
