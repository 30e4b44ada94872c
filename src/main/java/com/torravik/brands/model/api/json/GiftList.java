/*
 * Wraps one list of Gift entries; getList returns the stored list itself, or null if none was set.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;
import java.util.List;

/**
 * 到店礼品列表(一页)
 */
public class GiftList implements Serializable {

	private static final long serialVersionUID = 3456068272728939912L;

	private List<Gift> list; // 礼品

	public List<Gift> getList() {
		return list;
	}
	public void setList(List<Gift> list) {
		this.list = list;
	}

}
