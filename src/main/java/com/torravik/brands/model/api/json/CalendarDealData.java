/*
 * Carries a month of sales dashboard data: one entry per day and one summary per site for the same
 * month. The two lists are independent and simply set and read; nothing here totals or
 * cross-checks them.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 业绩面板成交信息
 */
public class CalendarDealData implements Serializable{
	
	private static final long serialVersionUID = -7740009357955451624L;

	/**
	 * May be null if never set; the field has no initial list.
	 */
	private List<DealData> month_list; // 月份每日成交信息
	private List<StatisticsSiteOrder>	site_order_list;// 本月分站点成交情况
	
	
	/**
	 * A non-static inner class, so each DealData instance needs an enclosing CalendarDealData and
	 * holds a reference to it. Serializing a DealData therefore also writes that enclosing object.
	 */
	public class DealData implements Serializable{
		private String d; // 日期
		/**
		 * A float amount, so larger sums or many decimals are rounded to about seven significant
		 * digits.
		 */
		private float total_money; // 当日成交金额
		private int total_nums; // 当日成交量
		
		
		public int getTotal_nums() {
			return total_nums;
		}
		public void setTotal_nums(int total_nums) {
			this.total_nums = total_nums;
		}
		public float getTotal_money() {
			return total_money;
		}
		public void setTotal_money(float total_money) {
			this.total_money = total_money;
		}
		public String getD() {
			return d;
		}
		public void setD(String d) {
			this.d = d;
		}
		
	}
	
	public List<DealData> getMonth_list() {
		return month_list;
	}
	public void setMonth_list(List<DealData> month_list) {
		this.month_list = month_list;
	}
	public List<StatisticsSiteOrder> getSite_order_list() {
		return site_order_list;
	}
	public void setSite_order_list(List<StatisticsSiteOrder> site_order_list) {
		this.site_order_list = site_order_list;
	}
	
	
}
