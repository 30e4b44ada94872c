package com.torravik.brands.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 按格式解析日期，whole为true时整个字符串都须符合格式
	 */
	private static Date parse(String date, DateStyle style, boolean whole) {
		if (date == null || style == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(style.getValue());
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date d = format.parse(date, pos);
		return whole && pos.getIndex() != date.length() ? null : d;
	}

	/**
	 * 把日期字符串从一种格式转成另一种格式，无法解析时返回null
	 */
	public static String StringToString(String date, DateStyle oldStyle, DateStyle newStyle) {
		Date d = parse(date, oldStyle, false);
		return d == null ? null : new SimpleDateFormat(newStyle.getValue()).format(d);
	}

	/**
	 * 把日期字符串(格式为DateStyle中的任一种)转成指定格式，无法解析时返回null
	 */
	public static String StringToString(String date, DateStyle newStyle) {
		for (DateStyle style : DateStyle.values()) {
			Date d = parse(date, style, true);
			if (d != null) {
				return new SimpleDateFormat(newStyle.getValue()).format(d);
			}
		}
		return null;
	}

	/**
	 * 日期(yyyy-MM-dd)
	 */
	public static String getDate(Date date) {
		return new SimpleDateFormat(DateStyle.YYYY_MM_DD.getValue()).format(date);
	}

	/**
	 * 给日期(yyyy-MM-dd)加上天数
	 */
	public static String addDay(String date, int dayAmount) {
		Date d = parse(date, DateStyle.YYYY_MM_DD, false);
		if (d == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(Calendar.DAY_OF_MONTH, dayAmount);
		return getDate(c.getTime());
	}

}
