package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table HUA_SHU.
 */
public class HuaShu implements Serializable {

    private Long id;

    public HuaShu() {
    }

    public HuaShu(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
