/*
 * Holds one area as an int id and a name, with plain getters and setters.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 转单的城市区域
 */
public class City implements Serializable {

	private static final long serialVersionUID = 857944546559663566L;

	/**
	 * Defaults to 0 when never set.
	 */
	private int area_id; // 区域ID
	private String area_name; // 区域名称

	public int getArea_id() {
		return area_id;
	}
	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}
	public String getArea_name() {
		return area_name;
	}
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

}
