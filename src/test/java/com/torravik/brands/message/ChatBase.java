package com.torravik.brands.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belvevo.brands.ui.R;
import com.torravik.brands.AppTest;
import com.torravik.brands.common.Const;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.OtherNotificationIQ;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.common.LoginActivity;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.util.task.MainService;
import com.torravik.client.Constants;
import com.torravik.client.NotificationService;
import com.torravik.client.XmppManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.PcClient;

/**
 * The chat tests' host part: zhangsan (employee 101 of store 11) signs in through the login screen,
 * the push service the login starts is created against the local prosody, and the PCClient peer
 * plays the customers.
 */
public abstract class ChatBase extends AppTest {
	protected static final String ME = "zhangsan";
	protected PcClient pc;
	protected MainActivity main;
	private ServiceController<NotificationService> push;
	private ServiceController<MainService> tasks;

	@Before
	public void signIn() throws Exception {
		for (String name : new String[] { "daoMaster", "daoSession" }) {
			Field f = AppContext.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		pc = PcClient.start(server);
		Const.defaultHost = "127.0.0.1";
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(Constants.XMPP_HOST, "127.0.0.1")
				.putInt(Constants.XMPP_PORT, PcClient.port()).commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.frameedit_username)).setText(ME);
		((EditText) login.findViewById(R.id.frameedit_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Intent service = await(() -> shadowOf(app()).getNextStartedService());
		push = Robolectric.buildService(NotificationService.class, service).create();
		main = launch(nextActivity());
		// the system's task list, read by Notifier for the activity on top
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app(), MainActivity.class);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		await(() -> NotificationService.getXMPP().isConnected());
	}

	@After
	public void signOut() throws Exception {
		if (tasks != null)
			tasks.destroy();
		XmppManager xmpp = NotificationService.getXMPP();
		push.destroy();
		await(() -> !xmpp.getConnection().isConnected());
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper (AQuery's answers, the pushes) until the value is there. */
	protected static <T> T await(Callable<T> value) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			T t = value.call();
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	protected static Intent nextActivity() throws Exception {
		return await(() -> shadowOf(app()).getNextStartedActivity());
	}

	/** Starts the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Intent intent) throws Exception {
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(c, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Creates the task service MessageFragment starts on a push (the system would). */
	protected void runTasks() throws Exception {
		Intent it = await(() -> shadowOf(app()).getNextStartedService());
		assertEquals(MainService.class.getName(), it.getComponent().getClassName());
		tasks = Robolectric.buildService(MainService.class, it).create();
	}

	/** A customer conversation as CustomerDetailActivity builds it for a customer with no messages yet. */
	protected static NotificationIQ conversation(String customerId, String name) {
		NotificationIQ n = new NotificationIQ();
		n.setSendId(customerId);
		n.setSendName(name);
		n.setReceiveId("101");
		n.setReceiveName(ME);
		n.setSiteId(3);
		n.setType(3);
		n.setUserType("weixin");
		n.setTopStatus(0);
		n.setFromUserName("PCClient@im.chat.example/smack");
		n.setUnReadCnt(0);
		return n;
	}

	protected static ChatActivity openChat(NotificationIQ n) throws Exception {
		Intent it = new Intent(app(), ChatActivity.class);
		it.putExtra("notify", n);
		return launch(it);
	}

	/** The messages the chat list shows, in order. */
	protected static List<OtherNotificationIQ> shown(Activity chat) {
		ListAdapter a = ((ListView) chat.findViewById(R.id.chat_list)).getAdapter();
		List<OtherNotificationIQ> out = new ArrayList<OtherNotificationIQ>();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof OtherNotificationIQ)
				out.add((OtherNotificationIQ) a.getItem(i));
		return out;
	}

	protected static OtherNotificationIQ last(Activity chat) {
		List<OtherNotificationIQ> s = shown(chat);
		return s.get(s.size() - 1);
	}

	/** The message the peer kept for the history whose body is this text. */
	protected JSONObject kept(String body) {
		synchronized (server) {
			for (Object o : server.table("chat_history"))
				if (body.equals(((JSONObject) o).getString("body")))
					return (JSONObject) o;
		}
		return null;
	}

	/** Waits until a message of mine is acknowledged by the peer's receipt, and checks it was kept. */
	protected void assertDelivered(OtherNotificationIQ m) throws Exception {
		await(() -> m.getIsSendSuccess() == 1);
		JSONObject row = await(() -> kept(m.getBody()));
		assertEquals("101", row.getString("sendId"));
		assertEquals(m.getReceiveId(), row.getString("receiveId"));
	}
}
