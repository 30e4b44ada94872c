/*
 * Serializable customer record carrying identity, contact, address, partner flag, sex, time text,
 * a checked flag and an order number, plus the id of the Site it belongs to. Site.getList obtains
 * lists of these through the user DAO using a site id. setSite links a User to a Site object and
 * keeps site_id in step with it under the object's lock.
 */
package com.torravik.brands.model.api.dao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * 客户
 */
public class User implements Serializable {

    /**
     * Nullable Long key, kept apart from the separate user_id field.
     */
    private Long id;
    private Long user_id;
    /**
     * Primitive long, so it can never be null and defaults to 0 when no site is set. setSite keeps
     * it equal to the linked site's id.
     */
    private long site_id;
    private String jx_username;
    private String user_nickname;
    private String true_name;
    private String head_ico;
    private String mobile;
    private String email;
    private String open_id;
    private String loupan;
    private String contact_addr;
    private String remark;
    private String re_username;
    private String re_mobile;
    private String re_loupan;
    private String re_address;
    /** 1合伙人 */
    private Integer is_partner;
    private Integer sex;
    private String time;
    private String createtime;
    /**
     * Nullable flag: null, true and false are three separate states.
     */
    private Boolean checked;
    /**
     * Primitive int that defaults to 0 and cannot hold null.
     */
    private int order_id;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    /**
     * Takes every field in declaration order, with site_id and order_id as primitives, so a caller
     * must pass numbers there instead of null.
     */
    public User(Long id, Long user_id, long site_id, String jx_username, String user_nickname, String true_name, String head_ico, String mobile, String email, String open_id, String loupan, String contact_addr, String remark, String re_username, String re_mobile, String re_loupan, String re_address, Integer is_partner, Integer sex, String time, String createtime, Boolean checked, int order_id) {
        this.id = id;
        this.user_id = user_id;
        this.site_id = site_id;
        this.jx_username = jx_username;
        this.user_nickname = user_nickname;
        this.true_name = true_name;
        this.head_ico = head_ico;
        this.mobile = mobile;
        this.email = email;
        this.open_id = open_id;
        this.loupan = loupan;
        this.contact_addr = contact_addr;
        this.remark = remark;
        this.re_username = re_username;
        this.re_mobile = re_mobile;
        this.re_loupan = re_loupan;
        this.re_address = re_address;
        this.is_partner = is_partner;
        this.sex = sex;
        this.time = time;
        this.createtime = createtime;
        this.checked = checked;
        this.order_id = order_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public long getSite_id() {
        return site_id;
    }

    public void setSite_id(long site_id) {
        this.site_id = site_id;
    }

    public String getJx_username() {
        return jx_username;
    }

    public void setJx_username(String jx_username) {
        this.jx_username = jx_username;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getHead_ico() {
        return head_ico;
    }

    public void setHead_ico(String head_ico) {
        this.head_ico = head_ico;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getLoupan() {
        return loupan;
    }

    public void setLoupan(String loupan) {
        this.loupan = loupan;
    }

    public String getContact_addr() {
        return contact_addr;
    }

    public void setContact_addr(String contact_addr) {
        this.contact_addr = contact_addr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRe_username() {
        return re_username;
    }

    public void setRe_username(String re_username) {
        this.re_username = re_username;
    }

    public String getRe_mobile() {
        return re_mobile;
    }

    public void setRe_mobile(String re_mobile) {
        this.re_mobile = re_mobile;
    }

    public String getRe_loupan() {
        return re_loupan;
    }

    public void setRe_loupan(String re_loupan) {
        this.re_loupan = re_loupan;
    }

    public String getRe_address() {
        return re_address;
    }

    public void setRe_address(String re_address) {
        this.re_address = re_address;
    }

    public Integer getIs_partner() {
        return is_partner;
    }

    public void setIs_partner(Integer is_partner) {
        this.is_partner = is_partner;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    /** 所属分组 */
    private Site site;

    /**
     * Links this user to a site object and copies that site's key into site_id.
     */
    public void setSite(Site site) {
        // Null is rejected with DaoException, because site_id is a primitive that cannot record
        // "no site".
        if (site == null) {
            throw new DaoException("To-one property 'site_id' has not-null constraint; cannot set to-one to null");
        }
        // Both fields change inside one lock on this object, so another block synchronized on the
        // same User never sees the new site paired with the old site_id.
        synchronized (this) {
            this.site = site;
            // site.getSite_id() is a Long unboxed into the primitive site_id, so the site must
            // already have an id. A Site with a null id makes this line throw NullPointerException
            // after the site field has already been set.
            site_id = site.getSite_id();
        }
    }

}
