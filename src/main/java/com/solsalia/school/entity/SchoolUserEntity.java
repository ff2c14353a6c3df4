/*
 * Serializable record of seven private String fields, each with a getter and setter that store and
 * return the value unchanged. There is no validation, and every field reads null until it is set.
 */
package com.solsalia.school.entity;

import java.io.Serializable;

/**
 * Being Serializable lets an instance travel whole in a Bundle via putSerializable, the same way
 * the adapter passes its ware entity.
 */
public class SchoolUserEntity implements Serializable {
	private String peopleid;
	private String username;
	private String deptid;
	private String pminzu;
	private String psex;
	private String pparty;
	private String pzhiwu;

	public String getPeopleid() {
		return peopleid;
	}

	public void setPeopleid(String peopleid) {
		this.peopleid = peopleid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDeptid() {
		return deptid;
	}

	public void setDeptid(String deptid) {
		this.deptid = deptid;
	}

	public String getPminzu() {
		return pminzu;
	}

	public void setPminzu(String pminzu) {
		this.pminzu = pminzu;
	}

	public String getPsex() {
		return psex;
	}

	public void setPsex(String psex) {
		this.psex = psex;
	}

	public String getPparty() {
		return pparty;
	}

	public void setPparty(String pparty) {
		this.pparty = pparty;
	}

	public String getPzhiwu() {
		return pzhiwu;
	}

	public void setPzhiwu(String pzhiwu) {
		this.pzhiwu = pzhiwu;
	}
}
