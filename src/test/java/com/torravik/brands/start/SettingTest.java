/*
 * Drives the notification settings, chat background picker, feedback, about page, logout and the
 * APK update service through Robolectric. Each is checked against shared preferences, the shadowed
 * notification manager, the queues of started and stopped services and the fake server's tables.
 * Small helpers build the settings screen, flip one of its on/off buttons, and replay a grab-order
 * push into Notifier, so a changed switch shows up in what gets posted. Tests that need a session
 * call login first. The update tests build APKUpateService directly with a Verson extra, then
 * watch notification 1001 and the install intent.
 */
package com.torravik.brands.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvevo.brands.ui.R;
import com.torravik.brands.common.Const;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.json.Verson;
import com.torravik.brands.ui.AppStart;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.common.LoginActivity;
import com.torravik.brands.ui.message.chat.ChatBackgroundActivity;
import com.torravik.brands.ui.setting.AboutUsActivity;
import com.torravik.brands.ui.setting.FeedbackActivity;
import com.torravik.brands.ui.setting.NoticationSettingActivity;
import com.torravik.brands.update.APKUpateService;
import com.torravik.brands.util.ResourceParser;
import com.torravik.client.Notifier;
import com.torravik.client.NotifyListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Settings, chat background, feedback, about, logout, and the update. */
public class SettingTest extends StartBase {

	/**
	 * Each call returns a new instance that setup() has taken through create, start and resume, so
	 * a test can open the screen again after changing state elsewhere.
	 */
	private static NoticationSettingActivity settings() {
		return Robolectric.buildActivity(NoticationSettingActivity.class).setup().get();
	}

	/**
	 * Each switch row is a group holding separate on and off buttons, and clicking one inside the
	 * given group is how the tests change a setting; for example (switchBtn1, switch_off) turns
	 * notifications off.
	 */
	private static void flip(NoticationSettingActivity s, int group, int button) {
		s.findViewById(group).findViewById(button).performClick();
	}

	/**
	 * getSystemService returns Object, hence the cast; the tests hand the result to shadowOf to
	 * count or read posted notifications.
	 */
	private static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** A new grab order pushed to employee 101, as NotificationReceiver hands it to Notifier. */
	private static void pushGrabOrder() {
		// Type 5 together with the grab-order action stands for a pushed grab order, addressed to
		// employee 101, the id the logged-in tests see after login.
		NotificationIQ iq = new NotificationIQ();
		iq.setType(5);
		iq.setSendId("9001");
		iq.setReceiveId("101");
		iq.setSendName("抢单");
		iq.setBody("新的客户咨询");
		// notifyTime is static and outlives each Notifier instance, so it is set to 0 before every
		// push to keep an earlier push in the same run from carrying over into this one.
		Notifier.notifyTime = 0;
		new Notifier(app()).notify(iq, NotifyListener.ACTION_NOTIFICATION_GRAB_ORDER);
	}

	/** The next started service of this class, skipping others (the push service). */
	private static Intent startedService(Class<?> c) throws Exception {
		// Each getNextStartedService call pops one intent, so intents of other classes are
		// consumed and dropped until one matches; null comes back when the queue runs dry without
		// a match.
		return await(() -> {
			Intent i;
			while ((i = shadowOf(app()).getNextStartedService()) != null)
				if (c.getName().equals(i.getComponent().getClassName()))
					return i;
			return null;
		});
	}

	/**
	 * Master switch off stores false, hides the second row, and a push then posts nothing; back
	 * on, with the second row off and the fourth (speaker) on, the next notification has vibration
	 * but no sound.
	 */
	@Test
	public void notificationSwitchesChangeWhatNotifierDoes() throws Exception {
		NoticationSettingActivity s = settings();
		flip(s, R.id.switchBtn1, R.id.switch_off);
		assertFalse(prefs().getBoolean("SETTINGS_NOTIFICATION_ENABLED", true));
		assertEquals(View.GONE, s.findViewById(R.id.lay_btn2).getVisibility());
		pushGrabOrder();
		// A count of 0 shows Notifier itself obeyed the stored flag, not just the screen's layout.
		assertEquals(0, shadowOf(notifications()).size());

		flip(s, R.id.switchBtn1, R.id.switch_on);
		flip(s, R.id.switchBtn2, R.id.switch_off);
		flip(s, R.id.switchBtn4, R.id.switch_on);
		assertTrue(prefs().getBoolean("SETTINGS_SPEAKER_ENABLED", false));
		pushGrabOrder();
		// Index 0 is the only notification posted, because the first push posted none.
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		// Masking isolates each flag: with defaults 2 (DEFAULT_VIBRATE), 2 & DEFAULT_SOUND (1) is
		// 0 and 2 & DEFAULT_VIBRATE is 2, which is what both asserts require.
		assertEquals(0, n.defaults & Notification.DEFAULT_SOUND);
		assertEquals(Notification.DEFAULT_VIBRATE, n.defaults & Notification.DEFAULT_VIBRATE);
	}

	@Test
	public void hidingTheStoreRestartsWithoutTheStoreTab() throws Exception {
		// With the guide marked as seen, the restart chain runs from AppStart through one
		// intermediate screen to MainActivity, with no guide pages in between.
		prefs().edit().putString("GUIDE_PAGE_KEY", "1").commit(); // the guide was seen before
		MainActivity old = login("zhangsan");
		NoticationSettingActivity s = settings();
		// Turning the store off goes through a confirmation dialog; only after confirm() does the
		// preference read false, the old main screen finish and AppStart get started.
		flip(s, R.id.store_switch_btn, R.id.switch_off);
		confirm();
		assertFalse(prefs().getBoolean("SETTINGS_STORE_ENABLED", true));
		assertTrue(old.isFinishing());
		Intent restart = nextActivity();
		assertEquals(AppStart.class.getName(), restart.getComponent().getClassName());

		// Robolectric only records started intents, so the restart is replayed by hand: AppStart,
		// then the screen it starts, then the MainActivity that one starts.
		launch(restart);
		launch(nextActivity());
		MainActivity main = launch(nextActivity());
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
		// With the store hidden the bar has 3 tabs rather than the 4 a normal login shows, and no
		// tab title is the store's 店面.
		assertEquals(3, bar.getChildCount());
		for (int i = 0; i < bar.getChildCount(); i++)
			assertFalse("店面".equals(((TextView) bar.getChildAt(i).findViewById(R.id.tab_title_tv)).getText().toString()));
	}

	@Test
	public void chosenChatBackgroundIsSaved() throws Exception {
		// The grid offers 4 backgrounds; choosing position 2 stores index 2 under
		// Const.CHAT_BACKGROUND, which ResourceParser turns into bg_chat_glass.
		ChatBackgroundActivity a = Robolectric.buildActivity(ChatBackgroundActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.chat_bg_gv);
		assertEquals(4, grid.getAdapter().getCount());
		// The test clicks the item view that the adapter builds for a null convertView rather than
		// using the GridView's item-click path, so the adapter's own click handling is what saves
		// the choice.
		grid.getAdapter().getView(2, null, grid).performClick();
		assertEquals(2, prefs().getInt(Const.CHAT_BACKGROUND, -1));
		assertEquals(R.drawable.bg_chat_glass, ResourceParser.getDefaultBgId(app()));
		// Views built after the click reflect the new selection, with the check mark shown on
		// position 2 and hidden on position 0.
		assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.chat_bg_check_img).getVisibility());
		assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.chat_bg_check_img).getVisibility());
	}

	/**
	 * The send action is the Menu.FIRST item; the later count of exactly one feedback row shows
	 * the empty attempt sent nothing to the server.
	 */
	@Test
	public void feedbackIsSentAndAnEmptyOneIsNot() throws Exception {
		login("zhangsan");
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		shadowOf(f).clickMenuItem(Menu.FIRST);
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) f.findViewById(R.id.editText)).setText("希望能按门店筛选客户");
		shadowOf(f).clickMenuItem(Menu.FIRST);
		// Sending is asynchronous, so the success toast is awaited before the server table is
		// read.
		await(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.table("feedbacks").size());
		// The stored row carries the typed text and employee 101, the account logged in above.
		JSONObject row = server.table("feedbacks").getJSONObject(0);
		assertEquals("希望能按门店筛选客户", row.getString("content"));
		assertEquals(101, row.getIntValue("employee_id"));
		assertTrue(f.isFinishing());
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("版本 1.0", ((TextView) a.findViewById(R.id.versionTv)).getText().toString());
		assertEquals("关于我们", a.getSupportActionBar().getTitle().toString());
	}

	@Test
	public void logoutStopsPushAndReturnsToLogin() throws Exception {
		MainActivity main = login("zhangsan");
		NoticationSettingActivity s = settings();
		s.findViewById(R.id.exitLay).performClick();
		confirm();
		// no main screen of the old user is left under the login screen
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertNull(UserAuthHandle.getAuthUserInfo(app()));
		// getNextStoppedService pops the first stopped intent, so NotificationService must be the
		// first service stopped by the logout.
		assertEquals("com.torravik.client.NotificationService", shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(s.isFinishing());
	}

	@Test
	public void newerServerVersionOffersTheDownloadAndTheSameDoesNot() throws Exception {
		login("zhangsan");
		// Running the main looper for 1.5 s lets the version check started by the main screen
		// answer; the server's release matches the app, so no alert appears.
		settle(1500);
		assertNull(shownAlert());

		// Raising the first app_versions row to app_version 2 and version_code 1.1, then creating
		// a new MainActivity, repeats the check against a newer release, whose alert title carries
		// 1.1.
		JSONObject release = server.table("app_versions").getJSONObject(0);
		release.put("app_version", 2);
		release.put("version_code", "1.1");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("版本更新1.1", shadowOf(alert()).getTitle().toString());
		confirm();
		// Accepting the alert starts APKUpateService with the release as a Verson extra; the
		// download URL is the row's unchanged one, so its file name still says 1.0.
		Verson v = (Verson) startedService(APKUpateService.class).getSerializableExtra("version");
		assertEquals(server.url() + "/download/brands-1.0.apk", v.getDownload_url());
	}

	@Test
	public void updateIsDownloadedWithProgressAndInstalled() throws Exception {
		Verson v = new Verson();
		v.setApp_version(1);
		v.setVersion_code("1.0");
		v.setDownload_url(server.url() + "/download/brands-1.0.apk");
		Intent start = new Intent(app(), APKUpateService.class).putExtra("version", v);
		// The service is created and given one start command directly, without going through the
		// alert.
		Robolectric.buildService(APKUpateService.class, start).create().startCommand(0, 1);
		// The download runs off the main thread, so the progress notification under id 1001 is
		// awaited.
		Notification progress = await(() -> shadowOf(notifications()).getNotification(1001));
		assertEquals("下载更新", progress.extras.getString(Notification.EXTRA_TITLE));
		Intent install = nextActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The written file must be exactly 204800 bytes (200 × 1024) when the install intent
		// arrives, showing the whole body was saved first.
		assertEquals(204800, new File(install.getData().getPath()).length());
		// the download thread stops the service once it has seen the end (inside this test, not the next)
		Intent stopped = await(() -> shadowOf(app()).getNextStoppedService());
		assertEquals(APKUpateService.class.getName(), stopped.getComponent().getClassName());
	}

	@Test
	public void failedDownloadStopsUpdatingItsNotification() throws Exception {
		Verson v = new Verson();
		v.setVersion_code("1.0");
		v.setDownload_url(server.url() + "/download/missing.apk");
		Intent start = new Intent(app(), APKUpateService.class).putExtra("version", v);
		Robolectric.buildService(APKUpateService.class, start).create().startCommand(0, 1);
		// The service stopping marks the end of the failed attempt, so the notification is read
		// only after that.
		await(() -> shadowOf(app()).getNextStoppedService());
		Notification failed = shadowOf(notifications()).getNotification(1001);
		assertEquals("下载失败", failed.extras.getString(Notification.EXTRA_TEXT));
		// the progress loop has ended: a second later the notification still tells of the failure
		settle(1500);
		assertEquals("下载失败", shadowOf(notifications()).getNotification(1001).extras.getString(Notification.EXTRA_TEXT));
		// A null here means no install screen follows a failed download.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void anUpdateDownloadedBeforeIsInstalledOnceWithoutDownloadingAgain() throws Exception {
		Verson v = new Verson();
		v.setVersion_code("1.0");
		v.setDownload_url(server.url() + "/download/brands-1.0.apk");
		// The shadowed external storage is set to mounted before the file is created in its
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = new File(Environment.getExternalStorageDirectory(), "Furniture/Funiture1.0.apk");
		apk.getParentFile().mkdirs();
		// Creates an empty file, so its length still being 0 at the end shows the service wrote no
		// download into it.
		new FileOutputStream(apk).close();
		Intent start = new Intent(app(), APKUpateService.class).putExtra("version", v);
		Robolectric.buildService(APKUpateService.class, start).create().startCommand(0, 1);
		await(() -> shadowOf(app()).getNextStoppedService());
		assertEquals(apk.getPath(), nextActivity().getData().getPath());
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertEquals(0, apk.length());
	}
}
