// Part of the stubs/ replacement of the app's HTTP server: the actions of the statistics.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Figures are computed from the stat_orders, stat_customers and stat_grabs records of the employee
 * for the period asked (start and end as yyyy-MM-dd; none given means today). A record's date is
 * "days_ago" days before today, so the seed stays current. A period without records answers a null
 * result (the app shows 暂无统计信息).
 */
class StatisticsActions {
	static void register(ApiServer s) {
		// 成交统计; type and type_id narrow it to one site
		s.on("jxcustom", "countOrder", req -> {
			JSONArray orders = inPeriod(s, "stat_orders", req);
			JSONArray goodsList = new JSONArray();
			Map<String, JSONObject> sites = new LinkedHashMap<String, JSONObject>();
			double money = 0;
			int offline = 0;
			for (Object o : orders) {
				JSONObject r = (JSONObject) o;
				if (req.get("type_id") != null && !(r.getString("site_type").equals(req.get("type")) && r.getString("site_id").equals(req.get("type_id"))))
					continue;
				JSONObject order = new JSONObject(true);
				order.put("jx_username", r.getString("jx_username"));
				order.put("status", r.getString("status"));
				order.put("all_pay", r.getString("all_pay"));
				order.put("goods", r.getJSONArray("goods"));
				goodsList.add(order);
				money += r.getDoubleValue("all_pay");
				offline += r.getBooleanValue("offline") ? 1 : 0;
				JSONObject site = sites.computeIfAbsent(r.getString("site_type") + "/" + r.getString("site_id"), k -> {
					JSONObject n = new JSONObject(true);
					n.put("name", r.getString("site_name"));
					n.put("type", r.getString("site_type"));
					n.put("type_id", r.getString("site_id"));
					n.put("order_nums", "0");
					return n;
				});
				site.put("order_nums", String.valueOf(site.getIntValue("order_nums") + 1));
			}
			if (goodsList.isEmpty())
				return null;
			JSONObject deal = new JSONObject(true);
			deal.put("total_order", String.valueOf(goodsList.size()));
			deal.put("offline_nums", String.valueOf(offline));
			deal.put("total_money", String.format("%.2f", money));
			deal.put("goods_list", goodsList);
			deal.put("site_order", new JSONArray(new java.util.ArrayList<Object>(sites.values())));
			return deal;
		});
		// 客户统计, by site
		s.on("jxcustom", "countCustomer", req -> {
			JSONArray customers = inPeriod(s, "stat_customers", req);
			if (customers.isEmpty())
				return null;
			Map<String, JSONObject> sites = new LinkedHashMap<String, JSONObject>();
			for (Object o : customers) {
				JSONObject r = (JSONObject) o;
				JSONObject site = sites.computeIfAbsent(r.getString("site_name"), k -> {
					JSONObject n = new JSONObject(true);
					n.put("site_name", k);
					n.put("user_list", new JSONArray());
					return n;
				});
				site.getJSONArray("user_list").add(user(r));
				site.put("nums", String.valueOf(site.getJSONArray("user_list").size()));
			}
			JSONObject result = new JSONObject(true);
			result.put("total_nums", String.valueOf(customers.size()));
			result.put("site_list", new JSONArray(new java.util.ArrayList<Object>(sites.values())));
			return result;
		});
		// 抢单统计
		s.on("jxcustom", "countGrab", req -> {
			JSONArray grabs = inPeriod(s, "stat_grabs", req);
			if (grabs.isEmpty())
				return null;
			JSONArray users = new JSONArray();
			int responded = 0;
			for (Object o : grabs) {
				users.add(user((JSONObject) o));
				responded += ((JSONObject) o).getBooleanValue("responded") ? 1 : 0;
			}
			JSONObject result = new JSONObject(true);
			result.put("grab_num", String.valueOf(grabs.size()));
			result.put("response_num", String.valueOf(responded));
			result.put("user", users);
			return result;
		});
		// 日历: per-day counts of a month (date yyyy-MM)
		s.on("jxcustom", "calendarOrder", req -> calendar(s, "stat_orders", req));
		s.on("jxcustom", "calendarCountCustomer", req -> calendar(s, "stat_customers", req));
		s.on("jxcustom", "calendarCountGrab", req -> calendar(s, "stat_grabs", req));

		// 合伙人统计 and the customers a partner brought
		s.on("jiaxinvshop", "get_partner_count", req -> {
			JSONArray list = new JSONArray();
			for (Object o : s.table("partners")) {
				JSONObject p = (JSONObject) o;
				if (!req.need("employee_id").equals(p.getString("employee_id")))
					continue;
				JSONObject partner = p.clone();
				partner.put("bring_count", brought(s, p.getString("partner_id")).size());
				list.add(partner);
			}
			list.sort((a, b) -> ((JSONObject) b).getIntValue("bring_count") - ((JSONObject) a).getIntValue("bring_count"));
			return list;
		});
		s.on("jiaxinvshop", "get_bring_user", req -> {
			JSONObject p = s.find("partners", "partner_id", req.need("partner_id"));
			if (p == null || !req.need("employee_id").equals(p.getString("employee_id")))
				throw new ApiServer.Refusal("没有该合伙人");
			return brought(s, req.need("partner_id"));
		});
	}

	private static String date(JSONObject record) {
		return LocalDate.now().minusDays(record.getLongValue("days_ago")).toString();
	}

	/** The employee's records of a table whose date lies in [start, end] (today when not given). */
	private static JSONArray inPeriod(ApiServer s, String table, ApiServer.Request req) throws ApiServer.Refusal {
		String today = LocalDate.now().toString();
		String start = req.get("start") == null ? today : req.get("start"), end = req.get("end") == null ? today : req.get("end");
		JSONArray list = new JSONArray();
		for (Object o : s.table(table)) {
			JSONObject r = (JSONObject) o;
			String d = date(r);
			if (req.need("employee_id").equals(r.getString("employee_id")) && d.compareTo(start) >= 0 && d.compareTo(end) <= 0)
				list.add(r);
		}
		return list;
	}

	private static JSONObject calendar(ApiServer s, String table, ApiServer.Request req) throws ApiServer.Refusal {
		String month = req.need("date");
		Map<String, JSONObject> days = new TreeMap<String, JSONObject>();
		for (Object o : s.table(table)) {
			JSONObject r = (JSONObject) o;
			String d = date(r);
			if (!req.need("employee_id").equals(r.getString("employee_id")) || !d.startsWith(month))
				continue;
			JSONObject day = days.computeIfAbsent(d, k -> {
				JSONObject n = new JSONObject(true);
				n.put("d", k);
				n.put("total_nums", 0);
				n.put("total_money", 0);
				return n;
			});
			day.put("total_nums", day.getIntValue("total_nums") + 1);
			day.put("total_money", day.getDoubleValue("total_money") + r.getDoubleValue("all_pay"));
		}
		JSONObject result = new JSONObject(true);
		result.put("month_list", new JSONArray(new java.util.ArrayList<Object>(days.values())));
		return result;
	}

	private static JSONObject user(JSONObject r) {
		JSONObject u = new JSONObject(true);
		u.put("user_id", r.getString("user_id"));
		u.put("jx_username", r.getString("jx_username"));
		u.put("head_ico", r.getString("head_ico"));
		return u;
	}

	private static JSONArray brought(ApiServer s, String partnerId) {
		JSONArray list = new JSONArray();
		for (Object o : s.table("partner_users"))
			if (partnerId.equals(((JSONObject) o).getString("partner_id")))
				list.add(o);
		return list;
	}
}
