/*
 * Serializable value object for one chat message row in OTHER_NOTIFICATION_IQ. It holds sender and
 * receiver ids and names, numeric type and status codes, site and dealer ids, and text fields for
 * time, body and user ids. OtherNotificationIQDao builds instances through the full constructor
 * when it reads a row, and reads each field back through the getters when it binds a statement.
 * Every field is a boxed or String type, so a SQL NULL column round-trips as Java null.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * 聊天记录中的一条消息
 */
public class OtherNotificationIQ implements Serializable {

    /**
     * Primary key; OtherNotificationIQDao writes the inserted row id into it after an insert.
     */
    private Long id;
    private String sendId;
    private String sendName;
    private String receiveId;
    private String receiveName;
    /**
     * Boxed Integer, like the other numeric fields, so a NULL column reads back as null instead of
     * 0.
     */
    private Integer type;
    /** 0文字 1图片 2语音 3系统消息 */
    private Integer subType;
    private Integer siteId;
    private Integer dealerId;
    private String openID;
    private String domain;
    private String userType;
    /**
     * Kept as text exactly as given. Nothing here parses it as a date, so ordering by the TIME
     * column is textual.
     */
    private String time;
    private String body;
    private String fromUserName;
    /** 0收到 1发出 */
    private Integer direction;
    /**
     * An Integer flag rather than a boolean, bound and read as an INTEGER column.
     */
    private Integer isRead;
    /** 0失败 1成功 2发送中 */
    private Integer isSendSuccess;
    /**
     * All ids share one String column; any separator or format is left to the code that sets it.
     */
    private String userIds;

    public OtherNotificationIQ() {
    }

    public OtherNotificationIQ(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches DAO columns 0 to 18. OtherNotificationIQDao.readEntity passes cursor
     * columns by position, so reordering parameters or columns silently swaps values of the same
     * type.
     */
    public OtherNotificationIQ(Long id, String sendId, String sendName, String receiveId, String receiveName, Integer type, Integer subType, Integer siteId, Integer dealerId, String openID, String domain, String userType, String time, String body, String fromUserName, Integer direction, Integer isRead, Integer isSendSuccess, String userIds) {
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
        this.time = time;
        this.body = body;
        this.fromUserName = fromUserName;
        this.direction = direction;
        this.isRead = isRead;
        this.isSendSuccess = isSendSuccess;
        this.userIds = userIds;
    }

    public Long getId() {
        return id;
    }

    /**
     * Used by the DAO's updateKeyAfterInsert. Changing id on a stored object makes it address a
     * different row on update or delete.
     */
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

    public Integer getDirection() {
        return direction;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public Integer getIsSendSuccess() {
        return isSendSuccess;
    }

    public void setIsSendSuccess(Integer isSendSuccess) {
        this.isSendSuccess = isSendSuccess;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

}
