/*
 * Robolectric tests drive the My tab and the tools, card, phrase and profile screens against the
 * server tables held by the ShopTest base. They check both the rows that changed there and what
 * the screens then show. Each test opens a fragment or activity, fills fields and clicks buttons
 * or menu items, then waits for the expected row count, toast, finishing state or started
 * activity. Private helpers give shared starting points: a phrase list of known size, a card
 * lookup landing on the coupon or member screen, a deduction, a returned order and a password
 * change. ME is the signed-in employee whose rows the checks read.
 */
package com.torravik.brands.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belvevo.brands.ui.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.task.CustomerOrderUploadBean;
import com.torravik.brands.task.PhraseListTask;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.common.BrowserActivity;
import com.torravik.brands.ui.customer.CustomerOrderInputActivity;
import com.torravik.brands.ui.qrcode.QrcodeCaptureActivity;
import com.torravik.brands.ui.setting.NoticationSettingActivity;
import com.torravik.brands.ui.tool.ToolsFragment;
import com.torravik.brands.ui.tool.ToolsFragment_v2;
import com.torravik.brands.ui.tool.card.CardCheckActivity;
import com.torravik.brands.ui.tool.card.CardCheckdetailActivity;
import com.torravik.brands.ui.tool.card.CardCouponInfoActivity;
import com.torravik.brands.ui.tool.card.CardRecordActivity;
import com.torravik.brands.ui.tool.card.ChangePwdActivity;
import com.torravik.brands.ui.tool.card.EditPersonalCenterActivity;
import com.torravik.brands.ui.tool.card.EditSexPersonalCenterActivity;
import com.torravik.brands.ui.tool.card.MemberInfoActivity;
import com.torravik.brands.ui.tool.card.PersonalCenterActivity;
import com.torravik.brands.ui.tool.card.ProfileEditActivity;
import com.torravik.brands.ui.tool.phrase.DownloadPhraseActivity;
import com.torravik.brands.ui.tool.phrase.EditPhraseActivity;
import com.torravik.brands.ui.tool.phrase.ModifyPhraseActivity;
import com.torravik.brands.ui.tool.phrase.ToolPhraseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The My tab, phrases, cards and codes, the profile. */
public class ToolTest extends ShopTest {

	/**
	 * Counts only the phrase rows owned by ME. Both sides are compared as strings, so a numeric ME
	 * matches a string employee_id column, and rows of other employees are skipped. With the two
	 * seeded phrases this gives 2.
	 */
	private int phrases() {
		int n = 0;
		for (Object o : server.table("phrases"))
			n += String.valueOf(ME).equals(((JSONObject) o).getString("employee_id")) ? 1 : 0;
		return n;
	}

	/**
	 * Returns the cards row with this code as a live object. Tests read it after a screen has
	 * saved, and deductFromABalanceWithCents changes it before the lookup.
	 */
	private JSONObject card(String code) {
		return server.find("cards", "code", code);
	}

	@Test
	public void myTabShowsTheProfileHeaderAndTheMenu() {
		ToolsFragment_v2 my = host(new ToolsFragment_v2());
		assertEquals("zhangsan", text(my.getView(), R.id.tv_name));
		assertEquals("徐汇旗舰店", text(my.getView(), R.id.tv_storename));
		// The menu is the first child of contain_view_ll. Its adapter fills after the view exists,
		// so the next line waits for the four entries before reading the first one.
		ListView menu = (ListView) ((LinearLayout) my.getView().findViewById(R.id.contain_view_ll)).getChildAt(0);
		await(() -> menu.getAdapter().getCount() == 4);
		assertEquals("我的业绩", menu.getAdapter().getItem(0));
		my.getView().findViewById(R.id.re_myinfo).performClick();
		assertEquals(PersonalCenterActivity.class.getName(), nextIntent(my.getActivity()).getComponent().getClassName());
	}

	@Test
	public void myTabOpensTheActivityPageAndTheSettings() {
		ToolsFragment_v2 my = host(new ToolsFragment_v2());
		my.getView().findViewById(R.id.apply_ll).performClick();
		Intent web = nextIntent(my.getActivity());
		assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
		// The activity page URL must end with the signed-in employee's id.
		assertTrue(web.getStringExtra("url").endsWith("employee_id=" + ME));
		// The fragment is shown again with onHiddenChanged(false) before the static title view of
		// MainActivity is clicked. The test expects that click to start the notification settings
		// screen.
		my.onHiddenChanged(false);
		com.torravik.brands.ui.MainActivity.vRightTitle.performClick();
		assertEquals(NoticationSettingActivity.class.getName(), nextIntent(my.getActivity()).getComponent().getClassName());
	}

	@Test
	public void oldToolsTabOpensThePersonalCenter() {
		ToolsFragment tools = host(new ToolsFragment());
		tools.getView().findViewById(R.id.tool_card).performClick();
		assertEquals(PersonalCenterActivity.class.getName(), nextIntent(tools.getActivity()).getComponent().getClassName());
	}

	/**
	 * Opens the phrase list and blocks until its adapter holds exactly count rows. Callers pass 2
	 * for the seeded state and 3 after one phrase has been added.
	 */
	private ToolPhraseActivity phraseList(int count) {
		ToolPhraseActivity act = open(ToolPhraseActivity.class, null);
		ListView list = (ListView) act.findViewById(R.id.list_product);
		await(() -> list.getAdapter().getCount() == count);
		return act;
	}

	@Test
	public void listAndAddPhrases() {
		phraseList(2);
		EditPhraseActivity add = open(EditPhraseActivity.class, null);
		((EditText) add.findViewById(R.id.editText)).setText("新到一批北欧风格餐椅");
		clickMenu(add, R.id.action_save);
		// Waits on the server count, not the screen, so the save has arrived before the list is
		// opened again and must show 3 rows.
		await(() -> phrases() == 3);
		phraseList(3);
	}

	@Test
	public void editAndDeleteAPhrase() {
		ToolPhraseActivity act = phraseList(2);
		ListView list = (ListView) act.findViewById(R.id.list_product);
		clickItem(list, 0);
		// A row click opens a choice dialog. Item 1 leads to the modify screen, and item 0
		// followed by the positive button deletes the phrase.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ModifyPhraseActivity modify = next(act, ModifyPhraseActivity.class);
		((EditText) modify.findViewById(R.id.editText)).setText("您好，请随意看看");
		clickMenu(modify, R.id.action_save);
		// Phrases are looked up by surgery_id. The first row carries id 1, and its content must
		// become the edited text.
		await(() -> "您好，请随意看看".equals(server.find("phrases", "surgery_id", 1).getString("content")));
		clickItem(list, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deleting the edited phrase brings ME's count from 2 to 1.
		await(() -> phrases() == 1);
	}

	/** The brand's phrases, all ticked. */
	private DownloadPhraseActivity brandPhrases() {
		DownloadPhraseActivity act = open(DownloadPhraseActivity.class, null);
		ListView brand = (ListView) act.findViewById(R.id.brand_phrase_lv);
		// The adapter is set only once the brand phrases arrive, so it is null-checked before the
		// two rows are counted.
		await(() -> brand.getAdapter() != null && brand.getAdapter().getCount() == 2);
		((android.widget.CheckBox) act.findViewById(R.id.phrase_download_all_checkbox)).setChecked(true);
		return act;
	}

	@Test
	public void downloadPhrasesFromTheBrandLibrary() {
		DownloadPhraseActivity act = brandPhrases();
		act.findViewById(R.id.phrase_download_btn).performClick();
		await(act::isFinishing);
		// ME's two phrases plus the two brand phrases make 4.
		assertEquals(4, phrases());
	}

	/** A second press sends the phrases ticked now, not those of an earlier press as well. */
	@Test
	public void aSecondDownloadSendsOnlyThePhrasesTickedNow() {
		DownloadPhraseActivity act = brandPhrases();
		ListView brand = (ListView) act.findViewById(R.id.brand_phrase_lv);
		// an earlier press whose request failed took both
		((com.torravik.brands.adapter.tool.PhraseDownloadAdapter) brand.getAdapter()).getChoosePhraseList();
		// Clicking the checkbox of row 1 unticks it, leaving a single phrase ticked.
		brand.getAdapter().getView(1, null, brand).findViewById(R.id.phrase_checkbox).performClick();
		act.findViewById(R.id.phrase_download_btn).performClick();
		await(act::isFinishing);
		// 2 own phrases plus the 1 ticked now give 3. Resending the earlier pair as well would
		// push the count past 3.
		assertEquals(3, phrases());
	}

	/** A phrase list whose ids do not parse leaves the stored phrases as they were. */
	@Test
	public void aPhraseListThatDoesNotParseKeepsTheStoredPhrases() {
		ToolPhraseActivity act = phraseList(2);
		// The id "2.0" does not parse as a whole number.
		server.find("phrases", "surgery_id", 2).put("surgery_id", "2.0");
		try {
			// getPhrases is called directly so the NumberFormatException reaches the test. A
			// normal return fails it.
			PhraseListTask.getPhrases(new PhraseListTask(act));
			fail();
		} catch (NumberFormatException expected) {
		}
		// The local store still holds the 2 phrases loaded by phraseList, so the failed parse
		// removed nothing.
		assertEquals(2, AppContext.getDaoSession(act).getHuaShuDao().loadAll().size());
	}

	/** A frame of the camera preview holding a QR code is decoded; a card code goes to the card lookup. */
	@Test
	public void scanAQrCodeToLookUpTheCard() throws Exception {
		ToolsFragment_v2 my = host(new ToolsFragment_v2());
		my.getView().findViewById(R.id.card_ll).performClick();
		QrcodeCaptureActivity scan = open(QrcodeCaptureActivity.class, nextIntent(my.getActivity()));
		// mCamera is private and is read by reflection. Its preview size fixes the frame
		// dimensions the activity expects.
		Camera camera = ReflectionHelpers.getField(scan, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An all-zero NV21 frame of width*height*3/2 bytes holds no code, so the activity must
		// stay open.
		scan.onPreviewFrame(new byte[size.width * size.height * 3 / 2], camera);
		assertFalse(scan.isFinishing());
		scan.onPreviewFrame(frame("C100001", size.width, size.height), camera);
		assertTrue(scan.isFinishing());
		// The scan result is handed to the fragment's onActivityResult with the QR request code,
		// standing in for the system callback.
		my.onActivityResult(ToolsFragment_v2.REQUEST_CODE_QRCODE, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
		CardCheckActivity check = next(my.getActivity(), CardCheckActivity.class);
		assertEquals("C100001", text(check, R.id.editText));
		// CardCheckActivity looks up the scanned code by itself and starts the coupon screen once
		// the answer arrives, hence the wait.
		await(() -> shadowOf(check).peekNextStartedActivity() != null);
		assertEquals(CardCouponInfoActivity.class.getName(), nextIntent(check).getComponent().getClassName());
	}

	/** An NV21 preview frame: the QR code in the luminance plane, grey chroma. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// Encoding at the frame size maps one matrix cell to one pixel.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		byte[] yuv = new byte[width * height * 3 / 2];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				yuv[y * width + x] = (byte) (m.get(x, y) ? 0 : 255);
		// The last width*height/2 bytes are the interleaved chroma, set to the neutral 128. For a
		// 4x2 frame, bytes 0 to 7 are luminance and bytes 8 to 11 are chroma.
		for (int i = width * height; i < yuv.length; i++)
			yuv[i] = (byte) 128;
		return yuv;
	}

	/**
	 * Types a code and presses search. The wait covers the asynchronous lookup before the started
	 * coupon screen is taken. In these tests C codes lead to coupons and M codes to member cards.
	 */
	private CardCouponInfoActivity coupon(String code) {
		CardCheckActivity check = open(CardCheckActivity.class, null);
		((EditText) check.findViewById(R.id.editText)).setText(code);
		check.findViewById(R.id.searchbtn).performClick();
		await(() -> shadowOf(check).peekNextStartedActivity() != null);
		return next(check, CardCouponInfoActivity.class);
	}

	@Test
	public void aConsumedCodeCannotBeConsumedAgain() {
		CardCouponInfoActivity info = coupon("C100001");
		assertEquals("百元代金券", text(info, R.id.cardname_tv));
		info.findViewById(R.id.submit_btn).performClick();
		await(() -> info.findViewById(R.id.stamp_iv).getVisibility() == android.view.View.VISIBLE);
		// Consuming sets is_used to "1" on the server row, and the screen shows the stamp.
		assertEquals("1", card("C100001").getString("is_used"));

		CardCouponInfoActivity again = coupon("C100001");
		again.findViewById(R.id.submit_btn).performClick();
		// Looking up the same code again and submitting yields the already-consumed toast instead
		// of a second consumption.
		await(() -> "该券已核销".equals(toast()));
	}

	private MemberInfoActivity member() {
		CardCheckActivity check = open(CardCheckActivity.class, null);
		((EditText) check.findViewById(R.id.editText)).setText("M200001");
		check.findViewById(R.id.searchbtn).performClick();
		await(() -> shadowOf(check).peekNextStartedActivity() != null);
		return next(check, MemberInfoActivity.class);
	}

	/** Without a card the coupon and member screens submit nothing (and do not crash). */
	@Test
	public void cardScreensWithoutACardSubmitNothing() {
		// Opened without an intent, there is no card, so the submit and modify buttons start
		// disabled.
		CardCouponInfoActivity coupon = open(CardCouponInfoActivity.class, null);
		assertFalse(coupon.findViewById(R.id.submit_btn).isEnabled());
		MemberInfoActivity act = open(MemberInfoActivity.class, null);
		assertFalse(act.findViewById(R.id.modifyAction_ib).isEnabled());
		act.findViewById(R.id.remark_btn).performClick();
		((EditText) act.findViewById(R.id.input_et_remark)).setText("老客户");
		act.findViewById(R.id.modifyAction_ib).performClick();
		act.findViewById(R.id.viewdetail_ll).performClick();
		// After the remark, modify and detail clicks, no screen may have been started.
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	/**
	 * Opens the balance entry, types the amount and submits. The result arrives later as a toast,
	 * except for amounts refused at once.
	 */
	private static void deduct(MemberInfoActivity act, String amount) {
		act.findViewById(R.id.over_btn).performClick();
		((EditText) act.findViewById(R.id.input_et_over)).setText(amount);
		act.findViewById(R.id.modifyAction_ib).performClick();
	}

	@Test
	public void deductFromAMemberCardBalance() {
		MemberInfoActivity act = member();
		assertEquals("￥500", text(act, R.id.over_tv));
		deduct(act, "120");
		await(() -> "提交成功".equals(toast()));
		// 500 minus 120 is stored as "380" and shown as "￥380".
		assertEquals("380", card("M200001").getString("money"));
		assertEquals("￥380", text(act, R.id.over_tv));
	}

	/** A balance with cents. */
	@Test
	public void deductFromABalanceWithCents() {
		card("M200001").put("money", "500.50");
		MemberInfoActivity act = member();
		deduct(act, "120");
		await(() -> "提交成功".equals(toast()));
		// 500.50 minus 120 keeps both decimals: "380.50", not "380.5".
		assertEquals("380.50", card("M200001").getString("money"));
		assertEquals("￥380.50", text(act, R.id.over_tv));
	}

	@Test
	public void anAmountOfZeroIsRefused() {
		MemberInfoActivity act = member();
		deduct(act, "0");
		// Zero is refused at once with a toast and no server call, so there is no wait and the
		// balance stays "500".
		assertEquals("请输入大于0的金额", toast());
		assertEquals("500", card("M200001").getString("money"));
	}

	@Test
	public void enterAnOrderForTheCardHolder() {
		MemberInfoActivity act = member();
		act.findViewById(R.id.inputOrder_btn).performClick();
		ProfileEditActivity profile = next(act, ProfileEditActivity.class);
		((EditText) profile.findViewById(R.id.profile_mobile_et)).setText("13900000011");
		profile.findViewById(R.id.profile_next_btn).performClick();
		await(profile::isFinishing);
		// The profile step saves the mobile on the card as re_mobile before the order screen is
		// started.
		assertEquals("13900000011", card("M200001").getString("re_mobile"));
		Intent input = nextIntent(profile);
		assertEquals(CustomerOrderInputActivity.class.getName(), input.getComponent().getClassName());
		assertEquals("memberCard", input.getStringExtra("type"));
		// The started intent is opened by hand so its type extra "memberCard" reaches the order
		// screen.
		CustomerOrderInputActivity order = open(CustomerOrderInputActivity.class, input);
		ListView goods = (ListView) order.findViewById(R.id.customer_order_goods_listview);
		await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
		// Clicking the first product opens the quantity entry. The next two lines enter 1 and
		// confirm it.
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.adapter_customer_order_goods_layout_01).performClick();
		((EditText) order.findViewById(R.id.input_confirm_goods_num_et)).setText("1");
		order.findViewById(R.id.input_confirm_goods_confirm_btn).performClick();
		clickMenu(order, R.id.action_save);
		await(() -> shadowOf(order).peekNextStartedActivity() != null);
		started(order, MemberInfoActivity.class);
		// Saving the order returns to the member screen and copies the mobile onto customer 1001.
		assertEquals("13900000011", server.find("customers", "user_id", 1001).getString("re_mobile"));
	}

	/** The holder's name and mobile go to the server whole. */
	@Test
	public void theHolderOfACardIsSavedWhole() {
		MemberInfoActivity act = member();
		act.findViewById(R.id.inputOrder_btn).performClick();
		ProfileEditActivity profile = next(act, ProfileEditActivity.class);
		((EditText) profile.findViewById(R.id.profile_name_et)).setText("张伟 & 李娜");
		((EditText) profile.findViewById(R.id.profile_mobile_et)).setText("+8613900000011");
		profile.findViewById(R.id.profile_next_btn).performClick();
		await(profile::isFinishing);
		assertEquals("张伟 & 李娜", card("M200001").getString("re_username"));
		assertEquals("+8613900000011", card("M200001").getString("re_mobile"));
	}

	/** The order entry screen hands this order back to the card's screen, which shows it. */
	private ListView orderBack(MemberInfoActivity act, String orderId) {
		// Builds the intent the order screen sends back: one empty upload bean, customer 1001 as a
		// long, and the order id.
		List<CustomerOrderUploadBean> list = new ArrayList<CustomerOrderUploadBean>();
		list.add(new CustomerOrderUploadBean());
		Intent back = new Intent(act, MemberInfoActivity.class).putExtra("list", (Serializable) list)
				.putExtra("user_id", 1001L).putExtra("order_id", orderId);
		ListView orders = (ListView) act.findViewById(R.id.customer_orders_listview);
		Object before = orders.getAdapter();
		// onNewIntent is protected, so it is invoked by reflection.
		ReflectionHelpers.callInstanceMethod(act, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, back));
		// The list gets a new adapter when the order is shown. Comparing identity with the old one
		// tells when that has happened.
		await(() -> orders.getAdapter() != before);
		return orders;
	}

	@Test
	public void theOrderJustEnteredShowsOnTheCard() {
		ListView orders = orderBack(member(), "601");
		assertEquals(1, orders.getAdapter().getCount());
	}

	/** A second order entered for the card is the one submitted. */
	@Test
	public void aSecondOrderIsSubmittedWithItsOwnId() {
		MemberInfoActivity act = member();
		// Each pair is the order id handed back and the order_no the server must record for it.
		for (String[] order : new String[][] { { "601", "V20261203001" }, { "1", "NO100001" } }) {
			assertEquals(1, orderBack(act, order[0]).getAdapter().getCount());
			// The record count is taken before submitting, so the new row sits at index records.
			// On the second pass that row must carry the second order's number, not the first.
			int records = server.table("card_records").size();
			act.findViewById(R.id.modifyAction_ib).performClick();
			await(() -> server.table("card_records").size() == records + 1);
			assertEquals(order[1], server.table("card_records").getJSONObject(records).getString("order_no"));
		}
	}

	@Test
	public void usageRecordsOfACardAndConsumptionRecordsFiltered() {
		MemberInfoActivity act = member();
		act.findViewById(R.id.viewdetail_ll).performClick();
		CardRecordActivity record = next(act, CardRecordActivity.class);
		ListView rows = (ListView) record.findViewById(R.id.carddetail_lv);
		// The card's usage list holds exactly one record.
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

		CardCheckdetailActivity all = open(CardCheckdetailActivity.class,
				new Intent().setClass(act, CardCheckdetailActivity.class).putExtra("carddetail", "HEXIAO"));
		ListView list = (ListView) all.findViewById(R.id.carddetail_lv);
		await(() -> list.getAdapter().getCount() == 2);
		// Row 1 is a coupon row, whose card number view is shown and reads C100002.
		assertTrue(list.getChildAt(1).findViewById(R.id.cardnum_tv).isShown());
		assertEquals("C100002", text(list.getChildAt(1), R.id.cardnum_tv));
		clickMenu(all, R.id.action_cardfilter);
		all.findViewById(R.id.filterCoupon_ll).performClick();
		all.findViewById(R.id.submit_btn).performClick();
		// Filtering to coupons leaves one row.
		await(() -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void personalCenterEditsTheProfileAndUploadsTheAvatar() throws Exception {
		PersonalCenterActivity center = open(PersonalCenterActivity.class, null);
		assertEquals("张三", text(center, R.id.pc_nick_tv));
		center.findViewById(R.id.pc_nick_lay).performClick();
		EditPersonalCenterActivity nick = next(center, EditPersonalCenterActivity.class);
		((EditText) nick.findViewById(R.id.editText)).setText("小张");
		clickMenu(nick, R.id.action_save);
		await(nick::isFinishing);
		// The new nickname lands on ME's employee row.
		assertEquals("小张", server.find("employees", "employee_id", ME).getString("employee_nick"));

		center.findViewById(R.id.pc_sex_lay).performClick();
		EditSexPersonalCenterActivity sex = next(center, EditSexPersonalCenterActivity.class);
		sex.findViewById(R.id.lay_femen).performClick();
		clickMenu(sex, R.id.action_save);
		await(sex::isFinishing);
		// Choosing lay_femen saves sex 0.
		assertEquals(0, server.find("employees", "employee_id", ME).getIntValue("sex"));

		center.findViewById(R.id.pc_avatar_lay).performClick();
		takePhotoAndCut(center);
		// The upload finishes when the server's logo no longer starts with "logo/" and equals the
		// logo stored for the signed-in user, so both sides agree.
		await(() -> !server.find("employees", "employee_id", ME).getString("logo").startsWith("logo/")
				&& server.find("employees", "employee_id", ME).getString("logo").equals(UserAuthHandle.getAuthUserInfo(center).getLogo()));
	}

	/** A save the server refused is sent again when saved again unchanged. */
	@Test
	public void aRefusedProfileSaveIsSentAgain() {
		JSONObject me = server.find("employees", "employee_id", ME);
		// Without ME's row the server refuses both saves, and each screen shows the failure toast.
		server.table("employees").remove(me);
		EditPersonalCenterActivity nick = open(EditPersonalCenterActivity.class,
				new Intent().putExtra("type", 1));
		((EditText) nick.findViewById(R.id.editText)).setText("小张");
		clickMenu(nick, R.id.action_save);
		await(() -> "修改失败".equals(toast()));
		// Clearing toasts makes the second wait see the sex screen's own failure, not the nickname
		// one.
		ShadowToast.reset();
		EditSexPersonalCenterActivity sex = open(EditSexPersonalCenterActivity.class, null);
		sex.findViewById(R.id.lay_femen).performClick();
		clickMenu(sex, R.id.action_save);
		await(() -> "修改失败".equals(toast()));

		// The same row object is put back. Pressing save again on the unchanged screens must
		// resend, and the checks read that live row.
		server.table("employees").add(me);
		clickMenu(nick, R.id.action_save);
		await(nick::isFinishing);
		assertEquals("小张", me.getString("employee_nick"));
		clickMenu(sex, R.id.action_save);
		await(sex::isFinishing);
		assertEquals(0, me.getIntValue("sex"));
	}

	/**
	 * Fills the old password and the same new value twice, then saves. It returns without waiting,
	 * so callers can check either the finished screen or the refusal toast.
	 */
	private ChangePwdActivity changePwd(String old, String pwd) {
		PersonalCenterActivity center = open(PersonalCenterActivity.class, null);
		center.findViewById(R.id.pc_pwd_lay).performClick();
		ChangePwdActivity act = next(center, ChangePwdActivity.class);
		((EditText) act.findViewById(R.id.change_pwd_old_et)).setText(old);
		((EditText) act.findViewById(R.id.change_pwd_new_et)).setText(pwd);
		((EditText) act.findViewById(R.id.change_pwd_confirm_et)).setText(pwd);
		clickMenu(act, R.id.action_save);
		return act;
	}

	@Test
	public void changeThePassword() {
		ChangePwdActivity act = changePwd("123456", "654321");
		await(act::isFinishing);
		// The server stores the MD5 of the new password, computed here with the app's own MD5Util.
		assertEquals(com.torravik.brands.util.MD5Util.getMD5Str("654321"), server.find("employees", "employee_id", ME).getString("employee_passwd"));
		assertEquals("修改成功", toast());
	}

	@Test
	public void aWrongOldPasswordIsRefused() {
		ChangePwdActivity act = changePwd("000000", "654321");
		// The wrong old password is refused at once. The screen stays open and the stored hash is
		// still that of 123456.
		assertEquals("旧密码不正确", toast());
		assertFalse(act.isFinishing());
		assertEquals(com.torravik.brands.util.MD5Util.getMD5Str("123456"), server.find("employees", "employee_id", ME).getString("employee_passwd"));
	}
}
