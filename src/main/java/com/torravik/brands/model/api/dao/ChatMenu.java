/*
 * Serializable record of one chat panel menu entry: its id, the style id it belongs to, title,
 * image, type and sort value. Every field uses a wrapper type so a NULL column can stay null.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * 聊天功能面板菜单
 */
public class ChatMenu implements Serializable {

    private Long menu_id;
    private Long style_id;
    private String title;
    private String image;
    /** PanelManager.IChatMenuType */
    private String type;
    private Integer sort;

    public ChatMenu() {
    }

    public ChatMenu(Long menu_id) {
        this.menu_id = menu_id;
    }

    /**
     * The argument order matches ChatMenuDao's column order, which its readEntity relies on when
     * it builds entities from a cursor.
     */
    public ChatMenu(Long menu_id, Long style_id, String title, String image, String type, Integer sort) {
        this.menu_id = menu_id;
        this.style_id = style_id;
        this.title = title;
        this.image = image;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
