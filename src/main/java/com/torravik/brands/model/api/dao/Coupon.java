/*
 * Holds one coupon's values as a plain Serializable object with getters and setters, without
 * database access or validation.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

public class Coupon implements Serializable {

    /**
     * Boxed types throughout let any field, the key included, be null, so a Coupon built with only
     * an id leaves the rest unset.
     */
    private Long id;

    public Coupon() {
    }

    public Coupon(Long id) {
        this.id = id;
    }

    /**
     * Assigns all six fields straight from the arguments without checks; a null argument leaves
     * that field null.
     */
    public Coupon(Long id, String name, String cate_names, Double coupon_value, Double min_amount, Integer coupon_type) {
        this.id = id;
        this.name = name;
        this.cate_names = cate_names;
        this.coupon_value = coupon_value;
        this.min_amount = min_amount;
        this.coupon_type = coupon_type;
    }

    private String name;

    private String cate_names;

    /**
     * Kept as Double, so arithmetic on it is binary floating point, and unboxing a null value
     * throws NullPointerException.
     */
    private Double coupon_value;

    private Double min_amount;

    private Integer coupon_type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCate_names() {
        return cate_names;
    }

    public void setCate_names(String cate_names) {
        this.cate_names = cate_names;
    }

    public Double getCoupon_value() {
        return coupon_value;
    }

    public void setCoupon_value(Double coupon_value) {
        this.coupon_value = coupon_value;
    }

    public Double getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(Double min_amount) {
        this.min_amount = min_amount;
    }

    public Integer getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(Integer coupon_type) {
        this.coupon_type = coupon_type;
    }

}
