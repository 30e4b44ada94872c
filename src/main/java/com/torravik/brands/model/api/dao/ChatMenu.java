package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table CHAT_MENU.
 */
public class ChatMenu implements Serializable {

    private Long id;

    public ChatMenu() {
    }

    public ChatMenu(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
