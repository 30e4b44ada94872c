// Part of the stubs/ replacement of the app's HTTP server: the actions of colleagues and friends.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tables (seed "_area_friend"): friends {employee_id, friend_id} (one row each way); friend_requests
 * {send_id, receive_id} (pending); favours {employee_id, friends_Id, favour 1 赞 / 2 踩}, counted on top of
 * an employee's favour_num / trample_num. Colleagues are api's "employees" rows, their stores and dealers
 * api's "stores" and "dealers". The PCClient peer calls request/accept when it passes friend requests on.
 */
public class FriendActions {

	static void register(ApiServer s) {
		s.on("jiaxin", "getFriendList", req -> {
			long me = Long.parseLong(req.need("employee_id"));
			JSONArray result = new JSONArray();
			for (Object o : s.table("employees")) {
				JSONObject e = (JSONObject) o;
				if (isFriend(s, me, e.getLongValue("employee_id")))
					result.add(employeeFriend(s, me, e));
			}
			return result;
		});
		// 同一经销商下还不是好友的导购员
		s.on("jiaxin", "getRecommendEmployeeList", req -> {
			long me = Long.parseLong(req.need("employee_id"));
			JSONObject self = employee(s, me);
			JSONArray result = new JSONArray();
			for (Object o : s.table("employees")) {
				JSONObject e = (JSONObject) o;
				long id = e.getLongValue("employee_id");
				if (id != me && !isFriend(s, me, id) && String.valueOf(e.get("dealer_id")).equals(String.valueOf(self.get("dealer_id"))))
					result.add(employeeFriend(s, me, e));
			}
			return result;
		});
		// 按名字搜导购员，分页（page 从 1 起）
		s.on("jiaxin", "searchEmployeeFriendList", req -> {
			long me = Long.parseLong(req.need("employee_id"));
			String keyword = req.need("keyword");
			int page = (int) req.getLong("page", 1), pageSize = (int) req.getLong("pagesize", 10);
			JSONArray hits = new JSONArray();
			for (Object o : s.table("employees")) {
				JSONObject e = (JSONObject) o;
				if (e.getLongValue("employee_id") != me && (CustomerActions.firstOf(e, "employee_nick").contains(keyword)
						|| CustomerActions.firstOf(e, "employee_name").contains(keyword)))
					hits.add(employeeFriend(s, me, e));
			}
			int from = Math.min((page - 1) * pageSize, hits.size());
			return new JSONArray(hits.subList(from, Math.min(from + pageSize, hits.size())));
		});
		s.on("jiaxin", "getEmployee", req -> employeeFriend(s, 0, employee(s, Long.parseLong(req.need("employee_id")))));
		// 赞(1)或踩(2)一位好友，答该好友被赞/踩的次数（都在 favour_num 下）
		s.on("jiaxin", "setEmployeeFavour", req -> {
			long me = Long.parseLong(req.need("employee_id")), friend = Long.parseLong(req.need("friends_Id"));
			int favour = (int) req.getLong("favour", 0);
			if (favour != 1 && favour != 2)
				throw new ApiServer.Refusal("参数错误");
			if (!isFriend(s, me, friend))
				throw new ApiServer.Refusal("成为好友才能互相赞/踩哦");
			JSONObject row = new JSONObject(true);
			row.put("employee_id", me);
			row.put("friends_Id", friend);
			row.put("favour", favour);
			s.table("favours").add(row);
			JSONObject result = new JSONObject(true);
			result.put("favour_num", String.valueOf(favourCount(s, employee(s, friend), favour)));
			return result;
		});
		// 经销商好友：其他经销商
		s.on("jiaxin", "dealerFriend", req -> {
			String dealerId = req.need("dealer_id");
			JSONArray result = new JSONArray();
			for (Object o : s.table("dealers")) {
				JSONObject d = (JSONObject) o;
				if (!dealerId.equals(String.valueOf(d.get("dealer_id")))) {
					JSONObject one = new JSONObject(true);
					one.put("dealer_id", d.get("dealer_id"));
					one.put("dealer_name_cn", d.get("dealer_name_cn"));
					one.put("mobile", d.get("mobile"));
					result.add(one);
				}
			}
			return result;
		});
		// 同一经销商的体验店，按区域分组，值都是文字
		s.on("jiaxin", "getStoreFriend", req -> {
			JSONObject own = s.find("stores", "store_id", req.need("store_id"));
			if (own == null)
				throw new ApiServer.Refusal("门店不存在");
			Map<String, JSONArray> areas = new LinkedHashMap<String, JSONArray>();
			for (Object o : s.table("stores")) {
				JSONObject st = (JSONObject) o;
				if (String.valueOf(st.get("dealer_id")).equals(String.valueOf(own.get("dealer_id"))))
					areas.computeIfAbsent(CustomerActions.firstOf(st, "area_name"), k -> new JSONArray()).add(CustomerActions.stringValues(st));
			}
			JSONArray result = new JSONArray();
			for (Map.Entry<String, JSONArray> a : areas.entrySet()) {
				JSONObject area = new JSONObject(true);
				area.put("area_name", a.getKey());
				area.put("store_list", a.getValue());
				result.add(area);
			}
			return result;
		});
	}

	/** A friend request from one employee to another is pending (the PCClient peer passed it on). */
	public static synchronized void request(ApiServer s, long from, long to) {
		JSONObject row = new JSONObject(true);
		row.put("send_id", from);
		row.put("receive_id", to);
		s.table("friend_requests").add(row);
	}

	/** The receiver accepted: the request is gone and both are friends of each other. */
	public static synchronized void accept(ApiServer s, long requester, long accepter) {
		s.table("friend_requests").removeIf(o -> ((JSONObject) o).getLongValue("send_id") == requester
				&& ((JSONObject) o).getLongValue("receive_id") == accepter);
		if (isFriend(s, requester, accepter))
			return;
		for (long[] pair : new long[][] { { requester, accepter }, { accepter, requester } }) {
			JSONObject row = new JSONObject(true);
			row.put("employee_id", pair[0]);
			row.put("friend_id", pair[1]);
			s.table("friends").add(row);
		}
	}

	static boolean isFriend(ApiServer s, long a, long b) {
		for (Object o : s.table("friends"))
			if (((JSONObject) o).getLongValue("employee_id") == a && ((JSONObject) o).getLongValue("friend_id") == b)
				return true;
		return false;
	}

	static JSONObject employee(ApiServer s, long id) throws ApiServer.Refusal {
		JSONObject e = s.find("employees", "employee_id", id);
		if (e == null)
			throw new ApiServer.Refusal("导购员不存在");
		return e;
	}

	/** The employee's own count (favour_num / trample_num) plus the favours given since. */
	static int favourCount(ApiServer s, JSONObject e, int favour) {
		int n = e.getIntValue(favour == 1 ? "favour_num" : "trample_num");
		for (Object o : s.table("favours"))
			if (((JSONObject) o).getLongValue("friends_Id") == e.getLongValue("employee_id") && ((JSONObject) o).getIntValue("favour") == favour)
				n++;
		return n;
	}

	/** An employee as the app's EmployeeFriend reads it, seen by me (addFlag 1: my request is pending). */
	public static JSONObject employeeFriend(ApiServer s, long me, JSONObject e) {
		long id = e.getLongValue("employee_id");
		JSONObject store = s.find("stores", "store_id", e.get("store_id"));
		JSONObject out = new JSONObject(true);
		out.put("id", id);
		out.put("employee_id", id);
		out.put("employee_name", e.get("employee_name"));
		out.put("employee_nick", CustomerActions.firstOf(e, "employee_nick", "employee_name"));
		out.put("employee_tel", CustomerActions.firstOf(e, "employee_tel", "mobile", "telephone"));
		out.put("qq", CustomerActions.firstOf(e, "qq"));
		out.put("email", CustomerActions.firstOf(e, "email"));
		out.put("weixin", CustomerActions.firstOf(e, "weixin"));
		out.put("logo", CustomerActions.firstOf(e, "logo"));
		out.put("store_name", store == null ? "" : store.getString("store_name"));
		out.put("favour_num", favourCount(s, e, 1));
		out.put("trample_num", favourCount(s, e, 2));
		out.put("share_count", e.getIntValue("share_count"));
		out.put("receive_count", e.getIntValue("receive_count"));
		int addFlag = 0;
		for (Object o : s.table("friend_requests"))
			if (((JSONObject) o).getLongValue("send_id") == me && ((JSONObject) o).getLongValue("receive_id") == id)
				addFlag = 1;
		out.put("addFlag", addFlag);
		return out;
	}
}
