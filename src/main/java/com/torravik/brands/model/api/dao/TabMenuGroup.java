/*
 * Serializable menu group with an id, a parent id, a title and a list of TabMenu sub-items.
 * TabMenuGroupDao persists only the three scalar fields; the sub_menu list is set and read only
 * through its accessors.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 标签页中的菜单分组
 */
public class TabMenuGroup implements Serializable {

    /**
     * Primary key, written back by TabMenuGroupDao after an insert.
     */
    private Long menu_id;
    private Long parent_id;
    private String menu_title;
    /**
     * Has no column in TAB_MENU_GROUP, so it is neither saved nor loaded with the group. It stays
     * null until setSub_menu is called.
     */
    private List<TabMenu> sub_menu;

    public TabMenuGroup() {
    }

    public TabMenuGroup(Long menu_id) {
        this.menu_id = menu_id;
    }

    /**
     * Used by TabMenuGroupDao.readEntity, with parameters in column order 0 to 2. sub_menu is left
     * null.
     */
    public TabMenuGroup(Long menu_id, Long parent_id, String menu_title) {
        this.menu_id = menu_id;
        this.parent_id = parent_id;
        this.menu_title = menu_title;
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

    public List<TabMenu> getSub_menu() {
        return sub_menu;
    }

    public void setSub_menu(List<TabMenu> sub_menu) {
        this.sub_menu = sub_menu;
    }

}
