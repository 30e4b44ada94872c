/*
 * Fetches one page of a user's history messages for a dealer. It builds a GET URL whose query
 * string carries the dealer, user, page, page size, timestamp and employee id, and wraps it in a
 * NetCallback typed to HistoryMessageList. It then sends the request through AQuery with
 * ApiTransFormer and logs the final URL.
 */
package com.torravik.brands.model.api;

import android.app.Activity;

import com.androidquery.AQuery;
import com.torravik.brands.model.api.json.HistoryMessage;
import com.torravik.brands.util.LogUtil;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

import java.util.HashMap;

public class HistoryMessageApi {
	public static String TAG = "HistoryMessageApi";

	public static void getHistoryMessageList(Activity act, int employeeid,
			String dealer_id, String user_id, int page, int pageSize,
			String timeStamp, ICallback<HistoryMessageList> callback) {

		AQuery aq = new AQuery(act);
		HashMap<String, String> parm = new HashMap<String, String>();
		parm.put(Params.DEALER_ID, dealer_id);
		parm.put(Params.USER_ID, user_id);
		parm.put(Params.PAGE, page + "");
		parm.put(Params.PAGESIZE, pageSize + "");
		parm.put(Params.TIMESTAMP, timeStamp);
		// GET_MSG_LIST already ends with the action a=getMsgList, so every further parameter here
		// starts with &. employee_id is written literally rather than through Params.
		NetOption option = new NetOption(ApiUrl.GET_MSG_LIST + "&"
				+ Params.DEALER_ID + "=" + dealer_id + "&" + Params.USER_ID
				+ "=" + user_id + "&" + Params.PAGE + "=" + page + "&"
				+ Params.PAGESIZE + "=" + pageSize + "&" + Params.TIMESTAMP
				+ "=" + timeStamp + "&employee_id=" + employeeid);
		// Passing HistoryMessageList.class lets NetCallback parse the reply into that type before
		// handing it to callback.
		NetCallback<HistoryMessageList> response = new NetCallback<HistoryMessageApi.HistoryMessageList>(
				HistoryMessageList.class, option, callback);
		// The AQuery call is asynchronous, so this method returns before callback runs.
		aq.transformer(new ApiTransFormer()).ajax(response);
		LogUtil.systemOut("getHistoryMessageList", option.url);
	}

	interface Params {
		String DEALER_ID = "dealer_id";
		String USER_ID = "user_id";
		String PAGE = "page";
		String PAGESIZE = "pageSize";
		String TIMESTAMP = "timeStamp";
	}

	interface ApiUrl {
		String GET_MSG_LIST = ApiBase.NEW_HOST + "a=getMsgList";
	}

	/**
	 * result holds the messages of the requested page.
	 */
	public static class HistoryMessageList extends BasicApi {
		public HistoryMessage[] result;
	}
}
