/*
 * Wraps a Context to start and stop NotificationService with an explicit intent, and stores the
 * notification icon id in the default shared preferences.
 */
package com.torravik.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * 推送服务管理：启动、停止 NotificationService（XMPP 连接）。
 * 连接用的设置在默认 SharedPreferences 中：XMPP_USERNAME、XMPP_PASSWORD（登录时保存），
 * XMPP_HOST、XMPP_PORT（未设置时为 Const.defaultHost 和 5222）。
 */
public final class ServiceManager {

	private static final String LOGTAG = LogUtil.makeLogTag(ServiceManager.class);

	private Context context;

	private SharedPreferences sharedPrefs;

	public ServiceManager(Context context) {
		this.context = context;
		this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void startService() {
		Log.d(LOGTAG, "startService()...");
		// Starting an already running service does not run onCreate again, so this does not open a
		// second connection.
		context.startService(NotificationService.getIntent(context));
	}

	public void stopService() {
		Log.d(LOGTAG, "stopService()...");
		context.stopService(NotificationService.getIntent(context));
	}

	/**
	 * 通知栏图标，Notifier 从 NOTIFICATION_ICON 读取
	 */
	public void setNotificationIcon(int iconId) {
		// commit() writes to storage synchronously before returning.
		sharedPrefs.edit().putInt(Constants.NOTIFICATION_ICON, iconId).commit();
	}

}
