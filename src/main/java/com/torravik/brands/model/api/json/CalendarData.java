/*
 * Carries a list of per-day entries, each pairing a day string with an int count; nothing here
 * parses the days or sums the counts.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 业绩面板日历数据(抢单、客户)
 */
public class CalendarData implements Serializable {

	/**
	 * Changing this id makes previously serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 6112823960921377534L;

	private List<DayData> month_list; // 月份每日数量

	public static class DayData implements Serializable {
		private static final long serialVersionUID = -1960127432093557601L;
		private String d; // 日期
		/**
		 * Stays 0 when no value was set.
		 */
		private int total_nums; // 当日数量
		public String getD() {
			return d;
		}
		public void setD(String d) {
			this.d = d;
		}
		public int getTotal_nums() {
			return total_nums;
		}
		public void setTotal_nums(int total_nums) {
			this.total_nums = total_nums;
		}
	}

	public List<DayData> getMonth_list() {
		return month_list;
	}
	public void setMonth_list(List<DayData> month_list) {
		this.month_list = month_list;
	}

}
