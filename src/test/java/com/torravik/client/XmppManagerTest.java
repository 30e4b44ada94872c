/*
 * Connects the app's NotificationService to a local prosody server in setup, then makes the pc
 * peer send customer messages or a logout push to the test account. Each test checks what the app
 * then stores, broadcasts, notifies or starts. Setup runs in a fixed order: the DAO session is
 * opened on the main thread, then the push target and saved credentials are written, the service
 * is started and its captured intent run. Last, a ping confirms the connection before any test
 * sends.
 */
package com.torravik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONObject;
import com.torravik.brands.AppTest;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.NotificationIQDao;
import com.torravik.brands.model.api.dao.OtherNotificationIQ;
import com.torravik.brands.model.api.dao.OtherNotificationIQDao;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.common.LoginActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.jivesoftware.smackx.ping.PingManager;

/**
 * The push connection against the local prosody and the PCClient peer (stubs/prosody/start.sh must have
 * started prosody): the app's NotificationService logs in with the saved account, as after a login.
 */
public class XmppManagerTest extends AppTest {
	/**
	 * The XMPP account that the saved credentials and every peer call use.
	 */
	private static final String NAME = "xmpp_tester";

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void connect() throws Exception {
		app = app();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// this test's database, opened on the main thread first, as the app's screens do before any push
		AppContext.getDaoSession(app);
		pointPushAtProsody();
		// The credentials are written before startService so that the service logs in as NAME, and
		// startPush runs the intent that startService queued.
		prefs.edit().putString(Constants.XMPP_USERNAME, NAME).putString(Constants.XMPP_PASSWORD, "e14fcd72fc01736928c70c08a0328de5").commit();
		AppContext.serviceManager.startService();
		startPush(shadowOf(app).getNextStartedService());
		// once the server answers a ping it has the app's presence, so pushes are delivered, not kept offline
		assertTrue(PingManager.getInstanceFor(NotificationService.getXMPP().getConnection()).pingMyServer());
	}

	@Test
	public void customerMessageIsStoredBroadcastAndNotified() throws Exception {
		// With MainActivity on top, two messages from customer 501 leave one chat row of type 3
		// holding the latest body and unread count 2. They also leave two raw rows, the first
		// inbound (direction 0), one MES_LIST broadcast naming 501, and one notification.
		onTop(MainActivity.class);
		JSONObject customer = new JSONObject();
		customer.put("sendId", "501");
		customer.put("sendName", "王先生");
		customer.put("siteId", 3);
		customer.put("receiveId", "11");
		OtherNotificationIQDao others = AppContext.getDaoSession(app).getOtherNotificationIQDao();
		pc.customerSays(NAME, customer, "你好，在吗");
		// the second message only once the first is stored: Smack may hand two pushes to two threads
		await(() -> others.queryBuilder().where(OtherNotificationIQDao.Properties.SendId.eq("501")).count() == 1);
		pc.customerSays(NAME, customer, "想看看沙发");
		await(() -> others.queryBuilder().where(OtherNotificationIQDao.Properties.SendId.eq("501")).count() == 2);
		List<NotificationIQ> chats = AppContext.getDaoSession(app).getNotificationIQDao().queryBuilder()
				.where(NotificationIQDao.Properties.SendId.eq("501")).list();
		// Messages from one sender collapse into a single NotificationIQ row, whose body is the
		// last message and whose unread count adds up to 2.
		assertEquals(1, chats.size());
		assertEquals("想看看沙发", chats.get(0).getBody());
		assertEquals(Integer.valueOf(2), chats.get(0).getUnReadCnt());
		assertEquals(Integer.valueOf(3), chats.get(0).getType());
		OtherNotificationIQ first = others.queryBuilder().where(OtherNotificationIQDao.Properties.SendId.eq("501"))
				.orderAsc(OtherNotificationIQDao.Properties.Id).list().get(0);
		assertEquals("你好，在吗", first.getBody());
		assertEquals(Integer.valueOf(0), first.getDirection());

		// Idling the main looper runs work posted from the push threads before broadcasts and
		// notifications are read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(NotifyListener.ACTION_NOTIFICATION_MES_LIST, broadcast.getAction());
		assertEquals("501", ((NotificationIQ) broadcast.getSerializableExtra(Constants.NOTIFICATION_ENTITY)).getSendId());
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void customerMessageIsNotifiedWhileTheAppHasNoTask() throws Exception {
		// No activity is put on top here, and a message from customer 502 must still post exactly
		// one notification.
		JSONObject customer = new JSONObject();
		customer.put("sendId", "502");
		customer.put("sendName", "赵女士");
		customer.put("siteId", 3);
		customer.put("receiveId", "11");
		pc.customerSays(NAME, customer, "在吗");
		await(() -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size() == 1);
	}

	@Test
	public void loginoutPushForcesLogout() throws Exception {
		// A loginout push sets 'forced', starts LoginActivity, removes the saved password and
		// stops a service.
		pc.loginout(NAME);
		await(() -> prefs.getBoolean("forced", false));
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(prefs.getString(Constants.XMPP_PASSWORD, null));
		assertTrue(shadowOf(app).getNextStoppedService() != null);
	}
}
