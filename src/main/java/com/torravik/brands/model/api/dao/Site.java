package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table SITE.
 */
public class Site implements Serializable {

    private Long id;

    public Site() {
    }

    public Site(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
