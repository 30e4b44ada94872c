/*
 * Serializable holder for a GROUPS row that carries only a nullable Long id, read and written by
 * GroupsDao.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table GROUPS.
 */
public class Groups implements Serializable {

    private Long id;

    public Groups() {
    }

    public Groups(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
