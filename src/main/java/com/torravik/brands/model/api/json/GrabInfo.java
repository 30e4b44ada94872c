/*
 * Holds one captured item: the date it was captured, its content and a read flag.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

public class GrabInfo implements Serializable
{

	private static final long serialVersionUID = 2555592678864517822L;
	
	private String			date;		// 抓取信息得日期
	private String  		content;		// 抓取信息的内容
	/**
	 * An int flag that defaults to 0 when never set; being primitive, it can never be null.
	 */
	private int 			noread = 0;		// 抓取信息是否已读
	
	public String getDate() {
		return date;
	}
	public String getContent() {
		return content;
	}
	public int getNoread() {
		return noread;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setNoread(int noread) {
		this.noread = noread;
	}

}
