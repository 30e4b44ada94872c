/*
 * Looks up data used when transferring orders: a store's employees, a dealer's stores, regions and
 * cities, and a store's friends. Each method appends ids to a NEW_HOST URL and wraps the URL in a
 * NetCallback typed to its result class. It then dispatches the request asynchronously through
 * AQuery with ApiTransFormer. The callback receives the parsed reply; only getStoreFriendList also
 * returns the URL it built.
 */
package com.torravik.brands.model.api;

import android.app.Activity;

import com.androidquery.AQuery;
import com.torravik.brands.model.api.dao.Employee;
import com.torravik.brands.model.api.json.City;
import com.torravik.brands.model.api.json.CityRegion;
import com.torravik.brands.model.api.json.CityStore;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

public class TransferOrderApi {



    public static void getEmployeeListByStoreId(Activity act,int storeId,int employee_id, ICallback<EmployeeListResult> callback) {
        AQuery aq = new AQuery(act);
        // EMPLOYEE_LIST ends in store_id=. For example, store 3 and employee 5 give
        // ...a=getEmployees&store_id=3&employee_id=5.
        NetOption option = new NetOption(ApiUrl.EMPLOYEE_LIST + storeId+"&employee_id=" + employee_id);
        NetCallback<EmployeeListResult> response = new NetCallback<EmployeeListResult>(EmployeeListResult.class, option, callback);
        aq.transformer(new ApiTransFormer()).ajax(response);
    }

    public static void getStoreListByDealerId(Activity act,int employeeid, int dealerId, ICallback<StoreListResult> callback) {
        AQuery aq = new AQuery(act);
        // The dealer id fills the dealer_id= that ends STORE_LIST.
        NetOption option = new NetOption(ApiUrl.STORE_LIST+dealerId+"&employee_id=" + employeeid);
        NetCallback<StoreListResult> response = new NetCallback<StoreListResult>(StoreListResult.class, option, callback);
        aq.transformer(new ApiTransFormer()).ajax(response);
    }
    /**
     * This call asks NetCallback for String.class instead of a BasicApi subclass. Like
     * PackageComboApi.getPackageList, it returns the URL it built.
     */
    public static String getStoreFriendList(Activity act,int employeeid, int store_id, ICallback<String> callback) {
        AQuery aq = new AQuery(act);
        String url=ApiUrl.GET_STORE_FRIEND + store_id+"&employee_id=" + employeeid;
        NetOption option = new NetOption(url);
        NetCallback<String> response = new NetCallback<String>(String.class, option, callback);
        aq.transformer(new ApiTransFormer()).ajax(response);
        return url;
    }
    public static void getRegionListByDealerId(Activity act,int employeeid, int dealerId, ICallback<RegionListResult> callback) {
        AQuery aq = new AQuery(act);
        // The dealer id fills the dealer_id= that ends REGION_LIST.
        NetOption option = new NetOption(ApiUrl.REGION_LIST +dealerId+"&employee_id=" + employeeid);
        NetCallback<RegionListResult> response = new NetCallback<RegionListResult>(RegionListResult.class, option, callback);
        aq.transformer(new ApiTransFormer()).ajax(response);
    }
    public static void getCityListByDealerId(Activity act,int employeeid,int siteId,int dealerId,ICallback<CityListResult> callback) {
		AQuery aq = new AQuery(act);
		// CITY_LIST ends with an action, not an =, so every parameter starts with &. For example,
		// site 2, dealer 8 and employee 5 give
		// ...a=getCityListForTranster&site_id=2&dealer_id=8&employee_id=5.
		NetOption option = new NetOption(ApiUrl.CITY_LIST+"&site_id="+siteId+"&dealer_id="+dealerId+"&employee_id="+employeeid);
		NetCallback<CityListResult> response = new NetCallback<CityListResult>(CityListResult.class, option, callback);
		aq.transformer(new ApiTransFormer()).ajax(response);
	}

    /**
     * All five URLs use NEW_HOST. Only CITY_LIST also sets c=jiaxin.
     */
    interface ApiUrl {
    	String EMPLOYEE_LIST  = ApiBase.NEW_HOST + "a=getEmployees&store_id=";
    	String STORE_LIST  = ApiBase.NEW_HOST + "a=getStoreList&dealer_id=";
    	String GET_STORE_FRIEND  = ApiBase.NEW_HOST + "a=getStoreFriend&store_id=";
    	String REGION_LIST  = ApiBase.NEW_HOST + "a=getDealerCitys&dealer_id=";
    	String CITY_LIST = ApiBase.NEW_HOST + "c=jiaxin&a=getCityListForTranster";
	}
    
    public static class CityListResult extends BasicApi {
		public City[] result;
	}

    public static class EmployeeListResult extends BasicApi {
    public Employee[] result;
	}

    /**
     * The region and store replies are each a single object, unlike the City and Employee arrays.
     */
    public static class RegionListResult extends BasicApi {
        public CityRegion result;
    }
    
    public static class StoreListResult extends BasicApi {
        public CityStore result;
    }

    /**
     * This interface declares no keys; every request in this class carries its values in the URL
     * itself.
     */
    interface Params {
    }
}
