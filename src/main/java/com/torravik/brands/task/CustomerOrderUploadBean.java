/*
 * One goods line of an uploaded customer order, holding goods ID, quantity and price as strings.
 */
package com.torravik.brands.task;

import java.io.Serializable;

/**
 * 上传的客户订单中的一个商品行
 */
public class CustomerOrderUploadBean implements Serializable {

	private static final long serialVersionUID = -2486137083960215070L;

	private String goods_id; // 商品ID
	private String goods_nums; // 数量
	private String real_price; // 成交价
	/**
	 * Lets two lines with the same goods_id be told apart. It defaults to 0 when never set, so
	 * each line needs its own value before upload.
	 */
	private long time; // 创建时间,用于区分行

	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_nums() {
		return goods_nums;
	}
	public void setGoods_nums(String goods_nums) {
		this.goods_nums = goods_nums;
	}
	public String getReal_price() {
		return real_price;
	}
	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}

}
