/*
 * Serializable holder pairing a customer total with a per-site breakdown list. It stores and
 * returns exactly what it is given, with no copying, defaults or checks.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;
import java.util.List;

public class StatisticsCustomer implements Serializable{

	private static final long serialVersionUID = -2172127467328485276L;
	
	/**
	 * The total is held as text, so callers must parse it before doing arithmetic.
	 */
	private String total_nums;
	private List<StatisticsSite> site_list;
	public String getTotal_nums() {
		return total_nums;
	}
	public void setTotal_nums(String total_nums) {
		this.total_nums = total_nums;
	}
	public List<StatisticsSite> getSite_list() {
		return site_list;
	}
	public void setSite_list(List<StatisticsSite> site_list) {
		this.site_list = site_list;
	}
	
}
