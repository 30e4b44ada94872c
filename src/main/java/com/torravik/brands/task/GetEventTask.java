/*
 * Fetches one page of promotion events for the signed-in employee. doInBackground checks for a
 * signed-in user, then sends a GET with the employee id and page number. It reads status and
 * statusMsg from the Gson-parsed reply and, on success, lets processResult turn each entry into a
 * ChatEvent; the resulting list becomes the task's data. Without a signed-in user, no request is
 * made and only statusMsg is set.
 */
package com.torravik.brands.task;

import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.ChatEvent;
import com.torravik.brands.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取活动列表
 *
 */
public class GetEventTask extends BaseTask {

	private static final String URI = "a=getNewPromotionList&employee_id=";
	private List<ChatEvent> list = null;
	/**
	 * Page number sent as the page query parameter; it is set once, in the constructor.
	 */
	int page;

	public GetEventTask(TaskRequest request,int page) {
		super(request);
		this.page=page;
	}

	@Override
	protected void doInBackground() {
		if(UserAuthHandle.getAuthUserInfo(this.getRequest().getAct())!=null){
			long dealer_id=UserAuthHandle.getAuthUserInfo(this.getRequest().getAct()).getDealer_id();
			long my_eid=UserAuthHandle.getAuthUserInfo(this.getRequest().getAct()).getEmployee_id();
			
			StringBuilder sb=new StringBuilder(CUSTOM_HOST);
			// For example, employee 9 and page 2 give a=getNewPromotionList&employee_id=9&page=2,
			// appended to CUSTOM_HOST.
			sb.append(URI).append(my_eid).append("&page=").append(page);
			
			String url = sb.toString();
			String result = "";
			debug(url);
			try {
				result = getHttpHelper().simple_get(url);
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
					processResult(map.get("result"));
					this.data = list;
				}
			}
		}else{
			this.statusMsg="未登录";
		}
	}

	private void processResult(Object result) {
		// A fresh list is made on each call, so a null result yields an empty list as data rather
		// than null.
		list = new ArrayList<ChatEvent>();
		if (result != null) {
			// Entries are read as string maps and their fields are copied as given, so an absent
			// key leaves that ChatEvent field null.
			List<Map<String, String>> events = (List<Map<String, String>>) result;
			for (Map<String, String> m : events) {
				String qrcode_id = m.get("qrcode_id");
				String ticket = m.get("ticket");
				String action = m.get("action");
				String action_param = m.get("action_param");
				String title = m.get("title");
				
				ChatEvent event=new ChatEvent();
				event.setQrcode_id(qrcode_id);
				event.setTicket(ticket);
				event.setAction(action);
				event.setAction_param(action_param);
				event.setTitle(title);
				
				this.list.add(event);
				
				
			}
		}
	}


}
