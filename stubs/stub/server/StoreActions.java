// Part of the stubs/ replacement of the app's HTTP server: the actions of the web store.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

class StoreActions {
	static void register(ApiServer s) {
		// 店铺信息 (wei_stores, one row per employee)
		s.on("jiaxinvshop", "get_store_info", req -> store(s, req));
		s.on("jiaxinvshop", "change_info", req -> {
			JSONObject store = store(s, req);
			if (req.get("store_name") != null)
				store.put("store_name", req.need("store_name"));
			else
				store.put("notice", req.need("notice"));
			return "修改成功";
		});
		// logo (type 1) or signboard (type 2), uploaded as the only file of a multipart body
		s.on("jiaxinvshop", "change_logo", req -> {
			JSONObject store = store(s, req);
			if (req.files.isEmpty())
				throw new ApiServer.Refusal("没有上传图片");
			String path = "/upload/store/" + store.getString("employee_id") + "_" + req.need("type") + "_"
					+ req.files.values().iterator().next().length + ".jpg";
			store.put("2".equals(req.get("type")) ? "signboard" : "logo", path);
			JSONObject result = new JSONObject();
			result.put("thumb_image_path", path);
			return result;
		});

		// 商品: type 1 已展示, 0 未展示; keyWord filters by name
		s.on("jiaxinvshop", "get_goods_info", req -> {
			String employee = req.need("employee_id"), type = req.need("type"), key = req.get("keyWord");
			JSONArray all = new JSONArray();
			for (Object o : s.table("wei_goods")) {
				JSONObject g = (JSONObject) o;
				if (employee.equals(g.getString("employee_id")) && type.equals(g.getString("type"))
						&& (key == null || g.getString("name").contains(key)))
					all.add(g);
			}
			return page(all, req);
		});
		s.on("jiaxinvshop", "change_onsale_status", req -> {
			List<String> ids = Arrays.asList(req.need("goods_id_str").split(","));
			JSONArray changed = new JSONArray();
			for (Object o : s.table("wei_goods")) {
				JSONObject g = (JSONObject) o;
				if (ids.contains(g.getString("id")) && req.need("employee_id").equals(g.getString("employee_id"))) {
					g.put("type", Integer.parseInt(req.need("type")));
					changed.add(g);
				}
			}
			if (changed.isEmpty())
				throw new ApiServer.Refusal("没有找到商品");
			return changed;
		});

		// 优惠券: type 1 展示, 0 不展示; owner_id names the coupons to change
		s.on("jiaxinvshop", "get_show_cart", req -> {
			String employee = req.need("employee_id"), type = req.need("type");
			JSONArray all = new JSONArray();
			for (Object o : s.table("wei_coupons")) {
				JSONObject c = (JSONObject) o;
				if (employee.equals(c.getString("employee_id")) && type.equals(c.getString("type")))
					all.add(c);
			}
			return page(all, req);
		});
		s.on("jiaxinvshop", "card_show_status", req -> {
			List<String> owners = Arrays.asList(req.need("owner_id").split(","));
			JSONArray changed = new JSONArray();
			for (Object o : s.table("wei_coupons")) {
				JSONObject c = (JSONObject) o;
				if (owners.contains(c.getString("owner_id")) && req.need("employee_id").equals(c.getString("employee_id"))
						&& req.need("wei_store_id").equals(c.getString("wei_store_id"))) {
					c.put("type", Integer.parseInt(req.need("type")));
					changed.add(c);
				}
			}
			if (changed.isEmpty())
				throw new ApiServer.Refusal("没有找到优惠券");
			return changed;
		});

		// 店铺订单
		s.on("jiaxinvshop", "getOrderListFromWeiStore", req -> {
			JSONArray orders = new JSONArray();
			for (Object o : s.table("wei_orders"))
				if (req.need("employee_id").equals(((JSONObject) o).getString("employee_id")))
					orders.add(o);
			return orders;
		});
	}

	/** The employee's store row, made (unnamed) on first use. */
	private static JSONObject store(ApiServer s, ApiServer.Request req) throws ApiServer.Refusal {
		String employee = req.need("employee_id");
		JSONObject store = s.find("wei_stores", "employee_id", employee);
		if (store == null) {
			if (s.find("employees", "employee_id", employee) == null)
				throw new ApiServer.Refusal("没有该导购");
			store = new JSONObject();
			store.put("employee_id", Long.parseLong(employee));
			store.put("store_url", "http://shop.example/store/" + employee);
			s.table("wei_stores").add(store);
		}
		return store;
	}

	/** One page (page from 1, pageSize) of a list. */
	static JSONArray page(JSONArray all, ApiServer.Request req) {
		int size = (int) req.getLong("pageSize", 20), from = (int) (req.getLong("page", 1) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++)
			page.add(all.get(i));
		return page;
	}
}
