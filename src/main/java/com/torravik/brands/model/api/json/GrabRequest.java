/*
 * Holds a request tied to one grab record: who sends it and who receives it, type and subtype
 * codes, site and dealer ids, the grab id and its visitor context. Getters and setters pass values
 * straight through.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

public class GrabRequest implements Serializable
{
	
	private static final long	serialVersionUID	= 466422677366165349L;
	
	/**
	 * Every numeric field here is boxed, so an absent value stays null rather than 0. Unboxing a
	 * null into a primitive throws NullPointerException.
	 */
	private Long				id;
	private String				sendId; //userName
	private String				sendName;	//nickName
	private String				receiveId;	//partnerName
	private String				receiveName;	//partnerNickName
	/**
	 * The codes for type and subType are not defined in this class.
	 */
	private Integer				type;
	private String				time;
	private Integer 			subType;
	private Integer				siteId;
	private Integer				dealerId;
	/**
	 * A Long here but an int in IMMessage; narrowing a value above 2147483647 into the int field
	 * wraps to a wrong number.
	 */
	private Long				grabId;
	private String				openID;
	private String				domain;
	/**
	 * Free-form payload text, stored and returned unchanged.
	 */
	private String				body;
	private String				userType;
	private String				source;
	
	public Long getId() {
		return id;
	}
	public String getSendId() {
		return sendId;
	}
	public String getSendName() {
		return sendName;
	}
	public String getReceiveId() {
		return receiveId;
	}
	public String getReceiveName() {
		return receiveName;
	}
	public Integer getType() {
		return type;
	}
	public String getTime() {
		return time;
	}
	public Integer getSubType() {
		return subType;
	}
	public Integer getSiteId() {
		return siteId;
	}
	public Integer getDealerId() {
		return dealerId;
	}
	public Long getGrabId() {
		return grabId;
	}
	public String getOpenID() {
		return openID;
	}
	public String getDomain() {
		return domain;
	}
	public String getBody() {
		return body;
	}
	public String getUserType() {
		return userType;
	}
	public String getSource() {
		return source;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	public void setSendId(String sendId) {
		this.sendId = sendId;
	}
	public void setSendName(String sendName) {
		this.sendName = sendName;
	}
	public void setReceiveId(String receiveId) {
		this.receiveId = receiveId;
	}
	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setSubType(Integer subType) {
		this.subType = subType;
	}
	public void setSiteId(Integer siteId) {
		this.siteId = siteId;
	}
	public void setDealerId(Integer dealerId) {
		this.dealerId = dealerId;
	}
	public void setGrabId(Long grabId) {
		this.grabId = grabId;
	}
	public void setOpenID(String openID) {
		this.openID = openID;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public void setSource(String source) {
		this.source = source;
	}
	
}
