/*
 * Serializable holder for one friend-request row of NEW_FRIEND, filled and read by NewFriendDao
 * through the eight-argument constructor, getters and setters. Every field is a nullable wrapper
 * so that NULL columns come back as null.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * 好友请求
 */
public class NewFriend implements Serializable {

    /**
     * Primary key: null on a new request so the insert assigns a row id, which NewFriendDao then
     * stores here.
     */
    private Long id;
    private String sendId;
    private String sendName;
    private String receiveId;
    private String receiveName;
    /**
     * Stored as an INTEGER column; like every field here it is null whenever that column was NULL,
     * so unboxing it needs a null check.
     */
    private Integer type;
    /** 0已添加 1已发出请求 2待我接受 3/4已接受 */
    private Integer subType;
    private String time;

    public NewFriend() {
    }

    public NewFriend(Long id) {
        this.id = id;
    }

    /**
     * Parameter order equals the NEW_FRIEND column order; NewFriendDao.readEntity passes offsets 0
     * to 7 positionally, so reordering parameters would silently shift values between fields. The
     * string fields sendId, sendName, receiveId and receiveName sit next to each other, so a swap
     * among them would still compile.
     */
    public NewFriend(Long id, String sendId, String sendName, String receiveId, String receiveName, Integer type, Integer subType, String time) {
        this.id = id;
        this.sendId = sendId;
        this.sendName = sendName;
        this.receiveId = receiveId;
        this.receiveName = receiveName;
        this.type = type;
        this.subType = subType;
        this.time = time;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
