package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table TAB_MENU_GROUP.
 */
public class TabMenuGroup implements Serializable {

    private Long id;

    public TabMenuGroup() {
    }

    public TabMenuGroup(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
