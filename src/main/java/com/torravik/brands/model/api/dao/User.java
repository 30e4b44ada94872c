package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table USER.
 */
public class User implements Serializable {

    private Long id;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
