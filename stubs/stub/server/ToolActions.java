// Part of the stubs/ replacement of the app's HTTP server: the actions of the tools (phrases, member cards and coupon codes, profile).
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

class ToolActions {
	static void register(ApiServer s) {
		// 话术 (phrases of an employee; surgery_id goes out as a string, the app parses it with Gson)
		s.on("jiaxin", "getEmployeeSurgery", req -> {
			JSONArray list = new JSONArray();
			for (Object o : s.table("phrases")) {
				JSONObject p = (JSONObject) o;
				if (req.need("employee_id").equals(p.getString("employee_id")))
					list.add(phrase(p.getString("surgery_id"), p.getString("content")));
			}
			return list;
		});
		s.on("jiaxin", "addEmployeeSurgery", req -> addPhrase(s, req.need("employee_id"), req.need("content")));
		s.on("jiaxin", "editEmployeeSurgery", req -> {
			JSONObject p = ownPhrase(s, req);
			p.put("content", req.need("content"));
			return phrase(p.getString("surgery_id"), p.getString("content"));
		});
		s.on("jiaxin", "delEmployeeSurgery", req -> {
			s.table("phrases").remove(ownPhrase(s, req));
			return req.need("surgery_id");
		});
		s.on("jiaxin", "getBrandSurgery", req -> {
			JSONArray list = new JSONArray();
			for (Object o : s.table("brand_phrases"))
				if (req.need("dealer_id").equals(((JSONObject) o).getString("dealer_id")))
					list.add(o);
			return list;
		});
		s.on("jiaxin", "addEmployeeSurgeryByids", req -> {
			JSONArray added = new JSONArray();
			for (String id : req.need("surgery_ids").split(",")) {
				JSONObject b = s.find("brand_phrases", "id", id.trim());
				if (b != null)
					added.add(addPhrase(s, req.need("employee_id"), b.getString("content")));
			}
			return added;
		});

		// 个人资料
		s.on("jiaxin", "setProfile", req -> {
			JSONObject e = employee(s, req.need("employee_id"));
			for (String f : new String[] { "employee_nick", "employee_tel", "qq", "email", "weixin" })
				if (req.get(f) != null && !"null".equals(req.get(f)))
					e.put(f, req.get(f));
			if (req.get("sex") != null && req.get("sex").matches("[01]"))
				e.put("sex", Integer.parseInt(req.get("sex")));
			return LoginActions.user(s, e);
		});
		s.on("jiaxin", "setEmployeePassword", req -> {
			JSONObject e = employee(s, req.need("employee_id"));
			if (!req.need("old_passwd").equalsIgnoreCase(e.getString("employee_passwd")))
				throw new ApiServer.Refusal("旧密码不正确");
			e.put("employee_passwd", req.need("new_passwd"));
			req.message = "修改成功";
			return req.message;
		});
		s.on("jiaxin", "setEmployeeLogo", req -> {
			JSONObject e = employee(s, req.need("employee_id"));
			if (req.files.isEmpty())
				throw new ApiServer.Refusal("没有上传图片");
			e.put("logo", "/upload/logo/" + e.getString("employee_id") + "_" + req.files.values().iterator().next().length + ".jpg");
			JSONObject result = new JSONObject();
			result.put("logo", e.getString("logo"));
			return result;
		});

		// 卡券: card_vip_type 1 优惠券 (code, is_used), 2 会员卡 (card_code, money: yuan, may have cents, point)
		s.on("jxcustom", "get_card_info", req -> card(s, req.need("code")));
		s.on("jxcustom", "consume_code", req -> {
			JSONObject c = card(s, req.need("code"));
			if (!"1".equals(c.getString("card_vip_type")))
				throw new ApiServer.Refusal("该卡不是优惠券");
			if ("1".equals(c.getString("is_used")))
				throw new ApiServer.Refusal("该券已核销");
			JSONObject r = record(s, req.need("employee_id"), c);
			c.put("is_used", "1");
			r.put("title", c.getString("title"));
			r.put("code", c.getString("code"));
			return "核销成功";
		});
		s.on("jxcustom", "change_vip_value", req -> {
			employee(s, req.need("employee_id"));
			JSONObject c = card(s, req.need("code"));
			if (!"2".equals(c.getString("card_vip_type")))
				throw new ApiServer.Refusal("该卡不是会员卡");
			String money = req.get("money"), orderId = req.get("order_id"), intro = req.get("intro");
			if (money == null && orderId == null && intro == null)
				throw new ApiServer.Refusal("请录入订单,余额,备注其中一项才可以提交");
			JSONObject order = orderId == null ? null : order(s, orderId);
			if (orderId != null && order == null)
				throw new ApiServer.Refusal("没有该订单");
			if (money != null) {
				int m;
				try {
					m = Integer.parseInt(money);
				} catch (NumberFormatException e) {
					throw new ApiServer.Refusal("请输入金额");
				}
				if (m <= 0)
					throw new ApiServer.Refusal("请输入大于0的金额");
				if (c.getBigDecimal("money").compareTo(BigDecimal.valueOf(m)) < 0)
					throw new ApiServer.Refusal("余额不足");
				c.put("money", c.getBigDecimal("money").subtract(BigDecimal.valueOf(m)).toPlainString());
			}
			JSONObject r = record(s, req.need("employee_id"), c);
			r.put("action_type", money != null ? "扣除余额" : orderId != null ? "录入订单" : "备注");
			r.put("action_value", money == null ? "" : money);
			r.put("order_no", order == null ? "" : order.getString("order_no"));
			r.put("real_amount", order == null ? "" : order.getString("real_amount"));
			r.put("intro", intro == null ? "" : intro);
			r.put("title", c.getString("card_name"));
			r.put("code", c.getString("card_code"));
			return c;
		});
		s.on("jxcustom", "get_order_info", req -> {
			JSONObject order = order(s, req.need("order_id"));
			if (order == null)
				throw new ApiServer.Refusal("没有该订单");
			// the app reads goods as the goods' names
			JSONObject copy = order.clone();
			JSONArray names = new JSONArray();
			for (Object g : order.getJSONArray("goods") == null ? new JSONArray() : order.getJSONArray("goods"))
				names.add(g instanceof JSONObject ? goodsName(s, (JSONObject) g) : g);
			copy.put("goods", names);
			return copy;
		});
		s.on("jxcustom", "add_user_info", req -> {
			JSONObject c = card(s, req.need("code"));
			c.put("re_username", req.need("re_username"));
			c.put("re_mobile", req.need("re_mobile"));
			return "保存成功";
		});
		s.on("jxcustom", "vip_use_recode", req -> {
			JSONArray list = new JSONArray();
			for (Object o : s.table("card_records"))
				if (req.need("code").equals(((JSONObject) o).getString("card_code")))
					list.add(0, o);
			return list;
		});
		s.on("jxcustom", "consume_recode", req -> records(s, req.need("employee_id"), "0", null, null));
		s.on("jxcustom", "select_consume_recode", req -> records(s, req.need("employee_id"), req.get("type"), req.get("start_time"), req.get("end_time")));
	}

	private static JSONObject phrase(String id, String content) {
		JSONObject p = new JSONObject(true);
		p.put("surgery_id", id);
		p.put("content", content);
		return p;
	}

	private static JSONObject addPhrase(ApiServer s, String employee, String content) {
		JSONObject p = phrase(String.valueOf(s.nextId("phrases", "surgery_id")), content);
		p.put("employee_id", employee);
		s.table("phrases").add(p);
		return phrase(p.getString("surgery_id"), content);
	}

	private static JSONObject ownPhrase(ApiServer s, ApiServer.Request req) throws ApiServer.Refusal {
		JSONObject p = s.find("phrases", "surgery_id", req.need("surgery_id"));
		if (p == null || !req.need("employee_id").equals(p.getString("employee_id")))
			throw new ApiServer.Refusal("没有该话术");
		return p;
	}

	private static JSONObject employee(ApiServer s, String id) throws ApiServer.Refusal {
		JSONObject e = s.find("employees", "employee_id", id);
		if (e == null)
			throw new ApiServer.Refusal("没有该导购");
		return e;
	}

	private static JSONObject card(ApiServer s, String code) throws ApiServer.Refusal {
		JSONObject c = s.find("cards", "code", code);
		if (c == null)
			throw new ApiServer.Refusal("卡券号不存在");
		return c;
	}

	/** An order entered for a customer or a member card (customer area's table, then this area's). */
	private static JSONObject order(ApiServer s, String orderId) {
		for (String table : new String[] { "customer_orders", "vip_orders" }) {
			JSONObject o = s.find(table, "order_id", orderId);
			if (o != null)
				return o;
		}
		return null;
	}

	private static String goodsName(ApiServer s, JSONObject g) {
		if (g.getString("goods_name") != null)
			return g.getString("goods_name");
		for (String table : new String[] { "store_goods" }) {
			JSONObject row = s.find(table, "goods_id", g.get("goods_id"));
			if (row != null && row.getString("goods_name") != null)
				return row.getString("goods_name");
		}
		return String.valueOf(g.get("goods_id"));
	}

	/** A new usage record of a card by an employee, stamped now. */
	private static JSONObject record(ApiServer s, String employeeId, JSONObject card) throws ApiServer.Refusal {
		JSONObject e = employee(s, employeeId);
		JSONObject r = new JSONObject(true);
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		r.put("employee_id", e.getString("employee_id"));
		r.put("card_vip_type", card.getString("card_vip_type"));
		r.put("card_code", card.getString("card_code"));
		r.put("create_time", now);
		r.put("datetime", now);
		r.put("employee_nick", e.getString("employee_nick"));
		JSONObject store = s.find("stores", "store_id", e.get("store_id"));
		r.put("store_name", store == null ? "" : store.getString("store_name"));
		s.table("card_records").add(r);
		return r;
	}

	/** An employee's records, newest first: type 0 all, 1 coupons, 2 member cards; dates yyyy-MM-dd, both ends included. */
	private static JSONArray records(ApiServer s, String employeeId, String type, String start, String end) {
		JSONArray list = new JSONArray();
		for (Object o : s.table("card_records")) {
			JSONObject r = (JSONObject) o;
			String day = r.getString("create_time").substring(0, 10);
			if (employeeId.equals(r.getString("employee_id"))
					&& (type == null || "0".equals(type) || type.equals(r.getString("card_vip_type")))
					&& (start == null || start.isEmpty() || day.compareTo(start) >= 0)
					&& (end == null || end.isEmpty() || day.compareTo(end) <= 0))
				list.add(0, r);
		}
		return list;
	}
}
