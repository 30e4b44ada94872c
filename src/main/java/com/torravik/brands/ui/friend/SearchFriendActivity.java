/*
 * Searches five sources as the user types: colleagues from a local lookup, experience stores,
 * dealers, partner users and the users of customer sites. The matches appear in one list, and a
 * tap opens the matching detail or list screen. On start a progress dialog covers a chained load:
 * the store list request, its parsing into mCity_stores, then the dealer request, which also takes
 * the customer sites from the launching Intent. Searches filter copies of these loaded
 * collections. The item click listener maps a flat row position back to its source by adding up
 * each section's size in the order the lists are handed to the adapter.
 */
package com.torravik.brands.ui.friend;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.SearchFriendResultAdapter;
import com.torravik.brands.model.api.CustomerApi;
import com.torravik.brands.model.api.EmployeeFriendApi;
import com.torravik.brands.model.api.TransferOrderApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.EmployeeFriend;
import com.torravik.brands.model.api.dao.Site;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.model.api.json.CityStore;
import com.torravik.brands.model.api.json.DealerInfo;
import com.torravik.brands.model.api.json.RegionStore;
import com.torravik.brands.model.api.json.Store;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.customer.CustomerDetailActivity;
import com.torravik.brands.ui.partner.PartnerDetailActivity;
import com.torravik.brands.util.StringUtil;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFriendActivity extends BaseActivity {
	private EditText vSearchEdt;
	private TextView vCancelTxt;
	private ListView vResultListView;

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pans the window instead of resizing it when the keyboard opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.activity_searchfriend);

		vCancelTxt = (TextView) findViewById(R.id.cancel_btn);

		vSearchEdt = (EditText) findViewById(R.id.search_edt);

		vResultListView = (ListView) findViewById(R.id.result_list);

		// The dialog is created and hidden at once so the field is never null; initFriendList
		// shows it again, and because it was made cancelable the cancel listener below can finish
		// the screen.
		mProgressDialog = ProgressDialog.show(this, null, "获取中..", true, true);
		mProgressDialog.dismiss();

		findViewById(R.id.listlay).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// afterTextChanged hides the result list for empty search text and shows
						// it otherwise, so a background tap closes the screen only while nothing
						// is being searched.
						if (vResultListView.getVisibility() == View.INVISIBLE) {
							finishActivity();
						}
					}
				});

		vCancelTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		vSearchEdt.setOnKeyListener(new View.OnKeyListener() {

		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        if (keyCode == KeyEvent.KEYCODE_ENTER) {
		            //隐藏软键盘
		            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(
		            		SearchFriendActivity.this.getCurrentFocus().getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS
		                    );
		        }
		        // Returning false lets the Enter key go on to the field's normal handling after
		        // the keyboard is hidden.
		        return false;
		    }
		});
		vSearchEdt.addTextChangedListener(new TextWatcher(){
			
			/**  
			 * 编辑框的内容发生改变之前的回调方法  
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			/**
			 * 编辑框的内容正在发生改变时的回调方法
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			/**  
			 * 编辑框的内容改变以后,用户没有继续输入时 的回调方法  
			 */
			@SuppressLint("NewApi")
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit rebuilds all five result lists from scratch; matching is a
				// case-sensitive substring test with indexOf.
				String sKey = vSearchEdt.getText().toString();

				List<EmployeeFriend> searchEmployeeFriends = new ArrayList<EmployeeFriend>();
				CityStore searchCity_stores = new CityStore();
				List<DealerInfo> searchListItem = new ArrayList<DealerInfo>();
				List<User> searchPartnerUsers = new ArrayList<User>();
				List<Site> searchNewSite = new ArrayList<Site>();
				
				if(sKey != null && !sKey.isEmpty()) {
					// Each query filters into new lists; the loaded stores and sites stay whole.
					searchEmployeeFriends.addAll(EmployeeFriendApi.getUserbyTx(SearchFriendActivity.this, sKey));
					// Regions are deep-copied first because setStore_list below replaces each
					// region's stores with the matches; a region with no match stays in the result
					// with an empty store array.
					RegionStore[] regions = copyRegionStore(mCity_stores.getArea_list());
					for(RegionStore region : regions) {
						List<Store> stores = new ArrayList<Store>();
						for(Store store : region.getStore_list()) {
							if(store.getStore_name().indexOf(sKey) != -1) {
								stores.add(store);
							}
						}
						region.setStore_list(stores.toArray(new Store[0]));
					}
					searchCity_stores.setArea_list(regions);
					for(DealerInfo dealer : mListItem) {
						if(dealer.getDealer_name_cn().indexOf(sKey) != -1) {
							searchListItem.add(dealer);
						}
					}
					// Partner users are those CustomerApi returns for type 1, matched on the same
					// display name the result adapter shows.
					for(User user : CustomerApi.getUsersByType(SearchFriendActivity.this, 1)) {
						if(SearchFriendResultAdapter.createShowName(user).indexOf(sKey) != -1) {
							searchPartnerUsers.add(user);
						}
					}
					if(mNewSite != null && mNewSite.size() > 0) {
						// index tracks the copy just appended for the current site, since each
						// site adds exactly one entry to searchNewSite.
						int index = 0;
						
						for(Site site : mNewSite) {
						
							// The site is rebuilt with a fresh empty user list so the filtered
							// users do not touch the site in mNewSite; sites without matches are
							// kept with empty lists.
							searchNewSite.add(new Site(site.getSite_id(), site.getSite_name(), site.getTotal(), site.getChecked()));
							List<User> users = site.getList();
							searchNewSite.get(index).setList(new ArrayList<User>());
							
							if(users.size() > 0) {
								
								for(User user : users) {
									if(SearchFriendResultAdapter.createShowName(user).indexOf(sKey) != -1) {
										searchNewSite.get(index).getList().add(user);
									}
								}
							}
						
							index += 1;
						}
					}

					SearchFriendResultAdapter resultAdapter = new SearchFriendResultAdapter(
							SearchFriendActivity.this.getApplicationContext(), searchEmployeeFriends,
							searchCity_stores, searchListItem, searchPartnerUsers, searchNewSite);
					vResultListView.setAdapter(resultAdapter);
					// The listener receives the same lists the adapter got, so its position
					// arithmetic works on the rows currently shown.
					vResultListView.setOnItemClickListener(ResultListViewItemListener(searchEmployeeFriends,
							searchCity_stores, searchListItem, searchPartnerUsers, searchNewSite));
					vResultListView.setVisibility(View.VISIBLE);
					
				} else {
					// An empty key installs an adapter over empty lists and hides the list, which
					// also turns background taps into a close.
					SearchFriendResultAdapter resultAdapter = new SearchFriendResultAdapter(
							SearchFriendActivity.this.getApplicationContext(), searchEmployeeFriends,
							searchCity_stores, searchListItem, searchPartnerUsers, searchNewSite);
					vResultListView.setAdapter(resultAdapter);
					vResultListView.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				SearchFriendActivity.this.finishActivity();
			}
		});
		
		initFriendList();
	}

	/**
	 * Maps a tapped position to its section by walking the sections in adapter order and raising
	 * index past each non-empty one: friends, stores region by region, dealers, partner users,
	 * then each site's users. With 2 friends, regions of 3 and 0 stores, 1 dealer and 2 partners,
	 * positions 0-1 are friends, 2-4 stores, 5 the dealer and 6-7 partners, so position 7 opens
	 * PartnerDetailActivity with searchPartnerUsers.get(1).
	 */
	protected AdapterView.OnItemClickListener ResultListViewItemListener(final List<EmployeeFriend> searchEmployeeFriends,
			final CityStore searchCity_stores, final List<DealerInfo> searchListItem,
			final List<User> searchPartnerUsers, final List<Site> searchNewSite) {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

					int index = 0;
					// A position below the friend count is a friend row; anything else falls
					// through to the later sections.
					if (searchEmployeeFriends == null || searchEmployeeFriends.isEmpty() || position - searchEmployeeFriends.size() > -1) {
						
						if(searchEmployeeFriends != null && !searchEmployeeFriends.isEmpty()) {
							index = searchEmployeeFriends.size();
						}
						
						if(searchCity_stores != null && searchCity_stores.getArea_list() != null && searchCity_stores.getArea_list().length != 0) {
							RegionStore[] regionStores = searchCity_stores.getArea_list();
							for(RegionStore region : regionStores) {
								Store[] stores = region.getStore_list();
								if(stores != null && stores.length != 0) {
									// Stores open StoreFriendActivity without naming the store,
									// and the walk stops at the first region whose rows reach past
									// position.
									if(position - stores.length - index > -1) {
										index += stores.length; 
									} else {
										Intent intent = new Intent(
												SearchFriendActivity.this,
												StoreFriendActivity.class);
										startActivity(intent);
										return;
									}
								}
							}
						}
						
						if(searchListItem == null || searchListItem.isEmpty() || position - searchListItem.size() - index > -1) {
							if(searchListItem != null && !searchListItem.isEmpty()) {
								index += searchListItem.size(); 
							}
							
							if(searchPartnerUsers == null || searchPartnerUsers.isEmpty() || position - searchPartnerUsers.size() - index > -1) {
								
								if(searchPartnerUsers != null && !searchPartnerUsers.isEmpty()) {
									index += searchPartnerUsers.size(); 
								}
								
								if(searchNewSite != null && searchNewSite.size() > 0) {
									
									for(Site site : searchNewSite) {
										// A position beyond every site's users leaves the loop
										// without starting anything.
										if(site.getList() == null || site.getList().size() <= 0 || position - site.getList().size() - index > -1) {
											if(site.getList() != null && site.getList().size() > 0) {
												index += site.getList().size(); 
											}
										}else{
											Intent intent = new Intent(
													SearchFriendActivity.this,
													CustomerDetailActivity.class);
											intent.putExtra("user",
													site.getList().get(position - index));
											startActivity(intent);
											return;
										}
									}
								}
							}else{
								Intent intent = new Intent(
										SearchFriendActivity.this,
										PartnerDetailActivity.class);
								intent.putExtra("user",
										searchPartnerUsers.get(position - index));
								startActivity(intent);
								return;
							}


						}else {
							// Dealer rows open DealerFriendActivity without passing the tapped
							// dealer.
							Intent intent = new Intent(
									SearchFriendActivity.this,
									DealerFriendActivity.class);
							startActivity(intent);
						}
					} else {
						Intent intent = new Intent(SearchFriendActivity.this,
								FriendDetailActivity.class);
						intent.putExtra("friend",
								searchEmployeeFriends.get(position));
						startActivity(intent);
					}
			}
		};
	}

	/**
	 * Builds new RegionStore and Store objects for every region so the search can overwrite store
	 * arrays without changing mCity_stores; the input array and each region's store array must be
	 * non-null.
	 */
	protected RegionStore[] copyRegionStore(RegionStore[] area_list) {
		RegionStore[] resultRegionStores = new RegionStore[area_list.length];
		int index = 0;
		for(RegionStore tempRegionStore : area_list) {
			Store[] tempstores = tempRegionStore.getStore_list();
			Store[] newstores = new Store[tempstores.length];
			for(int i = 0; i < tempstores.length; i++) {
				newstores[i] = copyStore(tempstores[i]);
			}
			resultRegionStores[index] = new RegionStore();
			resultRegionStores[index].setArea_name(tempRegionStore.getArea_name());
			resultRegionStores[index].setStore_list(newstores);
			index += 1;
		}
		
		
		return resultRegionStores;
	}

	/**
	 * Only the eleven fields set here are carried over to the copy.
	 */
	protected Store copyStore(Store tempstore) {
		Store resultStore = new Store();
		resultStore.setAddress(tempstore.getAddress());
		resultStore.setArea_id(tempstore.getArea_id());
		resultStore.setArea_name(tempstore.getArea_name());
		resultStore.setCity_id(tempstore.getCity_id());
		resultStore.setCreate_time(tempstore.getCreate_time());
		resultStore.setProvince_id(tempstore.getProvince_id());
		resultStore.setRemark(tempstore.getRemark());
		resultStore.setStore_id(tempstore.getStore_id());
		resultStore.setStore_manager(tempstore.getStore_manager());
		resultStore.setStore_name(tempstore.getStore_name());
		resultStore.setTelephone(tempstore.getTelephone());
		return resultStore;
	}

	@Override
	public void onBackPressed() {
		finishActivity();
	}

	/**
	 * Finishes with no exit animation; back, dialog cancel, the cancel button and the background
	 * tap all close the screen this way.
	 */
	public void finishActivity() {
		finish();
		overridePendingTransition(0, 0);
	}
	
	
	
	
	
	/***********************通讯录**********************/
	private List<Site> mNewSite;
	/**
	 * Filled in by processResult when the store response has status true and a result key.
	 */
	private CityStore mCity_stores = new CityStore();// 体验店
	/**
	 * Starts empty, so a search before the dealer request succeeds matches no dealers;
	 * getDealerInfoList replaces it with a fixed-size list over the response array.
	 */
	private List<DealerInfo> mListItem = new ArrayList<DealerInfo>();// 经销商

	
	
	/***********************通讯录**********************/
	private void initFriendList() {
		// The dialog stays up across both requests and is dismissed only when the dealer request
		// ends or when the store request fails.
		mProgressDialog.show();
		getStoreList();
	}
	private void getStoreList(){
		debug("store_id:" + UserAuthHandle.getAuthUserInfo(SearchFriendActivity.this).getStore_id());
		// The returned URL is only logged; the response arrives in the callback.
		String url = TransferOrderApi.getStoreFriendList(SearchFriendActivity.this, UserAuthHandle.getAuthUserInfo(SearchFriendActivity.this).getEmployee_id(), 
				UserAuthHandle.getAuthUserInfo(SearchFriendActivity.this).getStore_id(), new ICallback<String>(){

					@Override
					public void onError(int errcode, String errmsg) {
						mProgressDialog.dismiss();
						Toast.makeText(SearchFriendActivity.this, "网络连接错误，请检查你的网络设置",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(String result, Enum<?> type,
							AjaxStatus status) {
						if(!StringUtil.isEmpty(result)){
							debug(result);
							processResult(result);
						}else{
							// An empty answer still moves on to the dealer request, which will
							// dismiss the dialog.
							toast("网络不给力");
							getDealerInfoList();
						}
					}
					
				});
		debug("url:" + url);
	}

	private void processResult(String result){
		// status counts as false when the key is missing; mCity_stores keeps its previous regions
		// unless status is true and a result key is present, while a null result list sets them to
		// an empty array.
		Map<String,Object> map = JSON.parseObject(result, HashMap.class);
		boolean status = false;
		if(map.containsKey("status")){
			status = (Boolean) map.get("status");
		}
		if(status){
			if(map.containsKey("result")){
				List<Map<String,Object>> list = (List)map.get("result");
				debug("result list size:"+(list == null ? 0 : list.size()));
				List<RegionStore> ls = new ArrayList<RegionStore>();
				if(list != null){
					for(Map<String,Object> m: list){
						// Concatenating with an empty string turns a missing area name into the
						// text null rather than a null reference.
						String area_name = m.get("area_name")+"";
						RegionStore one = new RegionStore();
						List<Store> sList =  getStores((List<Map<String,String>>)m.get("store_list"));
						debug("area_name:"+area_name);
						one.setArea_name(area_name);
						Store[] store_arr = new Store[0];
						one.setStore_list(sList.toArray(store_arr));
						ls.add(one);
					}
				}
				mCity_stores.setArea_list(ls.toArray(new RegionStore[0]));
			}else{
				debug("no result key");
			}
		}else{
			debug("status false");
		}
				
		// The dealer request is chained after the store list is processed, whatever the status, and
		// after an empty answer. If getStoreList fails, it never runs and the dialog is dismissed in
		// onError.
		getDealerInfoList();
	}
	
	private List<Store> getStores(List<Map<String,String>> result) {
		List<Store> stores = new ArrayList<Store>();
		// A missing store_list yields an empty region rather than failing.
		if(result == null) return stores;
		for(Map<String,String> one: result){
			Store store = new Store();
			store.setAddress(one.get("address"));
			// Each numeric field falls back to -1 when missing or not an integer: "12" gives 12,
			// while null or "abc" throws inside parseInt and leaves -1.
			int area_id = -1;
			try{
				area_id = Integer.parseInt(one.get("area_id"));
			}catch(Exception e){}
			store.setArea_id(area_id);
			store.setArea_name(one.get("area_name"));
			int city_id = -1;
			try{
				city_id = Integer.parseInt(one.get("city_id"));
			}catch(Exception e){}
			store.setCity_id(city_id);
			store.setCreate_time(one.get("create_time"));
			int province_id = -1;
			try{
				province_id = Integer.parseInt(one.get("province_id"));
			}catch(Exception e){}
			store.setProvince_id(province_id);
			store.setRemark(one.get("remark"));
			int store_id = -1;
			try{
				store_id = Integer.parseInt(one.get("store_id"));
			}catch(Exception e){
				
			}
			store.setStore_id(store_id);
			int store_manager = -1;
			try{
				store_manager = Integer.parseInt(one.get("store_manager"));
			}catch(Exception e){
				
			}
			store.setStore_manager(store_manager);
			store.setStore_name(one.get("store_name"));
			store.setTelephone(one.get("telephone"));
			stores.add(store);
		}
		return stores;
	}
	private void getDealerInfoList(){
		//经销商列表
		EmployeeFriendApi.getDealerInfoList(SearchFriendActivity.this, 
						UserAuthHandle.getAuthUserInfo(SearchFriendActivity.this).getEmployee_id(), 
						UserAuthHandle.getAuthUserInfo(SearchFriendActivity.this).getDealer_id(),
						new ICallback<EmployeeFriendApi.DealerFriendResult>() {

					@Override
					public void onSuccess(EmployeeFriendApi.DealerFriendResult result, Enum<?> type,
							AjaxStatus status) {
						mProgressDialog.dismiss();
						// Both conditions are needed: an HTTP 200 with status false keeps the
						// empty dealer list and leaves mNewSite null, which the search checks
						// before using it.
						if(status.getCode() == 200 && result.status){
						
							// The dealers come from the response, the customers' sites from the
							// launching Intent.
							mListItem = Arrays.asList(result.result);
							mNewSite = (List<Site>) SearchFriendActivity.this.getIntent().getSerializableExtra("newSite");

						}
					}

					@Override
					public void onError(int errcode, String errmsg) {
						mProgressDialog.dismiss();
						Toast.makeText(SearchFriendActivity.this, "网络连接错误，请检查你的网络设置",
								Toast.LENGTH_SHORT).show();
					}
			
			});
	}
}
