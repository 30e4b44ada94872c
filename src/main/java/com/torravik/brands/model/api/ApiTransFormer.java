/*
 * Decodes response bytes with the given charset, or UTF-8 when none is given, and falls back to
 * the platform default if the charset is unknown. String requests get that text as is. Any other
 * type is parsed with fastjson, and a parse failure is logged and becomes null.
 */
package com.torravik.brands.model.api;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.torravik.brands.util.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * 把服务器返回的JSON(status, statusMsg, result)转换成请求的类型：String原样返回，其他类型用fastjson解析
 */
public class ApiTransFormer implements Transformer {

	@SuppressWarnings("unchecked")
	@Override
	public <T> T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status) {
		// No data returns null before any decoding.
		if (data == null) {
			return null;
		}
		String json;
		try {
			json = new String(data, encoding == null ? "utf-8" : encoding);
		} catch (UnsupportedEncodingException e) {
			json = new String(data);
		}
		if (type == String.class) {
			return (T) json;
		}
		try {
			return JSON.parseObject(json, type);
		} catch (Exception e) {
			// 解析失败时返回null，由回调的onError处理
			LogUtil.debug("ApiTransFormer", url + " " + e);
			return null;
		}
	}

}
