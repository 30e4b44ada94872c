/*
 * Models one pushed IM message: sender and receiver, type codes, site, transfer targets, order
 * references, dealer, and the visitor's origin. Most ids are primitive ints, so an id that is
 * never set reads as 0 and cannot be told apart from a real 0. The accessors pass values through
 * unchanged; interpreting the codes is left to callers.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * IM推送消息 bean
 */
public class IMMessage implements Serializable
{
	
	private static final long	serialVersionUID	= 8191305992298491190L;
	
	/**
	 * The getter is named getIsPartner rather than isPartner, so any tooling that maps properties
	 * by name sees the property "isPartner".
	 */
	private boolean               isPartner;    // 是否是合伙人，true表示是，false表示不是
	/**
	 * Stored as an int, so the receiver is identified by a number here, while the receiver's
	 * display name lives in receiveName.
	 */
	private int                   receiveId;  // userName
	private String                receiveName;  // nickName
	private int                   sendId;  // partnerName
	private String                sendName; // partnerNickName
	/**
	 * type and subType are plain ints without defined codes in this class; both default to 0.
	 */
	private int	                  type ;	
	private int	                  subType;
	private int                   siteId;
	private String                time;        
	/**
	 * These three identify the area, store and employee a conversation is handed to; each reads 0
	 * when no transfer was given.
	 */
	private int                   transferAreaId;
	private int                   transferStoreId;
	private int                   transferEmployeeId;
	/**
	 * Default 0 when the message carries no friend request or recommendation.
	 */
	private int                   requestFriendId;
	private int                   recommendUserId;
	
	/**
	 * The order is kept both as a text number in code and as a numeric id in codeId; nothing here
	 * keeps the two in step.
	 */
	private String	              code;        // 订单编号
	private int	                  codeId;	   // 单据号
	private int	                  dealerId;	   // 品牌id,供应商id，广告关联
	private String	              openId;	   // 微信用户id
	private String	              domain;	   // 用户所在站点
	/**
	 * Values are text codes, so checks must use equals against strings such as "member".
	 */
	private String	              userType;	   // 微信公众号来源类型,member:会员,normal:一般访客,grab:客资订单,adGrab:广告（检测）来源
	/**
	 * Read alongside userType to describe the visitor's origin; neither field is checked.
	 */
	private String	              source;	   // 微信公众号来源：broker:经纪人；partner:合伙人；agency:站点经理
	/**
	 * An int, while GrabRequest holds the grab id as a Long, so copying between them needs a
	 * narrowing cast.
	 */
	private int	                  grabId;	   // 抓取ID
	
	public boolean getIsPartner()
	{
		return isPartner;
	}
	
	public int getReceiveId()
	{
		return receiveId;
	}
	
	public String getReceiveName()
	{
		return receiveName;
	}
	
	public int getSendId()
	{
		return sendId;
	}
	
	public String getSendName()
	{
		return sendName;
	}
	
	public int getType()
	{
		return type;
	}

	public int getSubType()
	{
		return subType;
	}
	
	public int getSiteId()
	{
		return siteId;
	}
	
	public String getTime()
	{
		return time;
	}
	
	public String getCode()
	{
		return code;
	}
	
	public int getCodeId()
	{
		return codeId;
	}
	
	public int getDealerId()
	{
		return dealerId;
	}
	
	public String getOpenId()
	{
		return openId;
	}
	
	public String getDomain()
	{
		return domain;
	}
	
	public String getUserType()
	{
		return userType;
	}
	
	public String getSource()
	{
		return source;
	}
	
	/**
	 * Returns 0 when no grab is linked.
	 */
	public int getGrabId()
	{
		return grabId;
	}
	public int getTransferAreaId() {
		return transferAreaId;
	}
	public int getTransferStoreId() {
		return transferStoreId;
	}
	public int getTransferEmployeeId() {
		return transferEmployeeId;
	}
	public int getRequestFriendId() {
		return requestFriendId;
	}
	public int getRecommendUserId() {
		return recommendUserId;
	}
	public void setIsPartner(boolean isPartner) {
		this.isPartner = isPartner;
	}
	public void setReceiveId(int receiveId) {
		this.receiveId = receiveId;
	}
	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}
	public void setSendId(int sendId) {
		this.sendId = sendId;
	}
	public void setSendName(String sendName) {
		this.sendName = sendName;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setSubType(int subType) {
		this.subType = subType;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setCodeId(int codeId) {
		this.codeId = codeId;
	}
	public void setDealerId(int dealerId) {
		this.dealerId = dealerId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setGrabId(int grabId) {
		this.grabId = grabId;
	}
	public void setTransferAreaId(int transferAreaId) {
		this.transferAreaId = transferAreaId;
	}
	public void setTransferStoreId(int transferStoreId) {
		this.transferStoreId = transferStoreId;
	}
	public void setTransferEmployeeId(int transferEmployeeId) {
		this.transferEmployeeId = transferEmployeeId;
	}
	public void setRequestFriendId(int requestFriendId) {
		this.requestFriendId = requestFriendId;
	}
	public void setRecommendUserId(int recommendUserId) {
		this.recommendUserId = recommendUserId;
	}
	
	

	
	
}
