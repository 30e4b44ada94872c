/*
 * Fetches a store's experience list. It is the only request in these files that attaches a
 * UserAuthHandle to the AQuery call, so the call goes out with the logged-in user's
 * authentication.
 */
package com.torravik.brands.model.api;

import android.app.Activity;

import com.androidquery.AQuery;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.Experience;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

public class ExperienceApi {
	interface Params {
		String NAME = "name";
		String PWD = "pwd";
	}

	interface ApiUrl {
		/**
		 * The experience list endpoint; store_id is appended as a path segment.
		 */
		String EXPERIENCE_LIST = ApiBase.HOST + "experience/all/";
	}

	public static class ExperienceList extends BasicApi {
		public Experience[] result;
	}
	
	/**
	 * 
	 * @param act
	 * @param employeeId
	 * @param store_id
	 * @param callback
	 */
	public static void getExperienceList(Activity act,int employeeId,long store_id,final ICallback<ExperienceList> callback){
		AQuery request=new AQuery(act);
		// Store 12 with employee 5 gives experience/all/12?employee_id=5.
		NetOption option=new NetOption(ApiUrl.EXPERIENCE_LIST+store_id+"?employee_id="+employeeId);
		NetCallback<ExperienceList> response=new NetCallback<ExperienceList>(ExperienceList.class, option, callback);
		request.auth(new UserAuthHandle(act)).transformer(new ApiTransFormer()).ajax(response);
	}
}
