/*
 * Serializable package deal record holding an id, a name, two prices as strings and the goods it
 * contains. PackageComboDao persists only the first four fields. goods_list has no column, so it
 * stays null on entities loaded by the DAO until it is set.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 套餐
 */
public class PackageCombo implements Serializable {

    /**
     * Primary key; PackageComboDao writes the inserted row id here.
     */
    private Long package_id;
    private String name;
    /** 商城总价 */
    private String goods_price;
    /** 套餐优惠价 */
    private String sell_price;
    /** 套餐中的商品 */
    private List<PackageGoods> goods_list;

    public PackageCombo() {
    }

    public PackageCombo(Long package_id) {
        this.package_id = package_id;
    }

    /**
     * Covers exactly the four persisted columns in DAO order; PackageComboDao.readEntity calls it
     * by position.
     */
    public PackageCombo(Long package_id, String name, String goods_price, String sell_price) {
        this.package_id = package_id;
        this.name = name;
        this.goods_price = goods_price;
        this.sell_price = sell_price;
    }

    public Long getPackage_id() {
        return package_id;
    }

    public void setPackage_id(Long package_id) {
        this.package_id = package_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getSell_price() {
        return sell_price;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }

    public List<PackageGoods> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<PackageGoods> goods_list) {
        this.goods_list = goods_list;
    }

}
