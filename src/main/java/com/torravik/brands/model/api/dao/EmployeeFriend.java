/*
 * Holds one row of the EMPLOYEE_FRIEND table in fifteen nullable fields that match columns 0 to 14
 * of EmployeeFriendDao. That DAO builds instances with the fifteen-argument constructor or the
 * setters, and reads the getters when it binds statements. Besides the contact fields, the class
 * carries integer counters and a flag. Nothing here checks their ranges, so any Integer or null
 * can be stored.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * 同事好友
 */
public class EmployeeFriend implements Serializable {

    /**
     * Primary key; null before the first insert, then set by EmployeeFriendDao to the SQLite row
     * id.
     */
    private Long id;
    /**
     * An Integer kept apart from id; the table stores it as an ordinary column, not the key, so
     * the schema does not reject duplicate values.
     */
    private Integer employee_id;
    private String employee_name;
    private String employee_nick;
    private String employee_tel;
    private String qq;
    private String email;
    private String weixin;
    private String store_name;
    private String logo;
    /** 赞 */
    private Integer favour_num;
    /** 踩 */
    private Integer trample_num;
    /**
     * These counter columns have no default, so a value that was never set stays null and is
     * written as NULL.
     */
    private Integer share_count;
    private Integer receive_count;
    /** 0未添加 1已发出请求 */
    private Integer addFlag;

    /**
     * Leaves every field null, including id.
     */
    public EmployeeFriend() {
    }

    public EmployeeFriend(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the column order exactly, because EmployeeFriendDao.readEntity passes
     * values by position; many neighbouring parameters share the type String or Integer, so a swap
     * here would still compile but would mix up fields.
     */
    public EmployeeFriend(Long id, Integer employee_id, String employee_name, String employee_nick, String employee_tel, String qq, String email, String weixin, String store_name, String logo, Integer favour_num, Integer trample_num, Integer share_count, Integer receive_count, Integer addFlag) {
        this.id = id;
        this.employee_id = employee_id;
        this.employee_name = employee_name;
        this.employee_nick = employee_nick;
        this.employee_tel = employee_tel;
        this.qq = qq;
        this.email = email;
        this.weixin = weixin;
        this.store_name = store_name;
        this.logo = logo;
        this.favour_num = favour_num;
        this.trample_num = trample_num;
        this.share_count = share_count;
        this.receive_count = receive_count;
        this.addFlag = addFlag;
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

    public String getEmployee_name() {
        return employee_name;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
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

    public Integer getShare_count() {
        return share_count;
    }

    public void setShare_count(Integer share_count) {
        this.share_count = share_count;
    }

    public Integer getReceive_count() {
        return receive_count;
    }

    public void setReceive_count(Integer receive_count) {
        this.receive_count = receive_count;
    }

    public Integer getAddFlag() {
        return addFlag;
    }

    /**
     * No check is made against the values documented on the field, so null or any other number is
     * accepted and stored as given.
     */
    public void setAddFlag(Integer addFlag) {
        this.addFlag = addFlag;
    }

}
