/*
 * Sends a chat image as a multipart upload and reports the outcome through the notification
 * object. The constructor takes the sender name from the signed-in user and the recipient from the
 * incoming notification's sender. doInBackground compresses the picture into a temporary PNG and
 * uploads it with the from, to and JSON-serialised notification parts. It then reads status and
 * statusMsg from the reply, marks the notification, sets it as the task's data and deletes the
 * temporary file.
 */
package com.torravik.brands.task;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.torravik.brands.model.api.ApiBase;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.OtherNotificationIQ;
import com.torravik.brands.util.FileUtil;
import com.torravik.brands.util.ImageUtil;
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
public class SendChatImgTask extends BaseTask {

	private static final String URI = "a=sendImgMsg";
	private File imgFile = null;// 要上传的图片
	private String sendOpenfireUsername;
	private OtherNotificationIQ notificationIQ = null;
	private String receiveOpenfireUsername;

	public SendChatImgTask(TaskRequest request,NotificationIQ notify, File imgFile, OtherNotificationIQ notificationIQ) {
		super(request);
		// The signed-in user is read at construction, so the task must be created while a user is
		// signed in.
		this.sendOpenfireUsername = UserAuthHandle.getAuthUserInfo(getRequest().getAct()).getEmployee_name();
		this.receiveOpenfireUsername = notify.getFromUserName();
		this.imgFile = imgFile;
		this.notificationIQ = notificationIQ;
	}

	@Override
	protected void doInBackground() {
		List<Part> params = new ArrayList<Part>();
		params.add(new StringPart("from", sendOpenfireUsername, "utf-8"));
		params.add(new StringPart("to", receiveOpenfireUsername, "utf-8"));
		params.add(new StringPart("subject", JSON.toJSONString(this.notificationIQ), "utf-8"));
		
		// The compressed copy is named after the current millisecond count plus .png, so repeated
		// sends get distinct file names.
		File tempFile=ImageUtil.compressSelectedFile(this.getRequest().getAct(), imgFile,FileUtil.getAppDownloadPath(this.getRequest().getAct())+System.currentTimeMillis()+".png");
		try {
			params.add(new FilePart("images", tempFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		String result = "";
		long my_eid=UserAuthHandle.getAuthUserInfo(getRequest().getAct()).getEmployee_id();
		String url = ApiBase.NEW_HOST + URI+"&employee_id="+my_eid;
		try {
			result = getHttpHelper().simple_upload(url, params);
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
		
		// Set to 1 whether or not the upload succeeded; subType 1 is added only when status is
		// true, so callers tell the two outcomes apart by status and subType.
		this.notificationIQ.setIsSendSuccess(1);
		if (status) {
			this.notificationIQ.setSubType(1);
		}
		// Replaces the result string stored above, so data always ends up as the notification
		// object.
		this.data=notificationIQ;
		
		tempFile.delete();
	}
}
