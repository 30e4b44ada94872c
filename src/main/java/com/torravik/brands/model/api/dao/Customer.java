/*
 * Serializable holder for one CUSTOMER row with eight nullable fields. CustomerDao reads them
 * through the getters when binding, and sets them through the setters or the full constructor when
 * loading.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * 客户
 */
public class Customer implements Serializable {

    /**
     * Null until the first insert, when CustomerDao.updateKeyAfterInsert stores the row id that
     * SQLite assigned.
     */
    private Long id;
    /**
     * Stored in the INTEGER column SID; a null value is written as SQL NULL.
     */
    private Long sid;
    private String customer_name;
    private Long group_id;
    private String tel;
    private String adderss;
    private String loupan;
    private String remark;

    public Customer() {
    }

    public Customer(Long id) {
        this.id = id;
    }

    /**
     * The parameter order is the CUSTOMER column order and must stay in step with the constructor
     * call in CustomerDao.readEntity.
     */
    public Customer(Long id, Long sid, String customer_name, Long group_id, String tel, String adderss, String loupan, String remark) {
        this.id = id;
        this.sid = sid;
        this.customer_name = customer_name;
        this.group_id = group_id;
        this.tel = tel;
        this.adderss = adderss;
        this.loupan = loupan;
        this.remark = remark;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSid() {
        return sid;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public Long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAdderss() {
        return adderss;
    }

    public void setAdderss(String adderss) {
        this.adderss = adderss;
    }

    public String getLoupan() {
        return loupan;
    }

    public void setLoupan(String loupan) {
        this.loupan = loupan;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
