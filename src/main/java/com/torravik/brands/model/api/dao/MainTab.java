package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table MAIN_TAB.
 */
public class MainTab implements Serializable {

    private Long id;

    public MainTab() {
    }

    public MainTab(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
