/*
 * Serializable holder for one ORDER_LIST row: a nullable id key and the grabOrderId that ties the
 * row to a parent. OrderListDao fills these fields from cursors and reads them back when it binds
 * statements.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table ORDER_LIST.
 */
public class OrderList implements Serializable {

    private Long id;
    private Long grabOrderId;

    public OrderList() {
    }

    public OrderList(Long id) {
        this.id = id;
    }

    public OrderList(Long id, Long grabOrderId) {
        this.id = id;
        this.grabOrderId = grabOrderId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGrabOrderId() {
        return grabOrderId;
    }

    public void setGrabOrderId(Long grabOrderId) {
        this.grabOrderId = grabOrderId;
    }

}
