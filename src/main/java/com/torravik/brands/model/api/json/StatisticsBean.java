/*
 * One-field serializable bean carrying a total from the combined statistics as text rather than as
 * a number.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 综合统计中的一组数据
 */
public class StatisticsBean implements Serializable {

	private static final long serialVersionUID = -3823399050615984147L;

	private String total; // 总数

	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}

}
