package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table OTHER_NOTIFICATION_IQ.
 */
public class OtherNotificationIQ implements Serializable {

    private Long id;

    public OtherNotificationIQ() {
    }

    public OtherNotificationIQ(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
