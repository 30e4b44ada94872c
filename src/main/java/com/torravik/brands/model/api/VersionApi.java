/*
 * Fetches version data from the a=version action on ApiBase.NEW_HOST and hands it asynchronously
 * to the caller's ICallback as a VersionCode whose result is a Verson. No parameters are sent, so
 * Params stays empty.
 */
package com.torravik.brands.model.api;

import android.app.Activity;

import com.androidquery.AQuery;
import com.torravik.brands.model.api.json.Verson;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

public class VersionApi {
	interface Params {
		
	}

	interface ApiUrl {
		String VERSION = ApiBase.NEW_HOST + "a=version";
	}
	/**
	 * 软件版本返回结果
	 */
	public static class VersionCode extends BasicApi {
		public Verson result;
	}
	public static void getVersionCode(Activity act, ICallback<VersionCode> callback) {
		AQuery aq = new AQuery(act);
		NetOption opt = new NetOption(ApiUrl.VERSION);
		NetCallback<VersionCode> cb = new NetCallback<VersionCode>(VersionCode.class, opt,callback);
		aq.transformer(new ApiTransFormer()).ajax(cb);
	}
	
}
