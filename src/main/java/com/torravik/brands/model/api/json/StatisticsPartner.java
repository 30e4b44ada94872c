/*
 * Serializable record for one partner row: numeric id, avatar, name, site name and a count.
 * Setters assign directly, with no validation of negative counts or null strings.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 合作管理
 *
 */
public class StatisticsPartner implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the String fields, the int fields default to 0 when never set, so a zero id or count
	 * cannot be told apart from a missing one.
	 */
	private int partner_id;  //用户ID
	private String head_ico; //用户头像
	private String jx_username; //用户名
	private String site_name;  //门店名
	/**
	 * Plain int, so a value above 2147483647 cannot be stored here.
	 */
	private int bring_count; //带来客户

	public int getPartner_id() {
		return partner_id;
	}

	public void setPartner_id(int partner_id) {
		this.partner_id = partner_id;
	}

	public String getHead_ico() {
		return head_ico;
	}

	public void setHead_ico(String head_ico) {
		this.head_ico = head_ico;
	}

	public String getJx_username() {
		return jx_username;
	}

	public void setJx_username(String jx_username) {
		this.jx_username = jx_username;
	}

	public String getSite_name() {
		return site_name;
	}

	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}

	public int getBring_count() {
		return bring_count;
	}

	public void setBring_count(int bring_count) {
		this.bring_count = bring_count;
	}

}
