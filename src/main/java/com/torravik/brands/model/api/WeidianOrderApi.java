/*
 * Fetches the order list for one employee from the vshop order endpoint via AQuery, converts the
 * reply through ApiTransFormer into WeidianOrderList, and passes it to the caller's ICallback.
 */
package com.torravik.brands.model.api;

import android.app.Activity;

import com.androidquery.AQuery;
import com.torravik.brands.model.api.dao.WeidianOrder;
import com.torravik.brands.util.LogUtil;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

public class WeidianOrderApi {

    interface ApiUrl {
        String WEIDIAN_ORDER_LIST = ApiBase.VSHOP_HOST + "a=getOrderListFromWeiStore";
    }

    interface Params {
        String EMPLOYEE_ID = "employee_id";
    }


    public static void getWeidianOrderList(Activity act, final int employee_id, final ICallback<WeidianOrderList> callback) {
        AQuery aq = new AQuery(act);

        // Unlike the other calls in this package, employee_id goes into the URL itself and no
        // parameter map is set; for example, employee_id 7 appends "&employee_id=7".
        NetOption options = new NetOption(ApiUrl.WEIDIAN_ORDER_LIST + "&employee_id=" + employee_id);
        NetCallback<WeidianOrderList> nc = new NetCallback<WeidianOrderList>(WeidianOrderList.class, options,
                callback);

        aq.transformer(new ApiTransFormer()).ajax(nc);

        // The logged URL therefore already contains the employee id.
        LogUtil.systemOut("getWeidianOrderList", options.url);
    }


    public static class WeidianOrderList extends BasicApi {
        public WeidianOrder[] result;
    }

}
