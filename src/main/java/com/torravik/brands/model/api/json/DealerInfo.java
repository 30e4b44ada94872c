/*
 * Holds a dealer's int id, its name and a phone string, with plain accessors.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 经销商信息
 */
public class DealerInfo implements Serializable {

	private static final long serialVersionUID = -3507960743429370436L;

	/**
	 * Reads 0 when never set, so a 0 here cannot tell a missing id from a real one.
	 */
	private int dealer_id; // 经销商ID
	private String dealer_name_cn; // 经销商名称
	private String mobile; // 电话

	public int getDealer_id() {
		return dealer_id;
	}
	public void setDealer_id(int dealer_id) {
		this.dealer_id = dealer_id;
	}
	public String getDealer_name_cn() {
		return dealer_name_cn;
	}
	public void setDealer_name_cn(String dealer_name_cn) {
		this.dealer_name_cn = dealer_name_cn;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
