/*
 * Calls the colleague and dealer-friend endpoints on ApiBase.NEW_HOST by appending ids to
 * GET-style URLs, and delivers typed results to an ICallback. It also mirrors the current user's
 * friend list into the local EmployeeFriend table. syncEmployeeFriends ties the two sides
 * together: it reads the logged-in employee id from UserAuthHandle, fetches that list through
 * getEmployeeFriendByEmployeeId, then rewrites the table that getUserbyTx searches. A local search
 * therefore reflects only the last successful sync.
 */
package com.torravik.brands.model.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.EmployeeFriend;
import com.torravik.brands.model.api.dao.EmployeeFriendDao;
import com.torravik.brands.model.api.json.DealerInfo;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.util.LogUtil;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class EmployeeFriendApi {
	interface Params {
	}

	/**
	 * Each URL ends in = so the caller's id is appended directly; any extra parameters follow it,
	 * joined with &.
	 */
	interface ApiUrl {
		String FRIEND_LIST=ApiBase.NEW_HOST+"a=getFriendList&employee_id=";
		String RECOMMEND_EMPLOYEE_LIST=ApiBase.NEW_HOST+"a=getRecommendEmployeeList&employee_id=";
		String SEARCH_EMPLOYEE_LIST=ApiBase.NEW_HOST+"a=searchEmployeeFriendList&employee_id=";
		String DEALER_FRIEND_LIST=ApiBase.NEW_HOST+"a=dealerFriend&dealer_id=";
		String GET_EMPLOYEE_INFO=ApiBase.NEW_HOST+"a=getEmployee&employee_id=";

	}
	
	public static class EmployeeListResult extends BasicApi{
		public EmployeeFriend[] result;
	}
	
	public static class DealerFriendResult extends BasicApi{
		public DealerInfo[] result;
	}
	
	/**
	 * 获取一个员工好友列表
	 * @param act
	 * @param employeeId
	 * @param callback
	 */
	public static void getEmployeeFriendByEmployeeId(Activity act,int employeeId,final ICallback<EmployeeListResult> callback){
		AQuery request=new AQuery(act);
		// employeeId 9 yields ...a=getFriendList&employee_id=9.
		NetOption option=new NetOption(ApiUrl.FRIEND_LIST+employeeId);
		NetCallback<EmployeeListResult> response=new NetCallback<EmployeeListResult>(EmployeeListResult.class, option, callback);
		request.transformer(new ApiTransFormer()).ajax(response);
		LogUtil.debug("getEmployeeFriendByEmployeeId", option.url);
	}
	
	/**
	 * 获取员工信息
	 * @param act
	 * @param employee_id
	 * @param callback
	 */
	public static void getEmployeeInfo(Activity act,long employee_id,final ICallback<String> callback){
		AQuery request=new AQuery(act);
		String url=ApiUrl.GET_EMPLOYEE_INFO+employee_id;
		NetOption option=new NetOption(url);
		// Asks for String.class instead of a BasicApi subclass, so the callback is typed to
		// receive the reply as a String rather than a parsed result object.
		NetCallback<String> response=new NetCallback<String>(String.class, option, callback);
		request.transformer(new ApiTransFormer()).ajax(response);
	}
	
	public static void getRecommendEmpListByEmplId(Activity act,int employeeId,final ICallback<EmployeeListResult> callback){
		AQuery request=new AQuery(act);
		NetOption option=new NetOption(ApiUrl.RECOMMEND_EMPLOYEE_LIST+employeeId);
		NetCallback<EmployeeListResult> response=new NetCallback<EmployeeListResult>(EmployeeListResult.class, option, callback);
		request.transformer(new ApiTransFormer()).ajax(response);
	}
	
	public static void getSearchEmployeeList(Activity act,int employeeId ,int page,String key,final ICallback<EmployeeListResult> callback){
		AQuery request=new AQuery(act);
		// The keyword is URL-encoded, and page size is always "10" whatever the caller wants.
		NetOption option=new NetOption(ApiUrl.SEARCH_EMPLOYEE_LIST+employeeId+"&keyword="+Uri.encode(key)+"&page="+page+"&pagesize="+"10");
		NetCallback<EmployeeListResult> response=new NetCallback<EmployeeListResult>(EmployeeListResult.class, option, callback);
		request.transformer(new ApiTransFormer()).ajax(response);
	}

	public static void getDealerInfoList(Activity act, int employeeId, int dealer_id, final ICallback<DealerFriendResult> callback) {
		AQuery request=new AQuery(act);
		// The dealer id fills the URL's trailing = and the employee id follows; dealer 3 with
		// employee 9 gives ...dealer_id=3&employee_id=9.
		NetOption option=new NetOption(ApiUrl.DEALER_FRIEND_LIST+dealer_id+"&employee_id="+employeeId);
		NetCallback<DealerFriendResult> response=new NetCallback<DealerFriendResult>(DealerFriendResult.class, option, callback);
		request.transformer(new ApiTransFormer()).ajax(response);
		LogUtil.systemOut("获取经销商好友列表", option.url);
	}
	
	/**
	 * 同步同事列表：以服务器上当前导购员的好友替换本地好友表，成功后执行done（可为null）
	 */
	public static void syncEmployeeFriends(final Activity act, final Runnable done) {
		// Needs a logged-in user, because the employee id is read from the stored auth info before
		// the request starts.
		getEmployeeFriendByEmployeeId(act, UserAuthHandle.getAuthUserInfo(act).getEmployee_id(), new ICallback<EmployeeListResult>() {

			@Override
			public void onSuccess(EmployeeListResult result, Enum<?> type, AjaxStatus status) {
				// Both the HTTP code and the body's status flag must pass. Otherwise, and also on
				// onError, the local table is left as it was and done never runs.
				if (status.getCode() == 200 && result.status) {
					// Clearing first means friends removed on the server also disappear locally;
					// insertOrReplace on its own would only add or overwrite by key.
					AppContext.getDaoSession(act).getEmployeeFriendDao().deleteAll();
					for (int i = 0; i < result.result.length; i++) {
						AppContext.getDaoSession(act).getEmployeeFriendDao().insertOrReplace(result.result[i]);
					}
					// done runs only after the table has been fully rewritten, so it can read the
					// new rows.
					if (done != null) {
						done.run();
					}
				}
			}

			@Override
			public void onError(int errcode, String errmsg) {
			}
		});
	}

	/**
	 * 通过关键字搜索user
	 * @param ctx
	 * @param tx
	 * @return
	 */
	public static List<EmployeeFriend> getUserbyTx(Context ctx,String tx){
		QueryBuilder<EmployeeFriend> qb = AppContext.getDaoSession(ctx).getEmployeeFriendDao().queryBuilder();
		// Matches a substring of Employee_nick over whatever the last sync stored; % or _ inside
		// tx act as wildcards.
		qb.where(EmployeeFriendDao.Properties.Employee_nick.like("%"+tx+"%"));
		return qb.list();
	}
}
