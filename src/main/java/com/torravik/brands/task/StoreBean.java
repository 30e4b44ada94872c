/*
 * A store entry chosen when sending store details to a customer. It carries only ID, name,
 * telephone and address.
 */
package com.torravik.brands.task;

import java.io.Serializable;

/**
 * 门店(发送门店信息给客户时选择)
 */
public class StoreBean implements Serializable {

	private static final long serialVersionUID = -1984244818770321474L;

	/**
	 * A String here, so it can be null or empty, unlike the int store_id in Store.
	 */
	private String store_id; // 门店ID
	private String store_name; // 门店名称
	private String telephone; // 电话
	private String address; // 地址

	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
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

}
