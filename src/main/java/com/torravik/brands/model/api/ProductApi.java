/*
 * Sends requests for goods categories, category update counts and a store's brand goods. Two URL
 * styles are used: path segments after ApiBase.HOST for the category calls, and a query string
 * after ApiBase.NEW_HOST for the brand goods. Each method builds a NetOption and wraps it in a
 * NetCallback typed to its result class. It then dispatches the request through AQuery with
 * ApiTransFormer, and the parsed result reaches the caller's callback.
 */
package com.torravik.brands.model.api;

import android.content.Context;

import com.androidquery.AQuery;
import com.torravik.brands.model.api.dao.Brand;
import com.torravik.brands.model.api.dao.GoodsCategory;
import com.torravik.brands.model.api.json.Count;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

public class ProductApi {
	/**
	 * 更新分类表
	 * 
	 */
	public static void getCategoryUpdateList(Context act,
			long brand, long store_id,long timestamp,
			ICallback<CategoryList> callback) {
		AQuery aq = new AQuery(act);
		// Path order is brand, store, timestamp. For example, 3, 7 and 1000 give
		// goods/all/3/7/1000. This path differs from getCategoryList only by the trailing
		// timestamp segment.
		NetOption option = new NetOption(ApiUrl.CATEGORY_LIST
				+ brand + "/" + store_id + "/" + timestamp);
		NetCallback<CategoryList> response = new NetCallback<CategoryList>(
				CategoryList.class, option, callback);
		aq.transformer(new ApiTransFormer()).ajax(response);
	}
	/**
	 * 所有的分类表
	 * 
	 */
	public static void getCategoryList(Context act, long brand, long store_id,
			ICallback<CategoryList> callback) {
		AQuery aq = new AQuery(act);
		// This is the same path without a timestamp segment, for example goods/all/3/7.
		NetOption option = new NetOption(ApiUrl.CATEGORY_LIST + brand + "/"
				+ store_id);
		NetCallback<CategoryList> response = new NetCallback<CategoryList>(
				CategoryList.class, option, callback);
		aq.transformer(new ApiTransFormer()).ajax(response);
	}
	/**
	 * 
	 * 所有商品的种类品牌列表
	 * 
	 */
	public static void getBrandGoodsList(Context act,int employeeid,long store_id,long dealer_id,ICallback<BrandGoodsList> callback){
	    AQuery aq=new AQuery(act);
	    // BRAND_LIST ends in store_id=, so the store id is appended directly and dealer and
	    // employee follow as & parameters.
	    NetOption option=new NetOption(ApiUrl.BRAND_LIST+store_id+"&dealer_id="+dealer_id+"&employee_id="+employeeid);
	    NetCallback<BrandGoodsList> response=new NetCallback<BrandGoodsList>(BrandGoodsList.class, option, callback);
	    aq.transformer(new ApiTransFormer()).ajax(response);
	}
	
	public static void getCategoryUpdateCount(Context act,long timestamp,long store_id,
			ICallback<CategoryUpdateCount> callback) {
		    AQuery aq = new AQuery(act);
			// The path puts timestamp before store_id, the reverse of getCategoryUpdateList. For
			// example, timestamp 1000 and store 7 give goods/updateCount/1000/7.
			NetOption option = new NetOption(ApiUrl.CATEGORY_UPDATE_COUNT+timestamp+"/"+store_id);
			NetCallback<CategoryUpdateCount> response = new NetCallback<CategoryUpdateCount>(
					CategoryUpdateCount.class, option, callback);
			aq.transformer(new ApiTransFormer()).ajax(response);
	}

	static interface ApiUrl {
		// 分类列表更新
		public String CATEGORY_LIST =  ApiBase.HOST + "goods/all/";
		// 分类列表更新计数
		public String CATEGORY_UPDATE_COUNT = ApiBase.HOST + "goods/updateCount/";
		//查询品牌商品
		public String BRAND_LIST = ApiBase.NEW_HOST + "a=getStoreGoodsList&store_id=";
	}

	public static class CategoryList extends BasicApi {
		public GoodsCategory[] result;
		/**
		 * 最近更新时间
		 */
		public long lasttime;
	}

	public static class CategoryUpdateCount extends BasicApi {
		/**
		 * The reply is a single Count object, not an array.
		 */
		public Count result;
	}
	/**
	 * 
	 * 查询品牌商品
	 * 
	 */
	public static class BrandGoodsList extends BasicApi{
	     public Brand[] result;
	}
}
