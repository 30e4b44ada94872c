/*
 * Sends a grab-order request to a fixed chat host that is not built from ApiBase. It takes a plain
 * Context rather than an Activity.
 */
package com.torravik.brands.model.api;

import android.content.Context;

import com.androidquery.AQuery;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

public class GrabOrderApi {

	
	/**
	 * 自定义参数
	 */
	interface Params {
		
	}
	
	/**
	 * api接口
	 */
	interface ApiUrl {
		String GRAB_ORDER = "http://chat.example/chat/serviceResponse/";
	}
	
	public static class GrabOrderResult extends BasicApi{
		
	}
	/**
	 * 抢单
	 * @param act
	 * @param employeeId
	 * @param uid
	 * @param guest_id 游客ID
	 * @param callback
	 */
	public static void grabOrder(Context act,int employeeId,long uid,String guest_id, final ICallback<GrabOrderResult> callback){
		AQuery request=new AQuery(act);
		// guest_id and uid are path segments and employeeId is a query parameter; guest g1, uid 42
		// and employee 5 give .../serviceResponse/g1/42?employee_id=5.
		NetOption option =new NetOption(ApiUrl.GRAB_ORDER+guest_id+"/"+uid+"?employee_id="+employeeId);
		NetCallback<GrabOrderResult> response=new NetCallback<GrabOrderResult>(GrabOrderResult.class, option, callback);
		request.transformer(new ApiTransFormer()).ajax(response);
	}
}
