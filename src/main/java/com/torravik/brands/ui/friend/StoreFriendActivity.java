/*
 * Shows the signed-in user's store friends, grouped by region. onCreate fills the list view with
 * an adapter over an empty CityStore, then getStoreList asks for the list for the current employee
 * and store. The callback hides the progress bar and passes a non-empty body to processResult.
 * processResult turns the JSON into RegionStore entries holding Store objects built by getStores,
 * then puts a new adapter on the list view. The notify object is read from the intent only when
 * isRecommend is true, and it is passed to both adapters.
 */
package com.torravik.brands.ui.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.friend.StoreFriendsListAdapter;
import com.torravik.brands.model.api.TransferOrderApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.json.CityStore;
import com.torravik.brands.model.api.json.RegionStore;
import com.torravik.brands.model.api.json.Store;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.util.StringUtil;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreFriendActivity extends BaseActivity {
	private ListView mListView;
	private StoreFriendsListAdapter mAdapter;
	/**
	 * Empty placeholder for the first adapter; processResult builds its own CityStore and swaps in
	 * a new adapter rather than filling this one.
	 */
	private CityStore mListItems;
	private ProgressBar mProgressBar;
	private NotificationIQ notify;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_friend);
		initTitleBar();
		initView();
		getStoreList();
	}
	
	public void initView(){
		// notify stays null unless the caller sets isRecommend, and the adapter receives that null
		// as is.
		if(getIntent().getBooleanExtra("isRecommend", false)){
			notify = (NotificationIQ) getIntent().getSerializableExtra("notify");
		}
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		mListItems = new CityStore();
		mAdapter = new StoreFriendsListAdapter(this, mListItems, notify);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(mAdapter);
	}
	
	private void initTitleBar() {
		setTitleText("体验店好友");
	}
	
	private void getStoreList(){
		debug("store_id:"+UserAuthHandle.getAuthUserInfo(this).getStore_id());
		// The returned URL is only logged; the store data comes back through the callback below.
		String url = TransferOrderApi.getStoreFriendList(this,UserAuthHandle.getAuthUserInfo(this).getEmployee_id(),
				UserAuthHandle.getAuthUserInfo(this).getStore_id(), new ICallback<String>() {
			
					@Override
					public void onSuccess(String result, Enum<?> source, AjaxStatus status) {
						mProgressBar.setVisibility(View.GONE);
						// An empty body is reported as a network problem, not as an empty store
						// list.
						if(!StringUtil.isEmpty(result)){
							debug(result);
							processResult(result);
						}else{
							toast("网络不给力");
						}
					}
					
					@Override
					public void onError(int code, String message) {
						mProgressBar.setVisibility(View.GONE);
						Toast.makeText(StoreFriendActivity.this, "网络连接错误，请检查你的网络设置", Toast.LENGTH_SHORT).show();
					}
		});
		debug("url:"+url);
	}
	

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void processResult(String result) {
		CityStore city_stores = new CityStore();
		// The whole body is parsed into a plain map so status and result can be checked by key; if
		// the status key is missing, status stays false and nothing is shown.
		Map<String, Object> map = JSON.parseObject(result, HashMap.class);
		boolean status = false;
		if(map.containsKey("status")){
			 status = (boolean)map.get("status");
		}
		if(status){
			if(map.containsKey("result")){
				// Each element is a region map that carries area_name and a raw store_list for
				// getStores.
				List<Map<String,Object>> list = (List)map.get("result");
				debug("result list size:"+(list==null?0:list.size()));
				List<RegionStore> ls = new ArrayList<RegionStore>();
				if(list!=null){
					for(Map<String, Object> m : list){
						// Concatenating with an empty string turns a missing area_name into the
						// text "null" instead of a null reference.
						String  area_name = ""+m.get("area_name");
						RegionStore one = new RegionStore();
						List<Store> sList = getStores((List)m.get("store_list"));
						debug("area_name:"+area_name);				
						one.setArea_name(area_name);
						one.setStore_list(sList.toArray(new Store[0]));
						ls.add(one);
					}
				}
				// A present but null or empty result list still gives an empty array here, so the
				// length check below shows the no-data toast.
				city_stores.setArea_list(ls.toArray(new RegionStore[0]));
				mAdapter = new StoreFriendsListAdapter(this, city_stores, notify);
				mListView.setAdapter(mAdapter);
			}else{
				debug("no result key");
			}
		}else{
			debug("status false");
		}
		// A null area list means the status was false or the result key was missing; both cases
		// get the same no-data toast as an empty array.
		if(city_stores.getArea_list()==null){
			toast("无数据");
		}else if(city_stores.getArea_list().length < 1){
			toast("无数据");
		}
	}
	
	/**
	 * Builds Store objects from raw maps; every numeric field that is absent or not an integer
	 * becomes -1 instead of failing the whole list. A missing store list gives no stores.
	 */
	private List<Store> getStores(List<Map<String,String>> result){
		List<Store> stores = new ArrayList<Store>();
		if(result==null) return stores;
		for(Map<String,String> one :result){
			Store store = new Store();
			store.setAddress(one.get("address"));
			int area_id = -1;
			try {
				// parseInt throws on null or non-integer text, and the empty catch keeps the -1
				// default; for example "12" gives 12, while "12.0" or a missing key gives -1.
				area_id = Integer.parseInt(one.get("area_id"));
			} catch (Exception e) {
			}
			store.setArea_id(area_id);
			
			store.setArea_name(one.get("area_name"));
			int city_id = -1;
			try {
				city_id = Integer.parseInt(one.get("city_id"));
			} catch (Exception e) {
			}
			store.setCity_id(city_id);
			
			store.setCreate_time(one.get("create_time"));
			int province_id = -1;
			try {
				province_id = Integer.parseInt(one.get("province_id"));
			} catch (Exception e) {
			}
			store.setProvince_id(province_id);
			store.setRemark(one.get("remark"));
			int store_id = -1;
			try {
				store_id = Integer.parseInt(one.get("store_id"));
			} catch (Exception e) {
			}
			store.setStore_id(store_id);
			int store_manager = -1;
			try {
				store_manager = Integer.parseInt(one.get("store_manager"));
			} catch (Exception e) {
			}
			store.setStore_manager(store_manager);
			store.setStore_name(one.get("store_name"));
			store.setTelephone(one.get("telephone"));
			stores.add(store);
		}
		return stores;
		
	}

}
