package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table NOTIFICATION_IQ.
 */
public class NotificationIQ implements Serializable {

    private Long id;

    public NotificationIQ() {
    }

    public NotificationIQ(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
