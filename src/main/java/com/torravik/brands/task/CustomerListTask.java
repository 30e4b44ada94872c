/*
 * Downloads the logged-in employee's customer list, grouped by site, and replaces the local Site
 * and User tables with it. doInBackground builds the GET URL from the employee id and reads status
 * and statusMsg from the reply. Only on success does it pass the result array to processList.
 * processList clears both tables and inserts one Site per entry and one User per entry of that
 * site's user_list. data is never set here, so callers read the refreshed tables instead.
 */
package com.torravik.brands.task;

import android.util.Log;

import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.Site;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.util.LogUtil;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerListTask extends BaseTask {
	private static final String URI = "a=getEmployeeServiceUserList&employee_id=";

	public CustomerListTask(TaskRequest request) {
		super(request);

	}

	@Override
	protected void doInBackground() {
		// Without a stored login the request is skipped and statusMsg carries the not-logged-in
		// text.
		if (UserAuthHandle.getAuthUserInfo(getRequest().getAct()) != null) {
			long my_id = UserAuthHandle.getAuthUserInfo(getRequest().getAct())
					.getEmployee_id();
			String url = NEW_HOST + URI + my_id;
			String result = "";
			LogUtil.debug("CustomerListTask", url);
			try {
				// A failed request is only logged; result stays empty and falls into the
				// network-message branch.
				result = getHttpHelper().simple_get(url);
			} catch (Exception e) {
				e.printStackTrace();
			}

			debug(result);
			if (!StringUtil.isEmpty(result)) {
				// Any parse or cast error, in processList too, ends with status false; statusMsg
				// keeps whatever was set before it.
				try {
					Map<String, Object> map = new Gson().fromJson(result,
							HashMap.class);
					if (map != null) {
						if (map.containsKey(JSON_KEY_STATUS)) {
							status = (Boolean) map.get(JSON_KEY_STATUS);
						}
						if (map.containsKey("statusMsg")) {
							statusMsg = "" + map.get("statusMsg");
						}
                        if (status) {
                            processList(map.get("result"));
                        }
					}
				} catch (Exception e) {
					status = false;
				}

			} else {
				statusMsg = "网络不给力";
			}

		} else {
			statusMsg = "未登录";
		}

	}

	/**
	 * Both tables are cleared before the first insert, so a failure later in the loop leaves only
	 * the rows inserted up to that point.
	 */
	private void processList(Object data) {

		AppContext.getDaoSession(getRequest().getAct()).getUserDao()
				.deleteAll();
		AppContext.getDaoSession(getRequest().getAct()).getSiteDao()
				.deleteAll();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> sites = (List<Map<String, Object>>) data;

		if (sites != null) {
			for (Map<String, Object> s : sites) {
				// Long.parseLong needs site_id as the text of a whole number. With this default
				// Gson a JSON number reads as a Double, such as 3.0, which does not parse. A value
				// that fails to parse throws, and the catch in doInBackground turns that into
				// status false.
				String site_id = "" + s.get("site_id");
				String site_name = "" + s.get("site_name");

				Site oneSite = new Site();
				oneSite.setSite_name(site_name);
				oneSite.setSite_id(Long.parseLong(site_id));
				AppContext.getDaoSession(getRequest().getAct()).getSiteDao()
						.insert(oneSite);

				@SuppressWarnings("unchecked")
				List<Map<String, String>> users = (List<Map<String, String>>) s
						.get("user_list");

				// A site with no "user_list" is kept with no users.
				if (users == null) {
					continue;
				}
				// Each user field is read as a String, so a value sent as a JSON number or boolean
				// throws ClassCastException. That is handled like a parse error.
				for (Map<String, String> u : users) {
					String remark = u.get("remark");
					String re_username = u.get("re_username");
					String re_mobile = u.get("re_mobile");
					String re_loupan = u.get("re_loupan");
					String re_address = u.get("re_address");
					String user_id = u.get("user_id");
					String loupan = u.get("loupan");
					String jx_username = u.get("jx_username");
					String head_ico = u.get("head_ico");
					String email = u.get("email");
					String open_id = u.get("open_id");
					String true_name = u.get("true_name");
					String mobile = u.get("mobile");
					String telephone = u.get("telephone");
					String contact_addr = u.get("contact_addr");
					String sex = u.get("sex");
					String time = u.get("time");
					String createtime = u.get("createtime");
					String is_partner = u.get("is_partner");

					// Blank numeric fields default to "0" before parsing, so a user with no
					// user_id is stored with id 0 and sex 0.
					if (Utils.isEmpty(is_partner)) {
						is_partner = "0";
					}
					if (Utils.isEmpty(user_id)) {
						user_id = "0";
					}
					if (Utils.isEmpty(site_id)) {
						site_id = "0";
					}
					if (Utils.isEmpty(sex)) {
						sex = "0";
					}
					User user = new User();
					user.setContact_addr(contact_addr);
					user.setEmail(email);
					user.setId(Long.parseLong(user_id));
					user.setHead_ico(head_ico);
					user.setIs_partner(Integer.parseInt(is_partner));
					user.setJx_username(jx_username);
					user.setLoupan(loupan);
					user.setMobile(mobile);
					user.setOpen_id(open_id);
					user.setRe_address(re_address);
					user.setRe_loupan(re_loupan);
					user.setRe_mobile(re_mobile);
					user.setRe_username(re_username);
					user.setRemark(remark);
					user.setTime(time);
					user.setCreatetime(createtime);
					user.setSex(Integer.parseInt(sex));
					// Each user is linked to the Site inserted just above, both as an object and
					// through the same site_id.
					user.setSite(oneSite);
					user.setTrue_name(true_name);
					user.setSite_id(Long.parseLong(site_id));
					debug(new Gson().toJson(u));
					AppContext.getDaoSession(getRequest().getAct())
							.getUserDao().insert(user);
					Log.i("xslxsl", "CustomerListTask");

				}

			}
		}

	}
}
