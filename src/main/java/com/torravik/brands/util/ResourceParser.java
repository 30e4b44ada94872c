/*
 * Maps a stored chat background choice to a drawable resource ID, using the four BG_ constants as
 * indexes into a fixed resource array and falling back to BG_DEFAULT_COLOR when nothing is stored.
 */
package com.torravik.brands.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belvevo.brands.ui.R;

/**
 * 资源处理类,通过SharePreference配置信息进行动态加载资源
 */
public class ResourceParser {

	public static final int BG_FLOW = 0;
	public static final int BG_FLUR = 1;
	public static final int BG_GLASS = 2;
	public static final int BG_SKY = 3;

	public static final int BG_DEFAULT_COLOR = 1;

	public static class ChatBgResources {

		/**
		 * The order must match BG_FLOW to BG_SKY, since those values, 0 to 3, index this array.
		 */
		private final static int[] BG_RESOURCES = { R.drawable.bg_chat_flow,
				R.drawable.bg_chat_flur, R.drawable.bg_chat_glass,
				R.drawable.bg_chat_sky };

		public static int getBgResource(int index) {
			// An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
			return BG_RESOURCES[index];
		}
		
		public static int getBgResourceSize (){
			return BG_RESOURCES.length;
		}
	}

	/**
	 * 返回默认背景，如果用户没有设置，返回默认颜色背景
	 * 
	 * @param context
	 *            上下文
	 * @return 背景资源ID
	 */
	public static int getDefaultBgId(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// -1 means no choice is stored; any stored value outside 0 to 3 makes the lookup below
		// throw.
		int chatBgId = pref.getInt("chat_background", -1);
		if (chatBgId != -1) {
			return ChatBgResources.BG_RESOURCES[chatBgId];
		} else {
			// Returns the plain value 1 rather than an entry of BG_RESOURCES.
			return BG_DEFAULT_COLOR;
		}
	}

}
