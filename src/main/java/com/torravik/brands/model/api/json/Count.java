/*
 * Wraps a single int count, which reads 0 if it was never set.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 更新计数
 */
public class Count implements Serializable {

	private static final long serialVersionUID = -3978258560386804842L;

	private int count; // 数量

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}

}
