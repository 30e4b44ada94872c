package com.torravik.brands.util.task;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.message.MessageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台任务服务：依次执行MessageFragment收到通知后加入的任务，刷新消息列表和抢单信息
 */
public class MainService extends Service implements Runnable {

	/** 服务是否在运行 */
	public static boolean isrun = false;

	private static final List<Task> allTask = new ArrayList<Task>();

	/**
	 * 加入任务
	 */
	public static void newTask(Task task) {
		synchronized (allTask) {
			allTask.add(task);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isrun = true;
		new Thread(this).start();
	}

	@Override
	public void run() {
		while (isrun) {
			Task task = null;
			synchronized (allTask) {
				if (!allTask.isEmpty()) {
					task = allTask.remove(0);
				}
			}
			if (task != null) {
				doTask(task);
			} else {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	private void doTask(Task task) {
		MessageFragment fragment = MessageFragment.instance;
		MainActivity main = MainActivity.getInstance();
		if (fragment == null || main == null) {
			return;
		}
		switch (task.getTaskID()) {
		case 0: // 消息列表
			fragment.refreshMsgList(main.queryNotifiyList());
			break;
		case 1: // 抢单
			fragment.refreshGrabOrderList(fragment.queryAllGrabNotifiyList(), fragment.getUnreadGrabOrder());
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		isrun = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
