/*
 * Sends two requests to the vshop goods endpoints through AQuery: one fetches a page of goods for
 * an employee, the other changes the on-sale status of the goods named in an id string. Both
 * methods build a string parameter map and wrap the action URL in a NetOption. They then hand
 * AQuery a NetCallback with an ApiTransFormer, so the reply is converted into WeidianGoodsList and
 * delivered to the caller's ICallback.
 */
package com.torravik.brands.model.api;

import android.app.Activity;

import com.androidquery.AQuery;
import com.torravik.brands.model.api.dao.WeidianGoods;
import com.torravik.brands.util.LogUtil;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

import java.util.HashMap;

public class WeidianGoodsApi {

    /**
     * Each URL is the shared vshop host plus an action selector, and each method uses one of them.
     */
    interface ApiUrl {
        String WEIDIAN_GOODS_LIST = ApiBase.VSHOP_HOST + "a=get_goods_info";
        String WEIDIAN_GOODS_STATUS_CHANGE = ApiBase.VSHOP_HOST + "a=change_onsale_status";
    }

    interface Params {
        String EMPLOYEE_ID = "employee_id";
        String TYPE = "type";
        String PAGE = "page";
        String PAGE_SIZE = "pageSize";
        String KEY_WORD = "keyWord";
        String GOODS_ID_STR = "goods_id_str";
    }


    /**
     * Numeric arguments are sent as decimal strings; for example, page 2 with pageSize 20 becomes
     * page=2 and pageSize=20.
     */
    public static void getWeidianGoodsList(Activity act, final int employee_id, int type, int page, int pageSize,
                                           String keyWord, ICallback<WeidianGoodsList> callback) {
        AQuery aq = new AQuery(act);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Params.EMPLOYEE_ID, String.valueOf(employee_id));
        params.put(Params.TYPE, String.valueOf(type));
        params.put(Params.PAGE, String.valueOf(page));
        params.put(Params.PAGE_SIZE, String.valueOf(pageSize));
        // A null keyWord leaves the key out of the request, while an empty string is still sent as
        // an empty keyWord.
        if(keyWord != null){
            params.put(Params.KEY_WORD, keyWord);
        }

        NetOption options = new NetOption(ApiUrl.WEIDIAN_GOODS_LIST);
        NetCallback<WeidianGoodsList> nc = new NetCallback<WeidianGoodsList>(WeidianGoodsList.class, options,
                callback);
        nc.params(params);

        aq.transformer(new ApiTransFormer()).ajax(nc);
        // Logging runs after the request is handed to AQuery, so it records the target URL and
        // parameters, not the reply.
        LogUtil.debugUrl("getWeidianGoodsList", options.url, params);
    }

    /**
     * The reply is parsed into the same WeidianGoodsList type that the list call uses.
     */
    public static void changeWeidianGoodsStatus(Activity act, final int employee_id, int type, String goods_id_str,
                                                final ICallback<WeidianGoodsList> callback) {

        AQuery aq = new AQuery(act);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Params.EMPLOYEE_ID, String.valueOf(employee_id));
        params.put(Params.TYPE, String.valueOf(type));
        params.put(Params.GOODS_ID_STR, String.valueOf(goods_id_str));

        NetOption options = new NetOption(ApiUrl.WEIDIAN_GOODS_STATUS_CHANGE);
        NetCallback<WeidianGoodsList> nc = new NetCallback<WeidianGoodsList>(WeidianGoodsList.class, options,
                callback);
        nc.params(params);

        aq.transformer(new ApiTransFormer()).ajax(nc);

    }

    /**
     * The reply body is mapped onto this type, and the goods land in result.
     */
    public static class WeidianGoodsList extends BasicApi {
        public WeidianGoods[] result;
    }

}
