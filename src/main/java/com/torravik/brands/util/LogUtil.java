package com.torravik.brands.util;

import android.util.Log;

import java.util.Map;

/**
 * 调试日志
 */
public class LogUtil {

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	/**
	 * 输出请求地址及参数
	 */
	public static void debugUrl(String tag, String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(String.valueOf(url));
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append("&").append(e.getKey()).append("=").append(e.getValue());
			}
		}
		Log.d(tag, sb.toString());
	}

	public static void systemOut(String tag, Object msg) {
		System.out.println(tag + ":" + msg);
	}

}
