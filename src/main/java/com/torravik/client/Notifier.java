/*
 * Builds and posts a status-bar notification for an incoming NotificationIQ message, and can force
 * a logout back to the login screen through confilt. notify first decides whether to show anything
 * at all, then swaps emotion symbols in the body and picks the icon, sound, vibration and target
 * activity from the TYPE action and user preferences. It posts under an id taken from the sender
 * or receiver id. The static notifyTime is shared by every instance and throttles sound and
 * vibration.
 */
package com.torravik.client;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.common.LoginActivity;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.util.Constant;
import com.torravik.brands.util.EmotionsUtil;

import java.util.List;
import java.util.Random;

public class Notifier {
	private static final String LOGTAG = LogUtil.makeLogTag(Notifier.class);
	private static final Random random = new Random(System.currentTimeMillis());
	private static final String HOME_ACTIVITY = "com.torravik.brands.ui.MainActivity";
	private static final String CHAT_ACTIVITY = "com.torravik.brands.ui.message.chat.ChatActivity";
	/**
	 * Time of the last posted notification in milliseconds; it starts at 0, so the first
	 * notification always exceeds the two-second gap.
	 */
	public static long notifyTime = 0;

	private Context context;
	private SharedPreferences sharedPrefs;
	private NotificationManager notificationManager;

	public Notifier(Context context) {
		this.context = context;
		this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * TYPE is one of the NotifyListener action strings; it chooses the icon, the activity opened
	 * on tap and which id names the notification.
	 */
	public void notify(NotificationIQ notificationIQ, String TYPE) {
		Log.d(LOGTAG, "notify()...");
		long currentTimeMillis = System.currentTimeMillis();
		long intervalTime = currentTimeMillis - notifyTime;
		KeyguardManager mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		// Nothing is shown only when the message belongs to the chat already open in ChatActivity
		// (its id equals Constant.curChat) and the screen is unlocked; type 5 is always shown.
		if (notificationIQ.getType() == 5
				|| !getActivityName().equals(CHAT_ACTIVITY)
				|| notificationIQ.getId() != Constant.curChat
				|| mKeyguardManager.inKeyguardRestrictedInputMode()) {
			if (isNotificationEnabled()) {
				if (isNotificationToastEnabled()) {
					Toast.makeText(context, notificationIQ.getBody(), Toast.LENGTH_LONG).show();
				}
				String text = notificationIQ.getBody();
				// Each symbol is replaced by the key at the same index, so keyList must be at
				// least as long as symbolList.
				List<String> keyList = EmotionsUtil.getInstance().getKeyList();
				List<String> symbolList = EmotionsUtil.getInstance().getSimbolsList();
				for (int p = 0; p < symbolList.size(); p++) {
					text = text.replace(symbolList.get(p), keyList.get(p));
				}

				Notification notification = new Notification();
				RemoteViews contentView = new RemoteViews(context.getPackageName(),
						R.layout.layout_nocification);
				contentView.setTextViewText(R.id.notify_title, notificationIQ.getSendName());
				contentView.setTextViewText(R.id.notify_text, text);

				// Grab-order notifications use their own icon in both the status bar and the
				// layout; others take the icon resource stored under NOTIFICATION_ICON.
				if (NotifyListener.ACTION_NOTIFICATION_GRAB_ORDER.equals(TYPE)) {
					notification.icon = R.drawable.ic_notify_grab;
					contentView.setImageViewResource(R.id.notify_iv, R.drawable.ic_notify_grab);
				} else {
					notification.icon = getNotificationIcon();
					contentView.setImageViewResource(R.id.notify_iv, R.drawable.ic_notify_logo);
				}
				notification.defaults = Notification.DEFAULT_LIGHTS;
				// Sound and vibration need more than 2000 ms since the last posted notification:
				// last at 10000 and now 11500 gives 1500, so only the lights fire. The gap is
				// measured from when notify was entered.
				if (isNotificationSoundEnabled() && intervalTime > 2000) {
					notification.defaults |= Notification.DEFAULT_SOUND;
				}

				if (isNotificationVibrateEnabled() && intervalTime > 2000) {
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}

				notification.contentView = contentView;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.when = System.currentTimeMillis();
				notification.tickerText = text;
				Intent intent;
				// Only message-list notifications carry the NotificationIQ as the notify extra for
				// ChatActivity; grab-order and all other types open MainActivity without extras.
				if (NotifyListener.ACTION_NOTIFICATION_MES_LIST.equals(TYPE)) {
					intent = new Intent(context, ChatActivity.class);
					intent.putExtra("notify", notificationIQ);
				} else if (NotifyListener.ACTION_NOTIFICATION_GRAB_ORDER.equals(TYPE)) {
					intent = new Intent(context, MainActivity.class);
				} else {
					intent = new Intent(context, MainActivity.class);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				String notification_id = "";
				// The id is the sender id with its first eight characters dropped, so 1234567890
				// gives 90; ids of eight characters or fewer are used whole. Grab orders use the
				// receive id the same way. The result must parse as an int, or parseInt throws
				// NumberFormatException.
				if (notificationIQ.getSendId().length() <= 8) {
					notification_id = notificationIQ.getSendId();
				} else {
					notification_id = notificationIQ.getSendId().substring(8);
				}
				if (NotifyListener.ACTION_NOTIFICATION_GRAB_ORDER.equals(TYPE)) {
					if (notificationIQ.getReceiveId().length() <= 8) {
						notification_id = notificationIQ.getReceiveId();
					} else {
						notification_id = notificationIQ.getReceiveId().substring(8);
					}
				}
				// This is recorded before posting, so the next call measures its gap from this
				// notification.
				notifyTime = System.currentTimeMillis();
				// The notification id is also the request code, so each sender's notification keeps
				// its own PendingIntent; FLAG_UPDATE_CURRENT gives it that sender's newest extras.
				notification.contentIntent = PendingIntent.getActivity(context, Integer.parseInt(notification_id), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// Reusing the id replaces that sender's earlier notification rather than stacking
				// a new one.
				notificationManager.notify(Integer.parseInt(notification_id), notification);
			} else {
				Log.w(LOGTAG, "Notificaitons disabled.");
			}
		}
	}

	private boolean isTopActivity(String packageName) {
		boolean isTop = false;
		ActivityManager activityManager = (ActivityManager) AppContext.mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
		if (appProcessInfos.size() == 0) {
			return isTop;
		}
		for (RunningAppProcessInfo appProcessInfo : appProcessInfos) {
			if (appProcessInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& appProcessInfo.processName.startsWith(packageName)) {
				isTop = true;
				break;
			}
		}
		return isTop;
	}

	/**
	 * Class name of the top activity in the current task, or "" when getRunningTasks returns no
	 * entry (the app has no task, e.g. only its service runs).
	 */
	private String getActivityName() {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks.isEmpty()) {
			return "";
		}
		RunningTaskInfo info = tasks.get(0);
		ComponentName componentName = info.topActivity;
		Log.v("ActivityName=", componentName.getClassName());
		return componentName.getClassName();
	}

	/**
	 * Forces the user out: it logs out, disconnects and removes the XMPP account when a connection
	 * exists, stops the service, closes every tracked activity, then opens LoginActivity.
	 */
	public void confilt() {
		UserAuthHandle.logout(context);
		if (NotificationService.getXMPP() != null) {
			NotificationService.getXMPP().disconnect();
			NotificationService.getXMPP().removeAccount();
		}

		AppContext.serviceManager.stopService();
		AppContext.mContext.popAllActivity();
		Intent intent = new Intent(context, LoginActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
		// an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// commit writes synchronously, so the forced flag is already stored when LoginActivity
		// starts and reads it.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("forced", true)
				.commit();

		context.startActivity(intent);
	}

	private int getNotificationIcon() {
		return sharedPrefs.getInt("NOTIFICATION_ICON", 0);
	}

	/**
	 * When never set, notifications, sound and vibration default to on, and the toast defaults to
	 * off.
	 */
	private boolean isNotificationEnabled() {
		return sharedPrefs.getBoolean("SETTINGS_NOTIFICATION_ENABLED", true);
	}

	private boolean isNotificationSoundEnabled() {
		return sharedPrefs.getBoolean("SETTINGS_SOUND_ENABLED", true);
	}

	private boolean isNotificationVibrateEnabled() {
		return sharedPrefs.getBoolean("SETTINGS_VIBRATE_ENABLED", true);
	}

	private boolean isNotificationToastEnabled() {
		return sharedPrefs.getBoolean("SETTINGS_TOAST_ENABLED", false);
	}
}
