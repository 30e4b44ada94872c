// Part of the stubs/ replacement of the app's HTTP server: the actions of chat history, image and voice messages, chat pickers, transfer lists.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChatActions {
	/** Files sent in chat (pictures, voice), by the name they are served under. */
	static final Map<String, byte[]> files = new HashMap<String, byte[]>();

	static void register(ApiServer s) {
		// Chat history: the messages kept in chat_history (by the PCClient peer and by the upload actions below)
		// between the employee and a user, newest first by page, each page in time order, older than timeStamp.
		s.on("jiaxin", "getMsgList", req -> {
			String me = req.need("employee_id"), user = req.need("user_id"), before = req.get("timeStamp");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : s.table("chat_history")) {
				JSONObject m = (JSONObject) o;
				String from = m.getString("sendId"), to = m.getString("receiveId");
				boolean pair = me.equals(from) && user.equals(to) || user.equals(from) && me.equals(to);
				if (pair && (before == null || before.isEmpty() || m.getString("time").compareTo(before) < 0))
					rows.add(m);
			}
			rows.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
			List<JSONObject> page = page(rows, (int) req.getLong("page", 1), (int) req.getLong("pageSize", 20));
			Collections.reverse(page);
			JSONArray out = new JSONArray();
			for (JSONObject m : page) {
				JSONObject body = new JSONObject(true);
				body.put("content", m.getString("body"));
				body.put("employee_id", me.equals(m.getString("sendId")) ? me : "");
				body.put("msg_type", m.getString("userType"));
				body.put("subType", m.getIntValue("subType"));
				JSONObject h = new JSONObject(true);
				h.put("sendId", m.getString("sendId"));
				h.put("receiveId", m.getString("receiveId"));
				h.put("time", m.getString("time"));
				h.put("body", body);
				out.add(h);
			}
			return out;
		});
		s.on("jiaxin", "sendImgMsg", req -> upload(s, req, 1, "image/png"));
		s.on("jiaxin", "sendAudio", req -> upload(s, req, 2, "audio/amr"));
		s.onPath("/jiaxin/chatfile/", req -> {
			String name = req.path.substring("/jiaxin/chatfile/".length());
			byte[] b = files.get(name);
			if (b == null)
				throw new ApiServer.Refusal("文件不存在");
			return new ApiServer.Raw(name.endsWith(".amr") ? "audio/amr" : "image/png", b);
		});

		// Pickers of the chat panel
		s.on("jxcustom", "cupVipCard", req -> {
			JSONObject e = employee(s, req.need("employee_id"));
			return rows(s, "chat_coupons", "dealer_id", e.getString("dealer_id"));
		});
		s.onPath("/jiaxin/coupon/all/", req -> {
			session(s, req);
			return rows(s, "store_coupons", "store_id", req.path.substring("/jiaxin/coupon/all/".length()));
		});
		s.on("jxcustom", "getNewPromotionList", req -> {
			JSONObject e = employee(s, req.need("employee_id"));
			return page(rows(s, "chat_events", "dealer_id", e.getString("dealer_id")), (int) req.getLong("page", 1), 10);
		});
		s.on("jxcustom", "arrive_list", req -> {
			JSONObject e = employee(s, req.need("employee_id"));
			JSONObject list = new JSONObject(true);
			list.put("list", page(rows(s, "gifts", "dealer_id", e.getString("dealer_id")), (int) req.getLong("page", 1),
					(int) req.getLong("pageSize", 20)));
			return list;
		});
		s.on("jiaxin", "getAllStoreList", req -> {
			JSONArray out = new JSONArray();
			for (JSONObject st : rows(s, "stores", "dealer_id", req.need("dealer_id"))) {
				JSONObject b = new JSONObject(true);
				b.put("store_id", st.getString("store_id"));
				b.put("store_name", st.getString("store_name"));
				b.put("telephone", st.getString("telephone"));
				b.put("address", st.getString("address"));
				out.add(b);
			}
			return out;
		});
		s.on("jiaxin", "getStorePackages", req -> rows(s, "packages", "store_id", req.need("store_id")));
		// goods/all/{brand}/{store}[/{timestamp}]: the categories with goods of the store
		s.onPath("/jiaxin/goods/all/", req -> {
			String[] p = req.path.substring("/jiaxin/goods/all/".length()).split("/");
			if (p.length < 2)
				throw new ApiServer.Refusal("缺少参数store_id");
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject c : rows(s, "goods_categories", "store_id", p[1]))
				if (p.length < 3 || c.getLongValue("update_time") > Long.parseLong(p[2]))
					out.add(c);
			return out;
		});
		s.on("jxcustom", "getCustomGoods", req -> {
			JSONObject e = employee(s, req.need("employee_id"));
			return page(rows(s, "custom_goods", "store_id", e.getString("store_id")), (int) req.getLong("page", 1), 20);
		});
		s.onPath("/jiaxin/experience/all/", req -> {
			session(s, req);
			return rows(s, "experiences", "store_id", req.path.substring("/jiaxin/experience/all/".length()));
		});
		s.onPath("/jiaxin/sms/send", req -> {
			String mobile = req.need("mobile");
			if (!mobile.matches("1\\d{10}"))
				throw new ApiServer.Refusal("手机号码有误");
			JSONObject sms = new JSONObject(true);
			sms.put("id", req.get("id"));
			sms.put("type", req.need("type"));
			sms.put("mobile", mobile);
			sms.put("employee_id", req.need("employee_id"));
			s.table("sms_sent").add(sms);
			return "";
		});

		// Transfer lists
		s.on("jiaxin", "getEmployees", req -> {
			String me = req.get("employee_id");
			JSONArray out = new JSONArray();
			for (JSONObject e : rows(s, "employees", "store_id", req.need("store_id"))) {
				if (e.getString("employee_id").equals(me))
					continue;
				JSONObject o = new JSONObject(true);
				for (String k : new String[] { "employee_id", "employee_nick", "employee_tel", "qq", "logo", "favour_num", "trample_num" })
					o.put(k, e.get(k));
				out.add(o);
			}
			return out;
		});
		s.on("jiaxin", "getStoreList", req -> {
			Map<String, JSONObject> areas = new LinkedHashMap<String, JSONObject>();
			String city = null;
			for (JSONObject st : rows(s, "stores", "dealer_id", req.need("dealer_id"))) {
				city = st.getString("city");
				JSONObject area = areas.get(st.getString("area_name"));
				if (area == null) {
					area = new JSONObject(true);
					area.put("area_name", st.getString("area_name"));
					area.put("store_list", new JSONArray());
					areas.put(st.getString("area_name"), area);
				}
				area.getJSONArray("store_list").add(st);
			}
			JSONObject out = new JSONObject(true);
			out.put("city", city);
			out.put("area_list", new ArrayList<JSONObject>(areas.values()));
			return out;
		});
		s.on("jiaxin", "getDealerCitys", req -> {
			Map<String, JSONObject> areas = new LinkedHashMap<String, JSONObject>();
			String city = null;
			for (JSONObject st : rows(s, "stores", "dealer_id", req.need("dealer_id"))) {
				city = st.getString("city");
				JSONObject area = new JSONObject(true);
				area.put("area_id", st.getIntValue("area_id"));
				area.put("area_name", st.getString("area_name"));
				areas.put(st.getString("area_id"), area);
			}
			JSONObject out = new JSONObject(true);
			out.put("city", city);
			out.put("area_list", new ArrayList<JSONObject>(areas.values()));
			return out;
		});
		// The areas of the cities where the dealer has stores
		s.on("jiaxin", "getCityListForTranster", req -> {
			Map<String, JSONObject> cities = new LinkedHashMap<String, JSONObject>();
			for (JSONObject st : rows(s, "stores", "dealer_id", req.need("dealer_id"))) {
				JSONObject c = new JSONObject(true);
				c.put("area_id", st.getIntValue("city_id"));
				c.put("area_name", st.getString("city"));
				cities.put(st.getString("city_id"), c);
			}
			return new ArrayList<JSONObject>(cities.values());
		});
	}

	/**
	 * A picture or voice message: keeps the file, serves it back under /jiaxin/chatfile/, and adds the message
	 * (subject) to chat_history with the file's address as body, once for each user of a group send.
	 */
	private static Object upload(ApiServer s, ApiServer.Request req, int subType, String type) throws Exception {
		req.need("from");
		req.need("to");
		JSONObject subject = JSON.parseObject(req.need("subject"));
		if (req.files.isEmpty())
			throw new ApiServer.Refusal("文件上传失败");
		Map.Entry<String, byte[]> f = req.files.entrySet().iterator().next();
		String name = (files.size() + 1) + "_" + System.currentTimeMillis() + (subType == 1 ? ".png" : ".amr");
		files.put(name, f.getValue());
		String url = s.url() + "/jiaxin/chatfile/" + name;
		subject.put("body", url);
		subject.put("subType", subType);
		String ids = subject.getString("userIds");
		if (ids == null || ids.isEmpty()) {
			s.table("chat_history").add(subject);
		} else {
			for (String uid : ids.split(",")) {
				JSONObject one = subject.clone();
				one.put("receiveId", uid);
				s.table("chat_history").add(one);
			}
		}
		return url;
	}

	private static JSONObject employee(ApiServer s, String id) throws ApiServer.Refusal {
		JSONObject e = s.find("employees", "employee_id", id);
		if (e == null)
			throw new ApiServer.Refusal("员工不存在");
		return e;
	}

	/** The requests the app sends with its user's session: the cookie jiaXinUserinfo must hold the user of an employee, else 401. */
	private static void session(ApiServer s, ApiServer.Request req) throws ApiServer.Refusal {
		JSONObject user = null;
		try {
			user = JSON.parseObject(req.cookies.get("jiaXinUserinfo"));
		} catch (RuntimeException e) {
		}
		if (user == null || s.find("employees", "employee_id", user.get("employee_id")) == null)
			throw new ApiServer.Refusal("登录已过期", 401);
	}

	private static List<JSONObject> rows(ApiServer s, String table, String field, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : s.table(table))
			if (String.valueOf(((JSONObject) o).get(field)).equals(value))
				out.add((JSONObject) o);
		return out;
	}

	/** Page (from 1) of a list. */
	private static List<JSONObject> page(List<JSONObject> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return new ArrayList<JSONObject>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
	}
}
