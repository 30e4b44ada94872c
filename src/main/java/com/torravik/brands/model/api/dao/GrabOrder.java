/*
 * Serializable holder for one GRAB_ORDER row: eighteen persisted values (ids, names, integer codes
 * and text fields) plus a lazily loaded list of OrderList entries. GrabOrderDao fills the fields
 * through the full constructor or the setters. It also hands each attached instance its DaoSession
 * through __setDaoSession. getOrderList uses that session to fetch the related orders on its first
 * call and caches the result in orderList.
 */
package com.torravik.brands.model.api.dao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * 抢单
 */
public class GrabOrder implements Serializable {

    /**
     * Wrapper types let each field hold null, which GrabOrderDao stores as SQL NULL and reads back
     * as null.
     */
    private Long id;
    private String sendId;
    private String sendName;
    private String receiveId;
    private String receiveName;
    private Integer type;
    /** 0新单 1抢单成功 2已被抢 */
    private Integer subType;
    private Integer siteId;
    private Integer dealerId;
    /**
     * Long, unlike the Integer ids beside it, so it is bound and read as a 64-bit value.
     */
    private Long grabId;
    private String openID;
    private String domain;
    private String body;
    private String time;
    private String userType;
    private String source;
    /** 0可抢 1等待结果 2已被抢 3抢单成功 */
    private Integer status;
    /** 抢到单的店员 */
    private String grabEmployee;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public GrabOrder() {
    }

    public GrabOrder(Long id) {
        this.id = id;
    }

    /**
     * Parameter order is the GRAB_ORDER column order, 0 to 17, which GrabOrderDao.readEntity
     * relies on.
     */
    public GrabOrder(Long id, String sendId, String sendName, String receiveId, String receiveName, Integer type, Integer subType, Integer siteId, Integer dealerId, Long grabId, String openID, String domain, String body, String time, String userType, String source, Integer status, String grabEmployee) {
        this.id = id;
        this.sendId = sendId;
        this.sendName = sendName;
        this.receiveId = receiveId;
        this.receiveName = receiveName;
        this.type = type;
        this.subType = subType;
        this.siteId = siteId;
        this.dealerId = dealerId;
        this.grabId = grabId;
        this.openID = openID;
        this.domain = domain;
        this.body = body;
        this.time = time;
        this.userType = userType;
        this.source = source;
        this.status = status;
        this.grabEmployee = grabEmployee;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Set from GrabOrderDao.attachEntity. If this is null, getOrderList throws unless
        // orderList was already set or loaded.
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSubType() {
        return subType;
    }

    public void setSubType(Integer subType) {
        this.subType = subType;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public Integer getDealerId() {
        return dealerId;
    }

    public void setDealerId(Integer dealerId) {
        this.dealerId = dealerId;
    }

    public Long getGrabId() {
        return grabId;
    }

    public void setGrabId(Long grabId) {
        this.grabId = grabId;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getGrabEmployee() {
        return grabEmployee;
    }

    public void setGrabEmployee(String grabEmployee) {
        this.grabEmployee = grabEmployee;
    }

    /** 抢单的订单列表 */
    private List<OrderList> orderList;

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<OrderList> getOrderList() {
        // The database is queried only while the field is null. A list already set, even an empty
        // one, is returned as is.
        if (orderList == null) {
            // daoSession is transient, so it is also null after deserialization. An instance built
            // by hand or read back from a stream throws here unless orderList was already filled.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderListDao targetDao = daoSession.getOrderListDao();
            // The query runs before the lock is taken, so two threads can both query; the re-check
            // inside synchronized keeps the first list stored and drops the other.
            List<OrderList> orderListNew = targetDao._queryGrabOrder_OrderList(id);
            synchronized (this) {
                if(orderList == null) {
                    orderList = orderListNew;
                }
            }
        }
        return orderList;
    }

    /**
     * Replaces the cached list directly with no query; passing null makes the next getOrderList
     * load from the database again.
     */
    public void setOrderList(List<OrderList> orderList) {
        this.orderList = orderList;
    }

}
