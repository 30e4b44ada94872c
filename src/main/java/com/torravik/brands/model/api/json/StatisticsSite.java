/*
 * Serializable holder for one site's entry: its name, a count kept as a String, and a list of
 * per-user entries. Nothing ties the count to the list size, so the two can disagree.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;
import java.util.List;

/**
 * 各个门店、组织下的客户数
 *
 */
public class StatisticsSite implements Serializable{

	private static final long serialVersionUID = 4282163889591307174L;
	
	private String site_name;
	/**
	 * Stored as text; callers must parse it, and a null or non-numeric value passes through
	 * unchanged.
	 */
	private String nums;
	private List<StatisticsUser> user_list;
	public String getNums() {
		return nums;
	}
	public void setNums(String nums) {
		this.nums = nums;
	}
	public String getSite_name() {
		return site_name;
	}
	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}
	public List<StatisticsUser> getUser_list() {
		return user_list;
	}
	public void setUser_list(List<StatisticsUser> user_list) {
		this.user_list = user_list;
	}
	
}
