/*
 * Fetches app panel configuration from the custom-host endpoints: the tab-bar menu for an
 * employee, and a chat menu for a style and menu id. Each call builds a NetOption URL and wraps
 * the caller's ICallback in a NetCallback typed to a BasicApi subclass. It sends that through
 * AQuery with ApiTransFormer and then logs the URL. The methods return at once, and results arrive
 * only through the callback.
 */
package com.torravik.brands.model.api;

import android.app.Activity;

import com.androidquery.AQuery;
import com.torravik.brands.common.Const;
import com.torravik.brands.model.api.dao.AppInfo;
import com.torravik.brands.model.api.dao.TabMenuGroup;
import com.torravik.brands.util.LogUtil;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

import java.util.HashMap;
import java.util.Map;

public class AppPanelApi {
	public static String TAG = "AppPanelApi";

	interface Params{
		String EMPLOYEE_ID = "employee_id";
		String VERSION = "version";
		String APP_TYPE = "app_type";
        String STYLE_ID = "style_id";
        String MENU_ID = "menu_id";
	}

	interface ApiUrl{
		String MAIN_TAB_GET = ApiBase.CUSTOM_HOST + "a=get_tabbar_menu";
		String CHAT_MENU_GET = ApiBase.CUSTOM_HOST + "a=get_menu";
	}

	public static class AppInfoResult extends BasicApi{
		public AppInfo result;
	}

	public static class TabMenuResult extends BasicApi{
		public TabMenuGroup[] result;
	}

	/**
	 * Sends the employee id, a fixed version "1" and the brands app type as a parameter map to the
	 * tab-bar endpoint; the reply is parsed as AppInfoResult.
	 */
	public static void getAppInfo(Activity act, int employee_id, ICallback<AppInfoResult> callback){
		AQuery request = new AQuery(act);
		Map<String,String> postBody = new HashMap<String,String>();
		postBody.put(Params.EMPLOYEE_ID, String.valueOf(employee_id));
		postBody.put(Params.VERSION, "1");
		postBody.put(Params.APP_TYPE, Const.APP_TYPE_BRANDS);
		NetOption option = new NetOption(ApiUrl.MAIN_TAB_GET);
		NetCallback<AppInfoResult> response = new NetCallback<AppInfoResult>(AppInfoResult.class,option,callback);
		response.params(postBody);
		request
				.transformer(new ApiTransFormer())
				.ajax(response);

		LogUtil.debugUrl(TAG, option.url, postBody);
	}
    /**
     * Puts all three ids in the query string instead of a parameter map; for example, style 3,
     * menu 7 and employee 12 give ...a=get_menu&style_id=3&menu_id=7&employee_id=12.
     */
    public static void getTabMenuGroup(Activity act, long style_id, long menu_id, int employee_id, ICallback<TabMenuResult> callback){
		AQuery request = new AQuery(act);
        NetOption option = new NetOption(ApiUrl.CHAT_MENU_GET+"&"+Params.STYLE_ID+"="+style_id+"&"+Params.MENU_ID+"="+menu_id+"&"+ Params.EMPLOYEE_ID+"="+ employee_id);
        NetCallback<TabMenuResult> response = new NetCallback<TabMenuResult>(TabMenuResult.class,option,callback);
        request
                .transformer(new ApiTransFormer())
                .ajax(response);
		LogUtil.debug(TAG, option.url);
	}
}
