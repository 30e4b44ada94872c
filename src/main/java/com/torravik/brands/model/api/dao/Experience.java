package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table EXPERIENCE.
 */
public class Experience implements Serializable {

    private Long id;

    public Experience() {
    }

    public Experience(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
