package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table EMPLOYEE.
 */
public class Employee implements Serializable {

    private Long id;

    public Employee() {
    }

    public Employee(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
