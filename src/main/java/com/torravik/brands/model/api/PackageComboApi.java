/*
 * Requests the package combos of one store. It builds the URL, sends it through AQuery with
 * ApiTransFormer, and parses the reply into PackageList for the callback.
 */
package com.torravik.brands.model.api;

import android.app.Activity;

import com.androidquery.AQuery;
import com.torravik.brands.model.api.dao.PackageCombo;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

public class PackageComboApi {

	
	public static String getPackageList(Activity act,int employeeid,long store_id,ICallback<PackageList> callback) {
		// PACKAGE_LIST ends in store_id=, so the id is appended directly. For example, store 12
		// and employee 5 give ...a=getStorePackages&store_id=12&employee_id=5.
		String httpPostURL=ApiUrl.PACKAGE_LIST+store_id+"&employee_id="+employeeid;
		AQuery aq = new AQuery(act);
		NetOption option = new NetOption(httpPostURL);
		NetCallback<PackageList> response = new NetCallback<PackageList>(PackageList.class, option, callback);
		aq.transformer(new ApiTransFormer()).ajax(response);
		// The URL is returned at once, before any reply arrives.
		return httpPostURL;
	}
	
	public static class PackageList extends BasicApi {
		
		public PackageCombo[] result;
	}
	
	interface ApiUrl{
		public String PACKAGE_LIST=ApiBase.NEW_HOST+"a=getStorePackages&store_id=";
		
	}
}
