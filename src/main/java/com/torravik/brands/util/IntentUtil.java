package com.torravik.brands.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torravik.brands.ui.AppContext;

/**
 * 列表分页与网络状态的公共方法
 */
public class IntentUtil {

	/** 每页条数 */
	public static final int PAGE_SIZE = 20;

	public static int getPageSize() {
		return PAGE_SIZE;
	}

	/**
	 * 是否有可用网络
	 */
	public static boolean hasInternet() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
