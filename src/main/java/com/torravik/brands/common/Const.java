/*
 * Holds app-wide constants: the app type, the server and chat host values, chat group settings,
 * result code and a chat background key. SERVER, defaultHost and the chat and app-type fields are
 * not final, so they can be reassigned at runtime.
 */
package com.torravik.brands.common;

public class Const {

	/**
	 * Holds the same value as APP_TYPE_BRANDS.
	 */
	public static final String APP_TYPE = "4";

	// Server address:
	public static String SERVER = "http://api.appserver.example";

	public static String defaultHost = "im.appserver.example";
	public static String CHAT_GROUP_ID = "0";// 聊天时用
	public static int CHAT_GROUP_TYPE = 10;// 客户群，查群组列表时用
	
	/********************* APPTYPE ************************/
	public static String APP_TYPE_CHAMPION = "1";
	public static String APP_TYPE_DONGPENG = "2";
	public static String APP_TYPE_MIDEA = "3";
	public static String APP_TYPE_BRANDS = "4";

	/**
	 * Has the same value as Android's Activity.RESULT_OK.
	 */
	public static final int RESULT_OK = -1;

	public static final String CHAT_BACKGROUND = "chat_background";

}
