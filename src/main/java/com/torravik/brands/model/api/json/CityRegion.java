/*
 * Pairs a city name with the array of Store entries for its areas, and returns both as they were
 * set.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 
 * 城市-区域数据
 */
public class CityRegion implements Serializable{

	private static final long serialVersionUID = 4871793137778586971L;
	
	private String city; // 城市
	/**
	 * Starts as an empty array, so the getter returns a non-null array unless a caller sets null.
	 */
	private Store[] area_list = {};// 城市的-区域数组
	
	public String getCity() {
		return city;
	}
	public Store[] getArea_list() {
		return area_list;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setArea_list(Store[] area_list) {
		this.area_list = area_list;
	}
	
}
