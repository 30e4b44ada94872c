/*
 * Holds one gift's name and image as strings, with plain getters and setters.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 到店礼品
 */
public class Gift implements Serializable {

	private static final long serialVersionUID = -843064712881926091L;

	private String gift_name; // 礼品名称
	/**
	 * Stored as given; nothing here checks or loads the image.
	 */
	private String gift_img; // 礼品图片

	public String getGift_name() {
		return gift_name;
	}
	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}
	public String getGift_img() {
		return gift_img;
	}
	public void setGift_img(String gift_img) {
		this.gift_img = gift_img;
	}

}
