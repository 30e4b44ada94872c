package com.torravik.brands.util.task;

import android.content.Intent;

import java.util.Map;

/**
 * MainService执行的后台任务：0 刷新消息列表，1 刷新抢单信息
 */
public class Task {

	private int taskID;
	private Map<String, Intent> taskParam;

	public Task(int taskID) {
		this.taskID = taskID;
	}

	public int getTaskID() {
		return taskID;
	}

	public void setTaskParam(Map<String, Intent> taskParam) {
		this.taskParam = taskParam;
	}
}
