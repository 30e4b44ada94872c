/*
 * Sends a friend request from employee 103 to 101 through the XMPP client, the way the other
 * side's app would. It then checks that the request shows as a row in the main message list, that
 * the row opens NewFriendActivity with the request ready to accept, and that the server recorded
 * the request.
 */
package com.torravik.brands.people;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.message.ChatBase;
import com.torravik.brands.model.api.dao.NewFriend;
import com.torravik.brands.ui.friend.NewFriendActivity;
import com.torravik.client.NotificationService;

import org.junit.Test;

/** A colleague's friend request arrives as a message, whose row opens the new friends. */
public class NewFriendMessageTest extends ChatBase {

	@Test
	public void friendRequestMessageOpensNewFriends() throws Exception {
		NewFriend request = new NewFriend(); // as 王五's app sends it
		request.setSendId("103");
		request.setSendName("王五");
		request.setReceiveId("101");
		request.setReceiveName("张三");
		request.setType(7);
		request.setSubType(1);
		NotificationService.getXMPP().submitRequset(request, "PCClient", "抢单");
		runTasks();
		ListView list = (ListView) main.findViewById(R.id.user_list);
		// The request's row is expected at position 1, so the wait gives back a view only once the
		// list has two rows.
		View row = await(() -> list.getAdapter().getCount() > 1 ? list.getAdapter().getView(1, null, list) : null);
		list.performItemClick(row, 1, 1);
		Intent open = nextActivity();
		assertEquals(NewFriendActivity.class.getName(), open.getComponent().getClassName());
		NewFriendActivity a = launch(open);
		ListView requests = (ListView) a.findViewById(R.id.listview);
		View first = requests.getAdapter().getView(0, null, requests);
		assertEquals("王五", ((TextView) first.findViewById(R.id.userName)).getText().toString());
		assertEquals("接受", ((TextView) first.findViewById(R.id.acceptBtn)).getText().toString());
		// The request also reached the server, with 101 as the receiver.
		assertEquals(101, server.table("friend_requests").getJSONObject(0).getIntValue("receive_id"));
	}
}
