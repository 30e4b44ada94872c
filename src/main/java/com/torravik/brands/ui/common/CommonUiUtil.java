/*
 * Holds two type constants and getAppTitle, which returns one fixed string for any Context.
 */
package com.torravik.brands.ui.common;

import android.content.Context;

public class CommonUiUtil {
	public static final int TYPE_TITLE_BAR = 1;
	public static final int TYPE_BOTTOM_TAB_BAR = 2;
	

	public CommonUiUtil() {
	}

	public static String getAppTitle(Context context) {
		return "消息";
	}
}
