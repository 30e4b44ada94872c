/*
 * Drives the web store screens of employee ME against the stub's wei_* tables: the store tab and
 * its menu, the link preview, copy and share, the settings with logo, banner, name and QR code,
 * the goods and coupon lists with selection and hiding, and orders. The goods and coupon
 * selections live in static lists, so noSelection clears them before each test; otherwise one
 * test's picks would carry into the next. Most tests open a screen, wait for the asynchronous
 * load, act, then check the server row or the next started intent. Several tests rebuild, pause or
 * resume the activity with ActivityController to check state afterwards.
 */
package com.torravik.brands.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.store.GoodsAdapter;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.TabMenu;
import com.torravik.brands.model.api.dao.WeidianCoupon;
import com.torravik.brands.model.api.dao.WeidianGoods;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.store.StoreFragment;
import com.torravik.brands.ui.store.common.StoreBannerActivity;
import com.torravik.brands.ui.store.common.StoreBrowserActivity;
import com.torravik.brands.ui.store.common.StoreEditorActivity;
import com.torravik.brands.ui.store.common.StoreQRCodeActivity;
import com.torravik.brands.ui.store.common.StoreSettingActivity;
import com.torravik.brands.ui.store.coupon.CouponActivity;
import com.torravik.brands.ui.store.goods.GoodsActivity;
import com.torravik.brands.ui.store.goods.ShowGoodsFragment;
import com.torravik.brands.ui.store.order.OrderActivity;
import com.torravik.brands.ui.store.order.OrderDetailActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;


/** The web store (header, menu, link, settings, goods, coupons, orders) against the stub's wei_* tables. */
public class StoreTest extends ShopTest {

	@Before
	public void noSelection() {
		GoodsActivity.checkList.clear();
		CouponActivity.checkList.clear();
		GoodsAdapter.cleanCheck();
	}

	private JSONObject serverStore() {
		// The signed-in employee's store row on the server; tests read it to see what the app
		// sent.
		return server.find("wei_stores", "employee_id", ME);
	}

	private StoreFragment storeTab() {
		StoreFragment tab = host(new StoreFragment());
		// The store name arrives asynchronously; once it shows, the tab has loaded.
		await(() -> "北城家居体验店".equals(text(tab.getView(), R.id.store_name_tv)));
		return tab;
	}

	@Test
	public void storeTabShowsTheStoreAndItsMenu() {
		StoreFragment tab = storeTab();
		AdapterView<?> menu = (AdapterView<?>) tab.getView().findViewById(R.id.store_func_gv);
		// The seed's menu groups give four entries; the first is GOODS and opens GoodsActivity.
		await(() -> menu.getAdapter().getCount() == 4);
		assertEquals(PanelManager.IStoreMenuType.GOODS, ((TabMenu) menu.getAdapter().getItem(0)).getType());
		clickItem(menu, 0);
		assertEquals(GoodsActivity.class.getName(), nextIntent(tab.getActivity()).getComponent().getClassName());
	}

	@Test
	public void aMenuReplyWithoutGroupsEmptiesTheMenu() {
		StoreFragment tab = storeTab();
		AdapterView<?> menu = (AdapterView<?>) tab.getView().findViewById(R.id.store_func_gv);
		await(() -> menu.getAdapter().getCount() == 4);
		// Removing the group with parent_id 1 and fetching again must empty the grid, not keep the
		// old entries.
		server.table("menu_groups").remove(server.find("menu_groups", "parent_id", 1));
		tab.getTabMenu();
		await(() -> menu.getAdapter().getCount() == 0);
	}

	@Test
	public void previewCopyAndShareTheStoreLink() {
		StoreFragment tab = storeTab();
		String url = serverStore().getString("store_url");
		tab.getView().findViewById(R.id.preview_lay).performClick();
		// Preview, copy and share all use the store_url stored on the server.
		assertEquals(url, nextIntent(tab.getActivity()).getStringExtra("url"));
		tab.getView().findViewById(R.id.copy_lay).performClick();
		ClipboardManager clip = (ClipboardManager) tab.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url, clip.getText().toString());
		tab.getView().findViewById(R.id.share_lay).performClick();
		assertEquals(url, OnekeyShare.shown.url);
	}

	@Test
	public void settingsShowTheStoreAndTheQrCode() {
		StoreFragment tab = storeTab();
		// The store icon opens the settings, which show the server's name and notice.
		tab.getView().findViewById(R.id.store_icon_img).performClick();
		StoreSettingActivity settings = next(tab.getActivity(), StoreSettingActivity.class);
		assertEquals("北城家居体验店", text(settings, R.id.store_name_tv));
		assertEquals("全场满千减百", text(settings, R.id.store_notice_tv));
		settings.findViewById(R.id.store_qrcode_lay).performClick();
		StoreQRCodeActivity qr = next(settings, StoreQRCodeActivity.class);
		assertEquals("扫描二维码查看店铺", text(qr, R.id.qrcode_tv));
	}

	@Test
	public void aNewLogoReachesTheServerAndShowsInTheSettings() throws Exception {
		StoreSettingActivity settings = open(StoreSettingActivity.class, null);
		// Waits until the store info is cached locally, since the final check compares against it.
		await(() -> UserAuthHandle.getStoreInfo(settings) != null);
		settings.findViewById(R.id.store_logo_lay).performClick();
		takePhotoAndCut(settings);
		String old = "/upload/store/101_1.jpg";
		// The logo counts as uploaded once the server's path differs from the seed's and matches
		// the cached store info.
		await(() -> !old.equals(serverStore().getString("logo")) && serverStore().getString("logo").equals(UserAuthHandle.getStoreInfo(settings).getLogo()));
	}

	@Test
	public void editTheStoreNameAndNotice() {
		StoreSettingActivity settings = open(StoreSettingActivity.class, null);
		await(() -> UserAuthHandle.getStoreInfo(settings) != null);
		settings.findViewById(R.id.store_name_lay).performClick();
		Intent intent = nextIntent(settings);
		StoreEditorActivity editor = open(StoreEditorActivity.class, intent);
		((EditText) editor.findViewById(R.id.store_editor_et)).setText("北城家居旗舰店");
		// Saving sends the new name to the server and finishes the editor.
		clickMenu(editor, R.id.action_save);
		await(editor::isFinishing);
		assertEquals("北城家居旗舰店", serverStore().getString("store_name"));
		// The settings refresh when they get the editor's result.
		shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, null);
		await(() -> "北城家居旗舰店".equals(text(settings, R.id.store_name_tv)));
	}

	/**
	 * true when no dialog is still showing, so every dialog that was opened has been closed.
	 */
	private static boolean noDialogShown() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				return false;
		return true;
	}

	@Test
	public void withoutAStoreBothQueriesOnReturnFromTheEditorCloseTheirDialogs() {
		// With both the store and the employee gone from the server, the store queries find
		// nothing; the dialogs they open must still be closed.
		server.table("wei_stores").remove(serverStore());
		server.table("employees").remove(server.find("employees", "employee_id", ME));
		ActivityController<StoreSettingActivity> c = Robolectric.buildActivity(StoreSettingActivity.class).setup();
		await(StoreTest::noDialogShown);
		c.get().findViewById(R.id.store_name_lay).performClick();
		Intent editor = nextIntent(c.get());
		// Pausing before the result and resuming after it copies a real return from the editor, so
		// both the result handler and the resume run their queries.
		c.pause();
		shadowOf(c.get()).receiveResult(editor, Activity.RESULT_OK, null);
		c.resume();
		await(StoreTest::noDialogShown);
	}

	@Test
	public void aNewBannerReachesTheServer() throws Exception {
		StoreSettingActivity settings = open(StoreSettingActivity.class, null);
		await(() -> UserAuthHandle.getStoreInfo(settings) != null);
		settings.findViewById(R.id.store_banner_lay).performClick();
		StoreBannerActivity banner = next(settings, StoreBannerActivity.class);
		banner.findViewById(R.id.store_banner_img).performClick();
		takePhotoAndCut(banner);
		// The banner counts as uploaded once the server's signboard has left the seed path and
		// matches the cached store info.
		await(() -> !"/upload/store/101_2.jpg".equals(serverStore().getString("signboard"))
				&& serverStore().getString("signboard").equals(UserAuthHandle.getStoreInfo(banner).getSignboard()));
	}

	private static ShowGoodsFragment goodsTab(GoodsActivity act, int index) {
		// Counts only ShowGoodsFragment instances in the manager's order; index 0 is the shown
		// goods and index 1 the hidden goods.
		int i = 0;
		for (Fragment f : act.getSupportFragmentManager().getFragments())
			if (f instanceof ShowGoodsFragment && i++ == index)
				return (ShowGoodsFragment) f;
		throw new AssertionError("no goods tab " + index);
	}

	private static GridView goodsList(ShowGoodsFragment tab) {
		return (GridView) tab.getView().findViewById(R.id.goods_lv);
	}

	/** Pulls the goods grid up past its footer, as a finger would, for the next page. */
	private static void pullUp(ShowGoodsFragment tab) {
		View pull = tab.getView().findViewById(R.id.pull_refresh_view);
		long t = SystemClock.uptimeMillis();
		// Down at y 1000, then moves to 900 and 0, then up at 0, all with one timestamp: a drag of
		// 1000 pixels upward.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 1000 }, { MotionEvent.ACTION_MOVE, 900 }, { MotionEvent.ACTION_MOVE, 0 }, { MotionEvent.ACTION_UP, 0 } })
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
	}

	@Test
	public void goodsSearchFiltersByKeywordAcrossPages() {
		// Twenty copies of goods 101, with ids 1001 to 1020, make more than one page.
		for (int i = 1; i <= 20; i++) {
			JSONObject sofa = server.find("wei_goods", "id", 101).clone();
			sofa.put("id", 1000 + i);
			server.table("wei_goods").add(sofa);
		}
		GoodsActivity act = open(GoodsActivity.class, null);
		ShowGoodsFragment tab = goodsTab(act, 0);
		GridView shown = goodsList(tab);
		await(() -> shown.getAdapter().getCount() == 20);
		pullUp(tab);
		// The first page holds 20 and the pull brings the rest: 3 seeded goods plus 20 copies
		// makes 23.
		await(() -> shown.getAdapter().getCount() == 23);
		// A keyword starts again from page one: 20 hits, then the pull brings 22, the 20 copies
		// plus the 2 seeded goods that match.
		act.onQueryTextSubmit("沙发");
		await(() -> shown.getAdapter().getCount() == 20);
		pullUp(tab);
		await(() -> shown.getAdapter().getCount() == 22);
		// Every row on both pages must match the keyword, so the second page keeps the filter.
		for (int i = 0; i < 22; i++)
			assertTrue(((WeidianGoods) shown.getAdapter().getItem(i)).getName().contains("沙发"));
	}

	@Test
	public void hidingASelectedGoodsMovesItToTheHiddenTab() {
		GoodsActivity act = open(GoodsActivity.class, null);
		ShowGoodsFragment shownTab = goodsTab(act, 0);
		GridView shown = goodsList(shownTab);
		await(() -> shown.getAdapter().getCount() == 3);
		// In selection mode a click selects the goods instead of opening it.
		clickMenu(act, R.id.action_select);
		WeidianGoods goods = (WeidianGoods) shown.getAdapter().getItem(0);
		clickItem(shown, 0);
		// The action hides the selected goods: the shown tab drops to 2 and the server sets its
		// type to 0.
		shownTab.getView().findViewById(R.id.showaction_ll).performClick();
		await(() -> shown.getAdapter().getCount() == 2);
		assertEquals(0, server.find("wei_goods", "id", goods.getId()).getIntValue("type"));
		ShowGoodsFragment hiddenTab = goodsTab(act, 1);
		// The hidden tab is reloaded by hand, since it loaded before the goods moved.
		hiddenTab.loadData(null);
		GridView hidden = goodsList(hiddenTab);
		await(() -> hidden.getAdapter().getCount() == 2);
		boolean found = false;
		for (int i = 0; i < 2; i++)
			found |= goods.getId().equals(((WeidianGoods) hidden.getAdapter().getItem(i)).getId());
		assertTrue(found);
	}

	@Test
	public void theSelectIconSelectsAGoods() {
		GoodsActivity act = open(GoodsActivity.class, null);
		GridView shown = goodsList(goodsTab(act, 0));
		await(() -> shown.getAdapter().getCount() == 3);
		clickMenu(act, R.id.action_select);
		// Tapping just the select icon, not the row, adds the goods to the static checkList.
		shown.getAdapter().getView(0, null, shown).findViewById(R.id.good_select_iv).performClick();
		assertEquals(1, GoodsActivity.checkList.size());
	}

	@Test
	public void goodsSearchAfterTheScreenIsRecreated() {
		ActivityController<GoodsActivity> c = Robolectric.buildActivity(GoodsActivity.class).setup();
		await(() -> goodsList(goodsTab(c.get(), 0)).getAdapter().getCount() == 3);
		// After recreation the search must still reach the new activity's tab, which then shows
		// the two seeded goods that match.
		c.recreate();
		c.get().onQueryTextSubmit("沙发");
		await(() -> goodsList(goodsTab(c.get(), 0)).getAdapter().getCount() == 2);
	}

	@Test
	public void aGoodsPageOpensInTheStoreBrowser() {
		GoodsActivity act = open(GoodsActivity.class, null);
		GridView shown = goodsList(goodsTab(act, 0));
		await(() -> shown.getAdapter().getCount() == 3);
		WeidianGoods goods = (WeidianGoods) shown.getAdapter().getItem(0);
		clickItem(shown, 0);
		StoreBrowserActivity page = next(act, StoreBrowserActivity.class);
		ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview));
		// The browser loads the goods' detail URL, and sharing uses the goods' name as the title.
		assertEquals(goods.getGoods_detail_url(), web.getLastLoadedUrl());
		clickMenu(page, R.id.action_share);
		assertEquals(goods.getName(), OnekeyShare.shown.title);
	}

	@Test
	public void couponsListedAndHidden() {
		CouponActivity act = open(CouponActivity.class, null);
		Fragment shownTab = act.getSupportFragmentManager().getFragments().get(0);
		ListView shown = (ListView) shownTab.getView().findViewById(R.id.coupon_lv);
		await(() -> shown.getAdapter().getCount() == 1);
		clickMenu(act, R.id.action_select);
		clickItem(shown, 0);
		shownTab.getView().findViewById(R.id.showaction_ll).performClick();
		await(() -> shown.getAdapter().getCount() == 0);
		// Hiding sets the coupon's type on the server to 0.
		assertEquals(0, server.find("wei_coupons", "card_id", 201).getIntValue("type"));
	}

	private static ListView couponList(CouponActivity act, int tab) {
		return (ListView) act.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.coupon_lv);
	}

	@Test
	public void afterAResumeTheSecondCouponTabStillListsItsOwn() {
		ActivityController<CouponActivity> c = Robolectric.buildActivity(CouponActivity.class).setup();
		ListView hidden = couponList(c.get(), 1);
		// Tab 1 lists the hidden coupon 202, and tab 0 the shown one.
		await(() -> hidden.getAdapter().getCount() == 1 && couponList(c.get(), 0).getAdapter().getCount() == 1);
		c.pause().resume();
		// After pause and resume, tab 1 must still hold its own coupon, not tab 0's.
		assertEquals(202L, (long) ((WeidianCoupon) hidden.getAdapter().getItem(0)).getCard_id());
	}

	@Test
	public void theSelectIconSelectsACoupon() {
		CouponActivity act = open(CouponActivity.class, null);
		ListView shown = couponList(act, 0);
		await(() -> shown.getAdapter().getCount() == 1);
		clickMenu(act, R.id.action_select);
		shown.getAdapter().getView(0, null, shown).findViewById(R.id.coupon_select_iv).performClick();
		assertEquals(1, CouponActivity.checkList.size());
	}

	@Test
	public void checkedCouponsWithoutAnOwnerAreNotSent() {
		server.find("wei_coupons", "card_id", 201).remove("owner_id");
		CouponActivity act = open(CouponActivity.class, null);
		ListView shown = couponList(act, 0);
		await(() -> shown.getAdapter().getCount() == 1);
		clickMenu(act, R.id.action_select);
		clickItem(shown, 0);
		act.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.showaction_ll).performClick();
		// Runs what the click posted before checking, so the unchanged count is not read too
		// early.
		shadowOf(Looper.getMainLooper()).idle();
		// The checked coupon has no owner_id, so nothing is sent and the list keeps its one
		// coupon.
		assertEquals(1, shown.getAdapter().getCount());
	}

	@Test
	public void couponsCanBeSelectedAfterTheScreenIsRecreated() {
		ActivityController<CouponActivity> c = Robolectric.buildActivity(CouponActivity.class).setup();
		// The activity is recreated before the list loads, and selection must still work on the
		// new instance.
		c.recreate();
		ListView shown = couponList(c.get(), 0);
		await(() -> shown.getAdapter().getCount() == 1);
		clickMenu(c.get(), R.id.action_select);
		clickItem(shown, 0);
		assertEquals(1, CouponActivity.checkList.size());
	}

	@Test
	public void ordersAndAnOrdersDetail() {
		OrderActivity act = open(OrderActivity.class, null);
		ListView orders = (ListView) act.findViewById(R.id.order_lv);
		await(() -> orders.getAdapter().getCount() == 2);
		// Row 1 is the second seeded order, whose number is checked below.
		clickItem(orders, 1);
		OrderDetailActivity detail = next(act, OrderDetailActivity.class);
		assertEquals("W20261205002", text(detail, R.id.ordernum_tv));
		assertEquals("李先生", text(detail, R.id.accept_name_tv));
		// Only checks that the products list and the status exist, without fixing their values.
		assertNotNull(detail.findViewById(R.id.order_products_lv));
		assertFalse(text(detail, R.id.order_status_tv).isEmpty());
	}
}
