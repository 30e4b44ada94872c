/*
 * Serializable holder for grab statistics: two counts kept as Strings plus a list of per-user
 * entries. Accessors only store and return references, so an unset list reads back as null rather
 * than empty.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;
import java.util.List;

/**
 * 订单抢单统计
 *
 */
public class StatisticsGrab implements Serializable{

	/**
	 * Fixed at 1L; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String grab_num;//总计
	private String response_num;//已回拨客户
	private List<StatisticsUser> user;
	
	public String getGrab_num() {
		return grab_num;
	}
	public void setGrab_num(String grab_num) {
		this.grab_num = grab_num;
	}
	public String getResponse_num() {
		return response_num;
	}
	public void setResponse_num(String response_num) {
		this.response_num = response_num;
	}
	public List<StatisticsUser> getUser() {
		return user;
	}
	public void setUser(List<StatisticsUser> user) {
		this.user = user;
	}
	
}
