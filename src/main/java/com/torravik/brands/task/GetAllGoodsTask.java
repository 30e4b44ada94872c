/*
 * Loads the goods list for the signed-in user's store. doInBackground builds a GET URL from the
 * store, dealer and employee ids and parses the JSON reply into maps with Gson. It copies status
 * and statusMsg from the reply and, on success, hands the result to processData. processData walks
 * three levels of nesting (entries, their category_list, then each category's goods_list) and
 * flattens every goods entry into one Goods list, which becomes the task's data.
 */
package com.torravik.brands.task;

import android.annotation.SuppressLint;

import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.Goods;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.util.LogUtil;
import com.torravik.brands.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Silences Android lint's UseValueOf warning, which the new Long(...) calls below raise.
 */
@SuppressLint("UseValueOf")
public class GetAllGoodsTask extends BaseTask {
	/**
	 * Each @ placeholder is replaced by an id. For example, store 3, dealer 7 and employee 9 give
	 * store_id=3&dealer_id=7&employee_id=9.
	 */
	private static final String URI = "a=getStoreGoodsList&store_id=@SI&dealer_id=@DI&employee_id=@EI";
	private List<Goods> allGoods = null;

	public GetAllGoodsTask(TaskRequest request) {
		super(request);
	}

	@Override
	protected void doInBackground() {
		User user=UserAuthHandle.getAuthUserInfo(getRequest().getAct());
		// With no signed-in user, all three ids stay -1 and the request is still sent with those
		// values.
		long store_id = -1;
		long dealer_id = -1;
		long employee_id = -1;
		if(user!=null) {
			store_id = new Long(user.getStore_id());
			dealer_id = new Long(user.getDealer_id());
			employee_id = user.getEmployee_id();
		}
		StringBuilder sb = new StringBuilder(NEW_HOST);
		sb.append(URI.replace("@SI", String.valueOf(store_id)).replace("@DI", String.valueOf(dealer_id)).replace("@EI", String.valueOf(employee_id)));
		
		String url = sb.toString();
		String result = "";
		debug(url);
		LogUtil.systemOut("GetAllGoodsTask", url);
		try {
			result = getHttpHelper().simple_get(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		debug(result);
		if (StringUtil.isEmpty(result)) {
			statusMsg = "网络不给力";
		} else {
			Gson gson = new Gson();
			// For untyped maps, Gson turns JSON numbers into Double, so ids below have to be
			// parsed back from that form.
			Map<String, Object> map = gson.fromJson(result, HashMap.class);
			if (map.containsKey("status")) {
				status = (Boolean) map.get("status");
			}
			if (map.containsKey("statusMsg")) {
				statusMsg = map.get("statusMsg") + "";
			}
			if (status) {
				processData(map.get("result"));
				this.debug("总共有商品：" + allGoods.size());
				this.data = allGoods;
			}
		}
	}

	private void processData(Object data) {
		// The list is reset to empty before parsing, so a null result still leaves a non-null list
		// for the size log in doInBackground.
		allGoods = new ArrayList<Goods>();
		if (data != null) {
			List<Map<String, Object>> brands = (List<Map<String, Object>>) data;
			for (Map<String, Object> bMap : brands) {
				if (bMap.containsKey("category_list")) {
					List<Map<String, Object>> cList = (List<Map<String, Object>>) bMap.get("category_list");
					if (cList != null) {
						for (Map<String, Object> cMap : cList) {
							if (cMap.containsKey("goods_list")) {
								List<Map<String, Object>> gList = (List<Map<String, Object>>) cMap.get("goods_list");
								for (Map<String, Object> gMap : gList) {
									// The id arrives as a Double, so its text is, for example,
									// "12.0"; parsing that as a double and casting gives 12.
									Long goods_id=(long)Double.parseDouble(gMap.get("goods_id")+"");
									// Concatenation turns a missing field into the text "null"
									// rather than a null reference.
									String goods_no=gMap.get("goods_no")+"";
									String goods_name=gMap.get("goods_name")+"";
									String img=gMap.get("img")+"";
									Double sell_price=Double.parseDouble(gMap.get("sell_price")+"");
									
									Goods goods=new Goods();
									goods.setGoods_id(goods_id);
									goods.setGoods_no(goods_no);
									goods.setGoods_name(goods_name);
									goods.setSell_price(sell_price);
									goods.setImg(img);
									this.allGoods.add(goods);
								}
							}
						}
					}
				}
			}
		}
	}

}
