/*
 * Describes one order in the deal statistics: customer, status and amount as strings, plus the
 * list of goods lines that belong to the order.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;
import java.util.List;

/**
 * 成交统计中的订单
 */
public class StatisticsOrder implements Serializable {

	private static final long serialVersionUID = -1318553325973361018L;

	private String jx_username; // 客户
	private String status; // 订单状态
	private String all_pay; // 订单金额
	/**
	 * Null until set. The setter stores the given list and the getter hands back that same
	 * instance, so changes made through either reference show in this order.
	 */
	private List<StatisticsGoods> goods; // 订单商品

	public String getJx_username() {
		return jx_username;
	}
	public void setJx_username(String jx_username) {
		this.jx_username = jx_username;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAll_pay() {
		return all_pay;
	}
	public void setAll_pay(String all_pay) {
		this.all_pay = all_pay;
	}
	public List<StatisticsGoods> getGoods() {
		return goods;
	}
	public void setGoods(List<StatisticsGoods> goods) {
		this.goods = goods;
	}

}
