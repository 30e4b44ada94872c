/*
 * Serializable menu item with its own id, a parent id, title, logo value and type text. TabMenuDao
 * stores it in the TAB_MENU table and builds it with the five-argument constructor when reading.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * 菜单项
 */
public class TabMenu implements Serializable {

    /**
     * Primary key, written back by TabMenuDao after an insert.
     */
    private Long menu_id;
    /**
     * Stored as a plain number. No lookup of a parent menu happens in this class.
     */
    private Long parent_id;
    private String menu_title;
    private String menu_logo;
    private String type;

    public TabMenu() {
    }

    public TabMenu(Long menu_id) {
        this.menu_id = menu_id;
    }

    /**
     * The parameter order matches cursor columns 0 to 4 in TabMenuDao.readEntity.
     */
    public TabMenu(Long menu_id, Long parent_id, String menu_title, String menu_logo, String type) {
        this.menu_id = menu_id;
        this.parent_id = parent_id;
        this.menu_title = menu_title;
        this.menu_logo = menu_logo;
        this.type = type;
    }

    public Long getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(Long menu_id) {
        this.menu_id = menu_id;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public String getMenu_title() {
        return menu_title;
    }

    public void setMenu_title(String menu_title) {
        this.menu_title = menu_title;
    }

    public String getMenu_logo() {
        return menu_logo;
    }

    public void setMenu_logo(String menu_logo) {
        this.menu_logo = menu_logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
