/*
 * Holds one row of the EXPERIENCE table, an id plus three text fields, all nullable. ExperienceDao
 * creates it through the four-argument constructor or the setters, and reads it back through the
 * getters.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * 体验馆
 */
public class Experience implements Serializable {

    /**
     * Null until ExperienceDao inserts the row and stores SQLite's row id here.
     */
    private Long id;
    /** 体验馆名称 */
    private String experienceName;
    private String phone;
    private String address;

    public Experience() {
    }

    public Experience(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows columns 0 to 3 as passed by ExperienceDao.readEntity; the three
     * Strings could be swapped without a compile error.
     */
    public Experience(Long id, String experienceName, String phone, String address) {
        this.id = id;
        this.experienceName = experienceName;
        this.phone = phone;
        this.address = address;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getExperienceName() {
        return experienceName;
    }

    public void setExperienceName(String experienceName) {
        this.experienceName = experienceName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
