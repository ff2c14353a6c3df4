/*
 * Holds a single msg string and declares an inner class, delect, with eight point and study-time
 * values. delect exposes them both as public fields and through getters and setters. The outer
 * object carries no delect field, so the two are filled separately.
 */
package com.solsalia.school.entity;

import java.io.Serializable;

public class SchoolDelectOneEntity implements Serializable {

	private String msg;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	/**
	 * delect is a non-static inner class, so creating one needs an enclosing instance, as in
	 * outer.new delect(). It does not implement Serializable itself.
	 */
	public class delect{
		/**
		 * BiXiuPoint, TargetXuanXiuStudyTime, XuanXiuPoint and XuanXiuStudyTime are int and read 0
		 * until set; the other four are String and read null.
		 */
		public int BiXiuPoint;
		public String BiXiuStudyTime;
		public String TargetBiXiuPoint;
		public String TargetBiXiuStudyTime;
		public String TargetXuanXiuPoint;
		public int TargetXuanXiuStudyTime;
		public int XuanXiuPoint;
		public int XuanXiuStudyTime;
		public String getTargetBiXiuPoint() {
			return TargetBiXiuPoint;
		}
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
		public int getTargetXuanXiuStudyTime() {
			return TargetXuanXiuStudyTime;
		}
		public void setTargetXuanXiuStudyTime(int targetXuanXiuStudyTime) {
			TargetXuanXiuStudyTime = targetXuanXiuStudyTime;
		}
		public int getBiXiuPoint() {
			return BiXiuPoint;
		}
		public void setBiXiuPoint(int biXiuPoint) {
			BiXiuPoint = biXiuPoint;
		}
		public String getBiXiuStudyTime() {
			return BiXiuStudyTime;
		}
		public void setBiXiuStudyTime(String biXiuStudyTime) {
			BiXiuStudyTime = biXiuStudyTime;
		}
		public int getXuanXiuStudyTime() {
			return XuanXiuStudyTime;
		}
		public void setXuanXiuStudyTime(int xuanXiuStudyTime) {
			XuanXiuStudyTime = xuanXiuStudyTime;
		}
		public int getXuanXiuPoint() {
			return XuanXiuPoint;
		}
		public void setXuanXiuPoint(int xuanXiuPoint) {
			XuanXiuPoint = xuanXiuPoint;
		}
		
	}
			
}
