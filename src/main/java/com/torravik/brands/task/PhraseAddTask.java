/*
 * Adds a phrase for the signed-in employee by POSTing the employee id and the phrase text, then
 * reads status and statusMsg from the reply. On success it calls PhraseListTask.getPhrases, which
 * fetches the full phrase list again and rewrites the local phrase table. The task itself sets no
 * data.
 */
package com.torravik.brands.task;

import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加常用语
 *
 */
public class PhraseAddTask extends BaseTask {

	private static final String URI = "a=addEmployeeSurgery";
	private String content;

	public PhraseAddTask(TaskRequest request,String content) {
		super(request);
		this.content=content;
	}

	@Override
	protected void doInBackground() {
		if(UserAuthHandle.getAuthUserInfo(this.getRequest().getAct())!=null){
			long my_id=UserAuthHandle.getAuthUserInfo(this.getRequest().getAct()).getEmployee_id();
			Map<String,String> params=new HashMap<String, String>();
			params.put("employee_id", my_id+"");
			params.put("content", this.content);
			
			String result = "";
			String url = NEW_HOST + URI;
			try {
				result = getHttpHelper().simple_post(url, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (StringUtil.isEmpty(result)) {
				statusMsg = "网络不给力";
			} else {
				debug(result);
				Gson gson = new Gson();
				Map<String, Object> map = gson.fromJson(result, HashMap.class);
				if (map.containsKey("status")) {
					status = (Boolean) map.get("status");
				}
				if (map.containsKey("statusMsg")) {
					statusMsg = map.get("statusMsg") + "";
				}
				if (status) {
					// The returned body is not used here; the call is made for its effect on the
					// local phrase table.
					PhraseListTask.getPhrases(this);
				}
			}
		}else{
			this.statusMsg="未登录";
		}
	}
}
