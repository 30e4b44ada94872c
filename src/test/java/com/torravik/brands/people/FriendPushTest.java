package com.torravik.brands.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.NewFriend;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.friend.AddFriendDetailActivity;
import com.torravik.brands.ui.friend.DealerFriendActivity;
import com.torravik.brands.ui.friend.NewFriendActivity;
import com.torravik.brands.ui.friend.StoreFriendActivity;

import org.junit.Before;
import org.junit.Test;

import stub.server.FriendActions;

/** Jobs D3, D5, D13, D15: what goes to the PCClient peer over the push connection (prosody must run). */
public class FriendPushTest extends PeopleTestBase {
	@Before
	public void connect() throws Exception {
		pointPushAtProsody();
		startPush(shadowOf(app).getNextStartedService()); // the one the login started
	}

	private NotificationIQ customerConversation() {
		NotificationIQ n = new NotificationIQ();
		n.setSendId("1001");
		n.setSendName("WX_张伟");
		n.setReceiveId("101");
		n.setReceiveName("张三");
		n.setSiteId(101);
		n.setType(3);
		n.setUserType("weixin");
		return n;
	}

	private JSONObject recommendation(int subType) {
		for (Object o : server.table("pc_requests"))
			if (((JSONObject) o).getIntValue("type") == 8 && ((JSONObject) o).getIntValue("subType") == subType)
				return (JSONObject) o;
		return null;
	}

	@Test
	public void d3_friendRequestGoesToTheColleague() {
		AddFriendDetailActivity a = open(AddFriendDetailActivity.class,
				new Intent().putExtra(AddFriendDetailActivity.EMPLOYEE_KEY, friendView(103)));
		a.findViewById(R.id.sendMessage_btn).performClick();
		await(() -> server.table("friend_requests").size() == 1);
		assertEquals(103, server.table("friend_requests").getJSONObject(0).getIntValue("receive_id"));
	}

	@Test
	public void d5_acceptedRequestMakesBothFriends() {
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
		await(() -> server.table("friends").size() == 4);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("已同意", ((android.widget.TextView) row.findViewById(R.id.acceptBtn)).getText().toString());
	}

	@Test
	public void d13_recommendCustomerToDealer() {
		DealerFriendActivity a = open(DealerFriendActivity.class,
				new Intent().putExtra("isRecommend", true).putExtra("notify", customerConversation()));
		ListView list = (ListView) a.findViewById(R.id.listview);
		await(() -> list.getAdapter().getCount() == 1);
		clickItem(list, 0);
		confirm();
		await(() -> recommendation(2) != null);
		assertEquals(2, recommendation(2).getIntValue("recommendId"));
		assertEquals(8738, shadowOf(a).getResultCode());
	}

	@Test
	public void d15_recommendCustomerToStore() {
		StoreFriendActivity a = open(StoreFriendActivity.class,
				new Intent().putExtra("isRecommend", true).putExtra("notify", customerConversation()));
		ListView areas = (ListView) a.findViewById(R.id.listview);
		await(() -> areas.getAdapter().getCount() == 2);
		View area = areas.getAdapter().getView(1, null, areas); // 黄浦区: 南京东路店
		clickItem((ListView) area.findViewById(R.id.listview), 0);
		confirm();
		await(() -> recommendation(3) != null);
		assertEquals(12, recommendation(3).getIntValue("recommendId"));
	}
}
