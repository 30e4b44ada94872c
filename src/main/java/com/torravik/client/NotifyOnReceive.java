/*
 * Forwards every received broadcast intent unchanged to the listener given at construction, which
 * must not be null.
 */
package com.torravik.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotifyOnReceive extends BroadcastReceiver {
	private NotifyListener listener;

	public NotifyOnReceive(NotifyListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.receiveOnResult(intent);
	}

}
