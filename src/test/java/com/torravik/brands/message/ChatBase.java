package com.torravik.brands.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belvevo.brands.ui.R;
import com.torravik.brands.AppTest;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.OtherNotificationIQ;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.util.task.MainService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat tests' host part: zhangsan (employee 101 of store 11) signs in through the login screen,
 * the push service the login starts is created against the local prosody, and the PCClient peer
 * plays the customers.
 */
public abstract class ChatBase extends AppTest {
	protected static final String ME = "zhangsan";
	protected MainActivity main;
	private ServiceController<MainService> tasks;

	@Before
	public void signIn() throws Exception {
		pointPushAtProsody();
		Intent next = signIn(ME);
		startPush(await(() -> shadowOf(app()).getNextStartedService()));
		main = launch(next);
		onTop(MainActivity.class);
	}

	@After
	public void stopTasks() {
		if (tasks != null)
			tasks.destroy();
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
		assertEquals(ME, row.getString("from"));
		assertEquals(m.getReceiveId(), row.getString("receiveId"));
	}
}
