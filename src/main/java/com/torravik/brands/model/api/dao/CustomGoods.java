/*
 * Serializable record for one CUSTOM_GOODS row. CustomGoodsDao reads these fields through the
 * getters when binding, and sets them through the setters or the full constructor when loading.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * 定制商品
 */
public class CustomGoods implements Serializable {

    /**
     * Stays null until the first insert, when CustomGoodsDao writes back the row id chosen by
     * SQLite.
     */
    private Long id;
    private String title;
    private String price;
    private String image;

    public CustomGoods() {
    }

    public CustomGoods(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order CustomGoodsDao.readEntity passes in, and price
     * is held as text.
     */
    public CustomGoods(Long id, String title, String price, String image) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.image = image;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
