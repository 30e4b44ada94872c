package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table TAB_MENU.
 */
public class TabMenu implements Serializable {

    private Long id;

    public TabMenu() {
    }

    public TabMenu(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
