/*
 * A plain Serializable record of one customer order: identifiers, status, recipient, payment
 * details and an array of goods strings, all held as text. Unlike WeidianOrder, it has no database
 * mapping and no lazy loading.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 客户订单
 */
public class CustomerOrder implements Serializable {

	private static final long serialVersionUID = 1335928448933303075L;

	/**
	 * A String here, while WeidianOrder uses a Long key, so matching the two needs a conversion.
	 */
	private String order_id; // 订单ID
	private String order_no; // 订单号
	private String status; // 订单状态
	private String create_time; // 下单时间
	private String accept_name; // 收货人
	private String mobile; // 收货人电话
	private String address; // 收货地址
	private String pay_type; // 支付方式
	private String pay_time; // 支付时间
	/**
	 * Text, not a number; callers must parse it before any arithmetic.
	 */
	private String real_amount; // 实付金额
	private String[] goods; // 商品名称

	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getAccept_name() {
		return accept_name;
	}
	public void setAccept_name(String accept_name) {
		this.accept_name = accept_name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	public String getPay_time() {
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	public String getReal_amount() {
		return real_amount;
	}
	public void setReal_amount(String real_amount) {
		this.real_amount = real_amount;
	}
	/**
	 * Returns the stored array itself, so changes to its elements are visible through this object.
	 */
	public String[] getGoods() {
		return goods;
	}
	/**
	 * Keeps the given array reference without copying it.
	 */
	public void setGoods(String[] goods) {
		this.goods = goods;
	}

}
