/*
 * Serializable holder for a category with a Long id, a name and a list of Goods. GoodsCategoryDao
 * persists only id and cate_name. It never binds or reads goods_list, so that list exists only in
 * memory on the object.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类
 */
public class GoodsCategory implements Serializable {

    private Long id;
    /** 分类名称 */
    private String cate_name;
    /** 分类下的商品 */
    private List<Goods> goods_list;

    public GoodsCategory() {
    }

    public GoodsCategory(Long id) {
        this.id = id;
    }

    /**
     * Matches the two columns GoodsCategoryDao.readEntity reads, in the same order.
     */
    public GoodsCategory(Long id, String cate_name) {
        this.id = id;
        this.cate_name = cate_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public List<Goods> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<Goods> goods_list) {
        this.goods_list = goods_list;
    }

}
