package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table GOODS.
 */
public class Goods implements Serializable {

    private Long id;

    public Goods() {
    }

    public Goods(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
