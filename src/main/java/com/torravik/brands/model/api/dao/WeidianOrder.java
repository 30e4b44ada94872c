package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table WEIDIAN_ORDER.
 */
public class WeidianOrder implements Serializable {

    private Long id;

    public WeidianOrder() {
    }

    public WeidianOrder(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
