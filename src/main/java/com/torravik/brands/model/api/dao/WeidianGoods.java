/*
 * Serializable holder for one goods row, with one field per WEIDIAN_GOODS column; WeidianGoodsDao
 * fills it through the eight-argument constructor, or through the setters when it refreshes an
 * existing object.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * 微店商品
 */
public class WeidianGoods implements Serializable {

    /**
     * A null id lets SQLite choose the row id on insert, and WeidianGoodsDao.updateKeyAfterInsert
     * then writes that id here.
     */
    private Long id;
    private String name;
    private String img;
    /**
     * Prices are held as strings, exactly as they are kept in TEXT columns; nothing here parses
     * them as numbers.
     */
    private String sell_price;
    private String price_min;
    private String goods_detail_url;
    /** 0出售中 1已下架 */
    private Integer type;
    /**
     * employee_id is a String here and stored in a TEXT column.
     */
    private String employee_id;

    public WeidianGoods() {
    }

    public WeidianGoods(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column ordinals, which WeidianGoodsDao.readEntity relies on
     * when it passes cursor columns by position.
     */
    public WeidianGoods(Long id, String name, String img, String sell_price, String price_min, String goods_detail_url, Integer type, String employee_id) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.sell_price = sell_price;
        this.price_min = price_min;
        this.goods_detail_url = goods_detail_url;
        this.type = type;
        this.employee_id = employee_id;
    }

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSell_price() {
        return sell_price;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }

    public String getPrice_min() {
        return price_min;
    }

    public void setPrice_min(String price_min) {
        this.price_min = price_min;
    }

    public String getGoods_detail_url() {
        return goods_detail_url;
    }

    public void setGoods_detail_url(String goods_detail_url) {
        this.goods_detail_url = goods_detail_url;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

}
