/*
 * Edits one saved phrase. It POSTs the employee id, the new text and the phrase id, then copies
 * status and statusMsg from the reply. On success it refreshes the local phrase table through
 * PhraseListTask.getPhrases. Without a signed-in user, no request is made.
 */
package com.torravik.brands.task;

import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改常用语
 *
 */
public class PhraseUpdateTask extends BaseTask {

	private static final String URI = "a=editEmployeeSurgery";
	private String content;
	/**
	 * The -1 default is always replaced by the constructor argument.
	 */
	private long phrase_id=-1;

	public PhraseUpdateTask(TaskRequest request,String content,long phrase_id) {
		super(request);
		this.content=content;
		this.phrase_id=phrase_id;
	}

	@Override
	protected void doInBackground() {
		if(UserAuthHandle.getAuthUserInfo(this.getRequest().getAct())!=null){
			long my_id=UserAuthHandle.getAuthUserInfo(this.getRequest().getAct()).getEmployee_id();
			Map<String,String> params=new HashMap<String, String>();
			params.put("employee_id", my_id+"");
			params.put("content", this.content);
			// The phrase id is sent as text under the surgery_id key; for example, 42 becomes
			// "42".
			params.put("surgery_id",phrase_id+"");
			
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
					PhraseListTask.getPhrases(this);
				}
			}
		}else{
			this.statusMsg="未登录";
		}
	}
}
