/*
 * Serializable holder for one conversation row of NOTIFICATION_IQ, populated and read by
 * NotificationIQDao through the 21-argument constructor, getters and setters. Every field is a
 * nullable wrapper, so NULL columns come back as null. Most codes are Integer values, and
 * isPartner is a Boolean that the DAO stores as 0 or 1. Times, the two parties' identifiers and
 * the comma-separated user list are plain strings.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * 会话（消息列表的一行）
 */
public class NotificationIQ implements Serializable {

    /**
     * Primary key: null until the first insert, after which NotificationIQDao writes the assigned
     * row id back here.
     */
    private Long id;
    /**
     * Sender and receiver identifiers are text, kept separate from the numeric row key in id.
     */
    private String sendId;
    private String sendName;
    private String receiveId;
    private String receiveName;
    /** 1电脑端用户 2好友 3微信用户 5抢单 7好友邀请 10群发 */
    private Integer type;
    /** 0文字 1图片 2语音 3系统消息 */
    private Integer subType;
    private Integer siteId;
    private Integer dealerId;
    private String openID;
    private String domain;
    private String userType;
    /**
     * Has three states: true, false, and null when the column is NULL; the DAO stores them as 1, 0
     * and NULL.
     */
    private Boolean isPartner;
    private String time;
    private String body;
    private String fromUserName;
    private String avatar;
    /** 置顶：0否 1是 */
    private Integer topStatus;
    /**
     * Free text kept alongside topStatus; neither this class nor its DAO enforces a format on it.
     */
    private String topTime;
    /** 群发的用户id，逗号分隔 */
    private String userIds;
    /** 未读条数 */
    private Integer unReadCnt;

    public NotificationIQ() {
    }

    public NotificationIQ(Long id) {
        this.id = id;
    }

    /**
     * Parameter order equals NOTIFICATION_IQ's column order. NotificationIQDao.readEntity passes
     * offsets 0 through 20 positionally, so inserting or swapping a parameter shifts every later
     * field. Many neighbouring parameters share a type, such as siteId and dealerId or time and
     * body, so such a mistake still compiles and silently mixes values.
     */
    public NotificationIQ(Long id, String sendId, String sendName, String receiveId, String receiveName, Integer type, Integer subType, Integer siteId, Integer dealerId, String openID, String domain, String userType, Boolean isPartner, String time, String body, String fromUserName, String avatar, Integer topStatus, String topTime, String userIds, Integer unReadCnt) {
        this.id = id;
        this.sendId = sendId;
        this.sendName = sendName;
        this.receiveId = receiveId;
        this.receiveName = receiveName;
        this.type = type;
        this.subType = subType;
        this.siteId = siteId;
        this.dealerId = dealerId;
        this.openID = openID;
        this.domain = domain;
        this.userType = userType;
        this.isPartner = isPartner;
        this.time = time;
        this.body = body;
        this.fromUserName = fromUserName;
        this.avatar = avatar;
        this.topStatus = topStatus;
        this.topTime = topTime;
        this.userIds = userIds;
        this.unReadCnt = unReadCnt;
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

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Returns the Boolean as stored; using it directly in a condition unboxes it and throws
     * NullPointerException when the column was NULL.
     */
    public Boolean getIsPartner() {
        return isPartner;
    }

    public void setIsPartner(Boolean isPartner) {
        this.isPartner = isPartner;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getTopStatus() {
        return topStatus;
    }

    public void setTopStatus(Integer topStatus) {
        this.topStatus = topStatus;
    }

    public String getTopTime() {
        return topTime;
    }

    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    /**
     * Returns the Integer as is, so callers must handle null, which occurs whenever UN_READ_CNT
     * was NULL.
     */
    public Integer getUnReadCnt() {
        return unReadCnt;
    }

    public void setUnReadCnt(Integer unReadCnt) {
        this.unReadCnt = unReadCnt;
    }

}
