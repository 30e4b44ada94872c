/*
 * Requests one page of an employee's gift arrival list from CUSTOM_HOST. The employee id, page
 * size and page number all go in the query string, and the reply arrives as a single GiftList
 * inside GiftListsInfo.
 */
package com.torravik.brands.model.api;

import android.app.Activity;

import com.androidquery.AQuery;
import com.torravik.brands.model.api.json.GiftList;
import com.torravik.brands.util.LogUtil;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

public class GiftApi {
	
	public static class GiftListsInfo extends BasicApi {
		/**
		 * result is one GiftList object rather than an array.
		 */
		public GiftList result;
	}

	interface Params {
		String USER_ID="user_id";
	}
	
	public static String TAG = "GiftApi";

	interface ApiUrl {
		String GIFT_LIST=ApiBase.CUSTOM_HOST+"a=arrive_list&"+"employee_id=";
	}

	public static void getGiftList(Activity act,int employeeId,int page,int pagesize,final ICallback<GiftListsInfo> callback){
		AQuery request=new AQuery(act);
		
		// Page 2 of 20 gives "&pageSize=20&page=2".
		NetOption option=new NetOption(ApiUrl.GIFT_LIST+employeeId+"&pageSize="+pagesize+"&page="+page);
		NetCallback<GiftListsInfo> response=new NetCallback<GiftListsInfo>(GiftListsInfo.class, option, callback);
		request.transformer(new ApiTransFormer()).ajax(response);
		LogUtil.debug("getGiftList", option.url);
	}

}
