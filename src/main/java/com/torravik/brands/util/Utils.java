package com.torravik.brands.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 通用工具
 */
public class Utils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean listIsNullOrEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 消息时间(yyyy-MM-dd HH:mm:ss)的显示：今天显示HH:mm，今年显示MM-dd，否则yyyy-MM-dd
	 */
	public static String change_time(String time) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (ParseException e) {
			return time;
		}
		Date now = new Date();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		if (day.format(now).equals(day.format(date))) {
			return new SimpleDateFormat("HH:mm").format(date);
		}
		SimpleDateFormat year = new SimpleDateFormat("yyyy");
		if (year.format(now).equals(year.format(date))) {
			return new SimpleDateFormat("MM-dd").format(date);
		}
		return day.format(date);
	}

}
