/*
 * Plain serializable holder for one GOODS row: a Long key plus number, name, price and img values.
 * Every field is a wrapper type or a String, so a missing column can stay null. GoodsDao builds
 * instances through the five-argument constructor when reading. It reads them back through the
 * getters when binding inserts and updates.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * 商品
 */
public class Goods implements Serializable {

    /**
     * GoodsDao overwrites this with the SQLite row id after each insert, so a newly inserted
     * object gets its key even if it started as null.
     */
    private Long goods_id;
    private String goods_no;
    private String goods_name;
    private Double sell_price;
    private String img;

    public Goods() {
    }

    public Goods(Long goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Argument order matches the column order GoodsDao.readEntity reads, positions 0 through 4.
     */
    public Goods(Long goods_id, String goods_no, String goods_name, Double sell_price, String img) {
        this.goods_id = goods_id;
        this.goods_no = goods_no;
        this.goods_name = goods_name;
        this.sell_price = sell_price;
        this.img = img;
    }

    public Long getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(Long goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_no() {
        return goods_no;
    }

    public void setGoods_no(String goods_no) {
        this.goods_no = goods_no;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public Double getSell_price() {
        return sell_price;
    }

    public void setSell_price(Double sell_price) {
        this.sell_price = sell_price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
