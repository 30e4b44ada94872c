/*
 * Holds one stored message: sender id, receiver id and time as strings, plus a HistoryMessageBody
 * for the content.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 服务器保存的一条聊天记录
 */
public class HistoryMessage implements Serializable {

	private static final long serialVersionUID = -2395510497943184706L;

	private String sendId; // 发送者
	private String receiveId; // 接收者
	/**
	 * A raw string; no parsing or time zone handling happens here.
	 */
	private String time; // 时间
	/**
	 * Returned by reference, and null until set.
	 */
	private HistoryMessageBody body; // 消息内容

	public String getSendId() {
		return sendId;
	}
	public void setSendId(String sendId) {
		this.sendId = sendId;
	}
	public String getReceiveId() {
		return receiveId;
	}
	public void setReceiveId(String receiveId) {
		this.receiveId = receiveId;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public HistoryMessageBody getBody() {
		return body;
	}
	public void setBody(HistoryMessageBody body) {
		this.body = body;
	}

}
