/*
 * Fetches every store of the signed-in user's dealer. It sends a GET carrying the dealer and
 * employee ids and reads status and statusMsg from the Gson-parsed reply. On success,
 * processResult maps each entry to a StoreBean, and that list becomes the task's data. With no
 * signed-in user, only statusMsg is set.
 */
package com.torravik.brands.task;

import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetStoresTask extends BaseTask {

	private static final String URI = "a=getAllStoreList&dealer_id=";
	private List<StoreBean> beans = null;

	public GetStoresTask(TaskRequest request) {
		super(request);
	}

	@Override
	protected void doInBackground() {
		if(UserAuthHandle.getAuthUserInfo(this.getRequest().getAct())!=null){
			long dealer_id=UserAuthHandle.getAuthUserInfo(this.getRequest().getAct()).getDealer_id();
			long my_eid=UserAuthHandle.getAuthUserInfo(this.getRequest().getAct()).getEmployee_id();
			
			StringBuilder sb=new StringBuilder(NEW_HOST);
			// For example, dealer 7 and employee 9 give
			// a=getAllStoreList&dealer_id=7&employee_id=9, appended to NEW_HOST.
			sb.append(URI).append(dealer_id).append("&employee_id=").append(my_eid);
			
			String url = sb.toString();
			String result = "";
			try {
				result = getHttpHelper().simple_get(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (StringUtil.isEmpty(result)) {
				statusMsg = "网络不给力";
			} else {
				debug(result);
				Gson gson = new Gson();
				Map<String, Object> map = gson.fromJson(result, HashMap.class);
				if (map.containsKey("status")) {
					status = (Boolean) map.get("status");
				}
				if (map.containsKey("statusMsg")) {
					statusMsg = map.get("statusMsg") + "";
				}
				if (status) {
					processResult(map.get("result"));
					this.data = beans;
				}
			}
		}else{
			this.statusMsg="未登录";
		}
	}

	private void processResult(Object result) {
		beans = new ArrayList<StoreBean>();
		if (result != null) {
			List<Map<String, Object>> stores = (List<Map<String, Object>>) result;
			for (Map<String, Object> m : stores) {
				// Every field is turned into text by concatenation. A missing key becomes "null",
				// and a numeric store_id of 3, which Gson reads as a Double, becomes "3.0".
				String store_id = m.get("store_id") + "";
				String store_name = m.get("store_name") + "";
				String telephone = m.get("telephone") + "";
				String address = m.get("address") + "";

				StoreBean bean = new StoreBean();
				bean.setAddress(address);
				bean.setStore_id(store_id);
				bean.setStore_name(store_name);
				bean.setTelephone(telephone);

				this.beans.add(bean);
			}
		}
	}

}
