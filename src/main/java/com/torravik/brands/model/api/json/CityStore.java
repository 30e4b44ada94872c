/*
 * Pairs a city name with the array of RegionStore groups that list its areas and their stores.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

public class CityStore implements Serializable{

	private static final long serialVersionUID = 4871793137778586971L;
	
	private String city; // 城市
	/**
	 * Starts as an empty array, so iterating it is safe until a setter replaces it with null.
	 */
	private RegionStore[] area_list = {};// 城市的-区域数组
	
	public String getCity() {
		return city;
	}
	public RegionStore[] getArea_list() {
		return area_list;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setArea_list(RegionStore[] area_list) {
		this.area_list = area_list;
	}
	
}
