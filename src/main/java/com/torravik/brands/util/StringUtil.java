package com.torravik.brands.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * null、空串或只有空白时为true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 只含数字(空串也算)
	 */
	public static boolean isNumeric(String str) {
		return Pattern.compile("[0-9]*").matcher(str).matches();
	}

	/**
	 * Email格式是否正确
	 */
	public static boolean emailFormat(String email) {
		return Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$").matcher(email).matches();
	}

	/**
	 * 是否含特殊字符
	 */
	public static boolean isConSpeCharacters(String str) {
		return Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\\"]").matcher(str).find();
	}

	/**
	 * 去掉账号的域名部分(如 name@host/resource 取 name)
	 */
	public static String getSimpleName(String name) {
		if (name == null) {
			return "";
		}
		int at = name.indexOf('@');
		return at > 0 ? name.substring(0, at) : name;
	}

}
