/*
 * Holds the deal count for one site in the per-site statistics. All four fields are strings as
 * received, including the site ID and the count.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 分站点成交情况
 */
public class StatisticsSiteOrder implements Serializable {

	private static final long serialVersionUID = -1618635219925287081L;

	private String name; // 站点名称
	private String type; // 站点类型
	private String type_id; // 站点ID
	/**
	 * Text, so comparing or summing counts across sites needs parsing first.
	 */
	private String order_nums; // 成交量

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getOrder_nums() {
		return order_nums;
	}
	public void setOrder_nums(String order_nums) {
		this.order_nums = order_nums;
	}

}
