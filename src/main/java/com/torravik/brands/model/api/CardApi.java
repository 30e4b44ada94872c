/*
 * Wraps the membership-card endpoints on the custom host: card lookup by code, balance change, VIP
 * usage and consume records, code consumption, holder details and order info. Each method builds a
 * NetOption, wraps the caller's ICallback in a NetCallback typed to the expected reply, and sends
 * it through AQuery with ApiTransFormer; most then print the URL with LogUtil.systemOut. Simple
 * lookups put their values in the query string, while modifyCard, selectConsumeRecord and
 * getCustomerOrderList pass a parameter map. Calls typed String hand the callback the reply as a
 * String rather than a model.
 */
package com.torravik.brands.model.api;

import android.app.Activity;
import android.net.Uri;

import com.androidquery.AQuery;
import com.torravik.brands.model.api.json.Card;
import com.torravik.brands.model.api.json.CustomerOrder;
import com.torravik.brands.util.LogUtil;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

import java.util.HashMap;
import java.util.Map;

public class CardApi {
    interface Params{
        String EMPLOYEE_ID = "employee_id";
        String CODE = "code";
        String MONEY = "money";
        String ORDER_ID = "order_id";
        String INTRO = "intro";
        String START_TIME = "start_time";
        String END_TIME = "end_time";
        String TYPE = "type";
        String RENAME = "re_username";
        String REMOBILE = "re_mobile";
    }

    interface ApiUrl{
        String GET_CARD_INFO = ApiBase.CUSTOM_HOST + "a=get_card_info";
        String MODIFY_CARD_INFO = ApiBase.CUSTOM_HOST + "a=change_vip_value";
        String GET_VIP_RECORD = ApiBase.CUSTOM_HOST + "a=vip_use_recode";
        String GET_CONSUME_RECORD = ApiBase.CUSTOM_HOST + "a=consume_recode";
        String SELECT_CONSUME_RECORD = ApiBase.CUSTOM_HOST + "a=select_consume_recode";
        String CONSUME_CODE = ApiBase.CUSTOM_HOST + "a=consume_code";
        String MODIFY_USER_INFO = ApiBase.CUSTOM_HOST + "a=add_user_info";
        String GET_ORDER_INFO = ApiBase.CUSTOM_HOST + "a=get_order_info";
    }

    /**
     * Reply wrappers whose result field carries the parsed payload: a single Card, an array of
     * Card records, or a CustomerOrder.
     */
    public static class CardItem extends BasicApi{
        public Card result;
    }
    public static class VipRecordList extends BasicApi{
        public Card[] result;
    }
    public static class ConsumeRecordList extends BasicApi{
        public Card[] result;
    }
    public static class OrderInfo extends BasicApi{
        public CustomerOrder result;
    }

    /**
     * Employee id and card code go raw into the query string; for example, employee 12 and code
     * AB1 give ...a=get_card_info&employee_id=12&code=AB1.
     */
    public static void getCardInfo(Activity act, int employee_id, String code,ICallback<CardItem> callback){
        AQuery request = new AQuery(act);
        NetOption option = new NetOption(ApiUrl.GET_CARD_INFO+"&"+Params.EMPLOYEE_ID+"="+employee_id+"&"+Params.CODE+"="+code);
        NetCallback<CardItem> response = new NetCallback<CardItem>(CardItem.class,option,callback);
        request.transformer(new ApiTransFormer())
                .ajax(response);
        LogUtil.systemOut("getCardInfo", option.url);
    }

    /**
     * Sends the change as a parameter map; employee id and code are always included, and the other
     * three values only when they are not empty.
     */
    public static void modifyCard(Activity act, int employee_id, String code, String money, String order_id, String intro, ICallback<String> callback){
        AQuery request = new AQuery(act);
        NetOption option = new NetOption(ApiUrl.MODIFY_CARD_INFO);
        Map<String,String> body = new HashMap<String, String>();
        body.put(Params.EMPLOYEE_ID, String.valueOf(employee_id));
        body.put(Params.CODE, code);
        // Only the empty string is filtered out: a null money, order_id or intro is not equal to
        // "" and is still put in the map. For example, money "", order_id "88" and intro "" send
        // employee_id, code and order_id only.
        if(!"".equals(money)){
            body.put(Params.MONEY, money);
        }
        if(!"".equals(order_id)){
            body.put(Params.ORDER_ID, order_id);
        }
        if(!"".equals(intro)){
            body.put(Params.INTRO, intro);
        }
        NetCallback<String> response = new NetCallback<String>(String.class,option,callback);
        response.params(body);
        request.transformer(new ApiTransFormer())
                .ajax(response);
        LogUtil.systemOut("modifyCard", option.url);
    }

    /**
     * Same query-string form as getCardInfo, sent to the VIP usage record endpoint, with the reply
     * parsed as VipRecordList.
     */
    public static void getVipRecord(Activity act, int employee_id, String code,ICallback<VipRecordList> callback){
        AQuery request = new AQuery(act);
        NetOption option = new NetOption(ApiUrl.GET_VIP_RECORD+"&"+Params.EMPLOYEE_ID+"="+employee_id+"&"+Params.CODE+"="+code);
        NetCallback<VipRecordList> response = new NetCallback<VipRecordList>(VipRecordList.class,option,callback);
        request.transformer(new ApiTransFormer())
                .ajax(response);
        LogUtil.systemOut("getVipRecord", option.url);
    }

    /**
     * Lists consume records by employee id alone, with no code or date filter.
     */
    public static void getConsumeRecord(Activity act, int employee_id, ICallback<ConsumeRecordList> callback){
        AQuery request = new AQuery(act);
        NetOption option = new NetOption(ApiUrl.GET_CONSUME_RECORD+"&"+Params.EMPLOYEE_ID+"="+employee_id);
        NetCallback<ConsumeRecordList> response = new NetCallback<ConsumeRecordList>(ConsumeRecordList.class,option,callback);
        request.transformer(new ApiTransFormer())
                .ajax(response);
        LogUtil.systemOut("getConsumeRecord", option.url);
    }
    /**
     * Filtered form of getConsumeRecord: an empty start or end time sends no parameter for that
     * bound.
     */
    public static void selectConsumeRecord(Activity act, int employee_id, String type, String starttime, String endtime,ICallback<ConsumeRecordList> callback){
        AQuery request = new AQuery(act);
        Map<String,String> body = new HashMap<String, String>();
        body.put(Params.EMPLOYEE_ID, String.valueOf(employee_id));
        if(!"".equals(starttime)){
            body.put(Params.START_TIME, starttime);
        }
        if(!"".equals(endtime)){
            body.put(Params.END_TIME, endtime);
        }
        // type is put unconditionally, even when it is empty or null.
        body.put(Params.TYPE, type);
        NetOption option = new NetOption(ApiUrl.SELECT_CONSUME_RECORD);
        NetCallback<ConsumeRecordList> response = new NetCallback<ConsumeRecordList>(ConsumeRecordList.class,option,callback);
        response.params(body);
        request.transformer(new ApiTransFormer())
                .ajax(response);
        LogUtil.systemOut("selectConsumeRecord", option.url);
    }
    /**
     * Sends the code to the consume endpoint in the query string; the callback receives the reply
     * as a String.
     */
    public static void consumeCode(Activity act, int employee_id, String code,ICallback<String> callback){
        AQuery request = new AQuery(act);
        NetOption option = new NetOption(ApiUrl.CONSUME_CODE+"&"+Params.EMPLOYEE_ID+"="+employee_id+"&"+Params.CODE+"="+code);
        NetCallback<String> response = new NetCallback<String>(String.class,option,callback);
        request.transformer(new ApiTransFormer())
                .ajax(response);
        LogUtil.systemOut("consumeCode", option.url);
    }
    /**
     * Updates the holder name and mobile tied to a card code, all in the query string; unlike the
     * name and mobile, employee id and code are not encoded.
     */
    public static void modifyUserInfo(Activity act, int employee_id, String code, String re_username, String re_mobile,ICallback<String> callback){
        AQuery request = new AQuery(act);
        // Name and mobile are URL-encoded, so spaces, "&" or non-ASCII text in them reach the server
        // whole.
        NetOption option = new NetOption(ApiUrl.MODIFY_USER_INFO+"&"+Params.EMPLOYEE_ID+"="+employee_id+"&"+Params.CODE+"="+code
                +"&"+Params.RENAME+"="+Uri.encode(re_username)+"&"+Params.REMOBILE+"="+Uri.encode(re_mobile));
        NetCallback<String> response = new NetCallback<String>(String.class,option,callback);
        request.transformer(new ApiTransFormer())
                .ajax(response);
        LogUtil.systemOut("modifyUserInfo", option.url);
    }
    /**
     * Despite its name, this fetches a single order: the id is sent as the order_id parameter, and
     * the reply is parsed as one CustomerOrder.
     */
    public static void getCustomerOrderList(Activity act, String orderid, ICallback<OrderInfo> callback){
        AQuery request = new AQuery(act);
        Map<String,String> body = new HashMap<String, String>();
        body.put(Params.ORDER_ID, String.valueOf(orderid));
        NetOption option = new NetOption(ApiUrl.GET_ORDER_INFO);
        NetCallback<OrderInfo> response = new NetCallback<OrderInfo>(OrderInfo.class,option,callback);
        response.params(body);
        request.transformer(new ApiTransFormer())
                .ajax(response);
    }
}
