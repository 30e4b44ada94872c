/*
 * Holds one field, the employee's QR code image address, as a serializable bean with a plain
 * getter and setter.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 员工的二维码
 */
public class QrCode implements Serializable {

	private static final long serialVersionUID = -921993787754129674L;

	private String img; // 二维码图片地址

	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}

}
