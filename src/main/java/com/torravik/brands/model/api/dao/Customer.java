package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table CUSTOMER.
 */
public class Customer implements Serializable {

    private Long id;

    public Customer() {
    }

    public Customer(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
