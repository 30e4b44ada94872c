/*
 * Common base for one-shot background requests built on AsyncTask. startTask executes the task.
 * The background step runs the subclass's request unless the task is already cancelled, and the
 * UI-thread completion step hands status, statusMsg and data to the TaskRequest callback.
 * Subclasses fill those three protected fields during their work. They use the shared helpers here
 * to parse a standard JSON reply of status, statusMsg and result, and to log request parameters. A
 * cancelled task does not report to its callback.
 */
package com.torravik.brands.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.torravik.brands.model.api.ApiBase;
import com.torravik.brands.util.HttpClientHelper;
import com.torravik.brands.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;

public abstract class BaseTask extends AsyncTask<Void, Void, Void> implements
		ApiBase {

	public static final String HTTP = "http://";
	public static final String JSON_KEY_STATUS = "status";
	public static final String JSON_KEY_DATA = "result";
	private static final String JSON_KEY_MSG = "statusMsg";
	/**
	 * Outcome flag read by the callback; it stays false unless the subclass or a parsed reply sets
	 * it.
	 */
	protected boolean status;
	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	protected String statusMsg;
	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	protected Object data;

	

	/**
	 * Set only on the UI thread in onPostExecute; isFinished also reports a cancelled task as
	 * finished.
	 */
	private boolean isFinished = false;

	protected TaskRequest request;

	public BaseTask(TaskRequest request) {
		super();
		this.request = request;
		isFinished = false;
	}

	public TaskRequest getRequest() {
		return request;
	}

	public void setRequest(TaskRequest request) {
		this.request = request;
	}

	HttpClientHelper getHttpHelper() {
		return HttpClientHelper.getInstance("");
	}

	@Override
	protected Void doInBackground(Void... params) {
		debug("================" + this.getClass().getSimpleName()
				+ " Start================");
		// A task cancelled before its thread starts skips the request but still logs both markers.
		if (!isCancelled()) {
			doInBackground();
		}
		debug("================" + this.getClass().getSimpleName()
				+ " Ended=================");
		return null;
	}

	/**
	 * 实现接口
	 */
	protected abstract void doInBackground();

	@Override
	protected void onPostExecute(Void result) {
		isFinished = true;
		// AsyncTask calls onCancelled instead of onPostExecute for a cancelled task; the extra
		// checks also keep a missing request from being called.
		if (!isCancelled() && request != null) {
			request.onTaskResult(this.getClass(), status, statusMsg, data);
		}
	}

	public boolean isFinished() {
		return isCancelled() || isFinished;
	}

	protected void debug(String msg) {
		Log.d(this.getClass().getSimpleName(), msg);
	}

	protected void setNetWorkError() {
		status = false;
		statusMsg = "网络异常，请稍后再试";
		data = null;
	}

	/**
	 * stop the task
	 */
	public void stopTask() {
		this.cancel(true);
	}

	/**
	 * AsyncTask allows execute only once per instance, so each request needs a new task object.
	 */
	public void startTask() {
		this.execute();
	}

	/**
	 * Parses a standard reply into the three result fields. Example: {"status":true,"result":[1]}
	 * gives status true, statusMsg "" and data the parsed list. {"status":false} gives the fixed
	 * parse-error text as statusMsg and leaves data untouched. An empty body sets the
	 * network-error values instead.
	 */
	protected void processStandardJsonResult(String result) {
		if (StringUtil.isEmpty(result)) {
			setNetWorkError();
		} else {
			Map<String, Object> map = null;
			try {
				map = new Gson().fromJson(result, Map.class);
			} catch (Exception e) {

			}
			if (map != null) {
				if (map.containsKey(JSON_KEY_STATUS)) {
					// Gson reads a JSON boolean as Boolean; a missing key leaves status at its
					// earlier value.
					status = (Boolean) map.get(JSON_KEY_STATUS);
				}
				if (map.containsKey(JSON_KEY_MSG)) {
					statusMsg = "" + map.get(JSON_KEY_MSG);
				} else {
					if (!status) {
						statusMsg = "解释map错误";
					} else {
						statusMsg = "";
					}
				}
				if (status) {
					if (map.containsKey(JSON_KEY_DATA)) {
						data = map.get(JSON_KEY_DATA);
					}
				}
			} else {
				statusMsg = "无法解释数据";
			}
		}
	}

	/**
	 * Reads the body as a JSON object with the given Gson. A body that is not a JSON object, or the
	 * literal null, reads as an empty map with statusMsg "无法解释数据", so status stays false.
	 */
	protected Map<String, Object> readJsonMap(Gson gson, String result) {
		Map<String, Object> map = null;
		try {
			map = gson.fromJson(result, HashMap.class);
		} catch (Exception e) {
		}
		if (map == null) {
			map = new HashMap<String, Object>();
			statusMsg = "无法解释数据";
		}
		return map;
	}

	/**
	 * Logs the URL and the parameters as one line of key=value pairs, each followed by &, so {a=1,
	 * b=2} logs a=1&b=2& in the map's iteration order.
	 */
	protected void printParams(String url, Map<String, String> params) {
		debug("URL:     " + url);
		String param = "";
		for (String key : params.keySet()) {
			param += key + "=" + params.get(key) + "&";
		}
		debug("POST参数:  " + param);
	}

	/**
	 * Same log format as the map overload, in array order.
	 */
	protected void printParams(String url, NameValuePair[] params) {
		debug("URL:     " + url);
		String param = "";
		for (NameValuePair np : params) {
			param += np.getName() + "=" + np.getValue() + "&";
		}
		debug("POST参数:  " + param);
	}

	protected void printParams(String url, List<NameValuePair> params) {
		debug("URL:     " + url);
		String param = "";
		for (NameValuePair np : params) {
			param += np.getName() + "=" + np.getValue() + "&";
		}
		debug("POST参数:  " + param);
	}

	/**
	 * Receives a task's result on the UI thread. getAct supplies the Activity that subclasses use
	 * for login lookups and local storage. The task class lets one receiver tell its tasks apart.
	 */
	public static interface TaskRequest {
		void onTaskResult(Class<? extends BaseTask> taskClazz, boolean status,
				String statusMsg, Object data);

		Activity getAct();
	}
}
