/*
 * Drives the colleague and friend screens of employee 101 against the stub server seeded through
 * PeopleTestBase: the contact tab menu, the friend list, finding and requesting colleagues,
 * accepting requests, a friend's detail with votes, call and chat, and the dealer, store and
 * combined search screens. Most tests open a screen, wait for its asynchronous load with await,
 * then click and check which activity was started or what the server or the local database now
 * holds. Small helpers build shared starting points: a friend's detail screen, a vote row written
 * straight into the server, and an unsaved request addressed to 101.
 */
package com.torravik.brands.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.CustomerApi;
import com.torravik.brands.model.api.dao.EmployeeFriend;
import com.torravik.brands.model.api.dao.NewFriend;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.common.EmployeeDetailActivity;
import com.torravik.brands.ui.customer.CustomerDetailActivity;
import com.torravik.brands.ui.customer.CustomerListActivity;
import com.torravik.brands.ui.fragment.ContactFragment;
import com.torravik.brands.ui.friend.AddFriendActivity;
import com.torravik.brands.ui.friend.AddFriendDetailActivity;
import com.torravik.brands.ui.friend.DealerFriendActivity;
import com.torravik.brands.ui.friend.FriendDetailActivity;
import com.torravik.brands.ui.friend.FriendRankingActivity;
import com.torravik.brands.ui.friend.NewFriendActivity;
import com.torravik.brands.ui.friend.SearchFriendActivity;
import com.torravik.brands.ui.friend.StoreFriendActivity;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.ui.partner.PartnerDetailActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;

import stub.server.FriendActions;

/** The colleague and friend screens and the rules they rest on. */
public class FriendTest extends PeopleTestBase {

	/** 李四's detail, opened from the friend list. */
	private FriendDetailActivity friendDetail() {
		// friendList has already waited for the rows, so item 0 is the first friend.
		FriendRankingActivity list = friendList();
		clickItem((ListView) list.findViewById(R.id.listview), 0);
		// The click only records the started intent; opening FriendDetailActivity with it gives a
		// live screen with the same extras.
		return open(FriendDetailActivity.class, started(list, FriendDetailActivity.class));
	}

	private void favour(int by, int friend, int favour) {
		// Writes straight into the server's favours table and bypasses the app, so a test can add
		// votes as if another employee had cast them.
		server.table("favours").add(JSON.parseObject("{\"employee_id\":" + by + ",\"friends_Id\":" + friend + ",\"favour\":" + favour + "}"));
	}

	/**
	 * Returns an unsaved request to 101; callers either insert it into the local new-friend table
	 * or send it in a broadcast.
	 */
	private NewFriend request(int from, int subType) {
		NewFriend n = new NewFriend();
		n.setSendId("" + from);
		n.setSendName("王五");
		n.setReceiveId("101");
		n.setType(7);
		n.setSubType(subType);
		n.setTime("2026-12-18 10:00:00");
		return n;
	}

	@Test
	public void contactTabMenuAndLongSearchOpenTheFriendScreens() {
		ContactFragment f = host(new ContactFragment());
		ExpandableListView list = (ExpandableListView) f.getView().findViewById(R.id.contact_custom_explist);
		LinearLayout menu = (LinearLayout) list.getAdapter().getView(0, null, list);
		// The menu row and both groups fill in asynchronously; the four menu entries map in order
		// to the four screens below.
		await(() -> menu.getChildCount() == 4 && list.getExpandableListAdapter().getGroupCount() == 2);
		Class<?>[] screens = { FriendRankingActivity.class, StoreFriendActivity.class, DealerFriendActivity.class, CustomerListActivity.class };
		for (int i = 0; i < 4; i++) {
			menu.getChildAt(i).performClick(); // 导购 2.1, 门店 2.2, 经销商 2.3, 合作者 2.4
			// Each click is checked against the screen at the same index.
			started(f.getActivity(), screens[i]);
		}
		f.getView().findViewById(R.id.search_lay).performLongClick();
		// A long press on the search box opens the search with the sites in newSite; the seed
		// gives two of them.
		assertEquals(2, ((List<?>) started(f.getActivity(), SearchFriendActivity.class).getSerializableExtra("newSite")).size());
	}

	@Test
	public void friendsListShowsTheSignedInEmployeesFriends() {
		FriendRankingActivity a = friendList();
		ListView list = (ListView) a.findViewById(R.id.listview);
		// Employee 101 has exactly one friend in the seed.
		assertEquals(1, list.getAdapter().getCount());
		clickItem(list, 0);
		assertEquals("李四", ((EmployeeFriend) started(a, FriendDetailActivity.class).getSerializableExtra("friend")).getEmployee_nick());
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
		started(a, AddFriendActivity.class);
		// The list must be replaced, not merged: the other employee's only friend is 101.
		signIn("lisi"); // another employee on the same phone
		ListView his = (ListView) open(FriendRankingActivity.class, null).findViewById(R.id.listview);
		// The screen loads again for the new employee, so the test waits for the row to appear.
		await(() -> "张三".equals(((TextView) his.getAdapter().getView(0, null, his).findViewById(R.id.userName)).getText().toString()));
		assertEquals(1, his.getAdapter().getCount());
	}

	@Test
	public void findColleaguesRecommendedAndBySearch() {
		AddFriendActivity a = open(AddFriendActivity.class, null);
		ListView list = (ListView) a.findViewById(R.id.listview);
		await(() -> list.getAdapter().getCount() == 2); // 王五, 试用导购201: dealer 1, not yet friends
		EditText search = (EditText) a.findViewById(R.id.et_search_keyword);
		search.setText("李");
		shadowOf(a).setCurrentFocus(search); // the user is typing in it
		// The search runs on the keyboard's search action; the list drops to the one colleague who
		// matches the key.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> list.getAdapter().getCount() == 1);
		clickItem(list, 0);
		// That one hit is employee 102.
		assertEquals(102, ((EmployeeFriend) started(a, AddFriendDetailActivity.class).getSerializableExtra(AddFriendDetailActivity.EMPLOYEE_KEY))
				.getEmployee_id().intValue());
	}

	@Test
	public void pendingRequestWaitsForTheOtherSide() {
		// A request from 101 to 103 is already pending on the server, so the detail's send button
		// answers with the waiting toast.
		FriendActions.request(server, 101, 103);
		AddFriendActivity list = open(AddFriendActivity.class, null);
		ListView found = (ListView) list.findViewById(R.id.listview);
		await(() -> found.getAdapter().getCount() == 2);
		// Row 0 here is employee 103, as the name check below confirms.
		clickItem(found, 0);
		AddFriendDetailActivity a = open(AddFriendDetailActivity.class, started(list, AddFriendDetailActivity.class));
		assertEquals("王五", text(a, R.id.userName));
		a.findViewById(R.id.sendMessage_btn).performClick();
		assertEquals("等待对方同意", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void acceptedRequestMakesRequesterAFriend() {
		AppContext.getDaoSession(app).getNewFriendDao().insert(request(103, 2));
		NewFriendActivity a = open(NewFriendActivity.class, null);
		assertEquals(1, ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount());
		// The server side accepts first; the broadcast then tells the app, which should add 103 to
		// its local friend table.
		FriendActions.accept(server, 103, 101);
		// The broadcast entity carries subtype 0, while the stored row above has subtype 2.
		app.sendBroadcast(new Intent("com.torravik.brands.client.NEW_FRIEND").setPackage(app.getPackageName())
				.putExtra("NEW_FRIEND_ENTITY", request(103, 0)));
		await(() -> AppContext.getDaoSession(app).getEmployeeFriendDao().loadAll().size() == 2); // 李四 and now 王五
		// The new friend is added after the existing one, at index 1.
		assertEquals(103, AppContext.getDaoSession(app).getEmployeeFriendDao().loadAll().get(1).getEmployee_id().intValue());
	}

	@Test
	public void requesterProfile() {
		AppContext.getDaoSession(app).getNewFriendDao().insert(request(103, 2));
		NewFriendActivity a = open(NewFriendActivity.class, null);
		// Clicking the requester opens the general employee detail, which loads the profile from
		// the server; hence the await on the name.
		clickItem((ListView) a.findViewById(R.id.listview), 0);
		EmployeeDetailActivity e = open(EmployeeDetailActivity.class, started(a, EmployeeDetailActivity.class));
		await(() -> "王五".equals(text(e, R.id.userName)));
		assertEquals("南京东路店", text(e, R.id.exp_name));
	}

	@Test
	public void friendDetailShowsTheFriend() {
		FriendDetailActivity a = friendDetail();
		// The detail shows the friend carried in the intent's friend extra, seeded as employee
		// 102.
		assertEquals("李四", text(a, R.id.userName));
		assertEquals("13800000102", text(a, R.id.tel));
		assertEquals("徐汇旗舰店", text(a, R.id.exp_name));
	}

	/** Like (favour 1) and trample (favour 2): each shows the count the server answers, others' votes included. */
	@Test
	public void likeAndTrampleShowTheServersCounts() {
		// A trample by 103 is already on the server before the screen opens, so the counts shown
		// must include it.
		favour(103, 102, 2);
		FriendDetailActivity a = friendDetail();
		assertEquals("2", text(a, R.id.praise));
		// The trample count of 1 is the vote added above.
		assertEquals("1", text(a, R.id.bad));
		a.findViewById(R.id.praise_ll).performClick();
		// Liking once raises the count from 2 to 3, the figure the server answers.
		await(() -> "3".equals(text(a, R.id.praise)));
		favour(103, 102, 1); // someone else meanwhile
		a.findViewById(R.id.praise_ll).performClick();
		// The screen shows the server's answer, not a local increment: 3, plus the other vote,
		// plus this like, is 5.
		await(() -> "5".equals(text(a, R.id.praise)));
		// The answered count is also written back to the local friend row.
		assertEquals(5, AppContext.getDaoSession(app).getEmployeeFriendDao().loadAll().get(0).getFavour_num().intValue());
		a.findViewById(R.id.bad_ll).performClick();
		await(() -> "2".equals(text(a, R.id.bad)));
		// Trampling leaves the like count unchanged.
		assertEquals("5", text(a, R.id.praise));
	}

	@Test
	public void callFriend() {
		FriendDetailActivity a = friendDetail();
		((View) a.findViewById(R.id.tel).getParent()).performClick();
		// A confirm dialog comes first; the call intent is started only after it is accepted.
		confirm();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000102", call.getDataString());
	}

	@Test
	public void chatWithFriendKeepsOneConversation() throws Exception {
		FriendDetailActivity a = friendDetail();
		for (int i = 0; i < 2; i++) { // 发消息, write, back, 发消息 again
			a.findViewById(R.id.sendMessage_btn).performClick();
			ChatActivity chat = launch(started(a, ChatActivity.class));
			((EditText) chat.findViewById(R.id.chat_input)).setText("你好");
			chat.findViewById(R.id.chat_send_btn).performClick();
		}
		// Both rounds write into one conversation row, keyed to friend 102 with user type friend.
		List<NotificationIQ> chats = AppContext.getDaoSession(app).getNotificationIQDao().loadAll();
		assertEquals(1, chats.size());
		assertEquals("102", chats.get(0).getSendId());
		assertEquals("friend", chats.get(0).getUserType());
	}

	@Test
	public void dealerFriends() {
		DealerFriendActivity a = open(DealerFriendActivity.class, null);
		ListView list = (ListView) a.findViewById(R.id.listview);
		// The seed has a single dealer.
		await(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("华南品牌经销商", ((android.widget.TextView) row.findViewById(R.id.dealer_name)).getText().toString());
	}

	/** Without the push connection, recommending a customer to a dealer and 接受 ask for the network. */
	@Test
	public void withoutPushConnectionAskForTheNetwork() {
		// Unlike FriendPushTest, no push service is started here, so both actions end with a
		// network toast.
		DealerFriendActivity d = open(DealerFriendActivity.class, new Intent().putExtra("isRecommend", true).putExtra("notify", new NotificationIQ()));
		ListView dealers = (ListView) d.findViewById(R.id.listview);
		await(() -> dealers.getAdapter().getCount() == 1);
		clickItem(dealers, 0);
		assertEquals("网络连接错误，请检查你的网络设置", ShadowToast.getTextOfLatestToast());
		AppContext.getDaoSession(app).getNewFriendDao().insert(request(103, 2));
		ListView list = (ListView) open(NewFriendActivity.class, null).findViewById(R.id.listview);
		list.getAdapter().getView(0, null, list).findViewById(R.id.acceptBtn).performClick();
		assertEquals("请检查您的网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storeFriendsByArea() {
		StoreFriendActivity a = open(StoreFriendActivity.class, null);
		ListView list = (ListView) a.findViewById(R.id.listview);
		await(() -> list.getAdapter().getCount() == 2); // 徐汇区, 黄浦区
	}

	/** Types the key into the search; the hits' names and sections. */
	private String hits(SearchFriendActivity a, String key) {
		((EditText) a.findViewById(R.id.search_edt)).setText(key);
		ListView result = (ListView) a.findViewById(R.id.result_list);
		// Hits are joined as name/section and separated by spaces, so one string compares the
		// whole result in order.
		String hits = "";
		for (int i = 0; i < result.getAdapter().getCount(); i++) {
			View row = result.getAdapter().getView(i, null, result);
			hits += " " + ((TextView) row.findViewById(R.id.friend_name_txt)).getText() + "/" + ((TextView) row.findViewById(R.id.friend_class_txt)).getText();
		}
		// trim drops the leading space; with no hits the result is an empty string.
		return hits.trim();
	}

	@Test
	public void searchFindsEachSectionAndOpensItsScreen() {
		// Opening the friend list and saving the seed customers puts friends, customers and sites
		// on hand for the search.
		friendList();
		saveSeedCustomers();
		SearchFriendActivity a = open(SearchFriendActivity.class,
				new Intent().putExtra("newSite", (Serializable) CustomerApi.getSites(app)));
		await(() -> hits(a, "华南").equals("华南品牌经销商/经销商")); // the dealers are answered last
		// Friends come before customers, and partners come before customers.
		assertEquals("李四/导购员 李娜/客户", hits(a, "李"));
		assertEquals("南京东路店/体验店", hits(a, "南京"));
		assertEquals("WX_张敏/合伙人 张伟/客户 张敏/客户", hits(a, "张"));
		assertEquals("张伟/客户", hits(a, "张伟"));
		// Searching the shorter key again after a longer one gives the full result back, so
		// narrowing loses no hits.
		assertEquals("WX_张敏/合伙人 张伟/客户 张敏/客户", hits(a, "张"));
		String[] keys = { "李", "南京", "华南", "张", "娜" }; // the first hit of each: a friend, store, dealer, partner, customer
		Class<?>[] screens = { FriendDetailActivity.class, StoreFriendActivity.class, DealerFriendActivity.class, PartnerDetailActivity.class,
				CustomerDetailActivity.class };
		// The first hit for each key must open the screen of its section.
		for (int i = 0; i < keys.length; i++) {
			hits(a, keys[i]);
			clickItem((ListView) a.findViewById(R.id.result_list), 0);
			started(a, screens[i]);
		}
	}
}
