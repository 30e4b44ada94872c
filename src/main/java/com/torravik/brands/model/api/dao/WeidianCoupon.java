/*
 * Holds one store coupon as a plain record: its ids, its value and threshold, its validity window,
 * its type code and its display text. Values go in through the full constructor or the setters,
 * and come out through the matching getters. No method checks or converts anything, so cost and
 * date fields stay text and every field can be null.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * 微店优惠
 */
public class WeidianCoupon implements Serializable {

	 // 微店卡券id
    private Long card_id;

    // 微店id：local_zhaolai_id + weidian_id 
    private Long wei_store_id;

    // 微店那边的collection id
    private String owner_id;

    // 微店品牌id
    private String brand_id;

    // 优惠券价值
    private String reduce_cost;

    // 抵扣条件
    private String least_cost;

    // #yyyy-mm-dd
    private String begin_timestamp;

    /**
     * Closing bound of the validity window, kept as text like begin_timestamp; nothing here checks
     * that it falls after the start.
     */
    private String end_timestamp;

    // 使用说明URL
    private String detail_url;

    // 店员id
    private Integer employee_id;

    // 类型（0:粉丝促销;1:拉新优惠;2:满赠策略;3:满减策略;4:店内活动）
    private Integer type;

    // 存储在微店那边的图片url
    private String logo_url;

    // 使用提示
    private String notice;

    // 代金券名称
    private String title;

    // 商家名称
    private String brand_name;
    
    /**
     * Leaves every field null, so callers fill the coupon afterwards through the setters.
     */
    public WeidianCoupon() {
    }

	/**
	 * Sets only the card id; all other fields stay null until set.
	 */
	public WeidianCoupon(Long card_id) {
        this.card_id = card_id;
    }
    
    /**
     * Arguments are assigned by position, and many neighbours share the type String. For example,
     * passing least_cost where reduce_cost belongs still compiles and silently swaps the value
     * with the threshold.
     */
    public WeidianCoupon(Long card_id, Long wei_store_id, String owner_id, String brand_id, String reduce_cost,
    		String least_cost, String begin_timestamp, String end_timestamp, String detail_url, Integer employee_id,
    		Integer type, String logo_url, String notice, String title, String brand_name) {
        this.card_id = card_id;
        this.wei_store_id = wei_store_id;
        this.owner_id = owner_id;
        this.brand_id = brand_id;
        this.reduce_cost = reduce_cost;
        this.least_cost = least_cost;
        this.begin_timestamp = begin_timestamp;
        this.end_timestamp = end_timestamp;
        this.detail_url = detail_url;
        this.employee_id = employee_id;
        this.type = type;
        this.logo_url = logo_url;
        this.notice = notice;
        this.title = title;
        this.brand_name = brand_name;
    }

	public Long getCard_id() {
		return card_id;
	}

	public void setCard_id(Long card_id) {
		this.card_id = card_id;
	}

	public Long getWei_store_id() {
		return wei_store_id;
	}

	public void setWei_store_id(Long wei_store_id) {
		this.wei_store_id = wei_store_id;
	}

	public String getOwner_id() {
		return owner_id;
	}

	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	/**
	 * The value is returned as the stored string, so callers that do arithmetic must parse it
	 * themselves and handle null or non-numeric text.
	 */
	public String getReduce_cost() {
		return reduce_cost;
	}

	public void setReduce_cost(String reduce_cost) {
		this.reduce_cost = reduce_cost;
	}

	public String getLeast_cost() {
		return least_cost;
	}

	public void setLeast_cost(String least_cost) {
		this.least_cost = least_cost;
	}

	public String getBegin_timestamp() {
		return begin_timestamp;
	}

	public void setBegin_timestamp(String begin_timestamp) {
		this.begin_timestamp = begin_timestamp;
	}

	public String getEnd_timestamp() {
		return end_timestamp;
	}

	public void setEnd_timestamp(String end_timestamp) {
		this.end_timestamp = end_timestamp;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public Integer getEmployee_id() {
		return employee_id;
	}

	public void setEmployee_id(Integer employee_id) {
		this.employee_id = employee_id;
	}

	/**
	 * Boxed Integer, so a coupon built without a type returns null here; unboxing it into an int
	 * throws NullPointerException.
	 */
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
}
