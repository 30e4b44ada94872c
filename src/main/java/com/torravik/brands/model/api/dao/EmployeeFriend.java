package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table EMPLOYEE_FRIEND.
 */
public class EmployeeFriend implements Serializable {

    private Long id;

    public EmployeeFriend() {
    }

    public EmployeeFriend(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
