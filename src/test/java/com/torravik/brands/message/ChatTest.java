/*
 * Robolectric tests of the message tab, the chat screen and its pickers, grab orders, transfers
 * and recommendations, run against the stub API server and the local push peer that ChatBase's
 * sign-in prepares. Each test drives the screens as a user would, by clicks, menu items and touch
 * events, and launches each started activity itself. Pickers are started for a result, and their
 * result is passed back to the chat with Robolectric's receiveResult. Outcomes are checked by
 * running the main looper through await until the stub server's tables, the greenDAO session or
 * the shared preferences show the expected values. Reads of the server's tables lock on the server
 * object.
 */
package com.torravik.brands.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.ListViewChatAdapter;
import com.torravik.brands.adapter.message.custom.CustomDetailAdapter;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.ChatMenu;
import com.torravik.brands.model.api.dao.CustomGoods;
import com.torravik.brands.model.api.dao.GrabOrder;
import com.torravik.brands.model.api.dao.GrabOrderDao;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.NotificationIQDao;
import com.torravik.brands.model.api.dao.OtherNotificationIQ;
import com.torravik.brands.model.api.dao.OtherNotificationIQDao;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.message.GiftActivity;
import com.torravik.brands.ui.message.GrabListActivity;
import com.torravik.brands.ui.message.MyCardActivity;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.ui.message.chat.ChatGroupSendListActivity;
import com.torravik.brands.ui.message.product.ComboActivity;
import com.torravik.brands.ui.message.product.CustomGoodsActivity;
import com.torravik.brands.ui.message.product.ProductClassifyActivity;
import com.torravik.brands.ui.message.transfer.EmployeeListActivity;
import com.torravik.brands.ui.message.transfer.TransferOrderActivity;
import com.torravik.brands.util.FileUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/** The message tab, the chat screen, its pickers, grab orders and transfers. */
public class ChatTest extends ChatBase {

	/**
	 * Builds the sender fields the peer pushes for a customer message. Site 3 is the site
	 * ChatBase.conversation uses, so pushed messages and the conversations built in tests refer to
	 * the same customer on the same site.
	 */
	private static JSONObject customer(String id, String name) {
		JSONObject c = new JSONObject();
		c.put("sendId", id);
		c.put("sendName", name);
		c.put("siteId", 3);
		return c;
	}

	/** A customer writes, the message tab shows it unread, the chat opens it and the reply is sent; the row shows the next message. */
	@Test
	public void customerMessageIsReadAndAnsweredInTheChat() throws Exception {
		pc.customerSays(ME, customer("9001", "王先生"), "在吗");
		// The push makes the app start the task service, and the tab only refreshes once runTasks
		// has created that service.
		runTasks();
		ListView list = (ListView) main.findViewById(R.id.user_list);
		// Position 0 of the conversation list is not a customer row, so the wait is for more than
		// one item before building the row at position 1.
		View row = await(() -> list.getAdapter().getCount() > 1 ? list.getAdapter().getView(1, null, list) : null);
		assertEquals("王先生", ((TextView) row.findViewById(R.id.sender_tv)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.unread_tv)).getText().toString());

		// Clicking the row only records a start request. The test reads that intent and launches
		// ChatActivity itself.
		list.performItemClick(row, 1, 1);
		Intent open = nextActivity();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		ChatActivity chat = launch(open);
		assertEquals("在吗", last(chat).getBody());
		NotificationIQ n = (NotificationIQ) open.getSerializableExtra("notify");
		// Opening the chat resets the stored conversation's unread count to 0. The test reads it
		// back through the DAO, using the id carried in the intent's notify extra.
		assertEquals(Integer.valueOf(0), AppContext.getDaoSession(chat).getNotificationIQDao().load(n.getId()).getUnReadCnt());

		((EditText) chat.findViewById(R.id.chat_input)).setText("您好，在的");
		chat.findViewById(R.id.chat_send_btn).performClick();
		OtherNotificationIQ sent = last(chat);
		assertEquals("您好，在的", sent.getBody());
		// Direction 1 marks a message the employee sent, and direction 0 marks one the employee
		// received.
		assertEquals(Integer.valueOf(1), sent.getDirection());
		assertDelivered(sent);
		// After a delivered reply, the conversation row stores the last message's body, which the
		// message tab shows.
		assertEquals("您好，在的", AppContext.getDaoSession(chat).getNotificationIQDao().load(n.getId()).getBody());

		pc.customerSays(ME, customer("9001", "王先生"), "周末到店");
		// A second push for the same customer is appended to the open chat without any new screen.
		// await runs the main looper until it is last in the list.
		await(() -> "周末到店".equals(last(chat).getBody()));
		assertEquals("周末到店", AppContext.getDaoSession(chat).getNotificationIQDao().load(n.getId()).getBody());
	}

	/** Older pages come from the local messages, then from the server's history; messages of one second keep their order. */
	@Test
	public void olderPagesComeFromLocalMessagesThenServerHistory() throws Exception {
		// Inserts 25 incoming messages. Math.min caps the minute at 23, so messages 23 and 24 get
		// the same timestamp. This checks that messages sharing a second keep their insertion
		// order.
		OtherNotificationIQDao dao = AppContext.getDaoSession(main).getOtherNotificationIQDao();
		for (int i = 0; i < 25; i++) {
			OtherNotificationIQ m = new OtherNotificationIQ();
			m.setSendId("9001");
			m.setReceiveId("101");
			m.setType(3);
			m.setBody("消息" + i);
			m.setDirection(0);
			m.setTime(String.format("2026-12-10 10:%02d:00", Math.min(i, 23)));
			dao.insert(m);
		}
		ChatActivity chat = openChat(conversation("9001", "王先生"));
		ListViewChatAdapter adapter = adapterOf(chat);
		// The first page holds the newest 20 messages, so it runs from message 5 through message
		// 24.
		assertEquals(20, shown(chat).size());
		assertEquals("消息5", shown(chat).get(0).getBody());
		assertEquals("消息24", last(chat).getBody());

		// The remaining 5 local messages load synchronously, so no await is needed here.
		adapter.onScrollNext();
		assertEquals(25, shown(chat).size());
		assertEquals("消息0", shown(chat).get(0).getBody());

		// With the local messages used up, the next page comes from the server's history. The
		// total grows by 3 to 28, and canScroll then reports that no older pages remain.
		adapter.onScrollNext();
		await(() -> shown(chat).size() == 28);
		assertEquals("你好，沙发还有货吗？", shown(chat).get(0).getBody());
		assertEquals(Integer.valueOf(1), shown(chat).get(1).getDirection());
		assertFalse(adapter.canScroll());
	}

	/**
	 * Reads the private mAdapter field by reflection, so renaming that field breaks these tests.
	 */
	private static ListViewChatAdapter adapterOf(ChatActivity chat) throws Exception {
		Field f = ChatActivity.class.getDeclaredField("mAdapter");
		f.setAccessible(true);
		return (ListViewChatAdapter) f.get(chat);
	}

	/**
	 * Looks the menu up by type in the list PanelManager builds for this activity. It fails with
	 * the type's name when no such menu exists.
	 */
	private static ChatMenu menu(Activity act, String type) {
		for (ChatMenu m : PanelManager.getInstance().getChatMenuList(act))
			if (type.equals(m.getType()))
				return m;
		throw new AssertionError("no chat menu " + type);
	}

	/** Opens a chat menu's picker as the panel does; returns the request. */
	private static ShadowActivity.IntentForResult pick(ChatActivity chat, String type) {
		// jumpToPanel starts the picker for a result. The shadow records the request, so its
		// intent can be launched and later matched when the result comes back.
		chat.jumpToPanel(menu(chat, type));
		return shadowOf(chat).getNextStartedActivityForResult();
	}

	/** Picks an item of the chat's title-bar menu; returns the request. */
	private static ShadowActivity.IntentForResult pick(ChatActivity chat, int item) {
		// Runs the chat's options-item handling for this menu id, as a tap on the title-bar menu
		// would.
		shadowOf(chat).clickMenuItem(item);
		return shadowOf(chat).getNextStartedActivityForResult();
	}

	/** Hands a finished picker's result to the chat. */
	private static void handBack(ChatActivity chat, ShadowActivity.IntentForResult req, Activity picker) {
		// The picker must already have called finish, because its result code and intent are only
		// final then. receiveResult calls the chat's onActivityResult with the request's intent.
		assertTrue(picker.isFinishing());
		shadowOf(chat).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Hands a finished picker's result to the chat and returns the message it sent. */
	private OtherNotificationIQ answer(ChatActivity chat, ShadowActivity.IntentForResult req, Activity picker) throws Exception {
		handBack(chat, req, picker);
		// The chat appends the message it sends synchronously while handling the result, so the
		// last row is that message. assertDelivered then waits for the peer's receipt.
		OtherNotificationIQ m = last(chat);
		assertDelivered(m);
		return m;
	}

	/**
	 * action_send is the confirm item in the pickers' menus that send the current choice.
	 */
	private static void sendMenu(Activity picker) {
		shadowOf(picker).clickMenuItem(R.id.action_send);
	}

	/** Each picker of the function panel returns its item and the chat sends it. */
	@Test
	public void eachPickerReturnsItsItemAndTheChatSendsIt() throws Exception {
		ChatActivity chat = openChat(conversation("9002", "李女士"));

		// the panel shows the server's chat menus on two pages, the first one (phrases) opens its picker
		android.support.v4.view.ViewPager panel = (android.support.v4.view.ViewPager) chat.findViewById(R.id.chat_panel_viewger);
		// The panel's pager has two pages. instantiateItem builds page 0 without a layout pass,
		// and each image carries its ChatMenu as the view tag.
		assertEquals(2, panel.getAdapter().getCount());
		View page = (View) panel.getAdapter().instantiateItem(panel, 0);
		ImageView first = (ImageView) page.findViewById(R.id.chat_show_img_01);
		assertEquals("3.4", ((ChatMenu) first.getTag()).getType());
		first.performClick();
		ShadowActivity.IntentForResult req = shadowOf(chat).getNextStartedActivityForResult();
		Activity picker = launch(req.intent);
		ListView phrases = (ListView) picker.findViewById(R.id.list_product);
		await(() -> phrases.getAdapter().getCount() == 2);
		// A null view is enough here because the list's item listener only uses the position.
		phrases.performItemClick(null, 0, 0);
		assertEquals("您好，欢迎光临，请问有什么可以帮您？", answer(chat, req, picker).getBody());

		req = pick(chat, PanelManager.IChatMenuType.CARD);
		picker = launch(req.intent);
		sendMenu(picker);
		assertEquals("姓名  :  张三<br/>手机  :  13800000101", answer(chat, req, picker).getBody());

		req = pick(chat, PanelManager.IChatMenuType.COUPON);
		picker = launch(req.intent);
		ListView coupons = (ListView) picker.findViewById(R.id.coupon_lv);
		await(() -> coupons.getAdapter().getCount() == 2);
		coupons.performItemClick(null, 0, 0);
		// Only the prefix is compared, because the validity text that follows depends on the
		// seeded dates.
		assertTrue(answer(chat, req, picker).getBody().startsWith("优惠券: 新客满1000减100<br/>有效期:"));

		req = pick(chat, PanelManager.IChatMenuType.ACTIVITY);
		picker = launch(req.intent);
		ListView events = (ListView) picker.findViewById(R.id.list_product);
		await(() -> events.getAdapter().getCount() == 2);
		events.performItemClick(null, 1, 1);
		assertEquals("活动名称: 关注有礼", answer(chat, req, picker).getBody());

		req = pick(chat, PanelManager.IChatMenuType.COMBO);
		picker = launch(req.intent);
		ListView combos = (ListView) picker.findViewById(R.id.listview);
		// The combo list's adapter is only set after the server answers, so the wait is for a
		// non-null adapter before building row 0.
		View combo = await(() -> combos.getAdapter() != null ? combos.getAdapter().getView(0, null, combos) : null);
		combo.findViewById(R.id.send_combo).performClick();
		assertTrue(answer(chat, req, picker).getBody().startsWith("套餐:  客厅套餐 <br/>商品:  1真皮沙发"));

		// a category opens its goods, the chosen goods go back through the category list
		req = pick(chat, PanelManager.IChatMenuType.BUSINESS);
		ProductClassifyActivity classify = launch(req.intent);
		ListView cates = (ListView) classify.findViewById(R.id.listview);
		await(() -> cates.getAdapter() != null);
		cates.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult goodsReq = shadowOf(classify).getNextStartedActivityForResult();
		// The goods screen is a nested picker of the category screen. Its result goes back to the
		// category screen first, and that screen then finishes with a result for the chat.
		assertEquals(2232, goodsReq.requestCode);
		picker = launch(goodsReq.intent);
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.pro_img).performClick();
		sendMenu(picker);
		// Passes the goods picker's result to the category screen. That screen finishes, so it
		// acts as the picker that answer hands back to the chat.
		shadowOf(classify).receiveResult(goodsReq.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(answer(chat, req, classify).getBody().startsWith("商品名称: 大理石茶几<br/> 商品货号:  CJ-902"));

		req = pick(chat, PanelManager.IChatMenuType.CUSTOM);
		picker = launch(req.intent);
		ListView custom = (ListView) picker.findViewById(R.id.listview);
		await(() -> custom.getAdapter().getCount() == 2);
		custom.getAdapter().getView(1, null, custom).findViewById(R.id.pro_img).performClick();
		sendMenu(picker);
		assertTrue(answer(chat, req, picker).getBody().startsWith("商品名称: 定制衣柜<br/> 价格:  5600元"));

		req = pick(chat, PanelManager.IChatMenuType.GIFT);
		picker = launch(req.intent);
		android.support.v7.widget.RecyclerView gifts = (android.support.v7.widget.RecyclerView) picker
				.findViewById(R.id.gift_recyclerview);
		// A RecyclerView has no child views until it is measured and laid out. The view is given a
		// fixed 480 by 800 size before its first child is read.
		await(() -> gifts.getAdapter().getItemCount() >= 2);
		gifts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		gifts.layout(0, 0, 480, 800);
		View item = gifts.getChildAt(0);
		// Taps 5 pixels inside the first gift, because the gift is chosen through its touch
		// handling rather than a click on the list.
		tap(gifts, item.getLeft() + 5, item.getTop() + 5);
		assertEquals("礼品: 靠枕", answer(chat, req, picker).getBody());
	}

	private static void tap(View v, float x, float y) {
		// A tap is a drag that never leaves its starting point.
		drag(v, x, y, y);
	}

	/** A finger put down at (x, y), moved to (x, toY) and lifted; a parent takes a drag over at the first move. */
	private static void drag(View v, float x, float y, float toY) {
		// The two moves come at 20 and 40 ms, and the lift comes at 50 ms, all from the same down
		// time. A parent that intercepts on the first move therefore receives the rest of the
		// gesture.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 2; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, toY, 0));
	}

	/**
	 * Writes a fixed Base64-encoded image into the cache directory. It stands in for the gallery
	 * picture whose Uri the chat receives.
	 */
	private static File png(String name) throws Exception {
		File f = new File(app().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(java.util.Base64.getDecoder().decode(
					"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
		}
		return f;
	}

	/** The file a picture or voice message was served back under. */
	private byte[] served(OtherNotificationIQ m) throws Exception {
		// The server row stores the uploaded file's URL, not the local path kept in the message
		// body. So the row is matched by time and sub type, and the last match wins.
		await(() -> m.getIsSendSuccess() == 1);
		JSONObject row = null;
		synchronized (server) {
			for (Object o : server.table("chat_history"))
				if (m.getTime().equals(((JSONObject) o).getString("time")) && m.getSubType().equals(((JSONObject) o).getInteger("subType")))
					row = (JSONObject) o;
		}
		assertNotNull(row);
		// Every caller sends to the second customer, 9002, so the row must be addressed to that
		// customer.
		assertEquals("9002", row.getString("receiveId"));
		// Downloads the file from the URL kept in the row, which proves the upload reached the
		// server.
		return new URL(row.getString("body")).openStream().readAllBytes();
	}

	/** A picture from the gallery and a recorded voice message are uploaded and kept. */
	@Test
	public void pictureAndVoiceAreUploaded() throws Exception {
		ChatActivity chat = openChat(conversation("9002", "李女士"));
		ShadowActivity.IntentForResult req = pick(chat, PanelManager.IChatMenuType.PICTURE);
		// The picture menu asks the system gallery with ACTION_PICK. The test answers with
		// RESULT_OK and a file Uri, as a gallery would.
		assertEquals(Intent.ACTION_PICK, req.intent.getAction());
		File photo = png("photo.png");
		shadowOf(chat).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		OtherNotificationIQ picture = last(chat);
		// Sub type 1 marks a picture message, and sub type 2 marks a voice message.
		assertEquals(Integer.valueOf(1), picture.getSubType());
		assertTrue(served(picture).length > 0);

		// The voice button swaps the text input for the record button, which must be visible
		// before it can take touches.
		chat.findViewById(R.id.chat_voice_btn).performClick();
		View record = chat.findViewById(R.id.chat_record_btn);
		assertEquals(View.VISIBLE, record.getVisibility());
		long t = SystemClock.uptimeMillis();
		// Pressing the record button starts recording and sets the private voiceFile field. The
		// file content is written only after this press.
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Field f = ChatActivity.class.getDeclaredField("voiceFile");
		f.setAccessible(true);
		try (FileOutputStream out = new FileOutputStream((File) f.get(chat))) {
			out.write("#!AMR\n".getBytes()); // what the recorder would have written
		}
		// Lifting the finger 1500 ms after the press ends the recording. The message body keeps
		// the local file's absolute path.
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 1, 1, 0));
		OtherNotificationIQ voice = last(chat);
		assertEquals(Integer.valueOf(2), voice.getSubType());
		assertEquals(((File) f.get(chat)).getAbsolutePath(), voice.getBody());
		served(voice);
	}

	/** A group send goes to each chosen customer and is listed with the group sends. */
	@Test
	public void groupSendGoesToEachCustomer() throws Exception {
		// A group conversation has sender "0" and lists its recipients comma-separated in userIds.
		// Type 10 and the group_chat extra of 10 open the chat in group mode.
		NotificationIQ group = new NotificationIQ();
		group.setSendId("0");
		group.setUserIds("9001,9002");
		group.setSendName("群发消息");
		group.setReceiveId("101");
		group.setReceiveName(ME);
		group.setSiteId(0);
		group.setType(10);
		group.setUserType("weixin");
		group.setTopStatus(0);
		group.setFromUserName("PCClient@im.example/smack");
		group.setUnReadCnt(0);
		Intent it = new Intent(app(), ChatActivity.class).putExtra("notify", group).putExtra("group_chat", 10);
		ChatActivity chat = launch(it);
		((EditText) chat.findViewById(R.id.chat_input)).setText("元旦大促");
		chat.findViewById(R.id.chat_send_btn).performClick();
		// After a group send the chat finishes with RESULT_OK. The server then receives one
		// history row per recipient, so the wait is for exactly 2 rows with this body.
		assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
		await(() -> {
			int n = 0;
			synchronized (server) {
				for (Object o : server.table("chat_history"))
					if ("元旦大促".equals(((JSONObject) o).getString("body")))
						n++;
			}
			return n == 2;
		});

		Intent list = new Intent(app(), ChatGroupSendListActivity.class).putExtra("notify", group);
		Activity sends = launch(list);
		ListView rows = (ListView) sends.findViewById(R.id.group_chat_list);
		// Row 0 of the group-send list stands for the send just made. Its count text reflects the
		// two ids in userIds.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("发送给2个人:", ((TextView) row.findViewById(R.id.group_person_num_tv)).getText().toString());
		row.findViewById(R.id.group_chat_send_btn).performClick();
		// The row's send button reopens a group chat with the same type and recipient list.
		Intent again = nextActivity();
		assertEquals(10, again.getIntExtra("group_chat", 0));
		assertEquals("9001,9002", ((NotificationIQ) again.getSerializableExtra("notify")).getUserIds());
	}

	/** Unread counts show per conversation; a pinned conversation comes first, unpinned by time. */
	@Test
	public void unreadCountsAndPinningOrderConversations() throws Exception {
		// Inserts two conversations directly, the second with a later time and no unread messages.
		// onHiddenChanged(false) makes the tab reload them from the DAO.
		NotificationIQDao dao = AppContext.getDaoSession(main).getNotificationIQDao();
		String[][] rows = { { "9001", "王先生", "2026-12-10 09:00:00", "3" }, { "9002", "李女士", "2026-12-11 09:00:00", "0" } };
		for (String[] r : rows) {
			NotificationIQ n = conversation(r[0], r[1]);
			n.setTime(r[2]);
			n.setBody("你好");
			n.setUnReadCnt(Integer.valueOf(r[3]));
			dao.insert(n);
		}
		com.torravik.brands.ui.message.MessageFragment.instance.onHiddenChanged(false); // the tab is shown again
		ListView list = (ListView) main.findViewById(R.id.user_list);
		// Neither conversation is pinned, so the newer one comes first at position 1. Its unread
		// badge is hidden because its count is 0.
		assertEquals("李女士", name(list, 1));
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.unread_tv).getVisibility());
		assertEquals("3", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.unread_tv)).getText().toString());

		// A long press on the older conversation opens an item dialog, where item 0 pins it. The
		// pinned row moves to position 1, and its stored topStatus becomes 1.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(0); // 置顶
		await(() -> "王先生".equals(name(list, 1)));
		assertEquals(Integer.valueOf(1), dao.queryBuilder().where(NotificationIQDao.Properties.SendId.eq("9001")).unique().getTopStatus());

		// The same item on the pinned row unpins it, and the order falls back to time.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 取消置顶
		await(() -> "李女士".equals(name(list, 1)));
	}

	private static String name(ListView list, int pos) {
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.sender_tv)).getText().toString();
	}

	/** A message still sending after 120 s shows as failed; resending it delivers it. */
	@Test
	public void messageSendingFor120sShowsFailedAndIsResent() throws Exception {
		// The message is stored as still sending (isSendSuccess 2).
		OtherNotificationIQ m = new OtherNotificationIQ();
		m.setSendId("101");
		m.setReceiveId("9002");
		m.setType(3);
		m.setSubType(0);
		m.setBody("还在吗");
		m.setFromUserName("PCClient@im.chat.example/smack");
		m.setDirection(1);
		m.setIsSendSuccess(2);
		// The time is 121000 ms in the past, one second over the 120 s limit.
		m.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 121000)));
		AppContext.getDaoSession(main).getOtherNotificationIQDao().insert(m);
		ChatActivity chat = openChat(conversation("9002", "李女士"));
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		// The check reads the inserted object m, so the chat must have marked the same entity
		// instance failed (0) when it loaded the page.
		assertEquals(Integer.valueOf(0), m.getIsSendSuccess());
		View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		View failed = row.findViewById(R.id.send_tag);
		assertEquals(View.VISIBLE, failed.getVisibility());

		// Tapping the failed mark opens a dialog, and item 0 resends the message.
		failed.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 重发
		assertDelivered(m);
	}

	/** Grab order 77 pushed to me and grabbed from the grab list; returns the list. */
	private ListView grab() throws Exception {
		// Pushes grab offer 77 through the peer. The wait lasts until the app has stored it as the
		// only GrabOrder row.
		JSONObject grab = new JSONObject();
		grab.put("grabId", 77);
		grab.put("sendId", "9003");
		grab.put("sendName", "赵先生");
		grab.put("receiveId", "101");
		grab.put("receiveName", ME);
		grab.put("siteId", 3);
		grab.put("source", "broker");
		grab.put("userType", "weixin");
		pc.grabOffer(ME, grab, "新的抢单");
		await(() -> AppContext.getDaoSession(main).getGrabOrderDao().count() == 1);
		GrabListActivity grabs = launch(new Intent(app(), GrabListActivity.class));
		ListView list = (ListView) grabs.findViewById(R.id.listview);
		// Grabbing is done through the pull button on row 0 of the grab list.
		list.getAdapter().getView(0, null, list).findViewById(R.id.pullBtn).performClick();
		return list;
	}

	private static int grabIcon(ListView list) {
		// Tells the grab states apart by the drawable resource id the button's image was created
		// from.
		return shadowOf(((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.pullBtn)).getDrawable()).getCreatedFromResId();
	}

	/** A grab another employee answered first is shown as taken by them. */
	@Test
	public void grabAnsweredByAnotherEmployeeIsMarkedTaken() throws Exception {
		// Seeds the server's grabs table with another employee's answer for grab 77, so the app's
		// grab request finds it already taken.
		JSONObject taken = new JSONObject();
		taken.put("grabId", 77);
		taken.put("employee", "lisi");
		taken.put("employee_nick", "李四");
		synchronized (server) {
			server.table("grabs").add(taken);
		}
		ListView list = grab();
		GrabOrderDao dao = AppContext.getDaoSession(main).getGrabOrderDao();
		GrabOrder order = await(() -> {
			// unique() without a condition works because the test has stored exactly one grab
			// order.
			GrabOrder o = dao.queryBuilder().unique();
			return o.getStatus() == 2 ? o : null;
		});
		assertEquals("李四", order.getGrabEmployee());
		View row = await(() -> {
			View r = list.getAdapter().getView(0, null, list);
			return r.findViewById(R.id.lay_grab).getVisibility() == View.VISIBLE ? r : null;
		});
		assertEquals("李四", ((TextView) row.findViewById(R.id.grabName)).getText().toString());
		assertEquals(R.drawable.btn_grab_ok_by_others, grabIcon(list));
	}

	/** A grab I answered first is mine and shows as won. */
	@Test
	public void grabAnsweredFirstIsWon() throws Exception {
		ListView list = grab();
		// With no earlier answer on the server, this employee wins the grab, and the button's
		// image becomes btn_grab_ok.
		await(() -> grabIcon(list) == R.drawable.btn_grab_ok);
	}

	/** After the last page of grab orders the footer stops loading. */
	@Test
	public void grabListFooterStopsAfterTheLastPage() throws Exception {
		GrabOrderDao dao = AppContext.getDaoSession(main).getGrabOrderDao();
		// Stores 21 grab orders directly, so the list starts with 21 rows and no later page has to
		// be loaded.
		for (long i = 0; i < 21; i++)
			dao.insert(new GrabOrder(null, "9003", "赵先生", "101", ME, 5, 0, 3, 1, i, null, null, "新的抢单", "2026-12-10 10:00:00",
					"weixin", "broker", 0, null));
		GrabListActivity grabs = launch(new Intent(app(), GrabListActivity.class));
		ListView list = (ListView) grabs.findViewById(R.id.listview);
		list.setSelection(20);
		// With the last row selected, dragging up from y 500 to 0 on the pull view asks for more.
		// The row count stays at 21, and the footer returns to its idle label.
		drag(grabs.findViewById(R.id.pull_refresh_view), 10, 500, 0);
		assertEquals(21, list.getAdapter().getCount());
		assertEquals("上拉加载更多", text(grabs, R.id.pull_to_load_text));
	}

	/** Tapping an earlier customer's notification opens that customer's chat. */
	@Test
	public void notificationTapOpensItsCustomersChat() throws Exception {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		pc.customerSays(ME, customer("9001", "王先生"), "在吗");
		// Each customer's push posts its own notification, so the count is awaited after each
		// message.
		await(() -> shadowOf(nm).size() == 1);
		pc.customerSays(ME, customer("9002", "李女士"), "你好");
		await(() -> shadowOf(nm).size() == 2);
		// Notifications use the customer id as their id, so 9001 is the first customer's. Sending
		// its content intent records the chat's start, which nextActivity picks up.
		shadowOf(nm).getNotification(9001).contentIntent.send();
		assertEquals("在吗", last(launch(nextActivity())).getBody());
	}

	/** A transfer to a region of the dealer is sent to PCClient. */
	@Test
	public void transferToRegionIsSent() throws Exception {
		Intent it = new Intent(app(), TransferOrderActivity.class).putExtra("notify", conversation("9001", "王先生"));
		TransferOrderActivity transfer = launch(it);
		ListView list = (ListView) transfer.findViewById(R.id.listview);
		// The list first shows the store's employees. The store tab and then the region tab each
		// reload the same list view, which is why every step waits for two items.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2); // 员工: 李四, 试用导购201
		transfer.findViewById(R.id.transfer_store_tv).performClick();
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2); // 徐汇区, 黄浦区
		transfer.findViewById(R.id.transfer_region_tv).performClick();
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 1);
		confirm();
		// 2222 is the result code the transfer screen finishes with after a confirmed transfer.
		// The request the peer received has type 6.
		assertEquals(2222, shadowOf(transfer).getResultCode());
		JSONObject sent = await(() -> server.find("pc_requests", "type", 6));
		assertEquals(3, sent.getIntValue("subType"));
		assertEquals(32, sent.getIntValue("transferId"));
		assertEquals("9001", sent.getString("receiveId"));
	}

	/** The customer goes to a colleague of the store. */
	@Test
	public void recommendToColleagueIsSent() throws Exception {
		Intent it = new Intent(app(), EmployeeListActivity.class).putExtra("notify", conversation("9001", "王先生"));
		EmployeeListActivity act = launch(it);
		ListView list = (ListView) act.findViewById(R.id.listview);
		View row = await(() -> list.getAdapter().getCount() == 2 ? list.getAdapter().getView(0, null, list) : null);
		assertEquals("李四", ((TextView) row.findViewById(R.id.name)).getText().toString());
		row.findViewById(R.id.pullBtn).performClick();
		confirm();
		assertTrue(act.isFinishing());
		JSONObject sent = await(() -> server.find("pc_requests", "type", 6));
		// Recommending to a colleague uses sub type 1 of the same request type 6, with the
		// colleague's id as transferId.
		assertEquals(1, sent.getIntValue("subType"));
		assertEquals(102, sent.getIntValue("transferId"));
	}

	/** The title-bar menu's store coupons and stores list the server's; the chat sends the one picked. */
	@Test
	public void storeCouponAndStoreFromTheTitleBarAreSent() throws Exception {
		ChatActivity chat = openChat(conversation("9002", "李女士"));
		ShadowActivity.IntentForResult req = pick(chat, R.id.action_favorable);
		Activity picker = launch(req.intent);
		ListView coupons = (ListView) picker.findViewById(R.id.favorable_list);
		await(() -> coupons.getAdapter().getCount() == 2);
		// clickItem builds the row view before clicking, for lists whose item listeners read the
		// clicked view.
		clickItem(coupons, 1);
		assertEquals("<font color=\"#ff0000\">20.0</font>元优惠券<br/>消费则直接抵用一张", answer(chat, req, picker).getBody());

		req = pick(chat, R.id.action_store);
		picker = launch(req.intent);
		ListView stores = (ListView) picker.findViewById(R.id.activity_store_listview);
		await(() -> stores.getAdapter() != null);
		clickItem(stores, 1);
		assertEquals("店铺: 南京东路店<br/>电话: 021-63000012<br/>地址: 上海市黄浦区南京东路12号", answer(chat, req, picker).getBody());
	}

	/** The title-bar menu recommends the chat's customer to a dealer, then to a store; the chat closes. */
	@Test
	public void customerIsRecommendedFromTheTitleBar() throws Exception {
		ChatActivity chat = openChat(conversation("9001", "王先生"));
		ShadowActivity.IntentForResult req = pick(chat, R.id.action_recommend_dealer);
		Activity picker = launch(req.intent);
		ListView dealers = (ListView) picker.findViewById(R.id.listview);
		await(() -> dealers.getAdapter().getCount() == 1);
		clickItem(dealers, 0);
		confirm();
		// A confirmed dealer recommendation sends a request with sub type 2. The dealer's id goes
		// in recommendId.
		assertEquals(2, await(() -> server.find("pc_requests", "subType", 2)).getIntValue("recommendId"));
		// After a recommendation the chat closes itself once the picker's result reaches it.
		handBack(chat, req, picker);
		assertTrue(chat.isFinishing());

		// The first chat is finishing, so the store recommendation runs in a newly opened chat.
		ChatActivity again = openChat(conversation("9001", "王先生"));
		req = pick(again, R.id.action_recommend_store);
		picker = launch(req.intent);
		ListView areas = (ListView) picker.findViewById(R.id.listview);
		await(() -> areas.getAdapter().getCount() == 2);
		// Each area row holds its own inner list of stores. The click goes to the first store of
		// the second area.
		clickItem((ListView) areas.getAdapter().getView(1, null, areas).findViewById(R.id.listview), 0); // 黄浦区: 南京东路店
		confirm();
		assertEquals(12, await(() -> server.find("pc_requests", "subType", 3)).getIntValue("recommendId"));
		handBack(again, req, picker);
		assertTrue(again.isFinishing());
	}

	/** An experience store's details go to its salesperson by SMS. */
	@Test
	public void experienceStoreIsSentBySms() throws Exception {
		ChatActivity chat = openChat(conversation("9002", "李女士"));
		Activity act = launch(pick(chat, R.id.action_experience).intent);
		ListView list = (ListView) act.findViewById(R.id.listview);
		View row = await(() -> list.getAdapter() != null ? list.getAdapter().getView(1, null, list) : null);
		assertEquals("滨江样板间", ((TextView) row.findViewById(R.id.name)).getText().toString());
		row.findViewById(R.id.send_info).performClick();
		// The store's details go out as an SMS, logged in the server's sms_sent table under the
		// salesperson's mobile number. The screen finishes afterwards, asynchronously.
		JSONObject sms = await(() -> server.find("sms_sent", "mobile", "13900001102"));
		assertEquals("1102", sms.getString("id"));
		assertEquals("experience", sms.getString("type"));
		await(() -> act.isFinishing());
	}

	/** A combo without goods is still sent; a custom goods list set again starts with nothing picked. */
	@Test
	public void comboWithoutGoodsIsSentAndCustomGoodsSetAgainStartUnpicked() throws Exception {
		// Adds a combo without goods to the server's packages table. It appears as row 1 after the
		// seeded combo.
		JSONObject combo = new JSONObject();
		combo.put("package_id", 803);
		combo.put("store_id", 11);
		combo.put("name", "书房套餐");
		combo.put("goods_price", "500");
		combo.put("sell_price", "450");
		synchronized (server) {
			server.table("packages").add(combo);
		}
		Activity picker = launch(new Intent(app(), ComboActivity.class));
		ListView combos = (ListView) picker.findViewById(R.id.listview);
		View row = await(() -> combos.getAdapter() != null ? combos.getAdapter().getView(1, null, combos) : null);
		row.findViewById(R.id.send_combo).performClick();
		assertTrue(picker.isFinishing());
		// The picker finishes straight away and puts the combo text into its result under the
		// combo key. No goods line appears in that text.
		assertTrue(shadowOf(picker).getResultIntent().getStringExtra("combo").startsWith("套餐:  书房套餐 <br/>    商城总价: 500"));

		picker = launch(new Intent(app(), CustomGoodsActivity.class));
		ListView custom = (ListView) picker.findViewById(R.id.listview);
		await(() -> custom.getAdapter().getCount() == 2);
		// Picks one item first, so resetting the goods can be seen to clear the selection.
		custom.getAdapter().getView(1, null, custom).findViewById(R.id.pro_img).performClick();
		CustomDetailAdapter goods = (CustomDetailAdapter) custom.getAdapter();
		goods.setGoods(new ArrayList<CustomGoods>(Arrays.asList((CustomGoods) goods.getItem(0), (CustomGoods) goods.getItem(1))));
		// setGoods replaces the list, and the selection starts empty again, so getData returns
		// null.
		assertNull(goods.getData());
	}

	/** A voice row reused for another message before its download ends keeps that message's length. */
	@Test
	@SuppressWarnings("unchecked")
	public void voiceRowReusedDuringDownloadKeepsItsMessage() throws Exception {
		// Registers the remote clip's bytes in the stub server's static file map by reflection, so
		// the URL below can be downloaded.
		Field files = Class.forName("stub.server.ChatActions").getDeclaredField("files");
		files.setAccessible(true);
		((Map<String, byte[]>) files.get(null)).put("53.amr", "#!AMR\n".getBytes());
		String local = new File(app().getCacheDir(), "4s.amr").getAbsolutePath();
		// Gives the local clip a 4000 ms duration, which the row shows as 4 seconds.
		ShadowMediaMetadataRetriever.addMetadata(local, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
		String url = server.url() + "/jiaxin/chatfile/53.amr";
		OtherNotificationIQDao dao = AppContext.getDaoSession(main).getOtherNotificationIQDao();
		// Inserts the remote voice first and the local one second. dao.count() gives their times
		// seconds 0 and 1, so they show in that order.
		for (String body : new String[] { url, local }) {
			OtherNotificationIQ m = new OtherNotificationIQ();
			m.setSendId("9002");
			m.setReceiveId("101");
			m.setType(3);
			m.setSubType(2);
			m.setBody(body);
			m.setDirection(0);
			m.setTime("2026-12-10 10:00:0" + dao.count());
			dao.insert(m);
		}
		ChatActivity chat = openChat(conversation("9002", "李女士"));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
		// A shared-preferences entry under the clip's URL marks it as downloaded. Removing it
		// forces the next bind of the remote message to download it again.
		await(() -> prefs.contains(url)); // the row on screen has fetched the clip: forget it so the next bind fetches it again
		prefs.edit().remove(url).commit();
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		// The remote message is second to last and the local one is last.
		int first = list.getAdapter().getCount() - 2;
		View row = list.getAdapter().getView(first, null, list);
		// Rebinds the remote message's row to the local message while the download started for the
		// remote one is still running. When it ends, the row must still show the local clip's
		// length.
		list.getAdapter().getView(first + 1, row, list);
		await(() -> prefs.contains(url));
		assertEquals("4", ((TextView) row.findViewById(R.id.seconds)).getText().toString());
	}

	/** The message tab left while its grab header is still being counted. */
	@Test
	public void messageTabLeftDuringItsHeaderQuery() throws Exception {
		// Runs AsyncTask work inline, so the count finishes at once, but its result stays queued
		// on the main looper. The tab is removed before that result is delivered.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the count runs at once, its answer waits on the main looper
		com.torravik.brands.ui.message.MessageFragment tab = com.torravik.brands.ui.message.MessageFragment.instance;
		tab.onHiddenChanged(false);
		main.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		// Passes when delivering the queued result after the tab has left causes no error. The
		// fragment then has no activity.
		assertNull(tab.getActivity());
	}

	/** With no signed-in user the card screen sends nothing. */
	@Test
	public void cardWithoutUserIsNotSent() throws Exception {
		// Clearing the stored user leaves the card showing " - " as the name. The send item then
		// leaves the screen open.
		UserAuthHandle.updateAuthUserInfo(app(), null);
		Activity card = launch(new Intent(app(), MyCardActivity.class));
		assertEquals(" - ", text(card, R.id.txt_name));
		sendMenu(card);
		assertFalse(card.isFinishing());
	}

	/** A full first page of gifts loads the next page at the end of the list. */
	@Test
	public void giftListLoadsTheNextPageAtItsEnd() throws Exception {
		synchronized (server) {
			// Adds 19 gifts for dealer 1 on top of the seeded ones, so the first load shows 21.
			for (int i = 0; i < 19; i++) {
				JSONObject g = new JSONObject();
				g.put("dealer_id", 1);
				g.put("gift_name", "礼品" + i);
				server.table("gifts").add(g);
			}
		}
		Activity act = launch(new Intent(app(), GiftActivity.class));
		android.support.v7.widget.RecyclerView gifts = (android.support.v7.widget.RecyclerView) act.findViewById(R.id.gift_recyclerview);
		await(() -> gifts.getAdapter().getItemCount() == 21);
		gifts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		// Lays the list out at a fixed size before scrolling. Scrolling far past the end reaches
		// the last item, which loads the next page and raises the count to 22.
		gifts.layout(0, 0, 480, 800);
		gifts.scrollBy(0, 100000);
		await(() -> gifts.getAdapter().getItemCount() == 22);
	}

	/** The voice folder is made with its parent on a new install, and a voice copied there is found by its URL. */
	@Test
	public void voiceFolderIsMadeAndACopiedVoiceIsFound() throws Exception {
		// The voice folder sits on external storage, so the state is set to mounted. getVoiceTarge
		// must then have created the folder and its parent.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(new File(FileUtil.getVoiceTarge(app())).isDirectory());
		File voice = new File(app().getCacheDir(), "v.amr");
		try (FileOutputStream out = new FileOutputStream(voice)) {
			out.write("#!AMR\n".getBytes());
		}
		// Copies the local file under a name tied to the URL. The lookup by that URL finds the
		// copy, whose length is the 6 bytes of "#!AMR\n".
		FileUtil.writeToSDfromFile(app(), "http://voice/v.amr", "v.amr", voice);
		assertEquals(6, new File(FileUtil.getLocalFilePathByUrl(app(), "http://voice/v.amr")).length());
	}
}
