/*
 * Sends a voice message the same way as the image task. The constructor takes the sender from the
 * signed-in user and the recipient from the incoming notification. doInBackground uploads the file
 * with from, to and JSON-serialised notification parts; unlike the image path, the original file
 * is sent unmodified and kept. After the reply is read, the notification is marked sent, given
 * subType 2 on success, and becomes the task's data.
 */
package com.torravik.brands.task;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.torravik.brands.model.api.ApiBase;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.OtherNotificationIQ;
import com.torravik.brands.util.StringUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

@SuppressLint("SimpleDateFormat")
public class SendChatVoiceTask extends BaseTask {

	private static final String URI = "a=sendAudio";
	private File file = null;// 要上传的语音
	private String sendOpenfireUsername;
	private OtherNotificationIQ notificationIQ = null;
	private String receiveOpenfireUsername;

	public SendChatVoiceTask(TaskRequest request,NotificationIQ notify, File file, OtherNotificationIQ notificationIQ) {
		super(request);
		this.sendOpenfireUsername = UserAuthHandle.getAuthUserInfo(getRequest().getAct()).getEmployee_name();
		this.receiveOpenfireUsername = notify.getFromUserName();
		this.file = file;
		this.notificationIQ = notificationIQ;
	}

	@Override
	protected void doInBackground() {
		List<Part> params = new ArrayList<Part>();
		params.add(new StringPart("from", sendOpenfireUsername, "utf-8"));
		params.add(new StringPart("to", receiveOpenfireUsername, "utf-8"));
		params.add(new StringPart("subject", JSON.toJSONString(this.notificationIQ), "utf-8"));
		
		try {
			// The part is named after the file's own name rather than a fixed field name.
			params.add(new FilePart(file.getName(),file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		String result = "";
		long my_eid=UserAuthHandle.getAuthUserInfo(getRequest().getAct()).getEmployee_id();
		String url = ApiBase.NEW_HOST + URI+"&employee_id="+my_eid;
		try {
			// This upload overload receives the file itself alongside the parts.
			result = getHttpHelper().simple_upload(url, file,params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		debug("结果：" + result);
		if (!StringUtil.isEmpty(result)) {
			Gson gson = new Gson();
			Map<String, Object> map = gson.fromJson(result, HashMap.class);
			if (map.containsKey("status")) {
				this.status = (Boolean) map.get("status");
			}
			if (map.containsKey("statusMsg")) {
				this.statusMsg = "" + map.get("statusMsg");
			}
			if (map.containsKey("result")) {
				this.data = "" + map.get("result");
			}
		} else {
			status=false;
			this.statusMsg = "网络不给力";
		}
		
		// Set to 1 on both outcomes; subType 2 is added only when status is true.
		this.notificationIQ.setIsSendSuccess(1);
		if (status) {
			this.notificationIQ.setSubType(2);
		}
		// Overwrites any result string stored from the reply.
		this.data=notificationIQ;
		
	}
}
