/*
 * Serializable customer group (site) with an id, name, member count, a checked flag and a lazily
 * loaded list of User members. Scalar fields are filled by SiteDao, which also attaches a
 * DaoSession when it attaches the entity. getList uses that session to query the user DAO on first
 * access and caches the result.
 */
package com.torravik.brands.model.api.dao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * 客户分组（站点）
 */
public class Site implements Serializable {

    /**
     * Primary key. SiteDao maps it to SITE_ID and sets it after an insert; getList also uses it to
     * pick this site's users.
     */
    private Long site_id;
    private String site_name;
    /** 分组用户总数 */
    private Integer total;
    /**
     * Persisted by SiteDao as 1 or 0, and null when the column is NULL.
     */
    private Boolean checked;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Site() {
    }

    public Site(Long site_id) {
        this.site_id = site_id;
    }

    public Site(Long site_id, String site_name, Integer total, Boolean checked) {
        this.site_id = site_id;
        this.site_name = site_name;
        this.total = total;
        this.checked = checked;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Called from SiteDao.attachEntity. The field is transient, so a deserialized Site has no
        // session until it is attached again.
        this.daoSession = daoSession;
    }

    public Long getSite_id() {
        return site_id;
    }

    public void setSite_id(Long site_id) {
        this.site_id = site_id;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    /** 分组中的客户 */
    private List<User> list;

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<User> getList() {
        // Returns the cached list when one is set, whether it was loaded earlier or supplied
        // through setList, without touching the database.
        if (list == null) {
            // A Site that was never attached, or that lost its transient session through
            // serialization, cannot load its users, so this throws instead of returning an empty
            // list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            // The query runs outside the lock, so two threads can both run it. Only the first
            // result stored is kept.
            List<User> listNew = targetDao._querySite_List(site_id);
            synchronized (this) {
                // Checks again under the lock so a list stored by another thread, or by setList,
                // is not replaced by this thread's result.
                if(list == null) {
                    list = listNew;
                }
            }
        }
        return list;
    }

    /**
     * Replaces the cached list; setting null makes the next getList query the database again.
     * Changes made here are not written to the user table.
     */
    public void setList(List<User> list) {
        this.list = list;
    }

}
