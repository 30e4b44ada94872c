/*
 * Describes a store, which is also used as a region entry when transferring or recommending, as a
 * serializable bean with plain getters and setters. The IDs are primitive ints, so an ID that is
 * never set reads as 0, while the text fields stay null until set.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 门店(转单、推荐时也作区域使用)
 */
public class Store implements Serializable {

	private static final long serialVersionUID = -2145979238656863817L;

	/**
	 * Defaults to 0 when never set, the same value an explicit 0 would give.
	 */
	private int store_id; // 门店ID
	private String store_name; // 门店名称
	/**
	 * An int, so it holds a numeric reference rather than a name.
	 */
	private int store_manager; // 店长
	private String telephone; // 电话
	private String address; // 地址
	private int province_id; // 省
	private int city_id; // 市
	/**
	 * Like the other int IDs, this reads as 0 when unset, so an entry used as a region with no
	 * area set reports area 0.
	 */
	private int area_id; // 区域ID
	private String area_name; // 区域名称
	private String remark; // 备注
	/**
	 * Kept as text in whatever format the source supplies; nothing here parses it.
	 */
	private String create_time; // 创建时间

	public int getStore_id() {
		return store_id;
	}
	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public int getStore_manager() {
		return store_manager;
	}
	public void setStore_manager(int store_manager) {
		this.store_manager = store_manager;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getProvince_id() {
		return province_id;
	}
	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}
	public int getCity_id() {
		return city_id;
	}
	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}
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
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

}
