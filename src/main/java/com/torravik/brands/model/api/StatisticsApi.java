/*
 * Sends statistics requests for an employee and parses each reply into a BasicApi subclass for the
 * caller's callback. The older calls append ids to URLs on NEW_HOST or VSHOP_HOST. The grab,
 * customer and deal calls instead target CUSTOM_HOST with only an action in the URL. Those calls
 * carry their arguments in a map attached through response.params. Every method builds its
 * NetOption and NetCallback, dispatches through AQuery with ApiTransFormer, and most then log the
 * request.
 */
package com.torravik.brands.model.api;

import android.app.Activity;

import com.androidquery.AQuery;
import com.torravik.brands.model.api.json.CalendarData;
import com.torravik.brands.model.api.json.CalendarDealData;
import com.torravik.brands.model.api.json.Statistics;
import com.torravik.brands.model.api.json.StatisticsCustomer;
import com.torravik.brands.model.api.json.StatisticsDeal;
import com.torravik.brands.model.api.json.StatisticsGrab;
import com.torravik.brands.model.api.json.StatisticsPartner;
import com.torravik.brands.model.api.json.StatisticsPartnerCustomer;
import com.torravik.brands.util.LogUtil;
import com.torravik.brands.util.Utils;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

import java.util.HashMap;

public class StatisticsApi {

	/**
	 * Each fragment ends with employee_id= so an id can be appended directly. The top_amount and
	 * top_grab fragments also fix day=7.
	 */
	public static final String URL_STATISTICS_ORDER  = "action=my_order&employee_id=";
	public static final String URL_STATISTICS_SELL  = "action=my_amount&employee_id=";
	public static final String URL_STATISTICS_CUSTOMER  = "action=my_customer&employee_id=";
	public static final String URL_STATISTICS_GRAB  = "action=my_grab&employee_id=";
	public static final String URL_STATISTICS_PARTNER  = "action=my_amount&employee_id=";
	public static final String URL_RANK_ORDER  = "action=top_order&employee_id=";
	public static final String URL_RANK_SELL  = "action=top_amount&day=7&employee_id=";
	public static final String URL_RANK_GRAB  = "action=top_grab&day=7&employee_id=";

	/**
	 * The employee id is appended to the a=appcount URL. For example, id 9 gives
	 * ...a=appcount&employee_id=9.
	 */
	public static void getStatistics(Activity act, int employee_id,
			ICallback<StatisticsResult> callback) {
		AQuery aq = new AQuery(act);
		NetOption option = new NetOption(ApiUrl.STATISTICS_GET
				+ employee_id);
		NetCallback<StatisticsResult> response = new NetCallback<StatisticsResult>(
				StatisticsResult.class,option, callback);
		aq.transformer(new ApiTransFormer()).ajax(response);
	}
	
	/**
	 * This call uses a different endpoint from getStatistics but parses into the same
	 * StatisticsResult type.
	 */
	public static void getStatisticsCount(Activity act, int employee_id,
			ICallback<StatisticsResult> callback) {
		AQuery aq = new AQuery(act);
		NetOption option = new NetOption(ApiUrl.STATISTICS_COUNT_LIST
				+ employee_id);
		NetCallback<StatisticsResult> response = new NetCallback<StatisticsResult>(
				StatisticsResult.class, option, callback);
		aq.transformer(new ApiTransFormer()).ajax(response);
		// TAG is a static final constant declared at the end of the class, so it is usable here.
		LogUtil.debug(TAG, option.url);
	}

	/**
	 * This request goes to VSHOP_HOST, and the reply is an array with one entry per partner.
	 */
	public static void getStatisticsPartner(Activity act, int employee_id,
			ICallback<StatisticsPartnerResult> callback) {
		AQuery aq = new AQuery(act);
		NetOption option = new NetOption(ApiUrl.STATISTICS_PARTNER
				+ employee_id);
		NetCallback<StatisticsPartnerResult> response = new NetCallback<StatisticsPartnerResult>(
				StatisticsPartnerResult.class, option, callback);
		aq.transformer(new ApiTransFormer()).ajax(response);
		LogUtil.systemOut("getStatisticsPartner", option.url);
	}

	public static void getStatisticsPartnerCustomer(Activity act,
			int partner_id, int employee_id,
			ICallback<StatisticsPartnerCustomerResult> callback) {
		AQuery aq = new AQuery(act);
		// The partner id fills partner_id= and the employee follows. For example, partner 4 and
		// employee 9 give ...a=get_bring_user&partner_id=4&employee_id=9.
		NetOption option = new NetOption(ApiUrl.STATISTICS_PARTNER_CUSTOMER
				+ partner_id + "&employee_id=" + employee_id);
		NetCallback<StatisticsPartnerCustomerResult> response = new NetCallback<StatisticsPartnerCustomerResult>(
				StatisticsPartnerCustomerResult.class, option, callback);
		aq.transformer(new ApiTransFormer()).ajax(response);
		LogUtil.systemOut("getStatisticsPartnerCustomer", option.url);
	}
	
	// 抢单统计
	public static void getGrabStatistics(Activity act, int employee_id,
			String start,String end,ICallback<StatisticsGrabResult> callback) {
		AQuery aq = new AQuery(act);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Params.EMPLOYEE_ID, String.valueOf(employee_id));
		// An empty start or end is left out of the map entirely rather than sent as an empty
		// value.
		if(!Utils.isEmpty(start)){
			params.put(Params.START, start);
		}
		if(!Utils.isEmpty(end)){
			params.put(Params.END, end);
		}
		NetOption option = new NetOption(ApiUrl.STATISTICS_GRAB_ORDER);
		NetCallback<StatisticsGrabResult> response = new NetCallback<StatisticsGrabResult>(
				StatisticsGrabResult.class, option, callback);
		// The params are attached before ajax is called, because ajax dispatches the request using
		// what the callback holds at that moment.
		response.params(params);
		aq.transformer(new ApiTransFormer()).ajax(response);
		// debugUrl receives the map as well, because option.url alone lacks these arguments.
		LogUtil.debugUrl("", option.url, params);
	}
	
	// 抢单按日统计
	public static void getGrabCalendar(Activity act, int employee_id,
			String date,ICallback<StatisticsGrabCalendar> callback) {
		AQuery aq = new AQuery(act);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Params.EMPLOYEE_ID, String.valueOf(employee_id));
		params.put(Params.DATE, date);
		NetOption option = new NetOption(ApiUrl.STATISTICS_CALENDAR_GRAB);
		NetCallback<StatisticsGrabCalendar> response = new NetCallback<StatisticsGrabCalendar>(
				StatisticsGrabCalendar.class, option, callback);
		response.params(params);
		aq.transformer(new ApiTransFormer()).ajax(response);
		LogUtil.debugUrl("", option.url, params);
	}
	
	// 客户统计
	public static void getCustomerStatistics(Activity act, int employee_id,
			String start,String end,ICallback<StatisticsCustomerResult> callback) {
		AQuery aq = new AQuery(act);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Params.EMPLOYEE_ID, String.valueOf(employee_id));
		if(!Utils.isEmpty(start)){
			params.put(Params.START, start);
		}
		if(!Utils.isEmpty(end)){
			params.put(Params.END, end);
		}
		NetOption option = new NetOption(ApiUrl.STATISTICS_CUSTOMER);
		NetCallback<StatisticsCustomerResult> response = new NetCallback<StatisticsCustomerResult>(
				StatisticsCustomerResult.class, option, callback);
		response.params(params);
		aq.transformer(new ApiTransFormer()).ajax(response);
		LogUtil.debugUrl("getCustomerStatistics", option.url, params);
	}
	
	// 客户按日统计
	public static void getCustomerCalendar(Activity act, int employee_id,
			String date,ICallback<StatisticsGrabCalendar> callback) {
		AQuery aq = new AQuery(act);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Params.EMPLOYEE_ID, String.valueOf(employee_id));
		params.put(Params.DATE, date);
		NetOption option = new NetOption(ApiUrl.STATISTICS_CALENDAR_CUSTOMER);
		NetCallback<StatisticsGrabCalendar> response = new NetCallback<StatisticsGrabCalendar>(
				StatisticsGrabCalendar.class, option, callback);
		response.params(params);
		aq.transformer(new ApiTransFormer()).ajax(response);
		LogUtil.debugUrl("getCustomerCalendar", option.url, params);
	}
	
	// 成交统计
	public static void getDealStatistics(Activity act, int employee_id,
			String start,String end,String type,String type_id,ICallback<StatisticsDealResult> callback) {
		AQuery aq = new AQuery(act);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Params.EMPLOYEE_ID, String.valueOf(employee_id));
		if(!Utils.isEmpty(start)){
			params.put(Params.START, start);
		}
		if(!Utils.isEmpty(end)){
			params.put(Params.END, end);
		}
		if(!Utils.isEmpty(type)){
			params.put(Params.TYPE, type);
		}
		if(!Utils.isEmpty(type_id)){
			params.put(Params.TYPE_ID, type_id);
		}
		NetOption option = new NetOption(ApiUrl.STATISTICS_DEAL);
		NetCallback<StatisticsDealResult> response = new NetCallback<StatisticsDealResult>(
				StatisticsDealResult.class, option, callback);
		response.params(params);
		aq.transformer(new ApiTransFormer()).ajax(response);
		LogUtil.debugUrl("getDealStatistics", option.url, params);
	}
	
	// 成交按日统计
	public static void getDealCalendar(Activity act, int employee_id,
			String date,ICallback<StatisticsDealCalendar> callback) {
		AQuery aq = new AQuery(act);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Params.EMPLOYEE_ID, String.valueOf(employee_id));
		params.put(Params.DATE, date);
		NetOption option = new NetOption(ApiUrl.STATISTICS_CALENDAR_DEAL);
		NetCallback<StatisticsDealCalendar> response = new NetCallback<StatisticsDealCalendar>(
				StatisticsDealCalendar.class, option, callback);
		response.params(params);
		aq.transformer(new ApiTransFormer()).ajax(response);
		LogUtil.debugUrl("getDealCalendar", option.url, params);
	}
	
	/**
	 * Each wrapper only adds a typed result field on top of BasicApi, and NetCallback fills it
	 * from the reply.
	 */
	public static class StatisticsDealResult extends BasicApi {
		public StatisticsDeal result; 
	}
	
	public static class StatisticsDealCalendar extends BasicApi {
		public CalendarDealData result; 
	}
	
	public static class StatisticsCustomerResult extends BasicApi {
		public StatisticsCustomer result; 
	}
	
	public static class StatisticsGrabCalendar extends BasicApi {
		public CalendarData result; 
	}

	public static class StatisticsGrabResult extends BasicApi {
		public StatisticsGrab result; 
	}
	
	
	/**
	 * The partner replies are arrays, one element per partner or per customer a partner brought.
	 */
	public static class StatisticsPartnerResult extends BasicApi {
		public StatisticsPartner[] result; 
	}
	
	public static class StatisticsPartnerCustomerResult extends BasicApi {
		public StatisticsPartnerCustomer[] result; 
	}
	
	public static class StatisticsResult extends BasicApi {
		public Statistics result; 
	}

	/**
	 * Entries ending in = expect an id appended by the caller. The CUSTOM_HOST entries carry only
	 * the action, and their arguments come from Params.
	 */
	interface ApiUrl {
		String STATISTICS_GET  = ApiBase.NEW_HOST + "a=appcount&employee_id=";
		String STATISTICS_COUNT_LIST  = ApiBase.NEW_HOST + "a=GetCountList&employee_id=";
		String STATISTICS_PARTNER = ApiBase.VSHOP_HOST +"a=get_partner_count&employee_id=";
		String STATISTICS_PARTNER_CUSTOMER = ApiBase.VSHOP_HOST + "a=get_bring_user&partner_id=";
		String STATISTICS_GRAB_ORDER  = ApiBase.CUSTOM_HOST + "a=countGrab";
		String STATISTICS_CALENDAR_GRAB  = ApiBase.CUSTOM_HOST + "a=calendarCountGrab";
		String STATISTICS_CUSTOMER  = ApiBase.CUSTOM_HOST + "a=countCustomer";
		String STATISTICS_CALENDAR_CUSTOMER  = ApiBase.CUSTOM_HOST + "a=calendarCountCustomer";
		String STATISTICS_DEAL  = ApiBase.CUSTOM_HOST + "a=countOrder";
		String STATISTICS_CALENDAR_DEAL  = ApiBase.CUSTOM_HOST + "a=calendarOrder";
	}
	
	/**
	 * These are the map keys for the CUSTOM_HOST requests that send arguments through
	 * response.params.
	 */
	interface Params{
		String PARTNER_ID = "partner_id";
		String EMPLOYEE_ID = "employee_id";
		String START = "start";
		String DATE = "date";
		String END = "end";
		String TYPE = "type";
		String TYPE_ID = "type_id";
	}
	
	/**
	 * TAG is used by getStatisticsCount when it logs its URL.
	 */
	public static final String TAG = "StatisticsApi";
}
