// Part of the stubs/ replacement of the app's HTTP server: the actions of feedback and version.
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

class SettingActions {
	static void register(final ApiServer s) {
		// FeedbackActivity: stored with its sender; an empty text is refused as the screen refuses it
		s.on("jxcustom", "add_feedback", req -> {
			String content = req.get("content");
			if (content == null || content.isEmpty())
				throw new ApiServer.Refusal("反馈内容不能为空");
			JSONObject row = new JSONObject(true);
			row.put("id", s.nextId("feedbacks", "id"));
			row.put("employee_id", req.getLong("employee_id", 0));
			row.put("content", content);
			s.table("feedbacks").add(row);
			JSONObject id = new JSONObject(true);
			id.put("id", row.get("id"));
			return id;
		});
		// Update.checkAppUpdate: the newest release; its download_url is a path of this server
		s.on("jiaxin", "version", req -> {
			JSONObject newest = null;
			for (Object o : s.table("app_versions"))
				if (newest == null || ((JSONObject) o).getIntValue("app_version") > newest.getIntValue("app_version"))
					newest = (JSONObject) o;
			if (newest == null)
				throw new ApiServer.Refusal("暂无版本信息");
			JSONObject v = new JSONObject(true);
			v.putAll(newest);
			v.remove("size");
			v.put("download_url", s.url() + newest.getString("download_url"));
			return v;
		});
		// APKUpateService: the release's file, as many bytes as the release's size
		s.onPath("/download/", req -> {
			JSONObject release = s.find("app_versions", "download_url", req.path);
			if (release == null)
				throw new ApiServer.Refusal("no such file", 404);
			byte[] body = new byte[release.getIntValue("size")];
			Arrays.fill(body, (byte) release.getIntValue("app_version"));
			return new ApiServer.Raw("application/vnd.android.package-archive", body);
		});
	}
}
