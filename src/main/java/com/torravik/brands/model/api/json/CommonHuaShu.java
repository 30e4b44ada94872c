/*
 * Holds one text entry with a long id and its content, plus a public boolean flag. The flag has no
 * accessor, starts false and is serialized along with the other fields because it is not
 * transient.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 品牌推荐给导购的话术
 */
public class CommonHuaShu implements Serializable {

	private static final long serialVersionUID = -3460713645813352931L;

	private long id; // 话术ID
	private String content; // 话术内容
	/**
	 * 下载列表中是否勾选
	 */
	public boolean flag;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
