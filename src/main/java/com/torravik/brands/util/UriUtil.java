package com.torravik.brands.util;

/**
 * 图片地址工具
 */
public class UriUtil {

	/**
	 * 补全图片地址，规则同GetImageTask.getURL
	 */
	public static String getURL(String urlStr) {
		return GetImageTask.getURL(urlStr);
	}
}
