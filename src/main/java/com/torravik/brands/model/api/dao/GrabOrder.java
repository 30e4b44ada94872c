package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table GRAB_ORDER.
 */
public class GrabOrder implements Serializable {

    private Long id;

    public GrabOrder() {
    }

    public GrabOrder(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
