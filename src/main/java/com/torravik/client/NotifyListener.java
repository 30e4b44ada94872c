/*
 * Defines the broadcast action strings passed as TYPE to Notifier.notify, plus a callback that
 * receives a broadcast intent. Notifier tests only MES_LIST and GRAB_ORDER; any other action, such
 * as CHAT or NEW_FRIEND, gets MainActivity and the sender-based id.
 */
package com.torravik.client;

import android.content.Intent;

public interface NotifyListener {
	public final static String ACTION_NOTIFICATION_MES_LIST = "com.torravik.brands.client.NOTIFICATION_MES_LIST";

	public final static String ACTION_NOTIFICATION_TRANSFER = "com.torravik.brands.client.NOTIFICATION_TRANSFER";

	public final static String ACTION_NOTIFICATION_MES_NOREAD = "com.torravik.brands.client.NOTIFICATION_MES_NO_READ";

	public final static String ACTION_NOTIFICATION_CHAT = "com.torravik.brands.client.NOTIFICATION_CHAT";
	public final static String ACTION_NOTIFICATION_CONFLICT = "com.torravik.brands.client.NOTIFICATION_CONFLICT";
	public final static String ACTION_NOTIFICATION_GRAB_ORDER = "com.torravik.brands.client.Nfurniture.dongpengON_GRAB_ORGER";
	public final static String ACTION_NEW_FRIEND = "com.torravik.brands.client.NEW_FRIEND";

	public void receiveOnResult(Intent intent);

}
