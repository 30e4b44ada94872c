package com.torravik.brands.util;

/**
 * 日期格式
 */
public enum DateStyle {

	YYYY_MM_DD("yyyy-MM-dd"),
	YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
	YYYY_MM_DD_2("yyyy.MM.dd"),
	YYYY_M_D_EN("yyyy/M/d");

	private final String value;

	DateStyle(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
