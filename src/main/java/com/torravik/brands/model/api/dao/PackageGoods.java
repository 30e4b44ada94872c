package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table PACKAGE_GOODS.
 */
public class PackageGoods implements Serializable {

    private Long id;

    public PackageGoods() {
    }

    public PackageGoods(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
