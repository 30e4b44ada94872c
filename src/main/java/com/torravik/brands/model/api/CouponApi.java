/*
 * Loads the coupon list of one store from the path-style HOST endpoint. Unlike the custom-host
 * calls, this request attaches a UserAuthHandle built from the activity before the transformer and
 * ajax steps.
 */
package com.torravik.brands.model.api;

import android.app.Activity;

import com.androidquery.AQuery;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.Coupon;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

public class CouponApi {
	interface Params{		
	}

	interface ApiUrl{
		String COUPON_LIST = ApiBase.HOST + "coupon/all/";
	}
	public static class CouponList extends BasicApi{
		public Coupon[] result;
	}
	
	public static void getCouponList(Activity act, long store_id, ICallback<CouponList> callback){
		AQuery request = new AQuery(act);
		
		// The store id is appended as the last path segment; for example, 5 gives
		// .../jiaxin/coupon/all/5.
		NetOption option = new NetOption(ApiUrl.COUPON_LIST + store_id);
		NetCallback<CouponList> response = new NetCallback<CouponList>(CouponList.class,option,callback);
		request
			.auth(new UserAuthHandle(act))
			.transformer(new ApiTransFormer())
			.ajax(response);
	}
}
