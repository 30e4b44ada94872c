/*
 * Groups the Store entries of one area under the area's name.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 
 * 区域-店铺
 */
public class RegionStore implements Serializable{

	private static final long serialVersionUID = 4871793137778586971L;
	
	private String area_name; // 区域名称
	/**
	 * Has no initial value, unlike area_list in CityRegion and CityStore, so getStore_list returns
	 * null until it is set.
	 */
	private Store[] store_list;// 店铺数组
	
	public String getArea_name() {
		return area_name;
	}
	public Store[] getStore_list() {
		return store_list;
	}
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
	public void setStore_list(Store[] store_list) {
		this.store_list = store_list;
	}
	
}
