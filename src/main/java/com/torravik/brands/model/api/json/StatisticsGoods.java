/*
 * Describes one product line of an order in the deal statistics. Price and quantity are kept as
 * strings exactly as received, so any arithmetic on them needs parsing first.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 成交统计中订单的商品
 */
public class StatisticsGoods implements Serializable {

	private static final long serialVersionUID = 734991143047310828L;

	private String name; // 商品名称
	private String img; // 商品图片
	/**
	 * A String, so a missing value stays null instead of becoming 0.
	 */
	private String real_price; // 成交价
	private String goods_nums; // 数量

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getReal_price() {
		return real_price;
	}
	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}
	public String getGoods_nums() {
		return goods_nums;
	}
	public void setGoods_nums(String goods_nums) {
		this.goods_nums = goods_nums;
	}

}
