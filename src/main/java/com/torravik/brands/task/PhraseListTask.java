/*
 * Fetches the signed-in employee's saved phrases and mirrors them into the local HuaShu table.
 * getPhrases is static so that the add and update tasks can reuse it. It sends the GET and, when
 * the reply's status is true, processResult turns each entry into a HuaShu and replaces the table
 * contents. doInBackground calls getPhrases, then parses the same body again only to copy status
 * and statusMsg onto the task.
 */
package com.torravik.brands.task;

import android.annotation.SuppressLint;

import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.HuaShu;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取常用语
 *
 */
@SuppressLint("UseValueOf")
public class PhraseListTask extends BaseTask {

	private static final String URI = "a=getEmployeeSurgery&employee_id=";

	public PhraseListTask(TaskRequest request) {
		super(request);
	}

	@Override
	protected void doInBackground() {
		if(UserAuthHandle.getAuthUserInfo(this.getRequest().getAct())!=null){
			String result=getPhrases(this);
			
			Gson gson = new Gson();
			// Gson returns null for an empty body, which is how a failed request reaches the else
			// branch.
			Map<String, Object> map = gson.fromJson(result, HashMap.class);
			if(map!=null){
				if (map.containsKey("status")) {
					status = (Boolean) map.get("status");
				}
				if (map.containsKey("statusMsg")) {
					statusMsg = map.get("statusMsg") + "";
				}
			}else{
				status=false;
				statusMsg="网络异常";
			}
		}else{
			this.statusMsg="未登录";
		}
	}
	
	public static String getPhrases(BaseTask task){
		String result = "";
		// The employee id comes from the app-wide context, not from the task's activity.
		long my_id=UserAuthHandle.getAuthUserInfo(AppContext.mContext).getEmployee_id();
		StringBuilder sb=new StringBuilder(NEW_HOST);
		sb.append(URI).append(my_id);
		String url = sb.toString();
		try {
			result = task.getHttpHelper().simple_get(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!StringUtil.isEmpty(result)) {
			task.debug(result);
			Gson gson = new Gson();
			Map<String, Object> map = gson.fromJson(result, HashMap.class);
			if ((Boolean) map.get("status")) {
				processResult(map.get("result"));
			}
		}
		return result;
	}
	

	private static void processResult(Object data) {
		// A null result leaves the stored phrases as they were, while an empty list clears the
		// table.
		if (data != null) {
			List<Map<String, String>> list = (List<Map<String, String>>) data;
			
			Map<String, String> o;
			HuaShu hs;
			
			List<HuaShu> shus=new ArrayList<HuaShu>();
			for (int i = 0; i < list.size(); i++) {
				o = list.get(i);

				String surgery_id = String.valueOf(o.get("surgery_id"));
				String content = String.valueOf(o.get("content"));
				
				hs = new HuaShu();
				// Long.parseLong needs the id text to be a plain integer such as "42"; any other
				// text throws NumberFormatException.
				hs.setSurgery_id(Long.parseLong(surgery_id));
				hs.setContent(content);
				
				shus.add(hs);
			}
			
			// All stored phrases are deleted only once the whole response has parsed, then the new
			// ones are inserted, so the table mirrors the latest response.
			AppContext.getDaoSession(AppContext.mContext).getHuaShuDao().deleteAll();
			AppContext.getDaoSession(AppContext.mContext).getHuaShuDao().insertOrReplaceInTx(shus);
		}
	}

}
