/*
 * Builds log tags by prefixing a class's simple name, e.g. NotificationReceiver gives
 * "Androidpn_NotificationReceiver".
 */
package com.torravik.client;

public class LogUtil {

	public static String makeLogTag(Class cls) {
		return "Androidpn_" + cls.getSimpleName();
	}

}
