/*
 * Fetches pages of WeidianCoupon entries and sends show-status changes, using two actions on
 * ApiBase.VSHOP_HOST. Both methods put their inputs into a HashMap of Strings and attach it to a
 * NetCallback typed to WeidianCouponList. AQuery sends the request asynchronously with an
 * ApiTransFormer, so results arrive only through the callback.
 */
package com.torravik.brands.model.api;

import android.app.Activity;

import com.androidquery.AQuery;
import com.torravik.brands.model.api.dao.WeidianCoupon;
import com.torravik.brands.util.LogUtil;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

import java.util.HashMap;

public class WeidianCouponApi {
	interface Params {
		String EMPLOYEE_ID = "employee_id";
		String TYPE = "type";
		String WEI_STORE_ID = "wei_store_id";
		String STORE_CARD_ID = "store_card_id";
		String OWNER_ID = "owner_id";
		/**
		 * Paging keys; pageSize is camel-case as sent, unlike the other keys.
		 */
		String PAGE ="page";
		String PAGE_SIZE="pageSize";
	}
	/**
	 * APIs
	 */
	interface ApiUrl {
		String WEIDIAN_COUPON_LIST = ApiBase.VSHOP_HOST + "a=get_show_cart";
		String WEIDIAN_COUPON_STATUS_CHANGE = ApiBase.VSHOP_HOST + "a=card_show_status";
	}
	/**
	 * 得到卡券信息
	 *
	 */
	public static class WeidianCouponList extends BasicApi {
		public WeidianCoupon[] result;
	}
	/**
	 * 得到卡券列表
	 * @param act
	 * @param employee_id
	 * @param type
	 * @param page
	 * @param pagesize
	 * @param callback
	 */
	public static void getWeidianCouponList(Activity act, int employee_id, 
			int type, int page, int pagesize, ICallback<WeidianCouponList> callback) {
		AQuery aq = new AQuery(act);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Params.EMPLOYEE_ID, String.valueOf(employee_id));
		params.put(Params.TYPE, String.valueOf(type));
		// page and pagesize are sent as given with no range check, so page 2 with pagesize 20
		// sends page=2 and pageSize=20.
		params.put(Params.PAGE, String.valueOf(page));
		params.put(Params.PAGE_SIZE, String.valueOf(pagesize));
		
		NetOption opt = new NetOption(ApiUrl.WEIDIAN_COUPON_LIST);
		NetCallback<WeidianCouponList> cb = new NetCallback<WeidianCouponList>(WeidianCouponList.class, opt,callback);
		cb.params(params);
		aq.transformer(new ApiTransFormer()).ajax(cb);
		// Logs the URL together with all four parameters.
		LogUtil.debugUrl("getWeidianCouponList", opt.url, params);
	}
	/**
	 * 改变商品展示
	 * @param act
	 * @param employeeid
	 * @param type
	 * @param wei_store_id       选中改变的商店的id
	 * @param owner_id           分销商id
	 * @param callback
	 */
	public static void changeWeidianCouponStatus(Activity act, int employeeid,
			int type, String wei_store_id, String owner_id, ICallback<WeidianCouponList> callback) {
		AQuery aq = new AQuery(act);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Params.TYPE, String.valueOf(type));
		// String.valueOf turns a null wei_store_id or owner_id into the text "null" rather than
		// failing. The reply is parsed as WeidianCouponList, the same type the list call uses.
		params.put(Params.WEI_STORE_ID, String.valueOf(wei_store_id));
		params.put(Params.OWNER_ID, String.valueOf(owner_id));
		params.put(Params.EMPLOYEE_ID, String.valueOf(employeeid));
		
		
		NetCallback<WeidianCouponList> cb = new NetCallback<WeidianCouponList> (WeidianCouponList.class, 
				new NetOption(ApiUrl.WEIDIAN_COUPON_STATUS_CHANGE), callback);
		cb.params(params);
		aq.transformer(new ApiTransFormer()).ajax(cb);
	}
	
				
}
