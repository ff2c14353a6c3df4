/*
 * Holds one record's seventeen text fields as a plain mutable container: each setter stores its
 * argument unchanged and each getter returns it, with no parsing, checks or defaults, so every
 * field stays null until set. Times, counts and flags are all kept as strings, which leaves any
 * conversion or comparison to the caller. It implements Serializable and holds only strings, so a
 * filled instance can pass through Java serialization as a unit.
 */
package com.solsalia.school.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and data serialized with the old shape then fails to
 * deserialize.
 */
public class SchoolfbBean implements Serializable {
	private String spID;
	private String UserId;
	private String ClassID;
	private String YearID;
	private String IsCorfirm;
	private String IsBaoming;
	private String ClassName;
	/**
	 * StartTime and EndTime are stored exactly as given; nothing here checks that either parses as
	 * a time or that the start comes before the end.
	 */
	private String StartTime;
	private String EndTime;
	private String ClassType;
	private String TrainObject;
	private String TrainNum;
	private String BMNum;
	private String TrainDays;
	private String Address;
	private String TrainBody;
	private String ConnectMan;
	/**
	 * Each setter's parameter name can differ from the field it writes; only the assignment
	 * decides which field is set.
	 */
	public void setSpID(String sid) {
		this.spID = sid;
	}
	public String getSpID() {
		return spID;
	}
	public void setUserId(String sid) {
		this.UserId = sid;
	}
	public String getUserId() {
		return UserId;
	}
	public void setClassID(String name) {
		this.ClassID = name;
	}
	public String getClassID() {
		return ClassID;
	}
	public void setYearID(String value) {
		this.YearID = value;
	}
	public String getYearID() {
		return YearID;
	}
	public void setIsCorfirm(String key) {
		this.IsCorfirm = key;
	}
	public String getIsCorfirm() {
		return IsCorfirm;
	}
	public void setIsBaoming(String Bmdate) {
		this.IsBaoming = Bmdate;
	}
	public String getIsBaoming() {
		return IsBaoming;
	}
	public void setClassName(String ProdID) {
		this.ClassName = ProdID;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setStartTime(String StudyHour) {
		this.StartTime = StudyHour;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setEndTime(String IsSelected) {
		this.EndTime = IsSelected;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setClassType(String ChooseNeed) {
		this.ClassType = ChooseNeed;
	}
	public String getClassType() {
		return ClassType;
	}
	public void setTrainObject(String TrainMans) {
		this.TrainObject = TrainMans;
	}
	public String getTrainObject() {
		return TrainObject;
	}
	public void setTrainNum(String TrainNum) {
		this.TrainNum = TrainNum;
	}
	public String getTrainNum() {
		return TrainNum;
	}

	public void setBMNum(String BMNum) {
		this.BMNum = BMNum;
	}
	public String getBMNum() {
		return BMNum;
	}
	public void setTrainDays(String TrainDays) {
		this.TrainDays = TrainDays;
	}
	public String getTrainDays() {
		return TrainDays;
	}

	public void setAddress(String Address) {
		this.Address = Address;
	}
	public String getAddress() {
		return Address;
	}
	public void setTrainBody(String TrainBody) {
		this.TrainBody = TrainBody;
	}
	public String getTrainBody() {
		return TrainBody;
	}
	public String getConnectMan() {
		return ConnectMan;
	}

	public void setConnectMan(String connectMan) {
		this.ConnectMan = connectMan;
	}
}
