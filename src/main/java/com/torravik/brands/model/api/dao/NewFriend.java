package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table NEW_FRIEND.
 */
public class NewFriend implements Serializable {

    private Long id;

    public NewFriend() {
    }

    public NewFriend(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
