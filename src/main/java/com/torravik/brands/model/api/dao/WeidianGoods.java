package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table WEIDIAN_GOODS.
 */
public class WeidianGoods implements Serializable {

    private Long id;

    public WeidianGoods() {
    }

    public WeidianGoods(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
