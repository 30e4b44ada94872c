package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table ORDER_LIST.
 */
public class OrderList implements Serializable {

    private Long id;

    public OrderList() {
    }

    public OrderList(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
