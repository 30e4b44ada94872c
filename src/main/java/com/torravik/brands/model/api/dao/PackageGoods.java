/*
 * Plain serializable record for one goods item inside a package, holding a row id, the goods id,
 * name, price text and image value. PackageGoodsDao builds it through the five-argument
 * constructor when reading rows and reads it back through the getters when writing rows.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * 套餐中的商品
 */
public class PackageGoods implements Serializable {

    /**
     * Row key. PackageGoodsDao maps it to the ID column and fills it in after an insert.
     */
    private Long id;
    private Long goods_id;
    private String goods_name;
    /**
     * The price is kept as text, so it is stored and returned exactly as given, with no numeric
     * parsing or rounding.
     */
    private String sell_price;
    private String img;

    public PackageGoods() {
    }

    public PackageGoods(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the column order 0 to 4 that PackageGoodsDao.readEntity reads,
     * so both must change together.
     */
    public PackageGoods(Long id, Long goods_id, String goods_name, String sell_price, String img) {
        this.id = id;
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.sell_price = sell_price;
        this.img = img;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(Long goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSell_price() {
        return sell_price;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
