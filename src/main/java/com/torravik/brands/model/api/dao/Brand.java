/*
 * Entity holding only a nullable Long id, which BrandDao stores as the table's ID column.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table BRAND.
 */
public class Brand implements Serializable {

    private Long id;

    public Brand() {
    }

    public Brand(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
