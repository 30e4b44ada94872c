/*
 * Wraps a single long id, which reads 0 if it was never set.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 新增记录的ID
 */
public class Id implements Serializable {

	private static final long serialVersionUID = -3670175332318579862L;

	private long id; // ID

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}

}
