/*
 * Checks what the app sends over the push connection when friend requests are made and accepted,
 * using a stub server whose tables record what arrived. Before each test the push client is
 * pointed at the chat server and the service started by the login is started, so requests can
 * reach the server. The tests then drive the friend screens and wait on the server's
 * friend_requests and friends tables. The accept test also reopens the list over a cleared
 * session, to show that the accepted state is kept in the stored row.
 */
package com.torravik.brands.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.NewFriend;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.friend.AddFriendDetailActivity;
import com.torravik.brands.ui.friend.NewFriendActivity;

import org.junit.Before;
import org.junit.Test;

import stub.server.FriendActions;

/** What goes to the PCClient peer over the push connection (prosody must run); the chat's recommendations to a dealer or store are in ChatTest. */
public class FriendPushTest extends PeopleTestBase {
	@Before
	public void connect() throws Exception {
		// Done before startPush, so the service it starts uses this target.
		pointPushAtProsody();
		startPush(shadowOf(app).getNextStartedService()); // the one the login started
	}

	@Test
	public void friendRequestGoesToTheColleague() {
		// friendView(103) builds the colleague as the server shows him to employee 101, the form
		// the detail screen reads from EMPLOYEE_KEY.
		AddFriendDetailActivity a = open(AddFriendDetailActivity.class,
				new Intent().putExtra(AddFriendDetailActivity.EMPLOYEE_KEY, friendView(103)));
		a.findViewById(R.id.sendMessage_btn).performClick();
		// The request travels over the push connection asynchronously, so the test polls the
		// server table instead of checking right after the click.
		await(() -> server.table("friend_requests").size() == 1);
		// The receiver is the colleague clicked, 103, not the signed-in 101.
		assertEquals(103, server.table("friend_requests").getJSONObject(0).getIntValue("receive_id"));
	}

	@Test
	public void acceptedRequestMakesBothFriends() {
		// The server gets the pending request from 103 to 101; the NewFriend row below is the
		// local copy the list is built from.
		FriendActions.request(server, 103, 101);
		NewFriend n = new NewFriend();
		n.setSendId("103");
		n.setSendName("王五");
		n.setReceiveId("101");
		n.setType(7);
		n.setSubType(2);
		n.setTime("2026-12-18 10:00:00");
		AppContext.getDaoSession(app).getNewFriendDao().insert(n);
		NewFriendActivity a = open(NewFriendActivity.class, null);
		ListView list = (ListView) a.findViewById(R.id.listview);
		list.getAdapter().getView(0, null, list).findViewById(R.id.acceptBtn).performClick();
		// Waits until the acceptance has reached the server's friends table; the expected size of
		// four includes the seeded rows.
		await(() -> server.table("friends").size() == 4);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("已同意", ((android.widget.TextView) row.findViewById(R.id.acceptBtn)).getText().toString());
		AppContext.getDaoSession(app).clear(); // as after a restart: the rows are read back from the database
		// A fresh screen over the cleared session must show the same label, so the accepted state
		// has to be in the database.
		ListView again = (ListView) open(NewFriendActivity.class, null).findViewById(R.id.listview);
		row = again.getAdapter().getView(0, null, again);
		assertEquals("已同意", ((android.widget.TextView) row.findViewById(R.id.acceptBtn)).getText().toString());
	}
}
