/*
 * Describes one QR code shared in a chat, with its id, ticket, type and title. The action field
 * decides how action_param must be read, and the class returns both strings unchanged.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 聊天活动
 */
public class ChatEvent implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String qrcode_id; //二维码id
	private String ticket; // 二维码ticket
	/**
	 * A string code, so checks compare against "0" or "1".
	 */
	private String action; // 二维码类型，0：微信二维码，1：关注公众号二维码
	/**
	 * Parse it only after reading action: the two code types use different formats for this value.
	 */
	private String action_param; // 二维码参数，action为0的时候为1,2,3；action为1的时候为_____=*** 格式的字符串
	private String title; // 二维码描述
	
	public String getQrcode_id() {
		return qrcode_id;
	}
	public void setQrcode_id(String qrcode_id) {
		this.qrcode_id = qrcode_id;
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getAction_param() {
		return action_param;
	}
	public void setAction_param(String action_param) {
		this.action_param = action_param;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
	
}
