/*
 * Holds one row of the EMPLOYEE table in nullable wrapper fields, so every column can carry SQL
 * NULL. EmployeeDao fills it either through the eight-argument constructor or through the setters,
 * and reads the getters when it binds an insert or update. Being Serializable, the whole object
 * can also be passed between components.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * 店员（转单对象）
 */
public class Employee implements Serializable {

    /**
     * Primary key; stays null until EmployeeDao stores the row and copies the SQLite row id back
     * through setId.
     */
    private Long id;
    private Integer employee_id;
    private String employee_nick;
    private String employee_tel;
    private String qq;
    private String logo;
    private Integer favour_num;
    private Integer trample_num;

    public Employee() {
    }

    public Employee(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches columns 0 to 7 in EmployeeDao, which calls this constructor
     * positionally from readEntity; swapping two String or Integer parameters would still compile
     * but would put values in the wrong fields.
     */
    public Employee(Long id, Integer employee_id, String employee_nick, String employee_tel, String qq, String logo, Integer favour_num, Integer trample_num) {
        this.id = id;
        this.employee_id = employee_id;
        this.employee_nick = employee_nick;
        this.employee_tel = employee_tel;
        this.qq = qq;
        this.logo = logo;
        this.favour_num = favour_num;
        this.trample_num = trample_num;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(Integer employee_id) {
        this.employee_id = employee_id;
    }

    public String getEmployee_nick() {
        return employee_nick;
    }

    public void setEmployee_nick(String employee_nick) {
        this.employee_nick = employee_nick;
    }

    public String getEmployee_tel() {
        return employee_tel;
    }

    public void setEmployee_tel(String employee_tel) {
        this.employee_tel = employee_tel;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Integer getFavour_num() {
        return favour_num;
    }

    public void setFavour_num(Integer favour_num) {
        this.favour_num = favour_num;
    }

    public Integer getTrample_num() {
        return trample_num;
    }

    public void setTrample_num(Integer trample_num) {
        this.trample_num = trample_num;
    }

}
