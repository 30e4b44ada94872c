package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table PACKAGE_COMBO.
 */
public class PackageCombo implements Serializable {

    private Long id;

    public PackageCombo() {
    }

    public PackageCombo(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
