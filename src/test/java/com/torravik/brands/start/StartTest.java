/*
 * Drives the launcher, the guide, login, the trial account, the main tabs, forced logout and the
 * in-app browser through Robolectric, against the fake server and the app's DAO session. Each test
 * starts from AppStart or LoginActivity, or logs in a seeded account through StartBase.login. From
 * there it follows each started intent by hand with nextActivity and launch, since Robolectric
 * records started activities without running them. Results are read from default shared
 * preferences, UserAuthHandle's stored user, PanelManager's saved tabs and menus, toasts, dialogs
 * and the queues of started and stopped services.
 */
package com.torravik.brands.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.GrabOrder;
import com.torravik.brands.model.api.dao.MainTab;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.AppGuide;
import com.torravik.brands.ui.AppStart;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.common.BrowserActivity;
import com.torravik.brands.ui.common.LoginActivity;
import com.torravik.brands.ui.dialog.TryUseQRCodeDialog;
import com.torravik.brands.util.task.MainService;
import com.torravik.client.Constants;
import com.torravik.client.Notifier;
import com.torravik.client.NotifyListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Start, guide, login, main tabs. */
public class StartTest extends StartBase {

	/**
	 * Returns null for an intent without a component, such as the implicit home intent, so callers
	 * can compare class names without a null check.
	 */
	private static String target(Intent i) {
		return i.getComponent() == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void launcherSendsFirstRunToGuideAndLaterRunsPastIt() throws Exception {
		Robolectric.buildActivity(AppStart.class).setup();
		Intent first = nextActivity();
		assertEquals(AppGuide.class.getName(), target(first));
		AppGuide guide = launch(first);
		assertFalse(guide.isFinishing());
		assertTrue(guide.findViewById(R.id.viewpager).isShown());

		// This is the value AppGuide writes when it is left, as the next test checks.
		prefs().edit().putString("GUIDE_PAGE_KEY", "1").commit();
		Robolectric.buildActivity(AppStart.class).setup();
		launch(nextActivity());
		assertEquals(LoginActivity.class.getName(), target(nextActivity()));
	}

	@Test
	public void guideEndsInLoginAndKeepsTheVersionSeen() throws Exception {
		AppGuide guide = Robolectric.buildActivity(AppGuide.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals(View.INVISIBLE, guide.findViewById(R.id.guide_circle_layout).getVisibility());
		guide.findViewById(R.id.guide_btn).performClick();
		assertEquals(LoginActivity.class.getName(), target(nextActivity()));
		assertEquals("1", prefs().getString("GUIDE_PAGE_KEY", ""));
	}

	@Test
	public void storedUserWithoutTabsIsSentBackToLogin() throws Exception {
		login("zhangsan");
		// Only the saved main tabs are deleted while the user stays stored, so the launcher chain
		// must notice the missing tabs, clear the user and open LoginActivity.
		AppContext.getDaoSession(app()).getMainTabDao().deleteAll();
		prefs().edit().putString("GUIDE_PAGE_KEY", "1").commit();
		Robolectric.buildActivity(AppStart.class).setup();
		launch(nextActivity());
		assertEquals(LoginActivity.class.getName(), target(nextActivity()));
		assertNull(UserAuthHandle.getAuthUserInfo(app()));
	}

	@Test
	public void loginSavesTheAccountAndOpensMainWithPush() throws Exception {
		login("zhangsan");
		assertEquals("zhangsan", prefs().getString("XMPP_USERNAME", ""));
		assertEquals("e14fcd72fc01736928c70c08a0328de5", prefs().getString("XMPP_PASSWORD", ""));
		// A normal login leaves 0 here, while the trial login stores its employee's id, as
		// trialAccountLogsInAndShowsItsQRCode checks.
		assertEquals(0L, prefs().getLong(LoginActivity.TEST_LOGIN_USER_ID, -1));
		assertEquals(101, UserAuthHandle.getAuthUserInfo(app()).getEmployee_id());
		Intent push = shadowOf(app()).getNextStartedService();
		assertEquals("com.torravik.client.NotificationService", target(push));
	}

	@Test
	public void wrongPasswordAndEmptyAccountStayOnLogin() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		signIn(login, "", "123456");
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog()); // no loading dialog: nothing was asked of the server

		signIn(login, "zhangsan", "654321");
		// The lambda yields the text only once the toast matches, so await's result equals it only
		// after the asynchronous answer has arrived.
		assertEquals("账号或密码错误", await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()) ? "账号或密码错误" : null));
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertNull(UserAuthHandle.getAuthUserInfo(app()));
	}

	@Test
	public void panelIsSavedAfterLoginAndItsFailureLogsOut() throws Exception {
		// Login saves the server's panel: main tab types in the order 3, 2, 4, 1, every chat menu
		// row with the phrase menu first, and style id 1 in the app info.
		login("zhangsan");
		List<String> types = new ArrayList<String>();
		for (MainTab t : PanelManager.getInstance().getMainTabList(app()))
			types.add(t.getType());
		assertEquals("[3, 2, 4, 1]", types.toString()); // messages first and My at index 2, as MessageFragment and ToolsFragment_v2 expect
		assertEquals(server.table("chat_menus").size(), PanelManager.getInstance().getChatMenuList(app()).size());
		assertEquals(PanelManager.IChatMenuType.PHRASE, PanelManager.getInstance().getChatMenuList(app()).get(0).getType());
		assertEquals(Long.valueOf(1), PanelManager.getInstance().getAppInfo(app()).getStyle_id());

		// Removing style_id from dealer 1 makes the next login, with the second seeded account,
		// fail while setting up its panel; it ends in the 初始化应用异常 toast with no stored user and no
		// screen started.
		server.find("dealers", "dealer_id", 1).remove("style_id");
		LoginActivity login = open(LoginActivity.class, null);
		signIn(login, "lisi", "123456");
		await(() -> "初始化应用异常".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(UserAuthHandle.getAuthUserInfo(app()));
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void registerOpensTheWebPage() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		// The register link opens BrowserActivity with a url extra that contains a=register.
		login.findViewById(R.id.registe).performClick();
		Intent web = nextActivity();
		assertEquals(BrowserActivity.class.getName(), target(web));
		assertTrue(web.getStringExtra("url").contains("a=register"));
	}

	/** 申请试用: the server gives a trial account, the app logs in with it and shows its QR code dialog. */
	private MainActivity tryOut() throws Exception {
		// Clicking try_btn needs no account fields; the started intent goes straight to
		// MainActivity, which is launched and returned.
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(R.id.try_btn).performClick();
		Intent main = nextActivity();
		assertEquals(MainActivity.class.getName(), target(main));
		return launch(main);
	}

	@Test
	public void trialAccountLogsInAndShowsItsQRCode() throws Exception {
		tryOut();
		// The trial employee's id is stored as TEST_LOGIN_USER_ID, and its name begins with test.
		long trialId = prefs().getLong(LoginActivity.TEST_LOGIN_USER_ID, 0);
		assertEquals(UserAuthHandle.getAuthUserInfo(app()).getEmployee_id(), trialId);
		assertTrue(UserAuthHandle.getAuthUserInfo(app()).getEmployee_name().startsWith("test"));
		Dialog dialog = await(() -> ShadowDialog.getLatestDialog());
		assertTrue(dialog instanceof TryUseQRCodeDialog && dialog.isShowing());
		// the code shown, the app's logo over its centre, still reads as the server's trial address
		ImageView qr = dialog.findViewById(R.id.qrCodeImg01);
		// The bitmap is set asynchronously, so await keeps polling until the ImageView holds a
		// BitmapDrawable.
		Bitmap b = await(() -> qr.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) qr.getDrawable()).getBitmap() : null);
		// The ARGB pixels are copied with a stride equal to the width into ZXing's luminance
		// source, and HybridBinarizer reduces them to black and white for QRCodeReader; a 300 ×
		// 300 bitmap, for example, fills 90000 ints.
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)));
		// decode throws when no readable code is found, which fails the test; the decoded text
		// must be the server URL plus /jiaxin/tryout/ plus the trial id.
		assertEquals(server.url() + "/jiaxin/tryout/" + trialId, new QRCodeReader().decode(read).getText());
	}

	@Test
	public void leavingTheTrialLogsOut() throws Exception {
		// The dialog's exit button asks for confirmation; accepting it opens LoginActivity, clears
		// the stored user and closes the dialog.
		tryOut();
		Dialog dialog = await(() -> ShadowDialog.getLatestDialog());
		dialog.findViewById(R.id.exitBtn).performClick();
		confirm();
		assertEquals(LoginActivity.class.getName(), target(nextActivity()));
		assertNull(UserAuthHandle.getAuthUserInfo(app()));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void doubleBackLeavesTheApp() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedActivity());
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		// the app's process ends a second later (System.exit), which the test does not wait for
	}

	@Test
	public void mainTabsSwitchByShowAndHideAndShowUnread() throws Exception {
		// A normal login shows 4 tabs with 消息 first and selected; tab titles change asynchronously
		// after a click, so each new title is awaited.
		MainActivity main = login("zhangsan");
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
		assertEquals(4, bar.getChildCount());
		assertEquals("消息", ((TextView) bar.getChildAt(0).findViewById(R.id.tab_title_tv)).getText().toString());
		assertEquals(0, main.getCurrentTabIndex());

		bar.getChildAt(1).performClick();
		await(() -> "联系人".equals(((TextView) main.findViewById(R.id.main_title_tv)).getText().toString()));
		// vRightTitle is a static view of MainActivity; on the contacts tab it reads 群发.
		assertEquals("群发", MainActivity.vRightTitle.getText().toString());
		bar.getChildAt(2).performClick();
		await(() -> "我的".equals(((TextView) main.findViewById(R.id.main_title_tv)).getText().toString()));
		assertEquals(2, main.getCurrentTabIndex());

		View dot = bar.getChildAt(0).findViewById(R.id.tab_red_circle);
		assertEquals(View.GONE, dot.getVisibility());
		NotificationIQ iq = new NotificationIQ();
		iq.setSendId("u9001");
		iq.setReceiveId("101");
		iq.setType(3);
		iq.setUnReadCnt(2);
		iq.setTime("2026-12-18 10:00:00");
		// The unread row (count 2, employee 101) is inserted straight into the DAO, and the red
		// dot is checked only after updateMainTabRedCircle is called by the test.
		AppContext.getDaoSession(app()).getNotificationIQDao().insert(iq);
		main.updateMainTabRedCircle();
		assertEquals(View.VISIBLE, dot.getVisibility());
	}

	@Test
	public void pushedGrabOrderRefreshesTheMessageTabThroughMainService() throws Exception {
		MainActivity main = login("zhangsan");
		ListView list = (ListView) main.findViewById(R.id.user_list);
		// The list's adapter is set asynchronously, so it is awaited before row 0 is built with a
		// null convertView.
		TextView unread = (TextView) await(() -> list.getAdapter()).getView(0, null, list).findViewById(R.id.unread_tv);
		assertEquals(View.GONE, unread.getVisibility());
		GrabOrder order = new GrabOrder();
		order.setSendId("9001");
		order.setReceiveId("101");
		order.setStatus(0);
		order.setBody("新的客户咨询");
		order.setTime("2026-12-18 10:00:00");
		AppContext.getDaoSession(app()).getGrabOrderDao().insert(order);
		NotificationIQ push = new NotificationIQ();
		push.setType(5);
		push.setSendId("9001");
		push.setReceiveId("101");
		push.setBody("新的客户咨询");

		// as NotificationIQProvider announces a grab order; the tab hands the refresh to MainService
		app().sendBroadcast(new Intent(NotifyListener.ACTION_NOTIFICATION_GRAB_ORDER).setPackage(app().getPackageName())
				.putExtra(Constants.NOTIFICATION_ENTITY, push));
		// Started services are popped until MainService appears; each pop consumes one intent,
		// which drops the push service started at login.
		Intent service = await(() -> shadowOf(app()).getNextStartedService());
		while (!MainService.class.getName().equals(service.getComponent().getClassName()))
			service = await(() -> shadowOf(app()).getNextStartedService());
		// Robolectric does not run started services itself, so MainService is built from the
		// captured intent and created; destroy in finally releases it even when the wait fails.
		ServiceController<MainService> tasks = Robolectric.buildService(MainService.class, service).create();
		try {
			await(() -> unread.getVisibility() == View.VISIBLE);
			assertEquals("1", unread.getText().toString());
		} finally {
			tasks.destroy();
		}
	}

	@Test
	public void forcedLogoutTellsWhyOnTheLoginScreen() throws Exception {
		MainActivity main = login("zhangsan");
		new Notifier(app()).confilt();
		assertTrue(main.isFinishing());
		LoginActivity login = launch(nextActivity());
		assertNull(UserAuthHandle.getAuthUserInfo(app()));
		assertEquals("你的账号已经在别处登陆,请重新登陆", shadowOf(alert()).getMessage().toString());
		assertFalse(prefs().getBoolean("forced", true));
		assertFalse(login.isFinishing());
	}

	@Test
	public void forcedLogoutFinishesEveryTrackedFragmentActivity() throws Exception {
		Host first = Robolectric.buildActivity(Host.class).setup().get();
		Host second = Robolectric.buildActivity(Host.class).setup().get();
		((AppContext) app()).pushFragmentActivity(first);
		((AppContext) app()).pushFragmentActivity(second);
		new Notifier(app()).confilt();
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
	}

	@Test
	public void browserLoadsThePageAndAsksBeforeLeaving() throws Exception {
		Intent i = new Intent(app(), BrowserActivity.class).putExtra("url", server.url() + "/page").putExtra("title", "活动");
		BrowserActivity web = launch(i);
		assertEquals(server.url() + "/page", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(web.isFinishing());
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.button1).performClick();
		assertTrue(web.isFinishing());
	}
}
