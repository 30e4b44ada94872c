/*
 * Holds the content of one history chat message loaded on first login: its text, an employee id, a
 * message type and a subtype.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 首次登录的聊天记录消息内容
 */
public class HistoryMessageBody implements Serializable
{

	private static final long	serialVersionUID	= -7980379379871992721L;
	
	private String				content;	// 消息记录信息
	private String				employee_id;	// 员工ID
	private String				msg_type;	// 信息类型
	/**
	 * A primitive int, so a message built with the empty constructor reports subtype 0.
	 */
	private int					subType;	// 子类型
	
	/**
	 * Leaves the strings null and subType 0 for the setters to fill.
	 */
	public HistoryMessageBody()
	{
		
	}
	
	/**
	 * The arguments follow the field order; employee_id and msg_type are both strings, so swapping
	 * them still compiles.
	 */
	public HistoryMessageBody(String content, String employee_id,
			String msg_type, int subType) {
		super();
		this.content = content;
		this.employee_id = employee_id;
		this.msg_type = msg_type;
		this.subType = subType;
	}

	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getEmployee_id() {
		return employee_id;
	}
	
	public void setEmployee_id(String employee_id) {
		this.employee_id = employee_id;
	}
	
	public String getMsg_type() {
		return msg_type;
	}
	
	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}
	
	public int getSubType() {
		return subType;
	}
	
	public void setSubType(int subType) {
		this.subType = subType;
	}
	
}
