/*
 * Loads one page of custom goods for a user from a URL the caller supplies, since ApiUrl holds no
 * entries; the reply is parsed as CustomList and the final URL is logged.
 */
package com.torravik.brands.model.api;

import android.app.Activity;

import com.androidquery.AQuery;
import com.torravik.brands.model.api.dao.CustomGoods;
import com.torravik.brands.util.LogUtil;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

public class CustomGoodsApi {
	public static String TAG = "CustomGoodsApi";

	interface Params{
		String USER_ID = "user_id";
	}

	interface ApiUrl{
	}

	public static class CustomList extends BasicApi{
		public CustomGoods[] result;
	}

	public static void getCustomListInfo(Activity act, String apiUrl, String page, String user_id, ICallback<CustomList> callback){
		AQuery request = new AQuery(act);
		// page is appended right after apiUrl with no separator, so apiUrl has to end where the
		// page value belongs, e.g. "...&page=" followed by "2".
		NetOption option = new NetOption(apiUrl + page+"&"+Params.USER_ID+"="+user_id);
		NetCallback<CustomList> response = new NetCallback<CustomList>(CustomList.class,option,callback);
		request
			.transformer(new ApiTransFormer())
			.ajax(response);
		LogUtil.systemOut(TAG, option.url);
	}
	
}
