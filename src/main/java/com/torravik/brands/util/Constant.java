/*
 * Collects app-wide constants: host strings, the database name, a page size, show and hide flags,
 * string keys and one mutable static. It also holds an audio folder inside a folder on external
 * storage, which getAUDIO_DIR creates on demand.
 */
package com.torravik.brands.util;

import android.os.Environment;

import java.io.File;

public class Constant {

	public static final String BASE_IMAGE = "http://img.brandshop.example";

	public static final String DOMAIN = "@im.brandshop.example/smack";
	// 数据库名称
	public static final String DB_NAME = "new_furniture.db";
	public static final int PAGE_SIZE = 20;

	/**
	 * GOODS_TYPE_SHOW:默认状态显示商品，GOODS_TYPE_NOTSHOW:默认状态隐藏商品
	 */
	public static final int GOODS_TYPE_SHOW = 1;
	public static final int GOODS_TYPE_NOTSHOW = 0;

	public static final int FRIEND_ROUND_PX = 10;
	public static final int ROUND_PX = 50;

	/**
	 * 优惠卷默认显示隐藏
	 */
	public static final int COUPON_TYPE_SHOW = 1;
	public static final int COUPON_TYPE_NOTSHOW = 0;

	/**
	 * 卡券的type和title
	 */
	public static final String KEY_CARD = "card";
	public static final String KEY_TITLE = "title";
	public static final String KEY_CARD_CODE = "card_code";
	public static final String KEY_CARD_DETAIL = "carddetail";
	// 更新卡券时间缓存
	public static final String UPDATE_TIME = "udpate_time";
	/**
	 * Not final, so any code can overwrite it; it starts at 0.
	 */
	public static long curChat = 0;
	public final static String SEARCH_KEY = "search_key";
	public static final String KEY_SHARE_TITLE = "sharetitle";
	public static final String KEY_SHARE_CONTENT = "sharecontent";
	public static final String KEY_SHARE_URL = "shareurl";
	public static final String KEY_SHARE_IMAGE = "shareimage";

	public static final String KEY_CARD_HEXIAO = "HEXIAO";
	public static final String KEY_CARD_MEMBER = "memberCard";
	//PC端客户名称
	public static String PC_CLIENT = "PCClient";
	/**
	 * 文件目录
	 */
	// sdcard中的存放文件夹
	private static File BASE_DIR = new File(
			Environment.getExternalStorageDirectory() + "/jiaxin");

	/**
	 * Static fields initialize in textual order, so BASE_DIR must stay declared above this line;
	 * otherwise the parent would be null and the path would be just the child string.
	 */
	private static File AUDIO_DIR = new File(Constant.BASE_DIR, "/.audio");

	/**
	 * Calls mkdirs on each call while the folder is missing, but returns the same File whether or
	 * not that succeeds.
	 */
	public static File getAUDIO_DIR() {
		// 判断文件是否存在,如果不存在创建文件夹
		if (!AUDIO_DIR.exists()) {
			AUDIO_DIR.mkdirs();
		}
		return AUDIO_DIR;
	}
}
