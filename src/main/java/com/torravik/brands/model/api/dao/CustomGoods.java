package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table CUSTOM_GOODS.
 */
public class CustomGoods implements Serializable {

    private Long id;

    public CustomGoods() {
    }

    public CustomGoods(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
