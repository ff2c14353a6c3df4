/*
 * Holds a city name, a logo string and an int field, each with a plain getter and setter and no
 * checks.
 */
package com.solsalia.precom.bean;

public class RhCityBean {

	private String city_name;
	private String city_logo;
	private int id;

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_name() {
		return this.city_name;
	}

	public void setCity_logo(String city_logo) {
		this.city_logo = city_logo;
	}

	public String getCity_logo() {
		return this.city_logo;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

}
