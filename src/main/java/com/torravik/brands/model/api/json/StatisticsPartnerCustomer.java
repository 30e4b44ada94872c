/*
 * Serializable record holding an int id with an avatar and a name, assigned and returned directly
 * with no checks.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

public class StatisticsPartnerCustomer implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 when never set, while the two Strings default to null.
	 */
	private int id;
	private String head_ico;
	private String jx_username;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	
}
