/*
 * Serializable record of a user id, name and avatar, each a String stored and returned as given.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

public class StatisticsUser implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Held as a String, whereas StatisticsPartner keeps its id as an int, so converting between
	 * them needs explicit parsing.
	 */
	private String user_id;
	private String jx_username;
	private String head_ico;
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getJx_username() {
		return jx_username;
	}
	public void setJx_username(String jx_username) {
		this.jx_username = jx_username;
	}
	public String getHead_ico() {
		return head_ico;
	}
	public void setHead_ico(String head_ico) {
		this.head_ico = head_ico;
	}
	
}
