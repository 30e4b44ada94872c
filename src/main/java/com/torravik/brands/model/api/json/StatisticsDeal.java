/*
 * Serializable holder for deal statistics: an order total, an offline count, a money total and two
 * lists. Every accessor passes the stored reference straight through, so a list read back is the
 * same object that was set, and fields never set stay null.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;
import java.util.List;

public class StatisticsDeal implements Serializable{

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -566463666525642344L;
	
	/**
	 * All three figures are Strings, so no numeric range or format is enforced here, and "12.50"
	 * and "abc" are accepted alike.
	 */
	private String total_order;
	private String offline_nums;
	private String total_money;
	private List<StatisticsOrder> goods_list;
	private List<StatisticsSiteOrder> site_order;
	
	public String getTotal_order() {
		return total_order;
	}
	public void setTotal_order(String total_order) {
		this.total_order = total_order;
	}
	public String getOffline_nums() {
		return offline_nums;
	}
	public void setOffline_nums(String offline_nums) {
		this.offline_nums = offline_nums;
	}
	public String getTotal_money() {
		return total_money;
	}
	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}
	public List<StatisticsOrder> getGoods_list() {
		return goods_list;
	}
	public void setGoods_list(List<StatisticsOrder> goods_list) {
		this.goods_list = goods_list;
	}
	public List<StatisticsSiteOrder> getSite_order() {
		return site_order;
	}
	public void setSite_order(List<StatisticsSiteOrder> site_order) {
		this.site_order = site_order;
	}
	
	
}
