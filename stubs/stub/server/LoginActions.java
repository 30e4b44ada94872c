// Part of the stubs/ replacement of the app's HTTP server: the actions of login, the panel and menus, trial accounts.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import javax.imageio.ImageIO;

class LoginActions {
	/** Trial accounts are the employees whose name has this prefix (LoginActivity.TEST_USERNAME_PRE). */
	static final String TRIAL_PREFIX = "test";

	static void register(ApiServer s) {
		// UserApi.loginPost: user_name and the MD5 of the password; answers the employee (json.User).
		s.on("jiaxin", "login", req -> {
			JSONObject e = s.find("employees", "employee_name", req.need("user_name"));
			if (e == null || !e.getString("employee_passwd").equalsIgnoreCase(req.need("password")))
				throw new ApiServer.Refusal("用户名或密码错误");
			return user(s, e);
		});

		// UserApi.tryRegister: the trial account last used (test_employee_id), or a new one, and its QR code.
		s.on("jiaxin", "tryout", req -> {
			JSONObject e = s.find("employees", "employee_id", req.getLong("test_employee_id", 0));
			if (e == null || !e.getString("employee_name").startsWith(TRIAL_PREFIX)) {
				JSONObject template = null;
				for (Object o : s.table("employees"))
					if (((JSONObject) o).getString("employee_name").startsWith(TRIAL_PREFIX))
						template = (JSONObject) o;
				if (template == null)
					throw new ApiServer.Refusal("暂无试用账号");
				e = template.clone();
				long id = s.nextId("employees", "employee_id");
				e.put("employee_id", id);
				e.put("employee_name", TRIAL_PREFIX + id);
				e.put("employee_nick", "试用导购" + id);
				s.table("employees").add(e);
			}
			// LoginActivity.processTryResult reads employee_info as a map of strings
			JSONObject info = new JSONObject(true);
			info.put("employee_id", String.valueOf(e.get("employee_id")));
			info.put("employee_name", e.get("employee_name"));
			info.put("employee_passwd", e.get("employee_passwd"));
			JSONObject result = new JSONObject(true);
			result.put("img", s.url() + "/jiaxin/tryout/qrcode/" + e.get("employee_id") + ".png");
			result.put("employee_info", info);
			return result;
		});
		s.onPath("/jiaxin/tryout/qrcode/", req -> {
			String id = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".png", "");
			if (s.find("employees", "employee_id", id) == null)
				throw new ApiServer.Refusal("没有这个账号");
			// error correction H, so the code still reads with the app's logo over its centre (GetQRCodeTask.addLogoToBitmap)
			BitMatrix m = new QRCodeWriter().encode(s.url() + "/jiaxin/tryout/" + id, BarcodeFormat.QR_CODE, 240, 240,
					Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H));
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < m.getWidth(); x++)
				for (int y = 0; y < m.getHeight(); y++)
					img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return new ApiServer.Raw("image/png", out.toByteArray());
		});

		// AppPanelApi.getAppInfo: the style of the employee's dealer with its tab bar and chat menu (dao.AppInfo).
		s.on("jxcustom", "get_tabbar_menu", req -> {
			JSONObject e = s.find("employees", "employee_id", req.need("employee_id"));
			if (e == null)
				throw new ApiServer.Refusal("没有这个员工");
			JSONObject dealer = s.find("dealers", "dealer_id", e.get("dealer_id"));
			Object styleId = dealer == null ? null : dealer.get("style_id");
			JSONObject style = s.find("app_styles", "style_id", styleId);
			if (style == null)
				throw new ApiServer.Refusal("没有配置应用");
			JSONObject info = style.clone();
			info.put("tabbar_menu", rows(s, "main_tabs", "style_id", styleId));
			info.put("news_menu", rows(s, "chat_menus", "style_id", styleId));
			return info;
		});

		// AppPanelApi.getTabMenuGroup: the menu groups of one tab (menu_id) with their menus (dao.TabMenuGroup[]).
		s.on("jxcustom", "get_menu", req -> {
			JSONObject tab = s.find("main_tabs", "menu_id", req.need("menu_id"));
			if (tab == null || !String.valueOf(tab.get("style_id")).equals(req.need("style_id")))
				throw new ApiServer.Refusal("没有这个菜单");
			JSONArray groups = new JSONArray();
			for (Object o : rows(s, "menu_groups", "parent_id", tab.get("menu_id"))) {
				JSONObject g = ((JSONObject) o).clone();
				g.put("sub_menu", rows(s, "menus", "parent_id", g.get("menu_id")));
				groups.add(g);
			}
			return groups;
		});
	}

	/** The employee as the app's json.User: its row without the password, with its store's name. */
	static JSONObject user(ApiServer s, JSONObject e) {
		JSONObject u = e.clone();
		u.remove("employee_passwd");
		JSONObject store = s.find("stores", "store_id", e.get("store_id"));
		u.put("store_name", store == null ? "" : store.get("store_name"));
		return u;
	}

	/** The rows of a table whose field equals value (compared as text). */
	static JSONArray rows(ApiServer s, String table, String field, Object value) {
		JSONArray a = new JSONArray();
		for (Object o : s.table(table))
			if (String.valueOf(((JSONObject) o).get(field)).equals(String.valueOf(value)))
				a.add(o);
		return a;
	}
}
