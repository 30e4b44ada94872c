/*
 * Changes one field of a customer's profile on the server and, once the server reports success,
 * writes the same value into the local User row. type picks the field. getValKey maps it to the
 * POST parameter and updateLocal maps it to the matching User setter, so both follow the same four
 * type constants. user_id arrives as text and is sent unchanged, while getUser parses it to find
 * the local row.
 */
package com.torravik.brands.task;

import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.customer.CustomerProfileEditActivity;
import com.torravik.brands.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerProfileEditTask extends BaseTask {

	private static final String URI = "a=setUserProfile&user_type=weixin";
	private String user_id;

	private String val;
	private int type;

	public CustomerProfileEditTask(TaskRequest request, String user_id,
			String val, int type) {
		super(request);
        this.user_id=user_id;
		this.val = val;
		this.type = type;
	}

	@Override
	protected void doInBackground() {
		String url = NEW_HOST + URI;

		String result = "";
		debug(url);
		if (UserAuthHandle.getAuthUserInfo(getRequest().getAct()) != null) {
			long dealer_id = UserAuthHandle.getAuthUserInfo(getRequest().getAct())
					.getDealer_id();
			int employee_id = UserAuthHandle.getAuthUserInfo(getRequest().getAct())
					.getEmployee_id();
			Map<String, String> params = new HashMap<String, String>();
			params.put("dealer_id", dealer_id + "");
            params.put("user_id",user_id);
            params.put("employee_id",employee_id+"");
			// 1代表姓名
			// 2代表联系电话
			// 3代表楼盘信息
			// 4代表楼盘地址
			params.put(getValKey(), val);
			printParams(url, params);
			try {
				result = getHttpHelper().simple_post(url, params);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (StringUtil.isEmpty(result)) {
				statusMsg = "网络不给力";
			} else {
				debug(result);
				Map<String, Object> map = readJsonMap(new Gson(), result);
				if (map.containsKey(JSON_KEY_STATUS)) {
					status = (Boolean) map.get(JSON_KEY_STATUS);
				}
				if (map.containsKey("statusMsg")) {
					statusMsg = "" + map.get("statusMsg");
				}
                // The local row changes only after a confirmed server update, so a failed request
                // leaves local data as it was.
                if (status) {
                    updateLocal();
                }

			}

		} else {
			statusMsg = "未登录";
		}

	}

	/**
	 * A customer with no local row is left alone; the server change still stands and status stays
	 * true.
	 */
	private void updateLocal() {
		User user = getUser();
        if (user!=null){
            if (type == CustomerProfileEditActivity.TYPE_EDIT_ADDR) {
                user.setRe_address(val);
            } else if (type == CustomerProfileEditActivity.TYPE_EDIT_LOUPAN) {
                user.setRe_loupan(val);
            } else if (type == CustomerProfileEditActivity.TYPE_EDIT_TEL) {
                user.setRe_mobile(val);
            } else if (type == CustomerProfileEditActivity.TYPE_EDIT_TRUE_NAME) {
                user.setRe_username(val);
            }
            AppContext.getDaoSession(getRequest().getAct()).getUserDao().update(user);
        }

	}

	/**
	 * Scans every stored User, so the cost grows with the table. An id that fails to parse becomes
	 * -1 and then matches only a row whose id is -1.
	 */
	public User getUser() {
        String send_id = user_id;
        long user_id = -1;
        try {
            user_id = Long.parseLong(send_id);
        } catch (Exception e) {

        }
		User user = null;

		List<User> users = AppContext.getDaoSession(getRequest().getAct())
				.getUserDao().loadAll();
		for (User u : users) {
            // A row whose getUser_id() matches wins; otherwise the first row whose getId() matches.
            if (u.getUser_id()!=null&&u.getUser_id()==user_id){
                user = u;
                break;
            }else if (user==null&&u.getId()!=null &&u.getId()==user_id){
                user = u;
            }
		}
		return user;
	}

	/**
	 * Maps type to the server field name in the same order as updateLocal; TYPE_EDIT_TEL, for
	 * example, sends the value as re_mobile.
	 */
	private String getValKey() {
		return type == CustomerProfileEditActivity.TYPE_EDIT_ADDR ? "re_address" : type == CustomerProfileEditActivity.TYPE_EDIT_LOUPAN ? "re_loupan"
				: type == CustomerProfileEditActivity.TYPE_EDIT_TEL ? "re_mobile" : type == CustomerProfileEditActivity.TYPE_EDIT_TRUE_NAME ? "re_username"
						: "xxxxxxx";

	}
}
