// Part of the stubs/ replacement of the app's HTTP server: the actions of customers, sites, customer orders.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables (seed "_area_customer"): sites {site_id, site_name, employee_id}; customers {user_id, site_id,
 * order_id (serving order, newest highest), jx_username, is_partner, re_*, ...}; customer_orders {order_id,
 * order_no, employee_id, user_id, status, create_time, accept_name, mobile, address, pay_type, pay_name,
 * pay_time, store_name, real_amount, goods [{goods_id, goods_nums, real_price}]}; store_goods {goods_id,
 * dealer_id, brand_name, category_name, goods_name, img, sell_price}.
 */
class CustomerActions {
	static final String[] PROFILE_FIELDS = { "re_username", "re_mobile", "re_loupan", "re_address", "remark", "user_nickname" };

	static void register(ApiServer s) {
		// 客户按微信站点分组，每组先给一页
		s.on("jxcustom", "serverGroup", req -> {
			long employeeId = Long.parseLong(req.need("employee_id"));
			int pageSize = (int) req.getLong("pageSize", 50);
			JSONArray result = new JSONArray();
			for (JSONObject site : sitesOf(s, employeeId)) {
				List<JSONObject> users = customersOf(s, site.getLongValue("site_id"), Long.MAX_VALUE);
				JSONObject one = new JSONObject(true);
				one.put("site_id", site.get("site_id"));
				one.put("site_name", site.get("site_name"));
				one.put("total", users.size());
				JSONArray list = new JSONArray();
				for (JSONObject u : users.subList(0, Math.min(pageSize, users.size())))
					list.add(userJson(u));
				one.put("list", list);
				result.add(one);
			}
			return result;
		});
		// 一组的下一页：order_id 比上一页最后一位小的
		s.on("jxcustom", "siteUser", req -> {
			JSONObject site = siteOf(s, req.need("employee_id"), req.need("site_id"));
			List<JSONObject> users = customersOf(s, site.getLongValue("site_id"), req.getLong("order_id", Long.MAX_VALUE));
			int pageSize = (int) req.getLong("pageSize", 50);
			JSONArray result = new JSONArray();
			for (JSONObject u : users.subList(0, Math.min(pageSize, users.size())))
				result.add(userJson(u));
			return result;
		});
		s.on("jxcustom", "userDetail", req -> {
			JSONObject u = customer(s, req.need("user_id"));
			siteOf(s, req.need("employee_id"), String.valueOf(u.get("site_id")));
			return userJson(u);
		});
		s.on("jiaxin", "setUserProfile", req -> {
			JSONObject u = customer(s, req.need("user_id"));
			for (String f : PROFILE_FIELDS)
				if (req.get(f) != null)
					u.put(f, req.get(f));
			req.message = "修改成功";
			return userJson(u);
		});
		s.on("jxcustom", "getOrderList", req -> {
			JSONArray result = new JSONArray();
			for (JSONObject o : ordersOf(s, req.need("employee_id"), req.getLong("user_id", 0))) {
				JSONObject one = stringValues(o);
				JSONArray names = new JSONArray();
				for (Object g : o.getJSONArray("goods"))
					names.add(goods(s, ((JSONObject) g).get("goods_id")).getString("goods_name") + " x" + ((JSONObject) g).get("goods_nums"));
				one.put("goods", names);
				result.add(one);
			}
			return result;
		});
		s.on("jiaxin", "getOrderList", req -> {
			JSONArray result = new JSONArray();
			for (JSONObject o : ordersOf(s, req.need("employee_id"), req.getLong("user_id", 0))) {
				JSONObject one = stringValues(o);
				JSONArray goodsList = new JSONArray();
				for (Object line : o.getJSONArray("goods")) {
					JSONObject g = (JSONObject) line, item = goods(s, g.get("goods_id"));
					JSONObject out = new JSONObject(true);
					out.put("goods_name", item.getString("goods_name"));
					out.put("img", item.getString("img"));
					out.put("goods_price", item.getString("sell_price"));
					out.put("real_price", g.getString("real_price"));
					out.put("goods_nums", g.get("goods_nums"));
					out.put("real_amount", String.valueOf(g.getDoubleValue("real_price") * g.getIntValue("goods_nums")));
					goodsList.add(out);
				}
				one.put("goods", goodsList);
				result.add(one);
			}
			return result;
		});
		// 录入订单时选的商品：品牌 > 分类 > 商品
		s.on("jiaxin", "getStoreGoodsList", req -> {
			String dealerId = req.need("dealer_id");
			Map<String, Map<String, JSONArray>> brands = new LinkedHashMap<String, Map<String, JSONArray>>();
			for (Object o : s.table("store_goods")) {
				JSONObject g = (JSONObject) o;
				if (!dealerId.equals(String.valueOf(g.get("dealer_id"))))
					continue;
				brands.computeIfAbsent(g.getString("brand_name"), k -> new LinkedHashMap<String, JSONArray>())
						.computeIfAbsent(g.getString("category_name"), k -> new JSONArray()).add(g);
			}
			JSONArray result = new JSONArray();
			for (Map.Entry<String, Map<String, JSONArray>> b : brands.entrySet()) {
				JSONArray categories = new JSONArray();
				for (Map.Entry<String, JSONArray> c : b.getValue().entrySet()) {
					JSONObject category = new JSONObject(true);
					category.put("category_name", c.getKey());
					category.put("goods_list", c.getValue());
					categories.add(category);
				}
				JSONObject brand = new JSONObject(true);
				brand.put("brand_name", b.getKey());
				brand.put("category_list", categories);
				result.add(brand);
			}
			return result;
		});
		s.on("jiaxin", "addOrder", req -> addOrder(s, req));
		// 会员卡下单：同时记下顾客的姓名、电话
		s.on("jxcustom", "add_vip_order", req -> {
			JSONObject order = addOrder(s, req);
			JSONObject u = customer(s, req.need("user_id"));
			u.put("re_username", req.need("re_username"));
			u.put("re_mobile", req.need("re_mobile"));
			return order;
		});
		// 全部顾客按站点分组，值都是文字
		ApiServer.Action serviceUsers = req -> {
			JSONArray result = new JSONArray();
			for (JSONObject site : sitesOf(s, Long.parseLong(req.need("employee_id")))) {
				JSONObject one = stringValues(site);
				JSONArray users = new JSONArray();
				for (JSONObject u : customersOf(s, site.getLongValue("site_id"), Long.MAX_VALUE))
					users.add(stringValues(u));
				one.put("user_list", users);
				result.add(one);
			}
			return result;
		};
		s.on("jiaxin", "getEmployeeServiceUserList", serviceUsers);
		s.on("jxcustom", "getEmployeeServiceUserList", serviceUsers);
	}

	static List<JSONObject> sitesOf(ApiServer s, long employeeId) {
		List<JSONObject> sites = new ArrayList<JSONObject>();
		for (Object o : s.table("sites"))
			if (((JSONObject) o).getLongValue("employee_id") == employeeId)
				sites.add((JSONObject) o);
		return sites;
	}

	static JSONObject siteOf(ApiServer s, String employeeId, String siteId) throws ApiServer.Refusal {
		JSONObject site = s.find("sites", "site_id", siteId);
		if (site == null || !employeeId.equals(String.valueOf(site.get("employee_id"))))
			throw new ApiServer.Refusal("没有这个分组");
		return site;
	}

	/** The customers of a site whose order_id is below before, newest (highest order_id) first. */
	static List<JSONObject> customersOf(ApiServer s, long siteId, long before) {
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (Object o : s.table("customers")) {
			JSONObject u = (JSONObject) o;
			if (u.getLongValue("site_id") == siteId && u.getLongValue("order_id") < before)
				users.add(u);
		}
		users.sort((a, b) -> Long.compare(b.getLongValue("order_id"), a.getLongValue("order_id")));
		return users;
	}

	static JSONObject customer(ApiServer s, String userId) throws ApiServer.Refusal {
		JSONObject u = s.find("customers", "user_id", userId);
		if (u == null)
			throw new ApiServer.Refusal("用户不存在");
		return u;
	}

	/** A customer as the app's User entity reads it; id is the local key, the same as user_id. */
	static JSONObject userJson(JSONObject u) {
		JSONObject out = new JSONObject(true);
		out.putAll(u);
		out.put("id", u.get("user_id"));
		return out;
	}

	/** The orders an employee entered, of one customer or (user 0) of all. */
	static List<JSONObject> ordersOf(ApiServer s, String employeeId, long userId) {
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (Object o : s.table("customer_orders")) {
			JSONObject order = (JSONObject) o;
			if (employeeId.equals(String.valueOf(order.get("employee_id")))
					&& (userId == 0 || order.getLongValue("user_id") == userId))
				orders.add(0, order);
		}
		return orders;
	}

	static JSONObject goods(ApiServer s, Object goodsId) throws ApiServer.Refusal {
		JSONObject g = s.find("store_goods", "goods_id", goodsId);
		if (g == null)
			throw new ApiServer.Refusal("商品不存在");
		return g;
	}

	static JSONObject addOrder(ApiServer s, ApiServer.Request req) throws ApiServer.Refusal {
		String employeeId = req.need("employee_id");
		JSONObject u = customer(s, req.need("user_id"));
		JSONArray lines = req.get("goods") == null ? new JSONArray() : JSON.parseArray(req.get("goods"));
		if (lines.isEmpty())
			throw new ApiServer.Refusal("订单数量为空");
		double amount = 0;
		for (Object line : lines) {
			JSONObject g = (JSONObject) line;
			goods(s, g.get("goods_id"));
			if (g.getIntValue("goods_nums") < 1)
				throw new ApiServer.Refusal("数量不能为空");
			amount += g.getDoubleValue("real_price") * g.getIntValue("goods_nums");
		}
		JSONObject employee = s.find("employees", "employee_id", employeeId);
		JSONObject store = employee == null ? null : s.find("stores", "store_id", employee.get("store_id"));
		long orderId = s.nextId("customer_orders", "order_id");
		JSONObject order = new JSONObject(true);
		order.put("order_id", orderId);
		order.put("order_no", "NO" + (100000 + orderId));
		order.put("employee_id", Long.parseLong(employeeId));
		order.put("user_id", u.get("user_id"));
		order.put("status", "待付款");
		order.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		order.put("accept_name", CustomerActions.firstOf(u, "re_username", "true_name", "jx_username"));
		order.put("mobile", CustomerActions.firstOf(u, "re_mobile", "mobile"));
		order.put("address", CustomerActions.firstOf(u, "re_address", "contact_addr"));
		order.put("pay_type", "");
		order.put("pay_name", "");
		order.put("pay_time", "");
		order.put("store_name", store == null ? "" : store.getString("store_name"));
		order.put("real_amount", String.format("%.2f", amount));
		order.put("goods", lines);
		s.table("customer_orders").add(order);
		JSONObject result = new JSONObject(true);
		result.put("order_id", String.valueOf(orderId));
		result.put("order_no", order.getString("order_no"));
		return result;
	}

	static String firstOf(JSONObject row, String... fields) {
		for (String f : fields)
			if (row.getString(f) != null && row.getString(f).length() > 0)
				return row.getString(f);
		return "";
	}

	/** A copy with every plain value as text (the task classes read string maps). */
	static JSONObject stringValues(JSONObject row) {
		JSONObject out = new JSONObject(true);
		for (Map.Entry<String, Object> e : row.entrySet())
			if (!(e.getValue() instanceof JSONArray) && !(e.getValue() instanceof JSONObject))
				out.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
		return out;
	}
}
