/*
 * Reads and updates a vshop store's details for an employee. getStore and updateStoreInfo queue
 * AQuery requests, and their replies pass through ApiTransFormer into the result types at the
 * bottom and then to the caller's ICallback. uploadStoreLogo instead calls HttpClientHelper
 * directly and returns the reply text. FLAG_STORE_NAME and FLAG_STORE_NOTICE tell updateStoreInfo
 * which field to change.
 */
package com.torravik.brands.model.api;

import android.app.Activity;

import com.androidquery.AQuery;
import com.torravik.brands.model.api.json.WeidianStore;
import com.torravik.brands.util.HttpClientHelper;
import com.torravik.brands.util.LogUtil;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

import java.io.File;
import java.util.HashMap;

public class WeidianStoreApi {

    public static String TAG = WeidianStoreApi.class.getSimpleName();

    interface ApiUrl {
        String STORE_GET = ApiBase.VSHOP_HOST + "a=get_store_info";
        String UPLOAD_STORE_LOGO = ApiBase.VSHOP_HOST + "a=change_logo";
        String CHANGE_INFO = ApiBase.VSHOP_HOST + "a=change_info";
    }

    interface Params {
        String EMPLOYEE_ID = "employee_id";
        String STORE_NAME = "store_name";
        String NOTICE = "notice";
    }

    /**
     * Callers pass one of these to updateStoreInfo, where only FLAG_STORE_NAME is tested.
     */
    public static int FLAG_STORE_NAME = 1;
    public static int FLAG_STORE_NOTICE = 2;

    public static void getStore(Activity act, final int uid, final ICallback<WeidianStoreResult> callback) {
        AQuery aq = new AQuery(act);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Params.EMPLOYEE_ID, String.valueOf(uid));

        NetOption options = new NetOption(ApiUrl.STORE_GET);
        NetCallback<WeidianStoreResult> nc = new NetCallback<WeidianStoreResult>(WeidianStoreResult.class, options,
                callback);
        nc.params(params);
        aq.transformer(new ApiTransFormer()).ajax(nc);

        // The id is sent through the parameter map, so it is appended to the URL here only for the
        // log line.
        LogUtil.debug(TAG, ApiUrl.STORE_GET + "&employee_id=" + params.get(Params.EMPLOYEE_ID));
    }

    /**
     * Takes no Activity or callback and returns once simple_upload returns. The result is the
     * server's reply text, or "" if the upload throws; the exception is printed and not passed on,
     * so callers must treat "" as failure.
     */
    public static String uploadStoreLogo(int employee_id, int type, File imageFile) {
        // employee_id and type go in the query string, while the file is passed along with its own
        // file name.
        String uploadUrl = ApiUrl.UPLOAD_STORE_LOGO + "&employee_id=" + employee_id + "&type=" + type;
        String result = "";
        try {
            result = HttpClientHelper.getInstance("").simple_upload(uploadUrl, imageFile.getName(), imageFile, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void updateStoreInfo(Activity act, final int employee_id, int flag, String content, final ICallback<WeidianStoreInfo> callback) {
        AQuery aq = new AQuery(act);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Params.EMPLOYEE_ID, String.valueOf(employee_id));

        // Any flag other than FLAG_STORE_NAME changes the notice: flag 1 sends store_name, and 2,
        // 0 or any other value sends notice.
        if(flag == FLAG_STORE_NAME) {
            params.put(Params.STORE_NAME, content);
        } else {
            params.put(Params.NOTICE, content);
        }

        NetOption options = new NetOption(ApiUrl.CHANGE_INFO);
        NetCallback<WeidianStoreInfo> nc = new NetCallback<WeidianStoreInfo>(WeidianStoreInfo.class, options,
                callback);
        nc.params(params);
        aq.transformer(new ApiTransFormer()).ajax(nc);

    }


    public static class WeidianStoreResult extends BasicApi {
        public WeidianStore result;
    }

    /**
     * The change reply carries a plain string in result, not a store object.
     */
    public static class WeidianStoreInfo extends BasicApi {
        public String result;
    }


}
