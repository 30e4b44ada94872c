/*
 * Receives this app's push broadcasts and hands them to a new Notifier. Message-list and
 * grab-order broadcasts pass the attached NotificationIQ together with the action, so Notifier can
 * tell the two apart. The conflict broadcast sent for a loginout message calls Notifier.confilt.
 * Any other action is ignored.
 */
package com.torravik.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torravik.brands.model.api.dao.NotificationIQ;

public final class NotificationReceiver extends BroadcastReceiver {

	private static final String LOGTAG = LogUtil
			.makeLogTag(NotificationReceiver.class);



	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(LOGTAG, "NotificationReceiver.onReceive()...");
		String action = intent.getAction();
		Log.d(LOGTAG, "action=" + action);
		if ("com.torravik.brands.client.NOTIFICATION_MES_LIST".equals(action)
				|| "com.torravik.brands.client.Nfurniture.dongpengON_GRAB_ORGER".equals(action)) {   //消息推送和抢单推送
			// getSerializableExtra returns null when the sender attached no NOTIFICATION_ENTITY,
			// and that null is passed straight to Notifier.notify.
			NotificationIQ notification = (NotificationIQ) intent
					.getSerializableExtra(Constants.NOTIFICATION_ENTITY);
			Notifier notifier = new Notifier(context);
			notifier.notify(notification,action);
		}else if("com.torravik.brands.client.NOTIFICATION_CONFLICT".equals(action)){
			Notifier notifier = new Notifier(context);
			notifier.confilt();
		}
	}

}
