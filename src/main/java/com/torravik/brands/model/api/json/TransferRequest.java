/*
 * Carries one transfer message as a plain serializable bean whose fields are only stored and
 * returned by matching getters and setters. The boxed Integer fields stay null until set.
 * transferId is a primitive long, so an unset target reads as 0. It has the same sender, receiver,
 * site and dealer fields as the recommendation request and differs only in its target field.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 转单请求，经XMPP以JSON发给PCClient：type 6，subType 1转给员工、2门店、3区域、4城市区域
 */
public class TransferRequest implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable across builds as long as the fields are
	 * compatible.
	 */
	private static final long serialVersionUID = 4594697515405371220L;

	private String sendId; // 发送者(自己)
	private String sendName;
	private String receiveId; // 接收者(客户或原发送者)
	private String receiveName;
	private Integer type;
	/**
	 * Variant of the transfer; the class doc lists 1 to 4 for employee, store, region and city
	 * region, but any Integer or null is accepted here.
	 */
	private Integer subType;
	private Integer siteId;
	private Integer dealerId;
	private String domain;
	private String openID;
	private String userType;
	/**
	 * Meaning depends on subType; for example, with subType 2 this holds a store ID.
	 */
	private long transferId; // 转给的员工/门店/区域ID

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
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public String getOpenID() {
		return openID;
	}
	public void setOpenID(String openID) {
		this.openID = openID;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	/**
	 * Returns 0 when setTransferId was never called.
	 */
	public long getTransferId() {
		return transferId;
	}
	public void setTransferId(long transferId) {
		this.transferId = transferId;
	}

}
