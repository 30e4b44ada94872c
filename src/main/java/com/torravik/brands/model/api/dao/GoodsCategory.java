package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table GOODS_CATEGORY.
 */
public class GoodsCategory implements Serializable {

    private Long id;

    public GoodsCategory() {
    }

    public GoodsCategory(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
