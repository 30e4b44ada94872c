/*
 * An Android service whose lifetime bounds one XmppManager: onCreate creates it and queues a
 * connection, and onDestroy queues a disconnect and drops it. The static field lets other code
 * reach the manager through getXMPP, and binding is not offered.
 */
package com.torravik.client;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 推送服务：持有 XMPP 连接（XmppManager），服务运行期间 getXMPP() 返回它，否则为 null。
 */
public class NotificationService extends Service {

	private static final String LOGTAG = LogUtil.makeLogTag(NotificationService.class);

	/**
	 * Static, so it is shared by all callers. It is null before onCreate and after onDestroy.
	 */
	private static XmppManager xmppManager;

	public static XmppManager getXMPP() {
		return xmppManager;
	}

	public static Intent getIntent(Context context) {
		return new Intent(context, NotificationService.class);
	}

	@Override
	public void onCreate() {
		Log.d(LOGTAG, "onCreate()...");
		super.onCreate();
		xmppManager = new XmppManager(this);
		xmppManager.connect();
	}

	@Override
	public void onDestroy() {
		Log.d(LOGTAG, "onDestroy()...");
		if (xmppManager != null) {
			xmppManager.disconnect();
			xmppManager = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

}
