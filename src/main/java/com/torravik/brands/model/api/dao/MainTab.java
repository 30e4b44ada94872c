/*
 * Serializable holder for one MAIN_TAB row, read and written by MainTabDao through the full
 * constructor, getters and setters. Every field is a nullable wrapper, so a NULL column comes back
 * as null.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * 主界面底部标签
 */
public class MainTab implements Serializable {

    /**
     * Primary key: leave it null on a new tab so the insert assigns it, after which MainTabDao
     * writes the row id back here.
     */
    private Long menu_id;
    /**
     * Value that MainTabDao's tabbar_menu query compares against to pick the tabs belonging to one
     * AppInfo.
     */
    private Long style_id;
    private String menu_title;
    private String menu_logo;
    /** PanelManager.IMainTabType */
    private String type;
    private Integer sort;

    public MainTab() {
    }

    public MainTab(Long menu_id) {
        this.menu_id = menu_id;
    }

    /**
     * Argument order equals MAIN_TAB's column order, which MainTabDao.readEntity relies on when it
     * passes cursor offsets 0 to 5 in turn.
     */
    public MainTab(Long menu_id, Long style_id, String menu_title, String menu_logo, String type, Integer sort) {
        this.menu_id = menu_id;
        this.style_id = style_id;
        this.menu_title = menu_title;
        this.menu_logo = menu_logo;
        this.type = type;
        this.sort = sort;
    }

    public Long getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(Long menu_id) {
        this.menu_id = menu_id;
    }

    public Long getStyle_id() {
        return style_id;
    }

    public void setStyle_id(Long style_id) {
        this.style_id = style_id;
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

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

}
